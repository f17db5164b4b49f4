/*
 * Lists every image path in the device's external image store in a grid and lets the user tick up
 * to max_number of them, then returns the ticked paths to the caller. startForResult sends the
 * limit and any earlier selection. initContentView reads that selection into fileList before
 * initView counts it and initGridView marks matching rows, so those calls must stay in this order.
 * The grid click handler keeps fileList, pick_number and each row's ischoose flag in step. The
 * sure button hands fileList back as the filelist extra with RESULT_OK.
 */
package com.cyleren.hong.utils.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PictureChooseActivity extends HzyActivity {

	/**
	 * Request code that the calling activity receives in onActivityResult for this picker.
	 */
	public static final int REQUSETCODE = 10;

	private TextView sure,pic_number;

	private int max_number,pick_number;
	private ArrayList<String> fileList;

	private GridView gridview;

	private ArrayList<HashMap<String, Object>> data;

	/**
	 * The caller passes the selection limit and the paths already chosen, which may be null. Both
	 * travel as extras that initContentView and initView read back.
	 */
	public static void startForResult(Activity activity,int max_number,ArrayList<String> chooselist){
		Intent intent = new Intent(activity, PictureChooseActivity.class);
		intent.putExtra("max_number", max_number);
		intent.putStringArrayListExtra("filelist", chooselist);
		activity.startActivityForResult(intent, REQUSETCODE);
	}

	@Override
	protected View initContentView() {
		fileList = getIntent().getStringArrayListExtra("filelist");
		// A caller that sent no list starts with an empty selection, so the later size and
		// contains calls have a list to work on.
		if(fileList == null){
			fileList = new ArrayList<String>();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.picture_choose, null);
		
		initView(view);
		initGridView();
		initActionBar();
		return view;
	}
	private void initView(View view) {
		sure = (TextView) view.findViewById(R.id.sure);
		pic_number = (TextView) view.findViewById(R.id.pic_number);
		gridview = (GridView) view.findViewById(R.id.gridview);
		
		sure.setOnClickListener(clickListener);
		
		// The limit defaults to 3 when no extra was sent. pick_number starts at the size of the
		// incoming list; for example, two paths with limit 3 show 2/3. The sure button is
		// highlighted only when something is already picked.
		max_number = getIntent().getIntExtra("max_number", 3);
		pick_number = fileList.size();
		if(pick_number != 0){
			sure.setSelected(true);
		}else{
			sure.setSelected(false);
		}
		pic_number.setText(pick_number+"/"+max_number);
		
	}
	
	private void initGridView() {
		data = new ArrayList<HashMap<String,Object>>();
		
		// The intent is never started; it only carries the external images content URI for the
		// query below.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		Uri uri = intent.getData();
		String[] proj = { MediaStore.Images.Media.DATA };   
		// Only the DATA column is requested, so column 0 holds each image's file path.
		Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
		while (actualimagecursor.moveToNext()) {  
			String img_path = actualimagecursor.getString(0);//第0列数据为 图片 的路径
			Log.e("test", new File(img_path).getAbsolutePath());
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A row starts ticked when its path is in the incoming selection, which needs exact
			// string equality.
			if(fileList.contains(img_path)){
				map.put("ischoose", true);
			}else{
				map.put("ischoose", false);
			}
			map.put("uri", img_path);
			data.add(map);
        }
		actualimagecursor.close();
		// The adapter is created only after data is filled, because it sizes its bitmap cache from
		// data.size() when it is constructed.
		gridview.setAdapter(new GridAdapter());
	}
	
	public class GridAdapter extends BaseAdapter{
		
		/**
		 * One cached thumbnail slot per row, indexed by grid position. A slot stays null until a
		 * decode for that row succeeds.
		 */
		private Bitmap[] bitmap_array = new Bitmap[data.size()];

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PictureChooseActivity.this).inflate(R.layout.grid_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
				holder.shade = convertView.findViewById(R.id.shade);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The tick and shade are rebound from the row's flag on every call, because a recycled
			// cell may still show another row's state.
			if((Boolean) data.get(position).get("ischoose")){
				holder.checkbox.setImageDrawable(HResource.getDrawable(R.drawable.zhu_select));
				holder.shade.setVisibility(View.VISIBLE);
			}else{
				holder.checkbox.setImageDrawable(HResource.getDrawable(R.drawable.zhu_normal));
				holder.shade.setVisibility(View.GONE);
			}
			final int x = position;
			
			// Cell height is a third of the window width times 1.2. For example, a 1080-pixel-wide
			// window gives cells 432 pixels tall.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getWidowWidth(PictureChooseActivity.this) /3 * 1.2f));

			convertView.setLayoutParams(param);
			
			// A thumbnail is decoded only until its callback has cached it for this position.
			// After that the cached bitmap is reused. The tag binds a late decode to this picture.
			holder.img.setTag(data.get(position).get("uri"));
			if (bitmap_array[position] == null) {
				holder.img.setImageResource(R.drawable.ex_img);
				PictureUtils.executeImage(holder.img, (String) data.get(position).get("uri"), new ImgCallBackListener(position));
			} else {
				holder.img.setImageBitmap(bitmap_array[position]);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("position", x+"");
					String filepath = (String) data.get(x).get("uri");
					final View shade = v.findViewById(R.id.shade);
					ImageView checkbox = (ImageView) v.findViewById(R.id.checkbox);
					// Ticking is silently refused once pick_number reaches max_number, while
					// unticking is always allowed. The counter text, the row flag and fileList
					// change together, so the returned list matches what is shown.
					if(!(Boolean) data.get(x).get("ischoose")){
						if(pick_number < max_number){
							data.get(x).put("ischoose", true);
							fileList.add(filepath);
							checkbox.setImageDrawable(HResource.getDrawable(R.drawable.zhu_select));
							shade.setVisibility(View.VISIBLE);
							// The sure button lights up on the step from zero to one pick and dims
							// again when the count falls back to zero below.
							if(pick_number == 0){
								sure.setSelected(true);
							}
							pick_number ++;
							pic_number.setText(pick_number+"/"+max_number);
						}
					}else{
						pick_number --;
						pic_number.setText(pick_number+"/"+max_number);
						data.get(x).put("ischoose", false);
						// Removes the first entry equal to this path.
						fileList.remove(filepath);
						checkbox.setImageDrawable(HResource.getDrawable(R.drawable.zhu_normal));
						shade.setVisibility(View.GONE);
						if(pick_number == 0){
							sure.setSelected(false);
						}
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Fills the cache slot for one position. PictureUtils calls it only after a successful
		 * decode whose ImageView still carries that row's tag.
		 */
		class ImgCallBackListener implements PictureUtils.ImgCallBack {

			private int position;

			public ImgCallBackListener(int position) {
				this.position = position;
			}

			@Override
			public void callback(Bitmap bitmap) {
				bitmap_array[position] = bitmap;
			}

		}
		
		class ViewHolder{
			ImageView img;
			ImageView checkbox;
			View shade;
		}

	}

	private void initActionBar() {
		setTitle("选择照片");
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it to the sure
	 * button. It returns the live fileList, including incoming paths, and then closes the picker.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure:
				Intent intent = new Intent();
				intent.putStringArrayListExtra("filelist", fileList);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
