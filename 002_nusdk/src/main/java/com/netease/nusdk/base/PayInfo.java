package com.netease.nusdk.base;

/**
 * One pay or charge request. unitPrice is in the smallest unit of the currency.
 */
public class PayInfo {
	public String itemName;
	public int unitPrice;
	public int defaultCount;
	public String callbackUrl;
	public String callbackInfo;
	public String mProductId;
	public boolean isCharge;
	public PayCallback payCallback;

	/** Hears the order number that the order server gave an extended pay. */
	public interface PayCallback {
		void onOderNo(String orderNo);
	}
}
