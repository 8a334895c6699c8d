/*
 * Drives the mod's combat tracking, auto leave, auto eat and HUD through the test host and server,
 * one tick at a time. Each test starts from the base class's fresh join with default settings and
 * no combat. The timings follow from those defaults: twenty ticks per second, a 10-second timer
 * when a message gives no seconds, and eating at food 14 or less.
 */
package com.privetro.sellassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privetro.sellassist.feature.CombatTracker;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_634;
import org.junit.jupiter.api.Test;

class GameTest extends HostTest {

    @Test
    void combatMessagesAndDamageDriveTheCountdown() {
        // Five seconds is 100 ticks: after 99 ticks the tag is still running, and the 100th ends
        // it.
        server.say("Combat Tag: 5 seconds", false);
        assertTrue(CombatTracker.isServerTracked());
        assertEquals(5, CombatTracker.secondsLeft());
        host.tick(99);
        assertTrue(CombatTracker.inCombat());
        host.tick();
        assertFalse(CombatTracker.inCombat());

        // The formatting code is stripped before the text is kept and matched, and the bar pattern
        // gives 12.5.
        server.say("§cCombat 12.5s", true);
        assertEquals("12.5", CombatTracker.secondsLeftPrecise());
        assertEquals("Combat 12.5s", CombatTracker.lastOverlay());
        assertTrue(CombatTracker.lastOverlayMatched());
        server.say("You are no longer in combat.", false);
        assertFalse(CombatTracker.inCombat());
        // An action bar that does not match clears the matched flag.
        server.say("Welcome", true);
        assertFalse(CombatTracker.lastOverlayMatched());

        // The start message carries no seconds, so the default 10-second timer applies and the tag
        // is not server-tracked.
        server.say("You are now in combat!", false);
        assertEquals(10, CombatTracker.secondsLeft());
        assertFalse(CombatTracker.isServerTracked());
        CombatTracker.clear();

        // The tick before the health drop lets the tracker see the starting health, so the drop
        // reads as damage and starts the default timer.
        host.tick();
        server.setHealth(15f);
        host.tick();
        assertEquals("took damage", CombatTracker.reason());
        assertEquals(10, CombatTracker.secondsLeft());
    }

    @Test
    void autoLeaveDisconnectsOnceCombatEnds() {
        cfg.autoLeaveEnabled = true;
        // Kept because the client no longer holds the handler once the disconnect completes.
        class_634 handler = host.client.method_1562();
        server.say("Combat Tag: 2 seconds", false);
        // One tick arms the manager; the message had already set combat before that tick.
        host.tick();
        assertTrue(SellAssistClient.getAutoLeave().isArmed());
        assertTrue(hud().contains("Leaving in 2s"), hud().toString());
        // Forty ticks in all make up the 2-second tag; on that tick combat ends and the disconnect
        // is sent.
        host.tick(39);
        assertTrue(SellAssistClient.getAutoLeave().isLeaving());
        assertTrue(hud().contains("Leaving disconnecting"));
        // The connection drops on the following tick, and the manager resets to unarmed.
        host.tick();
        assertNull(host.client.field_1724);
        assertEquals("[SellAssist] Left the server after combat ended.",
                handler.method_48296().disconnectReason.getString());
        assertFalse(SellAssistClient.getAutoLeave().isArmed());
    }

    @Test
    void autoLeaveStaysOffWhenDisabledOrInSingleplayer() {
        server.say("You are now in combat!", false);
        // Auto leave is off by default, so 250 ticks of combat and its end still leave the player
        // connected.
        host.tick(250);
        assertEquals(List.of("Auto Sell OFF", "Auto Leave OFF"), hud());
        assertTrue(host.client.field_1724 != null);

        cfg.autoLeaveEnabled = true;
        // In singleplayer the manager disarms on every tick, and the HUD shows the reason.
        host.joinSingleplayer();
        server.say("You are now in combat!", false);
        host.tick();
        assertFalse(SellAssistClient.getAutoLeave().isArmed());
        assertTrue(hud().contains("Auto Leave singleplayer"));
    }

    @Test
    void eatsBreadFromTheHotbarWhenHungry() {
        // Food 10 is at or below the threshold, and the food sits in hotbar slot 5.
        server.setFoodLevel(10);
        inventory().method_5447(5, new class_1799(class_1802.field_8229, 10));
        host.tick();
        assertTrue(host.client.field_1690.field_1904.method_1434());
        assertEquals(5, inventory().field_7545);
        assertTrue(hud().contains("Eating …"));
        // Food goes from 10 to 15 with one item used; then the manager restores slot 0 and
        // releases the use key.
        host.tick(40);
        assertEquals(15, host.client.field_1724.method_7344().method_7586());
        assertEquals(9, inventory().method_5438(5).method_7947());
        assertEquals(0, inventory().field_7545);
        assertFalse(SellAssistClient.getAutoEat().isEating());
        assertFalse(host.client.field_1690.field_1904.method_1434());
    }

    @Test
    void doesNotEatWithoutFoodOrHunger() {
        server.setFoodLevel(10);
        inventory().method_5447(9, new class_1799(class_1802.field_8229, 10)); // not in the hotbar
        host.tick();
        assertFalse(SellAssistClient.getAutoEat().isEating());
        // Food 15 is above the threshold, so even food in slot 0 is left alone.
        server.setFoodLevel(15);
        inventory().method_5447(0, new class_1799(class_1802.field_8229, 10));
        host.tick();
        assertFalse(host.client.field_1690.field_1904.method_1434());
    }

    @Test
    void hudIsDrawnOnlyInGameWithNoScreenAndNotHidden() throws Exception {
        // The panel's left border at (4, 20) is pixel (8, 40) at GUI scale 2.
        assertEquals(0xFF272C38, host.render(null, 0, 0).getRGB(8, 40));
        // With the HUD hidden, nothing is drawn at that pixel.
        host.client.field_1690.field_1842 = true;
        assertEquals(0, host.render(null, 0, 0).getRGB(8, 40));
        host.client.field_1690.field_1842 = false;
        // The sell command opens the server's menu, and with a screen open the HUD is not drawn.
        host.client.method_1562().method_45730("sell");
        assertEquals(0, host.render(null, 0, 0).getRGB(8, 40));
    }
}
