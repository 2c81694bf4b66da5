/*
 * Shows rights entries (DSO620010_LIST) in a ListView through MTSAdapter, reusing the
 * account_view_items layout built for balances. Each new row hides the T1 and today sections and
 * caches the six remaining TextViews in a tagged ViewHolder. On each bind, code, right kind, base
 * date, income date and dividend date are copied as text into the code, quantity and T3/T2 views.
 * The income quantity is formatted with Utils.formatStockVolume.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO620010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * The class AccountViewRightsAdapter is the Adapter of CHUNG QUYEN view
 */
public class AccountViewRightsAdapter extends MTSAdapter<DSO620010_LIST> {

    /**
     * The items go to MTSAdapter, and getView reads them only through getItem.
     */
    public AccountViewRightsAdapter(Context context, ArrayList<DSO620010_LIST> items) {
        super(context, items);

    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflates with a null root, the same way AccountViewBalanceAdapter inflates this
            // layout.
            View view = mInflater.inflate(R.layout.account_view_items, null);

            holder.code = (TextView) view.findViewById(R.id.account_view_items_tv_code);
            holder.quantity = (TextView) view.findViewById(R.id.account_view_items_tv_quantity);
            holder.sellT3 = (TextView) view.findViewById(R.id.account_view_items_tv_sell_t_3);
            holder.buyT3 = (TextView) view.findViewById(R.id.account_view_items_tv_buy_t_3);
            holder.sellT2 = (TextView) view.findViewById(R.id.account_view_items_tv_sell_t_2);
            holder.buyT2 = (TextView) view.findViewById(R.id.account_view_items_tv_buy_t_2);

            // Both sections are hidden once at inflation. Because recycled rows always come from
            // this branch, no row shows the T1 or today views.
            LinearLayout t1 = (LinearLayout) view.findViewById(R.id.account_view_items_ll_t_1);
            t1.setVisibility(View.GONE);

            LinearLayout today = (LinearLayout) view.findViewById(R.id.account_view_items_ll_today);
            today.setVisibility(View.GONE);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes getItem yields a DSO620010_LIST. A null result skips the bind and
        // leaves the row's current texts.
        DSO620010_LIST items = (DSO620010_LIST) getItem(position);

        if (items != null) {
            // stock code
            String itemString = items.code;
            // Each field is set only when non-empty. An empty value clears the view's text, so a
            // recycled row does not show an earlier item's value.
            if (!TextUtils.isEmpty(itemString)) {
                holder.code.setText(itemString);
            } else {
                holder.code.setText("");
            }

            // right type
            itemString = items.rightkind;
            if (!TextUtils.isEmpty(itemString)) {
                holder.quantity.setText(itemString);
            } else {
                holder.quantity.setText("");
            }

            // closing date
            itemString = items.rightbasedate;
            if (!TextUtils.isEmpty(itemString)) {
                holder.sellT3.setText(itemString);
            } else {
                holder.sellT3.setText("");
            }

            // rights quantity
            itemString = String.valueOf(Utils.formatStockVolume(items.incomeqty));
            if (!TextUtils.isEmpty(itemString)) {
                holder.buyT3.setText(itemString);
            }

            // income date
            itemString = items.incomedate;
            if (!TextUtils.isEmpty(itemString)) {
                holder.sellT2.setText(itemString);
            } else {
                holder.sellT2.setText("");
            }

            // dividend date
            itemString = items.dividdate;
            if (!TextUtils.isEmpty(itemString)) {
                holder.buyT2.setText(itemString);
            } else {
                holder.buyT2.setText("");
            }

        }
        // The ViewHolder stays attached as the tag, so the next reuse of this row reads it back
        // instead of searching the layout.
        return convertView;
    }

    /**
     * The class ViewHolder
     * the view holder
     */
    private class ViewHolder {
        
        /** The code. */
        private TextView code;
        
        /** The quantity. */
        private TextView quantity;
        
        /** The sell t3. */
        private TextView sellT3;
        
        /** The buy t3. */
        private TextView buyT3;
        
        /** The sell t2. */
        private TextView sellT2;
        
        /** The buy t2. */
        private TextView buyT2;
    }

}
