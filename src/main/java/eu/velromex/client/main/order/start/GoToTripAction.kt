package eu.velromex.client.main.order.start

// Navigates the fragment to the trip screen
class GoToTripAction(private val fragment: OrderStartFragment) : () -> Unit {
    override fun invoke() = fragment.goToTripFragment()
}
