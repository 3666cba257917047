// Stands in for the app's backend: the answers of /api/ApiLogin, /api/DataInfo and /api/AppCrash.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.s;

/** One decoded request (key=value pairs) in, one JSON answer out. Called under BackendStub.LOCK. */
final class Api {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter Y_M_D = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store st;
    private final Map<String, String> q;

    private Api(Store st, Map<String, String> q) {
        this.st = st;
        this.q = q;
    }

    static JsonObject answer(Store st, String path, Map<String, String> q) {
        Api api = new Api(st, q);
        if (path.equals("/api/ApiLogin")) return api.login();
        if (path.equals("/api/AppCrash")) {
            st.feedback.add(row("kind", "crash", "text", q.toString(), "time", now()));
            BackendStub.log("crash report: " + q);
            return ok("提交成功");
        }
        return api.dataInfo();
    }

    private String p(String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private int num(String key, int dflt) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------- /api/ApiLogin

    private JsonObject login() {
        String type = p("type");
        if (type.equals("validtoken")) {
            return st.userOfToken(p("tokenid")) != null ? ok("验证成功") : fail("401", "token验证失败");
        }
        if (type.equals("login")) {
            JsonObject u = account(p("username"));
            if (u == null || !s(u, "pwd").equals(q.getOrDefault("userpwd", ""))) return fail("400", "用户名或密码错误");
            return session(u, "login");
        }
        if (type.equals("QQLogin") || type.equals("WeChatLogin")) {
            String uid = p("uid");
            if (uid.isEmpty()) return fail("400", "授权信息不完整");
            JsonObject u = st.userBy(type.equals("QQLogin") ? "qqlogin" : "wechatlogin", uid);
            if (u != null) return session(u, type);
            // Logged in with the platform, but no account is bound to it yet: the app then opens AuthQQActivity.
            return add(ok("该账号尚未绑定"), "resultCode", "201", "UserID", "", "guid", "", "dguid", "", "memberid", "",
                    "member2id", "", "usertype", type);
        }
        return fail("400", "未知的请求类型");
    }

    private JsonObject account(String name) {
        JsonObject u = st.userBy("username", name);
        if (u == null) {
            u = st.userBy("mobile", name);
        }
        return u != null ? u : st.userBy("email", name);
    }

    private JsonObject session(JsonObject u, String usertype) {
        String guid = UUID.randomUUID().toString();
        st.tokens.put(guid, s(u, "UserID"));
        // memberid / member2id: the user's purchases (read count, period); this stand-in sells nothing.
        return add(ok("登录成功"), "resultCode", "200", "UserID", s(u, "UserID"), "guid", guid,
                "dguid", UUID.randomUUID().toString(), "memberid", "", "member2id", "", "usertype", usertype);
    }

    // ---------------------------------------------------------------- /api/DataInfo

    private JsonObject dataInfo() {
        String type = p("type");
        if (q.containsKey("tokenid") && st.userOfToken(p("tokenid")) == null) return fail("401", "token验证失败");
        switch (type) {
            case "register": case "checkphone": case "sendsms": case "sendemailcode": return sendCode(type);
            case "executereg": return register();
            case "findpwd": return findPwd();
            case "headimg": {
                JsonObject u = account(p("requestparam"));
                if (u == null || s(u, "userimage").isEmpty()) return fail("400", "暂无头像");
                return list(one(row("userimage", s(u, "userimage"))));
            }
            case "userinfo": {
                JsonObject u = st.user(p("userid"));
                if (u == null) return fail("400", "用户不存在");
                return list(one(row("userimage", s(u, "userimage"), "username", s(u, "username"),
                        "mobile", s(u, "mobile"), "namec", s(u, "namec"), "email", s(u, "email"),
                        "wechatlogin", s(u, "wechatlogin"), "qqlogin", s(u, "qqlogin"))));
            }
            case "updateuser": return updateUser();
            case "pulseonlist": return list(st.seed.getAsJsonArray("ads"));
            case "carouselimg": return banners();
            case "homepage": return page(infoRows(null, "", false), num("pageIndex", 1), num("pageSize", 5), false);
            case "all":
                return page(infoRows(Store.modules(p("modulename")), p("searchtext"), false),
                        num("pageIndex", 1), num("pageSize", 10), true);
            case "search":
                return page(infoRows(Store.modules(p("modulename")), p("text"), true),
                        num("pageIndex", 1), num("pageSize", 10), true);
            case "offerremind": return prices();
            case "yjxxgcyp": case "yjxxjkyp": case "yjxxscqy": return drugs(type);
            case "biddingfile": return tenderFiles();
            case "biddingdetail": {
                JsonObject t = find(st.seed.getAsJsonArray("tenderFiles"), "projectid", p("projectid"));
                return t == null ? fail("400", "项目不存在") : list(t.getAsJsonArray("files"));
            }
            case "wzdq": return websites();
            case "calendar": return calendar();
            case "agendabytime": case "currentdayagenda": case "myagenda": return agenda(type);
            case "operagenda": return operAgenda();
            case "analysis": return analysis();
            case "enclosure": {
                JsonObject it = st.item(p("pid"));
                if (it == null || !Store.isReport(it)) return fail("400", "报告不存在");
                if (Store.access(it).equals("paid")) return fail("209", "您暂无下载该附件的权限");
                return list(it.getAsJsonArray("attachments"));
            }
            case "splist": return likes();
            case "spotrecord": return rate();
            case "addcollection": case "cancelonecollection": case "collectionstate": case "collection":
                return collect(type);
            case "customservice": return list(one(st.seed.getAsJsonObject("customservice")));
            case "followuser": case "followadd": return follow(type);
            case "feedbackadd": {
                if (p("context").isEmpty()) return fail("400", "反馈内容不能为空");
                st.feedback.add(row("userid", p("userid"), "context", p("context"), "time", now()));
                BackendStub.log("feedback from " + p("userid") + ": " + p("context"));
                return ok("提交成功，感谢您的反馈");
            }
            default: return fail("400", "未知的请求类型");
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sendCode(String type) {
        boolean email = type.equals("sendemailcode");
        String to = email ? p("email") : p("phone");
        if (!valid(to, email)) return fail("400", email ? "请输入正确的邮箱" : "请输入正确的手机号");
        JsonObject owner = st.userBy(email ? "email" : "mobile", to);
        if (type.equals("register") && owner != null) return fail("400", "该手机号已注册");
        if (type.equals("checkphone") && owner == null) return fail("400", "该手机号未注册");
        if ((type.equals("sendsms") || email) && owner != null && !s(owner, "UserID").equals(p("userid"))) {
            return fail("400", taken(email));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(to, code);
        st.lastCodes.put(to, code);
        BackendStub.log("verification code " + code + " sent to " + to);
        return ok("验证码已发送");
    }

    private static boolean valid(String to, boolean email) {
        return to.matches(email ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}");
    }

    private static String taken(boolean email) {
        return email ? "该邮箱已被其他账号绑定" : "该手机号已被其他账号绑定";
    }

    /** A code is good once: the last one sent to that phone/email. */
    private boolean useCode(String to) {
        String code = st.codes.get(to);
        if (code == null || !code.equals(p("code"))) return false;
        st.codes.remove(to);
        return true;
    }

    private JsonObject register() {
        String phone = p("phone");
        String name = p("userid");
        if (!valid(phone, false)) return fail("400", "请输入正确的手机号");
        if (name.isEmpty() || p("pwd").isEmpty() || p("namec").isEmpty()) return fail("400", "请填写完整的注册信息");
        if (st.userBy("mobile", phone) != null) return fail("400", "该手机号已注册");
        if (account(name) != null) return fail("400", "该登录名已被使用");
        if (!useCode(phone)) return fail("400", "验证码错误");
        int max = 10000;
        for (JsonObject u : st.users) {
            max = Math.max(max, Integer.parseInt(s(u, "UserID")));
        }
        JsonObject u = row("UserID", String.valueOf(max + 1), "username", name, "pwd", p("pwd"), "mobile", phone,
                "email", "", "namec", p("namec"), "userimage", "", "qqlogin", "", "wechatlogin", "");
        st.users.add(u);
        st.follows.put(s(u, "UserID"), new TreeSet<>());
        BackendStub.log("registered user " + name + " (" + s(u, "UserID") + ")");
        return ok("注册成功");
    }

    private JsonObject findPwd() {
        JsonObject u = st.userBy("mobile", p("phone"));
        if (u == null) return fail("400", "该手机号未注册");
        if (p("pwd").isEmpty()) return fail("400", "请输入新密码");
        if (!useCode(p("phone"))) return fail("400", "验证码错误");
        u.addProperty("pwd", p("pwd"));
        return ok("密码修改成功");
    }

    private JsonObject updateUser() {
        JsonObject u = st.user(p("userid"));
        if (u == null) return fail("400", "用户不存在");
        String value = p("parameter");
        switch (p("modify")) {
            case "headImage": {
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(value);
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length == 0) return fail("400", "头像上传失败");
                String path = "/Upload/head/u" + s(u, "UserID") + "_" + (st.seq++) + ".jpg";
                st.uploads.put(path, img);
                u.addProperty("userimage", path);
                return ok("头像修改成功");
            }
            case "QQLogin": case "WeChatLogin": {
                String field = p("modify").equals("QQLogin") ? "qqlogin" : "wechatlogin";
                if (value.equals("unbind")) {
                    u.addProperty(field, "");
                    return ok("解除绑定成功");
                }
                JsonObject other = st.userBy(field, value);
                if (value.isEmpty() || (other != null && other != u)) {
                    return fail("400", value.isEmpty() ? "授权信息不完整" : "该账号已绑定其他用户");
                }
                u.addProperty(field, value);
                return ok("绑定成功");
            }
            case "mobile": case "email": {
                boolean email = p("modify").equals("email");
                if (!valid(value, email)) return fail("400", email ? "请输入正确的邮箱" : "请输入正确的手机号");
                JsonObject other = st.userBy(p("modify"), value);
                if (other != null && other != u) return fail("400", taken(email));
                if (!useCode(value)) return fail("400", "验证码错误");
                u.addProperty(p("modify"), value);
                return ok("修改成功");
            }
            case "nickname":
                if (value.isEmpty()) return fail("400", "请输入企业名");
                u.addProperty("namec", value);
                return ok("修改成功");
            default:
                return fail("400", "不支持的修改项");
        }
    }

    // ---------------------------------------------------------------- lists

    private JsonObject banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject it = st.item(s(b, "item"));
            if (it != null) {
                add(b, "newstitle", s(it, "title"), "newstype", Store.MODULES.get(s(it, "module")),
                        "addtime", s(it, "date"), "typeid", s(it, "pkid"), "pkidInfo", "P" + s(it, "pkid"));
            }
            b.remove("item");
            out.add(b);
        }
        return list(out);
    }

    /** Info items of the modules (null = all) matching the keyword, newest first, as list rows. */
    private JsonArray infoRows(Set<String> modules, String keyword, boolean searchRows) {
        JsonArray out = new JsonArray();
        for (JsonObject it : st.items) {
            String m = s(it, "module");
            if ((modules != null && !modules.contains(m)) || !Store.matches(it, keyword)) continue;
            String pid = s(it, "pkid");
            String date = s(it, "date");
            if (searchRows) {
                out.add(row("id", pid, "title", s(it, "title"), "typenum", Store.MODULES.get(m),
                        "lastupdatetime", date, "pkidInfo", "P" + pid, "commentnum", s(it, "comments")));
                continue;
            }
            JsonObject r = row("infotype", Store.MODULES.get(m), "pkid", pid, "title", s(it, "title"),
                    "publishdate", date, "source", s(it, "source"), "originalurl", s(it, "originalurl"), "pkidInfo", "P" + pid);
            r.addProperty("Pay", 0);
            out.add(r);
        }
        return out;
    }

    private JsonObject prices() {
        String time = p("time");
        int days = time.equals("三日内") ? 3 : time.equals("七日内") ? 7 : -1;
        LocalDate today = LocalDate.now();
        JsonArray out = filter(st.seed.getAsJsonArray("prices"), r -> {
            LocalDate d = LocalDate.parse(s(r, "starttime").substring(0, 10));
            return days < 0 || (!d.isBefore(today) && !d.isAfter(today.plusDays(days)));
        });
        return page(out, num("pageindex", 1), num("pagesize", 10), false);
    }

    private JsonObject drugs(String type) {
        JsonObject d = st.seed.getAsJsonObject("drugs").getAsJsonObject(type);
        if (s(d, "access").equals("paid")) return fail("209", "您暂无查看该信息的权限");
        String[] keys = type.equals("yjxxscqy") ? new String[] {"QiyeName", "ShengChanRange"}
                : new String[] {"YaoPinName", "YaoPinMedicinemodel", "YaoPinOutlook",
                        type.equals("yjxxgcyp") ? "YaoPinShengChanUnit" : "YaoPinShenChanFirmEnglish"};
        JsonArray out = filter(d.getAsJsonArray("items"), r -> {
            for (String k : keys) {
                if (!s(r, k).toLowerCase().contains(p(k).toLowerCase())) return false;
            }
            return true;
        });
        return page(out, num("pageIndex", 1), num("pageSize", 10), true);
    }

    private JsonObject tenderFiles() {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(st.seed.getAsJsonArray("tenderFiles"),
                r -> s(r, "titlec").toLowerCase().contains(p("title").toLowerCase()))) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.remove("files");
            out.add(r);
        }
        return page(out, num("pageIndex", 1), num("pageSize", 10), false);
    }

    private JsonObject websites() {
        String t = p("typename");
        if (t.equals("classifylist")) return list(st.seed.getAsJsonArray("websiteClassify"));
        if (t.equals("websitelist")) {
            return list(filter(st.seed.getAsJsonArray("websites"), r -> s(r, "classifyid").equals(p("ClassifyID"))));
        }
        return fail("400", "未知的请求类型");
    }

    // ---------------------------------------------------------------- schedule

    private static LocalDate day(JsonObject a, String key) {
        return LocalDate.parse(s(a, key).substring(0, 10));
    }

    private static boolean on(JsonObject a, LocalDate d) {
        return !d.isBefore(day(a, "startTime")) && !d.isAfter(day(a, "endTime"));
    }

    private JsonObject calendar() {
        LocalDate first;
        try {
            String[] ym = p("time").split("-");
            first = LocalDate.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]), 1);
        } catch (RuntimeException e) {
            return fail("400", "日期格式错误");
        }
        JsonArray out = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            LocalDate day = d;
            int count = filter(st.seed.getAsJsonArray("agenda"), a -> on(a, day)).size();
            if (count > 0) {
                JsonObject r = row("time", d.format(Y_M_D));
                r.addProperty("count", count);
                out.add(r);
            }
        }
        return list(out);
    }

    private JsonObject agenda(String type) {
        String uid = p("userid");
        Map<String, String> mine = st.reminders.getOrDefault(uid, Map.of());
        if (type.equals("myagenda") && st.user(uid) == null) return fail("400", "请先登录");
        LocalDate today = LocalDate.now();
        Predicate<JsonObject> keep;
        if (type.equals("myagenda")) {
            keep = a -> mine.containsKey(s(a, "ID"));
        } else if (type.equals("currentdayagenda")) {
            keep = a -> on(a, today);
        } else if (p("time").isEmpty()) {
            keep = a -> !day(a, "endTime").isBefore(today);   // the home ticker: what is still to come
        } else {
            LocalDate d;
            try {
                d = LocalDate.parse(p("time"), Y_M_D);
            } catch (RuntimeException e) {
                return fail("400", "日期格式错误");
            }
            keep = a -> on(a, d);
        }
        List<JsonObject> rows = new ArrayList<>();
        filter(st.seed.getAsJsonArray("agenda"), keep).forEach(e -> rows.add(e.getAsJsonObject().deepCopy()));
        rows.sort((x, y) -> s(x, "startTime").compareTo(s(y, "startTime")));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            String date = s(a, "startTime").substring(0, 10);
            add(a, "lastUpdateTime", date, "addTime", date);
            a.addProperty("remindPay", mine.containsKey(s(a, "ID")) ? 1 : 0);
            out.add(a);
        }
        return list(out);
    }

    private JsonObject operAgenda() {
        String uid = p("userid");
        if (st.user(uid) == null) return fail("400", "请先登录");
        if (find(st.seed.getAsJsonArray("agenda"), "ID", p("keepid")) == null) return fail("400", "日程不存在");
        Map<String, String> mine = st.reminders.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (p("state").equals("1")) {
            mine.put(p("keepid"), p("remindtime"));
            return ok("设置提醒成功");
        }
        return mine.remove(p("keepid")) != null ? ok("已取消提醒") : fail("400", "该日程未设置提醒");
    }

    // ---------------------------------------------------------------- reports, likes, collections, follows

    private JsonObject analysis() {
        JsonObject it = st.item(p("pid"));
        if (it == null || !Store.isReport(it)) return fail("400", "报告不存在");
        String access = Store.access(it);
        JsonArray pages = it.getAsJsonArray("pages");
        int open = Store.openPages(it);
        JsonArray urls = new JsonArray();
        for (int i = 0; i < open; i++) {
            urls.add(row("imgUrl", pages.get(i).getAsString(), "imgName", "第" + (i + 1) + "页"));
        }
        if (open < pages.size()) {
            urls.add(row("imgUrl", "/Upload/report/nolimit.png", "imgName", "nolimit_report"));
        }
        JsonObject data = new JsonObject();
        data.add("model", row("title", s(it, "title"), "source", s(it, "source"), "begintime", s(it, "date"),
                "limitinfo", access.equals("paid") ? "no" : access.equals("partial") ? "partial" : ""));
        data.add("urls", urls);
        JsonObject o = ok("获取数据成功");
        o.add("data", data);
        return o;
    }

    private JsonObject likes() {
        Map<String, Integer> votes = st.ratings.getOrDefault(p("pid"), Map.of());
        int praise = (int) votes.values().stream().filter(v -> v == 1).count();
        JsonObject counts = new JsonObject();
        counts.addProperty("praise", praise);
        counts.addProperty("unsatisfy", votes.size() - praise);
        JsonArray mine = new JsonArray();
        if (votes.containsKey(p("userid"))) {
            JsonObject r = new JsonObject();
            r.addProperty("state", votes.get(p("userid")));
            mine.add(r);
        }
        JsonObject o = list(one(counts));
        o.add("data1", mine);
        return o;
    }

    private JsonObject rate() {
        if (st.user(p("userid")) == null) return fail("400", "请先登录");
        if (st.item(p("pid")) == null) return fail("400", "信息不存在");
        st.ratings.computeIfAbsent(p("pid"), k -> new HashMap<>())
                .put(p("userid"), p("operation").equals("1") ? 1 : 0);
        return ok("评价成功");
    }

    private JsonObject collect(String type) {
        String uid = p("userid");
        Map<String, JsonObject> mine = st.collections.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (type.equals("collectionstate")) return ok(mine.containsKey(p("pid")) ? "1" : "0");
        if (st.user(uid) == null) return fail("400", "请先登录");
        if (type.equals("cancelonecollection")) {
            return mine.remove(p("keepid")) != null ? ok("取消收藏成功") : fail("400", "您尚未收藏该信息");
        }
        if (type.equals("addcollection")) {
            JsonObject it = st.item(p("keepid"));
            if (it == null) return fail("400", "信息不存在");
            if (mine.containsKey(p("keepid"))) return fail("400", "您已收藏该信息");
            JsonObject r = row("AddTime", now(), "KeepID", p("keepid"),
                    "KeepTitle", p("title").isEmpty() ? s(it, "title") : p("title"), "Type", s(it, "module"),
                    "UpdateTime", LocalDate.now().toString(), "typeName", Store.MODULES.get(s(it, "module")));
            r.addProperty("POS", 0);
            mine.put(p("keepid"), r);
            return ok("收藏成功");
        }
        List<JsonObject> rows = new ArrayList<>(mine.values());
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return page(out, num("pageIndex", 1), num("pageSize", 10), false);
    }

    private JsonObject follow(String type) {
        String uid = p("userid");
        if (st.user(uid) == null) return fail("400", "请先登录");
        Set<Integer> mine = st.follows.computeIfAbsent(uid, k -> new TreeSet<>());
        JsonArray all = st.seed.getAsJsonArray("follows");
        if (type.equals("followadd")) {
            Set<Integer> chosen = new TreeSet<>();
            Matcher m = Pattern.compile("\\d+").matcher(p("ids"));
            while (m.find()) {
                int id = Integer.parseInt(m.group());
                if (find(all, "id", String.valueOf(id)) != null) {
                    chosen.add(id);
                }
            }
            mine.clear();
            mine.addAll(chosen);
            return ok("关注成功");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("isFocus", mine.contains(r.get("id").getAsInt()) ? 1 : 0);
            out.add(r);
        }
        return list(out);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static JsonObject ok(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("resultText", text);
        return o;
    }

    private static JsonObject fail(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("resultCode", code);
        o.addProperty("resultText", text);
        return o;
    }

    private static JsonObject list(JsonArray data) {
        JsonObject o = ok("获取数据成功");
        o.addProperty("totalCount", data.size());
        o.add("data", data);
        return o;
    }

    /** One page (1-based) of rows with totalCount; an empty page answers "获取数据为空" where the app expects it. */
    private static JsonObject page(JsonArray rows, int index, int size, boolean emptyFails) {
        JsonArray out = new JsonArray();
        size = Math.max(1, size);
        int from = Math.max(0, (index - 1) * size);
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        JsonObject o = out.size() == 0 && emptyFails ? fail("204", "获取数据为空") : ok("获取数据成功");
        o.addProperty("totalCount", rows.size());
        o.add("data", out);
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject row(String... kv) {
        return add(new JsonObject(), kv);
    }

    private static JsonObject add(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
