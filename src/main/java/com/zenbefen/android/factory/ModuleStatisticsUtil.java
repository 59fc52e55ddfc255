/*
 * Sends usage-tracking events over a WebSocket to Variable.SOCKETSTATISTICURL through one shared
 * instance. connect builds a WsManager on an OkHttp client that pings every 5 seconds and asks it
 * to reconnect. Once the socket opens, messages queued in the local database are resent.
 * sendModuleEvent wraps an event with device and app details via getAppInfos and sends it; when
 * there is no connection or the send fails, the message is stored as a StatisticsDBBean row for
 * later. A server text message carrying "k" schedules pings at that interval, and disconnect stops
 * the socket and releases the scheduled task.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 埋点统计工具类
 */
public class ModuleStatisticsUtil {

    private static final String TAG = "ModuleStatisticsUtil";

    /**
     * Created lazily by getInstance.
     */
    private static ModuleStatisticsUtil mInstance;

    private Context mContext;

    private SharedPreferenceService sf;

    private WsManager wsManager;

    private String liveUrl;

    /**
     * Handle to the scheduled ping task, released by disconnect.
     */
    private Future<String> future;

    public ModuleStatisticsUtil(Context mContent) {
        super();
        this.mContext = mContent;
        sf = SharedPreferenceService.getInstance(mContent);
    }

    /**
     * Synchronized so that two threads calling it at once cannot create two instances. Only the
     * first caller's context is kept; contexts passed later are ignored.
     */
    public synchronized static ModuleStatisticsUtil getInstance(Context mContent) {
        if (mInstance == null) {
            mInstance = new ModuleStatisticsUtil(mContent);
        }
        return mInstance;
    }

    public void connect() {
        LogUtil.d("开始连线...");
        liveUrl = Variable.SOCKETSTATISTICURL;
        // Gives up unless the URL is non-empty and contains "ws", as a ws or wss scheme does.
        if (TextUtils.isEmpty(liveUrl) || !liveUrl.contains("ws")) {
            LogUtil.e("请填写 websocket 有效地址！");
            return;
        }
        // Stops any earlier manager first, so calling connect twice leaves a single socket.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // OkHttp sends a WebSocket ping every 5 seconds to keep the link alive. needReconnect asks
        // WsManager to reconnect after a drop.
        wsManager = new WsManager.Builder(mContext)
                .client(
                        new OkHttpClient().newBuilder()
                                .pingInterval(5, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build())
                .needReconnect(true)
                .wsUrl(liveUrl).build();
        // The listener is set before startConnect, so the open callback that flushes the queue is
        // not missed.
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    public void disconnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    /**
     * Only module is always present; id and site_id are added only when non-empty. E.g. ("news",
     * "", "9") yields the keys module and site_id.
     */
    public void sendModuleEvent(String module, String id, String site_id) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("module", module);
        if (!TextUtils.isEmpty(id)) {
            data.put("id", id);
        }
        if (!TextUtils.isEmpty(site_id)) {
            data.put("site_id", site_id);
        }
        String message = JsonUtil.map2json(data);
        // Passes autoSave true, so an event that cannot be sent now is queued in the database.
        sendMessage(getAppInfos(message), true);
    }

    /**
     * Returns false without trying when no URL is configured or the socket is not connected.
     * Otherwise it reports what ws.sendMessage returns.
     */
    private boolean sendMessage(String message) {
        if (TextUtils.isEmpty(Variable.SOCKETSTATISTICURL)) {
            return false;
        }
        // Read once: disconnect may clear the field on another thread meanwhile.
        WsManager ws = wsManager;
        if (ws == null || !ws.isWsConnected()) {
            return false;
        }
        return ws.sendMessage(message);
    }

    private boolean sendMessage(String message, boolean autoSave) {
        boolean isSend = sendMessage(message);
        if (!isSend && autoSave) {
            StatisticsDBBean dbBean = new StatisticsDBBean();
            // The save time in milliseconds doubles as the key that later deletes the row.
            dbBean.setSavetime("" + System.currentTimeMillis());
            dbBean.setMessage(message);
            Util.getFinalDb().save(dbBean);
        }
        return isSend;
    }

    /**
     * Resends queued messages in stored order and deletes each row once it is delivered, matching
     * it by savetime. Rows that fail stay for the next open. autoSave is false, so a failed resend
     * is not stored a second time.
     */
    private void sendDBAllMessage() {
        List<StatisticsDBBean> dbBeans = Util.getFinalDb().findAll(StatisticsDBBean.class);
        if (dbBeans != null && dbBeans.size() > 0) {
            LogUtil.d("数据库数据 :" + dbBeans.size());
            for (int i = 0; i < dbBeans.size(); i++) {
                String message = dbBeans.get(i).getMessage();
                boolean isSend = sendMessage(message, false);
                if (isSend) {
                    String time = dbBeans.get(i).getSavetime();
                    Util.getFinalDb().deleteByWhere(StatisticsDBBean.class, "savetime='" + time + "'");
                }
            }
        }
    }

    /**
     * 按服务器下发的间隔定时发送 Ping
     */
    private void scheduledPingBack(String message) {
        // Any text that is not JSON, or whose "k" is not a number, is caught and logged.
        try {
            JSONObject obj = new JSONObject(message);
            if (obj.has("k") && !TextUtils.isEmpty(obj.optString("k"))) {
                // The interval "k" is in seconds; e.g. 30 becomes 30000 passed to the scheduler.
                int time = obj.getInt("k");
                Log.d(TAG, "WsManager-----Ping间隔：" + time);
                future = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder builder = new StringBuilder();
                        // The ping body is a one-key object built from key "a" and value "p".
                        builder.append("{").append(JsonUtil.object2json("a")).append(":").append(JsonUtil.object2json("p")).append("}");
                        // Uses the one-argument send, so a failed ping is dropped rather than
                        // queued.
                        sendMessage(builder.toString());
                        Log.d(TAG, "WsManager-----Ping");
                    }
                }, time * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Builds the upload envelope: customer_id, appid, client "Android", a systemInfo map of device
     * and app details, and data holding the message. The message is inserted unquoted, so it must
     * already be JSON text.
     */
    public String getAppInfos(String message) {
        StringBuilder builder = new StringBuilder();

        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", Util.getDeviceToken(mContext));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("system", Util.getSystem());
        params.put("types", Util.getTypes());
        params.put("debug", Util.getDebug());
        params.put("program_type", "Android");
        params.put("program_version", Util.getVersionName(mContext));
        params.put("program_name", Util.getProgramName(mContext));
        params.put("ugps_type", "1");
        params.put("long", sf.get("longitude", ""));
        params.put("lati", sf.get("latitude", ""));
        params.put("phone_num", Variable.SETTING_USER_MOBILE);
        params.put("iccid", Util.getICCID(mContext));
        // insta is the string "1" on first install. Otherwise it is the number 2 on first open,
        // else 0.
        params.put("insta", Variable.IS_FIRST_INSTAL ? "1" : Integer.valueOf(Variable.IS_FIRST_OPEN ? 2 : 0));
        params.put("imei", Util.getIMEI(mContext));
        params.put("ip", Util.getPhoneIP(mContext));
        params.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        params.put("member_id", Variable.SETTING_USER_ID);

        builder.append("{").append(JsonUtil.object2json("customer_id")).append(":").append(JsonUtil.object2json(Variable.CUSTOMER_ID)).append(",")
                .append(JsonUtil.object2json("appid")).append(":").append(JsonUtil.object2json(Variable.ANDROID_ID)).append(",")
                .append(JsonUtil.object2json("client")).append(":").append(JsonUtil.object2json("Android")).append(",")
                .append("\"systemInfo\"").append(":").append(JsonUtil.map2json(params)).append(",")
                .append("\"data\"").append(":").append(message).append("}");
        LogUtil.i("统计上传的参数:" + builder.toString());
        return builder.toString();
    }

    /**
     * Only onOpen and the text onMessage act; the other callbacks only log.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----服务器连接成功");
            // Flushes the queue as soon as the link is up, since sends only succeed while
            // connected.
            sendDBAllMessage();
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----服务器接收新消息" + text);
            // Every text frame goes through scheduledPingBack, which acts only on those that carry
            // "k".
            scheduledPingBack(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----服务器接收新消息bytes");
        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----服务器重连接中");
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接关闭中");
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接已关闭");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----服务器连接失败");
        }
    };
}
