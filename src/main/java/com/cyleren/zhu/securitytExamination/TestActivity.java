package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_question;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

public class TestActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	TextView submit1, submit2, submit3, next1, next2, next3;
	ImageView title_left;
	TextView title_text, title1, title2, title3, title_right, answer1,
			answer2, answer3;
	RadioGroup radioGroup;
	EditText option_view3;
	String right_option;
	String select_option, right_option_show, right_option_show1;
	String[] option_s;
	View dan, duo, tian, answer_view1, answer_view2, answer_view3;
	LinearLayout option_view1, option_view2;
	TextView right_wrong1, right_wrong2, right_wrong3;
	int question = 1;
	private  StringAsyncTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_test_activity);
		initView();
		initData();
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("题库练习");
		getRandom();
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取变更后的选中项的ID
						int radioButtonId = group.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						if (rb != null) {
							select_option = rb.getText().toString();
							if (next1.isSelected()) {
								submit1.setSelected(false);
								submit1.setOnClickListener(TestActivity.this);
							}

						}
					}
				});
		option_view3.addTextChangedListener(new TextWatcher() {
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
				if (option_view3.getText().length() != 0&&next3.isSelected()){
					submit3.setSelected(false);
					submit3.setOnClickListener(TestActivity.this);
				}

			}
		});

	}

	private void getRandom() {
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING)

			getTask()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/examination/getQuestionRandom",
							"test_id="
									+ getIntent().getIntExtra("test_id", 0));
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);

		dan = findViewById(R.id.dan);
		duo = findViewById(R.id.duo);
		tian = findViewById(R.id.tian);

		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);

		submit1 = (TextView) findViewById(R.id.submit1);
		submit2 = (TextView) findViewById(R.id.submit2);
		submit3 = (TextView) findViewById(R.id.submit3);

		next1 = (TextView) findViewById(R.id.next1);
		next2 = (TextView) findViewById(R.id.next2);
		next3 = (TextView) findViewById(R.id.next3);

		option_view1 = (LinearLayout) findViewById(R.id.option_view1);
		option_view2 = (LinearLayout) findViewById(R.id.option_view2);
		option_view3 = (EditText) findViewById(R.id.option_view3);

		radioGroup = (RadioGroup) findViewById(R.id.radio);

		answer1 = (TextView) findViewById(R.id.answer1);
		answer_view1 = findViewById(R.id.answer_view1);
		right_wrong1 = (TextView) findViewById(R.id.right_wrong1);

		answer2 = (TextView) findViewById(R.id.answer2);
		answer_view2 = findViewById(R.id.answer_view2);
		right_wrong2 = (TextView) findViewById(R.id.right_wrong2);

		answer3 = (TextView) findViewById(R.id.answer3);
		answer_view3 = findViewById(R.id.answer_view3);
		right_wrong3 = (TextView) findViewById(R.id.right_wrong3);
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
				if (!result.equals("fail")) {
					Z_question ret = JSON.parseObject(result,
							Z_question.class);
					setview(ret);
				} else {
					Toast.makeText(TestActivity.this, "网络问题", 0).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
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
				if (!result.equals("fail")) {
					answer_view1.setVisibility(View.VISIBLE);
					answer_view2.setVisibility(View.VISIBLE);
					answer_view3.setVisibility(View.VISIBLE);
					submit1.setSelected(true);
					submit2.setSelected(true);
					submit3.setSelected(true);
					submit1.setOnClickListener(null);
					submit2.setOnClickListener(null);
					submit3.setOnClickListener(null);
					//下一题
					next1.setSelected(false);
					next2.setSelected(false);
					next3.setSelected(false);
					next1.setOnClickListener(TestActivity.this);
					next2.setOnClickListener(TestActivity.this);
					next3.setOnClickListener(TestActivity.this);
				} else {
					Toast.makeText(TestActivity.this, "网络问题", 0).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
	}
	protected void setview(Z_question ret) {
		right_option_show = ret.getRight_option_show();
		if (ret.getType().equals("单选")) {
			initAllView();
			radioGroup.check(-1);
			dan.setVisibility(View.VISIBLE);
			answer_view1.setVisibility(View.GONE);
			title1.setText(ret.getTitle());
			submit1.setOnClickListener(null);
			submit1.setSelected(true);
			next1.setSelected(true);
			next1.setOnClickListener(null);
			right_option = ret.getRight_option();
			setdanxuan(ret.getOptions());

		} else if (ret.getType().equals("多选")) {
			//多选
			initAllView();
			answer_view2.setVisibility(View.GONE);
			String[] aStrings = ret.getRight_option().split(
					"\\u002A/");
			option_s = ret.getOptions().split("\\u002A/");
			right_option_show1=ret.getRight_option_show();
			right_option_show = "";
			// 按正确选项序号拼接出正确答案文本
			for (int i = 0; i < aStrings.length; i++) {
				right_option_show = right_option_show
						+ option_s[Integer.parseInt(aStrings[i]) - 1];
			}
			duo.setVisibility(View.VISIBLE);
			title2.setText(ret.getTitle());
			submit2.setOnClickListener(null);
			submit2.setSelected(true);
			next2.setSelected(true);
			next2.setOnClickListener(null);

			setduoxuan(ret.getOptions());

		} else if (ret.getType().equals("填空")) {
			initAllView();
			answer_view3.setVisibility(View.GONE);
			tian.setVisibility(View.VISIBLE);
			title3.setText(ret.getTitle());
			submit3.setOnClickListener(null);
			submit3.setSelected(true);
			next3.setSelected(true);
			next3.setOnClickListener(null);
			option_view3.setText("");
		}
	}

	private void setduoxuan(String options) {
		option_s = options.split("\\u002A/");
		for (int i = 0; i < 7; i++) {
			CheckBox r = (CheckBox) option_view2.getChildAt(i);
			r.setChecked(false);
			r.setOnCheckedChangeListener(this);
			if (i < option_s.length) {
				r.setText(option_s[i]);
				r.setVisibility(View.VISIBLE);
			} else {
				r.setVisibility(View.GONE);
			}

		}
	}

	private void setdanxuan(String options) {
		option_s = options.split("\\u002A/");
		for (int i = 0; i < 7; i++) {
			RadioButton r = (RadioButton) radioGroup.getChildAt(i);
			if (i < option_s.length) {
				r.setText(option_s[i]);
				r.setVisibility(View.VISIBLE);
			} else {
				r.setVisibility(View.GONE);
			}

		}
	}

	private void initAllView() {
		dan.setVisibility(View.GONE);
		duo.setVisibility(View.GONE);
		tian.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.next1:
			getRandom();
			break;
		case R.id.next2:
			getRandom();
			break;
		case R.id.next3:
			getRandom();
			break;
		case R.id.submit1:
			if (select_option.equals(option_s[Integer.parseInt(right_option)-1])) {
			//单选正确
				right_wrong1.setText("正确");
				ColorStateList csl = getResources().getColorStateList(R.color.green);
				right_wrong1.setTextColor(csl);
				answer1.setText("");
				sendright();
			} else {
				//单选错误
				right_wrong1.setText("错误");
				ColorStateList csl = getResources().getColorStateList(R.color.red);
				right_wrong1.setTextColor(csl);
				this.right_option_show = "   正确答案：" + right_option_show ;
				answer1.setText(right_option_show);
				sendwrong();
			}
			break;
		case R.id.submit2:
			String answer = "";
			for (int i = 0; i < 7; i++) {
				CheckBox r = (CheckBox) option_view2.getChildAt(i);
				if (r.isChecked()) {
					answer = answer + r.getText().toString();
				}
			}
			
			if (answer.equals(right_option_show)) {
				//多选正确
				right_wrong2.setText("正确");
				ColorStateList csl = getResources().getColorStateList(R.color.green);
				right_wrong2.setTextColor(csl);
				answer2.setText("");
				//发送正确
				sendright();
			} else {
				//多选错误
				
				right_wrong2.setText("错误");
				ColorStateList csl = getResources().getColorStateList(R.color.red);
				right_wrong2.setTextColor(csl);
				this.right_option_show = "   正确答案：" + right_option_show ;
				answer2.setText(this.right_option_show1);
				//发送错误
				sendwrong();
			}
			break;
		case R.id.submit3:
			if (option_view3.getText().toString().equals(right_option_show)) {
				//填空正确
				right_wrong3.setText("正确");
				ColorStateList csl = getResources().getColorStateList(R.color.green);
				right_wrong3.setTextColor(csl);	
				answer3.setText("");
				sendright();
			} else {
				//填空错误
				right_wrong3.setText("错误");
				ColorStateList csl = getResources().getColorStateList(R.color.red);
				right_wrong3.setTextColor(csl);
				this.right_option_show = "   正确答案：" + right_option_show ;
				answer3.setText(right_option_show);
				sendwrong();
			}
			break;
		default:
			break;
		}
	}
	void sendright(){
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING)

			getTask1()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/examination/answerRight",
							"test_id="
									+ getIntent().getIntExtra("test_id", 0)
									+ "&username="+Z_values.username);
	}
	void sendwrong(){
		
	if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING)

		getTask1()
				.execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/examination/answerWrong",
						"test_id="
								+ getIntent().getIntExtra("test_id", 0)
								+ "&username="+Z_values.username);
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int t = 0;
		for (int i = 0; i < 7; i++) {
			CheckBox r1 = (CheckBox) option_view2.getChildAt(i);
			if (r1.isChecked()) {
				t++;
				break;
			}
		}
		if (t == 0) {
			submit2.setSelected(true);
			submit2.setOnClickListener(null);
		} else if (next2.isSelected()) {
			submit2.setSelected(false);
			submit2.setOnClickListener(this);
		}
	}
    
	
}
