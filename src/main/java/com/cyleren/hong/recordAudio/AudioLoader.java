/*
 * Downloads a recording in the background and lets the user play it by tapping an ImageView.
 * loadAudio resets state to DOWNLOADING, attaches a click handler that acts on state, and starts
 * AudioAsyncTask. That task saves the stream to a new temporary file and returns its path or
 * "fail". onPostExecute stores the path and moves state to DOWNED or DOWNED_FAILURE. playAudio
 * plays the saved file, setting state to PLAYING and back to DOWNED on completion, with the icon
 * switched to match.
 */
package com.cyleren.hong.recordAudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioLoader {
	public static final int DOWNLOADING = 0;
	public static final int DOWNED = 1;
	public static final int PLAYING = 2;
	public static final int DOWNED_FAILURE = 3;
	public static final String Tag = "AudioLoader";

	Context context;
	/**
	 * It is written from the main thread (click handler, onPostExecute, completion callback) and
	 * read by the click handler.
	 */
	int state;
	String audioPath;
	
	ImageView playView;
	MediaPlayer mPlayer;

	public AudioLoader(Context c) {
		context = c;
	}

	/**
	 * @param url
	 *            录音的路径
	 * @param imageView
	 *            录音播放时的View
	 */
	public void loadAudio(String url, ImageView imageView) {
		state = DOWNLOADING;
		playView = imageView;
		playView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_play));
		playView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PLAYING has no case, so taps during playback do nothing.
				switch (state) {
				case DOWNLOADING:
					Toast.makeText(context, "录音还未加载完成", Toast.LENGTH_SHORT)
							.show();
					break;
				case DOWNED:
					playAudio();
					break;
				case DOWNED_FAILURE:
					Toast.makeText(context, "录音加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		AudioAsyncTask audioAsyncTask = new AudioAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// "fail" is the sentinel doInBackground returns on any exception; any other string
				// is the downloaded file's path.
				if (!result.equals("fail")) {
					state = DOWNED;
					audioPath = result;
				} else {
					Toast.makeText(context, "录音加载失败", Toast.LENGTH_SHORT).show();
					state = DOWNED_FAILURE;
					playView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.cha));
				}
			}
		};
		if (audioAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
			// The URL passes through Utils.clipURL before download.
			audioAsyncTask.execute(Utils.clipURL(url));
		}
	}

	/**
	 * 播放音频
	 */
	private void playAudio() {
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				state = DOWNED;
				playView.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_play));
			}
		});
		// If setDataSource or prepare fails, the player is released and state stays DOWNED, so the
		// next tap tries again.
		try {
			mPlayer.setDataSource(audioPath);
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mPlayer.release();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			mPlayer.release();
			return;
		}
		// The completion listener releases this player and restores the play icon when the clip
		// ends.
		mPlayer.start();
		state = PLAYING;
		playView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_stop));
	}

	class AudioAsyncTask extends AsyncTask<String, Integer, String> {
		

		@Override
		protected String doInBackground(String... params) {
			String result;
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				// Each download gets its own file, so loaders do not replace each other's recording.
				File file = File.createTempFile("temp", ".wavs", new File(ValuesH.ZTWBFilePath));
				Log.e(Tag, params[0]);
				URL Url = new URL(params[0]);
				conn = (HttpURLConnection) Url
						.openConnection();
				// Connect and read timeouts are 30 s and 40 s; a timeout also ends in "fail".
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(40000);
				is = conn.getInputStream();
				os = new FileOutputStream(file);
				Utils.CopyStream(is, os);
				// Closing here before returning the path makes sure the data is written out; the
				// closeQuietly calls in finally cover the error paths.
				os.close();
				result = file.getPath();
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "fail";
			} finally {
				Utils.closeQuietly(is);
				Utils.closeQuietly(os);
				if (conn != null) {
					conn.disconnect();
				}
			}

			return result;
		}

	}
}
