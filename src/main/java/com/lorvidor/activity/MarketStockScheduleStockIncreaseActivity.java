/*
 * Shows a list screen of share-issue schedule rows that the server returns for a stock symbol and
 * three filters: market, kind of increase and sort order. loadDataFromServer builds a DSO330030
 * request from the current symbol and the three selector indices, sends it, and decodes a
 * successful reply into dataList. It then posts LOAD_DATA to mHandler, which hides the progress
 * bar and binds the rows to the ListView. Each selector dialog stores the picked index and
 * reloads. The stock button opens the search screen, and onResume reads the chosen symbol back
 * from the shared Constant.searchSym and Constant.searchSymDetail fields before reloading.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketStockScheduleStockIncreaseAdapter;
import com.lorvidor.Protocol.DSO.DSO330030_LIST;
import com.lorvidor.Protocol.DSO.DSO330030_RECV;
import com.lorvidor.Protocol.DSO.DSO330030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;

import java.util.ArrayList;

/**
 * Lịch phát hành cổ phiếu thưởng
 */
public class MarketStockScheduleStockIncreaseActivity extends LorviDorActivity implements
        View.OnClickListener {
    private final int SETUP_LIST_VIEW = 0;
    /**
     * Message code that mHandler handles; it is sent after every reply, whether the reply
     * succeeded or failed.
     */
    private final static int LOAD_DATA = 0;
    private Button btnStockSelected, btnMarketSelected, btnIncSelected, btnSortingSelected;
    private ListView lv;

    /**
     * Row positions in these three arrays are sent as the request's section values, so the order
     * of strings set in initView decides what the server receives; for example, picking the fourth
     * market entry sends 3.
     */
    private String[] marketSelectedList;
    private String[] incSelectedList;
    private String[] sortingSelectedList;
    /**
     * stock is the symbol sent to the server and starts as "AAM" from onCreate; stockDetail stays
     * empty until a search result is adopted in onResume.
     */
    private String stock = "", stockDetail = "";;
    private Context mContext;
    private TextView tvTitle;
    private ProgressBar mProgressDialog;
    private int incSelectedIndex;
    private int marketSelectedIndex;
    private int sortingSelectedIndex;

    /**
     * Replaced as a whole by each successful reply rather than appended to.
     */
    private ArrayList<DSO330030_LIST> dataList = new ArrayList<DSO330030_LIST>();;
    /**
     * next and status are copied from the last successful reply; status is updated only when next
     * is not 0.
     */
    private int next = -1;
    private String status = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (!stockDetail.equals(Constant.searchSymDetail)) {
            if (!Constant.searchSymDetail.equals("")) {
                this.stock = Constant.searchSym;
                this.stockDetail = Constant.searchSymDetail;

                btnStockSelected.setText(stockDetail);
            } else {
                Constant.searchSym = this.stock;
            }
        }
        loadDataFromServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.schedule_stock_increase);

        this.mContext = this;
        stock = "AAM";
        initView();
        listener();
    }

    /**
     * All three indices start at 0, so each button first shows the first entry of its list. The
     * null checks mean each view is looked up only once.
     */
    private void initView() {
        marketSelectedList = new String[] { getResources().getString(R.string.HOSE),
                getResources().getString(R.string.HNX), getResources().getString(R.string.UPCOM),
                getResources().getString(R.string.all) };
        incSelectedList = new String[] { getResources().getString(R.string.increase_with_consideration), getResources().getString(R.string.increase_without_consideration),
                getResources().getString(R.string.all) };
        sortingSelectedList = new String[] { getResources().getString(R.string.sorting_of_base_date), getResources().getString(R.string.sorting_of_symbol),
                getResources().getString(R.string.sorting_of_allocation_rate) };
        sortingSelectedIndex = 0;
        incSelectedIndex = 0;
        marketSelectedIndex = 0;
        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            // The progress bar starts hidden until the first request is sent.
            hideProgressContent();
        }

        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
            tvTitle.setText(getResources().getText(R.string.schedule_stock_increase));
        }

        if (btnStockSelected == null) {
            btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_schedule_stock_increase);
        }

        if (btnMarketSelected == null) {
            btnMarketSelected = (Button) findViewById(R.id.btn_market_selectedstock_schedule_stock_increase);
            btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);

        }
        if (btnIncSelected == null) {
            btnIncSelected = (Button) findViewById(R.id.btn_inc_selected_schedule_stock_increase);
            btnIncSelected.setText(incSelectedList[incSelectedIndex]);
        }

        if (btnSortingSelected == null) {
            btnSortingSelected = (Button) findViewById(R.id.btn_sorting_selected_schedule_stock_increase);
            btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
        }

        if (lv == null) {
            lv = (ListView) findViewById(R.id.lst_schedule_stock_increase);
        }

    }

    /**
     * Must run after initView, which assigns the buttons these calls use.
     */
    private void listener() {
        btnStockSelected.setOnClickListener(this);
        btnMarketSelected.setOnClickListener(this);
        btnIncSelected.setOnClickListener(this);
        btnSortingSelected.setOnClickListener(this);
    }

    /**
     * The search screen returns no result directly; the choice is picked up through the Constant
     * fields in onResume.
     */
    private void showSearchStockView() {
        Intent intentSearch = new Intent(mContext, SearchStockActivity.class);
        startActivity(intentSearch);
    }

    private void showProgressContent() {
        if (mProgressDialog != null) {
            if (mProgressDialog.getVisibility() != View.VISIBLE)
                mProgressDialog.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressContent() {
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Requests are built from the current field values, so each selector must update its index
     * before calling this. setIreadcnt gets 10 on every call.
     */
    private void loadDataFromServer() {
        showProgressContent();
        DSO330030_SEND request = new DSO330030_SEND();
        request.setSCode(stock);
        request.setMSect(marketSelectedIndex);
        request.setISect(this.incSelectedIndex);
        request.setSSect(this.sortingSelectedIndex);
        request.setIreadcnt(10);
        byte[] byteArrayHeader = null;

        try {

            // If build throws, the exception is dropped, byteArrayHeader stays null and nothing is
            // sent.
            byteArrayHeader = request.build();
        } catch (Exception e) {
        }
        if (byteArrayHeader != null) {
            // The reply is handed over through mHandler, so the adapter and views are touched only
            // on the thread whose looper mHandler was created on.
            this.sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isSuccess, String mes, byte[] responseData) {
                    // A failed response changes no data; its handler message only hides the
                    // progress bar.
                    if (isSuccess) {
                        DSO330030_RECV recv = new DSO330030_RECV();
                        recv.decoding(responseData);
                        // Each request is a new query (no next page is asked), so its rows replace the shown ones.
                        dataList = recv.mList;
                        next = recv.next;
                        // A next of 0 leaves the earlier status in place.
                        if (next != 0)
                            status = recv.statusClass;
                    }
                    mHandler.sendEmptyMessage(LOAD_DATA);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The dialogs are built on getParent(), the activity that embeds this one, rather than on
        // this activity.
        switch (v.getId()) {
            case R.id.btn_stock_selected_schedule_stock_increase:
                showSearchStockView();
                break;
            case R.id.btn_market_selectedstock_schedule_stock_increase:
                AlertDialog.Builder builderMarketSelected = new AlertDialog.Builder(getParent());
                builderMarketSelected.setTitle("").setItems(marketSelectedList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the 0-based row tapped in the dialog; it is stored before the
                        // reload so the new request carries it.
                        marketSelectedIndex = which;
                        btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);
                        loadDataFromServer();
                    }
                });
                builderMarketSelected.show();

                break;
            case R.id.btn_inc_selected_schedule_stock_increase:
                AlertDialog.Builder builderIncSelected = new AlertDialog.Builder(getParent());
                builderIncSelected.setTitle("").setItems(incSelectedList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        incSelectedIndex = which;
                        btnIncSelected.setText(incSelectedList[incSelectedIndex]);
                        loadDataFromServer();
                    }
                });
                builderIncSelected.show();
                break;
            case R.id.btn_sorting_selected_schedule_stock_increase:
                AlertDialog.Builder builderSortingSelected = new AlertDialog.Builder(getParent());
                builderSortingSelected.setTitle("").setItems(sortingSelectedList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sortingSelectedIndex = which;
                        btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
                        loadDataFromServer();
                    }
                });
                builderSortingSelected.show();
                break;

            default:
                break;
        }

    }

    /**
     * Stays null until a reply first brings rows, so the ListView has no adapter while every reply
     * is empty.
     */
    private MarketStockScheduleStockIncreaseAdapter adapter = null;

    /**
     * Created when the activity is constructed, so its messages run on that thread's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA:
                    hideProgressContent();
                    // The adapter is created once, on the first non-empty result. Later results,
                    // empty ones too, replace its list.
                    if (adapter == null && dataList != null && dataList.size() > 0) {
                        adapter = new MarketStockScheduleStockIncreaseAdapter(mContext, dataList);
                        lv.setAdapter(adapter);
                    } else if (adapter != null) {
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });
}
