package eu.velromex.library.widget.dialog

/**
 * Base of the small message dialogs (info, ok/cancel, wait): a [BaseDialogFragment] that the back
 * key does not close.
 */
open class BaseMessageDialogFragment : BaseDialogFragment(false)
