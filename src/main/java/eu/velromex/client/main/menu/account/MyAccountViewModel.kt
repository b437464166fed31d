/*
 * Keeps the account screen's profile form as data-binding observables and reports results to the
 * UI through updateResultSubject as a MyAccountState paired with an optional value. getUserDetails
 * fills the fields from stored client details and then refreshes email confirmation from the
 * server. onSaveAccountClick validates the form, sends the update and, for a registered client
 * with a stored referral id, records that referral. The Google and Facebook paths only prefill
 * names, email and a photo URI. All Rx chains are added to compositeDisposable, so they are tied
 * to the view model's disposal.
 */
package eu.velromex.client.main.menu.account

import android.net.Uri
import android.os.Bundle

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.crashlytics.FirebaseCrashlytics

import eu.velromex.client.BaseViewModel
import eu.velromex.library.di.VelroMexLibrary
import eu.velromex.library.storage.sharedprefs.SharedPrefsKey
import eu.velromex.library.usecase.usecases.ClientAccountUseCase
import eu.velromex.library.utils.isValidEmail
import eu.velromex.library.widget.image.ImageSelectedCallback
import eu.velromex.library.widget.image.ImageSource

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class MyAccountViewModel : BaseViewModel() {

  private val accountInteractor: ClientAccountUseCase = VelroMexLibrary.getClientAccountInteractor()

  /**
   * A PublishSubject, so a subscriber that attaches late misses earlier events. Every emission in
   * this class pairs its state with null.
   */
  val updateResultSubject = PublishSubject.create<Pair<MyAccountState, Any?>>()

  // profile details
  val profilePicture = ObservableField<Uri>()
  val firstName = ObservableField("")
  val lastName = ObservableField("")
  val email = ObservableField("").apply {
    addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        val isSameEmail = get() == accountInteractor.getClientDetails().email
        emailChanged.set(!isSameEmail)

        emailConfirmedVisible.set(
          when {
            emailConfirmed.get() -> false
            firstName.get().isNullOrBlank() -> false
            lastName.get().isNullOrBlank() -> false
            emailChanged.get() -> false
            else -> true
          }
        )
      }
    })
  }
  val emailConfirmed = ObservableBoolean(false)
  val emailConfirmedVisible = ObservableBoolean(false)
  val emailChanged = ObservableBoolean(false)
  val phone = ObservableField("")

  val profilePhotoListener = object : ImageSelectedCallback {
    override fun onImageSelected(imageUri: Uri) {
      profilePicture.set(imageUri)
    }

    // Only camera and gallery denials reach the UI. Any other source is ignored.
    override fun onPermissionDenied(source: ImageSource) {
      when (source) {
        ImageSource.CAMERA -> updateResultSubject.onNext(MyAccountState.PERMISSION_DENIED_CAMERA to null)
        ImageSource.GALLERY -> updateResultSubject.onNext(MyAccountState.PERMISSION_DENIED_GALLERY to null)
        else -> Unit
      }
    }
  }

  fun getUserDetails(callback: () -> Unit) {
    val userDetails = accountInteractor.getClientDetails()
    emailConfirmed.set(userDetails.emailConfirmed == true)
    profilePicture.set(userDetails.photoUrl?.let { Uri.parse(it) })
    firstName.set(userDetails.firstName)
    lastName.set(userDetails.lastName)
    email.set(userDetails.email)
    phone.set(userDetails.phone)
    // The callback runs in doFinally, so it fires after success and after failure. On failure
    // emailConfirmed keeps its stored value.
    compositeDisposable.add(accountInteractor.fetchEmailStatus()
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { waitingVisible.value = true }
      .doFinally {
        waitingVisible.value = false
        callback()
      }
      .subscribe(
        { response -> emailConfirmed.set(response.valid) },
        { e -> Timber.e(e) }
      ))
  }

  fun onFacebookLoginClick() {
    updateResultSubject.onNext(MyAccountState.FACEBOOK_SIGN_IN to null)
  }

  fun onGoogleLoginClick() {
    updateResultSubject.onNext(MyAccountState.GOOGLE_SIGN_IN to null)
  }

  fun onSaveAccountClick(callback: (isEmailChanged: Boolean, t: Throwable?) -> Unit) {
    // The flag counts as set only when the stored value is exactly true.
    val isRegistration = SharedPrefsKey.storage.getBoolean("registered") == true
    val referralId = SharedPrefsKey.storage.getString("referralId")
    // When validation fails, validateFields has already emitted the reason. Nothing is sent and
    // the callback is not invoked.
    if (validateFields()) {
      compositeDisposable.add(
        accountInteractor.clientUpdate(
          firstName.get().orEmpty(),
          lastName.get().orEmpty(),
          phone.get().orEmpty(),
          email.get().orEmpty(),
          profilePicture.get()
        ).andThen(if (isRegistration && !referralId.isNullOrBlank())
          accountInteractor.recordReferral(referralId)
            .doFinally { SharedPrefsKey.storage.putString("referralId", null) }
            .onErrorComplete() else Completable.complete())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { waitingVisible.value = true }
          .doFinally { waitingVisible.value = false }
          .subscribe(
            {
              callback.invoke(emailChanged.get(), null)
              // Phone takes precedence over email whenever phone is non-null.
              FirebaseCrashlytics.getInstance().setUserId(phone.get() ?: email.get().orEmpty())
            },
            { t ->
              callback.invoke(false, t)
              Timber.e(t)
            })
      )
    }
  }

  fun onValidateEmailClick(callback: (t: Throwable?) -> Unit) {
    compositeDisposable.add(accountInteractor.validateEmail()
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { waitingVisible.value = true }
      .doFinally { waitingVisible.value = false }
      .subscribe({ callback.invoke(null) }, { t ->
        callback.invoke(t)
        Timber.e(t)
      }))
  }

  /**
   * Copies the given name and family name, and uses the credential id as the email. onCompleted
   * receives the profile picture URI, or null when an ApiException is caught.
   */
  fun makeGoogleLoginRequest(account: GoogleIdTokenCredential, onCompleted: (photoUri: Uri?) -> Unit) {
    try {
      account.run {
        firstName.set(givenName)
        lastName.set(familyName)
        email.set(id)
        onCompleted(profilePictureUri)
      }
    } catch (e: ApiException) {
      e.printStackTrace()
      onCompleted(null)
    }
  }

  fun makeFacebookLoginRequest(onCompleted: (photoUri: Uri?, token: String?) -> Unit) {
    val parameters = Bundle().apply {
      // Requests only these fields. Email can be absent from the response, and jsonToUser handles
      // that case.
      putString("fields", "picture,name,email,first_name,last_name")
    }
    GraphRequest(
      AccessToken.getCurrentAccessToken(),
      "/me",
      parameters,
      HttpMethod.GET,
      GraphRequest.Callback { response ->
        val user = try {
          // without a response body the request is dropped silently
          val jsonObject = response.jsonObject ?: return@Callback
          jsonToUser(jsonObject)
        } catch (e: JSONException) {
          Timber.e("[Facebook JSONException] ${e.toString()}")
          null
        }
        // When parsing fails, user is null and the fields stay unchanged. onCompleted is still
        // invoked, with a null picture and the current token.
        user?.let {
          firstName.set(it.firstName)
          lastName.set(it.lastName)
          email.set(it.email)
        }
        onCompleted.invoke(user?.picture, AccessToken.getCurrentAccessToken()?.token)
      }
    ).executeAsync()
  }

  fun logout() {
    compositeDisposable.add(accountInteractor.clientLogout(accountInteractor.getClientDetails().identifier)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // Success and failure both emit LOGGED_OUT, so the UI gets the same outcome either way.
        updateResultSubject.onNext(MyAccountState.LOGGED_OUT to null)
      }, {
        updateResultSubject.onNext(MyAccountState.LOGGED_OUT to null)
      })
    )
  }

  private fun jsonToUser(user: JSONObject): ThirdPartyUser {
    // The picture URI is built from the Graph user id instead of the returned picture field.
    // getString throws JSONException when id, first_name or last_name is missing, and the caller
    // catches it.
    val image = Uri.parse("https://graph.facebook.com/${user.getString("id")}/picture?type=large")
    val firstName = user.getString("first_name")
    val lastName = user.getString("last_name")
    // A missing email becomes an empty string instead of throwing.
    val email = when {
      user.has("email") -> user.getString("email")
      else -> ""
    }

    return ThirdPartyUser(image, firstName, lastName, email)
  }

  private fun validateFields(): Boolean {
    // Checks run in order: first name, last name, email. Only the first failure is emitted. For
    // example, a blank first name with an invalid email emits only FNAME_NOT_VALID.
    return when {
      firstName.get().isNullOrBlank() -> {
        updateResultSubject.onNext(MyAccountState.FNAME_NOT_VALID to null)
        false
      }

      lastName.get().isNullOrBlank() -> {
        updateResultSubject.onNext(MyAccountState.LNAME_NOT_VALID to null)
        false
      }

      // A null email makes the let result null, which is not true, so it counts as invalid.
      email.get()?.let { it.isValidEmail() } != true -> {
        updateResultSubject.onNext(MyAccountState.EMAIL_NOT_VALID to null)
        false
      }

      else -> true
    }
  }
}
