package com.wellebex.winner.application.hsactivity.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scrolling page: it takes the height of all its rows (Tool.a(ListView)
 * sets it) and leaves the scrolling to the page.
 */
public class FriendListView extends ListView {

    public FriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
