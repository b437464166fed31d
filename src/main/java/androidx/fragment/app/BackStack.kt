/*
 * Fragment extensions for checking back-stack membership and for a NavController lookup that can
 * return null.
 */
package androidx.fragment.app

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

fun Fragment.isOnBackstack(): Boolean {
    return this.isInBackStack
}

fun Fragment.findNavControllerSafely() :NavController?{
    // A fragment that is not added returns null and never calls findNavController.
    return if(this.isAdded){
        findNavController()
    }else{
        null
    }

}
