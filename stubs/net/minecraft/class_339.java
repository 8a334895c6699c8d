// Stand-in for Minecraft's ClickableWidget.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;
    private final int x, y, width, height;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public boolean method_49606() { return field_22762; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // This checks bounds only, while Minecraft also needs the widget active and visible, so an
        // inactive widget counts as hovered here.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound plays here, unlike Minecraft.
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }
}
