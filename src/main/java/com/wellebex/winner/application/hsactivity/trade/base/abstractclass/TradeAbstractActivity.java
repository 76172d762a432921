package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.DatePickerDialog;
import android.widget.ImageButton;

import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.Tool;

/**
 * Base of the trade screens: a title bar whose right button the screen may change
 * (setRightHomeButtonText), an optional gap under it (isNeedTopJiange) and the screens' own
 * number keyboards.
 */
public abstract class TradeAbstractActivity extends AbstractActivity {

    protected MySoftKeyBoard mSoftKeyBoard;
    protected MySoftKeyBoard mSoftKeyBoardForEditText;

    @Override
    protected void createTitleView() {
        super.createTitleView();
        if (searchBtn != null) {
            setRightHomeButtonText(searchBtn);
        }
        if (isNeedTopJiange()) {
            mytitlelayout.setPadding(0, 0, 0, Tool.dpToPx(6));
        }
    }

    /** The title of the trade function the screen shows. */
    @Override
    public CharSequence getCustomeTitle() {
        ActivityStruct struct = getActivityStruct();
        return struct == null ? null : struct.getTitle();
    }

    /** Whether a gap separates the title bar from the content. */
    protected boolean isNeedTopJiange() {
        return false;
    }

    /** Lets the screen change the title bar's right button. */
    public void setRightHomeButtonText(ImageButton homeRightBtn) {
    }

    public void closeMySoftKeyBoard() {
        if (mSoftKeyBoard != null && mSoftKeyBoard.isShowing()) {
            mSoftKeyBoard.dismiss();
        }
        if (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText.isShowing()) {
            mSoftKeyBoardForEditText.dismiss();
        }
    }

    /** The listener of the date dialog a screen shows; null when it shows none. */
    protected DatePickerDialog.OnDateSetListener getDateSetListener() {
        return null;
    }
}
