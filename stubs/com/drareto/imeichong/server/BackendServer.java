/*
 * 替代服务器：代替拿不到的 imeichong 后台和 Udesk 帮助中心/客服服务器。
 * The replacement server standing in for the imeichong backend and the Udesk help-desk server,
 * which cannot be had. This file: the HTTP plumbing (JDK com.sun.net.httpserver only), the JSON and
 * parameter helpers, start()/main, and the Udesk part (help articles and chat). The shop data and
 * endpoints are in ShopData.
 */
package com.drareto.imeichong.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.DateTimeException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Runs in this JVM on the loopback address only, with all data held in memory, so everything
 * resets with the process. The same dispatcher and daemon thread pool serve both a plain HTTP port
 * and a self-signed HTTPS port. For each request, the query string and any non-JSON body are
 * merged into one parameter map. A registered route is then run while holding LOCK. Other paths
 * go, in this order, to a solid-colour PNG for img/, a ShopData page for page/, or a 404. Bad
 * numbers, times or encodings become a code-106 failure. The help centre has five fixed articles,
 * and chat messages exist only in memory.
 */
public class BackendServer {

	interface Handler {
		Reply handle(Map<String, String> p, String body);
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** 所有数据都由这把锁保护 */
	static final Object LOCK = new Object();
	/** 占位图的颜色：按 img/ 路径里的数字取，相邻的横幅、美宠师头像颜色不同 */
	private static final int[] COLORS = { 0x1e88e5, 0xe53935, 0x43a047, 0xfb8c00, 0x8e24aa };
	private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	private static HttpServer server;
	private static volatile boolean down;
	/** 基地址，如 http://127.0.0.1:8080/ */
	static String base = "http://127.0.0.1:8080/";

	static {
		ShopData.routes(ROUTES);
		ROUTES.put("udesk/articles", BackendServer::articles);
		ROUTES.put("udesk/article", BackendServer::article);
		ROUTES.put("udesk/im/agent", BackendServer::agent);
		ROUTES.put("udesk/im/messages", BackendServer::messages);
		ROUTES.put("udesk/im/send", BackendServer::send);
	}

	/**
	 * 启动服务器（每个 JVM / 类加载器一个），返回基地址 "http://127.0.0.1:<port>/"。
	 * 端口取系统属性 imeichong.server；没有时用临时端口并设置 imeichong.server。
	 * 客服（udesk/*）另走 HTTPS 端口：取系统属性 udesk.domain（host:port）；没有时用临时端口并设置 udesk.domain。
	 */
	public static synchronized String start() {
		if (server != null)
			return base;
		String prop = System.getProperty("imeichong.server");
		int port = 0;
		if (prop != null) {
			port = URI.create(prop).getPort();
			if (port < 0)
				port = 80;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			// 端口已被占用：那里已经有一个替代服务器在跑（别的进程或类加载器），就用它
			return prop;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		port = server.getAddress().getPort();
		base = "http://127.0.0.1:" + port + "/";
		server.createContext("/", BackendServer::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "imeichong-server");
			t.setDaemon(true);
			return t;
		}));
		String domain = System.getProperty("udesk.domain");
		HttpsServer tls;
		try {
			tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
					domain == null ? 0 : URI.create("https://" + domain).getPort()), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		} catch (IOException | GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
		tls.createContext("/", BackendServer::serve);
		tls.setExecutor(server.getExecutor());
		// 在守护线程里 start()，这样 HttpServer 的分发线程也是守护线程，不会挡住 JVM 退出
		Thread starter = new Thread(() -> {
			server.start();
			tls.start();
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (prop == null)
			System.setProperty("imeichong.server", base);
		if (domain == null)
			System.setProperty("udesk.domain", "127.0.0.1:" + tls.getAddress().getPort());
		return base;
	}

	/** HTTPS 的密钥：stubs/udesk-server.p12（自签名，CN 和 SAN 为 127.0.0.1），从项目根目录读 */
	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		char[] password = "udesk-stub".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/udesk-server.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** 测试用：某手机号最近一次的短信验证码（代替短信），没有时为 null */
	public static String lastCode(String mobile) {
		synchronized (LOCK) {
			return ShopData.CODES.get(mobile);
		}
	}

	/** 测试用：代替美宠师和后台那边（app 里没有这些接口）把订单改到某个状态，如已预约 4 -> 联系中 11 -> 已上门服务 1 */
	public static void setState(String orderId, int state) {
		synchronized (LOCK) {
			ShopData.ORDERS.get(orderId).state = state;
		}
	}

	/** 测试用：代替断网，down 时每个请求都不作应答就断开连接 */
	public static void setDown(boolean down) {
		BackendServer.down = down;
	}

	/** 独立运行：端口 args[0]，默认 8080；客服的 HTTPS 端口 args[1]，默认 8443；一直运行 */
	public static void main(String[] args) throws InterruptedException {
		System.setProperty("imeichong.server", "http://127.0.0.1:" + (args.length > 0 ? args[0] : "8080") + "/");
		System.setProperty("udesk.domain", "127.0.0.1:" + (args.length > 1 ? args[1] : "8443"));
		System.out.println("imeichong replacement server at " + start() + ", udesk.domain " + System.getProperty("udesk.domain"));
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) throws IOException {
		if (down) {
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new LinkedHashMap<String, String>();
		Reply r;
		try {
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.contains("json"))
				parseForm(body, p);
			Handler h = ROUTES.get(path);
			if (h != null) {
				synchronized (LOCK) {
					r = h.handle(p, body);
				}
			} else if (path.startsWith("img/")) {
				r = new Reply(200, "image/png", png(path));
			} else if (path.startsWith("page/")) {
				r = ShopData.page(path.substring(5));
			} else {
				r = json(404, obj("error", "not found: /" + path));
			}
		} catch (IllegalArgumentException | DateTimeException e) {
			// 数字、时间或编码写错了
			r = ShopData.fail("106", "参数错误: " + e.getMessage());
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length);
		ex.getResponseBody().write(r.body);
		ex.close();
	}

	// ---------------------------------------------------------------- helpers

	/** 解析 a=1&b=2 形式（UTF-8）的参数 */
	static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** 参数的文字，缺省为 "" */
	static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	/** 参数的数字，缺省或空为 0 */
	static long num(Map<String, String> p, String key) {
		String v = s(p, key);
		return v.isEmpty() ? 0 : Long.parseLong(v);
	}

	/** 从 JSON 文字中取一个键的值（字符串或数字），没有时为 null */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))").matcher(json);
		if (!m.find())
			return null;
		return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
	}

	/** 键值对 -> 有序的 JSON 对象 */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** 8x8 的实心色块 PNG（横幅按 fitXY 拉满，头像是方的） */
	static byte[] png(String path) throws IOException {
		int[] pixels = new int[64];
		Arrays.fill(pixels, COLORS[Integer.parseInt("0" + path.replaceAll("\\D", "")) % COLORS.length]);
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 8, 8, pixels, 0, 8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static Reply json(int status, Object value) {
		return new Reply(status, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	/** Map -> 对象，Collection -> 数组，Number/Boolean 原样，其余按字符串 */
	static String toJson(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				sb.append(sep);
				write(sb, o);
				sep = ",";
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			quote(sb, String.valueOf(v));
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}

	// ---------------------------------------------------------------- Udesk 帮助中心

	private static final String[][] ARTICLES = {
			{ "如何预约上门洗澡美容", "<p>在首页点击“预约洗澡”，选择宠物、服务地址、服务时间和美宠师，确认后点击“立即预订”。</p><p>订单生成后请在10分钟内完成支付，否则系统会自动取消该订单。</p>" },
			{ "支持哪些付款方式", "<p>目前支持支付宝、微信支付，也可以选择线下支付，由美宠师上门服务时收款。</p>" },
			{ "如何取消订单", "<p>未付款的订单可以在订单详情中直接取消。</p><p>已预约的订单在服务开始前两小时以上可以免费取消，临近服务时间后无法在线取消，请联系客服。</p>" },
			{ "美宠师什么时候上门", "<p>美宠师会在您预约的时间上门服务，出发前会电话联系您，请保持手机畅通。</p>" },
			{ "优惠券怎么使用", "<p>预约时在“优惠券”一栏选择可用的优惠券，支付金额会自动减去优惠券的面额。评价后分享订单还可以获得红包。</p>" } };

	private static Reply articles(Map<String, String> p, String b) {
		String q = s(p, "q");
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ARTICLES.length; i++)
			if (ARTICLES[i][0].contains(q) || ARTICLES[i][1].replaceAll("<[^>]+>", "").contains(q))
				list.add(obj("id", i + 1, "title", ARTICLES[i][0]));
		return json(200, obj("articles", list));
	}

	private static Reply article(Map<String, String> p, String b) {
		long id = num(p, "id");
		if (id < 1 || id > ARTICLES.length)
			return json(404, obj("error", "没有这篇文章: " + id));
		String[] a = ARTICLES[(int) id - 1];
		return json(200, obj("id", id, "title", a[0], "content", a[1]));
	}

	// ---------------------------------------------------------------- Udesk 客服聊天

	private static boolean agentOnline = true;
	private static final Map<String, List<Map<String, Object>>> CHATS = new HashMap<String, List<Map<String, Object>>>();
	private static long nextMessageId = 1;

	/** 测试用：客服是否在线 */
	public static void setAgentOnline(boolean online) {
		synchronized (LOCK) {
			agentOnline = online;
		}
	}

	/** 测试用：客服给某个顾客回一条消息 */
	public static void agentReply(String customer, String text) {
		synchronized (LOCK) {
			addMessage(customer, "agent", text);
		}
	}

	private static Map<String, Object> addMessage(String customer, String from, String text) {
		Map<String, Object> m = obj("id", nextMessageId++, "from", from, "text", text, "time", Instant.now().toEpochMilli());
		CHATS.computeIfAbsent(customer, k -> new ArrayList<Map<String, Object>>()).add(m);
		return m;
	}

	private static Reply agent(Map<String, String> p, String b) {
		return json(200, obj("online", agentOnline));
	}

	private static Reply messages(Map<String, String> p, String b) {
		long after = num(p, "after");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : CHATS.getOrDefault(s(p, "customer"), new ArrayList<Map<String, Object>>()))
			if ((Long) m.get("id") > after)
				list.add(m);
		return json(200, obj("messages", list));
	}

	private static Reply send(Map<String, String> p, String b) {
		if (!agentOnline)
			return json(503, obj("error", "没有在线客服"));
		Map<String, Object> m = addMessage(s(p, "customer"), "customer", s(p, "text"));
		return json(200, obj("id", m.get("id"), "time", m.get("time")));
	}
}
