/*
 * Hands out the stub implementations of the SDK interfaces. Each accessor creates its object on
 * first call and caches it in a field, so later calls on the same factory return the same instance
 * with whatever state it holds.
 */
package com.netease.nusdk.sfonline.stub;

import com.netease.nusdk.base.IActivityStub;
import com.netease.nusdk.base.IAdapterFactory;
import com.netease.nusdk.base.ICharger;
import com.netease.nusdk.base.IExiter;
import com.netease.nusdk.base.IExtend;
import com.netease.nusdk.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {
    private NEExtend extend;
    private ChargerImpl chargerImpl;
    private ActivityStubImpl activityStubImpl;
    private ExiterImpl exiterImpl;
    private UserManagerImpl userManagerImpl;

    /**
     * Reusing one ChargerImpl means its handler, and the context captured when that handler was
     * made, persist across every pay and charge call.
     */
    public ICharger charger() {
        if (chargerImpl == null) {
            chargerImpl = new ChargerImpl();
        }
        return chargerImpl;
    };

	public IActivityStub activityStub() {
		if (activityStubImpl == null) {
            activityStubImpl = new ActivityStubImpl();
        }
        return activityStubImpl;
	};

	public IExiter exiter() {
        if (exiterImpl == null) {
            exiterImpl = new ExiterImpl();
        }
        return exiterImpl;
	};

	public IUserManager userManager() {
        if (userManagerImpl == null) {
            userManagerImpl = new UserManagerImpl();
        }
        return userManagerImpl;
	};

	public IExtend extend() {
		if (extend == null) {
			extend = new NEExtend();
		}
		return extend;
	}
}
