package com.example.imageswiper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one picture over the photo beneath it, with the opacity and colour filter it is given.
 * One finger drags the picture about.
 */
public class PhotoSortrView extends View {
	private Drawable image;
	private boolean centerPending;
	private float centerX, centerY, lastX, lastY;
	private int alpha = 255;
	private ColorFilter colorFilter;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows this picture in place of the last one; center puts it in the middle of the view.
	 */
	public void loadOne(Drawable drawable, Context context, boolean center) {
		// mutate keeps the alpha and filter set here off other users of the same resource.
		image = drawable.mutate();
		centerPending = center;
	}

	public void opacity(int alpha) {
		this.alpha = alpha;
	}

	public void colorEffects(ColorFilter filter) {
		colorFilter = filter;
	}

	public void clearColorEffects() {
		colorFilter = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null || getWidth() == 0) {
			return;
		}
		if (centerPending) {
			centerX = getWidth() / 2f;
			centerY = getHeight() / 2f;
			centerPending = false;
		}
		// A picture larger than the view is scaled down to fit in it.
		float scale = Math.min(1f, Math.min((float) getWidth() / image.getIntrinsicWidth(),
				(float) getHeight() / image.getIntrinsicHeight()));
		float halfWidth = image.getIntrinsicWidth() * scale / 2, halfHeight = image.getIntrinsicHeight() * scale / 2;
		image.setBounds((int) (centerX - halfWidth), (int) (centerY - halfHeight),
				(int) (centerX + halfWidth), (int) (centerY + halfHeight));
		image.setAlpha(alpha);
		image.setColorFilter(colorFilter);
		image.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			centerX += event.getX() - lastX;
			centerY += event.getY() - lastY;
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
