/*
 * Shows a tree of news columns for a site and, for a leaf column, a paged list of its headlines.
 * On create it requests the column tree. setInfoServiceResponseData and collectServiceTree turn
 * the response into top-level InfoServiceData nodes. The first node is then shown by descending to
 * its child list or, for a leaf, by requesting its first page of headlines. One handler receives
 * both the network results, which netResponseEvent routes by event code, and the selections from
 * the horizontal table view. curServiceNo, curPageNum and hasMorePages carry paging state between
 * requestSerialList, setSecondTitleList and the page-move callbacks.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoServiceNoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceHorizontalScrollView;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;
import com.wellebex.winner.application.hsactivity.info.model.CollgateInfoTitleListAdapter;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceListAdapter;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;

import java.util.ArrayList;

/**
 * 资讯栏目主界面
 * 获取资讯栏目，并显示在该界面上
 */
public class InfoServiceMainActivity extends AbstractStockActivity implements MovePageListView.OnPageMovedListener {

    /**
     * Holds either the column adapter or the headline adapter, and the page-move and item-click
     * code branches on which one is set.
     */
    protected ListView listView;
    /**
     * Index of the headline last opened in the popup; set to 0 for each new page of titles.
     */
    protected int mNum;
    /**
     * Parallel arrays rebuilt for each page by setSecondTitleList, where index i in all three
     * describes the same headline; they are handed together to the content popup.
     */
    protected String[] serials;
    protected String[] titles;
    protected String[] dates;
    /**
     * Number of headlines kept for the current page, taken after trimming so it never exceeds
     * pageSize.
     */
    protected int totalNum;
    protected InfoContentPopup infoContentPopup;

    private InfoServiceHorizontalScrollView serviceTableView;
    /**
     * Last node selected from the table view; the handler ignores a new selection equal to it.
     */
    InfoServiceData currentServiceData;

    /**
     * Column keys read from each row of the column tree response in collectServiceTree.
     */
    protected String SERVICE_SITE = "vc_service_site";
    protected String SERVICE_NAME = "vc_service_name";
    protected String SERVICE_NO = "l_service_no";
    protected String PARENT_NO = "l_parent_no";

    protected int pageSize = 20; /// 每页显示新闻条数
    private String activityTitle = "";
    protected String serviceSite = "";
    /**
     * Zero-based page of headlines on screen; page n is requested with the offset n * pageSize.
     */
    public int curPageNum = 0;
    protected String curServiceNo = "";
    /**
     * Set from each headline response and checked by moveNext before it requests another page.
     */
    private boolean hasMorePages = false;

    @Override
    protected boolean isFlingEnabled()
    {
        return false;
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        super.onWellebexCreate(savedInstanceState);
        setContentView(R.layout.info_service_main_activity);

        // The layout's list must be a MovePageListView, or the cast below fails; this activity
        // then receives its page-move callbacks.
        listView = (ListView) findViewById(R.id.list);

        ((MovePageListView) listView).setOnPageMovedListener(this);

        Intent intent = getIntent();

        serviceSite = intent.getStringExtra("info_site");// 资讯栏目ID

        activityTitle = intent.getStringExtra("activity_title_key");

        // Runs before the first request so that a missing "info_site" extra is replaced by a fixed
        // default instead of reaching requestInfoServiceList as null.
        initServiceSite();

        // When present, a title from the activity struct replaces the one taken from the intent.
        if (this.getActivityStruct() != null)
        {
            activityTitle = this.getActivityStruct().b();// 取到菜单定义的名字
        }

        listView.setOnItemClickListener(itemClickListener);
        serviceTableView = (InfoServiceHorizontalScrollView) findViewById(R.id.item_info_service_table);
        // The table view gets the same handler as the network requests, so its column selections
        // arrive as messages next to the responses.
        serviceTableView.setHandler(handler);
        requestInfoServiceList(handler, serviceSite);
    }

    protected void initServiceSite()
    {
        if (serviceSite == null)
            serviceSite = "HA";
    }

    /**
     * 请求资讯栏目
     */
    public void requestInfoServiceList(Handler handler, String serviceSite)
    {
        // The handler closes this dialog when a response or an error result comes back.
        showProgressDialog();
        RequestAPI.requestInfoServices(handler, serviceSite);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 根据资讯栏目，获取资讯内容
     *
     * @param serviceNo
     */
    protected void requestSerialList(Handler handler, String serviceNo, int pageNum)
    {
        showProgressDialog();
        // Stored so the page-move callbacks can request the same column again with another page
        // number.
        this.curServiceNo = serviceNo;
        // For pageNum 2 and pageSize 20 the call gets the string "40" and the count 21, one more
        // than pageSize, which is the amount setSecondTitleList compares against when it sets
        // hasMorePages.
        RequestAPI.a(serviceNo, String.valueOf(pageNum * pageSize), pageSize + 1, handler);
    }

    /**
     * 显示一级栏目
     *
     * @param serviceDataList
     */
    public void setFirstServiceList(ArrayList<InfoServiceData> serviceDataList)
    {
        serviceTableView.setInfoServiceList(serviceDataList);
        // Only the first top-level column is opened automatically; the others are reached through
        // selections on the table view.
        if (serviceDataList.size() > 0)
        {
            setSecondServiceList(serviceDataList.get(0));
        }
        else
        {
            showToast("没有任何栏目数据！");
        }
    }

    /**
     * 显示二级栏目，若有三级栏目需要递归显示
     *
     * @param serviceData
     */
    protected void setSecondServiceList(InfoServiceData serviceData)
    {
        // A node with children shows its child list, while a leaf resets to page 0 and requests
        // its headlines; the list switches to the title adapter when that response arrives.
        if (null != serviceData)
        {
            ArrayList<InfoServiceData> childs = serviceData.getChildService();
            if (null != childs && childs.size() > 0)
            {
                setSecondServiceList(childs);
            }
            else
            {
                curPageNum = 0;
                requestSerialList(handler, serviceData.getServiceNo(), curPageNum);
            }
        }
    }

    /**
     * 显示二级栏目（由一级栏目递归获得）
     *
     * @param serviceDataList
     */
    protected void setSecondServiceList(ArrayList<InfoServiceData> serviceDataList)
    {
        if (null == serviceDataList || serviceDataList.size() <= 0)
        {
            showToast("没有子栏目数据！");
            return;
        }
        // The adapter is filled on the calling thread, but setAdapter is posted through
        // runOnUiThread so the method can be called from any thread.
        final InfoServiceListAdapter adapter = new InfoServiceListAdapter(getApplicationContext());
        adapter.a(serviceDataList);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listView.setAdapter(adapter);
            }
        });

    }

    /**
     * 显示资讯标题
     *
     * @param serialTitleNoPkg 这里是消息集合(包含资讯标题、序列号、更新日期等)
     */
    protected void setSecondTitleList(InfoGetSerialNoPacket serialTitleNoPkg)
    {
        if (serialTitleNoPkg == null)
        {
            return;
        }
        // When b() returns 0 the list adapter is cleared and paging stops, so moveNext and
        // movePrevious find no adapter and return early.
        if (serialTitleNoPkg.b() == 0)
        {
            hasMorePages = false;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    listView.setAdapter(null);
                }
            });
            showToast("没有该栏目内容！");
            return;
        }
        // With pageSize 20, if b() returns 21 then nValueToDelete is 1, b(20) is called once and
        // hasMorePages becomes true; a value of 20 or less leaves the packet alone and marks this
        // as the last page.
        if (serialTitleNoPkg.b() > pageSize)
        {
            int nValueToDelete = serialTitleNoPkg.b() - pageSize;
            for (int n = 0; n < nValueToDelete; n++)
            {
                serialTitleNoPkg.b(pageSize);
            }
            hasMorePages = true;
        }
        else
        {
            hasMorePages = false;
        }
        serialTitleNoPkg.c();
        // Read after the trimming loop and the c() call, so the count matches the packet as the
        // adapter will receive it.
        totalNum = serialTitleNoPkg.b();
        mNum = 0;
        // 收集资讯标题
        if (serialTitleNoPkg.e())
        {
            // Reached only when e() returns true; otherwise the arrays are not rebuilt for this
            // page.
            serials = new String[totalNum];
            titles = new String[totalNum];
            dates = new String[totalNum];

            for (int index = 0; index < totalNum; index++)
            {
                // a(index) is called before j(), D() and w() are read, so the three arrays are
                // filled in the same index order.
                serialTitleNoPkg.a(index);
                // 序列号
                serials[index] = serialTitleNoPkg.j();
                // 资讯标题
                titles[index] = serialTitleNoPkg.D();
                // 资讯日期
                dates[index] = serialTitleNoPkg.w();
            }
        }

        // The adapter gets the same trimmed packet the arrays were read from.
        final CollgateInfoTitleListAdapter adapter = new CollgateInfoTitleListAdapter(getApplicationContext(),
                ColligateInfoTitleView.class);
        adapter.a(serialTitleNoPkg);

        // 设置列表颜色
        adapter.a(this.getResources().getColor(R.color.shallow_background_gray));
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listView.setAdapter(adapter);
            }
        });

    }

    protected void netResponseEvent(INetworkEvent event)
    {
        // The event code decides how the payload from l() is parsed: 20018 goes to the column tree
        // and 20526 to a page of headlines. Any other code is ignored.
        switch (event.k())
        {
            case 20018:// 树形新闻栏目
                InfoServiceNoQuery newsData = new InfoServiceNoQuery(event.l());
                setInfoServiceResponseData(newsData);
                break;
            case 20526:// 根据树的子节点获取新闻标题
                InfoGetSerialNoPacket serialTitleNoPkg = new InfoGetSerialNoPacket(event.l());
                setSecondTitleList(serialTitleNoPkg);
                break;
        }
    }

    /**
     * Handles selection messages from the table view (what 99999 carrying an InfoServiceData)
     * itself and passes every other message to the HsHandler base handling.
     */
    public Handler handler = new HsHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null && 99999 == msg.what)
            {
                if (msg.obj != null && msg.obj instanceof InfoServiceData)
                {
                    InfoServiceData serviceData = (InfoServiceData) msg.obj;
                    // Selecting the column already shown does not reload it; currentServiceData
                    // changes only after setSecondServiceList has run.
                    if (currentServiceData == null || !currentServiceData.equals(serviceData))
                    {
                        setSecondServiceList(serviceData);
                        currentServiceData = serviceData;
                    }
                }
                return;
            }
            else
            {
                super.handleMessage(msg);
            }
        }

        @Override
        public void hsHandleMessage(Message msg)
        {
            // Closes the dialog opened by requestInfoServiceList or requestSerialList before the
            // event is parsed.
            dismissProgressDialog();
            netResponseEvent((INetworkEvent) msg.obj);
        }

        @Override
        public void error(INetworkEvent event)
        {
            // For a failure with code 20526 or 20527 the list is cleared before the base class
            // handles the error.
            if (event.k() == 20526 || event.k() == 20527)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listView.setAdapter(null);
                    }
                });
            }
            super.error(event);
        }

        @Override
        public void errorResult()
        {
            dismissProgressDialog();
        }
    };

    protected void showContent(String[] serialArr, String[] dateArr, String[] titleArr, int count, int index)
    {
        // The popup is created on first use and reused; each call gives it all three arrays, the
        // clicked index and the count.
        if (infoContentPopup == null)
        {
            infoContentPopup = new InfoContentPopup(InfoServiceMainActivity.this);
        }

        infoContentPopup.a(titleArr);
        infoContentPopup.c(serialArr);
        infoContentPopup.b(dateArr);
        infoContentPopup.a(index);
        infoContentPopup.b(count);
        infoContentPopup.a();
    }

    /// 列表界面下，显示上一页的内容
    @Override
    public void movePrevious()
    {
        ListAdapter adapter = listView.getAdapter();
        if (listView.getAdapter() == null)
        {
            return;
        }
        // Page moves only act on the headline list; the column list has no pages.
        if (adapter instanceof InfoServiceListAdapter)
        {

        }
        else if (adapter instanceof CollgateInfoTitleListAdapter)
        {
            // Moving back always leaves a later page, so hasMorePages is set to true before the
            // request; on page 0 the first-page warning is shown instead.
            if (curPageNum > 0)
            {
                curPageNum--;
                hasMorePages = true;
                requestSerialList(handler, curServiceNo, curPageNum);
            }
            else
            {
                noPageWarning(false);
            }
        }
    }

    @Override
    public void moveStop(int distance, int widthTotal)
    {
    }

    /// 列表界面下，显示下一页的内容
    @Override
    public void moveNext()
    {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
        {
            return;
        }
        if (adapter instanceof InfoServiceListAdapter)
        {

        }
        else if (adapter instanceof CollgateInfoTitleListAdapter)
        {
            // hasMorePages is cleared before the request and set again from the new response, so a
            // second move before that response arrives only shows the warning.
            if (hasMorePages)
            {
                curPageNum++;
                hasMorePages = false;
                requestSerialList(handler, curServiceNo, curPageNum);
            }
            else
            {
                noPageWarning(true);
            }
        }
    }

    protected void noPageWarning(boolean isLast)
    {
        if (isLast)
        {
            showToast("已经是最后一页了");
        }
        else
        {
            showToast("已经是第一页了");
        }

    }

    @Override
    public CharSequence getCustomeTitle()
    {
        // onWellebexCreate already prefers the struct's value when there is one; here it is used
        // only when activityTitle is still null.
        return (activityTitle == null) ? this.getActivityStruct().b() : activityTitle;
    }

    @Override
    protected void onPreviousButtonClicked(Stock stock)
    {

    }

    @Override
    protected void onNextButtonClicked(Stock stock)
    {

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            itemClickEvent(parent, view, position, id);
        }
    };

    protected void itemClickEvent(AdapterView<?> parent, View view, int position, long id)
    {
        if (view == null)
            return;

        Intent intent = new Intent();

        // Clicking a column opens a new screen under its own route string: a leaf passes its name
        // and service number, and a column with children passes its child list.
        if (view instanceof InfoServiceItemView)
        {
            InfoServiceItemView itemView = (InfoServiceItemView) view;
            ArrayList<InfoServiceData> childArray = itemView.getChildService();
            if (null == childArray || childArray.size() <= 0)
            {
                intent.putExtra("activity_title_key", itemView.getName());
                intent.putExtra("info_service", itemView.getServiceNo());
                ForwardUtils.a(this, "1-18-3", intent);
            }
            else
            {
                intent.putExtra("activity_title_key", itemView.getName());
                intent.putExtra("info_service_data", itemView.getChildService());
                ForwardUtils.a(this, "1-18-1", intent);
            }

        }
        else if (view instanceof ColligateInfoTitleView)
        {
            // Opens the popup at the clicked position within the arrays of the current page.
            mNum = position;
            showContent(serials, dates, titles, totalNum, mNum);
        }
    }

    protected void setInfoServiceResponseData(InfoServiceNoQuery newsData)
    {
        if (null == newsData)
            return;

        // c() is called on the packet before e() is checked and the tree walk starts.
        newsData.c();

        // An empty list still goes to setFirstServiceList, which shows the no-columns toast.
        ArrayList<InfoServiceData> serviceDataList = new ArrayList<InfoServiceData>();
        if (newsData.e())
        {
            collectServiceTree(newsData, serviceDataList);
        }

        setFirstServiceList(serviceDataList);
    }

    /**
     * Builds one level of the tree into serviceTableData and uses the length of each row's site
     * string as its depth. The first non-empty site sets the length for the level. With a first
     * site "01", a site "02" becomes a sibling, "0101" goes through a recursive call into the
     * child list of the last node added, and a site shorter than "01" ends this call with false.
     */
    private boolean collectServiceTree(InfoServiceNoQuery newsData, ArrayList<InfoServiceData> serviceTableData)
    {
        String standardSite = null;
        do
        {
            final String currentSite = newsData.b(SERVICE_SITE).trim();
            if (null == currentSite || currentSite.length() <= 0)
            {
                // In a do-while, continue jumps to the e() check, so a row with an empty site is
                // skipped.
                continue;
            }
            if (null == standardSite || standardSite.trim().length() <= 0)
            {
                standardSite = currentSite;
            }
            if (currentSite.length() == standardSite.length())// 新的节点
            {
                final String name = newsData.b(SERVICE_NAME);
                String serviceNo = newsData.b(SERVICE_NO);
                String parentNo = newsData.b(PARENT_NO);

                InfoServiceData serviceData = new InfoServiceData(serviceNo, name);
                serviceData.setParentNo(parentNo);
                serviceData.setSite(currentSite);
                serviceTableData.add(serviceData);
            }
            else if (currentSite.length() > standardSite.length())// 子节点
            {
                // A deeper site before any node at this level has no parent to attach to, so the
                // walk stops with false.
                if (serviceTableData.size() > 0)
                {
                    if (!collectServiceTree(newsData,
                            serviceTableData.get(serviceTableData.size() - 1).getChildService()))
                    {
                        // When the child call returns false, d() is called on the packet before
                        // this level checks e() again.
                        newsData.d();
                    }
                }
                else
                    // 第一条就下降，服务器数据错误，直接退出
                    return false;
            }
            else
                // 小于,子节点完成，回退
                return false;
        }
        while (newsData.e());

        // true means the rows ran out at this level without a shallower site being met.
        return true;
    }
}
