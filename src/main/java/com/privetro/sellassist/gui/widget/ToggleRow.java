package com.privetro.sellassist.gui.widget;

import com.privetro.sellassist.gui.Theme;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/**
 * Toggle row: label and optional subtitle on the left, animated pill switch
 * on the right, on a rounded card. Clicking anywhere on the row toggles.
 */
public class ToggleRow extends class_4264 {

    private static final int SWITCH_W = 26;
    private static final int SWITCH_H = 13;
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;
    private final String subtitle;
    private float anim;       // 0..1 animation progress
    private long lastRender;

    public ToggleRow(int x, int y, int width, int height,
                     String label, String subtitle,
                     BooleanSupplier getter, Consumer<Boolean> setter) {
        super(x, y, width, height, class_2561.method_43470(label));
        this.getter = getter;
        this.setter = setter;
        this.subtitle = subtitle;
        // Starts at the current state so a new row shows no animation. getter must be non-null
        // because it is read here.
        this.anim = getter.getAsBoolean() ? 1f : 0f;
    }

    @Override
    public void method_25306() {
        // The state lives behind getter/setter; the row keeps no copy of it.
        setter.accept(!getter.getAsBoolean());
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        class_310 mc = class_310.method_1551();
        long now = System.currentTimeMillis();
        // The first frame assumes about 16 ms. dt is capped at 0.1 s, and at that cap the ease
        // factor (1.4) clamps to 1 and snaps.
        float dt = lastRender == 0 ? 0.016f : Math.min(0.1f, (now - lastRender) / 1000f);
        lastRender = now;
        // ease the toggle position toward its target
        boolean on = getter.getAsBoolean();
        float target = on ? 1f : 0f;
        // Each frame covers dt*14 of the remaining gap, about 22% at 16 ms.
        anim += (target - anim) * Math.min(1f, dt * 14f);

        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        Theme.roundRect(ctx, x, y, w, h, 4, method_49606() ? 0xFF232733 : 0xFF191C24);
        if (method_49606()) Theme.roundRect(ctx, x, y + 3, 2, h - 6, 1, 0xFF4ADE80);

        // Switch height stays within 8..13 with 3 px of margin; width is at most twice the height.
        // For example, h 14 gives 8 by 16.
        int sh = Math.max(8, Math.min(SWITCH_H, h - 6));
        int sw = Math.min(SWITCH_W, sh * 2);
        // A subtitle is drawn only on rows at least 24 px tall, as a second line 10 px lower.
        boolean showSubtitle = subtitle != null && !subtitle.isEmpty() && h >= 24;
        int textY = showSubtitle ? y + 5 : y + (h - 8) / 2;
        int labelMax = w - sw - 24;
        ctx.method_51439(mc.field_1772, trim(mc, method_25369().getString(), labelMax),
                x + 9, textY, 0xFFE9ECF2, false);
        if (showSubtitle) {
            ctx.method_51439(mc.field_1772, trim(mc, subtitle, labelMax),
                    x + 9, textY + 10, 0xFF596174, false);
        }

        // switch pill
        int sx = x + w - sw - 8;
        int sy = y + (h - sh) / 2;
        int track = Theme.lerp(0xFF303648, 0xFF15803D, anim); // dim track toward green
        Theme.roundRect(ctx, sx, sy, sw, sh, sh / 2, track);
        int knobTravel = sw - sh;
        // At anim 1 the knob's right edge lands at sx+sw-1, matching the 1 px inset on the left.
        int kx = sx + 1 + (int) (knobTravel * anim);
        int knob = Theme.lerp(0xFF9BA3B4, 0xFF4ADE80, anim);           // toward green
        Theme.roundRect(ctx, kx, sy + 1, sh - 2, sh - 2, (sh - 2) / 2, knob);
    }

    /**
     * Same truncation as the slider label: 6 px are reserved for the ellipsis, and a width of 0 or
     * less leaves the text as is.
     */
    private static class_2561 trim(class_310 mc, String text, int maxWidth) {
        if (maxWidth > 0 && mc.field_1772.method_1727(text) > maxWidth) {
            return class_2561.method_43470(mc.field_1772.method_27523(text, Math.max(0, maxWidth - 6)) + "…");
        }
        return class_2561.method_43470(text);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
