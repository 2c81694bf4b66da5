/*
 * Shows secured-loan entries (DSO910010_LIST) as rows of a ListView, built on MTSAdapter. getView
 * inflates account_secured_enter_loan_list_item for each new row, keeps its eight TextViews in a
 * ViewHolder stored as the view's tag, and fills them on every call from the element at the
 * requested position. Dates and bank name are shown as received, while amounts, loan period and
 * fee rate go through Utils formatters first.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * The class AccountSecuredEnterLoanAdapter
 * The adapter of Bao lanh trong nuoc view
 */
public class AccountSecuredEnterLoanAdapter extends MTSAdapter<DSO910010_LIST> {

    /**
     * This is the same list reference that is passed to the super constructor, and getView reads
     * rows straight from it, so getView sees any change made to that list object.
     */
    private ArrayList<DSO910010_LIST> items;

    public AccountSecuredEnterLoanAdapter(Context context, ArrayList<DSO910010_LIST> items) {
        super(context, items);
        this.items = items;

    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it, and the ListView attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.account_secured_enter_loan_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvSellDate = (TextView) convertView.findViewById(R.id.tv_sell_date_secured_loan);
            holder.tvSettlementDate = (TextView) convertView.findViewById(R.id.tv_settlement_date_secured_loan);
            holder.tvSellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_secured_loan);
            holder.tvLoanPeriod = (TextView) convertView.findViewById(R.id.tv_loan_period_secured_loan);
            holder.tvAdjustAmount = (TextView) convertView.findViewById(R.id.tv_adjust_amount_secured_loan);
            holder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate_secured_loan);
            holder.tvPossibleAmount = (TextView) convertView.findViewById(R.id.tv_possible_amount_secured_loan);
            holder.tvBank = (TextView) convertView.findViewById(R.id.tv_bank_secured_loan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list or the element is null, no text is written and the row keeps whatever its
        // views already hold.
        if (items != null && items.get(position) != null) {

            holder.tvSellDate.setText(items.get(position).selldate);
            holder.tvSettlementDate.setText(items.get(position).stldate);
            // Each (long) cast drops any fractional part before formatting, so 1500.9 becomes
            // 1500.
            holder.tvSellAmount.setText(Utils.formatStockVolume((long)items.get(position).contractamt));
            holder.tvLoanPeriod.setText(Utils.formatStockVolume(items.get(position).loanperiod));
            holder.tvAdjustAmount.setText(Utils.formatStockVolume((long)items.get(position).adjustamt));
            // Only the fee rate uses formatPriceRate, after passing through Double.valueOf. Every
            // other numeric column uses formatStockVolume.
            holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(items.get(position).feerate).doubleValue()));
            holder.tvPossibleAmount.setText(Utils.formatStockVolume((long) items.get(position).loanpsnlamt));
            holder.tvBank.setText(items.get(position).bankname);
        }
        return convertView;
    }

    /**
     * View holder
     */
    class ViewHolder {
        /**
         * These fields are filled once when the row is inflated and read back from the tag on each
         * later bind of the same view.
         */
        public TextView tvSellDate;
        public TextView tvSettlementDate;
        public TextView tvSellAmount;
        public TextView tvLoanPeriod;
        public TextView tvAdjustAmount;
        public TextView tvRate;
        public TextView tvPossibleAmount;
        public TextView tvBank;

    }

}
