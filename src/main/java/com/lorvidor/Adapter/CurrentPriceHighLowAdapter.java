/*
 * Lists the high and low prices of DSO301010_HL_YEAR entries, with two rows per entry. The first
 * half of the positions shows each entry's high and the second half shows each entry's low. Both
 * rows map back to the same entry through position modulo list size. Each row pairs a label from
 * arrayDays, chosen by row position, with the price grouped in thousands and its date reformatted
 * by Utils.formatyyyyMMddToyyyy_MM_dd. The constructor records the current time and a yyyy/MM/dd
 * parser, which each row uses.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CurrentPriceHighLowAdapter extends BaseAdapter {

	private ArrayList<DSO301010_HL_YEAR> data = null;

	private LayoutInflater mInflater = null;
	private Context mContext = null;

	/**
	 * Six labels, indexed directly by row position: the three max labels serve the high rows and
	 * the three min labels serve the low rows. The labels line up when the list holds three
	 * entries.
	 */
	private String[] arrayDays;
	/**
	 * Captured once at construction, so time differences are measured from when the adapter was
	 * built, not from when a row is drawn.
	 */
	private Date current;
	public static final String FORMAT_STR_JUST_DATE = "yyyy/MM/dd";
	DateFormat ft;

	public CurrentPriceHighLowAdapter(Context context, ArrayList<DSO301010_HL_YEAR> ds) {
		this.data = ds;
		this.mContext = context;
		this.current = Calendar.getInstance().getTime();
		this.ft = new SimpleDateFormat(FORMAT_STR_JUST_DATE);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayDays = new String[] {
				mContext.getResources().getString(R.string.max_5_days),
				mContext.getResources().getString(R.string.max_20_days),
				mContext.getResources().getString(R.string.max_250_days),
				mContext.getResources().getString(R.string.min_5_days),
				mContext.getResources().getString(R.string.min_20_days),
				mContext.getResources().getString(R.string.min_250_days),
		};
	}

	@Override
	public int getCount() {
		// Each entry produces one high row and one low row.
		return 2 * data.size();
	}

	@Override
	public Object getItem(int position) {
		// position % size maps the high row and the low row back to the same entry. With 3
		// entries, positions 1 and 4 both return entry 1.
		return data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.current_price_high_low_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtDay = (TextView) convertView.findViewById(R.id.current_price_high_low_day);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.current_price_high_low_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DSO301010_HL_YEAR currentItem = data.get(position % data.size());

		// First half of the rows shows highs, second half shows lows
		if (position < data.size()) {
			try {
				// The parse turns the reformatted high date back into a Date. different holds the
				// seconds from that date to the construction time; for a date one day earlier it
				// is at least 86400.
				long different = (current.getTime() - ft.parse(
						Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.highday)).getTime()) / 1000;
				viewHolder.txtDay.setText(arrayDays[position]);
				// %,d groups thousands using the default locale, so a high of 12500 shows as
				// 12,500 in an English locale. The date follows on a second line.
				viewHolder.txtContent.setText(String.format("%,d", currentItem.high) + "\n"
						+ Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.highday));
			} catch (ParseException e) {
				// On a parse failure the row is still filled from this entry's own values.
				e.printStackTrace();
				viewHolder.txtDay.setText(arrayDays[position]);
				viewHolder.txtContent.setText(String.format("%,d", currentItem.high) + "\n"
						+ Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.highday));
			}
		} else {
			// Low rows repeat the high logic with low and lowday. With three entries, position 3
			// shows entry 0's low under the min 5 days label.
			try {
				long different = (current.getTime() - ft.parse(
						Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.lowday)).getTime()) / 1000;
				viewHolder.txtDay.setText(arrayDays[position]);
				viewHolder.txtContent.setText(String.format("%,d", currentItem.low) + "\n"
						+ Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.lowday));
			} catch (ParseException e) {
				e.printStackTrace();
				viewHolder.txtDay.setText(arrayDays[position]);
				viewHolder.txtContent.setText(String.format("%,d", currentItem.low) + "\n"
						+ Utils.formatyyyyMMddToyyyy_MM_dd(currentItem.lowday));
			}
		}
		return convertView;
	}

	private class ViewHolder {

		TextView txtDay;
		TextView txtContent;
	}

}
