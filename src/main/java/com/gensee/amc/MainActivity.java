/*
 * Main tabbed screen shown after login. The base tab activity asks getPageView for each menu; it
 * maps the menu code to a holder that is created on first use, refreshes it and returns its view.
 * Codes starting with CB are browse pages and MC codes are the user's own schedule; cart, personal
 * center and settings have their own codes. Creating the activity loads download records and binds
 * DownloadService; once connected, the service is set up for the current user and also started,
 * and onDestroy unbinds it. Back logs out and returns to login, directly when no user is set and
 * otherwise after a confirmation.
 */
package com.gensee.amc;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.cart.CartHolder;
import com.gensee.amc.setting.SettingHolder;
import com.gensee.app.AbsHolder;
import com.gensee.app.AbsTabActivity;
import com.gensee.app.AbstractLvHolder;
import com.gensee.app.HEPApp;
import com.gensee.app.MicroListHolder;
import com.gensee.app.course.AbstractCourseHolder;
import com.gensee.app.course.BrowseCentralizeCourseHolder;
import com.gensee.app.course.BrowseOnLineCourseHolder;
import com.gensee.app.course.CastLectureHolder;
import com.gensee.app.course.SelfSchoolCourseHolder;
import com.gensee.app.courseList.FinishedListHolder;
import com.gensee.app.courseList.PreparationListHolder;
import com.gensee.app.courseList.UnfinishedListHolder;
import com.gensee.app.discipline.DisciplineHolder;
import com.gensee.app.download.FileDownManager;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Menu;
import com.gensee.personalinfo.PersonalCenterHolder;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomDialog;

import java.util.ArrayList;

public class MainActivity extends AbsTabActivity implements AbstractCourseHolder.OnDataResponser {

    /**
     * Created when the cart page is first requested; refreshed on every page change and when a
     * result of 999 comes back.
     */
    private CartHolder cartHolder;

    // 课程大厅
    private AbstractCourseHolder browseCentralizeCourse;

    // 在线直播
    private AbstractCourseHolder browseOnLineCourse;

    // 自考
    private AbstractCourseHolder browseCastCourse;

    // 公开课
    private AbstractCourseHolder browseCastLecture;

    // 开放大学
    private AbstractCourseHolder selfSchoolCourse;

    // 课程表
    private AbstractCourseHolder selfCentralizeCourse, selfOnLineCourse, selfCastCourse, selfCastLecture;

    // 学科课程_ui页面
    private DisciplineHolder browseDisciplineHolder, selfDisciplineHolder;

    // 微课程_ui页面
    private MicroListHolder browseMicroHolder, selfMicroHolder;

    // 课程表列表
    private PreparationListHolder selfCentralizeCourseHolder;
    /**
     * Schedule list holders, created on first request in getPageView and refreshed on every
     * request after that.
     */
    private  AbstractLvHolder preparationList;

    // 已听课列表
    private AbstractLvHolder  finished;

    // 未完成列表
    private AbstractLvHolder  unfinished;

    // 设置
    private AbsHolder settingHolder;

    // 个人中心
    private AbsHolder mPersonalCenterHolder;


    /**
     * Code of the selected main tab; set by onMainTabSelected, read by onDataResp, and null until
     * a tab is selected.
     */
    private String curMenuCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentPage(0);

        initDownloadingData();
    }

    private void initDownloadingData() {
        // Download records are read from the database before the service is bound.
        FileDownManager.getIns().loadFileFromDb(this);
        Intent intent = new Intent(this, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is paired with
        // unbindService in onDestroy.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // On each start, notifyData is called on whichever of the two browse course holders
        // already exist.
        if (browseCentralizeCourse != null) {
            browseCentralizeCourse.notifyData();
        }
        if (browseOnLineCourse != null) {
            browseOnLineCourse.notifyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The personal center info is updated on each resume; the cast is needed because the field
        // is declared as AbsHolder.
        if (mPersonalCenterHolder != null) {
            ((PersonalCenterHolder)mPersonalCenterHolder).updateInfo();
        }

    }

    @Override
    protected void onRightClicked(View v) {

        switch (v.getId()) {
            // The textView_dangjian control does nothing here; any other right-side control opens
            // search with the current menu as an extra.
            case R.id.textView_dangjian:
                break;

            default:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("curMenu", getCurMenu());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected View getPageView(Menu actMenu, LayoutInflater inflater, int index) {
        // Each branch follows one pattern: build the holder from an inflated layout and the menu
        // on the first request, then call onRefresh and return its view. A page requested again
        // therefore reuses its holder but reloads it. The CART, MI and SET branches skip
        // onRefresh.
        String menuCode = actMenu.getMenuCode();
        GenseeLog.e("hepmenu", actMenu.toString());
        // 课程大厅
        if ("CB0001".equals(menuCode)) {
            if (browseCentralizeCourse == null) {
                browseCentralizeCourse = new BrowseCentralizeCourseHolder(inflater.inflate(
                        R.layout.lv_list_layout, null), actMenu);
            }
            browseCentralizeCourse.onRefresh();
            return browseCentralizeCourse.getView();
        } else if ("MC0001".equals(menuCode)) {
            // 课程表-集中辅导
            if (preparationList == null) {
                preparationList = new PreparationListHolder(
                        inflater.inflate(R.layout.lv_list_layout, null),
                        actMenu);
            }
            preparationList.onRefresh();
            return preparationList.getView();

        } else if ("MC0002".equals(menuCode)) {
            // 课程表——已听课
            if (finished == null) {
                finished = new FinishedListHolder(
                        inflater.inflate(R.layout.lv_list_layout, null),
                        actMenu);
            }
            finished.onRefresh();
            return finished.getView();

            // 在线直播
        } else if ("CB0002".equals(menuCode)) {
            if (browseOnLineCourse == null) {
                browseOnLineCourse = new BrowseOnLineCourseHolder(inflater.inflate(
                        R.layout.lv_list_layout, null), actMenu);
            }
            browseOnLineCourse.onRefresh();
            return browseOnLineCourse.getView();

            // 学科课程（浏览）
        } else if ("CB0003".equals(menuCode)) {
            if (browseDisciplineHolder == null) {
                browseDisciplineHolder = new DisciplineHolder(inflater.inflate(
                        R.layout.lv_list_layout, null), actMenu);
            }
            browseDisciplineHolder.onRefresh();
            return browseDisciplineHolder.getView();

            // 课程表-学科课程
        } else if("MC0003".equals(menuCode)){
            if (selfDisciplineHolder == null) {
                selfDisciplineHolder = new DisciplineHolder(inflater.inflate(
                        R.layout.lv_list_layout, null), actMenu);
            }
            selfDisciplineHolder.onRefresh();
            return selfDisciplineHolder.getView();

            // 微课程
        } else if ("CB0004".equals(menuCode)) {

            if(browseMicroHolder == null){
                // Micro-course pages use the grid layout; the other course pages use the list
                // layout.
                browseMicroHolder = new MicroListHolder(inflater.inflate(R.layout.gv_list_layout, null),actMenu);
            }
            browseMicroHolder.onRefresh();
            return browseMicroHolder.getView();

            // 课程表-微课程
        } else if("MC0004".equals(menuCode)){
            if(selfMicroHolder == null){
                selfMicroHolder = new MicroListHolder(inflater.inflate(R.layout.gv_list_layout, null),actMenu);
            }
            selfMicroHolder.onRefresh();
            return  selfMicroHolder.getView();

        } else if ("CB0005".equals(menuCode)) {
            if (browseCastCourse == null) {
                // CB0005 uses the same holder class as CB0001 but its own instance, so the two
                // pages keep separate state.
                browseCastCourse = new BrowseCentralizeCourseHolder(inflater.inflate(
                        R.layout.lv_list_layout, null), actMenu);
            }
            browseCastCourse.onRefresh();
            return browseCastCourse.getView();
        } else if ("MC0005".equals(menuCode)) {
            // 课程表-点播
            if (unfinished == null) {
                unfinished = new UnfinishedListHolder(
                        inflater.inflate(R.layout.lv_list_layout, null),
                        actMenu);
            }
            unfinished.onRefresh();
            return unfinished.getView();
        }
        else if ("CB0006".equals(menuCode)) {
                if (browseCastLecture == null) {
                    browseCastLecture = new CastLectureHolder(inflater.inflate(
                            R.layout.lv_list_layout, null), actMenu);
                }
                browseCastLecture.onRefresh();
                return browseCastLecture.getView();
        } else if ("MC0006".equals(menuCode)) {
                if (selfCastLecture == null) {
                    selfCastLecture = new CastLectureHolder(inflater.inflate(
                            R.layout.lv_list_layout, null),
                            actMenu);
                }
                selfCastLecture.onRefresh();
                return selfCastLecture.getView();
        } else if ("MC0007".equals(menuCode)) {
            // 开放大学
            if (selfSchoolCourse == null) {
                selfSchoolCourse = new SelfSchoolCourseHolder(inflater.inflate(
                        R.layout.lv_list_layout, null),
                        actMenu);
            }
            selfSchoolCourse.onRefresh();
            return selfSchoolCourse.getView();

        } else if ("CART".equals(menuCode)) {
            if (cartHolder == null) {
                cartHolder = new CartHolder(inflater.inflate(R.layout.layout_cart, null),
                        MainActivity.this);
            }
            return cartHolder.getView();
            // 个人中心
        } else if ("MI".equals(menuCode)) {
            if (mPersonalCenterHolder == null) {
                mPersonalCenterHolder = new PersonalCenterHolder(inflater, null);
            }
            return mPersonalCenterHolder.getView();
            // 设置
        } else if ("SET".equals(menuCode)) {
            if (settingHolder == null) {
                settingHolder = new SettingHolder(inflater, MainActivity.this);
            }
            return settingHolder.getView();
        } else {
            TextView tv = new TextView(this);
            // Fallback for unknown codes; for example, a menu whose content is "X" shows "X:"
            // followed by the no-data message.
            tv.setText(actMenu.getMenuContent() + ":" + getString(R.string.err_no_data));
            return tv;
        }
    }

    @Override
    protected void onPageChange() {
        // Once the cart has been built, every page change refreshes it.
        if (null != cartHolder) {
            cartHolder.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, matching the bindService call in onCreate.
        unbindService(conn);
        super.onDestroy();
    }

    private void backToLogin() {
        // With no other activities on the app stack, a new login screen is started and this one
        // finished; otherwise HEPApp takes the user back to login.
        if (HEPApp.getIns().isStackActivityEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            HEPApp.getIns().backToLogin();
        }

    }

    @Override
    public void onBackPressed() {
        // With no logged-in user, the account is cleaned and the app returns to login without
        // asking; the return skips the confirmation dialog.
        if (ConfigAccount.getIns().getUserInfo() == null) {
            ConfigAccount.getIns().clean(this);
            if (null != downloadService) {
                GenseeLog.i("shutdown", " shutdown enter");
                downloadService.release();
                GenseeLog.i("shutdown", " shutdown exit");
            }
            backToLogin();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.logout);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order as the no-user path: clean the account, release the download
                        // service if it is bound, then go back to login.
                        ConfigAccount.getIns().clean(MainActivity.this);
                        if (null != downloadService) {
                            GenseeLog.i("shutdown", " shutdown enter");
                            downloadService.release();
                            GenseeLog.i("shutdown", " shutdown exit");
                        }

                        backToLogin();
                    }
                });

        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    @Override
    public void onDataResp(int resultCode, final String code) {
        // Only responses for the MC0001 schedule list are handled; all other codes return at once.
        if (code == null || !code.equals("MC0001")) {
            return;
        }

        // ConfigApp's loaded flag limits this to the first such response. The switch to the first
        // browse tab happens only on result 0, when no tab is selected yet or the schedule tab MC
        // is current. For example, result 0 with curMenuCode "MC" moves to indexOfMenu("CB"); a
        // non-zero result still sets the flag, so later responses never switch.
        if (!ConfigApp.getIns().isLoaded()) {
            ConfigApp.getIns().setLoaded(true);
            if (resultCode == 0 && (curMenuCode == null || curMenuCode.equals("MC"))) {
                setCurrentPage(indexOfMenu("CB"));
            }

        }
    }

    @Override
    protected void onMainTabSelected(int position, String curMenuCode) {
        this.curMenuCode = curMenuCode;
    }

    private ArrayList<String> mArrayList = new ArrayList<String>();
    /**
     * Null until the service connects; both back-press paths check it before releasing.
     */
    protected DownloadService downloadService;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to the service's own binder type and the service is set up for
            // the current user id. It is then also started, so it keeps running as a started
            // service after unbinding.
            downloadService = ((DownloadService.DownLoadBinder) binder).getService();
            downloadService.initOfflineComp(ConfigAccount.getIns().getUserId());
            Intent intent = new Intent(MainActivity.this, DownloadService.class);
            startService(intent);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 999 refreshes the cart. cartHolder is null until the pager has built the
        // cart page (a screen rebuilt under the order form); then there is no cart shown to refresh.
        if (resultCode == 999 && cartHolder != null) {
            cartHolder.onRefresh();
        }
    }
}
