// Server replacement for the main program (app.torteno.com.douhao), whose account, info, friend and
// inbox servers (the .example hosts) and the Youdao translation API can't be had: users, tokens, SMS
// codes, posts, reviews, praises, favourites, friends, requests, blocks, inbox mails, settings and
// uploads kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MainServer extends MainServerState {

    public MainServer() {
        // accounts
        on("POST", "/user/login", this::login);
        on("POST", "/user/signUp", this::signUp);
        on("POST", "/user/refreshToken", this::refreshToken);
        on("GET", "/sms/getVerifyCode", this::sendCode);
        on("GET", "/sms/checkVerifyCode", this::checkCode);
        on("POST", "/user/resetPassword", this::resetPassword);
        on("POST", "/user/changePassword", this::changePassword);
        on("GET", "/user/getUserDetail", this::userDetail);
        on("PUT", "/user/updateUserProfile", this::updateProfile);
        on("POST", "/user/uploadAvatarImage", this::uploadAvatar);
        on("PUT", "/user/description/(ATTACHED|POSITION)/?", this::setDescription);
        on("GET", "/user/tendency/fix/(\\w+)/?", this::fixedTendencies);
        on("PUT", "/user/tendency/(\\w+)/?", this::addTendency);
        on("DELETE", "/user/tendency/([^/]+)/?", this::deleteTendency);
        on("GET", "/user/search", this::searchUsers);
        on("GET", "/user/favorite/?", this::favoriteList);
        on("POST", "/user/favorite/?", this::addFavorite);
        on("DELETE", "/user/favorite/(\\d+)/?", this::deleteFavorite);
        on("GET", "/base/school/listByCountry", this::schoolList);
        on("GET", "/files/([^/]+)", this::file);
        // infos
        on("GET", "/info/all/?", this::feed);
        on("GET", "/info/find/?", this::findByArea);
        on("GET", "/info/profile/isHiddenActivity/?", c -> privacy(auth(c)));
        on("PUT", "/info/profile/isHiddenActivity/?", this::setHidden);
        on("POST", "/info/uploadInfoImage/?", this::uploadInfoImage);
        on("POST", "/info/(funny|activity|lecture)/?", this::createPost);
        on("PUT", "/info/(funny|activity|lecture)/(\\d+)/?", this::editPost);
        on("GET", "/info/(\\d+)/?", this::detail);
        on("DELETE", "/info/(\\d+)/?", this::deletePost);
        on("PUT", "/info/(\\d+)/(praise|belittle)/?", this::vote);
        on("GET", "/info/(\\d+)/praise/list/?", this::praiseList);
        on("GET", "/info/(\\d+)/review/?", this::reviewList);
        on("POST", "/info/(\\d+)/review/?", this::addReview);
        on("PUT", "/info/(\\d+)/review/(\\d+)/praise/?", this::praiseReview);
        on("GET", "/openapi\\.do", this::translate);
        // friends
        on("GET", "/friend/roster/?", c -> friendList(c, false));
        on("GET", "/friend/block/?", c -> friendList(c, true));
        on("PUT", "/friend/roster/?", this::requestFriend);
        on("GET", "/friend/pending/?", this::pending);
        on("POST", "/friend/decideAddUserRequest/?", this::decide);
        on("DELETE", "/friend/roster/([^/]+)/?", this::deleteFriend);
        on("PUT", "/friend/(block|unblock)/([^/]+)/?", this::block);
        on("GET", "/friend/(isBlock|isFriend)/?", this::relation);
        on("GET", "/friend/anonymousCallMe/?", this::anonymousCall);
        on("PUT", "/friend/anonymousCallMe/?", this::setAnonymousCall);
        on("GET", "/friend/accessLevel/?", c -> privacy(auth(c)));
        on("PUT", "/friend/accessLevel/?", this::setAccessLevel);
        on("GET", "/friend/token/?", this::imToken);
        // inbox
        on("GET", "/inbox/(REVIEW|AT)/?", this::inbox);
        on("DELETE", "/inbox/(\\d+)/?", this::deleteMail);
    }

    // ---- for tests

    public synchronized String addUser(String phone, String password, String firstName, String lastName, int schoolId) {
        return newUser(phone, password, firstName, lastName, schoolId).accountId;
    }

    /** The verify code last sent to this phone number, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Logs a user in without the UI: a new access token for the account. */
    public synchronized String tokenFor(String accountId) {
        return issueTokens(users.get(accountId)).get("access_token").getAsString();
    }

    /** A post of type FUNNY, ACTIVITY or LECTURE by the account; its id. */
    public synchronized long addPost(String accountId, String type, String title, String content) {
        if (!users.containsKey(accountId)) {
            throw new IllegalArgumentException("no user " + accountId);
        }
        Post p = newPost(accountId, type.toUpperCase(Locale.ROOT));
        p.title = title;
        p.content = content;
        return p.id;
    }

    public synchronized void makeFriends(String a, String b) {
        befriend(a, b);
    }

    /** A review by the account on a post; its id. */
    public synchronized long addReview(String accountId, long infoId, String content) {
        Review r = new Review();
        r.id = ++seq;
        r.infoId = post(String.valueOf(infoId)).id;
        r.accountId = accountId;
        r.content = content;
        r.publishTime = System.currentTimeMillis();
        reviews.add(r);
        return r.id;
    }

    /** Every access token issued so far answers 401 from now on. */
    public synchronized void expireTokens() {
        accessTokens.clear();
    }

    /** The next request answers this HTTP status. */
    public synchronized void failNext(int status) {
        failNext(status, "");
    }

    /** The next request whose path starts with this one answers this HTTP status. */
    public synchronized void failNext(int status, String path) {
        failNext = status;
        failPath = path;
    }

    // ---- accounts

    private Reply login(Call c) {
        Map<String, String> f = fields(c);
        User u = userByPhone(String.valueOf(f.get("phoneNumber")));
        if (u == null) {
            throw new Refusal(400, "该手机号未注册");
        }
        if (!u.password.equals(f.get("password"))) {
            throw new Refusal(400, "密码错误");
        }
        return ok("登录成功", issueTokens(u));
    }

    private Reply signUp(Call c) {
        Map<String, String> f = fields(c);
        String phone = f.get("phoneNumber");
        String token = f.get("token");
        if (phone == null || token == null || !phone.equals(verified.get(token))) {
            throw new Refusal(402, "验证已失效，请重新获取验证码");
        }
        if (userByPhone(phone) != null) {
            throw new Refusal(400, "该手机号已注册");
        }
        if (blank(f.get("password"))) {
            throw new Refusal(400, "密码不能为空");
        }
        verified.remove(token);
        User u = newUser(phone, f.get("password"), f.get("firstName"), f.get("lastName"), 0);
        return ok("注册成功", issueTokens(u));
    }

    private Reply refreshToken(Call c) {
        String accountId = refreshTokens.remove(String.valueOf(fields(c).get("refresh_token")));
        if (accountId == null) {
            throw new Refusal(401, "登录已过期，请重新登录");
        }
        return ok("", issueTokens(users.get(accountId)));
    }

    private Reply sendCode(Call c) {
        String phone = c.param("phoneNumber");
        if (blank(phone) || !phone.matches("\\+?[0-9-]{5,20}")) {
            throw new Refusal(400, "手机号格式不正确");
        }
        boolean reset = "resetPassword".equals(c.param("type"));
        if (!reset && userByPhone(phone) != null) {
            throw new Refusal(400, "该手机号已注册");
        }
        if (reset && userByPhone(phone) == null) {
            throw new Refusal(400, "该手机号未注册");
        }
        // The sign-up screen takes exactly four characters, the reset screen six.
        int length = reset ? 6 : 4;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, code.toString());
        return ok("验证码已发送");
    }

    private Reply checkCode(Call c) {
        String phone = c.param("phoneNumber");
        String code = codes.get(phone);
        if (code == null) {
            throw new Refusal(400, "请先获取验证码");
        }
        if (!code.equals(c.param("code"))) {
            throw new Refusal(400, "验证码错误");
        }
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        verified.put(token, phone);
        JsonObject p = new JsonObject();
        p.addProperty("token", token);
        p.addProperty("phoneNumber", phone);
        return ok("验证成功", p);
    }

    private Reply resetPassword(Call c) {
        Map<String, String> f = fields(c);
        String phone = verified.get(String.valueOf(f.get("token")));
        User u = phone == null ? null : userByPhone(phone);
        if (u == null) {
            throw new Refusal(400, "验证已失效，请重新获取验证码");
        }
        if (blank(f.get("password"))) {
            throw new Refusal(400, "密码不能为空");
        }
        verified.remove(f.get("token"));
        u.password = f.get("password");
        return ok("密码已重置");
    }

    private Reply changePassword(Call c) {
        User me = auth(c);
        Map<String, String> f = fields(c);
        if (!me.password.equals(f.get("oldPassword"))) {
            throw new Refusal(400, "原密码错误");
        }
        if (blank(f.get("newPassword"))) {
            throw new Refusal(400, "密码不能为空");
        }
        me.password = f.get("newPassword");
        return ok("密码修改成功");
    }

    private Reply userDetail(Call c) {
        User me = auth(c);
        User u = blank(c.param("userId")) ? me : users.get(c.param("userId"));
        if (u == null) {
            throw new Refusal(400, "用户不存在");
        }
        return ok("", profile(u));
    }

    private Reply updateProfile(Call c) {
        User me = auth(c);
        JsonObject b = c.json();
        if (b == null) {
            throw new Refusal(400, "没有要修改的内容");
        }
        if (b.has("schoolId") && !b.get("schoolId").isJsonNull()) {
            int schoolId = b.get("schoolId").getAsInt();
            if (!SCHOOLS.containsKey(schoolId)) {
                throw new Refusal(400, "学校不存在");
            }
            if (me.schoolId != 0 && me.schoolId != schoolId) {
                me.schoolChangedNumber++;
            }
            me.schoolId = schoolId;
        }
        if (b.has("birthday") && !b.get("birthday").isJsonNull()) {
            try {
                me.birthday = new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(b.get("birthday").getAsString()).getTime();
            } catch (ParseException e) {
                throw new Refusal(400, "生日格式不正确");
            }
        }
        String gender = string(b, "gender");
        if (gender != null && !gender.equals(me.gender)) {
            me.gender = gender;
            me.genderChangedNumber++;
        }
        if (b.has("term") && !b.get("term").isJsonNull()) me.term = b.get("term").getAsInt();
        if (b.has("isGraduate") && !b.get("isGraduate").isJsonNull()) me.isGraduate = b.get("isGraduate").getAsBoolean();
        if (b.has("isHiddenActivity") && !b.get("isHiddenActivity").isJsonNull()) me.hiddenActivity = b.get("isHiddenActivity").getAsBoolean();
        if (b.has("isAllowSendMessageToMe") && !b.get("isAllowSendMessageToMe").isJsonNull()) me.anonymousCall = b.get("isAllowSendMessageToMe").getAsBoolean();
        if (b.has("isAllowJumpAddMe") && !b.get("isAllowJumpAddMe").isJsonNull()) me.jumpAddMe = b.get("isAllowJumpAddMe").getAsBoolean();
        if (b.has("isAllowEveryOneAddMe") && !b.get("isAllowEveryOneAddMe").isJsonNull()) {
            me.accessLevel = b.get("isAllowEveryOneAddMe").getAsBoolean() ? "ANYONE_CAN_ADD" : "NEED_AGREE";
        }
        if (string(b, "firstName") != null) me.firstName = string(b, "firstName");
        if (string(b, "lastName") != null) me.lastName = string(b, "lastName");
        if (string(b, "college") != null) me.college = string(b, "college");
        if (string(b, "department") != null) me.department = string(b, "department");
        if (string(b, "major") != null) me.major = string(b, "major");
        if (string(b, "schoolDepartment") != null) me.schoolDepartment = string(b, "schoolDepartment");
        if (string(b, "schoolExperience") != null) me.schoolExperience = string(b, "schoolExperience");
        if (string(b, "workExperience") != null) me.workExperience = string(b, "workExperience");
        if (string(b, "description") != null) me.description = string(b, "description");
        if (string(b, "introduce") != null) me.introduce = string(b, "introduce");
        if (string(b, "strong") != null) me.strong = string(b, "strong");
        if (string(b, "hobby") != null) me.hobby = string(b, "hobby");
        if (string(b, "group") != null) me.group = string(b, "group");
        if (string(b, "position") != null) me.position = string(b, "position");
        return ok("保存成功", profile(me));
    }

    private Reply uploadAvatar(Call c) {
        User me = auth(c);
        byte[] bytes = c.files.get("file");
        if (bytes == null || bytes.length == 0) {
            throw new Refusal(400, "没有上传文件");
        }
        me.avatarUrl = store(bytes);
        JsonObject p = new JsonObject();
        p.add("avatarUrl", avatar(me.avatarUrl));
        return ok("头像已更新", p);
    }

    private Reply setDescription(Call c) {
        User me = auth(c);
        String desc = fields(c).get("desc");
        if (desc == null) {
            throw new Refusal(400, "内容不能为空");
        }
        if (c.group(1).equals("ATTACHED")) {
            me.attached = desc;
        } else {
            me.position = desc;
        }
        return ok("保存成功");
    }

    private Reply fixedTendencies(Call c) {
        User me = auth(c);
        String type = c.group(1);
        JsonArray list = new JsonArray();
        for (String[] row : FIXED_TENDENCIES) {
            if (row[0].equals(type)) {
                for (int i = 1; i < row.length; i++) {
                    Tendency t = new Tendency();
                    t.id = type + "-" + i;
                    t.infoType = type;
                    t.desc = row[i];
                    t.fix = true;
                    list.add(tendencyJson(t, tendency(me, t.id) != null));
                }
                return ok("", list);
            }
        }
        throw new Refusal(400, "未知的标签类型");
    }

    private Reply addTendency(Call c) {
        User me = auth(c);
        Map<String, String> f = fields(c);
        String type = c.group(1);
        String desc = f.get("desc") == null ? "" : f.get("desc").trim();
        if (desc.isEmpty()) {
            throw new Refusal(400, "标签不能为空");
        }
        for (Tendency t : me.tendencies) {
            if (t.infoType.equals(type) && t.desc.equals(desc)) {
                return ok("标签已存在", tendencyJson(t, true));
            }
        }
        Tendency t = new Tendency();
        t.id = String.valueOf(++seq);
        for (String[] row : FIXED_TENDENCIES) {
            for (int i = 1; row[0].equals(type) && i < row.length; i++) {
                if (row[i].equals(desc)) {
                    t.id = type + "-" + i;
                    t.fix = true;
                }
            }
        }
        t.infoType = type;
        t.desc = desc;
        me.tendencies.add(t);
        return ok("标签已添加", tendencyJson(t, true));
    }

    private Reply deleteTendency(Call c) {
        User me = auth(c);
        Tendency t = tendency(me, c.group(1));
        if (t == null) {
            throw new Refusal(400, "标签不存在");
        }
        me.tendencies.remove(t);
        return ok("标签已删除");
    }

    private Reply searchUsers(Call c) {
        User me = auth(c);
        String q = c.param("q") == null ? "" : c.param("q").trim();
        if ("b1".equals(c.param("from"))) {
            if (!q.matches("\\+?[0-9-]{5,20}")) {
                throw new Refusal(400, "手机号格式不正确");
            }
            User u = userByPhone(q);
            return ok("", u == null ? null : profile(u));
        }
        if ("b2".equals(c.param("from"))) {
            JsonArray list = new JsonArray();
            for (User u : users.values()) {
                if (u != me && u.schoolId != 0 && String.valueOf(u.schoolId).equals(q)) {
                    list.add(profile(u));
                }
            }
            return ok("", list);
        }
        throw new Refusal(400, "未知的搜索方式");
    }

    private Reply favoriteList(Call c) {
        User me = auth(c);
        List<Post> found = new ArrayList<>();
        for (Long id : favoriteList(me.accountId)) {
            found.add(0, posts.get(id));
        }
        return infoList(page(found, c, 20), me);
    }

    private Reply addFavorite(Call c) {
        User me = auth(c);
        Post p = post(c.param("infoId"));
        if (!favoriteList(me.accountId).contains(p.id)) {
            favoriteList(me.accountId).add(p.id);
        }
        return ok("收藏成功");
    }

    private Reply deleteFavorite(Call c) {
        User me = auth(c);
        if (!favoriteList(me.accountId).remove(Long.valueOf(c.group(1)))) {
            throw new Refusal(400, "没有收藏该信息");
        }
        return ok("已取消收藏");
    }

    private Reply schoolList(Call c) {
        JsonArray list = new JsonArray();
        for (School s : SCHOOLS.values()) {
            if (String.valueOf(s.country).equals(c.param("by"))) {
                list.add(schoolJson(s));
            }
        }
        return new Reply(200, list);
    }

    private Reply file(Call c) {
        byte[] bytes = uploads.get(c.group(1));
        if (bytes == null) {
            return new Reply(404, "not found", "text/plain");
        }
        return new Reply(200, bytes, c.group(1).endsWith(".png") ? "image/png" : "image/jpeg");
    }

    // ---- infos

    private Reply feed(Call c) {
        User me = viewer(c);
        String type = c.param("type") == null ? "ALL" : c.param("type").toUpperCase(Locale.ROOT);
        String accountId = c.param("accountId");
        List<Post> found = new ArrayList<>();
        for (Post p : newestFirst()) {
            User author = users.get(p.accountId);
            if (!type.equals("ALL") && !type.equals(p.infoType)) {
                continue;
            }
            if (!blank(accountId)) {
                if (!accountId.equals(p.accountId) || (author.hiddenActivity && author != me)) {
                    continue;
                }
            } else if ("school".equals(c.param("rang")) && (me == null || me.schoolId == 0 || author.schoolId != me.schoolId)) {
                continue;
            }
            found.add(p);
        }
        return infoList(page(found, c, 30), me);
    }

    /** Posts whose author's school lies in the country, province, city or school named by q (id or name). */
    private Reply findByArea(Call c) {
        User me = viewer(c);
        String level = String.valueOf(c.param("type")).toUpperCase(Locale.ROOT);
        if (!Arrays.asList("COUNTRY", "PROVINCE", "CITY", "SCHOOL").contains(level)) {
            throw new Refusal(400, "未知的区域类型");
        }
        String q = c.param("q") == null ? "" : c.param("q").trim();
        List<Post> found = new ArrayList<>();
        for (Post p : newestFirst()) {
            School s = SCHOOLS.get(users.get(p.accountId).schoolId);
            if (s == null) {
                continue;
            }
            Place area = level.equals("SCHOOL") ? s : PLACES.get(level.equals("CITY") ? s.city
                    : level.equals("PROVINCE") ? s.province : s.country);
            if (area.is(q)) {
                found.add(p);
            }
        }
        return infoList(page(found, c, 30), me);
    }

    private Reply setHidden(Call c) {
        User me = auth(c);
        me.hiddenActivity = bool(c.param("isHidden"));
        return privacy(me);
    }

    private Reply uploadInfoImage(Call c) {
        auth(c);
        byte[] bytes = c.files.get("file");
        if (bytes == null || bytes.length == 0) {
            throw new Refusal(400, "没有上传文件");
        }
        JsonObject url = new JsonObject();
        url.addProperty("big", store(bytes));
        JsonObject p = new JsonObject();
        p.add("fileUrl", url);
        return ok("上传成功", p);
    }

    private Reply createPost(Call c) {
        User me = auth(c);
        JsonObject b = checked(c.json());
        Post p = newPost(me.accountId, c.group(1).toUpperCase(Locale.ROOT));
        fill(p, b);
        JsonObject id = new JsonObject();
        id.addProperty("id", String.valueOf(p.id));
        return ok("发布成功", id);
    }

    private Reply editPost(Call c) {
        User me = auth(c);
        Post p = post(c.group(2));
        if (!p.accountId.equals(me.accountId)) {
            throw new Refusal(400, "只能修改自己发布的信息");
        }
        JsonObject b = checked(c.json());
        p.images.clear();
        p.leaders.clear();
        fill(p, b);
        return ok("修改成功");
    }

    private static JsonObject checked(JsonObject b) {
        if (b == null || (blank(string(b, "content")) && blank(string(b, "title")))) {
            throw new Refusal(400, "内容不能为空");
        }
        return b;
    }

    private void fill(Post p, JsonObject b) {
        p.title = string(b, "title");
        p.content = string(b, "content");
        p.posText = string(b, "posText") == null ? "" : string(b, "posText");
        p.posDesc = string(b, "posDesc") == null ? "" : string(b, "posDesc");
        p.startTime = time(string(b, "startTime"));
        p.endTime = time(string(b, "endTime"));
        if (b.has("pos") && b.get("pos").isJsonObject()) {
            p.lat = b.getAsJsonObject("pos").get("lat").getAsDouble();
            p.lon = b.getAsJsonObject("pos").get("lon").getAsDouble();
        }
        if (b.has("location") && b.get("location").isJsonObject()) {
            p.locationLat = b.getAsJsonObject("location").get("lat").getAsDouble();
            p.locationLon = b.getAsJsonObject("location").get("lon").getAsDouble();
        }
        if (b.has("images") && b.get("images").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("images")) {
                p.images.add(e.getAsString());
            }
        }
        String leaders = p.infoType.equals("ACTIVITY") ? "activityLeader" : "lectureGuests";
        if (b.has(leaders) && b.get(leaders).isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray(leaders)) {
                String first = string(e.getAsJsonObject(), "firstName");
                String last = string(e.getAsJsonObject(), "lastName");
                if (!blank(first) || !blank(last)) {
                    p.leaders.add(new String[]{first == null ? "" : first, last == null ? "" : last});
                }
            }
        }
    }

    private Reply detail(Call c) {
        return ok("", infoJson(post(c.group(1)), viewer(c), true));
    }

    private Reply deletePost(Call c) {
        User me = auth(c);
        Post p = post(c.group(1));
        if (!p.accountId.equals(me.accountId)) {
            throw new Refusal(400, "只能删除自己发布的信息");
        }
        posts.remove(p.id);
        for (int i = reviews.size() - 1; i >= 0; i--) {
            if (reviews.get(i).infoId == p.id) {
                reviews.remove(i);
            }
        }
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).infoId == p.id) {
                mails.remove(i);
            }
        }
        for (List<Long> list : favorites.values()) {
            list.remove(p.id);
        }
        return ok("删除成功");
    }

    /** Toggles the caller's praise or belittle of a post. */
    private Reply vote(Call c) {
        User me = auth(c);
        Post p = post(c.group(1));
        boolean praise = c.group(2).equals("praise");
        Set<String> voters = praise ? p.praisedBy : p.belittledBy;
        if (voters.remove(me.accountId)) {
            return ok(praise ? "已取消赞" : "已取消踩");
        }
        voters.add(me.accountId);
        return ok(praise ? "点赞成功" : "点踩成功");
    }

    private Reply praiseList(Call c) {
        Post p = post(c.group(1));
        JsonArray list = new JsonArray();
        for (String id : p.praisedBy) {
            list.add(profile(users.get(id)));
        }
        return ok("", list);
    }

    private Reply reviewList(Call c) {
        Post p = post(c.group(1));
        JsonArray list = new JsonArray();
        for (Review r : page(reviews(p.id), c, 20)) {
            list.add(reviewJson(r));
        }
        return ok("", list);
    }

    private Reply addReview(Call c) {
        User me = auth(c);
        Post p = post(c.group(1));
        JsonObject b = c.json();
        String content = b == null ? null : string(b, "content");
        if (blank(content)) {
            throw new Refusal(400, "内容不能为空");
        }
        Review r = new Review();
        r.id = ++seq;
        r.infoId = p.id;
        r.accountId = me.accountId;
        r.content = content;
        r.publishTime = System.currentTimeMillis();
        if (b.has("atList") && b.get("atList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("atList")) {
                if (users.containsKey(e.getAsString()) && !r.atList.contains(e.getAsString())) {
                    r.atList.add(e.getAsString());
                }
            }
        }
        reviews.add(r);
        p.lastReviewTime = r.publishTime;
        if (!p.accountId.equals(me.accountId)) {
            mail(p.accountId, "REVIEW", r);
        }
        for (String id : r.atList) {
            if (!id.equals(me.accountId)) {
                mail(id, "AT", r);
            }
        }
        JsonObject id = new JsonObject();
        id.addProperty("id", String.valueOf(r.id));
        return ok("回复成功", id);
    }

    private Reply praiseReview(Call c) {
        User me = auth(c);
        Post p = post(c.group(1));
        for (Review r : reviews(p.id)) {
            if (String.valueOf(r.id).equals(c.group(2))) {
                if (!r.praisedBy.add(me.accountId)) {
                    throw new Refusal(400, "已经赞过了");
                }
                return ok("点赞成功");
            }
        }
        throw new Refusal(400, "回复不存在");
    }

    /** The translation API: a whole known word gives basic explains, otherwise known words are put in place. */
    private Reply translate(Call c) {
        String q = c.param("q") == null ? "" : c.param("q").trim();
        JsonObject o = new JsonObject();
        if (q.isEmpty()) {
            o.addProperty("errorCode", 30);
            return new Reply(200, o);
        }
        String whole = null;
        for (String[] pair : DICTIONARY) {
            if (pair[0].equals(q) || pair[1].equalsIgnoreCase(q)) {
                whole = pair[0].equals(q) ? pair[1] : pair[0];
            }
        }
        String text = whole;
        if (text == null && q.codePoints().anyMatch(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN)) {
            text = q;
            for (String[] pair : DICTIONARY) {
                text = text.replace(pair[0], " " + pair[1] + " ");
            }
            text = text.trim().replaceAll("\\s+", " ");
        } else if (text == null) {
            StringBuilder out = new StringBuilder();
            for (String word : q.split("\\s+")) {
                String zh = null;
                for (String[] pair : DICTIONARY) {
                    if (pair[1].equalsIgnoreCase(word)) {
                        zh = pair[0];
                    }
                }
                out.append(zh != null ? zh : (out.length() > 0 ? " " : "") + word);
            }
            text = out.toString();
        }
        if (text.equals(q)) {
            text = "[" + q + "]";
        }
        o.addProperty("errorCode", 0);
        o.addProperty("query", q);
        JsonArray translation = new JsonArray();
        translation.add(text);
        o.add("translation", translation);
        if (whole != null) {
            JsonObject basic = new JsonObject();
            basic.add("explains", translation);
            o.add("basic", basic);
        }
        return new Reply(200, o);
    }

    // ---- friends

    private Reply friendList(Call c, boolean blocked) {
        User me = auth(c);
        List<String> ids = new ArrayList<>();
        for (String id : blocked ? blockSet(me.accountId) : friendSet(me.accountId)) {
            if (blocked || !blockSet(me.accountId).contains(id)) {
                ids.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (String id : page(ids, c, 20)) {
            JsonObject e = new JsonObject();
            e.add("userProfile", profile(users.get(id)));
            e.addProperty("favorite", false);
            e.addProperty("isBaned", blocked);
            list.add(e);
        }
        return ok("", list);
    }

    /** A friend request with a message; a target that lets anyone add them becomes a friend at once. */
    private Reply requestFriend(Call c) {
        User me = auth(c);
        JsonObject b = c.json();
        User target = b == null ? null : users.get(string(b, "accountId"));
        if (target == null) {
            throw new Refusal(400, "用户不存在");
        }
        if (target == me) {
            throw new Refusal(400, "不能添加自己为好友");
        }
        if (friendSet(me.accountId).contains(target.accountId)) {
            throw new Refusal(400, "你们已经是好友了");
        }
        if (blockSet(target.accountId).contains(me.accountId)) {
            throw new Refusal(400, "对方拒绝添加好友");
        }
        if (target.accessLevel.equals("ANYONE_CAN_ADD")) {
            befriend(me.accountId, target.accountId);
            return ok("已添加为好友");
        }
        FriendRequest r = request(me.accountId, target.accountId);
        if (r == null) {
            r = new FriendRequest();
            r.from = me.accountId;
            r.to = target.accountId;
            requests.add(r);
        }
        r.message = string(b, "msg") == null ? "" : string(b, "msg");
        r.time = System.currentTimeMillis();
        return ok("好友请求已发送");
    }

    /** Requests received (isSend false) and sent (isSend true), newest first. */
    private Reply pending(Call c) {
        User me = auth(c);
        List<FriendRequest> mine = new ArrayList<>();
        for (FriendRequest r : requests) {
            if (r.to.equals(me.accountId) || r.from.equals(me.accountId)) {
                mine.add(0, r);
            }
        }
        JsonArray list = new JsonArray();
        for (FriendRequest r : page(mine, c, 20)) {
            boolean sent = r.from.equals(me.accountId);
            JsonObject e = new JsonObject();
            e.add("userProfile", profile(users.get(sent ? r.to : r.from)));
            e.addProperty("message", r.message);
            e.addProperty("isSend", sent);
            e.addProperty("isAuthed", false);
            list.add(e);
        }
        return ok("", list);
    }

    private Reply decide(Call c) {
        User me = auth(c);
        JsonObject b = c.json();
        FriendRequest r = b == null ? null : request(string(b, "accountId"), me.accountId);
        if (r == null) {
            throw new Refusal(400, "没有该好友请求");
        }
        requests.remove(r);
        if (b.has("agree") && !b.get("agree").isJsonNull() && b.get("agree").getAsBoolean()) {
            befriend(r.from, r.to);
            return ok("已添加为好友");
        }
        return ok("已拒绝好友请求");
    }

    private Reply deleteFriend(Call c) {
        User me = auth(c);
        String other = c.group(1);
        if (!friendSet(me.accountId).remove(other)) {
            throw new Refusal(400, "你们还不是好友");
        }
        friendSet(other).remove(me.accountId);
        return ok("已删除好友");
    }

    private Reply block(Call c) {
        User me = auth(c);
        String other = c.group(2);
        if (!users.containsKey(other) || other.equals(me.accountId)) {
            throw new Refusal(400, "用户不存在");
        }
        if (c.group(1).equals("block")) {
            blockSet(me.accountId).add(other);
            return ok("已加入黑名单");
        }
        blockSet(me.accountId).remove(other);
        return ok("已移出黑名单");
    }

    private Reply relation(Call c) {
        User me = auth(c);
        String other = String.valueOf(c.param("username"));
        if (!users.containsKey(other)) {
            throw new Refusal(400, "用户不存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("isFriend", friendSet(me.accountId).contains(other));
        p.addProperty("isBlock", blockSet(me.accountId).contains(other));
        return ok("", p);
    }

    private Reply anonymousCall(Call c) {
        User me = auth(c);
        if (blank(c.param("accountId"))) {
            return privacy(me);
        }
        User u = users.get(c.param("accountId"));
        if (u == null) {
            throw new Refusal(400, "用户不存在");
        }
        return privacy(u);
    }

    private Reply setAnonymousCall(Call c) {
        User me = auth(c);
        me.anonymousCall = bool(c.param("sendToMe"));
        return privacy(me);
    }

    private Reply setAccessLevel(Call c) {
        User me = auth(c);
        String level = c.param("accessLevel");
        if (!"NEED_AGREE".equals(level) && !"ANYONE_CAN_ADD".equals(level)) {
            throw new Refusal(400, "未知的添加方式");
        }
        me.accessLevel = level;
        return privacy(me);
    }

    private Reply privacy(User u) {
        JsonObject p = new JsonObject();
        p.addProperty("accessLevel", u.accessLevel);
        p.addProperty("isAllowAnonymousCallMe", u.anonymousCall);
        p.addProperty("isHidden", u.hiddenActivity);
        p.addProperty("isAllowAdd", u.accessLevel.equals("ANYONE_CAN_ADD"));
        return ok("", p);
    }

    /** The IM token: the account id, ":" and a random suffix. */
    private Reply imToken(Call c) {
        User me = auth(c);
        JsonObject p = new JsonObject();
        p.addProperty("token", me.accountId + ":" + UUID.randomUUID().toString().replace("-", ""));
        return ok("", p);
    }

    // ---- inbox

    private void mail(String to, String subject, Review r) {
        Mail m = new Mail();
        m.mailId = ++seq;
        m.to = to;
        m.from = r.accountId;
        m.subject = subject;
        m.content = r.content;
        m.infoId = r.infoId;
        m.reviewId = r.id;
        m.sendTime = r.publishTime;
        mails.add(m);
    }

    private Reply inbox(Call c) {
        User me = auth(c);
        List<Mail> found = new ArrayList<>();
        for (Mail m : mails) {
            if (m.to.equals(me.accountId) && m.subject.equals(c.group(1))) {
                found.add(0, m);
            }
        }
        JsonArray list = new JsonArray();
        for (Mail m : page(found, c, 20)) {
            JsonObject info = infoJson(posts.get(m.infoId), me, true);
            Post p = posts.get(m.infoId);
            JsonObject gps = new JsonObject();
            gps.addProperty("lat", p.locationLat);
            gps.addProperty("lon", p.locationLon);
            info.add("locationGPS", gps);
            info.addProperty("valid", true);
            JsonObject review = null;
            for (Review r : reviews) {
                if (r.id == m.reviewId) {
                    review = reviewJson(r);
                    // The inbox's @-list entries are a narrower shape (userDescription is a string there).
                    JsonArray at = new JsonArray();
                    for (String id : r.atList) {
                        User u = users.get(id);
                        JsonObject a = new JsonObject();
                        a.addProperty("accountId", u.accountId);
                        a.addProperty("firstName", u.firstName);
                        a.addProperty("lastName", u.lastName);
                        a.addProperty("gender", u.gender);
                        at.add(a);
                    }
                    review.add("atList", at);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("info", info);
            payload.add("review", review);
            JsonObject o = new JsonObject();
            o.addProperty("mailId", m.mailId);
            o.addProperty("subject", m.subject);
            o.addProperty("content", m.content);
            o.addProperty("sendTime", m.sendTime);
            o.add("from", profile(users.get(m.from)));
            o.add("payload", payload);
            list.add(o);
        }
        return ok("", list);
    }

    private Reply deleteMail(Call c) {
        User me = auth(c);
        for (Mail m : mails) {
            if (String.valueOf(m.mailId).equals(c.group(1)) && m.to.equals(me.accountId)) {
                mails.remove(m);
                return ok("已删除");
            }
        }
        throw new Refusal(400, "消息不存在");
    }

}
