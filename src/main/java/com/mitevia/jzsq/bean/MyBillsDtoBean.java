/*
 * Holds one total amount as text, exposed through a getter only.
 */
package com.mitevia.jzsq.bean;

/**
 * TollService/GetUnpaidBills 的 data（Gson）
 */
public class MyBillsDtoBean {
    private String totalamount;

    public String getTotalamount() {
        return totalamount;
    }
}
