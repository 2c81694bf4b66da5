/*
 * Shows one market index's quote details and lets the user switch between a technical chart and
 * paged daily, weekly or monthly price lists. The quote figures arrive as intent extras and are
 * formatted once in initView. List pages come from DSO38002x requests and chart bars from
 * DSO410001/2/3 requests, both sent through the inherited sendMessage. List replies are cached per
 * period and copied into one display list that backs the adapter, while chart replies go through
 * mHandler, which redraws the chart and the M/B button states on the UI thread. initView must run
 * before listener, initChart and the loaders, because they all use the views and the chart view it
 * looks up.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketInfoDailyAdapter;
import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Protocol.DSO.DSO38002x_RECV;
import com.lorvidor.Protocol.DSO.DSO38002x_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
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

public class MarketInfoDetailsActivity extends LorviDorActivity implements android.view.View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = MarketInfoDetailsActivity.class.getSimpleName();
	/**
	 * Service ids passed to DSO38002x_SEND. The daily, weekly and monthly ids are consecutive, and
	 * the reply handler relies on that when it maps the selected tab back to an id.
	 */
	private static final int SERVICE_ID_DSO380020 = 20;
	private static final int SERVICE_ID_DSO380021 = 21;
	private static final int SERVICE_ID_DSO380022 = 22;
	
	/**
	 * Tab indexes kept in mTabSelected. Daily is 1, so SERVICE_ID_DSO380020 + tab -
	 * BTN_DAILY_SELECTED yields 20, 21 and 22 for daily, weekly and monthly.
	 */
	private static final int BTN_CHART_SELECTED = 0;
	private static final int BTN_DAILY_SELECTED = 1;		
	private static final int BTN_WEEKLY_SELECTED = 2;
	private static final int BTN_MONTHLY_SELECTED = 3;		
	
	/**
	 * Message code handled by mHandler to repaint the M and B buttons from showMA and showBB. It
	 * must stay distinct from LOAD_CHART_DATA, since both share the same switch.
	 */
	private static final int SETUP_CHART_STATE = 0;
	
	private TabGroupActivity mTabGroupActivity;	
	private Context mContext;
	
	private Button btnBack;
	private TextView txtMarketName;
	private TextView txtPriceClose;
	private TextView txtPriceExchange, txtPriceExchangePercent;
	private TextView txtPriceOpen, txtPriceHigh, txtPriceLow;
	private TextView txtYDay,txtVolume, txtAmount;	
	
	private ListView mLvDso380020;
	private MarketInfoDailyAdapter mAdapter;
	private ProgressBar mProgressDialog;
	
	private Button mBtnChart, mBtnDaily, mBtnWeekly, mBtnMonthly;
	
	private LinearLayout mLlChart;
	private LinearLayout mLlDaily;
	
	/**
	 * Index code sent in every request, and the base date for list requests, both set in initView
	 * from the intent and today's date; an empty value stops list requests before anything is
	 * sent.
	 */
	private String mIndexCode = "", mBaseDate = "";
	private int mTabSelected;
	/**
	 * True while a scroll-triggered page request is outstanding, so the stream of scroll callbacks
	 * at the list end sends only one request.
	 */
	private boolean mIsLoadMore;
	
	/**
	 * Backing list of the adapter. Tab switches clear and refill it in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private ArrayList<DSO38002x_LIST> mDso38002x_LISTs;
	/**
	 * Per-period caches of every row received so far, so returning to a tab redisplays its rows
	 * without a new request.
	 */
	private ArrayList<DSO38002x_LIST> mDsoDaily_LISTs;
	private ArrayList<DSO38002x_LIST> mDsoWeekly_LISTs;
	private ArrayList<DSO38002x_LIST> mDsoMonthly_LISTs;
	
	/**
	 * Paging state from the last reply of each period. A next flag of 1 together with a non-empty
	 * status means more rows can be requested, and that status is sent back on the request.
	 */
	private byte mNextDaily, mNextWeekly, mNextMonthly;
	private String mStatusDaily, mStatusWeekly, mStatusMonthly;	
	
	private Button buttonM;
	private Button buttonB;
	private Button buttonToggle;
	private Button buttonPeriod;
	private Button buttonCycle;
	/**
	 * Dialog labels. The index picked from togglesRes must line up with the cases in
	 * responseWithPacket, and the index from periodsRes with loadChartDataFromServer.
	 */
	private String[] togglesRes;
	private String[] periodsRes;
	private String[] cyclesRes = {"1", "5", "10", "30"};
	private StockChartView myStockChartView;
	private Area candleStickChartArea;
	private Area volumeChartArea;
	private Area OBVChartArea;
	private Area MACDChartArea;
	private Area estrangementRatioChartArea;
	private Area stochasticSlowArea;
	private Area stochasticFastArea;
	private Area RSIArea;
	private ChartCandleStickMA chartCandleStickMA;
	private ChartVolumeMA chartVolumeMA;
	private ChartOBV chartOBV;
	private ChartMACD chartMACD;
	private ChartEstrangementRatio chartEstrangementRatio;
	private ChartStochasticSlow chartStochasticSlow;
	private ChartStochasticFast chartStochasticFast;
	private ChartRSI chartRSI;
	/**
	 * Chart options: showMA and showBB drive the candle overlays, chartPeriod picks the request
	 * type, chartToggle picks the lower panel, and chartCycle only records the cycle dialog
	 * choice.
	 */
	private boolean showMA=true;
	private boolean showBB=false;
	private int chartPeriod=0;
	private int chartToggle=0;
	private int chartCycle=0;
	
	/**
	 * Latest decoded chart bars. Each chart reply replaces the whole list before LOAD_CHART_DATA
	 * is posted.
	 */
	private ArrayList<DSO41000123_DATA_LIST> chartData;
	private static final int LOAD_CHART_DATA = 1;
	
	/**
	 * Quote strings from the intent. Each is later parsed with Double.valueOf, so each must be
	 * present and numeric.
	 */
	private String priceExchange, priceExchangePercent, priceClose, priceOpen, priceHigh, priceLow, volume, amount, marketName;	
	
	private String marketYDay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views and their listeners come first. The list loader then returns at once because the
		// chart tab starts selected. The chart series are built before the chart request, because
		// a reply reaching responseWithPacket uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_info_details);
		mContext = this;
		mTabSelected = BTN_CHART_SELECTED;
		initView();
		listener();
		loadDataFromServer();
		initChart();
		loadChartDataFromServer();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new layout creates new views, so clearView nulls the old references; without it, the
		// null guards in initView would keep views from the discarded layout. The tab resets to
		// chart, and initView recreates the lists, so list pages are requested again when a list
		// tab is opened.
		setContentView(R.layout.market_info_details);
		mTabSelected = BTN_CHART_SELECTED;
		clearView();
		initView();
		listener();
		
		loadDataFromServer();
		initChart();
		loadChartDataFromServer();
	}
	
	/**
	 * Clears only view references. Data fields keep their values until initView replaces them.
	 */
	private void clearView() {
		btnBack = null;
		txtMarketName = null;
		txtPriceClose = null;
		txtMarketName = null;
		txtPriceExchange = null;
		txtPriceExchangePercent = null;
		txtPriceOpen = null;
		txtPriceHigh = null;
		txtPriceLow = null;
		txtYDay = null;
		txtVolume = null;
		txtAmount = null;
		mLvDso380020 = null;
		mProgressDialog = null;
		mBtnChart = null;
		mBtnDaily = null;
		mBtnWeekly = null;
		mBtnMonthly = null;
		mLlChart = null;
		mLlDaily = null;
		buttonM = null;
		buttonB = null;
		buttonToggle = null;
		buttonPeriod = null;
		buttonCycle = null;
		myStockChartView = null;
	}
	
	private void initView() {
		// Labels are read from resources on every call, so they follow the current configuration.
		togglesRes = new String[]{getResources().getString(R.string.volume),
				getResources().getString(R.string.OBV), 
				getResources().getString(R.string.MACD),
				getResources().getString(R.string.stochasticSlow), 
				getResources().getString(R.string.stochasticFast),
				getResources().getString(R.string.estrangementRatio),
				getResources().getString(R.string.RSI)};
		periodsRes = new String[]{getResources().getString(R.string.period_d),
				getResources().getString(R.string.period_w), 
				getResources().getString(R.string.period_m),
				getResources().getString(R.string.period_t)};
		// Every quote extra read here must be present and numeric, because each is passed to
		// Double.valueOf below, which throws on null or unparsable text.
		mIndexCode = getIntent().getStringExtra("EX_MARKET_INFO_DETAIL_CODE");
		marketName = getIntent().getStringExtra("nameMarket");
		priceExchange = getIntent().getStringExtra("getLastchange");
		priceExchangePercent = getIntent().getStringExtra("getLastrate");
		priceClose = getIntent().getStringExtra("getLastprice");
		priceOpen = getIntent().getStringExtra("getOpen");
		priceHigh = getIntent().getStringExtra("getHigh");
		priceLow = getIntent().getStringExtra("getLow");
		volume = getIntent().getStringExtra("getVolume");
		amount = getIntent().getStringExtra("getMoney");
		
		// The list requests use today's date as their base date.
		mBaseDate = Utils.getDateCurrent(new Date());
		
		// Each lookup runs only when the field is null, which is every time after clearView has
		// run.
		if (btnBack == null) {
			btnBack = (Button) findViewById(R.id.btn_market_info_details_back);
		}
		if (txtMarketName == null) {
			txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
		}
		if (txtPriceClose == null) {
			txtPriceClose = (TextView) findViewById(R.id.txt_market_info_details_price_close);
		}
		if (txtMarketName == null) {
			txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
		}
		if (txtPriceExchange == null) {
			txtPriceExchange = (TextView) findViewById(R.id.txt_market_info_details_price_change);
		}
		if (txtPriceExchangePercent == null) {
			txtPriceExchangePercent = (TextView) findViewById(R.id.txt_market_info_details_price_change_percent);
		}
		if (txtPriceOpen == null) {
			txtPriceOpen = (TextView) findViewById(R.id.txt_market_info_details_price_open);
		}
		if (txtPriceHigh == null) {
			txtPriceHigh = (TextView) findViewById(R.id.txt_market_info_details_price_high);
		}
		if (txtPriceLow == null) {
			txtPriceLow = (TextView) findViewById(R.id.txt_market_info_details_price_low);
		}	
		if (txtYDay == null) {
			txtYDay = (TextView) findViewById(R.id.txt_market_info_details_price_Yday);
		}
		if (txtVolume == null) {
			txtVolume = (TextView) findViewById(R.id.txt_market_info_details_price_volumn);
		}
		if (txtAmount == null) {
			txtAmount = (TextView) findViewById(R.id.txt_market_info_details_price_amount);
		}
		
		if (mLvDso380020 == null) {
			mLvDso380020 = (ListView) findViewById(R.id.market_info_list_daily);
		}
		// The progress bar starts hidden and is shown only while a list request is pending.
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}
		
		if (mBtnChart == null) {
			mBtnChart = (Button) findViewById(R.id.market_info_details_btn_chart);
			mBtnChart.setSelected(true);
		}
		if (mBtnDaily == null) {
			mBtnDaily = (Button) findViewById(R.id.market_info_details_btn_daily);
		}
		if (mBtnWeekly == null) {
			mBtnWeekly = (Button) findViewById(R.id.market_info_details_btn_weekly);
		}
		if (mBtnMonthly == null) {
			mBtnMonthly = (Button) findViewById(R.id.market_info_details_btn_monthly);
		}
		if (mLlChart == null) {
			mLlChart = (LinearLayout) findViewById(R.id.market_info_detail_ll_chart);
		}
		if (mLlDaily == null) {
			mLlDaily = (LinearLayout) findViewById(R.id.market_info_detail_ll_daily);
		}
		
		// In landscape the M and B buttons carry On or Off text. The text set here matches the
		// initial showMA true and showBB false, and SETUP_CHART_STATE keeps it in sync afterwards.
		if (buttonM==null) {
			buttonM = (Button) findViewById(R.id.button_M_info_detail);
			buttonM.setSelected(true);
			int currentOrientation=getResources().getConfiguration().orientation;
			if(Configuration.ORIENTATION_LANDSCAPE==currentOrientation)
				buttonM.setText("On");
		}
		if (buttonB==null) {
			buttonB = (Button) findViewById(R.id.button_B_info_detail);
			int currentOrientation=getResources().getConfiguration().orientation;
			if(Configuration.ORIENTATION_LANDSCAPE==currentOrientation)
				buttonB.setText("Off");
		}
		if (buttonToggle==null) {
			buttonToggle = (Button) findViewById(R.id.button_toggle_info_detail);
		}
		if (buttonPeriod==null) {
			buttonPeriod = (Button) findViewById(R.id.button_period_info_detail);
		}
		if (buttonCycle==null) {
			buttonCycle = (Button) findViewById(R.id.button_cycle_info_detail);
		}
		// Registers the view so that getStockChartView, used in initChart and responseWithPacket,
		// returns it; initChart depends on this having run first.
		if (myStockChartView==null) {
			myStockChartView = (StockChartView) findViewById(R.id.chart_info_detail);
			this.setStockChartView(myStockChartView);
		}
		
		txtMarketName.setText(marketName);
		txtPriceClose.setText(number.format(Double.valueOf(priceClose)));
		txtPriceExchange.setText(number.format(Double.valueOf(priceExchange)));
		txtPriceExchangePercent.setText(Utils.formatPriceRate(Double.valueOf(priceExchangePercent)));
		txtPriceOpen.setText(number.format(Double.valueOf(priceOpen)));
		txtPriceHigh.setText(number.format(Double.valueOf(priceHigh)));
		txtPriceLow.setText(number.format(Double.valueOf(priceLow)));
		txtVolume.setText(number.format(Double.valueOf(volume)));
		txtAmount.setText(number.format(Double.valueOf(amount)));
		
		// Previous close is derived as last price minus change; for example, a close of 105.0 with
		// a change of 5.0 gives 100.0. It is the reference passed to Utils.colorWithMeasure for
		// the open, high and low colors.
		double YDayClose = Double.valueOf(priceClose)
				- Double.valueOf(priceExchange);
		
		txtYDay.setText(number.format(YDayClose));
		
		txtPriceOpen.setTextColor(getResources().getColor(
				Utils.colorWithMeasure(YDayClose, Double.valueOf(priceOpen))));
		txtPriceHigh.setTextColor(getResources().getColor(
				Utils.colorWithMeasure(YDayClose, Double.valueOf(priceHigh))));
		txtPriceLow.setTextColor(getResources().getColor(
				Utils.colorWithMeasure(YDayClose, Double.valueOf(priceLow))));
		
		// The sign of the change picks one color for close, change and rate. Landscape tints the
		// text, while portrait fills the background behind it.
		int colorChange = Utils.colorWithChange(Double.valueOf(priceExchange));
		int currentOrientation=getResources().getConfiguration().orientation;
		if(Configuration.ORIENTATION_LANDSCAPE==currentOrientation){
			txtPriceExchange.setTextColor(getResources().getColor(colorChange));
			txtPriceExchangePercent.setTextColor(getResources().getColor(colorChange));
		}
		else{
			txtPriceExchange.setBackgroundColor(getResources().getColor(colorChange));
			txtPriceExchangePercent.setBackgroundColor(getResources().getColor(colorChange));
		}
			
		txtPriceClose.setTextColor(getResources().getColor(colorChange));

		// Fresh lists and cleared paging state on every call, so rows cached before a
		// configuration change are dropped.
		mDso38002x_LISTs = new ArrayList<DSO38002x_LIST>();
		mDsoDaily_LISTs = new ArrayList<DSO38002x_LIST>();
		mDsoWeekly_LISTs = new ArrayList<DSO38002x_LIST>();
		mDsoMonthly_LISTs = new ArrayList<DSO38002x_LIST>();
		mNextDaily = mNextWeekly = mNextMonthly = 0;
		mStatusDaily = mStatusWeekly = mStatusMonthly = null;
		if (mTabSelected == BTN_CHART_SELECTED ) {
			setVisibleLayoutChart(true);
		}
		// The button colors are applied through mHandler, the same path that the M and B clicks
		// use.
		if (mTabSelected == BTN_CHART_SELECTED) {
			mHandler.sendEmptyMessage(SETUP_CHART_STATE);
		}
		
		mTabGroupActivity = (TabGroupActivity) getParent();
	}
	
	private void listener() {
		// Null checks let this run even when the layout lacks one of the views. All clicks route
		// to onClick and list scrolling to onScroll.
		if (mLvDso380020 != null) {
			mLvDso380020.setOnScrollListener(this);
		}
		
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		if (mBtnChart != null) {
			mBtnChart.setOnClickListener(this);
		}
		if (mBtnDaily != null) {
			mBtnDaily.setOnClickListener(this);
		}
		
		if (mBtnWeekly != null) {
			mBtnWeekly.setOnClickListener(this);
		}
		if (mBtnMonthly != null) {
			mBtnMonthly.setOnClickListener(this);
		}
		if (buttonM!=null) {
			buttonM.setOnClickListener(this);
		}
		
		if (buttonB!=null) {
			buttonB.setOnClickListener(this);
		}
		
		if (buttonToggle!=null) {
			buttonToggle.setOnClickListener(this);
		}
		
		if (buttonPeriod!=null) {
			buttonPeriod.setOnClickListener(this);
		}
		
		if (buttonCycle!=null) {
			buttonCycle.setOnClickListener(this);
		}
	}
	
	private void loadDataFromServer() {
		// Maps the selected tab to its service id and sends one page request. The chart tab sends
		// nothing here, because chart data has its own loaders; serviceId stays -1 only for a tab
		// value outside the four constants.
		int serviceId = -1;	
		if( mTabSelected == BTN_CHART_SELECTED){
			return;
		}
		else if( mTabSelected == BTN_DAILY_SELECTED ){
			serviceId = SERVICE_ID_DSO380020;			
		}else if(mTabSelected == BTN_WEEKLY_SELECTED){
			serviceId = SERVICE_ID_DSO380021;
		}else if(mTabSelected == BTN_MONTHLY_SELECTED){
			serviceId = SERVICE_ID_DSO380022;
		}
		if (serviceId != -1) {
			sendPacketDSO38002X_SEND(serviceId);
		}
	}	
	
	private void setListDataDSO38002x() {
		// The adapter is created on the first non-empty fill of mDso38002x_LISTs and afterwards
		// only notified of changes to it. On an empty list nothing changes, including the progress
		// bar.
		if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() != 0) {
			if (mAdapter == null) {
				mAdapter = new MarketInfoDailyAdapter(
						getApplicationContext(), mDso38002x_LISTs);
				mLvDso380020.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			hideProgressContent();
		}
	}	
	
	private void sendPacketDSO38002X_SEND(final int serviceId) {
		
		LogUtils.logDebug(TAG, "mIndexCode: " + mIndexCode + "\nmBaseDate: " + mBaseDate);
		// Builds and sends one page request for the given service id, and merges the reply into
		// that period's cache and, when the tab still matches, into the display list. Nothing is
		// sent while the index code or base date is empty. Each request asks for 10 rows.
		if(TextUtils.isEmpty(mIndexCode) || TextUtils.isEmpty(mBaseDate)){
			return;
		}
		showProgressContent();
		
		DSO38002x_SEND request = new DSO38002x_SEND(serviceId);
		request.setIndexCode(mIndexCode);
		request.setBaseDate(mBaseDate);
		request.setIReadCount("10");
		// When the period already holds a status from an earlier reply, that status is sent with
		// function id 1; this is the load-more path, since isLoadMoreData also requires a
		// non-empty status. The first request for a period carries neither.
		if (serviceId == SERVICE_ID_DSO380020) {
			if (!TextUtils.isEmpty(mStatusDaily)) {
				request.setStatus(mStatusDaily);
				request.setFunctionId(1);
			}
		} else if (serviceId == SERVICE_ID_DSO380021) {
			if (!TextUtils.isEmpty(mStatusWeekly)) {
				request.setStatus(mStatusWeekly);
				request.setFunctionId(1);
			}
		} else if (serviceId == SERVICE_ID_DSO380022) {
			if (!TextUtils.isEmpty(mStatusMonthly)) {
				request.setStatus(mStatusMonthly);
				request.setFunctionId(1);
			}
		}
		// A build exception is only logged and leaves the header null, so no request goes out.
		byte[] byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO3800" + serviceId + "_SEND: ");
			byteArrayHeader = request.build();
		} catch (Exception e) {
			LogUtils.logError(TAG,
					"error build byte array: " + e.getMessage());
		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {
				
				@Override
				public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
					
					// The listener may be called off the UI thread, so the body is posted with
					// runOnUiThread because it changes the lists and the adapter.
					MarketInfoDetailsActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (isConnected) {
								// Replies shorter than 16 bytes are not decoded and fall through
								// to the refresh at the end.
								if (byteArrMessage != null && byteArrMessage.length >= 16) {									
									
									// Only the daily service's reply is decoded with the daily
									// flag set.
									boolean isDailyList = false;
									if(serviceId == SERVICE_ID_DSO380020){
										isDailyList = true;
									}
									DSO38002x_RECV received = new DSO38002x_RECV(isDailyList);
									received.decoding(byteArrMessage);
									ArrayList<DSO38002x_LIST> dso38002x_LISTs = received.getListDSO380020();
									if (dso38002x_LISTs != null && dso38002x_LISTs.size() >=0) {
										// Rows always go into their own period's cache, whatever
										// tab is shown, together with that period's next flag and
										// status.
										if (serviceId == SERVICE_ID_DSO380020) {
											if (mDsoDaily_LISTs != null) {
												mDsoDaily_LISTs.addAll(dso38002x_LISTs);
												mNextDaily = received.getNext();
												mStatusDaily = received.getStatus();
											}
										} else if (serviceId == SERVICE_ID_DSO380021) {
											if (mDsoWeekly_LISTs != null) {
												mDsoWeekly_LISTs.addAll(dso38002x_LISTs);
												mNextWeekly = received.getNext();
												mStatusWeekly = received.getStatus();
											}
										} else if (serviceId == SERVICE_ID_DSO380022) {
											if (mDsoMonthly_LISTs != null) {
												mDsoMonthly_LISTs.addAll(dso38002x_LISTs);
												mNextMonthly = received.getNext();
												mStatusMonthly = received.getStatus();
											}
										}
										
										// Rows join the display list only when the reply's service
										// id matches the current tab. With weekly selected, 20 + 2
										// - 1 = 21, so a late daily reply (20) fills only its
										// cache; on the chart tab the sum is 19 and matches no
										// service.
										if(mDso38002x_LISTs != null && serviceId == SERVICE_ID_DSO380020 + mTabSelected - BTN_DAILY_SELECTED){
											if (mDso38002x_LISTs.size() == 0) {
												mDso38002x_LISTs.addAll(dso38002x_LISTs);
											} else {
												for (DSO38002x_LIST s : dso38002x_LISTs) {
													mDso38002x_LISTs.add(s);
												}
											}
										}										
										if (mIsLoadMore) {
											mIsLoadMore = false;
										}
									}
								}								
							} else {
								LogUtils.logError(TAG, "on message fail: DSO3800"
										+ serviceId + "_SEND: \n"
										+ strMessage);
							}
							// Reset on every reply, failed or not, so a later scroll can request
							// again; the display is refreshed afterwards.
							mIsLoadMore = false;
							setListDataDSO38002x();
						}
					});
				}
			});
		}
	}
	
	private void setVisibleLayoutChart(boolean isVisible) {
		// Toggles between VISIBLE and GONE; GONE drops the layout from measurement, so the other
		// panel takes the space.
		if (mLlChart != null) {
			if (isVisible) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
	}

	private void setVisibleLayoutDaily(boolean isVisible) {
		if (mLlDaily != null) {
			if (isVisible) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
	}	
	
	private void handleLoad38002x() {
		// Switches the screen to the list for the tab already stored in mTabSelected, so callers
		// must set the tab first.
		setVisibleLayoutChart(false);
		setVisibleLayoutDaily(true);
		showProgressContent();
		// Clearing in place, scrolling to the top and then dropping the adapter makes
		// setListDataDSO38002x build a fresh adapter for the new period's rows.
		if (mAdapter != null) {	
			if(mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0){
				mDso38002x_LISTs.clear();
				mLvDso380020.setSelection(0);
				mAdapter.notifyDataSetChanged();
			}
			mAdapter = null;
		}
		// Cached rows for the period are copied in. With none cached, loadDataFromServer requests
		// the first page instead.
		if (mTabSelected == BTN_DAILY_SELECTED) {
			if (mDsoDaily_LISTs != null && mDsoDaily_LISTs.size() > 0 && mDso38002x_LISTs != null) {
				mDso38002x_LISTs.addAll(mDsoDaily_LISTs);
			}
			
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			if (mDsoWeekly_LISTs != null && mDsoWeekly_LISTs.size() > 0 && mDso38002x_LISTs != null) {
				mDso38002x_LISTs.addAll(mDsoWeekly_LISTs);
			}
		} else if (mTabSelected == BTN_MONTHLY_SELECTED) {
			if (mDsoMonthly_LISTs != null && mDsoMonthly_LISTs.size() > 0 && mDso38002x_LISTs != null) {
				mDso38002x_LISTs.addAll(mDsoMonthly_LISTs);
			}
		}
		mIsLoadMore = false;
		if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0 ) {
			setListDataDSO38002x();
		}else{
			loadDataFromServer();
		}
	}
	
	@Override
	protected void initChart(){
		// Creates one series object per indicator and adds them to areas on the chart view
		// registered in initView. The view stays hidden until bars arrive, and responseWithPacket
		// shows it again. The names passed to the constructors are the ones restoreChart looks up.
		if((chartData == null ||chartData.size()==0) && myStockChartView != null){
			myStockChartView.setVisibility(View.GONE);
		}
		
		chartCandleStickMA = new ChartCandleStickMA(this,"candlestick_ma");
		
		chartVolumeMA = new ChartVolumeMA(this,"volume_ma");
		chartOBV = new ChartOBV(this,"obv",Color.rgb(255, 102, 25));
		chartMACD = new ChartMACD(this,"macd");
		chartStochasticSlow = new ChartStochasticSlow(this,"stochasticslow");
		
		chartStochasticFast = new ChartStochasticFast(this,"stochasticfast");
		
		chartEstrangementRatio = new ChartEstrangementRatio(this,"estrangementratio");
		
		chartRSI = new ChartRSI(this,"rsi");
		
		candleStickChartArea = getStockChartView().addArea();
		candleStickChartArea.getTopAxis().setVisible(false);
		candleStickChartArea.getBottomAxis().setVisible(false);
		candleStickChartArea.getLeftAxis().setVisible(false);
		// The moving averages and the upper, middle and lower bands share the candle area with
		// their parent series.
		candleStickChartArea.getSeries().add(chartCandleStickMA);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
		candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
		candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
		candleStickChartArea.getSeries().add(chartCandleStickMA.lower);
		
		// The lower areas hide only their top and left axes and keep the bottom one, unlike the
		// candle area, which hides the bottom one as well.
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
		// For the stochastic and RSI areas only the value and signal lines are added, not the
		// parent series objects.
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
	protected void restoreChart(){
		// Reattaches the fields to series the chart view already holds, found by name. Each
		// sub-series name is its parent's name followed by the field name, such as candlestick_ma
		// plus ma5. For stochastic and RSI, only the value and signal lines are reassigned on the
		// existing objects.
		chartCandleStickMA=(ChartCandleStickMA)getStockChartView().findSeriesByName("candlestick_ma");
		chartCandleStickMA.ma5=(ChartMovingAverage)getStockChartView().findSeriesByName("candlestick_mama5");
		chartCandleStickMA.ma20=(ChartMovingAverage)getStockChartView().findSeriesByName("candlestick_mama20");
		chartCandleStickMA.ma60=(ChartMovingAverage)getStockChartView().findSeriesByName("candlestick_mama60");
		chartCandleStickMA.upper=(ChartBorkenLine)getStockChartView().findSeriesByName("candlestick_maupper");
		chartCandleStickMA.middle=(ChartBorkenLine)getStockChartView().findSeriesByName("candlestick_mamiddle");
		chartCandleStickMA.lower=(ChartBorkenLine)getStockChartView().findSeriesByName("candlestick_malower");
		
		chartVolumeMA=(ChartVolumeMA)getStockChartView().findSeriesByName("volume_ma");
		chartVolumeMA.ma5=(ChartMovingAverage)getStockChartView().findSeriesByName("volume_mama5");
		chartVolumeMA.ma20=(ChartMovingAverage)getStockChartView().findSeriesByName("volume_mama20");
		chartVolumeMA.ma60=(ChartMovingAverage)getStockChartView().findSeriesByName("volume_mama60");
		
		chartMACD=(ChartMACD)getStockChartView().findSeriesByName("macd");
		chartMACD.value=(ChartBorkenLine)getStockChartView().findSeriesByName("macdvalue");
		chartMACD.signal=(ChartBorkenLine)getStockChartView().findSeriesByName("macdsignal");
		
		chartStochasticSlow.value=(ChartBorkenLine)getStockChartView().findSeriesByName("stochasticslowvalue");
		chartStochasticSlow.signal=(ChartBorkenLine)getStockChartView().findSeriesByName("stochasticslowsignal");
		
		chartStochasticFast.value=(ChartBorkenLine)getStockChartView().findSeriesByName("stochasticfastvalue");
		chartStochasticFast.signal=(ChartBorkenLine)getStockChartView().findSeriesByName("stochasticfastsignal");
		
		chartEstrangementRatio=(ChartEstrangementRatio)getStockChartView().findSeriesByName("estrangementratio");
		
		
		chartRSI.value=(ChartBorkenLine)getStockChartView().findSeriesByName("rsivalue");
		chartRSI.signal=(ChartBorkenLine)getStockChartView().findSeriesByName("rsisignal");
	}
	
	private void loadChartDataFromServer() {
		// Periods 0, 1 and 2 select the day, week and month requests. Any other index, including
		// the fourth entry of periodsRes, falls back to days.
		switch (chartPeriod) {
		case 0:
			loadChartPeriodDay();
			break;
		case 1:
			loadChartPeriodWeek();
			break;
		case 2:
			loadChartPeriodMonth();
			break;

		default:
			loadChartPeriodDay();
			break;
		}
	}
	
	private void loadChartPeriodDay() {
		// Requests up to 100 bars from start date 0 up to today. Utils.getDateCurrent must return
		// digits only here, since Integer.valueOf parses it. A build exception or a disconnected
		// reply leaves the chart as it is.
		DSO410001_SEND request = new DSO410001_SEND();
		request.setClas("19");
		request.setCode(mIndexCode);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setIReadCount(100);
		request.setChartType(0); // hard code
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e) {}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						DSO410001_RECV received = new DSO410001_RECV();
						received.decoding(byteArrMessage);
						chartData=received.dataList;
						// The callback may run on another thread, so drawing is handed to mHandler
						// instead of done here.
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
					}
				}
			});
		}
	}
	
	private void loadChartPeriodWeek() {
		// Same flow as loadChartPeriodDay, using the weekly request and reply types.
		DSO410002_SEND request = new DSO410002_SEND();
		request.setClas("19");
		request.setCode(mIndexCode);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setIReadCount(100);
		request.setChartType(0); // hard code
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e) {}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						DSO410002_RECV received = new DSO410002_RECV();
						received.decoding(byteArrMessage);
						chartData=received.dataList;
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
					}
				}
			});
		}
	}
	
	private void loadChartPeriodMonth() {
		// Same flow as loadChartPeriodDay, using the monthly request and reply types.
		DSO410003_SEND request = new DSO410003_SEND();
		request.setClas("19");
		request.setCode(mIndexCode);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setIReadCount(100);
		request.setChartType(0); // hard code
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e) {}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						DSO410003_RECV received = new DSO410003_RECV();
						received.decoding(byteArrMessage);
						chartData=received.dataList;
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
					}
				}
			});
		}
	}
	
	private void responseWithPacket(){
		// Rebuilds every indicator from chartData. Each series is emptied, all bars are added
		// again, then the candles and the one lower panel chosen by chartToggle are drawn while
		// the other areas are hidden. It is called only from LOAD_CHART_DATA, with a non-empty
		// chartData.
		myStockChartView.setVisibility(View.VISIBLE);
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
		// The reply lists the newest bar first; the series take the oldest first.
		for (int i = chartData.size() - 1; i >= 0; i--) {
			DSO41000123_DATA_LIST object=chartData.get(i);
			// Prices arrive scaled by 100 and are divided back, so an open of 12345 becomes
			// 123.45. Volume is used as received.
			double open = (double)Double.valueOf(object.open) / 100;
			double close = (double)Double.valueOf(object.last) / 100;
			double high = (double)Double.valueOf(object.high) / 100;
			double low = (double)Double.valueOf(object.low) / 100;
			double vol = (double)Double.valueOf(object.volume);
			String date=object.date;
			addItemWithDate(date,open, close, high, low, vol);
		}
		
		chartCandleStickMA.drawInContext();
		// Case numbers follow the togglesRes order: 0 volume, 1 OBV, 2 MACD, 3 slow and 4 fast
		// stochastic, 5 estrangement ratio, 6 RSI. Any other value shows volume.
		switch (chartToggle) {
		case 0:
			volumeChartArea.setVisible(true);
			chartVolumeMA.drawInContext(true);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case 1:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(true);
			chartOBV.drawItemInContext(true);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case 2:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(true);
			chartMACD.drawInContext(true);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case 3:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(true);
			chartStochasticSlow.drawInContext(true);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case 4:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(true);
			chartStochasticFast.drawInContext(true);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case 5:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(true);
			chartEstrangementRatio.drawItemInContext(true);
			RSIArea.setVisible(false);
			break;
		case 6:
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
		// Redraws the chart view with the new points and area visibility.
		getStockChartView().invalidate();
	}
	
	private void addItemWithDate (String date, double opening, double closing, double high, double low, double volume) {
		// Feeds one bar to every indicator, so all series keep the same bar count and order. The
		// build calls below run once per bar, so a 100-bar reply rebuilds those series 100 times.
		chartCandleStickMA.addDayWithDate(date, opening, closing, high, low, volume);
		chartVolumeMA.addDayWithDate(date, opening, closing, volume);
		chartOBV.addDayWithDate(date,closing, volume);
		chartMACD.addDayWithDate(date,closing);
		chartStochasticSlow.addDayWithDate(date,closing,high,low);
		chartStochasticFast.addDayWithDate(date,closing,high,low);
		chartEstrangementRatio.addDayWithDate(date,closing);
		chartRSI.addDayWithDate(date,closing);
		chartCandleStickMA.build();
		
		chartOBV.build();
		chartMACD.build();
		chartStochasticSlow.build();
		chartStochasticFast.build();
		chartEstrangementRatio.build();
		chartRSI.build();
	}
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			// Dispatches every click registered in listener by view id.
			switch (v.getId()) {
			case R.id.btn_market_info_details_back:
				finish();
				break;
				
			case R.id.market_info_details_btn_chart: {
				// The chart tab reuses the bars already loaded: it only swaps the panels and
				// repaints the M and B buttons.
				mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
				mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				setVisibleLayoutChart(true);
				setVisibleLayoutDaily(false);
				mTabSelected = BTN_CHART_SELECTED;
				mHandler.sendEmptyMessage(SETUP_CHART_STATE);
				break;
			}
			
			case R.id.market_info_details_btn_daily:
				// Repeated taps on the current tab are ignored, so its list is not cleared and
				// reloaded.
				if (mTabSelected != BTN_DAILY_SELECTED) {
					mTabSelected = BTN_DAILY_SELECTED;
					handleLoad38002x();
					mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
					mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				}
				break;
				
			case R.id.market_info_details_btn_weekly:
				if (mTabSelected != BTN_WEEKLY_SELECTED) {
					mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
					mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mTabSelected = BTN_WEEKLY_SELECTED;	
					handleLoad38002x();
				}
				break;
				
			case R.id.market_info_details_btn_monthly:
				if (mTabSelected != BTN_MONTHLY_SELECTED) {
					mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_press));
					mTabSelected = BTN_MONTHLY_SELECTED;
					handleLoad38002x();
				}
				break;
				
			case R.id.button_M_info_detail: {
				// The flag flips first. Then mHandler repaints the button, and the candle series
				// clears and redraws its points with the new overlay setting.
				showMA=!showMA;
				mHandler.sendEmptyMessage(SETUP_CHART_STATE);
				chartCandleStickMA.showMA=showMA;
				chartCandleStickMA.clearChartPoints();
				chartCandleStickMA.drawInContext();
				getStockChartView().invalidate();
				break;
			}
			case R.id.button_B_info_detail: {
				showBB=!showBB;
				mHandler.sendEmptyMessage(SETUP_CHART_STATE);
				chartCandleStickMA.showBB=showBB;
				chartCandleStickMA.clearChartPoints();
				chartCandleStickMA.drawInContext();
				getStockChartView().invalidate();
				break;
			}
			case R.id.button_toggle_info_detail: {
				AlertDialog.Builder builderToggle=new AlertDialog.Builder(getParent());
				// Choosing an entry stores its index and reloads the chart for the current period,
				// so the new lower panel is drawn from fresh bars.
				builderToggle.setTitle("").setItems(togglesRes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chartToggle=which;
						buttonToggle.setText(togglesRes[chartToggle]);
						loadChartDataFromServer();
					}
				});
				builderToggle.show();
				break;
			}
			case R.id.button_period_info_detail: {
				AlertDialog.Builder builderPeriod=new AlertDialog.Builder(getParent());
				// Choosing an entry stores the period index and reloads the chart with the
				// matching request.
				builderPeriod.setTitle("").setItems(periodsRes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chartPeriod=which;
						buttonPeriod.setText(periodsRes[chartPeriod]);
						loadChartDataFromServer();
					}
				});
				builderPeriod.show();
				break;
			}
			case R.id.button_cycle_info_detail: {
				AlertDialog.Builder builderCycle=new AlertDialog.Builder(getParent());
				// The cycle choice only updates the stored index and the button text; no data is
				// requested.
				builderCycle.setTitle("").setItems(cyclesRes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chartCycle=which;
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
	}
	
	private boolean isLoadMoreDaily() {
		// True only when the last daily reply set next to 1 and left a status. Before any reply,
		// next is 0, so this returns false.
		if (mNextDaily == 1 && !TextUtils.isEmpty(mStatusDaily)) {
			return true;
		}
		return false;
	}
	
	private boolean isLoadMoreWeekly() {
		if (mNextWeekly == 1 && !TextUtils.isEmpty(mStatusWeekly)) {
			return true;
		}
		return false;
	}
	
	private boolean isLoadMoreMonthly() {
		if (mNextMonthly == 1 && !TextUtils.isEmpty(mStatusMonthly)) {
			return true;
		}
		return false;
	}
	
	private boolean isLoadMoreData() {
		// On the chart tab this returns false, so scrolling never triggers paging there.
		if (mTabSelected == BTN_DAILY_SELECTED) {
			return isLoadMoreDaily();
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			return isLoadMoreWeekly();
		} else if (mTabSelected == BTN_MONTHLY_SELECTED) {
			return isLoadMoreMonthly();
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Pages in when the last row is on screen. With rows 5 to 9 visible out of 10, 5 + 5 = 10
		// equals the total; the mIsLoadMore check stops a second request until the reply resets
		// it.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount) && isLoadMoreData() && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more: ");
			mIsLoadMore = true;
			loadDataFromServer();			
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}	
	
	private void showProgressContent() {
		// Shows the bar only if it is not already visible; a missing view is ignored.
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The handler is bound to the thread that creates the activity, the UI thread, so messages
	 * posted from network callbacks are handled there. Returning false also lets Handler's own
	 * handleMessage run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_CHART_STATE: {
				// Pressed and ready colors reflect showMA and showBB, and in landscape the On or
				// Off text is set as well.
				if (showMA) {
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
				}else {
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				}
				if (showBB) {
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
				}else {
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				}
				int currentOrientation=getResources().getConfiguration().orientation;
				if(Configuration.ORIENTATION_LANDSCAPE==currentOrientation){
					buttonM.setText(showMA?"On":"Off");
					buttonB.setText(showBB?"On":"Off");
				}
					
				break;
			}
			case LOAD_CHART_DATA: {
				// Missing or empty chart data leaves the current drawing in place.
				if (chartData!=null && chartData.size()>0) {
					responseWithPacket();
				}
				break;
			}
			}
			
			return false;
		}
	});

}
