/*
 * Builds a vertical panel: an info line, numeric price and amount fields, and a row of equal-width
 * buy and sell buttons. Both buttons share onClick, which parses the price field (0 when empty or
 * unparsable) and calls ForwardUtils.openTrade with the stock and whether buy was pressed.
 * Subclasses call overlay() to attach the panel, hidden, at the bottom of the activity's content,
 * then show and dismiss toggle its visibility. A PriceKeyBoard wraps the two fields.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

/**
 * An order panel (a page, or over the bottom of a screen): what it is about (a line of text), the
 * price and the amount, and buy and sell, which take the order to the trade screen.
 */
public class OrderPanel extends LinearLayout implements View.OnClickListener {

    public final PriceKeyBoard softKeyBoard;

    protected final Activity activity;
    protected final TextView info;
    protected final EditText priceEdit;
    protected final EditText amountEdit;
    private final Button buyButton;
    /**
     * May still be null when a button is pressed; onClick passes it on as is.
     */
    protected Stock stock;

    public OrderPanel(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(ColorUtils.getPageBackgroundColor());
        info = new TextView(activity);
        addView(info);
        priceEdit = field("价格");
        amountEdit = field("数量");
        LinearLayout buttons = new LinearLayout(activity);
        buyButton = button(buttons, "买入");
        button(buttons, "卖出");
        addView(buttons);
        // Created last, after both fields it covers exist.
        softKeyBoard = new PriceKeyBoard(priceEdit, amountEdit);
    }

    /** Puts the panel, hidden, over the bottom of the screen. */
    protected void overlay() {
        // Starts GONE, so attaching it does not show it until show() is called.
        setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    private EditText field(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        // Allows digits and a decimal point.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addView(field);
        return field;
    }

    private Button button(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void hide() {
        dismiss();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** The panel's height in pixels (0: folded away under the keyboard). */
    public void setHeight(int height) {
        // Needs layout params, so it only works once the panel is attached, for example after
        // overlay().
        getLayoutParams().height = height == 0 ? 0 : height;
        requestLayout();
    }

    /** Empties the price and the amount. */
    public void clear() {
        priceEdit.setText("");
        amountEdit.setText("");
    }

    public void reset() {
        clear();
    }

    @Override
    public void onClick(View view) {
        float price;
        try {
            // For example, "12.5" gives 12.5, an empty or blank field gives 0, and "." throws and
            // is caught, giving 0.
            price = Tool.isTrimEmpty(priceEdit.getText().toString()) ? 0 : Float.parseFloat(priceEdit.getText().toString());
        } catch (NumberFormatException e) {
            price = 0;
        }
        // Buy is told from sell only by comparing the view with buyButton; any other view counts
        // as sell.
        ForwardUtils.openTrade(activity, stock, view == buyButton, true, price);
    }
}
