package base;

/**
 * Marks the plain geometry values (points, ranges, bounds...) of the module.
 */
public interface Measurable {
}
