/*
 * Extends a 2D point with separate horizontal and vertical offset fields.
 */
package geometry.model;

public class Offset extends Point2 {
    public int offsetX;
    public int offsetY;
}
