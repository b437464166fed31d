package eu.velromex.library.system.logging.printer

import eu.velromex.library.system.logging.tree.BaseTree

/**
 * An output of [eu.velromex.library.system.logging.Logger]; its tree is planted once when the
 * printer is added.
 */
abstract class Printer {
    abstract val tree: BaseTree
}
