package app.live.model;

/** An entry of the report reply's list (UserListResponse); the reply's caller reads none of it. */
public class BlurTransformation {
}
