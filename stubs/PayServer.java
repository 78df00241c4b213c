// Stand-in for the unavailable pay server at https://pay.example:8443, used by the tests and for manual runs of the app.
// JDK 17 only. Start: java stubs/PayServer.java <keystore.jks> <storepass> [address]
//   (keystore with the key under alias "pay", key password = storepass, certificate for pay.example; listens on address, default 127.0.0.1, port 8443)
// Paths: /etc/services (signed API), /etc/images/avatar|product/<name>.png, /etc/core/images/bank/<code>.gif,
//   /etc/app/update-1.1.apk, /stub/sms?phone=<phone> (newest SMS code sent to that phone), /stub/reset (restore the seed state).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PayServer {
    static final String BASE = "https://pay.example:8443";
    static final String NONCE = "8K85j8VNk21uAdSG4YLitQ==", SECRET = "daltemex-standin-secret";
    static final String LATEST = "1.1", APK = "/etc/app/update-1.1.apk";
    static final String DES = "1.修复若干已知问题；2.优化理财与余额明细页面的显示；3.提升交易安全性。";
    static final String AGREEMENT = "<h3>用户服务协议</h3>"
            + "<p>欢迎使用本支付服务。使用前请仔细阅读本协议的全部内容，您登录即表示同意本协议。</p>"
            + "<p>一、您应妥善保管登录密码、支付密码及短信验证码，因保管不善造成的损失由您自行承担。</p>"
            + "<p>二、提现申请提交后一般在1至2个工作日内到账，处理期间相应资金处于冻结状态。</p>"
            + "<p>三、理财产品的历史收益不代表未来收益，投资有风险，购买需谨慎。</p>"
            + "<p>四、如有疑问，请联系客服。本协议的解释权归服务提供方所有。</p>";
    static final Set<String> BANKS = Set.of("ICBC", "ABC", "BOC", "CCB", "CMB", "COMM");
    static final Set<String> METHODS = Set.of("queryBalance", "withdrawalBankCARDS", "withdrawalApplication",
            "detailedList", "detailed", "financialList", "financialAccount", "earningsList", "buyFinancial",
            "messageAuthenticationCode", "updatePassword", "messageRemind", "checkVersion", "checkUserAgreement", "logOut");
    static final ZoneId Z = ZoneId.systemDefault();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), ORD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();

    static final class User {
        String id, code, login, pwd, payPwd, name, type, reg, phone, company, sms;
        BigDecimal avail, lock;
        String[] card;
        final Map<String, Hold> holds = new LinkedHashMap<>();
        final List<Fund> funds = new ArrayList<>();
        final List<Rem> rems = new ArrayList<>();
    }

    static final class Hold {
        BigDecimal total, earn, yes;
        final List<String[]> days = new ArrayList<>();
    }

    static final class Fund {
        String id, pm, order;
        BigDecimal money, after;
        boolean in;
        long add, end;
    }

    record Rem(String title, String content, String time, boolean[] read) {}

    record Prod(String id, String name, String title, String des, String rate, String onSale, String created) {}

    static Map<String, User> users = new LinkedHashMap<>();
    static Map<String, Prod> prods = new LinkedHashMap<>();
    static Map<String, String> sessions = new HashMap<>(), outbox = new HashMap<>();
    static long seq = 100000;

    public static void main(String[] a) throws Exception {
        if (a.length < 2) {
            System.err.println("usage: java stubs/PayServer.java <keystore.jks> <storepass> [address]");
            System.exit(2);
        }
        char[] pass = a[1].toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(a[0]), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        seed();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(a.length > 2 ? a[2] : "127.0.0.1", 8443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.setExecutor(Executors.newFixedThreadPool(8));
        s.createContext("/", PayServer::handle);
        s.start();
        System.out.println("PayServer (stand-in for " + BASE + ") listening on " + s.getAddress());
    }

    static void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            int status = 200;
            String type = "text/plain; charset=UTF-8";
            byte[] body;
            synchronized (LOCK) {
                if (path.equals("/etc/services")) body = service(q).getBytes(UTF_8);
                else if (path.equals("/stub/reset")) {
                    seed();
                    body = "ok".getBytes(UTF_8);
                } else if (path.equals("/stub/sms")) {
                    String c = outbox.get(q.getOrDefault("phone", ""));
                    if (c == null) status = 404;
                    body = (c == null ? "no message" : c).getBytes(UTF_8);
                } else if (path.equals(APK)) {
                    type = "application/vnd.android.package-archive";
                    body = ("PK placeholder update package " + LATEST).getBytes(UTF_8);
                } else {
                    Color c = imageColor(path);
                    if (c == null) {
                        status = 404;
                        body = "not found".getBytes(UTF_8);
                    } else {
                        boolean gif = path.endsWith(".gif");
                        type = gif ? "image/gif" : "image/png";
                        body = image(c, gif ? "gif" : "png");
                    }
                }
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] b = "error=服务器内部错误".getBytes(UTF_8);
                x.sendResponseHeaders(500, b.length);
                x.getResponseBody().write(b);
            } catch (Exception ignored) {
            }
        } finally {
            x.close();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        return m;
    }

    static Color imageColor(String p) {
        String f = p.substring(p.lastIndexOf('/') + 1), n = f.contains(".") ? f.substring(0, f.lastIndexOf('.')) : f;
        if (p.equals("/etc/images/avatar/" + f) && f.endsWith(".png") && users.containsKey(n)) return new Color(0x4A90D9);
        if (p.equals("/etc/images/product/" + f) && f.endsWith(".png") && prods.containsKey(n)) return new Color(0xE86F03);
        if (p.equals("/etc/core/images/bank/" + f) && f.endsWith(".gif") && BANKS.contains(n)) return new Color(0xC7000B);
        return null;
    }

    static byte[] image(Color c, String fmt) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, fmt, o);
        return o.toByteArray();
    }

    static String sign(String created) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-1");
        d.update(Base64.getDecoder().decode(NONCE));
        d.update((created + SECRET).getBytes(UTF_8));
        return Base64.getEncoder().encodeToString(d.digest());
    }

    static String arg(Map<String, String> q, int i) {
        return q.getOrDefault("in" + i, "");
    }

    static String service(Map<String, String> q) throws Exception {
        String created = q.get("created"), pw = q.get("password");
        if (created == null || !created.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") || pw == null
                || !sign(created).equals(pw.replace(' ', '+'))) return "error=签名错误";
        String m = q.getOrDefault("method", "");
        if (m.equals("login")) return login(arg(q, 0), arg(q, 1));
        if (!METHODS.contains(m)) return "error=不支持的方法";
        String key = arg(q, 0), name = sessions.get(key);
        User u = name == null ? null : users.get(name);
        if (u == null) return "error=会话已失效，请重新登录";
        switch (m) {
            case "queryBalance":
                return bean(obj("fundsAvailable", text(u.avail), "fundsLock", text(u.lock), "fundMoney", text(total(u))));
            case "withdrawalBankCARDS":
                if (u.card == null) return "error=未绑定银行卡";
                return beans(List.of(obj("bankAccountName", u.card[0], "bankAccount", u.card[1],
                        "bankFullName", u.card[2], "bankCode", u.card[3])));
            case "withdrawalApplication":
                return withdraw(u, arg(q, 2), arg(q, 3), arg(q, 4));
            case "detailedList": {
                String t = arg(q, 2);
                List<String> l = new ArrayList<>();
                for (Fund f : u.funds) if (t.isEmpty() || t.equals(f.pm)) l.add(fundJson(u, f));
                return beans(page(l, arg(q, 1)));
            }
            case "detailed":
                return detailed(u, arg(q, 1));
            case "financialList": {
                List<String> l = new ArrayList<>();
                for (Prod r : prods.values())
                    l.add(obj("createDate", r.created, "earings", r.rate, "id", r.id, "productDes", r.des,
                            "productImgPath", BASE + "/etc/images/product/" + r.id + ".png", "productName", r.name,
                            "productTitle", r.title, "remark1", r.onSale, "remark2", "", "remark3", ""));
                return beans(l);
            }
            case "financialAccount": {
                Hold h = u.holds.get(arg(q, 2));
                if (h == null) return "error=未持有该产品";
                return bean(obj("yesDayEarning", text(h.yes), "lcEarnings", text(h.earn), "lcTotal", text(h.total)));
            }
            case "earningsList": {
                Hold h = u.holds.get(arg(q, 2));
                List<String> l = new ArrayList<>();
                if (h != null) for (String[] d : h.days) l.add(obj("createDate", d[0], "earnings", d[1]));
                return beans(page(l, arg(q, 3)));
            }
            case "buyFinancial":
                return buy(u, arg(q, 2), arg(q, 3), arg(q, 4), arg(q, 5), arg(q, 6));
            case "messageAuthenticationCode":
                u.sms = String.format("%06d", RND.nextInt(1000000));
                outbox.put(u.phone, u.sms);
                return "success=true";
            case "updatePassword":
                return updatePassword(u, key, arg(q, 1), arg(q, 2), arg(q, 3), arg(q, 4));
            case "messageRemind": {
                boolean unread = false;
                for (Rem r : u.rems) unread |= !r.read[0];
                if (!unread) return "error=暂无新消息";
                List<String> l = new ArrayList<>();
                for (Rem r : u.rems) {
                    l.add(obj("sendMsgTitle", r.title, "sendMsgContent", r.content, "sendTime", r.time));
                    r.read[0] = true;
                }
                return beans(l);
            }
            case "checkVersion":
                return cmp(LATEST, arg(q, 1)) > 0
                        ? "success=String{" + obj("path", BASE + APK, "des", DES, "version", LATEST) + "}" : "success=String{}";
            case "checkUserAgreement":
                return "success=" + obj("agreement", AGREEMENT);
            default:
                sessions.remove(key);
                return "success=退出成功";
        }
    }

    static String login(String name, String pwd) {
        User u = users.get(name);
        if (u == null || !u.pwd.equals(pwd)) return "error=用户名或密码错误";
        byte[] b = new byte[16];
        RND.nextBytes(b);
        String key = HexFormat.of().formatHex(b);
        sessions.put(key, u.login);
        String vo = obj("id", u.id, "userCode", u.code, "loginName", u.login, "password", "", "name", u.name,
                "regState", u.reg, "userType", u.type, "smallAvatarPicPath", BASE + "/etc/images/avatar/" + u.login + ".png",
                "mobilePhone", u.phone, "comapnyMobilePhone", "", "payPassWord", u.payPwd == null ? "" : "true",
                "paperTag", "1", "idcode", u.reg.equals("0") ? "11010119900101****" : "",
                "cuAccountState", "0", "comapnyName", u.company);
        return "success=bean{{\"CsmUserInfoVO\":" + vo + "}}key=" + key;
    }

    static String checks(User u, String pay, String code) {
        if (u.payPwd == null) return "error=请先设置支付密码";
        if (!u.payPwd.equals(pay)) return "error=支付密码错误";
        if (u.sms == null || !u.sms.equals(code)) return "error=验证码错误";
        return null;
    }

    static String withdraw(User u, String money, String pay, String code) {
        String e = checks(u, pay, code);
        if (e != null) return e;
        BigDecimal a = amount(money);
        if (a == null) return "error=金额不正确";
        if (a.compareTo(u.avail) > 0) return "error=可用余额不足";
        u.sms = null;
        u.avail = u.avail.subtract(a);
        u.lock = u.lock.add(a);
        addFund(u, "T", a, false, System.currentTimeMillis(), 0);
        remind(u, "提现申请", "您申请提现" + text(a) + "元，正在处理。");
        return "success=提现申请已提交";
    }

    static String buy(User u, String op, String money, String pay, String code, String pid) {
        boolean buy = op.equals("buyFinancial");
        if (!buy && !op.equals("redeemFinancial")) return "error=不支持的操作";
        String e = checks(u, pay, code);
        if (e != null) return e;
        BigDecimal a = amount(money);
        if (a == null) return "error=金额不正确";
        Prod r = prods.get(pid);
        if (r == null) return "error=产品不存在";
        Hold h = u.holds.get(pid);
        long now = System.currentTimeMillis();
        if (buy) {
            if (!r.onSale.equals("0")) return "error=产品暂未开放";
            if (a.compareTo(u.avail) > 0) return "error=可用余额不足";
            if (h == null) u.holds.put(pid, h = hold("0.00", "0.00", "0.00"));
            u.avail = u.avail.subtract(a);
            h.total = h.total.add(a);
            addFund(u, "L", a, false, now, now);
            remind(u, "购买成功", "您已成功购买" + r.name + text(a) + "元。");
        } else {
            if (h == null) return "error=未持有该产品";
            if (a.compareTo(h.total) > 0) return "error=赎回金额超过持有金额";
            h.total = h.total.subtract(a);
            u.avail = u.avail.add(a);
            addFund(u, "l", a, true, now, now);
            remind(u, "赎回成功", "您已成功赎回" + r.name + text(a) + "元，资金已转入可用余额。");
        }
        u.sms = null;
        return buy ? "success=购买成功" : "success=赎回成功";
    }

    static String updatePassword(User u, String key, String type, String code, String oldPw, String newPw) {
        boolean login = type.equals("login");
        if (!login && !type.equals("pay")) return "error/不支持的密码类型";
        if (u.sms == null || !u.sms.equals(code)) return "error/验证码错误";
        if (login && !u.pwd.equals(oldPw)) return "error/当前密码错误";
        if (!login && u.payPwd != null && !u.payPwd.equals(oldPw)) return "error/当前支付密码错误";
        if (newPw.isEmpty()) return "error/新密码不能为空";
        u.sms = null;
        if (!login) {
            u.payPwd = newPw;
            return "success/支付密码设置成功";
        }
        u.pwd = newPw;
        sessions.remove(key);
        return "success/登录密码修改成功，请重新登录";
    }

    static String detailed(User u, String order) {
        for (Fund f : u.funds) {
            if (!f.order.equals(order)) continue;
            boolean t = f.pm.equals("T") && u.card != null;
            String type = switch (f.pm) { case "6" -> "62"; case "T" -> "63"; case "L" -> "70"; case "l" -> "71"; default -> "72"; };
            return bean(obj("orderId", f.order, "orderMoney", text(f.money), "receiverBankAccount", t ? u.card[1] : "",
                    "receiverBankAccountName", t ? u.card[0] : u.name, "receiverBankFullname", t ? u.card[2] : "",
                    "receiverBankCode", t ? u.card[3] : "", "orderType", type, "addTime", String.valueOf(f.add),
                    "endTime", String.valueOf(f.end)));
        }
        return "error=订单不存在";
    }

    static String fundJson(User u, Fund f) {
        String d = DAY.format(java.time.Instant.ofEpochMilli(f.add).atZone(Z)), mo = text(f.money);
        return obj("payMethod", f.pm, "outMoneyTime", f.in ? "" : d, "inMoneyTime", f.in ? d : "",
                "outMoney", f.in ? "" : mo, "inMoney", f.in ? mo : "", "custEmail", u.login + "@pay.example",
                "custFundDetailId", f.id, "inMoneyOrderCode", f.in ? f.order : "", "outMoneyOrderCode", f.in ? "" : f.order,
                "fundMoney", text(f.after));
    }

    static void addFund(User u, String pm, BigDecimal a, boolean in, long add, long end) {
        Fund f = new Fund();
        f.id = "FD" + (++seq);
        f.pm = pm;
        f.money = a;
        f.in = in;
        f.add = add;
        f.end = end;
        f.order = "DD" + ORD.format(java.time.Instant.ofEpochMilli(add).atZone(Z)) + seq;
        f.after = total(u);
        u.funds.add(0, f);
    }

    static void remind(User u, String title, String content) {
        u.rems.add(0, new Rem(title, content, TIME.format(LocalDateTime.now()), new boolean[]{false}));
    }

    static BigDecimal total(User u) {
        return u.avail.add(u.lock);
    }

    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            return b.signum() <= 0 || b.stripTrailingZeros().scale() > 2 ? null : b.setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    static String text(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String[] s, int i) {
        try {
            return Integer.parseInt(s[i].trim().replaceAll("\\D.*", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    static List<String> page(List<String> l, String p) {
        int n;
        try {
            n = Integer.parseInt(p.trim());
        } catch (Exception e) {
            n = 0;
        }
        return n < 0 || n * 10 >= l.size() ? List.of() : l.subList(n * 10, Math.min(l.size(), n * 10 + 10));
    }

    static String bean(String o) {
        return "success=bean{" + o + "}";
    }

    static String beans(List<String> l) {
        return "success=beans{[" + String.join(",", l) + "]}";
    }

    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
        return b.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || "[]{}=\u0085\u2028\u2029".indexOf(c) >= 0) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static long at(String day, int hour) {
        return LocalDate.parse(day).atTime(hour, 15).atZone(Z).toInstant().toEpochMilli();
    }

    static Hold hold(String total, String earn, String yes) {
        Hold h = new Hold();
        h.total = new BigDecimal(total);
        h.earn = new BigDecimal(earn);
        h.yes = new BigDecimal(yes);
        return h;
    }

    static User user(String id, String login, String pwd, String pay, String name, String type, String reg, String phone,
                     String company, String avail, String lock) {
        User u = new User();
        u.id = id;
        u.code = "U" + id;
        u.login = login;
        u.pwd = pwd;
        u.payPwd = pay;
        u.name = name;
        u.type = type;
        u.reg = reg;
        u.phone = phone;
        u.company = company;
        u.avail = new BigDecimal(avail);
        u.lock = new BigDecimal(lock);
        users.put(login, u);
        return u;
    }

    static void seed() {
        users = new LinkedHashMap<>();
        prods = new LinkedHashMap<>();
        sessions = new HashMap<>();
        outbox = new HashMap<>();
        seq = 100000;
        prods.put("P001", new Prod("P001", "稳盈宝", "稳健收益 随存随取", "稳盈宝是一款低风险的货币型理财产品，按日计息，赎回T+1到账。", "4.5%", "0", "2026-10-01"));
        prods.put("P002", new Prod("P002", "月月升", "按月付息 稳步增值", "月月升为固定收益类理财产品，每月结算收益，持有满30天可赎回。", "5.2%", "0", "2026-10-15"));
        prods.put("P003", new Prod("P003", "新手专享", "新手专享 限时发售", "新手专享为首次投资用户提供的高收益产品，即将开放购买，敬请期待。", "8.0%", "1", "2026-12-01"));
        User zhangsan = user("10001", "zhangsan", "abc123", "pay123", "张三", "个人会员", "0", "13812345678", "", "0", "0");
        zhangsan.card = new String[]{"张三", "6222020000001234", "中国工商银行", "ICBC"};
        Object[][] fs = {{"2026-11-02", "6", "10000"}, {"2026-11-05", "L", "3000"}, {"2026-11-08", "6", "5000"},
                {"2026-11-12", "T", "1000"}, {"2026-11-15", "L", "1500"}, {"2026-11-20", "6", "2000"},
                {"2026-11-24", "T", "800"}, {"2026-11-28", "L", "2000"}, {"2026-12-02", "6", "3000"},
                {"2026-12-05", "T", "1200"}, {"2026-12-08", "L", "500"}, {"2026-12-10", "T", "1500"}, {"2026-12-12", "T", "500"}};
        for (int i = 0; i < fs.length; i++) {
            String pm = (String) fs[i][1];
            BigDecimal a = new BigDecimal((String) fs[i][2]).setScale(2);
            boolean in = pm.equals("6"), pending = i == fs.length - 1;
            if (in) zhangsan.avail = zhangsan.avail.add(a);
            else if (pending) {
                zhangsan.avail = zhangsan.avail.subtract(a);
                zhangsan.lock = zhangsan.lock.add(a);
            } else zhangsan.avail = zhangsan.avail.subtract(a);
            long add = at((String) fs[i][0], 9 + i % 8);
            addFund(zhangsan, pm, a, in, add, pending ? 0 : add + (in ? 120000L : pm.equals("T") ? 86400000L : 0));
        }
        Hold h1 = hold("5000.00", "123.45", "1.20"), h2 = hold("2000.00", "20.50", "0.30");
        String[] e1 = {"1.20", "1.18", "1.15", "1.21", "1.17", "1.19", "1.16", "1.22", "1.14", "1.18", "1.20", "1.13"};
        for (int i = 0; i < e1.length; i++) h1.days.add(new String[]{LocalDate.parse("2026-12-15").minusDays(i).toString(), e1[i]});
        String[] e2 = {"0.30", "0.29", "0.31"};
        for (int i = 0; i < e2.length; i++) h2.days.add(new String[]{LocalDate.parse("2026-12-15").minusDays(i).toString(), e2[i]});
        zhangsan.holds.put("P001", h1);
        zhangsan.holds.put("P002", h2);
        zhangsan.rems.add(new Rem("理财收益到账", "您持有的稳盈宝昨日收益1.20元已到账。", "2026-12-15 09:00:00", new boolean[]{false}));
        zhangsan.rems.add(new Rem("交易提醒", "您申请提现500.00元，正在处理。", "2026-12-12 16:15:00", new boolean[]{false}));
        user("10002", "lisi", "lisi123", null, "李四", "企业会员", "0", "13700002222", "李四贸易有限公司", "3000.00", "0.00");
        user("10003", "wangwu", "ww1234", null, "王五", "个人会员", "1", "13600003333", "", "0.00", "0.00");
    }
}
