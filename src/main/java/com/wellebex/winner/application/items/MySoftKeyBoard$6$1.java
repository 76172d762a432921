package com.wellebex.winner.application.items;

import android.view.View;

/**
 * The search found nothing: the no-result text in place of the list.
 */
class MySoftKeyBoard$6$1 implements Runnable {
    final MySoftKeyBoard$6 this$1;

    MySoftKeyBoard$6$1(MySoftKeyBoard$6 handler) {
        this.this$1 = handler;
    }

    @Override
    public void run() {
        this$1.this$0.resultView.setVisibility(View.GONE);
        this$1.this$0.noResultView.setVisibility(View.VISIBLE);
    }
}
