/*
 * Lists news items with the same row layout as the notice list, binding each item's title as given
 * and a detail line of date, itime and writer. Rows are inflated once and their two TextViews are
 * cached in a ViewHolder tag for reuse.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;

import java.util.ArrayList;

public class NewsViewAdapter extends BaseAdapter {

	private ArrayList<DSO710010_LIST> mData;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public NewsViewAdapter(Context _context, ArrayList<DSO710010_LIST> _data) {		

		mData = _data;
		mContext = _context;
		mLayoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// mData must be non-null here.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {

			holder = new ViewHolder();

			view = mLayoutInflater.inflate(R.layout.news_notice_items, null);
			holder.txtTitle = (TextView)view.findViewById(R.id.news_notice_items_txt_title);
			holder.txtDetails = (TextView)view.findViewById(R.id.news_notice_items_txt_details);

			view.setTag(holder);

		} else {

			holder = (ViewHolder)view.getTag();

		}

		// Set strings
		String datail = mData.get(position).date + " " + mData.get(position).itime + " : " + mData.get(position).writer;
		holder.txtTitle.setText(mData.get(position).title);
		holder.txtDetails.setText(datail);

		return view;
	}

	private class ViewHolder {
		private TextView txtTitle;
		private TextView txtDetails;
	}

}
