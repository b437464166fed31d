/*
 * Toggles a waiting flag with postValue, so the toggles can be called from any thread; rapid
 * toggles may reach observers only as the last value.
 */
package eu.velromex.client.widget.dialog

import androidx.lifecycle.MutableLiveData

interface WaitingDialogBehaviour {
    val waitingVisible: MutableLiveData<Boolean>

    fun showWaitingDialog() = waitingVisible.postValue(true)

    fun hideWaitingDialog() = waitingVisible.postValue(false)
}
