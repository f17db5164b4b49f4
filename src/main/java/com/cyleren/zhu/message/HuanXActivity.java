/*
 * Routes a tapped XGPush notification to the matching detail screen. onStart asks XGPushManager
 * for the click result, parses its custom content as JSON and reads the type, proid and messageid
 * strings. The numeric type picks the target activity, and most cases pass the two ids as extras,
 * parsed to int or as strings depending on the target. The activity shows no layout and finishes
 * at the end of every onStart, whatever happened.
 */
package com.cyleren.zhu.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.cyleren.hong.accident.AccidentReportDetailActivity;
import com.cyleren.hong.holiday.activity.HolidayDetailActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckDetailActivity;
import com.cyleren.hong.infomation.InfoDetailActivity;
import com.cyleren.hong.main.activity.CheckActivity;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.hong.mytask.activity.TaskMessageAcceptActivity;
import com.cyleren.hong.mytask.activity.TaskMessageActivity;
import com.cyleren.hong.securityscene.SecuritySceneDetailActivity;
import com.cyleren.zhu.checkingIn.CheckingInOutActivity1;
import com.cyleren.zhu.huiyi.HuiyiDetailActivity;
import com.cyleren.zhu.questionaire.PickQuestionaireActivity;
import com.cyleren.zhu.salarySheet.ResponseDetailActivity;
import com.cyleren.zhu.securitytExamination.ExaminationActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no layout of its own; it exists only to forward push clicks.
 */
public class HuanXActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart, so it runs each time the activity starts; a null result means the start
		// did not come from a push click, and the activity just finishes.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {// 判断是否来自信鸽的打开方式
			String custom = click.getCustomContent();
			if (custom != null && custom.length() != 0) {
				JSONObject obj;
				try {
					obj = new JSONObject(custom);

					// All three keys must be present for every type, even the types that ignore
					// proid and messageid. A missing key throws JSONException and opens nothing.
					String type = obj.getString("type");
					String proid = obj.getString("proid");
					String messageid = obj.getString("messageid");
					switch (Integer.parseInt(type)) {
					case 0:// 薪资单
						Intent intent = new Intent(this,
								ResponseDetailActivity.class);
						intent.putExtra("messageid",
								Integer.parseInt(messageid));
						// For example, {"type":"0","proid":"12","messageid":"5"} opens
						// ResponseDetailActivity with messageid 5, salaryid 12 and type "1".
						intent.putExtra("salaryid", Integer.parseInt(proid));
						intent.putExtra("type", "1");
						startActivity(intent);

						break;

					case 1:// 事故报告
						startActivity(new Intent(this, AccidentReportDetailActivity.class)
								.putExtra("messageid", Integer.parseInt(messageid))
								.putExtra("accidentid", Integer.parseInt(proid)).putExtra("type", "1"));
						break;
					case 2:// 安全情景
						startActivity(new Intent(this, SecuritySceneDetailActivity.class)
								.putExtra("messageid", Integer.parseInt(messageid))
								.putExtra("secureid", proid).putExtra("type", "1"));
						break;
					case 3:// 任务
						// The task id goes in as a string here, while TaskMessageActivity below
						// receives it as an int.
						TaskDetailActivity.start(this, proid, Integer.parseInt(messageid));
						break;
					case 4:// 任务消息
						TaskMessageActivity.start(this, Integer.parseInt(proid), Integer.parseInt(messageid));
						break;
					case 5:// 休假详情
						
						Intent intent5 = new Intent(this,
								HolidayDetailActivity.class);
						intent5.putExtra("messageid", Integer.parseInt(messageid));
						intent5.putExtra("vacationid", Integer.parseInt(proid));
						
						startActivity(intent5);
						break;
					case 7:// 资讯详情
						Intent intent7 = new Intent(this, InfoDetailActivity.class);
						intent7.putExtra("id", Integer.parseInt(proid));
						intent7.putExtra("messageid", Integer.parseInt(messageid));
						Log.e("huanx", proid);
						startActivity(intent7);
						break;
					// Types 9, 10 and 11 open the same screen with the same extras.
					case 9://虚拟群
						Intent intent9 = new Intent(this,
							VirtualGroupApplyJoinActivity.class);
						intent9.putExtra("proid", Integer.parseInt(proid));
						intent9.putExtra("messageid", Integer.parseInt(messageid));
						startActivity(intent9);
						break;
					case 10://虚拟群
						Intent intent10 = new Intent(this,
							VirtualGroupApplyJoinActivity.class);
						intent10.putExtra("proid", Integer.parseInt(proid));
						intent10.putExtra("messageid", Integer.parseInt(messageid));
						startActivity(intent10);
						break;
					case 11://虚拟群
						Intent intent11 = new Intent(this,
							VirtualGroupApplyJoinActivity.class);
						intent11.putExtra("proid", Integer.parseInt(proid));
						intent11.putExtra("messageid", Integer.parseInt(messageid));
						startActivity(intent11);
						break;
					// Types 15, 19 and 20 open screens with no extras, so the ids read above go
					// unused.
					case 15://签到
						Intent intent15 = new Intent(this,
								CheckingInOutActivity1.class);
						
						startActivity(intent15);
						break;
					case 17://休假审批
						Intent intent17 = new Intent(this,
								HolidayCheckDetailActivity.class);
						intent17.putExtra("messageid", Integer.parseInt(messageid));
						intent17.putExtra("vacationid", Integer.parseInt(proid));
						
						startActivity(intent17);
						break;
					case 19://安全考试
						Intent intent19 = new Intent(this,
								ExaminationActivity.class);
						
						startActivity(intent19);
						break;
					case 20://问卷调查
						Intent intent20 = new Intent(this,
								PickQuestionaireActivity.class);
						
						startActivity(intent20);
						break;
					// Case 18 sits out of numeric order and passes both ids as unparsed strings.
					case 18:// 会议
						startActivity(new Intent(this, HuiyiDetailActivity.class)
								.putExtra("messageid", messageid).putExtra("proid", proid));
						break;
					case 21:// 任务验收
						TaskMessageAcceptActivity.start(this, Integer.parseInt(proid), Integer.parseInt(messageid));
						break;
					case 22:// 签到
						// proid becomes the checkId extra here.
						startActivity(new Intent(this, CheckActivity.class)
								.putExtra("checkId", Integer.parseInt(proid))
								.putExtra("messageid", Integer.parseInt(messageid)));
						break;
					// Types with no case, such as 6, 8, 12 or 16, open nothing.
					default:
						break;
					}
				} catch (JSONException e) {
					// A malformed payload is only logged, and no screen opens.
					e.printStackTrace();
				}

			}
		}
		// Runs for unknown types and for pushes that lack what they need too, so those clicks
		// just close this activity.
		finish();
	}
}
