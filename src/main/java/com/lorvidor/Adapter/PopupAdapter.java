package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.customview.DataShowDialogAdapter;

import java.util.ArrayList;

/**
 * Rows of a popup list (R.id.dialoglist): one text per string; a null list shows no rows.
 */
public class PopupAdapter extends DataShowDialogAdapter<String> {

	public PopupAdapter(Context context, ArrayList<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.popup_item_text)).setText(mData.get(position));
		return convertView;
	}
}
