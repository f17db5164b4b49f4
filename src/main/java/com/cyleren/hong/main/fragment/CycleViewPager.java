/*
 * Fragment that shows an image carousel in a ViewPager built by onCreateView from the lists given
 * to setData. Click listeners and the start page are set only in onCreateView, so setData must be
 * called before it. When there are more views than infos, there is one extra page at each end: the
 * pager starts on page 1, and when scrolling stops on an end page it jumps to the matching real
 * page without animation. A Runnable posted in onResume moves on one page every INTERVAL ms and
 * posts itself again; onPause removes it.
 */
package com.cyleren.hong.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyleren.hong.javabean.ADInfo;
import com.cyleren.hong.tool.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：views为最后一张、全部、第一张（首尾各多一张以便循环），每4秒翻一页，点击交给监听
 */
public class CycleViewPager extends Fragment {
	private static final int INTERVAL = 4000;
	private final List<ImageView> views = new ArrayList<ImageView>();
	private final List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private ViewPager pager;
	private final CycleViewPagerHandler handler = new CycleViewPagerHandler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With no pager yet, or with at most one view, it returns without posting again, so a
			// single image never auto-scrolls.
			if (pager != null && views.size() > 1) {
				// Stepping onto the trailing copy is fine, because the idle listener then jumps to
				// page 1.
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	/** 列表会被复制，调用者之后可以清空自己的列表 */
	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos.clear();
		this.infos.addAll(infos);
		this.listener = listener;
	}

	/** 页码对应的轮播图序号 */
	private int infoIndex(int page) {
		// If views.size() <= infos.size(), each page maps to the same index. With n=3 infos and 5
		// views, page 0 (the copy of the last image) maps to 2, pages 1 to 3 map to 0 to 2, and
		// page 4 (the copy of the first image) maps to 0.
		int n = infos.size();
		if (views.size() <= n) {
			return page;
		}
		return page == 0 ? n - 1 : page == n + 1 ? 0 : page - 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pager = new ViewPager(getActivity());
		for (int i = 0; i < views.size(); i++) {
			final ImageView view = views.get(i);
			final int index = infoIndex(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Skips the callback when the mapped index has no info. This happens only for
					// pages beyond n+1, when views outnumber infos by more than two.
					if (listener != null && index < infos.size()) {
						listener.onImageClick(infos.get(index), index, view);
					}
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = views.get(position);
				// An ImageView kept in the list across onCreateView calls may still have a parent,
				// and addView throws when the child already has one, so it is detached first.
				if (image.getParent() instanceof ViewGroup) {
					((ViewGroup) image.getParent()).removeView(image);
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				int last = views.size() - 1;
				// The jump waits for the idle state so it is not visible during a swipe. With 5
				// views (last=4), landing on 0 jumps to 3 and landing on 4 jumps to 1, the real
				// pages that hold the same images.
				if (state == ViewPager.SCROLL_STATE_IDLE && views.size() > infos.size()) {
					if (pager.getCurrentItem() == 0) {
						pager.setCurrentItem(last - 1, false);
					} else if (pager.getCurrentItem() == last) {
						pager.setCurrentItem(1, false);
					}
				}
			}
		});
		// Starts on the first real page and skips the leading copy of the last image.
		if (views.size() > infos.size()) {
			pager.setCurrentItem(1, false);
		}
		return pager;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeCallbacks in onPause, so only one chain of next runs while the
		// fragment is resumed.
		handler.postDelayed(next, INTERVAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(next);
	}
}
