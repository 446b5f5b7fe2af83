/*
 * Supplies the fully qualified name of the stub AdapterFactory class as a string.
 */
package com.netease.nusdk.builder;

public class Builder {

	/**
	 * !!信息修改!!
	 * IAdapterFactory实现类路径
	 */
	public static String adapterFactory() {
		return "com.netease.nusdk.sfonline.stub.AdapterFactory";
	};
}
