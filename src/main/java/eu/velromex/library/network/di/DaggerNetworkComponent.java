/*
 * Assembles a NetworkComponent from a NetworkModule, which the builder must receive before
 * build(). The component holds one TcpService and one MqttService, each wrapped in DoubleCheck, so
 * the first get() creates the instance and later calls return that same one. Each account, order,
 * transfer and advertise getter calls the module again through the matching factory's static
 * method, so none of those results is cached here. Account and order services take both
 * transports; transfer and advertise services take MQTT only.
 */
package eu.velromex.library.network.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import eu.velromex.library.network.mqtt.MqttService;
import eu.velromex.library.network.service.AdvertiseService;
import eu.velromex.library.network.service.ClientAccountService;
import eu.velromex.library.network.service.ClientOrderService;
import eu.velromex.library.network.service.ClientTransferService;
import eu.velromex.library.network.service.DriverAccountService;
import eu.velromex.library.network.service.DriverOrderService;
import eu.velromex.library.network.service.DriverTransferService;
import eu.velromex.library.network.tcp.TcpService;

public final class DaggerNetworkComponent {
  /**
   * Not instantiable; builder() is the only entry point.
   */
  private DaggerNetworkComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the component's state and is created only by Builder.build().
   */
  private static final class NetworkComponentImpl implements NetworkComponent {
    private final NetworkModule networkModule;

    private final NetworkComponentImpl networkComponentImpl = this;

    private Provider<TcpService> providesTcpServiceProvider;

    private Provider<MqttService> providesMqttServiceProvider;

    /**
     * initialize must run here, before any getter, because every getter dereferences the two
     * provider fields that it sets.
     */
    private NetworkComponentImpl(NetworkModule networkModuleParam) {
      this.networkModule = networkModuleParam;
      initialize(networkModuleParam);

    }

    private void initialize(final NetworkModule networkModuleParam) {
      // DoubleCheck memoizes the factory result, giving one TcpService per component that is
      // created on first use, even when several threads ask at once. The MQTT provider below works
      // the same way.
      this.providesTcpServiceProvider = DoubleCheck.provider(NetworkModule_ProvidesTcpServiceFactory.create(networkModuleParam));
      this.providesMqttServiceProvider = DoubleCheck.provider(NetworkModule_ProvidesMqttServiceFactory.create(networkModuleParam));
    }

    @Override
    public TcpService getTcpService() {
      return providesTcpServiceProvider.get();
    }

    @Override
    public MqttService getMqttService() {
      return providesMqttServiceProvider.get();
    }

    @Override
    public DriverAccountService getDriverAccountService() {
      // Fetches the shared TCP and MQTT instances, creating them on the first call, then asks the
      // module for a service. A null from the module throws NullPointerException.
      return NetworkModule_ProvidesDriverAccountServiceFactory.providesDriverAccountService(networkModule, providesTcpServiceProvider.get(), providesMqttServiceProvider.get());
    }

    @Override
    public DriverOrderService getDriverOrderService() {
      return NetworkModule_ProvidesDriverOrderServiceFactory.providesDriverOrderService(networkModule, providesTcpServiceProvider.get(), providesMqttServiceProvider.get());
    }

    @Override
    public DriverTransferService getDriverTransferService() {
      // Transfer services depend only on MQTT, so getting one never creates the TcpService.
      return NetworkModule_ProvidesDriverTransferServiceFactory.providesDriverTransferService(networkModule, providesMqttServiceProvider.get());
    }

    @Override
    public ClientAccountService getClientAccountService() {
      return NetworkModule_ProvidesClientAccountServiceFactory.providesClientAccountService(networkModule, providesTcpServiceProvider.get(), providesMqttServiceProvider.get());
    }

    @Override
    public ClientOrderService getClientOrderService() {
      return NetworkModule_ProvidesClientOrderServiceFactory.providesClientOrderService(networkModule, providesTcpServiceProvider.get(), providesMqttServiceProvider.get());
    }

    @Override
    public ClientTransferService getClientTransferService() {
      return NetworkModule_ProvidesClientTransferServiceFactory.providesClientTransferService(networkModule, providesMqttServiceProvider.get());
    }

    @Override
    public AdvertiseService getAdvertiseService() {
      return NetworkModule_ProvidesAdvertiseServiceFactory.providesAdvertiseService(networkModule, providesMqttServiceProvider.get());
    }
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException, rather than waiting until build().
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public NetworkComponent build() {
      // Throws IllegalStateException if networkModule() was never called.
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new NetworkComponentImpl(networkModule);
    }
  }
}
