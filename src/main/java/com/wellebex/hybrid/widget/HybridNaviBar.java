/*
 * Builds a navigation bar with a left button, a right button and a centred title, all created in
 * the constructor and placed with RelativeLayout rules. Clicks on either button go to the
 * INavibarButtonEventListener set with setButtonEventListener, and nothing happens while none is
 * set. Background and text colours are cached in fields and applied to the bar and all three
 * children together. The constructor starts the bar with a red background and white text, and
 * passing null as a button's text hides that button.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @brief 顶部导航条
 * @note 包括左边按钮、右边按钮、中间标题。
 * @ingroup container
 */
public class HybridNaviBar extends RelativeLayout {

    /**
     * @brief Tag
     *
     */
    public static final String TAG = "HybridNaviBar";

    /**
     * @brief 默认导航条背景图
     *
     */
    public static final String BAR_BACKGROUNP = "hl_bg_navi_bar";

    /**
     * @brief 默认左边按钮背景图
     *
     */
    public static final String LEFT_BUTTON_BACKGROUNP = "hl_navi_button1";

    /**
     * @brief 默认右边按钮背景图
     *
     */
    public static final String RIGHT_BUTTON_BACKGROUNP = "hl_navi_button2";

    /**
     * @brief 默认文字色
     *
     */
    public static final String BUTTON_COLOR = "hl_white";

    /**
     * @brief 导航条按钮监听。
     * @note 当左右按钮被按下的时候调用实现的动作。
     *
     */
    public interface INavibarButtonEventListener {
        /**
         * @brief 点击左边按钮
         * @note 根据实现定义按钮行为
         */
        public void onLeftButtonPressed();

        /**
         * @brief 点击右边按钮
         * @note 根据实现定义按钮行为
         */
        public void onRightButtonPressed();
    }

    private TextView naviTitle = null;
    /**
     * Read at click time, so a listener set after construction still receives later clicks.
     */
    INavibarButtonEventListener mButtonEventListener = null;
    private final Button leftButton;
    private final Button rightButton;

    /**
     * The cached colours let the setters skip repeats and let the getters answer without reading
     * the views. Both start at 0, so a first call with 0 returns before touching any view.
     */
    private int mBkColor;
    private int mTextColor;

    /**
     * @brief 构造函数
     * @param context 上下文环境
     */
    public HybridNaviBar(Context context) {
        super(context);

        RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not scaled for density, whereas the button text size is given in
        // sp.
        leftBtnParams.leftMargin = 5;
        leftBtnParams.rightMargin = 3;
        leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setLayoutParams(leftBtnParams);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        leftButton.setTag("LeftButton");
        leftButton.setText("Back");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mButtonEventListener != null) {
                    mButtonEventListener.onLeftButtonPressed();
                }
            }
        });
        addView(leftButton);

        RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightButtonParams.rightMargin = 5;
        rightButtonParams.leftMargin = 3;
        rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButton = new Button(context);
        rightButton.setLayoutParams(rightButtonParams);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightButton.setTag("RightButton");
        rightButton.setText("Close");
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mButtonEventListener != null) {
                    mButtonEventListener.onRightButtonPressed();
                }
            }
        });
        addView(rightButton);

        // The title is added after both buttons and centred with CENTER_IN_PARENT, whatever the
        // button widths.
        naviTitle = new TextView(getContext());
        naviTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        naviTitle.setTag("NavigationTitle");
        RelativeLayout.LayoutParams label_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        label_params.addRule(RelativeLayout.CENTER_VERTICAL);
        naviTitle.setLayoutParams(label_params);
        addView(naviTitle);
        // These calls come last because the overrides below also colour naviTitle and both
        // buttons, which must exist by this point.
        setBackgroundColor(Color.RED);
        setTextColor(Color.WHITE);
    }

    /**
     * @brief 设置导航文字
     * @param title 导航条文字
     */
    public void setTitle(final String title) {
        // The comparison is by reference, so setText is skipped only when the very same String
        // object is passed again; an equal but distinct string is set anew.
        if (naviTitle.getText() == title) {
            return;
        }
        naviTitle.setText(title);
    }

    /**
     * @brief 设置左侧按钮
     * @param text 按钮文字
     */
    public void setLeftButtonText(final String text) {
        // null hides the button with GONE; any other value shows it again before applying the
        // text, using the same reference check as setTitle.
        if (text == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            if (leftButton.getText() == text) {
                return;
            }
            leftButton.setText(text);
        }
    }

    /**
     * @brief 设置右侧按钮
     * @param text 按钮文字
     */
    public void setRightButtonText(final String text) {
        if (text == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            if (rightButton.getText() == text) {
                return;
            }
            rightButton.setText(text);
        }
    }
    
    public TextView getTitle() {
    	return naviTitle;
    }

    /**
     * @brief 设置背景色
     * @note 同时应用到标题和左右按钮
     * @param color 背景色
     */
    @Override
    public void setBackgroundColor(final int color) {
        // Returns early when the colour equals the cached one. Otherwise it colours the bar and
        // all three children, replacing the buttons' own backgrounds with the plain colour.
        if (mBkColor == color) {
            return;
        }
        mBkColor = color;
        super.setBackgroundColor(mBkColor);
        naviTitle.setBackgroundColor(mBkColor);
        leftButton.setBackgroundColor(mBkColor);
        rightButton.setBackgroundColor(mBkColor);
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(final int color) {
        if (mTextColor == color) {
            return;
        }
        mTextColor = color;
        leftButton.setTextColor(mTextColor);
        rightButton.setTextColor(mTextColor);
        naviTitle.setTextColor(mTextColor);
    }

    /**
     * @brief 获取背景色
     *
     * @return int
     */
    public int getBackgroundColor() {
        // Returns the cached value rather than anything read from the background drawable.
        return mBkColor;
    }

    /**
     * @brief 获取字体颜色
     *
     * @return int
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * @brief 获取导航左侧按钮
     *
     */
    public Button getLeftNaviButton() {
        return leftButton;
    }

    /**
     * @brief 获取导航右侧按钮
     *
     */
    public Button getRightNaviButton() {
        return rightButton;
    }

    /**
     * @brief 设置按钮事件监听
     *
     */
    public void setButtonEventListener(
            final INavibarButtonEventListener listener) {
        // Replaces any earlier listener; passing null stops the forwarding.
        mButtonEventListener = listener;
    }
}
