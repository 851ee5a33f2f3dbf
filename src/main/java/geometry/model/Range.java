package geometry.model;

import base.Measurable;

/**
 * 一个范围的起始值：最小值~最大值
 */
public class Range implements Measurable {
    /**
     * 起始值（最小值）
     */
    public int min;
    /**
     * 最大值
     */
    public int max;
}
