/*
 * Tracks one counter slot of a level. A type code marks it as a goal slot (0 or 2) or a moves slot
 * (1). The slot has a remaining count and a list of Tally entries looked up by id. isGoalMet and
 * isOutOfMoves each need remaining at or below zero and every entry at or below zero.
 */
package com.jalrinor.owls_match.game.level.pack.slot;

import com.jalrinor.owls_match.game.shop.Tally;

import java.util.ArrayList;

public class Slot {

    private ArrayList<Tally> entries = new ArrayList<Tally>();
    private int type, remaining, capacity;

    public Slot(int type, int remaining) {
        this.type = type;
        this.remaining = remaining;
        this.capacity = remaining;
    }

    /**
     * Linear scan that returns the first entry with a matching id, or null when there is none.
     */
    private Tally findEntry(int id) {
        for (int z = 0; z < entries.size(); z++) {
            if (entries.get(z).getId() == id) {
                return entries.get(z);
            }
        }
        return null;
    }

    private boolean hasEntry(int id) {
        for (int z = 0; z < entries.size(); z++) {
            if (id == entries.get(z).getId()) { return true; }
        }
        return false;
    }

    /**
     * Returns true for an empty list, so a slot with no entries is judged on remaining alone.
     */
    private boolean allEmpty() {
        for (int z = 0; z < entries.size(); z++) {
            if (entries.get(z).getCount() > 0) { return false; }
        }
        return true;
    }

    public void consume(int id, int count) {
        // Subtracts only when the entry exists and its count is positive. The amount itself is not
        // clamped.
        if (hasEntry(id) && getCount(id) > 0) { findEntry(id).subtract(count); }
    }

    public void spendRemaining(int count) {
        remaining -= count;
        // Clamps at zero, so spending 5 with 3 left gives 0.
        if (remaining < 0) { remaining = 0; }
    }

    public int getCount(int id) {
        for (int z = 0; z < entries.size(); z++) {
            if (entries.get(z).getId() == id) {
                return entries.get(z).getCount();
            }
        }
        return 0;
    }

    public int getType() { return type; }
    public int getRemaining() { return remaining; }

    /**
     * Unlike the setters, this does not clamp, so a negative count can drive remaining below zero.
     */
    public void addRemaining(int count) { remaining += count; }

    public boolean isGoalMet() {
        return (isGoal() && (remaining <= 0) && allEmpty());
    }

    public boolean isOutOfMoves() {
        return (isMoves() && (remaining <= 0) && allEmpty());
    }

    public boolean isGoal() {
        return ((type == 0) || (type == 2));
    }

    public boolean isMoves() { return (type == 1); }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
        if (remaining < 0) { this.remaining = 0; }
    }
}
