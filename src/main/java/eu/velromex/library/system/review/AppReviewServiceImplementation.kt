/*
 * Wraps the Play in-app review flow in a Completable that requests review info, launches it on the
 * given activity and completes when it ends.
 */
package eu.velromex.library.system.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Completable

class AppReviewServiceImplementation(
    private val context: Context,
) : AppReviewService {

    override fun requestAppReview(activity: Activity): Completable {
        // Work starts anew on each subscription.
        return Completable.create { emitter ->
            try {
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { requestTask ->
                    if (requestTask.isSuccessful) {
                        // The launch listener ignores the task outcome, so a failed launch still
                        // completes.
                        manager.launchReviewFlow(activity, requestTask.result)
                            .addOnCompleteListener { _ ->
                                emitter.onComplete()
                            }
                    } else {
                        // A failed task without an exception still errors, with a bare Throwable.
                        emitter.onError(requestTask.exception ?: Throwable())
                    }
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

}
