// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
// WXWebpageObject, a web page link as message content.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
