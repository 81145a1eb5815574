// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
// SendMessageToWX, the "share a message" request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;
	}
}
