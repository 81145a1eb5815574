/*
 * Shows a "more" screen of navigation buttons and routes taps on them to other screens. initView
 * finds seven buttons in the layout and registers this activity as the one listener for all of
 * them. onClick then switches on the clicked view's id: home closes this screen, and mirror,
 * personal and setting each start their own activity.
 */
package com.veltara.hicdmacoupon2.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SettingActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterActivity;

/**
 * 更多
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

    private Button mHomeBtn;

    private Button mCouponBtn;

    private Button mBuyBtn;

    private Button mShakeBtn;

    private Button mMirrorBtn;

    private Button mPersonalBtn;

    private Button mSettingBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function);
        // initView has to run after setContentView, because findViewById only finds the buttons
        // once this layout is set; called earlier, every lookup would return null.
        initView();
    }

    private void initView() {
        setLButton("", R.drawable.top_button_return);
        setTitle("更多");
        setRButton("", 0);
        mHomeBtn = (Button) findViewById(R.id.home);
        mHomeBtn.setOnClickListener(this);

        mCouponBtn = (Button) findViewById(R.id.coupon);
        mCouponBtn.setOnClickListener(this);

        mBuyBtn = (Button) findViewById(R.id.buy);
        mBuyBtn.setOnClickListener(this);

        mShakeBtn = (Button) findViewById(R.id.shake);
        mShakeBtn.setOnClickListener(this);

        mMirrorBtn = (Button) findViewById(R.id.mirror);
        mMirrorBtn.setOnClickListener(this);

        mPersonalBtn = (Button) findViewById(R.id.personal);
        mPersonalBtn.setOnClickListener(this);

        mSettingBtn = (Button) findViewById(R.id.setting);
        mSettingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch is on the view's resource id, so it only reacts to the ids registered in
        // initView; any other id falls through to default and does nothing.
        switch (v.getId()) {
        case R.id.home:
            // Home only finishes this screen, so the user returns to whichever activity is beneath
            // it on the back stack instead of a new home screen being created.
            finish();
            break;
        case R.id.buy:
            break;
        case R.id.mirror:
            Intent i = new Intent(this, MirrorActivity.class);
            // Starting a screen leaves this one on the stack, so pressing back from the mirror,
            // personal or setting screen comes back here.
            startActivity(i);
            break;
        case R.id.personal:
            Intent i2 = new Intent(this, PersonalCenterActivity.class);
            startActivity(i2);
            break;
        case R.id.setting:
            Intent i3 = new Intent(this, SettingActivity.class);
            startActivity(i3);
            break;
        default:
            break;
        }
    }

}
