/*
 * Gallery picker that shows local images in a grid and returns up to maxNum chosen file paths to
 * its caller. onCreate reads maxNum from the launching intent and fills the grid from PhotoUtil's
 * local image list. Taps on grid cells reach onItemClickClass, which toggles the cell's checkbox
 * and keeps filelist, hasNum and the counter label in step. The title's right button calls
 * sendfiles to deliver filelist; the left button closes the screen without a result.
 */
package com.cyleren.hong.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImgsActivity extends Activity implements View.OnClickListener{

	ImgsAdapter imgsAdapter;
	GridView imgGridView;
	ArrayList<String> filelist;
	RelativeLayout relativeLayout2;
	Button choise_button;
	HashMap<Integer, ImageView> hashImage;
	FileTraversal fileTraversal;
	PhotoUtil util;
	Bundle bundle;
	/**
	 * Only a default; onCreate replaces it with the "maxNum" intent extra, which also falls back
	 * to 3.
	 */
	int maxNum = 3; // 允许选择的最大数目;
	int hasNum = 0; // 已经选择的数目
	ImageView title_left;
	TextView title_text, title_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogrally);
		
		maxNum = getIntent().getIntExtra("maxNum", 3);
		
		title_left = (ImageView)findViewById(R.id.title_left);
		title_text = (TextView)findViewById(R.id.title_text);
		title_right = (TextView)findViewById(R.id.title_right);
		
		title_text.setText("相册");
		title_left.setVisibility(View.VISIBLE);
		title_right.setText("确定");
		
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		
		imgGridView = (GridView)findViewById(R.id.gridView1);
		util = new PhotoUtil(this);
		fileTraversal = util.LocalImgFileList();
		// The adapter receives the same list that OnItemClick indexes by position, so both sides
		// resolve a cell to the same path.
		imgsAdapter = new ImgsAdapter(this, fileTraversal.filecontent, onItemClickClass);
		imgGridView.setAdapter(imgsAdapter);
		
		relativeLayout2 = (RelativeLayout)findViewById(R.id.relativeLayout2);
		choise_button = (Button)findViewById(R.id.button3);
		hashImage = new HashMap<Integer, ImageView>();
		filelist = new ArrayList<String>();
		util = new PhotoUtil(this);
	}
	
	/**
	 * 回传所选文件
	 */
	public void sendfiles(){
		// The paths travel under the "files" key with RESULT_OK; finishing through title_left sets
		// no result, so the caller gets RESULT_CANCELED.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", filelist);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View v, int Position, CheckBox checkBox) {
			String filapath = fileTraversal.filecontent.get(Position);
			// A checked cell is unchecked and its path removed, so filelist and hasNum always move
			// together.
			if(checkBox.isChecked()){
				checkBox.setChecked(false);
				filelist.remove(filapath);
				choise_button.setText("已挑选"+(hasNum-1)+"/"+maxNum+"张");
				hasNum--;
			}else{
				// Once the limit is reached, further taps are ignored. With maxNum 3 and hasNum 2,
				// a tap shows "已挑选3/3张" and hasNum becomes 3, after which unchecked cells no
				// longer respond.
				if(hasNum < maxNum)
				{
					checkBox.setChecked(true);
					filelist.add(filapath);
					choise_button.setText("已挑选"+(hasNum+1)+"/"+maxNum+"张");
					hasNum++;
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.title_right:
			sendfiles();
			break;

		default:
			break;
		}
	}
}
