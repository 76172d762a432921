/*
 * Builds a page that stacks a navi bar over a switch layout, with a hybrid tab bar that picks its
 * screens. Tab presses and swipes each drive the other: beforeTabChange snaps the switch layout to
 * the chosen tab's screen, and onViewChange checks the tab of the screen that ends up shown. The
 * sort screen's order lives in mSortItems, which onMove and onDelete edit while the adapter holds
 * its own array copy. onCreate must set the page id before telling the page manager, and onDestroy
 * tells the same manager when the page goes.
 */
package com.wellebex.webgmu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.app.PermissionsHelper;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.utils.PermissionCallBack;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.HybridGeniuses;
import com.wellebex.hybrid.widget.HybridNaviBar;
import com.wellebex.hybrid.widget.HybridTabBar;
import com.wellebex.hybrid.widget.SwitchLayout;
import com.wellebex.hybrid.widget.listview.DataAdapter;
import com.wellebex.hybrid.widget.listview.HybridListView;
import com.wellebex.hybrid.widget.sortlist.DropListAdapter;
import com.wellebex.hybrid.widget.sortlist.ListViewInterceptor;
import com.wellebex.winner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * A hybrid page: the Cordova page under a navi bar, and on the other tabs of its hybrid tab bar
 * the native widgets - a list with a fixed first column, a list to reorder by dragging, and a
 * field that takes the secure keypad, with a menu (reload the page, ask for the runtime
 * permissions). The page's script can switch the tabs (switchToTab of CorePlugin and UIPlugin)
 * and set the title (CorePlugin execMethod setTitle). Opened by template, the page's id is the
 * template's name.
 */
public class HybridPageActivity extends HybridActivity implements FragmentGroup.ITabBarCallback,
        SwitchLayout.OnViewChangeListener, DropListAdapter.EditInterface {

    /**
     * Null until renderContentView has run, so getHybridView and the menu and result handlers
     * depend on that call having happened.
     */
    private HybridView mHybridView;
    private HybridNaviBar mNaviBar;
    private SwitchLayout mSwitchLayout;
    private HybridTabBar mTabBar;
    private DropListAdapter mSortAdapter;
    /**
     * Own ArrayList copy of the sort resource, the order the sort list shows after drags and
     * deletes.
     */
    private List<String> mSortItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the intent has no template name, so the page id is then
        // null.
        setPageId(getIntent().getStringExtra("hl_key_template_name"));
        // Comes after setPageId so the page manager's callback already sees this page's id.
        getPageLifecycleCallbacks().onPageCreated(this);
        initActivity(savedInstanceState, null);
    }

    @Override
    public HybridView getHybridView() {
        return mHybridView;
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject page) {
        setContentView(R.layout.hybrid_page);
        mHybridView = (HybridView) findViewById(R.id.hybrid_view);
        mNaviBar = new HybridNaviBar(this);
        // An absent title extra shows an empty title.
        mNaviBar.setTitle(getStringProperty("bundle_key_gmu_title", ""));
        mNaviBar.setButtonEventListener(new HybridNaviBar.INavibarButtonEventListener() {
            @Override
            public void onLeftButtonPressed() {
                // The navi bar's left button goes the same way as the hardware back key (see
                // onBackPressed); the right one leaves through onExit.
                onBackButtonClicked(null);
            }

            @Override
            public void onRightButtonPressed() {
                onExit();
            }
        });
        ((ViewGroup) findViewById(R.id.hybrid_page)).addView(mNaviBar, 0);

        mSwitchLayout = (SwitchLayout) findViewById(R.id.hybrid_switch);
        mSwitchLayout.setOnViewChangeListener(this);
        mTabBar = (HybridTabBar) findViewById(R.id.hybrid_tab_bar);
        // The activity hears the tab bar's check changes through its FragmentGroup.ITabBarCallback
        // methods.
        mTabBar.getTabBar().setOnCheckedChangeListener(this);

        String[] titles = getResources().getStringArray(R.array.hybrid_list_titles);
        String[] rows = getResources().getStringArray(R.array.hybrid_list_rows);
        String[][] cells = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Each row string is split on commas into its cells: "a,b,c" gives three cells, and
            // String.split drops trailing empties, so "a,b," gives two.
            cells[i] = rows[i].split(",");
        }
        // The adapter's column count comes from the title array, not from the rows.
        DataAdapter dataAdapter = new DataAdapter(this, titles.length);
        dataAdapter.setDatas(cells);
        HybridListView list = (HybridListView) findViewById(R.id.hybrid_list);
        list.setTitle(titles);
        list.setAdapter(dataAdapter);

        // Wrapped in an ArrayList because Arrays.asList is fixed-size and the remove and add calls
        // in onMove and onDelete would throw on it.
        mSortItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hybrid_sort_items)));
        mSortAdapter = new DropListAdapter(this);
        mSortAdapter.setDragIconRes(R.drawable.hybrid_drag);
        mSortAdapter.setDeleteIconRes(R.drawable.hybrid_delete);
        mSortAdapter.setDeleteIconRes2(R.drawable.hybrid_delete_on);
        mSortAdapter.setEditInterface(this);
        // The adapter gets an array snapshot, so later list changes reach it only through another
        // setData call.
        mSortAdapter.setData(mSortItems.toArray(new String[0]));
        ((ListViewInterceptor) findViewById(R.id.hybrid_sort_list)).setAdapter(mSortAdapter);

        new HybridGeniuses(this, (EditText) findViewById(R.id.hybrid_secure_input));
        findViewById(R.id.hybrid_menu_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHybridView.reload();
            }
        });
        findViewById(R.id.hybrid_menu_permissions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is only shown as a short toast, granted or missing.
                PermissionsHelper.checkPermission(HybridPageActivity.this, new PermissionCallBack() {
                    @Override
                    public void onSucessed(Bundle bundle) {
                        Toast.makeText(HybridPageActivity.this, "权限已授予", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Bundle bundle) {
                        Toast.makeText(HybridPageActivity.this, "缺少权限", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void setTitle(String title) {
        mNaviBar.setTitle(title);
    }

    /**
     * A tab shows its screen of the switch layout.
     */
    @Override
    public boolean beforeTabChange(int fromId, int toId) {
        // Turns the tab's view id into its position among the tab bar's children, so tab order
        // must match the order of the switch layout's screens.
        mSwitchLayout.snapToScreen(mTabBar.getTabBar().indexOfChild(findViewById(toId)));
        return true;
    }

    @Override
    public void afterTabChanged(FragmentGroup group) {
    }

    /**
     * Only the tab of the screen shown stays checked.
     */
    @Override
    public void onViewChange(int view) {
        // Checks the tab at the shown screen's index and unchecks every other one; each child of
        // the tab bar's group is cast to RadioButton.
        for (int i = 0; i < mTabBar.getTabBar().getChildCount(); i++) {
            ((RadioButton) mTabBar.getTabBar().getChildAt(i)).setChecked(i == view);
        }
    }

    @Override
    public void onMove(int from, int to) {
        // Removes then re-inserts: moving 0 to 2 in [A,B,C,D] gives [B,C,A] after the remove and
        // [B,C,A,D] after the add.
        mSortItems.add(to, mSortItems.remove(from));
    }

    @Override
    public void onDelete(int position) {
        mSortItems.remove(position);
        // The adapter needs a fresh array and a change notice because it holds its own copy.
        mSortAdapter.setData(mSortItems.toArray(new String[0]));
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed on to the hybrid view.
        mHybridView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with the same back handling as the navi bar's left button.
        onBackButtonClicked(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onPageCreated in onCreate, on the same page manager.
        getPageLifecycleCallbacks().onPageDestroyed(this);
    }

    @Override
    public IPageLifecycleCallbacks getPageLifecycleCallbacks() {
        // Both lifecycle calls go to the HybridCore singleton's page manager.
        return HybridCore.getInstance().getPageManager();
    }

    @Override
    public boolean isPage() {
        // Always a page, and setIsPage below ignores its argument.
        return true;
    }

    @Override
    public void setIsPage(boolean isPage) {
    }
}
