/*
 * Shows one row per DSO320010_LIST item for foreign-ownership history: date, held, buyable and
 * total buyable volumes, buyable rate, price, change and change rate. The list is held directly;
 * getCount, getItem and getView all read dataList, and setData replaces it. getView inflates rows
 * on demand, caches their eight TextViews in a ViewHolder set as the row tag, and refills every
 * field on each call.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class StockCurrentPriceForeignersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DSO320010_LIST> dataList;
	
	public StockCurrentPriceForeignersAdapter(Context mContext,ArrayList<DSO320010_LIST> dataList) {
		super();
		this.mContext = mContext;
		this.dataList = dataList;
		// The inflater is fetched once from the context given here and reused for every row.
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only replaces the reference; rows change after notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<DSO320010_LIST> dataList)
	{
		this.dataList = dataList;
	}
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		// Unlike getCount, this has no null check and relies on the list existing whenever rows
		// are requested.
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout parameters
			// without adding the row to it.
			convertView = this.inflater.inflate(
					R.layout.stock_current_price_foreigners_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_stock_current_price_foreigners_list_item);
			viewHolder.tvHoldVol = (TextView)  convertView.findViewById(R.id.tv_hold_vol_stock_current_price_foreigners_list_item);
			viewHolder.tvBuyableRate = (TextView)  convertView.findViewById(R.id.tv_buyable_rate_stock_current_price_foreigners_list_item);
			viewHolder.tvBuyableVol = (TextView)  convertView.findViewById(R.id.tv_buyable_vol_stock_current_price_foreigners_list_item);
			viewHolder.tvPrice = (TextView)  convertView.findViewById(R.id.tv_price_stock_current_price_foreigners_list_item);
			viewHolder.tvChange = (TextView)  convertView.findViewById(R.id.tv_chg_stock_current_price_foreigners_list_item);
			viewHolder.tvADR = (TextView)  convertView.findViewById(R.id.tv_adr_stock_current_price_foreigners_list_item);
			viewHolder.tvTotBuyable = (TextView)  convertView.findViewById(R.id.tv_totbuyable_stock_current_price_foreigners_list_item);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// No field is guarded, so each item and its last and change values must be non-null.
		viewHolder.tvDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(dataList.get(position).date));
		viewHolder.tvHoldVol.setText(Utils.formatStockVolume(dataList.get(position).chgholdvol));
		viewHolder.tvBuyableRate.setText(Utils.formatPriceRate(dataList.get(position).buyablerate));
		viewHolder.tvBuyableVol.setText(Utils.formatStockVolume(dataList.get(position).buyablevol));
		viewHolder.tvPrice.setText(Utils.formatStockVolume(dataList.get(position).last.getValue()));
		viewHolder.tvChange.setText(Utils.formatStockVolume(dataList.get(position).change.getValue()));
		// The change and change-rate columns take their color from the same change index, so they
		// always share a color.
		viewHolder.tvChange.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).change.getIndex())));
		viewHolder.tvADR.setText(Utils.formatPriceRate(dataList.get(position).changerate));
		viewHolder.tvADR.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).change.getIndex())));
		viewHolder.tvTotBuyable.setText(Utils.formatStockVolume(dataList.get(position).totbuyablevol));
		return convertView;
	}
	
	class ViewHolder {
		public TextView tvDate;
		public TextView tvHoldVol;
		public TextView tvBuyableRate;
		public TextView tvBuyableVol;
		public TextView tvPrice;
		public TextView tvChange;
		public TextView tvADR;
		public TextView tvTotBuyable;
	}
}
