/*
 * Rules an edit field with lines a text line apart, drawn before the text so the text lies over
 * them.
 */
package com.valtavo.mobprinter.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A note field ruled with a line under every line of text.
 */
public final class LinedEditText extends EditText {

	private final Paint linePaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0x800000FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// Rules at least enough lines to fill the view, so a short or empty note is still lined;
		// e.g. height 300 and line height 30 give 10 lines, and the inner max keeps a zero line
		// height from dividing by zero.
		int lines = Math.max(getLineCount(), getHeight() / Math.max(lineHeight, 1));
		for (int i = 1; i <= lines; i++) {
			int y = getPaddingTop() + i * lineHeight;
			canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
		}
		super.onDraw(canvas);
	}
}
