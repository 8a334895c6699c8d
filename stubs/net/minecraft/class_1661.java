// Stand-in for Minecraft's PlayerInventory: the 36 main slots, hotbar 0-8 first.
package net.minecraft;

public class class_1661 implements class_1263 {
    public static final int field_30638 = 36;
    public final class_2371<class_1799> field_7547 = class_2371.ofSize(field_30638, class_1799.field_8037);
    public int field_7545;

    @Override
    public int method_5439() {
        // Gives 36 here, whereas PlayerInventory's size also counts four armor slots and the
        // offhand, 41 in all.
        return field_30638;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return field_7547.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        field_7547.set(slot, stack);
    }

    public class_1799 method_7391() {
        return method_5438(field_7545);
    }
}
