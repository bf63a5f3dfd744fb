/*
 * Holds a teacher's daily summary as text, money, lesson counts and a status code, each stored and
 * returned exactly as set with no derivation.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

public class TeacherSummeryModel {
    private String Today;
    /**
     * BigDecimal keeps the amount as an exact decimal, avoiding binary floating-point rounding; it
     * is null until set.
     */
    private BigDecimal TodayMoney;
    private int TotalLessons;
    /**
     * FinishLessons and TotalLessons are independent ints; nothing here keeps the finished count
     * at or below the total.
     */
    private int FinishLessons;
    private String NextClassTitle;
    private String NextClass;
    /**
     * Plain int code with no meaning assigned here; unset reads 0.
     */
    private int Status;


    public String getToday() {
        return Today;
    }

    public void setToday(String today) {
        Today = today;
    }

    public BigDecimal getTodayMoney() {
        return TodayMoney;
    }

    public void setTodayMoney(BigDecimal todayMoney) {
        TodayMoney = todayMoney;
    }

    public int getTotalLessons() {
        return TotalLessons;
    }

    public void setTotalLessons(int totalLessons) {
        TotalLessons = totalLessons;
    }

    public int getFinishLessons() {
        return FinishLessons;
    }

    public void setFinishLessons(int finishLessons) {
        FinishLessons = finishLessons;
    }

    public String getNextClassTitle() {
        return NextClassTitle;
    }

    public void setNextClassTitle(String nextClassTitle) {
        NextClassTitle = nextClassTitle;
    }

    public String getNextClass() {
        return NextClass;
    }

    public void setNextClass(String nextClass) {
        NextClass = nextClass;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
