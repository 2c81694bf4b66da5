/*
 * Runs a quick-order price ladder for one stock code (sym). It builds one row per price step
 * between floor and ceiling, shows order-book volumes and the chosen account's open orders on
 * those rows, and sends buy, sell, correct and cancel requests from gestures on the rows. onResume
 * calls refresh, which sends DSO301010. Each reassembled response is posted to mHandler and
 * decoded by recivePacket, and each process method sends the next request: DSO602010, then
 * DSO602020 pages, then DSO602040 pages, ending in updateOrder. Pushed AUTO11/AUTO12 packets
 * update the header and row volumes in between, and mNumByte and mResultByte hold one response at
 * a time.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeQuickOrderAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.AUTO.AUTO12_BO_LOOP;
import com.lorvidor.Protocol.Base.ByteUtils;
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
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTextVolume;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener for every button and text view wired in initView, and it
 * is hosted as a child of a TabGroupActivity, since initView casts getParent() to that type.
 */
public class TradeQuickOrderActivity extends LorviDorActivity implements
		View.OnClickListener {
	// View: current activity
	public static ArrayList<Integer> positionColBuy = new ArrayList<Integer>();
	/**
	 * These selection lists are static, so they outlive an activity instance and are shared by
	 * every instance. Long-clicks append row indexes to the column lists and to positionRow, and
	 * refresh clears the two column lists. The cancel buttons send one cancel per recorded buy or
	 * sell row.
	 */
	public static ArrayList<Integer> positionColSell = new ArrayList<Integer>();
	public static ArrayList<Integer> positionRow = new ArrayList<Integer>();
	private TabGroupActivity mTabGroupActivity;
	private TextView mTvTitle, mTvAccount, mTvMarketName, mTvStockCode,
			mTvStockName, mTvLastPrice, mTvChange;
	private TextView mTvChangeRate;

	private EditTextVolume mTvVolume;
	private ImageView mImgSearch;
	private Button mBtnAction, mBtnManual, mBtnStockBalance, mBtnBalance,
			mBtnOrderHistory, mBtnStockInformation, mBtnCancel;
	private Button mBtnBuyCancel, mBtnBuyMax, mBtnCurrent, mBtnSellCancel,
			mBtnSellMax;
	private ListView mLvQuickOrder;
	private LinearLayout mLlAction;
	private TradeQuickOrderAdapter mAdapter;

	/**
	 * The adapter reports gestures through this interface as a column and a row index into
	 * mTableView. initView routes them to onLongClickItem and onDoubleClickItem, which act only on
	 * COL_BUY and COL_SELL.
	 */
	public interface ItemListener {
		void onItemLongClick(int col, int row);

		void onItemDoubleClick(int col, int row);
	}

	// const
	private static final String BANK_CODE = "CODE";
	/**
	 * Several keys share one string: BANK_CODE and ACCOUNT_CODE are both "CODE", the two NAME keys
	 * are "NAME", and BANK_ACCOUNT and ACCOUNT_ACCOUNT are "ACCOUNT". Because of this,
	 * initAccount's copied entries carry the bank's code, name and account under the same keys the
	 * account map used. Issue maps are also read with ACCOUNT_CODE.
	 */
	private static final String BANK_NAME = "NAME";
	private static final String BANK_ACCOUNT = "ACCOUNT";
	private static final String ACCOUNT_NUMBER = "NUMBER";
	private static final String ACCOUNT_PASSWORD = "PASSWORD";
	private static final String ACCOUNT_BANK = "BANK";
	private static final String ACCOUNT_NAME = "NAME";
	private static final String ACCOUNT_CODE = "CODE";
	private static final String ACCOUNT_ACCOUNT = "ACCOUNT";
	private static final String STOCK_HO_CHI_MINH = "01";
	private static final String STOCK_HA_NOI = "11";
	private static final String STOCK_UP_COM = "31";
	/**
	 * The value under this key in an issue map is parsed as an integer. getArray uses it to pick
	 * the price step and setVolume uses it to pick the lot rounding.
	 */
	private static final String ISSUE_SEPERATOR = "SEPERATOR";
	private static final String TAG = "TradeQuick";
	private static final String CHARACTER_COMA = ",";
	private static final String CHARACTER_EMPTY = "";
	/**
	 * Column indexes as reported by the adapter listener; a gesture on any other column does
	 * nothing.
	 */
	private static final int COL_BUY = 0;
	private static final int COL_SELL = 4;

	// list save data
	private ArrayList<ItemTradeQuickOrder> mTableView;
	/**
	 * mTableView, declared above, holds one ladder row per price, highest price first. mBuy and
	 * mSell wrap the account's open orders for sym, split by side and rebuilt from DSO602040
	 * pages. updateOrder folds them into the ladder rows.
	 */
	private ArrayList<ItemTradeQuickOrder> mBuy;
	private ArrayList<ItemTradeQuickOrder> mSell;
	/**
	 * mListAccounts and mListAccountNames are parallel: index i of the names list is the label
	 * shown for entry i, and the same index is passed to getAccount.
	 */
	private ArrayList<HashMap<String, Object>> mListAccounts;
	private ArrayList<String> mListAccountNames;

	// Params order
	private String mAcntNo;
	/**
	 * mAcntNo, declared above, is the first ten characters of the account number and mSubNo is
	 * characters 10 and 11. Both are taken in processDSO301010_RECV and are sent in every account
	 * request.
	 */
	private String mSubNo;
	private String mPassword;
	private String mBankCd;
	private String sym = "AAA";
	private String mStkType;
	private String mMktType;
	private int mOrderQtty;
	private int mOrderPrice;
	private String mMarginTp;
	/**
	 * Paging cursors copied from the latest DSO602020 or DSO602040 response. A null or empty next
	 * date makes the next request ask for the first page, and refresh nulls all four cursors.
	 */
	private String mDso602020ListCnt;
	private String mDso602040ListCnt;
	private String mDso602020NextDate;
	private String mDso602040NextDate;
	private String mDate;
	/**
	 * Set to 19 in processDSO301010_RECV and sent as the read count in the DSO602020 and DSO602040
	 * requests.
	 */
	private int mIReadCount;
	/**
	 * mCurrentBuy and mCurrentSell hold the order picked by a long-click on that side. mOrder
	 * becomes that order on the first double-click, which starts a correction, and a second
	 * double-click while mOrder still equals it leaves correction mode.
	 */
	private DSO602040_LIST mCurrentBuy, mCurrentSell;
	private DSO602040_LIST mOrder;

	private Context mContext;
	private ItemListener mListener;
	/**
	 * Position of account selected
	 */
	private int mPosAccount = -1;
	/**
	 * The entry of mListAccounts chosen by getAccount. processDSO301010_RECV reads the account
	 * number, bank code and password from it, and the cancel dialogs do nothing while it is null.
	 */
	private HashMap<String, Object> mAccount;
	/**
	 * The issue map for sym, looked up in initIssue. refresh does nothing while it is null, and
	 * the ladder and volume rounding need its separator value.
	 */
	private HashMap<String, Object> mIssue;

	// all datas
	private DSO602010_RECV mDso602010_RECV;
	/**
	 * The last decoded response of each type. recivePacket replaces each one before calling the
	 * matching process method.
	 */
	private DSO602020_RECV mDso602020_RECV;
	private DSO602040_RECV mDso602040_RECV;
	private DSO501010_RECV mDso501010_RECV;
	private DSO301010_RECV mDso301010_RECV;
	private ArrayList<DSO501010_SEND> mListRequest;
	// data
	private int mPossibleBuy;
	private int mPossibleSell;
	/**
	 * The order volume used by buy, sell and correct. The volume field listener sets it on typing,
	 * setVolume sets it after rounding, and the double-click handlers clamp it to the possible buy
	 * or sell quantity.
	 */
	private int mQuantitiy;

	/**
	 * mRefValue and mLowestOffer are the two prices setCurrentPosition looks for when it scrolls
	 * the ladder. The lowest offer is tried first and the reference price is the fallback.
	 */
	private int mRefValue;
	private int mCurrentValue;
	private int mLowestOffer;
	/**
	 * The ladder row of the last long-click or double-click. buy, sell and correct take their
	 * order price from its price text.
	 */
	private ItemTradeQuickOrder mData;
	/**
	 * Set to true in processDSO301010_RECV before DSO602010 is sent. processDSO602010_RECV then
	 * asks for DSO602020 sellable data before DSO602040 orders.
	 */
	private boolean mIsSend605;
	private int mCountDSO501010RECV = 0;
	/**
	 * Code of every issue known to JStatus, filled by getListDataAuto. removeAllAutoQuick
	 * unsubscribes all of them, and both subscription methods send nothing while it is empty.
	 */
	private ArrayList<String> mAutoList;
	/**
	 * A complete response handed from a network callback to mHandler. The handler ignores messages
	 * while this is null and clears it after decoding, so each response is decoded once.
	 */
	private byte[] mResultByte;
	// Progress Loading Dialog
	private Dialog mProgress;

	/**
	 * Call order matters. initView creates the lists and views that initAccount's getAccount
	 * writes to, and getListDataAuto must run before any refresh, because removeAllAutoQuick calls
	 * size() on mAutoList. No request is sent here: the first DSO301010 goes out from refresh in
	 * onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_order);
		// get state
		String code = getIntent().getStringExtra("current price code");
		// A code passed in the intent wins and is also stored in Constant.searchSym, so onResume
		// does not swap it. Otherwise the saved preference is used, falling back to "AAA" when
		// that is empty.
		if (!TextUtils.isEmpty(code)) {
			sym = code;
			Constant.searchSym =  sym;
		} else {
			sym = PreferenceUtils.getString(getApplicationContext(), "pref current price code", CHARACTER_EMPTY);
			if (TextUtils.isEmpty(sym))
				sym = "AAA";
		}
		initView();
		getListDataAuto();
		initAccount();
		initIssue();
		// Sending a null message registers a listener for pushed packets. Byte 21 of each packet
		// selects the decoder: 17 goes to AUTO11 and any other value to AUTO12. A push is merged
		// into mDso301010_RECV only when its ShortCode equals the stored quote's sCode, so pushes
		// for other codes are dropped.
		if (SocketManagerAuto.getInstance(this) != null) {
			SocketManagerAuto.getInstance(this).sendMessage(null,
					new MessageListener() {
						@Override
						public void onMessage(boolean isSuccess, String message,
								byte[] packetBNB) {
							if (isSuccess) {
								if (packetBNB[21] == 17) {
									AUTO11 auto = new AUTO11();
									auto.decoding(packetBNB);
									auto.logging();

									// The AUTO11 path refreshes only the header fields through
									// refershDSO301010AfterRecAuto, and the ladder rows keep their
									// volumes.
									DSO301010_RECV newItem = mDso301010_RECV;
									if (newItem.sCode
											.equals(auto.ShortCode)) {
										DSO301010_RECV newItem2 = newItem
												.mergeFromAuto(auto);
										mDso301010_RECV = newItem2;
										refershDSO301010AfterRecAuto(newItem2);
									}
								} else {
									// The AUTO12 path keeps the header as it is and rewrites the
									// bid and offer volume of every ladder row from the pushed
									// levels.
									AUTO12 auto = new AUTO12();
									auto.decoding(packetBNB);
									auto.logging();
									DSO301010_RECV newItem = mDso301010_RECV;
									if (newItem.sCode
											.equals(auto.ShortCode)) {
										DSO301010_RECV newItem2 = newItem
												.mergeFromAuto(auto);
										mDso301010_RECV = newItem2;
										String bid = "";
										String offer = "";
										
										// Each ladder row is matched to order-book levels by exact
										// price. Then the list is redrawn.
										if (mTableView != null
												&& mTableView.size() > 0) {
											for (ItemTradeQuickOrder item : mTableView) {
												String current = item
														.getCurent();
												// Reset per row, so a row whose price is not among
												// the pushed levels ends up with empty bid and
												// offer. When the push carries an empty list, setBid
												// and setOffer are skipped and every row keeps its
												// old volumes.
												bid = "";
												offer = "";
												if (auto.list != null
														&& auto.list.size() > 0) {
													for (AUTO12_BO_LOOP data : auto.list) {
														// Rows with an empty price are skipped. For example,
														// a row priced "25000" and a level with Bid 25000
														// and BidVol 1200 give that row bid "1200"; if
														// several levels match, the last one wins.
														if (data.Bid != null
																&& !TextUtils
																		.isEmpty(current)
																&& data.Bid
																		.getValue() == Integer
																		.parseInt(current))
															bid = data.BidVol
																	+ CHARACTER_EMPTY;
														if (data.Offer != null
																&& !TextUtils
																		.isEmpty(current)
																&& data.Offer
																		.getValue() == Integer
																		.parseInt(current))
															offer = data.OfferVol
																	+ CHARACTER_EMPTY;
													}
													item.setBid(bid);
													item.setOffer(offer);
												}
											}
											setListData();

										}
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Created on the main thread as a field, so decoding and all process methods run on the UI
	 * thread. Message codes 1 to 5 are handled alike; code 4 also dismisses the progress dialog.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(mResultByte!=null){
				switch (msg.what) {
				case 1:
					// Dropping queued duplicates of the same code lets one posted response be
					// decoded only once, even if a request callback posted that code again.
					mHandler.removeMessages(1);
					recivePacket(mResultByte);
					// mNumByte goes back to -1 so the next response reads its total length from
					// its own first chunk rather than reusing this one.
					mNumByte = -1;
					mResultByte = null;
					break;
				case 2:
					mHandler.removeMessages(2);
					recivePacket(mResultByte);
					mNumByte = -1;
					mResultByte = null;
					break;
				case 3:
					mHandler.removeMessages(3);
					recivePacket(mResultByte);
					mNumByte = -1;
					mResultByte = null;
					break;
				case 4:
					// Code 4 is posted after a DSO602040 response, the last request of the loading
					// chain, so the spinner stops there.
					dismissProgressDialog();
					mHandler.removeMessages(4);
					recivePacket(mResultByte);
					mNumByte = -1;
					mResultByte = null;
					break;
				case 5:
					mHandler.removeMessages(5);
					recivePacket(mResultByte);
					mNumByte = -1;
					mResultByte = null;
					break;

				default:
					break;
				}
			}
			return false;
		}
	});
	/**
	 * The total length of the response being assembled, read as a big-endian int from the first
	 * four bytes of its first chunk. It is -1 while no response is in progress, and every send
	 * method shares it.
	 */
	private int mNumByte = -1;

	/**
	 * Resets everything that depends on the symbol or account, then sends DSO301010 to restart the
	 * whole loading chain. The ladder list is cleared in place rather than replaced, so the
	 * adapter built in setListData keeps pointing at it.
	 */
	private void refresh() {
		if (mIssue != null) {
			if (positionColBuy != null && positionColBuy.size() > 0)
				positionColBuy.clear();
			if (positionColSell != null && positionColSell.size() > 0)
				positionColSell.clear();
			// Unsubscribes pushes before the new quote arrives. processDSO301010_RECV then
			// subscribes again for the current sym only.
			removeAllAutoQuick();
			mCurrentValue = 0;

			mPossibleBuy = 0;
			if (mTvVolume != null) {
				mTvVolume.updatePosibleBuy(mPossibleBuy);
			}
			mPossibleSell = 0;
			if (mBuy != null && mBuy.size() > 0)
				mBuy.clear();
			if (mSell != null && mSell.size() > 0)
				mSell.clear();
			if (mCurrentBuy != null)
				mCurrentBuy = null;
			if (mCurrentSell != null)
				mCurrentSell = null;
			// Clearing the cursors makes the next DSO602020 and DSO602040 requests start from the
			// first page. It also makes processDSO602040_RECV clear mBuy and mSell on the first
			// response.
			mDso602020NextDate = null;
			mDso602020ListCnt = null;
			mDso602040NextDate = null;
			mDso602040ListCnt = null;
			// Without this clear, refershDSO301010 would append a second set of price rows to the
			// old ones.
			if (mTableView != null && mTableView.size() > 0) {
				mTableView.clear();
			}
			
			sendPacketDSO301010_SEND();
		}
	}

	public void initView() {
		// The spinner stays up until a response callback or handler code 4 dismisses it, and the
		// dialog is built on the parent window.
		showProgressDialog();
		mTabGroupActivity = (TabGroupActivity) this.getParent();
		if (mTvTitle == null)
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		mTvTitle.setText(getString(R.string.quick_order));
		mTvAccount = (TextView) findViewById(R.id.quick_order_tv_account);
		mTvVolume = (EditTextVolume) findViewById(R.id.quick_order_tv_vol);
		// Typed text is parsed straight into mQuantitiy, and empty text leaves the previous value
		// in place.
		mTvVolume
				.setOnEditTextChangeTextListener(new EditTextVolume.EditTextChangeTextListener() {
					@Override
					public void onTextChange(String vol) {
						if (!TextUtils.isEmpty(vol)) {
							mQuantitiy = Integer.parseInt(vol);
						}
					}
				});
		mTvVolume.updatePosibleBuy(mPossibleBuy);
		mTvVolume.setText("0");
		mTvMarketName = (TextView) findViewById(R.id.quick_order_tv_market_name);
		mTvStockCode = (TextView) findViewById(R.id.quick_order_tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.quick_order_tv_stock_name);
		mTvLastPrice = (TextView) findViewById(R.id.quick_order_tv_last_price);
		mTvChange = (TextView) findViewById(R.id.quick_order_tv_change);
		mTvChangeRate = (TextView) findViewById(R.id.quick_order_tv_change_rate);

		mImgSearch = (ImageView) findViewById(R.id.quick_order_img_search);
		mBtnAction = (Button) findViewById(R.id.title_bar_btn_action);
		mBtnAction.setVisibility(Button.VISIBLE);
		mLvQuickOrder = (ListView) findViewById(R.id.quick_order_list);
		mLlAction = (LinearLayout) findViewById(R.id.quick_order_linear_action);

		mBtnManual = (Button) findViewById(R.id.quick_order_btn_manual);
		mBtnStockBalance = (Button) findViewById(R.id.quick_order_btn_stock_balance);
		mBtnBalance = (Button) findViewById(R.id.quick_order_btn_balance);
		mBtnOrderHistory = (Button) findViewById(R.id.quick_order_btn_order_history);
		mBtnStockInformation = (Button) findViewById(R.id.quick_order_btn_stock_information);
		mBtnCancel = (Button) findViewById(R.id.quick_order_btn_cancel);

		mBtnBuyCancel = (Button) findViewById(R.id.quick_order_btn_buy_cancel);
		mBtnBuyMax = (Button) findViewById(R.id.quick_order_btn_buy_max);
		mBtnCurrent = (Button) findViewById(R.id.quick_order_btn_current);
		mBtnSellMax = (Button) findViewById(R.id.quick_order_btn_sell_max);
		mBtnSellCancel = (Button) findViewById(R.id.quick_order_btn_sell_cancel);

		mBtnBuyCancel.setOnClickListener(this);
		mBtnBuyMax.setOnClickListener(this);
		mBtnCurrent.setOnClickListener(this);

		mBtnSellCancel.setOnClickListener(this);
		mBtnSellMax.setOnClickListener(this);

		mTvAccount.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mBtnAction.setOnClickListener(this);
		mBtnManual.setOnClickListener(this);
		mBtnStockBalance.setOnClickListener(this);
		mBtnBalance.setOnClickListener(this);
		mBtnOrderHistory.setOnClickListener(this);
		mBtnStockInformation.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		// The three row lists and the request list are created once here. Later methods test them
		// for null, but after onCreate they exist.
		mQuantitiy = 0;
		mBuy = new ArrayList<ItemTradeQuickOrder>();
		mSell = new ArrayList<ItemTradeQuickOrder>();
		mTableView = new ArrayList<ItemTradeQuickOrder>();

		mListRequest = new ArrayList<DSO501010_SEND>();
		// Wraps the two gesture handlers. setListData hands this listener to the adapter when it
		// is first built.
		mListener = new ItemListener() {

			@Override
			public void onItemLongClick(int col, int row) {
				TradeQuickOrderActivity.this.onLongClickItem(col, row);
			}

			@Override
			public void onItemDoubleClick(int col, int row) {
				TradeQuickOrderActivity.this.onDoubleClickItem(col, row);
			}
		};
	}

	/**
	 * Requests the quote and order book for sym with request key 354. Chunks of 21 bytes or fewer
	 * are ignored. The first chunk sets mNumByte, and chunks are appended until the buffer reaches
	 * that length. For example, a first chunk of 1,000 bytes declaring 2,400 bytes waits; a second
	 * chunk of 1,400 bytes makes 2,400, and the buffer is posted.
	 */
	private void sendPacketDSO301010_SEND() {
		Log.i(TAG, "sym: " + sym);
		DSO301010_SEND request = new DSO301010_SEND();
		request.setRequestKey(354);
		request.setStkcode(sym);
		byte[] byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO301010_SEND: ");
			// build and get data packet
			byteArrayHeader = request.build();
			LogUtils.logError(TAG,
					">>> ========= DSO301010_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO301010_SEND: \n"
					+ byteArrayHeader.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));

		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}
		// The stream is local to this request and captured by the callback, so chunks of two
		// requests never share a buffer, though they do share mNumByte.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// send the packet and collect the response chunks
		if (byteArrayHeader != null) {

			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean result, String message,
						byte[] byteArr) {

					// The callback's thread is not fixed here, so the work is moved to the UI
					// thread, where mNumByte, the stream and mResultByte are also touched by
					// mHandler.
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (result) {
								// get message and convert data packet
								// return
								// into model
								if (byteArr.length > 21) {
									LogUtils.logError(TAG,
											"byte DSO301010_RECV: "
													+ byteArr.length);
									// Only the first chunk of a response carries the total length.
									// Later chunks are appended without being read.
									if (mNumByte == -1) {
										mNumByte = ByteBuffer
												.wrap(ByteUtils.subbytes(
														byteArr, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArr);
									} catch (IOException e) {
										e.printStackTrace();
									}
									System.out
											.println("<<<outputStream.toByteArray() = "
													+ outputStream
															.toByteArray().length);
									System.out.println("<<<mNumByte "
											+ mNumByte);
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream
												.toByteArray();
										// When the two bytes at offset 4 read as char equal 501,
										// the response is posted as code 2; otherwise it is posted
										// as code 5. Both codes are decoded the same way in
										// mHandler.
										if(ByteBuffer
												.wrap(ByteUtils.subbytes(mResultByte, 4, 6))
												.getChar() == 501){
											mHandler.sendEmptyMessage(2);
										}else{
											mHandler.sendEmptyMessage(5);
											dismissProgressDialog();
										}
										dismissProgressDialog();
									}

								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Sends two SYS7FF3 requests with command 0x04: one with type 0x11 and one with type 0x12,
	 * each listing every code in mAutoList at 12 bytes per string. Nothing is sent when the list
	 * is empty, a build exception skips that request silently, and replies are only logged on
	 * failure.
	 */
	private void removeAllAutoQuick() {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 0x04);
		request.setType((byte) 0x11);
		request.setStringNumByte(12);
		request.setItems(mAutoList);
		if (mAutoList.size() > 0){
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();
			} catch (Exception e1) {
			}
			if (byteArrayHeader != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO11 (byte array): ");
				System.out.println(">>> "
						+ Utils.bytesToHex(byteArrayHeader));
				// SEND and listen event
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean result, String message,
							byte[] byteArr) {
						if (result) {
						} else {
							System.out
									.println(">>> ========= SYS7FF3_RECV remove all AUTO11 Fail: "
											+ message);
						}
					}
				});
			}
		}
	
		SYS7FF3_SEND request1 = new SYS7FF3_SEND();
		request1.setCommand((byte) 0x04);
		request1.setType((byte) 0x12);
		request1.setStringNumByte(12);
		request1.setItems(mAutoList);
		if (mAutoList.size() > 0){
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request1.build();
			} catch (Exception e) {
			}
			if (byteArrayHeader != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO12 (byte array): ");
				System.out.println(">>> "
						+ Utils.bytesToHex(byteArrayHeader));
				// SEND and listen event
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean result, String message,
							byte[] byteArr) {
						if (result) {
						} else {
							System.out
									.println(">>> ========= SYS7FF3_RECV remove all AUTO12 Fail: "
											+ message);
						}
					}
				});
			}
		}
	}

	/**
	 * Mirrors removeAllAutoQuick with command 0x03, but lists only the current sym. It sends only
	 * when mAutoList is non-empty. It runs after every quote, so the remove-all in refresh
	 * followed by this call leaves sym as the only subscribed code.
	 */
	private void registerAllAutoQuick() {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 0x03);
		request.setType((byte) 0x11);
		request.setStringNumByte(12);
		ArrayList<String> newItem = new ArrayList<String>();
		newItem.add(sym);
		request.setItems(newItem);
		if (mAutoList != null && mAutoList.size() > 0) {
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();
			} catch (Exception e1) {
			}
			if (byteArrayHeader != null) {
				System.out.println(">>> "
						+ "========= SYS7FF3_SEND register all AUTO 11 (byte array): "
						+ "");
				System.out
						.println(">>> " + Utils.bytesToHex(byteArrayHeader));
				// SEND and listen event
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean result, String message,
							byte[] byteArr) {
						if (result) {
						} else {
							System.out
									.println(">>> ========= SYS7FF3_RECV register all AUTO11 Fail: "
											+ message);
						}
					}
				});
			}
		}
		SYS7FF3_SEND request1 = new SYS7FF3_SEND();
		request1.setCommand((byte) 0x03);
		request1.setType((byte) 0x12);
		request1.setStringNumByte(12);
		request1.setItems(newItem);
		if (mAutoList != null && mAutoList.size() > 0) {
			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request1.build();
			} catch (Exception e1) {
			}
			if (byteArrayHeader != null) {
				System.out.println(">>> "
						+ "========= SYS7FF3_SEND register all AUTO 12 (byte array): "
						+ "");
				System.out
						.println(">>> " + Utils.bytesToHex(byteArrayHeader));
				// SEND and listen event
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean result, String message,
							byte[] byteArr) {
						if (result) {
						} else {
							System.out
									.println(">>> ========= SYS7FF3_RECV register all AUTO12 Fail: "
											+ message);
						}
					}
				});
			}
		}
	}

	/**
	 * Asks for the buyable quantity using the account and order fields set in
	 * processDSO301010_RECV. It reassembles chunks as sendPacketDSO301010_SEND does, and a
	 * complete response goes to handler code 1, or code 2 when the two bytes at offset 4 read 501.
	 */
	private void sendPacketDSO602010_SEND() {
		Log.i(TAG, "mAcntNo: " + mAcntNo + "\nmSubNo: " + mSubNo + "\nmBankCd: "
				+ mBankCd + "\nsym: " + sym + "\nmStkType: " + mStkType
				+ "\nmMktType: " + mMktType + "\nmOrderQtty: " + mOrderQtty
				+ "\nmOrderPrice: " + mOrderPrice + "\nmMarginTp: " + mMarginTp);
		DSO602010_SEND request = new DSO602010_SEND();
		request.setAcntno(mAcntNo);
		request.setSubno(mSubNo);
		request.setBankcd(mBankCd);
		request.setStkcode(sym);
		request.setStktype(mStkType);
		request.setMkttype(mMktType);
		request.setOrderqtty(mOrderQtty);
		request.setOrderprice(mOrderPrice);
		request.setMargintp(mMarginTp);

		byte[] byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO602010_SEND: ");
			// build and get data packet
			byteArrayHeader = request.build();
			LogUtils.logError(TAG,
					">>> ========= DSO602010_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO602010_SEND: \n"
					+ byteArrayHeader.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));

		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		if (byteArrayHeader != null) {

			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean result, String message,
						byte[] byteArr) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (result) {
								// get message and convert data packet return
								// into model
								if (byteArr.length > 21) {
									LogUtils.logError(TAG,
											"byte DSO602010_RECV: "
													+ byteArr.length);
									if (mNumByte == -1) {
										mNumByte = ByteBuffer
												.wrap(ByteUtils.subbytes(
														byteArr, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArr);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream
												.toByteArray();
										if(ByteBuffer
												.wrap(ByteUtils.subbytes(mResultByte, 4, 6))
												.getChar() == 501){
											mHandler.sendEmptyMessage(2);
											dismissProgressDialog();
										}else{
											mHandler.sendEmptyMessage(1);
											dismissProgressDialog();
										}
									}
									
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Requests a page of the account's holdings, which processDSO602020_RECV scans for the
	 * sellable quantity of sym. The account is upper-cased and the password is prefixed with "/".
	 * A complete response goes to handler code 3, or code 2 when the bytes at offset 4 read 501.
	 */
	private void sendPacketDSO602020_SEND() {
		Log.i(TAG, "mAcntNo: " + mAcntNo + "\nmSubNo: " + mSubNo
				+ "\nmDate: " + mDate
				+ "\nmIReadCount: " + mIReadCount + "\nmDso602020NextDate: "
				+ mDso602020NextDate + "\nmDso602020ListCnt: "
				+ mDso602020ListCnt);
		DSO602020_SEND request = new DSO602020_SEND();
		request.setAcntno(mAcntNo.toUpperCase());
		request.setSubno(mSubNo);
		request.setPassword("/" + mPassword);
		request.setDate(mDate);
		request.setIreadcount(mIReadCount);
		// With a cursor from the previous page, the request carries the next date and function id
		// 1 so the server continues from there; without one, it asks for the first page.
		if (!TextUtils.isEmpty(mDso602020NextDate)) {
			request.setNextDate(mDso602020NextDate);
			request.setFunctionId(1);
		}
		byte[] byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO602020_SEND: ");
			// build and get data packet
			byteArrayHeader = request.build();
			LogUtils.logError(TAG,
					">>> ========= DSO602020_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO602020_SEND: \n"
					+ byteArrayHeader.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));

		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (byteArrayHeader != null) {

			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean result, String message,
						byte[] byteArr) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (result) {
								// get message and convert data packet return
								// into model
								if (byteArr.length > 21) {
									LogUtils.logError(TAG,
											"byte DSO602020_RECV: "
													+ byteArr.length);
									if (mNumByte == -1) {
										mNumByte = ByteBuffer
												.wrap(ByteUtils.subbytes(
														byteArr, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArr);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream
												.toByteArray();
										if(ByteBuffer
												.wrap(ByteUtils.subbytes(mResultByte, 4, 6))
												.getChar() == 501){
											mHandler.sendEmptyMessage(2);
										}else{
											mHandler.sendEmptyMessage(3);
											dismissProgressDialog();
										}
									}
									
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Requests a page of the account's orders for sym and date. Unlike sendPacketDSO602020_SEND,
	 * the password is sent without a prefix. A complete response goes to handler code 4, which
	 * also dismisses the spinner, or to code 2 when the bytes at offset 4 read 501.
	 */
	private void sendPacketDSO602040_SEND() {
		Log.i(TAG, "mAcntNo: " + mAcntNo + "\nmSubNo: " + mSubNo
				+ "\nmDate: " + mDate
				+ "\nsym: " + sym + "\nmIReadCount: " + mIReadCount
				+ "\nmDso602040NextDate: " + mDso602040NextDate
				+ "\nmDso602040ListCnt: " + mDso602040ListCnt);
		DSO602040_SEND request = new DSO602040_SEND();
		request.setAccount(mAcntNo);
		request.setSubno(mSubNo);
		request.setPassword(mPassword);
		request.setDate(mDate);
		request.setStkcode(sym);
		request.setIreadcount(mIReadCount);
		if (!TextUtils.isEmpty(mDso602040NextDate)) {
			request.setNextKey(mDso602040NextDate);
			// mDso602040ListCnt is always set together with the next date in
			// processDSO602040_RECV, so it holds the digits of getListCnt() when parsed here.
			request.setListcnt(Integer.parseInt(mDso602040ListCnt));
			request.setFunctionId(1);
		}
		byte[] byteArrayHeader = null;
		try {
			LogUtils.logError(TAG, "begin build DSO602040_SEND: ");
			// build and get data packet
			byteArrayHeader = request.build();
			LogUtils.logError(TAG,
					">>> ========= DSO602040_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO602040_SEND: \n"
					+ byteArrayHeader.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));

		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (byteArrayHeader != null) {

			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean result, String message,
						byte[] byteArr) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (result) {
								// get message and convert data packet return
								// into model
								if (byteArr.length > 21) {
									LogUtils.logError(TAG,
											"byte DSO602040_RECV: "
													+ byteArr.length);
									if (mNumByte == -1) {
										mNumByte = ByteBuffer
												.wrap(ByteUtils.subbytes(
														byteArr, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArr);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream
												.toByteArray();
										if(ByteBuffer
												.wrap(ByteUtils.subbytes(mResultByte, 4, 6))
												.getChar() == 501){
											mHandler.sendEmptyMessage(2);
										}else{
											mHandler.sendEmptyMessage(4);
										}
									}
									
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Builds an order request and returns null when no account number is known. The order type
	 * "01", stock type "1", top quantity 0 and stop price 0 are fixed. orderPrice and oNum must be
	 * plain digits because both are parsed as ints. For example, a buy on the "25,000" row passes
	 * price "25000", ordno "0", an empty branch, tab flag 0 and phnordtp "0".
	 */
	private DSO501010_SEND getPacketDSO501010_SEND(int tabFlag, int orderVol,
			String orderPrice, String oNum, String branch, int corCan) {
		if (TextUtils.isEmpty(mAcntNo)) {
			return null;
		}
		DSO501010_SEND request = new DSO501010_SEND();
		// A correction (corCan 1) goes out as an amend, tab flag 2 and phnordtp "1", as the order
		// screen sends it; a cancel (corCan 2) keeps tab flag 3.
		request.setTabflag(corCan == 1 ? 2 : tabFlag);
		request.setAccount(mAcntNo.toUpperCase());
		request.setSubno(mSubNo);
		request.setPasswd(mPassword);
		request.setSCode(sym);
		request.setOrderTP("01");
		request.setOrderVol(orderVol);
		request.setOrderPrice(Integer.parseInt(orderPrice));
		request.setStktp("1");
		request.setBankcd(mBankCd);
		request.setBankacntno(getBankAcntNo(mAcntNo));
		request.setBranch(branch);
		request.setOrdno(Integer.parseInt(oNum));
		request.setPhnordtp(corCan == 1 ? "1" : "0");
		request.setTopqty(0);
		request.setStopPrice(0);
		return request;
	}

	/**
	 * Overload used by buy, sell, correct and the cancel dialogs. It skips silently when there is
	 * no account number.
	 */
	private void sendPacketDSO501010_SEND(int tabFlag, int orderVol,
			String orderPrice, String oNum, String branch, int corCan) {
		if (!TextUtils.isEmpty(mAcntNo)) {
			Log.i(TAG, "sym: " + sym);

			DSO501010_SEND requestPrice = getPacketDSO501010_SEND(tabFlag,
					orderVol, orderPrice,  oNum, branch, corCan);
			if (requestPrice != null)
				sendPacketDSO501010_SEND(requestPrice);
		}
	}

	/**
	 * Sends a built order request. Every complete response is posted as code 2 without checking
	 * its type, and recivePacket then chooses the decoder from the packet name.
	 */
	private void sendPacketDSO501010_SEND(DSO501010_SEND requestPrice) {
		if (requestPrice != null) {
			byte[] byteArrayHeader = null;

			try {
				LogUtils.logError(TAG, "begin build DSO501010_SEND: ");
				// build and get data packet
				byteArrayHeader = requestPrice.build();
				LogUtils.logError(TAG,
						">>> ========= DSO501010_SEND:  (byte array): ");
				LogUtils.logInfo(TAG, "Size of: DSO501010_SEND: \n"
						+ byteArrayHeader.length);
				LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayHeader));

			} catch (Exception e) {
				LogUtils.logError(TAG,
						"error build byte array: " + e.getMessage());
			}
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			if (byteArrayHeader != null) {
				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean result, String message,
							byte[] byteArr) {
						TradeQuickOrderActivity.this
								.runOnUiThread(new Runnable() {
									public void run() {
										if (result) {
											// get message and convert data
											// packet
											// return
											// into model
											if (byteArr.length > 21) {
												LogUtils.logError(TAG,
														"byte DSO501010_RECV: "
																+ byteArr.length);
												if (mNumByte == -1) {
													mNumByte = ByteBuffer
															.wrap(ByteUtils
																	.subbytes(
																			byteArr,
																			0, 4))
															.getInt();
												}
												try {
													outputStream
															.write(byteArr);
												} catch (IOException e) {
													e.printStackTrace();
												}
												if (outputStream
														.toByteArray().length >= mNumByte) {
													mResultByte = outputStream
															.toByteArray();
													mHandler.sendEmptyMessage(2);
													dismissProgressDialog();
												}
											}
										} else {
											LogUtils.logInfo(TAG, "\nerror");
											dismissProgressDialog();
										}
									}
								});
					}
				});
			}
		}
	}

	/**
	 * function: take account no to return bank account no
	 * 
	 * @param acntNo
	 * @return
	 */
	private String getBankAcntNo(String acntNo) {
		// As the order screen sends it: "!!" for bank code 9999 (cash at the broker), the
		// account's bank account when it has one, else "9999999999". Empty when acntNo is empty.
		String bankAcntNo = CHARACTER_EMPTY;
		if (!TextUtils.isEmpty(acntNo)) {
			if (TextUtils.equals(mBankCd, "9999")) {
				bankAcntNo = "!!";
			} else if (mAccount != null && mAccount.get(ACCOUNT_ACCOUNT) != null) {
				bankAcntNo = mAccount.get(ACCOUNT_ACCOUNT) + CHARACTER_EMPTY;
			}
			if (TextUtils.isEmpty(bankAcntNo)) {
				bankAcntNo = "9999999999";
			}
		}
		return bankAcntNo;
	}

	/**
	 * Updates only the header from a merged push. When change is null the whole update is skipped,
	 * including last price and rate. A color of -1 leaves the current background or text color in
	 * place, and mCurrentValue and mRefValue follow the new values.
	 */
	private void refershDSO301010AfterRecAuto(DSO301010_RECV newItem) {
		if (newItem != null) {
			if (newItem.change != null) {

				int change = newItem.change.getValue();
				int colorChange = Utils.getBidOfferColor(newItem.change
						.getIndex());
				String value = change + CHARACTER_EMPTY;
				if (mTvChange!=null && !TextUtils.isEmpty(value)) {
					mTvChange.setText(value);
					if (colorChange != -1)
						mTvChange.setBackgroundColor(getApplicationContext()
								.getResources().getColor(colorChange));
				}
				if (newItem.last != null) {
					value = Utils.formatStockVolume(newItem.last
							.getValue()) + CHARACTER_EMPTY;
					if (mTvLastPrice!=null && !TextUtils.isEmpty(value)) {
						mTvLastPrice.setText(value);
						if (colorChange != -1)
							mTvLastPrice.setTextColor(getApplicationContext()
									.getResources().getColor(colorChange));
					}
					mCurrentValue = newItem.last.getValue();
				}
				mRefValue = newItem.refprice;
				value = Utils.roundNumber(newItem.rate + CHARACTER_EMPTY);
				if (mTvChangeRate!=null && !TextUtils.isEmpty(value)) {
					mTvChangeRate.setText(value + "%");
					if (colorChange != -1)
						mTvChangeRate.setBackgroundColor(getApplicationContext()
								.getResources().getColor(colorChange));
				}
			}
		}
	}

	/**
	 * function: init preview infomation of stock
	 */
	private void refershDSO301010() {
		String value = mDso301010_RECV.mktnm;
		if (mTvMarketName!=null && !TextUtils.isEmpty(value)) {
			mTvMarketName.setText(value);
		}
		value = mDso301010_RECV.sCode;
		if (mTvStockCode!=null && !TextUtils.isEmpty(value)) {
			mTvStockCode.setText(value);
		}
		value = mDso301010_RECV.sName;
		if (mTvStockName!=null && !TextUtils.isEmpty(value)) {
			mTvStockName.setText(value);
		}
		int colorChange = -1;
		int last = 0;
		int change = 0;
		if (mDso301010_RECV.change != null) {
			change = mDso301010_RECV.change.getValue();
			colorChange = Utils.getBidOfferColor(mDso301010_RECV.change
					.getIndex());
			value = change + CHARACTER_EMPTY;
			if (mTvChange!=null && !TextUtils.isEmpty(value)) {
				mTvChange.setText(value);
				if (colorChange != -1)
					mTvChange.setBackgroundColor(getApplicationContext()
							.getResources().getColor(colorChange));
			}
		}

		if (mDso301010_RECV.last != null) {
			last = mDso301010_RECV.last.getValue();
			value = Utils.formatStockVolume(last) + CHARACTER_EMPTY;
			Log.i(TAG, "last price: " + value);
			if (mTvLastPrice!=null && !TextUtils.isEmpty(value)) {
				mTvLastPrice.setText(value);
				if (colorChange != -1)
					mTvLastPrice.setTextColor(getApplicationContext()
							.getResources().getColor(colorChange));
			}

			mCurrentValue = mDso301010_RECV.last.getValue();
		}
		mRefValue = mDso301010_RECV.refprice;
		value = Utils.roundNumber(mDso301010_RECV.rate + CHARACTER_EMPTY);
		if (mTvChangeRate!=null && !TextUtils.isEmpty(value)) {
			mTvChangeRate.setText(value + "%");
			if (colorChange != -1)
				mTvChangeRate.setBackgroundColor(getApplicationContext()
						.getResources().getColor(colorChange));
		}
		// The ladder is centered on the previous price, last minus change: for example, last
		// 25,300 with change 300 gives 25,000. Missing ceiling or floor values stay 0.
		int previous = last - change;
		int ceiling = 0;
		int floor = 0;

		if (mDso301010_RECV.ceiling != null)
			ceiling = mDso301010_RECV.ceiling.getValue();
		if (mDso301010_RECV.floor != null)
			floor = mDso301010_RECV.floor.getValue();
		ArrayList<Integer> aIntegers = getArray(previous, ceiling, floor);
		// Starts at the ceiling and falls to the lowest offer price found on the ladder. With no
		// offer on it, setCurrentPosition finds no row at the ceiling or a lower price and falls
		// back to the reference price.
		int lowestOffer = ceiling;
		if (aIntegers != null) {
			ItemTradeQuickOrder itemTradeQuickOreder;
			int pos = 0;

			for (Integer i : aIntegers) {
				String s = CHARACTER_EMPTY;
				if (i != -1)
					s = i + CHARACTER_EMPTY;
				int bid = -1;
				int offer = -1;
				// The row color is measured against the previous price. The ceiling and floor rows
				// are then overridden with the colors for indexes 1 and 4.
				int color = Utils.colorWithMeasure(previous, i);
				if (i == ceiling)
					color = Utils.getBidOfferColor(1);
				if (i == floor)
					color = Utils.getBidOfferColor(4);
				for (DSO301010_B_LOOP d : mDso301010_RECV.cPrice) {
					if (d.bid != null) {
						if (d.bid.getValue() == i)
							bid = d.bVol;
					}
					if (d.offer != null) {
						if (d.offer.getValue() == i) {
							offer = d.oVol;
							if (lowestOffer > d.offer.getValue())
								lowestOffer = d.offer.getValue();
						}

					}
				}
				itemTradeQuickOreder = new ItemTradeQuickOrder();
				if (!TextUtils.isEmpty(s)) {
					itemTradeQuickOreder.setCurent(s);
				}
				itemTradeQuickOreder.setColor(color);
				if (bid != -1)
					itemTradeQuickOreder.setBid(bid + CHARACTER_EMPTY);
				if (offer != -1)
					itemTradeQuickOreder.setOffer(offer + CHARACTER_EMPTY);
				if (mTableView != null)
					mTableView.add(itemTradeQuickOreder);
				pos++;
			}
		}
		mLowestOffer = lowestOffer;
		Log.i(TAG, "mTableView: " + mTableView.size());
		setListData();
		setCurrentPosition();
	}

	/**
	 * After the ladder is built it subscribes to pushes for sym and copies the order parameters
	 * from mAccount. Market and stock type "01", margin "00", quantity 0 and the last price are
	 * fixed defaults. The date, read count 19 and mIsSend605 are set before DSO602010 is sent.
	 * With no account selected, the chain stops here.
	 */
	private void processDSO301010_RECV() {
		if (mDso301010_RECV != null) {
			refershDSO301010();
			String value = CHARACTER_EMPTY;
			registerAllAutoQuick();
			if (mAccount != null) {
				if (mAccount.get(ACCOUNT_NUMBER) != null) {
					value = mAccount.get(ACCOUNT_NUMBER) + CHARACTER_EMPTY;
					if (!TextUtils.isEmpty(value)) {
						// A 12-character number gives mAcntNo from characters 0 to 9 and mSubNo
						// from 10 and 11. A value of ten characters or fewer leaves mAcntNo as it
						// was.
						int len = value.length();
						if (len > 10)
							mAcntNo = value.substring(0, 10);
						if (len >= 12)
							mSubNo = value.substring(10, 12);
					}
				}
				if (mAccount.get(BANK_CODE) != null) {
					value = mAccount.get(BANK_CODE) + CHARACTER_EMPTY;
					if (!TextUtils.isEmpty(value)) {
						mBankCd = value;
					}
				}
				// mStkType
				mStkType = STOCK_HO_CHI_MINH;
				// mMktType
				mMktType = "01";
				// mOrderQtty
				mOrderQtty = 0;
				// mOrderPrice
				if (mDso301010_RECV.last != null)
					mOrderPrice = mDso301010_RECV.last.getValue();
				// mMarginTp
				mMarginTp = "00";
				// mPassword
				value = CHARACTER_EMPTY;
				if (mAccount.get(ACCOUNT_PASSWORD) != null) {
					value = mAccount.get(ACCOUNT_PASSWORD) + CHARACTER_EMPTY;
				}

				if (!TextUtils.isEmpty(value)) {
					mPassword = value;
				}
				mDate = Utils.getDateCurrent(new Date());
				mIReadCount = 19;
				mIsSend605 = true;
				sendPacketDSO602010_SEND();
			}
		}
	}

	/**
	 * Stores the buyable quantity and pulls the volume field down to it, then continues the chain.
	 * For example, a field of "1,500" with 805 buyable becomes "805"; setVolume then rounds it to
	 * 800 for either lot rule.
	 */
	private void processDSO602010_RECV() {
		if (mDso602010_RECV != null) {
			mPossibleBuy = mDso602010_RECV.buyableqtty;
			System.out.println(">>>FUCKYOU = " + mPossibleBuy);
			if (mTvVolume != null) {
				String vol = mTvVolume.getText().toString();
				if (!TextUtils.isEmpty(vol)) {
					vol = vol.replace(CHARACTER_COMA, CHARACTER_EMPTY);
				}
				if (!TextUtils.isEmpty(vol)
						&& mPossibleBuy < Integer.parseInt(vol))
					vol = String.valueOf(mPossibleBuy);
				setVolume(vol);
			}

			if (mIsSend605) {
				sendPacketDSO602020_SEND();
			} else {
				sendPacketDSO602040_SEND();
			}
		}
	}

	/**
	 * Scans one holdings page for sym and takes its sellable quantity. When sym is missing and the
	 * response has a next date and getNext() is 1, the next page is requested; otherwise the chain
	 * moves on to DSO602040. If sym is never found, mPossibleSell keeps the 0 that refresh set.
	 */
	private void processDSO602020_RECV() {
		if (mDso602020_RECV != null) {
			mDso602020NextDate = mDso602020_RECV.getNextDate();
			mDso602020ListCnt = mDso602020_RECV.getListCnt() + CHARACTER_EMPTY;
			boolean find = false;
			ArrayList<DSO602020_LIST> dso602020_LISTs = mDso602020_RECV
					.getListDSO602020();
			if (mIssue != null && mIssue.get(ACCOUNT_CODE) != null) {
				Log.i(TAG, "issue code: " + mIssue.get(ACCOUNT_CODE) + "");
			}
			Log.i(TAG, "stock code: " + sym);
			for (DSO602020_LIST item : dso602020_LISTs) {
				if (!TextUtils.isEmpty(item.stkcode)) {
					if (TextUtils.equals(item.stkcode, sym)) {
						find = true;
						mPossibleSell = item.sellable;
						break;
					}
				}
			}
			if (!find) {
				if (TextUtils.isEmpty(mDso602020NextDate)
						|| mDso602020_RECV.getNext() != 1) {
					sendPacketDSO602040_SEND();
				} else {
					sendPacketDSO602020_SEND();
				}
			} else {
				sendPacketDSO602040_SEND();
			}
		}
	}

	private void processDSO602040_RECV() {

		if (mDso602040_RECV != null) {
			if (mBuy != null && TextUtils.isEmpty(mDso602040NextDate))
				mBuy.clear();
			if (mSell != null && TextUtils.isEmpty(mDso602040NextDate))
				mSell.clear();
			ArrayList<DSO602040_LIST> dso602040_LISTs = mDso602040_RECV
					.getListDSO602040();
			String dataSellBuy;
			// Orders whose sellbuytp contains "Buy" or "Mua" count as buy; any other non-empty
			// type counts as sell. Orders with a null or empty type are dropped. Both lists are
			// cleared on the first page's response.
			if (dso602040_LISTs != null && dso602040_LISTs.size() > 0) {
				for (DSO602040_LIST data : dso602040_LISTs) {
					String key1 = "Buy";
					String key2 = "Mua";
					ItemTradeQuickOrder i = new ItemTradeQuickOrder();
					dataSellBuy = data.sellbuytp;
					i.setElement(data);
					if (dataSellBuy != null && dataSellBuy.length() > 0) {
						if (dataSellBuy.contains(key1)
								|| dataSellBuy.contains(key2))
							mBuy.add(i);
						else
							mSell.add(i);
					}
				}
			}
			// The cursor is updated only after the lists were sorted, so the emptiness check at
			// the top saw the previous request's cursor, which is empty only on the first page.
			mDso602040NextDate = mDso602040_RECV.getNextDate();
			mDso602040ListCnt = mDso602040_RECV.getListCnt() + CHARACTER_EMPTY;

			// Pages are fetched until the next date is empty or getNext() is not 1. updateOrder
			// then merges the collected orders into the ladder.
			if (TextUtils.isEmpty(mDso602040NextDate)
					|| mDso602040_RECV.getNext() != 1) {
				updateOrder();
			} else {
				sendPacketDSO602040_SEND();
			}
		}
	}

	/**
	 * Shows the order reply text. Its confirm button refreshes the whole screen so the new or
	 * changed order appears on the ladder, and an empty reply text shows nothing and does not
	 * refresh.
	 */
	private void processDSO501010_RECV() {
		if (mDso501010_RECV != null) {
			if (!TextUtils.isEmpty(mDso501010_RECV.msg)) {
				showDialog("", mDso501010_RECV.msg, "", null,
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								refresh();
							}
						});

			}
		}
	}

	/**
	 * function: show dialog takes two listener
	 * 
	 * @param title
	 * @param msg
	 * @param btnPosition
	 * @param PositionListener
	 * @param btnNegative
	 * @param NegativeListener
	 */
	private void showDialog(String title, String msg, String btnPosition,
			DialogInterface.OnClickListener PositionListener, String btnNegative,
			DialogInterface.OnClickListener NegativeListener) {
		// Builds the dialog on the parent window and does nothing when there is no tab group. A
		// button appears only when its label is non-empty. Callers pass the cancel label as the
		// positive button with no listener and the confirm label as the negative button with the
		// action.
		if (mTabGroupActivity != null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
			alert.setTitle(title);
			alert.setMessage(msg);
			if (!TextUtils.isEmpty(btnPosition))
				alert.setPositiveButton(btnPosition, PositionListener);
			if (!TextUtils.isEmpty(btnNegative))
				alert.setNegativeButton(btnNegative, NegativeListener);
			alert.show();
			Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// set title
			dialog.setTitle(title);
		}
	}

	/**
	 * function: init data of list account
	 */
	private void initAccount() {
		ArrayList<HashMap<String, Object>> listAccounts = JStatus.shared().accounts;
		if (listAccounts != null && listAccounts.size() > 0) {
			if (mListAccountNames == null || mListAccountNames.size() == 0)
				mListAccountNames = new ArrayList<String>();
			if (mListAccounts == null)
				mListAccounts = new ArrayList<HashMap<String, Object>>();
			for (HashMap<String, Object> a : listAccounts) {
				// Reset per account, so only repeats that follow each other inside one account's
				// bank list are skipped.
				String preBankCode = CHARACTER_EMPTY;
				ArrayList<HashMap<String, Object>> banks = (ArrayList<HashMap<String, Object>>) a
						.get(ACCOUNT_BANK);
				if (banks != null && banks.size() > 0) {
					for (HashMap<String, Object> b : banks) {
						String bankCode;
						String bankName = CHARACTER_EMPTY;
						String acntNo = CHARACTER_EMPTY;
						String subNo = CHARACTER_EMPTY;
						if (b.get(BANK_CODE) != null) {
							bankCode = b.get(BANK_CODE) + CHARACTER_EMPTY;
							if (!TextUtils.isEmpty(bankCode)
									&& !TextUtils.equals(preBankCode, bankCode)) {
								preBankCode = bankCode;
								if (b.get(BANK_NAME) != null) {
									bankName = b.get(BANK_NAME)
											+ CHARACTER_EMPTY;
								}
								if (a.get(ACCOUNT_NUMBER) != null) {
									String value = a.get(ACCOUNT_NUMBER)
											+ CHARACTER_EMPTY;
									if (!TextUtils.isEmpty(value)) {
										int len = value.length();
										if (len >= 10)
											acntNo = value.substring(0, 10);
										if (len >= 12)
											subNo = value.substring(10, 12);
									}
								}
								String title = acntNo + "-" + subNo + "/"
										+ bankCode + ":" + bankName;
								if (mListAccountNames != null)
									mListAccountNames.add(title);
								if (mListAccounts != null) {
									HashMap<String, Object> entry = new HashMap<String, Object>(a);
									entry.put(ACCOUNT_CODE, b.get(BANK_CODE));
									entry.put(ACCOUNT_NAME, b.get(BANK_NAME));
									entry.put(ACCOUNT_ACCOUNT, b.get(BANK_ACCOUNT));
									mListAccounts.add(entry);
								}
							}
						}
					}
				}
			}
		}
		getAccount(0);
	}

	/**
	 * Function: show account
	 * 
	 * @param pos
	 */
	private void getAccount(int pos) {
		if (pos >= 0 && mPosAccount != pos) {
			if (mListAccountNames != null && mListAccountNames.size() > pos
					&& pos >= 0 && mTvAccount != null) {
				mTvAccount.setText(mListAccountNames.get(pos));
			}
			if (mListAccounts != null && mListAccounts.size() > pos && pos >= 0)
				mAccount = mListAccounts.get(pos);
		}
	}

	/**
	 * function: resolve the issue of the current stock code
	 */
	private void initIssue() {
		if (JStatus.shared().issues != null) {
			mIssue = JStatus.shared().issuesFromCode(sym);
			if (mIssue == null)
				mIssue = JStatus.shared().issuesFromCode(
						JStatus.shared().selectedIssues);
			if (mIssue != null) {
				if (mIssue.get(ACCOUNT_CODE) != null)
					JStatus.shared().selectedIssues = mIssue.get(ACCOUNT_CODE)
							+ CHARACTER_EMPTY;
			}
		}
	}

	/**
	 * function: round the volume to the trading unit of the issue
	 * 
	 * @param vol
	 */
	private void setVolume(String vol) {
		if (mTvVolume!=null && !TextUtils.isEmpty(vol) && mIssue != null) {
			int nVol;
			int nIssue;
			try {
				nVol = Integer.parseInt(vol);
				nIssue = Integer
						.parseInt((String) mIssue.get(ISSUE_SEPERATOR));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			switch (nIssue) {
			case Constant.HochiminhStock:
			case Constant.HochiminhFund:
			case Constant.HochiminhEtf:
				if (nVol > Constant.HSX_ORDER_MAX_QUANTITY)
					nVol = Constant.HSX_ORDER_MAX_QUANTITY;
				else
					nVol = nVol - nVol % 10;
				break;
			default:

				nVol = nVol - nVol % 100;
				break;
			}
			mQuantitiy = nVol;
			mTvVolume.updatePosibleBuy(mPossibleBuy);
			vol = Utils.formatInteger(nVol);
			mTvVolume.setText(vol);
		}
	}

	/**
	 * Collects every issue's code. The list is created even when JStatus has no issues, which the
	 * size checks in removeAllAutoQuick depend on.
	 */
	private void getListDataAuto() {
		mAutoList = new ArrayList<String>();
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> issues : JStatus.shared().issues) {
				 mAutoList.add((String)issues.get(ACCOUNT_CODE));
			}
		}
	}

	/**
	 * function: show Dailog
	 * 
	 * @param arrayList
	 */
	private void showDialogText(final ArrayList<String> arrayList) {
		if (arrayList == null || arrayList.size() == 0)
			return;
		if (mTabGroupActivity != null) {
			final Dialog dialog = new Dialog(mTabGroupActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					arrayList);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					Log.i(TAG, "item: " + pos);
					if (mPosAccount == pos)
						dialog.dismiss();
					else {
						getAccount(pos);
						refresh();
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			switch (v.getId()) {
			case R.id.quick_order_tv_account:
				showDialogText(mListAccountNames);
				break;
			case R.id.quick_order_img_search:
				Intent i = new Intent(this.getParent(),
						SearchStockActivity.class);
				startActivity(i);
				break;
			case R.id.quick_order_btn_buy_cancel:
				// The cancel buttons act only after at least one row on that side was
				// long-clicked.
				if (positionColBuy != null && positionColBuy.size() > 0) {
					onBuyCancelClick();
				}
				break;
			case R.id.quick_order_btn_buy_max:
				onBuyMaxClick();
				break;
			case R.id.quick_order_btn_current:
				onCurrentClick();
				break;
			case R.id.quick_order_btn_sell_max:
				onSellMaxClick();
				break;
			case R.id.quick_order_btn_sell_cancel:
				if (positionColSell != null && positionColSell.size() > 0) {
					onSellCancelClick();
				}
				break;
			case R.id.quick_order_btn_manual:
				showLinearAction(false);
				Intent intentTradeQuickOrder = new Intent(this.getApplicationContext(),
						TradeQuickOrderManualActivity.class);
				mTabGroupActivity.startChildActivity("TradeQuickOrderManualActivity", intentTradeQuickOrder);
				break;
			case R.id.quick_order_btn_stock_balance:
				// These three buttons only show a toast; the same destinations are reached through
				// showDialogAction.
				Toast.makeText(this.getApplicationContext(), "Stock Balance Clicked", Toast.LENGTH_SHORT).show();
				break;
			case R.id.quick_order_btn_balance:
				Toast.makeText(this.getApplicationContext(), "Order Balance Clicked", Toast.LENGTH_SHORT).show();
				break;
			case R.id.quick_order_btn_order_history:
				Toast.makeText(this.getApplicationContext(), "Order History Click", Toast.LENGTH_SHORT).show();
				break;
			case R.id.quick_order_btn_stock_information:
				showLinearAction(false);
				Intent intentTradeQuickOrder1 = new Intent(this.getApplicationContext(),
						StockInfomationViewActivity.class);
				intentTradeQuickOrder1.putExtra("current price code", sym);
				mTabGroupActivity.startChildActivity("StockInfomationViewActivity", intentTradeQuickOrder1);
				break;
			case R.id.quick_order_btn_cancel:
				showLinearAction(false);
				break;
			case R.id.title_bar_btn_action:
				showDialogAction();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Function: show action
	 * 
	 * @param show
	 */
	private void showLinearAction(boolean show) {
		if (mLlAction != null)
			if (show)
				mLlAction.setVisibility(LinearLayout.VISIBLE);
			else
				mLlAction.setVisibility(LinearLayout.GONE);
	}

	/**
	 * A code chosen on the search screen arrives through Constant.searchSym and replaces sym when
	 * it differs and is non-empty, and the issue is then looked up again. refresh runs on every
	 * resume, which is also what starts the first load after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!sym.equals(Constant.searchSym)&&!TextUtils.isEmpty(Constant.searchSym)) {
			if (!Constant.searchSym.equals(CHARACTER_EMPTY))
				sym = Constant.searchSym;
			else
				Constant.searchSym = sym;
			initIssue();
		}
		refresh();
	}

	/**
	 * Dismisses the spinner before the activity goes, so its window is not left attached.
	 */
	@Override
	protected void onDestroy() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Builds the ladder prices in descending order. It steps up from previous by getStepPrice,
	 * inserting at the front until a price passes upper, then steps down from previous, appending
	 * until one falls below lower. If the step were 100 throughout, previous 10,000 with limits
	 * 10,300 and 9,700 gives 10,300 down to 9,700. With no issue or a non-numeric separator, only
	 * previous is returned.
	 */
	private ArrayList<Integer> getArray(int previous, double upper,
			double lower) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		int i = 1;
		int nIssue;
		int current = previous;
		ret.add(0, previous);
		if (mIssue != null) {

			try {
				nIssue = Integer.parseInt(mIssue.get(ISSUE_SEPERATOR) + "");
			} catch (Exception e) {
				return ret;
			}

			while (true) {
				// The step is taken from the price before stepping, so a move across a step-size
				// boundary uses the step of the price it starts from.
				i = Utils.getStepPrice(nIssue, current);
				current += i;
				if (current > upper) {
					current = previous;
					while (true) {
						i = Utils.getStepPrice(nIssue, current);
						current = current - i;
						if (current < lower)
							break;
						ret.add(current);
					}
					break;
				}
				ret.add(0, current);
			}
		}
		return ret;
	}

	/**
	 * Adds each open order's unmatched quantity to the row whose price text, commas removed,
	 * equals its order price. For example, buy orders at 25000 with 100 and 200 unmatched give
	 * that row Buy "300" and both orders in BuyElements. Totals build on whatever the rows already
	 * hold, which refresh resets by clearing the ladder.
	 */
	private void updateOrder() {
		if (mTableView == null || mTableView.size() == 0)
			return;
		String price, quantity;
		if (mBuy != null && mBuy.size() > 0) {
			DSO602040_LIST dso;
			for (ItemTradeQuickOrder itemBuy : mBuy) {
				dso = itemBuy.getElement();
				if (dso != null) {
					price = dso.ordpri + CHARACTER_EMPTY;
					quantity = dso.unmthqty + CHARACTER_EMPTY;
					for (ItemTradeQuickOrder itemTable : mTableView) {
						String current = itemTable.getCurent().replace(
								CHARACTER_COMA, CHARACTER_EMPTY);
						if (!TextUtils.isEmpty(price)
								&& !TextUtils.isEmpty(current)) {
							if (TextUtils.equals(price, current)) {
								String temp;
								// The row's single element is overwritten by each order merged
								// into it, buy or sell, so it ends as the last one. Long-click and
								// the cancel dialogs read this element.
								itemTable.setElement(dso);
								String total = itemTable.getBuy();
								ArrayList<DSO602040_LIST> array = itemTable
										.getBuyElements();
								if (TextUtils.isEmpty(total)) {
									array = new ArrayList<DSO602040_LIST>();
									if (itemTable.getElement() != null)
										array.add(itemTable.getElement());
									itemTable.setBuy(quantity);
									itemTable.setBuyElements(array);
								} else {
									if (array != null
											&& itemTable.getElement() != null)
										array.add(itemTable.getElement());
									if (!TextUtils.isEmpty(quantity)) {
										temp = (Integer.parseInt(total) + Integer
												.parseInt(quantity))
												+ CHARACTER_EMPTY;
										itemTable.setBuy(temp);
									}
								}

							}

						}

					}
				}
			}
		}
		if (mSell != null && mSell.size() > 0) {
			DSO602040_LIST dso;
			for (ItemTradeQuickOrder itemSell : mSell) {
				dso = itemSell.getElement();
				if (dso != null) {
					price = dso.ordpri + CHARACTER_EMPTY;
					quantity = dso.unmthqty + CHARACTER_EMPTY;
					for (ItemTradeQuickOrder itemTable : mTableView) {
						String current = itemTable.getCurent().replace(
								CHARACTER_COMA, CHARACTER_EMPTY);
						if (!TextUtils.isEmpty(price)
								&& !TextUtils.isEmpty(current)) {
							if (TextUtils.equals(price, current)) {
								String temp;
								itemTable.setElement(dso);
								String total = itemTable.getSell();
								ArrayList<DSO602040_LIST> array = itemTable
										.getSellElements();
								if (TextUtils.isEmpty(total)) {
									array = new ArrayList<DSO602040_LIST>();
									if (itemTable.getElement() != null)
										array.add(itemTable.getElement());
									itemTable.setSell(quantity);
									itemTable.setSellElements(array);
								} else {
									if (array != null
											&& itemTable.getElement() != null)
										array.add(itemTable.getElement());
									if (!TextUtils.isEmpty(quantity)) {
										temp = (Integer.parseInt(total) + Integer
												.parseInt(quantity))
												+ CHARACTER_EMPTY;
										itemTable.setSell(temp);
									}
								}
							}

						}

					}
				}
			}
		}
		setListData();
	}

	/**
	 * The adapter is built once around mTableView; later calls only notify it. This works because
	 * refresh and refershDSO301010 change that same list in place.
	 */
	private void setListData() {
		if (mAdapter == null) {
			mAdapter = new TradeQuickOrderAdapter(this.getApplicationContext(),
					mTableView);
			mAdapter.setListener(mListener);
			if (mLvQuickOrder != null)
				mLvQuickOrder.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();	
		}
	}

	/**
	 * Orders at the clicked row's price with commas removed, or "0" when no row was clicked. It
	 * sends order number "0" and an empty branch.
	 */
	private void buy() {
		String price = "0";
		if (mData != null) {
			if (!TextUtils.isEmpty(mData.getCurent()))
				price = mData.getCurent().replace(CHARACTER_COMA,
						CHARACTER_EMPTY);
		}
		// tabFlag 0 is a buy, 1 a sell, and 3 a correction (corCan 1) or cancel (corCan 2) of an existing order.
		sendPacketDSO501010_SEND(0, mQuantitiy, price, "0", CHARACTER_EMPTY, 0);
	}

	/**
	 * Same as buy with tab flag 1.
	 */
	private void sell() {
		String price = "0";
		if (mData != null) {
			if (!TextUtils.isEmpty(mData.getCurent()))
				price = mData.getCurent().replace(CHARACTER_COMA,
						CHARACTER_EMPTY);
		}
		sendPacketDSO501010_SEND(1, mQuantitiy, price, "0", CHARACTER_EMPTY, 0);
	}

	/**
	 * Amends mOrder, the order chosen by double-click, at the clicked row's price and mQuantitiy,
	 * using its order number and branch code. corCan 1 makes getPacketDSO501010_SEND send tab flag
	 * 2.
	 */
	private void correct() {
		String orderNo = "0";
		String branch = CHARACTER_EMPTY;
		String price = "0";
		if (mData != null) {
			if (!TextUtils.isEmpty(mData.getCurent()))
				price = mData.getCurent().replace(CHARACTER_COMA,
						CHARACTER_EMPTY);
		}
		if (mOrder != null) {
			if (!TextUtils.isEmpty(mOrder.ordno + CHARACTER_EMPTY))
				orderNo = mOrder.ordno + CHARACTER_EMPTY;
			if (mOrder.bnhcd != null)
				branch = mOrder.bnhcd;
		}
		sendPacketDSO501010_SEND(3, mQuantitiy, price, orderNo, branch, 1);
	}

	/**
	 * A long-click on a buy or sell cell that has an own-order total marks the row for correction
	 * and remembers its element as the side's picked order. The row is also recorded for the
	 * cancel buttons, and repeated long-clicks record it again. A row outside the ladder leaves
	 * mData at the previously clicked row.
	 */
	private void onLongClickItem(int col, int row) {
		Log.i(TAG, "onLongClickItem: " + col + " - " + row);
		if (mTableView != null && mTableView.size() > row && row >= 0) {
			mData = mTableView.get(row);
		}
		if (mData != null) {
			switch (col) {
			case COL_BUY:
				if (!TextUtils.isEmpty(mData.getBuy())) {
					mData.setBuyCorrect(true);
					DSO602040_LIST dso602040_LISTs = mData.getElement();
					if (dso602040_LISTs != null) {
						mCurrentBuy = dso602040_LISTs;
						positionColBuy.add(row);
						positionRow.add(row);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case COL_SELL:
				if (!TextUtils.isEmpty(mData.getSell())) {
					mData.setSellCorrect(true);
					DSO602040_LIST dso602040_LISTs = mData.getElement();
					if (dso602040_LISTs != null) {
						mCurrentSell = dso602040_LISTs;
						positionColSell.add(row);
						positionRow.add(row);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each side has two modes. With an order picked by long-click, the first double-click sets
	 * mOrder and its quantity and asks to correct, and the next one leaves correction mode. With
	 * none picked, it reads the volume field, clamps it to the possible quantity and asks to buy
	 * or sell at the row's price. A volume of 0 does nothing.
	 */
	private void onDoubleClickItem(int col, int row) {
		Log.i(TAG, "onDoubleClickItem: " + col + " - " + row);
		if (mTableView != null && mTableView.size() > row && row >= 0) {
			mData = mTableView.get(row);
			Log.i(TAG, "onDoubleClickItem: " + mData.getCurent());
		}
		if (mData != null) {
			switch (col) {
			case COL_BUY:
				if (mCurrentBuy != null) {
					if (mOrder == mCurrentBuy) {
						Log.i(TAG, "onLongClickItem: sad");
						int total = 0;
						ArrayList<DSO602040_LIST> elements;
						if (mData != null) {
							elements = mData.getBuyElements();
							if (elements != null && elements.size() > 0) {
								for (DSO602040_LIST element : elements) {
									if (!TextUtils.isEmpty(element.ordqty
											+ CHARACTER_EMPTY)) {
										total = total + element.ordqty;
									}
								}
							}
						}

						// The row total is rebuilt from the ordqty of its buy elements: for
						// example, 100 and 200 give "300".
						mData.setBuyCorrect(false);
						mData.setBuy(total + CHARACTER_EMPTY);
						mOrder = null;
						mCurrentBuy = null;
					} else {
						mOrder = mCurrentBuy;
						if (!TextUtils.isEmpty(mOrder.ordqty + CHARACTER_EMPTY)) {
							mQuantitiy = mOrder.ordqty;
						}

						String msg = CHARACTER_EMPTY;
						if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
								&& mData != null && mData.getCurent() != null) {
							msg = getString(R.string.order_name_confirm_title)
									+ " : "
									+ mDso301010_RECV.sName
									+ "\n"
									+ getString(R.string.order_type_confirm_title)
									+ " : "
									+ getString(R.string.limit_order) + "\n"
									+ getString(R.string.order_volume_confirm_title)
									+ " : " + mTvVolume.getText().toString()
									+ "\n"
									+ getString(R.string.order_price_confirm_title)
									+ " : "
									+ mData.getCurent().replace(
											CHARACTER_COMA, CHARACTER_EMPTY)
									+ "\n"
									+ getString(R.string.order_buy_confirm_message);
						}
						String title = getString(R.string.order_correct_confirm_title);
						// The confirm button, passed as the negative button, runs correct(); the
						// cancel label closes the dialog with no action.
						showDialog(title, msg, getString(R.string.cancel), null,
								getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										correct();
									}
								});
					}
				} else {
					// The field text is parsed with commas removed, so "1,500" becomes 1500. With
					// 800 buyable, mQuantitiy is then clamped to 800.
					if (mTvVolume != null)
						mQuantitiy = Integer.parseInt(mTvVolume.getText().toString()
								.replace(CHARACTER_COMA, CHARACTER_EMPTY));
					if (mQuantitiy > 0) {
						if (mPossibleBuy < mQuantitiy)
							mQuantitiy = mPossibleBuy;

						String msg = CHARACTER_EMPTY;
						if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
								&& mData != null && mData.getCurent() != null) {
							msg = getString(R.string.order_name_confirm_title)
									+ " : "
									+ mDso301010_RECV.sName
									+ "\n"
									+ getString(R.string.order_type_confirm_title)
									+ " : "
									+ getString(R.string.limit_order) + "\n"
									+ getString(R.string.order_volume_confirm_title)
									+ " : " + mTvVolume.getText().toString()
									+ "\n"
									+ getString(R.string.order_price_confirm_title)
									+ " : "
									+ mData.getCurent().replace(
											CHARACTER_COMA, CHARACTER_EMPTY)
									+ "\n"
									+ getString(R.string.order_buy_confirm_message);
						}
						String title = getString(R.string.order_buy_confirm_title);
						showDialog(title, msg, getString(R.string.cancel), null,
								getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										buy();
									}
								});
					}
				}
				break;
			case COL_SELL:
				if (mCurrentSell != null) {
					if (mOrder == mCurrentSell) {
						int total = 0;
						ArrayList<DSO602040_LIST> elements;
						if (mData != null) {
							elements = mData.getSellElements();
							if (elements != null && elements.size() > 0) {
								for (DSO602040_LIST element : elements) {
									if (!TextUtils.isEmpty(element.ordqty
											+ CHARACTER_EMPTY)) {
										total = total + element.ordqty;
									}
								}
							}
						}
						mData.setSellCorrect(false);
						mData.setSell(total + CHARACTER_EMPTY);
						mOrder = null;
						mCurrentSell = null;
					} else {
						mOrder = mCurrentSell;
						if (!TextUtils.isEmpty(mOrder.ordqty + CHARACTER_EMPTY)) {
							mQuantitiy = mOrder.ordqty;
						}
						String msg = CHARACTER_EMPTY;
						if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
								&& mData != null && mData.getCurent() != null) {
							msg = getString(R.string.order_name_confirm_title)
									+ " : "
									+ mDso301010_RECV.sName
									+ "\n"
									+ getString(R.string.order_type_confirm_title)
									+ " : "
									+ getString(R.string.limit_order) + "\n"
									+ getString(R.string.order_volume_confirm_title)
									+ " : " + mTvVolume.getText().toString()
									+ "\n"
									+ getString(R.string.order_price_confirm_title)
									+ " : "
									+ mData.getCurent().replace(
											CHARACTER_COMA, CHARACTER_EMPTY)
									+ "\n"
									+ getString(R.string.order_correct_confirm_message);
						}
						String title = getString(R.string.order_correct_confirm_title);
						showDialog(title, msg, getString(R.string.cancel), null,
								getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										correct();
									}
								});
					}
				} else {
					if (mTvVolume != null)
						mQuantitiy = Integer.parseInt(mTvVolume.getText().toString()
								.replace(CHARACTER_COMA, CHARACTER_EMPTY));
					if (mQuantitiy > 0) {
						// With nothing sellable, an error dialog is shown and no order is offered.
						if (mPossibleSell <= 0) {
							showDialog("", getString(R.string.sell_quantity_error_message),
									"", null, getString(R.string.confirm), null);
						} else {
							if (mPossibleSell < mQuantitiy)
								mQuantitiy = mPossibleSell;
							String msg = CHARACTER_EMPTY;
							if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
									&& mData != null && mData.getCurent() != null) {
								msg = getString(R.string.order_name_confirm_title)
										+ " : "
										+ mDso301010_RECV.sName
										+ "\n"
										+ getString(R.string.order_type_confirm_title)
										+ " : "
										+ getString(R.string.limit_order) + "\n"
										+ getString(R.string.order_volume_confirm_title)
										+ " : " + mTvVolume.getText().toString()
										+ "\n"
										+ getString(R.string.order_price_confirm_title)
										+ " : "
										+ mData.getCurent().replace(
												CHARACTER_COMA, CHARACTER_EMPTY)
										+ "\n"
										+ getString(R.string.order_sell_confirm_message);
							}
							String title = getString(R.string.order_sell_confirm_title);
							showDialog(title, msg, getString(R.string.cancel), null,
									getString(R.string.confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											sell();
										}
									});
						}
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * After confirmation, each recorded buy row sends one cancel, tab flag 3 with corCan 2, for
	 * the order held in that row's element. It uses that order's quantity, price, number and
	 * branch, and rows without an element are skipped.
	 */
	private void onBuyCancelClick() {
		if (mBuy != null && mBuy.size() > 0) {
			showDialog(getString(R.string.order_cancel_confirm_title), getString(R.string.order_cancel_confirm_message), getString(R.string.cancel), null,
					getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mAccount != null) {
								if (positionColBuy != null
										&& positionColBuy.size() > 0) {
									DSO602040_LIST data;
									for (int i : positionColBuy) {
										data = mTableView.get(i).getElement();
										int q = 0;
										String price = CHARACTER_EMPTY;
										String oNum = "0";
										String bnhCd = CHARACTER_EMPTY;
										if (data != null) {
											if (!TextUtils.isEmpty(data.ordqty
													+ CHARACTER_EMPTY))
												q = data.ordqty;
											if (!TextUtils.isEmpty(data.ordpri
													+ CHARACTER_EMPTY))
												price = data.ordpri
														+ CHARACTER_EMPTY;
											if (!TextUtils.isEmpty(data.ordno
													+ CHARACTER_EMPTY))
												oNum = data.ordno
														+ CHARACTER_EMPTY;
											if (!TextUtils.isEmpty(data.bnhcd))
												bnhCd = data.bnhcd;
											sendPacketDSO501010_SEND(3, q,
													price, oNum, bnhCd, 2);
										}
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Fills the volume field with the whole buyable quantity, rounded to a lot by setVolume.
	 */
	private void onBuyMaxClick() {
		String q = mPossibleBuy + CHARACTER_EMPTY;
		setVolume(q);
	}

	private void onCurrentClick() {
		setCurrentPosition();
	}

	/**
	 * Fills the volume field with the whole sellable quantity, rounded to a lot by setVolume.
	 */
	private void onSellMaxClick() {
		String q = mPossibleSell + CHARACTER_EMPTY;
		setVolume(q);
	}

	/**
	 * Same as onBuyCancelClick for the recorded sell rows.
	 */
	private void onSellCancelClick() {
		if (mSell != null && mSell.size() > 0) {
			showDialog(getString(R.string.order_cancel_confirm_title), getString(R.string.order_cancel_confirm_message), getString(R.string.cancel), null,
					getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mAccount != null) {
								if (positionColSell != null
										&& positionColSell.size() > 0) {
									DSO602040_LIST data;
									for (int i : positionColSell) {
										data = mTableView.get(i).getElement();
										int q = 0;
										String price = CHARACTER_EMPTY;
										String oNum = "0";
										String bnhCd = CHARACTER_EMPTY;
										if (data != null) {
											if (!TextUtils.isEmpty(data.ordqty
													+ CHARACTER_EMPTY))
												q = data.ordqty;
											if (!TextUtils.isEmpty(data.ordpri
													+ CHARACTER_EMPTY))
												price = data.ordpri
														+ CHARACTER_EMPTY;
											if (!TextUtils.isEmpty(data.ordno
													+ CHARACTER_EMPTY))
												oNum = data.ordno
														+ CHARACTER_EMPTY;
											if (!TextUtils.isEmpty(data.bnhcd))
												bnhCd = data.bnhcd;
											sendPacketDSO501010_SEND(3, q,
													price, oNum, bnhCd, 2);
										}
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Scrolls so the lowest-offer row sits three rows below the top of the list: a match at index
	 * 10 selects 7, and one at index 2 selects 0. When no row has that price, the reference price
	 * row is used the same way, and with neither the list does not move.
	 */
	private void setCurrentPosition() {
		boolean found = false;
		if (mTableView != null && mTableView.size() != 0) {
			for (int i = 0; i < mTableView.size(); i++) {
				ItemTradeQuickOrder item = mTableView.get(i);
				String current = item.getCurent();
				if (!TextUtils.isEmpty(current)) {
					current = current.replace(CHARACTER_COMA, CHARACTER_EMPTY);
					if (mLowestOffer == Integer.parseInt(current)) {
						int target = i - 3;
						if (target < 0)
							target = 0;
						if (mLvQuickOrder != null)
							mLvQuickOrder.setSelection(target);
						found = true;
					}
				}

			}
			if (!found) {
				for (int i = 0; i < mTableView.size(); i++) {
					ItemTradeQuickOrder item = mTableView.get(i);
					String current = item.getCurent();
					if (!TextUtils.isEmpty(current)) {
						current = current.replace(CHARACTER_COMA,
								CHARACTER_EMPTY);
						if (mRefValue == Integer.parseInt(current)) {
							int target = i - 3;
							if (target < 0)
								target = 0;
							if (mLvQuickOrder != null)
								mLvQuickOrder.setSelection(target);
						}
					}

				}
			}
		}
	}

	/**
	 * Chooses the decoder from the packet name: the name must be longer than three characters, and
	 * everything after the third character is parsed as the code matched below. A 21-byte packet
	 * is skipped, and unknown codes are ignored. Each case stores the decoded response, then calls
	 * its process method, which sends the next request.
	 */
	private void recivePacket(byte[] mResultByte) {

		int dsoPro;
		if (mResultByte != null && mResultByte.length != 21) {
			String dsoName = Utils.getNamePacket(mResultByte, null, null);
			if (dsoName.length() > 3) {
				dsoPro = Integer.parseInt(dsoName.substring(3));
				switch (dsoPro) {
				case 602020:
					DSO602020_RECV recvDso602020_RECV = new DSO602020_RECV();
					recvDso602020_RECV.decoding(mResultByte);
					mDso602020_RECV = recvDso602020_RECV;
					processDSO602020_RECV();
					break;
				case 602040:
					DSO602040_RECV recDso602040_RECV = new DSO602040_RECV();
					recDso602040_RECV.decoding(mResultByte);
					mDso602040_RECV = recDso602040_RECV;
					processDSO602040_RECV();
					break;
				case 501010:
					DSO501010_RECV recvDso501010_RECV = new DSO501010_RECV();
					recvDso501010_RECV.decoding(mResultByte);
					mDso501010_RECV = recvDso501010_RECV;
					processDSO501010_RECV();
					break;
				case 602010:
					DSO602010_RECV received = new DSO602010_RECV();
					received.decoding(mResultByte);
					mDso602010_RECV = received;
					processDSO602010_RECV();
					break;
				case 301010:
					DSO301010_RECV recvDso301010_RECV = new DSO301010_RECV();
					recvDso301010_RECV.decoding(mResultByte);
					mDso301010_RECV = recvDso301010_RECV;
					processDSO301010_RECV();
				default:
					break;
				}
			}
		}
	}

	/**
	 * One ladder row. Curent is the price text; Bid and Offer are order-book volumes; Buy and Sell
	 * are the account's unmatched quantity at that price; the element lists hold the orders merged
	 * into it. The flags mark the row for correction after a long-click. mBuy and mSell reuse this
	 * class with only the element set.
	 */
	public class ItemTradeQuickOrder {
		String Bid;
		String Curent;
		String Buy;
		String Sell;
		String Offer;
		ArrayList<DSO602040_LIST> BuyElements;
		ArrayList<DSO602040_LIST> SellElements;
		DSO602040_LIST mElement;
		int Color;
		boolean BuyCorrect;
		boolean SellCorrect;

		/**
		 * Buy and Sell must hold plain integer text or stay empty, because updateOrder parses them
		 * to add more quantity.
		 */
		public String getBuy() {
			return Buy;
		}

		public void setBuy(String buy) {
			this.Buy = buy;
		}

		public String getSell() {
			return Sell;
		}

		public void setSell(String sell) {
			this.Sell = sell;
		}

		public ArrayList<DSO602040_LIST> getBuyElements() {
			return BuyElements;
		}

		public void setBuyElements(ArrayList<DSO602040_LIST> buyElements) {
			BuyElements = buyElements;
		}

		public ArrayList<DSO602040_LIST> getSellElements() {
			return SellElements;
		}

		public void setSellElements(ArrayList<DSO602040_LIST> sellElements) {
			SellElements = sellElements;
		}

		public boolean isBuyCorrect() {
			return BuyCorrect;
		}

		public void setBuyCorrect(boolean buyCorrect) {
			BuyCorrect = buyCorrect;
		}

		public boolean isSellCorrect() {
			return SellCorrect;
		}

		public void setSellCorrect(boolean sellCorrect) {
			SellCorrect = sellCorrect;
		}

		public String getCurent() {
			return Curent;
		}

		public void setCurent(String curent) {
			Curent = curent;
		}

		public String getBid() {
			return Bid;
		}

		public void setBid(String bid) {
			Bid = bid;
		}

		public String getOffer() {
			return Offer;
		}

		public void setOffer(String offer) {
			Offer = offer;
		}

		public int getColor() {
			return Color;
		}

		public void setColor(int color) {
			this.Color = color;
		}

		public DSO602040_LIST getElement() {
			return mElement;
		}

		public void setElement(DSO602040_LIST element) {
			this.mElement = element;
		}
	}

	/**
	 * Creates the non-cancelable spinner once on the parent window and reuses it. It runs through
	 * runOnUiThread, so it can be called from any thread.
	 */
	void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(TradeQuickOrderActivity.this.getParent(),
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else
					mProgress.show();
			}
		});
	}

	/**
	 * Returns at once when the spinner is missing or hidden; otherwise the dismiss is posted to
	 * the UI thread.
	 */
	void dismissProgressDialog() {
		if (mProgress == null || !mProgress.isShowing())
			return;
		runOnUiThread(new Runnable() {
			public void run() {
				mProgress.dismiss();
			}
		});
	}
	  /**
	   * Action menu read from a string array. Items 1 to 3 switch the main tab to index 3 and,
	   * when MainAccountActivity.getInstant() returns a group, start AccountViewActivity there
	   * with the tab-selection extra and the account menu index. Any exception while building the
	   * menu is swallowed, and nothing is shown then.
	   */
	  private void showDialogAction() {
	    	try {
				ArrayList<String> list = new ArrayList<String>(Arrays.asList(getResources()
								.getStringArray(R.array.action_quick_order)));
				final Dialog dialog;
				dialog = new Dialog(this.getParent());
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
						case 0:
							// manual guide
							Intent intentTradeQuickOrder = new Intent(TradeQuickOrderActivity.this.getApplicationContext(),
									TradeQuickOrderManualActivity.class);
							mTabGroupActivity.startChildActivity("TradeQuickOrderManualActivity", intentTradeQuickOrder);
							break;
						case 1:
							// stock balance tab of the account view
							Intent intent_stock_balance = new Intent(TradeQuickOrderActivity.this.getParent(), AccountViewActivity.class);
							intent_stock_balance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent_stock_balance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
							intent_stock_balance.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());

				            MainActivity.switchTab(3);
				            TabGroupActivity tabGroupActivity_stock_balance = MainAccountActivity.getInstant();

				            if(tabGroupActivity_stock_balance != null)
				            	tabGroupActivity_stock_balance.startChildActivity(AccountViewActivity.class.getSimpleName(), intent_stock_balance);
							break;
						case 2:
							// balance tab of the account view
							Intent intent_balance = new Intent(TradeQuickOrderActivity.this.getParent(), AccountViewActivity.class);
							intent_balance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent_balance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
							intent_balance.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());

				            MainActivity.switchTab(3);
				            TabGroupActivity tabGroupActivity_balance = MainAccountActivity.getInstant();

				            if(tabGroupActivity_balance != null)
				            	tabGroupActivity_balance.startChildActivity(AccountViewActivity.class.getSimpleName(), intent_balance);
							break;
						case 3:
							// order history tab of the account view
							Intent intent_order_history = new Intent(TradeQuickOrderActivity.this.getParent(), AccountViewActivity.class);
							intent_order_history.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent_order_history.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
							intent_order_history.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());

				            MainActivity.switchTab(3);
				            TabGroupActivity tabGroupActivity_order_history = MainAccountActivity.getInstant();

				            if(tabGroupActivity_order_history != null)
				            	tabGroupActivity_order_history.startChildActivity(AccountViewActivity.class.getSimpleName(), intent_order_history);
							break;
						case 4:
							// stock information
							Intent intentInfo = new Intent(TradeQuickOrderActivity.this.getParent(), StockInfomationViewActivity.class);
							intentInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intentInfo.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
		
							((TabGroupActivity) TradeQuickOrderActivity.this.getParent())
									.startChildActivity(
											"StockInfomationViewActivity",
											intentInfo);
							break;
						default:
							break;
						}
						// The menu closes after any item, including positions without a case.
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e1) {
			}
		}
}
