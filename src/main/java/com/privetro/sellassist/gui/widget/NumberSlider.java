package com.privetro.sellassist.gui.widget;

import com.privetro.sellassist.gui.Theme;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;

/** Flat themed slider with green accent fill and a value readout. */
public class NumberSlider extends class_357 {

    private final double min;
    private final double max;
    private final double step;
    private final String label;
    private final DoubleFunction<String> formatter;
    private final DoubleConsumer onChange;

    public NumberSlider(int x, int y, int width, int height, String label,
                        double min, double max, double step, double current,
                        DoubleFunction<String> formatter, DoubleConsumer onChange) {
        // The starting position is passed as a 0..1 fraction of the range.
        super(x, y, width, height, class_2561.method_43473(), toFraction(current, min, max));
        this.min = min;
        this.max = max;
        // A step of zero or less falls back to 1, so the snap in actualValue never divides by
        // zero.
        this.step = step <= 0 ? 1 : step;
        this.label = label;
        this.formatter = formatter;
        this.onChange = onChange;
        method_25346();
    }

    private static double toFraction(double value, double min, double max) {
        // An empty or inverted range (max <= min) pins the slider to fraction 0 instead of
        // dividing by zero.
        if (max <= min) return 0;
        // Out-of-range values are clamped, e.g. 150 on 0..100 gives 1.
        return Math.max(0, Math.min(1, (value - min) / (max - min)));
    }

    /** Snapped, clamped value at the current slider position. */
    public double actualValue() {
        double raw = min + this.field_22753 * (max - min);
        // Snaps to multiples of step counted from zero, not from min. For 0..10, step 0.5 and
        // fraction 0.37: raw 3.7 gives 3.5.
        double snapped = Math.round(raw / step) * step;
        // Snapping can overshoot the range, e.g. max 10 with step 4 rounds 10 up to 12, so the
        // result is clamped again.
        return Math.max(min, Math.min(max, snapped));
    }

    @Override
    protected void method_25346() {
        // While label is null the current message is left unchanged.
        if (label == null) return;
        method_25355(class_2561.method_43470(label));
    }

    @Override
    protected void method_25344() {
        if (onChange != null) onChange.accept(actualValue());
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        class_310 mc = class_310.method_1551();
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        Theme.roundRect(ctx, x, y, w, h, 4, method_49606() ? 0xFF232733 : 0xFF191C24);

        // Without a formatter the value is shown truncated to an int.
        String valueText = formatter == null ? String.valueOf((int) actualValue()) : formatter.apply(actualValue());
        // Leaves room below the text for the track; the offset is never under 3 px.
        int textY = y + Math.max(3, (h - 8 - 6) / 2);
        // right-aligned value, label truncated if it would cross into the value
        int vw = mc.field_1772.method_1727(valueText);
        String label = method_25369().getString();
        // Reserves the value width plus 24 px for insets and a gap. A labelMax of 0 or less skips
        // truncation.
        int labelMax = w - vw - 24;
        if (labelMax > 0 && mc.field_1772.method_1727(label) > labelMax) {
            // 6 px are kept back for the ellipsis.
            label = mc.field_1772.method_27523(label, Math.max(0, labelMax - 6)) + "…";
        }
        ctx.method_51439(mc.field_1772, class_2561.method_43470(label), x + 9, textY, 0xFFE9ECF2, false);
        ctx.method_51439(mc.field_1772, class_2561.method_43470(valueText), x + w - 9 - vw, textY, 0xFF4ADE80, false);

        // track
        int trackX = x + 9;
        int trackW = w - 18;
        // The track sits at least 10 px below the text, otherwise 6 px above the bottom edge.
        int trackY = Math.max(textY + 10, y + h - 6);
        Theme.roundRect(ctx, trackX, trackY, trackW, 3, 1, 0xFF303648);
        int fill = (int) (trackW * this.field_22753);
        if (fill > 0) Theme.roundRect(ctx, trackX, trackY, fill, 3, 1, 0xFF4ADE80);
        int knobX = trackX + fill - 3;
        // The knob is centred on the fill end and held inside the track. With fraction 0 it would
        // sit at trackX-3 and is pulled to trackX-1.
        knobX = Math.max(trackX - 1, Math.min(trackX + trackW - 5, knobX));
        Theme.roundRect(ctx, knobX, trackY - 2, 6, 7, 3, method_49606() ? 0xFFFFFFFF : 0xFFD7DCE5);
    }
}
