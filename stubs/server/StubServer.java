// 替身：招聘门户服务器无法取得，此类是它的本地替身（见 API.md），按路径回答应用的请求。
package server;

import com.sun.net.httpserver.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.*;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer implements HttpHandler {

    private static Map<String, Object> D;
    private static final Map<String, Integer> handed = new HashMap<>(); // dtoken -> 已下发的消息数
    private static final Map<String, byte[]> avatars = new HashMap<>();

    public static void main(String[] args) {
        start();
    }

    /** 同一 JVM 内只启动一次（Robolectric 各沙箱类加载器共用 System 属性） */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stub.started") != null)
                return;
            try {
                s = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), UTF_8);
                D = (Map) val();
                char[] pw = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(new FileInputStream(System.getProperty("stub.keystore")), pw);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pw);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                StubServer h = new StubServer();
                http.createContext("/", h);
                https.createContext("/", h);
                http.start();
                https.start();
            } catch (BindException e) {
                // 端口已有替身在服务
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("stub.started", "1");
        }
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> q = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), q);
        byte[] body = x.getRequestBody().readAllBytes(), file = null;
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/"))
            file = multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), q);
        else
            form(new String(body, UTF_8), q);
        if (path.contains("/access_token/"))
            q.put("access_token", path.replaceAll(".*/access_token/([^/]+).*", "$1"));
        String tok = q.get("access_token");
        Object r;
        if (path.startsWith("/icons/") || path.startsWith("/avatar/")) {
            File f = new File("stubs/server" + path);
            send(x, f.isFile() ? Files.readAllBytes(f.toPath()) : avatars.get(path));
            return;
        } else if (path.startsWith("/api/") && !path.matches("/api/(auth|library|version)/.*")
                && (tok == null || tok.isEmpty())) {
            r = err(401, "请先登录");
        } else if (path.startsWith("/api/auth/login")) {
            String u = q.get("username"), pw = q.get("password");
            r = pw != null && !pw.isEmpty() && pw.equals(((Map) D.get("users")).get(u))
                    ? m("access_token", "token-" + u, "refresh_token", "refresh-" + u, "account", u)
                    : err(403, "用户名或密码错误");
        } else if (path.equals("/api/config/all")) {
            Map<String, Object> out = m("nav", D.get("nav"));
            for (String c : new String[] {"msg", "chance", "server"})
                if (!((Map) D.get(c)).get("time").equals(q.get(c)))
                    out.put(c, D.get(c));
            r = out;
        } else if (path.equals("/api/config/search")) {
            r = D.get("search");
        } else if (path.equals("/api/msg/msgforios")) { // 每类最新的一条
            Map<Object, Map> newest = new LinkedHashMap<>();
            for (Map e : list("messages")) {
                Map o = newest.get(e.get("type"));
                if (o == null || ((String) o.get("dateline")).compareTo((String) e.get("dateline")) <= 0)
                    newest.put(e.get("type"), e);
            }
            r = m("items", m("item", new ArrayList<>(newest.values())));
        } else if (path.equals("/api/msg/getcount")) {
            Map<String, Integer> c = new LinkedHashMap<>();
            for (Map e : list("messages"))
                c.merge((String) e.get("type"), 1, Integer::sum);
            r = c;
        } else if (path.equals("/api/msg/gettotal")) { // 该 dtoken 尚未拿到的消息
            List<Map> all = list("messages");
            int from = handed.getOrDefault(q.get("dtoken"), 0);
            handed.put(q.get("dtoken"), all.size());
            r = m("items", all.subList(from, all.size()));
        } else if (path.startsWith("/api/msg/list")) {
            r = page(select("messages", "type", path.startsWith("/api/msg/list/type/") ? path.substring(19) : q.get("type")), q);
        } else if (path.equals("/api/job/jobrecommend") || path.equals("/api/job/list")) {
            r = page(list("job"), q);
        } else if (path.equals("/api/guide/list")) {
            r = page(select("guide", "category", q.get("category")), q);
        } else if (path.equals("/api/guide/category")) {
            r = m("items", D.get("guide_category"));
        } else if (path.equals("/api/resume/manage")) {
            r = m("items", D.get("resume_manage"));
        } else if (path.equals("/api/resume/index")) {
            r = ((Map) D.get("resume_index")).getOrDefault(q.get("type"), err(404, "简历不存在"));
        } else if (path.equals("/api/intention/view")) {
            r = D.get("intention");
        } else if (path.equals("/api/intention/update")) {
            for (Map.Entry<String, String> e : q.entrySet())
                if (e.getKey().startsWith("d_"))
                    ((Map) D.get("intention")).put(e.getKey(), e.getValue());
            r = err(0, "保存成功");
        } else if (path.equals("/api/library/mui_time")) {
            r = m("items", D.get("mui_time"));
        } else if (path.startsWith("/api/user/avatar")) {
            String key = "/avatar/" + (avatars.size() + 1) + ".png";
            avatars.put(key, file);
            r = m("avatar_time", Instant.now().getEpochSecond(), "avatar_url", "http://jobportal.example" + key);
        } else if (path.startsWith("/api/qrlogin/")) {
            r = m("msg", "网页登录成功");
        } else if (path.matches("/api/(guide|teachin|jobfair|campus|job)/view2?")) {
            r = err(404, "内容不存在");
            for (Map e : list(path.split("/")[2]))
                if (String.valueOf(e.get("id")).equals(q.get("id")))
                    r = e;
        } else {
            r = m("code", 0, "msg", "ok", "params", q);
        }
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(x, write(r).getBytes(UTF_8));
    }

    private static void send(HttpExchange x, byte[] b) throws IOException {
        x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
        if (b != null)
            x.getResponseBody().write(b);
        x.close();
    }

    private static List<Map> list(String key) {
        return (List<Map>) D.get(key);
    }

    /** field 等于 v 的条目，v 为 null 时全部 */
    private static List<Map> select(String key, String field, String v) {
        List<Map> out = new ArrayList<>();
        for (Map e : list(key))
            if (v == null || String.valueOf(e.get(field)).equals(v))
                out.add(e);
        return out;
    }

    private static Map<String, Object> page(List<Map> all, Map<String, String> q) {
        int lim = Integer.parseInt(q.getOrDefault("limit", "15"));
        int from = Math.min((Integer.parseInt(q.getOrDefault("page", "1")) - 1) * lim, all.size());
        return m("items", all.subList(from, Math.min(from + lim, all.size())));
    }

    private static Map<String, Object> err(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static void form(String s, Map<String, String> q) {
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                String[] a = kv.split("=", 2);
                q.put(URLDecoder.decode(a[0], UTF_8), a.length < 2 ? "" : URLDecoder.decode(a[1], UTF_8));
            }
    }

    /** 文本字段放入 q，返回文件字段的内容 */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> q) {
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0)
                continue;
            String head = part.substring(0, h);
            byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (head.contains("filename="))
                file = v;
            else
                q.put(head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"), new String(v, UTF_8));
        }
        return file;
    }

    // 极简 JSON 读写：纯 JVM 上 android-all 的 org.json 不能用
    private static String s;
    private static int p;

    private static Object val() {
        while (s.charAt(p) <= ' ' || s.charAt(p) == ',')
            p++;
        char c = s.charAt(p++);
        if (c == '{' || c == '[') {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            while (true) {
                while (s.charAt(p) <= ' ' || s.charAt(p) == ',')
                    p++;
                if (s.charAt(p) == '}' || s.charAt(p) == ']') {
                    p++;
                    return c == '{' ? m : l;
                }
                Object v = val();
                if (c == '[') {
                    l.add(v);
                } else {
                    p = s.indexOf(':', p) + 1;
                    m.put((String) v, val());
                }
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (char d; (d = s.charAt(p++)) != '"'; b.append(d))
                if (d == '\\' && (d = s.charAt(p++)) == 'u') {
                    d = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                    p += 4;
                }
            return b.toString();
        }
        int q = p - 1;
        while (",}] \t\r\n".indexOf(s.charAt(p)) < 0)
            p++;
        String t = s.substring(q, p);
        return t.equals("null") ? null : t.matches("true|false") ? (Object) Boolean.valueOf(t) : Integer.valueOf(t);
    }

    private static String write(Object o) {
        if (o instanceof String)
            return '"' + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                    .replace("\r", "\\r") + '"';
        if (!(o instanceof Map || o instanceof List))
            return String.valueOf(o);
        StringJoiner j = o instanceof Map ? new StringJoiner(",", "{", "}") : new StringJoiner(",", "[", "]");
        if (o instanceof List)
            for (Object e : (List) o)
                j.add(write(e));
        else
            for (Map.Entry e : ((Map<?, ?>) o).entrySet())
                j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
        return j.toString();
    }
}
