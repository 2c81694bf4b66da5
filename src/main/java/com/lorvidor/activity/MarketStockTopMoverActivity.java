/*
 * Fetches a list of stocks moving up or down over a date range from a socket server, one page at a
 * time, and shows it in a list. initView sets the default filters (up, the all market entry, and
 * the last three days), then onCreate sends the first request. Each reply is decoded on the UI
 * thread, added to the row list and shown through the adapter. Changing the direction, the market
 * or either date calls refreshData, which clears the rows and status, bumps a generation counter
 * so late replies are dropped, and asks again. Scrolling to the bottom sends a follow-up request
 * with the last reply's status, but only while that reply reports more rows.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockTopMoverAdapter;
import com.lorvidor.Protocol.DSO.DSO310010_LIST;
import com.lorvidor.Protocol.DSO.DSO310010_RECV;
import com.lorvidor.Protocol.DSO.DSO310010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MarketStockTopMoverActivity extends LorviDorActivity implements View.OnClickListener,AbsListView.OnScrollListener{
    private static final String TAG = MarketStockTopMoverActivity.class.getSimpleName();
    /**
     * Dialog kinds passed to showDialogText so its item handler knows whether the pick sets
     * mUdType or mMarketType.
     */
    private static final int UD_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    private TextView mTvTitle;
    private Button mBtnBack;
    private Button mBtnUdType;
    private Button mBtnMarketType;
    private Button mBtnFromDate;
    private LinearLayout linear4;
    private Button mBtnToDate;
    private TextView mTvAdRate;
    private TextView mTvAdRange;
    // pos
    private String mUdType;
    /**
     * Market filter as the picked list position in string form; position 3 is the all entry, the
     * default set in initView.
     */
    private String mMarketType;
    /**
     * Date strings for the request come from Utils.getDateCurrent, while the button texts come
     * from Utils.toYYYMMDD.
     */
    private String mFromDate;
    private String mToDate;
    /**
     * Sequence offset handed to the adapter. It resets to 0 whenever a request goes out without a
     * status, and refreshData adds the cleared row count to it.
     */
    private int mSeq = 0;

    private TabGroupActivity mTabGroupActivity;
    private ListView mLvDso310010;
    private DSO310010_RECV mDso310010_RECV;
    private ArrayList<DSO310010_LIST> mDso310010_LISTs;
    /**
     * Status from the last accepted reply. While it is non-empty, the next request carries it with
     * function id 1 as a continuation, and refreshData clears it to start over.
     */
    private String mStatus;
    private StockTopMoverAdapter mAdapter;
    private int mIReadCount = 0;
    /**
     * Row count reported by the latest decoded reply; both accepting a reply and refreshing the
     * adapter need the list to hold at least this many rows.
     */
    private int mSizeOfListDso = 0;
    /**
     * Dates kept alongside the string forms so each picker opens on the current choice.
     */
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    /**
     * Tells the shared date listener which button opened the picker; onClick sets it before the
     * dialog shows.
     */
    private boolean mIsFromDate = false;
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                    // DatePicker gives a 0-based month, the same as Calendar.set expects, so no
                    // adjustment is needed.
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);
                    String date = Utils.getDateCurrent(c.getTime());
                    String strDateTextView = Utils.toYYYMMDD(c.getTime());
                    if(mIsFromDate){
                        if (!TextUtils.isEmpty(date)) {
                            // Picking the date that is already chosen returns before refreshData,
                            // so no request is sent.
                            if(TextUtils.equals(mFromDate, date)){
                                return;
                            }
                            mFromDate = date;
                            mDateOfFromDate = c.getTime();
                        }
                        if(!TextUtils.isEmpty(strDateTextView)){
                            if(mBtnFromDate != null){
                                mBtnFromDate.setText(strDateTextView);
                            }
                        }

                    }else{
                        if (!TextUtils.isEmpty(date)) {
                            if(TextUtils.equals(mToDate, date)){
                                return;
                            }
                            mToDate = date;
                            mDateOfToDate = c.getTime();
                        }
                        if(!TextUtils.isEmpty(strDateTextView)){
                            if(mBtnToDate != null){
                                mBtnToDate.setText(strDateTextView);
                            }
                        }
                    }
                    // Reached for any new date, with no check that the from date stays on or
                    // before the to date.
                    refreshData();
                }
            };
    /**
     * True while a follow-up page request is waiting for its answer.
     */
    private boolean mIsLoadMore = false;
    /**
     * Bumped by refreshData; each request captures it, and its reply is dropped if the value
     * changed in the meantime.
     */
    private int mRequestGen = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_top_movers);
        initView();
        // initView must run first because it fills the filter fields that the request reads.
        loadDataFromServer();
    }

    public void initView(){
        // Starts a new row list; setListDataDSO310010 builds the adapter from it later.
        mDso310010_LISTs = new ArrayList<DSO310010_LIST>();
        if(mLvDso310010 == null){
            mLvDso310010 = (ListView) findViewById(R.id.stock_top_movers_list);
        }
        mLvDso310010.setOnScrollListener(this);
        if(linear4 == null){
            linear4 = (LinearLayout) findViewById(R.id.stock_items_linear_4);
            linear4.setVisibility(View.GONE);
        }
        if(mBtnFromDate == null){
            mBtnFromDate = (Button) findViewById(R.id.stock_top_mover_btn_from_date);
        }
        if(mBtnToDate == null){
            mBtnToDate = (Button) findViewById(R.id.stock_top_mover_btn_to_date);
        }
        if(mBtnUdType == null){
            mBtnUdType = (Button) findViewById(R.id.stock_top_mover_btn_ud_type);
        }
        if(mBtnMarketType == null){
            mBtnMarketType = (Button) findViewById(R.id.stock_top_mover_btn_market_type);
        }
        if(mBtnBack == null){
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if(mTvTitle == null){
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.rise_fall_in_stock_rank));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mBtnFromDate.setOnClickListener(this);
        mBtnToDate.setOnClickListener(this);
        mBtnUdType.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mUdType = "0";
        mBtnUdType.setText(getApplicationContext().getString(R.string.up));
        String currentDate;
        String from;
        // Page size, sent with every request as a string.
        mIReadCount = 10;
        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        currentDate = Utils.getDateCurrent(mDateOfToDate);
        mToDate = currentDate;
        mBtnToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        // The default range starts three days before today; Calendar rolls across month and year
        // ends, e.g. January 2 becomes December 30 of the year before.
        calendar.add(Calendar.DAY_OF_YEAR,-3);
        mDateOfFromDate = calendar.getTime();
        from = Utils.getDateCurrent(mDateOfFromDate);
        mFromDate = from;
        mBtnFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        // The hosting tab group is the context for both dialogs; when it is null, neither dialog
        // opens.
        mTabGroupActivity = (TabGroupActivity) (getParent());
    }

    private void loadDataFromServer(){
        sendPacketDSO310010_SEND();
    }

    private void sendPacketDSO310010_SEND() {
        DSO310010_SEND request = new DSO310010_SEND();
        request.setMarketType(mMarketType);
        request.setCfType(mUdType);
        request.setFromDate(mFromDate);
        request.setToDate(mToDate);
        request.setIReadCount(String.valueOf(mIReadCount));
        // With a status from the previous page the request is a continuation; without one it is a
        // new query and the sequence restarts at 0.
        if(!TextUtils.isEmpty(mStatus)){
            request.setStatus(mStatus);
            request.setFunctionId(1);
        }
        else{
            mSeq = 0;
        }
        byte[] byteArrayHeader = null;
        try {
            LogUtils.logError(TAG, "begin build DSO310010 SEND: ");
            // If building fails, the error is logged and byteArrayHeader stays null, so nothing is
            // sent.
            byteArrayHeader = request.build();
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        // Captured now so the callback can compare it with mRequestGen when the reply arrives.
        final int requestGen = mRequestGen;
        if (byteArrayHeader != null) {
            LogUtils.logError(TAG, ">>> ========= DSO3100 SEND:  (byte array): ");
            LogUtils.logInfo(TAG, "Size of: DSO 310010 SEND: \n" + byteArrayHeader.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));
            sendMessage(byteArrayHeader, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, String strMessage, final byte[] byteArrMessage) {

                    // The listener may be called off the UI thread, so all field and view updates
                    // are posted to it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A reply sent before the filter last changed belongs to the old list.
                            if (requestGen != mRequestGen) {
                                return;
                            }
                            if (isConnected) {
                                // Replies of 21 bytes or fewer are not decoded and add no rows.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310010 REC: " + byteArrMessage.length);
                                    DSO310010_RECV recv = new DSO310010_RECV();
                                    recv.decoding(byteArrMessage);
                                    ArrayList<DSO310010_LIST> dso310010_LISTs = recv.getListDSO310010();
                                    mSizeOfListDso = recv.getSizeListDSO();
                                    // A page is taken only if it holds at least the row count the
                                    // reply reports. Otherwise rows, status and the stored reply
                                    // stay unchanged.
                                    if (dso310010_LISTs != null
                                            && dso310010_LISTs.size() >= mSizeOfListDso ) {
                                        mDso310010_LISTs.addAll(dso310010_LISTs);

                                        mDso310010_RECV = recv;
                                        mStatus = recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\n" + "error");
                            }
                            // Any answer, taken or not, ends the pending page request.
                            mIsLoadMore = false;
                            setListDataDSO310010();
                        }
                    });
                }
            });
        }
    }

    private void setListDataDSO310010(){
        // mSizeOfListDso comes from the newest decoded reply, so a rejected page can also block
        // this update; e.g. with 10 rows held, a reply reporting 12 skips it.
        if(mDso310010_LISTs != null && mDso310010_LISTs.size() >= mSizeOfListDso){
            // The adapter is created on the first reply that passes; after that it only gets the
            // sequence and a redraw.
            if(mAdapter == null){
                mAdapter = new StockTopMoverAdapter(getApplicationContext(),mDso310010_LISTs,mSeq);
                mLvDso310010.setAdapter(mAdapter);
            }else{
                mAdapter.setSeq(mSeq);
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stock_top_mover_btn_from_date:
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;

            case R.id.stock_top_mover_btn_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;

            case R.id.stock_top_mover_btn_ud_type:
                // Position 0 is up and 1 is down; the handler stores the picked position as
                // mUdType.
                String[] mAreas = new String[]{getApplicationContext().getString(R.string.up), getApplicationContext().getString(R.string.down)};
                showDialogText(mAreas, UD_TYPE);
                break;

            case R.id.stock_top_mover_btn_market_type:
                // Positions 0 to 3 become mMarketType; the all entry is last at 3, which matches
                // the default.
                String[] mArea1 = new String[]{getApplicationContext().getString(R.string.HOSE), getApplicationContext().getString(R.string.HNX), getApplicationContext().getString(R.string.UPCOM), getApplicationContext().getString(R.string.all)};
                showDialogText(mArea1, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                finish();
                break;

        }
    }
    private void showDialogText(String[] areas,final int type){
        // No dialog opens without choices or without the tab group, which serves as the dialog's
        // context.
        if(areas == null || areas.length == 0 || mTabGroupActivity == null)
            return;
        final ArrayList<String> arrayList = new ArrayList<String>();
        for(int i =0 ; i < areas.length;i++){
            arrayList.add(areas[i]);
        }
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
        PopupAdapter adapter = new PopupAdapter(getApplicationContext(),arrayList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.logDebug(TAG,"item: " + i);
                if(type == UD_TYPE){
                    // Picking the current choice only closes the dialog and does not reload.
                    if(Integer.parseInt(mUdType) == i){
                        dialog.dismiss();
                        return;
                    }else{
                        mUdType = String.valueOf(i);
                        mBtnUdType.setText(arrayList.get(i));
                        // Column headers switch between advance and decline wording to match the
                        // chosen direction.
                        if(TextUtils.equals(mUdType,"0")){
                            // up
                            if(mTvAdRate != null){
                                mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
                            }
                            if(mTvAdRange != null){
                                mTvAdRange.setText(getApplicationContext().getString(R.string.advance_range));
                            }
                        }else if(TextUtils.equals(mUdType,"1")){
                            // down
                            if(mTvAdRate != null){
                                mTvAdRate.setText(getApplicationContext().getString(R.string.decline_rate));
                            }
                            if(mTvAdRange != null){
                                mTvAdRange.setText(getApplicationContext().getString(R.string.decline_range));
                            }
                        }
                    }
                }else if(type == MARKET_TYPE){
                    if(Integer.parseInt(mMarketType) == i){
                        dialog.dismiss();
                        return;
                    }else{
                        mMarketType = String.valueOf(i);
                        mBtnMarketType.setText(arrayList.get(i));
                        LogUtils.logDebug(TAG, "MARKET: " + mMarketType);
                    }
                }
                // Only a changed choice reaches this point, and it reloads from the first page.
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void showDatePickerDialog(Date date) {
        if(date == null || mTabGroupActivity == null)
            return;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The picker opens on the given date and reports to mDateSetListener, which reads
        // mIsFromDate to decide which end of the range to set.
        DatePickerDialog DPD = new DatePickerDialog(mTabGroupActivity,
                mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        DPD.show();
    }
    private void refreshData() {
        // Rows are cleared only when some exist; the sequence then grows by the cleared count,
        // e.g. 10 shown rows lift mSeq from 0 to 10 before the adapter is redrawn empty.
        if(mAdapter != null && mDso310010_LISTs != null && mDso310010_LISTs.size() > 0){
            mSeq += mDso310010_LISTs.size();
            mAdapter.setSeq(mSeq);
            mDso310010_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mStatus = null;
        }
        // Bumped even when no rows were cleared, so any reply still in flight, including a pending
        // page, is discarded.
        mRequestGen++;
        loadDataFromServer();
    }
    /**
     * True when the last accepted page reports more rows.
     */
    private boolean isLoadMoreData(){
        boolean result = false;
        if(mDso310010_RECV == null){
            result = false;
        }else if(mDso310010_RECV.getNext() == 1){
            result = true;
        }
        return result;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // True when the last row is on screen, e.g. first 5 plus 5 visible equals 10 total. An
        // empty list also matches (0 + 0 = 0), but isLoadMoreData is false until a reply has been
        // accepted.
        if(lastInScreen == totalItemCount){
            if(isLoadMoreData() && !mIsLoadMore){
                // A continuation needs the status from the last page; without it the request would
                // restart the query.
                if(!TextUtils.isEmpty(mStatus)){
                    LogUtils.logDebug(TAG, "onscroll: load more");
                    // Set before sending so the repeated onScroll calls made while waiting do not
                    // send duplicate requests; any answer to it clears it.
                    mIsLoadMore = true;
                    // Resets the adapter's item-click status and redraws, as onResume does, before
                    // the next page is requested.
                    resetStatusItemClick();
                    loadDataFromServer();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen resumes, resetting the adapter's item-click status and
        // redrawing.
        resetStatusItemClick();
    }
    /**
     * Does nothing until the first accepted reply has created the adapter.
     */
    private void resetStatusItemClick(){
        if(mAdapter != null){
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
