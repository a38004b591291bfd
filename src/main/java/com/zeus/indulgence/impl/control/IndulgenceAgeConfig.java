/*
 * Plain holder for one age bracket's payment limits: a start age, an end age, and the everyTime
 * and everyMonth amounts. These mirror the keys of each entry in the default pay config JSON,
 * where the age range is held as a single string.
 */
package com.zeus.indulgence.impl.control;

public class IndulgenceAgeConfig {
    private int startAge;

    private int endAge;

    private int everyTime;

    private int everyMonth;

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    public int getEveryMonth() {
        return everyMonth;
    }

    public void setEveryMonth(int everyMonth) {
        this.everyMonth = everyMonth;
    }

    public int getEveryTime() {
        return everyTime;
    }

    public void setEveryTime(int everyTime) {
        this.everyTime = everyTime;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    /**
     * Lists all four fields, which makes a parsed bracket readable in logs.
     */
    @Override
    public String toString() {
        return "IndulgenceAgeConfig{" +
                "startAge=" + startAge +
                ", endAge=" + endAge +
                ", everyTime=" + everyTime +
                ", everyMonth=" + everyMonth +
                '}';
    }
}
