/*
 * Form that creates a task, or a subtask when supertaskid is not "0". For a subtask, it first
 * fills its fields from the passed CreateSubTaskBean. Times picked in SlideDateTimePicker are kept
 * twice: as a two-line display string and as an upload string. Leader and member ids arrive
 * through onActivityResult from the two PeopleSelect pickers. submit checks the fields, builds the
 * query for text or audio content, and sends it with upload_map through UploadMoreFileTask. When
 * the server returns a non-zero task id, the task is saved through DBManager, the result is set to
 * RESULT_OK and the screen closes.
 */
package com.cyleren.hong.mytask.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.main.javabean.TaskListItem;
import com.cyleren.hong.mytask.javabean.CreateSubTaskBean;
import com.cyleren.hong.mytask.javabean.ReturnTaskCreate;
import com.cyleren.hong.peopleselect.PeopleSelect;
import com.cyleren.hong.recordAudio.RecordUtils;
import com.cyleren.hong.recordAudio.RecordVoice;
import com.cyleren.hong.tool.UploadMoreFileTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MenuSpinner;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.zhu.tool.DBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCreateActivity extends HzyFragmentActivity {
	public static final String TAG = "TaskCreateActivity";
	/**
	 * The request code that callers of start receive back in their own onActivityResult.
	 */
	public static final int CREATETASKQUESTIONCODE = 1001;
	private MyProDialog proDialog;
	private RecordVoice recordVoice;
	private TextView startTime;
	private TextView endTime;
	/**
	 * The embedded newline splits date and time over two lines in the time fields.
	 */
	private SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");// 要转换的时间格式
	/**
	 * The upload format; start_time and end_time hold strings in this form.
	 */
	private SimpleDateFormat mFormatterUpLoad = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private TextView task_name;
	private EditText workplace;
	private TextView important_level;
	private FrameLayout record_frame;
	private FrameLayout select_manager_frame;
	private FrameLayout select_member_frame;
	private TextView submit;

	/**
	 * Both times stay null until picked or filled from the bean, and submit refuses to send while
	 * either one is empty.
	 */
	private String start_time;
	private String end_time;
	private PeopleSelect selectManager;
	private PeopleSelect selectMember;
	/**
	 * Each list is replaced whole by a PeopleSelect result and stays empty until a selection comes
	 * back.
	 */
	private ArrayList<String> ids_manager = new ArrayList<String>();
	private ArrayList<String> ids_member = new ArrayList<String>();
	/**
	 * Maps a file path to its multipart field name.
	 */
	private Map<String, String> upload_map = new HashMap<String, String>();
	private ViewGroup menu_root;
	/**
	 * Set from a bean with text or from recordVoice in the text branch; the audio branch sends
	 * whatever value it last held.
	 */
	private String record_text;
	/**
	 * The recording path added on the last submit, kept so that a retry can remove it before
	 * adding the current one.
	 */
	private String record_path;

	/**
	 * @param context
	 * @param supertaskid
	 *            主任务id，为0则是主任务；否则是子任务
	 * @param bean
	 */
	public static void start(Context context, String supertaskid,
			CreateSubTaskBean bean) {
		Intent intent = new Intent(context, TaskCreateActivity.class);
		intent.putExtra("supertaskid", supertaskid);
		intent.putExtra("bean", bean);
		((Activity) context).startActivityForResult(intent,
				CREATETASKQUESTIONCODE);
	}

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.task_create,
				null);
		proDialog = MyProDialog.createMyProDialog(this);
		// A placeholder audio entry; only the audio branch of submit removes it.
		upload_map.put(RecordUtils.getTempRecordFile(), "audiocontent");
		menu_root = (FrameLayout) view.findViewById(R.id.menu_root);
		task_name = (TextView) view.findViewById(R.id.task_name);
		workplace = (EditText) view.findViewById(R.id.workplace);
		important_level = (TextView) view.findViewById(R.id.important_level);
		important_level.setOnClickListener(clickListener);
		startTime = (TextView) view.findViewById(R.id.starttime);
		startTime.setOnClickListener(clickListener);
		endTime = (TextView) view.findViewById(R.id.endtime);
		endTime.setOnClickListener(clickListener);

		record_frame = (FrameLayout) view.findViewById(R.id.record_frame);
		select_manager_frame = (FrameLayout) view
				.findViewById(R.id.select_manager_frame);
		select_member_frame = (FrameLayout) view
				.findViewById(R.id.select_member_frame);
		submit = (TextView) view.findViewById(R.id.submit);
		submit.setOnClickListener(clickListener);
		recordVoice = new RecordVoice(this, record_frame);
		selectManager = new PeopleSelect(this, select_manager_frame, "负责人");
		selectMember = new PeopleSelect(this, select_member_frame, "参加人员");
		selectManager
				.setUrl(
						"http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers",
						"accountid=" + UserInfoPreferences.getUserAcount()
								+ "&relative=0");
		selectMember
				.setUrl(
						"http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers",
						"accountid=" + UserInfoPreferences.getUserAcount()
								+ "&relative=0");
		// These codes must match the checks in onActivityResult, or the chosen ids are never
		// stored.
		selectManager.setRequest(SELECT_MANAGER);
		selectMember.setRequest(SELECT_MEMBER);
		initActionBar();
		// Only subtasks are prefilled; a top-level task starts with an empty form.
		if (!getIntent().getStringExtra("supertaskid").equals("0")) {
			CreateSubTaskBean bean = (CreateSubTaskBean) getIntent()
					.getSerializableExtra("bean");
			if (bean != null) {
				task_name.setText(bean.getTaskname());
				if (bean.isIstext()) {
					this.record_text = bean.getText();
					recordVoice.changeType(0);
					recordVoice.setText(bean.getText());
				}
				// The bean's time strings are kept unchanged as the upload values.
				start_time = bean.getStarttime();
				end_time = bean.getEndtime();
				// Characters 0 to 9 give the date and 11 to 15 give HH:mm, so a "yyyy-MM-dd
				// HH:mm:ss" string becomes the two-line display form; each bean time must have at
				// least 16 characters.
				startTime.setText(bean.getStarttime().substring(0, 10) + "\n"
						+ bean.getStarttime().substring(11, 16));
				endTime.setText(bean.getEndtime().substring(0, 10) + "\n"
						+ bean.getEndtime().substring(11, 16));
				workplace.setText(bean.getAddress());
				important_level.setText(bean.getImportance());
			}
		}
		return view;
	}

	private void initActionBar() {
		setTitle("创建任务");
	}

	private void picTime(final TextView view) {

		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {

					@Override
					public void onDateTimeSet(Date date) {
						// Compares by identity to decide which upload string the chosen date
						// replaces.
						if (view == startTime) {
							start_time = mFormatterUpLoad.format(date);
						} else {
							end_time = mFormatterUpLoad.format(date);
						}
						view.setText(formate.format(date));
					}
				}).setInitialDate(new java.util.Date())
				.build().show();

	}

	private void submit() {
		// The checks run in order (times, importance, name) and only the first one that fails
		// shows a toast.
		if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
			// The dialog was shown by the click handler before submit ran, so every rejected path
			// has to dismiss it.
			proDialog.dismiss();
			Toast.makeText(this, "请输入正确的时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(important_level.getText().toString())) {
			proDialog.dismiss();
			Toast.makeText(this, "请选择重要程度", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(task_name.getText().toString())) {
			proDialog.dismiss();
			Toast.makeText(this, "请输入任务名", Toast.LENGTH_SHORT).show();
		} else {
			Log.e(TAG, recordVoice.getRecordType() + "");
			String params;

			// Record type 1000 sends the typed text with contenttype=0; any other type sends audio
			// with contenttype=1 and leaves upload_map holding the placeholder in the text case.
			if (recordVoice.getRecordType() == 1000) {
				record_text = recordVoice.getText();
				params = "accountid="
						+ UserInfoPreferences.getUserAcount()
						+ "&tasktitle="
						+ Utils.URLEncode(task_name.getText().toString())
						+ "&contenttype=0&taskcontent="
						+ Utils.URLEncode(record_text) + "&begintime="
						+ Utils.URLEncode(start_time) + "&endtime="
						+ Utils.URLEncode(end_time) + "&location="
						+ Utils.URLEncode(workplace.getText().toString())
						+ "&level="
						+ Utils.URLEncode(important_level.getText().toString())
						+ "&leader=" + Utils.idsToString(ids_manager)
						+ "&people=" + Utils.idsToString(ids_member)
						+ "&supertaskid="
						+ getIntent().getStringExtra("supertaskid");
			} else {
				// Removes the placeholder and the previous recording before adding the current
				// one, so a retry after a failure still sends just one audiocontent file.
				upload_map.remove(RecordUtils.getTempRecordFile());
				if (record_path != null) {
					upload_map.remove(record_path);
				}
				record_path = recordVoice.getAudioPath();
				upload_map.put(record_path, "audiocontent");
				params = "accountid="
						+ UserInfoPreferences.getUserAcount()
						+ "&tasktitle="
						+ Utils.URLEncode(task_name.getText().toString())
						+ "&contenttype=1&taskcontent="
						+ Utils.URLEncode(record_text) + "&begintime="
						+ Utils.URLEncode(start_time) + "&endtime="
						+ Utils.URLEncode(end_time) + "&location="
						+ Utils.URLEncode(workplace.getText().toString())
						+ "&level="
						+ Utils.URLEncode(important_level.getText().toString())
						+ "&leader=" + Utils.idsToString(ids_manager)
						+ "&people=" + Utils.idsToString(ids_member)
						+ "&supertaskid="
						+ getIntent().getStringExtra("supertaskid");
			}
			// The button stays disabled and greyed out until onPostExecute restores it.
			submit.setClickable(false);
			submit.setBackgroundColor(getResources().getColor(R.color.gray_f4f4f4));
			if (getMoreTask().getStatus() != AsyncTask.Status.RUNNING) {
				// The fields travel in the URL query, while the task uploads the files listed in
				// upload_map.
				getMoreTask()
						.execute(
								"http://" + ValuesH.ZHRLURL + "/zhrl/task/addTask?"
										+ params);
			}

		}
	}

	private UploadMoreFileTask getMoreTask() {
		return new UploadMoreFileTask(this, upload_map) {

			@Override
			protected void onPostExecute(String result) {
				// The dialog and the button are restored for every outcome, including "fail",
				// which gets no toast at all.
				proDialog.dismiss();
				submit.setClickable(true);
				submit.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				if (!result.equals("fail")) {
					ReturnTaskCreate ret = JSON.parseObject(result,
							ReturnTaskCreate.class);
					// A task id of 0 means nothing was created, and the user sees the network
					// failure toast.
					if (ret.getTaskid() != 0) {
						Utils.showToast("创建成功");
						// The local copy keeps the upload-format times, the server's id and the
						// title.
						TaskListItem item = new TaskListItem();
						item.setBegintime(start_time);
						item.setEndtime(end_time);
						item.setId(ret.getTaskid());
						item.setTasktitle(task_name.getText().toString());
						DBManager dbManager = new DBManager(
								TaskCreateActivity.this);
						dbManager.addTask(item);
						// Reports success to the activity that called start, through
						// CREATETASKQUESTIONCODE.
						setResult(RESULT_OK);
						finish();
					} else {
						Utils.showToast("网络连接失败");
					}
				}
			}
		};
	}

	/**
	 * The request codes given to the two pickers through setRequest and checked in
	 * onActivityResult.
	 */
	public static final int SELECT_MANAGER = 0;
	public static final int SELECT_MEMBER = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent; a cancelled or empty result keeps the ids selected
		// earlier.
		if (requestCode == SELECT_MANAGER && resultCode == RESULT_OK
				&& data != null) {
			ids_manager = selectManager.setResultData(data);
		}
		if (requestCode == SELECT_MEMBER && resultCode == RESULT_OK
				&& data != null) {
			ids_member = selectMember.setResultData(data);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				// The dialog appears before validation starts, and submit hides it again if a
				// check fails.
				proDialog.show();
				submit();
				break;
			case R.id.starttime:
				picTime(startTime);
				break;
			case R.id.endtime:
				picTime(endTime);
				break;
			case R.id.important_level:
				// Offers three importance levels and writes the chosen entry's "name" into
				// important_level, whose text is later sent as level.
				MenuSpinner.builder(TaskCreateActivity.this)
						.setRoot(menu_root).setData("十分重要", "重要", "一般")
						.setTitle("重要程度")
						.setChooseLitener(new MenuSpinner.ChooseListener() {
							@Override
							public void callback(
									List<HashMap<String, Object>> data,
									int position) {
								important_level.setText((String) data.get(
										position).get("name"));
							}
						}).show();
				break;
			}
		}

	};

}
