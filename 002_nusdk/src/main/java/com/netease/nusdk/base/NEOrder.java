/*
 * The order that DoAfter.afterSuccess receives; orderId identifies it.
 */
package com.netease.nusdk.base;

public class NEOrder {
	public String orderId;
}
