/*
 * Tests video playback, downloads and study records through the app's screens under Robolectric,
 * against the test server held in server. Shared helpers sign in, find views by their displayed
 * text, tap list rows, swipe tab pagers, start players with a registered HLS source and a fake
 * surface, and advance the main looper in 500 ms steps so media plays. Study state is checked on
 * screen, through served, which asks the service, and through DownloadService and LitePal rows.
 * Network conditions are made by pointing http.proxyPort at the server, a closed port or a socket
 * that never answers, so a test must restore the port before later calls expect answers.
 */
package com.gensee.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.support.v4.view.ViewPager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gensee.StandInTest;
import com.gensee.app.BasePlayActivity;
import com.gensee.app.courseList.CourseListActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Compulsory;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.Menu;
import com.gensee.entity.OnlineCourse;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryDetails;
import com.gensee.view.TabPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarex.hep.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** Video, downloads and study records, against the stand-in service. */
public class VideoTest extends StandInTest {

    /**
     * Same steps as TaskTest.signIn, but returns the MainActivity that the login screen started.
     */
    private MainActivity signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("hep.android", 0).edit()
                .putBoolean("first.launch", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtName, "student01@hep.example");
        type(login, R.id.edtPwd, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** The view showing text (visible or not), or null. */
    static TextView find(View v, String text) {
        // Depth-first search in child order that returns the first exact text match, whether shown
        // or not; text must not be null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing text, as a finger does: the nearest clickable view or the row. */
    static void clickRow(Activity a, String text) {
        // Climbs from the matching text until a view has a click listener or its parent is an
        // AdapterView. A listener gets a plain click; otherwise the row is item-clicked at its
        // list position, as a finger tap on it would be.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** Builds the activity that from started, as Android would, keeping its lifecycle in hand. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Builds the activity with setup (create, start, resume) and returns the controller, so
        // tests can pause or destroy it later.
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** Swipes the screen's tab pager to the tab labelled name, once the tabs are there. */
    static void swipeTo(Activity a, String name) {
        waitFor("tab " + name, () -> find(a.getWindow().getDecorView(), name) != null);
        View tab = find(a.getWindow().getDecorView(), name);
        ((ViewPager) a.findViewById(R.id.topPagerPager)).setCurrentItem(((ViewGroup) tab.getParent()).indexOfChild(tab));
        // Idling runs the work the page change posted before the caller looks for rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (child of a list) showing text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs to the list's direct child; a missing text ends in a NullPointerException.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Starts the player that from started: registers its HLS media (the host's part) and gives it a surface. */
    static <T extends BasePlayActivity> T play(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        // Peeked rather than taken, because next takes the same intent to build the player.
        Intent i = shadowOf(from).peekNextStartedActivity();
        String hls = ((BaseCourse) i.getSerializableExtra("course")).getHls();
        // The HLS address comes from the serializable course extra; registering MEDIA_MS with no
        // preparation delay lets the shadow player prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(from, Uri.parse(hls)),
                new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
        T p = next(from, cls);
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) p.findViewById(R.id.surVideo)).getFakeSurfaceHolder();
        // Callbacks are run from a copy, so one that adds or removes callbacks during the call
        // can't break the loop; created comes before changed, at 640×480.
        for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
            c.surfaceCreated(h);
            c.surfaceChanged(h, 0, 640, 480);
        }
        return p;
    }

    /** Lets the media clock run for ms, as playing does. */
    static void playFor(long ms) {
        // Steps of 500 ms, rounded up: 3000 ms gives six steps, 1200 ms three (1500 ms), and 0
        // none.
        for (long t = 0; t < ms; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The study state the service keeps for the signed-in user (QueryDetails). */
    static int served(String courseId, String menuCode, int courseware) {
        // Asks the service for the course details and scans the courseware of every menu, taking a
        // null list as empty. It returns the study state of the first matching courseware, or -1
        // if none matches; the tests wait for 1 as started and 2 as finished.
        ReqQueryDetails req = new ReqQueryDetails(ConfigAccount.getIns().getUserInfo());
        req.setCourseId(courseId);
        req.setMenuCode(menuCode);
        RespBase[] r = new RespBase[1];
        HEPMSProxy.queryDetails(req, x -> r[0] = x);
        waitFor("QueryDetails", () -> r[0] != null);
        for (Menu m : ((BaseCourse) r[0].getData()).getCourseMenuList()) {
            for (Compulsory c : m.getDownFileList() == null ? new ArrayList<Compulsory>() : m.getDownFileList()) {
                if (c.getCourseWare_id() == courseware) {
                    return c.getStudyState();
                }
            }
        }
        return -1;
    }

    /**
     * Media length in ms: the player shows 00:00:05, whole seconds only, and half of it in integer
     * division is 2507.
     */
    static final int MEDIA_MS = 5015;

    @Test
    public void playOnlineCourseVideoRecordsStudy() {
        ActivityController<CourseDetailActivity> dc = onlineCourse(signIn(), "现代教育技术");
        CourseDetailActivity detail = dc.get();
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_play_iv).performClick();
        // The detail is paused as Android does when the player covers it, and resumed after the
        // player finishes.
        dc.pause();
        PlayActivity player = play(detail, PlayActivity.class);
        assertEquals("现代教育技术", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        waitFor("started record", () -> served("201", "CB0002", 20101) == 1);
        assertEquals("00:00:05", ((TextView) player.findViewById(R.id.txtTotalTime)).getText().toString());
        playFor(3000);
        // After 3000 ms of looper time, progress must be at least 2507 of 5015.
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() >= MEDIA_MS / 2);
        // The row reads the state the app keeps from the service's answer (taken on a worker thread).
        waitFor("finished record", () -> ((OnlineCourse) ConfigApp.getIns().getCourse()).getStudyState() == 2);
        assertEquals(2, served("201", "CB0002", 20101));
        player.findViewById(R.id.imgScreenSwitch).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();        // back from full screen while playing: portrait again, still open
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        // The comment area must show 评论(2), the count the service returns for this course.
        assertNotNull(find(player.findViewById(R.id.relComment), "评论(2)"));
        player.finish();
        dc.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The resumed detail row must read the studied string once the finished state is back.
        assertEquals(detail.getString(R.string.coruse_study_studied), ((TextView) row(detail, "现代教育技术 第一讲")
                .findViewById(R.id.compulsory_progress_tv)).getText().toString());
    }

    /** Opens the chapter list of 现代教育技术 in the package and plays its first chapter for ms. */
    private String playChapter(CourseListActivity list, long ms) {
        // Returns the chapter row's state as read before playing, so each call reports what the
        // call before it left.
        clickRow(list, "现代教育技术");
        ActivityController<CourseListDetailActivity> dc = open(list, CourseListDetailActivity.class);
        swipeTo(dc.get(), "必修内容");
        String state = ((TextView) row(dc.get(), "现代教育技术 第一讲").findViewById(R.id.compulsory_progress_tv)).getText().toString();
        row(dc.get(), "现代教育技术 第一讲").findViewById(R.id.compulsory_play_iv).performClick();
        dc.pause();
        PlayActivity_Online player = play(dc.get(), PlayActivity_Online.class);
        // A seek bar max equal to MEDIA_MS shows that the player has prepared the media.
        waitFor("prepared", () -> ((SeekBar) player.findViewById(R.id.seekBar)).getMax() == MEDIA_MS);
        playFor(ms);
        player.findViewById(R.id.imgScreenSwitch).performClick();
        player.onBackPressed();        // back from full screen while playing: portrait again, still open
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        player.finish();
        // The detail is destroyed, so the next call opens a fresh one that reads the state again.
        dc.resume().pause().stop().destroy();
        return state;
    }

    @Test
    public void playPackageChapterRecordsLearning() {
        MainActivity main = signIn();
        waitFor("my packages", () -> find(main.getWindow().getDecorView(), "2024年秋季在线课单") != null);
        clickRow(main, "2024年秋季在线课单");
        CourseListActivity list = open(main, CourseListActivity.class).get();
        waitFor("package courses", () -> find(list.getWindow().getDecorView(), "现代教育技术") != null);
        // Before any play the chapter reads 未学习; after 1000 ms of play it reads 学习中; after a
        // further 3000 ms it reads 已学完, which the final 0 ms call only reads.
        assertEquals("未学习", playChapter(list, 1000));
        assertEquals("学习中", playChapter(list, 3000));
        assertEquals("已学完", playChapter(list, 0));
    }

    /** Opens an online course of the hall on its download tab. */
    static ActivityController<CourseDetailActivity> onlineCourse(MainActivity main, String title) {
        // Waits for the title in the hall list, opens the course and swipes to the 课件下载 tab.
        waitFor("online list", () -> find(main.getWindow().getDecorView(), title) != null);
        clickRow(main, title);
        ActivityController<CourseDetailActivity> dc = open(main, CourseDetailActivity.class);
        swipeTo(dc.get(), "课件下载");
        return dc;
    }

    /** The download service, as a screen binds it. */
    static DownloadService service() {
        DownloadService[] s = new DownloadService[1];
        // Binds with BIND_AUTO_CREATE and waits for the connection, then returns the instance
        // taken from the binder.
        RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName n, IBinder b) {
                        s[0] = ((DownloadService.DownLoadBinder) b).getService();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName n) {
                    }
                }, Context.BIND_AUTO_CREATE);
        waitFor("service", () -> s[0] != null);
        return s[0];
    }

    static String toast() {
        // Idles the main looper first, so a toast posted from a background callback is shown
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadForOfflineUse() {
        ActivityController<CourseDetailActivity> dc = onlineCourse(signIn(), "现代教育技术");
        CourseDetailActivity detail = dc.get();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        // With nothing selected, tapping download only brings the no-task toast.
        assertEquals(detail.getString(R.string.download_no_task_add), toast());
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_select_iv).performClick();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        assertEquals(detail.getString(R.string.download_task_add), toast());
        DownloadService ds = service();
        // Download keys join course id and courseware id, as in 201-20101; an empty play URL means
        // not yet finished.
        waitFor("first lecture downloaded", () -> !ds.getPlayUrl("201-20101").isEmpty());
        LocalDownFile row = DataSupport.where("courseId = ?", "201-20101").find(LocalDownFile.class).get(0);
        assertEquals("http://api.service.example/rec/cw20101/record.xml", row.getRootUrl());
        // The downloaded file is 80064 bytes, the same number the offline player later shows as
        // its seek bar max.
        assertEquals(80064, new File(ds.getPlayUrl("201-20101")).length());

        row(detail, "现代教育技术 第二讲").findViewById(R.id.compulsory_play_iv).performClick();
        dc.pause();
        PlayActivity player = play(detail, PlayActivity.class);
        // The player's own download button adds the second lecture, and the next tap on a finished
        // lecture brings the finished toast.
        player.findViewById(R.id.imgDownload).performClick();
        assertEquals(detail.getString(R.string.download_task_add), toast());
        waitFor("second lecture downloaded", () -> !ds.getPlayUrl("201-20102").isEmpty());
        player.findViewById(R.id.imgDownload).performClick();
        assertEquals(detail.getString(R.string.downlaod_finish), toast());
        // With no active network, the same tap brings the network-disabled toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.findViewById(R.id.imgDownload).performClick();
        assertEquals(detail.getString(R.string.err_net_disable), toast());
    }

    /** A network that connects and then never answers, until closed. */
    static ServerSocket hungNetwork() throws IOException {
        // A loopback socket on a free port, with a backlog of 50. A daemon thread accepts every
        // connection and keeps it open without answering, so requests hang. Closing the returned
        // socket makes accept throw, after which the thread closes every held connection. The
        // proxy port is repointed here, so the caller must set it back.
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        List<Socket> held = new ArrayList<>();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    held.add(ss.accept());
                }
            } catch (IOException e) {
                for (Socket s : held) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
        System.setProperty("http.proxyPort", String.valueOf(ss.getLocalPort()));
        return ss;
    }

    /** Opens the MI tab's "my downloads". */
    static ActivityController<DownLoadActivity> myDownloads(MainActivity main) {
        // Idling after opening lets the downloads screen fill its lists.
        main.findViewById(R.id.btn_my_download).performClick();
        ActivityController<DownLoadActivity> c = open(main, DownLoadActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void manageDownloads() throws IOException {
        MainActivity main = signIn();
        ActivityController<CourseDetailActivity> dc = onlineCourse(main, "现代教育技术");
        CourseDetailActivity detail = dc.get();
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_select_iv).performClick();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        DownloadService ds = service();
        waitFor("first lecture downloaded", () -> !ds.getPlayUrl("201-20101").isEmpty());
        row(detail, "现代教育技术 第二讲").findViewById(R.id.compulsory_play_iv).performClick();
        dc.pause();
        PlayActivity player = play(detail, PlayActivity.class);
        // Started after the player is up, so only the download request meets the hung network and
        // stays running.
        ServerSocket hung = hungNetwork();
        player.findViewById(R.id.imgDownload).performClick();
        waitFor("second lecture downloading", () -> ds.getVdData("201-20102").isDownloading());
        player.finish();

        DownLoadActivity dl = myDownloads(main).get();
        swipeTo(dl, dl.getString(R.string.downloading));
        View loading = row(dl, "现代教育技术 第二讲");
        // No bytes have come, so the row still shows the preparing text; a tap on its icon changes
        // it to stopped.
        assertEquals(dl.getString(R.string.download_prepare), ((TextView) loading.findViewById(R.id.downlaod_have_size_tv)).getText().toString());
        loading.findViewById(R.id.download_loading_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dl.getString(R.string.download_stop), ((TextView) row(dl, "现代教育技术 第二讲").findViewById(R.id.downlaod_have_size_tv)).getText().toString());
        // The hung socket is closed and the proxy port restored before the tap that resumes the
        // download.
        hung.close();
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        row(dl, "现代教育技术 第二讲").findViewById(R.id.download_loading_iv).performClick();
        waitFor("second lecture finished", () -> !ds.getPlayUrl("201-20102").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(dl, "现代教育技术 第二讲").findViewById(R.id.downlaod_play_iv).getVisibility());

        // Paths are kept before deletion, to check afterwards that both files are gone from disk.
        List<String> files = List.of(ds.getPlayUrl("201-20101"), ds.getPlayUrl("201-20102"));
        swipeTo(dl, dl.getString(R.string.downloadfinish));
        dl.findViewById(R.id.imgRight).performClick();
        View page = row(dl, "现代教育技术 第一讲");
        // Climbs to the pager's direct child to reach the controls of the page holding the
        // finished rows.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.download_select_all_tv).performClick();
        page.findViewById(R.id.download_delete_btn).performClick();
        // Waits both for the service list to empty and for the row to leave the screen, then
        // checks the files and the LitePal rows.
        waitFor("deleted", () -> ds.getVdList().isEmpty() && find(dl.getWindow().getDecorView(), "现代教育技术 第一讲") == null);
        assertFalse(new File(files.get(0)).exists() || new File(files.get(1)).exists());
        assertTrue(DataSupport.findAll(LocalDownFile.class).isEmpty());
    }

    /** Downloads 现代教育技术 第一讲 from the course's download tab and opens the finished download in the offline player. */
    private ActivityController<LocalPlayBackActivity> playDownloaded(MainActivity main) {
        CourseDetailActivity detail = onlineCourse(main, "现代教育技术").get();
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_select_iv).performClick();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        // service binds again on each poll until the play URL is filled.
        waitFor("downloaded", () -> !service().getPlayUrl("201-20101").isEmpty());
        DownLoadActivity dl = myDownloads(main).get();
        row(dl, "现代教育技术 第一讲").findViewById(R.id.downlaod_play_iv).performClick();
        ActivityController<LocalPlayBackActivity> pc = open(dl, LocalPlayBackActivity.class);
        // A max of 80064 shows the offline player has loaded the downloaded file.
        waitFor("offline player ready", () -> ((SeekBar) pc.get().findViewById(R.id.seekBar)).getMax() == 80064);
        return pc;
    }

    /** Drags the seek bar to ms, as a finger does. */
    static void seek(LocalPlayBackActivity p, int ms) {
        SeekBar bar = (SeekBar) p.findViewById(R.id.seekBar);
        // Calls the activity's own tracking callbacks around setProgress, in the order a drag
        // produces.
        p.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        p.onStopTrackingTouch(bar);
    }

    static LocalPlayMsg localRecord() {
        // Study rows use course 201 and courseware 20101 separately, unlike download rows keyed
        // 201-20101; null means no row yet.
        List<LocalPlayMsg> l = DataSupport.where("courseId = ? and courseWareId = ?", "201", "20101").find(LocalPlayMsg.class);
        return l.isEmpty() ? null : l.get(0);
    }

    @Test
    public void playDownloadOffline() {
        ActivityController<LocalPlayBackActivity> pc = playDownloaded(signIn());
        LocalPlayBackActivity p = pc.get();
        // 80064 ms is shown as 00:01:20.
        assertEquals("00:01:20", ((TextView) p.findViewById(R.id.txtTotalTime)).getText().toString());
        waitFor("started record", () -> served("201", "CB0002", 20101) == 1 && "1".equals(localRecord().getStudyStatus()));
        p.findViewById(R.id.imgPlay).performClick();
        // Each tap toggles the play button's selected state: off after the first tap, on after the
        // second.
        assertFalse(p.findViewById(R.id.imgPlay).isSelected());
        p.findViewById(R.id.imgPlay).performClick();
        assertTrue(p.findViewById(R.id.imgPlay).isSelected());
        seek(p, 45000);
        // The seek to 45000 ms must bring state 2 both on the service and in the local record.
        waitFor("finished record", () -> served("201", "CB0002", 20101) == 2 && "2".equals(localRecord().getStudyStatus()));
        JsonObject finish = server.studyRecords(1).stream().map(r -> JsonParser.parseString(r).getAsJsonObject())
                .filter(r -> r.get("finished").getAsBoolean()).findFirst().get();
        // The record sent with finished set must report between 45 and 79 played seconds.
        assertTrue(finish.toString(), finish.get("playSec").getAsInt() >= 45 && finish.get("playSec").getAsInt() < 80);
        // Matches any shown position from 00:00:40 to 00:00:49, which includes the 45 s seek.
        waitFor("position", () -> ((TextView) p.findViewById(R.id.txtProssTime)).getText().toString().startsWith("00:00:4"));
        p.findViewById(R.id.imgBack).performClick();
        pc.pause().stop().destroy();
        // The local record keeps the position in ms, at least the 45000 ms seek.
        assertTrue(Integer.parseInt(localRecord().getCurrentTime()) >= 45000);
    }

    @Test
    public void offlineStudyRecordsReachServiceAtNextSignIn() throws IOException {
        ActivityController<LocalPlayBackActivity> pc = playDownloaded(signIn());
        // Bound and closed again at once, so the proxy port refuses every connection while the
        // seek finishes playback.
        ServerSocket offline = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(offline.getLocalPort()));
        offline.close();
        seek(pc.get(), 45000);
        waitFor("finished locally", () -> "2".equals(localRecord().getStudyStatus()));
        pc.pause().stop().destroy();
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // With the port restored, the service still holds state 1, so only the local record has
        // the finish.
        assertEquals(1, served("201", "CB0002", 20101));
        // Signing in again must send the offline record, after which the service shows 2.
        signIn();
        waitFor("synced", () -> served("201", "CB0002", 20101) == 2);
        JsonObject synced = server.studyRecords(1).stream().map(r -> JsonParser.parseString(r).getAsJsonObject())
                .filter(r -> "SyncStudyRecord2".equals(r.get("method").getAsString())).findFirst().get();
        // totalSec 80 matches the 80064 ms media in whole seconds.
        assertEquals(80, synced.get("totalSec").getAsInt());
        assertTrue(synced.toString(), synced.get("playSec").getAsInt() >= 45 && synced.get("playSec").getAsInt() < 80);
    }

    static String state(Activity a, String title) {
        // Text of the row's status field, such as waiting or address unavailable.
        return ((TextView) row(a, title).findViewById(R.id.downlaod_have_size_tv)).getText().toString();
    }

    static int closedPort() throws IOException {
        // The socket closes when the try block ends, so nothing listens on the returned port and
        // connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Test
    public void downloadRulesWifiOnlyBusyAndMissingAddress() throws IOException {
        MainActivity main = signIn();
        // Switches on the Wi-Fi-only option of the main screen before any download starts.
        find(main.getWindow().getDecorView(), "仅在Wi-Fi下下载").performClick();
        ActivityController<CourseDetailActivity> dc = onlineCourse(main, "现代教育技术");
        CourseDetailActivity detail = dc.get();
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_select_iv).performClick();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        DownloadService ds = service();
        waitFor("address filled", () -> !ds.getVdData("201-20101").getDownLoadUrl().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time, the task is still WAIT while the option is on and no
        // Wi-Fi network is set.
        assertEquals(VodDownLoadStatus.WAIT.getStatus(), ds.getVdData("201-20101").getnStatus());

        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
        row(detail, "现代教育技术 第一讲").findViewById(R.id.compulsory_select_iv).performClick();
        row(detail, "现代教育技术 第二讲").findViewById(R.id.compulsory_select_iv).performClick();
        detail.findViewById(R.id.compulsory_download_btn).performClick();
        // With connections refused, the second lecture's row reaches nHaveTrans 2, the value the
        // test labels as no address.
        waitFor("no address", () -> DataSupport.where("courseId = ?", "201-20102").find(LocalDownFile.class).get(0).getnHaveTrans() == 2);

        DownLoadActivity dl = myDownloads(main).get();
        swipeTo(dl, dl.getString(R.string.downloading));
        assertEquals(dl.getString(R.string.download_wait), state(dl, "现代教育技术 第一讲"));
        assertEquals(dl.getString(R.string.download_addr_unable), state(dl, "现代教育技术 第二讲"));
        row(dl, "现代教育技术 第一讲").findViewById(R.id.download_loading_iv).performClick();
        // Resuming the first lecture is refused with the Wi-Fi-only toast.
        assertEquals(dl.getString(R.string.only_wifi_download), toast());

        // Sets a connected Wi-Fi network, after which the first lecture can start on the hung
        // socket.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServerSocket hung = hungNetwork();
        row(dl, "现代教育技术 第一讲").findViewById(R.id.download_loading_iv).performClick();
        waitFor("first lecture downloading", () -> ds.getVdData("201-20101").isDownloading());
        row(dl, "现代教育技术 第二讲").findViewById(R.id.download_loading_iv).performClick();
        // While the first lecture runs, the second is refused with the busy toast.
        assertEquals(dl.getString(R.string.download_having), toast());

        // The port is switched to a closed one before the hung socket closes, so the first lecture
        // fails instead of retrying against a server that answers.
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
        hung.close();
        waitFor("first lecture failed", () -> !ds.getVdData("201-20101").isDownloading());
        row(dl, "现代教育技术 第二讲").findViewById(R.id.download_loading_iv).performClick();
        // Retrying the second lecture with connections refused brings the address-unavailable
        // toast.
        waitFor("address refused", () -> dl.getString(R.string.vod_download_addr_unable).equals(toast()));

        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        row(dl, "现代教育技术 第二讲").findViewById(R.id.download_loading_iv).performClick();
        // With the server port back, the second lecture downloads to the end.
        waitFor("second lecture downloaded", () -> !ds.getPlayUrl("201-20102").isEmpty());
    }

    @Test
    public void playOpenUniversityVideoRecordsSchoolStudy() {
        MainActivity main = signIn();
        clickRow(main, "我的课程");
        // Climbs from the tab label to the TabPager that holds it.
        View tabs = find(main.getWindow().getDecorView(), "校园版");
        while (!(tabs instanceof TabPager)) {
            tabs = (View) tabs.getParent();
        }
        ((TabPager) tabs).setCurrentItem(3);       // swiped to: tapping the tab opens the campus site
        waitFor("open-university list", () -> find(main.getWindow().getDecorView(), "远程学习方法") != null);
        clickRow(main, "远程学习方法");
        ActivityController<CourseDetailActivity> dc = open(main, CourseDetailActivity.class);
        CourseDetailActivity detail = dc.get();
        swipeTo(detail, "课件下载");
        row(detail, "远程学习方法 导学").findViewById(R.id.compulsory_play_iv).performClick();
        dc.pause();
        PlayActivity player = play(detail, PlayActivity.class);
        // This course records under menu MC0007, with course 205 and courseware 20501.
        waitFor("started record", () -> served("205", "MC0007", 20501) == 1);
        playFor(3000);
        waitFor("finished record", () -> served("205", "MC0007", 20501) == 2);
        // Every record the server received must carry the School_StudyRecord marker.
        assertTrue(server.studyRecords(1).stream().allMatch(r -> r.contains("\"School_StudyRecord\"")));
        player.finish();
        clickRow(main, "远程学习方法");
        // The course is opened anew, so its row shows the state read again after playing.
        CourseDetailActivity again = open(main, CourseDetailActivity.class).get();
        swipeTo(again, "课件下载");
        assertEquals(again.getString(R.string.coruse_study_studied),
                ((TextView) row(again, "远程学习方法 导学").findViewById(R.id.compulsory_progress_tv)).getText().toString());
    }
}
