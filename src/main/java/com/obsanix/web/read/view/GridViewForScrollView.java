/*
 * A GridView that measures its height from all of its rows rather than from the space it is
 * offered, so it fits inside a scrolling parent.
 */
package com.obsanix.web.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
	
	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// 让高度按全部内容测量，以便嵌在ScrollView中完整显示
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit in the rest. AT_MOST with this bound lets the grid take the full height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
