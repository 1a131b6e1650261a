/*
 * Lists the cart entries being committed as read-only rows, each showing a course name with a tag
 * prefix chosen by course type. notifyData swaps in the caller's list, and each bind looks up the
 * entry at its position and formats the label through nameByType.
 */
package com.gensee.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.CartEntity;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CartCommitAdapter extends AbstractAdapter {

    private List<CartEntity> cartEntityList = new ArrayList<CartEntity>();

    public CartCommitAdapter(Context context) {
        super(context);
    }

    public void notifyData(List<CartEntity> cartEntityList) {
        // Stores the caller's list object itself rather than a copy.
        this.cartEntityList = cartEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cartEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cartEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display only, so disabled rows give no item clicks.
        return false;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.item_cart_commit, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new CartViewHolder(view);
    }

    protected class CartViewHolder extends AbstractViewHolder {
        TextView item_cartCommit_name;


        public CartViewHolder(View v) {
            super();
            item_cartCommit_name = (TextView) v.findViewById(R.id.item_cartCommit_name);
        }

        @Override
        public void init(final int position) {
            CartEntity cartEntity = cartEntityList.get(position);
            //设置内容
            item_cartCommit_name.setText(nameByType(cartEntity.getCourseType(), cartEntity.getCourseName()));
        }
    }

    /**
     * Builds the row label: types 1 and 2 get "[在线]", type 3 gets "[直播]", and any other type gets
     * no prefix. For example, type 3 with name "A" gives "[直播]A", and type 5 gives just "A".
     */
    private String nameByType(int type, String name) {
        StringBuffer sb = new StringBuffer();
        switch (type) {
            case 1:
            case 2:
                sb.append("[在线]");
                break;
            case 3:
                sb.append("[直播]");
                break;
        }
        // StringBuffer appends a null name as the text "null".
        sb.append(name);
        return sb.toString();
    }


}
