// Stand-in for the game's server: its endpoints for login and sign-up.
// Each answer is computed from the request and the server's in-memory state.
//
// An account is a map: account (its id), username, type (5 guest, 0 e-mail, 2 Google), accessToken
// (new at each login), password (e-mail accounts), bindEmail, isBindGoogle, thirdOpenId (Google).
// Guests are kept in accountsByDevice (by device id), e-mail accounts in accountsByEmail, Google
// accounts in BY_GOOGLE_ID and every account in BY_ID. The setting "accounts" seeds e-mail
// accounts at start ("address/password,...").
// - sign-in: guest (userType 5, username = device id), Google (2, username = Google id, email) and
//   e-mail (0, username = address, password, code). A wrong password makes the next e-mail login of
//   that account ask for the image captcha (127, data.codeUrl, unencrypted) until one succeeds with
//   it (code) or with a Turnstile token (cfToken). An account whose address starts with "mfa" asks
//   for a second step (googleVerify "1" with googleToken) unless this device was trusted for 30 days.
// - register-send-email-code: checks the image captcha (imageCode) or takes a Turnstile token
//   (cfToken), then mails a six-digit code to the address (AccountEndpoints.MAILED, /stub/outbox).
// - sign-up: address, password and the mailed code (emailCode, valid "codeSeconds") make a new
//   e-mail account and its session.
// - fast-login: the saved account and token, still the account's current ones, log in again.
// - send-message-by-verify-login, login-verify-google-authorize: the MFA step; the code is mailed
//   (verifyType 2) or comes from the authenticator (3, a TOTP of the account's secret).
package server;

import server.GameServer.Reply;
import server.GameServer.Req;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class LoginEndpoints {
    private LoginEndpoints() { }

    static final AtomicLong ACCOUNT_IDS = new AtomicLong(20000000);
    static final Map<String, Map<String, Object>> BY_ID = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> BY_GOOGLE_ID = new ConcurrentHashMap<>();
    /** Logins waiting for their second step, by googleToken: {account, device, sent}. */
    static final Map<String, Map<String, Object>> PENDING_MFA = new ConcurrentHashMap<>();
    /** Devices whose second step is remembered: "account/device" -> until (seconds). */
    static final Map<String, Long> TRUSTED = new ConcurrentHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static void register(GameServer server) {
        server.define("accounts", "player@example.com/Play1234,captcha.player@example.com/Play1234,mfa.player@example.com/Play1234");
        server.define("codeSeconds", "600");
        for (String seed : server.setting("accounts").split(",")) {
            String[] addressAndPassword = seed.trim().split("/", 2);
            if (addressAndPassword.length == 2 && addressAndPassword[0].matches(EMAIL)) {
                newEmailAccount(server, addressAndPassword[0], addressAndPassword[1]);
            }
        }
        server.on("/v3/mini-sdk/sign-in", req -> signIn(server, req));
        server.on("/v3/mini-sdk/sign-up", req -> signUp(server, req));
        server.on("/v3/mini-sdk/fast-login", LoginEndpoints::fastLogin);
        server.on("/v3/mini-sdk/register-send-email-code", req -> sendRegisterCode(server, req));
        server.on("/v3/mini-sdk/send-message-by-verify-login", req -> sendMfaCode(server, req));
        server.on("/v3/mini-sdk/login-verify-google-authorize", req -> verifyMfa(server, req));
    }

    // ---- login ----

    private static Reply signIn(GameServer server, Req req) throws Exception {
        String type = req.field("userType");
        String username = req.field("username");
        if (username.isEmpty()) {
            return Reply.fail(1003, "Please enter your account.");
        }
        if ("5".equals(type)) {
            return login(server.accountsByDevice.computeIfAbsent(username, device -> {
                Map<String, Object> guest = newAccount("5", "");
                guest.put("username", "Guest" + guest.get("account"));
                return guest;
            }));
        }
        if ("2".equals(type)) {
            return login(BY_GOOGLE_ID.computeIfAbsent(username, id -> {
                Map<String, Object> google = newAccount("2", req.field("email"));
                google.put("thirdOpenId", id);
                google.put("isBindGoogle", 1);
                return google;
            }));
        }
        if (!"0".equals(type)) {
            return Reply.fail(1004, "userType not allowed");
        }
        Map<String, Object> account = byEmail(server, username);
        if (account == null) {
            return Reply.fail(110, "This account does not exist.");
        }
        String device = req.field("deviceId");
        if (Boolean.TRUE.equals(account.get("needsCaptcha"))) {
            boolean passed = !req.field("cfToken").isEmpty() || AccountEndpoints.captchaOk(device, req.field("code"));
            if (!passed) {
                return Reply.plain(127, "Please enter the image code.", AccountEndpoints.captcha(device));
            }
        }
        if (!req.field("password").equals(account.get("password"))) {
            account.put("needsCaptcha", true);
            return Reply.fail(111, "Wrong password, please try again.");
        }
        account.remove("needsCaptcha");
        String email = String.valueOf(account.get("bindEmail"));
        Long trusted = TRUSTED.get(account.get("account") + "/" + device);
        if (email.startsWith("mfa") && (trusted == null || trusted < GameServer.now())) {
            String googleToken = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("account", account);
            pending.put("device", device);
            pending.put("sent", GameServer.now());
            PENDING_MFA.put(googleToken, pending);
            account.computeIfAbsent("totpSecret", k -> randomBytes(20));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("googleVerify", "1");
            data.put("googleToken", googleToken);
            data.put("secureEmail", email.replaceAll("(?<=^..)[^@]*", "***"));
            data.put("securePhone", "");
            data.put("secureMfa", "Google Authenticator");
            return Reply.ok(data);
        }
        return login(account);
    }

    /** The saved session logs in again while its token is still the account's. */
    private static Reply fastLogin(Req req) {
        Map<String, Object> account = AccountEndpoints.sessionAccount(req);
        if (account == null || !String.valueOf(account.get("type")).equals(req.field("userType"))) {
            return Reply.fail(105, "Your login has expired, please log in again.");
        }
        return Reply.ok(session(account));
    }

    // ---- sign-up ----

    private static Reply sendRegisterCode(GameServer server, Req req) throws Exception {
        String email = req.field("username");
        Reply bad = checkNew(server, email, req.field("password"));
        if (bad != null) {
            return bad;
        }
        String device = req.field("deviceId");
        if (req.field("cfToken").isEmpty() && !AccountEndpoints.captchaOk(device, req.field("imageCode"))) {
            return Reply.plain(127, "Wrong image code, please try again.", AccountEndpoints.captcha(device));
        }
        AccountEndpoints.mail(email, "");
        return Reply.ok(new LinkedHashMap<>());
    }

    private static Reply signUp(GameServer server, Req req) {
        String email = req.field("username");
        String password = req.field("password");
        Reply bad = checkNew(server, email, password);
        if (bad != null) {
            return bad;
        }
        Reply wrong = checkMailed(server, email, "", req.field("emailCode"));
        if (wrong != null) {
            return wrong;
        }
        return login(newEmailAccount(server, email, password));
    }

    /** An address not yet registered and a password of 8 to 20 characters without four alike in a row. */
    private static Reply checkNew(GameServer server, String email, String password) {
        if (!email.matches(EMAIL)) {
            return Reply.fail(1007, "Invalid email address.");
        }
        if (password.length() < 8 || password.length() > 20 || password.matches(".*(.)\\1{3}.*")) {
            return Reply.fail(1008, "The password must be 8-20 characters, without four identical characters in a row.");
        }
        if (byEmail(server, email) != null) {
            return Reply.fail(1009, "This email is already registered.");
        }
        return null;
    }

    // ---- second step (MFA) ----

    private static Reply sendMfaCode(GameServer server, Req req) throws Exception {
        Map<String, Object> pending = pending(req);
        if (pending == null) {
            return Reply.fail(118, "Your login has expired, please log in again.");
        }
        String device = req.field("deviceId");
        if (req.field("cfToken").isEmpty() && !AccountEndpoints.captchaOk(device, req.field("imageCode"))) {
            return Reply.plain(127, "Wrong image code, please try again.", AccountEndpoints.captcha(device));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> account = (Map<String, Object>) pending.get("account");
        if (!"2".equals(req.field("verifyType"))) {
            return Reply.fail(1011, "No phone number is bound to this account.");
        }
        AccountEndpoints.mail(String.valueOf(account.get("bindEmail")), String.valueOf(account.get("account")));
        return Reply.ok(new LinkedHashMap<>());
    }

    private static Reply verifyMfa(GameServer server, Req req) throws Exception {
        Map<String, Object> pending = pending(req);
        if (pending == null) {
            return Reply.fail(118, "Your login has expired, please log in again.");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> account = (Map<String, Object>) pending.get("account");
        String code = req.field("authCode");
        if ("3".equals(req.field("verifyType"))) {
            if (!code.equals(totp((byte[]) account.get("totpSecret"), GameServer.now() / 30))) {
                return Reply.fail(117, "Wrong verification code.");
            }
        } else {
            Reply wrong = checkMailed(server, String.valueOf(account.get("bindEmail")), String.valueOf(account.get("account")), code);
            if (wrong != null) {
                return wrong;
            }
        }
        PENDING_MFA.remove(req.field("googleToken"));
        if ("1".equals(req.field("verifyCheck"))) {
            TRUSTED.put(account.get("account") + "/" + pending.get("device"), GameServer.now() + 30L * 86400);
        }
        return login(account);
    }

    /** The login waiting for its second step that the request names, while it is under ten minutes old. */
    private static Map<String, Object> pending(Req req) {
        Map<String, Object> pending = PENDING_MFA.get(req.field("googleToken"));
        if (pending == null || GameServer.now() - (Long) pending.get("sent") > 600) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> account = (Map<String, Object>) pending.get("account");
        String username = req.field("username");
        return username.isEmpty() || username.equals(account.get("bindEmail")) ? pending : null;
    }

    // ---- accounts and codes ----

    /** A new account with the next id. */
    static Map<String, Object> newAccount(String type, String username) {
        Map<String, Object> account = new ConcurrentHashMap<>();
        String id = String.valueOf(ACCOUNT_IDS.incrementAndGet());
        account.put("account", id);
        account.put("username", username.isEmpty() ? id : username);
        account.put("type", type);
        account.put("bindEmail", "");
        account.put("isBindGoogle", 0);
        BY_ID.put(id, account);
        return account;
    }

    private static Map<String, Object> newEmailAccount(GameServer server, String email, String password) {
        Map<String, Object> account = newAccount("0", email);
        account.put("password", password);
        account.put("bindEmail", email);
        server.accountsByEmail.put(email, account);
        return account;
    }

    static Map<String, Object> byEmail(GameServer server, String email) {
        for (Map.Entry<String, Map<String, Object>> e : server.accountsByEmail.entrySet()) {
            if (e.getKey().equalsIgnoreCase(email)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Null when code is the one mailed to the address for this account and still valid; it is then used up. */
    private static Reply checkMailed(GameServer server, String email, String account, String code) {
        Map<String, Object> mail = AccountEndpoints.MAILED.get(email.toLowerCase());
        if (mail == null || !account.equals(mail.get("account")) || !mail.get("code").equals(code)) {
            return Reply.fail(117, "Wrong verification code.");
        }
        if (GameServer.now() - (Long) mail.get("sent") >= Long.parseLong(server.setting("codeSeconds"))) {
            return Reply.fail(116, "The verification code has expired, please get a new one.");
        }
        AccountEndpoints.MAILED.remove(email.toLowerCase());
        return null;
    }

    /** Starts a session: a new token, and the fields the client's InitLoginTask reads. */
    static Reply login(Map<String, Object> account) {
        account.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(session(account));
    }

    static Map<String, Object> session(Map<String, Object> account) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[] {"account", "username", "accessToken", "type", "bindEmail", "isBindGoogle"}) {
            data.put(key, account.get(key));
        }
        data.put("timestamp", GameServer.now());
        return data;
    }

    /** RFC 6238: six digits of HMAC-SHA1 over the 30-second step. */
    static String totp(byte[] secret, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0xf;
        int bin = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", bin % 1000000);
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
