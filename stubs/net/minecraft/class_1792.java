// Stand-in for Minecraft's Item: a max stack size and an optional food component.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount;
    final class_4174 food;

    public class_1792(int maxCount, class_4174 food) {
        this.maxCount = maxCount;
        this.food = food;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
