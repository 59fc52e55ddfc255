// Stand-in (stub) for the content server's special topic API: the contents of a topic
// (special_content.json, by topic id), paged by offset and count; a topic unknown to
// special_detail.json answers 404.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class SpecialHandlers {
    static void register(StubServer s) {
        s.handle("special_content", (req, srv) -> {
            String id = req.param("id");
            if (id == null || !((JSONObject) srv.data("special_detail")).has(id)) {
                throw new StubServer.HttpError(404, "{\"ErrorCode\":\"404\",\"ErrorText\":\"no such topic\"}");
            }
            JSONArray all = ((JSONObject) srv.data("special_content")).optJSONArray(id);
            int offset = Integer.parseInt(req.param("offset") == null ? "0" : req.param("offset"));
            int count = Integer.parseInt(req.param("count") == null ? "20" : req.param("count"));
            JSONArray page = new JSONArray();
            for (int i = offset; all != null && i < all.length() && page.length() < count; i++) {
                page.put(all.get(i));
            }
            return page.toString();
        });
    }
}
