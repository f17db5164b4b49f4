/*
 * Lets the user pick tags for a schedule. Tags passed in form the selected row, the account's tags
 * are fetched from the server into a suggestion grid, and taps move a tag between the two. Typed
 * tags that match no suggestion are queued in severtags; confirming uploads them first, and only
 * after the upload succeeds returns the selected list with result code 1. The current request is
 * kept in requestTask, and type tells its result handler whether it answered the tag load (0) or
 * the upload (1).
 */
package com.cyleren.zhu.schedule;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContentData;
import com.cyleren.hong.contacts.ContentViewManager;
import com.cyleren.hong.contacts.ContentViewManagerFix;
import com.cyleren.zhu.bean.RetGetAllTags;
import com.cyleren.zhu.tool.FixGridLayout;
import com.cyleren.zhu.tool.ScreenInfo;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

public class AddTagActivity extends Activity implements OnClickListener {
	ImageView title_left;
	TextView title_text;
	ImageView title_right;
	LinearLayout tag_selected;
	EditText et_input;
	View click;
	FixGridLayout fixgridlayout;
	ContentViewManager cvManager;
	ContentViewManagerFix cvManager1;
	private ScreenInfo screenInfo;
	/**
	 * Selected tags. A removed tag is blanked to "" rather than deleted, so each view id, which is
	 * an index here, stays valid; the blanks are returned with the list.
	 */
	private ArrayList<String> tags=new ArrayList<String>();
	/**
	 * Tags typed on this screen, removed by text when their view is tapped away.
	 */
	private ArrayList<String> new_tags=new ArrayList<String>();
	/**
	 * Suggestions shown in the grid, indexed by view id; an entry is blanked once it is selected
	 * or repeats another.
	 */
	private ArrayList<String> all_tags=new ArrayList<String>();
	/**
	 * Typed tags that matched no suggestion; only these are sent to the server on confirm.
	 */
	private ArrayList<String> severtags=new ArrayList<String>();
	private StringAsyncTask requestTask;
	private final int REQUEST_CODE_NEWSCHEDULE = 1;
	/**
	 * 0 while the tag load is the current request, 1 once the upload has started; read by
	 * onPostExecute.
	 */
	private int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_addtag_activity);
		initView();
		initData();
	}

	private void initData() {
		cvManager = new ContentViewManager(this, tag_selected);
		fixgridlayout.setmCellHeight(80);
		fixgridlayout.setmCellWidth(120);
		cvManager1=new ContentViewManagerFix(AddTagActivity.this, fixgridlayout);
		screenInfo = new ScreenInfo(AddTagActivity.this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("标签");
		title_right.setImageDrawable(getResources().getDrawable(
				R.drawable.zzhu_right_img_gou));
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		click.setOnClickListener(this);
		// Text size scales with screen width, e.g. 1080 px wide gives 18.
		et_input.setTextSize(screenInfo.getWidth() / 60);
		et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The input grows with its text at width/20 per character: 3 characters on a 1080
				// px screen give 162 px.
				Util.setLayoutWidth(et_input, et_input.getText().length()
						* screenInfo.getWidth() / 20);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Util.setLayoutWidth(et_input, et_input.getText().length()
						* screenInfo.getWidth() / 20);

			}
		});
		// Without a "tags" extra the empty list stays, so no selected tags are shown.
		tags= getIntent().getStringArrayListExtra("tags")==null?tags:getIntent().getStringArrayListExtra("tags");
		for (int i = 0; i < tags.size(); i++) {
			// Ids are the tag's index in tags, the one-part form the removal listener parses.
			ContentData contentData = new ContentData(i + "",
					tags.get(i));
			cvManager.add(contentData, setClickListener(i+""), null);
		}
		getData();
		
	}
	private void getData() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			// Marks the request as the tag load before it starts, so its result fills the grid.
			type=0;
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/schedule/getAccountAllTag",
					"&accountid="+Z_values.username
					);
		}		
	}

	protected void addTag(String string) {
		tags.add(string);
		new_tags.add(string);
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_right = (ImageView) findViewById(R.id.title_right_img);
		tag_selected = (LinearLayout) findViewById(R.id.tag_selected);
		et_input = (EditText) findViewById(R.id.et_input);
		click = (View) findViewById(R.id.click);
		fixgridlayout = (FixGridLayout) findViewById(R.id.fixgridlayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_img:
			addTagtoSever();
			break;
		case R.id.click:
			// Empty input is ignored.
			if (!et_input.getText().toString().equals("")){
				int flag=0;
				// A typed tag equal to a suggestion takes that suggestion out of the grid and
				// blanks it; only text matching no suggestion goes to severtags.
				for(int i=0;i<all_tags.size();i++){
					if(et_input.getText().toString().equals(all_tags.get(i))){
						flag=1;
						cvManager1.remove(i+"");
						all_tags.set(i, "");
						break;
					}
				}
				if(flag==0)
					severtags.add(et_input.getText().toString());
				// The id is built before addTag, so both numbers are the new tag's index in tags
				// and new_tags; a removal takes the tag out of new_tags by its text.
				ContentData contentData = new ContentData(tags.size()+","+new_tags.size(),
						et_input.getText().toString());
				cvManager.add(contentData, setClickListener(tags.size()+","+new_tags.size()), null);
				addTag(et_input.getText().toString());
				et_input.setText("");
				et_input.setHint("输入标签");
				// Reset width is 4/25 of the screen, e.g. 172 px on a 1080 px screen.
				Util.setLayoutWidth(et_input, (screenInfo.getWidth() * 4 )/ 25);	
			}
			break;
		default:
			break;
		}

	}

	private void addTagtoSever() {
		if (severtags.size()>0){
			// A suggestions load still running is given up: confirm needs only the upload.
			if (type == 0 || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
				// cancel(false) lets a running request finish its background work but keeps its
				// onPostExecute from running.
				requestTask.cancel(false);
				getTask().execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/schedule/addTag",		
				"&accountid="+Z_values.username+"&newtags="+
						Util.getutf(JSON.toJSONString(severtags))
				);
				// Setting this after execute still works: onPostExecute runs later on this same
				// main thread, so it sees type 1.
				type=1;
			}
		}else{
			// Nothing to upload, so the selected list, blanks included, is returned at once.
			setResult(1, new Intent().putExtra("tags", tags));
			finish();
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
				// A "fail" result only shows a network toast and leaves type and the screen as
				// they are, so confirm can be tapped again.
				if (!result.equals("fail")) {
					switch(type){
					case 0:
						RetGetAllTags ret=JSON.parseObject(result, RetGetAllTags.class);
						// Server tags are appended after suggestions restored meanwhile, so existing
						// ids stay valid; a tag already offered is blanked.
						int start=all_tags.size();
						for(String s:ret.getList()){
							all_tags.add(all_tags.contains(s)?"":s);
						}
						for(int i=0;i<tags.size();i++){
							for (int j=start;j<all_tags.size();j++){
								if(all_tags.get(j).equals(tags.get(i))){
									all_tags.set(j, "");
									}
								}
							}
						// Only non-blank entries get a view, with the entry's index as id, e.g. a
						// server list [x, y] appended at start 2 gives ids 2 and 3.
						for (int i=start;i<all_tags.size();i++){
							if(!all_tags.get(i).equals("")){
							ContentData contentData = new ContentData(i+"",
									all_tags.get(i));
							cvManager1.add(contentData, setClickListener1(i+""), null);
							}
							}
						break;
					case 1:
						// Upload done; the selected list goes back to the caller.
						setResult(1, new Intent().putExtra("tags", tags));
						finish();
						break;
					}
				}else {
					Toast.makeText(AddTagActivity.this, "网络问题", Toast.LENGTH_SHORT)
							.show();
					
				}
				
				
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}


			
		};
		return requestTask;
	}
	// id is "tagIndex" or, for tags typed on this screen, "tagIndex,newTagIndex"
	private OnClickListener setClickListener(final String id) {
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A queued typed tag is simply dequeued; any other tag goes back to the grid under
				// id all_tags.size(), the index it gets when appended.
				cvManager.remove(id);
				String[] ids=id.split(",");
				int flag=1;
				// E.g. tags [a] and typed b give id "1,0"; tapping it dequeues b from severtags,
				// drops it from new_tags and leaves tags [a, ""].
				for(int i=0;i<severtags.size();i++){
					if(severtags.get(i).equals(tags.get(Integer.parseInt(ids[0])))){
						severtags.remove(i);
						flag=0;
						break;
					}
				}
				if(flag==1){
					ContentData contentData = new ContentData(all_tags.size()+"",
							tags.get(Integer.parseInt(ids[0])));
					cvManager1.add(contentData, setClickListener1(all_tags.size()+""), null);
					all_tags.add(tags.get(Integer.parseInt(ids[0])));
				}
				if (ids.length>1)
					new_tags.remove(tags.get(Integer.parseInt(ids[0])));
				// Blank, not remove, so later ids keep pointing at the right entries.
				tags.set(Integer.parseInt(ids[0]), "");
			}
		};
		return onClickListener;
	}
	private OnClickListener setClickListener1(final String id) {
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				cvManager1.remove(id);
				// Moves a suggestion to the selected row with id tags.size(), the index it takes
				// once appended, then blanks it in the grid list.
				ContentData contentData = new ContentData(tags.size()+"",
						all_tags.get(Integer.parseInt(id)));
				cvManager.add(contentData, setClickListener(tags.size()+""), null);
			    tags.add(all_tags.get(Integer.parseInt(id)));
			    all_tags.set(Integer.parseInt(id), "");
			}		
			
		};
		return onClickListener;
	}
}
