/*
 * Records an attendance check-in or check-out for today's shift, optionally with a camera photo
 * and a typed reason. The attendance record, the address and a no-shift flag arrive in the launch
 * intent. The left title text checks in and the right one checks out, and both refuse when the
 * no-shift flag is set. A captured photo is downsampled, stretched to the screen size, shown and
 * saved, then sent with the check request through an upload task whose result updates the
 * checked-in and checked-out flags. Going back returns those flags to the caller.
 */
package com.cyleren.hong.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.tool.UploadFileTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.CameraImageView;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.bean.TodayAttendance;
import com.cyleren.zhu.tool.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AttendanceCameraActivity extends HzyActivity implements
		View.OnClickListener {
	private static final String TAG = AttendanceCameraActivity.class
			.getSimpleName();
	private RelativeLayout addPicLayout;
	private LinearLayout reasonLayout;
	private EditText reasonText;
	private CameraImageView picView;
	private TextView addressView;
	private MyDialog dialog;
	private int pictype;// 1已拍照，0未拍照
	private String address;
	private int attendanceid;
	private int checkon;// 0未签到，1已签到
	private int checkoff;// 0未签退，1已签退
	private int check_status;// 签到状态，1签到，2签退
	private String workshiftid;
	/**
	 * Non-zero means there is no shift today; both check actions then only show a toast.
	 */
	private int noatt;
	/**
	 * Root layout inflated in initContentView; initUI looks up every child view through it.
	 */
	private View view;

	@Override
	protected View initContentView() {
		view = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.activity_attendance_camera, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before initData, which writes the address into addressView.
		initUI();
		initData();
		getRightTextView().setText("签退");
		getRightTextView().setOnClickListener(this);
		getLeftTextView().setText("签到");
		getLeftTextView().setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		TodayAttendance result = (TodayAttendance) bundle
				.getSerializable("attendance");
		noatt = bundle.getInt("noatt", 0);
		// Without an attendance record the ids keep their defaults and workshiftid stays null.
		// Values.checkin and Values.checkout are static fields shared beyond this screen.
		if (result != null) {
			address = intent.getStringExtra("address");
			attendanceid = result.getAttendanceid();
			workshiftid = String.valueOf(result.getBcid());
			Values.checkin = result.getCheckon();
			Values.checkout = result.getCheckoff();
			checkon = result.getCheckon();
			checkoff = result.getCheckoff();
		}
		addressView.setText(address);
	}

	private void initUI() {
		reasonText = (EditText) view
				.findViewById(R.id.et_noatt_reason_edittext);
		addPicLayout = (RelativeLayout) view
				.findViewById(R.id.rl_noattendance_addpic_relativelayout);
		picView = (CameraImageView) view
				.findViewById(R.id.civ_noattendance_pic_cameraimageview);
		addressView = (TextView) view
				.findViewById(R.id.tv_noatt_address_textview);
		reasonLayout = (LinearLayout) view
				.findViewById(R.id.ll_noatt_reason_linearlayout);
		reasonLayout.setOnClickListener(this);
		addPicLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_noattendance_addpic_relativelayout:

			// The camera app writes the full-size image straight to getPhotopath(), and request
			// code 2000 routes the result to onActivityResult.
			Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentPhote.putExtra("android.intent.extra.videoQuality", 1);
			File out = new File(getPhotopath());
			Uri uri = Uri.fromFile(out);
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intentPhote, 2000);
			break;
		case R.id.title_right:

			// check_status records which action is in flight, so the upload callback knows which
			// flag to set.
			if (noatt == 0) {
				check_status = 2;
				dialog = MyDialog.createMyDialog(AttendanceCameraActivity.this)
						.setText("正在签退......");
				dialog.show();
				CallAttendanceAPI(check_status);
			} else {
				Toast.makeText(getApplicationContext(), "没有班次无需拍照签退",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_titlebar_left_textview:

			if (noatt == 0) {
				check_status = 1;
				dialog = MyDialog.createMyDialog(AttendanceCameraActivity.this)
						.setText("正在签到......");
				dialog.show();
				CallAttendanceAPI(check_status);
			} else {
				Toast.makeText(getApplicationContext(), "没有班次无需拍照签到",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each call builds a fresh task, because an AsyncTask can run only once. Any result other than
	 * the literal "fail" counts as success: the matching flag is set, and the photo flag, the
	 * reason text and the preview are cleared for the next check.
	 */
	private UploadFileTask getUploadFileTask() {
		UploadFileTask task = new UploadFileTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				if (!result.equals("fail")) {
					if (check_status == 1) {
						checkon = 1;
						Toast.makeText(AttendanceCameraActivity.this, "签到成功",
								Toast.LENGTH_SHORT).show();
					} else {
						checkoff = 1;
						Toast.makeText(AttendanceCameraActivity.this, "签退成功",
								Toast.LENGTH_SHORT).show();
					}
					pictype = 0;
					reasonText.setText("");
					picView.setVisibility(View.GONE);

				} else {
					Toast.makeText(AttendanceCameraActivity.this, "与服务器连接异常",
							Toast.LENGTH_SHORT).show();

				}

			}
		};
		return task;
	}

	// 拍照图片的存储路径
	private String getPhotopath() {
		// The folder is created on every call so the camera has somewhere to write. The file name
		// is fixed, so each photo overwrites the previous one.
		String pathUrl = ValuesH.ZTWBFilePath;
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		pathUrl = pathUrl + "/";
		return pathUrl + imageName;
	}

	// 回调方法，从相机获取回来的图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			if (resultCode == RESULT_OK) {
				// The photo flag is set before decoding, and saveScalePhoto then shows and writes
				// the scaled bitmap.
				pictype = 1;
				picView.setVisibility(View.VISIBLE);
				Display mDisplay = getWindowManager().getDefaultDisplay();
				int screenWidth = mDisplay.getWidth();
				int screenHeight = mDisplay.getHeight();
				Bitmap bitmap = this.getBitmapFromUrl(getPhotopath(),
						screenWidth, screenHeight);
				// 存储在sd卡
				saveScalePhoto(bitmap);
			}
		}

	}

	/**
	 * 传入原来图片的存储路径，进行图片缩放处理，并返回缩放后的图片
	 * 
	 * @param pathUrl
	 * @return
	 */
	private Bitmap getBitmapFromUrl(String pathUrl, double screenWidth,
			double screenHeight) {
		// The first decode reads only the dimensions, so the sample size is chosen before any
		// pixels are loaded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathUrl, options);
		options.inSampleSize = Utils.getSampleSize(options, screenWidth, screenHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathUrl, options);
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
		float scaleWidth = 0;
		float scaleHeight = 0;
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own to fill the screen, so the aspect ratio is not kept, and
		// a landscape image is fitted to the screen turned sideways. Example on a 1080x1920
		// screen: a 1000x2000 bitmap scales by 1.08 and 0.96 to 1080x1920, while a 2000x1000
		// bitmap scales by 0.96 and 1.08 to 1920x1080.
		if (mWidth <= mHeight) {
			scaleWidth = (float) (screenWidth / mWidth);
			scaleHeight = (float) (screenHeight / mHeight);
			matrix.postScale(scaleWidth, scaleHeight);
		} else {
			scaleWidth = (float) (screenHeight / mWidth);
			scaleHeight = (float) (screenWidth / mHeight);
			matrix.postScale(scaleWidth, scaleHeight);
		}

		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth,
				mHeight, matrix, true);
		// Only the returned scaled copy remains usable after this.
		bitmap.recycle();// 手动回收内存
		return resizeBitmap;
	}

	/**
	 * 保存缩放之后的图片数据
	 * 
	 * @param photo
	 */

	private void saveScalePhoto(Bitmap photo) {
		// The preview is set before writing, so the image shows even if the file cannot be opened;
		// a failure to open is only logged.
		picView.setImageBitmap(photo);
		String pathUrl = Environment.getExternalStorageDirectory().getPath()
				+ "/ZTWB/";
		String imageName = "imageTest.jpg";
		FileOutputStream fos = null;
		String fileName = pathUrl + imageName;
		try {
			fos = new FileOutputStream(fileName);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					// Flush and close run in finally, so the stream is released whether or not
					// compress succeeded.
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void CallAttendanceAPI(int checkType) {

		// The reason and the address are URL-encoded for the query string. If encoding throws, the
		// address falls back to its raw value and the reason stays null.
		String dec = null;
		String encodedAddress = address;
		try {
			dec = URLEncoder.encode(reasonText.getText().toString().trim(),
					"UTF-8");
			encodedAddress = URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With a photo the task gets the photo path, and without one it gets an empty path. Both
		// URLs carry the same query fields, with infotype fixed at 0, the stored account id (empty
		// if none) and the coordinates from Values.
		if (pictype == 1) {// info是图片时
			String url = "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/check?accountid="
					+ getSharedPreferences("userInfo", Context.MODE_PRIVATE)
							.getString("accountid", "") + "&attendanceid="
					+ attendanceid + "&workshiftid=" + workshiftid
					+ "&infotype=0&info=" + dec + "&latitude=" + Values.lat
					+ "&longitude=" + Values.lon + "&address=" + encodedAddress
					+ "&checktype=" + checkType;

			getUploadFileTask().execute(url, getPhotopath(), "picture");
		} else {
			String url = "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/check?accountid="
					+ getSharedPreferences("userInfo", Context.MODE_PRIVATE)
							.getString("accountid", "") + "&attendanceid="
					+ attendanceid + "&workshiftid="
					+ Integer.parseInt(workshiftid) + "&infotype=0&info="
					+ dec + "&latitude=" + Values.lat + "&longitude="
					+ Values.lon + "&address=" + encodedAddress + "&checktype="
					+ checkType;
			getUploadFileTask().execute(url, "", "picture");

		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("checkon", checkon);
		intent.putExtra("checkoff", checkoff);
		// -1 is RESULT_OK, so the caller always receives the current checkon and checkoff flags,
		// changed or not.
		setResult(-1, intent);
		super.onBackPressed();
	}

}
