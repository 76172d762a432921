/*
 * Finds the stock to show and makes an F10View for it the whole screen. Either way the screen is
 * opened, the intent carries a "stock" bundle before it is handed to the view, so the view can
 * read the stock the same way in both cases.
 */
package com.wellebex.winner.application.hsactivity.newmarket;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.F10View;
import com.wellebex.winner.model.Stock;

/**
 * The F10 page (company or contract information) of the stock opened ("stock_key", or the
 * "stock" bundle the detail pages give).
 */
public class WebFtenActivity extends AbstractActivity {

    private Stock stock;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        stock = (Stock) intent.getSerializableExtra("stock_key");
        // When only stock_key was given, the bundle is added so that F10View finds the stock where
        // the detail pages put it. When a bundle already exists, its stock takes the place of
        // stock_key.
        if (intent.getBundleExtra("stock") == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stock", stock);
            intent.putExtra("stock", bundle);
        } else {
            stock = (Stock) intent.getBundleExtra("stock").getSerializable("stock");
        }
        F10View f10View = new F10View(this, stock);
        setContentView(f10View);
        f10View.setIntent(intent);
    }

    @Override
    public CharSequence getCustomeTitle() {
        // With no stock or no name, the title is just " F10" with a leading space.
        return (stock == null || stock.getStockName() == null ? "" : stock.getStockName()) + " F10";
    }
}
