/*
 * Base screen whose title bar holds two toggle buttons instead of a plain title. onWellebexCreate
 * sets the layout and keeps its content area for subclasses. createTitleView labels the two
 * buttons from getLeftTitle and getRightTitle and gives both one click listener. A click styles
 * the pressed button as selected and the other as unselected, then calls onLeftTitleChecked or
 * onRightTitleChecked, which subclasses supply. getResources is overridden so text is laid out at
 * a font scale of 1 even when the system scale differs.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;

public abstract class AbstractDoubleTitleActivity extends AbstractActivity {

    Button financeButton;

    Button infoButton;

    protected LinearLayout contentLayout;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.product_main_activity);
        // contentLayout is where subclasses add their own views; it stays null until
        // onWellebexCreate has run.
        contentLayout = (LinearLayout) findViewById(R.id.finance_main_linear);
    }

    /**
     * 返回左边的标题内容，默认为“理财”
     *
     * @return
     */
    protected String getLeftTitle() {
        return "理财";
    }

    /**
     * 返回右边的标题内容，默认为“资讯”
     *
     * @return
     */
    protected String getRightTitle() {
        return "资讯";
    }

    /**
     * 初始化创建标题区域
     */
    @Override
    protected final void createTitleView() {
        // The superclass builds the common title first; the lines below then hide its screen view
        // and show the two-button area from the same layout.
        super.createTitleView();
        findViewById(R.id.screen).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.title_other_layout)).setVisibility(View.VISIBLE);
        financeButton = (Button) findViewById(R.id.product_finance_btn);
        infoButton = (Button) findViewById(R.id.product_info_btn);
        // The labels come from the overridable getters, so a subclass only overrides those to
        // rename the tabs.
        financeButton.setText(getLeftTitle());
        infoButton.setText(getRightTitle());
        financeButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
    }

    /**
     * 当前的标题
     */
    @Override
    public CharSequence getCustomeTitle() {
        // The title text is looked up through ActivityMapping using this screen's getActivityId().
        return ActivityMapping.a().a(getActivityId()).b();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any view other than product_finance_btn is treated as the right button.
            if (v.getId() == R.id.product_finance_btn) {
                financeButton.setBackgroundResource(R.drawable.tape_bg_left_h);
                financeButton.setTextColor(getResources().getColor(
                        R.color.product_store_text_red));
                infoButton.setBackgroundResource(R.drawable.tape_bg_right);
                infoButton
                        .setTextColor(getResources().getColor(R.color.white));
                // The callback runs after the restyle, so a subclass already sees the new selected
                // state.
                onLeftTitleChecked();

            } else {
                infoButton.setBackgroundResource(R.drawable.tape_bg_right_h);
                infoButton.setTextColor(getResources().getColor(
                        R.color.product_store_text_red));
                financeButton.setBackgroundResource(R.drawable.tape_bg_left);
                financeButton
                        .setTextColor(getResources().getColor(R.color.white));
                onRightTitleChecked();
            }
        }
    };

    /**
     * 左边按钮选中事件
     */
    protected abstract void onLeftTitleChecked();

    /**
     * 右边按钮选中事件
     */
    protected abstract void onRightTitleChecked();

    /**
     * 固定字体缩放比例为默认值
     *
     * @see android.app.Activity#getResources()
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Only a non-default scale is rewritten; for example a system scale of 1.3 becomes 1, so
        // text keeps its designed size.
        if (res != null && config.fontScale != 1) { // 非默认值
            config.fontScale = 1;
            // From API 17 a context built from the changed configuration supplies the resources,
            // and scaledDensity is set equal to density because the scale is now 1. Older versions
            // update the existing Resources in place.
            if (Build.VERSION.SDK_INT >= 17) {
                Context configurationContext = createConfigurationContext(config);
                res = configurationContext.getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

}
