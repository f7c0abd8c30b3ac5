/*
 * Immutable row of the statistics list. The constructor sets title, type and count once, and
 * nothing here checks that type is 1 or 2 or that number is non-negative.
 */
package com.telriza.wydh.Entity;

/**
 * 统计列表的一行：type 为 1 是类型合计，为 2 是其下的子类；number 为数量。
 */
public class StatisticEntity {
    private String title;
    private int type;
    private int number;

    public StatisticEntity(String title, int type, int number) {
        this.title = title;
        this.type = type;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }
}
