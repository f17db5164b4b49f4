/*
 * Shows one security-scene report, fetched by the "secureid" extra, and lets the user forward it
 * to colleagues they pick. onCreate builds the views and starts the detail request. It also starts
 * a separate message request when a non-zero "messageid" extra is present. The shared task field
 * and the asyncTaskid flag decide how a result is handled: 0 fills the creator, text or audio, and
 * picture views, while 1 reads a forward result. Forwarding goes through PeopleSelectActivity,
 * whose returned ids are appended to mIds and then sent with the secureid.
 */
package com.cyleren.hong.securityscene;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.cyleren.hong.javabean.PictureSet;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.ReturnSecuritySceneDetail;
import com.cyleren.hong.peopleselect.PeopleSelectActivity;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.recordAudio.AudioLoader;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The back arrow and the forward text both register this activity as their click listener, and
 * onClick tells them apart by view id.
 */
public class SecuritySceneDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Switches between the loading frame and the scroll content; the loading state is stopped only
	 * by a successful detail result, so a failed detail request leaves it showing.
	 */
	BaseContext base;
	ImageView title_left;
	TextView title_text;
	//加载中页面
	FrameLayout loadframe;

	ScrollView content;
	LinearLayout pAndD_content;
	//文字内容
	TextView text_content;
	HeadPhotoView headphoto;
	//上报者
	TextView name;
	//编号
	TextView id;
	//地点
	TextView address;
	//转发
	TextView send;
	//语音内容
	RelativeLayout audio_content;
	//语音条
	ImageView audio_view;

	//异步任务的Id
	int asyncTaskid = 0;
	//当前的异步任务
	StringAsyncTask task;

	//要发送给朋友的ID
	ArrayList<String> mIds = new ArrayList<String>();

	ImageLoader imageLoader;
	//音频Loader
	AudioLoader audioLoader;

	MediaPlayer mPlayer;
              
	//音频路径
	String audioPath;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getConnect();
		// The extra defaults to 0 when absent, so the message request runs only for screens opened
		// with a non-zero message id.
		if (getIntent().getIntExtra("messageid", 0) != 0) {
			getMessage();
		}
	}

	private void initView() {
		setContentView(R.layout.securityscene_detail);
		base = new BaseContextImp(this);
		imageLoader = new ImageLoader(this);
		audioLoader = new AudioLoader(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		content = (ScrollView) findViewById(R.id.content);

		pAndD_content = (LinearLayout) findViewById(R.id.p_and_d_content);
		text_content = (TextView) findViewById(R.id.text_content);
		name = (TextView) findViewById(R.id.name);
		id = (TextView) findViewById(R.id.number);
		address = (TextView) findViewById(R.id.address);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		headphoto = (HeadPhotoView) findViewById(R.id.photo);
		headphoto.setCirCleWidth(Utils.Dp2Px(this, 2.0f));
		headphoto.setCirCleColor(getResources().getColor(R.color.gray_background));

		id = (TextView) findViewById(R.id.number);

		audio_content = (RelativeLayout) findViewById(R.id.audio_content);
		audio_view = (ImageView) findViewById(R.id.audio_play);

		title_left.setVisibility(View.VISIBLE);
		title_text.setText("安全现场");

		// The loading frame and content must be registered with base before startLoading, so the
		// detail view stays hidden until its data arrives.
		base.addView(loadframe, content);
		base.startLoading();
	}

	/**
	 * Starts the detail request unless the shared task is still running; asyncTaskid is still 0 at
	 * this point, so the callback renders the detail.
	 */
	private void getConnect() {
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = getTask();
			task.execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/security/getSecurityDetail",
					"accountid=" + Utils.getAcountid(this) + "&secureid="
							+ getIntent().getStringExtra("secureid"));
		}
	}

	//获取后台发送的消息
	private void getMessage() {
		if (getMessageTask().getStatus() != AsyncTask.Status.RUNNING) {
			getMessageTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
					"accountid=" + Utils.getAcountid(this) + "&newsid="
							+ getIntent().getIntExtra("messageid", 0));
		}
	}

	/**
	 * The callback of this request only shows a toast when the result is "fail"; any other result
	 * is not used.
	 */
	private StringAsyncTask getMessageTask() {
		StringAsyncTask t = new StringAsyncTask() {
			@SuppressLint("NewApi")
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result.equals("fail")) {
					Toast.makeText(SecuritySceneDetailActivity.this, "网络连接失败", 0)
							.show();
				}
			}
		};
		return t;
	}

	/**
	 * Reuses the shared task field, so a forward is silently skipped while the detail request is
	 * still running. Setting asyncTaskid to 1 before execute makes the callback parse a
	 * ReturnResult instead of a detail. asyncTaskid is never set back to 0, and the resend value
	 * is built from all of mIds.
	 */
	private void sendToContent() {
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			asyncTaskid = 1;
			task = getTask();
			task.execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/security/sendSecurity",
					"accountid=" + Utils.getAcountid(this) + "&secureid="
							+ getIntent().getStringExtra("secureid")
							+ "&resend=" + Utils.idsToString(mIds));
		}
	}

	/**
	 * One callback serves both requests. The string "fail" only shows a network toast, leaving the
	 * loading state and the screen as they are.
	 */
	private StringAsyncTask getTask() {
		StringAsyncTask t = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					if (asyncTaskid == 0) {
						ReturnSecuritySceneDetail ret = JSON.parseObject(
								result, ReturnSecuritySceneDetail.class);
						
						address.setText(ret.getAddress());
						name.setText(ret.getCreater().getName());
						id.setText(ret.getTime());
						imageLoader.setStub_id(R.drawable.ex_img);
						imageLoader.DisplayImage(
								Utils.clipURL(ret.getCreater().getIcon()),
								SecuritySceneDetailActivity.this, headphoto);

						// Content type 0 is shown as text; any other value hides the text, reveals
						// the audio bar and passes the audio path to audioLoader.
						if (ret.getContenttype() == 0) {
							text_content.setText(ret.getContent());
						} else {
							text_content.setVisibility(View.GONE);
							audio_content.setVisibility(View.VISIBLE);
							audioPath = ret.getAudiocontent();
							audioLoader.loadAudio(audioPath, audio_view);
						}
						for (PictureSet pSet : ret.getPicture()) {
							addPicAndDesView(pSet);
						}
						base.stopLoading();
					} else if (asyncTaskid == 1) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						// Only a result of "1" confirms the forward and closes the screen; any
						// other value leaves the screen open without a message.
						if (ret.getResult().equals("1")) {
							Toast.makeText(SecuritySceneDetailActivity.this,
									"转发成功!", 0).show();
							finish();
						}
					}
				} else {
					Toast.makeText(SecuritySceneDetailActivity.this, "网络连接失败", 0)
							.show();
				}
			}
		};
		return t;
	}

	/**
	 * 添加文字图片
	 * 
	 * @param set
	 */
	private void addPicAndDesView(final PictureSet set) {
		// Reuses the editable picture layout in read-only form: the tip, the edit field and the
		// delete icon are hidden, and the plain description text is shown instead.
		View view = LayoutInflater.from(this).inflate(
				R.layout.picture_and_description, null);
		ImageView img = (ImageView) view.findViewById(R.id.picture);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		RelativeLayout tip_content = (RelativeLayout) view
				.findViewById(R.id.tip_content);
		tip_content.setVisibility(View.GONE);
		EditText description = (EditText) view.findViewById(R.id.description);
		TextView t_description = (TextView) view
				.findViewById(R.id.t_description);
		description.setVisibility(View.GONE);
		t_description.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		pAndD_content.addView(view, params);
		// A new loader is made for each picture, with required size 200 and its own placeholder,
		// so the head-photo loader's stub setting stays untouched.
		ImageLoader pictureLoader = new ImageLoader(this);
		pictureLoader.setRequiredSize(200);
		pictureLoader.setStub_id(R.drawable.temp);
		pictureLoader.DisplayImage(Utils.clipURL(set.getPic()), this, img);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BigPicActivity.start(SecuritySceneDetailActivity.this, 0,
						Utils.clipURL(set.getPic()));
			}
		});

		t_description.setText("图片说明：" + set.getIntro());
	}

	/**
	 * Opens the people picker under request code ADD, passing the ids already chosen and the
	 * person-list URL with relative=1; the forward itself is sent from onActivityResult.
	 */
	private void sendTo() {
		Intent intent = new Intent(this, PeopleSelectActivity.class);
		intent.putStringArrayListExtra("ids", mIds);
		intent.putExtra("url",
				"http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers");
		intent.putExtra("params", "accountid=" + Utils.getAcountid(this)
				+ "&relative=1");
		startActivityForResult(intent, ADD);
	}

	public final static int ADD = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD:
			// Only an OK result with data triggers the forward. The keys of the serializable "map"
			// extra are the picked ids, and each one is appended to mIds. Earlier picks stay in
			// mIds and go out again with this forward.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle b = data.getExtras();
					@SuppressWarnings("unchecked")
					Map<String, String> map = (HashMap<String, String>) b
							.getSerializable("map");
					for (String s : map.keySet()) {
						mIds.add(s);
					}
					sendToContent();
				}
			}
		}
	}

	/**
	 * The loaded detail is not saved in the bundle, so a recreated activity fetches it again
	 * through onCreate.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.send:
			sendTo();
			break;
		}
	}

}
