package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.widget.SystemBarSetting;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionBarImpl;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.widget.FunctionBar;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.ItemUtils;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;
import java.util.List;

/**
 * Base of the winner screens. onCreate runs onWellebexCreate, where a screen sets its content,
 * then builds the title bar above that content: the screen's own (onCreateTitleView) or the
 * standard one with the home button, the title from getCustomeTitle and the search button (the
 * stock search keyboard). A FunctionBarImpl screen gets its function bar (functionBar) before
 * onWellebexCreate, shown under the title. The options menu holds the screen's own entries
 * (ItemUtils.getMenuItems), which go to onMyButtomMenuItemClicked.
 */
public abstract class AbstractActivity extends Activity {

    /** Holds the title bar, above the content. */
    protected LinearLayout mytitlelayout;
    protected RelativeLayout titleWidget;
    protected TextView titleTv;
    protected ImageButton homeBtn;
    protected ImageButton searchBtn;
    protected FunctionBar functionBar;
    /** The stock screens' title bar: the line over the title and the line under it. */
    protected TextView topStatusTv;
    protected TextView titleChild;
    /** The buttons of the stock screens' "more" popup. */
    protected Button addMyStockBtn, addToGroupBtn, yuJingBtn, yuJingQueryBtn, yunQueryBtn, setttingPopBtn, bankBtn, zyzsBtn,
            qqxqBtn, fqxqBtn, xqzlcxBtn, tradeSetBtn;
    /** The field a time or date dialog fills. */
    protected EditText clickedEdit;
    /** The first-use guide over a screen: its picture, arrows and hints; a screen that shows one sets them. */
    protected View mainContractLy, mainPicture, mainContentClick, mainMoreRightTv, mainBuyRightTv, mainBuyLeftTv, mainLineMoreRightTv,
            mainLineRightTv, mainLineLeftTv;

    private LinearLayout frame;
    private FrameLayout contentFrame;
    private TextView emptyView;
    private ProgressDialog progressDialog;
    private MySoftKeyBoard softKeyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof FunctionBarImpl) {
            functionBar = new FunctionBar(this, (FunctionBarImpl) this);
        }
        onWellebexCreate(savedInstanceState);
        createTitleView();
        if (needCustomStarBar()) {
            SystemBarSetting.setStatusBarTint(this, mytitlelayout, 0);
        }
        if (functionBar != null) {
            ViewGroup place = ((FunctionBarImpl) this).getView();
            (place != null ? place : mytitlelayout).addView(functionBar);
        }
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

    /** Puts the view below the title bar. */
    @Override
    public void setContentView(View view) {
        boolean first = frame == null;
        ensureFrame();
        contentFrame.removeAllViews();
        contentFrame.addView(view);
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

    /** Whether the screen draws its title bar under a see-through status bar. */
    public boolean needCustomStarBar() {
        return false;
    }

    /** The title text: the title of the screen's function id, "" for a screen opened otherwise. */
    public CharSequence getCustomeTitle() {
        ActivityStruct struct = getActivityId() == null ? null : ActivityMapping.getInstance().getActivityInfo(getActivityId());
        return struct == null ? "" : struct.getTitle();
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

    /** The search button: the stock search keyboard. */
    public void handleRightHomeButton() {
        if (softKeyBoard == null) {
            softKeyBoard = new MySoftKeyBoard(this, MySoftKeyBoard.TYPE_SEARCH);
        }
        softKeyBoard.show();
    }

    /** The stock search keyboard was closed (stocks may have been added to my stocks). */
    public void onExitSoftBoard() {
    }

    @Override
    public void onBackPressed() {
        if (softKeyBoard != null && softKeyBoard.isShowing()) {
            softKeyBoard.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /** Gives the title bar the colour of the app's theme (param app_theme_style "1": blue). */
    public void setTitleBackgroudColor() {
        if (titleWidget != null) {
            titleWidget.setBackgroundColor(ColorUtils.getColor("1".equals(getWinnerApplication().getParamConfig()
                    .getString("app_theme_style")) ? R.color.blue : R.color.winner_title_bg));
        }
    }

    public void setTitleTextColor() {
        if (titleTv != null) {
            titleTv.setTextColor(ColorUtils.getColor(R.color.white));
        }
    }

    /** The function id this screen was opened for, null when it was opened otherwise. */
    public String getActivityId() {
        return getIntent().getStringExtra(ForwardUtils.ACTIVITY_ID);
    }

    /** The function this screen was opened for (its title, a trade screen's business), null when none. */
    public ActivityStruct getActivityStruct() {
        String activityId = getActivityId();
        return activityId == null ? null : ActivityMapping.getInstance().getActivityInfo(activityId);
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

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showCustomDialog() { showProgressDialog(); }

    public void dismissCustomDialog() { dismissProgressDialog(); }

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

    /** The dialog ids: 7 picks a date (getDateSetListener), 8 a time (getTimeSetListener). */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar now = Calendar.getInstance();
        if (id == 7) {
            return new DatePickerDialog(this, getDateSetListener(), now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));
        }
        if (id == 8) {
            return new TimePickerDialog(this, getTimeSetListener(), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        }
        return super.onCreateDialog(id);
    }

    /** What a picked date does; a screen with a date to pick gives it. */
    protected DatePickerDialog.OnDateSetListener getDateSetListener() {
        return null;
    }

    /** What a picked time does; a screen with a time to pick gives it. */
    protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {
        return null;
    }

    /** Sets a price warning of the screen's stock; screens of stocks do. */
    public void yuJing() {
    }

    /** Adds the screen's stock to my stocks (or takes it away); screens of stocks do. */
    public void addMyStock() {
    }

    /** The guide's hints were tapped: the "more" hint, the right and left buy hints, the picture. */
    protected void mainMoreRight() {
    }

    protected void mainBuyRight() {
    }

    protected void mainBuyLeft() {
    }

    protected void mainContentClicks() {
    }

    /** A screen's own menu entry was chosen; true when the screen handled it. */
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        List<MenuItem> items = ItemUtils.getMenuItems(this);
        for (int i = 0; i < items.size(); i++) {
            menu.add(Menu.NONE, items.get(i).getTitleRes(), i, items.get(i).getTitle(this));
        }
        return !items.isEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem selected) {
        for (MenuItem item : ItemUtils.getMenuItems(this)) {
            if (item.getTitleRes() == selected.getItemId()) {
                return onMyButtomMenuItemClicked(null, item);
            }
        }
        return super.onOptionsItemSelected(selected);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
