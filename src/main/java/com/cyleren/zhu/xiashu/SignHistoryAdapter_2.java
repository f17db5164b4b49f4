/*
 * Shows check-in history as an expandable list. Each group is a HashMap read for "name", "time",
 * "total", "nomal" and "absence", and its children are the Checkinfo1 list at the same index in
 * childArray. getGroupView fills a group row with its counts. getChildView fills one record row
 * with check-on and check-off times, details, status labels, thumbnails and click handlers: a
 * thumbnail tap stores the full-size URL in Values.picUrl and opens SpaceImageDetailActivity, and
 * a zao1/zao2 tap moves FragmentChecking's static maps to that record's coordinates. The
 * constructor configures the ImageLoader singleton through initImageLoader before any row loads an
 * image, and groupArray and childArray must match index for index.
 */
package com.cyleren.zhu.xiashu;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.example.cyleren.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cyleren.zhu.bean.Checkinfo1;
import com.cyleren.zhu.checkingIn.SpaceImageDetailActivity;
import com.cyleren.zhu.tool.Values;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SignHistoryAdapter_2 extends BaseExpandableListAdapter {

	Activity context;
	/**
	 * One map per group; getGroupView casts "total", "nomal" and "absence" to Integer and unboxes
	 * them, so those keys must hold non-null Integers, while "name" and "time" are cast to String.
	 */
	private ArrayList<HashMap<String, Object>> groupArray;
	/**
	 * Child lists indexed like groupArray; getChildrenCount calls size() on each entry, so no
	 * entry may be null.
	 */
	private ArrayList<ArrayList<Checkinfo1>> childArray;
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().toString();
	/**
	 * Disk cache directory handed to UnlimitedDiscCache in initImageLoader: SDCARD_PATH followed
	 * by demo and images, ending in a separator.
	 */
	public static final String IMAGES_FOLDER = SDCARD_PATH
			+ File.separator
			+ "demo"
			+ File.separator
			+ "images"
			+ File.separator; 
	/**
	 * Static and rebuilt by every adapter construction, then installed as the loader's default
	 * display options.
	 */
	public static DisplayImageOptions mNormalImageOptions;
	/**
	 * Reassigned on every getChildView call. The location click listeners take their own group's
	 * list from childArray when clicked.
	 */
	private ArrayList<Checkinfo1> data;
	/**
	 * Scratch holders reassigned by each getChildView or getGroupView call; they only refer to the
	 * row currently being bound.
	 */
	ViewHolder1 holder_child;
	ViewHolder holder_group;

	/**
	 * Keeps references to the caller's lists, so later changes to them show up once the list is
	 * refreshed; initImageLoader calls init on the global ImageLoader each time an adapter is
	 * built.
	 */
	public SignHistoryAdapter_2(Activity context,
			ArrayList<HashMap<String, Object>> groupArray,
			ArrayList<ArrayList<Checkinfo1>> childArray) {
		super();
		this.context = context;
		this.groupArray = groupArray;
		this.childArray = childArray;
		initImageLoader(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) { 
		return childArray.get(groupPosition).size();
	}

	@Override
	public View getChildView(final int groupPosition,final int position,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates and looks up views only for a new row; a recycled convertView carries its
		// ViewHolder1 in its tag.
		if (convertView == null) {
			holder_child = new ViewHolder1();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhu_checkinghistoryitem, null);
			holder_child.banci = (TextView) convertView
					.findViewById(R.id.banci);
			holder_child.zao1_detail = (TextView) convertView
					.findViewById(R.id.zao1_detail);
			holder_child.zao1_time = (TextView) convertView
					.findViewById(R.id.zao1_time);
			holder_child.zao2_detail = (TextView) convertView
					.findViewById(R.id.zao2_detail);
			holder_child.zao2_time = (TextView) convertView
					.findViewById(R.id.zao2_time);
			holder_child.zao1 = convertView.findViewById(R.id.zao1);
			holder_child.zao2 = convertView.findViewById(R.id.zao2);
			holder_child.on_info = (TextView) convertView
					.findViewById(R.id.on_info);
			holder_child.off_info = (TextView) convertView
					.findViewById(R.id.off_info);

			holder_child.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
			holder_child.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
			holder_child.zao1_dot = convertView.findViewById(R.id.zao1_dot);
			holder_child.zao2_dot = convertView.findViewById(R.id.zao2_dot);
			holder_child.beizhu1 = (TextView) convertView
					.findViewById(R.id.beizhu1);
			holder_child.beizhu2 = (TextView) convertView
					.findViewById(R.id.beizhu2);
			holder_child.dizhi1 = (TextView) convertView
					.findViewById(R.id.dizhi1);
			holder_child.dizhi2 = (TextView) convertView
					.findViewById(R.id.dizhi2);
			holder_child.time = (TextView) convertView.findViewById(R.id.time);
			holder_child.queqin = (TextView) convertView
					.findViewById(R.id.queqin);
			holder_child.rela_pic1 = (RelativeLayout) convertView
					.findViewById(R.id.rela_pic1);
			holder_child.rela_pic2 = (RelativeLayout) convertView
					.findViewById(R.id.rela_pic2);
			convertView.setTag(holder_child);
		} else {
			holder_child = (ViewHolder1) convertView.getTag();
		} 
		// A recycled row keeps the visibility, text, bitmaps and listeners of the record it last
		// showed, so each is put back to its default here; without this a row could show another
		// record's thumbnail or a hidden zao2 block.
		holder_child.beizhu1.setVisibility(View.VISIBLE);
		holder_child.beizhu2.setVisibility(View.VISIBLE);
		holder_child.dizhi1.setVisibility(View.VISIBLE);
		holder_child.dizhi2.setVisibility(View.VISIBLE);
		holder_child.dizhi1.setText("地址：");
		holder_child.dizhi2.setText("地址：");
		holder_child.zao1.setVisibility(View.VISIBLE);
		holder_child.zao2.setVisibility(View.VISIBLE);
		holder_child.rela_pic1.setVisibility(View.GONE);
		holder_child.rela_pic2.setVisibility(View.GONE);
		holder_child.pic1.setImageBitmap(null);
		holder_child.pic2.setImageBitmap(null);
		holder_child.pic1.setOnClickListener(null);
		holder_child.pic2.setOnClickListener(null);
		holder_child.queqin.setVisibility(View.GONE);
		data = childArray.get(groupPosition);
		// The time comes from the group map, so every child row of one group shows the same time.
		holder_child.time.setText((String) groupArray.get(groupPosition).get(
				"time"));
		holder_child.banci.setText(data.get(position).getDescription());
		holder_child.zao1_time.setText(data.get(position).getCheckontime());
		holder_child.zao2_time.setText(data.get(position).getCheckofftime());
		holder_child.zao1_detail.setText(data.get(position).getCheckondetail());
		holder_child.on_info.setText(data.get(position).getCheckoninfo());
		holder_child.zao2_detail
				.setText(data.get(position).getCheckoffdetail());
		holder_child.off_info.setText(data.get(position).getCheckoffinfo());
		if (!data.get(position).getCheckoncompresspic().equals("")) {
			holder_child.rela_pic1.setVisibility(View.VISIBLE);
			if (data.get(position).getCheckoncompresspic().contains("zhrl/")) {
				String[] aStrings = data.get(position).getCheckoncompresspic()
						.split("zhrl/");
				String[] ttStrings = data.get(position).getCheckonpic()
						.split("zhrl/");
				ImageLoader.getInstance().displayImage(
						"http://" + ValuesH.ZHRLURL + "/zhrl/" + aStrings[1], holder_child.pic1);
				// The full-size URL, from getCheckonpic split the same way, rides on the view tag,
				// so the click handler reads it from the clicked view.
				holder_child.pic1.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/" + ttStrings[1]);
				holder_child.pic1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Values.picUrl = v.getTag().toString();
						context.startActivity(new Intent(context,
								SpaceImageDetailActivity.class));

					}
				});
			}
		}
		// Same path handling as the check-on picture, using the check-off paths and pic2.
		if (!data.get(position).getCheckoffcompresspic().equals("")) {
			holder_child.rela_pic2.setVisibility(View.VISIBLE);
			if (data.get(position).getCheckoffcompresspic().contains("zhrl/")) {
				String[] aStrings = data.get(position).getCheckoffcompresspic()
						.split("zhrl/");
				String[] ttStrings = data.get(position).getCheckoffpic()
						.split("zhrl/");
				ImageLoader.getInstance().displayImage(
						"http://" + ValuesH.ZHRLURL + "/zhrl/" + aStrings[1], holder_child.pic2);
				holder_child.pic2.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/" + ttStrings[1]);
				holder_child.pic2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Values.picUrl = v.getTag().toString();
						context.startActivity(new Intent(context,
								SpaceImageDetailActivity.class));

					}
				});
			}
		}
		// Both dots start selected; only state 1 in the switches below clears them.
		holder_child.zao1_dot.setSelected(true);
		holder_child.zao2_dot.setSelected(true);
		// The suffix is "," plus the info text, and stays empty when info is null or empty; for
		// example, info "x" gives a label ending in ",x".
		String status1="";
		if (data.get(position).getCheckoninfo() != null) {
			if (!data.get(position).getCheckoninfo().equals(""))
				status1= ","
						+ data.get(position).getCheckoninfo();
			
		}
		// State 0 hides the address and remark labels with INVISIBLE, so the layout keeps their
		// space, and clears the detail. States 1 to 4 replace on_info with a status label plus the
		// suffix. Any other value keeps the raw info set earlier and leaves the dot selected.
		switch (data.get(position).getCheckonstate()) {
		case 0:
			holder_child.on_info.setText("未签到" + status1);
			holder_child.dizhi1.setVisibility(View.INVISIBLE);
			holder_child.beizhu1.setVisibility(View.INVISIBLE);
			holder_child.zao1_detail.setText("");
			break; 

		case 1:
			holder_child.on_info.setText("正确签到" + status1);
			holder_child.zao1_dot.setSelected(false);
			break;
		case 2:
			holder_child.on_info.setText("签到地点错误"+ status1);
			break;
		case 3:
			holder_child.on_info.setText("签到时间错误"+ status1);
			break;
		case 4:
			holder_child.on_info.setText("签到时间和位置都错误"+ status1);
			break;
		}
		String status2="";
		if (data.get(position).getCheckoffinfo() != null) {
			if (!data.get(position).getCheckoffinfo().equals(""))
				status2= ","
						+ data.get(position).getCheckoffinfo();
		}
		// State -1 hides the whole zao2 block; states 0 to 4 work like the check-on switch.
		switch (data.get(position).getCheckoffstate()) {
		case -1:
			holder_child.zao2.setVisibility(View.GONE);
			break;
		case 0:
			holder_child.off_info.setText("未签退" + status2);
			holder_child.dizhi2.setVisibility(View.INVISIBLE);
			holder_child.beizhu2.setVisibility(View.INVISIBLE);
			holder_child.zao2_detail.setText("");
			break;
		case 1:
			holder_child.off_info.setText("正确签退" + status2);
			holder_child.zao2_dot.setSelected(false);
			break;
		case 2:
			holder_child.off_info.setText("签退地点错误" + status2);
			break;
		case 3:
			holder_child.off_info.setText("签退时间错误" + status2);
			break;
		case 4:
			holder_child.off_info.setText("签退时间和位置都错误"+ status2);
			break;
		}
		// Only when both states are 0 are both blocks swapped for queqin; on 0 with off -1 still
		// shows zao1.
		if (data.get(position).getCheckonstate() == 0
				&& data.get(position).getCheckoffstate() == 0) {
			holder_child.zao1.setVisibility(View.GONE);
			holder_child.zao2.setVisibility(View.GONE);
			holder_child.queqin.setVisibility(View.VISIBLE);
		}
		// The child position travels in the tag and is parsed back on click, while groupPosition
		// is captured as a final parameter.
		holder_child.zao1.setTag(position);
		holder_child.zao2.setTag(position);
		// Re-reads the group's list from childArray at click time. It acts only when the latitude
		// is neither "" nor "0.0" and FragmentChecking.aMap is set, then centres aMap and aMap2 on
		// the parsed coordinates at zoom 16.
		holder_child.zao1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index=Integer.parseInt(v.getTag().toString());
				ArrayList<Checkinfo1> data = childArray.get(groupPosition);
				if(
						!data.get(index).getCheckonlat().equals("")
						&
				(!data.get(index).getCheckonlat().equals("0.0"))
						){
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(
										Double.parseDouble(data.get(index)
												.getCheckonlat()), Double
												.parseDouble(data.get(index)
														.getCheckonlng()))));
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(
										Double.parseDouble(data.get(index)
												.getCheckonlat()), Double
												.parseDouble(data.get(index)
														.getCheckonlng()))));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
					}
				}
			}
		});
	

		// Mirrors the zao1 handler using the check-off coordinates.
		holder_child.zao2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index=Integer.parseInt(v.getTag().toString());
				ArrayList<Checkinfo1> data = childArray.get(groupPosition);
				if(
						!data.get(index).getCheckofflat().equals("")
						&
				(!data.get(index).getCheckofflat().equals("0.0"))
						){
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(
										Double.parseDouble(data.get(index)
												.getCheckofflat()), Double
												.parseDouble(data.get(index)
														.getCheckofflng()))));
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(
										Double.parseDouble(data.get(index)
												.getCheckofflat()), Double
												.parseDouble(data.get(index)
														.getCheckofflng()))));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;

					}
				}

			}
		});
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder_group = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhu_check_group_item, null);
			holder_group.name = (TextView) convertView.findViewById(R.id.name);
			holder_group.num = (TextView) convertView.findViewById(R.id.num);
			holder_group.numerror = (TextView) convertView.findViewById(R.id.numerror);
			holder_group.absence = (TextView) convertView.findViewById(R.id.absence);
			holder_group.error = convertView.findViewById(R.id.error);
			convertView.setTag(holder_group);
		} else {
			holder_group = (ViewHolder) convertView.getTag();
		}

		holder_group.name.setText((String) groupArray.get(groupPosition).get("name"));
		// The error indicator is reset to unselected on every bind, so recycled rows do not carry
		// it over.
		holder_group.error.setSelected(false);
		int total = (Integer) groupArray.get(groupPosition).get("total");
		int nomal = (Integer) groupArray.get(groupPosition).get("nomal");
		int absence = (Integer) groupArray.get(groupPosition).get("absence");
		holder_group.num.setText(nomal+"");
		holder_group.absence.setText(absence+"");
		// The error count is what remains after normal and absent records: total 10, nomal 7,
		// absence 2 gives 1.
		holder_group.numerror.setText((total - nomal - absence)+"");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child click handling.
		return true;
	}

	static class ViewHolder {
		public TextView name;
		public TextView num;
		public TextView absence;
		public TextView numerror;
		public View error;
	}

	static class ViewHolder1 {
		public TextView banci;
		public TextView zao1_detail;
		public TextView zao1_time;
		public TextView zao2_detail;
		public TextView zao2_time;
		public View zao1;
		public View zao2;
		public TextView on_info;
		public TextView off_info;
		public ImageView pic1;
		public ImageView pic2;
		public View zao1_dot;
		public View zao2_dot;
		public TextView beizhu1;
		public TextView beizhu2;
		public TextView dizhi1;
		public TextView dizhi2;
		public TextView time;
		public TextView queqin;
		public RelativeLayout rela_pic1;
		public RelativeLayout rela_pic2;
	}

	private void initImageLoader(Context context) {
		// maxMemory is in bytes, so a 256 MB heap (268435456 bytes) gives a memory cache of
		// 53687091 bytes.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> memoryCache;
		// API 9 and above gets LruMemoryCache and older versions LRULimitedMemoryCache; both take
		// the same size.
		if (Build.VERSION.SDK_INT >= 9) {

			memoryCache = (MemoryCacheAware<String, Bitmap>) new LruMemoryCache(
					cacheSize);

		} else {

			memoryCache = (MemoryCacheAware<String, Bitmap>) new LRULimitedMemoryCache(
					cacheSize);

		}
		// RGB_565 stores 2 bytes per pixel. resetViewBeforeLoading blanks a recycled ImageView
		// before its new image arrives.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
		// The LIFO queue serves the most recently requested images, the rows just bound, first; 3
		// threads load them, and the disk cache in IMAGES_FOLDER has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(3)
				.threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);
	}
}
