// Replacement for the portal's config server and HTTP API, which can't be had here: a small
// working server on 127.0.0.1 (JDK HttpServer), its data held in memory for the run and seeded
// from stubs/portal-data.json. Every answer is {status, msg, data}; 2002 is success. Pictures go
// to a real embedded Apache FtpServer on 127.0.0.1, whose settings the API hands out DES-encrypted.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PortalServer {

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Gson gson = new Gson();

    /** Behaviour events received (eventCode, eventName, param). */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Share logs received (appSign, appId, newsId, platform). */
    public final List<Map<String, String>> shareLogs = Collections.synchronizedList(new ArrayList<>());
    /** Verification codes sent, by phone (an SMS would carry them). */
    public final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Random random = new Random();
    /** Sayings received (id, content, imgs as JSON). */
    public final List<Map<String, String>> sayings = Collections.synchronizedList(new ArrayList<>());
    /** Business-service forms received, decoded, with their id and moduleType. */
    public final List<JsonObject> depBusForms = Collections.synchronizedList(new ArrayList<>());
    /** The FTP server's root folder: an upload to /upload/x.jpg lands in ftpHome/upload/x.jpg. */
    public final Path ftpHome;
    private final FtpServer ftpServer;
    private final int ftpPort;

    public PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        data = JsonParser.parseString(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8)
                .replace("{base}", base)).getAsJsonObject();
        ftpHome = Files.createTempDirectory("portal-ftp");
        JsonObject ftp = data.getAsJsonObject("ftp");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        DataConnectionConfigurationFactory passive = new DataConnectionConfigurationFactory();
        passive.setPassiveAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(passive.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(ftp.get("user").getAsString());
        user.setPassword(ftp.get("password").getAsString());
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(List.of(new WritePermission()));
        try {
            factory.getUserManager().save(user);
            ftpServer = factory.createServer();
            ftpServer.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
        ftpPort = factory.getListener("default").getPort();
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    private static Path seedFile() {
        Path path = Paths.get("stubs", "portal-data.json");
        return Files.exists(path) ? path : Paths.get("..", "stubs", "portal-data.json");
    }

    /** The config server's address, for HttpParams.ACTION_CONFIG_INIT. */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
        ftpServer.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/pic/")) {
            Path file = ftpHome.resolve(data.getAsJsonObject("ftp").get("dir").getAsString().substring(1))
                    .resolve(exchange.getRequestURI().getPath().substring(5)).normalize();
            byte[] bytes = file.startsWith(ftpHome) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring(1);
        String answer;
        try {
            int slash = path.indexOf('/');
            String head = slash < 0 ? path : path.substring(0, slash);
            String action = slash < 0 ? "" : path.substring(slash + 1);
            answer = "Main".equals(head) ? config(action, form) : api(head, action.toLowerCase(), form);
        } catch (RuntimeException e) {
            answer = status("5001", "服务器错误：" + e.getMessage());
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String config(String action, Map<String, String> form) {
        switch (action) {
            case "GetServerParam":
            case "GetServerParamShift":
                JsonObject site = site(form.get("appSign"));
                return site == null ? status("4004", "站点不存在") : answer(siteConfig(site));
            case "CustomEvent":
                events.add(form);
                return status("2002", "");
            default:
                return null;
        }
    }

    private synchronized String api(String appSign, String action, Map<String, String> form) {
        if (site(appSign) == null) {
            return null;
        }
        switch (action) {
            case "news/sharelog":
                form.put("appSign", appSign);
                shareLogs.add(form);
                return status("2002", "");
            case "user/register":
                if (user("userName", form.get("userName")) != null) {
                    return status("3001", "该用户名已被注册");
                }
                addUser(form);
                return status("2002", "注册成功");
            case "user/sendcode":
                if ("2".equals(form.get("captchaType")) && user("phone", form.get("phone")) == null) {
                    return status("2006", "该手机号码未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(form.get("phone"), code);
                System.out.println("[SMS to " + form.get("phone") + "] 验证码 " + code);
                return status("2002", "验证码已发送");
            case "user/checkcode":
                String sent = codes.get(form.get("phone"));
                return sent != null && sent.equals(form.get("code")) ? status("2002", "验证成功") : status("4001", "验证码错误");
            case "user/registerphone":
                if (user("phone", form.get("phone")) != null) {
                    return status("3002", "该手机号码已注册");
                }
                addUser(form);
                return status("2002", "注册成功");
            case "user/resetpassword":
                JsonObject owner = user("phone", form.get("phone"));
                if (owner == null) {
                    return status("2006", "该手机号码未注册");
                }
                owner.addProperty("password", form.get("password"));
                return status("2002", "密码修改成功");
            case "local/getlocallist":
                return answer(data.get("localGroups"));
            case "general/getindexstyle":
                return answer(data.get("indexStyle"));
            case "news/gethomenews":
                JsonArray home = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    if (e.getAsJsonObject().get("home").getAsBoolean()) {
                        home.add(e);
                    }
                }
                return answer(home);
            case "news/getcolumnnews":
            case "news/getcolumntop":
                JsonArray column = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.has("column") && n.get("column").getAsString().equals(form.get("id"))
                            && (action.endsWith("news") || n.has("top"))) {
                        column.add(n);
                    }
                }
                return answer(action.endsWith("news") ? page(column, form) : column);
            case "saying/submit":
                if (form.getOrDefault("content", "").isEmpty()) {
                    return status("3003", "内容不能为空");
                }
                sayings.add(form);
                return status("2002", "发表成功");
            case "general/getshowbyid":
                JsonArray shows = data.getAsJsonObject("shows").getAsJsonArray(form.get("id"));
                return answer(page(shows == null ? new JsonArray() : shows, form));
            case "general/getnewversion":
                return answer(data.get("version"));
            case "user/getmypublish":
                JsonArray mine = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    if (e.getAsJsonObject().get("publisherId").getAsString().equals(form.get("userId"))) {
                        mine.add(e);
                    }
                }
                return answer(page(mine, form));
            case "user/getcollection":
                JsonObject collector = user("userId", form.get("userId"));
                if (collector == null) {
                    return status("4003", "请先登录");
                }
                JsonArray collected = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    if (collector.getAsJsonArray("collection").contains(e.getAsJsonObject().get("id"))) {
                        collected.add(e);
                    }
                }
                return answer(page(collected, form));
            case "user/editavatar":
            case "user/editnickname":
                JsonObject editor = user("userId", form.get("userId"));
                if (editor == null) {
                    return status("4003", "请先登录");
                }
                if (action.equals("user/editavatar")) {
                    editor.addProperty("imgUrl", base + "/pic" + form.get("imgUrl"));
                } else {
                    editor.addProperty("userName", form.get("nickName"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", "2002");
                o.addProperty("msg", "修改成功");
                o.add("data", editor);
                return gson.toJson(o);
            case "general/getpicserver":
                JsonObject ftp = data.getAsJsonObject("ftp");
                String key = ftp.get("desKey").getAsString();
                JsonObject info = new JsonObject();
                info.addProperty("id", "1");
                info.addProperty("path", des(ftp.get("dir").getAsString(), key));
                info.addProperty("ip", des("127.0.0.1", key));
                info.addProperty("port", des(String.valueOf(ftpPort), key));
                info.addProperty("userName", des(ftp.get("user").getAsString(), key));
                info.addProperty("userPwd", des(ftp.get("password").getAsString(), key));
                return answer(info);
            case "service/submitdepbus":
                JsonObject submitted = JsonParser.parseString(new String(Base64.getDecoder().decode(form.get("param")),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if (!submitted.has("title") || submitted.get("title").getAsString().isEmpty()) {
                    return status("3003", "标题不能为空");
                }
                submitted.addProperty("id", form.get("id"));
                submitted.addProperty("moduleType", form.get("moduleType"));
                depBusForms.add(submitted);
                return status("2002", "提交成功");
            default:
                return null;
        }
    }

    /** A part of the seed data, live: a test may change it. */
    public JsonElement data(String key) {
        return data.get(key);
    }

    /** A seeded site, live: a test may change its fields. */
    public JsonObject site(String appSign) {
        for (JsonElement e : data.getAsJsonArray("sites")) {
            if (e.getAsJsonObject().get("appSign").getAsString().equals(appSign)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page of the items, by the form's pageNo (from 1) and pageSize (15 when not sent). */
    private static JsonArray page(JsonArray items, Map<String, String> form) {
        int size = Integer.parseInt(form.getOrDefault("pageSize", "15"));
        int from = (Integer.parseInt(form.getOrDefault("pageNo", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** A stored user whose field has this value, live; null when none. */
    public synchronized JsonObject user(String field, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void addUser(Map<String, String> form) {
        JsonObject user = gson.toJsonTree(form).getAsJsonObject();
        user.addProperty("userId", String.valueOf(1001 + data.getAsJsonArray("users").size()));
        data.getAsJsonArray("users").add(user);
    }

    /** A site's InitEntity: its seed fields, with the interface URL at the site's own path here. */
    private JsonObject siteConfig(JsonObject site) {
        JsonObject init = site.deepCopy();
        init.addProperty("urlInterface", base + "/" + site.get("appSign").getAsString());
        return init;
    }

    /** DES (ECB, PKCS5) with the key's first 8 bytes, as Base64: what the app's DESUtils decrypts. */
    private static String des(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "2002");
        o.addProperty("msg", "");
        o.add("data", value);
        return gson.toJson(o);
    }

    private String status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("data", msg);
        return gson.toJson(o);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
