/*
 * Shows one chain store's logo, description, a horizontal picture gallery and its list of discount
 * items, all driven by the ChainStorePage passed in the launching intent. onCreate builds the
 * shared image loader, and initView reads the store id from that page. initData then starts two
 * AsyncDataLoader requests keyed by GET_PIC_LIST and GET_LIST, and handleData receives both and
 * dispatches on that key to fill the gallery or the list. The image loader is paused and resumed
 * with the activity lifecycle and with list flings, and item taps open a detail screen chosen by
 * the item's category.
 */
package com.veltara.hicdmacoupon2.brandzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.OMActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePage;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.Pic;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.market.activity.SubShopActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

public class ChainStoreDiscountInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AsyncDataLoader.ICallBackData {
	/**
	 * These are the request keys passed to AsyncDataLoader.execute and handed back as the type
	 * argument of handleData, which is how the two responses are told apart.
	 */
	private static final int GET_PIC_LIST = 1;
	private static final int GET_LIST = 2;
	private CouponImageLoader mPhotoLoader;
	private DynamicListView mCouponItemView;
	private View view;
	private PicResult picResult;
	private List<Pic> picList;
	private CouponItemAdapter adapter;
	/**
	 * imageUrl and ID act as hidden arguments to addGallery: handleData sets them for each picture
	 * just before the call.
	 */
	private String imageUrl;
	private LinearLayout mGallery;
	private int mGalleryItemWidth;
	private int mGalleryItemMargin;
	private int ID;
	private ImageView shop_logo;
	private TextView name;
	private List<CouponItem> body;
	private CouponItemResult couponitemResult;
	private ChainStorePage chainStorePage;
	private String chain_store_id;
	private HorizontalScrollView scroller;
	private Workspace mBigPicture;

	private View mTop;

	private View mContent;

	private ImageView logo;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chain_store_discount_info_list);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 100, 100, 0, ImageType.COUPON_IMG,
				false));
		// initView must run before initData, because it sets chain_store_id, which both requests
		// send.
		initView();
		initData();

	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("分店查询", R.drawable.top_button_rect);
		shop_logo = (ImageView) findViewById(R.id.logo);
		shop_logo.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		Intent intent = this.getIntent();
		if (intent != null) {
			// The launcher must supply a ChainStorePage extra. Its name becomes the title, its
			// description (or a fixed placeholder when null) becomes the text, and its id becomes
			// the key for both data requests.
			this.chainStorePage = (ChainStorePage) intent
					.getSerializableExtra("ChainStorePage");
			this.setTitle(chainStorePage.getChain_store_name());
			if (chainStorePage.getDescription() == null) {
				this.name.setText("暂无描述信息！");
			} else {
				name.setText(chainStorePage.getDescription());
			}
			mPhotoLoader.loadPhoto(shop_logo, MainActivity
					.getPicURL(chainStorePage.getChain_store_logo()),
					new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 110, 110, 0,
							ImageType.COUPON_IMG, false));
			this.chain_store_id = chainStorePage.getChain_store_id();
		}

		mGallery = (LinearLayout) findViewById(R.id.gallery);
		mGalleryItemWidth = (int) getResources().getDimension(
				R.dimen.gallery_item_width);
		mGalleryItemMargin = (int) getResources().getDimension(
				R.dimen.gallery_item_margin);
		mCouponItemView = (DynamicListView) findViewById(R.id.my_list);
		scroller = (HorizontalScrollView) findViewById(R.id.scoll);
		mBigPicture = (Workspace) findViewById(R.id.big_picture);
		mBigPicture.setOnClickListener(mPicClick);

		mTop = findViewById(R.id.top);
		mContent = findViewById(R.id.list_type);

	}

	/**
	 * Toggles the full-screen picture pager. A click on any view other than big_picture hides the
	 * header and list, rebuilds the Workspace with one 400px-high image per picture in picList,
	 * and scrolls to the screen given by the clicked view's Integer tag, so tag 2 opens the third
	 * picture. A click on big_picture itself restores the normal layout.
	 */
	private View.OnClickListener mPicClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() != R.id.big_picture) {
				mTop.setVisibility(View.GONE);
				mContent.setVisibility(View.GONE);
				mBigPicture.setVisibility(View.VISIBLE);
				// Cleared first so that repeated opens do not stack duplicate pages.
				mBigPicture.removeAllViews();
				int i = (Integer) v.getTag();
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 400);
				for (int j = 0; j < picList.size(); j++) {
					ImageView img = new ImageView(
							ChainStoreDiscountInfoActivity.this);
					img.setClickable(true);
					img.setFocusable(true);
					img.setOnClickListener(mClick);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					// Each page image carries its index and uses mClick, and since it has no
					// big_picture id, tapping it returns to the normal layout.
					img.setTag(j);
					mBigPicture.addView(img, params);
					mPhotoLoader.loadPhoto(img, MainActivity
							.getPicURL(picList.get(j).getPic_path()),
							new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 900, 900,
									0, ImageType.COUPON_IMG, false));

				}

				mBigPicture.scrollToScreen(i, 0);

			} else {
				mTop.setVisibility(View.VISIBLE);
				mContent.setVisibility(View.VISIBLE);
				mBigPicture.setVisibility(View.GONE);
			}

		}
	};

	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.big_picture) {
				mTop.setVisibility(View.GONE);
				mContent.setVisibility(View.GONE);
				mBigPicture.setVisibility(View.VISIBLE);
			} else {
				mTop.setVisibility(View.VISIBLE);
				mContent.setVisibility(View.VISIBLE);
				mBigPicture.setVisibility(View.GONE);
			}
		}
	};

	private void initData() {

		// The two requests run independently and may complete in either order, and each handleData
		// branch touches only its own views. The picture request runs without a loading indicator.
		AsyncDataLoader loader = new AsyncDataLoader();
		List<String> data = new ArrayList<String>();
		data.add(chain_store_id);
		loader.execute(this, "getChainStorePicList", data, GET_PIC_LIST);
		loader.setCallBack(this);
		loader.setShowLoading(false);

		AsyncDataLoader dataloader = new AsyncDataLoader();
		List<String> param = new ArrayList<String>();
		param.add(chain_store_id);
		dataloader.execute(this, "getDiscountInfoById_1", param, GET_LIST);
		dataloader.setCallBack(this);
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent = new Intent(this, SubShopActivity.class);
		intent.putExtra("chain_store_id", chain_store_id);
		intent.putExtra("isFirst", true);
		startActivity(intent);
		// finish removes this screen, so going back from the branch list skips it.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
		// Location is requested here and released in onPause, so the two stay paired across the
		// visible lifetime.
		requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		releaseLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// Null results are ignored. A picture list of size 0 hides the gallery strip; otherwise
		// each picture is appended in order with its index as tag, so three pictures give tags 0,
		// 1 and 2.
		if (result != null && type == GET_PIC_LIST) {
			picResult = (PicResult) result;
			picList = picResult.getRoot();
			if (picList.size() == 0) {
				scroller.setVisibility(View.GONE);
			}
			for (int i = 0; i < picList.size(); i++) {
				imageUrl = picList.get(i).getPic_path();

				ID = i;
				addGallery();
			}
		} else if (result != null && type == GET_LIST) {
			couponitemResult = (CouponItemResult) result;
			// Only a successful coupon result is shown. An empty body hides the list, but the
			// adapter is still attached. The adapter holds body itself, so onItemClick indexes the
			// same list the rows were drawn from.
			if (couponitemResult.isSuccess()) {
				body = couponitemResult.getRoot();
				if (body.size() == 0) {
					mCouponItemView.setVisibility(View.GONE);
				}
				adapter = new CouponItemAdapter(body);
				mCouponItemView.setAdapter(adapter);
				mCouponItemView.setOnScrollListener(adapter);
				mCouponItemView
						.setOnItemClickListener(ChainStoreDiscountInfoActivity.this);
			}
		}
	}

	private void addGallery() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = mGalleryItemMargin;
		params.gravity = Gravity.CENTER_VERTICAL;
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The listener's pic field is set when the listener is created and captures the current
		// imageUrl. Each thumbnail therefore keeps its own big-picture address even though
		// imageUrl changes on the next loop pass.
		view.setOnClickListener(new View.OnClickListener() {

			final String pic = "http://www.coupon-host.example:8081/"
					+ StringUtil.urlToBigUrl(imageUrl);

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						ChainStoreDiscountInfoActivity.this, OMActivity.class);
				intent.putExtra("pic", pic);
				ChainStoreDiscountInfoActivity.this.startActivity(intent);

			}
		});
		view.setTag(ID);

		mGallery.addView(view, params);

		mPhotoLoader.loadPhoto(view, MainActivity.getPicURL(imageUrl),
				new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0,
						ImageType.COUPON_IMG, false));
	}

	private class CouponItemAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {
		private List<CouponItem> mDataList;

		public CouponItemAdapter(List<CouponItem> dataList) {
			mDataList = dataList;
		}

		/**
		 * Adds to the list passed to the constructor, which is body, so appended items are also
		 * reachable from onItemClick. It does not notify the list view itself.
		 */
		public void appendData(List<CouponItem> appendList) {
			mDataList.addAll(appendList);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int index) {
			return mDataList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View contentView, ViewGroup parent) {
			if (contentView == null) {
				contentView = getLayoutInflater().inflate(
						R.layout.coupon_area_itemlist_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.logo_shop = (ImageView) contentView
						.findViewById(R.id.shop_dish_item);

				viewHolder.DishName = (TextView) contentView
						.findViewById(R.id.cooking_item);
				viewHolder.time = (TextView) contentView
						.findViewById(R.id.dish_time_item);
				viewHolder.discount_value = (TextView) contentView
						.findViewById(R.id.dish_price_item);
				contentView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) contentView.getTag();
			CouponItem coupon = (CouponItem) getItem(index);
			viewHolder.DishName.setText(coupon.getDiscount_title());
			// The time line stays blank only when both begin and end are missing; otherwise the
			// two are joined with 到.
			if (coupon.getBegin_time() == null
					&& coupon.getEnd_time() == null) {
				viewHolder.time.setText("");
			} else {
				viewHolder.time.setText(coupon.getBegin_time() + "到"
						+ coupon.getEnd_time());

			}
			mPhotoLoader.loadPhoto(viewHolder.logo_shop, MainActivity
					.getPicURL(coupon.getOriginal_pic()), new BaseImageLoader.LoaderConfig(
					R.drawable.no_picture, 200, 200, 0, ImageType.COUPON_IMG,
					false));

			return contentView;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 如果滚动,停止获取图片任务
			if (scrollState == SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				// Idle and finger-driven scrolling both resume loading, so only a fling holds
				// images back.
				mPhotoLoader.resume();
			}
		}
	}

	private class ViewHolder {
		ImageView logo_shop;
		TextView DishName;
		TextView time;
		TextView discount_value;

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Only the logo is registered with this listener, and it opens the store's picture list
		// with the store's name and id.
		case R.id.logo:
			intent = new Intent(this, ChainStorePicListActivity.class);
			intent.putExtra("shopName", chainStorePage.getChain_store_name());
			intent.putExtra("chain_store_id", chain_store_id);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Category 1 opens the shop detail with the discount id and usage remarks. Category 2
		// opens the coupon detail with the whole result and the tapped position. Any other
		// category does nothing.
		if (body.get(position).getCategory() == 1) {
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("shopName", chainStorePage.getChain_store_name());
			intent.putExtra("discountInfoId", body.get(position)
					.getDiscount_info_id());
			intent.putExtra("use_remarks", body.get(position).getUse_remarks());
			intent.putExtra("isShow", true);
			startActivity(intent);
		} else if (body.get(position).getCategory() == 2) {
			Intent intent = new Intent(this, CouponItemDetailActivity.class);
			intent.putExtra("CouponItemResult", couponitemResult);
			intent.putExtra("discountInfoId", body.get(position)
					.getDiscount_info_id());
			intent.putExtra("selectID", position);
			startActivity(intent);
		}

	}

}
