// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();
    public final class_1723 field_7498 = new class_1723();
    public class_1703 field_7512 = field_7498;

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public void method_7346() {
        field_7512 = field_7498;
    }
}
