/*
 * Binds DSO506002_LIST mortgage rows into trade_mortgage_order_list_item views. Codes, dates and
 * names are shown as given, while numeric fields are cast to long and passed through
 * Utils.formatStockVolume. The view tvLoanBank shows psblloanqtty, and tvPossiLoan shows
 * loanbanknm.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO506002_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class TradeMortgageOrderAdapter extends MTSAdapter<DSO506002_LIST> {

	private ArrayList<DSO506002_LIST> items;

	public TradeMortgageOrderAdapter(Context context, ArrayList<DSO506002_LIST> items) {
		super(context, items);
		this.items = items;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.trade_mortgage_order_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvCode = (TextView) view.findViewById(R.id.tv_code_trade_mortgage_order_item_list);
			holder.tvLoanDate = (TextView) view.findViewById(R.id.tv_loan_date_trade_mortgage_order_item_list);
			holder.tvMrtgrmnqtty = (TextView) view.findViewById(R.id.tv_mort_quant_trade_mortgage_order_item_list);
			holder.tvLoanBank = (TextView) view.findViewById(R.id.tv_loan_bank_trade_mortgage_order_item_list);
			holder.tvLoanType = (TextView) view.findViewById(R.id.tv_loan_type_trade_mortgage_order_item_list);
			holder.tvMrtgDate = (TextView) view.findViewById(R.id.tv_mrtg_date_trade_mortgage_order_item_list);
			holder.tvMrtgAmout = (TextView) view.findViewById(R.id.tv_mrtg_amout_trade_mortgage_order_item_list);
			holder.tvPossiLoan = (TextView) view.findViewById(R.id.tv_possi_loan_trade_mortgage_order_item_list);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null list or a null row skips binding, leaving the recycled view's earlier text.
		if(items!=null && items.get(pos)!=null)
		{
			holder.tvCode.setText(items.get(pos).stkcode);
			holder.tvLoanDate.setText(items.get(pos).loandate);
			// If these fields are floating point, the (long) cast drops the fraction toward zero,
			// so 12.9 shows as 12.
			holder.tvMrtgrmnqtty.setText(Utils.formatStockVolume((long) items.get(pos).mrtgrmnqtty));
			holder.tvLoanBank.setText(Utils.formatStockVolume((long) items.get(pos).psblloanqtty));
			holder.tvLoanType.setText(items.get(pos).loannm);
			holder.tvMrtgDate.setText(items.get(pos).mrtgdate);
			holder.tvMrtgAmout.setText(Utils.formatStockVolume((long) items.get(pos).mrtgrmnamt));
			holder.tvPossiLoan.setText(items.get(pos).loanbanknm);
		}
		return view;
	}

	class ViewHolder {
		public TextView tvCode;
		public TextView tvLoanDate;
		public TextView tvMrtgrmnqtty;
		public TextView tvLoanBank;
		public TextView tvLoanType;
		public TextView tvMrtgDate;
		public TextView tvMrtgAmout;
		public TextView tvPossiLoan;
	}

}
