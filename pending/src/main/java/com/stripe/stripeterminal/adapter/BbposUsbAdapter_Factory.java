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
import inject.InstanceProvider;
import reactive.TaskScheduler;

/**
 * Builds a BbposUsbAdapter. Its dependency list matches the Bluetooth factory's, except that
 * BbposDeviceController and UsbPermissionReceiverManager sit where
 * BluetoothBondStateReceiverManager sits there, giving twenty-four providers.
 */
public final class BbposUsbAdapter_Factory implements InstanceProvider<BbposUsbAdapter> {
  /**
   * Providers are kept unresolved, so creating this factory builds none of the dependencies. Each
   * one is obtained only inside get().
   */
  private final InstanceProvider<ApiClient> apiClientProvider;

  private final InstanceProvider<UpdateClient> updateClientProvider;

  private final InstanceProvider<ConnectionTokenManager> connectionTokenManagerProvider;

  private final InstanceProvider<SessionTokenManager> sessionTokenManagerProvider;

  private final InstanceProvider<TaskScheduler> schedulerProvider;

  private final InstanceProvider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  private final InstanceProvider<ConnectionManager> connectionManagerProvider;

  private final InstanceProvider<TransactionManager> transactionManagerProvider;

  private final InstanceProvider<UpdateManager> updateManagerProvider;

  private final InstanceProvider<ReactiveConfigurationListener> configListenerProvider;

  private final InstanceProvider<ReactiveEmvTransactionListener> emvTransactionListenerProvider;

  private final InstanceProvider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider;

  private final InstanceProvider<ReactiveReaderStatusListener> readerStatusListenerProvider;

  private final InstanceProvider<ReactiveReaderUpdateListener> updateListenerProvider;

  private final InstanceProvider<UpdateInstaller> updateInstallerProvider;

  private final InstanceProvider<TerminalStatusManager> statusManagerProvider;

  private final InstanceProvider<TransactionStateMachine> transactionStateMachineProvider;

  private final InstanceProvider<SettingsRepository> settingsRepositoryProvider;

  /**
   * These two fields take the nineteenth and twentieth positions in every parameter list of this
   * class. The ones after them are shifted by one compared with the Bluetooth factory.
   */
  private final InstanceProvider<BbposDeviceController> deviceControllerProvider;

  private final InstanceProvider<UsbPermissionReceiverManager> usbPermissionReceiverProvider;

  private final InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final InstanceProvider<ReaderInfoController> readerInfoControllerProvider;

  private final InstanceProvider<ApplicationInformation> applicationInformationProvider;

  /**
   * No null checks are made. A null provider is stored as it is and surfaces as a
   * NullPointerException on the first get().
   */
  public BbposUsbAdapter_Factory(InstanceProvider<ApiClient> apiClientProvider,
      InstanceProvider<UpdateClient> updateClientProvider,
      InstanceProvider<ConnectionTokenManager> connectionTokenManagerProvider,
      InstanceProvider<SessionTokenManager> sessionTokenManagerProvider,
      InstanceProvider<TaskScheduler> schedulerProvider, InstanceProvider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      InstanceProvider<ConnectionManager> connectionManagerProvider,
      InstanceProvider<TransactionManager> transactionManagerProvider,
      InstanceProvider<UpdateManager> updateManagerProvider,
      InstanceProvider<ReactiveConfigurationListener> configListenerProvider,
      InstanceProvider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      InstanceProvider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      InstanceProvider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      InstanceProvider<ReactiveReaderUpdateListener> updateListenerProvider,
      InstanceProvider<UpdateInstaller> updateInstallerProvider,
      InstanceProvider<TerminalStatusManager> statusManagerProvider,
      InstanceProvider<TransactionStateMachine> transactionStateMachineProvider,
      InstanceProvider<SettingsRepository> settingsRepositoryProvider,
      InstanceProvider<BbposDeviceController> deviceControllerProvider,
      InstanceProvider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider,
      InstanceProvider<ReaderInfoController> readerInfoControllerProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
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
    this.deviceControllerProvider = deviceControllerProvider;
    this.usbPermissionReceiverProvider = usbPermissionReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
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
  public static BbposUsbAdapter_Factory create(InstanceProvider<ApiClient> apiClientProvider,
      InstanceProvider<UpdateClient> updateClientProvider,
      InstanceProvider<ConnectionTokenManager> connectionTokenManagerProvider,
      InstanceProvider<SessionTokenManager> sessionTokenManagerProvider,
      InstanceProvider<TaskScheduler> schedulerProvider, InstanceProvider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      InstanceProvider<ConnectionManager> connectionManagerProvider,
      InstanceProvider<TransactionManager> transactionManagerProvider,
      InstanceProvider<UpdateManager> updateManagerProvider,
      InstanceProvider<ReactiveConfigurationListener> configListenerProvider,
      InstanceProvider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      InstanceProvider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      InstanceProvider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      InstanceProvider<ReactiveReaderUpdateListener> updateListenerProvider,
      InstanceProvider<UpdateInstaller> updateInstallerProvider,
      InstanceProvider<TerminalStatusManager> statusManagerProvider,
      InstanceProvider<TransactionStateMachine> transactionStateMachineProvider,
      InstanceProvider<SettingsRepository> settingsRepositoryProvider,
      InstanceProvider<BbposDeviceController> deviceControllerProvider,
      InstanceProvider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider,
      InstanceProvider<ReaderInfoController> readerInfoControllerProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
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
