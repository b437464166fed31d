package eu.velromex.client.widget.dialog

import androidx.lifecycle.MutableLiveData

interface WaitingDialogBehaviour {
    val waitingVisible: MutableLiveData<Boolean>
}
