/*
 * Holds a start and end coordinate pair as a Measurable value.
 */
package geometry.model;

import base.Measurable;

public class Bounds implements Measurable {
    /**
     * 开始坐标
     */
    public int start;
    /**
     * 结束坐标
     */
    public int end;
}
