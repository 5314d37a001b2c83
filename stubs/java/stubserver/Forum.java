/*
 * StubServer's forum part (a replacement for the app's API server, see StubServer): boards, post
 * lists (all / quality / hot / pinned), the user's own posts, comments and messages, posting,
 * commenting, likes, reports, and the post page the app shows in a web view.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Msg;
import stubserver.StubServer.Req;
import stubserver.StubServer.User;

final class Forum {
    static final int PAGE_SIZE = 20;
    private final StubServer server;
    private final List<JsonObject> posts;
    private final List<JsonObject> comments;
    //全部举报: {user, type, cate, id}
    private final List<JsonObject> reports = new ArrayList<>();

    Forum(StubServer server) {
        this.server = server;
        posts = StubServer.list(server.seed.getAsJsonArray("posts").deepCopy());
        comments = StubServer.list(server.seed.getAsJsonArray("comments").deepCopy());
        Map<String, StubServer.Api> apis = server.apis;
        apis.put("/bbs/home/category", r -> StubServer.listData(server.seed.getAsJsonArray("bbs_categories").deepCopy()));
        apis.put("/bbs/post/resource", this::resource);
        apis.put("/bbs/post/top", this::top);
        apis.put("/bbs/post/hot", r -> {
            List<JsonObject> list = listed("");
            list.sort(Comparator.comparingInt((JsonObject p) -> p.get("view").getAsInt()).reversed());
            return items(list, r.page());
        });
        apis.put("/bbs/mypost", r -> {
            User user = server.loginUser(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : posts)
                if (user.mobile.equals(StubServer.str(p, "mobile")))
                    mine.add(0, p);
            return items(mine, r.page());
        });
        apis.put("/bbs/mypost/comment", this::commented);
        apis.put("/bbs/mypost/message", this::messages);
        apis.put("/bbs/post", this::send);
        apis.put("/bbs/post/comment", this::comment);
        apis.put("/bbs/comment/liked", this::like);
        apis.put("/bbs/report", this::report);
        server.pages.put("/bbs/home/info", this::page);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private JsonObject post(String id) throws ApiError {
        for (JsonObject p : posts)
            if (StubServer.str(p, "id").equals(id))
                return p;
        throw new ApiError(400, "帖子不存在: " + id);
    }

    private JsonObject commentById(String id) throws ApiError {
        for (JsonObject c : comments)
            if (StubServer.str(c, "id").equals(id))
                return c;
        throw new ApiError(400, "评论不存在: " + id);
    }

    private void checkCategory(String id) throws ApiError {
        for (JsonObject c : StubServer.list(server.seed.getAsJsonArray("bbs_categories")))
            if (StubServer.str(c, "id").equals(id))
                return;
        throw new ApiError(400, "板块不存在: " + id);
    }

    private int commentCount(JsonObject post) {
        int n = 0;
        for (JsonObject c : comments)
            n += StubServer.str(c, "post_id").equals(StubServer.str(post, "id")) ? 1 : 0;
        return n;
    }

    /** 列表里的一项 */
    private JsonObject item(JsonObject p) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "category_id", "title", "author", "avatar", "times", "view", "images", "is_quality", "status"})
            item.addProperty(key, StubServer.str(p, key));
        item.addProperty("comment", String.valueOf(commentCount(p)));
        return item;
    }

    private JsonObject items(List<JsonObject> list, int page) {
        JsonArray array = new JsonArray();
        for (JsonElement p : StubServer.page(list, page, PAGE_SIZE))
            array.add(item(p.getAsJsonObject()));
        return StubServer.listData(array);
    }

    /** 板块里(空为全部)未置顶的帖子,新的在前 */
    private List<JsonObject> listed(String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts)
            if (StubServer.str(p, "top").isEmpty() && (category.isEmpty() || StubServer.str(p, "category_id").equals(category)))
                list.add(0, p);
        return list;
    }

    private Object resource(Req r) throws ApiError {
        String category = r.param("category_id");
        if (!category.isEmpty())
            checkCategory(category);
        String type = r.param("type");
        List<JsonObject> list = listed(category);
        if (type.equals("quality")) {
            List<JsonObject> quality = new ArrayList<>();
            for (JsonObject p : list)
                if (StubServer.str(p, "is_quality").equals("1"))
                    quality.add(p);
            list = quality;
        } else if (!type.equals("all")) {
            throw new ApiError(400, "类型有误: " + type);
        }
        return items(list, r.page());
    }

    /** 置顶: public为全站,private为本板块 */
    private Object top(Req r) throws ApiError {
        String category = r.param("category_id");
        if (!category.isEmpty())
            checkCategory(category);
        JsonObject list = new JsonObject();
        list.add("public", new JsonArray());
        list.add("private", new JsonArray());
        for (JsonObject p : posts) {
            String top = StubServer.str(p, "top");
            if (top.equals("public") || top.equals("private") && (category.isEmpty() || StubServer.str(p, "category_id").equals(category))) {
                JsonObject item = new JsonObject();
                item.add("id", p.get("id"));
                item.add("title", p.get("title"));
                list.getAsJsonArray(top).add(item);
            }
        }
        return StubServer.listData(list);
    }

    /** 我评论过的帖子,最近评论的在前 */
    private Object commented(Req r) throws ApiError {
        User user = server.loginUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (user.mobile.equals(StubServer.str(c, "mobile"))) {
                JsonObject p = post(StubServer.str(c, "post_id"));
                if (!list.contains(p))
                    list.add(p);
            }
        }
        return items(list, r.page());
    }

    /** 我的消息: 别人对我的帖子的评论 */
    private Object messages(Req r) throws ApiError {
        User user = server.loginUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            JsonObject p = post(StubServer.str(c, "post_id"));
            if (user.mobile.equals(StubServer.str(p, "mobile")) && !user.mobile.equals(StubServer.str(c, "mobile"))) {
                JsonObject item = new JsonObject();
                item.add("id", p.get("id"));
                item.add("title", p.get("title"));
                item.add("comment", c.get("content"));
                item.add("times", c.get("times"));
                item.add("author", c.get("author"));
                item.add("avatar", c.get("avatar"));
                list.add(item);
            }
        }
        return StubServer.listData(StubServer.page(list, r.page(), PAGE_SIZE));
    }

    /** 发帖: type为板块,content为文字和图片地址的json数组 */
    private Object send(Req r) throws ApiError {
        User user = server.loginUser(r);
        checkCategory(r.param("type"));
        if (r.param("title").isEmpty())
            throw new ApiError(400, "请输入标题");
        JsonArray content;
        try {
            content = JsonParser.parseString(r.param("content")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "内容有误");
        }
        if (content.size() == 0)
            throw new ApiError(400, "请输入内容");
        JsonObject p = new JsonObject();
        int id = 0;
        for (JsonObject old : posts)
            id = Math.max(id, Integer.parseInt(StubServer.str(old, "id")));
        p.addProperty("id", String.valueOf(id + 1));
        p.addProperty("category_id", r.param("type"));
        p.addProperty("title", r.param("title"));
        p.addProperty("author", user.nick);
        p.addProperty("avatar", "{host}/img/avatar.png");
        p.addProperty("times", now());
        p.addProperty("view", "0");
        p.addProperty("images", r.param("image"));
        p.addProperty("is_quality", "0");
        p.addProperty("status", "");
        p.addProperty("top", "");
        p.addProperty("mobile", user.mobile);
        p.add("content", content);
        posts.add(p);
        return new Msg("发帖成功", item(p));
    }

    private Object comment(Req r) throws ApiError {
        User user = server.loginUser(r);
        JsonObject p = post(r.param("bbs_id"));
        if (r.param("content").isEmpty())
            throw new ApiError(400, "请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(comments.size() + 1));
        c.add("post_id", p.get("id"));
        c.addProperty("author", user.nick);
        c.addProperty("avatar", "{host}/img/avatar.png");
        c.addProperty("content", r.param("content"));
        c.addProperty("liked", 0);
        c.addProperty("times", now());
        c.addProperty("mobile", user.mobile);
        comments.add(c);
        JsonObject data = new JsonObject();
        data.add("id", c.get("id"));
        return new Msg("评论成功", data);
    }

    /** 点赞,每人每条一次;data.liked为新的赞数 */
    private Object like(Req r) throws ApiError {
        User user = server.loginUser(r);
        JsonObject c = commentById(r.param("comment_id"));
        if (!user.liked.add(StubServer.str(c, "id")))
            throw new ApiError(400, "您已经赞过了");
        c.addProperty("liked", c.get("liked").getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.addProperty("liked", String.valueOf(c.get("liked").getAsInt()));
        return new Msg("点赞成功", data);
    }

    /** 举报: type为原因1-5,cate 1帖子 2评论,id为其id;同一对象每人一次 */
    private Object report(Req r) throws ApiError {
        User user = server.loginUser(r);
        if (!r.param("type").matches("[1-5]"))
            throw new ApiError(400, "请选择举报原因");
        String cate = r.param("cate");
        if (cate.equals("1"))
            post(r.param("id"));
        else if (cate.equals("2"))
            commentById(r.param("id"));
        else
            throw new ApiError(400, "举报对象有误: " + cate);
        if (!user.reported.add(cate + ":" + r.param("id")))
            throw new ApiError(400, "您已经举报过了");
        JsonObject report = new JsonObject();
        report.addProperty("user", user.mobile);
        for (String key : new String[]{"type", "cate", "id"})
            report.addProperty(key, r.param(key));
        reports.add(report);
        return new Msg("举报成功", report);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;").replace("&lt;br/&gt;", "<br/>");
    }

    /** 帖子页: 浏览数加一;评论可赞可举报,调用app的jsListener */
    private String page(Req r) throws ApiError {
        JsonObject p = post(r.param("id"));
        p.addProperty("view", String.valueOf(p.get("view").getAsInt() + 1));
        String title = html(StubServer.str(p, "title"));
        StringBuilder body = new StringBuilder("<p>" + html(StubServer.str(p, "author")) + " " + StubServer.str(p, "times")
                + " 浏览 " + StubServer.str(p, "view") + "</p><div id=\"content\">");
        for (JsonElement block : p.getAsJsonArray("content")) {
            String text = block.getAsString();
            body.append(text.startsWith("http") ? "<p><img src=\"" + html(text) + "\" width=\"100%\"/></p>" : "<p>" + html(text) + "</p>");
        }
        body.append("</div><p><a href=\"javascript:jsListener.jubao(1,'").append(StubServer.str(p, "id")).append("')\">举报</a> ")
                .append("<a href=\"javascript:jsListener.share('wx','").append(title).append("','").append(title)
                .append("','','bbs/home/info?id=").append(StubServer.str(p, "id")).append("','')\">分享</a></p><h4>评论</h4>");
        for (JsonObject c : comments) {
            if (!StubServer.str(c, "post_id").equals(StubServer.str(p, "id")))
                continue;
            String id = StubServer.str(c, "id");
            body.append("<p>").append(html(StubServer.str(c, "author"))).append(": ").append(html(StubServer.str(c, "content")))
                    .append(" <a href=\"javascript:jsListener.zan('").append(id).append("')\">赞 <span id=\"zan").append(id).append("\">")
                    .append(StubServer.str(c, "liked")).append("</span></a> <a href=\"javascript:jsListener.jubao(2,'").append(id)
                    .append("')\">举报</a></p>");
        }
        body.append("<script>function zanComplete(id,num){document.getElementById('zan'+id).innerHTML=num;}")
                .append("function setFontsize(s){document.body.style.fontSize=(s*40)+'px';}</script>");
        return Shop.page(title, body.toString());
    }
}
