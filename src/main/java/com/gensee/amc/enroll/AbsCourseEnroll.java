/*
 * Starts enrolling a course once a user is known. If ConfigAccount has no user info, a dialog
 * offers to register or to return to login, and nothing else happens. Otherwise it copies a
 * non-null menuCode onto the course and hands the user and course to prepareCourseEnroll. That
 * hook is empty here, so subclasses supply the actual flow.
 */
package com.gensee.amc.enroll;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zaltarex.hep.R;
import com.gensee.amc.RegisterActivity;
import com.gensee.app.HEPApp;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.UserInfo;
import com.gensee.view.CustomDialog;

public class AbsCourseEnroll{
    protected Context context;
    /**
     * The context is used to build dialogs and start activities, so it must be able to do both.
     */
    protected AbsCourseEnroll(Context context) {
        this.context = context;
    }

    public void courseEnroll(BaseCourse course,String menuCode){
        UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
        if (userInfo == null){
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage(R.string.course_enroll_login);
            builder.setPositiveButton(R.string.register_tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, RegisterActivity.class);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.login_tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which){
                    dialog.dismiss();
                    HEPApp.getIns().backToLogin();
                }
            });
            builder.create().show();
        }else{
            // A null menuCode leaves whatever menu code the course already holds.
            if(menuCode!=null){
                course.setMenuCode(menuCode);
            }
            prepareCourseEnroll(userInfo,course);
        }
    }

    /**
     * 准备注册操作
     * @param userInfo
     */
    protected void prepareCourseEnroll(UserInfo userInfo,BaseCourse course){

    }
}
