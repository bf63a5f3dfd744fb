/*
 * Reports the outcome of a selection as an int status code, a list of selected long IDs and a
 * BigDecimal amount.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;
import java.util.List;

public class SelectResultModel {
    private int Status;
    /**
     * SelectedIDs holds boxed Long values; == compares references, so only equals reliably matches
     * IDs outside the small cached range of -128 to 127.
     */
    private List<Long> SelectedIDs;
    private BigDecimal NeedMoney;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<Long> getSelectedIDs() {
        return SelectedIDs;
    }

    public void setSelectedIDs(List<Long> selectedIDs) {
        SelectedIDs = selectedIDs;
    }

    public BigDecimal getNeedMoney() {
        return NeedMoney;
    }

    public void setNeedMoney(BigDecimal needMoney) {
        NeedMoney = needMoney;
    }
}
