/*
 * Switches between a group of thumbnails and a single large picture. initView registers this
 * activity as the listener on each child of the hScroll layout and on the large picture. onClick
 * shows the picture and hides the group when a thumbnail is tapped, and reverses that when the
 * picture itself is tapped.
 */
package com.veltara.hicdmacoupon2.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltara.hicdmacoupon2.R;

/**
 * 镜子
 */
public class MirrorActivity extends BaseActivity implements View.OnClickListener {

    private View mMainGroup;

    private LinearLayout mHScrollView;

    private ImageView mBigPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror);
        initView();
    }

    private void initView() {
        setLButton("返回", R.drawable.top_button_arrow);
        setTitle("特惠专区");
        setRButton("", R.drawable.top_button_location);
        mMainGroup = findViewById(R.id.mainGroup);
        mHScrollView = (LinearLayout) findViewById(R.id.hScroll);
        // Only the children present when initView runs get the listener, and only direct children;
        // views added to hScroll later are not wired.
        for (int i = 0; i < mHScrollView.getChildCount(); i++) {
            mHScrollView.getChildAt(i).setOnClickListener(this);
        }

        mBigPicture = (ImageView) findViewById(R.id.big_picture);
        mBigPicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference. Every other registered view is a child of
        // hScroll, so the else branch means a thumbnail was tapped. This method never changes
        // which image mBigPicture shows; it only swaps visibility.
        if (v == mBigPicture) {
            mBigPicture.setVisibility(View.GONE);
            mMainGroup.setVisibility(View.VISIBLE);
        } else {
            mBigPicture.setVisibility(View.VISIBLE);
            mMainGroup.setVisibility(View.GONE);
        }
    }

}
