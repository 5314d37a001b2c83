/*
 * StubServer's product part (a replacement for the app's API server, see StubServer): home page,
 * category lists, sorting and filters, new products, hot and "guess you like" lists, click
 * statistics, the lenders' landing pages and their APK downloads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

final class Shop {
    static final int PAGE_SIZE = 20;
    static final String[] SLOTS = {"10:00", "14:00", "16:00", "20:00"};
    private final StubServer server;
    private final List<JsonObject> products;
    private final Map<Integer, JsonObject> byId = new HashMap<>();
    //全部用户的统计: "click_app:3" -> 次数
    private final Map<String, Integer> stats = new HashMap<>();

    Shop(StubServer server) {
        this.server = server;
        products = StubServer.list(server.seed.getAsJsonArray("products"));
        for (JsonObject p : products)
            byId.put(p.get("app_id").getAsInt(), p);
        Map<String, StubServer.Api> apis = server.apis;
        apis.put("/home/roll", r -> StubServer.listData(server.seed.getAsJsonArray("banners").deepCopy()));
        apis.put("/home/app_list", r -> StubServer.listData(StubServer.page(sorted("1"), 1, PAGE_SIZE)));
        apis.put("/home/article_list", r -> homeArticles());
        apis.put("/home/menu", r -> menu("home"));
        apis.put("/home/me_menu", r -> menu("me"));
        apis.put("/home/menu_app_list", this::menuAppList);
        apis.put("/home/new_app", r -> newApps());
        apis.put("/home/scroll", r -> scroll());
        apis.put("/enjoy/like", r -> like(server.user(r)));
        apis.put("/enjoy/loan", r -> loan());
        apis.put("/search/hot", r -> hot());
        apis.put("/app/input_num", r -> {
            JsonObject data = new JsonObject();
            data.add("input", product(r).get("input"));
            return data;
        });
        for (String action : new String[]{"click_app", "submit", "click_download"})
            apis.put("/statistics/" + action, r -> count(r, action));
        apis.put("/loan_v2/select", r -> {
            JsonObject data = new JsonObject();
            data.add("select", server.seed.getAsJsonArray("select").deepCopy());
            return data;
        });
        apis.put("/loan_v2/product", this::loanProducts);
        apis.put("/article/data", this::articles);
        server.pages.put("/h5/app", r -> landingPage(product(r)));
        server.pages.put("/share", r -> landingPage(product(r)));
        server.pages.put("/article/info", r -> articlePage(r));
        server.pages.put("/help/center", r -> page("常见问题", "<p>登录后即可申请各家口子;额度与利率以各家为准。</p>"));
        server.pages.put("/aboutus", r -> page("商务合作", "<p>商务合作请联系客服。</p>"));
        server.pages.put("/yincangkouzi/app_kz", r -> hiddenPage());
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    /** 隐藏口子: 秘密通道分类下的产品,点开走详情 */
    private String hiddenPage() {
        StringBuilder body = new StringBuilder();
        for (JsonObject p : products)
            if (inType(p, 8))
                body.append("<p><a href=\"javascript:jsListener.skipAppInfo(").append(p.get("app_id").getAsInt())
                        .append(",'").append(StubServer.str(p, "app_title")).append("','").append(StubServer.str(p, "app_icon"))
                        .append("','").append(StubServer.str(p, "app_url")).append("','')\">")
                        .append(StubServer.str(p, "app_title")).append("</a></p>");
        return page("隐藏口子", body.toString());
    }

    /** 文章: 按分类,新的在前,每页10条 */
    private JsonObject articles(Req r) throws ApiError {
        String cate = r.param("cate_id");
        boolean known = false;
        for (JsonObject c : StubServer.list(server.seed.getAsJsonArray("article_categories")))
            known |= StubServer.str(c, "id").equals(cate);
        if (!known)
            throw new ApiError(400, "分类不存在: " + cate);
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject a : StubServer.list(server.seed.getAsJsonArray("articles")))
            if (StubServer.str(a, "cate_id").equals(cate))
                in.add(a);
        in.sort(Comparator.comparingInt((JsonObject a) -> a.get("cnt_id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonElement a : StubServer.page(in, r.page(), 10))
            list.add(article(a.getAsJsonObject()));
        return StubServer.listData(list);
    }

    /** 文章页: 加载后把分享信息交给app */
    private String articlePage(Req r) throws ApiError {
        for (JsonObject a : StubServer.list(server.seed.getAsJsonArray("articles")))
            if (String.valueOf(a.get("cnt_id").getAsInt()).equals(r.param("id"))) {
                String title = StubServer.str(a, "cnt_title");
                String image = StubServer.str(a, "cnt_thumb").split(",")[0];
                return page(title, "<p>" + StubServer.str(a, "cnt_author") + " " + StubServer.str(a, "times") + "</p><p>"
                        + StubServer.str(a, "content") + "</p><script>if(window.jsListener)jsListener.getShareInfo('{host}/article/info?id="
                        + r.param("id") + "','" + title + "','" + title + "','" + image + "');</script>");
            }
        throw new ApiError(404, "文章不存在");
    }

    private JsonObject product(Req r) throws ApiError {
        String id = r.param("app_id").isEmpty() ? r.param("id") : r.param("app_id");
        try {
            JsonObject p = byId.get(Integer.parseInt(id));
            if (p != null)
                return p;
        } catch (NumberFormatException e) {
            // 落到下面
        }
        throw new ApiError(400, "产品不存在: " + id);
    }

    private int clicks(JsonObject p) {
        Integer n = stats.get("click_app:" + p.get("app_id").getAsInt());
        return n == null ? 0 : n;
    }

    private static int weight(JsonObject p) {
        return p.get("weight").getAsInt();
    }

    /** 排序: 1综合(权重),2额度最高,3利率最低 */
    private List<JsonObject> sorted(String type) throws ApiError {
        Comparator<JsonObject> order;
        if (type.equals("1"))
            order = Comparator.comparingInt(Shop::weight).reversed();
        else if (type.equals("2"))
            order = Comparator.comparingInt((JsonObject p) -> p.get("max_sum").getAsInt()).reversed();
        else if (type.equals("3"))
            order = Comparator.comparingDouble((JsonObject p) -> p.get("rll").getAsDouble());
        else
            throw new ApiError(400, "排序方式有误: " + type);
        List<JsonObject> list = new ArrayList<>(products);
        list.sort(order.thenComparing(Comparator.comparingInt(Shop::weight).reversed()));
        return list;
    }

    private static boolean inType(JsonObject p, int typeId) {
        for (JsonElement t : p.getAsJsonArray("types"))
            if (t.getAsInt() == typeId)
                return true;
        return false;
    }

    private JsonObject type(int typeId) throws ApiError {
        for (JsonObject t : StubServer.list(server.seed.getAsJsonArray("types")))
            if (t.get("typeid").getAsInt() == typeId)
                return t;
        throw new ApiError(400, "分类不存在: " + typeId);
    }

    /** 菜单: 分类及其产品数,只有一个产品时带上该产品 */
    private JsonObject menu(String where) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject t : StubServer.list(server.seed.getAsJsonArray("types"))) {
            if (!StubServer.str(t, "menu").equals(where))
                continue;
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject p : sorted("1"))
                if (inType(p, t.get("typeid").getAsInt()))
                    in.add(p);
            JsonObject item = t.deepCopy();
            item.addProperty("num", in.size());
            if (in.size() == 1)
                item.add("info", in.get(0));
            list.add(item);
        }
        return StubServer.listData(list);
    }

    private JsonObject menuAppList(Req r) throws ApiError {
        int typeId;
        try {
            typeId = Integer.parseInt(r.param("type_id"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "分类有误: " + r.param("type_id"));
        }
        type(typeId);
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject p : sorted("1"))
            if (inType(p, typeId))
                in.add(p);
        return StubServer.listData(StubServer.page(in, r.page(), PAGE_SIZE));
    }

    /** 今日按时段上新,前三天按日期,num为这几天的总数 */
    private JsonObject newApps() {
        JsonObject today = new JsonObject();
        JsonObject history = new JsonObject();
        Map<Integer, JsonArray> days = new LinkedHashMap<>();
        int num = 0;
        for (JsonObject p : products) {
            JsonObject online = p.getAsJsonObject("online");
            if (online == null)
                continue;
            num++;
            int day = online.get("day").getAsInt();
            if (day == 0) {
                String slot = online.get("slot").getAsString();
                if (!today.has(slot))
                    today.add(slot, new JsonArray());
                today.getAsJsonArray(slot).add(p);
            } else {
                if (!days.containsKey(day))
                    days.put(day, new JsonArray());
                days.get(day).add(p);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (Map.Entry<Integer, JsonArray> e : days.entrySet()) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, e.getKey());
            history.add(format.format(date.getTime()), e.getValue());
        }
        JsonObject list = new JsonObject();
        list.add("today", today);
        list.add("history_app", history);
        list.addProperty("num", String.valueOf(num));
        return StubServer.listData(list);
    }

    /** 滚动消息,带上所说产品的信息 */
    private JsonObject scroll() throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject m : StubServer.list(server.seed.getAsJsonArray("scroll"))) {
            JsonObject p = byId.get(m.get("app_id").getAsInt());
            JsonObject item = new JsonObject();
            item.add("msg", m.get("msg"));
            for (String key : new String[]{"app_id", "app_url", "app_icon", "app_title", "intro"})
                item.add(key, p.get(key));
            list.add(item);
        }
        return StubServer.listData(list);
    }

    private JsonObject homeArticles() {
        List<JsonObject> articles = StubServer.list(server.seed.getAsJsonArray("articles"));
        articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("cnt_id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject a : articles.subList(0, Math.min(5, articles.size())))
            list.add(article(a));
        return StubServer.listData(list);
    }

    /** 文章列表的一项,href为文章页 */
    static JsonObject article(JsonObject a) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"cnt_id", "cnt_nid", "cnt_author", "cnt_title", "cnt_thumb"})
            item.add(key, a.get(key));
        item.addProperty("href", "{host}/article/info?id=" + a.get("cnt_id").getAsInt());
        return item;
    }

    /** 猜你喜欢: 点击最多的,除去这个用户点过的 */
    private JsonObject like(User user) throws ApiError {
        List<JsonObject> list = sorted("1");
        list.sort(Comparator.comparingInt(this::clicks).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            if (user != null && user.stats.containsKey("click_app:" + p.get("app_id").getAsInt()))
                continue;
            if (out.size() < 9)
                out.add(p);
        }
        return StubServer.listData(out);
    }

    /** 猜你可贷: 通过率最高的 */
    private JsonObject loan() {
        List<JsonObject> list = new ArrayList<>(products);
        list.sort(Comparator.comparingInt((JsonObject p) -> p.get("rate_pass").getAsInt()).reversed());
        return StubServer.listData(StubServer.page(list, 1, 10));
    }

    /** 热门搜索: 点击最多的 */
    private JsonObject hot() throws ApiError {
        List<JsonObject> list = sorted("1");
        list.sort(Comparator.comparingInt(this::clicks).reversed());
        return StubServer.listData(StubServer.page(list, 1, 8));
    }

    private JsonObject count(Req r, String action) throws ApiError {
        JsonObject p = product(r);
        String key = action + ":" + p.get("app_id").getAsInt();
        Integer n = stats.get(key);
        stats.put(key, n == null ? 1 : n + 1);
        User user = server.user(r);
        if (user != null) {
            Integer m = user.stats.get(key);
            user.stats.put(key, m == null ? 1 : m + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", stats.get(key));
        return data;
    }

    /** 排序type,筛选参数为 flag=flag+id(或flag=id),id为1时不限 */
    private JsonObject loanProducts(Req r) throws ApiError {
        List<JsonObject> list = sorted(r.param("type").isEmpty() ? "1" : r.param("type"));
        JsonObject filters = server.seed.getAsJsonArray("select").get(3).getAsJsonObject();
        for (JsonObject group : StubServer.list(filters.getAsJsonArray("child"))) {
            String flag = group.get("flag").getAsString();
            String id = r.param(flag);
            if (id.startsWith(flag))
                id = id.substring(flag.length());
            if (id.isEmpty() || id.equals("1"))
                continue;
            boolean known = false;
            for (JsonObject tag : StubServer.list(group.getAsJsonArray("tag")))
                known |= tag.get("id").getAsString().equals(id);
            if (!known)
                throw new ApiError(400, "筛选条件有误: " + flag + "=" + r.param(flag));
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject p : list)
                if (Arrays.asList(p.getAsJsonObject("tags").get(flag).getAsString().split(",")).contains(id))
                    kept.add(p);
            list = kept;
        }
        return StubServer.listData(StubServer.page(list, r.page(), PAGE_SIZE));
    }

    /** 贷款方的落地页: 输入框(第input个填手机号)和APK下载链接 */
    private String landingPage(JsonObject p) {
        int id = p.get("app_id").getAsInt();
        String phone = "<input name=\"phone\" placeholder=\"手机号\"/>";
        String other = p.get("input").getAsInt() == 1 ? "<input name=\"code\" placeholder=\"验证码\"/>"
                : "<input name=\"name\" placeholder=\"姓名\"/>";
        return "<html><head><meta charset=\"utf-8\"/><title>" + StubServer.str(p, "app_title") + "</title></head><body>"
                + "<h3>" + StubServer.str(p, "app_title") + "</h3><p>额度 " + StubServer.str(p, "min_sum") + "-"
                + StubServer.str(p, "max_sum") + " 元,日利率 " + StubServer.str(p, "rll") + "%</p>"
                + (p.get("input").getAsInt() == 1 ? phone + other : other + phone)
                + "<p><a href=\"{host}/download/app" + id + ".apk\">下载APP</a></p></body></html>";
    }

    /** 下载的APK: 一个zip,内容由产品id而来 */
    static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"stub" + path.hashCode() + "\"/>").getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        byte[] filler = new byte[64 * 1024];
        new Random(path.hashCode()).nextBytes(filler);
        zip.write(filler);
        zip.close();
        return bytes.toByteArray();
    }
}
