/*
 * A shared sight range of 96 that can be changed at run time.
 */
package app.ui;

public final class Tuning {
    public static int sightRange = 96;
}
