// Stand-in for the SlidingMenu library (not served; see README, Stand-ins): a left menu behind the
// activity's window. attachToActivity moves the window's content above the menu; toggle() opens
// the menu (content pushed right, leaving the behind offset of it in sight, dimmed by the fade
// degree, with the shadow at its edge) and closes it. A tap on the pushed-aside content closes the
// menu; with TOUCHMODE_FULLSCREEN a rightward swipe anywhere on the content opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout behind, above;
    private final View shadow;
    private View menu;
    private int touchModeAbove, shadowWidth, behindOffset;
    private float fadeDegree, downX, downY;
    private boolean open, tapToClose;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        above = new FrameLayout(activity);
        shadow = new View(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        apply();
    }

    /** Only LEFT menus are made. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        shadow.getLayoutParams().width = shadowWidth;
        shadow.requestLayout();
        apply();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
        apply();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        apply();
    }

    /** Moves the window's content (action bar included) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: the whole window content is always moved, as the library does for
        // SLIDING_WINDOW, while its SLIDING_CONTENT would move only the content view.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (background != 0) content.setBackgroundResource(background);
        decor.removeView(content);
        above.addView(content);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, behind, false);
        behind.removeAllViews();
        behind.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void toggle() {
        // The menu jumps open or shut at once, unlike the library, which scrolls it into place.
        open = !open;
        apply();
    }

    private void apply() {
        int x = open ? Math.max(0, getWidth() - behindOffset) : 0;
        above.setTranslationX(x);
        above.setForeground(open && fadeDegree > 0 ? new ColorDrawable(Color.argb((int) (fadeDegree * 255), 0, 0, 0)) : null);
        behind.setVisibility(open ? VISIBLE : INVISIBLE);
        shadow.setTranslationX(x - shadowWidth);
        shadow.setVisibility(open && shadowWidth > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handle(ev);
        return true;
    }

    /** True when the gesture is the menu's: a tap on the pushed-aside content, or a swipe to open. */
    private boolean handle(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            tapToClose = open && downX >= above.getTranslationX();
            return tapToClose;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // Only TOUCHMODE_FULLSCREEN opens by swipe; the library's margin mode, which opens
            // from a swipe near the left edge, is not imitated, and the menu can never be dragged
            // partway as in the library.
            if (!open && touchModeAbove == TOUCHMODE_FULLSCREEN
                    && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > 2 * Math.abs(ev.getY() - downY)) {
                toggle();
                return true;
            }
            return tapToClose;
        case MotionEvent.ACTION_UP:
            if (tapToClose) {
                tapToClose = false;
                toggle();
                return true;
            }
        }
        return false;
    }
}
