package com.gensee.app;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 
 * 描述：问卷列表项holder
 *
 */
public class QuestionnaireViewHolder {
	
	/** 标题信息 */
	public TextView textView_questionnaire_itemInfo;
	/** 已完成或未完成状态选择框 */
	public CheckBox checkbox_questionnaire_state;

}
