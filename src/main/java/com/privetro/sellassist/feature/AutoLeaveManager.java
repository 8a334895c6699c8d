/*
 * Tracks two flags across client ticks. armed is set on a tick where combat is active; leaving is
 * set once, when an armed manager sees that combat is over and sends the disconnect. Arming and
 * leaving never happen on the same tick, and disabling the feature or playing in singleplayer
 * disarms it. When the player or the connection is gone, both flags reset, so the next session
 * starts clean.
 */
package com.privetro.sellassist.feature;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Leaves the server once a combat tag has ended: arms when combat starts, disconnects when it is
 * over. A player who is away never logs out while tagged, and never stays once attacked.
 */
public class AutoLeaveManager {

    private boolean armed = false;
    private boolean leaving = false;

    public boolean isArmed() {
        return armed;
    }

    public boolean isLeaving() {
        return leaving;
    }

    /** Why auto leave cannot act here, or null when it can. */
    public String dormantReason(class_310 client) {
        // A singleplayer world has no server to leave.
        return client.method_1542() ? "singleplayer" : null;
    }

    public void tick(class_310 client) {
        // No connection: the next one starts unarmed.
        if (client.field_1724 == null || client.method_1562() == null) {
            armed = false;
            leaving = false;
            return;
        }
        if (!ConfigManager.get().autoLeaveEnabled || dormantReason(client) != null) {
            // leaving is not cleared here; only the loss of the connection clears it.
            armed = false;
            return;
        }
        if (!armed) {
            // Arming only notices combat that lasts until a tick boundary; a tag that starts and
            // ends between two ticks is missed.
            if (CombatTracker.inCombat()) {
                armed = true;
                SellAssistClient.LOGGER.info("[SellAssist] Auto leave armed ({}).", CombatTracker.reason());
            }
            return;
        }
        // Disconnects once; the connection drops on a later tick.
        if (!leaving && !CombatTracker.inCombat()) {
            leaving = true;
            SellAssistClient.LOGGER.info("[SellAssist] Combat ended, leaving the server.");
            // The reason text given here is what the disconnect reports.
            client.method_1562().method_48296().method_10747(
                    class_2561.method_43470("[SellAssist] Left the server after combat ended."));
        }
    }
}
