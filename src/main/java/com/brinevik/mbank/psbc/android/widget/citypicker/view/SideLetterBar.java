package com.brinevik.mbank.psbc.android.widget.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters of the city list down the side; touching one tells the listener and shows it in the
 * overlay until the finger lifts.
 */
public class SideLetterBar extends View
{
	public interface OnLetterChangedListener
	{
		void onLetterChanged(String letter);
	}

	private List<String> letters = new ArrayList<String>();
	private OnLetterChangedListener listener;
	private TextView overlay;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideLetterBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.parseColor("#37A8EF"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
	}

	public void setOverlay(TextView overlay)
	{
		this.overlay = overlay;
	}

	public void setList(ArrayList<String> letters)
	{
		this.letters = letters;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (letters.isEmpty())
		{
			return;
		}
		float cell = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++)
		{
			canvas.drawText(letters.get(i).substring(0, 1), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (letters.isEmpty())
		{
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if (overlay != null)
			{
				overlay.setVisibility(GONE);
			}
			return true;
		}
		int index = (int) (event.getY() / getHeight() * letters.size());
		String letter = letters.get(Math.max(0, Math.min(index, letters.size() - 1)));
		if (overlay != null)
		{
			overlay.setText(letter);
			overlay.setVisibility(VISIBLE);
		}
		if (listener != null)
		{
			listener.onLetterChanged(letter);
		}
		return true;
	}
}
