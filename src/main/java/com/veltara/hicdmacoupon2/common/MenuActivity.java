/*
 * Shows a grid menu at the bottom of the screen with eight entries, each opening a main section of
 * the app or exiting it. onCreate builds a list of maps holding an icon, a label and an id, and
 * binds icon and label to each cell through a SimpleAdapter. onItemClick reads the stored id back
 * from the clicked map to choose the target. After every item click except exit, the menu finishes
 * itself, and a first press of the menu key also closes it. finish is overridden so that each
 * close plays the fade-out animation.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SettingActivity;
import com.veltara.hicdmacoupon2.favourite.activity.FavouriteActivity;
import com.veltara.hicdmacoupon2.market.activity.MarketActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesfieldActivity;
import com.veltara.hicdmacoupon2.utils.ActivityManagerCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主菜单
 */
public class MenuActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * These values are stored under "id" in each item's map, and onItemClick switches on them
     * rather than on the grid position. For example, the offer zone is added fifth, so it sits at
     * position 4, yet it carries id 5, while personal sits at position 5 with id 4.
     */
    private static final int MENU_ITEM_HOME = 0;

    private static final int MENU_ITEM_MARKET = 1;

    private static final int MENU_ITEM_SUPERMARKET = 2;

    private static final int MENU_ITEM_NEARBY = 3;

    private static final int MENU_ITEM_PERSONAL = 4;

    private static final int MENU_ITEM_OFFER_ZONE = 5;

    private static final int MENU_ITEM_SETTING = 6;

    private static final int MENU_ITEM_EXIT = 7;

    private GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity BOTTOM together with a wrapped height makes the window a strip along the bottom
        // edge, sized to the grid.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.option_menu);
        mGridView = (GridView) findViewById(R.id.gridview);
        // Each map has three keys: menu_icon, menu_text and id. Only the first two are bound to
        // views; id is kept for click handling.
        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        //首页
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_home);
		map.put("menu_text", "首页");
		map.put("id", MENU_ITEM_HOME);
		data.add(map);
		
		//大型商场
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_daxsc);
		map.put("menu_text", "大型商场");
		map.put("id", MENU_ITEM_MARKET);
		data.add(map);
		
        //超市卖场
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_buy);
		map.put("menu_text", "超市卖场");
		map.put("id", MENU_ITEM_SUPERMARKET);
		data.add(map);

		//周边优惠
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_zhoubyh);
		map.put("menu_text", "周边优惠");
		map.put("id", MENU_ITEM_NEARBY);
		data.add(map);

		//特惠专区
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_tehzq);
		map.put("menu_text", "特惠专区");
		map.put("id", MENU_ITEM_OFFER_ZONE);
		data.add(map);

		//个人中心
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_person);
		map.put("menu_text", "个人中心");
		map.put("id", MENU_ITEM_PERSONAL);
		data.add(map);
		
		//设置
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_setting);
		map.put("menu_text", "设置");
		map.put("id", MENU_ITEM_SETTING);
		data.add(map);
		
		//退出
		map = new HashMap<String, Object>();
		map.put("menu_icon", R.drawable.menu_ico_exit);
		map.put("menu_text", "退出");
		map.put("id", MENU_ITEM_EXIT);
		data.add(map);

        // The two arrays pair up by index: "menu_icon" fills R.id.menu_icon and "menu_text" fills
        // R.id.menu_text. An Integer value bound to an ImageView is shown as a drawable resource.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.option_menu_item, new String[] { "menu_icon",
                "menu_text" }, new int[] { R.id.menu_icon, R.id.menu_text });
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // A repeat count of 0 means only the first press closes the menu, not key auto-repeat.
            // The menu key is still reported as handled on every press, so repeats do not reach
            // super. All other keys get the default handling.
            if (event.getRepeatCount() == 0) {
                finish();
                this.overridePendingTransition(0, R.anim.menu_fade_out);
            }
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.menu_fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
        // getItemAtPosition returns one of the maps from data, because the adapter was built over
        // that list; the unchecked cast relies on this.
        @SuppressWarnings("unchecked")
        Map<String,Object> itemMap = (Map<String,Object>)adapterView.getItemAtPosition(position);
        // All eight maps store an int under "id", autoboxed to Integer, so this unboxing finds a
        // value for every item.
        int id = ((Integer) itemMap.get("id")).intValue();

        switch (id) {
        case MENU_ITEM_HOME:
            // The intent carries no flags, so the home screen is started on top of the current
            // stack rather than by going back to an existing one.
            Intent i = new Intent(this,MainActivity.class);
            startActivity(i);
            break;
        case MENU_ITEM_MARKET:
            Intent i1 = new Intent(this, MarketActivity.class);
            startActivity(i1);
            break;
        case MENU_ITEM_SUPERMARKET:
            Intent i2 = new Intent(this,SalesfieldActivity.class);
            startActivity(i2);
            break;
        case MENU_ITEM_NEARBY:
            Intent i3 = new Intent(this,NearbyActivity.class);
            startActivity(i3);
            break;
        case MENU_ITEM_PERSONAL:
        	Intent i4 = new Intent(this, PersonalCenterNewActivity.class);
        	startActivity(i4);
        	break;
        case MENU_ITEM_OFFER_ZONE:
        	Intent i5 = new Intent(this, FavouriteActivity.class);
        	startActivity(i5);
        	break;
        case MENU_ITEM_SETTING:
        	Intent i6 = new Intent(this,SettingActivity.class);
        	startActivity(i6);
            break;
        case MENU_ITEM_EXIT:
        	// Exit asks the screen manager to exit and then ends the process through System.exit.
        	ActivityManagerCommon.getScreenManager().exit();
        	System.exit(0);
        	android.os.Process.killProcess(android.os.Process.myPid());
            break;
        default:
            break;
        }
        // For every item except exit, the menu closes once the target screen has been started, so
        // the menu window is not left above the new screen.
        finish();
    }

}
