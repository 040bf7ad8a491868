// Stand-in for the backend's class home addresses (/YB at CommonUtily.url1): home, address book, parent-child tasks and homework, leave, notices, letters.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ClassCircleApi.newest;
import static server.StubServer.blank;
import static server.StubServer.by;
import static server.StubServer.has;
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
 * A teacher's class home: its adverts (class_adverts), the class (classes) with its teachers
 * (members) and parents (circle_parents), parent-child tasks (class_tasks) and the parents' homework
 * on them (class_homeworks: likes, recommendation, comments and their replies), the task bank
 * (class_task_classes, class_task_types, class_task_items), leave requests (class_leaves), letters
 * between teachers and parents (class_letters) and the kindergarten's notices (class_notices). The
 * people and the homework's likes, comments and replies are the class circle's (ClassCircleApi).
 */
final class ClassHomeApi {
    private static final String TASKS = "class_tasks", HOMEWORKS = "class_homeworks", LEAVES = "class_leaves",
            LETTERS = "class_letters", GONE = "作业不存在或已删除";
    private final StubServer s;
    private final ClassCircleApi classCircle;

    private ClassHomeApi(StubServer s) {
        this.s = s;
        classCircle = new ClassCircleApi(s);
    }

    static void register(StubServer s) {
        ClassHomeApi a = new ClassHomeApi(s);
        s.route("/YB/GetIndexAdv", (me, p) -> a.adverts());
        s.route("/YB/SelClass", a::selClass);
        s.route("/YB/GetAddressBook", a::addressBook);
        s.route("/YB/GetLeaveListByTeacher", a::leaves);
        s.route("/YB/CheckLeave", a::checkLeave);
        s.route("/YB/GetHomeworkTask", (me, p) -> a.tasks(me, p, "class"));
        s.route("/YB/GetMyTask", (me, p) -> a.tasks(me, p, "mine"));
        s.route("/YB/GetHistoricalTask", (me, p) -> a.tasks(me, p, "history"));
        s.route("/YB/GetHomeworkTaskDetail", a::taskDetail);
        s.route("/YB/AddTask", a::addTask);
        s.route("/YB/EditTask", a::editTask);
        s.route("/YB/DeleteTask", a::deleteTask);
        s.route("/YB/GetAllHomework", a::homeworks);
        s.route("/YB/GetHomeWorkInfoDetail", a::homework);
        s.route("/YB/AddHomeworkTuiyou", a::tuiyou);
        s.route("/YB/AddHomework_zanInfo", (me, p) -> a.classCircle.zan(HOMEWORKS, me, p.get("homework_id"), GONE));
        s.route("/YB/GetHomework_zanList", (me, p) -> a.classCircle.zans(HOMEWORKS, p.get("homework_id"), GONE, p));
        s.route("/YB/AddHomework_commentInfo", (me, p) -> a.classCircle.comment(HOMEWORKS, me, p.get("homework_id"), GONE, p));
        s.route("/YB/GetHomework_commentList", (me, p) -> a.comments(p));
        s.route("/YB/AddHomework_replyInfo", (me, p) -> a.classCircle.reply(HOMEWORKS, me, p));
        s.route("/YB/GetHomework_replyList", (me, p) -> a.classCircle.replies(HOMEWORKS, p));
        s.route("/YB/GetTaskClass", (me, p) -> a.bank("class_task_classes", null, null));
        s.route("/YB/GetTaskType", (me, p) -> a.bank("class_task_types", p.get("task_class_id"), null));
        s.route("/YB/GetTaskItem", (me, p) -> a.bank("class_task_items", p.get("task_class_id"), p.get("type_id")));
        s.route("/YB/GetNotice", a::notices);
        s.route("/YB/getSystemMsg", a::systemMessages);
        s.route("/YB/getMyprivate", a::talks);
        s.route("/YB/GetChatList", a::talk);
        s.route("/YB/UpdateReadStatus", a::readTalk);
        s.route("/yb/addYB_private_letter", a::sendLetter);
        s.route("/YB/getMyCommentList", (me, p) -> a.aboutMine(me, p, "comments"));
        s.route("/YB/getMyZanList", (me, p) -> a.aboutMine(me, p, "zans"));
    }

    // ---------------------------------------------------------------- home and address book

    private JSONObject adverts() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : s.table("class_adverts")) out.put(pick(a, "pic", "url"));
        return ok(out);
    }

    /** The class as its home shows it: the kindergarten, the teacher, and permission 1 for a manager of its circle. */
    private JSONObject selClass(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = s.classOf(me, p.get("class_id"));
        if (c == null) return refuse("您不是该班级的老师");
        int permission = 0;
        JSONArray circles = s.db.optJSONArray("circle_managers");
        for (int i = 0; circles != null && i < circles.length(); i++) {
            JSONObject circle = circles.getJSONObject(i);
            if (circle.getInt("class_id") == c.getInt("class_id") && has(circle.getJSONArray("managers"), me.getInt("member_id"))) {
                permission = 1;
            }
        }
        return ok(new JSONObject().put("Class_id", c.getInt("class_id")).put("Class_name", c.getString("class_name"))
                .put("kindergarten_name", me.getJSONObject("school").getString("school_name"))
                .put("head_portrait", me.optString("head_portrait")).put("teacher_name", me.getString("full_name"))
                .put("teacher_id", me.getInt("member_id")).put("permission", permission));
    }

    /** The class's teachers (the first is the head teacher, type 3; the others type 2) and its parents (type 1). */
    private JSONObject addressBook(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = s.classOf(me, p.get("class_id"));
        if (c == null) return refuse("您不是该班级的老师");
        JSONArray managers = new JSONArray(), members = new JSONArray();
        JSONArray teachers = c.getJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            managers.put(contact(classCircle.person(teachers.getInt(i))).put("member_type", i == 0 ? 3 : 2));
        }
        for (JSONObject parent : s.table("circle_parents")) {
            if (parent.getInt("class_id") != c.getInt("class_id")) continue;
            members.put(contact(classCircle.person(parent.getInt("member_id"))).put("member_type", 1).put("row_number", members.length() + 1));
        }
        return ok(new JSONObject().put("manager_list", managers).put("member_list", members)).put("total", members.length());
    }

    private static JSONObject contact(JSONObject who) throws JSONException {
        return new JSONObject().put("member_id", who.getInt("id")).put("member_user_name", who.getString("user_name"))
                .put("member_nickname", who.getString("name")).put("member_head_portrait", who.getString("head"))
                .put("IsParent", who.getInt("parent")).put("telphone", who.getString("user_name"));
    }

    // ---------------------------------------------------------------- leave

    /** The class's leave requests, newest first: type 1 those waiting (status 1), type 2 those agreed (3) or rejected (2). */
    private JSONObject leaves(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = s.classOf(me, p.get("class_id"));
        if (c == null) return refuse("您不是该班级的老师");
        boolean waiting = !"2".equals(p.get("type"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : newest(s.table(LEAVES), "commit_time")) {
            if (l.getInt("class_id") != c.getInt("class_id") || (l.getInt("status") == 1) != waiting) continue;
            rows.add(pick(l, "id", "leave_days", "start_time", "leave_type", "reason_rejection", "status", "commit_time")
                    .put("leaver_nickname", l.getString("child_name")).put("submit_parent_id", l.getInt("parent_id"))
                    .put("reason_for_leave", l.getString("reason")).put("examination_teacher_id", l.getInt("teacher_id")));
        }
        return paged(rows, p);
    }

    /** A teacher of the class agrees to a waiting request (operate 1) or rejects it with a reason (operate 2). */
    private JSONObject checkLeave(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject l = classCircle.find(LEAVES, p.get("leave_id"));
        if (l == null) return refuse("请假不存在");
        if (s.classOf(me, l.getInt("class_id") + "") == null) return refuse("您不是该班级的老师");
        if (l.getInt("status") != 1) return refuse("该请假已审核");
        String reason = p.get("reason_rejection");
        if ("2".equals(p.get("operate"))) {
            if (blank(reason)) return refuse("请输入驳回理由");
            l.put("status", 2).put("reason_rejection", reason);
        } else if ("1".equals(p.get("operate"))) {
            l.put("status", 3);
        } else {
            return refuse("未知操作");
        }
        l.put("teacher_id", me.getInt("member_id"));
        return ok(l.getInt("status") == 3 ? "已同意" : "已驳回");
    }

    // ---------------------------------------------------------------- tasks

    /** Tasks newest first: all of the class's, the member's own in the class, or all that the member ever set. */
    private JSONObject tasks(JSONObject me, Map<String, String> p, String which) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = "history".equals(which) ? null : s.classOf(me, p.get("class_id"));
        if (c == null && !"history".equals(which)) return refuse("您不是该班级的老师");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newest(s.table(TASKS), "release_time")) {
            if (c != null && t.getInt("class_id") != c.getInt("class_id")) continue;
            if (!"class".equals(which) && t.getInt("member_id") != me.getInt("member_id")) continue;
            rows.add(task(t));
        }
        return paged(rows, p);
    }

    private JSONObject task(JSONObject t) throws JSONException {
        JSONObject who = classCircle.person(t.getInt("member_id"));
        return pick(t, "id", "class_id", "title", "content", "files", "release_time").put("enclosure", t.getString("files"))
                .put("submit_teacher_id", who.getInt("id")).put("release_member_id", who.getInt("id"))
                .put("release_member_nickname", who.getString("name")).put("release_member_head_portrait", who.getString("head"));
    }

    private JSONObject taskDetail(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = classCircle.find(TASKS, p.get("task_id"));
        return t == null ? refuse("任务不存在或已删除") : ok(new JSONArray().put(task(t)));
    }

    private JSONObject addTask(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject c = s.classOf(me, p.get("class_id"));
        if (c == null) return refuse("您不是该班级的老师");
        if (blank(p.get("title")) || blank(p.get("content"))) return refuse("请输入标题和内容");
        s.db.getJSONArray(TASKS).put(new JSONObject().put("id", nextId(s.table(TASKS))).put("class_id", c.getInt("class_id"))
                .put("member_id", me.getInt("member_id")).put("title", p.get("title")).put("content", p.get("content"))
                .put("files", blank(p.get("files")) ? "" : p.get("files")).put("release_time", now()));
        return ok("发布成功");
    }

    private JSONObject editTask(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = classCircle.find(TASKS, p.get("task_id"));
        if (t == null) return refuse("任务不存在或已删除");
        if (t.getInt("member_id") != me.getInt("member_id")) return refuse("只能修改自己发布的任务");
        if (blank(p.get("title")) || blank(p.get("content"))) return refuse("请输入标题和内容");
        t.put("title", p.get("title")).put("content", p.get("content")).put("files", blank(p.get("files")) ? "" : p.get("files"));
        return ok("修改成功");
    }

    /** The author deletes a task, and the homework handed in on it goes with it. */
    private JSONObject deleteTask(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject t = classCircle.find(TASKS, p.get("task_id"));
        if (t == null) return refuse("任务不存在或已删除");
        if (t.getInt("member_id") != me.getInt("member_id")) return refuse("只能删除自己发布的任务");
        s.db.getJSONArray(TASKS).remove(s.table(TASKS).indexOf(t));
        JSONArray kept = new JSONArray();
        for (JSONObject h : s.table(HOMEWORKS)) if (h.getInt("task_id") != t.getInt("id")) kept.put(h);
        s.db.put(HOMEWORKS, kept);
        return ok("删除成功");
    }

    // ---------------------------------------------------------------- homework

    /** The homework handed in on a task, newest first; total is how many were handed in. */
    private JSONObject homeworks(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        if (classCircle.find(TASKS, p.get("task_id")) == null) return refuse("任务不存在或已删除");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : newest(s.table(HOMEWORKS), "release_time")) {
            if ((h.getInt("task_id") + "").equals(p.get("task_id"))) rows.add(homework(h, me));
        }
        return paged(rows, p);
    }

    private JSONObject homework(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject h = classCircle.find(HOMEWORKS, p.get("homework_info_id"));
        return h == null ? refuse(GONE) : ok(new JSONArray().put(homework(h, me)));
    }

    private JSONObject homework(JSONObject h, JSONObject me) throws JSONException {
        JSONObject who = classCircle.person(h.getInt("member_id"));
        return pick(h, "id", "content", "files", "release_time").put("release_member_id", who.getInt("id"))
                .put("release_member_nickname", who.getString("name")).put("release_member_head_portrait", who.getString("head"))
                .put("zan_cnt", h.getJSONArray("zans").length()).put("comment_count", h.getJSONArray("comments").length())
                .put("is_zan", by(h, "zans", me) == null ? 0 : 1).put("s_mine", who.getInt("id") == me.getInt("member_id") ? 1 : 0)
                .put("is_tuiyou", h.getBoolean("tuiyou") ? 1 : 0);
    }

    /** A teacher of the task's class recommends the homework, or takes the recommendation back. */
    private JSONObject tuiyou(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        JSONObject h = classCircle.find(HOMEWORKS, p.get("homework_id"));
        if (h == null) return refuse(GONE);
        JSONObject t = classCircle.find(TASKS, h.getInt("task_id") + "");
        if (t == null || s.classOf(me, t.getInt("class_id") + "") == null) return refuse("您不是该班级的老师");
        boolean was = h.getBoolean("tuiyou");
        h.put("tuiyou", !was);
        return ok(was ? "已取消推优" : "推优成功");
    }

    /** The homework's comments, oldest first. */
    private JSONObject comments(Map<String, String> p) throws JSONException {
        JSONObject h = classCircle.find(HOMEWORKS, p.get("homework_id"));
        if (h == null) return refuse(GONE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : list(h.getJSONArray("comments"))) {
            JSONObject who = classCircle.person(c.getInt("member_id"));
            rows.add(new JSONObject().put("comment_id", c.getInt("id")).put("comment_content", c.getString("content"))
                    .put("comment_time", c.getString("time")).put("reply_count", c.getJSONArray("replies").length())
                    .put("user_id", who.getInt("id")).put("user_name", who.getString("user_name"))
                    .put("nickname", who.getString("name")).put("head_portrait", who.getString("head"))
                    .put("IsParent", who.getInt("parent")));
        }
        return paged(rows, p);
    }

    /** The task bank: its class kinds, the task kinds of one, or the tasks of a class kind and task kind, in their order. */
    private JSONObject bank(String table, String taskClass, String type) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.table(table)) {
            if (taskClass != null && !(r.getInt("task_class_id") + "").equals(taskClass)) continue;
            if (type != null && !(r.getInt("task_type_id") + "").equals(type)) continue;
            rows.add(r);
        }
        rows.sort((a, b) -> a.optInt("sort", a.optInt("id")) - b.optInt("sort", b.optInt("id")));
        return ok(new JSONArray(rows));
    }

    // ---------------------------------------------------------------- notices and messages

    /** The notices of the member's kindergarten, newest first. */
    private JSONObject notices(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int school = me.getJSONObject("school").getInt("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : newest(s.table("class_notices"), "time")) {
            if (n.getInt("kindergarten_id") == school) rows.add(pick(n, "id", "kindergarten_id", "title", "remarks", "time"));
        }
        return paged(rows, p);
    }

    private JSONObject systemMessages(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : newest(s.systemMessages(me), "message_time")) {
            rows.add(new JSONObject().put("content", m.getString("content")).put("sending_time", m.getString("message_time")));
        }
        return paged(rows, p);
    }

    /** The member's talks, one row each with its newest letter, newest first, and how many of the other's are unread. */
    private JSONObject talks(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int id = me.getInt("member_id");
        Map<Integer, JSONObject> talks = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new LinkedHashMap<>();
        for (JSONObject l : newest(s.table(LETTERS), "time")) {
            int from = l.getInt("from_id"), to = l.getInt("to_id");
            if (from != id && to != id) continue;
            int other = from == id ? to : from;
            talks.putIfAbsent(other, l);
            unread.merge(other, to == id && !l.getBoolean("read") ? 1 : 0, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> t : talks.entrySet()) {
            JSONObject row = letter(t.getValue(), id);
            rows.add(row.put("msg_type", row.getInt("mode") == 1 ? 0 : 1).put("no_read", unread.get(t.getKey()))
                    .put("is_parent", classCircle.person(t.getKey()).getInt("parent")).put("rn", rows.size() + 1));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    /** The letters between the member and a teacher (teacher_id) or a parent (parent_id), oldest first. */
    private JSONObject talk(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int id = me.getInt("member_id"), other = other(p.get("teacher_id"), p.get("parent_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : s.table(LETTERS)) {
            int from = l.getInt("from_id"), to = l.getInt("to_id");
            if ((from == id && to == other) || (from == other && to == id)) rows.add(letter(l, id));
        }
        return page(rows, p.get("pageSize"), p.get("pageIndex"));
    }

    private JSONObject readTalk(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int id = me.getInt("member_id"), other = other(p.get("teacher_id"), p.get("parent_id"));
        for (JSONObject l : s.table(LETTERS)) {
            if (l.getInt("from_id") == other && l.getInt("to_id") == id) l.put("read", true);
        }
        return ok("已读");
    }

    private JSONObject sendLetter(JSONObject me, Map<String, String> p) throws JSONException {
        if (me == null) return refuse("请先登录");
        int other = other(p.get("to_teacher_id"), p.get("to_parent_id"));
        if (classCircle.person(other).getString("user_name").isEmpty()) return refuse("收信人不存在");
        if (blank(p.get("private_content"))) return refuse("请输入内容");
        s.db.getJSONArray(LETTERS).put(new JSONObject().put("id", nextId(s.table(LETTERS))).put("from_id", me.getInt("member_id"))
                .put("to_id", other).put("content", p.get("private_content")).put("time", now()).put("read", false));
        return ok("发送成功");
    }

    /** A letter as the member sees it: mode 1 when the member wrote it. */
    private JSONObject letter(JSONObject l, int id) throws JSONException {
        JSONObject from = classCircle.person(l.getInt("from_id")), to = classCircle.person(l.getInt("to_id"));
        int fromParent = from.getInt("parent"), toParent = to.getInt("parent");
        return new JSONObject().put("id", l.getInt("id")).put("mode", from.getInt("id") == id ? 1 : 0)
                .put("content", l.getString("content")).put("sending_time", l.getString("time")).put("status", l.getBoolean("read") ? 1 : 0)
                .put("sender_parent_id", fromParent == 1 ? from.getInt("id") : 0).put("sender_teacher_id", fromParent == 1 ? 0 : from.getInt("id"))
                .put("recipient_parent_id", toParent == 1 ? to.getInt("id") : 0).put("recipient_teacher_id", toParent == 1 ? 0 : to.getInt("id"))
                .put("member_nickname", from.getString("name")).put("member_head_portrait", from.getString("head"))
                .put("to_member_nickname", to.getString("name")).put("to_member_head_portrait", to.getString("head"));
    }

    private static int other(String teacher, String parent) {
        int p = number(parent, 0);
        return p != 0 ? p : number(teacher, 0);
    }

    /** What others said to (comments) or liked (zans) of the member's class news, class circle topics and homework on the member's tasks, newest first. */
    private JSONObject aboutMine(JSONObject me, Map<String, String> p, String what) throws JSONException {
        if (me == null) return refuse("请先登录");
        int id = me.getInt("member_id");
        List<JSONObject> rows = new ArrayList<>();
        String[][] sources = {{"dynamics", "dynamic"}, {"circle_topics", "class_circle"}, {HOMEWORKS, "homework"}};
        for (String[] source : sources) {
            JSONArray items = s.db.optJSONArray(source[0]);
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject task = HOMEWORKS.equals(source[0]) ? classCircle.find(TASKS, item.getInt("task_id") + "") : item;
                if (task == null || task.getInt("member_id") != id) continue;
                for (JSONObject x : list(item.getJSONArray(what))) {
                    if (x.getInt("member_id") == id) continue;
                    JSONObject who = classCircle.person(x.getInt("member_id"));
                    String prefix = "zans".equals(what) ? "zan" : "comment";
                    JSONObject row = pick(item, "content", "files").put("topic_id", item.getInt("id")).put("fromtype", source[1])
                            .put(prefix + "_user_id", who.getInt("id")).put("isparent", who.getInt("parent"))
                            .put(prefix + "_nickname", who.getString("name")).put(prefix + "_head_portrait", who.getString("head"))
                            .put(prefix + "_time", x.getString("time"));
                    if (x.has("content")) row.put("comment_content", x.getString("content"));
                    rows.add(row);
                }
            }
        }
        String time = "zans".equals(what) ? "zan_time" : "comment_time";
        return paged(newest(rows, time), p);
    }
}
