/*
 * Collects the RadioButtons declared as its XML children into a horizontal TabBarGroup. After
 * inflation it moves each RadioButton into the group, runs the group's setup and then adds the
 * group to this layout. Children that are not RadioButtons stay where they are.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * @brief Tab导航栏
 * 
 * @note tab导航以及内容切换实现类
 * @ingroup container
 */
public class HybridTabBar extends LinearLayout {
	
	public static final int HYBRID_TAB_CONTAINER = 1;
	
	public static final int HYBRID_TAB_BAR_GROUP = 2;
    private TabBarGroup tabBar;

    public final TabBarGroup getTabBar() {
        return tabBar;
    }

    public HybridTabBar(Context context) {
        this(context, null);
    }

    public HybridTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView(attrs);
    }

    /**
     * Creates the group without attaching it; onFinishInflate adds it once the buttons have been
     * moved in.
     */
    private void renderView(final AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);
        tabBar = new TabBarGroup(getContext());
        tabBar.setLayoutParams(new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tabBar.setId(R.id.hl_hybrid_tab_host);
        tabBar.setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
        int tabCount = getChildCount();
        getId();
        
        // 将布局中的RadioButton移入tab栏
        for (int i = tabCount - 1; i > -1; i--) {
            View child = getChildAt(i);
            if (RadioButton.class.isInstance(child)) {
                RadioButton radioButton = RadioButton.class
                        .cast(child);
                removeView(radioButton);
                tabBar.addView(radioButton, 0);
            }
        }
        // The group was not inflated, so its own setup (the tab listener on each button) runs here.
        tabBar.onFinishInflate();
        this.addView(tabBar);
    }
}
