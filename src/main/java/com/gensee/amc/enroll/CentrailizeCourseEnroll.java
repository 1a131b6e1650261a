/*
 * Enrolls a logged-in user in a centralized course through two chained server calls. preNetPay
 * must return a non-empty room list, and getCenterList must then return a non-empty center list.
 * Both lists are stored on one ReqCentralizeCourseEnroll, which is then passed to
 * CentralizeCourseEnrollActivity. A progress dialog is shown before the first call and dismissed
 * on every exit path. An empty list is reported through handErrMsg with its own code and stops the
 * flow.
 */
package com.gensee.amc.enroll;

import android.content.Context;
import android.content.Intent;

import com.zaltarex.hep.R;
import com.gensee.amc.CentralizeCourseEnrollActivity;
import com.gensee.app.BaseActivity;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Course;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqCentralizeCourseEnroll;
import com.gensee.service.req.ReqGetCenterList;
import com.gensee.service.req.ReqPreNetPay;
import com.gensee.service.resp.RespGetCenterList;
import com.gensee.service.resp.RespRoomList;

import java.util.List;

public class CentrailizeCourseEnroll extends AbsCourseEnroll{
    public CentrailizeCourseEnroll(Context context) {
        super(context);
    }

    @Override
    protected void prepareCourseEnroll(final UserInfo userInfo,BaseCourse baseCourse) {
        // The base type is cast down, so callers must pass a Course or a ClassCastException is
        // thrown.
        final Course course = (Course) baseCourse;
        // The course is kept on the ConfigApp singleton before any request is sent.
        ConfigApp.getIns().setCourse(course);
        System.out.println(course);
        ReqPreNetPay reqPreNetPay = new ReqPreNetPay();
        reqPreNetPay.setCourseId(course.getCourseID());
        reqPreNetPay.setUserId(""+userInfo.getUserId());
        reqPreNetPay.setUserToken(userInfo.getUserToken());
        ((BaseActivity) context).showProgressDialog(R.string.wait_latter);
        // Built once before the calls so both nested callbacks can fill the same request object.
        final ReqCentralizeCourseEnroll reqCourseEnroll = new ReqCentralizeCourseEnroll(userInfo,course.getCourseID());
        HEPMSProxy.preNetPay(reqPreNetPay, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase respBase) {
                if(MessageHandler.handErrMessage(context,respBase)){
                    ((BaseActivity) context).dismissProgressDialog();
                    return;
                }
                // The preNetPay response is assumed to be a RespRoomList whose data is a List.
                List roomList = (List) ((RespRoomList)respBase).getData();
                if(roomList.size()>0){
                    reqCourseEnroll.setRoomList(roomList);
                }else{
                    // An empty room list is reported with code -30000 and the center list is never
                    // requested.
                    MessageHandler.handErrMsg(context, -30000, "");
                    ((BaseActivity) context).dismissProgressDialog();
                    return;
                }
                ReqGetCenterList reqGetCenterList = new ReqGetCenterList();
                reqGetCenterList.setCourseId(course.getCourseID());
                reqGetCenterList.setUserId(""+userInfo.getUserId());
                reqGetCenterList.setUserToken(userInfo.getUserToken());
                HEPMSProxy.getCenterList(reqGetCenterList, new IHEPMSProxy.OnResp() {
                    @Override
                    public void onResp(RespBase respBase) {
                        ((BaseActivity) context).dismissProgressDialog();
                        if(MessageHandler.handErrMessage(context,respBase)){
                            ((BaseActivity) context).dismissProgressDialog();
                            return;
                        }
                        RespGetCenterList respGetCenterList = (RespGetCenterList)respBase;
                        reqCourseEnroll.setCenterList((List) respGetCenterList.getData());
                        // The center list is checked after it is stored; an empty one is reported
                        // with code -30001 and the enroll page is not opened.
                        if(reqCourseEnroll.getCenterList().size()<=0){
                            MessageHandler.handErrMsg(context, -30001, "");
                            ((BaseActivity) context).dismissProgressDialog();
                            return;
                        }
                        // getMenuCode must be non-null here. Only the two listed codes set a net
                        // type, and any other code leaves it unset.
                        if(course.getMenuCode().equals("CB0001")){
                            reqCourseEnroll.setNetType("1");
                        }else if(course.getMenuCode().equals("CB0005")){
                            reqCourseEnroll.setNetType("2");
                        }
                        stepToEnrollPage(reqCourseEnroll);
                    }
                });
            }
        });
    }
    private void stepToEnrollPage(final ReqCentralizeCourseEnroll reqCourseEnroll){
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, CentralizeCourseEnrollActivity.class);
                intent.putExtra("enroll",reqCourseEnroll);
                context.startActivity(intent);
            }
        });
    }
}
