/*
 * Builds the title bar the IM SDK shows on a chat page and wires its buttons. getCustomTitleView
 * picks the title by conversation type and shows or hides the right button from a stored
 * preference. A P2P click opens the contact's detail page directly. A tribe click starts a
 * background request, and its result, handled in getTask, decides whether a department, team or
 * task page opens. The context, fragment and tribeId fields carry state from the click to that
 * asynchronous result, so they hold values from the most recently built title view.
 */
package com.cyleren.zhu.view;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.contacts.DepartmentDetailActivity;
import com.cyleren.hong.contacts.VTeamActivity;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.zhu.bean.RetTribeType;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

/**
 * 
 * 定制聊天窗口的标题
 * 
 * @ClassName ChattingUICustomSample
 * 
 * 
 */
public class ChattingUICustomSample extends IMChattingPageUI {
	public ChattingUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}
	 /**
	  * Set on each getCustomTitleView call and read later by the request result handler, so both
	  * refer to the latest chat page built.
	  */
	 Context context;
	 Fragment fragment;
	@Override
	public View getCustomTitleView(final Fragment fragment, Context context,
			LayoutInflater inflater, final YWConversation conversation) {
		this.context = context;
		final View view = inflater.inflate(R.layout.main_head, null);
		View title_left = view.findViewById(R.id.title_left);
		final View btn=view.findViewById(R.id.title_right_img);
		TextView title_text=(TextView)view.findViewById(R.id.title_text);
		title_left.setVisibility(View.VISIBLE);
		String title=null;
		this.fragment = fragment;
		
		// Reads the int stored under "type" in the "track" preferences, defaulting to 0; only 0
		// makes the right-hand button visible below.
		SharedPreferences sharedPreferences=context.getSharedPreferences("track", 0);
		int type=sharedPreferences.getInt("type", 0);
		Log.e("chat", type+"");
		// The P2P title falls back in three steps: an empty show name and no profile with a show
		// name leave the raw user id as the title.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
					.getConversationBody();
			/**
			 * 标题优先用getShowName，其次用联系人资料中的名称，最后用userId
			 */
			if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
				title = conversationBody.getContact().getShowName();
			} else {
				IYWContact contact = IMUtility.getContactProfileInfo(
						conversationBody.getContact().getUserId(),
						conversationBody.getContact().getAppKey());
				if (contact != null
						&& !TextUtils.isEmpty(contact.getShowName())) {
					title = contact.getShowName();
				}
			}
			if (TextUtils.isEmpty(title)) {
				title = conversationBody.getContact().getUserId();
			}
		} else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
			title = ((YWTribeConversationBody) conversation
					.getConversationBody()).getTribe().getTribeName();
			if (TextUtils.isEmpty(title)) {
				title = "自定义的群标题";
			}
		} else if (conversation.getConversationType() == YWConversationType.SHOP) {
			title = AccountUtils
					.getShortUserID(conversation.getConversationId());
		}
		
		title_text.setText(title);
		
		// For types other than Tribe and P2P the button keeps its layout visibility and gets no
		// listener.
		if (conversation.getConversationType() == YWConversationType.Tribe){
			if(type==0){
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String conversationId=conversation.getConversationId();
					// Drops the first five characters of the conversation id and parses the rest
					// as a long; a non-numeric remainder throws NumberFormatException. The value
					// is kept in the field so onPostExecute can pass it on.
					tribeId=Long.parseLong(conversationId.substring(5));
					// Ignores the click while an earlier request is still running; otherwise
					// getTask builds a fresh task, since an AsyncTask can run only once. The two
					// strings are the URL and the query parameters.
					if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) { 
					getTask() .execute(new String[] {
							"http://" + ValuesH.ZHRLURL + "/zhrl//Group/getGroupInfoFromTribe",
							"&accountid=" + Z_values.username + "&tribeid="+tribeId });
				}
				}
			});
		}else if(conversation.getConversationType() == YWConversationType.P2P){
			if(type==0){
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
				}
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YWP2PConversationBody pConversationBody=(YWP2PConversationBody)conversation.getConversationBody();
					String userId=pConversationBody.getContact().getUserId();
					Intent intent=new Intent(fragment.getActivity(),ContactsDetailActivity.class);
					// Inserts dashes from the highest index down so earlier offsets do not shift:
					// a 32-character id becomes groups of 8-4-4-4-12. The id needs at least 20
					// characters or insert throws StringIndexOutOfBoundsException.
					StringBuffer tBuffer=new StringBuffer(userId);
					tBuffer.insert(20, "-");
					tBuffer.insert(16, "-");
					tBuffer.insert(12, "-");
					tBuffer.insert(8, "-");
					intent.putExtra("userid", tBuffer.toString());
				context.startActivity(intent);
				}
			});
		}
		
		// The left button finishes the hosting activity, leaving the chat.
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});
		return view;
	}
	/**
	 * Tribe id parsed on the last tribe-button click, attached to the page opened from the
	 * response.
	 */
	long tribeId;

	private StringAsyncTask requestTask;
	/**
	 * Creates a new task on each call and stores it in requestTask so the click guard can check
	 * its status.
	 */
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// A result of "fail" means the request failed; anything else is parsed as JSON
				// whose type field selects the page.
				if(!result.equals("fail")){
					RetTribeType ret=JSON.parseObject(result, RetTribeType.class);
					Intent intent=new Intent();
					// Types 1 and 2 pass the id as groupid, type 3 passes the same value as
					// taskid; parseInt throws if the type is not numeric.
					switch (Integer.parseInt(ret.getType())) {
					case 1:
						//部门
						intent.setClass(fragment.getActivity(), DepartmentDetailActivity.class);
						intent.putExtra("groupid", ret.getGroupid());
						break;
					case 2:
						//v团队
						intent.setClass(fragment.getActivity(), VTeamActivity.class);
						intent.putExtra("groupid",ret.getGroupid());
						break;
					case 3:
						//任务
						intent.setClass(fragment.getActivity(), TaskDetailActivity.class);
						intent.putExtra("taskid", ret.getGroupid());
						break;
						// Unknown types return without opening a page or showing a message.
						default:
							return;
					}
					intent.putExtra("tribeid", tribeId);
					fragment.getActivity().startActivity(intent);
				}else{
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(context, "网络问题", 0).show();
				}
			};

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			};
		};
		return requestTask;
	}
}
