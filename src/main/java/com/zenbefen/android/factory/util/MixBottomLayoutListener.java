package com.zenbefen.android.factory.util;

/**
 * The actions of a detail screen's bottom bar.
 */
public interface MixBottomLayoutListener {
	void onShareAction();

	void onCommentAction();

	void onDownloadPicAction();

	void goCommentList();

	void onFaverAction();

	void onDanmuAction(boolean isChecked);
}
