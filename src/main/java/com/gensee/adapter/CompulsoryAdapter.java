/*
 * Shows a numbered list of Compulsory items, each with a study-state label and color, a play
 * button and a selection toggle, and collects the ticked items so they can be passed to a download
 * callback. The OnCompulsoryer callback supplies outside behaviour: it decides whether rows show
 * only titles, receives play clicks, and receives each selected item from download. The selection
 * list and the bSelectAll flag are shared by the row click handlers and selectAll, and both paths
 * update them.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.Compulsory;
import com.gensee.entity.CourseStatus;

import java.util.ArrayList;
import java.util.List;

public class CompulsoryAdapter extends AbstractAdapter {
    private OnCompulsoryer onCompulsoryer;
    /**
     * Starts empty so getCount returns 0 before the first notifyData; after that it is the
     * caller's list itself, not a copy.
     */
    private List<Compulsory> compulsoryList = new ArrayList<Compulsory>();
    /**
     * Items the user has ticked; membership is tested with List.contains, so matching follows
     * Compulsory's equals.
     */
    private List<Compulsory> selectList;

    /**
     * True once every shown item is selected, either through selectAll or by ticking rows one by
     * one; selectAll reads it to decide whether to fill or clear the selection.
     */
    private boolean bSelectAll = false;

    public CompulsoryAdapter(Context context, OnCompulsoryer onCompulsoryer) {
        super(context);
        this.onCompulsoryer = onCompulsoryer;
        this.selectList = new ArrayList<Compulsory>();
    }

    /**
     * Replaces the backing list by reference and redraws; the current selection is left as it is.
     */
    public void notifyData(List<Compulsory> data) {
        this.compulsoryList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return compulsoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return compulsoryList.get(position);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.compulsory_item_layout, null);
    }

    @Override
    protected AbstractAdapter.AbstractViewHolder createViewHolder(View convertView) {
        return new CompulsoryViewHolder(convertView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows themselves are not clickable; all interaction goes through the listeners on the play
     * and select icons.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public interface OnCompulsoryer {

         void onPlay(Compulsory compulsory, View view);

         boolean isOnlyTitle();

         void startDownLoad(Compulsory compulsory);
    }

    protected class CompulsoryViewHolder extends AbstractViewHolder {
        private TextView index;
        private TextView name;
        private TextView progress;
        private TextView txtState;

        private ImageView play;
        private ImageView ivSelect;

        public CompulsoryViewHolder(View convertView) {
            index = (TextView) convertView.findViewById(R.id.compulsory_index_tv);
            txtState = (TextView) convertView.findViewById(R.id.compulsory_progress_pr);//这里id是错了，将错就错
            name = (TextView) convertView.findViewById(R.id.compulsory_name_tv);
            progress = (TextView) convertView.findViewById(R.id.compulsory_progress_tv);
            play = (ImageView) convertView.findViewById(R.id.compulsory_play_iv);
            ivSelect = (ImageView) convertView.findViewById(R.id.compulsory_select_iv);
        }

        @Override
        public void init(int position) {
            final Compulsory compulsory = compulsoryList.get(position);
            // Position is zero-based, so the first row shows 1.
            index.setText((position + 1) + "");
            name.setText(compulsory.getTitle());
            // With no callback set, rows show the full state, play and select controls.
            if (onCompulsoryer != null && onCompulsoryer.isOnlyTitle()) {
                progress.setVisibility(View.GONE);
                txtState.setVisibility(View.GONE);

                play.setVisibility(View.GONE);
                ivSelect.setVisibility(View.GONE);
            } else {
                // CourseStatus maps the same study state to both the label string and the
                // background color resource.
                final int studyState = compulsory.getStudyState();
                progress.setText(context.getString(CourseStatus.getStudyStateStringId(studyState)));
                txtState.setBackgroundColor(context.getResources().getColor(CourseStatus.getStudyStateColorId(studyState)));

                progress.setVisibility(View.VISIBLE);
                txtState.setVisibility(View.VISIBLE);

                play.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind because the row view is recycled; each closure
            // captures the item for this position.
            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onCompulsoryer != null) {
                        onCompulsoryer.onPlay(compulsory, v);
                    }
                }
            });

            // The tick is recomputed from selectList on each bind so a recycled icon does not keep
            // the previous item's state.
            if (selectList.contains(compulsory)) {
                ivSelect.setSelected(true);
            } else {
                ivSelect.setSelected(false);
            }

            ivSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the icon first and then mirrors the new state into selectList, so
                    // the list follows what the user sees.
                    ivSelect.setSelected(!ivSelect.isSelected());
                    if (ivSelect.isSelected()) {
                        selectList.add(compulsory);
                    } else {
                        selectList.remove(compulsory);
                    }

                    // Recomputed after each toggle: with three items, ticking the third after the
                    // first two makes it true, and unticking any of them makes it false again.
                    bSelectAll = isAllSelected();
                }
            });
        }
    }

    /**
     * Returns false at the first item missing from selectList; for an empty compulsoryList it
     * returns true.
     */
    protected boolean isAllSelected() {
        for (Compulsory compulsory : compulsoryList) {
            if (!selectList.contains(compulsory)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Passes each selected item to startDownLoad in selection order and returns true; returns
     * false without any call when nothing is selected. With no callback a non-empty selection
     * still returns true.
     */
    public boolean download() {

        if (selectList.size() > 0) {
            for (Compulsory compulsory : selectList) {
                if (onCompulsoryer != null)
                    onCompulsoryer.startDownLoad(compulsory);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toggles between selecting every item and clearing the selection based on bSelectAll, so
     * after the user has ticked all rows by hand the next call clears them. notifyDataSetChanged
     * makes every visible row re-read its tick from selectList.
     */
    public void selectAll() {
        if (!bSelectAll) {
            selectList.clear();
            selectList.addAll(compulsoryList);
        } else {
            this.selectList.clear();
        }

        bSelectAll = !bSelectAll;
        notifyDataSetChanged();

    }
}
