package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list that turns pages by a sideways swipe: a swipe to the left over a quarter of its width
 * is the next page, to the right the previous one; a shorter sideways move only stops.
 * A swipe taps no row.
 */
public class MovePageListView extends ListView {

    public interface OnPageMovedListener {
        void movePrevious();

        void moveNext();

        void moveStop(int distance, int widthTotal);
    }

    private OnPageMovedListener pageMovedListener;
    private float downX;
    private float downY;

    public MovePageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageMovedListener(OnPageMovedListener listener) {
        pageMovedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageMovedListener != null) {
            int distance = (int) (event.getX() - downX);
            if (Math.abs(distance) > Math.abs(event.getY() - downY)
                    && Math.abs(distance) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (distance < -getWidth() / 4) {
                    pageMovedListener.moveNext();
                } else if (distance > getWidth() / 4) {
                    pageMovedListener.movePrevious();
                } else {
                    pageMovedListener.moveStop(distance, getWidth());
                }
                // a swipe is no tap on the row under it
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
