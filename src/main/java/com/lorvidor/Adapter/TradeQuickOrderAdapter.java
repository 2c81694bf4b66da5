/*
 * Binds each ItemTradeQuickOrder into a five-column quick-order row (buy, bid, current, offer,
 * sell) and turns touches on the buy and sell cells into long-press and double-tap callbacks. In
 * getView, each touch listener first records the touched column (0 for buy, 4 for sell) and the
 * row taken from the cell's tag in mCurrentCol and mCurrentRow. It then feeds the event to one
 * shared GestureDetector, whose listener reads those two fields and passes them to the
 * ItemListener given through setListener. Buy and sell cells are highlighted when the row index
 * appears in TradeQuickOrderActivity.positionRow and also in positionColBuy or positionColSell.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.lorvidor.activity.TradeQuickOrderActivity.ItemListener;
import com.lorvidor.activity.TradeQuickOrderActivity.ItemTradeQuickOrder;

import java.util.ArrayList;

/**
 * Adapter quick order
 */
public class TradeQuickOrderAdapter extends MTSAdapter<ItemTradeQuickOrder> {

    /**
     * The last touched cell, written by a touch listener before the detector sees the event. Both
     * are -1 until the first touch, so a gesture callback reports the cell of the most recent
     * event.
     */
    private int mCurrentRow = -1;
    private int mCurrentCol = -1;
    private ItemListener mListener;
    /**
     * One detector shared by all rows. Because the cell fields above are shared as well, it needs
     * no per-row state.
     */
    private GestureDetector mGesture;


    public TradeQuickOrderAdapter(Context context,
                                  ArrayList<ItemTradeQuickOrder> listTradeQuickOrders) {
        super(context, listTradeQuickOrders);
        // Field initializers, including mOnGesture below, run before this constructor body, so the
        // detector is given a non-null listener.
        mGesture = new GestureDetector(context, mOnGesture);
    }

    /**
     * May stay null; each gesture callback checks it and then only logs.
     */
    public void setListener(ItemListener listener) {
        mListener = listener;
    }

    private GestureDetector.SimpleOnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        // Reports column first, then row, for example (4, 7) for a long press on the sell cell of
        // row 7.
        @Override
        public void onLongPress(MotionEvent e) {
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onLongPress");
            if (mListener != null) {
                mListener.onItemLongClick(mCurrentCol, mCurrentRow);
            }
        }

        // Fires on the second tap. It uses the cell fields as updated by that tap's touch event.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onDoubleTap");
            if (mListener != null) {
                mListener.onItemDoubleClick(mCurrentCol, mCurrentRow);
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

    };

    @Override
    public View getView(int pos, View currentView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (currentView == null) {
            viewHolder = new ViewHolder();
            currentView = mInflater.inflate(R.layout.quick_order_item, null);
            viewHolder.buy = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_buy);
            viewHolder.bid = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_bid);
            viewHolder.current = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_current);
            viewHolder.offer = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_offer);
            viewHolder.sell = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_sell);

            currentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) currentView.getTag();
        }

        // A recycled view still holds the previous row's text, so all five cells are cleared
        // first; any field that is empty below then shows blank instead of stale data.
        viewHolder.buy.setText("");
        viewHolder.bid.setText("");
        viewHolder.current.setText("");
        viewHolder.offer.setText("");
        viewHolder.sell.setText("");

        // Only buy and sell carry the row index, because only they get touch listeners; the index
        // is reset on every bind, so a recycled cell reports its current row.
        viewHolder.sell.setTag(pos);
        viewHolder.buy.setTag(pos);

        // A new listener replaces the previous one on each bind. The sell cell records column 4.
        viewHolder.sell.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentCol = 4;
                mCurrentRow = (Integer) v.getTag();
                return mGesture != null ? mGesture.onTouchEvent(event) : false;
            }
        });

        viewHolder.buy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentCol = 0;
                mCurrentRow = (Integer) v.getTag();
                return mGesture != null ? mGesture.onTouchEvent(event) : false;
            }
        });

        // The first row hides its separator and every other row shows it; both branches are needed
        // because a recycled view may come from either case.
        if (pos == 0) {
            TextView tvLineFirst = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_line_first);
            tvLineFirst.setVisibility(View.GONE);

        } else {
            TextView tvLineFirst = (TextView) currentView
                    .findViewById(R.id.quick_order_item_tv_line_first);
            tvLineFirst.setVisibility(View.VISIBLE);

        }
        // If there is no item, the cleared cells stay blank and their backgrounds keep whatever
        // they had before.
        ItemTradeQuickOrder item = (ItemTradeQuickOrder) getItem(pos);
        if (item != null) {
            String value = item.getBuy();
            if (!TextUtils.isEmpty(value)) {
                viewHolder.buy.setText(value);
                // The background is reset before the highlight test so that a recycled cell loses
                // an old highlight. Note that pos is compared against the values in
                // positionColBuy. For example, positionRow=[3] with positionColBuy=[3] highlights
                // row 3, while positionColBuy=[5] leaves it transparent.
                viewHolder.buy.setBackgroundColor(Color.TRANSPARENT);
                if (viewHolder.buy.getText().length() > 0
                        && TradeQuickOrderActivity.positionRow.size() > 0
                        && TradeQuickOrderActivity.positionColBuy.size() > 0) {
                    for (int i = 0; i < TradeQuickOrderActivity.positionRow
                            .size(); i++) {
                        if (pos == TradeQuickOrderActivity.positionRow.get(i)) {
                            for (int x = 0; x < TradeQuickOrderActivity.positionColBuy
                                    .size(); x++) {
                                if (pos == TradeQuickOrderActivity.positionColBuy
                                        .get(x)) {
                                    viewHolder.buy
                                            .setBackgroundColor(mContext.
                                                    getResources().getColor(R.color.color_buy_sell_quick_order));

                                }
                            }
                        }
                    }
                } else {
                    viewHolder.buy.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                viewHolder.buy.setBackgroundColor(Color.TRANSPARENT);
            }

            value = item.getBid();
            if (!TextUtils.isEmpty(value)) {
                viewHolder.bid.setText(value);
                // A non-empty bid gets the blue bordered box, and an empty one becomes
                // transparent.
                viewHolder.bid.setBackgroundResource(R.drawable.border_line_box_blue);
            } else {
                viewHolder.bid.setBackgroundColor(Color.TRANSPARENT);
            }

            value = item.getCurent();
            if (!TextUtils.isEmpty(value)) {
                viewHolder.current.setText(value);
                // -1 means no colour; any other value is treated as a colour resource id. The text
                // colour is changed only here and never reset.
                if (item.getColor() != -1) {
                    viewHolder.current.setTextColor(mContext.getResources().getColor(item.getColor()));
                }
            }

            value = item.getOffer();
            if (!TextUtils.isEmpty(value)) {
                viewHolder.offer.setText(value);
                // Offer uses the plain bordered box, the counterpart of the bid's blue one.
                viewHolder.offer.setBackgroundResource(R.drawable.border_line_box);
            } else {
                viewHolder.offer.setBackgroundColor(Color.TRANSPARENT);
            }

            value = item.getSell();
            if (!TextUtils.isEmpty(value)) {
                viewHolder.sell.setText(value);
                viewHolder.sell.setBackgroundColor(Color.TRANSPARENT);
                // Same rule as the buy cell, but matched against positionColSell.
                if (viewHolder.sell.getText().length() > 0
                        && TradeQuickOrderActivity.positionRow.size() > 0
                        && TradeQuickOrderActivity.positionColSell.size() > 0) {
                    for (int i = 0; i < TradeQuickOrderActivity.positionRow
                            .size(); i++) {
                        if (pos == TradeQuickOrderActivity.positionRow.get(i)) {
                            for (int x = 0; x < TradeQuickOrderActivity.positionColSell
                                    .size(); x++) {
                                if (pos == TradeQuickOrderActivity.positionColSell
                                        .get(x)) {
                                    viewHolder.sell
                                            .setBackgroundColor(mContext.getResources().getColor(R.color.color_buy_sell_quick_order));
                                }
                            }
                        }
                    }
                } else {
                    viewHolder.sell.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                viewHolder.sell.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        return currentView;
    }

    /**
     * Caches the five cell lookups and is stored as the row view's tag, so findViewById runs once
     * per inflated view.
     */
    private class ViewHolder {
        private TextView buy;
        private TextView bid;
        private TextView current;
        private TextView offer;
        private TextView sell;
    }

}
