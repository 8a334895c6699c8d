// Stand-in for Minecraft's Items: the few items the examples and tests use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_20412 = class_7923.add("minecraft:cobblestone", new class_1792(64, null));
    public static final class_1792 field_8477 = class_7923.add("minecraft:diamond", new class_1792(64, null));
    public static final class_1792 field_8229 = class_7923.add("minecraft:bread", new class_1792(64, new class_4174(5)));
}
