// Stand-in for Minecraft's ScreenHandler: shift-click moves stacks, other clicks are only recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.of();
    public final int field_7763;
    public final List<Integer> pickups = new ArrayList<>();

    protected class_1703(class_3917 type, int syncId) {
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** Player slots are the last 36; shift-click moves a stack to the other part. */
    public void method_7593(int index, int button, class_1713 action, class_1657 player) {
        if (action != class_1713.field_7794) {
            pickups.add(index);
            return;
        }
        int split = field_7761.size() - 36;
        class_1799 stack = method_7611(index).method_7677();
        boolean toContainer = index >= split;
        // Both directions fill from the first slot here, whereas GenericContainerScreenHandler
        // moves container stacks into the player slots starting from the last one.
        int from = toContainer ? 0 : split, to = toContainer ? split : field_7761.size();
        for (int i = from; i < to && !stack.method_7960(); i++) {
            class_1799 there = method_7611(i).method_7677();
            // Stacks merge by item alone here, whereas Minecraft also requires equal components.
            if (!there.method_7960() && there.method_7909() == stack.method_7909()) {
                int moved = Math.max(0, Math.min(stack.method_7947(), there.method_7914() - there.method_7947()));
                there.method_7939(there.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = from; i < to && !stack.method_7960(); i++) {
            if (method_7611(i).method_7677().method_7960()) {
                method_7611(i).method_53512(stack);
                stack = class_1799.field_8037;
            }
        }
        method_7611(index).method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
    }
}
