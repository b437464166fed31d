/*
 * Supplies the tree that the logger plants for console output, built from one catch-all layer.
 */
package eu.velromex.library.system.logging.printer

import eu.velromex.library.system.logging.tree.BaseTree
import eu.velromex.library.system.logging.tree.LoggingLayer

/**
 * Prints every message to logcat.
 */
class ConsolePrinter : Printer() {
    override val tree: BaseTree = object : BaseTree() {
        // All() defaults to level 8 with strategy 0, so every priority up to 8 passes, which
        // includes Android's VERBOSE 2 through ASSERT 7.
        override fun setupLayers() = setOf(LoggingLayer.All())
    }
}
