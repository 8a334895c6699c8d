// Stand-in for Minecraft's ClientWorld: only its presence matters here.
package net.minecraft;

public class class_638 {
}
