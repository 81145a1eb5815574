// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
// WXMediaMessage, a shared message: title, description, thumbnail and its content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The content of a message. */
	public interface IMediaObject {
	}
}
