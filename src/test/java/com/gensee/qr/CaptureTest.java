/*
 * Drives the QR scanner end to end under Robolectric. Each case renders a payload as a QR bitmap,
 * gives it to the camera as its frame, builds a fresh scanner and fires its surface callbacks so
 * decoding starts. Helpers then press the dialog's positive button and wait for a toast, or check
 * that a failed action drops its progress dialog and offers the code again. Every test starts
 * signed in with a playable beep, and the tests share the last scanner's controller and the
 * app-wide config singletons.
 */
package com.gensee.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gensee.StandInTest;
import com.gensee.amc.DownLoadActivity;
import com.gensee.amc.DownloadService;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.personalinfo.PersonalInfoTest;
import com.gensee.service.req.ReqQueryActivityDetail;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltarex.hep.R;
import com.zxing.android.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Map;

/** Scanning the app's QR codes: enrol, grab a seat, download a course's files, join an activity. */
public class CaptureTest extends StandInTest {

    /**
     * Runs before each test. It maps any file descriptor the media player opens to one name and
     * registers 200 ms of media for it, with no preparation delay, so a beep after a decode can be
     * prepared and played.
     */
    @Before
    public void signInAndPlayTheBeep() {
        // The host's part: the beep asset is playable media.
        DataSource.setFileDescriptorTransform((fd, offset) -> "qrbeep.ogg");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("qrbeep.ogg"), new ShadowMediaPlayer.MediaInfo(200, 0));
        // The enrol and seat codes need an account. The second test clears it afterwards to check
        // the sign-in prompt.
        PersonalInfoTest.signIn("student01@hep.example", "123456");
    }

    /**
     * Controller of the scanner opened by the previous scan call, so the next call can take it
     * through pause, stop and destroy first. JUnit makes a new instance per test, so this is null
     * at the start of each test.
     */
    private ActivityController<CaptureActivity> last;

    /** Leaves the last scanner, shows text as a QR code to a new one and returns it once it has decoded it. */
    private CaptureActivity scan(String text) throws Exception {
        if (last != null) {
            last.pause().stop().destroy();
        }
        // The UTF-8 hint keeps non-ASCII payload text intact through encoding.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Copies the matrix pixel by pixel into an opaque bitmap. A set module becomes 0xFF000000
        // (black) and an unset one 0xFFFFFFFF (white); for example, m.get(0, 0) true gives a black
        // corner pixel.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Set before the scanner is built and before its surface is reported as created.
        CameraManager.setFrame(frame);
        // Clearing toasts and alerts lets the wait below see only what this scan produced.
        // Otherwise the previous scan's toast would satisfy it at once.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        last = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity c = last.get();
        SurfaceHolder holder = ((SurfaceView) c.findViewById(R.id.surfaceview)).getHolder();
        // Robolectric never creates the surface, so every registered callback is told about it by
        // hand. The list is copied first because a callback may add or remove callbacks during the
        // loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) c.findViewById(R.id.surfaceview))
                .getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // A recognised code ends in an alert awaiting confirmation, and a foreign one ends in a
        // toast, so waiting for either covers both outcomes.
        waitFor("decoding", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return c;
    }

    private static void confirm(CaptureActivity c, String toast) {
        // Waits until the latest toast equals the expected text exactly. An earlier, different
        // toast does not end the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Confirms the code, which fails with toast (null: none); the progress goes and the scanner reads the code again. */
    private static void failsAndScansAgain(String toast) {
        // Counts the dialogs shown so far, so the wait below looks only at dialogs shown after the
        // click.
        int shown = ShadowDialog.getShownDialogs().size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The code counts as read again once any later dialog other than a progress dialog
        // appears. Progress dialogs shown in between are skipped.
        waitFor("the code read again", () -> ShadowDialog.getShownDialogs().stream().skip(shown)
                .anyMatch(d -> !(d instanceof ProgressDialog)));
        // A null toast means the failure must show no toast at all, since scan reset them.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No progress dialog may still be showing once the code is offered again.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static DownloadService downloads() {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous connection hand the service back to this method.
        // The wait ends once onServiceConnected has filled it.
        DownloadService[] s = new DownloadService[1];
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {
                s[0] = ((DownloadService.DownLoadBinder) b).getService();
            }

            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitFor("service", () -> s[0] != null);
        return s[0];
    }

    @Test
    public void scansEnrolGrabASeatDownloadAndJoinAnActivity() throws Exception {
        // Code 1 with a course id enrols. The dialog names the operation, and success closes the
        // scanner.
        CaptureActivity c = scan("{\"MenuCode\":\"1\",\"CourseID\":\"102\"}");
        assertEquals("操作类型：报名课程", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(c, "报名成功");
        assertTrue(c.isFinishing());

        // Code 6 grabs a seat. Course 402 succeeds here, while 401 is refused in the other test.
        c = scan("{\"MenuCode\":\"6\",\"CourseID\":\"402\"}");
        confirm(c, "报名成功");

        // The JSON after the "&" of a URL is still recognised. Code 2 adds the course's files and
        // opens the download screen.
        c = scan("http://www.hep.example/qr?from=app&{\"MenuCode\":\"2\",\"CourseID\":\"201\"}");
        confirm(c, "添加完成");
        assertEquals(DownLoadActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        DownloadService service = downloads();
        // Course 201 must yield exactly two tasks, with ids prefixed "201-", and both must finish.
        waitFor("the course's two files", () -> service.getVdList().size() == 2 && service.getVdList().stream()
                .allMatch(e -> e.getDownLoadId().startsWith("201-") && e.getnStatus() == VodDownLoadStatus.FINISH.getStatus()));

        // With an EventID, the same code opens an activity's detail instead of downloads. Idling
        // the looper lets the start and the request run.
        c = scan("{\"MenuCode\":\"2\",\"CourseID\":\"201\",\"EventID\":2011}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InteractionDeatilActivity detail = next(c, InteractionDeatilActivity.class);
        // The detail screen gets its request as the serializable "ReqQuery" extra. Its answer
        // lands on the config singleton.
        ReqQueryActivityDetail req = (ReqQueryActivityDetail) detail.getIntent().getSerializableExtra("ReqQuery");
        assertEquals("CB0002", req.getMenuCode());
        waitFor("QueryActivityDetail", () -> ConfigApp.getIns().getInteraction().getActivityDetail() != null);
        assertEquals("课程满意度问卷", ConfigApp.getIns().getInteraction().getActivityDetail().getActivityTitle());
    }

    @Test
    public void refusalsFailuresAndForeignCodesShowTheAppsMessage() throws Exception {
        // Server refusals come back as a toast carrying the server's reason, and the scanner stays
        // open.
        confirm(scan("{\"MenuCode\":\"5\",\"CourseID\":\"101\"}"), "操作失败: 您已报名该课程");
        CaptureActivity c = scan("{\"MenuCode\":\"6\",\"CourseID\":\"401\"}");
        confirm(c, "操作失败: 您已抢到座位");
        assertFalse(c.isFinishing());
        // Code 1 without a course id gets the retry toast.
        confirm(scan("{\"MenuCode\":\"1\"}"), "未能成功截取有效数据，请重试...");
        // Codes 3 and 4 fail to fetch a download list. The progress dialog goes away and the same
        // code is offered again.
        scan("{\"MenuCode\":\"3\",\"CourseID\":\"201\"}");      // its detail comes without a body
        failsAndScansAgain("获取视频下载列表失败");
        scan("{\"MenuCode\":\"4\",\"CourseID\":\"301\"}");      // a micro-course: no files to download
        failsAndScansAgain("获取视频下载列表失败");
        // Code 7 is read, but it only shows a message. Confirming it gives no toast.
        scan("{\"MenuCode\":\"7\",\"CourseID\":\"201\"}");
        assertEquals("未扫描到有效信息，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        failsAndScansAgain(null);
        // Plain text, a foreign URL, and JSON without a MenuCode are each rejected by toast, and
        // the scanner closes.
        for (String text : new String[] {"hello", "http://www.example.com/", "{\"CourseID\":\"102\"}"}) {
            c = scan(text);
            assertEquals(text, "不是相关二维码，请重试...", ShadowToast.getTextOfLatestToast());
            assertTrue(c.isFinishing());
        }
        // Here c is only the last scanner, used to read the sign-in prompt string.
        ConfigAccount.getIns().clean(RuntimeEnvironment.getApplication());   // signed out: enrol and seat ask to sign in
        for (String code : new String[] {"{\"MenuCode\":\"1\",\"CourseID\":\"102\"}", "{\"MenuCode\":\"6\",\"CourseID\":\"402\"}"}) {
            confirm(scan(code), c.getString(R.string.course_enroll_login));
        }
    }
}
