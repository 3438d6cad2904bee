/*
 * Turns twenty-four providers into a BbposUsbAdapter in two stages: the constructor or create
 * stores the providers, and each get() then resolves them and passes the instances to newInstance,
 * which calls the adapter constructor. The factory keeps no state besides its final provider
 * fields, which are set once and never changed, so one factory can serve any number of get()
 * calls. Callers that already hold the instances can skip the providers and call newInstance
 * directly. The field list, the three parameter lists and the adapter constructor share one fixed
 * order, and because every generic type differs, a provider cannot be passed into another type's
 * slot without a compile error.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.bbpos.BbposDeviceController;
import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.ReaderInfoController;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener;
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionManager;
import com.stripe.readerconnection.ConnectionManager;
import com.stripe.readerupdate.UpdateClient;
import com.stripe.readerupdate.UpdateInstaller;
import com.stripe.readerupdate.UpdateManager;
import com.stripe.stripeterminal.ConnectionTokenManager;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.UsbPermissionReceiverManager;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.transaction.TransactionStateMachine;
import dagger.internal.Factory;
import javax.inject.Provider;
import reactive.TaskScheduler;

/**
 * Builds a BbposUsbAdapter. Its dependency list matches the Bluetooth factory's, except that
 * BbposDeviceController and UsbPermissionReceiverManager sit where
 * BluetoothBondStateReceiverManager sits there, giving twenty-four providers.
 */
public final class BbposUsbAdapter_Factory implements Factory<BbposUsbAdapter> {
  /**
   * Providers are kept unresolved, so creating this factory builds none of the dependencies. Each
   * one is obtained only inside get().
   */
  private final Provider<ApiClient> apiClientProvider;

  /**
   * Positions one through eighteen, from apiClientProvider to settingsRepositoryProvider, hold the
   * same types in the same order as in the Bluetooth factory, so the same provider objects can
   * fill those slots in both factories.
   */
  private final Provider<UpdateClient> updateClientProvider;

  /**
   * The connection token and session token managers are resolved third and fourth in get(),
   * directly after UpdateClient and before the scheduler.
   */
  private final Provider<ConnectionTokenManager> connectionTokenManagerProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<TaskScheduler> schedulerProvider;

  /**
   * The dispatcher type is written fully qualified because the kotlinx.coroutines class is not
   * among the imports; the same spelling recurs in the constructor, create and newInstance.
   */
  private final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  /**
   * The five reactive listener providers, configuration through reader update, occupy positions
   * ten to fourteen, and get() resolves them one after another right after the UpdateManager.
   */
  private final Provider<ReactiveConfigurationListener> configListenerProvider;

  private final Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider;

  private final Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider;

  private final Provider<ReactiveReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;

  private final Provider<UpdateInstaller> updateInstallerProvider;

  /**
   * TerminalStatusManager and TransactionStateMachine are sixteenth and seventeenth here; the
   * simulated factory also takes a TerminalStatusManager, but there it is second of four.
   */
  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<TransactionStateMachine> transactionStateMachineProvider;

  /**
   * Eighteenth and last slot whose index matches the Bluetooth factory; in that factory index
   * nineteen holds BluetoothBondStateReceiverManager instead of BbposDeviceController.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * These two fields take the nineteenth and twentieth positions in every parameter list of this
   * class. The ones after them are shifted by one compared with the Bluetooth factory.
   */
  private final Provider<BbposDeviceController> deviceControllerProvider;

  /**
   * Resolved twentieth, immediately after BbposDeviceController, so an exception from the device
   * controller provider ends get() before this provider is ever asked.
   */
  private final Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider;

  /**
   * Worked example of the shift: FeatureFlagsRepository is argument twenty-one here but twenty in
   * the Bluetooth factory, and ApplicationInformation moves from twenty-three there to twenty-four
   * here.
   */
  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final Provider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final Provider<ReaderInfoController> readerInfoControllerProvider;

  /**
   * ApplicationInformation is always resolved last, so it is obtained only when all twenty-three
   * earlier providers have returned without throwing.
   */
  private final Provider<ApplicationInformation> applicationInformationProvider;

  /**
   * No null checks are made. A null provider is stored as it is and surfaces as a
   * NullPointerException on the first get().
   */
  public BbposUsbAdapter_Factory(Provider<ApiClient> apiClientProvider,
      Provider<UpdateClient> updateClientProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<TaskScheduler> schedulerProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<TransactionStateMachine> transactionStateMachineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    // Each final field is written exactly once here; under Java's final-field rule, a thread that
    // receives the finished factory sees all twenty-four references without further
    // synchronization, provided the factory is not handed out before the constructor returns.
    this.apiClientProvider = apiClientProvider;
    this.updateClientProvider = updateClientProvider;
    this.connectionTokenManagerProvider = connectionTokenManagerProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.configListenerProvider = configListenerProvider;
    this.emvTransactionListenerProvider = emvTransactionListenerProvider;
    this.magstripeTransactionListenerProvider = magstripeTransactionListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.updateListenerProvider = updateListenerProvider;
    this.updateInstallerProvider = updateInstallerProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.transactionStateMachineProvider = transactionStateMachineProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    // Swapping the right-hand sides of these two USB-specific assignments would not compile, since
    // the BbposDeviceController and UsbPermissionReceiverManager providers have distinct types.
    this.deviceControllerProvider = deviceControllerProvider;
    this.usbPermissionReceiverProvider = usbPermissionReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
    // After this last assignment every field is set and none is reassigned later, so each get()
    // reads exactly the providers given to the constructor.
    this.applicationInformationProvider = applicationInformationProvider;
  }

  /**
   * Each call returns a new adapter. Whether a dependency is shared across adapters is decided by
   * the provider that supplies it, not here.
   */
  @Override
  public BbposUsbAdapter get() {
    // Arguments are evaluated left to right, so the ApiClient provider runs first and
    // ApplicationInformation last. An exception from any provider ends the call before the adapter
    // is constructed, and the instances already fetched are discarded.
    return newInstance(apiClientProvider.get(), updateClientProvider.get(), connectionTokenManagerProvider.get(), sessionTokenManagerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), connectionManagerProvider.get(), transactionManagerProvider.get(), updateManagerProvider.get(), configListenerProvider.get(), emvTransactionListenerProvider.get(), magstripeTransactionListenerProvider.get(), readerStatusListenerProvider.get(), updateListenerProvider.get(), updateInstallerProvider.get(), statusManagerProvider.get(), transactionStateMachineProvider.get(), settingsRepositoryProvider.get(), deviceControllerProvider.get(), usbPermissionReceiverProvider.get(), featureFlagsRepositoryProvider.get(), readerUpdateControllerProvider.get(), readerInfoControllerProvider.get(), applicationInformationProvider.get());
  }

  /**
   * Same as calling the constructor with the same twenty-four providers in the same order.
   */
  public static BbposUsbAdapter_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<UpdateClient> updateClientProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<TaskScheduler> schedulerProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<TransactionStateMachine> transactionStateMachineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider) {
    // Forwards its arguments positionally to the constructor; since every type is distinct, a call
    // site that mixes up two providers fails to compile instead of wiring the wrong dependency.
    // Each call returns a separate factory, so two factories built from the same providers share
    // dependencies only as far as those providers return shared instances.
    return new BbposUsbAdapter_Factory(apiClientProvider, updateClientProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, schedulerProvider, dispatcherProvider, connectionManagerProvider, transactionManagerProvider, updateManagerProvider, configListenerProvider, emvTransactionListenerProvider, magstripeTransactionListenerProvider, readerStatusListenerProvider, updateListenerProvider, updateInstallerProvider, statusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, deviceControllerProvider, usbPermissionReceiverProvider, featureFlagsRepositoryProvider, readerUpdateControllerProvider, readerInfoControllerProvider, applicationInformationProvider);
  }

  /**
   * Constructs the adapter from dependencies the caller already holds, bypassing the providers
   * entirely.
   */
  public static BbposUsbAdapter newInstance(ApiClient apiClient, UpdateClient updateClient,
      ConnectionTokenManager connectionTokenManager,
      SessionTokenManager sessionTokenManager, TaskScheduler scheduler,
      kotlinx.coroutines.CoroutineDispatcher dispatcher, ConnectionManager connectionManager,
      TransactionManager transactionManager, UpdateManager updateManager,
      ReactiveConfigurationListener configListener,
      ReactiveEmvTransactionListener emvTransactionListener,
      ReactiveMagstripeTransactionListener magstripeTransactionListener,
      ReactiveReaderStatusListener readerStatusListener,
      ReactiveReaderUpdateListener updateListener, UpdateInstaller updateInstaller,
      TerminalStatusManager statusManager,
      TransactionStateMachine transactionStateMachine, SettingsRepository settingsRepository,
      BbposDeviceController deviceController,
      UsbPermissionReceiverManager usbPermissionReceiver,
      FeatureFlagsRepository featureFlagsRepository,
      BbposReaderUpdateController readerUpdateController,
      ReaderInfoController readerInfoController, ApplicationInformation applicationInformation) {
    // Keep this order identical to get() and to the BbposUsbAdapter constructor. A new dependency
    // has to be threaded through the field, the constructor, create, get and here.
    return new BbposUsbAdapter(apiClient, updateClient, connectionTokenManager, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager, configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener, updateInstaller, statusManager, transactionStateMachine, settingsRepository, deviceController, usbPermissionReceiver, featureFlagsRepository, readerUpdateController, readerInfoController, applicationInformation);
  }
}
