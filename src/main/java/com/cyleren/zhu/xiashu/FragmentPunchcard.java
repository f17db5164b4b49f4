/*
 * Shows one person's clock-in records for one date as markers joined by a line on two maps, a
 * small one and a full-size one that the max and min icons show and hide, plus a history list
 * below. Pull-to-refresh or the search label calls getData, which starts one StringAsyncTask at a
 * time with the account id and the date text. Its onPostExecute clears both maps and stores the
 * parsed records in the static data list, then setMarker draws them and setAdapter rebinds the
 * list. Tapping a list row centres both maps on that record, so data and the list must stay the
 * same list.
 */
package com.cyleren.zhu.xiashu;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.zhu.adapter.PunchcardHistoryAdapter;
import com.cyleren.zhu.bean.PunchCard;
import com.cyleren.zhu.bean.PunchCardBean;
import com.cyleren.zhu.tool.Bitmap_view;
import com.cyleren.zhu.tool.DataString;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.pullrefresh.RefreshableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentPunchcard extends Fragment implements View.OnClickListener{
	// 声明AMap对象
		private AMap aMap;
		private AMap aMap2;
		private MapView mapView;
		private MapView mapView2;
		ImageView max, min;
		View bigmapview;
		RefreshableView refreshableView;
		TextView text, time;
		TextView man, search;
		ListView histroy;
		private StringAsyncTask requestTask;
		String id;
		private PunchcardHistoryAdapter signHistoryAdapter;
		/**
		 * Shared by the map drawing, the list adapter and the row click handler. It is replaced on
		 * each successful response and stays null until the first one.
		 */
		public static ArrayList<PunchCardBean> data = null;
		Bitmap_view bView;
		Bitmap bitmap;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.zhu_activity_xiashu_punchcard, container, false);
			
			mapView = (MapView) v.findViewById(R.id.map);
			// Both MapViews get onCreate here and get pause, resume and destroy in the overrides
			// below, which keeps each map in step with the fragment's lifecycle.
			mapView.onCreate(savedInstanceState);
			// 此方法必须重写
			aMap = mapView.getMap();
			// 初始化map
			mapView2 = (MapView)v. findViewById(R.id.map2);
			mapView2.onCreate(savedInstanceState);
			// 此方法必须重写
			aMap2 = mapView2.getMap();
			// 初始化map

			max = (ImageView) v.findViewById(R.id.max);
			min = (ImageView) v.findViewById(R.id.min);
			bigmapview = v.findViewById(R.id.bigmapview);
			refreshableView = (RefreshableView)v.findViewById(R.id.listview);
			text = (TextView) v.findViewById(R.id.text);
			time = (TextView)v.findViewById(R.id.time);
			man = (TextView)v.findViewById(R.id.man);
			search = (TextView)v.findViewById(R.id.search);
			histroy = (ListView) v.findViewById(R.id.history);
			bView = new Bitmap_view();
			bitmap = bView.createViewBitmap(Color.GREEN);
			
			setupView();
			
			initData();
			
			return v;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			mapView.destroyDrawingCache();
			mapView2.destroyDrawingCache();
			mapView.onDestroy();
			mapView2.onDestroy();
		}

		/**
		 * 方法必须重写
		 */
		@Override
		public void onPause() {
			super.onPause();
			mapView.onPause();
			mapView2.onPause();
		}

		/**
		 * 方法必须重写
		 */
		@Override
		public void onResume() {
			super.onResume();
			mapView.onResume();
			mapView2.onResume();
		}
		
		//初始化地图
		private void setupView() {
			aMap.getUiSettings().setCompassEnabled(true);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap2.getUiSettings().setCompassEnabled(true);
			aMap2.getUiSettings().setMyLocationButtonEnabled(false);

			// Both maps start at the same centre at zoom 10, so they show the same area until
			// records arrive.
			LatLng location = new LatLng(Values.hangzhou_lat, Values.hangzhou_lon);
			aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
			aMap2.moveCamera(CameraUpdateFactory.newLatLng(location));
			aMap2.moveCamera(CameraUpdateFactory.zoomTo(10));
		}

		
		
		private void initData() {
			min.setOnClickListener(this);
			max.setOnClickListener(this);
			
			time.setOnClickListener(this);
			man.setOnClickListener(this);
			search.setOnClickListener(this);

			// The date label is also the query parameter: getData sends its current text, and
			// picTime overwrites it.
			time.setText(DataString.StringData1());

			// Marks the request as a pull refresh, so the response, or an early exit in getData,
			// closes the refresh header only in that case.
			refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
				@Override
				public void onRefresh() {
					refresh = 1;
					getData();
				}
			}, 0);

			histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A row counts as located only when lat is non-null, non-empty and not "0.0".
					// Such rows recentre both maps at zoom 15, and other rows do nothing. position
					// indexes data directly because the adapter was built from that same list.
					String lat = data.get(position).getLat();
					boolean flag = lat != null && !lat.equals("") && !lat.equals("0.0");

					if (flag) {
						aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
								.parseDouble(data.get(position).getLat()), Double
								.parseDouble(data.get(position).getLng()))));
						aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
						aMap2.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
								.parseDouble(data.get(position).getLat()), Double
								.parseDouble(data.get(position).getLng()))));
						aMap2.moveCamera(CameraUpdateFactory.zoomTo(15));
					}

				}
			});
		}

		protected void getData() {
			// If a request is still RUNNING, this call does nothing. requestTask holds the latest
			// task created by getTask.
			if (!(requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING)) {
				// With no account id nothing is fetched, but a pending pull refresh is still
				// closed so the header does not keep spinning.
				if (id == null) {
					if (refresh == 1) {
						refresh = 0;
						refreshableView.finishRefreshing();
					}
				} else if (id.equals("")) {
					if (refresh == 1) {
						refresh = 0;
						refreshableView.finishRefreshing();
					}
				} else {
					// The task receives the endpoint URL and a query string, e.g.
					// accountid=42&date= followed by the date label text.
					getTask().execute(
							new String[] {
									"http://" + ValuesH.ZHRLURL + "/zhrl/attendance/getClockListInfo",
									"accountid=" + id + "&date="
											+ time.getText().toString() });
				}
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
							// The fragment may have been detached while the request ran, and Toast
							// and getResources below need an attached activity.
							if (getActivity() == null) return;
							if (refresh == 1) {
								refresh = 0;
								refreshableView.finishRefreshing();
							}
							// Old markers and lines are cleared on every response, including a
							// failed one, so the maps never mix two dates.
							aMap.clear();
							aMap2.clear();
							// A result equal to "fail" is shown as a network problem. Anything
							// else is parsed as a PunchCard JSON object, whose list replaces data.
							if (!result.equals("fail")) {
								PunchCard ret = JSON.parseObject(result,
										PunchCard.class);
								data = ret.getList();
								// An empty list shows the no-record text and a toast, but
								// setMarker and setAdapter still run, which empties the history
								// list.
								if (data.size() == 0) {
									text.setVisibility(View.VISIBLE);
									Toast.makeText(getActivity(), "无打卡记录", Toast.LENGTH_SHORT).show();
								} else {
									text.setVisibility(View.GONE);
								}
								setMarker();
								setAdapter();
							} else {
								Toast.makeText(getActivity(), "网络问题",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						protected void onProgressUpdate(Integer... values) {
							super.onProgressUpdate(values);
						};
					};
			return requestTask;
		}

		protected void setMarker() {
			PolylineOptions options = new PolylineOptions();
			options.width(2.0f);
			options.color(getResources().getColor(R.color.blue));
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes the marker icon at half width and half height, e.g. a 64×64 drawable becomes
			// 32×32.
			opts.inSampleSize = 2;
			if (data.size() != 0) {

				// Uses the same validity test as the row click: points without a usable latitude
				// get neither a marker nor a polyline vertex, so the line joins only located
				// records, in list order.
				for (PunchCardBean cardBean : data) {
					String lat = cardBean.getLat();
					boolean flag = lat != null && !lat.equals("") && !lat.equals("0.0");
					if (flag) {
						options.add(new LatLng(Double.parseDouble(cardBean
								.getLat()), Double.parseDouble(cardBean
								.getLng())));
						BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
						aMap.addMarker(new MarkerOptions().position(
								new LatLng(
										Double.parseDouble(cardBean.getLat()),
										Double.parseDouble(cardBean.getLng())))
								.snippet(cardBean.getDetail())
								.icon(bitmapDescriptorFactory.fromBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.cs_btn,opts))));

						bitmapDescriptorFactory = new BitmapDescriptorFactory();
						aMap2.addMarker(new MarkerOptions().position(
								new LatLng(
										Double.parseDouble(cardBean.getLat()),
										Double.parseDouble(cardBean.getLng())))
								.snippet(cardBean.getDetail())
								.icon(bitmapDescriptorFactory.fromBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.cs_btn,opts))));
					}
				}
				// Centres both maps on the first located record at zoom 11 and stops. If no record
				// is located, the camera stays where it was.
				for (int i = 0; i < data.size(); i++) {
					String lat = data.get(i).getLat();
					boolean flag = lat != null && !lat.equals("") && !lat.equals("0.0");
					if (flag) {
						aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
								.parseDouble(data.get(i).getLat()), Double
								.parseDouble(data.get(i).getLng()))));
						aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
						aMap2.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
								.parseDouble(data.get(i).getLat()), Double
								.parseDouble(data.get(i).getLng()))));
						aMap2.moveCamera(CameraUpdateFactory.zoomTo(11));
						break;
					}
				}

				// Both maps share one PolylineOptions, so the two routes are identical.
				aMap.addPolyline(options);
				aMap2.addPolyline(options);
			}
		}

		// 配置Adapter

		private void setAdapter() {

			// A new adapter is built over the current data list each time, so list positions match
			// the data indices used by the row click handler.
			signHistoryAdapter = new PunchcardHistoryAdapter(data,
					getActivity());

			histroy.setAdapter(signHistoryAdapter);
			signHistoryAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.time:
				picTime();
				break;
			case R.id.search:
				getData();
				break;
			case R.id.max:
				bigmapview.setVisibility(View.VISIBLE);
				break;
			case R.id.min:
				bigmapview.setVisibility(View.GONE);
				break;
			// Opens the person picker with request code 0. SelectPerson replies with result code 1
			// and a bundle holding name and id, or with 0 when cancelled.
			case R.id.man:
				Intent intentre = new Intent();
				intentre.setClass(getActivity(), SelectPerson.class);
				startActivityForResult(intentre, 0);
				break;

			default:
				break;
			}
		}

		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat mFormatter = new SimpleDateFormat(
				"yyyy-MM-dd");

		/**
		 * Only updates the date label. The records are not fetched again until search or a pull
		 * refresh calls getData.
		 */
		private void picTime() {
			new SlideDateTimePicker.Builder(getFragmentManager())
					.setListener(new SlideDateTimeListener() {

						@Override
						public void onDateTimeSet(Date date) {
							time.setText(mFormatter.format(date));
						}
					}).setInitialDate(new Date()).build().show();
		}

		int status = 1;
		/**
		 * 1 while a pull refresh is waiting to be closed, 0 otherwise. getData and onPostExecute
		 * reset it to 0 when they call finishRefreshing.
		 */
		int refresh = 0;

}
