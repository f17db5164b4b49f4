/*
 * Once init runs, an uncaught exception on any thread is appended to crash.log with a timestamp
 * and the thread name. It is then passed on to whichever handler was the default before init.
 */
package com.cyleren.hong.tool;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获的异常写到工作目录下的crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;

	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(ValuesH.ZTWBFilePath);
			dir.mkdirs();
			// Opening the file in append mode keeps earlier crashes in the same file.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			android.util.Log.e("CrashHandler", "cannot write crash.log", e);
		}
		// Forwarding lets the previous handler still act on the crash; with none saved, the method
		// simply returns after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
