package com.wellebex.winner.application.hsactivity.quote.fund;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetAttribute;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractListActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.data.runtimeconfig.SHBankFundInfo;
import com.wellebex.winner.network.MacsNetManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Fund list for one fund company. For a bank company code it is filled from the locally held bank
 * fund list; otherwise it comes from a MacsFundInCompanyQuery request.
 */
public class FundCompanyDetailActivity extends
        AbstractListActivity {
    /**
     * 每页显示的行数
     */
    public static final int SHOWCOUNT = 20;
    /**
     * list的adapter
     */
    DataSetTableAdapter<FundCompanyDetailView> adapter;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * 基金公司代码
     */
    private String companyCode;

    /**
     * Page shown last. It is copied from pageNo when a result is displayed, and reloaded on every
     * onResume.
     */
    int currentPage = 1;
    /**
     * 请求id，用来进行请求区分
     */
    int requestId = 0;
    /**
     * 当前请求的页
     */
    int pageNo = 0;

    /**
     * True until the first result builds the adapter.
     */
    boolean firstLoad = true;

    public int DEFAULTCOUNT = SHOWCOUNT;
    /**
     * 用来辅助数据生成
     */
    private FieldCreator fieldCreator = FieldCreator
            .a(new DatasetAttribute());

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fund_company_detail);
        // The funddetail2 view is hidden unless function "1-29" is enabled in the requirement
        // config.
        if (!WinnerApplication.getInstance().getRequirmentConfig().isFunctionEnabled(
                "1-29")) {
            findViewById(R.id.funddetail2).setVisibility(
                    View.GONE);
        }
        // Null when the intent has no such extra; loadPage uses it as given.
        companyCode = getIntent().getStringExtra(
                "fund_company_tcode_key");
        getListView().setFocusable(true);
        getListView().requestFocus();
        getListView().setItemsCanFocus(true);
        mList.setBackgroundResource(R.drawable.bgd);

        if (isSupportAutogrow()) {
            mList.setOnKeyListener(getOnKeyListener());
            mList.setOnTouchListener(getOnTouchListener());
            mList
            .setOnScrollListener(getOnScrollListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPage(currentPage);
    }

    /**
     * The page number is only stored in pageNo; neither query built here carries it.
     */
    void loadPage(int page) {

        pageNo = page;
        showProgressDialog();
        isSupportAutogrow();
        // Bank company codes are answered locally. Each map of the bank fund list is added to the
        // query key by key and shown without a network call, so requestId stays unchanged.
        if (
                SHBankFundInfo.getInstance()
                .isBankCompanyCode(companyCode)) {
            MacsFundInCompanyQuery query = new MacsFundInCompanyQuery();
            Iterator<Map<String, String>> iter = SHBankFundInfo
                    .getInstance().getFundList()
                    .iterator();
            while (iter.hasNext()) {
                Map<String, String> map = iter.next();
                query.a().h();

                for (Entry<String, String> item : map
                        .entrySet()) {
                    String key = item.getKey();
                    String value = item.getValue();
                    query.a()
                    .i(key);
                    query.a().a(key, value);
                }

            }
            showQuery(query);
        } else {
            MacsFundInCompanyQuery query = new MacsFundInCompanyQuery();
            query.c(companyCode);
            // The reply arrives on handler2, which uses this id to drop replies to earlier
            // requests.
            requestId = MacsNetManager
                    .send(query, handler2);
        }
    }

    /**
     * Adapter and list updates are posted to the UI thread; when already on it, runOnUiThread runs
     * them at once.
     */
    void showQuery(final MacsFundInCompanyQuery query) {
        runOnUiThread(new FundCompanyDetailActivity$2(this, query));
    }

    private Handler handler2 = new FundCompanyDetailActivity$1(this);
    boolean needFocusSetup = true;

    /**
     * Takes focus away from the back and search title buttons; a missing view is only logged.
     */
    final void ensureListView() {
        try {
            ((ImageButton) findViewById(R.id.left_back_button)).setFocusable(false);
            ((ImageButton) findViewById(R.id.search_button)).setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean hasMore = true;

    @Override
    protected void onLastListItemDisplayed(short itemCount,
            int totalItemCount) {
        // hasMore is set after each displayed result; when it is false, only the page toast is
        // shown and nothing is requested.
        if (hasMore) {
            loadPage(currentPage + 1);
        } else {
            showChangePageToast(true);
        }
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        backButton = (ImageButton) this.findViewById(R.id.left_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton
                .setImageResource(R.drawable.home_title_btn_back);
        backButton.setOnClickListener(new FundCompanyDetailActivity$4(this));
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "基金行情";
    }

    View.OnClickListener navClickListener = new FundCompanyDetailActivity$3(this);
}
