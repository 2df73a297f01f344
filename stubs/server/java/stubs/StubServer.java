/**
 * Stand-in for the app's web servers (apps.placefinder.example, image.placefinder.example,
 * image1.placefinder.example, image.photohost.example, image.example, apps.example, www.google.com)
 * and the review service's search (api.reviews.example): one JDK HTTP server on 127.0.0.1 port 80,
 * routed by Host header and path (stubs/hosts points those names here). It answers from the places,
 * reviews, photos, sign-ups and problem reports it keeps in memory and changes as requests arrive;
 * the full-data download is an SQLite file written on demand with sqlite-jdbc into a temp folder.
 */
package stubs;

import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.*;
import java.text.*;
import java.util.*;
import java.util.Date;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {
	// Requests whose paths the detail screen's loader chooses; adjust here to match it.
	public static final String PHOTO_LIST = "/iphone/locator/uphotoListV2.php";
	public static final String REVIEW_LIST = "/iphone/locator/reviewListV2.php";
	public static final String REVIEW_HOST = "api.reviews.example";
	public static final String REVIEW_SEARCH = "/v2/search";
	// Basic-auth account of the table files (PlaceUpdater).
	public static final String DATA_USER = "appdata";
	public static final String DATA_PASSWORD = "APPDATA_PASSWORD";

	// Topic tables: key (table name, TOPIC of saved places) and display name (what topList carries).
	static final String[][] TOPICS = { { "XMAS_DISPLAYS", "Christmas Light Displays" },
			{ "FESTIVAL_OF_LIGHTS", "Holiday Light Festivals" } };
	// Columns of a topic table besides ID, and the XML tags / query parameters carrying them.
	static final String[] COLUMNS = { "NAME", "LATITUDE", "LONGITUDE", "GEOCODE", "RESULTCODE", "ADDRESS",
			"ADDRESS2", "CITY", "STATE", "ZIP", "COUNTRY", "PHONE", "TOLLFREE", "FAX", "EMAIL", "CATEGORY_NAME",
			"WEBSITE", "PHOTO_URL", "HOURS", "AMENITIES", "DESCRIPTION", "HEADER1", "DATA1", "HEADER2", "DATA2",
			"HEADER3", "DATA3", "STAMPDATE", "STAMPTYPE", "WEBSITE2", "SPARE1", "SPARE2", "SPARE3", "SPARE4" };
	static final String[] TAGS = { "name", "lat", "lng", "geocode", "resultcode", "address", "address2", "city",
			"state", "zip", "country", "phone", "tollfree", "fax", "email", "categoryName", "website", "photoUrl",
			"hours", "amenities", "description", "header1", "data1", "header2", "data2", "header3", "data3",
			"stampdate", "stamptype", "website2", "spare1", "spare2", "spare3", "spare4" };
	// Places to begin with: topic, id, name, lat, lng, address, city, state, zip, phone, hours, description, stamp.
	static final String[][] SEED_PLACES = {
			{ "XMAS_DISPLAYS", "1", "Maple Court Light Show", "39.7862", "-89.6712", "1420 Maple Ct", "Springfield", "IL", "62704", "217-555-0142", "5pm - 10pm nightly", "Forty thousand lights synchronised to music on 88.3 FM.", "2014-11-12 18:30:00" },
			{ "XMAS_DISPLAYS", "2", "Holly Ridge Drive", "41.7640", "-88.1660", "Holly Ridge Dr", "Naperville", "IL", "60540", "", "Dusk - 11pm", "A whole street of decorated homes; walk or drive through.", "2014-11-14 09:00:00" },
			{ "XMAS_DISPLAYS", "3", "Candy Cane Corner", "32.7880", "-96.7990", "2210 Elm St", "Dallas", "TX", "75201", "214-555-0188", "6pm - 10pm", "Giant candy canes and a walk-through tunnel of lights.", "2014-11-15 20:15:00" },
			{ "XMAS_DISPLAYS", "4", "Snowflake Circle", "39.7310", "-104.9810", "Snowflake Cir", "Denver", "CO", "80203", "", "5pm - 9pm", "Neighbours light matching snowflakes on every roof.", "2014-11-16 17:45:00" },
			{ "FESTIVAL_OF_LIGHTS", "5", "Riverfront Festival of Lights", "39.9590", "-83.0030", "300 W Broad St", "Columbus", "OH", "43215", "614-555-0120", "Fri - Sun 5pm - 10pm", "A mile of light sculptures along the river walk.", "2014-11-10 12:00:00" },
			{ "FESTIVAL_OF_LIGHTS", "6", "Lakeside Winter Lights", "47.6270", "-122.3370", "860 Terry Ave N", "Seattle", "WA", "98109", "206-555-0177", "4:30pm - 9pm", "Lit boats and a floating tree on the lake.", "2014-11-11 16:00:00" },
			{ "FESTIVAL_OF_LIGHTS", "7", "Prairie Holiday Lights Festival", "39.8100", "-89.6400", "1 Lake Dr", "Springfield", "IL", "62702", "217-555-0199", "5pm - 9pm", "Drive-through park of two million lights.", "2014-11-13 19:00:00" } };
	static final String SEED_FULL_DATE = "2014-11-20 08:00:00";

	// The state lives in the system properties, in java.util types only, so that the instances made
	// in Robolectric's several class loaders (one per sandbox) share one listening server and one
	// set of data; each instance locks on it.
	private static final String STATE = "stubs.StubServer.state";

	private final Map<String, Object> state;
	private final File tempDir;
	private final SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final Map<String, String> fullDates;
	private final Map<String, Map<String, Map<String, String>>> places;
	private final Map<String, List<String[]>> reviews;
	private final Map<String, List<String[]>> photos;
	private final Map<String, byte[]> images;
	private final List<String> signups;
	private final List<Map<String, String>> problemReports;
	private final List<String> requests;
	private final Map<String, String> marks; // nextId, nextPhoto, lastStamp

	@SuppressWarnings("unchecked")
	private StubServer() throws IOException {
		synchronized (System.getProperties()) {
			Map<String, Object> shared = (Map<String, Object>) System.getProperties().get(STATE);
			if (shared == null) System.getProperties().put(STATE, shared = new HashMap<String, Object>());
			state = shared;
		}
		synchronized (state) {
			fullDates = (Map<String, String>) state.computeIfAbsent("fullDates", k -> new HashMap<String, String>());
			places = (Map<String, Map<String, Map<String, String>>>) state.computeIfAbsent("places", k -> new LinkedHashMap<String, Map<String, Map<String, String>>>());
			reviews = (Map<String, List<String[]>>) state.computeIfAbsent("reviews", k -> new HashMap<String, List<String[]>>());
			photos = (Map<String, List<String[]>>) state.computeIfAbsent("photos", k -> new HashMap<String, List<String[]>>());
			images = (Map<String, byte[]>) state.computeIfAbsent("images", k -> new HashMap<String, byte[]>());
			signups = (List<String>) state.computeIfAbsent("signups", k -> new ArrayList<String>());
			problemReports = (List<Map<String, String>>) state.computeIfAbsent("problemReports", k -> new ArrayList<Map<String, String>>());
			requests = (List<String>) state.computeIfAbsent("requests", k -> new ArrayList<String>());
			marks = (Map<String, String>) state.computeIfAbsent("marks", k -> new HashMap<String, String>());
			if (marks.isEmpty()) reset();
		}
		tempDir = Files.createTempDirectory("stubserver").toFile();
		tempDir.deleteOnExit();
	}

	/** The server on 127.0.0.1 port 80, started on the first call (from any class loader). */
	public static StubServer startShared() throws IOException {
		StubServer server = new StubServer();
		synchronized (server.state) {
			if (server.state.get("http") == null) {
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
				http.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				http.createContext("/", server::handle);
				http.start();
				server.state.put("http", http);
			}
		}
		return server;
	}

	/** Stops the listening server; the data stays for the next start. */
	public void stop() {
		synchronized (state) {
			HttpServer http = (HttpServer) state.remove("http");
			if (http != null) http.stop(0);
		}
	}

	// ---- data kept, and what tests read of it ----

	/** Back to the initial places, reviews and photos; sign-ups, reports and the request log emptied. */
	public void reset() {
		synchronized (state) {
			for (Object kept : new Object[] { fullDates, places, reviews, photos, images, signups, problemReports, requests, marks }) {
				if (kept instanceof Map) ((Map<?, ?>) kept).clear(); else ((List<?>) kept).clear();
			}
			marks.put("nextId", String.valueOf(SEED_PLACES.length + 1));
			marks.put("nextPhoto", "1");
			marks.put("lastStamp", SEED_FULL_DATE);
			for (String[] t : TOPICS) {
				fullDates.put(t[0], SEED_FULL_DATE);
				places.put(t[0], new LinkedHashMap<String, Map<String, String>>());
			}
			String[] cols = { "NAME", "LATITUDE", "LONGITUDE", "ADDRESS", "CITY", "STATE", "ZIP", "PHONE", "HOURS", "DESCRIPTION", "STAMPDATE" };
			for (String[] s : SEED_PLACES) {
				Map<String, String> p = new HashMap<String, String>();
				for (String c : COLUMNS) p.put(c, "");
				for (int i = 0; i < cols.length; i++) p.put(cols[i], s[i + 2]);
				p.put("GEOCODE", "1");
				p.put("RESULTCODE", "SURVEY");
				p.put("STAMPTYPE", "ADD");
				places.get(s[0]).put(s[1], p);
			}
			addReview("XMAS_DISPLAYS/1", "Carol", "Best lights in town - the whole block joins in!", "5", "December 2, 2014");
			addReview("XMAS_DISPLAYS/1", "", "Lovely, but busy on weekends.", "4", "December 5, 2014");
			addReview("FESTIVAL_OF_LIGHTS/5", "Dave", "A great walk along the river.", "4", "December 1, 2014");
			addPhoto("XMAS_DISPLAYS/1", jpeg(320, 240, 0x103060, 0xffd040), "Carol", "landscape");
			addPhoto("XMAS_DISPLAYS/1", jpeg(240, 320, 0x402010, 0x40ff80), "Maple Court", "portrait");
			addPhoto("FESTIVAL_OF_LIGHTS/5", jpeg(320, 240, 0x000030, 0xff4060), "Dave", "landscape");
		}
	}

	public List<String> signups() {
		synchronized (state) { return new ArrayList<String>(signups); }
	}

	/** Each report: topic, useID, pCode, pNotes. */
	public List<Map<String, String>> problemReports() {
		synchronized (state) { return new ArrayList<Map<String, String>>(problemReports); }
	}

	/** Requests seen, each "METHOD host path?query". */
	public List<String> requests() {
		synchronized (state) { return new ArrayList<String>(requests); }
	}

	/** Ids of a topic's places that are not deleted. */
	public List<String> placeIds(String topic) {
		synchronized (state) {
			List<String> ids = new ArrayList<String>();
			for (Map.Entry<String, Map<String, String>> e : places.get(topic).entrySet()) {
				if (!"DEL".equals(e.getValue().get("STAMPTYPE"))) ids.add(e.getKey());
			}
			return ids;
		}
	}

	/** A place's columns (NAME ... SPARE4), or null. */
	public Map<String, String> place(String topic, String id) {
		synchronized (state) {
			Map<String, String> p = places.containsKey(topic) ? places.get(topic).get(id) : null;
			return p == null ? null : new HashMap<String, String>(p);
		}
	}

	/** Id of the place of that topic with that name, or null. */
	public String placeId(String topic, String name) {
		synchronized (state) {
			for (String id : placeIds(topic)) {
				if (places.get(topic).get(id).get("NAME").equals(name)) return id;
			}
			return null;
		}
	}

	/** A place's reviews, oldest first: alias, review, rating, date. */
	public List<String[]> reviews(String topic, String id) {
		synchronized (state) { return copy(reviews.get(topic + "/" + id)); }
	}

	/** A place's photos, oldest first: photoURL (under /images/upload/), credit, orientation. */
	public List<String[]> photos(String topic, String id) {
		synchronized (state) { return copy(photos.get(topic + "/" + id)); }
	}

	/** An uploaded image by its name under /images/upload/, or null. */
	public byte[] image(String name) {
		synchronized (state) { return images.get(name); }
	}

	/** Adds a place as updateSendV2.php does (parameters named as its query); its id, or null. */
	public String addPlace(Map<String, String> q) {
		synchronized (state) {
			String topic = topicKey(q.get("topic"));
			if (topic == null || blank(q.get("name")) || number(q.get("lat")) == null || number(q.get("lng")) == null) return null;
			Map<String, String> p = new HashMap<String, String>();
			for (int i = 0; i < COLUMNS.length; i++) p.put(COLUMNS[i], q.containsKey(TAGS[i]) ? q.get(TAGS[i]) : "");
			p.put("STAMPDATE", nextStamp());
			p.put("STAMPTYPE", "ADD");
			String id = take("nextId");
			places.get(topic).put(id, p);
			return id;
		}
	}

	/** Marks a place deleted: the next incremental update removes it. */
	public void deletePlace(String topic, String id) {
		synchronized (state) {
			places.get(topic).get(id).put("STAMPTYPE", "DEL");
			places.get(topic).get(id).put("STAMPDATE", nextStamp());
		}
	}

	/** Dates a topic's table anew, so that the next full-data check lists it for download. */
	public void rebuildTable(String topic) {
		synchronized (state) { fullDates.put(topic, nextStamp()); }
	}

	/** The table's next download fails: with that error status, or with 200 a file that holds another table. */
	public void breakTable(String topic, int status) {
		synchronized (state) { marks.put("broken", topic + " " + status); }
	}

	// ---- HTTP ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String authenticate;

		Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

		Reply(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
	}

	private void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.US);
		byte[] body = ex.getRequestBody().readAllBytes();
		Reply r;
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			synchronized (state) {
				requests.add(ex.getRequestMethod() + " " + host + ex.getRequestURI());
				r = route(host, ex.getRequestURI().getPath(), q, ex.getRequestHeaders(), body);
			}
		} catch (IllegalArgumentException e) {
			r = fail("bad request: " + e.getMessage());
		} catch (Exception e) {
			r = new Reply(500, "text/plain", e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		if (r.authenticate != null) ex.getResponseHeaders().set("WWW-Authenticate", r.authenticate);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}

	private Reply route(String host, String path, Map<String, String> q, Headers headers, byte[] body) throws Exception {
		switch (host) {
		case "apps.placefinder.example":
			if (path.startsWith("/iphone/data/") && path.endsWith(".db")) {
				return tableFile(path.substring("/iphone/data/".length(), path.length() - 3), headers.getFirst("Authorization"));
			}
			switch (path) {
			case "/iphone/locator/tuCheckerV2.php": return fullCheck(q);
			case "/iphone/locator/iuCheckerV2.php": return incrementalCheck(q);
			case "/iphone/locator/reviewPost.php": return postReview(q);
			case "/iphone/locator/updateSendV2.php": return submitPlace(q);
			case "/iphone/locator/updateProblemV2.php": return reportProblem(q);
			case PHOTO_LIST: return photoList(q);
			case REVIEW_LIST: return reviewList(q);
			}
			break;
		case "apps.example":
			if (path.equals("/iphone/all/emailSendAndroid.php")) return signup(q);
			break;
		case "image.placefinder.example":
			if (path.equals("/images/iphoneAddPhotoUploader.php")) return uploadAddPhoto(q, filePart(headers.getFirst("Content-Type"), body));
			break;
		case "image.photohost.example":
			if (path.equals("/images/iphonePhotoUploader.php")) return uploadPhoto(q, filePart(headers.getFirst("Content-Type"), body));
			break;
		case "image.example":
		case "image1.placefinder.example":
			if (path.startsWith("/images/upload/") && images.containsKey(path.substring(15))) {
				return new Reply(200, "image/jpeg", images.get(path.substring(15)));
			}
			break;
		case "www.google.com":
			// Only / answers on this host, with a fixed short page; other paths, such as /search,
			// get 404 here though the real site serves them.
			if (path.equals("/")) return new Reply(200, "text/html", "<html><body>Search</body></html>");
			break;
		case REVIEW_HOST:
			if (path.equals(REVIEW_SEARCH)) return search(q, headers.getFirst("Authorization"));
			break;
		}
		return new Reply(404, "text/plain", "not found: " + host + path);
	}

	// Full-data check: first the newest full-data date, then each listed table rebuilt since useDate.
	private Reply fullCheck(Map<String, String> q) {
		List<String> topics = topicList(q.get("topList"));
		if (q.get("useDate") == null || topics.isEmpty()) return fail("useDate and topList are required");
		String newest = "";
		StringBuilder tables = new StringBuilder();
		for (String t : topics) {
			newest = max(newest, fullDates.get(t));
			if (fullDates.get(t).compareTo(q.get("useDate")) > 0) tables.append("<MMPlace><id>").append(t).append("</id></MMPlace>");
		}
		return xml("<MMPlaces><MMPlace><id>" + newest + "</id></MMPlace>" + tables + "</MMPlaces>");
	}

	// Incremental check: first the newest change date, then each place of the listed tables changed since useDate.
	private Reply incrementalCheck(Map<String, String> q) {
		List<String> topics = topicList(q.get("topList"));
		String useDate = q.get("useDate");
		if (useDate == null || topics.isEmpty()) return fail("useDate and topList are required");
		String newest = "";
		StringBuilder changes = new StringBuilder();
		for (String t : topics) {
			newest = max(newest, fullDates.get(t));
			for (Map.Entry<String, Map<String, String>> e : places.get(t).entrySet()) {
				Map<String, String> p = e.getValue();
				newest = max(newest, p.get("STAMPDATE"));
				if (p.get("STAMPDATE").compareTo(useDate) <= 0) continue;
				changes.append("<MMPlace><distDisplay>").append(t).append("</distDisplay><id>").append(e.getKey()).append("</id>");
				for (int i = 0; i < COLUMNS.length; i++) {
					changes.append('<').append(TAGS[i]).append('>').append(esc(p.get(COLUMNS[i]))).append("</").append(TAGS[i]).append('>');
				}
				changes.append("</MMPlace>");
			}
		}
		return xml("<MMPlaces><MMPlace><id>" + newest + "</id></MMPlace>" + changes + "</MMPlaces>");
	}

	// The SQLite file of one table: ID and the columns, the places not deleted.
	private Reply tableFile(String table, String authorization) throws IOException, SQLException {
		String expected = "Basic " + Base64.getEncoder().encodeToString((DATA_USER + ":" + DATA_PASSWORD).getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(authorization)) {
			Reply r = new Reply(401, "text/plain", "authorization required");
			r.authenticate = "Basic realm=\"appdata\"";
			return r;
		}
		if (!places.containsKey(table)) return new Reply(404, "text/plain", "no table " + table);
		String created = table;
		String broken = marks.get("broken");
		if (broken != null && broken.startsWith(table + " ")) {
			marks.remove("broken");
			int status = Integer.parseInt(broken.substring(table.length() + 1));
			if (status != 200) return new Reply(status, "text/plain", "table " + table + " unavailable");
			created = "OLD_" + table;
		}
		File file = File.createTempFile(table, ".db", tempDir);
		file.delete();
		StringBuilder ddl = new StringBuilder("CREATE TABLE \"" + created + "\" (ID INTEGER");
		StringBuilder insert = new StringBuilder("INSERT INTO \"" + created + "\" (ID");
		StringBuilder holders = new StringBuilder("?");
		for (String c : COLUMNS) {
			ddl.append(", ").append(c).append(c.equals("LATITUDE") || c.equals("LONGITUDE") ? " REAL" : " TEXT");
			insert.append(", ").append(c);
			holders.append(", ?");
		}
		// The driver is used directly: DriverManager does not see it from a Robolectric class loader.
		try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties())) {
			db.createStatement().execute(ddl + ")");
			PreparedStatement st = db.prepareStatement(insert + ") VALUES (" + holders + ")");
			for (String id : placeIds(table)) {
				Map<String, String> p = places.get(table).get(id);
				st.setInt(1, Integer.parseInt(id));
				for (int i = 0; i < COLUMNS.length; i++) {
					if (i == 1 || i == 2) st.setDouble(i + 2, Double.parseDouble(p.get(COLUMNS[i])));
					else st.setString(i + 2, p.get(COLUMNS[i]));
				}
				st.executeUpdate();
			}
			st.close();
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		file.delete();
		return new Reply(200, "application/x-sqlite3", bytes);
	}

	private Reply postReview(Map<String, String> q) {
		String key = placeKey(q.get("brandID"), q.get("brandPT"));
		Double rating = number(q.get("rating"));
		if (!"2".equals(q.get("add")) || key == null || rating == null || rating < 1 || rating > 5) {
			return fail("add=2, a known brandID/brandPT and a rating of 1 to 5 are required");
		}
		String date = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());
		String[] review = addReview(key, value(q, "alias"), value(q, "review"), q.get("rating"), date);
		return xml("<MMReviews>" + summary(key) + reviewElement(review) + "</MMReviews>");
	}

	// A place's reviews: first the count (alias) and mean (rating), then each review, newest first.
	private Reply reviewList(Map<String, String> q) {
		String key = placeKey(q.get("brandID"), q.get("brandPT"));
		if (key == null) return fail("a known brandID/brandPT is required");
		StringBuilder x = new StringBuilder("<MMReviews>").append(summary(key));
		List<String[]> list = copy(reviews.get(key));
		Collections.reverse(list);
		for (String[] r : list) x.append(reviewElement(r));
		return xml(x.append("</MMReviews>").toString());
	}

	// A place's photos, newest first.
	private Reply photoList(Map<String, String> q) {
		String key = placeKey(q.get("topicID"), q.get("topicPT"));
		if (key == null) return fail("a known topicID/topicPT is required");
		StringBuilder x = new StringBuilder("<MMUserPhotos>");
		List<String[]> list = copy(photos.get(key));
		Collections.reverse(list);
		for (String[] p : list) {
			x.append("<MMUserPhoto><photoURL>").append(esc(p[0])).append("</photoURL><photoCREDIT>").append(esc(p[1]))
					.append("</photoCREDIT><orient>").append(p[2]).append("</orient></MMUserPhoto>");
		}
		return xml(x.append("</MMUserPhotos>").toString());
	}

	private Reply submitPlace(Map<String, String> q) {
		String id = addPlace(q);
		if (id == null) return fail("a known topic, a name, lat and lng are required");
		return xml("<MMPlaces><MMPlace><id>" + id + "</id><distDisplay>" + topicKey(q.get("topic")) + "</distDisplay></MMPlace></MMPlaces>");
	}

	private Reply reportProblem(Map<String, String> q) {
		String topic = topicKey(q.get("topic"));
		if (topic == null || place(topic, value(q, "useID")) == null || blank(q.get("pCode"))) {
			return fail("a known topic and useID and a pCode are required");
		}
		Map<String, String> report = new LinkedHashMap<String, String>();
		for (String k : new String[] { "topic", "useID", "pCode", "pNotes" }) report.put(k, value(q, k));
		problemReports.add(report);
		return xml("<MMPlaces><MMPlace><id>" + problemReports.size() + "</id></MMPlace></MMPlaces>");
	}

	private Reply signup(Map<String, String> q) {
		String email = value(q, "e").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("a valid e is required");
		signups.add(email);
		return xml("<MMPlaces><MMPlace><id>" + signups.size() + "</id><email>" + esc(email) + "</email></MMPlace></MMPlaces>");
	}

	// A place photo: listed among the place's photos and served from /images/upload/.
	private Reply uploadPhoto(Map<String, String> q, byte[] file) {
		String key = placeKey(q.get("topicID"), q.get("topicPT"));
		if (key == null || file == null) return fail("a known topicID/topicPT and an uploaded file are required");
		String name = addPhoto(key, file, value(q, "credit"), "portrait".equals(q.get("orient")) ? "portrait" : "landscape");
		return xml("<MMUserPhoto><photoURL>" + name + "</photoURL></MMUserPhoto>");
	}

	// An add-place photo: served as /images/upload/addphoto_<tpc>_<unq>.jpg.
	private Reply uploadAddPhoto(Map<String, String> q, byte[] file) {
		if (topicKey(q.get("tpc")) == null || !value(q, "unq").matches("\\d+") || file == null) {
			return fail("a known tpc, a numeric unq and an uploaded file are required");
		}
		images.put("addphoto_" + q.get("tpc") + "_" + q.get("unq") + ".jpg", file);
		return xml("<MMUserPhoto><photoURL>addphoto_" + q.get("tpc") + "_" + q.get("unq") + ".jpg</photoURL></MMUserPhoto>");
	}

	// Review-service search: the places whose names hold every word of term, nearest to ll first.
	private Reply search(Map<String, String> q, String authorization) {
		// Only the presence of an OAuth signature is checked, not its value, where an OAuth 1.0
		// service recomputes it from the request.
		boolean signed = (authorization != null && authorization.startsWith("OAuth ") && authorization.contains("oauth_signature"))
				|| q.containsKey("oauth_signature");
		if (!signed || blank(q.get("term"))) {
			return new Reply(400, "application/json", "{\"error\":{\"id\":\"MISSING_PARAMETER\",\"text\":\"OAuth signature and term are required\"}}");
		}
		String[] words = q.get("term").toLowerCase(Locale.US).split("\\s+");
		String[] ll = value(q, "ll").split(",");
		List<String[]> found = new ArrayList<String[]>();
		for (String t : places.keySet()) {
			for (String id : placeIds(t)) {
				String name = places.get(t).get(id).get("NAME");
				boolean all = true;
				for (String w : words) all &= name.toLowerCase(Locale.US).contains(w);
				if (all) found.add(new String[] { t, id });
			}
		}
		if (ll.length == 2 && number(ll[0]) != null && number(ll[1]) != null) {
			found.sort((a, b) -> Double.compare(distance(a, ll), distance(b, ll)));
		}
		StringBuilder json = new StringBuilder("{\"total\":" + found.size() + ",\"businesses\":[");
		for (String[] f : found) {
			String key = f[0] + "/" + f[1];
			List<String[]> list = copy(reviews.get(key));
			double half = Math.round(mean(list) * 2) / 2.0;
			String stars = (int) half + (half % 1 == 0 ? "" : "_half");
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
					.append("{\"id\":\"").append(f[0].toLowerCase(Locale.US)).append('-').append(f[1])
					.append("\",\"name\":\"").append(jsonEsc(places.get(f[0]).get(f[1]).get("NAME")))
					.append("\",\"mobile_url\":\"http://").append(REVIEW_HOST).append("/biz/").append(f[0].toLowerCase(Locale.US)).append('-').append(f[1])
					.append("\",\"rating\":").append(half)
					.append(",\"rating_img_url\":\"http://").append(REVIEW_HOST).append("/img/stars_").append(stars).append(".png")
					.append("\",\"review_count\":").append(list.size()).append('}');
		}
		return new Reply(200, "application/json", json.append("]}").toString());
	}

	// ---- helpers ----

	private String[] addReview(String key, String alias, String review, String rating, String date) {
		String[] r = { alias, review, rating, date };
		reviews.computeIfAbsent(key, k -> new ArrayList<String[]>()).add(r);
		return r;
	}

	private String addPhoto(String key, byte[] bytes, String credit, String orient) {
		String name = key.replace('/', '_') + "_" + take("nextPhoto") + ".jpg";
		images.put(name, bytes);
		photos.computeIfAbsent(key, k -> new ArrayList<String[]>()).add(new String[] { name, credit, orient });
		return name;
	}

	private String summary(String key) {
		List<String[]> list = copy(reviews.get(key));
		return "<MMReview alias=\"" + list.size() + "\" rating=\"" + Math.round(mean(list) * 100) / 100.0 + "\" review=\"\" date=\"\"/>";
	}

	private static String reviewElement(String[] r) {
		return "<MMReview alias=\"" + esc(r[0]) + "\" review=\"" + esc(r[1]) + "\" rating=\"" + esc(r[2]) + "\" date=\"" + esc(r[3]) + "\"/>";
	}

	private static double mean(List<String[]> list) {
		double sum = 0;
		for (String[] r : list) sum += Double.parseDouble(r[2]);
		return list.isEmpty() ? 0 : sum / list.size();
	}

	private double distance(String[] place, String[] ll) {
		Map<String, String> p = places.get(place[0]).get(place[1]);
		return Math.hypot(Double.parseDouble(p.get("LATITUDE")) - Double.parseDouble(ll[0]),
				Double.parseDouble(p.get("LONGITUDE")) - Double.parseDouble(ll[1]));
	}

	// "topic/id" of a live place from two parameters given in either order (topic and id), or null.
	private String placeKey(String a, String b) {
		if (topicKey(a) != null && place(topicKey(a), b) != null) return topicKey(a) + "/" + b;
		if (topicKey(b) != null && place(topicKey(b), a) != null) return topicKey(b) + "/" + a;
		return null;
	}

	// The table key of a topic named by key or display name, or null.
	private static String topicKey(String name) {
		for (String[] t : TOPICS) {
			if (t[0].equalsIgnoreCase(name) || t[1].equalsIgnoreCase(name)) return t[0];
		}
		return null;
	}

	private static List<String> topicList(String topList) {
		List<String> keys = new ArrayList<String>();
		for (String name : (topList == null ? "" : topList).split("\\|")) {
			String key = topicKey(name.trim());
			if (key != null && !keys.contains(key)) keys.add(key);
		}
		return keys;
	}

	// The counter's value, counted on.
	private String take(String counter) {
		String value = marks.get(counter);
		marks.put(counter, String.valueOf(Integer.parseInt(value) + 1));
		return value;
	}

	// A stamp later than every earlier one.
	private String nextStamp() {
		String now = stampFormat.format(new Date());
		if (now.compareTo(marks.get("lastStamp")) <= 0) {
			try {
				now = stampFormat.format(new Date(stampFormat.parse(marks.get("lastStamp")).getTime() + 1000));
			} catch (ParseException e) {
				throw new IllegalStateException(e);
			}
		}
		marks.put("lastStamp", now);
		return now;
	}

	// The uploaded file of a multipart body: the bytes of its "uploaded" part.
	private static byte[] filePart(String contentType, byte[] body) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) return null;
		byte[] delimiter = ("\r\n--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (start < 0 || !new String(body, 0, start, StandardCharsets.ISO_8859_1).contains("name=\"uploaded\"")) return null;
		int end = indexOf(body, delimiter, start + 4);
		return end <= start + 4 ? null : Arrays.copyOfRange(body, start + 4, end);
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static byte[] jpeg(int width, int height, int from, int to) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			int rgb = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				int a = (from >> shift) & 255, b = (to >> shift) & 255;
				rgb |= (a + (b - a) * y / height) << shift;
			}
			for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static Reply xml(String body) {
		return new Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
	}

	// A failure: HTTP 400 whose XML holds no MMPlace, MMReview or MMUserPhoto.
	private static Reply fail(String why) {
		return new Reply(400, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>" + esc(why) + "</error>");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
	}

	private static String jsonEsc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static String max(String a, String b) { return a.compareTo(b) >= 0 ? a : b; }

	private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

	private static String value(Map<String, String> q, String name) { return q.containsKey(name) ? q.get(name) : ""; }

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static List<String[]> copy(List<String[]> list) {
		return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
	}
}
