package com.wellebex.winner.model;

/**
 * K-line bars as the H5 data centre and the cloud quote give them.
 */
public class StockKline53 {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private DataBlock[] data = new DataBlock[0];

        public DataBlock[] getData() {
            return data;
        }

        public void setData(DataBlock[] data) {
            this.data = data;
        }
    }
}
