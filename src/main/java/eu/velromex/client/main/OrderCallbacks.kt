/*
 * Lists the actions an order view reports to its handler; cancel also passes a driverNoShow flag.
 */
package eu.velromex.client.main

interface OrderCallbacks {
    fun onOrderCancel(driverNoShow: Boolean)

    fun onBoardClick()

    fun onOrderPaymentClick()

    fun onChatClick()

    fun onCallClick()
}
