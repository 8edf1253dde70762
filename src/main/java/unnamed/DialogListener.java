package unnamed;

/**
 * Told when the update dialog is closed by one of its buttons.
 */
public interface DialogListener {
}
