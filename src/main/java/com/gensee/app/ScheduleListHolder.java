package com.gensee.app;

import android.view.View;

import com.gensee.adapter.ScheduleListAdapter;
import com.gensee.entity.Schedule;

import java.util.List;

/**
 * Holder for a static schedule list with pull refresh and loading disabled. Data comes only
 * through notifyData, never a remote fetch.
 */
public class ScheduleListHolder extends AbstractLvHolder {

    private ScheduleListAdapter scheListAdapter;

    public ScheduleListHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void getRemoteData(String searchText) {
    }

    @Override
    protected void getRemoteData() {
    }

    @Override
    protected void initData(Object obj){
    }


    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(null);
        scheListAdapter = new ScheduleListAdapter(getContext());
        lv.setAdapter(scheListAdapter);
    }

    /**
     * Works only after initComp has created the adapter.
     */
    public void notifyData(List<Schedule> scheduleList){
        scheListAdapter.notifyData(scheduleList);
    }

}
