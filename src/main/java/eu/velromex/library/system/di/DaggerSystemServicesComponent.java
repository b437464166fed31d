/*
 * Builds the service component from one SystemServicesModule passed to its Builder. Each getter
 * calls the matching module method and rejects a null result. The location service is the only one
 * cached: its provider is wrapped in DoubleCheck, so every getLocationService call on one
 * component returns the first instance. For every other service, whatever the module returns on
 * each call is returned as it is, and nothing is kept here.
 */
package eu.velromex.library.system.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import eu.velromex.library.system.cloudstorage.CloudStorageService;
import eu.velromex.library.system.cloudstorage.MinioStorageImplementation;
import eu.velromex.library.system.connectivity.ConnectivityService;
import eu.velromex.library.system.firebase.FirebaseService;
import eu.velromex.library.system.location.LocationService;
import eu.velromex.library.system.mail.MailService;
import eu.velromex.library.system.push.PushNotificationsService;
import eu.velromex.library.system.review.AppReviewService;
import eu.velromex.library.system.rootinspector.RootInspectorService;
import eu.velromex.library.system.search.SearchService;
import eu.velromex.library.system.telephony.TelephonyInfoService;
import eu.velromex.library.system.update.UpdateService;

/**
 * Builds SystemServicesComponent. Only the location service is a singleton here; every other getter builds a new service.
 */
public final class DaggerSystemServicesComponent {
  /**
   * No instances: components are made only through builder().
   */
  private DaggerSystemServicesComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the module for its whole life; all getters read from it.
   */
  private static final class SystemServicesComponentImpl implements SystemServicesComponent {
    private final SystemServicesModule systemServicesModule;

    private final SystemServicesComponentImpl systemServicesComponentImpl = this;

    /**
     * Set once in initialize and read by getLocationService.
     */
    private Provider<LocationService> providesLocationServiceProvider;

    private SystemServicesComponentImpl(SystemServicesModule systemServicesModuleParam) {
      this.systemServicesModule = systemServicesModuleParam;
      initialize(systemServicesModuleParam);

    }

    private void initialize(final SystemServicesModule systemServicesModuleParam) {
      // DoubleCheck calls the factory on the first get only and returns that result afterwards,
      // locking so that two threads calling at once still get one instance.
      this.providesLocationServiceProvider = DoubleCheck.provider(SystemServicesModule_ProvidesLocationServiceFactory.create(systemServicesModuleParam));
    }

    @Override
    public ConnectivityService getConnectivityService() {
      // checkNotNullFromProvides throws if the module method returns null, so no getter hands out
      // null.
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesConnectivityService());
    }

    @Override
    public LocationService getLocationService() {
      // The same instance on every call for this component; a second component built from the
      // Builder gets its own.
      return providesLocationServiceProvider.get();
    }

    @Override
    public TelephonyInfoService getTelephonyInfoService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesTelephonyInfoService());
    }

    @Override
    public MailService getMailService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesMailService());
    }

    @Override
    public FirebaseService getFirebaseService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesFirebaseService());
    }

    @Override
    public CloudStorageService getCloudStorageService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.provideCloudStorageService());
    }

    @Override
    public MinioStorageImplementation getLogStorage() {
      // Returns the concrete storage class, not the CloudStorageService interface that
      // getCloudStorageService returns.
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesLogStorage());
    }

    @Override
    public UpdateService getUpdateService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesUpdateService());
    }

    @Override
    public RootInspectorService getRootInspectorService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesRootInspectorService());
    }

    @Override
    public AppReviewService getAppReviewService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesAppReviewService());
    }

    @Override
    public SearchService getSearchService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesSearchService());
    }

    @Override
    public PushNotificationsService getPushNotificationsService() {
      return Preconditions.checkNotNullFromProvides(systemServicesModule.providesPushNotificationsService());
    }
  }

  public static final class Builder {
    private SystemServicesModule systemServicesModule;

    private Builder() {
    }

    /**
     * Required before build; passing null throws at once rather than at build time.
     */
    public Builder systemServicesModule(SystemServicesModule systemServicesModule) {
      this.systemServicesModule = Preconditions.checkNotNull(systemServicesModule);
      return this;
    }

    public SystemServicesComponent build() {
      // Throws IllegalStateException when systemServicesModule was never called.
      Preconditions.checkBuilderRequirement(systemServicesModule, SystemServicesModule.class);
      return new SystemServicesComponentImpl(systemServicesModule);
    }
  }
}
