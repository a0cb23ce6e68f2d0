/*
 * Adds nothing to GridViewForScrollView. Each of its three constructors passes its arguments
 * straight to the matching parent constructor.
 */
package com.obsanix.web.read.view;

import android.content.Context;
import android.util.AttributeSet;

// FragHome's grid: the same full-height grid as GridViewForScrollView.
public class MyGridView extends GridViewForScrollView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
