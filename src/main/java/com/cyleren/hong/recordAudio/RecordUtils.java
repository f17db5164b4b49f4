/*
 * Builds file paths under ValuesH.ZTWBFilePath for audio recordings.
 */
package com.cyleren.hong.recordAudio;

import android.util.Log;

import com.cyleren.hong.tool.ValuesH;

import java.io.File;
import java.io.IOException;

public class RecordUtils {

	/**
	 * 录制原始音频使用的文件路径
	 * @return
	 * 录制时的原始音频的文件路径
	 */
	public static String getStoragePath() {

		// The name comes from the current milliseconds, so two calls within the same millisecond
		// give the same path.
		String storageFile = ValuesH.ZTWBFilePath + "/" + System.currentTimeMillis() + ".wav";

		Log.e("RecordUtils", "recordPath: " + storageFile);
		return storageFile;
	}
	
	public static File getStorageFile(){
		File file = new File(getStoragePath());
		return file;
	}
	
	/**
	 * Creates the fixed record.wav only when it is missing; an IOException is only printed.
	 */
	public static void createTempRecordFile(){
		File file = new File(ValuesH.ZTWBFilePath + "/" + "record.wav");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String getTempRecordFile(){
		File file = new File(ValuesH.ZTWBFilePath + "/" + "record.wav");
		if(!file.exists()){
			createTempRecordFile();
		}
		// The path is returned even if creating the file failed.
		return ValuesH.ZTWBFilePath + "/" + "record.wav";
	}
}
