/*
 * Declares GoalBase, an empty class with no fields, constructors or methods.
 */
package com.jalrinor.owls_match.game.level.pack.goal;

public class GoalBase {
}
