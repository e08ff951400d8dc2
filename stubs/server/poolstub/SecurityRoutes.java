/*
 * Part of the stand-in pool API server (stubs/server): security centre (jobs 9-18): 2FA checks that
 * hand out step tokens, login and payment passwords, password reset, e-mail, phone, Google
 * authenticator, sign-in 2FA switch, anti-phishing code, account freeze.
 */
package poolstub;

import poolstub.PoolStubServer.Req;
import poolstub.State.User;

import java.util.ArrayList;
import java.util.List;

import static poolstub.PoolStubServer.fail;
import static poolstub.PoolStubServer.o;

final class SecurityRoutes {
    private SecurityRoutes() {}

    /** The user's step token of one of the given kinds, issued by an earlier verify call. */
    static State.Ticket own(State st, Req r, User u, String... kinds) {
        State.Ticket held = r.s("token") == null ? null : st.tickets.get(r.s("token"));
        State.Ticket t = st.ticket(r.s("token"), held != null && List.of(kinds).contains(held.kind) ? held.kind : kinds[0]);
        if (!u.id.equals(t.userId)) throw fail("token is invalid or expired");
        return t;
    }

    /** Where a reset code of a type goes: "email" to the e-mail, "mobile" to the phone; "totp" needs none. */
    static void sendResetCode(State st, User u, String type) {
        if ("email".equals(type)) st.issueCode(u.email);
        else if ("mobile".equals(type)) { if (u.mobile == null) throw fail("no mobile number is bound"); st.issueCode(u.mobile); }
        else if (!"totp".equals(type)) throw fail("unknown captcha type");
    }

    /** The payment password as the app takes it: 6 digits (utils/RegexUtil, BaseVerifyActivity). */
    static void checkPayPassword(String pwd) {
        if (pwd == null || !pwd.matches("\\d{6}")) throw fail("payment password: 6 digits");
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        srv.on("POST", "/res/setting/2fa/verify", r -> {
            User u = r.user();
            st.check2FA(u, r.s("verify_type"), r.s("verify_code"));
            String tok = st.newTicket("2fa", u.id, null);
            st.tickets.get(tok).business = r.s("business");
            return o("token", tok);
        });
        srv.on("PUT", "/res/setting/signin/verify/status", r -> {
            User u = r.user();
            boolean on = r.b("is_signin_verify");
            // The app sends a code only to turn it off (OffLoginVerifyVerifyActivity); the switch turns it on.
            if (!on) st.check2FA(u, r.s("verify_type"), r.s("verify_code"));
            if (on && u.totpSecret == null && u.mobile == null) throw fail("bind Google authenticator or a phone first");
            u.signinVerify = on;
            return null;
        });

        // ---- login password: change (old password + 2FA) ----
        srv.on("POST", "/res/setting/password/signin/verify", r -> {
            User u = r.user();
            if (!u.password.equals(r.s("password"))) throw fail("password is wrong");
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            return o("token", st.newTicket("loginpwd", u.id, null));
        });
        srv.on("PUT", "/res/setting/password/signin", r -> {
            State.Session se = r.session();
            User u = st.users.get(se.userId);
            own(st, r, u, "loginpwd");
            AuthRoutes.checkPassword(r.s("password"));
            if (r.s("password").equals(u.password)) throw fail("the new password equals the old one");
            u.password = r.s("password");
            st.tickets.remove(r.s("token"));
            st.sessions.values().removeIf(x -> x.userId.equals(u.id) && !x.token.equals(se.token));
            return null;
        });

        // ---- login password: reset when forgotten (e-mail code + 2FA) ----
        srv.on("POST", "/res/setting/password/reset/captcha", r -> {
            User u = st.findUser(r.s("email") != null ? r.s("email") : r.s("mobile"));
            if (u == null) throw fail("no account with this e-mail or phone");
            st.issueCode(u.email);
            List<String> types = new ArrayList<>(List.of("email"));
            if (u.totpSecret != null) types.add("totp");
            if (u.mobile != null) types.add("mobile");
            return o("token", st.newTicket("reset", u.id, u.email), "captcha_type", types,
                    "switch", types.size() > 2 ? "mobile" : "");
        });
        srv.on("PUT", "/res/setting/password/reset/captcha", r -> {
            State.Ticket t = st.ticket(r.s("token"), "reset");
            sendResetCode(st, st.users.get(t.userId), r.need("captcha_type"));
            return null;
        });
        srv.on("POST", "/res/setting/password/switch/captcha", r -> {
            State.Ticket t = st.ticket(r.s("token"), "reset");
            sendResetCode(st, st.users.get(t.userId), r.need("new_captcha_type"));
            return null;
        });
        srv.on("POST", "/res/setting/password/reset/verify", r -> {
            State.Ticket t = st.ticket(r.s("token"), "reset");
            User u = st.users.get(t.userId);
            if (!st.takeCode(u.email, r.s("email_captcha"))) throw fail("e-mail code is wrong or expired");
            if (u.totpSecret != null || u.mobile != null) {
                boolean ok = r.s("totp_captcha") != null ? Totp.verify(u.totpSecret, r.s("totp_captcha"), System.currentTimeMillis())
                        : st.takeCode(u.mobile, r.s("mobile_captcha"));
                if (!ok) throw fail("verification code is wrong or expired");
            }
            t.verified = true;
            return null;
        });
        srv.on("POST", "/res/setting/password/reset", r -> {
            State.Ticket t = st.ticket(r.s("token"), "reset");
            if (!t.verified) throw fail("codes are not verified");
            AuthRoutes.checkPassword(r.s("new_password"));
            User u = st.users.get(t.userId);
            u.password = r.s("new_password");
            st.tickets.remove(r.s("token"));
            st.sessions.values().removeIf(x -> x.userId.equals(u.id));
            return null;
        });

        // ---- e-mail: verify the current one (+2FA), then the new one ----
        srv.on("POST", "/res/setting/email/verify", r -> {
            User u = r.user();
            if (!st.takeCode(u.email, r.s("captcha"))) throw fail("e-mail code is wrong or expired");
            if (r.s("verify_type") != null) st.check2FA(u, r.s("verify_type"), r.s("verify_code"));
            return o("token", st.newTicket("email", u.id, null));
        });
        srv.on("POST", "/res/setting/email/captcha", r -> {
            User u = r.user();
            own(st, r, u, "email", "2fa");
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("e-mail address is not valid");
            User other = st.findUser(email);
            if (other != null && other != u) throw fail("e-mail address is already registered");
            st.issueCode(email);
            return null;
        });
        srv.on("POST", "/res/setting/email", r -> {
            User u = r.user();
            own(st, r, u, "email", "2fa");
            String email = r.need("email");
            if (!st.takeCode(email, r.s("captcha"))) throw fail("e-mail code is wrong or expired");
            u.email = email; u.emailVerified = true;
            st.tickets.remove(r.s("token"));
            return null;
        });

        // ---- phone: 2FA token, code to the new number, then bind ----
        srv.on("POST", "/res/setting/mobile/captcha", r -> {
            User u = r.user();
            own(st, r, u, "2fa");
            String mobile = r.need("mobile");
            if (!mobile.matches("\\d{5,15}")) throw fail("phone number is not valid");
            st.issueCode(mobile);
            return o("token", r.s("token"));
        });
        srv.on("POST", "/res/setting/mobile", r -> {
            User u = r.user();
            own(st, r, u, "2fa");
            if (!st.takeCode(r.need("mobile"), r.s("captcha"))) throw fail("SMS code is wrong or expired");
            u.mobile = r.s("mobile"); u.countryCode = r.s("country_code", u.countryCode);
            st.tickets.remove(r.s("token"));
            return null;
        });

        // ---- Google authenticator: new secret, confirmed by a code from it ----
        srv.on("GET", "/res/setting/google/auth", r -> {
            User u = r.user();
            if (u.totpSecret != null) own(st, r, u, "2fa");
            u.pendingTotp = Totp.newSecret();
            String tok = r.s("token") != null ? r.s("token") : st.newTicket("2fa", u.id, null);
            return o("qrcode", "otpauth://totp/Pool:" + (u.name.isEmpty() ? u.email : u.name) + "?secret=" + u.pendingTotp + "&issuer=Pool",
                    "token", tok, "totp_key", u.pendingTotp);
        });
        srv.on("POST", "/res/setting/google/auth", r -> {
            User u = r.user();
            own(st, r, u, "2fa");
            if (u.pendingTotp == null) throw fail("fetch a new key first");
            if (!Totp.verify(u.pendingTotp, r.s("google_code"), System.currentTimeMillis())) throw fail("Google code is wrong");
            u.totpSecret = u.pendingTotp; u.pendingTotp = null;
            st.tickets.remove(r.s("token"));
            return null;
        });

        // ---- payment password ----
        srv.on("POST", "/res/setting/password/payment/verify", r -> {
            User u = r.user();
            String pwd = r.s("password");
            if (pwd != null && !pwd.equals(u.payPassword == null ? u.password : u.payPassword)) throw fail("password is wrong");
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            return o("token", st.newTicket("paypwd", u.id, null));
        });
        srv.on("POST", "/res/setting/password/payment", r -> {
            User u = r.user();
            own(st, r, u, "paypwd", "2fa");
            if (u.payPassword != null) throw fail("payment password is already set");
            checkPayPassword(r.s("password"));
            u.payPassword = r.s("password"); u.paymentVerify = true;
            st.tickets.remove(r.s("token"));
            return null;
        });
        srv.on("PUT", "/res/setting/password/payment", r -> {
            User u = r.user();
            own(st, r, u, "paypwd");
            if (u.payPassword == null) throw fail("no payment password is set");
            checkPayPassword(r.s("password"));
            if (r.s("password").equals(u.password)) throw fail("payment password must differ from the login password");
            u.payPassword = r.s("password");
            st.tickets.remove(r.s("token"));
            return null;
        });
        srv.on("PUT", "/res/setting/password/payment/status", r -> {
            User u = r.user();
            if (u.payPassword == null) throw fail("no payment password is set");
            boolean on = r.b("is_payment_verify");
            // The app sends the password only to turn the requirement off (OffPayPwdVerifyActivity).
            if (!on && !u.payPassword.equals(r.s("password"))) throw fail("payment password is wrong");
            u.paymentVerify = on;
            return null;
        });

        // ---- anti-phishing code, freeze ----
        for (String m : new String[]{"POST", "PUT"})
            srv.on(m, "/res/setting/phishing_code", r -> {
                User u = r.user();
                own(st, r, u, "2fa");
                String code = r.need("phishing_code");
                if (!code.matches("[A-Za-z0-9]{4,20}")) throw fail("anti-phishing code: 4-20 letters or digits");
                u.phishing = code;
                st.tickets.remove(r.s("token"));
                return null;
            });
        srv.on("POST", "/res/account/freezeuser", r -> {
            User u = r.user();
            u.frozen = true;
            st.sessions.values().removeIf(x -> x.userId.equals(u.id));
            return null;
        });
    }
}
