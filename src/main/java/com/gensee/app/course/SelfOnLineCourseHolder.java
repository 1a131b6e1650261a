/*
 * Reuses AbstractCourseHolder's paging, search and message handling, and only creates a
 * SelfOnLineCourseAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.SelfOnLineCourseAdapter;

public class SelfOnLineCourseHolder extends AbstractCourseHolder {
    public SelfOnLineCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }


    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter = new SelfOnLineCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
