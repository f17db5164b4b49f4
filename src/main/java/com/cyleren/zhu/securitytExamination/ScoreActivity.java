/*
 * Shows the exam result screen. initView walks a grid of rows inside `layout`, collects every dot
 * TextView, numbers and hides it, and makes a tap open ShowActivity at that dot's index. initData
 * then pairs Z_values.question_list with the intent's "select_option" array by position, records
 * each chosen answer, reveals one dot per question and colours it, and publishes the list as
 * Z_values.wrong. initView must run first, because initData reads `dots` by index.
 */
package com.cyleren.zhu.securitytExamination;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_question_tiku;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

/**
 * 考试结束后显示界面
 * */
@SuppressLint("NewApi") 
public class ScoreActivity extends Activity implements View.OnClickListener{
	ImageView title_left;
	TextView title_text,title_right;
	/*
	 * 成绩
	 * */
	TextView right;
	View text;
	ArrayList<Z_question_tiku>wrong;//用Z_values.wrong替换存起来全局使用
	String[] select_option;//选择的答案
	//点数
	ArrayList<TextView> dots = new ArrayList<TextView>();
	LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_activity_score);
		initView();
		initData();
	}
	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("考试结果");
		hide();
		wrong=new ArrayList<Z_question_tiku>();
		select_option=getIntent().getStringArrayExtra("select_option");
		text.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		//正确逻辑
		for(int i=0;i<Z_values.question_list.size();i++){
			dots.get(i).setVisibility(View.VISIBLE);
			Z_values.question_list.get(i).setTiku_id(i+1);//用数组下标值作为TIKU_ID
			Z_values.question_list.get(i).setSelect_option(select_option[i]);
			Z_values.question_list.get(i).setWronganswer(select_option[i]);//记录自己的答案
			// Every question is added here, not only the missed ones.
			wrong.add(Z_values.question_list.get(i));
			if(Z_values.question_list.get(i).getType().equals("填空")){//填空题设置成白色
				dots.get(i).setBackground(getResources().getDrawable(R.drawable.zhu_dot_white));
			}else{
				// Needs an exact string match; any other answer keeps the layout's default dot
				// background.
				if(Z_values.question_list.get(i).getRight_option().equals(select_option[i])){
					dots.get(i).setBackground(getResources().getDrawable(R.drawable.zhu_bot_green_black));
				}
			}
			
		}
		Z_values.wrong=wrong;
	}
	private void hide() {
		text.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		
	}
	private void initView() {
		title_left=(ImageView)findViewById(R.id.title_left);
		title_text=(TextView)findViewById(R.id.title_text);
		// 成绩显示
		text=findViewById(R.id.text);
		right=(TextView)findViewById(R.id.right);
		
		layout = (LinearLayout)findViewById(R.id.layout);
		for(int i=0;i<layout.getChildCount();i++){
			LinearLayout row = (LinearLayout)layout.getChildAt(i);
			for(int j=0;j<row.getChildCount();j++){
				View dot = ((RelativeLayout)row.getChildAt(j)).getChildAt(0);
				dots.add((TextView) dot);
				((TextView) dot).setText(""+dots.size());
				dot.setTag(dots.size()-1);
				dot.setVisibility(View.GONE);
				dot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ScoreActivity.this,ShowActivity.class)
									.putExtra("index",Integer.parseInt(v.getTag().toString()))
									.putExtra("name",getIntent().getStringExtra("name")));
						
					}
				});
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		// Z_values.wrong is set again on every click, before the switch runs.
		Z_values.wrong=wrong;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
}
