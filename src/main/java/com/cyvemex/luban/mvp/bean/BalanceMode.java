/*
 * Wallet balance kept as text, defaulting to "0.0", with four preset recharge amounts that have no
 * setter here.
 */
package com.cyvemex.luban.mvp.bean;

public class BalanceMode {
    private String balance = "0.0";
    private String[] rechargeRulesList = {"10", "30", "50", "100"};

    public String getBalance() {
        return this.balance;
    }

    public String[] getRechargeRulesList() {
        return this.rechargeRulesList;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
