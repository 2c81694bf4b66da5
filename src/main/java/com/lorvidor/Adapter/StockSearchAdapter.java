/*
 * Supplies the stock-search rows from a list of maps. Each row puts the map's "CODE" and "NAME"
 * values into the two text views of a newly inflated or recycled stock_search_item view.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.customview.DataShowDialogAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the stock search: code and name of each issue of the master file.
 */
public class StockSearchAdapter extends DataShowDialogAdapter<HashMap<String, Object>> {

	public StockSearchAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts until both setText calls below overwrite them, so
		// every row must set both views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.stock_search_item, parent, false);
		}
		// String.valueOf shows a missing key or null value as "null" instead of throwing; a
		// non-string value shows its toString.
		HashMap<String, Object> issue = mData.get(position);
		((TextView) convertView.findViewById(R.id.stock_search_item_code)).setText(String.valueOf(issue.get("CODE")));
		((TextView) convertView.findViewById(R.id.stock_search_item_name)).setText(String.valueOf(issue.get("NAME")));
		return convertView;
	}
}
