/*
 * Lists business rows with name, last value and rate percent. getView and notifyDataSetChanged
 * both synchronise on the list object mData holds at that moment, so a bind and a refresh do not
 * run at the same time on the same list. Rate colour: exactly "0.0" is yellow, text containing "-"
 * is red, and anything else gets the price-up colour.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.AutofitTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

public class MarketInfoItemsBusinessAdapter extends BaseAdapter {

	private ArrayList<DSO380010_RECV> mData = new ArrayList<DSO380010_RECV>();
	/**
	 * Uses the device's default locale, so grouping and decimal signs follow it; 1234.5 shows as
	 * "1,234.5" in an English locale.
	 */
	private NumberFormat number = NumberFormat.getInstance();
	private LayoutInflater mInflater = null;
	private Context mContext;

	public MarketInfoItemsBusinessAdapter(Context context,
			ArrayList<DSO380010_RECV> data) {

		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps the list without refreshing; setData followed by notifyDataSetChanged then locks on
	 * the new list.
	 */
	public void setData(ArrayList<DSO380010_RECV> data) {
		mData = data;
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Returns the position itself, not the data row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Locks on whichever list mData refers to at this call, the same object that
		// notifyDataSetChanged locks on.
		synchronized (mData) {

			if (convertView == null) {

				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.market_info_items_business, null);

				viewHolder.txtName = (AutofitTextView) convertView
						.findViewById(R.id.market_info_items_txtIndex_business);
				viewHolder.txtClose = (AutofitTextView) convertView
						.findViewById(R.id.market_info_items_txtClose_business);

				viewHolder.txtChangePercent = (AutofitTextView) convertView
						.findViewById(R.id.market_info_items_txtChg_business);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A position past the end binds nothing, so a recycled view keeps its old text.
			if (position < mData.size()) {

				if (mData != null && mData.size() > 0 && mData.size() > position) {

					// Name
					viewHolder.txtName.setText(mData.get(position).name);

					// Rounds the rate half up to two decimals. Example: 1.2367 gives "1.24", 1.296
					// gives "1.30" and -12.345 gives "-12.35". A rate of three characters or fewer,
					// such as "0.0", is kept unchanged.
					String change_percent = Double
							.toString(mData.get(position).rate);
					if (change_percent.length() > 3) {
						try {
							change_percent = new BigDecimal(change_percent).setScale(2,
									RoundingMode.HALF_UP).toPlainString();
						} catch (Exception e) {
							// If the rate cannot be parsed, the unrounded Double.toString text is
							// shown.
							e.printStackTrace();
						}
					}

					// The colour is tested on the rounded text, so only the exact text "0.0" is
					// yellow: a rate of 0.001 rounds to "0.00" and gets the price-up colour.
					if (change_percent.equals("0.0")) {
						viewHolder.txtChangePercent.setTextColor(mContext.getResources().getColor(R.color.yellow));
					} else if (change_percent.contains("-")) {
						viewHolder.txtChangePercent.setTextColor(mContext
								.getResources().getColor(R.color.red));
					} else {
						viewHolder.txtChangePercent.setTextColor(mContext
								.getResources().getColor(R.color.kPriceUpColor));
					}

					String value = number.format(mData.get(position).last
							.getValue());
					viewHolder.txtClose.setText(value.trim());

					value = change_percent + "%";
					viewHolder.txtChangePercent.setText(value.trim());
				}
			}

		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		synchronized (mData) {
			super.notifyDataSetChanged();
		}
	}

	private class ViewHolder {

		private AutofitTextView txtName;
		private AutofitTextView txtClose;
		private AutofitTextView txtChangePercent;
	}

}
