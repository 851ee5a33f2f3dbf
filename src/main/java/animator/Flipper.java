package animator;

/** A flip animation with its own state. */
public class Flipper {
}
