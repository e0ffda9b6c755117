// Stand-in for the app's backend (see BccServer): log in, register, SMS codes, password, push id, profile, houses.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BccServer.Access;

final class UserHandlers {
    private final ServerState state;

    private UserHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        UserHandlers h = new UserHandlers(server.state);
        server.handle("USLogin", Access.OPEN, h::login);
        server.handle("USRegister", Access.OPEN, h::register);
        server.handle("BCCGetSMSCode", Access.OPEN, h::sendSmsCode);
        server.handle("USPasswordModify", Access.OPEN, h::modifyPassword);
        server.handle("USUpdatePush", Access.USER, h::updatePush);
        server.handle("USQueryUserInfo", Access.USER, h::queryUserInfo);
        server.handle("USQueryAddressList", Access.USER, h::queryAddressList);
    }

    /** username, password (MD5 hex) -> header accessToken, body the profile; a wrong pair fails. */
    private Reply login(Call call) {
        Map<String, Object> user = state.user(call.str("username"));
        if (user == null || !ServerState.s(user.get("password")).equalsIgnoreCase(call.str("password"))) {
            return Reply.fail(Reply.LOGIN_FAILED, "用户名或密码错误");
        }
        return Reply.ok().putAll(state.profile(user)).token(state.openSession(user));
    }

    /** mobile, SMSCode, unifiedPassword -> a new user with no houses; header accessToken, body the profile. */
    private Reply register(Call call) {
        String mobile = call.str("mobile");
        if (state.user(mobile) != null) {
            return Reply.fail(Reply.ALREADY_EXISTS, "该手机号已注册");
        }
        if (!state.useSmsCode(mobile, call.str("SMSCode"))) {
            return Reply.fail(Reply.SMS_CODE_WRONG, "验证码错误或已失效");
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("name", "");
        profile.put("userDegree", "1");
        profile.put("userType", "1");
        profile.put("authRealName", "0");
        profile.put("validCredit", "0");
        profile.put("authMobile", "1");
        profile.put("mobileList", mobile);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("mobile", mobile);
        user.put("password", call.str("unifiedPassword"));
        user.put("needModifyPWD", "0");
        user.put("pushId", "");
        user.put("profile", profile);
        user.put("houses", new ArrayList<>());
        user.put("accounts", new ArrayList<>());
        state.list("users").add(user);
        return Reply.ok("注册成功").putAll(state.profile(user)).token(state.openSession(user));
    }

    /** mobile -> issues a 6-digit code for that mobile (BccServer.getSmsCode reads it). */
    private Reply sendSmsCode(Call call) {
        if (call.str("mobile").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请输入手机号");
        }
        state.issueSmsCode(call.str("mobile"));
        return Reply.ok("验证码已发送");
    }

    /** mobile, SMSCode, password (MD5 hex) -> the user's new password; the first-login flag is cleared. */
    private Reply modifyPassword(Call call) {
        Map<String, Object> user = state.user(call.str("mobile"));
        if (user == null) {
            return Reply.fail(Reply.NOT_FOUND, "该手机号未注册");
        }
        if (!state.useSmsCode(call.str("mobile"), call.str("SMSCode"))) {
            return Reply.fail(Reply.SMS_CODE_WRONG, "验证码错误或已失效");
        }
        user.put("password", call.str("password"));
        user.put("needModifyPWD", "0");
        return Reply.ok("密码修改成功");
    }

    /** auroraId -> kept as the user's push id. */
    private Reply updatePush(Call call) {
        call.user.put("pushId", call.str("auroraId"));
        return Reply.ok();
    }

    /** -> the session user's profile. */
    private Reply queryUserInfo(Call call) {
        return Reply.ok().putAll(state.profile(call.user));
    }

    /** allType "1" -> every house of the user, else the owned ones -> houseList (PayAddressModule maps). */
    private Reply queryAddressList(Call call) {
        List<Map<String, Object>> houses = new ArrayList<>();
        for (Map<String, Object> address : state.addresses(call.user)) {
            if ("1".equals(call.str("allType")) || "1".equals(address.get("isOwner"))) {
                houses.add(address);
            }
        }
        return Reply.ok().put("houseList", houses);
    }
}
