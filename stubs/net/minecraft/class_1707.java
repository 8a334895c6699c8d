// Stand-in for Minecraft's GenericContainerScreenHandler: container slots, inventory 9-35, then hotbar 0-8.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        // Unlike Minecraft, inventory size goes unchecked and every slot sits at 0,0.
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i, 0, 0));
        for (int i = 0; i < 36; i++) method_7621(new class_1735(playerInventory, i < 27 ? i + 9 : i - 27, 0, 0));
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.field_17326, syncId, playerInventory, inventory, 3);
    }
}
