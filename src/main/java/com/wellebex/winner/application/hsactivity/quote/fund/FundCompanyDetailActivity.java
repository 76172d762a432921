/*
 * Shows the funds of one fund company, named by the "fund_company_tcode_key" intent extra, as a
 * paged list. Every onResume calls loadPage for currentPage. When SHBankFundInfo recognises the
 * company code, a MacsFundInCompanyQuery is filled from that singleton's fund list and shown with
 * no network call. Otherwise the query is sent through MacsNetManager and FundListHandler takes
 * the reply. Both paths end in showQuery, which posts ShowFundsTask to the UI thread to build or
 * reuse the adapter, turn pageNo into currentPage and set hasMore.
 */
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
import android.os.Message;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.HsLog;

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
     * The page now on screen. Only ShowFundsTask changes it, copying it from pageNo, so a load
     * that fails or is dropped leaves it as it was.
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
     * Stays true until the first ShowFundsTask creates the adapter; later runs reuse that adapter.
     */
    boolean firstLoad = true;

    /**
     * Serves both as the adapter page size and as the hasMore test: a page of exactly this many
     * rows (20) means another page may follow.
     */
    public int DEFAULTCOUNT = SHOWCOUNT;
    /**
     * 用来辅助数据生成
     */
    private FieldCreator fieldCreator = FieldCreator
            .a(new DatasetAttribute());

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fund_company_detail);
        // The funddetail2 view is shown only when the requirement config enables function "1-29".
        if (!WinnerApplication.getInstance().getRequirmentConfig().isFunctionEnabled(
                "1-29")) {
            findViewById(R.id.funddetail2).setVisibility(
                    View.GONE);
        }
        // Used as is, even when the extra is absent, both for the SHBankFundInfo check and for
        // query.c.
        companyCode = getIntent().getStringExtra(
                "fund_company_tcode_key");
        getListView().setFocusable(true);
        getListView().requestFocus();
        getListView().setItemsCanFocus(true);
        mList.setBackgroundResource(R.drawable.bgd);

        // The key, touch and scroll listeners from the base class are attached only when autogrow
        // is supported.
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
        // Each resume reloads the page last shown rather than going back to page 1.
        loadPage(currentPage);
    }

    void loadPage(int page) {

        // Holds the requested page until ShowFundsTask commits it, so currentPage moves only once
        // data is shown.
        pageNo = page;
        showProgressDialog();
        isSupportAutogrow();
        if (
                SHBankFundInfo.getInstance()
                .isBankCompanyCode(companyCode)) {
            MacsFundInCompanyQuery query = new MacsFundInCompanyQuery();
            Iterator<Map<String, String>> iter = SHBankFundInfo
                    .getInstance().getFundList()
                    .iterator();
            // Each map in the fund list adds to query.a() in one pass: h() once, then i and a for
            // every key-value pair. An empty fund list still gives a query that is shown.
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
            // The local path never touches requestId; the progress dialog opened above is closed
            // in ShowFundsTask.
            showQuery(query);
        } else {
            MacsFundInCompanyQuery query = new MacsFundInCompanyQuery();
            query.c(companyCode);
            // Kept so that FundListHandler can drop replies to earlier sends.
            requestId = MacsNetManager
                    .send(query, handler2);
        }
    }

    void showQuery(final MacsFundInCompanyQuery query) {
        runOnUiThread(new ShowFundsTask(this, query));
    }

    private Handler handler2 = new FundListHandler(this);
    /**
     * Makes ensureListView run only once, after the first page is shown in autogrow mode.
     */
    boolean needFocusSetup = true;

    /**
     * Stops the title's back and search buttons from taking focus. Any exception, for example from
     * a view that is not found, is printed and ignored.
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
        // hasMore is set by the last ShowFundsTask. When it is false, the base class toast is
        // shown and no request is made.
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
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "基金行情";
    }

    /**
     * Loads currentPage plus or minus one for the next and previous nav buttons; clicks on other
     * views do nothing.
     */
    View.OnClickListener navClickListener = new PageClickListener(this);

    static class FundListHandler
      extends Handler
    {
      final FundCompanyDetailActivity activity;

      FundListHandler(FundCompanyDetailActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void handleMessage(Message msg)
      {
        // Ignores any message whose obj is not an INetworkEvent.
        if (msg.obj == null) {
          return;
        }
        if (!(msg.obj instanceof INetworkEvent)) {
          return;
        }
        INetworkEvent event = (INetworkEvent)msg.obj;
        // A nonzero c() ends the load: the dialog is closed and b() is shown as a toast.
        if (event.c() != 0)
        {
          this.activity.dismissProgressDialog();
          Tool.showToast(event.b());
          return;
        }
        switch (event.k())
        {
        default: 
          return;
          case 651: 
          // A reply is accepted only when j() equals requestId or is 0. For example, with
          // requestId 7 a reply carrying j() 5 is dropped.
          if ((this.activity.requestId != event.j()) && (event.j() != 0)) {
            return;
          }
          this.activity.dismissProgressDialog();
          // Wraps the reply body l() in a new query, which then follows the same display path as
          // the local one.
          MacsFundInCompanyQuery query = new MacsFundInCompanyQuery(event.l());

          this.activity.showQuery(query);

          return;
        }
      }
    }

    static class ShowFundsTask
      implements Runnable
    {
      final FundCompanyDetailActivity activity;
      final MacsFundInCompanyQuery query;

      ShowFundsTask(FundCompanyDetailActivity activity, MacsFundInCompanyQuery query)
      {
        this.activity = activity;
        this.query = query;
      }

      @Override
      public void run()
      {
        // Commits the requested page before anything is drawn.
        this.activity.currentPage = this.activity.pageNo;
        this.activity.dismissProgressDialog();
        if (this.activity.firstLoad)
        {
          this.activity.adapter = new DataSetTableAdapter<FundCompanyDetailView>(this.activity, FundCompanyDetailView.class);
          this.activity.adapter.setAppendMode(false);
          this.activity.adapter.setPageSize(this.activity.DEFAULTCOUNT);
          this.activity.firstLoad = false;
        }
        else
        {
          // After the first load, firstIndex moves by one page in the direction given by
          // addNextPage; for example, going forward moves it from 0 to 20.
          this.activity.adapter.setAppendMode(false);
          if (this.activity.addNextPage) {
            this.activity.firstIndex += this.activity.DEFAULTCOUNT;
          } else {
            this.activity.firstIndex -= this.activity.DEFAULTCOUNT;
          }
        }
        this.activity.adapter.setDataSet(this.query);
        // The selection is set both before and after the adapter is attached, and once more below
        // in autogrow mode.
        this.activity.getListView().setSelection(this.activity.selectionPosition);
        this.activity.setListAdapter(this.activity.adapter);
        // Exactly 20 rows sets hasMore to true; 13 rows sets it to false, so the next end-of-list
        // shows the toast instead of loading.
        if (this.query.b() == this.activity.DEFAULTCOUNT) {
          this.activity.hasMore = true;
        } else {
          this.activity.hasMore = false;
        }
        if (this.activity.isSupportAutogrow())
        {
          this.activity.getListView().setSelection(this.activity.selectionPosition);
          if (this.activity.needFocusSetup)
          {
            this.activity.ensureListView();
            this.activity.needFocusSetup = false;
          }
        }
        // Logs the row count b() under the tag "outerexchange".
        HsLog.debug("outerexchange", this.query.b() + "");
      }
    }

    static class PageClickListener
      implements View.OnClickListener
    {
      final FundCompanyDetailActivity activity;

      PageClickListener(FundCompanyDetailActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(View v)
      {
        if (v.getId() == R.id.nav_next_btn) {
          this.activity.loadPage(this.activity.currentPage + 1);
        } else if (v.getId() == R.id.nav_pre_btn) {
          this.activity.loadPage(this.activity.currentPage - 1);
        }
      }
    }

    /**
     * The title bar's back button: closes the fund list.
     */
    static class BackClickListener
      implements View.OnClickListener
    {
      final FundCompanyDetailActivity activity;

      BackClickListener(FundCompanyDetailActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(View v)
      {
        this.activity.finish();
      }
    }
}
