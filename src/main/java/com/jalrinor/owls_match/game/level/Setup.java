/*
 * Provides a static init hook whose body is empty, so calling it does nothing.
 */
package com.jalrinor.owls_match.game.level;

public class Setup {

    public static void init() {
    }

}
