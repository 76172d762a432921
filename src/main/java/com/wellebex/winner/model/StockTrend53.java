package com.wellebex.winner.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An intraday trend as the H5 data centre and the cloud quote give it: one item a trading
 * minute.
 */
public class StockTrend53 {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<Item> items = new ArrayList<Item>();

        @SuppressWarnings("rawtypes")
        public List getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /** A minute: its price, volume and the average price of the day so far. */
    public static class Item {

        private double price;
        private long volume;
        private double avgPrice;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getVolume() {
            return volume;
        }

        public void setVolume(long volume) {
            this.volume = volume;
        }

        public double getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(double avgPrice) {
            this.avgPrice = avgPrice;
        }
    }
}
