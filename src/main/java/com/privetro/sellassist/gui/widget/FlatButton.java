package com.privetro.sellassist.gui.widget;

import com.privetro.sellassist.gui.Theme;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

/** Flat themed button in a primary, neutral or danger style. */
public class FlatButton extends class_4264 {

    /**
     * The switch in the render method has no case for null, so style must be non-null or rendering
     * throws.
     */
    public enum Style { PRIMARY, NEUTRAL, DANGER }

    private final Runnable action;
    private final Style style;

    public FlatButton(int x, int y, int width, int height, String label, Style style, Runnable action) {
        super(x, y, width, height, class_2561.method_43470(label));
        this.action = action;
        this.style = style;
    }

    @Override
    public void method_25306() {
        // A null action is allowed and makes the press do nothing.
        if (action != null) action.run();
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        class_310 mc = class_310.method_1551();
        int bg, fg;
        switch (style) {
            case PRIMARY -> {
                bg = method_49606() ? 0xFF4ADE80 : 0xFF15803D;
                fg = method_49606() ? 0xFF0B1A10 : 0xFFE6FFF0;
            }
            case DANGER -> {
                bg = method_49606() ? 0xFFF87171 : 0xFF7F2C2C;
                fg = 0xFFFFEAEA;
            }
            default -> {
                bg = method_49606() ? 0xFF20242F : 0xFF191C24;
                fg = method_49606() ? 0xFFE9ECF2 : 0xFF8C95A7;
            }
        }
        // NEUTRAL gets a fixed border. The other styles use their own fill at 55% alpha, so the
        // border follows the state color.
        Theme.panel(ctx, method_46426(), method_46427(), method_25368(), method_25364(),
                4, bg, style == Style.NEUTRAL ? 0xFF2C3140 : Theme.withAlpha(bg, 0.55f));
        int tw = mc.field_1772.method_27525(method_25369());
        // Centres the label; the vertical offset assumes 8 px text, e.g. height 20 gives 6.
        ctx.method_51439(mc.field_1772, method_25369(),
                method_46426() + (method_25368() - tw) / 2, method_46427() + (method_25364() - 8) / 2, fg, false);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
