// Stand-in for Minecraft's GameOptions: the HUD switch and the use key.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    /**
     * Bound to no key here, while Minecraft binds use to the right mouse button.
     */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1668, -1, "key.categories.gameplay");
}
