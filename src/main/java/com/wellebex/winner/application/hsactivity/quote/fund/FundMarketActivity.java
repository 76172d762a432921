/*
 * Lists fund companies page by page and opens the fund list of the company that is tapped.
 * loadPage works out a start row and sends a MacsFundCompnayQuery asking for 21 rows.
 * CompanyListHandler accepts the matching reply, adds bank fields while firstPage is set, decides
 * hasNextPage and hands off to showQuery, which runs ShowCompaniesTask on the UI thread. In
 * autogrow mode, reaching the end or start of the list moves currentPage by one and reloads. A tap
 * forwards to function "1-17-1" with the company code in "fund_company_tcode_key".
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundCompnayQuery;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetAttribute;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractListActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.runtimeconfig.SHBankFundInfo;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.Map;
import java.util.Vector;
import android.os.Message;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

public class FundMarketActivity
extends AbstractListActivity implements AdapterView.OnItemClickListener {
    /**
     * 每页显示的行数
     */
    public static final int SHOWCOUNT = 20;

    /**
     * list的adapter
     */
    DataSetTableAdapter<FundSituationView> adapter;

    /**
     * Unlike the detail screen, the scroll callbacks change this directly when they request a
     * page, not when the reply arrives.
     */
    private int currentPage = 1;
    /**
     * 请求id，用来进行请求区分
     */
    int requestId = 0;

    boolean firstLoad = true;

    /**
     * Left at -1 when the "bank" extra gives no value through Tool.toInt; addBankFields does
     * nothing in that case.
     */
    private int companyType = -1;
    /**
     * 用来辅助数据生成
     */
    private FieldCreator fieldCreator = FieldCreator
            .a(new DatasetAttribute());
    /**
     * 请求的起始位置
     */
    private short startIndex = 0;

    public int DEFAULTCOUNT = SHOWCOUNT;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fund_market_company);

        getListView().setFocusable(true);
        getListView().requestFocus();
        getListView().setItemsCanFocus(true);

        if (isSupportAutogrow()) {
            mList.setOnKeyListener(getOnKeyListener());
            mList.setOnTouchListener(getOnTouchListener());
            mList.setOnScrollListener(getOnScrollListener());
        }
        mList
        .setOnItemClickListener(this);
        String bank = getIntent()
                .getStringExtra("bank");
        // Tool.toInt is called with -1 as the fallback value.
        companyType = Tool.toInt(bank, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the current page.
        loadPage(currentPage);
    }

    /**
     * Set by onFirstListItemDisplayed and cleared by onLastListItemDisplayed. In autogrow mode it
     * makes backward loads use the computed start even while firstPage is true.
     */
    private boolean isPageBackward = false;

    private void loadPage(int page) {
        showProgressDialog();
        // Start position in rows: (page - 1) * 20, e.g. page 3 starts at 40. The cast to short
        // wraps above 32767.
        if (!isSupportAutogrow()) {
            startIndex = (short) ((page - 1) * DEFAULTCOUNT);
        } else if (isPageBackward) {
            startIndex = (short) ((page - 1) * DEFAULTCOUNT);
        } else {
            // For a forward load in autogrow mode while firstPage is still true, the start is
            // forced to row 0 whatever page is asked for.
            if (firstPage) {
                startIndex = 0;
            } else {
                startIndex = (short) ((page - 1) * DEFAULTCOUNT);
            }
        }
        MacsFundCompnayQuery query = new MacsFundCompnayQuery();
        query.d(startIndex + "");
        // Asks for 21 rows, one more than the page of 20, and CompanyListHandler treats b() above
        // 20 as a sign of a further page.
        query.c(21 + "");
        // Kept so that CompanyListHandler can drop replies to earlier sends.
        requestId = MacsNetManager
                .send(query, handler3);
    }

    void showQuery(final MacsFundCompnayQuery query) {
        runOnUiThread(new ShowCompaniesTask(this, query));
    }

    private Handler handler3 = new CompanyListHandler(this);
    /**
     * Gates both addBankFields and the one-time ensureListView call. ShowCompaniesTask clears it
     * only in autogrow mode, and stepping back to page 1 sets it again.
     */
    boolean firstPage = true;

    @Override
    public CharSequence getCustomeTitle() {
        // Uses the title of desktop item "1-17" when the config has one, and the fixed title
        // otherwise.
        RequirmentConfig.DeskTopItem item = WinnerApplication.getInstance().getRequirmentConfig().getDeskTopItems()
                .get("1-17");
        if (item != null) {
            return item.getTitle();
        } else {
            return "基金行情";
        }

    }

    /**
     * Stops the title's back and search buttons from taking focus. Any exception is printed and
     * ignored.
     */
    final void ensureListView() {
        try {
            ((ImageButton) findViewById(R.id.left_back_button)).setFocusable(false);
            ((ImageButton) findViewById(R.id.search_button)).setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLastListItemDisplayed(short itemCount, int totalItemCount) {
        startIndex = itemCount;
        isPageBackward = false;
        loadPage(currentPage + 1);
        // loadPage has already used currentPage + 1, so the request and the toast agree: from page
        // 2, it requests page 3 starting at row 40 and the toast shows page 3.
        Tool.showToast("第" + (++currentPage)
                + "页");
    }

    @Override
    protected void onFirstListItemDisplayed(short itemCount, int totalCount) {
        // Page 1 has no earlier page, so nothing is loaded.
        if (currentPage <= 1) {
            return;
        }
        startIndex = (short) (itemCount - 1);
        // Going from page 2 back to page 1 sets firstPage again, so that reply gets its bank
        // fields again.
        if (currentPage == 2) {
            firstPage = true;
        }
        isPageBackward = true;
        loadPage(currentPage - 1);
        Tool.showToast("第" + (--currentPage)
                + "页");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LinearLayout layout = (LinearLayout) view;
        TextView text = (TextView) layout
                .findViewById(R.id.fundcompanycode);
        String code = text.getText().toString();
        // A row with no company code only shows a toast and forwards nothing.
        if ((code == null) || ("".equals(code))) {
            showToast("没有基金公司代码");
        } else {
            // For the company matching SHBankFundInfo's code, the extra carries returnString
            // instead of the tapped code. FundCompanyDetailActivity passes whatever it receives to
            // isBankCompanyCode to choose between the local path and the network path.
            if (code
                    .equals(SHBankFundInfo.getInstance().getCompanyCode())) {
                String returnString = "AAAAAAA";
                Intent myIntent = new Intent();
                myIntent.putExtra("fund_company_tcode_key",
                        returnString);
                ForwardUtils.forward(this, "1-17-1", myIntent);
            } else {
                String returnString = code;
                Intent myIntent = new Intent();
                myIntent.putExtra("fund_company_tcode_key",
                        returnString);
                ForwardUtils.forward(this, "1-17-1", myIntent);
            }

        }
    }

    /**
     * Builds one null FieldValue from fieldCreator for each of the g() count (5 values when g() is
     * 5). It passes them to query.a().a together with companyType, calls query.a(companyType), and
     * then writes each SHBankFundInfo company-data entry with a(key, value). A null or empty map
     * stops after the first two steps.
     */
    final void addBankFields(MacsFundCompnayQuery query)
    {
        if ((query == null) || (this.companyType == -1)) {
            return;
        }
        Vector<FieldValue> values = new Vector<FieldValue>();
        int count = query.a().g();
        for (int i = 1; i <= count; i++) {
            FieldValue value = this.fieldCreator.a((Object) null);
            values.add(value);
        }
        query.a().a(values, this.companyType);
        query.a(this.companyType);

        Map<String, String> list = SHBankFundInfo.getInstance().getCompanyData();
        if ((list == null) || (list.size() == 0)) {
            return;
        }
        for (Map.Entry<String, String> item : list.entrySet())
        {
            String key = item.getKey();
            String value = item.getValue();
            query.a().a(key, value);
        }
    }

    static class CompanyListHandler
      extends Handler
    {
      final FundMarketActivity activity;

      CompanyListHandler(FundMarketActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void handleMessage(Message msg)
      {
        if (msg.obj == null) {
          return;
        }
        if (!(msg.obj instanceof INetworkEvent)) {
          return;
        }
        INetworkEvent event = (INetworkEvent)msg.obj;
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
          case 650: 
          // A reply is accepted only when j() equals requestId or is 0; any other reply is dropped
          // without closing the dialog.
          if ((this.activity.requestId != event.j()) && (event.j() != 0)) {
            return;
          }
          this.activity.dismissProgressDialog();
          MacsFundCompnayQuery query = new MacsFundCompnayQuery(event.l());
          // Bank fields are added only to replies that arrive while firstPage is true.
          if (this.activity.firstPage) {
            this.activity.addBankFields(query);
          }
          // A b() above 20 marks another page. ShowCompaniesTask can still clear hasNextPage when
          // b() is below PAGE_SIZE.
          if (query.b() > 20) {
            this.activity.hasNextPage = true;
          } else {
            this.activity.hasNextPage = false;
          }
          this.activity.showQuery(query);

          return;
        }
      }
    }

    static class ShowCompaniesTask
      implements Runnable
    {
      final FundMarketActivity activity;
      final MacsFundCompnayQuery query;

      ShowCompaniesTask(FundMarketActivity activity, MacsFundCompnayQuery query)
      {
        this.activity = activity;
        this.query = query;
      }

      @Override
      public void run()
      {
        if (this.activity.firstLoad)
        {
          this.activity.adapter = new DataSetTableAdapter<FundSituationView>(this.activity, FundSituationView.class);

          this.activity.adapter.setAppendMode(false);

          // The page size comes from the base class's PAGE_SIZE, not from DEFAULTCOUNT.
          this.activity.adapter.setPageSize(this.activity.PAGE_SIZE);
          this.activity.firstLoad = false;
        }
        else
        {
          this.activity.adapter.setAppendMode(false);
        }
        this.activity.adapter.setDataSet(this.query);
        // The selection is set both before and after the adapter is attached, and once more below
        // in autogrow mode.
        this.activity.getListView().setSelection(this.activity.selectionPosition);
        this.activity.setListAdapter(this.activity.adapter);
        // This only clears hasNextPage; setting it is left to CompanyListHandler.
        if (this.query.b() < this.activity.PAGE_SIZE) {
          this.activity.hasNextPage = false;
        }
        if (this.activity.isSupportAutogrow())
        {
          this.activity.getListView().setSelection(this.activity.selectionPosition);
          // Outside autogrow mode firstPage is never cleared here, so every reply keeps getting
          // bank fields.
          if (this.activity.firstPage)
          {
            this.activity.ensureListView();
            this.activity.firstPage = false;
          }
        }
      }
    }
}
