/*
 * Lets the user page through picture files passed in the intent, add text labels and a shape
 * sticker to the current one, delete it, or flatten it into a new PNG to save or share. Each page
 * is an inflated item view tagged with its file path, and SimplePagerAdapter records whichever
 * page the pager marks as primary, which every action then works on. savePicture loads the source
 * bitmap again with Glide and passes it to SaveStickersTask. The task draws stickers through the
 * inverse of the image view's matrix, draws the text, writes the file and reports to
 * savePictureCallback. isSave must be set before savePicture; it picks the dialog text and the
 * callback decides whether to share.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.Matrix3;
import com.zenbefen.android.factory.pictureedit.StickerItem;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.pictureedit.TextItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureEditActivity extends BaseSimpleActivity {

	// 初始化分享菜单
	private static final int SHARE_PICTURE = 1;
	private String root = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private ViewPager viewpager;

	private SimplePagerAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so adapter.remove also shrinks it here.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * @isSave 是否保存 true为保存，否则为合成后分享
	 */
	public boolean isSave;
	private CustomDialog savePicDialog;
	private TextView process_name;
	// 底部栏的图片删除
	private ImageView tv_delete, tv_save;
	// 底部栏的文字添加
	private LinearLayout tv_comment;
	private TextView pager_title;
	private CustomDialog editCommentDialog;
	private LinearLayout tv_shape;
	private EditText editComment;
	private Button add_comment;
	private ArrayList<String> pics;
	/**
	 * Holds the callback from the latest savePicture call; the task reads it when it finishes, so
	 * a newer save replaces it.
	 */
	private SavePictureCallback savePictureCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_typetwo_picture_edit);
		pager_title = (TextView) findViewById(R.id.pager_title);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_delete = (ImageView) findViewById(R.id.delete);
		tv_comment = (LinearLayout) findViewById(R.id.comment);
		tv_save = (ImageView) findViewById(R.id.save);
		tv_shape = (LinearLayout) findViewById(R.id.shape);

		pics = (ArrayList<String>) getIntent().getBundleExtra("extra")
				.getSerializable("pictures");
		// Reversed in place, so the last path passed in becomes the first page.
		Collections.reverse(pics);
		for (int i = 0; i < pics.size(); i++) {
			final String path = pics.get(i);
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.video_typetwo_picture_edit_item, null);
			// The path is tagged on both the page and its image view: deletePicture reads the page
			// tag, savePicture reads the image view tag.
			view.setTag(path);
			final ImageViewTouch imageviewtouch = (ImageViewTouch) view
					.findViewById(R.id.imageviewtouch);
			imageviewtouch.setTag(path);
			// Each page's bitmap arrives asynchronously, so a page can show empty until Glide
			// delivers.
			Glide.with(getApplicationContext()).load(path).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							imageviewtouch.setImageBitmap(resource);
						}
					});

			views.add(view);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewpager
				.getLayoutParams();
		// The pager height is the shorter side squared over the longer one, multiplied before
		// dividing: a 1080 by 1920 screen gives 1080*1080/1920 = 607.
		if (Variable.HEIGHT > Variable.WIDTH) {
			params.height = Variable.WIDTH * Variable.WIDTH
					/ Variable.HEIGHT;
		} else {
			params.height = Variable.HEIGHT * Variable.HEIGHT
					/ Variable.WIDTH;
		}
		adapter = new SimplePagerAdapter(views);
		viewpager.setAdapter(adapter);
		// The title starts at "1/n"; the listener below keeps the numerator in step, and pics and
		// views stay the same length because deletePicture removes from both.
		pager_title.setText(1 + "/" + views.size());
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				pager_title.setText((position + 1) + "/" + pics.size());
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The empty callback means saving only shows the progress dialog and its result
				// text.
				if (pics.size() != 0) {
					isSave = true;
					savePicture(new SavePictureCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void savePictureSucess(String filePath) {
						}

					});
				}
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deletePicture();
			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is built once; later clicks clear the old text and show it again.
				if (editCommentDialog == null) {
					View dialogView = LayoutInflater.from(mContext).inflate(
							R.layout.video_typetwo_picture_eidt_comment, null);
					editComment = (EditText) dialogView
							.findViewById(R.id.edit_picture_comment);
					add_comment = (Button) dialogView.findViewById(R.id.add_comment);
					add_comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Empty input is ignored and the dialog stays open; otherwise the
							// label goes on the current page and the field is cleared.
							if (!editComment.getText().toString()
									.equals("")) {
								addComment(editComment.getText().toString());
								editComment.setText("");
								CustomDialog.dissmissDialog(editCommentDialog
										.getDialog());
							}
						}
					});
					editCommentDialog = new CustomDialog(mContext, dialogView,
							R.style.myDialogTheme);
					editCommentDialog.showOfCommentPopDialogView();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(editComment, 0);
					editCommentDialog.getDialog().getWindow()
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				} else {
					editComment.setText("");
					editCommentDialog.showOfCommentPopDialogView();
				}

			}
		});
		tv_shape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addShape();
			}
		});

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("编辑图片");
		View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_edit_menu, null);
		TextView share_screen_shot = (TextView) view.findViewById(R.id.share_screen_shot);
		// The menu text takes the configured nav bar title color, falling back to white.
		share_screen_shot.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		actionBar.addMenu(SHARE_PICTURE, view, true);

	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
			case SHARE_PICTURE:// 分享
				sharePicture();
				break;
		}

	}

	private void sharePicture() {
		// This checks the pager's attached child views, not the list size.
		if (viewpager.getChildCount() != 0) {
			isSave = false;
			savePicture(new SavePictureCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void savePictureSucess(String filePaht) {
					// A null path means the file could not be written, so nothing is shared.
					if (!TextUtils.isEmpty(filePaht)) {
						Bundle bundle = new Bundle();
						bundle.putString("pic_path", filePaht);
						bundle.putString("wx_share_is_bitmap", "1");
						Go2Util.goShareActivity(mContext, sign, bundle, null);
					}
				}
			});
		}
	}

	protected void deletePicture() {
		// A single attached page means no delete; a toast suggests sharing instead.
		if (viewpager.getChildCount() == 1) {
			CustomToast.showToast(mContext, "最后一张了,试试分享一下吧~", 0);
		} else {
			View view = adapter.getCurrentView();
			String path = (String) view.getTag();
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				// The file is removed from disk before its page leaves the list.
				file.delete();
			}
			adapter.remove(viewpager.getCurrentItem());
			// Removes by value, so the first equal path string in pics goes.
			pics.remove(path);
			// Read after removal, so the title shows the page now in place.
			pager_title.setText((viewpager.getCurrentItem() + 1) + "/"
					+ views.size());
		}
	}

	protected void savePicture(SavePictureCallback savePictureCallback) {
		this.savePictureCallback = savePictureCallback;
		if (views.size() != 0) {
			// From here on every page stays attached to the pager.
			viewpager.setOffscreenPageLimit(views.size());
			View view = adapter.getCurrentView();
			final ImageViewTouch imageviewtouch = (ImageViewTouch) view
					.findViewById(R.id.imageviewtouch);
			// The task keeps the page shown now, so swiping during the load does not change which
			// page is flattened.
			final SaveStickersTask task = new SaveStickersTask(view);
			String path = (String) imageviewtouch.getTag();
			// The source is decoded again from its path instead of taken from the screen; execute
			// runs in the Glide callback, and a new task is made per save because an AsyncTask
			// runs only once.
			Glide.with(getApplicationContext()).load(path).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(
								final Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							task.execute(resource);
						}
					});

		}
	}

	protected void addComment(String comment) {
		if (views.size() != 0) {
			View view = adapter.getCurrentView();
			LabelTextView labeltextview = (LabelTextView) view
					.findViewById(R.id.labeltextview);
			labeltextview.addText(Typeface.DEFAULT, comment);
		}
	}

	protected void addShape() {
		if (views.size() != 0) {
			View view = adapter.getCurrentView();
			final StickerView stickerview = (StickerView) view
					.findViewById(R.id.stickerview);

			// The shape is decoded at 100 dp square before it becomes a sticker.
			Glide.with(getApplicationContext())
					.load(R.drawable.picture_shape).asBitmap()
					.override(Util.toDip(100), Util.toDip(100))
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							stickerview.addBitImage(resource);
						}
					});
		}
	}

	/**
	 * 保存图片并加入图库; false when the file could not be written whole
	 * */
	public boolean saveBitmap(Bitmap bm, String filePath) {
		// Writes a PNG, where the quality 90 has no effect, then also inserts the bitmap into the
		// media store and broadcasts a scan of the file. Returns false when compress fails or an
		// IOException occurs; the finally block closes the stream on each path.
		File f = new File(filePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			if (!bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
				return false;
			}
			out.flush();
			out.close();
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bm,
					f.toString(), null);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			mContext.sendBroadcast(intent);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Flattens a page's image, stickers and labels into one bitmap off the main thread and writes
	 * it to disk.
	 */
	private final class SaveStickersTask extends AsyncTask<Bitmap, Void, String> {
		/** The page that was shown when saving began, even if the user has swiped on since. */
		private final View view;

		SaveStickersTask(View view) {
			this.view = view;
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			ImageViewTouch imageviewtouch = (ImageViewTouch) view
					.findViewById(R.id.imageviewtouch);
			StickerView stickerview = (StickerView) view
					.findViewById(R.id.stickerview);
			LabelTextView labeltextview = (LabelTextView) view
					.findViewById(R.id.labeltextview);
			Matrix touchMatix = new Matrix();
			touchMatix.set(imageviewtouch.getImageViewMatrix());

			// Copied into a mutable RGB_565 bitmap so a Canvas can draw on it; this format has no
			// alpha.
			Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(
					Bitmap.Config.RGB_565, true);
			Canvas canvas = new Canvas(resultBit);

			float[] data = new float[9];
			touchMatix.getValues(data);// 底部图片变化记录矩阵原始数据

			Matrix3 cal = new Matrix3(data);// 辅助Matrix3类计算
			// The image matrix maps bitmap pixels to screen, so its inverse maps sticker screen
			// positions back onto the bitmap: with the image shown at 2x and no offset, a sticker
			// at screen (200,100) lands on bitmap (100,50).
			Matrix3 inverseMatrix = cal.inverseMatrix();// 计算逆矩阵,至关重要
			Matrix m = new Matrix();
			m.setValues(inverseMatrix.getValues());

			// A LinkedHashMap keeps insertion order, so stickers added later are drawn on top.
			LinkedHashMap<Integer, StickerItem> addItems = stickerview
					.getBank();
			if (addItems != null) {
				for (Integer id : addItems.keySet()) {
					StickerItem item = addItems.get(id);
					// A copy of the on-screen matrix is mapped and drawn, so the editor, which
					// draws the sticker at the same time, keeps its matrix.
					Matrix drawMatrix = new Matrix(item.matrix);
					drawMatrix.postConcat(m);
					canvas.drawBitmap(item.bitmap, drawMatrix, null);
				}
			}

			LinkedHashMap<Integer, TextItem> addTextItems = labeltextview
					.getBank();
			if (addTextItems != null) {
				for (Integer id : addTextItems.keySet()) {
					TextItem item = addTextItems.get(id);
					// Text items are given the forward image matrix, not the inverse used for
					// stickers.
					item.drawText(canvas, touchMatix);

				}
			}

			// The name is the current time to the second, on the 24-hour clock. The same path is
			// returned for the callback, or null when the file could not be written.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = format.format(new Date());
			if (!saveBitmap(resultBit, Util.getScreenShotSaveOnPath() + filename
					+ ".png")) {
				return null;
			}
			return Util.getScreenShotSaveOnPath() + filename + ".png";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (savePictureCallback != null) {
				savePictureCallback.onCancel();
			}
		}

		@Override
		protected void onCancelled(String string) {
			super.onCancelled(string);
			if (isSave) {
				if (savePicDialog != null) {
					CustomDialog.dissmissDialog(savePicDialog.getDialog());
				}
			}
		}

		@Override
		protected void onPostExecute(String filePath) {
			super.onPostExecute(filePath);
			// The callback gets the file path, or null when saving failed.
			if (savePictureCallback != null) {
				savePictureCallback.savePictureSucess(filePath);
			}
			// In save mode, "已保存" (or "保存失败" when the file was not written) is shown for 1200
			// ms before closing. When sharing, the dialog closes at once.
			if (savePicDialog != null) {
				if (isSave) {
					process_name.setText(filePath == null ? "保存失败" : "已保存");
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							CustomDialog.dissmissDialog(savePicDialog
									.getDialog());
						}
					}, 1200);
				} else {
					CustomDialog.dissmissDialog(savePicDialog.getDialog());
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built once and reused, with its text reset for the current mode.
			if (savePicDialog == null) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.process_dialog, null);
				process_name = (TextView) view
						.findViewById(R.id.process_name);
				if (isSave) {
					process_name.setText("正在保存");
				} else {
					process_name.setText("图片合成中");
				}

				savePicDialog = new CustomDialog(mContext, view);
			} else {
				if (isSave) {
					process_name.setText("正在保存");
				} else {
					process_name.setText("图片合成中");
				}
			}
			// Shown before doInBackground starts, on the main thread.
			savePicDialog.showOfProgressView();
		}
	}

	/**
	 * Serves the inflated page views from the shared list and records the page the pager marks as
	 * primary.
	 */
	public class SimplePagerAdapter extends PagerAdapter {
		List<View> views;
		View currentView;

		public SimplePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and re-create every page on
			// notifyDataSetChanged, so a removed page disappears at once.
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// The pager calls this as pages settle; currentView is null until the first call.
			currentView = (View) object;
		}

		public View getCurrentView() {
			return currentView;
		}

		/**
		 * Drops the page at the given index from the shared list and refreshes the pager.
		 */
		public void remove(int index) {
			if (views.get(index) != null) {
				views.remove(index);
				this.notifyDataSetChanged();
			}
		}

	}

	/**
	 * savePictureSucess is called for failures too, with a null path.
	 */
	public interface SavePictureCallback {
		public void savePictureSucess(String filePath);

		public void onCancel();
	}

	@Override
	protected void right2Left() {
	}

	@Override
	protected void left2Right() {
	}

}
