package com.wellebex.winner.application.hsactivity.info.item;

import android.widget.RadioGroup;

/** A choice in InfoMainExpandView's menu; checkedId is the choice's index. */
public interface ScrollMenuOnCheckedListenner {
    void onScrollMenuChecked(RadioGroup group, int checkedId);
}
