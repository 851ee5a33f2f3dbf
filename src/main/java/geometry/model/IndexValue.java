/*
 * Wraps one mutable int value as a Measurable type.
 */
package geometry.model;

import base.Measurable;

public class IndexValue implements Measurable{
    public int value;
}
