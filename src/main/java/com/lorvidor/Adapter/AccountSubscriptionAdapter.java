/*
 * Lists subscription-right entries (DSO930010_LIST) through a plain BaseAdapter that keeps its own
 * list reference. getCount follows that reference and treats null as empty. setData replaces the
 * reference and addData appends to it in place, and neither method notifies observers itself.
 * getView reuses rows through a tagged ViewHolder and shows stock code, name, start and end dates
 * converted from yyyyMMdd, price and available quantity.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class AccountSubscriptionAdapter extends BaseAdapter {

    /**
     * This reference may be null, and getCount then reports 0. It is the caller's list object, not
     * a copy.
     */
    private ArrayList<DSO930010_LIST> mData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public AccountSubscriptionAdapter(Context context, ArrayList<DSO930010_LIST> list) {
        this.mContext = context;
        this.mData = list;
        // The inflater is looked up once from the context's system service and reused for every
        // new row.
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the reference is swapped. The ListView redraws with the new list after
     * notifyDataSetChanged is called.
     */
    public void setData(ArrayList<DSO930010_LIST> list) {
        mData = list;
    }

    /**
     * Appends into the current list object, which is also the caller's list, so the caller sees
     * the new entries too. mData must be non-null here.
     */
    public void addData(ArrayList<DSO930010_LIST> list) {
        mData.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position in that case.
        return null == mData ? 0 : mData.size();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflates with a null root, so the row gets no layout params from the parent at
            // inflation time.
            convertView = mLayoutInflater.inflate(R.layout.account_subscription_items, null);
            holder = new ViewHolder();
            holder.txtStockCode = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_stock_code);
            holder.txtStockName = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_stock_name);
            holder.txtStartDate =
                    (TextView) convertView.findViewById(R.id.account_subscription_items_txt_start_date);
            holder.txtEndDate = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_end_date);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_price);
            holder.txtAvailQty =
                    (TextView) convertView.findViewById(R.id.account_subscription_items_txt_available_quantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtStockCode.setText(mData.get(position).stk_code);
        holder.txtStockName.setText(mData.get(position).stk_name);
        // Both date fields are converted by Utils.formatyyyyMMddToyyyy_MM_dd from their yyyyMMdd
        // form.
        holder.txtStartDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(mData.get(position).subpn_sdate));
        holder.txtEndDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(mData.get(position).subpn_edate));
        // String.valueOf prints price and quantity as raw numbers, without the grouping that the
        // other adapters apply.
        holder.txtPrice.setText(String.valueOf(mData.get(position).right_price));
        holder.txtAvailQty.setText(String.valueOf(mData.get(position).subpn_avail_qty));
        return convertView;
    }

    /**
     * Holds the six TextViews found once per inflated row. Later binds read the holder back from
     * the view's tag.
     */
    private class ViewHolder {
        private TextView txtStockCode;
        private TextView txtStockName;
        private TextView txtStartDate;
        private TextView txtEndDate;
        private TextView txtPrice;
        private TextView txtAvailQty;
    }

}
