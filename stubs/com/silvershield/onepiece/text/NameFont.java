package com.silvershield.onepiece.text;

import com.silvershield.onepiece.Graphics;

/** Stand-in for the phone's small font, drawn with the renderer's text. */
public final class NameFont {
    public static int stringWidth(String text) {
        return Graphics.stringWidth(text);
    }

    public static void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.drawString(text, x, y, anchor);
    }
}
