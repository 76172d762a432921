package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that turns pages: a drag against its end (past the last row, or before the first) tells
 * the OnPageMovedListener to move to the next or the previous page. PaggingListView$3 watches the
 * scroll; this class notes the drag's direction and frees the next page move at each touch.
 */
public class PaggingListView extends ListView {

    public interface OnPageMovedListener {
        void moveNext();

        void movePrevious();
    }

    /**
     * True once this touch has moved a page.
     */
    boolean scrollActionJug = false;
    /**
     * True while the finger moves up, i.e. towards the rows below.
     */
    boolean isMoveDown = false;
    int lastChildYPosition;
    int firstChildYPosition;
    OnPageMovedListener onPageMovedListener;
    private float lastY;

    public PaggingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(new PaggingListView$2(this));
        setOnScrollListener(new PaggingListView$3(this));
    }

    public void setOnPageMovedListener(OnPageMovedListener listener) {
        onPageMovedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollActionJug = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() != lastY) {
            isMoveDown = event.getY() < lastY;
        }
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
