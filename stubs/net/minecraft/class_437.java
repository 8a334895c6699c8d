// Stand-in for Minecraft's Screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    protected void method_25426() {
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
    }

    /**
     * Draws no background, unlike Minecraft.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) {
            if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Focus and dragging are not set, as Minecraft does on a click.
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, while Minecraft first asks shouldCloseOnEsc.
        if (keyCode == 256) { // GLFW_KEY_ESCAPE
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
