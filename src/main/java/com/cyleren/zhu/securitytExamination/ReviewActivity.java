package com.cyleren.zhu.securitytExamination;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.cyleren.R;
import com.cyleren.hong.network.network.NetworkRequestManager;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.zhu.bean.Z_question_tiku;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;
import java.util.List;

/*
 * 错题回顾
 * */
public class ReviewActivity extends Activity implements View.OnClickListener{
	int index;
	ImageView title_left;
	TextView title_text,title_right;
	View dan,duo,tian,panduan;
	TextView title1,title2,title3,title4;
	TextView answer1,answer2,answer3,answer4;
	TextView youranswer1,youranswer2,youranswer3,youranswer4;
	TextView next1,next2,next3,next4,before1,before2,before3,before4;
	SpannableStringBuilder builder;
	ForegroundColorSpan greenSpan;
	LinearLayout option_view1,option_view2,option_view4;
	EditText option_view3;
	RadioGroup radioGroup,panduan_radiogroup;
	List<Z_question_tiku> question_list;
	TextView name,num;
	RadioButton right,wrong;
	private RadioButton 
			rButton1, 	//第一个选项
			rButton2, 	//第二个选项
			rButton3, 	//第三个选项
			rButton4, 	//第四个选项
			rButton5, 	//第五个选项
			rButton6, 	//第六个选项
			rButton7; 	//第七个选项
	private List<RadioButton> rList=new ArrayList();
	private ImageLoader imageLoader;	// 图片加载器
	private int answerCode;	//答案编码
	private String imgUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_tikushow_activity);
		greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_black));
		//图片加载器
		imageLoader = NetworkRequestManager.getInstance().getImageLoader();
		initView();
		initData();
	}
	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("错误回顾");
		index=getIntent().getIntExtra("index",0);
		question_list=Z_values.wrong;
		name.setText("卷名:"+getIntent().getStringExtra("name"));
		setview();
	}
	/*
	 * 设置显示
	 * */
	protected void setview() {
		num.setText((index+1)+"/"+question_list.size());
		if(index==0){
			before1.setOnClickListener(null);
			before1.setSelected(true);
			before2.setOnClickListener(null);
			before2.setSelected(true);
			before3.setOnClickListener(null);
			before3.setSelected(true);
			before4.setOnClickListener(null);
			before4.setSelected(true);
		}else{
			before1.setOnClickListener(this);
			before1.setSelected(false);
			before2.setOnClickListener(this);
			before2.setSelected(false);
			before3.setOnClickListener(this);
			before3.setSelected(false);
			before4.setOnClickListener(this);
			before4.setSelected(false);
		}
		if(index==question_list.size()-1){
			next1.setOnClickListener(null);
			next1.setSelected(true);
			next2.setOnClickListener(null);
			next2.setSelected(true);
			next3.setOnClickListener(null);
			next3.setSelected(true);
			next4.setOnClickListener(null);
			next4.setSelected(true);
		}else{
			next1.setOnClickListener(this);
			next1.setSelected(false);
			next2.setOnClickListener(this);
			next2.setSelected(false);
			next3.setOnClickListener(this);
			next3.setSelected(false);
			next4.setOnClickListener(this);
			next4.setSelected(false);
		}
		Z_question_tiku ret = question_list.get(index);
		if(ret.getType().equals("单选")){
			initAllView();
			radioGroup.check(-1);
			dan.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(单选题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title1.setText(builder);
			setdanxuan(ret.getOptions());
		} else if(ret.getType().equals("判断")){
			initAllView();
			panduan_radiogroup.check(-1);
			panduan.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(判断题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title4.setText(builder);
			setpanduan();
		} else if(ret.getType().equals("多选")){
			initAllView();
			duo.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(多选题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title2.setText(builder);
			setduoxuan(ret.getOptions());
		} else if(ret.getType().equals("填空")){
			initAllView();
			tian.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(填空题)"+ret.getTitle());
			builder.setSpan(greenSpan, 0, 5,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			option_view3.setText(ret.getSelect_option());
			//正确答案
			answer3.setText(question_list.get(index).getRight_option_show());
			//你的答案
			youranswer3.setText(question_list.get(index).getWronganswer());
			title3.setText(builder);
		}
	}
	private void initAllView() { //隐藏所有View
		dan.setVisibility(View.GONE);
		duo.setVisibility(View.GONE);
		tian.setVisibility(View.GONE);
		panduan.setVisibility(View.GONE);
	}
	/**
	 * 多选题视图设置
	 * @param options
	 */
    private void setduoxuan(String options) {
    	String[] option_s=options.split("\\u002A/");
    	for(int i=0;i<7;i++){
    		CheckBox checkBox=(CheckBox)((LinearLayout)option_view2.getChildAt(i)).getChildAt(0);
    		NetworkImageView imageView=(NetworkImageView)((LinearLayout)option_view2.getChildAt(i)).getChildAt(1);
    		checkBox.setChecked(false);
    		if(i<option_s.length){
    			if(option_s[i].contains("IMG")){
    				imageView.setVisibility(View.VISIBLE);
    				checkBox.setText(String.valueOf(Character.toUpperCase((char) (i+1+96))));
    				imageView.setImageUrl(getUrl(option_s[i]), imageLoader);
    			}else{
    				imageView.setVisibility(View.GONE);
    				checkBox.setText(Character.toUpperCase((char) (i+1+96))+"  "+option_s[i]);
    			}
    			checkBox.setVisibility(View.VISIBLE);
    		}else{
    			checkBox.setVisibility(View.GONE);
    		}
    	}
    	//你的答案
    	StringBuffer sb=new StringBuffer();
    	if(!question_list.get(index).getWronganswer().equals("")){
    		String[] select=question_list.get(index).getWronganswer().split("\\u002A/");
        	for(int i=0;i<select.length;i++){
        		CheckBox checkBox=(CheckBox)((LinearLayout)option_view2.getChildAt(Integer.parseInt(select[i])-1)).getChildAt(0);
        		checkBox.setChecked(true);
        		sb.append(Character.toUpperCase((char) (Integer.parseInt(select[i])+96)));
        	}
    	}
    	//正确答案
    	answer2.setText(question_list.get(index).getRight_option_show());
		//你的答案
		youranswer2.setText(sb.toString());
	}
    /*
     * 设置判断的选中情况
     * 
     * 0:错误
     * 1：正确
     */
	private void setpanduan() {
		wrong.setChecked(false);
		right.setChecked(false);
		youranswer4.setText("");
		if(question_list.get(index).getWronganswer().equals("0")){
			wrong.setChecked(true);
			right.setChecked(false);
			youranswer4.setText("错误");
		}
		if(question_list.get(index).getWronganswer().equals("1")){
			wrong.setChecked(false);
			right.setChecked(true);
			youranswer4.setText("正确");
		}
		//正确答案
		answer4.setText(question_list.get(index).getRight_option_show());
	}
	/**
	 * 单选题试图设置
	 * @param options
	 */
    private void setdanxuan(String options) {
    	String[]option_s=options.split("\\u002A/");
    	for(int i=0;i<7;i++){
    		RadioButton radio=(RadioButton)((LinearLayout)radioGroup.getChildAt(i)).getChildAt(0);
    		NetworkImageView imageview=(NetworkImageView)((LinearLayout)radioGroup.getChildAt(i)).getChildAt(1);
    		radio.setChecked(false);
    		if(i<option_s.length){
    			if(option_s[i].contains("IMG")){
    				imageview.setVisibility(View.VISIBLE);
    				radio.setText(String.valueOf(Character.toUpperCase((char) (i+1+96))));
    				imageview.setImageUrl(getUrl(option_s[i]), imageLoader);
    			}else{
    				imageview.setVisibility(View.GONE);
    				radio.setText(Character.toUpperCase((char) (i+1+96))+"  "+option_s[i]);
    			}
    			radio.setVisibility(View.VISIBLE);
    		}else{
    			radio.setVisibility(View.GONE);
    		}
    	}
    	//你的答案
    	StringBuffer sb=new StringBuffer();
    	if(!question_list.get(index).getWronganswer().equals("")){
    		RadioButton radioButto=(RadioButton)((LinearLayout)radioGroup.getChildAt(Integer.parseInt(question_list.get(index).getWronganswer())-1)).getChildAt(0);
        	radioButto.setChecked(true);
        	sb.append(Character.toUpperCase((char) (Integer.parseInt(question_list.get(index).getWronganswer())+96)));
    	}
    	//正确答案
    	answer1.setText(question_list.get(index).getRight_option_show());
		//你的答案
		youranswer1.setText(sb.toString());
	}
	private void initView() {
		title_left=(ImageView)findViewById(R.id.title_left);
		title_text=(TextView)findViewById(R.id.title_text);
		//四套view
		dan=findViewById(R.id.dan);
		duo=findViewById(R.id.duo);
		tian=findViewById(R.id.tian);
		panduan=findViewById(R.id.panduan);
		//四个标题
		title1=(TextView)findViewById(R.id.title1);
		title2=(TextView)findViewById(R.id.title2);
		title3=(TextView)findViewById(R.id.title3);
		title4=(TextView)findViewById(R.id.title4);
		//四个正确答案
		answer1=(TextView)findViewById(R.id.answer1);
		answer2=(TextView)findViewById(R.id.answer2);
		answer3=(TextView)findViewById(R.id.answer3);
		answer4=(TextView)findViewById(R.id.answer4);
		//四个你的答案
		youranswer1=(TextView)findViewById(R.id.youranswer1);
		youranswer2=(TextView)findViewById(R.id.youranswer2);
		youranswer3=(TextView)findViewById(R.id.youranswer3);
		youranswer4=(TextView)findViewById(R.id.youranswer4);
		//四个下一页
		next1=(TextView)findViewById(R.id.next1);
		next2=(TextView)findViewById(R.id.next2);
		next3=(TextView)findViewById(R.id.next3);
		next4=(TextView)findViewById(R.id.next4);
		//四个上一页
		before1=(TextView)findViewById(R.id.before1);
		before2=(TextView)findViewById(R.id.before2);
		before3=(TextView)findViewById(R.id.before3);
		before4=(TextView)findViewById(R.id.before4);
		//选项
		option_view1=(LinearLayout)findViewById(R.id.option_view1);
		option_view2=(LinearLayout)findViewById(R.id.option_view2);
		option_view4=(LinearLayout)findViewById(R.id.option_view4);
		option_view3=(EditText)findViewById(R.id.option_view3);
		//单选radiogroup
		radioGroup=(RadioGroup)findViewById(R.id.radio);	
		panduan_radiogroup=(RadioGroup)findViewById(R.id.panduan_radiogroup);	
		right=(RadioButton)findViewById(R.id.right);
		wrong=(RadioButton)findViewById(R.id.wrong);
		//单一题的选项A-G
		rButton1=(RadioButton)findViewById(R.id.radio1);
		rButton2=(RadioButton)findViewById(R.id.radio2);
		rButton3=(RadioButton)findViewById(R.id.radio3);
		rButton4=(RadioButton)findViewById(R.id.radio4);
		rButton5=(RadioButton)findViewById(R.id.radio5);
		rButton6=(RadioButton)findViewById(R.id.radio6);
		rButton7=(RadioButton)findViewById(R.id.radio7);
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
		name=(TextView)findViewById(R.id.name);
		num=(TextView)findViewById(R.id.num);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.radio1:
			setClick(0);
			answerCode=1;
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio2:
			answerCode=2;
			setClick(1);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio3:
			answerCode=3;
			setClick(2);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio4:
			answerCode=4;
			next1.setSelected(false);
			next1.setOnClickListener(this);
			setClick(3);
			break;
		case R.id.radio5:
			answerCode=5;
			setClick(4);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio6:
			answerCode=6;
			setClick(5);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.radio7:
			answerCode=7;
			setClick(6);
			next1.setSelected(false);
			next1.setOnClickListener(this);
			break;
		case R.id.next1:
			if(index>=question_list.size()-1){
				break;
			}
			index++;
			setview();
			break;
		case R.id.next2:
			index++;
			setview();
			break;
		case R.id.next3:
			index++;
			setview();
			break;
		case R.id.before1:
			index--;
			setview();
			break;
		case R.id.before4:
			index--;
			setview();
			break;
		case R.id.next4:
			index++;
			setview();
			break;
		case R.id.before2:
			index--;
			setview();
			break;
		case R.id.before3:
			index--;
			setview();
			break;
		default:
			break;
		}
	}
	/**
	 * 选项字符串转化为图片URL
	 * @param url
	 * @return 
	 */
	public String getUrl(String url){
		if(url.length()>6){
			imgUrl = "http://"+ValuesH.ZHRLURL+"/assets/images/question/"+url.substring(5, url.length()-1);
		}
		return imgUrl;
	}
	/**
	 * 单选项目切换选中效果
	 * @param i
	 */
	public void setClick(int i){
		for(int j=0;j<7;j++){
			if(j!=i){
				rList.get(j).setChecked(false);
			}
		}
	}
}
