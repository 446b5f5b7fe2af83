/*
 * Serves as a dialog-style base fragment that gives subclasses shared close handling, click
 * debouncing, unit conversion and Facebook and Google sign-in. onCreateView wires everything up:
 * it registers the exit receiver built in the constructor, registers a Facebook login callback,
 * builds a Google sign-in client, then locks the dialog so only code can dismiss it. close()
 * broadcasts an exit action keyed by the middle app id, and every fragment whose receiver is
 * registered for it dismisses itself. Sign-in results return through onActivityResult, which sends
 * the Google request code to handleSignInResult and any other code to the Facebook callback
 * manager; both paths end in BoltrendLoginUtils.onLogin with a JSON payload.
 */
package com.netease.npsdk.sh.customview;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.netease.npsdk.pay.google.GoogleConfigs;
import com.netease.npsdk.utils.BoltrendLoginUtils;
import com.netease.npsdk.utils.IUtils;
import com.netease.npsdk.utils.LogHelper;
import com.netease.npsdk.utils.ResourceUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses react to clicks by overriding onNoDoubleClick rather than onClick, so the debounce in
 * onClick stays in effect.
 */
public class BaseFragment extends DialogFragment implements View.OnClickListener{
	
		private DisplayMetrics metrics;

		/**
		 * Minimum gap in milliseconds between two clicks for onNoDoubleClick to run.
		 */
		private final int MIN_CLICK_DELAY_TIME = 500;
	    private long lastClickTime = 0;
	    protected BroadcastReceiver broadcastReceiver;
	    private CallbackManager callbackManager;

	    private GoogleSignInClient mGoogleSignInClient;
	    private GoogleSignInOptions gso;
	    /**
	     * Request code that onActivityResult compares against to tell the Google sign-in result
	     * apart from Facebook results.
	     */
	    private int RC_SIGN_IN=10;
	    
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// The Facebook SDK has to be initialized before CallbackManager and LoginManager are
			// used below.
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(getActivity());
			}
			IntentFilter intentFilter = new IntentFilter();
			// close() builds this same action string, so both sides must keep the same prefix and
			// app id to match.
			intentFilter.addAction("ExitFragment_"+IUtils.getMiddleAppid());
			if(getActivity()!=null){
				// Registered on the application context, and onDestroy unregisters from that same
				// context.
				getActivity().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);
			}
			callbackManager = CallbackManager.Factory.create();
			// Subclasses that override onCreateView must call super, or this callback, the
			// receiver and the Google client are never set up.
			LoginManager.getInstance().registerCallback( callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					LogHelper.log("A+++++++++"+loginResult.toString());
					AccessToken accessToken=loginResult.getAccessToken();
					try {
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("appId",accessToken.getApplicationId());
						jsonObject.put("code",accessToken.getToken());
						// The Facebook application id and token go to the shared login helper with
						// type 8; a JSONException is only printed, so no login happens and no
						// toast appears.
						BoltrendLoginUtils.getInstance().onLogin(getActivity(),"",jsonObject.toString(), 8);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
					Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), "toastmsg_facebook_login_cancle"), Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onError(FacebookException error) {
					error.printStackTrace();
					Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), "toastmsg_facebook_login_error"), Toast.LENGTH_SHORT).show();
				}
			});

			//google登录
			String uuid = String.valueOf(UUID.randomUUID());
			LogHelper.log("uuid+++++++"+uuid);
			// The ID token requested here for GoogleConfigs.CLIENT_ID is what handleSignInResult
			// later sends on.
			gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(GoogleConfigs.CLIENT_ID)
					.requestEmail().build();
			mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);


			/**
			 * 使dialog的窗口背景是透明的
			 */
			getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
			/**
			 * 去掉标题栏
			 */
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			/**
			 * 点击外部不关闭对话框
			 */
			getDialog().setCanceledOnTouchOutside(false);
			/*
	         * 屏蔽物理返回键
	         * */
			getDialog().setCancelable(false);
			/**
			 * 使碎片在屏幕旋转时不会被销毁
			 */
			setRetainInstance(true);

			return super.onCreateView(inflater, container, savedInstanceState);
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// dip2pixel and sp2pixel read these metrics, so they must not be called before the
			// fragment is attached.
			metrics = activity.getResources().getDisplayMetrics();
		}

		public BaseFragment() {
			// The receiver is created in the constructor so it exists before onCreateView
			// registers it; on a matching action it dismisses allowing state loss, so it can run
			// even after state has been saved.
			broadcastReceiver=new BroadcastReceiver() {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		        	String action = intent.getAction();
		        	if(action.equals("ExitFragment_"+IUtils.getMiddleAppid())){
						BaseFragment.this.dismissAllowingStateLoss();
		        	}
		        }
		    };
		}
	    
	    @Override
		public void onDestroy() {
			if(broadcastReceiver!=null){
				LogHelper.log("destroy+++++++++");
				// Only a non-null receiver is unregistered, and getActivity() must still return
				// the activity at this point.
				getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
			}
			super.onDestroy();
		}
	    
	    
	    public void close(){
	    	Intent intent=new Intent();
			intent.setAction("ExitFragment_"+IUtils.getMiddleAppid());
			// Sent as a broadcast rather than dismissing directly, so every registered fragment
			// listening for this app id closes, not just this one.
			getActivity().sendBroadcast(intent);
	    }
	    
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			try {
				// Clears the private child fragment manager field through reflection after the
				// view is destroyed; a missing field or denied access is rethrown as a
				// RuntimeException.
				Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentManager.setAccessible(true);
				childFragmentManager.set(this, null);
			} catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		
	    public int dip2pixel(float dipValue) {
	        // Rounds to the nearest pixel, for example 16 dip at density 2.0 gives 32.
	        return Math.round(dipValue * metrics.density);
	    }
	    /**
	     * 根据字体缩放比例把 sp 转成 px
	     */
	    public int sp2pixel(float spValue) {
	        final float fontScale = metrics.scaledDensity;
	        // Adding 0.5 before truncating rounds to nearest for positive values, for example 15
	        // sp at scaledDensity 1.5 gives 22.5 + 0.5 = 23.
	        return (int) (spValue * fontScale + 0.5f);
	    }
	    @Override
	    public void onClick(View v) {
			long currentTime = System.currentTimeMillis();
			// lastClickTime is updated on every click, even a suppressed one: clicks at 1000, 1300
			// and 1700 ms run only the first, because each later gap (300, 400) is measured from
			// the previous click.
			if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
				onNoDoubleClick(v);
			}
			lastClickTime = currentTime;
	    }
	    
	    public void onNoDoubleClick(View v){
	    	
	    }

	//facebook登录
	public void onFacebookLogin() {
		// Any current session is logged out first, so the login screen runs again instead of
		// reusing the existing token.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}
		// This fragment is the login host, so the result arrives in its onActivityResult and is
		// passed to callbackManager there.
		LoginManager.getInstance().logInWithReadPermissions(BaseFragment.this, Arrays.asList("public_profile"));
	}

	//google登录
	public void onGoogleLogin() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		LogHelper.log("google+++++"+status);
		//服务状态
		ConnectionResult result = new ConnectionResult(status);
		LogHelper.log("status++++++"+result.getErrorMessage());
		// Status 0 launches the Google sign-in screen with RC_SIGN_IN; each other listed status
		// only shows a toast, and none of them starts a sign-in.
		switch (status){
			case	0:
				Intent signInIntent = mGoogleSignInClient.getSignInIntent();
				startActivityForResult(signInIntent, RC_SIGN_IN);
				break;
			case	1:
				Toast.makeText(getActivity(),"SERVICE_MISSING",Toast.LENGTH_SHORT).show();
				break;
			case	2:
				Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), "toastmsg_google_play_service_update"),Toast.LENGTH_SHORT).show();
				break;
			case	3:
				Toast.makeText(getActivity(),"SERVICE_DISABLED",Toast.LENGTH_SHORT).show();
				break;
			case	4:
				Toast.makeText(getActivity(),"SIGN_IN_REQUIRED",Toast.LENGTH_SHORT).show();
				break;
			case	5:
				Toast.makeText(getActivity(),"INVALID_ACCOUNT",Toast.LENGTH_SHORT).show();
				break;
			case	6:
				Toast.makeText(getActivity(),"RESOLUTION_REQUIRED",Toast.LENGTH_SHORT).show();
				break;
			case	7:
				Toast.makeText(getActivity(),"NETWORK_ERROR",Toast.LENGTH_SHORT).show();
				break;
			case	8:
				Toast.makeText(getActivity(),"INTERNAL_ERROR",Toast.LENGTH_SHORT).show();
				break;
			case	9:
				Toast.makeText(getActivity(),"SERVICE_INVALID",Toast.LENGTH_SHORT).show();
				break;
			case	10:
				Toast.makeText(getActivity(),"DEVELOPER_ERROR",Toast.LENGTH_SHORT).show();
				break;
			case	11:
				Toast.makeText(getActivity(),"LICENSE_CHECK_FAILED",Toast.LENGTH_SHORT).show();
				break;
			case	13:
				Toast.makeText(getActivity(),"CANCELED",Toast.LENGTH_SHORT).show();
				break;
			case	14:
				Toast.makeText(getActivity(),"TIMEOUT",Toast.LENGTH_SHORT).show();
				break;
			case	15:
				Toast.makeText(getActivity(),"INTERRUPTED",Toast.LENGTH_SHORT).show();
				break;
			case	16:
				Toast.makeText(getActivity(),"API_UNAVAILABLE",Toast.LENGTH_SHORT).show();
				break;
			case	17:
				Toast.makeText(getActivity(),"SIGN_IN_FAILED",Toast.LENGTH_SHORT).show();
				break;
			case	18:
				Toast.makeText(getActivity(),"SERVICE_UPDATING",Toast.LENGTH_SHORT).show();
				break;
			case	19:
				Toast.makeText(getActivity(),"SERVICE_MISSING_PERMISSION",Toast.LENGTH_SHORT).show();
				break;
			case	20:
				Toast.makeText(getActivity(),"RESTRICTED_PROFILE",Toast.LENGTH_SHORT).show();
				break;
				default:result.getErrorMessage();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.log("RC_SIGN_IN+++++++"+requestCode);
		if (requestCode == RC_SIGN_IN) {

			// A sign-in screen that returns no data at all was canceled, like one without an account.
			if (data == null) {
				data = new Intent();
			}
			LogHelper.log("data+++++++"+data.getParcelableExtra("googleSignInStatus"));
			LogHelper.log("account+++++++"+data.getParcelableExtra("googleSignInAccount"));
			// Only a result carrying an account extra is parsed; without one, including the empty
			// Intent substituted above, the user sees the cancel toast.
			if(data.getParcelableExtra("googleSignInAccount")!=null){
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				handleSignInResult(task);
			}else{
				Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), "toastmsg_google_login_cancle"), Toast.LENGTH_SHORT).show();
			}

			return;
		}else {
			// Every request code other than RC_SIGN_IN is handed to the Facebook callback manager,
			// which calls the callback registered in onCreateView.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// getResult throws ApiException when the sign-in task failed; that case is only
			// printed, so neither login nor toast follows.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			LogHelper.log("getId++++"+account.getId());
			LogHelper.log("getDisplayName++++"+account.getDisplayName());
			LogHelper.log("getEmail++++"+account.getEmail());
			LogHelper.log("account++++"+account.getAccount());
			LogHelper.log("getGrantedScopes++++"+account.getGrantedScopes());
			LogHelper.log("getPhotoUrl++++"+account.getPhotoUrl());
			LogHelper.log("getRequestedScopes++++"+account.getRequestedScopes());

			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("clientId", GoogleConfigs.CLIENT_ID);
				jsonObject.put("idToken", account.getIdToken());
				// The client id and Google ID token go to the shared login helper with type 9,
				// mirroring the Facebook path.
				BoltrendLoginUtils.getInstance().onLogin(getActivity(),"",jsonObject.toString(), 9);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
