// Stand-in for Minecraft's LivingEntity: health only.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private float health = 20f;

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        // Fixed at 20 here, whereas Minecraft reads it from the max-health attribute.
        return 20f;
    }

    public void method_6033(float health) {
        this.health = Math.max(0f, Math.min(method_6063(), health));
    }
}
