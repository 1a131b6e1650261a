/*
 * Reuses AbstractCourseHolder's paging, search and message handling unchanged, and only creates a
 * BrowseOnLineCourseAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.BrowseOnLineCourseAdapter;

public class BrowseOnLineCourseHolder extends AbstractCourseHolder {

    public BrowseOnLineCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter=new BrowseOnLineCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
