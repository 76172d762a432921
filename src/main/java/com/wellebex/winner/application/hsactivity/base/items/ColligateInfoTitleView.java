/*
 * Builds a two-line list row from two TextViews stacked vertically, with 12 dp of padding on the
 * sides and 6 dp above and below. Callers create one view per row and fill it through setInfo,
 * which can be called again when the list reuses the row.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

/** A row of an info title list: the title, and its date under it. */
public class ColligateInfoTitleView extends LinearLayout {

    private final TextView title;
    private final TextView date;

    public ColligateInfoTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(Tool.dpToPx(12), Tool.dpToPx(6), Tool.dpToPx(12), Tool.dpToPx(6));
        title = new TextView(context);
        title.setTextColor(ColorUtils.getTextColor());
        addView(title);
        date = new TextView(context);
        date.setTextColor(ColorUtils.o());
        addView(date);
    }

    /**
     * Both lines are overwritten, so a reused row keeps nothing from the title it showed before.
     */
    public void setInfo(String titleText, String dateText) {
        title.setText(titleText);
        date.setText(dateText);
    }
}
