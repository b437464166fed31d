package eu.velromex.library.system.mail

import io.reactivex.Completable

interface MailService {
    /**
     * Hands the mail to the user's mail app; [recipients] are comma separated.
     */
    fun sendMail(subject: String, body: String, recipients: String): Completable
}
