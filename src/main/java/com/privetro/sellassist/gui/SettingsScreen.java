/*
 * Edits the live config through widgets that read and write its fields directly, so changes take
 * effect at once and are written to disk when the screen closes. Each tab click clears every
 * widget and runs init again. That rebuilds the tab buttons with the chosen one highlighted and
 * lays out that tab's rows. Rows fill a column-major grid through the cell counter: cells 0 to 8
 * run down the left column and 9 to 17 down the right. Rendering draws the backdrop, then the HUD
 * preview or the title, then the widgets, then live status text for the combat and Baritone tabs
 * in the right column.
 */
package com.privetro.sellassist.gui;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;
import com.privetro.sellassist.feature.CombatTracker;
import com.privetro.sellassist.gui.widget.FlatButton;
import com.privetro.sellassist.gui.widget.NumberSlider;
import com.privetro.sellassist.gui.widget.ToggleRow;
import com.privetro.sellassist.hud.StatusHud;
import com.privetro.sellassist.integration.BaritoneBridge;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Settings in four tabs of toggles and sliders, laid out in two columns of nine rows. Text
 * settings stay in the config file. Closing saves the config.
 */
public class SettingsScreen extends class_437 {

    /**
     * The order matches the tab index used by init and render; render treats index 3 as the HUD
     * tab.
     */
    private static final String[] TABS = {"Sell", "Combat", "Baritone", "HUD"};
    private static final int COL_W = 200;
    private static final int ROW_H = 18;
    private static final int ROW_STEP = 20;
    private static final int TOP = 26;
    private static final int ROWS = 9;

    private int tab = 0;
    private int cell = 0; // next free cell: column cell / ROWS, row cell % ROWS

    public SettingsScreen() {
        super(class_2561.method_43470("SellAssist"));
    }

    @Override
    protected void method_25426() {
        ModConfig cfg = ConfigManager.get();
        // Tabs are right-aligned, leaving the top-left corner to the title or the HUD preview.
        int tx = field_22789 - 8 - TABS.length * 76 + 6;
        for (int i = 0; i < TABS.length; i++) {
            // A copy of i for the lambda, which can only capture an effectively final variable.
            int index = i;
            method_37063(new FlatButton(tx + i * 76, 4, 70, 16, TABS[i],
                    i == tab ? FlatButton.Style.PRIMARY : FlatButton.Style.NEUTRAL, () -> {
                        tab = index;
                        // Clearing first keeps the old tab's widgets from staying on screen under
                        // the rebuilt ones.
                        method_37067();
                        method_25426();
                    }));
        }
        // Placed 8 px from the right edge and 4 px from the bottom; closing through this button
        // saves the config.
        method_37063(new FlatButton(field_22789 - 78, field_22790 - 22, 70, 18, "Done",
                FlatButton.Style.PRIMARY, this::method_25419));

        // Reset on every rebuild; otherwise each tab switch would push the rows further down the
        // grid.
        cell = 0;
        switch (tab) {
            case 0 -> {
                // Sixteen rows plus the Stop run button fill cells 0 to 16: nine in the left
                // column and eight in the right.
                toggle("Auto sell", () -> cfg.autoSellEnabled, v -> cfg.autoSellEnabled = v);
                toggle("Sell when inventory full", () -> cfg.sellOnInventoryFull, v -> cfg.sellOnInventoryFull = v);
                slider("Free slots to trigger", 0, 35, cfg.freeSlotThreshold, v -> cfg.freeSlotThreshold = v);
                toggle("Sell when pattern full", () -> cfg.sellWhenPatternFull, v -> cfg.sellWhenPatternFull = v);
                toggle("Sell on interval", () -> cfg.sellOnInterval, v -> cfg.sellOnInterval = v);
                slider("Interval (s)", 1, 300, cfg.intervalSeconds, v -> cfg.intervalSeconds = v);
                toggle("Pause in combat", () -> cfg.pauseSellInCombat, v -> cfg.pauseSellInCombat = v);
                slider("Transfer delay (ticks)", 0, 20, cfg.transferDelayTicks, v -> cfg.transferDelayTicks = v);
                toggle("Click confirm slot", () -> cfg.clickConfirmSlot, v -> cfg.clickConfirmSlot = v);
                slider("Confirm slot", 0, 53, cfg.confirmSlot, v -> cfg.confirmSlot = v);
                slider("Verify delay (ticks)", 1, 100, cfg.verifyDelayTicks, v -> cfg.verifyDelayTicks = v);
                slider("Max retries", 0, 10, cfg.maxSellRetries, v -> cfg.maxSellRetries = v);
                slider("Cooldown (s)", 0, 60, cfg.postSellCooldownSeconds, v -> cfg.postSellCooldownSeconds = v);
                toggle("Keep pattern stacks", () -> cfg.keepPatternStacks, v -> cfg.keepPatternStacks = v);
                slider("Stacks kept per item", 0, 9, cfg.keepStacksPerItem, v -> cfg.keepStacksPerItem = v);
                toggle("Sort hotbar", () -> cfg.sortHotbar, v -> cfg.sortHotbar = v);
                button("Stop run", FlatButton.Style.DANGER, () -> SellAssistClient.getAutoSell().abort());
            }
            case 1 -> {
                // Three rows here and six on the Baritone tab leave the right column free for the
                // status text that render draws there.
                toggle("Parse combat messages", () -> cfg.parseCombatMessages, v -> cfg.parseCombatMessages = v);
                slider("Combat timer (s)", 0, 60, cfg.combatTimerSeconds, v -> cfg.combatTimerSeconds = v);
                toggle("Auto leave after combat", () -> cfg.autoLeaveEnabled, v -> cfg.autoLeaveEnabled = v);
            }
            case 2 -> {
                toggle("Baritone control", () -> cfg.baritoneEnabled, v -> {
                    cfg.baritoneEnabled = v;
                    // Applied to Baritone at once, not only when the config is saved.
                    BaritoneBridge.applyEnabledState(field_22787, v);
                });
                toggle("Only if installed", () -> cfg.baritoneOnlyIfInstalled, v -> cfg.baritoneOnlyIfInstalled = v);
                toggle("Send as chat if API fails", () -> cfg.baritoneSendAsChat, v -> cfg.baritoneSendAsChat = v);
                slider("Stop delay (ticks)", 0, 40, cfg.baritoneStopDelayTicks, v -> cfg.baritoneStopDelayTicks = v);
                slider("Resume delay (ticks)", 0, 100, cfg.baritoneResumeDelayTicks, v -> cfg.baritoneResumeDelayTicks = v);
                button("Re-check", FlatButton.Style.NEUTRAL, BaritoneBridge::refresh);
            }
            default -> {
                // The right column, so the preview at the default position stays clear.
                cell = ROWS;
                toggle("Show HUD", () -> cfg.showHud, v -> cfg.showHud = v);
                // The ranges follow the current screen size, which init reads again on each
                // rebuild.
                slider("HUD x", 0, field_22789, cfg.hudX, v -> cfg.hudX = v);
                slider("HUD y", 0, field_22790, cfg.hudY, v -> cfg.hudY = v);
            }
        }
    }

    private int cellX() {
        // Column 0 starts at x 8 and column 1 at 8 + 211 = 219, the same x that the status text
        // uses.
        return 8 + (cell / ROWS) * (COL_W + 11);
    }

    private int cellY() {
        // Rows are 20 apart and 18 high, leaving a 2 px gap; row 8 sits at y 26 + 160 = 186.
        return TOP + (cell % ROWS) * ROW_STEP;
    }

    /**
     * Each helper takes the next cell, so rows appear in call order.
     */
    private void toggle(String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        method_37063(new ToggleRow(cellX(), cellY(), COL_W, ROW_H, label, null, getter, setter));
        cell++;
    }

    private void slider(String label, int min, int max, int value, IntConsumer setter) {
        method_37063(new NumberSlider(cellX(), cellY(), COL_W, ROW_H, label, min, max, 1, value, null,
                v -> setter.accept((int) v)));
        cell++;
    }

    private void button(String label, FlatButton.Style style, Runnable action) {
        method_37063(new FlatButton(cellX(), cellY(), COL_W, ROW_H, label, style, action));
        cell++;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ModConfig cfg = ConfigManager.get();
        ctx.method_25294(0, 0, field_22789, field_22790, 0xE00B0D12);
        // On the HUD tab the preview takes the title's place at the configured position, so moving
        // the x and y sliders moves it live.
        if (tab == 3) {
            StatusHud.draw(ctx, field_22793, cfg.hudX, cfg.hudY, StatusHud.previewLines(cfg));
        } else {
            text(ctx, "SellAssist", 8, 8, 0xFFE9ECF2);
        }
        // Widgets are drawn after the backdrop and the preview so they stay on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Built fresh each frame, so the combat countdown and Baritone state update while the
        // screen is open; the other tabs show nothing here.
        List<String> info = switch (tab) {
            case 1 -> List.of(
                    "Combat: " + (CombatTracker.inCombat() ? CombatTracker.secondsLeftPrecise() + "s" : "off"),
                    "Reason: " + CombatTracker.reason(),
                    "Server timer: " + (CombatTracker.isServerTracked() ? "yes" : "no"),
                    "Last actionbar: " + CombatTracker.lastOverlay(),
                    "Actionbar matched: " + (CombatTracker.lastOverlayMatched() ? "yes" : "no"));
            case 2 -> List.of(
                    "Detected: " + BaritoneBridge.detail(),
                    "Installed: " + (BaritoneBridge.isInstalled() ? "yes" : "no")
                            + (BaritoneBridge.isBundled() ? ", bundled" : ""),
                    "Last: " + BaritoneBridge.lastResult());
            default -> List.of();
        };
        int y = TOP + 5;
        for (String line : info) {
            text(ctx, line, 8 + COL_W + 11, y, 0xFF8C95A7);
            y += 12;
        }
    }

    /** One line, cut to the column width. */
    private void text(class_332 ctx, String line, int x, int y, int color) {
        ctx.method_51439(field_22793, class_2561.method_43470(field_22793.method_27523(line, COL_W)), x, y, color, false);
    }

    @Override
    public void method_25419() {
        // Every edit has already gone to the live config; this call writes it to disk.
        ConfigManager.save();
        super.method_25419();
    }
}
