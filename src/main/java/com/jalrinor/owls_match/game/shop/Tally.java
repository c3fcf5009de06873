/*
 * Pairs a fixed id with a mutable int count that can be added to, subtracted from or set directly;
 * nothing keeps it non-negative, and int arithmetic wraps on overflow.
 */
package com.jalrinor.owls_match.game.shop;

public class Tally {

    private int id, count;

    public Tally(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public void add(int count) {
        this.count += count;
    }

    public void subtract(int count) {
        this.count -= count;
    }

    public int getId() { return id; }
    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

}
