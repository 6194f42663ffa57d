/*
 * Stand-in for the pharmacy servers that the app calls, which can't be had here. It listens with
 * TLS on 127.0.0.1:443 and answers each request from stubs/data.txt, computing every reply:
 * prescription dates relative to today, account and login checks, refill requests checked
 * against the user's rx numbers (kept in target/refill-requests.txt), accounts created by
 * setupAcctiphone (kept while it runs), pharmacy updates and searches by distance.
 * The app reaches it through stubs/hosts and the key pair in target/stub.jks (see pom.xml).
 * Alone: mvn -q test-compile && java -cp target/test-classes stubserver.PharmacyServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PharmacyServer {

	public static final Path REQUESTS = Paths.get("target", "refill-requests.txt");
	static final String READY = "Pharmacy server stand-in listening on";
	static final String NO_DATA = "No Data~&";
	static final String NO_STORE = "no store found";
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	final List<String[]> zips = new ArrayList<>(), accounts = new ArrayList<>(), patients = new ArrayList<>(),
			rxs = new ArrayList<>(), profiles = new ArrayList<>();
	final List<Map<String, String>> pharmacies = new ArrayList<>();
	int nextUser = 1;

	PharmacyServer(List<String> lines) {
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			String[] rest = Arrays.copyOfRange(f, 1, f.length);
			switch (f[0]) {
			case "zip": zips.add(rest); break;
			case "account": accounts.add(rest); break;
			case "patient": patients.add(rest); break;
			case "rx": rxs.add(rest); break;
			case "profile": profiles.add(rest); break;
			case "pharmacy":
				Map<String, String> p = new LinkedHashMap<>();
				for (String kv : rest) {
					p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				}
				pharmacies.add(p);
				break;
			default: throw new IllegalArgumentException("Unknown record: " + line);
			}
		}
	}

	/** Stops the process that startProcess started, so a test can run with the server down. */
	public static synchronized void stopProcess() throws InterruptedException {
		Process p = (Process) System.getProperties().remove("stubserver.running");
		p.destroy();
		p.waitFor();
	}

	/** Starts the server in a process of its own, once for this JVM, and waits until it listens. */
	public static synchronized void startProcess() throws Exception {
		// The process is kept in the system properties, which every class loader of the JVM shares.
		if (System.getProperties().get("stubserver.running") != null) {
			return;
		}
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				Paths.get("target", "test-classes").toString(), PharmacyServer.class.getName()).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		String first = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).readLine();
		if (first == null || !first.startsWith(READY)) {
			throw new IllegalStateException("The pharmacy server stand-in did not start: " + first);
		}
		System.getProperties().put("stubserver.running", p);
	}

	public static void main(String[] args) throws Exception {
		PharmacyServer data = new PharmacyServer(Files.readAllLines(Paths.get("stubs", "data.txt")));
		Files.deleteIfExists(REQUESTS);
		char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", data::handle);
		server.start();
		System.out.println(READY + " https://127.0.0.1:443");
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		int status = 200;
		try {
			if (host.equals("pharmacy-service.example") && path.equals("/sdiphone")) {
				reply = service(q.get("n"), q.get("d"));
			} else if (host.equals("updates.pharmacy-service.example") && path.equals("/pharmupdateiphone")) {
				reply = json(Arrays.asList(q.get("nabp").split("~")), -1, 0, 0);
			} else if (host.equals("updates.pharmacy-service.example") && path.equals("/pharmsearchiphone")) {
				String[] zip = find(zips, 0, q.get("zip"));
				reply = zip == null ? NO_STORE : json(null, Double.parseDouble(q.get("distance")),
						Double.parseDouble(zip[1]), Double.parseDouble(zip[2]));
			} else if (host.endsWith(".pharmacy-portal.example") && path.equals("/setupAcctiphone")) {
				reply = setupAccount(host.substring(0, host.indexOf('.')), body.split("%7C", -1));
			} else if (host.endsWith(".pharmacy-portal.example") && path.equals("/sdiphone")) {
				reply = refill(host.substring(0, host.indexOf('.')), q);
			} else {
				throw new IllegalArgumentException("No such page");
			}
		} catch (RuntimeException e) {
			status = 500;
			reply = "<!DOCTYPE html><html><head><title>Server Error</title></head><body>" + e.getMessage() + "</body></html>";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** d is code|deviceId|uId[|patRec]~, or l|deviceId|email|password~ for a login. */
	String service(String nabp, String d) {
		String[] f = d.substring(0, d.length() - 1).split("\\|", -1);
		if (f[0].equals("l")) {
			for (String[] a : accounts) {
				if (a[0].equals(nabp) && a[1].equalsIgnoreCase(f[2]) && a[2].equals(f[3])) {
					return "1|" + a[3];
				}
			}
			return "The e-mail address or password is not correct.";
		}
		String uId = f[2];
		if (account(nabp, uId) == null) {
			throw new IllegalArgumentException("No account " + uId + " at pharmacy " + nabp);
		}
		StringBuilder sb = new StringBuilder();
		if (f[0].equals("r")) {
			for (String[] r : rxs) {
				if (r[0].equals(uId)) {
					sb.append(r[1]).append('|').append(r[2]).append('|').append(r[3]).append('|').append(date(r[4]))
							.append('|').append(date(r[5])).append('|').append(r[6]).append('|').append(r[7]).append('|')
							.append(r[8]).append('|').append(r[9]).append('|').append(r[10]).append('|')
							.append(r[11].equals("x") ? "" : date(r[11])).append('|').append(r[12]).append('~');
				}
			}
		} else if (f[0].equals("q")) {
			for (String[] p : patients) {
				if (p[0].equals(uId)) {
					sb.append(p[1]).append('|').append(p[2]).append('~');
				}
			}
		} else if (f[0].equals("z")) {
			String[] profile = find(profiles, 0, f[3]);
			for (String[] p : patients) {
				if (p[0].equals(uId) && p[2].equals(f[3]) && profile != null) {
					return String.join("|", Arrays.copyOfRange(profile, 1, profile.length)) + "&";
				}
			}
			return NO_DATA;
		} else {
			throw new IllegalArgumentException("Unknown request " + f[0]);
		}
		return sb.length() == 0 ? NO_DATA : sb + "&";
	}

	/** Body: deviceId|email|password|m/d/yyyy|spouse|child|first|last, split by the encoded bar. */
	String setupAccount(String nabp, String[] f) {
		for (String[] a : accounts) {
			if (a[0].equals(nabp) && a[1].equalsIgnoreCase(f[1])) {
				return "That e-mail address already has an account at this pharmacy.";
			}
		}
		accounts.add(new String[] { nabp, f[1], f[2], "n" + nextUser++ });
		return "1";
	}

	/** d is f|deviceId|uId|rx^2|rx|...|#note|pickup~; every rx number must be the user's. */
	String refill(String nabp, Map<String, String> q) {
		String uId = q.get("rx2gou");
		if (account(nabp, uId) == null) {
			return "Your account was not found at this pharmacy.";
		}
		String[] f = q.get("d").substring(0, q.get("d").length() - 1).split("\\|", -1);
		List<String> nums = new ArrayList<>(), owned = rxNumbers(uId);
		int x = 3;
		for (; !f[x].startsWith("#"); x++) {
			if (!f[x].isEmpty()) {
				String num = f[x].replace("^2", "");
				if (!owned.contains(num)) {
					return "Prescription " + num + " is not on file for your account.";
				}
				nums.add(num);
			}
		}
		String line = "nabp=" + nabp + " uId=" + uId + " rxs=" + String.join(",", nums) + " method=" + f[x + 1]
				+ " email=" + q.get("m") + " note=" + f[x].substring(1) + "\n";
		try {
			Files.writeString(REQUESTS, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.print("Refill request: " + line);
		return "Got Refill Request~&";
	}

	/** The pharmacies named, or within miles of a point, as one line of JSON with string values. */
	String json(List<String> nabps, double miles, double lat, double lon) {
		List<String> objects = new ArrayList<>();
		for (Map<String, String> p : pharmacies) {
			boolean in = nabps != null ? nabps.contains(p.get("nabp"))
					: distance(lat, lon, Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude"))) <= miles;
			if (in) {
				List<String> pairs = new ArrayList<>();
				p.forEach((k, v) -> pairs.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
				objects.add("{" + String.join(",", pairs) + "}");
			}
		}
		return objects.isEmpty() ? NO_STORE : "[" + String.join(",", objects) + "]";
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 3958.8 * 2 * Math.asin(Math.sqrt(a));
	}

	String[] account(String nabp, String uId) {
		for (String[] a : accounts) {
			if (a[0].equals(nabp) && a[3].equals(uId)) {
				return a;
			}
		}
		return null;
	}

	List<String> rxNumbers(String uId) {
		List<String> nums = new ArrayList<>();
		for (String[] r : rxs) {
			if (r[0].equals(uId)) {
				nums.add(r[1]);
			}
		}
		return nums;
	}

	static String[] find(List<String[]> records, int field, String value) {
		for (String[] r : records) {
			if (r[field].equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** A day offset such as +3 or -10 becomes that date; other text stays. */
	static String date(String v) {
		return v.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(v)).format(MDY) : v;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
