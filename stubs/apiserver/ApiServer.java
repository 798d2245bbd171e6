// A small stand-in for the app's API server (com.melmevex.android.http): it answers the JSON protocol on
// 127.0.0.1 from data.json beside it and from what earlier requests stored, and serves the article pages,
// images, heads, magazine PDFs (made with PDFBox, Range supported) and the update APK.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class ApiServer {
	/** A user account as the server keeps it; head is a path on this server ("" = none). */
	public static class User {
		public String account, password, email, alias, head = "", banned; // banned: "login" or "comment"
		public int aliasChanges;
	}

	/** The release that check_update reports; tests may change it. */
	public static class Release {
		public String versionCode, versionDes, isForced, file;
	}

	static class Comment {
		String id, account, content;
		long time = System.currentTimeMillis();
	}

	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String msg) { super(msg); this.code = code; }
	}

	static final int BAD = 100, ALIAS_LIMIT = 3;
	static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)"), PATH = Pattern.compile("/(article|magazine)/(\\w+)\\.(html|pdf)");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final byte[] png = resource("placeholder.png"), apk;
	private JsonObject data;
	private Release release;
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, expiry millis}
	private final Map<String, List<String>> outbox = new HashMap<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, List<Comment>> comments = new HashMap<>(); // "section:id" -> newest first
	private final Map<String, Integer> shares = new HashMap<>(); // "section:id"
	private final Map<String, Map<String, Integer>> downloads = new HashMap<>(); // magazine id -> account -> count
	private final Map<String, byte[]> heads = new HashMap<>(), pdfs = new ConcurrentHashMap<>();
	private long nextId = 1;

	private ApiServer(int port) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write("Update package from the API server stand-in.\n".getBytes(StandardCharsets.UTF_8));
		}
		apk = b.toByteArray();
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}

	// ---- test hooks ----

	/** Drops all stored state and reloads data.json. */
	public synchronized void reset() {
		data = JsonParser.parseString(new String(resource("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		release = gson.fromJson(data.get("release"), Release.class);
		users.clear();
		for (JsonElement u : data.getAsJsonArray("users")) users.put(str(u.getAsJsonObject(), "account"), gson.fromJson(u, User.class));
		for (Map<?, ?> m : List.of(sms, outbox, comments, shares, downloads, heads, pdfs)) m.clear();
		feedback.clear();
	}

	public synchronized String smsCode(String phone) { String[] c = sms.get(phone); return c == null ? null : c[0]; }
	public synchronized List<String> outbox(String email) { return new ArrayList<>(outbox.getOrDefault(email, List.of())); }
	public synchronized User user(String account) { User u = users.get(account); return u == null ? null : gson.fromJson(gson.toJson(u), User.class); }
	public synchronized List<Map<String, String>> feedback() { return new ArrayList<>(feedback); }
	/** section: "recommend", "action" or "magazine". */
	public synchronized int shareCount(String section, String id) { return shares.getOrDefault(section + ":" + id, 0); }
	/** Downloads of a magazine by one account ("" = anonymous), or by all when account is null. */
	public synchronized int downloadCount(String id, String account) {
		Map<String, Integer> m = downloads.getOrDefault(id, Map.of());
		return account == null ? m.values().stream().mapToInt(Integer::intValue).sum() : m.getOrDefault(account, 0);
	}
	public synchronized Release release() { return release; }
	/** The live content (data.json as loaded), so a test can change what later replies hold. */
	public synchronized JsonObject data() { return data; }

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.equals("/index.php")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				send(ex, "application/json; charset=utf-8", api(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object[] file = file(path, query(ex.getRequestURI().getRawQuery()));
			if (file == null) ex.sendResponseHeaders(404, -1);
			else send(ex, (String) file[0], (byte[]) file[1]);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Sends bytes, honouring "Range: bytes=N-[M]" (206, or 416 past the end). */
	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Content-Type", type);
		h.set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = RANGE.matcher(range == null ? "" : range.trim());
		int from = 0, to = b.length - 1, code = 200;
		if (m.matches()) {
			from = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
			if (from >= b.length || from > to) {
				h.set("Content-Range", "bytes */" + b.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			h.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		int len = to - from + 1;
		if ("HEAD".equals(ex.getRequestMethod())) {
			h.set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, len);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b, from, len);
		}
	}

	/** {content type, bytes} for a GET path, or null. */
	private Object[] file(String path, Map<String, String> q) {
		Matcher m = PATH.matcher(path);
		if (path.equals("/index.php") && "down_magazin_index".equals(q.get("a"))) {
			JsonObject mag = find("magazine", q.get("id"));
			return mag == null ? null : html(str(mag, "title"), "<p>" + esc(str(mag, "summary")) + "</p><p><a href=\""
					+ abs(str(mag, "magazineUrl")) + "\">Download the magazine (PDF)</a></p>");
		} else if (m.matches() && m.group(1).equals("article") && m.group(3).equals("html")) {
			JsonObject a = find("recommend", m.group(2));
			if (a == null) a = find("action", m.group(2));
			return a == null ? null : html(str(a, "title"), "<img src=\"" + abs(str(a, "frontUrl")) + "\"><p>" + esc(str(a, "summary")) + "</p>");
		} else if (m.matches() && m.group(1).equals("magazine") && m.group(3).equals("pdf")) {
			JsonObject mag = find("magazine", m.group(2));
			return mag == null ? null : new Object[] {"application/pdf", pdfs.computeIfAbsent(m.group(2), id -> pdf(mag))};
		} else if (path.startsWith("/head/")) {
			byte[] b = head(path);
			return b == null ? null : new Object[] {"image/jpeg", b};
		} else if (path.equals("/apk/" + release().file)) {
			return new Object[] {"application/vnd.android.package-archive", apk};
		} else if (path.matches("/files/.+\\.(png|jpe?g)")) {
			return new Object[] {"image/png", png};
		}
		return null;
	}

	private synchronized byte[] head(String path) { return heads.get(path); }

	private static Object[] html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Object[] {"text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)};
	}

	/** A PDF with the magazine's title on every page and each catalog entry on its page (at least 3 pages). */
	private static byte[] pdf(JsonObject mag) {
		JsonArray cats = mag.getAsJsonArray("catalogs");
		int n = 3;
		for (JsonElement c : cats) n = Math.max(n, Integer.parseInt(str(c.getAsJsonObject(), "page")));
		try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			for (int i = 1; i <= n; i++) {
				PDPage page = new PDPage(PDRectangle.A5);
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA_BOLD, 18);
					cs.newLineAtOffset(40, 540);
					cs.showText(ascii(str(mag, "title")));
					cs.setFont(PDType1Font.HELVETICA, 14);
					for (JsonElement c : cats) {
						if (str(c.getAsJsonObject(), "page").equals(String.valueOf(i))) {
							cs.newLineAtOffset(0, -40);
							cs.showText(ascii(str(c.getAsJsonObject(), "title")));
						}
					}
					cs.newLineAtOffset(0, -40);
					cs.showText("Page " + i + " of " + n);
					cs.endText();
				}
			}
			doc.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- protocol ----

	private String api(String body) {
		JsonObject reply = new JsonObject();
		JsonElement result = null;
		int code = 0;
		String message = "ok";
		try {
			JsonObject req;
			try {
				req = JsonParser.parseString(body).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail(BAD, "request is not a JSON object");
			}
			JsonElement p = req.get("parameter");
			if (p != null && p.isJsonPrimitive()) p = JsonParser.parseString(p.getAsString());
			if (p != null && !p.isJsonNull() && !p.isJsonObject()) throw new Fail(BAD, "parameter is not an object");
			result = call(str(req, "method"), p == null || p.isJsonNull() ? new JsonObject() : p.getAsJsonObject());
		} catch (Fail e) {
			code = e.code;
			message = e.getMessage();
		} catch (RuntimeException e) { // a malformed field, e.g. pageNo "x"
			code = BAD;
			message = "bad parameter: " + e.getMessage();
		}
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		reply.add("data", result);
		return gson.toJson(reply);
	}

	private synchronized JsonElement call(String method, JsonObject p) {
		String sec = method.contains("recommend") ? "recommend" : method.contains("action") ? "action" : "magazine";
		switch (method) {
		case "login": {
			User u = auth(p);
			if ("login".equals(u.banned)) throw new Fail(141, "login banned");
			return obj("account", u.account, "alias", u.alias, "head", abs(u.head), "password", u.password);
		}
		case "register_account": {
			String account = str(p, "account"), password = str(p, "password"), email = str(p, "email"), code = str(p, "code");
			if (account.isEmpty()) throw new Fail(101, "empty account");
			checkPassword(password);
			if (users.containsKey(account)) throw new Fail(122, "phone taken");
			if (!email.isEmpty() && byEmail(email) != null) throw new Fail(123, "email taken");
			if (!code.isEmpty()) {
				String[] c = sms.get(account);
				if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail(121, "wrong sms code");
				sms.remove(account);
			}
			User u = new User();
			u.account = account;
			u.password = password;
			u.email = email;
			u.alias = account;
			users.put(account, u);
			return null;
		}
		case "send_sms": {
			String phone = str(p, "phone");
			if (!phone.matches("\\+?\\d{5,15}")) throw new Fail(121, "bad phone number");
			String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
			sms.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
			System.out.println("[apiserver] sms to " + phone + ": " + code);
			return new JsonObject();
		}
		case "forget_password": {
			String email = str(p, "email");
			User u = email.isEmpty() ? null : byEmail(email);
			if (u == null) throw new Fail(112, "unknown email");
			u.password = String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
			outbox.computeIfAbsent(email, k -> new ArrayList<>()).add("To: " + email + "\nSubject: Password reset\n\nAccount: "
					+ u.account + "\nNew password: " + u.password + "\n");
			return null;
		}
		case "reset_password": {
			User u = auth(p);
			checkPassword(str(p, "newPassword"));
			u.password = str(p, "newPassword");
			return null;
		}
		case "reset_alias": {
			User u = auth(p);
			String alias = str(p, "alias").trim();
			if (alias.isEmpty() || alias.length() > 20) throw new Fail(116, "bad alias");
			if (u.aliasChanges >= ALIAS_LIMIT) throw new Fail(117, "alias change limit");
			u.alias = alias;
			u.aliasChanges++;
			return null;
		}
		case "reset_head": {
			User u = auth(p);
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(str(p, "head"));
				if (img.length == 0 || ImageIO.read(new ByteArrayInputStream(img)) == null) throw new IOException("not an image");
			} catch (IOException | IllegalArgumentException e) {
				throw new Fail(136, "bad head image");
			}
			u.head = "/head/" + u.account + "-" + nextId++ + ".jpg";
			heads.put(u.head, img);
			return obj("headUrl", abs(u.head));
		}
		case "get_recommend_top": case "get_action_top":
			return contents(list(sec).stream().filter(a -> a.has("top") && a.get("top").getAsBoolean()).map(this::out).collect(Collectors.toList()));
		case "get_recommend_articles": case "get_action_articles": {
			String title = str(p, "title");
			return contents(page(list(sec).stream().filter(a -> str(a, "title").contains(title)).map(this::out).collect(Collectors.toList()), p));
		}
		case "get_recommend_featurn": case "get_action_featurn": {
			JsonObject special = target(sec, str(p, "id"));
			if (!special.has("children")) throw new Fail(BAD, "not a special");
			List<JsonElement> kids = new ArrayList<>();
			for (JsonElement id : special.getAsJsonArray("children")) kids.add(out(target(sec, id.getAsString())));
			return contents(kids);
		}
		case "get_recommend_comments": case "get_action_comments": case "get_magazine_comments": {
			String id = target(sec, str(p, "id")).get("id").getAsString();
			long now = System.currentTimeMillis();
			List<JsonElement> list = new ArrayList<>();
			for (Comment c : page(comments.getOrDefault(sec + ":" + id, List.of()), p)) {
				User u = users.get(c.account);
				list.add(obj("commentId", c.id, "commentAccount", u == null ? c.account : u.alias, "commentDistance", String.valueOf((now - c.time) / 1000),
						"createTime", TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(c.time), ZoneId.systemDefault())),
						"headUrl", u == null ? "" : abs(u.head), "content", c.content));
			}
			return contents(list);
		}
		case "create_recommend_comment": case "create_action_comment": case "create_magazine_comment": {
			String account = str(p, "account"), content = str(p, "content");
			if (account.isEmpty()) throw new Fail(101, "empty account");
			User u = users.get(account);
			if (u == null) throw new Fail(104, "unknown account");
			if (u.banned != null) throw new Fail(142, "comment banned");
			if (content.trim().isEmpty()) throw new Fail(BAD, "empty comment");
			JsonObject t = target(sec, str(p, "id"));
			Comment c = new Comment();
			c.id = String.valueOf(nextId++);
			c.account = account;
			c.content = content;
			comments.computeIfAbsent(sec + ":" + str(t, "id"), k -> new ArrayList<>()).add(0, c);
			t.addProperty("commentCount", String.valueOf(Integer.parseInt(str(t, "commentCount")) + 1));
			return obj("id", c.id);
		}
		case "shared_recommend": case "shared_action": case "shared_magazine":
			shares.merge(sec + ":" + str(target(sec, str(p, "id")), "id"), 1, Integer::sum);
			return null;
		case "down_magazine_finish":
			downloads.computeIfAbsent(str(target(sec, str(p, "id")), "id"), k -> new HashMap<>()).merge(str(p, "account"), 1, Integer::sum);
			return null;
		case "get_years":
			return contents(list(sec).stream().map(m -> m.get("publishYear")).distinct()
					.sorted((a, b) -> b.getAsString().compareTo(a.getAsString())).collect(Collectors.toList()));
		case "get_magazines": {
			String year = str(p, "year");
			return contents(page(list(sec).stream().filter(m -> year.isEmpty() || str(m, "publishYear").equals(year)).map(this::out)
					.collect(Collectors.toList()), p));
		}
		case "check_update":
			return obj("versionCode", release.versionCode, "versionUrl", abs("/apk/" + release.file), "isForced", release.isForced, "versionDes", release.versionDes);
		case "collect_feed": {
			if (str(p, "content").trim().isEmpty()) throw new Fail(BAD, "empty feedback");
			Map<String, String> f = new LinkedHashMap<>();
			for (String k : new String[] {"content", "name", "phone"}) f.put(k, str(p, k));
			feedback.add(f);
			return null;
		}
		default:
			throw new Fail(BAD, "unknown method: " + method);
		}
	}

	private User auth(JsonObject p) {
		String account = str(p, "account"), password = str(p, "password");
		if (account.isEmpty()) throw new Fail(101, "empty account");
		if (password.isEmpty()) throw new Fail(102, "empty password");
		User u = users.get(account);
		if (u == null || !u.password.equals(password)) throw new Fail(104, "wrong account or password");
		return u;
	}

	private static void checkPassword(String password) {
		if (password.isEmpty()) throw new Fail(102, "empty password");
		if (password.length() < 6 || password.length() > 16) throw new Fail(111, "password must have 6-16 characters");
	}

	private User byEmail(String email) {
		return users.values().stream().filter(u -> email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
	}

	/** The section's records: "recommend", "action" or "magazine" (magazines). */
	private List<JsonObject> list(String sec) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(sec.equals("magazine") ? "magazines" : sec)) l.add(e.getAsJsonObject());
		return l;
	}

	private synchronized JsonObject find(String sec, String id) {
		return list(sec).stream().filter(a -> str(a, "id").equals(id)).findFirst().orElse(null);
	}

	private JsonObject target(String sec, String id) {
		JsonObject t = find(sec, id);
		if (t == null) throw new Fail(BAD, "no " + sec + " with id " + id);
		return t;
	}

	/** A reply copy of a record: internal keys dropped, *Url paths made absolute. */
	private JsonObject out(JsonObject src) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : src.entrySet()) {
			if (e.getKey().equals("top") || e.getKey().equals("children")) continue;
			o.add(e.getKey(), e.getKey().endsWith("Url") ? new JsonPrimitive(abs(e.getValue().getAsString())) : e.getValue().deepCopy());
		}
		return o;
	}

	/** pageNo is 1-based; a page past the end is empty. */
	private static <T> List<T> page(List<T> all, JsonObject p) {
		int no = Math.max(1, p.has("pageNo") ? p.get("pageNo").getAsInt() : 1), size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 20;
		if (size <= 0) throw new Fail(BAD, "bad pageSize");
		int from = (int) Math.min(all.size(), (long) (no - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private JsonObject contents(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		JsonObject o = new JsonObject();
		o.add("contents", a);
		return o;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private String abs(String path) { return path == null ? "" : path.startsWith("/") ? baseUrl() + path : path; }

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	private static String ascii(String s) { return s.replaceAll("[^\\x20-\\x7e]", "?"); }

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static byte[] resource(String name) {
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name)) {
			if (in == null) throw new IllegalStateException("missing /apiserver/" + name + " on the class path");
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
