/*
 * Reuses AbstractCourseHolder's paging, search and message handling unchanged, and only creates a
 * BrowseCentralizeCourseAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.BrowseCentralizeCourseAdapter;

public class BrowseCentralizeCourseHolder extends AbstractCourseHolder {

    public BrowseCentralizeCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter = new BrowseCentralizeCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
