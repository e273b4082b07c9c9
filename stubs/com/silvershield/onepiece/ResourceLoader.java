package com.silvershield.onepiece;

/** Stand-in for the phone's resource loader. */
public final class ResourceLoader {
    public static Image loadImage(String path) {
        return Image.load(path);
    }
}
