/*
 * Course rows for centralized courses, showing a date range or an hour count and an enroll or
 * add-to-cart button. The menu code picks the mode. For "CB0005" the button adds the course to the
 * shopping cart and the center line shows hours. For any other code the button shows the course
 * status and starts enrollment through CentrailizeCourseEnroll. Search rows hide the button and
 * show only the dates.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.amc.MainActivity;
import com.gensee.amc.enroll.CentrailizeCourseEnroll;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Course;
import com.gensee.entity.CourseStatus;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqAddShoppingCart;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

public class BrowseCentralizeCourseAdapter extends AbstractCourseAdapter {
    public static final String TAG = null;

    public BrowseCentralizeCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new CentralizeCourseViewHolder(convertView);
    }

    protected class CentralizeCourseViewHolder extends AbstractViewHolder {

        /**
         * Built on the first cart request and reused by later ones from this holder; its flag
         * stays "3" and only the course and user fields are replaced.
         */
        private ReqAddShoppingCart reqAddShoppingCart;

        protected CentralizeCourseViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void initValue(Course course) {
            // Only state 1 leaves the button enabled; the label set here is replaced below by the
            // cart text or the status text.
            ivRight.setBackgroundResource(R.drawable.selector_btn_enroll);
            ivRight.setText(R.string.enroll);
            // 课程状态
            if (course.getState() != 1) {
                ivRight.setEnabled(false);
            } else {
                ivRight.setEnabled(true);
            }
            if (menuCode.equals("CB0005")) {
                ivRight.setText(R.string.join_cart);
            } else {
                ivRight.setText(CourseStatus.getStatusStringId(course.getState()));
            }
            // Keeps only the first ten characters of each time string, giving "course_exday:" +
            // start + "to" text + end.
            String value = context.getString(R.string.course_exday) + ":"
                    + HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to)
                    + HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
            // For "CB0005" the hour count takes the place of the date range built above.
            if (menuCode.equals("CB0005")) {
                tvCenter.setText("学时:" + ((CentralizedCourse) course).getDuration());
            } else {
                tvCenter.setText(value);
            }
        }

        @Override
        protected void rightClick(Course course) {
            // Uses the same menu-code test as initValue, so the action matches the label shown on
            // the button.
            if (menuCode.equals("CB0005")) {
                joinCart(course);
            } else {
                // 报名
                CentrailizeCourseEnroll enroll = new CentrailizeCourseEnroll(context);
                enroll.courseEnroll(course, menuCode);
            }
        }

        /**
         * The course ID must parse as an int, or parseInt throws before any request is sent, and
         * context must be a MainActivity for the progress dialog. The dialog is closed in the
         * response callback, and the server's description is shown whatever the outcome.
         */
        private void joinCart(Course course) {
            if (null == reqAddShoppingCart) {
                reqAddShoppingCart = new ReqAddShoppingCart();
                reqAddShoppingCart.setFlag("3");
            }
            reqAddShoppingCart.setCourseID(Integer.parseInt(course.getCourseID()));
            reqAddShoppingCart.setUserID(ConfigAccount.getIns().getUserInfo().getUserId());
            reqAddShoppingCart.setUserToKen(ConfigAccount.getIns().getUserInfo().getUserToken());
            ((MainActivity) context).showProgressDialog("加入中...");
            HEPMSProxy.AddShoppingCart(reqAddShoppingCart, new IHEPMSProxy.OnResp() {
                @Override
                public void onResp(RespBase base) {
                    ((MainActivity) context).dismissProgressDialog();
                    MessageHandler.showMsg(context, base.getDesc());
                }
            });
        }

        @Override
        protected void onItemClick(Course course) {
            GenseeLog.d(TAG, "onItemClick course = " + course.hashCode());
            showDetail(course);
        }

        @Override
        protected void initValue(Course course, boolean isSearch) {
            // Search rows have no button and always show the date range, whatever the menu code.
            ivRight.setVisibility(View.GONE);
            String value = context.getString(R.string.course_exday) + ":"
                    + HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to)
                    + HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
            tvCenter.setText(value);
        }

    }
}
