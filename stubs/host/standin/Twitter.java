/*
 * STAND-IN for api.twitter.com, part of StandInServer (tests and the runner only): the app token (POST
 * oauth2/token with the client credentials of an app in data/twitter-apps.txt), a user's timeline (by
 * screen_name; with that bearer token or an OAuth 1.0a HMAC-SHA1 signed request) and a plain sign-in for
 * signpost: request_token, authorize (redirects to the oauth_callback with oauth_token and oauth_verifier,
 * signing in the first user of data/twitter-users.txt or the one named by screen_name), access_token.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.*;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Twitter {
    private Twitter() {
    }

    /** bearer token -> app key; app key -> bearer token; token -> {app key, token secret, callback, verifier, screen_name} */
    static final Map<String, String> bearers = new ConcurrentHashMap<>(), bearerOfApp = new ConcurrentHashMap<>();
    static final Map<String, String[]> requestTokens = new ConcurrentHashMap<>(), accessTokens = new ConcurrentHashMap<>();

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static Reply error(int status, int code, String message) {
        return json(status, obj("errors", List.of(obj("code", code, "message", message))));
    }

    static Reply form(String body) {
        return text(200, "application/x-www-form-urlencoded", body);
    }

    static String secretOf(String appKey) throws IOException {
        List<Map<String, String>> apps = where("twitter-apps.txt", "key", appKey);
        return apps.isEmpty() ? null : apps.get(0).get("secret");
    }

    static Reply answer(Req r) throws Exception {
        switch (r.path) {
            case "/oauth2/token":
                return appToken(r);
            case "/1.1/statuses/user_timeline.json":
                return timeline(r);
            case "/oauth/request_token":
                return requestToken(r);
            case "/oauth/authorize":
                return authorize(r);
            case "/oauth/access_token":
                return accessToken(r);
            default:
                return null;
        }
    }

    /** POST oauth2/token, Basic key:secret of a known app, grant_type=client_credentials: the app's bearer token. */
    static Reply appToken(Req r) throws IOException {
        String auth = String.valueOf(r.headers.getFirst("Authorization")), pair = "";
        try {
            if (auth.startsWith("Basic ")) pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), UTF_8);
        } catch (IllegalArgumentException e) {
            // not Base64: no credentials
        }
        String[] app = (pair + ":").split(":", 3);
        String secret = secretOf(decode(app[0]));
        if (!r.method.equals("POST") || secret == null || !secret.equals(decode(app[1]))) return error(403, 99, "Unable to verify your credentials");
        if (!"client_credentials".equals(r.q("grant_type"))) return error(403, 170, "Missing required parameter: grant_type");
        String token = bearerOfApp.computeIfAbsent(decode(app[0]), k -> "AAAAAAAAAAAAAAAAAAAAA" + random(36));
        bearers.put(token, decode(app[0]));
        return json(200, obj("token_type", "bearer", "access_token", token));
    }

    /** GET 1.1/statuses/user_timeline.json?screen_name=S[&count=N]: the user's tweets, newest first (default 20). */
    static Reply timeline(Req r) throws Exception {
        String auth = String.valueOf(r.headers.getFirst("Authorization"));
        String[] token = accessTokens.get(String.valueOf(oauth(r, "oauth_token")));
        if (auth.startsWith("Bearer ")) {
            if (!bearers.containsKey(auth.substring(7).trim())) return error(401, 89, "Invalid or expired token.");
        } else if (!auth.startsWith("OAuth ")) {
            return error(400, 215, "Bad Authentication data.");
        } else if (token == null || !signed(r, secretOf(token[0]), token[1])) {
            return error(401, 32, "Could not authenticate you.");
        }
        List<Map<String, String>> users = where("twitter-users.txt", "screen_name", r.q("screen_name"));
        if (users.isEmpty()) return error(404, 34, "Sorry, that page does not exist.");
        Map<String, String> u = users.get(0);
        Object author = obj("id", Long.parseLong(u.get("id")), "id_str", u.get("id"), "name", u.get("name"), "screen_name", u.get("screen_name"),
                "profile_image_url", "http://img.example/twitter/" + u.get("screen_name") + ".png");
        List<Map<String, String>> tweets = where("tweets.txt", "user", u.get("screen_name"));
        tweets.sort(Comparator.comparing((Map<String, String> t) -> Instant.parse(t.get("created"))).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, String> t : first(tweets, Math.min(200, r.q("count", 20)))) {
            Instant created = Instant.parse(t.get("created"));
            // These ids carry no worker or sequence bits, so two tweets created in the same
            // millisecond get the same id, unlike Twitter, whose ids stay unique.
            long id = (created.toEpochMilli() - 1288834974657L) << 22; // a Snowflake id of that time
            // Each tweet has only these five fields, and its user only the five set above, far
            // fewer than Twitter's tweet and user objects.
            out.add(obj("created_at", DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).withZone(ZoneOffset.UTC).format(created),
                    "id", id, "id_str", "" + id, "text", t.get("text"), "user", author));
        }
        return json(200, out);
    }

    /** POST oauth/request_token signed by a known app: a request token, kept with its oauth_callback. */
    static Reply requestToken(Req r) throws Exception {
        String app = oauth(r, "oauth_consumer_key"), secret = app == null ? null : secretOf(app);
        if (secret == null || !signed(r, secret, "")) return error(401, 32, "Could not authenticate you.");
        String token = random(24), tokenSecret = random(24), callback = oauth(r, "oauth_callback");
        requestTokens.put(token, new String[] {app, tokenSecret, callback == null ? "oob" : callback, null, null});
        return form("oauth_token=" + token + "&oauth_token_secret=" + tokenSecret + "&oauth_callback_confirmed=true");
    }

    /** GET oauth/authorize?oauth_token=T[&screen_name=S]: signs the user in, redirects to the callback with a verifier. */
    static Reply authorize(Req r) throws IOException {
        String token = r.q("oauth_token");
        String[] request = token == null ? null : requestTokens.get(token);
        if (request == null) return text(401, "text/html", "<html><body>This page is no longer valid.</body></html>");
        List<Map<String, String>> named = where("twitter-users.txt", "screen_name", r.q("screen_name"));
        request[4] = (named.isEmpty() ? records("twitter-users.txt") : named).get(0).get("screen_name");
        request[3] = random(16);
        String callback = r.q("oauth_callback") != null ? r.q("oauth_callback") : request[2];
        byte[] page = ("<html><body>Signed in as @" + request[4] + ". PIN: " + request[3] + "</body></html>").getBytes(UTF_8);
        if (callback.equals("oob")) return new Reply(200, "text/html", page);
        return new Reply(302, "text/html", page, callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + request[3]);
    }

    /** POST oauth/access_token with an authorized request token and its verifier: the user's access token and secret. */
    static Reply accessToken(Req r) throws Exception {
        String token = String.valueOf(oauth(r, "oauth_token"));
        String[] request = requestTokens.get(token);
        if (request == null || !request[0].equals(oauth(r, "oauth_consumer_key")) || !signed(r, secretOf(request[0]), request[1])) {
            return error(401, 32, "Could not authenticate you.");
        }
        if (request[3] == null || !request[3].equals(oauth(r, "oauth_verifier"))) return error(401, 32, "Invalid oauth_verifier parameter");
        requestTokens.remove(token);
        Map<String, String> u = where("twitter-users.txt", "screen_name", request[4]).get(0);
        String access = u.get("id") + "-" + random(24), secret = random(30);
        accessTokens.put(access, new String[] {request[0], secret, null, null, request[4]});
        return form("oauth_token=" + access + "&oauth_token_secret=" + secret + "&user_id=" + u.get("id") + "&screen_name=" + request[4]);
    }

    // ---------------------------------------------------------------- OAuth 1.0a (RFC 5849)

    /** Every parameter: query, form body and the Authorization header's OAuth parameters (but realm), decoded. */
    static List<String[]> params(Req r) {
        List<String[]> out = new ArrayList<>(r.params);
        String auth = r.headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("OAuth ")) {
            for (String part : auth.substring(6).split(",")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && !kv[0].equals("realm")) out.add(new String[] {decode(kv[0]), decode(kv[1].replaceAll("^\"|\"$", "").replace("+", "%2B"))});
            }
        }
        return out;
    }

    static String oauth(Req r, String name) {
        for (String[] p : params(r)) if (p[0].equals(name)) return p[1];
        return null;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** Whether oauth_signature is the HMAC-SHA1 of the request's signature base string. */
    static boolean signed(Req r, String appSecret, String tokenSecret) throws Exception {
        List<String[]> pairs = new ArrayList<>();
        for (String[] p : params(r)) if (!p[0].equals("oauth_signature")) pairs.add(new String[] {enc(p[0]), enc(p[1])});
        pairs.sort(Comparator.comparing((String[] p) -> p[0]).thenComparing(p -> p[1]));
        StringBuilder normalized = new StringBuilder();
        for (String[] p : pairs) normalized.append(normalized.length() > 0 ? "&" : "").append(p[0]).append('=').append(p[1]);
        String base = r.method + "&" + enc(r.scheme + "://" + r.host + r.path) + "&" + enc(normalized.toString());
        // Only the signature is checked: oauth_timestamp and oauth_nonce are never read, so a
        // signed request sent again later still passes, unlike Twitter, which rejects requests
        // whose timestamp is too far from its own clock.
        if (appSecret == null || !"HMAC-SHA1".equals(oauth(r, "oauth_signature_method"))) return false;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(appSecret) + "&" + enc(tokenSecret)).getBytes(UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(UTF_8))).equals(oauth(r, "oauth_signature"));
    }
}
