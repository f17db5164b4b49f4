/*
 * Lets the user write a notice for a task, attach pictures and upload both in one request.
 * initContentView seeds upload_data with a ZTWBFilePath picture entry and wires the add and submit
 * buttons. Pictures come back from the chooser through onActivityResult, which rebuilds the
 * thumbnail row and refills upload_data to match. submit hands upload_data to an
 * UploadMoreFileTask whose URL carries the account, task id and encoded text. upload_data is the
 * only state shared between picking and submitting, so whatever it holds when submit runs is what
 * gets sent.
 */
package com.cyleren.hong.mytask.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.UploadMoreFileTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.utils.picture.PictureChooseActivity;
import com.cyleren.hong.utils.picture.PictureUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建公告
 */
public class TaskInfoCreateActivity extends HzyActivity {

    private LinearLayout pic_content;
    private EditText content;
    private TextView submit;

    private ImageView add_pic;

    /**
     * Last list of paths returned by the chooser; null until the first result, and handed back to
     * the chooser on the next add.
     */
    private ArrayList<String> fileList;

    /**
     * Maps each file path to upload to its part name "picture"; being keyed by path, a path can
     * appear only once.
     */
    private HashMap<String, String> upload_data = new HashMap<String, String>();

    /**
     * 初始化启动视图事件
     * @param context
     * @param taskid
     */
    public static void start(Context context, String taskid) {
        // The task id travels as the "taskid" extra, which submit reads back when building the
        // request URL.
        Intent intent = new Intent(context, TaskInfoCreateActivity.class);
        intent.putExtra("taskid", taskid);
        context.startActivity(intent);
    }

    @Override
    protected View initContentView() {
        // Put in before any picture is chosen, so the map already holds this entry;
        // onActivityResult puts the same entry back after clearing.
        upload_data.put(ValuesH.ZTWBFilePath + "/picture", "picture");
        // 获取视图
        View view = LayoutInflater.from(this).inflate(R.layout.task_info_create, null);
        pic_content = (LinearLayout)view.findViewById(R.id.pic_content);
        content = (EditText)view.findViewById(R.id.content);
        submit = (TextView)view.findViewById(R.id.submit);
        add_pic = (ImageView)view.findViewById(R.id.add_pic);
        add_pic.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        initActionBar();
        return view;
    }

    /**
     * 提交
     */
    private  void submit() {
        UploadMoreFileTask task = new UploadMoreFileTask(this, upload_data) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The string "fail" is treated as a connection failure. Anything else is parsed as
                // a ReturnResult. Only result "1" closes the screen; any other value shows a
                // failure toast and keeps the typed text so the user can retry.
                if (!result.equals("fail")) {
                    ReturnResult ret = JSON.parseObject(result, ReturnResult.class);
                    if (ret.getResult().equals("1")) {
                        Utils.showToast("创建成功");
                        finish();
                    } else {
                        Utils.showToast("创建失败");

                    }
                } else {
                    Utils.showToast("网络连接失败");
                }
            }
        };
        // Only the notice text is URL-encoded, because it is free user input placed in the query
        // string; account and task id are appended as they are.
        task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/addTaskNotice" +
                "?accountid=" + UserInfoPreferences.getUserAcount() +
                "&taskid=" + getIntent().getStringExtra("taskid") +
                "&content=" + Utils.URLEncode(content.getText().toString()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_pic:
                    PictureChooseActivity.startForResult(TaskInfoCreateActivity.this, 3, fileList); // 启动图片选择组件
                    break;
                case R.id.submit:
                    submit();
                default:
                    break;
            }

        }
    };

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        setTitle("添加任务公告");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                // Old thumbnails are removed first so the row mirrors the new list exactly:
                // choosing 2 pictures and then 3 leaves 3 thumbnails, not 5.
                pic_content.removeAllViews();
                // Pictures taken off in the chooser are dropped; the placeholder part stays.
                upload_data.clear();
                upload_data.put(ValuesH.ZTWBFilePath + "/picture", "picture");
                fileList = data.getStringArrayListExtra("filelist");
                // Each chosen path gets a thumbnail that opens BigPicActivity on tap and an entry
                // in upload_data, so the row and the upload map always list the same files.
                for (final String picPath : fileList) {
                    // 初始化并添加图片到界面中

                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    // 点击图片浏览大图
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BigPicActivity.start(TaskInfoCreateActivity.this, 1, picPath);
                        }
                    });
                    // 设置大小
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.Dp2Px(80.0F), Utils.Dp2Px(80.0F));
                    // Each thumbnail is an 80 dp square with a 10 dp left gap, converted to pixels
                    // with Utils.Dp2Px so its size holds across screen densities.
                    params.leftMargin = Utils.Dp2Px(10.0F);
                    pic_content.addView(imageView, params);
                    PictureUtils.executeImage(imageView, picPath, null);
                    // Registering the path here is what makes the picture part of the next submit.
                    upload_data.put(picPath, "picture");
                }
            }
        }
    }
}
