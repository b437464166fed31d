/*
 * Logs message at debug level under the "anim" tag.
 */
package eu.velromex.client.widget

import eu.velromex.library.system.logging.Logger

fun animDebug(logger: Logger, message: String) = logger.d("anim", message)
