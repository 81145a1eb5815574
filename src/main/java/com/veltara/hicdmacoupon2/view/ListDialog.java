/*
 * Shows a list of items inside an AlertDialog built around a plain ListView, with a cancel button.
 * Tapping a row hands that item's id and content, plus the caller's token, to the listener if one
 * is set, then always closes the dialog. The adapter reads the caller's list directly, so rows
 * come from whatever that list holds when the ListView asks for them.
 */
package com.veltara.hicdmacoupon2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends AlertDialog {
	/**
	 * The constructor replaces this empty list with the caller's list by reference, without
	 * copying it.
	 */
	private List<ListDialogItem> mData = new ArrayList<ListDialogItem>();
	private onListItemSelect mListItemSelect;
	/**
	 * The token is returned unchanged with each selection so that one listener can tell several
	 * dialogs apart.
	 */
	private int mToken;
	private Context mContext;
	private ListView mListView;

	public ListDialog(Context context, List<ListDialogItem> data, int token) {
		super(context);
		mData = data;
		mContext = context;
		mToken = token;
		mListView = new ListView(context);
		mListView.setCacheColorHint(R.color.transparent);
		mListView.setFadingEdgeLength(0);
		mListView.setScrollingCacheEnabled(false);
		mListView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		// Because the adapter returns entries of mData, getItemAtPosition in the click handler can
		// cast straight to ListDialogItem.
		mListView.setAdapter(new MyAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener set, a tap still closes the dialog but reports nothing.
				if (mListItemSelect != null) {
					ListDialogItem item = (ListDialogItem) parent
							.getItemAtPosition(position);
					mListItemSelect.onItemSelect(item.getId(),
							item.getContent(), mToken);
				}
				dismiss();
			}
		});
		setView(mListView);

		// The cancel button only closes the dialog and never calls the selection listener.
		setButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public void initTitle(String title) {
		setTitle(title);
	}

	public interface ListDialogItem {
		public String getId();

		public String getContent();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row id is just the position; the item's string id is carried in the row's tag
			// instead.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is and only its text and tag are overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_dialog_item, null);
			}
			ListDialogItem item = (ListDialogItem) getItem(position);
			((TextView) convertView).setText(item.getContent());
			convertView.setTag(item.getId());
			return convertView;
		}
	}

	/**
	 * The click handler reads this field at tap time, so the listener can be set after
	 * construction or even after the dialog is shown.
	 */
	public void setListItemSelect(onListItemSelect listItemSelect) {
		mListItemSelect = listItemSelect;
	}

	public interface onListItemSelect {
		void onItemSelect(String id, String name, int token);
	}

}
