/*
 * Binds DSO310040_LIST records into the shared stock_items row layout and handles taps on those
 * rows. getView inflates or recycles a row and tags each clickable view with its position. It
 * shows the button strip only where mStatus holds true, then fills the text views from the record.
 * Every tap goes to an OnItemClickListener instance: a row tap toggles mStatus and redraws, while
 * the buttons use the row's stock code to open the price, order or information screen. mStatus is
 * kept index-aligned with mData by the constructor and resetStatusItemClick.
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
import com.lorvidor.Protocol.DSO.DSO310040_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockNewHighLowAdapter extends MTSAdapter<DSO310040_LIST> {

	/**
	 * One expanded flag per record, at the same index as in mData; true makes that row's button
	 * strip visible. After a row tap, at most one flag is true.
	 */
	private ArrayList<Boolean> mStatus;
	/**
	 * Offset added to each row's displayed number, so a later page can continue the count; a
	 * beginSeq of 20 makes position 0 show 21.
	 */
	private int mSeq = 0;

	public StockNewHighLowAdapter(Context context, ArrayList<DSO310040_LIST> data, int beginSeq) {
		super(context, data);
		// mSeq is set before initialStatus runs, and initialStatus relies on mData having been set
		// by the super constructor.
		this.mSeq = beginSeq;
		initialStatus();
	}

	/**
	 * Starts every row collapsed with one false flag per record. A null mData leaves the list
	 * empty, and getView then keeps every strip hidden.
	 */
	private void initialStatus() {
		this.mStatus = new ArrayList<Boolean>();
		if (this.mData != null) {
			for (int i = 0; i < this.mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Only rows bound after this call show the new numbering; rows already on screen keep their
	 * numbers until they are rebound.
	 */
	public void setSeq(int sequence) {
		this.mSeq = sequence;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no recycled row is passed in; the holder is
		// stored as the row's tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.stock_items, null);
			holder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
			holder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
			holder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
			holder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
			holder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
			holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
			holder.imageChange.setVisibility(View.VISIBLE);
			holder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
			holder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
			holder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			holder.llContent.setVisibility(View.VISIBLE);
			holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);
			holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
			// Each clickable view gets its own listener instance, but every instance dispatches on
			// the view id, so they all behave the same.
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set tag for buttons
		holder.llContent.setTag(Integer.valueOf(position));
		// Positions must be rewritten on every bind, because a recycled row's views still carry
		// the tag of the row they last showed; the listener reads this tag to find the record.
		holder.btnCurrent.setTag(Integer.valueOf(position));
		holder.btnBuy.setTag(Integer.valueOf(position));
		holder.btnSell.setTag(Integer.valueOf(position));
		holder.btnInfo.setTag(Integer.valueOf(position));

		// Buttons are shown only for the selected item
		if (holder.llButton != null) {
			// A position past the end of mStatus, such as after mData grows without a
			// resetStatusItemClick, is treated as collapsed.
			if ((mStatus == null) || (mStatus.size() <= position)) {
				holder.llButton.setVisibility(View.GONE);
			} else if (mStatus.get(position)) {
				holder.llButton.setVisibility(View.VISIBLE);
			} else {
				holder.llButton.setVisibility(View.GONE);
			}
		}

		DSO310040_LIST item = (DSO310040_LIST) getItem(position);
		if (item != null) {
			String value;
			value = item.getStkCode();
			if (!TextUtils.isEmpty(value)) {
				holder.code.setText(value);
				holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				// Empty values clear the text, because a recycled row still holds the previous
				// row's text.
				holder.code.setText("");
			}
			// Gives a 1-based number offset by mSeq: position 4 with mSeq 20 shows 25.
			holder.no.setText(String.valueOf(position + mSeq + 1));
			holder.no.setTextColor(mContext.getResources().getColor(R.color.white));

			value = item.getLast();
			if (!TextUtils.isEmpty(value)) {
				// Long.parseLong throws NumberFormatException for any value that is not a whole
				// number, such as one with a decimal point.
				holder.price.setText(Utils.formatStockVolume(Long.parseLong(value)));
				holder.price.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.price.setText("");
			}

			value = item.getVolume();
			if (!TextUtils.isEmpty(value)) {
				holder.volume.setText(Utils.formatStockVolume(Long.parseLong(value)));
				holder.volume.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.volume.setText("");
			}

			value = item.getChange();
			if (!TextUtils.isEmpty(value)) {
				// The sign picks the arrow: below zero shows red, above zero shows green, and zero
				// hides it; for example, "-300" shows the red arrow. The text then goes through
				// Long.parseLong, so only whole-number strings get past it without an exception.
				if (Float.parseFloat(value) < 0) {
					holder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.red_arrow));
					holder.imageChange.setVisibility(View.VISIBLE);
				} else if (Float.parseFloat(value) > 0) {
					holder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.green_arrow));
					holder.imageChange.setVisibility(View.VISIBLE);
				} else {
					holder.imageChange.setVisibility(View.GONE);
				}

				holder.change.setText(Utils.formatStockVolume(Long.parseLong(value)));
				// getColorFromValue is inherited from MTSAdapter and receives the raw string.
				holder.change.setTextColor(getColorFromValue(mContext, value));
			} else {
				holder.change.setText("");
				holder.imageChange.setVisibility(View.GONE);
			}

			value = item.getNewHl();
			if (!TextUtils.isEmpty(value)) {
				if (!TextUtils.isEmpty(value)) {
					holder.advanceRate.setText(Utils.formatStockVolume(Long.parseLong(value)));
					holder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			} else {
				holder.advanceRate.setText("");
			}

			value = item.getChangeRate();
			if (!TextUtils.isEmpty(value)) {
				// The colour comes from the unrounded value, before Utils.roundNumber replaces it;
				// the text and its "%" suffix are set only when the rounded result is non-empty.
				holder.changeRate.setTextColor(getColorFromValue(mContext, value));

				value = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					holder.changeRate.setText(value + "%");
				}
			} else {
				holder.changeRate.setText("");
			}

			value = item.getNewDay();
			if (!TextUtils.isEmpty(value)) {
				// Keeps the characters from index 6 onward, so an 8-character value shows its last
				// 2. A value shorter than 6 characters makes substring throw
				// StringIndexOutOfBoundsException.
				value = value.substring(6);
				if (!TextUtils.isEmpty(value)) {
					holder.advanceRange.setText(value);
					holder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			} else {
				holder.advanceRange.setText("");
			}
		}
		return convertView;
	}

	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view != null) {
				// Reads back the position tag set in getView; the cast and unboxing expect an
				// Integer tag.
				final int pos = (Integer) view.getTag();

				switch (view.getId()) {
				case R.id.stock_items_ll_content:
					// Closes every other row and then flips the tapped one, so a second tap closes
					// an open row. With [false,true,false], pos 1 gives all false and pos 2 gives
					// [false,false,true]. notifyDataSetChanged rebinds the rows so their strips
					// follow the new flags.
					if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
						for (int i = 0; i < mStatus.size(); i++) {
							if (i != pos)
								mStatus.set(i, false);
						}
						boolean newStatus = !mStatus.get(pos);
						mStatus.set(pos, newStatus);
						notifyDataSetChanged();
					}
					break;

				case R.id.stock_items_btn_current:
					// The code is passed only for an in-range, non-null record with a non-empty
					// code; startCurrentPriceActivity is inherited from MTSAdapter.
					if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null) {
						if (!TextUtils.isEmpty(mData.get(pos).getStkCode())) {
							startCurrentPriceActivity(mContext, mData.get(pos).getStkCode());
						}
					}
					break;

				case R.id.stock_items_btn_buy:
					// Buy and sell build the same intent, differing only in
					// EX_TRADE_ORDER_TAB_SELECTED: 0 for buy, 1 for sell. switchTab(2) runs first;
					// if the trade tab group exists, it is reset with initActivities(3) before the
					// order screen starts as its child.
					Intent buyIntent = new Intent(mContext, TradeOrderActivity.class);
					buyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					buyIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					buyIntent.putExtra("current price code", mData.get(pos).getStkCode());
					MainActivity.switchTab(2);
					TabGroupActivity tabActivity1 = MainTradeActivity.getInstant();
					if (tabActivity1 != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabActivity1.startChildActivity(TradeOrderActivity.class.getSimpleName(), buyIntent);
					}
					break;

				case R.id.stock_items_btn_sell:
					Intent sellIntent = new Intent(mContext, TradeOrderActivity.class);
					sellIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					sellIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					sellIntent.putExtra("current price code", mData.get(pos).getStkCode());
					MainActivity.switchTab(2);
					TabGroupActivity tabActivity2 = MainTradeActivity.getInstant();
					if (tabActivity2 != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabActivity2.startChildActivity(TradeOrderActivity.class.getSimpleName(), sellIntent);
					}
					break;

				case R.id.stock_items_btn_info:
					// Opens stock information as a child of the market tab group, keyed by the
					// tapped record's stock code.
					Intent intent2 = new Intent(mContext, StockInfomationViewActivity.class);
					// Clear other activities in History Stack.
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).getStkCode());
					MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent2);
					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Caches a row's child views so recycled rows can be rebound without lookups.
	 */
	private class ViewHolder {
		private TextView code;
		private TextView price;
		private TextView volume;
		private TextView change;
		private TextView advanceRate;
		private TextView changeRate;
		private TextView advanceRange;
		private LinearLayout llContent;
		private TextView no;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
		private ImageView imageChange;
	}

	/**
	 * Closes every row. If mStatus is shorter than mData but not empty, it is rebuilt to mData's
	 * size. An empty mStatus stays empty even when mData has records, and a longer mStatus keeps
	 * its extra flags, all set to false.
	 */
	public void resetStatusItemClick() {
		if (mStatus != null && mData != null) {
			if (mStatus.size() < mData.size() && mStatus.size() > 0) {
				mStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					mStatus.add(i, false);
				}
			} else {
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}
	}
}
