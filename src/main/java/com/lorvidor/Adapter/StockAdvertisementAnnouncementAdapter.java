/*
 * Feeds a list of DSO340010_LIST records into rows of the shared stock_items layout. Each record's
 * fields go into the row's views, and a strip of four action buttons sits under the row. A
 * parallel list of booleans, one per record, says which row has its buttons open. getView reads
 * that list, a click on the row content toggles it, and resetStatusItemClick closes all rows or
 * rebuilds the list when the data has grown. Every clickable view carries its row position as a
 * tag, so the listener can send a content click to the toggle and a button click to the
 * current-price, buy, sell or info screen.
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
import com.lorvidor.Protocol.DSO.DSO340010_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

/**
 * Adapter for advertisement, suspension, announcement items.
 */
public class StockAdvertisementAnnouncementAdapter extends MTSAdapter<DSO340010_LIST> {

	/**
	 * Item data and button type.
	 */
	private ArrayList<Boolean> mStatus;

	/**
	 * Constructor.
	 */
	public StockAdvertisementAnnouncementAdapter(Context context, ArrayList<DSO340010_LIST> listData) {
		super(context, listData);
		// Must run after super() has stored the data list, because the status list is sized from
		// mData.
		initialStatus();
	}

	/**
	 * Initialize item and button type. True: current item with buttons. False:
	 * current item without buttons.
	 */
	private void initialStatus() {
		// Starts with one false entry per record so no row opens with its buttons shown; with null
		// data the list stays empty and every button row is drawn hidden.
		mStatus = new ArrayList<Boolean>();

		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Elements that are displayed on items
	 */
	private class ViewHolder {
		/**
		 * Caches the row's views so a recycled row skips findViewById. The view names follow the
		 * layout ids, not the data: getView puts the time in price, the firm in volume, the volume
		 * in change, the side in advanceRate, the price in changeRate and the contact in
		 * advanceRange.
		 */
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

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only a freshly inflated row looks up its views, colours the buttons and attaches
		// listeners; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// LayoutInflater được sử dụng để tạo ra View từ XML
			convertView = mInflater.inflate(R.layout.stock_items, null);
			viewHolder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
			viewHolder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
			viewHolder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
			viewHolder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
			viewHolder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
			viewHolder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
			viewHolder.imageChange.setVisibility(View.VISIBLE);
			viewHolder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
			viewHolder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
			viewHolder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
			viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			viewHolder.llContent.setVisibility(View.VISIBLE);
			viewHolder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			// Button rows start hidden; the status check further down decides per position whether
			// to show them.
			viewHolder.llButton.setVisibility(View.GONE);
			viewHolder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			viewHolder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			viewHolder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			viewHolder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// Each clickable view gets its own listener instance, but every instance decides what
			// to do only from the clicked view's id and the position in its tag.
			viewHolder.llContent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Add tag for ll_content, button_current, button_buy, button_sell, button_info
		viewHolder.llContent.setTag(pos);
		// Tags are set on every call, not only at inflation, because a recycled row may now show
		// another position and the listener reads the position from here.
		viewHolder.btnCurrent.setTag(pos);
		viewHolder.btnBuy.setTag(pos);
		viewHolder.btnSell.setTag(pos);
		viewHolder.btnInfo.setTag(pos);

		// Displays the buttons under the item.
		if (viewHolder.llButton != null) {
			// The size check makes a position beyond the status list, such as after data was added
			// before resetStatusItemClick ran, show as closed instead of throwing.
			if (mStatus != null && mStatus.size() > pos && mStatus.get(pos) == true) {
				viewHolder.llButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llButton.setVisibility(View.GONE);
			}
		}

		DSO340010_LIST items = (DSO340010_LIST) getItem(pos);
		// sets the data on the elements in item.
		String data = "";
		if (items != null) {
			data = items.shortcode;
			if (!TextUtils.isEmpty(data))
				viewHolder.code.setText(data);

			data = items.flag;
			if (!TextUtils.isEmpty(data))
				viewHolder.no.setText(data);

			data = items.time;
			// The record's time is shown in the price column after the Utils date formatting.
			if (!TextUtils.isEmpty(data))
				viewHolder.price.setText(Utils.formatyyyyMMddToyyyy_MM_dd(data));

			data = String.valueOf(items.firm);
			if (!TextUtils.isEmpty(data))
				viewHolder.volume.setText(data);

			data = String.valueOf(items.volume);
			if (!TextUtils.isEmpty(data)) {
				// The volume goes through its string form only to be parsed back into an int for
				// the Utils volume formatter, and is shown in yellow in the change column.
				viewHolder.change.setText(Utils.formatStockVolume(Integer.parseInt(data)));
				viewHolder.change.setTextColor(mContext.getResources().getColor(R.color.yellow));
			}

			data = items.side;
			if (!TextUtils.isEmpty(data))
				viewHolder.advanceRate.setText(data);

			data = String.valueOf(items.price);
			if (!TextUtils.isEmpty(data)) {
				// The rounded result is checked again, so the change-rate view is only set and
				// coloured when rounding yields text.
				data = Utils.roundNumber(data);
				if (!TextUtils.isEmpty(data)) {
					viewHolder.changeRate.setText(data);
					viewHolder.changeRate.setTextColor(mContext.getResources().getColor(R.color.yellow));
				}
			}

			data = items.contact;
			// Unlike the other fields, an empty contact clears the view, so a recycled row does
			// not show the previous record's contact.
			if (!TextUtils.isEmpty(data))
				viewHolder.advanceRange.setText(data);
			else
				viewHolder.advanceRange.setText("");
		}

		return convertView;
	}

	/**
	 * Checks and updates type of item after clicking.
	 */
	public void resetStatusItemClick() {
		if (mStatus != null && mData != null) {
			// rebuilds the status list when more items were loaded.
			if (mStatus.size() < mData.size()) {
				mStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					mStatus.add(i, false);
				}
				// otherwise only clears every status.
			} else {
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}
	}

	/**
	 * Process the item's click
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view != null) {
				// getView set this tag to the row's current position, so the cast reads the
				// position the row shows now.
				int pos = (Integer) view.getTag();
				switch (view.getId()) {
				// Example: with statuses [false, true, false], a click on position 0 first closes
				// position 1, then flips position 0 to true. Clicking position 1 while it is open
				// leaves every row closed.
				case R.id.stock_items_ll_content:
					// xử lý khi người dùng bấm vào item, bật/tắt các button ở dưới, rồi ẩn các button ở các item khác
					if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
						for (int i = 0; i < mStatus.size(); i++) {
							if (i != pos) {
								mStatus.set(i, false);
							}
						}

						boolean status = mStatus.get(pos);
						mStatus.set(pos, !status);
						// Redraws the rows so getView shows or hides each button strip from the
						// updated statuses.
						notifyDataSetChanged();
					}
					break;

				case R.id.stock_items_btn_current:
					// The current-price screen is opened only when the position is in range and
					// the record has a non-empty short code.
					if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null && !TextUtils.isEmpty(mData.get(pos).shortcode))
						 startCurrentPriceActivity(mContext, mData.get(pos).shortcode);
					break;

				case R.id.stock_items_btn_buy:
					Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
					intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Buy and sell open the same order screen and differ only in this extra, 0
					// here and 1 for sell; both pass the short code under "current price code".
					intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					intentBuy.putExtra("current price code", mData.get(pos).shortcode);
					// The tab is switched before the trade tab group is fetched; if getInstant
					// returns null, the intent is built but nothing is started.
					MainActivity.switchTab(2);
					TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();
					if (tabGroupActivity != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
					}
					break;

				case R.id.stock_items_btn_sell:
					Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
					intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					intentSell.putExtra("current price code", mData.get(pos).shortcode);
					MainActivity.switchTab(2);
					TabGroupActivity tabGroupActivitySell = MainTradeActivity.getInstant();
					if (tabGroupActivitySell != null) {
						MainTradeActivity.getInstant().initActivities(3);
						tabGroupActivitySell.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
					}
					break;

				case R.id.stock_items_btn_info:
					Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
					intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).shortcode);
					// Starts the info screen as a child of the market tab group under the name
					// StockInfomationViewActivity, with the short code under
					// EX_MARKET_INFO_DETAIL_CODE.
					MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intentInfo);
					break;

				default:
					break;
				}
			}
		}
	}

}
