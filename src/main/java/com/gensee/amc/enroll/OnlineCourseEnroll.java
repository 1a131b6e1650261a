/*
 * Picks an enrollment path from the course state. State 6 opens CourseEnrollActivateActivity at
 * once, with no server call. State 1 first runs the preCourseEnroll check and then opens
 * CourseEnrollInfoActivity. Any other state does nothing. In each case the course is first stored
 * on the ConfigApp singleton, and the request sent to the next page is a ReqOnlineCourseEnroll.
 */
package com.gensee.amc.enroll;

import android.content.Context;
import android.content.Intent;

import com.zaltarex.hep.R;
import com.gensee.amc.CourseEnrollActivateActivity;
import com.gensee.amc.CourseEnrollInfoActivity;
import com.gensee.app.BaseActivity;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Course;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqOnlineCourseEnroll;
import com.gensee.service.req.ReqPreCourseEnroll;

public class OnlineCourseEnroll extends AbsCourseEnroll {
    public OnlineCourseEnroll(Context context) {
        super(context);
    }

    @Override
    protected void prepareCourseEnroll(UserInfo userInfo,BaseCourse baseCourse) {
        // Callers must pass a Course, since the base type is cast down.
        final Course course = (Course) baseCourse;
        ConfigApp.getIns().setCourse(course);
        if(course.getState()==6){
            activeCourse(userInfo,course);//激活课程操作
        }else if(course.getState()==1){
            ReqPreCourseEnroll reqPreCourseEnroll = new ReqPreCourseEnroll();
            reqPreCourseEnroll.setCourseId(course.getCourseID());
            reqPreCourseEnroll.setUserId(""+userInfo.getUserId());
            reqPreCourseEnroll.setUserToken(userInfo.getUserToken());
            ((BaseActivity) context).showProgressDialog(R.string.wait_latter);
            final ReqOnlineCourseEnroll reqCourseEnroll = new ReqOnlineCourseEnroll(userInfo,course.getCourseID());
            HEPMSProxy.preCourseEnroll(reqPreCourseEnroll, new IHEPMSProxy.OnResp() {
                @Override
                public void onResp(RespBase respBase) {
                    ((BaseActivity) context).dismissProgressDialog();
                    if(MessageHandler.handErrMessage(context,respBase)){
                        ((BaseActivity) context).dismissProgressDialog();
                        return;
                    }
                    stepToEnrollPage(reqCourseEnroll);
                }
            });
        }
    }

    /**
     * The start is posted through runOnUiThread, so context must be a BaseActivity.
     */
    private void stepToEnrollPage(final ReqOnlineCourseEnroll reqOnlineCourseEnroll){
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, CourseEnrollInfoActivity.class);
                intent.putExtra("enroll",reqOnlineCourseEnroll);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The request is keyed by course.getId(), and the activity is started directly on the caller's
     * thread with no server round trip.
     */
    public void activeCourse(UserInfo userInfo,BaseCourse course) {
        ReqOnlineCourseEnroll reqCourseEnroll = new ReqOnlineCourseEnroll(userInfo,course.getId());
        Intent intent = new Intent(context, CourseEnrollActivateActivity.class);
        intent.putExtra("enroll",reqCourseEnroll);
        context.startActivity(intent);
    }
}
