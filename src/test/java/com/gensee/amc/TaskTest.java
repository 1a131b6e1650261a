/*
 * Drives the homework reply screen end to end under Robolectric. It signs in through
 * LoginActivity, finds course 201 in the CB0002 list through HEPMSProxy, opens its detail on tab 5
 * and taps into TaskCommentActivity. Helpers then fill the title and description, run the camera
 * flow with a JPEG written where the media provider was asked, and record audio; the tests release
 * the reply and check the shown reply, the files stored on the test server, refusals and the
 * nine-picture limit. Bimp's static lists carry picture state between screens, so each step relies
 * on what the one before left there.
 */
package com.gensee.amc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Course;
import com.gensee.entity.Menu;
import com.gensee.entity.TaskData;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.req.ReqQueryListByPage;
import com.gensee.utils.Bimp;
import com.gensee.utils.FileUtils;
import com.gensee.view.RecordMP3Utils;
import com.zaltarex.hep.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.standin.StandInServer;

/** Homework from the task tab of a course detail, against the stand-in. */
public class TaskTest extends StandInTest {

    /**
     * Runs before every test; a count left in Bimp.bmp would shift the grid position that shoot
     * taps, and with it the nine-picture limit.
     */
    @Before
    public void freshProcess() {
        Bimp.bmp.clear(); // static picker state, as a new process has it
        Bimp.drr.clear();
        Bimp.max = 0;
    }

    /** Signs in through the login screen. */
    static void signIn(String name, String pwd) {
        // Stored with commit, which writes synchronously, so the preference is in place before the
        // login screen is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtName, name);
        type(login, R.id.edtPwd, pwd);
        login.findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity(); // MainActivity; the tests go on from a course
    }

    /** Opens a course of the online list (CB0002) as its row does, and swipes to tab index. */
    static CourseDetailActivity openCourseTab(String id, int tab) {
        // The request asks for page 1 with 50 entries, so the course must be among the first 50 of
        // CB0002; otherwise the wait below never ends.
        ReqQueryListByPage req = new ReqQueryListByPage();
        req.setMenuCode("CB0002");
        req.setMenuShowType("1");
        req.setPageSize(50);
        req.setPageNo(1);
        req.setUserToKen(com.gensee.config.ConfigAccount.getIns().getUserToken());
        req.setUserId(com.gensee.config.ConfigAccount.getIns().getUserId());
        // A one-element array lets the callback store its result, because a lambda can only
        // capture effectively final locals.
        final Course[] found = new Course[1];
        // Scans every course of the page; if the id occurs twice, the last match wins.
        HEPMSProxy.queryListByPaging(req, resp -> {
            for (Course c : (List<Course>) resp.getData()) {
                if (id.equals(c.getId())) {
                    found[0] = c;
                }
            }
        });
        waitFor("course " + id, () -> found[0] != null);
        // Both steps run before CourseDetailActivity is set up, so anything the screen reads from
        // ConfigApp during setup already carries the menu code.
        ConfigApp.getIns().setCourse(found[0]);
        found[0].setMenuCode("CB0002");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.topPagerPager);
        // The pager needs more than tab pages; for tab 5 that means at least six.
        waitFor("tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > tab);
        pager.setCurrentItem(tab);
        return detail;
    }

    /** The device's media provider: maps the camera's file:// target to a content:// one. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Registered under MediaStore.AUTHORITY by openTask, this provider answers any call by
         * keeping arg in scanned and returning one fixed content URI under EXTRA_STREAM. scanned
         * stays null until the first call, and shoot writes its picture to that path.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }

        /**
         * Returning true marks the provider as loaded; the remaining operations return null or 0.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The provider is registered before signing in, so it is in place before the app can call it
     * while opening the task screen.
     */
    private ActivityController<TaskCommentActivity> openTask(int viewId) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        signIn("student01@hep.example", "123456");
        CourseDetailActivity detail = openCourseTab("201", 5);
        detail.findViewById(viewId).performClick();
        Intent i = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(TaskCommentActivity.class, i).setup();
    }

    /** Plays the camera: writes a picture where the fragment asked and returns to the screen. */
    private void shoot(ActivityController<TaskCommentActivity> c) throws Exception {
        Activity a = c.get();
        a.findViewById(R.id.imageView_picture).performClick();
        GridView grid = (GridView) a.findViewById(R.id.noScrollgridview);
        // Taps the position equal to the picture count, the slot after the last picture: 0 on an
        // empty grid, 3 after three shots.
        grid.performItemClick(null, Bimp.bmp.size(), 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((LinearLayout) menu.getContentView()).getChildAt(0).performClick();
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // A 40×30 bitmap saved as JPEG at quality 90 to the path the provider recorded, so the
        // file exists before the result arrives.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream f = new FileOutputStream(MediaProvider.scanned)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        int before = Bimp.bmp.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the user takes the shot
        // Pause, result, resume is the lifecycle of coming back from the camera; the result
        // carries null data, so the picture can only come from the file written above.
        c.pause();
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        c.resume();
        waitFor("picture in the grid", () -> Bimp.bmp.size() == before + 1);
    }

    /** Types a reply, takes a picture and records audio for it. */
    private TaskCommentActivity compose(ActivityController<TaskCommentActivity> c) throws Exception {
        TaskCommentActivity a = c.get();
        type(a, R.id.edittext_taskcommit_title, "学习心得");
        type(a, R.id.edittext_taskcommit_desc, "兴趣是最好的老师。");
        shoot(c);
        // Opens the recorder first; start and stop are tapped after it.
        a.findViewById(R.id.imageView_record).performClick();
        a.findViewById(R.id.iv_record_recording).performClick();
        a.findViewById(R.id.iv_record_stop).performClick();
        return a;
    }

    @Test
    public void submitsHomeworkWithPictureAndAudio() throws Exception {
        ActivityController<TaskCommentActivity> c = openTask(R.id.textview_gototask_commit);
        TaskCommentActivity a = compose(c);
        // MediaInfo(1000, 0) gives the recording a 1000 ms duration and no preparation delay, so
        // the shadow player accepts this source.
        String mp3 = Environment.getExternalStorageDirectory() + "/AudioRecorder/recording.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new MediaInfo(1000, 0));
        a.findViewById(R.id.iv_record_play).performClick();
        waitFor("playback", () -> RecordMP3Utils.createMp3Utils().isLocalityPlaying());
        a.findViewById(R.id.iv_record_play).performClick();
        a.findViewById(R.id.textView_theme_release).performClick();
        waitFor("the reply shown", () -> a.findViewById(R.id.textView_taskcontent_title) != null);

        assertEquals("学习心得", ((TextView) a.findViewById(R.id.textView_taskcontent_title)).getText().toString());
        assertEquals("兴趣是最好的老师。", ((TextView) a.findViewById(R.id.textView_taskcontent_desc)).getText().toString());
        GridView pics = (GridView) a.findViewById(R.id.gridView_taskcontent_pic);
        // Exactly one picture, the one compose took.
        assertEquals(1, pics.getAdapter().getCount());
        String url = (String) pics.getAdapter().getItem(0);
        // server.uploadedFile returns the bytes stored under the URL; a non-empty result shows the
        // picture was uploaded.
        assertTrue(server.uploadedFile(url).length > 0);
        // Menu index 5 matches tab 5 opened by openTask; its task data holds the uploaded audio
        // path.
        TaskData reply = ((Menu) ConfigApp.getIns().getTaskCourse().getCourseMenuList().get(5)).getTaskData();
        assertTrue(server.uploadedFile(reply.getFile_Path()).length > 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reply.getFile_Path()), new MediaInfo(1000, 0));
        a.findViewById(R.id.textView_taskcontent_record).performClick();
        waitFor("the reply's audio", () -> RecordMP3Utils.createMp3Utils().isLocalityPlaying());
        // the picture opens in the viewer
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.item_taskgrida_image).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskShowPhotoActivity.class.getName(), show.getComponent().getClassName());
        assertArrayEquals(new String[]{url}, show.getStringArrayExtra("data"));
        TaskShowPhotoActivity photo = Robolectric.buildActivity(TaskShowPhotoActivity.class, show).setup().get();
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /**
     * Reads the latest toast without idling the main looper, unlike the toast helper of VideoTest.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeworkRefusedByTheServiceIsSentAgainWithItsPictureAndAudio() throws Exception {
        ActivityController<TaskCommentActivity> c = openTask(R.id.textview_gototask_commit);
        TaskCommentActivity a = compose(c);
        // A new server on a free port, with http.proxyPort pointed at it, holds no session for the
        // old token, so the next release is refused.
        server.stop();
        server = StandInServer.start(0); // the service restarted: the session is gone
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        a.findViewById(R.id.textView_theme_release).performClick();
        waitFor("the refusal", () -> "提交作业失败".equals(toast()));
        // The old token is kept so the wait below can tell when the second sign-in has stored a
        // new one.
        String old = ConfigAccount.getIns().getUserToken();
        signIn("student01@hep.example", "123456");
        waitFor("a new session", () -> !old.equals(ConfigAccount.getIns().getUserToken()));
        // Released again from the same screen, so the picture and audio composed before the
        // refusal must still be sent.
        a.findViewById(R.id.textView_theme_release).performClick();
        waitFor("the reply shown", () -> a.findViewById(R.id.textView_taskcontent_title) != null);
        GridView pics = (GridView) a.findViewById(R.id.gridView_taskcontent_pic);
        assertTrue(server.uploadedFile((String) pics.getAdapter().getItem(0)).length > 0);
        TaskData reply = ((Menu) ConfigApp.getIns().getTaskCourse().getCourseMenuList().get(5)).getTaskData();
        assertTrue(server.uploadedFile(reply.getFile_Path()).length > 0);
    }

    @Test
    public void refusesEmptyTextAnUnchangedReplyAndAFailedUpload() {
        ActivityController<TaskCommentActivity> c = openTask(R.id.textview_gototask_commit);
        TaskCommentActivity a = c.get();
        // Both fields empty: the refusal toast is checked straight after the click, with no wait.
        a.findViewById(R.id.textView_theme_release).performClick();
        assertEquals(a.getString(R.string.tasktitle_not_null), toast());
        type(a, R.id.edittext_taskcommit_title, "心得");
        type(a, R.id.edittext_taskcommit_desc, "内容");
        a.findViewById(R.id.textView_theme_release).performClick();
        // Text alone, with no picture or audio, is enough for the reply to post.
        waitFor("the reply shown", () -> a.findViewById(R.id.textView_taskcontent_edit) != null);
        a.findViewById(R.id.textView_taskcontent_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.textView_theme_release).performClick();
        // Releasing the reply unchanged in edit mode brings the not-edited toast.
        assertEquals(a.getString(R.string.tasktitle_not_edit), toast());
        type(a, R.id.edittext_taskcommit_title, "新心得");
        c.pause().resume(); // back from the camera
        // The typed title survives the pause and resume.
        assertEquals("新心得", ((TextView) a.findViewById(R.id.edittext_taskcommit_title)).getText().toString());
        a.findViewById(R.id.iv_record_recording).performClick();
        a.findViewById(R.id.iv_record_stop).performClick();
        server.stop(); // the file service is out of reach
        a.findViewById(R.id.textView_theme_release).performClick();
        waitFor("upload failure", () -> "上传失败".equals(toast()));
        a.findViewById(R.id.imageView_back).performClick();
        // After back and 100 ms of looper time, the screen shows the reply again, with its edit
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.findViewById(R.id.textView_taskcontent_edit) != null);
    }

    @Test
    public void keepsNinePicturesAtMostAndDeletesAViewedOne() throws Exception {
        ActivityController<TaskCommentActivity> c = openTask(R.id.textview_gototask_commit);
        for (int i = 0; i < 9; i++) {
            shoot(c);
        }
        GridView grid = (GridView) c.get().findViewById(R.id.noScrollgridview);
        // With nine pictures, tapping slot 9 brings the limit toast instead of the camera menu.
        grid.performItemClick(null, 9, 0);
        assertEquals("最多选择9张图片", toast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        grid.performItemClick(null, 3, 0);
        PhotoActivity photo = next(c.get(), PhotoActivity.class);
        ViewGroup bar = (ViewGroup) photo.findViewById(R.id.photo_relativeLayout);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The last child of the viewer's bar removes the picture: drr goes from 9 to 8.
        assertEquals(8, Bimp.drr.size());
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, the grid has 9 items for 8 pictures, so shoot can add one more.
        assertEquals(9, grid.getAdapter().getCount());
        shoot(c);
        type(c.get(), R.id.edittext_taskcommit_title, "心得");
        type(c.get(), R.id.edittext_taskcommit_desc, "内容");
        FileUtils.deleteDir(); // the copies to upload are gone
        // The upload copies were deleted just before, so the release ends in the upload failure
        // toast.
        c.get().findViewById(R.id.textView_theme_release).performClick();
        waitFor("upload failure", () -> "上传失败".equals(toast()));
    }
}
