/*
 * Shows order-history rows (DSO601010_LIST) in a ListView through MTSAdapter, with some rows
 * painted grey. getView caches twelve AutofitTextViews in a tagged ViewHolder and fills them from
 * the item given by getItem. Quantities, prices and order number go through one shared
 * NumberFormat, and the side label is chosen from sellbuytp. isHightLightItem decides the
 * background: grey for an order dated today with unmatched quantity left and a type other than
 * MAK, transparent otherwise.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO601010_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The class AccountViewOrderHistoryAdapter is the Adapter of ListView Lich su lenh view
 */
public class AccountViewOrderHistoryAdapter extends MTSAdapter<DSO601010_LIST> {

    /**
     * Uses the device's default locale, so grouping follows that locale. For example, 1234567
     * prints as 1,234,567 in an English locale and 1.234.567 in a German one. One instance serves
     * every bind.
     */
    private NumberFormat number = NumberFormat.getInstance();

    public AccountViewOrderHistoryAdapter(Context context, ArrayList<DSO601010_LIST> items) {
        super(context, items);
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            // Inflates with a null root, so the row gets no layout params from the parent.
            View view = mInflater.inflate(R.layout.account_order_history_item, null);
            holder.code = (AutofitTextView) view.findViewById(R.id.account_view_order_history_stkcode);
            holder.sellbuy = (AutofitTextView) view.findViewById(R.id.account_view_order_history_sell_buy);
            holder.ordertype = (AutofitTextView) view.findViewById(R.id.account_view_order_history_order_type);
            holder.cancelquantity = (AutofitTextView) view.findViewById(R.id.account_view_order_history_cancel_quantity);
            holder.date = (AutofitTextView) view.findViewById(R.id.account_view_order_history_date);
            holder.orderquantity = (AutofitTextView) view.findViewById(R.id.account_view_order_history_order_quantity);
            holder.price = (AutofitTextView) view.findViewById(R.id.account_view_order_history_order_price);
            holder.matchquantity = (AutofitTextView) view.findViewById(R.id.account_view_order_history_matched);
            holder.unmatchquantity = (AutofitTextView) view.findViewById(R.id.account_view_order_history_unmatched);
            holder.statusorder = (AutofitTextView) view.findViewById(R.id.account_view_order_history_order_status);
            holder.pricematched = (AutofitTextView) view.findViewById(R.id.account_view_order_history_matched_price);
            holder.orderno = (AutofitTextView) view.findViewById(R.id.account_view_order_history_order_no);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item skips the whole bind, including the background reset.
        DSO601010_LIST list = (DSO601010_LIST) getItem(pos);

        if (list != null) {
            holder.orderno.setText(number.format(list.ordno));
            holder.code.setText(list.stkcd);
            String itemString = "";
            // Any sellbuytp containing Buy or Mua gets the buy label. Every other value, including
            // an empty string, gets the sell label.
            if (list.sellbuytp.contains("Buy") || list.sellbuytp.contains("Mua")) {
                itemString = mContext.getString(R.string.buy);
            } else {
                itemString = mContext.getString(R.string.sell);
            }
            holder.sellbuy.setText(itemString);
            holder.ordertype.setText(list.ordtp);
            holder.cancelquantity.setText(number.format(list.modcanqty));
            // orddt is stored as yyyyMMdd and shown after Utils.formatyyyyMMddToyyyy_MM_dd
            // converts it.
            holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(list.orddt));
            holder.orderquantity.setText(number.format(list.ordqty));
            holder.price.setText(number.format(list.ordpri));
            holder.matchquantity.setText(number.format(list.mthqty));
            holder.unmatchquantity.setText(number.format(list.unmthqty));
            holder.statusorder.setText(list.ordstat);
            holder.pricematched.setText(number.format(list.mthpri));

            // highlight item

            if (isHightLightItem(list)) {
                // highlight with GREY
                convertView.setBackgroundColor(Color.GRAY);
            } else {
                // unhighlight
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // The background is set in both branches because row views are reused. Without the
        // transparent reset, a recycled grey row would stay grey for an order that should not be
        // highlighted.
        return convertView;
    }

    /**
     * Determines whether hight light item or not
     * 
     * @param dso
     *            the dso
     * @return true, if is hight light item
     */
    private boolean isHightLightItem(final DSO601010_LIST dso) {

        // A null item is never highlighted.
        if (dso == null) {
            return false;
        }

        // get data to check
        String ordtp = dso.ordtp;
        // orddt stays empty if parsing fails. An empty value never equals a non-empty today, so an
        // unparsable date means no highlight.
        String orddt = "";

        // parse order date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // The order date is parsed and then re-rendered through the same Utils.toYYYMMDD used
            // for today below, so both sides are compared in one format.
            orddt = Utils.toYYYMMDD(sdf.parse(dso.orddt)).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int unmthqty = dso.unmthqty;

        // A row is highlighted only when all three tests pass. For example, unmthqty 200, today's
        // date and type LO gives grey. The same order with unmthqty 0, an earlier date, or type
        // MAK stays transparent.
        if (unmthqty > 0) {
            // get today
            String today = Utils.toYYYMMDD(new Date());

            // TextUtils.equals compares nulls without throwing, and the isEmpty guard stops an
            // empty today from matching an empty orddt.
            if (!TextUtils.isEmpty(today) && TextUtils.equals(today, orddt)) {
                if (!TextUtils.equals(ordtp, "MAK")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The Class ViewHolder is the view holder of ListView
     */
    private class ViewHolder {
        
        /** The code. */
        private AutofitTextView code;
        
        /** The sellbuy. */
        private AutofitTextView sellbuy;
        
        /** The ordertype. */
        private AutofitTextView ordertype;
        
        /** The cancelquantity. */
        private AutofitTextView cancelquantity;
        
        /** The date. */
        private AutofitTextView date;
        
        /** The orderquantity. */
        private AutofitTextView orderquantity;
        
        /** The price. */
        private AutofitTextView price;
        
        /** The matchquantity. */
        private AutofitTextView matchquantity;
        
        /** The unmatchquantity. */
        private AutofitTextView unmatchquantity;
        
        /** The statusorder. */
        private AutofitTextView statusorder;
        
        /** The pricematched. */
        private AutofitTextView pricematched;
        
        /** The orderno. */
        private AutofitTextView orderno;
    }
}
