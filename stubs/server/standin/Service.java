/*
 * Stand-in service (see StandInServer): the methods of the main SOAP web service (HEPMSProxy)
 * and the state they read and change, seeded from seed.json. Replies are the JSON texts the
 * app's Resp classes parse: Code (0 = OK), Desc, Msg, and a container per method.
 */
package server.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Service {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern MEDIA = Pattern.compile("/hep/list/([A-Za-z0-9_-]+)");

    /** A refused call: its Code and Desc. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static class User {
        int id;
        String login, pwd, name, nick, mobile, school, address, signature, headImg, menus;
    }

    private final JsonObject seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();          // login -> {code, expiry millis}
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> interactions = new HashMap<>();
    private final Map<String, String> interactionCourse = new HashMap<>();
    private final Map<String, Set<Integer>> joined = new HashMap<>();   // interaction -> users
    private final Map<String, Set<Integer>> picks = new HashMap<>();    // interaction/user -> survey items
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Integer> enrol = new HashMap<>();         // user/course -> State
    private final Map<String, Integer> progress = new HashMap<>();      // user/course/courseware -> 0,1,2
    private final Map<String, JsonObject> taskReplies = new HashMap<>(); // user/course
    private final Map<Integer, List<String>> pending = new HashMap<>(); // user -> submitted cart ids
    private final List<JsonObject> packages = new ArrayList<>();
    private final List<JsonObject> cart = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> netPays = new ArrayList<>();
    private final List<JsonObject> studyLog = new ArrayList<>();
    private final List<String> preauths = new ArrayList<>();
    private final JsonArray cards;
    private final Map<String, String> media = new HashMap<>();          // media id -> title
    private final Random random = new Random();
    private int seq = 10000;

    Service(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(userFrom(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            courses.put(id, c);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement m : arr(c, "comments")) {
                JsonObject o = m.getAsJsonObject();
                o.addProperty("modelID", id);
                list.add(o);
            }
            comments.put(id, list);
            for (JsonElement i : arr(c, "interactions")) {
                JsonObject o = i.getAsJsonObject();
                interactions.put(str(o, "InteractionID"), o);
                interactionCourse.put(str(o, "InteractionID"), id);
            }
            Matcher m = MEDIA.matcher(c.toString());
            while (m.find()) {
                media.put(m.group(1), title(c));
            }
        }
        for (JsonElement e : arr(seed, "enrolments")) {
            JsonObject o = e.getAsJsonObject();
            enrol.put(o.get("UserId").getAsInt() + "/" + str(o, "CourseID"), o.get("State").getAsInt());
        }
        for (JsonElement e : arr(seed, "progress")) {
            JsonObject o = e.getAsJsonObject();
            progress.put(o.get("UserId").getAsInt() + "/" + str(o, "CourseID") + "/" + o.get("CourseWare_id").getAsInt(),
                    o.get("StudyState").getAsInt());
        }
        for (JsonElement e : arr(seed, "packages")) {
            packages.add(e.getAsJsonObject());
        }
        cards = arr(seed, "cards");
    }

    // ================================================================ dispatch

    /** The reply to one call, or null for an unknown method. */
    synchronized JsonObject call(String method, Params p) {
        try {
            switch (method) {
                // ---- menu, account, profile
                case "UpdateMenu": return ok("", "ResultData", one("menuList", arr(seed, "menuList").deepCopy()));
                case "Login": return login(p);
                case "Register": return register(p);
                case "QueryUserInfo": return userReply(auth(p), "");
                case "UpdateUserInfo": return updateUserInfo(p);
                case "UpdateLoginPwd": return updatePwd(p);
                case "SMSSendCode": return smsSend(p);
                case "SMSUpdateLoginPwd": return smsUpdatePwd(p);
                // ---- course lists and details
                case "QueryListByPaging": case "SearchListByPaging": return list(p, method);
                case "GetDisciplineList": return ok("", "ResultDataList", one("SubjectModelList", arr(seed, "disciplines").deepCopy()));
                case "QueryDetails": return details(p);
                // ---- my courses (packages) and study records
                case "PreparationList": return packageList(p, 0);
                case "UnfinishedList": return packageList(p, 1);
                case "FinishedList": return packageList(p, 2);
                case "CourseList": return courseList(p);
                case "StudyMyCourse": return studyMyCourse(p);
                case "StudyRecord": case "School_StudyRecord": return studyRecord(p, method);
                case "LearnRecord": return learnRecord(p);
                case "SyncStudyRecord2": return syncStudyRecord(p);
                // ---- comments and interactions
                case "QueryComment": return queryComment(p);
                case "CommentReply": return commentReply(p);
                case "QueryActivityDetail": return ok("", "ResultData", one("EventDetailsModel", activity(interaction(p), optUser(p))));
                case "CommitSurvey": return commitSurvey(p);
                case "SupportNetVote": return supportNetVote(p);
                case "ActivityCommentList": return activityComments(p);
                case "ReleaseComment": return releaseComment(p);
                case "TaskComment": return taskComment(p);
                // ---- enrolment
                case "PreNetPay": return preNetPay(p);
                case "GetCenterList": return centerList(p);
                case "NetPay": return netPay(p, true);
                case "QRNetPay": return netPay(p, false);
                case "PreCourseEnroll": return preCourseEnroll(p);
                case "CourseEnroll": return courseEnroll(p);
                case "ActivationAccount": return activate(p);
                case "LiveNetPay": return liveNetPay(p);
                // ---- cart and orders
                case "AddShoppingCart": return addCart(p);
                case "ShoppingCartList": return cartList(p);
                case "DeleteShoppingCartByCourseID": return deleteCart(p);
                case "ShoppingCartSubmit": return cartSubmit(p);
                case "OrderConfirm": return orderConfirm(p);
                case "QueryNetPay": return queryNetPay(p);
                case "QueryUsers": return queryUsers(p);
                default: return null;
            }
        } catch (Fail f) {
            JsonObject r = new JsonObject();
            r.addProperty("Code", f.code);
            r.addProperty("Desc", f.getMessage());
            r.addProperty("Msg", f.getMessage());
            return r;
        }
    }

    // ================================================================ accounts

    private JsonObject login(Params p) {
        String name = p.t("LoginName");
        String pwd = p.t("LoginPwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            throw new Fail(-1, "请输入用户名和密码");
        }
        User u = userByLogin(name);
        if (u == null || !u.pwd.equals(pwd)) {
            throw new Fail(-3, "用户名或密码错误");
        }
        return userReply(u, "登录成功");
    }

    private JsonObject register(Params p) {
        String name = p.t("LoginName");
        String pwd = p.t("Pwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            throw new Fail(-1, "用户名和密码不能为空");
        }
        if (userByLogin(name) != null) {
            throw new Fail(-5, "该用户名已被注册");
        }
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.login = name;
        u.pwd = pwd;
        u.mobile = p.t("TelPhone");
        u.school = p.t("School");
        u.name = p.t("UserRealName");
        u.nick = p.t("NickName");
        u.address = "";
        u.signature = "";
        u.headImg = "";
        u.menus = str(seed, "defaultMenuCodeState");
        users.add(u);
        return userReply(u, "注册成功");
    }

    private JsonObject userReply(User u, String desc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject m = new JsonObject();
        m.addProperty("UserId", u.id);
        m.addProperty("UserToken", token);
        m.addProperty("LoginName", u.login);
        m.addProperty("UserName", u.name);
        m.addProperty("NickName", u.nick);
        m.addProperty("Mobile", u.mobile);
        m.addProperty("School", u.school);
        m.addProperty("Address", u.address);
        m.addProperty("Signature", u.signature);
        m.addProperty("HeadImg", u.headImg);
        m.addProperty("MenuCodeState", u.menus);
        return ok(desc, "ResultData", one("UserModel", m));
    }

    private JsonObject updateUserInfo(Params p) {
        User u = auth(p);
        u.nick = p.t("NickName");
        u.name = p.t("UserRealName");
        u.mobile = p.t("TelPhone");
        u.school = p.t("School");
        u.address = p.t("Address");
        u.signature = p.t("Signature");
        return ok("修改成功");
    }

    private JsonObject updatePwd(Params p) {
        User u = auth(p);
        String pwd = p.t("NewLoginPwd");
        if (pwd.isEmpty()) {
            throw new Fail(-1, "新密码不能为空");
        }
        if (!pwd.equals(p.t("ReLoginPwd"))) {
            throw new Fail(-1, "两次输入的密码不一致");
        }
        String old = p.t("OldLoginPwd");
        if (!old.equals(u.pwd)) {
            throw new Fail(-3, "原密码错误");
        }
        u.pwd = pwd;
        return ok("修改成功");
    }

    private JsonObject smsSend(Params p) {
        User u = userByLogin(p.t("LoginName"));
        if (u == null || u.mobile == null || !u.mobile.equals(p.t("TelPhone"))) {
            throw new Fail(-4, "用户名与手机号不匹配");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(u.login, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
        System.out.println("SMS to " + u.mobile + ": code " + code + " (valid 10 minutes)");
        return ok("验证码已发送");
    }

    private JsonObject smsUpdatePwd(Params p) {
        User u = userByLogin(p.t("loginName"));
        String[] c = u == null ? null : sms.get(u.login);
        if (c == null || !c[0].equals(p.t("SMSCode")) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw new Fail(-3, "验证码错误或已过期");
        }
        String pwd = p.t("NewLoginPwd");
        if (pwd.isEmpty() || !pwd.equals(p.t("ReLoginPwd"))) {
            throw new Fail(-1, "两次输入的密码不一致");
        }
        u.pwd = pwd;
        sms.remove(u.login);
        return ok("密码已重置");
    }

    /** The study records logged for a user, oldest first (copies). */
    synchronized List<JsonObject> studyLog(int userId) {
        List<JsonObject> r = new ArrayList<>();
        studyLog.stream().filter(o -> o.get("UserId").getAsInt() == userId).forEach(o -> r.add(o.deepCopy()));
        return r;
    }

    synchronized String lastSmsCode(String login) {
        String[] c = sms.get(login);
        return c == null ? null : c[0];
    }

    // ================================================================ course lists and details

    private JsonObject list(Params p, String method) {
        User u = optUser(p);
        String code = p.t("MenuCode");
        String key = listKey(code, !"SearchListByPaging".equals(method));
        if (key == null) {
            return ok("");
        }
        String search = p.t("SearchName").toLowerCase();
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject c : listed(code, u)) {
            if (title(c).toLowerCase().contains(search)) {
                found.add(courseJson(c, u, false));
            }
        }
        JsonObject r = ok(found.isEmpty() ? "暂无课程" : "", "ResultDataList",
                one(key, page(found, p)));
        r.addProperty("DataRecordsCount", found.size());
        return r;
    }

    /** The list key the client's parser reads for this menu code, by its suffix. */
    private static String listKey(String code, boolean withSchool) {
        if (code.endsWith("0001") || code.endsWith("0005") || code.endsWith("0006")) {
            return "CentralizedTrainingList";
        }
        if (code.endsWith("0002") || (withSchool && code.endsWith("0007"))) {
            return "onlineCourseList";
        }
        return code.endsWith("0004") ? "WeiKeList" : null;
    }

    /** Courses under a menu code; the MC codes of enrolments list the user's own courses. */
    private List<JsonObject> listed(String code, User u) {
        boolean mine = code.equals("MC0001") || code.equals("MC0002") || code.equals("MC0005") || code.equals("MC0006");
        String under = mine ? "CB" + code.substring(2) : code;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (contains(arr(c, "lists"), under) && (!mine || enrolState(u, c) != null)) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject details(Params p) {
        User u = optUser(p);
        JsonObject c = course(p.t("CourseID"));
        String code = p.t("MenuCode");
        String key = code.endsWith("0002") || code.endsWith("0007") ? "OnlineCourse"
                : code.endsWith("0004") ? "WeiKeModel" : "CourseModel";
        return ok("", "ResultData", one(key, courseJson(c, u, true)));
    }

    /** A course as its entity class reads it, with the caller's state; with the detail tabs if asked. */
    private JsonObject courseJson(JsonObject c, User u, boolean detail) {
        JsonObject o = c.getAsJsonObject("course").deepCopy();
        String id = id(c);
        String kind = kind(c);
        if ("micro".equals(kind)) {
            o.addProperty("ModelID", id);
        } else {
            o.addProperty("CourseID", id);
            o.addProperty("modelID", id);
            Integer s = enrolState(u, c);
            o.addProperty("IsEnrollMent", s == null ? 0 : 1);
            if (!"lecture".equals(kind)) {
                o.addProperty("State", s == null ? o.get("State").getAsInt() : s);
            }
            if ("online".equals(kind)) {
                JsonArray cw = coursewares(c, u);
                if (cw.size() > 0) {
                    o.add("compulsory", cw.get(0));
                }
            } else {
                o.addProperty("Author", "");
            }
        }
        if (detail) {
            o.add("CourseMenuList", tabs(c, u));
            o.add("comments", page(new ArrayList<>(comments.get(id)), 1, 15));
        }
        return o;
    }

    /** CourseMenuList in the order the client indexes: |1 |2 |3 |4 |5 |6(task, index 5) |8. */
    private JsonArray tabs(JsonObject c, User u) {
        String pre = "CB0001";
        for (JsonElement e : arr(c, "lists")) {
            if (e.getAsString().startsWith("CB")) {
                pre = e.getAsString();
                break;
            }
        }
        JsonArray downs = coursewares(c, u);
        JsonArray t = new JsonArray();
        t.add(tab(pre, "|1", "课程简介", str(c, "intro")));
        JsonObject req = tab(pre, "|2", "学习要求", str(c, "requirements"));
        req.add("downFileList", downs);                 // a QR download reads index 1
        t.add(req);
        JsonObject sch = tab(pre, "|3", "课程安排", "");
        JsonArray schedules = arr(c, "schedules").deepCopy();
        for (JsonElement e : schedules) {
            e.getAsJsonObject().addProperty("modelID", id(c));
        }
        sch.add("scheduleList", schedules);
        t.add(sch);
        JsonObject com = tab(pre, "|4", "课程评论", "");
        com.add("commentList", page(new ArrayList<>(comments.get(id(c))), 1, 15));
        t.add(com);
        JsonObject ev = tab(pre, "|5", "互动活动", "");
        JsonArray events = new JsonArray();
        for (JsonElement e : arr(c, "interactions")) {
            JsonObject i = new JsonObject();
            for (String k : new String[]{"InteractionID", "InteractionName", "InteractionType", "InteractionDateStart", "InteractionDateEnd", "InteractionSate"}) {
                i.add(k, e.getAsJsonObject().get(k));
            }
            events.add(i);
        }
        ev.add("eventList", events);
        t.add(ev);
        JsonObject task = tab(pre, "|6", "课程作业", "");
        if (c.has("task")) {
            task.add("taskData", taskData(c, u));
        }
        t.add(task);
        JsonObject dl = tab(pre, "|8", "课件下载", "");
        dl.add("downFileList", downs);
        t.add(dl);
        return t;
    }

    private static JsonObject tab(String pre, String suffix, String name, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("menuMCode", pre);
        m.addProperty("MenuCode", pre + suffix);
        m.addProperty("MenuName", name);
        m.addProperty("MenuContent", content);
        m.addProperty("menuShowType", "1");
        m.addProperty("templateId", "");
        m.addProperty("interfaceName", "");
        m.addProperty("interfaceParameter", "");
        m.addProperty("menuState", "1");
        return m;
    }

    private JsonObject taskData(JsonObject c, User u) {
        JsonObject t = c.getAsJsonObject("task").deepCopy();
        JsonObject r = u == null ? null : taskReplies.get(u.id + "/" + id(c));
        t.addProperty("IS_Have", r == null ? "0" : "1");
        if (r != null) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                t.add(e.getKey(), e.getValue());
            }
        }
        return t;
    }

    /** The course's coursewares (Compulsory) with the caller's StudyState. */
    private JsonArray coursewares(JsonObject c, User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c, "downFiles")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("modelID", id(c));
            o.addProperty("StudyState", studyState(u, id(c), o.get("CourseWare_id").getAsInt()));
            out.add(o);
        }
        return out;
    }

    // ================================================================ my courses and study records

    private JsonObject packageList(Params p, int phase) {
        User u = auth(p);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject k : packages) {
            if (k.get("UserId").getAsInt() == u.id && phase(k, u) == phase) {
                out.add(packageJson(k));
            }
        }
        return ok(out.isEmpty() ? "暂无课程" : "", "ResultData", one("courseViewList", page(out, p)));
    }

    /** 0 = nothing studied yet, 1 = studying, 2 = every courseware finished. */
    private int phase(JsonObject k, User u) {
        int n = 0, done = 0, started = 0;
        for (JsonElement cid : arr(k, "CourseIDs")) {
            for (JsonElement e : arr(courses.get(cid.getAsString()), "downFiles")) {
                int s = studyState(u, cid.getAsString(), e.getAsJsonObject().get("CourseWare_id").getAsInt());
                n++;
                done += s == 2 ? 1 : 0;
                started += s > 0 ? 1 : 0;
            }
        }
        return n > 0 && done == n ? 2 : started > 0 ? 1 : 0;
    }

    private JsonObject packageJson(JsonObject k) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"ID", "Name", "CourseType", "CreateTime", "StartTime", "EndTime", "FinishTime"}) {
            o.add(f, k.get(f));
        }
        JsonArray list = new JsonArray();
        for (JsonElement cid : arr(k, "CourseIDs")) {
            JsonObject c = courses.get(cid.getAsString());
            JsonObject e = new JsonObject();
            e.addProperty("ID", Integer.parseInt(id(c)));
            e.addProperty("CourseName", title(c));
            e.addProperty("CourseType", typeCode(c));
            list.add(e);
        }
        o.add("CourseList", list);
        return o;
    }

    /** CourseList.CourseType: "11" online, "13" live (cast), "1" centralized. */
    private static String typeCode(JsonObject c) {
        String k = kind(c);
        return "online".equals(k) ? "11" : "cast".equals(k) || "lecture".equals(k) ? "13" : "1";
    }

    private JsonObject ownPackage(User u, int id) {
        for (JsonObject k : packages) {
            if (k.get("ID").getAsInt() == id && k.get("UserId").getAsInt() == u.id) {
                return k;
            }
        }
        throw new Fail(-4, "课单不存在");
    }

    private JsonObject courseList(Params p) {
        User u = auth(p);
        return ok("", "ResultData", one("courseList", packageJson(ownPackage(u, p.i("enrchoid")))));
    }

    private JsonObject studyMyCourse(Params p) {
        User u = auth(p);
        JsonObject k = ownPackage(u, p.i("enrchoid"));
        String cid = String.valueOf(p.i("courseid"));
        if (!contains(arr(k, "CourseIDs"), cid)) {
            throw new Fail(-4, "课单中没有该课程");
        }
        JsonObject c = courses.get(cid);
        JsonObject co = c.getAsJsonObject("course");
        boolean live = "cast".equals(kind(c));
        JsonArray details = new JsonArray();
        int n = 0, done = 0, started = 0;
        for (JsonElement e : arr(c, "downFiles")) {
            JsonObject w = e.getAsJsonObject();
            int s = studyState(u, cid, w.get("CourseWare_id").getAsInt());
            JsonObject d = new JsonObject();
            d.addProperty("id", w.get("CourseWare_id").getAsInt());
            d.addProperty("name", str(w, "Title"));
            d.addProperty("is_finished", s == 0 ? "3" : s == 1 ? "0" : "1");
            d.addProperty("vediourl", live ? str(co, "VedioUrl") : str(w, "VedioUrl"));
            d.addProperty("vedioplaytimecount", String.valueOf(w.has("VedioPlayTimeCount") ? w.get("VedioPlayTimeCount").getAsInt() : 0));
            details.add(d);
            n++;
            done += s == 2 ? 1 : 0;
            started += s > 0 ? 1 : 0;
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", cid);
        v.addProperty("title", title(c));
        v.addProperty("name", title(c));
        v.addProperty("courseWarename", details.size() > 0 ? details.get(0).getAsJsonObject().get("name").getAsString() : "");
        v.addProperty("courseType", Integer.parseInt(typeCode(c)));
        v.addProperty("is_free", co.has("IS_FREE") ? co.get("IS_FREE").getAsString() : "0");
        v.addProperty("state", live ? (c.has("liveState") ? c.get("liveState").getAsInt() : 1) : 1);
        v.addProperty("StudyState", n > 0 && done == n ? 2 : started > 0 ? 1 : 0);
        v.addProperty("description", str(c, "intro"));
        v.addProperty("picture", str(co, "ImgUrl"));
        v.addProperty("teacher", str(co, "AllAuthor"));
        v.add("viewenrolldetails", details);
        return ok("", "ResultData", one("viewenroll", v));
    }

    private JsonObject studyRecord(Params p, String method) {
        User u = auth(p);
        String cid = String.valueOf(p.i("Course_id"));
        int cw = p.i("CourseWare_id");
        courseware(course(cid), cw);
        record(u, cid, cw, p.i("isFinished") == 1, method, p);
        return ok("");
    }

    private JsonObject learnRecord(Params p) {
        User u = auth(p);
        JsonObject k = ownPackage(u, p.i("enrollid"));
        String cid = String.valueOf(p.i("courseid"));
        if (!contains(arr(k, "CourseIDs"), cid)) {
            throw new Fail(-4, "课单中没有该课程");
        }
        int cw = p.i("coursewareid");
        courseware(course(cid), cw);
        record(u, cid, cw, "1".equals(p.t("isFinished")), "LearnRecord", p);
        return ok("");
    }

    private JsonObject syncStudyRecord(Params p) {
        User u = auth(p);
        String text = p.t("StudyListJson");
        if (text.isEmpty()) {
            return ok("同步0条");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(-1, "学习记录格式错误");
        }
        int n = 0;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String cid = o.has("Course_id") ? o.get("Course_id").getAsString() : "";
            int cw = o.has("CourseWare_id") ? o.get("CourseWare_id").getAsInt() : 0;
            JsonObject c = courses.get(cid);
            if (c == null || findCourseware(c, cw) == null) {
                continue;
            }
            Map<String, String> m = new HashMap<>();
            o.entrySet().forEach(x -> m.put(x.getKey(), x.getValue().getAsString()));
            record(u, cid, cw, o.has("isFinished") && o.get("isFinished").getAsInt() == 1, "SyncStudyRecord2", new Params(m));
            n++;
        }
        return ok("同步" + n + "条");
    }

    /** Moves StudyState forward (never back) and logs the record. */
    private void record(User u, String cid, int cw, boolean finished, String how, Params p) {
        String key = u.id + "/" + cid + "/" + cw;
        int s = finished ? 2 : 1;
        if (progress.getOrDefault(key, 0) < s) {
            progress.put(key, s);
        }
        JsonObject log = new JsonObject();
        log.addProperty("UserId", u.id);
        log.addProperty("CourseID", cid);
        log.addProperty("CourseWare_id", cw);
        log.addProperty("finished", finished);
        log.addProperty("method", how);
        if (p != null) {
            log.addProperty("totalSec", p.i("totalSec"));
            log.addProperty("playSec", p.i("playSec"));
        }
        log.addProperty("time", now());
        studyLog.add(log);
        for (JsonObject k : packages) {
            if (k.get("UserId").getAsInt() == u.id && contains(arr(k, "CourseIDs"), cid)
                    && str(k, "FinishTime").isEmpty() && phase(k, u) == 2) {
                k.addProperty("FinishTime", now());
            }
        }
    }

    private int studyState(User u, String cid, int cw) {
        return u == null ? 0 : progress.getOrDefault(u.id + "/" + cid + "/" + cw, 0);
    }

    // ================================================================ comments and interactions

    private JsonObject queryComment(Params p) {
        String cid = id(course(p.t("CourseID")));
        List<JsonElement> all = new ArrayList<>(comments.get(cid));
        JsonArray pg = page(all, p);
        JsonObject data = one("commentList", pg);
        data.addProperty("DataRecordsCount", all.size());
        JsonObject r = ok(all.isEmpty() ? "暂无评论" : "", "ResultData", data);
        r.addProperty("DataRecordsCount", all.size());
        return r;
    }

    private JsonObject commentReply(Params p) {
        User u = auth(p);
        JsonObject c = course(p.t("CourseID"));
        String text = p.t("Content");
        if (text.isEmpty()) {
            throw new Fail(-1, "评论内容不能为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("modelID", id(c));
        m.addProperty("CommentID", String.valueOf(++seq));
        m.addProperty("CommentUserID", String.valueOf(u.id));
        m.addProperty("CommentUserName", display(u));
        m.addProperty("CommentUserImgUrl", u.headImg);
        m.addProperty("CommentContent", text);
        m.addProperty("CommentAddTime", now());
        comments.get(id(c)).add(0, m);
        JsonArray one = new JsonArray();
        one.add(m.deepCopy());
        return ok("评论成功", "ResultData", one("commentList", one));
    }

    private JsonObject interaction(Params p) {
        String iid = p.t("InteractionID");
        JsonObject i = interactions.get(iid);
        String cid = p.t("CourseID");
        if (i == null || (!cid.isEmpty() && !cid.equals(interactionCourse.get(iid)))) {
            throw new Fail(-4, "活动不存在");
        }
        return i;
    }

    /** An interaction as ActivityDetail, with the caller's IsJoined and choices, and current tallies. */
    private JsonObject activity(JsonObject i, User u) {
        String iid = str(i, "InteractionID");
        JsonObject a = i.deepCopy();
        a.remove("TestId");
        Set<Integer> who = joined.getOrDefault(iid, new HashSet<>());
        a.addProperty("JoinCount", (i.has("JoinCount") ? i.get("JoinCount").getAsInt() : 0));
        a.addProperty("IsJoined", u != null && who.contains(u.id) ? 1 : 0);
        if (a.has("SurveyList")) {
            Set<Integer> mine = u == null ? Set.of() : picks.getOrDefault(iid + "/" + u.id, Set.of());
            for (JsonElement e : a.getAsJsonArray("SurveyList")) {
                JsonObject s = e.getAsJsonObject();
                s.add("AllCount", a.get("JoinCount"));
                s.addProperty("IsSelect", mine.contains(s.get("SurveyItemID").getAsInt()) ? 1 : 0);
                s.add("TestId", i.get("TestId"));
                s.add("Question_Id", i.get("QuestionID"));
            }
        }
        List<JsonElement> list = new ArrayList<>();
        arr(i, "commentList").forEach(list::add);
        a.add("commentList", page(list, 1, 15));
        return a;
    }

    /** Checks that the user may take part: the interaction is running and the user is enrolled. */
    private void mayJoin(JsonObject i, User u) {
        String state = str(i, "InteractionSate");
        if ("0".equals(state)) {
            throw new Fail(-5, "活动未开始");
        }
        if ("2".equals(state)) {
            throw new Fail(-5, "活动已结束");
        }
        mustBeEnrolled(courses.get(interactionCourse.get(str(i, "InteractionID"))), u);
    }

    private JsonObject commitSurvey(Params p) {
        User u = auth(p);
        JsonObject i = interaction(p);
        String iid = str(i, "InteractionID");
        if (!"0".equals(str(i, "InteractionType"))) {
            throw new Fail(-1, "该活动不是问卷");
        }
        mayJoin(i, u);
        Set<Integer> who = joined.computeIfAbsent(iid, x -> new HashSet<>());
        if (who.contains(u.id)) {
            throw new Fail(-5, "您已提交过问卷");
        }
        Set<Integer> chosen = new HashSet<>();
        for (String s : p.t("SurveyItems").split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    chosen.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw new Fail(-1, "选项不存在");
                }
            }
        }
        if (chosen.isEmpty()) {
            throw new Fail(-1, "请选择选项");
        }
        if ("0".equals(str(i, "ActivityType")) && chosen.size() > 1) {
            throw new Fail(-1, "该问卷为单选");
        }
        Map<Integer, JsonObject> items = new HashMap<>();
        for (JsonElement e : arr(i, "SurveyList")) {
            items.put(e.getAsJsonObject().get("SurveyItemID").getAsInt(), e.getAsJsonObject());
        }
        if (!items.keySet().containsAll(chosen)) {
            throw new Fail(-1, "选项不存在");
        }
        for (int id : chosen) {
            JsonObject s = items.get(id);
            s.addProperty("SurverCount", (s.has("SurverCount") ? s.get("SurverCount").getAsInt() : 0) + 1);
        }
        who.add(u.id);
        picks.put(iid + "/" + u.id, chosen);
        bumpJoin(i);
        return ok("提交成功", "ResultData", one("EventDetailsModel", activity(i, u)));
    }

    private JsonObject supportNetVote(Params p) {
        User u = auth(p);
        JsonObject i = interaction(p);
        String iid = str(i, "InteractionID");
        if (!"7".equals(str(i, "InteractionType")) || !i.has("NetVote")) {
            throw new Fail(-1, "该活动不是投票");
        }
        mayJoin(i, u);
        JsonObject v = i.getAsJsonObject("NetVote");
        if (p.i("DataID") != v.get("NetVoteID").getAsInt()) {
            throw new Fail(-1, "投票不存在");
        }
        int side = p.i("NetVoteID");
        if (side != 0 && side != 1) {
            throw new Fail(-1, "请选择观点");
        }
        Set<Integer> who = joined.computeIfAbsent(iid, x -> new HashSet<>());
        if (who.contains(u.id)) {
            throw new Fail(-5, "您已投过票");
        }
        String k = side == 0 ? "NetVoteCountA" : "NetVoteCountB";
        v.addProperty(k, (v.has(k) ? v.get(k).getAsInt() : 0) + 1);
        who.add(u.id);
        bumpJoin(i);
        return ok("投票成功");
    }

    private static void bumpJoin(JsonObject i) {
        i.addProperty("JoinCount", (i.has("JoinCount") ? i.get("JoinCount").getAsInt() : 0) + 1);
    }

    private JsonObject activityComments(Params p) {
        JsonObject i = interaction(p);
        List<JsonElement> all = new ArrayList<>();
        arr(i, "commentList").forEach(all::add);
        JsonObject r = ok(all.isEmpty() ? "暂无评论" : "", "ResultDataList", one("commentList", page(all, p)));
        r.addProperty("DataRecordsCount", all.size());
        return r;
    }

    private JsonObject releaseComment(Params p) {
        User u = auth(p);
        JsonObject i = interaction(p);
        if (!"2".equals(str(i, "InteractionType"))) {
            throw new Fail(-1, "该活动不是主题讨论");
        }
        mayJoin(i, u);
        String text = p.t("Content");
        if (text.isEmpty()) {
            throw new Fail(-1, "内容不能为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("CommentID", String.valueOf(++seq));
        m.addProperty("CommentAddTime", now());
        m.addProperty("CommentUserID", String.valueOf(u.id));
        m.addProperty("CommentUserImgUrl", u.headImg);
        m.addProperty("CommentUserName", display(u));
        m.addProperty("medelID", str(i, "InteractionID"));
        m.addProperty("CommentContent", text);
        if (!i.has("commentList")) {
            i.add("commentList", new JsonArray());
        }
        JsonArray old = i.getAsJsonArray("commentList");
        JsonArray list = new JsonArray();
        list.add(m);
        list.addAll(old);
        i.add("commentList", list);
        if (joined.computeIfAbsent(str(i, "InteractionID"), x -> new HashSet<>()).add(u.id)) {
            bumpJoin(i);
        }
        return ok("发布成功");
    }

    private JsonObject taskComment(Params p) {
        User u = auth(p);
        JsonObject c = course(p.t("CourseID"));
        JsonObject task = c.getAsJsonObject("task");
        if (task == null || !p.t("TaskID").equals(task.get("ID").getAsString())) {
            throw new Fail(-4, "作业不存在");
        }
        mustBeEnrolled(c, u);
        String title = p.t("TaskReplyTitle"), desc = p.t("TaskReplyDesc"), file = p.t("fileurl"), pics = p.t("Pic_Url");
        if (title.isEmpty() && desc.isEmpty() && file.isEmpty() && pics.isEmpty()) {
            throw new Fail(-1, "请填写作业内容");
        }
        JsonObject r = taskReplies.computeIfAbsent(u.id + "/" + id(c), x -> new JsonObject());
        r.addProperty("Title", title);
        r.addProperty("Desc", desc);
        r.addProperty("UserName", display(u));
        r.addProperty("AddTime", now());
        if (!pics.isEmpty() || !r.has("Pic_Path")) {
            r.addProperty("Pic_Path", pics);
        }
        if (!file.isEmpty() || !r.has("File_Path")) {
            r.addProperty("File_Path", file);
            r.addProperty("File_Name", file.substring(file.lastIndexOf('/') + 1));
        }
        return ok("提交成功");
    }

    // ================================================================ enrolment

    private JsonObject centralized(String cid, User u) {
        JsonObject c = course(cid);
        if (!"centralized".equals(kind(c)) && !"cast".equals(kind(c))) {
            throw new Fail(-1, "该课程不能报名");
        }
        if (enrolState(u, c) != null) {
            throw new Fail(-5, "您已报名该课程");
        }
        int s = c.getAsJsonObject("course").get("State").getAsInt();
        if (s != 1 && s != 11) {
            throw new Fail(-5, "该课程当前不在报名期");
        }
        return c;
    }

    private JsonObject preNetPay(Params p) {
        centralized(p.t("CourseID"), auth(p));
        return ok("", "ResultData", one("zhusuList", arr(seed, "rooms").deepCopy()));
    }

    private JsonObject centerList(Params p) {
        JsonObject c = centralized(p.t("CourseID"), auth(p));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "centers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("CourseNetPayPeopleCount", centerCount(o, id(c)));
            out.add(o);
        }
        return ok("", "ResultData", one("centerList", out));
    }

    private int centerCount(JsonObject center, String cid) {
        int n = center.get("CourseNetPayPeopleCount").getAsInt();
        for (JsonObject np : netPays) {
            if (np.get("courseid").getAsString().equals(cid) && np.get("centerid").getAsInt() == center.get("ID").getAsInt()) {
                n++;
            }
        }
        return n;
    }

    /** NetPay (the enrolment form) or QRNetPay (by QR code, no form). */
    private JsonObject netPay(Params p, boolean form) {
        User u = auth(p);
        JsonObject c = centralized(p.t("Course_id"), u);
        JsonObject co = c.getAsJsonObject("course");
        JsonObject np = new JsonObject();
        np.addProperty("centerid", 0);
        if (form) {
            JsonObject center = null;
            for (JsonElement e : arr(seed, "centers")) {
                if (e.getAsJsonObject().get("ID").getAsString().equals(p.t("CenterID"))) {
                    center = e.getAsJsonObject();
                }
            }
            if (center == null) {
                throw new Fail(-1, "请选择培训中心");
            }
            if (centerCount(center, id(c)) >= center.get("MaxStudentCount").getAsInt()) {
                throw new Fail(-5, "该培训中心名额已满");
            }
            if (p.t("UserMyName").isEmpty() || p.t("Mobile").isEmpty()) {
                throw new Fail(-1, "请填写姓名和手机号");
            }
            np.addProperty("centerid", center.get("ID").getAsInt());
        }
        np.addProperty("id", ++seq);
        np.addProperty("bianhao", seq);
        np.addProperty("coursetype", p.t("CourseType"));
        np.addProperty("coursename", title(c));
        np.addProperty("courseid", Integer.parseInt(id(c)));
        np.addProperty("coursetime", str(co, "StartTime"));
        np.addProperty("courseday", co.has("ExDayCount") ? co.get("ExDayCount").getAsInt() : 0);
        np.addProperty("coursemoney", str(c, "price"));
        np.addProperty("v_addtime", now());
        np.addProperty("v_amount", str(c, "price"));
        np.addProperty("ifpay", "0");
        np.addProperty("uzhusu", p.t("Uzhusu"));
        np.addProperty("baodaotime", p.t("baodaotime"));
        np.addProperty("uid", u.id);
        np.addProperty("unm", form ? p.t("UserMyName") : u.name);
        np.addProperty("usertel", form ? p.t("Mobile") : u.mobile);
        np.addProperty("usersex", p.t("Sex"));
        np.addProperty("usersheng", p.t("Province"));
        np.addProperty("userschool", form ? p.t("SchoolName") : u.school);
        np.addProperty("userdan", p.t("fapiaoTitle"));
        np.addProperty("paysel", !form ? p.t("fapiaoType") : "1".equals(p.t("bug_falx")) ? "电子发票" : "纸质发票");
        np.addProperty("address", p.t("address"));
        np.addProperty("pos_addtime", now());
        np.addProperty("from_type", form ? "android" : "qr");
        netPays.add(np);
        enrol.put(u.id + "/" + id(c), 3);
        addPackage(u, "2", title(c), List.of(id(c)));
        return ok("报名成功");
    }

    private JsonObject online(Params p, User u) {
        JsonObject c = course(p.t("CourseID"));
        if (!"online".equals(kind(c))) {
            throw new Fail(-1, "该课程不是在线课程");
        }
        return c;
    }

    private JsonObject preCourseEnroll(Params p) {
        User u = auth(p);
        if (enrolState(u, online(p, u)) != null) {
            throw new Fail(-5, "您已报名该课程");
        }
        return ok("可以报名");
    }

    private JsonObject courseEnroll(Params p) {
        User u = auth(p);
        JsonObject c = online(p, u);
        if (enrolState(u, c) != null) {
            throw new Fail(-5, "您已报名该课程");
        }
        enrol.put(u.id + "/" + id(c), 6);
        return ok("报名成功，请激活课程");
    }

    private JsonObject activate(Params p) {
        User u = auth(p);
        JsonObject c = online(p, u);
        JsonObject card = null;
        for (JsonElement e : cards) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "CardNumber").equals(p.t("CardNumber")) && str(o, "ActivationCode").equals(p.t("ActivationCode"))
                    && (str(o, "CourseID").isEmpty() || str(o, "CourseID").equals(id(c)))) {
                card = o;
            }
        }
        if (card == null) {
            throw new Fail(-3, "卡号或激活码错误");
        }
        if (card.has("used")) {
            throw new Fail(-5, "该激活卡已被使用");
        }
        Integer s = enrolState(u, c);
        if (s != null && s == 7) {
            throw new Fail(-5, "该课程已激活");
        }
        card.addProperty("used", u.id);
        enrol.put(u.id + "/" + id(c), 7);
        addPackage(u, "1", title(c), List.of(id(c)));
        return ok("激活成功");
    }

    private JsonObject liveNetPay(Params p) {
        User u = auth(p);
        JsonObject c = course(p.t("LiveID"));
        if (!"lecture".equals(kind(c))) {
            throw new Fail(-1, "该课程不是讲座");
        }
        if (enrolState(u, c) != null) {
            throw new Fail(-5, "您已抢到座位");
        }
        int taken = 0;
        for (Map.Entry<String, Integer> e : enrol.entrySet()) {
            taken += e.getKey().endsWith("/" + id(c)) ? 1 : 0;
        }
        if (c.has("seats") && taken >= c.get("seats").getAsInt()) {
            throw new Fail(-5, "座位已满");
        }
        enrol.put(u.id + "/" + id(c), 10);
        return ok("抢座报名成功");
    }

    private void addPackage(User u, String type, String name, List<String> cids) {
        JsonObject k = new JsonObject();
        k.addProperty("ID", ++seq);
        k.addProperty("UserId", u.id);
        k.addProperty("Name", name);
        k.addProperty("CourseType", type);
        k.addProperty("CreateTime", now());
        k.addProperty("StartTime", now());
        k.addProperty("EndTime", LocalDateTime.now().plusYears(1).format(TIME));
        k.addProperty("FinishTime", "");
        JsonArray a = new JsonArray();
        cids.forEach(a::add);
        k.add("CourseIDs", a);
        packages.add(k);
    }

    // ================================================================ cart and orders

    private JsonObject addCart(Params p) {
        User u = auth(p);
        JsonObject c = course(String.valueOf(p.i("CourseID")));
        if (!"online".equals(kind(c)) && !"cast".equals(kind(c))) {
            throw new Fail(-1, "该课程不能加入购物车");
        }
        if (enrolState(u, c) != null) {
            throw new Fail(-5, "您已购买该课程");
        }
        for (JsonObject e : cart) {
            if (str(e, "StudentID").equals(String.valueOf(u.id)) && str(e, "CourseID").equals(id(c))) {
                throw new Fail(-5, "已在购物车中");
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("ID", String.valueOf(++seq));
        e.addProperty("CourseID", id(c));
        e.addProperty("StudentID", String.valueOf(u.id));
        e.addProperty("CourseName", title(c));
        e.addProperty("CourseCerdit", str(c, "credit"));
        int flag = p.i("Flag");
        e.addProperty("CourseType", flag != 0 ? flag : "online".equals(kind(c)) ? 1 : 3);
        cart.add(e);
        return ok("加入购物车成功", "ResultData", new JsonObject());
    }

    private JsonObject cartList(Params p) {
        User u = auth(p);
        List<JsonElement> mine = new ArrayList<>();
        for (JsonObject e : cart) {
            if (str(e, "StudentID").equals(String.valueOf(u.id))) {
                mine.add(e.deepCopy());
            }
        }
        return ok(mine.isEmpty() ? "购物车是空的" : "", "ResultData", one("gouwuceList", page(mine, p)));
    }

    /** The user's cart entries with these ids ("12,34"). */
    private List<JsonObject> entries(User u, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject found = null;
            for (JsonObject e : cart) {
                if (str(e, "ID").equals(id.trim()) && str(e, "StudentID").equals(String.valueOf(u.id))) {
                    found = e;
                }
            }
            if (found == null) {
                throw new Fail(-4, "购物车中没有该课程");
            }
            out.add(found);
        }
        if (out.isEmpty()) {
            throw new Fail(-1, "请选择课程");
        }
        return out;
    }

    private static void checkCredits(List<JsonObject> list) {
        double sum = 0;
        for (JsonObject e : list) {
            sum += Double.parseDouble(str(e, "CourseCerdit"));
        }
        if (sum < 15 || sum > 20) {
            throw new Fail(-5, "所选课程学时之和须在15到20之间");
        }
    }

    private JsonObject deleteCart(Params p) {
        User u = auth(p);
        cart.removeAll(entries(u, p.t("eID")));
        return ok("删除成功", "ResultData", new JsonObject());
    }

    private JsonObject cartSubmit(Params p) {
        User u = auth(p);
        List<JsonObject> list = entries(u, p.t("eID"));
        checkCredits(list);
        List<String> ids = new ArrayList<>();
        list.forEach(e -> ids.add(str(e, "ID")));
        pending.put(u.id, ids);
        return ok("结算成功", "ResultData", new JsonObject());
    }

    private JsonObject orderConfirm(Params p) {
        User u = auth(p);
        String ids = p.t("eID");
        if (ids.isEmpty() && pending.containsKey(u.id)) {
            ids = String.join(",", pending.get(u.id));
        }
        List<JsonObject> list = entries(u, ids);
        checkCredits(list);
        if (p.t("tUsermyname").isEmpty() || p.t("tUsermob").isEmpty()) {
            throw new Fail(-1, "请填写姓名和手机号");
        }
        JsonObject o = new JsonObject();
        o.addProperty("OrderID", ++seq);
        o.addProperty("UserId", u.id);
        o.addProperty("AddTime", now());
        JsonArray items = new JsonArray();
        List<String> cids = new ArrayList<>();
        for (JsonObject e : list) {
            items.add(e.deepCopy());
            cids.add(str(e, "CourseID"));
            JsonObject c = courses.get(str(e, "CourseID"));
            enrol.put(u.id + "/" + id(c), "online".equals(kind(c)) ? 7 : 3);
        }
        o.add("items", items);
        for (String k : new String[]{"Course_name", "tUsermyname", "tUserschoolname", "tUserschooldepartment", "Province", "City",
                "District", "tUsermob", "tUseraddress", "tUsersex", "tNation"}) {
            o.addProperty(k, p.t(k));
        }
        orders.add(o);
        cart.removeAll(list);
        pending.remove(u.id);
        addPackage(u, "1", p.t("Course_name"), cids);
        JsonObject data = new JsonObject();
        data.addProperty("OrderID", o.get("OrderID").getAsInt());
        return ok("提交成功", "ResultData", data);
    }

    private JsonObject queryNetPay(Params p) {
        String cid = String.valueOf(p.i("CourseId"));
        for (int i = netPays.size() - 1; i >= 0; i--) {
            if (netPays.get(i).get("courseid").getAsString().equals(cid)) {
                return ok("", "JsonResultData", one("NetPayModel", netPays.get(i).deepCopy()));
            }
        }
        throw new Fail(-4, "没有报名记录");
    }

    private JsonObject queryUsers(Params p) {
        User u = user(p.i("Userid"));
        JsonObject m = new JsonObject();
        m.addProperty("ID", u.id);
        m.addProperty("UserName", u.login);
        String name = u.name, mobile = u.mobile, address = u.address, bill = "", billSel = "";
        for (JsonObject np : netPays) {       // the user's latest enrolment form
            if (np.get("uid").getAsInt() == u.id && "android".equals(str(np, "from_type"))) {
                name = str(np, "unm");
                mobile = str(np, "usertel");
                address = str(np, "address");
                bill = str(np, "userdan");
                billSel = str(np, "paysel");
            }
        }
        m.addProperty("Usermyname", name);
        m.addProperty("Userschoolname", u.school);
        m.addProperty("Usermob", mobile);
        m.addProperty("Useraddress", address);
        m.addProperty("UserFace", u.headImg);
        m.addProperty("ifchk", 1);
        m.addProperty("Userbill", bill);
        m.addProperty("Userbillsel", billSel);
        return ok("", "JsonResultData", one("Users", m));
    }

    // ================================================================ other HTTP

    synchronized boolean knowsMedia(String id) {
        return media.containsKey(id);
    }

    synchronized String mediaTitle(String id) {
        return media.getOrDefault(id, id);
    }

    /** UnionPay preauthorisation: a TN when the user is enrolled in the course, else null. */
    synchronized String preauth(String courseId, int userId, String amount) {
        JsonObject c = courses.get(courseId);
        if (c == null || !enrol.containsKey(userId + "/" + courseId)) {
            return null;
        }
        String tn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
        preauths.add(tn + " " + courseId + " " + userId + " " + amount);
        return tn;
    }

    synchronized List<String> preauths() {
        return new ArrayList<>(preauths);
    }

    /** A web page: one of the seed's pages, or the live or replay page of a course. */
    synchronized String page(String host, String path) {
        JsonObject pages = seed.getAsJsonObject("pages");
        String url = "http://" + host + path;
        for (String u : new String[]{url, url + "/", url.replaceFirst("/$", "")}) {
            if (pages.has(u)) {
                return pages.get(u).getAsString();
            }
        }
        Matcher m = Pattern.compile("^/(live|replay)/(\\d+)$").matcher(path);
        if (m.find() && courses.containsKey(m.group(2))) {
            JsonObject c = courses.get(m.group(2));
            return "<html><head><meta charset=\"utf-8\"><title>" + StandInServer.xmlEscape(title(c)) + "</title></head><body><h1>"
                    + StandInServer.xmlEscape(title(c)) + "</h1><p>" + ("live".equals(m.group(1)) ? "直播" : "回放")
                    + "</p></body></html>";
        }
        return null;
    }

    // ================================================================ helpers

    private User auth(Params p) {
        String tok = p.t("UserToKen");
        Integer id = tokens.get(tok);
        if (tok.isEmpty() || id == null) {
            throw new Fail(-2, "登录已失效，请重新登录");
        }
        int uid = p.i("UserID");
        if (uid != 0 && uid != id) {
            throw new Fail(-2, "用户信息不一致，请重新登录");
        }
        return user(id);
    }

    /** The caller, or null for an anonymous call (empty token). */
    private User optUser(Params p) {
        return p.t("UserToKen").isEmpty() ? null : auth(p);
    }

    private User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        throw new Fail(-4, "用户不存在");
    }

    private User userByLogin(String login) {
        for (User u : users) {
            if (u.login.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    private static User userFrom(JsonObject o) {
        User u = new User();
        u.id = o.get("UserId").getAsInt();
        u.login = str(o, "LoginName");
        u.pwd = str(o, "Pwd");
        u.name = str(o, "UserName");
        u.nick = str(o, "NickName");
        u.mobile = str(o, "Mobile");
        u.school = str(o, "School");
        u.address = str(o, "Address");
        u.signature = str(o, "Signature");
        u.headImg = str(o, "HeadImg");
        u.menus = str(o, "MenuCodeState");
        return u;
    }

    private static String display(User u) {
        return !u.nick.isEmpty() ? u.nick : !u.name.isEmpty() ? u.name : u.login;
    }

    private JsonObject course(String id) {
        JsonObject c = courses.get(id == null ? "" : id.trim());
        if (c == null) {
            throw new Fail(-4, "课程不存在");
        }
        return c;
    }

    private static JsonObject findCourseware(JsonObject c, int cw) {
        for (JsonElement e : arr(c, "downFiles")) {
            if (e.getAsJsonObject().get("CourseWare_id").getAsInt() == cw) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject courseware(JsonObject c, int cw) {
        JsonObject w = findCourseware(c, cw);
        if (w == null) {
            throw new Fail(-4, "课件不存在");
        }
        return w;
    }

    /** The user's enrolment State in the course (3 centralized, 6/7 online, 10 lecture seat), or null. */
    private Integer enrolState(User u, JsonObject c) {
        return u == null ? null : enrol.get(u.id + "/" + id(c));
    }

    private void mustBeEnrolled(JsonObject c, User u) {
        String k = kind(c);
        if ("micro".equals(k) || "lecture".equals(k)) {
            return;
        }
        Integer s = enrolState(u, c);
        if (s == null) {
            throw new Fail(-5, "请报名后进行操作");
        }
        if ("online".equals(k) && s != 7) {
            throw new Fail(-5, "请先激活课程");
        }
    }

    private static String id(JsonObject c) {
        return c.get("id").getAsString();
    }

    private static String kind(JsonObject c) {
        return c.get("kind").getAsString();
    }

    private static String title(JsonObject c) {
        JsonObject o = c.getAsJsonObject("course");
        return o.has("Title") ? str(o, "Title") : str(o, "WeiKeTitle");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray page(List<JsonElement> all, Params p) {
        return page(all, p.i("PageNo"), p.i("PageSize"));
    }

    private static JsonArray page(List<? extends JsonElement> all, int no, int size) {
        JsonArray a = new JsonArray();
        if (size <= 0) {
            all.forEach(a::add);
            return a;
        }
        int from = (Math.max(no, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", 0);
        r.addProperty("Desc", desc);
        r.addProperty("Msg", desc);
        return r;
    }

    private static JsonObject ok(String desc, String container, JsonObject data) {
        JsonObject r = ok(desc);
        r.add(container, data);
        return r;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
