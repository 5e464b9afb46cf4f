// Stands in for the app's shop backend (index.php?act=..&op=.., /mobile/<Controller>/<method>, /app/upgrade/version) over HTTP.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import shopserver.ShopData.Fail;
import shopserver.ShopData.P;

import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_PARTIAL;
import static shopserver.ShopData.m;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] placeholder;

    private final ShopData data = new ShopData();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("Shop server running at " + s.url() + "/  (seller/123456 owns store 1, buyer/123456)");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What a payment provider would confirm: the group's unpaid orders go to 待发货. False if nothing was unpaid. */
    public boolean markPaid(String paySn) {
        synchronized (data) {
            return data.markPaid(paySn);
        }
    }

    /** pay_sn of the newest order group, or null. */
    public String lastPaySn() {
        synchronized (data) {
            return data.groups.isEmpty() ? null : data.groups.get(data.groups.size() - 1).paySn;
        }
    }

    /** Publishes an app version served at /app/download/app-<code>.apk; apk null means "no update". */
    public void setVersion(long versionCode, String versionName, boolean forced, String updateInfo, byte[] apk) {
        synchronized (data) {
            data.verCode = versionCode;
            data.verName = versionName;
            data.verForce = forced;
            data.verInfo = updateInfo;
            data.apk = apk;
            data.verMd5 = apk == null ? null : md5(apk);
        }
    }

    public void setVersion(int versionCode, String versionName, boolean forced, byte[] apk) {
        setVersion(versionCode, versionName, forced, "修复已知问题，提升稳定性", apk);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            P p = params(ex);
            String[] seg = Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            String last = seg.length == 0 ? "" : seg[seg.length - 1];
            synchronized (data) {
                data.base = base(ex);
                if (path.endsWith("/app/upgrade/version")) {
                    Object v = data.apk == null ? null : m("version", data.verCode, "versionName", data.verName,
                            "force", data.verForce, "updateInfo", data.verInfo, "url", data.base + "app/download/app-" + data.verCode + ".apk",
                            "md5", data.verMd5, "size", data.apk.length);
                    send(ex, HTTP_OK, "application/json; charset=utf-8", GSON.toJson(m("code", "1000", "msg", "", "data", v)).getBytes(StandardCharsets.UTF_8));
                } else if (path.contains("/app/download/")) {
                    // "Range: bytes=N-" (a resumed download) is answered 206 with the bytes from N on
                    String range = ex.getRequestHeaders().getFirst("Range");
                    if (data.apk == null) send(ex, HTTP_NOT_FOUND, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                    else if (range != null && range.matches("bytes=\\d+-")) send(ex, HTTP_PARTIAL, "application/vnd.android.package-archive",
                            Arrays.copyOfRange(data.apk, Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.apk.length), data.apk.length));
                    else send(ex, HTTP_OK, "application/vnd.android.package-archive", data.apk);
                } else if (path.endsWith("/test/version")) {
                    // test hook: publishes the app version record (apk base64; empty means no update)
                    setVersion(p.i("code", 0), p.s("name"), "true".equals(p.s("force")),
                            p.s("apk").isEmpty() ? null : java.util.Base64.getDecoder().decode(p.s("apk")));
                    json(ex, m("code", 200, "datas", m("message", "ok")));
                } else if (path.endsWith("/test/code")) {
                    // test hook: the SMS code last sent to the phone, as the phone would receive it
                    String code = data.codes.get(p.s("mobile"));
                    json(ex, code != null ? m("code", 200, "datas", m("code", code)) : failure("没有发送验证码"));
                } else if (path.endsWith("/test/pay")) {
                    json(ex, data.markPaid(p.s("pay_sn")) ? m("code", 200, "datas", m("message", "paid")) : failure("没有待支付的订单"));
                } else if (path.endsWith("/test/goods")) {
                    // test hook: publishes one more goods (kind 5, store 4, no sales, oldest) so lists get a second page
                    ShopData.Goods g = data.addGoods(data.next(), p.s("name"), 5, "4", 100, 0, 100, "1", "2015-01-01", "测试", "测试");
                    g.addTime = 0;
                    json(ex, m("code", 200, "datas", m("goods_id", g.id)));
                } else if (last.equals("index.php") && "member_payment".equals(p.s("act")) && "pay".equals(p.s("op"))) {
                    send(ex, HTTP_OK, "text/html; charset=utf-8", paymentPage(p).getBytes(StandardCharsets.UTF_8));
                } else if (seg.length >= 2 && seg[seg.length - 2].equals("MobileArticle")) {
                    send(ex, HTTP_OK, "text/html; charset=utf-8", article(last).getBytes(StandardCharsets.UTF_8));
                } else if (last.matches("(?i).*\\.(jpe?g|png|gif|webp)")) {
                    ShopData.User u = seg.length >= 2 && seg[seg.length - 2].equals("avatar") ? data.users.get(last.replaceAll("\\..*", "")) : null;
                    send(ex, HTTP_OK, u != null && u.avatar != null ? "image/jpeg" : "image/png", u != null && u.avatar != null ? u.avatar : placeholder());
                } else {
                    String route = last.equals("index.php") ? p.s("act") + (p.s("op").isEmpty() ? "" : "/" + p.s("op")) : last;
                    json(ex, answer(route, p));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String route, P p) {
        Object datas;
        try {
            datas = route(route, p);
        } catch (Fail f) {
            return failure(f.getMessage());
        }
        if (datas == null) return failure("未知接口: " + route);
        Map<String, Object> r = m("code", 200, "datas", datas);
        if (datas instanceof Map) {
            Map<?, ?> d = (Map<?, ?>) datas;
            if (d.containsKey("total_count")) {
                int size = p.i("pageSize", p.i("page", 10)), no = p.i("pageNo", p.i("curpage", 1));
                r.put("hasmore", (long) no * size < Long.parseLong((String) d.get("total_count")));
            }
            if (route.equals("UploadAvatar")) r.put("Avatar", d.get("avatar"));
            // BuyStep1 reads these two as top-level fields
            if (d.containsKey("store_cart_list")) r.put("store_cart_list", d.get("store_cart_list"));
            if (d.containsKey("address_info") && d.containsKey("store_cart_list")) r.put("address_info", d.get("address_info"));
        }
        return r;
    }

    private static Map<String, Object> failure(String message) {
        return m("code", 400, "datas", m("error", message), "message", message);
    }

    private Object route(String route, P p) {
        ShopData d = data;
        switch (route) {
            case "CheckMobileIsExist": case "login/get_captcha": return d.sendCode(p);
            case "Register": return d.register(p);
            case "AppLogin": case "login": return d.appLogin(p);
            case "logout": return d.logout(p);
            case "MobileUserInfo": case "member_index": return d.userInfo(p);
            case "MobileUserProfile": case "member_information/member": return d.profile(p);
            case "UploadAvatar": return d.uploadAvatar(p);
            case "ModifyPassword": return d.modifyPassword(p);
            case "ModifyEmail": return d.modifyEmail(p);
            case "member_security/modify_paypwd": return d.modifyPaypwd(p);
            case "findUserAddressList": case "member_address/address_list": return d.addressList(p);
            case "AddMobileAddress": case "member_address/address_add": return d.saveAddress(p, false);
            case "EditMobileAddress": case "member_address/address_edit": return d.saveAddress(p, true);
            case "MobileAddressInfo": case "member_address/address_info": return d.addressInfo(p);
            case "MobileDelressInfo": case "member_address/address_del": return d.delAddress(p);
            case "findListFromMobile": case "area/area_list": return d.areaList(p);
            case "AddCart": case "member_cart/cart_add": return d.addCart(p);
            case "AppCartList": case "member_cart/cart_list": return d.cartList(p);
            case "DelAppGoodsCartList": case "member_cart/cart_del": return d.delCart(p);
            case "AppChangeCartGoodsQuantity": case "member_cart/cart_edit_quantity": return d.changeCartQuantity(p);
            case "MobielBuyStep1": case "member_buy/buy_step1": return d.buyStep1(p);
            case "member_buy/buy_step2": return d.buyStep2(p);
            case "member_payment/payment_list": d.user(p); return m("payment_list", Arrays.asList("alipay", "wxpay"));
            case "member_payment/wx_app_pay3": return d.wxPay(p);
            case "MoblieOrderList": case "member_order/order_list": return d.orderList(p);
            case "MoblieCancelOrder": case "member_order/order_cancel": return d.cancelOrder(p);
            case "MoblieReceiveOrder": case "member_order/order_receive": return d.receiveOrder(p);
            case "member_order/order_deliver_send": return d.deliverOrder(p);
            case "MoblieDelOrder": case "member_order/order_recycle": return d.deleteOrder(p);
            case "member_order/show_order": return d.orderDetails(p);
            case "MobileEvaluateOrder": case "member_evaluate/add": return d.evaluate(p);
            case "MobileEvaluateAgain": case "member_evaluate/add_again": return d.evaluateAgain(p);
            case "MobileEvaluateDetails": case "member_evaluate/order_evaluate": return d.evaluateDetails(p);
            case "member_evaluate/explain_save": return d.explain(p);
            case "member_maps/set_goods_mapfilelink": return d.setMapfileLink(p);
            case "StoreGoodsList": return d.storeGoodsList(p);
            case "AppGoodsDetail": case "goods/goods_detail": return d.goodsDetail(p);
            case "MobileGoodsevaluateList": case "goods/goods_evaluate": return d.goodsEvaluateList(p);
            case "MobileGoodsInventory": return d.inventory(p);
            case "AppGoodsKindList": return d.kindList();
            case "MobileGoods_purpose": return m("purpose_list", Arrays.asList("城市规划", "国土资源", "旅游", "交通", "教学科研"));
            case "index/search_hot_info": {
                List<Object> hot = Arrays.asList(m("name", "地形图", "value", "地形图"), m("name", "卫星影像", "value", "影像"),
                        m("name", "海口", "value", "海口"), m("name", "北京", "value", "北京"), m("name", "专题图", "value", "专题图"));
                return ShopData.list(hot, hot.size(), "hot_info");
            }
            case "AppStoreList": case "store/list": return d.storeList(p);
            case "MobileStoreInfo": case "store/store_info": return d.storeInfo(p);
            case "AddGoodsCollect": case "member_favorites/favorites_add": return d.favGoods(p, true);
            case "DelGoodsCollect": case "member_favorites/favorites_del": return d.favGoods(p, false);
            case "CollectGoodsList": case "member_favorites/favorites_list": return d.favGoodsList(p);
            case "CollectStoreList": case "member_favorites_store/favorites_list": return d.favStoreList(p);
            case "AddCollectStore": case "member_favorites_store/favorites_add": return d.favStore(p, true);
            case "DelCollectStore": case "member_favorites_store/favorites_del": return d.favStore(p, false);
            case "member_goodsbrowse/browse_list": return d.browseList(p);
            case "member_goodsbrowse/browse_clearall": return d.browseClear(p);
            case "findInvoiceList": case "member_invoice/invoice_list": return d.invoiceList(p);
            case "member_invoice/invoice_content_list": d.user(p); return m("invoice_content_list", ShopData.INVOICE_CONTENTS);
            case "member_invoice/invoice_add": return d.invoiceAdd(p);
            case "member_invoice/invoice_del": return d.invoiceDel(p);
            case "MoblieMyMapsList": case "member_maps/list": return d.myMaps(p);
            case "member_goodsclass/list": return d.classList(p);
            case "member_goodsclass/add_memgc": return d.classAdd(p);
            case "member_goodsclass/edit_memgc": return d.classEdit(p);
            case "member_goodsclass/drop_memgc": return d.classDrop(p);
            case "member_goodsclass/set_goods_gc": return d.classMove(p);
            case "member_chat/get_user_list": return d.friends(p);
            case "member_chat/del_msg": return d.delMessage(p);
            case "startupImagesList":
                return Arrays.asList(m("value", "static/guide1.jpg"), m("value", "static/guide2.jpg"), m("value", "static/guide3.jpg"));
            default: return null;
        }
    }

    private String paymentPage(P p) {
        String text, button;
        try {
            ShopData.Group g = data.group(data.user(p), p.s("pay_sn"));
            boolean paid = ShopData.payAmount(g).equals("0") && g.orders.stream().anyMatch(o -> ShopData.PAID.contains(o.state));
            double amount = g.orders.stream().filter(o -> !o.state.equals("已取消")).mapToDouble(o -> o.amount).sum();
            text = "<p>支付单号：" + g.paySn + "</p><p>金额：￥" + ShopData.money(amount) + "</p><p id=\"state\">"
                    + (paid ? "已支付" : "未支付：请在支付平台完成付款") + "</p>";
            button = paid ? "<button id=\"done\" onclick=\"window.dratevan.checkPaymentAndroid('success')\">完成</button>"
                    : "<button id=\"back\" onclick=\"window.dratevan.checkPaymentAndroid('fail')\">返回</button>";
        } catch (Fail f) {
            text = "<p id=\"state\">" + f.getMessage() + "</p>";
            button = "<button id=\"back\" onclick=\"window.dratevan.checkPaymentAndroid('fail')\">返回</button>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线支付</title></head><body><h3>在线支付</h3>"
                + text + button + "</body></html>";
    }

    private static String article(String name) {
        if (name.equals("findProtocol")) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body><h3>地图定制服务协议</h3>"
                    + "<p>一、用户提交定制需求后，由供应商评估并报价。</p><p>二、双方确认后，用户按约定支付费用。</p>"
                    + "<p>三、地图数据仅供用户在约定用途内使用，不得转售。</p></body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body><h3>帮助中心</h3>"
                + "<p>如何购买地图：选择商品，加入购物车或立即购买，提交订单并完成支付。</p>"
                + "<p>如何下载地图：在“我的地图”中查看已购买的地图。</p></body></html>";
    }

    // ---------------------------------------------------------------- parsing and writing

    private String base(HttpExchange ex) {
        URI u = ex.getRequestURI();
        if (u.getScheme() != null && u.getRawAuthority() != null) return u.getScheme() + "://" + u.getRawAuthority() + "/";
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
    }

    private static P params(HttpExchange ex) throws IOException {
        P p = new P();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), p);
        }
        return p;
    }

    private static void decodeForm(String s, P p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become parameters (Retrofit 1 sends String parts as JSON strings); a part with a filename is the file. */
    private static void multipart(byte[] body, byte[] delim, P p) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=.*")) {
                p.file = content;
            } else {
                String v = new String(content, StandardCharsets.UTF_8);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = GSON.fromJson(v, String.class);
                p.put(name, v);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, HTTP_OK, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (Boolean.getBoolean("shopserver.verbose")) System.out.println("[shopserver] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 160x120 two-tone PNG, served for every image path. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            int w = 160, h = 120;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = x >= 20 && x < 140 && y >= 20 && y < 100 ? 0x3F51B5 : 0xC5CAE9;
                    raw.write(c >> 16);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
