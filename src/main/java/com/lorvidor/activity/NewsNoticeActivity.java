/*
 * Shows a list of notices fetched with a DSO700010 request and, when a row is tapped, replaces the
 * list with one notice's title, writer, date and content fetched with a DSO700011 request. Each
 * request is built and passed to sendMessage with a listener that appends reply chunks to its own
 * buffer until the length given in the first four bytes is reached. The finished bytes are left in
 * resultByte, and a message to mHandler decodes them and switches which view is visible. The
 * static numByte holds the expected length of the reply in progress and must be -1 before a new
 * reply starts; the handler sets it back to -1 after each display.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Adapter.NewsNoticeAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.lorvidor.Protocol.DSO.DSO700010_RECV;
import com.lorvidor.Protocol.DSO.DSO700010_SEND;
import com.lorvidor.Protocol.DSO.DSO700011_RECV;
import com.lorvidor.Protocol.DSO.DSO700011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsNoticeActivity extends LorviDorActivity {

	private Context mContext;
	private ListView listNotice;
	private TextView txtNoticeTitle, txtNoticeDetails, txtNoticeContent;

	private ArrayList<DSO700010_LIST> mData = new ArrayList<DSO700010_LIST>();
	private DSO700011_RECV mDataDetail = new DSO700011_RECV();

	private NewsNoticeAdapter mAdapter;

	private LinearLayout layoutNewsNotice;

	/**
	 * Complete reply bytes passed from a message listener to mHandler; each finished reply
	 * overwrites the previous one.
	 */
	private byte[] resultByte;

	private final static int SHOW_NOTICE = 0;

	private final static int SHOW_NOTICE_DETAIL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_notice);

		initView();
	}

	private void initView() {
		mContext = this;
		if (layoutNewsNotice == null) {
			layoutNewsNotice = (LinearLayout) findViewById(R.id.news_notice_layout_details);
		}
		if (txtNoticeTitle == null) {
			txtNoticeTitle = (TextView) findViewById(R.id.news_notice_txt_title);
		}
		if (txtNoticeDetails == null) {
			txtNoticeDetails = (TextView) findViewById(R.id.news_notice_txt_details);
		}
		if (txtNoticeContent == null) {
			txtNoticeContent = (TextView) findViewById(R.id.news_notice_txt_content);
		}
		// The click listener is attached only when the list view is first looked up; position
		// indexes mData, which each SHOW_NOTICE replaces with the newly decoded list.
		if (listNotice == null) {
			listNotice = (ListView) findViewById(R.id.news_notice_listview);
			listNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View view,
						int position, long id) {
					loadNoticeDetails(mData.get(position).seq);
				}
			});
		}
		loadNotice();
	}

	private void loadNotice() {
		DSO700010_SEND requestPrice = new DSO700010_SEND();
		// Asks for notices dated today, in yyyyMMdd form, for the signed-in user name in upper
		// case; the type 2 and read count 9 are sent as given.
		requestPrice.setHtsid(Constant.username.toUpperCase());

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		requestPrice.setIdate(sdf.format(date));
		requestPrice.setItype(2);
		requestPrice.setKeyword("");
		requestPrice.setIreadcount(9);
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		// If build() throws, the exception is dropped, byteArrayHeader stays null and nothing is
		// sent, so the screen keeps what it already shows.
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
						// The first chunk of a reply starts with a big-endian four-byte total
						// length. For example, bytes 00 00 01 2C give numByte 300, so chunks of
						// 200 and 100 bytes complete the reply on the second call. The chunk is
						// appended with its header included.
						if (numByte == -1) {
							numByte = ByteBuffer.wrap(
									ByteUtils.subbytes(byteArrMessage, 0, 4))
									.getInt();
							try {
								outputStream.write(byteArrMessage);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							try {
								outputStream.write(byteArrMessage);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Unlike the detail request, this reply is passed to the handler without
						// checking its status bytes.
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							mHandler.sendEmptyMessage(SHOW_NOTICE);
						}
					}
				}
			});
		}
	}

	private void loadNoticeDetails(int Seq) {
		DSO700011_SEND requestPrice = new DSO700011_SEND();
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
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							// Reads the first two bytes of subbytes(resultByte, 4, 6) as an
							// unsigned char. On 501 nothing is shown and numByte is reset so the
							// next reply is measured afresh; any other value fills the detail
							// view.
							if (ByteBuffer.wrap(
									ByteUtils.subbytes(resultByte, 4, 6))
									.getChar() != 501) {
								mHandler.sendEmptyMessage(SHOW_NOTICE_DETAIL);
							} else {
								numByte = -1;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The handler is bound to the thread that constructs the activity, so decoding and view
	 * changes run on the main thread whichever thread calls the listener.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NOTICE:
				listNotice.setVisibility(View.VISIBLE);
				layoutNewsNotice.setVisibility(View.GONE);

				DSO700010_RECV Received700010 = new DSO700010_RECV();
				Received700010.decoding(resultByte);

				// mData is replaced by the decoded list, which the item click listener then reads;
				// an adapter that already exists is only told to refresh.
				mData = Received700010.getDSO700010_LIST();
				if (mAdapter == null) {
					mAdapter = new NewsNoticeAdapter(mContext, mData);
					listNotice.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				// Resetting numByte lets the next reply read its own length header.
				numByte = -1;
				break;
			case SHOW_NOTICE_DETAIL:
				listNotice.setVisibility(View.GONE);
				layoutNewsNotice.setVisibility(View.VISIBLE);

				DSO700011_RECV Received700011 = new DSO700011_RECV();
				Received700011.decoding(resultByte);
				mDataDetail = Received700011;
				txtNoticeTitle.setText(mDataDetail.title);
				// Shows the writer, then the date, joined by " : ".
				txtNoticeDetails.setText(mDataDetail.writer + " : "
						+ mDataDetail.idate);
				txtNoticeContent.setText(mDataDetail.contents);

				numByte = -1;
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Static, so every instance of this activity and every request in flight share one
	 * expected-length value; -1 means no reply is being assembled.
	 */
	public static int numByte = -1;
}
