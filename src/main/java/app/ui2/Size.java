/*
 * Mutable pair of width and height, both zero until assigned.
 */
package app.ui2;

public final class Size {

    public int width, height;

}
