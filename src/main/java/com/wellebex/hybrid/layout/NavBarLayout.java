/*
 * Builds a horizontal header bar in code, from left to right: a back button, two left buttons, a
 * title column with an optional second title, and two right buttons. Every button is transparent
 * with white text and starts hidden. Pages reach the buttons through the getters to set their
 * text, show them and attach clicks. The title column stretches over the width the visible buttons
 * leave.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header of a hybrid page: back, two left and two right buttons, a title and a second title.
 * Buttons without text stay hidden until a page sets them.
 */
public class NavBarLayout extends LinearLayout {

    private final Button backBtn;
    private final Button leftBtn1;
    private final Button leftBtn2;
    private final Button rightBtn1;
    private final Button rightBtn2;
    private final TextView title;
    private final TextView secondTitle;

    public NavBarLayout(Context context) {
        this(context, null);
    }

    public NavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is the default blue background; BaseLayout.setStausBarColor paints over it.
        setBackgroundColor(Color.parseColor("#2A5CAA"));
        backBtn = addButton("返回");
        // addButton already hid it; the label is ready, but the button stays hidden until a page
        // shows it.
        backBtn.setVisibility(GONE);
        leftBtn1 = addButton(null);
        leftBtn2 = addButton(null);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        secondTitle = new TextView(context);
        secondTitle.setTextColor(Color.WHITE);
        secondTitle.setVisibility(GONE);
        titles.addView(title);
        titles.addView(secondTitle);
        // Width 0 with weight 1 gives the title column all the width the visible buttons leave,
        // which keeps the right buttons at the far end.
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightBtn1 = addButton(null);
        rightBtn2 = addButton(null);
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setVisibility(GONE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public View getBackBtn() {
        return backBtn;
    }

    public Button getLeftBtn1() {
        return leftBtn1;
    }

    public Button getLeftBtn2() {
        return leftBtn2;
    }

    public Button getRightBtn1() {
        return rightBtn1;
    }

    public Button getRightBtn2() {
        return rightBtn2;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSecondTitle(CharSequence text) {
        secondTitle.setText(text);
        // An empty or null second title collapses, so the main title stays centred on its own.
        secondTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
