package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.brandzone.activity.BrandZoneActivity;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BrandZoneTest extends AppTestBase {

	@Test
	public void probe() {
		long s0=System.currentTimeMillis();
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		System.out.println("start ms " + (System.currentTimeMillis()-s0));
		LinearLayout rows = view(zone, R.id.product);
		System.out.println("rows " + rows.getChildCount() + texts(rows));
		click(rows.getChildAt(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + texts(dialog.getWindow().getDecorView()));
		long t0=System.currentTimeMillis();
		com.veltara.hicdmacoupon2.view.IphoneClearEditText search = view(zone, R.id.search);
		search.getEditText().setText("悦华");
		settle();
		DynamicListView list = view(zone, R.id.list);
		System.out.println("ms " + (System.currentTimeMillis()-t0));
		System.out.println("found " + list.getAdapter().getCount() + " " + lastToast());
	}
}
