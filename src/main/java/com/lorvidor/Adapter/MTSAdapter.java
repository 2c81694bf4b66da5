/*
 * Generic base for list adapters that holds a layout inflater, a context and the row list that
 * subclasses bind in their own getView. A null list counts as zero rows, and addData can start a
 * list from null. Two helpers are shared by subclasses: one picks a colour from a numeric string,
 * the other moves the app to the stock tab and opens the current-price screen for a symbol.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.acb.mts.R;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.TabGroupActivity;

import java.util.ArrayList;

public abstract class MTSAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected ArrayList<T> mData;

	public MTSAdapter(Context context, ArrayList<T> items) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mData = items;
	}

	public void setData(ArrayList<T> items)
	{
		mData = items;
	}
	
	public void addData(ArrayList<T> items)
	{
		// A null list becomes a new empty list before appending, so addData also works as a first
		// load; the items argument itself must not be null.
		if(mData == null)
		{
			mData = new ArrayList<T>();
		}
		mData.addAll(items);
	}	

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called while no data is set.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int pos) {
		// Positions past the end return null instead of throwing; mData must be non-null here.
		return pos < mData.size() ? mData.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Chooses a colour from the sign of a numeric string: "-1.5" gives red, "2" gives green, "0"
	 * gives yellow, and an empty value or null context gives white; text that is not a number
	 * throws NumberFormatException.
	 */
	public int getColorFromValue(Context context, String value) {

		if (!TextUtils.isEmpty(value) && context != null) {
			if (Float.parseFloat(value) < 0) {
				return context.getResources().getColor(R.color.red);
			} else if (Float.parseFloat(value) > 0) {
				return context.getResources().getColor(R.color.green);
			} else {
				return context.getResources().getColor(R.color.yellow);
			}
		}

		return Color.WHITE;
	}
	
	/**
	 * Switches the main tab to 1 and resets the stock tab group's activities. It saves the symbol
	 * under "pref current price code", puts it in the intent and clears Constant.searchSym. It
	 * then starts the price screen as a child of the stock tab group. An empty symbol or null
	 * context does nothing.
	 */
	public void startCurrentPriceActivity(Context context, String sym) {
		if (context != null && !TextUtils.isEmpty(sym))
		{

			Intent intent = new Intent(context,
					StockCurrentPriceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MainActivity.switchTab(1);
			MainStockActivity.getInstant().initActivities(0);
			TabGroupActivity tabGroupActivity = MainStockActivity
					.getInstant();
			if (tabGroupActivity != null) {
				
                if(!TextUtils.isEmpty(sym))
                {
                	PreferenceUtils.writeString(context, "pref current price code", sym);
                	intent.putExtra("current price code", sym);
            		Constant.searchSym = "";
                }
				tabGroupActivity.startChildActivity(
						MainStockActivity.class.getSimpleName(),
						intent);
			}
		}
	}

}
