// Stub server handlers for the user centre (stand-in for the member service): sign-in by user
// name, the member's detail and its changes, and the code of who invited the member. Members are
// data/members.json, changed in memory while the server runs.
package stubserver;

import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

class UserCenterHandlers {
    static void register(StubServer s) {
        s.handle("member_login", (req, srv) -> {
            JSONObject m = find(srv, "user_name", req.param("user_name"));
            if (m == null) return error("no_user", "No such user");
            return new JSONObject().put("access_token", "tk-" + m.getString("id")).put("member_id", m.getString("id")).toString();
        });
        s.handle("member_detail", (req, srv) -> {
            JSONObject m = find(srv, "id", StubServer.member(req));
            return m == null ? error("no_login", "Please sign in") : m.toString();
        });
        // With spreadcode: sets the member's inviter code; with a=completed_qrcode: {"invite_code"};
        // else [{"data":{"spreadcode"}}].
        s.handle("inviter_user", (req, srv) -> {
            synchronized (srv) {
                JSONObject m = find(srv, "id", StubServer.member(req));
                if (m == null) return error("no_login", "Please sign in");
                String code = req.param("spreadcode");
                if (code != null) {
                    JSONObject inviter = find(srv, "invite_code", code);
                    if (inviter == null) return error("no_code", "No member has this invite code");
                    if (inviter == m) return error("own_code", "This is your own invite code");
                    m.put("spreadcode", code);
                    return new JSONObject().put("spreadcode", code).toString();
                }
                if ("completed_qrcode".equals(req.param("a"))) {
                    return new JSONObject().put("invite_code", m.optString("spreadcode")).toString();
                }
                return new JSONArray().put(new JSONObject().put("data", new JSONObject().put("spreadcode", m.optString("spreadcode")))).toString();
            }
        });
        // Changes the member's fields that the request names; avatar_data (base64) becomes the avatar.
        s.handle("member_update", (req, srv) -> {
            synchronized (srv) {
                JSONObject m = find(srv, "id", StubServer.member(req));
                if (m == null) return error("no_login", "Please sign in");
                for (String field : new String[] {"nick_name", "sex", "birthday"}) {
                    if (req.param(field) != null) m.put(field, req.param(field));
                }
                if (req.param("avatar_data") != null) {
                    String name = "avatar_" + m.getString("id") + "_" + srv.uploads.size() + ".png";
                    srv.uploads.put(name, Base64.getDecoder().decode(req.param("avatar_data")));
                    m.put("avatar", "{api_host}/img/" + name);
                }
                return m.toString();
            }
        });
    }

    /** The member whose field key equals value (user names ignore case), or null. */
    static JSONObject find(StubServer srv, String key, String value) throws Exception {
        JSONArray members = (JSONArray) srv.data("members");
        for (int i = 0; value != null && i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if ("user_name".equals(key) ? value.equalsIgnoreCase(m.optString(key)) : value.equals(m.optString(key))) return m;
        }
        return null;
    }

    static String error(String code, String text) throws Exception {
        return new JSONObject().put("ErrorCode", code).put("ErrorText", text).toString();
    }
}
