/*
 * Shows two lists for the selected account, switched by two buttons: mortgage loans from request
 * 506002 and advance mortgage orders from request 503004. mortgageLoanListBtnIndex picks the tab.
 * refresh shows that panel, drops its adapter reference and sends its request. The reply replaces
 * the matching list field and posts a message so mHandler binds a new adapter. Tapping a row
 * passes that row's fields as a string list to TradeMortgageOrderActionActivity, started inside
 * the parent tab group, and changing the account in the popup reloads only the visible tab.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeAdvMortgageOrderAdapter;
import com.lorvidor.Adapter.TradeMortgageOrderAdapter;
import com.lorvidor.Protocol.DSO.DSO503004_LIST;
import com.lorvidor.Protocol.DSO.DSO503004_RECV;
import com.lorvidor.Protocol.DSO.DSO503004_SEND;
import com.lorvidor.Protocol.DSO.DSO506002_LIST;
import com.lorvidor.Protocol.DSO.DSO506002_RECV;
import com.lorvidor.Protocol.DSO.DSO506002_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.customdata.Account;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TradeMortgageOrderActivity extends LorviDorActivity implements
		View.OnClickListener {
	private Context mContext;

	// Definition hangdling
	private static final int SETUP_USER_Account_INFO = 0;
	private static final int SET_MORTGAGELOAN_LIST = 1;
	private static final int SET_ADV_MORTGAGELOAN_LIST = 2;

	// Controls
	private TextView tvLstUserAccount;
	private Button btnMortgageLoanList;
	private Button btnAdvOrderMortgageList;
	private LinearLayout lnMortgageLoanList;
	private LinearLayout lnAdvOrderMortgageList;
	private ListView lvMortgageLoanList;
	private ListView lvAdvOrderMortgageList;
	private TradeMortgageOrderAdapter tradeMortgageOrderAdapter;
	private TradeAdvMortgageOrderAdapter tradeAdvMortgageOrderAdapter;

	/**
	 * 0 shows the mortgage loan panel and 1 the advance order panel; any other value leaves the
	 * panels as they are in loadDefaulView, and refresh treats it like 1.
	 */
	private int mortgageLoanListBtnIndex;

	/**
	 * Each successful reply replaces these lists wholesale instead of filling them in place, so an
	 * adapter holding an older reference does not see the new rows.
	 */
	public ArrayList<DSO506002_LIST> lstMortgageLoan = new ArrayList<DSO506002_LIST>();
	public ArrayList<DSO503004_LIST> lstAdvMortgageLoan = new ArrayList<DSO503004_LIST>();

	private TabGroupActivity tabGroupActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_mortgage_order);
		mContext = this;
		// The account selection is reset to the default on every creation.
		Account.setDefauld();
		// Initialize view
		initView();
		// listener must follow initView, which looks up every view it attaches handlers to;
		// initView has already sent the first request through refresh.
		listener();
	}

	private void initView() {
		// The parent must be a TabGroupActivity or this cast throws; row taps later start child
		// screens through it.
		tabGroupActivity = (TabGroupActivity) this.getParent();
		mortgageLoanListBtnIndex = 0;
		if (tvLstUserAccount == null) {
			tvLstUserAccount = (TextView) findViewById(R.id.tv_lst_account_mortgage_order);
		}

		if (btnMortgageLoanList == null) {
			btnMortgageLoanList = (Button) findViewById(R.id.btn_mortgage_loan_list_mortgage_order);
		}

		if (btnAdvOrderMortgageList == null) {
			btnAdvOrderMortgageList = (Button) findViewById(R.id.btn_avd_order_mortgage_order);
		}

		if (lnMortgageLoanList == null) {
			lnMortgageLoanList = (LinearLayout) findViewById(R.id.ln_mortgage_loan_list_mortgage_order);
		}

		if (lvMortgageLoanList == null) {
			lvMortgageLoanList = (ListView) findViewById(R.id.lv_mortgage_loan_list_mortgage_order);
		}

		if (lnAdvOrderMortgageList == null) {
			lnAdvOrderMortgageList = (LinearLayout) findViewById(R.id.ln_avd_order_mortgage_order);
		}

		if (lvAdvOrderMortgageList == null) {
			lvAdvOrderMortgageList = (ListView) findViewById(R.id.lv_adv_mortgage_loan_list_mortgage_order);
		}

		tvLstUserAccount.setText(Account.getTextAccountMenu());
		refresh();
	}

	private void listener() {
		tvLstUserAccount.setOnClickListener(this);
		btnMortgageLoanList.setOnClickListener(this);
		btnAdvOrderMortgageList.setOnClickListener(this);
		lvMortgageLoanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				ArrayList<String> arrStr = new ArrayList<String>();
				// position indexes lstMortgageLoan directly; the extra carries stkcode, loantp,
				// loandate and mrtgdate in that order, with tab index 0.
				arrStr.add(lstMortgageLoan.get(position).stkcode);
				arrStr.add(lstMortgageLoan.get(position).loantp);
				arrStr.add(lstMortgageLoan.get(position).loandate);
				arrStr.add(lstMortgageLoan.get(position).mrtgdate);
				Intent intent = new Intent(mContext,
						TradeMortgageOrderActionActivity.class);
				intent.putExtra("current price code", arrStr);
				intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
				tabGroupActivity.startChildActivity("TradeMortgageOrderActionActivity",
						intent);
			}
		});

		lvAdvOrderMortgageList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						ArrayList<String> arrStr = new ArrayList<String>();
						arrStr.add(lstAdvMortgageLoan.get(position).stkcode);
						// The second entry is the literal "20", the same value the 503004 request
						// sends as loanordtp, followed by advnordno as decimal text; this row
						// opens with tab index 2.
						arrStr.add("20");
						arrStr.add(Integer.toString(
								lstAdvMortgageLoan.get(position).advnordno));
						Intent intent = new Intent(mContext,
								TradeMortgageOrderActionActivity.class);
						intent.putExtra("current price code", arrStr);
						intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
						tabGroupActivity.startChildActivity("TradeMortgageOrderActionActivity",
								intent);
					}
				});
	}

	/**
	 * load default view
	 */
	private void loadDefaulView() {
		// Only the selected panel is visible, and its button gets the btn_press color while the
		// other gets btn_ready.
		switch (mortgageLoanListBtnIndex) {
        case 0:
            lnMortgageLoanList.setVisibility(View.VISIBLE);
            btnMortgageLoanList.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnAdvOrderMortgageList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            lnAdvOrderMortgageList.setVisibility(View.GONE);
            break;
        case 1:
            lnMortgageLoanList.setVisibility(View.GONE);
            btnMortgageLoanList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnAdvOrderMortgageList.setBackgroundColor(getResources().getColor(R.color.btn_press));
            lnAdvOrderMortgageList.setVisibility(View.VISIBLE);
            break;
        default:
            break;
		}
	}

	/**
	 * Requests the mortgage loan list of the selected account.
	 */
	private void requestForMortgageLoanList() {
		// With no account nothing is sent, and the list and whatever adapter the ListView holds
		// stay as they were.
		if (!Account.isEmtyAccount()) {
			DSO506002_SEND request = new DSO506002_SEND();
			request.setAccount(Account.getAccountNo());
			request.setSubno(Account.getSubNo());
			request.setPasswd(Account.getPass());
			request.setIreadcount(19);
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If build throws, the array stays null and no request goes out.
			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						// Replies of 21 bytes or fewer are ignored, so the previously bound rows
						// remain.
						if (byteArrMessage.length > 21) {
							DSO506002_RECV received = new DSO506002_RECV();
							received.decoding(byteArrMessage);
							// The field is swapped here, and binding is left to mHandler so the
							// ListView is touched only on the handler's thread.
							lstMortgageLoan = received.getDSO506002_LIST();
							mHandler.sendEmptyMessage(SET_MORTGAGELOAN_LIST);
						}
					}
				});
			}
		}
	}

	private void requestForAdvMortgageLoanList() {
		if (!Account.isEmtyAccount()) {
			DSO503004_SEND request = new DSO503004_SEND();
			request.setAccount(Account.getAccountNo());
			request.setSubno(Account.getSubNo());
			request.setStkcode("%");
			request.setMkttp("0");
			request.setSellbuytp("0");
			request.setLoanordtp("20");
			request.setIreadcount(19);
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						if (byteArrMessage.length > 21) {
							DSO503004_RECV received = new DSO503004_RECV();
							received.decoding(byteArrMessage);
							lstAdvMortgageLoan = received.list;
							mHandler.sendEmptyMessage(SET_ADV_MORTGAGELOAN_LIST);
						}
					}
				});
			}
		}
	}

	/**
	 * Built as a field, so it runs on the looper of the thread that constructs the activity.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
            // Case 1 is SET_MORTGAGELOAN_LIST and case 2 is SET_ADV_MORTGAGELOAN_LIST. Each always
            // binds an adapter to the current list.
            case SET_MORTGAGELOAN_LIST:
                if (tradeMortgageOrderAdapter == null) {
                    tradeMortgageOrderAdapter = new TradeMortgageOrderAdapter(mContext, lstMortgageLoan);
                    lvMortgageLoanList.setAdapter(tradeMortgageOrderAdapter);
                } else {
                    tradeMortgageOrderAdapter = new TradeMortgageOrderAdapter(mContext, lstMortgageLoan);
                    lvMortgageLoanList.setAdapter(tradeMortgageOrderAdapter);
                }
                break;

            case SET_ADV_MORTGAGELOAN_LIST:
                if (tradeAdvMortgageOrderAdapter == null) {
                    tradeAdvMortgageOrderAdapter = new TradeAdvMortgageOrderAdapter(mContext,
                            lstAdvMortgageLoan);
                    lvAdvOrderMortgageList.setAdapter(tradeAdvMortgageOrderAdapter);
                } else {
                    tradeAdvMortgageOrderAdapter = new TradeAdvMortgageOrderAdapter(mContext,
                            lstAdvMortgageLoan);
                    lvAdvOrderMortgageList.setAdapter(tradeAdvMortgageOrderAdapter);
                }
                break;
            default:
                break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lst_account_mortgage_order:
			if (!Account.isEmtyAccount()) {
				try {
					// The popup is attached to the parent activity; any exception while building
					// it is caught and nothing shows.
					final Dialog dialog = new Dialog(this.getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
					PopupAdapter adapter = new PopupAdapter(
							getApplicationContext(), Account.getListAccountMenu());
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {
							// Re-picking the current account just closes the popup; another
							// account updates the label and refreshes only the visible tab, so the
							// other tab keeps the old account's rows until its button is pressed.
							if (Account.getIndexAccountMenu() == pos) {
								dialog.dismiss();
							} else {
								Account.setIndexAccount(pos);
								tvLstUserAccount.setText(Account
										.getTextAccountMenu());
								refresh();
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btn_mortgage_loan_list_mortgage_order:
			// Pressing a tab button always reloads that tab, even when it is already selected.
			mortgageLoanListBtnIndex = 0;
			refresh();
			break;

		case R.id.btn_avd_order_mortgage_order:
			mortgageLoanListBtnIndex = 1;
			refresh();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The adapter reference is cleared before the request, but the ListView keeps the old adapter
	 * until the reply's message binds a new one; with no account or a short reply it keeps it.
	 */
	private void refresh() {
		loadDefaulView();
		if (mortgageLoanListBtnIndex == 0) {
			tradeMortgageOrderAdapter = null;
			requestForMortgageLoanList();
		} else {
			tradeAdvMortgageOrderAdapter = null;
			requestForAdvMortgageLoanList();
		}
	}
}
