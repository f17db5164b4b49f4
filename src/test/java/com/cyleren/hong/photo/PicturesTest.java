/*
 * Covers the picture flows of several forms: the album picker for leave requests, the chooser grid
 * for task notices, a gallery pick for security scene reports, and the full-size and zoom viewers.
 * Before each test a new AppRunner starts, and four photo files, a to d, are made and handed to
 * AppRunner.album, so the pickers see those four pictures in that order. Screens that a click
 * starts are built from the intent the shadow recorded, and their result intents go back to the
 * caller with receiveResult, as a real launch would.
 */
package com.cyleren.hong.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.holiday.activity.ApplyHolidayActivity;
import com.cyleren.hong.mytask.activity.TaskInfoCreateActivity;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.securityscene.SecuritySceneCreateActivity;
import com.cyleren.hong.utils.picture.PictureChooseActivity;
import com.cyleren.zhu.multiphotopicker.model.ImageItem;
import com.cyleren.zhu.multiphotopicker.view.ImageZoomActivity;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
	private AppRunner app;
	/**
	 * Kept so that tests can pass real file paths to the viewers; entries 0 and 1 are reused in
	 * the last test.
	 */
	private File[] photos;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		photos = new File[] { AppRunner.photo("a.png"), AppRunner.photo("b.png"), AppRunner.photo("c.png"), AppRunner.photo("d.png") };
		AppRunner.album(photos);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theAlbumPickStopsAtItsLimitAndHandsThePathsToTheLeaveForm() throws Exception {
		app.login("13800000001", "123456");
		ApplyHolidayActivity form = Robolectric.buildActivity(ApplyHolidayActivity.class).setup().visible().get();
		form.findViewById(R.id.add_pic).performClick();
		// row1 of the source dialog starts the album screen, and that intent is used to build it.
		ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		ImgsActivity album = Robolectric.buildActivity(ImgsActivity.class, asked).setup().visible().get();
		GridView grid = (GridView) album.findViewById(R.id.gridView1);
		// Four cells are clicked but the result holds only three paths, so in this flow the album
		// stops adding picks at three.
		for (int i = 0; i < 4; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		album.findViewById(R.id.title_right).performClick();
		ArrayList<String> files = shadowOf(album).getResultIntent().getExtras().getStringArrayList("files");
		assertEquals(3, files.size());
		// Returning the album's result to the form adds one view per path to pic_content, three in
		// this case.
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		assertEquals(3, ((ViewGroup) form.findViewById(R.id.pic_content)).getChildCount());
	}

	@Test
	public void theChooserHandsBackItsPicksAndOnlyTheKeptOnesAreUploaded() throws Exception {
		// Task 1 is created by the second account, and that same account logs in next, so the
		// notice is posted by the task's creator.
		app.server.add("tasks", JSONObject.parseObject("{taskid:1,creatorid:'a1000000-0000-0000-0000-000000000002',tasktitle:'巡检',begintime:'2026-12-01 09:00:00',"
				+ "endtime:'2026-12-31 18:00:00',location:'',level:'一般',contenttype:0,contenttext:'',contentaudio:'',leader:[],people:[],coordination:[],"
				+ "fathertaskid:'0',state:0,is_marking:0,progress:0,notices:[],schedules:[],comments:[]}"));
		app.login("13800000002", "654321");
		final TaskInfoCreateActivity post = Robolectric.buildActivity(TaskInfoCreateActivity.class, new Intent().putExtra("taskid", "1")).setup().visible().get();
		// Two rounds of picking, first cells 0 and 1 and then cell 1 alone; after both rounds the
		// form holds exactly one picture, and only that one reaches the server's notice.
		for (int[] picks : new int[][] { { 0, 1 }, { 1 } }) {
			post.findViewById(R.id.add_pic).performClick();
			Intent asked = shadowOf(post).getNextStartedActivity();
			PictureChooseActivity chooser = Robolectric.buildActivity(PictureChooseActivity.class, asked).setup().visible().get();
			GridView grid = (GridView) chooser.findViewById(R.id.gridview);
			for (int pick : picks) {
				grid.getAdapter().getView(pick, null, grid).performClick();
			}
			chooser.findViewById(R.id.sure).performClick();
			shadowOf(post).receiveResult(asked, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		}
		assertEquals(1, ((LinearLayout) post.findViewById(R.id.pic_content)).getChildCount());
		((android.widget.EditText) post.findViewById(R.id.content)).setText("现场照片");
		post.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> post.isFinishing());
		// The notice saved on task 1 has one picture entry, the same number as the views left on
		// the form.
		assertEquals(1, app.server.find("tasks", "taskid", 1).getJSONArray("notices").getJSONObject(0).getJSONArray("picture").size());
	}

	@Test
	public void aChooserCellThatIsReusedShowsOnlyThePictureOfItsPlace() throws Exception {
		app.login("13800000001", "123456");
		PictureChooseActivity chooser = Robolectric.buildActivity(PictureChooseActivity.class).setup().visible().get();
		GridView grid = (GridView) chooser.findViewById(R.id.gridview);
		// A grid of its own, so that no picture is decoded yet.
		PictureChooseActivity.GridAdapter cells = chooser.new GridAdapter();
		// With no convertView a new cell is made, and its image shows a loading drawable until the
		// decode for that position finishes.
		View cell = cells.getView(0, null, grid);
		final ImageView picture = (ImageView) cell.findViewById(R.id.img);
		final Drawable loading = picture.getDrawable();
		// A change of drawable means the first picture has been decoded into the cell.
		AppRunner.waitFor(() -> picture.getDrawable() != loading);
		Bitmap first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// Binding the same cell to position 1 must drop position 0's bitmap at once and show the
		// ex_img resource while 1 decodes.
		cells.getView(1, cell, grid);
		assertEquals(R.drawable.ex_img, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// Binding back to 0 while 1's decode is still running is the case under test: a late
		// result for 1 must not land in a cell that now shows 0.
		cells.getView(0, cell, grid);
		// The second picture is still being decoded; the third is decoded after it.
		final ImageView third = (ImageView) cells.getView(2, null, grid).findViewById(R.id.img);
		final Drawable waiting = third.getDrawable();
		AppRunner.waitFor(() -> third.getDrawable() != waiting);
		// The cell still holds the same Bitmap object as the first decode, not position 1's, so
		// the late result was dropped.
		assertSame(first, ((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void aPictureFromTheGalleryJoinsTheSecuritySceneReport() throws Exception {
		app.login("13800000001", "123456");
		final SecuritySceneCreateActivity form = Robolectric.buildActivity(SecuritySceneCreateActivity.class).setup().visible().get();
		form.findViewById(R.id.add_picture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		// The gallery choice must start ACTION_PICK, and the content Uri handed back is then
		// loaded into the form.
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The wait ends only once a view with the picture id exists, which happens after the
		// picked image has been added.
		AppRunner.waitFor(() -> form.findViewById(R.id.picture) != null);
	}

	@Test
	public void localAndServerPicturesShowFullSizeAndTheZoomPagesThroughPicks() throws Exception {
		app.login("13800000001", "123456");
		// With state 1 the url extra is a local file path, and the drawable is checked at once
		// with no wait.
		ImageView local = (ImageView) ((ViewGroup) Robolectric.buildActivity(BigPicActivity.class,
				new Intent().putExtra("state", 1).putExtra("url", photos[0].getPath())).setup().visible().get().findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(local.getDrawable());
		// With state 0 the url is a server path, so photo b's bytes are stored under that key and
		// the view is filled only after a download, which is why the test waits.
		app.server.files.put("zhrl/upload/1_site.png", java.nio.file.Files.readAllBytes(photos[1].toPath()));
		final ImageView remote = (ImageView) ((ViewGroup) Robolectric.buildActivity(BigPicActivity.class,
				new Intent().putExtra("state", 0).putExtra("url", "zhrl/upload/1_site.png")).setup().visible().get().findViewById(android.R.id.content)).getChildAt(0);
		AppRunner.waitFor(() -> remote.getDrawable() != null);

		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		for (File photo : photos) {
			ImageItem item = new ImageItem();
			item.sourcePath = photo.getPath();
			picked.add(item);
		}
		// All four photos go in as ImageItem sources with position 2, so the pager must hold four
		// pages and open on the third.
		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, new Intent().putExtra("image_list", picked).putExtra("current_img_position", 2)).setup().visible().get();
		ViewPager pager = (ViewPager) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}
}
