/*
 * Shows subordinates' attendance for a chosen department and date, both as an expandable list and
 * as markers on two maps. On creation the fragment sets up both map views and the list, and
 * getConnect requests the admin's groups. When the groups arrive, the first one is selected and
 * getData requests its attendance. getTask builds a new StringAsyncTask on each call, and the
 * shared field asyncTaskid tells onPostExecute which response it is parsing. An attendance
 * response refills groupArray and checkinfos, draws the check point circle and the check-in and
 * check-out markers on both maps, and rebuilds the list adapter.
 */
package com.cyleren.zhu.xiashu;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.hong.javabean.ReturnXiashuGroup;
import com.cyleren.hong.javabean.XiashuGroup;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.hong.view.MySpinnerView;
import com.cyleren.zhu.bean.CheckPoint;
import com.cyleren.zhu.bean.Checkinfo1;
import com.cyleren.zhu.bean.CheckingInfoHistory1;
import com.cyleren.zhu.bean.PunchCardBean;
import com.cyleren.zhu.bean.PunchcardResult;
import com.cyleren.zhu.bean.ReturnCheckHistory;
import com.cyleren.zhu.tool.Bitmap_view;
import com.cyleren.zhu.tool.DataString;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.pullrefresh.CusListView;
import com.cyleren.zhu.tool.pullrefresh.CusListView.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat" )
public class FragmentChecking extends Fragment implements OnClickListener{
  

    /**
     * Static, so these hold the maps of the most recently created instance of this fragment. aMap2
     * belongs to the second MapView, which the max button zooms when it shows bigmapview.
     */
    public static AMap aMap;
    public static AMap aMap2;
    private MapView mapView,mapView2;
    TextView time,depart,search;
    SignHistoryAdapter_2 adapter;
    CusListView listView;
    ImageView max,min;
    Bitmap_view bView;
    View bigmapview;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd" );
    int status=1;
    /**
     * Set to 1 by a pull-to-refresh. onPostExecute resets it to 0 and then ends the refresh
     * header.
     */
    int refresh=0;
    public static ArrayList<PunchCardBean> data=null;
    /**
     * One map per subordinate, holding name, counts and the date text. Entry i lines up with
     * checkinfos entry i.
     */
    ArrayList<HashMap<String, Object>> groupArray;
    /**
     * Per-subordinate lists of the check records that will be shown. Cleared and refilled on every
     * response.
     */
    ArrayList<ArrayList<Checkinfo1>> checkinfos=new ArrayList<ArrayList<Checkinfo1>>();
    /**
     * First check point of the last attendance response, or null when there was none. setcircle
     * skips drawing when it is null.
     */
    CheckPoint checkPoints;
    MyProDialog proDialog;
    LinearLayout shade;
    Bitmap bitmap,bitmap2;
    String accountid,groupid;
    /**
     * asyncTaskid is 1 while the groups request is outstanding and 0 for an attendance request. It
     * must be set before execute so onPostExecute parses the right type.
     */
    int issecondgroup,asyncTaskid;
    /**
     * Stays null until the groups response arrives, which is why the depart click checks it before
     * opening the popup.
     */
    ArrayList<HashMap<String, Object>>  spinner_data=null;
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  View v=inflater.inflate(R.layout.zhu_activity_xiashu_checking, container, false);
		//获取地图控件引用
	        mapView = (MapView) v.findViewById(R.id.map);
	        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
	        mapView.onCreate(savedInstanceState);
	        // getMap is called only after mapView.onCreate, so the map already exists when it is
	        // fetched.
	        aMap=mapView.getMap();
	        
	        mapView2 = (MapView) v.findViewById(R.id.map2);
	        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
	        mapView2.onCreate(savedInstanceState);
	        aMap2=mapView2.getMap();
	        
	        bigmapview=v.findViewById(R.id.bigmapview);
	        max=(ImageView) v.findViewById(R.id.max);
	        min=(ImageView) v.findViewById(R.id.min);
	        time=(TextView) v.findViewById(R.id.time);
	        depart=(TextView) v.findViewById(R.id.depart);
	        search=(TextView) v.findViewById(R.id.search);
	        shade=(LinearLayout) v.findViewById(R.id.shade);
	        
	        // Shown by getData. The attendance branches and the network-failure branch of
	        // onPostExecute dismiss it.
	        proDialog=MyProDialog.createMyProDialog(getActivity()).setText("正在查询……" );
	        depart.setOnClickListener(this);
	        
	        groupArray=new ArrayList<HashMap<String,Object>>();
	    	listView=(CusListView) v.findViewById(R.id.listview);
	    	listView.setGroupIndicator(null);
	    	listView.isHaveMoreDate(false);//先设置为没有更多数据
	    	listView.setonRefreshListener(new OnRefreshListener() {
				
				@Override
				public void onRefresh() {//重新刷新数据
					// The flag lets onPostExecute know that it must close the pull header.
					refresh=1;
					getData(groupid);
				}
			});
	    	
	    	listView.setOnGroupExpandListener(new OnGroupExpandListener() {
		        @Override
		        public void onGroupExpand(int groupPosition) {
		            // Collapses every other group, so at most one subordinate is expanded at a
		            // time.
		            for (int i = 0; i < adapter.getGroupCount(); i++) {
		                if (i != groupPosition) {
		                    listView.collapseGroup(i);
		                }
		            }
		            //把当前点中的组显示在最上面，必须在把其他打开着的group关闭后显示
		            listView.setSelectedGroup(groupPosition);

		        }
		    });
	    	
	    	bView=new Bitmap_view();
	    	bitmap=bView.createViewBitmap(Color.BLUE);
	    	bitmap2=bView.createViewBitmap(Color.RED);
	      	
	        // Listeners and the initial date text are set before getConnect starts any request.
	        initData();
	        
	        getConnect();
		return v;
	}
	
	private void getConnect() {
		// Marks the coming response as the group list.
		asyncTaskid=1;
		// Falls back to an empty string when no account id is stored, and the request is still
		// sent.
		accountid=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "");
		// Each getTask call replaces requestTask with a new task. The one executed here is the
		// second one built, and requestTask holds it afterwards.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {// 5.如果任务不是正在运行
			// 6.调用task的execute方法，触发后台线程工作，参数个数由实现类决定
			
			getTask()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneStaffGroupsAndXuniGroupsAsAdmin",
							"accountid="+accountid);
		}
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		
		time.setOnClickListener(this);
		// Whatever text sits here is sent as the date parameter until the picker replaces it with
		// a yyyy-MM-dd value.
		time.setText(DataString.StringData1());
		search.setOnClickListener(this);
		max.setOnClickListener(this);
		min.setOnClickListener(this);
	}
	
	/**
	 * 获取考勤历史
	 * @param groupid 
	 */
	protected void getData(String groupid) {
		// A new query starts only when no task exists or the last one is not running. A tap or
		// pull during a running query is ignored.
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {// 5.如果任务不是正在运行
			// 6.调用task的execute方法，触发后台线程工作，参数个数由实现类决定
			
			asyncTaskid=0;
			proDialog.show();
			getTask()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/attendance/getJuniorAttendanceList2",
							"accountid="+accountid+"&groupid="+groupid+"&date="+time.getText().toString()
							+"&issecondgroup="+issecondgroup);
		}
	}
	
	private StringAsyncTask requestTask;
	/**
	 * Every call creates a new anonymous task and stores it in requestTask. Callers read the
	 * asyncTaskid field to interpret the result.
	 */
	private StringAsyncTask getTask() {// 3.新建异步任务task对象
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(String result) {
				// 5.任务执行结束，显示任务执行结果
				super.onPostExecute(result);
				// The fragment may have been detached while the request ran. Returning here avoids
				// touching views and Toasts without an activity.
				if (getActivity() == null) return;
				// 在执行结束后让刷新的头布局消失
				if (refresh == 1) {
					refresh = 0;
					listView.onRefreshComplete();
				}
				// Old rows, records, markers and circles are cleared before any parsing, including
				// for the groups response.
				checkinfos.clear();
				groupArray.clear();
				aMap.clear();
				aMap2.clear();
				/**
				 * 参数result为后台线程的返回结果，类型由实现类决定
				 */
				if (!result.equals("fail")) {// 6.判断网络连接是否正常
					if (asyncTaskid == 0) {
						// 如果result中含有result属性，说明返回失败，反之说明成功
						PunchcardResult ret1 = JSON.parseObject(result,
								PunchcardResult.class);
						if (ret1.getResult() != null) {// 非空，获取任务失败
							Toast.makeText(getActivity(),ret1.getDescription(),
									Toast.LENGTH_SHORT).show();// 返回提示信息
							proDialog.dismiss();
						} else {
							ReturnCheckHistory ret = JSON.parseObject(
									result, ReturnCheckHistory.class);
							// Only the first returned check point is kept for the circle and
							// camera.
							if(ret.getCheckpoints().size()!=0){
								checkPoints=ret.getCheckpoints().get(0);
							}else{
								checkPoints=null;
							}
							//判断ret.getList()是否为空，空说明无考勤；
							if(ret.getList()!=null){
								listView.setVisibility(View.VISIBLE);
								// Each subordinate becomes one list group. Every row carries the
								// same date text taken from the time view.
								for(CheckingInfoHistory1 ch:ret.getList()){
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("name", ch.getName());
									map.put("nomal", ch.getNormal());
									map.put("absence", ch.getAbsence());
									map.put("total", ch.getTotal());
									map.put("time", time.getText().toString());
									groupArray.add(map);		
									ArrayList<Checkinfo1> arrayCheckinfo=new ArrayList<Checkinfo1>();
									for(Checkinfo1 ci:ch.getCheckinfo()){
										// Records with check-on state -1 are left out. The
										// subordinate's name is copied onto each kept record so
										// drawBitmap can label its markers. For example, three
										// records with one at -1 leave two.
										if(ci.getCheckonstate()!=-1){
											ci.setName(ch.getName());
											arrayCheckinfo.add(ci);
										}
									}
									// A list is added even when empty, which keeps checkinfos
									// aligned index by index with groupArray.
									checkinfos.add(arrayCheckinfo);
								}
								// The circle is drawn first and moves the camera. Markers and then
								// the adapter follow.
								setcircle();
								setmarker();
								setadapter();
								proDialog.dismiss();
							}else{
								listView.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "没有下属",Toast.LENGTH_SHORT).show();// 返回提示信息
								proDialog.dismiss();
							}
						} 
					}else if(asyncTaskid==1){
						ReturnXiashuGroup ret=JSON.parseObject(result, ReturnXiashuGroup.class);
						
						spinner_data=new ArrayList<HashMap<String,Object>>();
						if(ret.getList()!=null){
							for(int i=0;i<ret.getList().size();i++){
								HashMap<String, Object> map=new HashMap<String, Object>();
								map.put("name", ret.getList().get(i).getGroupname());
								map.put("groupid", ret.getList().get(i).getGroupid());
								map.put("issecondgroup", ret.getList().get(i).getIssecondgroup());
								spinner_data.add(map);
							}
						}
						// With at least one group, the first is selected automatically and its
						// attendance is requested at once.
						if(spinner_data.size()!=0){
							groupid=(String) spinner_data.get(0).get("groupid");
							issecondgroup=(Integer) spinner_data.get(0).get("issecondgroup");
							// AsyncTask reports FINISHED only after onPostExecute returns. Without
							// clearing the field, getData would see a RUNNING task and skip the
							// request.
							requestTask=null;// 部门已返回，本任务到此结束
							getData(groupid);
							depart.setText((String)spinner_data.get(0).get("name"));
							// Runs after getData has started. It moves the camera to the fixed
							// location, and the attendance response later moves it to the check
							// point if there is one.
							setupView();
						}else{
							Toast.makeText(getActivity(), "没有下属部门",Toast.LENGTH_SHORT).show();// 返回提示信息
						}
					}
					
				} else {
					Toast.makeText(getActivity(), "网络连接失败",
							Toast.LENGTH_SHORT).show();// 返回提示信息
					proDialog.dismiss();
				}
			}
		};
		return requestTask;
	}
	
	protected void setmarker() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inSampleSize = 2;
	    
			if(checkinfos.size()!=0){
					for(ArrayList<Checkinfo1> ci:checkinfos){
						for(Checkinfo1 o:ci){
							
							// A check-in is drawn only when its latitude is non-null, non-empty
							// and not "0.0". Each one gets a marker with the state 0 image on both
							// maps.
							if(o.getCheckonlat()!=null&&!o.getCheckonlat().equals("")&&!o.getCheckonlat().equals("0.0")){
								aMap.addMarker(new MarkerOptions()
				        			              .position(new LatLng(Double.parseDouble(o.getCheckonlat()), 
								Double.parseDouble(o.getCheckonlng())))
								.icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(o.getName(),0)))
								.title("签到:"+o.getCheckontime()+"  "+o.getName()));
								
								aMap2.addMarker(new MarkerOptions()
					                           .position(new LatLng(Double.parseDouble(o.getCheckonlat()), 
					                   Double.parseDouble(o.getCheckonlng())))
					                   .icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(o.getName(),0)))
							           .title("签到:"+o.getCheckontime()+"  "+o.getName()));
							
								// The listeners are set on the map, not on the marker, so setting
								// them again for each marker replaces the same handler.
								aMap2.setOnMarkerClickListener(markerListener);
					            aMap.setOnMarkerClickListener(markerListener);
								aMap2.setOnInfoWindowClickListener(infoWndListener);
					            aMap.setOnInfoWindowClickListener(infoWndListener);
							}
							// Check-outs use the same filter on their own latitude. They are drawn
							// with the state 1 image.
							if(o.getCheckofflat()!=null&&!o.getCheckofflat().equals("")&&!o.getCheckofflat().equals("0.0")){
								aMap.addMarker(new MarkerOptions()
				                              .position(new LatLng(Double.parseDouble(o.getCheckofflat()), 
				                      Double.parseDouble(o.getCheckofflng())))
				            .icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(o.getName(),1)))
				            .title("签退:"+o.getCheckofftime()+"  "+o.getName()));
			
								aMap2.addMarker(new MarkerOptions()
                                      .position(new LatLng(Double.parseDouble(o.getCheckofflat()), 
                                      Double.parseDouble(o.getCheckofflng())))
					            .icon(BitmapDescriptorFactory.fromBitmap(drawBitmap(o.getName(),1)))
	                            .title("签退:"+o.getCheckofftime()+"  "+o.getName()));

							}
						}
					}
				}
	}
	

	protected void setcircle() {
		if(checkPoints!=null){
			     // Both maps get an identical translucent green circle with the check point's
			     // radius.
			     aMap.addCircle(new CircleOptions()
								  .center(new LatLng(Double.parseDouble(checkPoints.getLatitude()), 
										  			Double.parseDouble(checkPoints.getLongitude())))
								  .radius(checkPoints.getRadius())
								  .strokeColor(Color.argb(50,0,190,0))
								  .fillColor(Color.argb(100,1,190,1))
								  .strokeWidth(0));

			       aMap2.addCircle(new CircleOptions()
                                  .center(new LatLng(Double.parseDouble(checkPoints.getLatitude()), 
                                                   Double.parseDouble(checkPoints.getLongitude())))
                                  .radius(checkPoints.getRadius())
                                  .strokeColor(Color.argb(50,0,190,0))
                                  .fillColor(Color.argb(100,1,190,1))
                                  .strokeWidth(0));
		                  
			   // The camera is centered on the check point at zoom 12, then zoomTo sets it to 14.
			   // It ends centered there at zoom 14.
			   aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
			   Double.parseDouble(checkPoints.getLatitude()), 
			   Double.parseDouble(checkPoints.getLongitude())), 12));
			   aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			   
			   aMap2.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				   Double.parseDouble(checkPoints.getLatitude()), 
				   Double.parseDouble(checkPoints.getLongitude())), 12));
			   aMap2.moveCamera(CameraUpdateFactory.zoomTo(14));
		}
	}

	/**
	 * 属性适配器、和listview关联
	 */
	private void setadapter() {
		// A new adapter is built over the same two lists on every attendance response.
		adapter=new SignHistoryAdapter_2(getActivity(), groupArray,checkinfos);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * 初始化两个地图的控件设置和视角
	 */
	private void setupView() {
		UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);

        uiSettings = aMap2.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
	        
	     //定义了一个LatLng(维度，经度)对象。
		 LatLng  location = new LatLng(Values.hangzhou_lat,Values.hangzhou_lon);   
		 //设置中心点和缩放比例   
		 aMap.moveCamera(CameraUpdateFactory.newLatLng(location));   
		 aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		 
		 aMap2.moveCamera(CameraUpdateFactory.newLatLng(location));   
		 aMap2.moveCamera(CameraUpdateFactory.zoomTo(14));
   }
	
	private AMap.OnMarkerClickListener  markerListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false lets the map's default click handling still run.
            return false;
        }
    };

    private AMap.OnInfoWindowClickListener infoWndListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Tapping an open info window closes it.
            marker.hideInfoWindow();
        }
    };
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time:
			picTime();
			break;
		case R.id.search:
			// Queries with the currently selected group and whatever date the time view shows.
			getData(groupid);
			break;
		case R.id.max://地图最大化，可以实现放大缩小拖动
	    	// Shows the second map and zooms it one level closer than the setup zoom of 14.
	    	bigmapview.setVisibility(View.VISIBLE);
	    	aMap2.moveCamera(CameraUpdateFactory.zoomTo(15));
			break;
		case R.id.min:
			bigmapview.setVisibility(View.GONE);
			break;
		case R.id.depart:
			// Does nothing until a groups response has produced at least one group.
			if(spinner_data!=null){
				if(spinner_data.size()!=0){
    				showPopupWindow(v);
    			}
			}
			break;
		default:
			break;
		}
		
	}
	
	private void showPopupWindow(View v) {
		// The list popup is anchored to the tapped view and matches its width, with a height
		// argument of 200.
		final MySpinnerView spinnerView=new MySpinnerView(v, getActivity(),spinner_data, v.getWidth(), 200, R.drawable.item_pressd_bg, R.color.black);
		spinnerView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
        		// Picking a group only updates the label, groupid and issecondgroup. No query runs
        		// until search is tapped.
        		depart.setText((String)spinner_data.get(position).get("name"));
        		groupid=(String)spinner_data.get(position).get("groupid");
        		issecondgroup=(Integer)spinner_data.get(position).get("issecondgroup");
        		spinnerView.getPopupWindow().dismiss();
        		// Restores the window alpha once the popup closes.
        		spinnerView.setWindowAlpha(1);
        	}
        });
	}
	
	/**
     * 生成带名字的标记图片
     * @param name 显示的名字
     * @param state 0为签到，其他为签退
     * @return 标记图片
     */
	private Bitmap drawBitmap(String name,int state) {
		// The label is a 50 by 16 dp bitmap with the background image stretched across it and the
		// name centered on top.
		int width=Utils.Dp2Px(getActivity(), 50);
		int height=Utils.Dp2Px(getActivity(), 16);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Bitmap bitmap2_temp = BitmapFactory.decodeResource(getResources(), R.drawable.huangbiaoji);
	    Matrix matrix = new Matrix();  
	    // The resource is scaled to the label width and 10 px high. For example, a 100x40 px image
	    // with a width of 150 px gives scales of 1.5 and 0.25, which makes it 150x10.
	    float scaleWidht = ((float)width / bitmap2_temp.getWidth());  
	    float scaleHeight = ((float)10 / bitmap2_temp.getHeight());  
	    matrix.postScale(scaleWidht, scaleHeight);  
	    Bitmap bitmap2 = Bitmap.createBitmap(bitmap2_temp, 0, 0, bitmap2_temp.getWidth(), bitmap2_temp.getHeight(), matrix, false);  
	    
	    Bitmap bitmap3_temp = BitmapFactory.decodeResource(getResources(), R.drawable.hongbiaoji);
	    Bitmap bitmap3=Bitmap.createBitmap(bitmap3_temp,  0, 0, bitmap2_temp.getWidth(), bitmap2_temp.getHeight(), matrix, false);
	    
	    Canvas canvas = new Canvas(bitmap);  
	    // The whole scaled strip is used as the source, and dst stretches it over the full label
	    // height.
	    Rect src = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());//bitmap2
	    Rect dst = new Rect(0, 0 , bitmap.getWidth(), bitmap.getHeight());//bitmap
	    
	    // State 0 draws the first background, and any other state draws the second.
	    if(state==0){
	    	canvas.drawBitmap(bitmap2, src, dst, null);
	    }else{
	    	canvas.drawBitmap(bitmap3, src, dst, null);
	    }
	   
	    Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    textpaint.setTextSize(Utils.Dp2Px(getActivity(), 14));
	    Paint.FontMetrics fm = textpaint.getFontMetrics();
	    textpaint.setColor(getResources().getColor(R.color.black));
	    textpaint.setTextAlign(Paint.Align.CENTER);
	    // The baseline is the vertical center minus half of ascent plus descent, which centers the
	    // text. For example, with a height of 32 px, an ascent of -26 and a descent of 7, the
	    // baseline is 16 + 9.5 = 25.5.
	    canvas.drawText(name, width/2 , (bitmap.getHeight()/2) - (0.5f*(fm.ascent+fm.descent)), textpaint);//根据分辨率算
	    return bitmap;
	
	}
	
	
	/**
	 * The picker opens at today. Only the date part of the chosen value is written, as yyyy-MM-dd,
	 * and picking does not start a query.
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

	/**
	 * Both MapViews receive the lifecycle calls so that each map is created, paused, resumed and
	 * destroyed along with the fragment.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        mapView.destroyDrawingCache();
        mapView2.destroyDrawingCache();
        mapView.onDestroy();
        mapView2.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        mapView2.onPause();
    }

	@Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        mapView2.onResume();
    }

}
