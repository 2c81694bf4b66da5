/*
 * Fills the rows of a stock balance list with DSO601030_LIST entries that come through the
 * MTSAdapter base. The first time a row view is built, getView inflates account_view_items, keeps
 * its text views in a ViewHolder stored as the view's tag and hides the today section. On every
 * call it then writes the stock code, the quantities, the profit-loss rate and the prices into the
 * row's columns.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class AccountViewStockBalanceAdapter extends MTSAdapter<DSO601030_LIST> {

	public AccountViewStockBalanceAdapter(Context context, ArrayList<DSO601030_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row needs its view lookups and the hidden today section. A
		// recycled row keeps both from when it was first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_view_items, null);

			viewHolder.code = (TextView) convertView.findViewById(R.id.account_view_items_tv_code);
			viewHolder.quantity = (TextView) convertView.findViewById(R.id.account_view_items_tv_quantity);
			viewHolder.sellT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_3);
			viewHolder.buyT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_3);
			
			viewHolder.sellT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_2);
			viewHolder.buyT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_2);
			
			viewHolder.sellT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_1);
			viewHolder.buyT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_1);
			
			LinearLayout llToday = (LinearLayout) convertView.findViewById(R.id.account_view_items_ll_today);
			llToday.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This runs for new and recycled rows alike, so buyT2 stays hidden whatever the view
		// showed before.
		viewHolder.buyT2.setVisibility(View.GONE);
		
		DSO601030_LIST item = (DSO601030_LIST) getItem(pos);

		if (item != null) {
			String str = item.stkcd;
			if (!TextUtils.isEmpty(str)) {
				viewHolder.code.setText(str);
			} else {
				// Clearing the code stops a recycled row from showing the code of the stock it
				// displayed before.
				viewHolder.code.setText("");
			}

			// String.valueOf never returns an empty string, so this check always passes. The check
			// after rounding is the one that can skip the column. The rounded rate is shown with a
			// percent sign and colored by Utils.colorWithMeasure, which compares it against 0.0.
			str = String.valueOf(item.profitlossrt);
			if (!TextUtils.isEmpty(str)) {
				str = Utils.roundNumber(str);
				if (!TextUtils.isEmpty(str)) {
					viewHolder.buyT3.setText(str + "%");
					viewHolder.buyT3.setTextColor(mContext.getResources().getColor(
						Utils.colorWithMeasure(0.0, item.profitlossrt)));
				}
			}

			// Sellable, balance and mortgage quantities go into the sellT3, quantity and sellT2
			// columns. Buy and current prices use the same volume formatter and go into sellT1 and
			// buyT1.
			str = String.valueOf(Utils.formatStockVolume(item.sellableqty));
			if (!TextUtils.isEmpty(str)) {
				viewHolder.sellT3.setText(str);
			}

			str = String.valueOf(Utils.formatStockVolume(item.balqty));
			if (!TextUtils.isEmpty(str)) {
				viewHolder.quantity.setText(str);
			}

			str = String.valueOf(Utils.formatStockVolume(item.mrtgqty));
			if (!TextUtils.isEmpty(str)) {
				viewHolder.sellT2.setText(str);
			}

			str = String.valueOf(Utils.formatStockVolume(item.buypri));
			if (!TextUtils.isEmpty(str)) {
				viewHolder.sellT1.setText(str);
			}

			str = String.valueOf(Utils.formatStockVolume(item.curpri));
			if (!TextUtils.isEmpty(str)) {
				viewHolder.buyT1.setText(str);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's text views so a recycled row does not repeat the findViewById lookups.
	 */
	private class ViewHolder {

		private TextView code;
		private TextView quantity;
		private TextView sellT3;
		private TextView buyT3;
		private TextView sellT2;
		private TextView buyT2;
		private TextView sellT1;
		private TextView buyT1;
	}

}
