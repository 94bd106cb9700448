package app.ads;

/** Marks the classes of its kind; it has no members. */
public interface AdEventHandler {
}
