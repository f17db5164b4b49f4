/*
 * Drives an input panel that switches between a text field and a hold-to-record voice button
 * inflated into the given root. A single integer state moves the image button through idle,
 * recording, recorded, playing and paused. Pressing down starts a MediaRecorder, and releasing or
 * sliding off stops it; later taps play, pause or resume a MediaPlayer on the saved file.
 * Switching back to text while a clip exists asks for confirmation and deletes the file. Callers
 * read the typed text, the clip path and the current mode, and can restore a saved mode and path.
 */
package com.cyleren.hong.recordAudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class RecordVoice implements View.OnTouchListener {
	public static final String Tag = "RecordVoice";
	public static final int TEXT_RECORD = 1000;
	public static final int VOICE_RECORD = 1001;
	public static final int RECORD_PREPARE = 0; // 没有录音或播放动作
	public static final int RECORDING = 1; // 正在录音
	public static final int PLAY_PREPARE = 2; // 已经结束录音或停止播放
	public static final int PLAYING = 3; // 正在播放录音
	public static final int PAUSE = 4; // 暂停播放
	public static final int TIME = 100;
	ImageView record_img;
	TextView record_text;
	TextView record_voice;
	TextView record_tip;
	TextView record_time;
	EditText record_input;
	RelativeLayout record_content;
	String recordPath = null;
	MediaPlayer mPlayer;
	TimerTask timeTask;
	MediaRecorder mediaRecorder;
	MyDialog myDialog;
	/**
	 * Holds one of RECORD_PREPARE, RECORDING, PLAY_PREPARE, PLAYING or PAUSE. The touch and click
	 * handlers branch on it, so every recording or playback step must set it.
	 */
	private int state;// 状态标记
	/**
	 * Holds TEXT_RECORD or VOICE_RECORD once changeType has run, and getRecordType hands it to
	 * callers.
	 */
	int record_type;
	private View recordView;
	private Context context;
	private ViewGroup root;

	public RecordVoice(Context context, ViewGroup root) {
		super();
		this.context = context;
		this.root = root;
		init();
	}

	private void init() {
		// Inflating with a non-null root attaches the layout to root and returns root, so the
		// lookups below search inside root.
		recordView = LayoutInflater.from(context).inflate(
				R.layout.record_sound, root);
		record_text = (TextView) recordView.findViewById(R.id.record_text);
		record_voice = (TextView) recordView.findViewById(R.id.record_voice);
		record_content = (RelativeLayout) recordView
				.findViewById(R.id.record_content);
		record_input = (EditText) recordView.findViewById(R.id.record_input);
		record_tip = (TextView) recordView.findViewById(R.id.record_tip);
		record_img = (ImageView) recordView.findViewById(R.id.record_img);
		record_time = (TextView) recordView.findViewById(R.id.record_time);
		record_text.setOnClickListener(clickListener);
		record_voice.setOnClickListener(clickListener);
		record_tip = (TextView) recordView.findViewById(R.id.record_tip);
		// The image gets both a touch and a click listener: the touch listener starts recording on
		// press, and the click that follows the release stops it.
		record_img.setOnTouchListener(this);
		record_img.setOnClickListener(clickListener);
		// Starting in text mode with nothing recorded makes changeType take its branch without a
		// dialog.
		record_type = TEXT_RECORD;
		state = RECORD_PREPARE;
		changeType(record_type);
	}

	/**
	 * Returning false leaves the view's default handling in place. A press and release inside the
	 * image therefore still produce onClick, which stops recording because state is then
	 * RECORDING.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press only starts recording from idle; in the other states the click that follows
			// handles play, pause or resume.
			if (state == RECORD_PREPARE) {
				Log.e("", "action_down");
				startRecord();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding off the image ends the recording early once Utils.isInView returns false for
			// the touch coordinates, so state is already PLAY_PREPARE before any release.
			if (state == RECORDING
					&& !Utils.isInView(v, (int) event.getX(),
							(int) event.getY())) {
				stopRecord();
				Log.e("", "action_move");
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 监听事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_text:
				// 0 selects text mode, and 1, being neither 0 nor TEXT_RECORD, falls into
				// changeType's voice branch.
				changeType(0);
				break;
			case R.id.record_voice:
				changeType(1);
				break;
			case R.id.record_img:// 录音按钮
				switch (state) {
				// Recording already began on ACTION_DOWN, so state is only still idle here when
				// startRecord failed, and nothing is done.
				case RECORD_PREPARE:
					break;
				case RECORDING:
					stopRecord();
					break;
				case PLAY_PREPARE:
					playAudio();
					break;
				case PLAYING:
					pauseAudio();
					break;
				case PAUSE:
					resumeAudio();
					break;
				default:
					break;
				}
				break;
			case R.id.record_tip:
				deleteAudio();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Any type other than 0 or TEXT_RECORD selects voice mode at once, while text mode is applied
	 * directly only when nothing is recorded. Otherwise a confirm dialog decides: for example,
	 * tapping the text tab after recording a clip shows it, Sure deletes the clip and switches,
	 * and Cancel leaves voice mode and the clip as they are.
	 */
	public void changeType(int type) {
		// 切换按钮传 0，初始化和恢复时传 TEXT_RECORD
		if (type == 0 || type == TEXT_RECORD) {
			if (state != RECORD_PREPARE) {
				myDialog = MyDialog.createMyDialog(context)
						.setText("是否放弃这段录音")
						.setClickSure(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteAudio();
								record_content.setVisibility(View.INVISIBLE);
								record_input.setVisibility(View.VISIBLE);
								record_text.setSelected(true);
								record_voice.setSelected(false);
								record_type = TEXT_RECORD;
								myDialog.dismiss();
							}
						}).setClickCancel(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				myDialog.show();
			} else {
				record_content.setVisibility(View.INVISIBLE);
				record_input.setVisibility(View.VISIBLE);
				record_text.setSelected(true);
				record_voice.setSelected(false);
				record_type = TEXT_RECORD;
			}
		} else {
			record_content.setVisibility(View.VISIBLE);
			record_input.setVisibility(View.INVISIBLE);
			record_text.setSelected(false);
			record_voice.setSelected(true);
			record_type = VOICE_RECORD;
		}
	}

	/**
	 * Text mode is restored through changeType. Voice mode always ends in PLAY_PREPARE, showing
	 * the play icon when a path is given and the idle icon when path is null; with a null path,
	 * playAudio then returns without doing anything.
	 */
	public void restoreSaveState(String path, int content_type) {
		if (content_type == TEXT_RECORD) {
			record_type = content_type;
			changeType(TEXT_RECORD);
		} else {
			changeType(VOICE_RECORD);
			if (path == null) {
				state = RecordVoice.PLAY_PREPARE;
				record_img.setImageDrawable(context.getResources().getDrawable(
						R.drawable.audio_big));
			} else {
				recordPath = path;
				state = RecordVoice.PLAY_PREPARE;
				record_img.setImageDrawable(context.getResources().getDrawable(
						R.drawable.audio_play));
			}
		}
	}

	/**
	 * 语音录制相关方法以下
	 */
	private void startRecord() {
		// Called only from idle on ACTION_DOWN. The source, format and encoder are set before the
		// output file and prepare, which is the order MediaRecorder requires.
		Log.e(Tag, "startRecord");
		// 创建录音对象
		mediaRecorder = new MediaRecorder();
		// 设置录音文件来源为系统麦克风
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置录制音频的输出格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// 设置录制音频文件的编码
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		// 创建录音文件
		recordPath = RecordUtils.getStoragePath();
		// 设置录制好的音频文件保存路径
		mediaRecorder.setOutputFile(recordPath);
		try {
			// 准备方法
			mediaRecorder.prepare();
			// 开始录音
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			abandonRecorder();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			abandonRecorder();
			return;
		}
		// Failures above release the recorder and leave the state at RECORD_PREPARE.
		record_img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_big));
		record_tip.setText("松开结束");
		// RECORDING makes both the click after the release and sliding off the image call
		// stopRecord.
		state = RECORDING;
	}

	/**
	 * Clearing recordPath as well keeps getAudioPath and playAudio from using a file that was
	 * never written.
	 */
	private void abandonRecorder() {
		mediaRecorder.release();
		mediaRecorder = null;
		recordPath = null;
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		Log.e(Tag, "stopRecord");
		if (mediaRecorder != null) {
			// 停止录音; a tap too short to capture audio makes stop() throw
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// 释放录音对象
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// Even when stop threw, the clip counts as recorded: recordPath is kept, the tip becomes a
		// delete button and state moves to PLAY_PREPARE.
		record_img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_play));
		record_tip.setText("删除录音");
		// The tip acts as a delete button only from here until deleteAudio removes the listener
		// again.
		record_tip.setOnClickListener(clickListener);
		state = PLAY_PREPARE;
	}

	/**
	 * 播放录音
	 */
	private void playAudio() {
		Log.e(Tag, "playAudio");
		if (recordPath == null) {
			return;
		}
		// prepared stays false when any of the caught exceptions fire, so the half-built player is
		// released below and state stays PLAY_PREPARE.
		boolean prepared = false;
		try {
			// Releasing the old player first means each playback starts on a fresh MediaPlayer
			// from the start of the file.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Reaching the end returns the button to its ready state, so the next tap
					// plays again from the start.
					record_img.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.audio_play));
					state = PLAY_PREPARE;
				}
			});
			// 音频文件的保存路径
			mPlayer.setDataSource(recordPath);
			// 准备播放器
			mPlayer.prepare();
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!prepared) {
			mPlayer.release();
			mPlayer = null;
			return;
		}
		// 开始播放
		mPlayer.start();
		state = PLAYING;
		record_img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_stop));
	}

	/**
	 * 暂停播放
	 */
	private void pauseAudio() {
		// Pausing keeps the player and its position, so resumeAudio can continue with start.
		state = PAUSE;
		record_img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_play));
		mPlayer.pause();
	}

	/**
	 * 播放暂停后继续播放
	 */
	private void resumeAudio() {
		if (mPlayer != null) {
			mPlayer.start();
			state = PLAYING;
			record_img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.audio_stop));
		}
	}

	/**
	 * 删除播放录音
	 */
	private void deleteAudio() {
		// Removes the file if it exists, then returns the panel to idle (state 0 is
		// RECORD_PREPARE) with the hold-to-record tip and no click listener on the tip.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (recordPath != null) {
			File file = new File(recordPath);
			if (file.exists()) {
				file.delete();
				Log.e(Tag, "删除录音成功");
			}
		}
		recordPath = null;
		Log.e(Tag, "deleteAudio");
		record_img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.audio_big));
		record_tip.setText("按住录音");
		record_tip.setOnClickListener(null);
		state = 0;
	}

	/**
	 * 得到保存的文字
	 */
	public String getText() {
		// Reads the field in either mode, so text typed before switching to voice is still
		// returned.
		String text = record_input.getText().toString();
		return text;
	}

	/**
	 * Set by startRecord or by restoreSaveState with a non-null path; deleteAudio clears it.
	 */
	public String getAudioPath() {
		return recordPath;
	}

	/**
	 * 得到当前类型
	 */
	public int getRecordType() {
		return record_type;
	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		record_input.setText(text);
	}
}
