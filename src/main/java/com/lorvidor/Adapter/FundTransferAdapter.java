/*
 * Lists DSO920022_LIST transfer records, each shown as three two-line cells built from pairs of
 * record fields. One row can be highlighted through indexSelected. setData replaces the list and
 * the selected index together and does not refresh the list, so the caller has to request the
 * redraw.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO920022_LIST;

import java.util.ArrayList;

public class FundTransferAdapter extends BaseAdapter
{
	Context context;
    ArrayList<DSO920022_LIST> data = null;
    /**
     * Index of the highlighted row, where -1 means none; the constructor always starts with no
     * highlight.
     */
    private int indexSelected = -1;
    
    public FundTransferAdapter(Context c, ArrayList<DSO920022_LIST> items) {
        context = c;
        data = items;
        indexSelected = -1;
    }

    public void setData(ArrayList<DSO920022_LIST> dataList, int index) {
    	data = dataList;
    	indexSelected = index;
	}
	
    @Override
    public int getCount() {
        // The list is expected to be non-null here, unlike MTSAdapter, which counts a null list as
        // zero rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
        if (convertView == null) 
        {
        	// The cast requires the context to be an Activity; the layout is inflated without a
        	// parent.
        	convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.account_fund_transfer_item, null);
            
            holder = new ViewHolder();
            holder.mCountText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_count);
            holder.mTradeDateText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_trade_date);
            holder.mAnountText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_amount);

            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        // Each cell puts two fields on separate lines, for example trdseqno above cancelyn.
        holder.mCountText.setText(data.get(position).trdseqno + "\n" + data.get(position).cancelyn);
        holder.mTradeDateText.setText(data.get(position).trddate + "\n" + data.get(position).rcvaccno);
        holder.mAnountText.setText(data.get(position).amount + "\n" + data.get(position).rcvaccname);
		// The background is set on every bind so a recycled view never keeps a highlight: with
		// indexSelected 2, row 2 gets cell_selected and all other rows get transparent; with -1,
		// every row is transparent.
		if (indexSelected > -1) {
			if (position == indexSelected) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.cell_selected));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
        return convertView;
    }
    
    static class ViewHolder 
	{
    	TextView mCountText;
		TextView mTradeDateText;
		TextView mAnountText;
	}

}
