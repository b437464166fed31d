// Stand-in for Rive's Alignment.
package app.rive.runtime.kotlin.core

enum class Alignment { CENTER }
