/*
 * Stand-in: a plain replacement of the game's order server and account server, which are not part
 * of this SDK. A JDK HttpServer on loopback at a port chosen when it starts. /order reads a
 * create-order request with the SDK's own protocol classes and answers a new order id; /login
 * answers a user id for a third-party token, the same id for the same token.
 */
package stubserver;

import com.netease.nusdk.protocol.CreateOrderPacket;
import com.netease.nusdk.protocol.ExtraParamsPacket;
import com.netease.nusdk.protocol.FooterPacket;
import com.netease.nusdk.protocol.Packet;
import com.netease.nusdk.protocol.ProtocolMessage;
import com.netease.nusdk.protocol.ResponseParser;
import com.netease.nusdk.utils.ByteUtils;
import com.netease.nusdk.utils.ByteWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {
	/** What /order read from a create-order request, and the order id it answered. */
	public static final class Order {
		public String accountId;
		public String userId;
		public String itemName;
		public int unitPrice;
		public int count;
		public final Map<Integer, String> extraParams = new LinkedHashMap<Integer, String>();
		public String orderId;
	}

	/** The last order and login form that the server read. */
	public volatile Order lastOrder;
	public volatile Map<String, String> lastLogin;

	private final HttpServer server;
	private final AtomicLong nextId = new AtomicLong(1001);
	private final Map<String, Long> userIds = new HashMap<String, Long>();

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	public static StandInServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final StandInServer stub = new StandInServer(http);
		http.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Order order = stub.readOrder(readBody(exchange));
				order.orderId = "ORDER" + stub.nextId.getAndIncrement();
				stub.lastOrder = order;
				answer(exchange, reply(0, order.orderId));
			}
		});
		http.createContext("/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(readBody(exchange), StandardCharsets.UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				stub.lastLogin = form;
				Long userId;
				synchronized (stub.userIds) {
					userId = stub.userIds.get(form.get("token"));
					if (userId == null) {
						userId = stub.nextId.getAndIncrement();
						stub.userIds.put(form.get("token"), userId);
					}
				}
				answer(exchange, String.valueOf(userId).getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		return stub;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** An encoded order-server reply: a TextResponse of type 3 with this version and text. */
	public static byte[] reply(final int version, final String text) {
		ProtocolMessage message = new ProtocolMessage();
		message.addItem(new Packet(3) {
			@Override
			protected void write(ByteWriter out) {
				out.writeInt(version);
				out.writeString(text, 2);
			}
		});
		message.addItem(new FooterPacket());
		return ByteUtils.encode(message.toBytes());
	}

	private Order readOrder(byte[] body) throws IOException {
		final Order order = new Order();
		ResponseParser parser = new ResponseParser();
		parser.register(CreateOrderPacket.TYPE, in -> {
			order.accountId = ByteWriter.readString(in, 2);
			order.userId = ByteWriter.readString(in, 2);
			order.itemName = ByteWriter.readString(in, 2);
			order.unitPrice = in.readInt();
			order.count = in.readInt();
			return order;
		});
		parser.register(ExtraParamsPacket.TYPE, in -> {
			for (int i = in.readInt(); i > 0; i--) {
				order.extraParams.put(in.readInt(), ByteWriter.readString(in, 2));
			}
			return order.extraParams;
		});
		try {
			if (parser.parse(ByteUtils.decode(body)) == null) {
				throw new IOException("request breaks off");
			}
		} catch (java.util.zip.DataFormatException e) {
			throw new IOException(e);
		}
		return order;
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] chunk = new byte[4096];
		for (int count; (count = in.read(chunk)) != -1;) {
			body.write(chunk, 0, count);
		}
		return body.toByteArray();
	}

	public static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
