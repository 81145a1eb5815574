/*
 * Adapts followed chain-store branches to rows with a logo, shop name and discount title. A
 * checkbox is shown only in delete mode, which the public isDelete flag turns on or off, and
 * initView leaves that mode and invalidates the list. Each row's holder also keeps the shop's id,
 * name, discount and type as strings, so code holding the row view can read them from its tag.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.MyWatchChainStoreList;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.util.List;

/**
 * 我的关注连锁分店列表Adapter
 */
public class MyWatchChainStoreAdapter extends BaseAdapter {

	private Context context;
	private List<MyWatchChainStoreList.WatchChainStoreBean> mDataList;
	private LayoutInflater mInflater;
	
	/**
	 * Read on every bind, so after changing it the caller must refresh the adapter before rows
	 * update.
	 */
	public boolean isDelete=false;
	
	public MyWatchChainStoreAdapter(Context context, List<MyWatchChainStoreList.WatchChainStoreBean> dataList){
		this.context = context;
		this.mDataList = dataList;
		mInflater = LayoutInflater.from(context);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.no_picture, 0, ImageType.COUPON_IMG, true)); // 零售商家商铺的LOGO
	}
	
	/**
	 * Adds to the same list the caller passed in and does nothing when that list is null. It does
	 * not notify: with 10 items and 5 appended, getCount returns 15, but rows appear only after
	 * the caller calls notifyDataSetChanged.
	 */
	public void appendData(List<MyWatchChainStoreList.WatchChainStoreBean> appendList){
		if(mDataList != null){
			mDataList.addAll(appendList);
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for an item in that case.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return mDataList != null ? mDataList.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * 退出删除模式并刷新列表
	 */
	public void initView() {
		isDelete=false;
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		View view = contentView;
		// A holder is created only for a newly inflated row; a recycled row already carries one in
		// its tag.
		if(contentView == null) {
			view = mInflater.inflate(R.layout.market_list_item, null);

			ViewHolder holder = new ViewHolder();
			holder.logo = (ImageView) view.findViewById(R.id.logo);
			holder.shopName = (TextView) view.findViewById(R.id.shopName);
			holder.description = (TextView) view.findViewById(R.id.description);
			holder.distance = (TextView) view.findViewById(R.id.distance);

			holder.cb = (CheckBox) view.findViewById(R.id.couponshop_cb_item);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		if(isDelete){
			holder.cb.setVisibility(View.VISIBLE);
		}
		else{
			holder.cb.setVisibility(View.GONE);
		}
		MyWatchChainStoreList.WatchChainStoreBean market = (MyWatchChainStoreList.WatchChainStoreBean) getItem(index);

		holder.shopName.setText(market.getShop_name());
		holder.description.setText(market.getDiscount_title());
		// INVISIBLE hides the distance but keeps its space in the row layout.
		holder.distance.setVisibility(View.INVISIBLE);
		mPhotoLoader.loadPhoto(holder.logo, MainActivity.getPicURL(market.getShop_logo()));
		// Copies the shop's fields onto the holder on every bind, so the tag of a recycled row
		// always describes the shop it currently shows.
		holder.shopId = market.getShop_id();
		holder.shopNameText = market.getShop_name();
		holder.discountInfo = market.getDiscount_title();
		holder.shop_typeString = market.getShop_type();

		return view;
	}
	
	public class ViewHolder {
		ImageView logo;
		TextView shopName;
		TextView description;
		TextView distance;
		public String distanceString = "";

		public String shopNameText;
		public String discountInfo;
		public String shop_typeString;

		public String shopId;
		CheckBox cb;
	}

	/**
	 * 图片异步加载
	 */
	private CouponImageLoader mPhotoLoader;

}
