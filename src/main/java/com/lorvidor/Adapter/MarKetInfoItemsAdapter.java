/*
 * Lists DSO380010_RECV records, showing each one's name, last value, and change with rate. The
 * text colour comes from the change trend, and an arrow shows the sign. getView and
 * notifyDataSetChanged both lock the row list, so a bind and a change notice never run at the same
 * time as other code that holds the same lock.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MarKetInfoItemsAdapter extends BaseAdapter {

	private ArrayList<DSO380010_RECV> mData;

	private LayoutInflater mInflater = null;
	private Context mContext;
	private String[] arrIndex = null;

	public MarKetInfoItemsAdapter(Context context,
			ArrayList<DSO380010_RECV> data) {
		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		arrIndex = mContext.getResources().getStringArray(
				R.array.market_title_index);
	}
	
	public void setData(ArrayList<DSO380010_RECV> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		private AutofitTextView name;
		private AutofitTextView close;
		private AutofitTextView change_percent;
		private ImageView imageChange;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Locks the list object for the whole bind; notifyDataSetChanged below takes the same
		// monitor.
		synchronized (mData) {
		
			ViewHolder viewHolder;
			if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.market_info_items_new, null);
			viewHolder.name = (AutofitTextView) convertView
					.findViewById(R.id.market_info_items_new_txtName);
			viewHolder.close = (AutofitTextView) convertView
					.findViewById(R.id.market_info_items_new_txtClose);
			viewHolder.change_percent = (AutofitTextView) convertView
					.findViewById(R.id.market_info_items_txtChange_new_rate_short);
			viewHolder.imageChange = ((ImageView) convertView
					.findViewById(R.id.market_info_items_new_imgChange));
			convertView.setTag(viewHolder);
			} else {
			viewHolder = (ViewHolder) convertView.getTag();
			}
	
			// Fields are bound only for an in-range position; otherwise the view keeps whatever a
			// recycled row showed before.
			if (position < mData.size() && (mData != null && mData.size() > 0 && mData.size() > position)) {
	
			// The change string is parsed as a double, and Utils maps its trend to a colour
			// resource for the change text.
			int changeTrend = Utils.getPriceTrend(Double.valueOf(mData.get(position).change));
			viewHolder.change_percent.setTextColor(mContext
					.getResources().getColor(
							Utils.getStockColor(changeTrend)));
	
			// A negative change shows the red arrow, a positive one the green arrow, and zero
			// hides the arrow so a recycled row does not keep an old one.
			if (Double.valueOf(mData.get(position).change) < 0) {
					viewHolder.imageChange.setVisibility(View.VISIBLE);
					viewHolder.imageChange.setImageResource(R.drawable.red_arrow);
			} else if (Double.valueOf(mData.get(position).change) > 0) {
					viewHolder.imageChange.setVisibility(View.VISIBLE);
					viewHolder.imageChange.setImageResource(R.drawable.green_arrow);
			} else {
				viewHolder.imageChange.setVisibility(View.GONE);
			}
			viewHolder.name.setText(mData.get(position).name);
			// The last value is formatted with the default-locale NumberFormat, which adds
			// grouping separators.
			viewHolder.close.setText(NumberFormat.getInstance().format(mData.get(position).last.getValue()));
	
			// Builds the change text followed by the rate in parentheses, each formatted by its
			// own Utils helper.
			String value = Utils.formatPrice(Double.valueOf(mData.get(position).change));
			value += " (" + Utils.formatPriceRate(Double.valueOf(mData.get(position).rate)) + ")";
			viewHolder.change_percent.setText(value);
			}
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Uses the same lock as getView so a change notice waits for a bind in progress.
		synchronized (mData) {
			super.notifyDataSetChanged();
		}
	}
}
