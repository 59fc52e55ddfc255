package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.TabData;

import java.util.List;

/**
 * A column (tab) bar: one item per TabData, the selected one marked.
 */
public abstract class CompColumnBarBase extends FrameLayout {
	/** Makes the view of each column. */
	public interface IColumnBarItem {
		View getItemView(int position, TabData bean);
	}

	/** Makes the mark drawn under the selected column. */
	public interface IColumnBarCursor {
		View getCursorView(Context context);
	}

	public CompColumnBarBase(Context context) {
		super(context);
	}

	public abstract CompColumnBarBase setTagsList(List<TabData> tagsList);

	/** With true the columns share the bar's width evenly. */
	public abstract CompColumnBarBase setColumnAverage(boolean columnAverage);

	public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor);

	/** Builds the columns from the tags. */
	public abstract void showColunmBar();

	/** The selected column. */
	public abstract int getPosition();
}
