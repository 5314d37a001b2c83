/*
 * StubServer: a small working replacement for the app's API server (and for what stands beside it:
 * its web pages, the OSS bucket the forum uploads pictures to and the APK downloads), run on this
 * machine. Every API reply is the envelope {"code","message","data"}. The data comes from
 * seed.json beside this file; users (known by the sign issued at login) and their state live in
 * memory. Start it alone: see the README.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
    /** 一个接口: 返回data(或Msg),出错抛ApiError */
    interface Api {
        Object call(Req req) throws ApiError;
    }

    /** 出错: 信封里的code和message */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** 成功时带上自己的message */
    static class Msg {
        final String message;
        final Object data;

        Msg(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** 一次请求: 查询串和表单的参数,同名取最后一个 */
    static class Req {
        String method;
        String path;
        byte[] body;
        final Map<String, String> params = new HashMap<>();

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** 页码,缺省为1 */
        int page() throws ApiError {
            String p = param("page");
            if (p.isEmpty())
                return 1;
            try {
                int n = Integer.parseInt(p);
                if (n >= 1)
                    return n;
            } catch (NumberFormatException e) {
                // 落到下面
            }
            throw new ApiError(400, "页码有误: " + p);
        }
    }

    /** 用户,按手机号;登录后凭sign识别 */
    static class User {
        final String mobile;
        String nick;
        //资料: name, identity, 各选项的id
        final JsonObject profile = new JsonObject();
        //统计: "click_app:3" -> 次数
        final Map<String, Integer> stats = new HashMap<>();
        final Set<String> liked = new HashSet<>();
        final Set<String> reported = new HashSet<>();

        User(String mobile) {
            this.mobile = mobile;
            this.nick = "用户" + mobile.substring(mobile.length() - 4);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Map<String, Api> apis = new HashMap<>();
    //网页: 返回html
    final Map<String, Api> pages = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> signs = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> images = new HashMap<>();
    //OSS: 发出的临时token,上传的文件(路径 -> 内容)
    private final Set<String> ossTokens = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;

    private StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null)
            throw new IOException("stubserver/seed.json is not on the class path");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        registerLogin();
        new Shop(this);
        new Forum(this);
    }

    /** 在127.0.0.1上启动,port为0时取空闲端口 */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 短信"发件箱": 给这个手机号发出的、尚未用掉的验证码 */
    public synchronized String sentCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** 参数: 端口;缺省用settings.xml里api_domain的端口 */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
        StubServer server = start(port);
        System.out.println("StubServer at " + server.baseUrl() + " (Ctrl-C stops it)");
    }

    private static int settingsPort() throws IOException {
        File settings = new File("src/main/res/values/settings.xml");
        if (settings.exists()) {
            String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"api_domain\"[^>]*>https?://[^:<]+:(\\d+)").matcher(xml);
            if (m.find())
                return Integer.parseInt(m.group(1));
        }
        return 8765;
    }

    // ---------------------------------------------------------------- 登录

    private void registerLogin() {
        apis.put("/open/ads", r -> seed.getAsJsonArray("ads").deepCopy());
        apis.put("/login/sms_code", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("1\\d{10}"))
                throw new ApiError(400, "手机号码有误");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            //"发送"短信: 打印到日志
            System.out.println("[StubServer] SMS to " + mobile + ": 验证码 " + code);
            return new Msg("验证码已发送,请注意查收", new JsonObject());
        });
        apis.put("/login", r -> {
            String mobile = r.param("mobile");
            String sent = smsCodes.get(mobile);
            if (sent == null)
                throw new ApiError(400, "请先获取验证码");
            if (!sent.equals(r.param("code")))
                throw new ApiError(400, "验证码错误");
            smsCodes.remove(mobile);
            User user = users.get(mobile);
            if (user == null) {
                user = new User(mobile);
                users.put(mobile, user);
            }
            String sign = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            signs.put(sign, user);
            JsonObject info = new JsonObject();
            info.addProperty("nick_name", user.nick);
            info.addProperty("mobile", user.mobile);
            JsonObject data = new JsonObject();
            data.addProperty("sign", sign);
            data.add("user_info", info);
            return new Msg("登录成功", data);
        });
        apis.put("/user/info", r -> userInfo(loginUser(r)));
        apis.put("/user/store", this::storeUser);
    }

    /** 用户资料: 姓名、身份证号和十组选项(check为已选) */
    private JsonObject userInfo(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("name", str(user.profile, "name"));
        data.addProperty("identity", str(user.profile, "identity"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("profile_options").entrySet()) {
            JsonArray options = new JsonArray();
            for (JsonObject o : list(e.getValue().getAsJsonArray())) {
                JsonObject option = o.deepCopy();
                option.addProperty("check", str(o, "id").equals(str(user.profile, e.getKey())));
                options.add(option);
            }
            data.add(e.getKey(), options);
        }
        return data;
    }

    /** 保存资料: 没传的项不变 */
    private Object storeUser(Req r) throws ApiError {
        User user = loginUser(r);
        String identity = r.param("identity");
        if (!identity.isEmpty() && !identity.matches("\\d{17}[\\dXx]"))
            throw new ApiError(400, "身份证号有误");
        JsonObject options = seed.getAsJsonObject("profile_options");
        for (Map.Entry<String, JsonElement> e : options.entrySet()) {
            String id = r.param(e.getKey());
            boolean known = id.isEmpty();
            for (JsonObject o : list(e.getValue().getAsJsonArray()))
                known |= str(o, "id").equals(id);
            if (!known)
                throw new ApiError(400, "选项有误: " + e.getKey() + "=" + id);
        }
        if (r.params.containsKey("name"))
            user.profile.addProperty("name", r.param("name"));
        if (!identity.isEmpty())
            user.profile.addProperty("identity", identity);
        for (String key : options.keySet())
            if (!r.param(key).isEmpty())
                user.profile.addProperty(key, r.param(key));
        return new Msg("保存成功", userInfo(user));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** OSS临时凭证,一小时有效 */
    private String ossToken() {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        // Tokens stay in ossTokens, and are accepted, for as long as the server runs. The
        // Expiration written below is only reported to the client. Real STS credentials are
        // rejected by OSS once their expiration time has passed.
        ossTokens.add(token);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject json = new JsonObject();
        json.addProperty("StatusCode", 200);
        // The AccessKeyId is "STS.stub" followed by the number of tokens issued so far, for
        // example "STS.stub3" for the third one. It is not random like a real STS key id.
        json.addProperty("AccessKeyId", "STS.stub" + ossTokens.size());
        json.addProperty("AccessKeySecret", Long.toHexString(random.nextLong()));
        json.addProperty("SecurityToken", token);
        json.addProperty("Expiration", format.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        return GSON.toJson(json);
    }

    /** 凭sign找用户,可能为null */
    User user(Req r) {
        return signs.get(r.param("sign"));
    }

    /** 必须登录的接口 */
    User loginUser(Req r) throws ApiError {
        User user = user(r);
        if (user == null)
            throw new ApiError(401, "请先登录");
        return user;
    }

    // ---------------------------------------------------------------- 工具

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array)
            list.add(e.getAsJsonObject());
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 第page页,每页size条 */
    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++)
            array.add(all.get(i));
        return array;
    }

    /** {"list": array} */
    static JsonObject listData(JsonElement array) {
        JsonObject data = new JsonObject();
        data.add("list", array);
        return data;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            //"//aboutus"这类多余的斜杠合并("//x/y"被URI读成authority x)
            URI uri = ex.getRequestURI();
            String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            req.path = decode(raw.replace("+", "%2B")).replaceAll("/{2,}", "/");
            parse(ex.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(new String(req.body, StandardCharsets.UTF_8), req.params);
            synchronized (this) {
                route(ex, req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, Req req) throws IOException {
        //OSS: 临时凭证、上传(endpoint为主机名时路径即 /object key)和读取
        if (req.path.equals("/oss/sts")) {
            send(ex, 200, "application/json; charset=utf-8", ossToken().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (req.method.equals("PUT")) {
            // Only the x-oss-security-token header is checked, against the tokens that /oss/sts
            // handed out, and any path is accepted as the object key. Real OSS also verifies the
            // request's Authorization signature, which is made with the AccessKeySecret, and
            // checks the bucket, and refuses the upload if they are wrong. The secret issued here
            // is never used to check anything.
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            if (token == null || !ossTokens.contains(token)) {
                send(ex, 403, "application/xml", "<Error><Code>InvalidSecurityToken</Code><Message>token not issued here</Message></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            objects.put(req.path, req.body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(req.body) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
            send(ex, 200, "application/xml", new byte[0]);
            return;
        }
        if (objects.containsKey(req.path)) {
            // The content type is guessed from the key: paths ending in ".png" get image/png, and
            // every other stored object is served as image/jpeg. Real OSS returns the Content-Type
            // that was stored with the object when it was uploaded.
            send(ex, 200, req.path.endsWith(".png") ? "image/png" : "image/jpeg", objects.get(req.path));
            return;
        }
        if (req.path.startsWith("/img/")) {
            send(ex, 200, "image/png", image(req.path));
            return;
        }
        if (req.path.startsWith("/download/")) {
            send(ex, 200, "application/vnd.android.package-archive", Shop.apk(req.path));
            return;
        }
        Api page = pages.get(req.path);
        if (page != null) {
            int status = 200;
            String html;
            try {
                html = (String) page.call(req);
            } catch (ApiError e) {
                status = 404;
                html = "<html><body>" + e.getMessage() + "</body></html>";
            }
            send(ex, status, "text/html; charset=utf-8", withHost(html));
            return;
        }
        Api api = apis.get(req.path);
        JsonObject envelope = new JsonObject();
        int status = 200;
        if (api == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("message", "接口不存在: " + req.path);
            envelope.add("data", new JsonObject());
        } else {
            try {
                Object result = api.call(req);
                String message = "ok";
                if (result instanceof Msg) {
                    message = ((Msg) result).message;
                    result = ((Msg) result).data;
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("message", message);
                envelope.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.add("data", new JsonObject());
            }
        }
        send(ex, status, "application/json; charset=utf-8", withHost(GSON.toJson(envelope)));
    }

    /** 数据里的"{host}"换成本服务器的地址 */
    byte[] withHost(String text) {
        return text.replace("{host}", base).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
    }

    /** 占位图: 一块纯色,颜色由文件名而来 */
    private byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 96; y++)
                for (int x = 0; x < 96; x++)
                    image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            //未编码的"%"按原样
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
