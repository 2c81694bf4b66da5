/*
 * Sends one order for mortgaged stock and runs as a child screen of a tab group. onCreate reads
 * the tab and the row from the intent, sets the labels and asks for the symbol's quote with
 * DSO301010. The quote reply fills the price labels and the default price. A tap on send or cancel
 * opens a confirmation dialog, and confirming calls sendOrder, which sends DSO506001 and shows the
 * reply's msg. Listener callbacks hand their data to mHandler through the fields quote and result,
 * so the dialogs and views are touched only from the handler.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO506001_RECV;
import com.lorvidor.Protocol.DSO.DSO506001_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.util.ArrayList;

/**
 * Sell order for stock pledged against a loan (tab 0: the loan row's stkcode, loantp, loandate,
 * mrtgdate), or amend / cancel of an advance mortgage order (tab 2: stkcode, loantp, order no),
 * sent with DSO506001 under the symbol's quote (DSO301010).
 */
public class TradeMortgageOrderActionActivity extends LorviDorActivity implements View.OnClickListener {
	private static final String TAG = "TradeMortgageOrderAction";
	/**
	 * Handler message codes: SHOW_QUOTE fills the quote views and SHOW_RESULT shows the order
	 * reply.
	 */
	private static final int SHOW_QUOTE = 0;
	private static final int SHOW_RESULT = 1;
	/**
	 * The intent tab value that selects amend or cancel mode. Any other value gives sell mode.
	 */
	private static final int TAB_AMEND = 2;

	private TextView txtCode;
	private TextView txtName;
	private TextView txtLast;
	private TextView txtCeiling;
	private TextView txtFloor;
	private TextView txtOrder;
	private EditText editVolume;
	private EditText editPrice;
	private Button btnSend;
	private Button btnCancel;

	private int tab;
	private String sym = "";
	private String loantp = "";
	private String loandate = "";
	private String mrtgdate = "";
	private String orderNo = "";
	/**
	 * Written by the quote listener just before SHOW_QUOTE is sent, and read by the handler.
	 */
	private DSO301010_RECV quote;
	private String result;

	/**
	 * Bound to the looper of the thread that builds the activity, so the view updates run there
	 * whichever thread calls the listeners.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_QUOTE:
				txtCode.setText(quote.sCode);
				txtName.setText(quote.sName);
				txtLast.setText(Utils.formatStockVolume(quote.last.getValue()));
				txtCeiling.setText(Utils.formatStockVolume(quote.ceiling.getValue()));
				txtFloor.setText(Utils.formatStockVolume(quote.floor.getValue()));
				// Raw integer of the last price, unformatted, so parse() can read it back as the
				// default order price.
				editPrice.setText(Integer.toString(quote.last.getValue()));
				break;
			case SHOW_RESULT:
				showMessage("", result);
				break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_mortgage_order_action);
		tab = getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
		ArrayList<String> row = getIntent().getStringArrayListExtra("current price code");
		// A row with fewer than three entries leaves every field empty. In sell mode a three-entry
		// row sets sym and loantp but not the two dates.
		if (row != null && row.size() >= 3) {
			sym = row.get(0);
			loantp = row.get(1);
			if (tab == TAB_AMEND) {
				orderNo = row.get(2);
			} else if (row.size() >= 4) {
				loandate = row.get(2);
				mrtgdate = row.get(3);
			}
		}
		txtCode = (TextView) findViewById(R.id.trade_mortgage_action_txt_code);
		txtName = (TextView) findViewById(R.id.trade_mortgage_action_txt_name);
		txtLast = (TextView) findViewById(R.id.trade_mortgage_action_txt_last);
		txtCeiling = (TextView) findViewById(R.id.trade_mortgage_action_txt_ceiling);
		txtFloor = (TextView) findViewById(R.id.trade_mortgage_action_txt_floor);
		txtOrder = (TextView) findViewById(R.id.trade_mortgage_action_txt_order);
		editVolume = (EditText) findViewById(R.id.trade_mortgage_action_edit_volume);
		editPrice = (EditText) findViewById(R.id.trade_mortgage_action_edit_price);
		btnSend = (Button) findViewById(R.id.trade_mortgage_action_btn_send);
		btnCancel = (Button) findViewById(R.id.trade_mortgage_action_btn_cancel);
		// Amend mode shows the order number. Sell mode shows loantp and loandate joined by a
		// space.
		txtOrder.setText(tab == TAB_AMEND ? orderNo : loantp + " " + loandate);
		btnSend.setText(tab == TAB_AMEND ? R.string.order_correct_confirm_title : R.string.order_sell_confirm_title);
		// Cancelling an order exists only in amend mode.
		btnCancel.setVisibility(tab == TAB_AMEND ? View.VISIBLE : View.GONE);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		loadQuote();
	}

	private void loadQuote() {
		DSO301010_SEND packet = new DSO301010_SEND();
		packet.setStkcode(sym);
		try {
			sendMessage(packet.build(), new MessageListener() {
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (Utils.getNamePacket(byteArrMessage, null, "").equalsIgnoreCase("DSO301010")) {
						quote = new DSO301010_RECV();
						quote.decoding(byteArrMessage);
						mHandler.sendEmptyMessage(SHOW_QUOTE);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.logError(TAG, "301010: " + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel button gives 3. The send button gives 2 in amend mode and 1 otherwise, so a
		// tap on send with tab 0 gives a sell.
		final int flag = v.getId() == R.id.trade_mortgage_action_btn_cancel ? 3 : tab == TAB_AMEND ? 2 : 1;
		final int volume = parse(editVolume);
		// A cancel skips the volume check. parse returns 0 for empty or non-numeric text, so a
		// blank volume shows the message.
		if (flag != 3 && volume <= 0) {
			showMessage("", getResources().getString(R.string.volume_enter_message));
			return;
		}
		String title = getResources().getString(flag == 1 ? R.string.order_sell_confirm_title
				: flag == 2 ? R.string.order_correct_confirm_title : R.string.order_cancel_confirm_title);
		String strmess = getResources().getString(R.string.order_name_confirm_title) + " : " + sym + "\n";
		if (flag != 3) {
			strmess += getResources().getString(R.string.order_volume_confirm_title) + " : " + editVolume.getText() + "\n";
			strmess += getResources().getString(R.string.order_price_confirm_title) + " : " + editPrice.getText() + "\n";
		}
		strmess += getResources().getString(flag == 1 ? R.string.order_sell_confirm_message
				: flag == 2 ? R.string.order_correct_confirm_message : R.string.order_cancel_confirm_message);
		// The positive button is labelled cancel and does nothing. Only the negative button,
		// labelled confirm, sends.
		new AlertDialog.Builder(getParent()).setTitle(title).setMessage(strmess)
				.setPositiveButton(getResources().getString(R.string.cancel), null)
				.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The volume was read at the tap, but the price is read again when
						// confirming. A cancel sends 0 for both.
						sendOrder(flag, flag == 3 ? 0 : volume, flag == 3 ? 0 : parse(editPrice));
					}
				}).create().show();
	}

	/** DSO506001: flag 1 sell, 2 amend, 3 cancel; the reply's text is shown. */
	private void sendOrder(int flag, int volume, int price) {
		// With no account nothing is sent and no message is shown.
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO506001_SEND packet = new DSO506001_SEND();
		packet.setTabflag(flag);
		packet.setAccount(Account.getAccountNo());
		packet.setSubno(Account.getSubNo());
		packet.setPasswd(Account.getPass());
		packet.setLoanbankcd(Account.getBankcd());
		packet.setStkcode(sym);
		packet.setOrdertp("01");
		packet.setOrderqtty(volume);
		packet.setOrderprice(price);
		packet.setLoantp(loantp);
		packet.setLoandate(loandate);
		packet.setMrtgdate(mrtgdate);
		// In sell mode orderNo stays empty. In amend mode loandate and mrtgdate stay empty.
		packet.setOrderno(orderNo);
		packet.setBranch("");
		packet.setPhnordtp("0");
		try {
			sendMessage(packet.build(), new MessageListener() {
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (Utils.getNamePacket(byteArrMessage, null, "").equalsIgnoreCase("DSO506001")) {
						DSO506001_RECV recive = new DSO506001_RECV();
						recive.decoding(byteArrMessage);
						result = recive.msg;
						mHandler.sendEmptyMessage(SHOW_RESULT);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.logError(TAG, "506001: " + e.getMessage());
			// A packet that fails to build gets no reply, so the error text is shown at once
			// instead.
			showMessage("", e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	/**
	 * Returns 0 for any text Integer.parseInt rejects after Utils.ConverstoString, including empty
	 * input.
	 */
	private static int parse(EditText ed) {
		try {
			return Integer.parseInt(Utils.ConverstoString(ed.getText().toString()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showMessage(String title, String msg) {
		new AlertDialog.Builder(getParent()).setTitle(title).setMessage(msg)
				.setNegativeButton(getResources().getString(R.string.confirm), null).create().show();
	}
}
