// Stand-in for Minecraft's ClientPlayerInteractionManager: slot clicks run on the open handler.
package net.minecraft;

public class class_636 {
    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        // Sends nothing to the server, unlike Minecraft.
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slot, button, action, player);
    }
}
