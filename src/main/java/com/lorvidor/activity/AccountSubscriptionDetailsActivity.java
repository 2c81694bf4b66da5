/*
 * Shows one subscription-right entry for the logged-in account and lets the user register or
 * cancel a subscription quantity. onCreate reads the stock code, name, kind, base date and
 * sequence number from the launching intent, binds the views and calls refresh, which locks the
 * controls and sends a DSO930011 query. recivePacket routes each reply by packet number. A 930011
 * reply fills the screen and derives _status, which decides which buttons and fields are enabled.
 * The register and cancel buttons validate input, confirm with a dialog, then send DSO930012 or
 * DSO930014 requests; their result dialogs call refresh again to reload the state.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO930011_RECV;
import com.lorvidor.Protocol.DSO.DSO930011_SEND;
import com.lorvidor.Protocol.DSO.DSO930012_RECV;
import com.lorvidor.Protocol.DSO.DSO930012_SEND;
import com.lorvidor.Protocol.DSO.DSO930014_RECV;
import com.lorvidor.Protocol.DSO.DSO930014_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

public class AccountSubscriptionDetailsActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * Copied from the intent extras in onCreate; they stay null if the intent carries no extras,
	 * and code is later trimmed when the screen is filled.
	 */
	private String code;
	private String name;
	private String kind;
	/**
	 * Shared by the register branch and the error and confirm dialogs; the cancel branch builds
	 * its own local message instead.
	 */
	private String message;
	private String confirmMessage;
	/**
	 * Default to empty so the query can still be built when no extras arrive; seq_no must hold an
	 * integer string before any register or cancel request, because it goes through
	 * Integer.parseInt.
	 */
	private String basedate = "";
	private String seq_no = "";
	/**
	 * These three values, along with the two availability limits below, are taken from the last
	 * 930011 reply; later requests and checks reuse them instead of reading the screen.
	 */
	private int tradeNumber;
	private String rightKind;
	private double ableQuantity;
	private double ableAmount;
	private double price;
	/**
	 * Stays -1 until the first 930011 reply arrives, so it matches none of the three states below
	 * until then.
	 */
	private int _status = -1;
	private final int SubscriptionRegisterStatusBeforeRegister = 0;
	private final int SubscriptionRegisterStatusAfterRegister = 1;
	private final int SubscriptionRegisterStatusWaitCancel = 2;
	/**
	 * Holds the reply's apprwaitqty; when it is above zero, cancelling uses that quantity and the
	 * DSO930014 request instead of the typed quantity.
	 */
	private double waittingQuantity;

	private TextView txtStockCode;
	private TextView txtStockName;
	private TextView txtSubPrice;
	private TextView txtRightStd;
	private TextView txtAvailQty;
	private TextView txtSubQty;
	private TextView txtAmount;
	private TextView txtAvailAmt;
	private TextView txtSubTrade;
	private TextView txtApplyQty;
	private TextView txtCancelQty;
	private TextView txtRightStatusCode;
	private TextView txtApproveQty;
	private TextView txtSubStartDate;
	private TextView txtSubEndDate;
	private TextView txtRightStatus;
	private TextView txtRightKind;
	/* Button */
	private Button btnRegister;
	private Button btnCancel;
	private EditText edtAskQty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before refresh, since refresh immediately disables the buttons and
		// writes to the quantity field.
		setContentView(R.layout.account_subscription_details);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			code = getIntent().getStringExtra("code");
			name = getIntent().getStringExtra("name");
			kind = getIntent().getStringExtra("kind");
			basedate = getIntent().getStringExtra("datebase");
			seq_no = getIntent().getStringExtra("seq_no");
		}

		initView();
		refresh();
	}

	/**
	 * Each view is looked up only while its field is still null, so a repeat call keeps the
	 * existing references; the two button listeners are reattached on every call.
	 */
	private void initView() {
		if (btnRegister == null)
			btnRegister = (Button) findViewById(R.id.account_subscription_details_btn_register);
		btnRegister.setOnClickListener(this);
		if (btnCancel == null)
			btnCancel = (Button) findViewById(R.id.account_subscription_details_btn_cancel);
		btnCancel.setOnClickListener(this);
		if (edtAskQty == null)
			edtAskQty = (EditText) findViewById(R.id.account_subscription_details_edt_ask_qty);
		if (txtStockCode == null)
			txtStockCode = (TextView) findViewById(R.id.account_subscription_details_txt_stock_code);
		if (txtStockName == null)
			txtStockName = (TextView) findViewById(R.id.account_subscription_details_txt_stock_name);
		if (txtSubPrice == null)
			txtSubPrice = (TextView) findViewById(R.id.account_subscription_details_txt_subn__price);
		if (txtRightStd == null)
			txtRightStd = (TextView) findViewById(R.id.account_subscription_details_txt_right_std_qty);
		if (txtAvailQty == null)
			txtAvailQty = (TextView) findViewById(R.id.account_subscription_details_txt_avail_qty);
		if (txtSubQty == null)
			txtSubQty = (TextView) findViewById(R.id.account_subscription_details_txt_subn_qty);
		if (txtAmount == null)
			txtAmount = (TextView) findViewById(R.id.account_subscription_details_txt_subn_amount);
		if (txtAvailAmt == null)
			txtAvailAmt = (TextView) findViewById(R.id.account_subscription_details_txt_avail_amt);
		if (txtSubTrade == null)
			txtSubTrade = (TextView) findViewById(R.id.account_subscription_details_txt_subn_trade_no);
		if (txtApplyQty == null)
			txtApplyQty = (TextView) findViewById(R.id.account_subscription_details_txt_apply_qty);
		if (txtCancelQty == null)
			txtCancelQty = (TextView) findViewById(R.id.account_subscription_details_txt_cancel_qty);
		if (txtRightStatusCode == null)
			txtRightStatusCode = (TextView) findViewById(R.id.account_subscription_details_txt_right_status_code);
		if (txtApproveQty == null)
			txtApproveQty = (TextView) findViewById(R.id.account_subscription_details_txt_approve_qty);
		if (txtSubStartDate == null)
			txtSubStartDate = (TextView) findViewById(R.id.account_subscription_details_txt_sub_start_date);
		if (txtSubEndDate == null)
			txtSubEndDate = (TextView) findViewById(R.id.account_subscription_details_txt_sub_end_date);
		if (txtRightStatus == null)
			txtRightStatus = (TextView) findViewById(R.id.account_subscription_details_txt_right_status);
		if (txtRightKind == null)
			txtRightKind = (TextView) findViewById(R.id.account_subscription_details_txt_right_kind);
	}

	/**
	 * Nothing is sent when no account is selected. The reply is handed to recivePacket, which
	 * decodes it and updates the views.
	 */
	private void loadAccountSubscriptionDetails() {
		if (!Account.isEmtyAccount()) {
			DSO930011_SEND requestPrice = new DSO930011_SEND();

			requestPrice.setBase_date(basedate);
			requestPrice.setStk_code(code);
			requestPrice.setAct_no(Account.getAccountNo());
			requestPrice.setSubno(Account.getSubNo());
			requestPrice.setKind(kind);
			requestPrice.setSeq_no(seq_no);
			requestPrice.setBank_cd(Account.getBankcd());
			requestPrice.setBank_no(Account.getBankacntNo());

			// If build throws, the array stays null and the request is silently skipped, leaving
			// the controls as refresh left them.
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = requestPrice.build();
			} catch (Exception e) {

			}

			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
						recivePacket(byteArrMessage);
					}
				});
			}
		}

	}

	/**
	 * Copies the reply values the buttons need into fields, derives the registration state,
	 * enables the controls for that state, and then writes every reply value to its label.
	 */
	private void loadInitView(DSO930011_RECV data) {
		tradeNumber = data.sbsttrdno;
		rightKind = data.rgttp;
		price = data.rgtisspri;
		ableQuantity = data.sbstavailqty;
		ableAmount = data.sbstavailamt;
		waittingQuantity = data.apprwaitqty;

		// Both quantities are plain ints from the reply and drive the state choice below.
		final int applyQtty = data.sbstqty;
		final int approveQtty = data.apprwaitqty;

		// For example, sbstqty 0 gives before-register (0). sbstqty 100 with apprwaitqty 0 gives
		// after-register (1). sbstqty 100 with apprwaitqty 50 gives the waiting state (2).
		if (applyQtty == 0)
			_status = SubscriptionRegisterStatusBeforeRegister;
		else if (approveQtty == 0)
			_status = SubscriptionRegisterStatusAfterRegister;
		else
			_status = SubscriptionRegisterStatusWaitCancel;

		switch (_status) {
		case SubscriptionRegisterStatusBeforeRegister:
			edtAskQty.setEnabled(true);
			// Even before registering, cancel is offered when a quantity is waiting for approval.
			if (approveQtty > 0)
				btnCancel.setEnabled(true);
			else
				btnCancel.setEnabled(false);
			btnRegister.setEnabled(true);
			break;
		case SubscriptionRegisterStatusAfterRegister:
			btnCancel.setEnabled(true);
			btnRegister.setEnabled(false);

			// After registering, the field shows the registered quantity and is locked, so a
			// cancel sends exactly that quantity.
			edtAskQty.setText(number.format(data.sbstqty));
			edtAskQty.setEnabled(false);
			break;
		// The waiting state never enables register, so the button keeps the disabled state set by
		// refresh.
		default:
			if (approveQtty > 0)
				btnCancel.setEnabled(true);
			else
				btnCancel.setEnabled(false);

			edtAskQty.setText(number.format(data.sbstqty));
			edtAskQty.setEnabled(false);
			break;
		}

		// The labels are written in every state, after the buttons are set.
		txtStockCode.setText(code.trim());
		txtStockName.setText(name);
		txtSubPrice.setText(number.format(data.rgtisspri));
		txtRightStd.setText(number.format(data.rgtstdqty));
		txtAvailQty.setText(number.format(data.sbstavailqty));
		txtSubQty.setText(number.format(data.sbstqty));
		txtAmount.setText(number.format(data.sbstamt));
		txtAvailAmt.setText(number.format(data.sbstavailamt));
		txtSubTrade.setText(number.format(data.sbsttrdno));
		txtApplyQty.setText(number.format(data.bnkapprwaitqty));
		txtCancelQty.setText(number.format(data.bnkcnclwaitqty));
		txtRightStatusCode.setText(data.rgtprocstatcd);
		txtApproveQty.setText(number.format(data.apprwaitqty));
		// The reply dates are reformatted for display through Utils.
		txtSubStartDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(data.sbststdate));
		txtSubEndDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(data.sbstenddate));
		txtRightStatus.setText(data.rgtprocstatnm);
		txtRightKind.setText(data.rgttp);
	}

	/**
	 * Both branches read the shared price and quantity limits set by the last 930011 reply, so
	 * they give meaningful results only after that reply has arrived.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_subscription_details_btn_cancel: {
			double Quantity;

			// The waiting quantity takes priority over the field. For example, with 50 waiting and
			// a price of 1,000, the dialog shows 50, 1,000 and 50,000, whatever the field holds.
			if (waittingQuantity > 0)
				Quantity = waittingQuantity;
			else
				Quantity = Double.parseDouble(Utils.ConverstoString(edtAskQty.getText().toString()));

			final double TotalAmount = Quantity * price;
			final String message = getResources().getString(
					R.string.subscription_quantity_confirm_title)
					+ " : "
					+ number.format(Quantity)
					+ "\n"
					+ getResources().getString(
							R.string.order_price_confirm_title)
					+ " : "
					+ number.format(price)
					+ "\n"
					+ getResources().getString(
							R.string.subscription_amount_confirm_title)
					+ " : " + number.format(TotalAmount) + "\n"
					+ getResources().getString(R.string.subscription_cancel_message);

			// The dialogs use the parent activity as their context, so this screen is expected to
			// run inside a parent activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage(message);
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							confirmcancel();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			// If the window token is no longer valid, the BadTokenException is printed and no
			// dialog is shown.
			try {
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (WindowManager.BadTokenException exception) {
				exception.printStackTrace();
			}
			break;
		}

		case R.id.account_subscription_details_btn_register: {
			// The field text passes through Utils.ConverstoString before parsing, so formatted
			// input is accepted in whatever form that helper returns.
			double nQuantity = Double.parseDouble(Utils.ConverstoString(edtAskQty.getText()
					.toString().trim()));
			double nTotalAmount = nQuantity * price;

			// The checks run in order and the first one that fails is reported. For example, with
			// ableQuantity 200, ableAmount 150,000 and a price of 1,000, entering 180 passes the
			// quantity check, but 180 × 1,000 = 180,000 exceeds 150,000, so the amount error is
			// shown.
			if (nQuantity == 0) {
				message = getResources().getString(
						R.string.quantity_enter_message);
				showErrorDialog(message);
			} else if (nQuantity > ableQuantity) {
				message = getResources().getString(
						R.string.overflow_quantity_message);
				showErrorDialog(message);
			} else if (nTotalAmount > ableAmount) {
				message = getResources().getString(
						R.string.overflow_amount_message);
				showErrorDialog(message);
			} else {
				// The closing line of the confirmation says register only in the before-register
				// state; any other state gets the cancel wording.
				if (_status == SubscriptionRegisterStatusBeforeRegister)
					confirmMessage = getResources().getString(
							R.string.subscription_confirm_message);
				else
					confirmMessage = getResources().getString(
							R.string.subscription_cancel_message);
				message = getResources().getString(
						R.string.subscription_quantity_confirm_title)
						+ " : "
						+ number.format(nQuantity)
						+ "\n"
						+ getResources().getString(
								R.string.order_price_confirm_title)
						+ " : "
						+ number.format(price)
						+ "\n"
						+ getResources().getString(
								R.string.subscription_amount_confirm_title)
						+ " : " + number.format(nTotalAmount) + "\n"
						+ confirmMessage;
				showConfirmDialog(message);
			}
			break;
		}
		}
	}

	/**
	 * This dialog only informs the user; its confirm button does nothing beyond closing it.
	 */
	private void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage(message);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (WindowManager.BadTokenException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only the positive button continues, by calling confirmRegister; the negative button just
	 * closes the dialog.
	 */
	private void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage(message);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmRegister();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (WindowManager.BadTokenException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Sends a DSO930012 request built from the typed quantity and the trade number, right kind and
	 * price stored from the last 930011 reply; the result comes back through recivePacket as a
	 * 930012 reply.
	 */
	private void confirmRegister() {
		if (!Account.isEmtyAccount()) {
			DSO930012_SEND requestPrice = new DSO930012_SEND();

			String kind = "";

			// The kind is "I" only in the before-register state; in any other state it is sent as
			// an empty string.
			if (_status == SubscriptionRegisterStatusBeforeRegister)
				kind = "I";
			requestPrice.setKind(kind);
			requestPrice.setBase_date(basedate);
			requestPrice.setStk_code(code);
			requestPrice.setAcnt_no(Account.getAccountNo());
			requestPrice.setSubno(Account.getSubNo());
			// The quantity is parsed as an int here. The amount is that int times price, so a
			// quantity of 30 at a price of 1,000 is sent as 30 and 30,000.
			requestPrice.setSubpn_qty(Integer.parseInt(Utils
					.ConverstoString(edtAskQty.getText().toString())));
			requestPrice.setSubpn_amt((Integer.parseInt(Utils
					.ConverstoString(edtAskQty.getText().toString())) * price));
			requestPrice.setSubpn_tr_no(tradeNumber);
			requestPrice.setSeq_no(Integer.parseInt(seq_no));
			requestPrice.setBank_cd(Account.getBankcd());
			requestPrice.setBank_no(Account.getBankacntNo());
			requestPrice.setRight_kind(rightKind);

			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = requestPrice.build();
			} catch (Exception e) {
			}

			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
						recivePacket(byteArrMessage);
					}
				});
			}
		}
	}

	/**
	 * Picks the request by waittingQuantity. A waiting quantity is withdrawn with DSO930014.
	 * Otherwise the registration itself is cancelled through DSO930012, the same packet used for
	 * registering.
	 */
	private void confirmcancel() {
		if (!Account.isEmtyAccount()) {
			if (waittingQuantity > 0) {
				DSO930014_SEND requestCancel = new DSO930014_SEND();

				requestCancel.setProctype("D");
				requestCancel.setRgttype(rightKind);
				requestCancel.setBasedate(basedate);
				requestCancel.setStkcode(code);
				requestCancel.setSeqno(Integer.parseInt(seq_no));
				requestCancel.setAccount(Account.getAccountNo());
				requestCancel.setSubno(Account.getSubNo());
				requestCancel.setJobtype("1");
				// The fixed values "D", "1" and "%" are sent as they stand; the request carries no
				// quantity, because the server-side waiting entry is targeted by account, stock,
				// date and sequence.
				requestCancel.setProcseqno("%");

				byte[] byteArrayHeader = null;
				try {
					byteArrayHeader = requestCancel.build();
				} catch (Exception e) {
				}

				if (byteArrayHeader != null) {
					sendMessage(byteArrayHeader, new MessageListener() {

						@Override
						public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
							recivePacket(byteArrMessage);
						}

					});
				}
			} else {
				DSO930012_SEND requestCancel = new DSO930012_SEND();

				String kind = "";

				// The kind is "D" only in the after-register state; otherwise it stays empty.
				if (_status == SubscriptionRegisterStatusAfterRegister)
					kind = "D";
				requestCancel.setKind(kind);
				requestCancel.setBase_date(basedate);
				requestCancel.setStk_code(code);
				requestCancel.setAcnt_no(Account.getAccountNo());
				requestCancel.setSubno(Account.getSubNo());
				// The quantity comes from the field, which loadInitView filled with the registered
				// quantity and locked in the after-register state.
				requestCancel.setSubpn_qty(Integer.parseInt(Utils
						.ConverstoString(edtAskQty.getText().toString())));
				requestCancel.setSubpn_amt((Integer.parseInt(Utils
						.ConverstoString(edtAskQty.getText().toString())) * price));
				requestCancel.setSubpn_tr_no(tradeNumber);
				requestCancel.setSeq_no(Integer.parseInt(seq_no));
				requestCancel.setBank_cd(Account.getBankcd());
				requestCancel.setBank_no(Account.getBankacntNo());
				requestCancel.setRight_kind(rightKind);

				byte[] byteArrayHeader = null;
				try {
					byteArrayHeader = requestCancel.build();
				} catch (Exception e) {
				}

				if (byteArrayHeader != null) {
					sendMessage(byteArrayHeader, new MessageListener() {

						@Override
						public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
							recivePacket(byteArrMessage);
						}

					});
				}
			}
		}
	}

	/**
	 * Locks both buttons and the field and resets the quantity to "0" before querying, so nothing
	 * can be submitted until the new 930011 reply re-enables the controls for its state.
	 */
	private void refresh() {
		btnCancel.setEnabled(false);
		btnRegister.setEnabled(false);
		edtAskQty.setText("0");
		edtAskQty.setEnabled(false);

		loadAccountSubscriptionDetails();
	}

	/**
	 * A null array is ignored. Other packet numbers match no case and are dropped without any view
	 * change.
	 */
	private void recivePacket(byte[] arrByte) {
		if (arrByte != null) {
			final int nPacketName = Utils.getNamePacket(arrByte);
			// The number read by Utils.getNamePacket selects the decoder, and each decoded object
			// is copied into a final local so the Runnable can capture it.
			switch (nPacketName) {
			case 930011:
				DSO930011_RECV received930011_RECV = new DSO930011_RECV();
				received930011_RECV.decoding(arrByte);
				final DSO930011_RECV received930011 = received930011_RECV;

				// View updates are posted to the UI thread because the listener gives no guarantee
				// about which thread delivers the reply.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadInitView(received930011);
					}
				});
				break;
			case 930012:
				DSO930012_RECV received930012_RECV = new DSO930012_RECV();
				received930012_RECV.decoding(arrByte);
				final DSO930012_RECV received930012 = received930012_RECV;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						// The server's message text is shown as returned; this code does not check
						// whether the request succeeded.
						builder.setMessage(received930012.msg);
						builder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirming the result reloads the entry, so the buttons
										// and labels reflect the server's new state.
										refresh();
									}
								});
						try {
							AlertDialog dialog = builder.create();
							dialog.show();
						} catch (WindowManager.BadTokenException exception) {
							exception.printStackTrace();
						}
					}
				});
				break;
			// This handles replies to the waiting-quantity cancel sent by confirmcancel, showing
			// the message and refreshing in the same way as a 930012 reply.
			case 930014:
				DSO930014_RECV received930014_RECV = new DSO930014_RECV();
				received930014_RECV.decoding(arrByte);
				final DSO930014_RECV received930014 = received930014_RECV;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setMessage(received930014.msg);
						builder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										refresh();
									}
								});
						try {
							AlertDialog dialog = builder.create();
							dialog.show();
						} catch (WindowManager.BadTokenException exception) {
							exception.printStackTrace();
						}
					}
				});
				break;
			}
		}
	}
}
