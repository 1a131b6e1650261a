/*
 * Lists survey items as rows of text and a check box, keeping the check state of each position in
 * a map owned by the adapter. The constructor marks every position false. Callers change states
 * through the map from getIsSelected and then refresh; getView copies each state into the row's
 * box.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.app.QuestionnaireViewHolder;
import com.gensee.entity.Survey;

import java.util.HashMap;
import java.util.List;

/**
 * 问卷选项列表适配器: one row per survey item with its check state.
 */
public class QuestionnaireAdapter extends BaseAdapter {
	private List<Survey> list;
	private Context context;
	// 每行的选中状态
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public QuestionnaireAdapter(List<Survey> list, Context context) {
		this.list = list;
		this.context = context;
		for (int i = 0; i < getCount(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Returns the live map, not a copy, so writes to it show on the next getView.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionnaireViewHolder holder;
		if (convertView == null) {
			convertView = createRow(holder = new QuestionnaireViewHolder());
			convertView.setTag(holder);
		} else {
			holder = (QuestionnaireViewHolder) convertView.getTag();
		}
		holder.textView_questionnaire_itemInfo.setText(list.get(position)
				.getSurveyContent());
		// Boolean.TRUE.equals treats a position missing from the map, such as one added after
		// construction, as unchecked.
		holder.checkbox_questionnaire_state.setChecked(Boolean.TRUE
				.equals(isSelected.get(position)));
		return convertView;
	}

	// 行视图: 文本 + 选择框 (the row itself takes the click)
	private View createRow(QuestionnaireViewHolder holder) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		holder.textView_questionnaire_itemInfo = new TextView(context);
		row.addView(holder.textView_questionnaire_itemInfo,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		holder.checkbox_questionnaire_state = new CheckBox(context);
		// Not focusable or clickable, so a touch goes to the list row and its item click handler
		// instead of toggling the box directly.
		holder.checkbox_questionnaire_state.setFocusable(false);
		holder.checkbox_questionnaire_state.setClickable(false);
		row.addView(holder.checkbox_questionnaire_state);
		return row;
	}
}
