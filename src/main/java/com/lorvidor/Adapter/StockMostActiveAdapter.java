/*
 * Binds a list of most-active stock rows (DSO310020_LIST) to the stock_items layout, showing a
 * running row number, price, volume, change with an up or down arrow, money, change rate and
 * turnover rate. Each row can expand to show a button bar, and which row is open is held in
 * mStatus, one Boolean per position, which the constructor builds and resetStatusItemClick clears.
 * Tapping a row's content flips that row, closes every other row, then calls notifyDataSetChanged
 * so getView applies the new flags. The bar's buttons pass the row's stock code to the
 * current-price screen, to the trade order screen (tab 0 for buy, 1 for sell) in the trade tab
 * group, or to the stock information screen in the market tab group. setSeq sets the offset added
 * to row numbers so numbering carries on across pages.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO310020_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockMostActiveAdapter extends MTSAdapter<DSO310020_LIST> {

	/**
	 * One flag per data position, true while that row's button bar is open; after a content tap at
	 * most one entry is true.
	 */
	private ArrayList<Boolean> mStatus;
	/**
	 * Offset added to the zero-based position to form the row number label.
	 */
	private int mSeq;

	public StockMostActiveAdapter(Context context,
			ArrayList<DSO310020_LIST> items, int seq) {
		super(context, items);
		this.mSeq = seq;
		// Sizes the status list from the inherited mData, so every row starts collapsed.
		initialStatus();
	}

	/**
	 * Initialize the expanded status of every item
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
		// A null data list leaves the status list empty, and getView's size check then hides every
		// bar.
		if (null != this.mData) {
			for (int i = 0; i < this.mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Set sequence started index of every page
	 *
	 * @param seq
	 */
	public void setSeq(int seq) {
		// Only stores the offset; the new numbers appear the next time rows are bound, because
		// this method does not request a redraw.
		this.mSeq = seq;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and its view lookups are cached in a ViewHolder kept as the
		// row's tag; a recycled row reuses that holder.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.stock_items, null);

			// main content
			viewHolder.code = (TextView) convertView
					.findViewById(R.id.stock_items_tv_code);
			viewHolder.no = (TextView) convertView
					.findViewById(R.id.stock_items_tv_no);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.stock_items_tv_price);
			viewHolder.volume = (TextView) convertView
					.findViewById(R.id.stock_items_tv_volume);
			viewHolder.change = (TextView) convertView
					.findViewById(R.id.stock_items_tv_change);
			viewHolder.imageChange = (ImageView) convertView
					.findViewById(R.id.stock_items_imgChange_new);
			viewHolder.imageChange.setVisibility(View.VISIBLE);
			viewHolder.advanceRate = (TextView) convertView
					.findViewById(R.id.stock_items_tv_advance_rate);
			viewHolder.changeRate = (TextView) convertView
					.findViewById(R.id.stock_items_tv_change_rate);
			viewHolder.advanceRange = (TextView) convertView
					.findViewById(R.id.stock_items_tv_advance_range);
			viewHolder.llContent = (LinearLayout) convertView
					.findViewById(R.id.stock_items_ll_content);
			viewHolder.llContent.setVisibility(View.VISIBLE);

			// button
			viewHolder.llButton = (LinearLayout) convertView
					.findViewById(R.id.stock_items_ll_button);
			// Hidden on inflate; the status check further down sets the bar's real visibility on
			// every bind.
			viewHolder.llButton.setVisibility(View.GONE);
			viewHolder.btnCurrent = (Button) convertView
					.findViewById(R.id.stock_items_btn_current);
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			viewHolder.btnBuy = (Button) convertView
					.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			viewHolder.btnSell = (Button) convertView
					.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			viewHolder.btnInfo = (Button) convertView
					.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// All five views get the same listener class, and its onClick tells them apart by view
			// id.
			viewHolder.llContent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// set tag for onclick view
		viewHolder.llContent.setTag(pos);
		// The position is stored as the tag on each clickable view because recycled rows move
		// between positions; onClick reads the tag back to find the current row.
		viewHolder.btnCurrent.setTag(pos);
		viewHolder.btnBuy.setTag(pos);
		viewHolder.btnSell.setTag(pos);
		viewHolder.btnInfo.setTag(pos);

		if (null != viewHolder.llButton) {
			// The bar is shown only when this row's status is true. Every other case hides it.
			// The size check covers positions past the list built in initialStatus.
			if ((null != mStatus) && (mStatus.size() > pos)
					&& (mStatus.get(pos))) {
				viewHolder.llButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llButton.setVisibility(View.GONE);
			}
		}

		// The row's data comes from the inherited getItem and is cast to the list's element type.
		DSO310020_LIST item = (DSO310020_LIST) getItem(pos);
		// get data
		if (null != item) {
			String value = item.getStkCode();
			if (!TextUtils.isEmpty(value)) {
				viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.code.setText(value);
			}

			viewHolder.no.setTextColor(mContext.getResources().getColor(R.color.white));
			// Example: with mSeq 20 the first row (pos 0) shows "21" and pos 4 shows "25".
			viewHolder.no.setText(String.valueOf(mSeq + pos + 1));

			// data for price
			value = item.getLast();
			if (!TextUtils.isEmpty(value)) {
				viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.price.setText(Utils.formatStockVolume(Long
						.parseLong(value)));
			}

			//data for volume
			value = item.getVolume();
			if (!TextUtils.isEmpty(value)) {
				// The view held in the change field shows the volume figure, formatted by
				// Utils.formatStockVolume.
				viewHolder.change.setTextColor((mContext.getResources()
						.getColor(R.color.white)));
				viewHolder.change.setText(Utils.formatStockVolume(Long
						.parseLong(value)));
			}

			// data for change
			value = item.getChange();
			if (!(TextUtils.isEmpty(value))) {
				// The arrow follows the sign of the change: "-500" shows the red arrow, "500" the
				// green arrow, and "0" hides the arrow.
				if (Float.parseFloat(value) < 0) {

					viewHolder.imageChange.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.red_arrow));
					viewHolder.imageChange.setVisibility(View.VISIBLE);
				} else if (Float.parseFloat(value) > 0) {
					viewHolder.imageChange.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.green_arrow));
					viewHolder.imageChange.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageChange.setVisibility(View.GONE);
				}
				viewHolder.volume.setText(Utils.formatStockVolume(Long
						.parseLong(value)));
				// The text colour comes from getColorFromValue, applied to the same change string
				// that set the arrow.
				viewHolder.volume.setTextColor(getColorFromValue(mContext,
						value));
			}

			value = item.getMoney();
			if (!TextUtils.isEmpty(value)) {
				if (!TextUtils.isEmpty(value)) {
					viewHolder.advanceRate.setTextColor((mContext
							.getResources().getColor(R.color.white)));
					viewHolder.advanceRate.setText(Utils
							.formatStockVolume(Long.parseLong(value)));
				}
			}

			value = item.getChangeRate();
			if (!TextUtils.isEmpty(value)) {
				// The colour is picked from the raw string before rounding, then
				// Utils.roundNumber's result gets a "%" suffix; if rounding gives an empty string,
				// the text is left unchanged.
				viewHolder.changeRate
						.setTextColor(getColorFromValue(mContext, value));
				value = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					viewHolder.changeRate.setText(value + "%");
				}
			}

			value = item.getTurnOverrate();
			if (!TextUtils.isEmpty(value)) {

				value = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					viewHolder.advanceRange.setTextColor((mContext
							.getResources().getColor(R.color.white)));
					viewHolder.advanceRange.setText(value + "%");
				}
			}
		}

		return convertView;
	}

	/**
	 * reset status click
	 */
	public void resetStatusItemClick() {
		if ((null != mStatus) && (null != this.mData)) {
			// A status list shorter than the data (or empty) is rebuilt to the data's size.
			// Otherwise the existing entries are set to false and the size stays the same.
			if (mStatus.size() < this.mData.size()) {
				mStatus.clear();
				for (int i = 0; i < this.mData.size(); i++) {
					mStatus.add(i, false);
				}
			} else {
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}
	}

	/**
	 * Handles every click in a row, reading the row position from the tag set in getView.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (null != v) {
				int pos = (Integer) v.getTag();
				switch (v.getId()) {
					case R.id.stock_items_btn_current:
						if (null != StockMostActiveAdapter.this.mData) {
							// The position is checked against the data list, and the row and its
							// code are checked, before startCurrentPriceActivity opens the
							// current-price screen.
							if ((pos >= 0) && (pos < StockMostActiveAdapter.this.mData.size())) {
								if ((null != StockMostActiveAdapter.this.mData.get(pos))
										&& (!TextUtils.isEmpty(StockMostActiveAdapter.this.mData.get(pos).getStkCode()))) {
									StockMostActiveAdapter.this.startCurrentPriceActivity(StockMostActiveAdapter.this.mContext, StockMostActiveAdapter.this.mData.get(pos).getStkCode());
								}
							}
						}
						break;
					case R.id.stock_items_btn_buy:
						Intent intentBuy = new Intent(StockMostActiveAdapter.this.mContext, TradeOrderActivity.class);
						intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Index 0 opens the order screen on its buy tab; the sell case below
						// passes 1.
						intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
						intentBuy.putExtra("current price code", StockMostActiveAdapter.this.mData.get(pos).getStkCode());
						// The main tab is switched to index 2 before the trade tab group instance
						// is fetched, and the order screen is started only when that instance
						// exists.
						MainActivity.switchTab(2);
						TabGroupActivity tabGroupActivityBuy = MainTradeActivity.getInstant();
						if (null != tabGroupActivityBuy) {
							MainTradeActivity.getInstant().initActivities(3);
							tabGroupActivityBuy.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
						}
						break;
					case R.id.stock_items_btn_sell:
						Intent intentSell = new Intent(StockMostActiveAdapter.this.mContext, TradeOrderActivity.class);
						intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
						intentSell.putExtra("current price code", StockMostActiveAdapter.this.mData.get(pos).getStkCode());
						MainActivity.switchTab(2);
						TabGroupActivity tabGroupActivitySell = MainTradeActivity.getInstant();
						if (null != tabGroupActivitySell) {
							MainTradeActivity.getInstant().initActivities(3);
							tabGroupActivitySell.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
						}
						break;
					case R.id.stock_items_btn_info:
						Intent intentInfo = new Intent(StockMostActiveAdapter.this.mContext, StockInfomationViewActivity.class);
						intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", StockMostActiveAdapter.this.mData.get(pos).getStkCode());
						// The information screen is pushed as a child of the market tab group
						// under the name "StockInfomationViewActivity".
						MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intentInfo);
						break;
					case R.id.stock_items_ll_content:
						if (null == StockMostActiveAdapter.this.mStatus) {
							break;
						}
						// A position outside the status list is ignored, so no flag changes and no
						// redraw happens.
						if ((pos < 0) || (pos >= StockMostActiveAdapter.this.mStatus.size())) {
							break;
						}
						// reset all status of button to close state
						for (int i = 0; i < StockMostActiveAdapter.this.mStatus.size(); i++) {
							if (i != pos) {
								StockMostActiveAdapter.this.mStatus.set(i, false);
							}
						}
						// reverse status
						boolean n = !StockMostActiveAdapter.this.mStatus.get(pos);
						StockMostActiveAdapter.this.mStatus.set(pos, n);
						//update view
						StockMostActiveAdapter.this.notifyDataSetChanged();
						break;
				}
			}
		}
	}

	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView code;
		private TextView no;
		private TextView price;
		private TextView volume;

		private TextView change;
		private ImageView imageChange;
		private TextView advanceRate;
		private TextView changeRate;
		private TextView advanceRange;

		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}
}
