/*
 * Shows rights information for one stock code in three groups of labels, filled from the three
 * sections of a DSO330020 response. onCreate starts with a default code, binds the views and sends
 * the first request from initView. onResume compares the shared Constant.searchSym and
 * Constant.searchSymDetail fields with the current selection and requests again when they differ.
 * The network callback only stores the decoded sections in fields and posts LOAD_DATA. The handler
 * then copies them into the labels on the main thread. The stock button opens SearchStockActivity.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO330020_DIVIDEND;
import com.lorvidor.Protocol.DSO.DSO330020_RECV;
import com.lorvidor.Protocol.DSO.DSO330020_SEND;
import com.lorvidor.Protocol.DSO.DSO330020_WITHOUT_CON;
import com.lorvidor.Protocol.DSO.DSO330020_WITH_CON;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

public class MarketStockRightsInformationActivity extends LorviDorActivity implements
        View.OnClickListener {
    /**
     * The activity itself, used as the context of the search Intent.
     */
    private Context mContext;
    /**
     * Stock code sent with every request. It is set to "AAM" in onCreate and replaced from
     * Constant.searchSym when onResume sees a new selection.
     */
    private String stock = "";
    /**
     * Text of the current selection as shown on the button. It starts empty and is compared with
     * Constant.searchSymDetail in onResume to detect a change.
     */
    private String stockDetail = "";
    /**
     * Latest decoded sections. They are written in the network callback and read by mHandler when
     * LOAD_DATA is handled, so each refresh shows the most recently stored response.
     */
    DSO330020_WITH_CON recvDate1;
    DSO330020_WITHOUT_CON recvDate2;
    DSO330020_DIVIDEND recvDate3;

    /**
     * msg.what value that mHandler turns into a label refresh.
     */
    private static final int LOAD_DATA = 0;

    /**
     * Shows the selected stock text and opens the search screen when tapped.
     */
    private Button btnStockSelected;
    /**
     * First group of labels, filled from recvDate1.
     */
    private TextView tvContentView1BaseDate;
    private TextView tvContentView1BaseRate;
    private TextView tvContentView1DividendRate;
    private TextView tvContentView1IssuePrice;
    private TextView tvContentView1ApplyPeriod;
    private TextView tvContentView1TransferPeriod;
    private TextView tvContentView1ReceiptDate;
    /**
     * Second group of labels, filled from recvDate2.
     */
    private TextView tvContentView2BaseDate;
    private TextView tvContentView2BaseRate;
    private TextView tvContentView2DividendRate;
    private TextView tvContentView2FractionStockPrice;
    private TextView tvContentView2FractionPayDate;
    private TextView tvContentView2ReceiptDate;

    /**
     * Third group of labels, filled from recvDate3.
     */
    private TextView tvContentView3BaseDate;
    private TextView tvContentView3BaseRate;
    private TextView tvContentView3DividendRateOfStock;
    private TextView tvContentView3DividendRateOfCash;
    private TextView tvContentView3FractionStockPrice;
    private TextView tvContentView3FractionPayDate;
    private TextView tvContentView3CashPayDate;
    private TextView tvContentView3ReceiptDate;

    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_rights_information);
        mContext = this;
        // Default code used until a selection arrives through Constant; initView requests it
        // straight away.
        stock = "AAM";
        initView();
        // Must follow initView, which finds btnStockSelected; called earlier, the button would
        // still be null.
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first resume stockDetail is "". If Constant.searchSymDetail is also "", nothing
        // happens, since initView already loaded "AAM". If it is non-empty, the code and text are
        // adopted and a second request follows the one from initView.
        if (!stockDetail.equals(Constant.searchSymDetail)) {
            if (!Constant.searchSymDetail.equals("")) {
                stock = Constant.searchSym;
                stockDetail = Constant.searchSymDetail;
                btnStockSelected.setText(stockDetail);
            } else
                Constant.searchSym = stock;

            // Reloads only when the selection text differs from what this screen last adopted.
            loadData();
        }
    }

    private void initView() {
        // Each lookup runs only while its field is still null, so repeated calls reuse the bound
        // views.
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
            tvTitle.setText(getResources().getText(R.string.rights_information));
        }
        if (btnStockSelected == null) {
            btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_rights_information);
        }
        if (tvContentView1BaseDate == null) {
            tvContentView1BaseDate = (TextView) findViewById(R.id.tv_contentview1_basedate_rights_information);
        }
        if (tvContentView1BaseRate == null) {
            tvContentView1BaseRate = (TextView) findViewById(R.id.tv_contentview1_baserate_rights_information);
        }
        if (tvContentView1DividendRate == null) {
            tvContentView1DividendRate = (TextView) findViewById(R.id.tv_contentview1_dividendrate_rights_information);
        }
        if (tvContentView1IssuePrice == null) {
            tvContentView1IssuePrice = (TextView) findViewById(R.id.tv_contentview1_issueprice_rights_information);
        }
        if (tvContentView1ApplyPeriod == null) {
            tvContentView1ApplyPeriod = (TextView) findViewById(R.id.tv_contentview1_applyperiod_rights_information);
        }
        if (tvContentView1TransferPeriod == null) {
            tvContentView1TransferPeriod = (TextView) findViewById(R.id.tv_contentview1_transferperiod_rights_information);
        }
        if (tvContentView1ReceiptDate == null) {
            tvContentView1ReceiptDate = (TextView) findViewById(R.id.tv_contentview1_receiptdate_rights_information);
        }
        if (tvContentView2BaseDate == null) {
            tvContentView2BaseDate = (TextView) findViewById(R.id.tv_contentview2_basedate_rights_information);
        }
        if (tvContentView2BaseRate == null) {
            tvContentView2BaseRate = (TextView) findViewById(R.id.tv_contentview2_baserate_rights_information);
        }
        if (tvContentView2DividendRate == null) {
            tvContentView2DividendRate = (TextView) findViewById(R.id.tv_contentview2_dividendrate_rights_information);
        }
        if (tvContentView2FractionStockPrice == null) {
            tvContentView2FractionStockPrice = (TextView) findViewById(R.id.tv_contentview2_fractionstockprice_rights_information);
        }
        if (tvContentView2FractionPayDate == null) {
            tvContentView2FractionPayDate = (TextView) findViewById(R.id.tv_contentview2_fractionpaydate_rights_information);
        }
        if (tvContentView2ReceiptDate == null) {
            tvContentView2ReceiptDate = (TextView) findViewById(R.id.tv_contentview2_receiptdate_rights_information);
        }
        if (tvContentView3BaseDate == null) {
            tvContentView3BaseDate = (TextView) findViewById(R.id.tv_contentview3_basedate_rights_information);
        }
        if (tvContentView3BaseRate == null) {
            tvContentView3BaseRate = (TextView) findViewById(R.id.tv_contentview3_baserate_rights_information);
        }
        if (tvContentView3DividendRateOfStock == null) {
            tvContentView3DividendRateOfStock = (TextView) findViewById(R.id.tv_contentview3_dividendrateofstock_rights_information);
        }
        if (tvContentView3DividendRateOfCash == null) {
            tvContentView3DividendRateOfCash = (TextView) findViewById(R.id.tv_contentview3_dividendrateofcash_rights_information);
        }
        if (tvContentView3FractionStockPrice == null) {
            tvContentView3FractionStockPrice = (TextView) findViewById(R.id.tv_contentview3_fractionstockprice_rights_information);
        }
        if (tvContentView3FractionPayDate == null) {
            tvContentView3FractionPayDate = (TextView) findViewById(R.id.tv_contentview3_fractionpaydate_rights_information);
        }
        if (tvContentView3CashPayDate == null) {
            tvContentView3CashPayDate = (TextView) findViewById(R.id.tv_contentview3_cashpaydate_rights_information);
        }
        if (tvContentView3ReceiptDate == null) {
            tvContentView3ReceiptDate = (TextView) findViewById(R.id.tv_contentview3_receiptdate_rights_information);
        }
        // Sends the first request, for the default code, once all labels are bound.
        loadData();
    }

    private void listener() {
        btnStockSelected.setOnClickListener(this);
    }

    private void loadData() {
        DSO330020_SEND tr = new DSO330020_SEND();
        tr.setStkcode(stock);

        byte[] byteArrayHeader = null;
        // A build failure is swallowed. No request is sent and the labels keep their earlier
        // values.
        try {
            byteArrayHeader = tr.build();
        } catch (Exception e) {
        }
        if (null != byteArrayHeader) {
            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isConnected, String strMessage,
                        byte[] byteArrMessage) {
                    // Disconnected or short replies of 21 bytes or fewer are dropped silently and
                    // the stored sections stay as they were.
                    if (isConnected) {
                        if (byteArrMessage.length > 21) {
                            DSO330020_RECV received = new DSO330020_RECV();
                            received.decoding(byteArrMessage);
                            recvDate1 = received.withCon;
                            recvDate2 = received.withoutCon;
                            recvDate3 = received.dividEnd;
                            // The labels are not touched here. The message goes to mHandler, and
                            // all UI updates happen in its callback.
                            mHandler.sendEmptyMessage(LOAD_DATA);
                        }
                    }
                }
            });
        }
    }

    private void showSearchStockView() {
        Intent intentSearch = new Intent(mContext, SearchStockActivity.class);
        // No result is requested; this screen learns of a new choice only through the Constant
        // fields read in onResume.
        startActivity(intentSearch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stock_selected_rights_information:
                showSearchStockView();
                break;

            default:
                break;
        }
    }

    /**
     * Created with no Looper argument in a field initializer. It therefore binds to the thread
     * that constructs the activity, the main thread, so handleMessage can set label text.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA:
                    tvContentView1BaseDate.setText(recvDate1.basedate);
                    // Base and dividend rates get a " %" suffix, so a base rate of "10" shows as
                    // "10 %".
                    tvContentView1BaseRate.setText(recvDate1.baserate + " %");
                    tvContentView1DividendRate.setText(recvDate1.dividrate + " %");
                    // The value goes through Long.valueOf before formatStockVolume, so the issue
                    // price must be a whole number.
                    tvContentView1IssuePrice.setText(Utils.formatStockVolume(Long
                            .valueOf(recvDate1.issueprice)));
                    tvContentView1ApplyPeriod.setText(recvDate1.applyperiod);
                    tvContentView1TransferPeriod.setText(recvDate1.transferperiod);
                    tvContentView1ReceiptDate.setText(recvDate1.rcpdate);
                    tvContentView2BaseDate.setText(recvDate2.basedate);
                    tvContentView2BaseRate.setText(recvDate2.baserate + " %");
                    tvContentView2DividendRate.setText(recvDate2.dividrate + " %");
                    tvContentView2FractionStockPrice.setText(Utils.formatStockVolume(Long
                            .valueOf(recvDate2.frcstkprice)));
                    tvContentView2FractionPayDate.setText(recvDate2.frcpaydate);
                    tvContentView2ReceiptDate.setText(recvDate2.rcpdate);
                    tvContentView3BaseDate.setText(recvDate3.basedate);
                    tvContentView3BaseRate.setText(recvDate3.baserate + " %");
                    // Unlike the other rates, the stock and cash dividend rates of the third
                    // section are shown without a suffix.
                    tvContentView3DividendRateOfStock.setText(recvDate3.stkdividrate);
                    tvContentView3DividendRateOfCash.setText(recvDate3.cashdividrate);
                    tvContentView3FractionStockPrice.setText(Utils.formatStockVolume(Long
                            .valueOf(recvDate3.frcstkprice)));
                    tvContentView3FractionPayDate.setText(recvDate3.frcpaydate);
                    tvContentView3CashPayDate.setText(recvDate3.cashpaydate);
                    tvContentView3ReceiptDate.setText(recvDate3.rcpdate);
                    break;

                default:
                    break;
            }
            // Returning false means the Handler's own handleMessage also runs, and the base
            // Handler version does nothing.
            return false;
        }
    });

}
