/*
 * Mutable record of five public byte fields, filled once by the constructor and writable
 * afterwards.
 */
package app.game;

public final class Slot {

    public byte kind;
    public byte col;
    public byte row;
    public byte sizeX;
    public byte sizeY;

    /**
     * Stores each argument as given, without range checks, so each field accepts any value from
     * -128 to 127.
     */
    public Slot(byte kind, byte col, byte row, byte sizeX, byte sizeY) {
        this.kind  = kind;
        this.col   = col;
        this.row   = row;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }
}
