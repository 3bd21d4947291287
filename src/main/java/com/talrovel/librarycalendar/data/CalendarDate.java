package com.talrovel.librarycalendar.data;

import java.io.Serializable;

/**
 * A cell of the month grid: its Gregorian date, whether it belongs to the month shown, and its
 * lunar date, worked out from the Gregorian one when first asked for.
 */
public class CalendarDate implements Serializable {

    private boolean inThisMonth;
    private Solar solar;
    private Lunar lunar;

    public CalendarDate() {
    }

    public CalendarDate(boolean inThisMonth, Solar solar) {
        this.inThisMonth = inThisMonth;
        this.solar = solar;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public void setInThisMonth(boolean inThisMonth) {
        this.inThisMonth = inThisMonth;
    }

    public Solar getSolar() {
        return solar;
    }

    public void setSolar(Solar solar) {
        this.solar = solar;
        this.lunar = null;
    }

    public Lunar getLunar() {
        if (lunar == null && solar != null) {
            lunar = Lunar.fromSolar(solar);
        }
        return lunar;
    }
}
