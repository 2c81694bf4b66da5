/*
 * Binds put-through deal notice records to the shared stock_items row layout and lets each row
 * open a panel of action buttons. A parallel list of Boolean flags, mStatus, holds one open/closed
 * flag per row. getView reads the flag to show or hide the panel, and a click on the row body
 * rewrites the flags and calls notifyDataSetChanged so the list redraws. Every clickable view
 * carries its row position as a tag, which the click handler reads to pick the record for the
 * current-price, buy, sell and info actions. resetStatusItemClick lets the owner collapse all rows
 * again.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO340020_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

/**
 * Adapter displaying put-through deal notices
 */
public class StockPutThroughDealNoticeAdapter extends MTSAdapter<DSO340020_LIST> {
    /**
     * One open/closed flag per row, indexed by list position. The row-body click handler clears
     * every other flag before toggling the clicked one, so at most one flag is true. The list is
     * sized from mData in the constructor and is resized only by resetStatusItemClick, so it can
     * hold fewer flags than there are rows.
     */
    private ArrayList<Boolean> mStatus;

    /**
     * initialStatus must run after the super call because it reads the inherited mData to size the
     * flag list.
     */
    public StockPutThroughDealNoticeAdapter(Context context, ArrayList<DSO340020_LIST> list) {
        super(context, list);
        initialStatus();
    }

    /**
     * Adds one false flag per data row, so every row starts collapsed. With null data the list
     * stays empty, and getView's size check then treats every row as collapsed.
     */
    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, and the price block of the shared layout is hidden for
            // this list.
            convertView = mInflater.inflate(R.layout.stock_items, null);

            // map control in xml with control in java
            holder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
            holder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
            (convertView.findViewById(R.id.stock_items_ll_price)).setVisibility(View.GONE);
            holder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
            holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
            holder.imageChange.setVisibility(View.VISIBLE);
            holder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
            holder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
            holder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            holder.llContent.setVisibility(View.VISIBLE);
            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            // The panel starts collapsed here; the flag check further down sets its real
            // visibility on every bind.
            holder.llButton.setVisibility(View.GONE);
            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
            // set event for button
            holder.llContent.setOnClickListener(new OnItemClickListener());
            // Each clickable view gets its own listener instance; onClick tells them apart by view
            // id, not by instance.
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());
            // set tag
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder stored at inflation, so the findViewById lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        // set tag
        holder.llContent.setTag(position);
        // onClick casts these tags back to the row index. They are rewritten on every bind because
        // a recycled view may still carry the position of the row it showed before, and a click
        // would then act on that row.
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        // The size check keeps get() from throwing when there are fewer flags than rows. The panel
        // is shown only when the row's flag is true. In every
        // other case it is hidden.
        if (holder.llButton != null) {
            if ((mStatus != null && mStatus.size() > position)
                && mStatus.get(position)) {
                holder.llButton.setVisibility(View.VISIBLE);
            } else {
                holder.llButton.setVisibility(View.GONE);
            }
        }
        // get data
        DSO340020_LIST item = (DSO340020_LIST) getItem(position);
        // Only non-empty values are written, so an empty field leaves the view's current text in
        // place.
        if (item != null) {
            // set code
            String strValue = item.time;
            // The notice time fills the code column and the short code fills the number column,
            // both in white.
            if (!TextUtils.isEmpty(strValue)) {
                holder.code.setText(strValue);
                holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set no
            strValue = item.shortcode;
            if (!TextUtils.isEmpty(strValue)) {
                holder.no.setText(strValue);
                holder.no.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set change
            strValue = String.valueOf(item.volume);
            // Volume is turned into text and parsed back to an int so it can go through the shared
            // volume formatter. Text that is not a whole number in int range makes parseInt throw.
            if (!TextUtils.isEmpty(strValue)) {
                holder.change.setText(Utils.formatStockVolume(Integer.parseInt(strValue)));
                holder.change.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set advance rate
            strValue = String.valueOf(item.price);
            if (!TextUtils.isEmpty(strValue)) {
                // Price is formatted with the same volume formatter and the same int parsing as
                // the volume.
                holder.advanceRate.setText(Utils.formatStockVolume(Integer.parseInt(strValue)));
                holder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set change rate
            strValue = String.valueOf(item.confirmno);
            if (!TextUtils.isEmpty(strValue)) {
                // The confirmation number and the flag text are shown as they are, with no
                // formatting.
                holder.changeRate.setText(strValue);
                holder.changeRate.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set advance range
            strValue = item.flag;
            if (!TextUtils.isEmpty(strValue)) {
                holder.advanceRange.setText(strValue);
                holder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder {
        private TextView code;
        private TextView no;
        private TextView change;
        private TextView advanceRate;
        private TextView changeRate;
        private TextView advanceRange;
        private ImageView imageChange;
        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    /**
     * Dispatches on the clicked view's id and reads the row index from the tag set in getView.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v != null) {
                // The Integer tag set in getView is unboxed to the row index.
                int position = (Integer) v.getTag();
                switch (v.getId()) {
                case R.id.stock_items_ll_content:
                    // The bounds check is against the flag list, which can be shorter than the
                    // data. Clicks on rows outside it do nothing.
                    if (mStatus != null && position >= 0 && position < mStatus.size()) {
                        // Every other row is closed first, then the clicked row is toggled, so a
                        // second click on an open row closes it. Example: flags [true, false,
                        // false] and a click on row 2 give [false, false, true]; a second click on
                        // row 2 gives all false.
                        for (int i = 0; i < mStatus.size(); i++) {
                            if (i != position) {
                                mStatus.set(i, false);
                            }
                        }
                        boolean value = !mStatus.get(position);
                        mStatus.set(position, value);
                        // Redraws the list so getView applies the new flags to the visible rows.
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.stock_items_btn_current:
                    // Opens the current-price screen only when the row exists and its short code
                    // is non-empty.
                    if (mData != null && position >= 0 && position < mData.size()) {
                        if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).shortcode))
                            startCurrentPriceActivity(mContext, mData.get(position).shortcode);
                    }
                    break;
                case R.id.stock_items_btn_buy:
                    // The buy and sell cases differ only in the value put in
                    // EX_TRADE_ORDER_TAB_SELECTED: 0 for buy and 1 for sell. Both pass the row's
                    // short code under "current price code".
                    Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                    intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                    // Start to stock order
                    intentBuy.putExtra("current price code", mData.get(position).shortcode);
                    // The main tab is switched first, then the trade tab group is looked up. The
                    // order screen is started only when that group instance exists; otherwise only
                    // the tab switch happens.
                    MainActivity.switchTab(2);
                    TabGroupActivity parentActivity = MainTradeActivity.getInstant();
                    if (null != parentActivity) {
                        // initActivities(3) runs on the trade group before the order screen is
                        // pushed as its child under the class's simple name.
                        MainTradeActivity.getInstant().initActivities(3);
                        parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
                    }

                    break;
                case R.id.stock_items_btn_sell:
                    Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                    intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                    // Start to stock order
                    intentSell.putExtra("current price code", mData.get(position).shortcode);
                    MainActivity.switchTab(2);
                    // Reuses the parentActivity variable declared in the buy case and follows the
                    // same steps.
                    parentActivity = MainTradeActivity.getInstant();
                    if (null != parentActivity) {
                        MainTradeActivity.getInstant().initActivities(3);
                        parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
                    }

                    break;
                case R.id.stock_items_btn_info:
                    // Pushes the stock information screen, keyed by the row's short code, as a
                    // child of the market tab group. No tab switch is made here.
                    Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE",
                        mData.get(position).shortcode);
                    MainMarketActivity.getInstant()
                        .startChildActivity("StockInfomationViewActivity", intentInfo);
                    break;
                }
            }
        }
    }

    /**
     * Collapses every row. The flag list is rebuilt at the data length only when it is non-empty
     * and shorter than the data; otherwise the existing flags are set to false in place and the
     * list keeps its length. Examples: 3 flags and 5 rows give 5 false flags, 0 flags and 5 rows
     * stay at 0 flags, and 5 flags and 3 rows give 5 false flags.
     */
    public void resetStatusItemClick() {
        boolean newValue = false;
        // Nothing changes when either list is null.
        if (mStatus != null && mData != null) {
            // add
            if (mStatus.size() < mData.size() && mStatus.size() > 0) {
                // remove all old element
                mStatus.clear();
                /*
                 * add new element
                 */
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, newValue);
                }
            } else {
                // update
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, newValue);
                }
            }
        }
    }
}
