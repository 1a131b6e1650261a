/*
 * Lists centralized-training courses, offering playback of recordings or a seat-enrollment
 * request. setCourseList replaces the rows and stores the menu code that rightClick and the
 * request read later. The holder shows a play control only for courses in state 4 that have a
 * recording URL. A right tap either sends an enrollment request through HEPMSProxy, for courses
 * not yet enrolled under menu code CB0006, or opens CentralizeActivity with the URL. The server
 * replies are shown through runOnUiThread, so the context must be an Activity.
 */
package com.gensee.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.amc.CentralizeActivity;
import com.gensee.app.GenseeToast;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Course;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.qr_req.ReqLiveNetPay;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;

import java.util.List;

/**
 * 集中培训 adapter
 * 
 */
public class SelfCentralizeCourseAdapter extends AbstractCourseAdapter {
	public static final String TAG = null;

	public SelfCentralizeCourseAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Call this before any right tap, since rightClick calls menuCode.equals and a null code would
	 * throw; the rows are copied into the adapter's own list, so later edits to the caller's list
	 * show only after another call.
	 */
	public void setCourseList(List<Course> courseList, String menuCode) {
		this.menuCode = menuCode;
		this.courseList.clear();
		this.courseList.addAll(courseList);
		notifyDataSetChanged();
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new CentralizeCourseViewHolder(convertView);
	}

	protected class CentralizeCourseViewHolder extends AbstractViewHolder {
		protected CentralizeCourseViewHolder(View view) {
			super(view);
		}

		@Override
		protected void initValue(Course course) {
			int courseState = course.getState();
			// Only state 4 can show playback; a null URL and the literal text "null" both count as
			// having no recording.
			if (courseState == 4) {
				if (course.getVideoUrl() == null) {// 录像地址
					ivPlaying.setVisibility(View.INVISIBLE);
					ivRight.setVisibility(View.INVISIBLE);
				}else {
					ivPlaying.setVisibility(course.getVideoUrl().equals("null") ? View.INVISIBLE : View.VISIBLE);
					ivRight.setVisibility(course.getVideoUrl().equals("null") ? View.INVISIBLE : View.VISIBLE);
				}
				// Turns the right-hand control into a square play button of the item_btn_play_w_h
				// size with no text; the cast requires its parent to be a LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
				layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.item_btn_play_w_h);
				layoutParams.height = layoutParams.width;
				ivRight.setText("");
				ivRight.setBackgroundResource(R.drawable.selector_play_course);
				ivRight.setLayoutParams(layoutParams);
			} else {
				// GONE rather than INVISIBLE, so the hidden controls take no space in rows of
				// other states.
				ivRight.setVisibility(View.GONE);
				ivPlaying.setVisibility(View.GONE);
			}
			// Keeps only the first 10 characters of each time, as the search layout does.
			String value = context.getString(R.string.course_exday) + ":";
			value += HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to);
            value += HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
			tvCenter.setText(value);
		}

		@Override
		protected void rightClick(Course course) {
			// Enrollment is chosen only when the enrollment flag is 0 and the menu code is CB0006;
			// otherwise the tap tries playback.
			if (course.getIsEnrollMent() == 0
					&& menuCode.equals("CB0006")) {
		        // The user info is read again on each enrollment tap, so a sign-in after an
		        // earlier failed tap still lets the request be built.
		        userInfo = ConfigAccount.getIns().getUserInfo();
				liveNetPay(course);
			}else {
				// The same two no-recording cases as in initValue show a toast instead of opening
				// the player.
				if (course.getVideoUrl() == null
						|| "null".equals(course.getVideoUrl())) {
					GenseeToast.showCenter(context, R.string.castline_addr_unable, Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(context, CentralizeActivity.class);
					intent.putExtra("centralize.url", course.getVideoUrl());
					startActivity(intent);
				}
			}
		}
		
		private ReqLiveNetPay liveNetPay;
	    private UserInfo userInfo;
		  private void liveNetPay(Course course) {
		        // The request is created once per holder and then reused. If no user is logged in
		        // it stays null and the user is asked to sign in.
		        if (liveNetPay == null) {
		            if(userInfo!=null){
		                liveNetPay = new ReqLiveNetPay(userInfo);
		            }else{
		                GenseeToast.showCenter(context, R.string.course_enroll_login, Toast.LENGTH_SHORT);
		                return;
		            }
		        }
		        // The menu code and course ID are set on each call, so the reused request always
		        // targets the row that was tapped.
		        setliveNetType(course);
		        	HEPMSProxy.LiveNetPay(liveNetPay, new IHEPMSProxy.OnResp() {
						@Override
						public void onResp(RespBase resp) {
							// A result code of 0 means success; any other code shows the
							// description the server sent.
							if (resp.getResCode() == 0){
								showEnrollSuccess();
							}else {
								showEnrollErr(resp);
							}
						}
					});
		        }
		        private void showEnrollErr(RespBase resp){
		            resp.getResCode();
		                final String msg = resp.getDesc();
		                ((Activity) context).runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                    	Toast.makeText(context, msg,0).show();
		                    }
		                });
		        }
		        private void showEnrollSuccess() {
		        	 ((Activity) context).runOnUiThread(new Runnable() {
		                 @Override
		                 public void run() {
		                	    Toast.makeText(context, "抢座报名成功",0).show(); 
		                	    // Redraws the rows so they show the course data as it now stands;
		                	    // nothing here changes a course's enrollment flag.
		                	    notifyDataSetChanged();
		                 }
		             });
		        }     
		        private void setliveNetType(Course course){
		            liveNetPay.setMenuCode(menuCode);
		            liveNetPay.setLiveID(course.getCourseID());
		 	}

		@Override
		protected void onItemClick(Course course) {
			GenseeLog.d(TAG, "onItemClick course = " + course.hashCode());
			showDetail(course);
		}

		@Override
		protected void initValue(Course course, boolean isSearch) {
			// The search layout hides the right-hand control, so neither enrollment nor playback
			// can be started from it.
			ivRight.setVisibility(View.GONE);
			String value = context.getString(R.string.course_exday) + ":";
			value += HepStringUtil.subString(((CentralizedCourse) course).getStartTime(), 0, 10);
            value += context.getString(R.string.to);
            value += HepStringUtil.subString(((CentralizedCourse) course).getEndTime(), 0, 10);
			tvCenter.setText(value);
		}
	}

}
