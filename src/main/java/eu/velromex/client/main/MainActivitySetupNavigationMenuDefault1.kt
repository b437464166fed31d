package eu.velromex.client.main

// Default navigate-up fallback that never handles the navigation
object MainActivitySetupNavigationMenuDefault1 : kotlin.jvm.functions.Function0<kotlin.Boolean> {
    /**
     * Always false: navigate-up is reported as not handled.
     */
    override fun invoke(): kotlin.Boolean {
        return false
    }
}
