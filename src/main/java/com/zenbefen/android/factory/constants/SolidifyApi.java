/*
 * Holds the string identifiers of the fixed modules, such as favorites, comments, settings items
 * and user-center entries, as public static fields for callers to compare against. The fields are
 * not final, so any code can reassign them at run time.
 */
package com.zenbefen.android.factory.constants;

/**
 * 所有底部固化模块api
 */
public class SolidifyApi {
    public static String collect = "collect";//我的收藏
    /*
     * 我的宝料
     */
    public static String myBaoLiao = "myBaoLiao";

    public static String myComment = "myComment";// 我的评论
    public static String browseHistory = "browseHistory"; // 浏览历史
    public static String tuijian = "tuijian";// 推荐好友

    public static String downLoadImage = "downLoadImage"; // 省流量模式
    public static String huancun = "huancun"; // 清除缓存
    public static String our = "our"; //我们-关于我们
    public static String versionUpdate = "versionUpdate"; // 版本更新
    public static String tuisong = "tuisong"; // 推送设置
    public static String yijian = "yijian"; // 意见反馈

    public static String qrcode = "qrcode";//二维码扫描

    public static String jifen = "jifen";//积分
    public static String checkin = "checkin";//签到
    /**
     * Separate from versionUpdate. The two keys have different values, so each matches only its
     * own identifier.
     */
    public static String Version = "Version";//版本更新
    /**
     * 个人中心的信息提醒模块标识
     */
    public static String usercentermessage = "usercentermessage";

    public static String pingfen = "pingfen";// 打分
    public static String myMessage = "myMessage";//消息中心
    public static String newActivity = "newActivity";//最新活动
    /**
     * The value is lowercase videocache, unlike the field name. Matching uses the value.
     */
    public static String videoCache = "videocache";//离线缓存

    public static String neightStyle = "neightStyle";//夜间模式
    public static String weather = "weather";//天气
    public static String userAndSettings = "userAndSettings";//用户与设置
    public static String guide = "guide";

    /*
     * 用户中心-我的钻
     */
    public static String myglod = "myglod";

    public static String recommendUser = "recommendUser";

    //邀请码
    public static String inviterUser = "inviterUser";
    public static String userHelp = "userHelp";

    public static String newsFont = "newsFont";
    public static String creditsshop = "creditsshop";

    public static String meitu = "meitu";

}
