/*
 * Builds and submits an accident report: the screen collects chosen supervisors, time, level,
 * type, location, loss fields, casualty rows, photos and either typed text or a voice recording,
 * then sends them as one upload. The `picture` map is the shared upload list, keyed by local file
 * path with the form field name as value. onCreate seeds it, onActivityResult and the long-click
 * delete change its photo entries, and submit swaps its audio entry before handing it to
 * UploadMoreFileTask. Casualty rows share one integer key across `casualtys` and `checkbox_list`,
 * taken from `casualty_index`. AMap location callbacks fill the address and coordinates that
 * submit puts into the query string.
 */
package com.cyleren.hong.accident;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.tencent.mm.sdk.platformtools.Log;
import com.cyleren.hong.javabean.CasualtyItem;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.peopleselect.PeopleSelect;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.photo.ImgCallBack;
import com.cyleren.hong.photo.ImgsActivity;
import com.cyleren.hong.photo.PhotoUtil;
import com.cyleren.hong.photo.PhotoUtils;
import com.cyleren.hong.recordAudio.RecordUtils;
import com.cyleren.hong.recordAudio.RecordVoice;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.UploadMoreFileTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MenuSpinner;
import com.cyleren.hong.view.MyChooseDialog;
import com.cyleren.hong.view.MyDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AMapLocationListener so the location requests made in initLocation report back to
 * onLocationChanged(AMapLocation).
 */
public class AccidentReportCreateActivity extends FragmentActivity implements
		AMapLocationListener {
	/**
	 * Request codes for startActivityForResult; they are distinct so onActivityResult can tell
	 * supervisor selection, album and camera results apart.
	 */
	public final static int ADD = 0; // 添加
	public final static int PICTURE = 1; // 相簿
	public final static int CAMERA = 2; // 拍照
	

	FrameLayout root;
	
	ImageView title_left;
	TextView title_text, happen_time, accident_level, accident_type,
			locate_view, submit, add_casualty;
	EditText assets_lost, third_lost, employer;
	ImageView add_pic;
	LinearLayout pic_content;

	private FrameLayout select_frame; // 选择主管
	PeopleSelect peopleSelect;
	
	private FrameLayout record_frame;// 录音

	MyChooseDialog photoDialog;

	TextView address; // 地址
	double latitude; // 纬度
	double longitude; // 经度
	
	//事故详情
	LinearLayout casualty_content;  
	/**
	 * Only ever incremented, so a deleted row's key is never reused and each row's listeners keep
	 * addressing their own entry.
	 */
	int casualty_index = 0;
	/**
	 * Per casualty key, the row's three checkboxes in the order climb, electricity, other; submit
	 * maps index 0, 1, 2 to the certificate names by this order.
	 */
	HashMap<Integer, List<ImageView>> checkbox_list = new HashMap<Integer, List<ImageView>>();
	
	//记录录音信息
	RecordVoice recordVoice; 
	/**
	 * Filled from the recorder only when the report is sent as text.
	 */
	String record_text;
	/**
	 * Path of the last recording put into `picture`, kept so the next submit can take that entry
	 * out before adding the current one.
	 */
	String recordPath;

	// 存储照片文件路径
	HashMap<String, String> picture = new HashMap<String, String>();
	// 存储事故当事人的信息， key = 当事人在casualtys里面的序号， value = 当事人的JavaBean对象
	HashMap<Integer, CasualtyItem> casualtys = new HashMap<Integer, CasualtyItem>();
	// 存储主管的userid
	List<String> mIds;

	// 存储图片bimap控件的类,负责删除控件
	ImageManager iManager;

	/**
	 * Kept across submits so a second tap while an upload is running does not start another.
	 */
	private UploadMoreFileTask uploadTask;

	/**
	 * The temp files are created before their paths are read into `picture`, and initView runs
	 * before initLocation because the location callback writes into the `address` view.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoUtils.createTempPictureFile();
		
		RecordUtils.createTempRecordFile();
		
		// Audio placeholder entry under the "audiocontent" field; submit's text branch puts it
		// back after removing a recording.
		picture.put(RecordUtils.getTempRecordFile(), "audiocontent");
		picture.put(PhotoUtils.getTempPictureFile(), "picture");
		initView();
		initLocation();
	}

	
	/**
	 * Finds the views and routes every clickable one to the shared clickListener, which switches
	 * on the view id.
	 */
	private void initView() {
		setContentView(R.layout.accident_report_create);
		root = (FrameLayout) findViewById(R.id.root);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		address = (TextView) findViewById(R.id.address);
		locate_view = (TextView) findViewById(R.id.locate_view);
		locate_view.setOnClickListener(clickListener);
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(clickListener);
		title_text.setText("事故报告");
		
		add_pic = (ImageView) findViewById(R.id.add_pic);
		add_pic.setOnClickListener(clickListener);
		pic_content = (LinearLayout) findViewById(R.id.pic_content);
		
		happen_time = (TextView) findViewById(R.id.happen_time);
		happen_time.setOnClickListener(clickListener);
		accident_level = (TextView) findViewById(R.id.accident_level);
		accident_type = (TextView) findViewById(R.id.accident_type);
		accident_level.setOnClickListener(clickListener);
		accident_type.setOnClickListener(clickListener);
		
		employer = (EditText) findViewById(R.id.employer);
    	assets_lost = (EditText) findViewById(R.id.assets_lost);
    	third_lost = (EditText) findViewById(R.id.third_lost);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(clickListener);
		
		record_frame = (FrameLayout) findViewById(R.id.record_frame);
		recordVoice = new RecordVoice(this, record_frame);
		
		iManager = new ImageManager();

		select_frame = (FrameLayout) findViewById(R.id.select_frame);
		peopleSelect = new PeopleSelect(this, select_frame, "选择主管");
		// Loads the people list from the server with relative=1 for the current account, so the
		// user picks supervisors to send the report to.
		peopleSelect
				.setUrl(
						"http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers",
						"accountid=" + Utils.getAcountid(this) + "&relative=1");// 获取上级并选择
		// The selector's result comes back through onActivityResult with request code ADD and is
		// passed to peopleSelect.setResultData.
		peopleSelect.setRequest(ADD);
		
		add_casualty = (TextView) findViewById(R.id.add_casualty);
		add_casualty.setOnClickListener(clickListener);
		
		casualty_content = (LinearLayout) findViewById(R.id.casualty_content);
	
	}

	/**
	 * Asks the AMap proxy for location data on the "lbs" provider with a 15-metre distance setting
	 * and this activity as listener; the locate button calls it again to ask for a fresh fix.
	 */
	private void initLocation() {
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy
				.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1L, 15.0F, this);
	}

	/**
	 * Checks run in a fixed order (supervisors, time, level, type) and only the first failing one
	 * shows a toast; the three text checks compare against the placeholder texts that the pickers
	 * overwrite.
	 */
	private void submit() {
		mIds = peopleSelect.getIds();
		if (mIds.size() == 0) {
			Toast.makeText(this, "请选择需要转发的上级", Toast.LENGTH_SHORT).show();

		}else if(happen_time.getText().equals("事故发生时间")){
			Toast.makeText(this, "请选择事故发生时间", Toast.LENGTH_SHORT).show();
		}else if(accident_level.getText().equals("事故等级")){
			Toast.makeText(this, "请选择事故等级", Toast.LENGTH_SHORT).show();
		}else if(accident_type.getText().equals("事故类型")){
			Toast.makeText(this, "请选择事故类型", Toast.LENGTH_SHORT).show();
		}else{
			//组织事故详情数据
			for(int key : casualtys.keySet()){
				ArrayList<String> list = new ArrayList<String>();
				for(int i = 0; i < 3; i++){
					if(checkbox_list.get(key).get(i).isSelected()){
						if(i == 0){
							list.add(Utils.URLEncode("登高证"));
						}else if(i == 1){
							list.add(Utils.URLEncode("电工证"));
						}else{
							list.add(Utils.URLEncode("其他"));
						}
					}
				}
				casualtys.get(key).setSpecialwork(list);
			}
			List<CasualtyItem> list = new ArrayList<CasualtyItem>();
			for(int key : casualtys.keySet()){
				list.add(casualtys.get(key));
			}

			// The casualty list becomes JSON with double quotes swapped for single quotes and is
			// appended to the query as is; names and conditions inside were already URL-encoded by
			// the row's text watchers.
			String hurt = JSON.toJSONString(list).replace("\"", "'");
			Log.e("hurt", hurt);
			// A fresh upload starts only if none exists yet or the last one is no longer running.
			if(uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING){
				String task_url = "";
				// When the recorder reports type 1000 the report goes as text with contenttype=0;
				// any other type sends it as audio with contenttype=1 and empty content.
				if(recordVoice.getRecordType() == 1000){
					record_text = recordVoice.getText();
					// Text mode: a recording attached by an earlier audio submit is dropped and
					// the temp placeholder restored under "audiocontent".
					if(!TextUtils.isEmpty(recordPath)){
						picture.remove(recordPath);
						picture.put(RecordUtils.getTempRecordFile(), "audiocontent");
					}
					if(TextUtils.isEmpty(record_text)){
						Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
						return;
					}

					task_url = "accountid=" + UserInfoPreferences.getUserAcount()
							+ "&content=" + Utils.URLEncode(record_text)
							+ "&contenttype=0"
							+ "&address=" + Utils.URLEncode(address.getText().toString())
							+ "&leader=" + Utils.idsToString(mIds)
							+ "&accidentlevel=" + Utils.URLEncode(accident_level.getText().toString())
							+ "&accidenttype=" + Utils.URLEncode(accident_type.getText().toString())
							+ "&happentime=" + Utils.URLEncode(happen_time.getText().toString())
							+ "&latitude=" + latitude
							+ "&longitude=" + longitude
							+ "&propertylose=" + Utils.URLEncode(assets_lost.getText().toString())
							+ "&accidentproduct=" + Utils.URLEncode(employer.getText().toString())
							+ "&thirdlose=" + Utils.URLEncode(third_lost.getText().toString())
							+ "&hurt=" + hurt;
				}else{
					// Audio mode: both the previous recording and the placeholder are removed, so
					// only the current recording is uploaded under "audiocontent".
					if(recordPath != null){
						picture.remove(recordPath);
					}
					picture.remove(RecordUtils.getTempRecordFile());
					// Stored so a later submit, in either mode, can remove this entry from
					// `picture`.
					recordPath = recordVoice.getAudioPath();
					if(TextUtils.isEmpty(recordPath)){
						Utils.showToast("请录音");
						return;
					}
					picture.put(recordPath, "audiocontent");

					task_url = "accountid=" + UserInfoPreferences.getUserAcount()
							+ "&content=" + ""
							+ "&contenttype=1"
							+ "&address=" + Utils.URLEncode(address.getText().toString())
							+ "&leader=" + Utils.idsToString(mIds)
							+ "&accidentlevel=" + Utils.URLEncode(accident_level.getText().toString())
							+ "&accidenttype=" + Utils.URLEncode(accident_type.getText().toString())
							+ "&happentime=" + Utils.URLEncode(happen_time.getText().toString())
							+ "&latitude=" + latitude
							+ "&longitude=" + longitude
							+ "&propertylose=" + Utils.URLEncode(assets_lost.getText().toString())
							+ "&accidentproduct=" + Utils.URLEncode(employer.getText().toString())
							+ "&thirdlose=" + Utils.URLEncode(third_lost.getText().toString())
							+ "&hurt=" + hurt;
				}

				// A new task object is built for each upload because an AsyncTask instance can
				// only be executed once.
				uploadTask = getUploadMoreFileTask();
				uploadTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/accident/addAccidentReport?" + task_url);
			}
		}
	}
	
	/**
	 * Wraps UploadMoreFileTask around the shared `picture` map; the result "fail" means the
	 * request did not go through, otherwise the JSON is parsed and only result "1" shows success
	 * and closes the screen, while other results show nothing.
	 */
	private UploadMoreFileTask getUploadMoreFileTask() {
		UploadMoreFileTask task = new UploadMoreFileTask(this, picture) {

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result,
							ReturnResult.class);

					if (ret.getResult().equals("1")) {
						Toast.makeText(AccidentReportCreateActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(AccidentReportCreateActivity.this, "网络连接失败",Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}
	
	/**
	 * Opens the date-time picker at the current time; the chosen value replaces the placeholder
	 * text, so submit's time check then passes, and the black colour marks it as filled in.
	 */
	private void picTime() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {

					@Override
					public void onDateTimeSet(Date date) {
						happen_time.setText(new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(date));
						happen_time.setTextColor(HResource.getColor(R.color.black));
					}
				}).setInitialDate(new Date()) // 设置初始时间
				.build().show();
	}
	
	/**
	 * Adds one casualty row; `position` captures the current index so the row's checkboxes, text
	 * watchers and delete button all address the same key in both maps.
	 */
	private void addCasualty(){
		final int position = casualty_index;
		final View view = LayoutInflater.from(this).inflate(R.layout.casualty, null);
		final EditText hurt_name = (EditText) view.findViewById(R.id.hurt_name);
		final EditText condition = (EditText) view.findViewById(R.id.treat_condition);
		final ImageView box1 = (ImageView) view.findViewById(R.id.climb);
		final ImageView box2 = (ImageView) view.findViewById(R.id.electricity);
		final ImageView box3 = (ImageView) view.findViewById(R.id.other);
		
		// Each box keeps its state in View.isSelected and swaps the empty and ticked images to
		// match; submit reads only the selected state.
		box1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_kong));
				}else{
					v.setSelected(true);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_gou));
				}
			}
		});
		box2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_kong));
				}else{
					v.setSelected(true);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_gou));
				}
			}
		});
		box3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					v.setSelected(false);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_kong));
				}else{
					v.setSelected(true);
					((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.check_gou));
				}
			}
		});
		
		List<ImageView> l = new ArrayList<ImageView>();
		l.add(box1);
		l.add(box2);
		l.add(box3);
		// Stored under the same key as the CasualtyItem put in at the end of this method.
		checkbox_list.put(position, l);

		final ImageView delete = (ImageView) view.findViewById(R.id.delete);
		hurt_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Writes the URL-encoded text straight into this row's CasualtyItem, which is
				// already in `casualtys` by the time the user can type.
				casualtys.get(position).setName(Utils.URLEncode(s.toString()));
			}
		});
		
		condition.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				casualtys.get(position).setCondition(Utils.URLEncode(s.toString()));
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the row from both maps and the layout; casualty_index is left as is, so
				// keys stay unique.
				casualtys.remove(position);
				checkbox_list.remove(position);
				casualty_content.removeView(view);
			}
		});
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows appear in creation order; the map key, not the view position, links a row to its
		// data.
		casualty_content.addView(view, params);
		
		CasualtyItem casualty = new CasualtyItem();
		// Uses casualty_index, which equals `position` at this point, before it is advanced for
		// the next row.
		casualtys.put(casualty_index, casualty);

		casualty_index++;

	}
	
	/**
	 * One listener for every clickable view in the form, chosen by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.locate_view:
				initLocation();
				break;
				
			case R.id.add_casualty:
				addCasualty();
				break;
			
			case R.id.title_left: // 返回键
				finish();
				break;
				
			case R.id.happen_time:
				picTime();
				break;
				
			case R.id.accident_level:
				// Offers levels A, B and C; the callback reads the "name" entry of the chosen row
				// and turns the text black to mark it set.
				MenuSpinner.builder(AccidentReportCreateActivity.this)
				.setRoot(root).setTitle("事故等级")
				.setData("A", "B", "C")
				.setChooseLitener(new MenuSpinner.ChooseListener() {
					
					@Override
					public void callback(List<HashMap<String, Object>> list, int which) {
						accident_level.setText((String) list.get(which).get("name"));
						accident_level.setTextColor(HResource.getColor(R.color.black));
					}
				}).show();
				break;
			case R.id.accident_type:
				// Same pattern as the level menu, over five accident types; the chosen name
				// becomes the text submit sends.
				MenuSpinner.builder(AccidentReportCreateActivity.this)
				.setRoot(root).setTitle("事故类型")
				.setData("高空坠落", "触电", "车辆伤害", "物体打击", "其他伤害")
				.setChooseLitener(new MenuSpinner.ChooseListener() {
					
					@Override
					public void callback(List<HashMap<String, Object>> list, int which) {
						accident_type.setText((String) list.get(which).get("name"));
						Log.e("accidenttype", (String) list.get(which).get("name"));
						accident_type.setTextColor(HResource.getColor(R.color.black));
					}
				}).show();
				break;
				
			case R.id.add_pic: // 添加图片
				// Album opens ImgsActivity allowing up to 9 images; camera asks the capture app to
				// write to the fixed temp.jpg under ZTWBFilePath.
				photoDialog = MyChooseDialog.createMyDialog(
						AccidentReportCreateActivity.this)
						.setTextTitle("选择图片").setImage1(false).setImage2(false)
						.setText1("相册").setText2("拍照")
						.setClick1(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								photoDialog.dismiss();
								Intent intent = new Intent(
										AccidentReportCreateActivity.this,
										ImgsActivity.class);
								intent.putExtra("maxNum", 9);
								startActivityForResult(intent, PICTURE);
							}
						}).setClick2(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								photoDialog.dismiss();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								File pFile = new File(ValuesH.ZTWBFilePath);
								final String fName = "temp.jpg";
								if (!pFile.exists()) {
									pFile.mkdirs();
								}
								// Deletes any existing temp.jpg first, so the file read in
								// onActivityResult comes from this capture.
								File[] listFile = pFile.listFiles();
								for (File f : listFile) {
									if (f.getName().equals(fName)) {
										f.delete();
									}
								}
								Uri uri = Uri.fromFile(new File(pFile.getPath(),
										fName));
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								startActivityForResult(intent, CAMERA);
							}
						});
				photoDialog.show();
				break;

			case R.id.submit:
				submit();
				break;

			}
		}
	};
	
	
	
	/**
	 * Receives each loaded bitmap from PhotoUtil and puts it on the thumbnail it was loaded for.
	 */
	private ImgCallBack imgcallback = new ImgCallBack() {
		@Override
		public void resultImgCall(ImageView image, Bitmap bitmap) {
			image.setImageBitmap(bitmap);
		}
	};
	
	/**
	 * Every branch needs RESULT_OK, so cancelled pickers or camera leave the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == ADD) {
			if (data != null) {
				peopleSelect.setResultData(data);
			}
		}
		
		if (resultCode == RESULT_OK && requestCode == PICTURE) {
			if (data != null) {
				ArrayList<String> photoes = data.getExtras().getStringArrayList(
						"files");
				pic_content.setVisibility(View.VISIBLE);
				// Clears the whole upload map, audio entry included, so the new album selection
				// replaces earlier photos rather than adding to them.
				picture.clear();
				pic_content.removeAllViews();
				PhotoUtil util = new PhotoUtil(this);
				for (int i = 0; i < photoes.size(); i++) {
					ImageView img = new ImageView(this);
					img.setImageDrawable(getResources().getDrawable(R.drawable.temp));
					// Thumbnail width is the window width less 50 dp, split nine ways: on a 360 dp
					// wide window that is 310 dp / 9, about 34 dp per thumbnail, each 30 dp tall.
					int containerW = Utils.Dp2Px(Utils
							.Px2Dp(Utils.getWidowWidth(this)) - 50);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerW / 9,
							Utils.Dp2Px(AccidentReportCreateActivity.this, 30.0F));
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					OnPhotoClickListener photoClick = new OnPhotoClickListener(
							photoes.get(i));
					img.setOnClickListener(photoClick);
					img.setOnLongClickListener(photoClick);
					pic_content.addView(img, params);
					util.imgExcute(img, imgcallback, photoes.get(i));
					// Index is the photo's position in the returned selection.
					ImageHolder imgHolder = new ImageHolder(img, i);
					iManager.add(imgHolder);
					picture.put(photoes.get(i), "picture");
				}
			}
		}

		if (resultCode == RESULT_OK && requestCode == CAMERA) {
			// Without mounted external storage the saved photo cannot be read, so the result is
			// ignored after a toast.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "SD卡出现问题", Toast.LENGTH_SHORT).show();
				return;
			}
			File cFile = new File(ValuesH.ZTWBFilePath, "temp.jpg");
			PhotoUtil util = new PhotoUtil(this);
			pic_content.setVisibility(View.VISIBLE);
			// The earlier pictures leave with their thumbnails, so what is sent is what is shown.
			if (pic_content.getChildCount() != 0) {
				pic_content.removeAllViews();
			}
			// Unlike the album branch, only entries valued "picture" are removed, so the audio
			// entry stays in the upload map.
			picture.values().removeAll(java.util.Collections.singleton("picture"));
			ImageView img = new ImageView(this);
			img.setImageDrawable(getResources().getDrawable(R.drawable.temp));
			// Same nine-way split as the album branch but with a 20 dp margin instead of 50 dp.
			int containerW = Utils.Dp2Px(
					AccidentReportCreateActivity.this,
					Utils.Px2Dp(AccidentReportCreateActivity.this, Utils
							.getWidowWidth(this)) - 20);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerW / 9,
					Utils.Dp2Px(AccidentReportCreateActivity.this, 30.0F));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			OnPhotoClickListener photoClick = new OnPhotoClickListener(
					cFile.getPath());
			img.setOnClickListener(photoClick);
			img.setOnLongClickListener(photoClick);
			pic_content.addView(img, params);
			util.imgExcute(img, imgcallback, cFile.getPath());
			ImageHolder imgHolder = new ImageHolder(img, 0);
			iManager.add(imgHolder);
			picture.put(cFile.getPath(), "picture");
		}
	}

	/**
	 * One instance per thumbnail holding that photo's path: a click shows it full size, a long
	 * click asks whether to delete it.
	 */
	public class OnPhotoClickListener implements View.OnClickListener, View.OnLongClickListener {

		private String path;
		MyDialog dialog;
		public OnPhotoClickListener(String path) {
			this.path = path;
		}

		@Override
		public boolean onLongClick(final View v) {
			dialog = MyDialog.createMyDialog(AccidentReportCreateActivity.this)
					.setText("是否删除该图片?")
					.setClickSure(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							// Takes the thumbnail out of the photo strip.
							iManager.remove(v);
							// 同时从待上传的文件中移除
							picture.remove(path);
						}
					})
					.setClickCancel(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
			dialog.show();
			return true;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AccidentReportCreateActivity.this,
					BigPicActivity.class);
			intent.putExtra("url", path);
			// Passed with the local path to BigPicActivity.
			intent.putExtra("state", 1);
			startActivity(intent);
		}
	}
	
	/**
	 * 存储着所有正在展示的图片的索引，在删除图片时使用
	 */
	class ImageManager {
		/**
		 * Holders are only appended; remove finds a holder by comparing its view reference with
		 * the tapped view.
		 */
		ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();
		
		public ImageManager(){
		}
		public void add(ImageHolder imghd) {
			imageHolders.add(imghd);
		}

		/**
		 * 从图片区域删除View
		 * 
		 * @param view
		 */
		public void remove(View view) {
			// Scans every holder, so each one holding the same view instance is matched.
			for (int i = 0; i < imageHolders.size(); i++) {
				int id;
				if (imageHolders.get(i).getView() == view) { // 找到了所要删除的View
					pic_content.removeView(view);
					id = imageHolders.get(i).getId();
					picture.remove(id);
				}
			}
		}

	}

	/**
	 * Pairs a thumbnail view with its index in the selection; camera photos always get 0.
	 */
	class ImageHolder {
		// 图片
		ImageView view;

		// 索引
		int id;

		public ImageHolder(ImageView image, int id) {
			this.view = image;
			this.id = id;
		}

		public ImageView getView() {
			return view;
		}

		public void setView(ImageView view) {
			this.view = view;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	/**
	 * Saves the next casualty key with the rest of the instance state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("casualty_index", casualty_index);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.get("casualty_index");
	}

	/**
	 * The plain Android LocationListener callbacks do nothing; fixes arrive through the
	 * AMapLocation overload below.
	 */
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
		// Only a fix with error code 0 is used; until one arrives latitude and longitude keep
		// their default 0.0 and submit sends those values.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			// 获取位置信息
			address.setText(aMapLocation.getAddress());
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();
		}
	}
	
}
