/*
 * Records one row of contract profit history: the contract id and row id, a date, maintenance and
 * management fees, the output, the profit and the profit coin. toString prints all eight fields in
 * declaration order.
 */
package com.dallavan.pool.model.bean;

public class ContractProfitHistoryBean {


    /**
     * Both ids are int and default to 0 when never set, so 0 cannot be told apart from an unset
     * id.
     */
    private int contract_id;
    /**
     * The date is a plain string that nothing here parses. Sorting these strings matches date
     * order only if their format sorts that way.
     */
    private String date;
    private int id;
    /**
     * Fees, output and profit are strings, so sums across rows need parsing first; for example,
     * "1.5" and "2" give 3.5.
     */
    private String maintain_fee;
    private String manage_fee;
    private String output;
    private String profit;
    private String profit_coin;

    public int getContract_id() {
        return contract_id;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getMaintain_fee() {
        return maintain_fee;
    }

    public String getManage_fee() {
        return manage_fee;
    }

    public String getOutput() {
        return output;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfit_coin() {
        return profit_coin;
    }

    public void setContract_id(int contract_id) {
        this.contract_id = contract_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaintain_fee(String maintain_fee) {
        this.maintain_fee = maintain_fee;
    }

    public void setManage_fee(String manage_fee) {
        this.manage_fee = manage_fee;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProfit_coin(String profit_coin) {
        this.profit_coin = profit_coin;
    }

    @Override
    public String toString() {
        return "ContractProfitHistoryBean{" +
                "contract_id=" + contract_id +
                ", date='" + date + '\'' +
                ", id=" + id +
                ", maintain_fee='" + maintain_fee + '\'' +
                ", manage_fee='" + manage_fee + '\'' +
                ", output='" + output + '\'' +
                ", profit='" + profit + '\'' +
                ", profit_coin='" + profit_coin + '\'' +
                '}';
    }
}
