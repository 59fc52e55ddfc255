// Stub content server handlers for the photo album screen (stand-in for the real server):
// related albums, view counts and comment counts, worked out from the data files.
package stubserver;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoHandlers {
    static void register(StubServer s) {
        // albums of the same column as the one shown (column_id), without it (exclude_id)
        s.handle("related_content", (req, srv) -> {
            JSONObject all = (JSONObject) srv.data("content_detail");
            JSONArray out = new JSONArray();
            synchronized (srv) {
                for (Iterator<String> it = all.keys(); it.hasNext();) {
                    JSONObject item = all.optJSONObject(it.next());
                    if (item != null && item.optString("column_id").equals(req.param("column_id"))
                            && !item.optString("id").equals(req.param("exclude_id"))) {
                        out.put(new JSONObject().put("id", item.get("id")).put("title", item.get("title"))
                                .put("module_id", item.get("module_id")).put("indexpic", item.get("indexpic")));
                    }
                }
            }
            return out.toString();
        });
        // a view of a content: its click_num goes up by one
        s.handle("content_click", (req, srv) -> {
            JSONObject item = ((JSONObject) srv.data("content_detail")).optJSONObject(String.valueOf(req.param("content_id")));
            if (item == null) throw new StubServer.HttpError(404, "{\"ErrorCode\":\"404\",\"ErrorText\":\"no such content\"}");
            synchronized (srv) {
                item.put("click_num", item.optInt("click_num") + 1);
                return new JSONObject().put("click_num", item.getInt("click_num")).toString();
            }
        });
        // the number of comments on a content (comments.json, by content_id and app_uniqueid)
        s.handle("comment_count", (req, srv) -> {
            JSONArray comments = (JSONArray) srv.data("comments");
            int count = 0;
            synchronized (srv) {
                for (int i = 0; comments != null && i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.optString("content_id").equals(req.param("content_id"))
                            && c.optString("app_uniqueid").equals(req.param("app_uniqueid"))) {
                        count++;
                    }
                }
            }
            return new JSONObject().put("count", count).toString();
        });
    }
}
