/*
 * A frame layout whose main ImageButton opens and closes a wrapper of menu buttons with
 * animations. Both views are found by id after inflation. Each click runs the in or out animation
 * on the wrapper, spins the main button a full turn and then flips areButtonsShowing.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MenuWidget extends FrameLayout {
	boolean areButtonsShowing; // Keep track when it come's to that
    // Widgets
    ImageButton mMainMenuButton;
    FrameLayout mMenuButtonsWrapper;
    public MenuWidget(Context context, AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
    }

    public MenuWidget(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public MenuWidget(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mMainMenuButton = (ImageButton) findViewById(R.id.hl_menu_main_button);
        mMenuButtonsWrapper = (FrameLayout) findViewById(R.id.hl_menu_buttons_wrapper);
        // Without the wrapper no click listener is attached, so the main button does nothing.
        if (mMenuButtonsWrapper == null) return;
        mMainMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                menu_onclick();
            }
        });
    }

    /**
     * The animation is chosen from the state before the click. The wrapper and the rotation both
     * run for 300 ms, and the rotation is reversed on close.
     */
    final void menu_onclick() {
        if (!areButtonsShowing) {
        	MenuWidgetAnimations.startAnimationsIn(mMenuButtonsWrapper, 300);
        	mMainMenuButton.startAnimation(MenuWidgetAnimations.getRotateAnimation(0, -360, 300)); // change here to the desired rotation
        } else {
        	MenuWidgetAnimations.startAnimationsOut(mMenuButtonsWrapper, 300);
        	mMainMenuButton.startAnimation(MenuWidgetAnimations.getRotateAnimation(-360, 0, 300));
        }
        areButtonsShowing = !areButtonsShowing;
    }

}
