/*
 * Shows the stocks of one saved group and keeps their prices current. On resume it either asks the
 * server for all of the user's groups (request 63) or asks directly for the selected group's rows
 * (request 67). Group replies are posted to mHandler, which then requests the rows; row replies
 * are posted back and decoded into mDataDetails. After each row load it sends command 4 for every
 * market code, then command 3 for the shown symbols. Pushed packets on the auto socket update
 * matching rows. Edits change the shared group list, save all groups (request 64), and on success
 * reload everything.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.StockMyGroupDetailsAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO100010_LIST;
import com.lorvidor.Protocol.DSO.DSO100010_RECV;
import com.lorvidor.Protocol.DSO.DSO100010_SEND;
import com.lorvidor.Protocol.DSO.DSO100011_LIST;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;
import com.lorvidor.Protocol.DSO.DSO100012_LIST;
import com.lorvidor.Protocol.DSO.DSO100012_RECV;
import com.lorvidor.Protocol.DSO.DSO100012_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class StockGroupDetailsActivity extends LorviDorActivity implements View.OnClickListener {
	private Context mContext;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance is never wiped.
	 */
	public static StockGroupDetailsActivity instance;
	private StockMyGroupDetailsAdapter mAdapter = null;
	private Button btnAddStock, btnEditStock, btnDone;
	private ListView listGroupDetails;
	private TextView txtGroupName;
	public static String groupName;
	/**
	 * Index of the shown group in Utils.mDataGroupStock; every read here uses it without a bounds
	 * check, so it must be in range whenever the list is read.
	 */
	public static int positionGroupStock = 0;
	private LinearLayout layoutName;
	private static final int LOAD_GROUP_DETAILS = 0;
	private static final int LOAD_DATA_GROUP = 1;
	private static final int LOAD_GROUP_DETAILS_EDIT = 2;
	private static final int LOAD_GROUP_DETAILS_DONE = 3;
	private static final int RECEIVE_AUTO = 4;
	/**
	 * When true, onResume reloads only the selected group's rows instead of reloading every group
	 * first.
	 */
	public static boolean checkGroupDetail = false;
	private TabGroupActivity tabGroupActivity;
	/**
	 * Total response length read from the first reply chunk; -1 means it must be read again from
	 * the next chunk.
	 */
	private int numByte = -1;
	public static ArrayList<String> Stklist;
	/**
	 * Bytes handed from a network callback to mHandler, which decodes them on the handler's
	 * thread.
	 */
	private byte[] resultByte;
	private ArrayList<DSO100012_LIST> mDataDetails = new ArrayList<DSO100012_LIST>();
	/**
	 * Every market code from JStatus, filled once in onCreate; used as the item list for command
	 * 4.
	 */
	private ArrayList<String> rootDataList;
	private AUTO11 auto11Item;
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_GROUP_DETAILS:
				numByte = -1;
				// Drops queued copies of this message, because the receive callback posts it again
				// whenever more bytes arrive after the length is reached.
				mHandler.removeMessages(LOAD_GROUP_DETAILS);
				DSO100012_RECV receivedDSO100012 = new DSO100012_RECV();
				receivedDSO100012.decoding(resultByte);
				mDataDetails = receivedDSO100012.getDSO100012_LIST();
				txtGroupName.setText(Utils.mDataGroupStock.get(positionGroupStock).getGrpnm());

				// Drops rows with a blank name; stepping i back after a removal makes the shifted
				// row get checked. Example: blanks at 2 and 3, remove 2, i returns to 2 and finds
				// the old row 3.
				for (int i = 0; i < mDataDetails.size(); i++) {
					if (mDataDetails.get(i).sname == null || mDataDetails.get(i).sname.trim().length() == 0) {
						mDataDetails.remove(i);
						i--;
					}
				}
				mAdapter = new StockMyGroupDetailsAdapter(mContext, mDataDetails, false);
				listGroupDetails.setAdapter(mAdapter);

				// Runs only after mDataDetails holds the new rows, since the registration step
				// reads symbols from them.
				removeAllAutogroup();
				break;
			case LOAD_DATA_GROUP:
				numByte = -1;
				mHandler.removeMessages(LOAD_DATA_GROUP);
				DSO100010_RECV received = new DSO100010_RECV();
				received.decoding(resultByte);
				Utils.mDataGroupStock = received.getDSO100010_LIST();
				// An empty group sends no detail request, and the shown rows are cleared instead.
				if (Utils.mDataGroupStock.size() > 0 && Utils.mDataGroupStock.get(positionGroupStock).getStklist().size() > 0) {
					loadDetailGroupStock(Utils.mDataGroupStock.get(positionGroupStock).getStklist());
				} else {
					mDataDetails = new ArrayList<DSO100012_LIST>();
					mAdapter = new StockMyGroupDetailsAdapter(mContext, mDataDetails, false);
					listGroupDetails.setAdapter(mAdapter);
				}
				// Cleared so the next reply starts from fresh bytes.
				resultByte = null;
				break;
			case LOAD_GROUP_DETAILS_EDIT:
				numByte = -1;
				mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
				for (int i = 0; i < mDataDetails.size(); i++) {
					if (mDataDetails.get(i).sname == null || mDataDetails.get(i).sname.trim().length() == 0) {
						mDataDetails.remove(i);
						i--;
					}
				}
				// The true flag builds the adapter in edit mode; the DONE case rebuilds the same
				// rows with false.
				mAdapter = new StockMyGroupDetailsAdapter(mContext, mDataDetails, true);
				listGroupDetails.setAdapter(mAdapter);
				break;
			case LOAD_GROUP_DETAILS_DONE:
				numByte = -1;
				mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
				mAdapter = new StockMyGroupDetailsAdapter(mContext, mDataDetails, false);
				listGroupDetails.setAdapter(mAdapter);
				break;

			// Applies one pushed AUTO11 update: finds the first row whose first word equals the
			// update's ShortCode, merges the update into that row and refreshes the list.
			case RECEIVE_AUTO:
				auto11Item = (AUTO11) msg.obj;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (auto11Item != null
								&& mDataDetails != null
								&& mDataDetails.size() > 0
								&& mAdapter != null) {
							// index counts rows visited, so it stays at the last row when nothing
							// matches; search stays null in that case and blocks the update.
							int index = -1;
							DSO100012_LIST search = null;
							for (DSO100012_LIST item : mDataDetails) {
								index++;
								if (returnStock(item.sname).trim().equals(auto11Item.ShortCode.trim())) {
									search = item;
									break;
								}
							}

							if (index > -1 && search != null) {
								search = search.mergeFromAuto(auto11Item);
								mDataDetails.set(index, search);
								mAdapter.setData(mDataDetails, auto11Item.ShortCode);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				});
				break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_my_group_details);
		instance = this;
		mContext = this;
		getDataList();
		initView();

		// Passes no request, so only the listener is set on the auto socket; each callback may
		// hold several packets back to back.
		SocketManagerAuto.getInstance(this).sendMessage(null, new MessageListener() {

			@Override
			public void onMessage(boolean success, String msg, byte[] data) {
				if (success) {
					int buffer = 0;

					try {
						do {
							// A packet needs more than its 16-byte header, so a tail of 16 bytes
							// or fewer ends the loop.
							if (data.length - buffer <= 16)
								break;
							JPacketHeader header = new JPacketHeader();
							header.decoding(Utils.getSubByteArray(data, buffer, 16));

							int size = (Integer) header.size.getValue();

							// Example: a 100-byte block whose first header gives size 40 yields
							// the packet 0–40, then the header at 40 is read; a size that runs
							// past 100 stops the loop.
							if (size + buffer > data.length)
								break;

							reciveAuto(Utils.getSubByteArray(data, buffer, size));

							buffer += size;
						} while (buffer < data.length);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	}

	private void reciveAuto(byte[] byteData) {
		// Only packets whose byte at index 21 is 0x11 are decoded as AUTO11; all others are
		// dropped.
		if (byteData[21] == 0x11) {

			AUTO11 auto = new AUTO11();
			auto.decoding(byteData);
			// Each queued RECEIVE_AUTO carries its own item and applies it when it runs.
			mHandler.obtainMessage(RECEIVE_AUTO, auto).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// On return from search, appends the symbol to the selected group and clears searchSym and
		// the search flag so a later resume won't add a stock again. It then saves every group to
		// the server.
		if (Constant.checkGroupSearch && Constant.searchSym.length() > 0) {
			if (Utils.mDataGroupStock.size() > 0) {
				Utils.mDataGroupStock.get(positionGroupStock).stklist.add(Constant.searchSym.trim());
				Utils.mDataGroupStock.get(positionGroupStock).stkcnt++;
				Constant.searchSym = "";
				Constant.checkGroupSearch = false;
				updateEditMyStock(Utils.mDataGroupStock);
			}
			super.onResume();
		} else {
			if (checkGroupDetail) {
				// Skips the group request and asks again for the rows of the group already held in
				// Utils.mDataGroupStock.
				loadDetailGroupStock(Utils.mDataGroupStock.get(positionGroupStock).getStklist());
			} else {
				loadMyStock(Constant.username);
			}
			super.onResume();
		}
	}

	private void initView() {
		// The parent must be a TabGroupActivity, because the add-stock and name taps open their
		// screens as its child activities.
		tabGroupActivity = (TabGroupActivity) getParent();
		if (layoutName == null) {
			layoutName = (LinearLayout) findViewById(R.id.stock_my_group_details_layout_name);
		}
		if (btnAddStock == null) {
			btnAddStock = (Button) findViewById(R.id.stock_my_group_details_btn_add_stock);
		}
		if (btnEditStock == null) {
			btnEditStock = (Button) findViewById(R.id.stock_my_group_details_btn_edit);
		}
		if (btnDone == null) {
			btnDone = (Button) findViewById(R.id.stock_my_group_details_btn_done);
		}
		if (listGroupDetails == null) {
			listGroupDetails = (ListView) findViewById(R.id.stock_my_group_details_list);
		}
		if (txtGroupName == null) {
			txtGroupName = (TextView) findViewById(R.id.stock_my_group_details_txt_name);
		}
		listener();
	}

	private void listener() {
		layoutName.setOnClickListener(this);
		btnAddStock.setOnClickListener(this);
		btnEditStock.setOnClickListener(this);
		btnDone.setOnClickListener(this);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen; the key still goes to the superclass afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Load detail of group stock.
	 * @param codelist
	 */
	private void loadDetailGroupStock(ArrayList<String> codelist) {
		// Request key 67 with the group's stock codes and data key 0.
		DSO100012_SEND requestPrice = new DSO100012_SEND();
		requestPrice.setRequestKey(67);
		requestPrice.setCodelist(codelist);
		requestPrice.setIdatakey(0);
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {
		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {
				public void onMessage(boolean isConnected, String message, byte[] data) {
					// Replies of 21 bytes or fewer are ignored; the stream gathers every longer
					// chunk of one reply.
					if (isConnected && data.length > 21) {
						if (numByte == -1) {
							// The first four bytes of the first chunk give the total length as a
							// big-endian int.
							numByte = ByteBuffer.wrap(ByteUtils.subbytes(data, 0, 4)).getInt();
						}

						try {
							outputStream.write(data);
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Example: a first chunk of 200 bytes whose length field says 300 waits; a
						// second 100-byte chunk brings the total to 300 and posts the bytes.
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS);
						}
					}
				}
			});
		}
	}

	/**
	 * Collects the CODE value of each JStatus issue; with no issues the list stays empty and
	 * command 4 is skipped.
	 */
	private void getDataList() {
		rootDataList = new ArrayList<String>();
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> issues : JStatus.shared().issues) {
				rootDataList.add((String) issues.get("CODE"));
			}
		}
	}

	/**
	 * Sends command 4 with type 0x11, 12-byte item strings and every market code; the reply is
	 * ignored.
	 */
	private void removeAllAutogroup() {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 4);

		request.setType((byte) 0x11);
		request.setStringNumByte(12);
		request.setItems(rootDataList);

		if (rootDataList.size() > 0) {

			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();
			} catch (Exception e) {

			}

			if (byteArrayHeader != null) {

				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean success, String msg, byte[] data) {

					}
				});
			}
		}

		// Called even when nothing was sent above, so the shown rows are always sent after the
		// code list.
		registerAllAutoGroup();
	}

	/**
	 * Sends command 3 for the first word of each row name; with no rows nothing is sent.
	 */
	private void registerAllAutoGroup() {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 3);

		request.setType((byte) 0x11);
		request.setStringNumByte(12);

		ArrayList<String> regisItem = new ArrayList<String>();

		for (DSO100012_LIST item : mDataDetails) {
			String symString = item.sname.trim();
			int firstSpaceIndex = symString.indexOf(" ");
			if (firstSpaceIndex != -1)
				symString = symString.substring(0, firstSpaceIndex);

			regisItem.add(symString);
		}

		request.setItems(regisItem);

		if (regisItem.size() > 0) {

			byte[] byteArrayHeader = null;
			try {
				byteArrayHeader = request.build();
			} catch (Exception e) {

			}

			if (byteArrayHeader != null) {

				sendMessage(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(boolean success, String msg, byte[] data) {

					}
				});
			}
		}
	}

	/**
	 * Keeps the text before the first space after trimming, so "ABC  Some name" gives "ABC",
	 * matching the form of an AUTO11 ShortCode.
	 */
	private String returnStock(String stock) {
		String symString = stock;
		symString = symString.trim();
		int firstSpaceIndex = symString.indexOf(" ");
		if (firstSpaceIndex != -1)
			symString = symString.substring(0, firstSpaceIndex);
		return symString;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stock_my_group_details_btn_edit:
			btnEditStock.setVisibility(v.GONE);
			btnDone.setVisibility(v.VISIBLE);
			mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_EDIT);

			break;
		case R.id.stock_my_group_details_btn_done:
			btnDone.setVisibility(v.GONE);
			btnEditStock.setVisibility(v.VISIBLE);
			mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_DONE);
			break;
		case R.id.stock_my_group_details_btn_add_stock:
			// Opens search in stock-picking mode; onResume adds the chosen symbol when this screen
			// returns.
			Intent intentStock = new Intent(mContext, SearchStockActivity.class);
			intentStock.putExtra("stockSearch", true);
			tabGroupActivity.startChildActivity("SearchStockActivity", intentStock);
			break;
		case R.id.stock_my_group_details_layout_name:
			// Tapping the group name opens the group list in selection mode.
			intentStock = new Intent(mContext, StockGroupActivity.class);
			intentStock.putExtra("checkGroup", true);
			tabGroupActivity.startChildActivity("StockGroupActivity", intentStock);
			break;
		default:
			break;
		}
	}

	/**
	 * position indexes the selected group's stklist; the count is lowered with it, and then every
	 * group is saved to the server.
	 */
	public void deleteStock(int position) {
		Utils.mDataGroupStock.get(positionGroupStock).stklist.remove(position);
		Utils.mDataGroupStock.get(positionGroupStock).stkcnt--;
		updateEditMyStock(Utils.mDataGroupStock);
	}

	/**
	 * Request key 63 for the given user; a successful reply longer than 21 bytes is decoded in
	 * LOAD_DATA_GROUP, and shorter replies are dropped.
	 */
	public void loadMyStock(final String htsid) {
		DSO100010_SEND requestPrice = new DSO100010_SEND();
		requestPrice.setRequestKey(63);
		requestPrice.setHtsid(htsid);

		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e) {

		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean success, String msg, byte[] data) {

					if (success) {
						if (data.length > 21) {
							resultByte = data;
							mHandler.sendEmptyMessage(LOAD_DATA_GROUP);
						}
						if (data.length <= 21) {

						}
					}
				}
			});
		}
	}

	/**
	 * Wraps each group in a DSO100011_LIST and sends them all as request 64 with window 5180; on
	 * success the groups and then the rows are loaded again.
	 */
	public void updateEditMyStock(final ArrayList<DSO100010_LIST> dso100010_list) {
		DSO100011_SEND requestAddStock = new DSO100011_SEND();
		requestAddStock.setRequestKey(64);
		requestAddStock.setWindowID(5180);
		requestAddStock.setHtsid(Constant.username);

		ArrayList<DSO100011_LIST> list_DSO100011 = new ArrayList<DSO100011_LIST>();
		for (DSO100010_LIST item : dso100010_list) {
			DSO100011_LIST item_DSO100011 = new DSO100011_LIST(item);
			list_DSO100011.add(item_DSO100011);
		}
		requestAddStock.setDSO100011_LIST(list_DSO100011);

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestAddStock.build();
		} catch (Exception e) {
		}
		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean success, String msg, byte[] data) {
					if (success) {
						loadMyStock(Constant.username);
					}
				}
			});

		}
	}
}
