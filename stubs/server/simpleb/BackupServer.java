/*
 * Reads the line records from simpleb_lines.txt once, on the first start, then serves each
 * accepted socket on its own thread, parsing the request line, headers and a chunked or
 * Content-Length body into an Exchange before handle routes it by path. Every request first goes
 * through the failNext counters, then through push registration, the main page, auth, the model
 * check and the two token-free endpoints. Every other path needs a token issued by auth, except
 * the password paths, which take the line from the last path segment. Per-line data lives in
 * static maps shared by the request threads and the public accessors. An upload is refused unless
 * file/create has registered its fileId first, and latest counts only files whose bytes have
 * arrived. Any exception inside handle becomes a 500 reply whose body is the exception text.
 */
package simpleb;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backup library's (com.kt.simpleb) backup server (paths under api/android/,
 * see RequestURL) and its OPG push registration server (opg_app/AndroidRegApp). Neither can be
 * reached from here.
 *
 * It listens on 127.0.0.1 (plain HTTP/1.1 over a socket, so header names go out in the case
 * written here, as the library's download reads "Content-Disposition"), checks device
 * authentication against data/simpleb_lines.txt (A12 when the line comes from another device than
 * its registered one), hands out tokens, and keeps per line in memory the uploaded backup
 * files (given back by download), the auto-backup config, the password hash, the fields of
 * questions and push ids. GET views/main.html (Constants.WEB_URL) is data/simpleb_main.html, a
 * page whose buttons call the app's JS bridge (AndroidBridge.callNativeModule) and list what
 * callJS hands back. Replies carry both forms the library reads: the flat fields of its
 * Response* classes (resultCode "0" = success) and the header/body form of
 * ProgressListenerManager (RS000).
 * start() sets the system property simpleb.server that Constants reads.
 */
public final class BackupServer {

	private static ServerSocket server;
	private static final Map<String, String[]> lines = new HashMap<>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<>();
	private static final Map<String, Map<String, String[]>> fileMeta = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> fileData = new ConcurrentHashMap<>();
	private static final Map<String, Map<String, String>> state = new ConcurrentHashMap<>();
	/** Answers the next n requests to a path part with HTTP 500 (to drive the clients' retries). */
	private static final Map<String, Integer> failNext = new ConcurrentHashMap<>();
	private static int seq = 0;

	private BackupServer() {
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
		Thread.currentThread().join();
	}

	/** Starts once and returns "127.0.0.1:port"; sets simpleb.server. */
	public static synchronized String start(int port) throws IOException {
		if (server == null) {
			String dir = System.getProperty("cs.stub.data", "stubs/server/data");
			for (String l : Files.readAllLines(Paths.get(dir, "simpleb_lines.txt"), StandardCharsets.UTF_8)) {
				if (!l.startsWith("#") && l.trim().length() > 0) {
					String[] f = l.trim().split("\\|");
					lines.put(f[0], f);
				}
			}
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						Socket socket = server.accept();
						new Thread(() -> serve(socket)).start();
					} catch (IOException e) {
						return;
					}
				}
			}, "simpleb-standin");
			accept.setDaemon(true);
			accept.start();
		}
		String addr = "127.0.0.1:" + server.getLocalPort();
		System.setProperty("simpleb.server", addr);
		return addr;
	}

	public static String start() throws IOException {
		return start(0);
	}

	/** Backup files kept for a line: fileId to {fileType, fileName, date yyyy.MM.dd}. */
	public static Map<String, String[]> files(String ctn) {
		return fileMeta.computeIfAbsent(ctn, k -> new LinkedHashMap<>());
	}

	public static byte[] fileBytes(String fileId) {
		return fileData.get(fileId);
	}

	public static Map<String, String> state(String ctn) {
		return state.computeIfAbsent(ctn, k -> new ConcurrentHashMap<>());
	}

	public static void failNext(String pathPart, int times) {
		failNext.put(pathPart, times);
	}

	/** One request and its reply; the connection is closed after the reply. */
	private static final class Exchange {
		String method;
		String path;
		String rawQuery;
		final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;
		OutputStream out;
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			Exchange ex = new Exchange();
			String[] requestLine = readLine(in).split(" ");
			ex.method = requestLine[0];
			String target = requestLine[1];
			int qi = target.indexOf('?');
			ex.path = qi < 0 ? target : target.substring(0, qi);
			ex.rawQuery = qi < 0 ? null : target.substring(qi + 1);
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				int c = line.indexOf(':');
				ex.headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(ex.headers.get("Transfer-Encoding"))) {
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					bo.write(readN(in, n));
					readLine(in);
				}
				while (readLine(in).length() > 0) {
					// trailers
				}
			} else if (ex.headers.containsKey("Content-Length")) {
				bo.write(readN(in, Integer.parseInt(ex.headers.get("Content-Length"))));
			}
			ex.body = bo.toByteArray();
			ex.out = s.getOutputStream();
			handle(ex);
		} catch (Exception e) {
			// connection dropped by the client
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				throw new IOException("closed");
			}
			if (b != '\r') {
				bo.write(b);
			}
		}
		return new String(bo.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readN(InputStream in, int n) throws IOException {
		byte[] buf = new byte[n];
		for (int off = 0; off < n;) {
			int r = in.read(buf, off, n - off);
			if (r < 0) {
				throw new IOException("closed");
			}
			off += r;
		}
		return buf;
	}

	private static void handle(Exchange ex) throws IOException {
		try {
			String path = ex.path.replaceFirst("^/", "");
			Map<String, String> q = query(ex.rawQuery);
			byte[] body = ex.body;
			for (Map.Entry<String, Integer> f : failNext.entrySet()) {
				if (path.contains(f.getKey()) && f.getValue() > 0) {
					f.setValue(f.getValue() - 1);
					send(ex, 500, "text/plain", "stand-in failure".getBytes(StandardCharsets.UTF_8), null);
					return;
				}
			}
			if (path.startsWith("opg_app/AndroidRegApp")) {
				boolean ok = q.get("DEVICE_ID") != null && lines.containsKey(q.get("USER_ID"));
				if (ok) {
					state(q.get("USER_ID")).put("pushId", q.get("DEVICE_ID"));
				}
				send(ex, 200, "text/plain", ((ok ? "RESULT=0" : "RESULT=9") + "MSG=" + (ok ? "ok" : "unknown device")).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			if (path.equals("views/main.html")) {
				send(ex, 200, "text/html;charset=UTF-8", Files.readAllBytes(Paths.get(System.getProperty("cs.stub.data",
						"stubs/server/data"), "simpleb_main.html")), null);
				return;
			}
			String api = path.startsWith("api/android/") ? path.substring("api/android/".length()) : path;
			if (api.startsWith("v1/auth/")) {
				auth(ex, api.substring("v1/auth/".length()), q);
				return;
			}
			if (api.startsWith("model/check")) {
				reply(ex, lines.containsKey(q.get("ctn")) ? "0" : "S01", new JSONObject(), null);
				return;
			}
			String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
			JSONObject out = new JSONObject();
			// the separation date and the backup delay are asked without a token
			if (api.startsWith("separation/date/")) {
				out.put("separationDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
				out.put("backupStopDate", "");
				out.put("backupStopMsg", "");
				reply(ex, "0", out, null);
				return;
			} else if (api.startsWith("backup/delay/")) {
				out.put("delayTime", "0");
				reply(ex, "0", out, null);
				return;
			}
			String ctn = tokens.get(String.valueOf(ex.headers.get("Authorization")));
			if (api.startsWith("password/")) {
				ctn = api.substring(api.lastIndexOf('/') + 1);
			}
			if (ctn == null || !lines.containsKey(ctn)) {
				reply(ex, "R02", new JSONObject(), "RS403");
				return;
			}
			if (api.startsWith("file/create/")) {
				String fileId = "F" + UUID.randomUUID().toString().replace("-", "");
				String fileType = api.substring("file/create/".length());
				files(ctn).put(fileId, new String[] { fileType, q.get("fileName"), today, q.get("fileSize") });
				out.put("fileId", fileId).put("fileType", fileType).put("fileSize", String.valueOf(q.get("fileSize")))
						.put("fileName", q.get("fileName"));
			} else if (api.startsWith("file/upload/")) {
				String fileId = api.substring(api.lastIndexOf('/') + 1);
				if (!files(ctn).containsKey(fileId)) {
					reply(ex, "E01", out, "RS404");
					return;
				}
				fileData.put(fileId, body);
				synchronized (BackupServer.class) {
					out.put("seq", ++seq);
				}
			} else if (api.startsWith("file/download/")) {
				// without a fileId (a full restore) the newest file of the fileType is sent
				String fileId = q.get("fileId") != null ? q.get("fileId") : latest(ctn, String.valueOf(q.get("fileType")), -1);
				String[] meta = files(ctn).get(fileId);
				byte[] data = fileData.get(fileId);
				if (meta == null || data == null) {
					reply(ex, "E01", out, "RS404");
					return;
				}
				send(ex, 200, "application/octet-stream", data, "attachment; filename=\"" + meta[1] + "\"");
				return;
			} else if (api.startsWith("file/v1/")) {
				String fileId = api.substring("file/v1/".length());
				if (files(ctn).remove(fileId) == null) {
					reply(ex, "E01", out, "RS404");
					return;
				}
				fileData.remove(fileId);
			} else if (api.startsWith("backup/latest/date/")) {
				out.put("addrDate", latest(ctn, "addr", 2)).put("smsDate", latest(ctn, "sms", 2))
						.put("calllogDate", latest(ctn, "calllog", 2));
				out.put("addrFileId", latest(ctn, "addr", -1)).put("smsFileId", latest(ctn, "sms", -1))
						.put("calllogFileId", latest(ctn, "calllog", -1));
			} else if (api.startsWith("restore/result")) {
				state(ctn).put("restoreResult", q.toString());
				out.put("addrFilePath", latest(ctn, "addr", 1)).put("smsFilePath", latest(ctn, "sms", 1))
						.put("calllogFilePath", latest(ctn, "calllog", 1));
			} else if (api.startsWith("backup/config/")) {
				Map<String, String> st = state(ctn);
				if ("POST".equals(ex.method)) {
					for (String k : new String[] { "addrYn", "smsYn", "calllogYn", "backupCycle", "networkAllYn" }) {
						if (q.get(k) != null) {
							st.put(k, q.get(k));
						}
					}
				}
				out.put("addrYn", st.getOrDefault("addrYn", "N")).put("smsYn", st.getOrDefault("smsYn", "N"))
						.put("calllogYn", st.getOrDefault("calllogYn", "N"))
						.put("backupCycle", st.getOrDefault("backupCycle", "1440"))
						.put("networkAllYn", st.getOrDefault("networkAllYn", "N"));
			} else if (api.startsWith("password/set/")) {
				Map<String, String> st = state(ctn);
				String old = st.get("password");
				if (old != null && !old.equals(q.get("password"))) {
					reply(ex, "P01", out, "RS402");
					return;
				}
				st.put("password", q.get("newPassword"));
				st.put("failCnt", "0");
			} else if (api.startsWith("password/confirm/")) {
				Map<String, String> st = state(ctn);
				boolean ok = st.get("password") != null && st.get("password").equals(q.get("password"));
				int fails = ok ? 0 : Integer.parseInt(st.getOrDefault("failCnt", "0")) + 1;
				st.put("failCnt", String.valueOf(fails));
				out.put("failCnt", String.valueOf(fails));
				if (!ok) {
					reply(ex, "P02", out, "RS402");
					return;
				}
			} else if (api.startsWith("inquire/regist/")) {
				// multipart parts: question.<name> = the text, or the file name of a file part, whose
				// bytes are kept as fileBytes("question.<name>")
				String type = String.valueOf(ex.headers.get("Content-Type"));
				String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
				for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
					int head = part.indexOf("\r\n\r\n");
					Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
					if (head > 0 && name.find() && name.start() < head) {
						byte[] content = part.substring(head + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
						if (name.group(3) != null) {
							fileData.put("question." + name.group(1), content);
							content = name.group(3).getBytes(StandardCharsets.ISO_8859_1);
						}
						state(ctn).put("question." + name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			} else {
				send(ex, 404, "text/plain", "no such api".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			reply(ex, "0", out, null);
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static void auth(Exchange ex, String ctn, Map<String, String> q) throws Exception {
		String[] line = lines.get(ctn);
		if (line == null) {
			reply(ex, "A03", new JSONObject(), "RS403");
			return;
		}
		if (!line[3].equals(q.get("imsi"))) {
			reply(ex, "A15", new JSONObject(), "RS403");
			return;
		}
		if (!line[1].equals(q.get("imei"))) {
			// the line's SIM in another device than the registered one: "device changed"
			reply(ex, "A12", new JSONObject(), "RS403");
			return;
		}
		String token = "T" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, ctn);
		Map<String, String> st = state(ctn);
		JSONObject out = new JSONObject();
		out.put("token", token).put("userToken", token)
				.put("isPassword", st.containsKey("password") ? "Y" : "N")
				.put("pwdFailCnt", st.getOrDefault("failCnt", "0"))
				.put("pstDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		reply(ex, "0", out, null);
	}

	/** Newest file of a type: field 2 = date, 1 = name, -1 = id; "-1" when there is none. */
	private static String latest(String ctn, String type, int field) {
		String found = "-1";
		for (Map.Entry<String, String[]> e : files(ctn).entrySet()) {
			if (e.getValue()[0].equals(type) && fileData.containsKey(e.getKey())) {
				found = field < 0 ? e.getKey() : e.getValue()[field];
			}
		}
		return found;
	}

	/**
	 * Writes both reply forms: flat resultCode/resultMsg plus the body's fields, and
	 * header{resultCode RS000 or rsCode, resultMessage} with body.
	 */
	private static void reply(Exchange ex, String code, JSONObject body, String rsCode) throws Exception {
		JSONObject out = new JSONObject();
		for (java.util.Iterator<String> it = body.keys(); it.hasNext();) {
			String k = it.next();
			out.put(k, body.get(k));
		}
		out.put("resultCode", code);
		out.put("resultMsg", "0".equals(code) ? "success" : "failure " + code);
		out.put("header", new JSONObject().put("resultCode", "0".equals(code) ? "RS000" : rsCode)
				.put("resultMessage", "0".equals(code) ? "success" : "failure " + code));
		out.put("body", body);
		send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8), null);
	}

	private static void send(Exchange ex, int status, String type, byte[] data, String disposition) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Error").append("\r\n");
		head.append("Content-Type: ").append(type).append("\r\n");
		if (disposition != null) {
			head.append("Content-Disposition: ").append(disposition).append("\r\n");
		}
		head.append("Content-Length: ").append(data.length).append("\r\nConnection: close\r\n\r\n");
		ex.out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		ex.out.write(data);
		ex.out.flush();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
