/*
 * Groups three BigDecimal amounts, total, remaining and frozen, each set and read on its own
 * through plain accessors.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

public class MyPokectModel {
    /**
     * No rule such as total equals remaining plus frozen is enforced here; each amount is stored
     * as passed and is null until set.
     */
    private BigDecimal TotalMoney;
    private BigDecimal RemainMoney;
    private BigDecimal FrozenMoney;

    public BigDecimal getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        TotalMoney = totalMoney;
    }

    public BigDecimal getRemainMoney() {
        return RemainMoney;
    }

    public void setRemainMoney(BigDecimal remainMoney) {
        RemainMoney = remainMoney;
    }

    public BigDecimal getFrozenMoney() {
        return FrozenMoney;
    }

    public void setFrozenMoney(BigDecimal frozenMoney) {
        FrozenMoney = frozenMoney;
    }
}
