// Stand-in for the backend's messages and records: @me, comments and likes on records and workshop topics, system messages, private letters, writing, liking, replying to and deleting records.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.all;
import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.in;
import static server.StubServer.list;
import static server.StubServer.newest;
import static server.StubServer.nextId;
import static server.StubServer.now;
import static server.StubServer.number;
import static server.StubServer.ok;
import static server.StubServer.own;
import static server.StubServer.page;
import static server.StubServer.refuse;

/**
 * Records live in seed.json's records table, with their likes (zans) and comments inside; a comment
 * that answers another one names it (reply_to_id) and its writer (reply_to_member_id). Private
 * letters are rows of private_messages, system messages rows of system_messages. Listing the
 * comments, likes or system messages that reach a member marks them read.
 */
final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s) {
        for (String kind : new String[] {"Atme", "Comment", "zan"}) {
            s.route("/SER/get" + kind + "_record", in((me, p) -> news(s, me, p, kind, false)));
            s.route("/SER/get" + kind + "_topic", in((me, p) -> news(s, me, p, kind, true)));
        }
        s.route("/SER/getSystemMsg", in((me, p) -> systemMsg(s, me, p)));
        s.route("/SER/getMember_private", in((me, p) -> talks(s, me)));
        s.route("/SER/GetChatList", in((me, p) -> chat(s, me, p)));
        s.route("/SER/UpdateReadStatus", in((me, p) -> readChat(s, me, p)));
        s.route("/SER/DelChatRecord", in((me, p) -> deleteChat(s, me, p)));
        s.route("/SER/addMember_privateInfo", (me, p) -> sendLetter(s, me, p));
        s.route("/SER/addRecordInfo", in((me, p) -> addRecord(s, me, p)));
        s.route("/SER/deleteRecordById", in((me, p) -> deleteRecord(s, me, p)));
        s.route("/SER/getRecorddetail", in((me, p) -> detail(s, me, p)));
        s.route("/SER/getRecord_replyList", in((me, p) -> replies(s, me, p)));
        s.route("/SER/getRecord_zanList", (me, p) -> zans(s, p));
        s.route("/SER/addRecord_replyInfo", in((me, p) -> reply(s, me, p)));
        s.route("/SER/addRecord_zanInfo", in((me, p) -> like(s, me, p)));
        s.route("/SER/addRecord_reply_zanInfo", in((me, p) -> likeReply(s, me, p)));
        s.route("/SER/setRecord_cover", (me, p) -> own(me, p, "record_cover", "请选择封面", "封面已更换"));
    }

    // ---------------------------------------------------------------- messages about records and topics

    /**
     * Answers that name this member (Atme), comments on this member's records or workshop topics
     * (Comment) or likes of them (zan), by others, newest first; the comments and likes of records
     * that are listed are read from now on. Topics are the workshop part's (WorkshopApi).
     */
    private static JSONObject news(StubServer s, JSONObject me, Map<String, String> p, String kind, boolean topics) throws JSONException {
        int id = me.getInt("member_id");
        JSONArray items = topics ? s.db.optJSONArray("workshop_topics") : s.db.getJSONArray("records");
        String comments = topics ? "replies" : "comments", to = topics ? "to_member_id" : "reply_to_member_id";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(items == null ? new JSONArray() : items)) {
            boolean mine = r.getInt("member_id") == id;
            for (JSONObject c : list(r.getJSONArray("zan".equals(kind) ? "zans" : comments))) {
                if (c.getInt("member_id") == id || ("Atme".equals(kind) ? c.optInt(to) != id : !mine)) continue;
                JSONObject m = s.member(c.getInt("member_id"));
                rows.add(new JSONObject().put("id", m.getInt("member_id")).put("nickname", m.getString("full_name"))
                        .put("head_portrait", m.getString("head_portrait")).put("reply_content", c.optString("content"))
                        .put("reply_time", c.getString("time")).put(topics ? "topic_id" : "record_id", r.getInt("id"))
                        .put("title", r.optString("title")).put("content", r.getString("content")).put("files", r.getString("files")));
                if (!topics && !"Atme".equals(kind)) c.put("read", true);
            }
        }
        return paged(rows, "reply_time", p.get("pageSize"), p.get("pageIndex"));
    }

    private static JSONObject systemMsg(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.systemMessages(me)) {
            rows.add(StubServer.pick(m, "id", "title", "content", "picture", "jump_address", "message_time"));
            if (!StubServer.has(m.getJSONArray("read_by"), me.getInt("member_id"))) m.getJSONArray("read_by").put(me.getInt("member_id"));
        }
        return paged(rows, "message_time", p.get("pageSize"), p.get("pageIndex"));
    }

    // ---------------------------------------------------------------- private letters

    /** One row a member this one has written with: the last letter, and how many of theirs are unread. */
    private static JSONObject talks(StubServer s, JSONObject me) throws JSONException {
        int id = me.getInt("member_id");
        Map<Integer, JSONObject> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new LinkedHashMap<>();
        for (JSONObject m : s.table("private_messages")) {
            int other = other(m, id);
            if (other < 0) continue;
            last.put(other, letter(s, m, id));
            unread.merge(other, m.getInt("to_member_id") == id && !m.getBoolean("read") ? 1 : 0, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> e : last.entrySet()) rows.add(e.getValue().put("no_read", unread.get(e.getKey())));
        return paged(rows, "private_time", null, "1");
    }

    /** The letters between this member and privatemember_id, newest first, pagesize to a page. */
    private static JSONObject chat(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int id = me.getInt("member_id"), with = number(p.get("privatemember_id"), -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.table("private_messages")) {
            if (other(m, id) == with) rows.add(0, letter(s, m, id));
        }
        return page(rows, p.get("pagesize"), p.get("pageindex"));
    }

    private static JSONObject readChat(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int id = me.getInt("member_id"), with = number(p.get("private_member_id"), -1);
        for (JSONObject m : s.table("private_messages")) {
            if (m.getInt("to_member_id") == id && m.getInt("from_member_id") == with) m.put("read", true);
        }
        return ok("已读");
    }

    private static JSONObject deleteChat(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int id = me.getInt("member_id"), with = number(p.get("private_member_id"), -1);
        JSONArray letters = s.db.getJSONArray("private_messages");
        for (int i = letters.length() - 1; i >= 0; i--) {
            if (other(letters.getJSONObject(i), id) == with) letters.remove(i);
        }
        return ok("删除成功");
    }

    /** From this member, or (the profile's letter screen) from private_member_id, to private_to_member_id. */
    private static JSONObject sendLetter(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int from = me != null ? me.getInt("member_id") : number(p.get("private_member_id"), -1);
        int to = number(p.get("private_to_member_id"), -1);
        String text = p.get("private_content");
        if (s.member(from) == null) return refuse("请先登录");
        if (s.member(to) == null) return refuse("收信人不存在");
        if (blank(text)) return refuse("请输入内容");
        JSONArray letters = s.db.getJSONArray("private_messages");
        letters.put(new JSONObject().put("id", nextId(list(letters))).put("from_member_id", from).put("to_member_id", to)
                .put("content", text).put("time", now()).put("read", false).put("private_type", number(p.get("private_type"), 1)));
        return ok("发送成功");
    }

    /** The member on the other side of a letter that this member wrote or got, else -1. */
    private static int other(JSONObject letter, int id) throws JSONException {
        int from = letter.getInt("from_member_id"), to = letter.getInt("to_member_id");
        return from == id ? to : to == id ? from : -1;
    }

    private static JSONObject letter(StubServer s, JSONObject m, int id) throws JSONException {
        JSONObject from = s.member(m.getInt("from_member_id")), to = s.member(m.getInt("to_member_id"));
        return new JSONObject().put("id", m.getInt("id")).put("private_type", m.optInt("private_type", 1))
                .put("private_member_id", from.getInt("member_id")).put("private_to_member_id", to.getInt("member_id"))
                .put("member_id", from.getInt("member_id")).put("private_time", m.getString("time"))
                .put("private_content", m.getString("content")).put("is_read", m.getBoolean("read") ? 1 : 0)
                .put("member_nickname", from.getString("full_name")).put("to_member_nickname", to.getString("full_name"))
                .put("member_head_portrait", from.getString("head_portrait"))
                .put("to_member_head_portrait", to.getString("head_portrait"))
                .put("msg_type", from.getInt("member_id") == id ? 0 : 1);
    }

    // ---------------------------------------------------------------- records

    /** is_open "2" is public, "1" private; position_1 is the place shown. */
    private static JSONObject addRecord(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        String content = p.get("content");
        if (blank(content)) return refuse("请输入内容");
        JSONArray records = s.db.getJSONArray("records");
        records.put(new JSONObject().put("id", nextId(list(records))).put("member_id", me.getInt("member_id"))
                .put("content", content).put("record_time", now()).put("files", p.getOrDefault("files", ""))
                .put("open", "1".equals(p.get("is_open")) ? "1" : "2").put("position_1", p.getOrDefault("position_1", ""))
                .put("share_cnt", 0).put("zans", new JSONArray()).put("comments", new JSONArray()));
        return ok("发布成功");
    }

    private static JSONObject deleteRecord(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONArray records = s.db.getJSONArray("records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getInt("id") != number(p.get("record_id"), -1)) continue;
            if (r.getInt("member_id") != me.getInt("member_id")) return refuse("只能删除自己的记录");
            records.remove(i);
            return ok("删除成功");
        }
        return refuse("记录不存在");
    }

    private static JSONObject detail(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject r = record(s, me, p.get("record_id"));
        if (r == null) return refuse("记录不存在");
        JSONObject owner = s.member(r.getInt("member_id"));
        JSONObject record = StubServer.pick(r, "id", "content", "files", "record_time", "position_1")
                .put("share_cnt", r.getInt("share_cnt") + "").put("record_member_id", owner.getInt("member_id") + "")
                .put("is_open", number(r.getString("open"), 2));
        return ok(new JSONObject().put("name", owner.getString("full_name"))
                .put("head_portrait", owner.getString("head_portrait")).put("record", record));
    }

    /** The comments of a record, newest first, with the record's counts and whether this member likes it. */
    private static JSONObject replies(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject r = record(s, me, p.get("record_id"));
        if (r == null) return refuse("记录不存在");
        int id = me.getInt("member_id");
        List<JSONObject> comments = list(r.getJSONArray("comments")), rows = new ArrayList<>();
        for (JSONObject c : comments) {
            JSONObject writer = s.member(c.getInt("member_id")), to = s.member(c.optInt("reply_to_member_id"));
            JSONObject answered = null;
            for (JSONObject a : comments) if (a.optInt("id") == c.optInt("reply_to_id") && to != null) answered = a;
            JSONArray likes = c.optJSONArray("zans");
            rows.add(WorkshopApi.replyRow(c, writer, to)
                    .put("reply_to_member_content", answered == null ? "" : answered.getString("content"))
                    .put("reply_zan_cnt", (likes == null ? 0 : likes.length()) + "")
                    .put("reply_is_zan", likes != null && StubServer.has(likes, id) ? 1 : 0));
        }
        return paged(rows, "reply_time", p.get("pageSize"), p.get("pageIndex"))
                .put("comment_cnt", comments.size() + "").put("zan_cnt", r.getJSONArray("zans").length())
                .put("is_zan", by(r, "zans", id) == null ? 0 : 1);
    }

    /** Who likes a record, newest first (the screen sends no member). */
    private static JSONObject zans(StubServer s, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.table("records")) {
            if (r.getInt("id") != number(p.get("record_id"), -1)) continue;
            for (JSONObject z : list(r.getJSONArray("zans"))) {
                JSONObject m = s.member(z.getInt("member_id"));
                rows.add(new JSONObject().put("zan_member_id", m.getInt("member_id")).put("zan_time", z.getString("time"))
                        .put("zan_member_nickname", m.getString("full_name"))
                        .put("zan_member_head_portrait", m.getString("head_portrait")));
            }
        }
        return paged(rows, "zan_time", p.get("pageSize"), p.get("pageIndex"));
    }

    /** A comment on a record, or (reply_to_member_id not 0) an answer to the comment reply_to_id. */
    private static JSONObject reply(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject r = record(s, me, p.get("record_id"));
        String text = p.get("reply_content"), time = p.get("reply_time");
        if (r == null) return refuse("记录不存在");
        if (blank(text)) return refuse("请输入评论内容");
        int to = number(p.get("reply_to_member_id"), 0), id = me.getInt("member_id");
        if (to != 0 && s.member(to) == null) return refuse("回复的人不存在");
        r.getJSONArray("comments").put(new JSONObject().put("id", nextId(all(s.table("records"), "comments")))
                .put("member_id", id).put("content", text)
                .put("time", time == null || time.isEmpty() ? now() : time).put("read", r.getInt("member_id") == id)
                .put("reply_to_member_id", to).put("reply_to_id", to == 0 ? 0 : number(p.get("reply_to_id"), 0))
                .put("zans", new JSONArray()));
        return ok("评论成功");
    }

    private static JSONObject like(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject r = record(s, me, p.get("record_id"));
        int id = me.getInt("member_id");
        if (r == null) return refuse("记录不存在");
        if (by(r, "zans", id) != null) return refuse("您已经赞过了");
        r.getJSONArray("zans").put(new JSONObject().put("member_id", id).put("time", now()).put("read", r.getInt("member_id") == id));
        return ok("点赞成功");
    }

    private static JSONObject likeReply(StubServer s, JSONObject me, Map<String, String> p) throws JSONException {
        int id = me.getInt("member_id");
        for (JSONObject r : s.table("records")) {
            for (JSONObject c : list(r.getJSONArray("comments"))) {
                if (c.getInt("id") != number(p.get("reply_id"), -1) || record(s, me, r.getInt("id") + "") == null) continue;
                if (c.optJSONArray("zans") == null) c.put("zans", new JSONArray());
                if (StubServer.has(c.getJSONArray("zans"), id)) return refuse("您已经赞过了");
                c.getJSONArray("zans").put(id);
                return ok("点赞成功");
            }
        }
        return refuse("评论不存在");
    }

    /** The record with this id when this member may see it: their own, or a public one. */
    private static JSONObject record(StubServer s, JSONObject me, String id) throws JSONException {
        for (JSONObject r : s.table("records")) {
            if (r.getInt("id") == number(id, -1)
                    && (r.getInt("member_id") == me.getInt("member_id") || "2".equals(r.getString("open")))) return r;
        }
        return null;
    }

    // ---------------------------------------------------------------- shared

    /** Rows newest first by the time field, numbered, and paged. */
    private static JSONObject paged(List<JSONObject> rows, String time, String pageSize, String pageIndex) throws JSONException {
        Collections.reverse(rows);  // of two at the same time, the one added later comes first
        return StubServer.paged(newest(rows, time), pageSize == null ? rows.size() + 1 + "" : pageSize, pageIndex);
    }
}
