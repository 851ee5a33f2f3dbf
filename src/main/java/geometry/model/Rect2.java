package geometry.model;

/**
 * 平面上的矩形区域
 */
public class Rect2 extends Point2 {
    /**
     * 区域宽度
     */
    public int width;
    /**
     * 区域高度
     */
    public int height;
    /**
     * 右边界的x
     */
    public int right;
    /**
     * 底部的y
     */
    public int bottom;
}
