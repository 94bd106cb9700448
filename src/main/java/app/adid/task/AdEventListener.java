package app.adid.task;

/** Marks the classes of its kind; it has no members. */
public interface AdEventListener {
}
