/*
 * Mutable 2D integer point with public x and y fields.
 */
package geometry.model;

import base.Measurable;

/**
 * 用来表达2维点的数据结构
 */
public class Point2 implements Measurable {
    public int x;
    public int y;
}
