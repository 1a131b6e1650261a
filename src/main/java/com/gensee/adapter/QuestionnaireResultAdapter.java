/*
 * Shows one result row per survey option, with the option text, its vote count, a progress bar of
 * that count against the total, and a percentage rounded to at most two decimals. The bar's
 * drawable comes from ColorUtil, keyed by the whole part of the percentage. Rows are disabled for
 * list clicks, and the data list is copied into the adapter's own list on each update.
 */
package com.gensee.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.Survey;
import com.gensee.utils.ColorUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 问卷调查结果Adapter
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class QuestionnaireResultAdapter extends AbstractAdapter {
	private List<Survey> surveyList = new ArrayList<Survey>();
	/**
	 * Created only in notifyData, so holders' init depends on notifyData having run at least once.
	 */
	private ColorUtil colorUtil;

	public QuestionnaireResultAdapter(Context context) {
		super(context);
	}

	public void notifyData(List<Survey> surveyList) {
		this.colorUtil = new ColorUtil();
		this.surveyList.clear();
		// Copies the items, so later changes to the caller's list stay hidden until the next
		// notifyData.
		this.surveyList.addAll(surveyList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return surveyList.size();
	}

	@Override
	public Object getItem(int position) {
		return surveyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.item_questionnaire_result_listview, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View view) {
		return new QuestionnaireResultHolder(view);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	protected class QuestionnaireResultHolder extends AbstractViewHolder {
		private TextView textView_questionnaire_itemName, textView_questionnaire_count, textView_questionnaire_percentage;
		private ProgressBar progressBar;

		public QuestionnaireResultHolder(View view) {
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			textView_questionnaire_itemName = (TextView) view.findViewById(R.id.textView_questionnaire_itemName);
			textView_questionnaire_count = (TextView) view.findViewById(R.id.textView_questionnaire_count);
			textView_questionnaire_percentage = (TextView) view.findViewById(R.id.textView_questionnaire_percentage);
		}

		@Override
		public void init(int position) {
			Survey survey = surveyList.get(position);
			int selectedCount = survey.getSurverCount();// 被选中数量
			int allCount = survey.getAllCount(); // 数量
			// A total of zero gives a bar with maximum 0; the percentage then falls back to "0".
			progressBar.setMax(allCount); // 设置进度条最大值
			progressBar.setProgress(selectedCount); // 设置当前进度条进度

			textView_questionnaire_itemName.setText(survey.getSurveyContent());
			textView_questionnaire_count.setText("" + selectedCount);
			// 获取百分比
			String percentage = getPercentage(selectedCount, allCount);
			// Only the whole part of the percentage is used to pick the color, e.g. 2 of 3 gives
			// "66.67", so 66 is passed. This relies on the formatter using '.' as the decimal mark
			// (getPercentage fixes the locale) and not grouping digits.
			Drawable drawable = context.getResources().getDrawable(colorUtil.generateBeautifulColor(Integer.parseInt(percentage.split("\\.")[0])));
			progressBar.setProgressDrawable(drawable);
			textView_questionnaire_percentage.setText(percentage + "%");
		}

		// 进行百分比
		private String getPercentage(int selectedCount, int allCount) {
			String result = "0";
			// Zero votes or a zero total returns "0" without dividing, which also avoids a
			// division by zero; "0" has no decimal mark and parses to 0.
			if (selectedCount != 0 && allCount != 0) {
				// 创建一个数值格式化对象
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
				// 设置精确到小数点后2位
				numberFormat.setMaximumFractionDigits(2);
				// Example: 1 of 8 gives 12.5 and the text "12.5"; 1 of 2 gives "50", because
				// trailing zeros are dropped.
				result = numberFormat.format((float) selectedCount / allCount * 100);
			}
			return result;
		}
	}
}
