/*
 * Shows one account's data under five tabs (balance, stock balance, order history, margin,
 * rights). Each tab is filled by a request sent through sendMessage and a reply decoded in
 * recivePacket. onCreate sets the account from the launching intent, initView binds views and sets
 * defaults, and refresh highlights the chosen tab, clears that tab's cached data and sends its
 * request. Replies come back on the UI thread, are stored in the matching *_RECV field and handed
 * to a process method that fills labels or appends rows. The stored reply also holds paging state:
 * its next flag and keys feed the following request, which is chained automatically for DSO601030
 * and driven by scrolling for order history.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.lorvidor.Adapter.AccountViewBalanceAdapter;
import com.lorvidor.Adapter.AccountViewOrderHistoryAdapter;
import com.lorvidor.Adapter.AccountViewRightsAdapter;
import com.lorvidor.Adapter.AccountViewStockBalanceAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO601010_LIST;
import com.lorvidor.Protocol.DSO.DSO601010_RECV;
import com.lorvidor.Protocol.DSO.DSO601010_SEND;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_RECV;
import com.lorvidor.Protocol.DSO.DSO601030_SEND;
import com.lorvidor.Protocol.DSO.DSO601040_RECV;
import com.lorvidor.Protocol.DSO.DSO601040_SEND;
import com.lorvidor.Protocol.DSO.DSO620010_LIST;
import com.lorvidor.Protocol.DSO.DSO620010_RECV;
import com.lorvidor.Protocol.DSO.DSO620010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/***********멤버 선언*******************************************************************************************************/
public class AccountViewActivity extends LorviDorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
/********************************************변수 선언****************************************************************************/
    private static final int TYPE_1_TYPE = 1;
    /**
     * TYPE_1_TYPE, TYPE_2_TYPE and TYPE_3_TYPE are passed to showDialog so its row handler knows
     * whether a picked position goes into mType1, mType2 or mType3.
     */
    private static final int TYPE_2_TYPE = 2;
    private static final int TYPE_3_TYPE = 3;

    /**
     * Index of the visible tab, matching one of the five constants below. It is -1 until onCreate
     * reads the intent, and refresh turns any value outside 0 to 4 into the balance tab.
     * processDSO601030_RECV also reads it to decide which tab a DSO601030 reply fills.
     */
    private int mTabSelected = -1;
    /**
     * These indices are final fields with constant initializers, so Java treats them as constant
     * expressions and refresh and onClick can use them as case labels. Making one non-constant
     * would break those switches.
     */
    private final int mTabBalanceSelected = 0;
    private final int mTabStockBalanceSelected = 1;
    private final int mTabOrderHistorySelected = 2;
    private final int mTabMarginSelected = 3;
    private final int mTabRightSelected = 4;

    /**
     * Host activity, taken from getParent(). It is the window for the filter and date dialogs,
     * which are skipped when it is null.
     */
    private TabGroupActivity mTabGroupActivity;
    private Context mContext;
    /**
     * Full-screen progress dialog, created by the first showProgressDialog call and reused
     * afterwards.
     */
    private Dialog mProgress;

    private TextView mTvTitle;
    private LinearLayout mLlBalance;
    private LinearLayout mLlStockBalance;
    private LinearLayout mLlOrderHistory;
    private LinearLayout mLlMargin;
    private LinearLayout mLlRights;

    private Button mBtnBalance;
    private Button mBtnStockBalance;
    private Button mBtnOrderHistory;
    private Button mBtnMargin;
    private Button mBtnRights;
    private TextView mTvAccount;

    private TextView mTvDepositT1;
    private TextView mTvDepositT2;
    private TextView mTvDepositT3;
    private TextView mTvDeposit;
    private TextView mTvAcquistionValue;
    private TextView mTvEstimatedDeposit;
    private TextView mTvEstimatedValue;
    private TextView mTvEvaluateProfit;
    private TextView mTvEarningRate;
    private ListView mLvBalance;
    private AccountViewBalanceAdapter mBalanceAdapter;
    /**
     * Rows of the balance tab, accumulated over every DSO601030 page. The balance adapter is built
     * on this same list, and refresh clears it before a new load.
     */
    private ArrayList<DSO601030_LIST> mDso601030BalanceList;

    private TextView mTvTotalEvaluatedProfit;
    private TextView mTvEstimatedDepositStock;
    private ListView mLvStockBalance;
    private AccountViewStockBalanceAdapter mStockBalanceAdapter;
    /**
     * Separate row list for the stock balance tab. It is filled from the same DSO601030 replies as
     * the balance tab, so the two tabs' rows are never mixed.
     */
    private ArrayList<DSO601030_LIST> mDso601030StockBalanceList;
    /**
     * Last DSO601030 reply, shared by both balance tabs. Besides the totals, it supplies next and
     * nextKey for the following page, so it must be null before a fresh first request.
     */
    private DSO601030_RECV mDso601030_RECV;

    private TextView mTvOrderHistoryType1;
    private TextView mTvOrderHistoryType2;
    private TextView mTvOrderHistoryType3;
    private TextView mTvOrderHistoryFromDate;
    private TextView mTvOrderHistoryToDate;
    private TextView mTvOrderHistoryCount;
    private ListView mLvOrderHistory;
    private AccountViewOrderHistoryAdapter mOrderHistoryAdapter;
    /**
     * Order history rows across pages. It is cleared together with the adapter and reply whenever
     * a date, filter, account or tab change restarts the query.
     */
    private ArrayList<DSO601010_LIST> mDso601010OrderHistoryList;
    /**
     * Last order history reply. sendPacketDSO601010_SEND nulls it once its continuation fields are
     * copied, and onScroll asks for more only while it is non-null with next == 1.
     */
    private DSO601010_RECV mDso601010_RECV;
    /**
     * The Date objects preset the date pickers, while mFromDate and mToDate hold the
     * Utils.getDateCurrent strings put into the request. The date listener and resetLayoutHistory
     * update each pair together.
     */
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    private String mFromDate;
    private String mToDate;
    /**
     * Order history filters, stored as row positions of their popup lists and sent as is. mType1:
     * 0 all, 1 sell, 2 buy. mType2: 0 all, 1 matched, 2 unmatched. mType3: 0 descending, 1
     * ascending.
     */
    private int mType1, mType2, mType3;
    /**
     * Set once to 3 in initView and sent unchanged with every order history request.
     */
    private int mMarketType;

    private TextView mTvDepositMargin;
    private TextView mTvSubtitutaionAmountMgrt;
    private TextView mTvVirtualDeposit;
    private TextView mTvUsedVirtualDeposit;
    private TextView mTvExpiredLoanAmount;
    private TextView mTvLoanAmount;
    private TextView mTvMarginShortageAmount;
    private TextView mTvBlockAmountFromNormal;
    private TextView mTvWithdrawableAmount;
    private TextView mTvPiaLoanAmount;
    private TextView mTvActualCash;
    private DSO601040_RECV mDso601040_RECV;

    private ListView mLvRights;
    private AccountViewRightsAdapter mRightsAdapter;
    private ArrayList<DSO620010_LIST> mDso620010RightList;
    private DSO620010_RECV mDso620010_RECV;

    /**
     * Read count put into each DSO601030 request; initView sets it to 19.
     */
    private int mIReadCount;

    /**
     * Tells the shared mDateSetListener which end of the order history range the open picker
     * edits. onClick sets it just before showing the picker.
     */
    private boolean mIsFromDate = false;
    /*-********************************************
     * Method Init
     ********************************************-*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_view);
        mContext =this;

        // Tab to open first. It is -1 when the caller passes none, and refresh turns that into the
        // balance tab.
        mTabSelected = getIntent().getIntExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", -1);
        // The account state is reset and set to the account the trade screens pass (none: the
        // default) before initView(), which reads the account label from it.
        Account.resetAccount();
        Account.setIndexAccount(getIntent().getIntExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", -1));
        // initView must run before refresh. refresh touches the buttons, layouts and lists that
        // initView binds, and sends requests that use the defaults it sets (dates, market type,
        // read count).
        initView();
        refresh();
    }

    private void initView() {
        // This activity runs inside a TabGroupActivity. If the parent is another kind of activity
        // this cast throws; with no parent the field stays null and the filter and date dialogs
        // won't open.
        mTabGroupActivity = (TabGroupActivity) getParent();

        mTvTitle = (TextView)findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.account));

        mLlBalance =(LinearLayout)findViewById(R.id.account_view_ll_balance);
        mLlStockBalance =(LinearLayout)findViewById(R.id.account_view_ll_stock_balance);
        mLlOrderHistory =(LinearLayout)findViewById(R.id.account_view_ll_order_history);
        mLlMargin =(LinearLayout)findViewById(R.id.account_view_ll_margin);
        mLlRights =(LinearLayout)findViewById(R.id.account_view_ll_rights);

        mBtnBalance =(Button)findViewById(R.id.account_view_btn_balance);
        mBtnStockBalance =(Button)findViewById(R.id.account_view_btn_stock_balance);
        mBtnOrderHistory =(Button)findViewById(R.id.account_view_btn_order_history);
        mBtnMargin =(Button)findViewById(R.id.account_view_btn_margin);
        mBtnRights =(Button)findViewById(R.id.account_view_btn_rights);
        mTvAccount =(TextView)findViewById(R.id.account_view_tv_account);

        mBtnBalance.setOnClickListener(this);
        mBtnStockBalance.setOnClickListener(this);
        mBtnOrderHistory.setOnClickListener(this);
        mBtnMargin.setOnClickListener(this);
        mBtnRights.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);

        mTvDepositT1 =(TextView)findViewById(R.id.account_view_balance_tv_t_1);
        mTvDepositT2 =(TextView)findViewById(R.id.account_view_balance_tv_t_2);
        mTvDepositT3 =(TextView)findViewById(R.id.account_view_balance_tv_t_3);
        mTvDeposit =(TextView)findViewById(R.id.account_view_balance_tv_deposit);
        mTvAcquistionValue =(TextView)findViewById(R.id.account_view_balance_tv_acquistion_value);
        mTvEstimatedDeposit =(TextView)findViewById(R.id.account_view_balance_tv_estimated_deposit);
        mTvEstimatedValue =(TextView)findViewById(R.id.account_view_balance_tv_estimated_value);
        mTvEvaluateProfit =(TextView)findViewById(R.id.account_view_balance_tv_evaluate_profit);
        mTvEarningRate =(TextView)findViewById(R.id.account_view_balance_tv_earning_rate);

        mLvBalance =(ListView)findViewById(R.id.account_view_balance_list);
        // Each list gets its own listener, routing taps to a handler that reads that tab's row
        // list. This way a position always indexes the list the adapter shows.
        mLvBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onItemLvBalanceClick(pos);
            }
        });
        // The balance, stock balance, order history and rights lists all report scrolling to
        // onScroll, which acts only while the order history tab is selected.
        mLvBalance.setOnScrollListener(this);

        mTvTotalEvaluatedProfit =(TextView)findViewById(R.id.account_view_stock_balance_tv_total_evaluated_profit);
        mTvEstimatedDepositStock =(TextView)findViewById(R.id.account_view_stock_balance_tv_estimated_deposit);
        mLvStockBalance =(ListView)findViewById(R.id.account_view_stock_balance_list);
        mLvStockBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onItemLvStockBalanceClick(pos);
            }
        });
        mLvStockBalance.setOnScrollListener(this);

        mTvOrderHistoryType1 =(TextView)findViewById(R.id.account_view_order_history_tv_type_1);
        mTvOrderHistoryType2 =(TextView)findViewById(R.id.account_view_order_history_tv_type_2);
        mTvOrderHistoryType3 =(TextView)findViewById(R.id.account_view_order_history_tv_type_3);
        mTvOrderHistoryFromDate =(TextView)findViewById(R.id.account_view_order_history_tv_from_date);
        mTvOrderHistoryToDate =(TextView)findViewById(R.id.account_view_order_history_tv_to_date);
        mTvOrderHistoryCount =(TextView)findViewById(R.id.account_view_order_history_tv_count);
        mLvOrderHistory =(ListView)findViewById(R.id.account_view_order_history_list);
        mLvOrderHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onItemLvOtherHistoryClick(pos);
            }
        });
        mLvOrderHistory.setOnScrollListener(this);

        // The three filter labels and two date labels share onClick with the tab buttons.
        mTvOrderHistoryType1.setOnClickListener(this);
        mTvOrderHistoryType2.setOnClickListener(this);
        mTvOrderHistoryType3.setOnClickListener(this);
        mTvOrderHistoryFromDate.setOnClickListener(this);
        mTvOrderHistoryToDate.setOnClickListener(this);

        // Both ends of the range start at the current moment from one Calendar, so the first order
        // history query covers today only.
        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        mDateOfFromDate =calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        mMarketType =3;

        mTvDepositMargin =(TextView)findViewById(R.id.account_view_margin_tv_deposit);
        mTvSubtitutaionAmountMgrt =(TextView)findViewById(R.id.account_view_margin_tv_subtitutaion_amount_mgrt);
        mTvVirtualDeposit =(TextView)findViewById(R.id.account_view_margin_tv_virtual_deposit);
        mTvUsedVirtualDeposit =(TextView)findViewById(R.id.account_view_margin_tv_used_virtual_deposit);
        mTvExpiredLoanAmount =(TextView)findViewById(R.id.account_view_margin_tv_expired_loan_amount);
        mTvLoanAmount =(TextView)findViewById(R.id.account_view_margin_tv_margin_loan_amount);
        mTvMarginShortageAmount =(TextView)findViewById(R.id.account_view_margin_tv_margin_shortage_amount);
        mTvBlockAmountFromNormal =(TextView)findViewById(R.id.account_view_margin_tv_block_amount_from_normal);
        mTvWithdrawableAmount =(TextView)findViewById(R.id.account_view_margin_tv_withdrawable_amount);
        mTvPiaLoanAmount =(TextView)findViewById(R.id.account_view_margin_tv_pia_loan_amount);
        mTvActualCash =(TextView)findViewById(R.id.account_view_margin_tv_actual_cash);

        mLvRights =(ListView)findViewById(R.id.account_view_rights_list);
        mLvRights.setOnScrollListener(this);

        // The lists are created up front so the process methods can append without creating them;
        // those methods still guard against null.
        mDso601030BalanceList = new ArrayList<DSO601030_LIST>();
        mDso601030StockBalanceList = new ArrayList<DSO601030_LIST>();
        mDso601010OrderHistoryList =new ArrayList<DSO601010_LIST>();
        mDso620010RightList =new ArrayList<DSO620010_LIST>();

        mIReadCount =19;

        // Read after onCreate has set the account index, so the label names the account the
        // requests will use.
        mTvAccount.setText(Account.getTextAccountMenu());
    }

    private void refresh() {

        // Each case highlights its button, shows its layout, clears what that tab cached and sends
        // the first request. Dropping a tab's adapter makes its process method build a new one
        // bound to the emptied list.
        switch (mTabSelected) {
            case mTabBalanceSelected:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.VISIBLE);
                mLlStockBalance.setVisibility(View.GONE);
                mLlOrderHistory.setVisibility(View.GONE);
                mLlMargin.setVisibility(View.GONE);
                mLlRights.setVisibility(View.GONE);

                // Clearing the reply removes the continuation key, so the request below asks for
                // the first page rather than the page after the last load.
                mDso601030_RECV =null;
                if(mDso601030BalanceList!=null){
                    mDso601030BalanceList.clear();
                }
                // setData(null) followed by notifyDataSetChanged empties the visible list at once,
                // before the new reply arrives.
                if(mBalanceAdapter!=null){
                    mBalanceAdapter.setData(null);
                    mBalanceAdapter.notifyDataSetChanged();
                    mBalanceAdapter=null;
                }

                sendPacketDSO601030_SEND();

                break;

            // Same steps as the balance tab, but on the stock balance list and adapter. The shared
            // mDso601030_RECV is cleared here too, so the new first request never carries a key
            // from the other tab.
            case mTabStockBalanceSelected:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.GONE);
                mLlStockBalance.setVisibility(View.VISIBLE);
                mLlOrderHistory.setVisibility(View.GONE);
                mLlMargin.setVisibility(View.GONE);
                mLlRights.setVisibility(View.GONE);

                mDso601030_RECV =null;
                if(mDso601030StockBalanceList!=null){
                    mDso601030StockBalanceList.clear();
                }
                if(mStockBalanceAdapter!=null){
                    mStockBalanceAdapter.setData(null);
                    mStockBalanceAdapter.notifyDataSetChanged();
                    mStockBalanceAdapter=null;
                }

                sendPacketDSO601030_SEND();

                break;

            case mTabOrderHistorySelected:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.GONE);
                mLlStockBalance.setVisibility(View.GONE);
                mLlOrderHistory.setVisibility(View.VISIBLE);
                mLlMargin.setVisibility(View.GONE);
                mLlRights.setVisibility(View.GONE);

                // Each time this tab is entered, including after an account change, the dates
                // reset to today and the filters to their first entries. The query is then sent
                // with those defaults.
                resetLayoutHistory();
                sendPacketDSO601010_SEND();
                break;

            case mTabMarginSelected:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.GONE);
                mLlStockBalance.setVisibility(View.GONE);
                mLlOrderHistory.setVisibility(View.GONE);
                mLlMargin.setVisibility(View.VISIBLE);
                mLlRights.setVisibility(View.GONE);

                // Margin data is a single reply with no rows, so only the cached reply is cleared.
                mDso601040_RECV =null;

                sendPacketDSO601040_SEND();
                break;

            // Here the adapter is cleared before the reply and row list, the reverse of the
            // balance cases; either order leaves all three empty before the request.
            case mTabRightSelected:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_press));

                mLlBalance.setVisibility(View.GONE);
                mLlStockBalance.setVisibility(View.GONE);
                mLlOrderHistory.setVisibility(View.GONE);
                mLlMargin.setVisibility(View.GONE);
                mLlRights.setVisibility(View.VISIBLE);

                if(mRightsAdapter!=null){
                    mRightsAdapter.setData(null);
                    mRightsAdapter.notifyDataSetChanged();
                    mRightsAdapter =null;
                }

                mDso620010_RECV =null;
                if(mDso620010RightList!=null){
                    mDso620010RightList.clear();
                }

                sendPacketDSO620010_SEND();
                break;

            // Any index other than 0 to 4 lands here. It becomes the balance tab, and the
            // recursive call runs that case once, which does not recurse again.
            default:
                mTabSelected = mTabBalanceSelected;
                refresh();
                break;
        }
    }

    /*-********************************************
     * Method Send Packet
     ********************************************-*/
    private void sendPacketDSO601030_SEND() {

        // With no account selected, no request is sent and the tab keeps its cleared contents.
        if(!Account.isEmtyAccount()) {
            DSO601030_SEND request = new DSO601030_SEND();
            request.setRequestKey(30);
            request.setAccount(Account.getAccountNo());
            request.setSubno(Account.getSubNo());
            request.setBankcd(Account.getBankcd());
            request.setStkcode("%");

            request.setIreadcount(mIReadCount);

            // A reply with next == 1 means more rows are waiting, and function id 1 with its
            // nextKey asks for the following page. The reply is still stored when
            // processDSO601030_RECV calls this method again, so each call continues from the last
            // page received.
            if (mDso601030_RECV != null) {
                if (mDso601030_RECV.next == 1) {
                    request.setNextKey(mDso601030_RECV.nextKey);
                    request.setFunctionId(1);
                }
            }

            // If build throws, the exception is dropped, the header stays null and nothing is
            // sent.
            byte[] byteArrayHeader = null;
            try {
                byteArrayHeader = request.build();
            } catch (Exception e) {
            }

            if (byteArrayHeader != null) {
                // The reply is handed to recivePacket on the UI thread, because it updates views
                // and the fields the send methods read. isConnected and strMessage are not used.
                sendMessage(byteArrayHeader, new MessageListener() {
                    @Override
                    public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
                        AccountViewActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                recivePacket(byteArrMessage);
                            }
                        });
                    }
                });
            }
        }
    }

    private void sendPacketDSO601010_SEND() {

        // Sends the order history query for the current account, using the date range and the
        // three filter indices; the account password from Account is included.
        if(!Account.isEmtyAccount()) {
            DSO601010_SEND request = new DSO601010_SEND();
            request.setRequestKey(61);
            request.setAccount(Account.getAccountNo());
            request.setSubno(Account.getSubNo());
            request.setPasswd(Account.getPass());
            request.setFromdate(mFromDate);
            request.setTodate(mToDate);
            // The filter indices are sent as popup row positions, so the popup row order in
            // onClick and these values must stay aligned.
            request.setSellbuytype(mType1);
            request.setStkcode("");
            request.setMthtype(mType2);
            request.setSrttype(mType3);
            request.setMarkettype(mMarketType);
            request.setMediaType(0);

            // Page size here is the literal 19, not mIReadCount.
            request.setIreadcount(19);

            // For a following page, the continuation date, key and list count come from the
            // previous reply. The reply is then cleared, so repeated onScroll calls can't send the
            // same continuation before the next page arrives.
            if (mDso601010_RECV != null) {
                if (mDso601010_RECV.next == 1) {
                    request.setFunctionId(1);

                    request.setNextDate(mDso601010_RECV.nextdate);
                    request.setNextKey(mDso601010_RECV.nextkey);
                    request.setListCnt(mDso601010_RECV.listcnt);

                    mDso601010_RECV =null;
                }
            }

            byte[] byteArrayHeader = null;
            try {
                byteArrayHeader = request.build();
            } catch (Exception e) {
            }

            if (byteArrayHeader != null) {
                sendMessage(byteArrayHeader, new MessageListener() {
                    @Override
                    public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
                        AccountViewActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                recivePacket(byteArrMessage);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Margin figures arrive as one reply, so this request carries no continuation fields. The bank
     * account number from Account is sent along with the bank code.
     */
    private void sendPacketDSO601040_SEND() {

        if(!Account.isEmtyAccount()) {
            DSO601040_SEND request = new DSO601040_SEND();
            request.setAccount(Account.getAccountNo());
            request.setSubno(Account.getSubNo());
            request.setBankcd(Account.getBankcd());
            request.setBankacntno(Account.getBankacntNo());

            byte[] byteArrayHeader = null;
            try {
                byteArrayHeader = request.build();
            } catch (Exception e) {
            }

            if (byteArrayHeader != null) {
                sendMessage(byteArrayHeader, new MessageListener() {
                    @Override
                    public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
                        AccountViewActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                recivePacket(byteArrMessage);
                            }
                        });
                    }
                });
            }
        }
    }

    private void sendPacketDSO620010_SEND() {

        if(!Account.isEmtyAccount()) {
            DSO620010_SEND request = new DSO620010_SEND();
            request.setAccount(Account.getAccountNo());
            request.setSubno(Account.getSubNo());

            // Continuation works as in the order history request, using nextkey and listcnt from
            // the last rights reply; the stored reply is not cleared here.
            if (mDso620010_RECV != null) {
                if (mDso620010_RECV.next == 1) {
                    request.setFunctionId(1);

                    request.setNextKey(mDso620010_RECV.nextkey);
                    request.setListCnt(mDso620010_RECV.listcnt);
                }
            }

            byte[] byteArrayHeader = null;
            try {
                byteArrayHeader = request.build();
            } catch (Exception e) {
            }

            if (byteArrayHeader != null) {
                sendMessage(byteArrayHeader, new MessageListener() {
                    @Override
                    public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
                        AccountViewActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                recivePacket(byteArrMessage);
                            }
                        });
                    }
                });
            }
        }
    }
    /*-********************************************
     * Method Recive Packet
     ********************************************-*/
    private void processDSO601030_RECV() {
        // The progress dialog is dismissed before the reply is checked.
        dismissProgressDialog();
        if (mDso601030_RECV != null) {
            String value;
            // DSO601030 feeds both balance tabs. The tab selected when the reply arrives decides
            // which labels and which row list receive it.
            if (mTabSelected == mTabBalanceSelected) {
                // Each figure is cast to long, formatted with Utils.formatStockVolume and written
                // only when the label exists and the text is not empty; otherwise the label keeps
                // its last value.
                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.t1deposit));
                if(mTvDepositT1!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvDepositT1.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.t2deposit));
                if(mTvDepositT2!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvDepositT2.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.t3deposit));
                if(mTvDepositT3!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvDepositT3.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.deposit));
                if(mTvDeposit!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvDeposit.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.totbuyamt));
                if(mTvAcquistionValue!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvAcquistionValue.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.estmdeposit));
                if(mTvEstimatedDeposit!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvEstimatedDeposit.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.totevalamt));
                if(mTvEstimatedValue!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvEstimatedValue.setText(value);
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.totprofitloss));
                if(mTvEvaluateProfit!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvEvaluateProfit.setText(value);
                    }
                }

                // The rate is rounded by Utils.roundNumber and shown with a trailing %. Its text
                // color comes from Utils.colorWithMeasure(0, rate) and is applied even when the
                // rounded text is empty.
                value =Utils.roundNumber(String.valueOf(mDso601030_RECV.totprofitlossrt));
                if(mTvEarningRate!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvEarningRate.setText(value+ "%");
                    }
                    int color =Utils.colorWithMeasure(0, mDso601030_RECV.totprofitlossrt);
                    mTvEarningRate.setTextColor(getResources().getColor(color));
                }

                // Each page's rows are appended, so after a chain of pages the list holds all of
                // them in arrival order.
                if(mDso601030BalanceList==null){mDso601030BalanceList =new ArrayList<DSO601030_LIST>();}
                mDso601030BalanceList.addAll(mDso601030_RECV.list);

                // On the first page a new adapter bound to the list is attached; later pages reuse
                // it and only notify it of the change.
                if(mBalanceAdapter==null){
                    mBalanceAdapter =new AccountViewBalanceAdapter(getParent(), mDso601030BalanceList);
                    mLvBalance.setAdapter(mBalanceAdapter);
                }else{
                    mBalanceAdapter.setData(mDso601030BalanceList);
                    mBalanceAdapter.notifyDataSetChanged();
                }

                // More rows exist, so the next page is requested right away. Pages keep chaining
                // until a reply has next other than 1, with no scrolling needed.
                if(mDso601030_RECV.next==1){
                    sendPacketDSO601030_SEND();
                }
            } else if (mTabSelected == mTabStockBalanceSelected) {
                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.totprofitloss));
                // The total profit label joins the formatted amount, a space and the rounded rate
                // with %. For example, texts "1200" and "3.5" become "1200 3.5%"; if the rate text
                // is empty, only the amount is shown.
                String earnRate =Utils.roundNumber(String.valueOf(mDso601030_RECV.totprofitlossrt));
                if(mTvTotalEvaluatedProfit!=null){
                    if(!TextUtils.isEmpty(value)) {
                        // Here the color follows the amount totprofitloss, while the balance tab
                        // colors the rate.
                        int color =Utils.colorWithMeasure(0, mDso601030_RECV.totprofitloss);
                        if(!TextUtils.isEmpty(earnRate)) {
                            value =value+ " " +earnRate+"%";
                        }
                        mTvTotalEvaluatedProfit.setText(value);
                        mTvTotalEvaluatedProfit.setTextColor(mContext.getResources().getColor(color));
                    }
                }

                value =String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.estmdeposit));
                if(mTvEstimatedDepositStock!=null){
                    if(!TextUtils.isEmpty(value)) {
                        mTvEstimatedDepositStock.setText(value);
                    }
                }

                // Rows go to the stock balance list, not the balance list, even though both come
                // from the same reply type.
                if(mDso601030StockBalanceList==null){mDso601030StockBalanceList =new ArrayList<DSO601030_LIST>();}
                mDso601030StockBalanceList.addAll(mDso601030_RECV.list);

                if(mStockBalanceAdapter==null){
                    mStockBalanceAdapter =new AccountViewStockBalanceAdapter(getParent(), mDso601030StockBalanceList);
                    mLvStockBalance.setAdapter(mStockBalanceAdapter);
                }else{
                    mStockBalanceAdapter.setData(mDso601030StockBalanceList);
                    mStockBalanceAdapter.notifyDataSetChanged();
                }

                // Pages chain here the same way as in the balance case.
                if(mDso601030_RECV.next==1){
                    sendPacketDSO601030_SEND();
                }
            }
        }
    }

    // DSO601010
    private void processDSO601010_RECV() {
        // Appends the page to the order history rows, creating the adapter on the first page. The
        // count label then grows as scrolling loads further pages.
        if (mDso601010_RECV != null) {
            if(mDso601010OrderHistoryList==null){mDso601010OrderHistoryList =new ArrayList<DSO601010_LIST>();}
            mDso601010OrderHistoryList.addAll(mDso601010_RECV.list);

            if(mOrderHistoryAdapter==null){
                mOrderHistoryAdapter =new AccountViewOrderHistoryAdapter(getParent(), mDso601010OrderHistoryList);
                mLvOrderHistory.setAdapter(mOrderHistoryAdapter);
            }else{
                mOrderHistoryAdapter.setData(mDso601010OrderHistoryList);
                mOrderHistoryAdapter.notifyDataSetChanged();
            }

            // The count shows rows loaded so far, e.g. after pages of 19 and 5 rows it shows 24
            // formatted by number.
            mTvOrderHistoryCount.setText(getResources().getString(R.string.count)+" : "+number.format(mOrderHistoryAdapter.getCount()));
        }
    }

    /**
     * Rights rows are appended the same way, but the adapter is built with mContext rather than
     * the parent activity.
     */
    private void processDSO620010_RECV() {
        if (mDso620010_RECV != null) {
            if(mDso620010RightList==null){mDso620010RightList =new ArrayList<DSO620010_LIST>();}
            mDso620010RightList.addAll(mDso620010_RECV.list);

            if(mRightsAdapter==null){
                mRightsAdapter =new AccountViewRightsAdapter(mContext, mDso620010RightList);
                mLvRights.setAdapter(mRightsAdapter);
            }else{
                mRightsAdapter.setData(mDso620010RightList);
                mRightsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes each margin figure from the reply into its label. A label is left as it was when its
     * formatted text is empty or the label is null.
     */
    private void processDSO601040_RECV() {
        if (mDso601040_RECV != null) {
            String value;

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.deposit));
            if(!TextUtils.isEmpty(value) && mTvDepositMargin!=null){
                mTvDepositMargin.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.normsbstamt));
            if(!TextUtils.isEmpty(value) && mTvSubtitutaionAmountMgrt!=null){
                mTvSubtitutaionAmountMgrt.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.virtualdpo));
            if(!TextUtils.isEmpty(value) && mTvVirtualDeposit!=null){
                mTvVirtualDeposit.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.usedvirtualdpo));
            if(!TextUtils.isEmpty(value) && mTvUsedVirtualDeposit!=null){
                mTvUsedVirtualDeposit.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.exploanamt));
            if(!TextUtils.isEmpty(value) && mTvExpiredLoanAmount!=null){
                mTvExpiredLoanAmount.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.mgnloanamt));
            if(!TextUtils.isEmpty(value) && mTvLoanAmount!=null){
                mTvLoanAmount.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.mgnshrtamt));
            if(!TextUtils.isEmpty(value) && mTvMarginShortageAmount!=null){
                mTvMarginShortageAmount.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.blkamtfrnormord));
            if(!TextUtils.isEmpty(value) && mTvBlockAmountFromNormal!=null){
                mTvBlockAmountFromNormal.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.withdrawableamt));
            if(!TextUtils.isEmpty(value) && mTvWithdrawableAmount!=null){
                mTvWithdrawableAmount.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.pialoanamt));
            if(!TextUtils.isEmpty(value) && mTvPiaLoanAmount!=null){
                mTvPiaLoanAmount.setText(value);
            }

            value =String.valueOf(Utils.formatStockVolume((long) mDso601040_RECV.actualcash));
            if(!TextUtils.isEmpty(value) && mTvActualCash!=null){
                mTvActualCash.setText(value);
            }
        }
    }

    /**
     * Routes a raw reply by the number in its packet name. Names of three characters or fewer are
     * dropped, and numbers without a case are ignored. Each case decodes into a new object and
     * stores it before processing, because the process methods and the next send read the stored
     * field.
     */
    private void recivePacket(byte[] mResultByte) {

        String namePacket = Utils.getNamePacket(mResultByte, null, "");
        if (!namePacket.isEmpty()) {
            int dsoName = 0;
            if (namePacket.length() <= 3) {
                return;
            }
            // The characters from index 3 on must form a plain integer; otherwise Integer.parseInt
            // throws NumberFormatException.
            dsoName = Integer.parseInt(namePacket.substring(3));
            switch (dsoName) {
                case 601030:
                    DSO601030_RECV reDso601030_RECV = new DSO601030_RECV();
                    reDso601030_RECV.decoding(mResultByte);
                    // Stored first, because processDSO601030_RECV reads the field and a chained
                    // send reads its next and nextKey.
                    mDso601030_RECV =reDso601030_RECV;
                    processDSO601030_RECV();
                    break;

                case 601010:
                    DSO601010_RECV reDso601010_RECV =new DSO601010_RECV();
                    reDso601010_RECV.decoding(mResultByte);
                    // Stored so onScroll and the next send can see next and the continuation
                    // fields.
                    mDso601010_RECV =reDso601010_RECV;
                    processDSO601010_RECV();
                    break;

                case 601040:
                    DSO601040_RECV reDso601040_RECV =new DSO601040_RECV();
                    reDso601040_RECV.decoding(mResultByte);
                    mDso601040_RECV =reDso601040_RECV;
                    processDSO601040_RECV();
                    break;

                case 620010:
                    DSO620010_RECV reDso60100Recv = new DSO620010_RECV();
                    reDso60100Recv.decoding(mResultByte);
                    mDso620010_RECV=reDso60100Recv;
                    processDSO620010_RECV();
                    break;
            }
        }
    }
    /*-********************************************
     * Method  Events
     ********************************************-*/
    @Override
    public void onClick(View v) {
        // Tab buttons set the index and reload through refresh. The filter labels open popups and
        // the date labels open pickers for the order history query.
        if(v!=null) {
            switch (v.getId()) {
                case R.id.account_view_btn_balance:
                    mTabSelected = mTabBalanceSelected;
                    refresh();
                    break;

                case R.id.account_view_btn_stock_balance:
                    mTabSelected = mTabStockBalanceSelected;
                    refresh();
                    break;

                case R.id.account_view_btn_order_history:
                    mTabSelected = mTabOrderHistorySelected;
                    refresh();
                    break;

                case R.id.account_view_btn_margin:
                    mTabSelected = mTabMarginSelected;
                    refresh();
                    break;

                case R.id.account_view_btn_rights:
                    mTabSelected = mTabRightSelected;
                    refresh();
                    break;

                // The account popup switches accounts; refresh then reloads the current tab.
                case R.id.account_view_tv_account:
                    showDialogAccount();
                    break;

                // Row order here must match the mType1 values sent: position 0 all, 1 sell, 2 buy.
                case R.id.account_view_order_history_tv_type_1:
                    if (mContext != null) {
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(mContext.getString(R.string.all));
                        arrayList.add(mContext.getString(R.string.sell));
                        arrayList.add(mContext.getString(R.string.buy));
                        showDialog(arrayList, TYPE_1_TYPE);
                    }
                    break;

                // Row order matches mType2: 0 all, 1 matched, 2 unmatched.
                case R.id.account_view_order_history_tv_type_2:
                    if (mContext != null) {
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(mContext.getString(R.string.all));
                        arrayList.add(mContext.getString(R.string.matched));
                        arrayList.add(mContext.getString(R.string.unmatched));

                        showDialog(arrayList, TYPE_2_TYPE);
                    }
                    break;

                // Row order matches mType3: 0 descending, 1 ascending; resetLayoutHistory shows
                // descending as the default.
                case R.id.account_view_order_history_tv_type_3:
                    if (mContext != null) {
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(mContext.getString(R.string.descending_order));
                        arrayList.add(mContext.getString(R.string.ascending_order));

                        showDialog(arrayList, TYPE_3_TYPE);
                    }
                    break;

                // mIsFromDate is set before the picker opens, so the shared listener updates the
                // from end.
                case R.id.account_view_order_history_tv_from_date:
                    mIsFromDate =true;
                    showDatePickerDialog(mDateOfFromDate);
                    break;

                case R.id.account_view_order_history_tv_to_date:
                    mIsFromDate =false;
                    showDatePickerDialog(mDateOfToDate);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles a picked date for whichever range end mIsFromDate names, then restarts the order
     * history query from the first page.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Calendar.getInstance starts at the current moment, and set(year, month, day) keeps
            // that time of day. The picker's zero-based month matches Calendar's.
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            String format =Utils.getDateCurrent(c.getTime());
            String formatBtn =Utils.toYYYMMDD(c.getTime());
            if(mIsFromDate){
                // When the formatted string is empty, the stored date is kept, but the label
                // update, clearing and request below still run.
                if(!TextUtils.isEmpty(format)){
                    // Picking the date already in use returns without reloading.
                    if(TextUtils.equals(mFromDate,format)){
                        return;
                    }
                    mFromDate =format;
                    mDateOfFromDate =c.getTime();
                }
                if(!TextUtils.isEmpty(formatBtn) && mTvOrderHistoryFromDate!=null) {
                    mTvOrderHistoryFromDate.setText(formatBtn);
                }
            }else{
                if(!TextUtils.isEmpty(format)){
                    if(TextUtils.equals(mToDate,format)){
                        return;
                    }
                    mToDate =format;
                    mDateOfToDate =c.getTime();
                }
                if(!TextUtils.isEmpty(formatBtn) && mTvOrderHistoryToDate!=null) {
                    mTvOrderHistoryToDate.setText(formatBtn);
                }
            }

            // The adapter, reply and rows are dropped so the request below starts at page one and
            // processDSO601010_RECV builds a new adapter.
            if(mOrderHistoryAdapter!=null){
                mOrderHistoryAdapter.setData(null);
                mOrderHistoryAdapter.notifyDataSetChanged();
                mOrderHistoryAdapter=null;
            }

            mDso601010_RECV =null;
            if(mDso601010OrderHistoryList!=null){
                mDso601010OrderHistoryList.clear();
            }

            sendPacketDSO601010_SEND();
        }
    };

    /**
     * Lists the accounts from Account in a popup. Choosing another account sets Account's index,
     * updates the label and reloads the current tab through refresh; choosing the current one only
     * closes the popup. Any exception while building the dialog is swallowed.
     */
    private void showDialogAccount() {

        if(!Account.isEmtyAccount()) {
            try {
                // The dialog uses the parent activity as its context, as showDialog does with
                // mTabGroupActivity.
                final Dialog dialog = new Dialog(getParent());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup);
                ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
                PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getListAccountMenu());
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // pos indexes Account.getListAccountMenu(), the list the adapter shows.
                        if (Account.getIndexAccountMenu() == pos) {
                            dialog.dismiss();
                        } else {
                            Account.setIndexAccount(pos);
                            mTvAccount.setText(Account.getTextAccountMenu());
                            refresh();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {}
        }
    }

    /**
     * Shows a popup of order history filter choices, where type selects which of mType1, mType2 or
     * mType3 a picked position goes into. Nothing opens without a non-empty list and a host
     * activity.
     */
    private void showDialog(final ArrayList<String> arrayList, final int type) {
        if(arrayList != null && arrayList.size() != 0 && mTabGroupActivity != null) {
            final Dialog dialog = new Dialog(mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

            PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arrayList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    // Picking the value already set closes the popup with no reload.
                    if (type == TYPE_1_TYPE) {
                        if (mType1 == pos) {
                            dialog.dismiss();
                            return;
                        }
                        mType1 = pos;
                        // The label changes only when pos is inside the shown list.
                        if (mTvOrderHistoryType1 != null && arrayList != null && arrayList.size() > pos) {
                            mTvOrderHistoryType1.setText(arrayList.get(pos));
                        }
                    } else if (type == TYPE_2_TYPE) {
                        if (mType2 == pos) {
                            dialog.dismiss();
                            return;
                        }
                        mType2 = pos;
                        if (mTvOrderHistoryType2 != null && arrayList != null && arrayList.size() > pos) {
                            mTvOrderHistoryType2.setText(arrayList.get(pos));
                        }
                    } else if (type == TYPE_3_TYPE) {
                        if (mType3 == pos) {
                            dialog.dismiss();
                            return;
                        }
                        mType3 = pos;
                        if (mTvOrderHistoryType3 != null && arrayList != null && arrayList.size() > pos) {
                            mTvOrderHistoryType3.setText(arrayList.get(pos));
                        }
                    }

                    // A changed filter restarts the query at the first page, with a new adapter
                    // built when the reply arrives.
                    if (mOrderHistoryAdapter != null) {
                        mOrderHistoryAdapter.setData(null);
                        mOrderHistoryAdapter.notifyDataSetChanged();
                        mOrderHistoryAdapter = null;
                    }
                    mDso601010_RECV = null;
                    if (mDso601010OrderHistoryList != null) {
                        mDso601010OrderHistoryList.clear();
                    }

                    sendPacketDSO601010_SEND();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens a picker preset to the given date, with mDateSetListener receiving the result. Nothing
     * opens for a null date or a missing host.
     */
    private void showDatePickerDialog(Date date){
        if(date!=null && mTabGroupActivity!=null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            DatePickerDialog DPD = new DatePickerDialog(mTabGroupActivity, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            DPD.show();
        }
    }

    /**
     * Opens the trade order screen for the tapped row's stock code; positions outside the balance
     * row list are ignored.
     */
    private void onItemLvBalanceClick(int pos) {
        if(mDso601030BalanceList!=null && mDso601030BalanceList.size()!=0 && pos>=0 && pos<mDso601030BalanceList.size()) {
            DSO601030_LIST item =mDso601030BalanceList.get(pos);
            if(item!=null) {
                startTradeOrder(item.stkcd);
            }
        }
    }

    /**
     * Same as the balance handler, but reads the stock balance rows.
     */
    private void onItemLvStockBalanceClick(int pos) {
        if(mDso601030StockBalanceList!=null && mDso601030StockBalanceList.size()!=0 && pos>=0 && pos<mDso601030StockBalanceList.size()) {
            DSO601030_LIST item =mDso601030StockBalanceList.get(pos);
            if(item!=null) {
                startTradeOrder(item.stkcd);
            }
        }
    }

    /**
     * A tapped order history row opens the trade order screen on its tab 2 only when the order
     * still has unmatched quantity, was placed today and its type is not MAK; otherwise the tap
     * does nothing.
     */
    private void onItemLvOtherHistoryClick(int pos) {
        if(mDso601010OrderHistoryList!=null && mDso601010OrderHistoryList.size()!=0 && pos>=0 && pos<mDso601010OrderHistoryList.size()) {
            DSO601010_LIST item =mDso601010OrderHistoryList.get(pos);
            if(item!=null) {
                String order =Integer.toString(item.ordno);
                String orderType =item.ordtp;

                String orderDate ="";
                // orddt is parsed as yyyyMMdd and reformatted with Utils.toYYYMMDD, so it can be
                // compared with today formatted the same way. If parsing fails, orderDate stays
                // empty and can never equal today.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                try {
                    orderDate = Utils.toYYYMMDD(dateFormat.parse(item.orddt)).toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Fully matched orders (zero unmatched quantity) ignore the tap.
                int unmatch =item.unmthqty;
                if(unmatch>0) {
                    String today =Utils.toYYYMMDD(new Date());
                    if (!TextUtils.isEmpty(today) && TextUtils.equals(today, orderDate) && !TextUtils.equals(orderType, "MAK")) {
                        Intent intent = new Intent(mContext, TradeOrderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Tab 2 of the trade order screen gets this order's number and type, and
                        // the account index keeps it on the same account.
                        intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
                        // The stock code goes both into the intent and into the static
                        // Constant.searchSym; an empty code sets neither.
                        if(!TextUtils.isEmpty(item.stkcd)) {
                            intent.putExtra("current price code", item.stkcd);
                            Constant.searchSym =item.stkcd;
                        }
                        intent.putExtra("EX_TRADE_ORDER_ORDER_NO", order);
                        intent.putExtra("EX_TRADE_ORDER_ORDER_TP", orderType);
                        intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                        // The main trade tab is selected first. The trade screen is then started
                        // as a child of the trade tab group, and is not started when that group
                        // has no instance.
                        MainActivity.switchTab(2);
                        TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();
                        if (tabGroupActivity != null) {
                            tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the trade order screen on its tab 1 for the given code inside the trade tab group,
     * passing the current account index. An empty code or a missing context does nothing.
     */
    private void startTradeOrder(String code) {
        if(!TextUtils.isEmpty(code)){
            if(mContext!=null) {
                Intent intent = new Intent(mContext, TradeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                MainActivity.switchTab(2);
                TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();
                // The extras and Constant.searchSym are set only when the trade tab group exists,
                // though the main tab switch above happens regardless.
                if (tabGroupActivity != null) {
                    intent.putExtra("current price code", code);
                    Constant.searchSym =code;
                    intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                    tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                }
            }
        }
    }

    /**
     * Interface method left empty; list taps go through the anonymous listeners set in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != null) {
            // Loads the next order history page when the last row is on screen, e.g. first visible
            // 10 plus 9 visible equals 19 total. The test checks the selected tab, not which list
            // scrolled. The reply check prevents a second request while one is pending, since the
            // send clears the reply.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if ((lastInScreen == totalItemCount) && (totalItemCount > 0) && (mTabSelected == mTabOrderHistorySelected)) {

                if(mDso601010_RECV!=null){
                    if(mDso601010_RECV.next==1) {
                        sendPacketDSO601010_SEND();
                    }
                }
            }
        }
    }

    /**
     * Paging depends only on the positions passed to onScroll, so the scroll state is not used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /*-********************************************
     * Method
     ********************************************-*/
    private void resetLayoutHistory(){
        // Puts the order history back to its defaults: today for both dates, the first entry of
        // each filter, a zero count, and no adapter, reply or rows. The caller sends the new
        // query.
        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if(mTvOrderHistoryToDate!=null){
            mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }

        mDateOfFromDate =calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        if(mTvOrderHistoryFromDate!=null){
            mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        }

        if(mTvOrderHistoryType1!=null){
            mTvOrderHistoryType1.setText(getString(R.string.all));
            mType1 = 0;
        }

        if(mTvOrderHistoryType2!=null){
            mTvOrderHistoryType2.setText(getString(R.string.all));
            mType2 = 0;
        }

        if(mTvOrderHistoryType3!=null){
            mTvOrderHistoryType3.setText(getString(R.string.descending_order));
            mType3 = 0;
        }

        if(mTvOrderHistoryCount!=null){
            mTvOrderHistoryCount.setText(getString(R.string.count)+" : 0");
        }

        if(mOrderHistoryAdapter!=null){
            mOrderHistoryAdapter.setData(null);
            mOrderHistoryAdapter.notifyDataSetChanged();
            mOrderHistoryAdapter=null;
        }

        mDso601010_RECV =null;
        if(mDso601010OrderHistoryList!=null){
            mDso601010OrderHistoryList.clear();
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can show the dialog. The non-cancelable,
     * translucent dialog is built once and reused.
     */
    void showProgressDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(mProgress ==null){
                    mProgress = new Dialog(AccountViewActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
                    mProgress.setContentView(R.layout.progressdialog);
                    mProgress.setCancelable(false);
                    mProgress.show();
                }else{
                    mProgress.show();
                }
            }
        });
    }

    /**
     * isShowing is checked on the calling thread, and the dismiss is posted to the UI thread.
     * processDSO601030_RECV calls this for every DSO601030 reply.
     */
    void dismissProgressDialog(){
        if(mProgress!=null && mProgress.isShowing()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
        }
    }
}
