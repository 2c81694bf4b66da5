/*
 * Lists advance order history rows (DSO602060_LIST) with number, code, type, date, side, quantity,
 * price and status. Rows whose order number and date also appear in dataListCanCancle get a gray
 * background. The adapter keeps its own lists, and setData and setDataCanCancle replace them
 * without calling notifyDataSetChanged, so callers refresh the list themselves.
 */
package com.lorvidor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO602060_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class TradeAdvanceOrderHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DSO602060_LIST> dataList;
	private ArrayList<DSO602060_LIST> dataListCanCancle;

	public TradeAdvanceOrderHistoryAdapter(Context mContext, ArrayList<DSO602060_LIST> dataList, ArrayList<DSO602060_LIST> dataListCanCancle) {
		super();
		this.mContext = mContext;
		this.dataList = dataList;
		this.dataListCanCancle = dataListCanCancle;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(ArrayList<DSO602060_LIST> dataList) {
		this.dataList = dataList;
	}

	public void setDataCanCancle(ArrayList<DSO602060_LIST> dataList) {
		this.dataListCanCancle = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem does not check for null and is only reached when
		// getCount is above zero.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	private class ViewHolder {
		private TextView numberNo;
		private TextView code;
		private TextView type;
		private TextView date;
		private TextView buysell;
		private TextView volume;
		private TextView price;
		private TextView status;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup container) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_advance_order_history_items, container, false);
			viewholder = new ViewHolder();
			viewholder.numberNo = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_no);
			viewholder.code = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_code);
			viewholder.type = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_type);
			viewholder.date = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_date);
			viewholder.volume = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_volume);
			viewholder.buysell = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_buysell);
			viewholder.price = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_price);
			viewholder.status = (TextView) convertView.findViewById(R.id.trade_advance_order_history_item_status);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		DSO602060_LIST item = (DSO602060_LIST) getItem(pos);
		if (item != null) {
			// Integer.toString never returns an empty string, so the check on numeric fields
			// always passes.
			String value = Integer.toString(item.advordno).trim();
			if (!TextUtils.isEmpty(value)) {
				viewholder.numberNo.setText(value);
			}

			// stkcd, ordtp, advorddt and sellbuytp are trimmed directly, so they must be non-null.
			// An empty stkcd or ordtp leaves the recycled view's earlier text in place.
			value = item.stkcd.trim();
			if (!TextUtils.isEmpty(value)) {
				viewholder.code.setText(value);
			}

			value = item.ordtp.trim();
			if (!TextUtils.isEmpty(value)) {
				viewholder.type.setText(value);
			}
			value = item.advorddt.trim();
			// The formatted date only decides between showing and blanking. The view always shows
			// the trimmed raw value.
			if (!TextUtils.isEmpty(Utils.formatyyyyMMddToyyyy_MM_dd(value))) {
				viewholder.date.setText(value);
			} else {
				viewholder.date.setText("");
			}

			value = Integer.toString(item.ordqty).trim();
			if (!TextUtils.isEmpty(value)) {
				viewholder.volume.setText(value);
			}

			value = getSellBuy(item.sellbuytp.trim());
			if (!TextUtils.isEmpty(value)) {
				viewholder.buysell.setText(value);
			}

			value = Integer.toString(item.ordpri).trim();
			if (!TextUtils.isEmpty(value)) {
				viewholder.price.setText(value);
			}
			// Status is not trimmed, and it is cleared when empty so recycled rows do not show a
			// stale status.
			value= item.statusord;
			if (!TextUtils.isEmpty(value)) {
				viewholder.status.setText(value);
			} else {
				viewholder.status.setText("");
			}

			// Both branches set a color, because a recycled view may still carry the gray from
			// another row.
			if (isHilight(item))
				convertView.setBackgroundColor(Color.GRAY);
			else
				convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	@SuppressLint("DefaultLocale")
	private String getSellBuy(String str) {
		String value = " ";
		try {
			if (str.toUpperCase().indexOf("BUY") > -1)
				value = "Buy";
			else if (str.toUpperCase().indexOf("SELL") > -1)
				value = "Sell";
			else if (str.toUpperCase().indexOf("MUA") > -1)
				value = "Mua";
			else if (str.toUpperCase().indexOf("BÁN") > -1)
				value = "Bán";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Scans dataListCanCancle linearly for an entry with the same advordno and an equal advorddt.
	 * For example, order 15 matches only if the dates are also equal. The list must be non-null.
	 */
	public boolean isHilight(DSO602060_LIST item) {
		boolean isHilight = false;
		for (DSO602060_LIST i : dataListCanCancle) {
			if (item.advordno == i.advordno && item.advorddt.equals(i.advorddt)) {
				isHilight = true;
				break;
			}
		}

		return isHilight;
	}

}
