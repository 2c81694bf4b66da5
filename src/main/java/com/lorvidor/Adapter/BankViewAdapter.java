/*
 * Shows DSO920010_LIST records, one row each, with sequence and trade numbers, date, cancel flag,
 * bank name, amount, account and transaction name. Callers replace the list through either setData
 * overload, and the overloads also set which row is highlighted. getView builds each row from
 * account_banking_list_item. When a selection index is set, it colors that row with cell_selected
 * and every other row transparent.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO920010_LIST;
import com.lorvidor.Util.AutofitTextView;

import java.util.ArrayList;

public class BankViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater inflater;
	private ArrayList<DSO920010_LIST> dataList = null;
	/**
	 * Index of the highlighted row. A value of -1 means no selection, and getView then leaves row
	 * backgrounds untouched.
	 */
	private int indexSelected = -1;

	public BankViewAdapter(Context context, ArrayList<DSO920010_LIST> data) {
		super();
		this.mContext = context;
		this.dataList = data;
		this.indexSelected = -1;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replacing the list also clears the selection, because an old index may not point to the same
	 * record in the new rows.
	 */
	public void setData(ArrayList<DSO920010_LIST> data) {
		this.dataList = data;
		this.indexSelected = -1;
	}

	/**
	 * The index is stored as given. Any value below 0 turns highlighting off, and an index past
	 * the end leaves every row transparent.
	 */
	public void setData(ArrayList<DSO920010_LIST> data, int indexSelected) {
		this.dataList = data;
		this.indexSelected = indexSelected;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows.
		return (dataList == null) ? 0 : dataList.size();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores any recycled convertView, so the holder set as
		// the tag is never read back here.
		convertView = inflater.inflate(R.layout.account_banking_list_item, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.seqNo = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_seq_no);
		viewHolder.tradeNo = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_trade_no);
		viewHolder.date = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_date);
		viewHolder.cancel = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_cancel);
		viewHolder.bank = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_bank);
		// Sets the bank column's minimum text size to 12.
		viewHolder.bank.setMinTextSize(12);
		viewHolder.amount = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_amount);
		viewHolder.account = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_account);
		viewHolder.transaction = (AutofitTextView) convertView.findViewById(R.id.bank_l_item_transaction);
		convertView.setTag(viewHolder);

		DSO920010_LIST item = (DSO920010_LIST) getItem(position);
		if (item != null) {
			String temp;
			// Integer.toString and Double.toString never return an empty string, so the numeric
			// columns are always set. For example, an amount of 1500 shows as 1500.0. String
			// fields are trimmed first, and blank text leaves the view as inflated.
			temp = Integer.toString(item.seqno).trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.seqNo.setText(temp);

			temp = Integer.toString(item.trdseqno).trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.tradeNo.setText(temp);

			temp = item.trddate.trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.date.setText(temp);

			temp = item.cancelyn.trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.cancel.setText(temp);

			temp = item.banknm.trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.bank.setText(temp);

			temp = Double.toString(item.amount).trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.amount.setText(temp);

			temp = item.bankacntno.trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.account.setText(temp);

			temp = item.transactionnm.trim();
			if (!TextUtils.isEmpty(temp))
				viewHolder.transaction.setText(temp);
		}

		// With a selection, every row gets an explicit background: cell_selected at the matching
		// position and transparent everywhere else.
		if (indexSelected > -1) {
			if (position == indexSelected) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cell_selected));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private AutofitTextView seqNo;
		private AutofitTextView tradeNo;
		private AutofitTextView date;
		private AutofitTextView cancel;
		private AutofitTextView bank;
		private AutofitTextView amount;
		private AutofitTextView account;
		private AutofitTextView transaction;
	}

}
