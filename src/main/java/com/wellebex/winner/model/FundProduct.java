package com.wellebex.winner.model;

/**
 * A fund (wealth product) the user holds, as the CRM's selectCustomShares gives it: amounts as
 * text (net value and profit in 1/10000 yuan).
 */
public class FundProduct {

    private String name;
    private String fundValue;
    private String netValue;
    private String realShares;
    private String profit;
    private String code;
    private String finish;
    private String lastShares;
    private String managerCode;
    private boolean showNetValue;

    /** c_fundprofit. */
    public void a(String profit) { this.profit = profit; }

    /** c_fundname. */
    public void b(String name) { this.name = name; }

    /** c_fundvalue. */
    public void c(String fundValue) { this.fundValue = fundValue; }

    /** f_netvalue. */
    public void d(String netValue) { this.netValue = netValue; }

    /** f_realshares. */
    public void e(String realShares) { this.realShares = realShares; }

    /** c_fundcode. */
    public void f(String code) { this.code = code; }

    /** is_finish. */
    public void g(String finish) { this.finish = finish; }

    /** c_managercode. */
    public void h(String managerCode) { this.managerCode = managerCode; }

    /** f_lastshares. */
    public void i(String lastShares) { this.lastShares = lastShares; }

    /** is_show_netvalue. */
    public void a(boolean showNetValue) { this.showNetValue = showNetValue; }

    public String b() { return profit; }

    public String c() { return name; }

    public String d() { return netValue; }

    public String e() { return realShares; }

    public String g() { return code; }

    public String h() { return finish; }

    public String i() { return managerCode; }

    public String j() { return lastShares; }
}
