/*
 * Shows the user's extra feature entries in a DragGrid and opens the matching screen when one is
 * tapped. The items come from TopItemManage, which is built on the application's SQL helper, and
 * each tap dispatches on the item's grid id to one of the feature activities. Leaving through the
 * return bar or the back key first stores the current item count as this activity's result under
 * ADAPTERCOUNT, so the caller can see how many items remain.
 */
package com.example.cyleren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWIMKit;
import com.cyleren.hong.accident.AccidentReportActivity;
import com.cyleren.hong.application.ZTApplication;
import com.cyleren.hong.holiday.activity.HolidayActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.infomation.InfoListActivity;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.javabean.TopItemManage;
import com.cyleren.hong.main.adapter.TopGridItemAdapter;
import com.cyleren.hong.mytask.activity.TaskMainActivity;
import com.cyleren.hong.news.NewsIndexActivity;
import com.cyleren.hong.personality.AppFeedBackActivity;
import com.cyleren.hong.securityscene.SecuritySceneActivity;
import com.cyleren.hong.view.DragGrid;
import com.cyleren.zhu.checkingIn.CheckingInOutActivity1;
import com.cyleren.zhu.huiyi.HuiyiShouyeActivity;
import com.cyleren.zhu.punchCard.PunchCardActivity1;
import com.cyleren.zhu.questionaire.PickQuestionaireActivity;
import com.cyleren.zhu.salarySheet.SalarySheetActivity;
import com.cyleren.zhu.schedule.ScheduleCalendarActivity;
import com.cyleren.zhu.securitytExamination.ExaminationActivity;
import com.cyleren.zhu.view.LoginSampleHelper;
import com.cyleren.zhu.xiashu.UnderstrapperActivity;

import java.util.List;

public class MoreItemActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG = MoreItemActivity.class.getSimpleName();
	
	private DragGrid gridView;
	private LinearLayout returnView;
	
	private TopGridItemAdapter adapter;
	private List<TopGridItem> otherUserItems;

	private TopItemManage itemManage;
	/**
	 * Extra key under which setReturnContent reports the item count.
	 */
	public static final String ADAPTERCOUNT ="adapterCount";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_item);
		// initUI must run first, because initData attaches the adapter and listeners to the views
		// that initUI finds.
		initUI();
		initData();
	}

	private void initData() {
		
		itemManage = TopItemManage.getItemManage(ZTApplication.getApp().getSQLHelper());
		
		otherUserItems = itemManage.getOtherUserItem();
		adapter = new TopGridItemAdapter(MoreItemActivity.this, otherUserItems);
		// The same "1" flag is set on the grid in initUI and on the adapter here.
		adapter.setDeleteAndAdd("1");
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(this);
		
		returnView.setOnClickListener(this);
	}

	private void initUI() {
		gridView = (DragGrid) findViewById(R.id.gv_more_item_list_gridview);
		returnView = (LinearLayout) findViewById(R.id.tv_return_textview);
		gridView.setDeleteAndAdd("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return_textview:
			// The result must be set before finish, or the caller does not receive it.
			setReturnContent();
			finish();
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Called before super.onBackPressed, which finishes the activity, so that the count is
		// delivered.
		setReturnContent();
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs on every tap, before the grid id is checked.
		adapter.setClearDeleteAndAddMark();
		TopGridItem item = (TopGridItem)adapter.getItem(position);
		// Each id opens a fixed screen, and an id outside 1 to 20 opens nothing. Ids 10, 17, 18
		// and 19 all open NewsIndexActivity and differ only in their type extras (4, 1, 2, 3) and
		// name extras.
		switch (item.getGridId()) {
		case 1:
			startActivity(new Intent(MoreItemActivity.this,
					CheckingInOutActivity1.class));
			break;
		case 2:
			startActivity(new Intent(MoreItemActivity.this,
					PunchCardActivity1.class));
			break;
		case 3:
			startActivity(new Intent(MoreItemActivity.this,
					SalarySheetActivity.class));
			break;
		case 4:
			startActivity(new Intent(MoreItemActivity.this,
					InfoListActivity.class));
			break;
		case 5:
			TaskMainActivity.start(MoreItemActivity.this);
			break;
		case 6:
			startActivity(new Intent(MoreItemActivity.this,
					ScheduleCalendarActivity.class));
			break;
		case 7:
			startActivity(new Intent(MoreItemActivity.this,
					HolidayActivity.class));
			break;
		case 8:
			startActivity(new Intent(MoreItemActivity.this,
					UnderstrapperActivity.class));
			break;
		case 9:
			SharedPreferences sp = this.getSharedPreferences("track", MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt("type", 0);
			// commit writes synchronously, so "type" is already 0 in the "track" preferences
			// before the conversation screen starts.
			editor.commit();
			
			YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
			// The IM kit supplies the Intent for its conversation screen.
			final Intent intent = mIMKit.getConversationActivityIntent();
			startActivity(intent);
			break;
		case 10:
			Intent intent2 = new Intent(MoreItemActivity.this,
					NewsIndexActivity.class);
			intent2.putExtra("type", 4);
			intent2.putExtra("name", "政策法规");
			startActivity(intent2);
			
			break;
		case 11:
			startActivity(new Intent(MoreItemActivity.this,
					HolidayCheckActivity.class));
			break;
		case 12:
			startActivity(new Intent(MoreItemActivity.this,
					PickQuestionaireActivity.class));
			break;
		case 13:
			startActivity(new Intent(MoreItemActivity.this,
					HuiyiShouyeActivity.class));
			break;
		case 14://安全考试
			startActivity(new Intent(MoreItemActivity.this,ExaminationActivity.class));
			break;
		case 15:
			startActivity(new Intent(MoreItemActivity.this,SecuritySceneActivity.class));
			break;
		case 16:
			startActivity(new Intent(MoreItemActivity.this,AccidentReportActivity.class));
			break;
		case 17:
			Intent intent3 = new Intent(MoreItemActivity.this,
					NewsIndexActivity.class);
			intent3.putExtra("type", 1);
			intent3.putExtra("name", "工会之家");
			startActivity(intent3);
			break;
		case 18:
			Intent intent4 = new Intent(MoreItemActivity.this,
					NewsIndexActivity.class);
			intent4.putExtra("type", 2);
			intent4.putExtra("name", "党建家园");
			startActivity(intent4);
			break;
		case 19:
			Intent intent5 = new Intent(MoreItemActivity.this,
					NewsIndexActivity.class);
			intent5.putExtra("type", 3);
			intent5.putExtra("name", "员工福利");
			startActivity(intent5);
			break;
		case 20:
			startActivity(new Intent(MoreItemActivity.this,AppFeedBackActivity.class));
		default:
			break;
		}
	}

	public void setReturnContent() {
		//返回当前条目数量
		Intent intent = new Intent();
		// Reports the adapter's count at the moment the user leaves this screen.
		intent.putExtra(ADAPTERCOUNT, adapter.getCount());
		setResult(RESULT_OK, intent);
	}
}
