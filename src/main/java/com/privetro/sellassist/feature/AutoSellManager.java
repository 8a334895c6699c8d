package com.privetro.sellassist.feature;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;
import com.privetro.sellassist.integration.BaritoneBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1729;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7923;

/**
 * Runs the sell command and shift-clicks full stacks of configured items into the sell GUI.
 * Automatic triggers require a sellable full stack; manual requests skip that check.
 */
public class AutoSellManager {

    /**
     * Handler slot lists longer than this are treated as container slots followed by the 36
     * player-inventory slots. A 27-slot container gives 63 handler slots, and handler index 27 is
     * the first player slot.
     */
    private static final int PLAYER_INV_SIZE = 36;
    private static final int GUI_OPEN_TIMEOUT_TICKS = 120; // 6 seconds

    /**
     * A run goes IDLE, PREPARE, WAIT_GUI, TRANSFER, CONFIRM (only with clickConfirmSlot), CLOSE,
     * VERIFY, RESUME, COOLDOWN. A retry goes from VERIFY back to IDLE, and a GUI timeout or a GUI
     * that vanishes mid-run jumps to RESUME.
     */
    public enum State {
        IDLE,
        PREPARE,    // Baritone stop sent, waiting before sending the sell command
        WAIT_GUI,
        TRANSFER,
        CONFIRM,
        CLOSE,
        VERIFY,     // count full stacks that did not sell
        RESUME,     // wait, then send the Baritone resume command
        COOLDOWN
    }

    private State state = State.IDLE;
    private int timer = 0;
    private int idleTicks = 0;
    private int slotCursor = 0;
    private int movedThisRun = 0;
    private boolean manualRequest = false;
    private int retries = 0;

    // Handler slot indices of full stacks kept back from selling.
    private final Set<Integer> protectedSlots = new HashSet<>();

    public State getState() {
        return state;
    }

    /**
     * COOLDOWN counts as not busy, so a manual request can end it early.
     */
    public boolean isBusy() {
        return state != State.IDLE && state != State.COOLDOWN;
    }

    public int getLastMovedCount() {
        return movedThisRun;
    }

    /**
     * Ignored while a run is in progress; during COOLDOWN the flag ends the cooldown on the next
     * tick.
     */
    public void requestManualSell() {
        if (state == State.IDLE || state == State.COOLDOWN) {
            manualRequest = true;
        }
    }

    /**
     * manualRequest, movedThisRun and protectedSlots are left as they are, and no resume command
     * is sent.
     */
    public void abort() {
        state = State.IDLE;
        timer = 0;
        idleTicks = 0;
        retries = 0;
    }

    public void tick(class_310 client) {
        ModConfig cfg = ConfigManager.get();

        // Checked every tick, so losing any of these drops a run to IDLE at once, skipping RESUME.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1562() == null) {
            abort();
            return;
        }

        switch (state) {
            case IDLE -> tickIdle(client, cfg);
            case PREPARE -> tickPrepare(client, cfg);
            case WAIT_GUI -> tickWaitGui(client, cfg);
            case TRANSFER -> tickTransfer(client, cfg);
            case CONFIRM -> tickConfirm(client, cfg);
            case CLOSE -> tickClose(client);
            case VERIFY -> tickVerify(client, cfg);
            case RESUME -> tickResume(client, cfg);
            case COOLDOWN -> tickCooldown(cfg);
        }
    }

    private void tickIdle(class_310 client, ModConfig cfg) {
        // Resetting here keeps the interval from firing the moment auto-sell is turned on.
        if (!cfg.autoSellEnabled && !manualRequest) {
            idleTicks = 0;
            return;
        }
        // Keeps counting while a screen is open or combat pauses selling, so an overdue interval
        // fires as soon as both clear.
        idleTicks++;

        // Never stack another screen on top of one already open.
        if (client.field_1755 != null) {
            return;
        }

        // A manual request skips the combat pause and the sellable check, which only apply inside
        // the autoSellEnabled branch.
        boolean trigger = manualRequest;
        if (!trigger && cfg.autoSellEnabled) {
            if (cfg.pauseSellInCombat && CombatTracker.inCombat()) {
                return;
            }
            if (cfg.sellOnInventoryFull && countFreeSlots(client) <= cfg.freeSlotThreshold) {
                trigger = true;
            }
            if (!trigger && cfg.sellWhenPatternFull && isPatternFull(client, cfg)) {
                trigger = true;
            }
            // intervalSeconds 30 gives 600 ticks; 0 or less is treated as 1 second, that is 20
            // ticks.
            if (!trigger && cfg.sellOnInterval && idleTicks >= Math.max(1, cfg.intervalSeconds) * 20) {
                trigger = true;
            }
            // auto triggers must have something to sell beyond the pattern keeps
            if (trigger && countUnsold(client, cfg) == 0) {
                // Restarts the interval count when nothing full is sellable.
                idleTicks = 0;
                return;
            }
        }

        if (trigger) {
            manualRequest = false;
            movedThisRun = 0;
            slotCursor = 0;
            timer = 0;
            // The stop command is sent whatever baritoneEnabled says; that flag only sets the wait
            // in PREPARE.
            BaritoneBridge.run(client, cfg.baritoneStopCommand);
            state = State.PREPARE;
        }
    }

    private void tickPrepare(class_310 client, ModConfig cfg) {
        timer++;
        // timer is raised before the check, so delays 0 and 1 both send on the first PREPARE tick,
        // and 5 sends on the fifth.
        int delay = cfg.baritoneEnabled ? Math.max(0, cfg.baritoneStopDelayTicks) : 0;
        if (timer < delay) {
            return;
        }
        // "/sell" and "sell" send the same text. A null or blank command ends the run in IDLE
        // without the resume command.
        String command = cfg.sellCommand == null ? "" : cfg.sellCommand.trim();
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        if (command.isEmpty()) {
            abort();
            return;
        }
        client.method_1562().method_45730(command);
        timer = 0;
        state = State.WAIT_GUI;
    }

    private void tickResume(class_310 client, ModConfig cfg) {
        timer++;
        if (timer < Math.max(0, cfg.baritoneResumeDelayTicks)) {
            return;
        }
        BaritoneBridge.run(client, cfg.baritoneResumeCommand);
        timer = 0;
        state = State.COOLDOWN;
    }

    private void tickWaitGui(class_310 client, ModConfig cfg) {
        timer++;
        class_465<?> s = currentContainer(client, cfg);
        if (s != null) {
            class_1703 handler = s.method_17577();
            // Starting at the first player slot means container slots are never clicked.
            slotCursor = containerSize(handler);
            // Computed once when the GUI appears; later inventory changes in this run do not
            // update it.
            computeProtectedSlots(client, handler, cfg);
            timer = 0;
            state = State.TRANSFER;
            return;
        }
        // Uses >, so the run gives up after 121 ticks without a matching screen.
        if (timer > GUI_OPEN_TIMEOUT_TICKS) {
            SellAssistClient.LOGGER.info("[SellAssist] Sell GUI never opened, aborting run.");
            timer = 0;
            // RESUME still runs so the earlier stop command gets its matching resume.
            state = State.RESUME;
        }
    }

    private void tickTransfer(class_310 client, ModConfig cfg) {
        class_465<?> s = currentContainer(client, cfg);
        if (s == null) {
            // GUI closed on us unexpectedly; VERIFY is skipped but the resume command is still sent.
            timer = 0;
            state = State.RESUME;
            return;
        }

        timer++;
        // At least one tick passes between clicks, even with a delay of 0.
        if (timer < Math.max(1, cfg.transferDelayTicks)) {
            return;
        }
        timer = 0;

        class_1703 handler = s.method_17577();
        int total = handler.field_7761.size();
        // The cursor persists across ticks; each call clicks at most one slot and then waits the
        // transfer delay again.
        while (slotCursor < total) {
            int index = slotCursor++;
            if (protectedSlots.contains(index)) {
                continue; // keep full stacks of pattern-held items
            }
            class_1735 slot = handler.field_7761.get(index);
            class_1799 stack = slot.method_7677();
            if (isSellable(stack) && isFullStack(stack)) {
                // With field_1761 null the slot is passed over uncounted, but the cursor has still
                // advanced.
                if (client.field_1761 != null) {
                    client.field_1761.method_2906(
                        handler.field_7763,
                        index,
                        0,
                        class_1713.field_7794,
                        client.field_1724
                    );
                    movedThisRun++;
                }
                return; // one click per tick
            }
        }

        // Reached only after the cursor passes the last handler slot.
        state = cfg.clickConfirmSlot ? State.CONFIRM : State.CLOSE;
        timer = 0;
    }

    private void tickConfirm(class_310 client, ModConfig cfg) {
        class_465<?> s = currentContainer(client, cfg);
        if (s == null) {
            timer = 0;
            state = State.RESUME;
            return;
        }
        timer++;
        if (timer < 3) {
            return; // brief settle before clicking confirm
        }
        class_1703 handler = s.method_17577();
        int size = containerSize(handler);
        // confirmSlot must be a container slot index, 0 to size-1. Out of range, no click is made
        // but the run still moves on to CLOSE.
        if (cfg.confirmSlot >= 0 && cfg.confirmSlot < size && client.field_1761 != null) {
            client.field_1761.method_2906(
                handler.field_7763,
                cfg.confirmSlot,
                0,
                class_1713.field_7790,
                client.field_1724
            );
        }
        timer = 0;
        state = State.CLOSE;
    }

    private void tickClose(class_310 client) {
        timer++;
        if (timer < 4) {
            return;
        }
        if (client.field_1724 != null && client.field_1724.field_7512 != client.field_1724.field_7498) {
            client.field_1724.method_7346();
        }
        SellAssistClient.LOGGER.info("[SellAssist] Sell run finished, {} stack(s) moved.", movedThisRun);
        timer = 0;
        state = State.VERIFY;
    }

    private void tickVerify(class_310 client, ModConfig cfg) {
        timer++;
        if (timer < Math.max(1, cfg.verifyDelayTicks)) {
            return;
        }
        timer = 0;
        int leftover = countUnsold(client, cfg);
        // maxSellRetries 2 allows up to three runs. A retry re-enters IDLE as a manual request, so
        // it bypasses the combat pause and sends the stop command again.
        if (leftover > 0 && retries < Math.max(0, cfg.maxSellRetries)) {
            retries++;
            SellAssistClient.LOGGER.info("[SellAssist] {} stack(s) did not sell, retrying ({}/{}).",
                leftover, retries, cfg.maxSellRetries);
            manualRequest = true;
            idleTicks = 0;
            state = State.IDLE;
            return;
        }
        if (leftover > 0) {
            SellAssistClient.LOGGER.warn("[SellAssist] Giving up with {} stack(s) unsold — the server may be refusing them.", leftover);
        }
        retries = 0;
        state = State.RESUME;
    }

    private void tickCooldown(ModConfig cfg) {
        timer++;
        // postSellCooldownSeconds 3 gives 60 ticks; 0 ends the cooldown on its first tick.
        if (manualRequest || timer >= Math.max(0, cfg.postSellCooldownSeconds) * 20) {
            timer = 0;
            idleTicks = 0;
            retries = 0;
            state = State.IDLE;
        }
    }

    private class_465<?> currentContainer(class_310 client, ModConfig cfg) {
        // Accepts only a screen of this type whose handler has more than 36 slots, is not a recipe
        // handler and whose title contains the filter, case-insensitively. An empty filter accepts
        // any title.
        if (!(client.field_1755 instanceof class_465<?> screen)) {
            return null;
        }
        class_1703 handler = screen.method_17577();
        if (handler == null || handler.field_7761.size() <= PLAYER_INV_SIZE || handler instanceof class_1729) {
            return null; // not a container screen (inventory, crafting, ...)
        }
        String filter = cfg.guiTitleFilter == null ? "" : cfg.guiTitleFilter.trim();
        if (!filter.isEmpty()) {
            String title = screen.method_25440().getString();
            if (!title.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) {
                return null;
            }
        }
        return screen;
    }

    private static int containerSize(class_1703 handler) {
        // Clamped to 0 so a short handler never yields a negative start index.
        return Math.max(0, handler.field_7761.size() - PLAYER_INV_SIZE);
    }

    /**
     * Picks which full stacks of configured sell items to keep instead of selling:
     * up to keepStacksPerItem per item. Each of the first nine items has a pattern
     * column (right-aligned); stacks in that column are kept first, in the order
     * hotbar slot (only with sortHotbar), inventory row 27-35, row 18-26, row 9-17.
     * Other stacks follow by inventory index. Extras beyond the keep count are sold.
     */
    private void computeProtectedSlots(class_310 client, class_1703 handler, ModConfig cfg) {
        protectedSlots.clear();
        int keep = Math.max(0, cfg.keepStacksPerItem);
        if (!cfg.keepPatternStacks || keep == 0 || client.field_1724 == null) {
            return;
        }
        int containerSize = containerSize(handler);
        List<String> items = cfg.sellItems;
        // Columns are right-aligned: three sell items use columns 6, 7 and 8. With twelve items
        // the first nine use columns 0 to 8, and the rest get -1.
        int columns = Math.min(items.size(), 9);
        int firstColumn = 9 - columns;
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i);
            List<Integer> candidates = new ArrayList<>();
            for (int inv = 0; inv < PLAYER_INV_SIZE; inv++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(inv);
                if (stack.method_7960() || !isFullStack(stack)) {
                    continue;
                }
                class_2960 key = class_7923.field_41178.method_10221(stack.method_7909());
                if (key == null || !key.toString().equals(id)) {
                    continue;
                }
                candidates.add(inv);
            }
            if (candidates.isEmpty()) {
                continue;
            }
            int column = i < columns ? firstColumn + i : -1; // -1: item has no pattern column
            candidates.sort((a, b) -> Integer.compare(
                patternSeedRank(a, column, cfg.sortHotbar),
                patternSeedRank(b, column, cfg.sortHotbar)));
            int kept = 0;
            for (int inv : candidates) {
                // With keep 2 and four full stacks, the two lowest-ranked are kept and the other
                // two remain sellable.
                if (kept >= keep) {
                    break;
                }
                protectedSlots.add(toHandlerIndex(inv, containerSize));
                kept++;
            }
        }
    }

    /** Lower rank = kept first. Column slots rank before anything else. */
    private static int patternSeedRank(int invIndex, int column, boolean includeHotbar) {
        // Ranks 0 to 3 cover only the item's own column, so 100 plus the index keeps every other
        // slot behind them. For column 2 the order is 2, 29, 20, 11.
        if (column < 0) {
            return 100 + invIndex; // no column: by inventory index
        }
        // Without sortHotbar the hotbar slot of the column falls back to 100 plus its index.
        if (includeHotbar && invIndex == column) {
            return 0; // hotbar slot of the column
        }
        if (invIndex == 27 + column) {
            return 1; // bottom inventory row
        }
        if (invIndex == 18 + column) {
            return 2;
        }
        if (invIndex == 9 + column) {
            return 3; // top inventory row
        }
        return 100 + invIndex; // anywhere outside the column
    }

    private static int toHandlerIndex(int invIndex, int containerSize) {
        // Inventory 9 to 35 maps to the first 27 player handler slots and hotbar 0 to 8 to the
        // last nine. With containerSize 27, inventory 9 becomes 27 and inventory 0 becomes 54.
        return invIndex >= 9 ? containerSize + (invIndex - 9) : containerSize + 27 + invIndex;
    }

    public static boolean isSellable(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id != null && ConfigManager.get().sellItems.contains(id.toString());
    }

    /** True when the stack holds at least the item's max stack size. */
    public static boolean isFullStack(class_1799 stack) {
        // Counts above the max stack size also count as full.
        return stack != null && !stack.method_7960() && stack.method_7947() >= stack.method_7914();
    }

    private static int countFreeSlots(class_310 client) {
        if (client.field_1724 == null) {
            return PLAYER_INV_SIZE;
        }
        int free = 0;
        for (int i = 0; i < PLAYER_INV_SIZE; i++) {
            if (client.field_1724.method_31548().method_5438(i).method_7960()) {
                free++;
            }
        }
        return free;
    }

    /**
     * Full stacks to sell, before a run and after it: every full stack of a sell item
     * except the pattern keeps, counted per item.
     */
    private static int countUnsold(class_310 client, ModConfig cfg) {
        if (client.field_1724 == null) {
            return 0;
        }
        // Uses the same per-item keep count as computeProtectedSlots, so kept stacks are not
        // reported as unsold. With keep 1 and three full stacks, leftover is 2.
        int keep = cfg.keepPatternStacks ? Math.max(0, cfg.keepStacksPerItem) : 0;
        int leftover = 0;
        for (String id : cfg.sellItems) {
            int heldFull = 0;
            for (int i = 0; i < PLAYER_INV_SIZE; i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                if (!isFullStack(stack)) {
                    continue;
                }
                class_2960 key = class_7923.field_41178.method_10221(stack.method_7909());
                if (key != null && key.toString().equals(id)) {
                    heldFull++;
                }
            }
            leftover += Math.max(0, heldFull - keep);
        }
        return leftover;
    }

    /**
     * True when every pattern column holds full stacks in all three inventory rows
     * (and in its hotbar slot when sortHotbar is on).
     */
    private static boolean isPatternFull(class_310 client, ModConfig cfg) {
        if (client.field_1724 == null || cfg.sellItems.isEmpty()) {
            return false;
        }
        int columns = Math.min(cfg.sellItems.size(), 9);
        int firstColumn = 9 - columns;
        for (int i = 0; i < columns; i++) {
            int column = firstColumn + i;
            // Any full stack fills a slot here; the item ID is not compared.
            if (!isFullStackAt(client, 9 + column)
                || !isFullStackAt(client, 18 + column)
                || !isFullStackAt(client, 27 + column)) {
                return false;
            }
            if (cfg.sortHotbar && !isFullStackAt(client, column)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isFullStackAt(class_310 client, int invSlot) {
        // Callers must ensure field_1724 is not null; both callers check it first.
        return isFullStack(client.field_1724.method_31548().method_5438(invSlot));
    }
}
