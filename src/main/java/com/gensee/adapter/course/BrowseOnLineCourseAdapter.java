/*
 * Course rows for online courses whose right button adds the course to the shopping cart.
 * initValue hides the content line and labels the button for the cart. rightClick sends the cart
 * request, and a row tap opens the detail screen. The search binding works out whether enrollment
 * is open, but its last call hides the button anyway, so search rows are view-only.
 */
package com.gensee.adapter.course;

import android.content.Context;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.amc.MainActivity;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.Course;
import com.gensee.entity.OnlineCourse;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqAddShoppingCart;
import com.gensee.utils.HepDateUtil;

import java.util.Calendar;

public class BrowseOnLineCourseAdapter extends AbstractCourseAdapter {

    public BrowseOnLineCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View convertView) {
        return new OnLineCourseViewHolder(convertView);
    }

    protected class OnLineCourseViewHolder extends AbstractViewHolder {

        /**
         * Created on first use and reused for every later cart request from this holder.
         */
        private ReqAddShoppingCart reqAddShoppingCart;

        protected OnLineCourseViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void initValue(Course course) {
            tvCenter.setVisibility(View.GONE);
            tvCenter.setText(course.getContent());

            ivRight.setBackgroundResource(R.drawable.selector_btn_enroll);
            ivRight.setText(R.string.join_cart);

            OnlineCourse onlineCourse = (OnlineCourse) course;
        }

        @Override
        protected void rightClick(Course course) {
            joinCart(course);
        }

        /**
         * Unlike the centralized adapter, the flag is taken from the course on each call. The
         * course must be an OnlineCourse with a numeric ID. The progress dialog needs a
         * MainActivity context and is closed when the response arrives, after which its
         * description is shown.
         */
        private void joinCart(Course course) {
            OnlineCourse onlineCourse = (OnlineCourse) course;

            if (null == reqAddShoppingCart) {
                reqAddShoppingCart = new ReqAddShoppingCart();
            }
            reqAddShoppingCart.setFlag(onlineCourse.getFlag());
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
            showDetail(course);
        }

        @Override
        protected void initValue(Course course, boolean isSearch) {
            tvCenter.setVisibility(View.GONE);
            tvCenter.setText(course.getContent());

            ivRight.setBackgroundResource(R.drawable.selector_btn_enroll);
            ivRight.setText(R.string.enroll);

            OnlineCourse onlineCourse = (OnlineCourse) course;
            // Free courses hide the button. Otherwise it shows only while now lies in the enroll
            // window, both ends inclusive: state 6 gets the jhuo label, state 1 the enroll label,
            // and any other state hides it. Example: with a window of 1000 to 2000 ms, now at 2000
            // with state 1 shows enroll, while now at 2001 hides the button.
            if (onlineCourse.isFree()) {
                ivRight.setVisibility(View.GONE);
            } else {
                long currTime = Calendar.getInstance().getTimeInMillis();
                long startTime = HepDateUtil.yymmddhhmmssToLong(onlineCourse.getENROLLStartTime());
                long endTime = HepDateUtil.yymmddhhmmssToLong(onlineCourse.getENROLLEndTime());
                if (currTime >= startTime && currTime <= endTime) {
                    ivRight.setVisibility(View.VISIBLE);
                    if (course.getState() == 6) {
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setText(R.string.jhuo);
                    } else if (course.getState() != 1) {
                        ivRight.setVisibility(View.GONE);
                    } else {
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setText(R.string.enroll);
                    }
                } else {
                    ivRight.setVisibility(View.GONE);
                }
            }

            // 仅查看
            ivRight.setVisibility(View.GONE);
        }

    }
}
