// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

public class class_746 extends class_742 {
    private final class_310 client;
    private final class_634 networkHandler;

    public class_746(class_310 client, class_634 networkHandler) {
        this.client = client;
        this.networkHandler = networkHandler;
    }

    /** Tells the server, closes the screen and goes back to the player's own handler. */
    @Override
    public void method_7346() {
        networkHandler.closed.accept(field_7512.field_7763);
        client.method_1507(null);
        super.method_7346();
    }
}
