// Stub server handlers (stand-in for the content server): the member's favourites
// (favorites.json: favorite_show, favorite_create, favorite_delete, favorite_query) and the
// member's comments (comments.json: user_comment). The member is the one the access_token names.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyFavorCommentHandlers {
    private MyFavorCommentHandlers() { }

    static void register(StubServer s) {
        // the member's favourites of one app_uniqueid, the newest first, paged by offset/count
        s.handle("favorite_show", (req, srv) -> {
            String member = signedIn(req);
            List<JSONObject> list = new ArrayList<>();
            synchronized (srv) {
                JSONArray all = (JSONArray) srv.data("favorites");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject f = all.getJSONObject(i);
                    if (member.equals(f.optString("member_id")) && f.optString("app_uniqueid").equals(req.param("app_uniqueid"))) {
                        list.add(shown(f));
                    }
                }
            }
            list.sort(Comparator.comparingLong((JSONObject f) -> f.optLong("update_time")).reversed());
            return page(list, req).toString();
        });
        // adds the content (or renews it when it is there already) and answers the favourite
        s.handle("favorite_create", (req, srv) -> {
            String member = signedIn(req);
            synchronized (srv) {
                JSONArray all = (JSONArray) srv.data("favorites");
                JSONObject f = find(all, member, req.param("app_uniqueid"), req.param("content_id"));
                String now = "" + System.currentTimeMillis() / 1000;
                if (f == null) {
                    f = new JSONObject().put("member_id", member).put("content_id", p(req, "content_id"))
                            .put("app_uniqueid", p(req, "app_uniqueid")).put("create_time", now);
                    all.put(f);
                }
                f.put("mod_uniqueid", p(req, "mod_uniqueid")).put("module_id", p(req, "module_id"))
                        .put("title", p(req, "title")).put("indexpic", new JSONObject().put("url", p(req, "indexpic")))
                        .put("child_num", p(req, "child_num")).put("update_time", now);
                return shown(f).toString();
            }
        });
        // removes the favourites whose content ids are in content_id (comma separated)
        s.handle("favorite_delete", (req, srv) -> {
            String member = signedIn(req);
            Set<String> ids = new HashSet<>(Arrays.asList(p(req, "content_id").split(",")));
            int deleted = 0;
            synchronized (srv) {
                JSONArray all = (JSONArray) srv.data("favorites");
                for (int i = all.length() - 1; i >= 0; i--) {
                    JSONObject f = all.getJSONObject(i);
                    if (member.equals(f.optString("member_id")) && f.optString("app_uniqueid").equals(req.param("app_uniqueid"))
                            && ids.contains(f.optString("content_id"))) {
                        all.remove(i);
                        deleted++;
                    }
                }
            }
            return new JSONObject().put("result", "success").put("deleted", deleted).toString();
        });
        // "true" when the member has the content among the favourites
        s.handle("favorite_query", (req, srv) -> {
            String member = signedIn(req);
            synchronized (srv) {
                return "" + (find((JSONArray) srv.data("favorites"), member, req.param("app_uniqueid"), req.param("content_id")) != null);
            }
        });
        // the member's comments, the newest first: written by the member, or with reply_my=1 those
        // that reply to the member; paged by offset/count
        s.handle("user_comment", (req, srv) -> {
            String member = signedIn(req);
            String key = "1".equals(req.param("reply_my")) ? "reply_member_id" : "member_id";
            List<JSONObject> list = new ArrayList<>();
            synchronized (srv) {
                JSONArray all = (JSONArray) srv.data("comments");
                for (int i = 0; i < all.length(); i++) {
                    if (member.equals(all.getJSONObject(i).optString(key))) {
                        list.add(all.getJSONObject(i));
                    }
                }
            }
            list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("create_time")).reversed());
            return page(list, req).toString();
        });
    }

    private static String signedIn(StubServer.Request req) throws StubServer.HttpError {
        String member = StubServer.member(req);
        if (member == null) {
            throw new StubServer.HttpError(401, "{\"ErrorCode\":\"NO_LOGIN\",\"ErrorText\":\"Please sign in\"}");
        }
        return member;
    }

    private static String p(StubServer.Request req, String name) {
        String v = req.param(name);
        return v == null ? "" : v;
    }

    private static JSONObject find(JSONArray all, String member, String app, String contentId) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (member.equals(f.optString("member_id")) && f.optString("app_uniqueid").equals(app) && f.optString("content_id").equals(contentId)) {
                return f;
            }
        }
        return null;
    }

    /** A favourite as the app reads it: data_id is the content id; extra has its module and photo count. */
    private static JSONObject shown(JSONObject f) throws JSONException {
        JSONObject out = new JSONObject(f.toString()).put("data_id", f.optString("content_id"));
        return out.put("extra", new JSONObject().put("module_id", f.optString("module_id")).put("tuji_Count", f.optString("child_num")));
    }

    private static JSONArray page(List<JSONObject> list, StubServer.Request req) {
        int offset = Math.max(0, parse(req.param("offset"), 0));
        int count = parse(req.param("count"), Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        for (int i = offset; i < list.size() && out.length() < count; i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
