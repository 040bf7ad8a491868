// Stand-in for the backend's workshops (/SER at CommonUtily.url): finding and joining them, join requests, invitations, members, introductions, tags, topics with replies, likes and collections, activities with sign-ups, and workshop orders.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.all;
import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.in;
import static server.StubServer.like;
import static server.StubServer.list;
import static server.StubServer.newest;
import static server.StubServer.nextId;
import static server.StubServer.now;
import static server.StubServer.number;
import static server.StubServer.ok;
import static server.StubServer.paged;
import static server.StubServer.pick;
import static server.StubServer.refuse;

/**
 * The workshops of seed.json, each with its profile from seed-workshop.json (intro, price, whether
 * joining waits for a manager's check, created time), its tags, topics (with their likes, replies and
 * the members that collected them), activities (with their sign-ups), join requests, invitations and
 * orders. A member is in the workshop's members; its creator and the members marked admin manage it;
 * a member marked stop_talk may not post. A workshop with a price is joined by paying an order, and
 * no order is paid here: the payment stand-ins answer unpaid.
 */
final class WorkshopApi {
    private static final String TOPICS = "workshop_topics", TAGS = "workshop_tags", ACTIVITIES = "workshop_activities",
            APPLIES = "workshop_applies", INVITATIONS = "workshop_invitations", ORDERS = "workshop_orders";
    private final StubServer s;

    private WorkshopApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws JSONException {
        WorkshopApi a = new WorkshopApi(s);
        for (JSONObject profile : s.table("workshop_profiles")) {
            JSONObject w = a.workshop(profile.getInt("workshop_id") + "");
            for (Iterator<String> k = profile.keys(); k.hasNext(); ) {
                String key = k.next();
                w.put(key, profile.get(key));
            }
        }
        for (JSONObject w : s.table("workshops")) a.recount(w.getInt("workshop_id"));
        s.route("/SER/getWorkshopTypeList", (me, p) -> a.ofType(p));
        s.route("/SER/getWorkshopInfo", in(a::info));
        s.route("/SER/GetWorkshopDetail", (me, p) -> a.detail(p));
        s.route("/SER/addWorkshop_joinInfo", in(a::join));
        s.route("/SER/getWorkshop_orderList", in(a::orders));
        s.route("/SER/UpdateWorkshopIntro", in(a::intro));
        s.route("/SER/GetWorkshopTag", (me, p) -> a.tags(p));
        s.route("/SER/WorkshopTagManage", in(a::setTags));
        s.route("/SER/getWorkshop_memberList2", in(a::members));
        s.route("/SER/ManageWorkshop", in(a::promote));
        s.route("/SER/deleteWorkshop_member", in(a::remove));
        s.route("/SER/stopMember_talk", in(a::mute));
        s.route("/SER/GetWorkshopJoinCheckList", (me, p) -> a.applies(p));
        s.route("/SER/CheckMemberJoin", in(a::check));
        s.route("/SER/WorkshopInvite", in(a::invite));
        s.route("/SER/GetWorkshopInviting", in(a::invitations));
        s.route("/SER/OperateWorkshopInviting", in(a::answer));
        s.route("/SER/getTopicList", in((me, p) -> a.topics(me, p, "all")));
        s.route("/SER/getTopicEssenceList", in((me, p) -> a.topics(me, p, "essence")));
        s.route("/SER/GetTopicByTag", in((me, p) -> a.topics(me, p, "tag")));
        s.route("/SER/getTopicDetail", in(a::topicDetail));
        s.route("/SER/addTopicInfo", in(a::addTopic));
        s.route("/SER/toggleTopicInfo", in(a::toggle));
        s.route("/SER/deleteTopic", in((me, p) -> a.deleteTopic(me, p, true)));
        s.route("/SER/deleteTopic2", in((me, p) -> a.deleteTopic(me, p, false)));
        s.route("/SER/addTopic_zanInfo", in(a::zan));
        s.route("/SER/getTopic_zanList", (me, p) -> a.zans(p));
        s.route("/SER/addTopic_replyInfo", in(a::reply));
        s.route("/SER/getTopic_replyList", in(a::replies));
        s.route("/SER/collectTopic", in((me, p) -> a.collect(me, p, false)));
        s.route("/SER/toggleTopic_collectionInfo", in((me, p) -> a.collect(me, p, true)));
        s.route("/SER/getTopic_collectionList", in(a::collections));
        s.route("/SER/getActivityList", in(a::activities));
        s.route("/SER/AddActivity", in(a::addActivity));
        s.route("/SER/addActivity_enrolInfo", in(a::enrol));
        s.route("/SER/GetActivityJoinList", (me, p) -> a.enrolled(p));
    }

    // ---------------------------------------------------------------- workshops

    /** The workshops of a type (-999: all of them). */
    private JSONObject ofType(Map<String, String> p) throws JSONException {
        int type = number(p.get("workshop_type_id"), -999);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : s.table("workshops")) {
            if (type == -999 || w.getInt("type_id") == type) rows.add(card(w));
        }
        return paged(rows, p);
    }

    private JSONObject card(JSONObject w) throws JSONException {
        return pick(w, "workshop_id", "workshop_name", "workshop_picture")
                .put("workshop_join_cnt", w.getJSONArray("members").length() + "").put("workshop_reply_cnt", w.getInt("reply_cnt") + "");
    }

    /** The workshop's home: whether the member is in it (1) or manages it (2), counts, and its topics set on top. */
    private JSONObject info(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        int id = w.getInt("workshop_id"), essence = 0;
        JSONArray top = new JSONArray();
        for (JSONObject t : of(TOPICS, id)) {
            if (t.getBoolean("essence")) essence++;
            if (t.getBoolean("top")) top.put(pick(t, "id", "title"));
        }
        return ok(new JSONObject().put("name", w.getString("workshop_name")).put("picture", w.getString("workshop_picture"))
                .put("show_pic", w.getString("workshop_picture")).put("join_state", state(w, me))
                .put("activity_enrol_cnt", of(ACTIVITIES, id).size() + "").put("topic_essence_cnt", essence + "")
                .put("money", w.getInt("price") + "").put("topic_top", top));
    }

    /** The introduction: its managers, members and tags. */
    private JSONObject detail(Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        JSONArray managers = new JSONArray(), members = new JSONArray(), tags = new JSONArray();
        for (JSONObject m : list(w.getJSONArray("members"))) {
            JSONObject who = s.member(m.getInt("member_id"));
            JSONObject row = new JSONObject().put("member_id", who.getInt("member_id"))
                    .put("nickname", who.getString("full_name")).put("head_portrait", who.getString("head_portrait"));
            (manages(w, who.getInt("member_id")) ? managers : members).put(row);
        }
        for (JSONObject t : of(TAGS, w.getInt("workshop_id"))) tags.put(t);
        return ok(new JSONObject().put("workshop_name", w.getString("workshop_name")).put("workshop_pic", w.getString("workshop_picture"))
                .put("workshop_attr", w.getInt("workshop_attr")).put("worshop_price", w.getInt("price"))
                .put("workshop_is_member_check", w.getInt("member_check")).put("workshop_creater", w.getInt("workshop_creater"))
                .put("workshop_create_time", w.getString("create_time")).put("member_cnt", w.getJSONArray("members").length())
                .put("topic_cnt", of(TOPICS, w.getInt("workshop_id")).size()).put("workshop_intro", w.getString("workshop_intro"))
                .put("member_list", members).put("managers_list", managers).put("workshop_tag", tags));
    }

    /** Joins a free workshop, or asks to when a manager checks who joins; one with a price answers 801: pay its order first. */
    private JSONObject join(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        int id = me.getInt("member_id");
        if (by(w, "members", me) != null) return refuse("您已加入该工作坊");
        if (w.getInt("price") > 0) return new JSONObject().put("state", 801).put("info", "该工作坊需付费加入");
        if (w.getInt("member_check") == 1) {
            for (JSONObject a : of(APPLIES, w.getInt("workshop_id"))) {
                if (a.getInt("member_id") == id) return refuse("您已申请加入，请等待审核");
            }
            s.db.getJSONArray(APPLIES).put(new JSONObject().put("id", nextId(s.table(APPLIES))).put("workshop_id", w.getInt("workshop_id"))
                    .put("member_id", id).put("time", now()));
            return ok("申请已提交，请等待管理员审核");
        }
        enter(w, id);
        return ok("加入成功");
    }

    /** The member's workshop orders, unpaid (payment_status 1) or paid (2), newest first. */
    private JSONObject orders(JSONObject me, Map<String, String> p) throws JSONException {
        boolean paid = number(p.get("payment_status"), 1) == 2;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newest(s.table(ORDERS), "order_time")) {
            if (o.getInt("member_id") != me.getInt("member_id") || o.getBoolean("paid") != paid) continue;
            JSONObject w = workshop(o.getInt("workshop_id") + "");
            rows.add(pick(o, "order_no", "workshop_id", "order_time", "payment_price", "payment_method")
                    .put("workshop_name", w.getString("workshop_name")).put("workshop_picture", w.getString("workshop_picture"))
                    .put("is_evaluation", 0));
        }
        return paged(rows, p);
    }

    private JSONObject intro(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (w.getInt("workshop_creater") != me.getInt("member_id")) return refuse("只有坊主才能修改简介");
        if (blank(p.get("describe"))) return refuse("请输入简介");
        w.put("workshop_intro", p.get("describe"));
        return ok("修改成功");
    }

    private JSONObject tags(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : of(TAGS, number(p.get("workshop_id"), 0))) out.put(pick(t, "id", "tag_name"));
        return ok(out);
    }

    /** The creator sets the tags ("#a#,#b#"): a kept tag keeps its id, a dropped one leaves its topics untagged. */
    private JSONObject setTags(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        int id = w.getInt("workshop_id");
        if (w.getInt("workshop_creater") != me.getInt("member_id")) return refuse("只有坊主才能设置标签");
        Set<String> names = new LinkedHashSet<>();
        for (String name : String.valueOf(p.get("workshop_tags")).split(",")) {
            if (!blank(name) && !"null".equals(name)) names.add(name.trim());
        }
        for (JSONObject t : of(TAGS, id)) {
            if (names.remove(t.getString("tag_name"))) continue;
            delete(TAGS, t);
            for (JSONObject topic : s.table(TOPICS)) {
                if (topic.getInt("tag_id") == t.getInt("id")) topic.put("tag_id", 0);
            }
        }
        for (String name : names) {
            s.db.getJSONArray(TAGS).put(new JSONObject().put("id", nextId(s.table(TAGS))).put("workshop_id", id).put("tag_name", name));
        }
        return ok("保存成功");
    }

    // ---------------------------------------------------------------- members

    /** The managers, and a page of the other members (total counts those); price tells the screen which actions it offers. */
    private JSONObject members(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        JSONArray managers = new JSONArray();
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject m : list(w.getJSONArray("members"))) {
            JSONObject who = s.member(m.getInt("member_id"));
            boolean manager = manages(w, who.getInt("member_id"));
            JSONObject row = new JSONObject().put("member_id", who.getInt("member_id") + "").put("member_nickname", who.getString("full_name"))
                    .put("member_head_portrait", who.getString("head_portrait")).put("member_is_admin", manager ? 1 : 0)
                    .put("is_stop_talk", m.optBoolean("stop_talk") ? 2 : 1);
            if (manager) {
                managers.put(row.put("row_number", managers.length() + 1));
            } else {
                members.add(row);
            }
        }
        JSONObject pg = paged(members, p);
        return ok(new JSONObject().put("manager_list", managers).put("member_list", pg.get("info")))
                .put("total", pg.get("total")).put("price", w.getInt("price"));
    }

    /** The creator makes a member a manager, or a manager a member again. */
    private JSONObject promote(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (w.getInt("workshop_creater") != me.getInt("member_id")) return refuse("只有坊主才能设置管理员");
        JSONObject m = by(w, "members", number(p.get("member_id"), 0));
        if (m == null) return refuse("该用户不是工作坊成员");
        if (m.getInt("member_id") == w.getInt("workshop_creater")) return refuse("不能更改坊主的身份");
        boolean admin = !m.optBoolean("admin");
        m.put("admin", admin);
        return ok(admin ? "已设为管理员" : "已降为成员");
    }

    private JSONObject remove(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (!manages(w, me.getInt("member_id"))) return refuse("只有管理员才能移除成员");
        JSONObject m = by(w, "members", number(p.get("delmember_id"), 0));
        if (m == null) return refuse("该用户不是工作坊成员");
        if (m.getInt("member_id") == w.getInt("workshop_creater")) return refuse("不能移除坊主");
        w.getJSONArray("members").remove(list(w.getJSONArray("members")).indexOf(m));
        return ok("移除成功");
    }

    /** A manager stops a member from posting (type 1) or lets it post again (type 2). */
    private JSONObject mute(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (!manages(w, me.getInt("member_id"))) return refuse("只有管理员才能禁言");
        JSONObject m = by(w, "members", number(p.get("stopmember_id"), 0));
        if (m == null) return refuse("该用户不是工作坊成员");
        if (m.getInt("member_id") == w.getInt("workshop_creater")) return refuse("不能禁言坊主");
        boolean stop = number(p.get("type"), 1) == 1;
        m.put("stop_talk", stop);
        return ok(stop ? "禁言成功" : "已解除禁言");
    }

    /** The requests to join that wait for a manager, oldest first. */
    private JSONObject applies(Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : of(APPLIES, number(p.get("workshop_id"), 0))) {
            JSONObject who = s.member(a.getInt("member_id"));
            rows.add(new JSONObject().put("workshop_join_id", a.getInt("id")).put("member_id", who.getInt("member_id"))
                    .put("member_nickname", who.getString("full_name")).put("member_head_portrait", who.getString("head_portrait"))
                    .put("join_time", a.getString("time")));
        }
        return paged(rows, p);
    }

    /** A manager lets a request in (check_state 1) or turns it down (2). */
    private JSONObject check(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject a = find(APPLIES, p.get("workshop_join_id"));
        if (a == null || a.getInt("workshop_id") != number(p.get("workshop_id"), 0)) return refuse("申请不存在或已处理");
        JSONObject w = workshop(a.getInt("workshop_id") + "");
        if (!manages(w, me.getInt("member_id"))) return refuse("只有管理员才能审核");
        if (number(p.get("check_state"), 0) != 1) {
            delete(APPLIES, a);
            return ok("已拒绝");
        }
        enter(w, a.getInt("member_id"));
        return ok("已同意加入");
    }

    /** A manager invites someone by the phone it signs in with. */
    private JSONObject invite(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (!manages(w, me.getInt("member_id"))) return refuse("只有管理员才能邀请");
        JSONObject who = null;
        for (JSONObject m : s.table("members")) {
            if (m.optString("user_name", m.getString("telephone")).equals(String.valueOf(p.get("invited_user_name")).trim())) who = m;
        }
        if (who == null) return refuse("该用户不存在");
        if (by(w, "members", who) != null) return refuse("该用户已是工作坊成员");
        for (JSONObject i : of(INVITATIONS, w.getInt("workshop_id"))) {
            if (i.getInt("to_member_id") == who.getInt("member_id")) return refuse("已邀请过该用户");
        }
        s.db.getJSONArray(INVITATIONS).put(new JSONObject().put("id", nextId(s.table(INVITATIONS))).put("workshop_id", w.getInt("workshop_id"))
                .put("from_member_id", me.getInt("member_id")).put("to_member_id", who.getInt("member_id")).put("time", now()));
        return ok("邀请已发送");
    }

    /** The invitations the member has not answered, newest first. */
    private JSONObject invitations(JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : newest(s.table(INVITATIONS), "time")) {
            if (i.getInt("to_member_id") != me.getInt("member_id")) continue;
            JSONObject w = workshop(i.getInt("workshop_id") + ""), from = s.member(i.getInt("from_member_id"));
            rows.add(new JSONObject().put("id", i.getInt("id") + "").put("workshop_picture", w.getString("workshop_picture"))
                    .put("workshop_name", w.getString("workshop_name")).put("invited_name", from.getString("full_name"))
                    .put("invited_id", from.getInt("member_id") + ""));
        }
        return paged(rows, p);
    }

    /** Accepts (operate 1: joins, unless the workshop has a price) or declines an invitation. */
    private JSONObject answer(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject i = find(INVITATIONS, p.get("workshop_inviting_id"));
        if (i == null || i.getInt("to_member_id") != me.getInt("member_id")) return refuse("邀请不存在或已处理");
        JSONObject w = workshop(i.getInt("workshop_id") + "");
        if (number(p.get("operate"), 0) != 1) {
            delete(INVITATIONS, i);
            return ok("已拒绝邀请");
        }
        if (w.getInt("price") > 0) return refuse("该工作坊需付费加入");
        enter(w, me.getInt("member_id"));
        return ok("已加入工作坊");
    }

    // ---------------------------------------------------------------- topics

    /** A page of the workshop's topics, newest first: all, the essence ones, or those of a tag. */
    private JSONObject topics(JSONObject me, Map<String, String> p, String which) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        int tag = number(p.get("workshop_tag_id"), 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newest(of(TOPICS, w.getInt("workshop_id")), "release_time")) {
            if ("essence".equals(which) && !t.getBoolean("essence")) continue;
            if ("tag".equals(which) && t.getInt("tag_id") != tag) continue;
            rows.add(topic(t, me));
        }
        return paged(rows, p);
    }

    private JSONObject topic(JSONObject t, JSONObject me) throws JSONException {
        JSONObject who = s.member(t.getInt("member_id")), tag = find(TAGS, t.getInt("tag_id") + "");
        return pick(t, "id", "title", "content", "files", "release_time")
                .put("workshop_tag_id", tag == null ? "0" : tag.getInt("id") + "").put("workshop_tag_name", tag == null ? "" : tag.getString("tag_name"))
                .put("release_member_id", who.getInt("member_id") + "").put("release_member_nickname", who.getString("full_name"))
                .put("release_member_head_portrait", who.getString("head_portrait"))
                .put("reply_cnt", t.getJSONArray("replies").length() + "").put("zan_cnt", t.getJSONArray("zans").length() + "")
                .put("is_zan", by(t, "zans", me) == null ? 0 : 1).put("is_collect", by(t, "collectors", me) == null ? 0 : 1);
    }

    /** The topic as a list of one, as the topic screen reads it. */
    private JSONObject topicDetail(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        return t == null ? refuse("话题不存在或已删除") : ok(new JSONArray().put(topic(t, me)));
    }

    /** A member who may post adds a topic, with a tag of the workshop or none (0). */
    private JSONObject addTopic(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        String may = mayPost(w, me);
        if (may != null) return refuse(may);
        if (blank(p.get("title"))) return refuse("请输入标题");
        if (blank(p.get("content"))) return refuse("请输入内容");
        JSONObject tag = find(TAGS, p.get("workshop_tag_id"));
        s.db.getJSONArray(TOPICS).put(new JSONObject().put("id", nextId(s.table(TOPICS))).put("workshop_id", w.getInt("workshop_id"))
                .put("member_id", me.getInt("member_id")).put("tag_id", tag != null && tag.getInt("workshop_id") == w.getInt("workshop_id") ? tag.getInt("id") : 0)
                .put("title", p.get("title")).put("content", p.get("content")).put("files", p.get("files") == null ? "" : p.get("files"))
                .put("release_time", now()).put("essence", false).put("top", false)
                .put("zans", new JSONArray()).put("replies", new JSONArray()).put("collectors", new JSONArray()));
        return ok("发布成功");
    }

    /** A manager marks a topic as essence or sets it on top, or takes the mark back. */
    private JSONObject toggle(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        if (!manages(workshop(t.getInt("workshop_id") + ""), me.getInt("member_id"))) return refuse("只有管理员才能设置");
        String action = p.get("action");
        if (!"essence".equals(action) && !"top".equals(action)) return refuse("未知操作");
        boolean on = !t.getBoolean(action);
        t.put(action, on);
        return ok("essence".equals(action) ? (on ? "已设为精华" : "已取消精华") : (on ? "已置顶" : "已取消置顶"));
    }

    /** A manager deletes any topic of the workshop; a member deletes its own. */
    private JSONObject deleteTopic(JSONObject me, Map<String, String> p, boolean asManager) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        boolean allowed = asManager ? manages(workshop(t.getInt("workshop_id") + ""), me.getInt("member_id"))
                : t.getInt("member_id") == me.getInt("member_id");
        if (!allowed) return refuse(asManager ? "只有管理员才能删除" : "只能删除自己发表的话题");
        delete(TOPICS, t);
        recount(t.getInt("workshop_id"));
        return ok("删除成功");
    }

    private JSONObject zan(JSONObject me, Map<String, String> p) throws JSONException {
        return like(find(TOPICS, p.get("topic_id")), "话题不存在或已删除", me);
    }

    /** Who liked the topic, newest first. */
    private JSONObject zans(Map<String, String> p) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject z : newest(list(t.getJSONArray("zans")), "time")) {
            JSONObject who = s.member(z.getInt("member_id"));
            rows.add(new JSONObject().put("zan_member_id", who.getInt("member_id") + "").put("zan_member_nickname", who.getString("full_name"))
                    .put("zan_member_head_portrait", who.getString("head_portrait")).put("zan_time", z.getString("time")));
        }
        return paged(rows, p);
    }

    /** A member who may post replies to the topic (reply_to_member_id 0) or to one of its replies. */
    private JSONObject reply(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        String may = mayPost(workshop(t.getInt("workshop_id") + ""), me);
        if (may != null) return refuse(may);
        if (blank(p.get("reply_content"))) return refuse("请输入评论内容");
        int next = nextId(all(s.table(TOPICS), "replies")), to = number(p.get("reply_to_member_id"), 0);
        t.getJSONArray("replies").put(new JSONObject().put("id", next).put("member_id", me.getInt("member_id"))
                .put("to_member_id", s.member(to) == null ? 0 : to).put("to_id", number(p.get("reply_to_id"), 0))
                .put("content", p.get("reply_content")).put("time", now()));
        recount(t.getInt("workshop_id"));
        return ok("评论成功");
    }

    /** The topic's replies, oldest first, with its like and reply counts and whether the member liked it. */
    private JSONObject replies(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(t.getJSONArray("replies"))) {
            rows.add(replyRow(r, s.member(r.getInt("member_id")), s.member(r.getInt("to_member_id"))));
        }
        return paged(rows, p).put("zan_cnt", t.getJSONArray("zans").length() + "")
                .put("comment_cnt", rows.size() + "").put("is_zan", by(t, "zans", me) == null ? 0 : 1);
    }

    /** A reply (or a record's comment) as the reply lists show it: by who, to the member to (null: to nobody). */
    static JSONObject replyRow(JSONObject r, JSONObject who, JSONObject to) throws JSONException {
        return new JSONObject().put("reply_id", r.getInt("id") + "").put("reply_content", r.getString("content"))
                .put("reply_time", r.getString("time")).put("reply_member_id", who.getInt("member_id") + "")
                .put("reply_member_nickname", who.getString("full_name")).put("reply_member_head_portrait", who.getString("head_portrait"))
                .put("reply_to_member_id", to == null ? "0" : to.getInt("member_id") + "")
                .put("reply_to_member_nickname", to == null ? "" : to.getString("full_name"))
                .put("reply_to_member_head_portrait", to == null ? "" : to.getString("head_portrait"));
    }

    /** Collects a topic; toggling also takes a collection back. */
    private JSONObject collect(JSONObject me, Map<String, String> p, boolean toggle) throws JSONException {
        JSONObject t = find(TOPICS, p.get("topic_id"));
        if (t == null) return refuse("话题不存在或已删除");
        JSONObject mine = by(t, "collectors", me);
        if (mine != null && !toggle) return refuse("您已收藏过该话题");
        if (mine != null) {
            t.getJSONArray("collectors").remove(list(t.getJSONArray("collectors")).indexOf(mine));
            return ok("已取消收藏");
        }
        t.getJSONArray("collectors").put(new JSONObject().put("member_id", me.getInt("member_id")).put("time", now()));
        return ok("收藏成功");
    }

    /** The topics the member collected, last collected first, each with its author. */
    private JSONObject collections(JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.table(TOPICS)) {
            JSONObject mine = by(t, "collectors", me);
            if (mine == null) continue;
            JSONObject who = s.member(t.getInt("member_id"));
            rows.add(new JSONObject().put("topic_id", t.getInt("id")).put("topic_title", t.getString("title"))
                    .put("topic_content", t.getString("content")).put("topic_files", t.getString("files"))
                    .put("collection_member_id", who.getInt("member_id")).put("collection_member_nickname", who.getString("full_name"))
                    .put("collection_member_head_portrait", who.getString("head_portrait")).put("collection_time", mine.getString("time")));
        }
        return paged(newest(rows, "collection_time"), p);
    }

    // ---------------------------------------------------------------- activities

    /** The workshop's activities, newest first, with how many signed up and whether the member did. */
    private JSONObject activities(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : newest(of(ACTIVITIES, w.getInt("workshop_id")), "enrol_start")) {
            rows.add(pick(a, "id", "activity_name", "picture", "enrol_start", "enrol_deadline", "enrol_address", "brief_introduction")
                    .put("enrol_cnt", a.getJSONArray("enrols").length() + "").put("enrol_is_my", by(a, "enrols", me) == null ? 0 : 1));
        }
        return paged(rows, p);
    }

    /** A manager publishes an activity. */
    private JSONObject addActivity(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject w = workshop(p.get("workshop_id"));
        if (w == null) return refuse("工作坊不存在");
        if (!manages(w, me.getInt("member_id"))) return refuse("只有管理员才可发布");
        JSONObject a = new JSONObject().put("id", nextId(s.table(ACTIVITIES))).put("workshop_id", w.getInt("workshop_id"));
        for (String key : new String[] {"activity_name", "picture", "enrol_start", "enrol_deadline", "enrol_address", "brief_introduction"}) {
            if (blank(p.get(key))) return refuse("请填写完整的活动信息");
            a.put(key, p.get(key));
        }
        s.db.getJSONArray(ACTIVITIES).put(a.put("enrols", new JSONArray()));
        return ok("发布成功");
    }

    /** A member of the workshop signs up until the deadline's day has passed. */
    private JSONObject enrol(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject a = find(ACTIVITIES, p.get("activity_id"));
        if (a == null) return refuse("活动不存在");
        if (by(workshop(a.getInt("workshop_id") + ""), "members", me) == null) return refuse("请先加入工作坊");
        if (by(a, "enrols", me) != null) return refuse("您已报名");
        if (a.getString("enrol_deadline").substring(0, 10).compareTo(now().substring(0, 10)) < 0) return refuse("报名已截止");
        a.getJSONArray("enrols").put(new JSONObject().put("member_id", me.getInt("member_id")).put("time", now()));
        return ok("报名成功");
    }

    /** Who signed up, newest first. */
    private JSONObject enrolled(Map<String, String> p) throws JSONException {
        JSONObject a = find(ACTIVITIES, p.get("activity_id"));
        if (a == null) return refuse("活动不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : newest(list(a.getJSONArray("enrols")), "time")) {
            JSONObject who = s.member(e.getInt("member_id"));
            rows.add(new JSONObject().put("user_id", who.getInt("member_id")).put("nickname", who.getString("full_name"))
                    .put("head_pic", who.getString("head_portrait")));
        }
        return paged(rows, p);
    }

    // ---------------------------------------------------------------- data

    JSONObject workshop(String id) throws JSONException {
        for (JSONObject w : s.table("workshops")) {
            if (w.getInt("workshop_id") == number(id, -1)) return w;
        }
        return null;
    }

    private JSONObject find(String table, String id) throws JSONException {
        for (JSONObject row : s.table(table)) {
            if (row.getInt("id") == number(id, -1)) return row;
        }
        return null;
    }

    /** The rows of a table that belong to a workshop. */
    private List<JSONObject> of(String table, int workshop) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            if (row.getInt("workshop_id") == workshop) rows.add(row);
        }
        return rows;
    }

    private static boolean manages(JSONObject w, int member) throws JSONException {
        JSONObject m = by(w, "members", member);
        return m != null && (member == w.getInt("workshop_creater") || m.optBoolean("admin"));
    }

    /** 0: not in the workshop, 1: a member, 2: a manager. */
    private static int state(JSONObject w, JSONObject me) throws JSONException {
        return manages(w, me.getInt("member_id")) ? 2 : by(w, "members", me) == null ? 0 : 1;
    }

    /** Why the member may not post in the workshop, or null. */
    private static String mayPost(JSONObject w, JSONObject me) throws JSONException {
        JSONObject m = by(w, "members", me);
        return m == null ? "请先加入工作坊" : m.optBoolean("stop_talk") ? "您已被禁言" : null;
    }

    /** Puts a member in the workshop; its requests and invitations to join it are done with. */
    private void enter(JSONObject w, int member) throws JSONException {
        if (by(w, "members", member) == null) w.getJSONArray("members").put(new JSONObject().put("member_id", member).put("join_time", now()));
        for (String table : new String[] {APPLIES, INVITATIONS}) {
            for (JSONObject row : of(table, w.getInt("workshop_id"))) {
                if (row.optInt("member_id", row.optInt("to_member_id")) == member) delete(table, row);
            }
        }
    }

    /** The workshop's reply count, which the find tab shows, is the replies to its topics. */
    private void recount(int workshop) throws JSONException {
        int replies = 0;
        for (JSONObject t : of(TOPICS, workshop)) replies += t.getJSONArray("replies").length();
        workshop(workshop + "").put("reply_cnt", replies);
    }

    private void delete(String table, JSONObject row) throws JSONException {
        s.db.getJSONArray(table).remove(s.table(table).indexOf(row));
    }
}
