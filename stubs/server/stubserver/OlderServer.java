// Server replacement for the older program (so.isu.douhao), whose www.campusapp.example server can't
// be had: users, sessions, SMS codes, infos, messages, votes and uploads kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class OlderServer extends JsonServer {

    public static class User {
        public String id, role = "user", nick, gender, birth, school, grade, dept, major, sNum, qq,
                interest, specialty, profile, img;
        public int age;
        public transient String mobile, password;
    }

    public static class Info {
        public String id, category, title, content, img, pubTime, lastReply, puberId;
        public transient long seq;
        public final transient Set<String> goodBy = new LinkedHashSet<>(), badBy = new LinkedHashSet<>();
    }

    public static class Message {
        public String id, infoId, puberId, title, content, pubTime, replytoId, replytoNick, isNew, isNewForReplyto,
                readTime, readTimeForReplyro;
        public transient long seq;
    }

    private static final String[][] SCHOOLS = {
            {"北京大学", "北京", "北京"}, {"清华大学", "北京", "北京"}, {"中国人民大学", "北京", "北京"},
            {"复旦大学", "上海", "上海"}, {"上海交通大学", "上海", "上海"}, {"同济大学", "上海", "上海"},
            {"浙江大学", "浙江", "杭州"}, {"南京大学", "江苏", "南京"}, {"武汉大学", "湖北", "武汉"},
            {"华中科技大学", "湖北", "武汉"}, {"中山大学", "广东", "广州"}, {"四川大学", "四川", "成都"}};
    private static final String[] EMOTIONS = {"weixiao", "daxiao", "haixiu", "shengqi", "kuqi", "jingya", "zan", "aixin"};
    private static final int[] EMOTION_COLOURS = {0xF5C518, 0xFF8C00, 0xFF69B4, 0xD32F2F, 0x1E88E5, 0x8E24AA, 0x43A047, 0xE91E63};
    private static final Pattern UPLOAD_IMG = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']*/upload/[^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Info> infos = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private long seq;

    public OlderServer() {
        any("/user/mobi_login", this::login);
        any("/sms_api/req", this::smsReq);
        any("/user/mobi_reg", this::register);
        any("/validate_center/reset_passwd_bym", this::resetPassword);
        any("/user/mobi_getdetail", c -> {
            User me = me(c);
            return me == null ? fail("请先登录") : userReply(me);
        });
        any("/user/mobi_getdetail_by_userid", c -> {
            User u = users.get(c.param("userId"));
            return u == null ? fail("用户不存在") : userReply(u);
        });
        any("/user/mobi_edit", this::edit);
        route("POST", "/upload/img_up", this::uploadAvatar);
        route("POST", "/jsp/imageUp\\.jsp", this::uploadImage);
        route("GET", "/attached/u_img/+([^/]+)", this::file);
        route("GET", "/upload/([^/]+)", this::file);
        route("GET", "/emotion/([^/]+)\\.png", this::emotionImage);
        any("/api/getEmotion", this::emotions);
        any("/api/getSchoolList", this::schools);
        any("/info/mobi_find2", this::findInfos);
        any("/info/get", c -> {
            Info info = infos.get(c.param("id"));
            if (info == null) {
                return fail("信息不存在");
            }
            JsonObject o = ok("");
            o.add("obj", infoJson(info));
            return new Reply(200, o);
        });
        any("/info/mobi_add", this::addInfo);
        any("/info/mobi_find_joined", this::joined);
        any("/info/mobi_good", this::vote);
        any("/msg/find", this::findMessages);
        any("/msg/add", this::addMessage);
        any("/msg/get", c -> {
            Message m = message(c.param("id"));
            if (m == null) {
                return fail("留言不存在");
            }
            JsonObject o = ok("");
            o.add("obj", messageJson(m));
            return new Reply(200, o);
        });
        any("/msg/get_unread_nums", c -> {
            User me = me(c);
            if (me == null) {
                return fail("请先登录");
            }
            int count = 0;
            for (Info info : infos.values()) {
                if (info.puberId.equals(me.id)) {
                    count += unread(info);
                }
            }
            return new Reply(200, ok(String.valueOf(count)));
        });
        any("/msg/set_msg_read", this::setRead);
        any("/msg/set_msg_all_read", this::setAllRead);
        any("/msg/get_unread_infos", this::unreadInfos);
    }

    // ---- for tests

    /** The verify code last sent to this phone number, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized String addUser(String mobile, String password, String nick, String school) {
        User u = newUser(mobile, password);
        u.nick = nick;
        u.school = school;
        return u.id;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String addInfo(String userId, String category, String title, String content) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return newInfo(userId, category, title, content).id;
    }

    /** A message by userId on an info, unread by the info's publisher unless it is his own. */
    public synchronized String addMessage(String userId, String infoId, String content) {
        Message m = new Message();
        m.seq = ++seq;
        m.id = String.valueOf(m.seq);
        m.infoId = infoId;
        m.puberId = userId;
        m.content = content;
        m.pubTime = now();
        m.replytoId = m.replytoNick = "-1";
        m.isNew = String.valueOf(!userId.equals(infos.get(infoId).puberId));
        m.isNewForReplyto = "false";
        messages.add(m);
        infos.get(infoId).lastReply = m.pubTime;
        return m.id;
    }

    /** All infos, oldest first; goodBy/badBy hold the voters' ids. */
    public synchronized List<Info> infos() {
        return new ArrayList<>(infos.values());
    }

    /** The messages on an info, oldest first. */
    public synchronized List<Message> messages(String infoId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.infoId.equals(infoId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The bytes of an uploaded avatar or picture, by its file name. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** Keeps bytes as an uploaded file, as an upload does; gives the file name. */
    public synchronized String addUpload(byte[] bytes) {
        return store(bytes);
    }

    // ---- accounts

    private Reply login(Call c) {
        User u = userByMobile(String.valueOf(c.param("mobile")));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!u.password.equals(c.param("password"))) {
            return fail("密码错误");
        }
        bind(c, u);
        return userReply(u);
    }

    private Reply smsReq(Call c) {
        String mobile = c.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        // Only keeps the six-digit code in memory, where smsCode can read it for tests; no text
        // message is sent, although the reply says the code has been sent.
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return new Reply(200, ok("验证码已发送"));
    }

    private Reply register(Call c) {
        String mobile = String.valueOf(c.param("mobile"));
        if (!checkCode(mobile, c.param("verifyCode"))) {
            return fail("验证码错误");
        }
        if (userByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        codes.remove(mobile);
        User u = newUser(mobile, c.param("password"));
        bind(c, u);
        return userReply(u);
    }

    private Reply resetPassword(Call c) {
        String mobile = String.valueOf(c.param("mobile"));
        if (!checkCode(mobile, c.param("code"))) {
            return fail("验证码错误");
        }
        String password = c.param("password");
        if (password == null || !password.equals(c.param("confirmPassword"))) {
            return fail("两次输入的密码不一致");
        }
        User u = userByMobile(mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        codes.remove(mobile);
        u.password = password;
        return new Reply(200, ok("密码已重置"));
    }

    private Reply edit(Call c) {
        User u = me(c);
        if (u == null) {
            return fail("请先登录");
        }
        if (c.param("img") != null) u.img = c.param("img");
        if (c.param("role") != null) u.role = c.param("role");
        if (c.param("gender") != null) u.gender = c.param("gender");
        if (c.param("school") != null) u.school = c.param("school");
        if (c.param("nick") != null) u.nick = c.param("nick");
        if (c.param("birth") != null) u.birth = c.param("birth");
        if (c.param("interest") != null) u.interest = c.param("interest");
        if (c.param("specialty") != null) u.specialty = c.param("specialty");
        if (c.param("profile") != null) u.profile = c.param("profile");
        if (c.param("qq") != null) u.qq = c.param("qq");
        if (c.param("sNum") != null) u.sNum = c.param("sNum");
        if (c.param("dept") != null) u.dept = c.param("dept");
        if (c.param("grade") != null) u.grade = c.param("grade");
        if (c.param("major") != null) u.major = c.param("major");
        if (c.param("age") != null) {
            try {
                u.age = Integer.parseInt(c.param("age").trim());
            } catch (NumberFormatException e) {
                return fail("年龄格式错误");
            }
        }
        return userReply(u);
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.mobile = mobile;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    private boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    private void bind(Call c, User u) {
        sessions.put(String.valueOf(c.param("approveKey")), new String[]{u.id, c.param("deviceParam")});
    }

    /** The user whose session the request's approveKey and deviceParam name, or null. */
    private User me(Call c) {
        String[] s = sessions.get(String.valueOf(c.param("approveKey")));
        if (s == null || (s[1] != null && !s[1].equals(c.param("deviceParam")))) {
            return null;
        }
        return users.get(s[0]);
    }

    private Reply userReply(User u) {
        JsonObject obj = gson.toJsonTree(u).getAsJsonObject();
        int good = 0, bad = 0;
        for (Info info : infos.values()) {
            if (info.puberId.equals(u.id)) {
                good += info.goodBy.size();
                bad += info.badBy.size();
            }
        }
        obj.addProperty("good", good);
        obj.addProperty("bad", bad);
        JsonObject o = ok("");
        o.add("obj", obj);
        return new Reply(200, o);
    }

    // ---- uploads and static lists

    private Reply uploadAvatar(Call c) {
        byte[] bytes = c.files.get("__avatar1");
        if (bytes == null || bytes.length == 0) {
            return fail("没有上传文件");
        }
        String url = baseUrl() + "/attached/u_img/" + store(bytes);
        JsonObject o = ok("");
        o.addProperty("sourceUrl", url);
        JsonArray urls = new JsonArray();
        urls.add(url);
        o.add("avatarUrls", urls);
        return new Reply(200, o);
    }

    private Reply uploadImage(Call c) {
        byte[] bytes = c.files.get("upfile");
        JsonObject o = new JsonObject();
        if (bytes == null || bytes.length == 0) {
            o.addProperty("state", "未找到上传文件");
            return new Reply(200, o);
        }
        String name = store(bytes);
        o.addProperty("state", "SUCCESS");
        o.addProperty("url", baseUrl() + "/upload/" + name);
        o.addProperty("title", name);
        o.addProperty("original", name);
        return new Reply(200, o);
    }

    private String store(byte[] bytes) {
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = "img" + (++seq) + (png ? ".png" : ".jpg");
        uploads.put(name, bytes);
        return name;
    }

    private Reply file(Call c) {
        byte[] bytes = uploads.get(c.group(1));
        if (bytes == null) {
            return new Reply(404, "not found", "text/plain");
        }
        return new Reply(200, bytes, c.group(1).endsWith(".png") ? "image/png" : "image/jpeg");
    }

    private Reply emotions(Call c) {
        JsonArray rows = new JsonArray();
        for (String name : EMOTIONS) {
            JsonObject e = new JsonObject();
            e.addProperty("name", name);
            e.addProperty("url", baseUrl() + "/emotion/" + name + ".png");
            rows.add(e);
        }
        JsonObject o = ok("");
        o.add("rows", rows);
        return new Reply(200, o);
    }

    private Reply emotionImage(Call c) throws Exception {
        for (int i = 0; i < EMOTIONS.length; i++) {
            if (EMOTIONS[i].equals(c.group(1))) {
                return new Reply(200, png(32, EMOTION_COLOURS[i]), "image/png");
            }
        }
        return new Reply(404, "not found", "text/plain");
    }

    private Reply schools(Call c) {
        JsonArray rows = new JsonArray();
        for (String[] school : SCHOOLS) {
            JsonObject s = new JsonObject();
            s.addProperty("name", school[0]);
            rows.add(s);
        }
        JsonObject o = ok("");
        o.add("rows", rows);
        return new Reply(200, o);
    }

    /** A size×size PNG of one RGB colour. */
    private static byte[] png(int size, int rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- infos

    private Info newInfo(String userId, String category, String title, String content) {
        Info info = new Info();
        info.seq = ++seq;
        info.id = String.valueOf(info.seq);
        info.puberId = userId;
        info.category = category == null ? "" : category;
        info.title = title;
        info.content = content;
        info.pubTime = now();
        Matcher m = UPLOAD_IMG.matcher(String.valueOf(content));
        info.img = m.find() ? m.group(1) : null;
        infos.put(info.id, info);
        return info;
    }

    private Reply addInfo(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        Info info = newInfo(me.id, c.param("category"), c.param("title"), c.param("content"));
        return new Reply(200, ok(info.id));
    }

    private Reply findInfos(Call c) {
        User me = me(c);
        String category = blank(c.param("category")) ? "all" : c.param("category");
        String column = blank(c.param("areaColumn")) ? "" : c.param("areaColumn");
        String key = c.param("areaKey") == null ? "" : c.param("areaKey");
        String rid = c.param("rid");
        List<Info> found = new ArrayList<>();
        for (Info info : infos.values()) {
            if (!category.equals("all") && !category.equals(info.category)) {
                continue;
            }
            if (!blank(rid) && !rid.equals(info.puberId)) {
                continue;
            }
            String school = users.get(info.puberId).school;
            if (column.equals("custom")) {
                if (!contains(info.title, key) && !contains(info.content, key) && !contains(school, key)) {
                    continue;
                }
            } else if (!column.isEmpty()) {
                String want = key.equals("mine") ? (me == null ? null : area(me.school, column)) : key;
                if (want == null || !want.equals(area(school, column))) {
                    continue;
                }
            }
            found.add(info);
        }
        sort(found, c.param("order"));
        int rows = Math.max(1, number(c.param("rows"), 20));
        int page = Math.max(1, number(c.param("page"), 1));
        int from = Math.min(found.size(), (page - 1) * rows);
        return new Reply(200, infoList(found.subList(from, Math.min(found.size(), from + rows)), me));
    }

    private Reply joined(Call c) {
        String userId = blank(c.param("userId")) ? null : c.param("userId");
        if (userId == null) {
            User me = me(c);
            if (me == null) {
                return fail("请先登录");
            }
            userId = me.id;
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Message m : messages) {
            if (m.puberId.equals(userId)) {
                ids.add(m.infoId);
            }
        }
        List<Info> found = new ArrayList<>();
        for (String id : ids) {
            found.add(infos.get(id));
        }
        sort(found, "desc");
        JsonArray rows = new JsonArray();
        for (Info info : found) {
            rows.add(infoJson(info));
        }
        JsonObject o = ok("");
        o.add("rows", rows);
        return new Reply(200, o);
    }

    private Reply vote(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        Info info = infos.get(c.param("id"));
        if (info == null) {
            return fail("信息不存在");
        }
        Set<String> voters = "true".equals(c.param("isGood")) ? info.goodBy : info.badBy;
        if (!voters.remove(me.id)) {
            voters.add(me.id);
        }
        return new Reply(200, ok(""));
    }

    private Reply unreadInfos(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        List<Info> found = new ArrayList<>();
        for (Info info : infos.values()) {
            if (info.puberId.equals(me.id) && unread(info) > 0) {
                found.add(info);
            }
        }
        sort(found, "desc");
        return new Reply(200, infoList(found, me));
    }

    private JsonObject infoList(List<Info> list, User me) {
        JsonArray grid = new JsonArray();
        JsonArray other = new JsonArray();
        for (Info info : list) {
            grid.add(infoJson(info));
            JsonObject g = new JsonObject();
            g.addProperty("good", me != null && info.goodBy.contains(me.id));
            g.addProperty("bad", me != null && info.badBy.contains(me.id));
            g.addProperty("infoId", info.id);
            other.add(g);
        }
        JsonObject o = ok("");
        o.add("dataGrid", grid);
        o.add("other", other);
        return o;
    }

    private JsonObject infoJson(Info info) {
        JsonObject o = gson.toJsonTree(info).getAsJsonObject();
        User puber = users.get(info.puberId);
        o.addProperty("puberNick", puber.nick);
        o.addProperty("puberImg", puber.img);
        o.addProperty("puberRole", puber.role);
        o.addProperty("puberSchool", puber.school == null ? "" : puber.school);
        o.addProperty("good", info.goodBy.size());
        o.addProperty("bad", info.badBy.size());
        o.addProperty("unreadMsg", unread(info));
        return o;
    }

    private int unread(Info info) {
        int n = 0;
        for (Message m : messages) {
            if (m.infoId.equals(info.id) && "true".equals(m.isNew)) {
                n++;
            }
        }
        return n;
    }

    /** The same school, or the province or city of the known schools; an unknown school stands for itself. */
    private static String area(String school, String column) {
        if (school == null || school.isEmpty()) {
            return null;
        }
        int i = column.equals("province") ? 1 : column.equals("city") ? 2 : 0;
        for (String[] s : SCHOOLS) {
            if (s[0].equals(school)) {
                return s[i];
            }
        }
        return school;
    }

    // ---- messages

    private Reply findMessages(Call c) {
        List<Message> found = messages(String.valueOf(c.param("rid")));
        Collections.reverse(found);
        if ("asc".equalsIgnoreCase(c.param("order"))) {
            Collections.reverse(found);
        }
        int rows = Math.max(1, number(c.param("rows"), 10));
        int page = Math.max(1, number(c.param("page"), 1));
        int from = Math.min(found.size(), (page - 1) * rows);
        JsonArray list = new JsonArray();
        for (Message m : found.subList(from, Math.min(found.size(), from + rows))) {
            list.add(messageJson(m));
        }
        JsonObject o = ok("");
        o.addProperty("total", found.size());
        o.add("rows", list);
        return new Reply(200, o);
    }

    private Reply addMessage(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        Info info = infos.get(c.param("infoId"));
        if (info == null) {
            return fail("信息不存在");
        }
        Message m = new Message();
        m.seq = ++seq;
        m.id = String.valueOf(m.seq);
        m.infoId = info.id;
        m.puberId = me.id;
        m.title = c.param("title");
        m.content = c.param("content");
        m.pubTime = now();
        m.replytoId = c.param("replytoId") == null ? "-1" : c.param("replytoId");
        m.replytoNick = c.param("replytoNick") == null ? "-1" : c.param("replytoNick");
        m.isNew = String.valueOf(!me.id.equals(info.puberId));
        m.isNewForReplyto = String.valueOf(!m.replytoId.equals("-1") && !m.replytoId.equals(me.id));
        messages.add(m);
        info.lastReply = m.pubTime;
        return new Reply(200, ok(m.id));
    }

    private Reply setRead(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        Message m = message(c.param("id"));
        if (m == null) {
            return fail("留言不存在");
        }
        boolean mine = false;
        if (infos.get(m.infoId).puberId.equals(me.id)) {
            m.isNew = "false";
            m.readTime = now();
            mine = true;
        }
        if (me.id.equals(m.replytoId)) {
            m.isNewForReplyto = "false";
            m.readTimeForReplyro = now();
            mine = true;
        }
        return mine ? new Reply(200, ok("")) : fail("不是发给你的留言");
    }

    private Reply setAllRead(Call c) {
        User me = me(c);
        if (me == null) {
            return fail("请先登录");
        }
        Info info = infos.get(c.param("id"));
        if (info == null || !info.puberId.equals(me.id)) {
            return fail("不是你的信息");
        }
        for (Message m : messages(info.id)) {
            if ("true".equals(m.isNew)) {
                m.isNew = "false";
                m.readTime = now();
            }
        }
        return new Reply(200, ok(""));
    }

    private Message message(String id) {
        for (Message m : messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject messageJson(Message m) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        User puber = users.get(m.puberId);
        o.addProperty("puberNick", puber.nick);
        o.addProperty("puberImg", puber.img);
        o.addProperty("puberRole", puber.role);
        return o;
    }

    // ---- helpers

    private void any(String path, Handler handler) {
        route("GET", path, handler);
        route("POST", path, handler);
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", msg);
        return o;
    }

    private static Reply fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return new Reply(200, o);
    }

    private static void sort(List<Info> list, String order) {
        list.sort((a, b) -> "asc".equalsIgnoreCase(order) ? Long.compare(a.seq, b.seq) : Long.compare(b.seq, a.seq));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
