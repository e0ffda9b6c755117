// Stand-in for the app's backend (see BccServer): houses and addresses (city -> community -> building -> room, house
// check, default, delete), house relations, profile and contact settings, licence plates, invitations, points rules.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BccServer.Access;

final class AddressHandlers {
    private final ServerState state;

    private AddressHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        AddressHandlers h = new AddressHandlers(server.state);
        server.handle("CSQueryCityList", Access.GUEST, h::cityList);
        server.handle("CSQueryCommList", Access.GUEST, h::commList);
        server.handle("CSQueryAreaList", Access.GUEST, h::areaList);
        server.handle("CSQueryHouseList", Access.GUEST, h::houseList);
        server.handle("CSQueryHouseInfo", Access.GUEST, h::houseInfo);
        server.handle("USSetDetaultAddress", Access.USER, h::setDefault);
        server.handle("USDelHisAddress", Access.USER, h::deleteAddress);
        server.handle("USGetRelative", Access.USER, h::relatives);
        server.handle("USDeletMember", Access.USER, h::deleteMember);
        server.handle("USAddMember", Access.USER, h::addMember);
        server.handle("USAuthRealName", Access.USER, h::authRealName);
        server.handle("USAuthProprietorInfo", Access.USER, h::ownerChecks);
        server.handle("USCustInfoUpdate", Access.USER, h::custInfoUpdate);
        server.handle("USAuthMobile", Access.USER, h::authMobile);
        server.handle("USAuthMailPre", Access.USER, h::authMail);
        server.handle("BCCInfoFeedBackSubmit", Access.USER, h::feedback);
        server.handle("DMSQueryConPhone", Access.USER, h::conPhones);
        server.handle("BSQueryPlates", Access.USER, h::plates);
        server.handle("BSBindPlate", Access.USER, h::bindPlate);
        server.handle("BSChangePlate", Access.USER, h::changePlate);
        server.handle("CSScoGetPointsRules", Access.USER, h::pointsRules);
        server.handle("STSCommQueryInviteRecord", Access.USER, h::invites);
    }

    // ----------------------------------------------------------------- add a house

    /** -> list [{firstLetter, cityList [{cityId, cityName}]}] of the cities that have communities, A-Z (cityLetters). */
    private Reply cityList(Call call) {
        Map<String, List<Map<String, Object>>> byLetter = new java.util.TreeMap<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> c : state.list("communities")) {
            String cityId = ServerState.s(c.get("cityId"));
            if (!seen.contains(cityId)) {
                seen.add(cityId);
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityId", cityId);
                city.put("cityName", c.get("city"));
                byLetter.computeIfAbsent(ServerState.s(ServerState.map(state.root.get("cityLetters")).get(cityId)), k -> new ArrayList<>()).add(city);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byLetter.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("firstLetter", e.getKey());
            group.put("cityList", e.getValue());
            list.add(group);
        }
        return Reply.ok().put("list", list);
    }

    /** cityCode, keywords, pageNum, pageSize -> communityList of that city whose name holds the keywords, isLastPage. */
    private Reply commList(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : state.list("communities")) {
            if (call.str("cityCode").equals(c.get("cityId")) && ServerState.s(c.get("communityName")).contains(call.str("keywords"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("cityId", c.get("cityId"));
                out.put("communityName", c.get("communityName"));
                out.put("cid", c.get("cid"));
                out.put("countyId", c.get("countyId"));
                out.put("pcid", c.get("pcid"));
                found.add(out);
            }
        }
        int pageNum = call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
        int pageSize = call.str("pageSize").isEmpty() ? 30 : Integer.parseInt(call.str("pageSize"));
        int from = Math.min((pageNum - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return Reply.ok().put("communityList", found.subList(from, to)).put("isLastPage", to >= found.size() ? "1" : "0");
    }

    /** cid -> recordList [{buildArea, areaBan, unitList [{unit}]}]: the community's buildings with their units. */
    private Reply areaList(Call call) {
        Map<String, Map<String, Object>> buildings = new LinkedHashMap<>();
        for (Map<String, Object> house : state.list("houses")) {
            if (!call.str("cid").equals(house.get("cid"))) {
                continue;
            }
            String key = house.get("areaNo") + "|" + house.get("banNo");
            Map<String, Object> b = buildings.computeIfAbsent(key, k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("buildArea", house.get("areaNo"));
                m.put("areaBan", house.get("banNo"));
                m.put("unitList", new ArrayList<Map<String, Object>>());
                return m;
            });
            List<Map<String, Object>> units = ServerState.maps(b.get("unitList"));
            boolean known = false;
            for (Map<String, Object> u : units) {
                known |= u.get("unit").equals(house.get("unitNo"));
            }
            if (!known) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("unit", house.get("unitNo"));
                units.add(u);
            }
        }
        return Reply.ok().put("recordList", new ArrayList<>(buildings.values()));
    }

    /** cid, unit, areaBan, buildArea -> houseList [{houseId, roomNo, ownerName, ownerNo}] of that building (unit). */
    private Reply houseList(Call call) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> house : state.list("houses")) {
            if (call.str("cid").equals(house.get("cid")) && call.str("areaBan").equals(house.get("banNo"))
                    && (call.str("buildArea").isEmpty() || call.str("buildArea").equals(house.get("areaNo")))
                    && (call.str("unit").isEmpty() || call.str("unit").equals(house.get("unitNo")))) {
                Map<String, Object> room = new LinkedHashMap<>();
                room.put("houseId", house.get("hid"));
                room.put("roomNo", house.get("roomNo"));
                room.put("ownerName", house.get("ownerName"));
                room.put("ownerNo", house.get("custNo"));
                rooms.add(room);
            }
        }
        return Reply.ok().put("houseList", rooms);
    }

    /** hid -> houseList [the house as a PayAddressModule map] (the session user's view of it when linked); none when gone. */
    private Reply houseInfo(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> house = state.find("houses", "hid", call.str("hid"));
        if (house != null) {
            Map<String, Object> mine = call.user == null ? null : linked(call.user, call.str("hid"));
            out.add(mine != null ? mine : asAddress(house));
        }
        return Reply.ok().put("houseList", out);
    }

    // ----------------------------------------------------------------- my addresses

    /** hid -> that owned house becomes the user's only default. */
    private Reply setDefault(Call call) {
        Map<String, Object> target = link(call.user, call.str("hid"));
        if (target == null || !"1".equals(target.get("isOwner"))) {
            return Reply.fail(Reply.NOT_FOUND, "只能将业主房产设为默认地址");
        }
        for (Map<String, Object> l : ServerState.maps(call.user.get("houses"))) {
            l.put("isDefault", l == target ? "1" : "0");
        }
        return Reply.ok("设置成功");
    }

    /** hid -> the user's link to that house is dropped. */
    private Reply deleteAddress(Call call) {
        Map<String, Object> target = link(call.user, call.str("hid"));
        if (target == null) {
            return Reply.fail(Reply.NOT_FOUND, "该地址不存在");
        }
        ServerState.maps(call.user.get("houses")).remove(target);
        return Reply.ok("删除成功");
    }

    // ----------------------------------------------------------------- relations

    /**
     * -> relativeList: the people related to the houses the user owns; notProList: the houses the user is related to
     * without owning them ({name, custRole, mobile, addr, hid} each).
     */
    private Reply relatives(Call call) {
        List<Map<String, Object>> relatives = new ArrayList<>();
        List<Map<String, Object>> notOwned = new ArrayList<>();
        for (Map<String, Object> a : state.addresses(call.user)) {
            if ("1".equals(a.get("isOwner"))) {
                for (Map<String, Object> m : state.list("members")) {
                    if (a.get("hid").equals(m.get("hid"))) {
                        relatives.add(relation(m.get("name"), m.get("custRole"), m.get("mobile"), a));
                    }
                }
            } else {
                Map<String, Object> house = state.find("houses", "hid", ServerState.s(a.get("hid")));
                Object role = link(call.user, ServerState.s(a.get("hid"))).getOrDefault("custRole", "02");
                notOwned.add(relation(house.get("ownerName"), role, call.user.get("mobile"), a));
            }
        }
        return Reply.ok().put("relativeList", relatives).put("notProList", notOwned);
    }

    /** hid, mobile, custRole -> that relation ends (the user's own non-owner link, or a person on an owned house). */
    private Reply deleteMember(Call call) {
        if (call.str("mobile").equals(call.user.get("mobile"))) {
            Map<String, Object> own = link(call.user, call.str("hid"));
            if (own != null && !"1".equals(own.get("isOwner"))) {
                ServerState.maps(call.user.get("houses")).remove(own);
                return Reply.ok("删除成功");
            }
        }
        Map<String, Object> owned = link(call.user, call.str("hid"));
        boolean removed = owned != null && "1".equals(owned.get("isOwner")) && state.list("members").removeIf(m ->
                call.str("hid").equals(m.get("hid")) && call.str("mobile").equals(m.get("mobile")));
        return removed ? Reply.ok("删除成功") : Reply.fail(Reply.NOT_FOUND, "该关联不存在");
    }

    /**
     * name, mobile, certNo, hid, plotId, custRole. On a house the user owns: that person is related to it. Else name,
     * mobile and certNo are its owner's: with no hid -> hList, the owner's houses to choose from; with hid -> the user
     * is related to that house as relative ("02") or tenant ("05").
     */
    private Reply addMember(Call call) {
        if (call.str("name").isEmpty() || call.str("mobile").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请填写完整的关联信息");
        }
        Map<String, Object> own = link(call.user, call.str("hid"));
        if (own == null || !"1".equals(own.get("isOwner"))) {
            Map<String, Object> owner = state.user(call.str("mobile"));
            Map<String, Object> profile = ServerState.map(owner == null ? null : owner.get("profile"));
            if (owner == null || !call.str("name").equals(profile.get("name")) || !call.str("certNo").equals(profile.get("certNo"))) {
                return Reply.fail(Reply.NOT_FOUND, "业主信息不正确");
            }
            List<Map<String, Object>> houses = new ArrayList<>();
            for (Map<String, Object> a : state.addresses(owner)) {
                if ("1".equals(a.get("isOwner")) && link(call.user, ServerState.s(a.get("hid"))) == null) {
                    houses.add(asAddress(state.find("houses", "hid", ServerState.s(a.get("hid")))));
                }
            }
            if (call.str("hid").isEmpty() || houses.isEmpty()) {
                return houses.isEmpty() ? Reply.fail(Reply.NOT_FOUND, "未找到可关联的房产") : Reply.ok().put("hList", houses);
            }
            if (!houses.stream().anyMatch(a -> call.str("hid").equals(a.get("hid")))) {
                return Reply.fail(Reply.NOT_FOUND, "该房产不属于此业主");
            }
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("hid", call.str("hid"));
            l.put("isOwner", "0");
            l.put("isDefault", "0");
            l.put("custRole", call.str("custRole"));
            ServerState.maps(call.user.get("houses")).add(l);
            return Reply.ok("关联成功").put("hList", new ArrayList<>());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hid", call.str("hid"));
        m.put("name", call.str("name"));
        m.put("mobile", call.str("mobile"));
        m.put("certNo", call.str("certNo"));
        m.put("custRole", call.str("custRole"));
        state.list("members").add(m);
        return Reply.ok("关联成功").put("hList", new ArrayList<>());
    }

    /**
     * name, certNo, mobile, hid, cid, houseNo, ban, unit, cardType, communityName, checkId -> an owner check record; when
     * name and certificate match the house's owner the user becomes its owner at once (checkStatus "1"), else it awaits
     * the property's check ("2"; the dictionary's ownerCheckStatus names "0" rejected).
     */
    private Reply authRealName(Call call) {
        Map<String, Object> house = state.find("houses", "hid", call.str("hid"));
        if (house == null || call.str("name").isEmpty() || call.str("certNo").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请填写完整的业主信息");
        }
        boolean owner = call.str("name").equals(house.get("ownerName"));
        Map<String, Object> check = call.str("checkId").isEmpty() ? new LinkedHashMap<>()
                : state.find("ownerChecks", "checkId", call.str("checkId"));
        if (check == null) {
            return Reply.fail(Reply.NOT_FOUND, "认证记录不存在");
        }
        if (!state.list("ownerChecks").contains(check)) {
            check.put("checkId", "CK" + (state.list("ownerChecks").size() + 1));
            check.put("userMobile", call.user.get("mobile"));
            state.list("ownerChecks").add(check);
        }
        Map<String, Object> plot = state.find("communities", "cid", ServerState.s(house.get("cid")));
        check.put("name", call.str("name"));
        check.put("mobile", call.str("mobile"));
        check.put("cardNum", call.str("certNo"));
        check.put("cardType", call.str("cardType"));
        check.put("hid", house.get("hid"));
        check.put("cid", house.get("cid"));
        check.put("banNo", house.get("banNo"));
        check.put("unit", house.get("unitNo"));
        check.put("houseNo", house.get("roomNo"));
        check.put("commName", plot.get("communityName"));
        check.put("houseAddress", ServerState.s(house.get("banNo")) + "栋"
                + house.get("unitNo") + "单元" + house.get("roomNo"));
        check.put("checkStatus", owner ? "1" : "2");
        if (owner) {
            Map<String, Object> l = link(call.user, ServerState.s(house.get("hid")));
            if (l == null) {
                l = new LinkedHashMap<>();
                l.put("hid", house.get("hid"));
                l.put("isDefault", ServerState.maps(call.user.get("houses")).isEmpty() ? "1" : "0");
                ServerState.maps(call.user.get("houses")).add(l);
            }
            l.put("isOwner", "1");
            return Reply.ok("认证成功");
        }
        return Reply.ok("已提交，等待物业审核");
    }

    /** checkStatus (only when sent) -> checkInfoList: the user's owner check records. */
    private Reply ownerChecks(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : state.list("ownerChecks")) {
            if (call.user.get("mobile").equals(c.get("userMobile"))
                    && (call.str("checkStatus").isEmpty() || call.str("checkStatus").equals(c.get("checkStatus")))) {
                out.add(c);
            }
        }
        return Reply.ok().put("checkInfoList", out);
    }

    // ----------------------------------------------------------------- settings

    /** name, headPhotoDir, sex, education, isMarried, QQ, weibo, weiChat, company -> kept in the profile (those sent). */
    private Reply custInfoUpdate(Call call) {
        Map<String, Object> profile = ServerState.map(call.user.get("profile"));
        for (String key : new String[] {"name", "sex", "education", "isMarried", "QQ", "weibo", "weiChat", "company"}) {
            if (!call.str(key).isEmpty()) {
                profile.put(key, call.str(key));
            }
        }
        if (!call.str("headPhotoDir").isEmpty()) {
            profile.put("userIcon", state.baseUrl + "/qiniu/" + call.str("headPhotoDir"));
        }
        return Reply.ok("修改成功");
    }

    /**
     * mobile, SMSCode (for the new mobile), oldMobile and password (MD5) when changing -> the user's mobile and
     * login name become the new one.
     */
    private Reply authMobile(Call call) {
        String mobile = call.str("mobile");
        if (!call.str("oldMobile").isEmpty() && !ServerState.s(call.user.get("password")).equalsIgnoreCase(call.str("password"))) {
            return Reply.fail(Reply.LOGIN_FAILED, "登录密码错误");
        }
        if (state.user(mobile) != null) {
            return Reply.fail(Reply.ALREADY_EXISTS, "该手机号已被绑定");
        }
        if (!state.useSmsCode(mobile, call.str("SMSCode"))) {
            return Reply.fail(Reply.SMS_CODE_WRONG, "验证码错误或已失效");
        }
        state.changeMobile(call.user, mobile);
        Map<String, Object> profile = ServerState.map(call.user.get("profile"));
        profile.put("authMobile", "1");
        profile.put("mobileList", mobile);
        return Reply.ok("手机号绑定成功");
    }

    /** mail, oldEmail and password (MD5) when changing -> the user's e-mail. */
    private Reply authMail(Call call) {
        String mail = call.str("mail");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail(Reply.BAD_REQUEST, "邮箱格式不正确");
        }
        if (!call.str("oldEmail").isEmpty() && !ServerState.s(call.user.get("password")).equalsIgnoreCase(call.str("password"))) {
            return Reply.fail(Reply.LOGIN_FAILED, "登录密码错误");
        }
        Map<String, Object> profile = ServerState.map(call.user.get("profile"));
        profile.put("authMail", "1");
        profile.put("emailList", mail);
        return Reply.ok("邮箱绑定成功");
    }

    /** feebackType, feedcontent -> kept with the user's mobile. */
    private Reply feedback(Call call) {
        if (call.str("feedcontent").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("mobile", call.user.get("mobile"));
        f.put("feebackType", call.str("feebackType"));
        f.put("feedcontent", call.str("feedcontent"));
        state.list("feedbacks").add(f);
        return Reply.ok("感谢您的反馈");
    }

    /** plotId -> conPhoneList [{phoneType, phoneName, phoneNo}] of that community. */
    private Reply conPhones(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : state.list("conPhones")) {
            if (call.str("plotId").equals(p.get("plotId"))) {
                Map<String, Object> o = new LinkedHashMap<>(p);
                o.remove("plotId");
                out.add(o);
            }
        }
        return Reply.ok().put("conPhoneList", out);
    }

    // ----------------------------------------------------------------- licence plates

    /**
     * queryType "2" -> allList [{plotId, plotName, emptySize, province}] of the parking communities of the user's
     * houses, emptySize = free plate places; else plateList: the user's plates.
     */
    private Reply plates(Call call) {
        if ("2".equals(call.str("queryType"))) {
            List<Map<String, Object>> all = new ArrayList<>();
            List<String> cids = new ArrayList<>();
            for (Map<String, Object> a : state.addresses(call.user)) {
                cids.add(ServerState.s(a.get("cid")));
            }
            for (Map<String, Object> p : state.list("parkingPlots")) {
                if (cids.contains(ServerState.s(p.get("plotId")))) {
                    Map<String, Object> o = new LinkedHashMap<>(p);
                    o.remove("places");
                    o.put("emptySize", String.valueOf(Integer.parseInt(ServerState.s(p.get("places")))
                            - myPlates(call.user, ServerState.s(p.get("plotId"))).size()));
                    all.add(o);
                }
            }
            return Reply.ok().put("allList", all);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : myPlates(call.user, null)) {
            Map<String, Object> o = new LinkedHashMap<>(p);
            o.remove("mobile");
            out.add(o);
        }
        return Reply.ok().put("plateList", out);
    }

    /** plotId, plateNo (comma list) -> the plates are bound there; plates bound already or beyond the free places -> errorMessage. */
    private Reply bindPlate(Call call) {
        Map<String, Object> plot = state.find("parkingPlots", "plotId", call.str("plotId"));
        List<String> plates = call.csv("plateNo");
        if (plot == null || plates.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入车牌号");
        }
        for (String plate : plates) {
            if (state.find("plates", "licensePlate", plate) != null) {
                return Reply.ok().put("errorMessage", "车牌" + plate + "已被绑定");
            }
        }
        if (myPlates(call.user, call.str("plotId")).size() + plates.size() > Integer.parseInt(ServerState.s(plot.get("places")))) {
            return Reply.ok().put("errorMessage", "车位不足");
        }
        boolean first = myPlates(call.user, null).isEmpty();
        for (String plate : plates) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("mobile", call.user.get("mobile"));
            p.put("plotId", plot.get("plotId"));
            p.put("plotName", plot.get("plotName"));
            p.put("licensePlate", plate);
            p.put("expireDate", plot.get("expireDate"));
            p.put("isDefault", first ? "1" : "0");
            p.put("isBindingPlate", "1");
            state.list("plates").add(p);
            first = false;
        }
        return Reply.ok("绑定成功");
    }

    /** bindingPlate + oldPlate -> the old plate is replaced; defaultPlate -> that plate becomes the default. */
    private Reply changePlate(Call call) {
        List<Map<String, Object>> mine = myPlates(call.user, null);
        if (!call.str("bindingPlate").isEmpty()) {
            if (state.find("plates", "licensePlate", call.str("bindingPlate")) != null) {
                return Reply.fail(Reply.ALREADY_EXISTS, "该车牌已被绑定");
            }
            for (Map<String, Object> p : mine) {
                if (call.str("oldPlate").equals(p.get("licensePlate"))) {
                    p.put("licensePlate", call.str("bindingPlate"));
                    return Reply.ok("修改成功");
                }
            }
            return Reply.fail(Reply.NOT_FOUND, "原车牌不存在");
        }
        boolean found = false;
        for (Map<String, Object> p : mine) {
            found |= call.str("defaultPlate").equals(p.get("licensePlate"));
        }
        if (!found) {
            return Reply.fail(Reply.NOT_FOUND, "车牌不存在");
        }
        for (Map<String, Object> p : mine) {
            p.put("isDefault", call.str("defaultPlate").equals(p.get("licensePlate")) ? "1" : "0");
        }
        return Reply.ok("设置成功");
    }

    // ----------------------------------------------------------------- invitations, points

    /** -> rulesList: the points tasks, each with the web page that details it. */
    private Reply pointsRules(Call call) {
        List<Map<String, Object>> rules = new ArrayList<>();
        for (Map<String, Object> rule : state.list("pointsRules")) {
            Map<String, Object> out = new LinkedHashMap<>(rule);
            out.put("detail_url", state.url(rule.get("detail_url")));
            rules.add(out);
        }
        return Reply.ok().put("rulesList", rules);
    }

    /** -> recordList: the people the user invited. */
    private Reply invites(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : state.list("invites")) {
            if (call.user.get("mobile").equals(i.get("mobile"))) {
                Map<String, Object> o = new LinkedHashMap<>(i);
                o.remove("mobile");
                out.add(o);
            }
        }
        return Reply.ok().put("recordList", out);
    }

    // ----------------------------------------------------------------- helpers

    private List<Map<String, Object>> myPlates(Map<String, Object> user, String plotId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : state.list("plates")) {
            if (user.get("mobile").equals(p.get("mobile")) && (plotId == null || plotId.equals(p.get("plotId")))) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Object> link(Map<String, Object> user, String hid) {
        for (Map<String, Object> l : ServerState.maps(user.get("houses"))) {
            if (hid.equals(l.get("hid"))) {
                return l;
            }
        }
        return null;
    }

    private Map<String, Object> linked(Map<String, Object> user, String hid) {
        for (Map<String, Object> a : state.addresses(user)) {
            if (hid.equals(a.get("hid"))) {
                return a;
            }
        }
        return null;
    }

    /** A house nobody in this session is linked to, as a PayAddressModule map (its owner's name). */
    private Map<String, Object> asAddress(Map<String, Object> house) {
        Map<String, Object> plot = state.find("communities", "cid", ServerState.s(house.get("cid")));
        Map<String, Object> company = state.find("companies", "pcid", ServerState.s(plot.get("pcid")));
        String houseInfo = ServerState.s(house.get("banNo")) + "栋" + house.get("unitNo") + "单元" + house.get("roomNo");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("hid", house.get("hid"));
        a.put("cid", plot.get("cid"));
        a.put("pcid", plot.get("pcid"));
        a.put("custNo", house.get("custNo"));
        a.put("name", house.get("ownerName"));
        a.put("companyName", company.get("companyName"));
        a.put("communityName", plot.get("communityName"));
        a.put("cityId", plot.get("cityId"));
        a.put("city", plot.get("city"));
        a.put("countyId", plot.get("countyId"));
        a.put("areaNo", house.get("areaNo"));
        a.put("banNo", house.get("banNo"));
        a.put("unitNo", house.get("unitNo"));
        a.put("roomNo", house.get("roomNo"));
        a.put("isOwner", "0");
        a.put("isDefault", "0");
        a.put("houseInfo", houseInfo);
        a.put("houseAllInfo", ServerState.s(plot.get("communityName")) + houseInfo);
        a.put("addressInfo", ServerState.s(plot.get("city")) + plot.get("county") + plot.get("communityName"));
        return a;
    }

    private static Map<String, Object> relation(Object name, Object custRole, Object mobile, Map<String, Object> address) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", name);
        r.put("custRole", custRole);
        r.put("mobile", mobile);
        r.put("addr", ServerState.s(address.get("communityName")) + address.get("houseInfo"));
        r.put("hid", address.get("hid"));
        return r;
    }
}
