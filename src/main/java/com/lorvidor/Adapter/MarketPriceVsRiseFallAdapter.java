/*
 * Binds a list of stock quote records (stkcode, last, change, changerate, seq, open, prevlast,
 * ochange) to expandable rows. Each row has a hidden strip of current-price, buy, sell and info
 * buttons. getView fills each row from mData and shows the button strip only when that row's flag
 * in mStatus is true. Tapping the content area rewrites mStatus so at most one row is open, then
 * redraws the list. The buttons hand the row's stock code to other screens through intents. mData
 * and mStatus are shared by getView, the click listener and resetStatusItemClick, and a row can
 * expand only if it has a flag.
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
import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class MarketPriceVsRiseFallAdapter extends MTSAdapter<DSO310070_LIST> {

    /**
     * One expand flag per row, indexed like mData; true means that row shows its button strip.
     * Only the content-tap handler sets a flag true, while initialStatus and resetStatusItemClick
     * clear them.
     */
    private ArrayList<Boolean> mStatus;

    public MarketPriceVsRiseFallAdapter(Context context, ArrayList<DSO310070_LIST> data) {
        super(context, data);
        // Flags are built from the list passed in here, so every row starts collapsed.
        this.initialStatus();
    }

    /**
     * Fills one false flag per item, so every row starts collapsed. A null mData leaves the list
     * empty until resetStatusItemClick grows it.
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
    public void setData(ArrayList<DSO310070_LIST> list) {
        this.mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views, colors the four buttons and
        // attaches listeners; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.market_price_vs_rise_fall_list_item, parent, false);

            holder = new ViewHolder();

            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_market_price_vs_rise_fall_list_item);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_market_price_vs_rise_fall_list_item);
            holder.imgChange = (ImageView) convertView.findViewById(R.id.imv_change_market_price_vs_rise_fall_list_item);
            holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_market_price_vs_rise_fall_list_item);
            holder.tvChangeRate = (TextView) convertView.findViewById(R.id.tv_change_rate_market_price_vs_rise_fall_list_item);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no_market_price_vs_rise_fall_list_item);
            holder.tvOpen = (TextView) convertView.findViewById(R.id.tv_open_market_price_vs_rise_fall_list_item);
            holder.tvPrevClose = (TextView) convertView.findViewById(R.id.tv_prev_close_market_price_vs_rise_fall_list_item);
            holder.tvChangeFull = (TextView) convertView.findViewById(R.id.tv_change_full_market_price_vs_rise_fall_list_item);

            holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            // These visibilities are only initial values; the flag check below sets llButton again
            // on every bind.
            holder.llContent.setVisibility(View.VISIBLE);

            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            holder.llButton.setVisibility(View.GONE);

            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));

            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));

            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));

            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

            // Each clickable view gets its own listener instance, and the listener tells them
            // apart by view id, so these ids must match the case labels in
            // OnItemClickListener.onClick.
            holder.llContent.setOnClickListener(new OnItemClickListener());
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags are rewritten on every bind because a recycled row may now show a different
        // position; onClick casts this tag back to Integer as the row index.
        holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        // The button row is shown only when the flag at this position is true. A missing flag
        // list, or a position past its end, hides it.
        if (holder.llButton != null) {
            if (mStatus == null
                    || mStatus.size() <= position
                    || !mStatus.get(position)) {
                holder.llButton.setVisibility(View.GONE);
            } else {
                holder.llButton.setVisibility(View.VISIBLE);
            }
        }


        // Set text
        holder.tvCode.setText(mData.get(position).stkcode);
        holder.tvPrice.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
        holder.tvChange.setText(Utils.formatStockVolume(mData.get(position).change.getValue()));
        holder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(position).changerate));

        holder.tvNo.setText(String.valueOf(mData.get(position).seq));
        holder.tvOpen.setText(Utils.formatStockVolume(mData.get(position).open));
        holder.tvPrevClose.setText(Utils.formatStockVolume(mData.get(position).prevlast));
        holder.tvChangeFull.setText(Utils.formatStockVolume(mData.get(position).ochange));

        // Set color
        int value = mData.get(position).change.getValue();
        if (value < 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.red_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
        } else if (value > 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.green_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
        } else {
            holder.imgChange.setVisibility(View.GONE);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
        }

        return convertView;
    }

    /**
     * Caches one inflated row's child views so rebinding skips findViewById; it is stored as the
     * row view's tag.
     */
    class ViewHolder {
        public TextView tvCode;
        public TextView tvPrice;
        public ImageView imgChange;
        public TextView tvChange;
        public TextView tvChangeRate;
        public TextView tvNo;
        public TextView tvOpen;
        public TextView tvPrevClose;
        public TextView tvChangeFull;

        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;

        private LinearLayout llContent;
        private LinearLayout llButton;
    }

    /**
     * Routes taps on a row's content area and its four buttons by view id; the row index comes
     * from the tag set in getView.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v != null) {
                int position = (Integer) v.getTag();
                switch (v.getId()) {
                    case R.id.stock_items_ll_content:

                        // Clears every other flag, then flips the tapped one, so at most one row
                        // is expanded. With flags [false, true, false], tapping row 1 gives all
                        // false, and tapping row 2 gives [false, false, true].
                        // notifyDataSetChanged makes getView apply the new visibility.
                        if (mStatus != null && position >= 0 && position < mStatus.size()) {

                            for (int i = 0; i < mStatus.size(); i++) {
                                if (i != position) {
                                    mStatus.set(i, false);
                                }
                            }

                            boolean isChecked = mStatus.get(position);
                            mStatus.set(position, !isChecked);
                            notifyDataSetChanged();
                        }

                        break;

                    case R.id.stock_items_btn_current:
                        // Opens the current-price screen only for an in-range row whose stock code
                        // is non-null and non-empty.
                        if (mData != null
                                && position >= 0
                                && position < mData.size()
                                && mData.get(position) != null
                                && !TextUtils.isEmpty(mData.get(position).stkcode)) {
                            startCurrentPriceActivity(mContext, mData.get(position).stkcode);
                        }

                        break;

                    case R.id.stock_items_btn_buy:

                        // Buy and sell build the same intent and differ only in
                        // EX_TRADE_ORDER_TAB_SELECTED, 0 here and 1 for sell; the stock code
                        // travels under the key "current price code".
                        Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                        intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                        intentBuy.putExtra("current price code", mData.get(position).stkcode);
                        // The tab is switched before the trade group is fetched; if
                        // MainTradeActivity.getInstant() returns null, the order screen is not
                        // started.
                        MainActivity.switchTab(2);
                        TabGroupActivity parentBuy = MainTradeActivity.getInstant();
                        if (parentBuy != null) {
                            MainTradeActivity.getInstant().initActivities(3);
                            parentBuy.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
                        }

                        break;

                    case R.id.stock_items_btn_sell:

                        // Same steps as buy, with 1 as the selected tab value.
                        Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                        intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                        intentSell.putExtra("current price code", mData.get(position).stkcode);
                        MainActivity.switchTab(2);
                        TabGroupActivity parentSell = MainTradeActivity.getInstant();
                        if (parentSell != null) {
                            MainTradeActivity.getInstant().initActivities(3);
                            parentSell.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
                        }

                        break;

                    case R.id.stock_items_btn_info:

                        // Passes the stock code under EX_MARKET_INFO_DETAIL_CODE and starts the
                        // info screen as a child of the market tab group.
                        Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
                        intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).stkcode);
                        MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intentInfo);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Collapses all rows. If mStatus is shorter than mData, it is rebuilt to mData's
     * size. For example, 3 flags and 5 rows become 5 false flags. Otherwise the size is kept.
     */
    public void resetStatusItemClick() {
        if (mStatus != null && mData != null) {
            if (mStatus.size() < mData.size()) {
                mStatus.clear();
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, false);
                }
            } else {
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, false);
                }
            }
        }
    }
}
