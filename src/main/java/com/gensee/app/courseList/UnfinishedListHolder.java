/*
 * Unfinished-course tab. It reuses the inherited paging and reply handling, but requests pages of
 * 15 through ReqUnfinishedList and HEPMSProxy.UnfinishedList.
 */
package com.gensee.app.courseList;

import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.adapter.courselist.SelfCentralizeCourseAdapter;
import com.gensee.config.ConfigAccount;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqUnfinishedList;
import com.gensee.utils.HepStringUtil;

/**
 * 未学习list
 */

public class UnfinishedListHolder extends AbstractCourseHolder {

    public UnfinishedListHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        // The adapter must be set before any reply arrives, because the inherited onMessage uses
        // it.
        courseAdapter = new SelfCentralizeCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }

    @Override
    protected void getRemoteData() {
        ReqUnfinishedList req = new ReqUnfinishedList(ConfigAccount.getIns().getUserInfo());
        req.setPageNo(currentPage);
        req.setPageSize(15);
        HEPMSProxy.UnfinishedList(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase resp) {
                // Maps the reply to the inherited action codes: 100 with the response, or 17 with
                // the server message or the default no-course text.
                if (resp.getResCode() == 0) {
                    sendMessage(100, resp);
                } else {
                    String err = resp.getMsg();
                    sendMessage(17, HepStringUtil.isEmpty(err) ? getString(R.string.err_no_course) : err);
                }
            }
        });
    }
}
