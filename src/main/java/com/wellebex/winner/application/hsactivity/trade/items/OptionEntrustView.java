package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.CheckBox;

import com.wellebex.winner.application.hsactivity.trade.base.model.Label;

/**
 * The form of an option order: as the configurable form, with the holding type it was opened for.
 */
public class OptionEntrustView extends TradeEntrustMainView {

    public OptionEntrustView(Context context) {
        super(context);
    }

    /** Checks the holding-type box unless the type is "0". */
    public void setCheckBox(String optholdType) {
        CheckBox box = e(Label.opthold_type);
        if (box != null) {
            box.setChecked(!"0".equals(optholdType));
        }
    }
}
