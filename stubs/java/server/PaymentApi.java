/*
 * Stand-in for the payment REST API of the game's server (README, "Payment REST API"): users and
 * their logins, the SMS codes it issues, the products and what each user bought, orders, the sync of
 * Huawei purchases, CD-keys and QR login tickets, all kept in memory and answered from there.
 * GameServer mounts it under /payment/. A test plays the parts that happen outside the app: it
 * reads the SMS a phone got, scans a QR ticket with a phone, gives the server the public key of
 * Huawei's purchase signatures and hands out CD-keys.
 */
package server;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PaymentApi implements GameServer.PathRoute {

    /**
     * What the server sells: module (game), product, name, description, original, discount and
     * actual price, extras, coin limit. The word pack of enpirate is product "bundle" of module
     * "enpirate" (GameConfig, DownloadController, the payment dialog).
     */
    static final String[][] PRODUCTS = {
            {"enpirate", "bundle", "单词包", "全部 22 个主题的单词", "30.00", "18.00", "18.00", "", "0"}};

    /** A user: id, display name, accounts (type to id), coins and the products bought ("module-product"). */
    static class User {
        int id;
        String displayName;
        Map<String, String> accounts = new LinkedHashMap<String, String>();
        int coin;
        Set<String> bought = new LinkedHashSet<String>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new HashMap<Integer, User>();
    /** Huawei open id of each Huawei account (by union id). */
    private final Map<String, String> openIds = new HashMap<String, String>();
    /** The last SMS code sent to each phone. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Orders: id (the developer payload) to user id, module and product. */
    private final Map<String, String[]> orders = new HashMap<String, String[]>();
    /** QR login tickets: ticket to the phone that scanned it (null until scanned). */
    private final Map<String, String> tickets = new LinkedHashMap<String, String>();
    /** CD-keys: cdkey, owner id, product id, create time. */
    private final List<String[]> cdkeys = new ArrayList<String[]>();
    /** Requests to a path that answer 503 (busy) before it serves again. */
    private final Map<String, Integer> busy = new HashMap<String, Integer>();
    private String huaweiPublicKey;
    private int nextUserId = 1001;

    /** Answers the API's paths on the server. */
    public void mount(GameServer server) {
        for (String prefix : new String[] {"/payment/user/", "/payment/order/", "/payment/cdkey/", "/payment/account/"}) {
            server.routeUnder(prefix, this);
        }
    }

    // ---- what a test does outside the app ----

    /** The SMS code last sent to this phone (what the phone received), or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The QR login tickets issued so far, oldest first. */
    public synchronized List<String> getTickets() {
        return new ArrayList<String>(tickets.keySet());
    }

    /** The phone logged in on the QR login page has scanned the ticket. */
    public synchronized void scan(String ticket, String phone) {
        if (!tickets.containsKey(ticket)) {
            throw new IllegalArgumentException("no such ticket: " + ticket);
        }
        tickets.put(ticket, phone);
    }

    /** The public half (X.509, Base64) of the key that Huawei signs this app's purchase data with. */
    public synchronized void setHuaweiPublicKey(String publicKey) {
        huaweiPublicKey = publicKey;
    }

    /** Gives the user of this account a CD-key for the product; returns the key. */
    public synchronized String addCdkey(String accountType, String accountId, String productId) {
        User user = findUser(accountType, accountId);
        if (user == null) {
            throw new IllegalArgumentException("no such account: " + accountType + " " + accountId);
        }
        String cdkey = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        cdkeys.add(new String[] {cdkey, String.valueOf(user.id), productId, now()});
        return cdkey;
    }

    /** The next requests to this path (e.g. "order/huawei/sync") answer 503 Service Unavailable. */
    public synchronized void failNext(String path, int times) {
        busy.put(path, times);
    }

    // ---- the API ----

    @Override
    public synchronized GameServer.Answer answer(String path, String method, String body) {
        String call = path.substring("/payment/".length());
        Integer busyFor = busy.get(call);
        if (busyFor != null && busyFor > 0) {
            busy.put(call, busyFor - 1);
            return error(503, "busy");
        }
        try {
            if (call.equals("order/huawei/sync")) {
                return syncPurchases(new JSONArray(body));
            }
            JSONObject request = new JSONObject(body);
            User user = users.get(request.optInt("userId"));
            switch (call) {
                case "user/sms":
                    return requestSmsCode(request.getString("phone"));
                case "user/login":
                    return login(request);
                case "user/info":
                    return user == null ? error(404, "no such user") : GameServer.Answer.json(toJson(user).toString());
                case "user/logout":
                    return user == null ? error(404, "no such user") : GameServer.Answer.json(JSONObject.quote("ok"));
                case "user/products":
                    return products(user, request.getJSONArray("modules"));
                case "order/huawei":
                    return createOrder(user, request);
                case "cdkey/list":
                    return listCdkeys(user);
                case "account/ticket":
                    String ticket = UUID.randomUUID().toString();
                    tickets.put(ticket, null);
                    return stringResponse(0, ticket);
                case "account/ticket/status":
                    if (!tickets.containsKey(request.getString("ticket"))) {
                        return stringResponse(2, "no such ticket");
                    }
                    String scannedBy = tickets.get(request.getString("ticket"));
                    return scannedBy == null ? stringResponse(1, "not scanned yet") : stringResponse(0, scannedBy);
                default:
                    return error(404, "no such call: " + call);
            }
        } catch (JSONException e) {
            return error(400, "bad request: " + e.getMessage());
        }
    }

    private GameServer.Answer requestSmsCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return GameServer.Answer.json(JSONObject.quote("手机号码格式不正确"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return GameServer.Answer.json(JSONObject.quote(code));
    }

    /**
     * A phone account logs in when the server sent it an SMS code (the code, when given, must be
     * that one) or when it scanned a QR ticket; a Huawei account (union id) with its open id, which
     * must stay the same. Other account types are not served here.
     */
    private GameServer.Answer login(JSONObject request) throws JSONException {
        String identifier = request.getString("identifier");
        String type = request.getString("accountType");
        String code = request.isNull("code") ? null : request.getString("code");
        if (type.equals("tel")) {
            if (code != null ? !code.equals(smsCodes.get(identifier))
                    : !smsCodes.containsKey(identifier) && !tickets.containsValue(identifier)) {
                return error(403, "验证码错误");
            }
        } else if (type.equals("huawei")) {
            if (code == null || code.isEmpty() || (openIds.containsKey(identifier) && !openIds.get(identifier).equals(code))) {
                return error(403, "华为帐号验证失败");
            }
            openIds.put(identifier, code);
        } else {
            return error(403, "不支持的帐号类型: " + type);
        }
        User user = findUser(type, identifier);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.accounts.put(type, identifier);
            users.put(user.id, user);
        }
        user.displayName = request.isNull("nickname") ? identifier : request.getString("nickname");
        return GameServer.Answer.json(toJson(user).toString());
    }

    private GameServer.Answer products(User user, JSONArray modules) throws JSONException {
        JSONArray products = new JSONArray();
        for (String[] p : PRODUCTS) {
            for (int i = 0; i < modules.length(); i++) {
                if (p[0].equals(modules.getString(i))) {
                    products.put(new JSONObject().put("moduleId", p[0]).put("productId", p[1]).put("name", p[2])
                            .put("description", p[3]).put("localOriginalPrice", p[4]).put("localDiscountPrice", p[5])
                            .put("localActualPrice", p[6]).put("extras", p[7]).put("maxCoinLimit", p[8])
                            .put("userCoinLimit", p[8]).put("isPurchased", user != null && user.bought.contains(p[0] + "-" + p[1])));
                }
            }
        }
        return GameServer.Answer.json(new JSONObject().put("products", products).toString());
    }

    private GameServer.Answer createOrder(User user, JSONObject request) throws JSONException {
        String[] product = findProduct(request.getString("moduleId"), request.getString("productId"));
        if (user == null || product == null) {
            return error(404, user == null ? "no such user" : "no such product");
        }
        String orderId = "EP" + (orders.size() + 1) + "-" + user.id;
        orders.put(orderId, new String[] {String.valueOf(user.id), product[0], product[1]});
        return GameServer.Answer.json(new JSONObject().put("productId", product[1]).put("productName", product[2])
                .put("amount", product[6]).put("developerPayload", orderId).toString());
    }

    /**
     * Each purchase must carry Huawei's signature; it goes to the user of the order named by its
     * developer payload, or else to the user of the Huawei account that bought it.
     */
    private GameServer.Answer syncPurchases(JSONArray purchases) throws JSONException {
        for (int i = 0; i < purchases.length(); i++) {
            String data = purchases.getJSONObject(i).getString("data");
            if (!verify(data, purchases.getJSONObject(i).getString("signature"))) {
                return stringResponse(1, "购买数据签名验证失败");
            }
            JSONObject purchase = new JSONObject(data);
            String[] order = orders.get(purchase.optString("developerPayload"));
            User user = order != null ? users.get(Integer.valueOf(order[0]))
                    : findUser("huawei", purchase.optString("accountUnionId"));
            String[] product = order != null ? findProduct(order[1], order[2]) : findProduct(null, purchase.getString("productId"));
            if (user == null || product == null || !product[1].equals(purchase.getString("productId"))) {
                return stringResponse(2, "未知的购买: " + purchase.getString("productId"));
            }
            user.bought.add(product[0] + "-" + product[1]);
        }
        return stringResponse(0, "ok");
    }

    private GameServer.Answer listCdkeys(User user) throws JSONException {
        if (user == null) {
            return error(404, "no such user");
        }
        JSONArray list = new JSONArray();
        for (String[] key : cdkeys) {
            if (key[1].equals(String.valueOf(user.id))) {
                list.put(new JSONObject().put("cdkey", key[0]).put("ownerId", user.id).put("consumerId", 0)
                        .put("productId", key[2]).put("createTime", key[3]).put("consumeTime", ""));
            }
        }
        return GameServer.Answer.json(list.toString());
    }

    private boolean verify(String data, String signature) {
        if (huaweiPublicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(huaweiPublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256WithRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private User findUser(String type, String accountId) {
        for (User user : users.values()) {
            if (accountId != null && accountId.equals(user.accounts.get(type))) {
                return user;
            }
        }
        return null;
    }

    /** The product of this id (in this module; any module when null). */
    private static String[] findProduct(String module, String productId) {
        for (String[] p : PRODUCTS) {
            if ((module == null || p[0].equals(module)) && p[1].equals(productId)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject toJson(User user) throws JSONException {
        JSONObject accounts = new JSONObject();
        for (Map.Entry<String, String> account : user.accounts.entrySet()) {
            accounts.put(account.getKey(), new JSONObject().put("accountType", account.getKey()).put("accountId", account.getValue()));
        }
        return new JSONObject().put("userId", user.id).put("displayName", user.displayName)
                .put("accountMap", accounts).put("coin", user.coin);
    }

    private static GameServer.Answer stringResponse(int errorCode, String string) {
        try {
            return GameServer.Answer.json(new JSONObject().put("errorCode", errorCode).put("string", string).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GameServer.Answer error(int status, String message) {
        return new GameServer.Answer(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
