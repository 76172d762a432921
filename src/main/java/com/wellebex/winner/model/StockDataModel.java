package com.wellebex.winner.model;

/**
 * A computed quote figure as a list cell shows it: its text and colour.
 */
public class StockDataModel {

    public String text;
    public int color;

    public StockDataModel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
