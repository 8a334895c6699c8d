// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public int method_7914() {
        return item == null ? 64 : item.maxCount;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // Only the food component is answered here and every other type gives null, whereas
        // Minecraft returns the item's default components.
        return type == class_9334.field_50075 && item != null ? (T) item.food : null;
    }
}
