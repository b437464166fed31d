/*
 * Declares a single request for an in-app review, reported through a Completable.
 */
package eu.velromex.library.system.review

import android.app.Activity
import io.reactivex.Completable

interface AppReviewService {
    fun requestAppReview(activity: Activity): Completable
}
