// Stand-in for the WeChat SDK's message: the object shared, with its title, text and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** What a message carries: text, an image or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
