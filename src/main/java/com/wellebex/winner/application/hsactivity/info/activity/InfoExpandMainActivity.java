/*
 * Shows a row of top-level information services as a scroll menu and, under the chosen one, an
 * expandable list whose groups are its child services; expanding a group asks for that group's
 * items. The top level comes from the "titles" intent extra or, without it, from a 710106 reply
 * parsed into a tree by service-number length. Requests go out through MacsNetManager, and replies
 * come back through netResponseEvent, where replyId is matched against the pending maps so each
 * reply lands on the tab, group and cache that asked for it. queryCache is shared with
 * listAdapter, so storing a reply there and notifying the adapter refreshes the list.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.wellebex.armo.sdk.common.busi.info.InfoIndexQuery;
import com.wellebex.armo.sdk.common.busi.info.InfoUserVerifyPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.item.InfoMainExpandView;
import com.wellebex.winner.application.hsactivity.info.item.ScrollMenuOnCheckedListenner;
import com.wellebex.winner.application.hsactivity.info.model.InfoExpandListAdapter;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoExpandMainActivity extends InfoServiceMainActivity {

    /**
     * Replies by group position for the current tab; listAdapter holds this same map object, so
     * the map is replaced whenever the adapter is.
     */
    HashMap<Integer, InfoIndexQuery> queryCache;
    
    InfoExpandListAdapter listAdapter;
    
    /**
     * One adapter per tab index, filled by resetActivityIds, so a tab seen before gets back its
     * adapter together with its cached replies.
     */
    private HashMap<Integer, InfoExpandListAdapter> adapterCache;

    public ArrayList<InfoServiceData> serviceList;

    /**
     * selectedIndex is the checked scroll-menu id, used directly as an index into serviceList;
     * expandedGroup is the last group expanded.
     */
    int selectedIndex, expandedGroup;

    /** What each request asked for, by the request id that its reply carries back. */
    private final HashMap<Integer, Integer> pendingServiceIndexes = new HashMap<Integer, Integer>();

    /**
     * Group position current when each 730011 query was sent, keyed like pendingServiceIndexes, so
     * a reply arriving after the user changed group still goes to the group that asked.
     */
    private final HashMap<Integer, Integer> pendingGroups = new HashMap<Integer, Integer>();

    /**
     * Holds the queryCache object itself rather than the tab index, because switching tabs may
     * replace queryCache before the reply arrives.
     */
    private final HashMap<Integer, HashMap<Integer, InfoIndexQuery>> pendingCaches = new HashMap<Integer, HashMap<Integer, InfoIndexQuery>>();

    /**
     * Set from each event in netResponseEvent before dispatch and read by both reply handlers to
     * find their pending entries.
     */
    private int replyId;

    InfoMainExpandView expandView;

    String titles;

    @Override
    public CharSequence getCustomeTitle() {
        return "资讯产品";
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        super.onWellebexCreate(savedInstanceState);
        setContentView(R.layout.info_expand_main);

        // requestSerialList sends pageSize + 1, so with 2 here each query carries the string "3".
        pageSize = 2;
        expandView = (InfoMainExpandView) findViewById(R.id.info_main_view);
        expandView.setScrollMenuCheckListener(scrollMenuListener);
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int arg0) {
                // Records the group first so requestSerialList stores the reply under it; a group
                // that already holds a reply is not asked again, and a position past the tab's
                // child list is ignored.
                expandedGroup = arg0;
                if (queryCache.get(arg0) == null) {
                    if (serviceList.get(selectedIndex) == null
                            || serviceList.get(selectedIndex).getChildService() == null
                            || serviceList.get(selectedIndex).getChildService()
                                    .size() <= arg0) {
                        return;
                    }
                    requestSerialList(handler, serviceList.get(selectedIndex)
                            .getChildService().get(arg0).getServiceNo(),
                            serviceList.get(selectedIndex).getNeedBranchNo(),
                            curPageNum);
                }
            }
        });
        expandView.setOnChildClickListener(childClickListener);
        SERVICE_NAME = "service_name";
        SERVICE_NO = "service_no";
        PARENT_NO = "parent_service_no";
        titles = this.getIntent().getStringExtra("titles");

        // titles 格式：名称-服务号-是否需要分公司号，多项以逗号分隔
        if (!Tool.isEmpty((CharSequence) titles)) {
            if (serviceList == null) {
                serviceList = new ArrayList<InfoServiceData>();

                // Each entry needs three dash-separated parts or serv[2] throws;
                // "A-100-true,B-200-false" gives service A, number 100, needing the branch number,
                // and B, number 200, which does not. The list is built only while serviceList is
                // still null.
                String[] seros = titles.split(",");
                for (int i = 0; i < seros.length; i++) {
                    String[] serv = seros[i].split("-");
                    InfoServiceData data = new InfoServiceData(serv[1], serv[0]);
                    data.setNeedBranchNo(serv[2]);
                    serviceList.add(data);
                }
            }
            final ArrayList<String> titleList = new ArrayList<String>();
            for (int i = 0; i < serviceList.size(); i++) {
                titleList.add(serviceList.get(i).getName());
            }
            // Menu texts are set on the UI thread, as in setFirstServiceList.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    expandView.setScrollMenuTexts(titleList);
                }
            });
        } else {
            // Without titles the whole product tree is requested with an empty service type, and
            // setInfoServiceResponseData parses the reply with parseServiceTree.
            requestUserVerify("");
        }
    }

    /** The products come from titles or 710106, not from the parent's column tree (20018). */
    @Override
    public void requestInfoServiceList(Handler handler, String serviceSite) {
    }

    /**
     * 请求服务产品树
     */
    private void requestUserVerify(String serviceType) {
        InfoUserVerifyPacket packet = new InfoUserVerifyPacket();
        // The client id is attached only for a logged-in session.
        if (WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
            packet.c(WinnerApplication.getInstance().getTradeManager().getCurrentSession().getClientId());
        }
        packet.f(serviceType);
        // Remembers which tab asked, so the reply's child services are attached to that tab even
        // if the user has switched since.
        pendingServiceIndexes.put(MacsNetManager.sendRequest(packet, handler), selectedIndex);
    }

    /**
     * 展开分组时，请求该分组的数据
     */
    protected void requestSerialList(Handler handler, String serviceType,
            String isBranch, int curPage) {
        InfoIndexQuery packet = new InfoIndexQuery();
        packet.l(serviceType);
        packet.n(String.valueOf(curPageNum + 1));
        packet.i(String.valueOf(pageSize + 1));
        // The branch number is added only when the flag is the string "true" and a session exists;
        // otherwise the query goes without it.
        if ("true".equals(isBranch)) {
            if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
                packet.a("branch_no_send", WinnerApplication.getInstance().getTradeManager().getCurrentSession().getBranchNo());
            }
        }
        // Group and cache are stored under the id returned by sendRequest, for cacheSerialQuery to
        // match against replyId.
        int requestId = MacsNetManager.sendRequest(packet, handler);
        pendingGroups.put(requestId, expandedGroup);
        pendingCaches.put(requestId, queryCache);
    }

    @Override
    public void setFirstServiceList(ArrayList<InfoServiceData> serviceList) {
        // A null or empty list is ignored, leaving the menu as it was.
        if (serviceList != null && serviceList.size() > 0) {
            super.setFirstServiceList(serviceList);
            this.serviceList = serviceList;

            final ArrayList<String> titleList = new ArrayList<String>();
            for (int i = 0; i < serviceList.size(); i++) {
                titleList.add(serviceList.get(i).getName());
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    expandView.setScrollMenuTexts(titleList);
                }
            });
        }
    }

    /**
     * 请求结果
     */
    @Override
    protected void netResponseEvent(INetworkEvent event) {
        // replyId is set before either handler runs, since both remove their pending entries by
        // it; replies tagged with other numbers go only to the parent.
        super.netResponseEvent(event);
        replyId = event.j();
        if (710106 == event.k()) {
            setInfoServiceResponseData(new InfoUserVerifyPacket(event.l()));
        } else if (730011 == event.k()) {
            cacheSerialQuery(new InfoIndexQuery(event.l()));
        }
    }

    protected void setInfoServiceResponseData(InfoUserVerifyPacket packet) {
        if (packet != null) {
            // Tab index recorded by requestUserVerify; null when no pending entry matches, in
            // which case the current tab is used.
            Integer requested = pendingServiceIndexes.remove(replyId);
            packet.c();

            ArrayList<InfoServiceData> list = new ArrayList<InfoServiceData>();
            if (packet.e()) {
                // Without titles the reply is the whole tree and becomes the top-level menu; with
                // titles it is a flat list of the requesting tab's child services, each keeping
                // its lock flag.
                if (Tool.isEmpty((CharSequence) titles)) {
                    parseServiceTree(packet, list);
                } else {
                    do {
                        String serviceName = packet.b(SERVICE_NAME);
                        String serviceNo = packet.b(SERVICE_NO);
                        String parentNo = packet.b(PARENT_NO);
                        InfoServiceData data = new InfoServiceData(serviceNo,
                                serviceName);
                        data.setParentNo(parentNo);
                        data.setLockFlag(packet.i());
                        list.add(data);
                    } while (packet.e());
                }
            }
            if (Tool.isEmpty((CharSequence) titles)) {
                setFirstServiceList(list);
            } else {
                serviceList.get(requested != null ? requested : selectedIndex).setChildService(list);
            }
            // Rebuilds or reuses the current tab's adapter so the new data shows.
            resetActivityIds();
        }
    }

    /**
     * Points listAdapter and queryCache at the current tab's adapter, creating both the first time
     * that tab index is seen, then shows it. Expanding group 0 fires onGroupExpand, which requests
     * that group's items unless its reply is already cached.
     */
    final void resetActivityIds() {
        if (adapterCache == null) {
            adapterCache = new HashMap<Integer, InfoExpandListAdapter>(20);
        }
        if (adapterCache.get(selectedIndex) == null) {
            queryCache = new HashMap<Integer, InfoIndexQuery>(10);
            listAdapter = new InfoExpandListAdapter(serviceList, queryCache, this,
                    selectedIndex);
            adapterCache.put(selectedIndex, listAdapter);
        } else {
            listAdapter = adapterCache.get(selectedIndex);
            queryCache = listAdapter.getQueryMap();
        }
        
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                expandView.setExpandListAdapter(listAdapter);
                if (expandView.getExpandList().getAdapter() != null
                        && expandView.getExpandList().getAdapter().getCount() > 0) {
                    expandView.getExpandList().expandGroup(0);
                }
            }
        });
    }

    private void cacheSerialQuery(InfoIndexQuery response) {
        Integer group = pendingGroups.remove(replyId);
        HashMap<Integer, InfoIndexQuery> cache = pendingCaches.remove(replyId);
        // Before any adapter exists the reply is dropped, and its pending entries are already
        // removed.
        if (queryCache == null || listAdapter == null) {
            return;
        }
        // A reply with no matching request falls back to the current group and cache.
        if (group == null || cache == null) {
            group = expandedGroup;
            cache = queryCache;
        }
        cache.put(group, response);
        // The adapter reads its own query map, which is the same map as cache unless the tab
        // changed, so notifying it redraws the stored reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listAdapter.notifyDataSetChanged();
                expandView.refresh();
            }
        });
    }

    // 按服务号长度区分层级，较长的服务号归入上一条同级服务的子服务
    private boolean parseServiceTree(InfoUserVerifyPacket packet,
            ArrayList<InfoServiceData> tree) {
        // Each call handles one level. The first non-empty site sets the level's length, and equal
        // lengths become siblings in tree. A longer site recurses into the last sibling's child
        // list, and a shorter one returns false to end the level. Example: sites 01, 0101, 0102,
        // 02 put 0101 and 0102 under 01. At 02 the inner call returns false, and the outer call
        // runs packet.d() before its own loop test.
        String parentSite = null;
        do {
            String site = packet.b(SERVICE_NO).trim();

            if (site != null && site.length() > 0) {
                if (parentSite == null || parentSite.trim().length() <= 0) {
                    parentSite = site;
                }
                if (site.length() == parentSite.length()) {
                    String serviceName = packet.b(SERVICE_NAME);
                    String serviceNo = packet.b(SERVICE_NO);
                    String parentNo = packet.b(PARENT_NO);
                    InfoServiceData data = new InfoServiceData(serviceNo,
                            serviceName);
                    data.setParentNo(parentNo);
                    data.setSite(site);
                    tree.add(data);
                } else if (site.length() <= parentSite.length()) {
                    return false;
                } else {
                    if (tree.size() <= 0) {
                        // A longer site with no sibling before it has no parent to go under, so
                        // the level fails.
                        return false;
                    }
                    if (!parseServiceTree(packet,
                            tree.get(tree.size() - 1).getChildService())) {
                        packet.d();
                    }
                }
            }

        } while (packet.e());
        return true;
    }
    
    private ScrollMenuOnCheckedListenner scrollMenuListener = new ScrollMenuOnCheckedListenner() {

        @Override
        public void onScrollMenuChecked(RadioGroup group, int checkedId) {
            // The checked id is used directly as the index into serviceList.
            selectedIndex = checkedId;

            // Without titles, each switch builds a fresh cache and adapter, so earlier replies for
            // that tab are not kept.
            if (Tool.isEmpty((CharSequence) titles)) {
                queryCache = new HashMap<Integer, InfoIndexQuery>(10);
                listAdapter = new InfoExpandListAdapter(serviceList, queryCache,
                        InfoExpandMainActivity.this, selectedIndex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        expandView.setExpandListAdapter(listAdapter);
                    }
                });
            } else {
                // 如果需要分公司而且没有登录，就在message页面显示需要登录的信息
                if ("true".equals(serviceList.get(selectedIndex)
                        .getNeedBranchNo())
                        && !WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
                    // Shows the message panel instead of the list and requests nothing until the
                    // user is logged in.
                    expandView.setContentVisibility(View.GONE, View.VISIBLE);
                    return;
                } else {
                    expandView.setContentVisibility(View.VISIBLE, View.GONE);
                }

                // A tab whose child services have not arrived yet asks for them with its own
                // service number; otherwise its cached adapter is reused.
                if (serviceList.get(selectedIndex).getChildService().size() <= 0) {
                    requestUserVerify(serviceList.get(selectedIndex)
                            .getServiceNo());// 请求该服务下的子服务信息
                } else {
                    resetActivityIds();
                }
            }

        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            // Nothing opens until the group's reply is cached. After that, only a lock flag of "1"
            // opens the detail page, any other value shows the permission toast, and both cases
            // return true as handled.
            if (queryCache == null) {
                return false;
            }
            
            if (serviceList.get(selectedIndex) == null
                    || serviceList.get(selectedIndex)
                            .getChildService() == null
                    || serviceList.get(
                            selectedIndex)
                            .getChildService().size() <= groupPosition) {
                return false;
            }
            String lockFlag = serviceList.get(selectedIndex)
                    .getChildService().get(
                            groupPosition)
                    .getLockFlag();

            // 当锁定标记不为1的不能跳;
            InfoIndexQuery packet = queryCache.get(groupPosition);
            if (packet == null) {
                return false;
            }
            if ("1".equals(lockFlag)) {
                packet.a(childPosition);
                ForwardUtils.openInfoDetail(InfoExpandMainActivity.this,
                        packet.F(), packet.G(), packet.A()
                                + "  " + packet.B(), packet.w(),
                        packet.w(), packet.i());
            } else {
                Tool.showToast(InfoExpandMainActivity.this, "权限不足！");
            }
            return true;
        }
    };
}
