/*
 * Base course-detail screen. It takes a course, or a course list, from the intent, the shared app
 * configuration or saved state, shows its header, and fills a tab pager with the course's menus.
 * The content of each tab comes from the subclass's getPageView. Menus come either from the course
 * itself or from a details query, whose callback updates the course and then loads the tabs on the
 * UI thread. The download service is bound in onCreate and released in onDestroy, which gives the
 * inherited startDownLoading its service once connected.
 */
package com.gensee.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.DownloadService;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CourseKeDan;
import com.gensee.entity.CourseList;
import com.gensee.entity.Menu;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryDetails;
import com.gensee.utils.GenseeLog;
import com.gensee.view.TabPager;

import java.util.List;

public abstract class BaseDetailActivity extends NavActivity implements TabPager.IPagerLoadListener, CourseDetailHeadHolder.OnDetailOptioner {
  private static final String TAG = "BaseDetailActivity";
  private static final int TASKINDEX = 5;
  // 课程详情 View 管理
  private CourseDetailHeadHolder holder;
  // 标签管理
  private TabPager tabPager;
  // 课程详情
  protected BaseCourse course;
  // 课单里面课程数据
  protected CourseKeDan courseKeDan;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData must run before the views and bindData are set up, because both read course and
    // courseKeDan.
    initData(savedInstanceState);
    setContentView(R.layout.base_course_detail_layout);
    tabPager = (TabPager) findViewById(R.id.tabDetailPager);
    tabPager.setPagerLoadListener(this);
    holder = new CourseDetailHeadHolder(findViewById(R.id.relDetailHeader), this);

    // 绑定 Service
    Intent bindintent = new Intent(this, DownloadService.class);
    // Binding completes asynchronously, so downloadService can still be null right after this;
    // startDownLoading then returns without adding a task.
    bindService(bindintent, conn, BIND_AUTO_CREATE);
    bindData();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only course is saved; a course list passed in the intent is read again from the intent on
    // recreation.
    outState.putSerializable("course", course);
  }

  /**
   * There are three paths. A course list with no course fetches details for its first course under
   * MC0001 (an empty course list shows no tabs). A course without a menu list fetches its details.
   * A course under MC0005 or MC0001 refetches details every time. Only the remaining courses use
   * the cached menus.
   */
  private void bindData() {
    // With neither a course nor a non-empty course list, no request is made and the header and
    // tabs are left unfilled.
    if (null == course && (null == courseKeDan || courseKeDan.getCourseList().isEmpty())) {
      return;
    }

    if (null == course) { // 课单启动处理
      showProgressDialog(getString(R.string.wait_latter));
      ReqQueryDetails reqQueryDetails = new ReqQueryDetails(
          ConfigAccount.getIns().getUserInfo());

      List<CourseList> courseList = courseKeDan.getCourseList();
      // Only the first course in the list is queried; an ID of 17 gives the courseId "17".
      String cid = "" + courseList.get(0).getID();
      reqQueryDetails.setCourseId(cid);
      String menuCode = "MC0001";
      reqQueryDetails.setMenuCode(menuCode);
      reqQueryDetails.setTimeOut(10000);

      HEPMSProxy.queryDetails(reqQueryDetails, new IHEPMSProxy.OnResp() {
        @Override
        public void onResp(RespBase respBase) {
          dismissProgressDialog();
          if (MessageHandler.handErrMessage(getApplicationContext(),
              respBase)) {
            return;
          }
          // The fetched course fills the null field and is also stored in the app config, which
          // initData checks first when the next detail screen opens.
          course = (BaseCourse) respBase.getData();
          if (course == null) {
            return;
          }
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ConfigApp.getIns().setCourse(course);
              holder.updateCourse(course);
              course.setMenuCode("MC0001"); // 设置menucode
              holder.updateCourseState(course);
              loadMenus(course.getCourseMenuList());
            }
          });
        }
      });
    } else {
      holder.updateCourse(course);
      List<Menu> coursemenus = course.getCourseMenuList();
      if (null == coursemenus) {
        Log.e(TAG, "loadMenus1");
        showProgressDialog(getString(R.string.wait_latter));
        ReqQueryDetails reqQueryDetails = new ReqQueryDetails(
            ConfigAccount.getIns().getUserInfo());
        // 课程详情
        reqQueryDetails.setCourseId(course.getId());
        String menucode = course.getMenuCode();
        reqQueryDetails.setMenuCode(menucode);
        reqQueryDetails.setTimeOut(10000);
        HEPMSProxy.queryDetails(reqQueryDetails, new IHEPMSProxy.OnResp() {
          @Override
          public void onResp(RespBase respBase) {
            dismissProgressDialog();
            if (MessageHandler.handErrMessage(getApplicationContext(),
                respBase)) {
              return;
            }

            BaseCourse c = (BaseCourse) respBase.getData();
            if (null != c) {
              // Here the existing course object is updated in place, whereas the course-list path
              // replaces the field.
              course.setCourseMenuList(c.getCourseMenuList());
              course.updateDetail(c);
              loadMenus(c.getCourseMenuList());
            }
          }
        });

      } else {
        Log.e(TAG, "menuCode = " + course.getMenuCode());
        // Codes containing MC0005 or MC0001 refetch details even when menus are already present.
        if (course.getMenuCode().contains("MC0005") || course.getMenuCode().contains("MC0001")) {
          showProgressDialog(getString(R.string.wait_latter));
          ReqQueryDetails reqQueryDetails = new ReqQueryDetails(
              ConfigAccount.getIns().getUserInfo());
          // 课程详情
          reqQueryDetails.setCourseId(course.getId());
          String menucode = course.getMenuCode();
          reqQueryDetails.setMenuCode(menucode);
          reqQueryDetails.setTimeOut(10000);
          HEPMSProxy.queryDetails(reqQueryDetails, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
              dismissProgressDialog();
              if (MessageHandler.handErrMessage(getApplicationContext(),
                  respBase)) {
                return;
              }

              BaseCourse c = (BaseCourse) respBase.getData();
              if (null != c) {
                course.setCourseMenuList(c.getCourseMenuList());
                course.updateDetail(c);
                loadMenus(c.getCourseMenuList());
              }
            }
          });
        } else {
          loadMenus(coursemenus);
        }
      }

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The header state is refreshed each time the screen returns; course can still be null here
    // while the course-list query is pending.
    holder.updateCourseState(course);
  }

  private void loadMenus(final List<Menu> menus) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // For a guest, a six-item list loses its fifth and sixth entries. Removing index 4 twice
        // works because the sixth shifts into place, so [a,b,c,d,e,f] becomes [a,b,c,d]. The list
        // changed is the course's own menu list.
        if (ConfigAccount.getIns().getUserInfo() == null) {
          if (menus.size() == 6) {
            menus.remove(4);
            menus.remove(4);
          }
        }

        if (courseKeDan != null) {
          // Type 1 is set only when the screen was opened from a course list.
          tabPager.setType(1);
        }
        tabPager.loadByMenus(menus);
      }
    });

  }

  private void initData(Bundle savedInstanceState) {
    // A course list in the intent takes precedence; course then stays null and bindData queries
    // the first course. Otherwise the course comes from the app config, then the intent, then
    // saved state.
    courseKeDan = (CourseKeDan) getIntent().getSerializableExtra("course_kedan");
    if (courseKeDan == null) {
      course = ConfigApp.getIns().getCourse();
      if (null == course) {
        course = (BaseCourse) getIntent().getSerializableExtra("course");
      }
      if (null != savedInstanceState && null == course) {
        course = (BaseCourse) savedInstanceState.getSerializable("course");
      }
      GenseeLog.d(TAG, "initData " + course);
    }
  }

  @Override
  public void onSelected(Menu menu, int position) {

  }

  @Override
  public View onLoadPageContent(Menu menu, int position) {
    // 返回tab每个menu的view
    LayoutInflater inflater = getLayoutInflater();
    // A subclass can return null to get a plain text view showing the menu name, or empty text for
    // a null menu.
    View view = getPageView(menu, inflater, position);
    if (view == null) {
      TextView textView = new TextView(this);
      view = textView;
      textView.setText(null == menu ? "" : menu.getMenuName());
    }

    return view;
  }

  protected abstract View getPageView(Menu menu, LayoutInflater inflater, int position);

  @Override
  public View onLoadPageTab(Menu menu, int position) {
    return null;
  }

  @Override
  protected void onTitleInit(Button leftButton, ImageView leftImage, TextView titleView, Button rightButton, ImageView rightImage, ImageView titleRightImage) {
    leftImage.setVisibility(View.VISIBLE);
    titleRightImage.setImageResource(R.drawable.qr);
    titleRightImage.setVisibility(View.VISIBLE);
    titleView.setText(R.string.course_detail);
  }

  // Service 相关

  private ServiceConnection conn = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // Once bound, the inherited download helper can add tasks through this service.
      downloadService = ((DownloadService.DownLoadBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  @Override
  protected void onDestroy() {
    // onCreate always binds, so the connection is unbound even if the service never connected.
    unbindService(conn);
    // Cleared so that later calls to startDownLoading return early.
    downloadService = null;
    super.onDestroy();
  }
}
