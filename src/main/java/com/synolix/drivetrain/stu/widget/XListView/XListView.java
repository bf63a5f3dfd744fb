/*
 * Pull-to-refresh rests on one header TextView that starts at zero height. onTouchEvent resizes it
 * on each move through setHeaderHeight and decides on release whether to snap it to mRefreshHeight
 * and call onRefresh, or to collapse it. mRefreshing blocks further pulls until stopRefresh or
 * setPullRefreshEnable(false) clears it. The optional footer is created and removed by
 * setPullLoadEnable and only reacts to clicks.
 */
package com.synolix.drivetrain.stu.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a header that a pull down at the top reveals; letting go once it is taller than
 * REFRESH_HEIGHT starts a refresh, which lasts until stopRefresh. When load is enabled a footer
 * asks the listener for more.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Converted to pixels once in the constructor; at density 2.0 the threshold is 120 px.
     */
    private static final int REFRESH_HEIGHT = 60; // dp

    private final TextView mHeader;
    private TextView mFooter;
    private IXListViewListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mRefreshing;
    /**
     * -1 means no finger is down. It is set on ACTION_DOWN and cleared on up or cancel, so a MOVE
     * that arrives without a DOWN measures from itself and not from a stale position.
     */
    private float mLastY = -1;
    private final int mRefreshHeight;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // The header row exists from the start but takes no space until a pull.
        setHeaderHeight(0);
        // Added as not selectable, so the header does not act as a clickable item.
        addHeaderView(mHeader, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        // Turning pulls off also ends any refresh under way and collapses the header.
        if (!enable) stopRefresh();
    }

    public void setPullLoadEnable(boolean enable) {
        // Enabling twice keeps the one footer, and disabling without a footer does nothing.
        if (enable && mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setMinHeight(mRefreshHeight);
            mFooter.setText("查看更多");
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click is ignored.
                    if (mListener != null) mListener.onLoadMore();
                }
            });
            addFooterView(mFooter);
        } else if (!enable && mFooter != null) {
            removeFooterView(mFooter);
            mFooter = null;
        }
    }

    /** Ends the refresh the pull started and hides the header. */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // The list marks the header's own params as a header's; new params would let it be recycled as a row.
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (lp == null) lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Clamped at zero because a drag upward can pass a negative height.
        lp.height = Math.max(height, 0);
        mHeader.setLayoutParams(lp);
        // A refresh under way always shows the refreshing text. Otherwise the text depends on the
        // threshold: with 120 px, a height of 119 shows the pull text and 120 the release text.
        mHeader.setText(mRefreshing ? "正在刷新..." : height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getY();
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                int height = mHeader.getLayoutParams().height;
                // The header only moves at the top of the list and while no refresh runs. Once it
                // is open (height > 0), upward moves are taken too, so the finger can shrink it
                // back. Returning true keeps the list from scrolling at the same time.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
                    // Half the finger's travel, so the header lags behind like a spring.
                    setHeaderHeight(height + (int) (dy / 2));
                    return true;
                }
                break;
            default: // up or cancel
                mLastY = -1;
                // Only a release with the header open is handled here; any other release goes on
                // to the list.
                if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
                    // Without a listener a full pull just collapses, since nothing could end the
                    // refresh.
                    if (mHeader.getLayoutParams().height >= mRefreshHeight && mListener != null) {
                        mRefreshing = true;
                        // mRefreshing is set first so the header shows the refreshing text while
                        // it is held at exactly the threshold.
                        setHeaderHeight(mRefreshHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // Consumed, so the list does not also act on this release.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
