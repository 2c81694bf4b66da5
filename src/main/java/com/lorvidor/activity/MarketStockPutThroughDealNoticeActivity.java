/*
 * Shows a scrolling list of put-through deal notices fetched page by page with the DSO340020
 * request. onCreate binds the views and sends the first request. The response callback appends
 * each accepted page to mDso340020_LISTs, then creates or refreshes the adapter. The status and
 * next flag from the last accepted response drive load-more: onScroll sends the next request only
 * when the last row is visible, the server reported more data and no request is already pending.
 * mIsLoadMore is the only guard against duplicate requests, and it is cleared in every response
 * callback.
 */
package com.lorvidor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.StockPutThroughDealNoticeAdapter;
import com.lorvidor.Protocol.DSO.DSO340020_LIST;
import com.lorvidor.Protocol.DSO.DSO340020_RECV;
import com.lorvidor.Protocol.DSO.DSO340020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketStockPutThroughDealNoticeActivity extends LorviDorActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = MarketStockPutThroughDealNoticeActivity.class.getSimpleName();
    private ListView mLvDso340020;
    private Button mBtnBack;
    private TextView mTvTitle;
    private StockPutThroughDealNoticeAdapter mAdapter;
    private TabGroupActivity mTabGroupActivity;

    /**
     * The shared layout's header labels are relabelled in initView; each trailing note names the
     * column text that label receives there.
     */
    private TextView mTvCode; // time
    private TextView mTvNo; // code
    private TextView mTvChangeRate; // no
    private TextView mTvAdRate; // price
    private TextView mTvAdRange; // cancel
    private TextView mTvAdd; // volumn

    /**
     * Kept as a String but parsed with Integer.parseInt on every send, so it must stay numeric;
     * initView sets it to "0".
     */
    private String mMarketType;
    /**
     * Rows requested per page; initView sets it to 10 before the first send.
     */
    private int mIReadCount = 0;
    private ArrayList<DSO340020_LIST> mDso340020_LISTs;
    /**
     * Row count reported by the last decoded response via getSizeListDSO; both the accept check
     * and setListDataDSO340010 compare against it.
     */
    private int mSizeOfListDso = 0;
    /**
     * Status from the last accepted response. While it is null or empty the request goes out
     * without status or function id, as on the first page. Once set, every request carries it with
     * function id 1, and onScroll refuses to load more without it.
     */
    private String mStatus;
    /**
     * Set while a load-more request is in flight so repeated onScroll calls do not send
     * duplicates. It is cleared whenever a response callback arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Last accepted response; isLoadMoreData reads its next flag.
     */
    private DSO340020_RECV mDso340020_RECV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        // Must follow initView, because the response callback appends to mDso340020_LISTs and sets
        // the adapter on mLvDso340020, both created there.
        loadDataFromServer();
    }

    public void initView() {
        // Created once and afterwards only appended to, so pages build up across load-more calls.
        mDso340020_LISTs = new ArrayList<DSO340020_LIST>();
        if (mLvDso340020 == null) {
            mLvDso340020 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso340020.setOnScrollListener(this);
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.put_through_deal_notice));

        // The layout is shared with another list screen; its button bar and price row are hidden
        // here.
        LinearLayout llButton = (LinearLayout) findViewById(R.id.stock_most_active_ll_button);
        llButton.setVisibility(View.GONE);
        LinearLayout ll = (LinearLayout) findViewById(R.id.stock_items_ll_price);
        ll.setVisibility(View.GONE);

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate); // price
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range); // cancel
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate); // no
        mTvCode = (TextView) findViewById(R.id.stock_items_tv_code); // time
        mTvNo = (TextView) findViewById(R.id.stock_items_tv_no); // code
        mTvAdd = (TextView) findViewById(R.id.stock_items_tv_change); // volumn

        mTvCode.setText(getApplicationContext().getString(R.string.time));
        mTvNo.setText(getApplicationContext().getString(R.string.code));
        mTvAdd.setText(getApplicationContext().getString(R.string.volume));
        mTvAdRate.setText(getApplicationContext().getString(R.string.price));
        mTvAdRange.setText(getApplicationContext().getString(R.string.cancel));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.no_));

        mBtnBack.setOnClickListener(this);
        mMarketType = "0";
        mIReadCount = 10;
        // getParent returns the hosting activity; the cast throws ClassCastException if that host
        // is not a TabGroupActivity.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO340020_SEND();
    }

    private void sendPacketDSO340020_SEND() {
        DSO340020_SEND request = new DSO340020_SEND();
        request.setMarketType(Integer.parseInt(mMarketType));
        request.setIreadCount(mIReadCount);
        // Only pages after the first send the status returned by the previous response, marked
        // with function id 1.
        if (!TextUtils.isEmpty(mStatus)) {
            request.setStatus(mStatus);
            request.setFunctionId(1);
        }
        byte[] byteArrayHeader = null;
        // If build throws, byteArrayHeader stays null and no request is sent at all.
        try {
            LogUtils.logError(TAG, "begin build DSO340020 SEND: ");
            byteArrayHeader = request.build();
            LogUtils.logInfo(TAG, "Size of: DSO340020 SEND: \n" + byteArrayHeader.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (byteArrayHeader != null) {
            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String strMessage,
                        final byte[] byteArrMessage) {
                    // Posted to the UI thread so the list, adapter and flags change on the same
                    // thread where onScroll reads them.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isConnected) {
                                // Only replies longer than 21 bytes are decoded; shorter ones fall
                                // through to the refresh with the list unchanged.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG,
                                            "byte DSO340020 REC: " + byteArrMessage.length);
                                    DSO340020_RECV recv = new DSO340020_RECV();
                                    recv.decoding(byteArrMessage);
                                    ArrayList<DSO340020_LIST> dso340010_LISTs = recv
                                            .getDSO401010_LIST();
                                    mSizeOfListDso = recv.getSizeListDSO();
                                    // A page is accepted only whole. With a reported size of 10
                                    // and 10 decoded rows, they are appended and status and next
                                    // are updated. With 8 decoded rows, nothing changes, so the
                                    // next scroll repeats the same request.
                                    if ((dso340010_LISTs != null)
                                            && (dso340010_LISTs.size() >= mSizeOfListDso)) {
                                        mDso340020_LISTs.addAll(dso340010_LISTs);
                                        mDso340020_RECV = recv;
                                        mStatus = recv.getStatus();
                                        if (mIsLoadMore) {
                                            mIsLoadMore = false;
                                        }
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Cleared on every reply, whether connected, accepted or not, so a
                            // failed page can be retried by the next scroll.
                            mIsLoadMore = false;
                            // Runs even when nothing was appended, so the adapter exists after the
                            // first reply.
                            setListDataDSO340010();
                        }
                    });

                }
            });
        }
    }

    /**
     * The condition holds even before data arrives. With an empty list and a size of 0, 0 >= 0
     * holds, so the first reply always installs the adapter. Later calls only reset the item-click
     * state and notify.
     */
    private void setListDataDSO340010() {
        if ((mDso340020_LISTs != null)
                && ((mDso340020_LISTs.size() >= mSizeOfListDso) || (mSizeOfListDso > 0))) {
            if (mAdapter == null) {
                mAdapter = new StockPutThroughDealNoticeAdapter(this.getApplicationContext(),
                        mDso340020_LISTs);
                mLvDso340020.setAdapter(mAdapter);
            } else {
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * False until a response has been accepted, and afterwards only true while that response's
     * next flag is 1.
     */
    private boolean isLoadMoreData() {
        return (mDso340020_RECV != null) && (mDso340020_RECV.getNext() == 1);
    }

    // logic loadmore
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Equals totalItemCount when the last row is on screen. With first 5, 5 visible and 10
        // total, 5 + 5 == 10 triggers the check. onScroll fires repeatedly, hence the mIsLoadMore
        // guard below.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && isLoadMoreData()) {
            if (!TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                // Set before sending so scroll events that arrive before the reply do not send the
                // request again.
                mIsLoadMore = true;
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any item-click state when the screen returns to the foreground.
        resetStatusItemClick();
    }

    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
