/*
 * Shows daily history rows (date, close, change and volume) taken from DSO38002x_LIST items,
 * hiding the name and short change-rate columns of the shared layout. The sign of the change picks
 * the colour and arrow: negative is red with a red arrow, positive is green with a green arrow,
 * and zero is yellow with no arrow.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketInfoDailyAdapter extends MTSAdapter<DSO38002x_LIST> {

	public MarketInfoDailyAdapter(Context context,
			ArrayList<DSO38002x_LIST> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		String value;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// The row is inflated without a parent and its column containers are shown or hidden
			// once, when the view is created.
			convertView = mInflater.inflate(R.layout.market_info_items, null);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.market_info_items_txtDate);
			(convertView.findViewById(R.id.market_info_items_ll_txtDate))
					.setVisibility(View.VISIBLE);

			viewHolder.close = (TextView) convertView
					.findViewById(R.id.market_info_items_txtClose);
			(convertView.findViewById(R.id.market_info_items_ll_txtClose))
					.setVisibility(View.VISIBLE);

			viewHolder.change = (TextView) convertView
					.findViewById(R.id.market_info_items_txtChange);
			(convertView.findViewById(R.id.market_info_items_ll_txtChange))
					.setVisibility(View.VISIBLE);

			viewHolder.imageChange = (ImageView) convertView
					.findViewById(R.id.market_info_items_imgChange);

			viewHolder.volume = (TextView) convertView
					.findViewById(R.id.market_info_items_txtVolume);
			(convertView.findViewById(R.id.market_info_items_ll_txtVolume))
					.setVisibility(View.VISIBLE);

			(convertView.findViewById(R.id.market_info_items_ll_txtName))
					.setVisibility(View.GONE);
			(convertView
					.findViewById(R.id.market_info_items_ll_txtChange_rate_short))
					.setVisibility(View.GONE);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item binds nothing, so a recycled view keeps the previous row's text.
		DSO38002x_LIST ei = (DSO38002x_LIST) getItem(pos);

		if (ei != null) {
			value = ei.getDate();

			// Each empty field is skipped rather than cleared, so a recycled view keeps the text
			// it last showed for that field.
			if (!TextUtils.isEmpty(value)) {
				// The date string is reformatted by Utils before display.
				viewHolder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(value));
			}

			value = ei.getLast();
			if (!TextUtils.isEmpty(value)) {
				viewHolder.close.setText(value);
			}

			value = ei.getChange();

			if (!TextUtils.isEmpty(value)) {
				// The colour is chosen from the raw string before rounding, and Float.parseFloat
				// throws NumberFormatException on text that is not numeric. Example: "-0.5" gives
				// red with the red arrow.
				if (Float.parseFloat(value) < 0) {
					viewHolder.change.setTextColor(mContext.getResources()
							.getColor(R.color.red));
					viewHolder.imageChange.setVisibility(View.VISIBLE);
					viewHolder.imageChange.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.red_arrow));
				} else if (Float.parseFloat(value) > 0) {
					viewHolder.change.setTextColor(mContext.getResources()
							.getColor(R.color.green));
					viewHolder.imageChange.setVisibility(View.VISIBLE);
					viewHolder.imageChange.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.green_arrow));
				} else {
					viewHolder.imageChange.setVisibility(View.GONE);
					 viewHolder.change.setTextColor(mContext.getResources()
					 .getColor(R.color.yellow));
				}

				// The rounded value is shown only when Utils returns non-empty text; otherwise the
				// change view keeps its old text, though it still gets the new colour.
				value = Utils.roundNumber(value);

				if (!TextUtils.isEmpty(value)) {
					viewHolder.change.setText(value);
				}

			}

			value = ei.getVolume();

			if (!TextUtils.isEmpty(value)) {
				// Long.parseLong accepts only integer text, so a value such as "1200.0" would
				// throw.
				viewHolder.volume.setText(Utils.formatStockVolume(Long
						.parseLong(value)));
			}

		}

		return convertView;
	}

	private class ViewHolder {
		private TextView date;
		private TextView close;
		private TextView change;
		private ImageView imageChange;
		private TextView volume;
	}

}
