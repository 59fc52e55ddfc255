/*
 * Shows a photo album fetched by id as a full-screen pager of zoomable images, with a draggable
 * caption panel, a bottom action bar and, once related albums arrive, a last page holding a grid
 * of them. onCreate wires up views and listeners, then loadData fetches the detail, attaches
 * PhotoPagerAdapter and calls setData for page 0. Each page change calls setData again, and
 * visiting the middle page requests related albums, which raises size by one and rebuilds the
 * pager. Share, comment, favorite and download actions come from the bottom bar, the action bar
 * menu and the event bus; all of them read the shared photosBean, id, picUrl and content_url that
 * loading and paging keep current. PhotoView show and hide callbacks switch between
 * caption-and-bar mode and a save-bar mode, tracked by isBottomShow.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.modnewsdetailstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MAgentUtil;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.NewsRequestUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PhotosDetailStyle2Activity extends BaseSimpleActivity implements MixBottomLayoutListener {

	private NestViewPager mPager;
	private TextView mIndex;
	private TextView mIndexTotal, current_index_save, total_count_save;
	private ImageView save_tv;
	private TextView mBrief;
	private LinearLayout mContentLayout, mLoadingFailureLayout, mRequestLayout;
	private NewsDetailBottomStyle2 detailBottomLayout6;
	private ImageView menuOf6;
	private PhotosBean photosBean;
	// Page count reported by PhotoPagerAdapter: the image count after loading, and one more once
	// related albums arrive.
	private int size;
	private RelativeLayout.LayoutParams lp;
	private View view, view3;
	private TextView commentCount;
	// URL of the image on the current page, set by setData; download and share use it, and
	// download does nothing while it is empty.
	private String picUrl = "";
	private String brief, id;
	// Tallest the caption panel may be dragged while the text is at its top; setData computes it
	// from the caption's line count.
	private int briefTotalHeight;

	private Animation anim_top_in, anim_top_out;
	private Animation anim_bottom_in, anim_bottom_out;
	private RelativeLayout save_layout;
	private List<String> share_plat;
	private String content_url = "";
	private boolean isFavor = false;
	// Action bar menu id of the share button added in setFooterLayout and handled in onMenuClick.
	private final int MENU_6 = 6;
	// Raw screen Y of the previous touch on the caption, used to turn each move into a delta.
	private float lastY;
	// True once the caption panel has hit its two-thirds-of-screen cap and the inner scroll view
	// scrolls the text instead of the panel growing.
	private boolean scrollEnable = false;
	// Height of the bottom action bar, added into panel heights; setFooterLayout sets it to 0 and
	// loadData sets 49dp back when the bar is shown.
	private int bottomLayoutHeight = Util.toDip(49f);
	private RelativeLayout.LayoutParams sclp;
	private ScrollView mScrollView;
	// True while the related page is on screen, so the next page selection knows to restore the
	// photo UI.
	private boolean relatedPageShown = false;
	// Set once a non-empty related list has been received and the extra page added; it also stops
	// the middle-page trigger from requesting again.
	private boolean relateFlag = false;
	private ArrayList<PhotosBean> relateListData;
	// Index of the photo page last passed to setData; left2Right reads it.
	private int postion = 0;
	// Whether the caption, bottom bar and action bar are shown in photo mode; only calls with
	// isRelatedNews false change it.
	private boolean isBottomShow = true;
	// Grid pages of the related view, rebuilt by initModuleGridViews and shown through
	// MyPagerAdapter.
	private List<View> mModuleViews = new ArrayList<View>();
	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
	
	// Index 1 marks the current related-grid page and index 0 every other page, in initModulePoint
	// and scrollModulePoint.
	private Drawable[] page_indicators = {SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
			 SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};
	// A value of "1" selects the network favorite path in faver and onResume; any other value uses
	// the local database.
	private String isCloudCollection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_style2, false);
		// The album id from the launch bundle; it keys the detail request, comments, favorites and
		// sharing.
		id = bundle.getString("id");
		isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/cloudCollection", "0");
		getViews();
		share_plat = ConfigureUtils.readSharePlat();
		rootLayout.setBackgroundColor(Color.BLACK);
		setActionBar();
		setFooterLayout();
		setListeners();
		getStyle();
		// loadData runs after the views, listeners and footer are set up, since its callback uses
		// the pager, bottom bar and bottomLayoutHeight.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData();
			}
		}, 200);
		// Registers for onEventMainThread; onDestroy unregisters.
		EventUtil.getInstance().register(this);
	}

	private void setActionBar() {
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		actionBar.setBackView(R.drawable.nav_white_back_selector);
		actionBar.setDividerColor(Color.TRANSPARENT);
		actionBar.setTitle("图集");
	}

	private void setFooterLayout() {
		// Starts at 0 so panel heights ignore the bottom bar until loadData confirms it is shown.
		bottomLayoutHeight = 0;
		menuOf6 = new ImageView(mContext);
		menuOf6.setPadding(0, 0, Util.toDip(15), 0);
		ThemeUtil.setImageResource(mContext, menuOf6, R.drawable.news_detail_more_style2);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(32), LinearLayout.LayoutParams.MATCH_PARENT);
		menuOf6.setLayoutParams(lp);
		actionBar.addMenu(MENU_6, menuOf6, false);

		// empty_space stays hidden together with the bar until loadData makes both visible.
		Util.setVisibility(findViewById(R.id.empty_space), View.GONE);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case HogeActionBar.BACK: {
			finish();
		}
			break;
		case MENU_6: {
			goShareActivity();
		}
			break;
		}
	}

	private void goShareActivity() {
		// Nothing can be shared before the detail has loaded.
		if (this.photosBean == null) {
			return;
		}

		String sharelink;
		// Without a configured default link, the share link reuses content_url, which after
		// setData holds the album's content url, and adds the out-link marker and id with '&' if a
		// query string is already there and '?' otherwise; e.g. id 7 and content_url ending in
		// "?a=1" give "...?a=1&_hgOutLink=tuji/PhotosDetail&id=7".
		if(TextUtils.isEmpty(Variable.SHARE_Default_Link)){
			if (this.content_url.contains("?")) {
				sharelink = this.content_url + "&_hgOutLink=tuji/PhotosDetail&id=" + this.id;
			} else {
				sharelink = this.content_url + "?_hgOutLink=tuji/PhotosDetail&id=" + this.id;
			}
		}else{
			//加上分享链接
			sharelink = Variable.SHARE_Default_Link + "pages/tuji/index.html" + "?id=" + this.id;
		}

		Bundle bundle = new Bundle();
		bundle.putString("content", ShareUtils.getShareContent(this.brief));
		bundle.putString("content_url", sharelink);
		bundle.putString("title", this.photosBean.getTitle());
		// The current page's image, sized through Util.getImageUrlByWidthHeight to 640 by 480 dip,
		// becomes the share picture.
		bundle.putString("pic_url", Util.getImageUrlByWidthHeight(this.picUrl, Util.toDip(640), Util.toDip(480)));
		bundle.putString("show_other_menu", "1");
		bundle.putString("from_full_photo", "1");
		// Passes the current favorite state to the share screen; a "share_action_collect" event
		// carrying this sign and id is handled in onEventMainThread.
		bundle.putString("share_collect_state", isFavor ? "1" : "0");
		bundle.putString("id", this.id);
		Go2Util.goShareActivity(this.mContext, this.sign, bundle, this.photosBean.getShareMap());
	}

	// toCreate is passed on to Go2Util.goToComment; onCommentAction passes true and goCommentList
	// false, and the five keys match those sent by getCommentCount.
	private void goCommentActivity(boolean toCreate) {
		if (this.photosBean == null) {
			return;
		}

		// Without an album id there is nothing to attach comments to, so the comment screen is not
		// opened.
		if (TextUtils.isEmpty(id)) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("cmid", id);
		bundle.putString("app_uniqueid", photosBean.getBundle_id());
		bundle.putString("content_id", photosBean.getContent_fromid());
		bundle.putString("column_id", photosBean.getColumn_id());
		bundle.putString("mod_uniqueid", photosBean.getModule_id());
		Go2Util.goToComment(mContext, sign, toCreate, bundle);
	}

	private void getStyle() {
		DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, UserSettingUtil.NEWS_DETAIL_NIGHT);
	}

	private void faver() {
		// With cloud collection on, the favorite is toggled over the network: the first listener's
		// success sets isFavor true and the second's sets it false, each with its own toast.
		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
			FavorBean favorBean = new FavorBean();
			favorBean.setApp_uniqueid("tuji");
			favorBean.setMod_uniqueid("tuji");
			favorBean.setContent_id(id);
			favorBean.setTitle(photosBean.getTitle());
			favorBean.setIndexpic(photosBean.getIndexpicBean());
			favorBean.setChild_num(photosBean.getChild_num());
			favorBean.setModule_id(photosBean.getModule_id());
			FavoriteUtil.handlerNetFavor(isFavor, mContext, sign,
					favorBean, new FavoriteUtil.FavorListener() {

						@Override
						public void success(String response) {
							MAgentUtil.onEventMAgent(mContext, "shoucang", sign);
							isFavor = true;
							CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
						}

						@Override
						public void error() {
							CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
						}
					}, new FavoriteUtil.FavorListener() {

						@Override
						public void success(String response) {
							isFavor = false;
							CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
						}

						@Override
						public void error() {
							CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
						}
					});
			return;
		}

		// Local path: the map stored as the favorite holds id, module, comment count, title, image
		// count and up to three picture urls.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("module_id", "tuji");
		// The id and module are put before this check, but the map is dropped if the detail has
		// not loaded.
		if (photosBean == null) {
			return;
		}
		map.put("comment_count", TextUtils.isEmpty(photosBean.getComment_num()) ? "0" : photosBean.getComment_num());
		// A missing image list or an empty title is reported as a failed add, and nothing is
		// stored.
		if (photosBean.getImgs() == null || TextUtils.isEmpty(photosBean.getTitle())) {
			CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
			return;
		}

		map.put("title", photosBean.getTitle());
		// An empty image list passes the check above but stores no count and no pictures.
		if (photosBean.getImgs() != null && photosBean.getImgs().size() > 0 && !TextUtils.isEmpty(photosBean.getTitle())) {
			map.put("count", photosBean.getImgs().size() + "");

			int l = photosBean.getImgs().size();
			for (int i = 0; i < l; i++) {
				ImageData imageData = photosBean.getImgs().get(i);
				// Pictures are keyed by list index, not by how many were found: if the first image
				// has no url, pic1 is absent and indices 1 and 2 fill pic2 and pic3.
				if (imageData == null || TextUtils.isEmpty(imageData.url)) {
					continue;
				}

				if (i == 0) {
					map.put("pic1", imageData.url);
				} else if (i == 1) {
					map.put("pic2", imageData.url);
				} else if (i == 2) {
					map.put("pic3", imageData.url);
					// Stops after the third image.
					break;
				}
			}
		}
		// handlerFavor receives the current isFavor; its callbacks report a removal or an add, and
		// isFavor is updated to match.
		FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

			@Override
			public void removeFavorite() {
				isFavor = false;
				CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
			}

			@Override
			public void addFavorite() {
				MAgentUtil.onEventMAgent(mContext, "shoucang", sign);
				isFavor = true;
				CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
			}
		});
	}

	private void download() {
		// Copied into a final local so the success callback refreshes the gallery for this url
		// even if paging changes the field meanwhile.
		final String picUrl = this.picUrl;
		if (TextUtils.isEmpty(picUrl)) {
			return;
		}

		// Files go to Variable.FILE_PATH, named by the MD5 of the url plus ".png", so saving the
		// same picture again finds the file and only shows its path.
		final String path = Variable.FILE_PATH;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File filePic = new File(path + EncodeUtils.md5(picUrl) + ".png");
		if (filePic.exists()) {
			CustomToast.showToast(mActivity, Util.getString(R.string.news_detail_saved_as) + filePic.getAbsolutePath(), 0);
		} else {
			CustomToast.showToast(mActivity, Util.getString(R.string.news_detail_downloading), 0);
			mDataRequestUtil.downLoad(picUrl, path, EncodeUtils.md5(this.picUrl) + ".png", new DataRequestUtil.FileResponseListener() {

				@Override
				public void successResponse(File file) {
					CustomToast.showToast(mActivity, Util.getString(R.string.news_detail_saved_as) + file.getAbsolutePath(), 0);
					// Tells the gallery about the new file, using the same path and name the
					// download was given.
					Util.updateGallery(mContext, path + EncodeUtils.md5(picUrl) + ".png");
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					CustomToast.showToast(mActivity, R.string.download_fail, 0);
				}
			}, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the lists drops the grid pages and indicator dots held for the related page.
		EventUtil.getInstance().unregister(this);
		if(mPointViews!=null){
			mPointViews.clear();
		}
		
		if(mModuleViews!=null){
			mModuleViews.clear();
		}
	}

	private void getViews() {
		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		ConfigureUtils.getLoadingGifView(mContext, mRequestLayout, R.raw.request_layout_photo_gif);
		mPager = (NestViewPager) findViewById(R.id.photo_pager);
		mContentLayout = (LinearLayout) findViewById(R.id.text_layout);
		save_layout = (RelativeLayout) findViewById(R.id.save_layout);
		save_tv = (ImageView) findViewById(R.id.save_tv);

		current_index_save = (TextView) findViewById(R.id.current_index_save);
		total_count_save = (TextView) findViewById(R.id.total_count_save);

		// lp is the caption panel's own LayoutParams object; updateLayout and resetLayout change
		// its height and apply it again.
		lp = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
		mIndex = (TextView) findViewById(R.id.photo_pager_index_postion);
		mIndexTotal = (TextView) findViewById(R.id.photo_pager_index_total);
		mBrief = (TextView) findViewById(R.id.photo_pager_description);

		anim_top_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
		anim_top_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
		anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

		detailBottomLayout6 = (NewsDetailBottomStyle2) findViewById(R.id.detail_bottom_layout6);
		detailBottomLayout6.setCallBackListener(this);
		detailBottomLayout6.initPhotoView();

		mScrollView = (ScrollView) findViewById(R.id.text_scroll);
		// The scroll view starts by asking its parents not to intercept touches; updateLayout
		// flips this as the panel reaches or leaves its cap.
		mScrollView.requestDisallowInterceptTouchEvent(true);
		sclp = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
	}

	private void loadRelateDataFromNet() {
		// Requests albums related to this one by column, keywords and title, excluding this
		// album's own content id; keywords and title are URL-encoded.
		String url = ConfigureUtils.getUrl(api_data, "publish/related_content_url") + "&column_id="
				+ photosBean.getColumn_id() + "&exclude_id=" + photosBean.getContent_id() + "&keywords="
				+ Uri.encode(photosBean.getKeywords()) + "&title=" + Uri.encode(photosBean.getTitle()) + "&bundle_id="
				+ photosBean.getBundle_id();

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mActivity, response)) {
					relateListData = DetailJsonUtil.getRelateList(response);
					if(relateListData!=null && relateListData.size() > 0) {
						// One page past the images holds the related grid, however many answers
						// arrive. relateFlag is set only when the list is non-empty, so an empty
						// result adds no page.
						size = photosBean.getImgs().size() + 1;
						mPager.getAdapter().notifyDataSetChanged();
						relateFlag = true;
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// A failed request leaves the related page out, and a later visit to the middle
				// page asks again.
				relateFlag = false;
			}
		});
	}

	private void setListeners() {
		save_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				download();
			}
		});

		// Retrying reloads the detail and shows the loading view in place of the failure view.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		});

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {
				// Entering the related page must take this branch, not setData, because setData
				// would call getImgs().get(position) one past the last image. relatedPageShown marks
				// that the related page is showing, so the next selection restores the photo UI.
				if (!relatedPageShown && postion == mPager.getAdapter().getCount() - 1 && relateFlag) {
					hideBottomLayout(true);
					enabledActionBar(true);
					actionBar.setTitle(Util.getString(R.string.news_detail_recommend_tuji));
					actionBar.setTitleColor(Color.WHITE);
					relatedPageShown = true;
				} else if (relatedPageShown) {
					showBottomLayout(true);
					actionBar.setTitle("");
					relatedPageShown = false;
					setData(postion);
				} else {
					setData(postion);
				}
				
				// Visiting the middle page prefetches related albums, e.g. position 5 when there
				// are 10 images, so the extra page exists before the end is reached; the check
				// inside the 200 ms delay skips the request once they are in.
				if(postion == mPager.getAdapter().getCount() / 2){
					Util.getHandler(mContext).postDelayed(new Runnable() {

						@Override
						public void run() {
							if(!relateFlag) {
								loadRelateDataFromNet();
							}
						}
					}, 200);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		// Dragging the caption resizes its panel; returning true keeps the whole gesture on this
		// view.
		mBrief.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// A finger moving up gives a positive delta and grows the panel: rawY 800 and
					// then 770 gives deltaY 30.
					int deltaY = (int) (lastY - event.getRawY());
					lastY = event.getRawY();
					updateLayout(deltaY);
					break;
				}
				return true;
			}
		});
	}

	// 上移下移的时候
	private void updateLayout(int height) {
		// Growing past two thirds of the screen height clamps the panel there and hands scrolling
		// to the scroll view, whose height is that cap less 25dp and the bottom bar; with HEIGHT
		// 1800 the panel stops at 1200.
		if (scrollEnable != true && (lp.height + height) > Variable.HEIGHT * 2 / 3) {
			// 溢出
			lp.height = Variable.HEIGHT * 2 / 3;
			mContentLayout.setLayoutParams(lp);
			// 使能scrollview
			mScrollView.requestDisallowInterceptTouchEvent(false);
			sclp.height = Variable.HEIGHT * 2 / 3 - Util.toDip(25f) - bottomLayoutHeight;
			mScrollView.setLayoutParams(sclp);
			scrollEnable = true;
		} else if (mScrollView.getScrollY() <= 0 && (lp.height + height) <= briefTotalHeight
				&& (lp.height + height) > Util.toDip(108f) + bottomLayoutHeight) {
			// 未溢出
			lp.height = lp.height + height;
			mContentLayout.setLayoutParams(lp);
			// Below the cap the panel itself moves, so the scroll view again asks its parents not
			// to intercept.
			mScrollView.requestDisallowInterceptTouchEvent(true);
			// On the first move back under the cap, the scroll view returns to wrap-content
			// height.
			if (scrollEnable) {
				scrollEnable = false;
				sclp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mScrollView.setLayoutParams(sclp);
			}

		}
	}

	private void resetLayout() {
		// 25+ 49 + 34
		lp.height = Util.toDip(108f) + bottomLayoutHeight;
		mContentLayout.setLayoutParams(lp);
	}

	private void loadData() {
		// The detail url is the configured publish/detail_url with "&id=" and the album id
		// appended.
		content_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url", null) + "&id=" + id;
		mDataRequestUtil.request(content_url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mActivity, response)) {
					try {
						photosBean = DetailJsonUtil.getPhotosBean(response);
						if (photosBean != null) {
							// isComment is forced to "1", so the check below always passes, and
							// the bottom bar and its 49dp height are restored before setDataToView
							// computes panel heights.
							photosBean.setIsComment("1");
							if (!TextUtils.equals("0", photosBean.getIsComment())) {
								// 不隐藏
								bottomLayoutHeight = Util.toDip(49f);
								Util.setVisibility(detailBottomLayout6, View.VISIBLE);
								Util.setVisibility(findViewById(R.id.empty_space), View.VISIBLE);

							}
							setDataToView();
							getCommentCount();
						}
						// setData has already replaced content_url with the album's content url
						// when a bean was parsed, so that value, not the request url, becomes the
						// cache key. If parsing or showing throws, e.g. for an album without
						// pictures, the failure view replaces the loading view.
						Util.save(fdb, DBDetailBean.class, response, content_url);
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {				
				ValidateHelper.showFailureError(mActivity, error);
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setDataToView() {
		// size is set before the adapter is attached, so getCount reports the image count from the
		// start.
		if (photosBean.getImgs() != null) {
			size = photosBean.getImgs().size();
		}
		mPager.setAdapter(new PhotoPagerAdapter());
		// Page 0's caption and counters come from this direct setData call.
		this.setData(0);
		mPager.setCurrentItem(0);
	}

	private void getCommentCount() {
		// Also called from onResume, where it does nothing until the detail has loaded.
		if (photosBean == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("cmid", id);
		params.put("app_uniqueid", photosBean.getBundle_id());
		params.put("content_id", photosBean.getContent_fromid());
		params.put("column_id", photosBean.getColumn_id());
		params.put("mod_uniqueid", photosBean.getModule_id());
		new CommentCountProcessor().getCommentCount(mContext, params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a positive count updates the bottom bar, so a zero count leaves the
				// previous value in place.
				if (msg.what == CommentCountProcessor.COMMENT_COUNT && msg.arg1 > 0) {
					detailBottomLayout6.setCommentNum(msg.arg1 + "");
					if (commentCount != null) {
						commentCount.setVisibility(View.VISIBLE);
						commentCount.setText(String.valueOf(msg.arg1) + " " + Util.getString(R.string.news_detail_comment));
					}
				}
			}
		});
	}

	private void setData(int position) {
		// Each page collapses the caption panel first.
		resetLayout();
		postion = position;
		// Throws for a position at or past the image count.
		ImageData imageData = photosBean.getImgs().get(position);
		picUrl = imageData.url;
		brief = ConvertUtils.outFirstNotEmpty(imageData.content);
		// The leading spaces indent the first caption line.
		mBrief.setText("       " + getSourceAndAuthor(brief));
		content_url = photosBean.getContent_url();

		mIndex.setText(String.valueOf(position + 1));
		mIndexTotal.setText("" + photosBean.getImgs().size());
		current_index_save.setText(String.valueOf(position + 1));
		total_count_save.setText("/" + photosBean.getImgs().size());
		// Caption height is 20dp plus one more line than the text has; e.g. 3 lines of 40px with
		// 20dp as 60px give 220. Adding the bottom bar height, or 5dp when it is 0, gives
		// briefTotalHeight, the drag limit in updateLayout.
		int briefHeight = Util.toDip(20f) + (mBrief.getLineCount() + 1) * mBrief.getLineHeight();
		briefTotalHeight = (bottomLayoutHeight == 0 ? Util.toDip(5f) : bottomLayoutHeight) + briefHeight;
		// Passes the album's content id, title, bundle, module and column ids to
		// NewsRequestUtil.onClickAction on every page change.
		NewsRequestUtil.onClickAction(photosBean.getContent_fromid(), photosBean.getTitle(),
				photosBean.getBundle_id(), photosBean.getModule_id(), photosBean.getColumn_id());
	}

	private String getSourceAndAuthor(String brief) {
		// An image without its own text falls back to the album brief; source and author follow on
		// a new line, e.g. brief B, source S and author A give B, a newline, the source label with
		// S, three spaces, then the author label with A. With neither, the brief is returned
		// alone.
		brief = TextUtils.isEmpty(brief) ? this.photosBean.getBrief() : brief;
		String str = "";
		if (!TextUtils.isEmpty(photosBean.getSource())) {
			str += Util.getString(R.string.news_detail_source) + photosBean.getSource() + "   ";
		}
		if (!TextUtils.isEmpty(photosBean.getAuthor())) {
			str += Util.getString(R.string.news_detail_author) + photosBean.getAuthor();
		}
		if (!TextUtils.isEmpty(str)) {
			str = "\n" + str;
		}
		return brief + str;
	}

	@Override
	protected void left2Right() {
		// The base class's left2Right runs only on the first photo page; on other pages the call
		// is ignored.
		if (postion == 0) {
			super.left2Right();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favorite state is read again on every resume, from the network or from the local
		// database, so isFavor is current when sharing or toggling.
		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
			checkFavor();
		} else {
			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(fdb, id, "tuji")) {
						isFavor = true;
					} else {
						isFavor = false;
					}
				}
			});
		}
		getCommentCount();
	}

	private void checkFavor() {
		FavorBean favorBean = new FavorBean();
		favorBean.setContent_id(id);
		favorBean.setMod_uniqueid("tuji");
		FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
			@Override
			public void success(String response) {
				// The response is read with ConvertUtils.toBoolean; an error leaves isFavor
				// unchanged.
				if (ConvertUtils.toBoolean(response)) {
					isFavor = true;
				} else {
					isFavor = false;
				}
			}

			@Override
			public void error() {
			}
		});
	}

	@Override
	public void onShareAction() {
		goShareActivity();
	}

	@Override
	public void onCommentAction() {
		goCommentActivity(true);
	}

	@Override
	public void onDownloadPicAction() {
		this.download();
	}

	@Override
	public void goCommentList() {
		goCommentActivity(false);
	}

	@Override
	public void onFaverAction() {
		faver();
	}

	@Override
	public void onDanmuAction(boolean isChecked) {

	}

	private void hideBottomLayout(boolean isRelatedNews) {
		// The caption and bottom bar are hidden in both modes; the bar's exit animation plays only
		// if it was showing.
		mContentLayout.setVisibility(View.GONE);
		if (view != null) {
			view.setVisibility(View.GONE);
		}

		if (isBottomShow) {
			detailBottomLayout6.setVisibility(View.GONE);
			detailBottomLayout6.startAnimation(anim_bottom_out);
		}

		// For the related page only the share menu goes away, and the action bar stays to carry
		// the recommendation title.
		if(isRelatedNews) {
			if (menuOf6 != null) {
				menuOf6.setVisibility(View.GONE);
			}

			// If photo mode had already hidden its chrome, the save bar is hidden too.
			if (!isBottomShow) {
				Util.setVisibility(save_layout, View.GONE);
				save_layout.startAnimation(anim_bottom_in);
			}
		}else {
			// Photo mode: the action bar slides out and the save bar with its page counter slides
			// in.
			enabledActionBar(false);
			actionBar.startAnimation(anim_top_out);

			Util.setVisibility(save_layout, View.VISIBLE);
			save_layout.startAnimation(anim_bottom_in);
		}
		
		// Only photo-mode hides record the state, so the related page leaves isBottomShow as photo
		// mode had it for showBottomLayout to restore.
		if (!isRelatedNews) {
			isBottomShow = false;
		}
	}

	private void showBottomLayout(boolean isRelatedNews) {
		// Coming back from the related page while photo chrome was hidden restores that state:
		// action bar out, save bar in, caption and bottom bar still hidden.
		if (isRelatedNews && !isBottomShow) {
			enabledActionBar(false);
			actionBar.startAnimation(anim_top_out);

			Util.setVisibility(save_layout, View.VISIBLE);
			save_layout.startAnimation(anim_bottom_in);
		} else {
			// Otherwise the caption, bottom bar and share menu come back; photo mode also swaps
			// the save bar for the action bar and records isBottomShow as true.
			mContentLayout.setVisibility(View.VISIBLE);
			Util.setVisibility(detailBottomLayout6, View.VISIBLE);
			detailBottomLayout6.startAnimation(anim_bottom_in);

			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}

			if(menuOf6 != null) {
				menuOf6.setVisibility(View.VISIBLE);
			}

			if(!isRelatedNews) {
				Util.setVisibility(save_layout, View.GONE);
				save_layout.startAnimation(anim_bottom_out);
				enabledActionBar(true);
				actionBar.startAnimation(anim_top_in);
			}

			if (!isRelatedNews) {
				isBottomShow = true;
			}
		}
	}

	// Its pages are the album images, plus the related-albums grid as the last page once size
	// exceeds the image count.
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(View collection, int position) {
			View view;
			// The last page is the related grid only when loadRelateDataFromNet has raised size
			// past the image count.
			if (position == getCount() - 1 && photosBean.getImgs() != null && getCount() > photosBean.getImgs().size()) {
				view = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_style2, null);
				NestViewPager photodetail_pagerview = (NestViewPager) view.findViewById(R.id.photodetail_pagerview);
				RelativeLayout photodetail_item_layout = (RelativeLayout) view.findViewById(R.id.photodetail_item_layout);

				LinearLayout indicator_layout = (LinearLayout) view.findViewById(R.id.photodetail_indicator_layout);
				initModuleGridViews(photodetail_pagerview, indicator_layout, photodetail_item_layout);
				((ViewPager) collection).addView(view, 0);
			} else {
				// Photo pages load the image at screen width, and the PhotoView show and hide
				// callbacks toggle the chrome through showBottomLayout(false) and
				// hideBottomLayout(false).
				view = mLayoutInflater.inflate(R.layout.photo_pager, null);
				PhotoView img = (PhotoView) view.findViewById(R.id.photo_pager_img);
				ImageData bean = photosBean.getImgs().get(position);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.url, img, R.drawable.transparence,
						Variable.WIDTH, 0);
				img.setOnImageViewShowListener(new OnImageViewShowListener() {
					@Override
					public void show() {
						showBottomLayout(false);
					}
				});
				img.setOnImageViewHideListener(new OnImageViewHideListener() {
					@Override
					public void hide() {
						hideBottomLayout(false);
					}
				});
				((ViewPager) collection).addView(view, 0);
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, which is how the
			// related page appears after loadRelateDataFromNet.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved.
			return null;
		}
	}
	
	private void initModuleGridViews(NestViewPager photodetail_pagerview, LinearLayout indicator_layout,
			 RelativeLayout photodetail_item_layout) {
		// Without related data the related page stays empty.
		if(relateListData==null || relateListData.size() <= 0) {
			return;
		}
		mModuleViews.clear();
		// Util.splitList with 4 gives the grid pages; tCount, their number, sets how many
		// indicator dots are drawn.
		List<List> pagerList = Util.splitList(relateListData, 4);
		int tCount;
		if(pagerList!=null){
			tCount = pagerList.size();
		}else{
			tCount = 0;
		}
		int grid_height = 0;
		int	l = pagerList.size();
		for (int i = 0; i < l; i++) {
			final ArrayList<PhotosBean> item_list = (ArrayList<PhotosBean>) pagerList.get(i);
			View gridpic = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_style2, null);
			NoScrollGridView relatePhotoList = (NoScrollGridView) gridpic.findViewById(R.id.photo_pager_relate_list);
			// Column width for two columns after 30dp of margins: with WIDTH 1080 and DESITY 3,
			// (1080 - 90) / 2 = 495.
			final int width = (int) ((Variable.WIDTH-30*Variable.DESITY)/2);
			
			// The grid height is fixed from the first page: two rows of width plus 56dp when there
			// are several pages, otherwise as many rows as the items need in two columns, e.g. 3
			// items give 2 rows.
			if(grid_height == 0) {
				if(l>1) {
					grid_height =  width*2+Util.dip2px(56);
				}else{
					grid_height =  width*(item_list.size()%2==0?item_list.size()/2:item_list.size()/2+1)+Util.dip2px(56);
				}
			}
			
			if (item_list != null && item_list.size() > 0) {
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (PhotosBean module : item_list) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", module.getTitle());
					if (module.getRelateImg() != null) {
						map.put("img", module.getRelateImg().url);
					}
					data.add(map);
				}
				relatePhotoList.setAdapter(new SimpleAdapter(this.mContext, data,
						R.layout.photo_pager_relate_list_item_style2, new String[] { "name", "img" }, new int[] {
								R.id.photo_pager_relate_list_pic_text, R.id.photo_pager_relate_list_pic }) {
					@Override
					public void setViewImage(ImageView v, String value) {
						// Thumbnails keep a 29:22 shape, e.g. width 290 gives height 220.
						final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width*22/29);
						v.setLayoutParams(lp);
						ImageLoaderUtil.loadingImg(mContext, value, v, ImageLoaderUtil.loading_400,
								width, width*22/29);
					}

					@Override
					public void setViewText(TextView v, String text) {
						// Titles are held to the column width.
						v.getLayoutParams().width = width;
						v.setText(text);
					}
				});
				// Tapping an album opens it through Go2Util with its id and title, using its
				// module id and outlink.
				relatePhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", item_list.get(position).getId());
						map.put("title", item_list.get(position).getTitle());
						Go2Util.goTo(mContext, Go2Util.join(item_list.get(position).getModule_id(), "", map),
								item_list.get(position).getOutlink(), "", null);
					}
				});
			}
			mModuleViews.add(gridpic);
		}
		
		RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) photodetail_item_layout.getLayoutParams();
		// The grid container is sized to the grid height plus 5dp.
		layoutpar.height = Util.dip2px(5)+ grid_height;
		photodetail_item_layout.setLayoutParams(layoutpar);

		photodetail_pagerview.setAdapter(new MyPagerAdapter(mModuleViews));
		photodetail_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				scrollModulePoint(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		initModulePoint(indicator_layout,tCount);
	}

	private void initModulePoint(LinearLayout indicator_layout, int tCount) {
		// Old dots are removed first, since the related page is rebuilt whenever the pager
		// refreshes.
		indicator_layout.removeAllViews();
		mPointViews.clear();
		if(tCount == 0){
			return;
		}
		for (int count = 0; count < tCount; count++) {
			ImageView pointView = new ImageView(mContext);
			LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6f), Util.toDip(6f));
			pointpar.leftMargin = Util.toDip(3);
			pointpar.rightMargin = Util.toDip(3);
			
			Drawable page_indicator;
			// The first dot starts as current, matching page 0 of the grid pager.
			if (mPointViews.isEmpty()) {
				page_indicator = page_indicators[1];
			} else {
				page_indicator = page_indicators[0];
			}
			pointView.setBackgroundDrawable(page_indicator);
			mPointViews.add(pointView);
			indicator_layout.addView(pointView, pointpar);
		}
	}
	
	private void scrollModulePoint(int position) {
		// Every dot is reset, leaving only the selected page's dot marked current.
		for (int i = 0; i < mPointViews.size(); i++) {
			if (position != i) {
				mPointViews.get(i).setBackgroundDrawable(page_indicators[0]);
			} else {
				mPointViews.get(position).setBackgroundDrawable(page_indicators[1]);
			}
		}
	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		// Only a collect action with this screen's sign and this album's id toggles the favorite;
		// events for other screens or albums are ignored.
		if(TextUtils.equals(eventBean.action, "share_action_collect")
				&& TextUtils.equals(eventBean.sign, sign) && TextUtils.equals(id, (CharSequence)eventBean.object)){

			faver();
		}
	}
}
