/*
 * Lets the user write a progress note for a schedule, attach up to nine photos from the camera or
 * an album picker, and upload both to the server. The picked photos live in the static mDataList,
 * which the grid adapter reads and which is saved to and restored from shared preferences across
 * restarts. onCreate restores that list before building the views, the popup feeds the list, and
 * submit starts an UploadMultiFile task whose success handler clears the saved list and finishes
 * with result code 2. Leaving by the title arrow or the back key also discards the saved list.
 */
package com.cyleren.zhu.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.multiphotopicker.adapter.ImagePublishAdapter;
import com.cyleren.zhu.multiphotopicker.model.ImageItem;
import com.cyleren.zhu.multiphotopicker.view.ImageBucketChooseActivity;
import com.cyleren.zhu.multiphotopicker.view.ImageZoomActivity;
import com.cyleren.zhu.tool.UploadMultiFile;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Z_values;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;

	/**
	 * Static, so it outlives a single activity instance; every exit path must clear it through
	 * removeTempFromPref or old photos reappear next time.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	private GridView mGridView;
	private ImagePublishAdapter mAdapter;

	ImageView title_left;
	TextView title_text, tv_sumbit;
	EditText et_content;
	/**
	 * Path the camera is told to write to, set by takePhoto before launch and read back in
	 * onActivityResult.
	 */
	String filename = "";
	private int RESULTCODE;

	MyDialog dialog;

	/**
	 * Points at the live activity so other screens can reach it; onDestroy resets it only if it
	 * still refers to this instance.
	 */
	public static ProgressActivity instance;
	
	/**
	 * Read from the "schedule" key in preferences; -1 when no schedule id was stored, and sent
	 * as-is in the upload URL.
	 */
	private int scheduleid;

	private UploadMultiFile uploadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_activity_progress);

		instance = this;
		// initData must run before initView because getTempFromPref may swap mDataList for a new
		// list, and the adapter keeps whichever list reference it was built with.
		scheduleid=getSharedPreferences("myApp", Context.MODE_PRIVATE).getInt("schedule", -1);
		initData();
		initView();
		if (getIntent().getStringExtra("content") != null) {
			et_content.setText(getIntent().getStringExtra("content"));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 相机拍照
		case TAKE_PICTURE:
			// Only accepts the photo when the camera reported RESULT_OK (-1), a target path
			// exists, and the nine-image limit is not yet reached.
			if (mDataList.size() < 9 && resultCode == -1 && !TextUtils.isEmpty(filename)) {
				ImageItem item = new ImageItem();
				item.sourcePath = filename;
				mDataList.add(item);
				mAdapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Builds a unique millisecond-based jpg name under the app's photo folder, creating the folder
	 * if missing, and asks the camera app to write the full image there.
	 */
	public void takePhoto() {
		String pathUrl = ValuesH.ZTWBFilePath;
		String imageName = System.currentTimeMillis() + ".jpg";

		File file = new File(pathUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Stored before launching so the path survives until the result comes back.
		filename = pathUrl + "/" + imageName;

		Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		File out = new File(filename);

		Uri uri = Uri.fromFile(out);

		intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intentPhote, TAKE_PICTURE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveTempToPref();
	}

	/**
	 * Serialises the current image list to JSON so the selection survives the activity being
	 * recreated.
	 */
	private void saveTempToPref() {
		SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
		String prefStr = JSON.toJSONString(mDataList);
		sp.edit().putString("pref_temp_images", prefStr).commit();
	}

	private void removeTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
		sp.edit().remove("pref_temp_images").commit();
		// Clearing the static list too keeps a later instance from starting with these photos.
		mDataList.clear();
	}

	/**
	 * Saved images come first, then any images passed in under "image_list" are appended, e.g. 2
	 * saved plus 3 incoming gives 5 entries.
	 */
	private void initData() {
		getTempFromPref();
		List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (incomingDataList != null) {
			mDataList.addAll(incomingDataList);
		}
	}

	private void getTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
		String prefStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(prefStr)) {
			List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
			// Replaces the static list outright rather than merging, so stale in-memory entries
			// are dropped.
			mDataList = tempImages;
		}
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("进程");
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_sumbit.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is bound to the current mDataList object, so later changes must mutate that
		// same list and call notifyDataSetChanged.
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击增加图片时
				if (position == getDataSize()) {
					new PopupWindows(ProgressActivity.this, mGridView);
				} else {
					Intent intent = new Intent(ProgressActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Free slots out of nine, never negative: 7 images leave 2, 11 would give 0.
	 */
	private int getAvailableSize() {
		int availSize = 9 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String text) {
		String path = null;
		if (text == null) {
			path = "";
		} else {
			for (int i = text.length() - 1; i > 0; i--) {
				char x = text.charAt(i);
			}
		}
		return path;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on return, since other screens may have changed the shared static
		// list.
		notifyDataChanged();
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Full-screen bottom popup offering camera, album or cancel; it is shown from inside its own
	 * constructor, so creating it is enough.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// Focusable and outside-touchable so a touch outside or the back key closes it.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The typed note is passed along so the album screen can carry it back, and
					// the free slot count caps how many images can be picked.
					Intent intent = new Intent(ProgressActivity.this, ImageBucketChooseActivity.class).putExtra("content", et_content.getText().toString());
					intent.putExtra("can_add_image_size", getAvailableSize());
					RESULTCODE = 1;
					startActivityForResult(intent, RESULTCODE);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			removeTempFromPref();
			finish();
			break;
		case R.id.tv_sumbit:
			// Joins all image paths with the literal separator "helode", e.g. paths a, b, c become
			// "ahelodebhelodec"; an empty list gives an empty string.
			StringBuffer mergeString = new StringBuffer();
			for (int i = 0; i < mDataList.size(); i++) {
				mergeString.append(mDataList.get(i).sourcePath);
				if (i != mDataList.size() - 1) {
					mergeString.append("helode");
				}
			}
			// Only one upload at a time: a new task is created unless the previous one is still
			// running, so repeated taps while uploading do nothing.
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				uploadTask = getUploadFileTask();
				// Account, schedule id and the encoded note go in the query string; the joined
				// paths and the "picture" field name go as the other task arguments.
				uploadTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/schedule/addScheduleProgress?accountid="+Z_values.username+"&scheduleid="+scheduleid+"&content="+Util.getutf(et_content.getText().toString()), mergeString.toString(), "picture");
				dialog=MyDialog.createMyDialog(this).setText("正在上传进度......");
				dialog.show();
			}
			break;
		}

	}

	private UploadMultiFile getUploadFileTask() {
		UploadMultiFile task = new UploadMultiFile() {
			
			// Any result other than "fail" counts as success: the saved images are discarded and
			// the caller receives result code 2 before the screen closes; on "fail" the screen
			// stays open with its images.
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				if (!result.equals("fail")) {
					Toast.makeText(ProgressActivity.this, "进度上传成功", 0).show();
					removeTempFromPref();
					RESULTCODE=2;
					setResult(RESULTCODE, null);
					finish();
				}else{
					Toast.makeText(ProgressActivity.this, "网络故障", 0).show();
				}
			}
		};
		return task;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back discards the saved selection before closing; the key is still passed on to the
		// default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeTempFromPref();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
