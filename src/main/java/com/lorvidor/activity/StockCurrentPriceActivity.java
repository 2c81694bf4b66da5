/*
 * Shows live market data for one stock symbol. The screen has eight tab buttons: bid/offer board,
 * candlestick chart with one indicator pane, tick list, daily and weekly price lists,
 * foreign-investor list, yearly high/low grid and a news panel. Every tab change goes through
 * refresh(), which highlights the button, shows one panel, resets that tab's paging state and
 * sends the tab's first request packet. Responses come back through recivePacket, which stores
 * them in fields and then either posts a message to mHandler for the board and chart drawing or
 * updates the list adapters directly. The three paged lists ask for their next page from onScroll,
 * sending back the next/status values saved from the previous response. The first bid/offer
 * response subscribes to the AUTO11/AUTO12 real-time feeds for sym, and onPause drops those
 * subscriptions again.
 */
package com.lorvidor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.CurrentPriceHighLowAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockCurrentPriceDailyAdapter;
import com.lorvidor.Adapter.StockCurrentPriceForeignersAdapter;
import com.lorvidor.Adapter.StockCurrentPriceTickAdapter;
import com.lorvidor.Adapter.StockCurrentPriceWeeklyAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Protocol.DSO.DSO301020_RECV;
import com.lorvidor.Protocol.DSO.DSO301020_SEND;
import com.lorvidor.Protocol.DSO.DSO30200x_LIST;
import com.lorvidor.Protocol.DSO.DSO302030_LIST;
import com.lorvidor.Protocol.DSO.DSO302030_RECV;
import com.lorvidor.Protocol.DSO.DSO302030_SEND;
import com.lorvidor.Protocol.DSO.DSO302031_LIST;
import com.lorvidor.Protocol.DSO.DSO302031_RECV;
import com.lorvidor.Protocol.DSO.DSO302031_SEND;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Protocol.DSO.DSO320010_RECV;
import com.lorvidor.Protocol.DSO.DSO320010_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.solnera.StockChartView;
import org.solnera.core.Area;
import org.solnera.custom_charts.ChartBorkenLine;
import org.solnera.custom_charts.ChartCandleStickMA;
import org.solnera.custom_charts.ChartEstrangementRatio;
import org.solnera.custom_charts.ChartMACD;
import org.solnera.custom_charts.ChartMovingAverage;
import org.solnera.custom_charts.ChartOBV;
import org.solnera.custom_charts.ChartRSI;
import org.solnera.custom_charts.ChartStochasticFast;
import org.solnera.custom_charts.ChartStochasticSlow;
import org.solnera.custom_charts.ChartVolumeMA;

/**
 * One instance serves as the click listener for every button and as the scroll listener for the
 * tick, daily/weekly and foreign lists. Both callbacks branch on the view id, so a new button or
 * list needs a matching case there.
 */
public class StockCurrentPriceActivity extends LorviDorActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    /************************
     * Init variable
     ****************************/
    private Context mContext;
    /**
     * buttonM and buttonB flip showMA and showBB and redraw only the candlestick series.
     * buttonToggle, buttonPeriod and buttonCycle each open a pick list; the chosen index goes into
     * chartToggle, chartPeriod or chartCycle, and its text goes onto the button.
     */
    private Button buttonM, buttonB, buttonToggle, buttonPeriod, buttonCycle;
    /**
     * Buttons of the linearAction row. Each handler in onClick hides linearAction after it acts,
     * including the ones that only open another screen.
     */
    private Button btnAction, btnAddStock, btnSearchStock, btnBuyStock, btnSellStock, btnCorrect,
            btnInformationStock, btnCancel;
    private ImageView btnSearch;
    /**
     * Row holding the inline action buttons. onClick and the popup handler set it to GONE after
     * use.
     */
    private LinearLayout linearAction;
    /**
     * The eight tab buttons. initView sets each to widthBtn, and refresh() colours the active one
     * btn_press and the rest btn_ready.
     */
    private AutofitTextView btnBidOffer, btnChart, btnTick, btnDaily, btnWeekly, btnForeigners,
            btnHighLow, btnNews;
    /**
     * One chart area per series group, created in initChart in this order. responseWithPacket
     * always keeps candleStickChartArea and shows exactly one of the remaining areas, picked by
     * chartToggle.
     */
    private Area candleStickChartArea, volumeChartArea, OBVChartArea, MACDChartArea,
            stochasticSlowArea, stochasticFastArea, RSIArea;
    private Area estrangementRatioChartArea;
    private ChartCandleStickMA chartCandleStickMA;
    private ChartVolumeMA chartVolumeMA;
    private ChartOBV chartOBV;
    private ChartMACD chartMACD;
    private ChartStochasticSlow chartStochasticSlow;
    private ChartStochasticFast chartStochasticFast;
    private ChartEstrangementRatio chartEstrangementRatio;
    private ChartRSI chartRSI;
    /**
     * Rows of the most recent chart response. Each DSO41000x reply replaces the whole reference,
     * and refresh() sets it to null when the chart tab opens. responseWithPacket reads index 0
     * first, so it must only run on a non-empty list; the LOAD_CHART_DATA guard ensures that.
     */
    private ArrayList<DSO41000123_DATA_LIST> chartData;
    private StockCurrentPriceDailyAdapter mAdapterDaily;
    private StockCurrentPriceWeeklyAdapter mAdapterWeekly;
    /**
     * Adapter for the high/low grid. It is built from mDataDSO301010_HL_YEAR, which arrives with
     * the bid/offer response and needs no request of its own.
     */
    private CurrentPriceHighLowAdapter mHLAdapter;
    /**
     * Tick list adapter. loadTick sets it to null on a fresh load, and the next tick response or
     * AUTO11 tick then builds a new one around mDsoTick_LISTs.
     */
    private StockCurrentPriceTickAdapter mTickAdapter;
    private ProgressBar mProgressDialog;
    private ArrayList<DSO30200x_LIST> mDso30200x_LISTs;
    /**
     * Daily and weekly rows grow by addAll with each page received. refresh() clears the list for
     * its own tab, and REFRESH_DATA sets both to null, which is why recivePacket creates them
     * again when missing.
     */
    private ArrayList<DSO302030_LIST> mDsoDaily_LISTs;
    private ArrayList<DSO302031_LIST> mDsoWeekly_LISTs;
    /**
     * Grid for the yearly high/low entries taken from the bid/offer response.
     */
    private GridView mGvHighLow;
    /**
     * Tick rows shared with mTickAdapter. Pages from DSO301020 are appended at the end, while
     * AUTO11 ticks on the tick tab are inserted at index 0.
     */
    private ArrayList<DSO301020_LIST> mDsoTick_LISTs;
    /**
     * Single list view shared by the daily and weekly tabs. The adapter set by the most recent
     * daily or weekly response is the one shown.
     */
    private ListView mLvDso3020001;
    private ListView mLvTick;
    /**
     * Content panels, one per tab except weekly, which reuses mLlDaily. refresh() makes exactly
     * one of them VISIBLE.
     */
    private LinearLayout mLlBidOffer;
    private LinearLayout mLlChart;
    private LinearLayout mLlTick;
    private LinearLayout mLlDaily;
    private LinearLayout mLlForeigners;
    private LinearLayout mLlHighLow;
    private LinearLayout mLlNews;
    /**
     * Chart widget found in initView and handed to setStockChartView. initChart and
     * responseWithPacket then reach it through getStockChartView().
     */
    private StockChartView myStockChartView;
    private TabGroupActivity tabGroupActivity;
    /**
     * Labels for the indicator pick list. The chosen index is stored as chartToggle and compared
     * with the Constant.CHART_* values in responseWithPacket, so the array order and those
     * constants must line up.
     */
    private String[] togglesRes;
    /**
     * Labels for the period pick list. The index becomes chartPeriod and is matched against
     * Constant.CHARTPERIOD_* in loadChartDataFromServer; any value that matches none falls back to
     * the day request.
     */
    private String[] periodsRes;
    /** Symbol param **/
    private String sym = "AAM";
    /**
     * Start state of the two candlestick overlays. It matches buttonM being set selected in
     * initView, and SETUP_CHART_STATE repaints both buttons from these flags.
     */
    private boolean showMA = true;
    private boolean showBB = false;
    /**
     * Choices for the cycle pick list. Picking one stores its index in chartCycle and shows the
     * text on buttonCycle; no request is sent.
     */
    private String[] cyclesRes = {
            "1", "5", "10", "30"
    };
    /**
     * Indices picked in the three chart dialogs. All start at 0, so the first chart request uses
     * whatever period Constant.CHARTPERIOD_* value 0 maps to, or the day request if none.
     */
    private int chartPeriod = 0;
    private int chartToggle = 0;
    private int chartCycle = 0;

    // Data Bid Offer
    private TextView marketName, stockName, stockNameDetail, lastPriceStock, priceChange,
            percentPrice, volume, preVolume, ceiling, floor;
    // Record 1
    private TextView tvLine1Col1, tvLine2Col1, tvLine3Col1;
    /**
     * Board cells. Col2 rows 1-3 hold offer prices of levels 2, 1 and 0, top to bottom, and Col3
     * holds their volumes. Col1 rows 4-6 hold bid prices of levels 0, 1 and 2, and Col0 holds
     * their volumes. Col1 rows 1-3 show open, high and low; Col3 rows 4-6 show rate, value and the
     * derived previous close.
     */
    private TextView tvLine1Col2, tvLine2Col2, tvLine3Col2, tvLine4Col1, tvLine5Col1, tvLine6Col1;
    private TextView tvLine1Col3, tvLine2Col3, tvLine3Col3, tvLine4Col0, tvLine5Col0, tvLine6Col0;
    private TextView tvOrdersCol0, tvOrdersCol2, tvVolumeCol0, tvVolumeCol2;
    private TextView tvLine4Col3, tvLine5Col3, tvLine6Col3;

    /**
     * These two rows swap places. In an ATO/ATC session lnEstimated shows projectopen and
     * lnRow2Col3 is hidden; otherwise the reverse.
     */
    private LinearLayout lnRow2Col3;
    private LinearLayout lnEstimated;
    private TextView tvEstimated;

    // Data
    private DSO301010_RECV mDataBidOffer = new DSO301010_RECV();
    /**
     * Set from mDataBidOffer on each board repaint. The high/low list is the one handed to
     * CurrentPriceHighLowAdapter when that tab opens.
     */
    private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>();
    private ArrayList<DSO301010_HL_YEAR> mDataDSO301010_HL_YEAR = new ArrayList<DSO301010_HL_YEAR>();

    // Constant for Tab
    private int mTabSelected;
    /**
     * Values of mTabSelected. onClick, refresh(), the handler and recivePacket all branch on it,
     * so every tab needs a case in each of them.
     */
    private final static int BTN_BID_OFFER_SELECTED = 0x00;
    private final static int BTN_CHART_SELECTED = 0x01;
    private final static int BTN_TICK_SELECTED = 0x02;
    private final static int BTN_DAILY_SELECTED = 0x03;
    private final static int BTN_WEEKLY_SELECTED = 0x04;
    private final static int BTN_FOREIGNERS_SELECTED = 0x05;
    private final static int BTN_HIGH_LOW_SELECTED = 0x06;
    private final static int BTN_NEWS_SELECTED = 0x07;

    /**
     * Message codes for mHandler. SHOW_CHART and SHOW_DATE have empty cases, and LOAD_CHART_DATA,
     * SETUP_CHART_STATE and SHOW_BID_OFFER are the ones posted by the code shown here.
     */
    private final static int SHOW_BID_OFFER = 0x00;
    private final static int SHOW_CHART = 0x01;
    private final static int SHOW_STICK = 0x02;
    private final static int SHOW_DATE = 0x03;
    private final static int SETUP_CHART_STATE = 0x04;
    private final static int LOAD_CHART_DATA = 0x05;
    private final static int REFRESH_DATA = 0x06;
    /**
     * Service ID
     ****/
    private final static int SERVICE_ID_DSO302030 = 0x1E;
    private final static int SERVICE_ID_DSO302031 = 0x1F;

    // Prarams for Data Tick
    private String mShortCode;
    /**
     * Paging cursor for ticks. mStatusTick is the status from the last non-empty tick response and
     * goes back in the next request. refresh() starts it at -1.
     */
    private int mStatusTick;
    /**
     * A non-zero value means the last tick response offered another page. Senders zero it before
     * sending, so one bottom-of-list scroll yields one request until the next response arrives.
     */
    private byte mNextTick;
    private byte mNextDaily;
    private byte mNextWeekly;
    /**
     * Foreign-list paging flag: 1 means another page is available, and the sender sets -1 while
     * that page is in flight. Because onScroll only fires on exactly 1, repeated scroll events
     * during the wait send nothing.
     */
    private byte mNextForeigners;
    /**
     * Status strings returned by daily/weekly responses. isLoadMoreDaily and isLoadMoreWeekly
     * require them to be non-empty.
     */
    private String mStatusDaily;
    private String mStatusWeekly;
    /**
     * Set to today's date string in initView. The request builders call Utils.getDateCurrent again
     * on each send rather than reading this field.
     */
    private String mBaseDate;
    private StockCurrentPriceForeignersAdapter mForeignersAdapter;
    private ArrayList<DSO320010_LIST> mDsoForeigners_LISTs;
    private String mStatusForeigners;
    private ListView mLvForeigners;

    /**
     * Page size for the tick, daily, weekly and foreign requests. The chart requests ask for 100
     * rows instead.
     */
    private int mIReadCount = 10;

    /**
     * Created during activity construction on the main thread with no explicit Looper, so it posts
     * to the main thread's queue. That lets recivePacket hand board and chart drawing to the UI
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The size check keeps responseWithPacket from reading index 0 of an empty list.
                // An empty or null chart reply leaves the previous drawing in place.
                case LOAD_CHART_DATA:
                    if (chartData != null && chartData.size() > 0) {
                        responseWithPacket();
                    }
                    break;
                // Paints buttonM and buttonB pressed or ready to match showMA and showBB. It is
                // posted right after a flip in onClick.
                case SETUP_CHART_STATE:
                    if (showMA) {
                        buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    } else {
                        buttonM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                    }
                    if (showBB) {
                        buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    } else {
                        buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                    }
                    break;
                // refresh() sets mDataBidOffer to null while a new board request is pending. The
                // null check keeps this repaint from running in that window, but the tab reload at
                // the end of the case still runs.
                case SHOW_BID_OFFER:
                    if (mDataBidOffer != null) {
                        // Keeps references to the price levels and high/low list so the high/low
                        // tab can show them without a request.
                        mDataDSO301010_B_LOOP = mDataBidOffer.cPrice;
                        mDataDSO301010_HL_YEAR = mDataBidOffer.hlVal;

                        marketName.setText(mDataBidOffer.mktnm);
                        stockName.setText(mDataBidOffer.sCode);
                        lastPriceStock.setText(Integer.toString(mDataBidOffer.last.getValue()));
                        priceChange.setText(Integer.toString(mDataBidOffer.change.getValue()));
                        percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.rate));
                        stockNameDetail.setText(mDataBidOffer.sName);
                        volume.setText(mDataBidOffer.volume);
                        preVolume.setText(mDataBidOffer.ptvolume);
                        ceiling.setText(Integer.toString(mDataBidOffer.ceiling.getValue()));
                        floor.setText(Integer.toString(mDataBidOffer.floor.getValue()));

                        // Change color of TextView last, priceChage, percent
                        // price;
                        int colorChange = Utils.getBidOfferColor(mDataBidOffer.change.getIndex());
                        lastPriceStock.setTextColor(getResources().getColor(colorChange));
                        priceChange.setBackgroundColor(getResources().getColor(colorChange));
                        percentPrice.setBackgroundColor(getResources().getColor(colorChange));

                        // Open, high and low share one colour rule. A value equal to the ceiling
                        // takes the ceiling's colour, a value equal to the floor takes the floor's
                        // colour, otherwise the value keeps its own index colour. For example,
                        // with ceiling 25000 and open 25000 the open cell uses the ceiling colour.
                        // The ceiling test runs first, so it wins if ceiling and floor are equal.
                        tvLine1Col1.setText(Integer.toString(mDataBidOffer.open.getValue()));
                        tvLine2Col1.setText(Integer.toString(mDataBidOffer.high.getValue()));
                        tvLine3Col1.setText(Integer.toString(mDataBidOffer.low.getValue()));

                        if (mDataBidOffer.open.getValue() == mDataBidOffer.ceiling.getValue()) {
                            tvLine1Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                        } else if (mDataBidOffer.open.getValue() == mDataBidOffer.floor.getValue()) {
                            tvLine1Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                        } else {
                            tvLine1Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.open.getIndex())));
                        }

                        if (mDataBidOffer.high.getValue() == mDataBidOffer.ceiling.getValue()) {
                            tvLine2Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                        } else if (mDataBidOffer.high.getValue() == mDataBidOffer.floor.getValue()) {
                            tvLine2Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                        } else {
                            tvLine2Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.high.getIndex())));
                        }

                        if (mDataBidOffer.low.getValue() == mDataBidOffer.ceiling.getValue()) {
                            tvLine3Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                        } else if (mDataBidOffer.low.getValue() == mDataBidOffer.floor.getValue()) {
                            tvLine3Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                        } else {
                            tvLine3Col1.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.low.getIndex())));
                        }

                        // Previous close is derived as last minus change. For example, last 24500
                        // and change -500 give 25000 in tvLine6Col3.
                        int YDayClose = mDataBidOffer.last.getValue() - mDataBidOffer.change.getValue();
                        tvLine4Col3.setText(Utils.formatPriceRate(mDataBidOffer.rate));
                        tvLine5Col3.setText(mDataBidOffer.value);
                        tvLine6Col3.setText(Integer.toString(YDayClose));
                        tvVolumeCol0.setText(mDataBidOffer.accumbidvol);
                        tvVolumeCol2.setText(mDataBidOffer.accumoffervol);
                        tvOrdersCol0.setText(mDataBidOffer.accumbidcnt);
                        tvOrdersCol2.setText(mDataBidOffer.accumoffercnt);

                        // Only filled and read inside the ATO/ATC branch for level 0.
                        TINT offer;
                        TINT bid;
                        int oVol;
                        int bVol;

                        // Session type: ATO / ATC
                        String attype = "";
                        // controlcode "P" labels the session ATO and "A" labels it ATC; both count
                        // as synchronous. Any other code clears the flag, hides the estimate row
                        // and skips the zero-price label swap.
                        boolean synchronous = true;

                        if (mDataBidOffer.controlcode.equals("P")) {
                            synchronous = true;
                            attype = "ATO";
                        } else if (mDataBidOffer.controlcode.equals("A")) {
                            synchronous = true;
                            attype = "ATC";
                        } else {
                            synchronous = false;
                        }

                        // Reused for each level to compare its price with ceiling and floor before
                        // colouring.
                        int currentPrice;
                        // Record 1 start
                        if (mDataBidOffer.cPrice.size() >= 1) {
                            // Level 0 is filled only when cPrice has at least one entry; levels 1
                            // and 2 need two and three entries. Cells of missing levels are not
                            // touched and keep whatever text and colour they had.
                            tvLine3Col2.setText(Integer.toString(mDataBidOffer.cPrice.get(0).offer.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(0).offer.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine3Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine3Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine3Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(0).offer.getIndex())));
                            }
                            tvLine4Col1.setText(Integer.toString(mDataBidOffer.cPrice.get(0).bid.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(0).bid.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine4Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine4Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine4Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(0).bid.getIndex())));
                            }
                            // Volumes are plain ints and are shown without the ceiling/floor
                            // colouring applied to prices.
                            tvLine3Col3.setText(Integer.toString(mDataBidOffer.cPrice.get(0).oVol));
                            tvLine4Col0.setText(Integer.toString(mDataBidOffer.cPrice.get(0).bVol));

                            // In an ATO/ATC session, a level with price 0 but positive volume
                            // shows the session label in white instead of "0". For example,
                            // controlcode "P", offer 0 and oVol 1200 make tvLine3Col2 read "ATO".
                            // The volume cell keeps 1200.
                            if (synchronous) {
                                offer = mDataBidOffer.cPrice.get(0).offer;
                                bid = mDataBidOffer.cPrice.get(0).bid;
                                oVol = mDataBidOffer.cPrice.get(0).oVol;
                                bVol = mDataBidOffer.cPrice.get(0).bVol;

                                if (offer.getValue() == 0 && oVol > 0) {
                                    tvLine3Col2.setText(attype);
                                    tvLine3Col2.setTextColor(getResources().getColor(R.color.white));
                                }
                                if (bid.getValue() == 0 && bVol > 0) {
                                    tvLine4Col1.setText(attype);
                                    tvLine4Col1.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                            // A border marks the price cell equal to the last trade price, and
                            // each match resets the other five price cells to transparent. The
                            // checks run for level 0 offer, level 0 bid, level 1 offer, and so on,
                            // so when several cells match, the last match keeps the border. If
                            // none match, earlier borders stay as they were.
                            if (mDataBidOffer.cPrice.get(0).offer.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            if (mDataBidOffer.cPrice.get(0).bid.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundResource(R.drawable.border_line_box);
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                        }
                        // Record 1 end

                        // Record 2
                        if (mDataBidOffer.cPrice.size() >= 2) {
                            // Level 1 fills the middle offer row and the middle bid row, using the
                            // same colouring and border rules as level 0 but without the ATO/ATC
                            // label swap.
                            tvLine2Col2.setText(Integer.toString(mDataBidOffer.cPrice.get(1).offer.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(1).offer.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine2Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine2Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine2Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(1).offer.getIndex())));
                            }
                            tvLine5Col1.setText(Integer.toString(mDataBidOffer.cPrice.get(1).bid.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(1).bid.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine5Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine5Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine5Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(1).bid.getIndex())));
                            }
                            tvLine2Col3.setText(Integer.toString(mDataBidOffer.cPrice.get(1).oVol));
                            tvLine5Col0.setText(Integer.toString(mDataBidOffer.cPrice.get(1).bVol));

                            // Same border rule as level 0. Because it runs later, a match here
                            // takes the border away from a level 0 cell marked above.
                            if (mDataBidOffer.cPrice.get(1).offer.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            if (mDataBidOffer.cPrice.get(1).bid.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundResource(R.drawable.border_line_box);
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                        }
                        // Record 2 end

                        // Record 3
                        if (mDataBidOffer.cPrice.size() >= 3) {
                            // Level 2 fills the top offer row and the bottom bid row, so offers
                            // read from level 2 down to level 0 and bids from level 0 down to
                            // level 2.
                            tvLine1Col2.setText(Integer.toString(mDataBidOffer.cPrice.get(2).offer.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(2).offer.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine1Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine1Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine1Col2.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(2).offer.getIndex())));
                            }
                            tvLine6Col1.setText(Integer.toString(mDataBidOffer.cPrice.get(2).bid.getValue()));
                            currentPrice = mDataBidOffer.cPrice.get(2).bid.getValue();
                            if (currentPrice == mDataBidOffer.ceiling.getValue()) {
                                tvLine6Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.ceiling.getIndex())));
                            } else if (currentPrice == mDataBidOffer.floor.getValue()) {
                                tvLine6Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.floor.getIndex())));
                            } else {
                                tvLine6Col1.setTextColor(getResources().getColor(
                                        Utils.getBidOfferColor(mDataBidOffer.cPrice.get(2).bid.getIndex())));
                            }

                            tvLine1Col3.setText(Integer.toString(mDataBidOffer.cPrice.get(2).oVol));
                            tvLine6Col0.setText(Integer.toString(mDataBidOffer.cPrice.get(2).bVol));

                            // Last border checks in the sequence. A match here overrides any
                            // border set by levels 0 and 1.
                            if (mDataBidOffer.cPrice.get(2).offer.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            if (mDataBidOffer.cPrice.get(2).bid.getValue() == mDataBidOffer.last.getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundResource(R.drawable.border_line_box);
                            }
                        }
                        // Record 3 end

                        if (synchronous) {
                            // The estimate uses projectopen and its own index colour, with no
                            // ceiling/floor comparison.
                            lnEstimated.setVisibility(View.VISIBLE);
                            lnRow2Col3.setVisibility(View.GONE);
                            tvEstimated.setText(Integer.toString(mDataBidOffer.projectopen.getValue()));
                            tvEstimated.setTextColor(getResources().getColor(
                                    Utils.getBidOfferColor(mDataBidOffer.projectopen.getIndex())));
                        } else {
                            lnEstimated.setVisibility(View.GONE);
                            lnRow2Col3.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every SHOW_BID_OFFER passes here. While another tab is selected, a message
                    // with arg1 0 calls refresh(). That resets the open tab's data and sends its
                    // first request again. Messages queued after AUTO12 merges carry arg1 1 and
                    // skip it.
                    if (mTabSelected != BTN_BID_OFFER_SELECTED && msg.arg1 == 0) {
                        refresh();
                    }
                    break;
                case SHOW_CHART:

                    break;
                // Binds mDsoTick_LISTs to the tick list, creating the adapter the first time and
                // later passing the list in through setData.
                case SHOW_STICK:
                    if (mTickAdapter == null) {
                        mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(),
                                mDsoTick_LISTs);
                        mLvTick.setAdapter(mTickAdapter);
                    } else {
                        mTickAdapter.setData(mDsoTick_LISTs);
                        mTickAdapter.notifyDataSetChanged();
                    }
                    break;
                case SHOW_DATE:

                    break;
                // Repaints the header from mDataBidOffer, which is dereferenced here without a
                // null check. Then, depending on the open tab, it re-requests or resets that tab's
                // data. Unlike SHOW_BID_OFFER it does not recolour the open/high/low cells.
                case REFRESH_DATA:
                    mDataDSO301010_B_LOOP = mDataBidOffer.cPrice;
                    mDataDSO301010_HL_YEAR = mDataBidOffer.hlVal;

                    marketName.setText(mDataBidOffer.mktnm);
                    stockName.setText(mDataBidOffer.sCode);
                    lastPriceStock.setText(Integer.toString(mDataBidOffer.last.getValue()));
                    priceChange.setText(Integer.toString(mDataBidOffer.change.getValue()));
                    percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.rate));
                    stockNameDetail.setText(mDataBidOffer.sName);
                    volume.setText(mDataBidOffer.volume);
                    preVolume.setText(mDataBidOffer.ptvolume);
                    ceiling.setText(Integer.toString(mDataBidOffer.ceiling.getValue()));
                    floor.setText(Integer.toString(mDataBidOffer.floor.getValue()));

                    // Change color of TextView last, priceChage, percent price;
                    int colorChange = Utils.getBidOfferColor(mDataBidOffer.change.getIndex());
                    lastPriceStock.setTextColor(getResources().getColor(colorChange));
                    priceChange.setBackgroundColor(getResources().getColor(colorChange));
                    percentPrice.setBackgroundColor(getResources().getColor(colorChange));

                    tvLine1Col1.setText(Integer.toString(mDataBidOffer.open.getValue()));
                    tvLine2Col1.setText(Integer.toString(mDataBidOffer.high.getValue()));
                    tvLine3Col1.setText(Integer.toString(mDataBidOffer.low.getValue()));

                    // The bid/offer tab repaints through a separate SHOW_BID_OFFER message, which
                    // lands on the same queue after this one finishes.
                    switch (mTabSelected) {
                        case BTN_BID_OFFER_SELECTED:
                            mHandler.sendEmptyMessage(SHOW_BID_OFFER);
                            break;
                        case BTN_CHART_SELECTED:
                            // chartData is cleared first, so the check below always passes and a
                            // new chart request is sent for the current chartPeriod.
                            chartData = null;
                            if ((chartData == null) || (chartData.size() == 0)) {
                                loadChartDataFromServer();
                            }

                            break;
                        case BTN_TICK_SELECTED:

                            // With mNextTick 0, loadTick treats this as a fresh load. It empties
                            // the list and drops the adapter if one exists, then sends a
                            // first-page request.
                            mNextTick = 0;
                            mStatusTick = 0;
                            loadTick();
                            break;
                        case BTN_DAILY_SELECTED:
                        // Daily and weekly share this branch. Both cursors and lists are reset,
                        // but no request is sent here.
                        case BTN_WEEKLY_SELECTED:
                            mNextDaily = 0;
                            mNextWeekly = 0;
                            mDso30200x_LISTs = null;
                            mDsoDaily_LISTs = null;
                            mDsoWeekly_LISTs = null;
                            mStatusDaily = "";
                            mStatusWeekly = "";
                            break;
                        // Setting the flag to 0 makes loadForeigners clear the list and send a
                        // request without a status.
                        case BTN_FOREIGNERS_SELECTED:
                            mNextForeigners = 0;
                            loadForeigners();
                            break;
                        // Builds a fresh adapter around the current high/low list each time,
                        // rather than notifying the old one.
                        case BTN_HIGH_LOW_SELECTED:
                            mHLAdapter = new CurrentPriceHighLowAdapter(
                                    StockCurrentPriceActivity.this,
                                    mDataDSO301010_HL_YEAR);
                            mGvHighLow.setAdapter(mHLAdapter);
                            break;
                        case BTN_NEWS_SELECTED:

                            break;

                        default:
                            break;
                    }
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Both are set in onCreate before initView runs, because initView applies widthBtn to every
     * tab button.
     */
    private int widthScreen = 0;
    private int widthBtn = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_current_price);

        Display display;
        Point size = new Point();
        WindowManager w = getWindowManager();
        // Reads the display width in pixels, through getSize on newer platforms and the older
        // getWidth otherwise.
        if (Build.VERSION.SDK_INT >= 11) {
            w.getDefaultDisplay().getSize(size);
            widthScreen = size.x;
        } else {
            display = w.getDefaultDisplay();
            widthScreen = display.getWidth(); // requires API 1
        }
        // The subtraction and division are int arithmetic, so the quotient is truncated before
        // Math.round sees it. For example, a width of 1080 gives (1080 - 16) / 4 = 266, minus 3 =
        // 263 pixels per button.
        widthBtn = Math.round((widthScreen - 10 - (3 * 2)) / 4) - 3;

        mContext = StockCurrentPriceActivity.this;
        /** Get code selected **/
        String code = getIntent().getStringExtra("current price code");
        // Only a non-empty code replaces the default sym. It is also stored in Constant.searchSym
        // so the check in onResume sees both values equal.
        if (!TextUtils.isEmpty(code)) {
            sym = code;
            Constant.searchSym = sym;
        }
        // initView finds the chart view and passes it to setStockChartView before initChart adds
        // its areas through getStockChartView(), so the two calls must keep this order.
        initView();
        this.initChart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs when sym differs from the shared Constant.searchSym or from the code on screen. A
        // non-empty searchSym wins; otherwise sym is written back to it. For example, if a search
        // screen left "ABC" in searchSym while sym is "AAM", sym becomes "ABC" before the request
        // below.
        if (!sym.equals(Constant.searchSym) || !sym.equals(stockName.getText().toString().trim())) {
            if (!Constant.searchSym.equals("")) {
                sym = Constant.searchSym;
            } else
                Constant.searchSym = sym;
        }
        // Either path sends a DSO301010 request for sym. On a non-board tab, the response's
        // SHOW_BID_OFFER message then reloads that tab. The response also re-registers the
        // real-time feeds that onPause removed.
        if (mTabSelected == BTN_BID_OFFER_SELECTED) {
            refresh();
        } else {
            loadPrices(sym, true);
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The parent is cast to TabGroupActivity, so this screen must be started as a child of
        // one. The action handlers rely on the same parent to push other screens.
        tabGroupActivity = (TabGroupActivity) getParent();
        // Index order here is the chartToggle value handed to responseWithPacket.
        togglesRes = new String[] {
                getResources().getString(R.string.volume),
                getResources().getString(R.string.OBV),
                getResources().getString(R.string.MACD),
                getResources().getString(R.string.stochasticSlow),
                getResources().getString(R.string.stochasticFast),
                getResources().getString(R.string.estrangementRatio),
                getResources().getString(R.string.RSI)
        };

        // Index order here is the chartPeriod value handed to loadChartDataFromServer.
        periodsRes = new String[] {
                getResources().getString(R.string.period_d),
                getResources().getString(R.string.period_w),
                getResources().getString(R.string.period_m)
        };

        // Each lookup is guarded by a null check, so a view reference is found only once. The
        // width and selection calls outside the guards run every time initView runs.
        if (btnAction == null) {
            btnAction = (Button) findViewById(R.id.stock_current_price_btn_action);
        }

        if (stockName == null) {
            stockName = (TextView) findViewById(R.id.txt_stock_current_price_stock_name);
        }
        if (stockNameDetail == null) {
            stockNameDetail = (TextView) findViewById(R.id.txt_stock_current_price_stock_name_detail);
        }
        if (marketName == null) {
            marketName = (TextView) findViewById(R.id.txt_stock_current_price_market_name);
        }
        if (lastPriceStock == null) {
            lastPriceStock = (TextView) findViewById(R.id.txt_stock_current_price_last_price);
        }
        if (priceChange == null) {
            priceChange = (TextView) findViewById(R.id.txt_stock_current_price_change);
        }
        if (percentPrice == null) {
            percentPrice = (TextView) findViewById(R.id.txt_stock_current_price_percent_change);
        }
        if (volume == null) {
            volume = (TextView) findViewById(R.id.txt_stock_current_price_volume);
        }
        if (preVolume == null) {
            preVolume = (TextView) findViewById(R.id.txt_stock_current_price_pre_vol);
        }
        if (ceiling == null) {
            ceiling = (TextView) findViewById(R.id.txt_stock_current_price_celling);
        }
        if (floor == null) {
            floor = (TextView) findViewById(R.id.txt_stock_current_price_floor);
        }
        // Bid offer
        if (tvLine1Col1 == null) {
            tvLine1Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open);
        }
        if (tvLine1Col2 == null) {
            tvLine1Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open1);
        }
        if (tvLine1Col3 == null) {
            tvLine1Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open2);
        }
        if (tvLine2Col1 == null) {
            tvLine2Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high);
        }
        if (tvLine2Col2 == null) {
            tvLine2Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high1);
        }
        if (tvLine2Col3 == null) {
            tvLine2Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high2);
        }
        if (tvLine3Col1 == null) {
            tvLine3Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low);
        }
        if (tvLine3Col2 == null) {
            tvLine3Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low1);
        }
        if (tvLine3Col3 == null) {
            tvLine3Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low2);
        }
        if (tvLine4Col0 == null) {
            tvLine4Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol1);
        }
        if (tvLine5Col0 == null) {
            tvLine5Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol2);
        }
        if (tvLine6Col0 == null) {
            tvLine6Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol3);
        }
        if (tvLine4Col1 == null) {
            tvLine4Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid1);
        }
        if (tvLine5Col1 == null) {
            tvLine5Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid2);
        }
        if (tvLine6Col1 == null) {
            tvLine6Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid3);
        }
        if (tvLine4Col3 == null) {
            tvLine4Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_tlgt);
        }
        if (tvLine6Col3 == null) {
            tvLine6Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_reference);
        }
        if (tvLine5Col3 == null) {
            tvLine5Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_amount);
        }
        if (tvVolumeCol0 == null) {
            tvVolumeCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_1);
        }
        if (tvVolumeCol2 == null) {
            tvVolumeCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_2);
        }
        if (tvOrdersCol0 == null) {
            tvOrdersCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_1);
        }
        if (tvOrdersCol2 == null) {
            tvOrdersCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_2);
        }
        if (lnRow2Col3 == null) {
            lnRow2Col3 = (LinearLayout) findViewById(R.id.ln_row2col3);
        }
        if (lnEstimated == null) {
            lnEstimated = (LinearLayout) findViewById(R.id.ln_estimated);
        }
        if (tvEstimated == null) {
            tvEstimated = (TextView) findViewById(R.id.tv_estimated);
        }

        if (linearAction == null) {
            linearAction = (LinearLayout) findViewById(R.id.stock_current_price_linear_action);
        }
        if (btnAddStock == null) {
            btnAddStock = (Button) findViewById(R.id.stock_current_price_btn_add_stock);
        }
        if (btnSearchStock == null) {
            btnSearchStock = (Button) findViewById(R.id.stock_current_price_btn_search_stock);
        }
        if (btnSearch == null) {
            btnSearch = (ImageView) findViewById(R.id.stock_current_price_image_button_search);
        }
        if (btnBuyStock == null) {
            btnBuyStock = (Button) findViewById(R.id.stock_current_price_btn_buy_stock);
        }
        if (btnSellStock == null) {
            btnSellStock = (Button) findViewById(R.id.stock_current_price_btn_sell_stock);
        }
        if (btnCorrect == null) {
            btnCorrect = (Button) findViewById(R.id.stock_current_price_btn_correct);
        }
        if (btnInformationStock == null) {
            btnInformationStock = (Button) findViewById(R.id.stock_current_price_btn_stock_information);
        }
        if (btnCancel == null) {
            btnCancel = (Button) findViewById(R.id.stock_current_price_btn_cancel);
        }
        if (mLlChart == null) {
            mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
        }
        if (mLlDaily == null) {
            mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);
        }
        // The bid/offer button starts selected to match mTabSelected being set to
        // BTN_BID_OFFER_SELECTED at the end of initView.
        if (btnBidOffer == null) {
            btnBidOffer = (AutofitTextView) findViewById(R.id.stock_current_price_btn_bid_offer);
            btnBidOffer.setSelected(true);
        }
        btnBidOffer.setWidth(widthBtn);
        if (btnChart == null) {
            btnChart = (AutofitTextView) findViewById(R.id.stock_current_price_btn_chart);
        }
        btnChart.setWidth(widthBtn);
        if (btnTick == null) {
            btnTick = (AutofitTextView) findViewById(R.id.stock_current_price_btn_tick);
        }
        btnTick.setWidth(widthBtn);
        if (btnDaily == null) {
            btnDaily = (AutofitTextView) findViewById(R.id.stock_current_price_btn_daily);
        }
        btnDaily.setWidth(widthBtn);
        if (btnWeekly == null) {
            btnWeekly = (AutofitTextView) findViewById(R.id.stock_current_price_btn_weekly);
        }
        btnWeekly.setWidth(widthBtn);
        if (btnForeigners == null) {
            btnForeigners = (AutofitTextView) findViewById(R.id.stock_current_price_btn_foreigners);
        }
        btnForeigners.setWidth(widthBtn);
        if (btnHighLow == null) {
            btnHighLow = (AutofitTextView) findViewById(R.id.stock_current_price_btn_high_low);
        }
        btnHighLow.setWidth(widthBtn);
        if (btnNews == null) {
            btnNews = (AutofitTextView) findViewById(R.id.stock_current_price_btn_news);
        }
        btnNews.setWidth(widthBtn);
        if (buttonM == null) {
            buttonM = (Button) findViewById(R.id.button_M_stock_current_price);
            buttonM.setSelected(true);
        }
        if (buttonB == null) {
            buttonB = (Button) findViewById(R.id.button_B_stock_current_price);
        }
        if (buttonToggle == null) {
            buttonToggle = (Button) findViewById(R.id.button_toggle_stock_current_price);
        }
        if (buttonPeriod == null) {
            buttonPeriod = (Button) findViewById(R.id.button_period_stock_current_price);
        }
        if (buttonCycle == null) {
            buttonCycle = (Button) findViewById(R.id.button_cycle_stock_current_price);
        }
        // setStockChartView is called only when the view is first found, so the base class keeps
        // the same widget that initChart fills.
        if (myStockChartView == null) {
            myStockChartView = (StockChartView) findViewById(R.id.chart_current_price);
            setStockChartView(myStockChartView);
        }

        if (mLlBidOffer == null) {
            mLlBidOffer = (LinearLayout) findViewById(R.id.stock_current_price_ll_bid_offer);
        }
        if (mLlChart == null) {
            mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
        }
        if (mLlTick == null) {
            mLlTick = (LinearLayout) findViewById(R.id.stock_current_price_ll_tick);
        }
        if (mLlDaily == null) {
            mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);

            LinearLayout linearDate = (LinearLayout) findViewById(R.id.market_info_daily_ll_date);
            linearDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            LinearLayout linearClose = (LinearLayout) findViewById(R.id.market_info_daily_ll_close);
            linearClose.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout linearChange = (LinearLayout) findViewById(R.id.market_info_daily_ll_change);
            linearChange.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LinearLayout linearVolume = (LinearLayout) findViewById(R.id.market_info_daily_ll_volume);
            linearVolume.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        if (mLlForeigners == null) {
            mLlForeigners = (LinearLayout) findViewById(R.id.stock_current_price_ll_foreigners);
        }

        if (mLlHighLow == null) {
            mLlHighLow = (LinearLayout) findViewById(R.id.stock_current_price_ll_high_low);
        }
        if (mLlNews == null) {
            mLlNews = (LinearLayout) findViewById(R.id.stock_current_price_ll_news);
        }

        if (mLvDso3020001 == null) {
            mLvDso3020001 = (ListView) findViewById(R.id.market_info_list_daily);
        }
        if (mLvTick == null) {
            mLvTick = (ListView) findViewById(R.id.lv_stock_current_price_tick);
        }
        if (mLvForeigners == null) {
            mLvForeigners = (ListView) findViewById(R.id.lst_stock_current_price_foreigners);
        }

        if (mGvHighLow == null) {
            mGvHighLow = (GridView) findViewById(R.id.grid_stock_current_price_high_low);
        }

        // All three lists report to onScroll, which tells them apart by view id.
        mLvDso3020001.setOnScrollListener(this);
        mLvTick.setOnScrollListener(this);
        mLvForeigners.setOnScrollListener(this);

        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
        }

        // Init Array
        mDso30200x_LISTs = new ArrayList<DSO30200x_LIST>();
        // The lists are created empty here. recivePacket only appends ticks and foreign rows when
        // its list is non-null, so these lines must run before the first response.
        mDsoDaily_LISTs = new ArrayList<DSO302030_LIST>();
        mDsoWeekly_LISTs = new ArrayList<DSO302031_LIST>();
        mDsoTick_LISTs = new ArrayList<DSO301020_LIST>();
        mDsoForeigners_LISTs = new ArrayList<DSO320010_LIST>();

        // Initial state: the bid/offer panel is shown and its button pressed; every other panel is
        // GONE.
        setVisibleLayout(true, false, false, false, false, false, false, false);
        btnBidOffer.setSelected(true);
        mTabSelected = BTN_BID_OFFER_SELECTED;
        // Get today
        mBaseDate = Utils.getDateCurrent(new Date());
        listener();
    }

    /**
     * Every button reports to onClick here. A button left out of this list never reacts, even if
     * onClick has a case for its id.
     */
    private void listener() {
        btnSearch.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnAddStock.setOnClickListener(this);
        btnSearchStock.setOnClickListener(this);
        btnBuyStock.setOnClickListener(this);
        btnSellStock.setOnClickListener(this);
        btnCorrect.setOnClickListener(this);
        btnInformationStock.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBidOffer.setOnClickListener(this);
        btnChart.setOnClickListener(this);
        btnTick.setOnClickListener(this);
        btnDaily.setOnClickListener(this);
        btnForeigners.setOnClickListener(this);
        btnHighLow.setOnClickListener(this);
        btnNews.setOnClickListener(this);
        buttonM.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonToggle.setOnClickListener(this);
        buttonPeriod.setOnClickListener(this);
        buttonCycle.setOnClickListener(this);
        btnWeekly.setOnClickListener(this);
    }

    @Override
    public void onInitSocketSuccessful(boolean isSuccess) {
        super.onInitSocketSuccessful(isSuccess);
    }

    /**
     * Sends a DSO301010 board request for the given code. The reply is handled as DSO301010_RECV
     * in recivePacket.
     */
    private void loadPrices(String mck, boolean isReload) {
        DSO301010_SEND requestPrice = new DSO301010_SEND();
        requestPrice.setStkcode(mck);
        sendMessage(requestPrice);
    }

    /**
     * Creates the eight series objects and their areas once. restoreChart looks them up again by
     * names that begin with the strings given here, so renaming a series means changing both
     * methods.
     */
    @Override
    protected void initChart() {
        // The chart view stays hidden until responseWithPacket has data and makes it visible.
        if ((chartData == null) || (chartData.size() == 0)) {
            if (myStockChartView != null) {
                myStockChartView.setVisibility(View.GONE);
            }
        }

        // OBV is the only series given an explicit colour at construction.
        chartCandleStickMA = new ChartCandleStickMA(this, "candlestick_ma");
        chartVolumeMA = new ChartVolumeMA(this, "volume_ma");
        chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));
        chartMACD = new ChartMACD(this, "macd");
        chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
        chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");
        chartEstrangementRatio = new ChartEstrangementRatio(this, "estrangementratio");
        chartRSI = new ChartRSI(this, "rsi");

        // Only the candlestick area hides its bottom axis; the indicator areas below keep theirs.
        // Besides the main series, its moving-average and upper/middle/lower lines are added, and
        // showMA and showBB control whether they are drawn.
        candleStickChartArea = getStockChartView().addArea();
        candleStickChartArea.getTopAxis().setVisible(false);
        candleStickChartArea.getBottomAxis().setVisible(false);
        candleStickChartArea.getLeftAxis().setVisible(false);
        candleStickChartArea.getSeries().add(chartCandleStickMA);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
        candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
        candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
        candleStickChartArea.getSeries().add(chartCandleStickMA.lower);

        // Indicator areas follow in the same order as togglesRes. Each one is shown or hidden as a
        // whole by responseWithPacket.
        volumeChartArea = getStockChartView().addArea();
        volumeChartArea.getTopAxis().setVisible(false);
        volumeChartArea.getLeftAxis().setVisible(false);
        volumeChartArea.getSeries().add(chartVolumeMA);
        volumeChartArea.getSeries().add(chartVolumeMA.ma5);
        volumeChartArea.getSeries().add(chartVolumeMA.ma20);
        volumeChartArea.getSeries().add(chartVolumeMA.ma60);

        OBVChartArea = getStockChartView().addArea();
        OBVChartArea.getTopAxis().setVisible(false);
        OBVChartArea.getLeftAxis().setVisible(false);
        OBVChartArea.getSeries().add(chartOBV);

        MACDChartArea = getStockChartView().addArea();
        MACDChartArea.getTopAxis().setVisible(false);
        MACDChartArea.getLeftAxis().setVisible(false);
        MACDChartArea.getSeries().add(chartMACD);
        MACDChartArea.getSeries().add(chartMACD.value);
        MACDChartArea.getSeries().add(chartMACD.signal);

        stochasticSlowArea = getStockChartView().addArea();
        stochasticSlowArea.getTopAxis().setVisible(false);
        stochasticSlowArea.getLeftAxis().setVisible(false);
        // The stochastic and RSI areas take only their value and signal lines, while the MACD area
        // also takes the parent series.
        stochasticSlowArea.getSeries().add(chartStochasticSlow.value);
        stochasticSlowArea.getSeries().add(chartStochasticSlow.signal);

        stochasticFastArea = getStockChartView().addArea();
        stochasticFastArea.getTopAxis().setVisible(false);
        stochasticFastArea.getLeftAxis().setVisible(false);
        stochasticFastArea.getSeries().add(chartStochasticFast.value);
        stochasticFastArea.getSeries().add(chartStochasticFast.signal);

        estrangementRatioChartArea = getStockChartView().addArea();
        estrangementRatioChartArea.getTopAxis().setVisible(false);
        estrangementRatioChartArea.getLeftAxis().setVisible(false);
        estrangementRatioChartArea.getSeries().add(chartEstrangementRatio);

        RSIArea = getStockChartView().addArea();
        RSIArea.getTopAxis().setVisible(false);
        RSIArea.getLeftAxis().setVisible(false);
        RSIArea.getSeries().add(chartRSI.value);
        RSIArea.getSeries().add(chartRSI.signal);

    }

    @Override
    protected void restoreChart() {

        // Recovers series references from the chart view by name after it has been rebuilt. The
        // stochastic and RSI parent objects from initChart are kept, and only their value/signal
        // lines are re-read.
        chartCandleStickMA = (ChartCandleStickMA) getStockChartView().findSeriesByName("candlestick_ma");
        chartCandleStickMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama5");
        chartCandleStickMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama20");
        chartCandleStickMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama60");
        chartCandleStickMA.upper = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_maupper");
        chartCandleStickMA.middle = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_mamiddle");
        chartCandleStickMA.lower = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_malower");

        chartVolumeMA = (ChartVolumeMA) getStockChartView().findSeriesByName("volume_ma");
        chartVolumeMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama5");
        chartVolumeMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama20");
        chartVolumeMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama60");

        chartMACD = (ChartMACD) getStockChartView().findSeriesByName("macd");
        chartMACD.value = (ChartBorkenLine) getStockChartView().findSeriesByName("macdvalue");
        chartMACD.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("macdsignal");

        chartStochasticSlow.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowvalue");
        chartStochasticSlow.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowsignal");

        chartStochasticFast.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastvalue");
        chartStochasticFast.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastsignal");

        chartEstrangementRatio = (ChartEstrangementRatio) getStockChartView().findSeriesByName("estrangementratio");
        chartRSI.value = (ChartBorkenLine) getStockChartView().findSeriesByName("rsivalue");
        chartRSI.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("rsisignal");

    }

    /**
     * Picks the request by chartPeriod; a value matching no period constant sends the day request.
     * Any reply lands in chartData and posts LOAD_CHART_DATA.
     */
    private void loadChartDataFromServer() {
        switch (chartPeriod) {
            case Constant.CHARTPERIOD_DAY:
                sendDSO410001();
                break;
            case Constant.CHARTPERIOD_WEEK:
                sendDSO410002();
                break;
            case Constant.CHARTPERIOD_MONTH:
                sendDSO410003();
                break;
            default:
                sendDSO410001();
                break;
        }

    }

    /**
     * Rebuilds the whole chart from chartData. It clears every series, feeds each row to all
     * series, draws the candlestick, then shows and draws the one indicator picked by chartToggle.
     * The caller must ensure chartData holds at least one row.
     */
    private void responseWithPacket() {
        myStockChartView.setVisibility(View.VISIBLE);
        // Both data and computed points are cleared so rows from the previous symbol or period do
        // not remain. OBV and the estrangement series use clearPoints instead of clearChartPoints.
        chartCandleStickMA.clearChartData();
        chartCandleStickMA.clearChartPoints();

        chartVolumeMA.clearChartData();
        chartVolumeMA.clearChartPoints();

        chartOBV.clearChartData();
        chartOBV.clearPoints();

        chartMACD.clearChartData();
        chartMACD.clearChartPoints();

        chartStochasticSlow.clearChartData();
        chartStochasticSlow.clearChartPoints();

        chartStochasticFast.clearChartData();
        chartStochasticFast.clearChartPoints();

        chartEstrangementRatio.clearChartData();
        chartEstrangementRatio.clearPoints();

        chartRSI.clearChartData();
        chartRSI.clearChartPoints();

        DSO41000123_DATA_LIST item = chartData.get(0);
        DSO41000123_DATA_LIST object;
        double minhight = Double.parseDouble(item.high);
        double maxhight = minhight;
        double minlow = Double.parseDouble(item.low);
        double maxlow = minlow;
        // Rows are fed from the last index down to index 0, so series receive them in reverse list
        // order.
        for (int i = chartData.size() - 1; i >= 0; i--) {
            item = chartData.get(i);
            object = item;
            double open = Double.valueOf(object.open);
            double close = Double.valueOf(object.last);
            // High and low are parsed with Integer.valueOf, so they must be whole-number strings;
            // a value with a decimal point throws NumberFormatException. Open, last and volume go
            // through Double.valueOf and accept decimals.
            double high = Integer.valueOf(object.high).intValue();
            double low = Integer.valueOf(object.low).intValue();
            double vol = Double.valueOf(object.volume);
            String date = object.date;
            if (Double.parseDouble(item.high) > maxhight) {
                maxhight = Double.parseDouble(item.high);
            }
            if (Double.parseDouble(item.high) < minhight) {
                minhight = Double.parseDouble(item.high);
            }

            if (Double.parseDouble(item.low) > maxlow) {
                maxlow = Double.parseDouble(item.low);
            }
            if (Double.parseDouble(item.low) < minlow) {
                minlow = Double.parseDouble(item.low);
            }

            // Each row is pushed into every series, whether or not its area is currently visible.
            addItemWithDate(date, open, close, high, low, vol);
        }

        // The candlestick always redraws. The switch below then draws only the indicator whose
        // area it makes visible.
        chartCandleStickMA.drawInContext();
        // Each case shows one indicator area and hides the other six. An unknown chartToggle is
        // handled like the volume case.
        switch (chartToggle) {
            case Constant.CHART_VOLUME:
                volumeChartArea.setVisible(true);
                chartVolumeMA.drawInContext(true);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_OBV:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(true);
                chartOBV.drawItemInContext(true);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_MACD:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(true);
                chartMACD.drawInContext(true);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_STOCHASTICSLOW:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(true);
                chartStochasticSlow.drawInContext(true);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_STOCHASTICFAST:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(true);
                chartStochasticFast.drawInContext(true);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_ESTRANGEMENTRATIO:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(true);
                chartEstrangementRatio.drawItemInContext(true);
                RSIArea.setVisible(false);
                break;
            case Constant.CHART_RSI:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(true);
                chartRSI.drawInContext(true);
                break;

            default:
                volumeChartArea.setVisible(true);
                chartVolumeMA.drawInContext(true);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
        }

        // Forces a redraw after the series and area visibility changed.
        getStockChartView().invalidate();
    }

    /**
     * Fans one row out to all eight series, each taking only the fields it uses: OBV takes close
     * and volume, MACD takes close only.
     */
    private void addItemWithDate(String date, double opening, double closing, double high,
            double low, double volume) {
        chartCandleStickMA.addDayWithDate(date, opening, closing, high, low, volume);
        chartVolumeMA.addDayWithDate(date, opening, closing, volume);
        chartOBV.addDayWithDate(date, closing, volume);
        chartMACD.addDayWithDate(date, closing);
        chartStochasticSlow.addDayWithDate(date, closing, high, low);
        chartStochasticFast.addDayWithDate(date, closing, high, low);
        chartEstrangementRatio.addDayWithDate(date, closing);
        chartRSI.addDayWithDate(date, closing);

        // Build runs for seven series after every row, so a 100-row reply triggers 100 builds of
        // each. chartVolumeMA is not built here.
        chartCandleStickMA.build();
        chartOBV.build();
        chartMACD.build();
        chartStochasticSlow.build();
        chartStochasticFast.build();
        chartEstrangementRatio.build();
        chartRSI.build();
    }

    /**
     * Null-safe helpers that show or hide a single panel without touching the tab buttons.
     */
    private void setVisibleLayoutChart(boolean visible) {
        if (mLlChart != null) {
            if (visible) {
                mLlChart.setVisibility(View.VISIBLE);
            } else {
                mLlChart.setVisibility(View.GONE);
            }
        }
    }

    private void setVisibleLayoutDaily(boolean visible) {
        if (mLlDaily != null) {
            if (visible) {
                mLlDaily.setVisibility(View.VISIBLE);
            } else {
                mLlDaily.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the search screen as a normal activity, not a tab child. A symbol left in
     * Constant.searchSym while away is picked up by onResume.
     */
    private void showSearchStockView() {

        Intent intentSearch = new Intent(mContext, SearchStockActivity.class);
        startActivity(intentSearch);
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view. Every id here must also have been given this
        // listener in listener().
        switch (v.getId()) {
            case R.id.stock_current_price_btn_action:
                showDialogAction();
                break;
            // Only hides the action row; nothing is added.
            case R.id.stock_current_price_btn_add_stock:
                linearAction.setVisibility(View.GONE);
                break;
            case R.id.stock_current_price_image_button_search:
            case R.id.stock_current_price_btn_search_stock:
                showSearchStockView();
                if (linearAction.getVisibility() == View.VISIBLE) {
                    linearAction.setVisibility(View.GONE);
                }
                break;
            // Buy, sell and correct share one pattern. Each builds a TradeOrderActivity intent
            // carrying a tab index (0, 1 or 2) and sym, switches the main tab, and starts the
            // order screen inside MainTradeActivity's group if that group exists. If it does not
            // exist, only the tab switch and hiding the row happen.
            case R.id.stock_current_price_btn_buy_stock:

                Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                intentBuy.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity tabGroupActivityBuy = MainTradeActivity.getInstant();
                if (tabGroupActivityBuy != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    tabGroupActivityBuy.startChildActivity(TradeOrderActivity.class.getSimpleName(),
                            intentBuy);
                }
                linearAction.setVisibility(View.GONE);
                break;
            case R.id.stock_current_price_btn_sell_stock:

                Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                intentSell.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity tabGroupActivitySell = MainTradeActivity.getInstant();
                if (tabGroupActivitySell != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    tabGroupActivitySell.startChildActivity(
                            TradeOrderActivity.class.getSimpleName(), intentSell);
                }
                linearAction.setVisibility(View.GONE);
                break;
            case R.id.stock_current_price_btn_correct:

                Intent intentCorrect = new Intent(mContext, TradeOrderActivity.class);
                intentCorrect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCorrect.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
                intentCorrect.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity tabGroupActivityCorrect = MainTradeActivity.getInstant();
                if (tabGroupActivityCorrect != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    tabGroupActivityCorrect.startChildActivity(
                            TradeOrderActivity.class.getSimpleName(), intentCorrect);
                }
                linearAction.setVisibility(View.GONE);
                break;
            // Stock information is pushed onto this screen's own parent group rather than the
            // trade group.
            case R.id.stock_current_price_btn_stock_information:
                Intent intentInfo = new Intent(mContext, StockInfomationViewActivity.class);
                intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
                ((TabGroupActivity) this.getParent()).startChildActivity(
                        StockInfomationViewActivity.class.getSimpleName(), intentInfo);
                linearAction.setVisibility(View.GONE);
                break;
            case R.id.stock_current_price_btn_cancel:

                linearAction.setVisibility(View.GONE);
                break;
            // Tab buttons act only when the tab changes, so tapping the active tab does not reload
            // it. refresh() does the panel switch and the request.
            case R.id.stock_current_price_btn_bid_offer:
                if (mTabSelected != BTN_BID_OFFER_SELECTED) {
                    mTabSelected = BTN_BID_OFFER_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_chart:
                if (mTabSelected != BTN_CHART_SELECTED) {
                    mTabSelected = BTN_CHART_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_tick:
                if (mTabSelected != BTN_TICK_SELECTED) {
                    mTabSelected = BTN_TICK_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_daily:
                if (mTabSelected != BTN_DAILY_SELECTED) {
                    mTabSelected = BTN_DAILY_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_weekly:
                if (mTabSelected != BTN_WEEKLY_SELECTED) {
                    mTabSelected = BTN_WEEKLY_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_foreigners:
                if (mTabSelected != BTN_FOREIGNERS_SELECTED) {
                    mTabSelected = BTN_FOREIGNERS_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_high_low:
                if (mTabSelected != BTN_HIGH_LOW_SELECTED) {
                    mTabSelected = BTN_HIGH_LOW_SELECTED;
                    refresh();
                }
                break;
            case R.id.stock_current_price_btn_news:
                if (mTabSelected != BTN_NEWS_SELECTED) {
                    mTabSelected = BTN_NEWS_SELECTED;
                    refresh();
                }
                break;

            // The flag is posted to the handler to recolour buttonM and copied into the
            // candlestick series. Only that series' points are recomputed and redrawn, and the
            // indicator pane is left as it is.
            case R.id.button_M_stock_current_price:
                showMA = !showMA;
                mHandler.sendEmptyMessage(SETUP_CHART_STATE);
                chartCandleStickMA.showMA = showMA;
                chartCandleStickMA.clearChartPoints();
                chartCandleStickMA.drawInContext();
                getStockChartView().invalidate();
                break;
            case R.id.button_B_stock_current_price:
                showBB = !showBB;
                mHandler.sendEmptyMessage(SETUP_CHART_STATE);
                chartCandleStickMA.showBB = showBB;
                chartCandleStickMA.clearChartPoints();
                chartCandleStickMA.drawInContext();
                getStockChartView().invalidate();
                break;
            case R.id.button_toggle_stock_current_price: {
                // The dialog is built on the parent tab group's context. Picking an indicator
                // sends a new chart request instead of redrawing the cached chartData.
                AlertDialog.Builder builderToggle = new AlertDialog.Builder(
                        getParent());
                builderToggle.setItems(togglesRes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                chartToggle = which;
                                buttonToggle.setText(togglesRes[chartToggle]);
                                loadChartDataFromServer();
                            }
                        });
                builderToggle.show();
                break;
            }
            case R.id.button_period_stock_current_price: {
                AlertDialog.Builder builderPeriod = new AlertDialog.Builder(
                        getParent());
                builderPeriod.setItems(periodsRes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                chartPeriod = which;
                                buttonPeriod.setText(periodsRes[chartPeriod]);
                                loadChartDataFromServer();
                            }
                        });
                builderPeriod.show();
                break;
            }
            // The cycle choice only changes chartCycle and the button text; no data is requested.
            case R.id.button_cycle_stock_current_price: {
                AlertDialog.Builder builderCycle = new AlertDialog.Builder(
                        getParent());
                builderCycle.setTitle("").setItems(cyclesRes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                chartCycle = which;
                                buttonCycle.setText(cyclesRes[chartCycle]);
                            }
                        });
                builderCycle.show();
                break;
            }

            default:
                break;
        }
    }

    /**
     * A fresh load (adapter present and mNextTick not 1) empties the shared list, scrolls to the
     * top and drops the adapter so the next response builds a new one. A load-more call keeps the
     * list so the new page is appended.
     */
    private void loadTick() {
        if (mTickAdapter != null && !isLoadMoreTick()) {
            // clear data
            if (mDsoTick_LISTs != null && mDsoTick_LISTs.size() > 0) {
                mDsoTick_LISTs.clear();
                mTickAdapter.notifyDataSetChanged();
                mLvTick.setSelection(0);
            }
            mTickAdapter = null;
        }

        // Ticks are requested for the current sym. An empty symbol sends nothing, and mNextTick is
        // left as it was.
        mShortCode = sym;
        if (!TextUtils.isEmpty(mShortCode)) {
            DSO301020_SEND request = new DSO301020_SEND();
            request.setSCode(mShortCode);
            request.setIReadCount(mIReadCount);
            // A follow-up page sends back mStatusTick with function id 1. mNextTick is zeroed
            // first, so scroll events before the reply do not repeat the request.
            if (mNextTick != 0) {
                mNextTick = 0;
                request.setStatus(mStatusTick);
                request.setFunctionId(1);
            }
            sendMessage(request);
        }
    }

    /**
     * Same clear-then-request flow as loadTick, keyed on mNextForeigners being exactly 1. The
     * request date is today's date string parsed as an int, so it must be all digits.
     */
    private void loadForeigners() {
        if (mForeignersAdapter != null && !isLoadMoreForeigners()) {
            // clear data
            if (mDsoForeigners_LISTs != null && mDsoForeigners_LISTs.size() > 0) {
                mDsoForeigners_LISTs.clear();
                mForeignersAdapter.notifyDataSetChanged();
                mLvForeigners.setSelection(0);
            }
            mForeignersAdapter = null;
        }

        DSO320010_SEND request = new DSO320010_SEND();
        request.setStkCode(sym);
        request.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        request.setIReadCount(mIReadCount);
        // -1 marks the page as in flight. If the reply is empty, recivePacket leaves the flag at
        // -1 and paging stops.
        if (mNextForeigners == 1) {
            mNextForeigners = -1;
            request.setStatus(mStatusForeigners);
            request.setFunctionId(1);
        }
        sendMessage(request);
    }

    /**
     * The first true flag, in parameter order, decides which tab button is pressed; each panel's
     * visibility follows its own flag. The daily panel is shown for either daily or weekly.
     */
    private void setVisibleLayout(boolean visbleBidOffer, boolean visibleChart,
            boolean visibleTick, boolean visibleDaily, boolean visibleWeekly,
            boolean visibleForeigners, boolean visibleHighLow, boolean visibleNews) {
        if (visbleBidOffer) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

        } else if (visibleChart) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleTick) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleDaily) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleWeekly) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleForeigners) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleHighLow) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
        } else if (visibleNews) {
            btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnNews.setBackgroundColor(getResources().getColor(R.color.btn_press));
        }
        if (mLlBidOffer != null) {
            if (visbleBidOffer) {
                mLlBidOffer.setVisibility(View.VISIBLE);
            } else {
                mLlBidOffer.setVisibility(View.GONE);
            }
        }
        if (mLlChart != null) {
            if (visibleChart) {
                mLlChart.setVisibility(View.VISIBLE);
            } else {
                mLlChart.setVisibility(View.GONE);
            }
        }
        if (mLlTick != null) {
            if (visibleTick) {
                mLlTick.setVisibility(View.VISIBLE);
            } else {
                mLlTick.setVisibility(View.GONE);
            }
        }
        if (mLlDaily != null) {
            // Uses the non-short-circuit | on two booleans; the result equals ||, since neither
            // operand has side effects.
            if (visibleDaily | visibleWeekly) {
                mLlDaily.setVisibility(View.VISIBLE);
            } else {
                mLlDaily.setVisibility(View.GONE);
            }
        }

        if (mLlForeigners != null) {
            if (visibleForeigners) {
                mLlForeigners.setVisibility(View.VISIBLE);
            } else {
                mLlForeigners.setVisibility(View.GONE);
            }
        }

        if (mLlHighLow != null) {
            if (visibleHighLow) {
                mLlHighLow.setVisibility(View.VISIBLE);
            } else {
                mLlHighLow.setVisibility(View.GONE);
            }
        }
        if (mLlNews != null) {
            if (visibleNews) {
                mLlNews.setVisibility(View.VISIBLE);
            } else {
                mLlNews.setVisibility(View.GONE);
            }
        }
    }

    /**
     * More daily or weekly rows are available only when the flag is exactly 1 and a non-empty
     * status came back.
     */
    private boolean isLoadMoreDaily() {
        return mNextDaily == 1 && !TextUtils.isEmpty(mStatusDaily);
    }

    private boolean isLoadMoreWeekly() {
        return mNextWeekly == 1 && !TextUtils.isEmpty(mStatusWeekly);
    }

    /**
     * Tick and foreign paging test the flag only. The foreign flag can also be -1 while a page is
     * in flight.
     */
    private boolean isLoadMoreTick() {
        return mNextTick == 1;
    }

    private boolean isLoadMoreForeigners() {
        return mNextForeigners == 1;
    }

    /**
     * Returns true for every tab other than daily and weekly.
     */
    @SuppressWarnings("unused")
    private boolean isLoadMoreData() {
        if (mTabSelected == BTN_DAILY_SELECTED) {
            return isLoadMoreDaily();
        } else if (mTabSelected == BTN_WEEKLY_SELECTED) {
            return isLoadMoreWeekly();
        } else {
            return true;
        }
    }

    /**
     * Runs on every scroll step and layout pass, not only when scrolling stops. Reaching the last
     * row (first visible + visible count == total) asks for the next page when the tab's paging
     * flag is non-zero (exactly 1 for the foreign list). The foreign list ignores an empty list. For ticks and daily/weekly an
     * empty list also passes, since 0 + 0 == 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        switch (view.getId()) {
            case R.id.market_info_list_daily:
                // This list is shared, so the open tab decides whether the daily or the weekly
                // request goes out. Those requests carry no status, and the flags are not changed
                // when they are sent.
                int lastInScreenDayly = firstVisibleItem + visibleItemCount;
                if ((lastInScreenDayly == totalItemCount)) {
                    if (mTabSelected == BTN_DAILY_SELECTED && mNextDaily != 0) {
                        sendDSO302030();
                    } else if (mTabSelected == BTN_WEEKLY_SELECTED && mNextWeekly != 0) {
                        sendDSO302031();
                    }
                }
                break;
            case R.id.lst_stock_current_price_foreigners:
                int lastInScreenForeigners = firstVisibleItem + visibleItemCount;
                // Unlike the other two lists, this one also requires a non-empty list and exactly
                // 1, so the -1 in-flight value blocks repeat requests.
                if ((lastInScreenForeigners == totalItemCount) && (totalItemCount > 0)) {
                    if (mNextForeigners == 1) {
                        sendDSO320010();
                    }
                }
                break;
            case R.id.lv_stock_current_price_tick:
                // loadTick reads mNextTick to decide between appending and starting over, then
                // zeroes it when it sends a status.
                int lastInScreenTick = firstVisibleItem + visibleItemCount;
                if ((lastInScreenTick == totalItemCount)) {
                    if (mNextTick != 0) {
                        loadTick();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnScrollListener. All paging is driven from onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Board request for the current sym. refresh() calls it right after setting mDataBidOffer to
     * null.
     */
    private void sendDSO301010() {
        DSO301010_SEND requestPrice = new DSO301010_SEND();
        requestPrice.setStkcode(sym);
        sendMessage(requestPrice);
    }

    /**
     * The day, week and month requests differ only in packet type. Each asks for 100 rows from
     * start date 0 to today, and today's date string must parse as an int or Integer.valueOf
     * throws.
     */
    private void sendDSO410001() {
        DSO410001_SEND request = new DSO410001_SEND();
        request.setClas("01");
        request.setCode(sym);
        request.setStartDate(0);
        request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        request.setIReadCount(100);
        request.setChartType(0);
        sendMessage(request);
    }

    private void sendDSO410002() {
        DSO410002_SEND request = new DSO410002_SEND();
        request.setClas("01");
        request.setCode(sym);
        request.setStartDate(0);
        request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        request.setIReadCount(100);
        request.setChartType(0);
        sendMessage(request);
    }

    private void sendDSO410003() {
        DSO410003_SEND request = new DSO410003_SEND();
        request.setClas("01");
        request.setCode(sym);
        request.setStartDate(0);
        request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        request.setIReadCount(100);
        request.setChartType(0);
        sendMessage(request);
    }

    /**
     * Sends a first tick page when mNextTick is 0. Otherwise it sends the saved status and zeroes
     * the flag, like loadTick, but it never clears the list.
     */
    private void sendDSO301020() {
        DSO301020_SEND request = new DSO301020_SEND();
        request.setSCode(sym);
        request.setIReadCount(mIReadCount);

        // Follow-up page: pass on the status returned by the previous response
        if (mNextTick != 0) {
            mNextTick = 0;
            request.setStatus(mStatusTick);
            request.setFunctionId(1);
        }
        sendMessage(request);
    }

    /**
     * Daily and weekly requests use today's string as base date and mIReadCount rows. No status or
     * cursor is attached.
     */
    private void sendDSO302030() {
        DSO302030_SEND request = new DSO302030_SEND();
        request.setStkCode(sym);
        request.setBaseDate(Utils.getDateCurrent(new Date()));
        request.setPriceType(0);
        request.setIreadCount(mIReadCount);
        sendMessage(request);
    }

    private void sendDSO302031() {
        DSO302031_SEND request = new DSO302031_SEND();
        request.setStkCode(sym);
        request.setBaseDate(Utils.getDateCurrent(new Date()));
        request.setPriceType(0);
        request.setIreadCount(mIReadCount);
        sendMessage(request);
    }

    /**
     * From refresh() the flag is 0, so a first page goes out. From onScroll it is 1, so the saved
     * status is sent and the flag becomes -1 until the reply.
     */
    private void sendDSO320010() {
        DSO320010_SEND request = new DSO320010_SEND();
        request.setStkCode(sym);
        request.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        request.setIReadCount(mIReadCount);

        if (mNextForeigners == 1) {
            mNextForeigners = -1;
            request.setStatus(mStatusForeigners);
            request.setFunctionId(1);
        }
        sendMessage(request);
    }

    /**
     * Central tab switch. For the selected tab it colours the buttons, shows its panel, resets its
     * cached state, and sends its first request where the tab has one.
     */
    private void refresh() {
        switch (mTabSelected) {
            case BTN_BID_OFFER_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.VISIBLE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);
                // Nulling the cached board makes SHOW_BID_OFFER skip its repaint and makes
                // AUTO11/AUTO12 packets fall through until the new DSO301010 reply is stored.
                mDataBidOffer = null;
                sendDSO301010();
                break;
            case BTN_CHART_SELECTED:

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.VISIBLE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);
                // Dropping chartData means a LOAD_CHART_DATA left in the queue from an earlier
                // reply finds nothing to draw until the new reply arrives.
                chartData = null;
                loadChartDataFromServer();
                break;
            case BTN_TICK_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.VISIBLE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // The tick list is emptied in place, so the existing adapter keeps the same list
                // object. The cursor restarts at status -1 with no follow-up page pending.
                if (mDsoTick_LISTs != null) {
                    mDsoTick_LISTs.clear();
                }
                mNextTick = 0;
                mStatusTick = -1;
                sendDSO301020();
                break;
            case BTN_DAILY_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.VISIBLE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // The adapter is set to null so the first daily reply binds a new daily adapter to
                // the shared list view, replacing any weekly one.
                mNextDaily = 0;
                mStatusDaily = "";
                if (mDsoDaily_LISTs != null) {
                    mDsoDaily_LISTs.clear();
                }
                mAdapterDaily = null;
                sendDSO302030();
                break;
            case BTN_WEEKLY_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.VISIBLE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // Mirror of the daily reset for weekly; its reply likewise replaces whatever
                // adapter the shared list view held.
                mNextWeekly = 0;
                mStatusWeekly = "";
                if (mDsoWeekly_LISTs != null) {
                    mDsoWeekly_LISTs.clear();
                }
                mAdapterWeekly = null;
                sendDSO302031();
                break;

            case BTN_FOREIGNERS_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.VISIBLE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);
                // The foreign list is emptied in place, but mForeignersAdapter is kept, so the
                // reply notifies that adapter rather than creating one.
                mNextForeigners = 0;
                mStatusForeigners = "";
                if (mDsoForeigners_LISTs != null) {
                    mDsoForeigners_LISTs.clear();
                }
                sendDSO320010();
                break;
            case BTN_HIGH_LOW_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.VISIBLE);
                mLlNews.setVisibility(View.GONE);
                // Uses high/low data already cached from the last bid/offer reply; no request is
                // sent for this tab.
                if (mHLAdapter == null) {
                    mHLAdapter = new CurrentPriceHighLowAdapter(StockCurrentPriceActivity.this,
                            mDataDSO301010_HL_YEAR);
                    mGvHighLow.setAdapter(mHLAdapter);
                } else {
                    mHLAdapter.notifyDataSetChanged();
                }
                break;
            // Only switches the panel; nothing is requested or filled.
            case BTN_NEWS_SELECTED:
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnNews.setBackgroundColor(getResources().getColor(R.color.btn_press));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void recivePacket(JPacket packet) {
        // The base class handles the packet first. Dispatch below compares exact classes, so a
        // subclass of a listed packet type matches no branch.
        super.recivePacket(packet);
        // Stores the board reply and posts SHOW_BID_OFFER with arg1 0, which also lets the handler
        // reload a non-board tab.
        if (packet.getClass().equals(DSO301010_RECV.class)) {
            mDataBidOffer = (DSO301010_RECV) packet;
            mHandler.sendEmptyMessage(SHOW_BID_OFFER);

            // After basic data is parsed, register real-time data for the symbol
            // add autoItem
            addAutoItem11(sym);
            // Items are added for sym before registering the feeds, so the feeds follow the symbol
            // this reply was requested for. This runs again on every DSO301010 reply.
            addAutoItem12(sym);

            // register Auto
            registerAuto11();
            registerAuto12();

        } else if (packet.getClass().equals(DSO410001_RECV.class)) {
            // The three chart replies differ only in type; each replaces chartData and lets the
            // handler draw it.
            DSO410001_RECV received410001 = (DSO410001_RECV) packet;
            chartData = received410001.dataList;
            mHandler.sendEmptyMessage(LOAD_CHART_DATA);
        } else if (packet.getClass().equals(DSO410002_RECV.class)) {
            DSO410002_RECV received410002 = (DSO410002_RECV) packet;
            chartData = received410002.dataList;
            mHandler.sendEmptyMessage(LOAD_CHART_DATA);
        } else if (packet.getClass().equals(DSO410003_RECV.class)) {
            DSO410003_RECV received410003 = (DSO410003_RECV) packet;
            chartData = received410003.dataList;
            mHandler.sendEmptyMessage(LOAD_CHART_DATA);
        } else if (packet.getClass().equals(DSO301020_RECV.class)) {
            // Tick pages are appended to the list the adapter already holds.
            DSO301020_RECV received301020 = (DSO301020_RECV) packet;
            ArrayList<DSO301020_LIST> dso301002_LISTs = received301020.getDSO301002_LIST();
            // Next and status are updated only for a non-empty page. The sender already zeroed
            // mNextTick, so an empty reply leaves it 0 and paging stops.
            if (mDsoTick_LISTs != null && dso301002_LISTs != null && dso301002_LISTs.size() > 0) {
                mDsoTick_LISTs.addAll(dso301002_LISTs);
                mNextTick = received301020.getNext();
                mStatusTick = received301020.getStatus();
            }

            // The adapter is created or notified right here, not through mHandler, even when the
            // page was empty.
            if (mTickAdapter == null) {
                mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(),
                        mDsoTick_LISTs);
                mLvTick.setAdapter(mTickAdapter);
            } else {
                mTickAdapter.notifyDataSetChanged();
            }
        } else if (packet.getClass().equals(DSO320010_RECV.class)) {
            // Foreign pages follow the same append-and-cursor pattern as ticks.
            DSO320010_RECV received320010 = (DSO320010_RECV) packet;
            ArrayList<DSO320010_LIST> DSO320010_LISTs = received320010.getDSO320010_LIST();
            // An empty page leaves mNextForeigners at the -1 set by the sender, which keeps
            // onScroll from asking again.
            if (mDsoForeigners_LISTs != null && DSO320010_LISTs != null
                    && DSO320010_LISTs.size() > 0) {
                mDsoForeigners_LISTs.addAll(DSO320010_LISTs);
                mNextForeigners = received320010.getNext();
                mStatusForeigners = received320010.getStatus();
            }

            if (mForeignersAdapter == null) {
                mForeignersAdapter = new StockCurrentPriceForeignersAdapter(getApplicationContext(),
                        mDsoForeigners_LISTs);
                mLvForeigners.setAdapter(mForeignersAdapter);
            } else {
                mForeignersAdapter.notifyDataSetChanged();
            }
        } else if (packet.getClass().equals(DSO302030_RECV.class)) {
            // Daily pages are appended to mDsoDaily_LISTs, which is recreated here if REFRESH_DATA
            // left it null.
            DSO302030_RECV received302030 = (DSO302030_RECV) packet;
            ArrayList<DSO302030_LIST> dso3020030_LISTs = received302030.listDSO302030;
            // An empty page changes nothing: no adapter is created and the cursor stays as it was.
            if (dso3020030_LISTs != null && dso3020030_LISTs.size() > 0) {
                if (mDsoDaily_LISTs == null) {
                    mDsoDaily_LISTs = new ArrayList<DSO302030_LIST>();
                }
                mDsoDaily_LISTs.addAll(dso3020030_LISTs);
                if (mAdapterDaily == null) {
                    mAdapterDaily = new StockCurrentPriceDailyAdapter(getApplicationContext(),
                            mDsoDaily_LISTs);
                    mLvDso3020001.setAdapter(mAdapterDaily);
                } else {
                    mAdapterDaily.setData(mDsoDaily_LISTs);
                    mAdapterDaily.notifyDataSetChanged();
                }
                // mNextDaily and mStatusDaily change only when the reply's next is non-zero.
                if (received302030.next != 0) {
                    mNextDaily = received302030.next;
                    mStatusDaily = received302030.status;
                }
            }
        } else if (packet.getClass().equals(DSO302031_RECV.class)) {
            // Weekly pages follow the daily handling exactly, with their own list, adapter and
            // cursor.
            DSO302031_RECV received302031 = (DSO302031_RECV) packet;
            ArrayList<DSO302031_LIST> dso3020031_LISTs = received302031.listDSO302031;
            if (dso3020031_LISTs != null && dso3020031_LISTs.size() > 0) {

                if (mDsoWeekly_LISTs == null) {
                    mDsoWeekly_LISTs = new ArrayList<DSO302031_LIST>();
                }
                mDsoWeekly_LISTs.addAll(dso3020031_LISTs);
                if (mAdapterWeekly == null) {
                    mAdapterWeekly = new StockCurrentPriceWeeklyAdapter(getApplicationContext(),
                            mDsoWeekly_LISTs);
                    mLvDso3020001.setAdapter(mAdapterWeekly);
                } else {
                    mAdapterWeekly.setData(mDsoWeekly_LISTs);
                    mAdapterWeekly.notifyDataSetChanged();
                }
                if (received302031.next != 0) {
                    mNextWeekly = received302031.next;
                    mStatusWeekly = received302031.status;
                }
            }
        } else if (packet.getClass().equals(AUTO11.class)) {
            // The real-time code is matched against the cached board, trimmed and ignoring case.
            // Other tabs ignore the packet.
            AUTO11 auto = (AUTO11) packet;
            // mDataBidOffer is null while a bid/offer reload is pending
            if (mDataBidOffer != null
                    && auto.ShortCode.trim().equalsIgnoreCase(mDataBidOffer.sCode.trim())) {
                // On the board tab the packet is merged only if the codes are also exactly equal.
                // The merged result replaces mDataBidOffer and is repainted.
                if (mTabSelected == BTN_BID_OFFER_SELECTED) {
                    DSO301010_RECV newItem = mDataBidOffer;
                    if (newItem.sCode.equals(auto.ShortCode)) {
                        newItem = newItem.mergeFromAuto(auto);
                        mDataBidOffer = newItem;
                        mHandler.sendEmptyMessage(SHOW_BID_OFFER);
                    }
                } else if (mTabSelected == BTN_TICK_SELECTED) {
                    // On the tick tab each real-time packet becomes a new tick row built from the
                    // feed values.
                    DSO301020_LIST newItem = new DSO301020_LIST();
                    newItem.mergeFromAuto(auto);
                    // Inserted at index 0, so the newest tick shows at the top above the paged
                    // history.
                    mDsoTick_LISTs.add(0, newItem);

                    if (mTickAdapter == null) {
                        mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(),
                                mDsoTick_LISTs);
                        mLvTick.setAdapter(mTickAdapter);
                    } else {
                        mTickAdapter.setData(mDsoTick_LISTs);
                        mTickAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (packet.getClass().equals(AUTO12.class)) {
            // AUTO12 merges on every tab, not only bid/offer, and the code must match exactly. On
            // another tab the queued SHOW_BID_OFFER does not refresh that tab.
            AUTO12 auto = (AUTO12) packet;
            DSO301010_RECV newItem = mDataBidOffer;
            if (newItem != null && newItem.sCode.equals(auto.ShortCode)) {
                newItem = newItem.mergeFromAuto(auto);
                mDataBidOffer = newItem;
                mHandler.sendMessage(mHandler.obtainMessage(SHOW_BID_OFFER, 1, 0));
            }
        }
    }

    @Override
    protected void onPause() {
        // Both real-time feeds and their items are removed whenever the screen leaves the
        // foreground. They come back only when the next DSO301010 reply arrives.
        super.onPause();
        removeAuto11();
        clearAutoItem11();

        removeAuto12();
        clearAutoItem12();
    }

    /**
     * Shows the action popup for the current symbol.
     */
    private void showDialogAction() {
        // Any exception while building or showing the dialog is caught and ignored, so a failure
        // simply shows no popup.
        try {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList((getResources()
                    .getStringArray(R.array.action_current_price))));
            // Built on the parent tab group's context, like the chart pick lists.
            final Dialog dialog = new Dialog(getParent());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

            PopupAdapter adapter = new PopupAdapter(getApplicationContext(), list);
            lv.setAdapter(adapter);
            // Positions follow the order of R.array.action_current_price: 0 does nothing, 1 opens
            // search, 2 to 4 open the order screen for buy, sell or correct, and 5 opens stock
            // information. Changing the array order changes which action runs.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    switch (pos) {
                        case 0:
                            break;
                        case 1:
                            showSearchStockView();
                            break;
                        case 2:

                            Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
                            intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                            intentBuy.putExtra("current price code", sym);
                            MainActivity.switchTab(2);
                            TabGroupActivity tabGroupActivityBuy = MainTradeActivity.getInstant();
                            if (tabGroupActivityBuy != null) {
                                MainTradeActivity.getInstant().initActivities(3);
                                tabGroupActivityBuy.startChildActivity(
                                        TradeOrderActivity.class.getSimpleName(), intentBuy);
                            }
                            linearAction.setVisibility(View.GONE);
                            break;
                        case 3:
                            Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
                            intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                            intentSell.putExtra("current price code", sym);
                            MainActivity.switchTab(2);
                            TabGroupActivity tabGroupActivitySell = MainTradeActivity
                                    .getInstant();
                            if (tabGroupActivitySell != null) {
                                MainTradeActivity.getInstant().initActivities(3);
                                tabGroupActivitySell.startChildActivity(
                                        TradeOrderActivity.class.getSimpleName(), intentSell);
                            }
                            linearAction.setVisibility(View.GONE);
                            break;
                        case 4:
                            Intent intentCorrect = new Intent(mContext, TradeOrderActivity.class);
                            intentCorrect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentCorrect.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
                            intentCorrect.putExtra("current price code", sym);
                            MainActivity.switchTab(2);
                            TabGroupActivity tabGroupActivityCorrect = MainTradeActivity
                                    .getInstant();
                            if (tabGroupActivityCorrect != null) {
                                MainTradeActivity.getInstant().initActivities(3);
                                tabGroupActivityCorrect.startChildActivity(
                                        TradeOrderActivity.class.getSimpleName(), intentCorrect);
                            }
                            linearAction.setVisibility(View.GONE);
                            break;
                        case 5:
                            Intent intentInfo = new Intent(mContext,
                                    StockInfomationViewActivity.class);
                            intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
                            ((TabGroupActivity) StockCurrentPriceActivity.this.getParent())
                                    .startChildActivity(
                                            StockInfomationViewActivity.class.getSimpleName(),
                                            intentInfo);
                            linearAction.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // Every choice, including position 0, closes the popup.
                    dialog.dismiss();
                }

            });
            dialog.show();

        } catch (Exception e) {
        }
    }
}
