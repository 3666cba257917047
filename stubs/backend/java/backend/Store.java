// Stands in for the app's backend: its data (seed.json) and what it keeps per user while it runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The seed data with its dates made relative to today, plus the runtime state. Guarded by BackendStub.LOCK. */
final class Store {
    /** Module codes of the app and their Chinese names. */
    static final Map<String, String> MODULES = new LinkedHashMap<>();
    static final Set<String> POLICY = new HashSet<>(Arrays.asList("dijiayao", "yibao", "jiyao", "xinnonghe",
            "kangjunyao", "wujia", "otc", "zdjk", "gmp", "tgof"));
    static final Set<String> REPORTS = new HashSet<>(Arrays.asList("fxbg", "fafx", "jgfx", "zcjx", "rdts", "qghz",
            "bzhg", "xztx", "hyqk", "xmzb", "hyqkzb", "hyqkyb", "hyqkjk", "hyqkbnk", "hyqknk"));

    static {
        String[] m = {"zbdt", "招标动态", "zbgg", "招标公告", "dijiayao", "低价药", "yibao", "医保", "jiyao", "基药",
                "xinnonghe", "新农合", "kangjunyao", "抗菌药", "wujia", "物价", "otc", "OTC", "wzgg", "网站公告",
                "zdjk", "重点监控", "gmp", "GMP", "tgof", "两保合一", "fxbg", "分析报告", "fafx", "方案分析",
                "jgfx", "结果分析", "zcjx", "政策解析", "rdts", "热点透视", "qghz", "全国汇总", "bzhg", "本周回顾",
                "xztx", "下周提醒", "hyqk", "行业期刊", "xmzb", "项目周报", "hyqkzb", "行业期刊-周报",
                "hyqkyb", "行业期刊-月报", "hyqkjk", "行业期刊-季刊", "hyqkbnk", "行业期刊-半年刊", "hyqknk", "行业期刊-年刊"};
        for (int i = 0; i < m.length; i += 2) {
            MODULES.put(m[i], m[i + 1]);
        }
    }

    private static final Pattern DATE = Pattern.compile("\\{d([+-]\\d+)\\}|\\{m:(\\d+)\\}");

    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> items = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();          // guid -> UserID
    final Map<String, String> codes = new HashMap<>();           // phone/email -> code not used yet
    final Map<String, String> lastCodes = new HashMap<>();       // phone/email -> last code sent
    final Map<String, Map<String, JsonObject>> collections = new HashMap<>(); // UserID -> keepid -> row
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();        // pid -> UserID -> 1 like / 0 not
    final Map<String, Map<String, String>> reminders = new HashMap<>();       // UserID -> agenda ID -> time
    final Map<String, Set<Integer>> follows = new HashMap<>();                // UserID -> follow ids
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();                      // served path -> bytes
    int seq = 1;

    Store() {
        JsonObject raw = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        seed = resolve(raw, LocalDate.now()).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Set<Integer> f = new TreeSet<>();
            for (JsonElement id : u.getAsJsonArray("follows")) {
                f.add(id.getAsInt());
            }
            follows.put(s(u, "UserID"), f);
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
        }
        items.sort((a, b) -> {
            int c = s(b, "date").compareTo(s(a, "date"));
            return c != 0 ? c : s(a, "pkid").compareTo(s(b, "pkid"));
        });
    }

    /** Turns {d+N} and {m:N} into dates of this month/day and "@/path" into BASE_URL + "/path". */
    static JsonElement resolve(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolve(en.getValue(), today));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x, today));
            }
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String v = e.getAsString();
        Matcher m = DATE.matcher(v);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDate d = m.group(1) != null ? today.plusDays(Integer.parseInt(m.group(1)))
                    : today.withDayOfMonth(Math.min(Integer.parseInt(m.group(2)), today.lengthOfMonth()));
            m.appendReplacement(sb, d.toString());
        }
        m.appendTail(sb);
        v = sb.toString();
        if (v.startsWith("@/")) {
            v = BackendStub.BASE + v.substring(1);
        }
        return new JsonPrimitive(v);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    JsonObject user(String userId) {
        return userBy("UserID", userId);
    }

    /** The user whose field (username, mobile, email, qqlogin, wechatlogin) holds value. */
    JsonObject userBy(String field, String value) {
        for (JsonObject u : users) {
            if (!value.isEmpty() && s(u, field).equals(value)) return u;
        }
        return null;
    }

    JsonObject userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : user(id);
    }

    JsonObject item(String pid) {
        for (JsonObject it : items) {
            if (s(it, "pkid").equals(pid)) return it;
        }
        return null;
    }

    static boolean isReport(JsonObject item) {
        return REPORTS.contains(s(item, "module"));
    }

    /** "free", "partial" or "paid"; this stand-in sells nothing, so no user ever has more. */
    static String access(JsonObject item) {
        String a = s(item, "access");
        return a.isEmpty() ? "free" : a;
    }

    /** How many of the report's pages an unpaid reader sees: all, its free pages (default 1) or none. */
    static int openPages(JsonObject report) {
        int all = report.getAsJsonArray("pages").size();
        String a = access(report);
        return a.equals("free") ? all : a.equals("partial") ? Math.min(all, report.has("freePages")
                ? report.get("freePages").getAsInt() : 1) : 0;
    }

    /** The module codes that a requested module (code, Chinese name or group) covers; null = all. */
    static Set<String> modules(String req) {
        if (req.isEmpty() || req.equals("全部")) return null;
        if (req.equals("政策资讯")) return POLICY;
        if (req.equals("分析报告") || req.equals("fxbg")) return REPORTS;
        Set<String> out = new HashSet<>();
        for (Map.Entry<String, String> en : MODULES.entrySet()) {
            if (en.getKey().equals(req) || en.getValue().equals(req)) {
                out.add(en.getKey());
            }
        }
        if (out.contains("hyqk")) {
            for (String code : REPORTS) {
                if (code.startsWith("hyqk")) {
                    out.add(code);
                }
            }
        }
        return out;
    }

    /** Every word of the keyword appears in the item's title, summary, source or area. */
    static boolean matches(JsonObject item, String keyword) {
        String text = (s(item, "title") + " " + s(item, "summary") + " " + s(item, "source") + " "
                + s(item, "area")).toLowerCase();
        for (String w : keyword.trim().toLowerCase().split("\\s+")) {
            if (!text.contains(w)) return false;
        }
        return true;
    }
}
