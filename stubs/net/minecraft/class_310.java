// Stand-in for Minecraft's MinecraftClient: the state the mod reads; the host in stubs/host drives it.
package net.minecraft;

public class class_310 {
    public static final int SCALED_WIDTH = 427, SCALED_HEIGHT = 240;
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_634 networkHandler;
    public boolean singleplayer;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public boolean method_1542() {
        return singleplayer;
    }

    /**
     * Unlike Minecraft, the old screen gets no removed call, null never becomes the title screen,
     * and the size is fixed.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22793 = field_1772;
            screen.field_22789 = SCALED_WIDTH;
            screen.field_22790 = SCALED_HEIGHT;
            screen.method_37067();
            screen.method_25426();
        }
    }
}
