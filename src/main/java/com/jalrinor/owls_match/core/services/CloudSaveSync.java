package com.jalrinor.owls_match.core.services;

import com.jalrinor.owls_match.data.GameProgress;
import com.google.android.gms.games.snapshot.SnapshotStore;

import java.util.HashMap;

public class CloudSaveSync {

    private String playerId;

    // the cloud save wins when it holds more finished levels, else the local progress is pushed
    public CloudSaveSync(String playerId) {
        this.playerId = playerId;
        HashMap<String, Object> save = SnapshotStore.read(playerId);
        if (save != null && save.get("levels").toString().length() > GameProgress.getInstance().getLevelString().length())
            GameProgress.getInstance().loadFromMap(save);
        else
            pushLocal();
    }

    // the cloud save is written only while signed in
    public void pushLocal() {
        if (!BillingManager.getInstance().isConnected()) return;
        GameProgress progress = GameProgress.getInstance();
        HashMap<String, Object> save = new HashMap<String, Object>();
        save.put("levels", progress.getLevelString());
        save.put("gold", progress.getGold());
        for (int i = 0; i <= 2; i++) save.put("bonus_" + i, progress.getItem(i));
        SnapshotStore.write(playerId, save);
    }
}
