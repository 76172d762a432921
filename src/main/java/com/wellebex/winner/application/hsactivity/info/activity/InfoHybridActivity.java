/*
 * Shows a hybrid web page in HybridView. Its URL comes from the "web_url" extra or, by activity
 * id, from one of the bundled asset pages, and its title from the "title" extra or the
 * ActivityMapping entry for that id. onCreate puts a loadUrlTimeoutValue of 60000 in the intent
 * before super.onCreate, then wires the back button to step back through the page history before
 * falling back to the home button's action. When needCheckTrade is set, onResume closes the screen
 * once there is no trade session.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.wellebex.hybrid.app.HybridView;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.tools.ForwardUtils;

public class InfoHybridActivity extends AbstractActivity {

    /**
     * Intent extra that makes the screen require a trade session; the "1-33" page also sets this
     * flag itself.
     */
    final static String NEED_CHECK_TRADE_KEY = "need_check_trade";
    String title = null;
    boolean needCheckTrade = false;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.info_hybrid_main_activity);
        HybridView hybridView = (HybridView) findViewById(R.id.gapview);
        Intent intent = getIntent();
        intent.putExtra("backgroundColor", Color.WHITE);
        needCheckTrade = intent.getBooleanExtra(NEED_CHECK_TRADE_KEY, false);
        title = intent.getStringExtra("title");
        // Without a title extra, the title comes from ActivityMapping for the activity id; with
        // neither, it stays null and getCustomeTitle uses the parent's title.
        if (title == null) {
            String activityId = intent.getStringExtra("activity_id");
            if (activityId != null) {
                title = ActivityMapping.getInstance().getActivityInfo(activityId).getTitle();
            }
        }

        String activityId = intent.getStringExtra("activity_id");
        String url = intent.getStringExtra("web_url");
        // A non-empty web_url takes precedence over the activity id, and an id that matches none
        // of the branches loads nothing.
        if (url != null && url.length() != 0) {
            hybridView.loadUrl(url.trim());
        } else if ("1-24".equals(activityId)) {
            hybridView.loadUrl("file:///android_asset/www/examplebroker/ANDROID/caopan/index.html");
        } else if ("1-25".equals(activityId)) { // 研究报告
            hybridView.loadUrl("file:///android_asset/www/examplebroker/ANDROID/research/index.html");
        } else if ("1-93".equals(activityId)) { // 数据资讯
            hybridView.loadUrl("file:///android_asset/www/examplebroker/ANDROID/data/index.html");
        } else if ("1-34".equals(activityId)) { // 产品商城
            hybridView.loadUrl("file:///android_asset/www/cpzx/mall/index.html");
        } else if ("1-33".equals(activityId)) { // 我的资产
            // 判断用户是否登录交易
            if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() == null) {
                // Without a session the login page opens and this screen closes before anything is
                // loaded.
                ForwardUtils.openPage(this, "my_info_login", null);
                finish();
                return;
            }
            needCheckTrade = true;
            hybridView.loadUrl("file:///android_asset/www/cpzx/information/account.html");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate so it is already there while the superclass
        // creates the screen.
        getIntent().putExtra("loadUrlTimeoutValue", 60000);
        super.onCreate(savedInstanceState);

        final HybridView hybridView = (HybridView) findViewById(R.id.gapview);
        View.OnClickListener backListener = getHomeBtnListener();
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_back_button);
        backBtn.setOnClickListener(new BackClickListener(this, hybridView, backListener));
    }

    protected boolean homeBackButton() {
        HybridView hybridView = (HybridView) findViewById(R.id.gapview);
        // True when the page had history to step back through; false tells BackClickListener to
        // run the home action instead.
        if (hybridView.backHistory()) {
            return true;
        }
        return false;
    }

    @Override
    public CharSequence getCustomeTitle() {
        return title != null ? title : super.getCustomeTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查用户交易登录状态
        if (needCheckTrade && WinnerApplication.getInstance().getTradeManager().getCurrentSession() == null) {
            // Closes the screen when it returns to the front without a session, for pages that
            // need one.
            finish();
        }
    }

    /**
     * The back button of InfoHybridActivity's title: one page back in the hybrid page's history, or,
     * with none left, what the home button does.
     */
    static class BackClickListener implements View.OnClickListener {

        private final InfoHybridActivity activity;
        private final View.OnClickListener homeListener;

        BackClickListener(InfoHybridActivity activity, HybridView hybridView, View.OnClickListener homeListener) {
            this.activity = activity;
            this.homeListener = homeListener;
        }

        @Override
        public void onClick(View v) {
            if (!activity.homeBackButton()) {
                homeListener.onClick(v);
            }
        }
    }
}
