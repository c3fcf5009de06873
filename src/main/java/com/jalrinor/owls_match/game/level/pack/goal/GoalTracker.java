/*
 * Keeps two lists of Tally counters: goals with ids 2 to 8, and bonuses with ids 0 up to
 * GameState.slotCount. Progress is added to goals by id, and bonuses are set by position. The
 * count methods report how many tallies are above zero, and resetAll zeroes both lists without
 * removing any entries.
 */
package com.jalrinor.owls_match.game.level.pack.goal;

import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.shop.Tally;

import java.util.ArrayList;

public class GoalTracker {

    private ArrayList<Tally> goals = new ArrayList<Tally>(), bonuses = new ArrayList<Tally>();

    public GoalTracker() {
        for (int z = 2; z<= 8; z++) { goals.add(new Tally(z, 0)); }
        for (int z = 0; z < GameState.slotCount; z++) { bonuses.add(new Tally(z, 0));}
    }

    public void addProgress(int type, int count) {
        // A type outside 2 to 8 matches no tally and is ignored.
        for (int z = 0; z < goals.size(); z++) {
            if (goals.get(z).getId() == type) {
                goals.get(z).add(count);
            }
        }
    }

    public int countCompletedGoals() {
        int count = 0;
        for (int z = 0; z < goals.size(); z++) { if (goals.get(z).getCount() > 0) { count += 1; }}
        return count;
    }

    public final ArrayList<Tally> getGoals() { return goals; }
    public ArrayList<Tally> getBonuses() { return bonuses; }

    public int countCompletedBonuses() {
        int count = 0;
        for (int z = 0; z < bonuses.size(); z++) {
            if (bonuses.get(z).getCount() > 0) { count += 1; }
        }
        return count;
    }

    public int countCompleted() { return (countCompletedGoals() + countCompletedBonuses()); }
    public boolean hasNoCompletedGoals() { return (countCompletedGoals() == 0); }

    public void resetAll() {
        for (int z = 0; z < goals.size(); z++) { goals.get(z).setCount(0); }
        for (int z = 0; z < bonuses.size(); z++) { bonuses.get(z).setCount(0); }
    }

    /**
     * Bonus ids equal their positions, so index is also the id; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setBonusValue(int index, int value) { bonuses.get(index).setCount(value); }
}
