/*
 * Reuses AbstractCourseHolder's paging, search and message handling, and only creates a
 * CastLectureAdapter in initComp, binding it to the list view.
 */
package com.gensee.app.course;

import android.view.View;

import com.gensee.adapter.course.CastLectureAdapter;

public class CastLectureHolder extends AbstractCourseHolder {
    public CastLectureHolder(View rootView, Object arg) {
        super(rootView, arg);
    }

    @Override
    protected void initComp(Object extra) {
        super.initComp(extra);
        courseAdapter = new CastLectureAdapter(rootView.getContext());
        lv.setAdapter(courseAdapter);
    }
}
