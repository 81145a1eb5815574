// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
// BaseReq, a request sent to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
