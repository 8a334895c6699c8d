// Stand-in for Minecraft's HandledScreen: a screen over a screen handler.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    private final T handler;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
    }
}
