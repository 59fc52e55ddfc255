// Stub content server handlers for the photo album screen (stand-in for the real server):
// related albums and view counts, worked out from the data files.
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
    }
}
