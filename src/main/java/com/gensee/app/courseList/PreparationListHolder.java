/*
 * Preparation-course tab that only supplies a SelfCentralizeCourseAdapter and keeps the inherited
 * preparation-list request and reply handling.
 */
package com.gensee.app.courseList;

import android.view.View;

import com.gensee.adapter.courselist.SelfCentralizeCourseAdapter;

/**
 * 预习list
 */

public class PreparationListHolder extends AbstractCourseHolder {
    public PreparationListHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        courseAdapter = new SelfCentralizeCourseAdapter(getContext());
        lv.setAdapter(courseAdapter);
    }

}
