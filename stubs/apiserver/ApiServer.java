// Stand-in for the app's API server (the real one can't be had): answers every ApiService call on
// loopback from the in-memory State seeded from stubs/apiserver/seed.json, in the app's envelope
// {"code":200,"msg":"ok","data":...}; failures carry another code and a message for the user.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import apiserver.State.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** The stand-in API server: start/stop/reset for tests, main for runs. */
public class ApiServer {
    /** Lists are paged by the app's 0-based page with this size. */
    static final int PAGE_SIZE = 10;
    /** Lessons of one plan that may be finished per day. */
    static final int DAILY_LESSONS = 2;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();
    /** A 1x1 PNG served for every /img/ path (seeded pictures); /files/app.apk is the update package. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The server's data; replaced by reset(). */
    public static State state;
    static HttpServer server;
    /** "http://host:port" of the request being answered. */
    static String base;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("apiserver.port", 8090));
        System.out.println("API stand-in at http://127.0.0.1:" + port + "/");
    }

    /** Serves on 127.0.0.1 at the port (0: a free one); returns the port. */
    public static int start(int port) throws IOException {
        if (state == null) reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Reloads the seed (system property apiserver.seed, default stubs/apiserver/seed.json). */
    public static void reset() throws IOException {
        State s = State.load(Paths.get(System.getProperty("apiserver.seed", "stubs/apiserver/seed.json")));
        synchronized (LOCK) {
            state = s;
        }
    }

    /** A failure answered as {code, msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        synchronized (LOCK) {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                out = path.startsWith("/img/") ? PNG : path.equals("/files/app.apk")
                        ? ("Stand-in update package " + state.app.latest).getBytes(StandardCharsets.UTF_8) : state.files.get(path);
                type = path.startsWith("/img/") ? "image/png" : "application/octet-stream";
                if (out == null) {
                    out = new byte[0];
                    status = 404;
                }
            } else if (path.startsWith("/page/")) {
                out = page(path, params(ex, new ArrayList<>())).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else {
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    List<Upload> files = new ArrayList<>();
                    Object data = api(path, params(ex, files), files, ex);
                    env.put("code", 200);
                    env.put("msg", "ok");
                    env.put("data", data);
                } catch (Fail f) {
                    env.put("code", f.code);
                    env.put("msg", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    env.put("code", 500);
                    env.put("msg", "服务器繁忙,请稍后重试");
                }
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** An uploaded file part. */
    static class Upload {
        String name;
        byte[] bytes;
    }

    /** Query, form, multipart text parts or JSON body fields as strings; file parts go to files. */
    @SuppressWarnings("unchecked")
    static Map<String, String> params(HttpExchange ex, List<Upload> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] body = buf.toByteArray();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                String head = part.substring(0, i), data = part.substring(i + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] raw = data.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    Upload u = new Upload();
                    u.name = file.group(1);
                    u.bytes = raw;
                    files.add(u);
                } else if (name.find()) {
                    p.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
                }
            }
        } else if (ct.contains("json")) {
            Map<String, Object> m = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            if (m != null) m.forEach((k, v) -> p.put(k, v == null ? null : String.valueOf(v)));
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---------------- helpers ----------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A path on this server as a full URL; other values as they are. */
    static String url(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The page of the filtered, mapped list that the app asks for. */
    static <T> List<Object> page(List<T> all, Predicate<T> keep, Function<T, Object> map, String page) {
        return all.stream().filter(keep).skip((long) Math.max(0, num(page, 0)) * PAGE_SIZE).limit(PAGE_SIZE)
                .map(map).collect(Collectors.toList());
    }

    static boolean has(String text, String keywords) {
        return empty(keywords) || text != null && text.contains(keywords.trim());
    }

    static User user(String id) {
        User u = state.user(id);
        if (u == null) throw new Fail(401, "用户不存在,请重新登录");
        return u;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, Object> login(User u, int point) {
        return m("token", u.token, "id", u.id, "registerType", u.registerType, "checkMsg", u.checkMsg, "point", "" + point);
    }

    static void checkCode(String phone, String bizType, String code) {
        String sent = state.captchas.get(phone + "#" + bizType);
        if (sent == null || !sent.equals(code)) throw fail("验证码错误");
        state.captchas.remove(phone + "#" + bizType);
    }

    static void checkPassword(String pw) {
        if (pw == null || pw.length() < 6 || pw.length() > 20) throw fail("密码长度应为6-20位");
    }

    /** Points of a task earned today (this week for the weekly task 9). */
    static int earned(User u, int type) {
        String from = type == 9 ? LocalDate.now().with(DayOfWeek.MONDAY).toString() : today();
        return u.earned.stream().filter(e -> e.type == type && e.day.compareTo(from) >= 0).mapToInt(e -> e.point).sum();
    }

    /** Awards up to amount points of a task, within its limit; returns the points given. */
    static int award(User u, int type, int amount) {
        int got = Math.max(0, Math.min(amount, state.task(type).limitPoint - earned(u, type)));
        if (got > 0) {
            u.earned.add(new Earn(today(), type, got));
            u.points += got;
        }
        return got;
    }

    /** Consecutive signed days ending on day. */
    static int streak(User u, LocalDate day) {
        int n = 0;
        while (u.signDays.contains(day.minusDays(n).toString())) n++;
        return n;
    }

    /** Sign-in points of the n-th consecutive day: the task's point plus one per day, up to its limit. */
    static int signReward(int n) {
        Task t = state.task(1);
        return Math.min(t.point + n - 1, t.limitPoint);
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static String regionName(String id) {
        List<Region> path = state.regionPath(state.areas, id);
        return path == null ? null : path.stream().map(r -> r.name).collect(Collectors.joining());
    }

    static String unitName(String id) {
        Unit u = id == null ? null : state.unit(state.units, id);
        return u == null ? null : u.name;
    }

    static String roleName(String id) {
        for (Item r : state.roles) if (r.id.equals(id)) return r.name;
        return null;
    }

    /** Keeps an uploaded file; returns its path on this server. */
    static String save(Upload f) {
        int dot = f.name.lastIndexOf('.');
        String path = "/files/" + state.nextId++ + (dot < 0 ? "" : f.name.substring(dot));
        state.files.put(path, f.bytes);
        return path;
    }

    static Object school(School s) {
        return m("id", s.id, "folderName", s.folderName, "folderImg", url(s.folderImg));
    }

    static Object article(Article a) {
        return m("id", a.id, "title", a.title, "imageUrl", url(a.imageUrl), "publishTime", a.publishTime,
                "countView", a.countView, "contentBreviary", a.contentBreviary);
    }

    static Article article(String id) {
        for (Article a : state.articles) if (a.id.equals(id)) return a;
        throw fail("文章不存在");
    }

    static Plan plan(String id) {
        for (Plan p : state.plans) if (p.planId.equals(id)) return p;
        throw fail("学习计划不存在");
    }

    static MyPlan myPlan(User u, String planId) {
        for (MyPlan mp : u.plans) if (mp.planId.equals(planId)) return mp;
        return null;
    }

    static String lessonUrl(Plan p, int lesson) {
        return base + "/page/plan?planId=" + p.planId + "&lesson=" + lesson;
    }

    /** Whether one more lesson may be finished today. */
    static boolean mayFinish(MyPlan mp, int lessons) {
        return mp == null || mp.progress <= lessons && (!today().equals(mp.lastFinishDate) || mp.todayCount < DAILY_LESSONS);
    }

    static Object planBean(User u, Plan p) {
        MyPlan mp = myPlan(u, p.planId);
        int n = p.lessons.size(), progress = mp == null ? 1 : mp.progress;
        long joined = state.users.stream().filter(x -> myPlan(x, p.planId) != null).count();
        return m("planId", p.planId, "userId", u.id, "title", p.title, "img", url(p.img), "summary", p.summary,
                "detail", p.detail, "backColor", p.backColor, "period", "" + n, "progress", "" + progress,
                "url", lessonUrl(p, Math.min(progress, n)), "isFinished", progress > n ? "0" : "1",
                "isTodayFinished", mayFinish(mp, n) ? "1" : "0", "isAdded", mp == null ? "1" : "0",
                "addNum", "" + joined, "addDate", mp == null ? null : mp.addDate,
                "lastFinishDate", mp == null ? null : mp.lastFinishDate);
    }

    static MyPlan addPlan(User u, Plan p) {
        MyPlan mp = new MyPlan();
        mp.planId = p.planId;
        mp.addDate = today();
        u.plans.add(mp);
        return mp;
    }

    static Paper paper(String id) {
        for (Paper p : state.papers) if (p.id.equals(id)) return p;
        throw fail("试卷不存在");
    }

    static boolean ended(User u, String paperId) {
        Answer a = u.answers.get(paperId);
        return a != null && a.endTime != null;
    }

    static boolean open(Paper p) {
        String t = now().substring(0, 16);
        return t.compareTo(p.startTime) >= 0 && t.compareTo(p.endTime) <= 0;
    }

    static Object exam(User u, Paper p) {
        Answer a = u.answers.get(p.id);
        boolean done = ended(u, p.id);
        return m("id", p.id, "name", p.name, "startTime", p.startTime, "endTime", p.endTime, "totalTime", p.totalTime,
                "questionCount", p.questionCount, "totalScore", p.totalScore, "isAnswer", done ? "1" : "0",
                "userScore", done ? "" + a.score : null, "userAnserTime", done ? a.endTime : null,
                "isPast", open(p) ? "1" : "2");
    }

    static Object goods(Goods g) {
        return m("id", g.id, "name", g.name, "imgUrl", url(g.imgUrl), "price", g.price, "count", g.count,
                "isSoldOut", g.count > 0 ? 0 : 1, "isDeleted", 0, "createTime", g.createTime);
    }

    static Address address(User u) {
        if (u.address != null) return u.address;
        Address a = new Address();
        a.id = "";
        a.userId = u.id;
        a.receiverName = a.receiverPhone = a.receiverProvice = a.receiverBigCity = a.receiverCity = a.receiverTown
                = a.receiverDetailAddress = "";
        return a;
    }

    /** A small HTML page: a plan lesson or an ad banner. */
    static String page(String path, Map<String, String> p) {
        String title = "页面不存在", text = "";
        int lesson = num(p.get("lesson"), 0);
        if (path.equals("/page/plan")) {
            for (Plan plan : state.plans)
                if (plan.planId.equals(p.get("planId")) && lesson >= 1 && lesson <= plan.lessons.size()) {
                    title = plan.title;
                    text = "第" + lesson + "节 " + plan.lessons.get(lesson - 1);
                }
        } else if (path.equals("/page/ad")) {
            for (Banner b : state.banners) if (b.id.equals(p.get("id"))) title = b.title;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ---------------- the API ----------------

    /** Answers one ApiService call; returns the envelope's data. */
    static Object api(String path, Map<String, String> p, List<Upload> files, HttpExchange ex) throws Exception {
        State s = state;
        switch (path) {
            // ---- account
            case "/api/user/login": {
                User u;
                if (!empty(p.get("token"))) {
                    u = s.users.stream().filter(x -> p.get("token").equals(x.token)).findFirst().orElse(null);
                    if (u == null) throw new Fail(401, "登录已失效,请重新登录");
                } else {
                    if (empty(p.get("telephone"))) throw fail("请输入手机号");
                    u = s.byPhone(p.get("telephone"));
                    if (u == null) throw fail("该手机号未注册");
                    if (!u.password.equals(p.get("password"))) throw fail("密码错误");
                }
                u.token = newToken();
                return login(u, award(u, 2, s.task(2).point));
            }
            case "/api/user/captcha": {
                String phone = p.get("telephone"), biz = p.get("bizType");
                if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
                if (!"0".equals(biz) && !"1".equals(biz)) throw fail("参数错误");
                if ("0".equals(biz) && s.byPhone(phone) != null) throw fail("该手机号已注册");
                if ("1".equals(biz) && s.byPhone(phone) == null) throw fail("该手机号未注册");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.captchas.put(phone + "#" + biz, code);
                return m("captcha", code);
            }
            case "/api/user/register": {
                String phone = p.get("telephone");
                if (s.byPhone(phone) != null) throw fail("该手机号已注册");
                checkPassword(p.get("password"));
                checkCode(phone, "0", p.get("captcha"));
                User u = new User();
                u.id = "" + s.nextId++;
                u.telephone = phone;
                u.password = p.get("password");
                u.registerType = "0";
                u.token = newToken();
                s.users.add(u);
                return login(u, 0);
            }
            case "/api/user/resetPassword": {
                User u = s.byPhone(p.get("telephone"));
                if (u == null) throw fail("该手机号未注册");
                checkPassword(p.get("password"));
                checkCode(u.telephone, "1", p.get("captcha"));
                u.password = p.get("password");
                u.token = newToken();
                return login(u, 0);
            }
            case "/api/user/info": {
                User u = user(p.get("userId"));
                return m("name", u.name, "sex", u.sex, "birthday", u.birthday, "telephone", u.telephone,
                        "idcardNo", u.idcardNo, "headPhoto", url(u.headPhoto), "cityId", u.cityId,
                        "cityName", regionName(u.cityId), "unitId", u.unitId, "unitName", unitName(u.unitId),
                        "roleId", u.roleId, "roleName", roleName(u.roleId));
            }
            case "/api/user/submitInfo": {
                User u = user(p.get("id"));
                for (String k : new String[]{"name", "idcardNo", "cityId", "unitId", "roleId"})
                    if (empty(p.get(k))) throw fail("请填写完整的资料");
                if (regionName(p.get("cityId")) == null || unitName(p.get("unitId")) == null || roleName(p.get("roleId")) == null)
                    throw fail("所选地区、单位或角色不存在");
                for (String k : new String[]{"name", "idcardNo", "cityId", "unitId", "roleId"})
                    User.class.getField(k).set(u, p.get(k).trim());
                u.credentials.clear();
                for (Upload f : files) u.credentials.add(save(f));
                u.registerType = "2";
                u.checkMsg = null;
                return null;
            }
            case "/api/user/updateInfo": {
                User u = user(p.get("id"));
                String tel = p.get("telephone");
                if (tel != null && !tel.equals(u.telephone) && s.byPhone(tel) != null) throw fail("该手机号已被使用");
                for (String k : new String[]{"name", "sex", "birthday", "telephone", "idcardNo", "cityId", "unitId", "roleId"})
                    if (p.get(k) != null) User.class.getField(k).set(u, p.get(k));
                if (!files.isEmpty()) u.headPhoto = save(files.get(0));
                return m("headPhoto", url(u.headPhoto));
            }
            case "/api/area/list":
                return m("areas", s.areas);
            case "/api/unit/list": {
                List<Region> chain = s.regionPath(s.areas, p.get("cityId"));
                if (chain == null) throw fail("地区不存在");
                return m("areas", s.units.stream().filter(u -> chain.stream().anyMatch(r -> r.id.equals(u.regionId)))
                        .map(u -> m("id", u.id, "name", u.name, "areas", u.areas)).collect(Collectors.toList()));
            }
            case "/api/role/list":
                return s.roles;
            case "/api/app/version":
            case "/api/app/checkVersion": {
                String version = p.get("version");
                if (path.endsWith("/version")) {
                    Matcher v = Pattern.compile(" v([\\w.]+)$").matcher(String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")));
                    version = v.find() ? v.group(1) : "0";
                }
                String type = compareVersions(version, s.app.latest) >= 0 ? "0" : s.app.forced ? "2" : "1";
                return m("type", type, "nowVersion", s.app.latest, "content", s.app.content, "updateTime", s.app.updateTime,
                        "downloadUrl", base + "/files/app.apk");
            }
            // ---- home and schools
            case "/api/banner/list": {
                User u = user(p.get("userId"));
                return s.banners.stream().map(b -> m("id", b.id, "title", b.title, "imageUrl", url(b.imageUrl),
                        "url", url(b.url), "flag", b.flag, "paperId", b.paperId,
                        "isAnswer", b.paperId == null ? null : ended(u, b.paperId) ? "1" : "0")).collect(Collectors.toList());
            }
            case "/api/school/public":
                return s.schools.stream().filter(x -> x.isPublic).map(ApiServer::school).collect(Collectors.toList());
            case "/api/school/list":
            case "/api/school/search":
                return page(s.schools, x -> has(x.folderName, p.get("keywords")), ApiServer::school, p.get("page"));
            case "/api/article/list":
            case "/api/article/search":
                return page(s.articles, a -> a.folderId.equals(p.get("folderId")) && a.classify.equals(p.get("classify"))
                        && has(a.title, p.get("keywords")), ApiServer::article, p.get("page"));
            // ---- collections
            case "/api/collect/state":
                return user(p.get("userId")).collects.contains(p.get("articleId")) ? "1" : "0";
            case "/api/collect/update": {
                User u = user(p.get("userId"));
                String id = article(p.get("articleId")).id;
                if ("1".equals(p.get("type"))) {
                    if (!u.collects.contains(id)) u.collects.add(0, id);
                } else if ("2".equals(p.get("type"))) {
                    u.collects.remove(id);
                } else {
                    throw fail("参数错误");
                }
                return u.collects.contains(id) ? "1" : "0";
            }
            case "/api/collect/list":
                return page(user(p.get("userId")).collects, x -> true, id -> {
                    Article a = article(id);
                    return m("articleId", a.id, "title", a.title, "imageUrl", url(a.imageUrl), "publishTime", a.publishTime,
                            "countView", a.countView, "commentCount", "0", "classify", a.classify);
                }, p.get("page"));
            // ---- study plans
            case "/api/plan/mine": {
                User u = user(p.get("userId"));
                return page(u.plans, x -> true, mp -> planBean(u, plan(mp.planId)), p.get("page"));
            }
            case "/api/plan/list": {
                User u = user(p.get("userId"));
                return page(s.plans, x -> true, x -> planBean(u, x), p.get("page"));
            }
            case "/api/plan/add": {
                User u = user(p.get("userId"));
                Plan plan = plan(p.get("planId"));
                if (myPlan(u, plan.planId) != null) throw fail("该计划已添加");
                addPlan(u, plan);
                return null;
            }
            case "/api/plan/cancel": {
                User u = user(p.get("userId"));
                MyPlan mp = myPlan(u, plan(p.get("planId")).planId);
                if (mp == null) throw fail("未添加该计划");
                u.plans.remove(mp);
                return null;
            }
            case "/api/plan/finish": {
                User u = user(p.get("userId"));
                Plan plan = plan(p.get("planId"));
                MyPlan mp = myPlan(u, plan.planId);
                if (mp == null) mp = addPlan(u, plan); // finishing a lesson joins the plan
                int n = plan.lessons.size();
                if (mp.progress > n) throw fail("该计划已完成");
                if (!mayFinish(mp, n)) throw fail("今天的课程已学完,明天再来吧");
                mp.todayCount = today().equals(mp.lastFinishDate) ? mp.todayCount + 1 : 1;
                mp.lastFinishDate = today();
                mp.progress++;
                int got = award(u, 4, s.task(4).point);
                boolean done = mp.progress > n;
                return m("isFinish", done ? "0" : "1", "isTodayFinished", mayFinish(mp, n) ? "1" : "0",
                        "url", done ? null : lessonUrl(plan, mp.progress), "point", "" + got);
            }
            // ---- answers and exams
            case "/api/exam/answerInfo": {
                User u = user(p.get("userId"));
                List<Answer> done = u.answers.values().stream().filter(a -> a.endTime != null).collect(Collectors.toList());
                int points = u.earned.stream().filter(e -> e.type >= 8 && e.type <= 11).mapToInt(e -> e.point).sum();
                return m("answerCount", "" + done.size(), "maxScore", "" + done.stream().mapToInt(a -> a.score).max().orElse(0),
                        "totalPoint", "" + points, "dayAnswerId", s.dayPaperId, "contestAnswerId", s.contestPaperId);
            }
            case "/api/exam/list": {
                User u = user(p.get("userId"));
                return page(s.papers, x -> x.classify.equals(p.get("classify")) && has(x.name, p.get("keywords")),
                        x -> exam(u, x), p.get("page"));
            }
            case "/api/exam/status": {
                User u = user(p.get("userId"));
                Paper paper = paper(p.get("paperId"));
                if (ended(u, paper.id)) return "1";
                if (!open(paper)) throw fail("此时不在答题时间之内");
                if (!u.answers.containsKey(paper.id)) {
                    Answer a = new Answer();
                    a.startTime = now();
                    u.answers.put(paper.id, a);
                }
                return "0";
            }
            case "/api/exam/paperStatus": {
                User u = user(p.get("userId"));
                String id = paper(p.get("paperId")).id;
                return ended(u, id) ? "2" : u.answers.containsKey(id) ? "1" : "0";
            }
            case "/api/exam/end": {
                User u = user(p.get("userId"));
                Paper paper = paper(p.get("paperId"));
                if (ended(u, paper.id)) throw fail("您已完成本次答题");
                Answer a = u.answers.get(paper.id);
                if (a == null) {
                    u.answers.put(paper.id, a = new Answer());
                    a.startTime = now();
                }
                a.endTime = now();
                a.score = num(p.get("score"), num(paper.totalScore, 100) * (60 + RANDOM.nextInt(41)) / 100);
                int task = paper.id.equals(s.dayPaperId) ? 8 : paper.id.equals(s.contestPaperId) ? 11
                        : "3".equals(paper.classify) ? 9 : "2".equals(paper.classify) ? 10 : 0;
                return m("score", "" + a.score, "point", "" + (task == 0 ? 0 : award(u, task, s.task(task).point)));
            }
            // ---- points, sign-in, shop
            case "/api/point/user": {
                User u = user(p.get("userId"));
                return m("point", "" + u.points, "collectCount", "" + u.collects.size(), "planCount", "" + u.plans.size(),
                        "isSigned", u.signDays.contains(today()) ? "0" : "1");
            }
            case "/api/point/tasks": {
                User u = user(p.get("userId"));
                boolean signed = u.signDays.contains(today());
                int streak = streak(u, signed ? LocalDate.now() : LocalDate.now().minusDays(1));
                List<Object> list = new ArrayList<>();
                for (Task t : s.tasks) {
                    int got = earned(u, t.type);
                    list.add(m("type", t.type, "name", t.name, "account", t.account, "point", got, "limitPoint", t.limitPoint,
                            "signCount", t.type == 1 ? streak : 0,
                            "nowOrder", u.earned.stream().filter(e -> e.type == t.type && e.day.equals(today())).count(),
                            "done", t.type == 1 ? signed : got >= t.limitPoint));
                }
                int todayPoint = u.earned.stream().filter(e -> e.day.equals(today())).mapToInt(e -> e.point).sum();
                return m("totalPoint", "" + u.points, "todayPoint", "" + todayPoint, "taskList", list);
            }
            case "/api/point/share": {
                User u = user(p.get("userId"));
                String c = String.valueOf(p.get("category"));
                int task = c.equals("school") || c.equals("3") ? 3 : c.equals("5") ? 5 : c.equals("6") ? 6 : 0;
                return m("point", "" + (task == 0 ? 0 : award(u, task, s.task(task).point)));
            }
            case "/api/sign/info": {
                User u = user(p.get("userId"));
                LocalDate d = LocalDate.now(), monday = d.with(DayOfWeek.MONDAY);
                boolean signed = u.signDays.contains(d.toString());
                int n = signed ? streak(u, d) : streak(u, d.minusDays(1)) + 1;
                List<Object> week = new ArrayList<>();
                for (int i = 0; i < 7; i++)
                    week.add(m("week", "" + (i + 1), "status", u.signDays.contains(monday.plusDays(i).toString()) ? "0" : "1"));
                String next = (signed ? "已连续签到" + n + "天," : "今天签到可得" + signReward(n) + "积分,")
                        + "明天签到可得" + signReward(n + 1) + "积分";
                return m("isSigned", signed ? "0" : "1", "thisPoint", "" + (signed ? earned(u, 1) : signReward(n)),
                        "total", "" + u.signDays.size(), "next", next, "data", week);
            }
            case "/api/sign/in": {
                User u = user(p.get("userId"));
                if (u.signDays.contains(today())) throw fail("今天已经签到过了,明天再来吧");
                u.signDays.add(today());
                return m("point", "" + award(u, 1, signReward(streak(u, LocalDate.now()))));
            }
            case "/api/goods/list": {
                User u = user(p.get("userId"));
                return m("totalPoint", u.points, "goodsList", page(s.goods, x -> true, ApiServer::goods, p.get("page")));
            }
            case "/api/goods/exchange": {
                User u = user(p.get("userId"));
                Goods g = s.goods.stream().filter(x -> x.id.equals(p.get("goodsId"))).findFirst().orElseThrow(() -> fail("商品不存在"));
                if (g.count <= 0) throw fail("该商品已兑完!");
                if (g.price > u.points) throw fail("您的积分不够兑换该商品!");
                if (u.address == null || !u.address.id.equals(p.get("addressId"))) throw fail("请先填写收货地址");
                u.points -= g.price;
                g.count--;
                Exchange r = new Exchange();
                r.goodsName = g.name;
                r.imgUrl = g.imgUrl;
                r.cost = g.price;
                r.createTime = now();
                r.orderStatus = 0;
                r.logisticsInformation = "等待发货";
                u.records.add(0, r);
                return m("point", "" + u.points);
            }
            case "/api/goods/records":
                return page(user(p.get("userId")).records, x -> true, r -> m("goodsName", r.goodsName, "imgUrl", url(r.imgUrl),
                        "cost", r.cost, "createTime", r.createTime, "orderStatus", r.orderStatus,
                        "logisticsInformation", r.logisticsInformation), p.get("page"));
            case "/api/address/get":
                return address(user(p.get("userId")));
            case "/api/address/update": {
                User u = user(p.get("userId"));
                for (String k : new String[]{"receiverName", "receiverPhone", "receiverDetailAddress"})
                    if (empty(p.get(k))) throw fail("请填写完整的收货信息");
                Address a = u.address;
                if (a == null) {
                    a = u.address = new Address();
                    a.id = "" + s.nextId++;
                    a.userId = u.id;
                    a.createTime = now();
                    a.createBy = u.id;
                }
                for (String k : new String[]{"receiverName", "receiverPhone", "receiverProvice", "receiverBigCity",
                        "receiverCity", "receiverTown", "receiverDetailAddress"})
                    Address.class.getField(k).set(a, p.get(k));
                a.updateTime = now();
                a.updateBy = u.id;
                return null;
            }
            // ---- feedback
            case "/api/feedback/submit": {
                User u = user(p.get("userId"));
                if (empty(p.get("content"))) throw fail("请填写反馈内容");
                Feedback f = new Feedback();
                f.userId = u.id;
                f.content = p.get("content").trim();
                f.createTime = now();
                for (Upload up : files) f.files.add(save(up));
                s.feedbacks.add(f);
                return m("point", "" + award(u, 7, s.task(7).point));
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }
}
