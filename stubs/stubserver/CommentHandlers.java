// Stand-in (stub) for the content server's comments: comment count, list (newest first) and create,
// per content (content_id + app_uniqueid), kept in data/comments.json's array in memory.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentHandlers {
    static void register(StubServer s) {
        s.handle("comment_count", (req, srv) -> new JSONObject().put("count", of(srv, req).size()).toString());
        s.handle("comment_list", (req, srv) -> {
            List<JSONObject> list = of(srv, req);
            list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("create_time")).thenComparingLong(c -> c.optLong("id")).reversed());
            int offset = toInt(req.param("offset"), 0);
            int count = toInt(req.param("count"), Integer.MAX_VALUE);
            JSONArray out = new JSONArray();
            for (int i = offset; i < list.size() && out.length() < count; i++) out.put(list.get(i));
            return out.toString();
        });
        s.handle("comment_create", (req, srv) -> {
            String content = req.param("content") == null ? "" : req.param("content").trim();
            if (content.isEmpty()) throw new StubServer.HttpError(400, "{\"ErrorCode\":\"400\",\"ErrorText\":\"empty comment\"}");
            String member = StubServer.member(req);
            synchronized (srv) {
                JSONArray all = comments(srv);
                long id = 0;
                for (int i = 0; i < all.length(); i++) id = Math.max(id, all.optJSONObject(i).optLong("id"));
                JSONObject c = new JSONObject()
                        .put("id", String.valueOf(id + 1))
                        .put("content_id", str(req.param("content_id")))
                        .put("app_uniqueid", str(req.param("app_uniqueid")))
                        .put("title", str(req.param("title")))
                        .put("content", content)
                        .put("member_id", member == null ? "0" : member)
                        .put("member_name", member == null ? "Guest" : "Member " + member)
                        .put("reply_member_id", str(req.param("reply_member_id")))
                        .put("create_time", System.currentTimeMillis() / 1000);
                all.put(c);
                return c.toString();
            }
        });
    }

    private static JSONArray comments(StubServer srv) {
        Object d = srv.data("comments");
        return d instanceof JSONArray ? (JSONArray) d : new JSONArray();
    }

    /** The comments on the request's content (content_id, app_uniqueid). */
    private static List<JSONObject> of(StubServer srv, StubServer.Request req) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (srv) {
            JSONArray all = comments(srv);
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.optJSONObject(i);
                if (c.optString("content_id").equals(str(req.param("content_id")))
                        && c.optString("app_uniqueid").equals(str(req.param("app_uniqueid")))) list.add(c);
            }
        }
        return list;
    }

    private static String str(String s) { return s == null ? "" : s; }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
