package eu.velromex.library.system.mail

import android.content.Intent
import android.net.Uri
import eu.velromex.library.di.VelroMexConfig
import io.reactivex.Completable

/**
 * Opens a new mail, filled in, in the mail app; fails when no app can send mail.
 */
class MailServiceImplementation(private val velroMexConfig: VelroMexConfig) : MailService {

    override fun sendMail(subject: String, body: String, recipients: String): Completable = Completable.fromAction {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, recipients.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray())
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        velroMexConfig.context.startActivity(intent)
    }
}
