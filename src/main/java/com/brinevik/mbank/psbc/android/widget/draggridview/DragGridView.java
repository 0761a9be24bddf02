/*
 * Reorders grid items by long-press dragging. Each ACTION_DOWN records the touch and installs a
 * long-click listener. A long press snapshots the pressed item into a bitmap, shows it in a
 * floating window through WindowManager and hides the original cell. While the finger moves,
 * onTouchEvent moves the floating view and, when no slide is running, OnMove slides the cells
 * between the start and target slots by one place each. The end of the target cell's animation
 * commits the new order through the adapter's moveItem, and lifting or cancelling removes the
 * floating view and shows the dropped item again; the adapter must be a DragAdapter.
 */
package com.brinevik.mbank.psbc.android.widget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.utils.DeviceInfo;

public class DragGridView extends GridView {

	private ViewGroup dragItemView = null;

	/**
	 * Slot the dragged item occupies in the shown order; set to the long-pressed position and set
	 * to dropPosition each time a move is committed.
	 */
	public int dragPosition;
	private int dropPosition;
	/**
	 * Position the dragged item held at the last committed move; each commit calls moveItem from
	 * here to dropPosition.
	 */
	private int startPosition;
	// 移动对象
	private View dragImageView = null;
	// 震动
	private Vibrator mVibrator;

	// 偏移量
	int dragOffsetX;
	int dragOffsetY;

	// window窗口管理
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;

	private int nColumns = 4, nRows;	// 网格显示行列数
	private int Remainder;
	private int itemTotalCount;			// 总条目数量
	private int itemWidth;				// 条目宽
	private int itemHeight;				// 条目高
	public int downX;
	public int downY;
	public int windowX;
	public int windowY;
	/**
	 * Touch offset inside the pressed item, subtracted from raw touch coordinates so the floating
	 * copy keeps the same grab point under the finger.
	 */
	private int win_view_x;
	private int win_view_y;

	// 判断动画是否正在进行
	private boolean isMoving = false;

	// 拖拽块大小
	private double dragScale = 1.0;

	private int holdPosition;

	// 动画结束ID
	private String LastAnimationID;

	// 条目间距
	private int mHorizontalSpacing = 15;
	private int mVerticalSpacing = 15;

	// 是否显示首行线
	private boolean isShowFirstGridLine = false;

	public DragGridView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public DragGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public DragGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	/**
	 * 隐藏拖拽时的dropItem
	 */
	private void hideDropItem() {
		((DragAdapter) this.getAdapter()).setDropItemVisible(false);
	}

	/**
	 * Only the raw screen coordinates position the floating copy, because its window is placed
	 * from the screen's top-left corner; its alpha is set to 0.6 on each move.
	 */
	private void onDrag(int x, int y, int rawX, int rawY) {
		if (dragImageView != null) {
			windowParams.alpha = 0.6F;
			windowParams.x = rawX - win_view_x;
			windowParams.y = rawY - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	// 手指抬起
	private void onDrop(int x, int y) {

		// pointToPosition returns -1 when the finger is over no cell; the refresh afterwards lets
		// the adapter, now told the drop item is visible, draw it again.
		dropPosition = pointToPosition(x, y);
		DragAdapter adapter =  (DragAdapter) this.getAdapter();
		adapter.setDropItemVisible(true);
		adapter.notifyDataSetChanged();
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	// 重新换位
	public void OnMove(int x, int y) {

		// Points over no cell, or over the slot the item already holds, cause no move.
		int tmpPosition = pointToPosition(x, y);
		if (tmpPosition == -1 || tmpPosition == dragPosition) { return; }

		int stepX = 0;			// 需要移动的格数
		// 刚开始交换时dragPosition定位到startPosition
		dropPosition = tmpPosition;
		// Steps are counted from startPosition, the slot of the last committed move.
		dragPosition = dragPosition != startPosition ? startPosition : dragPosition;

		if (dragPosition != startPosition && dragPosition == dropPosition) {
			return;
		}

		// Example with 4 columns: dragging from 1 to over 6 gives stepX 5, so cells 2 to 6 each
		// slide one slot back toward the start.
		stepX = dropPosition - dragPosition;

		int MoveCnt = Math.abs(stepX);
		if (stepX == 0) { return; }

		final int n = tmpPosition;
		if (n != dragPosition) {

			ViewGroup localAdapterView = (ViewGroup) this.getChildAt(dragPosition);
			localAdapterView.setVisibility(View.INVISIBLE);

			// 相对条目宽高的偏移（含间距）
			float floatHorizontal = (float) mHorizontalSpacing / this.itemWidth + 1.0f;
			float floatVertical = (float) mVerticalSpacing / this.itemHeight + 1.0f;

			// 偏移Y
			float fDeltaY = 0;
			// 偏移X
			float fDeltaX = 0;

			// 每个条目依次移动一位（即下一位代替这一位）
			// stepX的正负即正向或负向移动的判断
			for (int i = 0; i < MoveCnt; i++) {

				// 正向移动
				if (stepX > 0) {
					// 跳转到下一个位置
					holdPosition = dragPosition + (1 + i);
					// 判断同一行
					if ((dragPosition / this.nColumns) == (holdPosition / this.nColumns)) {
						fDeltaY = 0;
						fDeltaX = -floatHorizontal;
					} else {
						// 一行四位只有换行时才真的移动当前移动到每行第一位
						if (holdPosition % 4 == 0) {
							// The first cell of a row wraps to the last column of the row above,
							// three slots right and one row up; in the 1 to 6 example cell 4 moves
							// by (3.6, -floatVertical) while 2, 3, 5 and 6 each move 1.2 left.
							fDeltaX = 3 * floatHorizontal;
							fDeltaY = -floatVertical;
						} else {
							fDeltaY = 0;
							fDeltaX = -floatHorizontal;
						}
					}

				} else {
					holdPosition = dragPosition - (1 + i);
					// 跳转到前一个位置
					if ((dragPosition / this.nColumns) == (holdPosition / this.nColumns)) {
						fDeltaY = 0;
						fDeltaX = floatHorizontal;
					} else {
						// 一行四位只有换行时才真的移动当前移动到每行第四位
						if ((holdPosition + 1) % 4 == 0) {
							// The last cell of a row wraps to the first column of the row below,
							// three slots left and one row down.
							fDeltaX = -3 * floatHorizontal;
							fDeltaY = floatVertical;
						} else {
							fDeltaY = 0;
							fDeltaX = floatHorizontal;
						}
					}
				}
				ViewGroup childView = (ViewGroup) this.getChildAt(holdPosition);
				Animation TranslateAnimation = this.getMoveAnimation(fDeltaX, fDeltaY);
				childView.startAnimation(TranslateAnimation);

				// 记录最后一个动画，在其结束时再更新数据
				if (holdPosition == dropPosition) {
					// Animation's toString identifies this instance, tagging the target cell's
					// slide as the one whose end commits the move.
					LastAnimationID = TranslateAnimation.toString();
				}

				// 添加动画监听
				TranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// isMoving stops onTouchEvent from calling OnMove again until the commit
						// below clears it.
						isMoving = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// 如果所有动画结束
						if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
							// Only the target cell's animation commits: the adapter reorders and
							// refreshes, and startPosition and dragPosition both become the drop
							// slot so the next OnMove counts from there.
							DragAdapter adapter = (DragAdapter) DragGridView.this.getAdapter();
							// 互换position位置
							adapter.moveItem(startPosition, dropPosition);
							// 保持dragPosition == dropPosition
							startPosition  = dropPosition;
							dragPosition = dropPosition;
							isMoving = false;
						}

					}
				});
			}
		}
	}

	// 首行分割线
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Rows are children over columns rounded up and each row is an equal share of the height:
		// 10 children in 4 columns give 3 rows, so a 600 px grid gets the line at y 200, across
		// the screen width.
		if (isShowFirstGridLine && this.getChildCount() > 0) {
			// 行数
			int i1 = (int) Math.ceil((double) this.getChildCount() / this.getNumColumns());
			// 行高
			int item_height = this.getHeight() / i1;
			Paint paint = new Paint();
			paint.setColor(ContextCompat.getColor(getContext(), R.color.red));
			paint.setAntiAlias(true);// 不显示锯齿
			paint.setStrokeWidth(1);// 设置线宽
			canvas.drawLine(0, item_height, DeviceInfo.getScreenWidth(getContext()), item_height, paint);
		}
	}

	public Animation getMoveAnimation(float deltaX, float deltaY) {

		// Moves from the cell's place to deltaX and deltaY cell sizes away; fillAfter keeps the
		// cell at the end point after the 300 ms run.
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, deltaX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				deltaY);
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setDuration(300L);
		return localTranslateAnimation;
	}

	public void init(Context context) {

		this.mVibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

		// 条目间距
		mHorizontalSpacing = DeviceInfo.dip2px(context, mHorizontalSpacing);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();
			this.windowX = (int) event.getX();
			this.windowY = (int) event.getY();
			// Re-installed on every touch-down so the long-press handler sees this down's
			// coordinates.
			setOnItemClickListener(event);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	// 重新测量
	public void onMeasure(int horiMeasureSpec, int vertiMeasureSpec) {

		// A very large AT_MOST height lets the grid measure tall enough for all its rows instead
		// of scrolling internally.
		int heightSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
		super.onMeasure(horiMeasureSpec, heightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag handling runs only while a floating copy exists, from the long press until the
		// drop.
		if ((dragImageView != null) && (dragPosition != AdapterView.INVALID_POSITION)) {
			super.onTouchEvent(event);
			int x = (int) event.getX();// 手指X坐标值
			int y = (int) event.getY();// 手指Y坐标值
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				onDrag(x, y, (int) event.getRawX(), (int) event.getRawY());

				// Swaps are skipped while a slide runs; the next ACTION_MOVE after the commit
				// tries again.
				if (isMoving == false)
					OnMove(x, y);// 交换GridView位置

				if (pointToPosition(x, y) == INVALID_POSITION)
					break;
				break;
			case MotionEvent.ACTION_DOWN:
				this.downX = (int) event.getX();
				this.windowX = (int) event.getX();
				this.downY = (int) event.getY();
				this.windowY = (int) event.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopDrag();
				onDrop(x, y);
				// Lets parents intercept touches again after the long press blocked them.
				this.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating window so it does not outlive the grid.
		stopDrag();
		super.onDetachedFromWindow();
	}

	// 首行线
	public void setFirstLine(boolean isFirst) {
		isShowFirstGridLine = isFirst;

		invalidate();
	}

	public void setOnItemClickListener(final MotionEvent ev) {
		final float evX = ev.getX();
		final float evY = ev.getY();
		final float evRawX = ev.getRawX();
		final float evRawY = ev.getRawY();

		// 长按监听
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

				int tx = (int) evX;
				int ty = (int) evY;

				startPosition = position;
				dragPosition = position;

				// getChildAt takes an index among shown children, hence the first-visible offset.
				ViewGroup localAdapterView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());// 根据位置获取当前
																												// itemView

				// 当前item相关信息
				itemHeight = localAdapterView.getHeight();
				itemWidth = localAdapterView.getWidth();

				// GridView每行/列显示的item数量
				itemTotalCount = getCount();
				// Rows are rounded up: 10 items over 4 columns give 2 remainder 2, so 3 rows.
				nRows = itemTotalCount / nColumns;// 行数
				// 如果不整除，则数量+1
				Remainder = itemTotalCount % nColumns;
				if (Remainder != 0) {
					nRows++;
				} else {
					nRows = nRows;
				}

				if (dragPosition == AdapterView.INVALID_POSITION) {
					return false;
				}
				// windowX and windowY are grid coordinates of the down touch, so these are the
				// touch offset inside the item.
				win_view_x = windowX - localAdapterView.getLeft();
				win_view_y = windowY - localAdapterView.getTop();

				int offset2 = (int) (evRawY - ty);
				dragOffsetY = offset2;

				dragItemView = localAdapterView;
				// Clearing the old cache first makes the snapshot show the item as it is drawn
				// now.
				localAdapterView.destroyDrawingCache();
				localAdapterView.setDrawingCacheEnabled(true);
				Bitmap localBitmap = Bitmap.createBitmap(localAdapterView.getDrawingCache());

				mVibrator.vibrate(50); // 震动50ms

				startDrag(localBitmap, (int) evRawX, (int) evRawY);

				// The adapter keeps the dropped item hidden during the drag; onDrop turns this
				// back.
				hideDropItem();
				localAdapterView.setVisibility(View.INVISIBLE);
				isMoving = false;
				// 屏蔽其他事件.减去事件冲突
				requestDisallowInterceptTouchEvent(true);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	// 开始拖拽
	// b:当前拖拽item形成的bitmap,x,y:触点的坐标
	public void startDrag(Bitmap b, int x, int y) {
		// Any earlier floating copy is removed first, so one exists at a time.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP + Gravity.LEFT;// 默认为top,left
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;

		windowParams.width = (int) (dragScale * b.getWidth());
		windowParams.height = (int) (dragScale * b.getHeight());
		// NOT_TOUCHABLE passes touches through the floating copy to the grid, which keeps
		// receiving the move and up events; LAYOUT_IN_SCREEN with top-left gravity makes x and y
		// screen coordinates.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowParams.format = PixelFormat.TRANSLUCENT;// 背景半透明
		windowParams.windowAnimations = 0;// 窗口所用动画
		ImageView localImageView = new ImageView(getContext());
		localImageView.setImageBitmap(b);
		windowManager = ((WindowManager) (WindowManager) getContext().getSystemService("window"));
		windowManager.addView(localImageView, windowParams);// 将b放入
		dragImageView = localImageView;
	}
}
