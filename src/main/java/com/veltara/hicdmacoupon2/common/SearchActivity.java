/*
 * Switches a search screen between two tabs, business and channel. The current tab is kept in
 * mSearchType and shown by each tab's TransitionDrawable background. initView starts in business
 * mode and immediately runs the left background's transition. onClick changes mode only when the
 * tab that is not selected is tapped: it runs that tab's transition and resets the other.
 */
package com.veltara.hicdmacoupon2.common;

import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;

import com.veltara.hicdmacoupon2.R;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final int SEARCH_TYPE_BUSINESS = 0;

    private static final int SEARCH_TYPE_CHANNEL = 1;

    /**
     * Starts as business to match initView, which shows the left tab as selected. The field and
     * the backgrounds must agree, or the guards in onClick would skip a switch or repeat one.
     */
    private int mSearchType = SEARCH_TYPE_BUSINESS;

    private View mSearchLeft;

    private View mSearchRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_message);
        initView();
    }

    private void initView() {
        // 设置标头
        setLButton("首页", R.drawable.top_button_arrow);
        setTitle("搜索");
        setRButton("", R.drawable.top_button_yellow);
        setTitleData1Visible(View.VISIBLE);
        mSearchLeft = findViewById(R.id.searchLeft);
        mSearchLeft.setOnClickListener(this);
        // The cast requires the tab's background to be a TransitionDrawable. startTransition(0)
        // jumps straight to the second layer with no animation.
        TransitionDrawable leftDraw = (TransitionDrawable) mSearchLeft.getBackground();
        leftDraw.startTransition(0);
        mSearchRight = findViewById(R.id.searchRight);
        mSearchRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.searchLeft:
            // The guard makes a tap on the tab that is already selected do nothing.
            if (mSearchType != SEARCH_TYPE_BUSINESS) {
                mSearchType = SEARCH_TYPE_BUSINESS;
                TransitionDrawable leftDraw = (TransitionDrawable) mSearchLeft.getBackground();
                leftDraw.startTransition(0);
                TransitionDrawable rightDraw = (TransitionDrawable) mSearchRight.getBackground();
                // Resetting the other tab returns it to its first layer, so exactly one tab
                // appears selected at a time.
                rightDraw.resetTransition();
            }
            break;
        case R.id.searchRight:
            if (mSearchType != SEARCH_TYPE_CHANNEL) {
                mSearchType = SEARCH_TYPE_CHANNEL;
                TransitionDrawable rightDraw = (TransitionDrawable) mSearchRight.getBackground();
                // The channel case mirrors the business case: the right tab moves to its second
                // layer and the left tab is reset.
                rightDraw.startTransition(0);
                TransitionDrawable leftDraw = (TransitionDrawable) mSearchLeft.getBackground();
                leftDraw.resetTransition();
            }
            break;
        default:
            break;
        }
    }

}
