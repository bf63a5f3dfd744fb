/*
 * Supplies a plain ExpandableListView, built in code while the base constructor runs, as the view
 * the base places between its pull strips.
 */
package com.synolix.drivetrain.stu.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** {@link PullToRefreshBase} around an ExpandableListView. */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context) {
		return new ExpandableListView(context);
	}
}
