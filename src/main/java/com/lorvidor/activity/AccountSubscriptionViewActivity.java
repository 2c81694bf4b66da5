/*
 * Shows the current account's subscription rows in one of two tabs, paid (request type "1") and
 * bond (type "4"), loaded from the 930010 request over the socket. Each tab or account change and
 * each resume calls refresh, which clears the selected tab's adapter, rows and paging state, bumps
 * a generation counter, then calls loadData. loadData sends one page request; its UI-thread
 * callback drops replies from an older generation, appends the page to the adapter and to mData,
 * and requests the next page while the server reports more. Tapping a row opens the details screen
 * as a child of the parent TabGroupActivity.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.AccountSubscriptionAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Protocol.DSO.DSO930010_RECV;
import com.lorvidor.Protocol.DSO.DSO930010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.customdata.Account;

import java.util.ArrayList;

public class AccountSubscriptionViewActivity extends LorviDorActivity
		implements View.OnClickListener {
	private TabGroupActivity tabGroupActivity;
	private Context mContext;
	private DSO930010_RECV received930010;
	private TextView txtNameAccount;
	private Button btnPaid, btnBond;
	private ListView listPaid, listBond;
	private AccountSubscriptionAdapter mAdapterPaid, mAdapterBond;
	private Intent intentAccount;
	/**
	 * Rows of the shown tab only, appended page by page in the same order as the adapter, so a
	 * clicked list position indexes the matching row; refresh empties it.
	 */
	private ArrayList<DSO930010_LIST> mData = new ArrayList<DSO930010_LIST>();

	private final int SHOW_DATA_PAID = 0;
	private final int SHOW_DATA_BOND = 1;
	/**
	 * Holds -1 until onCreate picks the paid tab; with -1 neither refresh case matches, but
	 * refresh still sends a request.
	 */
	private int btnSelected = -1;
	/**
	 * Each refresh increments this, and every callback compares it with the value captured at send
	 * time, so replies for an earlier tab or account are never added to the current list.
	 */
	private int mRequestGen = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_subscription);
		initView();
		// Set after initView and before onResume, so the first refresh loads the paid tab.
		btnSelected = SHOW_DATA_PAID;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void initView() {
		mContext = this;
		// The parent must be a TabGroupActivity or this cast throws; it hosts the details screen
		// opened on item click.
		tabGroupActivity = (TabGroupActivity) getParent();

		// The null checks make each view lookup and listener setup run once.
		if (txtNameAccount == null) {
			txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
			txtNameAccount.setText(Account.getTextAccountMenu());
		}

		if (btnPaid == null) {
			btnPaid = (Button) findViewById(R.id.account_subscription_btn_paid);
			// The paid button starts highlighted to match the default tab.
			btnPaid.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}

		if (btnBond == null)
			btnBond = (Button) findViewById(R.id.account_subscription_btn_bond);

		if (listPaid == null) {
			listPaid = (ListView) findViewById(R.id.account_subscription_list_paid);

			listPaid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					intentAccount = new Intent(mContext,
							AccountSubscriptionDetailsActivity.class);
					intentAccount.putExtra("code", mData.get(position).stk_code);
					intentAccount.putExtra("name", mData.get(position).stk_name);
					// Kind "1" matches the paid request type; the bond list below passes "4".
					intentAccount.putExtra("kind", "1");
					intentAccount.putExtra("datebase",
							mData.get(position).base_date);
					intentAccount.putExtra("seq_no",
							String.valueOf(
									mData.get(position).seq_no));
					tabGroupActivity.startChildActivity(
							"AccountSubscriptionDetailsActivity",
							intentAccount);
				}
			});

		}

		if (listBond == null) {
			listBond = (ListView) findViewById(R.id.account_subscription_list_bond);

			listBond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					intentAccount = new Intent(mContext,
							AccountSubscriptionDetailsActivity.class);
					intentAccount.putExtra("code", mData.get(position).stk_code);
					intentAccount.putExtra("name", mData.get(position).stk_name);
					intentAccount.putExtra("kind", "4");
					intentAccount.putExtra("datebase",
							mData.get(position).base_date);
					intentAccount.putExtra("seq_no",
							String.valueOf(mData.get(position).seq_no));
					tabGroupActivity.startChildActivity(
							"AccountSubscriptionDetailsActivity",
							intentAccount);

				}
			});
		}
		// Needs btnPaid, btnBond and txtNameAccount already assigned above.
		listener();
	}

	private void listener() {
		btnPaid.setOnClickListener(this);
		btnBond.setOnClickListener(this);
		txtNameAccount.setOnClickListener(this);
	}

	/**
	 * Requests the subscription list (930010) for the selected tab,
	 * fetching further pages while the server reports more data.
	 */
	private void loadData() {
		// With no account selected, nothing is requested and the lists stay empty.
		if (!Account.isEmtyAccount()) {
			DSO930010_SEND requestPrice = new DSO930010_SEND();
			if (btnSelected == SHOW_DATA_PAID) {
				requestPrice.setType("1");
			} else {
				requestPrice.setType("4");
			}

			requestPrice.setAct_no(Account.getAccountNo());
			requestPrice.setSub_no(Account.getSubNo());
			// Asks for 19 rows per page.
			requestPrice.setIreadcount(19);
			// If the last reply said more data follows (next == 1), its dso_status is sent back so
			// the server returns the next page; after refresh this field is null, so the request
			// starts from the first page.
			if (received930010 != null) {
				if (received930010.getNext() == 1) {
					requestPrice.setStatusPacket(received930010.dso_status);
				}
			}
			byte[] data = null;
			try {
				// If build throws, data stays null and no request is sent.
				data = requestPrice.build();
			} catch (Exception ie) {
			}
			if (data != null) {
				final int requestGen = mRequestGen;
				sendMessage(data, new MessageListener() {
					public void onMessage(boolean isSuccess, String message,
										  final byte[] byteArrMessage) {

						// The adapter and fields are changed only on the UI thread, whatever
						// thread delivers the reply.
						runOnUiThread(new Runnable() {
							@SuppressWarnings("rawtypes")
							public void run() {
								if (requestGen != mRequestGen)
									return;
								// Replacing the stored reply gives the next loadData call this
								// page's continuation status.
								received930010 = new DSO930010_RECV();
								received930010.decoding(byteArrMessage);
								if (btnSelected == SHOW_DATA_PAID) {
									// refresh sets the adapter to null, so the first page creates
									// and attaches a new one and later pages append to it.
									if (mAdapterPaid == null) {
										mAdapterPaid = new AccountSubscriptionAdapter(
												mContext, received930010.list);
										listPaid.setAdapter(mAdapterPaid);
									} else {
										mAdapterPaid.addData(received930010.list);
										mAdapterPaid.notifyDataSetChanged();
									}
								} else {

									if (mAdapterBond == null) {
										mAdapterBond = new AccountSubscriptionAdapter(
												mContext, received930010.list);
										listBond.setAdapter(mAdapterBond);
									} else {
										mAdapterBond.addData(received930010.list);
										mAdapterBond.notifyDataSetChanged();
									}
								}

								if (mData == null)
									mData = new ArrayList<>();
								mData.addAll(received930010.list);

								// Chains requests until next is not 1, so the whole list loads
								// without scrolling; the chained call captures the same
								// generation, so a later refresh cancels the rest.
								if (received930010.getNext() == 1)
									loadData();
							}
						});

					}
				});
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_subscription_txt_name_account:
				if (!Account.isEmtyAccount()) {
					Dialog dialog;
					try {
						// The dialog is built on the parent activity's context.
						dialog = new Dialog(getParent());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.popup);

						ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

						final PopupAdapter adapter = new PopupAdapter(
								getApplicationContext(), Account.getListAccountMenu());
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int pos, long id) {
								// Choosing the account already selected just closes the dialog;
								// any other choice switches the account, updates the label and
								// reloads the current tab.
								if (Account.getIndexAccountMenu() == pos) {
									dialog.dismiss();
								} else {
									Account.setIndexAccount(pos);
									txtNameAccount
											.setText(Account.getTextAccountMenu());
									refresh();
									dialog.dismiss();
								}
							}
						});
						dialog.show();
					} catch (Exception ex) {
					}
				}
				break;
			case R.id.account_subscription_btn_paid:
				btnPaid.setBackgroundColor(getResources().getColor(R.color.btn_press));
				btnBond.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnSelected = SHOW_DATA_PAID;
				refresh();
				break;
			case R.id.account_subscription_btn_bond:
				btnBond.setBackgroundColor(getResources().getColor(R.color.btn_press));
				btnPaid.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnSelected = SHOW_DATA_BOND;
				refresh();
				break;
		}
	}

	@SuppressWarnings({"StatementWithEmptyBody", "rawtypes"})
	private void refresh() {
		// Only the selected tab's adapter is dropped; the other tab's adapter stays on its hidden
		// list until that tab is refreshed.
		switch (btnSelected) {
			case SHOW_DATA_PAID:

				listPaid.setVisibility(View.VISIBLE);
				listBond.setVisibility(View.GONE);
				if (mAdapterPaid != null) {
					mAdapterPaid.setData(null);
					mAdapterPaid.notifyDataSetChanged();
					mAdapterPaid = null;
				}

				received930010 = null;
				if (mData != null)
					mData.clear();

				break;

			case SHOW_DATA_BOND:
				listPaid.setVisibility(View.GONE);
				listBond.setVisibility(View.VISIBLE);
				if (mAdapterBond != null) {
					mAdapterBond.setData(null);
					mAdapterBond.notifyDataSetChanged();
					mAdapterBond = null;
				}

				received930010 = null;
				if (mData != null)
					mData.clear();
				break;
		}

		// Incremented before the new request so replies still pending from the old chain are
		// ignored.
		mRequestGen++;
		loadData();
	}

}
