/*
 * A single list row that shows a column's name and keeps the column's data, so code handling a
 * click can read the column's children, name and number back from the view.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/** A row of the column list: the column's name; a column with children ends with "＞". */
public class InfoServiceItemView extends TextView {

    /**
     * Set by setServiceData; every getter reads through this field, so setServiceData must be
     * called before any of them.
     */
    private InfoServiceData serviceData;

    public InfoServiceItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight(Tool.dpToPx(44));
        setPadding(Tool.dpToPx(12), 0, Tool.dpToPx(12), 0);
        setTextColor(ColorUtils.getTextColor());
    }

    public void setServiceData(InfoServiceData serviceData) {
        this.serviceData = serviceData;
        // A column whose child list is not empty gets two spaces and "＞" after its name; a leaf
        // column shows only its name.
        setText(serviceData.getChildService().isEmpty() ? serviceData.getName() : serviceData.getName() + "  ＞");
    }

    public ArrayList<InfoServiceData> getChildService() {
        return serviceData.getChildService();
    }

    public String getName() {
        return serviceData.getName();
    }

    public String getServiceNo() {
        return serviceData.getServiceNo();
    }
}
