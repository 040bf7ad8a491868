// Stand-in for the backend's courses on demand, live trainings, specials (专题) and news, their orders, comments and study records, the kindergarten's videos, and the WeChat pay order of the payment service.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.in;
import static server.StubServer.list;
import static server.StubServer.now;
import static server.StubServer.number;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.paged;
import static server.StubServer.pick;
import static server.StubServer.refuse;

/**
 * The tables of seed-course.json. An order (course_orders, training_orders, and seed-workshop.json's
 * workshop_orders) is created unpaid unless its price is 0; nothing here makes it paid, as the
 * payment services that would are not rebuilt: only a test's own call of {@link #pay} does. A course
 * or training whose order is unpaid stays locked: it is not "bought", its paid videos don't start,
 * and a training's enrolment (count, admission ticket) counts only paid orders.
 */
public final class CourseApi {
    private static int orders;

    private CourseApi() {
    }

    static void register(StubServer s) throws JSONException {
        JSONObject adverts = s.db.getJSONObject("adverts"), mine = s.db.getJSONObject("course_adverts");
        for (Iterator<String> k = mine.keys(); k.hasNext(); ) {
            String place = k.next();
            adverts.put(place, mine.get(place));
        }
        // ---- courses on demand
        s.route("/SER/getCourseHomeInfo", in((me, p) -> courseHome(s, me)));
        s.route("/SER/getCourse_typeList", (me, p) -> courseTypes(s));
        s.route("/SER/getType_courseList", (me, p) -> courses(s, me, p, typeOf(s, number(p.get("course_type_id"), -999)), null));
        s.route("/SER/getMy_courseList", in((me, p) -> courses(s, me, p, c -> bought(s, me, c), null)));
        s.route("/SER/getNew_courseList", (me, p) -> courses(s, me, p, c -> true, newest()));
        s.route("/SER/getHot_courseList", (me, p) -> courses(s, me, p, c -> true, hottest()));
        s.route("/SER/getFree_courseList", (me, p) -> courses(s, me, p, c -> c.getDouble("price") == 0, null));
        s.route("/SER/getSearch_courseList", (me, p) -> {
            String words = searched(s, "course_keywords", p.get("keywords"));
            return courses(s, me, p, c -> c.getString("name").contains(words) || c.getString("overview").contains(words), null);
        });
        s.route("/SER/getCourse_HotkeywordsList", (me, p) -> keywords(s, "course_keywords"));
        s.route("/SER/getCourse_details", (me, p) -> courseDetails(s, me, p));
        s.route("/SER/getCourse_catalogList", (me, p) -> {
            JSONObject c = find(s, "courses", "id", p.get("course_id"));
            return c == null ? refuse("课程不存在") : ok(c.getJSONArray("catalogs"));
        });
        s.route("/SER/getCourse_evaluationList", (me, p) -> evaluations(s, "course_evaluations", "course_id", p));
        s.route("/SER/addCourse_evaluationInfo", (me, p) -> evaluate(s, me, p, "courses", "id", "course_evaluations", "course_id"));
        s.route("/SER/addCourse_orderInfo", (me, p) -> orderCourse(s, me, p));
        s.route("/SER/getCourse_orderList", in((me, p) -> orderList(s, me, p, "course", "courses", "id", "name", "picture")));
        s.route("/SER/getMember_courseList", in((me, p) -> studied(s, me, p)));
        s.route("/SERPC/StartVideo", (me, p) -> study(s, me, p, true));
        s.route("/SER/UpdateCourseStudy", (me, p) -> study(s, me, p, false));
        s.route("/SERPC/GetKindergartenVideo2", in((me, p) -> kindergartenVideos(s, me, p)));
        // ---- live trainings
        s.route("/SER/getTrainingHomeInfo", in((me, p) -> trainingHome(s, me)));
        s.route("/SER/getTrainingInfo", (me, p) -> trainingInfo(s, me, p));
        s.route("/SER/getTraining_catalogList", (me, p) -> {
            JSONObject t = find(s, "trainings", "training_id", p.get("training_id"));
            return t == null ? refuse("培训不存在") : ok(t.getJSONArray("catalogs"));
        });
        s.route("/SER/getTraining_evaluationList", (me, p) -> evaluations(s, "training_evaluations", "training_id", p));
        s.route("/SER/addTraining_evaluationInfo", (me, p) -> evaluate(s, me, p, "trainings", "training_id", "training_evaluations", "training_id"));
        s.route("/SER/getSearch_trainingList", (me, p) -> {
            String words = searched(s, "training_keywords", p.get("keywords"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : s.table("trainings")) {
                if (t.getString("training_name").contains(words)) rows.add(training(s, me, t));
            }
            return paged(rows, p);
        });
        s.route("/SER/getTraining_HotkeywordsList", (me, p) -> keywords(s, "training_keywords"));
        s.route("/SER/addTraining_orderInfo", (me, p) -> enrol(s, me, p));
        s.route("/SER/getListenTrainingInfo", in((me, p) -> ticket(s, me, p)));
        s.route("/SER/getTraining_enrolList", in((me, p) -> enrolments(s, me, p)));
        s.route("/SER/getTraining_orderList",
                in((me, p) -> orderList(s, me, p, "training", "trainings", "training_id", "training_name", "training_picture")));
        // ---- specials and news
        s.route("/SER/getNewsHomeInfo", (me, p) -> newsHome(s));
        s.route("/SER/getNews_CatalogList", in((me, p) -> catalogues(s, me)));
        s.route("/SER/GetSpecialType", (me, p) -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : s.table("special_types")) {
                if (String.valueOf(t.getInt("special_catalogue_id")).equals(p.get("special_catalogue_id"))) out.put(t);
            }
            return ok(out);
        });
        s.route("/SER/getNews_List", (me, p) -> newsList(s, me, p));
        s.route("/SER/getSpecial_newsList", in((me, p) -> subscribed(s, me, p)));
        s.route("/SER/addSpecial_one", (me, p) -> {
            if (me == null) return refuse("请先登录");
            int type = number(p.get("sub_type_id"), 0);
            if (find(s, "special_types", "id", type + "") == null) return refuse("专题不存在");
            if (subscribes(s, me, type)) return refuse("您已订阅过该专题");
            s.db.getJSONArray("special_subs").put(new JSONObject().put("member_id", me.getInt("member_id")).put("special_type_id", type));
            return ok("您已订阅");
        });
        s.route("/SER/addSpecial_subInfo", (me, p) -> subscribe(s, me, p));
        // My_Subscription sends the ids as sub_type_ids, a special's page its one id as sub_type_id.
        s.route("/SER/deleteSpecial_subById", (me, p) -> {
            if (me == null) return refuse("请先登录");
            Set<Integer> ids = ids(p.getOrDefault("sub_type_ids", p.get("sub_type_id")));
            return removeSubs(s, me, ids) == 0 ? refuse("您未订阅该专题") : ok("删除订阅成功");
        });
        // ---- payment
        s.route("/SER/addFang_orderInfo", (me, p) -> orderWorkshop(s, me, p));
        s.route("/SER/AddWeiXinOrder", (me, p) -> weixin(s, p));
    }

    /** Marks an order paid, as the payment service would: only tests call this. */
    public static void pay(StubServer s, String orderNo) throws JSONException {
        for (String table : new String[] {"course_orders", "training_orders", "workshop_orders"}) {
            for (JSONObject o : s.db.has(table) ? s.table(table) : new ArrayList<JSONObject>()) {
                if (o.getString("order_no").equals(orderNo)) o.put("paid", true).put("payment_time", now());
            }
        }
    }

    // ---------------------------------------------------------------- courses

    private static JSONObject courseHome(StubServer s, JSONObject me) throws JSONException {
        JSONArray types = new JSONArray();
        for (JSONObject t : s.table("course_types")) {
            if (t.getInt("parent_id") == 0) types.put(pick(t, "id", "name", "picture"));
        }
        return ok(new JSONObject().put("advList", s.adverts("course")).put("course_typeList", types)
                .put("my_courseList", top(s, c -> bought(s, me, c), null)).put("new_courseList", top(s, c -> true, newest()))
                .put("hot_courseList", top(s, c -> true, hottest())).put("free_courseList", top(s, c -> c.getDouble("price") == 0, null)));
    }

    private static JSONArray top(StubServer s, Check which, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> rows = cards(s, which, order);
        return new JSONArray(rows.subList(0, Math.min(4, rows.size())));
    }

    private static JSONObject courseTypes(StubServer s) throws JSONException {
        JSONArray out = new JSONArray();
        int all = 0;
        for (JSONObject c : s.table("courses")) if (c.getInt("kindergarten_id") == 0) all++;
        for (JSONObject t : s.table("course_types")) {
            if (t.getInt("parent_id") != 0) continue;
            JSONArray twos = new JSONArray();
            for (JSONObject two : s.table("course_types")) {
                if (two.getInt("parent_id") == t.getInt("id")) {
                    twos.put(new JSONObject().put("course_id", two.getInt("id") + "").put("course_name", two.getString("name"))
                            .put("course_picture", two.getString("picture")).put("cnt", cards(s, typeOf(s, two.getInt("id")), null).size()));
                }
            }
            out.put(new JSONObject().put("course_id", t.getInt("id")).put("course_name", t.getString("name"))
                    .put("course_picture", t.getString("picture")).put("cnt", cards(s, typeOf(s, t.getInt("id")), null).size())
                    .put("course_twos", twos));
        }
        return ok(out).put("allcourse_cnt", all);
    }

    /** The courses of a type and of its sub-types; -999 (全部课程) is every type. */
    private static Check typeOf(StubServer s, int type) {
        return c -> {
            if (type == -999 || c.getInt("type_id") == type) return true;
            JSONObject t = find(s, "course_types", "id", c.getInt("type_id") + "");
            return t != null && t.getInt("parent_id") == type;
        };
    }

    /**
     * A page of the courses that pass, filtered by price_attr (1 free, 2 paid) and lv_attr (1
     * ordinary, 2 advanced), sorted by sort_attr (1 most played, 2 most commented, 3 newest) or
     * else by the list's own order.
     */
    private static JSONObject courses(StubServer s, JSONObject me, Map<String, String> p, Check which, Comparator<JSONObject> order) throws JSONException {
        int price = number(p.get("price_attr"), 0), level = number(p.get("lv_attr"), 0), sort = number(p.get("sort_attr"), 0);
        Comparator<JSONObject> by = sort == 1 ? Comparator.comparingInt(c -> -c.optInt("play_cnt"))
                : sort == 2 ? Comparator.comparingInt(c -> -c.optInt("comment_cnt")) : sort == 3 ? newest() : order;
        List<JSONObject> rows = cards(s, c -> which.test(c) && (level == 0 || c.getInt("level") == level)
                && (price == 0 || (price == 1) == (c.getDouble("price") == 0)), by);
        return paged(rows, p);
    }

    /** The open courses (not a kindergarten's own) that pass, as list rows. */
    private static List<JSONObject> cards(StubServer s, Check which, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.table("courses")) {
            if (c.getInt("kindergarten_id") != 0 || !which.test(c)) continue;
            int comments = 0;
            for (JSONObject e : s.table("course_evaluations")) if (e.getInt("course_id") == c.getInt("id")) comments++;
            rows.add(pick(c, "id", "name", "picture", "release_time").put("price", money(c.getDouble("price")))
                    .put("study_cnt", learners(s, c.getInt("id")) + "").put("buy_cnt", buyers(s, c.getInt("id")) + "")
                    .put("play_cnt", plays(s, c.getInt("id"))).put("comment_cnt", comments));
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    private static Comparator<JSONObject> newest() {
        return (a, b) -> b.optString("release_time").compareTo(a.optString("release_time"));
    }

    private static Comparator<JSONObject> hottest() {
        return Comparator.comparingInt(c -> -(number(c.optString("buy_cnt"), 0) + number(c.optString("study_cnt"), 0)));
    }

    private static int learners(StubServer s, int course) throws JSONException {
        Set<Integer> who = new HashSet<>();
        for (JSONObject r : s.table("course_study")) if (r.getInt("course_id") == course) who.add(r.getInt("member_id"));
        return who.size();
    }

    private static int plays(StubServer s, int course) throws JSONException {
        int n = 0;
        for (JSONObject r : s.table("course_study")) if (r.getInt("course_id") == course) n += r.getInt("plays");
        return n;
    }

    private static int buyers(StubServer s, int course) throws JSONException {
        int n = 0;
        for (JSONObject o : s.table("course_orders")) if (o.getInt("course_id") == course && o.getBoolean("paid")) n++;
        return n;
    }

    /** A paid order (or a free course's) of this member. */
    private static boolean bought(StubServer s, JSONObject me, JSONObject course) throws JSONException {
        return paidOrder(s, "course_orders", "course_id", me, course.getInt("id")) != null;
    }

    private static JSONObject paidOrder(StubServer s, String table, String key, JSONObject me, int id) throws JSONException {
        if (me == null) return null;
        for (JSONObject o : s.table(table)) {
            if (o.getInt("member_id") == me.getInt("member_id") && o.getInt(key) == id && o.getBoolean("paid")) return o;
        }
        return null;
    }

    private static JSONObject courseDetails(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject c = find(s, "courses", "id", p.get("course_id"));
        if (c == null) return refuse("课程不存在");
        JSONArray videos = c.getJSONArray("catalogs").getJSONObject(0).getJSONArray("videos");
        return ok(new JSONObject().put("course_name", c.getString("name")).put("course_price", money(c.getDouble("price")))
                .put("is_buy", bought(s, me, c) ? 1 : 0).put("course_overview", c.getString("overview"))
                .put("course_practical_population", c.getString("practical_population"))
                .put("course_study_cnt", learners(s, c.getInt("id")) + "").put("course_video", videos.getJSONObject(0))
                .put("video_image", c.getString("picture")).put("list_lecturer", lecturers(s, c.getJSONArray("lecturers"))));
    }

    private static JSONArray lecturers(StubServer s, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) out.put(find(s, "course_lecturers", "id", ids.getInt(i) + ""));
        return out;
    }

    private static JSONObject orderCourse(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = find(s, "courses", "id", p.get("course_id"));
        if (c == null) return refuse("课程不存在");
        if (bought(s, me, c)) return refuse("您已购买该课程");
        JSONObject o = order(s, "course_orders", "C", me, "course_id", c.getInt("id"), c.getDouble("price"), p.get("payment_method"));
        return placed(o, "参加成功");
    }

    /**
     * A new order of this member for the item, in place of an unpaid one for the same item; paid at
     * once when its price is 0.
     */
    private static JSONObject order(StubServer s, String table, String prefix, JSONObject me, String key, int id, double price, String method) throws JSONException {
        JSONArray rows = s.db.getJSONArray(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject o = rows.getJSONObject(i);
            if (o.getInt("member_id") == me.getInt("member_id") && o.getInt(key) == id && !o.getBoolean("paid")) rows.remove(i);
        }
        String time = now();
        JSONObject o = new JSONObject().put("order_no", prefix + time.replaceAll("\\D", "") + String.format("%03d", ++orders))
                .put("member_id", me.getInt("member_id")).put(key, id).put("order_time", time)
                .put("payment_price", money(price)).put("payment_method", method == null ? "" : method)
                .put("paid", price == 0).put("payment_time", price == 0 ? time : "");
        rows.put(o);
        return o;
    }

    /** The answer to an order: its number and price beside the message. */
    private static JSONObject placed(JSONObject o, String free) throws JSONException {
        return ok(o.getBoolean("paid") ? free : "订单已生成，请支付")
                .put("payment_price", o.getString("payment_price")).put("order_no", o.getString("order_no"));
    }

    /**
     * This member's orders of a kind (course, training) as its order list shows them, each with the
     * name and picture of its item, the row of items whose itemKey is the order's kind_id.
     */
    private static JSONObject orderList(StubServer s, JSONObject me, Map<String, String> p, String kind, String items, String itemKey,
            String name, String picture) throws JSONException {
        String key = kind + "_id";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : mine(s, kind + "_orders", me, p)) {
            JSONObject item = find(s, items, itemKey, o.getInt(key) + "");
            rows.add(pick(o, "order_no", "order_time", "payment_price", key, "payment_method", "payment_time")
                    .put(kind + "_name", item.getString(name)).put(kind + "_picture", item.getString(picture))
                    .put("is_evaluation", evaluated(s, kind + "_evaluations", key, me, item.getInt(itemKey))));
        }
        return paged(rows, p);
    }

    /** This member's orders, newest first, unpaid (payment_status 1) or paid (2). */
    private static List<JSONObject> mine(StubServer s, String table, JSONObject me, Map<String, String> p) throws JSONException {
        boolean paid = number(p.get("payment_status"), 1) == 2;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : s.table(table)) {
            if (o.getInt("member_id") == me.getInt("member_id") && o.getBoolean("paid") == paid) rows.add(o);
        }
        return StubServer.newest(rows, "order_time");
    }

    /** The courses this member has bought, with how many of their videos the member has studied. */
    private static JSONObject studied(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : mine(s, "course_orders", me, java.util.Collections.singletonMap("payment_status", "2"))) {
            JSONObject c = find(s, "courses", "id", o.getInt("course_id") + "");
            int videos = 0, seen = 0;
            for (JSONObject cat : list(c.getJSONArray("catalogs"))) videos += cat.getJSONArray("videos").length();
            for (JSONObject r : s.table("course_study")) {
                if (r.getInt("course_id") == c.getInt("id") && r.getInt("member_id") == me.getInt("member_id")) seen++;
            }
            rows.add(new JSONObject().put("course_id", c.getInt("id")).put("course_name", c.getString("name"))
                    .put("course_picture", c.getString("picture")).put("course_study_cnt", seen).put("course_video_cnt", videos)
                    .put("course_is_evaluation", evaluated(s, "course_evaluations", "course_id", me, c.getInt("id")))
                    .put("add_time", o.getString("order_time")));
        }
        return paged(rows, p);
    }

    /**
     * StartVideo (start) answers where this member left the video (mem_video_time, is_jump) and
     * counts a play; UpdateCourseStudy keeps the time reached. A video that needs buying, of a
     * course this member hasn't bought, is refused, unless it is a trial (can_look 1).
     */
    private static JSONObject study(StubServer s, JSONObject me, Map<String, String> p, boolean start) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject course = null, video = null;
        for (JSONObject c : s.table("courses")) {
            for (JSONObject cat : list(c.getJSONArray("catalogs"))) {
                for (JSONObject v : list(cat.getJSONArray("videos"))) {
                    if (String.valueOf(v.getInt("id")).equals(p.get("video_id"))) {
                        course = c;
                        video = v;
                    }
                }
            }
        }
        if (video == null) return refuse("视频不存在");
        if (course.getDouble("price") > 0 && video.getInt("need_to_buy") == 1 && video.getInt("can_look") == 0 && !bought(s, me, course)) {
            return refuse("请先购买");
        }
        JSONObject row = null;
        for (JSONObject r : s.table("course_study")) {
            if (r.getInt("member_id") == me.getInt("member_id") && r.getInt("video_id") == video.getInt("id")) row = r;
        }
        if (row == null) {
            row = new JSONObject().put("member_id", me.getInt("member_id")).put("course_id", course.getInt("id"))
                    .put("video_id", video.getInt("id")).put("mem_video_time", 0).put("plays", 0);
            s.db.getJSONArray("course_study").put(row);
        }
        row.put("time", now());
        if (!start) {
            row.put("mem_video_time", number(p.get("mem_video_time"), 0));
            return ok("学习进度已保存");
        }
        row.put("plays", row.getInt("plays") + 1);
        int at = row.getInt("mem_video_time");
        return ok("").put("mem_video_time", at).put("is_jump", at > 0 ? 1 : 0);
    }

    /** The videos of the courses of this member's kindergarten. */
    private static JSONObject kindergartenVideos(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int school = me.getJSONObject("school").getInt("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.table("courses")) {
            if (c.getInt("kindergarten_id") != school) continue;
            for (JSONObject cat : list(c.getJSONArray("catalogs"))) {
                for (JSONObject v : list(cat.getJSONArray("videos"))) {
                    int plays = 0;
                    for (JSONObject r : s.table("course_study")) if (r.getInt("video_id") == v.getInt("id")) plays += r.getInt("plays");
                    rows.add(new JSONObject(v.toString()).put("course_id", c.getInt("id")).put("course_name", c.getString("name"))
                            .put("course_picture", c.getString("picture")).put("course_catalog_id", cat.getInt("catalog_id"))
                            .put("study_cnt", learners(s, c.getInt("id")) + "").put("play_cnt", plays));
                }
            }
        }
        return paged(rows, p);
    }

    // ---------------------------------------------------------------- comments, searches

    /** A page of the comments on the item, newest first, with the mean of their points. */
    private static JSONObject evaluations(StubServer s, String table, String key, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        int sum = 0;
        for (JSONObject e : s.table(table)) {
            if (!String.valueOf(e.getInt(key)).equals(p.get(key))) continue;
            JSONObject who = s.member(e.getInt("member_id"));
            sum += e.getInt("points");
            rows.add(new JSONObject().put("evaluation_content", e.getString("content")).put("evaluation_time", e.getString("time"))
                    .put("evaluation_member_id", e.getInt("member_id")).put("evaluation_member_nickname", who.getString("full_name"))
                    .put("evaluation_member_head_portrait", who.getString("head_portrait")));
        }
        return paged(StubServer.newest(rows, "evaluation_time"), p).put("total_points", points(sum, rows.size()));
    }

    private static int points(int sum, int count) {
        return count == 0 ? 0 : Math.round((float) sum / count);
    }

    private static JSONObject evaluate(StubServer s, JSONObject me, Map<String, String> p, String items, String itemKey, String table, String key) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject item = find(s, items, itemKey, p.get(key));
        if (item == null) return refuse("评价的对象不存在");
        String content = p.get("evaluation_content");
        if (blank(content)) return refuse("请输入评论内容");
        s.db.getJSONArray(table).put(new JSONObject().put(key, item.getInt(itemKey)).put("member_id", me.getInt("member_id"))
                .put("content", content).put("points", Math.max(1, Math.min(5, number(p.get("points"), 5)))).put("time", now()));
        return ok("评价成功");
    }

    private static int evaluated(StubServer s, String table, String key, JSONObject me, int id) throws JSONException {
        for (JSONObject e : s.table(table)) {
            if (e.getInt(key) == id && e.getInt("member_id") == me.getInt("member_id")) return 1;
        }
        return 0;
    }

    /** Counts a search for these words among the hot keywords, and returns them ("" for none). */
    private static String searched(StubServer s, String table, String words) throws JSONException {
        if (blank(words)) return "";
        words = words.trim();
        for (JSONObject k : s.table(table)) {
            if (k.getString("keywords").equals(words)) {
                k.put("cnt", k.getInt("cnt") + 1);
                return words;
            }
        }
        s.db.getJSONArray(table).put(new JSONObject().put("keywords", words).put("cnt", 1));
        return words;
    }

    /** The ten words searched most. */
    private static JSONObject keywords(StubServer s, String table) throws JSONException {
        List<JSONObject> rows = s.table(table);
        rows.sort(Comparator.comparingInt(k -> -k.optInt("cnt")));
        JSONArray out = new JSONArray();
        for (JSONObject k : rows.subList(0, Math.min(10, rows.size()))) out.put(pick(k, "keywords"));
        return ok(out).put("total", out.length());
    }

    // ---------------------------------------------------------------- trainings

    private static JSONObject trainingHome(StubServer s, JSONObject me) throws JSONException {
        JSONArray mine = new JSONArray(), open = new JSONArray(), over = new JSONArray();
        String today = now().substring(0, 10);
        for (JSONObject t : s.table("trainings")) {
            JSONObject card = training(s, me, t);
            if (card.getInt("training_is_my_enrol") == 1) mine.put(card);
            (t.getString("training_open_time").substring(0, 10).compareTo(today) < 0 ? over : open).put(card);
        }
        return ok(new JSONObject().put("advList", s.adverts("training")).put("my_training_enrolList", mine)
                .put("all_trainingList", open).put("training_expireList", over));
    }

    /** A training's row: training_state 3 once its enrolment has closed, else 1. */
    private static JSONObject training(StubServer s, JSONObject me, JSONObject t) throws JSONException {
        int id = t.getInt("training_id");
        return pick(t, "training_id", "training_name", "training_picture", "training_open_time", "training_enrol_max")
                .put("training_enrol_cnt", enrolled(s, id)).put("training_price", money(t.getDouble("personal_price")))
                .put("training_state", closed(t) ? "3" : "1")
                .put("training_is_my_enrol", paidOrder(s, "training_orders", "training_id", me, id) == null ? 0 : 1)
                .put("training_screenings", t.getString("screenings")).put("training_kindergarten_base", t.getString("kindergarten_base"));
    }

    private static boolean closed(JSONObject t) throws JSONException {
        return t.getString("training_enrol_deadline").compareTo(now()) < 0;
    }

    private static int enrolled(StubServer s, int training) throws JSONException {
        int n = 0;
        for (JSONObject o : s.table("training_orders")) if (o.getInt("training_id") == training && o.getBoolean("paid")) n++;
        return n;
    }

    private static JSONObject trainingInfo(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(s, "trainings", "training_id", p.get("training_info_id"));
        if (t == null) return refuse("培训不存在");
        int id = t.getInt("training_id"), sum = 0, count = 0;
        for (JSONObject e : s.table("training_evaluations")) {
            if (e.getInt("training_id") == id) {
                sum += e.getInt("points");
                count++;
            }
        }
        JSONObject enrol = paidOrder(s, "training_orders", "training_id", me, id);
        return ok(pick(t, "training_name", "training_enrol_deadline", "training_open_time", "training_enrol_max",
                "practical_population", "training_overview", "training_picture")
                .put("training_enrol_cnt", enrolled(s, id)).put("training_personal_price", t.getInt("personal_price"))
                .put("training_group_price", t.getInt("group_price")).put("training_is_my_enrol", enrol == null ? 0 : 1)
                .put("enrol_id", enrol == null ? 0 : enrol.getInt("enrol_id")).put("list_lecturer", lecturers(s, t.getJSONArray("lecturers")))
                .put("total_points", points(sum, count)).put("training_state", closed(t) ? 3 : 1));
    }

    /** Signs up for a training: an order at the personal (price_type 1) or group (2) price. */
    private static JSONObject enrol(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = find(s, "trainings", "training_id", p.get("training_id"));
        if (t == null) return refuse("培训不存在");
        int id = t.getInt("training_id");
        if (closed(t)) return refuse("报名已截止");
        if (paidOrder(s, "training_orders", "training_id", me, id) != null) return refuse("您已报名该培训");
        if (enrolled(s, id) >= t.getInt("training_enrol_max")) return refuse("报名人数已满");
        double price = t.getDouble("2".equals(p.get("price_type")) ? "group_price" : "personal_price");
        JSONObject o = order(s, "training_orders", "T", me, "training_id", id, price, p.get("payment_method"));
        int enrolId = 0;
        for (JSONObject x : s.table("training_orders")) enrolId = Math.max(enrolId, x.optInt("enrol_id"));
        o.put("enrol_id", enrolId + 1).put("listen_code", o.getString("order_no").substring(3, 9) + String.format("%06d", enrolId + 1));
        for (String k : new String[] {"screenings", "kindergarten_base", "full_name", "telephone", "where_kindergarten", "remarks", "price_type"}) {
            o.put(k, p.getOrDefault(k, ""));
        }
        return placed(o, "报名成功");
    }

    /** The admission ticket of this member's paid enrolment. */
    private static JSONObject ticket(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject o = find(s, "training_orders", "enrol_id", p.get("enrol_id"));
        if (o == null || o.getInt("member_id") != me.getInt("member_id")) return refuse("听课证不存在");
        if (!o.getBoolean("paid")) return refuse("请先支付");
        JSONObject t = find(s, "trainings", "training_id", o.getInt("training_id") + "");
        return ok(pick(o, "screenings", "kindergarten_base", "listen_code").put("training_name", t.getString("training_name"))
                .put("training_address", t.getString("address")).put("training_open_time", t.getString("training_open_time"))
                .put("training_telephone", t.getString("telephone")).put("training_picture", t.getString("training_picture")));
    }

    private static JSONObject enrolments(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : mine(s, "training_orders", me, java.util.Collections.singletonMap("payment_status", "2"))) {
            rows.add(training(s, me, find(s, "trainings", "training_id", o.getInt("training_id") + "")));
        }
        return paged(rows, p);
    }

    // ---------------------------------------------------------------- specials

    private static JSONObject newsHome(StubServer s) throws JSONException {
        List<JSONObject> catalogues = s.table("special_catalogues"), news = s.table("special_news");
        catalogues.sort(Comparator.comparing(c -> c.optString("special_catalogue_sort")));
        StubServer.newest(news, "news_release_time");
        return ok(new JSONObject().put("advList", s.adverts("special")).put("special_typeList", new JSONArray(catalogues))
                .put("special_newsList", new JSONArray(news.subList(0, Math.min(10, news.size())))));
    }

    /** Each catalogue with its specials, those this member subscribes to checked. */
    private static JSONObject catalogues(StubServer s, JSONObject me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.table("special_catalogues")) {
            JSONArray types = new JSONArray();
            for (JSONObject t : s.table("special_types")) {
                if (t.getInt("special_catalogue_id") != c.getInt("special_catalogue_id")) continue;
                types.put(new JSONObject().put("special_type_id", t.getInt("id")).put("special_type_name", t.getString("name"))
                        .put("special_type_picture", t.getString("picture")).put("is_check", subscribes(s, me, t.getInt("id")) ? 1 : 0));
            }
            out.put(new JSONObject().put("catalog_id", c.getInt("special_catalogue_id"))
                    .put("catalog_name", c.getString("special_catalogue_name")).put("special_types", types));
        }
        return ok(out);
    }

    /** A page of a special's news, newest first, with its subscribers and whether this member is one. */
    private static JSONObject newsList(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(s, "special_types", "id", p.get("special_type_id"));
        if (t == null) return refuse("专题不存在");
        List<JSONObject> rows = news(s, t.getInt("id"));
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, new JSONObject(rows.get(i).toString()).put("special_type_name", t.getString("name")).put("row_number", i + 1));
        }
        int subscribers = 0;
        for (JSONObject sub : s.table("special_subs")) if (sub.getInt("special_type_id") == t.getInt("id")) subscribers++;
        return page(rows, p.get("pageSize"), p.get("pageIndex")).put("sub_picture", t.getString("picture"))
                .put("is_sub", me != null && subscribes(s, me, t.getInt("id")) ? 1 : 0).put("sub_special_cnt", subscribers);
    }

    private static List<JSONObject> news(StubServer s, int type) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : s.table("special_news")) if (n.getInt("special_type_id") == type) rows.add(n);
        return StubServer.newest(rows, "news_release_time");
    }

    /** The specials this member subscribes to, each with its newest news. */
    private static JSONObject subscribed(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.table("special_types")) {
            if (!subscribes(s, me, t.getInt("id"))) continue;
            List<JSONObject> news = news(s, t.getInt("id"));
            JSONObject row = news.isEmpty() ? new JSONObject() : pick(news.get(0), "news_id", "news_title", "news_release_time");
            rows.add(row.put("sub_type_id", t.getInt("id")).put("sub_type_name", t.getString("name")).put("sub_type_picture", t.getString("picture")));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    private static boolean subscribes(StubServer s, JSONObject me, int type) throws JSONException {
        for (JSONObject sub : s.table("special_subs")) {
            if (sub.getInt("member_id") == me.getInt("member_id") && sub.getInt("special_type_id") == type) return true;
        }
        return false;
    }

    /** Makes the checked specials (sub_type_ids) this member's subscriptions. */
    private static JSONObject subscribe(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        Set<Integer> all = new HashSet<>(), chosen = ids(p.get("sub_type_ids"));
        for (JSONObject t : s.table("special_types")) all.add(t.getInt("id"));
        removeSubs(s, me, all);
        for (int type : chosen) {
            if (all.contains(type)) s.db.getJSONArray("special_subs").put(new JSONObject().put("member_id", me.getInt("member_id")).put("special_type_id", type));
        }
        return ok("订阅成功");
    }

    private static int removeSubs(StubServer s, JSONObject me, Set<Integer> types) throws JSONException {
        JSONArray subs = s.db.getJSONArray("special_subs");
        int removed = 0;
        for (int i = subs.length() - 1; i >= 0; i--) {
            JSONObject sub = subs.getJSONObject(i);
            if (sub.getInt("member_id") == me.getInt("member_id") && types.contains(sub.getInt("special_type_id"))) {
                subs.remove(i);
                removed++;
            }
        }
        return removed;
    }

    private static Set<Integer> ids(String list) {
        Set<Integer> out = new HashSet<>();
        for (String id : String.valueOf(list).split(",")) {
            int n = number(id, -1);
            if (n >= 0) out.add(n);
        }
        return out;
    }

    // ---------------------------------------------------------------- payment

    /** An order to join a paid workshop (its price from seed-workshop.json's workshop_profiles). */
    private static JSONObject orderWorkshop(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject w = find(s, "workshops", "workshop_id", p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (by(w, "members", me) != null) return refuse("您已加入该工作坊");
        double price = w.optDouble("price", 0);
        if (price <= 0) return refuse("该工作坊无需付费");
        JSONObject o = order(s, "workshop_orders", "WS", me, "workshop_id", w.getInt("workshop_id"), price, "");
        o.put("payment_price", String.format("%.2f", price)).remove("payment_time");
        return ok(new JSONObject().put("order_no", o.getString("order_no")).put("payment_amount", o.getString("payment_price"))
                .put("order_time", o.getString("order_time")));
    }

    /**
     * The WeChat pay service's prepay order for an unpaid order of this type (course, training,
     * workshop), signed with the account's key. WeChat is not rebuilt: nothing is paid.
     */
    private static JSONObject weixin(StubServer s, Map<String, String> p) throws JSONException {
        JSONObject o = find(s, p.get("type") + "_orders", "order_no", p.get("order_no"));
        if (o == null) return refuse("订单不存在");
        if (o.getBoolean("paid")) return refuse("订单已支付");
        JSONObject account = s.db.getJSONObject("course_weixin");
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), time = System.currentTimeMillis() / 1000 + "";
        // The prepay id is built here from the order number alone, with no call to WeChat; in
        // WeChat Pay the merchant server gets prepay_id back from the unified order API, and that
        // id bears no relation to the merchant's own order number.
        String prepay = "wx" + o.getString("order_no");
        String signed = "appid=" + account.getString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + account.getString("partnerid") + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + account.getString("key");
        // return_code and result_code are always SUCCESS in this stub. WeChat Pay's unified order
        // can instead answer FAIL, with an error code and message, for cases such as a bad
        // signature or an order that is already paid.
        return ok(new JSONObject().put("appid", account.getString("appid")).put("partnerid", account.getString("partnerid"))
                .put("mch_id", account.getString("partnerid")).put("prepayid", prepay).put("noncestr", nonce).put("timestamp", time)
                .put("sign", md5(signed)).put("trade_type", "APP").put("return_code", "SUCCESS").put("result_code", "SUCCESS"));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data

    /** A predicate over rows that may read JSON. */
    interface Check {
        boolean test(JSONObject row) throws JSONException;
    }

    /** The row of the table whose key (a number or text) reads as value, or null. */
    private static JSONObject find(StubServer s, String table, String key, String value) throws JSONException {
        for (JSONObject row : s.table(table)) {
            if (String.valueOf(row.opt(key)).equals(value)) return row;
        }
        return null;
    }

    /** A price as the app shows it: 0, 68, 68.5. */
    private static String money(double price) {
        return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }
}
