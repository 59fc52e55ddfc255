/*
 * Handles broadcasts from the push SDK. For a pass-through message it sends a receipt to the SDK,
 * parses the payload as JSON and calls the app's navigation helper by reflection. A client id
 * broadcast is only logged. The static parseJsonBykey helper turns absent keys into empty strings,
 * so each push field stays non-null.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 BroadcastReceiver, 接收下发消息和返回的cid
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Returns the key's value as a string, or "" when json is null or lacks the key. A nested
     * object comes back as its JSON text, which is how the aps block is parsed a second time
     * below.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        String text = "";
        if (json != null && json.has(key)) {
            try {
                text = json.optString(key);
            } catch (Exception e) {
            }
        }
        return text;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The action extra picks the branch. A missing action reads as 0 and falls to default.
        Log.d("push", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            // 透传消息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("push", "receiver payload : " + data);
                    String title = "";
                    String module_id = "";
                    String id = "";
                    String outlink = "";


                    try {
                        JSONObject json = new JSONObject(data);
                        // Take a payload like {"aps":{"module_id":"news","id":"5"}}: module_id
                        // becomes "news", id "5", and outlink stays "". A missing aps gives "",
                        // and parsing "" throws JSONException, which leaves every field empty.
                        JSONObject apsjson = new JSONObject(parseJsonBykey(json, "aps"));
                        if (apsjson.has("title")) {
                            if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "title"))) {
                                title = parseJsonBykey(apsjson, "title");
                            }
                        }
                        if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "module_id"))) {
                            module_id = parseJsonBykey(apsjson, "module_id");
                        }
                        if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "id"))) {
                            id = parseJsonBykey(apsjson, "id");
                        }
                        if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "outlink"))) {
                            outlink = parseJsonBykey(apsjson, "outlink");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {

                        // The helper is looked up by name, so this class does not depend on it at
                        // compile time. goToForPush must be a static method taking (Context,
                        // String, String, String), because invoke gets a null receiver. Any lookup
                        // or call failure is caught and printed. The call still runs after a JSON
                        // error, with empty strings.
                        Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.Go2Util");
                        Method method = clazz.getMethod("goToForPush", Context.class, String.class, String.class, String.class);
                        method.invoke(null, context, module_id, id, outlink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 返回的clientid
            case 10002:
                String cid = bundle.getString("clientid");
                Log.d("push", "receiver clientid : " + cid);
                break;
            default:
                break;
        }
    }
}
