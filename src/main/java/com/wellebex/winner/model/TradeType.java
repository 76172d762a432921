package com.wellebex.winner.model;

import java.util.ArrayList;

/**
 * A kind of trade account the login offers (assets/winner/trade_types.json): 1 stock, 2 futures,
 * 3 margin, 4 option, with its branches, entrust way, the kinds of account text it takes and its
 * safety checks ("1|2|3|6").
 */
public class TradeType {

    private int type;
    private String name;
    private String entrustWay;
    private String safetyTypes;
    private String[][] branches;
    private ArrayList<LoginInput> loginInputs = new ArrayList<LoginInput>();

    public TradeType(int type, String name, String entrustWay, String safetyTypes, String[][] branches) {
        this.type = type;
        this.name = name;
        this.entrustWay = entrustWay;
        this.safetyTypes = safetyTypes;
        this.branches = branches;
    }

    public static CharSequence getTypeName(int type) {
        switch (type) {
            case 1: return "普通交易";
            case 2: return "期货交易";
            case 3: return "融资融券";
            case 4: return "股票期权";
            default: return "";
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntrustWay() {
        return entrustWay;
    }

    public String getSafetyTypes() {
        return safetyTypes;
    }

    /** [0] the branch names, [1] their numbers; null when the accounts have no branch to choose. */
    public String[][] getBranches() {
        return branches;
    }

    public ArrayList<LoginInput> getLoginInputs() {
        return loginInputs;
    }

    public TradeType copy() {
        TradeType copy = new TradeType(type, name, entrustWay, safetyTypes, branches);
        copy.loginInputs = new ArrayList<LoginInput>(loginInputs);
        return copy;
    }

    /** A kind of account text (资金账号, 客户号 ...) and how the login sends it. */
    public static class LoginInput {
        public String name;
        public String inputType;
        public String contentType;

        public LoginInput(String name, String inputType, String contentType) {
            this.name = name;
            this.inputType = inputType;
            this.contentType = contentType;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
