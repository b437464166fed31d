/*
 * Height modes for a scroll view: the maximum allowed, or wrapping its content.
 */
package eu.velromex.client.widget

enum class ScrollViewHeight {
    MAX,
    WRAP_CONTENT
}
