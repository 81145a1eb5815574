/*
 * Shows a shop's opening hours and transport directions, both taken as strings from the launching
 * intent's "time" and "traffic" extras.
 */
package com.veltara.hicdmacoupon2.market.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.BaseActivity;

public class TrafficActivity extends BaseActivity {

    private TextView timeSpan;
    private TextView traffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_time);
        initView();
    }

    private void initView() {
        setLButton("返回", R.drawable.top_button_arrow);
        setTitle("交通、营业时间");
        // The right button gets an empty label and no drawable; no right-button action is
        // overridden here.
        setRButton("", 0);
        Bundle bundle = getIntent().getExtras();
        timeSpan = (TextView) findViewById(R.id.open_time);
        traffic = (TextView) findViewById(R.id.line);
        timeSpan.setText(bundle.getString("time"));
        traffic.setText(bundle.getString("traffic"));
    }
}
