/*
 * Runs offline video downloads as a bound service, wrapping a VodDownLoad instance that exists
 * only after initOfflineComp succeeds; until then the wrapper calls do nothing or return a
 * default. Auto-download follows the bAuto flag and the "wifi.download.only" preference, rechecked
 * on setBAuto, on the "hep.download.change" broadcast and on connectivity changes. A worker
 * thread, started after init, takes each LocalDownFile that still needs its download address, asks
 * CourseTrans to resolve it and waits on transLock until the callback records success or failure.
 * Download callbacks are forwarded to the single registered OnUpdateListener.
 */
package com.gensee.amc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.gensee.app.DbSrManager;
import com.gensee.app.download.FileDownManager;
import com.gensee.config.ConfigAccount;
import com.gensee.download.VodDownLoad;
import com.gensee.download.VodDownLoadCallback;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.Micro;
import com.gensee.entity.VodParam;
import com.gensee.parse.CourseTrans;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.SystemUtil;
import com.gensee.vod.VodSite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadService extends Service implements VodDownLoadCallback, Runnable {
    private VodDownLoad mVodDownLoad;
    private SharedPreferences sp;
    private boolean bAuto;
    private OnUpdateListener onUpdateListener;

    /**
     * True while a resolving worker is running; cleared when the queue runs empty or on release.
     */
    private AtomicBoolean bTransRunning = new AtomicBoolean(false);
    /**
     * Monitor shared by run and the resolution outcome: run waits on it and each outcome notifies
     * on it.
     */
    private Object transLock = new Object();
    private Thread transThread;

    private void autoStart() {
        if (null != mVodDownLoad) {
            mVodDownLoad.autoStart();
        }
    }

    /**
     * The VodDownLoad instance is created only when VodSite init reports success, after which
     * auto-download is checked and the resolving worker started; on failure mVodDownLoad stays
     * null.
     */
    public void initOfflineComp(final long userId) {
        VodSite.init(this, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int code, String msg) {
                if (success) {
                    // The user id is passed as its decimal string, e.g. 42 becomes "42".
                    mVodDownLoad = VodDownLoad.initVodDownLoad(getApplicationContext(), userId + "", DownloadService.this, "");
                    GenseeLog.e("initOfflineComp initVodDownLoad = " + (null != mVodDownLoad));
                    checkAutoDownload();
                    startTransThread();
                }
            }
        });
    }

    public VodDownLoadEntity getVdData(String courseId) {
        VodDownLoadEntity vodDownLoadEntity = null;
        if (null != mVodDownLoad) {
            vodDownLoadEntity = mVodDownLoad.getVdlByDlId(courseId);
        }
        return vodDownLoadEntity;
    }

    public boolean haveDownloadingTask() {
        // While the component is missing this reports true, not false.
        boolean bHave = true;
        if (null != mVodDownLoad) {
            bHave = mVodDownLoad.hasDownloadingTask();
        }
        return bHave;
    }

    public void updateVdUrl(String courseId, String filePath) {
        if (null != mVodDownLoad) {
            mVodDownLoad.updateVdUrl(courseId, filePath);
        }
    }

    public void deleteVdData(final String courseId) {
        // courseId must hold at least two parts split by "-", or ids[1] throws
        // ArrayIndexOutOfBoundsException; e.g. "12-34" looks up the record for ("12", "34",
        // current user id).
        String[] ids = courseId.split("-");
        String userId = String.valueOf(ConfigAccount.getIns().getUserId());

        // The matching study record for this user is deleted along with the download itself.
        LocalPlayMsg localPlayMsg = DbSrManager.getIns().getStudyRecord(ids[0], ids[1], userId);
        if (null != localPlayMsg) {
            localPlayMsg.delete();
        }

        if (null != mVodDownLoad) {
            mVodDownLoad.delete(courseId);
        }
    }
    
    public void deleteVdList(List<String> courseId) {
        if (null != mVodDownLoad) {
            mVodDownLoad.delete(courseId);
        }
    }

    public String getPlayUrl(String courseId) {
        String playUrl = "";
        if (null != mVodDownLoad) {
            playUrl = mVodDownLoad.getPlayUrl(courseId);
        }
        return playUrl;
    }

    public void stopVd(String courseId) {
        // An empty id stops the task currently downloading
        if ("".equals(courseId) && null != mVodDownLoad) {
            VodDownLoadEntity vodDownLoadEntity = mVodDownLoad.getCurrentDownloadingEntity();
            // With nothing downloading there is nothing to stop.
            if (null == vodDownLoadEntity) {
                GenseeLog.i("stopVd getCurrentDownloadingEntity null");
                return;
            }
            courseId = vodDownLoadEntity.getDownLoadId();
        }
        if (null != mVodDownLoad) {
            mVodDownLoad.stop(courseId);
        }
    }

    public void startVd(String courseId) {
        if (null != mVodDownLoad) {
            mVodDownLoad.start(courseId);
        }
    }

    public List<VodDownLoadEntity> getVdList() {
        // Before init this returns an empty list, never null.
        List<VodDownLoadEntity> list = new ArrayList<VodDownLoadEntity>();
        if (null != mVodDownLoad) {
            list = mVodDownLoad.getVdlList();
        }
        return list;
    }

    public int addData(String vodId, String xmlUrl, String vodSubject) {
        // -1 means the component is not initialized; any other value is what VodDownLoad.add
        // returned.
        int code = -1;
        if (null != mVodDownLoad) {
            VodParam vodParam = new VodParam();
            vodParam.setVodId(vodId);
            vodParam.setXmlUrl(xmlUrl);
            vodParam.setVodSubject(vodSubject);
            code = mVodDownLoad.add(vodParam);
        }
        return code;
    }

    public void removeData(final String courseId) {
        if (null != mVodDownLoad) {
            mVodDownLoad.delete(courseId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose only job is handing clients this service instance
        // for direct calls.
        return new DownLoadBinder();
    }

    public class DownLoadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * The new flag takes effect at once through the network check.
     */
    public void setBAuto(boolean auto) {
        this.bAuto = auto;
        checkAutoDownload();
    }

    /**
     * Wi-Fi is required when "wifi.download.only" is set, otherwise any connection will do. E.g.
     * with the preference on and only mobile data, auto-next is turned off and the current
     * download stopped; on Wi-Fi auto-next follows bAuto and autoStart is called.
     */
    private void checkAutoDownload() {
        boolean wifiOnly = getSharedPreferences("hep.android", MODE_PRIVATE).getBoolean("wifi.download.only", false);
        if (wifiOnly) {
            if (SystemUtil.isWifi(this)) {
                setAutoDownloading(bAuto);
                autoStart();
            } else {
                setAutoDownloading(false);
                stopVd("");
            }
        } else {
            if (SystemUtil.isNetEnable(this)) {
                setAutoDownloading(bAuto);
                autoStart();
            } else {
                setAutoDownloading(false);
                stopVd("");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("hep.android", MODE_PRIVATE);
        // Auto-download is on by default for each new service instance.
        bAuto = true;
        IntentFilter intentFilter = new IntentFilter("hep.download.change");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Both the preference-change action and connectivity changes reach mReceiver, which stays
        // registered until onDestroy.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering is wrapped because it throws when the receiver is not registered.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean wifiOnly = sp.getBoolean("wifi.download.only", false);
            if ("hep.download.change".equals(action)) {
                if (wifiOnly) {
                    // In Wi-Fi-only mode, a preference change while on Wi-Fi leaves the current
                    // state as it is.
                    if (SystemUtil.isWifi(context)) {
                    } else {
                        setAutoDownloading(false);
                        stopVd("");
                    }
                } else {
                    if (SystemUtil.isNetEnable(context)) {
                        setAutoDownloading(bAuto);
                        autoStart();
                    } else {
                        setAutoDownloading(false);
                        stopVd("");
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A network change reapplies the same rules as checkAutoDownload.
                if (wifiOnly) {
                    if (SystemUtil.isWifi(context)) {
                        setAutoDownloading(bAuto);
                        autoStart();
                    } else {
                        setAutoDownloading(false);
                        stopVd("");
                    }
                } else {
                    if (SystemUtil.isNetEnable(context)) {
                        setAutoDownloading(bAuto);
                        autoStart();
                    } else {
                        setAutoDownloading(false);
                        stopVd("");
                    }
                }
            }
        }

    };

    /**
     * Progress, start, stop, error and prepare callbacks all funnel here, while finish goes to
     * onFinish instead.
     */
    private void update(String courseId) {
        if (null != onUpdateListener) {
            onUpdateListener.onUpdate(courseId);
        }
    }

    @Override
    public void onDLFinish(String courseId) {
        if (null != onUpdateListener) {
            onUpdateListener.onFinish(courseId);
        }
    }

    @Override
    public void onDLPosition(String courseId, int position) {
        update(courseId);
    }

    @Override
    public void onDLStart(String courseId) {
        update(courseId);
    }

    @Override
    public void onDLStop(String courseId) {
        update(courseId);
    }

    @Override
    public void onDLError(String courseId, int code) {
        update(courseId);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null silences all updates.
     */
    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void onUpdate(String courseId);

        void onFinish(String courseId);
    }

    private void setAutoDownloading(boolean autoNext) {
        if (null != mVodDownLoad) {
            mVodDownLoad.setAutoDownloadNext(autoNext);
        }
    }

    public void setStopStatus(String courseId, int stopStatus) {
        if (null != mVodDownLoad) {
            mVodDownLoad.setStopStatus(courseId, stopStatus);
        }
    }

    /**
     * Clearing the flag ends the worker at its next loop check, and then the download component
     * and VodSite are released.
     */
    public void release() {
        bTransRunning.set(false);
        VodDownLoad.releaseVodDownLoad();
        VodSite.release();
    }

    @Override
    public void onDLPrepare(String courseId) {
        update(courseId);
    }
    
    public void startTransThread() {
        // A second call while a worker is running does nothing.
        if (!bTransRunning.get()) {
            bTransRunning.set(true);
            transThread = new Thread(this);
            transThread.start();
        }
    }

    @Override
    public void run() {

        // Resolve download urls one file at a time until none is left
        while (bTransRunning.get()) {
            // The lock is held while the next file is fetched and its resolution started, so a
            // callback on another thread blocks until this thread waits, and its notify is not
            // missed.
            synchronized (transLock) {
                final LocalDownFile localDownFile = FileDownManager.getIns().getNeedTransData();
                if(null != localDownFile) {
                    getDownloadUrl(localDownFile);
                    GenseeLog.i("downloadservice getDownloadUrl courseId = " + localDownFile.getCourseId());
                    try {
                        // A resolution that failed at once has already set the status and
                        // notified on this thread, so the wait lasts only while it is pending.
                        while (localDownFile.getnHaveTrans() == LocalDownFile.NOT_TRANS) {
                            transLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty queue ends the worker and clears the flag, so a later
                    // startTransThread can launch a new one.
                    bTransRunning.set(false);
                    break;
                }
            }
        }
    }
    
    /**
     * Resolution succeeds only when the course comes back with a non-empty HLS address; its record
     * XML URL then becomes both the file's root URL and the download's URL.
     */
    private void getDownloadUrl(final LocalDownFile localDownFile) {
        CourseTrans.ICourseTransation iCourseTransation = new CourseTrans.ICourseTransation() {
            @Override
            public void onTransEnd(BaseCourse course) {
                if(!HepStringUtil.isEmpty(course.getHls())) {
                    localDownFile.setnHaveTrans(LocalDownFile.SUCCESS_TRANS);
                    localDownFile.setRootUrl(course.getRecordXml());
                    FileDownManager.getIns().updateTransData(localDownFile);
                    updateVdUrl(localDownFile.getCourseId(), course.getRecordXml());
                    // The download starts at once only while auto-download is on and the network
                    // meets the "wifi.download.only" rule.
                    if(bAuto && (sp.getBoolean("wifi.download.only", false) ? SystemUtil.isWifi(DownloadService.this) : SystemUtil.isNetEnable(DownloadService.this))) {
                        startVd(localDownFile.getCourseId());
                    }
                    // The listener hears of a resolved file only on success.
                    update(localDownFile.getCourseId());
                    GenseeLog.i("downloadservice getDownloadUrl onTransEnd success courseId = " + localDownFile.getCourseId() + " : " + course.getRecordXml());
                } else {
                    // On failure the file is saved as FAIL_TRANS, so the waiting loop ends and the
                    // worker moves on to the next file.
                    localDownFile.setnHaveTrans(LocalDownFile.FAIL_TRANS);
                    FileDownManager.getIns().updateTransData(localDownFile);
                    GenseeLog.i("downloadservice getDownloadUrl onTransEnd failure courseId = " + localDownFile.getCourseId());
                }
                // Wakes run, which now sees the status is no longer NOT_TRANS and goes on to the
                // next file.
                synchronized (transLock) {
                    transLock.notifyAll();
                }
            }
        };
        
        Micro micro = new Micro();
        // The same video URL fills both URL fields of the Micro handed to the resolver.
        micro.setVideoUrl(localDownFile.getVideoUrl());
        micro.setWeiKeVideoUrl(localDownFile.getVideoUrl());
        // A false return means the resolution could not start, so the failure is recorded and
        // notified here instead of in the callback.
        if(!CourseTrans.transResolution(micro.getVideoUrl(), micro, iCourseTransation, false)) {
            localDownFile.setnHaveTrans(LocalDownFile.FAIL_TRANS);
            FileDownManager.getIns().updateTransData(localDownFile);
            GenseeLog.i("downloadservice getDownloadUrl transResolution failure courseId = " + localDownFile.getCourseId());
            synchronized (transLock) {
                transLock.notifyAll();
            }
        }
    }
}
