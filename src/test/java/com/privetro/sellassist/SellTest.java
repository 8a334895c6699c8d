/*
 * Checks auto sell end to end: what starts a run, which stacks are moved and which are kept, the
 * commands the server receives, the Baritone pause and resume around a run, and how retries and
 * errors end it. A run starts either from a trigger with auto sell enabled or from the sell key,
 * key 74. runSell then ticks until the manager settles. Default settings apply unless a test
 * changes cfg, so the sold counts follow from 64 items per stack.
 */
package com.privetro.sellassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import baritone.api.BaritoneAPI;
import com.privetro.sellassist.feature.AutoSellManager;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class SellTest extends HostTest {

    private AutoSellManager.State state() {
        return SellAssistClient.getAutoSell().getState();
    }

    private long sellCommands() {
        // Counts only exact default sell commands, so each retry adds one.
        return server.received.stream().filter("/sell"::equals).count();
    }

    @Test
    void fullInventorySellsEveryFullSellStackBetweenStopAndResume() {
        cfg.autoSellEnabled = true;
        // Twenty stacks of the sell item and sixteen of another fill all 36 slots; the run sells
        // 20 * 64 = 1280 items and leaves slots 20 to 35 alone.
        for (int i = 0; i < 36; i++) server.give(i < 20 ? class_1802.field_20412 : class_1802.field_8477, 64);
        runSell();
        // One pause before the menu work and one resume after it.
        assertEquals(List.of("pause", "resume"), BaritoneAPI.EXECUTED);
        assertEquals(List.of("/sell"), server.received);
        assertEquals(List.of("Sold 1280 items."), server.said);
        assertEquals(20, SellAssistClient.getAutoSell().getLastMovedCount());
        for (int i = 0; i < 36; i++) {
            assertEquals(i < 20 ? 0 : 64, inventory().method_5438(i).method_7947(), "slot " + i);
        }
        assertNull(host.client.field_1755);
    }

    @Test
    void automaticTriggersNeedAFullSellableStack() {
        cfg.autoSellEnabled = true;
        // A full inventory whose only sell stack holds 63 items does not start a run.
        for (int i = 0; i < 35; i++) server.give(class_1802.field_8477, 64);
        server.give(class_1802.field_20412, 63);
        host.tick(30);
        assertEquals(AutoSellManager.State.IDLE, state());

        inventory().method_5438(35).method_7939(64);
        // The stack is now full, but it is the one stack kept per item, so there is still nothing
        // to sell.
        cfg.keepPatternStacks = true;
        host.tick(30);
        assertEquals(AutoSellManager.State.IDLE, state(), "the only full stack is kept");

        cfg.keepPatternStacks = false;
        // A combat tag holds the trigger back; once the tag ends, the run starts on the next tick.
        server.say("You are now in combat!", false);
        host.tick(5);
        assertEquals(AutoSellManager.State.IDLE, state(), "paused in combat");
        server.say("You are no longer in combat.", false);
        host.tick();
        assertEquals(AutoSellManager.State.PREPARE, state());
    }

    @Test
    void patternAndIntervalTriggers() {
        cfg.autoSellEnabled = true;
        cfg.sellOnInventoryFull = false;
        cfg.sellWhenPatternFull = true;
        // One sell item: its column is 8, slots 17, 26 and 35.
        for (int slot : new int[] {17, 26}) inventory().method_5447(slot, new class_1799(class_1802.field_20412, 64));
        host.tick(3);
        assertEquals(AutoSellManager.State.IDLE, state());
        // Completing the column starts a run even though this stack is a different item.
        inventory().method_5447(35, new class_1799(class_1802.field_8477, 64));
        host.tick();
        assertEquals(AutoSellManager.State.PREPARE, state());

        SellAssistClient.getAutoSell().abort();
        cfg.sellWhenPatternFull = false;
        cfg.sellOnInterval = true;
        cfg.intervalSeconds = 1;
        // One second is 20 ticks: the first 19 stay idle and the 20th starts a run.
        host.tick(19);
        assertEquals(AutoSellManager.State.IDLE, state());
        host.tick();
        assertEquals(AutoSellManager.State.PREPARE, state());
    }

    @Test
    void patternKeepsStayAndTheRestIsSold() {
        cfg.keepPatternStacks = true;
        // Slot 35 is the one stack kept; slots 10 and 11 are sold, 2 * 64 = 128 items.
        for (int slot : new int[] {10, 11, 35}) inventory().method_5447(slot, new class_1799(class_1802.field_20412, 64));
        host.press(74);
        runSell();
        assertEquals(List.of("Sold 128 items."), server.said);
        assertEquals(64, inventory().method_5438(35).method_7947());
        assertTrue(inventory().method_5438(10).method_7960() && inventory().method_5438(11).method_7960());
        assertEquals(1, sellCommands(), "kept stacks are not unsold");
    }

    @Test
    void refusedStacksAreRetriedThenGivenUp() {
        // The server refuses the item. The first attempt plus the default two retries gives three
        // sell commands and three pauses, with one resume at the end, and the stack stays in
        // place.
        server.refused.add(class_1802.field_20412);
        server.give(class_1802.field_20412, 64);
        host.press(74);
        runSell();
        assertEquals(3, sellCommands());
        assertEquals(List.of("pause", "pause", "pause", "resume"), BaritoneAPI.EXECUTED);
        assertEquals(64, inventory().method_5438(0).method_7947());
    }

    @Test
    void sellKeyStartsWithoutFullInventoryAndInCombat() {
        server.give(class_1802.field_20412, 64);
        // The key starts a run even during combat and with free slots.
        server.say("Combat Tag: 30 seconds", false);
        host.press(74);
        runSell();
        assertEquals(List.of("Combat Tag: 30 seconds", "Sold 64 items."), server.said);
    }

    @Test
    void errorPathsEndTheRun() {
        server.give(class_1802.field_20412, 64);
        server.give(class_1802.field_20412, 64);

        // With no menu, the run still ends and still resumes Baritone.
        cfg.sellCommand = "/shop"; // no menu opens
        host.press(74);
        runSell();
        assertEquals(List.of("pause", "resume"), BaritoneAPI.EXECUTED, "resume still sent");

        BaritoneAPI.EXECUTED.clear();
        // A blank command records only the pause.
        cfg.sellCommand = " ";
        host.press(74);
        runSell();
        assertEquals(List.of("pause"), BaritoneAPI.EXECUTED);

        BaritoneAPI.EXECUTED.clear();
        cfg.sellCommand = "/sell";
        // Ten ticks between moves leaves time to close the menu after the first stack, so 64 of
        // the 128 items are sold.
        cfg.transferDelayTicks = 10;
        host.press(74);
        host.tick(2);
        for (int i = 0; i < 100 && state() != AutoSellManager.State.TRANSFER; i++) host.tick();
        host.tick(15);
        host.press(256); // Escape closes the menu after one stack
        runSell();
        assertEquals(List.of("pause", "resume"), BaritoneAPI.EXECUTED, "resume after the menu closed");
        assertEquals(List.of("Sold 64 items."), server.said);

        BaritoneAPI.EXECUTED.clear();
        host.press(74);
        // The connection drops mid-run; a tick later the run is back to IDLE, with no resume sent.
        host.tick(4);
        host.client.method_1562().method_48296().method_10747(class_2561.method_43470("Timed out"));
        host.tick();
        assertEquals(AutoSellManager.State.IDLE, state());
        assertFalse(BaritoneAPI.EXECUTED.contains("resume"));
    }
}
