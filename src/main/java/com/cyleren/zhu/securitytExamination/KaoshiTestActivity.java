package com.cyleren.zhu.securitytExamination;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.cyleren.R;
import com.cyleren.hong.network.network.NetworkRequestManager;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.zhu.bean.WrongQuestion;
import com.cyleren.zhu.bean.Z_question_tiku;
import com.cyleren.zhu.bean.Z_question_tiku_ret;
import com.cyleren.zhu.bean.Z_ret;
import com.cyleren.zhu.bean.ZhuKaoshiQuestion;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KaoshiTestActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private StringAsyncTask requestTask,answerTask;

	List<Z_question_tiku> question_list;

	View dan,duo,tian,panduan,nothing;

	RadioGroup radioGroup,panduan_radiogroup;

	private RadioButton rButton1,rButton2,rButton3,rButton4,rButton5,rButton6,rButton7;

	private List<RadioButton> rList = new ArrayList<RadioButton>();

	ForegroundColorSpan greenSpan;
	SpannableStringBuilder builder;

	TextView name,title1,title2,title3,title4,next1,next2,next3,next4,submit1,submit2,submit3,submit4,
	before1,before2,before3,before4,num,title_right,title_text;

	RadioButton right,wrong;

	ImageView title_left;

	LinearLayout 
	option_view1,
	option_view2,
	option_view4;
	EditText option_view3;

	int question = 1;
	int index = 0;
	private int answerCode;

	View submit_view1,submit_view2,submit_view3,submit_view4,next_view1,next_view2,next_view3,next_view4;

	private ImageLoader imageLoader;

	private String imgUrl;

	private int time = 0;

	int seconds;

	Timer timer = new Timer();

	String[] select_option;

	List<ZhuKaoshiQuestion> listkaoshi = new ArrayList<ZhuKaoshiQuestion>();

	TimerTask task = new TimerTask() {  

		@Override  
		public void run() {  

			runOnUiThread(new Runnable() {      // UI thread  

				@Override  
				public void run() {  
					seconds--;

					title_right.setText("剩余时间:   "+seconds/3600+":"+seconds%3600/60+":"+seconds%60);

					if(seconds == 0) {
						if(question_list == null || question_list.isEmpty()) {
							timer.cancel();
							return;
						}
						setData();
						send();
						return;  
					}

				}  
			});  
		}  
	};  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_tikutest_activity);

		select_option = new String[300];

		for(int i=0;i<select_option.length;i++) {
			select_option[i] = "";
		}

		imageLoader = NetworkRequestManager.getInstance().getImageLoader();

		greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_black));

		initView();

		initData();
	}

	private void initData() {

		name.setText("卷名："+getIntent().getStringExtra("name"));

		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("考试");
		title_right.setVisibility(View.VISIBLE);

		getRandom();

		time = getIntent().getIntExtra("time", 0);

		if(time>0) {

			seconds = time*60;

			timer.schedule(task, 1000, 1000);       // timeTask  

		}

		panduan_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {



			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)KaoshiTestActivity.this.findViewById(radioButtonId);

				if(rb!=null && next4.isSelected() == true){
					next4.setSelected(false);
					next4.setOnClickListener(KaoshiTestActivity.this);

					submit4.setSelected(false);
					submit4.setOnClickListener(KaoshiTestActivity.this);
				}

			}
		});

		option_view3.addTextChangedListener(new TextWatcher() {



			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}



			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}



			@Override
			public void afterTextChanged(Editable s) {

				if (option_view3.getText().length()!=0 && next3.isSelected() == true) {
					next3.setSelected(false);
					next3.setOnClickListener(KaoshiTestActivity.this);

					submit3.setSelected(false);
					submit3.setOnClickListener(KaoshiTestActivity.this);
				}

			}

		});

	}

	private void getRandom() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/getQuestionRandomTenByTestId","test_id="+getIntent().getIntExtra("test_id", 0));
		}

	}

	private StringAsyncTask getTask() {

		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);

				if(!result.equals("fail")) {

					Z_question_tiku_ret ret = JSON.parseObject(result, Z_question_tiku_ret.class);
					question_list = ret.getList();

					Z_ret ret1 = JSON.parseObject(result, Z_ret.class);
					if(ret1.getResult()!=null && ret1.getResult().equals("0")) {

						nothing.setVisibility(View.VISIBLE);

					}else {
						setview();
					}

				}else {

					Toast.makeText(KaoshiTestActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};

		return requestTask;
	}

	private void initAllView() {
		dan.setVisibility(View.GONE);
		duo.setVisibility(View.GONE);
		tian.setVisibility(View.GONE);
		panduan.setVisibility(View.GONE);
	}

	protected void setview() {
		//第一题和最后一题
		num.setText((index+1)+"/"+question_list.size());
		if(index == 0) {
			before1.setOnClickListener(null);
			before1.setSelected(true);
			before2.setOnClickListener(null);
			before2.setSelected(true);
			before3.setOnClickListener(null);
			before3.setSelected(true);
			before4.setOnClickListener(null);
			before4.setSelected(true);
		}else {

			before1.setOnClickListener(this);
			before1.setSelected(false);
			before2.setOnClickListener(this);
			before2.setSelected(false);
			before3.setOnClickListener(this);
			before3.setSelected(false);
			before4.setOnClickListener(this);
			before4.setSelected(false);

		}

		if(index == question_list.size()-1) {
			submit_view1.setVisibility(View.VISIBLE);
			submit_view2.setVisibility(View.VISIBLE);
			submit_view3.setVisibility(View.VISIBLE);
			submit_view4.setVisibility(View.VISIBLE);

			next_view1.setVisibility(View.GONE);
			next_view2.setVisibility(View.GONE);
			next_view3.setVisibility(View.GONE);
			next_view4.setVisibility(View.GONE);
		}else {
			next_view1.setVisibility(View.VISIBLE);
			next_view2.setVisibility(View.VISIBLE);
			next_view3.setVisibility(View.VISIBLE);
			next_view4.setVisibility(View.VISIBLE);

			submit_view1.setVisibility(View.GONE);
			submit_view2.setVisibility(View.GONE);
			submit_view3.setVisibility(View.GONE);
			submit_view4.setVisibility(View.GONE);

		}



		Z_question_tiku ret = question_list.get(index);
		if(ret.getType().equals("单选")) {
			initAllView();
			radioGroup.check(-1);
			dan.setVisibility(View.VISIBLE);

			builder = new SpannableStringBuilder("(单选题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title1.setText(builder);

			next1.setSelected(true);
			next1.setOnClickListener(null);

			setdanxuan(ret.getOptions());

		}else if(ret.getType().equals("判断")) {
			initAllView();
			panduan_radiogroup.check(-1);
			panduan.setVisibility(View.VISIBLE);

			builder = new SpannableStringBuilder("(判断题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title4.setText(builder);

			next4.setSelected(true);
			next4.setOnClickListener(null);

			setpanduan();

		}else if(ret.getType().equals("多选")) {
			initAllView();
			duo.setVisibility(View.VISIBLE);

			builder = new SpannableStringBuilder("(多选题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title2.setText(builder);

			next2.setOnClickListener(null);
			next2.setSelected(true);

			setduoxuan(ret.getOptions());

		}else if(ret.getType().equals("填空")) {
			initAllView();
			tian.setVisibility(View.VISIBLE);

			builder = new SpannableStringBuilder("(填空题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title3.setText(builder);

			next3.setOnClickListener(null);
			next3.setSelected(true);
			option_view3.setText(select_option[index]);

		}
	}

	private void setpanduan() {
		wrong.setChecked(false);
		right.setChecked(false);
		if(select_option[index].equals("0")) {

			wrong.setChecked(true);
			right.setChecked(false);
		}
		if(select_option[index].equals("1")) {
			wrong.setChecked(false);
			right.setChecked(true);
		}
	}

	private void setduoxuan(String options) {
		String[] option_s = options.split("\\u002A/");
		CheckBox checkBox;
		NetworkImageView imageView;
		for(int i=0;i<7;i++) {
			checkBox = (CheckBox) ((LinearLayout)option_view2.getChildAt(i)).getChildAt(0);

			imageView = (NetworkImageView) ((LinearLayout)option_view2.getChildAt(i)).getChildAt(1);
			checkBox.setChecked(false);
			checkBox.setOnCheckedChangeListener(this);

			if(i<option_s.length) {
				if(option_s[i].contains("IMG")) {

					imageView.setVisibility(View.VISIBLE);
					checkBox.setText(Character.toUpperCase((char)(i+1+96))+"");
					imageView.setImageUrl(getUrl(option_s[i]), imageLoader);

				}else {
					imageView.setVisibility(View.GONE);
					checkBox.setText(Character.toUpperCase((char)(i+1+96))+"  "+option_s[i]);
				}
				checkBox.setVisibility(View.VISIBLE);

			}else {
				checkBox.setVisibility(View.GONE);
			}

		}
		if(!select_option[index].equals("")) {
			String[] select = select_option[index].split("\\u002A/");

			for(int i=0;i<select.length;i++) {
				checkBox = (CheckBox) ((LinearLayout)option_view2.getChildAt(Integer.parseInt(select[i])-1)).getChildAt(0);

				checkBox.setChecked(true);
			}
		}
	}

	private void setdanxuan(String options) {
		String[] option_s = options.split("\\u002A/");
		RadioButton radio;
		NetworkImageView imageview;

		for(int i=0;i<7;i++) {
			radio = (RadioButton) ((LinearLayout)radioGroup.getChildAt(i)).getChildAt(0);
			imageview = (NetworkImageView) ((LinearLayout)radioGroup.getChildAt(i)).getChildAt(1);

			radio.setChecked(false);

			if(i<option_s.length) {
				if(option_s[i].contains("IMG")) {

					imageview.setVisibility(View.VISIBLE);

					radio.setText(Character.toUpperCase((char)(i+1+96))+"");

					imageview.setImageUrl(getUrl(option_s[i]), imageLoader);
				}else {
					imageview.setVisibility(View.GONE);
					radio.setText(Character.toUpperCase((char)(i+1+96))+"  "+option_s[i]);


				}
				radio.setVisibility(View.VISIBLE);

			}else {
				radio.setVisibility(View.GONE);

			}
		}
		if(!select_option[index].equals("")) {
			RadioButton radioButto = (RadioButton) ((LinearLayout)radioGroup.getChildAt(Integer.parseInt(select_option[index])-1)).getChildAt(0);

			radioButto.setChecked(true);
			next1.setSelected(false);
			next1.setOnClickListener(this);
		}
	}

	private void initView() {
		title_right = (TextView) findViewById(R.id.title_right);

		title_left = (ImageView) findViewById(R.id.title_left);

		title_text = (TextView) findViewById(R.id.title_text);

		name = (TextView) findViewById(R.id.name);

		num = (TextView) findViewById(R.id.num);

		dan = findViewById(R.id.dan);

		duo = findViewById(R.id.duo);

		tian = findViewById(R.id.tian);

		panduan = findViewById(R.id.panduan);

		nothing = findViewById(R.id.nothing);

		submit_view1 = findViewById(R.id.submit_view1);
		submit_view2 = findViewById(R.id.submit_view2);
		submit_view3 = findViewById(R.id.submit_view3);
		submit_view4 = findViewById(R.id.submit_view4);

		next_view1 = findViewById(R.id.next_view1);
		next_view2 = findViewById(R.id.next_view2);
		next_view3 = findViewById(R.id.next_view3);
		next_view4 = findViewById(R.id.next_view4);

		title1 = (TextView) findViewById(R.id.title1);

		title2 = (TextView) findViewById(R.id.title2);

		title3 = (TextView) findViewById(R.id.title3);

		title4 = (TextView) findViewById(R.id.title4);

		next1 = (TextView) findViewById(R.id.next1);
		next2 = (TextView) findViewById(R.id.next2);
		next3 = (TextView) findViewById(R.id.next3);
		next4 = (TextView) findViewById(R.id.next4);
		submit1 = (TextView) findViewById(R.id.submit1);
		submit1.setOnClickListener(this);
		submit2 = (TextView) findViewById(R.id.submit2);
		submit2.setOnClickListener(this);
		submit3 = (TextView) findViewById(R.id.submit3);
		submit3.setOnClickListener(this);
		submit4 = (TextView) findViewById(R.id.submit4);
		submit4.setOnClickListener(this);
		before1 = (TextView) findViewById(R.id.before1);

		before2 = (TextView) findViewById(R.id.before2);

		before3 = (TextView) findViewById(R.id.before3);
		before4 = (TextView) findViewById(R.id.before4);


		option_view1 = (LinearLayout) findViewById(R.id.option_view1);

		option_view2 = (LinearLayout) findViewById(R.id.option_view2);
		option_view4 = (LinearLayout) findViewById(R.id.option_view4);
		option_view3 = (EditText) findViewById(R.id.option_view3);
		radioGroup = (RadioGroup) findViewById(R.id.radio);
		panduan_radiogroup = (RadioGroup) findViewById(R.id.panduan_radiogroup);

		rButton1 = (RadioButton) findViewById(R.id.radio1);
		rButton2 = (RadioButton) findViewById(R.id.radio2);
		rButton3 = (RadioButton) findViewById(R.id.radio3);
		rButton4 = (RadioButton) findViewById(R.id.radio4);
		rButton5 = (RadioButton) findViewById(R.id.radio5);
		rButton6 = (RadioButton) findViewById(R.id.radio6);
		rButton7 = (RadioButton) findViewById(R.id.radio7);

		rList.add(rButton1);
		rList.add(rButton2);
		rList.add(rButton3);
		rList.add(rButton4);
		rList.add(rButton5);
		rList.add(rButton6);
		rList.add(rButton7);

		for (RadioButton r : rList) {
			r.setOnClickListener(this);
		}

		right = (RadioButton) findViewById(R.id.right);
		wrong = (RadioButton) findViewById(R.id.wrong);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int t=0;
		CheckBox checkBox;
		for(int i=0;i<option_view2.getChildCount();i++) {
			checkBox = (CheckBox) ((LinearLayout)option_view2.getChildAt(i)).getChildAt(0);
			if(checkBox.isChecked()) {
				t++;
			}
		}
		if(t==0) {
			next2.setSelected(true);
			next2.setOnClickListener(null);

			submit2.setSelected(true);
			submit2.setOnClickListener(null);
		}else {
			next2.setSelected(false);
			next2.setOnClickListener(this);

			submit2.setSelected(false);
			submit2.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left:
			finish();
			break;

		case R.id.radio1:
			setClick(0);
			answerCode = 1;
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;
		case R.id.radio2:
			answerCode = 2;
			setClick(1);
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;
		case R.id.radio3:
			answerCode = 3;
			setClick(2);
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;
		case R.id.radio4:
			answerCode = 4;
			next1.setSelected(false);
			next1.setOnClickListener(this);
			setClick(3);
			break;
		case R.id.radio5:
			answerCode = 5;
			setClick(4);
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;
		case R.id.radio6:
			answerCode = 6;
			setClick(5);
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;
		case R.id.radio7:
			answerCode = 7;
			setClick(6);
			next1.setSelected(false);
			next1.setOnClickListener(this);

			break;

		case R.id.next1:
		case R.id.next2:
		case R.id.next3:
		case R.id.next4:
			//下一题
			setData();

			index++;
			setview();
			break;

		case R.id.submit1:
		case R.id.submit2:
		case R.id.submit3:
		case R.id.submit4:

			setData();

			//发送结果
			send();
			break;

		case R.id.before1:
		case R.id.before4:
		case R.id.before2:
		case R.id.before3:

			setData();

			index--;
			setview();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	private void setData() {


		if(question_list.get(index).getType().equals("填空")) {

			select_option[index] = option_view3.getText().toString();
		}
		String selectString;
		RadioButton radioButton;
		CheckBox checkBox;
		if(question_list.get(index).getType().equals("多选")) {
			selectString = "";
			for(int i=0;i<option_view2.getChildCount();i++) {
				checkBox = (CheckBox) ((LinearLayout)option_view2.getChildAt(i)).getChildAt(0);
				if(checkBox.isChecked()) {
					if(selectString.equals("")) {
						selectString += (i+1);
					}else {
						selectString += "*/" ;
						selectString += (i+1);
					}
				}
			}
			select_option[index] = selectString;

		}
		if(question_list.get(index).getType().equals("单选")) {

			for(int i=0;i<radioGroup.getChildCount();i++) {
				radioButton = (RadioButton) ((LinearLayout)radioGroup.getChildAt(i)).getChildAt(0);
				if(radioButton.isChecked()) {
					select_option[index] = ""+(i+1);
					Log.e("radio", (i+1)+"");
				}
			}


		}
		if(question_list.get(index).getType().equals("判断")) {

			if(right.isChecked()) {
				select_option[index] = "1";
			}
			if(wrong.isChecked()) {
				select_option[index] = "0";
			}

		}

	}

	private void send() {
		if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		timer.cancel();
		listkaoshi.clear();
		title_right.setVisibility(View.GONE);

		int scorekeguan=0;

		List<WrongQuestion> wrongQuestions = new ArrayList<WrongQuestion>();

		for(int i=0;i<question_list.size();i++) {
			//填空
			if(i<select_option.length) {
				if(question_list.get(i).getType().equals("填空")) {
					ZhuKaoshiQuestion zhuKaoshiQuestion = new ZhuKaoshiQuestion();

					zhuKaoshiQuestion.setAnswer(Util.getutf(select_option[i]));
					zhuKaoshiQuestion.setQuestion_id(question_list.get(i).getQuestion_id());
					zhuKaoshiQuestion.setScore(question_list.get(i).getScore());

					listkaoshi.add(zhuKaoshiQuestion);

				}else {
					if(select_option[i].equals(question_list.get(i).getRight_option())) {

						scorekeguan+=question_list.get(i).getScore();
					}else {
						WrongQuestion wrongQuestion = new WrongQuestion();
						wrongQuestion.setAnswer(select_option[i]);
						wrongQuestion.setQuestionId(question_list.get(i).getId());

						wrongQuestions.add(wrongQuestion);
					}
				}

			}else {
				if(select_option[i].equals(question_list.get(i).getRight_option())) {

					scorekeguan+=question_list.get(i).getScore();

				}else {

					WrongQuestion wrongQuestion = new WrongQuestion();
					wrongQuestion.setAnswer("");
					wrongQuestion.setQuestionId(question_list.get(i).getId());

					wrongQuestions.add(wrongQuestion);
				}
			}

		}

		if(listkaoshi.size()>0) {
			String lString = JSON.toJSONString(listkaoshi);

			if (getTask2().getStatus() != AsyncTask.Status.RUNNING) {
				getTask2().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/answertestquestion","username="+Z_values.username+
						"&test_id="+getIntent().getIntExtra("test_id", 0)+"&list="+lString);
			}

		}

		if(wrongQuestions.size()>0 && getTask2().getStatus() != AsyncTask.Status.RUNNING) {

			getTask2().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/addwronganswer","userId="+Z_values.username+
					"&testId="+getIntent().getIntExtra("test_id", 0)+"&wrong="+JSON.toJSONString(wrongQuestions));

		}

		if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {

			getTask1().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/addscorekeguan","username="+Z_values.username+
					"&test_id="+getIntent().getIntExtra("test_id", 0)+"&score="+scorekeguan);

		}

	}

	private StringAsyncTask getTask1() {

		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				if(!result.equals("fail")) {
					Intent intent = new Intent(KaoshiTestActivity.this, ScoreActivity.class).putExtra("name", getIntent().getStringExtra("name"));
					Z_values.question_list = question_list;
					intent.putExtra("select_option", select_option);
					startActivity(intent);
					finish();
				}else {
					Toast.makeText(KaoshiTestActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};

		return requestTask;
	}

	private StringAsyncTask getTask2() {

		answerTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);

				if(result.equals("fail")) {

					Toast.makeText(KaoshiTestActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return answerTask;
	}

	public String getUrl(String url) {

		if (url.length() > 6) {
			imgUrl = "http://" + ValuesH.ZHRLURL + "/assets/images/question/" + url.substring(5,url.length()-1);
		} 
		return imgUrl;
	}

	/**
	 * 取消除第 i 个以外所有单选按钮的选中状态
	 */
	public void setClick(int i) {
		for (int j = 0; j < 7; j++) {
			if (j != i) {
				rList.get(j).setChecked(false);
			}
		}
	}

}
