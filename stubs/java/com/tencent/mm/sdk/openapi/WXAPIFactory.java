// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
// WXAPIFactory. Its IWXAPI asks Android's PackageManager whether WeChat (com.tencent.mm) is
// installed, and sendReq hands a shared message to that app as an ACTION_SEND text (title,
// description, web page link); the thumbnail is not passed on.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext());
	}

	private static class WXApi implements IWXAPI {

		private final Context mContext;

		WXApi(Context context) {
			mContext = context;
		}

		/** There is no WeChat server to register with; registration always succeeds. */
		public boolean registerApp(String appId) {
			return true;
		}

		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** Any installed WeChat takes a shared text. */
		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			WXMediaMessage message = ((SendMessageToWX.Req) req).message;
			StringBuilder text = new StringBuilder();
			if (message.description != null) {
				text.append(message.description);
			}
			if (message.mediaObject instanceof WXWebpageObject) {
				text.append('\n').append(((WXWebpageObject) message.mediaObject).webpageUrl);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT_PACKAGE);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
			intent.putExtra(Intent.EXTRA_TEXT, text.toString());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				mContext.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}
}
