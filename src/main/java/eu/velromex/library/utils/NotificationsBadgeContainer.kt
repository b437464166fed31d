/*
 * Keeps badge state for four notification sources, each a BehaviorSubject holding a mutable map,
 * and publishes their merged counts through allBadges. Chat entries count notifications per
 * request id, while the other three maps only flag a key. Each notify or remove method reads the
 * subject's current map, edits that same map in place and emits it again, which makes allBadges
 * recompute. The mutators are synchronized on the instance, so their read-edit-emit steps on one
 * container do not interleave.
 */
package eu.velromex.library.utils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NotificationsBadgeContainer {

    companion object {
        /**
         * Fixed keys for the account and payment flags; in allBadges they share the key space with
         * request ids, so a request id equal to either would be summed into the same count.
         */
        const val ACCOUNT_KEY = 100L
        const val PAYMENT_KEY = 101L
    }

    /**
     * <(category), (notifications number)>
     */
    val chatBadges: BehaviorSubject<MutableMap<Long, Int>> = BehaviorSubject.createDefault(mutableMapOf())
    val nextOrderStartBadges: BehaviorSubject<MutableMap<Long, Boolean>> = BehaviorSubject.createDefault(mutableMapOf())
    val accountBadges: BehaviorSubject<MutableMap<Long, Boolean>> = BehaviorSubject.createDefault(mutableMapOf())
    val paymentBadges: BehaviorSubject<MutableMap<Long, Boolean>> = BehaviorSubject.createDefault(mutableMapOf())

    /**
     * <(category), (notifications number)>
     */
    val allBadges: Observable<MutableMap<Long, Int>> = Observable.combineLatest(
        chatBadges,
        nextOrderStartBadges,
        accountBadges,
        paymentBadges
    ) { chatBadgesMap: Map<Long, Int>, nextOrderStart: Map<Long, Boolean>,
        accountBadgesMap: Map<Long, Boolean>, paymentBadgesMap: Map<Long, Boolean> ->

        val allBadgesMap = chatBadgesMap.toMutableMap()

        // Each true flag adds one to the count under its key, or starts it at 1, and false flags
        // add nothing; for example chat {5 to 2}, next-order-start {5 to true, 7 to false} and
        // account {100 to true} give {5 to 3, 100 to 1}.
        nextOrderStart.entries.forEach {
            if (it.value) {
                val key = it.key
                val number= allBadgesMap[key]?.plus(1) ?: 1
                allBadgesMap[key] = number
            }
        }

        accountBadgesMap.entries.forEach {
            if (it.value) {
                val key = it.key
                val number= allBadgesMap[key]?.plus(1) ?: 1
                allBadgesMap[key] = number
            }
        }

        paymentBadgesMap.entries.forEach {
            if (it.value) {
                val key = it.key
                val number= allBadgesMap[key]?.plus(1) ?: 1
                allBadgesMap[key] = number
            }
        }

        // The result is built on a copy of the chat map, so merging never changes the map held by
        // chatBadges.
        return@combineLatest allBadgesMap
    }

    @Synchronized
    fun notifyNewChatNotification(requestId: Long) {
        // The empty map is used only when the subject has no value; an absent request starts
        // counting from 0.
        val map = chatBadges.value ?: mutableMapOf()

        val notificationsNumber = map[requestId] ?: 0

        map[requestId] = notificationsNumber + 1

        chatBadges.onNext(map)
    }

    @Synchronized
    fun removeNewChatNotification(requestId: Long): Boolean {
        val map = chatBadges.value

        // Returns false only when the map lacks the request; a null map skips the removal and
        // still returns true.
        map?.let {
            it.takeIf {
                it.containsKey(requestId)
            } ?: return false

            map.remove(requestId)
            chatBadges.onNext(map)
        }

        return true
    }

    @Synchronized
    fun notifyNewNextOrderStartNotification(requestId: Long) {
        val newMap = nextOrderStartBadges.value ?: mutableMapOf()
        // Repeated notifications for one request keep a single true flag, so that request adds at
        // most one to allBadges.
        newMap[requestId] = true
        nextOrderStartBadges.onNext(newMap)
    }

    @Synchronized
    fun removeNewNextOrderStartNotification(requestId: Long) : Boolean {
        val map = nextOrderStartBadges.value

        return map?.let {
            it.takeIf {
                it.containsKey(requestId)
            } ?: return false

            map.remove(requestId)
            nextOrderStartBadges.onNext(map)
            return true
        } ?: false
    }

    @Synchronized
    fun removeAllNewNextOrderStartNotification() : Boolean {
        val map = nextOrderStartBadges.value

        // An empty map returns false and emits nothing.
        return map?.let {
            it.takeIf {
                it.isNotEmpty()
            } ?: return false

            map.clear()
            nextOrderStartBadges.onNext(map)
            return true
        } ?: false
    }

    @Synchronized
    fun notifyAccountNotification() {
        val newMap = accountBadges.value ?: mutableMapOf()
        newMap[ACCOUNT_KEY] = true
        accountBadges.onNext(newMap)
    }

    @Synchronized
    fun removeAccountNotification() : Boolean {
        val map = accountBadges.value

        return map?.let {
            it.takeIf {
                it.containsKey(ACCOUNT_KEY)
            } ?: return false

            map.remove(ACCOUNT_KEY)
            accountBadges.onNext(map)
            return true
        } ?: false
    }

    @Synchronized
    fun notifyPaymentMethodNotification() {
        val newMap = paymentBadges.value ?: mutableMapOf()
        newMap[PAYMENT_KEY] = true
        paymentBadges.onNext(newMap)
    }

    @Synchronized
    fun removePaymentMethodNotification() : Boolean {
        val map = paymentBadges.value

        return map?.let {
            it.takeIf {
                it.containsKey(PAYMENT_KEY)
            } ?: return false

            map.remove(PAYMENT_KEY)
            paymentBadges.onNext(map)
            return true
        } ?: false
    }
}
