/*
 * Adapts a list of MyCommentBean.CommentBean entries into rows that show shop name, time, star
 * rating, average spend and text. Rows are recycled through a MyView holder stored as the view's
 * tag. The public isDelete flag decides on each bind whether the row's checkbox shows. initView
 * clears that flag and invalidates the data set so that visible rows rebind.
 */
package com.veltara.hicdmacoupon2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.MyCommentBean;

import java.util.List;

public class Adapter_MyViews extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Read on every getView, so changing it directly takes effect only when rows are next bound.
	 */
	public boolean isDelete = false;

	private List<MyCommentBean.CommentBean> array;

	public Adapter_MyViews(Context context,
			List<MyCommentBean.CommentBean> array) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void initView() {
		isDelete = false;
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView myView = null;
		if (convertView == null) {
			// Inflated with a null parent. The holder is built once per new row and cached on the
			// view's tag, so recycled rows skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.view_adapter_myreview, null);
			myView = new MyView();
			myView.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shopName);
			myView.tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			myView.rb_star_level = (RatingBar) convertView
					.findViewById(R.id.rb_myreView);
			myView.tv_consumption_avg = (TextView) convertView
					.findViewById(R.id.tv_money);
			myView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_reView);
			myView.ib_go = (ImageButton) convertView.findViewById(R.id.ib_go);
			myView.cb = (CheckBox) convertView
					.findViewById(R.id.couponshop_cb_item);

			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		if (isDelete) {
			myView.cb.setVisibility(View.VISIBLE);
		} else {
			myView.cb.setVisibility(View.GONE);
		}
		myView.tv_shop_name.setText(array.get(position).getShop_name());
		myView.rb_star_level.setNumStars(5);
		myView.rb_star_level.setStepSize(1);
		// The star level arrives as a string and must hold a decimal integer, otherwise parseInt
		// throws NumberFormatException. For example, "4" gives four of five stars, and step 1
		// keeps the bar to whole stars.
		myView.rb_star_level.setRating(Integer.parseInt(array.get(position).getStar_level()));
		myView.tv_comment_time.setText(array.get(position).getComment_time());
		myView.tv_consumption_avg.setText(array.get(position)
				.getConsumption_avg());
		myView.tv_content.setText(array.get(position).getContent());
		myView.ib_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}

	class MyView {
		TextView tv_shop_name;
		TextView tv_comment_time;
		RatingBar rb_star_level;
		TextView tv_consumption_avg;
		TextView tv_content;
		ImageButton ib_go;
		CheckBox cb;
	}

}
