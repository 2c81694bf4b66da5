/*
 * Shows the securities-backed loan entry screen: it reads the bank, dates, order type, fee rate
 * and maximum amount from the launching intent, then fetches the loan rows with a DSO910011
 * request and lists them. Confirming an amount validates it against that maximum, asks for a
 * yes/no answer and then sends a DSO910013 request that spreads the amount over the rows. Socket
 * replies land in listeners that store results in fields and post to mHandler, which updates the
 * list or shows the server message on the UI thread. Answering yes to that message runs refresh
 * again, so the list is reloaded after each loan.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.EnterSecuredLoanAdapter;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Protocol.DSO.DSO910011_RECV;
import com.lorvidor.Protocol.DSO.DSO910011_SEND;
import com.lorvidor.Protocol.DSO.DSO910013_INPUT;
import com.lorvidor.Protocol.DSO.DSO910013_RECV;
import com.lorvidor.Protocol.DSO.DSO910013_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 画面: 有価証券担保貸付入力
 *
 */
public class EnterSecuredLoanViewActivity extends LorviDorActivity implements View.OnClickListener{

	/**
	 * What codes posted to mHandler: list reply ready, or loan reply carries a message.
	 */
	private static final int SET_ENTER_LOAN_LIST = 0;
	private static final int RECIVE_DSO910013= 1;
	private EnterSecuredLoanAdapter enterSecuredLoanAdapter;
	private Context mContext;
	private ListView lvEnterLoan;
	private Button btnConfirm;
	private String bankCode = "";
	private String sellDate = "";
	private String settleDate = "";
	private String orderType = "";
	private String feeRate = "";
	/**
	 * Upper bound for the loan amount; it is truncated to a whole number both when shown and when
	 * checked.
	 */
	private double ableAmount = 0;
	private EditTexts etLoanAmt;
	private TextView tvTitle;
	/**
	 * Rows from the last DSO910011 reply; refresh replaces this reference rather than filling it.
	 */
	ArrayList<DSO910011_LIST> lstEnterLoan;
	/**
	 * Server message from the last DSO910013 reply, read by mHandler.
	 */
	private String msg = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_secured_loan_view);
		mContext = this;
		initView();
		listener();
		refresh();
	}
	
	/**
	 * Without intent extras the fields keep their empty defaults and Account.setDefauld() runs
	 * instead. Each view lookup is guarded by a null check, so the title and the initial amount
	 * are only set the first time.
	 */
	private void initView(){
		lstEnterLoan = new ArrayList<DSO910011_LIST>();
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			try{
				bankCode = getIntent().getExtras().getString("Bank code");
				sellDate = getIntent().getExtras().getString("Sell date");
				settleDate = getIntent().getExtras().getString("Settle date");
				orderType = getIntent().getExtras().getString("Order type");
				feeRate = getIntent().getExtras().getString("Fee rate");
				ableAmount = getIntent().getExtras().getDouble("Ableamount");
			}catch(Exception e){
				e.printStackTrace();
			}
	    }else{
	    	Account.setDefauld();
	    }
		
		if(tvTitle == null){
			tvTitle = (TextView)findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getString(R.string.secured_loan));
		}
		if(lvEnterLoan == null){
			lvEnterLoan = (ListView)findViewById(R.id.lv_enter_secured_loan);
		}
		if(etLoanAmt == null){
			etLoanAmt = (EditTexts)findViewById(R.id.et_loan_amt_enter_secured_loan);
			// A value of 1234.9 is shown as 1234.
			etLoanAmt.setText(String.valueOf((long)ableAmount));
		}
		etLoanAmt.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String vol) {
				// The text is stripped with Utils.ConverstoString, reformatted with number, and
				// written back only when it differs, so the pass that sees already formatted text
				// stops there and does not loop.
				String current = etLoanAmt.getText().toString();
				String plain = Utils.ConverstoString(current);
				if(plain == null || plain.length() == 0){
					return;
				}
				String formatted = number.format(Double.parseDouble(plain));
				if(!formatted.equals(current)){
					etLoanAmt.setText(formatted);
				}
			}
		});
		if(btnConfirm == null){
			btnConfirm = (Button)findViewById(R.id.btn_confirm_enter_secured_loan);
		}
		
	}
	
	private void listener(){
		btnConfirm.setOnClickListener(this);
	}
	
	/**
	 * Clears the old rows before asking again so stale data is not shown while waiting; it sends
	 * nothing when no account is set.
	 */
	private void refresh(){
		if(lstEnterLoan.size() > 0){
			lstEnterLoan.clear();
		}
		if(enterSecuredLoanAdapter != null){
			enterSecuredLoanAdapter.setData(null);
		}
		if(Account.isEmtyAccount()){
			return;
		}
		
		
		DSO910011_SEND tr = new DSO910011_SEND();
		tr.setAccount(Account.getAccountNo());
		tr.setSubno(Account.getSubNo());
		tr.setPasswd(Account.getPass());
		tr.setLoanbnkcd(Account.getBankcd());
		tr.setBnkcd(bankCode);
		tr.setSelldate(Utils.converToOriginalDateStr(sellDate));
		tr.setStldate(Utils.converToOriginalDateStr(settleDate));
		tr.setOrdertype(orderType);
		// Asks the server for up to 19 rows.
		tr.setIreadcount(19);
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = tr.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if(byteArrayHeader != null)
			sendMessage(byteArrayHeader,new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage,byte[] byteArrMessage) {
					// Replies of 21 bytes or fewer are ignored and leave the list empty.
					if(byteArrMessage.length >21){
						DSO910011_RECV received = new DSO910011_RECV();
						received.decoding(byteArrMessage);
						// The list is swapped here on the socket callback and only shown once
						// mHandler runs on the thread that created the activity.
						lstEnterLoan = received.list;
						mHandler.sendEmptyMessage(SET_ENTER_LOAN_LIST);
					}
				}
			});
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			AlertDialog.Builder confirmAlert;
			AlertDialog dialogAlert;
			switch (msg.what) {
			case SET_ENTER_LOAN_LIST:
				// The adapter is made on the first reply and reused afterwards with new data.
				if(enterSecuredLoanAdapter == null){
					enterSecuredLoanAdapter = new EnterSecuredLoanAdapter(mContext, lstEnterLoan);
					lvEnterLoan.setAdapter(enterSecuredLoanAdapter);
				}else{
					enterSecuredLoanAdapter.setData(lstEnterLoan);
					enterSecuredLoanAdapter.notifyDataSetChanged();
				}
				break;
			case RECIVE_DSO910013:
				
				// The message field is qualified because the Message parameter shadows it.
				if(EnterSecuredLoanViewActivity.this.msg.length() > 0){
									
					confirmAlert = new AlertDialog.Builder(getParent());
					confirmAlert.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
					confirmAlert.setMessage(EnterSecuredLoanViewActivity.this.msg)
								.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int id) {
										// Yes reloads the rows, so amounts already taken show up
										// on the next list.
										refresh();
										dialog.cancel();
									}
								});
					dialogAlert = confirmAlert.create();
					dialogAlert.show();
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * Walks the rows twice with the same rule: each row with a non-zero loanpsnlamt takes the
	 * smaller of that amount and what is left, until nothing is left. The first pass only counts
	 * the rows used, because the request needs its list size before inputs are added. For 150 over
	 * rows of 100, 0 and 80, the first row takes 100, the second is skipped and the third takes
	 * 50, so two inputs are sent.
	 */
	private void requestDSO910013(){
		if(Account.isEmtyAccount()){
			return;
		}
		DSO910013_SEND request = new DSO910013_SEND();
		
		int i = 0;
		Double quantity = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		Double loanamt = Double.valueOf(0);
		for(DSO910011_LIST item:lstEnterLoan){
			if(quantity == 0){
				break;
			}
			if(item.loanpsnlamt != 0){
				i ++;
				loanamt = item.loanpsnlamt;
				if(quantity < loanamt)
					loanamt = quantity;
				quantity = quantity - loanamt;
			}
		}
		request.setList_size(i);
		
		// The amount is parsed again because the first pass used it up.
		quantity = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		for(DSO910011_LIST item:lstEnterLoan){
			if(quantity == 0){
				break;
			}
			if(item.loanpsnlamt != 0){
				loanamt = item.loanpsnlamt;
				if(quantity < loanamt)
					loanamt = quantity;
				quantity = quantity - loanamt;
				String selldate = "";
				String stldate = "";
				// Row dates arrive as dd/MM/yyyy and are sent as yyyyMMdd; if one fails to parse,
				// that date and any after it stay empty.
				SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date d1 = data.parse(item.selldate);
					data.applyPattern("yyyyMMdd");
					selldate = data.format(d1);
					data.applyPattern("dd/MM/yyyy");
					d1 = data.parse(item.stldate);
					data.applyPattern("yyyyMMdd");
					stldate = data.format(d1);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				DSO910013_INPUT input = new DSO910013_INPUT(item, Account.getAccountNo(), Account.getSubNo(),
						Account.getPass(),
						bankCode,
						Account.getBankcd(),
						selldate,
						stldate,
						Double.toString(loanamt),
						feeRate,
						item.ordertype);
				request.setDSO910013_INPUT(input);
			}
		}
		// Called after every input is added so the length covers them all.
		request.setDataLengh();
		byte[] string = null;
		try {
			string = request.build();
		} catch (Exception e) {}
		if(string != null)
			sendMessage(string, new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage,byte[] byteArrMessage) {
					// Only a DSO910013 reply with a non-empty message reaches mHandler; others are
					// dropped.
					if(Utils.getNamePacket(byteArrMessage, null, null).equals("DSO910013")){
						DSO910013_RECV recive910013 = new DSO910013_RECV();
						recive910013.decoding(byteArrMessage);
						if(recive910013.msg.length() > 0){
							msg = recive910013.msg;
							mHandler.sendEmptyMessage(RECIVE_DSO910013);
						}
					}
				}
			});
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertBuilder;
		AlertDialog alertDialog;
		switch (v.getId()) {
		case R.id.btn_confirm_enter_secured_loan:
			String message = "";
			String strLoanAmt = etLoanAmt.getText().toString();
			// Empty text counts as zero, so it gets the enter-an-amount message.
			long nQuantity = 0;
			if(strLoanAmt!=null && strLoanAmt.length() > 0){
				nQuantity = Long.parseLong(Utils.ConverstoString(strLoanAmt));
			}
			if(nQuantity == 0){
				message = getResources().getString(R.string.amount_enter_message);
			}else if(nQuantity > (long)ableAmount){
				message = getResources().getString(R.string.overflow_amount_message);
				etLoanAmt.setText(String.valueOf((long)ableAmount));
			}
			
			if(message.length() > 0){
				alertBuilder = new AlertDialog.Builder(getParent());
				alertBuilder.setTitle("");
				alertBuilder.setMessage(message)
					.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				alertDialog = alertBuilder.create();
				alertDialog.show();
				// A validation message ends the click here, so no request is sent.
				break;
			}
			
			message = getResources().getString(R.string.secured_loan_amount_confirm_title) + " " + etLoanAmt.getText().toString() + "\n" +  getResources().getString(R.string.secured_loan_confirm_message);
			
			alertBuilder = new AlertDialog.Builder(getParent());
			alertBuilder.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
			alertBuilder.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								requestDSO910013();
							}
						});
			alertDialog = alertBuilder.create();
			alertDialog.show();
			break;

		default:
			break;
		}
	}
}
