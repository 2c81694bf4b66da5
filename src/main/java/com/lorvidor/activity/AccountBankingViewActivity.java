/*
 * Drives a two-tab banking screen: a withdrawal form, and a dated list of withdrawal requests in
 * which a request can be cancelled. A tab switch, an account change or a reset goes through
 * refresh and loadDefaultView. These clear the tab's views and send the requests the tab needs,
 * built from the shared Account state. Each reply's bytes are posted to mHandler, which splits the
 * stream into packets by their 16-byte headers and keeps any incomplete tail until more bytes
 * arrive. Each complete packet goes to recivePacket, which picks a decoder by the number in the
 * packet name and fills views, enables controls or shows server messages. Controls stay disabled
 * until the replies they depend on have arrived, so user actions index lists that those replies
 * filled.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.acb.mts.R;
import com.lorvidor.Adapter.BankViewAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO920001_RECV;
import com.lorvidor.Protocol.DSO.DSO920001_SEND;
import com.lorvidor.Protocol.DSO.DSO920010_LIST;
import com.lorvidor.Protocol.DSO.DSO920010_RECV;
import com.lorvidor.Protocol.DSO.DSO920010_SEND;
import com.lorvidor.Protocol.DSO.DSO920011_RECV;
import com.lorvidor.Protocol.DSO.DSO920011_SEND;
import com.lorvidor.Protocol.DSO.DSO920012_RECV;
import com.lorvidor.Protocol.DSO.DSO920012_SEND;
import com.lorvidor.Protocol.DSO.DSO999003_LIST;
import com.lorvidor.Protocol.DSO.DSO999003_RECV;
import com.lorvidor.Protocol.DSO.DSO999003_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Class Name : AccountBankingViewActivity
 * Code Summary: Tab Banking
 */
public class AccountBankingViewActivity extends LorviDorActivity implements
		View.OnClickListener {
	// Context
	private Context mContext;
	// priced variable tab current
	private int tab_Current_Selected = 0;
	// tab indexes
	private final int tab_WithDrawal_Selected = 0, tab_List_Selected = 1;
	// data receive
	private byte[] byteRecive;
	/**
	 * Bytes of a packet that is not yet complete. While this is non-null, the next posted chunk is
	 * joined to it before parsing. byteRecive holds the buffer being parsed.
	 */
	private byte[] byteReciveTwo;
	// tab Banking View variable declaration
	private Button btnWithDrawal, btnList, btnConfirm, btnCancel,
			btnCancelRequest, tvAcount;
	/**
	 * Containers of the two tabs. loadDefaultView shows one of them and hides the other, depending
	 * on tab_Current_Selected.
	 */
	private LinearLayout lnWithDrawal;
	private RelativeLayout reList;
	/**
	 * tvRegAcc is clicked like a button and opens the bank account picker. Its label is set from
	 * the first bank entry when the 999003 reply arrives.
	 */
	private AutofitTextView tvDeposit, tvWithDrawalableAmount, tvRegAcc,
			tvFeeType, tvFromDay, tvToDay, tvCount;
	/**
	 * Amount field. Its change listener rewrites the text through number, and
	 * sendDSO920011WithDrawal parses the same text back into the amount sent.
	 */
	private EditTexts edAmount;
	private ListView lsWithDrawal;
	// list object
	private ArrayList<DSO999003_LIST> listDSO999003_LIST = new ArrayList<DSO999003_LIST>();
	/**
	 * Rows from transaction inquiry replies. Each reply appends to this list, so every caller
	 * clears it before resending the inquiry. The adapter is given this list, and
	 * indexCancelRequest is a position in it.
	 */
	private ArrayList<DSO920010_LIST> listDSO920010_LIST = new ArrayList<DSO920010_LIST>();
	// bank adapter
	private BankViewAdapter adapter;
	// index recive Acount (tabWithDrawal)
	private int indexRecAcc = 0;
	// index cancel request
	private int indexCancelRequest = -1;
	// priced variable date
	private SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Dates are shown as day/month/year but sent to the server as yyyyMMdd.
	 */
	private SimpleDateFormat dateFormatSend = new SimpleDateFormat("yyyyMMdd");
	/**
	 * dateFrom and dateTo stay null until the list tab is loaded. loadDefaultView then sets both
	 * to the current time, so the first range covers a single day.
	 */
	private Date date = new Date(), dateFrom, dateTo;
	// true while the from-day picker is open, false for the to-day picker
	private boolean isFromDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_banking);
		mContext = this;
		// Account is reset and given its defaults before initView and refresh, because every send
		// reads the account number and subno from Account.
		Account.resetAccountBank();
		Account.setDefauld();
		initView();
		// tab_Current_Selected starts at the withdrawal index, so the first load shows the
		// withdrawal form and sends its balance and bank inquiries.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared Account selection is reset on every pause of this screen.
		Account.resetAccount();
	}

	/**
	 * initView(The view layout)
	 * 
	 */
	private void initView() {
		// Each view is looked up only while its field is null, so a repeat call keeps the existing
		// references; listener then binds the handlers once the fields are set.
		if (tvAcount == null) {
			tvAcount = (Button) findViewById(R.id.btn_account);
		}
		if (btnWithDrawal == null) {
			btnWithDrawal = (Button) findViewById(R.id.bank_button_view_withdrawal);
		}
		if (btnList == null) {
			btnList = (Button) findViewById(R.id.bank_button_view_list);
		}
		if (lnWithDrawal == null) {
			lnWithDrawal = (LinearLayout) findViewById(R.id.bank_layout_view_w);
		}
		if (reList == null) {
			reList = (RelativeLayout) findViewById(R.id.bank_layout_view_l);
		}
		if (tvDeposit == null) {
			tvDeposit = (AutofitTextView) findViewById(R.id.bank_w_tv_deposit);
		}
		if (tvWithDrawalableAmount == null) {
			tvWithDrawalableAmount = (AutofitTextView) findViewById(R.id.bank_w_tv_withdrawable_amount);
		}
		if (tvRegAcc == null) {
			tvRegAcc = (AutofitTextView) findViewById(R.id.bank_w_tv_registered_account);
		}
		if (tvFeeType == null) {
			tvFeeType = (AutofitTextView) findViewById(R.id.bank_w_tv_fee_type);
		}
		if (edAmount == null) {
			edAmount = (EditTexts) findViewById(R.id.bank_w_edit_amount);
		}
		if (btnConfirm == null) {
			btnConfirm = (Button) findViewById(R.id.bank_button_view_accept);
		}
		if (btnCancel == null) {
			btnCancel = (Button) findViewById(R.id.bank_button_view_cancel);
		}
		if (tvFromDay == null) {
			tvFromDay = (AutofitTextView) findViewById(R.id.bank_l_tv_form_day);
		}
		if (tvToDay == null) {
			tvToDay = (AutofitTextView) findViewById(R.id.bank_l_tv_to_day);
		}
		if (tvCount == null) {
			tvCount = (AutofitTextView) findViewById(R.id.bank_l_tv_count);
		}
		if (lsWithDrawal == null) {
			lsWithDrawal = (ListView) findViewById(R.id.bank_l_list_view);
		}
		if (btnCancelRequest == null) {
			btnCancelRequest = (Button) findViewById(R.id.bank_l_btn_cancel_request);
		}
		listener();
	}

	/**
	 * listener(setOnClickListener for Button , ListView...)
	 * 
	 */
	private void listener() {
		// The activity is the one click handler for all of these views, and onClick tells them
		// apart by view id.
		tvAcount.setOnClickListener(this);
		btnWithDrawal.setOnClickListener(this);
		btnList.setOnClickListener(this);
		tvRegAcc.setOnClickListener(this);
		tvFeeType.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		tvFromDay.setOnClickListener(this);
		tvToDay.setOnClickListener(this);
		btnCancelRequest.setOnClickListener(this);
		// ListView setOnItemClickListener(List OnItemClickListener)
		lsWithDrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// check limit and list data
				if (arg2 < listDSO920010_LIST.size()) {
					// Only rows whose cancelyn trims to N can be selected. Other rows, and
					// positions at or past the list size, leave the current selection as it was.
					if (!listDSO920010_LIST.get(arg2).cancelyn.trim().equals(
							"N")) {
						return;
					}
				} else {
					return;
				}
				// The chosen position is stored and passed to the adapter so the row can be
				// marked. The cancel button is enabled only after such a pick.
				indexCancelRequest = arg2;
				adapter.setData(listDSO920010_LIST, indexCancelRequest);
				adapter.notifyDataSetChanged();
				btnCancelRequest.setEnabled(true);
			}
		});
		// EditText set OnEditTextChangeTextListener(Define class
		// OnEditTextChangeTextListener)
		edAmount.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

			@Override
			public void onTextChange(String vol) {
				try {
					// The text goes through Utils.ConverstoString, is parsed as an int and is
					// written back through number. If it does not parse, for example a value above
					// 2147483647, the exception is swallowed and the text stays as typed.
					edAmount.setText(number.format(Integer.parseInt(Utils.ConverstoString(edAmount
							.getText().toString()))));
				} catch (NumberFormatException e) {
				}
			}
		});
	}

	/**
	 * loadDefaultView(Set default status of View by Tab selected)
	 * 
	 */
	private void loadDefaultView() {
		// Withdrawal tab: the fields are blanked and the form locked. The 920001 reply enables the
		// amount field. The 999003 reply enables the account picker, confirm and cancel, so
		// confirm can be pressed only once the bank list the withdrawal needs is present.
		if (tab_Current_Selected == tab_WithDrawal_Selected) {
			btnWithDrawal
					.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			lnWithDrawal.setVisibility(View.VISIBLE);
			reList.setVisibility(View.GONE);
			tvDeposit.setText("");
			tvWithDrawalableAmount.setText("");
			tvRegAcc.setText("");
			tvFeeType.setText("");
			edAmount.setText("0");
			if (listDSO999003_LIST != null) {
				listDSO999003_LIST.clear();
				// Resetting indexRecAcc together with the emptied list keeps the index at 0, which
				// is in range of any non-empty list the next reply brings.
				indexRecAcc = 0;
			}
			tvRegAcc.setEnabled(false);
			tvFeeType.setEnabled(false);
			edAmount.setEnabled(false);
			btnConfirm.setEnabled(false);
			btnCancel.setEnabled(false);
			// send data AccountBalanceInquiry
			sendDSO920001();
			// send data BankInquiry
			sendDSO999003();
		} else if (tab_Current_Selected == tab_List_Selected) {
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnWithDrawal
					.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			lnWithDrawal.setVisibility(View.GONE);
			reList.setVisibility(View.VISIBLE);
			// -1 means no row is selected; the cancel button is disabled below to match.
			indexCancelRequest = -1;
			// Adapter initialization , Arraylist
			if (adapter != null) {
				// The adapter and list are emptied before the new inquiry, because 920010 replies
				// append rather than replace.
				adapter.setData(null);
				adapter.notifyDataSetChanged();
			}
			if (listDSO920010_LIST != null) {
				listDSO920010_LIST.clear();
			}
			tvCount.setText("0");
			// valued date
			try {
				// Both ends of the range start at the current moment, so the first inquiry covers
				// today only.
				Calendar calendar = Calendar.getInstance();
				date = calendar.getTime();
				dateFrom = date;
				dateTo = date;
				tvFromDay.setText(dateFormatShow.format(dateFrom));
				tvToDay.setText(dateFormatShow.format(dateTo));
			} catch (Exception e) {
				e.printStackTrace();
			}
			btnCancelRequest.setEnabled(false);
			// send data TransactionInquiry
			sendDSO920010();
		}
		// Runs for either tab, so the account button shows the account currently held in Account.
		tvAcount.setText(Account.getTextAccountMenu());
	}

	/**
	 * refresh()
	 * 
	 */
	private void refresh() {
		// Reloads whichever tab tab_Current_Selected names.
		loadDefaultView();
	}

	/**
	 * showDatePickerDialog(Define DatePicker)
	 * 
	 * @param date
	 */
	private void showDatePickerDialog(Date date) {
		try {
			// The picker is built on the parent, cast to TabGroupActivity. A failed cast, or any
			// other exception while building the picker, is caught and only printed.
			TabGroupActivity tabGroup = (TabGroupActivity) getParent();
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar months are zero-based, as DatePickerDialog expects, so the year, month and
			// day pass straight through.
			DatePickerDialog DPD = new DatePickerDialog(tabGroup,
					mDateSetListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			DPD.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mDateSetListener(Define class OnDateSetListener
	 * (DatePicker,year,month,day)
	 * 
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			// c.set changes only the date, so the picked Date keeps the current time of day; only
			// the yyyyMMdd part is sent.
			c.set(year, monthOfYear, dayOfMonth);
			// The flag set by the click tells which date was picked. The list is then
			// cleared and the inquiry resent for the new range.
			if (isFromDay) {
				dateFrom = c.getTime();
				tvFromDay.setText(dateFormatShow.format(dateFrom));
				// Adapter initialization , Arraylist
				if (adapter != null) {
					adapter.setData(null);
					adapter.notifyDataSetChanged();
				}
				if (listDSO920010_LIST.size() > 0) {
					listDSO920010_LIST.clear();
				}
				sendDSO920010();
			} else {
				dateTo = c.getTime();
				tvToDay.setText(dateFormatShow.format(dateTo));
				// Adapter initialization , Arraylist
				if (adapter != null) {
					adapter.setData(null);
					adapter.notifyDataSetChanged();
				}
				if (listDSO920010_LIST.size() > 0) {
					listDSO920010_LIST.clear();
				}
				sendDSO920010();
			}
		}
	};

	/**
	 * showDialogAccount(Define Dialog show list item)
	 * 
	 */
	private void showDialogAccount() {
		// With no account there is nothing to pick, so no dialog opens.
		if (Account.isEmtyAccount()) {
			return;
		}
		try {
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					Account.getListAccountMenu());
			lv.setAdapter(adapter);
			// Define set OnItemClickListener
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// Picking the account that is already selected only closes the dialog and
					// sends nothing.
					if (Account.getIndexAccountMenu() == pos) {
						dialog.dismiss();
						return;
					}
					// index value assigned account (account,subno)
					Account.setIndexAccount(pos);
					tvAcount.setText(Account.getTextAccountMenu());
					// load view , send data
					refresh();
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * event Click on Button
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_button_view_withdrawal:
			// set current variable = tab_WithDrawal_Selected
			tab_Current_Selected = tab_WithDrawal_Selected;
			// refresh reloads the tab that tab_Current_Selected names, so the assignment above
			// must come before it.
			refresh();
			break;
		case R.id.bank_button_view_list:
			// set current variable = tab_List_Selected
			tab_Current_Selected = tab_List_Selected;
			refresh();
			break;
		case R.id.bank_w_tv_registered_account:
			// Define Dialog Show list
			try {
				// The picker lists each bank account as code-name-account number. Positions match
				// listDSO999003_LIST one to one, so the picked position becomes indexRecAcc
				// directly.
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ArrayList<String> strArr = new ArrayList<String>();
				for (DSO999003_LIST i : listDSO999003_LIST) {
					strArr.add(i.bankcd + "-" + i.bnknm.trim() + "-"
							+ i.bankacntno.trim());
				}
				ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
				PopupAdapter adapter = new PopupAdapter(getApplicationContext(), strArr);
				lv.setAdapter(adapter);
				// set setOnItemClickListener
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// The label shows only the bank code and name, without the account number
						// that the picker rows show.
						indexRecAcc = pos;
						tvRegAcc.setText(listDSO999003_LIST.get(indexRecAcc).bankcd
										+ "-"
										+ listDSO999003_LIST.get(indexRecAcc).bnknm);
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
			}
			break;
		// Confirm first refuses an amount whose text is empty or exactly 0 and shows a message.
		// Otherwise it shows the account label and amount for confirmation, and only the dialog's
		// Confirm sends the withdrawal.
		case R.id.bank_button_view_accept:
			// check amount
			if (edAmount.getText().toString().equalsIgnoreCase("") || (edAmount.getText().toString()).equalsIgnoreCase("0")) {
				// Build dialog show message
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getParent());
				alert.setTitle("");
				alert.setMessage(
						// message amount empty
						getResources().getString(R.string.amount_enter_message))
						.setNegativeButton(
								// set button cancel
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										arg0.cancel();
									}
								});
				// show alert
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
				return;
			}
			// The confirmation text puts the account label and the amount text, as shown, on
			// separate lines before the withdrawal message.
			String strmess;
			strmess = getResources().getString(
					R.string.banking_registered_account_confirm_title)
					+ " : ";
			strmess = strmess + tvRegAcc.getText() + "\n";
			strmess = strmess
					+ getResources().getString(
							R.string.banking_amount_confirm_title) + " : ";
			strmess = strmess + edAmount.getText().toString() + "\n";
			strmess = strmess
					+ getResources().getString(R.string.withdrawal_confirm_message);
			// Build dialog
			AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
			// The Cancel label is on the positive button and the Confirm label on the negative
			// one; only the Confirm button sends.
			alert.setTitle(getResources().getString(
					R.string.deposit_confirm_title));
			alert.setMessage(
					// message confirm withdrawal
					strmess)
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
									sendDSO920011WithDrawal();

								}
							});
			// show alert
			AlertDialog dialogAlert = alert.create();
			dialogAlert.show();
			break;
		case R.id.bank_button_view_cancel:
			// The cancel button is on the withdrawal form, so refresh reloads that form: the typed
			// amount is discarded and the balance and bank list are requested again.
			refresh();
			break;
		case R.id.bank_l_tv_form_day:
			// showDatePickerDialog
			showDatePickerDialog(dateFrom);
			// The picker opens at the old date. onDateSet uses the
			// flag to tell whether the from-day or the to-day was chosen.
			isFromDay = true;
			break;
		case R.id.bank_l_tv_to_day:
			// showDatePickerDialog
			showDatePickerDialog(dateTo);
			// The to-day field opens the same picker, and the flag sends the result to dateTo.
			isFromDay = false;
			break;
		case R.id.bank_l_btn_cancel_request:
			// The dialog's Confirm sends a cancellation for the row at indexCancelRequest; its
			// Cancel only closes the dialog.
			try {
				// Build dialog
				AlertDialog.Builder alert1 = new AlertDialog.Builder(
						getParent());
				alert1.setTitle("");
				alert1.setMessage(
						// message cancel request withdrawal
						getResources().getString(
								R.string.banking_cancel_request_message))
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
										sendDSO920012();
									}
								});
				// show alert
				AlertDialog dialogAlert1 = alert1.create();
				dialogAlert1.show();
			} catch (Exception e) {
			}
			break;
		case R.id.btn_account:
			// Opens the account picker; with an empty Account it returns without showing anything.
			showDialogAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * sendDSO920001()
	 * 
	 */
	private void sendDSO920001() {
		// Each send returns early when Account holds no account, so no request goes out before an
		// account is set.
		if (Account.isEmtyAccount()) {
			return;
		}
		// initialization object
		DSO920001_SEND sendDSO920001 = new DSO920001_SEND();
		// account no
		sendDSO920001.setAccount(Account.getAccountNo());
		// subno
		sendDSO920001.setSubno(Account.getSubNo());
		// set byte send
		byte[] byteSend = null;
		// class build
		try {
			// If build throws, byteSend stays null and the request is skipped without any message
			// to the user.
			byteSend = sendDSO920001.build();
		} catch (Exception e) {
		}
		if (byteSend != null) {
			sendMessage(byteSend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					// Network callbacks only post the bytes with RECIVEPACKET, so parsing and
					// every view update run through mHandler. That Handler is bound to the looper
					// of the thread that builds the activity. Each message carries its own reply,
					// so a reply landing before the previous one is handled does not replace it.
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * sendDSO999003()
	 * 
	 */
	private void sendDSO999003() {
		if (Account.isEmtyAccount()) {
			return;
		}
		// The bank inquiry carries only the account and subno; its reply fills listDSO999003_LIST.
		DSO999003_SEND sendDSO999003 = new DSO999003_SEND();
		sendDSO999003.setAccount(Account.getAccountNo());
		sendDSO999003.setSubno(Account.getSubNo());
		byte[] byteSend = null;
		try {
			byteSend = sendDSO999003.build();
		} catch (Exception e) {
		}
		if (byteSend != null) {
			sendMessage(byteSend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * sendDSO920011WithDrawal()
	 * 
	 */
	private void sendDSO920011WithDrawal() {
		if (Account.isEmtyAccount()) {
			return;
		}
		// Built from the amount text and the bank account picked from listDSO999003_LIST. Confirm
		// is enabled only after the 999003 reply filled that list, and indexRecAcc is 0 or a
		// picked position.
		DSO920011_SEND sendDSO920011 = new DSO920011_SEND();
		// WD=2
		sendDSO920011.setFlag(2);
		sendDSO920011.setAccount(Account.getAccountNo());
		sendDSO920011.setSubno(Account.getSubNo());
		// The amount text goes through Utils.ConverstoString before Double.parseDouble; onClick
		// has already refused empty text and 0.
		sendDSO920011.setAmount(Double.parseDouble(Utils.ConverstoString(edAmount.getText().toString().trim())));
		sendDSO920011.setRemarks("");
		sendDSO920011.setTradeseqno(0);
		// "!"
		sendDSO920011.setRsvdate("!");
		// bank code
		sendDSO920011.setBankcd(listDSO999003_LIST.get(indexRecAcc).bankcd);
		// bank account no
		String value = listDSO999003_LIST.get(indexRecAcc).bankacntno;
		sendDSO920011.setBnkaccount(value);
		// immediate request
		sendDSO920011.setSvctype("N");
		byte[] byteSend = null;
		try {
			byteSend = sendDSO920011.build();
		} catch (Exception e) {
		}
		if (byteSend != null) {
			sendMessage(byteSend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * sendDSO920010() TransactionInquiry
	 * 
	 */
	private void sendDSO920010() {
		if (Account.isEmtyAccount()) {
			return;
		}
		// Asks for the rows between dateFrom and dateTo. Because the reply is appended, callers
		// clear listDSO920010_LIST first.
		DSO920010_SEND sendDSO920010 = new DSO920010_SEND();
		// svctype = c
		sendDSO920010.setSvctype("c");
		sendDSO920010.setAccount(Account.getAccountNo());
		sendDSO920010.setSubno(Account.getSubNo());
		// format day yyyyMMdd
		sendDSO920010.setFromtrddate(dateFormatSend.format(dateFrom));
		sendDSO920010.setTotrddate(dateFormatSend.format(dateTo));
		byte[] byteSend = null;
		// read count = 19
		sendDSO920010.setIreadcount(19);
		try {
			byteSend = sendDSO920010.build();
		} catch (Exception e) {
		}
		if (byteSend != null) {
			sendMessage(byteSend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * sendDSO920012()
	 * 
	 */
	private void sendDSO920012() {
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO920012_SEND sendDSO920012 = new DSO920012_SEND();
		sendDSO920012.setAccount(Account.getAccountNo());
		sendDSO920012.setSubno(Account.getSubNo());
		// Trade type, transaction code, amount, sequence number and bank code are all copied from
		// the row at indexCancelRequest, which the list's item click set.
		sendDSO920012.setTradetp(listDSO920010_LIST.get(indexCancelRequest).trdtp);
		sendDSO920012.setTransactioncd(listDSO920010_LIST.get(indexCancelRequest).transactioncd);
		sendDSO920012.setAmount(listDSO920010_LIST.get(indexCancelRequest).amount);
		sendDSO920012.setSeqno(listDSO920010_LIST.get(indexCancelRequest).seqno);
		sendDSO920012.setBankcd(listDSO920010_LIST.get(indexCancelRequest).bankcd);
		sendDSO920012.setRemarks("");
		// set immediate request
		sendDSO920012.setSvctype("N");
		byte[] byteSend = null;
		try {
			byteSend = sendDSO920012.build();
		} catch (Exception e) {
		}
		if (byteSend != null) {
			sendMessage(byteSend, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					mHandler.obtainMessage(RECIVEPACKET, byteArrMessage).sendToTarget();
				}
			});
		}
	}

	/**
	 * priced variable recive byPacket
	 * 
	 */
	private final int RECIVEPACKET = 1;

	/**
	 * Handler
	 * 
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		// The callback runs on the looper the Handler was created with, so views can be touched
		// here.
		@Override
		public boolean handleMessage(Message msg) {
			// Only RECIVEPACKET is handled. Returning false lets the Handler's own handleMessage
			// run afterwards.
			switch (msg.what) {
			case RECIVEPACKET:
				// to receive data (a re-post of a joined tail carries the joined bytes)
				if (msg.obj != null) {
					// A null obj leaves byteRecive holding the previous buffer.
					byteRecive = (byte[]) msg.obj;
				}
				// With no held tail, the buffer is cut into packets. Each packet starts with a
				// 16-byte JPacketHeader whose size is the full packet length, header included.
				if (byteReciveTwo == null) {
					int i = 0;
					while (true) {
						// A header is decoded only when more than 16 bytes remain; 16 or fewer
						// bytes are kept as a tail to join with the next chunk.
						if (byteRecive.length - i > 16) {
							JPacketHeader pHeader = new JPacketHeader();
							pHeader.decoding(Utils.getSubByteArray(byteRecive, i, 16));
							int len = (Integer) pHeader.size.getValue();
							// A size of zero or less stops parsing; the rest of the buffer is
							// neither dispatched nor kept.
							if (len <= 0) {
								break;
							}
							// Example: for a 50-byte buffer whose first header says 30, bytes 0 to
							// 29 go to recivePacket and i becomes 30. If the next header says 25,
							// then 30+25 exceeds 50, so the 20 bytes from 30 are kept in
							// byteReciveTwo.
							if ((i + len) > byteRecive.length) {
								// incomplete packet: keep it and join with the next data
								byteReciveTwo = Utils.getSubByteArray(byteRecive, i, (byteRecive.length - i));
								break;
							} else {
								recivePacket(Utils.getSubByteArray(byteRecive, i, len));
								i += len;
								if (i >= byteRecive.length) {
									break;
								}
							}
						} else {
							if (byteRecive.length - i > 0) {
								byteReciveTwo = Utils.getSubByteArray(byteRecive, i, (byteRecive.length - i));
							}
							break;
						}
					}
				} else {
					// With a held tail, the new chunk is appended to it, the tail is cleared, and
					// the joined buffer is posted at the front of the queue to be parsed before
					// any later chunk. In the example, a 10-byte chunk makes a 30-byte buffer: the
					// 25-byte packet plus 5 bytes kept as the next tail.
					byte[] tam = new byte[byteReciveTwo.length + byteRecive.length];
					System.arraycopy(byteReciveTwo, 0, tam, 0, byteReciveTwo.length);
					System.arraycopy(byteRecive, 0, tam, byteReciveTwo.length, byteRecive.length);
					byteRecive = tam;
					byteReciveTwo = null;
					mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(RECIVEPACKET, tam));
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * recivePacket(byte[] arrPacket)
	 * 
	 * @param arrPacket
	 *            one received packet, dispatched by its packet name
	 * 
	 */
	private void recivePacket(byte[] arrPacket) {

		// Null packets and 21-byte packets are dropped before any decoding.
		if (arrPacket == null) {
			return;
		}
		if (arrPacket.length == 21) {
			return;
		}
		// The packet name, minus its first three characters, is parsed as an int and chooses the
		// decoder. A null name, or one of three characters or fewer, is dropped.
		String strname = Utils.getNamePacket(arrPacket, null, "");
		if (strname == null || strname.length() <= 3) {
			return;
		}
		strname = strname.substring(3, strname.length());
		switch (Integer.parseInt(strname)) {
		case 920001:
			// get account balance information
			DSO920001_RECV recv920001 = new DSO920001_RECV();
			// The balance reply fills the deposit and withdrawable amounts through number and
			// unlocks the amount field.
			recv920001.decoding(arrPacket);
			// set value
			tvDeposit.setText(number.format(recv920001.deposit));
			tvWithDrawalableAmount.setText(number.format(recv920001.withdrawableamt));
			edAmount.setEnabled(true);
			break;
		case 920010:
			// Data received TransactionInquiry
			DSO920010_RECV recv920010 = new DSO920010_RECV();
			// Rows are appended to listDSO920010_LIST. The adapter is created on the first
			// non-empty reply and updated afterwards, and the count shows the total held. An empty
			// reply changes nothing.
			recv920010.decoding(arrPacket);
			// list object DSO920010_LIST size > 0
			if (recv920010.list.size() > 0) {
				if (adapter == null) {
					listDSO920010_LIST.addAll(recv920010.list);
					adapter = new BankViewAdapter(mContext, listDSO920010_LIST);
					lsWithDrawal.setAdapter(adapter);
				} else {
					listDSO920010_LIST.addAll(recv920010.list);
					adapter.setData(listDSO920010_LIST);
					adapter.notifyDataSetChanged();
				}
				tvCount.setText(Integer.toString(listDSO920010_LIST.size()));
			}
			break;
		case 920011:
			// Data received InstantSubmission and ReservationSubmission
			DSO920011_RECV recv920011 = new DSO920011_RECV();
			// A non-empty server message is shown in an alert whose Confirm reloads the tab.
			// refresh also runs straight away, whether or not a message came.
			recv920011.decoding(arrPacket);
			// data recive length > 0
			if (recv920011.msg.length() > 0) {
				// building alert for display
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_buy_confirm_title));
				alert.setMessage(
						// message
						recv920011.msg).setNegativeButton(
						// set button confirm
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								refresh();
							}
						});
				// show alert
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}
			refresh();
			break;
		case 920012:
			// Data received InstantCancellation
			DSO920012_RECV recv920012 = new DSO920012_RECV();
			// Confirming the server message clears the selection and the list, disables cancel,
			// and requests the list again for the same dates. With an empty message nothing is
			// reloaded.
			recv920012.decoding(arrPacket);
			// data recive length > 0
			if (recv920012.msg.length() > 0) {
				// building alert for display
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(
						// message
						recv920012.msg).setNegativeButton(
						// set button confirm
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// send data Banking
								indexCancelRequest = -1;
								// Arraylist and adapter initialization
								if (adapter != null) {
									adapter.setData(null);
									adapter.notifyDataSetChanged();
								}
								if (listDSO920010_LIST != null) {
									listDSO920010_LIST.clear();
								}
								btnCancelRequest.setEnabled(false);
								sendDSO920010();
							}
						});
				// show alert
				AlertDialog dialogAlert = alert.create();
				dialogAlert.show();
			}

			break;
		case 999003:
			// Data received BankInquiry
			DSO999003_RECV recv999003 = new DSO999003_RECV();
			// The reply's list replaces the bank list rather than being appended, and the first
			// entry is preselected. The picker, confirm and cancel are enabled; an empty list
			// leaves them disabled.
			recv999003.decoding(arrPacket);
			// check list size > 0
			if (recv999003.list.size() > 0) {
				listDSO999003_LIST = recv999003.list;
				indexRecAcc = 0;
				tvRegAcc.setText(listDSO999003_LIST.get(indexRecAcc).bankcd + "-" + listDSO999003_LIST.get(indexRecAcc).bnknm);

				tvRegAcc.setEnabled(true);

				btnConfirm.setEnabled(true);
				btnCancel.setEnabled(true);
			}
			break;
		default:
			break;
		}

	}
}
