// Stand-in for Minecraft's PlayerScreenHandler (its slots are left out).
package net.minecraft;

public class class_1723 extends class_1729 {
    public class_1723() {
        super(null, 0);
    }
}
