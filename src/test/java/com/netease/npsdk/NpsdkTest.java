/*
 * Tests the npsdk payment and login paths under Robolectric against a local test server. The
 * web-pay parameter packet is decoded back to its tagged fields and compared with the faked device
 * and SIM data. The Google Play purchase screen is checked for its toasts and result broadcasts.
 * Fragment dialogs are checked for closing together and for filtering rapid taps. Facebook and
 * Google sign-in are fed results and checked against the login request the server recorded. setUp
 * writes static fields that the code under test reads, so values a test changes stay changed for
 * later tests in the same process.
 */
package com.netease.npsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.netease.npsdk.base.OrderInfo;
import com.netease.npsdk.pay.channel.webpay.PayParameters;
import com.netease.npsdk.pay.google.GoogleConfigs;
import com.netease.npsdk.pay.google.GooglePayActivity;
import com.netease.npsdk.pay.google.IabHelper;
import com.netease.npsdk.sh.customview.BaseFragment;
import com.netease.npsdk.usercenter.info.UserInfo;
import com.netease.npsdk.utils.AndroidUtils;
import com.netease.npsdk.utils.BoltrendLoginUtils;
import com.netease.npsdk.utils.IUtils;
import com.netease.npsdk.utils.ResourceUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NpsdkTest {
	/**
	 * For these number tags, decode reads a single value byte whatever size the packet states. All
	 * three are also in NUMBER_TAGS.
	 */
	private static final Set<Integer> U8_TAGS = Set.of(17, 25, 29);
	/**
	 * Tags whose values are little-endian integers with a 16-bit size. Every other tag is read as
	 * a UTF-8 string with a varint length.
	 */
	private static final Set<Integer> NUMBER_TAGS = Set.of(1, 2, 3, 7, 8, 9, 13, 14, 17, 18, 19, 25, 26, 27, 29, 30);

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;

	@Before
	public void setUp() {
		// 77 later shows up as the packet's app id and in the "Google_Fail77" and "Google_77"
		// broadcast actions.
		AndroidUtils.setApplicationContext(app);
		IUtils.middleAppid = 77;
		OrderInfo.productId = "gems";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void webPayParametersDecodeToThePacket() throws Exception {
		// The name is 200 characters, more than 127, so its varint length takes two bytes in the
		// packet.
		OrderInfo.productName = "gems ".repeat(40);
		OrderInfo.totalFee = 600;
		UserInfo.setUserId(4242);
		// Sets up two active subscriptions, ids 1 and 2, in slots 0 and 1. The loop gives each its
		// own TelephonyManager and SMS centre address.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
				SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
		for (int slot = 0; slot < 2; slot++) {
			TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
			// Slot 0 gets IMSI 460000000000000, operator 46000 and SMS centre +86138000; slot 1
			// gets the same values ending in 1.
			shadowOf(sim).setSubscriberId("46000000000000" + slot);
			shadowOf(sim).setSimOperator("4600" + slot);
			shadowOf(telephony).setTelephonyManagerForSubscriptionId(slot + 1, sim);
			shadowOf(SmsManager.getSmsManagerForSubscriptionId(slot + 1)).setSmscAddressPermission(true);
			shadowOf(SmsManager.getSmsManagerForSubscriptionId(slot + 1)).setSmscAddress("+8613800" + slot);
		}
		// Only slot 0 is ready at first, so the packet carries the first card's fields and no
		// second-card IMSI.
		shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
		Map<Integer, Object> one = decode(new PayParameters().generate(9, 1234L, new Random(), 3, "game"));
		assertEquals("gems ".repeat(40), one.get(PayParameters.PRODUCT_NAME));
		assertEquals(600L, one.get(PayParameters.PRODUCT_PRICE));
		assertEquals(4242L, one.get(PayParameters.USER_ID));
		assertEquals(77L, one.get(PayParameters.APP_ID));
		assertEquals(Build.MODEL, one.get(PayParameters.MODEL));
		assertEquals("460000000000000", one.get(PayParameters.UI_SIM_IMSI));
		assertEquals("46000", one.get(PayParameters.UI_SIM_PLMN));
		assertEquals("+86138000", one.get(PayParameters.UI_SIM_SCADDR));
		assertNull(one.get(PayParameters.UI_SIM_CARD_2 | PayParameters.UI_SIM_IMSI));

		shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
		Map<Integer, Object> two = decode(new PayParameters().generate(9, 1234L, new Random(), 3, "game"));
		// Readying slot 1 adds exactly three tags, each a field tag with UI_SIM_CARD_2 OR-ed in.
		// The test checks the IMSI and SMS centre ones.
		assertEquals(one.size() + 3, two.size());
		assertEquals("460000000000001", two.get(PayParameters.UI_SIM_CARD_2 | PayParameters.UI_SIM_IMSI));
		assertEquals("+86138001", two.get(PayParameters.UI_SIM_CARD_2 | PayParameters.UI_SIM_SCADDR));
	}

	@Test
	public void googlePlayPurchase() {
		// Without a paid purchase, setup alone toasts the Play services error and finishes the
		// screen. The failure broadcast is checked after destroy.
		ActivityController<GooglePayActivity> notSetUp = Robolectric.buildActivity(GooglePayActivity.class).setup();
		assertEquals(ResourceUtils.getString(app, "toastmsg_google_play_service_error"), ShadowToast.getTextOfLatestToast());
		assertTrue(notSetUp.get().isFinishing());
		notSetUp.destroy();
		assertEquals("Google_Fail77", lastBroadcast());

		// A second unpaid screen stays open, and the latest broadcast is still Google_Fail77.
		assertFalse(Robolectric.buildActivity(GooglePayActivity.class).setup().get().isFinishing());
		assertEquals("Google_Fail77", lastBroadcast());

		// setPaid is static, so it is reset as soon as the screen is built, keeping later tests
		// unpaid. A paid screen broadcasts Google_77 and finishes.
		IabHelper.setPaid(true);
		GooglePayActivity paid = Robolectric.buildActivity(GooglePayActivity.class).setup().get();
		IabHelper.setPaid(false);
		assertEquals("Google_77", lastBroadcast());
		assertTrue(paid.isFinishing());
	}

	@Test
	public void loginScreensCloseTogetherAndFilterDoubleTaps() throws Exception {
		// xxhdpi is density 3, so 10.5 dp or sp is 31.5 pixels, which both helpers turn into 32.
		RuntimeEnvironment.setQualifiers("xxhdpi");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TapCounter first = (TapCounter) show(new TapCounter());
		BaseFragment second = show(new BaseFragment());
		assertEquals(32, first.dip2pixel(10.5f));
		assertEquals(32, first.sp2pixel(10.5f));

		// Taps land at about 0, 300, 600 and 1200 ms. Only two reach onNoDoubleClick, so taps that
		// follow too closely are filtered out.
		for (int gap : new int[] {0, 300, 300, 600}) {
			Thread.sleep(gap);
			first.onClick(null);
		}
		assertEquals(2, first.taps);

		// Closing only the second fragment removes both of them once the looper runs.
		second.close();
		shadowOf(getMainLooper()).idle();
		assertFalse(first.isAdded());
		assertFalse(second.isAdded());
	}

	@Test
	public void facebookLoginLogsInOnTheAccountServer() throws Exception {
		StandInServer server = startAccountServer();
		// The static user id is reset, so the later check shows that this login set it.
		UserInfo.setUserId(0);
		BaseFragment login = show(new BaseFragment());
		login.onFacebookLogin();
		// nextLoginScreen also asserts that the screen was started with LoginManager.REQUEST_CODE.
		Intent screen = nextLoginScreen(LoginManager.REQUEST_CODE);
		assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
				.putExtra(LoginManager.EXTRA_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_APPLICATION_ID, "fb-app"));
		await(() -> !login.isAdded());
		// The server recorded type 8 for the Facebook path, and 9 in the Google test. Its token
		// field is a JSON object holding the app id and the access token.
		assertEquals("8", server.lastLogin.get("type"));
		JSONObject token = new JSONObject(server.lastLogin.get("token"));
		assertEquals("fb-app", token.get("appId"));
		assertEquals("fb-token", token.get("code"));
		assertTrue(UserInfo.getUserId() > 0);

		BaseFragment again = show(new BaseFragment());
		again.onFacebookLogin();
		// A cancelled result and an OK result carrying an error extra each produce their own
		// toast.
		shadowOf(activity).receiveResult(nextLoginScreen(LoginManager.REQUEST_CODE), Activity.RESULT_CANCELED, null);
		assertEquals(ResourceUtils.getString(app, "toastmsg_facebook_login_cancle"), ShadowToast.getTextOfLatestToast());
		again.onFacebookLogin();
		shadowOf(activity).receiveResult(nextLoginScreen(LoginManager.REQUEST_CODE), Activity.RESULT_OK,
				new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
		assertEquals(ResourceUtils.getString(app, "toastmsg_facebook_login_error"), ShadowToast.getTextOfLatestToast());
		server.stop();
	}

	@Test
	public void googleLoginNeedsPlayServicesThenLogsIn() throws Exception {
		StandInServer server = startAccountServer();
		BaseFragment login = show(new BaseFragment());
		login.onGoogleLogin();
		// With no Play services package installed, the login stops at a SERVICE_MISSING toast and
		// starts no screen.
		assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Installing a package named com.google.android.gms is enough for the availability check
		// to pass here.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
		login.onGoogleLogin();
		// Google sign-in is started with request code 10. The result carries a GoogleSignInAccount
		// whose id token the server receives.
		shadowOf(activity).receiveResult(nextLoginScreen(10), Activity.RESULT_OK, new Intent()
				.putExtra("googleSignInAccount", new GoogleSignInAccount("1", "Ann", "ann@example.com", "g-token")));
		await(() -> !login.isAdded());
		assertEquals("9", server.lastLogin.get("type"));
		JSONObject token = new JSONObject(server.lastLogin.get("token"));
		assertEquals(GoogleConfigs.CLIENT_ID, token.get("clientId"));
		assertEquals("g-token", token.get("idToken"));

		BaseFragment again = show(new BaseFragment());
		// A cancel with an empty Intent and a cancel with null data must both give the cancel
		// toast. The toast is reset first, so an older toast cannot satisfy the check.
		for (Intent canceled : new Intent[] {new Intent(), null}) {
			ShadowToast.reset();
			again.onGoogleLogin();
			shadowOf(activity).receiveResult(nextLoginScreen(10), Activity.RESULT_CANCELED, canceled);
			assertEquals(ResourceUtils.getString(app, "toastmsg_google_login_cancle"), ShadowToast.getTextOfLatestToast());
		}
		server.stop();
	}

	/**
	 * Points the static login URL at a fresh server, so every login path in the test sends its
	 * request there.
	 */
	private StandInServer startAccountServer() throws Exception {
		StandInServer server = StandInServer.start();
		BoltrendLoginUtils.LOGIN_URL = server.url("/login");
		return server;
	}

	/**
	 * executePendingTransactions makes sure the fragment is added before the test touches it.
	 */
	private BaseFragment show(BaseFragment fragment) {
		fragment.show(activity.getFragmentManager(), null);
		activity.getFragmentManager().executePendingTransactions();
		return fragment;
	}

	/**
	 * Takes the latest activity started for a result, checks its request code, and returns its
	 * Intent for receiveResult.
	 */
	private Intent nextLoginScreen(int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/**
	 * Returns the action of the latest broadcast sent through the application.
	 */
	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	/** Undoes generate: Base64, the length and NPEncode, then reads each tag of the packet. */
	private static Map<Integer, Object> decode(String generated) throws Exception {
		// The decoded bytes begin with a 4-byte little-endian length of the uncompressed packet,
		// followed by the deflate stream.
		ByteBuffer packed = ByteBuffer.wrap(Base64.decodeBase64(generated)).order(ByteOrder.LITTLE_ENDIAN);
		byte[] packet = new byte[packed.getInt()];
		Inflater inflater = new Inflater();
		inflater.setInput(packed.array(), 4, packed.remaining());
		// Inflating must yield exactly the stated length; otherwise the length prefix and the body
		// disagree.
		assertEquals(packet.length, inflater.inflate(packet));
		ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		// The magic number is followed by a 16-bit tag count, which is compared at the end with
		// the tags actually read.
		assertEquals(PayParameters.MAGIC, in.getInt());
		int count = in.getShort();
		Map<Integer, Object> tags = new HashMap<Integer, Object>();
		while (in.hasRemaining()) {
			int tag = in.getShort();
			if (NUMBER_TAGS.contains(tag)) {
				int size = in.getShort();
				long value = 0;
				// Byte i is shifted 8*i bits, so the bytes 0x58 0x02 give 0x258, which is 600.
				for (int i = 0; i < (U8_TAGS.contains(tag) ? 1 : size); i++) {
					value |= (in.get() & 0xffL) << (8 * i);
				}
				tags.put(tag, value);
			} else {
				int length = 0;
				// Each varint byte gives 7 bits, lowest first, and a set top bit means another
				// byte follows. For the 200-character name, 0xC8 then 0x01 give 72 + 128 = 200.
				for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
					b = in.get();
					length |= (b & 0x7f) << shift;
				}
				byte[] text = new byte[length];
				in.get(text);
				tags.put(tag, new String(text, StandardCharsets.UTF_8));
			}
		}
		// A repeated tag would overwrite its map entry and make this count check fail.
		assertEquals(count, tags.size());
		return tags;
	}

	/**
	 * Counts how many taps get past the double-tap filter.
	 */
	public static class TapCounter extends BaseFragment {
		int taps;

		@Override
		public void onNoDoubleClick(View v) {
			taps++;
		}
	}
}
