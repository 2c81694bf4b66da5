/*
 * Lists notices as two-line rows: a title with everything up to its last closing brace removed,
 * and a detail line made of writer, date and time. getView inflates a row once, keeps its two
 * TextViews in a ViewHolder tag, and rebinds both texts for each position.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO700010_LIST;

import java.util.ArrayList;

public class NewsNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<DSO700010_LIST> mData;
	
	public NewsNoticeAdapter(Context _context, ArrayList<DSO700010_LIST> _data) {
		mContext = _context;
		mData = _data;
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
		
		// The detail line reads writer, then " : ", then date and time separated by a space.
		String datail = mData.get(position).writer + " : " + mData.get(position).date + " " + mData.get(position).time;
		// Drops everything through the last '}'. For the title "{A}{B}Rate news", lastIndexOf
		// gives the second brace and the shown text is "Rate news". A title with no brace is shown
		// whole.
		int startCutString = mData.get(position).title.lastIndexOf("}");
		String title = "";
		if (startCutString != -1) {
			title = mData.get(position).title.substring(startCutString + 1);
		} else {
			title = mData.get(position).title.substring(0);
		}

		holder.txtTitle.setText(title);
		holder.txtDetails.setText(datail);
		
		return view;
	}
	
	private class ViewHolder {
		private TextView txtTitle;
		private TextView txtDetails;
	}
}
