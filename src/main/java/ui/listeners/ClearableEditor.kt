/*
 * Three small host interfaces that a shared click handler is typed against; each pairs a nullable
 * view, where it has one, with a callback.
 */
package ui.listeners

import android.widget.EditText

/** Target of ViewClickHandler type 0: a text field with a clear action. */
interface ClearableEditor {
    val editText: EditText?
    fun onCleared()
}

/** Target of ViewClickHandler type 1. */
interface HostDialog {
    fun dismissHost()
}

/** Target of ViewClickHandler type 2: a password field with a visibility toggle. */
interface PasswordToggleHost {
    val passwordField: EditText?
    fun onToggled()
}
