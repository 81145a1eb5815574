/*
 * Wraps each server endpoint used by the app in one method that blocks until the reply arrives.
 * Each method builds a query URL by string concatenation and sends it with HttpUtil.sendRequest.
 * It logs the URL and the raw reply, then converts a non-empty reply into the matching bean with
 * JsonParser. All exceptions are caught and printed, so a failed call shows up only as a null
 * return. The only shared state is the lazily created singleton and the log tag, so methods can be
 * called in any order. The static downLoadApk streams a file to disk and reports fixed progress
 * steps through a SettingActivity callback.
 */
package com.veltara.hicdmacoupon2.logic;

import android.text.TextUtils;

import com.veltara.hicdmacoupon2.SettingActivity;
import com.veltara.hicdmacoupon2.json.JsonParser;
import com.veltara.hicdmacoupon2.json.bean.AvailableShopResult;
import com.veltara.hicdmacoupon2.json.bean.BankList;
import com.veltara.hicdmacoupon2.json.bean.Brand;
import com.veltara.hicdmacoupon2.json.bean.CateListBase;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePageResult;
import com.veltara.hicdmacoupon2.json.bean.ChainStoreResult;
import com.veltara.hicdmacoupon2.json.bean.City;
import com.veltara.hicdmacoupon2.json.bean.CityMessage;
import com.veltara.hicdmacoupon2.json.bean.Classified;
import com.veltara.hicdmacoupon2.json.bean.ClassifiedListBean;
import com.veltara.hicdmacoupon2.json.bean.CouponAddressResult;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.CouponResult;
import com.veltara.hicdmacoupon2.json.bean.DiscountResult;
import com.veltara.hicdmacoupon2.json.bean.GoodClass;
import com.veltara.hicdmacoupon2.json.bean.GuessResult;
import com.veltara.hicdmacoupon2.json.bean.InsertResult;
import com.veltara.hicdmacoupon2.json.bean.LoginBean;
import com.veltara.hicdmacoupon2.json.bean.MarketResult;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.json.bean.MyCardList;
import com.veltara.hicdmacoupon2.json.bean.MyCollectList;
import com.veltara.hicdmacoupon2.json.bean.MyCommentBean;
import com.veltara.hicdmacoupon2.json.bean.MyProductsResult;
import com.veltara.hicdmacoupon2.json.bean.MyRemainTimeResult;
import com.veltara.hicdmacoupon2.json.bean.MyWatchChainStoreList;
import com.veltara.hicdmacoupon2.json.bean.NearBy;
import com.veltara.hicdmacoupon2.json.bean.PayMentList;
import com.veltara.hicdmacoupon2.json.bean.PerferentailList;
import com.veltara.hicdmacoupon2.json.bean.PersonInfo;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.json.bean.PromotionResult;
import com.veltara.hicdmacoupon2.json.bean.RecommentDiscount;
import com.veltara.hicdmacoupon2.json.bean.ShopArea;
import com.veltara.hicdmacoupon2.json.bean.ShopDiscount;
import com.veltara.hicdmacoupon2.json.bean.ShopInfo;
import com.veltara.hicdmacoupon2.json.bean.ShopListResult;
import com.veltara.hicdmacoupon2.json.bean.SuperMarketResult;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfoList;
import com.veltara.hicdmacoupon2.json.bean.UpdataResult;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Has no instance fields. Every method builds its URL and result in locals, so the one shared
 * instance carries no data between calls.
 */
public class CommonImpl {

	/**
	 * Log tag used by nearly every method. The two registration methods log under a literal tag
	 * instead.
	 */
	private static String tag = CommonImpl.class.getSimpleName();
	/**
	 * Stays null until the first getInstance call and is reused afterwards. The private
	 * constructor leaves getInstance as the only way to create an instance from outside the class.
	 */
	public static CommonImpl instance = null;

	private CommonImpl() {

	}

	/**
	 * The first null check skips locking once the instance exists. The second check, made under
	 * the class lock, makes a thread that waited on the lock reuse the instance built by the
	 * thread before it.
	 */
	public static CommonImpl getInstance() {
		if (instance == null) {
			synchronized (CommonImpl.class) {
				if (instance == null) {
					instance = new CommonImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * The route already ends in '?', so the id goes in directly as the first parameter; id "15"
	 * gives the query discount_info_id=15. The result is null when the reply is null or empty,
	 * when sending fails, or when parsing throws.
	 */
	public CouponItemResult getDiscountList(String id) {
		final String route = "/Face_getDiscountInfoById.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "discount_info_id=" + id;
		String msg = "";
		CouponItemResult result = null;
		try {
			// The three empty-string arguments are the same in every call in this class; all
			// request data travels in the URL itself.
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			// Both null and empty replies skip parsing and leave result null. This
			// check-then-parse shape repeats in most methods below.
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						CouponItemResult.class);
			}
		} catch (Exception e) {
			// Failures are only printed, so the caller cannot tell a network error from an empty
			// or unparseable reply; both give null.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same route as getClassified but never adds classified_id, and parses the reply into
	 * ClassifiedListBean instead of Classified.
	 */
	public ClassifiedListBean getClassifiedListByParentId() {
		final String route = "/Face_getClassifiedListByParentId.do";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		ClassifiedListBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						ClassifiedListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据用户id修改用户姓名和性别
	 * 
	 * @param nickname
	 *            姓名
	 * @param sex
	 *            性别
	 * @return
	 */
	public MessageBean setUserUpdate(String nickname, String sex) {
		// Each value is URL-encoded twice, so escape characters are themselves escaped: a space
		// becomes '+' and then '%2B', and é becomes %C3%A9 and then %25C3%25A9. A null nickname or
		// sex throws NullPointerException out of the method, because only
		// UnsupportedEncodingException is caught.
		try {
			nickname = URLEncoder.encode(
					URLEncoder.encode(nickname, "utf-8"), "utf-8");
			sex = URLEncoder.encode(URLEncoder.encode(sex, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The query carries only nickname and sex; this method adds no user identifier to the URL.
		final String route = "/Face_userUpdate.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?nickname=" + nickname + "&sex=" + sex;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改用户注册信息
	 * 
	 * @param phone_number
	 * @param nickname
	 * @param sex
	 * @return
	 */
	public MessageBean UserNsUpdate(String phone_number, String nickname,
			String sex) {
		// Nickname and sex get the same double encoding as in setUserUpdate. phone_number is
		// appended raw, so an '&' or '=' inside it would split or shift the query parameters.
		try {
			nickname = URLEncoder.encode(
					URLEncoder.encode(nickname, "utf-8"), "utf-8");
			sex = URLEncoder.encode(URLEncoder.encode(sex, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String route = "/Face_userNsUpdate.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&nickname=" + nickname
				+ "&sex=" + sex;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 忘记密码 接口地址：/Face_forgetPassword.do
	 * 
	 * @param phone_number
	 * @return
	 */
	public MessageBean getForgetPassword(String phone_number) {
		// Sends only the phone number. The MessageBean is returned as parsed, so the caller reads
		// the outcome from its fields.
		final String route = "/Face_forgetPassword.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取注册短信验证码 接口地址：/Face_sendRegisterSmsCode.do
	 * 
	 * @param phone_number
	 * @return
	 */
	public MessageBean getRegisterSmsCode(String phone_number) {
		// phone_number is concatenated as given. A null argument puts the literal text "null" into
		// the query, as with every raw concatenation in this class.
		final String route = "/Face_sendRegisterSmsCode.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取我的评论列表
	 * 
	 * @param phone_number
	 * @return
	 */
	public MyCommentBean getMyCommentList(String phone_number) {
		// Returns the parsed comment list for the given phone number, or null on an empty reply or
		// any failure.
		final String route = "/Face_getMyCommentList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MyCommentBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyCommentBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 根据用户ID、用户昵称修改用户用户名 */
	public MessageBean userNicknameUpdate(String phone_number, String nickname) {
		// Only the nickname is double-encoded; phone_number goes into the URL untouched.
		try {
			nickname = URLEncoder.encode(
					URLEncoder.encode(nickname, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String route = "/Face_userNickNameUpdate.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&nickname=" + nickname;
		;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 根据用户ID、用户密码修改用户登录密码 */
	public MessageBean userPasswordUpdate(String phone_number, String password) {
		// The password is double-encoded before it reaches the URL, so the URL holds only the
		// encoded form.
		try {
			password = URLEncoder.encode(
					URLEncoder.encode(password, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String route = "/Face_userPasswordUpdate.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&password=" + password;
		;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			// the password is masked in the log
			Log.info(tag, "Url=" + url.replace("&password=" + password, "&password=***"));
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 取消用户绑定银行卡 */
	public MessageBean cancelUserCard(String phone_number, String cou_bankno) {
		// Both values are appended raw. Whether the card was released is known only from the
		// returned MessageBean.
		final String route = "/Face_cancelUserCard.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&cou_bankno=" + cou_bankno;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 绑定会员卡 会员卡登记 */
	public MessageBean addUserCardRegister(String phone_number,
			String cou_bankno, String discount_info_id) {
		// Sends three values in a fixed order, all raw, and returns the server's MessageBean
		// unchanged.
		final String route = "/Face_addUserCardRegister.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&cou_bankno=" + cou_bankno
				+ "&discount_info_id=" + discount_info_id;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 绑定会员卡 */
	public MessageBean BandUserCard(String phone_number, String cou_bankno,
			String cardtype, String bankid, String smscode) {
		// Sends phone_number and cou_bankno like getBankUserCardSmsCode, and adds cardtype, bankid
		// and the smscode value. All five are appended unencoded.
		final String route = "/Face_bandUserCard.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&cou_bankno=" + cou_bankno
				+ "&cardtype=" + cardtype + "&bankid=" + bankid + "&smscode="
				+ smscode;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取绑定卡列表 */
	public MyCardList getUserCardList(String phone_number) {
		// Returns the parsed card list for the phone number, or null when the reply is empty or
		// the call fails.
		final String route = "/Face_getuserCardList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MyCardList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyCardList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取绑卡短信验证码 */
	public MessageBean getBankUserCardSmsCode(String phone_number,
			String cou_bankno) {
		// Asks the server for the card-binding SMS, keyed on phone number and card number.
		final String route = "/Face_getBandUserCardSmsCode.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&cou_bankno=" + cou_bankno;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取付款历史 */
	public PayMentList getPayMentList(String phone_number, String starttime,
			String endtime) {
		// starttime and endtime are optional. TextUtils.isEmpty treats null and "" alike, so
		// giving only starttime adds &starttime=<value> and sends no endtime at all.
		final String route = "/Face_getPayMentList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		if (!TextUtils.isEmpty(starttime)) {
			url = url + "&starttime=" + starttime;
		}
		if (!TextUtils.isEmpty(endtime)) {
			url = url + "&endtime=" + endtime;
		}
		String msg = "";
		PayMentList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						PayMentList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取TTG优惠劵列表 */
	public TTGDiscountInfoList getTTGDiscountInfoList(String city_id) {
		// city_id is always appended, even when null or empty.
		final String route = "/Face_getTTGDiscountInfoList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?city_id=" + city_id;
		String msg = "";
		TTGDiscountInfoList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						TTGDiscountInfoList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取银行列表 */
	public BankList getBankList() {
		// The route ends in '?' with nothing after it, so the request URL ends in a bare '?'.
		final String route = "/Face_getBankList.do?";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		BankList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						BankList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取 我关注的超市 列表 */
	public MyWatchChainStoreList getMyWatchChainStoreList(String phone_number) {
		// Returns the chain stores watched by this phone number, or null on an empty reply or
		// failure.
		final String route = "/Face_getMyWatchChainStoreList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MyWatchChainStoreList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyWatchChainStoreList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 获取 我关注的商店 列表 */
	public MyWatchChainStoreList getMyWatchShopList(String phone_number) {
		// Watched shops are parsed into the same MyWatchChainStoreList type as watched chain
		// stores.
		final String route = "/Face_getMyWatchShopList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MyWatchChainStoreList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyWatchChainStoreList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名： 获取用户收藏列表接口 接口地址:/Face_getMyCollectList.do
	 */
	public MyCollectList getMyCollectList(String phone_number) {

		// Fetches the collect list for the phone number. Its entries' ids are what DeleteMyCollect
		// takes.
		final String route = "/Face_getMyCollectList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number;
		String msg = "";
		MyCollectList result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyCollectList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 接口名:用户登录 接口地址:/Face_userLogin.do 用户登录
	 */
	public LoginBean getUserLogin(String phone_number, String password) {

		// The password is appended unencoded here, unlike in userPasswordUpdate. Characters such
		// as '&' or '#' in it change how the query is split.
		final String route = "/Face_userLogin.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&password=" + password;
		String msg = "";
		LoginBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			// the password is masked in the log
			Log.info(tag, "Url=" + url.replace("&password=" + password, "&password=***"));
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						LoginBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名:用户退出登录 接口地址:/Face_loginOut.do
	 */
	public LoginBean getLoginOut() {

		// Takes no parameters and parses the reply into LoginBean, the same type the login call
		// returns.
		final String route = "/Face_loginOut.do";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		LoginBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						LoginBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名:用户评论 接口地址:/Face_addMyComment.do
	 */
	public MessageBean AddMyComment(String phone_number, String type,
			String object_id, String content, String star_level) {

		// content is encoded twice and appended inside the try. If encoding throws, the content
		// parameter is left out entirely rather than sent raw. A null content throws
		// NullPointerException to the caller.
		final String route = "/Face_addMyComment.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&type=" + type
				+ "&object_id=" + object_id + "&star_level=" + star_level;
		;
		try {
			content = URLEncoder.encode(
					URLEncoder.encode(content, "utf-8"), "utf-8");
			url = url + "&content=" + content;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名: 用户添加收藏到关注夹接口 接口地址:/Face_addMyWatch.do
	 */
	public MessageBean AddMyWatch(String phone_number, String type,
			String object_id) {

		// type and object_id are passed through raw; this method assigns no meaning to the type
		// value.
		final String route = "/Face_addMyWatch.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&type=" + type
				+ "&object_id=" + object_id;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名: 用户添加收藏夹接口 接口地址:/Face_addMyCollect.do
	 */
	public MessageBean AddMyCollect(String phone_number, String object_id) {

		// Unlike AddMyWatch, no type is sent, only the phone number and object id.
		final String route = "/Face_addMyCollect.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&object_id=" + object_id;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名:用户注册 （获取短信验证码） 接口地址:/Face_userRegister.do
	 */
	public MessageBean getuserRegister(String imei, String imsi,
			String cityName, String marked, String version,
			String access_operator) {

		// Sends fixed type=0 with device identifiers and version. The later parameters are
		// appended one by one inside the try, so if any encode throws, every parameter after it,
		// including use_terminal and canal_flag in that case, is missing from the URL.
		final String route = "/Face_userRegister.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?meid_number=" + imei + "&imsi_number=" + imsi
				+ "&version_code=" + version + "&type=" + "0";
		try {
			cityName = URLEncoder.encode(URLEncoder.encode(cityName, "utf-8"),
					"utf-8");
			url = url + "&location_city=" + cityName;
			url = url + "&use_terminal=android";
			access_operator = URLEncoder.encode(
					URLEncoder.encode(access_operator, "utf-8"), "utf-8");
			url = url + "&access_operator=" + access_operator;
			marked = URLEncoder.encode(URLEncoder.encode(marked, "utf-8"),
					"utf-8");
			url = url + "&canal_flag=" + marked;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			// Logs under the literal tag "aa" rather than the class tag.
			Log.info("aa", "Url=" + url);
			Log.info("aa", "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口名:用户注册（验证短信验证码）
	 */
	public LoginBean getUserRegister(String phone_number, String imei,
			String imsi, String cityName, String marked, String version,
			String access_operator, String smsCode, String password) {

		// Uses the same route as getuserRegister but sends type=2 plus phone_number, smsCode and
		// password. The password is appended last, unencoded, inside the try, so an encoding
		// failure earlier in the block drops it from the URL.
		final String route = "/Face_userRegister.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + phone_number + "&meid_number=" + imei
				+ "&imsi_number=" + imsi + "&version_code=" + version
				+ "&smsCode=" + smsCode + "&type=" + "2";
		try {
			url = url + "&use_terminal=android";
			cityName = URLEncoder.encode(URLEncoder.encode(cityName, "utf-8"),
					"utf-8");
			url = url + "&location_city=" + cityName;
			marked = URLEncoder.encode(URLEncoder.encode(marked, "utf-8"),
					"utf-8");
			url = url + "&canal_flag=" + marked;
			access_operator = URLEncoder.encode(
					URLEncoder.encode(access_operator, "utf-8"), "utf-8");
			url = url + "&access_operator=" + access_operator;
			url = url + "&password=" + password;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String msg = "";
		LoginBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			// the password is masked in the log
			Log.info("aa", "Url=" + url.replace("&password=" + password, "&password=***"));
			Log.info("aa", "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						LoginBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取城市列表接口 接口地址： /Face_getCityList.do
	 */
	public City getCityList() {

		// Takes no parameters; the whole city list comes back in one City bean.
		final String route = "/Face_getCityList.do";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		City result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						City.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checks for a null result, a null root and an empty root before reading element 0. The
		// state is written with android.util.Log directly, not the project Log wrapper.
		if (result != null && result.getRoot() != null && !result.getRoot().isEmpty()) {
			android.util.Log.e("city44",
					result.getRoot().get(0).getState() + "");
		}
		return result;
	}

	/**
	 * 获取入驻商场的商店列表 接口地址：/Face_getShopChildList.do
	 */
	public PromotionResult getPromotionList(String shopId, String goodClass,
			String shopName, String start) {
		// shop_id is always sent; classified_id, shop_name and start are added only when
		// non-empty. shop_name is double-encoded and is dropped entirely if encoding throws.
		final String route = "/Face_getShopChildList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?shop_id=" + shopId;
		if (!TextUtils.isEmpty(goodClass)) {
			url = url + "&classified_id=" + goodClass;
		}
		if (!TextUtils.isEmpty(shopName)) {
			try {
				shopName = URLEncoder.encode(
						URLEncoder.encode(shopName, "utf-8"), "utf-8");
				url = url + "&shop_name=" + shopName;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(start)) {
			url = url + "&start=" + start;
		}
		String msg = "";
		PromotionResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "获取入驻商场的商店列表Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {

				result = JsonParser.getInstance().revertJsonToObj(msg,
						PromotionResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取百货商场列表 百货超市列表接口 接口地址：/Face_getDepartmentStoreList.do
	 */
	public MarketResult getMarketList(String longitude, String latitude,
			String cityId, String areaId, String chainStoreId, String start,
			String limit, String sort) {
		// Longitude and latitude are always sent; the other six are optional. sort goes out under
		// the name haveDiscount. With cityId "1", start "0" and limit "10" the query ends
		// &city_id=1&start=0&limit=10.
		final String route = "/Face_getDepartmentStoreList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?longitude=" + longitude + "&latitude=" + latitude;
		if (!TextUtils.isEmpty(cityId)) {
			url = url + "&city_id=" + cityId;
		}
		if (!TextUtils.isEmpty(areaId)) {
			url = url + "&area_id=" + areaId;
		}
		if (!TextUtils.isEmpty(chainStoreId)) {
			url = url + "&chain_store_id=" + chainStoreId;
		}
		if (!TextUtils.isEmpty(start)) {
			url = url + "&start=" + start;
		}
		if (!TextUtils.isEmpty(limit)) {
			url = url + "&limit=" + limit;
		}
		if (!TextUtils.isEmpty(sort)) {
			url = url + "&haveDiscount=" + sort;
		}
		String msg = "";
		MarketResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {

				result = JsonParser.getInstance().revertJsonToObj(msg,
						MarketResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取百货商场广告列表 接口地址： /Face_getChainStorePicListByClassified.do
	 */
	public PicResult getChainStorePicListByClassified(String chain_store_id,
			String classified_id) {
		// chain_store_id is always sent, and classified_id only when it has text.
		final String route = "/Face_getChainStorePicListByClassified.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?chain_store_id=" + chain_store_id;
		if (!TextUtils.isEmpty(classified_id)) {
			url = url + "&classified_id=" + classified_id;
		}
		String msg = "";
		PicResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						PicResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取优惠信息 接口地址：/Face_getDiscountInfoById.do
	 */
	public DiscountResult getdiscountList(String id) {
		// Same endpoint and query as getDiscountList and getCouponItemResult, but the reply is
		// parsed into DiscountResult.
		final String route = "/Face_getDiscountInfoById.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "discount_info_id=" + id;
		String msg = "";
		DiscountResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						DiscountResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 猜你喜欢 接口地址：/Face_getNeerShopsBynowShop.do
	 */
	public GuessResult getGuess(String longitude, String latitude, String shop_id) {
		// The query starts "?&latitude=", so an empty pair comes before latitude. Latitude is
		// written first even though the arguments take longitude first.
		final String route = "/Face_getNeerShopsBynowShop.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?&latitude=" + latitude + "&longitude=" + longitude
				+ "&shop_id=" + shop_id;
		String msg = "";
		GuessResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "猜你喜欢Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						GuessResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 可用店铺 接口地址：/Face_getCouponShopList.do
	 */
	public AvailableShopResult getAvailableShop(String id) {
		// Same route as getAddressList, but without the city_id parameter.
		final String route = "/Face_getCouponShopList.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "discount_info_id=" + id;
		String msg = "";
		AvailableShopResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						AvailableShopResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public List<PersonInfo> getPersonInfoList() {
		return null;
	}

	/**
	 * 超市列表 接口地址：Face_getSupermarketChainStoreList.do
	 * 
	 * @param cityID
	 *            城市id
	 * @return
	 */
	public SuperMarketResult getSuperMarketList(String cityID) {
		// city_id is added only for a non-null, non-empty id. Otherwise the bare route is
		// requested with no query string.
		final String route = "/Face_getSupermarketChainStoreList.do";
		String url = "http://www.coupon-api.example:8081" + route;
		if (cityID != null && !cityID.equals("")) {
			url += "?city_id=" + cityID;
		}

		String msg = "";
		SuperMarketResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {

				result = JsonParser.getInstance().revertJsonToObj(msg,
						SuperMarketResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 超市信息 接口地址：Face_getChainStoreDiscountInfoList.do
	 * 
	 * @param chain_store_id
	 *            商店id
	 * @return
	 */
	public ChainStoreResult getChainStoreList(String chain_store_id) {
		// Same endpoint as getCouponItemResult_1, but the reply is parsed into ChainStoreResult.
		final String route = "/Face_getChainStoreDiscountInfoList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?chain_store_id=" + chain_store_id;
		String msg = "";
		ChainStoreResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						ChainStoreResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 商店列表 接口地址：Face_getShopList.do
	 */
	public ShopListResult getShopList(String chain_store_id, String longitude,
			String latitude, String city_id) {
		// All four values are appended unconditionally, so a missing value is sent as the text
		// "null" or as an empty parameter.
		final String route = "/Face_getShopList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?chain_store_id=" + chain_store_id + "&latitude="
				+ latitude + "&longitude=" + longitude + "&city_id=" + city_id;
		String msg = "";
		ShopListResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						ShopListResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 排行榜列表 接口地址：Face_getRankingList.do
	 */
	public CateListBase queryCateList(String typeName) {
		// typeName is double-encoded. Unlike the other methods, an encoding failure returns null
		// at once, without sending any request.
		try {
			typeName = URLEncoder.encode(
					URLEncoder.encode(typeName, "utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		final String route = "/Face_getRankingList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?classified_two=" + typeName;
		String msg = "";
		CateListBase cateBase = null;
		// Logged at debug level before the request, so the URL is recorded even if sending throws.
		Log.debug(tag, "queryCateList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			// Only the empty string skips parsing here; any exception from the send or the parse
			// is caught below.
			if (!"".equals(msg)) {
				cateBase = JsonParser.getInstance().revertJsonToObj(msg,
						CateListBase.class);
			}
			// Runs only when no exception was thrown, so a null here means the reply was empty or
			// parsed to null.
			Log.info(tag, "query obj cateBase= " + cateBase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cateBase;
	}

	/**
	 * 超市列表 Face_getChainStorePageList.do
	 */
	public ChainStorePageResult getChainStorePageList(String city_id,
			String classified_id, String chain_store_name, String start,
			String limit) {
		// The first present parameter among city_id, classified_id and chain_store_name gets no
		// '&', because the route already ends in '?'. With only classified_id "4", the query is
		// classified_id=4.
		final String route = "/Face_getChainStorePageList.do?";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(city_id)) {
			url = url + "city_id=" + city_id;
		}
		if (!TextUtils.isEmpty(classified_id)) {
			if (!TextUtils.isEmpty(city_id)) {
				url = url + "&classified_id=" + classified_id;
			} else {
				url = url + "classified_id=" + classified_id;
			}
		}
		if (!TextUtils.isEmpty(chain_store_name)) {
			try {
				// This name is URL-encoded only once, unlike the double encoding used for other
				// text parameters in this class.
				chain_store_name = URLEncoder.encode(chain_store_name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(city_id) && TextUtils.isEmpty(classified_id)) {
				url = url + "chain_store_name=" + chain_store_name;
			} else {
				url = url + "&chain_store_name=" + chain_store_name;
			}
		}
		// start and limit always use '&'. With no earlier parameter and start "0", the URL reads
		// ...do?&start=0.
		if (!TextUtils.isEmpty(start)) {
			url = url + "&start=" + start;
		}
		if (!TextUtils.isEmpty(limit)) {
			url = url + "&limit=" + limit;
		}
		String msg = "";
		ChainStorePageResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg)) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						ChainStorePageResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 我是会员接口 接口地址：Face_getChainStorePicList.do
	 */
	public PicResult getChainStorePicList(String chain_store_id) {
		// Returns the picture list for one chain store, with no classification filter.
		final String route = "/Face_getChainStorePicList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?chain_store_id=" + chain_store_id;
		String msg = "";
		PicResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						PicResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Ranking接口 接口地址：Face_getRankingPicList.do
	 */
	public PicResult getRankingPicList(String ranking_id) {
		// Sends ranking_id raw and parses into the same PicResult type used by the chain-store
		// picture calls.
		final String route = "/Face_getRankingPicList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?ranking_id=" + ranking_id;
		String msg = "";
		PicResult Ranking = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				Ranking = JsonParser.getInstance().revertJsonToObj(msg,
						PicResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Ranking;
	}

	/**
	 * 从服务器获取最新的版本信息 （type=1 安卓）
	 */
	public UpdataResult getUpdateVersion() {
		// The type=1 query is fixed inside the route, so this method takes no arguments.
		final String route = "/Face_getNewestVersion.do?type=1 ";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		UpdataResult updateResult = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				updateResult = JsonParser.getInstance().revertJsonToObj(msg,
						UpdataResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateResult;
	}

	/**
	 * 我的产品列表
	 */
	public MyProductsResult getMyProducts() {
		// Takes no parameters, so the URL ends in the route's bare '?'.
		final String route = "/Face_getMyProducts.do?";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		MyProductsResult result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MyProductsResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 插入终端类型数据接口 接口地址：Face_insertTerminalInfo.do
	 * 
	 * @return
	 */
	public InsertResult insertTerminalInfo(String phone_number,
			String imsi_number, String meid_number) {
		// The route ends in '?' and every optional parameter is prefixed with '&'. Only phone "p1"
		// gives ...do?&phone_number=p1, and all three empty leave a bare '?'.
		final String route = "/Face_insertTerminalInfo.do?";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(phone_number)) {
			url = url + "&phone_number=" + phone_number;
		}
		if (!TextUtils.isEmpty(imsi_number)) {
			url = url + "&imsi_number=" + imsi_number;
		}
		if (!TextUtils.isEmpty(meid_number)) {
			url = url + "&meid_number=" + meid_number;
		}
		String msg = "";
		InsertResult insert = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				insert = JsonParser.getInstance().revertJsonToObj(msg,
						InsertResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insert;
	}

	/**
	 * Static, so it can be called without getInstance. Unlike the other methods, it lets
	 * exceptions propagate to the caller.
	 */
	public static void downLoadApk(String urlStr, String filePath,
			SettingActivity.NotifyProgress np) throws Exception {
		android.util.Log.e("urlStr", urlStr);
		android.util.Log.e("filePath", filePath);
		// np receives fixed milestones, not a measured percentage: 0, 1, 5, 6, 7, then 8 after
		// each chunk, then 9 and 10.
		np.notifyProgress(0);
		HttpGet req = new HttpGet(urlStr);
		np.notifyProgress(1);
		HttpResponse response = HttpUtil.getDefaultHttpClient(7000).execute(req);
		np.notifyProgress(5);
		// A missing response or any status other than 200 throws before the file is touched.
		if (response == null
				|| response.getStatusLine().getStatusCode() != 200)
			throw new UnsupportedOperationException();
		// The file is created first so that chmod has a target. An existing file is reused.
		File file = new File(filePath);
		if (!file.exists())
			file.createNewFile();

		// 设置apk文件属性，可读
		Runtime runtime = Runtime.getRuntime();
		// chmod 644 gives the owner read-write and everyone else read-only access. Any failure to
		// run it is ignored and the download continues.
		try {
			Process process = runtime.exec(new String[] { "chmod", "644",
					file.getAbsolutePath() });
			process.waitFor();
		} catch (Exception e) {
		}

		np.notifyProgress(6);
		// Opening the stream without append truncates any existing content, so a previous partial
		// download is overwritten.
		FileOutputStream fos = new FileOutputStream(file);
		InputStream is = response.getEntity().getContent();
		byte[] buf = new byte[1024];
		int length;
		np.notifyProgress(7);
		// read returns at most 1024 bytes per call and -1 at end of stream. notifyProgress(8)
		// fires once per chunk, so a large file repeats 8 many times.
		while ((length = is.read(buf)) != -1) {
			fos.write(buf, 0, length);
			np.notifyProgress(8);
		}
		np.notifyProgress(9);
		fos.flush();
		np.notifyProgress(10);

		// Exceptions from close are swallowed once the data has been written and flushed.
		try {
			fos.close();
		} catch (Exception e) {
		}

	}

	/**
	 * 我的收藏 删除 删除收藏 接口 接口地址： Face_delMyCollect.do
	 */
	public MessageBean DeleteMyCollect(List<Object> array) {

		// array must be non-null and hold Strings. The casts run outside the try, so a non-String
		// element throws ClassCastException to the caller. An empty list returns null without a
		// request. ["3","7"] gives ?collect_id=3&collect_id=7.
		if (array.size() > 0) {
			final String route = "/Face_delMyCollect.do";
			String url = "http://www.coupon-api.example:8081" + route;
			for (int n = 0; n < array.size(); n++) {
				if (n == 0) {
					url = url + "?collect_id=" + (String) array.get(n);
				} else {
					url = url + "&collect_id=" + (String) array.get(n);
				}
			}
			String msg = "";
			MessageBean result = null;
			try {
				msg = HttpUtil.sendRequest(url, "", "", "");
				Log.info(tag, "Url=" + url);
				Log.info(tag, "返回码=" + msg);
				if (!"".equals(msg) && null != msg) {
					result = JsonParser.getInstance().revertJsonToObj(msg,
							MessageBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}

	/**
	 * 我的关注 删除 删除关注 接口 接口地址： Face_delMyWatch.do
	 */
	public MessageBean DeleteMyWatch(List<Object> array) {

		// Same repeated-parameter builder as DeleteMyCollect, using watch_id. An empty list
		// returns null and sends nothing.
		if (array.size() > 0) {
			final String route = "/Face_delMyWatch.do";
			String url = "http://www.coupon-api.example:8081" + route;
			for (int n = 0; n < array.size(); n++) {
				if (n == 0) {
					url = url + "?watch_id=" + (String) array.get(n);
				} else {
					url = url + "&watch_id=" + (String) array.get(n);
				}
			}
			String msg = "";
			MessageBean result = null;
			try {
				msg = HttpUtil.sendRequest(url, "", "", "");
				Log.info(tag, "Url=" + url);
				Log.info(tag, "返回码=" + msg);
				if (!"".equals(msg) && null != msg) {
					result = JsonParser.getInstance().revertJsonToObj(msg,
							MessageBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}

	/**
	 * 我的评论 删除评论 接口 接口地址： Face_delMyComment.do
	 */
	public MessageBean DeleteMyReView(List<Object> array) {

		// Builds repeated comment_id parameters the same way. An empty list returns null without
		// calling the server.
		if (array.size() > 0) {
			final String route = "/Face_delMyComment.do";
			String url = "http://www.coupon-api.example:8081" + route;
			for (int n = 0; n < array.size(); n++) {
				if (n == 0) {
					url = url + "?comment_id=" + (String) array.get(n);
				} else {
					url = url + "&comment_id=" + (String) array.get(n);
				}
			}
			String msg = "";
			MessageBean result = null;
			try {
				msg = HttpUtil.sendRequest(url, "", "", "");
				Log.info(tag, "Url=" + url);
				Log.info(tag, "返回码=" + msg);
				if (!"".equals(msg) && null != msg) {
					result = JsonParser.getInstance().revertJsonToObj(msg,
							MessageBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}

	/**
	 * 我的优惠 表接口 接口地址： Face_getMyDownloadList.do
	 */
	public PerferentailList getPreferential(String id) {
		// The id argument is sent as phone_number.
		final String route = "/Face_getMyDownloadList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?phone_number=" + id;
		String msg = "";
		PerferentailList preferential = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				preferential = JsonParser.getInstance().revertJsonToObj(msg,
						PerferentailList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return preferential;
	}

	/**
	 * 添加优惠劵下载记录接口 接口地址： Face_myDownload.do
	 */
	public MessageBean ADDMyDownload(String discount_info_id, String use_type,
			String grade) {
		// Sends the three values raw and no phone number.
		final String route = "/Face_myDownload.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?discount_info_id=" + discount_info_id + "&use_type="
				+ use_type + "&grade=" + grade;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口地址：/Face_orderDiscount.do
	 */
	public MessageBean OrderDiscount(String level, String optype) {
		// The route ends in '?', so level is the first parameter: level "2" with optype "1" gives
		// level=2&optype=1.
		final String route = "/Face_orderDiscount.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "level=" + level + "&optype=" + optype;
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {
				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 接口地址： Face_getMyRemainTime.do
	 */
	public MyRemainTimeResult GETMYREMAINTIME(List<Object> array) {

		// Ids are sent under comment_id with the same builder as DeleteMyReView, and the reply is
		// parsed into MyRemainTimeResult. An empty list returns null.
		if (array.size() > 0) {
			final String route = "/Face_getMyRemainTime.do";
			String url = "http://www.coupon-api.example:8081" + route;
			for (int n = 0; n < array.size(); n++) {
				if (n == 0) {
					url = url + "?comment_id=" + (String) array.get(n);
				} else {
					url = url + "&comment_id=" + (String) array.get(n);
				}
			}
			String msg = "";
			MyRemainTimeResult result = null;
			try {
				msg = HttpUtil.sendRequest(url, "", "", "");
				Log.info(tag, "Url=" + url);
				Log.info(tag, "返回码=" + msg);
				if (!"".equals(msg) && null != msg) {
					result = JsonParser.getInstance().revertJsonToObj(msg,
							MyRemainTimeResult.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}

	/**
	 * 接口名: 登陆上传用户的 手机 电话 Imsi码 Imei码 接口地址:/Face_insertAccessLog.do
	 * 总是返回一个成功的结果，服务器的返回值不被使用
	 */
	public MessageBean InsertAccessLog(String phone_number, String imsi_number,
			String meid_number) {

		// Each parameter takes '?' if it is the first non-empty one, else '&'. With phone empty,
		// imsi "460" and meid "A1", the query is ?imsi_number=460&meid_number=A1. With all three
		// empty, the bare route is sent.
		final String route = "/Face_insertAccessLog.do";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(phone_number)) {
			url = url + "?phone_number=" + phone_number;
		}
		if (!TextUtils.isEmpty(imsi_number)) {
			if (TextUtils.isEmpty(phone_number)) {
				url = url + "?imsi_number=" + imsi_number;
			} else {
				url = url + "&imsi_number=" + imsi_number;
			}
		}
		if (!TextUtils.isEmpty(meid_number)) {
			if (TextUtils.isEmpty(phone_number)
					&& TextUtils.isEmpty(imsi_number)) {
				url = url + "?meid_number=" + meid_number;
			} else {
				url = url + "&meid_number=" + meid_number;
			}
		}
		String msg = "";
		MessageBean result = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg) && null != msg) {

				result = JsonParser.getInstance().revertJsonToObj(msg,
						MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Overwrites whatever was parsed, so the method always returns success true with this
		// fixed message, even when the request failed.
		result = new MessageBean();
		result.setMessage("zl");
		result.setSuccess(true);
		return result;
	}

	/**
	 * 商圈列表 Face_getAreaList.do
	 */
	public ShopArea getShopArea(String cityId) {
		// city_id is always appended. The reply is logged before the URL.
		final String route = "/Face_getAreaList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?city_id=" + cityId;
		String msg = "";
		ShopArea shopArea = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			Log.info(tag, "url=" + url);
			if (!"".equals(msg)) {
				shopArea = JsonParser.getInstance().revertJsonToObj(msg,
						ShopArea.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopArea;
	}

	/**
	 * 商场列表 Face_getMarketList.do
	 */
	public Brand getBrandList(String cityId) {
		// city_id is added only when it has text; otherwise the full list is requested.
		final String route = "/Face_getMarketList.do";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(cityId)) {
			url = url + "?city_id=" + cityId;
		}
		String msg = "";
		Brand brand = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				brand = JsonParser.getInstance().revertJsonToObj(msg,
						Brand.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brand;
	}

	/**
	 * 商铺优惠列表 Face_getShopDiscountInfoList.do
	 */
	public ShopDiscount getShopDiscountInfo(String shopId) {
		// shop_id is always appended raw. Only an empty reply skips parsing.
		final String route = "/Face_getShopDiscountInfoList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?shop_id=" + shopId;
		String msg = "";
		ShopDiscount shopDiscount = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				shopDiscount = JsonParser.getInstance().revertJsonToObj(msg,
						ShopDiscount.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopDiscount;
	}

	/**
	 * 商场分类列表 Face_getMarketClassifiedList.do
	 */
	public GoodClass getGoodClass(String city_id) {
		// city_id is optional and becomes the first parameter when present.
		final String route = "/Face_getMarketClassifiedList.do";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(city_id)) {
			url = url + "?city_id=" + city_id;
		}
		String msg = "";
		GoodClass goodClass = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				goodClass = JsonParser.getInstance().revertJsonToObj(msg,
						GoodClass.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodClass;
	}

	/**
	 * 超市分类列表 Face_getSupermarketClassifiedList .do
	 */
	public GoodClass getSupermarketGoodClass() {
		// Takes no parameters and parses into the same GoodClass type as the market classification
		// list.
		final String route = "/Face_getSupermarketClassifiedList.do";
		String url = "http://www.coupon-api.example:8081" + route;

		String msg = "";
		GoodClass goodClass = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				goodClass = JsonParser.getInstance().revertJsonToObj(msg,
						GoodClass.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodClass;
	}

	/**
	 * 商铺信息 Face_getShopById .do
	 */
	public ShopInfo getShopInfo(String shopId) {
		// Fetches one shop by id. A null shopId is sent as the text "null".
		final String route = "/Face_getShopById.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?shop_id=" + shopId;

		String msg = "";
		ShopInfo shopInfo = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				shopInfo = JsonParser.getInstance().revertJsonToObj(msg,
						ShopInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopInfo;
	}

	/**
	 * 根据经纬度通过百度地图获取城市信息
	 */
	public CityMessage getCityMessage(String longitude, String latitude) {
		// Calls the external map geocoder instead of the coupon server. location takes latitude
		// first, then longitude, so latitude 31.2 and longitude 121.4 give location=31.2,121.4.
		final String route = "http://api.map.baidu.com/";
		String url = route + "geocoder?output=json&location=" + latitude + ","
				+ longitude + "&key=YOUR_BAIDU_MAP_KEY";
		String msg = "";
		CityMessage cityMessage = null;
		Log.debug(tag, "getCityMessage urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.debug(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				cityMessage = JsonParser.getInstance().revertJsonToObj(msg,
						CityMessage.class);
			}
			// Any exception from the request, the parse or this log line is caught, and the method
			// returns whatever was parsed, possibly null.
			Log.debug(tag, "cityMessage=" + cityMessage.getStatus() + "  "
					+ cityMessage.getResult().getCityCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityMessage;
	}

	/**
	 * 首页推荐优惠 Face_getHomeRecommendDiscountList.do
	 */
	public RecommentDiscount getRecommentDiscount(String cityId) {
		// city_id is always appended. Only an empty reply skips parsing.
		final String route = "/Face_getHomeRecommendDiscountList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?city_id=" + cityId;
		String msg = "";
		RecommentDiscount recommentDiscount = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				recommentDiscount = JsonParser.getInstance().revertJsonToObj(
						msg, RecommentDiscount.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recommentDiscount;
	}

	/**
	 * 附近优惠集合 Face_getNearbyDiscountList.do
	 */
	public NearBy getNearby(String longitude, String latitude, String city_id,
			String classified_id, String distance, String start, String sort) {
		// Coordinates are always sent; city_id, classified_id, distance, start and sort are each
		// added only when non-empty, always with '&'.
		final String route = "/Face_getNearbyDiscountList.do";
		String url = "http://www.coupon-api.example:8081" + route
				+ "?longitude=" + longitude + "&latitude=" + latitude;
		;

		if (!TextUtils.isEmpty(city_id)) {
			url = url + "&city_id=" + city_id;
		}
		if (!TextUtils.isEmpty(classified_id)) {
			url = url + "&classified_id=" + classified_id;
		}
		if (!TextUtils.isEmpty(distance)) {
			url = url + "&distance=" + distance;
		}
		if (!TextUtils.isEmpty(start)) {
			url = url + "&start=" + start;
		}
		if (!TextUtils.isEmpty(sort)) {
			url = url + "&sort=" + sort;
		}
		String msg = "";
		NearBy nearBy = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				nearBy = JsonParser.getInstance().revertJsonToObj(msg,
						NearBy.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearBy;
	}

	/**
	 * 分类 Face_getClassifiedListByParentId.do
	 */
	public Classified getClassified(String id) {
		// classified_id is optional. Without it the request matches getClassifiedListByParentId
		// but is parsed into Classified.
		final String route = "/Face_getClassifiedListByParentId.do";
		String url = "http://www.coupon-api.example:8081" + route;
		String msg = "";
		if (!TextUtils.isEmpty(id)) {
			url = url + "?classified_id=" + id;
		}
		Classified classified = null;
		Log.debug(tag, "getBrandList urlPath=" + url);
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "query result=" + msg);
			if (!"".equals(msg)) {
				classified = JsonParser.getInstance().revertJsonToObj(msg,
						Classified.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classified;
	}

	/**
	 * 获取优惠劵集合接口 接口地址： /Face_getHaveCouponChainStoreList.do
	 */
	public CouponResult getCouponList(String city_id, String classified_id,
			String sort, String limit) {
		// The first present parameter gets no '&' because the route ends in '?'. limit is sent
		// under the name start. City empty, classified "3", sort empty and limit "20" give
		// classified_id=3&start=20.
		final String route = "/Face_getHaveCouponChainStoreList.do?";
		String url = "http://www.coupon-api.example:8081" + route;
		if (!TextUtils.isEmpty(city_id)) {
			url = url + "city_id=" + city_id;
		}
		if (!TextUtils.isEmpty(classified_id)) {
			if (!TextUtils.isEmpty(city_id)) {
				url = url + "&classified_id=" + classified_id;
			} else {
				url = url + "classified_id=" + classified_id;
			}
		}
		if (!TextUtils.isEmpty(sort)) {
			if (TextUtils.isEmpty(city_id) && TextUtils.isEmpty(classified_id)) {
				url = url + "sort=" + sort;
			} else {
				url = url + "&sort=" + sort;
			}
		}
		if (!TextUtils.isEmpty(limit)) {
			if (TextUtils.isEmpty(sort) && TextUtils.isEmpty(city_id)
					&& TextUtils.isEmpty(classified_id)) {
				url = url + "start=" + limit;
			} else {
				url = url + "&start=" + limit;
			}
		}
		String msg = "";
		CouponResult couponResult = null;
		try {
			msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "url=" + url);
			if (!"".equals(msg)) {
				Log.info(tag, "query result=" + msg);
				couponResult = JsonParser.getInstance().revertJsonToObj(msg,
						CouponResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponResult;
	}

	/***
	 * 根据优惠信息id获取优惠劵信息
	 * 
	 * @param discount_info_id
	 * @return
	 */
	public CouponItemResult getCouponItemResult(String discount_info_id) {
		// Same endpoint as getDiscountList, but only the empty string skips parsing here.
		final String route = "/Face_getDiscountInfoById.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "discount_info_id=" + discount_info_id;
		CouponItemResult couponItemResult = null;
		try {
			String msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg)) {
				couponItemResult = JsonParser.getInstance().revertJsonToObj(
						msg, CouponItemResult.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponItemResult;
	}

	/**
	 * Requests the chain-store discount list and parses it into CouponItemResult, a different type
	 * from getChainStoreList.
	 */
	public CouponItemResult getCouponItemResult_1(String chain_store_id) {
		final String route = "/Face_getChainStoreDiscountInfoList.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "chain_store_id=" + chain_store_id;
		CouponItemResult couponItemResult = null;
		try {
			String msg = HttpUtil.sendRequest(url, "", "", "");
			Log.info(tag, "Url=" + url);
			Log.info(tag, "返回码=" + msg);
			if (!"".equals(msg)) {
				couponItemResult = JsonParser.getInstance().revertJsonToObj(
						msg, CouponItemResult.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponItemResult;
	}

	/**
	 * 获取优惠劵可用店铺列表 接口地址： /Face_getCouponShopList.do?
	 * 
	 * @return
	 */
	public CouponAddressResult getAddressList(String discount_info_id,
			String city_id) {
		// Both ids are always appended. The URL is logged through android.util.Log and the reply
		// is not logged.
		final String route = "/Face_getCouponShopList.do?";
		String url = "http://www.coupon-api.example:8081" + route
				+ "discount_info_id=" + discount_info_id + "&city_id="
				+ city_id;
		CouponAddressResult couponAddressResult = null;
		android.util.Log.e("url", url);
		try {
			String msg = HttpUtil.sendRequest(url, "", "", "");
			if (!"".equals(msg)) {
				couponAddressResult = JsonParser.getInstance().revertJsonToObj(
						msg, CouponAddressResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponAddressResult;
	}

}
