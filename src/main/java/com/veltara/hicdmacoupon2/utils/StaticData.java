package com.veltara.hicdmacoupon2.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *1、URLROOT：    Http请求的根路径
 *
 *2、REGISTER       注册标志，默认为false
 *
 *3、MyMobile        登录成功后的手机号
 *
 *4、TOKENID          Http请求的唯一标识
 *
 *5、Version              判断客户端是否需要升级
 *
 *6、mTabList          客户端首页标签列表数据，由七个子列表组成
 *
 *7、CITYCODE        当前城市code
 */
public class StaticData {
	public static final String host_1 = "http://www.coupon-server.example:8081/";
	public static final String URLROOT = "";  //http请求的url的根路径
	/**
	 * Mutable statics shared process-wide; they hold values only while the process lives and start
	 * from these defaults after a restart.
	 */
	public static String TOKENID = "";        //token id
	public static String Version = "1";      //判断客户端是否需要更新的version
	public static final String FIRSTLOGIN = "alreadyLogin"; //判断是否第一次打开客户端
	public static String MyMobile = "";   //登录手机号
	public static boolean REGISTER = false; //注册判断
	public static String CITYCODE = "";    //城市代码
	
	
	
	// preference keys
	public static final String prefAddress = "address";
	/**
	 * Keys for stored preferences; renaming one means values already stored under the old key are
	 * no longer read.
	 */
	public static final String prefCityId = "cityId";
	public static final String prefCityName = "cityName";
	public static final String prefLatitude = "latitude";
	public static final String prefLongitude = "longitude";
	// http request params

	public static final String discountInfoId = "discountInfoId";
	public static final String shopId = "shopId";
	public static final String shopName = "shopName";
	public static final String Chain_store_id = "chain_store_id";
	public static final String Distance = "distance";
	/**
	 * The names sent are randEntity and randTypeId, not the constant names.
	 */
	public static final String ranking_entity = "randEntity";
	public static final String ranking_type_id = "randTypeId";
	/**
	 * Method names are lowercase strings.
	 */
	public static final String DELETE = "delete";
	public static final String GET = "get";
	public static final String POST = "post";
	public static final String PUT = "put";
	/**
	 * LOGINHOST followed by LOGINPORT gives the same host and port as host and host_1.
	 */
	public static final String LOGINHOST = "www.coupon-server.example:";
	public static final String LOGINPORT = "8081";
	//hichdma request http url 
	public static final String host = "http://www.coupon-server.example:8081/";
	//优惠信息
	public static final String  DiscountInfo  = "discountinfo";
	
	/**
	 * 首页列表tab数据
	 */
	public static List<List<String>> mTabList = new ArrayList<List<String>>();  //首页列表数据存储

	static {
		//List --> tab1 list
		List<String> tab1 = new ArrayList<String>();
		// Seven tabs in fixed order, where the index is the tab position; their sizes are 5, 3, 3,
		// 4, 5, 2 and 1. They are filled once when the class loads, and the lists stay mutable.
		tab1.add("风味小食");
		tab1.add("特色餐馆");
		tab1.add("乡野味道");
		tab1.add("小资精选");
		tab1.add("商务宴请");
		mTabList.add(tab1);
	
		//List --> tab2 list
		List<String> tab2 = new ArrayList<String>();
		tab2.add("潮人必逛");
		tab2.add("热点商圈");
		tab2.add("特色集市");
		mTabList.add(tab2);
	
		//List --> tab3 list
		List<String> tab3 = new ArrayList<String>();
		tab3.add("自然景观");
		tab3.add("城市风光");
		tab3.add("人文历史");
		mTabList.add(tab3);
	
		//List --> tab4 list
		List<String> tab4 = new ArrayList<String>();
		tab4.add("量贩ktv");
		tab4.add("酒吧");
		tab4.add("咖啡厅");
		tab4.add("水疗沐足");
		mTabList.add(tab4);
	
		//List --> tab5 list
		List<String> tab5 = new ArrayList<String>();
		tab5.add("经济连锁酒店");
		tab5.add("家庭旅馆");
		tab5.add("商务酒店");
		tab5.add("特色主题");
		tab5.add("休闲度假");
		mTabList.add(tab5);

		//List --> tab6 list
		List<String> tab6 = new ArrayList<String>();
		tab6.add("山水文化之旅");
		tab6.add("购物饮食之旅");
		mTabList.add(tab6);
	
		//List --> tab7 list
		List<String> tab7 = new ArrayList<String>();
		tab7.add("特产手信");
		mTabList.add(tab7);
	}
}
