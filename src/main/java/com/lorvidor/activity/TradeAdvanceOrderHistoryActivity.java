/*
 * Shows an account's advance order history as a list filled by two chained, paged 602060 requests.
 * loadDSO602060Can asks with status type 1 and collects every page into dataListCan. Only after
 * its last page does loadDSO602060 run with status type 0, collecting into dataList. Its last page
 * posts RECIVEPACKET so mHandler binds both lists to one adapter. Rows the adapter highlights open
 * the advance order screen in the trade tab for that stock and order number, and picking another
 * account clears both lists and restarts the chain.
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
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeAdvanceOrderHistoryAdapter;
import com.lorvidor.Protocol.DSO.DSO602060_LIST;
import com.lorvidor.Protocol.DSO.DSO602060_RECV;
import com.lorvidor.Protocol.DSO.DSO602060_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.util.ArrayList;

public class TradeAdvanceOrderHistoryActivity extends LorviDorActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Both lists are only appended to or cleared, never reassigned, so the adapter built from them
	 * keeps seeing their current contents.
	 */
	private ArrayList<DSO602060_LIST> dataList = new ArrayList<DSO602060_LIST>();
	private ArrayList<DSO602060_LIST> dataListCan = new ArrayList<DSO602060_LIST>();

	private TextView txtAccount;
	private ListView lvTradeAdvanceHistory;
	private TradeAdvanceOrderHistoryAdapter adapter;
	private static final int RECIVEPACKET = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order_history);
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
            try {
                // An index of -1, also the result when the key is absent, selects Account's
                // default; any other value selects that account index before the label is read.
                int index = getIntent().getExtras().getInt(
                        "EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
                if (index == -1) {
                    Account.setDefauld();
                } else {
                    Account.setIndexAccount(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		mContext = this;
		// iniTView must run first because mHandler later calls setAdapter on the ListView it looks
		// up.
		iniTView();
		loadDSO602060Can(null);
	}

	private void iniTView() {
		if (txtAccount == null) {
			txtAccount = (TextView) findViewById(R.id.trade_order_advance_history_textview_account);
		}
		txtAccount.setOnClickListener(this);

		if (lvTradeAdvanceHistory == null) {
			lvTradeAdvanceHistory = (ListView) findViewById(R.id.trade_order_advance_history_list);
		}
		
		lvTradeAdvanceHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
            public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// A tap is acted on only when the position lies inside dataList and the adapter
				// highlights that entry; other rows ignore taps.
				if (dataList != null  &&  dataList.size() != 0 && pos >= 0
						&& pos < dataList.size()
						&& adapter.isHilight(dataList.get(pos))) {
					DSO602060_LIST item = dataList.get(pos);
					if (item != null) {
						Intent intent = new Intent(mContext,
								TradeAdvanceOrderActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
						intent.putExtra("current price code", item.stkcd);
						Constant.searchSym = item.stkcd;
						intent.putExtra("EX_TRADE_ORDER_ORDER_NO",
								item.advordno);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						// The trade tab is switched first, then the order screen is pushed into
						// MainTradeActivity's tab group; if getInstant returns null the tab still
						// switches but no order screen starts.
						MainActivity.switchTab(2);
						TabGroupActivity tabGroupActivity = MainTradeActivity
								.getInstant();
						if (tabGroupActivity != null) {
							tabGroupActivity.startChildActivity(
									TradeAdvanceOrderActivity.class
											.getSimpleName(), intent);
						}
					}
				}
			}
		});
		
		txtAccount.setText( Account.getTextAccountMenu());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_order_advance_history_textview_account:
			showDialogAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Created during field initialization, so it uses the looper of the thread constructing the
	 * activity; the load callbacks reach the views only by posting RECIVEPACKET here.
	 */
	private Handler  mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RECIVEPACKET:
                    // The first arrival creates the adapter over both lists; later ones only pass
                    // dataList again and notify, since both lists are the same objects filled in
                    // place.
                    if (adapter == null) {
                        adapter = new TradeAdvanceOrderHistoryAdapter(mContext, dataList, dataListCan);
                        lvTradeAdvanceHistory.setAdapter(adapter);
                    } else {
                        adapter.setData(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

	/**
	 * Requests one page of the status type 1 list and, from the reply, either asks for the next
	 * page or hands off to loadDSO602060; with no account, or if build throws, nothing is sent and
	 * the chain stops.
	 */
	private void loadDSO602060Can(DSO602060_RECV item) {
		if (!Account.isEmtyAccount()) {
			DSO602060_SEND packet602060 = new DSO602060_SEND();
			packet602060.setAccount(Account.getAccountNo());
			packet602060.setSubno(Account.getSubNo());
			packet602060.setStkcode("%");
			packet602060.setMkttp("0");
			packet602060.setSellbuytype("0");
			packet602060.setStatype(1);
			packet602060.setIreadcount(19);
			// When the previous reply's next is 1, functionId 1 plus that reply's nextkey and
			// listcnt request the following page; a null item requests the first page.
			if (item != null) {
				if (item.next == 1) {
					packet602060.setFunctionId(1);
					packet602060.setNextKey(item.nextkey);
					packet602060.setListcnt(item.listcnt);
				}
			}
			byte[] byteArray = null;

			try {
				byteArray = packet602060.build();
			} catch (Exception e1) {

			}
			if (byteArray != null) {

				sendMessage(byteArray, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						try {
							// A reply exactly 21 bytes long is dropped without touching the lists,
							// which ends the chain.
							if (byteArrMessage.length == 21)
								return;
							String strname = Utils.getNamePacket(byteArrMessage,
									null, "");
							// The name's text after its first three characters is parsed as the
							// id; a non-numeric remainder throws and is caught below.
							if (strname != null && strname.length() > 3) {
								int id = Integer.parseInt(strname.substring(3,
										strname.length()));
								switch (id) {
								case 602060:
									DSO602060_RECV recive602060 = new DSO602060_RECV();
									recive602060.decoding(byteArrMessage);
									// Each page is appended before deciding: pages of 19, 19 and 5
									// entries with next set on the first two leave dataListCan
									// with 43 entries, then the status type 0 pass starts from its
									// first page.
									if (recive602060.next != 0) {
										dataListCan.addAll(recive602060.list);
										loadDSO602060Can(recive602060);
									} else {
										dataListCan.addAll(recive602060.list);
										loadDSO602060(null);
									}
									break;
								default:
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}
	
	/**
	 * Same request and paging as loadDSO602060Can but with status type 0, appending to dataList
	 * and ending with RECIVEPACKET; here paging continues for any nonzero next.
	 */
	private void loadDSO602060(DSO602060_RECV item) {
		if (!Account.isEmtyAccount()) {
			DSO602060_SEND packet602060 = new DSO602060_SEND();
			packet602060.setAccount(Account.getAccountNo());
			packet602060.setSubno(Account.getSubNo());
			packet602060.setStkcode("%");
			packet602060.setMkttp("0");
			packet602060.setSellbuytype("0");
			packet602060.setStatype(0);
			packet602060.setIreadcount(19);
			if (item != null) {
				if (item.next != 0) {
					packet602060.setFunctionId(1);
					packet602060.setNextKey(item.nextkey);
					packet602060.setListcnt(item.listcnt);
				}
			}
			byte[] byteArray = null;

			try {
				byteArray = packet602060.build();
			} catch (Exception e1) {

			}
			if (byteArray != null) {

				sendMessage(byteArray, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						try {
							if (byteArrMessage.length == 21)
								return;
							String strname = Utils.getNamePacket(byteArrMessage,
									null, "");
							if (strname != null && strname.length() > 3) {
								int id = Integer.parseInt(strname.substring(3,
										strname.length()));
								switch (id) {
								case 602060:
									DSO602060_RECV recive602060 = new DSO602060_RECV();
									recive602060.decoding(byteArrMessage);
									if (recive602060.next != 0) {
										dataList.addAll(recive602060.list);
										loadDSO602060(recive602060);
									} else {
										dataList.addAll(recive602060.list);
										mHandler.sendEmptyMessage(RECIVEPACKET);
									}
									break;
								default:
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}
	
	private void showDialogAccount() {
		if (!Account.isEmtyAccount()) {
			try {
				// Any exception while building or showing the popup is caught, and no popup
				// appears.
				final Dialog dialog = new Dialog(this.getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lv = (ListView) dialog
						.findViewById(R.id.dialoglist);
				PopupAdapter adapterlv = new PopupAdapter(getApplicationContext(),
						Account.getListAccountMenu());
				lv.setAdapter(adapterlv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
                    public void onItemClick(AdapterView<?> parent,
							View view, int pos, long id) {
						// Re-picking the current account only closes the popup; another account
						// empties both lists and notifies the adapter so stale rows vanish at
						// once, then both passes reload from their first pages.
						if (Account.getIndexAccountMenu() == pos) {
							dialog.dismiss();
						} else {
							Account.setIndexAccount(pos);
							txtAccount.setText(Account.getTextAccountMenu());
							dataList.clear();
							dataListCan.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							loadDSO602060Can(null);
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
			}
		}

	}
}
