// Base of MainServer (the main program's server replacement): the users, posts, reviews, mails, friends,
// requests, tokens and uploads it keeps in memory, the school tables of the program's shipped school
// database, read access for tests, the JSON shapes the program's POJOs read, and the request helpers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public abstract class MainServerState extends JsonServer {

    public static class User {
        public String accountId, phone, password, firstName, lastName, gender = "UNKNOWN", college, department, major,
                schoolDepartment, schoolExperience, workExperience, description, introduce, strong, hobby, group,
                avatarUrl, attached, position, accessLevel = "NEED_AGREE";
        public Long birthday;
        public int schoolId, term, genderChangedNumber, schoolChangedNumber;
        public boolean isGraduate, hiddenActivity, anonymousCall, jumpAddMe;
        public final List<Tendency> tendencies = new ArrayList<>();
    }

    public static class Tendency {
        public String id, infoType, desc;
        public boolean fix;
    }

    public static class Post {
        public long id, publishTime;
        public String accountId, infoType, title, content, posText = "", posDesc = "";
        public Long lastReviewTime, startTime, endTime;
        public double lat, lon, locationLat, locationLon;
        public final List<String> images = new ArrayList<>();
        /** Activity leaders or lecture guests, each {firstName, lastName}. */
        public final List<String[]> leaders = new ArrayList<>();
        public final Set<String> praisedBy = new LinkedHashSet<>(), belittledBy = new LinkedHashSet<>();
    }

    public static class Review {
        public long id, infoId, publishTime;
        public String accountId, content;
        public final List<String> atList = new ArrayList<>();
        public final Set<String> praisedBy = new LinkedHashSet<>();
    }

    /** An inbox mail: subject REVIEW (a review on the recipient's post) or AT (the recipient was @-mentioned). */
    public static class Mail {
        public long mailId, infoId, reviewId, sendTime;
        public String to, from, subject, content;
    }

    public static class FriendRequest {
        public String from, to, message;
        public long time;
    }

    static class Place {
        final int id;
        final String zh, en, extra;

        Place(int id, String zh, String en, String extra) {
            this.id = id;
            this.zh = zh;
            this.en = en;
            this.extra = extra;
        }

        boolean is(String q) {
            return q != null && (q.equals(String.valueOf(id)) || q.equals(zh) || q.equalsIgnoreCase(en));
        }
    }

    static class School extends Place {
        final int city, province, country;

        School(int id, String zh, String en, int city, int province, int country, String desc) {
            super(id, zh, en, desc);
            this.city = city;
            this.province = province;
            this.country = country;
        }
    }

    /** The places and schools of the program's shipped school database (res/raw/schoollist_v6). */
    static final Map<Integer, Place> PLACES = new HashMap<>();
    static final Map<Integer, School> SCHOOLS = new LinkedHashMap<>();
    static final long SCHOOL_DATE = 1451606400000L;

    static {
        for (Place p : new Place[]{
                new Place(100000237, "中国", "China", "CN"), new Place(100000238, "美国", "United States", "US"),
                new Place(110000, "北京", "Beijing", null), new Place(250000, "马萨诸塞", "Massachusetts", null),
                new Place(310000, "上海", "Shanghai", null), new Place(420000, "湖北", "Hubei", null),
                new Place(110100, "北京", "Beijing", "Asia/Shanghai"), new Place(250100, "剑桥", "Cambridge", "America/New_York"),
                new Place(310100, "上海", "Shanghai", "Asia/Shanghai"), new Place(420100, "武汉", "Wuhan", "Asia/Shanghai")}) {
            PLACES.put(p.id, p);
        }
        for (School s : new School[]{
                new School(1001, "北京大学", "Peking University", 110100, 110000, 100000237, "北京市海淀区颐和园路5号"),
                new School(1002, "清华大学", "Tsinghua University", 110100, 110000, 100000237, "北京市海淀区双清路30号"),
                new School(1003, "中国人民大学", "Renmin University of China", 110100, 110000, 100000237, "北京市海淀区中关村大街59号"),
                new School(1004, "复旦大学", "Fudan University", 310100, 310000, 100000237, "上海市杨浦区邯郸路220号"),
                new School(1005, "上海交通大学", "Shanghai Jiao Tong University", 310100, 310000, 100000237, "上海市闵行区东川路800号"),
                new School(1006, "武汉大学", "Wuhan University", 420100, 420000, 100000237, "湖北省武汉市武昌区八一路299号"),
                new School(1007, "华中科技大学", "Huazhong University of Science and Technology", 420100, 420000, 100000237,
                        "湖北省武汉市洪山区珞喻路1037号"),
                new School(1008, "哈佛大学", "Harvard University", 250100, 250000, 100000238, "Cambridge, MA")}) {
            SCHOOLS.put(s.id, s);
        }
    }

    static final String[][] FIXED_TENDENCIES = {
            {"FUNNY", "段子", "吐槽", "搞笑"}, {"ACTIVITY", "运动", "音乐", "志愿者"}, {"LECTURE", "科技", "人文", "经济"}};
    /** The fixed rows of the organisation and position screens (label_union ... label_staff). */
    static final List<String> FIXED_ATTACHED = Arrays.asList("学生会", "社团");
    static final List<String> FIXED_POSITION = Arrays.asList("部长", "成员", "社长", "干事");
    static final String[][] DICTIONARY = {
            {"你好", "hello"}, {"谢谢", "thank you"}, {"再见", "goodbye"}, {"欢迎", "welcome"}, {"学校", "school"},
            {"大学", "university"}, {"学生", "student"}, {"老师", "teacher"}, {"朋友", "friend"}, {"活动", "activity"},
            {"讲座", "lecture"}, {"图书馆", "library"}, {"今天", "today"}, {"明天", "tomorrow"}, {"喜欢", "like"},
            {"好", "good"}};
    static final long TOKEN_SECONDS = 1800;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> verified = new HashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, List<Long>> favorites = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Set<String>> blocks = new HashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    long seq;
    long userSeq = 10000;
    int failNext;
    String failPath = "";

    // ---- read access

    public synchronized User user(String accountId) {
        return users.get(accountId);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** All posts, oldest first. */
    public synchronized List<Post> posts() {
        return new ArrayList<>(posts.values());
    }

    public synchronized Post post(long id) {
        return posts.get(id);
    }

    /** The reviews of a post, oldest first. */
    public synchronized List<Review> reviews(long infoId) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews) {
            if (r.infoId == infoId) {
                list.add(r);
            }
        }
        return list;
    }

    /** The mails in an account's inbox, oldest first. */
    public synchronized List<Mail> inbox(String accountId) {
        List<Mail> list = new ArrayList<>();
        for (Mail m : mails) {
            if (m.to.equals(accountId)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Set<String> friendsOf(String accountId) {
        return new LinkedHashSet<>(friendSet(accountId));
    }

    /** The friend requests not yet decided, oldest first. */
    public synchronized List<FriendRequest> pendingRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized Set<String> blockedBy(String accountId) {
        return new LinkedHashSet<>(blockSet(accountId));
    }

    /** The ids of the posts an account keeps as favourites, in the order added. */
    public synchronized List<Long> favorites(String accountId) {
        return new ArrayList<>(favoriteList(accountId));
    }

    /** The bytes of an uploaded avatar or image, by the file name in its URL. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- JSON shapes

    Reply infoList(List<Post> list, User me) {
        JsonArray payload = new JsonArray();
        for (Post p : list) {
            payload.add(infoJson(p, me, false));
        }
        return ok("", payload);
    }

    /** A post as the feed (InfoAllPOJO) or, with detail, as InfoDetailPOJO reads it. */
    JsonObject infoJson(Post p, User me, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        o.addProperty("infoType", p.infoType);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        JsonArray images = new JsonArray();
        for (String url : p.images) {
            images.add(url);
        }
        o.add("imageList", images);
        o.addProperty("publishTime", p.publishTime);
        o.addProperty("lastReviewTime", p.lastReviewTime);
        o.addProperty("startTime", p.startTime);
        o.addProperty("endTime", p.endTime);
        o.addProperty("posText", p.posText);
        o.addProperty("posDesc", p.posDesc);
        JsonObject pos = new JsonObject();
        pos.addProperty("lat", p.lat);
        pos.addProperty("lon", p.lon);
        o.add("pos", pos);
        o.addProperty("praise", p.praisedBy.size());
        o.addProperty("isPraise", me != null && p.praisedBy.contains(me.accountId));
        o.addProperty("belittle", p.belittledBy.size());
        o.addProperty("isBelittle", me != null && p.belittledBy.contains(me.accountId));
        JsonArray praiseList = new JsonArray();
        for (String id : p.praisedBy) {
            praiseList.add(profile(users.get(id)));
        }
        o.add("praiseList", praiseList);
        if (detail) {
            o.addProperty("isFavorite", me != null && favoriteList(me.accountId).contains(p.id));
        } else {
            List<Review> all = reviews(p.id);
            JsonArray latest = new JsonArray();
            for (Review r : all.subList(Math.max(0, all.size() - 3), all.size())) {
                latest.add(reviewJson(r));
            }
            o.add("reviews", latest);
        }
        JsonArray leaders = new JsonArray();
        for (String[] name : p.leaders) {
            JsonObject n = new JsonObject();
            n.addProperty("firstName", name[0]);
            n.addProperty("lastName", name[1]);
            leaders.add(n);
        }
        o.add("activityLeader", p.infoType.equals("ACTIVITY") ? leaders : new JsonArray());
        o.add("lectureGuests", p.infoType.equals("LECTURE") ? leaders : new JsonArray());
        o.add("userProfile", profile(users.get(p.accountId)));
        return o;
    }

    JsonObject reviewJson(Review r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(r.id));
        o.addProperty("content", r.content);
        o.addProperty("publishTime", r.publishTime);
        o.addProperty("praise", r.praisedBy.size());
        o.addProperty("belittle", 0);
        o.add("userProfile", profile(users.get(r.accountId)));
        JsonArray at = new JsonArray();
        for (String id : r.atList) {
            at.add(profile(users.get(id)));
        }
        o.add("atList", at);
        JsonArray praised = new JsonArray();
        for (String id : r.praisedBy) {
            praised.add(profile(users.get(id)));
        }
        o.add("praiseList", praised);
        return o;
    }

    /** A user's profile, the shape GetUserDetailPOJO and every nested user entry read. */
    JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", u.accountId);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("college", u.college);
        o.addProperty("department", u.department);
        o.addProperty("major", u.major);
        o.addProperty("schoolDepartment", u.schoolDepartment);
        o.addProperty("schoolExperience", u.schoolExperience);
        o.addProperty("workExperience", u.workExperience);
        o.addProperty("description", u.description);
        o.addProperty("introduce", u.introduce);
        o.addProperty("strong", u.strong);
        o.addProperty("hobby", u.hobby);
        o.addProperty("group", u.group);
        o.addProperty("term", u.term);
        o.addProperty("level", 1);
        o.addProperty("isGraduate", u.isGraduate);
        o.addProperty("isActive", true);
        o.addProperty("isHiddenActivity", u.hiddenActivity);
        o.addProperty("isAllowEveryOneAddMe", u.accessLevel.equals("ANYONE_CAN_ADD"));
        o.addProperty("isAllowSendMessageToMe", u.anonymousCall);
        o.addProperty("isAllowJumpAddMe", u.jumpAddMe);
        o.addProperty("genderChangedNumber", u.genderChangedNumber);
        o.addProperty("schoolChangedNumber", u.schoolChangedNumber);
        if (u.avatarUrl != null) {
            o.add("avatarUrl", avatar(u.avatarUrl));
        }
        if (SCHOOLS.containsKey(u.schoolId)) {
            o.add("school", schoolJson(SCHOOLS.get(u.schoolId)));
        }
        if (u.attached != null || u.position != null) {
            JsonObject d = new JsonObject();
            if (u.attached != null) {
                d.add("ATTACHED", description(u, "ATTACHED", u.attached, FIXED_ATTACHED));
            }
            if (u.position != null) {
                d.add("POSITION", description(u, "POSITION", u.position, FIXED_POSITION));
            }
            o.add("userDescription", d);
        }
        JsonArray tendencies = new JsonArray();
        for (Tendency t : u.tendencies) {
            tendencies.add(tendencyJson(t, true));
        }
        o.add("userTendency", tendencies);
        return o;
    }

    static JsonObject description(User u, String type, String desc, List<String> fixed) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.accountId + "-" + type);
        o.addProperty("descriptionType", type);
        o.addProperty("desc", desc);
        o.addProperty("fix", fixed.contains(desc));
        return o;
    }

    static JsonObject tendencyJson(Tendency t, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("infoType", t.infoType);
        o.addProperty("desc", t.desc);
        o.addProperty("fix", t.fix);
        o.addProperty("isSelect", selected);
        return o;
    }

    static JsonObject avatar(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("small", url);
        o.addProperty("middle", url);
        o.addProperty("big", url);
        return o;
    }

    /** A school with its address, as SchoolEntity and the school list update read it. */
    static JsonObject schoolJson(School s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("level", 1);
        o.addProperty("initializeDate", SCHOOL_DATE);
        o.addProperty("lastModifyDate", SCHOOL_DATE);
        o.addProperty("isDelete", false);
        o.add("nameByLocation", names(s));
        JsonObject country = placeJson(PLACES.get(s.country));
        country.addProperty("countryIsoCode", PLACES.get(s.country).extra);
        JsonObject city = placeJson(PLACES.get(s.city));
        city.addProperty("timeZone", PLACES.get(s.city).extra);
        JsonObject address = new JsonObject();
        address.addProperty("desc", s.extra);
        address.add("country", country);
        address.add("province", placeJson(PLACES.get(s.province)));
        address.add("city", city);
        o.add("address", address);
        return o;
    }

    static JsonObject placeJson(Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("geoId", p.id);
        o.add("nameByLocation", names(p));
        return o;
    }

    static JsonArray names(Place p) {
        JsonArray list = new JsonArray();
        for (String[] name : new String[][]{{"zh-CN", p.zh}, {"en", p.en}}) {
            JsonObject n = new JsonObject();
            n.addProperty("location", name[0]);
            n.addProperty("name", name[1]);
            list.add(n);
        }
        return list;
    }

    // ---- state helpers

    User newUser(String phone, String password, String firstName, String lastName, int schoolId) {
        User u = new User();
        u.accountId = String.valueOf(++userSeq);
        u.phone = phone;
        u.password = password;
        u.firstName = firstName == null ? "" : firstName;
        u.lastName = lastName == null ? "" : lastName;
        u.schoolId = schoolId;
        users.put(u.accountId, u);
        return u;
    }

    JsonObject issueTokens(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, u.accountId);
        refreshTokens.put(refresh, u.accountId);
        JsonObject p = new JsonObject();
        p.addProperty("access_token", access);
        p.addProperty("refresh_token", refresh);
        p.addProperty("expires_in", TOKEN_SECONDS);
        p.addProperty("accountId", u.accountId);
        return p;
    }

    Post newPost(String accountId, String type) {
        if (!Arrays.asList("FUNNY", "ACTIVITY", "LECTURE").contains(type)) {
            throw new IllegalArgumentException("no post type " + type);
        }
        Post p = new Post();
        p.id = ++seq;
        p.accountId = accountId;
        p.infoType = type;
        p.publishTime = System.currentTimeMillis();
        posts.put(p.id, p);
        return p;
    }

    Post post(String id) {
        Post p = id == null || !id.matches("\\d+") ? null : posts.get(Long.valueOf(id));
        if (p == null) {
            throw new Refusal(400, "信息不存在");
        }
        return p;
    }

    List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts.values());
        Collections.reverse(list);
        return list;
    }

    static Tendency tendency(User u, String id) {
        for (Tendency t : u.tendencies) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    List<Long> favoriteList(String accountId) {
        return favorites.computeIfAbsent(accountId, k -> new ArrayList<>());
    }

    Set<String> friendSet(String accountId) {
        return friends.computeIfAbsent(accountId, k -> new LinkedHashSet<>());
    }

    Set<String> blockSet(String accountId) {
        return blocks.computeIfAbsent(accountId, k -> new LinkedHashSet<>());
    }

    void befriend(String a, String b) {
        friendSet(a).add(b);
        friendSet(b).add(a);
        FriendRequest r;
        while ((r = request(a, b)) != null || (r = request(b, a)) != null) {
            requests.remove(r);
        }
    }

    FriendRequest request(String from, String to) {
        for (FriendRequest r : requests) {
            if (r.from.equals(from) && r.to.equals(to)) {
                return r;
            }
        }
        return null;
    }

    String store(byte[] bytes) {
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = "img" + (++seq) + (png ? ".png" : ".jpg");
        uploads.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    // ---- requests and replies

    /** A refusal answered as {errorCode: status, errorMessage} with that HTTP status. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    void on(String method, String regex, Handler handler) {
        route(method, regex, c -> {
            if (failNext != 0 && c.path.startsWith(failPath)) {
                int status = failNext;
                failNext = 0;
                return error(status, status == 401 ? "登录已过期，请重新登录" : status >= 500 ? "服务器暂时不可用" : "请求失败");
            }
            try {
                return handler.handle(c);
            } catch (Refusal r) {
                return error(r.status, r.getMessage());
            }
        });
    }

    /** The caller named by the Bearer token; an unknown or missing token is refused with 401. */
    User auth(Call c) {
        User u = viewer(c);
        if (u == null) {
            throw new Refusal(401, "请先登录");
        }
        return u;
    }

    /** The caller, or null when no token is sent; an unknown token is refused with 401. */
    User viewer(Call c) {
        String token = c.auth == null ? "" : c.auth.replaceFirst("^Bearer\\s*", "").trim();
        if (token.isEmpty()) {
            return null;
        }
        String accountId = accessTokens.get(token);
        if (accountId == null) {
            throw new Refusal(401, "登录已过期，请重新登录");
        }
        return users.get(accountId);
    }

    /** The request's fields: a form, a JSON object, or a form-encoded body sent under another type. */
    static Map<String, String> fields(Call c) {
        Map<String, String> f = new LinkedHashMap<>(c.form);
        String body = c.body.trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (f.isEmpty() && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return f;
    }

    static <T> List<T> page(List<T> list, Call c, int defaultSize) {
        int size = Math.max(1, number(c.param("size"), defaultSize));
        int from = Math.max(0, number(c.param("page"), 0)) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    static Reply ok(String message) {
        return ok(message, null);
    }

    static Reply ok(String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 100);
        o.addProperty("errorMessage", message);
        o.add("payload", payload);
        return new Reply(200, o);
    }

    static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", status);
        o.addProperty("errorMessage", message);
        return new Reply(status, o);
    }

    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** A time sent as the release screen formats it, or as milliseconds; null if neither. */
    static Long time(String s) {
        if (blank(s)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).parse(s).getTime();
        } catch (ParseException e) {
            try {
                return Long.valueOf(s.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    static boolean bool(String s) {
        return "true".equalsIgnoreCase(s);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
