/*
 * Keeps a typed item list for a list adapter; callers can pass it in, replace it or append to it.
 * Count and item lookups treat a null list as empty, and getView returns the recycled view
 * unchanged.
 */
package com.lorvidor.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class DataShowDialogAdapter<T> extends BaseAdapter {
    protected ArrayList<T> mData;
    protected ArrayList<String> mDataShow;
    protected LayoutInflater mInflater;
    protected Context mContext;
    class ViewHolder{
    }
    public DataShowDialogAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = new ArrayList<T>();
    }
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through the adapter; it may be null.
     */
    public DataShowDialogAdapter(Context context,ArrayList<T> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
    }
    
    public void setData(ArrayList<T> data) {
        mData = data;
    }
    
    public void addData(T data) {
    	// Creates the list on demand, so adding works after setData(null).
    	if(mData==null) {
    		mData = new ArrayList<T>();
    	}
    	mData.add(data);
    }

    @Override
    public int getCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int pos) {
        // Positions at or past the end give null instead of throwing.
        return mData!=null && pos < mData.size() ? mData.get(pos) : null;
    }
    
    public ArrayList<T> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list this yields null; otherwise it returns whatever recycled view was passed
        // in.
        return mData==null ? null : convertView;
    }
}
