/*
 * Shows a course's chapters, each with an index, a name, a study-state label and colour, a play
 * button and a selection toggle for batch download. A selection list is kept beside the chapter
 * list: row toggles and selectAll change it, notifyData resets it, and download hands each
 * selected chapter to the OnCompulsoryer callback. The callback also decides on each bind whether
 * rows show only the index and title.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.CourseStatus;
import com.gensee.entity.Viewenrolldetail;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends AbstractAdapter {


    /**
     * May be null; every use is guarded, so without a callback rows show full state, and play and
     * download reach nothing.
     */
    private OnCompulsoryer onCompulsoryer;
    private ArrayList<Viewenrolldetail> compulsoryList = new ArrayList<Viewenrolldetail>();
    /**
     * Holds the chapters chosen for download; contains and remove match through Viewenrolldetail's
     * equals.
     */
    private List<Viewenrolldetail> selectList;
    /**
     * Records whether the selection currently covers every chapter; selectAll uses it to choose
     * between selecting all and clearing.
     */
    private boolean bSelectAll = false;

    public interface OnCompulsoryer {
        public void onPlay(Viewenrolldetail compulsory, View view);

        public void startDownLoad(Viewenrolldetail compulsory);

        public boolean isOnlyTitle();
    }

    public ChapterAdapter(Context context, OnCompulsoryer onCompulsoryer) {
        super(context);
        this.onCompulsoryer = onCompulsoryer;
        selectList = new ArrayList<Viewenrolldetail>();
    }

    /**
     * Replacing the list clears the selection and the select-all state.
     */
    public void notifyData(ArrayList<Viewenrolldetail> compulsoryList) {
        this.compulsoryList = compulsoryList;
        selectList.clear();
        bSelectAll = false;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.compulsory_item_layout, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new CompulsoryViewHolder(view);
    }

    protected class CompulsoryViewHolder extends AbstractViewHolder {
        private TextView index;
        private TextView name;
        private TextView progress;
        private TextView txtState;
        private ImageView play;
        private ImageView ivSelect;

        public CompulsoryViewHolder(View v) {
            super();
            index = (TextView) v.findViewById(R.id.compulsory_index_tv);
            txtState = (TextView) v.findViewById(R.id.compulsory_progress_pr);
            name = (TextView) v.findViewById(R.id.compulsory_name_tv);
            progress = (TextView) v.findViewById(R.id.compulsory_progress_tv);
            play = (ImageView) v.findViewById(R.id.compulsory_play_iv);
            ivSelect = (ImageView) v.findViewById(R.id.compulsory_select_iv);
        }

        @Override
        public void init(int position) {
            final Viewenrolldetail compulsory = compulsoryList.get(position);
            index.setText((position + 1) + "");
            name.setText(compulsory.getName());

            // In title-only mode the progress, state colour, play and select controls are hidden,
            // and is_finished is never parsed.
            if (null != onCompulsoryer && onCompulsoryer.isOnlyTitle()) {
                progress.setVisibility(View.GONE);
                txtState.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                ivSelect.setVisibility(View.GONE);
            } else {
                // is_finished is parsed as an integer, so a non-numeric or null value throws
                // NumberFormatException here.
                int state = Integer.parseInt(compulsory.getIs_finished());
                // 将完成状态映射为学习状态下标
                if (state == 3) {
                    state = 0;
                } else if (state == 0) {
                    state = 1;
                } else {
                    state = 2;
                }
                progress.setText(context.getString(CourseStatus.getStudyStateStringId(state)));
                txtState.setBackgroundColor(context.getResources().getColor(CourseStatus.getStudyStateColorId(state)));
                // Visibility is set back explicitly so that a recycled view last bound in
                // title-only mode shows its controls again.
                progress.setVisibility(View.VISIBLE);
                txtState.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.VISIBLE);
            }

            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (null != onCompulsoryer) {
                        onCompulsoryer.onPlay(compulsory, view);
                    }
                }
            });
            // The selected look is rebuilt from selectList on every bind, since a recycled view
            // may still show another row's state.
            if (selectList.contains(compulsory)) {
                ivSelect.setSelected(true);
            } else {
                ivSelect.setSelected(false);
            }
            ivSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view's selected flag is flipped first and then decides between add and
                    // remove; no redraw is needed because this view already shows the change.
                    ivSelect.setSelected(!ivSelect.isSelected());
                    if (ivSelect.isSelected()) {
                        selectList.add(compulsory);
                    } else {
                        selectList.remove(compulsory);
                    }
                    // Keeps bSelectAll in step with manual toggles, so a selectAll after the user
                    // has ticked every row clears the selection instead of re-selecting.
                    bSelectAll = isAllSelected();
                }
            });

        }
    }

    /**
     * 是否已经全选
     *
     * @return 是否全部选中
     */
    protected boolean isAllSelected() {
        // Returns true when every chapter is in selectList; an empty chapter list also returns
        // true, because the loop never runs.
        for (Viewenrolldetail compulsory : compulsoryList) {
            if (!selectList.contains(compulsory)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击批量下载
     *
     * @return 是否有选中项
     */
    public boolean download() {
        // Returns true whenever something is selected, even with no callback to receive it, and
        // the selection is kept after downloads start.
        if (selectList.size() > 0) {
            for (Viewenrolldetail compulsory : selectList) {
                if (null != onCompulsoryer) {
                    onCompulsoryer.startDownLoad(compulsory);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Acts as a toggle. From false it fills selectList with every chapter, and from true it
        // clears it; with 4 chapters, one call selects 4 and the next selects 0.
        if (!bSelectAll) {
            selectList.clear();
            selectList.addAll(compulsoryList);
        } else {
            selectList.clear();
        }
        bSelectAll = !bSelectAll;
        // The redraw makes every visible row pick up the new selected state.
        notifyDataSetChanged();
    }
}
