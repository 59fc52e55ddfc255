/*
 * Shows a swipeable, zoomable gallery of the image addresses passed in the launching bundle, and
 * lets the user save the image on screen. onCreate reads the list (or a single "url"), then sets
 * up the pager, the "n/total" counter and downloadUrl, which follows the current page with its
 * query string removed. Each page the adapter builds goes through loadImgWithProgress: remote
 * addresses are cached under Variable.FILE_PATH with an md5 file name and downloaded with a
 * progress bar when missing. initFile then shows that file or loads the address directly. Tapping
 * a page or its image closes the activity.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.views.ProgressView;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;
import com.zenbefen.android.widget.fimg.zoom.PhotoViewAttacher;

import java.io.File;

public class ImageViewerActivity extends BaseActivity{
	/**
	 * Image addresses, one per page; built from the single url when the bundle has no list.
	 */
	private String[] urls;
	private String url;
	/**
	 * Bundle flag: the value "0" hides the save icon, and any other value, including null, shows
	 * it.
	 */
	private String  needSave;
	/**
	 * Address of the page on screen, with everything from the last "?" removed; the save icon
	 * always downloads this, whichever page bound the listener.
	 */
	private String downloadUrl;
	private MyViewPager viewpager;
	private TextView tv_index;
	private Animation animation;
	/**
	 * True lets uncached remote images be downloaded; false leaves them unloaded.
	 */
	private boolean noWifiShowPic;
	/**
	 * Root view of the activity; each page looks up the shared save icon here rather than in its
	 * own item layout.
	 */
	private View image_viewer_layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// "urls" must hold a String[]; the start position defaults to the first page.
		urls = (String[]) bundle.getSerializable("urls");
		int position = bundle.getInt("position", 0);
		url = bundle.getString("url");
		// With neither a list nor a url there is nothing to show, so the activity closes before
		// any layout is inflated.
		if (urls==null||urls.length==0) {
			if(TextUtils.isEmpty(url)){
				finish();
				return;
			}
			urls = new String[]{url};
		}
		needSave = bundle.getString("needSave");
		noWifiShowPic = bundle.getBoolean("noWifiShowPic", false);
		// The passed flag only counts when Wi-Fi is off and the app-wide NO_WIFI_NO_PIC setting is
		// on; in every other case images load. Example: on Wi-Fi the result is true even if the
		// bundle said false.
		noWifiShowPic = (!Util.isWifiActive(mContext)&&Variable.NO_WIFI_NO_PIC)?noWifiShowPic:true;
		image_viewer_layout = LayoutInflater.from(this).inflate(R.layout.image_viewer_layout, null);
		setContentView(image_viewer_layout);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		tv_index = (TextView) findViewById(R.id.tv_index);
		// Scales from 0 to full size about the centre of the view.
		animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		viewpager.setAdapter(new MyPhotoAdapter());
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based: page index 2 of 5 shows "3/5".
				tv_index.setText(String.valueOf(position + 1) + "/" + urls.length);
				// A bad index or null entry is only logged, and downloadUrl keeps its previous
				// value.
				try {
					downloadUrl = urls[position];
					if(downloadUrl.contains("?")){
						downloadUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("?"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Set directly so that the counter and downloadUrl are right for the start page before any
		// page change.
		tv_index.setText(position+1+"/"+urls.length);
		downloadUrl = urls[position];
		// Unlike the listener, this checks for an empty entry before searching for "?".
		if (!Util.isEmpty(downloadUrl)&&downloadUrl.contains("?")) {
			downloadUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("?"));
		}
		viewpager.setCurrentItem(position);
	}
	
	public class MyPhotoAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Zero pages when urls is null.
			return urls==null?0:urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LogUtil.d("url:"+urls[position]);
			String tUrl = ""+urls[position];
			if(tUrl.contains("?")){
				tUrl = tUrl.substring(0, tUrl.lastIndexOf("?"));
			}
			final String picUrl = tUrl;
			// The type is the text after the last dot; with no dot the whole address is taken,
			// fails isPicture and becomes "jpeg". Example: ".../a.PNG" keeps "PNG", because
			// isPicture compares in lower case.
			String tpicType = picUrl.substring(picUrl.lastIndexOf(".")+1);
			if(!isPicture(tpicType)){
				tpicType = "jpeg";
			}
			final String picType = tpicType;
			RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.image_viewer_item, null);
			view.setOnClickListener(onclickListener);
			final ProgressView progressView = (ProgressView) view.findViewById(R.id.progressView);
			final PhotoView image_viewer_img = (PhotoView) view.findViewById(R.id.image_viewer_img);
			// Found in the activity layout, so all pages share this one save icon.
			ImageView image_viewer_save_iv = (ImageView) image_viewer_layout.findViewById(R.id.image_viewer_save_iv);
			progressView.setMax(100);
			loadImgWithProgress(picUrl, picType, progressView, image_viewer_img, image_viewer_save_iv);
			((ViewPager) container).addView(view, 0);
			return view;
		
		}
		
		@Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state across recreation.
            return null;
        }
		
		@Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone when the data set changes, so
            // the pages are rebuilt.
            return POSITION_NONE;
        }
		
	}
	
	@Override
	public void left2Right(){
		// A left-to-right gesture closes the viewer only from the first page.
		if (viewpager.getCurrentItem() == 0) {
			finish();
		}
	};
	
	
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	
	public void loadImgWithProgress(final String picUrl, final String picType, final ProgressView progressView,
			final PhotoView image_viewer_img, final ImageView image_viewer_save_iv){
		// Empty or http/https addresses go through the local cache; anything else is treated as a
		// file path and shown directly.
		if (TextUtils.isEmpty(picUrl)||picUrl.startsWith("http://")||picUrl.startsWith("https://")) {
			try {
				File mFilePath = new File(Variable.FILE_PATH);
				if (!mFilePath.exists()) {
					mFilePath.mkdirs();
				}
				// The cache name is the md5 of the query-free address plus the type, so the same
				// image maps to one file on every page and every launch.
				File file = new File(Variable.FILE_PATH, EncodeUtils.md5(picUrl)+"."+picType);
				if(file.exists()){
					initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
				}else{
					// With no cached copy and loading disabled, the progress bar is hidden and
					// nothing is loaded.
					if (!noWifiShowPic) {
						progressView.setVisibility(View.GONE);
						return;
					}
					DataRequestUtil.getInstance(mContext).downLoad(picUrl, Variable.FILE_PATH,EncodeUtils.md5(picUrl)+"."+picType,
							new DataRequestUtil.FileResponseListener() {
								@Override
								public void successResponse(File file) {
									initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
								}
							}, new DataRequestUtil.ErrorResponseListener() {
								@Override
								public void errorResponse(String error) {
									// A failed download may leave a partial file; once it is
									// deleted, initFile finds no file and loads from the original
									// address.
									File file = new File(Variable.FILE_PATH, EncodeUtils.md5(picUrl)+"."+picType);
									if (file.exists()) {
										file.delete();
									}
									initFile(picType, file.getPath(), picUrl, image_viewer_img, progressView, image_viewer_save_iv);
								}
							}, new DataRequestUtil.ProgressResponseListener() {
								@Override
								public void progressResponse(int progress) {
									// Progress is shown against the maximum of 100 set in
									// instantiateItem.
									progressView.setProgress(progress);
								}
							});
				}
			} catch (Exception e) {
				// Any exception while preparing the cache or starting the download shows the
				// failure toast and hides the progress bar.
				showToast(Util.getString(R.string.download_fail), 101);
				progressView.setVisibility(View.GONE);
			}
		}else {
			// Here picUrl serves as both the file path and the fallback address.
			initFile(picType, picUrl, picUrl, image_viewer_img, progressView, image_viewer_save_iv);
		}
	}
	
	private void initFile(String picType, String picUrl, String originUrl, PhotoView image_viewer_img, ProgressView progressView, ImageView image_viewer_save_iv){
		// Reached for cache hits, finished or failed downloads and local paths, so it always ends
		// the progress state first.
		image_viewer_img.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		File file=new File(picUrl);
		// fileSize only logs and returns true, so this choice rests on file.exists().
		if(file.exists()&&fileSize(file)){
			loadingImg(mContext, new File(picUrl), image_viewer_img, ImageLoaderUtil.loading_400);
		}else {
			ImageLoaderUtil.loadingImg(mContext, originUrl, image_viewer_img, ImageLoaderUtil.loading_400);
		}
		if (TextUtils.equals("0", needSave)) {
			image_viewer_save_iv.setVisibility(View.GONE);
		}else {
			image_viewer_save_iv.setVisibility(View.VISIBLE);
		}
		image_viewer_save_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads downloadUrl at click time, so it saves whichever page is on screen at that
				// moment.
				download(downloadUrl);
			}
		});
		image_viewer_img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
	}
	
	
	/**
	 * Saves picUrl under an md5-plus-type name and asks the gallery to rescan it; a file that
	 * already exists counts as saved at once, and no progress listener is passed.
	 */
	private void download(String picUrl){
		try {
			// An empty address does nothing, and no toast is shown.
			if (!TextUtils.isEmpty(picUrl)) {
				File mFilePath = new File(Variable.FILE_PATH);
				if (!mFilePath.exists()) {
					mFilePath.mkdirs();
				}
				String tpicType = picUrl.substring( picUrl.lastIndexOf(".")+1);
				if(!isPicture(tpicType)){
					tpicType = "jpeg";
				}
				final String picType = tpicType;
				final String finlename = EncodeUtils.md5(picUrl) + "."+ picType;
				File filePic = new File(Variable.FILE_PATH
						+ finlename);
				if (filePic.exists()) {
					showToast(Util.getString(R.string.download_sava_success), 102);
					Util.updateGallery(mContext, Variable.FILE_PATH
							+ finlename);
				} else {
					DataRequestUtil.getInstance(mContext).downLoad(picUrl, Variable.FILE_PATH, finlename, new DataRequestUtil.FileResponseListener() {
						@Override
						public void successResponse(File file) {
							showToast(Util.getString(R.string.download_sava_success), 102);
							// 通知图库更新
							Util.updateGallery(mContext, Variable.FILE_PATH
									+ finlename);
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							showToast(Util.getString(R.string.download_fail), 101);
						}
					},null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(Util.getString(R.string.download_fail), 101);
		}
	}
	
	/**
	 * Case-insensitive match against a fixed list of extensions; null or empty input gives false.
	 */
	public static  boolean isPicture(String picType) {
		String[] imageTypes = {"bmp", "dib", "gif", "jfif", "jpe",
				"jpeg", "jpg", "png", "tif", "tiff", "ico"};
		for (int i = 0; i < imageTypes.length; i++) {
			String type = imageTypes[i];
			if (!TextUtils.isEmpty(picType) &&type.equals(picType.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Logs the length in thousands of bytes, and returns true in every case, including null or a
	 * failing call.
	 */
	public boolean fileSize(File file){
		try {
			if (file!=null) {
				Log.e("SZH", ""+file.length()/1000);
				
			}
		} catch (Exception e) {
		}
		return true;
	}
	
	
/**************************** 加载图片 *****************************************************************************************/
	

	/**
	 * @param mContext
	 *            上下文
	 * @param file
	 *            File
	 * @param img
	 * @param placeholder
	 *            缺省图
	 */
	 public static void loadingImg(final Context mContext, final File file, final ImageView img, Object placeholder) {
		// Decodes the whole file first; options is also filled with the size, which Glide reuses
		// when direct decoding fails.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		Log.e("SZH", "原图："+options.outWidth+","+options.outHeight);
		if (b!=null) {
			// Direct decoding worked, so Glide is not involved.
			img.setImageBitmap(b);
		}else {
			// Clears any earlier Glide request on this view so it cannot overwrite the new one.
			Glide.clear(img);
			DrawableTypeRequest<File> mDrawableTypeRequest = Glide.with(mContext).load(file);
			if (placeholder != null) {
				if (placeholder instanceof Drawable) {
					// The same placeholder also serves as the error image; a Drawable or an
					// Integer resource id is accepted, and any other type is ignored.
					mDrawableTypeRequest.placeholder((Drawable) placeholder).error((Drawable) placeholder);
				} else if (placeholder instanceof Integer) {
					mDrawableTypeRequest.placeholder((int) placeholder).error((int) placeholder);
				}
			}
			// A file that could not be decoded leaves the sizes at -1, which Glide refuses; Glide
			// then sizes the image to the view.
			if (options.outWidth > 0 && options.outHeight > 0) {
				mDrawableTypeRequest.override(options.outWidth, options.outHeight);
			}
			mDrawableTypeRequest.listener(new RequestListener<File, GlideDrawable>() {
				
				@Override
				public boolean onException(Exception e, File model, Target<GlideDrawable> target,
						boolean isFirstResource) {
					// Returning false lets Glide show the error image.
					return false;
				}
				
				@Override
				public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					
					// Assumes a bitmap-backed result; its bitmap is logged at its loaded size and
					// set on the view.
					GlideBitmapDrawable result = (GlideBitmapDrawable) resource;	
				    Bitmap bmp = result.getBitmap();
				    Log.e("SZH", "现图："+bmp.getWidth()+","+bmp.getHeight());
					img.setImageBitmap(bmp);
					// Returning false also lets Glide put the resource into the target.
					return false;
				}
			});
			mDrawableTypeRequest.dontAnimate();
			// The disk cache is off because the source is already a local file.
			mDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
		}
		
	}
	
	

}
