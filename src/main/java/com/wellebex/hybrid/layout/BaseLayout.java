package com.wellebex.hybrid.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellebex.gmubase.widget.SystemBarSetting;

/**
 * The frame of a hybrid page: the header on top, the footer at the bottom and the content between.
 * A view added at index 0 lies behind them all.
 */
public class BaseLayout extends RelativeLayout {

    private final NavBarLayout header;
    private final FrameLayout content;
    private final LinearLayout footer;
    private boolean systemBarTint = false;

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new NavBarLayout(context);
        header.setId(View.generateViewId());
        footer = new LinearLayout(context);
        footer.setId(View.generateViewId());
        footer.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());

        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_PARENT_TOP);
        addView(header, headerParams);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(footer, footerParams);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(BELOW, header.getId());
        contentParams.addRule(ABOVE, footer.getId());
        addView(content, contentParams);
    }

    public NavBarLayout getHeader() {
        return header;
    }

    public LinearLayout getFooter() {
        return footer;
    }

    public FrameLayout getContent() {
        return content;
    }

    public void setSystemBarTint(boolean enable) {
        systemBarTint = enable;
    }

    public void setImmersiveMode(boolean immersive) {
        header.setVisibility(immersive ? GONE : VISIBLE);
    }

    /**
     * Paints the header with color; with the system bar tint on, the header also shows under the
     * translucent status bar.
     */
    public void setStausBarColor(int color) {
        header.setBackgroundColor(color);
        if (systemBarTint && getContext() instanceof Activity) {
            SystemBarSetting.setStatusBarTint((Activity) getContext(), header, color);
        }
    }
}
