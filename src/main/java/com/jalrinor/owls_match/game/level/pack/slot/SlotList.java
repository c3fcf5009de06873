package com.jalrinor.owls_match.game.level.pack.slot;

import java.util.ArrayList;

/**
 * Keeps an ordered list of Slot objects. Lookups scan in insertion order and return the first slot
 * that matches.
 */
public class SlotList {

    private ArrayList<Slot> slots = new ArrayList<>();

    /**
     * Drops the slot silently if one of the same type is already present.
     */
    public void addSlot(Slot slot) {
        for (int z = 0; z < slots.size(); z++) {
            if (slots.get(z).getType() == slot.getType()) {
                return;
            }
        }
        slots.add(slot);
    }

    /**
     * Does no duplicate check, so two slots may share a type. findSlot then returns the earlier
     * one.
     */
    public void createSlot(int type, int remaining) {
        slots.add(new Slot(type, remaining));
    }

    public Slot findMovesSlot() {
        for (int z = 0; z < slots.size(); z++) {
            if (slots.get(z).isMoves()) {
                return slots.get(z);
            }
        }
        return null;
    }

    public Slot findSlot(int type) {
        for (int z = 0; z < slots.size(); z++) {
            if (slots.get(z).getType() == type) {
                return slots.get(z);
            }
        }
        return null;
    }

    public int getRemainingOf(int type) {
        if (hasSlot(type)) {
            return findSlot(type).getRemaining();
        }
        // A missing slot also reads as 0, the same as an exhausted one.
        return 0;
    }

    /**
     * Returns the live list, so changes a caller makes affect this SlotList.
     */
    public ArrayList<Slot> getSlots() { return slots; }


    public boolean hasSlot(int type) {
        return (findSlot(type) != null);
    }

}
