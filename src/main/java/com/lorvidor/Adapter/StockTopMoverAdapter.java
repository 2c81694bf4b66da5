/*
 * Turns a list of DSO310010_LIST rows into stock_items rows, showing the stock code, a rank
 * number, last price, volume, two rates and the change with an up or down arrow. Each row also has
 * a button bar (current price, buy, sell, info) that is hidden until the row content is tapped.
 * mStatus holds one expanded flag per row, parallel to the inherited mData. getView writes the row
 * position into each clickable view's tag, and the shared click listener reads it back to find the
 * row. Buy and sell switch to tab 2 and open TradeOrderActivity in the trade tab group, while info
 * opens StockInfomationViewActivity in the market tab group.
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
import com.lorvidor.Protocol.DSO.DSO310010_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockTopMoverAdapter extends MTSAdapter<DSO310010_LIST> {

	/**
	 * Offset for the displayed rank, which is mSeq + pos + 1, so with mSeq 20 the first row shows
	 * "21".
	 */
	private int mSeq;
	/**
	 * One flag per row, true while that row's button bar is expanded. It is sized to mData when
	 * built and only resized by resetStatusItemClick.
	 */
	private ArrayList<Boolean> mStatus;

	public StockTopMoverAdapter(Context context, ArrayList<DSO310010_LIST> list, int seq) {
		super(context, list);
		mSeq = seq;
		initialStatus();
	}

	/**
	 * Fills one false flag per row. With null data the list stays empty, so no row can expand
	 * until resetStatusItemClick resizes it.
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, Boolean.valueOf(false));
			}
		}
	}

	/**
	 * Only stores the offset and does not redraw, so visible rows keep their old numbers until
	 * getView runs again.
	 */
	public void setSeq(int seq) {
		mSeq = seq;
	}

	/**
	 * Views are inflated and listeners attached only when convertView is null. Recycled rows reuse
	 * the holder from the tag, so tags, visibility and text must be set again on every call.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup container) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.stock_items, null);
			viewholder.llLinear4 = (LinearLayout) convertView.findViewById(R.id.stock_items_linear_4);
			viewholder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
			viewholder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
			viewholder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
			viewholder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
			viewholder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
			viewholder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
			viewholder.imageChange.setVisibility(View.VISIBLE);
			viewholder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);

			viewholder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);

			viewholder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
			viewholder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			viewholder.llContent.setVisibility(View.VISIBLE);
			viewholder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			viewholder.llButton.setVisibility(View.GONE);

			viewholder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			viewholder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));

			viewholder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			viewholder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));

			viewholder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			viewholder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));

			viewholder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			viewholder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
			// Each view gets its own listener instance, but all of them share one onClick that
			// branches on the view id.
			viewholder.llContent.setOnClickListener(new OnItemClickListener());
			viewholder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewholder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewholder.btnSell.setOnClickListener(new OnItemClickListener());
			viewholder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Tags are rewritten on every call because a recycled view may now show a different
		// position. onClick casts each tag back to Integer.
		viewholder.llContent.setTag(pos);
		viewholder.btnCurrent.setTag(pos);
		viewholder.btnBuy.setTag(pos);
		viewholder.btnSell.setTag(pos);
		viewholder.btnInfo.setTag(pos);
		viewholder.llLinear4.setVisibility(View.GONE);

		// item click
		if (viewholder.llButton != null) {
			// The bar is shown only when mStatus has a true flag at pos, so positions past the
			// end of mStatus stay collapsed.
			if (mStatus != null && mStatus.size() > pos && mStatus.get(pos).booleanValue() == true) {
				viewholder.llButton.setVisibility(View.VISIBLE);
			} else {
				viewholder.llButton.setVisibility(View.GONE);
			}
		}

		// If the item is null, every field below is skipped and the recycled view keeps the text
		// of whatever row it showed before.
		DSO310010_LIST item = (DSO310010_LIST) getItem(pos);
		if (item != null) {
			String value = item.getStkCode();

			if (!TextUtils.isEmpty(value)) {
				viewholder.code.setText(value);
				viewholder.code.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				viewholder.code.setText("");
			}
			viewholder.no.setText(String.valueOf(mSeq + pos + 1));
			viewholder.no.setTextColor(mContext.getResources().getColor(R.color.white));

			value = item.getLast();
			if (!TextUtils.isEmpty(value)) {
				// The value must be an integer string, because Long.parseLong throws on decimals
				// or other text.
				viewholder.price.setText(Utils.formatStockVolume(Long.parseLong(value)));
				viewholder.price.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				viewholder.price.setText("");
			}

			value = item.getVolume();
			if (!TextUtils.isEmpty(value)) {
				viewholder.volume.setText(Utils.formatStockVolume(Long.parseLong(value)));
				viewholder.volume.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				viewholder.volume.setText("");
			}

			value = item.getUdRate();
			if (!TextUtils.isEmpty(value)) {
				// The color is taken from the raw string before rounding. If rounding returns
				// empty, the view keeps its earlier text.
				viewholder.advanceRate.setTextColor(getColorFromValue(mContext, value));
				value  = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					viewholder.advanceRate.setText(value + "%");
				}
				
			} else {
				viewholder.advanceRate.setText("");
			}

			value = item.getChange();
			if (!TextUtils.isEmpty(value)) {
				// The sign picks the arrow: "-500" gives the red arrow, "300" gives the green
				// arrow, and "0" hides it. The same string then goes through Long.parseLong, so it
				// must parse both as a float and as a long.
				if(Float.parseFloat(value) <0){
					viewholder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
					viewholder.imageChange.setVisibility(View.VISIBLE);
				}else if(Float.parseFloat(value) >0){
					viewholder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_arrow));
					viewholder.imageChange.setVisibility(View.VISIBLE);
				}else{
					viewholder.imageChange.setVisibility(View.GONE);
				}
				viewholder.change.setText(Utils.formatStockVolume(Long.parseLong(value)));
				viewholder.change.setTextColor(getColorFromValue(mContext, value));
			} else {
				viewholder.change.setText("");
				viewholder.imageChange.setVisibility(View.GONE);
			}

			value = item.getChangeRate();
			if (!TextUtils.isEmpty(value)) {
				viewholder.changeRate.setTextColor(getColorFromValue(mContext, value));
				value = Utils.roundNumber(value);
				if (!TextUtils.isEmpty(value)) {
					viewholder.changeRate.setText(value + "%");
				}
				
			} else {
				viewholder.changeRate.setText("");
			}

			value = item.getUdRange();
			if (!TextUtils.isEmpty(value)) {
				// The value must be an integer string here as well.
				viewholder.advanceRange.setText(Utils.formatStockVolume(Long.parseLong(value)));
				viewholder.advanceRange.setTextColor(getColorFromValue(mContext, value));
			} else {
				viewholder.advanceRange.setText("");
			}

		}

		return convertView;
	}

	private class ViewHolder {
		private LinearLayout llLinear4;
		private LinearLayout llContent;
		private LinearLayout llButton;

		private TextView code;
		private TextView no;
		private TextView advanceRate;
		private TextView price;
		private TextView change;
		private TextView advanceRange;
		private TextView changeRate;
		private TextView volume;
		private ImageView imageChange;

		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	/**
	 * Clears every expanded flag. An mStatus shorter than mData is rebuilt at mData's size, so 5
	 * flags (or none) for 10 rows become 10 false flags. A longer one keeps its length.
	 */
	public void resetStatusItemClick() {
		if (mStatus != null && mData != null) {
			if (mStatus.size() < mData.size()) {
				mStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					mStatus.add(i, Boolean.valueOf(false));
				}
			} else {
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}
	}

	/**
	 * The position comes from the tag that getView set, and the view id decides the action.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v != null) {
				int pos = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.stock_items_ll_content:
					// All other flags are cleared and this row's flag is flipped, so at most one
					// bar stays open. For example, [F,T,F] with a tap on row 1 becomes [F,F,F],
					// and a tap on row 2 instead gives [F,F,T]. notifyDataSetChanged makes getView
					// apply the new visibility.
					if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
						for (int i = 0; i < mStatus.size(); i++) {
							if (i != pos) {
								mStatus.set(i, false);
							}
						}
						boolean newStatus = !mStatus.get(pos);
						mStatus.set(pos, newStatus);
						notifyDataSetChanged();
					}
					break;

				case R.id.stock_items_btn_current:
					// Does nothing when the row or its stock code is missing.
					if (mData == null || pos < 0 || pos >= mData.size() || mData.get(pos) == null || TextUtils.isEmpty(mData.get(pos).getStkCode())) {
						break;
					}

					startCurrentPriceActivity(mContext, mData.get(pos).getStkCode());

					break;
				case R.id.stock_items_btn_buy:
					// Buy passes tab index 0 and sell passes 1, along with the stock code. The app
					// switches to tab 2 first, and the child activity is only started when the
					// trade tab group instance is non-null.
					Intent intent = new Intent(mContext, TradeOrderActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					intent.putExtra("current price code", mData.get(pos).getStkCode());
					MainActivity.switchTab(2);
					TabGroupActivity tabGroup = MainTradeActivity.getInstant();
					if (tabGroup != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroup.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
					}
					break;
				case R.id.stock_items_btn_sell:
					Intent intentx = new Intent(mContext, TradeOrderActivity.class);
					intentx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentx.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					intentx.putExtra("current price code", mData.get(pos).getStkCode());

					MainActivity.switchTab(2);
					TabGroupActivity tabGroupX = MainTradeActivity.getInstant();
					if (tabGroupX != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroupX.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentx);
					}
					break;
				case R.id.stock_items_btn_info:
					// Info does not switch tabs. It starts the detail screen in the market tab
					// group under the key "StockInfomationViewActivity" and passes the stock code.
					Intent intent2 = new Intent(mContext, StockInfomationViewActivity.class);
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

}
