// Stand-in for Minecraft's DrawContext: draws into an image at GUI scale 2.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    public final BufferedImage image;
    private final Graphics2D g;

    public class_332(int width, int height) {
        image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.scale(2, 2);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The shadow flag is ignored; Minecraft draws a shadow when it is set.
     */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        g.setColor(new Color(color, true));
        g.drawString(text.getString(), x, y + 7);
        return x + textRenderer.method_27525(text);
    }
}
