package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.R;

/**
 * A trade page of tabs over one list: the page adds its tabs (addTab) as its data comes; a tapped
 * tab goes to onTabClicked with its tag, which shows that tab's rows (setAdapter).
 */
public abstract class AbstractTradeTabListActivity extends AbstractTradePage {

    private RadioGroup tabs;
    private ListView list;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_tab_list_activity);
        tabs = (RadioGroup) findViewById(R.id.trade_tabs);
        list = (ListView) findViewById(R.id.trade_tab_list);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tab = (RadioButton) group.findViewById(checkedId);
                if (tab != null && tab.isChecked()) {
                    onTabClicked(tab.getTag());
                }
            }
        });
    }

    /** Adds a tab named name, unless there is one with this tag. */
    protected void addTab(String tag, String name) {
        if (tabs.findViewWithTag(tag) != null) {
            return;
        }
        RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.trade_tab_item, tabs, false);
        tab.setId(View.generateViewId());
        tab.setTag(tag);
        tab.setText(name);
        tabs.addView(tab);
    }

    /** Marks the first tab as chosen when none is; the tab bar shows only with two tabs or more. */
    protected void checkTabs() {
        if (tabs.getCheckedRadioButtonId() == -1 && tabs.getChildCount() > 0) {
            tabs.check(tabs.getChildAt(0).getId());
        }
        tabs.setVisibility(tabs.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /** A tab was chosen: show its rows. */
    protected abstract void onTabClicked(Object tag);

    protected void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }
}
