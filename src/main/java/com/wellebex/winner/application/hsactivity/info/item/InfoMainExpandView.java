package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * The info products: a menu of products in a row that scrolls sideways (the button of index i
 * has id i; setting the texts checks the first), under it the expandable list of the checked
 * product's groups, or in its place the message that the product needs a trade login.
 */
public class InfoMainExpandView extends LinearLayout {

    private final RadioGroup menu;
    private final ExpandableListView expandList;
    private final TextView message;
    private ScrollMenuOnCheckedListenner scrollMenuListener;

    public InfoMainExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        menu = new RadioGroup(context);
        menu.setOrientation(HORIZONTAL);
        scroll.addView(menu);
        addView(scroll);
        expandList = new ExpandableListView(context);
        addView(expandList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        message = new TextView(context);
        message.setText("该资讯只对本营业部客户开放，请先登录交易");
        message.setPadding(Tool.dpToPx(12), Tool.dpToPx(24), Tool.dpToPx(12), 0);
        message.setVisibility(GONE);
        addView(message);
    }

    public void setScrollMenuCheckListener(ScrollMenuOnCheckedListenner listener) {
        scrollMenuListener = listener;
    }

    public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener listener) {
        expandList.setOnGroupExpandListener(listener);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        expandList.setOnChildClickListener(listener);
    }

    public void setScrollMenuTexts(List<String> texts) {
        menu.setOnCheckedChangeListener(null);
        menu.clearCheck();
        menu.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i);
            button.setText(texts.get(i));
            menu.addView(button);
        }
        menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId >= 0 && scrollMenuListener != null) {
                    scrollMenuListener.onScrollMenuChecked(group, checkedId);
                }
            }
        });
        if (!texts.isEmpty()) {
            menu.check(0);
        }
    }

    public void setExpandListAdapter(ExpandableListAdapter adapter) {
        expandList.setAdapter(adapter);
    }

    public ExpandableListView getExpandList() {
        return expandList;
    }

    /** The visibility of the list and of the login message. */
    public void setContentVisibility(int listVisibility, int messageVisibility) {
        expandList.setVisibility(listVisibility);
        message.setVisibility(messageVisibility);
    }

    /** Shows the list's data again (a group's rows came). */
    public void refresh() {
        expandList.invalidateViews();
    }
}
