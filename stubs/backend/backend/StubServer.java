// Stand-in for the app's backend server (cannot be had): an in-memory HTTP server answering the paths of HttpUrl.
package backend;

import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToLongFunction;

import javax.imageio.ImageIO;

import fz.build.security.util.AesEncryptionUtil;

public class StubServer {
    private static final Gson G = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long[] SIGN = {10, 20, 30, 40, 50, 60, 100};      // 连续签到第 n 天奖励(分)
    private static final long[] AMOUNTS = {30, 100, 500, 1000, 2000, 5000}; // 提现档位(分), 0.3 元仅限首次
    private static final long NEW_USER = 30, INVITER = 100, INVITEE = 50, BASK = 10;
    private static final int PAGE = 10;

    private final HttpServer http;
    private final String version = System.getProperty("stub.version", "1.0.0");  // 提供的版本, 默认即 app 自己的
    private final Map<String, User> users = new LinkedHashMap<>();  // uuid -> 用户
    private final Set<String> usedCodes = new HashSet<>();           // 用过的微信授权码
    private final Map<String, String> captchas = new HashMap<>();    // uuid -> 图形验证码
    private final Map<String, String> smsCodes = new HashMap<>();    // uuid + 手机号 -> 短信验证码
    private final Random rnd = new Random();
    private User lastLogin;

    static class User {
        String uuid, account, nickname, openid, invite, mobile, parent, joined;  // joined: 绑定师傅的时间
        long balance, total;
        int days;
        LocalDate lastSign;
        boolean shared;
        final List<Income> incomes = new ArrayList<>();
        final List<JsonObject> applies = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>(), words = new ArrayList<>();  // 待弹出的活动图、文字公告
        final List<String> devices = new ArrayList<>(), articles = new ArrayList<>();
    }

    /** 一笔收入: cat = sign/share/invite/deduct(徒弟分成); from = 与之相关的徒弟 */
    static class Income {
        String cat, title, at = now(), from;
        long money, remain;
        LocalDate day = LocalDate.now();
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** 单独运行: bash start/backend [PORT], 直到被停止 */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend " + s.url() + " (version " + s.version + ")");
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** 最近一次给这个用户画出的图形验证码 (屏幕上看得到的字, 供测试读取) */
    public synchronized String captcha(String uuid) {
        return captchas.get(uuid);
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        if (Boolean.getBoolean("stub.log")) System.out.println("backend <- " + ex.getRequestMethod() + " " + path);
        byte[] out;
        try {
            synchronized (this) {
                if (path.equals("/config/appcfg.json")) {
                    out = bytes(o("httpDomain", url(), "h5Domain", url(), "homeUrl", url() + "/wuguibao/web/home/index.html", "warn_flag", 1));
                } else if (path.endsWith("/qrCode")) {
                    out = drawCaptcha(query(ex, "uuid"));
                    type = "image/png";
                } else if (ex.getRequestMethod().equals("POST")) {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                    if (!body.startsWith("{")) body = AesEncryptionUtil.decrypt(body, WZConstant.Key, WZConstant.KeyIv);
                    JsonObject req = body == null ? null : JsonParser.parseString(body).getAsJsonObject();
                    out = bytes(req == null ? err("100000", "请求无法解密") : path.startsWith("/app/renrenkan/")
                            ? renrenkan(path.substring(15), req) : versionedApp(path, req));
                } else if (path.endsWith(".apk")) {  // 替身没有真正的安装包可给: 占位内容
                    out = ("wuguibao " + version).getBytes(StandardCharsets.UTF_8);
                    type = "application/vnd.android.package-archive";
                } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                    out = png(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')), new Color(255, 163, 0));
                    type = "image/png";
                } else {
                    out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>乌龟宝</title></head><body><p>" + path
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------- /app/renrenkan/*: {err_code, return_msg, data} ----------------

    private JsonObject renrenkan(String name, JsonObject req) {
        if (name.equals("login")) return login(req);
        User u = users.get(str(req, "uuid"));
        if (u == null) return err("100001", "用户不存在,请重新登录");
        switch (name) {
            case "allApp": return ok(allApp(u));
            case "center": return ok(o("ad", new JsonArray(), "button", new JsonArray(), "menu", menus()));
            case "mydata": return ok(o("invite_code", u.invite, "p_invite_code", parentCode(u), "mobile", u.mobile,
                    "is_show_bind", u.mobile == null ? "1" : "0"));
            case "connectUs": return ok(o("wx", "wuguibao_kf", "qq", "800012345", "swqq", "800067890", "date", "9:00-18:00",
                    "wxtext", "客服微信：", "qqtext", "客服QQ：", "swqqtext", "商务合作QQ：", "datetext", "工作时间："));
            case "signData": return ok(signData(u));
            case "signIn": return signIn(u);
            case "receive/firstShareReward": return firstShare(u);
            case "apply": return ok(applyData(u));
            case "goApply": return goApply(u, req);
            case "applyList": return ok(page(u.applies, req));
            case "incomeList": return ok(incomeList(u, req));
            case "incomeListHeaderData": return ok(o("headerData", header(u)));
            case "rank": return ok(rank(u, str(req, "type")));
            case "goInvite": return invite(u, req);
            case "apprentice": return ok(o("mydata", header(u)));
            case "apprenticeList": return ok(apprenticeList(u, req));
            case "apprenticeDetail": return apprenticeDetail(u, str(req, "apprenticeId"));
            case "sendMsg": return sendMsg(u, str(req, "mobile"), str(req, "captcha"));
            case "bindMobile": return bindMobile(u, str(req, "mobile"), str(req, "code"));
            default: return err("404", "未知接口:" + name);
        }
    }

    /** 微信授权码 "<账号>-<序号>": 账号找到或建立用户, 每个授权码只能用一次 */
    private JsonObject login(JsonObject req) {
        String code = str(req, "code");
        int cut = code == null ? -1 : code.lastIndexOf('-');
        if (cut <= 0 || !usedCodes.add(code)) return err("100002", "微信授权失败,请重试");
        String account = code.substring(0, cut);
        User u = users.values().stream().filter(x -> x.account.equals(account)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.uuid = UUID.randomUUID().toString().replace("-", "");
            u.account = account;
            u.nickname = "用户" + (users.size() + 1);
            u.openid = "o" + UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            u.invite = String.valueOf(100001 + users.size());
            u.notices.add(o("picture", url() + "/img/newuser.png", "url", "renrenkan://sign_"));
            users.put(u.uuid, u);
        }
        u.devices.add(str(req, "deviceId"));
        lastLogin = u;
        return ok(o("uuid", u.uuid, "nickname", u.nickname, "headimgurl", head(u), "openid", u.openid,
                "invite_code", u.invite, "mobile", u.mobile));
    }

    /** 全局配置; 待弹出的活动图和公告只下发一次 */
    private JsonObject allApp(User u) {
        JsonObject m = o("new_user_show_money", o("is_show", !u.shared, "money", yuan(NEW_USER)),
                "new_notices", u.notices, "wordsAlert", u.words, "new_version", version, "is_download", true, "download_url", url() + "/download/wuguibao.apk",
                "show_bind_mobile", u.mobile == null && u.total > 0,
                "activeButton", o("icon", url() + "/img/active.png", "url", "renrenkan://sign_", "is_show", true),
                "is_content", true, "is_apprentice", 1, "read_reward", "0.05", "video_read_reward", "0.10");
        u.notices.clear();
        u.words.clear();
        return m;
    }

    private JsonArray menus() {
        JsonArray a = new JsonArray();
        String[][] m = {{"1", "提现", "renrenkan://tixian_"}, {"1", "签到", "renrenkan://sign_"},
                {"1", "排行榜", "renrenkan://rank"}, {"1", "收入明细", "renrenkan://incomeDetail"},
                {"2", "邀请好友", "renrenkan://minelineinvitefriend"}, {"2", "填写邀请码", "renrenkan://bindFriend"},
                {"2", "提现记录", "renrenkan://tixianRecord"}, {"2", "关于我们", "renrenkan://about"},
                {"2", "设置", "renrenkan://set"}};
        for (String[] x : m) a.add(o("list", Integer.parseInt(x[0]), "title", x[1], "icon", url() + "/img/menu" + a.size() + ".png",
                "url", x[2], "type", 1));
        return a;
    }

    // ---------------- 签到 ----------------

    private int streak(User u) {
        LocalDate today = LocalDate.now();
        return u.lastSign != null && (u.lastSign.equals(today) || u.lastSign.equals(today.minusDays(1))) ? u.days : 0;
    }

    private JsonObject signData(User u) {
        boolean signed = LocalDate.now().equals(u.lastSign);
        int done = streak(u) % 7 == 0 && !signed ? 0 : (streak(u) - 1) % 7 + 1;
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) days.add(o("day", "第" + (i + 1) + "天", "money", yuan(SIGN[i]), "is_sign", i < done));
        return o("is_sign", signed, "sginData", days, "readPrice", "0.05元", "highMoney", yuan(INVITER),
                "baskincomeMoney", yuan(BASK), "shareInfo", shareUrls(u));
    }

    /** 一天一次: 昨天签过则连续天数 +1, 否则从 1 起; status 4 签到成功, 5 今天已签过 */
    private JsonObject signIn(User u) {
        if (LocalDate.now().equals(u.lastSign)) return ok(o("success", true, "status", 5, "article", new JsonArray()));
        u.days = streak(u) + 1;
        u.lastSign = LocalDate.now();
        long money = SIGN[(u.days - 1) % 7];
        earn(u, "sign", "签到奖励(连续" + u.days + "天)", money, null);
        return ok(o("success", true, "status", 4, "article", new JsonArray()));
    }

    private JsonObject firstShare(User u) {
        boolean first = !u.shared;
        if (first) {
            u.shared = true;
            earn(u, "share", "新用户首次分享奖励", NEW_USER, null);
        }
        return ok(o("success", first));
    }

    /** 记一笔收入; 签到、分享所得, 师傅另得 10% 分成 */
    private void earn(User u, String cat, String title, long money, String from) {
        Income i = new Income();
        i.cat = cat;
        i.title = title;
        i.money = money;
        i.from = from;
        u.balance += money;
        u.total += money;
        i.remain = u.balance;
        u.incomes.add(0, i);
        User p = users.get(u.parent);
        if (p != null && (cat.equals("sign") || cat.equals("share")) && money / 10 > 0)
            earn(p, "deduct", "徒弟" + u.nickname + "分成", money / 10, u.uuid);
    }

    // ---------------- 提现 ----------------

    private JsonObject applyData(User u) {
        boolean first = u.applies.isEmpty(), selected = false;
        JsonArray amounts = new JsonArray();
        for (long a : AMOUNTS) {  // status: 档位是否可提; 默认选中第一个可提的
            boolean allowed = a != AMOUNTS[0] || first;
            amounts.add(o("money", yuan(a), "description", a == AMOUNTS[0] ? "新人专享" : "", "status", allowed,
                    "desc", allowed ? "" : "新人专享仅限首次提现", "select", allowed && !selected));
            selected |= allowed;
        }
        JsonArray explain = new JsonArray();
        for (String s : new String[]{"1.提现需先绑定手机号", "2.0.3元档位仅限首次提现", "3.提现申请1-3个工作日内审核到账"})
            explain.add(o("text", s));
        return o("explain", explain, "mobile", u.mobile, "remain_money", yuan(u.balance), "moneyData", amounts);
    }

    /** 加密 TiXianReq: 金额在 account 里(元) */
    private JsonObject goApply(User u, JsonObject req) {
        long money = new BigDecimal(str(req, "account")).movePointRight(2).longValue();
        boolean first = u.applies.isEmpty();
        if (u.mobile == null) return err("100201", "请先绑定手机号");
        if (Arrays.stream(AMOUNTS).noneMatch(a -> a == money) || (money == AMOUNTS[0] && !first))
            return err("100202", "不支持的提现金额");
        if (money > u.balance) return err("100203", "账户余额不足!");
        u.balance -= money;
        u.applies.add(0, o("remark", "", "money", yuan(money), "created_at", now(), "status", "审核中"));
        return ok(o("msg", "提现" + yuan(money) + "元申请成功,1-3个工作日内到账"));
    }

    // ---------------- 收入、排行 ----------------

    private JsonObject incomeList(User u, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();  // 阅读收入不经这些接口记账, 只有 other
        if ("other".equals(str(req, "read_type")))
            for (Income i : u.incomes)
                rows.add(o("remain_money", yuan(i.remain), "money", yuan(i.money), "type", i.title, "created_at", i.at));
        return o("list", page(rows, req), "apprentice_url", shareUrls(u));
    }

    private JsonObject header(User u) {
        LocalDate today = LocalDate.now();
        List<User> kids = apprentices(u);
        return o("totalApprentice", String.valueOf(kids.size()),
                "todayApprentice", String.valueOf(kids.stream().filter(k -> k.joined.startsWith(today.toString())).count()),
                "remain_money", yuan(u.balance), "total_money", yuan(u.total),
                "todayIncome", yuan(sum(u, i -> i.day.equals(today) ? i.money : 0)),
                "totalDeduct", yuan(sum(u, i -> i.cat.equals("deduct") ? i.money : 0)));
    }

    private JsonObject rank(User me, String type) {
        ToLongFunction<User> key = "apprentice".equals(type) ? x -> apprentices(x).size() : x -> x.total;
        List<User> all = new ArrayList<>(users.values());
        all.sort(Comparator.comparingLong(key).reversed());
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < all.size(); i++) {
            User x = all.get(i);
            JsonObject row = o("rank", String.valueOf(i + 1), "headimgurl", head(x), "nickname", x.nickname,
                    "remain_money", yuan(x.balance), "total_money", yuan(x.total), "id", x.invite,
                    "apprenticeNum", String.valueOf(apprentices(x).size()));
            if (i < 50) list.add(row);
            if (x == me) mine = row;
        }
        return o("list", list, "mydata", mine);
    }

    // ---------------- 师徒 ----------------

    /** 加密 InviteReq: 邀请码绑定师傅, 只能一次, 不能绑自己或自己的徒弟 */
    private JsonObject invite(User u, JsonObject req) {
        String code = str(req, "code");
        User p = users.values().stream().filter(x -> x.invite.equals(code)).findFirst().orElse(null);
        if (p == null) return err("100301", "邀请码不存在");
        if (u.parent != null) return err("100302", "已经绑定过师傅了");
        for (User x = p; x != null; x = users.get(x.parent))
            if (x == u) return err("100303", "不能绑定自己或自己的徒弟");
        u.parent = p.uuid;
        u.joined = now();
        earn(u, "invite", "填写邀请码奖励", INVITEE, null);
        earn(p, "invite", "邀请好友" + u.nickname + "奖励", INVITER, u.uuid);
        p.words.add(o("content", "好友" + u.nickname + "填写了你的邀请码,奖励" + yuan(INVITER) + "元", "dismiss", true));
        return ok(o("msg", "绑定成功", "money", yuan(INVITEE)));
    }

    private List<User> apprentices(User u) {
        List<User> r = new ArrayList<>();
        for (User x : users.values()) if (u.uuid.equals(x.parent)) r.add(x);
        return r;
    }

    private List<JsonObject> apprenticeList(User u, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (User x : apprentices(u))
            rows.add(o("uuid", x.uuid, "nickname", x.nickname, "headimgurl", head(x),
                    "money", yuan(sum(u, i -> x.uuid.equals(i.from) ? i.money : 0))));
        return page(rows, req);
    }

    private JsonObject apprenticeDetail(User u, String id) {
        User x = users.get(id);
        if (x == null || !u.uuid.equals(x.parent)) return err("100304", "不是你的徒弟");
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (Income i : u.incomes) if (id.equals(i.from)) list.add(o("title", i.title + " " + i.at, "money", yuan(i.money), "status", 1));
        return ok(o("list", list, "apprentice", o("nickname", x.nickname, "headimgurl", head(x),
                "todayDeduct", yuan(sum(u, i -> id.equals(i.from) && i.day.equals(today) ? i.money : 0)),
                "yesterdayDeduct", yuan(sum(u, i -> id.equals(i.from) && i.day.equals(today.minusDays(1)) ? i.money : 0)))));
    }

    // ---------------- 绑定手机 ----------------

    private byte[] drawCaptcha(String uuid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append("ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(31)));
        captchas.put(uuid, sb.toString());
        return png(sb.toString(), new Color(230, 236, 245));
    }

    private JsonObject sendMsg(User u, String mobile, String captcha) {
        if (captcha == null || !captcha.equalsIgnoreCase(captchas.get(u.uuid)))
            return ok(o("success", false, "msg", "图形验证码错误"));
        if (mobile == null || !mobile.matches("1\\d{10}")) return ok(o("success", false, "msg", "手机号格式不正确"));
        if (users.values().stream().anyMatch(x -> mobile.equals(x.mobile))) return ok(o("success", false, "msg", "该手机号已被绑定"));
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(u.uuid + mobile, code);
        System.out.println("SMS to " + mobile + ": 【乌龟宝】您的验证码是" + code + ",请勿告诉他人。");
        return ok(o("success", true, "msg", "验证码已发送"));
    }

    private JsonObject bindMobile(User u, String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(u.uuid + mobile))) return ok(o("success", false, "msg", "短信验证码错误"));
        smsCodes.remove(u.uuid + mobile);
        u.mobile = mobile;
        return ok(o("success", true, "msg", "绑定成功"));
    }

    // ---------------- /v1|v2/app/*: {retCode, retMsg, body} ----------------

    private JsonObject versionedApp(String path, JsonObject req) {
        JsonObject pars = req.getAsJsonObject("pars");
        User u = users.get(str(req, "uuid"));
        switch (path) {
            case "/v1/app/users/loginHistory":  // 设备信息不带 uuid: 记到刚登录的用户
                if (lastLogin == null) return fail("请先登录");
                lastLogin.devices.add(str(req, "equipment") + " " + str(req, "ip"));
                return done(null);
            case "/v1/app/article/share/package/get":  // 从本机装有的包里随机挑分享用的 appkey
                JsonArray pkgs = pars.getAsJsonArray("pkgs");
                return done(o("groupAppKeyID", appKey(pkgs.get(rnd.nextInt(pkgs.size())).getAsString()),
                        "timeLineAppKeyID", appKey(pkgs.get(rnd.nextInt(pkgs.size())).getAsString())));
            case "/v2/app/article/update/add":
                String art = str(pars, "url");
                if (u == null) return fail("请先登录");
                if (art == null || !art.startsWith("http")) return fail("链接无效");
                if (u.articles.contains(art)) return fail("这篇文章已经上传过了");
                u.articles.add(art);
                return done(null);
            default:
                return fail("未知接口:" + path);
        }
    }

    // ---------------- 小工具 ----------------

    private JsonObject shareUrls(User u) {
        String base = url() + "/wuguibao/web/invite/index.html?code=" + u.invite;
        return o("wx", base + "&to=wx", "wxtmline", base + "&to=wxtmline", "key", u.invite);
    }

    private String head(User u) {
        return url() + "/img/head/" + u.uuid + ".png";
    }

    private String parentCode(User u) {
        User p = users.get(u.parent);
        return p == null ? "" : p.invite;
    }

    private static long sum(User u, ToLongFunction<Income> f) {
        return u.incomes.stream().mapToLong(f).sum();
    }

    private static <T> List<T> page(List<T> all, JsonObject req) {
        int from = (req.get("page").getAsInt() - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static byte[] png(String text, Color bg) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(40, 60, 120));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text.length() > 6 ? text.substring(0, 6) : text, 10, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 包名对应的微信 appid, Service_Key 加密下发 */
    private static String appKey(String pkg) {
        String id = "wx" + UUID.nameUUIDFromBytes(pkg.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
        return AesEncryptionUtil.encrypt(id, WZConstant.Service_Key, WZConstant.Service_KeyIv);
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        if (q != null) for (String kv : q.split("&")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    private static JsonObject ok(Object data) {
        return o("err_code", "200", "return_msg", "success", "data", data);
    }

    private static JsonObject err(String code, String msg) {
        return o("err_code", code, "return_msg", msg);
    }

    private static JsonObject done(Object body) {
        return o("retCode", "ok", "retMsg", "success", "body", body);
    }

    private static JsonObject fail(String msg) {
        return o("retCode", "fail", "retMsg", msg);
    }

    private static byte[] bytes(JsonObject j) {
        return G.toJson(j).getBytes(StandardCharsets.UTF_8);
    }
}
