/*
 * Renders one list row per Checkinfo1 record, with on and off times, detail and info text, two
 * thumbnails and labels that depend on each side's state. The constructor sets up the global
 * ImageLoader before any row is drawn, because getView calls displayImage on that singleton.
 * Tapping a thumbnail puts its full-size URL in the static Values.picUrl and starts
 * SpaceImageDetailActivity. Tapping either row section moves the static maps of
 * HistoryListActivity and FragmentChecking to that side's stored coordinates at zoom 16. Row views
 * are recycled through ViewHolder, so getView first resets whatever a state branch may have
 * hidden.
 */
package com.cyleren.zhu.adapter;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.cyleren.zhu.checkingIn.HistoryListActivity;
import com.cyleren.zhu.checkingIn.SpaceImageDetailActivity;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.xiashu.FragmentChecking;

import java.io.File;
import java.util.ArrayList;

public class SignHistoryAdapter_1 extends BaseAdapter {
	private ArrayList<Checkinfo1> data;
	/**
	 * Static, so it is reassigned each time any adapter of this class is built. initImageLoader
	 * also installs it as the loader's default display options.
	 */
	public static DisplayImageOptions mNormalImageOptions;
	private Context context;
	/**
	 * The list is kept by reference, not copied. Changes the caller makes to it show after the
	 * list view next redraws.
	 */
	public SignHistoryAdapter_1(ArrayList<Checkinfo1> data,Context context) {
		this.data = data;
		this.context = context;
		initImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable if the list is reordered.
		return position;
	}

	/**
	 * Shared field rather than a local. Each getView call assigns it before reading it.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view has its child views looked up once and cached in a ViewHolder stored as
		// the view's tag. A recycled view gets its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhu_checkinghistoryitem, null);

			holder.name = (TextView) convertView.findViewById(R.id.time);
			holder.banci = (TextView) convertView.findViewById(R.id.banci);
			holder.zao1_detail = (TextView) convertView
					.findViewById(R.id.zao1_detail);
			holder.zao1_time = (TextView) convertView
					.findViewById(R.id.zao1_time);
			holder.zao2_detail = (TextView) convertView
					.findViewById(R.id.zao2_detail);
			holder.zao2_time = (TextView) convertView
					.findViewById(R.id.zao2_time);
			holder.zao1 = convertView.findViewById(R.id.zao1);
			holder.zao2 = convertView.findViewById(R.id.zao2);
			holder.on_info = (TextView) convertView.findViewById(R.id.on_info);
			holder.off_info = (TextView) convertView
					.findViewById(R.id.off_info);
			holder.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
			holder.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
			holder.zao1_dot = (View) convertView.findViewById(R.id.zao1_dot);
			holder.zao2_dot = (View) convertView.findViewById(R.id.zao2_dot);

			holder.beizhu1 = (TextView) convertView.findViewById(R.id.beizhu1);
			holder.beizhu2 = (TextView) convertView.findViewById(R.id.beizhu2);
			holder.dizhi1 = (TextView) convertView.findViewById(R.id.dizhi1);
			holder.dizhi2 = (TextView) convertView.findViewById(R.id.dizhi2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view may still carry INVISIBLE or GONE from an earlier row whose state was 0
		// or -1. These resets make every row start fully visible.
		holder.beizhu1.setVisibility(View.VISIBLE);
		holder.beizhu2.setVisibility(View.VISIBLE);
		holder.dizhi1.setVisibility(View.VISIBLE);
		holder.dizhi2.setVisibility(View.VISIBLE);
		holder.dizhi1.setText("地址：");
		holder.dizhi2.setText("地址：");
		holder.zao2.setVisibility(View.VISIBLE);

		Log.e("", data.get(position).getDescription());
		// on_info and off_info get the raw info text here. The state switches below overwrite it
		// with a label prefix for states 0 to 4.
		holder.banci.setText(data.get(position).getDescription());
		holder.zao1_time.setText(data.get(position).getCheckontime());
		holder.zao2_time.setText(data.get(position).getCheckofftime());
		holder.zao1_detail.setText(data.get(position).getCheckondetail());
		holder.on_info.setText(data.get(position).getCheckoninfo());
		holder.zao2_detail.setText(data.get(position).getCheckoffdetail());
		holder.off_info.setText(data.get(position).getCheckoffinfo());
		
		if (!data.get(position).getCheckoncompresspic().equals("") && data.get(position).getCheckoncompresspic().contains("zhrl/")) {
			String[] aStrings = data.get(position).getCheckoncompresspic().split("zhrl/");
			String[] ttStrings = data.get(position).getCheckonpic().split("zhrl/");
			ImageLoader.getInstance().displayImage("http://" + ValuesH.ZHRLURL + "/zhrl/"+aStrings[1], holder.pic1);
			holder.pic1.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/"+ttStrings[1]);
			holder.pic1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL is read from the view's tag at click time and passed to the detail
					// screen through the static Values.picUrl, not through an Intent extra.
					Values.picUrl = v.getTag().toString();
					context.startActivity(new Intent(context, SpaceImageDetailActivity.class));
				}
			});
		} else {
			// Cancelling the pending load keeps an image requested for a previous row from landing
			// in this recycled view. Clearing the tag and listener makes an empty thumbnail do
			// nothing when tapped.
			ImageLoader.getInstance().cancelDisplayTask(holder.pic1);
			holder.pic1.setImageDrawable(null);
			holder.pic1.setTag(null);
			holder.pic1.setOnClickListener(null);
		}
		// Same URL rebuilding as the check-on thumbnail, using the check-off paths.
		if (!data.get(position).getCheckoffcompresspic().equals("") && data.get(position).getCheckoffcompresspic().contains("zhrl/")) {
			String[] aStrings = data.get(position).getCheckoffcompresspic().split("zhrl/");
			String[] ttStrings = data.get(position).getCheckoffpic().split("zhrl/");
			ImageLoader.getInstance().displayImage("http://" + ValuesH.ZHRLURL + "/zhrl/"+aStrings[1], holder.pic2);
			holder.pic2.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/"+ttStrings[1]);
			holder.pic2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Values.picUrl = v.getTag().toString();
					context.startActivity(new Intent(context, SpaceImageDetailActivity.class));
				}
			});
		}
		else {
			ImageLoader.getInstance().cancelDisplayTask(holder.pic2);
			holder.pic2.setImageDrawable(null);
			holder.pic2.setTag(null);
			holder.pic2.setOnClickListener(null);
		}
		
		// Both dots start selected. Only state 1 on either side clears the selection.
		holder.zao1_dot.setSelected(true);
		holder.zao2_dot.setSelected(true);

		// Check-on state. 0 hides the address and note labels and blanks the detail. 1 clears the
		// dot's selection. 2 to 4 only change the label prefix. Any other value leaves the raw
		// info text from above.
		switch (data.get(position).getCheckonstate()) {
		case 0:
			String status1 = data.get(position).getCheckoninfo();

		    holder.on_info.setText("未签到," + status1);
			holder.dizhi1.setVisibility(View.INVISIBLE);
			holder.beizhu1.setVisibility(View.INVISIBLE);
			holder.zao1_detail.setText("");
			break;
		case 1:
			String status2 = data.get(position).getCheckoninfo();
			
			holder.on_info.setText("正确签到," + status2);
			holder.zao1_dot.setSelected(false);
			break;
		case 2:
			String status3 = data.get(position).getCheckoninfo();
			
			holder.on_info.setText("签到地点错误," + status3);
			break;
		case 3:
			String status4 = data.get(position).getCheckoninfo();
			
			holder.on_info.setText("签到时间错误," + status4);
			break;
		case 4:
			String status5 = data.get(position).getCheckoninfo();
			
			holder.on_info.setText("签到时间和位置都错误," + status5);
			break;

		default:
			break;
		}

		// Check-off state follows the check-on cases. It adds -1, which collapses the whole off
		// section with GONE; the reset near the top shows it again for the next row that reuses
		// this view.
		switch (data.get(position).getCheckoffstate()) {
		case -1:
			holder.zao2.setVisibility(View.GONE);
			break;
		case 0:
			String status6 = data.get(position).getCheckoffinfo();
			
			holder.off_info.setText("未签退," + status6);
			holder.dizhi2.setVisibility(View.INVISIBLE);
			holder.beizhu2.setVisibility(View.INVISIBLE);
			holder.zao2_detail.setText("");
			break;
		case 1:
			String status7 = data.get(position).getCheckoffinfo();
			
			holder.off_info.setText("正确签退," + status7);
			holder.zao2_dot.setSelected(false);
			break;
		case 2:
			String status8 = data.get(position).getCheckoffinfo();
			
			holder.off_info.setText("签退地点错误," + status8);
			break;
		case 3:
			String status9 = data.get(position).getCheckoffinfo();
			
			holder.off_info.setText("签退时间错误," + status9);
			break;
		case 4:
			String status10 = data.get(position).getCheckoffinfo();
			
			holder.off_info.setText("签退时间和位置都错误," + status10);
			break;

		default:
			break;
		}
		// The row position is stored as a tag and parsed back in the listeners, so a recycled
		// section always acts on the row it currently shows.
		holder.zao1.setTag(position);
		holder.zao2.setTag(position);
		holder.zao1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag().toString());
				// Coordinates count as absent when the latitude is "" or "0.0", and then the click
				// does nothing. Otherwise the latitude and longitude strings are parsed with
				// Double.parseDouble.
				if (!(data.get(index).getCheckonlat().equals("") | data.get(
						index).getCheckonlat().equals("0.0"))) {
					// Each host screen is updated only when its static aMap is non-null. Both aMap
					// and aMap2 get a move to the point followed by a separate zoom to level 16.
					if (HistoryListActivity.aMap != null) {
						HistoryListActivity.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckonlat()),
												Double.parseDouble(data.get(
														index).getCheckonlng()))));
						HistoryListActivity.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckonlat()),
												Double.parseDouble(data.get(
														index).getCheckonlng()))));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory.zoomTo(16));

					}
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckonlat()),
												Double.parseDouble(data.get(
														index).getCheckonlng()))));
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));

						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckonlat()),
												Double.parseDouble(data.get(
														index).getCheckonlng()))));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));
					}

				}
			}
		});

		holder.zao2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the check-on section, using the check-off latitude and longitude.
				int index = Integer.parseInt(v.getTag().toString());
				if (!(data.get(index).getCheckofflat().equals("") | data.get(
						index).getCheckofflat().equals("0.0"))) {
					if (HistoryListActivity.aMap != null) {

						HistoryListActivity.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckofflat()),
												Double.parseDouble(data.get(
														index).getCheckofflng()))));
						HistoryListActivity.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckofflat()),
												Double.parseDouble(data.get(
														index).getCheckofflng()))));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory.zoomTo(16));
					}
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckofflat()),
												Double.parseDouble(data.get(
														index).getCheckofflng()))));
						FragmentChecking.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));

						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(
												Double.parseDouble(data
														.get(index)
														.getCheckofflat()),
												Double.parseDouble(data.get(
														index).getCheckofflng()))));
						FragmentChecking.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));
					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView zao1_time;
		public TextView zao2_time;
		public TextView banci;
		public ImageView pic1;
		public ImageView pic2;
		public View zao1_dot;
		public View zao2_dot;
		public TextView zao1_detail;
		public TextView zao2_detail;
		public TextView on_info;
		public TextView off_info;

		public TextView beizhu1;
		public TextView beizhu2;
		public TextView dizhi1;
		public TextView dizhi2;

		public View zao1;
		public View zao2;
	}

	/**
	 * The memory cache gets a fifth of the maximum heap. With a 128 MB heap that is 134217728 / 5
	 * = 26843545 bytes. API 9 and above use LruMemoryCache; older versions use
	 * LRULimitedMemoryCache. RGB_565 stores 2 bytes per pixel instead of 4. The disk cache under
	 * IMAGES_FOLDER has no size limit. LIFO order loads the most recently requested images, those
	 * of the rows just shown, first, on 3 threads.
	 */
	private void initImageLoader(Context context) {
		int MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> memoryCache;
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(MEMORY_CACHE_SIZE);
		} else {
			memoryCache = new LRULimitedMemoryCache(MEMORY_CACHE_SIZE);
		}

		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
				.build();
		ImageLoader.getInstance().init(imageLoaderConfiguration);
	}

	/**
	 * Read once, when the class initialises. If external storage is /sdcard, IMAGES_FOLDER becomes
	 * "/sdcard/demo/images/".
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.toString();
	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "demo"
			+ File.separator + "images" + File.separator;
}
