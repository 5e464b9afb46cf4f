// Stands in for the shop backend's database and business rules: members, stores, goods, carts, orders, in memory.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class ShopData {

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** Request parameters (query, form and multipart text parts); the uploaded file, if any. */
    static class P extends HashMap<String, String> {
        byte[] file;

        String s(String k) {
            String v = get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class User {
        String id, username, mobile, password, email = "", paypwd = "", truename = "", sex = "保密", company = "", birthday = "";
        int level = 1, points = 0, avatarVer;
        byte[] avatar;
        final List<String> partners = new ArrayList<>();
        final LinkedHashMap<String, Long> favGoods = new LinkedHashMap<>(), favStores = new LinkedHashMap<>(), browse = new LinkedHashMap<>();
        final List<String[]> classes = new ArrayList<>();          // {id, name}
        final Map<String, String> goodsClass = new HashMap<>();     // goods id -> class name
    }

    static class Store {
        String id, name, aptitude, phone, desc, address, ownerId;
        List<String> services;
    }

    static class Kind {
        int id;
        String name, typeId, color;
        final List<Object[]> attrs = new ArrayList<>();             // {name, List<String[]{id, value}>}
        final List<String> customs = new ArrayList<>();
    }

    static class Goods {
        String id, name, storeId, area, createtime, address, range, purpose, mapfileLink = "";
        int kindId, salenum, storage, click;
        double price;
        int[] attrIds;
        String[][] custom;
        long addTime;
    }

    static class CartLine {
        int id, qty;
        String userId, goodsId;
    }

    static class Address {
        String id, userId;
        boolean isDefault;
        final Map<String, String> f = new LinkedHashMap<>();
    }

    static class Invoice {
        String id, userId, title, content;
    }

    static class Group {
        String paySn, buyerId;
        long addTime;
        final List<Order> orders = new ArrayList<>();
    }

    static class Order {
        String id, sn, storeId, sellerId, state, invoice = "", message = "";
        Group group;
        double amount;
        boolean buyerDeleted;
        Map<String, String> receiver;
        final List<Object[]> lines = new ArrayList<>();             // {goods id, name, price, qty}
        final List<String[]> history = new ArrayList<>();           // {name, message, time}
        Eval eval;
    }

    static class Eval {
        String id, orderId, from, scores, content, addtime, explain, contentAgain, addtimeAgain;
    }

    static final String[] ADDRESS_FIELDS = {"true_name", "mob_phone", "tel_phone", "email", "qq", "weixin", "idcard",
            "area_id", "city_id", "area_info", "address"};
    static final List<String> PAID = Arrays.asList("待发货", "待收货", "交易完成", "已评价", "已追加评价");

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Store> stores = new LinkedHashMap<>();
    final List<Kind> kinds = new ArrayList<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final List<CartLine> carts = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, String[]> areas = new LinkedHashMap<>();      // area id -> {parent id, name}
    final Map<String, String> codes = new HashMap<>();              // mobile -> last sms code
    int seq = 100;
    String base = "http://127.0.0.1:8888/";                          // set per request: scheme://host/ the client used
    // app version record: null = no update
    long verCode;
    String verName, verInfo, verMd5;
    boolean verForce;
    byte[] apk;

    ShopData() {
        seed();
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String time(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    static String now() {
        return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    String next() {
        return String.valueOf(++seq);
    }

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** datas for a list: {listKey: items, total_count}. */
    static Map<String, Object> list(List<?> pageItems, int total, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, pageItems);
        r.put("total_count", String.valueOf(total));
        return r;
    }

    User user(P p) {
        User u = optUser(p.s("key"));
        if (u == null) throw new Fail("请登录");
        return u;
    }

    /** A key is a login token, or else a user id (some screens send the id). */
    User optUser(String key) {
        if (key == null || key.isEmpty()) return null;
        return users.get(tokens.getOrDefault(key, key));
    }

    Goods goods(String id) {
        Goods g = goods.get(id);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    Store store(String id) {
        Store s = stores.get(id);
        if (s == null) throw new Fail("店铺不存在");
        return s;
    }

    Kind kind(int id) {
        for (Kind k : kinds) if (k.id == id) return k;
        return null;
    }

    String sellerOf(Goods g) {
        return stores.get(g.storeId).ownerId;
    }

    static Map<String, Object> ok(String message) {
        return m("message", message);
    }

    // ---------------------------------------------------------------- seed

    void seed() {
        addUser("1", "seller", "13900000001", "123456").truename = "测绘一院";
        addUser("2", "buyer", "13800000002", "123456").truename = "张三";
        addUser("3", "mapmaker", "13900000003", "123456");
        addUser("4", "kefu", "13900000004", "123456").truename = "客服";
        addStore("1", "测绘一院", "甲级", "1", "0898-66000001", "专业测绘与地理信息服务", "海南省海口市龙华区", "测绘", "制图", "数据处理");
        addStore("2", "星图测绘", "乙级", "3", "010-66000002", "遥感影像与地形数据", "北京市海淀区", "遥感", "测绘");
        addStore("3", "海图数据", "丙级", "3", "0898-66000003", "海洋与旅游专题图", "海南省三亚市吉阳区", "制图");
        addStore("4", "城市规划所", "丁级", "3", "010-66000004", "城市规划专题地图", "北京市朝阳区", "规划", "制图");
        Kind k = addKind(2, "地形图", "1", "#3F51B5");
        k.attrs.add(new Object[]{"比例尺", vals("33", "1:500", "34", "1:2000", "35", "1:10000")});
        k.attrs.add(new Object[]{"地图格式", vals("41", "DWG", "42", "SHP", "43", "GeoTIFF")});
        k.attrs.add(new Object[]{"坐标系统", vals("61", "CGCS2000", "62", "WGS84")});
        k = addKind(3, "影像图", "2", "#009688");
        k.attrs.add(new Object[]{"分辨率", vals("51", "0.5m", "52", "2m", "53", "16m")});
        k.attrs.add(new Object[]{"地图格式", vals("44", "TIFF", "45", "IMG")});
        k = addKind(5, "专题地图", "3", "#FF5722");
        k.attrs.add(new Object[]{"地图格式", vals("46", "PDF", "47", "JPG")});
        k.customs.add("规格（长*宽）");
        String[][] custom = {{"规格（长*宽）", "841*594"}, {"介质", "纸质"}};
        addGoods("1", "海口市1:500地形图", 2, "1", 120, 5, 100, "12.5", "2017-06-01", "海口", "城市规划", 33, 42, 61);
        addGoods("2", "三亚市1:2000地形图", 2, "1", 260, 12, 50, "48", "2017-05-10", "三亚", "国土资源", 34, 41, 61);
        addGoods("3", "北京市1:10000地形图", 2, "2", 680, 30, 20, "1600", "2016-12-01", "北京", "教学科研", 35, 43, 62);
        addGoods("4", "文昌市1:500地形图", 2, "4", 200, 0, 100, "8", "2018-03-15", "文昌", "城市规划", 33, 41, 61);
        addGoods("5", "海南岛0.5m卫星影像", 3, "1", 1500, 3, 10, "33900", "2018-01-20", "海南", "国土资源", 51, 44);
        addGoods("6", "北京市2m航拍影像", 3, "2", 900, 8, 10, "16410", "2017-09-01", "北京", "城市规划", 52, 45);
        addGoods("7", "全国16m卫星影像", 3, "3", 300, 40, 100, "9600000", "2017-11-11", "全国", "教学科研", 53, 44);
        addGoods("8", "海口市旅游专题图", 5, "3", 80, 15, 100, "230", "2018-05-01", "海口", "旅游", 46).custom = custom;
        addGoods("9", "北京市交通专题图", 5, "4", 60, 22, 100, "16410", "2018-02-01", "北京", "交通", 47).custom = custom;
        addGoods("10", "三亚市规划专题图", 5, "4", 150, 2, 0, "1919", "2016-08-08", "三亚", "城市规划", 46).custom = custom;
        for (User u : users.values()) {
            for (String id : new String[]{"1", "4"}) if (!id.equals(u.id)) u.partners.add(id);
        }
        String[][] tree = {{"1", "0", "海南省"}, {"2", "0", "北京市"}, {"11", "1", "海口市"}, {"12", "1", "三亚市"}, {"13", "1", "儋州市"},
                {"111", "11", "龙华区"}, {"112", "11", "美兰区"}, {"121", "12", "吉阳区"}, {"21", "2", "北京市"},
                {"211", "21", "海淀区"}, {"212", "21", "朝阳区"}};
        for (String[] a : tree) areas.put(a[0], new String[]{a[1], a[2]});
    }

    User addUser(String id, String username, String mobile, String password) {
        User u = new User();
        u.id = id;
        u.username = username;
        u.mobile = mobile;
        u.password = password;
        users.put(id, u);
        return u;
    }

    void addStore(String id, String name, String aptitude, String owner, String phone, String desc, String address, String... services) {
        Store s = new Store();
        s.id = id;
        s.name = name;
        s.aptitude = aptitude;
        s.ownerId = owner;
        s.phone = phone;
        s.desc = desc;
        s.address = address;
        s.services = Arrays.asList(services);
        stores.put(id, s);
    }

    Kind addKind(int id, String name, String typeId, String color) {
        Kind k = new Kind();
        k.id = id;
        k.name = name;
        k.typeId = typeId;
        k.color = color;
        kinds.add(k);
        return k;
    }

    static List<String[]> vals(String... idValue) {
        List<String[]> r = new ArrayList<>();
        for (int i = 0; i < idValue.length; i += 2) r.add(new String[]{idValue[i], idValue[i + 1]});
        return r;
    }

    Goods addGoods(String id, String name, int kind, String store, double price, int sales, int storage, String area,
                   String createtime, String address, String purpose, int... attrIds) {
        Goods g = new Goods();
        g.id = id;
        g.name = name;
        g.kindId = kind;
        g.storeId = store;
        g.price = price;
        g.storage = storage;
        g.salenum = sales;
        g.area = area;
        g.createtime = createtime;
        g.address = address;
        g.purpose = purpose;
        g.range = "110.10,19.90,110.50,20.10";
        g.attrIds = attrIds;
        g.addTime = System.currentTimeMillis() - 86400000L * (20 - Integer.parseInt(id));
        goods.put(id, g);
        return g;
    }

    // ---------------------------------------------------------------- views

    String avatarUrl(User u) {
        return u.avatar == null ? base + "avatar/default.png" : base + "avatar/" + u.id + ".jpg?v=" + u.avatarVer;
    }

    static String goodsImage(Goods g, int n) {
        return "img/goods/" + g.id + "_" + n + ".jpg";
    }

    List<Map<String, Object>> attrs(Goods g) {
        List<Map<String, Object>> r = new ArrayList<>();
        Kind k = kind(g.kindId);
        for (int id : g.attrIds) {
            for (Object[] a : k.attrs) {
                for (String[] v : (List<String[]>) a[1]) {
                    if (v[0].equals(String.valueOf(id))) r.add(m("id", v[0], "name", a[0], "value", v[1]));
                }
            }
        }
        return r;
    }

    Map<String, Object> goodsView(Goods g, User viewer, boolean relativeImage) {
        Kind k = kind(g.kindId);
        List<Map<String, Object>> custom = new ArrayList<>();
        if (g.custom != null) for (String[] c : g.custom) custom.add(m("name", c[0], "value", c[1]));
        return m("goods_id", g.id, "goods_name", g.name, "goods_jingle", g.name, "goods_price", money(g.price),
                "goods_marketprice", money(g.price * 1.2), "goods_salenum", String.valueOf(g.salenum),
                "goods_storage", String.valueOf(g.storage), "goods_rate", rate(g), "gc_id", String.valueOf(k.id),
                "gc_name", k.name, "gc_bgcolor", k.color, "kindtext", k.name, "kindtextbgcolor", k.color,
                "map_area", g.area, "map_range", g.range, "map_lablepoint_lat", "20.02", "map_lablepoint_lng", "110.33",
                "map_createtime", g.createtime, "address", g.address, "map_purpose", g.purpose,
                "store_id", g.storeId, "store_name", stores.get(g.storeId).name,
                "goods_image_url", relativeImage ? goodsImage(g, 1) : base + goodsImage(g, 1),
                "goods_invalid", "false", "is_distribute", "false",
                "is_favorate", String.valueOf(viewer != null && viewer.favGoods.containsKey(g.id)),
                "goods_mgcids_name", viewer == null ? "" : viewer.goodsClass.getOrDefault(g.id, ""),
                "goods_attr", attrs(g), "goods_custom", custom);
    }

    Map<String, Object> storeView(Store s, User viewer) {
        List<Goods> gs = goods.values().stream().filter(g -> g.storeId.equals(s.id)).collect(Collectors.toList());
        double min = gs.stream().mapToDouble(g -> g.price).min().orElse(0);
        long fans = users.values().stream().filter(u -> u.favStores.containsKey(s.id)).count();
        String avatar = base + "img/store/" + s.id + ".png";
        return m("store_id", s.id, "store_name", s.name, "store_avatar", avatar, "store_avatar_url", avatar,
                "aptitude_level", s.aptitude, "product_service", s.services, "store_phone", s.phone,
                "store_address", s.address, "store_description", s.desc, "store_collect", String.valueOf(fans),
                "goods_count", String.valueOf(gs.size()), "goods_sale_num", String.valueOf(gs.stream().mapToInt(g -> g.salenum).sum()),
                "min_goods_price", gs.isEmpty() ? "0" : money(min), "store_credit_average", "5", "store_state", "1",
                "is_favorate", String.valueOf(viewer != null && viewer.favStores.containsKey(s.id)));
    }

    List<Eval> evalsOf(Goods g) {
        List<Eval> r = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.eval == null) continue;
            for (Object[] l : o.lines) if (l[0].equals(g.id)) r.add(o.eval);
        }
        r.sort((a, b) -> b.id.compareTo(a.id));
        return r;
    }

    String rate(Goods g) {
        return String.valueOf(evalsOf(g).stream().filter(e -> Float.parseFloat(e.scores) >= 4).count());
    }

    static Map<String, Object> evalView(Eval e) {
        return m("geval_id", e.id, "geval_orderid", e.orderId, "geval_frommembername", e.from, "geval_scores", e.scores,
                "geval_content", e.content, "geval_addtime", e.addtime, "geval_explain", e.explain,
                "geval_content_again", e.contentAgain, "geval_addtime_again", e.addtimeAgain);
    }

    Map<String, Object> userView(User u) {
        Map<String, Object> r = m("userid", u.id, "username", u.username, "mobile", u.mobile,
                "avatar", avatarUrl(u), "level", String.valueOf(u.level), "points", String.valueOf(u.points),
                "member_email", u.email, "member_truename", u.truename, "member_sex", u.sex,
                "member_company", u.company, "member_birthday", u.birthday,
                "favorites_goods", String.valueOf(u.favGoods.size()), "favorites_store", String.valueOf(u.favStores.size()),
                "cart_count", String.valueOf(carts.stream().filter(c -> c.userId.equals(u.id)).count()),
                "order_return_count", "0");
        String[][] states = {{"nopay", "待付款"}, {"nodeliver", "待发货"}, {"noreceipt", "待收货"}, {"noeval", "交易完成"}};
        for (String[] s : states) {
            r.put("order_" + s[0] + "_count", String.valueOf(orders.values().stream()
                    .filter(o -> o.group.buyerId.equals(u.id) && !o.buyerDeleted && o.state.equals(s[1])).count()));
            r.put("sell_order_" + s[0] + "_count", String.valueOf(orders.values().stream()
                    .filter(o -> o.sellerId.equals(u.id) && o.state.equals(s[1])).count()));
        }
        return r;
    }

    Map<String, Object> login(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        tokens.put(key, u.id);
        Map<String, Object> r = userView(u);
        r.put("key", key);
        return r;
    }

    // ---------------------------------------------------------------- members

    Map<String, Object> sendCode(P p) {
        if (p.s("mobile").isEmpty()) throw new Fail("请输入手机号");
        // Only records a random six-digit code against the phone and sends no SMS, so checkCode
        // passes only with the code read from codes.
        codes.put(p.s("mobile"), String.format("%06d", new Random().nextInt(1000000)));
        return ok("验证码已发送");
    }

    /** The code must be the one last sent to the phone. */
    void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (!code.equals(codes.get(mobile))) throw new Fail("验证码错误");
    }

    Map<String, Object> register(P p) {
        String username = p.s("username"), mobile = p.s("mobile"), password = p.s("password");
        if (username.isEmpty() || password.isEmpty()) throw new Fail("用户名和密码不能为空");
        if (!password.equals(p.get("password_confirm"))) throw new Fail("两次输入密码不一致");
        checkCode(mobile.isEmpty() ? username : mobile, p.s("checkCode"));
        for (User u : users.values()) {
            if (u.username.equals(username) || u.mobile.equals(username) || (!mobile.isEmpty() && (u.mobile.equals(mobile) || u.username.equals(mobile)))) {
                throw new Fail("该用户已注册");
            }
        }
        User u = addUser(next(), username, mobile.isEmpty() ? username : mobile, password);
        u.email = p.s("email");
        u.partners.addAll(Arrays.asList("1", "4"));
        Map<String, Object> r = login(u);
        r.put("message", "注册成功");
        return r;
    }

    Map<String, Object> appLogin(P p) {
        String name = p.s("username");
        for (User u : users.values()) {
            if ((u.username.equals(name) || u.mobile.equals(name)) && u.password.equals(p.get("password"))) {
                Map<String, Object> r = login(u);
                r.put("message", "登录成功");
                return r;
            }
        }
        throw new Fail("用户名或密码错误");
    }

    Map<String, Object> logout(P p) {
        if (tokens.remove(p.s("key")) == null) throw new Fail("请登录");
        return ok("退出成功");
    }

    Map<String, Object> userInfo(P p) {
        return userView(user(p));
    }

    Map<String, Object> profile(P p) {
        User u = user(p);
        if (!p.s("member_truename").isEmpty()) u.truename = p.s("member_truename");
        if (!p.s("member_sex").isEmpty()) u.sex = p.s("member_sex");
        if (!p.s("member_company").isEmpty()) u.company = p.s("member_company");
        if (!p.s("member_birthday").isEmpty()) u.birthday = p.s("member_birthday");
        Map<String, Object> r = userView(u);
        r.put("message", "保存成功");
        return r;
    }

    Map<String, Object> uploadAvatar(P p) {
        User u = user(p);
        if (p.file == null || p.file.length == 0) throw new Fail("请选择图片");
        u.avatar = p.file;
        u.avatarVer++;
        return m("message", "头像上传成功", "avatar", avatarUrl(u));
    }

    /** Checks the member's code and the twice-typed new password, and returns it. */
    private String newPassword(User u, P p, String emptyMessage) {
        checkCode(u.mobile, p.s("sms_captcha"));
        if (p.s("password").isEmpty()) throw new Fail(emptyMessage);
        if (!p.s("password").equals(p.s("confirm_password"))) throw new Fail("两次输入密码不一致");
        return p.s("password");
    }

    Map<String, Object> modifyPassword(P p) {
        User u = user(p);
        u.password = newPassword(u, p, "请输入新密码");
        return ok("密码修改成功");
    }

    Map<String, Object> modifyPaypwd(P p) {
        User u = user(p);
        u.paypwd = newPassword(u, p, "请输入支付密码");
        return ok("支付密码设置成功");
    }

    Map<String, Object> modifyEmail(P p) {
        User u = user(p);
        checkCode(u.mobile, p.s("sms_captcha"));
        if (!p.s("email").matches("[^@\\s]+@[^@\\s]+")) throw new Fail("邮箱格式不正确");
        u.email = p.s("email");
        return ok("邮箱修改成功");
    }

    // ---------------------------------------------------------------- addresses and areas

    List<Address> addressesOf(User u) {
        return addresses.stream().filter(a -> a.userId.equals(u.id)).collect(Collectors.toList());
    }

    Address address(User u, String id) {
        for (Address a : addresses) if (a.id.equals(id) && a.userId.equals(u.id)) return a;
        throw new Fail("地址不存在");
    }

    static Map<String, Object> addressView(Address a) {
        Map<String, Object> r = m("address_id", a.id);
        r.putAll(a.f);
        r.put("is_default", a.isDefault ? "1" : "0");
        return r;
    }

    Map<String, Object> addressList(P p) {
        List<Object> all = addressesOf(user(p)).stream().map(ShopData::addressView).collect(Collectors.toList());
        return list(all, all.size(), "address_list");
    }

    Map<String, Object> saveAddress(P p, boolean edit) {
        User u = user(p);
        Address a;
        if (edit) {
            a = address(u, p.s("address_id"));
        } else {
            a = new Address();
            a.id = next();
            a.userId = u.id;
            for (String f : ADDRESS_FIELDS) a.f.put(f, "");
        }
        for (String f : ADDRESS_FIELDS) if (p.get(f) != null) a.f.put(f, p.s(f));
        if (a.f.get("true_name").isEmpty() || a.f.get("address").isEmpty()) throw new Fail("请填写收货人和详细地址");
        if (!edit) addresses.add(a);
        List<Address> mine = addressesOf(u);
        if ("1".equals(p.s("is_default")) || mine.size() == 1) {
            for (Address o : mine) o.isDefault = o == a;
        } else if (p.get("is_default") != null) {
            a.isDefault = false;
        }
        return m("message", edit ? "修改成功" : "添加成功", "address_id", a.id);
    }

    Map<String, Object> addressInfo(P p) {
        return m("address_info", addressView(address(user(p), p.s("address_id"))));
    }

    Map<String, Object> delAddress(P p) {
        User u = user(p);
        Address a = address(u, p.s("address_id"));
        addresses.remove(a);
        List<Address> mine = addressesOf(u);
        if (a.isDefault && !mine.isEmpty()) mine.get(0).isDefault = true;
        return ok("删除成功");
    }

    Map<String, Object> areaList(P p) {
        String parent = p.s("area_id").isEmpty() ? "0" : p.s("area_id");
        List<Object> r = new ArrayList<>();
        for (Map.Entry<String, String[]> e : areas.entrySet()) {
            if (e.getValue()[0].equals(parent)) r.add(m("area_id", e.getKey(), "area_name", e.getValue()[1]));
        }
        return list(r, r.size(), "area_list");
    }

    // ---------------------------------------------------------------- cart

    void checkBuyable(User u, Goods g, int qty) {
        if (sellerOf(g).equals(u.id)) throw new Fail("用户不能购买自己的商品");
        if (g.storage <= 0) throw new Fail("商品已售罄");
        if (qty > g.storage) throw new Fail("库存不足");
    }

    Map<String, Object> addCart(P p) {
        User u = user(p);
        Goods g = goods(p.s("goods_id"));
        int qty = Math.max(1, p.i("quantity", 1));
        CartLine line = carts.stream().filter(c -> c.userId.equals(u.id) && c.goodsId.equals(g.id)).findFirst().orElse(null);
        checkBuyable(u, g, qty + (line == null ? 0 : line.qty));
        if (line == null) {
            line = new CartLine();
            line.id = Integer.parseInt(next());
            line.userId = u.id;
            line.goodsId = g.id;
            carts.add(line);
        }
        line.qty += qty;
        return m("message", "添加成功", "cart_id", String.valueOf(line.id));
    }

    Map<String, Object> cartGoods(int cartId, Goods g, int qty) {
        Store s = stores.get(g.storeId);
        return m("cart_id", String.valueOf(cartId), "goods_id", g.id, "goods_name", g.name, "goods_num", String.valueOf(qty),
                "goods_price", money(g.price), "goods_total", money(g.price * qty), "goods_image_url", base + goodsImage(g, 1),
                "goods_spec", "", "goods_jingle", g.name, "store_id", s.id, "store_name", s.name);
    }

    /** Groups {goods id, qty, cart id} lines by store, as the cart and buy step 1 show them. */
    List<Map<String, Object>> byStore(List<int[]> lines, String listKey) {
        Map<String, Map<String, Object>> r = new LinkedHashMap<>();
        for (int[] l : lines) {
            Goods g = goods.get(String.valueOf(l[0]));
            Store s = stores.get(g.storeId);
            Map<String, Object> group = r.computeIfAbsent(s.id, k -> m("store_id", s.id, "store_name", s.name,
                    "freight", "0.00", "store_goods_total", "0.00", listKey, new ArrayList<Object>()));
            ((List<Object>) group.get(listKey)).add(cartGoods(l[2], g, l[1]));
            group.put("store_goods_total", money(Double.parseDouble((String) group.get("store_goods_total")) + g.price * l[1]));
        }
        return new ArrayList<>(r.values());
    }

    List<int[]> cartLines(User u) {
        List<int[]> r = new ArrayList<>();
        for (CartLine c : carts) if (c.userId.equals(u.id)) r.add(new int[]{Integer.parseInt(c.goodsId), c.qty, c.id});
        return r;
    }

    static double total(List<int[]> lines, Map<String, Goods> goods) {
        return lines.stream().mapToDouble(l -> goods.get(String.valueOf(l[0])).price * l[1]).sum();
    }

    Map<String, Object> cartList(P p) {
        List<int[]> lines = cartLines(user(p));
        List<Map<String, Object>> stores = byStore(lines, "goods");
        for (Map<String, Object> s : stores) s.put("goods_list", s.get("goods"));
        return m("cart_list", stores, "sum", money(total(lines, goods)), "cart_count", String.valueOf(lines.size()));
    }

    Map<String, Object> delCart(P p) {
        User u = user(p);
        List<String> ids = Arrays.asList(p.s("cart_id").split("\\s*,\\s*"));
        if (!carts.removeIf(c -> c.userId.equals(u.id) && ids.contains(String.valueOf(c.id)))) throw new Fail("购物车商品不存在");
        return ok("删除成功");
    }

    Map<String, Object> changeCartQuantity(P p) {
        User u = user(p);
        CartLine line = carts.stream().filter(c -> c.userId.equals(u.id) && p.s("cart_id").equals(String.valueOf(c.id)))
                .findFirst().orElseThrow(() -> new Fail("购物车商品不存在"));
        int qty = p.i("quantity", 0);
        if (qty < 1) throw new Fail("数量不能小于1");
        Goods g = goods(line.goodsId);
        if (qty > g.storage) throw new Fail("库存不足");
        line.qty = qty;
        return m("goods_price", money(g.price), "quantity", String.valueOf(qty), "total_price", money(g.price * qty));
    }

    // ---------------------------------------------------------------- buy

    /** cart_id is "cartId|qty,..." (ifcart=1) or "goodsId|qty" (ifcart=0); gives {goods id, qty, cart id or 0}. */
    List<int[]> selection(User u, P p) {
        List<int[]> r = new ArrayList<>();
        boolean fromCart = "1".equals(p.s("ifcart"));
        for (String item : p.s("cart_id").split(",")) {
            if (item.trim().isEmpty()) continue;
            String[] a = item.trim().split("\\|");
            int qty = a.length > 1 ? Math.max(1, (int) Double.parseDouble(a[1])) : 1;
            Goods g;
            int cartId = 0;
            if (fromCart) {
                CartLine c = carts.stream().filter(x -> x.userId.equals(u.id) && a[0].equals(String.valueOf(x.id)))
                        .findFirst().orElseThrow(() -> new Fail("购物车商品不存在"));
                g = goods(c.goodsId);
                cartId = c.id;
            } else {
                g = goods(a[0]);
            }
            checkBuyable(u, g, qty);
            r.add(new int[]{Integer.parseInt(g.id), qty, cartId});
        }
        if (r.isEmpty()) throw new Fail("请选择商品");
        return r;
    }

    Map<String, Object> defaultAddress(User u) {
        for (Address a : addressesOf(u)) if (a.isDefault) return addressView(a);
        return null;
    }

    Map<String, Object> buyStep1(P p) {
        User u = user(p);
        List<int[]> sel = selection(u, p);
        Map<String, Object> r = m("store_cart_list", byStore(sel, "goods_list"), "goods_total", money(total(sel, goods)),
                "freight_hash", "f" + u.id + "_" + sel.size(), "vat_hash", "v" + u.id, "ifshow_offpay", "false",
                "available_rc_balance", "0.00", "available_predeposit", "0.00");
        Map<String, Object> addr = defaultAddress(u);
        if (addr != null) r.put("address_info", addr);
        return r;
    }

    Map<String, Object> buyStep2(P p) {
        User u = user(p);
        List<int[]> sel = selection(u, p);
        Address a = address(u, p.s("address_id"));
        Group grp = new Group();
        grp.paySn = "P" + time(System.currentTimeMillis(), "yyyyMMdd") + next();
        grp.buyerId = u.id;
        grp.addTime = System.currentTimeMillis();
        String invoice = "不需要发票";
        for (Invoice i : invoices) if (i.id.equals(p.s("invoice_id")) && i.userId.equals(u.id)) invoice = i.title + " " + i.content;
        Map<String, Order> byStore = new LinkedHashMap<>();
        for (int[] l : sel) {
            Goods g = goods.get(String.valueOf(l[0]));
            Order o = byStore.computeIfAbsent(g.storeId, k -> {
                Order n = new Order();
                n.id = next();
                n.sn = time(System.currentTimeMillis(), "yyyyMMddHHmm") + n.id;
                n.group = grp;
                n.storeId = k;
                n.sellerId = stores.get(k).ownerId;
                n.state = "待付款";
                n.receiver = addressView(a).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> String.valueOf(e.getValue())));
                n.message = p.s("pay_message");
                n.history.add(new String[]{"提交订单", "买家已下单", now()});
                return n;
            });
            o.invoice = invoice;
            o.lines.add(new Object[]{g.id, g.name, g.price, l[1]});
            o.amount += g.price * l[1];
            g.storage -= l[1];
            g.salenum += l[1];
            if (l[2] != 0) carts.removeIf(c -> c.id == l[2]);
        }
        for (Order o : byStore.values()) {
            grp.orders.add(o);
            orders.put(o.id, o);
        }
        groups.add(grp);
        return m("message", "下单成功", "pay_sn", grp.paySn, "order_sn", grp.orders.get(0).sn,
                "order_id", grp.orders.get(0).id, "pay_amount", payAmount(grp));
    }

    static String payAmount(Group g) {
        double d = g.orders.stream().filter(o -> o.state.equals("待付款")).mapToDouble(o -> o.amount).sum();
        return d == 0 ? "0" : money(d);
    }

    boolean markPaid(String paySn) {
        for (Group g : groups) {
            if (!g.paySn.equals(paySn)) continue;
            boolean any = false;
            for (Order o : g.orders) {
                if (o.state.equals("待付款")) {
                    step(o, "待发货", "付款", "买家已付款");
                    any = true;
                }
            }
            return any;
        }
        return false;
    }

    Group group(User u, String paySn) {
        for (Group g : groups) if (g.paySn.equals(paySn) && g.buyerId.equals(u.id)) return g;
        throw new Fail("订单不存在");
    }

    Map<String, Object> wxPay(P p) {
        Group g = group(user(p), p.s("pay_sn"));
        if (payAmount(g).equals("0")) throw new Fail("订单无需支付");
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // appid and partnerid are fixed, prepayid is built from the pay sn, and sign is a Java
        // string hash in hex. WeChat Pay issues the prepay id from its own order call and signs
        // the fields with the merchant key, so the WeChat app would not take this request as a
        // real payment.
        return m("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + g.paySn, "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package_value", "Sign=WXPay",
                "package", "Sign=WXPay", "sign", Integer.toHexString((g.paySn + nonce).hashCode()).toUpperCase());
    }

    // ---------------------------------------------------------------- orders

    static void step(Order o, String state, String name, String message) {
        o.state = state;
        o.history.add(new String[]{name, message, now()});
    }

    Order order(User u, String id, boolean buyer) {
        Order o = orders.get(id);
        if (o == null || (buyer ? !o.group.buyerId.equals(u.id) || o.buyerDeleted : !o.sellerId.equals(u.id))) throw new Fail("订单不存在");
        return o;
    }

    Order anyOrder(User u, String id) {
        Order o = orders.get(id);
        if (o == null || !(o.group.buyerId.equals(u.id) && !o.buyerDeleted || o.sellerId.equals(u.id))) throw new Fail("订单不存在");
        return o;
    }

    Map<String, Object> orderView(Order o, boolean sell) {
        List<Object> lines = new ArrayList<>();
        for (Object[] l : o.lines) {
            Goods g = goods.get((String) l[0]);
            double price = (Double) l[2];
            int qty = (Integer) l[3];
            lines.add(m("goods_id", g.id, "goods_name", l[1], "goods_image_url", base + goodsImage(g, 1),
                    "goods_price", money(price), "goods_pay_price", money(price * qty), "goods_num", String.valueOf(qty),
                    "goods_invalid", "false", "mapfile_invalid", String.valueOf(g.mapfileLink.isEmpty()),
                    "goods_mapfile_link", g.mapfileLink));
        }
        return m("order_id", o.id, "order_sn", o.sn, "pay_sn", o.group.paySn, "order_type", sell ? "sell" : "buy",
                "store_id", o.storeId, "store_name", stores.get(o.storeId).name, "state_desc", o.state,
                "if_cancel", String.valueOf(!sell && o.state.equals("待付款")), "order_amount", money(o.amount),
                "shipping_fee", "0.00", "add_time", time(o.group.addTime, "yyyy-MM-dd HH:mm"), "extend_order_goods", lines);
    }

    Map<String, Object> orderList(P p) {
        User u = user(p);
        Map<String, String> states = new HashMap<>();
        states.put("order_nopay", "待付款");
        states.put("order_nodeliver", "待发货");
        states.put("order_noreceipt", "待收货");
        states.put("order_noeval", "交易完成");
        String state = states.get(p.s("order_state"));
        String search = p.s("order_goods_key");
        Predicate<Order> match = o -> (state == null || o.state.equals(state)) && (search.isEmpty() || o.sn.contains(search)
                || o.lines.stream().anyMatch(l -> ((String) l[1]).contains(search)));
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = groups.size() - 1; i >= 0; i--) {
            Group g = groups.get(i);
            boolean sell = !g.buyerId.equals(u.id);
            List<Object> os = new ArrayList<>();
            for (Order o : g.orders) {
                boolean mine = sell ? o.sellerId.equals(u.id) : !o.buyerDeleted;
                if (mine && match.test(o)) os.add(orderView(o, sell));
            }
            if (!os.isEmpty()) {
                all.add(m("pay_sn", g.paySn, "pay_amount", sell ? "0" : payAmount(g),
                        "add_time", time(g.addTime, "yyyy-MM-dd HH:mm"), "order_list", os));
            }
        }
        return list(page(all, p.i("pageNo", p.i("curpage", 1)), p.i("pageSize", p.i("page", 10))), all.size(), "order_group_list");
    }

    Map<String, Object> cancelOrder(P p) {
        Order o = order(user(p), p.s("order_id"), true);
        if (!o.state.equals("待付款")) throw new Fail("订单当前状态不能取消");
        step(o, "已取消", "取消订单", "买家取消了订单");
        for (Object[] l : o.lines) goods.get((String) l[0]).storage += (Integer) l[3];
        return ok("订单取消成功");
    }

    Map<String, Object> receiveOrder(P p) {
        Order o = order(user(p), p.s("order_id"), true);
        if (!o.state.equals("待收货")) throw new Fail("订单当前状态不能确认收货");
        step(o, "交易完成", "确认收货", "买家已确认收货");
        return ok("确认收货成功");
    }

    Map<String, Object> deliverOrder(P p) {
        Order o = order(user(p), p.s("order_id"), false);
        if (!o.state.equals("待发货")) throw new Fail("订单当前状态不能发货");
        step(o, "待收货", "发货", "卖家已发货");
        return ok("发货成功");
    }

    Map<String, Object> deleteOrder(P p) {
        Order o = order(user(p), p.s("order_id"), true);
        if (!Arrays.asList("已取消", "交易完成", "已评价", "已追加评价").contains(o.state)) throw new Fail("订单当前状态不能删除");
        o.buyerDeleted = true;
        return ok("订单删除成功");
    }

    static String score(P p) {
        try {
            float f = Float.parseFloat(p.s("score"));
            if (f < 0 || f > 5) throw new NumberFormatException();
            return String.valueOf((int) f); // whole stars: the goods' review list reads it with Integer.parseInt
        } catch (NumberFormatException e) {
            throw new Fail("评分无效");
        }
    }

    Map<String, Object> evaluate(P p) {
        User u = user(p);
        Order o = order(u, p.s("order_id"), true);
        if (!o.state.equals("交易完成")) throw new Fail("订单当前状态不能评价");
        Eval e = new Eval();
        e.id = next();
        e.orderId = o.id;
        e.from = u.username;
        e.scores = score(p);
        e.content = p.s("comment");
        e.addtime = now();
        o.eval = e;
        step(o, "已评价", "评价", "买家已评价");
        return ok("评价成功");
    }

    Map<String, Object> evaluateAgain(P p) {
        Order o = order(user(p), p.s("order_id"), true);
        if (!o.state.equals("已评价")) throw new Fail("订单当前状态不能追加评价");
        if (p.s("comment").isEmpty()) throw new Fail("请输入评价内容");
        o.eval.contentAgain = p.s("comment");
        o.eval.addtimeAgain = now();
        step(o, "已追加评价", "追加评价", "买家追加了评价");
        return ok("追加评价成功");
    }

    Map<String, Object> evaluateDetails(P p) {
        Order o = anyOrder(user(p), p.s("order_id"));
        if (o.eval == null) throw new Fail("该订单还没有评价");
        return evalView(o.eval);
    }

    Map<String, Object> explain(P p) {
        User u = user(p);
        for (Order o : orders.values()) {
            if (o.eval != null && o.eval.id.equals(p.s("geval_id"))) {
                if (!o.sellerId.equals(u.id)) throw new Fail("只有卖家可以回复评价");
                if (p.s("geval_explain").isEmpty()) throw new Fail("请输入回复内容");
                o.eval.explain = p.s("geval_explain");
                return ok("回复成功");
            }
        }
        throw new Fail("评价不存在");
    }

    Map<String, Object> setMapfileLink(P p) {
        User u = user(p);
        Goods g = goods(p.s("goods_id"));
        if (!sellerOf(g).equals(u.id)) throw new Fail("只能设置自己商品的下载地址");
        String link = p.s("mapfile_link");
        if (!link.isEmpty() && !link.startsWith("http://") && !link.startsWith("https://")) throw new Fail("下载地址请以http://开头");
        g.mapfileLink = link;
        return ok("下载地址设置成功");
    }

    Map<String, Object> orderDetails(P p) {
        User u = user(p);
        Order o = anyOrder(u, p.s("order_id"));
        List<Object> steps = new ArrayList<>();
        for (int i = 0; i < o.history.size(); i++) {
            String[] h = o.history.get(i);
            steps.add(m("name", h[0], "message", h[1], "state", i == o.history.size() - 1 ? "当前" : "已完成", "time", h[2]));
        }
        List<String> future = new ArrayList<>(Arrays.asList("付款", "发货", "确认收货", "评价"));
        int done = Arrays.asList("待付款", "待发货", "待收货", "交易完成").indexOf(o.state);
        if (done >= 0) {
            for (String s : future.subList(done, future.size())) steps.add(m("name", s, "message", "", "state", "未完成", "time", ""));
        }
        Map<String, String> a = o.receiver;
        Goods first = goods.get((String) o.lines.get(0)[0]);
        Store s = stores.get(o.storeId);
        Map<String, Object> info = orderView(o, !o.group.buyerId.equals(u.id));
        info.putAll(m("goods_image", base + goodsImage(first, 1), "goods_count", String.valueOf(o.lines.stream().mapToInt(l -> (Integer) l[3]).sum()),
                "store_phone", s.phone, "is_book", "false", "step_info", steps, "invoice_info", o.invoice, "order_message", o.message,
                "reciver_info", m("reciver_name", a.get("true_name"), "address", (a.get("area_info") + " " + a.get("address")).trim(),
                        "phone", a.get("mob_phone"), "email", a.get("email"), "idcard", a.get("idcard"), "qq", a.get("qq"), "weixin", a.get("weixin"))));
        return m("order_info", info);
    }

    // ---------------------------------------------------------------- goods and stores

    Map<String, Object> storeGoodsList(P p) {
        User viewer = optUser(p.get("order_key") != null ? p.s("order_key") : p.s("key"));
        String store = p.s("store_id"), kw = p.s("keyword");
        int gc = p.i("gc_id", 0), a = p.i("a_id", 0);
        List<Goods> all = goods.values().stream().filter(g -> (store.isEmpty() || store.equals("0") || g.storeId.equals(store))
                && (gc == 0 || g.kindId == gc) && (a == 0 || Arrays.stream(g.attrIds).anyMatch(x -> x == a))
                && (kw.isEmpty() || g.name.contains(kw) || g.address.contains(kw) || stores.get(g.storeId).name.contains(kw)))
                .collect(Collectors.toList());
        Comparator<Goods> c;
        switch (p.i("order", 0)) {
            case 1: c = Comparator.comparingInt((Goods g) -> g.salenum).reversed(); break;
            case 2: c = Comparator.comparingInt((Goods g) -> Integer.parseInt(rate(g))).reversed(); break;
            case 3: c = Comparator.comparingDouble((Goods g) -> g.price).reversed(); break;
            case 5: c = Comparator.comparingDouble(g -> g.price); break;
            default: c = Comparator.comparingLong((Goods g) -> g.addTime).reversed();
        }
        all.sort(c);
        List<Object> view = page(all, p.i("pageNo", 1), p.i("pageSize", 10)).stream()
                .map(g -> goodsView(g, viewer, false)).collect(Collectors.toList());
        return list(view, all.size(), "goods_list");
    }

    Map<String, Object> goodsDetail(P p) {
        User u = optUser(p.s("key"));
        Goods g = goods(p.s("goods_id"));
        g.click++;
        if (u != null) {
            u.browse.remove(g.id);
            u.browse.put(g.id, System.currentTimeMillis());
        }
        List<Eval> evals = evalsOf(g);
        long good = evals.stream().filter(e -> Float.parseFloat(e.scores) >= 4).count();
        long bad = evals.stream().filter(e -> Float.parseFloat(e.scores) < 2).count();
        long normal = evals.size() - good - bad;
        double avg = evals.stream().mapToDouble(e -> Float.parseFloat(e.scores)).average().orElse(5);
        int n = Math.max(1, evals.size());
        Map<String, Object> info = goodsView(g, u, false);
        info.putAll(m("goods_collect", String.valueOf(users.values().stream().filter(x -> x.favGoods.containsKey(g.id)).count()),
                "goods_click", String.valueOf(g.click), "cart", "true", "userId", sellerOf(g), "goods_spec", "",
                "goods_image", goodsImage(g, 1) + "|" + goodsImage(g, 2), "evaluation_count", String.valueOf(evals.size()),
                "evaluation_good_star", String.valueOf(Math.round(avg)), "mobile_body", "<p>" + g.name + "</p>"));
        return m("goods_info", info, "is_favorate", String.valueOf(u != null && u.favGoods.containsKey(g.id)),
                "goods_image", goodsImage(g, 1) + "|" + goodsImage(g, 2),
                "goods_evaluate_info", m("all", String.valueOf(evals.size()), "good", String.valueOf(good), "normal", String.valueOf(normal),
                        "bad", String.valueOf(bad), "good_percent", String.valueOf(evals.isEmpty() ? 100 : good * 100 / n),
                        "normal_percent", String.valueOf(normal * 100 / n), "bad_percent", String.valueOf(bad * 100 / n),
                        "good_star", String.valueOf(Math.round(avg)), "star_average", String.format(Locale.US, "%.1f", avg)),
                "store_info", storeView(stores.get(g.storeId), u));
    }

    Map<String, Object> goodsEvaluateList(P p) {
        List<Object> all = evalsOf(goods(p.s("goods_id"))).stream().map(ShopData::evalView).collect(Collectors.toList());
        return list(page(all, p.i("pageNo", p.i("curpage", 1)), p.i("pageSize", p.i("page", 10))), all.size(), "goods_eval_list");
    }

    Map<String, Object> inventory(P p) {
        User u = user(p);
        checkBuyable(u, goods(p.s("goods_id")), 1);
        return ok("库存充足");
    }

    Map<String, Object> kindList() {
        List<Object> r = new ArrayList<>();
        for (Kind k : kinds) {
            List<Object> attrs = new ArrayList<>();
            for (Object[] a : k.attrs) {
                List<Object> vs = new ArrayList<>();
                for (String[] v : (List<String[]>) a[1]) vs.add(m("attr_value_id", v[0], "attr_value_name", v[1]));
                attrs.add(m("name", a[0], "value", vs));
            }
            List<Object> customs = k.customs.stream().map(c -> m("custom_name", c)).collect(Collectors.toList());
            r.add(m("id", String.valueOf(k.id), "gc_id", String.valueOf(k.id), "name", k.name, "gc_name", k.name,
                    "type_id", k.typeId, "gc_bgcolor", k.color, "attr_array", attrs, "custom_list", customs));
        }
        return list(r, r.size(), "goods_kind_list");
    }

    Map<String, Object> storeList(P p) {
        User u = optUser(p.s("key"));
        String kw = p.s("keyword"), apt = p.s("aptitude_level");
        List<Store> all = stores.values().stream().filter(s -> (kw.isEmpty() || s.name.contains(kw) || s.desc.contains(kw))
                && (apt.isEmpty() || apt.equals("不限") || s.aptitude.equals(apt))).collect(Collectors.toList());
        List<Object> view = page(all, p.i("pageNo", p.i("curpage", 1)), p.i("pageSize", p.i("page", 10))).stream()
                .map(s -> storeView(s, u)).collect(Collectors.toList());
        return list(view, all.size(), "store_list");
    }

    Map<String, Object> storeInfo(P p) {
        if (p.s("store_id").isEmpty()) throw new Fail("缺少店铺编号");
        return m("store_info", storeView(store(p.s("store_id")), optUser(p.s("key"))));
    }

    // ---------------------------------------------------------------- favourites and history

    Map<String, Object> favGoods(P p, boolean add) {
        User u = user(p);
        Goods g = goods(p.s("goods_id"));
        if (add) u.favGoods.putIfAbsent(g.id, System.currentTimeMillis());
        else u.favGoods.remove(g.id);
        return ok(add ? "收藏成功" : "删除成功");
    }

    Map<String, Object> favStore(P p, boolean add) {
        User u = user(p);
        Store s = store(p.s("store_id"));
        if (add) u.favStores.putIfAbsent(s.id, System.currentTimeMillis());
        else u.favStores.remove(s.id);
        return ok(add ? "收藏成功" : "删除成功");
    }

    static <T> List<T> newestFirst(LinkedHashMap<String, Long> map, java.util.function.BiFunction<String, Long, T> f) {
        List<T> r = new ArrayList<>();
        for (Map.Entry<String, Long> e : map.entrySet()) r.add(0, f.apply(e.getKey(), e.getValue()));
        return r;
    }

    Map<String, Object> favGoodsList(P p) {
        User u = user(p);
        List<Object> all = newestFirst(u.favGoods, (id, t) -> {
            Map<String, Object> v = goodsView(goods.get(id), u, false);
            v.put("fav_time_text", time(t, "yyyy-MM-dd"));
            return v;
        });
        return list(page(all, p.i("curpage", 1), p.i("page", 10)), all.size(), "favorites_list");
    }

    Map<String, Object> favStoreList(P p) {
        User u = user(p);
        List<Object> all = newestFirst(u.favStores, (id, t) -> {
            Map<String, Object> v = storeView(stores.get(id), u);
            v.put("fav_time_text", time(t, "yyyy-MM-dd"));
            return v;
        });
        return list(page(all, p.i("curpage", 1), p.i("page", 10)), all.size(), "favorites_list");
    }

    Map<String, Object> browseList(P p) {
        User u = user(p);
        List<Object> all = newestFirst(u.browse, (id, t) -> {
            Goods g = goods.get(id);
            return m("goods_id", g.id, "goods_name", g.name, "goods_price", money(g.price),
                    "goods_image_url", base + goodsImage(g, 1), "browsetime", time(t, "yyyy-MM-dd HH:mm"));
        });
        return list(page(all, p.i("curpage", 1), p.i("page", 10)), all.size(), "goodsbrowse_list");
    }

    Map<String, Object> browseClear(P p) {
        User u = user(p);
        if (p.s("goods_id").isEmpty() || p.s("goods_id").equals("all")) u.browse.clear();
        else u.browse.remove(p.s("goods_id"));
        return ok("浏览足迹已清空");
    }

    // ---------------------------------------------------------------- invoices

    Map<String, Object> invoiceList(P p) {
        User u = user(p);
        List<Object> r = invoices.stream().filter(i -> i.userId.equals(u.id))
                .map(i -> m("inv_id", i.id, "inv_title", i.title, "inv_content", i.content)).collect(Collectors.toList());
        return list(r, r.size(), "invoice_list");
    }

    static final List<String> INVOICE_CONTENTS = Arrays.asList("明细", "地图数据", "测绘服务", "技术服务");

    Map<String, Object> invoiceAdd(P p) {
        User u = user(p);
        Invoice i = new Invoice();
        i.id = next();
        i.userId = u.id;
        i.title = p.s("inv_title").isEmpty() || "person".equals(p.s("inv_title_select")) ? "个人" : p.s("inv_title");
        i.content = p.s("inv_content").isEmpty() ? INVOICE_CONTENTS.get(0) : p.s("inv_content");
        invoices.add(i);
        return m("message", "添加成功", "inv_id", i.id);
    }

    Map<String, Object> invoiceDel(P p) {
        User u = user(p);
        if (!invoices.removeIf(i -> i.userId.equals(u.id) && i.id.equals(p.s("inv_id")))) throw new Fail("发票信息不存在");
        return ok("删除成功");
    }

    // ---------------------------------------------------------------- my maps and classes

    Map<String, Object> myMaps(P p) {
        User u = user(p);
        Set<String> ids = new LinkedHashSet<>();
        if ("sell".equals(p.s("type"))) {
            goods.values().stream().filter(g -> sellerOf(g).equals(u.id)).sorted(Comparator.comparingLong((Goods g) -> g.addTime).reversed())
                    .forEach(g -> ids.add(g.id));
        } else {
            for (int i = groups.size() - 1; i >= 0; i--) {
                Group grp = groups.get(i);
                if (!grp.buyerId.equals(u.id)) continue;
                for (Order o : grp.orders) if (PAID.contains(o.state)) for (Object[] l : o.lines) ids.add((String) l[0]);
            }
        }
        String cls = p.s("gc_name"), kw = p.s("keywords");
        List<Goods> all = ids.stream().map(goods::get).filter(g -> (cls.isEmpty() || cls.equals("全部") || cls.equals(u.goodsClass.get(g.id)))
                && (kw.isEmpty() || g.name.contains(kw))).collect(Collectors.toList());
        List<Object> view = page(all, p.i("pageNo", p.i("curpage", 1)), p.i("pageSize", p.i("page", 10))).stream()
                .map(g -> goodsView(g, u, true)).collect(Collectors.toList());
        return list(view, all.size(), "goods_list");
    }

    Map<String, Object> classList(P p) {
        List<Object> r = user(p).classes.stream().map(c -> m("id", c[0], "gc_id", c[0], "name", c[1], "gc_name", c[1]))
                .collect(Collectors.toList());
        return list(r, r.size(), "gc_list");
    }

    String[] mapClass(User u, String name) {
        for (String[] c : u.classes) if (c[1].equals(name)) return c;
        return null;
    }

    static String className(P p, String k) {
        String n = p.s(k);
        if (n.isEmpty()) throw new Fail("请输入分类名称");
        if (n.length() > 10) throw new Fail("分类名称不能超过10个字");
        return n;
    }

    Map<String, Object> classAdd(P p) {
        User u = user(p);
        String n = className(p, "gc_name");
        if (mapClass(u, n) != null || n.equals("全部")) throw new Fail("分类已存在");
        u.classes.add(new String[]{next(), n});
        return ok("添加成功");
    }

    Map<String, Object> classEdit(P p) {
        User u = user(p);
        String[] c = mapClass(u, p.s("gc_name"));
        if (c == null) throw new Fail("分类不存在");
        String n = className(p, "stc_new_name");
        if (!n.equals(c[1]) && (mapClass(u, n) != null || n.equals("全部"))) throw new Fail("分类已存在");
        for (Map.Entry<String, String> e : u.goodsClass.entrySet()) if (e.getValue().equals(c[1])) e.setValue(n);
        c[1] = n;
        return ok("编辑成功");
    }

    Map<String, Object> classDrop(P p) {
        User u = user(p);
        String[] c = mapClass(u, p.s("gc_name"));
        if (c == null) throw new Fail("分类不存在");
        u.classes.remove(c);
        u.goodsClass.values().removeIf(v -> v.equals(c[1]));
        return ok("删除成功");
    }

    Map<String, Object> classMove(P p) {
        User u = user(p);
        String n = p.s("gc_name");
        if (!n.isEmpty() && mapClass(u, n) == null) throw new Fail("分类不存在");
        for (String id : p.s("goods_id").split(",")) {
            Goods g = goods(id.trim());
            if (n.isEmpty()) u.goodsClass.remove(g.id);
            else u.goodsClass.put(g.id, n);
        }
        return ok("移动成功");
    }

    // ---------------------------------------------------------------- messages

    Map<String, Object> friends(P p) {
        List<Object> r = new ArrayList<>();
        for (String id : user(p).partners) {
            User f = users.get(id);
            r.add(m("u_id", f.id, "u_name", f.truename.isEmpty() ? f.username : f.truename, "avatar", avatarUrl(f)));
        }
        return list(r, r.size(), "list");
    }

    Map<String, Object> delMessage(P p) {
        if (!user(p).partners.remove(p.s("t_id"))) throw new Fail("会话不存在");
        return ok("删除成功");
    }
}
