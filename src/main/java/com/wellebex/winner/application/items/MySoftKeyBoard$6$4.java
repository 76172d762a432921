package com.wellebex.winner.application.items;

/**
 * A search reply without data: the list is emptied.
 */
class MySoftKeyBoard$6$4 implements Runnable {
    final MySoftKeyBoard$6 this$1;

    MySoftKeyBoard$6$4(MySoftKeyBoard$6 handler) {
        this.this$1 = handler;
    }

    @Override
    public void run() {
        this$1.this$0.listView.setAdapter(null);
    }
}
