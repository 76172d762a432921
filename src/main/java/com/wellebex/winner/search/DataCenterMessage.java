package com.wellebex.winner.search;

import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * What the H5 data centre hands a screen's Handler in msg.obj: the stocks a search found
 * (msg.what 3002) or the realtime data asked for (3001).
 */
public class DataCenterMessage {

    private final List<?> items;

    public DataCenterMessage(List<?> items) {
        this.items = items;
    }

    /** The items as the data centre sent them (ticks: JSONObjects). */
    public List<?> getItems() {
        return items;
    }

    /** The stocks found, put into list (a new one when null) in place of what it held. */
    @SuppressWarnings("unchecked")
    public ArrayList<Stock> getStockList(ArrayList<Stock> list) {
        ArrayList<Stock> out = list == null ? new ArrayList<Stock>() : list;
        out.clear();
        out.addAll((List<Stock>) items);
        return out;
    }

    /** The realtime data, put into list in place of what it held. */
    @SuppressWarnings("unchecked")
    public ArrayList<Realtime> b(ArrayList<Realtime> list) {
        ArrayList<Realtime> out = list == null ? new ArrayList<Realtime>() : list;
        out.clear();
        out.addAll((List<Realtime>) items);
        return out;
    }
}
