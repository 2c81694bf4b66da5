/*
 * Lists turnover-ratio ranking rows (DSO310060_LIST), each with a hidden action bar of
 * current-price, buy, sell and info buttons. mStatus holds one expand flag per row. Tapping a
 * row's content toggles that row's flag, clears all the others and refreshes the list, so after
 * such a tap at most one bar is open. Each button reads its row index from its view tag and opens
 * a screen. Buy and sell switch MainActivity to tab 2 and start TradeOrderActivity in
 * MainTradeActivity's tab group with tab 0 or 1 selected; info starts StockInfomationViewActivity
 * in MainMarketActivity. setData replaces mData without resizing mStatus; resetStatusItemClick is
 * what resizes it.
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
import com.lorvidor.Protocol.DSO.DSO310060_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class TurnoverRatioRankAdapter extends MTSAdapter<DSO310060_LIST> {

    /**
     * Expand flags, aligned by index with mData. After setData the list can be shorter than mData;
     * getView then treats a missing entry as collapsed, and a content tap beyond its end does
     * nothing.
     */
    private ArrayList<Boolean> mStatus;

    public TurnoverRatioRankAdapter(Context context,
                                    ArrayList<DSO310060_LIST> listDataOrderHistoryItems) {
        super(context, listDataOrderHistoryItems);
        // Sizes the flags to the initial data, all false. With null data the list stays empty.
        initialStatus();
    }

    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    @Override
    public void setData(ArrayList<DSO310060_LIST> listDataOrderHistoryItems) {
        // Replaces only the list reference. It does not call super.setData, refresh the view or
        // touch mStatus.
        this.mData = listDataOrderHistoryItems;
    }

    @Override
    public View getView(final int position, View currentView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (currentView == null) {

            // Inflating against parent with attachToRoot false keeps the row's layout params
            // without adding it to the list.
            currentView = mInflater.inflate(
                    R.layout.turnover_ratio_rank_list_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvCode = (TextView) currentView
                    .findViewById(R.id.tv_code_turnover_ratio_rank_list_item);
            viewHolder.tvPrice = (TextView) currentView
                    .findViewById(R.id.tv_price_turnover_ratio_rank_list_item);
            viewHolder.imgChange = (ImageView) currentView
                    .findViewById(R.id.imv_change_turnover_ratio_rank_list_item);
            viewHolder.tvChange = (TextView) currentView
                    .findViewById(R.id.tv_change_turnover_ratio_rank_list_item);
            viewHolder.tvChangeRate = (TextView) currentView
                    .findViewById(R.id.tv_change_rate_turnover_ratio_rank_list_item);
            viewHolder.tvNo = (TextView) currentView
                    .findViewById(R.id.tv_no_turnover_ratio_rank_list_item);
            viewHolder.tvVolume = (TextView) currentView
                    .findViewById(R.id.tv_volume_turnover_ratio_rank_list_item);
            viewHolder.tvAmount = (TextView) currentView
                    .findViewById(R.id.tv_amount_turnover_ratio_rank_list_item);
            viewHolder.tvTurn = (TextView) currentView
                    .findViewById(R.id.tv_turn_turnover_ratio_rank_list_item);
            viewHolder.llContent = (LinearLayout) currentView
                    .findViewById(R.id.stock_items_ll_content);
            // At creation the content is shown and the bar is hidden; on every bind after that,
            // the bar's visibility comes from mStatus.
            viewHolder.llContent.setVisibility(View.VISIBLE);

            viewHolder.llButton = (LinearLayout) currentView
                    .findViewById(R.id.stock_items_ll_button);
            viewHolder.llButton.setVisibility(View.GONE);

            viewHolder.btnCurrent = (Button) currentView
                    .findViewById(R.id.stock_items_btn_current);
            viewHolder.btnCurrent.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.btn_item_curent));

            viewHolder.btnBuy = (Button) currentView
                    .findViewById(R.id.stock_items_btn_buy);
            viewHolder.btnBuy.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.btn_item_buy));

            viewHolder.btnSell = (Button) currentView
                    .findViewById(R.id.stock_items_btn_sell);
            viewHolder.btnSell.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.btn_item_sell));

            viewHolder.btnInfo = (Button) currentView
                    .findViewById(R.id.stock_items_btn_info);
            viewHolder.btnInfo.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.btn_item_info));

            // Listeners are attached only when a view is created, one instance per view. They find
            // their row through the tag refreshed on every bind, so they can be reused across
            // rows.
            viewHolder.llContent.setOnClickListener(new OnItemClickListener());

            viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());

            viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());

            viewHolder.btnSell.setOnClickListener(new OnItemClickListener());

            viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

            currentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) currentView.getTag();
        }

        // These tags must be updated on each bind, otherwise a recycled row's buttons would act on
        // the row the view first showed.
        viewHolder.llContent.setTag(position);
        viewHolder.btnCurrent.setTag(position);
        viewHolder.btnBuy.setTag(position);
        viewHolder.btnSell.setTag(position);
        viewHolder.btnInfo.setTag(position);
        // The bar is shown only when this row's flag exists in mStatus and is true.
        if (viewHolder.llButton != null) {
            if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
                viewHolder.llButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llButton.setVisibility(View.GONE);
            }
        }
        // Indexes mData directly, so position must be within mData's range.
        viewHolder.tvCode.setText(mData.get(position).stkcode);
        viewHolder.tvCode.setTextColor(mContext.getResources().getColor(
                R.color.white));
        viewHolder.tvPrice
                .setText(Utils.formatStockVolume((mData.get(position).last.getValue())));
        viewHolder.tvPrice.setTextColor(mContext.getResources().getColor(
                R.color.white));
        viewHolder.tvChange.setText(Utils.formatStockVolume((mData.get(position).change.getValue())));
        viewHolder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(position).changerate));
        viewHolder.tvNo.setText(String.valueOf(mData.get(position).seq));
        viewHolder.tvNo.setTextColor(mContext.getResources().getColor(
                R.color.white));
        viewHolder.tvVolume.setText(Utils.formatStockVolume(mData.get(position).volume));
        viewHolder.tvVolume.setTextColor(mContext.getResources().getColor(
                R.color.white));
        viewHolder.tvAmount.setText(Utils.formatStockVolume(mData.get(position).money));
        viewHolder.tvAmount.setTextColor(mContext.getResources().getColor(
                R.color.white));
        viewHolder.tvTurn.setText(Utils.formatPriceRate(mData.get(position).turnoverrate));
        viewHolder.tvTurn.setTextColor(mContext.getResources().getColor(
                R.color.white));
        // The sign of change picks the arrow and the colours. For example, -50 gives the red arrow
        // with kPriceDowncColor, 120 gives the green arrow with kPriceUpColor, and 0 hides the
        // arrow and uses kPriceNocColor.
        int change = mData.get(position).change.getValue();
        if (change < 0) {
            viewHolder.imgChange.setVisibility(View.VISIBLE);
            viewHolder.imgChange.setImageResource(R.drawable.red_arrow);
            viewHolder.tvChange.setTextColor(mContext.getResources()
                    .getColor(R.color.kPriceDowncColor));
            viewHolder.tvChangeRate.setTextColor(mContext.getResources()
                    .getColor(R.color.kPriceDowncColor));
        } else if (change > 0) {
            viewHolder.imgChange.setVisibility(View.VISIBLE);
            viewHolder.imgChange.setImageResource(R.drawable.green_arrow);
            viewHolder.tvChange.setTextColor(mContext.getResources().getColor(
                    R.color.kPriceUpColor));
            viewHolder.tvChangeRate.setTextColor(mContext.getResources()
                    .getColor(R.color.kPriceUpColor));

        } else {
            viewHolder.imgChange.setVisibility(View.GONE);
            viewHolder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
            viewHolder.tvChangeRate.setTextColor(mContext.getResources()
                    .getColor(R.color.kPriceNocColor));
        }
        return currentView;
    }

    /**
     * reset status show hide item
     */
    public void resetStatusItemClick() {
        // If mStatus is shorter than mData, it is rebuilt to mData's size with every
        // entry false. Otherwise every existing entry is set to false and the size is kept.
        if (mStatus != null && mData != null) {
            // This does not refresh the list, so the bars change only the next time rows are
            // bound.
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
    /**
     * Inner class OnItemClickListener
     */
    private class OnItemClickListener extends Activity implements
            android.view.View.OnClickListener {

        /**
         * Extends Activity only to act as a click listener; it is created with new and uses the
         * adapter's fields directly.
         */
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            // The tag is the Integer row index set in getView.
            int pos = (Integer) v.getTag();
            switch (v.getId()) {
                // Clears every other flag, then flips this one. For example, [F,T,F] with a tap on
                // row 0 becomes [T,F,F], and a second tap gives [F,F,F]. An index outside mStatus
                // is ignored.
                case R.id.stock_items_ll_content:
                    if (mStatus != null) {
                        if (pos >= 0 && pos < mStatus.size()) {
                            for (int i = 0; i < mStatus.size(); i++) {
                                if (i != pos) {
                                    mStatus.set(i, false);
                                }
                            }
                            boolean status = mStatus.get(pos);
                            status = !status;
                            mStatus.set(pos, status);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.stock_items_btn_current:
                    // Opens only when the row exists and has a non-empty stock code; the code is
                    // handed to startCurrentPriceActivity.
                    if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null && !TextUtils.isEmpty(mData.get(pos).stkcode)) {
                        startCurrentPriceActivity(mContext, mData.get(pos).stkcode);
                    }
                    break;
                case R.id.stock_items_btn_buy:
                    // Tab index 0 selects buy in the order screen, and the stock code goes in the
                    // "current price code" extra. The switch to tab 2 and initActivities(3) both
                    // happen before the child starts; if no tab group instance exists, only the
                    // tab switch happens.
                    Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                    intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                    intentBuy.putExtra("current price code", mData.get(pos).stkcode);

                    MainActivity.switchTab(2);

                    // open the order screen in the Trading tab
                    TabGroupActivity tabGroupActivityBuy = MainTradeActivity.getInstant();
                    if (tabGroupActivityBuy != null) {
                        MainTradeActivity.getInstant().initActivities(3);
                        tabGroupActivityBuy.startChildActivity(
                                TradeOrderActivity.class.getSimpleName(),
                                intentBuy);
                    }
                    break;
                case R.id.stock_items_btn_sell:
                    // Identical to the buy path except that tab index 1 is selected.
                    Intent intentSell = new Intent(mContext, TradeOrderActivity.class);

                    intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                    intentSell.putExtra("current price code", mData.get(pos).stkcode);
                    MainActivity.switchTab(2);

                    // open the order screen in the Trading tab
                    TabGroupActivity tabGroupActivitySell = MainTradeActivity.getInstant();
                    if (tabGroupActivitySell != null) {
                        MainTradeActivity.getInstant().initActivities(3);
                        tabGroupActivitySell.startChildActivity(
                                TradeOrderActivity.class.getSimpleName(),
                                intentSell);
                    }
                    break;
                case R.id.stock_items_btn_info:
                    // Passes the stock code as EX_MARKET_INFO_DETAIL_CODE and starts the info
                    // screen as a child of the market tab group, without switching tabs.
                    Intent intentInfo = new Intent(mContext,
                            StockInfomationViewActivity.class);
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentInfo.putExtra(
                            "EX_MARKET_INFO_DETAIL_CODE",
                            mData.get(pos).stkcode);
                    MainMarketActivity.getInstant().startChildActivity(
                            "StockInfomationViewActivity", intentInfo);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Row view cache stored as the view's tag: the text views and arrow for the data, plus the
     * content area, bar and four buttons used for expanding and actions.
     */
    class ViewHolder {
        public TextView tvCode;
        public TextView tvPrice;
        public ImageView imgChange;
        public TextView tvChange;
        public TextView tvChangeRate;
        public TextView tvNo;
        public TextView tvVolume;
        public TextView tvAmount;
        public TextView tvTurn;
        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

}
