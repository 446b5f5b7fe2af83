/*
 * Drives one run of the SDK from a game's side under Robolectric, printing what each step returned
 * instead of asserting it. It first points the order and login URLs at a local test server. It
 * then plays the splash screen, logs in through the dialog, pays, charges, makes an extended pay
 * and exits. After that it generates web-pay parameters, opens the Google Play purchase screen and
 * runs a Facebook login. The main looper is advanced by hand after each request, so that posted
 * work such as the login dialog gets to run. waitFor covers the steps whose answer depends on a
 * server reply.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.login.LoginManager;
import com.netease.npsdk.base.OrderInfo;
import com.netease.npsdk.pay.channel.webpay.PayParameters;
import com.netease.npsdk.pay.google.GooglePayActivity;
import com.netease.npsdk.sh.customview.BaseFragment;
import com.netease.npsdk.usercenter.info.UserInfo;
import com.netease.npsdk.utils.AndroidUtils;
import com.netease.npsdk.utils.BoltrendLoginUtils;
import com.netease.npsdk.utils.IUtils;
import com.netease.nusdk.base.NEConst;
import com.netease.nusdk.base.PayExtendInfo;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.helper.NEOnlineLoginListener;
import com.netease.nusdk.helper.NEOnlineSplashActivity;
import com.netease.nusdk.helper.NEOnlineUser;
import com.netease.nusdk.internal.SdkController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import stubserver.StandInServer;

/**
 * A short game that uses the SDK, hosted by Robolectric. It plays the game's and the player's part
 * against the stand-in servers and prints what each step returned. Run it with
 * mvn -q -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/** The game's splash screen. */
	public static class Splash extends NEOnlineSplashActivity {
		/**
		 * Called once the splash has finished showing its images; here it only prints.
		 */
		@Override
		public void onSplashStop() {
			System.out.println("splash: stopped");
		}

		@Override
		public int getBackgroundColor() {
			return Color.BLACK;
		}
	}

	/** The game's main activity: it starts the channel SDK and hands it the lifecycle. */
	public static class Game extends Activity implements NEOnlineLoginListener {
		/**
		 * Each Game instance has its own controller, so a recreated activity builds and inits a
		 * new one.
		 */
		final SdkController sdk = new SdkController();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Init runs before the login listener is set. Login only starts later, in play, so no
			// login event is lost.
			sdk.init(this, (tag, msg) -> System.out.println("init: " + tag + " " + msg));
			sdk.setLoginListener(this);
		}

		@Override
		protected void onStart() {
			super.onStart();
			sdk.onStart(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			sdk.onResume(this);
		}

		@Override
		protected void onPause() {
			// The SDK is told of pause, stop and destroy before super runs, and of create, start,
			// resume and restart after it.
			sdk.onPause(this);
			super.onPause();
		}

		@Override
		protected void onStop() {
			sdk.onStop(this);
			super.onStop();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			sdk.onRestart(this);
		}

		@Override
		protected void onDestroy() {
			sdk.onDestroy(this);
			super.onDestroy();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwards activity results, so the channel can read the answers of screens it started
			// for a result.
			sdk.onActivityResult(this, requestCode, resultCode, data);
		}

		@Override
		public void onLoginSuccess(NEOnlineUser user, Object customParams) {
			System.out.println("login: success, user " + user.getUserName() + " id " + user.getChannelUserId());
		}

		@Override
		public void onLoginFailed(String errorMsg, Object customParams) {
			System.out.println("login: failed " + errorMsg);
		}

		@Override
		public void onLogout(Object customParams) {
			System.out.println("logout: " + customParams);
		}
	}

	@Test
	public void play() throws Exception {
		// Both URLs are static fields, so every later order or login request in this process goes
		// to the local server.
		StandInServer server = StandInServer.start();
		NEConst.ORDER_URL = server.url("/order");
		BoltrendLoginUtils.LOGIN_URL = server.url("/login");

		// With the choreographer paused, frames advance only as the loop below moves the clock, in
		// 16 ms steps.
		ShadowChoreographer.setPaused(true);
		Splash splash = Robolectric.buildActivity(Splash.class).create().start().resume().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The image view is the first child of the first child of the content view's first child.
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
		for (int i = 0; i < 2; i++) {
			int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
			System.out.println("splash: showing " + splash.getResources().getResourceEntryName(shown));
			// 2300 / 16 is 143 steps of 16 ms, or 2288 ms per image. In SdkControllerTest the same
			// loop is enough to move to the next image and, after the second, to stop the splash.
			for (int frame = 0; frame < 2300 / 16; frame++) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			}
		}
		ShadowChoreographer.setPaused(false);

		// setup runs create, start and resume, so onCreate has already called sdk.init by the time
		// get returns.
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		game.sdk.login(game, "player");
		// The login dialog appears 200 ms after the request, as loginWith in SdkControllerTest
		// checks, so idling 200 ms lets it show.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		// In SdkControllerTest the negative button gives a successful login and the positive one a
		// failed login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();

		// A price of 600 and a count of 1; the pay and charge toasts print these order fields
		// back.
		PayInfo gems = new PayInfo();
		gems.itemName = "100 gems";
		gems.unitPrice = 600;
		gems.defaultCount = 1;
		gems.callbackInfo = "game-order-1";
		game.sdk.pay(game, gems);
		shadowOf(getMainLooper()).idle();
		System.out.println("pay: " + ShadowToast.getTextOfLatestToast());
		game.sdk.charge(game, gems);
		shadowOf(getMainLooper()).idle();
		System.out.println("charge: " + ShadowToast.getTextOfLatestToast());

		PayExtendInfo sword = new PayExtendInfo();
		sword.itemName = "sword";
		sword.unitPrice = 1200;
		sword.defaultCount = 1;
		// Sent with the order to the order server; SdkControllerTest checks that the server
		// receives the same map.
		sword.extraParams = Map.of(1, "server-1", 2, "role-7");
		String[] orderId = new String[1];
		// The callback receives the server's order id, because extendPay copies it into
		// callbackInfo before paying. The one-element array lets the lambda write the id out.
		sword.payCallback = id -> orderId[0] = id;
		game.sdk.extendPay(game, sword);
		// The order is created through a server request, so its answer is polled for rather than
		// expected after one idle.
		waitFor(() -> orderId[0] != null);
		System.out.println("extended pay: order " + orderId[0] + ", " + ShadowToast.getTextOfLatestToast());
		game.sdk.exit(game, () -> System.out.println("exit: the game shows its own exit screen"));

		// The web-pay generator reads these static fields, so they are set before generate is
		// called.
		AndroidUtils.setApplicationContext(game);
		IUtils.middleAppid = 77;
		IUtils.channelId = "web";
		OrderInfo.productName = "100 gems";
		OrderInfo.productId = "gems";
		OrderInfo.totalFee = 600;
		System.out.println("web-pay parameters: " + new PayParameters().generate(1, System.currentTimeMillis(), new Random(), 0, "Example"));

		// Setting up the screen without a paid purchase toasts an error, and destroying it sends a
		// failure broadcast. The print after the second setup therefore still shows that failure
		// action as the latest broadcast.
		Robolectric.buildActivity(GooglePayActivity.class).setup().destroy();
		System.out.println("Google Play purchase, before billing is set up: " + ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(GooglePayActivity.class).setup();
		List<Intent> broadcasts = shadowOf(game.getApplication()).getBroadcastIntents();
		System.out.println("Google Play purchase: " + broadcasts.get(broadcasts.size() - 1).getAction());

		BaseFragment login = new BaseFragment();
		login.show(game.getFragmentManager(), "login");
		game.getFragmentManager().executePendingTransactions();
		login.onFacebookLogin();
		// onFacebookLogin starts the login screen for a result. Returning a token and an app id
		// answers it as a completed player login would.
		Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(screen, Activity.RESULT_OK, new Intent()
				.putExtra(LoginManager.EXTRA_TOKEN, "player-token").putExtra(LoginManager.EXTRA_APPLICATION_ID, "example-app"));
		// The account server's reply sets a nonzero user id, and that reply arrives off the main
		// thread, so the value is polled.
		waitFor(() -> UserInfo.getUserId() != 0);
		System.out.println("Facebook login: user id " + UserInfo.getUserId());
		server.stop();
	}

	/**
	 * Polls at most 500 times, with a 10 ms sleep and a looper idle on each pass, so about five
	 * seconds in all. When time runs out it returns quietly, and the caller prints whatever is
	 * there.
	 */
	private static void waitFor(BooleanSupplier answered) throws InterruptedException {
		for (int i = 0; i < 500 && !answered.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}
}
