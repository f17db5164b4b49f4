/*
 * Loads one accident report from the server, fills a read-only detail view with it, and lets the
 * user forward the report to chosen people. Two network calls share one StringAsyncTask field,
 * requestTask, and the asyncTaskid field tells the shared onPostExecute how to read the reply: 0
 * means the report detail and 1 means the forward result. onCreate starts the detail request after
 * initView. When a nonzero "messageid" extra is present, it also starts a separate message request
 * whose reply is used only to report failure. Forwarding runs sendTo, after which onActivityResult
 * collects ids from PeopleSelectActivity and sendToContent posts them.
 */
package com.cyleren.hong.accident;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.CasualtyItem;
import com.cyleren.hong.javabean.PictureSet;
import com.cyleren.hong.javabean.ReturnAccidentDetail;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.peopleselect.PeopleSelectActivity;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.recordAudio.AudioLoader;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentReportDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Request code for PeopleSelectActivity; onActivityResult matches it as the literal 0.
	 */
	public static final int ADD = 0;
	LinearLayout pic_content;
	TextView title_text;
	ImageLoader imageLoader;
	ImageView title_left;
	TextView name;
	TextView address;
	TextView happentime;
	TextView accidenttype;
	TextView hurttype;
	TextView text_content;
	TextView send;
	TextView thirdlost;
	TextView assetlost;
	TextView employer;
	LinearLayout casualty_content;
	HeadPhotoView photo;
	/**
	 * Ids of the people chosen in PeopleSelectActivity; they are handed back to that screen and
	 * sent as the resend parameter.
	 */
	ArrayList<String> mIds = new ArrayList<String>();
	String audioPath;
	BaseContext base;
	ScrollView content;
	FrameLayout loadframe;
	/**
	 * Selects the branch in getTask's onPostExecute; it starts at 0 and only sendToContent changes
	 * it.
	 */
	int asyncTaskid = 0;
	//当前的异步任务
	StringAsyncTask requestTask;
	AudioLoader audioLoader;
	RelativeLayout audio_content;
	ImageView audio_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getConnect();
		if (getIntent().getIntExtra("messageid", 0) != 0) {
			getMessage();
		}
	}

	private void getConnect() {
		// A new request starts only when no earlier one is still running, so a repeat call made
		// during a load is dropped.
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			requestTask = getTask();
			// Each task takes the URL first and the query string second; accidentid falls back to
			// 0 when the extra is missing.
			requestTask.execute(
					new String[] {
							"http://" + ValuesH.ZHRLURL + "/zhrl"
									+ "/accident/getAccidentReportInfo",
							"accountid="
									+ Utils.getAcountid(this)
									+ "&accidentid="
									+ getIntent().getIntExtra("accidentid", 0) });
		}
	}

	private void getMessage() {
		if (getMessageTask().getStatus() != AsyncTask.Status.RUNNING) {
			getMessageTask()
					.execute(
							new String[] {
									"http://" + ValuesH.ZHRLURL + "/zhrl"
											+ "/message/getMessageInfo",
									"accountid="
											+ Utils.getAcountid(this)
											+ "&newsid="
											+ getIntent().getIntExtra(
													"messageid", 0) });
		}
	}

	private StringAsyncTask getMessageTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Any reply other than "fail" is ignored here.
				if (result.equals("fail")) {
					Toast.makeText(AccidentReportDetailActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}

	private void sendToContent() {
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Set before execute so that the reply is parsed as a forward result rather than as a
			// report.
			asyncTaskid = 1;
			requestTask = getTask();
			requestTask.execute(
					new String[] {
							"http://" + ValuesH.ZHRLURL + "/zhrl" + "/accident/sendAccident",
							"accountid=" + Utils.getAcountid(this)
									+ "&accidentid="
									+ getIntent().getIntExtra("accidentid", 0)
									+ "&resend=" + Utils.idsToString(mIds) });
		}
	}

	private void initView() {
		setContentView(R.layout.accident_report_detail);
		base = new BaseContextImp(this);

		imageLoader = new ImageLoader(this);
		audioLoader = new AudioLoader(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(clickListener);
		title_text.setText("事故报告");
		pic_content = (LinearLayout) findViewById(R.id.pic_content);
		name = (TextView) findViewById(R.id.name);
		accidenttype = (TextView) findViewById(R.id.accident_type);
		hurttype = (TextView) findViewById(R.id.hurt_type);
		address = (TextView) findViewById(R.id.address);
		happentime = (TextView) findViewById(R.id.happen_time);
		text_content = (TextView) findViewById(R.id.text_content);
		employer = (TextView) findViewById(R.id.employer);
		assetlost = (TextView) findViewById(R.id.assets_lost);
		thirdlost = (TextView) findViewById(R.id.third_lost);
		photo = (HeadPhotoView) findViewById(R.id.photo);
		photo.setCirCleWidth(Utils.Dp2Px(this, 2.0F));
		photo.setCirCleColor(getResources().getColor(R.color.gray_background));
		casualty_content = (LinearLayout) findViewById(R.id.casualty_content);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		audio_content = (RelativeLayout) findViewById(R.id.audio_content);
		audio_view = (ImageView) findViewById(R.id.audio_play);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		content = (ScrollView) findViewById(R.id.content);
		// Pairs the loading frame with the content view; only the detail branch of getTask calls
		// stopLoading.
		base.addView(loadframe, content);
		base.startLoading();
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The string "fail" marks a network failure, and every other reply is treated as
				// JSON.
				if (!result.equals("fail")) {
					if (asyncTaskid == 0) {
						// Unwraps arrays that arrive as quoted strings so fastjson can map them to
						// lists: for example "k":"[\"a\"]" becomes "k":["a"] after the three
						// replacements.
						String s = result.replace("\\\"", "\"")
								.replace("\"[", "[").replace("]\"", "]");
						Log.e("result", s);
						ReturnAccidentDetail ret = JSON.parseObject(s,
								ReturnAccidentDetail.class);
						name.setText(ret.getCreater().getName());
						imageLoader.DisplayImage(
								Utils.clipURL(ret.getCreater().getIcon()), AccidentReportDetailActivity.this,
								photo);
						address.setText(ret.getAddress());
						happentime.setText(ret.getHappentime());
						employer.setText("用工（单位）项目： " + ret.getAccidentproduct());
						thirdlost.setText("第三者损害： " + ret.getThirdlose());
						assetlost.setText("财产损失： " + ret.getPropertylost());
						accidenttype.setText(ret.getAccidentlevel());
						hurttype.setText(ret.getAccidenttype());
						// Content type 0 means written text; any other value hides the text and
						// loads the audio file into audio_view.
						if (ret.getContenttype() == 0) {
							text_content.setText(ret.getContent());
						} else {
							text_content.setVisibility(View.GONE);
							audio_content.setVisibility(View.VISIBLE);
							audioPath = ret.getAudiocontent();
							audioLoader.loadAudio(audioPath, audio_view);
						}
						// Each injured person becomes one read-only casualty row.
						for (CasualtyItem item : ret.getHurt()) {
							addCasualty(item.getName(), item.getCondition(),
									item.getSpecialwork());
						}
						// Uses a separate loader so the thumbnails get R.drawable.temp as their
						// stub without changing the loader used for the creator photo.
						ImageLoader imageLoader2 = new ImageLoader(
								AccidentReportDetailActivity.this);
						imageLoader2.setStub_id(R.drawable.temp);
						// pictureSet is final so the click listener can read it; each thumbnail is
						// 30dp square and opens the full picture, not the compressed one, in
						// BigPicActivity.
						for (final PictureSet pictureSet : ret.getPicture()) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									Utils.Dp2Px(30.0F), Utils.Dp2Px(30.0F));
							ImageView imageView = new ImageView(AccidentReportDetailActivity.this);
							imageLoader2.DisplayImage(
									Utils.clipURL(pictureSet
											.getCompresspic()), AccidentReportDetailActivity.this,
									imageView);
							imageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											BigPicActivity.start(AccidentReportDetailActivity.this, 0, Utils
													.clipURL(pictureSet.getPic()));
										}
									});
							pic_content.addView(imageView, params);
						}
						// Only this branch ends the loading state that initView began.
						base.stopLoading();
					} else if (asyncTaskid == 1) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						// Only a result of "1" shows the success message and closes the screen;
						// any other value leaves the screen open with no message.
						if (ret.getResult().equals("1")) {
							Toast.makeText(AccidentReportDetailActivity.this,
									"转发成功!", Toast.LENGTH_SHORT).show();
							AccidentReportDetailActivity.this.finish();
						}
					}
				} else {
					Toast.makeText(AccidentReportDetailActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}

	private void addCasualty(String name, String condi, List<String> x) {
		View view = LayoutInflater.from(this).inflate(R.layout.casualty, null);
		EditText hurt_name = (EditText) view.findViewById(R.id.hurt_name);
		EditText condition = (EditText) view
				.findViewById(R.id.treat_condition);
		// Both fields are made non-focusable, so the reused input row works only as a display.
		hurt_name.setFocusable(false);
		condition.setFocusable(false);
		ImageView box1 = (ImageView) view.findViewById(R.id.climb);
		ImageView box2 = (ImageView) view.findViewById(R.id.electricity);
		ImageView box3 = (ImageView) view.findViewById(R.id.other);
		((ImageView) view.findViewById(R.id.delete))
				.setVisibility(View.GONE);
		hurt_name.setText("伤员：" + name);
		condition.setText("伤情：" + condi);
		// Each certificate name is matched exactly against the three labels and ticks the matching
		// box; unknown names are skipped, and repeated names just set the same tick again.
		for (String each : x) {
			if (each.equals("登高证")) {
				box1.setImageDrawable(getResources().getDrawable(
						R.drawable.check_gou));
			}
			if (each.equals("电工证")) {
				box2.setImageDrawable(getResources().getDrawable(
						R.drawable.check_gou));
			}
			if (each.equals("其他")) {
				box3.setImageDrawable(getResources().getDrawable(
						R.drawable.check_gou));
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		casualty_content.addView(view, params);
	}

	private void sendTo() {
		Intent intent = new Intent(this, PeopleSelectActivity.class);
		// Hands the current ids to the picker under "ids", along with the url and params extras.
		intent.putStringArrayListExtra("ids", this.mIds);
		intent.putExtra("url", "http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers");
		intent.putExtra("params", "accountid=" + Utils.getAcountid(this)
				+ "&relative=" + 1);
		// The result comes back to onActivityResult under request code ADD.
		startActivityForResult(intent, ADD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// A cancelled pick or a missing Intent does nothing; otherwise the keys of the "map"
			// extra are taken as the chosen ids.
			if (resultCode == RESULT_OK && data != null) {
				Map<String, String> map = (HashMap<String, String>) data
						.getExtras().getSerializable("map");
				// New ids are appended to those already in mIds, and the whole list is sent.
				for (String id : map.keySet()) {
					this.mIds.add(id);
				}
				// The forward runs right after a successful pick, with no separate confirmation
				// step.
				sendToContent();
			}
			break;
		}
	}

	/**
	 * Handles the back arrow registered in initView; the activity's own onClick handles the send
	 * button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				AccidentReportDetailActivity.this.finish();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Registered on the send button in initView.
		switch (v.getId()) {
		case R.id.send:
			sendTo();
			break;
		case R.id.title_left:
			finish();
			break;
		}

	}
}
