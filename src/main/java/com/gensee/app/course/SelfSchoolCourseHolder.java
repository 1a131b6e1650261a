/*
 * Reuses AbstractCourseHolder's paging, search and message handling, and only creates a
 * SelfSchoolCourseAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.SelfSchoolCourseAdapter;

public class SelfSchoolCourseHolder extends AbstractCourseHolder {
    public SelfSchoolCourseHolder(View rootView, Object arg) {
        super(rootView, arg);
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter = new SelfSchoolCourseAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
