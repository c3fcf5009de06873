/*
 * Stores a pair of public ints, low and high. The constructor does not check their order.
 */
package com.jalrinor.owls_match.game.shop;

public class Range {

    public int low, high;

    public Range (int low, int high) {
        this.low = low;
        this.high = high;
    }

}
