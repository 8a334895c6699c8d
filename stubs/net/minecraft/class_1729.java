// Stand-in for Minecraft's AbstractRecipeScreenHandler, the base of the inventory, crafting and furnace handlers.
package net.minecraft;

public abstract class class_1729 extends class_1703 {
    protected class_1729(class_3917 type, int syncId) {
        super(type, syncId);
    }
}
