/*
 * Menu dialog with four entries: search, sync, adding people to a group, and a team page. Only the
 * constructor that takes a theme inflates the contacts_menu layout and wires the entries to
 * onClick; the other constructors set up no views. Each tap either starts an activity through the
 * stored context or calls the ConSynchronous callback given to setSynchronous, and then dismisses
 * the dialog. show resizes the window before displaying it.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContactsSearchListActivity;
import com.cyleren.hong.contacts.CreateVTeamAvtivity;
import com.cyleren.hong.main.activity.AddBookActivity;
import com.cyleren.hong.main.javabean.ContactsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *	标题栏菜单弹出
 */
public class ContactItemDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private View view;

	private List<ContactsItemBean> listBeans = new ArrayList<ContactsItemBean>();

	private MyProDialog proDialog;

	/**
	 * 同步视图
	 */
	private TextView synView;


	/**
	 * 搜索
	 */
	private TextView searchView;

	private TextView groupAddView;

	/**
	 * 接口回调
	 */
	private ConSynchronous synchronous;
	
	private static ContactItemDialog contactItemDialog;
	
	private TextView teamView;

	public ContactItemDialog(Context context) {
		super(context);

	}

	public ContactItemDialog(Context context, int theme) {
		// The theme argument is not used; the dialog always takes contactItem_styledialog.
		super(context, R.style.contactItem_styledialog);
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.contacts_menu,
				null);
		// initUI must run after the layout is inflated here, and initData after initUI, since
		// initData attaches listeners to the views that initUI looks up.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initUI();
		initData();
	}

	public ContactItemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	private void initData() {
		synView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		groupAddView.setOnClickListener(this);
		teamView.setOnClickListener(this);
		
	}

	private void initUI() {
		synView = (TextView) view.findViewById(R.id.tongbu);
		searchView = (TextView) view.findViewById(R.id.search);
		groupAddView = (TextView) view
				.findViewById(R.id.tv_add_personGroup_textview);
		teamView = (TextView) view.findViewById(R.id.team);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog runs onCreate once, when the dialog is first created or shown.
		proDialog = MyProDialog.createMyProDialog(mContext);
	}

	@Override
	public void show() {
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		// The window is centred and sized to 95 percent of the screen width, for example 1026
		// pixels on a 1080-pixel screen; the int cast truncates.
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.gravity = Gravity.CENTER;
		lp.width = (int) (displayMetrics.widthPixels * 0.95);
		getWindow().setAttributes(lp);
		// A touch outside the window cancels the dialog.
		setCanceledOnTouchOutside(true);
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.search:
			//搜索
			Intent searchIntent = new Intent(mContext,ContactsSearchListActivity.class);
			mContext.startActivity(searchIntent);
			break;

		case R.id.tongbu:

			// setSynchronous must have been called before this entry is tapped, because the field
			// has no default value.
			synchronous.callSyn();
			break;
		case R.id.tv_add_personGroup_textview:
			// 添加其他群人员
			Intent addressIntent = new Intent(mContext,AddBookActivity.class);
			mContext.startActivity(addressIntent);
			break;
		case R.id.team:
			//服务群
			
			mContext.startActivity(new Intent(mContext,CreateVTeamAvtivity.class));
			break;
		default:
			break;
		}

		// Every click, including one from an unmatched id, closes the menu.
		dismiss();
	}

	public void setSynchronous(ConSynchronous synchronous) {
		this.synchronous = synchronous;
	}

	public interface ConSynchronous {
		void callSyn();
	}	

}
