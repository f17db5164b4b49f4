package com.cyleren.zhu.questionaire;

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
import com.cyleren.zhu.bean.Z_questionaire_question;
import com.cyleren.zhu.tool.StringAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QuestionaireActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private int answerCode;
	SpannableStringBuilder builder;

	ForegroundColorSpan greenSpan;
	View dan, duo, tian, havefinish, goback;  //各种题型布局
	TextView name, num, title1, title2, title3, next1, next2, next3, title_text;  //按钮,显示题目数量
	LinearLayout option_view1, option_view2;  //单选,多选选项布局
	EditText option_view3, other;  // 填空问题布局
	RadioGroup radioGroup;
	View topview;
	private String TAG = QuestionaireActivity.class.getSimpleName();
	String right_option, right_option_show, right_option_show1, select_option;
	int index = 0, question_id;  //index为题目数量,question_id为问题id
	String[] option_s;   //选项
	private StringAsyncTask requestTask;
	ImageView title_left;
	TextView title_right;
	private String imgUrl;
	private RadioButton rButton1,rButton2,rButton3,rButton4,rButton5,rButton6,rButton7;
	/**单选按钮容器*/
	private List<RadioButton> rList = new ArrayList<RadioButton>();
	/** volley */
	private ImageLoader imageLoader;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_questionaire_activity);
		greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_black));
		imageLoader = NetworkRequestManager.getInstance().getImageLoader();
		initView();
		initData();

	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("问卷调查");
		name.setText(getIntent().getStringExtra("name"));
		other.setText("");
		goback.setOnClickListener(this);
		getQuestionById();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int count=group.getChildCount();
			    for(int i=0;i<count;i++){
					RadioButton rb=(RadioButton)((LinearLayout)group.getChildAt(i)).getChildAt(0);
					if(((LinearLayout)group.getChildAt(i)).getChildAt(0).isClickable()){
						select_option=rb.getText().toString();
						
						Log.d(TAG, select_option);
						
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
				// 填空题有内容后才允许点击下一题
				if (option_view3.getText().length() != 0
						&& next3.isSelected()) {
					next3.setSelected(false);
					next3.setOnClickListener(QuestionaireActivity.this);
				} else if (option_view3.getText().length() == 0) {
					next3.setSelected(true);
					next3.setOnClickListener(null);
				}
			}
		});
	}

	private void getQuestionById() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/questionaire/getQuestionById",
					"questionaire_id="
							+ getIntent().getIntExtra("questionaire_id", 0)
							+ "&question_id="
							+ getIntent().getIntExtra("question_id", 0)
							+ "&username="
							+ getSharedPreferences("userInfo", MODE_PRIVATE)
									.getString("accountid", ""));
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		num = (TextView) findViewById(R.id.num);
		name = (TextView) findViewById(R.id.name);
		dan = findViewById(R.id.dan);
		duo = findViewById(R.id.duo);
		tian = findViewById(R.id.tian);
		havefinish = findViewById(R.id.havefinish);
		goback = findViewById(R.id.goback);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
		next1 = (TextView) findViewById(R.id.next1);
		next2 = (TextView) findViewById(R.id.next2);
		next3 = (TextView) findViewById(R.id.next3);
		option_view1 = (LinearLayout) findViewById(R.id.option_view1);
		option_view2 = (LinearLayout) findViewById(R.id.option_view2);
		option_view3 = (EditText) findViewById(R.id.option_view3);
		radioGroup = (RadioGroup) findViewById(R.id.radio);
		other = (EditText) findViewById(R.id.other);
		topview=findViewById(R.id.top);
    	rButton1=(RadioButton) findViewById(R.id.radio1);
    	rButton2=(RadioButton) findViewById(R.id.radio2);
    	rButton3=(RadioButton) findViewById(R.id.radio3);
    	rButton4=(RadioButton) findViewById(R.id.radio4);
    	rButton5=(RadioButton) findViewById(R.id.radio5);
    	rButton6=(RadioButton) findViewById(R.id.radio6);
    	rButton7=(RadioButton) findViewById(R.id.radio7);

    	rList.add(rButton1);
    	rList.add(rButton2);
    	rList.add(rButton3);
    	rList.add(rButton4);
    	rList.add(rButton5);
    	rList.add(rButton6);
    	rList.add(rButton7);
    	for(RadioButton r:rList){
    		r.setOnClickListener(this);
    	}
	}

	@SuppressWarnings("deprecation")
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				index++;
				if (!result.equals("fail")) {
					Z_questionaire_question ret = JSON
							.parseObject(result,
									Z_questionaire_question.class);
					setview(ret);
				} else {
					Toast.makeText(QuestionaireActivity.this, "网络问题", 0).show();
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}

	@SuppressWarnings("deprecation")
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
					index++;
					Z_questionaire_question ret = JSON
							.parseObject(result,
									Z_questionaire_question.class);
					setview(ret);
				} else {
					Toast.makeText(QuestionaireActivity.this, "网络问题", 0).show();
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}

	protected void setview(Z_questionaire_question ret) {

		num.setText("第" + index + "题");
		question_id = ret.getQuestion_id();
		if (ret.getResult().equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("questionaire_id", getIntent().getIntExtra("questionaire_id", 0));
			intent.setClass(this, QuestionaireResultActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (ret.getType().equals("单选")) {
				initAllView();
				dan.setVisibility(View.VISIBLE);
				builder = new SpannableStringBuilder("(单选题)"
						+ ret.getTitle());
				builder.setSpan(greenSpan, 0, 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title1.setText(builder);
				next1.setSelected(true);
				next1.setOnClickListener(null);
				right_option = ret.getRight_option();
				setdanxuan(ret.getOptions());
			} else if (ret.getType().equals("多选")) {
				initAllView();
				option_s = ret.getOptions().split("\\u002A/");
				duo.setVisibility(View.VISIBLE);
				builder = new SpannableStringBuilder("(多选题)"
						+ ret.getTitle());
				builder.setSpan(greenSpan, 0, 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title2.setText(builder);
				next2.setSelected(true);
				next2.setOnClickListener(null);
				setduoxuan(ret.getOptions());
			} else if (ret.getType().equals("填空")) {
				initAllView();
				tian.setVisibility(View.VISIBLE);
				builder = new SpannableStringBuilder("(填空题)"
						+ ret.getTitle());
				builder.setSpan(greenSpan, 0, 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title3.setText(builder);
				next3.setSelected(true);
				next3.setOnClickListener(null);
				option_view3.setText("");
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void setduoxuan(String options) {
		option_s = options.split("\\u002A/");
		for (int i = 0; i < 7; i++) {
			CheckBox checkBox = (CheckBox) ((LinearLayout) option_view2
					.getChildAt(i)).getChildAt(0);
			NetworkImageView imageView = (NetworkImageView) ((LinearLayout) option_view2
					.getChildAt(i)).getChildAt(1);
			checkBox.setChecked(false);
			checkBox.setOnCheckedChangeListener(this);
			imageView.setImageUrl(null, imageLoader);
			if (i < option_s.length) {
				if (option_s[i].contains("IMG")) {
					checkBox.setText(Character.toUpperCase((char) (i + 1 + 96))
							+ "");
					imageView.setImageUrl(getUrl(option_s[i]), imageLoader);
				} else {
					checkBox.setText(Character.toUpperCase((char) (i + 1
							+ 96))
							+ "  " + option_s[i]);
				}
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}

		}

	}

	@SuppressWarnings("deprecation")
	private void setdanxuan(String options) {

		option_s = options.split("\\u002A/");
		for (int i = 0; i < 7; i++) {
			RadioButton radio = (RadioButton) ((LinearLayout) radioGroup
					.getChildAt(i)).getChildAt(0);
			NetworkImageView imageview = (NetworkImageView) ((LinearLayout) radioGroup
					.getChildAt(i)).getChildAt(1);
			radio.setChecked(false);
			imageview.setImageUrl(null, imageLoader);
			if (i < option_s.length) {
				if (option_s[i].contains("IMG")) {
					radio.setText(Character.toUpperCase((char) (i + 1 + 96))
							+ "");
					imageview.setImageUrl( getUrl(option_s[i]), imageLoader);
				} else {
					radio.setText(Character.toUpperCase((char) (i + 1 + 96))
							+ "  " + option_s[i]);
				}
				radio.setVisibility(View.VISIBLE);
			} else {
				radio.setVisibility(View.GONE);
			}

		}

	}

	private void initAllView() {
		dan.setVisibility(View.GONE);
		duo.setVisibility(View.GONE);
		tian.setVisibility(View.GONE);
		other.setText("");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.radio1:
			setClick(0);
			answerCode = 1;
			select_option = rButton1.getText().toString().substring(0, 1);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio2:
			answerCode = 2;
			select_option = rButton2.getText().toString().substring(0, 1);
			setClick(1);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio3:
			answerCode = 3;
			select_option = rButton3.getText().toString().substring(0, 1);
			setClick(2);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio4:
			answerCode = 4;
			select_option = rButton4.getText().toString().substring(0, 1);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			setClick(3);
			break;
		case R.id.radio5:
			answerCode = 5;
			select_option = rButton5.getText().toString().substring(0, 1);
			setClick(4);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio6:
			answerCode = 6;
			select_option = rButton6.getText().toString().substring(0, 1);
			setClick(5);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio7:
			answerCode = 7;
			select_option = rButton7.getText().toString().substring(0, 1);
			setClick(6);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.next1:
			saveAnswer(String.valueOf(answerCode));
			break;
		case R.id.next2:
			// 多选答案格式: */序号*/序号...
			String answer = "";
			for (int i = 0; i < 7; i++) {
				CheckBox checkBox = (CheckBox) ((LinearLayout) option_view2
						.getChildAt(i)).getChildAt(0);
				if (checkBox.isChecked()) {
					answer += "*/";
					answer += (i + 1);
				}
			}
			saveAnswer(answer);
			break;
		case R.id.next3:
			saveAnswer(option_view3.getText().toString());
			break;
		case R.id.goback:
			finish();
			break;
		}
		Log.d(TAG, "选项==" + select_option);
	}

	private void saveAnswer(String result) {
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			try {
				getTask1().execute(
						"http://" + ValuesH.ZHRLURL + "/zhrl/questionaire/saveAnswer",
						"questionaire_id="
								+ getIntent().getIntExtra("questionaire_id", 0)
								+ "&question_id=" + question_id
								+ "&username="
								+ getSharedPreferences("userInfo",
										MODE_PRIVATE).getString("accountid", "")
								+ "&answer=" + URLEncoder.encode(result, "utf-8") + "&other="
								+ URLEncoder.encode(other.getText().toString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 至少选中一项才允许点击下一题
		int t = 0;
		for (int i = 0; i < 7; i++) {
			CheckBox checkBox = (CheckBox) ((LinearLayout) option_view2
					.getChildAt(i)).getChildAt(0);
			if (checkBox.isChecked()) {
				t++;
				break;
			}
		}
		if (t == 0) {
			next2.setSelected(true);
			next2.setOnClickListener(null);
		} else {
			next2.setSelected(false);
			next2.setOnClickListener(this);
		}

	}
	public String getUrl (String url){
		   	  if(url.length() > 6){
			   	  imgUrl =  "http://" + ValuesH.ZHRLURL + "/assets/images/question/" + url.substring(5,url.length() - 1);
		   	  }
		   	return imgUrl;
		}
	public void setClick(int i) {
		for(int j = 0;j<7;j++){
			if(j !=i){
				rList.get(j).setChecked(false);
			}
		}
	}
}
