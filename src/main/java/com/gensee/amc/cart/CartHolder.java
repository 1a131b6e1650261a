/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list, lets the user tick entries,
 * and totals the ticked count and credit. getRemoteData loads up to 1000 entries from page 1. On
 * success it replaces cartEntityArrayList and calls setView, which resets the totals. The adapter
 * calls back into checkGroup, which recomputes totals through statistics, and into childDelete,
 * which reloads the whole cart after a successful delete. A tap on tv_settlement runs settleOrder,
 * which submits the ticked IDs and opens CartCommitActivity. The code casts getContext() to
 * MainActivity throughout, so the holder must live inside one.
 */
package com.gensee.amc.cart;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.CartAdapter;
import com.gensee.amc.MainActivity;
import com.gensee.app.AbstractLvHolder;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.CartEntity;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqDeleteShoppingCartByCourseID;
import com.gensee.service.req.ReqShoppingCartList;
import com.gensee.service.req.ReqShoppingCartSubmit;
import com.gensee.utils.HepStringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Registers itself with CartAdapter as both the tick callback and the count-change callback, so
 * adapter positions arrive here as indexes into cartEntityArrayList.
 */
public class CartHolder extends AbstractLvHolder implements CartAdapter.CheckInterface,
		CartAdapter.ModifyCountInterface {

	/**
	 * A page size of 1000 lets a single request bring back the whole cart, which is why paging is
	 * never advanced.
	 */
	private int pagesize=1000;
	private CartAdapter cartAdapter;
	TextView cart_count;
	TextView cart_counttime;
	CheckBox ckAll;
	TextView cartPrice;
	TextView tvSettlement;
	/**
	 * Flipped by edit(); its only effect in this holder is the flag passed to cartAdapter.isShow.
	 */
	private boolean editing = false;// 编辑状态
	/**
	 * This holds the sum of getCourseCerdit over the ticked entries, shown as 总学时. settleOrder
	 * checks it against the 15-20 range.
	 */
	private double totalCredit = 0.00;
	private int totalCount = 0;// 购买的商品总数量

	/**
	 * Replaced by the server's list on each successful load, not refilled in place; statistics,
	 * settleOrder and the adapter callbacks all read it.
	 */
	private ArrayList<CartEntity> cartEntityArrayList = new ArrayList<CartEntity>();

	ReqShoppingCartList reqShoppingCartList;
	ReqShoppingCartSubmit reqShoppingCartSubmit;
	ReqDeleteShoppingCartByCourseID reqDeleteShoppingCartByCourseID;

	private Activity activity;

	public CartHolder(View owner, Object tag) {
		super(owner, tag);
	}

	@Override
	protected void initComp(Object tag) {
		super.initComp(tag);
		// currentPage is pinned to 1 here and getRemoteData always sends it, so each load fetches
		// the cart from the start.
		this.currentPage = 1;
		this.pagesize = 1000;
		cart_count = (TextView) findViewById(R.id.cart_count);
		cart_counttime = (TextView) findViewById(R.id.cart_counttime);
		cartPrice = (TextView) findViewById(R.id.cart_price);
		tvSettlement = (TextView) findViewById(R.id.tv_settlement);
		// The settlement button routes through onClick below, which dispatches on the view id.
		tvSettlement.setOnClickListener(this);
		cartAdapter = new CartAdapter(getContext());
		cartAdapter.setCheckInterface(this);
		cartAdapter.setModifyCountInterface(this);

		lv.setPullRefreshEnable(true);
		lv.setAdapter(cartAdapter);
	}

	@Override
	protected void initData(Object tag) {

	}

	@Override
	public void onMessage(int what, Object obj) {
		super.onMessage(what, obj);
		switch (what) {
		// Code 17 is sent from the error branch of getRemoteData and 100 from the success branch;
		// both only stop the pull-refresh indicator.
		case 17:
			lv.stopRefresh();
			break;
		case 100:
			lv.stopRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getRemoteData(String key) {

	}

	/**
	 * Reloads the cart from page 1 of the server. The list is cleared first, with the ticked total,
	 * so the adapter is only refilled in setView after a successful reply.
	 */
	@Override
	protected void getRemoteData() {
		cartEntityArrayList.clear();
		totalCredit = 0.00;
		// A new request is built on each load so it carries the current user info from
		// ConfigAccount.
		reqShoppingCartList = new ReqShoppingCartList(ConfigAccount.getIns().getUserInfo());
		reqShoppingCartList.setPageNo(currentPage);
		reqShoppingCartList.setPageSize(pagesize);
		((MainActivity) getContext()).showProgressDialog("加载中...");
		HEPMSProxy.ShoppingCartList(reqShoppingCartList, new IHEPMSProxy.OnResp() {
			@Override
			public void onResp(final RespBase respBase) {
				((MainActivity) getContext()).dismissProgressDialog();
				// When handErrMessage reports an error, the server's message is posted with code
				// 17, or err_no_cart if the message is empty, and the list stays cleared.
				if (MessageHandler.handErrMessage(getContext(), respBase)) {
					String msg = respBase.getMsg();
					sendMessage(17, HepStringUtil.isEmpty(msg) ? getString(R.string.err_no_cart) : msg);
					return;
				}
				((MainActivity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sendMessage(100, respBase);
						// Unchecked cast: the response data is assumed to be an ArrayList of
						// CartEntity.
						cartEntityArrayList = (ArrayList<CartEntity>) respBase.getData();
						setView();
					}

				});
			}

		});
		// Runs as soon as the request is sent, without waiting for the reply. The span is fixed at
		// characters 10 to 15, so the cart_couttime string must be at least 15 characters long or
		// setSpan throws.
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.cart_couttime));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red));
		builder.setSpan(redSpan, 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cart_counttime.setText(builder);
	}

	/**
	 * Shows the new list, in which nothing is ticked, and puts the count and total back to 0 / "0.00".
	 */
	private void setView() {
		cartAdapter.notifyData(cartEntityArrayList);
		totalCount = 0;
		totalCredit = 0.00;
		this.bPullRefresh = false;

		String countText = getContext().getString(R.string.cart_count, 0);
		SpannableStringBuilder builder = new SpannableStringBuilder(countText);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red));
		// The red span starts at index 2 and covers the digits of the count; for 0 that is
		// characters 2 to 3.
		builder.setSpan(redSpan, 2, (2 + ("" + 0).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cart_count.setText(builder);

		String priceText = getContext().getString(R.string.cart_price, "0.00");
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceText);
		ForegroundColorSpan priceSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red));
		// The span runs from 3 to 2 + length + 1; for "0.00" (length 4) that is characters 3 to 7.
		priceBuilder.setSpan(priceSpan, 3, (2 + (("0.00").length()) + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cartPrice.setText(priceBuilder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_settlement:
				settleOrder();
				break;

			default:
				break;
		}
	}

	// 编辑
	public void edit() {
		// Each call toggles the mode; entering edit mode passes false to the adapter and leaving
		// it passes true.
		editing = !editing;
		if (editing) {
			cartAdapter.isShow(false);
		} else {
			cartAdapter.isShow(true);
		}
	}

	public boolean isEditing() {
		return editing;
	}

	private void settleOrder() {
		// Inclusive range: 15.0 and 20.0 pass, 14.5 does not. Because totalCredit is a sum over
		// ticked entries and is 0 when none are ticked, passing the check means at least one entry
		// is ticked.
		if (totalCredit >= 15 && totalCredit <= 20) {
			final ArrayList<CartEntity> chooseCarts = new ArrayList<CartEntity>();
			StringBuffer buffer =new StringBuffer();
			for (CartEntity cartEntity : cartEntityArrayList) {
				if (cartEntity.isChoosed()) {
					chooseCarts.add(cartEntity);
					buffer.append(cartEntity.getID()+",");
				}
			}
			reqShoppingCartSubmit = new ReqShoppingCartSubmit(ConfigAccount.getIns().getUserInfo());
			// Drops the trailing comma; for IDs 12 and 34 the buffer "12,34," becomes "12,34". The
			// buffer is never empty here because of the range check above.
			String eID =buffer.substring(0, buffer.toString().length() - 1);
			reqShoppingCartSubmit.seteID(eID);
			HEPMSProxy.ShoppingCartSubmit(reqShoppingCartSubmit, new IHEPMSProxy.OnResp() {
				@Override
				public void onResp(final RespBase respBase) {
					// On success the ticked entries go to CartCommitActivity with request code
					// 999. On error handErrMessage deals with it and nothing else happens.
					if (!MessageHandler.handErrMessage(getContext(), respBase)) {
						Intent intent = new Intent(getContext(), CartCommitActivity.class);
						// The list goes in as a Serializable extra, so each CartEntity must be
						// serializable for the intent to be written.
						intent.putExtra("carts", chooseCarts);
						((MainActivity) getContext()).startActivityForResult(intent,999);
					}
				}
			});

		} else {
			// Also shown when nothing is ticked, since totalCredit is then 0.
			GenseeToast.showCenter(getContext(),"请所选时长在15-20之间",0);
		}
	}

	/**
	 * 单选框接口
	 * 
	 * @param position
	 *            当层
	 * @param isChecked
	 *            true/false
	 */
	@Override
	public void checkGroup(int position, boolean isChecked) {
		// position indexes cartEntityArrayList, so it must match the adapter's order. The totals
		// are recomputed straight after.
		cartEntityArrayList.get(position).setChoosed(isChecked);
		cartAdapter.notifyDataSetChanged();
		statistics();
	}

	/**
	 * 判断勾选框是否全选
	 */
	private boolean isAllCheck() {
		// Returns true for an empty list, since no entry fails the check.
		for (CartEntity cartEntity : cartEntityArrayList) {
			if (!cartEntity.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * 统计数量/总金额
	 */
	public void statistics() {
		// Totals are rebuilt from scratch on every call rather than adjusted, so they always match
		// the current ticks.
		totalCount = 0;
		totalCredit = 0.00;

		for (int i = 0; i < cartEntityArrayList.size(); i++) {
			CartEntity cartEntity = cartEntityArrayList.get(i);
			if (cartEntity.isChoosed()) {
				totalCount++;
				// Each ticked credit string must parse as a double; a non-numeric value throws
				// NumberFormatException and a null throws NullPointerException, which aborts the
				// update.
				totalCredit += Double.parseDouble(cartEntity.getCourseCerdit());
			}
		}
        // "#0.00" keeps at least one integer digit and exactly two decimals; 17.5 formats as
        // "17.50".
        DecimalFormat df = new DecimalFormat("#0.00");
		String countText=getContext().getString(R.string.cart_count,totalCount);
		SpannableStringBuilder builder = new SpannableStringBuilder(countText);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red));
		// Covers the count's digits from index 2; a count of 12 colours characters 2 to 4.
		builder.setSpan(redSpan, 2, 2+(""+totalCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cart_count.setText(builder);

		String priceText = getContext().getString(R.string.cart_price, df.format(totalCredit));
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceText);
		ForegroundColorSpan priceSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red));
		// With totalCredit 17.5 the formatted "17.50" has length 5, so characters 3 to 8 are
		// coloured.
		priceBuilder.setSpan(priceSpan, 3, 2+(df.format(totalCredit)).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cartPrice.setText(priceBuilder);
	}

	@Override
	public void childDelete(int position) {
		reqDeleteShoppingCartByCourseID = new ReqDeleteShoppingCartByCourseID(ConfigAccount.getIns().getUserInfo());
		// The entry's ID string is parsed to an int before the request is sent; a non-numeric ID
		// throws here.
		reqDeleteShoppingCartByCourseID.seteID(Integer.parseInt(cartEntityArrayList.get(position).getID()));
		((MainActivity) getContext()).showProgressDialog("移除中...");
		HEPMSProxy.DeleteShoppingCartByCourseID(reqDeleteShoppingCartByCourseID, new IHEPMSProxy.OnResp() {
			@Override
			public void onResp(RespBase respBase) {
				((MainActivity) getContext()).dismissProgressDialog();
				if (!MessageHandler.handErrMessage(getContext(), respBase)) {
					((MainActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The cart is reloaded from the server instead of removing the row
							// locally, so all ticks and totals are reset through setView.
							getRemoteData();
						}
					});
				}
			}
		});
	}

	/**
	 * Both count callbacks are empty, so count changes from the adapter have no effect in this
	 * holder.
	 */
	@Override
	public void doIncrease(int position, View showCountView, boolean isChecked) {
	}

	@Override
	public void doDecrease(int position, View showCountView, boolean isChecked) {
	}

}
