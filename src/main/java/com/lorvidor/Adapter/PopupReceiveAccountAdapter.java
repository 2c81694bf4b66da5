/*
 * Supplies the rows of a popup list from DSO920009_LIST records: each row reuses the recycled
 * popup_item view when one is passed, and shows the bank code and account number joined by " - ".
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO920009_LIST;
import com.lorvidor.customview.DataShowDialogAdapter;

import java.util.ArrayList;

/**
 * Rows of the receiving-account popup of a fund transfer: bank code and bank account number.
 */
public class PopupReceiveAccountAdapter extends DataShowDialogAdapter<DSO920009_LIST> {

	public PopupReceiveAccountAdapter(Context context, ArrayList<DSO920009_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_item, parent, false);
		}
		// String concatenation turns a null field into the text "null" rather than throwing. For
		// example, bankcd "01" with bankacntno "12345" shows "01 - 12345".
		DSO920009_LIST account = mData.get(position);
		((TextView) convertView.findViewById(R.id.popup_item_text)).setText(account.bankcd + " - " + account.bankacntno);
		return convertView;
	}
}
