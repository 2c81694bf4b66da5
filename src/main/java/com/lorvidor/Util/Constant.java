/*
 * Application-wide static values: session and search state shared through mutable static fields,
 * socket settings, intent and preference key strings, and integer codes for account tabs, price
 * movement, chart setup, price colours and instrument types. Any code can reassign the non-final
 * fields at run time, so their values here are only starting values.
 */
package com.lorvidor.Util;

import android.content.SharedPreferences;

public class Constant {
	/**
	 * Session state kept in static fields for the life of the process; any class reads and writes
	 * these directly, and they stay null or false until set.
	 */
	public static String username = null;
	public static String password = null;
	public static boolean checkSaveUser = false;
	public static boolean checkSavePass = false;
	public static SharedPreferences sharedPreferences = null;
	public static boolean checkTabHost = false;
	/**
	 * Language codes are non-final ints; kLang_System (0) means follow the device locale, as
	 * resolved by AppConfig.resolveLangId.
	 */
	public static int kLang_save = -1;
	public static int kLang_System = 0;
	public static int kLang_VN = 1;
	public static int kLang_EN = 2;
	public static int kLang_KR = 3;
	public static String MediaType = "08";
	public static String CompanyCode = "006"; // EX: 006 la ID Cong ty
	public static String Language = null;
	public static String SOCKET_IP = "203.0.113.10";
	public static int SOCKET_PORT = 8000;
	public static int SOCKET_NEW_PORT = 21001;
	public static int SOCKET_AUTO_PORT = 22003;

	public final static int CODE_SIZE = 12;

	/**
	 * The string value is the key itself, so PREF_CURRENT_PRICE_CODE and EX_CURRENT_PRICE_CODE
	 * name different entries even though their names look alike.
	 */
	public static final String PREF_CURRENT_PRICE_CODE = "pref current price code";
	public static final String EX_CURRENT_PRICE_CODE = "current price code";
	public static final String EX_TRADE_ORDER_CODE = "EX_TRADE_ORDER_CODE";
	public static final String EX_TRADE_ORDER_ORDER_TP = "EX_TRADE_ORDER_ORDER_TP";
	public static final String EX_TRADE_ORDER_TAB_SELECTED = "EX_TRADE_ORDER_TAB_SELECTED";

	public static final String PREF_CURRENT_PRICE_TAB_SELECTED = "PREF_CURRENT_PRICE_TAB_SELECTED";
	public static final String EX_TRADE_ORDER_ORDER_NO = "EX_TRADE_ORDER_ORDER_NO";
	public static final String EX_ACCOUNT_VIEW_TAB_SELECTED = "EX_ACCOUNT_VIEW_TAB_SELECTED";
	public static final String EX_MARKET_INFO_DETAIL_CODE = "EX_MARKET_INFO_DETAIL_CODE";
	
	public static final String EX_TRADE_ORDER_INDEX_ACCOUNT = "EX_TRADE_ORDER_INDEX_ACCOUNT";
	public static final String EX_TRADE_ORDER_ACCOUNT = "EX_TRADE_ORDER_ACCOUNT";

	public static String searchSym = "";
	public static String searchSymDetail = "";
	public static boolean checkGroupSearch = false;

	/**
	 * Account view tab indices, contiguous from 0 through 4.
	 */
	public static final int ACNT_VIEW_BTN_BALANCE_SELECTED = 0;
	public static final int ACNT_VIEW_BTN_STOCK_BALANCE_SELECTED = 1;
	public static final int ACNT_VIEW_BTN_ORDER_HISTORY_SELECTED = 2;
	public static final int ACNT_VIEW_BTN_MARGIN_SELECTED = 3;
	public static final int ACNT_VIEW_BTN_RIGHTS_SELECTED = 4;




	public static final int DEFAULT_SOCKET_PORT = 0;
	public static final int NEW_SOCKET_PORT = 1;
	public static final int AUTO_SOCKET_PORT = 2;

	/**
	 * Movement codes are not contiguous: they run 1 to 5 and then jump to 8 for none, so they are
	 * not array positions.
	 */
	public static final int FLUCTUATION_CEILING 	= 1;
	public static final int FLUCTUATION_RISE 		= 2;
	public static final int FLUCTUATION_STEADY 		= 3;
	public static final int FLUCTUATION_FLOOR 		= 4;
	public static final int FLUCTUATION_FALL 		= 5;
	public static final int FLUCTUATION_NONE 		= 8;

	/*chart type*/
	public static final int CHART_VOLUME = 0;
	public static final int CHART_OBV = 1;
	public static final int CHART_MACD = 2;
	public static final int CHART_STOCHASTICSLOW = 3;
	public static final int CHART_STOCHASTICFAST = 4;
	public static final int CHART_ESTRANGEMENTRATIO = 5;
	public static final int CHART_RSI = 6;

	/**
	 * Chart name strings are a separate set from the int chart types: CHART_VOLUMEMA_NAME is
	 * "volume_ma", and CHART_CANDLESTICKMA_NAME has no int counterpart.
	 */
	public static final String CHART_VOLUMEMA_NAME = "volume_ma";
	public static final String CHART_OBV_NAME = "obv";
	public static final String CHART_MACD_NAME = "macd";
	public static final String CHART_STOCHASTICSLOW_NAME = "stochasticslow";
	public static final String CHART_STOCHASTICFAST_NAME = "stochasticfast";
	public static final String CHART_ESTRANGEMENTRATIO_NAME = "estrangementratio";
	public static final String CHART_RSI_NAME = "rsi";
	public static final String CHART_CANDLESTICKMA_NAME = "candlestick_ma";

	/*chart period type*/
	public static final int CHARTPERIOD_DAY	  = 0;
	public static final int CHARTPERIOD_WEEK  = 1;
	public static final int CHARTPERIOD_MONTH = 2;
	public static final int CHARTPERIOD_TICK  = 3;
	
	/*chart cycle type */
	public static final int CHARTCYCLE_1 	= 0;
	/**
	 * Cycle values are positions, not lengths: CHARTCYCLE_5 is 1 and CHARTCYCLE_30 is 3.
	 */
	public static final int CHARTCYCLE_5 	= 1;
	public static final int CHARTCYCLE_10 	= 2;
	public static final int CHARTCYCLE_30 	= 3;

	/*price color*/
	public static final int PRICE_NOC	= 0;
	public static final int PRICE_UP	= 1;
	public static final int PRICE_DOWN	= 2;
	public static final int PRICE_REF	= 3;
	public static final int PRICE_CEIL	= 4;
	public static final int PRICE_FLOOR	= 5;
	public static final int HSX_ORDER_MAX_QUANTITY	= 500000;

	/**
	 * Instrument type codes: the tens digit groups by market (0 Hochiminh, 1 Hanoi, 3 UpCom) and
	 * the units digit by kind (1 stock, 3 fund, 4 ETF, 9 index). For example, HanoiEtf is 14; 81
	 * and 82 are the industry and super sector indices.
	 */
	public static final int HochiminhStock = 1;
	public static final int HochiminhFund = 3;
	public static final int HochiminhEtf = 4;
	public static final int HochiminhIndex = 9;
	public static final int HanoiStock = 11;
	public static final int HanoiFund = 13;
	public static final int HanoiEtf = 14;
	public static final int HanoiIndex = 19;
	public static final int UpComStock = 31;
	public static final int UpComIndex = 39;
	public static final int IndustryIndex = 81;
	public static final int SuperSectorIndex = 82;
}
