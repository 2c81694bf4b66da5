/*
 * Shows a paged list of stocks for the consecutive upper limit screen, filtered by a ceiling/floor
 * type and a market type. onCreate wires the views, sets default filters and sends the first
 * DSO310030 request. Each reply is decoded on the UI thread and appended to mDso310030_LISTs, and
 * its status string becomes the continuation for the next page. Scrolling to the last row asks for
 * that next page. Picking a new filter clears the list and status, bumps mRequestGen so late
 * replies are dropped, and starts again from the first page.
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
import com.lorvidor.Adapter.StockConsecutiveUpperLimitAdapter;
import com.lorvidor.Protocol.DSO.DSO310030_LIST;
import com.lorvidor.Protocol.DSO.DSO310030_RECV;
import com.lorvidor.Protocol.DSO.DSO310030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketStockConsecutiveUpperLimitActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener{
    private TabGroupActivity mTabGroupActivity;

    /**
     * Number of rows asked for per request, sent as a string. Set to 10 in initView.
     */
    private int mIReadCount;

    /**
     * Passed to showDialogText so the dialog's click handler knows which filter the tapped row
     * changes.
     */
    private final static int CF_TYPE = 0;
    private final static int MARKET_TYPE = 1;
    private final static String TAG = MarketStockConsecutiveUpperLimitActivity.class.getSimpleName();
    /**
     * Both filters hold the selected dialog row index as a decimal string, which onItemClick
     * parses back with Integer.parseInt to detect a repeated choice.
     */
    private String mMarketType;
    private String mCfType;
    private Button mBtnBack;
    private TextView mTvTitle;
    private ListView mLvDso310030;
    /**
     * Row offset handed to the adapter. sendPacketDSO310020_SEND resets it to 0 whenever a
     * first-page request goes out.
     */
    private int mSeq = 0;
    /**
     * True from the moment a next-page request is sent until any reply is handled, so onScroll
     * sends only one page request at a time.
     */
    private boolean mIsLoadMore = false;
    private int mSizeOfListDso = 0;
    /**
     * Generation counter. Each request captures it, and its reply is ignored if refreshData has
     * incremented it since.
     */
    private int mRequestGen = 0;

    private ArrayList<DSO310030_LIST> mDso310030_LISTs;
    private StockConsecutiveUpperLimitAdapter mAdapter;
    private Button mBtnCf, mBtnDay;
    private Button mBtnMarketType;

    private DSO310030_RECV mDso310030_RECV;
    /**
     * Continuation taken from the last accepted reply. When it is empty the next request is
     * treated as a first page.
     */
    private String mStatus;

    private TextView mTvAdRate;
    private TextView mTvAdRange;

    private TextView mTvChangeRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    public void initView() {
        mDso310030_LISTs = new ArrayList<DSO310030_LIST>();
        if (mLvDso310030 == null) {
            mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso310030.setOnScrollListener(this);
        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
        }
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
            mBtnDay.setVisibility(View.GONE);
        }
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.consecutive_upper_limit));

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

        mTvAdRate.setText(getApplicationContext().getString(R.string.turnover_ratio_short));
        mTvAdRange.setText(getApplicationContext().getString(R.string.days));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
        mBtnCf.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // The defaults match the dialog row order: market "3" is the fourth row (all), and cf "0"
        // is the first row (ceiling).
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mCfType = "0";
        mBtnCf.setText(getApplicationContext().getString(R.string.ceiling));
        mIReadCount = 10;
        // The parent is needed as the dialog's context. If it is null, showDialogText returns
        // without showing anything.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310020_SEND();
    }

    private void sendPacketDSO310020_SEND() {
        DSO310030_SEND request = new DSO310030_SEND();
        request.setMarketType(mMarketType);
        request.setCfType(mCfType);
        request.setIReadCount(String.valueOf(mIReadCount));
        // With a status the request continues the previous page and carries function id 1. Without
        // one it is a fresh query, so the row offset restarts at 0.
        if (!TextUtils.isEmpty(mStatus)) {
            request.setStatus(mStatus);
            request.setFunctionId(1);
        } else {
            mSeq = 0;
        }

        byte[] byteArrayHeader = null;
        try {
            LogUtils.logError(TAG, "begin build DSO310030 SEND: ");
            // If building throws, byteArrayHeader stays null and no request is sent.
            byteArrayHeader = request.build();
            LogUtils.logInfo(TAG, "Size of: DSO 310030 SEND: \n" + byteArrayHeader.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (byteArrayHeader != null) {
            // Snapshot of the generation at send time, compared inside the reply callback.
            final int requestGen = mRequestGen;
            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String strMessage, final byte[] byteArrMessage) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A reply sent before the filter last changed belongs to the old list.
                            if (requestGen != mRequestGen) {
                                return;
                            }

                            if (isConnected) {
                                // Replies of 21 bytes or fewer are not decoded, but they still
                                // fall through to clear mIsLoadMore and redraw the list.
                                if (byteArrMessage.length > 21) {
                                    /* Xử lý nhận dữ liệu từ server */
                                    LogUtils.logError(TAG, "byte DSO310030 REC: " + byteArrMessage.length);
                                    DSO310030_RECV objRev310030 = new DSO310030_RECV();
                                    objRev310030.decoding(byteArrMessage);
                                    ArrayList<DSO310030_LIST> listDSO310030 = objRev310030.getListDSO310030();
                                    // The reported size is stored even when the page is rejected
                                    // below, and setListDataDSO310030 reads it.
                                    mSizeOfListDso = objRev310030.getSizeListDSO();
                                    // A page is kept only if it holds at least as many rows as the
                                    // reply reports; otherwise mStatus stays unchanged.
                                    if (listDSO310030 != null && listDSO310030.size() >= mSizeOfListDso) {
                                        mDso310030_LISTs.addAll(listDSO310030);
                                        mDso310030_RECV = objRev310030;
                                        mStatus = objRev310030.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Any answer, taken or not, ends the pending page request.
                            mIsLoadMore = false;
                            setListDataDSO310030();
                        }
                    });
                }
            });
        }
    }

    private void setListDataDSO310030() {
        // The adapter is created on the first call that passes this check. Later calls only update
        // its sequence, clear the clicked item and notify it.
        if (mDso310030_LISTs != null && (mDso310030_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0)) {
            if (mAdapter == null) {
                mAdapter = new StockConsecutiveUpperLimitAdapter(getApplicationContext(), mDso310030_LISTs, mSeq);
                mLvDso310030.setAdapter(mAdapter);
            } else {
                /* Reset index adapter from update new data */
                mAdapter.setSeq(mSeq);
                /* Dismiss clicked item */
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On click action
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_most_active_btn_trading:
                ArrayList<String> mCfTypeValues = new ArrayList<String>();
                mCfTypeValues.add(getApplicationContext().getString(R.string.ceiling));
                mCfTypeValues.add(getApplicationContext().getString(R.string.floor));
                mCfTypeValues.add(getApplicationContext().getString(R.string.continuation_ceiling));
                mCfTypeValues.add(getApplicationContext().getString(R.string.continuation_floor));
                // The order of these four labels defines the cf type codes 0 to 3 stored in
                // mCfType.
                showDialogText(mCfTypeValues, CF_TYPE);
                break;
            case R.id.stock_most_active_btn_market_type:
                ArrayList<String> mMarketTypeValues = new ArrayList<String>();
                mMarketTypeValues.add(getApplicationContext().getString(R.string.HOSE));
                mMarketTypeValues.add(getApplicationContext().getString(R.string.HNX));
                mMarketTypeValues.add(getApplicationContext().getString(R.string.UPCOM));
                mMarketTypeValues.add(getApplicationContext().getString(R.string.all));
                // The order defines market codes 0 to 3. "All" is last, so it matches the default
                // "3".
                showDialogText(mMarketTypeValues, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Show popup
     * 
     * @param arrayList
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        if (arrayList != null && arrayList.size() != 0) {
            if (mTabGroupActivity == null) {
                return;
            }
            final Dialog dialog = new Dialog(mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView mLvDialog = (ListView) dialog.findViewById(R.id.dialoglist);

            PopupAdapter mDialogAdapter = new PopupAdapter(getApplicationContext(), arrayList);
            mLvDialog.setAdapter(mDialogAdapter);

            mLvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtils.logDebug(TAG, "item: " + position);
                    if (type == CF_TYPE) {
                        // Tapping the current choice just closes the dialog. For example, with
                        // mCfType "0", tapping the second row sets it to "1", shows the floor
                        // label and reloads.
                        if (Integer.parseInt(mCfType) == position) {
                            dialog.dismiss();
                            return;
                        } else {
                            mCfType = String.valueOf(position);
                            mBtnCf.setText(arrayList.get(position));
                        }
                    } else if (type == MARKET_TYPE) {
                        if (Integer.parseInt(mMarketType) == position) {
                            dialog.dismiss();
                            return;
                        } else {
                            mMarketType = String.valueOf(position);
                            mBtnMarketType.setText(arrayList.get(position));
                        }
                    }
                    // Reload before dismissing, so the new filter values are already in place when
                    // the request is built.
                    refreshData();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void refreshData() {
        // Rows are cleared only when an adapter and data exist. Clearing mStatus makes the
        // following request a first-page request.
        if (mAdapter != null && mDso310030_LISTs != null && mDso310030_LISTs.size() > 0) {
            mSeq += mDso310030_LISTs.size();
            mAdapter.setSeq(mSeq);
            mDso310030_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mStatus = null;
        }
        // Incrementing the generation makes any reply already in flight fail the check in the
        // reply handler, so old-filter rows are not appended to the new list.
        mRequestGen++;
        mIsLoadMore = false;
        loadDataFromServer();
    }

    private boolean isLoadMoreData() {
        // More pages are requested only when the last accepted reply's next flag equals 1. Before
        // any reply this returns false.
        if (mDso310030_RECV != null && mDso310030_RECV.getNext() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with first 5, visible 5 and total 10, lastInScreen is 10, which equals the
        // total, so the bottom has been reached.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && (isLoadMoreData()) && !TextUtils.isEmpty(mStatus)) {
            // Scroll callbacks keep firing at the bottom, so this flag blocks duplicate page
            // requests until the reply handler resets it.
            if (!mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any highlighted row when the screen is shown again.
        resetStatusItemClick();
    }

    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
