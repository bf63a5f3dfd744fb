/*
 * Draws a rounded-rectangle button with a border, centred text and optional left and right images,
 * each with a normal and a pressed look. The XML constructor reads styled attributes with
 * fallbacks, decodes and scales the normal images, and sets the live colour and bitmap fields that
 * onDraw reads. Touches go through a GestureDetector: onDown switches those live fields to the
 * pressed values, an up or cancel event in onTouchEvent switches them back, and a single tap calls
 * the stored click listener only while the view is enabled. Measuring adds padding, image widths
 * and text width, so wrap_content fits the content.
 */
package com.draterel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import com.draterel.comm.R;

/**
 * Implements OnGestureListener so the detector created below reports down and tap events back to
 * this same view.
 */
public class UIButton extends View  implements OnGestureListener{

	/**
	 * Both the constructor and setText replace null with an empty string, so measureText and
	 * drawText always receive a string.
	 */
	private String text = "";
	
	/**
	 * Held in pixels; the constructor's default is 18dp converted through dip2px.
	 */
	private int textSize;
	private int textNormalColor;
	private int textPressedColor;
	
	private int backgroundNormalColor;
	private int backgroundPressedColor;
	
	/**
	 * Resource id of the left image; 0 means no id was given.
	 */
	private int drawableNormalLeft;
	private int drawablePressedLeft;
	private int drawableLeftPadding;
	/**
	 * A value of 0 makes the bitmap helpers scale the image to 70% of the text line height
	 * instead.
	 */
	private int drawableLeftHeight;
	
	private int drawableNormalRight;
	private int drawablePressedRight;
	private int drawableRightPadding;
	private int drawableRightHeight;
	
	/**
	 * Shared default for the four sides; a side that is still 0 after reading gets its own dp
	 * default in the constructor.
	 */
	private int padding;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	
	private int cornerRadius;
	/**
	 * Stroke width in pixels; 0 skips the border pass in drawBackgroundAndBorder.
	 */
	private int border;
	private int borderNormalColor;
	private int borderPressedColor;
	
	//动态变量
	private int textColor;
	/**
	 * These live values are written by the constructor and the down and up handlers and are what
	 * onDraw actually paints.
	 */
	private int backgroundColor;
	private int borderColor;
	
	private Drawable mBackgroundDrawable;
	/**
	 * The bitmaps currently drawn; a null one makes both drawing and the content-width sum skip
	 * that side.
	 */
	private Bitmap drawableLeftBitmap;
	private Bitmap drawableRightBitmap;
	
	//left
	private Bitmap drawableNormalLeftBitmap;
	/**
	 * Cached pressed bitmaps; without a pressed resource they reuse the normal bitmap of the same
	 * side.
	 */
	private Bitmap drawablePressedLeftBitmap;
	//right
	private Bitmap drawableNormalRightBitmap;
	private Bitmap drawablePressedRightBitmap;
	
	//disable
	private int disableBackgroundColor = Color.GRAY;
	
	/**
	 * Kept here instead of in View; it is only called from clickEventHandler after a tap.
	 */
	private OnClickListener onClickListener;
	
	/**
	 * Shared by measuring, drawing and the bitmap helpers, so each user sets text size and style
	 * itself before relying on them.
	 */
	private Paint paint = new Paint();
	private RectF rectF = new RectF();
	
	/**
	 * Created as a field initializer, so it exists before either constructor body runs.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(this);
	
	
	/**
	 * Reads no attributes, so sizes, paddings and colours keep Java's zero defaults and the live
	 * bitmaps stay null.
	 */
	public UIButton(Context context) {
		super(context);
	}
	
	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every attribute read must happen before the recycle call further down.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.uibutton);
		//字
		text = mTypedArray.getString(R.styleable.uibutton_text);
		text = (text == null) ? "" : text.trim();
		// getDimension already returns pixels, so only the default needs dip2px.
		textSize = (int)mTypedArray.getDimension(R.styleable.uibutton_textSize, dip2px(getContext(), 18));
		textNormalColor = mTypedArray.getColor(R.styleable.uibutton_textNormalColor, 0);
		// Zero counts as unset, so an explicitly fully transparent colour (given as a value or as a
		// colour resource) also falls through to the next fallback; the same rule applies to every
		// colour attribute below.
		if(textNormalColor == 0){
			// Second lookup: the attribute is read as a resource id and resolved through
			// getResources; when it is absent the transparent default again yields 0.
			textNormalColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_textNormalColor, android.R.color.transparent));
		}
		if(textNormalColor == 0){
			textNormalColor = Color.rgb(30, 30, 30);
		}
		textPressedColor = mTypedArray.getColor(R.styleable.uibutton_textPressedColor, 0);
		if(textPressedColor == 0){
			textPressedColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_textPressedColor, android.R.color.transparent));
		}
		if(textPressedColor == 0){
			// A missing pressed colour copies the normal one, so pressing leaves that element
			// unchanged.
			textPressedColor = textNormalColor;
		}
		//block
		backgroundNormalColor = mTypedArray.getColor(R.styleable.uibutton_backgroundNormalColor, 0);
		if(backgroundNormalColor == 0){
			backgroundNormalColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_backgroundNormalColor, android.R.color.transparent));
		}
		if(backgroundNormalColor == 0){
			backgroundNormalColor = 0xFFFFFF;
		}
		backgroundPressedColor = mTypedArray.getColor(R.styleable.uibutton_backgroundPressedColor, 0);
		if(backgroundPressedColor == 0){
			backgroundPressedColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_backgroundPressedColor, android.R.color.transparent));
		}
		if(backgroundPressedColor == 0){
			backgroundPressedColor = backgroundNormalColor;
		}
		//drawable left
		drawableNormalLeft = mTypedArray.getResourceId(R.styleable.uibutton_drawableNormalLeft, 0);
		drawablePressedLeft = mTypedArray.getResourceId(R.styleable.uibutton_drawablePressedLeft, 0);
		// Gap between the left image and the text; defaults to 2dp.
		drawableLeftPadding = (int)mTypedArray.getDimension(R.styleable.uibutton_drawableLeftPadding, dip2px(getContext(), 2));
		drawableLeftHeight = (int)mTypedArray.getDimension(R.styleable.uibutton_drawableLeftHeight, 0);
		//drawable right
		drawableNormalRight = mTypedArray.getResourceId(R.styleable.uibutton_drawableNormalRight, 0);
		drawablePressedRight = mTypedArray.getResourceId(R.styleable.uibutton_drawablePressedRight, 0);
		drawableRightPadding = (int)mTypedArray.getDimension(R.styleable.uibutton_drawableRightPadding, dip2px(getContext(), 2));
		drawableRightHeight = (int)mTypedArray.getDimension(R.styleable.uibutton_drawableRightHeight, 0);
		//padding
		padding =  (int)mTypedArray.getDimension(R.styleable.uibutton_padding, 0);
		// Each side takes its own attribute, else the shared padding, else the dp default applied
		// below.
		paddingLeft = (int)mTypedArray.getDimension(R.styleable.uibutton_paddingLeft, padding);
		paddingTop = (int)mTypedArray.getDimension(R.styleable.uibutton_paddingTop, padding);
		paddingRight = (int)mTypedArray.getDimension(R.styleable.uibutton_paddingRight, padding);
		paddingBottom = (int)mTypedArray.getDimension(R.styleable.uibutton_paddingBottom, padding);
		// Example: with no padding attributes and density 2, paddingLeft stays 0 and becomes
		// dip2px(14) = (int)(28 + 0.5) = 28.
		paddingLeft = (paddingLeft == 0) ? dip2px(getContext(), 14) : paddingLeft;
		paddingTop = (paddingTop == 0) ? dip2px(getContext(), 8) : paddingTop;
		paddingRight = (paddingRight == 0) ? dip2px(getContext(), 14) : paddingRight;
		paddingBottom = (paddingBottom == 0) ? dip2px(getContext(), 8) : paddingBottom;
		//box
		cornerRadius = (int)mTypedArray.getDimension(R.styleable.uibutton_cornerRadius, dip2px(getContext(), 5));
		// Unlike the other sizes, this default is 1 pixel, not 1dp.
		border = (int)mTypedArray.getDimension(R.styleable.uibutton_border, 1);
		borderNormalColor = mTypedArray.getColor(R.styleable.uibutton_borderNormalColor, 0);
		if(borderNormalColor == 0){
			borderNormalColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_borderNormalColor, android.R.color.transparent));
		}
		if(borderNormalColor == 0){
			borderNormalColor = Color.LTGRAY;
		}
		borderPressedColor = mTypedArray.getColor(R.styleable.uibutton_borderPressedColor, 0);
		if(borderPressedColor == 0){
			borderPressedColor = getResources().getColor(mTypedArray.getResourceId(R.styleable.uibutton_borderPressedColor, android.R.color.transparent));
		}
		if(borderPressedColor == 0){
			borderPressedColor = borderNormalColor;
		}
		// Placed after the last read; the array must not be used past this point.
		mTypedArray.recycle();
		// The live fields start from the normal values, matching the state after an up event.
		textColor = textNormalColor;
		backgroundColor = backgroundNormalColor;
		borderColor = borderNormalColor;
		// Runs after textSize is set because the default image height is derived from it; when
		// decoding gives null, resizeBitmap_height returns null and that side is skipped.
		drawableLeftBitmap = getDrawableNormalLeftBitmap();
		drawableRightBitmap = getDrawableNormalRightBitmap();
	}

	/**
	 * Each axis is measured separately from the content size computed by getDefaultWidth and
	 * getDefaultHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		/**
		 * 如果宽或者高的测量模式非精确值
		 */
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * 计算控件的宽度
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureWidth(int measureSpec) {
		// EXACTLY takes the given size, AT_MOST caps the content width at it, UNSPECIFIED uses the
		// content width; for example content 200 with AT_MOST 150 gives 150.
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY)// 明确指定了
		{
			result = specSize;
		} else {
			// 由图片决定的宽
			result = getDefaultWidth();
			if (specMode == MeasureSpec.AT_MOST)// 一般为wrap_content 尽可能大 但是不能超过view的parent
			{
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	/**
	 * 计算控件的高度
	 * 
	 * @param measureSpec
	 * @return
	 */
	private int measureHeight(int measureSpec) {
		// Same three-way choice as measureWidth, using the text line height plus vertical padding.
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY)// 明确指定了
		{
			result = specSize;
		} else {
			// 由图片决定的高
			result = getDefaultHeight();
			if (specMode == MeasureSpec.AT_MOST)// 一般为wrap_content 尽可能大 但是不能超过view的parent
			{
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	private int getDefaultWidth(){
		// Tests the resource ids, decoding and caching the normal bitmaps if needed; example:
		// paddings 28+28, a 24px image with 4px gap and 100px text give 184.
		int defaultWidth = paddingLeft + paddingRight;
		//加上drawableLeft 宽度
		if(drawableNormalLeft != 0){
			Bitmap mBitmapLeft = getDrawableNormalLeftBitmap();
			defaultWidth += mBitmapLeft.getWidth();
			defaultWidth += drawableLeftPadding;
		}
		//加上文字宽度
		paint.setTextSize(textSize);
		paint.setStyle(Style.FILL);
		int txtWidth = (int)paint.measureText(text);
		defaultWidth += txtWidth;
		//加上drawableRight 宽度
		if(drawableNormalRight != 0){
			Bitmap mBitmapRight = getDrawableNormalRightBitmap();
			defaultWidth += mBitmapRight.getWidth();
			defaultWidth += drawableRightPadding;
		}
		return defaultWidth;
	}
	
	private int getDefaultHeight(){
		paint.setTextSize(textSize);
		paint.setStyle(Style.FILL);
		FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		
		// ascent is negative, so bottom minus ascent is the full line height; for ascent -20 and
		// bottom 5 it is 25, and with 16px paddings the height is 57.
		int txtHeight =  fontMetrics.bottom - fontMetrics.ascent;
		return paddingTop + txtHeight + paddingBottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The gray is drawn only while disabled: the field gets back the colour the down and up
		// handlers set, so the button looks normal again once enabled.
		int color = backgroundColor;
		if(!isEnabled()){
			backgroundColor = disableBackgroundColor;
		}
		drawBackgroundAndBorder(canvas);
		backgroundColor = color;
		drawDrawableAndText(canvas);
	}
	
	private void drawBackgroundAndBorder(Canvas canvas){
		//有间隙
		rectF.left = 1;
		rectF.top = 1;
		rectF.bottom = getHeight() - 1;
		rectF.right = getWidth() - 1;
		paint.setAntiAlias(true);
		//填充背景色
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		//border
		if(border != 0){
			paint.setColor(borderColor);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(border);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		}
	}
	
	private void drawDrawableAndText(Canvas canvas){
		paint.setTextSize(textSize);
		paint.setStyle(Style.FILL);
		/**
		 * 计算绘制总宽度
		 */
		int usedTotelWidth = 0;
		if(drawableLeftBitmap != null){
			usedTotelWidth += drawableLeftBitmap.getWidth();
			usedTotelWidth += drawableLeftPadding;
		}
		int txtWidth = (int)paint.measureText(text);
		usedTotelWidth += txtWidth;
		if(drawableRightBitmap != null){
			usedTotelWidth += drawableRightBitmap.getWidth();
			usedTotelWidth += drawableRightPadding;
		}
		//初始值
		int left = getWidth() / 2 - usedTotelWidth / 2 + 1;
		if(drawableLeftBitmap != null  ){
			// Each image is centred vertically by its own height, independent of the text.
			canvas.drawBitmap(drawableLeftBitmap, left, getHeight() / 2 - drawableLeftBitmap.getHeight() / 2, null);
			left += drawableLeftBitmap.getWidth(); 
			left += drawableLeftPadding;
		}
		paint.setColor(textColor);
		FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		//文字在控件中垂直居中
		//baseline = (view高度 - （bottom - ascent）) / 2 - ascent
		int txtHeight =  fontMetrics.bottom - fontMetrics.ascent;
		// Example: height 60, ascent -20, bottom 5 give (60 - 25) / 2 + 20 = 37 as the baseline.
		canvas.drawText(text, left, (getHeight() - txtHeight) / 2 - fontMetrics.ascent, paint);
		left += txtWidth;
		if(drawableRightBitmap != null ){
			// The gap comes before the right image here, mirroring the gap added after the left
			// image.
			left += drawableRightPadding;
			canvas.drawBitmap(drawableRightBitmap, left, getHeight() / 2 - drawableRightBitmap.getHeight() / 2, null);
		}
	}
	
	/**
	 * Decodes once and caches; later calls return the cached bitmap.
	 */
	private Bitmap getDrawableNormalLeftBitmap(){
		if(drawableNormalLeftBitmap != null){
			return drawableNormalLeftBitmap;
		}
		int imageHeight = drawableLeftHeight;
		if(drawableLeftHeight == 0){
			//占文字高70%
			paint.setTextSize(textSize);
			paint.setStyle(Style.FILL);
			FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			// Example: a line height of 25 gives (int)(17.5) = 17 pixels.
			imageHeight = (int)((fontMetrics.bottom-fontMetrics.ascent) * 0.7);
		}
		Bitmap decoded = BitmapFactory.decodeResource(getResources(), drawableNormalLeft);
		Bitmap bitmap = resizeBitmap_height(decoded, imageHeight);
		drawableNormalLeftBitmap = bitmap;
		return bitmap;
	}
	
	private Bitmap getDrawablePressedLeftBitmap(){
		if(drawablePressedLeftBitmap != null){
			return drawablePressedLeftBitmap;
		}
		// Reuses whatever the normal cache holds, which the constructor has already filled or left
		// null.
		if(drawablePressedLeft == 0){
			drawablePressedLeftBitmap = drawableNormalLeftBitmap;
			return drawablePressedLeftBitmap;
		}
		int imageHeight = drawableLeftHeight;
		if(drawableLeftHeight == 0){
			//占文字高70%
			paint.setTextSize(textSize);
			paint.setStyle(Style.FILL);
			FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			imageHeight = (int)((fontMetrics.bottom-fontMetrics.ascent) * 0.7);
		}
		Bitmap decoded = BitmapFactory.decodeResource(getResources(), drawablePressedLeft);
		Bitmap bitmap = resizeBitmap_height(decoded, imageHeight);
		drawablePressedLeftBitmap = bitmap;
		return bitmap;
	}

	private Bitmap getDrawableNormalRightBitmap() {
		if(drawableNormalRightBitmap != null){
			return drawableNormalRightBitmap;
		}
		int imageHeight = drawableRightHeight;
		if(drawableRightHeight == 0){
			//占文字高70%
			paint.setTextSize(textSize);
			paint.setStyle(Style.FILL);
			FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			imageHeight = (int)((fontMetrics.bottom-fontMetrics.ascent) * 0.7);
		}
		Bitmap decoded = BitmapFactory.decodeResource(getResources(), drawableNormalRight);
		Bitmap bitmap = resizeBitmap_height(decoded, imageHeight);
		drawableNormalRightBitmap = bitmap;
		return bitmap;
	}
	
	private Bitmap getDrawablePressedRightBitmap() {
		if(drawablePressedRightBitmap != null){
			return drawablePressedRightBitmap;
		}
		if(drawablePressedRight == 0){
			drawablePressedRightBitmap = drawableNormalRightBitmap;
			return drawablePressedRightBitmap;
		}
		int imageHeight = drawableRightHeight;
		if(drawableRightHeight == 0){
			//占文字高70%
			paint.setTextSize(textSize);
			paint.setStyle(Style.FILL);
			FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			imageHeight = (int)((fontMetrics.bottom-fontMetrics.ascent) * 0.7);
		}
		Bitmap decoded = BitmapFactory.decodeResource(getResources(), drawablePressedRight);
		Bitmap bitmap = resizeBitmap_height(decoded, imageHeight);
		drawablePressedRightBitmap = bitmap;
		return bitmap;
	}
	
	/**
	 * Scales both axes by height / srcHeight, keeping the aspect ratio; a 48x32 image asked for
	 * height 16 becomes 24x16. A null input returns null.
	 */
	public static Bitmap resizeBitmap_height(Bitmap bmpOrg, int height){
		Bitmap resizedBitmap = null;
		if(bmpOrg != null){
			int width = bmpOrg.getWidth();
			int srcHeight = bmpOrg.getHeight();
			float scaleSize = (float) height / srcHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleSize, scaleSize);
			resizedBitmap = Bitmap.createBitmap(bmpOrg, 0, 0, width, srcHeight, matrix, true);
		}
		return resizedBitmap;
	}
	
	 /**
	  * Multiplies by screen density and adds 0.5 before truncating to round; 5dp at density 1.5
	  * gives (int)(8.0) = 8.
	  */
	 public static int dip2px(Context context, float dpValue) {  
         final float scale = context.getResources().getDisplayMetrics().density;  
         return (int) (dpValue * scale + 0.5f);  
     }

	 
	 @Override
	public boolean onTouchEvent(MotionEvent event) {

			try {

				// The detector runs first, so onDown and onSingleTapUp fire before the up or
				// cancel reset below; returning true keeps later events of the gesture coming
				// here.
				mGestureDetector.onTouchEvent(event);

				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

					int nowX = (int) event.getX();

					int nowY = (int) event.getY();

					upEventHandler(nowX, nowY);
				}

			} catch (Exception e) {
				// Exceptions from the handlers or the click listener are printed and dropped, and
				// the event is still reported as consumed.
				e.printStackTrace();

			}

			return true;
	}  

	@Override
	public boolean onDown(MotionEvent e) {
		// The pressed look is applied on every down, enabled or not; onDraw still paints the gray
		// background while disabled.
		downEventHandler();
		return true;
	}
	 
	 
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are ignored, so the pressed look lasts until the up or cancel event.
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolls are ignored as well, leaving the reset to onTouchEvent.
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A disabled button still shows pressed colours but never reaches the listener.
		if(isEnabled()){
			clickEventHandler();
		} 
		return true;
	}
	
	private void downEventHandler(){
		// Pressed bitmaps fall back to the normal ones when no pressed resource was given.
		textColor = textPressedColor;
		backgroundColor = backgroundPressedColor;
		borderColor = borderPressedColor;
		drawableLeftBitmap = getDrawablePressedLeftBitmap();
		drawableRightBitmap = getDrawablePressedRightBitmap();
		invalidate();
	}
	
	private void upEventHandler(int nowX, int nowY){
		// The coordinates are not used, so the normal look returns wherever the finger is lifted.
		textColor = textNormalColor;
		backgroundColor = backgroundNormalColor;
		borderColor = borderNormalColor;
		drawableLeftBitmap = getDrawableNormalLeftBitmap();
		drawableRightBitmap = getDrawableNormalRightBitmap();
		invalidate();
	}
	  
	private void clickEventHandler(){
		// Without a listener a tap only changes the appearance.
		if(onClickListener != null){
			onClickListener.onClick(this);
		}
	}
	
	 @Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// Does not call super, so View's own listener stays unset and clicks go only through the
		// gesture path.
		this.onClickListener = onClickListener;
	}
	 
	 /**
	  * 设置文字
	  * @param text
	  */
	 public void setText(String text){
		// Unlike the constructor, this does not trim; null is taken as no text, and the button is
		// measured again, so a wrap_content width follows the new text.
		this.text = (text == null) ? "" : text;
		// A new layout pass comes first so the width can change, then a redraw.
		requestLayout();
		invalidate();
	 }

}
