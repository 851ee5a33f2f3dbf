package animset;

/** The animation state that a slider and a view animator built on it share (see app.ui.anim.AnimHolder). */
public class AnimSet {
}
