/*
 * Shows a course's interactions in a list that never fetches or pages on its own. The whole list
 * is handed in through notifyData. Tapping an item puts it in ConfigApp and opens
 * InteractionDeatilActivity, passing a detail request built from the course and the course state.
 */
package com.gensee.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.InteractionListAdapter;
import com.gensee.amc.InteractionDeatilActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.Course;
import com.gensee.entity.Interaction;
import com.gensee.service.req.ReqQueryActivityDetail;

import java.util.List;

public class InteractionListHolder extends AbstractLvHolder implements InteractionListAdapter.OnTextViewClickListener {
    private InteractionListAdapter inteListAdapter;

    /**
     * Built on the first tap and reused for later taps. The course it is built from stays fixed
     * for this holder's lifetime.
     */
    private ReqQueryActivityDetail req; //获取互动的请求

    private TextView data_null_hint;

    private BaseCourse course;
    
    public InteractionListHolder(View convertView, Object holderArg,BaseCourse course) {
	super(convertView, holderArg);
	this.course = course;
	this.inteListAdapter = new InteractionListAdapter(getContext());
	this.inteListAdapter.setBaseCourse(course);
	this.inteListAdapter.setOnTextViewClickListener(this);
	this.lv.setAdapter(inteListAdapter);
    }

    @Override
    protected void initComp(Object holderArg) {
	super.initComp(holderArg);
	this.data_null_hint = (TextView) rootView.findViewById(R.id.data_null_hint);
	// Both pull refresh and load more are off; the whole list comes in through notifyData.
	this.lv.setPullRefreshEnable(false);
	this.lv.setPullLoadEnable(false);
	this.lv.setXListViewListener(null);
    }

    @Override
    protected void initData(Object holderArg) {

    }

    @Override
    protected void getRemoteData() {

    }

    @Override
    protected void getRemoteData(String searchKey) {

    }

    public void notifyData(List<Interaction> list) {
	// A null list throws here. An empty list clears the old items and shows the hint; a
	// non-empty list hides it.
	if (list.size() == 0) {
	    inteListAdapter.notifyData(list);
	    data_null_hint.setVisibility(View.VISIBLE);
	    data_null_hint.setText("暂无活动");
	} else {
	    data_null_hint.setVisibility(View.GONE);
	    inteListAdapter.notifyData(list);
	}
    }

    @Override
    public void onShowDetail(Interaction interaction) {
	if (req == null) {
	    req = new ReqQueryActivityDetail(ConfigAccount.getIns().getUserInfo());
	    req.setCourseId(course.getId());
	    req.setMenuCode(course.getMenuCode());
	    // The timeout is set once, when the request is first built.
	    req.setTimeOut(10000);
	}
	
	// The tapped interaction travels through ConfigApp. Only the request and the course state go
	// in the intent.
	ConfigApp.getIns().setInteraction(interaction);

	System.out.println(interaction);

	Intent intent = new Intent(getContext(),InteractionDeatilActivity.class);
	intent.putExtra("ReqQuery", req);

	// Throws ClassCastException if the course given to the constructor is a BaseCourse but not a
	// Course.
	intent.putExtra("CourseState",((Course)course).getState());
	startActivity(intent);
    }
}
