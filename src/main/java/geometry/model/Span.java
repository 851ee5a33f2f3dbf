/*
 * Adds one extra int field to the inherited start and end.
 */
package geometry.model;

/**
 * 线段
 */
public class Span extends Bounds {
    public int extra;
}
