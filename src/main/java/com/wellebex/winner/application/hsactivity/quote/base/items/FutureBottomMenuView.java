/*
 * Turns the host activity's options menu into a bottom bar. bindHeadView has the activity fill a
 * PopupMenu's Menu and makes a TextView per item, tagged with its MenuItem. The first ON_BAR items
 * go on the bar with equal weight, the rest go into menuPopup's entries, and a 更多 button is added
 * when any overflow. onClick closes the popup and passes a tagged item back to the activity's
 * onOptionsItemSelected; the untagged 更多 button toggles the popup. bindHeadView must run before
 * any click, since onClick uses activity and menuPopup.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

/**
 * The bottom bar of the stock detail: buttons of the screen's own menu entries (分时, K线, 明细 ...,
 * as its options menu has them), the first few on the bar and the rest under 更多 (menuPopup).
 */
public class FutureBottomMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * For example, 6 items all go on the bar. With 7 items, 5 go on the bar, 2 go into the popup,
     * and 更多 makes a sixth bar button.
     */
    private static final int ON_BAR = 5;

    /** A popup of menu entries; subMenu is the one its entries may open. */
    public class MenuPopup extends PopupWindow {

        public MenuPopup subMenu;

        /**
         * Its child count decides whether bindHeadView adds the 更多 button.
         */
        final LinearLayout entries;

        MenuPopup(Context context) {
            super(context);
            entries = new LinearLayout(context);
            entries.setOrientation(VERTICAL);
            entries.setBackgroundColor(ColorUtils.getPageBackgroundColor());
            setContentView(entries);
            setWidth(LayoutParams.WRAP_CONTENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setFocusable(true);
        }

        public void close() {
            dismiss();
        }
    }

    /**
     * Null until bindHeadView creates it; a new one is made on each bind.
     */
    public MenuPopup menuPopup;

    private Activity activity;
    private Menu menu;
    private Stock stock;
    private int hand;

    /**
     * Only sets the background; no buttons exist until bindHeadView is called.
     */
    public FutureBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ColorUtils.getBarBackgroundColor());
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /** Shares a hand of the stock. */
    public void setHand(int hand) {
        this.hand = hand;
    }

    /** Builds the buttons of the activity's menu entries. */
    public void bindHeadView(ColligateHeadView headView, Activity activity) {
        this.activity = activity;
        // Clears earlier buttons so that binding again does not add duplicates.
        removeAllViews();
        // The PopupMenu is only a source of an empty Menu anchored to this view; it is never
        // shown.
        menu = new PopupMenu(activity, this).getMenu();
        activity.onCreateOptionsMenu(menu);
        menuPopup = new MenuPopup(activity);
        menuPopup.subMenu = new MenuPopup(activity);
        for (int i = 0; i < menu.size(); i++) {
            TextView button = new TextView(activity);
            button.setText(menu.getItem(i).getTitle());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(ColorUtils.getTextColor());
            button.setPadding(Tool.dpToPx(8), Tool.dpToPx(10), Tool.dpToPx(8), Tool.dpToPx(10));
            // onClick tells menu buttons from 更多 by this tag.
            button.setTag(menu.getItem(i));
            button.setOnClickListener(this);
            // Overflow is skipped when exactly one item would go into the popup, so that item sits
            // on the bar in place of 更多.
            if (i < ON_BAR || menu.size() == ON_BAR + 1) {
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                menuPopup.entries.addView(button);
            }
        }
        if (menuPopup.entries.getChildCount() > 0) {
            TextView more = new TextView(activity);
            more.setText("更多");
            more.setGravity(Gravity.CENTER);
            more.setPadding(0, Tool.dpToPx(10), 0, Tool.dpToPx(10));
            // No tag is set here, so a click on 更多 falls to the popup toggle in onClick.
            more.setOnClickListener(this);
            addView(more, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof MenuItem) {
            // The popup is closed first, so a menu entry chosen from it does not leave it open.
            menuPopup.close();
            activity.onOptionsItemSelected((MenuItem) view.getTag());
        } else if (menuPopup.isShowing()) {
            menuPopup.close();
        } else {
            menuPopup.showAsDropDown(view);
        }
    }
}
