// Stand-in for Minecraft's ClientPlayNetworkHandler: hands what the client sends to the server.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

public class class_634 {
    private final class_2535 connection = new class_2535();
    private final Consumer<String> out;
    final IntConsumer closed;

    /** Commands reach {@code out} with their leading slash; {@code closed} gets the sync id of a closed screen. */
    public class_634(Consumer<String> out, IntConsumer closed) {
        this.out = out;
        this.closed = closed;
    }

    public void method_45730(String command) {
        out.accept("/" + command);
    }

    public void method_45729(String message) {
        out.accept(message);
    }

    public class_2535 method_48296() {
        return connection;
    }
}
