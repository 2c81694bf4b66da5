/*
 * Shows the user's stock groups (DSO100010_LIST) as rows of group names, and shows a delete and
 * edit area on every row when the adapter is built with status true. The row listeners work
 * directly on static state of StockGroupActivity and StockGroupDetailsActivity. Tapping a name
 * hands the group's position, name and stock list to the details screen and finishes the group
 * screen. The edit button puts StockGroupActivity into rename mode, filled with the group's name,
 * and the delete button calls removeGroupStock with the row's position. The icon button opens or
 * closes that row's edit bar inside the view only, with no state kept in the adapter.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO100010_LIST;
import com.lorvidor.activity.StockGroupActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;

import java.util.ArrayList;

public class StockMyGroupAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<DSO100010_LIST> mData;
	/**
	 * Set only in the constructor; it decides for all rows at once whether the delete area is
	 * shown.
	 */
	private boolean checkStatus = false;
	private LayoutInflater inflater;

	public StockMyGroupAdapter(Context context, ArrayList<DSO100010_LIST> stockGroupList, boolean status){
		this.mContext = context;
		this.mData = stockGroupList;
		this.checkStatus = status;
		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Needs a non-null list; the row count is the list's size.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the group object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.stock_my_group_items, null);
			viewHolder = new ViewHolder();

			viewHolder.imgDelete = (ImageButton) convertView.findViewById(R.id.stock_my_group_items_delete);
			viewHolder.txtNameStock = (TextView)convertView.findViewById(R.id.stock_my_group_items_name);
			viewHolder.txtTemp = (TextView)convertView.findViewById(R.id.stock_my_group_items_text_temp);
			viewHolder.linearDelete = (RelativeLayout)convertView.findViewById(R.id.stock_my_group_items_layout_delete);
			viewHolder.linearName = (LinearLayout)convertView.findViewById(R.id.stock_my_group_items_layout_name);
			viewHolder.linearEdit = (LinearLayout)convertView.findViewById(R.id.stock_my_group_layout_edit_group);
			viewHolder.btnDeleteGroup = (Button)convertView.findViewById(R.id.stock_my_group_items_btn_delete);
			viewHolder.btnEditName = (Button)convertView.findViewById(R.id.stock_my_group_items_btn_edit);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtNameStock.setText(mData.get(position).getGrpnm());
		// The edit bar and its icon are reset on every bind, so a recycled row does not keep
		// another group's open bar.
		viewHolder.linearEdit.setVisibility(View.GONE);
		viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);

		if(checkStatus){
			viewHolder.txtTemp.setVisibility(View.VISIBLE);
			viewHolder.linearDelete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtTemp.setVisibility(View.GONE);
			viewHolder.linearDelete.setVisibility(View.GONE);
		}

		// This final copy, together with the final position parameter, lets the anonymous
		// listeners reach this row; the listeners are created again on every bind, so they always
		// hold the current position.
		final ViewHolder holder = viewHolder;
		//Set status btnEditName and btnDelete
		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the edit bar and swaps the icon to match: a hidden bar opens with
				// ico_subactive, and an open bar closes with ico_sub_selected.
				if(holder.linearEdit.getVisibility() == View.GONE){
					holder.linearEdit.setVisibility(View.VISIBLE);
					holder.imgDelete.setBackgroundResource(R.drawable.ico_subactive);
				}
				else {
					holder.linearEdit.setVisibility(View.GONE);
					holder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);
				}

			}
		});

		//Set Action when user click
		viewHolder.linearName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail fields are written first, and only then is StockGroupActivity.instant
				// finished.
				StockGroupDetailsActivity.checkGroupDetail = true;
				StockGroupDetailsActivity.positionGroupStock = position;

				StockGroupDetailsActivity.Stklist = mData.get(position).getStklist();
				StockGroupDetailsActivity.groupName = mData.get(position).getGrpnm();
				StockGroupActivity.instant.finish();
			}
		});

		//Set Action when user click
		viewHolder.btnEditName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the name layout, shows the create layout filled with this group's name,
				// and stores the position to be renamed.
				StockGroupActivity.instant.checkGroup = false;
				StockGroupActivity.instant.layoutGroupName.setVisibility(View.GONE);
				StockGroupActivity.instant.layoutCreateGroup.setVisibility(View.VISIBLE);
				StockGroupActivity.instant.edtCreateGroup.setText(mData.get(position).getGrpnm());

				StockGroupActivity.instant.positionChangeNameGroup = position;
			}
		});

		//Set Action when user click
		viewHolder.btnDeleteGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears checkGroup before asking StockGroupActivity to remove the group at this
				// position.
				StockGroupActivity.instant.checkGroup = false;
				StockGroupActivity.instant.removeGroupStock(position);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag.
	 */
	private class ViewHolder{
		private ImageButton imgDelete;
		private TextView txtTemp;
		private TextView txtNameStock;
		private RelativeLayout linearDelete;
		private LinearLayout linearName;
		private LinearLayout linearEdit;
		private Button btnEditName;
		private Button btnDeleteGroup;
	}
}
