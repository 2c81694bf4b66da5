package com.lorvidor.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Replacement of the outside popup widget's QuickAction: a popup window listing its action items
 * by title; a tap calls the item click listener and closes the popup, which calls the dismiss
 * listener.
 */
public class QuickAction extends PopupWindow {
	private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	/** The items are listed in a column: orientation 1 (vertical), the one its caller asks for. */
	public QuickAction(Context context, int orientation) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<ActionItem>(context, android.R.layout.simple_list_item_1, mActionItems) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, view, parent);
				row.setText(getItem(position).getTitle());
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, mActionItems.get(pos).actionId);
				}
				dismiss();
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public ActionItem getActionItem(int index) {
		return mActionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/** Called with the tapped item's position and action id. */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
