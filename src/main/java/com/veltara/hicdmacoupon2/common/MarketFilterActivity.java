/*
 * Shows the shopping areas of one city as a tappable list and returns the user's pick to the
 * activity that started it through setResult. onCreate sizes the window, reads the city code from
 * the launching intent and, only when that code is non-empty, starts an AsyncDataLoader request
 * named "getshoparea". The loader reports back through handleData, which adds one TextView per
 * area to the container. Tapping an area returns its id under the "id" extra. Tapping the
 * all-types view returns an empty string under the same key. Both paths then finish the screen.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.ShopArea;
import com.veltara.hicdmacoupon2.json.bean.ShopAreaEntity;
import com.veltara.hicdmacoupon2.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

public class MarketFilterActivity extends Activity implements AsyncDataLoader.ICallBackData {

    /**
     * Passed to execute and handed back as the type argument of handleData, so the switch there
     * can tell which request has finished.
     */
    private static final int QUERY_SHOP_AREA = 1;

    private LinearLayout mContainer;

    private TextView mAllType;

    /**
     * Left padding in pixels for each area row. It is read once here; getDimension returns a
     * float, and the cast truncates it.
     */
    private int mItemMarginLeft;

    private AsyncDataLoader mDataLoader;

    private String mCityId;

    private View.OnClickListener mGroupClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    private View.OnClickListener mChildClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the area id stored on the row in handleData. The cast assumes that value
            // is a String.
            String id = (String) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("id", id);
            // The caller receives RESULT_OK with the chosen id in its activity result. finish
            // closes the list straight away, so exactly one choice is returned.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    };

    private View.OnClickListener mAllTypeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("id", "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window full width and only as tall as its content, then shifts it 10 pixels
        // vertically from where its gravity places it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 10;
        getWindow().setAttributes(lp);

        setContentView(R.layout.market_filter);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mAllType = (TextView) findViewById(R.id.allType);
        mAllType.setOnClickListener(mAllTypeClick);
        mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);

        // If there is no city code extra, mCityId stays null. The isEmpty check below then skips
        // the load, and only the all-types entry can be chosen.
        if (getIntent() != null) {
            mCityId = getIntent().getStringExtra(StaticData.CITYCODE);
        }
        if (!TextUtils.isEmpty(mCityId)) {
            // The city code is the only parameter of the "getshoparea" request.
            List<String> paras = new ArrayList<String>();
            paras.add(mCityId);
            mDataLoader = new AsyncDataLoader();
            // The callback is set before execute so the result can reach handleData.
            mDataLoader.setCallBack(this);
            mDataLoader.execute(this, "getshoparea", paras, QUERY_SHOP_AREA);
        }
    }

    @Override
    public void handleData(Message msg, Object data, int type) {
        // Null data returns without adding any rows, so the list keeps only the all-types entry.
        if (data == null) {
            return;
        }
        switch (type) {
        case QUERY_SHOP_AREA:
            // The cast assumes the loader delivers a ShopArea object for this request type. If
            // isSuccess is false, nothing is added.
            ShopArea shopArea = (ShopArea) data;
            if (shopArea.isSuccess()) {
                // One LayoutParams object is shared by every row: full width, height wrapped to
                // the text, centred vertically.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                List<ShopAreaEntity> entities = shopArea.getRoot();
                // Rows appear in the order returned by getRoot. An empty root adds no rows.
                for (ShopAreaEntity entity : entities) {
                    TextView textView = new TextView(this);
                    textView.setText(entity.getArea_name());
                    // The tag carries the area id that mChildClick later puts into the result.
                    textView.setTag(entity.getArea_id());
                    textView.setOnClickListener(mChildClick);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    // Only the left padding is set, so each label is indented by mItemMarginLeft
                    // and has no other inset.
                    textView.setPadding(mItemMarginLeft, 0, 0, 0);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    mContainer.addView(textView, params);
                }
            }
            break;

        default:
            break;
        }

    }
}
