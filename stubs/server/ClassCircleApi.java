// Stand-in for the backend's class circle, class news (dynamics) and child care addresses (/YB at CommonUtily.url1).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.all;
import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.has;
import static server.StubServer.like;
import static server.StubServer.list;
import static server.StubServer.nextId;
import static server.StubServer.now;
import static server.StubServer.number;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.paged;
import static server.StubServer.pick;
import static server.StubServer.refuse;

/**
 * Topics (circle_topics) and news (dynamics) of a class, each with its likes, comments and the
 * replies to them; the circle's activities with their sign-ups (circle_activities) and managers
 * (circle_managers); child care articles (assistant_classes, assistant_infos). The people in them
 * are the signed-in teachers (members) and the class's parents (circle_parents). The likes, comments
 * and replies of the class home's homework (ClassHomeApi) are handled here too.
 */
final class ClassCircleApi {
    /**
     * TOPICS and NEWS name the two tables that the shared post methods work on; GONE is the
     * refusal given when a post's id is not found.
     */
    private static final String TOPICS = "circle_topics", NEWS = "dynamics", GONE = "内容不存在或已删除";
    private final StubServer s;

    ClassCircleApi(StubServer s) {
        this.s = s;
    }

    /**
     * Binds each backend path to a handler. Most topic and news paths share one method and differ
     * only in the table and in the parameter that holds the id (topic_id or dynamic_id). Lambdas
     * that drop me reach handlers with no sign-in check, so zans, comments, replies, enrolled and
     * the child care lists answer without a member.
     */
    static void register(StubServer s) {
        ClassCircleApi a = new ClassCircleApi(s);
        s.route("/YB/GetClassCircleTopicList", (me, p) -> a.posts(TOPICS, me, p, "all"));
        s.route("/YB/GetClassCirclEessenceList", (me, p) -> a.posts(TOPICS, me, p, "essence"));
        s.route("/YB/GetMyClassCircleTopicList", (me, p) -> a.posts(TOPICS, me, p, "mine"));
        s.route("/YB/GetClassCircleTopicDetail", (me, p) -> a.detail(TOPICS, me, p.get("topic_id")));
        s.route("/YB/AddClassCircleTopic", (me, p) -> a.add(TOPICS, me, p));
        // One delete serves both paths: false lets only the author delete, and true lets a manager
        // of the topic's class circle delete it.
        s.route("/YB/DeleteMyClassCircleTopic", (me, p) -> a.delete(TOPICS, me, p.get("topic_id"), false));
        s.route("/YB/DeleteClassCircleTopic", (me, p) -> a.delete(TOPICS, me, p.get("topic_id"), true));
        s.route("/YB/SetClassCirclTopicEessence", (me, p) -> a.essence(me, p.get("topic_id")));
        s.route("/YB/AddClassCircle_zanInfo", (me, p) -> a.zan(TOPICS, me, p.get("topic_id"), GONE));
        s.route("/YB/GetClassCircle_zanList", (me, p) -> a.zans(TOPICS, p.get("topic_id"), GONE, p));
        s.route("/YB/AddClassCircle_commentInfo", (me, p) -> a.comment(TOPICS, me, p.get("topic_id"), GONE, p));
        s.route("/YB/GetClassCircle_commentList", (me, p) -> a.comments(TOPICS, p.get("topic_id"), p));
        s.route("/YB/AddClassCircle_replyInfo", (me, p) -> a.reply(TOPICS, me, p));
        s.route("/YB/GetClassCircle_replyList", (me, p) -> a.replies(TOPICS, p));
        // Method references need handlers that take the member and the parameters in that order,
        // as activities, addActivity, enrol and circleMembers do.
        s.route("/YB/GetClassCircleActivityList", a::activities);
        s.route("/YB/AddClassCircle_Activity", a::addActivity);
        s.route("/YB/AddClassCircleActivity_enrolInfo", a::enrol);
        s.route("/YB/GetClassCircleActivityJoinList", (me, p) -> a.enrolled(p));
        s.route("/YB/GetClassCircl_memberList", a::circleMembers);
        s.route("/YB/ManageClassCirclMember", (me, p) -> a.manageMember(me, p, false));
        s.route("/YB/DeleteClassCirclMember", (me, p) -> a.manageMember(me, p, true));
        s.route("/YB/GetDynamicsList", (me, p) -> a.posts(NEWS, me, p, "all"));
        s.route("/YB/GetMyDynamicsList", (me, p) -> a.posts(NEWS, me, p, "mine"));
        s.route("/YB/GetDynamicsDetail", (me, p) -> a.detail(NEWS, me, p.get("dynamic_id")));
        s.route("/YB/AddClassDynamics", (me, p) -> a.add(NEWS, me, p));
        s.route("/YB/DeleteDynamics", (me, p) -> a.delete(NEWS, me, p.get("dynamic_id"), false));
        s.route("/YB/AddDynamics_zanInfo", (me, p) -> a.zan(NEWS, me, p.get("dynamic_id"), GONE));
        s.route("/YB/GetDynamics_zanList", (me, p) -> a.zans(NEWS, p.get("dynamic_id"), GONE, p));
        s.route("/YB/AddDynamics_commentInfo", (me, p) -> a.comment(NEWS, me, p.get("dynamic_id"), GONE, p));
        s.route("/YB/GetDynamics_commentList", (me, p) -> a.comments(NEWS, p.get("dynamic_id"), p));
        s.route("/YB/AddDynamics_replyInfo", (me, p) -> a.reply(NEWS, me, p));
        s.route("/YB/GetDynamics_replyList", (me, p) -> a.replies(NEWS, p));
        s.route("/YB/GetAssistantClass", (me, p) -> a.assistantClasses());
        s.route("/YB/GetAssistantInfoList", (me, p) -> a.assistantInfos(p));
    }

    // ---------------------------------------------------------------- topics and news

    /** A page of the class's posts, newest first: all of them, the essence ones or the member's own. */
    private JSONObject posts(String table, JSONObject me, Map<String, String> p, String which) throws JSONException {
        // Refusals come before any data is read: first a missing member, then a class the member
        // does not teach; an absent class_id is passed to number with 0 as its fallback.
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!teaches(me, cls)) return refuse("您不是该班级的老师");
        List<JSONObject> rows = new ArrayList<>();
        // newest sorts by release_time, latest first, and breaks ties by id, so posts with equal
        // times keep a fixed order from page to page.
        for (JSONObject t : newest(s.table(table), "release_time")) {
            if (t.getInt("class_id") != cls) continue;
            // is_essence is 2 for an essence topic and 1 otherwise (see add and essence); news
            // rows have no is_essence, but the essence filter is routed only for topics.
            if ("essence".equals(which) && t.getInt("is_essence") != 2) continue;
            if ("mine".equals(which) && t.getInt("member_id") != me.getInt("member_id")) continue;
            rows.add(card(t, me));
        }
        return paged(rows, p);
    }

    /** The post as a list of one, as the detail screens read it. */
    private JSONObject detail(String table, JSONObject me, String id) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = find(table, id);
        if (t == null) return refuse(GONE);
        // The detail screens read title, link and is_collect fields that posts don't store, so
        // they are sent blank or 0; reply_cnt repeats comment_count, and put returns the same
        // card, so the array holds it with both keys.
        JSONObject card = card(t, me).put("title", "").put("url_title", "").put("url_address", "").put("url", "")
                .put("is_collect", 0);
        return ok(new JSONArray().put(card.put("reply_cnt", card.get("comment_count"))));
    }

    /**
     * Builds the row that lists and detail share. The author's name, head and parent flag come
     * from person, so a post whose author is no longer in members or circle_parents still lists,
     * with an empty name. The counts are the lengths of the stored zans and comments arrays, and
     * is_zan is 1 when by returns an entry for this member.
     */
    private JSONObject card(JSONObject t, JSONObject me) throws JSONException {
        JSONObject who = person(t.getInt("member_id"));
        JSONObject card = pick(t, "id", "content", "files", "release_time")
                .put("release_member_id", who.getInt("id")).put("release_member_nickname", who.getString("name"))
                .put("release_member_head_portrait", who.getString("head")).put("IsParent", who.getInt("parent"))
                .put("comment_count", t.getJSONArray("comments").length()).put("zan_cnt", t.getJSONArray("zans").length())
                .put("is_zan", by(t, "zans", me) == null ? 0 : 1);
        // Only topics carry is_essence and only news carries who_parents (see add), so each key is
        // copied only when the row has it.
        if (t.has("is_essence")) card.put("is_essence", t.getInt("is_essence"));
        if (t.has("who_parents")) {
            JSONArray parents = new JSONArray();
            for (int i = 0; i < t.getJSONArray("who_parents").length(); i++) {
                JSONObject parent = person(t.getJSONArray("who_parents").getInt(i));
                // parent_id goes out as text, made by appending an empty string, while parent_name
                // comes from person.
                parents.put(new JSONObject().put("parent_id", parent.getInt("id") + "").put("parent_name", parent.getString("name")));
            }
            card.put("who_parents", parents);
        }
        return card;
    }

    /** A new post in one of the member's classes; news also names the class's parents to notify. */
    private JSONObject add(String table, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!teaches(me, cls)) return refuse("您不是该班级的老师");
        String content = p.get("content");
        if (blank(content)) return refuse("请输入内容");
        // The new row starts with empty zans and comments arrays, which card, zan, comment and the
        // counts read without checking; files is stored as given, or blank when the parameter is
        // absent.
        JSONObject t = new JSONObject().put("id", nextId(s.table(table))).put("class_id", cls)
                .put("member_id", me.getInt("member_id")).put("content", content)
                .put("files", p.containsKey("files") ? p.get("files") : "").put("release_time", now())
                .put("zans", new JSONArray()).put("comments", new JSONArray());
        // A new topic starts unmarked at 1, so the essence list holds only topics a manager has
        // marked.
        if (TOPICS.equals(table)) {
            t.put("is_essence", 1);
        } else {
            JSONArray parents = new JSONArray();
            // who_parent_id is a comma list of ids; an absent one becomes the text null through
            // String.valueOf, so the loop still runs once. Only ids of parents of this same class
            // are kept: for a list of 2 and 7, where 2 is a parent of the class and 7 of another,
            // only 2 is stored.
            for (String id : String.valueOf(p.get("who_parent_id")).split(",")) {
                JSONObject parent = parent(number(id, 0));
                if (parent != null && parent.getInt("class_id") == cls) parents.put(parent.getInt("member_id"));
            }
            t.put("who_parents", parents);
        }
        s.db.getJSONArray(table).put(t);
        return ok("发布成功");
    }

    /** The author deletes a post; a manager of the class circle deletes any topic of it. */
    private JSONObject delete(String table, JSONObject me, String id, boolean asManager) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = find(table, id);
        if (t == null) return refuse(GONE);
        // The author check compares member ids; the manager check uses the circle of the post's
        // own class, not a class named by the caller.
        boolean allowed = asManager ? manages(me, t.getInt("class_id")) : t.getInt("member_id") == me.getInt("member_id");
        if (!allowed) return refuse(asManager ? "只有管理员才能删除" : "只能删除自己发布的内容");
        // The position found in s.table is used to remove from the array in s.db, so this holds
        // only while s.table lists rows in that array's order.
        s.db.getJSONArray(table).remove(s.table(table).indexOf(t));
        return ok("删除成功");
    }

    /** A manager marks a topic as essence (2), or takes the mark back (1). */
    private JSONObject essence(JSONObject me, String id) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = find(TOPICS, id);
        if (t == null) return refuse(GONE);
        if (!manages(me, t.getInt("class_id"))) return refuse("只有管理员才能加精");
        // Toggles the mark: 2 goes back to 1, and any other value becomes 2.
        boolean was = t.getInt("is_essence") == 2;
        t.put("is_essence", was ? 1 : 2);
        return ok(was ? "已取消加精" : "加精成功");
    }

    /** The member likes the post (or homework) of this id in the table, once; missing is the refusal when there is none. */
    JSONObject zan(String table, JSONObject me, String id, String missing) throws JSONException {
        if (me == null) return refuse("请先登录");
        // find gives null for an unknown id, and that null goes to like along with the missing
        // text, so like gives the refusal for that case too.
        return like(find(table, id), missing, me);
    }

    /** Who liked the post (or homework) of this id in the table, newest first; missing is the refusal when there is none. */
    JSONObject zans(String table, String id, String missing, Map<String, String> p) throws JSONException {
        JSONObject t = find(table, id);
        if (t == null) return refuse(missing);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject z : newest(list(t.getJSONArray("zans")), "time")) {
            JSONObject who = person(z.getInt("member_id"));
            // The member id goes out as text, and the head is sent under two keys,
            // zan_member_head_portrait and zan_head_portrait.
            rows.add(new JSONObject().put("zan_member_id", who.getInt("id") + "").put("zan_member_nickname", who.getString("name"))
                    .put("zan_member_head_portrait", who.getString("head")).put("zan_head_portrait", who.getString("head"))
                    .put("zan_time", z.getString("time")).put("IsParent", who.getInt("parent")));
        }
        return paged(rows, p);
    }

    /** A comment on the post (or homework) of this id in the table; its id is new among the comments of all the table's rows. */
    JSONObject comment(String table, JSONObject me, String id, String missing, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = find(table, id);
        if (t == null) return refuse(missing);
        String content = p.get("comment_content");
        if (blank(content)) return refuse("请输入评论内容");
        // The new id comes from nextId over the comments of every row in the table, not only this
        // post's, which lets findComment locate a comment by its id alone. Each comment starts
        // with an empty replies array for reply to add to.
        t.getJSONArray("comments").put(new JSONObject().put("id", nextId(all(s.table(table), "comments")))
                .put("member_id", me.getInt("member_id")).put("content", content).put("time", now()).put("replies", new JSONArray()));
        return ok("评论成功");
    }

    /** The post's comments, oldest first (the screens number them as floors). */
    private JSONObject comments(String table, String id, Map<String, String> p) throws JSONException {
        JSONObject t = find(table, id);
        if (t == null) return refuse(GONE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : list(t.getJSONArray("comments"))) {
            JSONObject who = person(c.getInt("member_id"));
            rows.add(new JSONObject().put("comment_id", c.getInt("id")).put("comment_content", c.getString("content"))
                    .put("comment_time", c.getString("time")).put("reply_count", c.getJSONArray("replies").length() + "")
                    .put("user_id", who.getInt("id")).put("user_name", who.getString("user_name"))
                    .put("nickname", who.getString("name")).put("head_portrait", who.getString("head"))
                    .put("IsParent", who.getInt("parent")));
        }
        // comment_cnt is taken from rows before paging, so it is the full count, not the page's;
        // counts go out as text while ids stay numbers.
        return paged(rows, p)
                .put("comment_cnt", rows.size() + "").put("zan_cnt", t.getJSONArray("zans").length() + "");
    }

    /** A reply under a comment of the table's rows, to the person whose user name reply_to_user_name is. */
    JSONObject reply(String table, JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = findComment(table, p.get("comment_id"));
        if (c == null) return refuse("评论不存在或已删除");
        String content = p.get("reply_content");
        if (blank(content)) return refuse("请输入回复内容");
        // The target is looked up by user name, which people() fills from the telephone; if nobody
        // matches, the reply is saved without to_member_id. The loop doesn't stop at a match, so
        // the last person with that name wins.
        JSONObject reply = new JSONObject().put("member_id", me.getInt("member_id")).put("content", content).put("time", now());
        for (JSONObject who : people()) {
            if (who.getString("user_name").equals(p.get("reply_to_user_name"))) reply.put("to_member_id", who.getInt("id"));
        }
        c.getJSONArray("replies").put(reply);
        return ok("回复成功");
    }

    JSONObject replies(String table, Map<String, String> p) throws JSONException {
        JSONObject c = findComment(table, p.get("comment_id"));
        if (c == null) return refuse("评论不存在或已删除");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(c.getJSONArray("replies"))) {
            JSONObject who = person(r.getInt("member_id"));
            JSONObject row = new JSONObject().put("reply_content", r.getString("content")).put("reply_time", r.getString("time"))
                    .put("reply_user_id", who.getInt("id")).put("reply_user_nickname", who.getString("name"));
            // Only replies saved with a target carry reply_to_user_id and reply_to_user_nickname;
            // the others leave both keys out.
            if (r.has("to_member_id")) {
                JSONObject to = person(r.getInt("to_member_id"));
                row.put("reply_to_user_id", to.getInt("id")).put("reply_to_user_nickname", to.getString("name"));
            }
            rows.add(row);
        }
        // Replies stay in stored order, oldest first, and are paged by pageSize and pageIndex
        // through page, not paged.
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    // ---------------------------------------------------------------- activities and members

    private JSONObject activities(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!teaches(me, cls)) return refuse("您不是该班级的老师");
        List<JSONObject> rows = new ArrayList<>();
        // Activities are ordered by enrol_start, latest first; enrol_cnt goes out as text, and
        // enrol_is_my is 1 when by returns an entry for this member.
        for (JSONObject a : newest(s.table("circle_activities"), "enrol_start")) {
            if (a.getInt("class_id") != cls) continue;
            rows.add(pick(a, "id", "activity_name", "brief_introduction", "enrol_start", "enrol_deadline", "picture", "enrol_address")
                    .put("enrol_cnt", a.getJSONArray("enrols").length() + "").put("enrol_is_my", by(a, "enrols", me) == null ? 0 : 1));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** A manager of the class circle publishes an activity; its sign-up ends at the end of entry_end_time's day. */
    private JSONObject addActivity(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!manages(me, cls)) return refuse("只有管理员才能发布活动");
        // day gives null for a missing or malformed date, so the check for dates after the name
        // catches both cases.
        String name = p.get("activity_name"), start = day(p.get("entry_start_time")), end = day(p.get("entry_end_time"));
        if (blank(name)) return refuse("请输入活动名称");
        if (start == null || end == null) return refuse("请选择报名时间");
        // Both values have the fixed-width stored form, so string order is date order: a start on
        // day 09 of a month sorts after a deadline on day 10. Equal days pass, which gives a
        // one-day sign-up.
        if (start.compareTo(end) > 0) return refuse("截至时间应大于起始时间");
        // The place comes from the active_address parameter but is stored and listed as
        // enrol_address.
        s.db.getJSONArray("circle_activities").put(new JSONObject().put("id", nextId(s.table("circle_activities")))
                .put("class_id", cls).put("activity_name", name).put("brief_introduction", p.get("brief_introduction"))
                .put("enrol_start", start).put("enrol_deadline", end).put("picture", p.get("picture"))
                .put("enrol_address", p.get("active_address")).put("enrols", new JSONArray()));
        return ok("发布成功");
    }

    private JSONObject enrol(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject a = find("circle_activities", p.get("activity_id"));
        if (a == null) return refuse("活动不存在");
        // A second sign-up by the same member is refused before the dates are checked.
        if (by(a, "enrols", me) != null) return refuse("您已报名");
        // Only the first ten characters, the year, month and day, are compared, so the start day
        // and the whole deadline day are open: a deadline stored as some day at 00:00:00 still
        // takes sign-ups at any hour of that day.
        String today = now().substring(0, 10);
        if (today.compareTo(a.getString("enrol_start").substring(0, 10)) < 0) return refuse("报名尚未开始");
        if (today.compareTo(a.getString("enrol_deadline").substring(0, 10)) > 0) return refuse("报名已截止");
        a.getJSONArray("enrols").put(new JSONObject().put("member_id", me.getInt("member_id")).put("time", now()));
        return ok("报名成功");
    }

    private JSONObject enrolled(Map<String, String> p) throws JSONException {
        JSONObject a = find("circle_activities", p.get("activity_id"));
        if (a == null) return refuse("活动不存在");
        List<JSONObject> rows = new ArrayList<>();
        // Sign-ups are listed in stored order, and a member who is no longer found still gets a
        // row through person's fallback, with an empty name.
        for (JSONObject e : list(a.getJSONArray("enrols"))) {
            JSONObject who = person(e.getInt("member_id"));
            rows.add(new JSONObject().put("user_id", who.getInt("id")).put("nickname", who.getString("name")).put("head_pic", who.getString("head")));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** The circle's managers and its other members: the class's teachers and parents, less those put out. */
    private JSONObject circleMembers(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!teaches(me, cls)) return refuse("您不是该班级的老师");
        // circle creates and saves an empty circle when the class has none, so even this read adds
        // a row to circle_managers.
        JSONObject circle = circle(cls);
        JSONArray managers = new JSONArray(), members = new JSONArray();
        for (JSONObject who : people()) {
            int id = who.getInt("id");
            // A person belongs to the circle when the class is among their classes (one they
            // teach, or a parent's own class) and their id is not on the circle's out list.
            if (!has(who.getJSONArray("classes"), cls) || has(circle.getJSONArray("out"), id)) continue;
            JSONObject row = new JSONObject().put("member_id", id).put("member_user_name", who.getString("user_name"))
                    .put("member_nickname", who.getString("name")).put("member_head_portrait", who.getString("head"))
                    .put("member_type", who.getInt("parent") == 1 ? 1 : 2).put("IsParent", who.getInt("parent"))
                    .put("telphone", who.getString("user_name"));
            if (has(circle.getJSONArray("managers"), id)) {
                managers.put(row);
            } else {
                // row_number counts only the non-managers, starting at 1, so it follows the order
                // of people(): teachers first, then parents.
                members.put(row.put("row_number", members.length() + 1));
            }
        }
        // total is the number of non-managers only; managers are not counted in it.
        return ok(new JSONObject().put("manager_list", managers).put("member_list", members)).put("total", members.length());
    }

    /** A manager raises a member to manager or lowers a manager to member, or puts a member out of the circle. */
    private JSONObject manageMember(JSONObject me, Map<String, String> p, boolean putOut) throws JSONException {
        if (me == null) return refuse("请先登录");
        int cls = number(p.get("class_id"), 0);
        if (!manages(me, cls)) return refuse("只有管理员才能管理成员");
        JSONObject to = null;
        for (JSONObject who : people()) {
            // The loop doesn't stop at a match, so when several people share a user name, the last
            // one in people() is the target.
            if (who.getString("user_name").equals(p.get("to_user_name"))) to = who;
        }
        if (to == null) return refuse("成员不存在");
        // Compares the target's id with the caller's member_id, so a manager can't lower or put
        // out themselves.
        if (to.getInt("id") == me.getInt("member_id")) return refuse("不能操作自己");
        JSONObject circle = circle(cls);
        JSONArray managers = circle.getJSONArray("managers");
        int at = -1;
        // Finds the target's place among the managers; a manager is taken off the list in both
        // modes before anything else happens.
        for (int i = 0; i < managers.length(); i++) if (managers.getInt(i) == to.getInt("id")) at = i;
        if (at >= 0) managers.remove(at);
        // Putting a member out also takes away their manager rights, since the removal above has
        // already run.
        if (putOut) {
            circle.getJSONArray("out").put(to.getInt("id"));
            return ok("已踢出");
        }
        // Without putOut the call toggles: a non-manager (at < 0) is added, and a manager stays
        // removed. Nothing here takes an id off the out list.
        if (at < 0) managers.put(to.getInt("id"));
        return ok(at < 0 ? "已升级为管理员" : "已降为会员");
    }

    // ---------------------------------------------------------------- child care

    private JSONObject assistantClasses() throws JSONException {
        List<JSONObject> rows = s.table("assistant_classes");
        // Orders categories by sort, lowest first; optInt reads a missing sort as 0.
        rows.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
        return ok(new JSONArray(rows)).put("total", rows.size());
    }

    /** A page of the articles of a category (0: all of them), newest first. */
    private JSONObject assistantInfos(Map<String, String> p) throws JSONException {
        int cls = number(p.get("assistant_class_id"), 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : newest(s.table("assistant_infos"), "release_time")) {
            if (cls != 0 && a.getInt("assistant_class_id") != cls) continue;
            // find matches ids as text, so the category id is turned into a string; an unknown
            // category gives the blank name below.
            JSONObject kind = find("assistant_classes", a.getInt("assistant_class_id") + "");
            rows.add(pick(a, "title", "release_time", "icon", "url").put("release_time_str", a.getString("release_time"))
                    .put("name", kind == null ? "" : kind.getString("name")));
        }
        return paged(rows, p);
    }

    // ---------------------------------------------------------------- data

    /** Teachers (members) and parents (circle_parents) alike: id, name, head, user_name, parent (1 or 0), classes. */
    List<JSONObject> people() throws JSONException {
        // Rebuilds the whole list on every call from members, classes and circle_parents. A
        // teacher's classes are those whose teachers array holds their member_id, and a parent's
        // only class is the class_id of their row. Teachers are listed before parents.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.table("members")) {
            JSONArray classes = new JSONArray();
            for (JSONObject c : s.table("classes")) {
                if (has(c.getJSONArray("teachers"), m.getInt("member_id"))) classes.put(c.getInt("class_id"));
            }
            out.add(new JSONObject().put("id", m.getInt("member_id")).put("name", m.getString("full_name"))
                    .put("head", m.optString("head_portrait")).put("user_name", m.getString("telephone")).put("parent", 0)
                    .put("classes", classes));
        }
        for (JSONObject m : s.table("circle_parents")) {
            out.add(new JSONObject().put("id", m.getInt("member_id")).put("name", m.getString("parent_name"))
                    .put("head", m.optString("head_portrait")).put("user_name", m.getString("telephone")).put("parent", 1)
                    .put("classes", new JSONArray().put(m.getInt("class_id"))));
        }
        return out;
    }

    /**
     * Returns the first person with the id, so teachers are checked before parents. An unknown id
     * gets a row with an empty name, head and user_name and parent 0, so callers reading those
     * keys don't throw; that row has no classes key.
     */
    JSONObject person(int id) throws JSONException {
        for (JSONObject who : people()) {
            if (who.getInt("id") == id) return who;
        }
        return new JSONObject().put("id", id).put("name", "").put("head", "").put("user_name", "").put("parent", 0);
    }

    /**
     * Returns the raw circle_parents row, not the people() form, so callers read its member_id and
     * class_id directly.
     */
    private JSONObject parent(int id) throws JSONException {
        for (JSONObject m : s.table("circle_parents")) {
            if (m.getInt("member_id") == id) return m;
        }
        return null;
    }

    private boolean teaches(JSONObject me, int cls) throws JSONException {
        // True when StubServer.classOf returns something for the member and the class id given as
        // text.
        return s.classOf(me, cls + "") != null;
    }

    /** The circle of a class: its managers and the members put out of it. */
    private JSONObject circle(int cls) throws JSONException {
        // Creates a class's circle on first use and stores it, so managers and out are never
        // missing when read; a new circle has no managers.
        for (JSONObject c : s.table("circle_managers")) {
            if (c.getInt("class_id") == cls) return c;
        }
        JSONObject c = new JSONObject().put("class_id", cls).put("managers", new JSONArray()).put("out", new JSONArray());
        s.db.getJSONArray("circle_managers").put(c);
        return c;
    }

    private boolean manages(JSONObject me, int cls) throws JSONException {
        return has(circle(cls).getJSONArray("managers"), me.getInt("member_id"));
    }

    JSONObject find(String table, String id) throws JSONException {
        for (JSONObject t : s.table(table)) {
            // Compares the row's numeric id as text with the given id, so a null or non-numeric id
            // matches nothing: " 5", with a space, does not match 5.
            if (String.valueOf(t.getInt("id")).equals(id)) return t;
        }
        return null;
    }

    private JSONObject findComment(String table, String id) throws JSONException {
        // Searches the comments of all the table's rows, which works because comment assigns ids
        // that are unique across the table.
        for (JSONObject c : all(s.table(table), "comments")) {
            if (String.valueOf(c.getInt("id")).equals(id)) return c;
        }
        return null;
    }

    /** Newest first by time; of two at one time, the higher id first (StubServer.newest keeps their order). */
    static List<JSONObject> newest(List<JSONObject> rows, String time) {
        // Compares the time strings in reverse, which puts the newest first for the fixed-width
        // stored form; equal times put the higher id first. A missing time reads as empty and
        // sorts last. The list is sorted in place and the same list is returned.
        rows.sort((a, b) -> b.optString(time).compareTo(a.optString(time)) != 0
                ? b.optString(time).compareTo(a.optString(time)) : b.optInt("id") - a.optInt("id"));
        return rows;
    }

    /** A date as the picker writes it (2030-6-1) in the stored form, 2030-06-01 00:00:00; null when it is none. */
    private static String day(String date) {
        try {
            // Not lenient, so out-of-range parts such as month 13 or day 32 fail instead of
            // rolling over; the single-letter pattern also reads padded input such as 06. Text
            // left after the date is not parsed, and the result is that day at midnight.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            // The output pads every field to fixed width: month 6 and day 1 come out as 06 and 01,
            // followed by 00:00:00.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(date.trim()));
        } catch (java.text.ParseException | RuntimeException e) {
            // A null date throws at trim, and that exception is caught here as a RuntimeException,
            // so a missing parameter also gives null.
            return null;
        }
    }
}
