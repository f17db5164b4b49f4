/*
 * Collects a leave request: a leave type picked from an eight-cell grid, start and end times from
 * a date-time picker, a reason with a live remaining-character count, and optional photos from the
 * album or camera. Pressing apply checks the times and reason, then asks the server for the user's
 * groups and opens a dialog where the group and the superior who reviews the request are chosen.
 * When a group yields exactly one superior, the request is sent at once; otherwise the user picks
 * one and confirms. Submission puts the form state and the "userInfo" shared preferences into a
 * query URL and hands it, with the photo paths, to an upload task; success closes the activity.
 * The network callbacks write into the group and super_name views, which only exist after the
 * group task has built an ApplyDialog, so the group lookup must always come first.
 */
package com.cyleren.hong.holiday.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.holiday.adapter.HolidayGridAdapter;
import com.cyleren.hong.javabean.HolidayGroup;
import com.cyleren.hong.javabean.ReturnHolidayGroup;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.SuperName;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.photo.ImgCallBack;
import com.cyleren.hong.photo.ImgsActivity;
import com.cyleren.hong.photo.PhotoUtil;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.tool.old.UploadMoreFileTask;
import com.cyleren.hong.view.HeadPhotoView;
import com.cyleren.hong.view.MyChooseDialog;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.hong.view.MySpinnerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ApplyHolidayActivity extends HzyFragmentActivity {
	int startX, endX;
	private int typeId;
	private TextView startTime, endTime,tip;
	private EditText description;
	/**
	 * Shown to the user without seconds; mFormatterUpLoad adds seconds for the server's start_time
	 * and end_time values.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat mFormatterUpLoad = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private RelativeLayout starttime_wrap, endtime_wrap ;
	private TextView title_text, apply;
	TextView sure, cancel;
	private ImageView title_left,add;
	private HeadPhotoView photo;// 用户的头像
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout hori_content,root, pic_content;
	/**
	 * Read once when the activity is built; the camera thumbnail width is derived from it.
	 */
	private int windowWidth = ValuesH.WindowWidth;
	private MyProDialog proDialog;
	private GridView gridview;;
	private HolidayGridAdapter adapter;
	private ArrayList<HashMap<String, Object>> data;
	private String groupname, superName,groupid,superNameid;
	private ArrayList<HashMap<String, Object>> group_data,superName_data;
	TextView group,super_name;
	private ScrollView content;
	ApplyDialog dialog;
	private StringAsyncTask taskGroup;
	private UploadMoreFileTask uploadTask;
	Date starttime, endtime;
	final String Tag="ApplyHolidayActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stopLoading();
	}

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.apply_holiday_new, null);
		initTitleBar();
		initView(view);
		return view;
	}

	private void initTitleBar() {
		setTitle("请假条");
	}

	/**
	 * Declared but never assigned; the leave types come from the grid instead.
	 */
	private RelativeLayout bingjia, gongshang, shijia, hunjia, nianjia,
			tiaoxiu, chanjia, qita;
	/**
	 * Builds the grid from getData and wires clicks; both time labels start at the current time as
	 * display only, because starttime and endtime stay null until the picker sets them.
	 */
	private void initView(View v) {
		iManager=new ImageManager();
		gridview = (GridView) v.findViewById(R.id.gridview);
		data=getData();
		adapter = new HolidayGridAdapter(this, data);
		gridview.setAdapter(adapter);
		add = (ImageView) v.findViewById(R.id.add_pic);
		add.setOnClickListener(clickListener);
		pic_content = (LinearLayout) v.findViewById(R.id.pic_content);
		photo = (HeadPhotoView) v.findViewById(R.id.photo);
		photo.setPhoto(Uri.parse(ValuesH.ZTWBFilePath
				+ "/" + Utils.getAcountid(this) + "headphoto.jpg"));
		photo.setCirCleColor(getResources().getColor(R.color.gray_background));
		photo.setCirCleWidth(Utils.Dp2Px(this, 1));
		description = (EditText) v.findViewById(R.id.description);
		startTime = (TextView) v.findViewById(R.id.starttime);
		endTime = (TextView) v.findViewById(R.id.endtime);
		starttime_wrap = (RelativeLayout) v.findViewById(R.id.starttime_wrap);
		endtime_wrap = (RelativeLayout) v.findViewById(R.id.endtime_wrap);
		tip=(TextView) v.findViewById(R.id.tip);
		apply=(TextView) v.findViewById(R.id.apply);
		startTime.setText(mFormatter.format(new Date(System
				.currentTimeMillis())));
		endTime.setText(mFormatter.format(new Date(System.currentTimeMillis())));
		starttime_wrap.setOnClickListener(clickListener);
		endtime_wrap.setOnClickListener(clickListener);
		apply.setOnClickListener(clickListener);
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
				// Shows how many of 200 characters remain, e.g. a 15-character reason displays
				// 185.
				tip.setText(200-s.toString().length()+"");
			}
		});
		proDialog = MyProDialog
				.createMyProDialog(this);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks exactly one cell as checked so the adapter can highlight it; typeId stays
				// 0, the first entry, until a cell is tapped.
				for (int i = 0; i < data.size(); i++) {
					if(i==position){
						data.get(i).put("ischeck", true);
					}else{
						data.get(i).put("ischeck", false);
					}
				}
				typeId=(Integer) data.get(position).get("type");
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Builds eight maps with keys "name", "type" and "ischeck", where type equals the index; it
	 * also assigns the data field, which the grid click handler reads and updates.
	 */
	private ArrayList<HashMap<String, Object>> getData(){
		String[] name={"事假","病假","婚假","调休","年假","产假","工伤","其他"};
		int[] type={0,1,2,3,4,5,6,7};
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0;i<name.length;i++) {
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("name", name[i]);
			dataMap.put("type", type[i]);
			dataMap.put("ischeck", false);
			data.add(dataMap);
		}
		return data;
	}
	/**
	 * Pads hori_content with an empty view at each end, windowWidth/2 minus 40dp wide, and makes
	 * the scroll view snap to 60dp slots, storing the slot index as typeId.
	 */
	@SuppressLint("NewApi")
	private void initHorizontalScrollView() {
		windowWidth = ValuesH.WindowWidth;
		View view1 = new View(this);
		View view2 = new View(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				windowWidth / 2 - Utils.Dp2Px(this, 30)
						- Utils.Dp2Px(this, 10), Utils.Dp2Px(this, 30));
		hori_content.addView(view1, 0, params);
		hori_content.addView(view2, params);
		mHorizontalScrollView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewParent parent = v.getParent();
					// Keeps the parent from taking over the gesture so horizontal drags stay with
					// this scroll view.
					parent.requestDisallowInterceptTouchEvent(true);
					startX = (int) event.getX();
					break;

				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getX();
					int dx = moveX - startX;
					// Scrolls relative to the last snapped position endX, so a 50px drag to the
					// right from endX 240 scrolls to 190.
					mHorizontalScrollView.scrollTo(endX - dx, 0);
					break;

				case MotionEvent.ACTION_UP:
					// Snaps to the nearest slot and remembers its pixel offset in endX as the base
					// for the next drag.
					typeId=getScrollPosition(mHorizontalScrollView.getScrollX());
					endX = (typeId)
							* Utils.Dp2Px(ApplyHolidayActivity.this, 60);
					mHorizontalScrollView.smoothScrollTo(endX, 0);
				}

				return true;
			}
		});
	}
	
    /**
     * 获取部门
     */
	private void getConnect(){
		// Starts a new group request unless one is already running, so repeated taps do not stack
		// requests.
		if (taskGroup == null || taskGroup.getStatus() != AsyncTask.Status.RUNNING) {
			taskGroup = getTaskGroup();
			taskGroup.execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/"
							+ "Group/getOneStaffGroupsAndXuniGroups",
					"accountid="
							+ getSharedPreferences("userInfo",
									MODE_PRIVATE).getString("accountid",
									""));
		}
	}
	
    /**
     * 获取上级
     */
	private void getSuperName(String groupid){
		// Progress text is shown before the request; every branch of the superior callback
		// dismisses it or hands over to getApplyConnect, which re-shows it.
		proDialog.setText("正在获取上级信息").show();
		if (getTaskSuperName().getStatus() != AsyncTask.Status.RUNNING) {

			getTaskSuperName().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/"
							+ "person/getSuperiorsInOneGroup",
					"accountid="
							+ getSharedPreferences("userInfo",
									MODE_PRIVATE).getString("accountid",
									"")+"&group_id="+groupid);
		}
	}
	/**
	 * Does nothing until the group task has filled group_data; choosing an item stores the group,
	 * closes the popup, restores full window alpha and starts the superior lookup for that group.
	 */
	private void showPopWindowForGroup(View view){
		if(group_data!=null){
			final MySpinnerView spinnerView=new MySpinnerView(view, this, group_data, view.getWidth(), 200,R.drawable.loli_spinner_blue,R.color.white);
			spinnerView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					groupid=(String) group_data.get(position).get("id");
					groupname=(String) group_data.get(position).get("name");
					group.setText(groupname);
					spinnerView.getPopupWindow().dismiss();
					spinnerView.setWindowAlpha(1f);
					getSuperName(groupid);
				}
			});
		}
	}
	/**
	 * Does nothing until the superior task has filled superName_data with more than one superior;
	 * the chosen id and name are what getApplyConnect sends as check_id.
	 */
	private void showPopWindowForSuperName(View view){
		if(superName_data!=null){
			final MySpinnerView superNameSpinnerView=new MySpinnerView(view, this, superName_data, view.getWidth(), 200,R.drawable.loli_spinner_blue,R.color.white);
			superNameSpinnerView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					superNameid=(String) superName_data.get(position).get("id");
					superName=(String) superName_data.get(position).get("name");
					superNameSpinnerView.getPopupWindow().dismiss();
					superNameSpinnerView.setWindowAlpha(1f);
					super_name.setText(superName);
				}
			});
		}
	}
	MyChooseDialog photoDialog;
	private void takePhoto() {
		photoDialog = MyChooseDialog.createMyDialog(this)
				.setTextTitle("选择图片").setImage1(false).setImage2(false)
				.setText1("相册").setText2("拍照")
				.setClick1(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						photoDialog.dismiss();
						Intent intentAlbum = new Intent(
								ApplyHolidayActivity.this,
								ImgsActivity.class);
						ApplyHolidayActivity.this.startActivityForResult(
								intentAlbum, PICTURE);

					}
				}).setClick2(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						photoDialog.dismiss();
						Intent cameraInent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to a fixed temp.jpg under ZTWBFilePath, which the
						// CAMERA branch of onActivityResult reads back from the same path.
						String path = ValuesH.ZTWBFilePath;
						File path2 = new File(path);
						String name = "temp.jpg";
						if (!path2.exists()) {
							path2.mkdirs();
						}
						// Removes any earlier temp.jpg so the file read after capture is the one
						// just taken.
						for (File ff : path2.listFiles()) {
							if (ff.getName().equals(name)) {
								ff.delete();
							}
						}
						Uri imageUri = Uri
								.fromFile(new File(path2.getPath(), name));
						cameraInent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(cameraInent, CAMERA);
					}
				});
		photoDialog.show();
	}
	/**
	 * Shared by the activity's views and by ApplyDialog's group, super_name, sure and cancel
	 * views, and dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_pic:
				takePhoto();
				break;
			case R.id.photo:
				takePhoto();
				break;
			case R.id.title_left:
				finish();
				break;
			case R.id.apply:
				apply();
				break;
			case R.id.starttime_wrap:
				picTime(0);
				break;
			case R.id.endtime_wrap:
				picTime(1);
				break;
			case R.id.cancel:
				dialog.dismiss();
				break;
			case R.id.sure:
				getApplyConnect();
				break;
			case R.id.group:
				showPopWindowForGroup(v);
				break;
			case R.id.super_name:
				showPopWindowForSuperName(v);
				break;
			}
		}

	};
	/**
	 * A witch of 0 sets the start time, any other value the end time; the picker always opens at
	 * the current moment, and the chosen Date feeds both the label and the upload.
	 */
	private void picTime( final int witch){
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
        .setListener(new SlideDateTimeListener() {
			@Override
			public void onDateTimeSet(Date date) {
				if(witch==0){
					starttime=date;
					startTime.setText(mFormatter.format(date));
				}else{
					endtime=date;
					endTime.setText(mFormatter.format(date));
				}
			}
		})
        .setInitialDate(new Date())
        .build()
        .show();
	}
	/**
	 * Each call returns a new task; a result of "fail" means the request failed, anything else is
	 * parsed as a JSON array of SuperName.
	 */
	private StringAsyncTask getTaskSuperName() {
        StringAsyncTask taskSuperName = new StringAsyncTask() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.equals("fail")) {
                    ArrayList<SuperName> ret = (ArrayList<SuperName>) JSON
                            .parseArray(result,
                                    SuperName.class);
                    
                    // No superior: the message goes into the group label, super_name is hidden and
                    // superName is cleared, so getApplyConnect will refuse to submit.
                    if (ret.size() == 0) {
                        group.setText("未找到上级");
                        superName=null;
                        superNameid=null;
                        proDialog.dismiss();
                        super_name.setVisibility(View.INVISIBLE);
                    } else if (ret.size() == 1) {
                        super_name.setText(ret.get(0).getName());
                        superName=ret.get(0).getName();
                        superNameid=ret.get(0).getId();
                        getApplyConnect();
                    }else{ 
                    	// Several superiors: their names and ids fill superName_data for the
                    	// popup, and super_name is made visible so the user can open it.
                    	superName_data = new ArrayList<HashMap<String, Object>>();
                    	for (int i = 0; i < ret.size(); i++) {
                    		HashMap<String, Object> item = new HashMap<String, Object>();
                    		item.put("name", ret.get(i).getName());
                    		item.put("id", ret.get(i).getId());
                    		superName_data.add(item);
                    	}
                    	super_name.setVisibility(View.VISIBLE);
                    	proDialog.dismiss();
                    }
                    
                   
                } else {
                	proDialog.dismiss();
                    Toast.makeText(ApplyHolidayActivity.this, "网络连接失败",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
        return taskSuperName;
    }

	/**
	 * Parses the reply as a ReturnHolidayGroup and builds a new ApplyDialog, which reassigns
	 * group, super_name, sure and cancel before any branch writes to them.
	 */
	private StringAsyncTask getTaskGroup() {
        StringAsyncTask taskSuperName = new StringAsyncTask() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                proDialog.dismiss();
                if (!result.equals("fail")) {
                	ReturnHolidayGroup ret = JSON.parseObject(result,
                            ReturnHolidayGroup.class);
                	group_data = new ArrayList<HashMap<String, Object>>();
                    dialog=new ApplyDialog(ApplyHolidayActivity.this);
                    // With no groups the dialog is created but not shown, so the user only sees
                    // the message in its label.
                    if (ret.getList().size() == 0) {
                        group.setText("未找到所属部门");
                        
                    }else{ 
	                    // One group is chosen automatically and its superior lookup starts while
	                    // the dialog opens; with several, group_data is filled for the popup and
	                    // the user picks one.
	                    if(ret.getList().size()==1){
		                	Log.d(Tag, "result1=="+result);
		                  	group.setText(ret.getList().get(0).getGroupname());
		                  	groupid=ret.getList().get(0).getGroupid();
                            groupname=ret.getList().get(0).getGroupname();
		                  	getSuperName(groupid);
		                  	proDialog.dismiss();
		                  	dialog.show();
		                }else{
		                	Log.d(Tag, "result2=="+result);
		                	for (int i = 0; i < ret.getList().size(); i++) {
		                		HashMap<String, Object> item = new HashMap<String, Object>();
		                		item.put("name", ret.getList().get(i).getGroupname());
		                		item.put("id", ret.getList().get(i).getGroupid());
		                		group_data.add(item);
		                	}
		                	dialog.show();
		                }
                    }
                } else {
                    Toast.makeText(ApplyHolidayActivity.this, "网络连接失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        return taskSuperName;
    }
	private void apply(){
		// The start must be later than now and earlier than the end; both stay null until picked,
		// so the initial labels alone never pass.
		if (starttime == null || endtime == null || starttime.getTime()>=endtime.getTime() || starttime.getTime()<=System.currentTimeMillis()) {
			Toast.makeText(this, "请选择合理的请假时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(description.getText().toString())) {
			Toast.makeText(this, "请输入请假理由", Toast.LENGTH_SHORT).show();
			return;
		}
		proDialog.setText("正在获取部门").show();
		getConnect();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Runs from the dialog's confirm button or directly from the superior callback when there is
	 * only one superior; either way the dialog is closed first.
	 */
	private void getApplyConnect() {
		dialog.dismiss();
		Log.d(Tag, "审核人="+superName);
		if(superName==null){
			Toast.makeText(this, "请选择一位审核人", Toast.LENGTH_SHORT).show();
			return;
		}
		// Rejects this placeholder text as a superior name.
		if (superName.equals("请选择上级")) {
			Toast.makeText(this, "未选择上级", Toast.LENGTH_SHORT).show();
			return;
		}
		proDialog.setText("正在提交申请……").show();
		String accountid=getSharedPreferences(
				"userInfo", MODE_PRIVATE).getString(
				"accountid", "");
		try {
			// Skips submitting while an upload is still running, so repeated confirms send the
			// request only once.
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				uploadTask = getUploadMoreFileTask();
				// The name, reason and both times are URL-encoded as UTF-8; accountid fills both
				// accountid and staff_id, comp_id falls back to -1 when not stored, and the photo
				// paths in photoes at this moment go to the task.
				uploadTask.execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/"
								+ "vacation/addVacation?accountid="
								+ accountid
								+ "&name="
								+ URLEncoder
										.encode(getSharedPreferences("userInfo",
												MODE_PRIVATE).getString("name",
												""), "UTF-8")
								+ "&staff_id="
								+ accountid
								+ "&group_id="
								+ groupid
								+ "&comp_id="
								+ getSharedPreferences("userInfo", MODE_PRIVATE)
										.getInt("companyid", -1)
								+ "&check_id="
								+ superNameid
								+ "&type="
								+ typeId
								+ "&content="
								+ URLEncoder.encode(description.getText()
										.toString(), "UTF-8")
								+ "&content_type="
								+ 0
								+ "&start_time="
								+ URLEncoder.encode(
										mFormatterUpLoad.format(starttime),
										"UTF-8")
								+ "&end_time="
								+ URLEncoder.encode(
										mFormatterUpLoad.format(endtime), "UTF-8"),
						"picture");
			}
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			e1.printStackTrace();
		}
	}
	/**
	 * Request codes that onActivityResult uses to tell camera results from album results.
	 */
	public static final int CAMERA = 100;
	public static final int PICTURE = 200;
	public static final int RADIO = 2;
	/** 选择图片的路径 **/
	ArrayList<String> photoes;
	@Override
	protected void onActivityResult(int requstCode, int resultCode, Intent intent) {
		super.onActivityResult(requstCode, resultCode, intent);
		// An album result replaces all current thumbnails with the returned "files" paths, each
		// shown 80dp square with 5dp side margins and tagged with its index.
		if (requstCode == PICTURE && resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				photoes = intent.getExtras().getStringArrayList("files");
				pic_content.setVisibility(View.VISIBLE);
				pic_content.removeAllViews();
				PhotoUtil util=new PhotoUtil(this);
				for (int i = 0; i < photoes.size(); i++) {
					ImageView pic = new ImageView(this);
					int width = Utils.Dp2Px(this,
							Utils.Px2Dp(this, windowWidth) - 30);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							Utils.Dp2Px(this, 80), Utils.Dp2Px(this, 80));
					params.setMargins(Utils.Dp2Px(this, 5), 0,
							Utils.Dp2Px(this, 5), 0);
					pic.setScaleType(ScaleType.FIT_XY);
					OnPhotoClickListener onPhotoClickListener=new OnPhotoClickListener(photoes.get(i));
					pic.setOnClickListener(onPhotoClickListener);
					pic.setOnLongClickListener(onPhotoClickListener);
					pic_content.addView(pic, params);
					Log.e(Tag, "photoPath:"+photoes.get(i));
					util.imgExcute(pic, imgcallback, photoes.get(i));
					ImageHolder holder=new ImageHolder(pic, i);
					iManager.add(holder);
				}
			}
		}

		// The camera branch needs mounted external storage because the photo was written to
		// temp.jpg under ZTWBFilePath.
		if (requstCode == CAMERA && resultCode == Activity.RESULT_OK) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "SD卡出现问题", Toast.LENGTH_SHORT).show();
			} else {
				File file = new File(ValuesH.ZTWBFilePath, "temp.jpg");
				PhotoUtil util=new PhotoUtil(this);
				pic_content.setVisibility(View.VISIBLE);
				if(pic_content.getChildCount()!=0){
					pic_content.removeAllViews();
				}
				ImageView pic = new ImageView(this);
				// Thumbnail width is a third of the window width less 50dp: a 360dp window gives
				// 310dp, about 103dp per thumbnail.
				int width = Utils.Dp2Px(this,
						Utils.Px2Dp(this, windowWidth) - 50);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width / 3, Utils.Dp2Px(this, 80));
				params.setMargins(Utils.Dp2Px(this, 5), 0,
						Utils.Dp2Px(this, 5), 0);
				pic.setScaleType(ScaleType.FIT_XY);
				OnPhotoClickListener onPhotoClickListener=new OnPhotoClickListener(file.getPath());
				pic.setOnClickListener(onPhotoClickListener);
				pic.setOnLongClickListener(onPhotoClickListener);
				pic_content.addView(pic, params);
				util.imgExcute(pic, imgcallback, file.getPath());
				ImageHolder holder=new ImageHolder(pic, 0);
				iManager.add(holder);
				// A camera shot replaces any album selection, so only temp.jpg will be uploaded.
				photoes=new ArrayList<String>();
				photoes.add(file.getPath());
			}
		}
	}
	/**
	 * Bound to one photo path: a tap opens it full-size in BigPicActivity, and a long press asks
	 * before removing it.
	 */
	public class OnPhotoClickListener implements OnClickListener,OnLongClickListener{
		private String path;
		MyDialog dialog;
		public OnPhotoClickListener(String path){
			this.path=path;
		}
		@Override
		public boolean onLongClick(final View v) {
			dialog=MyDialog.createMyDialog(ApplyHolidayActivity.this).setText("是否删除该图片?").setClickSure(new OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					Log.e(Tag, v.getId()+"");
					dialog.dismiss();
					// Removes the thumbnail and drops its path from photoes, so a later submission
					// no longer includes that file.
					iManager.remove(v);
					photoes.remove(path);
				}
			}).setClickCancel(new OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return true;
		}
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(ApplyHolidayActivity.this,
					BigPicActivity.class);
			i.putExtra("url", this.path);
			i.putExtra("state", 1);
			startActivity(i);
		}
		
	}
	private ImgCallBack imgcallback = new ImgCallBack() {

		@Override
		public void resultImgCall(ImageView iv, Bitmap bitmap) {
			iv.setImageBitmap(bitmap);
		}
	};
	class ImageHolder {
		ImageView view;
		int id;
		public ImageHolder(ImageView view, int id) {
			this.view = view;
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
	
	ImageManager iManager;
	/**
	 * Tracks the thumbnails added in onActivityResult; remove takes a matching view out of
	 * pic_content, while its holder stays in the list.
	 */
	class ImageManager {

		ArrayList<ImageHolder> imageHolders=new ArrayList<ImageHolder>();

		public ImageManager() {
		}

		public void add(ImageHolder imghd) {
			imageHolders.add(imghd);

		}

		public void remove(View view) {
			for(int i=0;i<imageHolders.size();i++){
				if(imageHolders.get(i).getView()==view){
					pic_content.removeView(view);
				}
			}
		}

	}
	/**
	 * A reply other than "fail" is parsed as a ReturnResult, and only a result of "1" counts as
	 * success and closes the activity; every branch dismisses the progress dialog.
	 */
	private UploadMoreFileTask getUploadMoreFileTask() {
        UploadMoreFileTask taskSuperName = new UploadMoreFileTask(
                photoes) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.equals("fail")) {
                    ReturnResult ret = JSON.parseObject(result,
                            ReturnResult.class);
                   
                	if(ret.getResult().equals("1")){
	                    proDialog.dismiss();
	                    Toast.makeText(ApplyHolidayActivity.this, "假条上传成功",
	                            Toast.LENGTH_SHORT).show();
	                    finish();
                	}else{
                		proDialog.dismiss();
	                    Toast.makeText(ApplyHolidayActivity.this, "假条上传失败",
	                            Toast.LENGTH_SHORT).show();
                	}
                } else {
                	proDialog.dismiss();
                    Toast.makeText(ApplyHolidayActivity.this, "网络连接失败",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
        return taskSuperName;
    }

	/**
	 * Loads the group and superior chooser layout and assigns its views to the activity's fields,
	 * so each new instance replaces the views the network callbacks update.
	 */
	public class ApplyDialog extends Dialog {
		Context context;

		public ApplyDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			init(context);
		}

		public ApplyDialog(Context context) {
			super(context, R.style.dialog_tran);
			this.context = context;
			init(context);
		}

		private void init(Context context) {
			setContentView(R.layout.popup_choose_group_super);
			group = (TextView) findViewById(R.id.group);
			super_name = (TextView) findViewById(R.id.super_name);
			group.setOnClickListener(clickListener);
			super_name.setOnClickListener(clickListener);
			sure = (TextView) findViewById(R.id.sure);
			cancel = (TextView) findViewById(R.id.cancel);
			sure.setOnClickListener(clickListener);
			cancel.setOnClickListener(clickListener);
		}
	}
	// 将x坐标转换为选中的状态
	private int getScrollPosition(int deltX) {
		// Rounds a scroll offset to the nearest 60dp slot: 95dp gives (95 + 30) / 60 = 2.
		return (Utils.Px2Dp(this, deltX) + 30) / 60;
	}
}
