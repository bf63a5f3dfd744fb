/*
 * Describes one entry of a money log: an event name, a BigDecimal amount and a Joda DateTime of
 * creation, each stored exactly as its setter receives it.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class FinancialLogItemModel {
    private String EventName;
    /**
     * BigDecimal keeps exact decimal amounts, so adding entries avoids floating-point rounding;
     * the field is null until set.
     */
    private BigDecimal Money;
    private DateTime CreateOn;


    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public BigDecimal getMoney() {
        return Money;
    }

    public void setMoney(BigDecimal money) {
        Money = money;
    }

    public DateTime getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(DateTime createOn) {
        CreateOn = createOn;
    }
}
