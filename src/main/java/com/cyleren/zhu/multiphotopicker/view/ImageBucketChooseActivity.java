/*
 * Lists device images grouped by album name, lets the user open one album and tick images up to a
 * limit, then restarts ProgressActivity with the picks. loadBuckets fills buckets once in
 * onCreate; the album list indexes into it, and showBucket swaps that list for a grid of the
 * album's file names. The chosen list is shared across albums, so picks from several albums count
 * toward the same limit. finishChoosing closes any running ProgressActivity and starts a new one
 * carrying the picks and the incoming "content" text.
 */
package com.cyleren.zhu.multiphotopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyleren.zhu.multiphotopicker.model.ImageBucket;
import com.cyleren.zhu.multiphotopicker.model.ImageItem;
import com.cyleren.zhu.multiphotopicker.util.CustomConstants;
import com.cyleren.zhu.multiphotopicker.util.IntentConstants;
import com.cyleren.zhu.schedule.ProgressActivity;
import com.example.cyleren.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选相册，再勾选其中的图片（最多can_add_image_size张）；完成后带着image_list和content回到进程页面
 */
public class ImageBucketChooseActivity extends Activity {
	/**
	 * Filled once by loadBuckets; positions in the album list match positions here.
	 */
	private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * Keeps picks in the order they were made, across albums; its size is what the limit checks.
	 */
	private final ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
	private ListView bucketList;
	private GridView imageGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_bucket_choose);
		((TextView) findViewById(R.id.title_text)).setText("相册");
		TextView done = (TextView) findViewById(R.id.title_right);
		done.setText("完成");
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishChoosing();
			}
		});
		bucketList = (ListView) findViewById(R.id.listview);
		imageGrid = (GridView) findViewById(R.id.gridview);
		// Must run before the names list is built, or the album list would be empty.
		loadBuckets();
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// Each label is the album name followed by its image count, such as "Camera（12）".
			names.add(bucket.bucketName + "（" + bucket.count + "）");
		}
		bucketList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(buckets.get(position));
			}
		});
	}

	private void loadBuckets() {
		// No selection is given, so every image is returned; columns are then read by index, 0 for
		// id, 1 for path and 2 for album name.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		// LinkedHashMap keeps albums in the order their first image came from the cursor.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Images with no album name are grouped under the empty-string key.
				String name = cursor.getString(2) == null ? "" : cursor.getString(2);
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = cursor.getString(1);
				bucket.imageList.add(item);
				// Rises once per image added, so count equals the size of the bucket's imageList.
				bucket.count++;
			}
			// If the query returns null, this block is skipped and buckets stays empty.
			cursor.close();
		}
		buckets.addAll(byName.values());
	}

	private void showBucket(final ImageBucket bucket) {
		// The limit comes from the caller's intent, falling back to MAX_IMAGE_SIZE when the extra
		// is absent.
		final int max = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
		// The album list is hidden here, and nothing in this class shows it again.
		bucketList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
		List<String> files = new ArrayList<String>();
		for (ImageItem item : bucket.imageList) {
			files.add(new File(item.sourcePath).getName());
		}
		imageGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		imageGrid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, files));
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				// A tap on a selected image unselects it and drops it from chosen, freeing one
				// slot under the limit.
				if (item.isSelected) {
					item.isSelected = false;
					chosen.remove(item);
				} else if (chosen.size() < max) {
					item.isSelected = true;
					chosen.add(item);
				} else {
					// The multiple-choice grid has already ticked the cell on tap, so this unticks
					// it to keep the view matching chosen.
					imageGrid.setItemChecked(position, false);
					Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void finishChoosing() {
		// instance is a static reference; finishing it first leaves only the ProgressActivity
		// started below.
		if (ProgressActivity.instance != null) {
			ProgressActivity.instance.finish();
		}
		Intent intent = new Intent(this, ProgressActivity.class);
		// ArrayList is Serializable, and its ImageItem elements must be too for the extra to be
		// written.
		intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) chosen);
		// Hands back the "content" text received on entry, so that text survives the trip through
		// the picker.
		intent.putExtra("content", getIntent().getStringExtra("content"));
		startActivity(intent);
		// Finishing here keeps back navigation from returning to the picker.
		finish();
	}
}
