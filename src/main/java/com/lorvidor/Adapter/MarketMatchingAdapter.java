/*
 * Lists matched trades from DSO401005_DATA_LIST rows, one item per trade showing code, last price,
 * rate, matched volume, total volume and matching time. getView reuses views through a ViewHolder
 * kept in each row's tag. Only the rate text is coloured, by the change index through
 * Utils.getBidOfferColor. setData replaces the list without refreshing, so the caller must call
 * notifyDataSetChanged.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class MarketMatchingAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DSO401005_DATA_LIST> dataList;
	private LayoutInflater inflater;

	public MarketMatchingAdapter(Context context,
			ArrayList<DSO401005_DATA_LIST> dataList) {
		this.mContext = context;
		this.dataList = dataList;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setData(ArrayList<DSO401005_DATA_LIST> dataList) {
		this.dataList = dataList;

	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows.
		return dataList == null ? 0 : dataList
				.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;

		if (row == null) {
			// Inflated against the parent without attaching, so the item's layout parameters apply
			// inside the list.
			row = inflater.inflate(R.layout.market_matching_list_item, parent,
					false);
			holder = new ViewHolder();

			holder.tvCode = (AutofitTextView) row
					.findViewById(R.id.tv_code_matching_board_item);

			holder.tvLast = (AutofitTextView) row
					.findViewById(R.id.tv_last_matching_board_item);

			holder.tvRate = (AutofitTextView) row
					.findViewById(R.id.tv_change_rate_matching_board_item);

			holder.tvTick = (AutofitTextView) row
					.findViewById(R.id.tv_tick_matching_board_item);

			holder.Volume = (AutofitTextView) row
					.findViewById(R.id.tv_volume_matching_board_item);

			holder.tvMatchingTime = (AutofitTextView) row
					.findViewById(R.id.tv_matching_time_matching_board_item);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.tvCode.setText(dataList.get(position).stkcd);

		dataList.get(position).change
				.getValue();

		holder.tvLast.setText(Utils.formatStockVolume(dataList.get(position).last
				.getValue()));

		holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(dataList.get(position).rate)));

		// Long.valueOf requires integer text or a whole number, so a value with decimals would
		// throw.
		holder.tvTick.setText(Utils.formatStockVolume(Long.valueOf(dataList.get(position).Matchvol)));

		holder.Volume.setText(Utils.formatStockVolume(Long.valueOf(dataList.get(position).volume)));

		holder.tvMatchingTime.setText(dataList.get(position).matchingTime);

		// Only the rate is coloured; the other texts keep their layout colours.
		holder.tvRate.setTextColor(mContext.getResources().getColor(
				Utils.getBidOfferColor(dataList.get(position).change.getIndex())));

		return row;
	}

	class ViewHolder {
		public AutofitTextView tvCode;
		public AutofitTextView tvLast;
		public AutofitTextView tvRate;
		public AutofitTextView tvTick;
		public AutofitTextView Volume;
		public AutofitTextView tvMatchingTime;
	}

	/**
	 * On the end of a fade it sets the fill view transparent.
	 */
	class MyAnimationListener implements Animation.AnimationListener {
		private ImageView imgFillBackground;

		public MyAnimationListener(ImageView imgFillBackground) {
			this.imgFillBackground = imgFillBackground;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			imgFillBackground.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

}
