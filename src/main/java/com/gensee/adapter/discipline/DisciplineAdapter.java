/*
 * Lists Discipline entries, one row per entry showing its name. It plugs into AbstractAdapter by
 * supplying the row layout through createView and a holder through createViewHolder, and the
 * holder fills a row from its position in init. notifyData replaces the whole list and refreshes.
 */
package com.gensee.adapter.discipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.entity.Discipline;

import java.util.ArrayList;
import java.util.List;

public class DisciplineAdapter extends AbstractAdapter {

	/**
	 * The adapter owns this list. notifyData only clears and refills it, and never reassigns it.
	 */
	private List<Discipline> disciplineList = new ArrayList<Discipline>();

	public DisciplineAdapter(Context context) {
		super(context); 
	}

	public void notifyData(List<Discipline> disciplineList) {
		this.disciplineList.clear();
		this.disciplineList.addAll(disciplineList);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return disciplineList.size();
	}

	@Override
	public Object getItem(int position) {
		// Uses List.get, so a position outside the list throws IndexOutOfBoundsException.
		return disciplineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(
				R.layout.discipline_item_layout, null);
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new DisciplineViewHolder(convertView);
	}

	protected class DisciplineViewHolder extends AbstractViewHolder {
		private TextView tvName;
		private TextView tvCount;
		private LinearLayout lyItem;

		public DisciplineViewHolder(View convertView) {
			// All view lookups happen here, because the base holder constructor takes no view.
			super();

			tvName = (TextView) convertView.findViewById(R.id.tv_discipline);
			tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			lyItem = (LinearLayout) convertView.findViewById(R.id.ly_discipline);
		}

		@Override
		public void init(int position) {
			// Reads the entry by position at bind time, so the row matches the list as of the last
			// refresh.
			final Discipline discipline = disciplineList.get(position);
			tvName.setText(discipline.getDisciplineName());
			// The count text is the fixed string "(00)" for every row.
			tvCount.setText("(00)");
			lyItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}

}
