/*
 * Lists the phone's contacts and lets the user copy selected ones into the account's personal
 * group on the server. On creation a background task reads the contacts, then the adapter is
 * filled and the server group is fetched so that each contact whose mobile number matches a group
 * member is flagged as added. The title's right text toggles a bulk-select mode, and leaving that
 * mode submits the checked contacts and refetches the group on success. An OK result from the
 * contact detail screen also refetches the group, and both server calls send the account id read
 * from preferences.
 */
package com.cyleren.hong.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.main.adapter.ContactsAdapter;
import com.cyleren.hong.main.javabean.ContactsItemBean;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyProDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AddBookActivity extends HzyActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = AddBookActivity.class.getSimpleName();
	private static final int CONTACTDETAILREQUESTCODE = 1003;
	private ListView contactsListView;
	private ContactsAdapter mContactsAdapter; 
	private List<ContactsItemBean> listBeans = new ArrayList<ContactsItemBean>();
	/**
	 * Bulk-select flag: 1 while the adapter shows checkboxes and the right text offers to finish,
	 * 0 otherwise; only the right-text click handler flips it.
	 */
	private int STATE_ADD = 0; //0:批量导入
	private MyProDialog proDialog;
	private String accountid;
	private List<ContactsItemBean> PerGroups = new ArrayList<ContactsItemBean>();
	private WebserviceGeneral webserviceGeneral;
	private WebserviceGeneral personalGroupGeneral;
	private int isInGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account id falls back to "0" when none is stored, and it is sent as the accountid
		// parameter of both server requests.
		SharedPreferences fileSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		accountid = fileSp.getString("accountid", "0");
		mContactsAdapter = new ContactsAdapter(this, listBeans);		
		// contactsListView is assigned in initContentView, so that method must have run before
		// this point or setAdapter would be called on null.
		contactsListView.setAdapter(mContactsAdapter);
		contactsListView.setOnItemClickListener(this);
		
		// Loading starts only after the adapter exists, because the task's completion writes its
		// result into the adapter.
		initData();

	}

	private void initData() {
		getContacts getContacts= new getContacts();
		getContacts.execute(1);
	}

	
	@Override
	protected View initContentView() {
		proDialog = MyProDialog.createMyProDialog(this);
		View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.activity_add_book, null);
		// 设置标题
		getTitleView().setText("联系人");
		// 设置右边文字
		getRightTextView().setText("批量导入");
		// Finishing bulk mode submits only when at least one contact is checked, but it always
		// clears the checks and leaves the mode, so an empty selection simply exits.
		getRightTextView().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(STATE_ADD == 1){
					// 完成批量导入，提交已勾选的联系人
					List<ContactsItemBean> itemBeans = mContactsAdapter.getContactsItemBeans();
					if (itemBeans != null && itemBeans.size() > 0) {
						proDialog.show();
						CallAddPersonGroups(itemBeans);
					}			
					mContactsAdapter.setCheckInit();
					mContactsAdapter.setBulkImport(false);
					getRightTextView().setText("批量导入");
					STATE_ADD = 0;
				}else {
					
					mContactsAdapter.setBulkImport(true);
					getRightTextView().setText("完成");				
					STATE_ADD = 1;
				}
			}
		});
		contactsListView = (ListView) view.findViewById(R.id.lv_contacts_listview);
		return view;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's bean is passed whole to the detail screen, and the request code brings its
		// result back to onActivityResult.
		ContactsItemBean bean = (ContactsItemBean) mContactsAdapter.getItem(position);
		Intent contactIntent = new Intent();
		contactIntent.setClass(this, ContactsDetailActivity.class);
		contactIntent.putExtra("contact", bean);
		contactIntent.putExtra("fromContact", true);
		startActivityForResult(contactIntent, CONTACTDETAILREQUESTCODE);
	}
	

	@Override
	public void onBackPressed() {		
		proDialog.dismiss();
		super.onBackPressed();
	}
	
	
	
	/**
	 * All adapter items are first reset to not-added. Then, for each member, the first contact
	 * with an equal mobile string takes the member's id and is flagged; the break leaves later
	 * duplicates unflagged. Example: members 111 and 222 against contacts 111, 333, 111 flag only
	 * the first 111.
	 */
	public void getPersonalGroup() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("accountid",accountid));
		webserviceGeneral = new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
			@Override
			public void onError() {
				proDialog.dismiss();
			}
			@Override
			public void onComplete(Object data) {
				proDialog.dismiss();
				ResultDataBean result = (ResultDataBean) data;
				if (result.getReturnCode() == 0) {
					List<ContactsItemBean> staffs = result.getResultStaffs();
					List<ContactsItemBean> items = mContactsAdapter.getItems();
					for (ContactsItemBean bean : items) {
						bean.setAdd(false);
					}
					if (staffs != null && staffs.size() > 0 && items != null && items.size() > 0) {
						for (int i = 0; i < staffs.size(); i++) {
							for (ContactsItemBean conBean : items) {
								if((staffs.get(i).getMobile()).equals(conBean.getMobile())){
									conBean.setId(staffs.get(i).getId());
									conBean.setAdd(true);
									break;
								}
							}
						}
						// The adapter is refreshed only when both the member list and the contact
						// list are non-empty.
						mContactsAdapter.setContacts(items);
					}
				}
			}
		}, "/zhrl/Group/getMygroup", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result triggers a refetch; a cancelled return leaves the flags as they are.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CONTACTDETAILREQUESTCODE:
				getPersonalGroup();
				break;

			default:
				break;
			}
		}
	}
	
	
	/**
	 * Selected contacts are sent as two parallel pipe-separated strings, so the n-th mobile pairs
	 * with the n-th name. The separator goes only between entries: mobiles 111 and 222 with names
	 * A and B give mobile=111|222 and name=A|B.
	 */
	public void CallAddPersonGroups(List<ContactsItemBean> items){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("accountid",accountid));

		StringBuilder sbMobile = new StringBuilder();
		StringBuilder sbName = new StringBuilder();
		
		for (int i = 0; i < items.size(); i++) {
			sbMobile.append(items.get(i).getMobile());
			sbName.append(items.get(i).getName());
			if (i != items.size()-1) {
				sbMobile.append("|");	
				sbName.append("|");	
			}
		}

		params.add(new BasicNameValuePair("mobile",sbMobile.toString().trim()));
		params.add(new BasicNameValuePair("name",sbName.toString().trim()));
		
		personalGroupGeneral = new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
			@Override
			public void onError() {
				Log.d(TAG, "error");
				proDialog.dismiss();
			}

			@Override
			public void onComplete(Object data) {
				Log.d(TAG, "success");
				ResultDataBean result = (ResultDataBean) data;
				if (result.getReturnCode() == 0) {
					// On success the dialog stays up; getPersonalGroup dismisses it when the
					// refetch completes or fails.
					getPersonalGroup();
					Toast.makeText(getApplicationContext(), "导入成功", Toast.LENGTH_SHORT).show();
				}else {
					proDialog.dismiss();
					Toast.makeText(getApplicationContext(), "导入失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, "/zhrl/Group/setUserIntoMygroupByMobile", NetworkRequest.RequestMethod.POST, params);
		personalGroupGeneral.executeAPI();
	}
	
	
	
	/**
	 * Reads device contacts off the UI thread, with the progress dialog shown before the work and
	 * dismissed after it; the Integer argument is not read.
	 */
	public class getContacts extends AsyncTask<Integer, List<ContactsItemBean>, List<ContactsItemBean>>{
		
		@Override
		protected List<ContactsItemBean> doInBackground(Integer... params) {
			List<ContactsItemBean> listBeans = Utils.getContacts(getApplicationContext());
			return listBeans;
		}
		
		@Override
		protected void onPreExecute() {
			proDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(List<ContactsItemBean> result) {
			proDialog.dismiss();
			// An empty list means no contacts were read, which the toast attributes to a missing
			// permission or an empty address book; a null result skips the toast.
			if(result!=null&&result.size() == 0){
				Toast.makeText(getApplicationContext(), "没有《读取联系人》权限或没有联系人", Toast.LENGTH_SHORT).show();
			}
			getPersonalGroup();
			mContactsAdapter.setContacts(result);
			super.onPostExecute(result);
		}
		
		
	}
	
}
