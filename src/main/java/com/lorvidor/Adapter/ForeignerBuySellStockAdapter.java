/*
 * Shows one row per DSO320020_LIST item: code, price, change with an arrow and colour, and several
 * volume fields, all formatted with Utils.formatStockVolume. Each row also has a hidden button
 * bar. mStatus keeps one flag per row, and getView reads it to show or hide that bar. A tap on a
 * row's content area opens its bar, closes all others and redraws the list. The buttons find their
 * row through the view tag set on each bind, then open the current-price, buy, sell or stock-info
 * screen inside the app's tab groups.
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
import com.lorvidor.Protocol.DSO.DSO320020_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class ForeignerBuySellStockAdapter extends MTSAdapter<DSO320020_LIST> {

	/**
	 * One flag per row index, where true shows that row's button bar; after a content tap at most
	 * one flag is true.
	 */
	private ArrayList<Boolean> mStatus;

	public ForeignerBuySellStockAdapter(Context context,
			ArrayList<DSO320020_LIST> items) {
		super(context, items);

		initialStatus();
	}

	/**
	 * Builds one false flag per row; if mData is null the list stays empty, so no bar can open
	 * until resetStatusItemClick grows it.
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	@Override
	public void setData(ArrayList<DSO320020_LIST> dataList) {
		// Only the rows are replaced; mStatus keeps its old size, getView's size check hides bars
		// for indices past its end, and resetStatusItemClick can resize it.
		mData = dataList;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On a fresh row the child views are looked up once, cached in a ViewHolder stored as the
		// tag, and given fixed colours and listeners; a recycled row skips all of this and reuses
		// the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.foreigner_buy_sell_stock_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_code_foreigner_buy_sell_stock_list_item);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price_foreigner_buy_sell_stock_list_item);
			viewHolder.imgChange = ((ImageView) convertView
					.findViewById(R.id.imv_change_foreigner_buy_sell_stock_list_item)); 
			viewHolder.tvChange = (TextView) convertView
					.findViewById(R.id.tv_change_foreigner_buy_sell_stock_list_item);
			viewHolder.tvchgholdvol = (TextView) convertView
					.findViewById(R.id.tv_chgholdvol_foreigner_buy_sell_stock_list_item);
			viewHolder.tvForBuy = (TextView) convertView
					.findViewById(R.id.tv_for__buy_foreigner_buy_sell_stock_list_item);
			viewHolder.tvChgVolume = (TextView) convertView
					.findViewById(R.id.tv_chg_volume_foreigner_buy_sell_stock_list_item);
			viewHolder.tvBuyable = (TextView) convertView
					.findViewById(R.id.tv_buyable_foreigner_buy_sell_stock_list_item);
			viewHolder.tvForSell = (TextView) convertView
					.findViewById(R.id.tv_for__sell_foreigner_buy_sell_stock_list_item);

			viewHolder.llContent = ((LinearLayout) convertView.findViewById(R.id.stock_items_ll_content));
			// A new row starts with its content shown and its button bar hidden.
			viewHolder.llContent.setVisibility(View.VISIBLE);

			viewHolder.llButton = ((LinearLayout) convertView.findViewById(R.id.stock_items_ll_button));
			viewHolder.llButton.setVisibility(View.GONE);

			viewHolder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			
			viewHolder.btnBuy = (Button) convertView	.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			
			viewHolder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			
			viewHolder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// The listeners keep no row of their own; each click reads the row index from the
			// clicked view's tag.
			viewHolder.llContent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Tags are reset on every bind because a recycled view may last have shown another
		// position, and the click handler trusts these values.
		viewHolder.llContent.setTag(pos);
		viewHolder.btnCurrent.setTag(pos);
		viewHolder.btnBuy.setTag(pos);
		viewHolder.btnSell.setTag(pos);
		viewHolder.btnInfo.setTag(pos);

		// Both branches set visibility on every bind, so a recycled view never keeps the previous
		// row's open bar.
		if (viewHolder.llButton != null) {
			if (mStatus != null && mStatus.size() > pos
					&& mStatus.get(pos)) {
				viewHolder.llButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llButton.setVisibility(View.GONE);
			}
		}


		// These reads assume pos is within mData; getCount in MTSAdapter ties the row count to
		// mData's size.
		viewHolder.tvCode.setText(mData.get(pos).stkcode);
		viewHolder.tvPrice.setText(Utils.formatStockVolume(mData.get(pos).last.getValue()));
		viewHolder.tvChange.setText(Utils.formatStockVolume(mData.get(pos).change.getValue()));
		viewHolder.tvchgholdvol.setText(Utils.formatStockVolume(mData.get(pos).chgholdvol));
		viewHolder.tvForBuy.setText(Utils.formatStockVolume(mData.get(pos).forbuy));
		viewHolder.tvChgVolume.setText(Utils.formatStockVolume(mData.get(pos).volume));
		viewHolder.tvBuyable.setText(Utils.formatStockVolume(mData.get(pos).buyablevol));
		viewHolder.tvForSell.setText(Utils.formatStockVolume(mData.get(pos).forsell));

		// The sign picks the arrow and colour: -5 shows the red arrow with the price-down colour,
		// +5 the green arrow with the price-up colour, and 0 hides the arrow and uses the
		// no-change colour.
		int change = mData.get(pos).change.getValue();
		if (change < 0) {
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			viewHolder.imgChange.setImageResource(R.drawable.red_arrow);
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(
					R.color.kPriceDowncColor));
		} else if (change > 0) {
			viewHolder.imgChange.setVisibility(View.VISIBLE);
			viewHolder.imgChange
					.setImageResource(R.drawable.green_arrow);
			viewHolder.tvChange
					.setTextColor(mContext
							.getResources().getColor(
									R.color.kPriceUpColor));
		} else {
			viewHolder.imgChange.setVisibility(View.GONE);
			viewHolder.tvChange.setTextColor(mContext.getResources().getColor(
					R.color.kPriceNocColor));
		}

		return convertView;
	}

	/**
	 * Cached child views of one row; llButton holds the four action buttons that a content tap
	 * reveals.
	 */
	class ViewHolder {
		public TextView tvCode;
		public TextView tvPrice;
		public ImageView imgChange;
		public TextView tvChange;
		public TextView tvchgholdvol;
		public TextView tvForBuy;
		public TextView tvChgVolume;
		public TextView tvBuyable;
		public TextView tvForSell;

		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}
	/**
	 * Collapses every row. mStatus is rebuilt to mData's size only when it is shorter: 3 flags
	 * for 5 rows become 5 false flags. Extra flags beyond mData are kept and cleared.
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
	/**
	 * Sends a click to one of five actions by the view's id, using the row index that getView
	 * stored as the view's tag.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			if (v != null) {
				// The tag is always the Integer set in getView before any click can reach this
				// view.
				int pos = (Integer) v.getTag();
				switch (v.getId()) {
				case R.id.stock_items_ll_content:
					// Works as an accordion: with flags [true,false,false], a tap on row 2 clears
					// rows 0 and 1 and flips row 2, giving [false,false,true]; a second tap on row
					// 2 gives all false; notifyDataSetChanged then makes getView apply the new
					// flags.
					if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
						for (int i = 0; i < mStatus.size(); i++) {
							if(i != pos) {
								mStatus.set(i, false);
							}
						}
						// toggle the button row of the clicked item
						boolean b = !mStatus.get(pos);
						mStatus.set(pos, b);
						notifyDataSetChanged();
					}
					break;
				case R.id.stock_items_btn_current:
					// Runs only for an in-range row with a non-empty code;
					// startCurrentPriceActivity then switches to tab 1 and opens the price screen.
					if (mData != null && pos >= 0 && pos < mData.size()
						&& mData.get(pos) != null
						&& !TextUtils.isEmpty(mData.get(pos).stkcode)) {
						startCurrentPriceActivity(mContext, mData.get(pos).stkcode);
					}
					break;
				// Opens the order screen on its first tab (0), passing the code as "current price
				// code"; the main tab switches to 2 first, and the trade tab group is reset by
				// initActivities(3) before the child starts.
				case R.id.stock_items_btn_buy:
					Intent intentBuy = new Intent(mContext,
							TradeOrderActivity.class);
					intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					intentBuy.putExtra("current price code", mData.get(pos).stkcode);
					// The tab switch runs before the getInstant check, so the main tab changes
					// even when no trade tab group is available.
					MainActivity.switchTab(2);
					TabGroupActivity tabGroupActivityBuy = MainTradeActivity
							.getInstant();
					if (tabGroupActivityBuy != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroupActivityBuy.startChildActivity(
								TradeOrderActivity.class.getSimpleName(),
								intentBuy);
					}
					break;
				// Same path as buy, except EX_TRADE_ORDER_TAB_SELECTED is 1, which opens the order
				// screen on its second tab.
				case R.id.stock_items_btn_sell:
					Intent intentSell = new Intent(mContext,
							TradeOrderActivity.class);
					intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					intentSell.putExtra("current price code", mData.get(pos).stkcode);
					MainActivity.switchTab(2);
					TabGroupActivity tabGroupActivitySell = MainTradeActivity
							.getInstant();
					if (tabGroupActivitySell != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroupActivitySell.startChildActivity(
								TradeOrderActivity.class.getSimpleName(),
								intentSell);
					}
					break;
				// Opens the stock-info screen inside the market tab group, passing the code as
				// EX_MARKET_INFO_DETAIL_CODE; no main-tab switch happens on this path.
				case R.id.stock_items_btn_info:
					Intent intentInfo = new Intent(mContext,
							StockInfomationViewActivity.class);
					intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).stkcode);
					MainMarketActivity
							.getInstant()
							.startChildActivity("StockInfomationViewActivity",
									intentInfo);
					break;
				default:
					break;
				}
			}
		}
	}
}
