/*
 * Shows the welcome layout, and on every resume starts the music service and an update check.
 * MainActivity is opened once the update manager reports that its download has finished, with a
 * wait that keeps the screen up for at least MIN_TIME.
 */
package com.cyleren.hong.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.cyleren.R;
import com.umeng.analytics.MobclickAgent;
import com.cyleren.hong.service.XGMusicService;
import com.cyleren.hong.update.UpdateManager;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
	
	private static final long MIN_TIME = 2000;
	private long startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(this, R.layout.welcome, null);
		setContentView(view);
		MobclickAgent.setDebugMode( true );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The timer restarts on every resume, so the minimum is measured from the latest resume.
		startTime = System.currentTimeMillis();
		
		Intent i = new Intent(this, XGMusicService.class);
		startService(i);	
		
		UpdateManager updateManager = new UpdateManager(WelcomeActivity.this);
		updateManager.checkUpdate(7);
		updateManager.setOnDownLoadListener(new UpdateManager.OnDownLoadListener() {
			
			@Override
			public void onDownLoadFinish() {
				long endTime = System.currentTimeMillis(); 
				// If less than MIN_TIME has passed, the remainder is slept: a finish at 500 ms
				// sleeps 1500 ms. The sleep blocks whichever thread calls this listener.
				if((endTime-startTime)<MIN_TIME){
					try {
						Thread.sleep(MIN_TIME-(endTime-startTime));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}			 
				}
				start();				
			}
		});
	}

	/**
	 * 跳转到起始界面
	 */
	private void start(){		
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
