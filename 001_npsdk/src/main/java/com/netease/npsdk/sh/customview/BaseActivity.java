package com.netease.npsdk.sh.customview;

import android.app.Activity;

/**
 * The SDK's base activity.
 */
public class BaseActivity extends Activity {
}
