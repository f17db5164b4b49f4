/*
 * Runs a form for reporting a safety scene: the user picks leaders, enters text or records audio,
 * attaches described pictures, and the device location is filled in by AMap. All chosen files live
 * in the shared `photos` map (path to upload field name), and picture descriptions live in `map`
 * (picture name to URL-encoded text). On submit these, plus the location and leader ids, are
 * joined into an addSecurity request URL that an UploadMoreFileTask sends. The activity closes on
 * a "1" result. State is saved and restored across recreation, and picture rows are rebuilt from
 * the saved maps.
 */
package com.cyleren.hong.securityscene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.peopleselect.PeopleSelect;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.photo.PhotoSelect;
import com.cyleren.hong.photo.PhotoSelectable;
import com.cyleren.hong.photo.PhotoUtils;
import com.cyleren.hong.recordAudio.RecordUtils;
import com.cyleren.hong.recordAudio.RecordVoice;
import com.cyleren.hong.tool.UploadMoreFileTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecuritySceneCreateActivity extends Activity implements
		AMapLocationListener {
	public static final String Tag = "SecuritySceneCeateActivity";
	ImageView title_left;
	TextView title_text;
	TextView locateView;
	TextView address;
	ImageView add;
	TextView submit;
	TextView tip_num;
	LinearLayout pAndD_content;
	TextView pAndDAdd;
	/**
	 * Stay 0.0 until onLocationChanged receives a fix without error, and submit sends whatever
	 * values are current at that moment.
	 */
	double latitude;
	double longitude;
	int content_type;
	String recordPath;
	String record_text;
	final int maxPicCount = 9;
	BaseContext base;
	/**
	 * Leader ids taken from peopleSelect; submit refuses to send while this list is empty.
	 */
	List<String> mIds = new ArrayList<String>();
	/**
	 * Keyed by the picture name from Utils.getPathName, with values already URL-encoded;
	 * Utils.getPicDescription turns it into the tail of the request URL.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Maps a local file path to the form field it is uploaded under ("picture" or "audiocontent"),
	 * and is handed to every UploadMoreFileTask built here.
	 */
	Map<String, String> photos = new HashMap<String, String>();
	/**
	 * Leader selection received from the picker, kept only so it can be saved and given back to
	 * peopleSelect after recreation.
	 */
	Map<String, String> peoples = new HashMap<String, String>();
	private FrameLayout record_frame;
	private FrameLayout select_frame;
	/**
	 * Request code for the leader picker; onActivityResult matches it by the literal 3.
	 */
	public static final int ADD = 3;
	PhotoSelect photoSelect;
	public static final int PICTURE = 5;
	public static final int CAMERA = 7;
	private RecordVoice recordVoice;
	private PeopleSelect peopleSelect;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * The most recent upload task, which submit checks so that a second tap does not start a
	 * parallel upload while one is running.
	 */
	private UploadMoreFileTask uploadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The temp picture and record files are registered in photos under their field names
		// before any view exists, so they are part of the upload set from the start.
		PhotoUtils.createTempPictureFile();
		RecordUtils.createTempRecordFile();
		photos.put(RecordUtils.getTempRecordFile(), "audiocontent");
		photos.put(PhotoUtils.getTempPictureFile(), "picture");
		initView();
		initLocation();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setContentView(R.layout.security_create);
		base = new BaseContextImp(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		locateView = (TextView) findViewById(R.id.locate_view);
		address = (TextView) findViewById(R.id.address);
		submit = (TextView) findViewById(R.id.submit);
		add = (ImageView) findViewById(R.id.add);
		record_frame = (FrameLayout) findViewById(R.id.record_frame);
		select_frame = (FrameLayout) findViewById(R.id.select_frame);
		// The picker fetches its candidates from the URL set below, with the current account id as
		// a parameter.
		peopleSelect = new PeopleSelect(this, select_frame, "选择主管");
		peopleSelect
				.setUrl("http://" + ValuesH.ZHRLURL
						+ "/zhrl/person/getJuniorsAndSuperiorsAndPeers",
						"accountid=" + Utils.getAcountid(this) + "&relative=1");
		peopleSelect.setRequest(ADD);
		pAndD_content = (LinearLayout) findViewById(R.id.p_and_d_content);
		pAndDAdd = (TextView) findViewById(R.id.add_picture);
		submit.setOnClickListener(clickListener);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(clickListener);
		title_text.setText("安全现场");
		locateView.setOnClickListener(clickListener);
		// Picture and camera requests come back through the photoSelectable callbacks, which start
		// them with the PICTURE and CAMERA codes handled in onActivityResult.
		photoSelect = new PhotoSelect(this, pAndDAdd);
		photoSelect.setPhotoSelectable(photoSelectable);
		recordVoice = new RecordVoice(this, record_frame);
		base.addView((ViewGroup) findViewById(R.id.loadframe),
				findViewById(R.id.content));
		base.startLoading();
		base.stopLoading();
	}

	private void initLocation() {
		// 获取定位管理对象
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
		mLocationManagerProxy = LocationManagerProxy
				.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1L, 15.0F, this);// 设置为lbs模式获取位置信息
	}

	/**
	 * One listener serves the back arrow (finish), the locate view (request a new position) and
	 * the submit button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:// 标题左按钮
				finish();
				break;
			case R.id.locate_view:
				initLocation();
				break;
			case R.id.submit:
				submit();
				break;
			}
		}
	};

	/**
	 * Builds and sends the report in one of two forms: text (contenttype=0, content in the URL) or
	 * audio (contenttype=1, empty content, recording uploaded via photos).
	 */
	private void submit() {
		mIds = peopleSelect.getIds();
		if (mIds.size() == 0) {
			Toast.makeText(SecuritySceneCreateActivity.this, "请选择需要转发的上级",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e(Tag, recordVoice.getRecordType() + "");
		// A new task is made only when none exists or the last one is no longer running; an
		// AsyncTask instance can run once, so each send needs a fresh one.
		if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
			// 1000 表示文字输入，其余为录音
			if (recordVoice.getRecordType() == 1000) {
				record_text = recordVoice.getText();
				if (TextUtils.isEmpty(record_text)) {
					Toast.makeText(SecuritySceneCreateActivity.this, "请输入详情",
							Toast.LENGTH_SHORT).show();
				} else {
					// The text and the address go through Utils.URLEncode because they are placed
					// straight in the query string; picture descriptions are appended last.
					getUploadMoreFileTask().execute(
							"http://" + ValuesH.ZHRLURL
									+ "/zhrl/security/addSecurity?accountid="
									+ Utils.getAcountid(SecuritySceneCreateActivity.this)
									+ "&content=" + Utils.URLEncode(record_text)
									+ "&contenttype=0" + "&leader="
									+ Utils.idsToString(mIds) + "&longitude="
									+ longitude + "&latitude=" + latitude
									+ "&address="
									+ Utils.URLEncode(address.getText().toString())
									+Utils.getPicDescription(this, map));
				}
			} else {
				// The temp record entry and any path from an earlier attempt are dropped first, so
				// that exactly the current recording is uploaded as audiocontent.
				photos.remove(RecordUtils.getTempRecordFile());
				if (recordPath != null) {
					photos.remove(recordPath);
				}
				recordPath = recordVoice.getAudioPath();
				if (TextUtils.isEmpty(recordPath)) {
					Toast.makeText(SecuritySceneCreateActivity.this, "请录音",
							Toast.LENGTH_SHORT).show();
				} else {
					// The path is added only after the empty check, so a missing recording never
					// ends up in photos.
					photos.put(recordPath, "audiocontent");
					try {
						getUploadMoreFileTask()
								.execute(
										"http://" + ValuesH.ZHRLURL
												+ "/zhrl/security/addSecurity?accountid="
												+ Utils
														.getAcountid(SecuritySceneCreateActivity.this)
												+ "&content=&contenttype=1"
												+ "&leader="
												+ Utils.idsToString(mIds)
												+ "&longitude="
												+ longitude
												+ "&latitude="
												+ latitude
												+ "&address="
												+ URLEncoder.encode(address
														.getText().toString(),
														"UTF-8")
												+ Utils.getPicDescription(this, map));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 安全现场的提交任务
	private UploadMoreFileTask getUploadMoreFileTask() {
		// The send result arrives as a string: "fail" means the request failed; any other value is
		// parsed as ReturnResult JSON.
		UploadMoreFileTask task = new UploadMoreFileTask(
				SecuritySceneCreateActivity.this, photos) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result,
							ReturnResult.class);
					// Only result "1" counts as success; it closes the form. Any other parsed
					// result leaves the screen unchanged with no message.
					if (ret.getResult().equals("1")) {
						Toast.makeText(SecuritySceneCreateActivity.this, "提交成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(SecuritySceneCreateActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		uploadTask = task;
		return task;
	}

	/**
	 * Decodes the picture off the main thread, then builds its row; name keys the description in
	 * map, while the real file path resolved from uri keys photos.
	 */
	private void addPicAndDesView(final String name, final Uri uri) {
		LoadPictureTask loadTask = new LoadPictureTask() {
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				final View view = LayoutInflater.from(
						SecuritySceneCreateActivity.this).inflate(
						R.layout.picture_and_description, null);
				ImageView img = (ImageView) view.findViewById(R.id.picture);
				ImageView delete = (ImageView) view.findViewById(R.id.delete);
				final TextView tip_num = (TextView) view.findViewById(R.id.tip);
				final EditText description = (EditText) view
						.findViewById(R.id.description);
				img.setImageBitmap(result);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BigPicActivity.start(SecuritySceneCreateActivity.this, 1,Utils.getRealFilePath(SecuritySceneCreateActivity.this, uri));
					}
				});

				description.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Shows 200 minus the current length, e.g. 15 typed characters display
						// "185", and keeps the encoded text in map in step with every edit.
						tip_num.setText(200 - s.toString().length() + "");
						map.put(name,
								Utils.URLEncode(description.getText()
										.toString()));
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing the row and both map entries keeps the upload set and the
						// descriptions in step with what is shown.
						pAndD_content.removeView(view);
						map.remove(name);
						photos.remove(Utils.getRealFilePath(SecuritySceneCreateActivity.this,
								uri));
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pAndD_content.addView(view, params);
				// The file is added to the upload set only once its bitmap has loaded, so a
				// picture chosen just before submit may not be sent yet.
				photos.put(Utils.getRealFilePath(SecuritySceneCreateActivity.this, uri),
						"picture");
				// Stores the initial (empty) description at once, so the picture has an entry in
				// map even if the user never types.
				map.put(name,
						Utils.URLEncode(description.getText()
								.toString()));
			}

		};
		loadTask.execute(Utils.getRealFilePath(SecuritySceneCreateActivity.this, uri));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each of the three branches checks RESULT_OK; the camera branch needs no Intent data,
		// since photoSelect supplies the captured Uri itself.
		if (resultCode == Activity.RESULT_OK && requestCode == 3
				&& data != null) {
			peoples = (HashMap<String, String>) data.getExtras().getSerializable("map");
			mIds = peopleSelect.setResultData(data);
		}

		if (resultCode == Activity.RESULT_OK && requestCode == PICTURE
				&& data != null) {
			Uri uri = photoSelect.setResultDataForPicture(data);
			if (uri != null) {
				addPicAndDesView(Utils.getPathName(this, uri), uri);
			}
		}

		if (resultCode == Activity.RESULT_OK && requestCode == CAMERA) {
			Uri uri = photoSelect.setResultDataForCamera();
			if (uri != null) {

				addPicAndDesView(Utils.getPathName(this, uri), uri);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes with a non-zero error code are ignored, so the address and coordinates keep their
		// previous values.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			address.setText(aMapLocation.getAddress());
			latitude = aMapLocation.getLatitude();// 获取纬度
			longitude = aMapLocation.getLongitude();// 获取经度
		}
	}

	@Override
	protected void onDestroy() {
		// Updates are removed and the proxy destroyed before super.onDestroy, so no location
		// callback reaches the finished activity.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a
	 * power-of-two sample size chosen against the screen width.
	 */
	private Bitmap decodeSampledBitmap(Uri uri) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		int reqWidth = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// Doubles while halving again would still be at least the screen width, e.g. width 4000 on
		// a 1080 screen: 4000/2=2000 gives sample 2, then 4000/4=1000 stops, so the image decodes
		// about 2000 wide.
		while (reqWidth > 0 && opts.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		// The stream from the bounds pass is already closed, so a fresh one is opened for the real
		// decode.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	private PhotoSelectable photoSelectable = new PhotoSelectable() {

		@Override
		public void startActivityForPicture(PhotoSelect photoSelect) {
			photoSelect.startResultForPicture(
					SecuritySceneCreateActivity.this, PICTURE);

		}

		@Override
		public void startActivityForCamera(PhotoSelect photoSelect) {
			photoSelect.startResultForCamera(SecuritySceneCreateActivity.this,
					CAMERA);
		}
	};

	public class LoadPictureTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// Receives a file path and wraps it as a file Uri; on an I/O error it returns null,
			// and the row is still built, with an empty image.
			Uri uri = Uri.fromFile(new File(params[0]));
			Bitmap bitmap = null;
			try {
				bitmap = decodeSampledBitmap(uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(Tag, "onSaveInstanceState");
		outState.putString("recordPath", recordPath);
		outState.putInt("content_type", content_type);
		// The casts rely on these fields holding ArrayList and HashMap instances, as set by their
		// initialisers, peopleSelect and earlier restores.
		outState.putStringArrayList("mIds", (ArrayList<String>) mIds);
		outState.putSerializable("map", (HashMap<String, String>) map);
		outState.putSerializable("photos", (HashMap<String, String>) photos);
		outState.putSerializable("peoples", (HashMap<String, String>) peoples);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e(Tag, "onRestoreInstanceState");
		recordPath = savedInstanceState.getString("recordPath", "");
		mIds = savedInstanceState.getStringArrayList("mIds");
		map = (HashMap<String, String>) savedInstanceState
				.getSerializable("map");
		photos = (HashMap<String, String>) savedInstanceState
				.getSerializable("photos");
		peoples = (HashMap<String, String>) savedInstanceState
				.getSerializable("peoples");
		content_type = savedInstanceState.getInt("content_type");
		// Runs after onCreate, so initView has already created recordVoice and peopleSelect when
		// they receive their saved state.
		recordVoice.restoreSaveState(recordPath, content_type);
		peopleSelect.restoreSaveState(peoples);
		// A row is rebuilt for each saved file whose path name matches a description key, so files
		// without an entry in map, such as the temp ones, get no row.
		for (String key : photos.keySet()) {
			for (String map_key : map.keySet()) {
				if (Utils.getPathName(this, key).equals(map_key)) {
					restoreView(map_key,
							Uri.fromFile(new File(key)));
				}
			}
		}
	}

	/**
	 * Builds the same row as addPicAndDesView, but on the calling thread and with a full-size
	 * bitmap from MediaStore. It does not add to photos, which was restored already; a failed load
	 * leaves the image empty.
	 */
	private void restoreView(final String name, final Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final View view = LayoutInflater.from(SecuritySceneCreateActivity.this)
				.inflate(R.layout.picture_and_description, null);
		ImageView img = (ImageView) view.findViewById(R.id.picture);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		final TextView tip_num = (TextView) view.findViewById(R.id.tip);
		final EditText description = (EditText) view
				.findViewById(R.id.description);
		img.setImageBitmap(bitmap);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the large picture view with the file Uri string and state 1, passed
				// directly as Intent extras rather than through BigPicActivity.start.
				Intent intent = new Intent(SecuritySceneCreateActivity.this,
						BigPicActivity.class);
				intent.putExtra("url", uri.toString());
				intent.putExtra("state", 1);
				startActivity(intent);
			}
		});

		description.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same counter and encoding as the rows built in addPicAndDesView, so restored and
				// new pictures update map the same way.
				tip_num.setText(200 - s.toString().length() + "");
				map.put(name,
						Utils.URLEncode(description.getText().toString()));
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pAndD_content.removeView(view);
				map.remove(name);
				photos.remove(Utils.getRealFilePath(SecuritySceneCreateActivity.this,
						uri));
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pAndD_content.addView(view, params);
	}
}
