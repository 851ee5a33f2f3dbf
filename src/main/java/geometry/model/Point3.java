/*
 * Mutable 3D integer point with public x, y and z fields.
 */
package geometry.model;

import base.Measurable;

/**
 * 表示3维点的数据结构
 */
public class Point3 implements Measurable {
    public int x;
    public int y;
    public int z;
}
