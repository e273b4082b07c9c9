package com.silvershield.onepiece.text;

import com.silvershield.onepiece.Graphics;

/** Stand-in for the phone's medium font, drawn with the renderer's text. */
public final class StatFont {
    public static void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.drawString(text, x, y, anchor);
    }
}
