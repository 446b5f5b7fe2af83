/*
 * Tests SdkController under Robolectric with the channel factory the build names. It checks
 * effects through what the game's listener hears, through toasts and log tags, and through the
 * requests a local test server records. setUp gives each test a fresh activity and controller,
 * inits it, and sets a listener that appends every callback argument to heard. Because tests call
 * the controller from the main looper's thread, tasks run inline. The looper is idled only for
 * work a task posts, such as the delayed login dialog, and await covers replies from server
 * threads.
 */
package com.netease.nusdk.internal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nusdk.base.DoAfter;
import com.netease.nusdk.base.NEConst;
import com.netease.nusdk.base.NEOrder;
import com.netease.nusdk.base.PayExtendInfo;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.helper.NEOnlineLoginListener;
import com.netease.nusdk.helper.NEOnlineSplashActivity;
import com.netease.nusdk.helper.NEOnlineUser;
import com.netease.nusdk.protocol.ResponseParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StandInServer;
import static testsupport.Await.await;

@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {
	/**
	 * Records each argument in order: user then params on success, message then params on failure,
	 * and params alone on logout.
	 */
	private final List<Object> heard = new ArrayList<Object>();
	private final NEOnlineLoginListener game = new NEOnlineLoginListener() {
		public void onLoginSuccess(NEOnlineUser user, Object customParams) {
			heard.add(user);
			heard.add(customParams);
		}

		public void onLoginFailed(String errorMsg, Object customParams) {
			heard.add(errorMsg);
			heard.add(customParams);
		}

		public void onLogout(Object customParams) {
			heard.add(customParams);
		}
	};
	private Activity activity;
	private SdkController sdk;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new SdkController();
		// This init lambda records only the tag, so a successful init leaves "success" as heard's
		// first entry.
		sdk.init(activity, (tag, msg) -> heard.add(tag));
		sdk.setLoginListener(game);
	}

	@Test
	public void initLoadsFactoryAndRunsOnCreate() {
		assertEquals(List.of("success"), heard);
		// The channel's activity stub logs onCreate for this activity during init.
		assertTrue(stubLog().contains("onCreate: " + activity));
	}

	@Test
	public void loginDialogAnswersTheGame() {
		NEOnlineUser user = (NEOnlineUser) loginWith(DialogInterface.BUTTON_NEGATIVE, new Object());
		// The user produced by the negative button is also the one UserHolder keeps.
		assertEquals("4FF036A13254EAFE", user.getChannelId());
		assertEquals("demouser", user.getUserName());
		assertTrue(user.getChannelUserId().startsWith("demouser"));
		assertSame(user, UserHolder.getInstance().user);

		// A failed login leaves the earlier user in UserHolder, since only onLoginSuccess writes
		// it.
		assertEquals("Fail", loginWith(DialogInterface.BUTTON_POSITIVE, "again"));
		assertSame(user, UserHolder.getInstance().user);

		// The game's activity is recreated and the game starts the SDK again on the new one.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new SdkController();
		sdk.init(activity, (tag, msg) -> heard.add(tag));
		sdk.setLoginListener(game);
		// The dialog must appear on the new activity, which loginWith checks through the dialog's
		// base context.
		assertEquals("Fail", loginWith(DialogInterface.BUTTON_POSITIVE, "recreated"));
	}

	@Test
	public void logoutAndExitAnswerTheGame() {
		// No idle is needed: both tasks answer within these calls.
		sdk.logout(activity, "params");
		sdk.exit(activity, () -> heard.add("no exiter"));
		assertEquals(List.of("success", "params", "no exiter"), heard);
	}

	@Test
	public void payAndChargeShowTheOrder() {
		// pay, payWithoutCount and charge run in turn, and only charge, at i == 2, shows isCharge
		// true. The double space after "itemName =" is part of the toast's format.
		List<BiConsumer<Activity, PayInfo>> calls = List.of(sdk::pay, sdk::payWithoutCount, sdk::charge);
		for (int i = 0; i < calls.size(); i++) {
			calls.get(i).accept(activity, order("gem" + i));
			shadowOf(getMainLooper()).idle();
			assertEquals("[OrderId = cb] [itemName =  gem" + i + "] [unitPrice = 600] [defaultCount = 2] [isCharge = "
					+ (i == 2) + "]", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void lifecycleReachesTheChannel() {
		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onRestart(activity);
		sdk.onDestroy(activity);
		// RESULT_OK is -1, which is the resultCode the stub logs.
		sdk.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent("x"));
		String log = stubLog();
		for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
			assertTrue(call, log.contains(call + ": " + activity));
		}
		assertTrue(log.contains("onActivityResult: requestCode = 7 resultCode = -1"));
	}

	@Test
	public void extendDataReachesNEExtend() {
		sdk.setRoleData(activity, "r1", "hero", "9", "z1", "zone");
		sdk.setData(activity, "level", 9);
		// setData is logged under the NEExtend tag. getData returns an avatar address for
		// USERAVATAR and an empty string for level, even after setData stored it.
		assertTrue(ShadowLog.getLogsForTag("sfwarning NEExtend").get(0).msg.contains("key = level value = 9"));
		assertEquals("https://avatars.example/avatar/default/026/200", sdk.getData(activity, "USERAVATAR", null));
		assertEquals("", sdk.getData(activity, "level", null));
	}

	@Test
	public void splashPlaysEachImageThenStops() {
		// Frames advance only as the loop moves the clock: 143 steps of 16 ms for each image.
		ShadowChoreographer.setPaused(true);
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).create().start().resume().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
		for (int i = 0; i < 2; i++) {
			// Each of sfonlie_splash_image_0 and _1 must exist and be shown in turn, and stopped
			// becomes true only after the second.
			int id = splash.getResources().getIdentifier("sfonlie_splash_image_" + i, "drawable", splash.getPackageName());
			assertTrue(id != 0);
			assertEquals(id, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertFalse(splash.stopped);
			for (int frame = 0; frame < 2300 / 16; frame++) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			}
		}
		assertTrue(splash.stopped);
	}

	@Test
	public void extendPayCreatesTheOrderThenPaysIt() throws Exception {
		StandInServer server = StandInServer.start();
		NEConst.ORDER_URL = server.url("/order");
		NEOnlineUser user = (NEOnlineUser) loginWith(DialogInterface.BUTTON_NEGATIVE, "game");
		// extendPay and pay(Context, PayExtendInfo) must each create one order carrying the item,
		// price 600, count 2, the extra params and the logged-in user's channel id.
		List<BiConsumer<Activity, PayExtendInfo>> calls = List.of(sdk::extendPay, sdk::pay);
		for (BiConsumer<Activity, PayExtendInfo> call : calls) {
			PayExtendInfo info = order("sword");
			info.extraParams = Map.of(1, "server-1", 2, "role-7");
			List<String> orderIds = new ArrayList<String>();
			info.payCallback = orderIds::add;
			call.accept(activity, info);
			// The order answer comes back from a server request, so it is awaited.
			await(() -> !orderIds.isEmpty());
			StandInServer.Order seen = server.lastOrder;
			// payCallback gets the server's order id exactly once. The toast shows that id as
			// OrderId in place of the "cb" set in order().
			assertEquals(List.of(seen.orderId), orderIds);
			assertEquals("sword", seen.itemName);
			assertEquals(600, seen.unitPrice);
			assertEquals(2, seen.count);
			assertEquals(info.extraParams, seen.extraParams);
			assertEquals(user.getChannelUserId(), seen.userId);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[OrderId = " + seen.orderId + "]"));
		}
		server.stop();
	}

	@Test
	public void orderCreatorFailsWithoutServerOrWhenPayIsClosed() throws Exception {
		// The port of a just-closed socket has nothing listening, so the first request fails to
		// connect. The second server answers every path with reply code 2 and an empty body.
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ServerSocket closed = new ServerSocket(0, 0, loopback);
		closed.close();
		HttpServer closing = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		closing.createContext("/", exchange -> StandInServer.answer(exchange, StandInServer.reply(2, "")));
		closing.start();
		heard.clear();
		for (int port : new int[] {closed.getLocalPort(), closing.getAddress().getPort()}) {
			NEConst.ORDER_URL = "http://127.0.0.1:" + port + "/order";
			int answers = heard.size();
			new OrderCreator().createOrder(activity, new DoAfter() {
				public void afterFailed(String errorMsg, Exception e) {
					heard.add(errorMsg);
				}

				public void afterSuccess(NEOrder order) {
					heard.add(order);
				}
			}, order("sword"), "demouser", "uid", null);
			await(() -> heard.size() > answers);
			// In both cases the latest dialog must no longer be showing by the time the failure is
			// reported.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// The connection failure and reply code 2 each produce one failure message, in that order,
		// and afterSuccess is never reached.
		assertEquals(List.of("onDownloadTaskStatusChanged not started.", "支付已关闭"), heard);
		closing.stop(0);
	}

	@Test
	public void parserSkipsUnknownItemsAndRejectsAMessageWithoutFooter() throws Exception {
		// ByteUtils.decode turns the server's encoded reply into the raw message bytes the parser
		// reads.
		byte[] reply = com.netease.nusdk.utils.ByteUtils.decode(StandInServer.reply(0, "ORDER1"));
		ResponseParser parser = new ResponseParser();
		// Looking up item 3 in the parsed reply gives null.
		assertNull(parser.parse(reply).getResponse(3));
		// Dropping the last 8 bytes removes the footer, and parse then returns null.
		assertNull(parser.parse(java.util.Arrays.copyOf(reply, reply.length - 8)));
	}

	/** Logs in, checks that the dialog shows 200 ms later on the activity, taps the button and returns what the game heard. */
	private Object loginWith(int button, Object custom) {
		sdk.login(activity, custom);
		// Idling 199 ms and then 1 ms pins the delay: after the first step no dialog may be
		// showing yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(199));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog == null || !dialog.isShowing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		// heard is cleared after the earlier entries, so indexes 0 and 1 hold this login's answer.
		heard.clear();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		assertSame(custom, heard.get(1));
		return heard.get(0);
	}

	/**
	 * Returns a PayExtendInfo, so the same value fits both the plain and the extended pay calls.
	 */
	private static PayExtendInfo order(String itemName) {
		PayExtendInfo info = new PayExtendInfo();
		info.itemName = itemName;
		info.unitPrice = 600;
		info.defaultCount = 2;
		info.callbackInfo = "cb";
		return info;
	}

	private static String stubLog() {
		StringBuilder log = new StringBuilder();
		// Joins every message logged under the channel activity stub's tag, one per line, for the
		// contains checks.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sfwarning ActivityStubImpl")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	public static class GameSplash extends NEOnlineSplashActivity {
		/**
		 * Set by onSplashStop; the splash test reads it after each image.
		 */
		boolean stopped;

		@Override
		public void onSplashStop() {
			stopped = true;
		}

		@Override
		public int getBackgroundColor() {
			return Color.BLACK;
		}
	}
}
