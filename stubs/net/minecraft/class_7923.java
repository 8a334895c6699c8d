// Stand-in for Minecraft's Registries: only the item registry; an unknown id gets a new 64-stack item.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_2960, class_1792> ITEMS = new HashMap<>();
    private static final Map<class_1792, class_2960> IDS = new HashMap<>();

    public static final class_7922<class_1792> field_41178 = new class_7922<>() {
        @Override
        public class_2960 method_10221(class_1792 item) {
            return IDS.get(item);
        }

        @Override
        public class_1792 method_10223(class_2960 id) {
            class_1792 item = ITEMS.get(id);
            // Minecraft gives air for an unknown id; this adds a new item instead.
            return item != null ? item : add(id.toString(), new class_1792(64, null));
        }
    };

    static class_1792 add(String id, class_1792 item) {
        ITEMS.put(class_2960.method_60654(id), item);
        IDS.put(item, class_2960.method_60654(id));
        return item;
    }
}
