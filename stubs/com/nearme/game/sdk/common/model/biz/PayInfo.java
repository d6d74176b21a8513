// Stand-in for the game center's order: keeps the values it is given.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private final String cpParam;
	private final String id;
	private final int amount;
	private String productDesc;
	private String productName;
	private String callbackUrl;

	public PayInfo(String cpParam, String id, int amount) {
		this.cpParam = cpParam;
		this.id = id;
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
		return "id:" + id + " amount:" + amount + " cpparam:" + cpParam + " name:" + productName
				+ " desc:" + productDesc + " callback:" + callbackUrl;
	}
}
