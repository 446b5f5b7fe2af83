/*
 * Runs a Google Play in-app purchase for the current order's product and reports the outcome to
 * the rest of the app by package-scoped broadcasts. onCreate takes the billing helper from
 * NePayFragment and starts the purchase flow. The billing screen's result comes back through
 * onActivityResult to the helper, and a successful purchase of the requested SKU is then consumed.
 * Success sends ExitFragment_<appid> and Google_<appid>; each failure path sends
 * Google_Fail<appid>, and onDestroy sends it too whenever isSuccess was never set.
 */
package com.netease.npsdk.pay.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.netease.npsdk.base.NPConst;
import com.netease.npsdk.base.OrderInfo;
import com.netease.npsdk.sh.customview.BaseActivity;
import com.netease.npsdk.sh.pay.NePayFragment;
import com.netease.npsdk.utils.IUtils;
import com.netease.npsdk.utils.LogHelper;
import com.netease.npsdk.utils.ResourceUtils;

public class GooglePayActivity extends BaseActivity {
    // Debug tag, for logging
    static final String TAG = GooglePayActivity.class.getName();

    // The helper object
    private IabHelper mHelper;


    // Request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // Product id of the item being bought
    private static String sku = "";

    int mTank;
    /**
     * Set once the purchase succeeds. onDestroy sends Google_Fail only while it is still false, so
     * closing without a successful purchase reports failure.
     */
    private boolean isSuccess;

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success, ExitFragment_<appid> is sent before Google_<appid> and the activity
        // finishes. On failure, Google_Fail<appid> is sent and the activity stays open; isSuccess
        // was already set by the purchase, so onDestroy adds nothing.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                isSuccess = true;
                Log.d(TAG, "Consumption successful. Provisioning.");
                Intent intent = new Intent();
                sendBroadcast(new Intent("ExitFragment_" + IUtils.getMiddleAppid()).setPackage(getPackageName()));
                intent.setAction("Google_" + IUtils.getMiddleAppid());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            } else {
                LogHelper.log("consuming++++++++" + result);
                Intent intent = new Intent();
                intent.setAction("Google_Fail" + IUtils.getMiddleAppid());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshed from the current order on each launch, then compared with the purchased item's
        // SKU before consuming.
        sku = OrderInfo.getProductId();
        // The helper comes from NePayFragment, not created here; the IS_GOOGLE_PAY_SETUP check
        // below decides whether it is used.
        mHelper = NePayFragment.getHelper();
        if (NPConst.IS_GOOGLE_PAY_SETUP) {
            try {
                // Default payload, replaced by the name of the first account whose type equals
                // com.google, ignoring case; with no such account the default is sent.
                String payload = "example_sdk_test_01";
                AccountManager manager = AccountManager.get(this); // "this" references the current Context
                Account[] accounts = manager.getAccounts();

                for (Account account : accounts) {
                    LogHelper.log("account+++++" + account.name);
                    LogHelper.log("account+++++" + account.toString());
                    LogHelper.log("account+++++" + account.type);
                    if (account.type.equalsIgnoreCase("com.google")) {
                        payload = account.name;
                        break;
                    }
                }

                LogHelper.log("payload++++++" + payload);
                // RC_REQUEST lets the helper recognise the billing screen's result when it arrives
                // in onActivityResult.
                mHelper.launchPurchaseFlow(this, sku, RC_REQUEST,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                // Another billing operation is already running, so the activity closes; onDestroy
                // then broadcasts Google_Fail because isSuccess is still false.
                finish();
            }
        } else {
            // Without Google Play setup, shows a toast and closes; onDestroy reports the failure.
            Toast.makeText(getApplicationContext(), ResourceUtils.getString(getApplicationContext(), "toastmsg_google_play_service_error"),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Called when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Broadcasts Google_Fail<appid> and returns without finishing. isSuccess stays false,
            // so onDestroy sends Google_Fail again when the activity closes.
            if (result.isFailure()) {
                LogHelper.log("Purchase++++++++" + result);
                Intent intent = new Intent();
                intent.setAction("Google_Fail" + IUtils.getMiddleAppid());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                return;
            } else {
                isSuccess = true;
            }

            Log.d(TAG, "Purchase successful.");

            // Only the SKU requested in onCreate is consumed, which lets a Play managed item be
            // bought again. For any other SKU nothing is broadcast here, and with isSuccess
            // already true onDestroy stays silent too.
            if (purchase.getSku().equals(sku)) {
                // Consume the purchased item.
                Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException ignored) {
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;
        // When the helper handles the result, the activity finishes at once, though consumption
        // may still report later through mConsumeFinishedListener; results the helper does not
        // claim go to the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Covers every exit that never reached a successful purchase, including the early finish()
        // calls in onCreate.
        if (!isSuccess) {
            LogHelper.log("onDestroy++++++++" + isSuccess);
            Intent intent = new Intent();
            intent.setAction("Google_Fail" + IUtils.getMiddleAppid());
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        mHelper.flagEndAsync();
        super.onDestroy();
    }

}
