// Stand-in for the game's server: its endpoints for the account panel, bind e-mail, bind Google and switch account.
// Each answer is computed from the request and the server's in-memory state.
//
// Accounts are LoginEndpoints' records (account, username, type, accessToken, password, bindEmail,
// isBindGoogle, thirdOpenId). A request acts for the account whose id and current token it carries.
// - get-refreshcode-encrypt: an image captcha, one code per device id (also for sign-up and login).
// - send-code: checks the captcha (or a Turnstile token) and "mails" a six-digit code to the address.
// - bind-email: binds address and password to the account with that code; the address then logs in.
// - bind-third-account: binds a Google id to the account; 115 when the id belongs to another account.
// - switch-third-account: a new session for the account the Google id belongs to.
// Replies carry the session fields the client's LoginManager.setLoginInfoFromJson reads.
package server;

import server.GameServer.Reply;
import server.GameServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class AccountEndpoints {
    private AccountEndpoints() { }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The captcha code shown to each device. */
    static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** The code mailed to each address: {code, account, sent}. */
    static final Map<String, Map<String, Object>> MAILED = new ConcurrentHashMap<>();

    static void register(GameServer server) {
        server.on("/v3/mini-sdk/get-refreshcode-encrypt", AccountEndpoints::refreshCode);
        server.on("/v3/mini-sdk/send-code", req -> sendCode(server, req));
        server.on("/v3/mini-sdk/bind-email", req -> bindEmail(server, req));
        server.on("/v3/mini-sdk/bind-third-account", AccountEndpoints::bindThird);
        server.on("/v3/mini-sdk/switch-third-account", AccountEndpoints::switchThird);
        server.on("/stub/outbox", AccountEndpoints::outbox);
    }

    // ---- captcha ----

    /** QrCodeUtil reads data.codeUrl as a Base64 image, unencrypted. */
    private static Reply refreshCode(Req req) throws Exception {
        String device = req.field("deviceId");
        if (device.isEmpty()) {
            return Reply.fail(1003, "deviceId missing");
        }
        return Reply.plain(0, "success", captcha(device));
    }

    /** A new four-digit captcha for the device: {codeUrl: Base64 PNG}. */
    static Map<String, Object> captcha(String device) throws Exception {
        String code = digits(4);
        CAPTCHAS.put(device, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("codeUrl", Base64.getEncoder().encodeToString(png(code)));
        return data;
    }

    /** True once for the code the device was shown; any check uses the captcha up. */
    static boolean captchaOk(String device, String code) {
        String shown = CAPTCHAS.remove(device);
        return shown != null && shown.equals(code);
    }

    // ---- bind e-mail ----

    /** BindCodeTask: 0 starts the countdown, 118 or type 1 shows msg, 127 reloads the captcha from data. */
    private static Reply sendCode(GameServer server, Req req) throws Exception {
        Map<String, Object> account = sessionAccount(req);
        if (account == null) {
            return Reply.fail(1005, "Please log in again.");
        }
        String email = GameServer.firstNonEmpty(req.field("secureEmail"), req.form.get("secureEmail"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail(1007, "Invalid email address.");
        }
        if (!req.field("cfToken").isEmpty()) {
            // A Turnstile token from the client's check stands for a passed captcha.
            CAPTCHAS.remove(req.field("deviceId"));
        } else if (!captchaOk(req.field("deviceId"), req.field("imageCode"))) {
            return Reply.plain(127, "Wrong image code, please try again.", captcha(req.field("deviceId")));
        }
        Reply taken = emailTaken(server, account, email);
        if (taken != null) {
            return taken;
        }
        mail(email, (String) account.get("account"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("secureEmail", email);
        data.put("expire", Long.parseLong(server.setting("codeSeconds")));
        return Reply.ok(data);
    }

    /** BindEmailTask: 0 binds (the client shows the address on the panel), else msg is shown. */
    private static Reply bindEmail(GameServer server, Req req) {
        Map<String, Object> account = sessionAccount(req);
        if (account == null) {
            return Reply.fail(1005, "Please log in again.");
        }
        String email = req.field("email");
        Reply taken = emailTaken(server, account, email);
        if (taken != null) {
            return taken;
        }
        Map<String, Object> mail = MAILED.get(email.toLowerCase());
        if (mail == null || !mail.get("account").equals(account.get("account")) || !mail.get("code").equals(req.field("code"))) {
            return Reply.fail(117, "Wrong verification code.");
        }
        if (GameServer.now() - (Long) mail.get("sent") >= Long.parseLong(server.setting("codeSeconds"))) {
            return Reply.fail(116, "The verification code has expired, please get a new one.");
        }
        MAILED.remove(email.toLowerCase());
        account.put("bindEmail", email);
        account.put("password", req.field("password"));
        server.accountsByEmail.put(email, account);
        return Reply.ok(session(account));
    }

    /** 118 when the address belongs to another account, 119 when this account has one already. */
    private static Reply emailTaken(GameServer server, Map<String, Object> account, String email) {
        if (!String.valueOf(account.getOrDefault("bindEmail", "")).isEmpty()) {
            return Reply.fail(119, "This account already has a bound email.");
        }
        Map<String, Object> owner = LoginEndpoints.byEmail(server, email);
        if (owner != null && owner != account) {
            return Reply.fail(118, "This email is already bound to another account.");
        }
        return null;
    }

    // ---- bind Google, switch account ----

    /** BindThirdAccountTask: 0 gives the session, 115 (msg shown in the confirm dialog) offers the switch. */
    private static Reply bindThird(Req req) {
        Map<String, Object> account = sessionAccount(req);
        if (account == null) {
            return Reply.fail(1005, "Please log in again.");
        }
        String openId = req.field("thirdOpenId");
        if (!"2".equals(req.field("userType")) || openId.isEmpty()) {
            return Reply.fail(1004, "userType not allowed");
        }
        Map<String, Object> owner = LoginEndpoints.BY_GOOGLE_ID.get(openId);
        if (owner != null && owner != account) {
            return Reply.fail(115, "This Google account is already bound to account " + owner.get("account") + ". Switch to it?");
        }
        Object bound = account.get("thirdOpenId");
        if (bound != null && !openId.equals(bound)) {
            return Reply.fail(116, "This account is already bound to another Google account.");
        }
        account.put("thirdOpenId", openId);
        account.put("isBindGoogle", 1);
        LoginEndpoints.BY_GOOGLE_ID.put(openId, account);
        return Reply.ok(session(account));
    }

    /** BindThirdTask: 0 gives a new session for the account the Google id belongs to. */
    private static Reply switchThird(Req req) {
        if (sessionAccount(req) == null) {
            return Reply.fail(1005, "Please log in again.");
        }
        Map<String, Object> owner = LoginEndpoints.BY_GOOGLE_ID.get(req.field("thirdOpenId"));
        if (owner == null) {
            return Reply.fail(1006, "No account is bound to this Google account.");
        }
        owner.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(session(owner));
    }

    // ---- helpers ----

    /** The account the request's account id and its current token belong to, else null. */
    static Map<String, Object> sessionAccount(Req req) {
        Map<String, Object> account = LoginEndpoints.BY_ID.get(req.field("account"));
        if (account == null || req.field("token").isEmpty() || !req.field("token").equals(account.get("accessToken"))) {
            return null;
        }
        return account;
    }

    /** LoginEndpoints' session fields, plus the names setLoginInfoFromJson reads (token, userType). */
    private static Map<String, Object> session(Map<String, Object> account) {
        Map<String, Object> data = LoginEndpoints.session(account);
        data.put("token", account.get("accessToken"));
        data.put("userType", Integer.parseInt(String.valueOf(account.get("type"))));
        return data;
    }

    /** "Mails" a six-digit code to the address for the account, kept where /stub/outbox reads it. */
    static void mail(String email, String account) {
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("code", digits(6));
        mail.put("account", account);
        mail.put("sent", GameServer.now());
        MAILED.put(email.toLowerCase(), mail);
        System.out.println("[server] mail to " + email + ": code " + mail.get("code"));
    }

    /** Not the real server's: lets a test read the captcha a device was shown or the code mailed to an address. */
    private static Reply outbox(Req req) {
        String to = req.field("to");
        Map<String, Object> mail = MAILED.get(to.toLowerCase());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", mail != null ? mail.get("code") : CAPTCHAS.getOrDefault(to, ""));
        return Reply.ok(data);
    }

    private static String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    /** The code drawn as seven-segment digits (no fonts needed), as a PNG. */
    private static byte[] png(String code) throws Exception {
        // Segments a..g of each digit, as bits 0..6.
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(20 * code.length() + 10, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(new Color(0x1565C0));
        for (int i = 0; i < code.length(); i++) {
            int mask = masks[code.charAt(i) - '0'];
            for (int segment = 0; segment < 7; segment++) {
                if ((mask & (1 << segment)) != 0) {
                    int[] rect = rects[segment];
                    graphics.fillRect(8 + 20 * i + rect[0], 5 + rect[1], rect[2], rect[3]);
                }
            }
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
