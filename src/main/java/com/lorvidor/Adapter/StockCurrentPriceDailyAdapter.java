/*
 * Turns each DSO302030_LIST item into one daily history row of the shared market_info_items
 * layout: date, close price, change with a direction icon, and volume. MTSAdapter supplies the
 * inflater, context, mData and getItem. getView inflates a row once, caches its views in a
 * ViewHolder kept as the row tag, and then refills those views from the item at each position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO302030_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class StockCurrentPriceDailyAdapter extends MTSAdapter<DSO302030_LIST> {

	public StockCurrentPriceDailyAdapter(Context context,
			ArrayList<DSO302030_LIST> list) {
		super(context, list);
	}
	
	/**
	 * Only swaps the list reference; the list view redraws after notifyDataSetChanged is called on
	 * this adapter.
	 */
	@Override
	public void setData(ArrayList<DSO302030_LIST> data) {
		mData = data;
	}
	/**
	 * Holds a row's child views, so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		private TextView date;
		private TextView close;
		private TextView change;
		private ImageView imageChange;
		private TextView volume;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout parameters of the XML root are not applied at
			// inflation.
			convertView = mInflater.inflate(R.layout.market_info_items, null);
			holder.date = (TextView) convertView
					.findViewById(R.id.market_info_items_txtDate);
			convertView
					.findViewById(R.id.market_info_items_ll_txtDate)
					.setVisibility(View.VISIBLE);
			holder.close = (TextView) convertView
					.findViewById(R.id.market_info_items_txtClose);
			convertView
					.findViewById(R.id.market_info_items_ll_txtClose)
					.setVisibility(View.VISIBLE);
			holder.change = (TextView) convertView
					.findViewById(R.id.market_info_items_txtChange);
			convertView
					.findViewById(R.id.market_info_items_ll_txtChange)
					.setVisibility(View.VISIBLE);
			holder.imageChange = (ImageView) convertView
					.findViewById(R.id.market_info_items_imgChange);

			holder.volume = (TextView) convertView
					.findViewById(R.id.market_info_items_txtVolume);
			convertView
					.findViewById(R.id.market_info_items_ll_txtVolume)
					.setVisibility(View.VISIBLE);
			
			// The layout serves several screens, so this row hides the name and short change-rate
			// columns and shows the daily ones; this runs only at inflation, and recycled rows
			// keep these settings.
			convertView
					.findViewById(R.id.market_info_items_ll_txtName)
					.setVisibility(View.GONE);
			convertView
					.findViewById(R.id.market_info_items_ll_txtChange_rate_short)
					.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DSO302030_LIST voListItems = (DSO302030_LIST) getItem(pos);
		if (voListItems != null) {
			String strText = voListItems.date;
			if (!TextUtils.isEmpty(strText)) {
				holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(strText));
			}
			// The price goes from int to string to long, so 1500 becomes "1500" and then 1500L,
			// before formatting.
			strText = Integer.toString(voListItems.price.getValue());
			if (!TextUtils.isEmpty(strText)) {
				holder.close.setText(Utils
						.formatStockVolume(Long.parseLong(strText)));
			}
			strText = Integer.toString(voListItems.change.getValue());
			if (!TextUtils.isEmpty(strText)) {
				holder.change.setText(strText);
				// Color and icon use the change index read from mData rather than from the getItem
				// result, so both must refer to the same list.
				holder.change.setTextColor(mContext.getResources().getColor(
						Utils.getBidOfferColor(mData.get(pos).change.getIndex())));
				int image = Utils.getStockIndicatorImage(mData.get(pos).change.getIndex());
				// A result of -1 means there is no icon and the image view is collapsed; any other
				// value is used as its background drawable.
				if(image != -1)
				{
					holder.imageChange.setVisibility(View.VISIBLE);
					holder.imageChange.setBackgroundResource(image);
				}
				else
				{
					holder.imageChange.setVisibility(View.GONE);
				}
			}
			strText = Integer.toString(voListItems.volume);
			if (!TextUtils.isEmpty(strText)) {
				holder.volume.setText(Utils.roundNumber(strText));
			}
		}
		return convertView;
	}
}
