/*
 * Shows secured-loan history entries (DSO910012_LIST) as ListView rows through MTSAdapter. A new
 * row inflates account_secured_loan_history_list_item and caches eight TextViews in a ViewHolder
 * tag, and recycled rows read that holder back. Each bind copies loan date, sell date, short code
 * and status as text, and formats loan, repayment and adjust amounts and sell quantity with
 * Utils.formatStockVolume.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

/**
 * The class AccountSecuredLoanHistoryAdapter
 * The adapter of Bao lanh trong nuoc view
 */
public class AccountSecuredLoanHistoryAdapter extends MTSAdapter<DSO910012_LIST> {

    /**
     * This holds the same reference that is given to the super constructor, and getView indexes it
     * directly by position.
     */
    private ArrayList<DSO910012_LIST> items;

    public AccountSecuredLoanHistoryAdapter(Context context, ArrayList<DSO910012_LIST> items) {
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
            // With attachToRoot false, the parent is used only for layout params. The ListView
            // adds the returned row itself.
            convertView = mInflater.inflate(R.layout.account_secured_loan_history_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvLoan = (TextView) convertView.findViewById(R.id.tv_loan_secured_loan_history);
            holder.tvSell = (TextView) convertView.findViewById(R.id.tv_sell_secured_loan_history);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_secured_loan_history);
            holder.tvLoanAmount = (TextView) convertView.findViewById(R.id.tv_loan_amount_secured_loan_history);
            holder.tvSellQuantity = (TextView) convertView.findViewById(R.id.tv_sell_quantity_secured_loan_history);
            holder.tvReplayAmount = (TextView) convertView.findViewById(R.id.tv_replay_amount_secured_loan_history);
            holder.tvSellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_secured_loan_history);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status_secured_loan_history);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list or the element is null, the bind is skipped and the row's views keep their
        // current text.
        if (items != null && items.get(position) != null) {
            holder.tvLoan.setText(items.get(position).loandate);
            holder.tvSell.setText(items.get(position).selldate);
            holder.tvCode.setText(items.get(position).shortcode);
            // The amount fields are cast to long before formatting, which drops any fraction (for
            // example, 2500.5 is shown from 2500).
            holder.tvLoanAmount.setText(Utils.formatStockVolume((long) items.get(position).loanamt));
            // sellqtty is passed to the formatter without a cast.
            holder.tvSellQuantity.setText(Utils.formatStockVolume(items.get(position).sellqtty));
            holder.tvReplayAmount.setText(Utils.formatStockVolume((long) items.get(position).repaymentamt));
            // The sell-amount column is filled from adjustamt.
            holder.tvSellAmount.setText(Utils.formatStockVolume((long) items.get(position).adjustamt));
            holder.tvStatus.setText(items.get(position).status);
        }
        return convertView;
    }

    /**
     * View holder
     */
    class ViewHolder {
        /**
         * This holder is created once for each inflated row and stored as its tag, so rebinding a
         * recycled row skips the findViewById lookups.
         */
        public TextView tvLoan;
        public TextView tvSell;
        public TextView tvCode;
        public TextView tvLoanAmount;
        public TextView tvSellQuantity;
        public TextView tvReplayAmount;
        public TextView tvSellAmount;
        public TextView tvStatus;

    }

}
