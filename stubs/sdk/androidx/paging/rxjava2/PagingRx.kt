// Stand-in for androidx.paging:paging-rxjava2's PagingRx (not served): the Flowable of a Pager.
package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.Flowable

object PagingRx {
    @JvmStatic
    fun <Key : Any, Value : Any> getFlowable(pager: Pager<Key, Value>): Flowable<PagingData<Value>> = pager.flowable
}
