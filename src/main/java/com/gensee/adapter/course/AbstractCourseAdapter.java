/*
 * Base list adapter for course rows; subclasses decide the right-hand button and the extra text.
 * setCourseList copies the courses, remembers the menu code and an optional empty message, and
 * refreshes. With no courses but a message, the list shows one centered text row instead. Each
 * course row is bound by a holder made through createViewHolder: its init sets the title, picture
 * and hours, calls the subclass's initValue, and wires onItemClick and rightClick. playCourse and
 * showDetail hand a course to ConfigApp, stamp it with the menu code and start the next screen.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.amc.CourseDetailActivity;
import com.gensee.amc.PlayActivity;
import com.gensee.app.HEPApp;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Course;
import com.gensee.entity.OnlineCourse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCourseAdapter extends BaseAdapter {
    /**
     * Set by setCourseList; subclasses compare it against fixed menu codes, so it must be set
     * before rows are bound.
     */
    protected String menuCode;
    protected Context context;
    protected List<Course> courseList;
    /**
     * Message for an empty list; when it is null, an empty list has zero rows.
     */
    private String noDataMsg;
    /**
     * The three-argument setCourseList leaves this unchanged, so a search flag set earlier stays
     * in force.
     */
    protected boolean isSearch = false;

    public AbstractCourseAdapter(Context context) {
        this.context = context;
        courseList = new ArrayList<Course>();
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    public void setCourseList(List<Course> list, String menuCode, String noDataMsg) {
        this.menuCode = menuCode;
        courseList.clear();
        courseList.addAll(list);
        this.noDataMsg = noDataMsg;
        notifyDataSetChanged();
    }

    public void setCourseList(List<Course> list, String menuCode, String noDataMsg, boolean isSearch) {
        this.menuCode = menuCode;
        courseList.clear();
        courseList.addAll(list);
        this.noDataMsg = noDataMsg;
        this.isSearch = isSearch;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 0 courses with a message gives 1 row, 0 courses with null gives 0 rows, and 5
        // courses give 5 rows whatever the message.
        int count = courseList.size();
        if (count != 0) {
            return count;
        } else {
            return noDataMsg == null ? 0 : 1;
        }
    }

    @Override
    public Object getItem(int position) {
        int count = courseList.size();
        // With no courses, the single row's item is the message string, which getView uses to tell
        // the empty row apart.
        if (count == 0) {
            return noDataMsg;
        } else if (count > position) {
            return courseList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        // The empty row gets a new TextView on every call and is never taken from convertView.
        if (obj instanceof String) {
            TextView tv = new TextView(context);
            tv.setText((String) obj);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            return tv;
        } else {
            AbstractViewHolder viewHolder = null;
            // A recycled view may be the empty-message TextView, which carries no holder tag, so a
            // fresh course layout is inflated instead.
            if(convertView == null || convertView instanceof TextView){
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_course_layout, null);
                viewHolder = createViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
                // Reached for both new and recycled views; for a new view the tag is the holder
                // just stored.
                viewHolder = (AbstractViewHolder) convertView.getTag();

            viewHolder.init((Course) getItem(position));

            return convertView;
        }
    }

    protected void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Looks up the shared views of item_course_layout once per row view and binds a Course to
     * them; subclasses supply the button behavior.
     */
    protected abstract class AbstractViewHolder {
        protected TextView tvTop;
        protected TextView tvCenter;
        protected TextView tvBottom;
        protected ImageView ivPic;

        protected TextView ivRight;
        protected LinearLayout lyCourse;
        protected ImageView ivPlaying;

        protected AbstractViewHolder(View root) {
            tvTop = (TextView) root.findViewById(R.id.course_item_top_tv);
            tvCenter = (TextView) root.findViewById(R.id.course_item_center_tv);
            tvBottom = (TextView) root.findViewById(R.id.course_item_bottom_tv);
            ivPic = (ImageView) root.findViewById(R.id.course_img);
            ivRight = (TextView) root.findViewById(R.id.course_item_right_iv);
            lyCourse = (LinearLayout) root.findViewById(R.id.course_item_ly);
            ivPlaying = (ImageView) root.findViewById(R.id.course_item_playing_iv);
        }

        /**
         * Listeners are set again on every bind so they capture the course now shown, not one from
         * an earlier use of the recycled view.
         */
        protected void init(final Course course) {
            lyCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(course);
                }
            });
            ImageLoader.getInstance().displayImage(course.getImgUrl(), ivPic,
                    getDisplayOptions(6, R.drawable.dfimag));
            tvTop.setText(course.getTitle());
            // A course whose author is exactly "" gets a blank hour line. Any other author, null
            // included, is treated as an OnlineCourse, so such courses must be OnlineCourse
            // instances for the cast to hold.
            if ("".equals(course.getAuthor())) {
                tvBottom.setText("");
            } else {
                tvBottom.setText("学时:" + ((OnlineCourse)course).getDuration());
            }
            // In search mode the two-argument initValue runs, and no click listener is set on the
            // right button here.
            if (isSearch) {
                initValue(course, isSearch);
            } else {
                initValue(course);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rightClick(course);
                    }
                });
            }
        }

        protected DisplayImageOptions getDisplayOptions(int roundPixels,
                                                        int defaultImage) {
            return ((HEPApp) context.getApplicationContext()).getCornerOptions(
                    roundPixels, defaultImage);
        }

        protected abstract void onItemClick(Course course);

        protected abstract void initValue(Course course);

        protected abstract void rightClick(Course course);

        protected abstract void initValue(Course course, boolean isSearch);
    }

    protected abstract AbstractViewHolder createViewHolder(View convertView);

    /**
     * Ignores null. The course goes both to ConfigApp and into the intent extra "course", tagged
     * with the current menu code.
     */
    protected void playCourse(Course course) {
        if (null != course) {
            ConfigApp.getIns().setCourse(course);
            course.setMenuCode(menuCode);
            Intent intent = new Intent(context, PlayActivity.class);
            intent.putExtra("course", course);
            startActivity(intent);
        }
    }

    /**
     * Unlike playCourse, the course is passed on only through ConfigApp, not as an intent extra.
     */
    protected void showDetail(Course course) {
        if (null != course) {
            ConfigApp.getIns().setCourse(course);
            course.setMenuCode(menuCode);
            startActivity(new Intent(context, CourseDetailActivity.class));
        }
    }

}
