/*
 * Shows DSO910011_LIST entries, one row each, with sell and settlement dates, sell amount, tax,
 * adjusted amount, commission, possible amount and bank name. setData swaps the list. The first
 * time a row view is built, getView inflates enter_secured_loan_list_item and keeps the row's text
 * views in a ViewHolder tag. It refills them from the entry at that position on every call.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class EnterSecuredLoanAdapter extends BaseAdapter{
	
	/**
	 * Holds the eight text views of a row so recycled rows skip the lookups.
	 */
	class ViewHolder {
	    
		public TextView tvSellDate;
		
		public TextView tvSettlementDate;
		
		public TextView tvSellAmount;
		
		public TextView tvTax;
		
		public TextView tvAdjustAmount;
		
		public TextView tvCommission;
		
		public TextView tvPossibleAmount;
		
		public TextView tvBank;
	}
	
	private ArrayList<DSO910011_LIST> dataList;
	
	private Context mContext;
	
	private LayoutInflater inflater;
	
	public EnterSecuredLoanAdapter(Context context, ArrayList<DSO910011_LIST> list) {
		this.mContext = context;
		this.dataList = list;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only replaces the reference and does not call notifyDataSetChanged.
	 */
	public void setData(ArrayList<DSO910011_LIST> data) {
		this.dataList = data;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup root) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against root with false applies the parent's layout params without
			// attaching the row, since the list attaches the returned view itself.
			convertView = inflater.inflate(R.layout.enter_secured_loan_list_item, root, false);
			
			viewHolder = new ViewHolder();
			viewHolder.tvSellDate = (TextView) convertView.findViewById(R.id.tv_sell_date_enter_secured_loan);
		    viewHolder.tvSettlementDate = (TextView) convertView.findViewById(R.id.tv_settlement_date_enter_secured_loan);
			viewHolder.tvSellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_enter_secured_loan);
			viewHolder.tvTax = (TextView) convertView.findViewById(R.id.tv_tax_enter_secured_loan);
			viewHolder.tvAdjustAmount = (TextView) convertView.findViewById(R.id.tv_adjust_amount_enter_secured_loan);
			viewHolder.tvCommission = (TextView) convertView.findViewById(R.id.tv_commission_enter_secured_loan);
			viewHolder.tvPossibleAmount = (TextView) convertView.findViewById(R.id.tv_possible_amount_enter_secured_loan);
			viewHolder.tvBank = (TextView) convertView.findViewById(R.id.tv_bank_enter_secured_loan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Skips the fill when the list or the entry at this position is null.
		if(dataList != null && dataList.get(pos) != null){
			viewHolder.tvSellDate.setText(dataList.get(pos).selldate);
			viewHolder.tvSettlementDate.setText(dataList.get(pos).stldate);
			// Amounts are cast to long before formatting, so any fractional part is dropped toward
			// zero; 1234.9 becomes 1234.
			viewHolder.tvSellAmount.setText(Utils.formatStockVolume((long) dataList.get(pos).sellamt));
			viewHolder.tvTax.setText(Utils.formatStockVolume((long) dataList.get(pos).tax));
			viewHolder.tvAdjustAmount.setText(Utils.formatStockVolume((long) dataList.get(pos).adjustamt));
			// Commission goes through Double.valueOf and is formatted as a rate rather than as a
			// volume.
			viewHolder.tvCommission.setText(Utils.formatPriceRate(Double.valueOf(dataList.get(pos).trdcommision)));
			viewHolder.tvPossibleAmount.setText(Utils.formatStockVolume((long) dataList.get(pos).loanpsnlamt));
			viewHolder.tvBank.setText(dataList.get(pos).bankname);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row.
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int item) {
		return dataList.get(item);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}
}
