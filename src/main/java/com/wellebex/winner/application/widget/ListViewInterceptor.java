/*
 * Intercepts a press that lands inside a row's handle and records that row as both the start and
 * the current place. From then on, onTouchEvent takes every event of the gesture. A move into
 * another row reports one step and makes that row current. Lifting or cancelling reports the start
 * and the end, then resets both, so later touches go back to the normal list behaviour.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.winner.R;

/**
 * A list whose rows can be dragged to another place by their drag handle (the view R.id.dragId
 * in the row). While a row is dragged over others the drag listener hears each step (from, to);
 * when it is let go the drop listener hears where it started and where it ended.
 */
public class ListViewInterceptor extends ListView {

    public interface DropListener {
        void onDrop(int from, int to);
    }

    public interface OnDragListener {
        void onDrag(int from, int to);
    }

    private DropListener dropListener;
    private OnDragListener dragListener;
    /**
     * While dragStart is INVALID_POSITION no drag is under way, and onTouchEvent hands events to
     * ListView.
     */
    private int dragStart = INVALID_POSITION;
    private int dragAt = INVALID_POSITION;

    public ListViewInterceptor(Context context) {
        super(context);
    }

    public ListViewInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onDragHandle(event)) {
            // Returning true claims the gesture, so its later events come to onTouchEvent instead
            // of the row's children.
            dragStart = dragAt = pointToPosition((int) event.getX(), (int) event.getY());
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean onDragHandle(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position == INVALID_POSITION) {
            return false;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index: position 12 with row 10 first on screen is child 2.
        View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.dragId);
        if (handle == null || !handle.isShown()) {
            return false;
        }
        int[] at = new int[2];
        int[] list = new int[2];
        handle.getLocationInWindow(at);
        getLocationInWindow(list);
        // The handle's window location minus the list's gives its bounds in list coordinates, the
        // same ones getX and getY use: a handle at (300, 540) in a list at (0, 400) starts at
        // (300, 140).
        Rect bounds = new Rect(at[0] - list[0], at[1] - list[1], at[0] - list[0] + handle.getWidth(), at[1] - list[1] + handle.getHeight());
        return bounds.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragStart == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A gap or the same row reports nothing, so from is the previous row reached and
                // not where the drag started.
                if (position != INVALID_POSITION && position != dragAt) {
                    if (dragListener != null) {
                        dragListener.onDrag(dragAt, position);
                    }
                    dragAt = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dropListener != null) {
                    // A cancel still reports a drop, ending at the last row reached.
                    dropListener.onDrop(dragStart, dragAt);
                }
                dragStart = dragAt = INVALID_POSITION;
                break;
            default:
                break;
        }
        return true;
    }
}
