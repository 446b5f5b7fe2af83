package com.netease.nusdk.base;

/**
 * A channel's parts. The controller loads the implementation by the class name that
 * Builder.adapterFactory() gives.
 */
public interface IAdapterFactory {
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
