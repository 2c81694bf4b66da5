/*
 * Runs an order-entry screen with buy, sell and amend tabs, sending numbered request packets and
 * handling their replies in recivePacket. Resuming requests a quote (301010). Its reply draws the
 * price board, subscribes realtime updates and requests the estimated ceiling and floor (301003);
 * that reply requests the account phone (690091), whose reply calls refresh. refresh resets the
 * visible tab and requests the buyable quantity (602010), sellable rows (602020) or amendable
 * orders (602060). Orders go out as 502010 packets, and large new orders on the HochiminhStock,
 * HochiminhFund and HochiminhEtf markets are split into chunks sent one per reply.
 */
package com.lorvidor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO301003_SEND;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO502010_RECV;
import com.lorvidor.Protocol.DSO.DSO502010_SEND;
import com.lorvidor.Protocol.DSO.DSO602010_RECV;
import com.lorvidor.Protocol.DSO.DSO602010_SEND;
import com.lorvidor.Protocol.DSO.DSO602020_LIST;
import com.lorvidor.Protocol.DSO.DSO602020_RECV;
import com.lorvidor.Protocol.DSO.DSO602020_SEND;
import com.lorvidor.Protocol.DSO.DSO602060_LIST;
import com.lorvidor.Protocol.DSO.DSO602060_RECV;
import com.lorvidor.Protocol.DSO.DSO602060_SEND;
import com.lorvidor.Protocol.DSO.DSO690091_RECV;
import com.lorvidor.Protocol.DSO.DSO690091_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TradeAdvanceOrderActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate and used for resources and intents; getQuoteColor returns
	 * -1 while it is still null.
	 */
	private Context mContext;
	// =====VIEW======//
	private Button btnBuy;
	private Button btnSell;
	private Button btnAmend;
	private LinearLayout linearBuy;
	private LinearLayout linearSell;
	private LinearLayout linearAmend;

	// =====AMEND======//
	private Button btn_order_amend_type;
	private EditTexts edit_order_amend_volume;
	private EditTexts edit_order_amend_price;
	private TextView txt_order_amend_number_order;
	private Button btn_order_amend_amend;
	// =====BUY======//
	// ========CENTER======//
	private Button btn_order_buy_type;
	private EditTexts edit_order_buy_volume;
	private Button btn_order_buy_max;
	private EditTexts edit_order_buy_price;
	private Button btn_order_buy_estimated;
	private EditText edit_order_buy_phone;
	private TextView txt_order_buy_quantity_order;
	// ========END CENTER======//
	private Button btn_order_buy_buy;
	private Button btn_order_buy_clear;
	private AutofitTextView btn_order_date_buy;
	// =====END BUY======//

	// =====SELL======//
	// ========CENTER======//
	private Button btn_order_sell_type;
	private EditTexts edit_order_sell_volume;
	private Button btn_order_sell_max;
	private EditTexts edit_order_sell_price;
	private Button btn_order_sell_estimated;
	private EditText edit_order_sell_phone;
	private TextView txt_order_sell_quantity_order;
	// ========END CENTER======//
	private Button btn_order_sell_sell;
	private Button btn_order_sell_clear;
	private AutofitTextView btn_order_date_sell;
	// =====END SELL======//
	// ===================END VIEW===============//

	// ===================TITLE===================//
	private TextView txt_title_name_code;
	private TextView txt_title_name_detail;
	private TextView txt_title_marketname;
	private TextView txt_title_change;
	private TextView txt_title_change_percent;
	private TextView txt_title_last_price;

	// ===================END TITLE===================//

	// ===================QUOTE===================//
	private TextView txt_quote_selling;
	private TextView txt_quote_selling_title;
	private TextView txt_quote_floor;
	private TextView txt_quote_floor_title;
	// ==CENTER==//
	private TextView txt_quote_bVol_1;
	private TextView txt_quote_bVol_2;
	private TextView txt_quote_bVol_3;
	private TextView txt_quote_bid_1;
	private TextView txt_quote_bid_2;
	private TextView txt_quote_bid_3;
	private TextView txt_quote_offer_1;
	private TextView txt_quote_offer_2;
	private TextView txt_quote_offer_3;
	private TextView txt_quote_oVol_1;
	private TextView txt_quote_oVol_2;
	private TextView txt_quote_oVol_3;
	// ==END CENTER==//
	// ===================END QUOTE===================//
	// ===================BUTTON SEARCH===================//
	private TextView txtAccount;
	private Button btnaction;
	private ImageView btn_image_SearchCode;
	// ===================END BUTTON SEARCH===================//

	private static final int RECIVEPACKET = 5;
	private static final int SHOW_TITLE = 0;
	/**
	 * The parent TabGroupActivity, cast in initView; the history action in showDialogAction starts
	 * its child activity through it.
	 */
	private TabGroupActivity tabGroupActivity;

	/**
	 * Tab ids compared against BTN_CURENT_SELECTED. The same values 0, 1 and 2 arrive through the
	 * EX_TRADE_ORDER_TAB_SELECTED extra.
	 */
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_AMEND_SELECTED = 2;
	/**
	 * Static, so the selected tab outlives this instance and is shared with any other instance.
	 * onCreate overwrites it only when the intent has extras, falling back to buy when the key is
	 * missing. refresh, sendOrder, setCommandType, setPrice, lock, showTitle and the 502010 reply
	 * handler all branch on its value at the moment they run.
	 */
	private static int BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
	/**
	 * Chunks of a split order, filled by sendOrder and sent in list order by the 502010 reply
	 * handler.
	 */
	private ArrayList<DSO502010_SEND> listOrder = new ArrayList<DSO502010_SEND>();
	/**
	 * Index of the chunk last sent from listOrder: -1 before the first send, so after n chunks
	 * have gone out it equals n - 1, which the summary dialogs use as their count base.
	 */
	private int indexOrder = -1;
	/**
	 * True from the start of a split order until its summary dialog; while set, a 502010 reply
	 * advances the chain instead of showing the server message.
	 */
	private boolean isOrders = false;
	private String amendAccountSubNo = null;
	/**
	 * Order number passed in the intent, as text; a missing extra gives "0". The 602060 reply
	 * selects the listed order with this number and clears the field when none matches, which
	 * makes it select the first order instead.
	 */
	private String amendOrderNo = null;
	/**
	 * Position in mDataDSO602060_LIST of the order being amended, set by showDialogOrderNo and the
	 * 602060 reply; sendOrder and sendCorrectCancel read the amend date and number from that
	 * entry.
	 */
	private int indexCorrectNum = 0;

	/**
	 * Issue map from JStatus.shared().issues whose CODE equals sym; getSEPERATOR reads its
	 * SEPERATOR value to choose market rules.
	 */
	private HashMap<String, Object> market = new HashMap<String, Object>();
	// ========================================//
	private ArrayList<String> listCommandType = new ArrayList<String>();
	/**
	 * Order numbers of mDataDSO602060_LIST as text, position for position; listAmendNoTitle holds
	 * the matching labels shown by showDialogOrderNo, so one chosen position addresses all three
	 * lists. The two are rebuilt together when the last 602060 page arrives.
	 */
	private ArrayList<String> listAmendNo = new ArrayList<String>();
	private ArrayList<String> listAmendNoTitle = new ArrayList<String>();

	// ================ADDED DATA INTO ARRAY LIST========//
	private ArrayList<String> itemsAuto = new ArrayList<String>();
	/**
	 * Holds at most one quote, at index 0: each 301010 reply clears and re-adds it, and realtime
	 * packets replace it with a merged copy. refresh, loadDSO602060, showDialogType,
	 * showDialogAction and the buy clear button read index 0 without a size check, so they expect
	 * a quote to have arrived.
	 */
	private ArrayList<DSO301010_RECV> mDataDSO301010_RECV = new ArrayList<DSO301010_RECV>(); // MASSAGE
																								// 301010
	private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>(); // MASSAGE
																								// 301010
	private ArrayList<DSO301010_HL_YEAR> mDataDSO301010_HL_YEAR = new ArrayList<DSO301010_HL_YEAR>(); // MASSAGE
																											// 301010
	private ArrayList<DSO602020_LIST> mDataDSO602020_LIST = new ArrayList<DSO602020_LIST>(); // MASSAGE
																								// 602020
	private ArrayList<DSO602060_LIST> mDataDSO602060_LIST = new ArrayList<DSO602060_LIST>(); // MASSAGE
																								// 602060

	private String phone = "";// MASSAGE 690091
	/**
	 * Last traded price of the latest 301010 reply, kept as text.
	 */
	private String price = "";// MASSAGE 301010
	/**
	 * Estimated ceiling from the 301003 reply. The estimated buttons write it and estimatedFloor
	 * into the ceiling and floor cells, where a tap can copy them into an enabled price field.
	 */
	private int estimatedCeiling = 0;// MASSAGE 301003
	private int estimatedFloor = 0;// MASSAGE 301003
	/**
	 * Starting symbol, replaced by the "current price code" extra or by Constant.searchSym in
	 * onResume; the quote, order and realtime requests are made for it.
	 */
	private String sym = "AAM";

	/**
	 * RECIVEPACKET hands the reply carried in the message to recivePacket on this handler's thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Most packet replies reach recivePacket through here, so decoding and view updates
			// run on the Looper of the thread that built this activity. The split-order path in
			// sendDSO502010(packet) calls recivePacket directly instead.
			case RECIVEPACKET:
				recivePacket((byte[]) msg.obj);
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// here because it is not overridden.
			return false;
		}
	});

	/**
	 * Reads the launch extras before building views, then registers a realtime listener; data
	 * loading itself waits for onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order);
		mContext = this;
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			try {

				// A missing key keeps the buy tab. Because the field is static, this also changes
				// the tab that any other live instance reads.
				BTN_CURENT_SELECTED = getIntent().getExtras().getInt(
						"EX_TRADE_ORDER_TAB_SELECTED", BTN_BUY_SELECTED);

				// A non-empty code becomes sym and is also written to Constant.searchSym, so
				// onResume finds the two equal and keeps it.
				String code = getIntent().getStringExtra("current price code");
				if (!TextUtils.isEmpty(code)) {
					sym = code;
					Constant.searchSym = sym;
				}
				// getInt with default 0 means a launch without an order number stores "0"; the
				// 602060 reply clears it unless an order numbered 0 is listed.
				amendOrderNo = Integer.toString(getIntent().getExtras().getInt(
						"EX_TRADE_ORDER_ORDER_NO", 0));
				int index = getIntent().getExtras().getInt(
						"EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				// -1 means no account index was passed, so the default account is chosen; any
				// other value selects that account in the shared Account state.
				if (index == -1) {
					Account.setDefauld();
				} else {
					Account.setIndexAccount(index);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Views must exist before the listener below, which reads txt_title_name_code and writes
		// the title views.
		initView();

		// Listener on SocketManagerAuto whose packets are decoded as realtime AUTO11 or AUTO12
		// updates; it merges them into the quote and writes the title directly rather than through
		// mHandler.
		SocketManagerAuto.getInstance(this).sendMessage(null,
				new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						// Callbacks that report no connection are ignored.
						if (!isConnected) {
							return;
						}
						// The byte at index 21 names the realtime packet kind: 17 is decoded as
						// AUTO11 and 18 as AUTO12, the same type numbers recivePacket subscribes
						// with through sendAuto.
						if (byteArrMessage[21] == 17) {
							AUTO11 auto = new AUTO11();
							auto.decoding(byteArrMessage);
							// Only packets for the symbol now shown pass: the trimmed, upper-cased
							// ShortCode must equal the title code, ignoring case.
							if (txt_title_name_code.getText().toString().equalsIgnoreCase(
									auto.ShortCode.toUpperCase().trim())) {
								// Nothing is merged until a 301010 reply has filled the quote;
								// mergeFromAuto returns the record that then replaces index 0.
								if (mDataDSO301010_RECV.size() > 0) {
									DSO301010_RECV recive = 
											mDataDSO301010_RECV.get(0);
									recive = recive.mergeFromAuto(auto);
									mDataDSO301010_RECV.set(0, recive);

									// AUTO11 also writes last price, change and rate straight to
									// the title; showTitle(true) then redraws the board from the
									// merged quote but leaves the order fields alone.
									txt_title_last_price
											.setText(number.format(auto.Last));
									txt_title_change
											.setText(number.format(auto.Change));
									txt_title_change_percent
											.setText(Utils.formatPriceRate(auto.Rate));
									showTitle(true);
								}
							}
						}
						else if (byteArrMessage[21] == 18) {
							AUTO12 auto = new AUTO12();
							auto.decoding(byteArrMessage);
							if (txt_title_name_code.getText().toString().equalsIgnoreCase(
									auto.ShortCode.toUpperCase().trim())) {
								if (mDataDSO301010_RECV.size() > 0) {
									DSO301010_RECV recive = 
											mDataDSO301010_RECV.get(0);
									// AUTO12 also needs an exact, case-sensitive match between the
									// quote's sCode and the untrimmed ShortCode, so a code
									// differing in case or surrounding spaces is dropped here.
									if (recive.sCode.equals(auto.ShortCode)) {
										recive = recive.mergeFromAuto(auto);
										mDataDSO301010_RECV.set(0, recive);
										showTitle(true);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Picks up a symbol chosen elsewhere through Constant.searchSym, redraws the tab and requests
	 * a fresh quote, so every return to this screen restarts the load chain.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new symbol is taken when sym differs from the global search symbol or from the code
		// shown in the title.
		if (!sym.equals(Constant.searchSym)
				|| !sym.equals(txt_title_name_code.getText().toString().trim())) {
			// An empty search symbol leaves sym as it is. Otherwise it becomes sym and market is
			// looked up again here, because getSEPERATOR looks it up by itself only while the map
			// is empty.
			if (!Constant.searchSym.equals("")) {
				if (Constant.searchSym != "") {
					sym = Constant.searchSym;
					market = getMarketCode();
				} else {
					Constant.searchSym = sym;
					market = getMarketCode();
				}
			}
		}
		// The tab is drawn, and locked for sell or amend, before the quote request; the later
		// 602020 or 602060 reply unlocks it.
		loadDefaulView();
		send_301010();
	}

	/**
	 * Looks up every view and wires listeners; each lookup is skipped when the field is already
	 * set, so a repeated call would only re-attach listeners.
	 */
	private void initView() {

		// Dialogs in this class are built on getParent(), this same TabGroupActivity, rather than
		// on the activity itself.
		tabGroupActivity = (TabGroupActivity)getParent();
		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.trade_order_advance_button_view_buy);
		}
		btnBuy.setOnClickListener(this);
		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.trade_order_advance_button_view_sell);
		}
		btnSell.setOnClickListener(this);
		if (btnAmend == null) {
			btnAmend = (Button) findViewById(R.id.trade_order_advance_button_view_amend);
		}
		btnAmend.setOnClickListener(this);
		if (linearBuy == null) {
			linearBuy = (LinearLayout) findViewById(R.id.trade_order_advance_linear_buy);
		}
		if (linearSell == null) {
			linearSell = (LinearLayout) findViewById(R.id.trade_order_advance_linear_sell);
		}
		if (linearAmend == null) {
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_advance_linear_amend);
		}

		if (btnaction == null) {
			btnaction = (Button) findViewById(R.id.trade_order_advance_btn_action);
		}
		btnaction.setOnClickListener(this);
		if (txtAccount == null) {
			txtAccount = (TextView) findViewById(R.id.trade_order_advance_textview_account);
		}
		txtAccount.setOnClickListener(this);

		if (btn_image_SearchCode == null) {
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_advance_image_button_search);
		}
		btn_image_SearchCode.setOnClickListener(this);
		
		if (txt_title_name_code == null) {
			txt_title_name_code = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name);
		}
		if (txt_title_name_detail == null) {
			txt_title_name_detail = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name_detail);
		}
		if (txt_title_marketname == null) {
			txt_title_marketname = (TextView) findViewById(R.id.trade_order_advance_txt_stock_market_name);
		}
		if (txt_title_change == null) {
			txt_title_change = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change);
		}
		if (txt_title_change_percent == null) {
			txt_title_change_percent = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change_percent);
		}
		if (txt_title_last_price == null) {
			txt_title_last_price = (TextView) findViewById(R.id.trade_order_advance_txt_stock_last_price);
		}

		if (txt_quote_selling == null) {
			txt_quote_selling = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling);
		}
		if (txt_quote_selling_title == null) {
			txt_quote_selling_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling_title);
		}
		// This listener, like those on the bid and offer cells, is replaced by the loop at the end
		// of initView; onClick has no case for these ids.
		txt_quote_selling.setOnClickListener(this);
		if (txt_quote_floor == null) {
			txt_quote_floor = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor);
		}
		txt_quote_floor.setOnClickListener(this);
		if (txt_quote_floor_title == null) {
			txt_quote_floor_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor_title);
		}
		if (txt_quote_offer_1 == null) {
			txt_quote_offer_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_1);
		}
		txt_quote_offer_1.setOnClickListener(this);
		if (txt_quote_offer_2 == null) {
			txt_quote_offer_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_2);
		}
		txt_quote_offer_2.setOnClickListener(this);
		if (txt_quote_offer_3 == null) {
			txt_quote_offer_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_3);
		}
		txt_quote_offer_3.setOnClickListener(this);
		if (txt_quote_oVol_1 == null) {
			txt_quote_oVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_1);
		}
		if (txt_quote_oVol_2 == null) {
			txt_quote_oVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_2);
		}
		if (txt_quote_oVol_3 == null) {
			txt_quote_oVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_3);
		}

		if (txt_quote_bid_1 == null) {
			txt_quote_bid_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_1);
		}
		txt_quote_bid_1.setOnClickListener(this);
		if (txt_quote_bid_2 == null) {
			txt_quote_bid_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_2);
		}
		txt_quote_bid_2.setOnClickListener(this);
		if (txt_quote_bid_3 == null) {
			txt_quote_bid_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_3);
		}
		txt_quote_bid_3.setOnClickListener(this);
		if (txt_quote_bVol_1 == null) {
			txt_quote_bVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_1);
		}
		if (txt_quote_bVol_2 == null) {
			txt_quote_bVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_2);
		}
		if (txt_quote_bVol_3 == null) {
			txt_quote_bVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_3);
		}
		if (btn_order_buy_type == null) {
			btn_order_buy_type = (Button) findViewById(R.id.trade_order_advance_button_buy_type);
		}
		btn_order_buy_type.setOnClickListener(this);

		if (edit_order_buy_volume == null) {
			edit_order_buy_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_buy_volume);
		}
		// Every edit is parsed and passed through setVolume, so the field shows the clamped,
		// lot-rounded value. Text that still does not parse after Utils.ConverstoString makes
		// Integer.parseInt throw NumberFormatException.
		edit_order_buy_volume
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
					@Override
					public void onTextChange(String vol) {
						setVolume(
								Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume
										.getText().toString())), edit_order_buy_volume);
					}
				});
		if (btn_order_buy_max == null) {
			btn_order_buy_max = (Button) findViewById(R.id.trade_order_advance_button_buy_max);
		}
		btn_order_buy_max.setOnClickListener(this);

		if (edit_order_buy_price == null) {
			edit_order_buy_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_buy_price);
		}
		// Edits pass through setPrice, which clamps to 0, checks the floor–ceiling band on the
		// amend tab and quantizes the price for the market.
		edit_order_buy_price
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
					@Override
					public void onTextChange(String vol) {
						setPrice(
								Integer.parseInt(Utils.ConverstoString(edit_order_buy_price
										.getText().toString())), edit_order_buy_price);
					}
				});
		if (btn_order_buy_estimated == null) {
			btn_order_buy_estimated = (Button) findViewById(R.id.trade_order_advance_button_buy_estimated_short);
		}
		btn_order_buy_estimated.setOnClickListener(this);

		if (edit_order_buy_phone == null) {
			edit_order_buy_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_buy_phone);
		}
		if (txt_order_buy_quantity_order == null) {
			txt_order_buy_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_buy_quantity_order);
		}
		if (btn_order_buy_buy == null) {
			btn_order_buy_buy = (Button) findViewById(R.id.trade_order_advance_button_buy_buy);
		}
		btn_order_buy_buy.setOnClickListener(this);

		if (btn_order_buy_clear == null) {
			btn_order_buy_clear = (Button) findViewById(R.id.trade_order_advance_button_buy_clear);
		}
		btn_order_buy_clear.setOnClickListener(this);

		if (btn_order_date_buy == null) {
			btn_order_date_buy = (AutofitTextView) findViewById(R.id.trade_order_advance_btn_date_order_buy);
		}
		btn_order_date_buy.setOnClickListener(this);

		// ========================SELL========================

		if (btn_order_sell_type == null) {
			btn_order_sell_type = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_type);
		}
		btn_order_sell_type.setOnClickListener(this);

		if (edit_order_sell_volume == null) {
			edit_order_sell_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_sell_sell_volume);
		}
		edit_order_sell_volume
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
					@Override
					public void onTextChange(String vol) {
						setVolume(
								Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume
										.getText().toString())),
								edit_order_sell_volume);
					}
				});
		if (btn_order_sell_max == null) {
			btn_order_sell_max = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_max);
		}
		btn_order_sell_max.setOnClickListener(this);

		if (edit_order_sell_price == null) {
			edit_order_sell_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_sell_sell_price);
		}
		edit_order_sell_price
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
					@Override
					public void onTextChange(String vol) {
						setPrice(
								Integer.parseInt(Utils.ConverstoString(edit_order_sell_price
										.getText().toString())), edit_order_sell_price);
					}
				});
		if (btn_order_sell_estimated == null) {
			btn_order_sell_estimated = (Button) findViewById(R.id.trade_order_advance_button_sell_estimated_short);
		}
		btn_order_sell_estimated.setOnClickListener(this);

		if (edit_order_sell_phone == null) {
			edit_order_sell_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_sell_phone);
		}
		if (txt_order_sell_quantity_order == null) {
			txt_order_sell_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_sell_sell_able_quantity);
		}

		if (btn_order_sell_sell == null) {
			btn_order_sell_sell = (Button) findViewById(R.id.trade_order_advance_button_sell_sell);
		}
		btn_order_sell_sell.setOnClickListener(this);

		if (btn_order_sell_clear == null) {
			btn_order_sell_clear = (Button) findViewById(R.id.trade_order_advance_button_sell_clear);
		}
		btn_order_sell_clear.setOnClickListener(this);

		if (btn_order_date_sell == null) {
			btn_order_date_sell = (AutofitTextView) findViewById(R.id.trade_order_advance_btn_date_order_sell);
		}
		btn_order_date_sell.setOnClickListener(this);

		// ========================SELL========================
		// ================AMEND===================//
		if (btn_order_amend_type == null) {
			btn_order_amend_type = (Button) findViewById(R.id.trade_order_advance_btn_amend_amend_type);
		}
		btn_order_amend_type.setOnClickListener(this);

		if (edit_order_amend_volume == null) {
			edit_order_amend_volume = (EditTexts) findViewById(R.id.trade_order_advance_edittext_amend_amend_volume);
		}
		edit_order_amend_volume.setChange(true);
		if (edit_order_amend_price == null) {
			edit_order_amend_price = (EditTexts) findViewById(R.id.trade_order_advance_edittext_amend_amend_price);
		}
		edit_order_amend_price.setChange(true);

		if (txt_order_amend_number_order == null) {
			txt_order_amend_number_order = (TextView) findViewById(R.id.trade_order_advance_txt_amend_order_no);
		}
		txt_order_amend_number_order.setOnClickListener(this);

		if (btn_order_amend_amend == null) {
			btn_order_amend_amend = (Button) findViewById(R.id.trade_order_advance_button_amend_correct);
		}
		btn_order_amend_amend.setOnClickListener(this);
		// =======================================//
		//for set price for Quote ceil floor
		TextView[] txtView = new TextView[] {txt_quote_selling,txt_quote_floor,
				txt_quote_bid_1,txt_quote_bid_2,txt_quote_bid_3,
				txt_quote_offer_1,txt_quote_offer_2,txt_quote_offer_3};
		// Each price cell gets its own listener, so a tap copies the cell's shown text into the
		// price field of the visible tab, but only while that field is enabled.
		for (final TextView tv : txtView) {
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED && 
							edit_order_buy_price.isEnabled()) {
						edit_order_buy_price.setText(tv.getText().toString());
						// A new buy price changes the buyable quantity, so 602010 is requested
						// again.
						loadDSO();
					}else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED &&
							edit_order_sell_price.isEnabled()) {
						edit_order_sell_price.setText(tv.getText().toString());
						// The sell type resets to the first entry, and sellable rows are fetched
						// again into an emptied list because 602020 pages are appended.
						setCommandType(); 
						mDataDSO602020_LIST.clear();
						if (!Account.isEmtyAccount()) {
							loadDSO602020(null);
						}
					}else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED &&
							edit_order_amend_price.isEnabled()) {
						// The amend price is only set; no request follows.
						edit_order_amend_price.setText(tv.getText().toString());
					}
				}
			});
		}
		//===============END SET PRICE===========//

	}

	/**
	 * Shows the panel of the selected tab and colors the three tab buttons. Sell and amend are
	 * then locked and stay so until their 602020 or 602060 reply re-enables the inputs; lock has
	 * no case for buy.
	 */
	private void loadDefaulView() {
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			lock();
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnAmend_Selected));
			lock();
		} else {
			// A tab value outside 0 to 2 is drawn like buy, but refresh resets no fields for it.
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		}
		// The account label is rewritten from the shared Account state on every redraw.
		txtAccount.setText(Account.getTextAccountMenu());
	}

	/**
	 * Routes taps by view id. The three send buttons first check the volume and ask for
	 * confirmation, and only that dialog's confirm button calls sendOrder.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_order_advance_btn_action:// show action
			showDialogAction();
			break;
		case R.id.trade_order_advance_button_view_buy:// btn buy ad
			// The static field is set before refresh, which reads it to decide what to reset and
			// request.
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
			refresh();
			break;
		case R.id.trade_order_advance_button_view_sell:// btn sell ad
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			refresh();
			break;
		case R.id.trade_order_advance_button_view_amend:// btn amend ad
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			refresh();
			break;
		case R.id.trade_order_advance_textview_account:// show dialog account
			showDialogAccount();
			break;

		case R.id.trade_order_advance_image_button_search:// show search stock
			                                               // code
			showSearchStockView();
			break;
		// =======BUY=======//
		case R.id.trade_order_advance_button_buy_type:// show dialog type
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;
		case R.id.trade_order_advance_button_buy_max:// set volum max buy
			// Max copies the buyable quantity shown in the label back into the volume through
			// setVolume, so on HochiminhStock, HochiminhFund and HochiminhEtf a quantity of 1234
			// becomes 1230.
			int valueBuyPlus = Integer.parseInt(Utils.ConverstoString(txt_order_buy_quantity_order
					.getText().toString()));
			setVolume(valueBuyPlus, edit_order_buy_volume);
			break;
		case R.id.trade_order_advance_button_buy_estimated_short:// set price
			                                                      // estimated
			txt_quote_floor_title.setText(getResources().getString(
					R.string.estimated_floor));
			// The floor and ceiling cells now show the 301003 estimates under estimated titles;
			// the cells stay tappable, so an estimate can be copied into the buy price.
			txt_quote_floor.setText(number.format(estimatedFloor));

			txt_quote_selling_title.setText(getResources().getString(
					R.string.estimated_ceiling));
			txt_quote_selling.setText(number.format(estimatedCeiling));
			break;
		case R.id.trade_order_advance_btn_date_order_buy:// show date buy
			showDatePickerDialog();
			break;
		case R.id.trade_order_advance_button_buy_buy:// send buy
			// An empty or "0" volume gets a prompt instead of a confirmation; the text is compared
			// exactly as typed.
			if (!(edit_order_buy_volume.getText().toString().equalsIgnoreCase(""))
					&& !(edit_order_buy_volume.getText().toString()
							.equalsIgnoreCase("0"))) {
				String strmess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				strmess += txt_title_name_detail.getText() + "\n";
				strmess += getResources().getString(
						R.string.order_type_confirm_title)
						+ " : ";
				strmess += btn_order_buy_type.getText().toString() + "\n";
				strmess += getResources().getString(
						R.string.order_volume_confirm_title)
						+ " : ";
				strmess += edit_order_buy_volume.getText() + "\n";
				// The price line appears only for type code "01", the code getCodeCommandType
				// gives the limit_order label; for other types showDialogType may have hidden the
				// price field.
				if (getCodeCommandType(btn_order_buy_type).equals("01")) { // command
																			// type
																			// ==
																			// limtorder
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_buy_price.getText() + "\n";
				}
				strmess += getResources()
						.getString(R.string.order_buy_confirm_message);
				// The positive button carries the cancel label and the negative button the confirm
				// label, so the negative button is the one that sends.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle(getResources().getString(
						R.string.order_buy_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// sendOrder picks its fields by BTN_CURENT_SELECTED when
										// confirm is tapped, not by this button.
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_advance_button_buy_clear:
			// Resets type to the first market type, price to the last traded price, and volume and
			// buyable label to 0; refresh then resets them again and re-requests the buyable
			// quantity. It needs a quote at index 0.
			setCommandType();
			setPrice(
					mDataDSO301010_RECV.get(0).last.getValue(),
					edit_order_buy_price);
			edit_order_buy_volume.setText("0");

			txt_order_buy_quantity_order.setText("0");
			refresh();
			break;

		// =======SELL=======//
		case R.id.trade_order_advance_button_sell_sell_type:// show dialog type
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;
		case R.id.trade_order_advance_button_sell_sell_max:// set volum max sell
			int valueSellPlus = Integer.parseInt(Utils.ConverstoString(txt_order_sell_quantity_order
					.getText().toString()));
			setVolume(valueSellPlus, edit_order_sell_volume);
			break;
		case R.id.trade_order_advance_button_sell_estimated_short:// set price
			                                                       // estimated
			if (btn_order_sell_estimated.isEnabled()) {
				// Unlike the buy button, this one acts only while it is enabled.
				txt_quote_floor_title.setText(getResources().getString(
						R.string.estimated_floor));
				txt_quote_floor.setText(number.format(estimatedFloor));

				txt_quote_selling_title.setText(getResources().getString(
						R.string.estimated_ceiling));
				txt_quote_selling.setText(number.format(estimatedCeiling));
			}
			break;
		case R.id.trade_order_advance_btn_date_order_sell:// show date sell
			showDatePickerDialog();
			break;
		case R.id.trade_order_advance_button_sell_sell:// send
			if (!(edit_order_sell_volume.getText().toString().equalsIgnoreCase(""))
					&& !(edit_order_sell_volume.getText().toString()
							.equalsIgnoreCase("0"))) {
				String strmess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				strmess += txt_title_name_detail.getText() + "\n";
				strmess += getResources().getString(
						R.string.order_type_confirm_title)
						+ " : ";
				strmess += btn_order_sell_type.getText().toString() + "\n";
				strmess += getResources().getString(
						R.string.order_volume_confirm_title)
						+ " : ";
				strmess += edit_order_sell_volume.getText() + "\n";
				if (getCodeCommandType(btn_order_sell_type).equals("01")) { // command
																			// type
																			// ==
																			// limtorder
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_sell_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_sell_confirm_message);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle(getResources().getString(
						R.string.order_sell_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_advance_button_sell_clear:
			// Only the volume is zeroed here; refresh resets price, type and date and fetches the
			// sellable rows again.
			edit_order_sell_volume.setText("0");
			refresh();
			break;

		// =======AMEND========//
		case R.id.trade_order_advance_btn_amend_amend_type:// show dialog type
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;
		case R.id.trade_order_advance_txt_amend_order_no:// show dialog order
			                                               // no
			showDialogOrderNo();
			break;
		case R.id.trade_order_advance_button_amend_correct:
			// Same checks and confirmation layout as buy; confirming runs sendOrder's amend
			// branch, which sends one packet for the selected order without splitting.
			if (!(edit_order_amend_volume.getText().toString().equalsIgnoreCase(""))
					&& !(edit_order_amend_volume.getText().toString()
							.equalsIgnoreCase("0"))) {
				String strmess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				strmess += txt_title_name_detail.getText() + "\n";
				strmess += getResources().getString(
						R.string.order_type_confirm_title)
						+ " : ";
				strmess += btn_order_amend_type.getText().toString() + "\n";
				strmess += getResources().getString(
						R.string.order_volume_confirm_title)
						+ " : ";
				strmess += edit_order_amend_volume.getText() + "\n";
				if (getCodeCommandType(btn_order_amend_type).equals("01")) { // command
																			  // type
																			  // ==
																			  // limtorder
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_amend_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_cancel_confirm_message);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle(getResources().getString(
						R.string.order_cancel_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		}
	}

	/**
	 * Redraws the selected tab, resets its inputs and re-requests its data. Callers include the
	 * phone reply, the reply dialogs of orders, tab and account changes, setPrice and the clear
	 * buttons.
	 */
	private void refresh() {
		loadDefaulView();
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			setCommandType();
			edit_order_buy_volume.setText("0");
			// The date label is written with Utils.toYYYMMDD and read back by sendOrder with
			// Utils.dd_MM_yyyyToyyyyMMdd, so the two formats must stay in step.
			Calendar c = Calendar.getInstance();
			btn_order_date_buy.setText(Utils.toYYYMMDD(c.getTime()));
			loadDSO();
			break;
		case BTN_SELL_SELECTED:
			setCommandType();
			edit_order_sell_price.setChange(true);
			// Sell starts from the last traded price of the quote at index 0.
			edit_order_sell_price.setText(number.format(mDataDSO301010_RECV.get(0).last
					.getValue()));
			edit_order_sell_volume.setText("0");
			// The buy-side quantity label and volume are zeroed too, although the buy panel is
			// hidden.
			txt_order_buy_quantity_order.setText("0");
			edit_order_buy_volume.setText("0");
			Calendar c2 = Calendar.getInstance();
			btn_order_date_sell.setText(Utils.toYYYMMDD(c2.getTime()));
			// Cleared first because each 602020 page is appended; without an account nothing is
			// requested and the sell inputs stay locked.
			mDataDSO602020_LIST.clear();
			if (!Account.isEmtyAccount()) {
				loadDSO602020(null);
			}
			break;
		case BTN_AMEND_SELECTED:
			setCommandType();
			txt_order_amend_number_order.setText("");
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");
			// Cleared for the same reason, as 602060 pages are appended; without an account the
			// amend inputs stay locked.
			mDataDSO602060_LIST.clear();
			if (!Account.isEmtyAccount()) {
				loadDSO602060(null);
			}
			break;
		}
	}

	/**
	 * Requests the buyable quantity (602010) for the current buy volume and price; skipped without
	 * an account or before a quote arrives. The reply writes the buy quantity label.
	 */
	private void loadDSO() {
		if (!Account.isEmtyAccount() && mDataDSO301010_RECV.size() > 0) {
			DSO602010_SEND packet = new DSO602010_SEND();
			packet.setAcntno(Account.getAccountNo());
			packet.setSubno(Account.getSubNo());
			packet.setBankcd(Account.getBankcd());
			packet.setStkcode(mDataDSO301010_RECV.get(0).sCode);
			packet.setStktype("01");
			packet.setMkttype("01");
			// A field that fails to parse keeps whatever the packet holds by default, and the
			// request is still sent.
			try {
				packet.setOrderqtty(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume
						.getText().toString())));
				packet.setOrderprice(Integer.parseInt(Utils.ConverstoString(edit_order_buy_price
						.getText().toString())));
			} catch (Exception ex) {
			}
			packet.setMargintp("00");

			byte[] bytesArray = null;
			try {
				bytesArray = packet.build();
			} catch (Exception e) {
			}
			if (bytesArray != null) {
				sendMessage(bytesArray, new MessageListener() {

					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
					}
				});
			}
		}
	}

	/**
	 * Requests a page of sellable rows for the account on today's date. It is called with null for
	 * the first page; the reply handler calls it again with the previous reply while more pages
	 * remain.
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadDSO602020(DSO602020_RECV recive602020) {
		if (!Account.isEmtyAccount()) {
			DSO602020_SEND packet602020 = new DSO602020_SEND();
			packet602020.setAcntno(Account.getAccountNo());
			packet602020.setSubno(Account.getSubNo());
			packet602020.setPassword(Account.getPass());
			// Today's date as yyyyMMdd in the device's default time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = new Date();
			packet602020.setDate(dateFormat.format(date));
			// Read count of 19 rows per request.
			packet602020.setIreadcount(19);
			if (recive602020 != null) {
				// A continuation carries the previous reply's next key and list count with
				// function id 1.
				if (recive602020.getNext() == 1) {
					packet602020
							.setNextKey(recive602020.dso_status.nextdate);
					packet602020.setListcnt(recive602020.dso_status.listcnt);
					packet602020.setFunctionId(1);
				}
			}
			byte[] arraysend = null;
			try {
				arraysend = packet602020.build();
			} catch (Exception e) {
			}
			if (arraysend != null){
				sendMessage(arraysend, new MessageListener() {
	
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
					}
				});
			}
		}
	}

	/**
	 * Requests the order list for the amend tab (602060) for the quote's symbol on the current
	 * account, 19 rows per read and paged like 602020 through next key, list count and function id
	 * 1. It reads the quote at index 0, so a 301010 reply must come first.
	 */
	private void loadDSO602060(DSO602060_RECV dso602060) {
		if (!Account.isEmtyAccount()) {
			DSO602060_SEND packet602060 = new DSO602060_SEND();
			packet602060.setAccount(Account.getAccountNo());
			packet602060.setSubno(Account.getSubNo());
			packet602060.setStkcode(mDataDSO301010_RECV.get(0).sCode);
			packet602060.setMkttp("0");
			packet602060.setSellbuytype("C");
			packet602060.setStatype(1);
			packet602060.setIreadcount(19);
			if (dso602060 != null) {
				if (dso602060.next == 1) {
					packet602060.setListcnt(dso602060.listcnt);
					packet602060.setNextKey(dso602060.nextkey);
					packet602060.setFunctionId(1);
				}
			}
			byte[] byteArray = null;
			try {
				byteArray = packet602060.build();
			} catch (Exception e) {
			}
			if(byteArray != null){
				sendMessage(byteArray, new MessageListener() {
		
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
					}
				});
			}
		}
	}

	/**
	 * Turns the visible tab into one or more 502010 packets. The tab decides the type label,
	 * volume, price, phone, date and tab flag: 0 for buy, 1 for sell, 3 for amend.
	 */
	private void sendOrder(View v) {
		String commandType = "01";
		// This local phone hides the field of the same name; buy and sell read their phone edit
		// fields, and amend keeps "0".
		String phone = "0";
		String date = null;
		int orderVolume = 0;
		int orderPrice = 0;
		int flagOrder = 0;
		int orderNum = 0;
		boolean bHsxItem = false;
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			commandType = getCodeCommandType(btn_order_buy_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume
					.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price
					.getText().toString()));
			phone = edit_order_buy_phone.getText().toString();
			date = Utils.dd_MM_yyyyToyyyyMMdd(btn_order_date_buy.getText()
					.toString());
			flagOrder = 0;
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			commandType = getCodeCommandType(btn_order_sell_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume
					.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_sell_price
					.getText().toString()));
			phone = edit_order_sell_phone.getText().toString();
			date = Utils.dd_MM_yyyyToyyyyMMdd(btn_order_date_sell.getText()
					.toString());
			flagOrder = 1;
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			commandType = getCodeCommandType(btn_order_amend_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_amend_volume
					.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_amend_price
					.getText().toString()));
			flagOrder = 3;
			// The amend branch needs at least one listed order: advordno and advorddt of the entry
			// at indexCorrectNum become the packet's order number and date.
			orderNum = mDataDSO602060_LIST.get(indexCorrectNum).advordno;
			date = mDataDSO602060_LIST.get(indexCorrectNum).advorddt;
			String bnhcd =
					mDataDSO602060_LIST.get(indexCorrectNum).bnhcd;
			if (v.getId() == R.id.trade_order_button_amend_cancel) {
			}
		}
		// Only HochiminhStock, HochiminhFund and HochiminhEtf enable splitting.
		int itemType = getSEPERATOR();
		if (itemType == Constant.HochiminhStock || itemType == Constant.HochiminhFund || itemType == Constant.HochiminhEtf) {
			bHsxItem = true;
		}
		// large new orders on these markets are split into chunks of 500000. An amend names one
		// order, so it goes out whole: chunks would each re-amend that order to their own volume.
		if (bHsxItem && orderVolume > Constant.HSX_ORDER_MAX_QUANTITY && flagOrder != 3) {
			// listOrder is emptied so chunks of an earlier batch are not sent again.
			if (listOrder != null) {
				listOrder.clear();
			} else {
				listOrder = new ArrayList<DSO502010_SEND>();
			}
			// indexOrder and isOrders are set before the first send, so the first 502010 reply
			// already finds the batch state.
			indexOrder = -1;
			isOrders = true;

			// With the 500000 chunk size, 1,200,000 becomes 500000, 500000 and 200000: the loop
			// adds full chunks while more than one chunk remains, and the last add takes the rest.
			// 1,000,000 gives two chunks of 500000, since the loop stops once exactly one chunk
			// remains.
			do {
				listOrder.add(getDSO502010(flagOrder, sym, commandType, Constant.HSX_ORDER_MAX_QUANTITY,
						orderPrice, phone, orderNum, date));
				orderVolume -= Constant.HSX_ORDER_MAX_QUANTITY;
			} while (orderVolume > Constant.HSX_ORDER_MAX_QUANTITY);

			// The remainder here is above 0 and at most one chunk, because the loop only stops
			// once the volume is no longer above the chunk size.
			listOrder.add(getDSO502010(flagOrder, sym, commandType, orderVolume,
					orderPrice, phone, orderNum, date));

			if (listOrder.size() > 0) {
				indexOrder++;
				// Only the first chunk goes out here; each later one is sent by recivePacket when
				// a reply message contains "0350".
				sendDSO502010(listOrder.get(indexOrder));
			}
		} else {
			// Amends and orders at or below the chunk size go out as one packet. With no account
			// getDSO502010 returns null and nothing is sent.
			sendDSO502010(getDSO502010(flagOrder, sym, commandType,
					orderVolume, orderPrice, phone, orderNum, date));
		}
	}

	/**
	 * Builds a 502010 packet from the given values plus the shared Account's number, sub number,
	 * password and bank code; returns null when no account is set, and sendDSO502010 skips that.
	 */
	private DSO502010_SEND getDSO502010(int flag, String sCode,
			String commandType, int orderVolume, int orderPrice, String phone,
			int orderNum, String date) {
		if (Account.isEmtyAccount()) {
			return null;
		}
		DSO502010_SEND packet502010 = new DSO502010_SEND();
		packet502010.setTabflag(flag);
		packet502010.setAccount(Account.getAccountNo());
		packet502010.setSubno(Account.getSubNo());
		packet502010.setPasswd(Account.getPass());
		packet502010.setStkcode(sCode);
		packet502010.setOrdertp(commandType);
		packet502010.setOrderqtty(orderVolume);
		packet502010.setOrderprice(orderPrice);
		packet502010.setStktp("01");
		packet502010.setPhone(phone);
		packet502010.setBankcd(Account.getBankcd());
		// The bank account field is the literal "!!" for bank code "9999", a fixed ten-digit value
		// when the account has no bank account number, and that number otherwise.
		if (Account.getBankcd().equalsIgnoreCase("9999")) {
			packet502010.setBankacntno("!!");
		} else if (Account.getBankacntNo().equalsIgnoreCase("")) {
			packet502010.setBankacntno("9999999999");
		} else {
			packet502010.setBankacntno(Account.getBankacntNo());
		}
		// Loan type, loan date and mortgage date are fixed zero values for every packet built
		// here.
		packet502010.setLoantp("00");
		packet502010.setLoandt("00000000");
		packet502010.setMrtgdt("00000000");
		// New orders carry advance order number 0; for amends, date and number name the order
		// being changed.
		packet502010.setAdvnorddate(date);
		packet502010.setAdvnordno(orderNum);
		packet502010.setPhnordtp("0");
		return packet502010;
	}

	/**
	 * Builds and sends one packet. Its reply goes to recivePacket directly from the listener
	 * callback, not through mHandler; the 502010 branch there posts its dialogs with runOnUiThread
	 * and sends the next chunk from that runnable.
	 */
	private void sendDSO502010(DSO502010_SEND packet) {
		byte[] byteSend = null;
		if (packet != null) {
			try {
				byteSend = packet.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (byteSend != null) {
				sendMessage(byteSend, new MessageListener() {

					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						recivePacket(byteArrMessage);
					}
				});
			}
		}
	}

	/**
	 * Builds a 502010 packet straight from the visible tab's fields, without splitting, using flag
	 * as the tab flag. Phone and date are set only for buy and sell, and only a reply named
	 * DSO502010 is passed on to recivePacket.
	 */
	private void sendDSO502010(int flag) {
		if (!Account.isEmtyAccount()) {
			DSO502010_SEND packet502010 = new DSO502010_SEND();
			packet502010.setTabflag(flag);
			packet502010.setAccount(Account.getAccountNo());
			packet502010.setSubno(Account.getSubNo());
			packet502010.setPasswd(Account.getPass());
			packet502010.setStkcode(sym);
			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				packet502010.setOrdertp(getCodeCommandType(btn_order_buy_type));
				packet502010.setOrderqtty(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume
						.getText().toString())));
				packet502010.setOrderprice(Integer.parseInt(Utils
								.ConverstoString(edit_order_buy_price.getText()
										.toString())));
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				packet502010.setOrdertp(getCodeCommandType(btn_order_sell_type));
				packet502010.setOrderqtty(Integer.parseInt(Utils
						.ConverstoString(edit_order_sell_volume.getText()
								.toString())));
				packet502010.setOrderprice(Integer.parseInt(Utils
						.ConverstoString(edit_order_sell_price.getText()
								.toString())));
			} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
				packet502010.setOrdertp(getCodeCommandType(btn_order_amend_type));
				packet502010.setOrderqtty(Integer.parseInt(Utils
						.ConverstoString(edit_order_amend_volume.getText()
								.toString())));
				packet502010.setOrderprice(Integer.parseInt(Utils
						.ConverstoString(edit_order_amend_price.getText()
								.toString())));
			}
			packet502010.setStktp("01");
			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				packet502010.setPhone(edit_order_buy_phone.getText().toString());
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				packet502010.setPhone(edit_order_sell_phone.getText().toString());
			}
			packet502010.setBankcd(Account.getBankcd());
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet502010.setBankacntno("!!");
			} else if (Account.getBankacntNo().equalsIgnoreCase("")) {
				packet502010.setBankacntno("9999999999");
			} else {
				packet502010.setBankacntno(Account.getBankacntNo());
			}
			packet502010.setLoantp("00");
			packet502010.setLoandt("00000000");
			packet502010.setMrtgdt("00000000");
			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				packet502010.setAdvnorddate(Utils
						.dd_MM_yyyyToyyyyMMdd(btn_order_date_buy.getText()
								.toString()));
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				packet502010.setAdvnorddate(Utils
						.dd_MM_yyyyToyyyyMMdd(btn_order_date_sell.getText()
								.toString()));
			}
			packet502010.setAdvnordno(0);
			packet502010.setPhnordtp("0");
			byte[] byteSend = null;
			try {
				byteSend = packet502010.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (byteSend != null){
				sendMessage(byteSend, new MessageListener() {
	
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						if (Utils.getNamePacket(byteArrMessage, null, "")
								.equalsIgnoreCase("DSO502010")) {
							mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
						}
					}
				});
			}
		}
	}

	/**
	 * Builds a packet with tab flag 3 for the order at indexCorrectNum, with the amend volume and
	 * price, an empty type and phone, and that order's date and number; only a reply named
	 * DSO502010 is passed on.
	 */
	private void sendCorrectCancel() {
		if (!Account.isEmtyAccount()) {
			DSO502010_SEND packet502010 = new DSO502010_SEND();
			packet502010.setTabflag(3);
			packet502010.setAccount(Account.getAccountNo());
			packet502010.setSubno(Account.getSubNo());
			packet502010.setPasswd(Account.getPass());
			packet502010.setStkcode(sym);
			packet502010.setOrdertp("");
			packet502010.setOrderqtty(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_volume.getText().toString())));
			packet502010.setOrderprice(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_price.getText().toString())));
			packet502010.setStktp("01");
			packet502010.setPhone("");
			packet502010.setBankcd(Account.getBankcd());
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet502010.setBankacntno("!!");
			} else if (Account.getBankacntNo().equalsIgnoreCase("")) {
				packet502010.setBankacntno("9999999999");
			} else {
				packet502010.setBankacntno(Account.getBankacntNo());
			}
			packet502010.setLoantp("00");
			packet502010.setLoandt("00000000");
			packet502010.setMrtgdt("00000000");
			packet502010
					.setAdvnorddate(mDataDSO602060_LIST.get(indexCorrectNum).advorddt);
			packet502010
					.setAdvnordno(mDataDSO602060_LIST.get(indexCorrectNum).advordno);
			packet502010.setPhnordtp("0");
			byte[] byteSend = null;
			try {
				byteSend = packet502010.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(byteSend != null){
				sendMessage(byteSend, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						if (Utils.getNamePacket(byteArrMessage, null, "")
								.equalsIgnoreCase("DSO502010")) {
							mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
						}
					}
				});
			}
		}
	}

	/**
	 * Sends the buy tab through sendDSO502010 with tab flag 0; sendSell below uses 1.
	 */
	private void sendBuy() {
		sendDSO502010(0);
	}

	private void sendSell() {
		sendDSO502010(1);
	}

	/**
	 * Lists the accounts in a popup. Choosing the current one only closes it; another becomes the
	 * shared current account, its number goes into the label and refresh reloads the tab's data
	 * for it. Any exception is swallowed and no dialog appears.
	 */
	private void showDialogAccount() {
		if (!Account.isEmtyAccount()) {
			try {
				final Dialog dialog;
				dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
				PopupAdapter adapter = new PopupAdapter(
						getApplicationContext(),
						Account.getListAccountMenu());
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (Account.getIndexAccountMenu() == pos) {
							dialog.dismiss();
						} else
						{
							Account.setIndexAccount(pos);
							txtAccount.setText(Account.getAccountNo());
							refresh();
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Lets the user pick an order type from listCommandType for btn_type. Position 0 shows the
	 * price field and fills it with the last traded price; any other position hides it with
	 * INVISIBLE, which keeps its space, and sendOrder still reads the hidden text.
	 */
	private void showDialogType(final Button btn_type, final EditText ed) {
		if (listCommandType.size() > 0) {
			try {
				String[] commandTypes = listCommandType.toArray(new String[listCommandType.size()]);
				AlertDialog.Builder builderCycle = new AlertDialog.Builder(
						getParent());
				builderCycle.setTitle("").setItems(commandTypes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								btn_type.setText((listCommandType.size() > 0) ? listCommandType
										.get(which) : "");
								// Visibility follows the position, not the label: after
								// setOrderNum the list may hold one non-limit type at position 0,
								// which then also shows the price field.
								if (which != 0) {
									ed.setVisibility(View.INVISIBLE);
								} else {
									ed.setVisibility(View.VISIBLE);
									ed.setText(number.format(mDataDSO301010_RECV.get(0).last
											.getValue()));
								}
							}
						});
				builderCycle.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lets the user pick one of the listed orders; setOrderNum fills the amend fields from that
	 * position and indexCorrectNum records it for sendOrder.
	 */
	private void showDialogOrderNo() {
		if (listAmendNo.size() > 0) {
			try {
				final Dialog dialog;
				dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
				PopupAdapter adapter = new PopupAdapter(
						getApplicationContext(), listAmendNoTitle);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						setOrderNum(pos);
						indexCorrectNum = pos;
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Colors the bid and offer cells by where each price stands against ceiling and floor. Bid
	 * levels are checked against the level count one by one, while each offer level needs all
	 * three. Colors are only set here, so a cell keeps its color until a new one is computed.
	 */
	@SuppressWarnings("unused")
	private void fillColorQuote() {
		if (mDataDSO301010_RECV != null && mDataDSO301010_RECV.size() > 0) {
			TINT ceiling = mDataDSO301010_RECV.get(0).ceiling;
			TINT floor = mDataDSO301010_RECV.get(0).floor;
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() > 0) {
				TINT bid1 = mDataDSO301010_B_LOOP.get(0).bid;
				int bVol1 = mDataDSO301010_B_LOOP.get(0).bVol;

				int colors = getQuoteColor(bid1, ceiling, floor);
				if (colors != -1 && txt_quote_bid_1 != null) {
					txt_quote_bid_1.setTextColor(colors);
				}
				// A first bid of 0 with a positive volume gets a white volume.
				if (bid1.getValue() == 0 && bVol1 > 0)
					txt_quote_bVol_1
							.setTextColor(mContext.getResources().getColor(
									R.color.white));
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 2) {
				TINT bid2 = mDataDSO301010_B_LOOP.get(1).bid;

				int colors = getQuoteColor(bid2, ceiling, floor);
				if (colors != -1 && txt_quote_bid_2 != null) {
					txt_quote_bid_2.setTextColor(colors);
				}
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT bid3 = mDataDSO301010_B_LOOP.get(2).bid;

				int colors = getQuoteColor(bid3, ceiling, floor);
				if (colors != -1 && txt_quote_bid_3 != null) {
					txt_quote_bid_3.setTextColor(colors);
				}
			}

			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT offer1 = mDataDSO301010_B_LOOP.get(0).offer;

				int colors = getQuoteColor(offer1, ceiling, floor);
				if (colors != -1 && txt_quote_offer_1 != null) {
					txt_quote_offer_1.setTextColor(colors);
				}
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT offer2 = mDataDSO301010_B_LOOP.get(1).offer;

				int colors = getQuoteColor(offer2, ceiling, floor);
				if (colors != -1 && txt_quote_offer_2 != null) {
					txt_quote_offer_2.setTextColor(colors);
				}
			}

			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT offer3 = mDataDSO301010_B_LOOP.get(2).offer;

				int colors = getQuoteColor(offer3, ceiling, floor);
				if (colors != -1 && txt_quote_offer_3 != null) {
					txt_quote_offer_3.setTextColor(colors);
				}
			}
		}
	}

	/**
	 * A value equal to the ceiling takes the ceiling's index and one equal to the floor takes the
	 * floor's, otherwise its own; Utils.getBidOfferColor maps that index to a color resource.
	 * Returns -1 when any input or mContext is null.
	 */
	private int getQuoteColor(TINT value, TINT ceilling, TINT floor) {
		int color = -1;
		if (value != null && ceilling != null && floor != null && mContext != null) {
			int bidOffer;
			if (value.getValue() == ceilling.getValue()) {
				bidOffer = ceilling.getIndex();
			} else if (value.getValue() == floor.getValue()) {
				bidOffer = floor.getIndex();
			} else {
				bidOffer = value.getIndex();
			}
			color = mContext.getResources().getColor(
					Utils.getBidOfferColor(bidOffer));
		}
		return color;
	}

	/**
	 * Rebuilds listCommandType for the current market and returns it. Position 0 holds the
	 * limit_order label unless an exception occurs, and setCommandType shows that entry.
	 * HochiminhStock, HochiminhFund and HochiminhEtf get four entries, HanoiStock, HanoiFund and
	 * HanoiEtf five, any other market one; after an exception the list is a single empty string.
	 */
	@SuppressWarnings("unused")
	private ArrayList<String> getListCommandType() {
		try {
			listCommandType.clear();
			int marketSeperator = getSEPERATOR();
			switch (marketSeperator) {
			case Constant.HochiminhStock:
			case Constant.HochiminhFund:
			case Constant.HochiminhEtf:
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				listCommandType.add("MP");
				listCommandType.add("ATO");
				listCommandType.add("ATC");
				break;

			case Constant.HanoiStock:
			case Constant.HanoiFund:
			case Constant.HanoiEtf:
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				listCommandType.add("ATC");
				listCommandType.add("MOK");
				listCommandType.add("MAK");
				listCommandType.add("MTL");
				break;
			default:
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listCommandType.clear();
			listCommandType.add("");
		}
		return listCommandType;
	}

	/**
	 * Maps a type label to the code sent in 502010, ignoring case: the upper-cased limit_order
	 * text gives "01", MP "02", ATO "03", ATC "04", MOK "07", MAK "08", MTL "09". Any other text,
	 * including an empty label, gives "0".
	 */
	@SuppressLint("DefaultLocale")
	private String getCodeCommandType(TextView tv) {
		return (tv.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase()))
				? "01"
				: (tv.getText().toString()
						.equalsIgnoreCase("MP"))
						? "02"
						: (tv.getText().toString()
								.equalsIgnoreCase("ATO")) ? "03"
								: (tv.getText().toString()
										.equalsIgnoreCase("ATC")) ? "04"
										: (tv.getText().toString()
												.equalsIgnoreCase("MOK"))
												? "07"
												: (tv.getText().toString()
														.equalsIgnoreCase("MAK"))
														? "08"
														: (tv.getText()
																.toString()
																.equalsIgnoreCase("MTL"))
																? "09"
																: "0";
	}

	/**
	 * Copies the shared issue list, then returns the first map whose CODE matches sym ignoring
	 * case, or null when none does.
	 */
	private HashMap<String, Object> getMarketCode() {
		ArrayList<HashMap<String, Object>> dataMarket = new ArrayList<HashMap<String, Object>>();
		dataMarket.addAll(JStatus.shared().issues);
		String keyStr = "CODE";
		Iterator<HashMap<String, Object>> iterator = dataMarket.iterator();
		while (iterator.hasNext()) {
			HashMap<String, Object> map = iterator.next();
			if (map.get(keyStr).toString().equalsIgnoreCase(sym)) {
				return map;
			}
		}
		return null;
	}

	/**
	 * Opens stock search from the parent; onResume reads Constant.searchSym when this screen comes
	 * back.
	 */
	private void showSearchStockView() {
		Intent i = new Intent(getParent(), SearchStockActivity.class);
		startActivity(i);
	}

	/**
	 * Requests the quote for sym; its reply starts the load chain handled in recivePacket's 301010
	 * case.
	 */
	private void send_301010() {
		/* ============SEND 301010================ */
		DSO301010_SEND packet301010 = new DSO301010_SEND();
		packet301010.setStkcode(sym);
		byte[] byteArraySend = null;
		try {
			byteArraySend = packet301010.build();
		} catch (Exception e) {
		}
		if(byteArraySend != null){
			sendMessage(byteArraySend, new MessageListener() {
	
				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * Requests the estimated ceiling and floor for sym; sent from the 301010 reply.
	 */
	private void send_301003() {
		DSO301003_SEND packet301003 = new DSO301003_SEND();
		packet301003.setStkcode(sym);
		byte[] byteArraySend = null;
		try {
			byteArraySend = packet301003.build();
		} catch (Exception e) {
		}
		if (byteArraySend != null) {
			sendMessage(byteArraySend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * Requests the account's phone; sent from the 301003 reply. Without an account nothing is
	 * sent, so this chain does not reach refresh.
	 */
	private void send_690091() {
		if (!Account.isEmtyAccount()) {
			DSO690091_SEND packet690091 = new DSO690091_SEND();
			packet690091.setAcntno(Account.getAccountNo());
			byte[] byteArraySend = null;
			try {
				byteArraySend = packet690091.build();
			} catch (Exception e) {
			}
			if(byteArraySend != null){
				sendMessage(byteArraySend, new MessageListener() {
	
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
					}
				});
			}
		}
	}

	/**
	 * Decodes one reply and acts on its packet number. Most branches touch views directly, which
	 * Android allows only on the UI thread; the 502010 branch posts its UI work through
	 * runOnUiThread.
	 */
	private void recivePacket(byte[] byteArrRecive) {
		String strname = null;
		DSO301003_RECV recive301003;
		DSO301010_RECV recive301010;
		final DSO502010_RECV packetrecive;
		DSO602010_RECV recive602010;
		DSO602020_RECV recive602020;
		DSO602060_RECV recive602060;
		DSO690091_RECV recive690091;
		// A reply of exactly 21 bytes is dropped without reading its name.
		if (byteArrRecive.length != 21) {
			strname = Utils.getNamePacket(byteArrRecive, null, "");

			// Names containing "Auto" are dropped, and so are names of three characters or fewer.
			// The first three characters are cut and the rest parsed, so "DSO502010" becomes
			// 502010.
			if (strname != null && strname.indexOf("Auto") == -1) {
				if (strname.length() > 3) {
					strname = strname.substring(3, strname.length());
				} else {
					return;
				}
			} else {
				return;
			}

		} else {
			return;
		}
		// A remainder that is not a plain integer makes parseInt throw NumberFormatException out
		// of this method; numbers without a case are ignored.
		switch (Integer.parseInt(strname)) {
		case 301003:
			try {
				recive301003 = new DSO301003_RECV();
				recive301003.decoding(byteArrRecive);
				// The estimates are stored for the estimated buttons, then the phone is requested
				// as the next step of the chain.
				estimatedCeiling = recive301003.estmceiling.getValue();
				estimatedFloor = recive301003.estmfloor.getValue();
				send_690091();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 301010:
			try {
				recive301010 = new DSO301010_RECV();
				recive301010.decoding(byteArrRecive);
				price = Integer.toString(recive301010.last.getValue());
				// The quote is replaced, not merged, so later realtime merges start from this
				// reply.
				mDataDSO301010_RECV.clear();
				mDataDSO301010_RECV.add(recive301010);
				// re-register realtime updates for the current symbol
				if (itemsAuto.size() > 0) {
					// The old subscription is removed while itemsAuto still holds the previous
					// symbol; clearing first would make removeAuto send nothing, as it skips an
					// empty list.
					removeAuto(17);
					removeAuto(18);
				}
				itemsAuto.clear();
				itemsAuto.add(sym);
				sendAuto(17);
				sendAuto(18);
					
				// The board is drawn before 301003 is requested, so the estimated buttons show 0
				// or the previous symbol's estimates until that reply arrives.
				showTitle(false);
				send_301003();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A reply with an empty message does nothing, and a running batch then waits with no
		// further chunk sent.
		case 502010:
			packetrecive = new DSO502010_RECV();
			packetrecive.decoding(byteArrRecive);
			if (!packetrecive.msg.equalsIgnoreCase("")) {
				// Batch mode continues on every tab, and the amend tab shares the sell branch. The
				// checks below look at BTN_CURENT_SELECTED at reply time, so the dialog title
				// follows the tab shown when each reply arrives.
				if (isOrders) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This and the branch below test only the buy and sell tabs; with the
							// amend tab showing, neither runs, so no further chunk is sent and
							// isOrders stays true.
							if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
								// A message containing "0350" counts as accepted: the next chunk
								// is sent, or after the last one a summary shows indexOrder + 1 as
								// both total and succeeded, for example 3 and 3 for three chunks.
								if (packetrecive.msg.trim().indexOf("0350") != -1) {
									if (listOrder != null
											&& listOrder.size() > 0
											&& listOrder.size() > indexOrder + 1) {
										indexOrder++;
										sendDSO502010(listOrder.get(indexOrder));
									} else {
										isOrders = false;
										String msg = getResources().getString(
												R.string.total_orders)
												+ Integer.toString(indexOrder + 1)
												+ "\n"
												+ getResources()
														.getString(
																R.string.total_orders_success)
												+ Integer.toString(indexOrder + 1);

										AlertDialog.Builder alert = new AlertDialog.Builder(
												getParent());
										alert.setTitle(getResources()
												.getString(
														R.string.order_buy_confirm_title));
										alert.setMessage(msg)
												.setNegativeButton(
														getResources()
																.getString(
																		R.string.confirm),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																refresh();
															}
														});

										AlertDialog dialogAlert = alert
												.create();
										dialogAlert.show();
									}
								} else {
									// Any other message ends the batch at once; the summary shows
									// indexOrder + 1 sent and indexOrder succeeded, so a rejected
									// third chunk reads 3 and 2.
									isOrders = false;
									String msg = getResources().getString(
											R.string.total_orders)
											+ Integer.toString(indexOrder + 1)
											+ "\n"
											+ getResources()
													.getString(
															R.string.total_orders_success)
											+ Integer.toString(indexOrder);

									AlertDialog.Builder alert = new AlertDialog.Builder(
											getParent());
									alert.setTitle(getResources().getString(
											R.string.order_buy_confirm_title));
									alert.setMessage(msg)
											.setNegativeButton(
													getResources().getString(
															R.string.confirm),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															refresh();
														}
													});
									AlertDialog dialogAlert = alert.create();
									dialogAlert.show();
								}
							} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
								if (packetrecive.msg.trim().indexOf("0350") != -1) {
									if (listOrder != null
											&& listOrder.size() > 0
											&& listOrder.size() > indexOrder + 1) {
										indexOrder++;
										sendDSO502010(listOrder.get(indexOrder));
									} else {
										isOrders = false;
										String msg = getResources().getString(
												R.string.total_orders)
												+ Integer.toString(indexOrder + 1)
												+ "\n"
												+ getResources()
														.getString(
																R.string.total_orders_success)
												+ Integer.toString(indexOrder + 1);

										AlertDialog.Builder alert = new AlertDialog.Builder(
												getParent());
										alert.setTitle(getResources()
												.getString(
														R.string.order_sell_confirm_title));
										alert.setMessage(msg)
												.setNegativeButton(
														getResources()
																.getString(
																		R.string.confirm),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																refresh();
															}
														});

										AlertDialog dialogAlert = alert
												.create();
										dialogAlert.show();
									}
								} else {
									isOrders = false;
									String msg = getResources().getString(
											R.string.total_orders)
											+ Integer.toString(indexOrder + 1)
											+ "\n"
											+ getResources()
													.getString(
															R.string.total_orders_success)
											+ Integer.toString(indexOrder);

									AlertDialog.Builder alert = new AlertDialog.Builder(
											getParent());
									alert.setTitle(getResources().getString(
											R.string.order_sell_confirm_title));
									alert.setMessage(msg)
											.setNegativeButton(
													getResources().getString(
															R.string.confirm),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															refresh();
														}
													});
									AlertDialog dialogAlert = alert.create();
									dialogAlert.show();
								}
							}
						}
					});
				} else {
					// A single order shows the server's message as it is; confirming calls
					// refresh.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									getParent());
							alert.setTitle(getResources().getString(
									R.string.order_correct_confirm_title));
							alert.setMessage(packetrecive.msg)
									.setNegativeButton(
											getResources().getString(
													R.string.confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													refresh();
												}
											});
							AlertDialog dialogAlert = alert.create();
							dialogAlert.show();
						}
					});
					
				}
			}
			break;
		case 602010:
			try {
				recive602010 = new DSO602010_RECV();
				recive602010.decoding(byteArrRecive);
				// The type button of the visible tab is also reset to the first market type.
				setCommandType();
				txt_order_buy_quantity_order
						.setText(number.format(recive602010.buyableqtty));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 602020:

			try {
				recive602020 = new DSO602020_RECV();
				recive602020.decoding(byteArrRecive);
				// A nonzero next flag means more pages: the rows are kept and the next page
				// requested, with nothing drawn yet.
				if (recive602020.getNext() != 0) {
					mDataDSO602020_LIST.addAll(recive602020.getListDSO602020());
					loadDSO602020(recive602020);
				} else {
					try {
						mDataDSO602020_LIST.addAll(recive602020.getListDSO602020());
						// On the last page, sell actions are disabled and the sellable label
						// zeroed first; they are re-enabled only when a row for the shown code has
						// a positive sellable quantity.
						txt_order_sell_quantity_order.setText("0");
						btn_order_sell_max.setEnabled(false);
						btn_order_sell_sell.setEnabled(false);
						btn_order_sell_clear.setEnabled(false);
						// The first row whose stkcode matches the title code, ignoring case,
						// decides; the type button is enabled even when its quantity is 0.
						for (DSO602020_LIST i : mDataDSO602020_LIST) {
							if (i.stkcode.equalsIgnoreCase(txt_title_name_code.getText().toString())) {
								btn_order_sell_type.setEnabled(true);
								txt_order_sell_quantity_order.setText(number.format(i.sellable));
								int volume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
								int quantity = i.sellable;
								if(quantity > 0){
									btn_order_sell_max.setEnabled(true);
									btn_order_sell_sell.setEnabled(true);
									btn_order_sell_clear.setEnabled(true);
									edit_order_sell_price.setEnabled(true);
									edit_order_sell_volume.setEnabled(true);
									edit_order_sell_phone.setEnabled(true);
								}
								// A typed volume above the sellable quantity is cut to it through
								// setVolume, so 2,000 against 1,255 sellable becomes 1,250 on
								// HochiminhStock, HochiminhFund and HochiminhEtf.
								if (volume > quantity) {
									setVolume(i.sellable, edit_order_sell_volume);
								}
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 602060:
			recive602060 = new DSO602060_RECV();
			recive602060.decoding(byteArrRecive);
			// Paged like 602020: rows are appended, and the next page is requested while next is
			// nonzero.
			if (recive602060.next != 0) {
				mDataDSO602060_LIST.addAll(recive602060.list);
				loadDSO602060(recive602060);
			} else {
				mDataDSO602060_LIST.addAll(recive602060.list);
				// Every amend input is disabled first. Only the order number picker and the amend
				// button are re-enabled below, so type, volume and price stay disabled and quote
				// taps do not reach the amend price.
				btn_order_amend_type.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
				edit_order_amend_price.setEnabled(false);
				txt_order_amend_number_order.setEnabled(false);
				btn_order_amend_amend.setEnabled(false);
				// Records whether the order number from the intent is still listed.
				Boolean find = false;
				listAmendNo.clear();
				listAmendNoTitle.clear();
				// Reset before the lists are rebuilt, so an old position is not carried into the
				// new list.
				indexCorrectNum = 0;
				int count = 0;
				for (DSO602060_LIST i : mDataDSO602060_LIST) {
					if (amendOrderNo != null
							&& amendOrderNo.equalsIgnoreCase(Integer
									.toString(i.advordno))) {
						find = true;
					}
					// Label layout is number-type-code-quantity-price, where the type part is
					// sellbuytp after its "}}" marker; without the marker indexOf gives -1 and
					// only the first character is dropped.
					String title = Integer.toString(i.advordno) + "-"
							+ i.sellbuytp.substring((i.sellbuytp.indexOf("}}") + 2)) + "-"
							+ i.stkcd + "-"
							+ Integer.toString(i.ordqty) + "-"
							+ Integer.toString(i.ordpri);
					listAmendNoTitle.add(title);
					listAmendNo.add(Integer.toString(i.advordno));
				}
				// An order number missing from the list is dropped, so the first order is selected
				// instead.
				if (!find) {
					amendOrderNo = null;
					amendAccountSubNo = null;
				}
				// An empty list leaves every amend input disabled and the number label as refresh
				// left it.
				if (mDataDSO602060_LIST.size() > 0) {
					txt_order_amend_number_order.setEnabled(true);
					btn_order_amend_amend.setEnabled(true);
					// Without a requested number the first order is shown; otherwise the matching
					// position is selected, and if several match, the last one wins.
					if (amendOrderNo == null) {
						setOrderNum(0);
					} else {
						for (DSO602060_LIST i : mDataDSO602060_LIST) {
							if (amendOrderNo != null
									&& amendOrderNo.equalsIgnoreCase(Integer
											.toString(i.advordno))) {
								setOrderNum(count);
								indexCorrectNum = count;
							}
							count++;
						}
					}
				}

			}
			break;
		case 690091:
			try {
				recive690091 = new DSO690091_RECV();
				recive690091.decoding(byteArrRecive);
				// The mobile is kept in the field, both phone fields are filled, and refresh
				// resets the visible tab, which ends the load chain started in onResume.
				phone = recive690091.mobile;
				edit_order_sell_phone.setEnabled(true);
				edit_order_buy_phone.setText(phone);
				edit_order_sell_phone.setText(phone);
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Draws the title and price board from the quote at index 0, which must carry at least three
	 * price levels because levels 0 to 2 are read without a check. pushed is true for realtime
	 * redraws from onCreate's listener and false for 301010 replies.
	 */
	private void showTitle(boolean pushed) {
		// SET TITLE
		if (mDataDSO301010_RECV.size() > 0) {
			// These lists now refer to the quote's own cPrice and hlVal lists, which
			// fillColorQuote reads.
			mDataDSO301010_B_LOOP = mDataDSO301010_RECV.get(0).cPrice;
			mDataDSO301010_HL_YEAR = mDataDSO301010_RECV.get(0).hlVal;

			txt_title_name_detail.setText(mDataDSO301010_RECV.get(0).sName);
			txt_title_marketname.setText(mDataDSO301010_RECV.get(0).mktnm);
			txt_title_name_code.setText(mDataDSO301010_RECV.get(0).sCode);
			// Here the last price goes through Utils.formatStockVolume, while the AUTO11 listener
			// writes it with number.format.
			txt_title_last_price.setText(Utils
					.formatStockVolume(mDataDSO301010_RECV.get(0).last.getValue()));
			txt_title_change.setText(Utils
					.formatStockVolume(mDataDSO301010_RECV.get(0).change.getValue()));
			txt_title_change_percent.setText(Utils
					.formatPriceRate(mDataDSO301010_RECV.get(0).rate));

			// QUOTE TOP
			txt_quote_selling
					.setText(Utils.formatStockVolume(mDataDSO301010_RECV.get(0).ceiling
							.getValue()));
			txt_quote_floor.setText(Utils
					.formatStockVolume(mDataDSO301010_RECV.get(0).floor.getValue()));
			// QUOTE BOT
			txt_quote_bVol_1.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(0).bVol));
			txt_quote_bVol_2.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(1).bVol));
			txt_quote_bVol_3.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(2).bVol));

			txt_quote_bid_1.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(0).bid.getValue()));
			txt_quote_bid_2.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(1).bid.getValue()));
			txt_quote_bid_3.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(2).bid.getValue()));

			txt_quote_offer_1.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(0).offer.getValue()));
			txt_quote_offer_2.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(1).offer
							.getValue()));
			txt_quote_offer_3.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(2).offer
							.getValue()));

			txt_quote_oVol_1.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(0).oVol));
			txt_quote_oVol_2.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(1).oVol));
			txt_quote_oVol_3.setText(Utils
					.formatStockVolume(mDataDSO301010_B_LOOP.get(2).oVol));

			// END QUOTE BOT

			int colorChange = Utils.getBidOfferColor(mDataDSO301010_RECV.get(0).change.getIndex());
			// The change's index picks one color for the last price text and for the backgrounds
			// of change and percent.
			txt_title_last_price.setTextColor(getResources().getColor(
					colorChange));
			txt_title_change.setBackgroundColor(getResources().getColor(
					colorChange));
			txt_title_change_percent.setBackgroundColor(getResources()
					.getColor(colorChange));
			fillColorQuote();
			// Each 301010 reply overwrites the visible tab's price field with the last traded
			// price. Realtime updates (pushed) leave the order fields as typed.
			if (pushed) {
				return;
			}
			switch (BTN_CURENT_SELECTED) {
			case BTN_BUY_SELECTED:        //0 is BUY
				edit_order_buy_price.setText(number.format(mDataDSO301010_RECV.get(0).last.getValue()));
				break;
			case BTN_SELL_SELECTED:        //1 is SELL
				edit_order_sell_price.setText(number.format(mDataDSO301010_RECV.get(0).last.getValue()));
				txt_order_sell_quantity_order.setText("0");
				break;
			case BTN_AMEND_SELECTED:        //2 is AMEND
				edit_order_amend_price.setText(number.format(mDataDSO301010_RECV.get(0).last.getValue()));
				break;
			}
			// Also resets the order type to the first entry, so any type chosen earlier is
			// replaced on every 301010 reply.
			setCommandType();
		}
	}

	/**
	 * Puts position 0 of a freshly rebuilt market list on the visible tab's type button. Buy and
	 * sell also make their price field visible again, undoing a hide from showDialogType. On the
	 * amend tab the rebuild replaces the single type setOrderNum put in listCommandType, so the
	 * type dialog offers every market type until setOrderNum runs again.
	 */
	private void setCommandType() {
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			edit_order_buy_price.setVisibility(View.VISIBLE);
			btn_order_buy_type.setText(getListCommandType().get(0));
			break;
		case BTN_SELL_SELECTED:
			edit_order_sell_price.setVisibility(View.VISIBLE);
			btn_order_sell_type.setText(getListCommandType().get(0));
			break;
		case BTN_AMEND_SELECTED:
			btn_order_amend_type.setText(getListCommandType().get(0));
			break;
		}
		
	}

	/**
	 * Sends a SYS7FF3 packet with command byte 3 for the given type and the symbols in itemsAuto,
	 * without a reply listener; nothing is sent when itemsAuto is empty.
	 */
	@SuppressWarnings("unused")
	private void sendAuto(int type) {
		SYS7FF3_SEND sys = new SYS7FF3_SEND();
		sys.setCommand((byte) 3);
		sys.setType((byte) type);
		sys.setStringNumByte(4);
		sys.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] byteArray = null;
			try {
				byteArray = sys.build();
			} catch (Exception e) {
			}
			if(byteArray != null){
				sendMessage(byteArray, null);
			}
		}
	};

	/**
	 * Same packet as sendAuto but with command byte 4; recivePacket calls it for both types before
	 * changing itemsAuto.
	 */
	private void removeAuto(int type) {
		SYS7FF3_SEND sys = new SYS7FF3_SEND();
		sys.setCommand((byte) 4);
		sys.setType((byte) type);
		sys.setStringNumByte(4);
		sys.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] byteArray = null;
			try {
				byteArray = sys.build();
			} catch (Exception e) {
			}
			if(byteArray != null){
				sendMessage(byteArray, null);
			}
		}
	};

	/**
	 * Fills the amend fields from position index of the order lists, which listAmendNo and
	 * mDataDSO602060_LIST share. listCommandType is narrowed to the single label matching the
	 * order's ordtp, so the type dialog offers only that type.
	 */
	private void setOrderNum(int index) {
		if (listAmendNo.size() > 0) {
			txt_order_amend_number_order.setText(listAmendNo.get(index));
			DSO602060_LIST mDSO602060_LIST = mDataDSO602060_LIST.get(index);
			edit_order_amend_volume.setText(number.format(mDSO602060_LIST.ordqty));
			edit_order_amend_price.setText(number.format(mDSO602060_LIST.ordpri));
			if (listCommandType != null) {
				listCommandType.clear();
			}
			if (mDSO602060_LIST.ordtp != null) {
				// Both literals are compared ignoring case, so "LimitOrder" and "LO" in any case
				// map to the limit_order label.
				if (mDSO602060_LIST.ordtp.equalsIgnoreCase("LimitOrder".toUpperCase())) {
						listCommandType.add(getResources().getString(
								R.string.limit_order));
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("LO".toUpperCase())) {
					listCommandType.add(getResources().getString(
							R.string.limit_order));
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("MP")) {
						listCommandType.add("MP");
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("ATO")) {
						listCommandType.add("ATO");
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("ATC")) {
						listCommandType.add("ATC");
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("MOK")){
						listCommandType.add("MOK");
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("MAK")) {
						listCommandType.add("MAK");
				} else if (mDSO602060_LIST.ordtp.equalsIgnoreCase("MTL")) {
						listCommandType.add("MTL");
				}
			}
			// An unknown or null ordtp leaves the list empty and the button blank, which
			// getCodeCommandType turns into "0".
			if (listCommandType.size() > 0) {
				btn_order_amend_type.setText(listCommandType.get(0));
			} else {
				btn_order_amend_type.setText("");
			}
		} else {
			btn_order_amend_type.setText("");
			txt_order_amend_number_order.setText("");
		}
	}

	/**
	 * Looks the market map up only while it is empty, then parses its SEPERATOR value as an int to
	 * compare with the Constant market ids.
	 */
	private int getSEPERATOR() {
		String strKey = "SEPERATOR";
		if (market.size() <= 0) {
			market = getMarketCode();
		}
		return Integer.parseInt(market.get(strKey).toString());
	}

	/**
	 * Clamps a negative volume to 0 and, on HochiminhStock, HochiminhFund and HochiminhEtf, rounds
	 * it down to a multiple of 10: 1,234 becomes 1,230 and 7 becomes 0. Other markets keep the
	 * value, written through number.format.
	 */
	private void setVolume(int volume, EditText ed) {
		if (volume <= 0) {
			volume = 0;
		}
		int itemType = getSEPERATOR();
		switch (itemType) {
		case Constant.HochiminhStock:
		case Constant.HochiminhFund:
		case Constant.HochiminhEtf:
			// these markets trade in lots of 10
			ed.setText(number.format(volume - volume % 10));
			break;
		default:
			ed.setText(number.format(volume));
			break;
		}
	}

	/**
	 * Clamps a negative price to 0, then writes it through Utils.QuantumizePrice for the market.
	 * On the amend tab a price of 0, or one below the quote's floor or above its ceiling, first
	 * calls refresh, which resets the amend fields and reloads the order list; with floor 10,000
	 * and ceiling 12,000, a price of 12,500 does so.
	 */
	private void setPrice(int price, EditText ed) {
		if (price <= 0) {
			price = 0;
		}
		if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			if (price <= 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources().getString(R.string.overflow_amount_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
				refresh();

			} else {
				if (mDataDSO301010_RECV.size() > 0) {
					DSO301010_RECV tr = mDataDSO301010_RECV.get(0);
					if (price < tr.floor.getValue() || price > tr.ceiling.getValue()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								getParent());
						alert.setTitle("");
						alert.setMessage(
								getResources().getString(
										R.string.overflow_amount_message))
								.setNegativeButton(
										getResources().getString(
												R.string.confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {

											}
										});
						refresh();
					}
				}
			}
		}
		ed.setText(Utils.formatInteger(Utils.QuantumizePrice(getSEPERATOR(), price)));
	}

	/**
	 * Disables the sell or amend inputs of the visible tab; the 602020 and 602060 replies enable
	 * them again.
	 */
	private void lock() {

		switch (BTN_CURENT_SELECTED) {
		case BTN_SELL_SELECTED:
			btn_order_sell_type.setEnabled(false);
			edit_order_sell_price.setEnabled(false);
			btn_order_sell_max.setEnabled(false);
			edit_order_sell_volume.setEnabled(false);
			btn_order_sell_sell.setEnabled(false);
			edit_order_sell_phone.setEnabled(false);
			btn_order_sell_clear.setEnabled(false);
			break;
		case BTN_AMEND_SELECTED:
			btn_order_amend_type.setEnabled(false);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
			txt_order_amend_number_order.setEnabled(false);
			btn_order_amend_amend.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the action menu from R.array.action_advance_order. Positions 1 and 2 switch to main
	 * tab 3 and open AccountViewActivity on its tab 1 or 0 with the current account index; 3 opens
	 * order history in this tab group; 4 opens stock information for the quote's code. Other
	 * positions only close the menu, and any exception is swallowed.
	 */
	private void showDialogAction() {

		try {
			final ArrayList<String> list = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(
							R.array.action_advance_order)));
			final Dialog dialog;
			dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					switch (pos) {
					case 1:
						Intent intent_stock_balance = new Intent(mContext, AccountViewActivity.class);
						intent_stock_balance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_stock_balance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
						intent_stock_balance.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
				    	MainActivity.switchTab(3); 
				    	TabGroupActivity tabGroupActivity_stock_balance = MainAccountActivity.getInstant();
				    	if (tabGroupActivity_stock_balance != null)
				    	{
				    		tabGroupActivity_stock_balance.startChildActivity(AccountViewActivity.class.getSimpleName(), intent_stock_balance);
				    	}
						break;
					case 2:
						Intent intent_balance = new Intent(mContext, AccountViewActivity.class);
						intent_balance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_balance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
						intent_balance.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
				    	MainActivity.switchTab(3); 
				    	TabGroupActivity tabGroupActivity_balance = MainAccountActivity.getInstant();
				    	if (tabGroupActivity_balance != null)
				    	{
				    		tabGroupActivity_balance.startChildActivity(AccountViewActivity.class.getSimpleName(), intent_balance);
				    	}
						break;
					case 3:
						Intent intent_order_history = new Intent(mContext,
								TradeAdvanceOrderHistoryActivity.class);
						intent_order_history.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_order_history.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						tabGroupActivity.startChildActivity("TradeAdvanceOrderHistoryActivity", intent_order_history);
						break;
					case 4:
						Intent intentInfo = new Intent(mContext,
								StockInfomationViewActivity.class);
						intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", 
								mDataDSO301010_RECV.get(0).sCode);
						MainTradeActivity.getInstant().startChildActivity(
								"StockInfomationViewActivity", intentInfo);
						break;
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Opens a date picker preset to today on the parent context; mDateSetListener writes the
	 * result.
	 */
	private void showDatePickerDialog() {
		final Calendar c = Calendar.getInstance();
		DatePickerDialog DPD = new DatePickerDialog(getParent(),
				mDateSetListener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		DPD.show();
	}

	/**
	 * Writes the picked date to the visible tab's date label in the format refresh uses; the amend
	 * tab has no date label of its own. Calendar.set takes the picker's zero-based month
	 * unchanged, and the time fields keep the current time.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			final Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			switch (BTN_CURENT_SELECTED) {
			case BTN_BUY_SELECTED:
				btn_order_date_buy.setText(Utils.toYYYMMDD(c.getTime()));
				break;
			case BTN_SELL_SELECTED:
				btn_order_date_sell.setText(Utils.toYYYMMDD(c.getTime()));
				break;
			default:
				break;
			}
		}
	};
}
