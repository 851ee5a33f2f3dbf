package events;

/** The host changed the statistics scene. */
public class SceneChangeEvent extends queue.Event {
}
