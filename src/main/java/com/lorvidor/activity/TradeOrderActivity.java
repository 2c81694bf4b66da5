/*
 * Drives a three-tab stock order screen (buy, sell, amend or cancel) for the single stock code
 * held in sym. onCreate applies the intent extras and the account choice, then listens for pushed
 * AUTO11 and AUTO12 quote frames. onResume sends a DSO301010 quote request. Its reply reaches
 * mHandler as SHOW_TITLE, which fills the title and the three quote levels and calls refresh();
 * refresh() requests the active tab's data (DSO602010 buying power, DSO602020 holdings or
 * DSO602040 open orders). recivePacket decodes each reply by packet name and passes it to a
 * handler case that fills and unlocks that tab's controls. sendOrder builds DSO501010 orders,
 * splitting large buy or sell orders on Hochiminh-type codes into chunks that are sent one at a
 * time, each after the previous reply reports success.
 */
package com.lorvidor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO501010_RECV;
import com.lorvidor.Protocol.DSO.DSO501010_SEND;
import com.lorvidor.Protocol.DSO.DSO602010_RECV;
import com.lorvidor.Protocol.DSO.DSO602010_SEND;
import com.lorvidor.Protocol.DSO.DSO602020_LIST;
import com.lorvidor.Protocol.DSO.DSO602020_RECV;
import com.lorvidor.Protocol.DSO.DSO602020_SEND;
import com.lorvidor.Protocol.DSO.DSO602040_LIST;
import com.lorvidor.Protocol.DSO.DSO602040_RECV;
import com.lorvidor.Protocol.DSO.DSO602040_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The activity is its own click listener, and onClick switches on the view id. The price views in
 * the quote block get their own listeners at the end of initView, which replace this one, so
 * onClick never sees clicks on them.
 */
public class TradeOrderActivity extends LorviDorActivity implements
		View.OnClickListener {

	/**
	 * POPUP FIELD & TAB SELECTED INDEX
	 */
	private static int BTN_CURENT_SELECTED = 0;
	/**
	 * Tab indices kept in BTN_CURENT_SELECTED. Because that field is static, a new instance starts
	 * on the last tab used unless the intent extra sets it. The values 0 and 1 also match the buy
	 * and sell tab flags used by sendDSO501010(int).
	 */
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_AMEND_SELECTED = 2;

	/**
	 * HANDLER VIEW FIEL INDEX
	 */
	private static final int SHOW_TITLE = 0;
	/**
	 * Message codes for mHandler. SHOW_TITLE sent with arg1 1 marks a pushed AUTO update, which
	 * redraws the title without resetting the order fields or calling refresh().
	 */
	private static final int RECIVE602010 = 1;
	private static final int RECIVE602020 = 2;
	private static final int RECIVE602040 = 3;
	/**
	 * The FAIL_ORDER case reads msg.obj as the String it shows in a buy-titled alert.
	 */
	private static final int FAIL_ORDER = 4;

	/**
	 * Set in onCreate. getQuoteColor returns -1 while it is null, so no colour is applied.
	 */
	private Context mContext = null;

	/**
	 * VIEW ITEM
	 */
	private Button btnaction;
	private Button btnBuy;
	private Button btnSell;
	private Button btnAmend;
	private LinearLayout linearBuy;
	private LinearLayout linearSell;
	private LinearLayout linearAmend;
	private TextView txtAccount;
	private ImageView btn_image_SearchCode;
	private TextView txt_title_name_code;
	private TextView txt_title_name_detail;
	private TextView txt_title_marketname;
	private TextView txt_title_change;
	private TextView txt_title_change_percent;
	private TextView txt_title_last_price;
	/**
	 * Bound to the ceiling view id; SHOW_TITLE writes the ceiling price into it.
	 */
	private TextView txt_quote_selling;
	private TextView txt_quote_floor;
	private TextView txt_quote_offer_1;
	private TextView txt_quote_offer_2;
	private TextView txt_quote_offer_3;
	private TextView txt_quote_oVol_1;
	private TextView txt_quote_oVol_2;
	private TextView txt_quote_oVol_3;
	private TextView txt_quote_bid_1;
	private TextView txt_quote_bid_2;
	private TextView txt_quote_bid_3;
	private TextView txt_quote_bVol_1;
	private TextView txt_quote_bVol_2;
	private TextView txt_quote_bVol_3;
	private Button btn_order_buy_type;
	private TextView txt_order_buy_quantity_order;
	private TextView txt_order_buy_amount_order;
	private EditTexts edit_order_buy_volume;
	private EditTexts edit_order_buy_price;
	private Button btn_order_buy_max;
	private Button btn_order_buy_buy;
	private Button btn_order_buy_clear;
	private Button btn_order_sell_type;
	private TextView txt_order_sell_quantity_order;
	private EditTexts edit_order_sell_volume;
	private EditTexts edit_order_sell_price;
	private Button btn_order_sell_max;
	private Button btn_order_sell_sell;
	private Button btn_order_sell_clear;
	private Button btn_order_amend_type;
	private TextView txt_order_amend_number_order;
	private EditTexts edit_order_amend_volume;
	private EditTexts edit_order_amend_price;
	private Button btn_order_amend_amend;
	private Button btn_order_amend_cancel;
	private Button btn_order_amend_clear;

	/**
	 * VARIABLE 602040
	 */
	private int indexOrder = -1;
	/**
	 * indexOrder is the position in listOrder of the chunk sent last, -1 before the first one.
	 * While isOrders is true, the 501010 reply handler sends the next chunk instead of just
	 * showing the reply message.
	 */
	private boolean isOrders = false;
	/**
	 * Chunks of one split order, built in sendOrder and consumed in order by recivePacket's 501010
	 * case.
	 */
	private ArrayList<DSO501010_SEND> listOrder = new ArrayList<DSO501010_SEND>();

	/**
	 * Order number taken from the intent, or "0" when none is given. RECIVE602040 preselects the
	 * open order whose number matches it and sets it to null when no order matches.
	 */
	private String amendOrderNo = null;
	/**
	 * Position of the chosen order in mDataDSO602040_LIST. sendOrder, sendCorrect and
	 * sendCorrectCancel read that entry's bnhcd as the branch.
	 */
	private int indexCorrectNum = 0;

	/**
	 * VARIABLE
	 */
	private HashMap<String, Object> market = new HashMap<String, Object>();
	/**
	 * Order-type labels for the type picker. Lists built by getListCommandType put the limit label
	 * first, so setCommandType's get(0) picks limit by default.
	 */
	private ArrayList<String> listCommandType = new ArrayList<String>();
	/**
	 * listAmendNoTitle and listAmendNo are rebuilt together in RECIVE602040 from
	 * mDataDSO602040_LIST, so one index addresses the same order in all three.
	 */
	private ArrayList<String> listAmendNoTitle = new ArrayList<String>();
	private ArrayList<String> listAmendNo = new ArrayList<String>();
	/**
	 * Codes subscribed for pushes through SYS7FF3. The 301010 reply path clears it and adds only
	 * sym.
	 */
	private ArrayList<String> itemsAuto = new ArrayList<String>();
	/**
	 * Latest quote for sym. Each 301010 reply replaces it, and AUTO pushes merge into it.
	 */
	private DSO301010_RECV mDataDSO301010_RECV = new DSO301010_RECV();
	/**
	 * Quote depth levels, copied from cPrice in SHOW_TITLE. Indexes 0 to 2 map to the three bid
	 * and offer rows.
	 */
	private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>();
	/**
	 * Holdings gathered across every 602020 page for one refresh. The sell case of refresh()
	 * clears it before the first page is requested.
	 */
	private ArrayList<DSO602020_LIST> mDataDSO602020_LIST = new ArrayList<DSO602020_LIST>();
	/**
	 * Last 602020 page that had a non-zero next flag. loadDSO602020 takes its paging key from this
	 * page; null means request the first page.
	 */
	private DSO602020_RECV mDataDSO602020_recv = new DSO602020_RECV();
	private DSO602040_RECV mDataDSO602040_recv = new DSO602040_RECV();
	/**
	 * Open orders gathered across every 602040 page, in the order the pages arrive.
	 */
	private ArrayList<DSO602040_LIST> mDataDSO602040_LIST = new ArrayList<DSO602040_LIST>();
	private DSO602010_RECV dataDSO602010_RECV = new DSO602010_RECV();
	/**
	 * Chosen by the amend tab's dialogs: true makes sendOrder use flag 2 (the correct button),
	 * false uses flag 3 (the cancel button).
	 */
	private Boolean isCorrect = false;
	/**
	 * Last price from the most recent 301010 reply. showDialogType writes it into the price field
	 * when the first order type is picked.
	 */
	private int price;
	/**
	 * Stock code used for every quote, order and subscription request. It starts as a fixed code
	 * and is replaced by the intent extra or by Constant.searchSym.
	 */
	private String sym = "AAM";

	/**
	 * Reads the extras, builds the views, then registers a listener with a null message so pushed
	 * frames reach this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order);
		mContext = this;
		// Without extras, the default account is selected and the tab stays whatever the static
		// field last held.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				// SET TAB SELECT
				BTN_CURENT_SELECTED = getIntent()
						.getIntExtra("EX_TRADE_ORDER_TAB_SELECTED",
								BTN_BUY_SELECTED);
				// Copying the code into Constant.searchSym keeps the code check in onResume from
				// replacing it with an older search result.
				String code = getIntent().getStringExtra("current price code");
				if (!TextUtils.isEmpty(code)) {
					sym = code;
					Constant.searchSym = sym;
				}
				// SET CODE SELECTED
				amendOrderNo = getIntent().getExtras().getString(
						"EX_TRADE_ORDER_ORDER_NO");
				// An empty or missing order number becomes "0", which RECIVE602040 compares
				// against each open order's number.
				if (TextUtils.isEmpty(amendOrderNo))
					amendOrderNo = "0";
				// SET POOL
				int index = getIntent().getExtras().getInt(
						"EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				// -1 is the getInt default, meaning no account index was passed.
				if (index == -1)
					Account.setDefauld();
				else
					Account.setIndexAccount(index);
			} catch (Exception e) {
				// A failure partway through leaves whatever the earlier steps had already set.
				e.printStackTrace();
			}
		} else
			Account.setDefauld();
		// INIT VIEW ITEM
		initView();
		// Pushed frames carry a type byte at offset 21. Each branch merges into the quote only
		// when the frame's ShortCode, upper-cased and trimmed, matches the displayed code without
		// regard to case.
		SocketManagerAuto.getInstance(this).sendMessage(null,
				new MessageListener() {

					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						if (isConnected) {
							// The AUTO11 branch calls mergeFromAuto for its effect on the current
							// object and ignores the returned object.
							if (byteArrMessage[21] == 0x11) {
								AUTO11 auto = new AUTO11();
								auto.decoding(byteArrMessage);
								if (txt_title_name_code.getText().toString()
										.equalsIgnoreCase(
												auto.ShortCode.toUpperCase()
														.trim())) {
									if (mDataDSO301010_RECV != null) {
										mDataDSO301010_RECV
												.mergeFromAuto(auto);
										// arg1 1 tells SHOW_TITLE this is a push, so the order
										// fields and tab data are left alone.
										mHandler.obtainMessage(SHOW_TITLE, 1, 0).sendToTarget();
									}
								}
							} else if (byteArrMessage[21] == 0x12) {
								// The AUTO12 branch also requires sCode to equal ShortCode
								// exactly, and stores the object mergeFromAuto returns as the new
								// quote.
								AUTO12 auto = new AUTO12();
								auto.decoding(byteArrMessage);
								if (txt_title_name_code.getText().toString()
										.equalsIgnoreCase(
												auto.ShortCode.toUpperCase()
														.trim())) {
									if (mDataDSO301010_RECV != null) {
										if (mDataDSO301010_RECV.sCode
												.equals(auto.ShortCode)) {
											mDataDSO301010_RECV = mDataDSO301010_RECV
													.mergeFromAuto(auto);
											mHandler.obtainMessage(SHOW_TITLE, 1, 0).sendToTarget();
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * OVERIDES
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the code when a non-empty Constant.searchSym differs from sym or from the
		// displayed code, as after a search. market is reloaded too, so getSEPERATOR reflects the
		// new code; getMarketCode returns null when no issue has that code.
		if ((!sym.equals(Constant.searchSym) || !sym.equals(txt_title_name_code
				.getText().toString().trim()))
				&& !Constant.searchSym.equals("")) {
			if (Constant.searchSym != "") {
				sym = Constant.searchSym;
				market = getMarketCode();
			} else {
				Constant.searchSym = sym;
				market = getMarketCode();
			}
		}
		// Panels are laid out first. The quote request's reply then runs SHOW_TITLE, which calls
		// refresh() to load the tab's data.
		loadDefaulView();
		// Sent on every resume, so the quote and the tab data are reloaded each time the screen
		// comes back.
		loadDataTitle();
	}

	/**
	 * 
	 * INIT ITEM
	 */
	private void initView() {
		// Each view is looked up only while its field is null. Listeners are set again on every
		// call, which replaces any earlier ones.
		if (btnaction == null) {
			btnaction = (Button) findViewById(R.id.trade_order_btn_action);
		}
		btnaction.setOnClickListener(this);
		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.trade_order_button_view_buy);
		}
		btnBuy.setOnClickListener(this);
		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.trade_order_button_view_sell);
		}
		btnSell.setOnClickListener(this);
		if (btnAmend == null) {
			btnAmend = (Button) findViewById(R.id.trade_order_button_view_amend);
		}
		btnAmend.setOnClickListener(this);
		if (linearBuy == null) {
			linearBuy = (LinearLayout) findViewById(R.id.trade_order_linear_buy);
		}
		if (linearSell == null) {
			linearSell = (LinearLayout) findViewById(R.id.trade_order_linear_sell);
		}
		if (linearAmend == null) {
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_linear_amend);
		}
		// account view
		if (txtAccount == null) {
			txtAccount = (TextView) findViewById(R.id.trade_order_textview_account);
		}
		txtAccount.setOnClickListener(this);
		if (btn_image_SearchCode == null) {
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_image_button_search);
		}
		btn_image_SearchCode.setOnClickListener(this);
		// title
		if (txt_title_name_code == null) {
			txt_title_name_code = (TextView) findViewById(R.id.trade_order_txt_stock_name);
		}
		if (txt_title_name_detail == null) {
			txt_title_name_detail = (TextView) findViewById(R.id.trade_order_txt_stock_name_detail);
		}
		if (txt_title_marketname == null) {
			txt_title_marketname = (TextView) findViewById(R.id.trade_order_txt_stock_market_name);
		}
		if (txt_title_change == null) {
			txt_title_change = (TextView) findViewById(R.id.trade_order_txt_stock_current_price_change);
		}
		if (txt_title_change_percent == null) {
			txt_title_change_percent = (TextView) findViewById(R.id.trade_order_txt_stock_current_price_change_percent);
		}
		if (txt_title_last_price == null) {
			txt_title_last_price = (TextView) findViewById(R.id.trade_order_txt_stock_last_price);
		}
		// quote
		if (txt_quote_selling == null) {
			txt_quote_selling = (TextView) findViewById(R.id.trade_order_txt_quote_ceiling);
		}
		txt_quote_selling.setOnClickListener(this);
		if (txt_quote_floor == null) {
			txt_quote_floor = (TextView) findViewById(R.id.trade_order_txt_quote_floor);
		}
		txt_quote_floor.setOnClickListener(this);
		if (txt_quote_offer_1 == null) {
			txt_quote_offer_1 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_1);
		}
		txt_quote_offer_1.setOnClickListener(this);
		if (txt_quote_offer_2 == null) {
			txt_quote_offer_2 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_2);
		}
		txt_quote_offer_2.setOnClickListener(this);
		if (txt_quote_offer_3 == null) {
			txt_quote_offer_3 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_3);
		}
		txt_quote_offer_3.setOnClickListener(this);
		if (txt_quote_oVol_1 == null) {
			txt_quote_oVol_1 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_1);
		}
		if (txt_quote_oVol_2 == null) {
			txt_quote_oVol_2 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_2);
		}
		if (txt_quote_oVol_3 == null) {
			txt_quote_oVol_3 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_3);
		}
		if (txt_quote_bid_1 == null) {
			txt_quote_bid_1 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_1);
		}
		txt_quote_bid_1.setOnClickListener(this);
		if (txt_quote_bid_2 == null) {
			txt_quote_bid_2 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_2);
		}
		txt_quote_bid_2.setOnClickListener(this);
		if (txt_quote_bid_3 == null) {
			txt_quote_bid_3 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_3);
		}
		txt_quote_bid_3.setOnClickListener(this);
		if (txt_quote_bVol_1 == null) {
			txt_quote_bVol_1 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_1);
		}
		if (txt_quote_bVol_2 == null) {
			txt_quote_bVol_2 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_2);
		}
		if (txt_quote_bVol_3 == null) {
			txt_quote_bVol_3 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_3);
		}
		// buy
		if (btn_order_buy_type == null) {
			btn_order_buy_type = (Button) findViewById(R.id.trade_order_button_buy_type);
		}
		btn_order_buy_type.setOnClickListener(this);
		if (edit_order_buy_volume == null) {
			edit_order_buy_volume = (EditTexts) findViewById(R.id.trade_order_edittext_buy_volume);
			// Each edit parses the digits through Utils.ConverstoString and writes them back
			// through setVolume. On a Hochiminh-type code, an entry of 1234 becomes 1230.
			edit_order_buy_volume
					.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

						@Override
						public void onTextChange(String text) {
							// Integer.parseInt throws on text that ConverstoString does not reduce
							// to digits.
							int vol = Integer
									.parseInt(Utils
											.ConverstoString(edit_order_buy_volume
													.getText().toString()));
							setVolume(vol, edit_order_buy_volume);
						}
					});
		}
		if (btn_order_buy_max == null) {
			btn_order_buy_max = (Button) findViewById(R.id.trade_order_button_buy_max);
		}
		btn_order_buy_max.setOnClickListener(this);
		if (edit_order_buy_price == null) {
			edit_order_buy_price = (EditTexts) findViewById(R.id.trade_order_edittext_buy_price);
			// Price edits go through setPrice, which quantizes by market type and, on the amend
			// tab, checks the value against the floor and ceiling.
			edit_order_buy_price
					.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

						@Override
						public void onTextChange(String text) {
							int vol = Integer
									.parseInt(Utils
											.ConverstoString(edit_order_buy_price
													.getText().toString()));
							setPrice(vol, edit_order_buy_price);
						}
					});
		}
		if (txt_order_buy_quantity_order == null) {
			txt_order_buy_quantity_order = (TextView) findViewById(R.id.trade_order_txt_buy_quantity_order);
		}
		if (txt_order_buy_amount_order == null) {
			txt_order_buy_amount_order = (TextView) findViewById(R.id.trade_order_txt_buy_amount_order);
		}
		if (btn_order_buy_buy == null) {
			btn_order_buy_buy = (Button) findViewById(R.id.trade_order_button_buy_buy);
		}
		btn_order_buy_buy.setOnClickListener(this);
		if (btn_order_buy_clear == null) {
			btn_order_buy_clear = (Button) findViewById(R.id.trade_order_button_buy_clear);
		}
		btn_order_buy_clear.setOnClickListener(this);
		// sell
		if (btn_order_sell_type == null) {
			btn_order_sell_type = (Button) findViewById(R.id.trade_order_button_sell_sell_type);
		}
		btn_order_sell_type.setOnClickListener(this);
		if (edit_order_sell_volume == null) {
			edit_order_sell_volume = (EditTexts) findViewById(R.id.trade_order_edittext_sell_sell_volume);
			edit_order_sell_volume
					.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

						@Override
						public void onTextChange(String text) {
							int vol = Integer
									.parseInt(Utils
											.ConverstoString(edit_order_sell_volume
													.getText().toString()));
							setVolume(vol, edit_order_sell_volume);
						}
					});
		}
		if (btn_order_sell_max == null) {
			btn_order_sell_max = (Button) findViewById(R.id.trade_order_button_sell_sell_max);
		}
		btn_order_sell_max.setOnClickListener(this);
		if (edit_order_sell_price == null) {
			edit_order_sell_price = (EditTexts) findViewById(R.id.trade_order_edittext_sell_sell_price);
			edit_order_sell_price
					.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

						@Override
						public void onTextChange(String text) {
							int vol = Integer
									.parseInt(Utils
											.ConverstoString(edit_order_sell_price
													.getText().toString()));
							setPrice(vol, edit_order_sell_price);
						}
					});
		}
		if (txt_order_sell_quantity_order == null) {
			txt_order_sell_quantity_order = (TextView) findViewById(R.id.trade_order_txt_sell_sell_able_quantity);
		}
		if (btn_order_sell_sell == null) {
			btn_order_sell_sell = (Button) findViewById(R.id.trade_order_button_sell_sell);
		}
		btn_order_sell_sell.setOnClickListener(this);
		if (btn_order_sell_clear == null) {
			btn_order_sell_clear = (Button) findViewById(R.id.trade_order_button_sell_clear);
		}
		btn_order_sell_clear.setOnClickListener(this);
		// amend
		if (btn_order_amend_type == null) {
			btn_order_amend_type = (Button) findViewById(R.id.trade_order_btn_amend_amend_type);
		}
		btn_order_amend_type.setOnClickListener(this);
		if (edit_order_amend_volume == null) {
			edit_order_amend_volume = (EditTexts) findViewById(R.id.trade_order_edittext_amend_amend_volume);
		}
		edit_order_amend_volume.setChange(true);
		if (edit_order_amend_price == null) {
			edit_order_amend_price = (EditTexts) findViewById(R.id.trade_order_edittext_amend_amend_price);
		}
		edit_order_amend_price.setChange(true);
		if (txt_order_amend_number_order == null) {
			txt_order_amend_number_order = (TextView) findViewById(R.id.trade_order_txt_amend_order_no);
		}
		txt_order_amend_number_order.setOnClickListener(this);
		if (btn_order_amend_amend == null) {
			btn_order_amend_amend = (Button) findViewById(R.id.trade_order_button_amend_correct);
		}
		btn_order_amend_amend.setOnClickListener(this);
		if (btn_order_amend_cancel == null) {
			btn_order_amend_cancel = (Button) findViewById(R.id.trade_order_button_amend_cancel);
		}
		btn_order_amend_cancel.setOnClickListener(this);
		if (btn_order_amend_clear == null) {
			btn_order_amend_clear = (Button) findViewById(R.id.trade_order_button_amend_clear);
		}
		btn_order_amend_clear.setOnClickListener(this);
		// Ceiling, floor and the three bid and offer prices can be tapped to copy a price into the
		// active tab.
		TextView[] txtView = { txt_quote_selling, txt_quote_floor,
				txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3,
				txt_quote_offer_1, txt_quote_offer_2, txt_quote_offer_3 };
		// setOnClickListener replaces the activity listener set earlier on these same views.
		for (TextView tv : txtView) {
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A price is copied only into an enabled field, so a locked sell or amend tab
					// ignores taps.
					if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED
							&& edit_order_buy_price.isEnabled()) {
						edit_order_buy_price.setText(tv.getText().toString());
						// On the buy tab the new price is sent with a fresh 602010 request, so
						// buying power and buyable quantity follow it.
						loadDSO602010();
					} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED
							&& edit_order_sell_price.isEnabled()) {
						edit_order_sell_price.setText(tv.getText().toString());
						// On the sell tab the order type resets to the first entry and the price
						// field is made visible again.
						setCommandType();
					} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED
							&& edit_order_amend_price.isEnabled()) {
						edit_order_amend_price.setText(tv.getText().toString());
					}
				}
			});
		}
	}

	/**
	 * 
	 * LOAD DEFAUL VIEW DEFAULT
	 */
	private void loadDefaulView() {
		// BTN BUY, SELL, AMEND
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			// Only the active tab's panel is visible, and its button takes the selected colour.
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
			// Sell controls start disabled; RECIVE602020 enables them once a holding of the
			// displayed code is found.
			lock();
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			// Amend controls start disabled; RECIVE602040 enables them when at least one open
			// order comes back.
			lock();
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnAmend_Selected));
		} else {
			// Any other index is drawn like the buy tab, though BTN_CURENT_SELECTED keeps its
			// value.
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
		// Shows the account chosen in onCreate or in showDialogAccount.
		txtAccount.setText(Account.getTextAccountMenu());
	}

	/**
	 * 
	 * SET DATA VIEW DEFAULT
	 */
	private void setDataViewDefaul() {
		// button order buy :
		listCommandType.clear();
		// Emptying the list makes showDialogType do nothing until getListCommandType or
		// setOrderNum fills it again.
		btn_order_buy_type.setText("");
		edit_order_buy_price.setText("0");
		edit_order_buy_volume.setText("0");
		txt_order_buy_amount_order.setText("0");
		txt_order_buy_quantity_order.setText("0");
		// button order sell :
		btn_order_sell_type.setText("");
		edit_order_sell_price.setText("0");
		edit_order_sell_volume.setText("0");
		txt_order_sell_quantity_order.setText("0");
		// Sell and amend controls are disabled here while buy controls stay enabled; the data
		// handlers re-enable them.
		btn_order_sell_clear.setEnabled(false);
		btn_order_sell_max.setEnabled(false);
		btn_order_sell_sell.setEnabled(false);
		btn_order_sell_type.setEnabled(false);
		edit_order_sell_price.setEnabled(false);
		edit_order_sell_volume.setEnabled(false);
		txt_order_sell_quantity_order.setEnabled(false);
		// button order amend
		btn_order_amend_type.setText("");
		edit_order_amend_price.setText("0");
		edit_order_amend_volume.setText("0");
		txt_order_amend_number_order.setText("");
		btn_order_amend_amend.setEnabled(false);
		btn_order_amend_cancel.setEnabled(false);
		btn_order_amend_clear.setEnabled(false);
		btn_order_amend_type.setEnabled(false);
		edit_order_amend_price.setEnabled(false);
		edit_order_amend_volume.setEnabled(false);
		txt_order_amend_number_order.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The quote price views never reach this method because initView
		// gives them their own listeners.
		switch (v.getId()) {
		// BTN ACTION
		case R.id.trade_order_btn_action:
			showDialogAction();
			break;
		// BTN BUY, SELL, AMEND
		case R.id.trade_order_button_view_buy:
			// Switching tabs resets every field, pre-fills the price with the last price, and lets
			// refresh() request the tab's data.
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
			setDataViewDefaul();
			// refresh() writes the last price again, so this value only shows until refresh()
			// runs.
			edit_order_buy_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;
		case R.id.trade_order_button_view_sell:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			setDataViewDefaul();
			edit_order_sell_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;
		case R.id.trade_order_button_view_amend:
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			setDataViewDefaul();
			edit_order_amend_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;
		// POOL ACCOUNT
		case R.id.trade_order_textview_account:
			showDialogAccount();
			break;
		// BTN SEARCH CODE
		case R.id.trade_order_image_button_search:
			showSearchStockView();
			break;
		// ORDER BUY
		case R.id.trade_order_button_buy_type:
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;
		case R.id.trade_order_button_buy_max: {
			// Copies the buyable quantity that RECIVE602010 displays into the volume field,
			// rounded by setVolume.
			setVolume(
					Integer.parseInt(Utils
							.ConverstoString(txt_order_buy_quantity_order
									.getText().toString())),
					edit_order_buy_volume);
			break;
		}
		case R.id.trade_order_button_buy_buy:
			// Only an empty field or the exact text "0" counts as no volume and shows the warning;
			// anything else opens the confirmation.
			if (edit_order_buy_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_buy_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				// alet ngo loi
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				// Dialogs use getParent(), the hosting activity, as their context.
				alert.setTitle("");
				alert.setMessage(
						getResources()
								.getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				// alet xac nhan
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
				// The price line appears only for the limit type (code "01"); other types send
				// without showing a price.
				if (getCodeCommandType(btn_order_buy_type).equals("01")) {
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_buy_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_buy_confirm_message);

				// The positive slot carries the cancel label and only dismisses; the negative slot
				// carries the confirm label and sends the order.
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_buy_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// sendOrder chooses the order kind from the active tab,
										// not from v.
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_button_buy_clear:
			// Resets the type to the first entry and sets the price back to the last price,
			// quantized by setPrice.
			setCommandType();
			setPrice(mDataDSO301010_RECV.last.getValue(), edit_order_buy_price);
			edit_order_buy_volume.setText("0");
			txt_order_buy_amount_order.setText("0");
			txt_order_buy_quantity_order.setText("0");
			refresh();
			break;
		// ORDER SELL
		case R.id.trade_order_button_sell_sell_type:
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;
		case R.id.trade_order_button_sell_sell_max:
			// Max for the sell tab uses the sellable quantity from RECIVE602020.
			setVolume(
					Integer.parseInt(Utils
							.ConverstoString(txt_order_sell_quantity_order
									.getText().toString())),
					edit_order_sell_volume);
			break;
		case R.id.trade_order_button_sell_sell:
			// Same check and confirmation as the buy tab, using the sell fields and titles.
			if (edit_order_sell_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_sell_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				// alet ngo loi
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources()
								.getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				// alet xac nhan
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
				if (getCodeCommandType(btn_order_sell_type).equals("01")) {
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_sell_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_sell_confirm_message);

				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_sell_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_button_sell_clear:
			// Only the volume is cleared; refresh() then requests the holdings again.
			edit_order_sell_volume.setText("0");
			refresh();
			break;
		// ORDER CORRECT
		case R.id.trade_order_btn_amend_amend_type:
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;
		case R.id.trade_order_txt_amend_order_no:
			// The picker opens only after a 602040 reply has produced at least one order title.
			if (listAmendNo.size() > 0 && listAmendNoTitle.size() > 0) {
				try {
					final Dialog dialog = new Dialog(getParent());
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
							// pos indexes listAmendNoTitle, listAmendNo and mDataDSO602040_LIST
							// alike, so the branch sent later belongs to the chosen order.
							indexCorrectNum = pos;
							setOrderNum(pos);
							dialog.dismiss();
						}

					});
					dialog.show();
				} catch (Exception ex) {
				}
			}
			break;
		case R.id.trade_order_button_amend_correct:
			// The volume check guards the correct button the same way as buy and sell.
			if (edit_order_amend_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_amend_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				// alet ngo loi
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources()
								.getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {
				// alet xac nhan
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
				if (getCodeCommandType(btn_order_amend_type).equals("01")) {
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_amend_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_correct_confirm_message);

				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_correct_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Setting isCorrect before sendOrder makes sendOrder use
										// flag 2.
										isCorrect = true;
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_button_amend_cancel: {
			// The cancel button applies the same volume check before asking for confirmation.
			if (edit_order_amend_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_amend_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				// alet ngo loi
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(
						getResources()
								.getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			} else {// alet xac nhan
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
				if (getCodeCommandType(btn_order_amend_type).equals("01")) {
					strmess += getResources().getString(
							R.string.order_price_confirm_title)
							+ " : ";
					strmess += edit_order_amend_price.getText() + "\n";
				}
				strmess += getResources().getString(
						R.string.order_cancel_confirm_message);

				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(
						R.string.order_cancel_confirm_title));
				alert.setMessage(strmess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// false makes sendOrder use flag 3.
										isCorrect = false;
										sendOrder(v);
									}
								});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			break;
		}
		case R.id.trade_order_button_amend_clear:
			// Clears only the volume; refresh() then sets the amend price to 0 and requests the
			// open orders again.
			edit_order_amend_volume.setText("0");
			refresh();
			break;
		}
	}

	/**
	 * 
	 * REFRESH
	 */
	private void refresh() {
		// loadDefaulView first re-applies the panels and lock(), then each tab's case sends its
		// own request.
		loadDefaulView();
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			edit_order_amend_price.setVisibility(View.VISIBLE);
			// Sets the buy price to the last price and the volume to 0 before loadDSO602010 reads
			// both.
			edit_order_buy_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			edit_order_buy_volume.setText("0");
			// The request sends the volume just set to 0 together with the last price.
			loadDSO602010();
			break;
		case BTN_SELL_SELECTED:
			// The sell case resets the type and the price and zeroes the quantities of both buy
			// and sell.
			setCommandType();
			edit_order_sell_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			txt_order_sell_quantity_order.setText("0");
			edit_order_sell_volume.setText("0");
			txt_order_buy_quantity_order.setText("0");
			edit_order_buy_volume.setText("0");
			// Clearing the list and nulling the last page makes loadDSO602020 start again from the
			// first page.
			mDataDSO602020_LIST.clear();
			// Pages from this round collect in the list until a page with next 0 arrives.
			mDataDSO602020_recv = null;
			if (!Account.isEmtyAccount()) {
				loadDSO602020();
			}
			break;
		case BTN_AMEND_SELECTED:
			setCommandType();
			// The last price is written and then overwritten with "0". The price stays 0 until
			// setOrderNum fills in the chosen order's price.
			edit_order_amend_price.setText(number
					.format(mDataDSO301010_RECV.last.getValue()));
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");
			mDataDSO602040_LIST.clear();
			mDataDSO602040_recv = null;
			if (!Account.isEmtyAccount()) {
				// A fresh load starts with isCorrect false, so the cancel path is the default.
				isCorrect = false;
				loadDSO602040();
			}
			break;
		}
	}

	/**
	 * 
	 * LOAD DATA TITLE
	 */
	private void loadDataTitle() {
		// Gui goi tin 301010
		DSO301010_SEND packet301001 = new DSO301010_SEND();
		// Requests the quote for the current sym. The reply is handled inline here, not through
		// recivePacket.
		packet301001.setStkcode(sym);

		byte[] byteArraySend = null;
		try {
			byteArraySend = packet301001.build();

		} catch (Exception ex) {
		}

		sendMessage(byteArraySend, new MessageListener() {

			@Override
			public void onMessage(boolean isConnected, String strMessage,
					byte[] byteArrMessage) {
				// Replies are matched by packet name; any other name is ignored.
				String strname = Utils.getNamePacket(byteArrMessage, null, "");
				if (strname.equalsIgnoreCase("DSO301010")) {
					DSO301010_RECV recive = new DSO301010_RECV();
					recive.decoding(byteArrMessage);
					price = recive.last.getValue();
					mDataDSO301010_RECV = recive;
					// removeAuto sends the current itemsAuto, so the old code must be unsubscribed
					// before the list is cleared and refilled.
					if (itemsAuto.size() > 0) {
						removeAuto(0x11);
						removeAuto(0x12);
					}
					// The list ends up holding only sym, and both push types are subscribed for
					// it.
					itemsAuto.clear();
					itemsAuto.add(sym);
					sendAuto(0x11);
					sendAuto(0x12);
					// An empty message has arg1 0, so SHOW_TITLE also resets the tab price and
					// calls refresh().
					mHandler.sendEmptyMessage(SHOW_TITLE);
				}
			}
		});
	}

	/**
	 * 
	 * LOAD PACKET 602010
	 */
	private void loadDSO602010() {
		// Needs both an account and a quote, since the stock code comes from the quote.
		if (!Account.isEmtyAccount()) {
			if (mDataDSO301010_RECV != null) {
				DSO602010_SEND packet602010 = new DSO602010_SEND();
				packet602010.setAcntno(Account.getAccountNo());
				packet602010.setSubno(Account.getSubNo());
				packet602010.setBankcd(Account.getBankcd());
				// Uses the code of the displayed quote rather than sym.
				packet602010.setStkcode(mDataDSO301010_RECV.sCode);
				packet602010.setStktype("01");
				packet602010.setMkttype("01");
				// A parse failure leaves the quantity or price unset in the packet, and the
				// request is still built.
				try {
					packet602010
							.setOrderqtty(Integer.parseInt(Utils
									.ConverstoString(edit_order_buy_volume
											.getText().toString())));
					packet602010
							.setOrderprice(Integer.parseInt(Utils
									.ConverstoString(edit_order_buy_price
											.getText().toString())));
				} catch (Exception ex) {
				}

				// The margin type is sent as "00" for every request.
				packet602010.setMargintp("00");// Luon gui 00

				byte[] bytesArray = null;

				try {
					bytesArray = packet602010.build();
				} catch (Exception ex) {
				}

				// When build() throws, bytesArray stays null and nothing is sent.
				if (bytesArray != null)
					sendMessage(bytesArray, new MessageListener() {

						@Override
						public void onMessage(boolean isConnected,
								String strMessage, byte[] byteArrMessage) {
							// recivePacket decodes the reply by name and runs RECIVE602010 for a
							// 602010 packet.
							recivePacket(byteArrMessage);
						}
					});
			}
		}
	}

	/**
	 * 
	 * LOAD PACKET 602020
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadDSO602020() {
		// Lists holdings for the current account and date; the replies are paged.
		if (!Account.isEmtyAccount()) {
			DSO602020_SEND packet602020 = new DSO602020_SEND();
			packet602020.setAcntno(Account.getAccountNo());
			packet602020.setSubno(Account.getSubNo());
			packet602020.setPassword(Account.getPass());
			// The date is today in the device's local time, formatted as yyyyMMdd.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// get current date time with Date()
			Date date = new Date();
			String date_day = dateFormat.format(date);
			packet602020.setDate(date_day);// yyyyMMdd
			// Asks for 19 entries per page.
			packet602020.setIreadcount(19);

			// After a page with a non-zero next flag, the follow-up request sets function id 1 and
			// passes that page's nextdate and listcnt back. With mDataDSO602020_recv null, the
			// first page is requested.
			if (mDataDSO602020_recv != null
					&& mDataDSO602020_recv.dso_status != null) {

				if (mDataDSO602020_recv.getNext() != 0) {
					packet602020.setFunctionId(1);
					packet602020.setNextKey(mDataDSO602020_recv.dso_status.nextdate);
					packet602020.setListcnt(mDataDSO602020_recv.dso_status.listcnt);
				}
			}
			byte[] arraysend = null;
			try {
				arraysend = packet602020.build();
			} catch (Exception ex) {
			}
			if (arraysend != null)
				sendMessage(arraysend, new MessageListener() {

					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						recivePacket(byteArrMessage);
					}
				});
		}
	}

	/**
	 * 
	 * LOAD PACKET 602040
	 */
	private void loadDSO602040() {
		// Lists open orders for the displayed code, paged the same way as 602020 but with nextkey
		// as the paging key.
		if (!Account.isEmtyAccount()) {
			DSO602040_SEND packet602040 = new DSO602040_SEND();
			packet602040.setAccount(Account.getAccountNo());
			packet602040.setSubno(Account.getSubNo());
			packet602040.setPassword(Account.getPass());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// get current date time with Date()
			Date date = new Date();
			packet602040.setDate(dateFormat.format(date));
			packet602040.setStkcode(mDataDSO301010_RECV.sCode);
			// The mod/cancel type is sent as the fixed "C".
			packet602040.setModcantype("C");
			packet602040.setIreadcount(19);

			if (mDataDSO602040_recv != null
					&& mDataDSO602040_recv.dso_status != null) {

				if (mDataDSO602040_recv.getNext() != 0) {
					packet602040.setFunctionId(1);
					packet602040.setNextKey(mDataDSO602040_recv.dso_status.nextkey);
					packet602040.setListcnt(mDataDSO602040_recv.dso_status.listcnt);
				}
			}

			byte[] byteArray = null;
			try {
				byteArray = packet602040.build();
			} catch (Exception ex) {
			}

			if (byteArray != null)
				sendMessage(byteArray, new MessageListener() {

					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						recivePacket(byteArrMessage);
					}
				});

		}
	}

	/**
	 * 
	 * SEND DSO501010
	 */
	private void sendOrder(View v) {
		// Defaults used when no tab case matches.
		String commandType = "01";
		int orderVolume = 0;
		int orderPrice = 0;
		int flagOrder = 0;
		String orderNum = "0";
		String branch = "";
		// Type code, volume and price come from the active tab's fields. Text that does not parse
		// throws NumberFormatException here.
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			commandType = getCodeCommandType(btn_order_buy_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString()));
			// Flags: 0 buy, 1 sell, 2 correct, 3 cancel.
			flagOrder = 0;
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			commandType = getCodeCommandType(btn_order_sell_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_sell_price.getText().toString()));
			flagOrder = 1;
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			commandType = getCodeCommandType(btn_order_amend_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_amend_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_amend_price.getText().toString()));
			if (isCorrect) {
				flagOrder = 2;
			} else {
				flagOrder = 3;
			}
			// The order number is taken from the field text, and the branch from the DSO602040
			// entry at indexCorrectNum, which must exist.
			orderNum = txt_order_amend_number_order.getText().toString().trim();
			branch = mDataDSO602040_LIST.get(indexCorrectNum).bnhcd;
			switch (v.getId()) {
			case R.id.trade_order_button_amend_cancel:
				break;

			}
		}

		// lenh hsx voi so luong lon hon 500000 chia ra nhieu lenh
		boolean bHsxItem = false;
		// Reads SEPERATOR from the market map; only the three Hochiminh types qualify for
		// splitting.
		int itemType = getSEPERATOR();
		// check item hsx
		if (itemType == Constant.HochiminhStock || itemType == Constant.HochiminhFund || itemType == Constant.HochiminhEtf) {
			bHsxItem = true;
		}
		// hsx thi tach ra. An amend or cancel names one order, so it goes out whole: chunks would
		// each act on that order again.
		if (bHsxItem && orderVolume > Constant.HSX_ORDER_MAX_QUANTITY && BTN_CURENT_SELECTED != BTN_AMEND_SELECTED) {
			if (listOrder != null)
				listOrder.clear();
			else
				listOrder = new ArrayList<DSO501010_SEND>();

			// Starts a split order: indexOrder goes back to -1 and isOrders tells the 501010 reply
			// handler to send the next chunk.
			indexOrder = -1;
			isOrders = true;
			int volDevide = Constant.HSX_ORDER_MAX_QUANTITY;
			DSO501010_SEND data501010 = null;
			// With M as the maximum, a volume of 2.5M adds M twice, leaving 0.5M as the last
			// chunk, for three chunks. A volume of exactly 2M adds M once, the loop stops at M,
			// and the last chunk is M, for two chunks.
			do {
				data501010 = getDSO501010(flagOrder, sym, commandType,
						volDevide, orderPrice, orderNum, branch);
				listOrder.add(data501010);
				orderVolume -= volDevide;
			} while (orderVolume > volDevide);
			// so lenh con lai
			data501010 = getDSO501010(flagOrder, sym, commandType, orderVolume,
					orderPrice, orderNum, branch);
			listOrder.add(data501010);
			if (listOrder.size() > 0) {
				indexOrder += 1;
				// Only the first chunk is sent here; recivePacket sends each next one after the
				// previous reply contains the success text.
				sendDSO501010(listOrder.get(indexOrder));
			}
		} else {
			// Sends one packet. Without an account getDSO501010 returns null, and sendDSO501010
			// ignores null.
			sendDSO501010(getDSO501010(flagOrder, sym, commandType, orderVolume,
					orderPrice, orderNum, branch));
		}
	}

	/**
	 * 
	 * @param flag
	 * @return DSO501010_SEND obj
	 */
	private DSO501010_SEND getDSO501010(int flag, String sCode,
			String commandType, int orderVolume, int orderPrice,
			String orderNum, String branch) {
		// Builds one DSO501010 packet from the given values plus the current account fields.
		// Returns null when no account is selected.
		DSO501010_SEND packet501010;
		if (Account.isEmtyAccount()) {
			packet501010 = null;
		} else {
			packet501010 = new DSO501010_SEND();
			packet501010.setTabflag(flag);
			packet501010.setAccount(Account.getAccountNo());
			packet501010.setSubno(Account.getSubNo());
			packet501010.setPasswd(Account.getPass());
			packet501010.setSCode(sCode);
			packet501010.setOrderTP(commandType); // Loai lenh
			packet501010.setOrderVol(orderVolume); // So luong
			packet501010.setOrderPrice(orderPrice); // Gia
			packet501010.setStktp("1"); // Nhom ma chung khoan

			packet501010.setBankcd(Account.getBankcd());
			// A bank code of "9999" sends "!!" as the bank account number. Otherwise the account's
			// own number is sent, or a fixed default when that is empty.
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet501010.setBankacntno("!!");
			} else {
				if (Account.getBankacntNo().equalsIgnoreCase(""))
					packet501010.setBankacntno("9999999999");
				else
					packet501010.setBankacntno(Account.getBankacntNo());
			}

			packet501010.setBranch(branch);
			// Buy and sell pass "0"; the amend tab passes the field text, and any non-numeric text
			// throws NumberFormatException.
			packet501010.setOrdno(Integer.parseInt(orderNum)); // orderNum
			packet501010.setPhnordtp("0");
			packet501010.setTopqty(0);
			packet501010.setStopPrice(0);
		}

		return packet501010;
	}

	/**
	 * 
	 * @param packet
	 *            : DSO501010_SEND obj
	 */
	private void sendDSO501010(DSO501010_SEND packet) {
		// Packets are built and sent only when non-null. Replies go through recivePacket, which
		// handles chunking and alerts.
		if (packet != null) {
			byte[] byteSend = null;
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
	 * 
	 * @param flag
	 */
	private void sendDSO501010(final int flag) {
		// Builds the packet straight from the screen fields, as sendBuy and sendSell do. Type,
		// volume and price are filled only on the buy and sell tabs.
		if (!Account.isEmtyAccount()) {
			DSO501010_SEND packet501010 = new DSO501010_SEND();
			packet501010.setTabflag(flag);
			packet501010.setAccount(Account.getAccountNo());
			packet501010.setSubno(Account.getSubNo());
			packet501010.setPasswd(Account.getPass());
			packet501010.setSCode(mDataDSO301010_RECV.sCode);
			// Type, volume and price come from the active tab, not from flag.
			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				packet501010.setOrderTP(getCodeCommandType(btn_order_buy_type));
				packet501010
						.setOrderVol(Integer.parseInt(Utils
								.ConverstoString(edit_order_buy_volume.getText()
										.toString())));
				packet501010
						.setOrderPrice(Integer.parseInt(Utils
								.ConverstoString(edit_order_buy_price.getText()
										.toString())));
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				packet501010.setOrderTP(getCodeCommandType(btn_order_sell_type));
				packet501010
						.setOrderVol(Integer.parseInt(Utils
								.ConverstoString(edit_order_sell_volume.getText()
										.toString())));
				packet501010
						.setOrderPrice(Integer.parseInt(Utils
								.ConverstoString(edit_order_sell_price.getText()
										.toString())));
			}
			packet501010.setStktp("1"); // Nhom ma chung khoan

			packet501010.setBankcd(Account.getBankcd());
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet501010.setBankacntno("!!");
			} else {
				if (Account.getBankacntNo().equalsIgnoreCase(""))
					packet501010.setBankacntno("9999999999");
				else
					packet501010.setBankacntno(Account.getBankacntNo());
			}

			packet501010.setBranch("");
			packet501010.setOrdno(0); // orderNum
			packet501010.setPhnordtp("0");
			packet501010.setTopqty(0);
			packet501010.setStopPrice(0);

			byte[] byteSend = null;

			try {
				byteSend = packet501010.build();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This path reads the reply itself instead of going through recivePacket. A non-empty
			// message is shown, and confirming it calls refresh().
			if (byteSend != null) {
				sendMessage(byteSend, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						String strname = Utils.getNamePacket(byteArrMessage,
								null, "");
						if (strname.equalsIgnoreCase("DSO501010")) {
							DSO501010_RECV packetrecive = new DSO501010_RECV();
							packetrecive.decoding(byteArrMessage);
							if (!packetrecive.msg.equalsIgnoreCase("")) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alert = new AlertDialog.Builder(
												getParent());
										// The title follows flag: 0 uses the buy title, 1 the sell
										// title, any other value no title.
										if (flag == BTN_BUY_SELECTED) {
											alert.setTitle(getResources()
													.getString(
															R.string.order_buy_confirm_title));
										} else if (flag == BTN_SELL_SELECTED) {
											alert.setTitle(getResources()
													.getString(
															R.string.order_sell_confirm_title));
										} else {
											alert.setTitle("");
										}
										alert.setMessage(packetrecive.msg)
												.setNegativeButton(
														getResources()
																.getString(
																		R.string.confirm),
														new DialogInterface.OnClickListener() {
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
								});
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 
	 * SEND SYS7FF3 BY TYPE
	 */
	private void sendAuto(int type) {
		// Subscribes every code in itemsAuto for the given push type. It differs from removeAuto
		// only in the command byte.
		SYS7FF3_SEND sys = new SYS7FF3_SEND();
		sys.setCommand((byte) 0x03);
		sys.setType((byte) type);
		sys.setStringNumByte(0x04);
		sys.setItems(itemsAuto);
		// An empty itemsAuto sends nothing.
		if (itemsAuto.size() > 0) {
			byte[] byteArray = null;
			try {
				byteArray = sys.build();
			} catch (Exception ex) {
			}

			// The null listener means no reply is read for this request.
			if (byteArray != null)
				sendMessage(byteArray, null);

		}
	}

	/**
	 * 
	 * REMOVE SYS7FF3 AUTO BY TYPE
	 */
	private void removeAuto(int type) {
		// Unsubscribes every code in itemsAuto. Callers must run it before itemsAuto changes.
		SYS7FF3_SEND sys = new SYS7FF3_SEND();
		sys.setCommand((byte) 0x04);
		sys.setType((byte) type);
		sys.setStringNumByte(0x04);
		sys.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] byteArray = null;
			try {
				byteArray = sys.build();
			} catch (Exception ex) {
			}

			if (byteArray != null)
				sendMessage(byteArray, null);

		}
	}

	/**
	 * Flag 0 sends a buy order built from the buy tab fields.
	 */
	private void sendBuy() {
		sendDSO501010(0);
	}

	/**
	 * Flag 1 sends a sell order built from the sell tab fields.
	 */
	private void sendSell() {
		sendDSO501010(1);
	}

	/**
	 * Sends a correct request (flag 2) for the order named in the amend field. It uses sym as the
	 * code and the branch of the entry at indexCorrectNum.
	 */
	private void sendCorrect() {
		if (!Account.isEmtyAccount()) {
			DSO501010_SEND packet501010 = new DSO501010_SEND();
			packet501010.setTabflag(2);
			packet501010.setAccount(Account.getAccountNo());
			packet501010.setSubno(Account.getSubNo());
			packet501010.setPasswd(Account.getPass());
			packet501010.setSCode(sym);

			packet501010.setOrderTP(getCodeCommandType(btn_order_amend_type)); // Loai
																				// lenh
			packet501010.setOrderVol(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_volume.getText()
							.toString())));
			// So luong
			packet501010.setOrderPrice(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_price.getText()
							.toString()))); // Gia
			packet501010.setStktp("1"); // Nhom ma chung khoan

			packet501010.setBankcd(Account.getBankcd());
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet501010.setBankacntno("!!");
			} else {
				if (Account.getBankacntNo().equalsIgnoreCase(""))
					packet501010.setBankacntno("9999999999");
				else
					packet501010.setBankacntno(Account.getBankacntNo());
			}

			// The list must hold an entry at indexCorrectNum; otherwise get throws.
			packet501010.setBranch(mDataDSO602040_LIST.get(indexCorrectNum).bnhcd);
			packet501010.setOrdno(Integer
					.parseInt(txt_order_amend_number_order.getText().toString()
							.trim())); // orderNum
			// Phone order type "1" here, while getDSO501010, sendDSO501010(int) and
			// sendCorrectCancel send "0".
			packet501010.setPhnordtp("1");
			packet501010.setTopqty(0);
			packet501010.setStopPrice(0);

			byte[] byteSend = null;

			try {
				byteSend = packet501010.build();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (byteSend != null) {
				sendMessage(byteSend, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						String strname = Utils.getNamePacket(byteArrMessage,
								null, "");
						if (strname.equalsIgnoreCase("DSO501010")) {
							DSO501010_RECV packetrecive = new DSO501010_RECV();
							packetrecive.decoding(byteArrMessage);
							if (!packetrecive.msg.equalsIgnoreCase("")) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alert = new AlertDialog.Builder(
												getParent());
										alert.setTitle(getResources()
												.getString(
														R.string.order_correct_confirm_title));
										alert.setMessage(packetrecive.msg)
												.setNegativeButton(
														getResources()
																.getString(
																		R.string.confirm),
														new DialogInterface.OnClickListener() {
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
								});
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Sends a cancel request (flag 3) with the same fields as sendCorrect. The top quantity and
	 * stop price are not set.
	 */
	private void sendCorrectCancel() {
		if (!Account.isEmtyAccount()) {
			DSO501010_SEND packet501010 = new DSO501010_SEND();
			packet501010.setTabflag(3);
			packet501010.setAccount(Account.getAccountNo());
			packet501010.setSubno(Account.getSubNo());
			packet501010.setPasswd(Account.getPass());
			packet501010.setSCode(sym);

			packet501010.setOrderTP(getCodeCommandType(btn_order_amend_type)); // Loai
																				// lenh
			packet501010.setOrderVol(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_volume.getText()
							.toString())));
			// So luong
			packet501010.setOrderPrice(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_price.getText()
							.toString()))); // Gia
			packet501010.setStktp("1"); // Nhom ma chung khoan

			packet501010.setBankcd(Account.getBankcd());
			if (Account.getBankcd().equalsIgnoreCase("9999")) {
				packet501010.setBankacntno("!!");
			} else {
				if (Account.getBankacntNo().equalsIgnoreCase(""))
					packet501010.setBankacntno("9999999999");
				else
					packet501010.setBankacntno(Account.getBankacntNo());
			}

			packet501010.setBranch(mDataDSO602040_LIST.get(indexCorrectNum).bnhcd);
			packet501010.setOrdno(Integer
					.parseInt(txt_order_amend_number_order.getText().toString()
							.trim())); // orderNum
			packet501010.setPhnordtp("0");

			byte[] byteSend = null;

			try {
				byteSend = packet501010.build();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (byteSend != null) {
				sendMessage(byteSend, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						String strname = Utils.getNamePacket(byteArrMessage,
								null, "");
						if (strname.equalsIgnoreCase("DSO501010")) {
							DSO501010_RECV packetrecive = new DSO501010_RECV();
							packetrecive.decoding(byteArrMessage);
							if (!packetrecive.msg.equalsIgnoreCase("")) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alert = new AlertDialog.Builder(
												getParent());
										alert.setTitle(getResources()
												.getString(
														R.string.order_cancel_confirm_title));
										alert.setMessage(packetrecive.msg)
												.setNegativeButton(
														getResources()
																.getString(
																		R.string.confirm),
														new DialogInterface.OnClickListener() {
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
								});
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 
	 * SHOW DIALOG ACCOUNT
	 */
	private void showDialogAccount() {
		// Opens only when accounts exist; the list comes from Account.getListAccountMenu().
		if (!Account.isEmtyAccount()) {
			try {
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

				PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
						Account.getListAccountMenu());

				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						// Picking the account already in use just closes the dialog.
						if (Account.getIndexAccountMenu() == pos)
							dialog.dismiss();
						else {
							// A new account resets every field and reloads the active tab's data.
							Account.setIndexAccount(pos);
							txtAccount.setText(Account.getTextAccountMenu());
							setDataViewDefaul();
							refresh();
							dialog.dismiss();
						}
					}
				});

				dialog.show();
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * 
	 * SHOW DIALOG COMANDTYPE
	 * 
	 * @param btn_type
	 *            : Button

	 */
	private void showDialogType(final Button btn_type, final EditText ed) {
		// Shows the current listCommandType. When the list is empty, nothing opens.
		if (listCommandType.size() > 0) {
			try {
				String[] commandTypes = listCommandType.toArray(new String[listCommandType.size()]);
				AlertDialog.Builder builderCycle = new AlertDialog.Builder(getParent());
				builderCycle.setTitle("")
						.setItems(commandTypes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// set gia
								btn_type.setText(listCommandType.size() > 0 ? listCommandType.get(which) : "");
								// Index 0 is the limit label in every list getListCommandType
								// builds. Picking it shows the price field with the last price,
								// and any other type hides the field.
								if (which != 0) {
									ed.setVisibility(View.INVISIBLE);
								} else {
									ed.setVisibility(View.VISIBLE);
									ed.setText(number.format(price));
								}
							}
						 });
				builderCycle.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * tô mau gia
	 */
	private void fillColorQuote() {
		// Colours the bid and offer prices against the ceiling and floor of the current quote.
		if (mDataDSO301010_RECV != null) {
			TINT ceilling = mDataDSO301010_RECV.ceiling;
			TINT floor = mDataDSO301010_RECV.floor;
			// Each bid row needs its own level to exist: one level for row 1, two for row 2, three
			// for row 3.
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() > 0) {
				TINT bid1 = mDataDSO301010_B_LOOP.get(0).bid;
				int bidVol1 = mDataDSO301010_B_LOOP.get(0).bVol;
				int color = getQuoteColor(bid1, ceilling, floor);
				if (color != -1 && txt_quote_bid_1 != null) {
					txt_quote_bid_1.setTextColor(color);
				}
				// truong hop gia mua = 0 --> khong co lenh
				if ((bid1.getValue() == 0) && (bidVol1 > 0)) {
					// Applies only when the first bid price is 0 and its volume is positive.
					txt_quote_bVol_1.setTextColor(mContext.getResources()
							.getColor(R.color.white));
				}
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 2) {
				TINT bid2 = mDataDSO301010_B_LOOP.get(1).bid;
				int color = getQuoteColor(bid2, ceilling, floor);
				if (color != -1 && txt_quote_bid_2 != null)
					txt_quote_bid_2.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT bid3 = mDataDSO301010_B_LOOP.get(2).bid;
				int color = getQuoteColor(bid3, ceilling, floor);
				if (color != -1 && txt_quote_bid_3 != null)
					txt_quote_bid_3.setTextColor(color);
			}

			// Offer fill
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				// Each offer row is coloured only when at least three levels are present.
				TINT ask1 = mDataDSO301010_B_LOOP.get(0).offer;
				int color = getQuoteColor(ask1, ceilling, floor);
				if (color != -1 && txt_quote_offer_1 != null)
					txt_quote_offer_1.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT ask2 = mDataDSO301010_B_LOOP.get(1).offer;
				int color = getQuoteColor(ask2, ceilling, floor);
				if (color != -1 && txt_quote_offer_2 != null)
					txt_quote_offer_2.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null
					&& mDataDSO301010_B_LOOP.size() >= 3) {
				TINT ask3 = mDataDSO301010_B_LOOP.get(2).offer;
				int color = getQuoteColor(ask3, ceilling, floor);
				if (color != -1 && txt_quote_offer_3 != null)
					txt_quote_offer_3.setTextColor(color);
			}
		}
	}

	/**
	 * 
	 * @return color by amount
	 */
	private int getQuoteColor(TINT value, TINT ceilling, TINT floor) {
		// Returns -1 when any input or mContext is null; callers then leave the colour unchanged.
		int color = -1;
		if (value == null || ceilling == null || floor == null
				|| mContext == null)
			return color;

		// A price equal to the ceiling takes the ceiling's index, a price equal to the floor takes
		// the floor's, and any other price keeps its own. Example: a bid equal to the ceiling gets
		// the ceiling colour whatever its own index.
		int bidOffer = -1;
		if (value.getValue() == ceilling.getValue()) {
			bidOffer = ceilling.getIndex();
		} else if (value.getValue() == floor.getValue()) {
			bidOffer = floor.getIndex();
		} else {
			bidOffer = value.getIndex();
		}

		// Utils.getBidOfferColor maps the index to a colour resource, which is then resolved to a
		// colour value.
		color = mContext.getResources()
				.getColor(Utils.getBidOfferColor(bidOffer));
		return color;
	}

	/**
	 * 
	 * @return list command type
	 */
	private ArrayList<String> getListCommandType() {
		// Rebuilds listCommandType in place from the code's SEPERATOR and returns the same list
		// object.
		try {
			// An empty map is loaded by code first.
			if (market.size() <= 0) {
				market = getMarketCode();
			}
			String strKey = "SEPERATOR";
			int marketSeperator = Integer.parseInt(market.get(strKey).toString());
			if (listCommandType != null)
				listCommandType.clear();
			// Hochiminh stocks get limit, MP, ATO and ATC; Hanoi stocks get limit, ATC, MOK, MAK
			// and MTL.
			switch (marketSeperator) { 
				case Constant.HochiminhStock:
					listCommandType.add(getResources().getString(R.string.limit_order));
					listCommandType.add("MP");
					listCommandType.add("ATO");
					listCommandType.add("ATC");
					break;
				case Constant.HanoiStock:
					listCommandType.add(getResources().getString(R.string.limit_order));
					listCommandType.add("ATC");
					listCommandType.add("MOK");
					listCommandType.add("MAK");
					listCommandType.add("MTL");
					break;
				// Every other SEPERATOR value, the Hochiminh and Hanoi fund and ETF types among
				// them, gets only the limit label.
				default:
					listCommandType.add(getResources().getString(R.string.limit_order));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as a null map or a missing key, the list holds one empty label.
			// get(0) still works, and getCodeCommandType returns "0" for it.
			listCommandType.clear();
			listCommandType.add("");
		}
		return listCommandType;
	}

	/**
	 * 
	 * @return code command type by text
	 */
	private String getCodeCommandType(TextView tv) {
		// Maps a type label to its order type code; comparison ignores case, so the upper-casing
		// of the limit label makes no difference. Example: "ATC" gives "04".
		if (tv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())) {
			return "01";
		} else if (tv.getText().toString().equalsIgnoreCase("MP")) {
			return "02";
		} else if (tv.getText().toString().equalsIgnoreCase("ATO")) {
			return "03";
		} else if (tv.getText().toString().equalsIgnoreCase("ATC")) {
			return "04";
		} else if (tv.getText().toString().equalsIgnoreCase("MOK")) {
			return "07";
		} else if (tv.getText().toString().equalsIgnoreCase("MAK")) {
			return "08";
		} else if (tv.getText().toString().equalsIgnoreCase("MTL")) {
			return "09";
		}
		// An empty or unknown label gives "0".
		return "0";
	}

	/**
	 * SET COMMAND TYPE
	 */
	private void setCommandType() {
		// Puts the first type of the freshly built list on the active tab's type button.
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			edit_order_buy_price.setVisibility(View.VISIBLE);
			btn_order_buy_type.setText(getListCommandType().get(0));
			break;
		case BTN_SELL_SELECTED:
			edit_order_sell_price.setVisibility(View.VISIBLE);
			btn_order_sell_type.setText(getListCommandType().get(0));
			break;
		// The amend tab does not change the price field's visibility; setOrderNum does that.
		case BTN_AMEND_SELECTED:
			btn_order_amend_type.setText(getListCommandType().get(0));
			break;
		}
	}

	/**
	 * GET MARKET DATA BY CODE
	 * 
	 * @return HashMap
	 */
	private HashMap<String, Object> getMarketCode() {
		// Copies the shared issue list and iterates over the copy.
		ArrayList<HashMap<String, Object>> dataMarket = new ArrayList<HashMap<String, Object>>();
		dataMarket.addAll(JStatus.shared().issues);
		String keyStr = "CODE";
		// Returns the first issue whose CODE equals sym without regard to case.
		for (HashMap<String, Object> map : dataMarket) {
			if (map.get(keyStr).toString().equalsIgnoreCase(sym)) {
				return map;
			}
		}
		// Callers store this null into market.
		return null;
	}

	/**
	 * 
	 * SHOW SEARCH CODE VIEW
	 */
	private void showSearchStockView() {
		// On return, onResume finds the chosen code in Constant.searchSym and reloads.
		Intent i = new Intent(getParent(), SearchStockActivity.class);
		startActivity(i);
	}

	/**
	 * 
	 * set defaul amend code and load data
	 * 
	 * @param index
	 */
	private void setOrderNum(int index) {
		// index addresses listAmendNo and mDataDSO602040_LIST, which share one order.
		if (listAmendNo.size() > 0) {
			txt_order_amend_number_order.setText(listAmendNo.get(index));
			DSO602040_LIST mData602040_LIST = mDataDSO602040_LIST.get(index);
			// Neu lenh MTL MOK MAK thi chi cho phep huy lenh tren man hinh sua so luong ma khong cho phep sua gia
			try {
				// Hochiminh types hide the correct button and disable both fields, so only cancel
				// is possible. Hanoi types enable them. Other types leave the controls as they
				// are.
				switch (getSEPERATOR()) { // Ma CK cua lenh sua
											// huy
				case Constant.HochiminhStock:
				case Constant.HochiminhFund:
				case Constant.HochiminhEtf:
					btn_order_amend_amend.setVisibility(View.INVISIBLE);
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_volume.setEnabled(false);
					break;
				case Constant.HanoiStock:
				case Constant.HanoiFund:
				case Constant.HanoiEtf:
					btn_order_amend_amend.setEnabled(true);
					btn_order_amend_amend.setVisibility(View.VISIBLE);
					edit_order_amend_price.setEnabled(true);
					edit_order_amend_volume.setEnabled(true);
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The type list becomes the single label matching the order's ordtp, so the picker
			// offers only that type.
			if (listCommandType != null)
				listCommandType.clear();
			String ordtp = mData602040_LIST.ordtp;
			if (ordtp.equalsIgnoreCase("01")) {
				listCommandType.add(getResources().getString(
						R.string.limit_order));
			} else if (ordtp.equalsIgnoreCase("02")) {
				listCommandType.add("MP");
			} else if (ordtp.equalsIgnoreCase("03")) {
				listCommandType.add("ATO");
			} else if (ordtp.equalsIgnoreCase("04")) {
				listCommandType.add("ATC");
				// ATC, MOK, MAK and MTL orders hide the correct button and disable both fields,
				// whatever the market.
				btn_order_amend_amend.setVisibility(View.INVISIBLE);
				edit_order_amend_volume.setChange(true);
				edit_order_amend_price.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
			} else if (ordtp.equalsIgnoreCase("07")) {
				listCommandType.add("MOK");
				btn_order_amend_amend.setVisibility(View.INVISIBLE);
				edit_order_amend_volume.setChange(true);
				edit_order_amend_price.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
			} else if (ordtp.equalsIgnoreCase("08")) {
				listCommandType.add("MAK");
				btn_order_amend_amend.setVisibility(View.INVISIBLE);
				edit_order_amend_volume.setChange(true);
				edit_order_amend_price.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
			} else if (ordtp.equalsIgnoreCase("09")) {
				listCommandType.add("MTL");
				btn_order_amend_amend.setVisibility(View.INVISIBLE);
				edit_order_amend_volume.setChange(true);
				edit_order_amend_price.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
			}
			// An unrecognised ordtp leaves the list empty, and the button keeps its old text.
			if (listCommandType.size() > 0)
				btn_order_amend_type.setText(listCommandType.get(0));
			edit_order_amend_price.setChange(true);
			// The fields show the order's unmatched quantity and its order price.
			edit_order_amend_volume.setText(number
					.format(mData602040_LIST.unmthqty));
			edit_order_amend_price.setText(number
					.format(mData602040_LIST.ordpri));
			boolean bHsxItem = false;
			int itemType = getSEPERATOR();
			// check item hsx
			if (itemType == Constant.HochiminhStock || itemType == Constant.HochiminhFund || itemType == Constant.HochiminhEtf)
				bHsxItem = true;
			// The price stays editable only for a limit order on a non-Hochiminh code. Example: a
			// Hanoi limit order is editable; a Hochiminh limit order or any Hanoi MOK order is
			// not.
			if (getCodeCommandType(btn_order_amend_type).equals("01")
					&& !bHsxItem) {
				edit_order_amend_price.setEnabled(true);
			} else {
				edit_order_amend_price.setEnabled(false);
			}
		} else {
			btn_order_amend_type.setText("");
			txt_order_amend_number_order.setText("");
		}
	}

	/**
	 * Loads the market map by code when empty and parses its SEPERATOR entry. A null map or a
	 * missing key throws.
	 */
	private int getSEPERATOR() {
		String strKey = "SEPERATOR";
		if (market.size() <= 0) {
			market = getMarketCode();
		}
		return Integer.parseInt(market.get(strKey).toString());
	}

	/***
	 * 
	 * @param vol
	 */
	private void setVolume(int vol, EditText ed) {
		// Negative volumes become 0.
		if (vol < 0)
			vol = 0;
		switch (getSEPERATOR()) {
		case Constant.HochiminhStock:
		case Constant.HochiminhFund:
		case Constant.HochiminhEtf:
			// Hochiminh types round down to a multiple of 10: 1234 becomes 1230 and 9 becomes 0.
			// Other types keep the value.
			ed.setText(number.format(vol - vol % 10));
			break;
		default: {
			ed.setText(number.format(vol));
		}
		}

	}

	/**
	 * 
	 * @param vol
	 *            price, quantized with Utils.QuantumizePrice
	 */
	private void setPrice(int vol, EditText ed) {
		// Zero and negative prices become 0.
		if (vol <= 0)
			vol = 0;
		// Only the amend tab checks the price against zero and the floor-to-ceiling range.
		if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			if (vol <= 0) {
				// kiem tra neu gia tri bang 0
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				// The alert's button only closes it.
				alert.setTitle("");
				alert.setMessage(
						getResources().getString(
								R.string.overflow_amount_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
				alert.show();
				// refresh() sets the amend price to 0 and reloads the open orders, then the last
				// line below writes the quantized value over it.
				refresh();
			} else {
				if (mDataDSO301010_RECV != null) {
					DSO301010_RECV tr = mDataDSO301010_RECV;
					// neu gia tri vuot qua tran san
					if (vol < tr.floor.getValue()
							|| vol > tr.ceiling.getValue()) {
						// Warns when the price is below the floor or above the ceiling of the
						// current quote.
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
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										});
						alert.show();
						refresh();
					}
				}
			}
		}
		// Every path ends by writing the price quantized for the code's market type.
		ed.setText(Utils.formatInteger(Utils.QuantumizePrice(getSEPERATOR(),
				vol)));
	}

	/**
	 * 
	 * LOCK
	 */
	private void lock() {
		// The buy tab has nothing to lock.
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			break;
		// Disables every sell control until RECIVE602020 finds a holding.
		case BTN_SELL_SELECTED:
			btn_order_sell_type.setEnabled(false);
			edit_order_sell_price.setEnabled(false);
			btn_order_sell_max.setEnabled(false);
			edit_order_sell_volume.setEnabled(false);
			btn_order_sell_sell.setEnabled(false);
			btn_order_sell_clear.setEnabled(false);
			break;
		// Disables every amend control until RECIVE602040 receives orders.
		case BTN_AMEND_SELECTED:
			btn_order_amend_type.setEnabled(false);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
			txt_order_amend_number_order.setEnabled(false);
			btn_order_amend_amend.setEnabled(false);
			btn_order_amend_cancel.setEnabled(false);
			btn_order_amend_clear.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * SHOW DIALOG ACTION
	 */
	private void showDialogAction() {
		// Menu items come from R.array.action_order, and the position selects the action.
		try {
			ArrayList<String> list = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(
							R.array.action_order)));
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// Positions 0 to 2 open AccountViewActivity with tab extras 1, 0 and 2 and the
					// current account index.
					switch (pos) {
					case 0: {// so du tieu khoan
						Intent intent_stock_balance = new Intent(mContext,
								AccountViewActivity.class);
						intent_stock_balance
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_stock_balance.putExtra(
								"EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
						intent_stock_balance.putExtra(
								"EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						// Switches to tab 3 first, then starts the child there when
						// MainAccountActivity.getInstant() returns a group.
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivity_stock_balance = MainAccountActivity
								.getInstant();
						if (tabGroupActivity_stock_balance != null) {
							tabGroupActivity_stock_balance
									.startChildActivity(AccountViewActivity.class
											.getSimpleName(),
											intent_stock_balance);
						}
						break;
					}
					case 1: {// so du tong hop
						Intent intent_balance = new Intent(mContext,
								AccountViewActivity.class);
						intent_balance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_balance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED",
								0);
						intent_balance.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivity_balance = MainAccountActivity
								.getInstant();
						if (tabGroupActivity_balance != null) {
							tabGroupActivity_balance.startChildActivity(
									AccountViewActivity.class.getSimpleName(),
									intent_balance);
						}
						break;
					}
					case 2: {
						// lich su lenh
						Intent intent_order_history = new Intent(mContext,
								AccountViewActivity.class);
						intent_order_history
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent_order_history.putExtra(
								"EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
						intent_order_history.putExtra(
								"EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivity_order_history = MainAccountActivity
								.getInstant();
						if (tabGroupActivity_order_history != null) {
							tabGroupActivity_order_history
									.startChildActivity(
											AccountViewActivity.class
													.getSimpleName(),
											intent_order_history);
						}
						break;
					}

					// Position 3 opens the stock information view for sym inside this screen's own
					// tab group, cast from getParent().
					case 3: {
						Intent intentInfo = new Intent(mContext,
								StockInfomationViewActivity.class);
						intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
						((TabGroupActivity) getParent()).startChildActivity(
								"StockInfomationViewActivity", intentInfo);
					}
					}
					// The dialog closes after any choice.
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception ex) {

		}
	}

	/*********************
	 * HANDLER
	 **********************/
	private Handler mHandler = new Handler(new Handler.Callback() {

		// The Handler is built during field initialisation without a Looper argument, so it uses
		// the constructing thread's looper. The callback returns false, so Handler.handleMessage
		// is also called.
		@Override
		public boolean handleMessage(Message msg) {
			// Each case reads fields that recivePacket or the push listener stored before sending
			// the message.
			switch (msg.what) {
			case RECIVE602010: {
				try {
					// On the buy tab lock() does nothing, and setCommandType puts the first type
					// on the buy button.
					lock();
					setCommandType();
					// Shows the buyable quantity and buying power from the 602010 reply.
					txt_order_buy_quantity_order.setText(number
							.format(dataDSO602010_RECV.buyableqtty));
					txt_order_buy_amount_order
							.setText(number
									.format(dataDSO602010_RECV.buyingpower));
					// xu ly
					int volume = Integer
							.parseInt(Utils
									.ConverstoString(edit_order_buy_volume
											.getText().toString()));
					// This local price hides the field of the same name.
					int quantity = dataDSO602010_RECV.buyableqtty;
					int price = Integer.parseInt(Utils
							.ConverstoString(edit_order_buy_price.getText()
									.toString()));
					// Clamps only for a limit order with a non-zero price. Example: with 1,000
					// buyable and 1,500 entered, the alert shows and the volume becomes 1,000.
					if ((volume > quantity)
							&& (getCodeCommandType(btn_order_buy_type)
									.equalsIgnoreCase("01")) && price != 0) {
						// alet canh bao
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
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										});
						AlertDialog dialogAlert = alert.create();
						dialogAlert.show();
						setVolume(quantity, edit_order_buy_volume);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			case SHOW_TITLE: { // hien thi title
				// Levels 0 to 2 are read without a size check, so cPrice must hold at least three
				// entries here.
				if (mDataDSO301010_RECV != null) {
					// The field points at the quote's own list, which fillColorQuote then reads.
					mDataDSO301010_B_LOOP = mDataDSO301010_RECV.cPrice; // lay
																		// do
																		// sau
																		// tren
																		// va
																		// duoi
					txt_title_name_detail.setText(mDataDSO301010_RECV.sName);
					txt_title_marketname.setText(mDataDSO301010_RECV.mktnm);
					txt_title_name_code.setText(mDataDSO301010_RECV.sCode); // ten
																			// ma
																			// ck
					txt_title_last_price.setText(number
							.format(mDataDSO301010_RECV.last.getValue()));
					txt_title_change.setText(number
							.format(mDataDSO301010_RECV.change.getValue()));
					txt_title_change_percent
							.setText(Utils
									.formatPriceRate(mDataDSO301010_RECV.rate));
					txt_quote_selling.setText(number
							.format(mDataDSO301010_RECV.ceiling.getValue())); // tran
																				// san
					txt_quote_floor.setText(number
							.format(mDataDSO301010_RECV.floor.getValue())); // tran
																			// san
					txt_quote_bVol_1.setText(number
							.format(mDataDSO301010_B_LOOP.get(0).bVol));
					txt_quote_bVol_2.setText(number
							.format(mDataDSO301010_B_LOOP.get(1).bVol));
					txt_quote_bVol_3.setText(number
							.format(mDataDSO301010_B_LOOP.get(2).bVol));
					txt_quote_bid_1.setText(number
							.format(mDataDSO301010_B_LOOP.get(0).bid.getValue()));
					txt_quote_bid_2.setText(number
							.format(mDataDSO301010_B_LOOP.get(1).bid.getValue()));
					txt_quote_bid_3.setText(number
							.format(mDataDSO301010_B_LOOP.get(2).bid.getValue()));
					txt_quote_offer_1
							.setText(number
									.format(mDataDSO301010_B_LOOP.get(0).offer
											.getValue()));
					txt_quote_offer_2
							.setText(number
									.format(mDataDSO301010_B_LOOP.get(1).offer
											.getValue()));
					txt_quote_offer_3
							.setText(number
									.format(mDataDSO301010_B_LOOP.get(2).offer
											.getValue()));
					txt_quote_oVol_1.setText(number
							.format(mDataDSO301010_B_LOOP.get(0).oVol));
					txt_quote_oVol_2.setText(number
							.format(mDataDSO301010_B_LOOP.get(1).oVol));
					txt_quote_oVol_3.setText(number
							.format(mDataDSO301010_B_LOOP.get(2).oVol));
					// The change's index picks the colour for the last price text and the change
					// backgrounds.
					int bidOffer = Utils.getBidOfferColor(mDataDSO301010_RECV.change
							.getIndex());
					txt_title_last_price.setTextColor(getResources().getColor(
							bidOffer));
					txt_title_change.setBackgroundColor(getResources()
							.getColor(bidOffer));
					txt_title_change_percent.setBackgroundColor(getResources()
							.getColor(bidOffer));
					// Colours the bid and offer prices after they are filled in.
					fillColorQuote();
					// A title refresh from a 301010 reply overwrites the active tab's price with
					// the last price. The refresh() call below then re-requests the tab's 602010,
					// 602020 or 602040 data. Pushed AUTO updates (arg1 1) leave the order fields.
					if (msg.arg1 == 0) {
					switch (BTN_CURENT_SELECTED) {
					case BTN_BUY_SELECTED:
						edit_order_buy_price.setText(number
								.format(mDataDSO301010_RECV.last.getValue()));
						break;
					case BTN_SELL_SELECTED:
						edit_order_sell_price.setText(number
								.format(mDataDSO301010_RECV.last.getValue()));
						txt_order_sell_quantity_order.setText("0");
						break;
					case BTN_AMEND_SELECTED:
						edit_order_amend_price.setText(number
								.format(mDataDSO301010_RECV.last.getValue()));
						break;
					}

					setCommandType();
					refresh();
					}
				}
				break;
			}
			case RECIVE602020: { // hien thi thong tin sell ban: hang
									// ghi chu
				try {
					// Each reply starts with the sell actions disabled.
					txt_order_sell_quantity_order.setText("0");
					btn_order_sell_max.setEnabled(false);
					btn_order_sell_sell.setEnabled(false);
					btn_order_sell_clear.setEnabled(false);

					// duyet danh sach de lay ma co phieu
					for (DSO602020_LIST i : mDataDSO602020_LIST) {
						// neu ten mã khop
						if (i.stkcode.equalsIgnoreCase(txt_title_name_code
								.getText().toString())) {
							// cho phep click vao
							btn_order_sell_type.setEnabled(true);
							// Only a holding whose stkcode matches the displayed code enables the
							// sell fields; without one the tab stays locked.
							edit_order_sell_volume.setEnabled(true);
							edit_order_sell_price.setEnabled(true);
							edit_order_sell_price.setText(number
									.format(mDataDSO301010_RECV.last.getValue()));
							txt_order_sell_quantity_order.setText(number
									.format(i.sellable));
							// xu ly
							int volume = Integer
									.parseInt(Utils
											.ConverstoString(edit_order_sell_volume
													.getText().toString()));
							// Sellable sets both the displayed maximum and the clamp. With
							// sellable 0 the fields are enabled but max, sell and clear stay
							// disabled.
							int quantity = i.sellable;

							if (quantity > 0) {
								btn_order_sell_max.setEnabled(true);
								btn_order_sell_sell.setEnabled(true);
								btn_order_sell_clear.setEnabled(true);
							}

							// A volume above sellable is cut to sellable and rounded by setVolume.
							if ((volume > quantity)) {
								setVolume(i.sellable, edit_order_sell_volume);
							}

							// Stops at the first matching holding.
							break;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			// hien thi thong tin sua huy lenh
			case RECIVE602040: {
				// Rebuilds the order picker from every open order gathered across the pages.
				lock();
				Boolean find = false;
				listAmendNo.clear();
				listAmendNoTitle.clear();
				// If amendOrderNo matches no order, the first order is used.
				indexCorrectNum = 0; // reset index
				int count = 0;
				// When several orders match amendOrderNo, the last one sets indexCorrectNum.
				for (DSO602040_LIST i : mDataDSO602040_LIST) {
					if (amendOrderNo != null
							&& amendOrderNo.equalsIgnoreCase(Integer
									.toString(i.ordno))) {
						find = true;
						indexCorrectNum = count;
					}
					// set gia tri combox
					String title = Integer.toString(i.ordno);
					String seperator = "-";
					// Title format: number, side, code, quantity, price, joined by "-". The side
					// is the sellbuytp text after "}}"; without that marker, indexOf returns -1
					// and the text from index 1 is used.
					title += seperator
							+ i.sellbuytp.substring(i.sellbuytp.indexOf("}}") + "}}".length());
					title += seperator + i.stkcd;
					title += seperator + Integer.toString(i.ordqty);
					title += seperator + Integer.toString(i.ordpri);

					// Titles and numbers are added in list order, keeping the lists parallel.
					listAmendNoTitle.add(title);
					listAmendNo.add(Integer.toString(i.ordno));
					count++;
				}
				// After this, a missing match leaves amendOrderNo null, which sends setOrderNum to
				// index 0.
				if (!find)
					amendOrderNo = null;
				// set gia tri widget
				if (mDataDSO602040_LIST.size() > 0) {
					// Amend controls are enabled only when at least one order came back;
					// setOrderNum may then disable some of them again.
					txt_order_amend_number_order.setEnabled(true);
					btn_order_amend_amend.setEnabled(true);
					btn_order_amend_cancel.setEnabled(true);
					btn_order_amend_clear.setEnabled(true);
					if (amendOrderNo == null) {
						setOrderNum(0);
					} else {
						// setOrderNum runs for every matching position, so the last match's values
						// stay on screen.
						count = 0;
						for (DSO602040_LIST i : mDataDSO602040_LIST) {
							if (amendOrderNo != null
									&& amendOrderNo.equalsIgnoreCase(Integer
											.toString(i.ordno))) {
								setOrderNum(count);
							}
							count++;
						}
					}
				}

				break;
			}
			case FAIL_ORDER: {
				// The message text comes from msg.obj; confirming reloads the tab.
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(
						R.string.order_buy_confirm_title));
				alert.setMessage((String) msg.obj).setNegativeButton(
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								refresh();
							}
						});
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();

				break;
			}
			}
			// false lets Handler.handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * 
	 * @param arrPacket
	 */
	private void recivePacket(final byte[] arrPacket) {
		// Runs on the UI thread, where each handler case below is dispatched synchronously.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A null frame, or one exactly 21 bytes long, is dropped.
				if (arrPacket == null || arrPacket.length == 21)
					return;
				String strname = Utils.getNamePacket(arrPacket, null, "");
				if (strname == null || strname.length() <= 3)
					return;
				// The first three characters of the name are removed before parsing. Example:
				// "DSO602040" becomes 602040. A non-numeric remainder throws
				// NumberFormatException.
				strname = strname.substring(3, strname.length());
				switch (Integer.parseInt(strname)) {
				// Handled like the inline reply in loadDataTitle: store the quote, move the
				// subscriptions, then show the title.
				case 301010: { // goi tin 301010
					DSO301010_RECV recive301010 = new DSO301010_RECV();
					recive301010.decoding(arrPacket);
					price = recive301010.last.getValue();
					mDataDSO301010_RECV = recive301010;
					// The old subscriptions are removed before itemsAuto is replaced, because
					// removeAuto sends the list's current contents.
					if (itemsAuto.size() > 0) {
						removeAuto(0x11);
						removeAuto(0x12);
					}
					itemsAuto.clear();
					itemsAuto.add(sym);
					sendAuto(0x11);
					sendAuto(0x12);
					mHandler.sendEmptyMessage(TradeOrderActivity.SHOW_TITLE);
					break;
				}
				case 501010: { // goi tin 501010
						// thong bao nguoi dung
					DSO501010_RECV packetrecive = new DSO501010_RECV();
					// Replies with an empty message show nothing and do not advance a split order.
					packetrecive.decoding(arrPacket);
					if (!packetrecive.msg.equalsIgnoreCase("")) {
						// For a split order, a reply containing the tab's success text sends the
						// next chunk, and a reply without it ends the sequence.
						if (isOrders) {
							// Already on the UI thread, so runOnUiThread runs this at once.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
										// neu success
										if (packetrecive.msg
												.trim()
												.indexOf(
														getResources()
																.getString(
																		R.string.order_buy_success)) != -1) {
											// Sends the next chunk while listOrder holds more
											// entries past indexOrder.
											if (listOrder != null && listOrder.size() > 0 && listOrder.size() > indexOrder + 1) {
												indexOrder += 1;
												sendDSO501010(listOrder.get(indexOrder));
											} else {
												// After the last chunk succeeds, the sent and
												// successful totals are both indexOrder + 1.
												isOrders = false;
												String msg = getResources()
														.getString(
																R.string.total_orders)
														+ Integer
																.toString(indexOrder + 1)
														+ "\n";
												msg += getResources()
														.getString(
																R.string.total_orders_success)
														+ Integer
																.toString(indexOrder + 1);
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
											// A failure counts indexOrder + 1 sent and indexOrder
											// successful. Example: if the second of three chunks
											// fails, indexOrder is 1, giving 2 sent and 1
											// successful.
											isOrders = false;
											String msg = getResources()
													.getString(
															R.string.total_orders)
													+ Integer
															.toString(indexOrder + 1)
													+ "\n";
											msg += getResources()
													.getString(
															R.string.total_orders_success)
													+ Integer
															.toString(indexOrder);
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
									} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
										// The sell tab follows the same chain, checking for the
										// sell success text.
										if (packetrecive.msg
												.trim()
												.indexOf(
														getResources()
																.getString(
																		R.string.order_sell_success)) != -1) {// success
											if (listOrder != null && listOrder.size() > 0 && listOrder.size() > indexOrder + 1) {
												indexOrder += 1;
												sendDSO501010(listOrder.get(indexOrder));
											} else {
												isOrders = false;
												String msg = getResources()
														.getString(
																R.string.total_orders)
														+ Integer
																.toString(indexOrder + 1)
														+ "\n";
												msg += getResources()
														.getString(
																R.string.total_orders_success)
														+ Integer
																.toString(indexOrder + 1);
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
											String msg = getResources()
													.getString(
															R.string.total_orders)
													+ Integer
															.toString(indexOrder + 1)
													+ "\n";
											msg += getResources()
													.getString(
															R.string.total_orders_success)
													+ Integer
															.toString(indexOrder);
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
									}
								}// end run
							});
						} else {
							// Single orders and amend-tab replies show the server message with a
							// title matching the active tab.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alert = new AlertDialog.Builder(
											getParent());
									if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
										alert.setTitle(getResources()
												.getString(
														R.string.order_buy_confirm_title));
									} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
										alert.setTitle(getResources()
												.getString(
														R.string.order_sell_confirm_title));
									} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
										alert.setTitle(getResources()
												.getString(
														R.string.order_correct_confirm_title));
									}
									alert.setMessage(packetrecive.msg)
											.setNegativeButton(
													getResources()
															.getString(
																	R.string.confirm),
													new DialogInterface.OnClickListener() {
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
				}
				case 602010: { // hien thi goi tin 602010
					DSO602010_RECV packet602010recv = new DSO602010_RECV();
					packet602010recv.decoding(arrPacket);
					// The reply is stored before the message is dispatched, because RECIVE602010
					// reads it from the field.
					dataDSO602010_RECV = packet602010recv;
					// handled right away on this thread
					mHandler.dispatchMessage(mHandler.obtainMessage(RECIVE602010));
					break;
				}
				case 602020: { // hien thi goi tin 602020
					DSO602020_RECV recive602020 = new DSO602020_RECV();
					recive602020.decoding(arrPacket);
					// A non-zero next flag stores the page, appends its entries and requests the
					// next page. Example: pages of 19, 19 and 7 entries, the first two flagged,
					// give three requests and 45 entries.
					if (recive602020.getNext() != 0) {
						// Only flagged pages are stored, so loadDSO602020 always holds the key for
						// the page that follows.
						mDataDSO602020_recv = recive602020;
						mDataDSO602020_LIST.addAll(recive602020
								.getListDSO602020());
						loadDSO602020();
					} else {
						mDataDSO602020_LIST.addAll((recive602020
								.getListDSO602020()));
						// The last page is appended before the handler reads the full list.
						mHandler.dispatchMessage(mHandler.obtainMessage(RECIVE602020));
					}

					break;
				}
				case 602040: { // hien thi goi tin 602040
					DSO602040_RECV recive602040 = new DSO602040_RECV();
					recive602040.decoding(arrPacket);
					// Every page is stored, the last one included.
					mDataDSO602040_recv = recive602040;
					// Pages are gathered the same way as 602020, and RECIVE602040 runs once the
					// page with next 0 has been appended.
					if (recive602040.getNext() != 0) {
						mDataDSO602040_LIST.addAll(recive602040
								.getListDSO602040());
						loadDSO602040();
					} else {
						mDataDSO602040_LIST.addAll(recive602040
								.getListDSO602040());
						mHandler.dispatchMessage(mHandler.obtainMessage(RECIVE602040));
					}
					break;
				}
				}
			}
		});
	}
}
