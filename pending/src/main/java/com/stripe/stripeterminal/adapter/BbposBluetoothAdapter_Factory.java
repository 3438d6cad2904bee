package com.stripe.stripeterminal.adapter;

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
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager;
import com.stripe.stripeterminal.ConnectionTokenManager;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.transaction.TransactionStateMachine;
import inject.InstanceProvider;
import reactive.TaskScheduler;

/*
 * Factory that builds a BbposBluetoothAdapter, pulling each of its dependencies
 * from the provider passed in for it.
 */
public final class BbposBluetoothAdapter_Factory implements InstanceProvider<BbposBluetoothAdapter> {
  /**
   * Each field holds a provider, not a resolved dependency. Building the factory therefore creates
   * none of the twenty-three objects; they are only made when get() runs.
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

  private final InstanceProvider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider;

  private final InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final InstanceProvider<ReaderInfoController> readerInfoControllerProvider;

  private final InstanceProvider<ApplicationInformation> applicationInformationProvider;

  /**
   * Stores the providers without checking them. A null provider is accepted here and only fails,
   * with a NullPointerException, the first time get() reaches it.
   */
  public BbposBluetoothAdapter_Factory(InstanceProvider<ApiClient> apiClientProvider,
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
      InstanceProvider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider,
      InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider,
      InstanceProvider<ReaderInfoController> readerInfoControllerProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
    // The assignment order has no effect. What matters is that each field gets the provider of its
    // own type, and the distinct generic types make the compiler enforce that.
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
    this.bluetoothBondStateReceiverProvider = bluetoothBondStateReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
    this.applicationInformationProvider = applicationInformationProvider;
  }

  /**
   * Every call builds a new BbposBluetoothAdapter. Whether two adapters share a dependency such as
   * the ConnectionManager is up to that dependency's provider, not this factory.
   */
  @Override
  public BbposBluetoothAdapter get() {
    // Java evaluates these arguments left to right, so the providers are asked in the listed
    // order, ApiClient first and ApplicationInformation last. If one throws, the instances already
    // obtained are dropped and no adapter is built. Reordering the calls changes which providers
    // run before a failure.
    return newInstance(apiClientProvider.get(), updateClientProvider.get(), connectionTokenManagerProvider.get(), sessionTokenManagerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), connectionManagerProvider.get(), transactionManagerProvider.get(), updateManagerProvider.get(), configListenerProvider.get(), emvTransactionListenerProvider.get(), magstripeTransactionListenerProvider.get(), readerStatusListenerProvider.get(), updateListenerProvider.get(), updateInstallerProvider.get(), statusManagerProvider.get(), transactionStateMachineProvider.get(), settingsRepositoryProvider.get(), bluetoothBondStateReceiverProvider.get(), featureFlagsRepositoryProvider.get(), readerUpdateControllerProvider.get(), readerInfoControllerProvider.get(), applicationInformationProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It takes the same twenty-three providers in
   * the same order.
   */
  public static BbposBluetoothAdapter_Factory create(InstanceProvider<ApiClient> apiClientProvider,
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
      InstanceProvider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider,
      InstanceProvider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      InstanceProvider<BbposReaderUpdateController> readerUpdateControllerProvider,
      InstanceProvider<ReaderInfoController> readerInfoControllerProvider,
      InstanceProvider<ApplicationInformation> applicationInformationProvider) {
    return new BbposBluetoothAdapter_Factory(apiClientProvider, updateClientProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, schedulerProvider, dispatcherProvider, connectionManagerProvider, transactionManagerProvider, updateManagerProvider, configListenerProvider, emvTransactionListenerProvider, magstripeTransactionListenerProvider, readerStatusListenerProvider, updateListenerProvider, updateInstallerProvider, statusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, bluetoothBondStateReceiverProvider, featureFlagsRepositoryProvider, readerUpdateControllerProvider, readerInfoControllerProvider, applicationInformationProvider);
  }

  /**
   * Builds the adapter straight from dependencies that are already resolved, with no provider
   * involved, for callers that hold the instances themselves.
   */
  public static BbposBluetoothAdapter newInstance(ApiClient apiClient, UpdateClient updateClient,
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
      BluetoothBondStateReceiverManager bluetoothBondStateReceiver,
      FeatureFlagsRepository featureFlagsRepository,
      BbposReaderUpdateController readerUpdateController,
      ReaderInfoController readerInfoController,
      ApplicationInformation applicationInformation) {
    // This argument list, the provider list in get() and the adapter constructor all share one
    // order. Adding or moving a dependency means changing the field, the constructor, create, get
    // and this method together.
    return new BbposBluetoothAdapter(apiClient, updateClient, connectionTokenManager, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager, configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener, updateInstaller, statusManager, transactionStateMachine, settingsRepository, bluetoothBondStateReceiver, featureFlagsRepository, readerUpdateController, readerInfoController, applicationInformation);
  }
}
