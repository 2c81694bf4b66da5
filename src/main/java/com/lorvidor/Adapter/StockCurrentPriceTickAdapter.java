/*
 * Builds one row per DSO301020_LIST tick: time, price, change with a direction icon, and volume.
 * MTSAdapter supplies the inflater, context, data and getItem. getView inflates a row once, caches
 * its views in a ViewHolder stored as the row tag, and rebinds them from the item at each
 * position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class StockCurrentPriceTickAdapter extends MTSAdapter<DSO301020_LIST> {

	public StockCurrentPriceTickAdapter(Context context, ArrayList<DSO301020_LIST> list) {
		super(context, list);
		
	}
	@Override
	public void setData(ArrayList<DSO301020_LIST> data) {
		mData = data;
	}
	
	private class ViewHolder {
		private TextView tvTime;
		private TextView tvClose;
		private ImageView imvChange;
		private TextView tvChange;
		private TextView tvVolume;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.stock_current_price_tick_list_item, null);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_stock_current_price_tick_item);
			holder.tvClose = (TextView) convertView
					.findViewById(R.id.tv_close_stock_current_price_tick_item);
			holder.imvChange = (ImageView) convertView
					.findViewById(R.id.imv_change_stock_current_price_tick_item);
			holder.tvChange = (TextView) convertView
					.findViewById(R.id.tv_change_stock_current_price_tick_item);
			holder.tvVolume = (TextView) convertView
					.findViewById(R.id.tv_volume_stock_current_price_tick_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DSO301020_LIST voListItems = (DSO301020_LIST) getItem(pos);
		if (voListItems != null) {
			String strText = voListItems.qTime;
			if (!TextUtils.isEmpty(strText)) {
				// The time string is shown as received, with no formatting.
				holder.tvTime.setText(strText);
			}
			// The price goes through a string and back to a long, so 1500 becomes "1500" and then
			// 1500L for formatStockVolume.
			strText = String.valueOf(voListItems.qPrice.getValue());
			if (!TextUtils.isEmpty(strText)) {
				holder.tvClose.setText(Utils.formatStockVolume(Long
						.parseLong(strText)));
			}

			// The change is set with no emptiness check: its color comes from the change index and
			// its text from the formatted value.
			holder.tvChange.setTextColor(mContext.getResources().getColor(
					Utils.getBidOfferColor(voListItems.qChange.getIndex())));
			holder.tvChange.setText(Utils.formatStockVolume(voListItems.qChange
					.getValue()));

			int image = Utils.getStockIndicatorImage(voListItems.qChange.getIndex());
			// A result of -1 from getStockIndicatorImage hides the icon; any other value becomes
			// the icon's background resource.
			if(image != -1)
			{
				holder.imvChange.setVisibility(View.VISIBLE);
				holder.imvChange.setBackgroundResource(image);
			}
			else
			{
				holder.imvChange.setVisibility(View.GONE);
			}
			strText = String.valueOf(voListItems.qVolume);
			if (!TextUtils.isEmpty(strText)) {
				// Unlike the daily and weekly rows, volume is formatted here with
				// formatStockVolume.
				holder.tvVolume.setText(Utils.formatStockVolume(Long
						.parseLong(strText)));
			}
		}
		return convertView;
	}
}
