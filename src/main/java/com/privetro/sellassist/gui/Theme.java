/*
 * Draws flat panels using only rectangle fills, and mixes ARGB colors. roundRect approximates
 * rounded corners with stepped rows. For a radius r it draws r rows at the top and r at the
 * bottom, each inset by r minus its index, then one rectangle for the middle. panel layers two of
 * these shapes so the border color shows as a 1 px ring.
 */
package com.privetro.sellassist.gui;

import net.minecraft.class_332;

/** Flat drawing helpers built on fill only. Colors are ARGB. */
public final class Theme {
    private Theme() {}

    /** Rounded panel: the border color, with the fill 1 px inside it. */
    public static void panel(class_332 ctx, int x, int y, int w, int h, int radius, int fill, int border) {
        roundRect(ctx, x, y, w, h, radius, border);
        // The inner radius drops by one so the border stays about 1 px wide along the cut corners.
        roundRect(ctx, x + 1, y + 1, w - 2, h - 2, Math.max(0, radius - 1), fill);
    }

    /** Rectangle whose corners are cut diagonally by the radius. */
    public static void roundRect(class_332 ctx, int x, int y, int w, int h, int radius, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius never exceeds half the shorter side, so the cut rows cannot cross.
        int r = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        for (int i = 0; i < r; i++) {
            int inset = r - i;
            ctx.method_25294(x + inset, y + i, x + w - inset, y + i + 1, color);
            ctx.method_25294(x + inset, y + h - 1 - i, x + w - inset, y + h - i, color);
        }
        ctx.method_25294(x, y + r, x + w, y + h - r, color);
    }

    /** The color with its alpha replaced; alpha is 0..1. */
    public static int withAlpha(int argb, float alpha) {
        // Alpha is clamped to 0..1, then scaled: 0.5 gives round(127.5) = 128.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    /** Each ARGB channel moved from a toward b by t (0..1). */
    public static int lerp(int a, int b, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
            // Each channel moves separately, alpha included: halfway from 0 to 255 rounds to 128.
            out |= Math.round(ca + (cb - ca) * k) << shift;
        }
        return out;
    }
}
