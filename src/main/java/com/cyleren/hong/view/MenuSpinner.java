/*
 * Shows a titled list menu over a caller-supplied root ViewGroup, with a fading backdrop and an
 * animated list, and hands the tapped row to a ChooseListener. Callers take the shared instance
 * from builder, then chain setRoot, setTitle, setData and setChooseLitener before calling show.
 * show sizes the list to its rows, adds the inflated container to the root at full size and plays
 * the show animations. A second show, a tap on the backdrop or a tap on a row calls hide, which
 * plays the hide animations and removes the container from the root. The adapter, getItem and the
 * callback all read the same data field, so positions agree across them.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Popup menu drawn over a caller-supplied root ViewGroup. One shared instance per screen holds the
 * inflated views, data and listener between uses.
 */
public class MenuSpinner implements View.OnClickListener{

	/**
	 * Inflated menu layout. It is attached to root only between show and hide, starts GONE, and is
	 * set GONE again when the menu hide animation ends.
	 */
	private View container;
	private Animation backHideAnimation, backShowAnimation;
	private Animation menuShowAnimation, menuHideAnimation;
	private ViewGroup root;
	private View back;
	private ListView listview;
	private TextView title;
	/**
	 * Each row is a map whose display text sits under NAME.
	 */
	private List<HashMap<String, Object>> data;
	private static MenuSpinner instance;
	private Context context;
	public static final String NAME = "name";
	public static final String ID = "id";
	/**
	 * Lets show act as a toggle. It becomes true after the container is added and false in hide.
	 */
	private boolean isshow = false;
	
	private ChooseListener chooseListener;
	public static interface ChooseListener {
		void callback(List<HashMap<String, Object>> data, int position);
	}
	
	private MenuSpinner(Context context) {
		this.context = context;
		// Inflated with no parent so that show can later add it to root with its own MATCH_PARENT
		// params.
		container = LayoutInflater.from(context).inflate(R.layout.menu, null);
		container.setVisibility(View.GONE);
		back = container.findViewById(R.id.back);
		back.setOnClickListener(this);
		listview = (ListView)container.findViewById(R.id.listview);
		title = (TextView)container.findViewById(R.id.title);
		
		backHideAnimation = new AlphaAnimation(1, 0);// 阴影消失
		backShowAnimation = new AlphaAnimation(0, 1);// 阴影现身
		backHideAnimation.setDuration(300);
		backShowAnimation.setDuration(300);

		menuShowAnimation = AnimationUtils.loadAnimation(context,// Menu窗体
				R.anim.big_menu_show);
		menuHideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.big_menu_hide);

		// Menu隐藏动画结束时隐藏整个窗体
		menuHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
	
			public void onAnimationRepeat(Animation animation) {
			}
	
			// Runs after the list's hide animation, so the container stays visible while that
			// animation plays.
			public void onAnimationEnd(Animation animation) {
				container.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Calls from one context share the instance. A call from another context, such as another
	 * screen, creates a new one, so no views of a closed screen are used again.
	 */
	public static MenuSpinner builder(Context context) {
		if (instance == null || instance.context != context)
			instance = new MenuSpinner(context);

		return instance;
	}
	
	public MenuSpinner setRoot(ViewGroup root) {
		this.root = root;
		return this;
	}
	
	public MenuSpinner setTitle(String title) {
		// Writes straight into the TextView, so it can be called before or after setData.
		this.title.setText(title);
		return this;
	}
	
	public MenuSpinner setData(String... titles) {
		data = new ArrayList<HashMap<String, Object>>();
		for (String title : titles) {
			// Empty strings are skipped, so setData("A", "", "B") gives two rows at positions 0
			// and 1, and callback positions index this filtered list, not the arguments. A null
			// element would throw at equals.
			if (!title.equals("")) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(NAME, title);
				data.add(map);
			}
		}
		// A new adapter is set on each call so the list shows the new rows.
		listview.setAdapter(new MenuListAdapter());
		return this;
	}
	
	public MenuSpinner setData(List<HashMap<String, Object>> data) {
		// Stores the caller's list itself, so later changes to it show up in the adapter, getItem
		// and the callback.
		this.data = data;
		listview.setAdapter(new MenuListAdapter());
		return this;
	}
	
	public void show() {
		if(!isshow) {
			// Height is set before the container is attached, so the first layout already uses the
			// capped height.
			setHeight();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Requires setRoot to have been called first; root is not checked for null.
			root.addView(container, params);// 将整个窗体画上去
			container.setVisibility(View.VISIBLE);
			back.startAnimation(backShowAnimation);// 背景阴影
			listview.startAnimation(menuShowAnimation);// Menu窗体
			isshow = true;
		} else {
			hide();
		}
	}
	
	public void hide() {
		// The container is removed from root in this same call, and isshow is reset so the next
		// show adds it again.
		back.startAnimation(backHideAnimation);
		listview.startAnimation(menuHideAnimation);
		root.removeView(container);
		isshow = false;
	}
	
	/**
	 * 按所有item的高度设置listview高度，最高400
	 */
	private void setHeight() {
		Adapter adapter=listview.getAdapter();
		// Without setData there is no adapter, and the list keeps its layout height.
		if (adapter==null)
		{
			return;
		}
		ViewGroup.LayoutParams params=listview.getLayoutParams();
		int totalHeight=0;
		for (int i=0;i<adapter.getCount();i++) {
			View listItem=adapter.getView(i, null, listview);
			// Measuring with 0, 0 uses the UNSPECIFIED mode, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight+=listItem.getMeasuredHeight();
		}
		// Adds one divider between each pair of rows: 5 rows of 48 px with 1 px dividers give 240
		// + 4 = 244. With 10 such rows the sum is 489, which is capped to 400 px and the list
		// scrolls.
		params.height=totalHeight+listview.getDividerHeight()*(listview.getCount()-1);
		if(params.height>=400){
			params.height=400;
		}
		listview.setLayoutParams(params);
	}
	
	public Map<String, Object> getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current data.
		return data.get(position);
	}
	
	public MenuSpinner setChooseLitener(ChooseListener chooseListener) {
		this.chooseListener = chooseListener;
		return this;
	}
	
	@Override
	public void onClick(View v) {
		// Only the backdrop has this listener, so a tap on it closes the menu.
		switch(v.getId()) {
		case R.id.back:
			hide();
			break;
		}
	}
	
	class MenuListAdapter extends BaseAdapter {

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
			// Inflates and stores the TextView on the first use of a row view; recycled views
			// reuse the holder from their tag.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
				holder.text = (TextView)convertView.findViewById(R.id.menu_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final int index = position;
			holder.text.setText((String)data.get(position).get(NAME));
			// Each bind replaces the listener, so a recycled row reports its current position.
			// chooseListener must be set before any row is tapped, since it is called without a
			// null check.
			holder.text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					chooseListener.callback(data, index);
					hide();
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView text;
		}
		
	}


}
