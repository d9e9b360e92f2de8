package app.flags;

/**
 * A feature or display flag a container can be told about (see
 * {@code FragmentContainerActivitySmartphone.add(Flag)}, which ignores it). {@link FlagState} is
 * the flag state the container screens keep.
 */
public interface Flag {
}
