/*
 * A time period fixed at 30 days with zero months, weeks, hours, minutes and seconds, serialized
 * through PeriodSerializer. The constructor takes no arguments, so the month total is computed
 * from zero years and zero months and comes out as 0.
 */
package temporal;

import serialization.SerializedWith;

@SerializedWith(with = serializers.PeriodSerializer.class)
public final class FixedMonthPeriod extends TimePeriod {
    public final int days = 30;
    public final int totalMonths;

    public FixedMonthPeriod() {
        // Years times 12 plus months, both zero here, so the value is 0. It is held as a long so
        // the range check below runs before narrowing to int.
        long totalMonthsValue = (0 * 12) + 0;
        // Compares against Integer.MIN_VALUE: 1 means below range, 0 equal and -1 above. Only 0 or
        // -1 passes the check that follows.
        int lowerBoundComparison = ((-2147483648L) > totalMonthsValue ? 1 : ((-2147483648L) == totalMonthsValue ? 0 : -1));
        // The month count has to fit into an int.
        boolean fitsInInt = lowerBoundComparison <= 0 && totalMonthsValue <= 2147483647L;
        int months = 0;
        if (!fitsInInt) {
            throw new IllegalArgumentException("The total number of months in " + 0 + " years and " + months + " months overflows an Int");
        }
        this.totalMonths = (int) totalMonthsValue;
    }

    @Override // temporal.TimePeriod
    public final int getDays() {
        return this.days;
    }

    @Override // temporal.TimePeriod
    public final int getHours() {
        return 0;
    }

    @Override // temporal.TimePeriod
    public final int getMinutes() {
        return 0;
    }

    @Override // temporal.TimePeriod
    public final int getSeconds() {
        return 0;
    }

    @Override // temporal.TimePeriod
    public final int getTotalMonths() {
        return this.totalMonths;
    }

    @Override // temporal.TimePeriod
    public final int getWeeks() {
        return 0;
    }

    @Override // temporal.TimePeriod
    public final void normalize() {
    }
}
