/*
 * Holds one static factory method that takes a GoalBase and is declared to return a list of
 * FramedSprite.
 */
package com.jalrinor.owls_match.game.level.pack.goal;

import com.jalrinor.owls_match.sprite.FramedSprite;

import java.util.ArrayList;

public class GoalFactory {

    public static ArrayList<FramedSprite> createGoals(GoalBase base) {
        ArrayList<FramedSprite> sprites = new ArrayList<>();
        throw new NullPointerException();
    }

}
