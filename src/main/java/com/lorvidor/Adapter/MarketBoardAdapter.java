/*
 * Binds a list of stock quote rows to list items, each with a content area and a hidden row of
 * four buttons (current, buy, sell, info). Tapping the content area expands that row's buttons and
 * collapses every other row, tracked in mStatus, a list of flags kept beside mData by position.
 * Passing a symbol to setData makes the next bind of the row with that code flash its background
 * white and fade it out. The buy and sell buttons switch to the trade tab and push a
 * TradeOrderActivity with tab index 0 or 1, and the info button pushes a stock information screen
 * into the market tab group.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO110010_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class MarketBoardAdapter extends MTSAdapter<DSO110010_LIST> {
	/**
	 * Fade-out listener for one row's fill view; when the fade ends it sets the background
	 * transparent so the white flash does not stay behind.
	 */
	class MyAnimationListener implements Animation.AnimationListener {
		private ImageView imgFillBackground;

		public MyAnimationListener(ImageView imgFillBackground) {
			this.imgFillBackground = imgFillBackground;
		}

		public void onAnimationEnd(Animation animation) {
			imgFillBackground.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/* current status click item */
	private ArrayList<Boolean> mStatus;
	private Context mContext;

	/**
	 * The button-row flags are sized once here from the initial list; later lists passed to
	 * setData leave them unchanged until resetStatusItemClick is called.
	 */
	public MarketBoardAdapter(Context context,
			ArrayList<DSO110010_LIST> dataList) {
		super(context, dataList);

		mContext = context;
		initialStatus();
	}

	/* init status */
	private void initialStatus() {

		// One false flag per row, so every button row starts collapsed; null data gives an empty
		// list, and getView then keeps every button row hidden.
		mStatus = new ArrayList<Boolean>();

		if (mData != null) {
			for (int index = 0; index < mData.size(); index++) {
				mStatus.add(index, false);
			}
		}
	}

	/**
	 * Code of the row whose price just changed; it is consumed by the first getView that binds a
	 * matching row.
	 */
	private String changedSym = null;

	/**
	 * Clears the flash symbol so no row animates; neither setData resizes mStatus nor calls
	 * notifyDataSetChanged, so the caller refreshes the list.
	 */
	public void setData(ArrayList<DSO110010_LIST> dataList) {
		mData = dataList;
		changedSym = null;
	}

	public void setData(ArrayList<DSO110010_LIST> dataList, String changedSym) {
		mData = dataList;
		this.changedSym = changedSym;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Button colours and click listeners are set once per inflated view; later binds of a
		// recycled view only update its tags and content.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_board_list_item,
					parent, false);
			viewHolder = new ViewHolder();

			viewHolder.imgFillBackground = (ImageView) convertView
					.findViewById(R.id.img_fill_market_board_item);

			viewHolder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_code_market_board_item);

			viewHolder.tvLast = (TextView) convertView
					.findViewById(R.id.tv_last_market_board_item);

			viewHolder.tvChange = (TextView) convertView
					.findViewById(R.id.tv_change_market_board_item);

			viewHolder.imgChange = (ImageView) convertView
					.findViewById(R.id.imv_change_board_item);

			viewHolder.tvRate = (TextView) convertView
					.findViewById(R.id.tv_change_rate_market_board_item);

			viewHolder.imgRate = (ImageView) convertView
					.findViewById(R.id.imv_change_rate_board_item);

			viewHolder.Volume = (AutofitTextView) convertView
					.findViewById(R.id.tv_volume_market_board_item);

			viewHolder.llContent = (LinearLayout) convertView
					.findViewById(R.id.stock_items_ll_content);
			viewHolder.llContent.setVisibility(View.VISIBLE);

			viewHolder.llButton = (LinearLayout) convertView
					.findViewById(R.id.stock_items_ll_button);
			// The button row starts hidden and is shown only by the status check below.
			viewHolder.llButton.setVisibility(View.GONE);

			viewHolder.btnCurrent = (Button) convertView
					.findViewById(R.id.stock_items_btn_current);
			viewHolder.btnCurrent.setBackgroundColor(mContext.getResources()
					.getColor(R.color.btn_item_curent));

			viewHolder.btnBuy = (Button) convertView
					.findViewById(R.id.stock_items_btn_buy);
			viewHolder.btnBuy.setBackgroundColor(mContext.getResources()
					.getColor(R.color.btn_item_buy));

			viewHolder.btnSell = (Button) convertView
					.findViewById(R.id.stock_items_btn_sell);
			viewHolder.btnSell.setBackgroundColor(mContext.getResources()
					.getColor(R.color.btn_item_sell));

			viewHolder.btnInfo = (Button) convertView
					.findViewById(R.id.stock_items_btn_info);
			viewHolder.btnInfo.setBackgroundColor(mContext.getResources()
					.getColor(R.color.btn_item_info));

			viewHolder.llContent
					.setOnClickListener(new OnItemClickListener());
			viewHolder.btnCurrent
					.setOnClickListener(new OnItemClickListener());
			viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
			viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
			viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Tags are set on every bind, so a recycled view reports the position it shows now, not
		// the one it was created for.
		viewHolder.llContent.setTag(pos);
		viewHolder.btnCurrent.setTag(pos);
		viewHolder.btnBuy.setTag(pos);
		viewHolder.btnSell.setTag(pos);
		viewHolder.btnInfo.setTag(pos);

		if (viewHolder.llButton != null) {
			// Rows with no flag, for example after setData supplied a longer list, stay collapsed.
			if (mStatus == null || mStatus.size() <= pos || !mStatus
							.get(pos)) {
				viewHolder.llButton.setVisibility(View.GONE);
			} else {
				viewHolder.llButton.setVisibility(View.VISIBLE);
			}
		}

		// 更新價格動畫
		if (changedSym != null && mData.get(pos).stkcd.equals(changedSym)) {
			// Clearing the symbol here means only the first matching bind flashes, so a later
			// rebind of the same row does not replay the fade.
			changedSym = null;
			Animation animFadeOut = AnimationUtils.loadAnimation(mContext,
					R.anim.board_item_fadeout);
			animFadeOut
					.setAnimationListener(new MyAnimationListener(
							viewHolder.imgFillBackground));
			viewHolder.imgFillBackground.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			viewHolder.imgFillBackground.startAnimation(animFadeOut);
		} else {
			// A recycled view may still carry the white fill from another row, so it is reset to
			// transparent.
			viewHolder.imgFillBackground.setBackgroundColor(mContext
					.getResources().getColor(R.color.transparent));
		}

		viewHolder.tvCode.setText(mData.get(pos).stkcd);

		int change = mData.get(pos).change.getValue();

		viewHolder.tvLast.setText(Utils.formatStockVolume(mData.get(pos).last
				.getValue()));

		 viewHolder.tvChange.setText(String.valueOf(change));

		viewHolder.tvRate.setText(Utils.formatPriceRate(Double
				.valueOf(mData.get(pos).rate)));

		viewHolder.Volume.setText(Utils.formatStockVolume(Long
				.valueOf(mData.get(pos).volume)));

		// The rate text uses the same colour as the change text, both chosen from the change
		// index.
		viewHolder.tvChange.setTextColor(mContext.getResources().getColor(
				Utils.getBidOfferColor(mData.get(pos).change.getIndex())));

		viewHolder.tvRate.setTextColor(mContext.getResources().getColor(
				Utils.getBidOfferColor(mData.get(pos).change.getIndex())));

		 // A result of -1 means no indicator image for this index, so the image is hidden.
		 int imgRsc = Utils.getStockIndicatorImage(mData.get(pos).change
		 .getIndex());
		 if (imgRsc != -1) {
		 viewHolder.imgChange.setVisibility(View.VISIBLE);
		 viewHolder.imgChange.setBackgroundResource(imgRsc);
		 } else {
		 viewHolder.imgChange.setVisibility(View.GONE);
		 }

		return convertView;
	}

	/**
	 * Rebuilds the flags with one false per row of the current mData, collapsing every button row;
	 * this method does not call notifyDataSetChanged itself.
	 */
	public void resetStatusItemClick() {

		if (mStatus != null && mData != null) {
			mStatus.clear();
			for (int index = 0; index < mData.size(); index++) {
				mStatus.add(index, false);
			}
		}
	}

	/**
	 * Views found once per inflated row and kept in the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		public ImageView imgFillBackground;
		public TextView tvCode;
		public TextView tvLast;
		public TextView tvChange;
		public ImageView imgChange;
		public TextView tvRate;
		public ImageView imgRate;
		public AutofitTextView Volume;

		private LinearLayout llContent;
		private LinearLayout llButton;

		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;

	}

	/**
	 * A separate instance serves each clickable view and reads the row position from the view's
	 * tag.
	 */
	private class OnItemClickListener extends Activity implements
			android.view.View.OnClickListener {

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {

			if (v != null) {

				int pos = (Integer) v.getTag();

				switch (v.getId()) {

				// content
				case R.id.stock_items_ll_content:

					// Works as an accordion: every other flag is cleared and this one toggles.
					// Example: [true, false, false] and a tap on row 2 gives [false, false, true];
					// a second tap on row 2 gives all false. notifyDataSetChanged then rebinds the
					// rows so getView applies the new visibility.
					if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
						for (int index = 0; index < mStatus.size(); index++) {
							if (index != pos) {
								mStatus.set(index, false);
							}
						}

						boolean flag = !mStatus.get(pos);
						mStatus.set(pos, flag);

						notifyDataSetChanged();
					}

					break;

				// current
				case R.id.stock_items_btn_current:

					// Runs only for an in-range row whose code is not empty.
					if (mData != null && pos >= 0 && pos < mData.size()
							&& mData.get(pos) != null
							&& !TextUtils.isEmpty(mData.get(pos).stkcd)) {

						startCurrentPriceActivity(mContext, mData.get(pos).stkcd);
					}

					break;
				// buy
				case R.id.stock_items_btn_buy:
					// Buy passes tab index 0 with the row's code. The main tab is switched to
					// index 2 first, and the order screen is pushed only when the trade tab group
					// instance exists, after initActivities(3) is called on it.
					Intent intent = new Intent(mContext,
							com.lorvidor.activity.TradeOrderActivity.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Add the "select radioButton";
					intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);

					// Add the current price code.
					intent.putExtra("current price code",
							mData.get(pos).stkcd);

					MainActivity.switchTab(2);

					TabGroupActivity preActivity = MainTradeActivity
							.getInstant();
					if (preActivity != null) {
						MainTradeActivity.getInstant().initActivities(3);

						// add activity
						preActivity.startChildActivity(
								TradeOrderActivity.class.getSimpleName(),
								intent);
					}

					break;
				case R.id.stock_items_btn_sell:
					// Same path as buy, with tab index 1.
					Intent intent0 = new Intent(mContext,
							com.lorvidor.activity.TradeOrderActivity.class);

					intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Add the "select radioButton";
					intent0.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);

					// Add the current price code.
					intent0.putExtra("current price code",
							mData.get(pos).stkcd);

					MainActivity.switchTab(2);

					TabGroupActivity preActivity0 = MainTradeActivity
							.getInstant();
					if (preActivity0 != null) {
						MainTradeActivity.getInstant().initActivities(3);

						// add activity
						preActivity0.startChildActivity(
								TradeOrderActivity.class.getSimpleName(),
								intent0);
					}

					break;
				case R.id.stock_items_btn_info:

					// Pushes the stock information screen into the market tab group, keyed by the
					// row's code.
					Intent intent2 = new Intent(mContext,
							com.lorvidor.activity.StockInfomationViewActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// add the code
					intent2.putExtra("EX_MARKET_INFO_DETAIL_CODE",
							mData.get(pos).stkcd);
					MainMarketActivity.getInstant().startChildActivity(
							"StockInfomationViewActivity", intent2);

					break;

				default:
					break;
				}
			}
		}

	}

}
