package com.netease.npsdk.sh.pay;

import android.app.Fragment;

import com.netease.npsdk.base.NPConst;
import com.netease.npsdk.pay.google.IabHelper;
import com.netease.npsdk.pay.google.IabResult;

/**
 * The pay screen's fragment. It holds the one billing helper.
 */
public class NePayFragment extends Fragment {
    private static IabHelper helper;

    /** The billing helper; the first call creates it and starts its setup. */
    public static synchronized IabHelper getHelper() {
        if (helper == null) {
            helper = new IabHelper();
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    NPConst.IS_GOOGLE_PAY_SETUP = result.isSuccess();
                }
            });
        }
        return helper;
    }
}
