/*
 * Runs a fund-transfer screen inside a tab group. It shows the chosen account's deposit and
 * withdrawable balances, sends a transfer to a chosen receiving account, and lists past transfers
 * for a date range, any of which can be cancelled if it allows it. Each request is built by a
 * DSO*_SEND object and passed to sendMessage. Replies arrive in pieces that a listener joins in
 * the shared outputStream and numByte, then posts to handler under a message code. The handler
 * decodes the bytes and updates views or shows a dialog. At start the balance reply triggers the
 * receiving-account request.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.FundTransferAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.PopupReceiveAccountAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO501010_RECV;
import com.lorvidor.Protocol.DSO.DSO920001_RECV;
import com.lorvidor.Protocol.DSO.DSO920001_SEND;
import com.lorvidor.Protocol.DSO.DSO920009_LIST;
import com.lorvidor.Protocol.DSO.DSO920009_RECV;
import com.lorvidor.Protocol.DSO.DSO920009_SEND;
import com.lorvidor.Protocol.DSO.DSO920021_RECV;
import com.lorvidor.Protocol.DSO.DSO920021_SEND;
import com.lorvidor.Protocol.DSO.DSO920022_LIST;
import com.lorvidor.Protocol.DSO.DSO920022_RECV;
import com.lorvidor.Protocol.DSO.DSO920022_SEND;
import com.lorvidor.Protocol.DSO.DSO920023_RECV;
import com.lorvidor.Protocol.DSO.DSO920023_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles its own clicks through onClick. The parent activity, cast to TabGroupActivity, gives the
 * context for dialogs and the thread for view updates.
 */
public class AccountFundTranferViewActivity extends LorviDorActivity implements View.OnClickListener{

	
	/**
	 * Switching tabs removes tabTransfer or tabList from this layout and appends the other, so
	 * indexOfChild tells which tab is showing.
	 */
	private LinearLayout rootView = null;
	
	private LinearLayout tabTransfer;
	private LinearLayout tabList;
	
	
	private TextView txtNameAccount;
	private TextView txtDeposit;
	private TextView txtWithdrawable;
	private TextView txtAccountReceive;
	private EditText amountTranfer;
	private TextView txtFromDate;
	private TextView txtToDate;
	
	private Button btnFund;
	private Button btnList;
	private Button btnConfirm;
	private Button btnClear;
	private Button btnCancelTransfer;
	
	private ListView listFundTransfer;
	private FundTransferAdapter fundTransferAdapter;
	
	
	/**
	 * Receiving-account reply, null until the first one is decoded. The receiving-account popup
	 * and the confirm step read its list at selectAccIndex.
	 */
	private DSO920009_RECV received920009;
	/**
	 * Latest DSO920001 reply. Its deposit and withdrawableamt fill the balance labels, and
	 * withdrawableamt caps the amount a transfer may ask for.
	 */
	private DSO920001_RECV received920011;
	/**
	 * Transfer-history reply. Row positions in listFundTransfer and indexCancelRequest both index
	 * into its list.
	 */
	private DSO920022_RECV received920022;
	
	/**
	 * Total length of the reply being joined, read from its first four bytes. -1 means no reply is
	 * in progress, so the next piece starts a new one. Every listener in this class shares this
	 * field and outputStream.
	 */
	private int numByte = -1;
    /**
     * Collects the pieces of the current reply until its size reaches numByte. It is cleared after
     * each reply is posted to handler.
     */
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream( );
    /**
     * Position in received920009.list of the chosen receiving account, or -1 when none is chosen.
     * The confirm button does nothing while it is -1.
     */
    private int selectAccIndex = -1;
	
	private TabGroupActivity tabGroupActivity;
	
	/**
	 * Codes the listeners put in Message.what so that handler knows which decoder to run. Code 1
	 * is used for any reply whose header reads 501, whichever request it answers.
	 */
	private static final int MSG_DECODE_BYTE_DSO501001 = 1;
	private static final int MSG_DECODE_BYTE_DSO920009 = 2;
	private static final int MSG_DECODE_BYTE_DSO920011 = 3;
	private static final int MSG_DECODE_BYTE_DSO920021 = 4;
	private static final int MSG_DECODE_BYTE_DSO920022 = 5;
	private static final int MSG_DECODE_BYTE_DSO920023 = 6;
	
	/**
	 * Each bound is kept twice. The Date seeds the picker, and the string from
	 * Utils.getDateCurrent goes into the history request. The labels show a third form from
	 * Utils.toYYYMMDD.
	 */
	private Date mDateOfFromDate;
	private Date mDateOfToDate;
	private String mFromDate;
	private String mToDate;
	/**
	 * True while the picker edits the from date, false for the to date. It is set just before the
	 * picker opens and read in mDateSetListener.
	 */
	private boolean mIsFromDate = false;
	
	/**
	 * Position in received920022.list of the row picked for cancelling, or -1 before any row is
	 * picked.
	 */
	private int indexCancelRequest = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_fund_transfer);
				
		// Account is reset and set to its default before initView reads the account label from it.
		Account.resetAccountBank();
		Account.setDefauld();
		
		initView();
		// Starts the load chain. The balance reply, decoded under MSG_DECODE_BYTE_DSO920011, then
		// sends the receiving-account request with the same listener.
		sendDSO920011(initListener);
	}

	protected void onPause() {
	    super.onPause();
	    // Clears the shared Account state each time the screen pauses.
	    Account.resetAccount();
	}
	
	/**
	 * Khoi tao
	 */
	private void initView() {
		
		
		// The parent must be a TabGroupActivity or this cast throws. Dialogs, the date picker and
		// runOnUiThread all use it.
		tabGroupActivity = (TabGroupActivity) getParent();
		
		rootView = (LinearLayout) findViewById(R.id.account_fund_transfer_root_view);
		
        tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_transfer);
        tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_list);

        
        // Each view is looked up only while its field is still null. The account label gets its
        // text only on that first lookup.
        if (txtNameAccount == null) {
        	txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
        	txtNameAccount.setText(Account.getTextAccountMenu());
       }
        
        if (txtDeposit == null) {
        	txtDeposit = (TextView) findViewById(R.id.account_available_count);
       }
        if (txtWithdrawable == null) {
        	txtWithdrawable = (TextView) findViewById(R.id.account_withdraw_count);
        }
        
        if (txtAccountReceive == null) {
        	txtAccountReceive = (TextView) findViewById(R.id.account_receive);
        }
        
        if (amountTranfer == null) {
        	amountTranfer = (EditText) findViewById(R.id.transfer_amount);
        }
        
        if (txtFromDate == null){
        	txtFromDate = (TextView) findViewById(R.id.fund_transfer_list_start_date);
        }
        
        if (txtToDate == null){
        	txtToDate = (TextView) findViewById(R.id.fund_transfer_list_to_date);
        }
        
        if (btnFund == null) {
        	btnFund = (Button) findViewById(R.id.account_subscription_btn_fund);
            // The transfer button starts in the pressed colour, so it matches the transfer tab
            // shown first.
            btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}
        if (btnList == null) {
        	btnList = (Button) findViewById(R.id.account_subscription_btn_list);
		}
        
        if (btnConfirm == null) {
        	btnConfirm = (Button) findViewById(R.id.account_fund_transfer_confirm);
		}
        
        if (btnClear == null) {
        	btnClear = (Button) findViewById(R.id.account_fund_transfer_cancel);
		}
        
        if (listFundTransfer == null){
        	listFundTransfer = (ListView) findViewById(R.id.lst_fund_transfer);
        }
        
        // Row clicks pick a transfer to cancel. Rows exist only after updateFundTransferList
        // attaches an adapter, which runs after handler assigns received920022, so that field is
        // set here. Only rows whose cancelyn, trimmed, is "N" are accepted. The index goes back to
        // the adapter with the list, and the cancel button is enabled.
        listFundTransfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position < received920022.list.size() && received920022.list.get(position).cancelyn.trim().equals("N")){
					indexCancelRequest = position;
					fundTransferAdapter.setData(received920022.list, indexCancelRequest);
					fundTransferAdapter.notifyDataSetChanged();
					btnCancelTransfer.setEnabled(true);
				}
			}
		});
        
        if (btnCancelTransfer == null){
        	btnCancelTransfer = (Button) findViewById(R.id.fund_transfer_btn_cancel_request);
        }
        
        // The default range runs from three days before today up to today. For example, opening
        // the screen on day 20 of a month gives day 17 as the from date.
        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        txtToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        
        // set default from date
        calendar.add(Calendar.DAY_OF_YEAR,-3);
        mDateOfFromDate = calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        txtFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        
        
        // Listeners are attached only after every view is found, because listener() dereferences
        // each field.
        listener();
	}
	
	
	/**
	 * Asks for the receiving accounts of the current account. Nothing is sent when Account is
	 * empty, or when build throws or returns null. Its only caller, the balance case in handler,
	 * passes initListener, whose value at offset 6 routes the reply to MSG_DECODE_BYTE_DSO920009.
	 */
	private void sendDSO920009(MessageListener listener) {
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO920009_SEND requestPrice = new DSO920009_SEND();
		requestPrice.setAccount(Account.getAccountNo());
		requestPrice.setSubno(Account.getSubNo());
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (null != byteArrayHeader) {
			sendMessage(byteArrayHeader, listener);
		}
	}
	
	/**
	 * Asks for the balances of the current account with a DSO920001 request. It runs at start,
	 * after switching accounts, and after a transfer or error dialog is confirmed. Each reply
	 * refreshes the balance labels and then triggers sendDSO920009.
	 */
	private void sendDSO920011(MessageListener listener){
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO920001_SEND requestPrice = new DSO920001_SEND();
		requestPrice.setAccount(Account.getAccountNo());
		requestPrice.setSubno(Account.getSubNo());
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (null != byteArrayHeader) {
			sendMessage(byteArrayHeader,listener);
		}
	}
	
	
	/**
	 * Sends a transfer from the current account to the given receiving account for the amount
	 * typed in amountTranfer. Only the confirm dialog calls it, after the same text has been
	 * parsed and checked against withdrawableamt.
	 */
	private void fundTransferDSO920021(DSO920009_LIST receive){
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO920021_SEND requestPrice = new DSO920021_SEND();
		requestPrice.setSndaccno(Account.getAccountNo());
		requestPrice.setSndsubno(Account.getSubNo());
		// bankacntno holds the account and sub number together. All but its last two characters go
		// to rcvaccno and the last two go to rcvsubno, so "1234567801" gives "12345678" and "01".
		requestPrice.setRcvaccno(receive.bankacntno.substring(0,receive.bankacntno.length() - 2));
		requestPrice.setRcvsubno(receive.bankacntno.substring(receive.bankacntno.length() - 2,receive.bankacntno.length()));
		requestPrice.setAmount(Long.parseLong(amountTranfer.getText().toString()));
		requestPrice.setRemarks("");
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (null != byteArrayHeader) {
			sendMessage(byteArrayHeader, new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					// Replies arrive in pieces. The first piece of a reply carries the total
					// length in its first four bytes as a big-endian int. Pieces are appended
					// until the buffer, prefix included, holds that many bytes. For example, a
					// declared length of 2500 sent as 1000 and then 1500 bytes is posted after the
					// second piece.
					if (isConnected) {

					    if(numByte == -1) {
					        numByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage,0, 4)).getInt(); //SET TOTAL BYTES
					    }

					    try {
					        outputStream.write( byteArrMessage );
					    } catch ( IOException e ) {
					        e.printStackTrace();
					    }

					    if(outputStream.toByteArray().length >= numByte) {

					        // The header is the unsigned 16-bit big-endian value at offset 4.
					        // toByteArray gives msg.obj its own copy, so clearing outputStream
					        // below leaves the posted bytes intact.
					        Message msg = new Message();
					        msg.obj = outputStream.toByteArray();

					      //Start decode data
			                int header  = ByteBuffer.wrap(ByteUtils.subbytes(outputStream.toByteArray(),4, 6)).getChar();

					        // DECODE ERROR
					        if(header == 501){
                                msg.what = MSG_DECODE_BYTE_DSO501001;
                                handler.sendMessage(msg);
							}else{
					            msg.what = MSG_DECODE_BYTE_DSO920021; // OK
					            handler.sendMessage(msg);
					        }

					        // RESET
					        numByte = -1;
					        // Clearing both the count and the buffer readies them for the next
					        // reply, whichever request it answers.
					        outputStream.reset();
					    }
					}
				}
			});
		}
	}
	
	
	
	/**
	 * Requests the transfer history of the current account between mFromDate and mToDate, with "c"
	 * as service type and 10 as read count. It is called when the list tab opens, when a picked
	 * date changes, and after a cancellation result is confirmed.
	 */
	private void loadListTransferDSO920022(){
		if (Account.isEmtyAccount()) {
			return;
		}
		//Reset button cancel before send request
		btnCancelTransfer.setEnabled(false);
		// The button is disabled even if the request then fails to build. Only a row click enables
		// it again.
		DSO920022_SEND requestPrice = new DSO920022_SEND();
		requestPrice.setSvctype("c");
		
		requestPrice.setAccount(Account.getAccountNo());
		requestPrice.setSubno(Account.getSubNo());
		requestPrice.setFromtrddate(mFromDate);
		requestPrice.setTotrddate(mToDate);
		requestPrice.setIreadcount(10);
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (null != byteArrayHeader) {
			sendMessage(byteArrayHeader, new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (isConnected) {

                        if(numByte == -1) {
                            numByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage,0, 4)).getInt(); //SET TOTAL BYTES
                        }

                        try {
                            outputStream.write( byteArrMessage );
                        } catch ( IOException e ) {
                            e.printStackTrace();
                        }
                        if(outputStream.toByteArray().length >= numByte) {

                            // Same framing as the transfer reply. A header other than 501 goes to
                            // the history decoder.
                            Message msg = new Message();
                            msg.obj = outputStream.toByteArray();
                          //Start decode data
                            int header  = ByteBuffer.wrap(ByteUtils.subbytes(outputStream.toByteArray(),4, 6)).getChar();

                            // DECODE ERROR
                            if(header == 501){
                                msg.what = MSG_DECODE_BYTE_DSO501001;
                                handler.sendMessage(msg);
                            }else{
                                // DECODE 920022
                                msg.what = MSG_DECODE_BYTE_DSO920022;
                                handler.sendMessage(msg);
                            }

                            // RESET
                            numByte = -1;
                            outputStream.reset();
                        }
					}
				}
			});
		}
	}
	
	/**
	 * Cancels one transfer from the history, sending back its sequence numbers, amount and
	 * receiving account as received, with an empty trade type and remarks. Only the cancel dialog
	 * calls it, with the row at indexCancelRequest.
	 */
	private void cancelTransferDSO920023(DSO920022_LIST itemCancel){
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO920023_SEND requestPrice = new DSO920023_SEND();
		requestPrice.setAccount(Account.getAccountNo());
		requestPrice.setSubno(Account.getSubNo());
		
		requestPrice.setTradetp("");
		requestPrice.setSndseqno(itemCancel.sndseqno);
		requestPrice.setAmount(itemCancel.amount);
		requestPrice.setRcvaccount(itemCancel.rcvaccno);
		requestPrice.setRcvsubno(itemCancel.rcvsubno);
		requestPrice.setRcvseqno(itemCancel.rcvseqno);
		requestPrice.setTrfseqno(itemCancel.trfseqno);
		requestPrice.setRemarks("");
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (null != byteArrayHeader) {
			sendMessage(byteArrayHeader, new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (isConnected) {

                        if(numByte == -1) {
                            numByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage,0, 4)).getInt(); //SET TOTAL BYTES
                        }

                        try {
                            outputStream.write( byteArrMessage );
                        } catch ( IOException e ) {
                            e.printStackTrace();
                        }
                        if(outputStream.toByteArray().length >= numByte) {

                            Message msg = new Message();
                            // A header other than 501 goes to MSG_DECODE_BYTE_DSO920023, whose
                            // dialog reloads the history once confirmed.
                            msg.obj = outputStream.toByteArray();

                          //Start decode data
                            int header  = ByteBuffer.wrap(ByteUtils.subbytes(outputStream.toByteArray(),4, 6)).getChar();

                            // DECODE ERROR
                            if(header == 501){
                                msg.what = MSG_DECODE_BYTE_DSO501001;
                                handler.sendMessage(msg);
                            }else{
                            // DECODE 920023
                                msg.what = MSG_DECODE_BYTE_DSO920023; // OK
                                handler.sendMessage(msg);
                            }

                            // RESET
                            numByte = -1;
                            outputStream.reset();
                        }
					}
				}
			});
		}
	}
		
	/**
	 * Shared by the balance and receiving-account requests, so the two replies are told apart by
	 * their bytes rather than by the listener.
	 */
	private MessageListener initListener = new MessageListener() {
		
		@Override
		public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
			if (isConnected) {

                if(numByte == -1) {
                    numByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage,0, 4)).getInt(); //SET TOTAL BYTES
                }

                try {
                    outputStream.write( byteArrMessage );
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
                if(outputStream.toByteArray().length >= numByte) {

                    // A header of 501 wins first. If it is not 501 and the value at offset 6 is
                    // neither 9 nor 1, no message is posted, and the buffer is still cleared
                    // below.
                    Message msg = new Message();
                    msg.obj = outputStream.toByteArray();

                    // Start decode data
                    int header  = ByteBuffer.wrap(ByteUtils.subbytes(outputStream.toByteArray(),4, 6)).getChar();
                    // Read like the header: an unsigned 16-bit big-endian value at bytes 6-8,
                    // where 9 and 1 (the DSO920001 balance) are the two replies expected here.
                    int footer = ByteBuffer.wrap(ByteUtils.subbytes(outputStream.toByteArray(),6, 8)).getChar();

                    // DECODE ERROR
                    if(header == 501){
                        msg.what = MSG_DECODE_BYTE_DSO501001;
                        handler.sendMessage(msg);
                    }

                    /*
                     * TÀI KHOẢN NHẬN
                     */
                    else if(footer == 9){
                        msg.what = MSG_DECODE_BYTE_DSO920009; // OK
                        handler.sendMessage(msg);
                    }
                    // VỐN KHẢ DỤNG
                    else if(footer == 1){
                        msg.what = MSG_DECODE_BYTE_DSO920011; // OK
                        handler.sendMessage(msg);
                    }

                    // RESET
                    numByte = -1;
                    outputStream.reset();
                }
            }
		}
	};
	
/**
 * Built with the Looper of the thread that constructs the activity, so every decode and dialog
 * runs on that thread, whichever thread the listener posted from.
 */
public Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Each case first removes queued messages with its own code, discarding any copy still
			// waiting. Returning false lets Handler fall through to its own handleMessage, which
			// is not overridden here.
			switch (msg.what) {
			case MSG_DECODE_BYTE_DSO501001:
				handler.removeMessages(MSG_DECODE_BYTE_DSO501001);

                DSO501010_RECV receivedError = new DSO501010_RECV();
				receivedError.decoding(( byte[] ) msg.obj);
				// Shows the server's message with one confirm button. Confirming clears the chosen
				// receiving account and the amount, then reloads balances.
				showDialog("", receivedError.msg, "", 
						null,getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectAccIndex = -1;
                                txtAccountReceive.setText("");
                                amountTranfer.setText("");
                                sendDSO920011(initListener);
                            }
                        });
                
                
                numByte = -1;
                break;
            case MSG_DECODE_BYTE_DSO920009:
				handler.removeMessages(MSG_DECODE_BYTE_DSO920009);
				// Stored for the receiving-account popup and the confirm step. Nothing on screen
				// changes until the receiving-account label is clicked.
				received920009 = new DSO920009_RECV();
				received920009.decoding(( byte[] ) msg.obj);
	        	
	            numByte = -1;
                break;
            case MSG_DECODE_BYTE_DSO920011:
                handler.removeMessages(MSG_DECODE_BYTE_DSO920011);

                received920011 = new DSO920001_RECV();
                received920011.decoding(( byte[] ) msg.obj);
                // Balances are shown before the receiving-account request goes out. That request's
                // reply ends the start-up chain.
                updateAccountData(received920011);

                // RESET
                numByte = -1;
                
                sendDSO920009(initListener);
                break;
            case MSG_DECODE_BYTE_DSO920021:
				handler.removeMessages(MSG_DECODE_BYTE_DSO920021);
				// Whatever message the transfer reply carries is shown. The form is cleared and
				// balances reloaded only when the dialog's button is pressed.
				DSO920021_RECV received920021 = new DSO920021_RECV();
				received920021.decoding(( byte[] ) msg.obj);
				
                // THANH CONG
				showDialog("", received920021.msg, "", 
						null,getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        	@Override
        					public void onClick(DialogInterface dialog, int which) {
                            	selectAccIndex = -1;
                            	txtAccountReceive.setText("");
                            	amountTranfer.setText("");
                            	sendDSO920011(initListener);                    
        					}
						});
                
                numByte = -1;
                break;
				
            case MSG_DECODE_BYTE_DSO920022:
            	handler.removeMessages(MSG_DECODE_BYTE_DSO920022);
            	received920022 = new DSO920022_RECV();
            	received920022.decoding(( byte[] ) msg.obj);
            	// The adapter is rebuilt from the new list without an index, so a row picked
            	// earlier is not passed to it.
            	updateFundTransferList(received920022);
            	// RESET
                numByte = -1;
                break;
                

            case MSG_DECODE_BYTE_DSO920023:
                handler.removeMessages(MSG_DECODE_BYTE_DSO920023);
                // Confirming the result dialog reloads the history, which also disables the cancel
                // button again.
                DSO920023_RECV received920023 = new DSO920023_RECV();
                received920023.decoding(( byte[] ) msg.obj);
                
                // THANH CONG
                showDialog("", received920023.msg, "", 
                        null,getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	loadListTransferDSO920022();
                            }
                        });
                
                numByte = -1;
                break;
            }
			return false;
		}
	});

	
	
	/**
	 * Posts the update to the parent's UI thread, and does nothing without a parent. Both amounts
	 * are cast to long before formatting, which drops any fractional part toward zero.
	 */
	private void updateAccountData(final DSO920001_RECV dataServer){
		if (tabGroupActivity != null) {
		tabGroupActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				txtDeposit.setText(Utils.formatStockVolume((long) dataServer.deposit));
				txtWithdrawable.setText(Utils.formatStockVolume((long) dataServer.withdrawableamt));
			}
		});
		}
	}
	
	/**
	 * Builds a fresh FundTransferAdapter over the reply's list on the parent's UI thread,
	 * replacing the previous adapter.
	 */
	private void updateFundTransferList(final DSO920022_RECV dataServer){
		if (tabGroupActivity != null) {
			tabGroupActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					fundTransferAdapter = new FundTransferAdapter(tabGroupActivity, dataServer.list);
					listFundTransfer.setAdapter(fundTransferAdapter);
					fundTransferAdapter.notifyDataSetChanged();
				}
			});
		}
	}
 	
	/**
	 * Every clickable view goes to onClick, which tells them apart by view id.
	 */
	private void listener(){
        txtNameAccount.setOnClickListener( this );
        txtAccountReceive.setOnClickListener( this );
        btnConfirm.setOnClickListener( this );
        btnClear.setOnClickListener( this );
        btnFund.setOnClickListener( this );
        btnList.setOnClickListener( this );
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        btnCancelTransfer.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch(v.getId()){
            case R.id.account_subscription_txt_name_account:

                // With an empty Account there is nothing to pick, so the popup is not opened.
                if (Account.isEmtyAccount()) {
                    return;
                }
                
                try {
                	final Dialog dialog = new Dialog(tabGroupActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup);

                    ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

                    PopupAdapter adapter = new PopupAdapter(getApplicationContext(),Account.getListAccountMenu());
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick ( AdapterView<?> parent, View view, int pos, long id )
                        {
                        	 // Picking the account already selected just closes the popup. Any
                        	 // other pick changes Account's index, relabels the view and reloads
                        	 // balances, which in turn reloads receiving accounts.
                        	 if (Account.getIndexAccountMenu() == pos) {
                                dialog.dismiss();
                                return;
                            }
                            Account.setIndexAccount(pos);
                            txtNameAccount.setText(Account.getTextAccountMenu());
                            sendDSO920011(initListener);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch ( Exception e ) {
                }
                break;

            case R.id.account_subscription_btn_fund:

            	// A negative indexOfChild means an earlier switch removed the transfer tab. It is
            	// appended back at the end of rootView.
            	if (rootView.indexOfChild(tabTransfer) < 0) {
            		
                	tabTransfer.setVisibility(View.VISIBLE);
                	
                    btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                    
                	rootView.removeView(tabList);
                	rootView.addView(tabTransfer);
            	}
                break;

            case R.id.account_subscription_btn_list:
            	
            	// The list tab is shown when it is absent or GONE. It is added only if missing,
            	// and the history is requested on every switch to it.
            	if ((rootView.indexOfChild(tabList) < 0) || (tabList.getVisibility() == View.GONE)) {
            		
                	tabList.setVisibility(View.VISIBLE);
                	
                    btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                    btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    
                    rootView.removeView(tabTransfer);
                	if (rootView.indexOfChild(tabList) < 0) {
                		rootView.addView(tabList);
					}
                	
                	loadListTransferDSO920022();
            	}
                break;
                
            case R.id.account_receive:

                // The popup opens only once receiving accounts have been decoded. Before that the
                // click does nothing.
                if(received920009 != null){
                    try {
                        final Dialog dialogReceive = new Dialog(tabGroupActivity);
                        dialogReceive.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogReceive.setContentView(R.layout.popup);
                        
                        ListView lvAccReceive = (ListView) dialogReceive.findViewById(R.id.dialoglist);
                        PopupReceiveAccountAdapter adapterReceive = new PopupReceiveAccountAdapter(tabGroupActivity,received920009.list);
                        lvAccReceive.setAdapter(adapterReceive);
                        lvAccReceive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                    View view, int pos, long id) {
                                selectAccIndex = pos;
                                txtAccountReceive.setText(received920009.list.get( selectAccIndex ).bankcd);

                                dialogReceive.dismiss();
                            }
                        });
                        dialogReceive.show();
                    } catch ( Exception e ) {
                    }
                }
                break;

            case R.id.account_fund_transfer_confirm:

                // Nothing happens without a chosen receiving account and a typed amount. An amount
                // above withdrawableamt is also refused without a message: 5000 against 3000
                // withdrawable returns, while 3000 passes.
                if (selectAccIndex == -1 || amountTranfer.getText().toString().trim().isEmpty()) {
                	return;
				}
                
             // CHUYEN TIEN > VON KHA DUNG
                if(Long.parseLong(amountTranfer.getText().toString()) > received920011.withdrawableamt){
                    return;
                }

                // CHUYEN TIEN <= VON KHA DUNG
                AlertDialog.Builder alertConfirm = new AlertDialog.Builder(tabGroupActivity);
                alertConfirm.setTitle(getResources().getString(R.string.fund_transfer));
                // The text repeats the bank code and the raw amount text. Only the positive button
                // sends the transfer; the negative button just closes the dialog.
                alertConfirm.setMessage(getResources().getString(R.string.fund_transfer_receiving_account_confirm_title) + ":" + received920009.list.get(selectAccIndex).bankcd 
                		+ "\n" + getResources().getString(R.string.fund_transfer_amount_confirm_title) + ":" + amountTranfer.getText() 
                		+ "\n" + getResources().getString(R.string.fund_transfer_confirm_message));

                alertConfirm.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        fundTransferDSO920021(received920009.list.get(selectAccIndex));
                    }
                });

                alertConfirm.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                try {
                    AlertDialog dialogAlert = alertConfirm.create();
                    dialogAlert.show();
                } catch ( Exception e ) {
                	e.printStackTrace();
                }
                
                break;
                
            case R.id.account_fund_transfer_cancel:
            	// Clears the form only. Balances, receiving accounts and the history stay as they
            	// are.
            	selectAccIndex = -1;
                txtAccountReceive.setText("");
                amountTranfer.setText("");
                
                break;
                
            case R.id.fund_transfer_list_start_date:
            	// The flag is set before the picker opens, so mDateSetListener knows which bound
            	// to change.
            	mIsFromDate = true;
            	showDatePickerDialog(mDateOfFromDate);
            	break;
            	
            case R.id.fund_transfer_list_to_date:
            	mIsFromDate = false;
            	showDatePickerDialog(mDateOfToDate);
            	break;

            case R.id.fund_transfer_btn_cancel_request:
            	// In this dialog the positive button, labelled cancel, only closes it. The
            	// negative button, labelled confirm, sends the cancellation, and only when a row
            	// has been picked.
            	try {
	            	AlertDialog.Builder alert = new AlertDialog.Builder(tabGroupActivity);
	        		alert.setTitle("");
	    			alert.setMessage(this.getResources().getString(R.string.fund_transfer_cancel_message))
	    			.setPositiveButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.cancel();
	    				}
	    			})
	    			.setNegativeButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					// cancel the row picked in the transfer list
	    					if (indexCancelRequest >= 0) {
	    						cancelTransferDSO920023(received920022.list.get(indexCancelRequest));
	    					}
	    				}
	    			});
	    			AlertDialog dialogAlert = alert.create();
	    			dialogAlert.show();
                } catch ( Exception e ) {
                }
            	break;
        }
    }

    
    /**
     * Shows an AlertDialog built on the parent, adding each button only when its label is
     * non-empty. Every call passes an empty positive label, so only the negative button, labelled
     * confirm, appears. Nothing is shown without a TabGroupActivity parent.
     */
    private void showDialog(String title,String msg,String btnPosition,DialogInterface.OnClickListener PositionListener,
            String btnNegative,DialogInterface.OnClickListener NegativeListener){
    	if (tabGroupActivity != null) {
	        AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
	        alert.setTitle(title);
	        alert.setMessage(msg);
	        if(!TextUtils.isEmpty(btnPosition)){
	            alert.setPositiveButton(btnPosition, PositionListener);
	        }
	        if(!TextUtils.isEmpty(btnNegative)){
	            alert.setNegativeButton(btnNegative, NegativeListener);
	        }
	        alert.show();
	        Dialog d = new Dialog(getParent());
	        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        d.setTitle(title);
    	}
    }
    
    /**
     * Opens a DatePickerDialog seeded with the given date. Calendar's zero-based month is passed
     * as is, which is the form DatePickerDialog takes.
     */
    private void showDatePickerDialog(Date date) {
		if (date == null || tabGroupActivity == null) {
			return;
		}
		final Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog DPD = new DatePickerDialog(tabGroupActivity, mDateSetListener, 
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		DPD.show();
	}

	/**
	 * Stores the picked date in the bound chosen by mIsFromDate, then reloads the history. If the
	 * new request string equals the stored one it returns early, leaving the label and list
	 * unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year,
	                int monthOfYear, int dayOfMonth) {
    	
	        	final Calendar c = Calendar.getInstance();
				// set changes only year, month and day. The time of day from getInstance stays.
				c.set(year, monthOfYear, dayOfMonth);
				
				String apiDate = Utils.getDateCurrent(c.getTime());
				String btnDate = Utils.toYYYMMDD(c.getTime());
				
				if (mIsFromDate) {
					if (!TextUtils.isEmpty(apiDate)) {
						if (TextUtils.equals(mFromDate, apiDate)) {
							return;
						}
						mFromDate = apiDate;
						mDateOfFromDate = c.getTime();
					}
					// The label is updated even when apiDate came back empty, and in that case the
					// stored date is left as it was.
					if (!TextUtils.isEmpty(btnDate) && txtFromDate != null){
						txtFromDate.setText(btnDate);
					}
				} else {
					if (!TextUtils.isEmpty(apiDate)) {
						if (TextUtils.equals(mToDate, apiDate)) {
							return;
						}
						mToDate = apiDate;
						mDateOfToDate = c.getTime();
					}
					if (!TextUtils.isEmpty(btnDate) && txtToDate != null){
						txtToDate.setText(btnDate);
					}
				}
				
				loadListTransferDSO920022();
	        }
	    };

}
