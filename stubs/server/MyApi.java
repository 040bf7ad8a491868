// Stand-in for the backend's "mine" part: a member's archives (profile, work, education, training, skills), home page, follows, school and works.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.all;
import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.list;
import static server.StubServer.newest;
import static server.StubServer.nextId;
import static server.StubServer.now;
import static server.StubServer.number;
import static server.StubServer.ok;
import static server.StubServer.own;
import static server.StubServer.page;
import static server.StubServer.paged;
import static server.StubServer.pick;
import static server.StubServer.refuse;

/**
 * A member's archives are the lists inside its members row (LoginInfo hands them to the app), so
 * adding, changing and deleting an entry changes that row. Follows are rows of my_concerns; works
 * (tasks a principal gives) are rows of my_works, with the members they go to, who of them has
 * completed the work (complete_time), and the replies written to it.
 */
final class MyApi {
    private static final String WORK = "work_experienceList", EDU = "edu_experienceList",
            TRAINING = "training_experienceList", SKILLS = "professional_skillsList";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private final StubServer s;

    private MyApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MyApi a = new MyApi(s);
        s.route("/SER/addMembers_work_experienceInfo", (me, p) -> a.add(me, WORK, p, "work_unit", "date_1", "date_2"));
        s.route("/SER/addMember_edu_experienceInfo", (me, p) -> a.add(me, EDU, p, "graduated_school", "graduation_time", "education", "remarks"));
        s.route("/SER/addMember_training_experienceInfo", (me, p) -> a.add(me, TRAINING, p, "training_content", "training_time"));
        s.route("/SER/addMember_professional_skillsInfo", (me, p) -> a.add(me, SKILLS, p, "skill_name", "proficiency"));
        s.route("/SER/updateMembers_work_experienceInfo", (me, p) -> a.update(me, WORK, p, "work_unit", "date_1", "date_2"));
        s.route("/SER/updateMember_edu_experienceInfo", (me, p) -> a.update(me, EDU, p, "graduated_school", "graduation_time", "education", "remarks"));
        s.route("/SER/updateMember_training_experienceInfo", (me, p) -> a.update(me, TRAINING, p, "training_content", "training_time"));
        s.route("/SER/updateMember_professional_skillsInfo", (me, p) -> a.update(me, SKILLS, p, "skill_name", "proficiency"));
        s.route("/SER/deleteMembers_work_experienceInfo", (me, p) -> a.delete(me, WORK, p));
        s.route("/SER/deleteMember_edu_experienceInfo", (me, p) -> a.delete(me, EDU, p));
        s.route("/SER/deleteMember_training_experienceInfo", (me, p) -> a.delete(me, TRAINING, p));
        s.route("/SER/deleteMember_professional_skillsInfo", (me, p) -> a.delete(me, SKILLS, p));
        s.route("/SER/updateMemberInfo", a::updateMember);
        s.route("/SER/updateMemberHeadInfo", (me, p) -> own(me, p, "head_portrait", "请选择头像", "修改头像成功"));
        s.route("/SER/getMemberRecord", a::record);
        s.route("/SER/getMemberHomeInfo", a::homeInfo);
        s.route("/SER/getMember_concernInfo", (me, p) -> a.follows(p, "member_id", "concern_to_member_id"));
        s.route("/SER/getMember_fanInfo", (me, p) -> a.follows(p, "concern_to_member_id", "member_id"));
        s.route("/SER/toggleMember_concernInfo", a::toggleConcern);
        s.route("/SER/getSchoolMember", a::schoolMembers);
        s.route("/SER/getWorkList", a::works);
        s.route("/SER/getWorkdetails", a::work);
        s.route("/SER/getWorkdetail_homework", a::workMembers);
        s.route("/SER/getWork_replyList", (me, p) -> a.replies(p));
        s.route("/SER/addWork_replyInfo", a::reply);
    }

    // ---------------------------------------------------------------- archives

    /** A new entry of one of the member's lists, with every field filled. */
    private JSONObject add(JSONObject me, String kind, Map<String, String> p, String... fields) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject entry = fill(new JSONObject(), p, fields);
        if (entry == null) return refuse("请填写完整");
        int next = nextId(all(s.table("members"), kind));
        me.getJSONArray(kind).put(entry.put("id", next).put("member_id", me.getInt("member_id") + ""));
        return ok("添加成功");
    }

    private JSONObject update(JSONObject me, String kind, Map<String, String> p, String... fields) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject entry = entry(me, kind, p.get("id"));
        if (entry == null) return refuse("该记录不存在");
        JSONObject changed = fill(new JSONObject(), p, fields);
        if (changed == null) return refuse("请填写完整");
        for (String f : fields) entry.put(f, changed.get(f));
        return ok("修改成功");
    }

    /** Only the member's own entries can be deleted. */
    private JSONObject delete(JSONObject me, String kind, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject entry = entry(me, kind, p.get("id"));
        if (entry == null) return refuse("该记录不存在");
        JSONArray all = me.getJSONArray(kind), rest = new JSONArray();
        for (JSONObject e : list(all)) if (e != entry) rest.put(e);
        me.put(kind, rest);
        return ok("删除成功");
    }

    /** The fields from p, or null when one is missing; a graduation or training date is kept as a date and time. */
    private static JSONObject fill(JSONObject to, Map<String, String> p, String... fields) throws JSONException {
        for (String f : fields) {
            String v = p.get(f);
            if (blank(v)) return null;
            to.put(f, f.endsWith("_time") ? day(v) : v.trim());
        }
        return to;
    }

    /** "2024-5-3" and the like as "2024-05-03 00:00:00"; text that is no date stays as it is. */
    private static String day(String v) {
        String[] ymd = v.trim().split("[- ]");
        if (ymd.length < 3) return v.trim();
        return String.format("%04d-%02d-%02d 00:00:00", number(ymd[0], 0), number(ymd[1], 0), number(ymd[2], 0));
    }

    private static JSONObject entry(JSONObject me, String kind, String id) throws JSONException {
        for (JSONObject e : list(me.getJSONArray(kind))) {
            if ((e.getInt("id") + "").equals(id)) return e;
        }
        return null;
    }

    /** Basic data; the member keeps signing in with the name it signed in with, even when its phone changes. */
    private JSONObject updateMember(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        String phone = p.get("telephone");
        for (JSONObject m : s.table("members")) {
            if (m != me && m.getString("telephone").equals(phone)) return refuse("该手机号已被使用");
        }
        String[] fields = {"full_name", "gender", "province", "city", "telephone", "email"};
        JSONObject changed = fill(new JSONObject(), p, fields);
        if (changed == null) return refuse("请填写完整");
        if (!me.has("user_name")) me.put("user_name", me.getString("telephone"));
        for (String k : fields) me.put(k, changed.get(k));
        me.put("district", p.containsKey("district") ? p.get("district") : "");
        return ok("修改成功");
    }

    /** Another member's profile and archives (member_id), as LoginInfo gives them; a class's parent has only a profile. */
    private JSONObject record(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject m = s.member(number(p.get("member_id"), 0));
        if (m != null) return ok(s.userInfo(m));
        JSONArray parents = s.db.optJSONArray("circle_parents");
        for (JSONObject parent : parents == null ? new ArrayList<JSONObject>() : list(parents)) {
            if ((parent.getInt("member_id") + "").equals(p.get("member_id"))) {
                return ok(pick(parent, "member_id", "telephone", "head_portrait").put("full_name", parent.getString("parent_name"))
                        .put("gender", "").put("email", "").put("province", "").put("city", "").put("district", ""));
            }
        }
        return refuse("该成员不存在");
    }

    // ---------------------------------------------------------------- home page and follows

    /** Name, school, role, and the counts of the records that the viewer may see, of follows and of fans. */
    private JSONObject homeInfo(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject m = s.member(number(p.get("member_info_id"), 0));
        if (m == null) return refuse("该成员不存在");
        int id = m.getInt("member_id"), concerns = 0, fans = 0, mine = 0;
        for (JSONObject c : s.table("my_concerns")) {
            if (c.getInt("member_id") == id) concerns++;
            if (c.getInt("concern_to_member_id") == id) fans++;
            if (c.getInt("concern_to_member_id") == id && c.getInt("member_id") == me.getInt("member_id")) mine++;
        }
        JSONObject records = s.records(me, p);
        return ok(pick(m, "full_name", "head_portrait", "identity_attr")
                .put("kindergarten", m.getJSONObject("school").getString("school_name"))
                .put("record_cnt", records.getInt("total") + "").put("concern_cnt", concerns + "").put("fan_cnt", fans + "")
                .put("is_concern", mine));
    }

    /** The members that member_id follows (or its fans): those named by the other column of its rows, newest first. */
    private JSONObject follows(Map<String, String> p, String by, String other) throws JSONException {
        int id = number(p.get("member_id"), 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.table("my_concerns")) {
            JSONObject m = c.getInt(by) == id ? s.member(c.getInt(other)) : null;
            if (m != null) {
                rows.add(0, new JSONObject().put("id", m.getInt("member_id")).put("head_portrait", m.getString("head_portrait"))
                        .put("nickname", m.getString("full_name")));
            }
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** Follows concern_to_member_id, or stops following it. */
    private JSONObject toggleConcern(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject to = s.member(number(p.get("concern_to_member_id"), 0));
        if (to == null) return refuse("该成员不存在");
        int id = me.getInt("member_id"), toId = to.getInt("member_id");
        if (id == toId) return refuse("不能关注自己");
        JSONArray all = s.db.getJSONArray("my_concerns"), rest = new JSONArray();
        for (JSONObject c : list(all)) {
            if (c.getInt("member_id") != id || c.getInt("concern_to_member_id") != toId) rest.put(c);
        }
        if (rest.length() < all.length()) {
            s.db.put("my_concerns", rest);
            return ok("已取消关注");
        }
        all.put(new JSONObject().put("member_id", id).put("concern_to_member_id", toId).put("time", now()));
        return ok("关注成功");
    }

    /** The members of the signed-in member's school. */
    private JSONObject schoolMembers(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("members")) {
            if (m.getJSONObject("school").getInt("id") == me.getJSONObject("school").getInt("id")) {
                rows.add(pick(m, "full_name", "gender", "head_portrait").put("id", m.getInt("member_id"))
                        .put("nickname", m.getString("full_name")));
            }
        }
        return paged(rows, p);
    }

    // ---------------------------------------------------------------- works

    /** Works given to the member and not completed (type 1), completed (2), or given by the member (3), newest first. */
    private JSONObject works(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int id = me.getInt("member_id"), type = number(p.get("type"), 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : s.table("my_works")) {
            JSONObject to = by(w, "members", id);
            boolean done = to != null && !to.getString("complete_time").isEmpty();
            if (type == 3 ? w.getInt("release_member_id") == id : to != null && done == (type == 2)) rows.add(w);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : newest(rows, "release_date")) {
            String date = w.getString("release_date");
            JSONObject by = s.member(w.getInt("release_member_id"));
            out.add(pick(w, "id", "title", "content", "release_member_id")
                    .put("release_member_nickname", by.getString("full_name"))
                    .put("release_member_head_portrait", by.getString("head_portrait"))
                    .put("release_date_full", date.substring(0, 16)).put("release_date_head", date.substring(0, 10))
                    .put("release_date_value", WEEK[LocalDate.parse(date.substring(0, 10)).getDayOfWeek().ordinal()]));
        }
        return page(out, p.get("pageSize"), p.get("pageIndex"));
    }

    private JSONObject work(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject w = workOf(p.get("work_id"));
        if (w == null) return refuse("该工作不存在");
        JSONObject by = s.member(w.getInt("release_member_id"));
        return ok(pick(w, "title", "content", "release_date")
                .put("release_member_id", by.getInt("member_id") + "").put("release_member_name", by.getString("full_name"))
                .put("release_member_head_portrait", by.getString("head_portrait")));
    }

    /** The members a work went to, with the time each completed it ("未完成" when not yet). */
    private JSONObject workMembers(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject w = workOf(p.get("work_id"));
        if (w == null) return refuse("该工作不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject to : list(w.getJSONArray("members"))) {
            JSONObject m = s.member(to.getInt("member_id"));
            String done = to.getString("complete_time");
            rows.add(new JSONObject().put("member_id", m.getInt("member_id") + "").put("member_name", m.getString("full_name"))
                    .put("member_head_portrait", m.getString("head_portrait"))
                    .put("member_complete_time", done.isEmpty() ? "未完成" : done));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** A work's replies, newest first; one that answers another names its writer and what it answered. */
    private JSONObject replies(Map<String, String> p) throws JSONException {
        JSONObject w = workOf(p.get("work_id"));
        if (w == null) return refuse("该工作不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(w.getJSONArray("replies"))) {
            JSONObject by = s.member(r.getInt("member_id")), to = s.member(r.getInt("to_member_id"));
            JSONObject row = new JSONObject().put("reply_id", r.getInt("id")).put("reply_content", r.getString("content"))
                    .put("reply_time", r.getString("time")).put("reply_member_id", by.getInt("member_id"))
                    .put("reply_member_nickname", by.getString("full_name")).put("reply_member_head_portrait", by.getString("head_portrait"))
                    .put("reply_to_member_id", to == null ? 0 : to.getInt("member_id"));
            if (to != null) {
                String answered = "";
                for (JSONObject a : list(w.getJSONArray("replies"))) if (a.getInt("id") == r.getInt("to_id")) answered = a.getString("content");
                row.put("reply_to_member_nickname", to.getString("full_name"))
                        .put("reply_to_member_head_portrait", to.getString("head_portrait")).put("reply_to_member_content", answered);
            }
            rows.add(0, row);
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** A reply to a work; reply_to_member_id 0 is a plain comment, else it answers reply reply_to_id of that member. */
    private JSONObject reply(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject w = workOf(p.get("work_id"));
        if (w == null) return refuse("该工作不存在");
        String content = p.get("reply_content");
        if (blank(content)) return refuse("请输入评论内容");
        int to = number(p.get("reply_to_member_id"), 0), toId = 0;
        if (to != 0) {
            for (JSONObject a : list(w.getJSONArray("replies"))) {
                if ((a.getInt("id") + "").equals(p.get("reply_to_id")) && a.getInt("member_id") == to) toId = a.getInt("id");
            }
            if (toId == 0) return refuse("回复的评论不存在");
        }
        String time = p.get("reply_time");
        w.getJSONArray("replies").put(new JSONObject().put("id", nextId(all(s.table("my_works"), "replies")))
                .put("member_id", me.getInt("member_id")).put("content", content.trim())
                .put("time", time == null || time.length() < 16 ? now() : time)
                .put("to_member_id", to).put("to_id", toId));
        return ok("评论成功");
    }

    private JSONObject workOf(String id) throws JSONException {
        for (JSONObject w : s.table("my_works")) {
            if ((w.getInt("id") + "").equals(id)) return w;
        }
        return null;
    }
}
