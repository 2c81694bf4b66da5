/*
 * Feeds a list of DSO310030_LIST records into rows of the shared stock_items layout. Each row
 * shows the stock code, a running number, last price, volume, change with an up or down arrow,
 * turnover rate, change rate and day count. mStatus keeps one boolean per record for which row has
 * its action buttons open: getView reads it, a content click toggles it and closes the others, and
 * resetStatusItemClick closes all rows or resizes the list to the data. mSeq shifts the running
 * number so a later page continues the count. Button clicks route by view id and position tag to
 * the current-price, buy, sell or info screens.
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
import com.lorvidor.Protocol.DSO.DSO310030_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockConsecutiveUpperLimitAdapter extends MTSAdapter<DSO310030_LIST> {

    // mang cho biet 1 item co dang hien thi cac button hay khong
    private ArrayList<Boolean> mStatus;

    // offset added to the position when numbering items
    private int mSeq;

    /**
     * Constructor.
     */
    public StockConsecutiveUpperLimitAdapter(Context context, ArrayList<DSO310030_LIST> listData, int seq) {
        super(context, listData);
        // Stored before initialStatus runs; only getView reads it, adding it to the zero-based
        // position plus one.
        this.mSeq = seq;
        // Sizes the status list from mData, so it has to come after super() has stored the list.
        initialStatus();
    }

    /**
     * Init Status list with number of items
     */
    private void initialStatus() {
        // One false entry per record, so every row starts closed; with null data the list stays
        // empty and getView treats each position as closed.
        mStatus = new ArrayList<Boolean>();

        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    /**
     * Takes effect only for rows drawn afterwards; rows already on screen keep their numbers until
     * the adapter redraws them.
     */
    public void setSeq(int seq) {
        mSeq = seq;
    }

    /**
     * Cac thanh phan hien thi tren 1 item
     */
    private class ViewHolder {
        /**
         * Caches the row's views so a recycled row skips findViewById. The names follow the layout
         * ids, not the content: price holds the last price, advanceRate the turnover rate, and
         * advanceRange the day count.
         */
        private TextView code;
        private TextView no;
        private TextView price;
        private TextView volume;
        private TextView change;
        private ImageView imageChange;
        private TextView advanceRate;
        private TextView changeRate;
        private TextView advanceRange;
        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a new row is inflated, wired and stored as its own tag; a recycled row takes back
        // its holder, so the work below runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // LayoutInflater được sử dụng để tạo ra View từ XML
            convertView = mInflater.inflate(R.layout.stock_items, null);
            viewHolder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
            viewHolder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
            viewHolder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
            viewHolder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
            viewHolder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
            viewHolder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
            viewHolder.imageChange.setVisibility(View.VISIBLE);
            viewHolder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
            viewHolder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
            viewHolder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            viewHolder.llContent.setVisibility(View.VISIBLE);
            viewHolder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            // Buttons start hidden, and the status check below decides per position whether to
            // show them.
            viewHolder.llButton.setVisibility(View.GONE);
            viewHolder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            viewHolder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            viewHolder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            viewHolder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

            // Each clickable view gets its own listener instance, and each instance acts only on
            // the clicked view's id and the position in its tag.
            viewHolder.llContent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
            viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
            viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Add tag for ll_content, button_current, button_buy, button_sell, button_info
        viewHolder.llContent.setTag(pos);
        // Tags are reset on every call because a recycled row can now show another position, and
        // the listener takes the position from these tags.
        viewHolder.btnCurrent.setTag(pos);
        viewHolder.btnBuy.setTag(pos);
        viewHolder.btnSell.setTag(pos);
        viewHolder.btnInfo.setTag(pos);

        // Displays the buttons under the item.
        if (viewHolder.llButton != null) {
            // A position outside the status list, for example after new data arrived before
            // resetStatusItemClick, is drawn closed instead of throwing.
            if (mStatus != null && mStatus.size() > pos && mStatus.get(pos) == true) {
                viewHolder.llButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llButton.setVisibility(View.GONE);
            }
        }

        // lay thong tin item ra de hien thi thong tin. neu co da du lieu lay du lieu tu phan tu trong va gan vao item.
        DSO310030_LIST items = (DSO310030_LIST) getItem(pos);
        String data = "";
        if (items != null) {
            // An empty code leaves the view untouched; a present one is shown in white.
            data = items.getStkCode();
            if (!TextUtils.isEmpty(data)) {
                viewHolder.code.setText(data);
                viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // Example: with mSeq 20, position 0 shows 21 and position 4 shows 25; with mSeq 0
            // numbering starts at 1. The number is set even without record data because it comes
            // only from the position.
            viewHolder.no.setText(String.valueOf(mSeq + pos + 1));
            viewHolder.no.setTextColor(mContext.getResources().getColor(R.color.white));

            data = items.getLast();
            if (!TextUtils.isEmpty(data)) {
                // Last price and volume are parsed as long for the Utils volume formatter, so both
                // must be whole-number strings.
                viewHolder.price.setText(Utils.formatStockVolume(Long.parseLong(data)));
                viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            data = items.getVolume();
            if (!TextUtils.isEmpty(data)) {
                viewHolder.volume.setText(Utils.formatStockVolume(Long.parseLong(data)));
                viewHolder.volume.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            data = items.getChange();
            if (!TextUtils.isEmpty(data)) {
                // The sign of the change picks the arrow: below zero shows the red arrow, above
                // zero the green one, and exactly zero hides it. For example, "-150" gives the red
                // arrow.
                if (Float.parseFloat(data) < 0) {
                    viewHolder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
                    viewHolder.imageChange.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(data) > 0) {
                    viewHolder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_arrow));
                    viewHolder.imageChange.setVisibility(View.VISIBLE);
                } else
                    viewHolder.imageChange.setVisibility(View.GONE);

                // The text uses the same string parsed as a long, and getColorFromValue picks its
                // colour from the raw value.
                viewHolder.change.setText(Utils.formatStockVolume(Long.parseLong(data)));
                viewHolder.change.setTextColor(getColorFromValue(mContext, data));
            }

            data = items.getTurnOverrate();
            if (!TextUtils.isEmpty(data)) {
                // The turnover rate is rounded through Utils and shown with a percent sign, only
                // when rounding returns text.
                data = Utils.roundNumber(data);
                if (!TextUtils.isEmpty(data)) {
                    viewHolder.advanceRate.setText(data + "%");
                    viewHolder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

            data = items.getChangeRate();
            if (!TextUtils.isEmpty(data)) {
                // The colour comes from the raw change rate before rounding; the text is then the
                // rounded value with a percent sign.
                viewHolder.changeRate.setTextColor(getColorFromValue(mContext, data));
                data = Utils.roundNumber(data);
                if (!TextUtils.isEmpty(data)) {
                    viewHolder.changeRate.setText(data + "%");
                }
            }

            data = items.getCntdays();
            // The day count is shown unformatted in white; an empty count leaves the view
            // untouched.
            if (!TextUtils.isEmpty(data)) {
                if (!TextUtils.isEmpty(data)) {
                    // The day count is shown as is in the advance range view.
                    viewHolder.advanceRange.setText(data);
                    viewHolder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }

        return convertView;
    }

    /**
     * Kiem tra cap nhat lai trang thai cho item khi click
     */
    public void resetStatusItemClick() {
        if (mStatus != null && mData != null) {
            // neu da load them du lieu thi tao lai danh sach trang thai
            if (mStatus.size() < mData.size()) {
                mStatus.clear();
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, false);
                }
            } else {
                // With at least as many statuses as records, entries are only reset, so a list
                // longer than the data keeps its extra entries as false.
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, false);
                }
            }
        }
    }

    /**
     * Class xu li khi click trung mot item
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view != null) {
                // getView set this tag to the row's current position, so the cast reads the
                // position the row shows now.
                int pos = (Integer) view.getTag();
                switch (view.getId()) {
                    // Example: with statuses [false, true, false], a click on position 0 closes
                    // position 1, then flips position 0 to true. A click on an open row closes it
                    // and leaves every row closed.
                    case R.id.stock_items_ll_content:
                        // xử lý khi người dùng bấm vào item, bật/tắt các button ở dưới, rồi ẩn các button ở các item khác
                        if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
                            for (int i = 0; i < mStatus.size(); i++) {
                                if (i != pos) {
                                    mStatus.set(i, false);
                                }
                            }

                            boolean status = mStatus.get(pos);
                            mStatus.set(pos, !status);
                            // Redraws the list so getView shows or hides each button strip from
                            // the new statuses.
                            notifyDataSetChanged();
                        }
                        break;

                    case R.id.stock_items_btn_current:
                        // The current-price screen opens only for an in-range position whose
                        // record has a non-empty stock code.
                        if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null && !TextUtils.isEmpty(mData.get(pos).getStkCode())) {
                            startCurrentPriceActivity(mContext, mData.get(pos).getStkCode());
                        }
                        break;

                    case R.id.stock_items_btn_buy:
                        Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                        intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Extra value 0 marks buy; the sell case sends 1, and both pass the stock
                        // code under "current price code".
                        intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                        intentBuy.putExtra("current price code", mData.get(pos).getStkCode());
                        // The tab is switched first, then the trade tab group is fetched; if
                        // getInstant returns null, nothing is started.
                        MainActivity.switchTab(2);
                        TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();
                        if (tabGroupActivity != null) {
                            // initActivities(3) runs on the trade tab group before the order
                            // screen is added as a child under TradeOrderActivity's simple name.
                            MainTradeActivity.getInstant().initActivities(3);
                            tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
                        }
                        break;

                    case R.id.stock_items_btn_sell:
                        Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                        intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                        // Same intent as buy except for the tab extra 1, and it follows the same
                        // tab switch and child start.
                        intentSell.putExtra("current price code", mData.get(pos).getStkCode());
                        MainActivity.switchTab(2);
                        TabGroupActivity tabGroupActivitySell = MainTradeActivity.getInstant();
                        if (tabGroupActivitySell != null) {
                            MainTradeActivity.getInstant().initActivities(3);
                            tabGroupActivitySell.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
                        }
                        break;

                    case R.id.stock_items_btn_info:
                        Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
                        intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).getStkCode());
                        // Starts the info screen as a child of the market tab group under the name
                        // StockInfomationViewActivity, with the stock code under
                        // EX_MARKET_INFO_DETAIL_CODE.
                        MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intentInfo);
                        break;

                    default:
                        break;
                }
            }
        }

    }
}
