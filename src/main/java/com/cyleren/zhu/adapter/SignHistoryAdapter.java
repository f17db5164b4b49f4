/*
 * Fills a list with one row per Checkinfo attendance record. Each row shows the date, the shift
 * description, the sign-in and sign-out times, status text, optional photo thumbnails and address
 * or method labels. getView inflates or recycles a row through ViewHolder, resets every view it
 * may later change, then applies the record's check-on and check-off states. The constructor sets
 * up the global Universal Image Loader through initImageLoader, which the thumbnails depend on.
 * Tapping a thumbnail stores its full-size URL in Values.picUrl and opens
 * SpaceImageDetailActivity. Tapping a sign-in or sign-out row moves the static maps held by
 * HistoryListActivity and FragmentChecking to that record's coordinates.
 */
package com.cyleren.zhu.adapter;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.cyleren.zhu.bean.Checkinfo;
import com.cyleren.zhu.checkingIn.HistoryListActivity;
import com.cyleren.zhu.checkingIn.SpaceImageDetailActivity;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.xiashu.FragmentChecking;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so changes to that list
 * show only after the caller notifies the adapter in the usual BaseAdapter way.
 */
public class SignHistoryAdapter extends BaseAdapter {
	private ArrayList<Checkinfo> data;
	private Context context;

	/**
	 * initImageLoader runs here so the ImageLoader singleton is configured before any getView call
	 * asks it to display a thumbnail.
	 */
	public SignHistoryAdapter(ArrayList<Checkinfo> data, Context context) {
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
		// The id is just the position, so ids do not follow a record if the list is reordered.
		return position;
	}

	/**
	 * One holder field is shared by every getView call and is overwritten on each call; the click
	 * listeners never read it and instead take the row index from the clicked view's tag.
	 */
	ViewHolder holder;

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row rather than on
	 * every bind.
	 */
	static class ViewHolder {
		public TextView time;
		public TextView banci;
		public TextView zao1_detail;
		public TextView zao1_time;
		public TextView zao2_detail;
		public TextView zao2_time;
		public TextView on_info;
		public TextView off_info;
		public ImageView pic1;
		public ImageView pic2;
		public View zao1;
		public View zao2;
		public View zao1_dot;
		public View zao2_dot;
		public TextView beizhu1;
		public TextView beizhu2;
		public TextView dizhi1;
		public TextView dizhi2;
		public TextView queqin;
		public RelativeLayout rela_pic1;
		public RelativeLayout rela_pic2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhu_checkinghistoryitem, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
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
			holder.zao1_dot = convertView.findViewById(R.id.zao1_dot);
			holder.zao2_dot = convertView.findViewById(R.id.zao2_dot);
			holder.beizhu1 = (TextView) convertView.findViewById(R.id.beizhu1);
			holder.beizhu2 = (TextView) convertView.findViewById(R.id.beizhu2);
			holder.dizhi1 = (TextView) convertView.findViewById(R.id.dizhi1);
			holder.dizhi2 = (TextView) convertView.findViewById(R.id.dizhi2);
			holder.queqin = (TextView) convertView.findViewById(R.id.queqin);
			holder.rela_pic1 = (RelativeLayout) convertView
					.findViewById(R.id.rela_pic1);
			holder.rela_pic2 = (RelativeLayout) convertView
					.findViewById(R.id.rela_pic2);
			// The holder travels with the row view, so when the list hands the same view back as
			// convertView the else branch can rebind it without any lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still carries the visibility, labels, image and dot state of the record
		// it last showed, so every view that the branches below may change is first put back to
		// its default here.
		holder.beizhu1.setVisibility(View.VISIBLE);
		holder.beizhu2.setVisibility(View.VISIBLE);
		holder.dizhi1.setVisibility(View.VISIBLE);
		holder.dizhi2.setVisibility(View.VISIBLE);
		holder.dizhi1.setText("地址：");
		holder.dizhi2.setText("地址：");
		holder.pic1.setImageBitmap(null);
		holder.pic2.setImageBitmap(null);
		holder.rela_pic1.setVisibility(View.GONE);
		holder.rela_pic2.setVisibility(View.GONE);
		holder.queqin.setVisibility(View.GONE);
		holder.zao2.setVisibility(View.VISIBLE);
		holder.zao1.setVisibility(View.VISIBLE);
		holder.time.setText(data.get(position).getDate());
		holder.banci.setText(data.get(position).getDescription());
		holder.zao1_time.setText(data.get(position).getCheckontime());
		holder.zao2_time.setText(data.get(position).getCheckofftime());
		holder.on_info.setText(data.get(position).getCheckoninfo());
		holder.off_info.setText(data.get(position).getCheckoffinfo());

		holder.zao1_detail.setText(data.get(position).getCheckondetail());
		// When the detail text is "拍照签到" (photo sign-in), the label changes from "地址：" (address)
		// to "方式：" (method).
		if (data.get(position).getCheckondetail().equals("拍照签到")) {
			holder.dizhi1.setText("方式：");
		}
		holder.on_info.setText(data.get(position).getCheckoninfo());

		holder.zao2_detail.setText(data.get(position).getCheckoffdetail());
		if (data.get(position).getCheckoffdetail().equals("拍照签到")) {
			holder.dizhi2.setText("方式：");
		}
		holder.off_info.setText(data.get(position).getCheckoffinfo());

		if (!data.get(position).getCheckoncompresspic().equals("")) {
			holder.rela_pic1.setVisibility(View.VISIBLE);
			if (data.get(position).getCheckoncompresspic().contains("zhrl/")) {
				String[] aStrings = data.get(position).getCheckoncompresspic()
						.split("zhrl/");
				String[] ttStrings = data.get(position).getCheckonpic()
						.split("zhrl/");
				ImageLoader.getInstance().displayImage(
						"http://" + ValuesH.ZHRLURL + "/zhrl/" + aStrings[1],
						holder.pic1);
				// The tag holds the full-size photo URL, built the same way from getCheckonpic, so
				// a tap can open the large image while the row shows only the compressed one.
				holder.pic1.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/"
						+ ttStrings[1]);
				holder.pic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL goes to the viewer through the static Values.picUrl rather than
						// as an Intent extra.
						Values.picUrl = v.getTag().toString();
						context.startActivity(new Intent(context,
								SpaceImageDetailActivity.class));
					}
				});
			}
		}
		// This sign-out photo block mirrors the sign-in block above, using the check-off paths,
		// pic2 and rela_pic2.
		if (!data.get(position).getCheckoffcompresspic().equals("")) {
			holder.rela_pic2.setVisibility(View.VISIBLE);
			if (data.get(position).getCheckoffcompresspic().contains("zhrl/")) {
				String[] aStrings = data.get(position).getCheckoffcompresspic()
						.split("zhrl/");
				String[] ttStrings = data.get(position).getCheckoffpic()
						.split("zhrl/");
				ImageLoader.getInstance().displayImage(
						"http://" + ValuesH.ZHRLURL + "/zhrl/" + aStrings[1],
						holder.pic2);
				holder.pic2.setTag("http://" + ValuesH.ZHRLURL + "/zhrl/"
						+ ttStrings[1]);
				holder.pic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Values.picUrl = v.getTag().toString();
						context.startActivity(new Intent(context,
								SpaceImageDetailActivity.class));
					}
				});
			}
		}

		// Both dots start selected; only a state of 1 (a correct sign-in or sign-out) clears them
		// below.
		holder.zao1_dot.setSelected(true);
		holder.zao2_dot.setSelected(true);

		// temp is the record's extra info with a leading comma, ready to append to a status text;
		// for example, info "traffic" gives ",traffic". Null or empty info leaves it empty.
		String temp = "";
		if (data.get(position).getCheckoninfo() != null) {
			if (!data.get(position).getCheckoninfo().equals("")) {
				temp = "," + data.get(position).getCheckoninfo();
			}
		}
		// Sign-in state: 0 is not signed in, 1 is correct, 2 is wrong place, 3 is wrong time, and
		// 4 is both wrong. Any other value keeps the texts set above.
		switch (data.get(position).getCheckonstate()) {
		case 0:
			// The "未签到" (not signed in) text is used only when there is no extra info; otherwise
			// on_info keeps the raw info text set earlier.
			if (temp.equals("")) {
				holder.on_info.setText("未签到" + temp);
			}
			// INVISIBLE rather than GONE keeps the row layout stable when views are recycled
			holder.dizhi1.setVisibility(View.INVISIBLE);
			holder.beizhu1.setVisibility(View.INVISIBLE);
			holder.zao1_detail.setText("");
			break;
		case 1:
			// Unlike the other cases, a correct sign-in does not append temp.
			holder.on_info.setText("正确签到,");
			holder.zao1_dot.setSelected(false);
			break;
		case 2:
			holder.on_info.setText("签到地点错误" + temp);
			break;
		case 3:
			holder.on_info.setText("签到时间错误" + temp);
			break;
		case 4:
			holder.on_info.setText("签到时间和位置都错误" + temp);
			break;
		default:
			break;
		}
		String temp2 = "";
		if (data.get(position).getCheckoffinfo() != null) {
			if (!data.get(position).getCheckoffinfo().equals("")) {
				temp2 = "," + data.get(position).getCheckoffinfo();
			}
		}
		// Sign-out state uses the same codes as sign-in, plus -1, which removes the whole sign-out
		// row from the layout.
		switch (data.get(position).getCheckoffstate()) {
		case -1:
			holder.zao2.setVisibility(View.GONE);
			break;
		case 0:
			holder.off_info.setText("未签退" + temp2);
			holder.dizhi2.setVisibility(View.INVISIBLE);
			holder.beizhu2.setVisibility(View.INVISIBLE);
			holder.zao2_detail.setText("");
			break;
		case 1:
			holder.off_info.setText("正确签退" + temp2);
			holder.zao2_dot.setSelected(false);
			break;
		case 2:
			holder.off_info.setText("签退地点错误" + temp2);
			break;
		case 3:
			holder.off_info.setText("签退时间错误" + temp2);
			break;
		case 4:
			holder.off_info.setText("签退时间和位置都错误" + temp2);
			break;
		default:
			break;
		}
		// The click listeners below read the row index back from these tags, converting them with
		// toString and parseInt.
		holder.zao1.setTag(position);
		holder.zao2.setTag(position);
		// neither signed in nor out: show the absence marker instead of both rows
		if (data.get(position).getCheckonstate() == 0 && data.get(position).getCheckoffstate() == 0) {
			holder.zao1.setVisibility(View.GONE);
			holder.zao2.setVisibility(View.GONE);
			holder.queqin.setVisibility(View.VISIBLE);
		}

		// centre the maps on the sign-in location
		holder.zao1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty latitude or "0.0" counts as no location, and the tap does nothing; only
				// the latitude is checked, and the longitude is parsed as it stands.
				int pos = Integer.parseInt(v.getTag().toString());
				Boolean notEmpty = false;
				Boolean notZero = false;
				notEmpty = data.get(pos).getCheckonlat().equals("") ? false : true;
				notZero = !data.get(pos).getCheckonlat().equals("0.0") ? true : false;
				if (notEmpty & notZero) {
					// A non-null aMap in HistoryListActivity is taken to mean aMap2 is set too.
					// Both maps are centred on the point and then zoomed to level 16, as two
					// separate camera moves.
					if (HistoryListActivity.aMap != null) {
						HistoryListActivity.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckonlat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckonlng()))));
						HistoryListActivity.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckonlat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckonlng()))));

						HistoryListActivity.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));
					}
					// The same centring and zoom is applied to the maps held statically by
					// FragmentChecking, so whichever screen has its maps set follows the tap.
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckonlat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckonlng()))));
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory.zoomTo(16));
						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckonlat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckonlng()))));

						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory.zoomTo(16));
					}
				}
			}
		});

		// centre the maps on the sign-out location
		holder.zao2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener mirrors the sign-in listener but uses the sign-out latitude and
				// longitude.
				int pos = Integer.parseInt(v.getTag().toString());
				Boolean notEmpty = false;
				Boolean notZero = false;
				notEmpty = data.get(pos).getCheckofflat().equals("") ? false : true;
				notZero = !data.get(pos).getCheckofflat().equals("0.0") ? true : false;
				if (notEmpty & notZero) {
					if (HistoryListActivity.aMap != null) {
						HistoryListActivity.aMap.moveCamera(CameraUpdateFactory
								.newLatLng(new LatLng(Double
										.parseDouble(data.get(pos)
												.getCheckofflat()), Double
										.parseDouble(data.get(pos)
												.getCheckofflng()))));
						HistoryListActivity.aMap.moveCamera(CameraUpdateFactory
								.zoomTo(16));
						HistoryListActivity.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckofflat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckofflng()))));

						HistoryListActivity.aMap2.moveCamera(CameraUpdateFactory
								.zoomTo(16));
					}
					if (FragmentChecking.aMap != null) {
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckofflat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckofflng()))));
						FragmentChecking.aMap
								.moveCamera(CameraUpdateFactory.zoomTo(16));
						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory
										.newLatLng(new LatLng(Double
												.parseDouble(data.get(pos)
														.getCheckofflat()),
												Double.parseDouble(data
														.get(pos)
														.getCheckofflng()))));

						FragmentChecking.aMap2
								.moveCamera(CameraUpdateFactory.zoomTo(16));
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * These options are static and are rebuilt each time an adapter is constructed; they also
	 * become the loader's default display options.
	 */
	public static DisplayImageOptions mNormalImageOptions;
	/**
	 * This path is read once, when the class loads, from the external storage directory.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().toString();
	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator
			+ "demo" + File.separator + "images" + File.separator;

	private void initImageLoader(Context context) {
		// The memory cache gets one fifth of the heap limit; a 64 MB limit, for example, gives
		// about 12.8 MB.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> memoryCache = null;
		// LruMemoryCache is chosen from API level 9 onward, and LRULimitedMemoryCache below that.
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
		// The loader caches images without limit on disc under the demo/images folder. It keeps
		// one size per image in memory and runs three threads at priority NORM_PRIORITY - 2 (that
		// is, 3). LIFO order serves the newest requests first, which while scrolling are the rows
		// just brought into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
				.build();
		// The loader is initialised on the shared ImageLoader singleton, so the configuration
		// applies to every displayImage call made through getInstance.
		ImageLoader.getInstance().init(config);
	}
}
