package com.brinevik.android.widget.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brinevik.android.widget.gesturelock.LockPatternView.Cell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternViewTest {

    private LockPatternView view;
    private final List<String> events = new ArrayList<String>();
    private final List<List<Cell>> detected = new ArrayList<List<Cell>>();

    @Before
    public void setUp() {
        view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300); // cells 100 px wide, centres at 50, 150, 250
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() { events.add("start"); }
            public void onPatternCleared() { events.add("cleared"); }
            public void onPatternCellAdded(List<Cell> pattern) { events.add("added " + pattern.size()); }
            public void onPatternDetected(List<Cell> pattern) {
                detected.add(pattern);
                view.clearPattern(); // as LockAuthActivity and LoginActivity do
            }
        });
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Draws an L through cells 0, 1, 2, 5, passing the gaps between circles and crossing cell 1 twice. */
    private void drawL() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        touch(MotionEvent.ACTION_MOVE, 140, 55);
        touch(MotionEvent.ACTION_MOVE, 250, 50);
        touch(MotionEvent.ACTION_MOVE, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
    }

    @Test
    public void drawingByTouchReportsTheCellsInOrder() {
        drawL();

        assertEquals(1, detected.size());
        assertEquals("0125", LockPatternView.patternToString(detected.get(0)));
        assertEquals(2, detected.get(0).get(3).getColumn());
        assertEquals("[cleared, start, added 1, added 2, added 3, added 4]", events.toString());
    }

    @Test
    public void aDisabledViewTakesNoPatternAndTheNextDrawingStartsAfresh() {
        view.setEnabled(false);
        drawL();
        assertTrue(detected.isEmpty());

        view.setEnabled(true);
        view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        drawL();
        drawL();
        assertEquals(2, detected.size());
        assertEquals("0125", LockPatternView.patternToString(detected.get(1)));
    }
}
