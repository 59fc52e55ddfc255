/*
 * Builds a vertical comment bar for a news detail screen. It stacks a hairline divider above an
 * inflated row that holds a comment-entry area, a comment-list area with a count, an icon and a
 * label. init wires everything in a fixed order: it inflates the row and finds the child views
 * before setListeners attaches click handlers. Clicks are passed to a MixBottomLayoutListener set
 * through setCallBackListener, and changeStyle and initPhotoView recolor the same views for night
 * and photo modes.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewsdetailstyle2.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

public class NewsDetailBottomStyle2 extends NewsDetailBottomBaseView {
	private Context context;
	private View view;
	private View line;
	
	//编辑
	private LinearLayout comment_create_layout;
	private RelativeLayout comment_list_layout;
	private TextView comment_num;
	private ImageView comment_left_img;
	private TextView comment_label;
	
	private MixBottomLayoutListener listener;

	public NewsDetailBottomStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewsDetailBottomStyle2(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * All three constructors run this after super(), so the view fields stay null until it
	 * returns.
	 */
	private void init(Context context){
		this.context = context;
		setOrientation(VERTICAL);
		
		line = new View(context);
		line.setBackgroundColor(0xffb2b2b2);
		// The height of 1 is in pixels, which gives a hairline divider that changeStyle later
		// recolors.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		addView(line);
		
		// The row is inflated with no parent, so it carries no layout params from its XML root;
		// the params set next give it full width and a height of Util.toDip(50).
		view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_style2, null);
		LinearLayout.LayoutParams view_lp = new LayoutParams(LayoutParams.MATCH_PARENT,Util.toDip(50));
		view.setLayoutParams(view_lp);
		// This must run before setListeners, which dereferences comment_create_layout and
		// comment_list_layout found here.
		initView(view);
		
		setBackgroundColor(Color.TRANSPARENT);
		addView(view);
		
		setListeners();
	}
	
	protected void initView(View view) {
		super.initView(view);
		//编辑、评论列表
		comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
		comment_list_layout = (RelativeLayout) view.findViewById(R.id.comment_list_layout);
		comment_num = (TextView) view.findViewById(R.id.comment_num);
		comment_left_img = (ImageView) view.findViewById(R.id.comment_left_img);
		comment_label = (TextView) view.findViewById(R.id.comment_label);
	}

	@Override
	public void initPhotoView() {
		super.initPhotoView();
		// Photo mode uses the same dark background as night mode, hides the divider and the edit
		// icon, and replaces the label text.
		view.setBackgroundColor(0xff030303);
		Util.setVisibility(line, View.GONE);
		comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
		Util.setVisibility(comment_left_img, View.GONE);
		Util.setText(comment_label, "写评论...");
	}
	
	@Override
	public void changeStyle(boolean isNight){
		if(isNight){
			view.setBackgroundColor(0xff030303);
			line.setBackgroundColor(0xff030303);
			comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
			comment_label.setTextColor(0xff666666);
			ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
		}else{
			line.setBackgroundColor(0xffD9D9D9);
			view.setBackgroundColor(0xffF4F4F4);
			comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background);
			comment_label.setTextColor(0xff999999);
			ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
		}
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
		// Both handlers check listener for null, so taps before setCallBackListener is called do
		// nothing.
		comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.onCommentAction();
				}
			}
		});
		
		comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.goCommentList();
				}
			}
		});
	}
	
	public void setCallBackListener(MixBottomLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCommentNum(String num) {
		// Null or empty input leaves comment_num as it was, keeping its earlier text and
		// visibility.
		if(!TextUtils.isEmpty(num)){
			Util.setVisibility(comment_num, View.VISIBLE);
			comment_num.setText(num);
		}
	}
}
