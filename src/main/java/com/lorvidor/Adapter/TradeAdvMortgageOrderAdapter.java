/*
 * Binds DSO503004_LIST rows into trade_adv_mortgage_order_list_item views, showing order number,
 * code, order type, date, quantity and price as plain text. The side label is chosen from
 * sellbuytp, and numeric fields go through String.valueOf.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO503004_LIST;

import java.util.ArrayList;

public class TradeAdvMortgageOrderAdapter extends MTSAdapter<DSO503004_LIST> {
	private ArrayList<DSO503004_LIST> items;
	private Context context;

	public TradeAdvMortgageOrderAdapter(Context context, ArrayList<DSO503004_LIST> items) {
		super(context, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.trade_adv_mortgage_order_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvNo = (TextView) view.findViewById(R.id.tv_no_adv_trade_mortgage_order_item_list);
			holder.tvCode = (TextView) view.findViewById(R.id.tv_code_adv_trade_mortgage_order_item_list);
			holder.tvOrderType = (TextView) view.findViewById(R.id.tv_order_type_adv_trade_mortgage_order_item_list);
			holder.tvDate = (TextView) view.findViewById(R.id.tv_date_adv_trade_mortgage_order_item_list);
			holder.tvQuantity = (TextView) view.findViewById(R.id.tv_quantity_adv_trade_mortgage_order_item_list);
			holder.tvType = (TextView) view.findViewById(R.id.tv_type_adv_trade_mortgage_order_item_list);
			holder.tvPrice = (TextView) view.findViewById(R.id.tv_price_adv_trade_mortgage_order_item_list);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The label defaults to R.string.buy. It becomes R.string.sell only when sellbuytp
		// contains neither "Buy" nor "Mua", and the match is case-sensitive. So "Sell" and "BUY"
		// show sell, while "Mua" shows buy. Any exception, such as a null sellbuytp, leaves the
		// index at -1 and so also gives sell.
		int eng = -1;
		int vi = -1;
		String loanMortgage = context.getResources().getString(R.string.buy);
		try {
			eng = items.get(pos).sellbuytp.indexOf("Buy");
		} catch (Exception e) {
		}

		if (eng == -1) {
			try {
				vi = items.get(pos).sellbuytp.indexOf("Mua");
			} catch (Exception e) {
			}
			if (vi == -1) {
				loanMortgage = context.getResources().getString(R.string.sell);
			}
		}

		// Every field is read again through items.get(pos). No null check is made on the row
		// itself.
		holder.tvNo.setText(String.valueOf(items.get(pos).advnordno));
		holder.tvCode.setText(items.get(pos).stkcode);
		holder.tvOrderType.setText(items.get(pos).ordertp);
		holder.tvDate.setText(items.get(pos).advnorddate);
		holder.tvQuantity.setText(String.valueOf(items.get(pos).orderqtty));
		holder.tvType.setText(loanMortgage);
		holder.tvPrice.setText(String.valueOf(items.get(pos).orderprice));
		return view;
	}

	class ViewHolder {
		public TextView tvNo;
		public TextView tvCode;
		public TextView tvOrderType;
		public TextView tvDate;
		public TextView tvQuantity;
		public TextView tvType;
		public TextView tvPrice;
	}

}
