package com.silvershield.onepiece;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the phone's renderer: the drawing calls that the game makes (colour, shapes,
 * clip, images and image regions placed by their anchor, text), drawn onto a java.awt surface.
 */
public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    private static FontMetrics metrics;

    private final Graphics2D g;

    public Graphics(BufferedImage surface) {
        g = surface.createGraphics();
        g.setFont(FONT);
        setClip(0, 0, surface.getWidth(), surface.getHeight());
    }

    public void setColor(int rgb) {
        g.setColor(new Color(rgb & 0xFFFFFF));
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        g.drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillArc(int x, int y, int w, int h, int start, int arc) {
        g.fillArc(x, y, w, h, start, arc);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        if (image != null) {
            drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
        }
    }

    /**
     * Draws part of an image. Transforms are the phone's: 0 none, 1 mirror and turn 180,
     * 2 mirror, 3 turn 180, 4 mirror and turn 270, 5 turn 90, 6 turn 270, 7 mirror and turn 90.
     * A region outside the image is cut to it.
     */
    public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        BufferedImage source = image.image;
        int x0 = Math.max(sx, 0);
        int y0 = Math.max(sy, 0);
        int x1 = Math.min(sx + w, source.getWidth());
        int y1 = Math.min(sy + h, source.getHeight());
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        boolean turned = transform >= 4;
        int dw = turned ? h : w;
        int dh = turned ? w : h;
        BufferedImage part = new BufferedImage(dw, dh, BufferedImage.TYPE_INT_ARGB);
        for (int j = y0 - sy; j < y1 - sy; j++) {
            for (int i = x0 - sx; i < x1 - sx; i++) {
                int px = i;
                int py = j;
                switch (transform) {
                    case 1: py = h - 1 - j; break;
                    case 2: px = w - 1 - i; break;
                    case 3: px = w - 1 - i; py = h - 1 - j; break;
                    case 4: px = j; py = i; break;
                    case 5: px = h - 1 - j; py = i; break;
                    case 6: px = j; py = w - 1 - i; break;
                    case 7: px = h - 1 - j; py = w - 1 - i; break;
                    default: break;
                }
                part.setRGB(px, py, source.getRGB(sx + i, sy + j));
            }
        }
        g.drawImage(part, anchorX(x, dw, anchor), anchorY(y, dh, anchor), null);
    }

    public void drawString(String text, int x, int y, int anchor) {
        FontMetrics m = g.getFontMetrics();
        int top = (anchor & BASELINE) != 0 ? y - m.getAscent() : anchorY(y, m.getHeight(), anchor);
        g.drawString(text, anchorX(x, m.stringWidth(text), anchor), top + m.getAscent());
    }

    public static int stringWidth(String text) {
        if (metrics == null) {
            metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(FONT);
        }
        return metrics.stringWidth(text);
    }

    private static int anchorX(int x, int w, int anchor) {
        if ((anchor & HCENTER) != 0) {
            return x - w / 2;
        }
        return (anchor & RIGHT) != 0 ? x - w : x;
    }

    private static int anchorY(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - h / 2;
        }
        return (anchor & BOTTOM) != 0 ? y - h : y;
    }
}
