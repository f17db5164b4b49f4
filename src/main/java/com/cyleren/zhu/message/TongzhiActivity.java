/*
 * Shows one notice on a detail screen. onCreate binds the views and then, only when the "config"
 * preferences record isLogin as true, starts two background requests. The first fetches the notice
 * by the "proid" intent extra and fills time, title and content from the parsed Type_7 reply. The
 * second sends the account id and the "messageid" extra to the message-info endpoint and reacts
 * only to a "fail" reply. Without login neither request runs and only a toast appears.
 */
package com.cyleren.zhu.message;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.bean.Type_7;
import com.cyleren.zhu.tool.StringAsyncTask;

public class TongzhiActivity extends Activity implements View.OnClickListener{
    ImageView title_left;
    TextView time,content,title,title_text;
    private StringAsyncTask requestTask,messageTask;
    int type,proid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongzhi_detail);
        initView();
        initData();
    }

    private void initData(){
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);

        title_text.setText("通知");
        type=1;
        // A missing key reads as false, so a fresh install shows the not-logged-in toast.
        boolean login= this.getSharedPreferences("config", MODE_PRIVATE).getBoolean("isLogin",false);
        if(login){
            getDetail();
            getMessage();
        }else {
            Toast.makeText(TongzhiActivity.this, "您还未登录，无法查看内容", Toast.LENGTH_SHORT).show();
        }

    }
    private void getMessage() {
        // getTask1() builds a new task on every call, so the status check and the execute act on
        // two separate instances; messageTask ends up holding the one that runs.
        if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {

            // A missing accountid becomes an empty value and a missing messageid becomes 0, e.g.
            // "accountid=&newsid=0".
            getTask1().execute("http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo", "accountid=" + this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&newsid=" + getIntent().getIntExtra("messageid", 0));

        }
    }
    private void getDetail() {
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {

            // The notice id comes from the "proid" extra and defaults to 0 when absent.
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/notice/getNoticeInfo", "noticeid=" + getIntent().getIntExtra("proid", 0));

        }
    }
    private void initView(){
        title_left=(ImageView)findViewById(R.id.title_left);
        time=(TextView)findViewById(R.id.time);
        content=(TextView)findViewById(R.id.content);
        title=(TextView)findViewById(R.id.title);
        title_text=(TextView)findViewById(R.id.title_text);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered as a listener in initData, so title_left is the only
        // case handled.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }

    private StringAsyncTask getTask() {
        requestTask= new StringAsyncTask(){


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                // The literal "fail" is the task's failure marker; any other string is treated as
                // notice JSON and parsed into Type_7.
                if(!result.equals("fail")){
                    Type_7 ret= JSON.parseObject(result, Type_7.class);
                    time.setText(ret.getSendtime());
                    title.setText(ret.getTitle());
                    content.setText(ret.getContent());

                }else {
                    Toast.makeText(TongzhiActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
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
        messageTask= new StringAsyncTask(){


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                // Success replies are ignored here; only the failure marker produces feedback.
                if(result.equals("fail")){
                    Toast.makeText(TongzhiActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return messageTask;
    }
}
