/*
 * Shows a secured-loan screen for the selected account, with two tabs: rows available for entering
 * a loan and past loan history. onCreate binds the views, wires the clicks, then calls refresh.
 * refresh shows the current tab's panel and sends that tab's DSO request. The socket reply is
 * decoded and posted to mHandler, which fills the shared list and adapter on the UI thread.
 * accountSecuredLstBtnIndex picks the tab and is read by both loadDefaulView and refresh, so it
 * must be set before refresh runs. Picking another account in either popup changes the shared
 * Account index and calls refresh again.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.AccountSecuredEnterLoanAdapter;
import com.lorvidor.Adapter.AccountSecuredLoanHistoryAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Protocol.DSO.DSO910010_RECV;
import com.lorvidor.Protocol.DSO.DSO910010_SEND;
import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Protocol.DSO.DSO910012_RECV;
import com.lorvidor.Protocol.DSO.DSO910012_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.customdata.Account;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AccountSecuredLoanViewActivity extends LorviDorActivity implements
		OnClickListener {

	/**
	 * Message codes for mHandler; each matches one request type and one list.
	 */
	private static final int				SET_ENTER_LOAN_LIST				= 0;
	private static final int				SET_LOAN_HISTORY_LIST				= 1;

	private Context							mContext;

	private TextView						tvTitle, tvLstUserAccount01,
			tvLstUserAccount02;
	private ListView						lvEnterLoan, lvLoanHistory;
	private Button							btnEnterLoan, btnLoanHistory;
	private LinearLayout					lnEnterLoan, lnLoanHistory;
	private LinearLayout					lnLstUserAccount01,
			lnLstUserAccount02;

	/**
	 * 0 shows the enter-loan tab and 1 the history tab. Any other value leaves loadDefaulView
	 * unchanged, and refresh takes the history branch.
	 */
	private int							accountSecuredLstBtnIndex;
	private AccountSecuredEnterLoanAdapter	accountSecuredEnterLoanAdapter;
	private AccountSecuredLoanHistoryAdapter	accountSecuredLoanHistoryAdapter;

	/**
	 * Created once in initView and never reassigned, so each adapter keeps a reference to the same
	 * list that the handler refills and the item click reads.
	 */
	ArrayList<DSO910010_LIST>				lstEnterLoan;
	ArrayList<DSO910012_LIST>				lstLoanHistory;

	/**
	 * Built without a Looper argument, so it runs on the thread that created the activity, the UI
	 * thread. The socket callbacks only post here and never touch views directly.
	 */
	private Handler			mHandler	= new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case SET_ENTER_LOAN_LIST:
							// The reply's rows are copied into the list object the field holds, here
							// on the handler thread, so the adapter and item clicks share one list.
							// refresh() clears the adapter first, so a fresh adapter is built for it.
							lstEnterLoan.clear();
							lstEnterLoan.addAll((ArrayList<DSO910010_LIST>) msg.obj);
							if (null == accountSecuredEnterLoanAdapter) {
								accountSecuredEnterLoanAdapter = new AccountSecuredEnterLoanAdapter(
										mContext, lstEnterLoan);
								lvEnterLoan.setAdapter(accountSecuredEnterLoanAdapter);
							} else {
								accountSecuredEnterLoanAdapter.notifyDataSetChanged();
							}
							break;
						case SET_LOAN_HISTORY_LIST:
							lstLoanHistory.clear();
							lstLoanHistory.addAll((ArrayList<DSO910012_LIST>) msg.obj);
							if (null == accountSecuredLoanHistoryAdapter) {
								accountSecuredLoanHistoryAdapter = new AccountSecuredLoanHistoryAdapter(
										mContext, lstLoanHistory);
								lvLoanHistory.setAdapter(accountSecuredLoanHistoryAdapter);
							} else {
								accountSecuredLoanHistoryAdapter.notifyDataSetChanged();
							}
							break;
					}
					// Returning false lets Handler fall through to its own handleMessage, which
					// does nothing extra here.
					return false;
				}
			});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_secured_loan_view);
		mContext = this;
		initView();
		listener();
		// refresh needs the views bound by initView and sends the first request, for tab 0.
		refresh();
	}

	
	/**
	 * Hàm khởi tạo View
	 */
	private void initView() {
		// Starts on the enter-loan tab; initView runs only from onCreate.
		accountSecuredLstBtnIndex = 0;
		Account.setDefauld();
		lstEnterLoan = new ArrayList<DSO910010_LIST>();
		lstLoanHistory = new ArrayList<DSO910012_LIST>();

		// The null checks mean each view is looked up at most once per instance.
		if (null == tvTitle) {
			tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getString(R.string.secured_loan));
		}

		if (null == lnLstUserAccount01) {
			lnLstUserAccount01 = (LinearLayout) findViewById(R.id.ln_lst_account_secured_loan_01);
		}

		if (null == tvLstUserAccount01) {
			tvLstUserAccount01 = (TextView) findViewById(R.id.tv_lst_account_secured_loan_01);
		}

		if (null == lnLstUserAccount02) {
			lnLstUserAccount02 = (LinearLayout) findViewById(R.id.ln_lst_account_secured_loan_02);
		}

		if (null == tvLstUserAccount02) {
			tvLstUserAccount02 = (TextView) findViewById(R.id.tv_lst_account_secured_loan_02);
		}

		if (null == btnEnterLoan) {
			btnEnterLoan = (Button) findViewById(R.id.btn_enter_loan_account_secured_loan);
		}

		if (null == btnLoanHistory) {
			btnLoanHistory = (Button) findViewById(R.id.btn_loan_history_account_secured_loan);
		}

		if (null == lnEnterLoan) {
			lnEnterLoan = (LinearLayout) findViewById(R.id.ln_enter_loan_account_secured_loan);
		}

		if (null == lnLoanHistory) {
			lnLoanHistory = (LinearLayout) findViewById(R.id.ln_loan_history_account_secured_loan);
		}
		if (null == lvEnterLoan) {
			lvEnterLoan = (ListView) findViewById(R.id.lv_enter_loan_account_secured_loan);
		}

		if (null == lvLoanHistory) {
			lvLoanHistory = (ListView) findViewById(R.id.lv_loan_history_account_secured_loan);
		}
		// Hiển thị mã tài khoản
		if (!Account.isEmtyAccount()) {
			String[] splitAccountMenu = null;
			// The account menu text holds two parts split by "/": for "A/B", "A" goes to the first
			// selector and "B" to the second.
			splitAccountMenu = Account.getTextAccountMenu().split("/");
			if (null != splitAccountMenu && 0 < splitAccountMenu.length) {
				tvLstUserAccount01.setText(splitAccountMenu[0]);
				tvLstUserAccount02.setText(splitAccountMenu[1]);
			}
		}
	}

	/**
	 * Hàm khởi tạo sự kiện click các button
	 */
	private void listener() {
		lnLstUserAccount01.setOnClickListener(this);
		lnLstUserAccount02.setOnClickListener(this);
		btnEnterLoan.setOnClickListener(this);
		btnLoanHistory.setOnClickListener(this);
		lvEnterLoan.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each extra is read from the row at the clicked position, so lstEnterLoan must
				// hold the rows the adapter shows, which the handler keeps true by sharing one
				// list.
				Intent intentEnterSecuredLoan = new Intent(mContext, EnterSecuredLoanViewActivity.class);
				intentEnterSecuredLoan.putExtra("Bank code",
						lstEnterLoan.get(position).bankcode);
				intentEnterSecuredLoan.putExtra("Sell date",
						lstEnterLoan.get(position).selldate);
				intentEnterSecuredLoan.putExtra("Settle date",
						lstEnterLoan.get(position).stldate);
				intentEnterSecuredLoan.putExtra("Order type",
						lstEnterLoan.get(position).ordertype);
				intentEnterSecuredLoan.putExtra("Fee rate",
						lstEnterLoan.get(position).feerate);
				intentEnterSecuredLoan.putExtra("Ableamount",
						lstEnterLoan.get(position).loanpsnlamt);
				((TabGroupActivity) getParent()).startChildActivity("EnterSecuredLoanViewActivity",
						intentEnterSecuredLoan);
			}
		});
	}

	/**
	 * Hàm set View mặc đinh
	 */
	private void loadDefaulView() {
		// Marks the active tab button as selected and shows only its panel; the other panel is
		// GONE so it takes no layout space.
		switch (accountSecuredLstBtnIndex) {
		case 0:
			btnEnterLoan.setSelected(true);
			lnEnterLoan.setVisibility(View.VISIBLE);
			btnLoanHistory.setSelected(false);
			lnLoanHistory.setVisibility(View.GONE);
			break;
		case 1:
			btnEnterLoan.setSelected(false);
			lnEnterLoan.setVisibility(View.GONE);
			btnLoanHistory.setSelected(true);
			lnLoanHistory.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Hàm lấy dữ liệu danh sách đăng ký vay
	 * DSO910010
	 */
	private void requestForEnterLoan() {
		// With no account nothing is sent, and the list keeps its old rows.
		if (!Account.isEmtyAccount()) {
			DSO910010_SEND requestPrice = new DSO910010_SEND();
			requestPrice.setAccount(Account.getAccountNo());
			requestPrice.setSubno(Account.getSubNo());
			requestPrice.setPasswd(Account.getPass());
			requestPrice.setBnkcd(Account.getBankcd());
			requestPrice.setIreadcount(19);
			byte[] byteArrayHeader = null;
			try {
				// If encoding fails, the stack trace is printed and byteArrayHeader stays null, so
				// no request is sent.
				byteArrayHeader = requestPrice.build(); // Build goi tin
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (null != byteArrayHeader) {
				sendMessage(byteArrayHeader, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						// Replies of 21 bytes or fewer are dropped, leaving the list as it was.
						// The decoded list is handed to the handler, which copies its rows into
						// lstEnterLoan.
						if (byteArrMessage.length > 21) {
							DSO910010_RECV received = new DSO910010_RECV();
							received.decoding(byteArrMessage);
							mHandler.obtainMessage(SET_ENTER_LOAN_LIST, received.list).sendToTarget();
						}
					}
				});
			}
		}
	}

	/**
	 * Hàm lấy dữ liệu danh sách lịch sử vay
	 * DSO910012
	 */
	private void requestForLoanHistory() {
		// Same flow as requestForEnterLoan, using the DSO910012 types and the history message
		// code.
		if (!Account.isEmtyAccount()) {
			DSO910012_SEND requestPrice = new DSO910012_SEND();
			requestPrice.setAccount(Account.getAccountNo());
			requestPrice.setSubno(Account.getSubNo());
			requestPrice.setPasswd(Account.getPass());
			requestPrice.setBnkcd(Account.getBankcd());
			requestPrice.setIreadcount(19);
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = requestPrice.build(); // Build goi tin
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (null != byteArrayHeader) {
				sendMessage(byteArrayHeader, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected,
							String strMessage, byte[] byteArrMessage) {
						if (byteArrMessage.length > 21) {
							DSO910012_RECV received = new DSO910012_RECV();
							received.decoding(byteArrMessage);
							mHandler.obtainMessage(SET_LOAN_HISTORY_LIST, received.list).sendToTarget();
						}
					}
				});
			}
		}
	}

	/**
	 * Hàm load lại cac dữ liệu 
	 */
	private void refresh() {
		// The panel switch comes first, so the right tab shows while the request is pending.
		loadDefaulView();
		if (accountSecuredLstBtnIndex == 0) {
			// Clearing the adapter makes the handler build a new one for the list it fills with
			// the reply's rows.
			accountSecuredEnterLoanAdapter = null;
			requestForEnterLoan();
		} else {
			accountSecuredLoanHistoryAdapter = null;
			requestForLoanHistory();
		}
	}
	
	// Bắt sự kiện click button
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ln_lst_account_secured_loan_01:
			if (!Account.isEmtyAccount()) {
				try{
					// The dialog uses getParent(), the hosting TabGroupActivity, as its context.
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					final ListView lv = (ListView) dialog
							.findViewById(R.id.dialoglist);
					final ArrayList<String> listAccountMenu = new ArrayList<String>();
					final ArrayList<Integer> listAccountIndex = new ArrayList<Integer>();
					int accountIndex = 0;
					String preAccountMenuString = "";
					// Builds the popup from the part before "/" of each menu entry, skipping empty
					// parts and any part equal to the one just added. listAccountIndex keeps each
					// shown entry's position in the full menu. For ["A/1","A/2","B/1"] the popup
					// lists A and B, with indexes 0 and 2. Only adjacent repeats are merged, so a
					// part that reappears later is listed again.
					for (String accountMenu : Account
							.getListAccountMenu()) {
						String[] splitAccountMenu = accountMenu.split("/");
						if (null != splitAccountMenu && null != splitAccountMenu[0]
								&& 0 < splitAccountMenu[0].length() && !splitAccountMenu[0].equals(preAccountMenuString)) {
							listAccountMenu.add(splitAccountMenu[0]);
							listAccountIndex.add(accountIndex);
							preAccountMenuString = splitAccountMenu[0];
						}
						accountIndex++;
					}
					final PopupAdapter adapter = new PopupAdapter(
							getApplicationContext(), listAccountMenu);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int pos, long id) {
							// Choosing the current account only closes the popup. Otherwise the
							// shared account index changes and refresh reloads the current tab for
							// the new account.
							if (Account.getIndexAccountMenu() == listAccountIndex.get(pos).intValue()) {
								dialog.dismiss();
							} else {
								Account.setIndexAccount(listAccountIndex.get(pos).intValue());
								tvLstUserAccount01
										.setText(listAccountMenu.get(pos));
								refresh();
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				}catch(Exception e){
					
				}
			}
			break;
		case R.id.ln_lst_account_secured_loan_02:
			if (!Account.isEmtyAccount()) {
				try{
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					final ListView lv = (ListView) dialog
							.findViewById(R.id.dialoglist);
					final ArrayList<String> listAccountMenu = new ArrayList<String>();
					final ArrayList<Integer> listAccountIndex = new ArrayList<Integer>();
					int accountIndex = 0;
					String preAccountMenuString = "";
					for (String accountMenu : Account
							.getListAccountMenu()) {
						// Works like the first popup but uses the part after "/". For
						// ["A/1","A/2","B/1"] it lists 1, 2, 1 with indexes 0, 1, 2, since the two
						// 1s are not adjacent.
						String[] splitAccountMenu = accountMenu.split("/");
						if (null != splitAccountMenu && null != splitAccountMenu[1]
								&& 0 < splitAccountMenu[1].length() && !splitAccountMenu[1].equals(preAccountMenuString)) {
							listAccountMenu.add(splitAccountMenu[1]);
							listAccountIndex.add(accountIndex);
							preAccountMenuString = splitAccountMenu[1];
						}
						accountIndex++;
					}
					final PopupAdapter adapter = new PopupAdapter(
							getApplicationContext(), listAccountMenu);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int pos, long id) {
							if (Account.getIndexAccountMenu() == listAccountIndex.get(pos).intValue()) {
								dialog.dismiss();
							} else {
								Account.setIndexAccount(listAccountIndex.get(pos).intValue());
								tvLstUserAccount02
										.setText(listAccountMenu.get(pos));
								refresh();
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				}catch(Exception e){

				}
			}
			break;
		case R.id.btn_enter_loan_account_secured_loan:
			// Setting the index before refresh lets refresh show this tab and request its list.
			// Pressing the active tab again repeats the request.
			accountSecuredLstBtnIndex = 0;
			refresh();
			break;
		case R.id.btn_loan_history_account_secured_loan:
			accountSecuredLstBtnIndex = 1;
			refresh();
			break;
		}
	}
}
