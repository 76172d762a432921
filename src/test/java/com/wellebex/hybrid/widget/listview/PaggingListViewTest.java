/*
 * Robolectric test of PaggingListView page moves. A fake drag feeds touch events to the list, then
 * a scroll start and stop to its PageScrollListener, and the listener records which page move
 * fired.
 */
package com.wellebex.hybrid.widget.listview;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.wellebex.TestApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaggingListViewTest {

    private final StringBuilder moves = new StringBuilder();

    /**
     * Sends a down at fromY and a move at toY, then scroll states 1 and 0. The touches must come
     * before the scroll states so the listener sees the drag when scrolling stops.
     */
    private void drag(PaggingListView list, PaggingListView.PageScrollListener scroll, float fromY, float toY) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, toY, 0));
        scroll.onScrollStateChanged(list, 1);
        scroll.onScrollStateChanged(list, 0);
    }

    @Test
    public void aDragAgainstAnEndMovesOnePagePerTouch() {
        PaggingListView list = new PaggingListView(RuntimeEnvironment.getApplication(), null);
        list.setOnPageMovedListener(new PaggingListView.OnPageMovedListener() {
            @Override
            public void moveNext() {
                moves.append("next ");
            }

            @Override
            public void movePrevious() {
                moves.append("previous ");
            }
        });
        PaggingListView.PageScrollListener scroll = new PaggingListView.PageScrollListener(list);
        drag(list, scroll, 100, 200);
        // A scroll with no new touch in between must fire no move, so each touch moves one page at
        // most.
        scroll.onScrollStateChanged(list, 1);
        scroll.onScrollStateChanged(list, 0);
        drag(list, scroll, 200, 100);
        // Dragging down (100 to 200) moves to the previous page, and dragging up (200 to 100)
        // moves to the next.
        assertEquals("previous next ", moves.toString());
    }
}
