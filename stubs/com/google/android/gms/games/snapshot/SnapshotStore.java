// Stands in for Google Play Games' Saved Games (snapshots) as CloudSaveSync uses them: each
// player's save, kept in memory as the key/value map last written.
package com.google.android.gms.games.snapshot;

import java.util.HashMap;

public class SnapshotStore {
    private static final HashMap<String, HashMap<String, Object>> saves = new HashMap<String, HashMap<String, Object>>();

    public static HashMap<String, Object> read(String playerId) { return saves.get(playerId); }

    public static void write(String playerId, HashMap<String, Object> save) { saves.put(playerId, save); }
}
