/*
 * Shows the signed-in user's profile from values cached in the "userInfo" SharedPreferences and
 * lets the user change nickname, gender and head photo. A nickname edit opens
 * EditPersonalInfoActivity, and the returned value is written back to its label. A gender change
 * is sent to the server through getTask and stored locally at once. For the photo, choosePhoto
 * sets photoPath and fileName, then starts a gallery pick or a camera capture into temp.jpg.
 * onActivityResult sends either image to the system crop screen, saves the cropped bitmap and
 * uploads it with getUpLoadTask, whose callback stores the local copy and the server icon URL.
 */
package com.cyleren.hong.personality;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UploadFileTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyChooseDialog;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.hong.view.PasswordDialog;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen state is spread across fields that later callbacks read, so choosePhoto must run before
 * any camera, crop or upload result arrives.
 */
public class PersonalInfoActivity extends Activity {
	/** 编辑信息的请求码 **/
	public static final int EDIT_INFOMATION = 0;
	/** 将要拍照的请求码 **/
	public static final int CAMERA = 1;
	/** 将要从相册选择的请求码 **/
	public static final int PICTURE = 2;
	/** 将要截图的请求码 **/
	public static final int CROP_PICTURE = 3;
	/** 传递参数 **/
	public static final int MALE = 0, FEMALE = 1;
	/**
	 * Taken from the login helper in onCreate; when it is null, mUserId is never set.
	 */
	private YWIMKit mIMKit;
	/** 当前登录用户的id **/
	private String mUserId;
	/**
	 * 头像更换提示框
	 **/
	MyChooseDialog photoDialog;
	/**
	 * 性别选择提示框
	 **/
	MyChooseDialog sexDialog;
	/**
	 * 密码确认提示框
	 **/
	PasswordDialog passwordDialog;
	/**
	 * 进度条提示框
	 **/
	MyProDialog proDialog;
	/** 中间文字 **/
	TextView title_text;
	/** 左侧图片 **/
	ImageView title_left;
	/** 各信息项按钮 **/
	RelativeLayout photo_btn, unit_btn, nickname_btn,
			workplace_btn, name_btn, num_btn, score_btn, sex_btn, birthday_btn,
			service_btn;
	/** 用户信息 **/
	TextView nickname;
	TextView name;// 名字
	TextView num;// 工号
	TextView score;// 积分
	TextView unit;// 单位
	TextView service;// 服务形式
	TextView birthday;// 生日
	TextView workplace;// 工作单位
	TextView sex;// 性别
	TextView mailplace;// 邮寄地址
	TextView diploma;// 学历毕业
	ImageView photo;
	/**
	 * Chooses how getTask's onPostExecute reads a reply: 0 only warns when the change failed, 1
	 * shows the server description and opens EditPasswordActivity on success.
	 */
	int asyncTaskId;
	boolean isSex;
	/**
	 * Set in choosePhoto to the ZTWB folder on external storage; the camera, crop and upload steps
	 * all read and write temp.jpg inside it.
	 */
	String photoPath;// 图片保存路径
	/**
	 * The account id followed by "headphoto.jpg", so account "42" gives "42headphoto.jpg"; this is
	 * the lasting local copy of the uploaded photo.
	 */
	String fileName;// 文件名
	String versionName;// 版本号
	/**
	 * Kept so onActivityResult can skip starting an upload while the previous one is still
	 * RUNNING.
	 */
	UploadFileTask upLoadTask;// 头像上传任务
	/** View的监听器 **/
	private View.OnClickListener listener = new View.OnClickListener() {
		// Only the back arrow, nickname row, photo row and photo image act here; every other view
		// registered through findView falls to default and does nothing.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:// 返回键
				PersonalInfoActivity.this.finish();
				break;
			case R.id.nickname_btn:// 昵称修改
				edit("昵称", "nickname", nickname.getText().toString());
				break;
			case R.id.photo_btn:// 头像修改
				choosePhoto();
				break;
			case R.id.photo:
				Intent intent1 = new Intent(PersonalInfoActivity.this,
						BigPicActivity.class);
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				// Passes the large-icon URL that the upload callback stored, or an empty string if
				// no upload has succeeded yet.
				intent1.putExtra("url", preferences.getString("bigicon", ""));
				startActivity(intent1);
				break;

			default:
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		// Must follow setContentView, because findView looks views up in that layout.
		initView();

		// 获取当前组全局对象 (以阿里IM为例)
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
		// 当前登录用户的id
		if (mIMKit != null) {
			mUserId = mIMKit.getIMCore().getLoginUserId();
		}

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Looked up directly rather than through findView, so the title text gets no click
		// listener.
		title_text = (TextView) findViewById(R.id.title_text);
		title_left = (ImageView) findView(R.id.title_left);

		title_text.setText("我的信息");
		title_left.setVisibility(View.VISIBLE);

		photo_btn = (RelativeLayout) findView(R.id.photo_btn);
		nickname_btn = (RelativeLayout) findView(R.id.nickname_btn);
		name_btn = (RelativeLayout) findView(R.id.name_btn);
		num_btn = (RelativeLayout) findView(R.id.num_btn);
		score_btn = (RelativeLayout) findView(R.id.score_btn);
		unit_btn = (RelativeLayout) findView(R.id.unit_btn);// 单位
		service_btn = (RelativeLayout) findView(R.id.service_btn);// 服务形式
		workplace_btn = (RelativeLayout) findView(R.id.workplace_btn);// 工作单位
		sex_btn = (RelativeLayout) findView(R.id.sex_btn);// 性别
		birthday_btn = (RelativeLayout) findView(R.id.birthday_btn);// 生日

		nickname = (TextView) findView(R.id.nickname);// 昵称
		name = (TextView) findView(R.id.name);// 名字
		num = (TextView) findView(R.id.num);// 工号
		score = (TextView) findView(R.id.score);// 积分
		unit = (TextView) findView(R.id.unit);// 单位
		service = (TextView) findView(R.id.service);// 服务形式
		workplace = (TextView) findView(R.id.workplace);// 工作地点
		sex = (TextView) findView(R.id.sex);// 性别
		birthday = (TextView) findView(R.id.birthday);// 生日

		photo = (ImageView) findView(R.id.photo);// 用户头像
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// An empty icon and an icon starting with "http:" both show the placeholder; any other
		// value is treated as the local file path that the upload callback saves and is shown from
		// that path.
		if (!preferences.getString("icon", "").equals("")) {
			if (preferences.getString("icon", "").substring(0, 5)
					.equals("http:")) {
				photo.setImageDrawable(getResources().getDrawable(
						R.drawable.ex_img));
			} else {
				photo.setImageURI(Uri.parse(preferences.getString("icon", "")));
			}
		} else {
			photo.setImageDrawable(getResources().getDrawable(
					R.drawable.ex_img));
		}

		nickname.setText(preferences.getString("nickname", ""));
		name.setText(preferences.getString("name", ""));
		num.setText(preferences.getString("staff_org_id", ""));
		score.setText(preferences.getInt("total_scores", 0) + "");
		unit.setText(preferences.getString("ldgxdw", ""));
		service.setText(preferences.getString("service_type", ""));
		workplace.setText(preferences.getString("workplace", ""));
		// A stored 0 (MALE) shows 男; any other value shows 女.
		sex.setText(preferences.getInt("gender", 0) == 0 ? "男" : "女");
		birthday.setText(preferences.getString("birthday", ""));
	}

	/**
	 * 性别选择
	 */
	private void chooseSex() {
		// The current label decides which option starts ticked. Either choice sends the change,
		// saves "gender" and updates the label at once without waiting for the server, so a failed
		// change only produces a toast.
		boolean isSex;
		if (sex.getText().equals("男")) {
			isSex = true;
		} else {
			isSex = false;
		}
		sexDialog = MyChooseDialog.createMyDialog(this)
				.setTextTitle("性别").setText1("男").setText2("女")
				.setImage1(isSex).setImage2(!isSex)
				.setClick2(new View.OnClickListener() {

					public void onClick(View v) {
						saveSex(FEMALE);
						SharedPreferences preferences = getSharedPreferences(
								"userInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("gender", FEMALE);
						editor.commit();
						sex.setText("女");
						sexDialog.setImage1(false).setImage2(true);
						sexDialog.dismiss();
					}
				}).setClick1(new View.OnClickListener() {

					public void onClick(View v) {
						saveSex(MALE);
						SharedPreferences preferences = getSharedPreferences(
								"userInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("gender", MALE);
						editor.commit();
						sex.setText("男");
						sexDialog.setImage2(false).setImage1(true);
						sexDialog.dismiss();
					}
				});
		sexDialog.show();
	}

	/** 保存性别 **/
	private void saveSex(int mFEMALE) {
		// Makes getTask's handler treat the reply as a field change. With accountid "42" and
		// FEMALE, the parameter string is "accountid=42&type=7&newvalue=1".
		asyncTaskId = 0;
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/person/changeUserOneKindInfo",
					"accountid="
							+ getSharedPreferences("userInfo",
									MODE_PRIVATE).getString("accountid", "")
							+ "&type=7&newvalue=" + mFEMALE);
		}
	}

	/**
	 * 选择头像
	 */
	private void choosePhoto() {
		// Set before either choice is made, because the result and upload callbacks read these
		// fields later.
		fileName = getSharedPreferences("userInfo", MODE_PRIVATE).getString(
				"accountid", "")
				+ "headphoto.jpg";
		photoPath = new File(Environment.getExternalStorageDirectory(), "ZTWB")
				.getPath();
		photoDialog = MyChooseDialog.createMyDialog(this)
				.setTextTitle("选择图片").setImage1(false).setImage2(false)
				.setText1("相册").setText2("拍照")
				.setClick1(new View.OnClickListener() {

					public void onClick(View arg0) {
						photoDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, PICTURE);// 从相册中选择
					}
				}).setClick2(new View.OnClickListener() {

					public void onClick(View v) {
						photoDialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE); // 照相
						File pathfile = new File(Environment
								.getExternalStorageDirectory(), "ZTWB");
						String imagename = "temp.jpg";
						// The folder must exist before the camera app is asked to write into it.
						if (!pathfile.exists()) {
							pathfile.mkdirs();
						}
						// 删除原有的临时照片
						File[] files = pathfile.listFiles();
						if (files != null) {
							for (File file : files) {
								if (file.getName().equals(imagename)) {
									file.delete();
								}
							}
						}
						Uri uri = Uri.fromFile(new File(photoPath, imagename));
						// With EXTRA_OUTPUT set, the full image goes to this file instead of the
						// result intent, so the CAMERA branch reads the file and ignores data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, CAMERA);
					}
				});
		photoDialog.show();
	}

	/**
	 * 找到对应id的View,并设置监听器
	 * 
	 * @param resid
	 *            View的id
	 * @return 找到的View
	 */
	private View findView(int resid) {
		// The id must be in the current layout; otherwise findViewById returns null and
		// setOnClickListener throws.
		View v = findViewById(resid);
		v.setOnClickListener(listener);
		return v;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EDIT_INFOMATION && resultCode == RESULT_OK
				&& data != null) {
			// key_e echoes the edit_key_e sent by edit() and tells which label receives the
			// returned "values".
			String result = data.getStringExtra("key_e");
			if (result.equals("nickname")) {
				nickname.setText(data.getStringExtra("values"));
			}
			if (result.equals("mailplace")) {
				mailplace.setText(data.getStringExtra("values"));
			}
		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {// 拍照获取图片
			// The camera branch reads from external storage, so it checks that storage is mounted
			// before cropping temp.jpg.
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
				Uri uri = Uri.fromFile(new File(photoPath, "temp.jpg"));
				cropImage(uri, 360, 360, CROP_PICTURE); // 裁剪图片
			} else {
				Toast.makeText(this, "SD卡出现问题", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (requestCode == PICTURE && resultCode == RESULT_OK
				&& data != null) {// 从图库中选择图片
			Uri uri = data.getData();
			// A gallery pick crops straight from the picked content URI; nothing is copied first.
			cropImage(uri, 360, 360, CROP_PICTURE); // 裁剪图片
		} else if (requestCode == CROP_PICTURE && resultCode == RESULT_OK
				&& data != null) {// 裁剪图片
			Bitmap bitmap;
			// The crop screen returns the bitmap in extras under "data" because cropImage asks for
			// return-data.
			Bundle extras = data.getExtras();
			// 裁剪后的图片
			bitmap = (Bitmap) extras.get("data");

			File files = new File(photoPath);
			// 从相册选择时目录可能尚未创建
			if (!files.exists()) {
				files.mkdirs();
			}
			FileOutputStream fout = null;
			String path = photoPath + "/" + "temp.jpg";
			try {
				fout = new FileOutputStream(path);
				// Writes the cropped image as quality-100 JPEG over temp.jpg, replacing any camera
				// original; upload and the later local copy both use this file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			} finally {
				try {
					if (fout != null) {
						fout.flush();
						fout.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// If an upload is still running, the new crop is saved to temp.jpg but not uploaded.
			if (upLoadTask == null
					|| upLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
				upLoadTask = getUpLoadTask();
				upLoadTask.execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/person/changeIcon?accountid="
								+ getSharedPreferences("userInfo", MODE_PRIVATE)
										.getString("accountid", ""), path,
						"picture");
				// The progress dialog is shown after the task starts; the upload callback cancels
				// it.
				proDialog = MyProDialog.createMyProDialog(this).setText(
						"正在上传头像…");
				proDialog.show();
			}
		}
		// Every request code, handled or not, still reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 编辑选择 **/
	private void edit(String keyString, String key_eString, String valueString) {
		// The editor screen gets the display label, the field key and the current value; its reply
		// comes back under EDIT_INFOMATION.
		Intent intent = new Intent(this, EditPersonalInfoActivity.class);
		intent.putExtra("edit_key", keyString);
		intent.putExtra("edit_key_e", key_eString);
		intent.putExtra("edit_values", valueString);
		startActivityForResult(intent, EDIT_INFOMATION);
	}

	/**
	 * 系统方法裁剪图片
	 * 跳转到系统图片编辑界面
	 * 
	 * @param uri
	 *            原图片的uri
	 * @param outputX
	 *            裁剪后的图片的宽度
	 * @param outputY
	 *            裁剪后的图片的高度
	 * @param requestCode
	 *            请求码
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop activity for a square (aspect 1:1) image scaled to outputX by
		// outputY, for example 360 by 360. The bitmap comes back in the result intent, and the
		// reply is delivered to onActivityResult under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/** asynctask 获取修改是否成功1成功0失败 **/
	private StringAsyncTask getTask() {
		// Each call builds a new task. A reply of "fail" is shown as a network error; any other
		// reply is parsed as ReturnResult, where result "1" means success.
		StringAsyncTask task = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					if (asyncTaskId == 0) {
						ReturnResult returnResult = JSON.parseObject(result,
								ReturnResult.class);
						if (!returnResult.getResult().equals("1")) {
							Toast.makeText(PersonalInfoActivity.this, "修改失败",
									Toast.LENGTH_SHORT).show();
						}
					} else if (asyncTaskId == 1) {
						ReturnResult returnResult = JSON.parseObject(result,
								ReturnResult.class);
						if (returnResult.getResult().equals("1")) {
							Toast.makeText(PersonalInfoActivity.this,
									returnResult.getDescription(),
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(
									PersonalInfoActivity.this,
									EditPasswordActivity.class);
							startActivity(intent);
						}
					}
				} else {
					Toast.makeText(PersonalInfoActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}

	/** 异步上传文件 **/
	private UploadFileTask getUpLoadTask() {
		// On result "1" it decodes temp.jpg, deletes the old fileName copy, re-encodes the bitmap
		// under fileName and shows it. It then stores the clipped server icon as "bigicon" and the
		// local path as "icon", which initView loads next time.
		UploadFileTask task = new UploadFileTask() {
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult returnResult = JSON.parseObject(result,
							ReturnResult.class);
					if (returnResult.getResult().equals("1")) {
						Bitmap bitmap = BitmapFactory.decodeFile(photoPath
								+ "/temp.jpg");
						File files = new File(photoPath);
						File[] fileList = files.listFiles();
						for (File file : fileList) {
							if (file.getName().equals(fileName)) {
								file.delete();
							}
						}
						FileOutputStream fout = null;
						String path = photoPath + "/" + fileName;
						// Stays false if the file cannot be opened or compression fails, and is
						// reset if close throws; "icon" then keeps its old value.
						boolean saved = false;
						try {
							fout = new FileOutputStream(path);
							saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fout);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							try {
								if (fout != null) {
									fout.flush();
									fout.close();
								}
							} catch (IOException e) {
								saved = false;
								e.printStackTrace();
							}
						}

						photo.setImageBitmap(bitmap);

						// The large-icon URL is saved whether or not the local copy was written.
						getSharedPreferences("userInfo", MODE_PRIVATE).edit()
								.putString("bigicon",Utils.clipURL(returnResult.getIcon()))
								.commit();
						if (saved) {
							getSharedPreferences("userInfo", MODE_PRIVATE).edit()
									.putString("icon", photoPath + "/" + fileName)
									.commit();
						}

						Toast.makeText(PersonalInfoActivity.this, "图片上传成功",
								Toast.LENGTH_SHORT).show();
						proDialog.cancel();
					} else {
						// A reply other than "1" is shown to the user as raw response text.
						Toast.makeText(PersonalInfoActivity.this, result,
								Toast.LENGTH_SHORT).show();
						proDialog.cancel();
					}
				} else {
					Toast.makeText(PersonalInfoActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					// Checked here only, because a failed network call can finish after the dialog
					// reference is gone or was never made.
					if (proDialog != null) {
						proDialog.cancel();
					}
				}
			}
		};
		return task;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, sets RESULT_OK and finishes, so the caller
		// sees a successful return; the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
