/*
 * Runs one named request against the CommonImpl singleton on a background thread and hands the
 * result to a callback on the UI thread. A caller sets display options and a callback, then
 * executes the task with a context, a request tag, an argument list and a numeric type.
 * doInBackground stores these in fields, triggers a progress update that shows a spinner dialog,
 * waits, and makes the service call whose tag equals the given one. Any exception is recorded in a
 * shared Message, which onPostExecute passes to the callback with the result and type after
 * dismissing the dialog; a null result also raises a network-error toast.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.logic.CommonImpl;

import java.util.List;

public class AsyncDataLoader extends AsyncTask<Object, Void, Object> {

	/**
	 * Each tag below is compared with params[1] by case-sensitive equals in doInBackground, and a
	 * matching tag selects one CommonImpl call; a tag that matches no branch leaves the result
	 * null.
	 */
	public static final String ALL_PROMOTION_TAG = "allpromotion";

	public static final String ALL_MARKET_TAG = "allmarket";

	public static final String ALL_COUPON_TAG = "allcoupon";

	public static final String ALL_SALESFIELD_TAG = "allsalesfield";

	public static final String COUPON_ITEM = "getDiscountInfoById";

	public static final String COUPON_ITEM_1 = "getDiscountInfoById_1";

	public static final String COUPON_ADDRESS = "couponaddress";

	public static final String PERSONINFO = "presoninfo";

	public static final String GET_CITY_ID = "getcityid";

	public static final String GET_SHOP_AREA = "getshoparea";

	public static final String GET_BRAND_LIST = "getbrandlist";

	public static final String GET_SHOP_DISCOUNT_INFO = "getShopDiscountInfo";

	public static final String GET_GOOD_CLASS = "getGoodClass";

	public static final String GET_GOOD_SUPERCLASS = "getSupermarketClassifiedList";

	public static final String GET_SHOP_INFO = "getShopInfo";

	public static final String GET_RECOMMEND_DISCOUNT = "getRecommentDiscount";

	public static final String GUESS = "guess";

	public static final String GET_NEARBY = "getNearby";

	public static final String GET_CLASSIFIED = "getClassified";

	public static final String AVAILSHOP = "available_shop";

	public static final String GET_CITY_LIST = "getCityList";

	public static final String GET_CHAIN_STORE_PAGE_LIST = "getChainStorePageList";

	public static final String GET_CHAIN_STORE_PIC_LIST = "getChainStorePicList";

	public static final String CHAINSTOREPICLIST = "ChainStorePicList";

	public static final String UPDATE = "updataversion";

	public static final String GET_RANKING_PIC = "getRankingPicList";

	public static final String COMMIT_TERMI = "insertTerminalInfo";

	public static final String USER_REGISTER = "userRegister";

	public static final String USER_LOGIN = "Face_userLogin";

	public static final String LOGIN_OUT = "LoginOut";

	public static final String ADD_MYCOMMENT = "AddMyComment";

	public static final String ADD_MYWATCH = "AddMyWatch";

	public static final String ADD_MYCOLLECT = "AddMyCollect";

	public static final String GET_MYCOLLECT = "GET_MYCOLLECT";

	public static final String GET_MYWATCH = "GET_MYWATCH";

	public static final String GET_MYWATCH1 = "GET_MYWATCH1";

	public static final String GET_COMMENT = "Comment";

	public static final String SMS_CODE = "SmsCode";

	public static final String USER_UPDATE = "userUpdate";

	public static final String FIND_PASS = "forgetPassword";

	public static final String CLASSIFIED_LIST = "ClassifiedList";

	public static final String USER_REGISTER1 = "userRegister1";

	public static final String GET_DISCOUNT_LIST = "DiscountListResult";

	public static final String SUPERMARKET = "supermarket";

	public static final String SHOPDETAIL = "shopdetail";

	public static final String CHAINSTORE = "Chainstore";

	public static final String GETCATELIST = "getcatelist";

	public static final String SHOPLIST = "shoplist";

	public static final String DELETE_MYCOLLECT = "Face_delMyCollect";

	public static final String DELETE_MYWATCH = "Face_delMyWatch";

	public static final String DELETE_MYREVIEW = "Face_delMyComment";

	public static final String ORDERDISCOUNT = "Face_orderDiscount";

	public static final String ADD_MYDOWNLOAD = "Face_myDownload";

	public static final String GET_PERFERENTAIL = "Face_getMyDownloadList";

	public static final String GET_MYREMAINTIME = "Face_getMyRemainTime";

	public static final String GET_MYPRODUCTS = "Face_getMyProducts";

	public static final String GET_INSERTACCESSLOG = "Face_insertAccessLog";

	public static final String USER_NICKNAME_UPDATE = "userNickNameUpdate";

	public static final String USER_PASSWORD_UPDATE = "userPasswordUpdate";

	public static final String GET_USERCARDLIST = "getuserCardList";

	public static final String CANCEL_USERCARD = "cancelUserCard";

	public static final String GET_BANKLIST = "getBankList";

	public static final String GET_BANKUSERCARDSMSCODE = "getbankUserCardSmsCode";

	public static final String BANDUSERCARD = "bandUserCard";

	public static final String FEEDBACK = "feedback";

	public static final String GET_TTGDISCOUNTINFOLIST = "getTTGDiscountInfoList";

	public static final String ADD_USERCARDREGISTER = "addUserCardRegister";

	public static final String GET_PAYMENTLIST = "getPayMentList";

	/**
	 * Equals the default what of a new Message, so a request that completes without an exception
	 * reports this code without any assignment.
	 */
	public static final int MESSAGECODE = 0;

	/**
	 * Set on msg.what by the catch in doInBackground, with msg.obj holding the thrown exception.
	 */
	public static final int EXCEPTION = 1;

	/**
	 * Positional arguments for the selected service call; their order and count must match the
	 * branch chosen by urlFlag.
	 */
	private List<Object> paramsList = null;

	/**
	 * Controls both showing the dialog in onProgressUpdate and dismissing it in onPostExecute, so
	 * changing it while the task runs can leave a shown dialog undismissed.
	 */
	private boolean showWaitingFlag = true;

	/**
	 * Default loading text shown in the spinner dialog; setShowMessage replaces it before
	 * execution.
	 */
	private String showMessage = "加载中...";

	/**
	 * Created on the UI thread in onProgressUpdate and read again in onPostExecute; it stays null
	 * when no dialog was shown.
	 */
	private Dialog loadingDialog;

	private Context mContext;

	/**
	 * One Message per task; since an AsyncTask runs only once, its what and obj describe only this
	 * task's run.
	 */
	private Message msg = new Message();

	private ICallBackData callBack = null;

	/**
	 * Stays 0 when fewer than four parameters are passed, and is echoed unchanged to the callback.
	 */
	private int type;

	private String urlFlag;

	/**
	 * Sets the same field as setShowWaitingFlag.
	 */
	public void setShowLoading(boolean value) {
		this.showWaitingFlag = value;
	}

	public AsyncDataLoader() {

	}

	// params: context, request flag, argument list, result type
	@Override
	protected Object doInBackground(Object... params) {

		if (params != null) {
			mContext = (Context) params[0];
			if (params.length >= 2) {
				urlFlag = (String) params[1];
			}
			if (params.length >= 3) {
				paramsList = (List<Object>) params[2];
			}
			if (params.length >= 4) {
				// Both an Integer and a numeric String work here, since the value goes through
				// toString before parsing; for example, 2 or "2" both give type 2.
				type = Integer.parseInt(params[3].toString());
			}
		}
		// Posts an empty progress update so onProgressUpdate shows the dialog on the UI thread;
		// this happens after the fields above are set, because that method reads mContext.
		this.publishProgress();

		Object object = null;

		// A missing tag or argument list makes the chain below throw NullPointerException inside
		// the try, which is then reported as EXCEPTION with a null result.
		CommonImpl service = CommonImpl.getInstance();

		try {

			// Every request waits one second before dispatch; an interruption during the wait
			// lands in the catch and is reported as EXCEPTION.
			Thread.sleep(1000);

			Log.e("aa", "urlFlag:-------------" + urlFlag);

			if (urlFlag.equals(ALL_PROMOTION_TAG)) {

				// Arguments are cast to String, so a non-String element or a list shorter than the
				// call needs throws inside the try and ends as EXCEPTION.
				object = service.getPromotionList((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3));

			} else if (urlFlag.equals(ALL_MARKET_TAG)) {

				object = service.getMarketList((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4),
						(String) paramsList.get(5), (String) paramsList.get(6),
						(String) paramsList.get(7));

			} else if (urlFlag.equals(SUPERMARKET)) {

				object = service
						.getSuperMarketList((String) paramsList.get(0));

			} else if (urlFlag.equals(CHAINSTORE)) {

				object = service.getChainStoreList((String) paramsList.get(0));

			} else if (urlFlag.equals(SHOPLIST)) {

				object = service.getShopList((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3));

			} else if (urlFlag.equals(SHOPDETAIL)) {

				object = service
						.getdiscountList((String) paramsList.get(0));

			} else if (urlFlag.equals(GETCATELIST)) {

				object = service.queryCateList((String) paramsList.get(0));

			} else if (urlFlag.equals(ALL_COUPON_TAG)) {

				// With three or fewer arguments the fourth argument becomes an empty string;
				// otherwise element 3 is converted with toString, so an Integer 5 becomes "5" and
				// a null becomes "".
				if (paramsList.size() <= 3) {
					object = service.getCouponList((String) paramsList.get(0),
							(String) paramsList.get(1),
							(String) paramsList.get(2), "");
				} else {
					object = service.getCouponList((String) paramsList.get(0),
							(String) paramsList.get(1),
							(String) paramsList.get(2),
							paramsList.get(3) == null ? "" : paramsList.get(3)
									.toString());
				}

			} else if (urlFlag.equals(COUPON_ITEM)) {
				object = service.getCouponItemResult((String) paramsList.get(0));
			} else if (urlFlag.equals(COUPON_ITEM_1)) {
				object = service.getCouponItemResult_1((String) paramsList
						.get(0));
			} else if (urlFlag.equals(COUPON_ADDRESS)) {
				object = service.getAddressList((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(PERSONINFO)) {
				object = service.getPersonInfoList();
			} else if (urlFlag.equals(GET_CITY_ID)) {
				object = service.getCityMessage((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(GET_SHOP_AREA)) {
				object = service.getShopArea((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_BRAND_LIST)) {
				object = service.getBrandList((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_SHOP_DISCOUNT_INFO)) {
				object = service.getShopDiscountInfo((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_GOOD_CLASS)) {
				object = service.getGoodClass((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_GOOD_SUPERCLASS)) {
				object = service.getSupermarketGoodClass();
			} else if (urlFlag.equals(CHAINSTOREPICLIST)) {
				object = service.getChainStorePicListByClassified(
						(String) paramsList.get(0), (String) paramsList.get(1));
			} else if (urlFlag.equals(GET_SHOP_INFO)) {
				object = service.getShopInfo((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_RECOMMEND_DISCOUNT)) {
				object = service.getRecommentDiscount((String) paramsList.get(0));
			} else if (urlFlag.equals(GUESS)) {
				object = service.getGuess((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(GET_NEARBY)) {
				object = service.getNearby((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4),
						(String) paramsList.get(5), (String) paramsList.get(6));
			} else if (urlFlag.equals(GET_CLASSIFIED)) {
				object = service.getClassified((String) paramsList.get(0));
			} else if (urlFlag.equals(AVAILSHOP)) {
				object = service.getAvailableShop((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_CITY_LIST)) {
				object = service.getCityList();
			} else if (urlFlag.equals(GET_CHAIN_STORE_PAGE_LIST)) {
				object = service.getChainStorePageList((String) paramsList
						.get(0), (String) paramsList.get(1), (String) paramsList
						.get(2), (String) paramsList.get(3), (String) paramsList
						.get(4));
			} else if (urlFlag.equals(GET_CHAIN_STORE_PIC_LIST)) {
				object = service.getChainStorePicList((String) paramsList
						.get(0));
			} else if (urlFlag.equals(UPDATE)) {
				object = service.getUpdateVersion();
			} else if (urlFlag.equals(GET_RANKING_PIC)) {
				object = service.getRankingPicList((String) paramsList.get(0));
			} else if (urlFlag.equals(COMMIT_TERMI)) {
				object = service.insertTerminalInfo((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(USER_REGISTER)) {
				object = service.getuserRegister((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4),
						(String) paramsList.get(5));
			} else if (urlFlag.equals(USER_LOGIN)) {
				object = service.getUserLogin((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(LOGIN_OUT)) {
				object = service.getLoginOut();
			} else if (urlFlag.equals(ADD_MYCOMMENT)) {
				object = service.AddMyComment((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4));
			} else if (urlFlag.equals(ADD_MYWATCH)) {
				object = service.AddMyWatch((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(ADD_MYCOLLECT)) {
				object = service.AddMyCollect((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(GET_MYCOLLECT)) {
				object = service.getMyCollectList((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_MYWATCH)) {
				object = service
						.getMyWatchChainStoreList((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_MYWATCH1)) {
				object = service.getMyWatchShopList((String) paramsList.get(0));
			} else if (urlFlag.equals(GET_COMMENT)) {
				object = service.getMyCommentList((String) paramsList.get(0));
			} else if (urlFlag.equals(SMS_CODE)) {
				object = service.getRegisterSmsCode((String) paramsList.get(0));
			} else if (urlFlag.equals(USER_UPDATE)) {
				object = service.setUserUpdate((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(FIND_PASS)) {
				object = service.getForgetPassword((String) paramsList.get(0));
			} else if (urlFlag.equals(CLASSIFIED_LIST)) {
				object = service.getClassifiedListByParentId();
			} else if (urlFlag.equals(USER_REGISTER1)) {
				object = service.getUserRegister((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4),
						(String) paramsList.get(5), (String) paramsList.get(6),
						(String) paramsList.get(7), (String) paramsList.get(8));

			} else if (urlFlag.equals(GET_DISCOUNT_LIST)) {
				object = service.getDiscountList((String) paramsList.get(0));

			} else if (urlFlag.equals(DELETE_MYCOLLECT)) {

				// The delete calls receive the whole argument list rather than single String
				// elements, so the list layout is interpreted by the service.
				object = service.DeleteMyCollect(paramsList);

			} else if (urlFlag.equals(DELETE_MYWATCH)) {

				object = service.DeleteMyWatch(paramsList);

			} else if (urlFlag.equals(DELETE_MYREVIEW)) {

				object = service.DeleteMyReView(paramsList);

			} else if (urlFlag.equals(GET_PERFERENTAIL)) {

				object = service.getPreferential((String) paramsList.get(0));

			} else if (urlFlag.equals(ADD_MYDOWNLOAD)) {
				object = service.ADDMyDownload((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(ORDERDISCOUNT)) {
				object = service.OrderDiscount((String) paramsList.get(0),
						(String) paramsList.get(1));

			} else if (urlFlag.equals(GET_MYREMAINTIME)) {
				// Also passes the whole list rather than indexed String arguments.
				object = service.GETMYREMAINTIME(paramsList);

			} else if (urlFlag.equals(GET_MYPRODUCTS)) {
				// Takes no arguments, so paramsList may be absent for this tag.
				object = service.getMyProducts();

			} else if (urlFlag.equals(GET_INSERTACCESSLOG)) {
				object = service.InsertAccessLog((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(USER_NICKNAME_UPDATE)) {
				object = service.UserNsUpdate((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(USER_PASSWORD_UPDATE)) {
				object = service.userPasswordUpdate(
						(String) paramsList.get(0), (String) paramsList.get(1));
			} else if (urlFlag.equals(GET_USERCARDLIST)) {
				object = service.getUserCardList((String) paramsList.get(0));
			} else if (urlFlag.equals(CANCEL_USERCARD)) {
				object = service.cancelUserCard((String) paramsList.get(0),
						(String) paramsList.get(1));
			} else if (urlFlag.equals(GET_BANKLIST)) {
				object = service.getBankList();
			} else if (urlFlag.equals(GET_BANKUSERCARDSMSCODE)) {
				object = service.getBankUserCardSmsCode(
						(String) paramsList.get(0), (String) paramsList.get(1));
			} else if (urlFlag.equals(BANDUSERCARD)) {
				object = service.BandUserCard((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2),
						(String) paramsList.get(3), (String) paramsList.get(4));
			} else if (urlFlag.equals(GET_PAYMENTLIST)) {
				object = service.getPayMentList((String) paramsList.get(0),
						(String) paramsList.get(1), (String) paramsList.get(2));
			} else if (urlFlag.equals(GET_TTGDISCOUNTINFOLIST)) {
				object = service.getTTGDiscountInfoList((String) paramsList
						.get(0));
			} else if (urlFlag.equals(ADD_USERCARDREGISTER)) {
				object = service.addUserCardRegister(
						(String) paramsList.get(0), (String) paramsList.get(1),
						(String) paramsList.get(2));
			}

		} catch (Exception e) {
			// Exceptions are not rethrown; the stack trace is printed and the failure travels to
			// the callback through msg instead.
			e.printStackTrace();

			msg.what = EXCEPTION;
			msg.obj = e;
		}

		// Null both when no branch matched and when a call threw, so callers need msg.what to tell
		// the two apart.
		return object;
	}

	@Override
	protected void onPostExecute(Object object) {

		try {
			// The dialog is dismissed only if showing was still enabled and the dialog is still on
			// screen.
			if (showWaitingFlag && loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// The callback runs before the toast; with no callback set, the result is only checked
			// for null.
			if (callBack != null) {
				callBack.handleData(msg, object, type);

			}

			// A null result gives this toast whether the request failed or its tag matched no
			// branch.
			if (object == null) {

				Log.e("urlFlag", urlFlag);

				Toast.makeText(mContext, "网络异常，请检查是否已连接！",
						Toast.LENGTH_LONG).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// Showing needs the context from params[0]; that context is cast to Activity below, so it
		// must be an Activity whenever showing is enabled.
		if (showWaitingFlag && mContext != null && showWaitingFlag) {

			Activity scontext = (Activity) mContext;
			// Skips the dialog when the activity is already finishing.
			if (!scontext.isFinishing()) {
				loadingDialog = getDialog((Activity) mContext, showMessage);
				loadingDialog.show();
			}
		}
	}

	public void setCallBack(ICallBackData cb) {
		callBack = cb;
	}

	/**
	 * Builds an indeterminate spinner dialog with the given text but does not show it;
	 * onProgressUpdate shows it.
	 */
	private ProgressDialog getDialog(Activity act, String message) {

		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * The third parameter receives the numeric type from params[3].
	 * msg.what is MESSAGECODE or EXCEPTION, and on EXCEPTION msg.obj holds the thrown exception.
	 */
	public interface ICallBackData {
		/**
		 * Called on the UI thread from onPostExecute, and object2 may be null for a failed request
		 * or an unmatched tag.
		 */
		public void handleData(Message msg, Object object2, int type);
	}

	/**
	 * Read only by callers; the task itself reads the field directly.
	 */
	public boolean isShowWaitingFlag() {
		return showWaitingFlag;
	}

	/**
	 * Must be called before execute to take effect, since the flag is first read in
	 * onProgressUpdate.
	 */
	public void setShowWaitingFlag(boolean showWaitingFlag) {
		this.showWaitingFlag = showWaitingFlag;
	}

	public String getShowMessage() {
		return showMessage;
	}

	/**
	 * Takes effect only if set before the progress update creates the dialog.
	 */
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

}
