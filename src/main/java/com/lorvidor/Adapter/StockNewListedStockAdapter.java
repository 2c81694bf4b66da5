/*
 * Binds DSO330010_LIST records into the shared stock_items row layout and handles taps on its
 * rows. getView reuses or inflates a row and tags each clickable view with its position. It shows
 * the button strip only where mStatus holds true, then fills views from the record, placing fields
 * into views whose ids name other fields. A row tap toggles mStatus, and the buttons use the
 * record's shortcode to open the current price, order or information screen. mStatus is kept
 * index-aligned with mData by the constructor and resetStatusItemClick.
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
import com.lorvidor.Protocol.DSO.DSO330010_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockNewListedStockAdapter extends MTSAdapter<DSO330010_LIST> {
	/**
	 * One expanded flag per record, at the same index as in mData; after a row tap, at most one
	 * flag is true.
	 */
	private ArrayList<Boolean> mStatus;

	public StockNewListedStockAdapter(Context context, ArrayList<DSO330010_LIST> data) {
		super(context, data);
		initialStatus();
	}

	/**
	 * Starts every row collapsed. A null mData leaves the list empty, which getView treats as all
	 * rows collapsed.
	 */
	private void initialStatus() {
		this.mStatus = new ArrayList<Boolean>();
		if (this.mData != null) {
			for (int i = 0; i < this.mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are looked up only when a fresh row is inflated; the holder rides on the row's tag
		// so recycled rows skip findViewById.
		if (null == convertView) {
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
			// The advance-rate view is hidden in this list and is never filled.
			holder.advanceRate.setVisibility(View.GONE);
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
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags must be rewritten on every bind, because recycled views still carry the position of
		// the row they showed before; the listener reads them to find the record.
		holder.llContent.setTag(Integer.valueOf(position));
		holder.btnCurrent.setTag(Integer.valueOf(position));
		holder.btnBuy.setTag(Integer.valueOf(position));
		holder.btnSell.setTag(Integer.valueOf(position));
		holder.btnInfo.setTag(Integer.valueOf(position));

		// Buttons are shown only for the selected item
		if (holder.llButton != null) {
			// A missing or out-of-range flag counts as collapsed, so rows beyond mStatus never
			// show their buttons.
			if ((mStatus != null) && (mStatus.size() > position) && mStatus.get(position)) {
				holder.llButton.setVisibility(View.VISIBLE);
			} else {
				holder.llButton.setVisibility(View.GONE);
			}
		}

		DSO330010_LIST item = (DSO330010_LIST)getItem(position);
		if (item != null) {
			String value;
			
			// Fields go into views by these ids: shortcode into the price view, market type into
			// the number view, current price into volume, list date into code, and volume into the
			// advance-range view. No view is cleared when its value is empty, so a recycled row
			// keeps the earlier row's text there.
			value = item.getShortcode();
			if (!TextUtils.isEmpty(value)) {
				holder.price.setText(value);
			}

			value = item.getMarkettype();
			if (!TextUtils.isEmpty(value)) {
				holder.no.setText(value);
			}

			// The value is turned into text and then parsed with Long.parseLong, which throws
			// NumberFormatException unless the text is a whole number.
			value = String.valueOf(item.getCurprice().getValue());
			if (!TextUtils.isEmpty(value)) {
				holder.volume.setText(Utils.formatStockVolume(Long.parseLong(value)));
			}

			value = item.getListdate();
			if (!TextUtils.isEmpty(value)) {
				holder.code.setText(Utils.formatyyyyMMddToyyyy_MM_dd(value));
			}

			value = String.valueOf(item.getChange().getValue());
			if (!TextUtils.isEmpty(value)) {
				// The sign chooses the arrow: below zero shows red, above zero shows green, and
				// zero hides it. For example, "120" shows the green arrow and is then formatted
				// through Long.parseLong.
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
				holder.change.setTextColor(getColorFromValue(mContext, value));
			}

			value = String.valueOf(item.getChangerate());
			if (!TextUtils.isEmpty(value)) {
				// The colour uses the unrounded value; the text and its "%" suffix are set only
				// when Utils.roundNumber returns a non-empty string.
				holder.changeRate.setTextColor(getColorFromValue(mContext, value));

				value = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					holder.changeRate.setText(value + "%");
				}
			}

			value = String.valueOf(item.getVolume());
			if (!TextUtils.isEmpty(value)) {
				if (!TextUtils.isEmpty(value)) {
					holder.advanceRange.setText(Utils.formatStockVolume(Long.parseLong(value)));
				}
			}
		}
		return convertView;
	}

	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view != null) {
				// Reads back the position tag written in getView; the unboxing expects an Integer
				// tag.
				int pos = (Integer) view.getTag();
				switch (view.getId()) {
				case R.id.stock_items_ll_content:
					// Closes every other row and flips the tapped one. With [true,false], pos 0
					// gives [false,false] and pos 1 gives [false,true]. notifyDataSetChanged then
					// rebinds rows so each strip follows its flag.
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
					// The shortcode field is read directly and passed on only for an in-range,
					// non-null record with a non-empty code.
					if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null) {
						if (!TextUtils.isEmpty(mData.get(pos).shortcode)) {
							startCurrentPriceActivity(mContext, mData.get(pos).shortcode);
						}
					}
					break;

				case R.id.stock_items_btn_buy:
					// Buy and sell differ only in EX_TRADE_ORDER_TAB_SELECTED, 0 for buy and 1 for
					// sell. switchTab(2) runs before the trade tab group is fetched, and that
					// group is reset with initActivities(3) before the order screen starts as its
					// child.
					Intent buyIntent = new Intent(mContext, TradeOrderActivity.class);
					buyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					buyIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					buyIntent.putExtra("current price code", mData.get(pos).shortcode);
					MainActivity.switchTab(2);
					TabGroupActivity tabActivity1 = MainTradeActivity.getInstant();
					if (tabActivity1 != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabActivity1.startChildActivity(TradeOrderActivity.class.getSimpleName(),
								buyIntent);
					}

					break;

				case R.id.stock_items_btn_sell:
					Intent sellIntent = new Intent(mContext, TradeOrderActivity.class);
					sellIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					sellIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					sellIntent.putExtra("current price code", mData.get(pos).shortcode);
					MainActivity.switchTab(2);
					TabGroupActivity tabActivity2 = MainTradeActivity.getInstant();
					if (tabActivity2 != null) {						
						MainTradeActivity.getInstant().initActivities(3);
						tabActivity2.startChildActivity(TradeOrderActivity.class.getSimpleName(),
								sellIntent);
					}
					break;

				case R.id.stock_items_btn_info:
					// Opens stock information as a child of the market tab group, keyed by the
					// tapped record's shortcode.
					Intent intent2 = new Intent(mContext, StockInfomationViewActivity.class);
					// Clear other activities in History Stack.
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).shortcode);
					MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent2);
					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Caches one row's child views so rebinding a recycled row needs no lookups.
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
	 * Closes every row. If mStatus is shorter than mData (or empty), it is rebuilt to mData's
	 * size. A longer one keeps its extra flags, all set to false.
	 */
	public void resetStatusItemClick() {
		if (mStatus != null && mData != null) {
			if (mStatus.size() < mData.size()) {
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
