package com.cyleren.zhu.message;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.accident.AccidentReportDetailActivity;
import com.cyleren.hong.holiday.activity.HolidayDetailActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckDetailActivity;
import com.cyleren.hong.infomation.InfoDetailActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.main.activity.CheckActivity;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.hong.mytask.activity.TaskMessageAcceptActivity;
import com.cyleren.hong.mytask.activity.TaskMessageActivity;
import com.cyleren.hong.securityscene.SecuritySceneDetailActivity;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.adapter.MessageAdapter;
import com.cyleren.zhu.bean.Message;
import com.cyleren.zhu.bean.MessageDetail;
import com.cyleren.zhu.bean.PunchcardResult;
import com.cyleren.zhu.bean.Unread;
import com.cyleren.zhu.huiyi.HuiyiDetailActivity;
import com.cyleren.zhu.questionaire.PickQuestionaireActivity;
import com.cyleren.zhu.salarySheet.ResponseDetailActivity;
import com.cyleren.zhu.securitytExamination.ExaminationActivity;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MessageFragment extends Fragment {
	final static public int MESSAGE = 0;
	ImageView title_left;
	RefreshaddListView listView;
	public static MessageAdapter signHistoryAdapter;
	public static ArrayList<MessageDetail> data = null;
	int type = MESSAGE;
	private StringAsyncTask requestTask,unreadTask,deleteTask;
	TextView title_text,noData;
	MyDialog dialog;
	int index;
	private int deleteId;
	/** The first row of the next page to load, this list's own. */
	private int pageIndex = 1;
	boolean isLogin;
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right:
				dialog.setText("是否删除所有已读消息?")
						.setClickSure(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						})
						.setClickCancel(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.zhu_activity_message, null);

		initView(view);
		setPara();
		
		if (!getActivity().getSharedPreferences("config",
				getActivity().MODE_PRIVATE).getBoolean("isLogin",
				false)) {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			getData();
		}

		return view;
	}
	
	private void getData(){
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			pageIndex = 1;
			type = 2;
			getTask()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageList",
							"accountid="
									+ getActivity()
											.getSharedPreferences("userInfo",
													getActivity().MODE_PRIVATE)
											.getString("accountid", "")+ "&pn=1_"+10);
		}
		if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {
			getTask1()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageUnReadNum",
							"accountid="
									+ getActivity()
											.getSharedPreferences("userInfo",
													getActivity().MODE_PRIVATE)
											.getString("accountid", ""));
		}
		
	}
	
	private StringAsyncTask getTask1() {
		unreadTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
                Log.e("res",result);
				if (!result.equals("fail")) {
					Unread ret = JSON.parseObject(result,
							Unread.class);
					Values.unreadnum = ret.getUnreadnum();
					if (getActivity() != null) {
						((MainActivity)getActivity()).setMessageCount(Values.unreadnum);
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return unreadTask;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (!getActivity().getSharedPreferences("config",
				getActivity().MODE_PRIVATE).getBoolean("isLogin",
				false)) {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void setPara() {
		title_text.setText("消息");
		listView.setonRefreshListener(new RefreshaddListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
					pageIndex = 1;
					type = MESSAGE;
					getTask()
							.execute(
									"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageList",
									"accountid="
											+ getActivity()
													.getSharedPreferences(
															"userInfo",
															getActivity().MODE_PRIVATE).getString(
															"accountid", "")
											+ "&pn=1_"+10);
				} else {
					listView.onRefreshComplete();
				}

			}
		});

		listView.setonLoadMoreListener(new RefreshaddListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
					type = 1;
					getTask()
							.execute(
									"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageList",
									"accountid="
											+ getActivity()
													.getSharedPreferences(
															"userInfo",
															getActivity().MODE_PRIVATE).getString(
															"accountid", "")
											+ "&pn=" + pageIndex + "_"
											+ (pageIndex + 9));
				} else {
					listView.onLoadMoreComplete();
				}
			}

		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				index = arg2 - 1;
				dialog.setText("是否删除该条信息?")
						.setClickSure(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int id = data.get(index).getNewsid();
								deleteAMessage(id);
								dialog.dismiss();
							}

						})
						.setClickCancel(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}).show();
				return true;
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int i = arg2 - 1;

				if (data.get(i).getHasread() == 0) {
					int unread = ((MainActivity)getActivity()).getMessageCount();
					--unread;
					((MainActivity)getActivity()).setMessageCount(unread);
					data.get(i).setHasread(1);
					signHistoryAdapter.notifyDataSetChanged();
				}

				Intent intent;
				switch (data.get(i).getType()) {
				case 0:
					intent = new Intent(getActivity(),
							ResponseDetailActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("salaryid", data.get(i).getProid());
					intent.putExtra("type", "1");
					getActivity().startActivity(intent);
					break;
				case 1:
					intent = new Intent(getActivity(),
							AccidentReportDetailActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("accidentid", data.get(i).getProid());
					intent.putExtra("type", "1");
					getActivity().startActivity(intent);
					break;
				case 2:
					intent = new Intent(getActivity(),
							SecuritySceneDetailActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("secureid", String.valueOf(data.get(i).getProid()));
					intent.putExtra("type", "1");
					getActivity().startActivity(intent);
					break;
				case 3:
					TaskDetailActivity.start(getActivity(),String.valueOf(data.get(i).getProid()),data.get(i).getNewsid());
					break;
				case 4:
					TaskMessageActivity.start(getActivity(),data.get(i).getProid(),data.get(i).getNewsid());
					break;
				case 5:             //请假
					intent = new Intent(getActivity(),HolidayDetailActivity.class);
					intent.putExtra("vacationid", data.get(i).getProid());
					intent.putExtra("messageid", data.get(i).getNewsid());
					startActivity(intent);
					break;
				case 7:            //云头条
					intent = new Intent(getActivity(),InfoDetailActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("id", data.get(i).getProid());
					startActivityForResult(intent,0);
					break;
				case 9:
					intent = new Intent(getActivity(),VirtualGroupApplyJoinActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("proid", data.get(i).getProid());
					getActivity().startActivity(intent);
					break;
				case 10:
					intent = new Intent(getActivity(),VirtualGroupApplyJoinActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("proid", data.get(i).getProid());
					getActivity().startActivity(intent);
					break;
				case 11:
					intent = new Intent(getActivity(),VirtualGroupApplyJoinActivity.class);
					intent.putExtra("messageid", data.get(i).getNewsid());
					intent.putExtra("proid", data.get(i).getProid());
					getActivity().startActivity(intent);
					break;
				case 17:                  //请假审批
					intent = new Intent(getActivity(),HolidayCheckDetailActivity.class);
					intent.putExtra("vacationid", data.get(i).getProid());
					intent.putExtra("messageid", data.get(i).getNewsid());
					startActivity(intent);
					break;
				case 18:
				 	startActivity(new Intent()
				 	.setClass(getActivity(), HuiyiDetailActivity.class)
				 	.putExtra("messageid",""+data.get(i).getNewsid())
				 	.putExtra("proid", ""+data.get(i).getProid()));
					break;
				case 19:    //考试
					startActivity(new Intent()
					.setClass(getActivity(), ExaminationActivity.class)
					.putExtra("messageid",""+data.get(i).getNewsid())
					.putExtra("proid", data.get(i).getProid()));
					break;

				case 20: // 问卷调查
					startActivity(new Intent()
					        .setClass(getActivity(),
								    PickQuestionaireActivity.class)
					        .putExtra("messageid", data.get(i).getNewsid())
							.putExtra("questionaire_id",data.get(i).getProid())
							.putExtra("question_id", 1));
					
					break;
				case 21:
					TaskMessageAcceptActivity.start(getActivity(),data.get(i).getProid(),data.get(i).getNewsid());
					break;
				case 22:	//签到
					Intent checkIntent = new Intent();
					checkIntent.setClass(getActivity(),CheckActivity.class);
					checkIntent.putExtra("checkId",data.get(i).getProid());
					checkIntent.putExtra("messageid",data.get(i).getNewsid());
					startActivity(checkIntent);
					break;
				}
			}

		});
	}

	private void initView(View v) {
		title_text = (TextView) v.findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_left = (ImageView) v.findViewById(R.id.title_left);
		title_left.setVisibility(View.GONE);
		listView = (RefreshaddListView) v.findViewById(R.id.listView);
		noData = (TextView) v.findViewById(R.id.noData);
		dialog = MyDialog.createMyDialog(getActivity());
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
                Log.e("res",result);
				if (!result.equals("fail")) {
					pageIndex += 10;

					Message ret = JSON.parseObject(result,
							Message.class);
					ArrayList<MessageDetail> data1 = ret.getList();
					if(ret.getList().size()<10){
						listView.isHaveMoreDate(false);
					}else{
						listView.isHaveMoreDate(true);
					}
					boolean condition0 = type == 0;
					boolean condition1 = type == 2;
					if (condition0 | condition1) {
						data = data1;
					} else {
						data.addAll(data1);
					}

					if (!result.equals("fail")) {
						switch (type) {
						case 0:
							listView.onRefreshComplete();
							signHistoryAdapter = new MessageAdapter(data,
									getActivity());
							listView.setAdapter(signHistoryAdapter);

							break;
						case 1:
							listView.onLoadMoreComplete();
							signHistoryAdapter.notifyDataSetChanged();
					
							break;
						case 2:
							signHistoryAdapter = new MessageAdapter(data,
									getActivity());
							listView.setAdapter(signHistoryAdapter);
							break;
						}

					} else {
						Toast.makeText(getActivity(), "网络问题",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					
					switch (type) {
					case 0:
						listView.onRefreshComplete();
						break;
					case 1:
						listView.onLoadMoreComplete();
						break;
					case 2:
						break;
					}
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}

	private StringAsyncTask getTask2() {
		deleteTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				if (!result.equals("fail")) {
					PunchcardResult ret = JSON.parseObject(result,
							PunchcardResult.class);
					if (ret.getResult().equals("1")) {
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).getNewsid() != deleteId) {
								continue;
							}
							pageIndex--;
							if (data.get(i).getHasread() == 0) {
								((MainActivity)getActivity()).setMessageCount(((MainActivity)getActivity()).getMessageCount()-1);
							}
							data.remove(i);
							signHistoryAdapter.notifyDataSetChanged();
							break;
						}
					}
					Toast.makeText(getActivity(), ret.getDescription(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT)
					.show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return deleteTask;
	}
	
	private StringAsyncTask getTask3() {
		deleteTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result,
							ReturnResult.class);
					if (ret.getResult().equals("1")) {
						getData();
						Toast.makeText(getActivity(), "清除成功！", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return deleteTask;
	}

	

	private void deleteAMessage(int id) {
		deleteId = id;
		if (getTask2().getStatus() != AsyncTask.Status.RUNNING) {
			getTask2()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/message/deleteMessage",
							"accountid="
									+ getActivity()
											.getSharedPreferences("userInfo",
													getActivity().MODE_PRIVATE)
											.getString("accountid", "")
									+ "&messageid=" + id);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					boolean isExist = data.getBooleanExtra("isExist", true);
					int messageid = data.getIntExtra("messageid", 0);
					if(!isExist){
						deleteAMessage(messageid);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
