/*
 * Turns each DSO302031_LIST item into one weekly history row of the shared market_info_items
 * layout: date, close price, change with a direction icon, and volume. MTSAdapter supplies the
 * inflater, context, mData and getItem. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row tag, and then refills those views from the item at each position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO302031_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class StockCurrentPriceWeeklyAdapter extends MTSAdapter<DSO302031_LIST> {
	
	public StockCurrentPriceWeeklyAdapter(Context context,
			ArrayList<DSO302031_LIST> list) {
		super(context, list);
	}
	
	/**
	 * Only replaces the list reference; rows redraw after notifyDataSetChanged is called on this
	 * adapter.
	 */
	@Override
	public void setData(ArrayList<DSO302031_LIST> data) {
		mData = data;
	}
	
	/**
	 * Keeps a row's child views, so findViewById runs only when the row is first inflated.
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
			
			// The layout is shared, so the name and short change-rate columns are hidden here;
			// this runs only at inflation, and recycled rows keep these settings.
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

		DSO302031_LIST voListItems = (DSO302031_LIST) getItem(pos);
		if (voListItems != null) {
			String strText = voListItems.date;
			if (!TextUtils.isEmpty(strText)) {
				holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(strText));
			}
			// The price goes from int to string to long, so 1500 becomes "1500" and then 1500L,
			// before formatting.
			strText = Integer.toString(voListItems.price.getValue());
			if (!TextUtils.isEmpty(strText)) {
				holder.close.setText(Utils.formatStockVolume(Long
						.parseLong(strText)));
			}
			strText = Integer.toString(voListItems.change.getValue());
			if (!TextUtils.isEmpty(strText)) {
				holder.change.setText(strText);
				// Color and icon use the change index read from mData, not from the getItem
				// result, so both must point at the same list.
				holder.change.setTextColor(mContext.getResources().getColor(
						Utils.getBidOfferColor(mData.get(pos).change.getIndex())));
				int image = Utils.getStockIndicatorImage(mData.get(pos).change.getIndex());
				// A result of -1 means there is no icon and the view is collapsed; any other value
				// is used as its background.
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
				// Volume is passed as a string to Utils.roundNumber, while the close price goes
				// through formatStockVolume.
				holder.volume.setText(Utils.roundNumber(strText));
			}
		}
		return convertView;
	}
}
