package com.brinevik.android.widget.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：在3x3的点阵上用手指连线绘制图案
 */
public class LockPatternView extends View {

    /**
     * 点阵中的一个点，row和column取0到2
     */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Correct draws the pattern in the normal colour, Wrong in red until the next touch or clearPattern.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = Color.rgb(0xB0, 0xB0, 0xB0);
    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_WRONG = Color.rgb(0xE5, 0x39, 0x35);

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean showTrack = true;
    private boolean drawing = false;
    private float touchX, touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * 是否显示手势轨迹；不显示时绘制过程中只有点阵，错误提示照常显示
     */
    public void showPatternTrack(boolean show) {
        this.showTrack = show;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        drawing = false;
        invalidate();
    }

    /**
     * 将图案转为字符串，每个点为一位数字 row*3+column，如第一行三个点为"012"
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return (row + 0.5f) * cellSize();
    }

    /** 触点落在某点的圆内时返回该点，否则为null */
    private Cell hitCell(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column), dy = y - centerY(row), radius = size * 0.35f;
        return dx * dx + dy * dy <= radius * radius ? new Cell(row, column) : null;
    }

    private void addCell(Cell cell) {
        if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
            return;
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            clearPattern();
            drawing = true;
            if (listener != null) {
                listener.onPatternCleared();
                listener.onPatternStart();
            }
            addCell(hitCell(touchX, touchY));
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getHistorySize(); i++) {
                addCell(hitCell(event.getHistoricalX(i), event.getHistoricalY(i)));
            }
            addCell(hitCell(touchX, touchY));
            break;
        case MotionEvent.ACTION_UP:
            drawing = false;
            // The listener gets a copy, so calling clearPattern from it leaves its list whole.
            if (!pattern.isEmpty() && listener != null) {
                listener.onPatternDetected(new ArrayList<Cell>(pattern));
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
            break;
        default:
            return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        boolean wrong = displayMode == DisplayMode.Wrong;
        boolean track = showTrack || wrong;
        int lineColor = wrong ? COLOR_WRONG : COLOR_SELECTED;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size * 0.04f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = track && selected[row][column];
                paint.setColor(on ? lineColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, paint);
                if (on) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.1f, paint);
                    paint.setStyle(Paint.Style.STROKE);
                }
            }
        }
        if (!track || pattern.isEmpty()) {
            return;
        }
        paint.setColor(lineColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), paint);
        }
        if (drawing) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
        }
    }
}
