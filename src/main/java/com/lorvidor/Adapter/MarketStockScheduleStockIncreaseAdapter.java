/*
 * Shows a list of DSO330030_LIST records, writing each record's sCode, cPrice, change, aRate,
 * isName, bDate and iPrice as plain strings into AutofitTextView cells. getView inflates a row
 * once, keeps its cells in a ViewHolder stored as the view's tag, and rebinds the text for each
 * position. setData swaps the list but does not itself redraw anything.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO330030_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MarketStockScheduleStockIncreaseAdapter extends BaseAdapter {    

	private Context mContext = null;
	private NumberFormat number = NumberFormat.getInstance();
	
	private LayoutInflater mInflater = null;
	private ArrayList<DSO330030_LIST> mData = new ArrayList<DSO330030_LIST>();
	
	public MarketStockScheduleStockIncreaseAdapter(Context context, ArrayList<DSO330030_LIST> list) {
		this.mContext = context;
		this.mData = list;
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<DSO330030_LIST> list) {
		this.mData = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return (mData == null) ? 0 : mData.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record; callers who need the record must read it
		// from their own list.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.schedule_stock_increase_item, null);
			
			viewHolder.txtCode				= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_code);
			viewHolder.txtPrice				= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_price);
			viewHolder.txtUpDown			= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_code_updown);
			viewHolder.txtChangeRate		= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_changerate);
			viewHolder.txtAllocationRate	= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_allocation_rate);
			viewHolder.txtClassification	= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_classification);
			viewHolder.txtBaseDate			= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_base_date);
			viewHolder.txtIssueValue		= (AutofitTextView)view.findViewById(R.id.schedule_stock_increase_item_issue_value);
			view.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Cells are filled only for a position inside the list; otherwise the view is returned
		// with whatever text it already held.
		if (mData != null && mData.size() > 0 && mData.size() > position) {
			
			String strTemp = null;
			strTemp = mData.get(position).sCode;
			// sCode is trimmed before display, so it must be non-null or trim throws.
			viewHolder.txtCode.setText(strTemp.trim());
			
			strTemp = Integer.toString(mData.get(position).cPrice.getValue());
			viewHolder.txtPrice.setText(strTemp);
			
			strTemp = Integer.toString(mData.get(position).change.getValue());
			viewHolder.txtUpDown.setText(strTemp);
			
			// The change-rate cell is set to the fixed text 0.0% for every row.
			strTemp = "0.0%";
			viewHolder.txtChangeRate.setText(strTemp);
			
			// aRate is printed with Float.toString, so 12.5 shows as 12.5 and 10 as 10.0.
			strTemp = Float.toString(mData.get(position).aRate.floatValue());
			viewHolder.txtAllocationRate.setText(strTemp);
			
			strTemp = mData.get(position).isName;
			viewHolder.txtClassification.setText(strTemp);
			
			strTemp = mData.get(position).bDate;
			// bDate is reformatted by Utils.formatyyyyMMddToyyyy_MM_dd, while the integer fields
			// use Integer.toString with no grouping, so 12500 shows as 12500.
			viewHolder.txtBaseDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(strTemp));
			
			strTemp = Integer.toString(mData.get(position).iPrice.getValue());
			viewHolder.txtIssueValue.setText(strTemp);
		}
		
		return view;
	}
	
	/**
	 * Holds one row's cells so rebinding skips findViewById.
	 */
	private class ViewHolder {
		private AutofitTextView txtCode;
		private AutofitTextView txtPrice;
		private AutofitTextView txtUpDown;
		private AutofitTextView txtChangeRate;
		private AutofitTextView txtAllocationRate;
		private AutofitTextView txtClassification;
		private AutofitTextView txtBaseDate;
		private AutofitTextView txtIssueValue;
	}
}
