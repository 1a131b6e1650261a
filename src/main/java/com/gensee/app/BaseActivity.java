/*
 * Base activity for the app's screens. Each instance is pushed onto the app-wide activity stack on
 * create and popped on finish. It also requests camera, storage and microphone permissions and
 * manages one reusable progress dialog. Sign-in always fetches the menu configuration first. After
 * that, a login request leads to userLogin, which builds the main menu tree from the user's menu
 * codes and opens MainActivity with it; without a request, MainActivity opens with a guest menu. A
 * course is turned into a download record for the download service, which subclasses must assign
 * to downloadService.
 */
package com.gensee.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.DownloadService;
import com.gensee.amc.MainActivity;
import com.gensee.app.download.FileDownManager;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.config.UserInfoSharePreference;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CourseVideo;
import com.gensee.entity.LocalDownFile;
import com.gensee.entity.Menu;
import com.gensee.entity.StudyMyCourse;
import com.gensee.entity.UserInfo;
import com.gensee.permission.RuntimeRationale;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqLogin;
import com.gensee.service.req.ReqUpdateMenu;
import com.gensee.service.resp.RespLogin;
import com.gensee.service.resp.RespUpdateMenu;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepDateUtil;
import com.gensee.utils.HepStringUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener {
  /**
   * Assigned by subclasses that bind the download service; startDownLoading returns before adding
   * a task while it is null.
   */
  protected DownloadService downloadService;
  /**
   * One dialog shared by every showProgressDialog overload, created lazily and reused, so each
   * activity shows at most one progress dialog.
   */
  private ProgressDialog progressDialog;

  /**
   * 运行时权限申请
   */
  protected void checkPermission() {
    // Granting does nothing extra. On denial a failure toast is shown, and if AndPermission
    // reports any permission as permanently denied, a dialog offers the system settings screen.
    AndPermission.with(this)
        .runtime()
        .permission(
            Permission.CAMERA,
            Permission.READ_EXTERNAL_STORAGE,
            Permission.RECORD_AUDIO)
        .rationale(new RuntimeRationale())
        .onGranted(new Action<List<String>>() {
          @Override
          public void onAction(List<String> permissions) {
          }
        })
        .onDenied(new Action<List<String>>() {
          @Override
          public void onAction(@NonNull List<String> permissions) {
            toast(R.string.failure);
            if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, permissions)) {
              showSettingDialog(BaseActivity.this, permissions);
            }
          }
        })
        .start();
  }

  protected void toast(@StringRes int text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

  public void showSettingDialog(@NonNull final Context context, @NonNull final List<String> permissions) {
    // The readable names of the denied permissions are inserted one per line into the message
    // resource.
    final String message = context.getString(R.string.message_permission_always_failed,
        TextUtils.join("\n", Permission.transformText(context, permissions)));
    new AlertDialog.Builder(context)
        .setCancelable(false)
        .setTitle(R.string.title_dialog)
        .setMessage(message)
        .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            setPermission();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .show();
  }

  private void setPermission() {
    // Opens the app's permission settings page; on return only a toast is shown, and permissions
    // are not checked again here.
    AndPermission.with(this)
        .runtime()
        .setting()
        .onComeback(new Setting.Action() {
          @Override
          public void onAction() {
            Toast.makeText(getApplicationContext(), R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
          }
        })
        .start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("BaseActivity", getClass().getSimpleName());
    // Every instance is pushed onto the app's activity stack, and pop removes it so the stack
    // stays in step with open screens.
    HEPApp.getIns().push(this);
    ConfigAccount.getIns().resetUserInfo(this);
  }

  @Override
  public void finish() {
    // A normal close also pops this activity from the app stack, through pop.
    pop();
  }

  /**
   * Passing false calls the platform finish directly and skips the app-stack pop; true behaves
   * like finish().
   */
  protected void finish(boolean finish) {
    if (finish) {
      pop();
    } else {
      super.finish();
    }
  }

  private void pop() {
    super.finish();
    HEPApp.getIns().pop(this);
  }

  public void showProgressDialog(int msgRes) {
    // Zero or negative ids are ignored, so getString is never called with them.
    if (msgRes > 0) {
      showProgressDialog(getString(msgRes));
    }
  }

  public ProgressDialog showProgressDialog(int msgRes, boolean cancelable) {
    // This overload has no id check, so msgRes must name a real string resource.
    ProgressDialog progressDialog = showProgressDialog(getString(msgRes));
    progressDialog.setCancelable(cancelable);
    return progressDialog;
  }

  public void showProgressDialog(int msgRes, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
    ProgressDialog progressDialog = showProgressDialog(msgRes, cancelable);
    // Because the dialog is shared, a null listener leaves any listener set by an earlier call in
    // place.
    if (null != dismissListener) {
      progressDialog.setOnDismissListener(dismissListener);
    }
  }

  public ProgressDialog showProgressDialog(String message) {
    // The dialog is built once as non-cancelable; later calls only change its message, although
    // the cancelable overload may alter that setting afterwards.
    if (null == progressDialog) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      Drawable drawable = getResources().getDrawable(R.drawable.loading_progressbar);
      progressDialog.setIndeterminateDrawable(drawable);
    }
    progressDialog.setMessage(message);

    // A dialog already on screen is dismissed and shown again, which fires any dismiss listener
    // set earlier.
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    progressDialog.show();
    return progressDialog;
  }

  public void dismissProgressDialog() {
    if (null != progressDialog && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public SharedPreferences getPreferences() {
    // Both overloads read one named preferences file instead of the per-activity file the platform
    // method would use, so all subclasses share one store.
    return getPreferences(MODE_PRIVATE);
  }

  @Override
  public SharedPreferences getPreferences(int mode) {
    return getSharedPreferences("hep.android", mode);
  }

  /**
   * 用户登录
   *
   * @param reqLogin     登录请求
   * @param loginContent 登录密码
   */
  protected void userLogin(ReqLogin reqLogin, String loginContent) {
    // The password is carried to onLogin, which stores it on the returned user info before saving.
    doUpdateMenu(reqLogin, loginContent);
  }

  /**
   * 用户免登录
   */
  protected void userFreeAccess() {
    // A null request makes onUpdateMenu skip login and open the guest menu instead.
    doUpdateMenu(null, "");
  }

  protected void doUpdateMenu(final ReqLogin reqLogin, final String loginContent) {
    GenseeLog.d("doUpdateMenu");
    ReqUpdateMenu reqUpdateMenu = new ReqUpdateMenu(0);
    // The reply comes through a callback; onUpdateMenu posts its screen changes with
    // runOnUiThread.
    HEPMSProxy.updateMenu(reqUpdateMenu, new IHEPMSProxy.OnResp() {
      @Override
      public void onResp(RespBase respBase) {
        onUpdateMenu(respBase, reqLogin, loginContent);
      }
    });
  }

  /**
   * The guest menu is the CB group, if configured, followed by settings. Besides returning the
   * list, this method starts MainActivity with it.
   */
  private List<Menu> initUnLoginMenus() {
    List<Menu> mainMenus = new ArrayList<Menu>();
    Menu menu = ConfigApp.getIns().getMenuGroup("CB", this);
    if (null != menu) {
      mainMenus.add(menu);
    }
    mainMenus.add(getSetMenu());

    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("menus", (Serializable) mainMenus);
    startActivity(intent);
    return mainMenus;
  }


  private void onUpdateMenu(final RespBase baseResp, final ReqLogin reqLogin, final String loginContent) {
    GenseeLog.d("onUpdateMenu" + baseResp);
    // Any nonzero result code shows the server's description and ends the flow here, so no login
    // request is sent.
    if (baseResp.getResCode() != 0) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          GenseeToast.showCenter(BaseActivity.this, baseResp.getDesc(), Toast.LENGTH_SHORT);
        }
      });
      dismissProgressDialog();
      return;
    }

    Object object = ((RespUpdateMenu) baseResp).getData();
    if (object instanceof List) {
      List<Menu> menuList = (List<Menu>) object;
      // Menus are saved to the app configuration before login; initMenus later resolves codes
      // through the same ConfigApp instance.
      ConfigApp.getIns().setMenus(menuList, this);
      if (null != reqLogin) {
        HEPMSProxy.userLogin(reqLogin, new IHEPMSProxy.OnResp() {
          @Override
          public void onResp(RespBase resp) {
            onLogin(resp, loginContent);
          }
        });
      } else {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            initUnLoginMenus();
          }
        });
      }
    } else {
      // A successful reply whose data is not a list only closes the dialog and leaves the user on
      // this screen.
      dismissProgressDialog();
    }
  }

  private void onLogin(RespBase baseResp, String loginContent) {
    // A true result from handErrMessage means an error was handled; the dialog is closed either
    // way.
    if (!MessageHandler.handErrMessage(this, baseResp)) {
      UserInfo userInfo = (UserInfo) ((RespLogin) baseResp).getData();
      userInfo.setLoginPwd(loginContent);
      ConfigAccount.getIns().setUserInfo(userInfo);
      // The tree comes from the user's comma-separated menu codes. If none are present, null is
      // replaced by an empty list, and the user still gets cart, user-center and settings tabs,
      // appended last in that order.
      List<Menu> mainMenus = initMenus(userInfo.getMenuCodeState());
      if (mainMenus == null) {
        mainMenus = new ArrayList<Menu>();
      }
      mainMenus.add(getCartMenu());
      mainMenus.add(getMIMenu());
      mainMenus.add(getSetMenu());

      UserInfoSharePreference.getIns().save(userInfo, this);
      onLogin(userInfo, mainMenus);
    }

    dismissProgressDialog();
  }

  /**
   * Protected so subclasses can replace the navigation; this version clears the loaded flag and
   * opens MainActivity with the menus.
   */
  protected void onLogin(UserInfo userInfo, final List<Menu> mainMenus) {
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        ConfigApp.getIns().setLoaded(false);
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        intent.putExtra("menus", (Serializable) mainMenus);
        startActivity(intent);
      }
    });
  }

  private List<Menu> initMenus(String menuCodeStat) {
    if (HepStringUtil.isEmpty(menuCodeStat)) {
      return null;
    }

    // 强制加上 MC0007
    if (!menuCodeStat.contains("MC0007")) {
      // Example: "MC0001,MC0003" becomes "MC0001,MC0003,MC0007", while an input already containing
      // MC0007 is left unchanged.
      menuCodeStat += ",MC0007";
    }

    // Empty pieces, such as those from a trailing comma, are skipped in the loop below.
    String[] menuCodes = menuCodeStat.split(",");

    List<Menu> menus = null;

    for (String menuCode : menuCodes) {
      if (HepStringUtil.isEmpty(menuCode)) {
        continue;
      }

      // Each code resolves to a child menu whose getMenuMCode names its parent. Parents are added
      // once, in the order first met, and children are appended to them. Example: A1, B1, A2 with
      // parents A, B, A yield [A{A1,A2}, B{B1}].
      Menu menu = ConfigApp.getIns().getMenu(menuCode, this);
      if (null != menu) {
        String mainMenuCode = menu.getMenuMCode();
        Menu mainMenu = checkMainMenu(menus, mainMenuCode);
        if (null == mainMenu) {
          mainMenu = ConfigApp.getIns().getMenu(mainMenuCode, this);
          if (null != mainMenu) {
            if (null == menus) {
              menus = new ArrayList<Menu>();
            }
            menus.add(mainMenu);
          }
        }

        // A child whose parent code has no configured menu is dropped.
        if (mainMenu != null) {
          List<Menu> childMenus = mainMenu.getChildMenus();
          if (null == childMenus) {
            childMenus = new ArrayList<Menu>();
            mainMenu.setChildMenus(childMenus);
          }

          childMenus.add(menu);
        }
      }
    }

    return menus;
  }

  /**
   * Linear search by menu code. A null list or null code counts as not found, which makes
   * initMenus fetch the parent and add it.
   */
  private Menu checkMainMenu(List<Menu> menus, String mainMenuCode) {
    if (null == menus || null == mainMenuCode) {
      return null;
    }

    for (Menu menu : menus) {
      if (null == menu) {
        continue;
      }

      if (mainMenuCode.equals(menu.getMenuCode())) {
        return menu;
      }
    }

    return null;
  }


  /**
   * Each of these fixed tabs is built fresh on every call, with a constant code and a localized
   * title.
   */
  private Menu getMIMenu() {
    return new Menu("MI", getString(R.string.menu_user_center));
  }

  protected Menu getSetMenu() {
    return new Menu("SET", getString(R.string.menu_set));
  }

  protected Menu getCartMenu() {
    return new Menu("CART", getString(R.string.menu_cart));
  }

  /**
   * 开始下载课件
   *
   * @param course 当前课件
   */
  public void startDownLoading(BaseCourse course, boolean showToast) {
    // A course with no video URL is not downloaded; at most a toast is shown.
    String url = course.getVideoUrl();
    if (null == url || "".equals(url)) {
      if (showToast) {
        GenseeToast.showCenter(this, R.string.downlaod_disable, 3000);
      }

      return;
    }

    LocalDownFile localDownFile = new LocalDownFile();
    localDownFile.setVideoUrl(course.getVideoUrl());
    localDownFile.setAddTime(HepDateUtil.getStringDate());
    // The key joins course id and courseware id with a dash, so 12 and 34 give "12-34". The same
    // key goes to addData and getVdData.
    localDownFile.setCourseId(course.getId() + "-" + course.getCoursewareId());
    localDownFile.setDownSize(0);
    localDownFile.setTitle(course.getTitle());
    if (course instanceof StudyMyCourse) {
      localDownFile.setReserved3(((StudyMyCourse) course).getCourseWarename()); // 保存课件名
    } else {
      localDownFile.setReserved3(course.getExtraTitle());
    }
    localDownFile.setUserId("" + ConfigAccount.getIns().getUserId());
    localDownFile.setRootUrl(course.getRecordXml());

    GenseeLog.i("base activity startDownLoading localDownFile course_Id = " + localDownFile.getCourseId());

    // The record is built before this check, but nothing is stored while the service is unbound.
    if (null == downloadService) {
      Log.e("test", "startDownLoading: null");
      return;
    }

    CourseVideo videoEntity = course.getNorVideo();
    if (videoEntity == null) {
      videoEntity = course.getHighVideo();
    }

    // With neither a normal nor a high-quality video, the root URL handed to the service is
    // emptied.
    if (videoEntity == null) {
      localDownFile.setRootUrl("");
    }

    // 执行插入操作
    int nRet = downloadService.addData(localDownFile.getCourseId(), localDownFile.getRootUrl(), localDownFile.getTitle());
    // A return of 0 means a new task was added and 1 means one already exists; other values end
    // here with no message.
    if (nRet == 0) {
      FileDownManager.getIns().addData(localDownFile, this);

      // 视频信息类任务不启动下载线程
      if (!localDownFile.isVideoInfo()) {
        downloadService.startTransThread();
      }

      if (showToast) {
        GenseeToast.showCenter(this, R.string.download_task_add, 3000);
      }
    } else if (1 == nRet) { // 下载任务已存在
      // For an existing task, the toast says whether it has finished or is still downloading.
      VodDownLoadEntity entity = downloadService.getVdData(localDownFile.getCourseId());
      if (null != entity && showToast) {
        if (entity.getnStatus() == VodDownLoadStatus.FINISH.getStatus()) {
          GenseeToast.showCenter(this, R.string.downlaod_finish, 3000);
        } else {
          GenseeToast.showCenter(this, R.string.download_loading, 3000);
        }
      }
    }
  }

  public void startDownLoading(BaseCourse course) {
    startDownLoading(course, true);
  }

  public static void hideSoftInputmethod(Context context) {
    // context must be an Activity or the cast fails; when no view has focus, nothing happens.
    InputMethodManager mInputMethodManager = (InputMethodManager) ((Activity) context)
        .getSystemService(INPUT_METHOD_SERVICE);
    View view = ((Activity) context).getCurrentFocus();
    if (view != null) {
      mInputMethodManager
          .hideSoftInputFromWindow(
              ((Activity) context).getCurrentFocus().getApplicationWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The analytics session is resumed here and paused in onPause, so each visible period is
    // tracked.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

}
