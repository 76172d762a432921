/*
 * Adapts one title page packet to a ListView: the packet gives the row count, and each row is
 * created by reflection from the configured view class and filled from the packet after passing it
 * the row's position. Setting a new packet refreshes the list. Setting the colour does not
 * refresh, so the colour applies to rows drawn after the call.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;

/** The rows of an info title page (20526), each shown by a view of the given class. */
public class CollgateInfoTitleListAdapter extends BaseAdapter {

    private final Context context;
    private final Class<? extends ColligateInfoTitleView> viewClass;
    private InfoGetSerialNoPacket packet;
    private int color;

    public CollgateInfoTitleListAdapter(Context context, Class<? extends ColligateInfoTitleView> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    /** The page to show. */
    public void a(InfoGetSerialNoPacket packet) {
        this.packet = packet;
        notifyDataSetChanged();
    }

    /** The rows' background colour. */
    public void a(int color) {
        this.color = color;
    }

    @Override
    public int getCount() {
        // With no packet the list is empty, so getView is never asked for a row before a packet is
        // set.
        return packet == null ? 0 : packet.b();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColligateInfoTitleView view;
        // isInstance is false for null, so the first use of a row, or a recycled view of another
        // class, gets a new instance.
        if (viewClass.isInstance(convertView)) {
            view = (ColligateInfoTitleView) convertView;
        } else {
            try {
                // The view class needs a public constructor that takes only a Context; if it has
                // none, the reflective failure is rethrown as IllegalStateException.
                view = viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        packet.a(position);
        view.setInfo(packet.D(), packet.w());
        view.setBackgroundColor(color);
        return view;
    }
}
