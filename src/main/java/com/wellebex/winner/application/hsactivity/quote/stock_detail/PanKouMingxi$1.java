package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.tools.ColorUtils;

/**
 * Switches between the pankou mode (showMode 1, selectedTab 0) and the mingxi mode (showMode 2,
 * selectedTab 1).
 */
class PanKouMingxi$1 implements View.OnClickListener {
    final PanKouMingxi mingxiView;

    PanKouMingxi$1(PanKouMingxi panKouMingxi) {
        this.mingxiView = panKouMingxi;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pankou:
                this.mingxiView.showMode.set(1);
                this.mingxiView.selectedTab = 0;
                // When app_theme_style is "1", only the selected title is recoloured and the
                // button backgrounds are left alone. Otherwise the backgrounds follow themeMode: 2
                // uses the night drawables and any other value uses the day drawables.
                if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style"))) {
                    this.mingxiView.pankouTitle.setTextColor(this.mingxiView.getResources().getColor(R.color._3491f6));
                } else if (ColorUtils.themeMode != 2) {
                    this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_day);
                    this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_day);
                } else {
                    this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_night);
                    this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_night);
                }
                break;
            case R.id.mingxi:
                this.mingxiView.showMode.set(2);
                this.mingxiView.selectedTab = 1;
                // Only mingxi fetches data. Every click on it issues a new tick detail request,
                // with results delivered to responseHandler.
                H5DataCenter.getInstance().requestTickDetails(this.mingxiView.codeInfo, 0, 15, this.mingxiView.responseHandler, null);
                if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style"))) {
                    this.mingxiView.mingxiTitle.setTextColor(this.mingxiView.getResources().getColor(R.color._3491f6));
                } else if (ColorUtils.themeMode != 2) {
                    this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_day);
                    this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_day);
                } else {
                    this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_night);
                    this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_night);
                }
                break;
            default:
                break;
        }
        // Redraws for the new showMode. This runs for any clicked id, including ids not handled
        // above.
        this.mingxiView.postInvalidate();
    }
}
