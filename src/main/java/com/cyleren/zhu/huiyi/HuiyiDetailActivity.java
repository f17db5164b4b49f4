/*
 * Shows one security meeting's details and lets the user sign in at one of its attendance points.
 * Tapping a point that can be checked in and is not yet attended stores its attendancetimeid,
 * opens the sign-in panel (hideview) and starts a location lookup. The user may also take a photo,
 * which is scaled to the screen and re-saved as JPEG. The sign-in button uploads the coordinates
 * from Values, together with the photo or a placeholder file, through UploadFileTask. On success
 * the panel is reset and the details are fetched again. pictype and Values.location_status decide
 * whether a sign-in is allowed.
 */
package com.cyleren.zhu.huiyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.tool.UploadUtils;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.adapter.Z_SecuritymeetingCheckingAdapter;
import com.cyleren.zhu.bean.Z_AttendancePoint;
import com.cyleren.zhu.bean.Z_Securitymeeting_detail_ret;
import com.cyleren.zhu.tool.Location_Gaode;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HuiyiDetailActivity extends Activity implements View.OnClickListener {
	String attendancetimeid;
	private Location_Gaode location_Gaode;
	TextView name;

	ListView list;
	ArrayList<Z_AttendancePoint> listdata ;
	TextView time;
	TextView room;
	TextView zhubanfang;
	TextView speakers;
	View attendance;
	View cancel;
	View hideview;
	/**
	 * dialog is created and shown in checkin and dismissed in UploadFileTask.onPostExecute, so it
	 * must be set before any upload finishes.
	 */
	public static MyDialog dialog;
	public static TextView place;
	ImageView camera;
	View title_left;
	TextView title_text;
	TextView title;
	private StringAsyncTask requestTask;
	private StringAsyncTask messageTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zzhu_activity_huiyidetail);
		// The location helper is created before initData, because an item tap can call getplace at
		// any time after that.
		location_Gaode = new Location_Gaode(HuiyiDetailActivity.this);
		initView();
		initData();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title_left = findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		room = (TextView) findViewById(R.id.room);
		zhubanfang = (TextView) findViewById(R.id.zhubanfang);
		speakers = (TextView) findViewById(R.id.speakers);
		list = (ListView) findViewById(R.id.list);
		attendance = findViewById(R.id.attendance);
		cancel = findViewById(R.id.cancel);
		place = (TextView) findViewById(R.id.place);
		camera = (ImageView) findViewById(R.id.camera);
		hideview = findViewById(R.id.hideview);
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("会议详情");
		camera.setOnClickListener(this);
		attendance.setOnClickListener(this);
		cancel.setOnClickListener(this);
		getdata();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only points with cancheck 1 and attendancestatus 0 open the panel; listdata is
				// filled by the detail response, so item clicks rely on that response having
				// arrived.
				if (listdata.get(position).getCancheck() == 1 && listdata.get(position).getAttendancestatus() == 0) {
					attendancetimeid = listdata.get(position).getAttendancetimeid();
					hideview.setVisibility(View.VISIBLE);

					getplace();
				}

			}
		});
	}

	protected void getplace() {
		// The status is reset to 0 before activation so a value left from an earlier lookup is not
		// reused; checkin reads this field.
		Values.location_status=0;
		location_Gaode.activate(null);
	}

	private void getdata() {
		// When opened from a message, the meeting id comes from "proid" and the message info is
		// requested too; otherwise it comes from "securemeettingid". messageid goes through
		// Integer.parseInt, so a non-numeric value throws NumberFormatException.
		if (getIntent().getStringExtra("messageid") != null) {
			if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
				getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/getSecurityMeetingDetail",
						"securemeetingid=" + getIntent().getStringExtra("proid") + "&accountid="
								+ getSharedPreferences("userInfo", 0).getString("accountid", ""));
			}

			if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {
				getTask1().execute("http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
						"accountid=" + getSharedPreferences("userInfo", 0).getString("accountid", "") + "&newsid="
								+ Integer.parseInt(getIntent().getStringExtra("messageid")));
			}

		} else {
			if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
				getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/getSecurityMeetingDetail",
						"securemeetingid=" + getIntent().getStringExtra("securemeettingid") + "&accountid="
								+ getSharedPreferences("userInfo", 0).getString("accountid", ""));
			}
		}
	}

	private StringAsyncTask getTask1() {
		messageTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The message response is only logged; the user sees nothing unless it is "fail".
				Log.e("res", result);
				if (result.equals("fail"))
					Toast.makeText(HuiyiDetailActivity.this, "网络问题", 0).show();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return messageTask;
	}

	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					// The raw result goes through Util.deSlash1 before fastjson parses it.
					String s = Util.deSlash1(result);
					Log.e("", s);
					Z_Securitymeeting_detail_ret ret = JSON.parseObject(s, Z_Securitymeeting_detail_ret.class);
					title.setText(ret.getTopic());
					// For times shaped like "yyyy-MM-dd HH:mm:ss", substring(5, 16) keeps "MM-dd
					// HH:mm"; both strings must have at least 16 characters.
					time.setText(ret.getBegintime().substring(5, 16) + "至" + ret.getEndtime().substring(5, 16));
					room.setText(ret.getRoom());
					zhubanfang.setText(ret.getSponsor());
					String people="";
					// Every speaker is followed by one space, so the text ends with a trailing
					// space.
					for(int i=0;i<ret.getSpeaker().size();i++){
						people=people+ret.getSpeaker().get(i)+" ";
					}
					speakers.setText(people);
					listdata=ret.getAttendancepoint();
					Z_SecuritymeetingCheckingAdapter adapter = new Z_SecuritymeetingCheckingAdapter(
							HuiyiDetailActivity.this, ret.getAttendancepoint());
					list.setAdapter(adapter);

				} else {
					Toast.makeText(HuiyiDetailActivity.this, "网络问题", 0).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
	}

	final int CAMERA = 200;
	private String picPath = null;
	int pictype = 0;
	/**
	 * The file name is fixed, so each new photo overwrites the previous one; mkdirs creates the
	 * folder if it is missing.
	 */
	private String getPhotopath() {
		String pathUrl = ValuesH.ZTWBFilePath;
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		return pathUrl + "/" + imageName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.cancel:
			place.setText("");
			// Cancelling sets pictype back to 0, so the next sign-in again needs a location.
			pictype = 0;
			hideview.setVisibility(View.GONE);
			camera.setImageDrawable(getResources().getDrawable(R.drawable.camera));
			break;
		case R.id.camera:
			// EXTRA_OUTPUT makes the camera write the full image to getPhotopath(); request code
			// 2000 is the one onActivityResult checks.
			Intent intentPhote = new Intent("android.media.action.IMAGE_CAPTURE");
			intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			File out = new File(getPhotopath());
			Uri uri = Uri.fromFile(out);
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intentPhote, 2000);
			break;
		case R.id.attendance:
			checkin();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			if (resultCode == RESULT_OK) {
				// pictype 1 lets checkin proceed without a location and makes it upload the photo
				// file.
				pictype = 1;
				Display mDisplay = getWindowManager().getDefaultDisplay();
				int W = mDisplay.getWidth();
				int H = mDisplay.getHeight();
				Bitmap bitmap = getBitmapFromUrl(getPhotopath(), W, H);
				saveScalePhoto(bitmap);
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds so Utils.getSampleSize can choose a
	 * subsample, and the second decodes the image. The matrix then applies a uniform scale so the
	 * image fits the screen. A landscape image is fitted against the swapped screen size. Example:
	 * screen 720x1280 and decoded 1000x750 give scaleWidth 1280/1000 = 1.28 and scaleHeight
	 * 720/750 = 0.96, so the scale is 0.96 and the result is 960x720.
	 */
	private Bitmap getBitmapFromUrl(String url, double width, double height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		options.inSampleSize = Utils.getSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(url, options);
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = 1;
		float scaleHeight = 1;
		if (mWidth <= mHeight) {
			scaleWidth = (float) (width / mWidth);
			scaleHeight = (float) (height / mHeight);
		} else {
			scaleWidth = (float) (height / mWidth);
			scaleHeight = (float) (width / mHeight);
		}
		float scale = Math.min(scaleWidth, scaleHeight);
		matrix.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, true);
		// The decoded bitmap is recycled once the scaled copy exists, so only newBitmap stays
		// usable.
		bitmap.recycle();
		return newBitmap;
	}

	/**
	 * Shows the scaled bitmap on the camera button, then writes it as JPEG at quality 90 to
	 * imageTest.jpg under /ZTWB/ on external storage.
	 */
	private void saveScalePhoto(Bitmap bitmap) {
		camera.setImageBitmap(bitmap);
		String pathUrl = Environment.getExternalStorageDirectory().getPath() + "/ZTWB/";
		String imageName = "imageTest.jpg";
		FileOutputStream fos = null;
		String fileName = pathUrl + imageName;
		try {
			fos = new FileOutputStream(fileName);
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// the stream is null when the file could not be opened
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void checkin() {
		// A sign-in needs either a location (location_status other than 0) or a photo (pictype 1);
		// when both are missing, the user is told to take a photo.
		if (Values.location_status == 0 && pictype == 0) {
			Toast.makeText(this, "无法定位请拍照", 0).show();
		} else {
			dialog = MyDialog.createMyDialog(HuiyiDetailActivity.this).setText("正在签到......");
			dialog.show();
			// Without a photo the second argument is empty, which makes UploadFileTask send a
			// placeholder file; lat and lon from Values are put in the query either way.
			if (pictype == 0) {
				UploadFileTask uploadFileTask = new UploadFileTask(HuiyiDetailActivity.this);
				uploadFileTask.execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/signinSecurityMeeting?" + "accountid="
								+ getSharedPreferences("userInfo", 0).getString("accountid", "") + "&attendancetimeid="
								+ attendancetimeid + "&latitude=" + Values.lat + "&longitude=" + Values.lon, "");
			} else {
				UploadFileTask uploadFileTask = new UploadFileTask(HuiyiDetailActivity.this);
				uploadFileTask.execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/signinSecurityMeeting?" + "accountid="
								+ getSharedPreferences("userInfo", 0).getString("accountid", "") + "&attendancetimeid="
								+ attendancetimeid + "&latitude=" + Values.lat + "&longitude=" + Values.lon,
						getPhotopath());
			}
		}
	}

	class UploadFileTask extends AsyncTask<String, Void, String> {
		Context ctx;

		public UploadFileTask(Activity ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed before the result is checked, so it closes on failure
			// as well.
			dialog.dismiss();
			if (!result.equals("fail")) {
				Toast.makeText(HuiyiDetailActivity.this, "签到成功", 0).show();
				pictype = 0;
				place.setText("");
				camera.setImageDrawable(getResources().getDrawable(R.drawable.camera));
				hideview.setVisibility(View.GONE);
				// Reloading the details refreshes the attendance statuses, so the point just
				// signed in no longer passes the tap check.
				getdata();
			} else {
				Toast.makeText(HuiyiDetailActivity.this, "网络故障", 0).show();
			}

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("SdCardPath")
		@Override
		protected String doInBackground(String... params) {
			File file = null;
			// An empty path means no photo, so an empty "hello" file is created under ZTWBFilePath
			// and uploaded in place of one; createNewFile leaves an existing file as it is.
			if(params[1].equals("")){
				try {
					file = new File(ValuesH.ZTWBFilePath + "/hello");
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				file = new File(params[1]);
				Log.e("", params[1]);
			}
			
			Log.e("", params[0]);
			// The file is sent under the form field name "pic", and the URL in params[0] already
			// holds all the query values.
			return UploadUtils.uploadFile(params[0], "pic", file);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
