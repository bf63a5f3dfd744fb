/*
 * A TextView that behaves as a button whose background and text color follow its pressed and
 * disabled state, built in code from custom XML attributes. The constructor reads colors, border
 * width and corner radius, builds one rounded GradientDrawable per state, and combines them into a
 * StateListDrawable for the background and a ColorStateList for the text.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draterel.comm.R;

public class BButton extends TextView {


    public BButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values missing from the XML fall back to transparent colors, a gray disabled background,
        // a one-pixel border and a 5 dp corner radius.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bbutton);
        final int backgroundNormalColor = a.getColor(R.styleable.bbutton_backgroundNormalColor, Color.TRANSPARENT);
        final int backgroundPressedColor = a.getColor(R.styleable.bbutton_backgroundPressedColor, Color.TRANSPARENT);
        final int backgroundDisableColor = a.getColor(R.styleable.bbutton_backgroundDisableColor, Color.GRAY);
        final int textNormalColor = a.getColor(R.styleable.bbutton_textNormalColor, Color.TRANSPARENT);
        final int textPressedColor = a.getColor(R.styleable.bbutton_textPressedColor, Color.TRANSPARENT);
        // getDimension returns pixels as a float, and the cast truncates it, so a 1.5 px border
        // becomes 1.
        final int border = (int)a.getDimension(R.styleable.bbutton_border,1);
        final int borderNormalColor = a.getColor(R.styleable.bbutton_borderNormalColor,Color.TRANSPARENT);
        final int borderPressedColor = a.getColor(R.styleable.bbutton_borderPressedColor,Color.TRANSPARENT);
        final int cornerRadius = (int)a.getDimension(R.styleable.bbutton_cornerRadius,dip2px(getContext(),5));
        // The TypedArray must be recycled after the last read, and every value needed has already
        // been copied into locals.
        a.recycle();

        StateListDrawable backgroundDrawable = new StateListDrawable();
        GradientDrawable backgroundNormalDrawable = new GradientDrawable();
        GradientDrawable backgroundPressedDrawable = new GradientDrawable();
        GradientDrawable backgroundDisableDrawable = new GradientDrawable();

        backgroundNormalDrawable.setColor(backgroundNormalColor);
        backgroundNormalDrawable.setCornerRadius(cornerRadius);
        backgroundNormalDrawable.setStroke(border, borderNormalColor);

        backgroundPressedDrawable.setColor(backgroundPressedColor);
        backgroundPressedDrawable.setCornerRadius(cornerRadius);
        backgroundPressedDrawable.setStroke(border, borderPressedColor);

        backgroundDisableDrawable.setColor(backgroundDisableColor);
        backgroundDisableDrawable.setCornerRadius(cornerRadius);
        // The disabled shape reuses the normal border color, since no disabled border attribute is
        // read.
        backgroundDisableDrawable.setStroke(border, borderNormalColor);

        // StateListDrawable picks the first entry that matches, so pressed takes priority over
        // disabled, and the empty set, which matches every state, must come last.
        backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, backgroundPressedDrawable);
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, backgroundDisableDrawable);
        backgroundDrawable.addState(new int[] {}, backgroundNormalDrawable);

        int[] colors = new int[] {
                textPressedColor, textNormalColor
        };
        // Text has only pressed and default colors, so a disabled button keeps the normal text
        // color.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed }, // pressed
                new int[] { }
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        this.setBackground(backgroundDrawable);
        this.setTextColor(colorStateList);
        // Being clickable lets the view enter the pressed state on touch, which is what makes the
        // state lists take effect.
        this.setClickable(true);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
