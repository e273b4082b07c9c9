/*
 * Holds an id and four byte values per instance, alongside one static graphics mode shared by all
 * instances.
 */
package app.ui;

public final class Settings {
    // 0 a low-end phone, 1 normal, 2 high
    public static byte graphicsMode = 1;
    public byte first;
    public byte second;
    public byte third;
    public byte fourth;
    public byte id;

    /**
     * Stores each argument as given, without range checks.
     */
    public Settings(byte id, byte first, byte second, byte third, byte fourth) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
