/*
 * Stand-in for every outside HTTP host the app names (none exists here):
 *  - www.service-host.example/Appadmin/...          the app's API (RemoteService), POST JSON bodies,
 *                                                   answers {state, msg, data};
 *  - www.service.example/Appadmin/Public/gettoken   a fresh upload token {"token": ...}, remembered;
 *  - upload.qiniu.com (any *.qiniu.com)             the Qiniu upload host (format at upload());
 *  - images.example/<key>                           serves uploaded and seeded images back;
 *  - api.map.baidu.com/place/v2/suggestion          Baidu's place suggestion over the seed's places.
 * The app reaches it through the JVM proxy properties (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>), so requests arrive with absolute URIs; they are routed by host and path.
 * State is in memory, loaded from a seed JSON file (stubs/seed.json); every answer is computed from
 * the request and that state. SMS codes, which no gateway sends here, are printed to stdout, as is
 * one line per request. Run by hand: java -cp <test class path> stubs.StubServer <port> <seedFile>
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Serves every request through one synchronized handler: handle picks a route by host and path,
 * the route methods read and change the JsonObject state that reset loads from the seed, and reply
 * wraps API results as {state, msg, data}. Callers in the same JVM share that state through
 * state(), smsCode() and file(), and can force HTTP 500 on a path with fail() until the next
 * reset. Orders and cleaner orders advance only from an expected orderstate: rob moves "1" to "2",
 * setout and auntsetout move "2" to "3", twoaffirm moves "3" to "7", and affirm or featuremoney
 * move "3" to "4".
 */
public class StubServer {
    /**
     * Fields copied into user answers by pick. password is not among them, so answers built from
     * this list leave it out, and a field the user lacks comes back as an empty string.
     */
    private static final String[] USER_FIELDS = {"id", "phone", "name", "picture", "balance", "auditstate",
            "cause", "gade", "identitytype", "introduce", "mien", "longitude", "latitude", "areaid",
            "specificaddress", "invite", "byinvite", "cardno", "amount", "distribution", "seareaid"};
    /**
     * Fields sent for each order in a list answer; keys such as personageid, way and information
     * are not among them, so list answers leave them out.
     */
    private static final String[] ORDER_FIELDS = {"id", "userid", "orderstate", "project", "content", "imags",
            "price", "privilegeprice", "endtime", "ordertime", "useraddress", "latitude", "longitude", "linkman",
            "phone"};

    private final HttpServer server;
    private final String seedFile;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    /**
     * Last SMS code per phone. A new sendCode replaces the earlier code, and verify and
     * savePassword compare against it without removing it.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * One map holds both the seed's generated images and uploaded bytes, so the image route serves
     * either kind by key.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Request paths, not hosts, that must fail; the match is exact on the path, so it hits that
     * path on any host.
     */
    private final Set<String> failing = new HashSet<>();
    /**
     * Replaced as a whole by reset; list() adds any missing array to it on demand.
     */
    private JsonObject state;

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("stub server listening on 127.0.0.1:" + stub.port() + " with " + args[1]);
    }

    /** Starts a server on the port (0 = any free one) with the seed file's state. */
    public static StubServer start(int port, String seedFile) throws IOException {
        StubServer stub = new StubServer(port, seedFile);
        stub.server.start();
        return stub;
    }

    private StubServer(int port, String seedFile) throws IOException {
        this.seedFile = seedFile;
        // reset runs before the server is created, so a missing or unreadable seed file throws
        // from the constructor and no port is bound.
        reset();
        // Listens on the loopback address only; a backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context for "/" receives every path, and handle does the routing. No executor is
        // set, so requests are handled one at a time on the server's own thread.
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The live state (the seed's lists: users, areas, orders, cleanerOrders, tolls, titles, withdrawals,
     * incomes, places; plus tokens and uploads).
     */
    public synchronized JsonObject state() {
        // Returns the live object, not a copy, so changes made by a caller show up in later
        // answers; reset swaps in a new object, so a reference held across a reset goes stale.
        return state;
    }

    /** The last SMS code "sent" to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The bytes stored under an upload or image key, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Makes every request to the path (e.g. "/Appadmin/Login/waterenter") fail with HTTP 500 until reset. */
    public synchronized void fail(String path) {
        failing.add(path);
    }

    /** Reloads the seed: state, generated images and seeded bills; forgets codes, uploads and failures. */
    public synchronized void reset() throws IOException {
        failing.clear();
        // A seed whose top level is not a JSON object makes getAsJsonObject throw, and reset
        // fails.
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        codes.clear();
        files.clear();
        if (state.has("images")) {
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("images").entrySet()) {
                // Each entry maps a key to a colour string for Color.decode, e.g. "#FF0000" gives
                // a solid red 64x64 PNG; a string Color.decode cannot read throws
                // NumberFormatException out of reset.
                files.put(e.getKey(), png(Color.decode(e.getValue().getAsString())));
            }
        }
        // Bills are built after the whole state is loaded; seedBill removes the seedbill rows, so
        // each reset rebuilds them from the file again.
        for (JsonElement o : list("orders")) {
            if (o.getAsJsonObject().has("seedbill")) {
                seedBill(o.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // Through the proxy the request line carries an absolute URI and getHost gives the host; a
        // direct request has only a path, so the Host header is used instead.
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        // A trailing port is stripped, e.g. "images.example:8080" becomes "images.example"; no
        // host at all routes as the empty string.
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = uri.getPath();
        // The body is read before any routing, so it is drained even for requests that then fail.
        byte[] body = readAll(ex.getRequestBody());
        String line = ex.getRequestMethod() + " " + host + path + " -> ";
        try {
            // A forced failure is thrown rather than answered here, so it takes the same catch
            // below as any other error and gets 500 plus a log line.
            if (failing.contains(path)) {
                throw new IllegalStateException("failure asked for");
            }
            if (host.equals("images.example")) {
                // The key is the path without its leading slash; a path of "/" looks up the empty
                // key.
                byte[] image = files.get(path.substring(1));
                // The content type comes from the key's file extension; a key with no known
                // extension is served as application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(path);
                System.out.println(line + (image == null ? 404 : 200));
                send(ex, image == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        image == null ? new byte[0] : image);
                return;
            }
            JsonObject answer;
            int http = 200;
            if (host.endsWith("qiniu.com")) {
                answer = upload(query(uri), body);
                // The upload host reports a bad token or missing key both by the error field and
                // by HTTP 401.
                http = answer.has("error") ? 401 : 200;
            } else if (host.equals("api.map.baidu.com") && path.equals("/place/v2/suggestion")) {
                answer = suggestion(query(uri));
            } else if (host.equals("www.service.example") && path.equals("/Appadmin/Public/gettoken")) {
                // Tokens are 32 hexadecimal characters and pile up in state.tokens; none expires
                // before the next reset.
                String token = UUID.randomUUID().toString().replace("-", "");
                list("tokens").add(token);
                answer = new JsonObject();
                answer.addProperty("token", token);
            } else if (path.startsWith("/Appadmin/")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                // An empty body counts as {}, and so does a JSON array or plain value; a body that
                // is not JSON makes parseString throw, which the catch turns into 500.
                JsonElement q = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                // The host is not checked, so any host with a path under /Appadmin/ reaches the
                // API.
                answer = api(path.substring("/Appadmin/".length()),
                        q.isJsonObject() ? q.getAsJsonObject() : new JsonObject());
                if (answer == null) {
                    http = 404;
                    answer = reply(404, "no such endpoint", null);
                }
            } else {
                http = 404;
                answer = reply(404, "no such host or path", null);
            }
            // The log shows the API state, else the suggestion answer's status, else the HTTP
            // code, which is what upload answers fall back to since they carry neither field.
            String shown = answer.has("state") ? answer.get("state").getAsString()
                    : answer.has("status") ? "status " + answer.get("status").getAsString() : String.valueOf(http);
            System.out.println(line + shown);
            send(ex, http, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.out.println(line + "500 " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one RemoteService endpoint, or null when there is no such endpoint. */
    private JsonObject api(String endpoint, JsonObject q) {
        // Routes on the exact endpoint text. Request fields are read with s, so a missing field
        // counts as "", and find never matches "", so lookups by a missing id answer "not found".
        switch (endpoint) {
            case "Login/waterenter": return login(q);
            case "Login/waterpassword": return register(q);
            case "Login/watersendcode": return sendCode(q);
            case "Login/verify": {
                // The code is not removed when it matches, so the same code verifies again until
                // sendCode replaces it.
                String code = codes.get(s(q, "phone"));
                return code != null && code.equals(s(q, "code")) ? reply(200, "验证成功", null)
                        : reply(300, "验证码错误", null);
            }
            case "Login/waterifphone":
                return find("users", "phone", s(q, "phone")) != null ? reply(200, "该手机号已注册", null)
                        : reply(300, "该手机号未注册", null);
            case "Login/savewaterpassword": return savePassword(q);
            case "Login/waterdatum": return saveProfile(q);
            case "Login/area":
                return find("areas", "areaid", s(q, "areaid")) != null ? reply(200, "该区域已开通服务中心", null)
                        : reply(300, "当前区域未开通服务中心", null);
            case "Public/allphone": {
                JsonObject area = find("areas", "areaid", s(q, "areaid"));
                return area == null ? reply(300, "该区域未开通服务中心", null)
                        : reply(200, "查询成功", pick(area, "phone"));
            }
            case "Wateraddress/wateraddressupate": return updateAddress(q);
            case "Waterindent/filtrate":
                // Open orders of an area: areaid equal and orderstate "1". This compares with
                // equals, not find, so an order without areaid matches a request without areaid.
                return reply(200, "查询成功", select("orders",
                        o -> s(o, "areaid").equals(s(q, "areaid")) && s(o, "orderstate").equals("1"), ORDER_FIELDS));
            case "Waterindent/Showgrab": return myOrders(q, "grab");
            case "Waterindent/sendorder": return myOrders(q, "send");
            case "Waterindent/rob": return rob(q);
            // step also requires the record to belong to the requesting worker; auntsetout looks
            // in cleanerOrders by orderid instead of orders by id.
            case "Waterindent/setout": return step("orders", "id", q, "wantid", "2", "3", "订单修改成功");
            case "Waterindent/twoaffirm": return step("orders", "id", q, "orderid", "3", "7", "服务完成，等待用户确认");
            case "Waterindent/auntsetout": return step("cleanerOrders", "orderid", q, "wantid", "2", "3", "订单修改成功");
            case "Waterindent/affirm": return affirm(q);
            case "Waterindent/information": {
                JsonObject order = find("orders", "id", s(q, "orderid"));
                if (order == null) {
                    return reply(300, "订单不存在", null);
                }
                // Answers the stored bill fields plus the current orderstate under the name
                // orderstates; an order with no bill gets empty strings from pick.
                JsonObject info = pick(order, "information", "moneying");
                info.addProperty("orderstates", s(order, "orderstate"));
                return reply(200, "查询成功", info);
            }
            case "Waterindent/toll": {
                JsonArray tolls = select("tolls", t -> s(t, "areaid").equals(s(q, "areaid")),
                        "id", "project", "maxprint", "number");
                return tolls.size() == 0 ? reply(300, "该区域暂无收费项目", null) : reply(200, "查询成功", tolls);
            }
            case "Waterindent/maxtitle": {
                JsonArray titles = select("titles", t -> s(t, "tollid").equals(s(q, "id")),
                        "id", "title", "price", "unit", "maxtitleid", "maxtitle");
                return titles.size() == 0 ? reply(300, "该类别暂无收费项目", null) : reply(200, "查询成功", titles);
            }
            case "Waterindent/featuremoney": return cleanTwice(q);
            case "Waterserve/auntsend":
                return reply(200, "查询成功", select("cleanerOrders",
                        o -> s(o, "personageid").equals(s(q, "personageid")), (String[]) null));
            case "Waterserve/money": {
                JsonObject user = find("users", "id", s(q, "personageid"));
                return user == null ? reply(300, "用户不存在", null) : reply(200, "查询成功", amount(user));
            }
            case "Waterserve/extract": return withdraw(q);
            case "Waterserve/extractdisplay":
                return reply(200, "查询成功", select("withdrawals",
                        w -> s(w, "personageid").equals(s(q, "personageid")),
                        "extracttime", "state", "mode", "moneytixian"));
            case "Waterserve/income": {
                // The caller reads state 400 as success (DESIGN.md).
                if (find("users", "id", s(q, "personageid")) == null) {
                    return reply(300, "用户不存在", null);
                }
                JsonObject income = find("incomes", "personageid", s(q, "personageid"));
                // A known user without an incomes row gets an empty data object rather than an
                // error.
                return reply(400, "查询成功", income == null ? new JsonObject()
                        : pick(income, "allnumber", "allprice", "distribution", "allmoney", "moneying"));
            }
            case "Plumber/gade": {
                JsonObject user = find("users", "id", s(q, "personageid"));
                return user == null ? reply(300, "用户不存在", null) : reply(200, "查询成功", pick(user, "gade"));
            }
            case "Plumber/plumberupadte": return updateUser(q, "introduce");
            case "Plumber/personageupadte": return updateUser(q, "mien", "picture");
            // null makes handle answer 404 with "no such endpoint".
            default: return null;
        }
    }

    // ---------------------------------------------------------------- sign in, sign up, profile

    private JsonObject login(JsonObject q) {
        JsonObject user = find("users", "phone", s(q, "phone"));
        if (user == null || !s(user, "password").equals(s(q, "password"))) {
            return reply(300, "手机号或密码错误", null);
        }
        String msg;
        // auditstates "0", "1" and "3" change only the message; the reply is still state 200 with
        // the user, and any other value, "2" included, gets the plain success message.
        switch (s(user, "auditstate")) {
            case "0": msg = "您的资料尚未完善"; break;
            case "1": msg = "您的资料正在审核中"; break;
            case "3": msg = "您的资料审核未通过"; break;
            default: msg = "登录成功";
        }
        return reply(200, msg, pick(user, USER_FIELDS));
    }

    private JsonObject register(JsonObject q) {
        String phone = s(q, "phone");
        if (phone.isEmpty() || s(q, "password").isEmpty()) {
            return reply(300, "手机号和密码不能为空", null);
        }
        if (find("users", "phone", phone) != null) {
            return reply(300, "该手机号已注册", null);
        }
        // The new id is one above the largest numeric id, e.g. ids 3 and 7 give 8, and an empty
        // list gives 1; an id that is not a number makes parseInt throw, ending the request in
        // 500.
        int id = 0;
        for (JsonElement u : list("users")) {
            id = Math.max(id, Integer.parseInt(s(u.getAsJsonObject(), "id")));
        }
        JsonObject user = new JsonObject();
        // Every answer field starts as "" before the chosen ones are set, so the stored user has
        // the same keys as the answer.
        for (String f : USER_FIELDS) {
            user.addProperty(f, "");
        }
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", s(q, "password"));
        user.addProperty("auditstate", "0");
        user.addProperty("balance", "0");
        user.addProperty("amount", "0");
        user.addProperty("invite", "INV" + (id + 1));
        list("users").add(user);
        return reply(200, "注册成功", pick(user, USER_FIELDS));
    }

    private JsonObject sendCode(JsonObject q) {
        String phone = s(q, "phone");
        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            return reply(300, "手机号有误", null);
        }
        // nextInt(900000) gives 0 to 899999, so the code is always six digits, 100000 to 999999.
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
        return reply(200, "验证码已发送", null);
    }

    private JsonObject savePassword(JsonObject q) {
        JsonObject user = find("users", "phone", s(q, "phone"));
        if (user == null) {
            return reply(300, "该手机号未注册", null);
        }
        String code = codes.get(s(q, "phone"));
        // A phone with no code sent, a wrong code and an empty new password all give the same
        // reply.
        if (code == null || !code.equals(s(q, "code")) || s(q, "password").isEmpty()) {
            return reply(300, "验证码错误", null);
        }
        user.addProperty("password", s(q, "password"));
        return reply(200, "密码修改成功", null);
    }

    private JsonObject saveProfile(JsonObject q) {
        JsonObject user = find("users", "id", s(q, "personageid"));
        if (user == null) {
            return reply(300, "用户不存在", null);
        }
        // These four fields are always overwritten, with "" when the request lacks them; seareaid
        // copies areaid, and auditstate "1" puts the user back under review even if already
        // approved.
        for (String f : new String[]{"name", "identitytype", "byinvite", "areaid"}) {
            user.addProperty(f, s(q, f));
        }
        user.addProperty("seareaid", s(q, "areaid"));
        user.addProperty("auditstate", "1");
        return reply(200, "提交成功，等待审核", pick(user, "auditstate"));
    }

    private JsonObject updateAddress(JsonObject q) {
        JsonObject user = find("users", "id", s(q, "personageid"));
        if (user == null) {
            return reply(300, "用户不存在", null);
        }
        // Unlike saveProfile, only non-empty request fields overwrite; the answer wraps the user
        // in a one-element array.
        for (String f : new String[]{"areaid", "longitude", "latitude", "specificaddress"}) {
            if (!s(q, f).isEmpty()) {
                user.addProperty(f, s(q, f));
            }
        }
        JsonArray users = new JsonArray();
        users.add(pick(user, USER_FIELDS));
        return reply(200, "修改成功", users);
    }

    /** Stores the given fields the request carries (an empty text included) on the user personageid. */
    private JsonObject updateUser(JsonObject q, String... fields) {
        JsonObject user = find("users", "id", s(q, "personageid"));
        if (user == null) {
            return reply(300, "用户不存在", null);
        }
        for (String f : fields) {
            // A field sent as JSON null or left out keeps its old value, while an empty string
            // overwrites it.
            if (q.has(f) && !q.get(f).isJsonNull()) {
                user.addProperty(f, s(q, f));
            }
        }
        return reply(200, "修改成功", null);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject myOrders(JsonObject q, String way) {
        // way records how a worker got the order; rob sets "grab", and nothing in this server sets
        // "send", so such orders come only from the seed or from changes made through state().
        return reply(200, "查询成功", select("orders",
                o -> s(o, "personageid").equals(s(q, "personageid")) && s(o, "way").equals(way), ORDER_FIELDS));
    }

    private JsonObject rob(JsonObject q) {
        JsonObject order = find("orders", "id", s(q, "wantid"));
        // A missing order or a missing worker id answers 400, while an order already taken answers
        // 300.
        if (order == null || s(q, "personageid").isEmpty()) {
            return reply(400, "订单不存在", null);
        }
        // An order can be taken only while it is "1" and unassigned, so a second worker trying the
        // same order gets 300.
        if (!s(order, "orderstate").equals("1") || !s(order, "personageid").isEmpty()) {
            return reply(300, "该订单已被抢!", null);
        }
        order.addProperty("personageid", s(q, "personageid"));
        order.addProperty("way", "grab");
        order.addProperty("orderstate", "2");
        JsonArray data = new JsonArray();
        data.add(pick(order, ORDER_FIELDS));
        return reply(200, "抢单成功", data);
    }

    /** Moves the item (list, by idField = q[qField]) of the worker q.personageid from state `from` to `to`. */
    private JsonObject step(String list, String idField, JsonObject q, String qField, String from, String to,
                            String msg) {
        JsonObject order = find(list, idField, s(q, qField));
        // An order belonging to another worker gets the same reply as one that does not exist.
        if (order == null || !s(order, "personageid").equals(s(q, "personageid"))) {
            return reply(300, "订单不存在", null);
        }
        if (!s(order, "orderstate").equals(from)) {
            return reply(300, "订单状态不符", null);
        }
        order.addProperty("orderstate", to);
        return reply(200, msg, null);
    }

    private JsonObject affirm(JsonObject q) {
        JsonObject order = find("orders", "id", s(q, "orderid"));
        if (order == null) {
            return reply(400, "订单不存在", null);
        }
        // Checked before the state, so a repeated submit, after the order has moved to "4", gets
        // the duplicate message rather than a state error.
        if (!s(order, "information").isEmpty()) {
            return reply(300, "该订单已提交，请勿重复提交", null);
        }
        // Needs orderstate "3" and non-empty information; moneying is stored as sent, with no
        // check that it is a number.
        if (!s(order, "orderstate").equals("3") || s(q, "information").isEmpty()) {
            return reply(400, "订单状态不符", null);
        }
        order.addProperty("information", s(q, "information"));
        order.addProperty("moneying", s(q, "moneying"));
        // The second order number is "T" plus the order id, e.g. order 12 gives "T12".
        order.addProperty("twoordernumber", "T" + s(order, "id"));
        order.addProperty("orderstate", "4");
        JsonObject data = pick(order, "information", "twoordernumber");
        data.addProperty("ordernumber", s(order, "id"));
        return reply(200, "提交成功", data);
    }

    private JsonObject cleanTwice(JsonObject q) {
        JsonObject order = find("cleanerOrders", "orderid", s(q, "orderid"));
        if (order == null || !s(order, "personageid").equals(s(q, "personageid"))) {
            return reply(300, "订单不存在", null);
        }
        if (!s(order, "orderstate").equals("3")) {
            return reply(300, "订单状态不符", null);
        }
        // Digits with an optional fraction only: "30" and "12.50" pass, while "-5", ".5" and "1e3"
        // fail.
        if (!s(q, "moneying").matches("\\d+(\\.\\d+)?")) {
            return reply(300, "请输入正确的金额", null);
        }
        // The information sent is echoed in the answer but not stored; only actualmoney and the
        // state change on the record.
        order.addProperty("actualmoney", s(q, "moneying"));
        order.addProperty("orderstate", "4");
        JsonObject data = new JsonObject();
        data.addProperty("twoordernumber", "T" + s(order, "orderid"));
        data.addProperty("ordernumber", s(order, "orderid"));
        data.addProperty("orderstates", "4");
        data.addProperty("information", s(q, "information"));
        data.addProperty("moneying", s(q, "moneying"));
        return reply(200, "提交成功", data);
    }

    /**
     * Stores a bill for a seed order at start: "seedbill" rows [id, num, name, price, unitName] become
     * the app's PaymentItems, encrypted with the app's Encrypt under md5(order id), as
     * PaymentProjectManageActivity does. Without those classes on the class path the order has no bill.
     */
    private void seedBill(JsonObject order) {
        // The rows are removed before the class lookups, so they never appear in answers, even
        // when no bill can be built.
        JsonArray rows = order.remove("seedbill").getAsJsonArray();
        try {
            // The app's own classes are reached by reflection, so this server builds with no
            // compile-time dependency on them.
            Class<?> itemClass = Class.forName("com.quarario.plumbermanager.model.local.PaymentItem");
            Class<?> encrypt = Class.forName("com.quarario.plumbermanager.util.Encrypt");
            Constructor<?> ctor = itemClass.getConstructor(String.class, String.class, String.class, String.class,
                    String.class);
            List<Object> items = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement row : rows) {
                JsonArray r = row.getAsJsonArray();
                Object[] v = {r.get(0).getAsString(), r.get(1).getAsString(), r.get(2).getAsString(),
                        r.get(3).getAsString(), r.get(4).getAsString()};
                items.add(ctor.newInstance(v));
                if (((String) v[3]).matches("\\d+(\\.\\d+)?")) { // "面议" (negotiable) counts nothing
                    // The total sums price times quantity, e.g. rows of 20 x 2 and 15.5 x 1 give
                    // 55.5. A price that is a number with a quantity that is not throws
                    // NumberFormatException, which the catch does not cover, so reset fails.
                    total = total.add(new BigDecimal((String) v[3]).multiply(new BigDecimal((String) v[1])));
                }
            }
            // Calls the static md5 and encrypt methods; md5 of the order id is the key for
            // encrypting the JSON list of items.
            String key = (String) encrypt.getMethod("md5", String.class).invoke(null, s(order, "id"));
            String text = (String) encrypt.getMethod("encrypt", String.class, String.class)
                    .invoke(null, key, gson.toJson(items));
            order.addProperty("information", text);
            // toPlainString keeps the total out of exponent notation, e.g. "55.5" rather than a
            // scaled form.
            order.addProperty("moneying", total.toPlainString());
            order.addProperty("twoordernumber", "T" + s(order, "id"));
        } catch (ReflectiveOperationException | LinkageError e) {
            System.out.println("stub server: no bill stored for order " + s(order, "id") + " (" + e + ")");
        }
    }

    // ---------------------------------------------------------------- money

    private JsonObject withdraw(JsonObject q) {
        JsonObject user = find("users", "id", s(q, "personageid"));
        if (user == null) {
            return reply(300, "用户不存在", null);
        }
        BigDecimal money;
        try {
            // Text such as "abc" or an empty field makes BigDecimal throw NumberFormatException,
            // answered as 300.
            money = new BigDecimal(s(q, "money"));
        } catch (NumberFormatException e) {
            return reply(300, "提现金额有误", null);
        }
        // An empty stored balance counts as 0, so any positive amount is then refused as too
        // large.
        BigDecimal balance = new BigDecimal(s(user, "balance").isEmpty() ? "0" : s(user, "balance"));
        if (money.signum() <= 0) {
            return reply(300, "提现金额有误", null);
        }
        // Taking the whole balance is allowed, e.g. 100 from 100.50 leaves "0.50", while 100.51 is
        // refused.
        if (money.compareTo(balance) > 0) {
            return reply(300, "提现金额超过账户余额", null);
        }
        String left = balance.subtract(money).toPlainString();
        // balance and amount are set to the same remainder, so amount() agrees with either field
        // after a withdrawal.
        user.addProperty("balance", left);
        user.addProperty("amount", left);
        JsonObject w = new JsonObject();
        w.addProperty("personageid", s(user, "id"));
        // The time uses the server's default time zone.
        w.addProperty("extracttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        w.addProperty("state", "处理中");
        w.addProperty("mode", "false");
        w.addProperty("moneytixian", money.toPlainString());
        list("withdrawals").add(w);
        return reply(200, "提现成功", amount(user));
    }

    private JsonObject amount(JsonObject user) {
        JsonObject a = new JsonObject();
        // The answer's amount is read from the balance field, not from the user's own amount
        // field.
        a.addProperty("amount", s(user, "balance"));
        return a;
    }

    // ---------------------------------------------------------------- other hosts

    /**
     * The Qiniu upload host. Request format (what the UploadManager stand-in sends):
     * POST http://upload.qiniu.com/?key=K&token=T with the raw file bytes as the body.
     * Accepts only tokens gettoken issued; stores the bytes under K (served back at
     * http://images.example/K) and answers {"key": K}; a bad token or no key gets {"error": ...} (HTTP 401).
     */
    private JsonObject upload(Map<String, String> p, byte[] body) {
        String key = p.getOrDefault("key", "");
        String token = p.getOrDefault("token", "");
        JsonObject answer = new JsonObject();
        // JsonPrimitive equality matches the token text against gettoken's list; a token stays
        // valid for any number of uploads until reset.
        if (key.isEmpty() || !list("tokens").contains(new JsonPrimitive(token))) {
            answer.addProperty("error", key.isEmpty() ? "key missing" : "invalid token");
            return answer;
        }
        // A second upload under the same key replaces the earlier bytes, a seeded image included.
        files.put(key, body);
        JsonObject upload = new JsonObject();
        upload.addProperty("key", key);
        upload.addProperty("token", token);
        upload.addProperty("size", body.length);
        list("uploads").add(upload);
        answer.addProperty("key", key);
        return answer;
    }

    /** Baidu place suggestion: the seed's places whose name holds `query`, in `region` (a city or district). */
    private JsonObject suggestion(Map<String, String> p) {
        String query = p.getOrDefault("query", "");
        String region = p.getOrDefault("region", "");
        // An empty region or the literal text "null" means any region.
        boolean anyRegion = region.isEmpty() || region.equals("null");
        // An empty query matches no place; names match by substring, regions exactly on city or
        // district.
        JsonArray result = select("places", pl -> !query.isEmpty() && s(pl, "name").contains(query)
                        && (anyRegion || region.equals(s(pl, "city")) || region.equals(s(pl, "district"))),
                "uid", "name", "city", "district", "location");
        JsonObject answer = new JsonObject();
        // Suggestion answers use status and message instead of state and msg, with status 0 for
        // success.
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        answer.add("result", result);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject reply(int state, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("state", state);
        r.addProperty("msg", msg);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Missing and JSON null both read as ""; a value that is a JSON object makes getAsString
        // throw UnsupportedOperationException, ending the request in 500.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonArray list(String name) {
        // A missing list is created and stored in state, so items added to the returned array
        // persist.
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            // An empty value never matches, so a request without the id finds nothing; when values
            // repeat, the first record wins.
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the list's items that match, cut to the fields (all fields when null). */
    private JsonArray select(String list, Predicate<JsonObject> match, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            if (match.test(e.getAsJsonObject())) {
                // Matches are deep copies or picks, so changes to an answer never reach the state.
                out.add(fields == null ? e.deepCopy() : pick(e.getAsJsonObject(), fields));
            }
        }
        return out;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            // A field the record lacks comes back as "" rather than being left out.
            out.add(f, o.has(f) ? o.get(f).deepCopy() : new JsonPrimitive(""));
        }
        return out;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.getRawQuery() != null) {
            // Names and values are URL-decoded; a pair without "=" maps to "", and a repeated name
            // keeps its last value.
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int http, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, which the empty 404 image answer
        // needs; other answers send their exact length.
        ex.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
