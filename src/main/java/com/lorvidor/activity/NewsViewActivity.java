/*
 * Lists news items filtered by stock code, date and category keyword using a DSO710010 request,
 * and on a row tap swaps the list for one item's title, date, writer and content from a DSO710011
 * request. The stock code comes from the shared Constant.searchSym, which onResume syncs before
 * reloading; the search screen is opened from the stock row. The date picker and type dialog each
 * reload the list with their new filter. Listeners append reply chunks until the length in the
 * first four bytes is reached, then store them in resultByte and post to mHandler. The handler
 * decodes on the main thread, clears resultByte and resets the static numByte.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.NewsViewAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.lorvidor.Protocol.DSO.DSO710010_RECV;
import com.lorvidor.Protocol.DSO.DSO710010_SEND;
import com.lorvidor.Protocol.DSO.DSO710011_RECV;
import com.lorvidor.Protocol.DSO.DSO710011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Must run as a child of a TabGroupActivity, because initView casts getParent() to that type and
 * both dialogs are built on the parent's context.
 */
public class NewsViewActivity extends LorviDorActivity implements
		View.OnClickListener {

	private LinearLayout layoutChooseStock, layoutNewsDetails, layoutNewsMain;
	private Button btnChooseDate, btnChooseType;
	private String[] itemsType;

	private ListView listNews;
	private Context mContext;
	private TextView txtStockName, txtNewsTitle, txtNewsDetails,
			txtNewsContent;

	/**
	 * Stock code currently shown, empty until one is picked; onResume keeps it in step with
	 * Constant.searchSym.
	 */
	private String sym = "";
	private String symName = "";

	private ArrayList<DSO710010_LIST> mData = new ArrayList<DSO710010_LIST>();
	private DSO710011_RECV mDataDetail = new DSO710011_RECV();
	private DSO710010_RECV dso710010_RECV;

	private NewsViewAdapter mAdapter;

	private TabGroupActivity mTabGroupActivity;
	private byte[] resultByte;

	/**
	 * mDate sets the picker's starting day; chooseDate is the same day in Utils.getDateCurrent
	 * form and is the value the request sends.
	 */
	private Date mDate;
	private String chooseDate;
	private String keyWord;
	private String sCode;

	private final static int SHOW_LIST_NEWS = 0;

	private final static int SHOW_NEWS_DETAIL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view_controller);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when the local code differs from the shared one or from the displayed text. A
		// non-empty shared code wins and is adopted with its detail name; otherwise the local
		// values are written back into Constant.
		if (!sym.equals(Constant.searchSym)
				|| !sym.equals(txtStockName.getText().toString().trim())) {
			if (!Constant.searchSym.equals("")) {
				sym = Constant.searchSym;
				symName = Constant.searchSymDetail;
			} else {
				Constant.searchSym = sym;
				Constant.searchSymDetail = symName;
			}
		}

		if (txtStockName != null) {
			txtStockName.setText(symName);
		}

		// Reloads the list on every resume, so returning from the search screen refreshes it. The
		// date and type filters then keep the stock.
		sCode = sym;
		loadNews(sym, chooseDate, keyWord);
	}

	private void initView() {

		mTabGroupActivity = (TabGroupActivity) getParent();

		// Index 0 is the localized "all" label and maps to an empty keyword; the other labels are
		// sent unchanged as the keyword filter.
		itemsType = new String[] {
				mContext.getResources().getString(R.string.all),
				"company news", "market news",
				"stocks infomation", "invest consult" };

		if (layoutNewsDetails == null) {
			layoutNewsDetails = (LinearLayout) findViewById(R.id.news_view_controller_layout_details);
		}
		if (txtNewsTitle == null) {
			txtNewsTitle = (TextView) findViewById(R.id.news_view_controller_details_txt_title);
		}
		if (txtNewsContent == null) {
			txtNewsContent = (TextView) findViewById(R.id.news_view_controller_details_txt_content);
		}
		if (txtNewsDetails == null) {
			txtNewsDetails = (TextView) findViewById(R.id.news_view_controller_details_txt_details);
		}
		if (layoutNewsMain == null) {
			layoutNewsMain = (LinearLayout) findViewById(R.id.news_view_controller_layout_main);
		}
		if (layoutChooseStock == null) {
			layoutChooseStock = (LinearLayout) findViewById(R.id.news_view_controller_layout_stock);
		}

		if (listNews == null) {
			listNews = (ListView) findViewById(R.id.news_view_controller_listview);
			listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// position indexes mData, which each SHOW_LIST_NEWS refills with the newly
					// decoded list.
					loadNewsDetails(mData.get(position).seq);
				}
			});
		}

		if (txtStockName == null) {
			txtStockName = (TextView) findViewById(R.id.news_view_controller_txt_name);
		}
		if (btnChooseDate == null) {
			btnChooseDate = (Button) findViewById(R.id.news_view_controller_btn_select_date);
		}
		if (btnChooseType == null) {
			btnChooseType = (Button) findViewById(R.id.news_view_controller_btn_select_type);
			btnChooseType.setText(itemsType[0]);
		}
		// Starts filtered on today. The button shows toYYYMMDD while requests use getDateCurrent.
		Calendar calendar = Calendar.getInstance();
		mDate = calendar.getTime();
		chooseDate = Utils.getDateCurrent(mDate);
		btnChooseDate.setText(Utils.toYYYMMDD(mDate));
		// Here the name text still holds whatever the layout provides, so the first request uses
		// it as the stock code; onResume then sends a second request with sym.
		sCode = txtStockName.getText().toString().trim();
		if (sCode == null) {
			sCode = "";
		}
		if (keyWord == null) {
			keyWord = "";
		}
		listener();
		loadNews(sCode, chooseDate, keyWord);
	}

	private void listener() {
		layoutChooseStock.setOnClickListener(this);
		btnChooseDate.setOnClickListener(this);
		btnChooseType.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intentSearch;
		switch (view.getId()) {
		case R.id.news_view_controller_layout_stock:
			intentSearch = new Intent(mContext, SearchStockActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.news_view_controller_btn_select_date:
			showDatePickerDialog(mDate);
			break;
		case R.id.news_view_controller_btn_select_type:
			showDialogType();
			break;
		}
	}

	private void showDialogType() {
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent());
		ab.setTitle("Change Type");
		ab.setItems(itemsType, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int position) {
				// Picking a row updates the label, maps it to a keyword and reloads with the
				// current stock and date. For example, "market news" is sent as that exact text,
				// while row 0 sends an empty string.
				btnChooseType.setText(itemsType[position]);
				keyWord = position == 0 ? "" : itemsType[position];
				loadNews(sCode, chooseDate, keyWord);
			}
		});

		ab.show();
	}

	private void showDatePickerDialog(Date date) {
		// Does nothing unless both a date and the tab-group parent exist. Calendar months are
		// zero-based like the picker's, so they pass through unchanged.
		if (date != null && mTabGroupActivity != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);

			DatePickerDialog DPD;
			DPD = new DatePickerDialog(mTabGroupActivity, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			DPD.show();
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			// Only year, month and day are set; the other fields keep the current time.
			c.set(year, monthOfYear, dayOfMonth);
			String format = Utils.getDateCurrent(c.getTime());
			String formatBtn = Utils.toYYYMMDD(c.getTime());
			if (!TextUtils.isEmpty(format)) {
				// Picking the day already chosen returns without reloading. If the formatted date
				// is empty, chooseDate and mDate keep their old values but the list is still
				// reloaded.
				if (TextUtils.equals(chooseDate, format)) {
					return;
				}
				chooseDate = format;
				mDate = c.getTime();
			}
			if (!TextUtils.isEmpty(formatBtn)) {
				if (btnChooseDate != null) {
					btnChooseDate.setText(formatBtn);
				}
			}
			loadNews(sCode, chooseDate, keyWord);
		}
	};

	private void loadNews(String codeStock, String date, String keyword) {
		DSO710010_SEND request = new DSO710010_SEND();
		request.setHtsid(Constant.username.toUpperCase());

		request.setIdate(date);
		request.setScode(codeStock);
		// Both type fields are sent as 0 and up to 10 items are requested; any category filter
		// travels in the keyword.
		request.setConttp(0);
		request.setDetltp(0);
		request.setKeyword(keyword);
		request.setIreadcount(10);

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e1) {
		}

		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						// The first chunk's leading four bytes give the total length, for example
						// 512, and chunks are appended until at least 512 bytes are held.
						if (numByte == -1) {
							numByte = ByteBuffer.wrap(
									ByteUtils.subbytes(byteArrMessage, 0, 4))
									.getInt();
						}
						try {
							outputStream.write(byteArrMessage);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							// A 501 in the two bytes read after the length means nothing is shown;
							// numByte is reset so the following reply starts a new count.
							if (ByteBuffer.wrap(
									ByteUtils.subbytes(resultByte, 4, 6))
									.getChar() != 501) {
								mHandler.sendEmptyMessage(SHOW_LIST_NEWS);
							} else {
								numByte = -1;
							}
						}
					}
				}
			});
		}
	}

	private void loadNewsDetails(int Seq) {
		DSO710011_SEND requestPrice = new DSO710011_SEND();
		requestPrice.setHtsid(Constant.username.toUpperCase());
		requestPrice.setSeq(Seq);
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = requestPrice.build();
		} catch (Exception e1) {
		}

		if (byteArrayHeader != null) {
			sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						if (numByte == -1) {
							numByte = ByteBuffer.wrap(
									ByteUtils.subbytes(byteArrMessage, 0, 4))
									.getInt();
						}
						try {
							outputStream.write(byteArrMessage);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// As in loadNews, a 501 status leaves the current view visible and only
						// resets numByte.
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							if (ByteBuffer.wrap(
									ByteUtils.subbytes(resultByte, 4, 6))
									.getChar() != 501) {
								mHandler.sendEmptyMessage(SHOW_NEWS_DETAIL);
							} else {
								numByte = -1;
							}
						}
					}
				}
			});
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST_NEWS:
				// Two replies that landed before this ran were joined and shown by the first
				// message; the second finds resultByte cleared.
				if (resultByte == null) {
					break;
				}
				layoutNewsMain.setVisibility(View.VISIBLE);
				layoutNewsDetails.setVisibility(View.GONE);

				dso710010_RECV = new DSO710010_RECV();
				dso710010_RECV.decoding(resultByte);

				// The list is refilled in place, so the adapter built on mData in the first pass
				// sees the new rows when notifyDataSetChanged runs.
				mData.clear();
				mData.addAll(dso710010_RECV.getDSO710010_LIST());
				if (mAdapter == null) {
					mAdapter = new NewsViewAdapter(mContext, mData);
					listNews.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				// Clearing both fields marks the reply as consumed and lets the next reply read
				// its own length.
				resultByte = null;
				numByte = -1;
				break;

			case SHOW_NEWS_DETAIL:
				layoutNewsMain.setVisibility(View.GONE);
				layoutNewsDetails.setVisibility(View.VISIBLE);

				DSO710011_RECV Received710011 = new DSO710011_RECV();
				Received710011.decoding(resultByte);
				mDataDetail = Received710011;
				txtNewsTitle.setText(mDataDetail.title);
				// The date comes before the writer here, the reverse of the notice screen.
				txtNewsDetails.setText(mDataDetail.idate + " : "
						+ mDataDetail.writer);
				txtNewsContent.setText(mDataDetail.contents);

				resultByte = null;
				numByte = -1;
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Private and static: shared by every instance of this activity and every request in flight,
	 * and separate from the notice screen's counter; -1 means no reply is being assembled.
	 */
	private static int numByte = -1;
}
