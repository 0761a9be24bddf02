/*
 * Draws a card-shaped scanning frame over a camera preview and reports its geometry. The
 * constructors chain to the three-argument one, which passes an area of 70% screen width by 50%
 * screen height to initFinder. initFinder reads the display size and fits a centered 1.58:1 frame
 * no wider than that area, then derives the corner-mark length and a flash-button spot from it.
 * draw paints the corner marks, a guide line and a dim mask from those fields, so initFinder must
 * run before the first draw.
 */
package com.gardanex.ocr.bankcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.brinevik.mbank.psbc.enterprise.R;

/**
 * 镜 之聚焦界面
 *
 */
class BankCardViewfinderView extends View {

	private Paint paint;
	private int lineModel = 0;
	/**
	 * 识别相关
	 */
	private int width;
	private int height;
	private float marginW = 0f;
	private float marginH = 0f;
	private float marginT = 0f;
	private int m_nImageWidth;
	private int m_nImageHeight;
	private float lineLeft;
	private float lineRight;
	private float lineBottom;
	private float lineTop;
	private int dLen = 60;
	private int dLineWidth = 12;
	float top;
	float left;
	float w;

	private int mWidth;
	private int mHeight;
	boolean l = false;
	boolean r = false;
	boolean t = false;
	boolean b = false;
	boolean L = false;

	public BankCardViewfinderView(Context context) {
		this(context, null);
	}

	public BankCardViewfinderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BankCardViewfinderView(Context context, AttributeSet attrs,
								  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Assigned before initFinder runs, because initFinder reads the window service and the
		// resources through mContext.
		mContext = context;

		// 根据屏幕占不同比例宽的界面
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = (int) ( dm.widthPixels * 0.7);
		height = (int) (dm.heightPixels * 0.5);
		this.initFinder(width, height,null);
	}

	private Context mContext;


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		//画识别框四个角
		paint.setColor(Color.RED);// 设置颜色
		paint.setStrokeWidth(5);

		//四个角
		canvas.drawLine(lineLeft-dLineWidth/2, lineTop, lineLeft+dLen, lineTop, paint);
		canvas.drawLine(lineLeft, lineTop-dLineWidth/2, lineLeft, lineTop+dLen, paint);
		canvas.drawLine(lineRight, lineTop-dLineWidth/2, lineRight, lineTop+dLen, paint);
		canvas.drawLine(lineRight+dLineWidth/2, lineTop, lineRight-dLen, lineTop, paint);
		canvas.drawLine(lineLeft, lineBottom+dLineWidth/2, lineLeft, lineBottom-dLen, paint);
		canvas.drawLine(lineLeft-dLineWidth/2, lineBottom, lineLeft+dLen, lineBottom, paint);
		canvas.drawLine(lineRight+dLineWidth/2, lineBottom, lineRight-dLen, lineBottom, paint);
		canvas.drawLine(lineRight, lineBottom+dLineWidth/2, lineRight, lineBottom-dLen, paint);

		//中间区域
		float w = (lineRight - lineLeft) * 0.15f;
		canvas.drawLine(lineLeft + w, lineTop + (lineBottom - lineTop) * 0.6f,
				lineRight - (lineRight - lineLeft) * 0.15f, lineTop + (lineBottom - lineTop) * 0.6f, paint);

		//其他区域
		paint.setColor(Color.BLACK);
		paint.setAlpha(100);

		canvas.drawRect(0, 0, width,	lineTop - dLineWidth / 2, paint);
		canvas.drawRect(0, lineTop - dLineWidth / 2, lineLeft - dLineWidth / 2,
				lineBottom + dLineWidth / 2, paint);
		canvas.drawRect(0, lineBottom + dLineWidth / 2, width,	height, paint);
		canvas.drawRect(lineRight + dLineWidth / 2, lineTop-dLineWidth/2, width,	lineBottom + dLineWidth / 2, paint);
	}

	/**
	 * 获取识别 框的 rect
	 */
	public Rect getFinder() {
		// The visible frame, grown by marginW on the left and right and by marginH on the top and
		// bottom.
		return (new Rect((int) (lineLeft - marginW),(int)(lineTop - marginH),
				(int) (lineRight + marginW), (int) (lineBottom + marginH)));
	}

	/**
	 * 获取闪光灯 坐标
	 */
	public float[] getFlashPoint() {
		return new float[]{left, top, w};
	}

	public void initFinder(int width, int height, Handler handler) {
		m_nImageWidth = width;
		m_nImageHeight = height;
		//识别框
		Display ds = ((WindowManager)mContext.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.width = ds.getWidth();
		this.height = ds.getHeight();

		new StringBuilder("-1-------->>").append(this.width);
		marginT = mContext.getResources().getDimension(R.dimen.public_60_dp);

		float mw = m_nImageWidth;
		float mh = m_nImageHeight;

		marginW = (this.width - mw) / 2;
		marginH = (this.height - mh) / 2;

		mWidth = this.width/2;
		mHeight = this.height/2;

		//比例
		float k = 1.58f;
		float g = this.height - marginT *2;
		float m = k * g;

		float i = 10;
		new StringBuilder().append(m).append("<<--k---高度----g--1---->>").append(g);

		// 缩小到不超过图像宽度
		while (m > mw) {
			i -= 1;
			m = m * (i / 10);
			g = g * (i / 10);
		}

		new StringBuilder().append(m).append("<<--k---高度----g--2---->>").append(g);

		// 距离宽框左侧
		lineLeft = (float) (mWidth - m / 2.0);
		lineRight = (float) (mWidth + m / 2.0);

		lineTop = (float) (mHeight - g / 2.0);
		lineBottom = (float) (mHeight + g / 2.0);

		// 按图像比例适配屏幕,计算角线长度
		int screenWidth = ds.getWidth();
		int screenHeight = ds.getHeight();
		double nNewCropWidth;
		double nNewCropHeight;
		if (m_nImageWidth * screenHeight < screenWidth * m_nImageHeight) {
			nNewCropHeight = screenHeight;
			nNewCropWidth = (double) m_nImageWidth / m_nImageHeight * nNewCropHeight;
		} else {
			nNewCropWidth = screenWidth;
			nNewCropHeight = (double) m_nImageHeight / m_nImageWidth * nNewCropWidth;
		}
		// Landscape crops use 4/3 of the height as the reference width, and the result is scaled
		// by 420/480. With 70%x50% of 1080x1920, the else branch above gives 1080 by about 1371,
		// so this is 945 and dLen is 945 / 6 = 157.
		double nMarksRealWidth = (nNewCropWidth / nNewCropHeight >= 1.0
				? 4.0 * nNewCropHeight / 3.0 : nNewCropWidth) / 480.0 * 420.0;

		paint = new Paint();

		dLineWidth = 3;

		paint.setStrokeWidth(dLineWidth);
		dLen = (int) nMarksRealWidth / 6;

		//闪光灯 实现方法
		float w = (this.width - (lineRight - lineLeft))/ 2.0f;
		this.w = w * 3 / 7;
		left = (w * 2 / 7) + lineRight;
		top = lineTop;
	}

	/**
	 * 画框框 模式
	 */
	public void setLineRect(int lineModel) {
		this.lineModel = lineModel;
		this.invalidate();
	}

}
