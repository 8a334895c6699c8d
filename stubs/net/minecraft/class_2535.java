// Stand-in for Minecraft's ClientConnection: keeps the reason it was closed with.
package net.minecraft;

public class class_2535 {
    public class_2561 disconnectReason;

    /**
     * Only records the reason, unlike Minecraft, which also closes the connection.
     */
    public void method_10747(class_2561 reason) {
        disconnectReason = reason;
    }
}
