/*
 * Shows per-stock balance rows (DSO601030_LIST) in a ListView through MTSAdapter. Each new row
 * inflates account_view_items, hides its ll_t_3 section, and caches ten TextViews in a tagged
 * ViewHolder. On each bind the item comes from the inherited getItem, the stock code is copied,
 * and the available quantity plus sell/buy volumes for T3, T2, T1 and today are formatted with
 * Utils.formatStockVolume.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * The class AccountViewBalanceAdapter is the Adapter of ListView Trong khong de tai khoan view
 */
public class AccountViewBalanceAdapter extends MTSAdapter<DSO601030_LIST> {

    /**
     * The items go straight to MTSAdapter, and getView reads them back only through getItem.
     */
    public AccountViewBalanceAdapter(Context context, ArrayList<DSO601030_LIST> items) {
        super(context, items);
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            // Inflates with a null root, so the row takes no layout params from the parent.
            View view = mInflater.inflate(R.layout.account_view_items, null);
            holder.code = (TextView) view.findViewById(R.id.account_view_items_tv_code);
            holder.quantity = (TextView) view.findViewById(R.id.account_view_items_tv_quantity);
            holder.sellT3 = (TextView) view.findViewById(R.id.account_view_items_tv_sell_t_3);
            holder.buyT3 = (TextView) view.findViewById(R.id.account_view_items_tv_buy_t_3);
            holder.sellT2 = (TextView) view.findViewById(R.id.account_view_items_tv_sell_t_2);
            holder.buyT2 = (TextView) view.findViewById(R.id.account_view_items_tv_buy_t_2);
            holder.sellT1 = (TextView) view.findViewById(R.id.account_view_items_tv_sell_t_1);
            holder.buyT1 = (TextView) view.findViewById(R.id.account_view_items_tv_buy_t_1);
            holder.todaySell = (TextView) view.findViewById(R.id.account_view_items_tv_today_sell);
            holder.todayBuy = (TextView) view.findViewById(R.id.account_view_items_tv_today_buy);

            // The ll_t_3 section is hidden only here, at inflation. Recycled rows were all created
            // by this branch, so the section stays hidden on every row while sellT3 and buyT3 are
            // still written below.
            LinearLayout tNoSell = (LinearLayout) view.findViewById(R.id.account_view_items_ll_t_3);
            tNoSell.setVisibility(View.GONE);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes MTSAdapter's getItem returns a DSO601030_LIST for pos. A null result
        // skips the whole bind and leaves the row's current texts.
        DSO601030_LIST items = (DSO601030_LIST) getItem(pos);

        if (items != null) {
            // stock code
            String itemString = items.stkcd;
            // An empty code clears the view, so a recycled row does not show an earlier item's
            // code.
            if (!TextUtils.isEmpty(itemString)) {
                holder.code.setText(itemString);
            } else {
                holder.code.setText("");
            }

            // available quantity
            itemString = String.valueOf(Utils.formatStockVolume(items.balqty));
            // Each numeric column is written only when its formatted string is non-empty. With no
            // else branch, an empty result leaves the view's existing text in place.
            if (!TextUtils.isEmpty(itemString)) {
                holder.quantity.setText(itemString);
            }

            // sell t3
            itemString = String.valueOf(Utils.formatStockVolume(items.pppsell));
            // The fields map in order: pppsell/pppbuy to the T3 views, ppsell/ppbuy to T2,
            // psell/pbuy to T1, and tsell/tbuy to today.
            if (!TextUtils.isEmpty(itemString)) {
                holder.sellT3.setText(itemString);
            }

            // buy t3
            itemString = String.valueOf(Utils.formatStockVolume(items.pppbuy));
            if (!TextUtils.isEmpty(itemString)) {
                holder.buyT3.setText(itemString);
            }

            // sell t2
            itemString = String.valueOf(Utils.formatStockVolume(items.ppsell));
            if (!TextUtils.isEmpty(itemString)) {
                holder.sellT2.setText(itemString);
            }

            // buy t2
            itemString = String.valueOf(Utils.formatStockVolume(items.ppbuy));
            if (!TextUtils.isEmpty(itemString)) {
                holder.buyT2.setText(itemString);
            }

            // sell t1
            itemString = String.valueOf(Utils.formatStockVolume(items.psell));
            if (!TextUtils.isEmpty(itemString)) {
                holder.sellT1.setText(itemString);
            }

            // buy t1
            itemString = String.valueOf(Utils.formatStockVolume(items.pbuy));
            if (!TextUtils.isEmpty(itemString)) {
                holder.buyT1.setText(itemString);
            }

            // today sell
            itemString = String.valueOf(Utils.formatStockVolume(items.tsell));
            if (!TextUtils.isEmpty(itemString)) {
                holder.todaySell.setText(itemString);
            }

            // today buy
            itemString = String.valueOf(Utils.formatStockVolume(items.tbuy));
            if (!TextUtils.isEmpty(itemString)) {
                holder.todayBuy.setText(itemString);
            }
        }
        // The same view is returned for both new and recycled rows, with its ViewHolder still
        // attached as the tag.
        return convertView;
    }

    /**
     * Holds the ten text views looked up once per inflated row, so a recycled row is rebound
     * without searching the layout again.
     */
    private class ViewHolder {
        private TextView code;
        private TextView quantity;
        private TextView sellT3;
        private TextView buyT3;
        private TextView sellT2;
        private TextView buyT2;
        private TextView sellT1;
        private TextView buyT1;
        private TextView todaySell;
        private TextView todayBuy;
    }

}
