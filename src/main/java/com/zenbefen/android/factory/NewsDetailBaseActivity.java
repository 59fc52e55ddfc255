/*
 * Loads one article and renders it through an HTML template. onCreate reads the extras, lets the
 * subclass build its views and footer, registers on the event bus and starts loadData. loadData
 * parses the answer into bean, fills the template in html, hands the page to mWebView and then
 * asks for the comment count. bean stays null until that succeeds, and until then the share,
 * collect and comment actions return early. isFavor is read again on each resume and set by the
 * favourite callbacks.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle2.R;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A news article (extras: sign, "id"): asks the module's "detail_url" for it, fills the subclass's
 * HTML template (asset getTemplate(); tokens {##title##}, {##source##}, {##publish_time##},
 * {##content##}, {##myFontUrl##} the text size "0" to "3" saved by the text-size screen, {##night##})
 * and shows it in mWebView. The bottom bar writes and lists comments; the share panel's collect
 * adds or removes the article from the favourites (module "news").
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements MixBottomLayoutListener {
	public static final String FAVOR_MODULE = "news";
	/** The bottom of the page's head image (id "indexpic") in CSS px, 0 without one. */
	private static final String HEAD_IMG_JS = "(function(){var i=document.getElementById('indexpic');"
			+ "return i&&i.getAttribute('src')?i.offsetTop+i.offsetHeight:0;})()";

	/**
	 * Passed to setContentView in onCreate, so it must be set before then.
	 */
	protected boolean isBelowActionBar = true;
	protected NewsDetailBottomBaseView detailBottomView;
	protected String id;
	protected String hgOutlink;
	/**
	 * Whether the article is a favourite now; it decides whether collect adds the article or
	 * removes it.
	 */
	protected boolean isFavor;
	protected NewsDetailBean bean;
	protected ImageView news_wabao_img;
	protected View mEmptySpace;
	protected AbsoluteLayout audio_container;
	protected WebView mWebView;
	/** The head image's height in device px, 0 until the page tells it. */
	protected int headImageHeight;
	/** The page's HTML, while it is filled. */
	protected String html;
	protected NewsDetailUtil mNewsDetailUtil = new NewsDetailUtil();
	private View requestLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundleData();
		setContentView(getResId(), isBelowActionBar);
		initView();
		setFooterLayout();
		// Registered before loading so share-panel collect events reach this screen; onDestroy
		// unregisters it.
		EventUtil.getInstance().register(this);
		loadData();
	}

	protected void getBundleData() {
		id = bundle.getString("id");
		// Without the extra, the out-link is the sign plus "/NewsDetail": a sign of "news" gives
		// "news/NewsDetail".
		hgOutlink = bundle.getString("_hgOutLink", sign + "/NewsDetail");
	}

	protected abstract int getResId();

	protected abstract String getTemplate();

	/** Finds the views; calls initBaseViews() and setView(). */
	protected abstract void initView();

	protected abstract void setFooterLayout();

	/** Fills the subclass's own tokens of html and the bar's title, once bean is there. */
	protected abstract void setActionTitle();

	protected abstract void afterPageFinished();

	protected void initBaseViews() {
		requestLayout = findViewById(R.id.request_layout);
	}

	protected void setView() {
		// Needed for HEAD_IMG_JS, which getHeadImgPosition runs in the page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The subclass hook runs after each page load finishes, when the page can be
				// measured.
				afterPageFinished();
			}
		});
		detailBottomView.setCallBackListener(this);
		// The bar follows the saved night setting from the start.
		detailBottomView.changeStyle(isNight());
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail_url", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// The loading layout is hidden on success and on failure alike.
				Util.setVisibility(requestLayout, View.GONE);
				try {
					// Parsing and reading the template share one try, so a bad answer or a missing
					// asset shows the load-failed toast and nothing is loaded into the page.
					bean = parse(new JSONObject(response));
					html = new String(Util.readAll(getAssets().open(getTemplate())), "UTF-8");
				} catch (Exception e) {
					showToast(Util.getString(R.string.news_detail_load_fail), 0);
					return;
				}
				// Runs before the common tokens, so the subclass can fill its own tokens and the
				// title while html still holds the template.
				setActionTitle();
				// Title and source are plain text and get HTML-escaped; publish_time and content
				// go in as they are, since content is already HTML.
				fill("title", TextUtils.htmlEncode(bean.getTitle()));
				fill("source", TextUtils.htmlEncode(bean.getSource()));
				fill("publish_time", bean.getPublish_time());
				fill("content", bean.getContent());
				DBDetailBean font = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
				// With no saved size, the page gets "1".
				fill("myFontUrl", font == null ? "1" : font.getData());
				fill("night", isNight() ? "night" : "");
				// Strips every token still unfilled, such as one in the template that neither this
				// class nor the subclass fills; the pattern stops at the first #, so a token with
				// # inside it stays.
				html = html.replaceAll("\\{##[^#]*##\\}", "");
				// Using the api host as base makes relative links and images in the content
				// resolve against it.
				mWebView.loadDataWithBaseURL(ConfigureUtils.config_map.get("api_host"), html, "text/html", "utf-8", null);
				// The count needs bean's ids, so it is asked for only after bean is set.
				getCommentCount();
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Util.setVisibility(requestLayout, View.GONE);
				showToast(Util.getString(R.string.news_detail_load_fail), 0);
			}
		});
	}

	private void fill(String token, String value) {
		// String.replace swaps every occurrence, so a token used twice in the template is filled
		// both times; a null value becomes empty.
		html = html.replace("{##" + token + "##}", value == null ? "" : value);
	}

	private static NewsDetailBean parse(JSONObject obj) {
		NewsDetailBean b = new NewsDetailBean();
		b.setId(obj.optString("id"));
		b.setContent_id(obj.optString("content_id"));
		b.setTitle(obj.optString("title"));
		b.setBrief(obj.optString("brief"));
		b.setSource(obj.optString("source"));
		b.setPublish_time(obj.optString("publish_time"));
		b.setContent(obj.optString("content"));
		b.setColumn_id(obj.optString("column_id"));
		b.setColumn_name(obj.optString("column_name"));
		b.setContent_url(obj.optString("content_url"));
		b.setComm_num(obj.optString("comm_num"));
		b.setBundle_id(obj.optString("bundle_id"));
		b.setModule_id(obj.optString("module_id"));
		b.setContent_fromid(obj.optString("content_fromid"));
		// Without an indexpic object, neither the picture bean nor its url is set.
		JSONObject pic = obj.optJSONObject("indexpic");
		if (pic != null) {
			IndexPicBean indexpic = new IndexPicBean();
			indexpic.setUrl(pic.optString("url"));
			b.setIndexpicBean(indexpic);
			b.setIndexpic(indexpic.getUrl());
		}
		return b;
	}

	/** Night reading: "1" saved under UserSettingUtil.NEWS_DETAIL_NIGHT. */
	private boolean isNight() {
		DBDetailBean style = (DBDetailBean) Util.find(fdb, DBDetailBean.class, UserSettingUtil.NEWS_DETAIL_NIGHT);
		// Only a saved "1" means night; no saved row means day.
		return style != null && "1".equals(style.getData());
	}

	private void getCommentCount() {
		new CommentCountProcessor().getCommentCount(mContext, commentParams(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only a positive count is shown; zero or a failure leaves the bar as it was.
				if (msg.what == CommentCountProcessor.COMMENT_COUNT && msg.arg1 > 0) {
					detailBottomView.setCommentNum(msg.arg1 + "");
				}
			}
		});
	}

	private Map<String, String> commentParams() {
		Map<String, String> params = new HashMap<String, String>();
		// cmid is the article id from the extras; the other ids come from the loaded article, so
		// bean must not be null here.
		params.put("cmid", id);
		params.put("app_uniqueid", bean.getBundle_id());
		params.put("content_id", bean.getContent_fromid());
		params.put("column_id", bean.getColumn_id());
		params.put("mod_uniqueid", bean.getModule_id());
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favourite state comes from the server when the settings file's attrs/cloudCollection is
		// "1", else from the local database; a server error leaves isFavor unchanged.
		if (isCloudCollection()) {
			FavorBean favorBean = new FavorBean();
			favorBean.setContent_id(id);
			favorBean.setMod_uniqueid(FAVOR_MODULE);
			FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
				@Override
				public void success(String response) {
					// The server's answer is trimmed and matched against "true"; any other text
					// means not a favourite.
					isFavor = "true".equals(response.trim());
				}

				@Override
				public void error() {
				}
			});
		} else {
			isFavor = FavoriteUtil.isFavor(fdb, id, FAVOR_MODULE);
		}
		// Refreshes the count on return, for example after writing a comment, but only once the
		// article has loaded.
		if (bean != null) {
			getCommentCount();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the activity is torn down, so no event reaches a destroyed screen.
		EventUtil.getInstance().unregister(this);
		super.onDestroy();
	}

	private static boolean isCloudCollection() {
		return "1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"));
	}

	/** The share panel's collect, for this article. */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean eventBean) {
		// The event must match the action, this module's sign and this article's id, so other open
		// articles ignore it.
		if (TextUtils.equals(eventBean.action, "share_action_collect") && TextUtils.equals(eventBean.sign, sign)
				&& TextUtils.equals(id, (CharSequence) eventBean.object)) {
			faver();
		}
	}

	/** Removes the article from the favourites when it is one, else adds it. */
	private void faver() {
		// There is nothing to save before the article has loaded.
		if (bean == null) {
			return;
		}
		if (isCloudCollection()) {
			FavorBean favorBean = new FavorBean();
			favorBean.setApp_uniqueid(FAVOR_MODULE);
			favorBean.setMod_uniqueid(FAVOR_MODULE);
			favorBean.setModule_id(FAVOR_MODULE);
			favorBean.setContent_id(id);
			favorBean.setTitle(bean.getTitle());
			favorBean.setIndexpic(bean.getIndexpicBean());
			// isFavor tells the helper which way to go; the first listener reports an add, the
			// second a remove, and each success sets isFavor to match.
			FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, favorListener(true), favorListener(false));
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("module_id", FAVOR_MODULE);
		map.put("title", bean.getTitle());
		map.put("pic1", bean.getIndexpic());
		// An empty comment count is stored as "0".
		map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
		FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
			@Override
			public void addFavorite() {
				isFavor = true;
				CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
			}

			@Override
			public void removeFavorite() {
				isFavor = false;
				CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
			}
		});
	}

	private FavoriteUtil.FavorListener favorListener(final boolean add) {
		return new FavoriteUtil.FavorListener() {
			@Override
			public void success(String response) {
				// Success sets isFavor to the direction this listener was made for; a failure
				// leaves it and only shows the toast.
				isFavor = add;
				CustomToast.showToast(mActivity, add ? R.string.add_favor_success : R.string.remove_favor_success, 0);
			}

			@Override
			public void error() {
				CustomToast.showToast(mActivity, add ? R.string.add_favor_fail : R.string.remove_favor_fail, 0);
			}
		};
	}

	private void goComment(boolean isWrite) {
		if (bean == null) {
			return;
		}
		Bundle comment = new Bundle();
		// The comment screen gets the same ids as the count request, plus the title; isWrite
		// decides whether its box opens ready to type.
		for (Map.Entry<String, String> e : commentParams().entrySet()) {
			comment.putString(e.getKey(), e.getValue());
		}
		comment.putString("title", bean.getTitle());
		Go2Util.goToComment(mContext, sign, isWrite, comment);
	}

	@Override
	public void onShareAction() {
		// Passes the current isFavor so the panel shows collect in the right state.
		mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
	}

	@Override
	public void onCommentAction() {
		goComment(true);
	}

	@Override
	public void goCommentList() {
		goComment(false);
	}

	@Override
	public void onFaverAction() {
		faver();
	}

	@Override
	public void onDownloadPicAction() {
	}

	@Override
	public void onDanmuAction(boolean isChecked) {
	}

	/** The article's share panel and the head image's place in the page. */
	public class NewsDetailUtil {
		public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
			if (bean == null) {
				return;
			}
			String link;
			// Without a default share link, the article's content_url gains the out-link and id
			// after "?" or "&": "a" becomes "a?_hgOutLink=...&id=..." and "a?x=1" becomes
			// "a?x=1&_hgOutLink=...". With a default link, the link is that base plus the news
			// page path and id.
			if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
				String url = bean.getContent_url();
				link = url + (url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
			} else {
				link = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id;
			}
			Bundle share = new Bundle();
			share.putString("content", ShareUtils.getShareContent(bean.getBrief()));
			share.putString("content_url", link);
			share.putString("title", bean.getTitle());
			// The picture is requested at 640 by 480, each passed through Util.toDip.
			share.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
			share.putString("show_other_menu", "1");
			share.putString("share_collect_state", isFavor ? "1" : "0");
			share.putString("id", id);
			Go2Util.goShareActivity(mContext, sign, share, null);
		}

		/** Asks the page where its head image ends and keeps it in headImageHeight (device px). */
		public void getHeadImgPosition(WebView webView) {
			webView.evaluateJavascript(HEAD_IMG_JS, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					// The page answers in CSS px; multiplying by the density gives device px,
					// truncated by the cast: 201 at density 1.5 gives 301.
					headImageHeight = (int) (ConvertUtils.toInt(value) * Variable.DESITY);
				}
			});
		}
	}
}
