/*
 * Login screen that checks an email-style name and a password, sends the login request, and after
 * a successful login saves the name, records an analytics sign-in and uploads any study records
 * stored on the device for that user. On the first launch it opens the navigation screen for a
 * result and skips the update check. Otherwise it asks the auto-update SDK, which either installs
 * a package that is already downloaded or shows a dialog offering the new version. Choosing
 * download shows a progress dialog that the download callbacks fill in, and then installs.
 * Cancelling, or returning to this screen once an update is under way, exits the app.
 */
package com.gensee.amc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.zaltarex.hep.R;
import com.gensee.app.BaseActivity;
import com.gensee.app.DbSrManager;
import com.gensee.app.GenseeToast;
import com.gensee.app.HEPApp;
import com.gensee.config.ConfigApp;
import com.gensee.entity.LocalPlayMsg;
import com.gensee.entity.Menu;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqLogin;
import com.gensee.service.req.ReqSyncStudyRecord;
import com.gensee.service.req.ReqUpdateMenu;
import com.gensee.utils.HepDateUtil;
import com.gensee.utils.HepFileUtil;
import com.gensee.utils.HepStringUtil;
import com.gensee.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written into every saved state so the bundle passed back on recreation is non-null; onCreate
     * tests only that the bundle is non-null, not this key.
     */
    private static final String ISCREATED = "Created";
    /**
     * Request code for the first-launch navigation screen; onActivityResult only forwards to the
     * base class and does not test it.
     */
    private static final int RET_CODE_NAV = 2;
    private ProgressDialog dialog;
    private EditText editName, editPwd;
    private View hint_layout;
    private TextView hint_test;
    private View login_layout;

    /**
     * Set to false on the first launch so the update check does not run while the navigation
     * screen is open.
     */
    private boolean isQueryVersion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        checkPermission();

        editName = (EditText) findViewById(R.id.edtName);
        editPwd = (EditText) findViewById(R.id.edtPwd);
        hint_test = (TextView) findViewById(R.id.hint_test);
        hint_layout = findViewById(R.id.hint_layout);
        login_layout = findViewById(R.id.login_layout);

        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtFreeAccess).setOnClickListener(this);
        findViewById(R.id.txtRegister).setOnClickListener(this);
        findViewById(R.id.txtForgetPwd).setOnClickListener(this);
        // Long press toggles ConfigApp.testID: if it is set, the press only clears it. Otherwise
        // it is set to the typed name, but only when the name is non-empty and the password field
        // holds one fixed value. Returning true consumes the press, so the normal click does not
        // also fire.
        findViewById(R.id.txtForgetPwd).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ConfigApp.testID != null) {
                    ConfigApp.testID = null;
                    return true;
                }
                String name = editName.getText().toString();
                String pwd = editPwd.getText().toString();
                if (!StringUtil.isEmpty(name) && "000...".equals(pwd)) {
                    ConfigApp.testID = name;
                    GenseeToast.showCenter(LoginActivity.this, getString(R.string.test_id_ok), Toast.LENGTH_SHORT);
                }
                return true;
            }
        });

        findViewById(R.id.txtUserClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account-cancellation web page in WebViewActivity, passing the address
                // and the page title as extras.
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("key_value", "https://portal.example/index.php/Index/logout3");
                intent.putExtra("nav.title", "用户注销");
                startActivity(intent);

            }
        });

        editName.setFilters(HepStringUtil.getLoginNameFilters());
        editPwd.setFilters(HepStringUtil.getPwdFilters());

        // Fills in the name that onLogin stored; falls back to an empty field when no name has
        // been saved yet.
        String lastLoginName = getPreferences().getString("last.loginname", "");
        editName.setText(lastLoginName);

        // Runs only on a fresh creation, and only while the first.launch preference is missing or
        // true; nothing in this class writes that preference.
        if (savedInstanceState == null
                && getPreferences().getBoolean("first.launch", true)) {
            isQueryVersion = false;
            startActivityForResult(new Intent(this, FuncNavActivity.class),
                    RET_CODE_NAV);
        }
        // 将资源文件写到sd卡
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The launcher icon is written out to storage as user_center_logo.png on a
                // separate thread, so the file work does not block the main thread.
                HepFileUtil.moveToSdcard(LoginActivity.this, getResources().getDrawable(
                        R.drawable.ic_launcher), "user_center_logo.png");
            }
        }).start();

        // The result arrives in MyCPCheckUpdateCallback; on the first launch this is skipped
        // because isQueryVersion was cleared above.
        if (isQueryVersion) {
            //查询更新
            BDAutoUpdateSDK.cpUpdateCheck(getApplicationContext(), new MyCPCheckUpdateCallback());
        }

        MobclickAgent.setDebugMode(true);
        // Automatic page-duration tracking is turned off, so page statistics are recorded only
        // where the app reports them itself.
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        hint_layout.setOnClickListener(this);
    }

    private void doUpdateMenu_(final ReqLogin loginReq, final String pwd) {
        // Sends a menu update request with argument 0. Any non-zero result code shows a
        // non-cancelable alert with the response description, posted to the UI thread so the
        // dialog is built there whatever thread delivers the response.
        HEPMSProxy.updateMenu(new ReqUpdateMenu(0), new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(final RespBase resp) {
                if (resp.getResCode() != 0) {

                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("系统提示");
                            builder.setMessage(resp.getDesc());
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });


                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // doLogin returns a positive string resource id for errors it leaves to this
                // caller to show; 0 means it either showed its own toast or started the login.
                final int resId = doLogin();
                if (resId > 0) {
                    GenseeToast.showCenter(this, resId, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.txtForgetPwd:
                startActivity(new Intent(this, BackPwdActivity.class));
                break;
            case R.id.txtRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.txtFreeAccess:
                // The waiting dialog is shown before the free-access request is started.
                showWaitingDialog();
                userFreeAccess();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ISCREATED, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return 出错的提示语资源id
     */
    private int doLogin() {
        // Checks run in this order and stop at the first failure: non-empty valid email, name
        // length at least 5, non-empty password, password length at least 6. For example, a
        // password of 5 characters gets the length toast and 0.
        String name = editName.getText().toString();
        boolean isValidEmail = !StringUtil.isEmpty(name)
                && HepStringUtil.isValidEmail(name);
        if (!isValidEmail) {
            return R.string.input_email_please;
        }

        // Length errors show a toast here and return 0, because the message is formatted with the
        // minimum length, which a bare resource id cannot carry.
        if (name.length() < 5) {
            GenseeToast.showCenter(this,
                    getString(R.string.input_len_err_loginname, 5),
                    Toast.LENGTH_SHORT);
            return 0;
        }

        String pwd = editPwd.getText().toString();
        if (HepStringUtil.isEmpty(pwd)) {
            return R.string.input_pwd_please;
        }

        if (pwd.length() < 6) {
            GenseeToast.showCenter(this,
                    getString(R.string.input_len_err_pwd, 6),
                    Toast.LENGTH_SHORT);
            return 0;
        }
        // The dialog and request are created only after every check passes; the timestamp comes
        // from the current time via HepDateUtil.
        showWaitingDialog();
        ReqLogin loginReq = new ReqLogin();
        loginReq.setLoginName(name);
        loginReq.setLoginPwd(pwd);
        loginReq.setTimeStamp(HepDateUtil.dateToStrLong(new Date()));
        // The request goes to the inherited userLogin, with the plain password passed alongside
        // it.
        userLogin(loginReq, pwd);
        return 0;
    }

    @Override
    protected void onLogin(UserInfo userInfo, List<Menu> menus) {
        // commit writes at once, so the name is there to prefill the next time this screen opens.
        getPreferences().edit().putString("last.loginname", userInfo.getLoginName()).commit();
        MobclickAgent.onProfileSignIn(userInfo.getLoginName());

        // The name is saved and the analytics sign-in recorded before the base class handles the
        // login.
        super.onLogin(userInfo, menus);

        // Study records stored on the device under this user's id are uploaded when there are any;
        // the response callback does nothing with the result.
        List<LocalPlayMsg> localPlayMsgList = DbSrManager.getIns().getRecordsByUser(String.valueOf(userInfo.getUserId()));
        if (null != localPlayMsgList && localPlayMsgList.size() > 0) {
            Log.d("abc", " /soapObject :");
            HEPMSProxy.syncStudyRecord(new ReqSyncStudyRecord(userInfo, localPlayMsgList), new IHEPMSProxy.OnResp() {
                @Override
                public void onResp(RespBase resp) {
                }
            });
        }
    }

    private void showWaitingDialog() {
        showProgressDialog(getString(R.string.wait_latter));
    }

    public void onBackLogin() {
        // 清除用户登录密码
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editPwd.setText("");
            }
        });
    }


    /**
     * Progress bar and percent label from the download dialog; set in
     * UpdateDownloadCallback.onStart and used by onPercent.
     */
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Installed version name, read in showResult for the dialog message.
     */
    private String version;//当前版本名称

    /**
     * hasUpdate is set when the check finds a new version; isClickUpdate is set once a download or
     * install starts. onResume exits the app only when both are true.
     */
    private boolean hasUpdate = false;
    private boolean isClickUpdate = false;

    /**
     * While false, onPercent sets the bar maximum on each progress callback.
     */
    private boolean isSetPro=false;
    //查询版本返回结果
    private void showResult(final AppUpdateInfo info) {
        // Builds a non-cancelable prompt showing the installed and the new version, for example
        // "V1.0--> V1.1". Download sets isClickUpdate and starts the SDK download with
        // UpdateDownloadCallback. Cancel exits the app, so the user cannot go on with the
        // installed version.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         version = pi.versionName;
        builder.setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_launcher));
        builder.setTitle("检测到新版本:");
        builder.setMessage("V" + version + "--> V" + info.getAppVersionName());
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isClickUpdate = true;
                BDAutoUpdateSDK.cpUpdateDownload(LoginActivity.this, info, new UpdateDownloadCallback());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HEPApp.getIns().exit();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Handles two cases. If a package is already downloaded (the install path is not empty), it is
     * installed at once and both flags are set. Otherwise, if info is non-null, the prompt is
     * shown with only hasUpdate set. If both are null, the screen stays as it is.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                hasUpdate = true;
                isClickUpdate = true;
                //已经下载了新的安装包，只需要安装即可
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
            } else if (info != null) {
                //有新版本需要提示用户进行更新
                hasUpdate = true;
                showResult(info);
            }
        }
    }


    /**
     * Builder and dialog for download progress; created in showProResult from onStart, and
     * dismissed after the download completes.
     */
    private AlertDialog.Builder probuilder;//进度条对话框
    private AlertDialog probuilderDlg;
    private class UpdateDownloadCallback implements  CPUpdateDownloadCallback{
        @Override
        public void onDownloadComplete(String apkPath) {
            // Installation starts at once, while the progress dialog is dismissed by a timer about
            // 200 ms later.
            Timer timer = new Timer ();
            TimerTask task = new TimerTask(){
                public void run(){
                    probuilderDlg.dismiss();
                }
            };
            timer.schedule(task, 200);
            BDAutoUpdateSDK.cpUpdateInstall(LoginActivity.this, apkPath);
        }

        @Override
        public void onStart() {
            // Inflates the progress layout and shows it in the dialog; onPercent needs the
            // progressBar and tvProgress found here.
            LayoutInflater inflater = getLayoutInflater();
            View progressLayout = inflater.inflate(R.layout.pro_layout, null);
            progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressBar2);
            tvProgress= (TextView) progressLayout.findViewById(R.id.tv_pro2);
            tvProgress.setText("0%");
            showProResult(progressLayout);
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            if(!isSetPro) {
                // Both the maximum and the progress are byte counts cast to int, so the bar fills
                // as received bytes over file size. For example, 500000 of 2000000 bytes fills a
                // quarter, while the label shows the percent the SDK reports.
                int max = (int) fileSize;
                progressBar.setMax(max);
            }
            tvProgress.setText(percent+"%");
            int progress = (int) rcvLen;
            progressBar.setProgress(progress);
        }

        /**
         * Failure and stop callbacks take no action, so the progress dialog stays open in those
         * cases.
         */
        @Override
        public void onFail(Throwable throwable, String msg) {

        }

        @Override
        public void onStop() {

        }
    }
    //进度条对话框

    private void showProResult(View content){
        // Non-cancelable, so the back key cannot close the progress dialog during the download.
        probuilder = new AlertDialog.Builder(LoginActivity.this);
        probuilder.setTitle("下载进度：");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
        probuilder.setIcon(drawable);//设置对话框标题前的图标
        probuilder.setView(content);
        probuilder.setCancelable(false);
        probuilderDlg = probuilder.create();
        probuilderDlg.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are required: a prompt that is shown but not yet answered sets only
        // hasUpdate, so resuming then does not exit.
        if(hasUpdate && isClickUpdate){
            HEPApp.getIns().exit();
        }
    }
}
