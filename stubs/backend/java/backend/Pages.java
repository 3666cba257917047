// Stands in for the app's backend: its web pages (item detail and share pages, the legacy web shell, no-access page).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import static backend.Store.s;

/** HTML pages. A page that needs a login answers a redirect to /Login/Login (with tokenfailed=1 for a bad token). */
final class Pages {
    private static final String STYLE = "body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px}"
            + ".meta{color:#999;font-size:13px}img{max-width:100%;display:block;margin:8px 0}"
            + ".lock{border:1px solid #e0a000;background:#fff8e1;padding:12px;margin:12px 0}"
            + ".btn{display:inline-block;padding:6px 12px;margin:4px;background:#157bab;color:#fff;text-decoration:none}"
            + "li{margin:8px 0}";
    private static final String SCRIPT = "<script>function bridge(n,a){var b=window.nativeWebView;"
            + "if(b&&b[n]){b[n](a||'');}}</script>";
    /** The buttons of a locked page: buy access, ask customer service. */
    private static final String LOCK_LINKS = "<a class=\"btn\" href=\"javascript:bridge('openNoLimitContent')\">开通会员</a>"
            + "<a class=\"btn\" href=\"javascript:bridge('openCSContent')\">联系客服</a>";

    private Pages() {
    }

    static BackendStub.Reply detail(Store st, Map<String, String> q, boolean share) {
        if (!share) return item(st, q.getOrDefault("pid", ""), q.getOrDefault("tokenid", ""));
        JsonObject it = st.item(q.getOrDefault("pid", ""));
        if (it == null) return missing();
        return html(200, s(it, "title"), head(it) + "<p>" + esc(s(it, "summary")) + "</p>"
                + "<p class=\"meta\">打开华招医药 App 阅读全文。</p>");
    }

    /** The legacy web shell of MainFragmentActivity/HomeFragment/DetailActivity. */
    static BackendStub.Reply shell(Store st, String path, Map<String, String> q) {
        switch (path) {
            case "/Main/Main": return list(st, "华招医药", null);
            case "/Notice/Dynamic": return list(st, "招标动态", Store.modules("zbdt"));
            case "/Notice/Notice": return list(st, "招标公告", Store.modules("zbgg"));
            case "/BidData/DiJiaYao": return list(st, "政策资讯", Store.POLICY);
            case "/Report/Project": return list(st, "华招报告", Store.REPORTS);
            case "/Login/Login":
                return html(200, "登录", "<p>请在 App 中登录后查看。</p>");
            case "/Main/Information": {
                String token = q.getOrDefault("tokenid", "");
                JsonObject u = st.userOfToken(token);
                if (u == null) {
                    return redirect(token.isEmpty() || token.equals("1") ? "/Login/Login" : "/Login/Login?tokenfailed=1");
                }
                return html(200, "我的华招", "<h1>" + esc(s(u, "username")) + "</h1><p>企业：" + esc(s(u, "namec"))
                        + "</p><p>手机：" + esc(s(u, "mobile")) + "</p><p>邮箱：" + esc(s(u, "email")) + "</p>");
            }
            default:
                return path.startsWith("/IOS/") ? item(st, q.getOrDefault("id", ""), q.getOrDefault("tokenid", "")) : null;
        }
    }

    static BackendStub.Reply noAccess() {
        return html(200, "暂无权限", "<div class=\"lock\"><p>您暂无查看该内容的权限。</p><p>开通会员服务后即可查看，"
                + "详情请咨询客服。</p>" + LOCK_LINKS + "</div>");
    }

    /** The paid services on offer, from the seed; buying goes through customer service, since nothing is sold here. */
    static BackendStub.Reply vipServices(Store st) {
        StringBuilder b = new StringBuilder("<h1>VIP服务</h1><ul>");
        for (JsonElement e : st.seed.getAsJsonArray("vipServices")) {
            JsonObject v = e.getAsJsonObject();
            b.append("<li><b>").append(esc(s(v, "name"))).append("</b> ").append(esc(s(v, "price")))
                    .append("<br><span class=\"meta\">").append(esc(s(v, "desc"))).append("</span></li>");
        }
        return html(200, "VIP服务", b + "</ul><a class=\"btn\" href=\"javascript:bridge('openCSContent')\">联系客服开通</a>");
    }

    /** The item's page; a bad token, or no token for a report, answers the login redirect. */
    private static BackendStub.Reply item(Store st, String pid, String token) {
        JsonObject it = st.item(pid);
        if (it == null) return missing();
        if (!token.isEmpty() && st.userOfToken(token) == null) return redirect("/Login/Login?tokenfailed=1");
        return Store.isReport(it) && token.isEmpty() ? redirect("/Login/Login") : html(200, s(it, "title"), body(it));
    }

    private static BackendStub.Reply missing() {
        return html(404, "信息不存在", "<p>该信息不存在或已删除。</p>");
    }

    private static BackendStub.Reply list(Store st, String title, Set<String> modules) {
        StringBuilder b = new StringBuilder("<h1>" + esc(title) + "</h1><ul>");
        for (JsonObject it : st.items) {
            String m = s(it, "module");
            if (modules != null && !modules.contains(m)) continue;
            String type = m.equals("zbgg") ? "notice" : m.equals("zbdt") ? "dynamic" : m.startsWith("hyqk") ? "hyqk" : m;
            String page = m.equals("zbgg") ? "Info_Notice" : m.equals("zbdt") ? "InfoDetail"
                    : Store.REPORTS.contains(m) ? "Info_Report" : "Info_BidData";
            b.append("<li><a href=\"/IOS/").append(page).append("?id=").append(s(it, "pkid")).append("&type=")
                    .append(type).append("&detail=hzwapp\">").append(esc(s(it, "title"))).append("</a> <span class=\"meta\">")
                    .append(esc(Store.MODULES.get(m))).append(" ").append(s(it, "date")).append("</span></li>");
        }
        return html(200, title, b.append("</ul>").toString());
    }

    private static String head(JsonObject it) {
        return "<h1>" + esc(s(it, "title")) + "</h1><p class=\"meta\">" + esc(Store.MODULES.get(s(it, "module")))
                + " · " + esc(s(it, "source")) + " · " + esc(s(it, "area")) + " · " + s(it, "date") + "</p>";
    }

    /** The item as a reader who bought nothing sees it: paid report pages stay locked. */
    private static String body(JsonObject it) {
        StringBuilder b = new StringBuilder(head(it));
        String access = Store.access(it);
        b.append("<p>").append(esc(s(it, access.equals("paid") ? "summary" : "body"))).append("</p>");
        JsonArray pages = it.getAsJsonArray("pages");
        if (pages != null) {
            int open = Store.openPages(it);
            for (int i = 0; i < open; i++) {
                b.append("<img src=\"").append(esc(pages.get(i).getAsString())).append("\" alt=\"第").append(i + 1)
                        .append("页\">");
            }
            if (open < pages.size()) {
                b.append("<div class=\"lock\"><p>本报告为付费内容，开通会员后可阅读全文。</p>").append(LOCK_LINKS)
                        .append("</div>");
            }
        }
        JsonArray att = it.getAsJsonArray("attachments");
        if (att != null && att.size() > 0 && !access.equals("paid")) {
            b.append("<p><a class=\"btn\" href=\"javascript:bridge('openFileDownload')\">附件（").append(att.size())
                    .append("）</a></p><ul>");
            for (JsonElement e : att) {
                JsonObject a = e.getAsJsonObject();
                b.append("<li><a href=\"").append(esc(s(a, "fileUrl"))).append("\">").append(esc(s(a, "title")))
                        .append("</a></li>");
            }
            b.append("</ul>");
        }
        if (!s(it, "originalurl").isEmpty()) {
            b.append("<p><a href=\"").append(esc(s(it, "originalurl"))).append("\">查看原文</a></p>");
        }
        return b.toString();
    }

    static BackendStub.Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title><style>" + STYLE
                + "</style>" + SCRIPT + "</head><body>" + body + "</body></html>";
        return BackendStub.Reply.text(code, "text/html; charset=utf-8", page);
    }

    static BackendStub.Reply redirect(String location) {
        return new BackendStub.Reply(302, "text/plain", new byte[0], location);
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
