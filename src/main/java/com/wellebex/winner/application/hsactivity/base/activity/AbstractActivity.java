package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

/**
 * Base of the winner screens. onCreate runs onWellebexCreate, where a screen sets its content,
 * then builds the title bar above that content: the screen's own (onCreateTitleView) or the
 * standard one with the home button, the title from getCustomeTitle and the search button.
 */
public abstract class AbstractActivity extends Activity {

    /** Holds the title bar, above the content. */
    protected LinearLayout mytitlelayout;
    protected RelativeLayout titleWidget;
    protected TextView titleTv;
    protected ImageButton homeBtn;
    protected ImageButton searchBtn;

    private LinearLayout frame;
    private FrameLayout contentFrame;
    private TextView emptyView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onWellebexCreate(savedInstanceState);
        createTitleView();
    }

    /** Sets up the screen; subclasses set their content here. */
    public void onWellebexCreate(Bundle savedInstanceState) {
    }

    /** Puts the layout below the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        boolean first = frame == null;
        ensureFrame();
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        if (first) {
            super.setContentView(frame);
        } else {
            onContentChanged();
        }
    }

    private void ensureFrame() {
        if (frame == null) {
            frame = (LinearLayout) getLayoutInflater().inflate(R.layout.winner_frame, null);
            mytitlelayout = (LinearLayout) frame.findViewById(R.id.winner_title_layout);
            contentFrame = (FrameLayout) frame.findViewById(R.id.winner_content);
            emptyView = (TextView) frame.findViewById(R.id.winner_empty_text);
        }
    }

    /** Builds the title bar; subclasses that change it call this first. */
    protected void createTitleView() {
        if (frame == null) {
            ensureFrame();
            super.setContentView(frame);
        }
        if (onCreateTitleView()) {
            return;
        }
        View title = getLayoutInflater().inflate(R.layout.winner_title, mytitlelayout, true);
        titleWidget = (RelativeLayout) title.findViewById(R.id.screen);
        titleTv = (TextView) title.findViewById(R.id.title_text);
        homeBtn = (ImageButton) title.findViewById(R.id.left_back_button);
        searchBtn = (ImageButton) title.findViewById(R.id.search_button);
        homeBtn.setOnClickListener(getHomeBtnListener());
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightHomeButton();
            }
        });
        titleTv.setText(getCustomeTitle());
    }

    /** A screen with its own title bar puts it into mytitlelayout here and returns true. */
    protected boolean onCreateTitleView() {
        return false;
    }

    /** The title text; null for none. */
    public CharSequence getCustomeTitle() {
        return null;
    }

    public void setCustomeTitle(CharSequence title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    protected View.OnClickListener getHomeBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftHomeButton();
            }
        };
    }

    /** The home button: back to the launcher's main screen. */
    public void handleLeftHomeButton() {
        Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
    }

    /** The search button: the stock search, which this build does not have yet. */
    public void handleRightHomeButton() {
        Tool.showToast("暂未开放股票查询");
    }

    /** The function id this screen was opened for, null when it was opened otherwise. */
    public String getActivityId() {
        return getIntent().getStringExtra(ForwardUtils.ACTIVITY_ID);
    }

    public WinnerApplication getWinnerApplication() {
        return WinnerApplication.getInstance();
    }

    public void showToast(String text) {
        Tool.showToast(text);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载...");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows text over the content when it has nothing to show; null hides it. */
    public void setMyEmptyView(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** A dialog that shows the more-menu grid. */
    public Dialog getMoreMenuDialog(GridView grid) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** A screen's own menu entry was chosen; true when the screen handled it. */
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
