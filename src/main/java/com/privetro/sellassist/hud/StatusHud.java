package com.privetro.sellassist.hud;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;
import com.privetro.sellassist.feature.AutoSellManager;
import com.privetro.sellassist.feature.CombatTracker;
import com.privetro.sellassist.gui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * On-screen status panel: auto-sell / auto-leave / eating / combat /
 * about-to-leave. Rendered while in game with no screen open and the HUD
 * not hidden. The measuring and drawing helpers are shared with the preview.
 */
public final class StatusHud {
    private StatusHud() {}

    /** One label/value row. {@code value} is drawn right-aligned. */
    public record Line(String label, String value, int color) {}

    public static final int PAD = 6;
    public static final int LINE_H = 10;

    public static void register() {
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> {
            class_310 mc = class_310.method_1551();
            ModConfig cfg = ConfigManager.get();
            // Draws nothing without a player, while the HUD is hidden, or while any screen is
            // open.
            if (!cfg.showHud || mc.field_1724 == null || mc.field_1690.field_1842 || mc.field_1755 != null) return;
            draw(ctx, mc.field_1772, cfg.hudX, cfg.hudY, liveLines(cfg));
        });
    }

    /** Rows for the current live state. */
    public static List<Line> liveLines(ModConfig cfg) {
        List<Line> lines = new ArrayList<>();
        lines.add(new Line("Auto Sell",
                cfg.autoSellEnabled ? "ON" : "OFF",
                cfg.autoSellEnabled ? 0xFF4ADE80 : 0xFF596174));
        // A non-null dormant reason replaces ON and is shown in amber. It only applies when auto
        // leave is enabled.
        String dormant = SellAssistClient.getAutoLeave().dormantReason(class_310.method_1551());
        if (!cfg.autoLeaveEnabled) {
            lines.add(new Line("Auto Leave", "OFF", 0xFF596174));
        } else if (dormant != null) {
            lines.add(new Line("Auto Leave", dormant, 0xFFFBBF24));
        } else {
            lines.add(new Line("Auto Leave", "ON", 0xFF4ADE80));
        }

        var state = SellAssistClient.getAutoSell().getState();
        // A Selling row appears only outside IDLE and shows the lowercase state name.
        if (state != AutoSellManager.State.IDLE) {
            lines.add(new Line("Selling", state.name().toLowerCase(Locale.ROOT), 0xFF60A5FA));
        }
        if (SellAssistClient.getAutoEat().isEating()) {
            lines.add(new Line("Eating", "…", 0xFF60A5FA));
        }
        if (CombatTracker.inCombat()) {
            lines.add(new Line("Combat", CombatTracker.secondsLeftPrecise() + "s", 0xFFF87171));
        }
        // Leaving takes priority over armed. When armed in combat it shows whole seconds left;
        // otherwise it shows "now".
        if (SellAssistClient.getAutoLeave().isLeaving()) {
            lines.add(new Line("Leaving", "disconnecting", 0xFFF87171));
        } else if (SellAssistClient.getAutoLeave().isArmed()) {
            String t = CombatTracker.inCombat() ? "in " + CombatTracker.secondsLeft() + "s" : "now";
            lines.add(new Line("Leaving", t, 0xFFFBBF24));
        }
        return lines;
    }

    /** Sample rows for previewing the panel. */
    public static List<Line> previewLines(ModConfig cfg) {
        List<Line> lines = new ArrayList<>();
        lines.add(new Line("Auto Sell", cfg.autoSellEnabled ? "ON" : "OFF",
                cfg.autoSellEnabled ? 0xFF4ADE80 : 0xFF596174));
        lines.add(new Line("Auto Leave", cfg.autoLeaveEnabled ? "ON" : "OFF",
                cfg.autoLeaveEnabled ? 0xFF4ADE80 : 0xFF596174));
        lines.add(new Line("Selling", "transfer", 0xFF60A5FA));
        lines.add(new Line("Combat", "22.9s", 0xFFF87171));
        lines.add(new Line("Leaving", "in 23s", 0xFFFBBF24));
        return lines;
    }

    public static int width(class_327 tr, List<Line> lines) {
        int w = 0;
        for (Line l : lines) {
            // The 22 px are the 9 px left inset, the 7 px right inset and a 6 px gap. The panel is
            // never narrower than 60.
            w = Math.max(w, tr.method_1727(l.label()) + tr.method_1727(l.value()) + 22);
        }
        return Math.max(w, 60);
    }

    public static int height(List<Line> lines) {
        // For example, 5 rows give 50 + 12 - 2 = 60. An empty list is sized as one row, though
        // draw skips it.
        return Math.max(1, lines.size()) * LINE_H + PAD * 2 - 2;
    }

    public static void draw(class_332 ctx, class_327 tr, int x, int y, List<Line> lines) {
        if (lines.isEmpty()) return;
        int w = width(tr, lines);
        int h = height(lines);
        Theme.panel(ctx, x, y, w, h, 4, 0xFF10131A, 0xFF272C38);
        // The accent bar is inset 4 px from the top and bottom.
        Theme.roundRect(ctx, x + 2, y + 4, 2, h - 8, 1, 0xFF4ADE80);

        int ly = y + PAD;
        for (Line l : lines) {
            ctx.method_51439(tr, class_2561.method_43470(l.label()), x + 9, ly, 0xFF8C95A7, false);
            int vw = tr.method_1727(l.value());
            // Values are right-aligned 7 px from the right edge, matching the width calculation.
            ctx.method_51439(tr, class_2561.method_43470(l.value()), x + w - 7 - vw, ly, l.color(), false);
            ly += LINE_H;
        }
    }
}
