/*
 * Shows per-stock quote records (code, last price, volume, change, rates and average volume) in
 * the shared stock_items row layout and numbers the rows from an offset. A parallel list of
 * Boolean flags, mStatus, marks which row has its action panel open. getView reads the flags, and
 * a click on the row body rewrites them and calls notifyDataSetChanged to redraw. Each clickable
 * view carries its row position as a tag, which the click handler uses to take the record's stock
 * code for the current-price, buy, sell and info actions. The owner can move the numbering offset
 * with setSeq and collapse all rows with resetStatusItemClick.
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
import com.lorvidor.Protocol.DSO.DSO310050_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

/**
 * Adapter displaying stocks with sudden rise or fall
 */
public class StockSuddenRiseFallAdapter extends MTSAdapter<DSO310050_LIST> {
    /**
     * One open/closed flag per row, indexed by list position. The row-body click handler clears
     * every other flag before toggling the clicked one, so at most one flag is true. The list can
     * hold fewer flags than there are rows, which is why getView and onClick both check its size.
     */
    private ArrayList<Boolean> mStatus;
    /**
     * Offset added to the zero-based position to form the row number shown in the number column.
     */
    private int mSeq;

    /**
     * initialStatus runs after the super call because it sizes the flag list from the inherited
     * mData.
     */
    public StockSuddenRiseFallAdapter(Context context, ArrayList<DSO310050_LIST> list, int seq) {
        super(context, list);
        mSeq = seq;
        initialStatus();
    }

    /**
     * Adds one false flag per data row, so every row starts collapsed. With null data the list
     * stays empty.
     */
    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    /**
     * Changes only the offset. The shown numbers change on the next getView call, so the owner
     * must refresh the list before new numbers appear.
     */
    public void setSeq(int seq) {
        this.mSeq = seq;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.stock_items, null);

            // map control in xml with control in java
            holder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
            holder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
            holder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
            holder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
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
        // a recycled view may still carry the position of the row it showed before.
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        // The size check keeps get() from throwing when there are fewer flags than rows. The panel
        // is shown only when the flag is true. Otherwise it
        // is hidden.
        if (holder.llButton != null) {
            if ((mStatus != null && mStatus.size() > position)
                && mStatus.get(position)) {
                holder.llButton.setVisibility(View.VISIBLE);
            } else {
                holder.llButton.setVisibility(View.GONE);
            }
        }
        // get data
        DSO310050_LIST item = (DSO310050_LIST) getItem(position);
        // Apart from the row number, only non-empty values are written, so an empty field leaves
        // the view's current content in place.
        if (item != null) {
            // set code
            String strValue = item.getStkCode();
            if (!TextUtils.isEmpty(strValue)) {
                holder.code.setText(strValue);
                holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set no
            holder.no.setText(String.valueOf(mSeq + position + 1));
            // The row number is mSeq + position + 1. With mSeq 20, position 0 shows 21 and
            // position 4 shows 25. Unlike the other columns it is written on every bind, whatever
            // the record holds.
            holder.no.setTextColor(mContext.getResources().getColor(R.color.white));
            // set price
            strValue = item.getLast();
            // Last price and volume go through Long.parseLong, so they must be whole-number text;
            // a decimal or non-numeric value throws.
            if (!TextUtils.isEmpty(strValue)) {
                holder.price.setText(Utils.formatStockVolume(Long.parseLong(strValue)));
                holder.price.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set volume
            strValue = item.getVolume();
            if (!TextUtils.isEmpty(strValue)) {
                holder.volume.setText(Utils.formatStockVolume(Long.parseLong(strValue)));
                holder.volume.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // set change
            strValue = item.getChange();
            if (!TextUtils.isEmpty(strValue)) {
                // The sign of the change picks the arrow: below zero red, above zero green, and
                // exactly zero hides the arrow. The sign is read by parsing the value as a float.
                if (Float.parseFloat(strValue) < 0) {
                    holder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
                    holder.imageChange.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(strValue) > 0) {
                    holder.imageChange.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.green_arrow));
                    holder.imageChange.setVisibility(View.VISIBLE);
                } else {
                    holder.imageChange.setVisibility(View.GONE);
                }
                // The change text is parsed as a long for the formatter, while its colour comes
                // from the inherited getColorFromValue applied to the raw text.
                holder.change.setText(Utils.formatStockVolume(Long.parseLong(strValue)));
                holder.change.setTextColor(getColorFromValue(mContext, strValue));
            }
            // set advance rate
            strValue = item.getUdRate();
            if (!TextUtils.isEmpty(strValue)) {
                // The up/down rate is rounded to the nearest whole number before formatting:
                // "12.6" becomes 13 and "-0.4" becomes 0. The percent sign is added only when the
                // formatted text is non-empty.
                strValue = Utils.formatStockVolume(Math.round(Float.parseFloat(strValue)));
                if (!TextUtils.isEmpty(strValue)) {
                    holder.advanceRate.setText(strValue + "%");
                    holder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
            // set change rate
            strValue = item.getChangeRate();
            if (!TextUtils.isEmpty(strValue)) {
                // The colour is taken from the raw rate before Utils.roundNumber rewrites the
                // string. The text is set only when rounding returns non-empty text, so otherwise
                // the colour changes while the old text stays.
                holder.changeRate.setTextColor(getColorFromValue(mContext, strValue));
                strValue = Utils.roundNumber(strValue);
                if (!TextUtils.isEmpty(strValue)) {
                    holder.changeRate.setText(strValue + "%");
                }
            }
            // set advance range
            strValue = item.getAvgVol();
            if (!TextUtils.isEmpty(strValue) && !TextUtils.isEmpty(strValue)) {
                // Average volume is shown as received, without the volume formatter.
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
        private TextView volume;
        private TextView price;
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
                        // second click on an open row closes it. Example: flags [false, true,
                        // false] and a click on row 0 give [true, false, false]; a second click on
                        // row 0 gives all false.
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
                    // Opens the current-price screen only when the row exists and its stock code
                    // is non-empty.
                    if (mData != null && position >= 0 && position < mData.size()) {
                        if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).getStkCode()))
                            startCurrentPriceActivity(mContext, mData.get(position).getStkCode());
                    }
                    break;
                case R.id.stock_items_btn_buy:
                    // The buy and sell cases differ only in the value put in
                    // EX_TRADE_ORDER_TAB_SELECTED: 0 for buy and 1 for sell. Both pass the row's
                    // stock code under "current price code".
                    Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                    intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                    // current price code
                    intentBuy.putExtra("current price code", mData.get(position).getStkCode());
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
                    // current price code
                    intentSell.putExtra("current price code", mData.get(position).getStkCode());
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
                    // Pushes the stock information screen, keyed by the row's stock code, as a
                    // child of the market tab group. No tab switch is made here.
                    Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE",
                        mData.get(position).getStkCode());
                    MainMarketActivity.getInstant()
                        .startChildActivity("StockInfomationViewActivity", intentInfo);
                    break;
                }
            }
        }
    }

    /**
     * Collapses every row. The flag list is rebuilt at the data length only when it is shorter
     * than the data. Otherwise the existing flags are cleared in place and the list
     * keeps its length. For example, 3 flags with 5 rows become 5 false flags, and 0 flags with
     * 5 rows also become 5 false flags.
     */
    public void resetStatusItemClick() {
        boolean newValue = false;
        // Nothing changes when either list is null.
        if (mStatus != null && mData != null) {
            if (mStatus.size() < mData.size()) {
                // remove all old element
                mStatus.clear();
                // add new element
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
