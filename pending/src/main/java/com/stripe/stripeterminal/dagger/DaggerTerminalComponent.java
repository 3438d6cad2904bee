/*
 * Builds the terminal SDK's object graph and hands out its top-level services. A Builder collects
 * module instances and creates a default for every module except ContextModule and TerminalModule.
 * The private constructor then runs initialize and initialize2, which assign the Provider fields
 * in dependency order. Almost every binding is wrapped in DoubleCheck, so each yields one instance
 * shared by all its consumers within a component; the few unwrapped bindings ask their factory
 * again on each get(). Wiring builds no objects: instances appear lazily when a public getter such
 * as getTerminal() pulls its provider, and that provider pulls its own dependencies. Two
 * placeholder providers let the BBPOS transaction listener, the combined kernel interface and the
 * reader controller refer to one another.
 */
package com.stripe.stripeterminal.dagger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cc.u_2;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.stripe.core.bbpos.BbposDeviceController;
import com.stripe.core.bbpos.BbposDeviceOtaController;
import com.stripe.core.bbpos.BbposDeviceOtaController_Factory;
import com.stripe.core.bbpos.BbposOtaListener;
import com.stripe.core.bbpos.BbposOtaListener_Factory;
import com.stripe.core.bbpos.BbposProxyDiscoveryController;
import com.stripe.core.bbpos.BbposProxyDiscoveryController_Factory;
import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController;
import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController_Factory;
import com.stripe.core.bbpos.BbposReaderConnectionController;
import com.stripe.core.bbpos.BbposReaderConnectionController_Factory;
import com.stripe.core.bbpos.BbposReaderController;
import com.stripe.core.bbpos.BbposReaderController_Factory;
import com.stripe.core.bbpos.BbposReaderInfoController;
import com.stripe.core.bbpos.BbposReaderInfoController_Factory;
import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.bbpos.BbposReaderUpdateController_Factory;
import com.stripe.core.bbpos.BbposTransactionListener;
import com.stripe.core.bbpos.BbposTransactionListener_Factory;
import com.stripe.core.bbpos.dagger.BbposModule;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideBBDeviceControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideBBDeviceOTAControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideBbposDeviceControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideBluetoothAdapterFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideBluetoothLeScannerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideConfigurationUpdateControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideDiscoveryControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideKernelControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideReaderControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideUpdateControllerFactory;
import com.stripe.core.bbpos.dagger.BbposModule_ProvideUsbManagerFactory;
import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController;
import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController_Factory;
import com.stripe.core.bbpos.discovery.BbposBluetoothScanner;
import com.stripe.core.bbpos.discovery.BbposBluetoothScanner_Factory;
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController;
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController_Factory;
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController;
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController_Factory;
import com.stripe.core.bbpos.emv.KernelController;
import com.stripe.core.bbpos.emv.KernelController_Factory;
import com.stripe.core.client.dagger.GatorModule;
import com.stripe.core.client.dagger.GatorModule_ProvideCrpcClientFactory;
import com.stripe.core.client.dagger.GatorModule_ProvideGatorApiFactory;
import com.stripe.core.client.dagger.GatorModule_ProvideServiceUrlProviderFactory;
import com.stripe.core.client.rest.MainlandIdempotencyGenerator;
import com.stripe.core.client.rest.MainlandIdempotencyGenerator_Factory;
import com.stripe.core.connectivity.DefaultConnectivityRepository;
import com.stripe.core.connectivity.DefaultConnectivityRepository_Factory;
import com.stripe.core.connectivity.DefaultWifiConnectionRepository;
import com.stripe.core.connectivity.DefaultWifiConnectionRepository_Factory;
import com.stripe.core.connectivity.WifiConfigurationStore;
import com.stripe.core.connectivity.WifiConfigurationStore_Factory;
import com.stripe.core.connectivity.WifiManagerHelper;
import com.stripe.core.connectivity.WifiManagerHelper_Factory;
import com.stripe.core.connectivity.dagger.ConnectivityModule;
import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.crpcclient.CrpcServiceResolver;
import com.stripe.core.crpcclient.CustomCrpcInterceptor;
import com.stripe.core.dagger.modules.SystemServiceModule;
import com.stripe.core.dagger.modules.SystemServiceModule_ProvideConnectivityManagerFactory;
import com.stripe.core.dagger.modules.SystemServiceModule_ProvideWifiManagerFactory;
import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.device.PlatformDeviceInfo;
import com.stripe.core.device.dagger.DeviceInfoModule;
import com.stripe.core.device.dagger.DeviceInfoModule_ProvideDeviceInfoRepositoryFactory;
import com.stripe.core.encoder.EncoderModule;
import com.stripe.core.environment.EnvironmentProvider;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.featureflag.FeatureFlagsRepository_Factory;
import com.stripe.core.hardware.DiscoveryController;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderController;
import com.stripe.core.hardware.ReaderInfoController;
import com.stripe.core.hardware.dagger.ReaderControllerModule;
import com.stripe.core.hardware.dagger.ReaderControllerModule_ProvideReaderConnectionInterfaceFactory;
import com.stripe.core.hardware.dagger.ReaderControllerModule_ProvideReaderInfoInterfaceFactory;
import com.stripe.core.hardware.emv.CanceledKernelInterface;
import com.stripe.core.hardware.emv.CanceledKernelInterface_Factory;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.hardware.emv.CombinedKernelInterface_Factory;
import com.stripe.core.hardware.emv.KernelAuthNoResponseDelegate_Factory;
import com.stripe.core.hardware.emv.KernelAuthResponseDelegate_Factory;
import com.stripe.core.hardware.emv.KernelInterface;
import com.stripe.core.hardware.emv.TraditionalKernelAutomator;
import com.stripe.core.hardware.emv.TraditionalKernelAutomator_Factory;
import com.stripe.core.hardware.reactive.dagger.QuickEmvModule;
import com.stripe.core.hardware.reactive.dagger.QuickEmvModule_ProvideQuickKernelAutomatorFactory;
import com.stripe.core.hardware.reactive.dagger.QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory;
import com.stripe.core.hardware.reactive.dagger.ReaderUpdateModule;
import com.stripe.core.hardware.reactive.dagger.ReaderUpdateModule_ProvideReaderUpdateListenerFactory;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler_Factory;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener_Factory;
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener;
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener_Factory;
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener;
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener_Factory;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener_Factory;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener_Factory;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateListener;
import com.stripe.core.random.dagger.RandomModule;
import com.stripe.core.random.dagger.RandomModule_ProvideRandomFactory;
import com.stripe.core.restclient.CustomRestInterceptor;
import com.stripe.core.restclient.RestClient;
import com.stripe.core.scheduling.dagger.SchedulingModule;
import com.stripe.core.scheduling.dagger.SchedulingModule_ProvideIoDispatcherFactory;
import com.stripe.core.scheduling.dagger.SchedulingModule_ProvideIoSchedulerFactory;
import com.stripe.core.storage.SharedPrefs;
import com.stripe.core.stripeterminal.log.DeviceRoleLogUploader;
import com.stripe.core.stripeterminal.log.DeviceRoleLogUploader_Factory;
import com.stripe.core.stripeterminal.log.EventFactory;
import com.stripe.core.stripeterminal.log.EventFactory_Factory;
import com.stripe.core.stripeterminal.log.LogFlusher;
import com.stripe.core.stripeterminal.log.LogUploader;
import com.stripe.core.stripeterminal.log.TraceFactory;
import com.stripe.core.stripeterminal.log.dagger.CoreLogModule;
import com.stripe.core.stripeterminal.log.dagger.CoreLogModule_ProvideLogFlusherFactory;
import com.stripe.core.stripeterminal.log.dagger.CoreLogModule_ProvideLogWriterFactory;
import com.stripe.core.stripeterminal.log.dagger.CoreLogModule_ProvideTraceFactoryFactory;
import com.stripe.core.stripeterminal.log.writer.LogWriter;
import com.stripe.core.time.Clock;
import com.stripe.core.time.dagger.TimeModule;
import com.stripe.core.time.dagger.TimeModule_ProvideClockFactory;
import com.stripe.core.transaction.AuthenticatedRestClient;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.SettingsRepository_Factory;
import com.stripe.core.transaction.TransactionManager;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.core.transaction.TransactionRepository_Factory;
import com.stripe.core.transaction.dagger.CoreTransactionModule;
import com.stripe.core.transaction.dagger.CoreTransactionModule_ProvideAuthenticatedRestClientFactory;
import com.stripe.core.transaction.dagger.CoreTransactionModule_ProvideTransactionManagerFactory;
import com.stripe.proto.api.armada.ArmadaApi;
import com.stripe.proto.api.gator.GatorApi;
import com.stripe.proto.api.sdk.JackRabbitApi;
import com.stripe.proto.model.rest.UserAgent;
import com.stripe.readerconnection.ConnectionManager;
import com.stripe.readerconnection.ConnectionManager_Factory;
import com.stripe.readerupdate.ArmadaIngester;
import com.stripe.readerupdate.ArmadaIngester_Factory;
import com.stripe.readerupdate.BbposApplicator;
import com.stripe.readerupdate.BbposApplicator_Factory;
import com.stripe.readerupdate.UpdateClient;
import com.stripe.readerupdate.UpdateClient_Factory;
import com.stripe.readerupdate.UpdateInstaller;
import com.stripe.readerupdate.UpdateInstaller_Factory;
import com.stripe.readerupdate.UpdateManager;
import com.stripe.readerupdate.UpdateManager_Factory;
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager;
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager_Factory;
import com.stripe.stripeterminal.ConnectionTokenManager;
import com.stripe.stripeterminal.ConnectionTokenManager_Factory;
import com.stripe.stripeterminal.HttpModule;
import com.stripe.stripeterminal.HttpModule_ProvideOkHttpClientFactory;
import com.stripe.stripeterminal.ReaderBatteryInfoPoller;
import com.stripe.stripeterminal.ReaderBatteryInfoPoller_Factory;
import com.stripe.stripeterminal.ReaderPlatformDeviceInfo;
import com.stripe.stripeterminal.ReaderPlatformDeviceInfo_Factory;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.SessionTokenManager_Factory;
import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.TerminalSession;
import com.stripe.stripeterminal.TerminalSession_Factory;
import com.stripe.stripeterminal.Terminal_Factory;
import com.stripe.stripeterminal.UsbPermissionReceiverManager;
import com.stripe.stripeterminal.UsbPermissionReceiverManager_Factory;
import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter;
import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter_Factory;
import com.stripe.stripeterminal.adapter.BbposUsbAdapter;
import com.stripe.stripeterminal.adapter.BbposUsbAdapter_Factory;
import com.stripe.stripeterminal.adapter.CotsProxyAdapter;
import com.stripe.stripeterminal.adapter.RemoteReaderAdapter;
import com.stripe.stripeterminal.adapter.SimulatedBluetoothAdapter;
import com.stripe.stripeterminal.adapter.SimulatedBluetoothAdapter_Factory;
import com.stripe.stripeterminal.adapter.SimulatedIpAdapter;
import com.stripe.stripeterminal.adapter.SimulatedIpAdapter_Factory;
import com.stripe.stripeterminal.adapter.SimulatedUsbAdapter;
import com.stripe.stripeterminal.adapter.SimulatedUsbAdapter_Factory;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.api.ApiClient_Factory;
import com.stripe.stripeterminal.api.ApiLogPointInterceptor;
import com.stripe.stripeterminal.api.ApiLogPointInterceptor_Factory;
import com.stripe.stripeterminal.connectivity.DefaultStripeConnectivityRepository;
import com.stripe.stripeterminal.connectivity.DefaultStripeConnectivityRepository_Factory;
import com.stripe.stripeterminal.connectivity.StripeNetworkHealthCheckerImpl_Factory;
import com.stripe.stripeterminal.crpc.CrpcLogPointInterceptor;
import com.stripe.stripeterminal.crpc.CrpcLogPointInterceptor_Factory;
import com.stripe.stripeterminal.crpc.PlymouthRequestContextProvider;
import com.stripe.stripeterminal.crpc.PlymouthRequestContextProvider_Factory;
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;
import com.stripe.stripeterminal.external.callable.TerminalListener;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager_Factory;
import com.stripe.stripeterminal.internal.common.CurrentActivityTracker;
import com.stripe.stripeterminal.internal.common.LocationHandler;
import com.stripe.stripeterminal.internal.common.LocationHandler_Factory;
import com.stripe.stripeterminal.internal.common.RemoteReaderController;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager_Factory;
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory;
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory_Factory;
import com.stripe.stripeterminal.internal.common.api.JackRabbitApiRequestFactory;
import com.stripe.stripeterminal.internal.common.api.JackRabbitApiRequestFactory_Factory;
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener;
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider;
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider_Factory;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.introspection.ApiLevelValidator;
import com.stripe.stripeterminal.introspection.LocationServicesValidator;
import com.stripe.stripeterminal.introspection.RootAccessDetector;
import com.stripe.stripeterminal.remotereadercontrollers.IpReaderController;
import com.stripe.stripeterminal.remotereadercontrollers.ProxyRemoteReaderController;
import com.stripe.stripeterminal.resourcerepository.DirectResourceRepository;
import com.stripe.stripeterminal.resourcerepository.DirectResourceRepository_Factory;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;
import com.stripe.stripeterminal.resourcerepository.RemoteReaderResourceRepository;
import com.stripe.stripeterminal.resourcerepository.RemoteReaderResourceRepository_Factory;
import com.stripe.stripeterminal.storage.SdkSharedPrefs;
import com.stripe.stripeterminal.storage.SdkSharedPrefs_Factory;
import com.stripe.stripeterminal.transaction.AccountSelectionHandler;
import com.stripe.stripeterminal.transaction.AccountSelectionHandler_Factory;
import com.stripe.stripeterminal.transaction.ApplicationSelectionHandler;
import com.stripe.stripeterminal.transaction.ApplicationSelectionHandler_Factory;
import com.stripe.stripeterminal.transaction.CancelledHandler;
import com.stripe.stripeterminal.transaction.CancelledHandler_Factory;
import com.stripe.stripeterminal.transaction.ChargeAttemptSummaryHandler;
import com.stripe.stripeterminal.transaction.ChargeAttemptSummaryHandler_Factory;
import com.stripe.stripeterminal.transaction.CheckForUpdateHandler;
import com.stripe.stripeterminal.transaction.CheckForUpdateHandler_Factory;
import com.stripe.stripeterminal.transaction.CollectHandler;
import com.stripe.stripeterminal.transaction.CollectHandler_Factory;
import com.stripe.stripeterminal.transaction.CollectPaymentPresentHandler;
import com.stripe.stripeterminal.transaction.CollectPaymentPresentHandler_Factory;
import com.stripe.stripeterminal.transaction.ConnectHandler;
import com.stripe.stripeterminal.transaction.ConnectHandler_Factory;
import com.stripe.stripeterminal.transaction.DisconnectHandler;
import com.stripe.stripeterminal.transaction.DisconnectHandler_Factory;
import com.stripe.stripeterminal.transaction.DiscoveryHandler;
import com.stripe.stripeterminal.transaction.DiscoveryHandler_Factory;
import com.stripe.stripeterminal.transaction.EmptyHandler;
import com.stripe.stripeterminal.transaction.EmptyHandler_Factory;
import com.stripe.stripeterminal.transaction.InstallUpdatesHandler;
import com.stripe.stripeterminal.transaction.InstallUpdatesHandler_Factory;
import com.stripe.stripeterminal.transaction.LanguageSelectionHandler;
import com.stripe.stripeterminal.transaction.LanguageSelectionHandler_Factory;
import com.stripe.stripeterminal.transaction.PaymentCompleteHandler;
import com.stripe.stripeterminal.transaction.PaymentCompleteHandler_Factory;
import com.stripe.stripeterminal.transaction.PaymentProcessingHandler;
import com.stripe.stripeterminal.transaction.PaymentProcessingHandler_Factory;
import com.stripe.stripeterminal.transaction.ReaderInfoHandler;
import com.stripe.stripeterminal.transaction.ReaderInfoHandler_Factory;
import com.stripe.stripeterminal.transaction.RemoveHandler;
import com.stripe.stripeterminal.transaction.RemoveHandler_Factory;
import com.stripe.stripeterminal.transaction.SessionHandler;
import com.stripe.stripeterminal.transaction.SessionHandler_Factory;
import com.stripe.stripeterminal.transaction.TippingSelectionHandler;
import com.stripe.stripeterminal.transaction.TippingSelectionHandler_Factory;
import com.stripe.stripeterminal.transaction.TransactionStateMachine;
import com.stripe.stripeterminal.transaction.TransactionStateMachine_Factory;

import dagger.internal.DoubleCheck;

import h8.f_2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.random.Random;

import kotlinx.coroutines.c_2;

import r6.e_2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements TerminalComponent with one Provider field per binding. Apart from builder(), the
 * public getters near the end are the only way into the graph; each one returns whatever its
 * provider yields.
 */
public final class DaggerTerminalComponent implements TerminalComponent {
  private Provider<AccountSelectionHandler> accountSelectionHandlerProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<ApiLevelValidator> provideApiLevelValidatorProvider;

  private Provider<ApiLogPointInterceptor> apiLogPointInterceptorProvider;

  private Provider<ApiRequestFactory> apiRequestFactoryProvider;

  private Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider;

  private Provider<ArmadaIngester> armadaIngesterProvider;

  private Provider<BbposApplicator> bbposApplicatorProvider;

  /**
   * Scheduler for update work, derived in initialize from provideTransactionSchedulerProvider
   * rather than from an executor of its own. It shares the f_2 type with the transaction
   * scheduler, so the two fields are told apart only by name.
   */
  private Provider<f_2> provideUpdateSchedulerProvider;

  /**
   * Dispatcher for update work. Like the transaction dispatcher, it is derived from
   * provideTransactionExecutorProvider; both fields have type c_2 and differ only in the
   * TerminalModule method that produces them.
   */
  private Provider<c_2> provideUpdateDispatcherProvider;

  private Provider<ReactiveReaderUpdateListener> reactiveReaderUpdateListenerProvider;

  private Provider<ReactiveReaderStatusListener> reactiveReaderStatusListenerProvider;

  /**
   * Quick EMV automator paired with KernelAuthNoResponseDelegate.
   * provideQuickWithAuthResponseKernelAutomatorProvider has the same KernelInterface type but is
   * paired with KernelAuthResponseDelegate, so the two must not be swapped when passed into
   * CombinedKernelInterface.
   */
  private Provider<KernelInterface> provideQuickKernelAutomatorProvider;

  private Provider<KernelController> kernelControllerProvider;

  /**
   * Written fully qualified because its simple name clashes with the BBPOS KernelController in the
   * field above. BbposModule derives this hardware-level controller from that BBPOS one, and every
   * kernel automator takes this field.
   */
  private Provider<com.stripe.core.hardware.emv.KernelController> provideKernelControllerProvider;

  private Provider<BbposDeviceController> provideBbposDeviceControllerProvider;

  private Provider<BBDeviceController> provideBBDeviceControllerProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Its factory receives the placeholder reader-controller and combined-kernel providers. Both
   * real providers depend, through the device controllers, on this listener already existing.
   */
  private Provider<BbposTransactionListener> bbposTransactionListenerProvider;

  private Provider<CombinedKernelInterface> combinedKernelInterfaceProvider;

  private Provider<KernelInterface> provideQuickWithAuthResponseKernelAutomatorProvider;

  private Provider<ReactiveEmvTransactionListener> reactiveEmvTransactionListenerProvider;

  /**
   * Not memoized, so each consumer's get() asks TerminalModule again instead of reusing one cached
   * Reader. The kernel automators, the BBPOS reader controller, the applicator and the ingester
   * all take it.
   */
  private Provider<Reader> provideReaderProvider;

  private Provider<TerminalStatusManager> terminalStatusManagerProvider;

  private Provider<ReaderPlatformDeviceInfo> readerPlatformDeviceInfoProvider;

  private Provider<TraditionalKernelAutomator> traditionalKernelAutomatorProvider;

  private Provider<CanceledKernelInterface> canceledKernelInterfaceProvider;

  private Provider<ReactiveConfigurationListener> reactiveConfigurationListenerProvider;

  private Provider<ReactiveMagstripeTransactionListener> reactiveMagstripeTransactionListenerProvider;

  private Provider<UpdateInstaller> updateInstallerProvider;

  private Provider<UpdateManager> updateManagerProvider;

  private Provider<Clock> provideClockProvider;

  private Provider<ConfigurationHandler> configurationHandlerProvider;

  private Provider<ReaderUpdateController> provideUpdateControllerProvider;

  private Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider;

  private Provider<BbposDeviceOtaController> bbposDeviceOtaControllerProvider;

  private Provider<BBDeviceOTAController> provideBBDeviceOTAControllerProvider;

  private Provider<ReaderUpdateListener> provideReaderUpdateListenerProvider;

  private Provider<BbposOtaListener> bbposOtaListenerProvider;

  private Provider<DeviceInfoRepository> provideDeviceInfoRepositoryProvider;

  private Provider<ReaderConnectionController> provideReaderConnectionInterfaceProvider;

  private Provider<ReaderController> provideReaderControllerProvider;

  private Provider<BbposReaderController> bbposReaderControllerProvider;

  private Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  private Provider<ReaderInfoController> provideReaderInfoInterfaceProvider;

  private Provider<ReaderConfigurationUpdateController> provideConfigurationUpdateControllerProvider;

  private Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider;

  private Provider<UpdateClient> updateClientProvider;

  /**
   * Armada API built on the Armada cRPC client in the next field. UpdateClient is its only
   * consumer here.
   */
  private Provider<ArmadaApi> provideArmadaApi$core_publishProvider;

  /**
   * cRPC client for Armada. provideCrpcClientProvider further down is a second CrpcClient, for
   * Gator, with its own URL and request context; the two share the HTTP client and the log-point
   * interceptor.
   */
  private Provider<CrpcClient> provideCrpcClient$core_publishProvider;

  /**
   * One HTTP client instance is passed to the mainland REST client, both cRPC clients, the
   * Jackrabbit client builder and UpdateClient.
   */
  private Provider<u_2> provideOkHttpClientProvider;

  private Provider<CrpcClient.BaseUrlProvider> provideServiceUrlProvider;

  /**
   * Request context for Jackrabbit calls, built from RemoteReaderRequestContextProvider. The field
   * ending in "2" carries the Plymouth-based context used by the Gator client, although both have
   * the same type.
   */
  private Provider<CrpcClient.CrpcRequestContextProvider> provideCrpcRequestContextProvider$core_publishProvider;

  private Provider<PlymouthRequestContextProvider> plymouthRequestContextProvider;

  private Provider<CustomCrpcInterceptor> provideCrpcLogPointInterceptorProvider;

  private Provider<CrpcLogPointInterceptor> crpcLogPointInterceptorProvider;

  private Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private Provider<SharedPrefs> provideSharedPrefsProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<SdkSharedPrefs> sdkSharedPrefsProvider;

  private Provider<SessionTokenManager> sessionTokenManagerProvider;

  private Provider<ConnectionTokenManager> connectionTokenManagerProvider;

  private Provider<ConnectionTokenProvider> provideConnectionTokenProvider;

  private Provider<h9.Provider<Long>> provideEpochProvider;

  private Provider<f_2> provideTransactionSchedulerProvider;

  /**
   * Executor behind the transaction and update schedulers and dispatchers.
   * provideSingleThreadExecutorServiceProvider is a separate ExecutorService binding, used only by
   * ConnectionTokenManager.
   */
  private Provider<ExecutorService> provideTransactionExecutorProvider;

  private Provider<c_2> provideTransactionDispatcherProvider;

  private Provider<ConnectionManager> connectionManagerProvider;

  private Provider<AuthenticatedRestClient> provideAuthenticatedRestClientProvider;

  private Provider<RestClient> provideRestClientProvider;

  /**
   * Mainland base URL. provideDeviceUuidProvider is the other String binding; the two have the
   * same type and are told apart only by field.
   */
  private Provider<String> provideMainlandUrlProvider;

  private Provider<CustomRestInterceptor> provideApiLogPointInterceptorProvider;

  private Provider<UserAgent> provideUserAgentProvider;

  private Provider<ApplicationInformation> provideApplicationInformationProvider;

  private Provider<MainlandIdempotencyGenerator> mainlandIdempotencyGeneratorProvider;

  private Provider<PlatformDeviceInfo> providePlatformDeviceInfoProvider;

  private Provider<Random> provideRandomProvider;

  private Provider<TransactionRepository> transactionRepositoryProvider;

  private Provider<TransactionManager> provideTransactionManagerProvider;

  private Provider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverManagerProvider;

  private Provider<BbposBluetoothAdapter> bbposBluetoothAdapterProvider;

  /**
   * Typed as Object. Its only use is as an input to the COTS proxy adapter binding.
   */
  private Provider<Object> provideCotsAdapterProvider;

  private Provider<CotsProxyAdapter> provideCotsProxyAdapterProvider;

  private Provider<CrpcClient.CrpcRequestContextProvider> provideCrpcRequestContextProvider$core_publishProvider2;

  private Provider<RemoteReaderRequestContextProvider> remoteReaderRequestContextProvider;

  private Provider<CrpcClient.Builder> provideCrpcClientBuilderProvider;

  private Provider<CrpcServiceResolver<JackRabbitApi>> provideJackrabbitApiResolverProvider;

  private Provider<IpReaderController> provideIpReaderControllerProvider;

  private Provider<CurrentActivityTracker> provideCurrentActivityTrackerProvider;

  private Provider<RemoteReaderController> provideHandoffReaderControllerProvider;

  private Provider<ProxyRemoteReaderController> provideProxyRemoteReaderControllerProvider;

  private Provider<RemoteReaderAdapter> provideRemoteReaderAdapterProvider;

  private Provider<SimulatedBluetoothAdapter> simulatedBluetoothAdapterProvider;

  private Provider<SimulatedIpAdapter> simulatedIpAdapterProvider;

  private Provider<SimulatedUsbAdapter> simulatedUsbAdapterProvider;

  /**
   * Embedded adapter built from context alone. provideProxyAdapterProvider has the same Adapter
   * type but is the one TerminalSession receives, with this embedded adapter as one of its eight
   * inputs.
   */
  private Provider<Adapter> provideEmbeddedAdapterProvider;

  private Provider<BbposUsbAdapter> bbposUsbAdapterProvider;

  private Provider<Adapter> provideProxyAdapterProvider;

  private Provider<ProxyResourceRepository> provideProxyResourceRepositoryProvider;

  private Provider<DirectResourceRepository> directResourceRepositoryProvider;

  private Provider<RemoteReaderResourceRepository> remoteReaderResourceRepositoryProvider;

  private Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider;

  private Provider<EventFactory> eventFactoryProvider;

  private Provider<TerminalSession> terminalSessionProvider;

  private Provider<Terminal> terminalProvider;

  private Provider<LocationServicesValidator> provideLocationServicesValidatorProvider;

  private Provider<RootAccessDetector> provideRootAccessDetectorProvider;

  private Provider<p7.a_2> provideRootBeerProvider;

  private Provider<TerminalListener> provideTerminalListenerProvider;

  private Provider<EnvironmentProvider> provideEnvironmentProvider$core_publishProvider;

  private Provider<ProxyTerminalListener> provideProxyTerminalListenerProxyProvider;

  private Provider<TraceFactory> provideTraceFactoryProvider;

  private Provider<LogFlusher> provideLogFlusherProvider;

  private Provider<LogUploader> provideLogUploaderProvider;

  private Provider<DeviceRoleLogUploader> deviceRoleLogUploaderProvider;

  private Provider<Long> provideFlushDelayProvider;

  private Provider<String> provideDeviceUuidProvider;

  private Provider<CrpcClient> provideCrpcClientProvider;

  private Provider<GatorApi> provideGatorApiProvider;

  private Provider<LogWriter> provideLogWriterProvider;

  private Provider<BluetoothAdapter> provideBluetoothAdapterProvider;

  private Provider<BluetoothLeScanner> provideBluetoothLeScannerProvider;

  private Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider;

  private Provider<BbposBluetoothScanner> bbposBluetoothScannerProvider;

  private Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider;

  private Provider<UsbManager> provideUsbManagerProvider;

  private Provider<BbposUsbDiscoveryController> bbposUsbDiscoveryControllerProvider;

  private Provider<BbposProxyDiscoveryController> bbposProxyDiscoveryControllerProvider;

  private Provider<DiscoveryController> provideDiscoveryControllerProvider;

  private Provider<DiscoveryHandler> discoveryHandlerProvider;

  private Provider<InstallUpdatesHandler> installUpdatesHandlerProvider;

  private Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider;

  private Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider;

  private Provider<SessionHandler> sessionHandlerProvider;

  private Provider<LanguageSelectionHandler> languageSelectionHandlerProvider;

  private Provider<ReaderInfoHandler> readerInfoHandlerProvider;

  private Provider<RemoveHandler> removeHandlerProvider;

  private Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider;

  private Provider<CancelledHandler> cancelledHandlerProvider;

  private Provider<TippingSelectionHandler> tippingSelectionHandlerProvider;

  private Provider<TransactionStateMachine> transactionStateMachineProvider;

  private Provider<UsbPermissionReceiverManager> usbPermissionReceiverManagerProvider;

  private Provider<LocationHandler> locationHandlerProvider;

  private Provider<ChargeAttemptManager> chargeAttemptManagerProvider;

  private Provider<EmptyHandler> emptyHandlerProvider;

  private Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider;

  private Provider<CollectHandler> collectHandlerProvider;

  private Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider;

  private Provider<ConnectHandler> connectHandlerProvider;

  private Provider<DisconnectHandler> disconnectHandlerProvider;

  private Provider<JackRabbitApiRequestFactory> jackRabbitApiRequestFactoryProvider;

  private Provider<ExecutorService> provideSingleThreadExecutorServiceProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<WifiManager> provideWifiManagerProvider;

  private Provider<WifiManagerHelper> wifiManagerHelperProvider;

  private Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private Provider<DefaultWifiConnectionRepository> defaultWifiConnectionRepositoryProvider;

  private Provider<DefaultConnectivityRepository> defaultConnectivityRepositoryProvider;

  private Provider<DefaultStripeConnectivityRepository> defaultStripeConnectivityRepositoryProvider;

  private final DaggerTerminalComponent terminalComponent = this;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires the first half of the graph. Each create() call copies the provider references it is
   * given at that moment, so a field must be assigned before any later line passes it on;
   * otherwise the factory would keep null. Nothing is instantiated here: DoubleCheck and the
   * factories only record how to build an object on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApiLevelModule apiLevelModuleParam,
      final ApplicationInfoModule applicationInfoModuleParam,
      final BbposModule bbposModuleParam, final ContextModule contextModuleParam,
      final CotsModule cotsModuleParam, final EmbeddedModule embeddedModuleParam,
      final HandoffClientModule handoffClientModuleParam, final IpReaderModule ipReaderModuleParam,
      final LocationServicesModule locationServicesModuleParam,
      final MainlandModule mainlandModuleParam, final QuickEmvModule quickEmvModuleParam,
      final RootAccessModule rootAccessModuleParam, final StorageModule storageModuleParam,
      final TerminalModule terminalModuleParam, final HttpModule httpModuleParam) {
    // Context is wired first because many later bindings take it: API-level, location and root
    // checks, application info, the location handler, the request factory, shared prefs and the
    // BBPOS device. In initialize2, USB, Wi-Fi, COTS, embedded and handoff bindings take it as
    // well.
    this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    this.provideApiLevelValidatorProvider = DoubleCheck.provider(ApiLevelModule_ProvideApiLevelValidatorFactory.create(apiLevelModuleParam, provideContextProvider));
    // One Clock instance serves the event factory, the idempotency generator, the BBPOS reader
    // controller, Bluetooth discovery, the three simulated adapters, the battery poller and the
    // trace factory.
    this.provideClockProvider = DoubleCheck.provider(TimeModule_ProvideClockFactory.create());
    this.eventFactoryProvider = DoubleCheck.provider(EventFactory_Factory.create(provideClockProvider));
    this.provideLocationServicesValidatorProvider = DoubleCheck.provider(LocationServicesModule_ProvideLocationServicesValidatorFactory.create(locationServicesModuleParam, provideContextProvider));
    // The root detector on the next line is built from this provideRootBeer binding of the same
    // RootAccessModule. Replacing that module therefore changes both.
    this.provideRootBeerProvider = DoubleCheck.provider(RootAccessModule_ProvideRootBeerFactory.create(rootAccessModuleParam, provideContextProvider));
    this.provideRootAccessDetectorProvider = DoubleCheck.provider(RootAccessModule_ProvideRootAccessDetectorFactory.create(rootAccessModuleParam, provideRootBeerProvider));
    // TerminalModule supplies two listener bindings. This proxy listener goes only to Terminal,
    // while provideTerminalListenerProvider, two lines down, goes only to TerminalStatusManager.
    this.provideProxyTerminalListenerProxyProvider = DoubleCheck.provider(TerminalModule_ProvideProxyTerminalListenerProxyFactory.create(terminalModuleParam));
    this.provideApplicationInformationProvider = DoubleCheck.provider(ApplicationInfoModule_ProvideApplicationInformationFactory.create(applicationInfoModuleParam, provideContextProvider));
    this.locationHandlerProvider = DoubleCheck.provider(LocationHandler_Factory.create(provideContextProvider));
    this.provideTerminalListenerProvider = DoubleCheck.provider(TerminalModule_ProvideTerminalListenerFactory.create(terminalModuleParam));
    // This memoized status manager reaches the request factory, device info, both request-context
    // providers, the Reader binding, the COTS, remote and simulated adapters, both BBPOS adapters,
    // the handoff controller, both resource repositories and TerminalSession. They all receive the
    // same instance.
    this.terminalStatusManagerProvider = DoubleCheck.provider(TerminalStatusManager_Factory.create(provideTerminalListenerProvider));
    // The request factory combines context, application information, the location handler and the
    // status manager. ApiClient and the handoff reader controller both use this one instance.
    this.apiRequestFactoryProvider = DoubleCheck.provider(ApiRequestFactory_Factory.create(provideContextProvider, provideApplicationInformationProvider, locationHandlerProvider, terminalStatusManagerProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(HttpModule_ProvideOkHttpClientFactory.create(httpModuleParam));
    // Left unmemoized, so each get() asks MainlandModule for the URL again. Its only consumer is
    // the REST client binding.
    this.provideMainlandUrlProvider = MainlandModule_ProvideMainlandUrlFactory.create(mainlandModuleParam);
    this.readerPlatformDeviceInfoProvider = DoubleCheck.provider(ReaderPlatformDeviceInfo_Factory.create(terminalStatusManagerProvider));
    this.providePlatformDeviceInfoProvider = DoubleCheck.provider(ApplicationInfoModule_ProvidePlatformDeviceInfoFactory.create(applicationInfoModuleParam, readerPlatformDeviceInfoProvider));
    this.provideDeviceInfoRepositoryProvider = DoubleCheck.provider(DeviceInfoModule_ProvideDeviceInfoRepositoryFactory.create(providePlatformDeviceInfoProvider));
    this.provideRandomProvider = DoubleCheck.provider(RandomModule_ProvideRandomFactory.create());
    // Combines the shared Clock, the device info repository and Random. It is unmemoized, but its
    // only consumer is the unmemoized REST client, which only the memoized authenticated client
    // pulls. In practice that gives one generator per authenticated client.
    this.mainlandIdempotencyGeneratorProvider = MainlandIdempotencyGenerator_Factory.create(provideClockProvider, provideDeviceInfoRepositoryProvider, provideRandomProvider);
    this.apiLogPointInterceptorProvider = DoubleCheck.provider(ApiLogPointInterceptor_Factory.create());
    // LogModule bindings are reached through static create() calls that take no module instance.
    // That is why the Builder's logModule setter does not keep its argument.
    this.provideApiLogPointInterceptorProvider = DoubleCheck.provider(LogModule_ProvideApiLogPointInterceptorFactory.create(apiLogPointInterceptorProvider));
    // The REST client is unmemoized. It is assembled from the shared HTTP client, the mainland
    // URL, an idempotency generator and the API log-point interceptor, and is read only once, when
    // the authenticated client is first built.
    this.provideRestClientProvider = MainlandModule_ProvideRestClientFactory.create(mainlandModuleParam, provideOkHttpClientProvider, provideMainlandUrlProvider, mainlandIdempotencyGeneratorProvider, provideApiLogPointInterceptorProvider);
    this.provideUserAgentProvider = ApplicationInfoModule_ProvideUserAgentFactory.create(applicationInfoModuleParam, provideApplicationInformationProvider);
    // Shared-prefs chain. SdkSharedPrefs uses context plus the IO scheduler from
    // SchedulingModule's static factory, and StorageModule adapts it into SharedPrefs. SharedPrefs
    // then backs SettingsRepository and FeatureFlagsRepository.
    this.sdkSharedPrefsProvider = DoubleCheck.provider(SdkSharedPrefs_Factory.create(provideContextProvider, SchedulingModule_ProvideIoSchedulerFactory.create()));
    this.provideSharedPrefsProvider = DoubleCheck.provider(StorageModule_ProvideSharedPrefsFactory.create(storageModuleParam, sdkSharedPrefsProvider));
    this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepository_Factory.create(provideSharedPrefsProvider));
    // TransactionRepository sits on SettingsRepository. The same repository reaches the
    // authenticated client, the tipping handler, the direct resource repository and
    // TerminalSession.
    this.transactionRepositoryProvider = DoubleCheck.provider(TransactionRepository_Factory.create(settingsRepositoryProvider));
    // Wraps the REST client with the user agent and the transaction repository. ApiClient and
    // TransactionManager both wrap this one memoized instance, so they reach the backend through
    // the same authenticated client.
    this.provideAuthenticatedRestClientProvider = DoubleCheck.provider(CoreTransactionModule_ProvideAuthenticatedRestClientFactory.create(provideRestClientProvider, provideUserAgentProvider, transactionRepositoryProvider));
    this.apiClientProvider = DoubleCheck.provider(ApiClient_Factory.create(apiRequestFactoryProvider, provideAuthenticatedRestClientProvider));
    // Has no dependencies, but one instance is shared by the Plymouth request context, both BBPOS
    // adapters, the COTS proxy adapter and TerminalSession, so all of them see the same token
    // manager.
    this.sessionTokenManagerProvider = DoubleCheck.provider(SessionTokenManager_Factory.create());
    this.plymouthRequestContextProvider = DoubleCheck.provider(PlymouthRequestContextProvider_Factory.create(sessionTokenManagerProvider, provideApplicationInformationProvider, terminalStatusManagerProvider));
    this.crpcLogPointInterceptorProvider = DoubleCheck.provider(CrpcLogPointInterceptor_Factory.create());
    this.provideCrpcLogPointInterceptorProvider = DoubleCheck.provider(LogModule_ProvideCrpcLogPointInterceptorFactory.create(crpcLogPointInterceptorProvider));
    // Armada cRPC client. The service URL comes from ArmadaModule's static factory, the request
    // context from Plymouth and the interceptor from LogModule. Because no ArmadaModule binding
    // takes a module instance, the Builder's armadaModule setter discards its argument.
    this.provideCrpcClient$core_publishProvider = DoubleCheck.provider(ArmadaModule_ProvideCrpcClient$core_publishFactory.create(provideOkHttpClientProvider, ArmadaModule_ProvideServiceUrl$core_publishFactory.create(), plymouthRequestContextProvider, provideCrpcLogPointInterceptorProvider));
    this.provideArmadaApi$core_publishProvider = DoubleCheck.provider(ArmadaModule_ProvideArmadaApi$core_publishFactory.create(provideCrpcClient$core_publishProvider));
    this.featureFlagsRepositoryProvider = DoubleCheck.provider(FeatureFlagsRepository_Factory.create(provideSharedPrefsProvider));
    // UpdateClient combines the Armada API, the raw HTTP client, device info, feature flags and
    // settings. The ingester and both BBPOS adapters use it.
    this.updateClientProvider = DoubleCheck.provider(UpdateClient_Factory.create(provideArmadaApi$core_publishProvider, provideOkHttpClientProvider, provideDeviceInfoRepositoryProvider, featureFlagsRepositoryProvider, settingsRepositoryProvider));
    this.provideConnectionTokenProvider = DoubleCheck.provider(TerminalModule_ProvideConnectionTokenProviderFactory.create(terminalModuleParam));
    this.provideEpochProvider = DoubleCheck.provider(TerminalModule_ProvideEpochProviderFactory.create(terminalModuleParam));
    this.provideSingleThreadExecutorServiceProvider = DoubleCheck.provider(TerminalModule_ProvideSingleThreadExecutorServiceFactory.create(terminalModuleParam));
    // ConnectionTokenManager takes the app-supplied ConnectionTokenProvider, the epoch provider
    // and the single-thread executor, all from TerminalModule. It is later shared by both BBPOS
    // adapters, the remote reader adapter, TerminalSession and Terminal.
    this.connectionTokenManagerProvider = DoubleCheck.provider(ConnectionTokenManager_Factory.create(provideConnectionTokenProvider, provideEpochProvider, provideSingleThreadExecutorServiceProvider));
    this.provideTransactionExecutorProvider = DoubleCheck.provider(TerminalModule_ProvideTransactionExecutorFactory.create(terminalModuleParam));
    // The transaction scheduler and the transaction dispatcher are both derived from the one
    // memoized executor on the previous line, so they refer to the same ExecutorService instance.
    this.provideTransactionSchedulerProvider = DoubleCheck.provider(TerminalModule_ProvideTransactionSchedulerFactory.create(terminalModuleParam, provideTransactionExecutorProvider));
    this.provideTransactionDispatcherProvider = DoubleCheck.provider(TerminalModule_ProvideTransactionDispatcherFactory.create(terminalModuleParam, provideTransactionExecutorProvider));
    this.connectionManagerProvider = DoubleCheck.provider(ConnectionManager_Factory.create());
    // TransactionManager is built only from the authenticated client. Both BBPOS adapters receive
    // this same instance.
    this.provideTransactionManagerProvider = DoubleCheck.provider(CoreTransactionModule_ProvideTransactionManagerFactory.create(provideAuthenticatedRestClientProvider));
    this.updateManagerProvider = DoubleCheck.provider(UpdateManager_Factory.create());
    // The five reactive listeners take no dependencies. Memoization makes each one a single
    // instance handed to the BBPOS transaction listener, the automators, configuration handling,
    // discovery, the applicator and both BBPOS adapters.
    this.reactiveConfigurationListenerProvider = DoubleCheck.provider(ReactiveConfigurationListener_Factory.create());
    this.reactiveEmvTransactionListenerProvider = DoubleCheck.provider(ReactiveEmvTransactionListener_Factory.create());
    this.reactiveMagstripeTransactionListenerProvider = DoubleCheck.provider(ReactiveMagstripeTransactionListener_Factory.create());
    this.reactiveReaderStatusListenerProvider = DoubleCheck.provider(ReactiveReaderStatusListener_Factory.create());
    this.reactiveReaderUpdateListenerProvider = DoubleCheck.provider(ReactiveReaderUpdateListener_Factory.create());
    // The update dispatcher comes from the transaction executor. The update scheduler on the next
    // line instead comes from the transaction scheduler, which itself sits on that executor.
    this.provideUpdateDispatcherProvider = DoubleCheck.provider(TerminalModule_ProvideUpdateDispatcherFactory.create(terminalModuleParam, provideTransactionExecutorProvider));
    this.provideUpdateSchedulerProvider = DoubleCheck.provider(TerminalModule_ProvideUpdateSchedulerFactory.create(terminalModuleParam, provideTransactionSchedulerProvider));
    // Unmemoized Reader binding taken from TerminalModule and the status manager. Every EMV and
    // BBPOS binding below that lists it asks for it independently.
    this.provideReaderProvider = TerminalModule_ProvideReaderFactory.create(terminalModuleParam, terminalStatusManagerProvider);
    // Delegates break the dependency cycle between the reader controller, the kernel and the transaction listener.
    this.bbposReaderControllerProvider = new d8.Provider<>();
    this.combinedKernelInterfaceProvider = new d8.Provider<>();
    // Cycle: the BBDeviceController is built from this listener, the BbposDeviceController from
    // BBDeviceController, the KernelController from that, and the automators and combined kernel
    // from the KernelController, while this listener needs the combined kernel and the reader
    // controller. Passing placeholders here breaks the loop, because no get() happens during
    // wiring.
    this.bbposTransactionListenerProvider = DoubleCheck.provider(BbposTransactionListener_Factory.create(bbposReaderControllerProvider, reactiveMagstripeTransactionListenerProvider, combinedKernelInterfaceProvider, reactiveConfigurationListenerProvider, reactiveReaderStatusListenerProvider, provideReaderProvider));
    // BBDeviceController is built from context and the transaction listener. The
    // BbposDeviceController wrapper, the OTA controller and, through them, every BBPOS controller
    // in this class depend on it.
    this.provideBBDeviceControllerProvider = DoubleCheck.provider(BbposModule_ProvideBBDeviceControllerFactory.create(bbposModuleParam, provideContextProvider, bbposTransactionListenerProvider));
    // Nearly every BBPOS controller takes this wrapper: kernel, connection, info, configuration
    // update, the reader controller itself, Bluetooth discovery, and the USB adapter in
    // initialize2.
    this.provideBbposDeviceControllerProvider = DoubleCheck.provider(BbposModule_ProvideBbposDeviceControllerFactory.create(bbposModuleParam, provideBBDeviceControllerProvider));
    this.kernelControllerProvider = DoubleCheck.provider(KernelController_Factory.create(provideBbposDeviceControllerProvider));
    this.provideKernelControllerProvider = DoubleCheck.provider(BbposModule_ProvideKernelControllerFactory.create(bbposModuleParam, kernelControllerProvider));
    // The automators on these four lines are unmemoized, but only the memoized
    // CombinedKernelInterface consumes them. Each one is therefore built once, when that single
    // combined instance is first built.
    this.provideQuickKernelAutomatorProvider = QuickEmvModule_ProvideQuickKernelAutomatorFactory.create(quickEmvModuleParam, provideKernelControllerProvider, reactiveEmvTransactionListenerProvider, provideReaderProvider, KernelAuthNoResponseDelegate_Factory.create());
    this.provideQuickWithAuthResponseKernelAutomatorProvider = QuickEmvModule_ProvideQuickWithAuthResponseKernelAutomatorFactory.create(quickEmvModuleParam, provideKernelControllerProvider, reactiveEmvTransactionListenerProvider, provideReaderProvider, KernelAuthResponseDelegate_Factory.create());
    // The traditional automator uses the auth-response delegate, like the quick-with-auth variant
    // above. Only the no-response quick variant uses the other delegate.
    this.traditionalKernelAutomatorProvider = TraditionalKernelAutomator_Factory.create(provideKernelControllerProvider, reactiveEmvTransactionListenerProvider, provideReaderProvider, KernelAuthResponseDelegate_Factory.create());
    // CanceledKernelInterface takes no auth delegate, only the kernel controller, the EMV listener
    // and the Reader.
    this.canceledKernelInterfaceProvider = CanceledKernelInterface_Factory.create(provideKernelControllerProvider, reactiveEmvTransactionListenerProvider, provideReaderProvider);
    // Real provider for the combined kernel. It selects among the two quick automators, the
    // traditional automator and the canceled interface, and also takes the Reader.
    Provider<CombinedKernelInterface> combinedKernelInterface = DoubleCheck.provider(CombinedKernelInterface_Factory.create(provideQuickKernelAutomatorProvider, provideQuickWithAuthResponseKernelAutomatorProvider, traditionalKernelAutomatorProvider, canceledKernelInterfaceProvider, provideReaderProvider));
    // The field is declared with the Provider interface type, so it is cast back to the
    // placeholder class to reach its field a.
    d8.Provider<CombinedKernelInterface> combinedKernelInterfaceDelegate = (d8.Provider<CombinedKernelInterface>) combinedKernelInterfaceProvider;
    // Guards against assigning the placeholder twice. A second fill throws IllegalStateException,
    // so each placeholder is bound exactly once per component.
    if (combinedKernelInterfaceDelegate.a != null) {
      throw new IllegalStateException();
    }
    // From here on, any get() on combinedKernelInterfaceProvider, including the one the
    // transaction listener will make, reaches this memoized instance. This line must run before
    // anything pulls the graph; since it runs inside the constructor, it does.
    combinedKernelInterfaceDelegate.a = combinedKernelInterface;
    // OTA path: the reactive update listener is adapted by ReaderUpdateModule's static factory,
    // wrapped by BbposOtaListener, and passed together with context and BBDeviceController into
    // the OTA controller. The OTA controller therefore shares the device controller used for
    // transactions.
    this.provideReaderUpdateListenerProvider = DoubleCheck.provider(ReaderUpdateModule_ProvideReaderUpdateListenerFactory.create(reactiveReaderUpdateListenerProvider));
    this.bbposOtaListenerProvider = DoubleCheck.provider(BbposOtaListener_Factory.create(provideReaderUpdateListenerProvider));
    this.provideBBDeviceOTAControllerProvider = DoubleCheck.provider(BbposModule_ProvideBBDeviceOTAControllerFactory.create(bbposModuleParam, provideContextProvider, bbposOtaListenerProvider, provideBBDeviceControllerProvider));
    this.bbposDeviceOtaControllerProvider = DoubleCheck.provider(BbposDeviceOtaController_Factory.create(provideBBDeviceOTAControllerProvider));
    // The connection controller needs both the device controller and the OTA controller. It is the
    // only consumer of bbposDeviceOtaControllerProvider besides BbposReaderUpdateController.
    this.bbposReaderConnectionControllerProvider = DoubleCheck.provider(BbposReaderConnectionController_Factory.create(provideBbposDeviceControllerProvider, bbposDeviceOtaControllerProvider));
    this.bbposReaderInfoControllerProvider = DoubleCheck.provider(BbposReaderInfoController_Factory.create(provideBbposDeviceControllerProvider));
    // Real reader controller. It takes the combined-kernel placeholder, already filled above, plus
    // the clock, the device controller, the connection and info controllers, and the Reader.
    Provider<BbposReaderController> bbposReaderController = DoubleCheck.provider(BbposReaderController_Factory.create(combinedKernelInterfaceProvider, provideClockProvider, provideBbposDeviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, provideReaderProvider));
    // The same cast-and-fill pattern as for the kernel interface. A second assignment would throw
    // IllegalStateException.
    d8.Provider<BbposReaderController> bbposReaderControllerDelegate = (d8.Provider<BbposReaderController>) bbposReaderControllerProvider;
    if (bbposReaderControllerDelegate.a != null) {
      throw new IllegalStateException();
    }
    // Once filled, both the transaction listener and the facade binding on the next line resolve
    // to this same reader controller instance.
    bbposReaderControllerDelegate.a = bbposReaderController;
    // BbposModule exposes the BBPOS controller as the generic ReaderController. The info and
    // connection facades, and the collect, connect, disconnect, session, reader-info, remove,
    // tipping and cancel handlers, all go through it.
    this.provideReaderControllerProvider = DoubleCheck.provider(BbposModule_ProvideReaderControllerFactory.create(bbposModuleParam, bbposReaderControllerProvider));
    this.provideReaderInfoInterfaceProvider = DoubleCheck.provider(ReaderControllerModule_ProvideReaderInfoInterfaceFactory.create(provideReaderControllerProvider));
    this.bbposReaderConfigurationUpdateControllerProvider = DoubleCheck.provider(BbposReaderConfigurationUpdateController_Factory.create(provideBbposDeviceControllerProvider));
    this.provideConfigurationUpdateControllerProvider = DoubleCheck.provider(BbposModule_ProvideConfigurationUpdateControllerFactory.create(bbposModuleParam, bbposReaderConfigurationUpdateControllerProvider));
    // The configuration handler pairs the reader-info facade with the configuration-update
    // controller and device info. It reports through the configuration and status listeners and
    // runs on the IO scheduler.
    this.configurationHandlerProvider = DoubleCheck.provider(ConfigurationHandler_Factory.create(SchedulingModule_ProvideIoSchedulerFactory.create(), provideReaderInfoInterfaceProvider, provideConfigurationUpdateControllerProvider, provideDeviceInfoRepositoryProvider, reactiveConfigurationListenerProvider, reactiveReaderStatusListenerProvider));
    // The update controller combines the OTA device controller with the reader update listener and
    // the OTA listener. Both BBPOS adapters also receive it directly.
    this.bbposReaderUpdateControllerProvider = DoubleCheck.provider(BbposReaderUpdateController_Factory.create(bbposDeviceOtaControllerProvider, provideReaderUpdateListenerProvider, bbposOtaListenerProvider));
    this.provideUpdateControllerProvider = DoubleCheck.provider(BbposModule_ProvideUpdateControllerFactory.create(bbposModuleParam, bbposReaderUpdateControllerProvider));
    this.provideReaderConnectionInterfaceProvider = DoubleCheck.provider(ReaderControllerModule_ProvideReaderConnectionInterfaceFactory.create(provideReaderControllerProvider));
    // The applicator is unmemoized, but only the memoized UpdateInstaller pulls it. It gathers the
    // IO dispatcher, the update scheduler, the Reader, two listeners, the configuration handler,
    // the update controller, the connection facade and device info.
    this.bbposApplicatorProvider = BbposApplicator_Factory.create(SchedulingModule_ProvideIoDispatcherFactory.create(), provideUpdateSchedulerProvider, provideReaderProvider, reactiveReaderUpdateListenerProvider, reactiveReaderStatusListenerProvider, configurationHandlerProvider, provideUpdateControllerProvider, provideReaderConnectionInterfaceProvider, provideDeviceInfoRepositoryProvider);
    this.armadaIngesterProvider = DoubleCheck.provider(ArmadaIngester_Factory.create(updateClientProvider, provideReaderProvider, featureFlagsRepositoryProvider));
    // UpdateInstaller joins the update dispatcher, the applicator and the Armada ingester. The
    // install-updates and cancelled handlers and both BBPOS adapters all receive this instance.
    this.updateInstallerProvider = DoubleCheck.provider(UpdateInstaller_Factory.create(provideUpdateDispatcherProvider, bbposApplicatorProvider, armadaIngesterProvider));
    this.emptyHandlerProvider = DoubleCheck.provider(EmptyHandler_Factory.create());
    // The check-for-update handler reads only the configuration-update controller, not the reader
    // controller facade used by the handlers that follow.
    this.checkForUpdateHandlerProvider = DoubleCheck.provider(CheckForUpdateHandler_Factory.create(provideConfigurationUpdateControllerProvider));
    this.collectHandlerProvider = DoubleCheck.provider(CollectHandler_Factory.create(provideReaderControllerProvider));
    this.collectPaymentPresentHandlerProvider = DoubleCheck.provider(CollectPaymentPresentHandler_Factory.create(provideReaderControllerProvider));
    this.connectHandlerProvider = DoubleCheck.provider(ConnectHandler_Factory.create(provideReaderControllerProvider));
    this.disconnectHandlerProvider = DoubleCheck.provider(DisconnectHandler_Factory.create(provideReaderControllerProvider));
    this.provideBluetoothAdapterProvider = DoubleCheck.provider(BbposModule_ProvideBluetoothAdapterFactory.create(bbposModuleParam));
    // The LE scanner is unmemoized and derived from the memoized Bluetooth adapter. It is pulled
    // only by the memoized BbposBluetoothScanner.
    this.provideBluetoothLeScannerProvider = BbposModule_ProvideBluetoothLeScannerFactory.create(bbposModuleParam, provideBluetoothAdapterProvider);
    this.bbposBluetoothScannerProvider = DoubleCheck.provider(BbposBluetoothScanner_Factory.create(SchedulingModule_ProvideIoDispatcherFactory.create(), reactiveReaderStatusListenerProvider, provideBluetoothLeScannerProvider));
    // Scanner-based Bluetooth discovery (scanner, status listener, clock). It is distinct from
    // BbposBluetoothDiscoveryController on the next line, which uses the device controller
    // instead.
    this.defaultBluetoothDiscoveryControllerProvider = DoubleCheck.provider(DefaultBluetoothDiscoveryController_Factory.create(bbposBluetoothScannerProvider, reactiveReaderStatusListenerProvider, provideClockProvider));
    this.bbposBluetoothDiscoveryControllerProvider = DoubleCheck.provider(BbposBluetoothDiscoveryController_Factory.create(provideBbposDeviceControllerProvider));
    this.provideUsbManagerProvider = DoubleCheck.provider(BbposModule_ProvideUsbManagerFactory.create(bbposModuleParam, provideContextProvider));
    this.bbposUsbDiscoveryControllerProvider = DoubleCheck.provider(BbposUsbDiscoveryController_Factory.create(SchedulingModule_ProvideIoDispatcherFactory.create(), reactiveReaderStatusListenerProvider, provideUsbManagerProvider));
    // The proxy discovery controller combines the scanner-based Bluetooth, device-based Bluetooth
    // and USB discovery controllers. initialize2 wraps it as the generic DiscoveryController.
    this.bbposProxyDiscoveryControllerProvider = DoubleCheck.provider(BbposProxyDiscoveryController_Factory.create(defaultBluetoothDiscoveryControllerProvider, bbposBluetoothDiscoveryControllerProvider, bbposUsbDiscoveryControllerProvider));
  }

  /**
   * Second half of the wiring. It must run after initialize because its first line reads
   * bbposProxyDiscoveryControllerProvider, and later lines read updateInstallerProvider,
   * apiClientProvider, the reactive listeners and other fields that initialize assigns. It
   * receives the same module set.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final ApiLevelModule apiLevelModuleParam,
      final ApplicationInfoModule applicationInfoModuleParam,
      final BbposModule bbposModuleParam, final ContextModule contextModuleParam,
      final CotsModule cotsModuleParam, final EmbeddedModule embeddedModuleParam,
      final HandoffClientModule handoffClientModuleParam, final IpReaderModule ipReaderModuleParam,
      final LocationServicesModule locationServicesModuleParam,
      final MainlandModule mainlandModuleParam, final QuickEmvModule quickEmvModuleParam,
      final RootAccessModule rootAccessModuleParam, final StorageModule storageModuleParam,
      final TerminalModule terminalModuleParam, final HttpModule httpModuleParam) {
    this.provideDiscoveryControllerProvider = DoubleCheck.provider(BbposModule_ProvideDiscoveryControllerFactory.create(bbposModuleParam, bbposProxyDiscoveryControllerProvider));
    // The discovery handler and the cancelled handler share this DiscoveryController instance.
    this.discoveryHandlerProvider = DoubleCheck.provider(DiscoveryHandler_Factory.create(provideDiscoveryControllerProvider));
    this.installUpdatesHandlerProvider = DoubleCheck.provider(InstallUpdatesHandler_Factory.create(updateInstallerProvider));
    this.paymentProcessingHandlerProvider = DoubleCheck.provider(PaymentProcessingHandler_Factory.create());
    this.paymentCompleteHandlerProvider = DoubleCheck.provider(PaymentCompleteHandler_Factory.create(reactiveReaderStatusListenerProvider));
    this.sessionHandlerProvider = DoubleCheck.provider(SessionHandler_Factory.create(provideReaderControllerProvider));
    this.applicationSelectionHandlerProvider = DoubleCheck.provider(ApplicationSelectionHandler_Factory.create());
    this.accountSelectionHandlerProvider = DoubleCheck.provider(AccountSelectionHandler_Factory.create());
    this.languageSelectionHandlerProvider = DoubleCheck.provider(LanguageSelectionHandler_Factory.create());
    this.readerInfoHandlerProvider = DoubleCheck.provider(ReaderInfoHandler_Factory.create(provideReaderControllerProvider));
    this.removeHandlerProvider = DoubleCheck.provider(RemoveHandler_Factory.create(provideReaderControllerProvider));
    this.chargeAttemptSummaryHandlerProvider = DoubleCheck.provider(ChargeAttemptSummaryHandler_Factory.create());
    // The cancelled handler can reach the discovery controller, the reader controller and the
    // update installer.
    this.cancelledHandlerProvider = DoubleCheck.provider(CancelledHandler_Factory.create(provideDiscoveryControllerProvider, provideReaderControllerProvider, updateInstallerProvider));
    // The tipping handler is the only handler here that also reads the transaction and settings
    // repositories.
    this.tippingSelectionHandlerProvider = DoubleCheck.provider(TippingSelectionHandler_Factory.create(provideReaderControllerProvider, transactionRepositoryProvider, settingsRepositoryProvider));
    // The state machine receives all 19 handlers positionally. The argument order must match the
    // factory's parameter order, and every handler provider must already be assigned, which is why
    // handlers split across both methods all precede this line.
    this.transactionStateMachineProvider = DoubleCheck.provider(TransactionStateMachine_Factory.create(emptyHandlerProvider, checkForUpdateHandlerProvider, collectHandlerProvider, collectPaymentPresentHandlerProvider, connectHandlerProvider, disconnectHandlerProvider, discoveryHandlerProvider, installUpdatesHandlerProvider, paymentProcessingHandlerProvider, paymentCompleteHandlerProvider, sessionHandlerProvider, applicationSelectionHandlerProvider, accountSelectionHandlerProvider, languageSelectionHandlerProvider, readerInfoHandlerProvider, removeHandlerProvider, chargeAttemptSummaryHandlerProvider, cancelledHandlerProvider, tippingSelectionHandlerProvider));
    this.bluetoothBondStateReceiverManagerProvider = DoubleCheck.provider(BluetoothBondStateReceiverManager_Factory.create(provideContextProvider));
    // The Bluetooth BBPOS adapter takes 23 dependencies. Because they are memoized, it shares its
    // API client, token managers, transaction machinery, listeners, installer and state machine
    // with the USB adapter, and adds the bond-state receiver manager.
    this.bbposBluetoothAdapterProvider = DoubleCheck.provider(BbposBluetoothAdapter_Factory.create(apiClientProvider, updateClientProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, provideTransactionSchedulerProvider, provideTransactionDispatcherProvider, connectionManagerProvider, provideTransactionManagerProvider, updateManagerProvider, reactiveConfigurationListenerProvider, reactiveEmvTransactionListenerProvider, reactiveMagstripeTransactionListenerProvider, reactiveReaderStatusListenerProvider, reactiveReaderUpdateListenerProvider, updateInstallerProvider, terminalStatusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, bluetoothBondStateReceiverManagerProvider, featureFlagsRepositoryProvider, bbposReaderUpdateControllerProvider, provideReaderInfoInterfaceProvider, provideApplicationInformationProvider));
    this.provideCotsAdapterProvider = DoubleCheck.provider(CotsModule_ProvideCotsAdapterFactory.create(cotsModuleParam, provideContextProvider));
    // The COTS proxy adapter combines the status manager, the session token manager, the
    // Object-typed COTS adapter, application info and ApiClient.
    this.provideCotsProxyAdapterProvider = DoubleCheck.provider(CotsModule_ProvideCotsProxyAdapterFactory.create(cotsModuleParam, terminalStatusManagerProvider, sessionTokenManagerProvider, provideCotsAdapterProvider, provideApplicationInformationProvider, apiClientProvider));
    // Jackrabbit chain: the remote-reader request context is adapted into a cRPC request context,
    // that feeds a client builder on the shared HTTP client, and the builder yields the
    // JackRabbitApi resolver. The JackrabbitModule bindings take no module instance.
    this.remoteReaderRequestContextProvider = DoubleCheck.provider(RemoteReaderRequestContextProvider_Factory.create(provideApplicationInformationProvider, terminalStatusManagerProvider));
    this.provideCrpcRequestContextProvider$core_publishProvider = DoubleCheck.provider(JackrabbitModule_ProvideCrpcRequestContextProvider$core_publishFactory.create(remoteReaderRequestContextProvider));
    this.provideCrpcClientBuilderProvider = DoubleCheck.provider(JackrabbitModule_ProvideCrpcClientBuilderFactory.create(provideOkHttpClientProvider, provideCrpcRequestContextProvider$core_publishProvider));
    this.provideJackrabbitApiResolverProvider = DoubleCheck.provider(JackrabbitModule_ProvideJackrabbitApiResolverFactory.create(provideCrpcClientBuilderProvider));
    this.jackRabbitApiRequestFactoryProvider = DoubleCheck.provider(JackRabbitApiRequestFactory_Factory.create(provideApplicationInformationProvider));
    // The IP reader controller uses ApiClient, the Jackrabbit resolver, the remote-reader request
    // context, the Jackrabbit request factory and the IO dispatcher.
    this.provideIpReaderControllerProvider = DoubleCheck.provider(IpReaderModule_ProvideIpReaderControllerFactory.create(ipReaderModuleParam, apiClientProvider, provideJackrabbitApiResolverProvider, remoteReaderRequestContextProvider, jackRabbitApiRequestFactoryProvider, SchedulingModule_ProvideIoDispatcherFactory.create()));
    this.provideCurrentActivityTrackerProvider = DoubleCheck.provider(HandoffClientModule_ProvideCurrentActivityTrackerFactory.create(handoffClientModuleParam));
    // The handoff reader controller combines context, the request factory, the remote-reader
    // context, the activity tracker, the status manager and the Jackrabbit request factory.
    this.provideHandoffReaderControllerProvider = DoubleCheck.provider(HandoffClientModule_ProvideHandoffReaderControllerFactory.create(handoffClientModuleParam, provideContextProvider, apiRequestFactoryProvider, remoteReaderRequestContextProvider, provideCurrentActivityTrackerProvider, terminalStatusManagerProvider, jackRabbitApiRequestFactoryProvider));
    // Both remote controllers, IP and handoff, are merged behind one proxy. The remote reader
    // adapter and the remote resource repository share this proxy.
    this.provideProxyRemoteReaderControllerProvider = DoubleCheck.provider(TerminalModule_ProvideProxyRemoteReaderControllerFactory.create(terminalModuleParam, provideIpReaderControllerProvider, provideHandoffReaderControllerProvider));
    this.provideRemoteReaderAdapterProvider = DoubleCheck.provider(TerminalModule_ProvideRemoteReaderAdapterFactory.create(terminalModuleParam, terminalStatusManagerProvider, provideProxyRemoteReaderControllerProvider, connectionTokenManagerProvider));
    // The three simulated adapters share the clock, the status manager and ApiClient. The IP
    // variant is the only one built without application information.
    this.simulatedBluetoothAdapterProvider = DoubleCheck.provider(SimulatedBluetoothAdapter_Factory.create(provideClockProvider, terminalStatusManagerProvider, apiClientProvider, provideApplicationInformationProvider));
    this.simulatedIpAdapterProvider = DoubleCheck.provider(SimulatedIpAdapter_Factory.create(provideClockProvider, terminalStatusManagerProvider, apiClientProvider));
    this.simulatedUsbAdapterProvider = DoubleCheck.provider(SimulatedUsbAdapter_Factory.create(provideClockProvider, terminalStatusManagerProvider, apiClientProvider, provideApplicationInformationProvider));
    this.provideEmbeddedAdapterProvider = DoubleCheck.provider(EmbeddedModule_ProvideEmbeddedAdapterFactory.create(embeddedModuleParam, provideContextProvider));
    this.usbPermissionReceiverManagerProvider = DoubleCheck.provider(UsbPermissionReceiverManager_Factory.create(provideContextProvider, provideUsbManagerProvider));
    // The USB BBPOS adapter takes 24 dependencies. It differs from the Bluetooth adapter by taking
    // the device controller and the USB permission receiver manager instead of the bond-state
    // manager.
    this.bbposUsbAdapterProvider = DoubleCheck.provider(BbposUsbAdapter_Factory.create(apiClientProvider, updateClientProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, provideTransactionSchedulerProvider, provideTransactionDispatcherProvider, connectionManagerProvider, provideTransactionManagerProvider, updateManagerProvider, reactiveConfigurationListenerProvider, reactiveEmvTransactionListenerProvider, reactiveMagstripeTransactionListenerProvider, reactiveReaderStatusListenerProvider, reactiveReaderUpdateListenerProvider, updateInstallerProvider, terminalStatusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, provideBbposDeviceControllerProvider, usbPermissionReceiverManagerProvider, featureFlagsRepositoryProvider, bbposReaderUpdateControllerProvider, provideReaderInfoInterfaceProvider, provideApplicationInformationProvider));
    // The proxy adapter receives eight adapter providers: BBPOS Bluetooth, COTS proxy, remote
    // reader, three simulated, embedded and BBPOS USB. TerminalModule decides among them, and
    // TerminalSession receives the result.
    this.provideProxyAdapterProvider = DoubleCheck.provider(TerminalModule_ProvideProxyAdapterFactory.create(terminalModuleParam, bbposBluetoothAdapterProvider, provideCotsProxyAdapterProvider, provideRemoteReaderAdapterProvider, simulatedBluetoothAdapterProvider, simulatedIpAdapterProvider, simulatedUsbAdapterProvider, provideEmbeddedAdapterProvider, bbposUsbAdapterProvider));
    this.chargeAttemptManagerProvider = DoubleCheck.provider(ChargeAttemptManager_Factory.create());
    // The direct repository uses ApiClient, the charge attempt manager, the status manager and the
    // transaction repository. The remote repository on the next line goes through the proxy remote
    // controller instead.
    this.directResourceRepositoryProvider = DoubleCheck.provider(DirectResourceRepository_Factory.create(apiClientProvider, chargeAttemptManagerProvider, terminalStatusManagerProvider, transactionRepositoryProvider));
    this.remoteReaderResourceRepositoryProvider = DoubleCheck.provider(RemoteReaderResourceRepository_Factory.create(provideProxyRemoteReaderControllerProvider, terminalStatusManagerProvider));
    // TerminalModule merges the direct and remote resource repositories into the one
    // TerminalSession uses.
    this.provideProxyResourceRepositoryProvider = DoubleCheck.provider(TerminalModule_ProvideProxyResourceRepositoryFactory.create(terminalModuleParam, directResourceRepositoryProvider, remoteReaderResourceRepositoryProvider));
    this.readerBatteryInfoPollerProvider = DoubleCheck.provider(ReaderBatteryInfoPoller_Factory.create(SchedulingModule_ProvideIoDispatcherFactory.create(), provideClockProvider));
    // TerminalSession gathers the proxy adapter, ApiClient, the location validator, the status
    // manager, both token managers, the proxy resource repository, the charge attempt manager, the
    // transaction repository and the battery poller.
    this.terminalSessionProvider = DoubleCheck.provider(TerminalSession_Factory.create(provideProxyAdapterProvider, apiClientProvider, provideLocationServicesValidatorProvider, terminalStatusManagerProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, provideProxyResourceRepositoryProvider, chargeAttemptManagerProvider, transactionRepositoryProvider, readerBatteryInfoPollerProvider));
    this.provideConnectivityManagerProvider = DoubleCheck.provider(SystemServiceModule_ProvideConnectivityManagerFactory.create(provideContextProvider));
    this.provideWifiManagerProvider = DoubleCheck.provider(SystemServiceModule_ProvideWifiManagerFactory.create(provideContextProvider));
    this.wifiManagerHelperProvider = DoubleCheck.provider(WifiManagerHelper_Factory.create());
    this.wifiConfigurationStoreProvider = DoubleCheck.provider(WifiConfigurationStore_Factory.create(provideContextProvider));
    // Wi-Fi chain: the Wi-Fi repository uses context, WifiManager, its helper, the configuration
    // store and the IO dispatcher, and the general connectivity repository adds
    // ConnectivityManager on top. These factories are created directly, with no ConnectivityModule
    // instance.
    this.defaultWifiConnectionRepositoryProvider = DoubleCheck.provider(DefaultWifiConnectionRepository_Factory.create(provideContextProvider, provideWifiManagerProvider, wifiManagerHelperProvider, wifiConfigurationStoreProvider, SchedulingModule_ProvideIoDispatcherFactory.create()));
    this.defaultConnectivityRepositoryProvider = DoubleCheck.provider(DefaultConnectivityRepository_Factory.create(provideConnectivityManagerProvider, provideWifiManagerProvider, defaultWifiConnectionRepositoryProvider, SchedulingModule_ProvideIoDispatcherFactory.create()));
    // Unmemoized, but only the memoized Terminal pulls it. It pairs the connectivity repository
    // with a network health checker and the IO dispatcher.
    this.defaultStripeConnectivityRepositoryProvider = DefaultStripeConnectivityRepository_Factory.create(SchedulingModule_ProvideIoDispatcherFactory.create(), defaultConnectivityRepositoryProvider, StripeNetworkHealthCheckerImpl_Factory.create());
    // Terminal, the root that getTerminal returns, joins the proxy terminal listener,
    // TerminalSession, ConnectionTokenManager and the connectivity repository. Its first get()
    // builds everything they depend on.
    this.terminalProvider = DoubleCheck.provider(Terminal_Factory.create(provideProxyTerminalListenerProxyProvider, terminalSessionProvider, connectionTokenManagerProvider, defaultStripeConnectivityRepositoryProvider));
    this.provideTraceFactoryProvider = DoubleCheck.provider(CoreLogModule_ProvideTraceFactoryFactory.create(provideClockProvider));
    // The flush delay comes from TerminalModule and is unmemoized. Its only consumer is the
    // memoized log flusher.
    this.provideFlushDelayProvider = TerminalModule_ProvideFlushDelayFactory.create(terminalModuleParam);
    this.provideDeviceUuidProvider = LogModule_ProvideDeviceUuidFactory.create(provideApplicationInformationProvider);
    this.provideEnvironmentProvider$core_publishProvider = DoubleCheck.provider(TerminalModule_ProvideEnvironmentProvider$core_publishFactory.create(terminalModuleParam));
    // The Gator service URL comes from the memoized environment provider, so the environment that
    // TerminalModule gives decides where logs go.
    this.provideServiceUrlProvider = GatorModule_ProvideServiceUrlProviderFactory.create(provideEnvironmentProvider$core_publishProvider);
    this.provideCrpcRequestContextProvider$core_publishProvider2 = DoubleCheck.provider(LogModule_ProvideCrpcRequestContextProvider$core_publishFactory.create(plymouthRequestContextProvider));
    // Gator cRPC client: shared HTTP client, environment-based URL, Plymouth-based request context
    // and the same log-point interceptor as Armada.
    this.provideCrpcClientProvider = DoubleCheck.provider(GatorModule_ProvideCrpcClientFactory.create(provideOkHttpClientProvider, provideServiceUrlProvider, provideCrpcRequestContextProvider$core_publishProvider2, provideCrpcLogPointInterceptorProvider));
    this.provideGatorApiProvider = DoubleCheck.provider(GatorModule_ProvideGatorApiFactory.create(provideCrpcClientProvider));
    // The log uploader is tagged with the device UUID, taken from application info, and a log role
    // from LogModule, and it sends through the Gator API.
    this.deviceRoleLogUploaderProvider = DoubleCheck.provider(DeviceRoleLogUploader_Factory.create(provideDeviceUuidProvider, LogModule_ProvideLogRoleFactory.create(), provideGatorApiProvider));
    this.provideLogUploaderProvider = DoubleCheck.provider(LogModule_ProvideLogUploaderFactory.create(deviceRoleLogUploaderProvider));
    // The log flusher combines the flush delay with the uploader chain above. getTraceFlusher
    // hands out this instance.
    this.provideLogFlusherProvider = DoubleCheck.provider(CoreLogModule_ProvideLogFlusherFactory.create(provideFlushDelayProvider, provideLogUploaderProvider));
    this.provideLogWriterProvider = DoubleCheck.provider(CoreLogModule_ProvideLogWriterFactory.create());
  }

  @Override
  public ApiLevelValidator getApiLevelValidator() {
    // Like the other getters, this returns provider.get(). For this memoized binding, repeated
    // calls give the same instance.
    return provideApiLevelValidatorProvider.get();
  }

  @Override
  public Clock getClock() {
    return provideClockProvider.get();
  }

  @Override
  public EventFactory getEventFactory() {
    return eventFactoryProvider.get();
  }

  @Override
  public LocationHandler getLocationHandler() {
    return locationHandlerProvider.get();
  }

  @Override
  public LocationServicesValidator getLocationValidator() {
    return provideLocationServicesValidatorProvider.get();
  }

  @Override
  public LogWriter getLogWriter() {
    return provideLogWriterProvider.get();
  }

  @Override
  public RootAccessDetector getRootAccessDetector() {
    return provideRootAccessDetectorProvider.get();
  }

  @Override
  public Terminal getTerminal() {
    // The first call builds Terminal and, lazily, the session, adapters, controllers and clients
    // beneath it. Later calls return that same instance.
    return terminalProvider.get();
  }

  @Override
  public TraceFactory getTraceFactory() {
    return provideTraceFactoryProvider.get();
  }

  @Override
  public LogFlusher getTraceFlusher() {
    // Returns the memoized LogFlusher built from the flush delay and the device-role log uploader.
    return provideLogFlusherProvider.get();
  }

  /**
   * Private, so instances come only from Builder.build(). Wiring is split across initialize and
   * initialize2, and the two must run in this order.
   */
  private DaggerTerminalComponent(final ApiLevelModule apiLevelModuleParam,
      final ApplicationInfoModule applicationInfoModuleParam,
      final BbposModule bbposModuleParam, final ContextModule contextModuleParam,
      final CotsModule cotsModuleParam, final EmbeddedModule embeddedModuleParam,
      final HandoffClientModule handoffClientModuleParam, final IpReaderModule ipReaderModuleParam,
      final LocationServicesModule locationServicesModuleParam,
      final MainlandModule mainlandModuleParam, final QuickEmvModule quickEmvModuleParam,
      final RootAccessModule rootAccessModuleParam, final StorageModule storageModuleParam,
      final TerminalModule terminalModuleParam, final HttpModule httpModuleParam) {

    initialize(apiLevelModuleParam, applicationInfoModuleParam, bbposModuleParam, contextModuleParam, cotsModuleParam, embeddedModuleParam, handoffClientModuleParam, ipReaderModuleParam, locationServicesModuleParam, mainlandModuleParam, quickEmvModuleParam, rootAccessModuleParam, storageModuleParam, terminalModuleParam, httpModuleParam);
    initialize2(apiLevelModuleParam, applicationInfoModuleParam, bbposModuleParam, contextModuleParam, cotsModuleParam, embeddedModuleParam, handoffClientModuleParam, ipReaderModuleParam, locationServicesModuleParam, mainlandModuleParam, quickEmvModuleParam, rootAccessModuleParam, storageModuleParam, terminalModuleParam, httpModuleParam);
  }

  /**
   * Collects module instances. Setters for modules that this component stores keep non-null
   * values. The deprecated setters only check their argument for null and keep nothing, because
   * the bindings of those module types here are created without a module instance.
   */
  public static final class Builder {
    private BbposModule bbposModule;

    private ApiLevelModule apiLevelModule;

    private ApplicationInfoModule applicationInfoModule;

    private LocationServicesModule locationServicesModule;

    private RootAccessModule rootAccessModule;

    private MainlandModule mainlandModule;

    private HttpModule httpModule;

    private StorageModule storageModule;

    private CotsModule cotsModule;

    private EmbeddedModule embeddedModule;

    private HandoffClientModule handoffClientModule;

    private IpReaderModule ipReaderModule;

    private QuickEmvModule quickEmvModule;

    private ContextModule contextModule;

    private TerminalModule terminalModule;

    private Builder() {
    }

    /**
     * RandomModule's binding is created with a static create() that takes no module, so the
     * argument is only checked for null.
     */
    @Deprecated
    public Builder randomModule(RandomModule randomModule) {
      Objects.requireNonNull(randomModule);
      return this;
    }

    public Builder bbposModule(BbposModule bbposModule) {
      this.bbposModule = Objects.requireNonNull(bbposModule);
      return this;
    }

    /**
     * DeviceInfoModule's repository binding takes only the platform-info provider, so no instance
     * is kept.
     */
    @Deprecated
    public Builder deviceInfoModule(DeviceInfoModule deviceInfoModule) {
      Objects.requireNonNull(deviceInfoModule);
      return this;
    }

    /**
     * The SystemServiceModule factories for ConnectivityManager and WifiManager take only the
     * context provider, so this argument is dropped after the null check.
     */
    @Deprecated
    public Builder systemServiceModule(SystemServiceModule systemServiceModule) {
      Objects.requireNonNull(systemServiceModule);
      return this;
    }

    /**
     * Clock comes from TimeModule's static factory, so the argument is not stored.
     */
    @Deprecated
    public Builder timeModule(TimeModule timeModule) {
      Objects.requireNonNull(timeModule);
      return this;
    }

    /**
     * The ReaderControllerModule info and connection facades are created from the reader
     * controller provider alone.
     */
    @Deprecated
    public Builder readerControllerModule(ReaderControllerModule readerControllerModule) {
      Objects.requireNonNull(readerControllerModule);
      return this;
    }

    @Deprecated
    public Builder encoderModule(EncoderModule encoderModule) {
      Objects.requireNonNull(encoderModule);
      return this;
    }

    @Deprecated
    public Builder logModule(LogModule logModule) {
      Objects.requireNonNull(logModule);
      return this;
    }

    public Builder apiLevelModule(ApiLevelModule apiLevelModule) {
      this.apiLevelModule = Objects.requireNonNull(apiLevelModule);
      return this;
    }

    public Builder applicationInfoModule(ApplicationInfoModule applicationInfoModule) {
      this.applicationInfoModule = Objects.requireNonNull(applicationInfoModule);
      return this;
    }

    /**
     * The IO scheduler and IO dispatcher are built with SchedulingModule's static factories
     * wherever they are needed.
     */
    @Deprecated
    public Builder schedulingModule(SchedulingModule schedulingModule) {
      Objects.requireNonNull(schedulingModule);
      return this;
    }

    public Builder locationServicesModule(LocationServicesModule locationServicesModule) {
      this.locationServicesModule = Objects.requireNonNull(locationServicesModule);
      return this;
    }

    public Builder rootAccessModule(RootAccessModule rootAccessModule) {
      this.rootAccessModule = Objects.requireNonNull(rootAccessModule);
      return this;
    }

    /**
     * The CoreTransactionModule factories for the authenticated client and TransactionManager take
     * only providers, so no instance is needed.
     */
    @Deprecated
    public Builder coreTransactionModule(CoreTransactionModule coreTransactionModule) {
      Objects.requireNonNull(coreTransactionModule);
      return this;
    }

    public Builder mainlandModule(MainlandModule mainlandModule) {
      this.mainlandModule = Objects.requireNonNull(mainlandModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Objects.requireNonNull(httpModule);
      return this;
    }

    /**
     * The Armada client, service URL and API factories are all created without a module instance.
     */
    @Deprecated
    public Builder armadaModule(ArmadaModule armadaModule) {
      Objects.requireNonNull(armadaModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Objects.requireNonNull(storageModule);
      return this;
    }

    @Deprecated
    public Builder connectivityModule(ConnectivityModule connectivityModule) {
      Objects.requireNonNull(connectivityModule);
      return this;
    }

    /**
     * The Gator URL, client and API factories take only providers.
     */
    @Deprecated
    public Builder gatorModule(GatorModule gatorModule) {
      Objects.requireNonNull(gatorModule);
      return this;
    }

    @Deprecated
    public Builder jackrabbitModule(JackrabbitModule jackrabbitModule) {
      Objects.requireNonNull(jackrabbitModule);
      return this;
    }

    /**
     * ReaderUpdateModule's listener binding is created from the reactive update listener provider
     * alone.
     */
    @Deprecated
    public Builder readerUpdateModule(ReaderUpdateModule readerUpdateModule) {
      Objects.requireNonNull(readerUpdateModule);
      return this;
    }

    /**
     * The CoreLogModule trace factory, log flusher and log writer bindings take no module
     * instance.
     */
    @Deprecated
    public Builder coreLogModule(CoreLogModule coreLogModule) {
      Objects.requireNonNull(coreLogModule);
      return this;
    }

    public Builder cotsModule(CotsModule cotsModule) {
      this.cotsModule = Objects.requireNonNull(cotsModule);
      return this;
    }

    public Builder embeddedModule(EmbeddedModule embeddedModule) {
      this.embeddedModule = Objects.requireNonNull(embeddedModule);
      return this;
    }

    public Builder handoffClientModule(HandoffClientModule handoffClientModule) {
      this.handoffClientModule = Objects.requireNonNull(handoffClientModule);
      return this;
    }

    public Builder ipReaderModule(IpReaderModule ipReaderModule) {
      this.ipReaderModule = Objects.requireNonNull(ipReaderModule);
      return this;
    }

    public Builder quickEmvModule(QuickEmvModule quickEmvModule) {
      this.quickEmvModule = Objects.requireNonNull(quickEmvModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Objects.requireNonNull(contextModule);
      return this;
    }

    public Builder terminalModule(TerminalModule terminalModule) {
      this.terminalModule = Objects.requireNonNull(terminalModule);
      return this;
    }

    /**
     * Each stored module still null is replaced by a default-constructed instance, so callers may
     * omit those setters. ContextModule and TerminalModule are the exceptions and never get a
     * default.
     */
    public TerminalComponent build() {
      if (apiLevelModule == null) {
        this.apiLevelModule = new ApiLevelModule();
      }
      if (applicationInfoModule == null) {
        this.applicationInfoModule = new ApplicationInfoModule();
      }
      if (bbposModule == null) {
        this.bbposModule = new BbposModule();
      }
      // ContextModule is not defaulted. Whatever contextModule() stored, possibly null, is passed
      // with its class to e_2.q before the remaining defaults are filled.
      e_2.q(contextModule, ContextModule.class);
      if (cotsModule == null) {
        this.cotsModule = new CotsModule();
      }
      if (embeddedModule == null) {
        this.embeddedModule = new EmbeddedModule();
      }
      if (handoffClientModule == null) {
        this.handoffClientModule = new HandoffClientModule();
      }
      if (ipReaderModule == null) {
        this.ipReaderModule = new IpReaderModule();
      }
      if (locationServicesModule == null) {
        this.locationServicesModule = new LocationServicesModule();
      }
      if (mainlandModule == null) {
        this.mainlandModule = new MainlandModule();
      }
      if (quickEmvModule == null) {
        this.quickEmvModule = new QuickEmvModule();
      }
      if (rootAccessModule == null) {
        this.rootAccessModule = new RootAccessModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      // TerminalModule, like ContextModule, is not defaulted, and is passed with its class to
      // e_2.q. Many bindings, including the listeners, token provider, executors and adapters,
      // take it.
      e_2.q(terminalModule, TerminalModule.class);
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      // Passes the 15 stored modules in the constructor's parameter order. The parameters are
      // positional, so reordering them here would hand modules to the wrong parameters.
      return new DaggerTerminalComponent(apiLevelModule, applicationInfoModule, bbposModule, contextModule, cotsModule, embeddedModule, handoffClientModule, ipReaderModule, locationServicesModule, mainlandModule, quickEmvModule, rootAccessModule, storageModule, terminalModule, httpModule);
    }
  }
}
