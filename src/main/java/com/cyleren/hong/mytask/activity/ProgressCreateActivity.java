/*
 * Form for posting a progress report on a task: free text, a percentage set with a ProgressView
 * slider, and chosen pictures. upload_data maps each local file path to its form field name,
 * "picture", and always holds a placeholder entry under ValuesH.ZTWBFilePath. Returning from the
 * picture chooser rebuilds that map and the row of thumbnails. submit hands the map to
 * UploadMoreFileTask, with the account, task id, URL-encoded text and percent in the query string.
 * The activity closes only when the server's result is "1".
 */
package com.cyleren.hong.mytask.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.UploadMoreFileTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.utils.picture.PictureChooseActivity;
import com.cyleren.hong.utils.picture.PictureUtils;
import com.cyleren.hong.view.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressCreateActivity extends HzyActivity {
	private LinearLayout pic_content;
	private EditText content;
	private TextView progress_number;
	private ImageView add_pic;
	private TextView submit;
	/**
	 * The picture paths chosen last time; they are passed back to the chooser so it opens with the
	 * current selection.
	 */
	private ArrayList<String> fileList;
	private ProgressView progressview;
	/**
	 * The fraction reported by ProgressView, sent unchanged as the percent parameter; it stays 0
	 * if the slider is never moved.
	 */
	private float percent;

	/**
	 * Key is a local file path and value is the multipart field name; a path added twice stays a
	 * single entry.
	 */
	private HashMap<String, String> upload_data = new HashMap<String, String>();

	public static void start(Context context, String taskid) {
		Intent intent = new Intent(context, ProgressCreateActivity.class);
		intent.putExtra("taskid", taskid);
		context.startActivity(intent);
	}

	@Override
	protected View initContentView() {
		upload_data.put(ValuesH.ZTWBFilePath + "/picture", "picture");
		View view = LayoutInflater.from(this).inflate(
				R.layout.progress_create, null);
		pic_content = (LinearLayout) view.findViewById(R.id.pic_content);
		content = (EditText) view.findViewById(R.id.content);
		progress_number = (TextView) view.findViewById(R.id.percent);
		submit = (TextView) view.findViewById(R.id.submit);
		add_pic = (ImageView) view.findViewById(R.id.add_pic);
		add_pic.setOnClickListener(clickListener);
		submit.setOnClickListener(clickListener);
		initProgressView(view);
		initActionBar();
		return view;
	}

	private void initProgressView(View view) {
		progressview = (ProgressView) view.findViewById(R.id.progressview);
		progressview.setCallback(new ProgressView.Callback() {
			@Override
			public void onCallback(float progress) {
				percent = progress;
				// The int cast truncates rather than rounds, so a progress of 0.257 shows as
				// "25%".
				progress_number.setText((int) (progress * 100) + "%");
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_pic:
				PictureChooseActivity.startForResult(ProgressCreateActivity.this, 3,
						fileList);
				break;
			case R.id.submit:
				submit();
				break;
			}
		}
	};

	private void submit() {
		new UploadMoreFileTask(this, upload_data) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A result of "fail" means the task got no usable response, so it gets the network
				// toast instead of being parsed.
				if (!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result,
							ReturnResult.class);
					// Only a result of "1" counts as created; any other value keeps the form open
					// so the user can retry.
					if (ret.getResult().equals("1")) {
						Utils.showToast("创建成功");
						finish();
					} else {
						Utils.showToast("创建失败");
					}

				} else {
					Utils.showToast("网络连接失败");
				}
			}
		}
				.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/addTaskSchedule?accountid="
						+ UserInfoPreferences.getUserAcount()
						+ "&taskid="
						+ getIntent().getStringExtra("taskid")
						+ "&content="
						+ Utils.URLEncode(content.getText().toString())
						+ "&percent=" + percent);
	}

	private void initActionBar() {
		setTitle("进度反馈");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 10 that carries data rebuilds the pictures; other
		// results leave the form untouched.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			pic_content.removeAllViews();
			// Pictures taken off in the chooser are dropped; the placeholder part stays.
			upload_data.clear();
			upload_data.put(ValuesH.ZTWBFilePath + "/picture", "picture");
			// Replaces the whole selection, so the next chooser launch starts from this list.
			fileList = data.getStringArrayListExtra("filelist");
			// Each path gets an 80dp square thumbnail with a 10dp left margin and its own upload
			// entry; tapping the thumbnail opens the full picture in BigPicActivity.
			for (final String picPath : fileList) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.Dp2Px(80),
						Utils.Dp2Px(80));
				params.leftMargin = Utils.Dp2Px(10);
				pic_content.addView(imageView, params);
				PictureUtils.executeImage(imageView, picPath, null);
				upload_data.put(picPath, "picture");
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BigPicActivity
								.start(ProgressCreateActivity.this, 1, picPath);
					}
				});
			}
		}
	}
}
