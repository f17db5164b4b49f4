/*
 * Drives the home screen's top section, which holds a company-name header, a head photo, a banner
 * carousel fed by a web service and a draggable grid of feature tiles that each open a screen. The
 * lifecycle order matters: onAttach stores the activity, onCreate sets up the image loader,
 * onCreateView inflates the layout and reads the login flag, and onActivityCreated binds the
 * views, requests banners and loads tiles from the database. onStart reads the login flag again
 * and refreshes the company name and head photo from the "userInfo" preferences. Switching company
 * chains two requests that share mTask and asyncTaskId: first the company list for the saved
 * mobile number, then the chosen account's profile, which is saved and shown again.
 */
package com.cyleren.hong.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.cyleren.MoreItemActivity;
import com.example.cyleren.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cyleren.hong.accident.AccidentReportActivity;
import com.cyleren.hong.application.AppCache;
import com.cyleren.hong.application.ZTApplication;
import com.cyleren.hong.dao.UserPwdManager;
import com.cyleren.hong.holiday.activity.HolidayActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.infomation.InfoListActivity;
import com.cyleren.hong.javabean.ADInfo;
import com.cyleren.hong.javabean.CompanyLogin;
import com.cyleren.hong.javabean.ContactsItem;
import com.cyleren.hong.javabean.ReturnLogin;
import com.cyleren.hong.javabean.ReturnUserInfo;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.javabean.TopItemManage;
import com.cyleren.hong.javabean.UserInfo;
import com.cyleren.hong.javabean.UserPwdBean;
import com.cyleren.hong.main.activity.UrlActivity;
import com.cyleren.hong.main.adapter.TopGridItemAdapter;
import com.cyleren.hong.main.fragment.CycleViewPager;
import com.cyleren.hong.mytask.activity.TaskMainActivity;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.news.NewsIndexActivity;
import com.cyleren.hong.personality.AppFeedBackActivity;
import com.cyleren.hong.securityscene.SecuritySceneActivity;
import com.cyleren.hong.tool.ImageDownLoadTask;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.tool.ViewFactory;
import com.cyleren.hong.view.ChooseDialog;
import com.cyleren.hong.view.DragGrid;
import com.cyleren.hong.view.HeadPhotoView;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.zhu.checkingIn.CheckingInOutActivity1;
import com.cyleren.zhu.huiyi.HuiyiShouyeActivity;
import com.cyleren.zhu.punchCard.PunchCardActivity1;
import com.cyleren.zhu.questionaire.PickQuestionaireActivity;
import com.cyleren.zhu.salarySheet.SalarySheetActivity;
import com.cyleren.zhu.schedule.ScheduleCalendarActivity;
import com.cyleren.zhu.securitytExamination.ExaminationActivity;
import com.cyleren.zhu.view.LoginSampleHelper;
import com.cyleren.zhu.view.NotificationInitSampleHelper;
import com.cyleren.zhu.view.UserProfileSampleHelper;
import com.cyleren.zhu.xiashu.UnderstrapperActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * <b>功能描述</b>：首页头部的Fragment<br>
 * <b>功能模块</b>：首页<br>
 */
public class TopFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private static final String TAG = TopFragment.class.getSimpleName();

	/**
	 * Request code for the "more" screen opened by tile 21; onActivityResult matches the literal
	 * 1000, so the two values must stay equal.
	 */
	private int REQUESTCODESTRING = 1000;
	
	// `GridView`的为`TopGridItem`的`adapter`
	private TopGridItemAdapter mGridItemAdapter;

	/**
	 * Holds the single fragment object that getInstance hands out, so list fields such as
	 * imageUrls keep their contents when the view is rebuilt.
	 */
	private static TopFragment instance;

	// 这是手动滑动的`viewpager`
	private CycleViewPager mViewPager;

	/**
	 * Header area that starts a company switch when tapped by a logged-in user.
	 */
	private LinearLayout exchangeView;

	/**
	 * Shows the company name written by setLDGX.
	 */
	private TextView companyView;

	/**
	 * Head photo; tapping it while logged in asks MainActivity to shift its layout and hides the
	 * photo until setHeadViewVisible is called.
	 */
	private HeadPhotoView headPhotoView;

	/** 第一个的子项是头部`viewpager`，第二个是底部index */
	private LinearLayout circleView;

	/**
	 * Loading dialog shown by changeCompany; the company-list branch of getTask dismisses it.
	 */
	private MyProDialog myProDialog;
	/**
	 * Host activity captured in onAttach; almost every method reads preferences through it, so
	 * none of them may run before attach.
	 */
	private Activity mActivity;
	/** `viewpager`的父布局 */
	private LinearLayout viewPagerLayout;

	private DragGrid gridView;
	/**
	 * Login flag from the "config" preferences, read in onCreateView and again in onStart; it
	 * gates tile 1 and every header click.
	 */
	boolean isLogin;
	
	/**
	 * Database-backed store of grid tiles, taken from the application's SQL helper in
	 * onCreateView.
	 */
	private TopItemManage itemManage;
	/** 首页显示的TopGridItem */
	private List<TopGridItem> userItem;
	/**
	 * IM login helper singleton, used by logout to reach the IM login service.
	 */
	private LoginSampleHelper loginHelper;
	/** 判断当前的异步获取数据类型 */
	private int asyncTaskId;
	/** 当前的异步获取数据任务 */
	private StringAsyncTask mTask;
	/**
	 * Looks up saved passwords by mobile number and company id; a company switch needs a non-empty
	 * match.
	 */
	private UserPwdManager userPwdmanager;

	// 以下是循环滚动widget的类型
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	// 图片路径
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * Banner image views built by setimageView; they are handed to the pager and then cleared
	 * after each banner load.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	/**
	 * Runs before onCreate, so mActivity is set before onCreate and onCreateView use it.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Creates the fragment on first call and afterwards returns that same object.
	 */
	public static TopFragment getInstance() {
		if (instance == null) {
			instance = new TopFragment();
		}
		return instance;
	}

	/**
	 * userPwdmanager needs the activity from onAttach, and configImageLoader has to run before
	 * CallImagesAPI creates banner views that display through the global ImageLoader.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginHelper = LoginSampleHelper.getInstance();
		userPwdmanager = new UserPwdManager(mActivity);
		configImageLoader();
	}

	/**
	 * Builds the root view, obtains the tile store and loading dialog, and reads the login flag,
	 * which defaults to false when the key is absent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// The root is inflated with no parent, and the returned view is what getView yields later
		// in initUI.
		view = LayoutInflater.from(mActivity).inflate(
				R.layout.topfragment_layout, null);
		itemManage = TopItemManage.getItemManage(ZTApplication
			.getApp().getSQLHelper());
		myProDialog = MyProDialog.createMyProDialog(mActivity).setText(
				"正在加载中 ……");

		// 查看是否登录
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		isLogin = sharedPreferences.getBoolean("isLogin", false);

		 // Drops URLs left from an earlier view of the reused instance, so a new banner load does
		 // not add to old entries.
		 if (imageUrls != null) {
			 imageUrls.clear();
		 }

		return view;
	}

	/**
	 * initUI must come first, because it resolves headPhotoView, gridView and exchangeView through
	 * getView(), which exists only after onCreateView; CallImagesAPI then starts the asynchronous
	 * banner request.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initUI();
		CallImagesAPI();
		userItem = itemManage.getUserItem();
		headPhotoView.setVisibility(View.VISIBLE);
		headPhotoView.setOnClickListener(this);
		// The grid and its adapter both get the same "0" mode string, so their delete/add state
		// matches.
		gridView.setDeleteAndAdd("0");
		mGridItemAdapter = new TopGridItemAdapter(getActivity(), userItem);
		mGridItemAdapter.setDeleteAndAdd("0");
		gridView.setAdapter(mGridItemAdapter);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(this);
		exchangeView.setOnClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Finds the header, grid and banner containers; the new CycleViewPager is attached to the
	 * banner container only after banners arrive in CallImagesAPI.
	 */
	private void initUI() {
		gridView = (DragGrid) getView().findViewById(R.id.gv_item_list_gridview);
		companyView = (TextView) getView().findViewById(
				R.id.tv_company_name_textview);
		exchangeView = (LinearLayout) getView().findViewById(
				R.id.ll_topbar_title_right_linearlayout);
		headPhotoView = (HeadPhotoView) getView().findViewById(R.id.hpv_head_photo_headphotoview);
		viewPagerLayout = (LinearLayout) getView().findViewById(
				R.id.ll_viewpager_linearlayout);
		circleView = (LinearLayout) getView().findViewById(
				R.id.ll_advertisement_introduce_linearlayout);
		mViewPager = new CycleViewPager();
	}

	/**
	 * Puts pushNum on tile 9 only when tile 8 is also shown, pushNum is positive and the adapter
	 * exists; for example pushNum 3 with tiles 8 and 9 present gives tile 9 a count of 3, while
	 * pushNum 0 leaves its earlier count unchanged.
	 */
	public void setUnReadNum(int pushNum) {
		boolean ischeckStaff = false;
		if(userItem!=null){
			for(TopGridItem item:userItem){
				if(item.getGridId()==8){
					ischeckStaff=true;
				}
			}
		}
		if(mGridItemAdapter!=null&&pushNum>0&&ischeckStaff){
			for(int i=0;i<userItem.size();i++){
				if(userItem.get(i).getGridId()==9){
					Log.d(TAG, "name = "+userItem.get(i).getGridName());
					userItem.get(i).setPushNum(pushNum);
				}
			}
			mGridItemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Writes num, zero included, onto every tile with id 11; it relies on mGridItemAdapter being
	 * set whenever userItem is, since onActivityCreated assigns both.
	 */
	public void setCheckNum(int num) {
		if(userItem!=null){
			for(int i=0;i<userItem.size();i++){
				if(userItem.get(i).getGridId()==11){
					userItem.get(i).setPushNum(num);
				}
			}
			mGridItemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the login flag again, because it may have changed while another screen was in front,
	 * then refreshes the header.
	 */
	@Override
	public void onStart() {
		super.onStart();
		isLogin = mActivity.getSharedPreferences("config",
				Context.MODE_PRIVATE).getBoolean("isLogin", false);
		setLDGX();
		showPicture();
	}

	/**
	 * Shows the saved company name when logged in; the built-in default name is shown when logged
	 * out or when the key is missing.
	 */
	private void setLDGX(){
		if (isLogin) {
			companyView
					.setText(mActivity.getSharedPreferences("userInfo",
							Context.MODE_PRIVATE).getString("companyname",
							"智慧人力"));
		} else {
			companyView.setText("智慧人力");
		}
	}
	
	private void showPicture() {
		String url = mActivity.getSharedPreferences("userInfo", 0).getString(
				"icon", "");
		if(url.equals("")){
			setHeadPhoto(R.drawable.ex_img);
		}else{
			if(url.substring(0, 5).equals("http:")){
				getImageTask().execute(url,"user");
			}else{
				setHeadPhoto(url);
			}
		}
	}

	/**
	 * An empty string is ignored, so the current photo stays.
	 */
	private void setHeadPhoto(String url) {
		if(!url.equals("")){
			headPhotoView.setPhoto(Uri.parse(url));
		}
	}

	private void setHeadPhoto(int id) {
		headPhotoView.setPhoto(id);
	}

	private void setHeadPhoto(Bitmap bm) {
		headPhotoView.setPhotoBitmap(bm);
	}

	/**
	 * After a download, the bitmap is saved as a quality-100 JPEG named after the account id plus
	 * "headphoto.jpg" under ValuesH.ZTWBFilePath. Its path is then written to "icon", so the next
	 * showPicture loads the file instead of downloading again. A null bitmap leaves everything
	 * unchanged.
	 */
	private ImageDownLoadTask getImageTask() {
		ImageDownLoadTask task = new ImageDownLoadTask() {

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					String fileName = mActivity.getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE).getString(
							"accountid", "")
							+ "headphoto.jpg";
					String filePath = ValuesH.ZTWBFilePath + "/" + fileName;
					FileOutputStream b = null;
					try {
						// If the file cannot be opened, the bitmap is still shown but "icon" keeps
						// its URL, so the next start downloads it again.
						b = new FileOutputStream(filePath);
						result.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						setHeadPhoto(result);
						return;
					} finally {
						// The finally block also runs on the early return above, so an opened
						// stream is flushed and closed on every path.
						if (b != null) {
							try {
								b.flush();
								b.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					mActivity.getSharedPreferences("userInfo",
							Context.MODE_PRIVATE).edit()
							.putString("icon", filePath).commit();
					setHeadPhoto(result);
				}
			}

		};
		return task;
	}

	/**
	 * Clears the grid's delete/add marks before acting, then opens a screen chosen by the tile's
	 * grid id. Among the tiles, only id 1 checks the login flag, and unknown ids do nothing.
	 */
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		mGridItemAdapter.setClearDeleteAndAddMark();
		TopGridItem item = (TopGridItem) mGridItemAdapter
				.getItem(position);
		switch (item.getGridId()) {
		case 1:// 考勤
			if (isLogin) {
				startActivity(new Intent(getActivity(),
						CheckingInOutActivity1.class));
			} else {
				Toast.makeText(mActivity, "请先登入！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:// 打卡
			startActivity(new Intent(getActivity(),
					PunchCardActivity1.class));
			
			break;
		case 3:// 工资单
			startActivity(new Intent(getActivity(),
					SalarySheetActivity.class));

			break;
		case 4:// 资讯信息
			startActivity(new Intent(getActivity(),
					InfoListActivity.class));

			break;
		case 5:// 我的任务
			TaskMainActivity.start(mActivity);
			break;
		case 6:// 日程
			startActivity(new Intent(getActivity(),
					ScheduleCalendarActivity.class));
			break;
		case 7:// 我的假期
			startActivity(new Intent(getActivity(), HolidayActivity.class));
			break;
		case 8:// 我的下属
			startActivity(new Intent(getActivity(),
					UnderstrapperActivity.class));
			break;
		case 9:// 信息
			// Sets "type" in the "track" preferences to 0 before opening the IM conversation
			// screen.
			getActivity().getSharedPreferences("track",Context.MODE_PRIVATE).edit().putInt("type", 0).commit();
			YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
			// 以下两句为使用基本控件方式启动聊天界面的代码
			Intent intent = mIMKit.getConversationActivityIntent();
			startActivity(intent);
			break;
		case 10:// 政策法规
			Intent intent3 = new Intent(getActivity(), NewsIndexActivity.class);
			// NewsIndexActivity gets a section code in "type" (1 to 4 across tiles 17, 18, 19 and
			// 10) and the title in "name".
			intent3.putExtra("type", 4);
			intent3.putExtra("name","政策法规");
			startActivity(intent3);
			break;
		case 11:// 假期审批
			startActivity(new Intent(getActivity(),
					HolidayCheckActivity.class));

			break;
		case 12:// 调查问卷
			startActivity(new Intent(getActivity(),
					PickQuestionaireActivity.class));

			break;
		case 13:// 会议
			startActivity(new Intent(getActivity(),
					HuiyiShouyeActivity.class));

			break;
		case 14:// 安全培训考试
			startActivity(new Intent(getActivity(), ExaminationActivity.class));

			break;
		case 15:// 安全情景
			startActivity(new Intent(getActivity(),
					SecuritySceneActivity.class));

			break;
		case 16:// 事故上报
			startActivity(new Intent(getActivity(), AccidentReportActivity.class));
			break;
		case 17:// 工会之家
			Intent intent1 = new Intent(getActivity(), NewsIndexActivity.class);
			intent1.putExtra("type", 1);
			intent1.putExtra("name","工会之家");
			startActivity(intent1);
			break;
		case 18:// 党建家园
			Intent intent2 = new Intent(getActivity(), NewsIndexActivity.class);
			intent2.putExtra("type", 2);
			intent2.putExtra("name","党建家园");
			startActivity(intent2);
			break;
		case 19:// 员工福利
			Intent intent4 = new Intent(getActivity(), NewsIndexActivity.class);
			intent4.putExtra("type", 3);
			intent4.putExtra("name","员工福利");
			startActivity(intent4);
			break;
		case 20:// 反馈
			startActivity(new Intent(getActivity(),
					AppFeedBackActivity.class));
			break;
		case 21:
			Intent moreIntent = new Intent();
			moreIntent.setClass(mActivity, MoreItemActivity.class);
			// Opened for a result, so onActivityResult can rebuild the grid when the user adds
			// tiles there.
			startActivityForResult(moreIntent, REQUESTCODESTRING);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles only RESULT_OK for request 1000. The grid is reloaded when the adapter shows fewer
	 * tiles than the total minus "adapterCount"; for example, with 21 items in total, adapterCount
	 * 5 and 14 shown, 14 < 16 triggers a reload. The reload moves tile 21 to the end and rewrites
	 * "gridtable". A missing extra (-1) returns before super is called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				int deleteCount = data.getIntExtra("adapterCount", -1);
            	if (deleteCount != -1) {
					if (mGridItemAdapter.getCount() < TopItemManage
							.getItems().length - deleteCount) {
						// 原本adapter中的数量少于原有`appliction`的数量时才需要更新
						userItem = itemManage.getUserItem();

						// 这里就将`index`位置的`GridId`等于21的元素移动到底部
						TopGridItem moreItem = new TopGridItem();
						// Copies tile 21's fields into moreItem and removes it from its place, so
						// the add below puts it last.
						for (int i = 0; i < userItem.size(); i++) {
							if (userItem.get(i).getGridId() == 21) {
								moreItem.setGridId(userItem.get(i).getGridId());
								moreItem.setGridName(userItem.get(i)
										.getGridName());
								moreItem.setGridOrderId(userItem.get(i)
										.getGridOrderId());
								moreItem.setGridPicAd(userItem.get(i)
										.getGridPicAd());
								moreItem.setGridSelected(userItem.get(i)
										.getGridSelected());
								userItem.remove(i);
							}
						}
						userItem.add(moreItem);
						// The table is emptied first so that saving the list gives exactly the new
						// order with no leftover rows.
						itemManage.deleteAllItem("gridtable");
						itemManage.saveGridItemList("gridtable", userItem);

						mGridItemAdapter.setList(userItem);
						mGridItemAdapter.notifyDataSetChanged();
					}
					Log.d(TAG, "到这里了");
				} else {
					return;
				}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 将当前的条目保存在数据库中 */
	public void saveUserList() {
		// Saves the adapter's own list into "gridtable"; unlike onActivityResult, it does not
		// delete the existing rows first.
		List<TopGridItem> delList = mGridItemAdapter.getGridItems();
		itemManage.saveGridItemList("gridtable", delList);
	}

	/**
	 * Any click while logged out opens LoginActivity instead; otherwise the head photo shifts
	 * MainActivity's layout and the header starts a company switch.
	 */
	@Override
	public void onClick(View v) {
		if (!isLogin) {
			startActivity(new Intent(mActivity,LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.hpv_head_photo_headphotoview:
			MainActivity activity = (MainActivity) getActivity();
			activity.setMarginLeft();
			headPhotoView.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_topbar_title_right_linearlayout:
			changeCompany();
			break;
		}
	}

	/**
	 * Starts the company-list request only when no request is running, so repeated taps while it
	 * loads are ignored; asyncTaskId 0 tells getTask to treat the reply as that list.
	 */
	private void changeCompany() {
		if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
			asyncTaskId = 0;
			mTask = getTask();
			mTask
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/company/getOneStaffCompList",
							"mobile="
									+ getActivity()
											.getSharedPreferences("userInfo", 0)
											.getString("mobile", ""));
			myProDialog.show();
		}
	}

	/**
	 * Returns a fresh task on each call, since an AsyncTask instance can run only once. The shared
	 * asyncTaskId chooses how a non-"fail" reply is handled: 0 parses companies into a choice
	 * dialog, and 1 saves the profile and refreshes the header and contacts.
	 */
	private StringAsyncTask getTask() {
		StringAsyncTask stringAsyncTask = new StringAsyncTask() {
			private ChooseDialog chooseDialog;

			@Override
			protected void onPostExecute(final String result) {
				if(!result.equals("fail")){
					if (asyncTaskId == 0) {
						ReturnLogin reLogin = JSON.parseObject(result,
								ReturnLogin.class);
						// Each row holds name, id and accountid, plus "ischosed", which is true
						// only for the account currently saved in preferences.
						final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < reLogin.getList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", reLogin.getList().get(i)
									.getCompanyname());
							map.put("id", reLogin.getList().get(i).getCompid());
							map.put("accountid", reLogin.getList().get(i)
									.getAccountid());
							if (reLogin.getList().get(i).getAccountid()
									.equals(mActivity.getSharedPreferences(
											"userInfo", Context.MODE_PRIVATE)
											.getString("accountid", ""))) {
								map.put("ischosed", true);
							} else {
								map.put("ischosed", false);
							}
							data.add(map);
						}

						// The confirm handler reads back the first row whose "ischosed" is true
						// from the same list passed to setData.
						chooseDialog = ChooseDialog
								.createChooseDialog(mActivity)
								.setSureClick(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										chooseDialog.dismiss();
										final SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
												"userInfo", Context.MODE_PRIVATE);
										String accountid = "";
										String compname = "";
										// Stays -1 if no row is marked as chosen, and is then used
										// as the company id in the password lookup.
										int compid = -1;
										for (int i = 0; i < data.size(); i++) {
											if ((Boolean) (data.get(i)
													.get("ischosed"))) {
												accountid = (String) (data.get(
														i).get("accountid"));
												compname = (String) (data
														.get(i).get("name"));
												compid = (Integer) (data.get(i)
														.get("id"));
												break;
											}
										}
										String loginName = sharedPreferences.getString("mobile", "");
										UserPwdBean userPwdItem = userPwdmanager
												.getUserPwdItem(loginName, String.valueOf(compid));
										// The switch goes ahead only with a non-empty saved
										// password for this mobile and company; otherwise
										// LoginActivity opens with "exchange" set to "0".
										if(userPwdItem!=null&&userPwdItem.getPwd()!=null&&!TextUtils.isEmpty(userPwdItem.getPwd())){
											AppCache.setAccount(accountid);
											// The editor is committed once, at the companyid put
											// below, so accountid, companyname, comp_id and
											// companyid are written together.
											Editor edit = sharedPreferences.edit();
											edit.putString("accountid", accountid);
											// 退出之前的帐号，并且重新登入
											logout();
											edit.putString("companyname", compname);
											edit.putString("comp_id", String.valueOf(compid)).putInt("companyid", compid).commit();
											companyView.setText(compname);
											// Second request in the chain: asyncTaskId 1 makes
											// getTask store the reply as the new account's
											// profile.
											if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
												asyncTaskId = 1;
												mTask = getTask();
												mTask
														.execute(
																"http://" + ValuesH.ZHRLURL + "/zhrl/person/getUserMoreInfo",
																"accountid="
																		+ accountid);
											}
											((MainActivity) getActivity()).getConnect();	
										}else{
											
											Toast.makeText(mActivity,
													compname +" 密码不对，请重新输入密码！", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent();
											intent.putExtra("exchange", "0");
											intent.setClass(mActivity,LoginActivity.class);
											mActivity.startActivity(intent);
										}
									}
								}).setCancelClick(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										chooseDialog.dismiss();
									}
								}).setData(data);

						// The loading dialog is closed before the choice dialog opens, so both are
						// not on screen together.
						myProDialog.dismiss();
						chooseDialog.show();
					} else if (asyncTaskId == 1) {
						// 保存用户信息
						getUserInfo(result);
						//刷新公司名称
						setLDGX();
						//刷新头像
						showPicture();
						//刷新列表
						ContactsFragment.contactasFrament.initContacts();
					}
				}else{
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

		};
		return stringAsyncTask;
	}
	
	/**
	 * Logs out of the IM service; only success goes on to loginAndStart with the newly saved
	 * account, and an error only shows a toast.
	 */
	public void logout(){
		IYWLoginService mLoginService = loginHelper.getIMKit().getLoginService();
		mLoginService.logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				loginAndStart();
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				Toast.makeText(getActivity(), "退出失败,请重新登录", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds the IM user id from the saved accountid with hyphens removed, for example "ab-12-cd"
	 * becomes "ab12cd". It initialises the IM kit for that id before logging in, and error code 1
	 * gets its own message.
	 */
	private void loginAndStart(){
		// 登录开始
		String userid = getActivity().getSharedPreferences("userInfo", 0)
				.getString("accountid", "");
		userid = userid.replaceAll("-", "");
		String password = "IM_PASSWORD_PLACEHOLDER"; // 聊天帐号的登录密码
		init(userid, LoginSampleHelper.APP_KEY);
		loginHelper.login_Sample(userid, password, LoginSampleHelper.APP_KEY, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				Toast.makeText(getActivity(), "聊天帐号登录成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int errCode, String description) {
				//如果登录失败，errCode为错误码,description是错误的具体描述信息
				if(errCode==1){
					Toast.makeText(getActivity(), "该账号无关联聊天帐号", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "登录失败，错误码："+errCode+"  错误信息："+description, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 初始化 IMKit 相关
	 */
	private void init(String userid, String appKey) {
		// 初始化IMKit
		LoginSampleHelper.getInstance().initIMKit(userid, appKey);
		// 初始化用户档案服务
		UserProfileSampleHelper.initProfileCallback();
		// 初始化监听器
		NotificationInitSampleHelper.init();
	}
	
	
	/**
	 * Parses the profile reply with fastjson and copies its fields into "userInfo". It then stores
	 * the roster as a JSON string under "roster" in the "json" preferences. The new "icon" value
	 * is what the following showPicture call reads.
	 */
	public void getUserInfo(String result) {

		ReturnUserInfo userInfoFactory = JSON.parseObject(result,
				ReturnUserInfo.class);
		UserInfo userinfo = userInfoFactory.getUserinfo();
		ArrayList<ContactsItem> userlist = userInfoFactory.getRoster();
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("staff_id", userinfo.getStaff_id());
		// "icon" and "bigicon" come from the same server icon, each passed through Utils.clipURL.
		editor.putString("icon", Utils.clipURL(userinfo.getIcon()));
		editor.putString("bigicon", Utils.clipURL(userinfo.getIcon()));
		editor.putString("name", userinfo.getName());
		editor.putString("nickname", userinfo.getNickname());
		editor.putString("staff_org_id", userinfo.getStaff_org_id());
		editor.putString("ldgxdw", userinfo.getLdgxdw());
		editor.putString("workplace", userinfo.getWorkplace());
		editor.putInt("gender", userinfo.getGender());
		editor.putString("birthday", userinfo.getBirthday());
		editor.putString("education", userinfo.getEducation());
		editor.putString("mobile", userinfo.getMobile());
		editor.putString("email", userinfo.getEmail());
		editor.putString("qq", userinfo.getQq());
		editor.putString("workphone", userinfo.getWorkphone());
		editor.putString("shortphone", userinfo.getShortphone());
		editor.putString("weixin", userinfo.getWeixinnum());
		editor.putString("yixin", userinfo.getYixinnum());
		editor.putString("feixin", userinfo.getFeixinnum());
		editor.putString("laiwang", userinfo.getLaiwangnum());
		editor.putString("skype", userinfo.getSkypenum());
		editor.putInt("total_scores", userinfo.getTotal_scores());

		editor.commit();
		// 保存好友列表
		mActivity.getSharedPreferences("json", Context.MODE_PRIVATE).edit()
				.putString("roster", JSON.toJSONString(userlist)).commit();
	}
//******************以下为循环滚动的代码**********************
	/** 配置图片加载及显示选项 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.zhrldefaultbanner)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zhrldefaultbanner)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();

		// Image loading runs below normal thread priority, keeps one size per image in memory,
		// names disk files by MD5 and serves the newest requests first (LIFO); init configures the
		// global ImageLoader singleton.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mActivity).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	/** 获取头像`view` */
	public HeadPhotoView getHeadView() {
		return headPhotoView;
	}
	/** 设置头像可见 */
	public void setHeadViewVisible() {
		// Null check covers calls made before onActivityCreated has bound the view.
		if (headPhotoView != null) {
			headPhotoView.setVisibility(View.VISIBLE);
		}
	}
	/** 调用图片API */
	public void CallImagesAPI() {
		// Posts the saved comp_id, or "0" if none, as "cop_id" to the banner list service. On
		// return code 0 it builds full image URLs from each banner's file name and then fills the
		// carousel; errors are ignored.
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String comp_id = mActivity
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("comp_id", "0");
		param.add(new BasicNameValuePair("cop_id", comp_id));
		WebserviceGeneral webService = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {
					@Override
					public void onError() {
					}

					@Override
					public void onComplete(Object result) {
						ResultDataBean data = (ResultDataBean) result;
						if (data.getReturnCode() == 0) {
							imageUrls.clear();
							List<ADInfo> infoList = data.getBanners();
							for (int i = 0; i < infoList.size(); i++) {
								infos.add(infoList.get(i));
								imageUrls
										.add("http://"
												+ ValuesH.ZHRLURL
												+ "/assets/images/banner/"
												+ infoList.get(i).getFilename());
							}
							handler.sendEmptyMessage(0);
							if (imageUrls != null && imageUrls.size() > 0) {
								ViewFactory.setDefaultImages(false);
								// Views are added as last, all in order, then first; for URLs [A,
								// B, C] this gives C, A, B, C, A, padding both ends for cycling.
								setimageView(imageUrls.get(imageUrls
										.size() - 1));
								for (int i = 0; i < imageUrls.size(); i++) {
									setimageView(imageUrls.get(i));
								}
								setimageView(imageUrls.get(0));
								mViewPager.setData(imageViews, infos,
										mAdCycleViewListener); 
								// commitAllowingStateLoss is used because the reply can arrive
								// after the fragment's state has been saved, where a plain commit
								// throws.
								getChildFragmentManager().beginTransaction()
										.replace(R.id.ll_viewpager_linearlayout,mViewPager)
										.commitAllowingStateLoss();
								// Emptied after setData so the next banner load starts from empty
								// lists.
								imageViews.clear();
								infos.clear();

							} else {
								// With no banners, the container shows the default banner image as
								// its background.
								viewPagerLayout.setBackgroundResource(R.drawable.zhrldefaultbanner);
							}
						}
					}
				}, "/zhrl/notice/banner/bannerList",
				NetworkRequest.RequestMethod.POST, param);
		webService.executeAPI();
	}

	/**
	 * Adds one view per URL; CallImagesAPI's call order sets the carousel order.
	 */
	public void setimageView(String url) {
		imageViews.add(ViewFactory.getImageView(mActivity, url));
	}
	/**
	 * 轮播图片的点击监听
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (info.getUrl() != null && info.getUrl() != ""&&!TextUtils.isEmpty(info.getUrl())) {
				
				Intent intent = new Intent();
				intent.setClass(mActivity, UrlActivity.class);
				Bundle bundle = new Bundle();
				//判断是否包含:"http://"
				String judgeUrl = info.getUrl();
				if (judgeUrl.contains("://")) {
					bundle.putSerializable("ADInfo", info);
				} else {
					info.setUrl("http://" + judgeUrl);
					bundle.putSerializable("ADInfo", info);
				}
				intent.putExtras(bundle);
				TopFragment.this.startActivity(intent);
			}
		}
	};
	/**
	 * Message 0, sent after banners are parsed, only logs how many ad entries and URLs are held.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d(TAG, "infos.size=" + infos.size() + "image.size="
						+ imageUrls.size());
				break;

			default:
				break;
			}
		}
	};
//******************以上为循环滚动的代码**********************
}
