package com.dalvilia.tmw;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;

/*
 * A drawable that renders the watermark text into its own bitmap.
 */
final class WatermarkDrawable extends BitmapDrawable
{
	// text
	private String text;
	private String[] lines;
	private TextPaint textPaint;
	private TextPaint strokePaint;
	
	private boolean tiled = true;
	/**
	 * Gap in pixels between tiles in a row and between tile rows.
	 */
	private int spacing = 50;
	private float size = 0.3f;
	private int rotation = -45;
	private int horizontalAlign = 1; // center
	private int verticalAlign = 1; // center
	private String color = "#FFFFFF";
	private boolean shadow = true;
	
	// store off the bitmap
	private Bitmap bitmap;
	
	private ArrayList pending = new ArrayList();
	private int orientation = 0;
	private Context context;
	
	/**
	 * Bitmap and bounds take dimensions as given, except in landscape, where x and y swap: (1080,
	 * 1920) in landscape gives a 1920 x 1080 bitmap.
	 */
	public WatermarkDrawable(Context context, Point dimensions, String text, int orientation) 
	{
		// ALPHA_8 stores only alpha, so only the paints' coverage and alpha reach this bitmap.
		super(context.getResources(), Bitmap.createBitmap(orientation != Configuration.ORIENTATION_LANDSCAPE ? dimensions.x : dimensions.y, orientation != Configuration.ORIENTATION_LANDSCAPE ? dimensions.y : dimensions.x, Bitmap.Config.ALPHA_8));
		this.context = context;
		this.orientation = orientation;
		
		this.text = text;
		if (this.text == null || this.text.length() <= 0)
		{
			this.text = "";
		}
		else
		{
			lines = this.text.split("\n");
		}
		
		// bounds match the bitmap size
		setBounds(0, 0, orientation != Configuration.ORIENTATION_LANDSCAPE ? dimensions.x : dimensions.y, orientation != Configuration.ORIENTATION_LANDSCAPE ? dimensions.y : dimensions.x);

		// Text size uses integer division of the bounds: 1920 / 24 = 80, times (0.3 + 0.3) gives
		// 48 px. Bounds under 24 px give size 0.
		textPaint = new TextPaint();
		// portrait or landscape
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			// height based size
			textPaint.setTextSize((size + 0.3f) * (getBounds().height() / 24));
		}
		else
		{
			// width based size
			textPaint.setTextSize((size + 0.3f) * (getBounds().width() / 24));
		}
		textPaint.setTypeface(Typeface.DEFAULT);
		try
		{
			textPaint.setColor(Color.parseColor(color));
		}
		catch (Exception e)
		{
			// Opaque white when the color string does not parse.
			textPaint.setColor(Color.WHITE);
			e.printStackTrace();
		}
		
		// stroke paint
		strokePaint = new TextPaint();
		// portrait or landscape
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			// height based size
			strokePaint.setTextSize((size + 0.3f) * (getBounds().height() / 24));
		}
		else
		{
			// width based size
			strokePaint.setTextSize((size + 0.3f) * (getBounds().width() / 24));
		}
		strokePaint.setTypeface(Typeface.DEFAULT);
		strokePaint.setColor(Color.BLACK);
		// Outline-only black paint drawn under the fill when shadow is on; setColor never changes
		// it.
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5);
		
		// Both paints must be set up before this first draw, which renders into the drawable's own
		// bitmap.
		Canvas canvas = new Canvas(getBitmap());
		Log.d("drqwtest", "make textbitmap!!");
		draw(canvas);
	}

	/**
	 * Replaces bitmap drawing: text goes straight onto the given canvas, laid out at the width of
	 * the widest line.
	 */
	@Override
	public final void draw(Canvas canvas) 
	{
		// make sure we are working with the right bitmap
		bitmap = getBitmap();
		// if we should not be drawing, bail out
		if (text.length() <= 0)
		{
			return;
		}
		
		int y = 0;
		int cols = 0;
		int width = 0;
		
		// reset matrix; the caller's matrix comes back with the restore at the end
		canvas.save();
		canvas.setMatrix(null);
		
		
		String[] strings = text.split("\n");
        // process each line
        // Every line is laid out at the widest line's width so centered tiles share one box.
        for (String line : strings)
        {
            int linewidth = (int)textPaint.measureText(line);

            if (width < linewidth)
                width = linewidth;
        }
		
		// draw the text to the bitmap
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int counter = 0;
		
		if (tiled)
		{
			// Each row uses the next entry of lines, wrapping back to the first; rows stop once y
			// reaches the bitmap height.
			while (y < bitmapHeight)
			{
				// create the layout
				StaticLayout layout = new StaticLayout(lines[counter], textPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				int height = layout.getHeight();
				// Rotate about the tile's centre; the stroke is drawn first so the fill sits on
				// top of it.
				canvas.rotate(rotation, width / 2, height / 2);
				StaticLayout layoutStroke = new StaticLayout(lines[counter], strokePaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				if(shadow)
					layoutStroke.draw(canvas);
				layout.draw(canvas);
				cols++;
				// A row ends once the tiles pass the right edge: width 300, spacing 50 and bitmap
				// 1080 give 350 x 4 = 1400 > 1080, so four tiles a row.
				if ((width + spacing) * cols > bitmapWidth)
				{
					cols = 0;
					counter++;
					// reset to 0
					if (counter >= lines.length)
						counter = 0;
					// Clearing the matrix drops every per-tile rotation and shift before moving
					// down to the next row.
					canvas.setMatrix(null);
					y += height + spacing;
					canvas.translate(0, y);
				}
				else
				{
					// Undo this tile's rotation so the shift to the right stays horizontal.
					canvas.rotate(-rotation, width / 2, height / 2);
					canvas.translate(width + spacing, 0);
				}
			}
		}
		else
		{
			// create the layout
			StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			int statusBarHeight = 0;
			// The status_bar_height dimension, when the platform defines it, is taken off the
			// height used for alignment.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
			    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
			RectF dest = new RectF(0, 0, bitmapWidth, bitmapHeight - statusBarHeight);
			StaticLayout layoutStroke = new StaticLayout(text, strokePaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
			// offset
			int offsetX = 0;
			// 0 left, 1 centre, 2 right; any other value leaves the offset at 0. The vertical
			// switch uses the same codes.
			switch (horizontalAlign)
			{
				case 0:
					// left
					offsetX = 0;
					break;
				case 1:
					// center
					offsetX = (int)((dest.width() - width) / 2f);
					break;
				case 2:
					// right
					offsetX = (int)(dest.width() - width);
					break;
			}
			// Text wider than the area starts at the left edge.
			if (offsetX < 0)
				offsetX = 0;
			int offsetY = 0;
			switch (verticalAlign)
			{
				case 0:
					// top
					offsetY = 0;
					break;
				case 1:
					// center
					offsetY = (int)((dest.height() - layout.getHeight()) / 2f);
					break;
				case 2:
					// bottom
					offsetY = (int)(dest.height() - layout.getHeight());
					break;
			}
			canvas.translate(offsetX, offsetY);
			canvas.rotate(rotation, width / 2, layout.getHeight() / 2);
			if(shadow)
				layoutStroke.draw(canvas);
			layout.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Ignored while tiled; call setTiled(false) first for the alignment to take effect.
	 */
	public final void setAlignment(int horizontalAlign, int verticalAlign) 
	{
		// if it is tiled, bail
		if (tiled)
			return;
		// set the alignment
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		// invalidate
		invalidateSelf();
	}

	public final int getSpacing()
	{
		return spacing;
	}

	public final void setSpacing(int spacing) 
	{
		this.spacing = spacing;
		// invalidate self
		invalidateSelf();
	}
	
	public final String getText()
	{
		return text;
	}

	public final void setText(String text) 
	{
		// split the text into strings if we have newlines
		this.text = text;
		if (this.text == null)
		{
			this.text = "";
		}
		else
		{
			lines = this.text.split("\n\n");
		}
		// invalidate self
		invalidateSelf();
	}
	
	public final float getSize()
	{
		return size;
	}
	
	@Override
	public final void setAlpha(int alpha) 
	{
		// Both paints take the alpha so outline and fill fade together.
		textPaint.setAlpha(alpha);
		strokePaint.setAlpha(alpha);
		// invalidate self
		invalidateSelf();
	}

	/**
	 * Recomputes both paints from the current bounds; percent is offset by 0.3, so 0 still gives a
	 * visible size.
	 */
	public final void setSize(float percent) 
	{
		size = percent;
		// set the size
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			textPaint.setTextSize((size + 0.3f) * (getBounds().height() / 24));
		}
		else
		{
			textPaint.setTextSize((size + 0.3f) * (getBounds().width() / 24));
		}
		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			strokePaint.setTextSize((size + 0.3f) * (getBounds().height() / 24));
		}
		else
		{
			strokePaint.setTextSize((size + 0.3f) * (getBounds().width() / 24));
		}
		// invalidate self
		invalidateSelf();
	}
	
	public final void setTiled(boolean tiled)
	{
		this.tiled = tiled;
		// invalidate self
		invalidateSelf();
	}
	
	public final int getRotation()
	{
		return rotation;
	}
	
	public final void setRotation(int degrees)
	{
		rotation = degrees;
		// invalidate self
		invalidateSelf();
	}
	
	public final void setColor(String color)
	{
		// Only the fill paint follows the color. On a parse failure it falls back to opaque white,
		// and the string is still stored.
		this.color = color;
		try
		{
			textPaint.setColor(Color.parseColor(color));
		}
		catch (Exception e)
		{
			textPaint.setColor(Color.WHITE);
			e.printStackTrace();
		}
		// invalidate self
		invalidateSelf();
	}
	
	public final void setShadow(boolean shadow)
	{
		this.shadow = shadow;
		// invalidate self
		invalidateSelf();
	}
}
