package app.dialog;

/**
 * A handle to an open dialog that the dialog's views hold (an AppController made by
 * AlertBuilder); they close the dialog through it.
 */
public interface ActionHost {
}
