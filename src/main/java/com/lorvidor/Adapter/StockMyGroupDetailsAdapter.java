/*
 * Binds rows of DSO100012_LIST into a stock-group detail list showing symbol, last price, change,
 * rate and volume, coloured by the sign of the change. A list of Boolean flags, mStatus, runs
 * parallel to mData and marks the row whose action bar (current, buy, sell, info) is expanded.
 * Tapping a row updates those flags and redraws the list. A symbol passed to setData makes the
 * next bind of the matching row flash white and fade. In edit mode each row shows an edit button
 * that opens a per-view delete panel, and every click handler finds its row through the position
 * stored in the view's tag on each bind.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO100012_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;

import java.util.ArrayList;

public class StockMyGroupDetailsAdapter extends MTSAdapter<DSO100012_LIST> {
	/**
	 * Edit-mode flag. When true, rows show the edit area and the placeholder text in place of
	 * volume. Only the constructor sets it; syncStatus passes the current value back through
	 * initialStatus.
	 */
	private boolean checkStatus = false;
	/**
	 * Holds the raw symbol last read by a button handler in OnItemClickListener.
	 */
	private String sym = null;
	/**
	 * One flag per row of mData, true when that row's action button bar is shown. After a row tap,
	 * at most one flag is true.
	 */
	private ArrayList<Boolean> mStatus;
	/**
	 * Symbol to flash once. getView clears it on the first matching bind so later rebinds do not
	 * replay the animation, and the one-argument setData also clears it.
	 */
	private String changedSym = null;

	/**
	 * Resets the fill background to transparent when the fade ends, so the white flash set in
	 * getView does not stay behind.
	 */
	class MyAnimationListener implements AnimationListener {
		private ImageView imgFillBackground;

		public MyAnimationListener(ImageView imgFillBackground) {
			this.imgFillBackground = imgFillBackground;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * Caches the views found once per inflated row. deleteOpenFor ties the delete panel's open
	 * state to the row position the panel was opened on.
	 */
	class ViewHolder {
		public ImageView imgFillBackground;
		public TextView tvCode;
		public TextView tvLast;
		public TextView tvChange;
		public ImageView imgChange;
		public TextView tvRate;
		public ImageView imgRate;
		public TextView Volume;
		private LinearLayout layoutStockIteams;
		private TextView rightBracket;
		private TextView leftBracket;
		private RelativeLayout layoutEditStock;
		private TextView txtTemp;
		private LinearLayout layoutDeleteGroup;
		/**
		 * Row whose delete panel is open in this view, or -1.
		 */
		private int deleteOpenFor = -1;
		private ImageButton imgEditStock;
		private Button btnDeleteStock;
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	public StockMyGroupDetailsAdapter(Context context, ArrayList<DSO100012_LIST> list, boolean chkStatus) {
		super(context, list);
		// chkStatus selects edit mode for every row.
		initialStatus(chkStatus);
	}

	/**
	 * Every row starts collapsed. The list is sized from mData here; setData rebuilds it when the
	 * row count changes.
	 */
	private void initialStatus(boolean checkStatus) {
		this.checkStatus = checkStatus;
		mStatus = new ArrayList<Boolean>();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Rebuilds the flags only when their count differs from mData. A refresh with the same row
	 * count keeps the expanded row: with 5 rows and row 2 open, a new 5-row list still shows row 2
	 * open, while a 6-row list collapses all. The match is by index, not by symbol.
	 */
	private void syncStatus() {
		if (mData != null && (mStatus == null || mStatus.size() != mData.size())) {
			initialStatus(checkStatus);
		}
	}

	@Override
	public void setData(ArrayList<DSO100012_LIST> list) {
		this.mData = list;
		// Syncing before clearing changedSym means a plain refresh never flashes a row.
		syncStatus();
		changedSym = null;
	}

	public void setData(ArrayList<DSO100012_LIST> list, String changedSym) {
		this.mData = list;
		syncStatus();
		// changedSym is stored after the flags are synced, so the next bind whose symbol matches
		// plays the fade.
		this.changedSym = changedSym;
	}

	@Override
	public View getView(int section, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.stock_group_details_items, parent, false);
			holder = new ViewHolder();
			holder.layoutStockIteams = (LinearLayout) convertView.findViewById(R.id.stock_my_group_details_items_layout_stock_items);
			holder.imgFillBackground = (ImageView) convertView.findViewById(R.id.img_fill_stock_group_item);
			holder.tvCode = (TextView) convertView.findViewById(R.id.stock_my_group_details_txt_name_stock);
			holder.tvLast = (TextView) convertView.findViewById(R.id.tv_last_market_board_item);
			holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_market_board_item);
			holder.imgChange = (ImageView) convertView.findViewById(R.id.imv_change_board_item);
			holder.tvRate = (TextView) convertView.findViewById(R.id.tv_change_rate_market_board_item);
			holder.imgRate = (ImageView) convertView.findViewById(R.id.imv_change_rate_board_item);
			holder.Volume = (TextView) convertView.findViewById(R.id.tv_volume_market_board_item);
			holder.leftBracket = (TextView) convertView.findViewById(R.id.left_bracket_change_rate_market_board_item);
			holder.rightBracket = (TextView) convertView.findViewById(R.id.right_bracket_change_rate_market_board_item);
			holder.layoutEditStock = (RelativeLayout) convertView.findViewById(R.id.stock_my_group_details_items_layout_edit_stock);
			holder.txtTemp = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_text_temp);
			holder.imgEditStock = (ImageButton) convertView.findViewById(R.id.stock_my_group_details_items_img_delete);
			holder.layoutDeleteGroup = (LinearLayout) convertView.findViewById(R.id.stock_my_group_details_items_layout_delete_stock);
			holder.btnDeleteStock = (Button) convertView.findViewById(R.id.stock_my_group_details_items_btn_delete);

			holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_my_group_details_items_layout);
			// New views start with content shown and the button bar hidden; the per-bind block
			// below sets the real bar state.
			holder.llContent.setVisibility(View.VISIBLE);
			holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);
			holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// Each clickable view gets its own listener instance, but all share one handler that
			// branches on the view id.
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags are rewritten on every bind because a recycled view still carries the previous
		// row's position, and the click handler reads the row only from the tag.
		holder.llContent.setTag(section);
		holder.btnCurrent.setTag(section);
		holder.btnBuy.setTag(section);
		holder.btnSell.setTag(section);
		holder.btnInfo.setTag(section);

		// The button row is shown only when the item is marked as selected
		if (holder.llButton != null) {
			// A position with no flag yet shows collapsed instead of throwing.
			if (mStatus != null && mStatus.size() > section && mStatus.get(section)) {
				holder.llButton.setVisibility(View.VISIBLE);
			} else {
				holder.llButton.setVisibility(View.GONE);
			}
		}
		// Compares the first word of the trimmed sname with changedSym. Clearing changedSym before
		// animating limits the flash to the first matching bind.
		if (changedSym != null && returnStock(mData.get(section).sname).equals(changedSym)) {
			changedSym = null;
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.board_item_fadeout);
			anim.setAnimationListener(new MyAnimationListener(holder.imgFillBackground));
			// The white fill is set before the fade starts; MyAnimationListener puts it back to
			// transparent at the end. The else branch clears any colour a recycled view kept.
			holder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.imgFillBackground.startAnimation(anim);
		} else {
			holder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		String symString = mData.get(section).sname;
		holder.tvCode.setText(returnStock(symString));
		// The sign of change picks the colours below. A negative value gives the down colour and a
		// red arrow, a positive one the up colour and a green arrow, and zero the neutral colour
		// with both arrows hidden. imgRate is hidden in every branch; only its image changes.
		int chageValue = mData.get(section).change.getValue();

		holder.tvLast.setText(Utils.formatStockVolume(mData.get(section).last.getValue()));

		holder.tvChange.setText(String.valueOf(chageValue));
		// rate and volume are text parsed with Double.valueOf and Long.valueOf, which throw
		// NumberFormatException on non-numeric text.
		holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(mData.get(section).rate)));
		holder.Volume.setText(Utils.formatStockVolume(Long.valueOf(mData.get(section).volume)));
		if (chageValue < 0) {
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			holder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			holder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			holder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgRate.setVisibility(View.GONE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			holder.imgRate.setImageResource(R.drawable.red_arrow);
		} else if (chageValue > 0) {
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			holder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			holder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			holder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgRate.setVisibility(View.GONE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			holder.imgRate.setImageResource(R.drawable.green_arrow);
		} else {
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			holder.tvRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			holder.leftBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			holder.rightBracket.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			holder.imgChange.setVisibility(View.GONE);
			holder.imgRate.setVisibility(View.GONE);
		}

		// Edit mode swaps the volume column for txtTemp and shows the edit area.
		if (checkStatus) {
			holder.txtTemp.setVisibility(View.VISIBLE);
			holder.Volume.setVisibility(View.GONE);
			holder.layoutEditStock.setVisibility(View.VISIBLE);
		} else {
			holder.txtTemp.setVisibility(View.GONE);
			holder.Volume.setVisibility(View.VISIBLE);
			holder.layoutEditStock.setVisibility(View.GONE);
		}
		// The delete panel stays open only while the view shows the row it was opened on; a view
		// rebound to another row starts closed.
		if (holder.deleteOpenFor != section) {
			holder.deleteOpenFor = -1;
			holder.layoutDeleteGroup.setVisibility(View.GONE);
			holder.imgEditStock.setBackgroundResource(R.drawable.ico_sub_selected);
		}
		// The listeners below are rebuilt on every bind, so the section they capture is always the
		// row currently shown in this view.
		final ViewHolder holderFinal = holder;
		holder.imgEditStock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Panel visibility serves as the toggle state. Recording section lets a later
				// rebind of the same row keep the panel open.
				if (holderFinal.layoutDeleteGroup.getVisibility() == View.GONE) {
					holderFinal.deleteOpenFor = section;
					holderFinal.layoutDeleteGroup.setVisibility(View.VISIBLE);
					holderFinal.imgEditStock.setBackgroundResource(R.drawable.ico_subactive);
				} else {
					holderFinal.deleteOpenFor = -1;
					holderFinal.layoutDeleteGroup.setVisibility(View.GONE);
					holderFinal.imgEditStock.setBackgroundResource(R.drawable.ico_sub_selected);
				}
			}
		});
		holder.btnDeleteStock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time to the static
				// StockGroupDetailsActivity instance.
				StockGroupDetailsActivity.instance.deleteStock(section);
			}
		});
		return convertView;
	}

	/**
	 * Trims the symbol and keeps the text before the first space. "XYZ  EXCH" gives "XYZ"; text
	 * without a space is returned whole after trimming. A null input throws NullPointerException
	 * at trim.
	 */
	private String returnStock(String stock) {
		String symString = stock;
		symString = symString.trim();
		int firstSpaceIndex = symString.indexOf(" ");
		if (firstSpaceIndex != -1) {
			symString = symString.substring(0, firstSpaceIndex);
		}
		return symString;
	}

	/**
	 * Handles the content area and the four action buttons, and finds the row from the Integer tag
	 * that getView stores.
	 */
	private class OnItemClickListener extends Activity implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v != null) {
				Intent intent;
				int pos = (Integer) v.getTag();
				if (v.getId() == R.id.stock_my_group_details_items_layout) {
					// A position outside the flag list ends the tap with no change.
					if (mStatus == null || pos < 0 || pos >= mStatus.size()) {
						return;
					}
					// Collapses every other row, then toggles the tapped one. With flags [F,T,F],
					// tapping row 2 gives [F,F,T]; tapping row 2 again gives [F,F,F].
					for (int i = 0; i < mStatus.size(); i++) {
						if (i != pos) {
							mStatus.set(i, false);
						}
					}
					boolean itemStatus = !mStatus.get(pos);
					mStatus.set(pos, itemStatus);
					// Triggers a rebind so getView applies the new flags to the button bars.
					notifyDataSetChanged();
				} else if (v.getId() == R.id.stock_items_btn_current) {
					sym = mData.get(pos).sname;
					if (mData != null && pos >= 0 && pos < mData.size() && mData.get(pos) != null && !TextUtils.isEmpty(sym)) {
						// Passes only the first word of the symbol, as shown in the code column.
						startCurrentPriceActivity(mContext, returnStock(sym));
					}
				} else if (v.getId() == R.id.stock_items_btn_buy) {
					sym = mData.get(pos).sname;
					// Buy and sell build the same intent and differ only in the tab extra: 0 for
					// buy, 1 for sell. The main tab switches to index 2 first. If the trade tab
					// group exists, initActivities(3) runs before the order screen is started
					// under its class simple name. Otherwise only the tab switch happens.
					intent = new Intent(mContext, TradeOrderActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
					intent.putExtra("current price code", returnStock(sym));
					MainActivity.switchTab(2);
					TabGroupActivity parentActivity = MainTradeActivity.getInstant();
					if (parentActivity != null) {
						MainTradeActivity.getInstant().initActivities(3);
						parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
					}
				} else if (v.getId() == R.id.stock_items_btn_sell) {
					sym = mData.get(pos).sname;
					intent = new Intent(mContext, TradeOrderActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 1 selects the sell tab on the order screen; the rest matches the buy flow.
					intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
					intent.putExtra("current price code", returnStock(sym));
					MainActivity.switchTab(2);
					TabGroupActivity parentActivity = MainTradeActivity.getInstant();
					if (parentActivity != null) {
						MainTradeActivity.getInstant().initActivities(3);
						parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
					}

				} else if (v.getId() == R.id.stock_items_btn_info) {
					sym = mData.get(pos).sname;
					intent = new Intent(mContext, StockInfomationViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Unlike returnStock, the info code is the text before the first "/" of sname,
					// trimmed. "XYZ/EXCH" gives "XYZ".
					intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).sname.split("/")[0].trim());
					MainStockActivity gActivity = MainStockActivity.getInstant();
					// Starts the info screen as a child of the stock tab group, keyed by the
					// literal name "StockInfomationViewActivity".
					gActivity.startChildActivity("StockInfomationViewActivity", intent);

				}
			}

		}
	}

}
