/*
 * Debounces clicks per token, running the handler only when more than 500 ms have passed since
 * that token's last accepted click.
 */
package eu.velromex.library.utils

import java.util.HashMap

object ClickHelper {

    private  val clickTokenMap = HashMap<String, Long>()

    fun executeClickHandler(token: String, click: () -> Unit) {

        val currentTimeStamp = System.currentTimeMillis()
        val lastClickTimeStamp = clickTokenMap[token] ?: 0L


        if ((currentTimeStamp - lastClickTimeStamp) > 500) {

            clickTokenMap[token] = currentTimeStamp
            click()
        }

    }
}
