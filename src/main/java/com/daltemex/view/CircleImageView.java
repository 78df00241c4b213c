/*
 * Draws a bitmap drawable clipped to a centred circle, scaled so the bitmap's shorter side matches
 * the view's shorter side. A ring is drawn on top when the border is wider than 0. Any other
 * drawable, or a bitmap drawable without a bitmap, is drawn by ImageView as usual.
 */
package com.daltemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daltemex.R;

/**
 * Round avatar: the image is drawn as a centred circle with a border of border_width and
 * border_color.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// border_width defaults to 0, which skips the ring. border_color defaults to white.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!(getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) getDrawable()).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		float size = Math.min(getWidth(), getHeight());
		// For example, a 200x100 view and a 400x300 bitmap give size 100 and scale 100/300, about
		// 0.333.
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// The image circle ends borderWidth inside the edge. The ring's stroke is centred on
		// radius (size - borderWidth) / 2 and covers from there to the edge. With size 100 and
		// width 4, the image radius is 46 and the stroke spans 46 to 50.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (size - borderWidth) / 2, borderPaint);
		}
	}
}
