/*
 * Shows a request to join a virtual group and lets the current account approve or reject it. After
 * binding views, initData wires the click handlers and, when logged in, sends a message-info
 * request and loads the application by the "proid" extra. Every server call goes through
 * getTask(), whose task copies the type field when it is built: 1 renders the application as
 * Type_9, while 2 and 3 read a PunchcardResult after agreeing or refusing. The "操作" title button
 * opens a menu, and refusing first opens a reason dialog whose confirm button sends the refusal.
 * vid and vname, filled from the loaded application, feed the group screen opened from the group
 * name.
 */
package com.cyleren.zhu.message;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.VTeamActivity;
import com.cyleren.zhu.bean.PunchcardResult;
import com.cyleren.zhu.bean.Type_9;
import com.cyleren.zhu.tool.StringAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VirtualGroupApplyJoinActivity extends Activity implements View.OnClickListener{
    ImageView title_left;
    TextView name,time,message,title_text,virtualname,title_right,agree,cancel,refuse,quxiao,queding,result1,saywhat;
    private StringAsyncTask requestTask,messageTask;
    View menu,dialog,resultView;
    /**
     * Selects how the next reply from getTask() is handled: 1 for loading the application, 2 for
     * agree, 3 for refuse. It must be set before getTask() is called.
     */
    int type;
    EditText reason;
    /**
     * Group name and id from the last loaded application, passed to VTeamActivity; they stay null
     * until a load succeeds.
     */
    String vname,vid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhu_activity_virtualgroupapplyjoin);
        initView();
        initData();
    }

    private void initData(){
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);
        title_text.setText("虚拟团队加入申请");
        title_right.setText("操作");
        title_right.setOnClickListener(this);
        refuse.setOnClickListener(this);
        agree.setOnClickListener(this);
        cancel.setOnClickListener(this);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        // Starting at 1 makes the tasks built by getDetail() parse the application.
        type=1;
        boolean login= this.getSharedPreferences("config", MODE_PRIVATE).getBoolean("isLogin", false);
        if(login){
            getMessage();
            getDetail();
        }else {
            Toast.makeText(VirtualGroupApplyJoinActivity.this, "您还未登录，无法查看内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMessage() {
        // getTask1() returns a new task on each call, so the status check and the execute use
        // different instances.
        if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {

            getTask1().execute("http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo", "accountid=" + this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&newsid=" + getIntent().getIntExtra("messageid", 0));

        }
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
                if(result.equals("fail")){
                    Toast.makeText(VirtualGroupApplyJoinActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return messageTask;
    }

    private void getDetail() {
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {

            // The query carries the application id from "proid" (0 if absent) and the viewer's
            // account id (empty if absent).
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/getApplyInGroupInfo", "virtualgroupApplyid=" + getIntent().getIntExtra("proid", 0)+"&accountid="+this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", ""));

        }
    }
    private void initView(){
        title_left=(ImageView)findViewById(R.id.title_left);
        name=(TextView)findViewById(R.id.name);
        time=(TextView)findViewById(R.id.time);
        title_text=(TextView)findViewById(R.id.title_text);
        message=(TextView)findViewById(R.id.message);
        virtualname=(TextView)findViewById(R.id.virtualname);
        title_right=(TextView)findViewById(R.id.title_right);
        agree=(TextView)findViewById(R.id.agree);
        cancel=(TextView)findViewById(R.id.cancel);
        refuse=(TextView)findViewById(R.id.refuse);
        queding=(TextView)findViewById(R.id.queding);
        quxiao=(TextView)findViewById(R.id.quxiao);
        menu=findViewById(R.id.menu);
        dialog=findViewById(R.id.dialog);
        reason=(EditText)findViewById(R.id.reason);
        result1=(TextView)findViewById(R.id.result);
        saywhat=(TextView)findViewById(R.id.saywhat);
        resultView=findViewById(R.id.resultview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                showMenu();
                break;
            case R.id.cancel:
                menu.setVisibility(View.GONE);
                break;
            // virtualname is registered as a listener only from onPostExecute, when the
            // application is still pending or was approved, so this branch opens the group screen
            // only in those cases.
            case R.id.virtualname:
                Intent intent= new Intent();
                intent.setClass(this,VTeamActivity.class);
                intent.putExtra("groupid",vid);
                intent.putExtra("groupname",vname);
                startActivity(intent);
                break;
            case R.id.agree:
                // The type is set before agree() so the task it creates captures 2 and treats the
                // reply as a PunchcardResult.
                type=2;
                agree();
                break;
            case R.id.refuse:
                // Set here, before the dialog opens, so the task built later in sendRefuse() still
                // captures 3.
                type=3;
                refuse();
                break;
            case R.id.quxiao:
                dialog.setVisibility(View.GONE);
                break;
            case R.id.queding:
                sendRefuse();
                break;
        }
    }

    private void sendRefuse() {
        Toast.makeText(VirtualGroupApplyJoinActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
        dialog.setVisibility(View.GONE);
        // Stays empty if encoding fails, so the refusal then goes out with a blank reason.
        String re="";
        try {
            // Encoding keeps spaces, ampersands and non-ASCII text in the reason from breaking the
            // form-style parameter string.
            re= URLEncoder.encode(reason.getText().toString(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Checks the task kept from the previous getTask() call, so no new request is sent while
        // the last one is still running.
        if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
            // result=2 marks a refusal; agree() uses the same endpoint with result=1.
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/checkApplyInGroup", "accountid=" + this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&groupapplyid=" + getIntent().getIntExtra("proid", 0)+"&result=2&reason="+re);

        }
    }

    private void refuse() {
        menu.setVisibility(View.GONE);
        dialog.setVisibility(View.VISIBLE);

    }

    private void agree() {
        menu.setVisibility(View.GONE);
        if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Agreeing sends result=1 with an empty reason.
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/checkApplyInGroup", "accountid=" + this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&groupapplyid=" + getIntent().getIntExtra("proid", 0)+"&result=1&reason=");

        }
    }

    private void showMenu() {
        menu.setVisibility(View.VISIBLE);
    }

    private StringAsyncTask getTask() {
        requestTask= new StringAsyncTask(){
            // Captured when the task is built, so later changes to type, such as a click while
            // this request is in flight, do not change how this reply is parsed.
            private final int taskType = type;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                if(!result.equals("fail")){
                    switch (taskType){
                        case 1:
                            Type_9 ret= JSON.parseObject(result,Type_9.class);
                            virtualname.setText(ret.getVirtualgroupname());
                            name.setText(ret.getApplyusername());
                            time.setText(ret.getApplytime());
                            message.setText(ret.getApplyinfo());
                            vname=ret.getVirtualgroupname();
                            vid=ret.getVirtualgroupid();
                            // A checkresult of 0 means the application is still open, so the
                            // operation button stays and the group name becomes clickable. A value
                            // of 1 shows a selected approved result and keeps the link, and 2
                            // shows a refusal without linking the group.
                            if(ret.getCheckresult()!=0){
                                title_right.setVisibility(View.GONE);
                                resultView.setVisibility(View.VISIBLE);
                                saywhat.setText(ret.getCheckinfo());

                                switch (ret.getCheckresult()){
                                    case 1:
                                        virtualname.setOnClickListener(VirtualGroupApplyJoinActivity.this);
                                        result1.setText("同意");
                                        result1.setSelected(true);
                                        break;
                                    case 2:
                                        result1.setSelected(false);
                                        result1.setText("拒绝");
                                        break;
                                }
                            }else {
                                virtualname.setOnClickListener(VirtualGroupApplyJoinActivity.this);
                            }
                            break;
                        case 2:
                            PunchcardResult ret2=JSON.parseObject(result,PunchcardResult.class);
                            // Only a result of "1" updates the screen; any other value leaves it
                            // unchanged, with the operation button still shown.
                            if(ret2.getResult().equals("1")){
                                title_right.setVisibility(View.GONE);
                                resultView.setVisibility(View.VISIBLE);
                                result1.setText("同意");
                                result1.setSelected(true);
                                Toast.makeText(VirtualGroupApplyJoinActivity.this, "同意加入", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 3:
                            PunchcardResult ret3=JSON.parseObject(result,PunchcardResult.class);
                            if(ret3.getResult().equals("1")){
                                title_right.setVisibility(View.GONE);
                                resultView.setVisibility(View.VISIBLE);
                                result1.setText("拒绝");
                                result1.setSelected(false);
                                // The reason shown comes from the still-filled local input field,
                                // not from the server reply.
                                saywhat.setText(reason.getText().toString());
                                Toast.makeText(VirtualGroupApplyJoinActivity.this, "拒绝加入", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    // Runs after every successful reply. When the group name carries this marker
                    // text, the link and the operation button are removed whatever the check
                    // result.
                    if (virtualname.getText().toString().contains("此群组不存在")) {
                        virtualname.setOnClickListener(null);
                        title_right.setVisibility(View.GONE);
                    }
                }else {
                    Toast.makeText(VirtualGroupApplyJoinActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return requestTask;
    }

}
