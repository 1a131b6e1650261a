/*
 * Shows the interactions of one course as list rows, each with a type icon, title, type label,
 * start time and state text, and sends clicks on a joinable row to a registered listener. The
 * adapter holds the caller's list as given, and each holder fills its row from it in init. Type
 * codes "2", "7" and "0" and state codes "0", "1" and "2" pick the icon, the labels and the
 * join-button style. Rows are disabled for the list itself, so clicks arrive only through each
 * row's layout listener. That listener first rejects finished interactions, then rejects
 * centralized or online courses in state 1, and only then calls the listener.
 */
package com.gensee.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.app.GenseeToast;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CentralizedCourse;
import com.gensee.entity.Interaction;
import com.gensee.entity.Micro;
import com.gensee.entity.OnlineCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动Adapter
 */
public class InteractionListAdapter extends AbstractAdapter {
	/**
	 * Replaced by reference in notifyData rather than copied, so it may be null; getCount treats
	 * null as empty.
	 */
	private List<Interaction> interactionList = new ArrayList<Interaction>();
	private CentralizedCourse centralizedCourse;
	/**
	 * Set only inside a click handler and never reset to null, so it keeps the last course cast
	 * from any click.
	 */
	private OnlineCourse onlineCourse;
	private Micro micro;
	private BaseCourse course;
	private OnTextViewClickListener clickListener;

	public InteractionListAdapter(Context context) {
		super(context);
	}
	/**
	 * Must be set before rows are clicked for the enrolment check to apply; with a null course
	 * none of the instanceof branches match.
	 */
	public void setBaseCourse(BaseCourse course){
		this.course = course;
	}

	public void notifyData(List<Interaction> interactionList) {
		this.interactionList = interactionList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return interactionList == null ? 0 : interactionList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this has no null check, so it relies on being asked only for positions
		// below getCount.
		return interactionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.item_interaction_listview, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		return new InteractionViewHolder(view);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false disables list-level item clicks and selection; row clicks go through
		// rl_interaction_layout instead.
		return false;
	}

	/**
	 * 视图持有者
	 */
	protected class InteractionViewHolder extends AbstractViewHolder {
		private ImageView imageView_interaction_type;
		private TextView textView_iteraction_title, textView_iteraction_type, textView_iteraction_date, textView_iteraction_state, textView_iteraction_join;
		private RelativeLayout rl_interaction_layout;

		public InteractionViewHolder(View view) {
			imageView_interaction_type = (ImageView) view.findViewById(R.id.imageView_interaction_type);
			textView_iteraction_title = (TextView) view.findViewById(R.id.textView_iteraction_title);
			textView_iteraction_type = (TextView) view.findViewById(R.id.textView_iteraction_type);
			textView_iteraction_date = (TextView) view.findViewById(R.id.textView_iteraction_date);
			textView_iteraction_state = (TextView) view.findViewById(R.id.textView_iteraction_state);
			textView_iteraction_join = (TextView) view.findViewById(R.id.textView_iteraction_join);
			
			rl_interaction_layout = (RelativeLayout) view.findViewById(R.id.rl_interaction_layout);
		}

		@Override
		public void init(int position) {
			// Final so that the click listener captures this row's interaction; a recycled row
			// gets a fresh listener on every init.
			final Interaction interaction = interactionList.get(position);

			imageView_interaction_type.setBackgroundResource(getResource(interaction.getInteractionType()));
			textView_iteraction_title.setText(interaction.getInteractionName());
			textView_iteraction_type.setText("活动类型:" + getInteractionType(interaction.getInteractionType()));
			textView_iteraction_date.setText("活动时间:" + interaction.getInteractionDateStart());
			// getInteractionState also restyles the join button and state colour, so it has to run
			// on every init, even for unchanged rows.
			textView_iteraction_state.setText(getInteractionState(interaction.getInteractionSate()));
			rl_interaction_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The finished check comes before the course checks, so a finished interaction
					// shows this toast even when the course is not enrolled.
					if (interaction.getInteractionSate().equals("2")) { // 结束
						GenseeToast.showCenter(context, "活动结束，无法参与！！", Toast.LENGTH_SHORT);
						return;
					}
					
					// The cast course is kept in an adapter field that the checks below read; a
					// Micro course goes on to the listener because no state check exists for it.
					if (course instanceof CentralizedCourse) {
						centralizedCourse = (CentralizedCourse) course;
					} else if (course instanceof OnlineCourse) {
						onlineCourse = (OnlineCourse) course;
					} else if (course instanceof Micro) {
						micro = (Micro) course;
					}
					
					// The centralized course is checked first; the online check runs only while no
					// centralized course has been stored. State 1 stops the click with a toast,
					// and any other state passes.
					if (centralizedCourse != null) {
						if (centralizedCourse.getState()==1) {
							GenseeToast.showCenter(context, "请报名后进行操作", Toast.LENGTH_SHORT);
							return;
						} 
					} else if (onlineCourse != null) {
						if (onlineCourse.getState()==1) {
							GenseeToast.showCenter(context, "请报名后进行操作", Toast.LENGTH_SHORT);
							return;
						} 
					}
					// Without a registered listener the click does nothing once the checks pass.
					if (clickListener != null) {
						clickListener.onShowDetail(interaction);
					}
				}
			});

		}

		private int getResource(String interactionType) {
			// An unmatched type keeps the launcher icon; for example "5" shows ic_launcher.
			int resId = R.drawable.ic_launcher;
			if ("2".equals(interactionType)) { // 主题
				resId = R.drawable.theme;
			} else if ("7".equals(interactionType)) { // 投票
				resId = R.drawable.vote;
			} else if ("0".equals(interactionType)) { // 问题
				resId = R.drawable.question;
			}
			return resId;
		}

		/**
		 * Returns the state label and, as a side effect, styles the join button for that state; an
		 * unmatched state returns "" with the enabled, green style.
		 */
		private String getInteractionState(String interactionState) {
			String state = "";
			// A recycled row gets the layout's join button and state colour back first.
			textView_iteraction_join.setEnabled(true);
			textView_iteraction_state.setTextColor(context.getResources().getColor(R.color.hep_green));
			textView_iteraction_join.setBackgroundResource(R.drawable.selector_btn_enroll);
			if ("0".equals(interactionState)) {
				state = context.getString(R.string.interaction_not_started);
				//选择背景的0:未开始 颜色
				setNotJoinToTextView();
			} else if ("1".equals(interactionState)) {
				state = context.getString(R.string.interaction_have_started);
			} else if ("2".equals(interactionState)) {
				state = context.getString(R.string.interaction_have_finished);
			}
			return state;
		}
		
		//选择背景的0:未开始 颜色
		@SuppressLint("NewApi")
		private void setNotJoinToTextView() {
			// State "0" disables the join button and greys the state text, overriding the defaults
			// set just before.
			textView_iteraction_join.setEnabled(false);
			textView_iteraction_state.setTextColor(context.getResources().getColor(R.color.def_text_gray));
			textView_iteraction_join.setBackground(context.getResources().getDrawable(R.drawable.textview_not_join_shape));
		}

		/**
		 * An unmatched type returns "", so the row then shows only the "活动类型:" prefix.
		 */
		private String getInteractionType(String interactionType) {
			String type = "";
			if ("2".equals(interactionType)) {
				type = context.getString(R.string.interaction_theme);
			} else if ("7".equals(interactionType)) {
				type = context.getString(R.string.interaction_netVote);
			} else if ("0".equals(interactionType)) {
				type = context.getString(R.string.interaction_survey);
			}
			return type;
		}

	}

	/**
	 * 文本点击事件
	 */
	public interface OnTextViewClickListener {
		public void onShowDetail(Interaction interaction);
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnTextViewClickListener(OnTextViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
