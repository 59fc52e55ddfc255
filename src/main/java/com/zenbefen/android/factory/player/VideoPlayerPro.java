/*
 * Adds a danmaku (timed comment overlay) to the base video player and keeps it in step with
 * playback. init restores stored settings from `shared`, builds a DanmakuUtil engine inside the
 * danmaku container and wires the on/off toggle; pause, resume, seek and restart calls are passed
 * on to that engine. When danmaku is on, a live item opens a DanmakuLiveDataUtil connection and an
 * on-demand item starts a DanmakuDataUtil fetch, and each new item or toggle closes the earlier
 * source first. Two dialogs are built on first use and then reused: a send dialog that needs a
 * login and pauses playback while open, and a settings panel for volume, brightness, picture ratio
 * and danmaku count, alpha and hidden positions. Each setting is written to its own `shared` key
 * as it changes.
 */
package com.zenbefen.android.factory.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.danma.DanmakuLiveDataUtil;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.DanmakuDataUtil;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DanmuUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

public class VideoPlayerPro extends VideoPlayerBase {

    /**
     * The current on-demand danmaku fetch. It is cancelled before a replacement is started and in
     * onDestroy, but the reference is kept after cancel.
     */
    private DanmakuDataUtil mDanmakuDataUtil;

    /**
     * Drawing engine for the overlay, created in init. Most methods call it without a null check,
     * so they rely on init having run first.
     */
    private DanmakuUtil danmakuUtil;

    private SeekBar volumn_seekbar; //音量
    private SeekBar light_seekbar;   //亮度
    private SeekBar danmu_max_num_seekbar;  //弹幕数量
    private SeekBar danmu_alpha_seekbar;  //弹幕透明度
    /**
     * Music-stream volume, read again each time the settings panel opens.
     */
    private int currentVolume;
    private TextView video_more_setting; //更多设置

    private ToggleButton danmu_toggle_position_top; // 弹幕显示位置设置
    private ToggleButton danmu_toggle_position_scroll; // 弹幕显示位置设置
    private ToggleButton danmu_toggle_position_bottom; // 弹幕显示位置设置

    //弹幕屏蔽位置：顶部、滚动、底部开关的组合
    private static final int POSITION_NORMAL = 0;
    /**
     * Codes stored under "danmushowposition" for the eight on/off combinations of the top, scroll
     * and bottom hide toggles. getDanmuPosition and setHideDanmuPosition convert between toggles
     * and codes, and the code is passed unchanged to danmakuUtil.init and hideDanmaPositon.
     */
    private static final int POSITION_TOP = 1;
    private static final int POSITION_SCROLL = 2;
    private static final int POSITION_BOTTOM = 3;
    private static final int POSITION_TOP_SCROLL = 4;
    private static final int POSITION_TOP_SCROLL_BOTTOM = 5;
    private static final int POSITION_TOP_BOTTOM = 6;
    private static final int POSITION_SCROLL_BOTTOM = 7;


    /**
     * Built on the first showMoreLayout call and reused after that. hideDialog and onStop dismiss
     * it without dropping it.
     */
    private CustomDialog moredialog;  //音量和亮度
    /**
     * Built on the first showSendDanmuLayout call by a logged-in user and reused after that.
     */
    private CustomDialog danmudialog;  //发送弹幕

    private EditText et_edit_danmu;
    private TextView tv_danmu_text_size;
    private Button btn_send_danmu;

    private RadioGroup rg_danmu_color;
    private RadioGroup rg_danmu_font;

    private RadioGroup rg_danmu_send_position; //1是滚动，2是顶部，3是底部
    private RadioButton rb_danmu_small_text;
    private RadioButton rb_danmu_big_text;
    private RadioButton rb_danmu_send_top;
    private RadioButton rb_danmu_send_scroll;
    private RadioButton rb_danmu_send_bottom;
    private RadioGroup video_screen_size;
    /**
     * Reloaded from "danmumaxnum" when the settings panel is built. Its seek bar has a maximum of
     * 40, so the stored value stays within 0..40.
     */
    private int danmuMaxNum = 40;                   //屏幕最大允许像素弹幕数量
    /**
     * Percent from 0 to 100. It is divided by 100 before it reaches the engine, so 100 becomes
     * 1.0f.
     */
    private int danmuAlpha = 100;                   //透明度为100
    /**
     * Overwritten from "danmusendposition" each time the send dialog opens, using 2 as the default
     * when nothing is stored.
     */
    private int danmusendposition = 1;              //发送弹幕的位置1是滚动，2是顶部，3是底部
    private int danmusendcolor = 1;                  //弹幕颜色 1是白色，2是红色，3是黄色，4蓝色，5绿色
    private int danmusendfont = 1;                   //弹幕字体大小 1是小字体，2是大字体，


    private int danmuPositin = POSITION_NORMAL;                        //弹幕显示的位置

    private FrameLayout danmu_container;                               //弹幕容器
    private ImageView show_send_danmu_layout;                            //显示发送弹幕
    private ToggleButton open_danmu;                                     //是否打开弹幕

    private String danmuUrl;
    private boolean hasDanmu = true;                                 //该节目是否含有弹幕
    /**
     * Non-null exactly while a live danmaku connection is open. sendDanmu uses this to decide
     * whether a comment goes over that connection or is posted as on-demand.
     */
    private DanmakuLiveDataUtil liveDataUtil;

    private LinearLayout download_layout, share_layout;

    /**
     * Together with Variable.VIDEOCACHE, decides whether the download row in the settings panel is
     * visible.
     */
    private boolean canOffline = false;

    public VideoPlayerPro(Context mContext) {
        super(mContext);
    }

    /**
     * Looks up the danmaku views, restores the on/off state, attaches the toggle and button
     * listeners, then creates the engine from the stored hidden-position code, maximum count and
     * alpha.
     */
    @Override
    public void init(Context mContext) {
        super.init(mContext);
        danmu_container = (FrameLayout) findViewById(R.id.danmu_container);
        show_send_danmu_layout = (ImageView) findViewById(R.id.show_send_danmu_layout);
        video_more_setting = (TextView) findViewById(R.id.video_more_setting);
        open_danmu = (ToggleButton) findViewById(R.id.open_danmu);
        // The send button starts out following only isShown(). show() later adds the fullscreen
        // and on/off checks.
        Util.setVisibility(show_send_danmu_layout, isShown() ? View.VISIBLE : View.GONE);
        // This runs before the change listener below is attached, so restoring the saved state
        // does not fire it. If it fired here, danmakuUtil would still be null and the listener's
        // danmakuUtil.start() would fail.
        open_danmu.setChecked(isDanmaOpen());
        // Rounded background in the theme colour, with a corner radius of 10 dp converted to
        // pixels.
        open_danmu.setBackgroundDrawable(VideoPlayerUtil.getCornerDrawable(Util.dip2px(10), mainColor));
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });

        // Saving the new state first makes isDanmaOpen() agree with the toggle. Any live
        // connection is closed before either branch runs, so switching off, or switching on again,
        // never leaves an old connection open.
        open_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shared.put("danmuopen", open_danmu.isChecked());
                // The send button is shown only when danmaku is on, the player is fullscreen and
                // the controls are visible.
                Util.setVisibility(show_send_danmu_layout, open_danmu.isChecked() && isFull && isShown() ? View.VISIBLE : View.GONE);
                if (liveDataUtil != null) {
                    liveDataUtil.disconnect();
                    liveDataUtil = null;
                }
                if (open_danmu.isChecked()) {
                    // The engine is started whenever danmaku is switched on, even with no play
                    // bean. In that case no data source is attached.
                    danmakuUtil.start();
                    if (getPlayBean() != null) {
                        if (getPlayBean().isLive()) {
                            liveDataUtil = new DanmakuLiveDataUtil(mContext, VideoPlayerPro.this);
                            // Live URL is the configured base, then the item id, then "?". For
                            // example, base B and id 42 give "B42?".
                            String url = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "comment_live_barrage", "") + getPlayBean().getId() + "?";
                            liveDataUtil.connect(url);
                            danmakuUtil.show();
                        } else {
                            // The engine clock is moved to the player's current position before
                            // clearing, so that the refetched list lines up with the video and
                            // does not start again from zero.
                            danmakuUtil.seekto(video_view.getCurrentPosition());
                            danmakuUtil.clear();
                            // The configured base is followed by three query parameters:
                            // group_bundle=app, the item id as original_content_id, and
                            // module_sign as source_bundle.
                            String url = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "comment_get_barrage", "") + "&group_bundle=app&original_content_id="
                                    + mPlayBean.getId() + "&source_bundle=" + module_sign;
                            LogUtil.e("Vod   " + url);
                            // An earlier fetch still running would add its items to the cleared
                            // timeline.
                            if (mDanmakuDataUtil != null) {
                                mDanmakuDataUtil.cancel();
                            }
                            mDanmakuDataUtil = new DanmakuDataUtil(mContext, VideoPlayerPro.this, url);
                            mDanmakuDataUtil.start();
                            danmakuUtil.show();
                            LogUtil.e(danmuUrl);
                        }
                    }
                } else {
                    // Switching off only hides the overlay. The engine keeps running and an
                    // on-demand fetch is not cancelled.
                    danmakuUtil.hide();
                }
            }
        });

        //init danmu
        danmakuUtil = new DanmakuUtil(mContext);
        // Defaults when nothing is stored are 0 (no position hidden), 40 items and 100 percent
        // alpha.
        int hidepos = shared.get("danmushowposition", POSITION_NORMAL);
        int maxnum = shared.get("danmumaxnum", 40);
        // This local shadows the field of the same name, so the field stays at 100 until the
        // settings panel loads it. A stored 60 becomes an alpha of 0.6f.
        int danmuAlpha = shared.get("danmualpha", 100);
        danmakuUtil.init(hidepos, maxnum);
        danmakuUtil.setDanmaAlpha(danmuAlpha / 100f);
        // The engine's own view is added as a child of the danmaku container, so it draws above
        // whatever sits beneath the container in the layout.
        danmu_container.addView(danmakuUtil.getDanmakuView());
        show_send_danmu_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showSendDanmuLayout();
            }
        });
    }

    /**
     * Pauses the overlay unconditionally, whatever the player state.
     */
    @Override
    public void pauseDanmu() {
        danmakuUtil.pause();
    }

    /**
     * Resumes only if the user has not paused playback and the engine is actually paused. Calling
     * it while playing or while user-paused does nothing.
     */
    @Override
    public void resumeDanmu() {
        if (!isPause && danmakuUtil.isPaused()) {
            danmakuUtil.resume();
        }
    }

    /**
     * Takes no position argument. It reads the player's position, so it must run after the player
     * has moved.
     */
    @Override
    public void seekTo() {
        danmakuUtil.seekto(video_view.getCurrentPosition());
    }

    /**
     * In fullscreen the send button follows the danmaku switch and control visibility. Outside
     * fullscreen it is always hidden.
     */
    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (isFull) {
            Util.setVisibility(show_send_danmu_layout, isDanmaOpen() && isShown() ? View.VISIBLE : View.GONE);
        } else {
            Util.setVisibility(show_send_danmu_layout, View.GONE);
        }
    }

    /**
     * The send button hides together with the other controls.
     */
    @Override
    protected void hide() {
        super.hide();
        Util.setVisibility(show_send_danmu_layout, View.GONE);
    }

    /**
     * The base method flips isPause first, and the engine then follows the new state.
     */
    @Override
    public void doPauseOrResume() {
        super.doPauseOrResume();
        if (!isPause) {
            danmakuUtil.resume();
            // After playback has completed, resuming starts from zero. The engine, player and both
            // seek-bar progresses are reset, and isComplete is cleared so the next toggle is an
            // ordinary resume.
            if (isComplete) {
                oldPosition = -1;
                danmakuUtil.seekto(0);
                video_view.seekTo(0);
                video_view.start();
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                isComplete = false;
            }
        } else {
            danmakuUtil.pause();
        }
    }


    /**
     * init looks up danmu_container, show_send_danmu_layout, video_more_setting and open_danmu, so
     * this layout must provide those ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_player_professional;
    }


    /**
     * For a new item, the danmaku timeline and content are reset, any live connection is closed
     * and any on-demand fetch is cancelled. If danmaku is on, the matching source is then started. playBean must not be null.
     * Data loads even outside fullscreen, but is only drawn in fullscreen.
     */
    @Override
    public VideoPlayerBase setPlayBean(PlayBean playBean) {
        super.setPlayBean(playBean);
        // The engine is reset even when danmaku is off, so the previous item's comments cannot
        // appear if it is switched on later.
        danmakuUtil.seekto(0);
        danmakuUtil.clear();
        hasDanmu = !playBean.isLive();
        danmuUrl = playBean.getDanmu();
        if (liveDataUtil != null) {
            liveDataUtil.disconnect();
            liveDataUtil = null;
        }
        // The previous item's on-demand fetch would add its danmaku to this item's timeline.
        if (mDanmakuDataUtil != null) {
            mDanmakuDataUtil.cancel();
        }
        // Reads the stored flag rather than the toggle view. init keeps the two in step.
        if (isDanmaOpen()) {
            if (playBean.isLive()) {
                danmakuUtil.start();
                // Same connection setup as in the toggle listener: the configured base, then the
                // item id, then "?".
                liveDataUtil = new DanmakuLiveDataUtil(mContext, VideoPlayerPro.this);
                String url = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "comment_live_barrage", "") + getPlayBean().getId() + "?";
                liveDataUtil.connect(url);
                if (isFull) {
                    danmakuUtil.show();
                } else {
                    danmakuUtil.hide();
                }
            } else {
                // Seek-bar dragging is switched on here only for on-demand items with danmaku on.
                seek_bar.setDragEnable(true);
                if (isDanmaOpen()) {
                    danmakuUtil.start();
                    String url = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "comment_get_barrage", "") + "&group_bundle=app&original_content_id="
                            + mPlayBean.getId() + "&source_bundle=" + module_sign;
                    LogUtil.e("Vod   " + url);
                    // Unlike the toggle path, the engine is not moved to the player position
                    // first. It stays at 0 from the reset above, which matches a newly set item.
                    mDanmakuDataUtil = new DanmakuDataUtil(mContext, VideoPlayerPro.this, url);
                    mDanmakuDataUtil.start();
                    if (isFull) {
                        danmakuUtil.show();
                    } else {
                        danmakuUtil.hide();
                    }
                }
            }
        }

        // Returns this player so calls can be chained.
        return this;
    }

    /**
     * A bare URL has no item id, so the danmaku URL is dropped and the engine is reset. A live
     * connection or running fetch is left as it is.
     */
    @Override
    public VideoPlayerBase setVideoUrl(String url) {
        VideoPlayerBase videoPlayerBase = super.setVideoUrl(url);
        danmuUrl = null;
        danmakuUtil.seekto(0);
        danmakuUtil.clear();
        return videoPlayerBase;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showSendDanmuLayout() {
        isPause = true;
        video_view.pause();
        danmakuUtil.pause();
        // An empty token is treated as not logged in.
        if (Variable.SETTING_USER_TOKEN.equals("")) {
            //需要登录
            LoginUtil.getInstance(mContext).goLogin(module_sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // A successful login only clears the pause flag. It does not restart
                    // video_view and does not open the send dialog.
                    isPause = false;
                }
            });
        } else {
            if (danmudialog == null) {
                // Inflated with no parent because the view becomes the dialog's content.
                View view = LayoutInflater.from(mContext).inflate(R.layout.video_player_send_danmu_layout, null);
                et_edit_danmu = (EditText) view.findViewById(R.id.et_edit_danmu);
                tv_danmu_text_size = (TextView) view.findViewById(R.id.tv_danmu_text_size);
                btn_send_danmu = (Button) view.findViewById(R.id.btn_send_danmu);
                btn_send_danmu.setBackground(VideoPlayerUtil.getShapeDrawable(mainColor, Util.toDip(5)));
                rg_danmu_color = (RadioGroup) view.findViewById(R.id.rg_danmu_color);
                rg_danmu_font = (RadioGroup) view.findViewById(R.id.rg_danmu_font);
                rg_danmu_send_position = (RadioGroup) view.findViewById(R.id.rg_danmu_send_position);
                rb_danmu_small_text = (RadioButton) view.findViewById(R.id.rb_danmu_small_text);
                rb_danmu_big_text = (RadioButton) view.findViewById(R.id.rb_danmu_big_text);
                rb_danmu_send_top = (RadioButton) view.findViewById(R.id.rb_danmu_send_top);
                rb_danmu_send_scroll = (RadioButton) view.findViewById(R.id.rb_danmu_send_scroll);
                rb_danmu_send_bottom = (RadioButton) view.findViewById(R.id.rb_danmu_send_bottom);

                // Size and position button images are tinted with the theme colour.
                Drawable small_font = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_small_font_unselected, mainColor);
                Drawable big_font = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_big_font_unselected, mainColor);
                Drawable top = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_top, mainColor);
                Drawable scroll = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_scroll, mainColor);
                Drawable bottom = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_bottom, mainColor);
                rb_danmu_small_text.setBackground(small_font);
                rb_danmu_big_text.setBackground(big_font);
                rb_danmu_send_top.setBackground(top);
                rb_danmu_send_scroll.setBackground(scroll);
                rb_danmu_send_bottom.setBackground(bottom);
                et_edit_danmu.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The counter shows how many of 40 characters remain, so 12 typed
                        // characters show "28". Beyond 40 the counter is not updated and keeps its
                        // last value.
                        if (s.length() <= 40) {
                            tv_danmu_text_size.setText(40 - s.length() + "");
                        }
                    }
                });
                // Each colour button stores a code from 1 to 5 as soon as it is picked. sendDanmu
                // reads these same codes back.
                rg_danmu_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_danmu_color_white) {
                            danmusendcolor = 1;
                            shared.put("danmusendcolor", danmusendcolor);
                        } else if (checkedId == R.id.rb_danmu_color_red) {
                            danmusendcolor = 2;
                            shared.put("danmusendcolor", danmusendcolor);
                        } else if (checkedId == R.id.rb_danmu_color_yellow) {
                            danmusendcolor = 3;
                            shared.put("danmusendcolor", danmusendcolor);
                        } else if (checkedId == R.id.rb_danmu_color_blue) {
                            danmusendcolor = 4;
                            shared.put("danmusendcolor", danmusendcolor);
                        } else if (checkedId == R.id.rb_danmu_color_green) {
                            danmusendcolor = 5;
                            shared.put("danmusendcolor", danmusendcolor);
                        }
                    }
                });
                // The small size stores 1 and the big size stores 2.
                rg_danmu_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_danmu_small_text) {
                            danmusendfont = 1;
                            shared.put("danmusendfont", danmusendfont);
                        } else if (checkedId == R.id.rb_danmu_big_text) {
                            danmusendfont = 2;
                            shared.put("danmusendfont", danmusendfont);
                        }
                    }
                });
                // Top stores 2, scroll stores 1 and bottom stores 3, matching the codes sendDanmu
                // passes as the model.
                rg_danmu_send_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_danmu_send_top) {
                            danmusendposition = 2;
                            shared.put("danmusendposition", danmusendposition);
                        } else if (checkedId == R.id.rb_danmu_send_scroll) {
                            danmusendposition = 1;
                            shared.put("danmusendposition", danmusendposition);
                        } else if (checkedId == R.id.rb_danmu_send_bottom) {
                            danmusendposition = 3;
                            shared.put("danmusendposition", danmusendposition);
                        }
                    }
                });
                // The listeners are already attached, so the check() calls below notify them when
                // the selection changes, and they write the same code back. Codes outside the
                // known cases leave a group as it is.
                danmusendposition = shared.get("danmusendposition", 2);
                danmusendcolor = shared.get("danmusendcolor", 1);
                danmusendfont = shared.get("danmusendfont", 1);
                switch (danmusendcolor) {
                    case 1:
                        rg_danmu_color.check(R.id.rb_danmu_color_white);
                        break;
                    case 2:
                        rg_danmu_color.check(R.id.rb_danmu_color_red);
                        break;
                    case 3:
                        rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                        break;
                    case 4:
                        rg_danmu_color.check(R.id.rb_danmu_color_blue);
                        break;
                    case 5:
                        rg_danmu_color.check(R.id.rb_danmu_color_green);
                        break;
                }
                switch (danmusendfont) {
                    case 1:
                        rg_danmu_font.check(R.id.rb_danmu_small_text);
                        break;
                    case 2:
                        rg_danmu_font.check(R.id.rb_danmu_big_text);
                        break;
                }
                switch (danmusendposition) {
                    case 1:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                        break;
                    case 2:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                        break;
                    case 3:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                        break;
                }
                // setMaxEms limits the field's width to 20 ems; it does not cap how many
                // characters can be typed.
                et_edit_danmu.setMaxEms(20);
                btn_send_danmu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text sends nothing, but the dialog still closes.
                        if (!et_edit_danmu.getText().toString().equals("")) {
                            sendDanmu(true, et_edit_danmu.getText().toString());
                            et_edit_danmu.setText("");
                        }
                        // Dismissing runs the dismiss listener set below, which resumes playback.
                        danmudialog.getDialog().dismiss();
                    }
                });
                danmudialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
                danmudialog.showOfPopDialogView();
                // When the dialog closes for any reason, playback and the engine resume.
                // hideDialog then also closes the settings panel if it is open.
                danmudialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isPause = false;
                        video_view.start();
                        danmakuUtil.resume();
                        hideDialog();
                    }
                });
                // The keyboard is requested at once, and ALWAYS_VISIBLE keeps it up when the
                // dialog window gains focus.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_edit_danmu, 0);
                danmudialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                // Reopening reuses the widgets from the first build. Stored choices are re-applied
                // in case they changed elsewhere.
                danmusendposition = shared.get("danmusendposition", 2);
                danmusendcolor = shared.get("danmusendcolor", 1);
                danmusendfont = shared.get("danmusendfont", 1);
                switch (danmusendcolor) {
                    case 1:
                        rg_danmu_color.check(R.id.rb_danmu_color_white);
                        break;
                    case 2:
                        rg_danmu_color.check(R.id.rb_danmu_color_red);
                        break;
                    case 3:
                        rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                        break;
                    case 4:
                        rg_danmu_color.check(R.id.rb_danmu_color_blue);
                        break;
                    case 5:
                        rg_danmu_color.check(R.id.rb_danmu_color_green);
                        break;
                }
                switch (danmusendfont) {
                    case 1:
                        rg_danmu_font.check(R.id.rb_danmu_small_text);
                        break;
                    case 2:
                        rg_danmu_font.check(R.id.rb_danmu_big_text);
                        break;
                }
                switch (danmusendposition) {
                    case 1:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                        break;
                    case 2:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                        break;
                    case 3:
                        rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                        break;
                }
                // Clears any text left over and resets the counter to the full 40.
                et_edit_danmu.setText("");
                tv_danmu_text_size.setText("40");
                danmudialog.showOfPopDialogView();
            }
        }
    }

    /**
     * 发送弹幕方式
     *
     * @param islive
     * @param content
     */
    private void sendDanmu(boolean islive, String content) {
        // Reads the stored codes, not the fields, with defaults of top position, white and small.
        int type = shared.get("danmusendposition", 2);
        int danmuColorCode = shared.get("danmusendcolor", 1);
        int danmuFontSizeCode = shared.get("danmusendfont", 1);

        int color = Color.WHITE;
        String colorstirng = "FFFFFF";

        // Maps the colour code to an Android colour for local drawing and a hex string for the
        // server, with white for unknown codes. For example, code 3 gives Color.YELLOW and
        // "FFFF00".
        switch (danmuColorCode) {
            case 1:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
            case 2:
                color = Color.RED;
                colorstirng = "FF0000";
                break;
            case 3:
                color = Color.YELLOW;
                colorstirng = "FFFF00";
                break;
            case 4:
                color = Color.BLUE;
                colorstirng = "0000FF";
                break;
            case 5:
                color = Color.GREEN;
                colorstirng = "00FF00";
                break;
            default:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
        }

        int size;
        // Code 1 draws at 14 and code 2 at 16, with unknown codes at 14. The server receives the
        // code, not the size.
        switch (danmuFontSizeCode) {
            case 1:
                size = 14;
                break;
            case 2:
                size = 16;
                break;
            default:
                size = 14;
                break;
        }

        DanmuBean bean = new DanmuBean();
        bean.setContent(content);
        bean.setColor(colorstirng);
        // Creation time is the current epoch milliseconds, stored as text.
        bean.setCreatetime(System.currentTimeMillis() + "");
        bean.setFontsize(danmuFontSizeCode + "");
        bean.setModel(type + "");
        // Play time comes from the engine's clock, not from the video player.
        bean.setPlaytime(danmakuUtil.getCurrentPosition() + "");
        // Id and title are empty strings when no item is set.
        bean.setOriginal_content_id(mPlayBean == null ? "" : getPlayBean().getId());
        bean.setOriginal_content_title(mPlayBean == null ? "" : getPlayBean().getTitle());
        // On the live path the comment is only sent over the connection; nothing is drawn locally
        // here.
        if (liveDataUtil != null) {
            bean.setSource_bundle("livmedia");
            bean.setSource_title("直播");
            liveDataUtil.sendMessage(bean);
        } else {
            bean.setSource_bundle(module_sign);
            bean.setSource_title("点播");
            // On the on-demand path the comment is drawn at once, 200 ms after the engine's
            // current time. At 10000 ms it is placed at 10200.
            danmakuUtil.addDanmaku(content, type, Util.toDip(5), true, false, danmakuUtil.getCurrentPosition() + 200, size, color);
            String url = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "comment_barrage_create", "");
            // The POST result is not used. Both callbacks are empty, so a failed send leaves the
            // locally drawn comment in place without telling the user.
            DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            }, DanmuUtil.getDanmuMap(bean));
        }
    }


    /**
     * The first call builds the panel, restores every setting and attaches listeners. Later calls
     * only refresh download visibility, volume, brightness and the hide toggles before showing it
     * again.
     */
    @Override
    public void showMoreLayout() {
        int maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (moredialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_more, null);
            download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
            danmu_max_num_seekbar = (SeekBar) view.findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar) view.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar) view.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar) view.findViewById(R.id.danmu_alpha_seekbar);


            danmu_max_num_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), 3, 1));
            volumn_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), 3, 1));
            danmu_alpha_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), 3, 1));
            light_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), 3, 1));

            video_screen_size = (RadioGroup) view.findViewById(R.id.video_screen_size);
            // Expects the ratio group to hold exactly four radio buttons, with the four ratio
            // options as its first four children.
            RadioButton radioButton1 = (RadioButton) video_screen_size.getChildAt(0);
            RadioButton radioButton2 = (RadioButton) video_screen_size.getChildAt(1);
            RadioButton radioButton3 = (RadioButton) video_screen_size.getChildAt(2);
            RadioButton radioButton4 = (RadioButton) video_screen_size.getChildAt(3);

            int mainColorUncheck = getResources().getColor(R.color.video_typetwo_screensize_unchecked);
            // Text colour switches between the unchecked colour and the theme colour with the
            // checked state.
            radioButton1.setTextColor(ShapeUtil.getTabTextColor(mainColorUncheck, mainColor));
            radioButton2.setTextColor(ShapeUtil.getTabTextColor(mainColorUncheck, mainColor));
            radioButton3.setTextColor(ShapeUtil.getTabTextColor(mainColorUncheck, mainColor));
            radioButton4.setTextColor(ShapeUtil.getTabTextColor(mainColorUncheck, mainColor));

            danmu_toggle_position_top = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_bottom);

            Drawable topDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_top, mainColor);
            Drawable bottomDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_bottom, mainColor);
            Drawable scrollDrawable = VideoPlayerUtil.getDrawable(mContext, R.drawable.video_typetwo_danmu_scroll, mainColor);

            danmu_toggle_position_top.setBackgroundDrawable(topDrawable);
            danmu_toggle_position_scroll.setBackgroundDrawable(scrollDrawable);
            danmu_toggle_position_bottom.setBackgroundDrawable(bottomDrawable);

            // The download row needs both the per-item flag and the global cache switch.
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }

            // The toggle listeners are attached before the stored state is restored below, so
            // restoring them also runs these listeners.
            changeDanmuPosition();
            int danmuPosition = shared.get("danmushowposition", POSITION_NORMAL);
            // With nothing stored the count is 40, as init applies. The bar range is 0..40.
            danmuMaxNum = shared.get("danmumaxnum", 40);
            danmuAlpha = shared.get("danmualpha", 100);
            // Sets the bar's maximum before its progress, so that values up to 40 are not clamped
            // by the bar's default range.
            danmu_max_num_seekbar.setMax(40);
            danmu_max_num_seekbar.setProgress(danmuMaxNum);
            danmu_alpha_seekbar.setProgress(danmuAlpha);
            hideDanmuPosition(danmuPosition);
            // Setting the toggles one by one fires their listeners with partial states. Restoring
            // code 4 from all off first stores 1 (top only), then stores 4 once scroll is on. The
            // last value written matches the restored code.
            setHideDanmuPosition(danmuPosition);
            // Alpha and count are applied to the engine here as well, in case they changed after
            // init.
            if (danmakuUtil != null) {
                danmakuUtil.setDanmaAlpha(danmuAlpha / 100f);
                danmakuUtil.setMaxVisiableInScreen(danmuMaxNum);
            }

            volumn_seekbar.setMax(maxVolume);
            // 255 is the top of the system brightness scale the bar is filled from.
            light_seekbar.setMax(255);
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            ContentResolver cr = mContext.getContentResolver();
            try {
                // The first opening takes the system brightness setting. Later openings use
                // getLightness instead. If the setting is missing, the bar keeps its layout
                // default.
                int curBrightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
                light_seekbar.setProgress(curBrightness);
            } catch (Settings.SettingNotFoundException e) {
            }
            // Stored ratio codes are 0 = 50%, 1 = 75%, 2 = 100% and 3 = full, with 2 as the
            // default. The group is checked before its listener is attached below, so restoring
            // does not call setVideoSize.
            videoratio = shared.get("videoratio", 2);
            switch (videoratio) {
                case 0:
                    video_screen_size.check(R.id.video_50);
                    break;
                case 1:
                    video_screen_size.check(R.id.video_75);
                    break;
                case 2:
                    video_screen_size.check(R.id.video_100);
                    break;
                case 3:
                    video_screen_size.check(R.id.video_full);
                    break;
            }

            video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than the first three falls through to ratio code 3.
                    if (checkedId == R.id.video_50) {
                        shared.put("videoratio", 0);
                        setVideoSize(0);
                    } else if (checkedId == R.id.video_75) {
                        shared.put("videoratio", 1);
                        setVideoSize(1);
                    } else if (checkedId == R.id.video_100) {
                        shared.put("videoratio", 2);
                        setVideoSize(2);
                    } else {
                        shared.put("videoratio", 3);
                        setVideoSize(3);
                    }
                }
            });

            download_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both actions close every open dialog through hideDialog once they are
                    // started.
                    download();
                    hideDialog();
                }
            });
            share_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayListener.share();
                    hideDialog();
                }
            });
            danmu_max_num_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Count changes apply only when the drag ends; intermediate progress is
                    // ignored.
                    shared.put("danmumaxnum", seekBar.getProgress());
                    if (danmakuUtil != null) {
                        danmakuUtil.setMaxVisiableInScreen(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
            volumn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This also runs for the programmatic setProgress calls in showMoreLayout,
                    // which set the stream to the volume it already has. The flag keeps the
                    // change silent and without vibration.
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            });
            light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change brightness, so the programmatic setProgress calls
                    // made when the panel opens leave it alone. The change applies to this
                    // activity's window, not the system setting, and mContext must be an Activity
                    // for the cast to work.
                    if (fromUser) {
                        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                        // progress/255 is clamped to between 0.01 and 1: 0 gives 0.01, 128 gives
                        // about 0.502 and 255 gives 1.
                        float bright = (float) progress / 255;
                        if (bright >= 1) {
                            params.screenBrightness = 1f;
                        } else if (bright < 0.01f) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = bright;
                        }
                        ((Activity) mContext).getWindow().setAttributes(params);
                    }

                }
            });
            danmu_alpha_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Stored as a percent and applied as a fraction when the drag ends; 45 becomes
                    // 0.45f.
                    shared.put("danmualpha", danmu_alpha_seekbar.getProgress());
                    if (danmakuUtil != null) {
                        danmakuUtil.setDanmaAlpha(danmu_alpha_seekbar.getProgress() / 100F);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
            moredialog = new CustomDialog(mContext, view, R.style.myDialogTheme);

            Window window = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The panel is 70% of the screen width and full height, pinned to the right. On a
            // screen 1920 px wide it is 1344 px wide.
            layoutparams.width = (int) (metrics.widthPixels * 0.7);
            layoutparams.height = metrics.heightPixels;
            window.setAttributes(layoutparams);
            window.setGravity(Gravity.RIGHT);
            // Shown only after the window size and gravity have been set.
            moredialog.showOfTypeTwoView();
        } else {
            //显示下载按钮
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }

            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            // getLightness is clamped to between 0.01 and 1 and scaled to the bar's 0..255 range,
            // with the fraction truncated. For example, 0.5 gives 127.
            float br = getLightness(mContext);
            if (br >= 1) {
                br = 1;
            } else if (br <= 0.01f) {
                br = 0.01f;
            }
            // Re-applying the stored code runs the already attached listeners, which store it
            // again and push it to the engine.
            int danmuPosition = shared.get("danmushowposition", POSITION_NORMAL);
            setHideDanmuPosition(danmuPosition);
            light_seekbar.setProgress((int) (255 * br));
            moredialog.showOfTypeTwoView();
        }


    }

    /**
     * Exposes the same engine instance that this class drives.
     */
    @Override
    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    /**
     * Checks all eight combinations of the three toggles, so every state maps to its own code. For
     * example, top off with scroll and bottom on gives 7. The toggles exist only after the
     * settings panel is built.
     */
    public int getDanmuPosition() {
        int danmuPosition = POSITION_NORMAL;
        if (!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_NORMAL;
        } else if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_TOP;
        } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_SCROLL;
        } else if (!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_BOTTOM;
        } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_TOP_SCROLL;
        } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_TOP_SCROLL_BOTTOM;
        } else if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_TOP_BOTTOM;
        } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmuPosition = POSITION_SCROLL_BOTTOM;
        }
        return danmuPosition;
    }

    /**
     * Gives all three toggles the same listener: any change recomputes the combined code, stores
     * it and applies it, so the stored value always describes all three toggles together.
     */
    public void changeDanmuPosition() {
        danmu_toggle_position_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int danmuPosition = getDanmuPosition();
                shared.put("danmushowposition", danmuPosition);
                hideDanmuPosition(danmuPosition);
            }
        });
        danmu_toggle_position_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int danmuPosition = getDanmuPosition();
                shared.put("danmushowposition", danmuPosition);
                hideDanmuPosition(danmuPosition);
            }
        });
        danmu_toggle_position_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int danmuPosition = getDanmuPosition();
                shared.put("danmushowposition", danmuPosition);
                hideDanmuPosition(danmuPosition);
            }
        });
    }

    /**
     * Passes the code to the engine, and does nothing if the engine has not been created yet.
     */
    public void hideDanmuPosition(int danmuPosition) {
        if (danmakuUtil != null) {
            danmakuUtil.hideDanmaPositon(danmuPosition);
        }
    }

    /**
     * The inverse of getDanmuPosition. Codes outside 0..7 leave the toggles unchanged, and the
     * panel must already be built.
     */
    public void setHideDanmuPosition(int danmuPosition) {
        switch (danmuPosition) {
            case POSITION_NORMAL:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_SCROLL:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_BOTTOM:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_SCROLL:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP_SCROLL_BOTTOM:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_BOTTOM:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);

                break;
            case POSITION_SCROLL_BOTTOM:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
        }
    }

    /**
     * In portrait both the overlay and the send button are hidden, whatever the danmaku switch
     * says.
     */
    @Override
    public void onOrientationPortrait() {
        super.onOrientationPortrait();
        danmakuUtil.hide();
        Util.setVisibility(show_send_danmu_layout, View.GONE);
    }

    /**
     * In landscape the overlay follows the stored switch, which defaults to off. The send button
     * stays hidden until show() runs with the controls visible.
     */
    @Override
    public void onOrientationLandscape() {
        super.onOrientationLandscape();
        boolean isOpen = shared.get("danmuopen", false);
        Util.setVisibility(show_send_danmu_layout, View.GONE);
        if (isOpen) {
            danmakuUtil.show();
        } else {
            danmakuUtil.hide();
        }
    }

    /**
     * Closes whichever of the two dialogs has been built. Closing the send dialog runs its dismiss
     * listener, which calls this method again while that dialog is already closing.
     */
    @Override
    public void hideDialog() {
        super.hideDialog();
        if (moredialog != null) {
            moredialog.getDialog().dismiss();
        }
        if (danmudialog != null) {
            danmudialog.getDialog().dismiss();
        }
    }

    /**
     * The stored flag is the single source for the danmaku on/off state, and it defaults to off.
     */
    public boolean isDanmaOpen() {
        return shared.get("danmuopen", false);
    }

    /**
     * Closes both dialogs through CustomDialog's static helper and keeps the objects for reuse.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (moredialog != null) CustomDialog.dissmissDialog(moredialog.getDialog());
        if (danmudialog != null) CustomDialog.dissmissDialog(danmudialog.getDialog());
    }

    /**
     * Closes the live connection and cancels any on-demand fetch so that neither keeps working
     * after the player has gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveDataUtil != null) {
            liveDataUtil.disconnect();
            liveDataUtil = null;
        }
        if (mDanmakuDataUtil != null) {
            mDanmakuDataUtil.cancel();
        }
    }
}
