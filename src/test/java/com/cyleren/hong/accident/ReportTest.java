/*
 * Runs the accident-report and security-scene screens under Robolectric from start to end. One
 * account fills and submits a form, and the test reads the stored record from app.server. A second
 * account then opens the received list and detail and forwards the report to a third person. setUp
 * makes a fresh AppRunner for each test and tearDown stops it, so login and server data never
 * carry from one test into the next. The helpers answer the people picker, pick a drop-down entry
 * and prepare a form holding a voice note, which the two voice tests share. The last test stops
 * the server to check how the report lists handle failed loads.
 */
package com.cyleren.hong.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.securityscene.SecuritySceneActivity;
import com.cyleren.hong.securityscene.SecuritySceneCreateActivity;
import com.cyleren.hong.securityscene.SecuritySceneDetailActivity;
import com.cyleren.hong.recordAudio.RecordVoice;
import com.cyleren.hong.tool.ValuesH;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	/**
	 * LI is the superior 李华 that each new report is sent to, and WANG is 王芳, to whom the receiver
	 * forwards it.
	 */
	private static final String LI = "a1000000-0000-0000-0000-000000000002";
	private static final String WANG = "a2000000-0000-0000-0000-000000000003";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Answers the people picker that the screen opened with these people, as the picker does. */
	private static void picked(Activity screen, String id, String name) {
		// The screen reads the picked people as an id-to-name map under the extra "map"; here it
		// holds one entry, so one person is chosen.
		HashMap<String, String> people = new HashMap<String, String>();
		people.put(id, name);
		// getNextStartedActivity pops the latest started intent, so the result is matched to the
		// picker launch the screen just made; a picker must have been started first.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("map", people));
	}

	/**
	 * Opens the drop-down with opener, then checks every row the menu adapter builds and clicks
	 * each one whose text equals label; a label that is not present clicks nothing. The menu is
	 * looked up under R.id.root of the form's own view tree.
	 */
	private static void choose(AccidentReportCreateActivity form, int opener, String label) {
		form.findViewById(opener).performClick();
		ListView menu = (ListView) form.findViewById(R.id.root).findViewById(R.id.listview);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Rows are built fresh with a null convertView, so the lookup does not depend on the
			// ListView having laid out its children.
			TextView item = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_item);
			if (label.equals(item.getText().toString())) {
				item.performClick();
			}
		}
	}

	/**
	 * Submit is pressed again after each step, and each press checks that the form names the next
	 * missing field in turn: superior, time, level, then type.
	 */
	@Test
	public void anAccidentReportReachesThePeoplePickedAndIsForwarded() throws Exception {
		app.login("13800000001", "123456");
		AccidentReportActivity mine = Robolectric.buildActivity(AccidentReportActivity.class).setup().visible().get();
		mine.findViewById(R.id.title_right_img).performClick();
		AccidentReportCreateActivity form = Robolectric.buildActivity(AccidentReportCreateActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择需要转发的上级", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.select_frame).findViewById(R.id.add).performClick();
		picked(form, LI, "李华");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择事故发生时间", ShadowToast.getTextOfLatestToast());
		Calendar time = Calendar.getInstance();
		// Only year through minute are set and the seconds stay from the current time; the stored
		// happentime below still ends in :00, so the seconds never reach the report.
		time.set(2026, Calendar.DECEMBER, 1, 10, 30);
		AppRunner.pick(form, R.id.happen_time, time);
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择事故等级", ShadowToast.getTextOfLatestToast());
		// Level B appears later in the receiver's list as B类伤害.
		choose(form, R.id.accident_level, "B");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择事故类型", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.accident_type, "触电");
		form.findViewById(R.id.add_casualty).performClick();
		((EditText) form.findViewById(R.id.hurt_name)).setText("赵强");
		((EditText) form.findViewById(R.id.treat_condition)).setText("轻伤");
		// Ticking the electricity box is what puts 电工证 into this casualty's specialwork list,
		// checked below.
		form.findViewById(R.id.electricity).performClick();
		((EditText) form.findViewById(R.id.record_input)).setText("配电间检修时触电");
		// The album result is passed straight to onActivityResult, carrying a list of file paths
		// under "files".
		form.onActivityResult(AccidentReportCreateActivity.PICTURE, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(AppRunner.photo("album.png").getPath()))));
		// The camera branch needs mounted external storage and reads the shot from temp.jpg in
		// ValuesH.ZTWBFilePath. The file is therefore put in place before the CAMERA result, which
		// arrives with no intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.copy(AppRunner.photo("shot.png").toPath(), new File(ValuesH.ZTWBFilePath, "temp.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
		form.onActivityResult(AccidentReportCreateActivity.CAMERA, Activity.RESULT_OK, null);
		form.findViewById(R.id.submit).performClick();
		form.findViewById(R.id.submit).performClick();
		// waitFor polls the condition until it holds, letting the background upload and the toast
		// finish.
		AppRunner.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		JSONObject report = app.server.list("accidents").get(0);
		assertEquals("2026-12-01 10:30:00", report.getString("happentime"));
		assertEquals("the camera shot replaced the album picture on screen and in the upload", 1, report.getJSONArray("picture").size());
		// The exact string depends on the casualty's keys coming out in this order: condition,
		// name, specialwork.
		assertEquals("{\"condition\":\"轻伤\",\"name\":\"赵强\",\"specialwork\":[\"电工证\"]}", report.getJSONArray("hurt").getString(0));

		// Logging in again switches the account that the screens built after this act for; from
		// here the test runs as the superior.
		app.login("13800000002", "654321");
		AccidentReportActivity received = Robolectric.buildActivity(AccidentReportActivity.class).setup().visible().get();
		// Position 1 is the submitted report; both the adapter lookup and the item click below use
		// it.
		ListView list = AppRunner.rows(received, 0, 1 + 1 + 1);
		assertEquals("B类伤害", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.accident_type)).getText().toString());
		list.performItemClick(null, 1, 1);
		final AccidentReportDetailActivity detail = Robolectric.buildActivity(AccidentReportDetailActivity.class, shadowOf(received).getNextStartedActivity()).setup().visible().get();
		// 张明 is the submitter's name, which appears once the detail has loaded.
		AppRunner.waitFor(() -> "张明".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
		assertEquals("触电", ((TextView) detail.findViewById(R.id.hurt_type)).getText().toString());
		detail.findViewById(R.id.send).performClick();
		picked(detail, WANG, "王芳");
		AppRunner.waitFor(() -> "转发成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The report object read earlier is checked again after forwarding, so it reflects the
		// server change made since.
		assertTrue(report.getJSONArray("receivers").contains(WANG));
	}

	@Test
	public void aSecuritySceneWithPicturesReachesThePeoplePickedAndIsForwarded() throws Exception {
		app.login("13800000001", "123456");
		SecuritySceneActivity mine = Robolectric.buildActivity(SecuritySceneActivity.class).setup().visible().get();
		mine.findViewById(R.id.title_right_img).performClick();
		SecuritySceneCreateActivity form = Robolectric.buildActivity(SecuritySceneCreateActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择需要转发的上级", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.select_frame).findViewById(R.id.add).performClick();
		picked(form, LI, "李华");
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			form.findViewById(R.id.add_picture).performClick();
			// row1 is the dialog option whose launched activity is answered on the next lines with
			// a file URI in the cache directory.
			ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
			File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			// Each file holds its own name as content, so the two uploads differ.
			Files.write(picture.toPath(), name.getBytes());
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		}
		final ViewGroup pictures = (ViewGroup) form.findViewById(R.id.p_and_d_content);
		// The picture rows are added asynchronously, so the test waits for both before writing a
		// description into the first.
		AppRunner.waitFor(() -> pictures.getChildCount() == 2);
		((EditText) pictures.getChildAt(0).findViewById(R.id.description)).setText("配电柜门未关");
		((EditText) form.findViewById(R.id.record_input)).setText("现场有积水");
		form.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject report = app.server.list("securities").get(0);
		assertEquals(2, report.getJSONArray("picture").size());
		assertEquals("现场有积水", report.getString("content"));

		app.login("13800000002", "654321");
		SecuritySceneActivity received = Robolectric.buildActivity(SecuritySceneActivity.class).setup().visible().get();
		ListView list = AppRunner.rows(received, 0, 1 + 1 + 1);
		list.performItemClick(null, 1, 1);
		final SecuritySceneDetailActivity detail = Robolectric.buildActivity(SecuritySceneDetailActivity.class, shadowOf(received).getNextStartedActivity()).setup().visible().get();
		AppRunner.waitFor(() -> "张明".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
		ViewGroup shown = (ViewGroup) detail.findViewById(R.id.p_and_d_content);
		String descriptions = "";
		for (int i = 0; i < shown.getChildCount(); i++) {
			descriptions += ((TextView) shown.getChildAt(i).findViewById(R.id.t_description)).getText() + ";";
		}
		// Either order passes, because the test does not rely on the order the pictures come back
		// in. Only one picture has a description, so the other shows the prefix followed by
		// nothing.
		assertTrue(descriptions, descriptions.equals("图片说明：配电柜门未关;图片说明：;") || descriptions.equals("图片说明：;图片说明：配电柜门未关;"));
		detail.findViewById(R.id.send).performClick();
		picked(detail, WANG, "王芳");
		AppRunner.waitFor(() -> "转发成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(report.getJSONArray("receivers").contains(WANG));
	}

	/** Logs in, opens a new security-scene report for 李华 and records a voice note in it. */
	private SecuritySceneCreateActivity recordedSceneReport() throws Exception {
		app.login("13800000001", "123456");
		SecuritySceneActivity mine = Robolectric.buildActivity(SecuritySceneActivity.class).setup().visible().get();
		mine.findViewById(R.id.title_right_img).performClick();
		SecuritySceneCreateActivity form = Robolectric.buildActivity(SecuritySceneCreateActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		form.findViewById(R.id.select_frame).findViewById(R.id.add).performClick();
		picked(form, LI, "李华");
		form.findViewById(R.id.record_voice).performClick();
		View record = form.findViewById(R.id.record_img);
		// A down event on record_img followed by a click is the press that records here;
		// afterwards record_tip must read 删除录音.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		record.performClick();
		assertEquals("删除录音", ((TextView) form.findViewById(R.id.record_tip)).getText().toString());
		return form;
	}

	@Test
	public void aVoiceReportIsRecordedUploadedAndPlayedByTheReceiver() throws Exception {
		SecuritySceneCreateActivity form = recordedSceneReport();
		// The microphone writes into the file the recorder was given.
		Field voice = SecuritySceneCreateActivity.class.getDeclaredField("recordVoice");
		// recordVoice is private, so reflection is used to reach the recorder and its audio path.
		voice.setAccessible(true);
		Files.write(new File(((RecordVoice) voice.get(form)).getAudioPath()).toPath(), "voice".getBytes());
		form.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject report = app.server.list("securities").get(0);
		// A recorded report is stored with contenttype 1 and a file key in audiocontent whose
		// bytes equal what was written.
		assertEquals(1, report.getIntValue("contenttype"));
		assertEquals("voice", new String(app.server.files.get(report.getString("audiocontent"))));

		app.login("13800000002", "654321");
		// MediaInfo(1000, 0) gives each source a 1000 ms duration and no preparation delay, so the
		// shadow player can prepare and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The detail is opened directly by secureid rather than through the list.
		final SecuritySceneDetailActivity detail = Robolectric.buildActivity(SecuritySceneDetailActivity.class, new Intent().putExtra("secureid", "1")).setup().visible().get();
		final ImageView play = (ImageView) detail.findViewById(R.id.audio_play);
		// Play is clicked on every poll until the icon becomes audio_stop, so a click made before
		// the audio has loaded does not fail the test.
		AppRunner.waitFor(() -> {
			play.performClick();
			return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.audio_stop;
		});
	}

	@Test
	public void aDeletedVoiceNoteIsNotSentAndTheFormAsksForARecording() throws Exception {
		SecuritySceneCreateActivity form = recordedSceneReport();
		// Clicking the tip that reads 删除录音 deletes the recording, so submit must refuse with 请录音
		// and store nothing.
		form.findViewById(R.id.record_tip).performClick();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请录音", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.list("securities").isEmpty());
	}

	@Test
	public void aListThatCannotLoadStopsLoadingAndCanBePulledAgain() throws Exception {
		app.login("13800000001", "123456");
		// Lists whose answers fail after their screen has been left show nothing.
		app.leaveBeforeFailure("accident/getAccidentReportList", () -> Robolectric.buildActivity(AccidentReportActivity.class).setup().visible().pause().stop().destroy());
		app.leaveBeforeFailure("security/getSecurityList", () -> Robolectric.buildActivity(SecuritySceneActivity.class).setup().visible().pause().stop().destroy());
		// With the server stopped, every request after this fails.
		app.server.stop();
		AccidentReportActivity mine = Robolectric.buildActivity(AccidentReportActivity.class).setup().visible().get();
		// Both tab fragments start loading on creation; a content view turning visible is how a
		// finished, failed load shows here.
		View tab = mine.getSupportFragmentManager().getFragments().get(0).getView();
		final View content = tab.findViewById(R.id.content);
		final View other = mine.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.content);
		AppRunner.waitFor(() -> content.getVisibility() == View.VISIBLE && other.getVisibility() == View.VISIBLE);
		// Toast count before pulling, so each pull can be checked to add exactly one toast.
		final int shown = ShadowToast.shownToastCount();
		AppRunner.pull((ListView) tab.findViewById(R.id.listview));
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
		// A second pull after a failure must run again and raise a further toast, which proves the
		// list is not stuck loading.
		AppRunner.pull((ListView) tab.findViewById(R.id.listview));
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
	}
}
