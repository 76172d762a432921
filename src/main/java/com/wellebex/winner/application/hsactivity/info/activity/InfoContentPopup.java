/*
 * Shows one title's text in a dialog that is built on the first call and reused after that.
 * Callers first hand in parallel arrays of titles, serial numbers and dates, then the index to
 * start at and the page's title count, and then call a(). That call fills in the title and date,
 * clears the text, enables the arrow buttons and sends a 20527 request keyed by the title's serial
 * number. The previous and next buttons move the index by one and call a() again. Each reply
 * handler remembers the serial it asked for, so a reply that arrives for a title no longer shown
 * is dropped.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

/**
 * The content of one title of a title page: its title, date and text (asked for by its serial
 * number, function 20527), with buttons to the page's previous and next title.
 */
public class InfoContentPopup implements View.OnClickListener {

    public static final int CONTENT_FUNCTION_ID = 20527;

    private final Context context;
    /**
     * These are parallel arrays: entry i of titles, serials and dates describes the same title,
     * and a() reads all three at index, so each must hold at least count entries.
     */
    private String[] titles;
    private String[] serials;
    private String[] dates;
    /**
     * Index into the arrays of the title shown now; only a(int) and the arrow buttons change it.
     */
    private int index;
    private int count;
    private Dialog dialog;
    private TextView titleView, dateView, contentView;
    private Button previousButton, nextButton;

    public InfoContentPopup(Context context) {
        this.context = context;
    }

    public void a(String[] titles) { this.titles = titles; }

    public void c(String[] serials) { this.serials = serials; }

    public void b(String[] dates) { this.dates = dates; }

    /** The title to show first. */
    public void a(int index) { this.index = index; }

    /** How many titles the page has. */
    public void b(int count) { this.count = count; }

    /** Shows the title at index and asks for its text. */
    public void a() {
        // The dialog and its views are created once, so later calls only refill the same views.
        if (dialog == null) {
            build();
        }
        titleView.setText(titles[index]);
        dateView.setText(dates[index]);
        // The previous title's text is cleared until the reply for this title arrives.
        contentView.setText("");
        // With count 5, index 0 disables previous and index 4 disables next, so a tap can never
        // move the index outside 0 to count-1.
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index < count - 1);
        TablePacket packet = new TablePacket(CONTENT_FUNCTION_ID);
        packet.setValue("serial_no", serials[index]);
        MacsNetManager.sendRequest(packet, new ContentHandler(serials[index]));
        dialog.show();
    }

    private void build() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int gap = Tool.dpToPx(12);
        root.setPadding(gap, gap, gap, gap);
        titleView = new TextView(context);
        dateView = new TextView(context);
        contentView = new TextView(context);
        root.addView(titleView);
        root.addView(dateView);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(contentView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        previousButton = new Button(context);
        previousButton.setText("上一篇");
        nextButton = new Button(context);
        nextButton.setText("下一篇");
        for (Button button : new Button[]{previousButton, nextButton}) {
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Any tap that does not come from the next button counts as previous; the buttons' enabled
        // state keeps the result in range.
        index += view == nextButton ? 1 : -1;
        a();
    }

    /** Puts the text in when it belongs to the title shown. */
    private class ContentHandler extends HsHandler {

        private final String serial;

        ContentHandler(String serial) {
            this.serial = serial;
        }

        @Override
        public void hsHandleMessage(Message msg) {
            TablePacket reply = new TablePacket(((INetworkEvent) msg.obj).getMessageBody());
            // The check uses the index at the time the reply arrives, not when the request was
            // sent. If next is tapped twice quickly, the first reply finds a different serial and
            // is ignored.
            if (serial.equals(serials[index])) {
                contentView.setText(reply.getString("content"));
            }
        }
    }
}
