// Stand-in for the game center's order: keeps the values it is given.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private final String attach;
	private final String order;
	private final int amount;
	private String productDesc;
	private String productName;
	private String callbackUrl;

	public PayInfo(String attach, String order, int amount) {
		this.attach = attach;
		this.order = order;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	@Override
	public String toString() {
		return "order:" + order + " amount:" + amount + " attach:" + attach + " name:" + productName
				+ " desc:" + productDesc + " callback:" + callbackUrl;
	}
}
