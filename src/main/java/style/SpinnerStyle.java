package style;

/**
 * How a refresh header or footer moves with the content while it is dragged.
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind,
    Scale
}
