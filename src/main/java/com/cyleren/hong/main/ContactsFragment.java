/*
 * Shows a contacts tree of personal groups, company departments and virtual teams built from a
 * roster cached as JSON in the "json" preferences, plus a paged staff search list fed by a remote
 * endpoint. initData flattens the cached roster into mPdfOutlines, where every node names its
 * parent id. mPdfOutlinesCount holds only the visible rows that the adapter draws; clicks expand a
 * row by copying its children in from mPdfOutlines, or collapse it by removing deeper rows. A sync
 * from the dialog and a pull to refresh of the personal group both rewrite the cached roster and
 * then call initContacts to rebuild the tree. The shared asyncTask field tells the single result
 * handler how to treat each StringAsyncTask response, and startPage tracks the search paging.
 */
package com.cyleren.hong.main;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.contacts.ContactsSearchListActivity;
import com.cyleren.hong.contacts.ContactsUserAdapter;
import com.cyleren.hong.contacts.CreateVTeamAvtivity;
import com.cyleren.hong.contacts.DepartmentDetailActivity;
import com.cyleren.hong.contacts.VTeamActivity;
import com.cyleren.hong.javabean.CompanyItem;
import com.cyleren.hong.javabean.ContactsItem;
import com.cyleren.hong.javabean.People;
import com.cyleren.hong.javabean.ReturnSearchUser;
import com.cyleren.hong.javabean.ReturnUserInfo;
import com.cyleren.hong.javabean.SearchResult;
import com.cyleren.hong.main.javabean.ContactsItemBean;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.ContactItemDialog;
import com.cyleren.hong.view.RTPullListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ContactsFragment extends Fragment {
	Context context;
	private String accountid;
	ListView mListview;
	private static final String TAG = ContactsFragment.class
			.getSimpleName();
	/**
	 * Visible rows in display order; the adapter is bound to this same list object, so it is
	 * cleared and refilled rather than replaced, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<DataOutput> mPdfOutlinesCount = new ArrayList<DataOutput>();
	/**
	 * Every node of the tree, flat; the three root rows are the same objects that are put into
	 * mPdfOutlinesCount, so flags set on a visible row also show here.
	 */
	private ArrayList<DataOutput> mPdfOutlines  = new ArrayList<DataOutput>();
	ContactsListAdapter adapter;
	LinearLayout mMenu;
	View mShade;
	TextView search;
	TextView tongbu;
	TextView team;
	TextView title_right;
	ImageView title_right_img;
	/**
	 * Set by the click listener before toggle; the hide animation's end listener reads it, and
	 * only SEARCH and CREATE launch a screen.
	 */
	int whichBtn = 0;
	EditText title_search;
	boolean menuIsShowed = false;
	SwipeRefreshLayout refresh;
	Animation mHideAnimation;
	Animation mShowAnimation;
	Animation mShadeHideAnimation;
	Animation mShadeShowAnimation;
	// 同步请求
	public static final int TONGBU = 1;
	// 搜索请求
	public static final int SEARCH = 2;
	// 创建群组
	public static final int CREATE = 3;
	boolean isLogin;
	ImageView loading_img;
	View loading;
	AnimationDrawable animationDrawable;
	LinearLayout content;
	/**
	 * Overwritten on each onCreateView, so it holds the most recently created instance.
	 */
	public static ContactsFragment contactasFrament;
	/**
	 * One-based offset sent as "pn=<startPage>_10"; getConnect adds 10 after each call, giving 1,
	 * 11, 21 for successive pages.
	 */
	int startPage = 1;
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	ContactsUserAdapter search_adapter;
	/**
	 * Mode read by onPostExecute: 0 is the user info sync, 1 a new search from typed text, 2 a
	 * pull refresh of the search list, and 3 loading more search rows.
	 */
	int asyncTask;
	// 搜索的liscview
	RTPullListView search_listview;
	private ContactItemDialog dialog;
	private WebserviceGeneral webserviceGeneral;
	/**
	 * Holds the type-0 (personal group) entry of the previous cached roster, so its members can be
	 * carried over into a freshly synced roster.
	 */
	private ContactsItem personalItem;
	/**
	 * 进入联系人详情页面的请求码
	 */
	private final int CONTACTREQUESTCODE = 1002;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();

		contactasFrament = this;

		View view = LayoutInflater.from(context).inflate(
				R.layout.contacts_fragment_temp, null);
		// Read once here for getPersonalGroup; getConnect and CallSyn read the account id from
		// preferences again on every call.
		accountid = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getString("accountid", "");
		isLogin = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).getBoolean("isLogin", false);

		// Views must be bound by init and initMenu before initContacts, which sets the adapter and
		// click listener on mListview.
		init(view);
		initMenu(view);
		initContacts();

		return view;
	}

	@Override
	public void onStart(){
		super.onStart();
		boolean isLogin_temp = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).getBoolean("isLogin", false);
		// The tree is rebuilt only when the login flag differs from the last value read, because
		// logged-out and logged-in trees are built differently.
		if(isLogin_temp != isLogin){
			isLogin = isLogin_temp;
			initContacts();
		}
	}
	
	private void init(View view) {
		title_right = (TextView) view.findViewById(R.id.title_right);
		title_search = (EditText) view.findViewById(R.id.title_search);
		title_right_img = (ImageView) view.findViewById(R.id.title_right_img);
		refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		mListview = (ListView) view.findViewById(R.id.listview);
		content = (LinearLayout) view.findViewById(R.id.content);
		loading = view.findViewById(R.id.loading);
		search_listview = (RTPullListView) view
				.findViewById(R.id.search_listview);
		loading_img = (ImageView) loading.findViewById(R.id.loading_img);
		// The loading image's drawable must be an AnimationDrawable; setLoadingVisiable starts and
		// stops it.
		animationDrawable = (AnimationDrawable) loading_img.getDrawable();
		
	
		refresh.setColorScheme(R.color.pulltorefresh_blue, R.color.pulltorefresh_red, R.color.pulltorefresh_yellow, R.color.pulltorefresh_green);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// getPersonalGroup goes through WebserviceGeneral rather than StringAsyncTask;
				// both of its callbacks stop the refresh spinner.
				asyncTask = 0;
				getPersonalGroup();
			}
		});
		mListview.setOnScrollListener(new SwipeLayoutOnScrollListener(refresh));
		title_right_img.setVisibility(View.VISIBLE);
		title_right_img.setOnClickListener(listener);

		title_search.addTextChangedListener(new TextWatcher() {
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
				// Typing does nothing while logged out.
				if(isLogin){
					// Each non-empty edit starts a new first-page search in mode 1, hiding the
					// tree and showing the loading view until the result arrives.
					if (!s.toString().equals("")) {
						setLoadingVisiable(true);
						content.setVisibility(View.GONE);
						startPage = 1;
						asyncTask = 1;
						getConnect();
					} else {
						// Clearing the text returns to the tree only when the search list or the
						// loading view is on screen.
						if (search_listview.getVisibility() == View.VISIBLE||loading.getVisibility() == View.VISIBLE) {
							search_listview.setVisibility(View.GONE);
							setLoadingVisiable(false);
							content.setVisibility(View.VISIBLE);
						}
					}
				}
		}
	});

	search_listview.setOnRefreshListener(new RTPullListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A pull refresh restarts at page 1 in mode 2, which refills the list without touching
			// the loading view.
			startPage = 1;
			asyncTask = 2;
			getConnect();

		}
	});

	search_listview.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Load-more keeps startPage as the previous getConnect left it, so it fetches the next
			// block of 10.
			asyncTask = 3;
			getConnect();

		}
	});

}

private void getConnect() {
	// Sends the account id, the search text URL-encoded as UTF-8, and the page; for example, with
	// startPage 1 the request ends with "&pn=1_10".
	if(getTask().getStatus()!=AsyncTask.Status.RUNNING){
		try {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/person/searchStaffByNameOrMobile",
					"accountid="
							+ context.getSharedPreferences("userInfo",
									Context.MODE_PRIVATE).getString(
									"accountid", "") + "&para="
							+ URLEncoder.encode(title_search.getText().toString(), "UTF-8")
							+ "&pn=" + startPage + "_10");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset that every Java platform must support, so this catch only logs.
			e.printStackTrace();
		}
	}
	// Advances the offset by the page size after each call, for example from 1 to 11.
	startPage+=10;
}

private void setLoadingVisiable(boolean visiable) {
	if (visiable) {
		animationDrawable.start();
		loading.setVisibility(View.VISIBLE);
	} else {
		animationDrawable.stop();
		loading.setVisibility(View.GONE);
	}

}

/**
 * Rebuilds both lists, creates the adapter only on the first call, and then registers the row
 * click listener again.
 */
public void initContacts() {
	initData();
	if(adapter ==null){
		adapter = new ContactsListAdapter(getActivity(),
				R.layout.contacts_list_item, mPdfOutlinesCount);
		mListview.setAdapter(adapter);
	}
	initRoster();
}

private void initMenu(View view) {
	mShade = view.findViewById(R.id.shade);
	mMenu = (LinearLayout) view.findViewById(R.id.menu);
	tongbu = (TextView) view.findViewById(R.id.tongbu);
	search = (TextView) view.findViewById(R.id.search);
	team = (TextView) view.findViewById(R.id.team);
	mShade.setOnClickListener(listener);
	tongbu.setOnClickListener(listener);
	search.setOnClickListener(listener);
	team.setOnClickListener(listener);
	// Animation
	mHideAnimation = AnimationUtils.loadAnimation(getActivity(),
			R.anim.menu_hide);
	mShowAnimation = AnimationUtils.loadAnimation(getActivity(),
			R.anim.menu_show);
	// 添加动画结束得监听事件
	mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The target screen opens only after the menu has finished its hide animation; a click
			// on the shade or on the sync item only closes the menu.
			if (whichBtn == SEARCH) {
				startActivity(new Intent(getActivity(),
						ContactsSearchListActivity.class));

			} else if (whichBtn == CREATE) {
				startActivity(new Intent(getActivity(),
						CreateVTeamAvtivity.class));
			}
		}
	});

	// The shade fades in from 0 to 1 and out from 1 to 0, each over 300 ms.
	mShadeShowAnimation = new AlphaAnimation(0f, 1f);
	mShadeHideAnimation = new AlphaAnimation(1f, 0f);
	mShadeShowAnimation.setDuration(300);
	mShadeHideAnimation.setDuration(300);

}

/**
 * One listener is shared by the shade, the three menu items and the title image, and every click
 * is refused with a toast while logged out.
 */
private View.OnClickListener listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		if (!isLogin) {
			Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_SHORT).show();
		} else {
			switch (v.getId()) {
			case R.id.shade:
				whichBtn = 0;
				toggle();
				break;
			case R.id.search:
				whichBtn = SEARCH;
				toggle();
				break;
			case R.id.tongbu:
				whichBtn = TONGBU;
				toggle();
				break;
			case R.id.team:
				whichBtn = CREATE;
				toggle();
				break;
			case R.id.title_right_img:
				dialog = new ContactItemDialog(getActivity(), 0);
				// The sync action of the dialog reaches CallSyn through the synchronous callback.
				dialog.setSynchronous(synchronous);
				dialog.show();
				break;

			default:
				break;
			}
		}
	}
};

/**
 * Returns a new task on each call; the handler reads asyncTask when the result arrives, so that
 * field must still hold the mode of the request that produced it.
 */
private StringAsyncTask getTask() {
	StringAsyncTask task = new StringAsyncTask() {
		@Override
		protected void onPostExecute(String result) {
			// A result that arrives after the fragment is detached is dropped, because the handler
			// needs getActivity.
			if (getActivity() == null) return;
			// The string "fail" is handled as a network failure: the handler shows a toast and
			// ends any pull refresh of the search list.
			if(!result.equals("fail")){
				if (asyncTask == 0) {
					getUserInfo(result);
				} else {
					// Modes 1 to 3 all parse the response as a staff search result.
					ReturnSearchUser ret = JSON.parseObject(result,
							ReturnSearchUser.class);
					ArrayList<SearchResult> search = ret.getList();

					if (asyncTask == 1) {
						loadData(search);
						setLoadingVisiable(false);
						search_listview.setVisibility(View.VISIBLE);
					} else if (asyncTask == 2) {
						loadData(search);
					} else if (asyncTask == 3) {
						// Mode 3 appends rows to the existing data instead of replacing it.
						for (int i = 0; i < search.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", search.get(i).getName());
							map.put("phone", search.get(i).getMobile());
							map.put("id", search.get(i).getStaff_id());
							map.put("photo", search.get(i).getIcon());
							data.add(map);
						}
						search_adapter.notifyDataSetChanged();
						// Fewer than 10 rows, the page size sent in pn, marks the last page; for
						// example, 7 rows pass true to onLoadMoreComplete.
						if (search.size() < 10) {
							search_listview.onLoadMoreComplete(true);
						} else {
							search_listview.onLoadMoreComplete(false);
						}
					}
				}
			}else{
				Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				search_listview.onRefreshComplete();
			}
			
		}
	};
	return task;
}

/**
 * 显示或隐藏菜单
 */
private void toggle() {
	// On hide, the animations start before the views are set GONE; on show, the views are made
	// VISIBLE first so the animation is drawn.
	if (menuIsShowed) {

		mMenu.startAnimation(mHideAnimation);
		mShade.startAnimation(mShadeHideAnimation);
		mMenu.setVisibility(View.GONE);
		mShade.setVisibility(View.GONE);
		menuIsShowed = false;
	} else {
		mMenu.setVisibility(View.VISIBLE);
		mShade.setVisibility(View.VISIBLE);
		mShade.startAnimation(mShadeShowAnimation);
		mMenu.startAnimation(mShowAnimation);
		menuIsShowed = true;
	}
}

/**
 * Parses the synced roster and companies, then restores the personal group members from the
 * previous cache before saving; when the old cache holds several type-0 entries, the last one
 * wins.
 */
private void getUserInfo(String result) {
	ReturnUserInfo ret = JSON.parseObject(result, ReturnUserInfo.class);
	ArrayList<ContactsItem> roster = ret.getRoster();
	ArrayList<CompanyItem> company = ret.getCompany();

	// Defaults to "[]" so a missing cache parses to an empty list.
	String json = context.getSharedPreferences("json",
			Context.MODE_PRIVATE).getString("roster", "[]");
	ArrayList<ContactsItem> contactsItems = (ArrayList<ContactsItem>) JSON.parseArray(json, ContactsItem.class);
	for(ContactsItem item:contactsItems){
		if(item.getType() == 0){
			personalItem = item;
		}
	}
	
	for (int i=0;i<roster.size(); i++) {
		// If no cached type-0 entry was ever found, the members of the new roster's type-0 entries
		// are left as they came from the response.
		if(roster.get(i).getType() == 0 && personalItem != null){
			roster.get(i).setResultstaffs(personalItem.getResultstaffs());
		}
	}
	// 存本地通讯录
	getActivity().getSharedPreferences("json", Context.MODE_PRIVATE).edit()
			.putString("roster", JSON.toJSONString(roster))
			.putString("companys", JSON.toJSONString(company)).commit();

	// Rebuilds the tree from the roster just saved, then stops the swipe spinner.
	initContacts();
	refresh.setRefreshing(false);
}

/**
 * Clears and refills both lists: the three roots "01", "02" and "03" have parent "00", and
 * children are linked to them by parent id.
 */
private void initData() {
	mPdfOutlines.clear();
	mPdfOutlinesCount.clear();
	if (!isLogin) {
		DataOutput geren = new DataOutput("01", "个人群组", false, true, "00", 0,
				false, 0, null, null, 0,1,0);
		DataOutput gongsi = new DataOutput("02", "公司部门", false, true, "00", 0,
				false, 0, null, null, 0,1,0);
		DataOutput tuandui = new DataOutput("03", "虚拟团队", false, true, "00", 0,
				false, 0, null, null, 0,1,0);
		mPdfOutlines.add(geren);
		mPdfOutlines.add(gongsi);
		mPdfOutlines.add(tuandui);

		mPdfOutlinesCount.add(geren);
		mPdfOutlinesCount.add(gongsi);
		mPdfOutlinesCount.add(tuandui);

	} else {
		// 一级
		DataOutput geren = new DataOutput("01", "个人群组", false, true, "00", 0,
				false, 0, null, null, 0,0,0);
		DataOutput gongsi = new DataOutput("02", "公司部门", false, true, "00", 0,
				false, 0, null, null, 0,0,0);
		DataOutput tuandui = new DataOutput("03", "虚拟团队", false, true, "00", 0,
				false, 0, null, null, 0,0,0);
		mPdfOutlines.add(geren);
		mPdfOutlines.add(gongsi);
		mPdfOutlines.add(tuandui);
		mPdfOutlinesCount.add(geren);
		mPdfOutlinesCount.add(gongsi);
		mPdfOutlinesCount.add(tuandui);

		String json = context.getSharedPreferences("json",
				Context.MODE_PRIVATE).getString("roster", "");
		context.getSharedPreferences("json", Context.MODE_PRIVATE)
				.getString("phoneContact", "");
		int t_num = 0; // 团队个数
		int g_num = 0; // 部门个数
		int geren_num = 0; // 个人群组人数

		// With no cached roster, only the personal group count is set, to 0.
		if (!json.equals("")) {
			ArrayList<ContactsItem> contactsItems = (ArrayList<ContactsItem>) JSON
					.parseArray(json, ContactsItem.class);
			for (int i = 0; i < contactsItems.size(); i++) {
				ContactsItem item = contactsItems.get(i);
				// Type 2 entries become virtual teams under root "03".
				if (item.getType() == 2) {
					// 虚拟团队个数
					t_num++;
					DataOutput output = new DataOutput(item.getId(),
							item.getName(), true, false, "03", 1, false, 2,
							null, null, item.getNum(),0,item.getTribeid());
					mPdfOutlines.add(output);
				}

				if (item.getType() == 1) {
					// 一级有子成员个数获取
					DataOutput output;
					// A superid of "0" marks a top-level department under root "02", and only
					// these are counted; deeper departments hang under their superid.
					if (item.getSuperid().equals("0")) {
						 // 部门个数
						output = new DataOutput(item.getId(), item.getName(),
								true, item.getIsownchild() == 1, "02", 1,
								false, 1, null, item.getMobile(),item.getNum(),item.getPermit(),item.getTribeid());
						g_num++;
					} else {
						// 二级及以上有子成员个数获取
						output = new DataOutput(item.getId(), item.getName(),
								true, item.getIsownchild() == 1,
								item.getSuperid(), 1, false, 1, null, item
								.getMobile(),item.getNum(),item.getPermit(),item.getTribeid());
					}
					mPdfOutlines.add(output);
				}
				// Staff of any entry become child rows; staff of the personal group go under "01",
				// and all other staff go under their own entry's id.
				ArrayList<People> people = contactsItems.get(i).getResultstaffs();
				if (people != null) {
					Log.d(TAG, "people.size= " + people.size());
					Log.d(TAG, "i === " + i);
					if (item.getType() == 0) {
						// For several type-0 entries, the count comes from the last one that has a
						// staff list.
						geren_num = people.size();
					}
					for (int j = 0; j < people.size(); j++) {
						People item2 = people
								.get(j);
						String parent;
						if (item.getType() == 0) {
							parent = "01";
						} else {
							parent = item.getId();
						}
						DataOutput output = new DataOutput(item2.getId(),
								item2.getName(), true, false, parent, 1,
								false, 0, item2.getPicture(), item2
								.getMobile(), 0,1,0);
						mPdfOutlines.add(output);
					}
				}
			}
			tuandui.setNumber(t_num);
			gongsi.setNumber(g_num);
		}
		geren.setNumber(geren_num);
	}
	// The adapter is still null on the first call, because initContacts creates it only after
	// initData returns.
	if (adapter != null) {
		adapter.notifyDataSetChanged();
	}
}

private void initRoster() {
	// A click first opens a detail screen based on the row kind and then toggles the expansion of
	// the same row, so a department with children both opens its screen and expands.
	mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 显示公司部门详情信息
			if (mPdfOutlinesCount.get(position).getShowinfo() == 1
					&& !mPdfOutlinesCount.get(position).isMhasChild()) {
				Intent intent = new Intent(context,
						DepartmentDetailActivity.class);
				intent.putExtra("groupid", mPdfOutlinesCount.get(position)
						.getId());
				intent.putExtra("groupname", mPdfOutlinesCount.get(position)
						.getOutlineTitle());
				intent.putExtra("tribeid", mPdfOutlinesCount.get(position)
						.getTribeid());

				context.startActivity(intent);
			} else if (mPdfOutlinesCount.get(position).getShowinfo() == 2) {
				Intent intent = new Intent(context, VTeamActivity.class);
				intent.putExtra("groupid", mPdfOutlinesCount.get(position)
						.getId());
				intent.putExtra("groupname", mPdfOutlinesCount.get(position)
						.getOutlineTitle());
				intent.putExtra("tribeid", mPdfOutlinesCount.get(position)
						.getTribeid());
				startActivity(intent);

			} else if (!mPdfOutlinesCount.get(position).isMhasChild()) {
				Intent intent = new Intent(getActivity(),
						ContactsDetailActivity.class);
				
				// A row without an id cannot be opened, and a toast is shown instead.
				if (mPdfOutlinesCount.get(position).getId()!=null) {
					try {
						// Ids that parse as integers are passed as a ContactsItemBean marked as
						// added; any other id is passed as userid and username.
						Integer.parseInt(mPdfOutlinesCount.get(position)
								.getId());
						ContactsItemBean itemBean = new ContactsItemBean();
						itemBean.setId(mPdfOutlinesCount.get(position)
								.getId());
						itemBean.setAdd(true);
						itemBean.setMobile(mPdfOutlinesCount.get(position)
								.getPhone());
						itemBean.setName(mPdfOutlinesCount.get(position)
								.getOutlineTitle());
						intent.putExtra("contact", itemBean);
						intent.putExtra("fromContact", true);
					} catch (NumberFormatException e) {
						intent.putExtra("userid", mPdfOutlinesCount.get(position)
								.getId());
						intent.putExtra("username", mPdfOutlinesCount.get(position)
								.getOutlineTitle());
						e.printStackTrace();
					}
					startActivityForResult(intent, CONTACTREQUESTCODE);
				} else {
					Toast.makeText(context, "不是系统用户", Toast.LENGTH_SHORT).show();
				}
			}
			if (mPdfOutlinesCount.get(position).isExpanded()) {// 关闭
				mPdfOutlinesCount.get(position).setExpanded(false);
				DataOutput pdfOutlineElement = mPdfOutlinesCount
						.get(position);
				ArrayList<DataOutput> temp = new ArrayList<DataOutput>();
				// Removes the rows that follow the clicked row while their level is deeper; for
				// example, rows at levels 1, 2, 1 and then 0 after a level-0 row lose the first
				// three.
				for (int i = position + 1; i < mPdfOutlinesCount.size()
						&& pdfOutlineElement.getLevel() < mPdfOutlinesCount
						.get(i).getLevel(); i++) {
					temp.add(mPdfOutlinesCount.get(i));
				}
				mPdfOutlinesCount.removeAll(temp);
				adapter.notifyDataSetChanged();
			} else {// 打开
				mPdfOutlinesCount.get(position).setExpanded(true);
				int level = mPdfOutlinesCount.get(position).getLevel();
				int nextLevel = level + 1;
				int i = 1;
				// Children are inserted right after the clicked row in roster order, one level
				// deeper and collapsed, so a later collapse can find them by level.
				for (DataOutput pdfOutlineElement : mPdfOutlines) {
					if (pdfOutlineElement.getParent().equals(
							mPdfOutlinesCount.get(position).getId())) {
						pdfOutlineElement.setLevel(nextLevel);
						// 添加关闭开关
						pdfOutlineElement.setExpanded(false);
						mPdfOutlinesCount.add(position + i,
								pdfOutlineElement);
						i++;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	});
}

@Override public void onActivityResult(int requestCode, int resultCode, Intent
data) {

	// Only a RESULT_OK return from the contact detail screen reloads the personal group.
	if (resultCode == getActivity().RESULT_OK) {
	switch (requestCode) {
	case CONTACTREQUESTCODE:
		Log.d(TAG, "刷新数据");
		getPersonalGroup();
		break;

	default:
		break;
	}
	super.onActivityResult(requestCode, resultCode, data);

	}

}

private void loadData(ArrayList<SearchResult> search) {
	// Replaces the search rows and binds a new adapter each time; an empty result shows a toast
	// and removes the footer.
	data.clear();
	if (search.size() == 0) {
		Toast.makeText(context, "未搜索到结果", Toast.LENGTH_SHORT).show();
		search_listview.removeFooterView();
	} else {
		if (search_listview.getIsFooterViewExist()) {
			search_listview.addFooterView();
		}
		for (int i = 0; i < search.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", search.get(i).getName());
			map.put("phone", search.get(i).getMobile());
			map.put("id", search.get(i).getStaff_id());
			map.put("photo", search.get(i).getIcon());
			data.add(map);
		}
		search_adapter = new ContactsUserAdapter(context, data);
		search_listview.setAdapter(search_adapter);
		search_listview.onRefreshComplete();
	}
}
/**
 * 同步
 */
private ContactItemDialog.ConSynchronous synchronous = new ContactItemDialog.ConSynchronous() {
	@Override
	public void callSyn() {
		// Routes the dialog's sync action to CallSyn.
		CallSyn();
	}
};



public void CallSyn() {
	if(getTask().getStatus()!=AsyncTask.Status.RUNNING){
		// Mode 0 sends the response to getUserInfo, which saves the new roster and companies.
		asyncTask = 0;
		getTask().execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/person/getUserMoreInfo",
				"accountid="
						+ getActivity().getSharedPreferences("userInfo",
								Context.MODE_PRIVATE).getString("accountid", ""));
	}
	
}

/**
 * 获取我得群组
 */
public void getPersonalGroup(){
	// Fetches the user's personal group and writes its members into every type-0 entry of the
	// cached roster; if the response has no members or there is no cached roster, the cache stays
	// as it was.
	List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("accountid", accountid));
	webserviceGeneral= new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
		@Override
		public void onError() {
			refresh.setRefreshing(false);
		}

		@Override
		public void onComplete(Object data) {
			refresh.setRefreshing(false);
			ResultDataBean result = (ResultDataBean) data;
			// A return code of 0 is treated as success; any other code only stops the spinner.
			if (result.getReturnCode() == 0) {
				List<ContactsItemBean> staffs = result.getResultStaffs();
				ArrayList<People> resultstaffs = new ArrayList<People>();
				
				String json = context.getSharedPreferences("json",
						Context.MODE_PRIVATE).getString("roster", "");
				ArrayList<ContactsItem> contactsItems = (ArrayList<ContactsItem>) JSON.parseArray(json, ContactsItem.class);
				
				if(staffs!=null&&staffs.size()>0&&contactsItems!=null){
						for(ContactsItemBean item:staffs){
							People people = new People();
							people.setId(item.getId());
							people.setMobile(item.getMobile());
							people.setName(item.getName());
							people.setPicture(item.getPicture());
							resultstaffs.add(people);
						}
						for(ContactsItem item:contactsItems){
							if(item.getType() == 0){
								item.setResultstaffs(resultstaffs);
							}
						}
					getActivity().getSharedPreferences("json", Context.MODE_PRIVATE).edit()
								.putString("roster", JSON.toJSONString(contactsItems)).commit();
					initContacts();
				}
			}
		}
	}, "/zhrl/Group/getMygroup", NetworkRequest.RequestMethod.POST, params);
	// The call is made only after the listener is attached, because both callbacks must stop the
	// refresh spinner.
	webserviceGeneral.executeAPI();
}
	
}
