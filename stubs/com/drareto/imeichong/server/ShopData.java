/*
 * 替代服务器的数据和业务接口：代替拿不到的 imeichong 后台（Udesk 部分见 BackendServer）。
 * The replacement server standing in for the imeichong backend, which cannot be had. This file: the data
 * kept in memory (areas, pet types, product 2000 and its add-ons, groomers, comments, users with their
 * addresses, pets, coupons and orders) and the shop endpoints of vo.Constant.
 * Times: "time"/"timestamp" in seconds, text times in the JVM's local zone, read from the real clock.
 */
package com.drareto.imeichong.server;

import static com.drareto.imeichong.server.BackendServer.json;
import static com.drareto.imeichong.server.BackendServer.num;
import static com.drareto.imeichong.server.BackendServer.obj;
import static com.drareto.imeichong.server.BackendServer.s;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drareto.imeichong.server.BackendServer.Handler;
import com.drareto.imeichong.server.BackendServer.Reply;

class ShopData {

	static class Groomer {
		long id;
		String name, mobile, star, intro, inTime;
		int gender, orders, from, to; // 每天 from 点到 to 点上班
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	}

	static class Address {
		long id;
		String name, mobile, text;
		int area, isDef;
	}

	static class Pet {
		long id;
		String name, birthday, color;
		int type, gender; // gender 1 公 2 母
	}

	static class Coupon {
		String code, title, describe, until;
		int price;
	}

	static class User {
		String uin, mobile;
		List<Address> addresses = new ArrayList<Address>();
		List<Pet> pets = new ArrayList<Pet>();
		List<Coupon> coupons = new ArrayList<Coupon>();
		Set<String> redpackets = new HashSet<String>(); // 已领过红包的订单
	}

	static class Order {
		String id, uin, contact, mobile, address, remark;
		int state;
		long groomer, time;
		List<Pet> pets;
		Coupon coupon;
		Map<Long, Integer> subs = new LinkedHashMap<Long, Integer>(); // 附加项目 id -> 数量
	}

	static final long PRODUCT = 2000;
	static final String PRODUCT_NAME = "上门洗澡美容";
	static final int PRODUCT_PRICE = 120; // 每只宠物
	static final int FIRST_SLOT = 9, SLOTS = 12; // 9:00 .. 20:00
	static final ZoneId ZONE = ZoneId.systemDefault();
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
	static final Map<Integer, String> STATES = new HashMap<Integer, String>();
	static final Map<Integer, List<Integer>> LISTS = new HashMap<Integer, List<Integer>>();
	static final Map<Integer, String> AREAS = new LinkedHashMap<Integer, String>();
	static final Map<Integer, String> PET_TYPES = new LinkedHashMap<Integer, String>();
	static final Map<Long, String> SUB_NAMES = new LinkedHashMap<Long, String>();
	static final Map<Long, Integer> SUB_PRICES = new HashMap<Long, Integer>();
	static final Map<Long, Groomer> GROOMERS = new LinkedHashMap<Long, Groomer>();
	static final Map<String, User> USERS = new LinkedHashMap<String, User>();
	static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	static final Map<String, String> CODES = new HashMap<String, String>(); // 手机号 -> 短信验证码
	static final Map<String, String[]> PAGES = new HashMap<String, String[]>();
	static final Random RANDOM = new Random();
	static long nextId = 1, nextOrder = 100001, nextUin = 10002;

	static {
		STATES.put(1, "待确认服务");
		STATES.put(3, "待付款");
		STATES.put(4, "已预约");
		STATES.put(7, "待评价");
		STATES.put(10, "已完成");
		STATES.put(11, "美宠师联系中");
		// 订单列表的 state 参数 -> 列出哪些状态
		LISTS.put(1, Arrays.asList(1, 4, 11));
		LISTS.put(3, Arrays.asList(3));
		LISTS.put(7, Arrays.asList(7, 10));
		String[] areas = { "朝阳区", "海淀区", "东城区", "西城区" };
		for (int i = 0; i < areas.length; i++)
			AREAS.put(i + 1, areas[i]);
		String[] types = { "泰迪", "金毛", "比熊", "博美", "雪纳瑞" };
		for (int i = 0; i < types.length; i++)
			PET_TYPES.put(i + 1, types[i]);
		String[] subs = { "驱虫", "剪指甲", "药浴SPA", "造型修剪" };
		int[] prices = { 30, 10, 50, 80 };
		for (int i = 0; i < subs.length; i++) {
			SUB_NAMES.put(2001L + i, subs[i]);
			SUB_PRICES.put(2001L + i, prices[i]);
		}
		groomer(11, "李师傅", 1, "4.5", 9, 18, "从业5年，擅长泰迪、比熊造型修剪，耐心细致。", "2012-03-01", 528);
		groomer(12, "王美美", 2, "5.0", 9, 21, "宠物美容师C级证书，温柔有耐心，狗狗都很喜欢她。", "2013-07-15", 412);
		groomer(13, "张晓", 2, "4.0", 12, 21, "擅长大型犬洗护，金毛、萨摩耶洗澡吹干又快又好。", "2014-01-10", 186);
		groomer(14, "赵强", 1, "4.8", 9, 15, "宠物医院护理出身，会处理皮肤问题和驱虫。", "2014-05-20", 97);
		String[] notes = { "很专业，狗狗很喜欢", "准时上门，洗得很干净", "剪得很漂亮，下次还约", "服务态度好，很有耐心", "吹毛很仔细，推荐", "价格实惠，服务到位" };
		for (Groomer g : GROOMERS.values())
			for (int i = 0; i < 12; i++)
				g.comments.add(obj("note", notes[(int) (i + g.id) % notes.length], "createTime",
						LocalDate.now().minusDays(i * 3 + g.id % 3 + 1).atTime(15, 0).format(MINUTE), "user", mask("1390000" + (1000 + i * 37 + g.id))));
		PAGES.put("act1", new String[] { "新用户首单立减20元", "新用户首次预约上门洗澡美容立减20元，快来体验吧！" });
		PAGES.put("news1", new String[] { "夏季狗狗护理小贴士", "夏天天气炎热，狗狗洗澡后一定要彻底吹干，避免皮肤病。" });
		PAGES.put("news2", new String[] { "多久给狗狗洗一次澡", "一般狗狗一到两周洗一次澡为宜，洗得太勤反而伤皮肤。" });
		PAGES.put("news3", new String[] { "驱虫的重要性", "体内外驱虫要定期做，保护狗狗也保护家人。" });
		PAGES.put("beauty", new String[] { "美容造型", "泰迪装、比熊球球头……美宠师上门为宝贝做造型。" });
		PAGES.put("share", new String[] { "爱美宠", "专业美宠师上门洗澡美容，省心又放心。" });

		// 已知用户 10001
		User u = new User();
		u.uin = "10001";
		u.mobile = "13800138000";
		USERS.put(u.uin, u);
		Address home = address(u, "张先生", "13800138000", 1, "建国路88号3单元501", 1);
		address(u, "张太太", "13800138001", 2, "中关村大街27号2号楼1201", 0);
		Pet doudou = pet(u, "豆豆", 1, 1, "2013-5-20", "棕色");
		Pet qiuqiu = pet(u, "球球", 3, 2, "2014-8-1", "白色");
		u.coupons.add(coupon("HB20001", 20, "新用户红包", 30));
		u.coupons.add(coupon("HB20002", 10, "分享红包", 15));
		LocalDate today = LocalDate.now();
		order(u, 1, 11, epoch(today.minusDays(1).atTime(10, 0)), home, doudou).subs.put(2002L, 1);
		order(u, 4, 11, epoch(today.plusDays(2).atTime(10, 0)), home, doudou, qiuqiu).coupon = coupon("HB20000", 20, "新用户红包", 30);
		order(u, 7, 12, epoch(today.minusDays(2).atTime(14, 0)), home, qiuqiu).subs.put(2001L, 1);
		order(u, 10, 13, epoch(today.minusDays(5).atTime(15, 0)), home, doudou);
		// 下一个整点：两小时内，不能取消
		order(u, 11, 12, Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.HOURS).getEpochSecond(), home, qiuqiu);
	}

	static void routes(Map<String, Handler> r) {
		r.put("area", ShopData::areas);
		r.put("pet/type", ShopData::petTypes);
		r.put("share/content", ShopData::share);
		r.put("home/activity", ShopData::banners);
		r.put("home/news", ShopData::news);
		r.put("user/sendcode", ShopData::sendCode);
		r.put("user/login", ShopData::login);
		r.put("address/all", ShopData::addressAll);
		r.put("address/add", ShopData::addressAdd);
		r.put("address/modify", ShopData::addressModify);
		r.put("pet/all", ShopData::petAll);
		r.put("pet/add", ShopData::petAdd);
		r.put("pet/update", ShopData::petUpdate);
		r.put("engineer/workingtime", ShopData::workingTime);
		r.put("engineer/free", ShopData::free);
		r.put("engineer/detail", ShopData::groomerDetail);
		r.put("engineer/evaluation", ShopData::evaluation);
		r.put("engineer/comment", ShopData::comment);
		r.put("coupon/all", ShopData::coupons);
		r.put("redpacket", ShopData::redpacket);
		r.put("order/commit", ShopData::commit);
		r.put("order/list", ShopData::orderList);
		r.put("order/detail", ShopData::orderDetail);
		r.put("order/checkstate", ShopData::checkState);
		r.put("order/cancel", ShopData::cancel);
		r.put("order/delete", ShopData::delete);
		r.put("order/addsubpro", ShopData::addSubPro);
		r.put("order/payoff", ShopData::payOff);
		r.put("pay/charge", ShopData::charge);
	}

	// ---------------------------------------------------------------- 应答

	static Reply ok(Object... kv) {
		Map<String, Object> m = obj("code", "000");
		m.putAll(obj(kv));
		return json(200, m);
	}

	/** 拒绝：code 101 未知用户, 102 验证码错, 103 订单状态不对, 104 没有空闲美宠师, 105 不存在, 106 参数错, 107 已领过 */
	static Reply fail(String code, String msg) {
		return json(200, obj("code", code, "msg", msg, "data", new ArrayList<Object>()));
	}

	static Reply page(String name) {
		String[] p = PAGES.get(name.replace(".html", ""));
		if (p == null)
			return json(404, obj("error", "not found: " + name));
		String book = name.startsWith("act") ? "<p><button onclick=\"demo.clickOnAndroid()\">立即预约</button></p>"
				: name.startsWith("beauty") ? "<p><button onclick=\"PetPoseActivity.clickBook()\">立即预约</button></p>" : "";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>" + p[0] + "</h3><p>" + p[1] + "</p>" + book + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- 数据的小工具

	static long now() {
		return Instant.now().getEpochSecond();
	}

	static long epoch(LocalDateTime t) {
		return t.atZone(ZONE).toEpochSecond();
	}

	static String format(DateTimeFormatter f, long seconds) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZONE).format(f);
	}

	static String mask(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	static void groomer(long id, String name, int gender, String star, int from, int to, String intro, String inTime, int orders) {
		Groomer g = new Groomer();
		g.id = id;
		g.name = name;
		g.gender = gender;
		g.star = star;
		g.from = from;
		g.to = to;
		g.intro = intro;
		g.inTime = inTime;
		g.orders = orders;
		g.mobile = "139000000" + id;
		GROOMERS.put(id, g);
	}

	static Address address(User u, String name, String mobile, int area, String text, int isDef) {
		Address a = new Address();
		a.id = nextId++;
		u.addresses.add(a);
		setAddress(u, a, name, mobile, area, text, isDef);
		return a;
	}

	static void setAddress(User u, Address a, String name, String mobile, int area, String text, int isDef) {
		a.name = name;
		a.mobile = mobile;
		a.area = area;
		a.text = text;
		a.isDef = isDef;
		if (isDef == 1)
			for (Address other : u.addresses)
				if (other != a)
					other.isDef = 0;
	}

	static Pet pet(User u, String name, int type, int gender, String birthday, String color) {
		Pet p = new Pet();
		p.id = nextId++;
		u.pets.add(p);
		setPet(p, name, type, gender, birthday, color);
		return p;
	}

	static void setPet(Pet p, String name, int type, int gender, String birthday, String color) {
		p.name = name;
		p.type = type;
		p.gender = gender;
		p.birthday = birthday;
		p.color = color;
	}

	static Coupon coupon(String code, int price, String title, int days) {
		Coupon c = new Coupon();
		c.code = code;
		c.price = price;
		c.title = title;
		c.describe = "上门洗澡美容可用";
		c.until = LocalDate.now().plusDays(days).format(DAY);
		return c;
	}

	static Order order(User u, int state, long groomer, long time, Address a, Pet... pets) {
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.uin = u.uin;
		o.state = state;
		o.groomer = groomer;
		o.time = time;
		o.contact = a.name;
		o.mobile = a.mobile;
		o.address = AREAS.getOrDefault(a.area, "") + a.text;
		o.remark = "";
		o.pets = new ArrayList<Pet>(Arrays.asList(pets));
		ORDERS.put(o.id, o);
		return o;
	}

	/** 添加时发 isDef，修改时发 isdef */
	static int isDef(Map<String, String> p) {
		return num(p, "isDef") == 1 || num(p, "isdef") == 1 ? 1 : 0;
	}

	static User user(Map<String, String> p) {
		return USERS.get(s(p, "uin"));
	}

	/** 该用户的订单，没有时为 null */
	static Order order(User u, Map<String, String> p) {
		Order o = ORDERS.get(s(p, "orderid"));
		return o != null && o.uin.equals(u.uin) ? o : null;
	}

	/** 某时刻（秒）有空的美宠师：在上班时间内、没有被预约、且在将来 */
	static List<Groomer> freeAt(long time) {
		List<Groomer> list = new ArrayList<Groomer>();
		if (time <= now())
			return list;
		int hour = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZONE).getHour();
		for (Groomer g : GROOMERS.values()) {
			boolean booked = false;
			for (Order o : ORDERS.values())
				booked |= o.groomer == g.id && o.time == time;
			if (hour >= g.from && hour < g.to && !booked)
				list.add(g);
		}
		return list;
	}

	static int total(Order o) {
		int total = PRODUCT_PRICE * o.pets.size();
		for (Map.Entry<Long, Integer> e : o.subs.entrySet())
			total += SUB_PRICES.get(e.getKey()) * e.getValue();
		return total;
	}

	static int couponMoney(Order o) {
		return o.coupon == null ? 0 : o.coupon.price;
	}

	static int pay(Order o) {
		return Math.max(0, total(o) - couponMoney(o));
	}

	static int canCancel(Order o) {
		return (o.state == 3 || o.state == 4 || o.state == 11) && o.time - now() > 2 * 3600 ? 1 : 0;
	}

	/** 订单的项目行：主项目（每只宠物一份）和附加项目，price 为行合计 */
	static List<Map<String, Object>> lines(Order o) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(obj("id", PRODUCT, "name", PRODUCT_NAME, "num", o.pets.size(), "price", PRODUCT_PRICE * o.pets.size()));
		for (Map.Entry<Long, Integer> e : o.subs.entrySet())
			list.add(obj("id", e.getKey(), "name", SUB_NAMES.get(e.getKey()), "num", e.getValue(), "price", SUB_PRICES.get(e.getKey()) * e.getValue()));
		return list;
	}

	/** order/detail 的 data：PageOrderDetailParser 和 PageOrderParser 都读它 */
	static Map<String, Object> detail(Order o) {
		List<Object> subProj = new ArrayList<Object>();
		for (Long id : SUB_NAMES.keySet())
			subProj.add(obj("id", id, "name", SUB_NAMES.get(id), "price", SUB_PRICES.get(id), "num", o.subs.getOrDefault(id, 0)));
		List<Object> pets = new ArrayList<Object>();
		for (Pet p : o.pets)
			pets.add(obj("id", p.id, "name", p.name));
		Groomer g = GROOMERS.get(o.groomer);
		return obj("orderId", o.id, "canCancel", canCancel(o), "subProj", subProj, "order", obj("state", o.state, "stateName", STATES.get(o.state),
				"totalPrice", total(o), "couponsPrice", couponMoney(o), "payPrice", pay(o), "serviceTime", format(MINUTE, o.time),
				"customer", obj("name", o.contact, "mobile", o.mobile, "addresses", o.address),
				"engineer", obj("name", g.name, "mobile", g.mobile), "project", lines(o), "pet", pets));
	}

	static List<Object> addressList(User u) {
		List<Object> list = new ArrayList<Object>();
		for (Address a : u.addresses)
			list.add(obj("id", a.id, "name", a.name, "mobile", a.mobile, "area", a.area + "", "areaName", AREAS.getOrDefault(a.area, ""),
					"addresses", a.text, "isDef", a.isDef));
		return list;
	}

	static List<Object> petList(User u) {
		List<Object> list = new ArrayList<Object>();
		for (Pet p : u.pets)
			list.add(obj("petId", p.id, "petName", p.name, "petTypeName", PET_TYPES.getOrDefault(p.type, ""), "gender", p.gender,
					"birthday", p.birthday, "color", p.color));
		return list;
	}

	static List<Object> idNames(Map<Integer, String> map) {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, String> e : map.entrySet())
			list.add(obj("id", e.getKey(), "name", e.getValue()));
		return list;
	}

	// ---------------------------------------------------------------- 不需要登录的接口

	static Reply areas(Map<String, String> p, String b) {
		return ok("data", idNames(AREAS));
	}

	static Reply petTypes(Map<String, String> p, String b) {
		return ok("data", idNames(PET_TYPES));
	}

	static Reply share(Map<String, String> p, String b) {
		String base = BackendServer.base;
		if (num(p, "type") == 1)
			return ok("data", obj("title", "爱美宠", "content", "爱美宠上门洗澡美容，专业美宠师到家服务，快来试试吧！", "iconUrl", base + "img/icon.png", "linkUrl", base + "page/share.html"));
		if (num(p, "type") == 2)
			return ok("data", obj("title", "我在爱美宠给宝贝洗了澡", "content", "美宠师很专业，分享给你，一起享受上门洗澡美容！", "iconUrl", base + "img/icon.png", "linkUrl", base + "page/share.html"));
		return fail("106", "没有这种分享");
	}

	static Reply banners(Map<String, String> p, String b) {
		String base = BackendServer.base;
		return ok("data", Arrays.asList(
				obj("imgURI", base + "img/banner1.png", "linkURI", base + "page/act1.html", "title", "新用户首单立减20元", "clickSwitch", "1"),
				obj("imgURI", base + "img/banner2.png", "linkURI", "", "title", "专业美宠师上门服务", "clickSwitch", "0")));
	}

	static Reply news(Map<String, String> p, String b) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 1; i <= 3; i++)
			list.add(obj("photouri", BackendServer.base + "img/news" + i + ".png", "linkURI", BackendServer.base + "page/news" + i + ".html",
					"title", PAGES.get("news" + i)[0], "introduction", PAGES.get("news" + i)[1]));
		return ok("data", list);
	}

	static Reply sendCode(Map<String, String> p, String b) {
		String mobile = s(p, "mobile");
		if (mobile.isEmpty())
			return fail("106", "请输入手机号");
		String code = String.format("%04d", RANDOM.nextInt(10000));
		CODES.put(mobile, code);
		// 代替短信网关
		System.out.println("[SMS] " + mobile + " 验证码 " + code);
		return ok();
	}

	static Reply login(Map<String, String> p, String b) {
		String mobile = s(p, "mobile");
		String code = CODES.get(mobile);
		if (code == null || !code.equals(s(p, "code")))
			return fail("102", "验证码错误");
		User user = null;
		for (User u : USERS.values())
			if (u.mobile.equals(mobile))
				user = u;
		if (user == null) {
			user = new User();
			user.uin = String.valueOf(nextUin++);
			user.mobile = mobile;
			USERS.put(user.uin, user);
		}
		return ok("user", obj("uin", user.uin));
	}

	// ---------------------------------------------------------------- 地址和宠物

	static Reply addressAll(Map<String, String> p, String b) {
		User u = user(p);
		return u == null ? fail("101", "未知用户") : ok("data", addressList(u));
	}

	static Reply addressAdd(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		address(u, s(p, "name"), s(p, "mobile"), (int) num(p, "area"), s(p, "addresses"), isDef(p));
		return ok("data", addressList(u));
	}

	static Reply addressModify(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		for (Address a : u.addresses)
			if (a.id == num(p, "id")) {
				setAddress(u, a, s(p, "name"), s(p, "mobile"), (int) num(p, "area"), s(p, "addresses"), isDef(p));
				return ok("data", addressList(u));
			}
		return fail("105", "没有这个地址");
	}

	static Reply petAll(Map<String, String> p, String b) {
		User u = user(p);
		return u == null ? fail("101", "未知用户") : ok("data", petList(u));
	}

	static Reply petAdd(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		pet(u, s(p, "petname"), (int) num(p, "pettype"), (int) num(p, "gender"), s(p, "birthday"), s(p, "color"));
		return ok("data", petList(u));
	}

	static Reply petUpdate(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		for (Pet pet : u.pets)
			if (pet.id == num(p, "id")) {
				setPet(pet, s(p, "petname"), (int) num(p, "pettype"), (int) num(p, "gender"), s(p, "birthday"), s(p, "color"));
				return ok("data", petList(u));
			}
		return fail("105", "没有这只宠物");
	}

	// ---------------------------------------------------------------- 美宠师

	static Reply workingTime(Map<String, String> p, String b) {
		List<Object> days = new ArrayList<Object>();
		LocalDate today = LocalDate.now();
		for (int d = 0; d < 7; d++) {
			LocalDate day = today.plusDays(d);
			List<Object> slots = new ArrayList<Object>();
			for (int h = FIRST_SLOT; h < FIRST_SLOT + SLOTS; h++) {
				long t = epoch(day.atTime(h, 0));
				// 午后 13、14 点是优惠时段
				slots.add(obj("time", t, "enable", freeAt(t).isEmpty() ? 0 : 1, "preferential", h == 13 || h == 14 ? 1 : 0));
			}
			days.add(obj("timestamp", epoch(day.atStartOfDay()), "timesInfo", slots));
		}
		return ok("data", days);
	}

	static Reply free(Map<String, String> p, String b) {
		long t = epoch(LocalDateTime.parse(s(p, "starttime"), SECOND));
		List<Object> list = new ArrayList<Object>();
		for (Groomer g : freeAt(t))
			list.add(obj("id", g.id, "name", g.name, "gender", g.gender, "star", g.star, "portraitUri", BackendServer.base + "img/groomer" + g.id + ".png"));
		if (list.isEmpty())
			return fail("104", "这个时间没有空闲的美宠师");
		return ok("date", format(DAY, t), "serviceTime", format(HOUR, t), "data", list);
	}

	static Reply groomerDetail(Map<String, String> p, String b) {
		Groomer g = GROOMERS.get(num(p, "id"));
		if (g == null)
			return fail("105", "没有这位美宠师");
		return ok("data", obj("details", obj("id", g.id, "name", g.name, "portraitUri", BackendServer.base + "img/groomer" + g.id + ".png",
				"introduce", g.intro, "gender", g.gender, "star", g.star, "inductionTime", g.inTime, "orders", g.orders)));
	}

	static Reply evaluation(Map<String, String> p, String b) {
		Groomer g = GROOMERS.get(num(p, "id"));
		if (g == null)
			return fail("105", "没有这位美宠师");
		int from = (int) Math.max(0, (num(p, "page") - 1) * 10);
		int to = Math.min(g.comments.size(), from + 10);
		return ok("data", from < to ? g.comments.subList(from, to) : new ArrayList<Object>());
	}

	static Reply comment(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		Order o = order(u, p);
		if (o == null)
			return fail("105", "没有这个订单");
		if (o.state != 7)
			return fail("103", "订单状态不对");
		o.state = 10;
		GROOMERS.get(o.groomer).comments.add(0, obj("note", s(p, "content"), "createTime", format(MINUTE, now()), "user", mask(u.mobile)));
		return ok();
	}

	// ---------------------------------------------------------------- 优惠券

	static Reply coupons(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		List<Object> list = new ArrayList<Object>();
		for (Coupon c : u.coupons)
			list.add(obj("code", c.code, "price", c.price + "", "title", c.title, "validityPeriod", c.until, "describe", c.describe, "showAlias", c.price + "元"));
		return ok("data", list);
	}

	static Reply redpacket(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		Order o = order(u, p);
		if (o == null)
			return fail("105", "没有这个订单");
		if (!u.redpackets.add(o.id))
			return fail("107", "这个订单已经领过红包");
		u.coupons.add(coupon("HB" + o.id, 10, "分享红包", 30));
		return ok();
	}

	// ---------------------------------------------------------------- 订单

	static Reply commit(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		if (num(p, "productid") != PRODUCT)
			return fail("105", "没有这个服务项目");
		Address address = null;
		for (Address a : u.addresses)
			if (a.id == num(p, "addrid"))
				address = a;
		List<Pet> pets = new ArrayList<Pet>();
		for (String id : s(p, "petids").split(",")) {
			if (id.trim().isEmpty())
				continue;
			Pet found = null;
			for (Pet pet : u.pets)
				if (pet.id == Long.parseLong(id.trim()))
					found = pet;
			if (found == null)
				return fail("105", "没有这只宠物: " + id);
			pets.add(found);
		}
		Groomer g = GROOMERS.get(num(p, "goomerid"));
		if (address == null || pets.isEmpty() || g == null)
			return fail("105", "地址、宠物或美宠师不存在");
		long time = num(p, "time");
		if (!freeAt(time).contains(g))
			return fail("104", "这位美宠师这个时间没有空");
		Coupon coupon = null;
		for (Coupon c : u.coupons)
			if (c.code.equals(s(p, "couponcode")))
				coupon = c;
		if (coupon == null && !s(p, "couponcode").isEmpty())
			return fail("105", "没有这张优惠券");
		u.coupons.remove(coupon);
		Order o = order(u, 3, g.id, time, address, pets.toArray(new Pet[0]));
		o.coupon = coupon;
		o.remark = s(p, "remark");
		return ok("data", obj("orderId", o.id));
	}

	static Reply orderList(Map<String, String> p, String b) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		int state = (int) num(p, "state");
		List<Integer> states = LISTS.getOrDefault(state, Arrays.asList(state));
		List<Order> orders = new ArrayList<Order>();
		for (Order o : ORDERS.values())
			if (o.uin.equals(u.uin) && states.contains(o.state))
				orders.add(o);
		orders.sort((x, y) -> Long.compare(y.time, x.time)); // 新的在前
		List<Object> list = new ArrayList<Object>();
		for (Order o : orders) {
			List<Object> products = new ArrayList<Object>();
			for (Map<String, Object> line : lines(o))
				products.add(obj("name", line.get("name"), "num", line.get("num")));
			List<Object> pets = new ArrayList<Object>();
			for (Pet pet : o.pets)
				pets.add(pet.name);
			list.add(obj("orderId", o.id, "serverTime", format(MINUTE, o.time), "state", o.state, "stateName", STATES.get(o.state),
					"payPrice", pay(o), "couponsPrice", couponMoney(o), "productId", PRODUCT, "canCancel", canCancel(o),
					"engineer", GROOMERS.get(o.groomer).name, "product", products, "pet", pets));
		}
		return ok("data", list);
	}

	/** 取出用户的订单并检查状态，不对时给出拒绝的应答 */
	interface OrderAction {
		Reply run(Order o);
	}

	static Reply withOrder(Map<String, String> p, List<Integer> states, OrderAction action) {
		User u = user(p);
		if (u == null)
			return fail("101", "未知用户");
		Order o = order(u, p);
		if (o == null)
			return fail("105", "没有这个订单");
		if (states != null && !states.contains(o.state))
			return fail("103", "订单状态不对: " + STATES.get(o.state));
		return action.run(o);
	}

	static Reply orderDetail(Map<String, String> p, String b) {
		return withOrder(p, null, o -> ok("data", detail(o)));
	}

	static Reply checkState(Map<String, String> p, String b) {
		return withOrder(p, Arrays.asList(1), o -> {
			o.state = 7;
			return ok("data", detail(o));
		});
	}

	static Reply cancel(Map<String, String> p, String b) {
		return withOrder(p, null, o -> {
			if (canCancel(o) != 1)
				return fail("103", "订单现在不能取消");
			// 删除订单即释放美宠师的时段；用掉的优惠券还给用户
			ORDERS.remove(o.id);
			if (o.coupon != null)
				USERS.get(o.uin).coupons.add(o.coupon);
			return ok();
		});
	}

	static Reply delete(Map<String, String> p, String b) {
		return withOrder(p, Arrays.asList(10), o -> {
			ORDERS.remove(o.id);
			return ok();
		});
	}

	private static final Pattern ITEM = Pattern.compile("\\{[^}]*\\}");

	static Reply addSubPro(Map<String, String> p, String b) {
		return withOrder(p, Arrays.asList(3), o -> {
			// data: [{"productid":"2001","num":"2"},...]，num 是新的数量
			Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
			Matcher m = ITEM.matcher(s(p, "data"));
			while (m.find()) {
				long id = Long.parseLong(BackendServer.field(m.group(), "productid"));
				if (!SUB_NAMES.containsKey(id))
					return fail("105", "没有这个附加项目: " + id);
				counts.put(id, Integer.parseInt(BackendServer.field(m.group(), "num")));
			}
			for (Map.Entry<Long, Integer> e : counts.entrySet()) {
				if (e.getValue() > 0)
					o.subs.put(e.getKey(), e.getValue());
				else
					o.subs.remove(e.getKey());
			}
			return ok("data", detail(o));
		});
	}

	static Reply payOff(Map<String, String> p, String b) {
		return withOrder(p, Arrays.asList(3), o -> {
			o.state = 4;
			return ok();
		});
	}

	/** Ping++ 的 charge 对象（不带 code 外壳），金额单位为分 */
	static Reply charge(Map<String, String> p, String body) {
		String orderId = BackendServer.field(body, "orderId");
		Order o = orderId == null ? null : ORDERS.get(orderId);
		if (o == null)
			return json(400, obj("error", obj("type", "invalid_request_error", "message", "No such order: " + orderId, "param", "orderId")));
		// A real Ping++ charge object also carries fields such as id, object, channel, currency
		// and credential; this stub answers with only amount and order_no and reads nothing from
		// the body except orderId.
		return json(200, obj("amount", pay(o) * 100, "order_no", o.id));
	}
}
