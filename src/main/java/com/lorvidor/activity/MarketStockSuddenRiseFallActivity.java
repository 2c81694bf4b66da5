/*
 * Shows a paged ranking list of stocks, filtered by trading period, rise or fall direction and
 * market, each picked from a popup dialog. onCreate sets default filters and sends the first
 * DSO310050 request. Each reply is decoded on the UI thread, appended to mDso310050_LISTs, and its
 * status is kept as the key for the next page. When the list is scrolled to the bottom and the
 * last reply reports more data, the next page is requested. Changing a filter bumps mRequestGen so
 * that late replies are dropped, clears the list and status, and starts again from the first page.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockSuddenRiseFallAdapter;
import com.lorvidor.Protocol.DSO.DSO310050_LIST;
import com.lorvidor.Protocol.DSO.DSO310050_RECV;
import com.lorvidor.Protocol.DSO.DSO310050_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketStockSuddenRiseFallActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockSuddenRiseFallActivity.class.getSimpleName();
    /**
     * Passed to showDialogText to select which filter field the chosen dialog position is written
     * to.
     */
    private static final int DAY_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    private static final int UD_TYPE = 2;
    private StockSuddenRiseFallAdapter mAdapter;
    private ListView mLvDso310050;
    private Button mBtnTrading;
    private Button mBtnDay;
    private Button mBtnMarketType;
    private Button mBtnBack;
    private TextView mTvTitle;
    private TextView mTvAdRate;
    private TextView mTvAdRange;
    private TextView mTvChangeRate;
    /**
     * Sent as the read count of every request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    /**
     * Row offset handed to the adapter. It is set to 0 whenever a request goes out without a
     * status, meaning a first page.
     */
    private int mSeq = 0;
    /**
     * Count declared by the latest reply. It is updated even when that page is rejected, and
     * setListDataDSO310050 shows nothing while it is 0.
     */
    private int mSizeListDso = 0;
    private String mDayType;
    /**
     * Paging key from the last accepted reply. Empty or null means the next request asks for the
     * first page.
     */
    private String mStatus;
    private String mMarketType; // 0 = HOSE, 1 = HNX, 2 = UPCOM , 3= toàn san
    private String mUdType; // 0 = tăng mạnh nhất, 1 = giảm mạnh nhất
    private DSO310050_RECV mDso310050_RECV;
    private ArrayList<DSO310050_LIST> mDso310050_LISTs;
    private TabGroupActivity mTabGroupActivity;
    /**
     * True while a scroll-triggered page request is pending, so onScroll does not send a second
     * one. It is cleared when a reply arrives or the build fails.
     */
    private boolean mIsLoadMore = false;
    /**
     * Generation counter. Each request captures it, and refreshData increments it, so replies to
     * requests sent before a filter change are ignored.
     */
    private int mRequestGen = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    public void initView() {
        // This same list object is given to the adapter when it is created, and later appends and
        // clears are shown through notifyDataSetChanged.
        mDso310050_LISTs = new ArrayList<DSO310050_LIST>();
        if (mLvDso310050 == null)
            mLvDso310050 = (ListView) findViewById(R.id.stock_most_active_list);
        mLvDso310050.setOnScrollListener(this);
        if (mBtnTrading == null)
            mBtnTrading = (Button) findViewById(R.id.stock_most_active_btn_trading);
        if (mBtnDay == null)
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
        if (mBtnMarketType == null)
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        if (mBtnBack == null)
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        if (mTvTitle == null)
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.sudden_rise_fall_in_trade_volume_rank));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
        mTvAdRange.setText(getApplicationContext().getString(R.string.average_volume));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
        mBtnDay.setOnClickListener(this);
        mBtnTrading.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // These codes are positions in the option lists built in onClick. They must match the
        // button texts set beside them: market 3 is "all", direction 0 is rapid advance, and
        // period 0 is prior day.
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mUdType = "0";
        mBtnDay.setText(getApplicationContext().getString(R.string.rapid_advance));
        mDayType = "0";
        mBtnTrading.setText(getApplicationContext().getString(R.string.prior_day));
        mIReadCount = 10;
        // Dialogs are created on this parent. If it is null, showDialogText returns without
        // showing anything.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310050_SEND();
    }

    private void sendPacketDSO310050_SEND() {
        DSO310050_SEND m310050Send = new DSO310050_SEND();
        m310050Send.setMarketType(mMarketType);
        m310050Send.setUdType(mUdType);
        m310050Send.setdayType(mDayType);
        m310050Send.setIReadCount(String.valueOf(mIReadCount));
        // When a status is held, the request asks for the page after it, with function id 1.
        // Otherwise it is a first-page request and the row offset restarts at 0.
        if (!TextUtils.isEmpty(mStatus)) {
            m310050Send.setStatus(mStatus);
            m310050Send.setFunctionId(1);
        } else
            mSeq = 0;
        byte[] header = null;

        try {
            LogUtils.logError(TAG, "begin build DSO310050_SEND: ");
            header = m310050Send.build();
            LogUtils.logInfo(TAG, "Size of: DSO DSO310050_SEND: \n" + header.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(header));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        // If building failed, nothing is sent, and the load-more flag is cleared so a later scroll
        // can try again.
        if (header == null)
            mIsLoadMore = false;
        // Captured before sending so the reply can be checked against any filter change made in
        // the meantime.
        final int gen = mRequestGen;
        if (header != null)
            sendMessage(header, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
                    // The reply touches views and the shared list, so it is handled on the UI
                    // thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (gen != mRequestGen)
                                return;
                            if (isConnected) {
                                // Replies of 21 bytes or fewer are not decoded. The adapter update
                                // below still runs.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310050_REC: " + byteArrMessage.length);
                                    DSO310050_RECV m310050Recv = new DSO310050_RECV();
                                    m310050Recv.decoding(byteArrMessage);
                                    ArrayList<DSO310050_LIST> listDSO310050 = m310050Recv.getListDSO310050();
                                    mSizeListDso = m310050Recv.getSizeListDSO();
                                    // A page is taken only when the decoded list holds at least
                                    // the declared size. Its status becomes the key for the next
                                    // page. If the page is not taken, mIsLoadMore is still cleared below.
                                    if (listDSO310050 != null && listDSO310050.size() >= mSizeListDso) {
                                        mDso310050_LISTs.addAll(listDSO310050);
                                        mDso310050_RECV = m310050Recv;
                                        mStatus = m310050Recv.getStatus();
                                        if (mIsLoadMore)
                                            mIsLoadMore = false;
                                    }
                                }

                            } else
                                LogUtils.logInfo(TAG, "\nerror");
                            // Cleared on every path, including a disconnected reply or a rejected
                            // page, so paging cannot stay locked.
                            mIsLoadMore = false;
                            setListDataDSO310050();
                        }
                    });
                }
            });
    }

    /**
     * Set latest value to sudden rise/fall adapter
     */
    private void setListDataDSO310050() {
        // The list is shown only once it holds at least the declared count and that count is
        // positive. For example, a declared 10 with 10 rows accumulated is shown, while a declared
        // 0 shows nothing. The adapter is created on the first success and only notified after
        // that.
        if (mDso310050_LISTs != null && mDso310050_LISTs.size() >= mSizeListDso && mSizeListDso > 0) {
            if (mAdapter == null) {
                mAdapter = new StockSuddenRiseFallAdapter(getApplicationContext(), mDso310050_LISTs, mSeq);
                mLvDso310050.setAdapter(mAdapter);
            } else {
                mAdapter.setSeq(mSeq);
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> lsData = null;
        // Each button builds its options in a fixed order. The index picked in the dialog becomes
        // the code sent to the server. For example, choosing the second period entry (5 days) sets
        // mDayType to "1".
        switch (v.getId()) {
            case R.id.stock_most_active_btn_trading:
                lsData = new ArrayList<String>();
                lsData.add(getApplicationContext().getString(R.string.prior_day));
                lsData.add(getApplicationContext().getString(R.string.days_5));
                lsData.add(getApplicationContext().getString(R.string.days_10));
                lsData.add(getApplicationContext().getString(R.string.days_20));
                lsData.add(getApplicationContext().getString(R.string.days_60));
                lsData.add(getApplicationContext().getString(R.string.days_120));
                lsData.add(getApplicationContext().getString(R.string.days_250));

                showDialogText(lsData, DAY_TYPE);
                break;
            case R.id.stock_most_active_btn_day:
                lsData = new ArrayList<String>();
                lsData.add(getApplicationContext().getString(R.string.rapid_advance));
                lsData.add(getApplicationContext().getString(R.string.rapid_decline));
                showDialogText(lsData, UD_TYPE);
                break;
            case R.id.stock_most_active_btn_market_type:
                lsData = new ArrayList<String>();
                lsData.add(getApplicationContext().getString(R.string.HOSE));
                lsData.add(getApplicationContext().getString(R.string.HNX));
                lsData.add(getApplicationContext().getString(R.string.UPCOM));
                lsData.add(getApplicationContext().getString(R.string.all));
                showDialogText(lsData, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                finish();
                break;
        }
    }

    /**
     * Returns without a dialog when there are no options or no parent activity to host the dialog.
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        if (arrayList == null || arrayList.size() == 0 || mTabGroupActivity == null)
            return;
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView listview = (ListView) dialog.findViewById(R.id.dialoglist);
        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arrayList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p, View view, int pos, long id) {
                LogUtils.logDebug(TAG, "item: " + pos);
                if (type == DAY_TYPE) {
                    // Picking the option already in effect only closes the dialog, with no new
                    // request.
                    if (Integer.parseInt(mDayType) == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mDayType = String.valueOf(pos);
                    mBtnTrading.setText(arrayList.get(pos));
                } else if (type == UD_TYPE) {
                    if (Integer.parseInt(mUdType) == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mUdType = String.valueOf(pos);
                    mBtnDay.setText(arrayList.get(pos));
                    // The rate column header follows the direction: advance rate for "0" and
                    // decline rate for "1".
                    if (TextUtils.equals(mUdType, "0")) {
                        if (mTvAdRate != null)
                            mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
                    } else if(TextUtils.equals(mUdType, "1")){
                        if (mTvAdRate != null)
                            mTvAdRate.setText(getApplicationContext().getString(R.string.decline_rate));
                    }
                } else if (type == MARKET_TYPE) {
                    if (Integer.parseInt(mMarketType) == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mMarketType = String.valueOf(pos);
                    mBtnMarketType.setText(arrayList.get(pos));
                }
                // Reached only after a filter actually changed.
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refreshData() {
        // Incremented before anything else so that any reply still pending for the old filters is
        // discarded.
        mRequestGen++;
        // The list and status are reset only when an adapter exists and rows are shown. Before the
        // clear, the offset advances by the row count, for example 0 to 10 when 10 rows are
        // listed.
        if (mAdapter != null && mDso310050_LISTs != null && mDso310050_LISTs.size() > 0) {
            mSeq += mDso310050_LISTs.size();
            mAdapter.setSeq(mSeq);
            mDso310050_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mStatus = null;
        }
        loadDataFromServer();
    }

    /**
     * True only after an accepted reply whose next flag is nonzero. It is false before any page
     * has been taken.
     */
    private boolean isLoadMoreData() {
        if (mDso310050_RECV != null && mDso310050_RECV.getNext() != 0)
            return true;
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index just past the last visible row. For example, first 5 plus 5 visible gives 10,
        // which matches a total of 10 when the list is at its bottom.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && isLoadMoreData()) {
            // Another page is requested only with a paging key and no request already pending.
            if (!TextUtils.isEmpty(mStatus)) {
                if (!mIsLoadMore) {
                    LogUtils.logDebug(TAG, "onscroll: load more");
                    mIsLoadMore = true;
                    resetStatusItemClick();
                    loadDataFromServer();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetStatusItemClick();
    }

    /**
     * Does nothing until the first page has created the adapter.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
