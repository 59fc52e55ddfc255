/*
 * Holds one news detail item as a mutable object with no logic of its own: every field has a plain
 * getter that returns it and a setter that overwrites it. Values are kept exactly as supplied, so
 * counts, fees, times and flags stay strings that readers must parse and null-check themselves.
 * Arrays, the picture bean and the NewsBean list are stored and returned by reference, so a caller
 * that edits one changes what every other holder of this object sees. No setter touches another
 * field, so related pairs such as id and content_id, or indexpic and indexpicBean, must each be
 * set on their own.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class NewsDetailBean extends BaseBean {

    /**
     * Version id used by Java serialization; changing it makes objects serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Separate from id further down; neither setter copies into the other, so code reading one
     * must not expect the other to be filled.
     */
    private String content_id;
    private String title;
    /**
     * Comment count kept as text, like content_read; it is null until set, so parse it with a null
     * and format check.
     */
    private String comm_num;
    private String content_read;
    private String content;
    private String publish_time;
    private String column_id;
    private String column_name;
    private String column_avatar;
    private String indexpic;
    private String treasure_img;
    private String content_url;
    private String source;
    /**
     * Stored independently of content_material_list below; setting either leaves the other as it
     * was.
     */
    private String[] material;
    private String content_material_list;
    private String duration;
    private String content_fromid;
    private String keywords;
    private String isComment;//评论权限
    /**
     * Both ratio fields are primitives, so they read 0 rather than null when never set; a caller
     * dividing width by height has to treat 0 as missing.
     */
    private int ratio_width;//图片样式比例（宽）
    private int ratio_height;//图片样式比例（高）
    /**
     * Kept as the array passed in; getOuturl hands back that same array, not a copy.
     */
    private String[] outurl;//导航资源
    private String module_id;
    private String brief;
    //付费新闻信息内容
    private IndexPicBean indexpicBean;
    /**
     * The paid-content flag and price values are all strings, so comparisons must be on text, and
     * each may be null if never set.
     */
    private String is_fee;
    private String pay_member_free;
    private String free_time;
    private String fee;
    private String bundle_id;
    private String is_audio;
    private String video_id;
    private String id;
    private String treasure_id;
    private String voice_read;


    public String getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public String getPay_member_free() {
        return pay_member_free;
    }

    public void setPay_member_free(String pay_member_free) {
        this.pay_member_free = pay_member_free;
    }

    public String getFree_time() {
        return free_time;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    /**
     * Returns this bean's own array, so writes into it change the bean.
     */
    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Declared among the methods but an ordinary field like the ones above; null until
     * setVideo_url is called.
     */
    private String video_url;

    /**
     * Related news items; null until set rather than an empty list, so callers must check before
     * iterating.
     */
    private ArrayList<NewsBean> specialData;

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }


    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    /**
     * Same shared-reference behaviour as getOuturl: the caller gets this bean's own array.
     */
    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list itself, so adding or removing items here changes this bean's data.
     */
    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Returns 0 when the ratio was never set.
     */
    public int getRatio_width() {
        return ratio_width;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public String getColumn_avatar() {
        return column_avatar;
    }

    public void setColumn_avatar(String column_avatar) {
        this.column_avatar = column_avatar;
    }
}
