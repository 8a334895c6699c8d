// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int code;
    private int timesPressed;
    private boolean pressed;

    /**
     * The type and category are dropped, and nothing is registered, as Minecraft does with a new
     * binding.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /** What the client does when the bound key goes down. */
    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
