package com.silvershield.onepiece;

/** Stand-in for the phone's screen size. */
public final class Screen {
    public static final int width = 240;
    public static final int height = 320;
    public static final int centerX = width / 2;
    public static final int centerY = height / 2;
}
