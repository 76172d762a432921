package com.wellebex.winner.application.items;

/**
 * Lists the rows of a search, with the close footer under them.
 */
class MySoftKeyBoard$6$3 implements Runnable {
    final MySoftKeyBoard$6 this$1;
    final MySoftKeyBoard.MySimpleAdapter adapter;

    MySoftKeyBoard$6$3(MySoftKeyBoard$6 handler, MySoftKeyBoard.MySimpleAdapter adapter) {
        this.this$1 = handler;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        MySoftKeyBoard keyboard = this$1.this$0;
        if (!keyboard.footerShown) {
            keyboard.listView.addFooterView(keyboard.footerView);
            keyboard.footerShown = true;
        }
        keyboard.listView.setAdapter(adapter);
        keyboard.lastResult = adapter;
    }
}
