/*
 * Backs an expandable list whose groups are the child columns of the product at the given index.
 * Each group's children come from a query reply stored in a map keyed by group position. The
 * caller can reach the map through getQueryMap, so storing a reply there and then refreshing the
 * list makes that group's titles appear. Group rows are padded TextViews showing the column name;
 * child rows are ColligateInfoTitleView rows filled from the stored reply.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.info.InfoIndexQuery;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.List;

/**
 * The groups (children) of product index of the list, each with the titles cached for it
 * (730011 replies by group position); a group not yet asked for has none.
 */
public class InfoExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups are looked up through products and index on every call, so changes to that product's
     * child list show at the next refresh.
     */
    private final List<InfoServiceData> products;
    private final HashMap<Integer, InfoIndexQuery> queryMap;
    private final Context context;
    /**
     * Position within products of the product whose child columns form the groups.
     */
    private final int index;

    public InfoExpandListAdapter(List<InfoServiceData> products, HashMap<Integer, InfoIndexQuery> queryMap,
            Context context, int index) {
        this.products = products;
        this.queryMap = queryMap;
        this.context = context;
        this.index = index;
    }

    public HashMap<Integer, InfoIndexQuery> getQueryMap() {
        return queryMap;
    }

    private List<InfoServiceData> groups() {
        return products.get(index).getChildService();
    }

    @Override
    public int getGroupCount() {
        return groups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no stored reply has no children, so expanding it shows nothing until its
        // reply is stored.
        InfoIndexQuery query = queryMap.get(groupPosition);
        return query == null ? 0 : query.b();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The whole reply for the group is returned whatever the child position, because the map
        // keeps one reply per group.
        return queryMap.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the data changes, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(Tool.dpToPx(36), Tool.dpToPx(10), Tool.dpToPx(12), Tool.dpToPx(10));
        view.setText(groups().get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ColligateInfoTitleView view = convertView instanceof ColligateInfoTitleView ? (ColligateInfoTitleView) convertView
                : new ColligateInfoTitleView(context);
        // The list only asks for child views of groups whose count is above zero, so a reply is
        // stored for this group.
        InfoIndexQuery query = queryMap.get(groupPosition);
        query.a(childPosition);
        view.setInfo(query.G(), query.B());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
