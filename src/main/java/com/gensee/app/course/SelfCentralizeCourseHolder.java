/*
 * Reuses AbstractCourseHolder's paging, search and message handling unchanged, and only creates a
 * SelfCentralizeCourseAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.SelfCentralizeCourseAdapter;

public class SelfCentralizeCourseHolder extends AbstractCourseHolder {

    public SelfCentralizeCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }


    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter = new SelfCentralizeCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
