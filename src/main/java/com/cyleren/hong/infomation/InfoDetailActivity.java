/*
 * Shows one notice, chosen by the "id" extra, in a WebView and lets the user toggle a like on it.
 * onCreate sends a notice request. If the reply marks the notice deleted, the activity finishes
 * with isExist=false. Otherwise it sets the like icon and count, loads the notice URL or its
 * inline HTML, and sends a message request. Each request runs on a new StringAsyncTask from
 * getTask, which copies asyctaskId when the task is built, so that field must be set before
 * getTask is called. The fields state and number carry the like status and count back to the
 * caller, and only state is kept across instance saves.
 */
package com.cyleren.hong.infomation;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.ReturnInfoDetail;
import com.cyleren.hong.tool.StringAsyncTask;

public class InfoDetailActivity extends Activity {
	BaseContext base;
	int id;
	/**
	 * Chooses how a reply is handled: 0 is the notice details, 1 the message request and 2 a like
	 * toggle.
	 */
	int asyctaskId = 0;
	ImageView title_left;
	ImageView zan_img;
	FrameLayout zan_press;
	FrameLayout loadframe;
	TextView title_text;
	TextView zan_count;
	WebView webView;
	LinearLayout content;
	/**
	 * state 0 means liked (filled icon) and 1 means not liked. Both the server reply and each tap
	 * set it. number is the like count returned to the caller.
	 */
	int state,number;
	String accountid;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		base=new BaseContextImp(this);
		if(savedInstanceState!=null){
			// Only state is restored here. The notice request fills the count and icon again.
			state=savedInstanceState.getInt("state");
		}
		id=getIntent().getIntExtra("id", 0);
		title_left=(ImageView) findViewById(R.id.title_left);
		title_text=(TextView) findViewById(R.id.title_text);
		zan_count=(TextView) findViewById(R.id.zan_count);
		zan_img=(ImageView) findViewById(R.id.zan_img);
		zan_press=(FrameLayout) findViewById(R.id.zan_press);
		zan_press.setOnClickListener(listener);
		webView=(WebView) findViewById(R.id.web_view);
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL, rather than loaded
		// in the WebView.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			}
		});
		WebSettings webSettings = webView.getSettings();  
		webSettings.setBlockNetworkImage(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDisplayZoomControls(false);
		title_text.setText("通知");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		content=(LinearLayout) findViewById(R.id.content);
		loadframe=(FrameLayout) findViewById(R.id.loadframe);
		// The loading overlay stays up until the notice reply loads HTML or a page finishes, and
		// each of those calls stopLoading.
		base.addView(loadframe, content);
		base.startLoading();
		getConnect();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("state", state);
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				// The back button returns state and num, so the list screen can update the row
				// that opened this one.
				Intent intent=new Intent();
				intent.putExtra("state", state);
				intent.putExtra("num", number);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.zan_press:
				String URL;
				// The screen changes before the request is sent. With state 1 and a count of 5,
				// the icon becomes liked, the count shows 6, state becomes 0 and addPraise is
				// sent. A failed reply reverts this.
				if(state==1){
					URL="notice/addPraise";
					zan_img.setImageDrawable(getResources().getDrawable(R.drawable.yizan));
					// The new count is parsed from the displayed text, so that text must stay a
					// plain integer.
					number=Integer.valueOf(zan_count.getText().toString())+1;
					zan_count.setText(number+"");
					state=0;
				}
				else{
					URL="notice/deletePraise";
						zan_img.setImageDrawable(getResources().getDrawable(R.drawable.zan));
					number=Integer.valueOf(zan_count.getText().toString())-1;
					zan_count.setText(number+"");
					state=1;
				}
				asyctaskId = 2;
				if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
					getTask().execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/"+URL,
							"noticeid="+id+"&accountid="
									+ getSharedPreferences("userInfo", 0)
											.getString("accountid", "")});
				}
				break;
			}
		}
	};
	private void getMessage(){
		// Uses the accountid read in getConnect and the "messageid" extra, which is 0 when the
		// screen was not opened from a message.
		asyctaskId=1;
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
							"accountid=" + accountid+"&newsid="+getIntent().getIntExtra("messageid", 0)});
		}
		
	}
	private void getConnect() {
		asyctaskId=0;
		accountid=getSharedPreferences("userInfo", 0).getString("accountid", "");
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/notice/getNoticeInfo",
					"noticeid="+id+"&accountid="+accountid});
		}
	}

	private StringAsyncTask getTask() {
		// Copied at build time, so a later change to asyctaskId does not change how this task's
		// reply is handled.
		final int taskId = asyctaskId;
		StringAsyncTask task = new StringAsyncTask() {
			
			@Override
			protected void onPostExecute(String result) {
				// The string "fail" marks a failed request. Only a notice reply (taskId 0) is
				// parsed on success, and successful message and like replies are ignored.
				if(!result.equals("fail")){
					
					if(taskId==0){
						ReturnInfoDetail ret=JSON.parseObject(result,ReturnInfoDetail.class);
						//判断该公告是否已被删除
						if(ret.getResult()!=null){
							//删除,在消息里跳转过来的
							if(ret.getResult().equals("0")){
								// A result of "0" means the notice was deleted. The activity
								// finishes with isExist false, adding messageid when it is
								// non-zero.
								Toast.makeText(InfoDetailActivity.this, "该公告已被删除", Toast.LENGTH_SHORT).show();
								Intent intent=new Intent();
								intent.putExtra("isExist", false);
								if(getIntent().getIntExtra("messageid",0)!=0){
									intent.putExtra("messageid",getIntent().getIntExtra("messageid",0));
								}
								setResult(RESULT_OK, intent);
								finish();
								return;								
							}							
						}
						//消息跳转过来,把消息变成已读
						getMessage();
						// getMessage has already switched asyctaskId to 1 before this reads the
						// notice fields.
						state=ret.getState();
						if(state==0){
							zan_img.setImageDrawable(getResources().getDrawable(R.drawable.yizan));
						}
						else{
							zan_img.setImageDrawable(getResources().getDrawable(R.drawable.zan));
						}
						number=ret.getNum();
						zan_count.setText(ret.getNum()+"");
						//如果有Url，则加载,没有则加载内容
						if(!ret.getUrl().equals("")){
							// Appends accountid with "&" when the URL already has a query, and
							// with "?" otherwise. For example, page?a=1 becomes
							// page?a=1&accountid=<id>.
							webView.loadUrl(ret.getUrl() + (ret.getUrl().contains("?") ? "&" : "?") + "accountid=" + accountid);
							WebSettings webSettings = webView.getSettings();  
							webSettings.setLoadWithOverviewMode(true); 
							webSettings.setUseWideViewPort(true);
							final String noticeHost = Uri.parse(ret.getUrl()).getHost();
							// Links on the notice's own host get the account id appended, and
							// links to other hosts load as they are. Returning true keeps every
							// navigation inside this WebView.
							webView.setWebViewClient(new WebViewClient(){
								
								@Override
								public boolean shouldOverrideUrlLoading(WebView view,
										String url) {
									String host = Uri.parse(url).getHost();
									if (host != null && host.equalsIgnoreCase(noticeHost)) {
										view.loadUrl(url + (url.contains("?") ? "&" : "?") + "accountid=" + accountid);
									} else {
										view.loadUrl(url);
									}
									
									return true;
								}
								@Override
								public void onPageFinished(WebView view, String url) {
									base.stopLoading();
									super.onPageFinished(view, url);
								}
							});

						}else{
							String html=ret.getContent();
							// Inline HTML is loaded with no base URL, and the overlay is dropped
							// at once rather than in onPageFinished.
							webView.loadDataWithBaseURL(null, html,
									"text/html", "UTF-8", null);  
							base.stopLoading();	
						}
						
						
					
					}
				}else{
					// A failed like toggle undoes the change made on tap. A state of 0 goes back
					// to 1 with one like fewer, and a state of 1 goes back to 0 with one more.
					if(taskId==2){
						if(state==0){
							zan_img.setImageDrawable(getResources().getDrawable(R.drawable.zan));
							number=number-1;
							state=1;
						}else{
							zan_img.setImageDrawable(getResources().getDrawable(R.drawable.yizan));
							number=number+1;
							state=0;
						}
						zan_count.setText(number+"");
					}
					// Failures of the message request show no toast.
					if(taskId!=1){
				Toast.makeText(InfoDetailActivity.this, "网络连接失败", 0).show();
					}}
			}
		};
		return task;
	}
}
