/*
 * Keeps a TextView's text within its width. It lowers the font size in 1-pixel steps from a
 * remembered maximum until the measured text fits inside the padding or the minimum is reached.
 * Text changes, width changes, setTextSize and setMinTextSize each rerun the fit.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to a minimum size, until the text fits its width.
 */
public class AutofitTextView extends TextView {
	/**
	 * Converted to pixels through the display metrics, for example 16 px at a scaled density of 2.
	 */
	private static final int DEFAULT_MIN_TEXT_SIZE_SP = 8;

	/** Size set in the layout or by setTextSize; the text never grows past it. */
	private float mMaxTextSize;
	private float mMinTextSize;
	private Paint mPaint = new Paint();

	public AutofitTextView(Context context) {
		super(context);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaxTextSize = getTextSize();
		mMinTextSize = spToPx(DEFAULT_MIN_TEXT_SIZE_SP);
	}

	public void setMinTextSize(int sp) {
		mMinTextSize = spToPx(sp);
		refitText(getWidth());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
		refitText(getWidth());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change in height alone leaves the available width, and so the fitted size, unchanged.
		if (w != oldw) {
			refitText(w);
		}
	}

	private float spToPx(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private void refitText(int width) {
		// onTextChanged runs inside the TextView constructor, before init
		if (width <= 0 || mMaxTextSize <= 0) {
			return;
		}
		int available = width - getPaddingLeft() - getPaddingRight();
		String text = getText().toString();
		float size = mMaxTextSize;
		mPaint.set(getPaint());
		mPaint.setTextSize(size);
		// Example: max 40 px and text measuring 300 px in 250 px of room gives a size near 33 px.
		// The loop stops at the first size not above the minimum, so it can end up to 1 px below
		// it, and long text may still not fit there.
		while (size > mMinTextSize && mPaint.measureText(text) > available) {
			size -= 1;
			mPaint.setTextSize(size);
		}
		// Calling super skips this class's setTextSize override, so mMaxTextSize keeps the size
		// the caller set.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
