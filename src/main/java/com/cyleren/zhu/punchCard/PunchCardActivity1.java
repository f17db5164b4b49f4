/*
 * Runs an attendance clock-in screen with a map, an optional camera photo and a group choice.
 * onCreate starts the MapView. initView and initData then find the views, wire the clicks, center
 * the map and request the user's groups. The reply either fills the picker or fixes a single
 * group. A captured photo is downscaled to the screen, shown, and saved back over its fixed file,
 * which switches pictype to 1. Submitting needs a photo or a location status other than 0, plus a
 * group; it then shows a dialog and uploads, and the upload callback resets the form on success.
 */
package com.cyleren.zhu.punchCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.cyleren.R;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.UploadFileTask;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MenuSpinner;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.bean.VitrualGroup;
import com.cyleren.zhu.bean.VitrualGroupList;
import com.cyleren.zhu.tool.Location_Gaode;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PunchCardActivity1 extends Activity implements View.OnClickListener {

	/**
	 * Public and static, so it can be reached without this instance; it is assigned from mapView
	 * in initData.
	 */
	public static AMap aMap;
	private MapView mapView;
	TextView punchcard;
	TextView title_text;
	ImageView title_left, title_right_1;
	View typecheck;
	ImageView request, paizhao;
	View carmer;
	EditText beizhu;
	TextView person;
	MyDialog dialog;
	private StringAsyncTask requestTask;
	private UploadFileTask uploadTask;
	/**
	 * Filled only when the group reply holds more than one group; otherwise the picker built from
	 * it is empty.
	 */
	private ArrayList<VitrualGroup> grouplist = new ArrayList<VitrualGroup>();
	/**
	 * Null until a group is picked or a single group comes back.
	 */
	private String groupid;

	private final String Tag = "PunchCardActivity1";
	/**
	 * Stays 0 until a captured photo is decoded and saved, then becomes 1. It picks send(0) or
	 * send(1) and is reset to 0 after a successful upload.
	 */
	int pictype = 0;
	private String picPath = null;
	final int CAMERA = 200;
	private Location_Gaode location_Gaode;

	private ViewGroup root = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_punchcard1);
		location_Gaode = new Location_Gaode(this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs onCreate with the saved state before initData calls getMap.
		mapView.onCreate(savedInstanceState);
		initView();
		initData();
		// With the status reset to 0, submitting needs a photo until the location status is
		// changed.
		Values.location_status = 0;
		location_Gaode.activate(null);
	}

	/**
	 * Uses the views found by initView, so it must run after it; aMap must also be set before
	 * setupView runs.
	 */
	private void initData() {
		request.setOnClickListener(this);
		punchcard.setOnClickListener(this);
		paizhao.setOnClickListener(this);
		title_text.setText("我的打卡");
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_right_1.setImageResource(R.drawable.history);
		title_right_1.setOnClickListener(this);
		person.setOnClickListener(this);
		aMap = mapView.getMap();
		setupView();
		getVitrual();
	}

	/**
	 * 获取员工的虚拟部门
	 */
	private void getVitrual() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			SharedPreferences user = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// The second argument carries accountid from the userInfo preferences, or an empty
			// string when it is absent; getTask's onPostExecute handles the reply.
			getTask()
					.execute(new String[] {
							"http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneStaffGroupsAndXuniGroups",
							"accountid="
									+ user.getString("accountid",
											"") });
		}
	}

	private void setupView() {
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		LatLng location = new LatLng(Values.hangzhou_lat, Values.hangzhou_lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
	}

	private void initView() {
		root = (ViewGroup) findViewById(R.id.root);
		punchcard = (TextView) findViewById(R.id.punchcard);
		beizhu = (EditText) findViewById(R.id.beizhu);
		paizhao = (ImageView) findViewById(R.id.paizhao);
		carmer = findViewById(R.id.carmer);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_right_1 = (ImageView) findViewById(R.id.title_right_img_1);
		request = (ImageView) findViewById(R.id.request);
		person = (TextView) findViewById(R.id.person);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView keeps its own lifecycle, so destroy, pause and resume are forwarded to it.
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type:
			if (typecheck.getVisibility() == View.VISIBLE) {
				typecheck.setVisibility(View.GONE);
			} else {
				typecheck.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.paizhao:
			// 调用系统相机拍照，照片保存到固定路径
			Intent intentPhote = new Intent("android.media.action.IMAGE_CAPTURE");
			intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			File out = new File(getPhotopath());
			// EXTRA_OUTPUT makes the camera write the full photo to getPhotopath();
			// onActivityResult handles the result under request code 2000.
			Uri uri = Uri.fromFile(out);
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intentPhote, 2000);
			break;
		case R.id.request:
			Values.location_status = 0;
			location_Gaode.activate(null);
			break;

		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_img_1:
			Intent history = new Intent();
			history.setClass(this, PunchCardHistoryActivity.class);
			startActivity(history);
			break;
		// The chosen row's id and name go into groupid and the label. When exactly one group came
		// back, getTask replaces this listener, so this picker never opens.
		case R.id.person:
			// 打卡部门

			MenuSpinner.builder(PunchCardActivity1.this).setRoot(root)
					.setTitle("请选择部门").setData(setSpinnerData())
					.setChooseLitener(new MenuSpinner.ChooseListener() {
						@Override
						public void callback(
								List<HashMap<String, Object>> data,
								int position) {
							groupid = (String) data.get(position).get("id");
							person.setText((String) data.get(position).get(
									"name"));
							person.setTextColor(HResource.getColor(R.color.black));
						}
					}).show();

			break;

		case R.id.punchcard:
			// 提交
			boolean isLocation = Values.location_status == 0;
			// Refused only when no photo was taken and the location status is still 0, so a photo
			// lets a clock-in through without a location.
			if (pictype == 0 & isLocation) {
				Toast.makeText(PunchCardActivity1.this, "无法定位，请拍照", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (groupid == null) {
				Toast.makeText(PunchCardActivity1.this, "请选择部门",
						Toast.LENGTH_SHORT).show();
				return;
			}

			dialog = MyDialog.createMyDialog(PunchCardActivity1.this).setText(
					"正在打卡......");
			dialog.show();

			// 文字方式打卡
			if (pictype == 0) {
				try {
					send(0);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 照相方式打卡
			} else {
				try {
					send(1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds name and id maps, which are the keys the picker callback reads back; the list is
	 * empty when grouplist is empty.
	 */
	private List<HashMap<String, Object>> setSpinnerData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (VitrualGroup group : grouplist) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", group.getGroupname());
			map.put("id", group.getGroupid());
			Log.e(Tag, group.getGroupname());
			list.add(map);
		}
		return list;
	}

	/***
	 * 获取照片存放的位置
	 * 
	 * @return
	 */
	private String getPhotopath() {
		// Always the same file, so each capture overwrites the last one; capture, decoding, saving
		// and the photo upload all share it.
		String pathUrl = ValuesH.ZTWBFilePath;
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
		String strPath = pathUrl + "/" + imageName;

		Log.e(Tag, strPath);
		return strPath;
	}

	/**
	 * 打卡请求
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void send(int type) throws UnsupportedEncodingException {
		String place = null;
		// When Values.place is null, the URL carries the literal text null as the address.
		if (Values.place != null) {
			place = URLEncoder.encode(Values.place, "UTF-8");
		}
		// URLEncoder turns spaces into plus signs, so a note of on site becomes info=on+site.
		String dec = URLEncoder.encode(beizhu.getText().toString(), "UTF-8");

		if (type == 0) {
			// Starts only when no upload is running; a fresh task is built because an AsyncTask
			// executes only once.
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				SharedPreferences user = getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);
				uploadTask = getUploadFileTask();
				uploadTask
						.execute(
								new String[] {
										"http://" + ValuesH.ZHRLURL + "/zhrl/attendance/clock?"
												+ "accountid="
												+ user.getString(
														"accountid", "")
												+ "&clock_type=0&info=" + dec
												+ "&latitude=" + Values.lat
												+ "&longitude=" + Values.lon
												+ "&address=" + place
												+ "&groupid=" + groupid, "",
										"picture" });
			}
		} else {
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				SharedPreferences user = getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);
				uploadTask = getUploadFileTask();
				// Same URL as the text branch, also with clock_type=0; only the second element
				// differs, carrying the photo path instead of an empty string.
				uploadTask
						.execute(
								new String[] {
										"http://" + ValuesH.ZHRLURL + "/zhrl/attendance/clock?"
												+ "accountid="
												+ user.getString(
														"accountid", "")
												+ "&clock_type=0&info=" + dec
												+ "&latitude=" + Values.lat
												+ "&longitude=" + Values.lon
												+ "&address=" + place
												+ "&groupid=" + groupid, getPhotopath(), "picture" });
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 照相
		if (requestCode == 2000 && resultCode == RESULT_OK) {
			Display mDisplay = getWindowManager().getDefaultDisplay();
			int W = mDisplay.getWidth();
			int H = mDisplay.getHeight();
			Bitmap bitmap = getBitmapFromUrl(getPhotopath(), W, H);
			// pictype becomes 1 only when decoding succeeds, so a cancelled or unreadable capture
			// keeps the text mode.
			if (bitmap != null) {
				pictype = 1;
				// Overwrites the captured file with the scaled JPEG, so the upload sends the
				// smaller image.
				saveScalePhoto(bitmap);
			}
		}
	}

	/**
	 * 获取缩放后的bitmap
	 * 
	 * @param urlpath
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	private Bitmap getBitmapFromUrl(String urlpath, double newWidth,
			double newHeight) {
		// 新建解码器
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(urlpath, op);
		int sample = 1;
		// Doubles the sample while halving still keeps the long side at or above the target's long
		// side. For a 4000x3000 photo on a 1080x1920 screen, 4000/2=2000 is at least 1920, so
		// sample becomes 2; 4000/4=1000 stops the loop, and decoding gives 2000x1500.
		while (Math.max(op.outWidth, op.outHeight) / (sample * 2) >= Math.max(newWidth, newHeight)) {
			sample *= 2;
		}
		op.inSampleSize = sample;
		op.inJustDecodeBounds = false;
		Bitmap pic = BitmapFactory.decodeFile(urlpath, op);
		if (pic == null) {
			return null;
		}

		int mWidth = pic.getWidth();
		int mHeight = pic.getHeight();
		// 获取原图片的长宽，想要生成图片的长宽，生成图片的长宽对原图片的缩放比例
		float scaleWidth = 1, scaleHeight = 1;
		// 产生缩放的matrix
		Matrix matrix = new Matrix();
		// 竖图：宽对宽、高对高缩放
		if (mWidth <= mHeight) {
			scaleWidth = (float) (newWidth / mWidth);
			scaleHeight = (float) (newHeight / mHeight);
		} else { // 横图：宽高互换缩放
			// Landscape swaps the targets, so the two factors can differ: 2000x1500 with 1080x1920
			// scales by 0.96 and 0.72, giving 1920x1080 with a changed aspect ratio. A portrait
			// 1500x2000 likewise gives 1080x1920.
			scaleWidth = (float) (newHeight / mWidth);
			scaleHeight = (float) (newWidth / mHeight);
		}

		// 设置缩放比例
		matrix.postScale(scaleWidth, scaleHeight);
		// 生成新的图片
		Bitmap mBitmap = Bitmap.createBitmap(pic, 0, 0, mWidth, mHeight,
				matrix, true);

		pic.recycle();
		return mBitmap;
	}

	/** 保存方法 */
	private void saveScalePhoto(Bitmap bitmap) {
		// Shows the scaled image on the camera button, then writes it as a JPEG at quality 90 over
		// the photo path.
		paizhao.setImageBitmap(bitmap);
		FileOutputStream b = null;
		try {
			b = new FileOutputStream(getPhotopath());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, b); // 把数据写入文件

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打卡上传任务
	 */
	private UploadFileTask getUploadFileTask() {
		UploadFileTask task = new UploadFileTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();
				dialog.dismiss();
				// Any result other than fail counts as success: the note is cleared, the camera
				// icon restored and pictype reset, while groupid and the location values stay for
				// the next clock-in.
				if (!result.equals("fail")) {
					Toast.makeText(PunchCardActivity1.this, "打卡成功",
							Toast.LENGTH_SHORT).show();
					beizhu.setText("");
					paizhao.setImageDrawable(getResources().getDrawable(
							R.drawable.camera));
					pictype = 0;
				} else {
					Toast.makeText(PunchCardActivity1.this, "网络故障",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}

	/**
	 * 获取部门列表请求
	 * 
	 * @return
	 */
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				if (!result.equals("fail")) {
					VitrualGroupList ret = JSON.parseObject(result,
							VitrualGroupList.class);
					// More than one group fills grouplist. Exactly one is applied at once, and its
					// label then only shows a toast. An empty list leaves groupid null, so
					// submission is refused.
					if (ret.getList().size() > 1) {
						grouplist = ret.getList();
					} else if (ret.getList().size() == 1) {
						person.setText(ret.getList().get(0).getGroupname());
						person.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(PunchCardActivity1.this, "未找到其他部门",
										Toast.LENGTH_SHORT).show();
							}
						});
						groupid = ret.getList().get(0).getGroupid();
					}

				} else {
					Toast.makeText(PunchCardActivity1.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
	}
}
