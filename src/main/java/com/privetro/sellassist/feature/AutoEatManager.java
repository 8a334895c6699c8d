/*
 * Eats from the hotbar when hunger is low, one item per meal, using a two-state loop that runs
 * once per client tick. While idle, it starts only at food 14 or below, with no screen open and no
 * sell run busy. It selects the first hotbar slot that holds food and presses the use key. While
 * eating, it waits for the food level to rise, then releases the key and restores the slot that
 * was selected before. Running out of food, an open screen, or more than 40 ticks ends the meal
 * the same way.
 */
package com.privetro.sellassist.feature;

import com.privetro.sellassist.SellAssistClient;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9334;

/**
 * Eats food from the hotbar when hungry by selecting it and holding the use key, as a player
 * holding right-click would, then selects the slot that was selected before.
 */
public class AutoEatManager {

    private static final int HUNGER_THRESHOLD = 14;   // eat at this food level or below
    private static final int EAT_TIMEOUT_TICKS = 40;  // one item takes 32 ticks

    private boolean eating = false;
    private int timer = 0;
    /**
     * The food level when eating began; any rise above it marks the item as eaten.
     */
    private int startFood = 0;
    private int previousSlot = 0;

    public boolean isEating() {
        return eating;
    }

    public void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Releases the use key if the player is gone mid-meal.
        if (player == null) {
            stop(client);
            return;
        }
        int food = player.method_7344().method_7586();
        class_1661 inv = player.method_31548();
        if (eating) {
            // The timeout check is strict, so eating is abandoned on the 41st tick after it
            // started.
            timer++;
            // Done once the food level has risen; given up when the food is gone, a screen opens,
            // or eating takes too long.
            if (food > startFood || !isFood(inv.method_5438(inv.field_7545)) || client.field_1755 != null
                    || timer > EAT_TIMEOUT_TICKS) {
                stop(client);
            }
            return;
        }
        // Waits while a sell run is busy, so the selected slot never changes during one.
        if (food > HUNGER_THRESHOLD || client.field_1755 != null || SellAssistClient.getAutoSell().isBusy()) {
            return;
        }
        // Only hotbar slots 0 to 8 are searched; food in slot 9 or above is never used.
        for (int slot = 0; slot < 9; slot++) {
            if (isFood(inv.method_5438(slot))) {
                previousSlot = inv.field_7545;
                inv.field_7545 = slot;
                startFood = food;
                timer = 0;
                eating = true;
                // Holding the key makes the game keep using the item each tick, as a held
                // right-click would.
                client.field_1690.field_1904.method_23481(true);
                return;
            }
        }
    }

    private void stop(class_310 client) {
        // Makes stop do nothing when idle, so the no-player path can call it on every tick.
        if (!eating) {
            return;
        }
        eating = false;
        client.field_1690.field_1904.method_23481(false);
        // With no player there is no slot to restore.
        if (client.field_1724 != null) {
            client.field_1724.method_31548().field_7545 = previousSlot;
        }
    }

    private static boolean isFood(class_1799 stack) {
        // A stack counts as food when it carries the component checked here.
        return !stack.method_7960() && stack.method_57824(class_9334.field_50075) != null;
    }
}
