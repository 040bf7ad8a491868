// Stand-in for the app's backend (/SER, /YB at CommonUtily.url and url1), the Fast demo's news server (/ZX) and the two SMS gateways.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A loopback HTTP server that keeps its data in memory, starting from stubs/server/seed.json, and
 * computes each answer from it: {"state":0,"info":...}, or state 1 with a message for a refusal.
 * Pictures (any path under /upload/) are the placeholder image stubs/server/placeholder.png; the
 * pages that the app opens in a web view (/page/...) are plain HTML built from their stored rows.
 */
public class StubServer {
    private static final String DIR = "stubs/server/";

    /** The answer of one address; me is the member that user_name and password name, or null. */
    interface Route {
        JSONObject answer(JSONObject me, Map<String, String> p) throws JSONException;
    }

    /** The pages /page/{kind}/{id}: kind -> its table, the row's id key, its title key and its text key. */
    private static final Map<String, String[]> PAGES = Map.of(
            "news", new String[] {"special_news", "news_id", "news_title", "news_content"},
            "article", new String[] {"assistant_infos", "id", "title", "content"},
            "message", new String[] {"system_messages", "id", "title", "content"});

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();  // path -> the file posted there
    private final HttpServer http;
    final JSONObject db;
    private final byte[] picture;
    private final Map<String, String> sms = new HashMap<>();  // phone -> last text a gateway sent
    private final Set<String> authCodes = new HashSet<>();    // made by makeAuthCode, not used yet
    private final Random random = new Random();

    private StubServer(int port) throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), UTF_8));
        // Each part of the app keeps its own seed tables in seed-<part>.json.
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(Paths.get(DIR), "seed-*.json")) {
            for (Path part : parts) {
                JSONObject more = new JSONObject(new String(Files.readAllBytes(part), UTF_8));
                for (Iterator<String> k = more.keys(); k.hasNext(); ) {
                    String key = k.next();
                    db.put(key, more.get(key));
                }
            }
        }
        picture = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        ClassCircleApi.register(this);
        ClassHomeApi.register(this);
        MessageApi.register(this);
        MyApi.register(this);
        WorkshopApi.register(this);
        CourseApi.register(this);
        // Every screen posts its pictures, videos and files here and stores the path it gets back.
        route("/SER/getUpload", (me, p) -> p.get("file") == null ? refuse("没有文件") : ok(p.get("file")));
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        try {
            return new StubServer(port);
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed.json: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers path from now on. */
    void route(String path, Route answer) {
        routes.put(path, answer);
    }

    /** The last text that one of the SMS gateways "sent" to this phone, or null. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/upload/")) {
                byte[] file = uploads.get(path);
                send(ex, 200, file == null ? "image/png" : "application/octet-stream", file == null ? picture : file);
                return;
            }
            if (path.startsWith("/page/")) {
                String page = webPage(path);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "no such page: " + path : page).getBytes(UTF_8));
                return;
            }
            JSONObject answer = answer(path, params(ex));
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", refuse("no such address: " + path).toString().getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        JSONObject me = member(p.get("user_name"), p.get("password"));
        boolean in = me != null;
        switch (path) {
            case "/ZX/ZXList": return news(p);
            case "/OpenPlatform/OpenApi": return smsOnce(p);
            case "/sms.aspx": return smsAspx(p);
            case "/SER/makeAuthCode": return makeAuthCode();
            case "/SER/updateMemberPassword2": return updatePassword(p);
            case "/SER/LoginInfo": return in ? ok(userInfo(me)) : refuse("用户名不存在或密码错误");
            case "/YB/MyClass": return in ? ok(myClasses(me)) : refuse("用户名不存在或密码错误");
            case "/SER/GetIndex": return in ? ok(index(me)) : refuse("请先登录");
            case "/SER/getSystemMsgTop": return in ? systemMsgTop(me, p) : refuse("请先登录");
            case "/SER/getSystemMsg_is_read": return in ? unread(me) : refuse("请先登录");
            case "/SER/all_read": return in ? allRead(me) : refuse("请先登录");
            case "/SER/getRecordList": return in ? records(me, p) : refuse("请先登录");
            case "/SER/getRecord_cover": return in ? ok(new JSONObject().put("record_cover", me.optString("record_cover"))) : refuse("请先登录");
            case "/SER/getWorkshopMainInfo": return in ? ok(workshopMainInfo(me)) : refuse("请先登录");
            default:
                Route route = routes.get(path);
                return route == null ? null : route.answer(me, p);
        }
    }

    // ---------------------------------------------------------------- answers

    /** The row that /page/{kind}/{id} names, as an HTML page of its title and text; null when there is none. */
    private String webPage(String path) throws JSONException {
        String[] at = path.split("/");
        String[] page = at.length == 4 ? PAGES.get(at[2]) : null;
        if (page == null) return null;
        for (JSONObject r : table(page[0])) {
            if (r.optString(page[1]).equals(at[3])) {
                String title = html(r.optString(page[2])), text = html(r.optString(page[3]));
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + text + "</p></body></html>";
            }
        }
        return null;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JSONObject news(Map<String, String> p) throws JSONException {
        String cls = p.get("class_name");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : table("news")) {
            if (cls == null || cls.equals(n.optString("news_class_name"))) rows.add(n);
        }
        return page(rows, p.get("PageSize"), p.get("pageIndex"));
    }

    /** The SMS gateway that Find_YanZheng.sendOnce calls: ac, authkey, cgid, c (the text), m (the phone). */
    private JSONObject smsOnce(Map<String, String> p) throws JSONException {
        JSONObject a = db.getJSONObject("smsAccount");
        if (!"sendOnce".equals(p.get("action"))) return refuse("unknown action");
        if (!a.getString("ac").equals(p.get("ac")) || !a.getString("authkey").equals(p.get("authkey"))
                || !a.getString("cgid").equals(p.get("cgid"))) return refuse("account refused");
        return sent(p.get("m"), p.get("c"));
    }

    /** The SMS gateway that Find_YanZheng.SendSms posts to: account, password, mobile, content. */
    private JSONObject smsAspx(Map<String, String> p) throws JSONException {
        JSONObject a = db.getJSONObject("smsAccount");
        if (!a.getString("ac").equals(p.get("account")) || !a.getString("authkey").equals(p.get("password"))) {
            return refuse("account refused");
        }
        return sent(p.get("mobile"), p.get("content"));
    }

    private JSONObject sent(String phone, String text) throws JSONException {
        if (phone == null || phone.isEmpty() || text == null || text.isEmpty()) return refuse("no phone or text");
        sms.put(phone, text);
        return ok("sent");
    }

    private JSONObject makeAuthCode() throws JSONException {
        String code = String.format("%06d", random.nextInt(1000000));
        authCodes.add(code);
        return ok(code);
    }

    /** A code is good when makeAuthCode made it and a gateway sent it to this phone. */
    private JSONObject updatePassword(Map<String, String> p) throws JSONException {
        String phone = p.get("user_name"), code = p.get("sms_code"), sent = sms.get(phone);
        JSONObject m = null;
        for (JSONObject x : table("members")) {
            if (x.getString("telephone").equals(phone)) m = x;
        }
        if (m == null) return refuse("用户不存在");
        if (code == null || !authCodes.contains(code) || sent == null || !sent.contains(code)) return refuse("验证码错误");
        authCodes.remove(code);
        m.put("password", p.get("new_password"));
        return ok("密码修改成功");
    }

    JSONObject userInfo(JSONObject me) throws JSONException {
        return pick(me, "member_id", "full_name", "gender", "telephone", "identity_attr", "email", "work_unit",
                "province", "city", "district", "head_portrait", "school", "professional_skillsList",
                "work_experienceList", "training_experienceList", "edu_experienceList");
    }

    private JSONArray myClasses(JSONObject me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : table("classes")) {
            if (has(c.getJSONArray("teachers"), me.getInt("member_id"))) out.put(pick(c, "class_id", "class_name"));
        }
        return out;
    }

    /** The home tab: its adverts, the workshops the member joined and the works still to do (getWorkList's type 1). */
    private JSONObject index(JSONObject me) throws JSONException {
        JSONArray joined = new JSONArray();
        for (JSONObject w : table("workshops")) {
            JSONObject join = by(w, "members", me);
            if (join != null) {
                joined.put(pick(w, "workshop_id", "workshop_name", "workshop_picture", "workshop_attr")
                        .put("join_time", join.getString("join_time")));
            }
        }
        JSONArray works = routes.get("/SER/getWorkList").answer(me, Collections.singletonMap("type", "1")).getJSONArray("info");
        return new JSONObject().put("advert", new JSONObject().put("array", adverts("index"))).put("workshoplist", joined)
                .put("worklist", works);
    }

    /** The newest num system messages of message_type (-1: all) that reach this member. */
    private JSONObject systemMsgTop(JSONObject me, Map<String, String> p) throws JSONException {
        int num = number(p.get("num"), 1), type = number(p.get("message_type"), -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : systemMessages(me)) {
            if (type == -1 || m.getInt("message_type") == type) rows.add(m);
        }
        newest(rows, "message_time");
        JSONArray info = new JSONArray();
        for (int i = 0; i < Math.min(num, rows.size()); i++) {
            info.put(pick(rows.get(i), "id", "title", "content", "picture", "jump_address", "message_time").put("row_number", i + 1));
        }
        return ok(info).put("total", rows.size());
    }

    /** Unread counts: system messages, likes and comments on this member's records, private messages. */
    private JSONObject unread(JSONObject me) throws JSONException {
        int id = me.getInt("member_id"), system = 0, zan = 0, comment = 0, privates = 0;
        for (JSONObject m : systemMessages(me)) {
            if (!has(m.getJSONArray("read_by"), id)) system++;
        }
        for (JSONObject r : table("records")) {
            if (r.getInt("member_id") != id) continue;
            for (JSONObject z : list(r.getJSONArray("zans"))) if (!z.getBoolean("read")) zan++;
            for (JSONObject c : list(r.getJSONArray("comments"))) if (!c.getBoolean("read")) comment++;
        }
        for (JSONObject m : table("private_messages")) {
            if (m.getInt("to_member_id") == id && !m.getBoolean("read")) privates++;
        }
        return new JSONObject().put("state", 0).put("system", system).put("zan", zan).put("commment", comment).put("private_num", privates);
    }

    private JSONObject allRead(JSONObject me) throws JSONException {
        int id = me.getInt("member_id");
        for (JSONObject m : systemMessages(me)) {
            if (!has(m.getJSONArray("read_by"), id)) m.getJSONArray("read_by").put(id);
        }
        for (JSONObject r : table("records")) {
            if (r.getInt("member_id") != id) continue;
            for (JSONObject z : list(r.getJSONArray("zans"))) z.put("read", true);
            for (JSONObject c : list(r.getJSONArray("comments"))) c.put("read", true);
        }
        for (JSONObject m : table("private_messages")) {
            if (m.getInt("to_member_id") == id) m.put("read", true);
        }
        return ok("已全部标为已读");
    }

    /** The records of member_info_id, newest first; another member sees only the public ones (open "2"). */
    JSONObject records(JSONObject me, Map<String, String> p) throws JSONException {
        int id = me.getInt("member_id"), owner = number(p.get("member_info_id"), id);
        JSONObject who = member(owner);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : table("records")) {
            if (r.getInt("member_id") == owner && (owner == id || "2".equals(r.getString("open")))) rows.add(r);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : newest(rows, "record_time")) {
            out.add(pick(r, "content", "record_time", "files", "open", "position_1")
                    .put("id", r.getInt("id") + "").put("record_member_id", owner + "")
                    .put("full_name", who.getString("full_name")).put("head_portrait", who.getString("head_portrait"))
                    .put("is_zan", by(r, "zans", id) == null ? 0 : 1).put("zan_cnt", r.getJSONArray("zans").length() + "")
                    .put("comment_cnt", r.getJSONArray("comments").length() + "").put("share_cnt", r.getInt("share_cnt") + ""));
        }
        return paged(out, p);
    }

    /** Workshops joined in the kindergarten (attr 1) and outside it (attr 2), managed, recommended, hot, and their types. */
    private JSONObject workshopMainInfo(JSONObject me) throws JSONException {
        JSONArray in = new JSONArray(), out = new JSONArray(), manage = new JSONArray(), recommend = new JSONArray();
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject w : table("workshops")) {
            JSONObject card = pick(w, "workshop_id", "workshop_name", "workshop_picture")
                    .put("workshop_join_cnt", w.getJSONArray("members").length() + "")
                    .put("workshop_reply_cnt", w.getInt("reply_cnt") + "");
            if (by(w, "members", me) != null) (w.getInt("workshop_attr") == 2 ? out : in).put(card);
            if (w.getInt("workshop_creater") == me.getInt("member_id")) manage.put(card);
            if (w.getBoolean("recommend")) recommend.put(card);
            hot.add(card);
        }
        hot.sort((a, b) -> number(b.optString("workshop_join_cnt"), 0) - number(a.optString("workshop_join_cnt"), 0));
        return new JSONObject().put("workshop_in", in).put("workshop_out", out).put("manageworkshop", manage)
                .put("workshop_recommend", recommend).put("workshop_hot", new JSONArray(hot))
                .put("workshop_hottype", db.getJSONArray("workshop_types")).put("advList", adverts("workshop"));
    }

    // ---------------------------------------------------------------- data

    JSONObject member(String phone, String password) throws JSONException {
        for (JSONObject m : table("members")) {
            // A member signs in with its phone, or with the one it had when it changed it (user_name).
            if (m.optString("user_name", m.getString("telephone")).equals(phone) && m.getString("password").equals(password)) return m;
        }
        return null;
    }

    JSONObject member(int id) throws JSONException {
        for (JSONObject m : table("members")) {
            if (m.getInt("member_id") == id) return m;
        }
        return null;
    }

    /** The class of this id if the member teaches it, else null. */
    JSONObject classOf(JSONObject me, String id) throws JSONException {
        for (JSONObject c : table("classes")) {
            if ((c.getInt("class_id") + "").equals(id) && has(c.getJSONArray("teachers"), me.getInt("member_id"))) return c;
        }
        return null;
    }

    List<JSONObject> systemMessages(JSONObject me) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : table("system_messages")) {
            if (m.getInt("member_id") == 0 || m.getInt("member_id") == me.getInt("member_id")) rows.add(m);
        }
        return rows;
    }

    /** The adverts of a place; a link that is a path on this server becomes a full address. */
    JSONArray adverts(String place) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : list(db.getJSONObject("adverts").getJSONArray(place))) {
            String url = a.getString("url");
            out.put(new JSONObject().put("pic", a.getString("pic"))
                    .put("url", url.startsWith("/") ? "http://127.0.0.1:" + port() + url : url));
        }
        return out;
    }

    List<JSONObject> table(String name) throws JSONException {
        return list(db.getJSONArray(name));
    }

    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The entries of each row's list under key, one list. */
    static List<JSONObject> all(List<JSONObject> rows, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) out.addAll(list(r.getJSONArray(key)));
        return out;
    }

    /** The member's entry in one of the row's lists (zans, collectors, enrols, members), or null. */
    static JSONObject by(JSONObject row, String key, int member) throws JSONException {
        for (JSONObject e : list(row.getJSONArray(key))) {
            if (e.getInt("member_id") == member) return e;
        }
        return null;
    }

    static JSONObject by(JSONObject row, String key, JSONObject me) throws JSONException {
        return by(row, key, me.getInt("member_id"));
    }

    /** The member likes the row, once: its zans get the member and the time; missing is the refusal when there is no row. */
    static JSONObject like(JSONObject row, String missing, JSONObject me) throws JSONException {
        if (row == null) return refuse(missing);
        if (by(row, "zans", me) != null) return refuse("您已经赞过了");
        row.getJSONArray("zans").put(new JSONObject().put("member_id", me.getInt("member_id")).put("time", now()));
        return ok("点赞成功");
    }

    /** Sets one of the member's own fields to the parameter of the same name; missing is the refusal when it is empty. */
    static JSONObject own(JSONObject me, Map<String, String> p, String key, String missing, String done) throws JSONException {
        if (me == null) return refuse("请先登录");
        if (p.get(key) == null || p.get(key).isEmpty()) return refuse(missing);
        me.put(key, p.get(key));
        return ok(done);
    }

    /** A route for members only. */
    static Route in(Route r) {
        return (me, p) -> me == null ? refuse("请先登录") : r.answer(me, p);
    }

    static boolean has(JSONArray a, int value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getInt(i) == value) return true;
        }
        return false;
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, from.opt(k));
        return out;
    }

    /** Page pageIndex (from 1) of pageSize rows, with total, the number of all rows. */
    static JSONObject page(List<JSONObject> rows, String pageSize, String pageIndex) throws JSONException {
        int size = number(pageSize, 10), index = number(pageIndex, 1);
        JSONArray info = new JSONArray();
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(rows.size(), index * size); i++) info.put(rows.get(i));
        return ok(info).put("total", rows.size());
    }

    /** The rows numbered from 1 (row_number), and their page as page gives it. */
    static JSONObject paged(List<JSONObject> rows, String pageSize, String pageIndex) throws JSONException {
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("row_number", i + 1);
        return page(rows, pageSize, pageIndex);
    }

    static JSONObject paged(List<JSONObject> rows, Map<String, String> p) throws JSONException {
        return paged(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** The rows sorted newest first by the time under key; rows of one time keep their order. */
    static List<JSONObject> newest(List<JSONObject> rows, String key) {
        rows.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return rows;
    }

    /** The next id of the rows: one above the highest, at least 1. */
    static int nextId(List<JSONObject> rows) throws JSONException {
        int next = 1;
        for (JSONObject r : rows) next = Math.max(next, r.getInt("id") + 1);
        return next;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JSONObject ok(Object info) throws JSONException {
        return new JSONObject().put("state", 0).put("info", info);
    }

    static JSONObject refuse(String why) {
        try {
            return new JSONObject().put("state", 1).put("info", why);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * The query's and the posted form's parameters. A file in a multipart form is kept at a new
     * /upload/ path, which becomes the parameter's value.
     */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (!"POST".equals(ex.getRequestMethod())) return p;
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            parse(body, p);
            return p;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (name == null) continue;
            if (file == null) {
                p.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
            } else {
                String path = "/upload/" + (uploads.size() + 1) + "_" + new String(file.getBytes(ISO_8859_1), UTF_8);
                uploads.put(path, value.getBytes(ISO_8859_1));
                p.put(name, path);
            }
        }
        return p;
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static void parse(String raw, Map<String, String> p) {
        if (raw == null) return;
        // Callers don't always encode their values: raw UTF-8 bytes arrive here as ISO-8859-1 chars.
        String s = new String(raw.getBytes(ISO_8859_1), UTF_8);
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
