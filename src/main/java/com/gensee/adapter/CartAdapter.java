/*
 * Renders the shopping-cart list, one row per CartEntity, with a choose checkbox, the course name,
 * the credit text and a delete icon. The list arrives through notifyData, and the flag set by
 * isShow decides on every bind whether the delete icon appears. Row actions are not handled here.
 * Ticking the checkbox updates the entity and reports to the CheckInterface. Confirming a delete
 * reports to the ModifyCountInterface, so the owner must register both and then push the changed
 * list back through notifyData.
 */
package com.gensee.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.CartEntity;
import com.gensee.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CartAdapter extends AbstractAdapter {

    /**
     * Receives each checkbox toggle; it is called without a null check, so it must be registered
     * before any row can be clicked.
     */
    private CheckInterface checkInterface;
    /**
     * Only childDelete is invoked from this adapter, after the delete dialog is confirmed; like
     * checkInterface, it must be set before use.
     */
    private ModifyCountInterface modifyCountInterface;
    /**
     * After notifyData this is the caller's own list object, so changes the owner makes to it
     * appear on the next notifyDataSetChanged.
     */
    private List<CartEntity> cartEntityList = new ArrayList<CartEntity>();
    /**
     * When true, rows hide the delete icon; init reads it on every bind.
     */
    private boolean isShow = false;
    private ColorUtil colorUtil;

    public CartAdapter(Context context) {
        super(context);
    }

    public interface CheckInterface {
        /**
         * 判断组选择按钮是否选择
         *
         * @param groupPosition 组位置
         * @param isChecked     组选择按钮的状态
         */
        void checkGroup(int groupPosition, boolean isChecked);
    }

    /**
     * 数量修改
     */
    public interface ModifyCountInterface {
        /**
         * @param groupPosition 组位置
         * @param showCountView 用于暂时显示的TextView
         * @param isChecked     子选择框状态
         */
        void doIncrease(int groupPosition, View showCountView, boolean isChecked);

        /**
         * @param groupPosition 组位置
         * @param showCountView 用于暂时显示的TextView
         * @param isChecked     子选择框状态
         */
        void doDecrease(int groupPosition, View showCountView, boolean isChecked);

        /**
         * @param groupPosition 组位置
         */
        void childDelete(int groupPosition);
    }

    /**
     * Swaps in the list reference and redraws; the list is not copied.
     */
    public void notifyData(List<CartEntity> cartEntityList) {
        this.cartEntityList = cartEntityList;
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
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
        // Row ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows report as disabled, so the ListView gives no item click or selection for them; the
        // checkbox and delete icon still receive their own clicks.
        return false;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.item_cart_listview, null);
    }

    /**
     * The redraw makes every visible row re-apply the delete-icon visibility.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new CartViewHolder(view);
    }

    protected class CartViewHolder extends AbstractViewHolder {
        CheckBox ckOneChose;// 勾选框
        TextView tvCommodityName;// 商品名称
        TextView tvCommodityPrice;// 商品价格
        ImageView tvCommodityDelete;// 删除商品
        TextView ivSub;
        TextView ivAdd;

        public CartViewHolder(View v) {
            super();
            ckOneChose = (CheckBox) v.findViewById(R.id.ck_chose);
            tvCommodityName = (TextView) v.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) v.findViewById(R.id.tv_commodity_price);
            tvCommodityDelete = (ImageView) v.findViewById(R.id.tv_commodity_delete);
        }

        @Override
        public void init(final int position) {
            // position and the entity are captured as finals, so the listeners below act on the
            // row this view was last bound for.
            final CartEntity shoppingCartBean = cartEntityList.get(position);
            //设置内容
            if (shoppingCartBean.isChoosed()) {
                ckOneChose.setChecked(true);
            } else {
                ckOneChose.setChecked(false);
            }
            tvCommodityName.setText(shoppingCartBean.getCourseName());
            tvCommodityPrice.setText(shoppingCartBean.getCourseCerdit());
            //勾选框事件
            ckOneChose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is updated before the callback, so the owner already sees the new
                    // state inside checkGroup.
                    shoppingCartBean.setChoosed(((CheckBox) v).isChecked());
                    checkInterface.checkGroup(position, ((CheckBox) v).isChecked());// 暴露组选接口
                }
            });
            tvCommodityDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built for each click; the negative button only dismisses it,
                    // and only the positive button reaches childDelete.
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("操作提示");
                    dialog.setMessage("您确定要将这些商品从购物车中移除吗？");
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter does not remove the item itself; the owner must
                                    // drop it from the list and call notifyData.
                                    modifyCountInterface.childDelete(position);// 删除目标position
                                }
                            });
                    dialog.show();
                }
            });
            // Only the delete icon depends on isShow, and the name stays visible either way; for
            // example, isShow(true) sets the icon to GONE on every row.
            if (isShow) {
                tvCommodityName.setVisibility(View.VISIBLE);
                tvCommodityDelete.setVisibility(View.GONE);
            } else {
                tvCommodityName.setVisibility(View.VISIBLE);
                tvCommodityDelete.setVisibility(View.VISIBLE);
            }
        }
    }
}
