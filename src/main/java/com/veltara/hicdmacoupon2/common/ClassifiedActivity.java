/*
 * Category picker that loads the top-level categories on open, loads the sub-categories of a
 * tapped category, and returns the chosen id to its caller. Each request uses a new
 * AsyncDataLoader with the name "getClassified", a single parameter and a token. The parameter is
 * an empty string for the top level or the tapped category's id. handleData uses the token to
 * decide whether the rows go into the group column or the child column. Tapping a sub-category or
 * the all-types entry ends the activity with RESULT_OK and an "id" extra, which is empty for all
 * types.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.Classified;
import com.veltara.hicdmacoupon2.json.bean.ClassifiedEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedActivity extends Activity implements AsyncDataLoader.ICallBackData {
	
	private AsyncDataLoader mDataLoader;
	
	private LinearLayout mGroup;
	private LinearLayout mChild;
	private TextView mAllType;
	
	/**
	 * Tokens travel with each request and come back in handleData to choose the target column.
	 */
	private static final int QUERY_ALL_TYPE = 1;
	private static final int QUERY_CHILD_TYPE = 2;
	
	private View.OnClickListener mGroupClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag holds the category id set in handleData; each tap starts its own loader
			// carrying the child token.
			String id = (String)v.getTag();
			List<Object> data = new ArrayList<Object>();
			data.add(id);
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(ClassifiedActivity.this);
			mDataLoader.execute(ClassifiedActivity.this, "getClassified", data, QUERY_CHILD_TYPE);
		}
	};
	
	private View.OnClickListener mChildClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String id = (String)v.getTag();
			Intent in = new Intent ();
			// The caller reads the chosen category from the "id" extra.
			in.putExtra("id", id);
			ClassifiedActivity.this.setResult(RESULT_OK, in);
			finish();
		}
	};
	
	private View.OnClickListener mAllTypeClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent in = new Intent ();
			// An empty id stands for all categories.
			in.putExtra("id", "");
			ClassifiedActivity.this.setResult(RESULT_OK, in);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classified);
		
		mGroup = (LinearLayout)findViewById(R.id.group);
		mChild = (LinearLayout)findViewById(R.id.child);
		
		mAllType = (TextView)findViewById(R.id.allType);
		mAllType.setOnClickListener(mAllTypeClick);
		
		List<Object> data = new ArrayList<Object>();
		// An empty parameter requests the top-level categories.
		data.add("");
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		mDataLoader.execute(this, "getClassified", data, QUERY_ALL_TYPE);
		
		
	}

	@Override
	public void handleData(Message msg, Object data, int token) {
		
		// Null data adds no rows.
		if (data != null && token == QUERY_ALL_TYPE) {
			// Group rows are appended without clearing, because this branch runs once per
			// onCreate.
			Classified classified = (Classified)data;
			List<ClassifiedEntity> classifiedEntitys = classified.getRoot();
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (ClassifiedEntity classifiedEntity: classifiedEntitys) {
				TextView textView = new TextView(this);
				textView.setText(classifiedEntity.getClassified_name());
				textView.setTag(classifiedEntity.getClassified_id());
				textView.setOnClickListener(mGroupClick);
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.black));
				mGroup.addView(textView, params);
			}
		} else if (data != null && token == QUERY_CHILD_TYPE) {
			// The child column is cleared first, so only the most recently tapped group's
			// sub-categories are shown.
			mChild.removeAllViews();
			Classified classified = (Classified)data;
			List<ClassifiedEntity> classifiedEntitys = classified.getRoot();
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (ClassifiedEntity classifiedEntity: classifiedEntitys) {
				TextView textView = new TextView(this);
				textView.setText(classifiedEntity.getClassified_name());
				textView.setTag(classifiedEntity.getClassified_id());
				textView.setOnClickListener(mChildClick);
				textView.setTextSize(20);
				textView.setTextColor(getResources().getColor(R.color.black));
				mChild.addView(textView,params);
			}
		}
	}

}
