/*
 * Builds and holds the app's object graph. Modules collected by the builder become chains of
 * providers for JSON, HTTP, REST engines, local storage, field validation and auth. Nested
 * activity and fragment scopes reuse those providers to fill the fields of presenters. Control
 * runs from builder(), through the module setters and build(), into initialize();
 * plus(ActivityModule) and then plus() on its result open the narrower scopes. Providers wrapped
 * in DoubleCheck keep one instance for the life of the component that made them, while the others
 * go back to their factory on every get(). The inner scopes read the outer provider fields
 * directly, and the constructor fills those fields before any scope can be opened.
 */
package com.meltatec.pinpointapp.presentation.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.meltatec.pinpointapp.App;
import com.meltatec.pinpointapp.data.network.Auth;
import com.meltatec.pinpointapp.data.network.AuthEngine;
import com.meltatec.pinpointapp.data.network.GoogleApiService;
import com.meltatec.pinpointapp.data.network.MainEngine;
import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl;
import com.meltatec.pinpointapp.data.socket.notifications.NotificationSocketImpl_Factory;
import com.meltatec.pinpointapp.data.storage.LocalStorage;
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl;
import com.meltatec.pinpointapp.data.storage.LocalStorageImpl_Factory;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor;
import com.meltatec.pinpointapp.domain.interactor.AuthInteractor_Factory;
import com.meltatec.pinpointapp.domain.interactor.GoogleInteractor;
import com.meltatec.pinpointapp.domain.interactor.GoogleInteractor_Factory;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor;
import com.meltatec.pinpointapp.domain.interactor.MainInteractor_Factory;
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule;
import com.meltatec.pinpointapp.presentation.di.module.ApiModule;
import com.meltatec.pinpointapp.presentation.di.module.ApiModule_ProvideAuthEngineFactory;
import com.meltatec.pinpointapp.presentation.di.module.ApiModule_ProvideAuthFactory;
import com.meltatec.pinpointapp.presentation.di.module.ApiModule_ProvideGoogleApiServiceFactory;
import com.meltatec.pinpointapp.presentation.di.module.ApiModule_ProvideMainEngineFactory;
import com.meltatec.pinpointapp.presentation.di.module.ApplicationModule;
import com.meltatec.pinpointapp.presentation.di.module.ApplicationModule_ProvideApplicationContextFactory;
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule;
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule_ProvideGsonFactory;
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule_ProvideLoggerFactory;
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule_ProvideOkHttpFactory;
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule_ProvideRetrofitFactory;
import com.meltatec.pinpointapp.presentation.di.module.StorageModule;
import com.meltatec.pinpointapp.presentation.di.module.StorageModule_ProvideLocalStorageFactory;
import com.meltatec.pinpointapp.presentation.di.module.ValidationModule;
import com.meltatec.pinpointapp.presentation.di.module.ValidationModule_ProvideFieldsValidatorFactory;
import com.meltatec.pinpointapp.presentation.ui.flow.account.AccountPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.account.AccountPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDevicePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.AddDevicePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.BillingInfoPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts.DeviceAlertsPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceAlerts.DeviceAlertsPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.DeviceInfoPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.DeviceTypePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.AuthPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword.ForgotPasswordPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.forgotpassword.ForgotPasswordPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.login.LoginPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.login.LoginPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword.CreatePasswordPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createpassword.CreatePasswordPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.auth.signup.createuser.CreateUserPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.billing.BillingPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.RenewSettingsPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings.RenewSettingsPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.BillingInfoBoardingPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.BillingInfoBoardingPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cantrack.CanTrackPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.CardDetailsFragment;
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.deviceSettings.DeviceSettingsPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceIconPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceIconPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDevicePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDevicePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.home.HomePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.DetailsPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofenceFragmentPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofenceFragmentPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofencePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofencePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit.EditGeofencePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit.EditGeofencePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList.GeofenceListPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList.GeofenceListPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView.ViewGeofencePresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView.ViewGeofencePresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.history.history.HistoryPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.item.map.MapPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.item.map.MapPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.splash.SplashPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.splash.SplashPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportPresenter;
import com.meltatec.pinpointapp.presentation.ui.flow.support.SupportPresenter_MembersInjector;
import com.meltatec.pinpointapp.presentation.ui.helper.FieldsValidator;
import com.meltatec.pinpointapp.presentation.ui.helper.not_implemented.NotImplementedYetPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root component. Every getter simply calls get() on one provider field, so whether a caller
 * receives a shared or a fresh object depends only on how that field was wrapped in initialize().
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not wrapped in DoubleCheck, so nothing here caches the Gson; every gson() call and every
   * Retrofit build asks the NetworkModule factory again.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<HttpLoggingInterceptor> provideLoggerProvider;

  /**
   * Uncached as well; each get() goes through the OkHttp factory, which first pulls a logger from
   * provideLoggerProvider.
   */
  private Provider<OkHttpClient> provideOkHttpProvider;

  /**
   * Uncached dependency of both REST engine factories, and also exposed directly through
   * retrofitInstance().
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Cached by DoubleCheck, so the first get() builds the engine and later calls return that same
   * object. The auth interactors of every activity scope read it.
   */
  private Provider<AuthEngine> provideAuthEngineProvider;

  private Provider<MainEngine> provideMainEngineProvider;

  private Provider<GoogleApiService> provideGoogleApiServiceProvider;

  /**
   * Backed by ApplicationModule, the one module build() refuses to default. Storage, validation
   * and LocalStorageImpl are all built from it.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached; the single instance goes to every presenter injector in both nested scopes and to
   * NotificationSocketImpl.
   */
  private Provider<LocalStorage> provideLocalStorageProvider;

  private Provider<FieldsValidator> provideFieldsValidatorProvider;

  /**
   * Feeds only provideAuthProvider. It builds a LocalStorageImpl straight from the context, a
   * separate path from the StorageModule-backed provideLocalStorageProvider.
   */
  private Provider<LocalStorageImpl> localStorageImplProvider;

  /**
   * Cached Auth, shared by AuthInteractor and MainInteractor in every activity scope.
   */
  private Provider<Auth> provideAuthProvider;

  /**
   * Private, so the only way in is Builder.build(), which has already filled or defaulted every
   * module before initialize() reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point; configure modules on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() call receives the current value of earlier provider fields.
   * Assigning a provider before its dependencies would hand a null provider to the factory, and it
   * would fail only later, on the first get().
   */
  private void initialize(final Builder builder) {
    this.provideGsonProvider =
        NetworkModule_ProvideGsonFactory.create(builder.networkModule);

    this.provideLoggerProvider =
        NetworkModule_ProvideLoggerFactory.create(builder.networkModule);

    // The logger provider must already be set, because this factory keeps it and calls it whenever
    // an OkHttpClient is built.
    this.provideOkHttpProvider =
        NetworkModule_ProvideOkHttpFactory.create(
            builder.networkModule, provideLoggerProvider);

    // Needs both the OkHttp and Gson providers assigned above. Neither is cached, so each Retrofit
    // build also builds its own client and Gson through their factories.
    this.provideRetrofitProvider =
        NetworkModule_ProvideRetrofitFactory.create(
            builder.networkModule, provideOkHttpProvider, provideGsonProvider);

    // DoubleCheck makes the first get() build the engine and remember it. Because Retrofit is not
    // cached, the AuthEngine and the MainEngine each trigger their own pass through the Retrofit
    // factory when they are first built.
    this.provideAuthEngineProvider =
        DoubleCheck.provider(
            ApiModule_ProvideAuthEngineFactory.create(
                builder.apiModule, provideRetrofitProvider));

    this.provideMainEngineProvider =
        DoubleCheck.provider(
            ApiModule_ProvideMainEngineFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Takes nothing from the network chain above; only ApiModule is passed to its factory.
    this.provideGoogleApiServiceProvider =
        DoubleCheck.provider(
                ApiModule_ProvideGoogleApiServiceFactory.create(builder.apiModule));

    // Not cached here, but it only wraps ApplicationModule's provide method.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(
            builder.applicationModule);

    // Cached, so localStorage() and every injected presenter see the same storage object for this
    // component's lifetime.
    this.provideLocalStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideLocalStorageFactory.create(
                builder.storageModule, provideApplicationContextProvider));

    // Cached validator built from the application context; each fieldsValidator() call returns the
    // first instance.
    this.provideFieldsValidatorProvider =
        DoubleCheck.provider(
            ValidationModule_ProvideFieldsValidatorFactory.create(
                builder.validationModule, provideApplicationContextProvider));

    // Must be assigned before provideAuthProvider below, which captures this field when its
    // factory is created.
    this.localStorageImplProvider =
        LocalStorageImpl_Factory.create(provideApplicationContextProvider);

    // Cached; the LocalStorageImpl pulled through localStorageImplProvider is requested once, on
    // the first Auth build.
    this.provideAuthProvider =
        DoubleCheck.provider(
            ApiModule_ProvideAuthFactory.create(
                builder.apiModule, localStorageImplProvider));
  }

  /**
   * Goes through the uncached Gson provider on every call.
   */
  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public AuthEngine authRestApi() {
    return provideAuthEngineProvider.get();
  }

  @Override
  public MainEngine mainRestApi() {
    return provideMainEngineProvider.get();
  }

  @Override
  public GoogleApiService googleRestApi() {
    return provideGoogleApiServiceProvider.get();
  }

  @Override
  public LocalStorage localStorage() {
    // Same cached instance that the presenters receive.
    return provideLocalStorageProvider.get();
  }

  @Override
  public FieldsValidator fieldsValidator() {
    return provideFieldsValidatorProvider.get();
  }

  /**
   * Uncached here, so each call goes back through the Retrofit factory. Whether it equals the
   * instance the engines were built from depends on NetworkModule, not on this class.
   */
  @Override
  public Retrofit retrofitInstance() {
    return provideRetrofitProvider.get();
  }

  @Override
  public Auth auth() {
    // Cached Auth; the first call also creates its LocalStorageImpl.
    return provideAuthProvider.get();
  }

  /**
   * Uses a no-op injector, so the App passed in is left unchanged and nothing is read from any
   * provider.
   */
  @Override
  public void inject(App app) {
    MembersInjectors.<App>noOp().injectMembers(app);
  }

  /**
   * Each call makes a new activity scope with its own cached AuthInteractor. Two activities
   * calling plus() therefore get different AuthInteractors, but they share this component's
   * engines, Auth and storage. A null module throws in the subcomponent constructor.
   */
  @Override
  public ActivityComponent plus(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Collects modules for build(). Four of them have defaults; ApplicationModule has none and must
   * always be supplied.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private ApiModule apiModule;

    private StorageModule storageModule;

    private ValidationModule validationModule;

    private Builder() {}

    /**
     * Fills in missing modules with new instances, except ApplicationModule. For example,
     * builder().applicationModule(m).build() uses new NetworkModule, ApiModule, StorageModule and
     * ValidationModule objects.
     */
    public ApplicationComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // A missing ApplicationModule fails here rather than later, because the context it supplies
      // is needed by storage, validation and LocalStorageImpl. The message is the module's
      // canonical class name followed by " must be set".
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (validationModule == null) {
        this.validationModule = new ValidationModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Null is rejected at once with a NullPointerException from Preconditions.checkNotNull instead
     * of surfacing in build(). Calling a setter twice keeps the last value, and returning this
     * allows chained calls.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder validationModule(ValidationModule validationModule) {
      this.validationModule = Preconditions.checkNotNull(validationModule);
      return this;
    }
  }

  /**
   * Activity scope. As a non-static inner class it reads the outer provider fields through
   * DaggerApplicationComponent.this, so it shares the root's cached engines, Auth and storage
   * while caching its own AuthInteractor.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Uncached; each ItemPresenter injection builds a new socket through the factory, fed by the
     * shared local storage provider.
     */
    private Provider<NotificationSocketImpl> notificationSocketImplProvider;

    /**
     * Cached per activity scope, and also passed to the fragment scopes opened from it.
     */
    private Provider<AuthInteractor> authInteractorProvider;

    private MembersInjector<AuthPresenter> authPresenterMembersInjector;

    /**
     * Not wrapped in DoubleCheck, so no MainInteractor is cached in this scope; every presenter
     * injection asks the factory again.
     */
    private Provider<MainInteractor> mainInteractorProvider;

    private MembersInjector<HomePresenter> homePresenterMembersInjector;

    private MembersInjector<ItemPresenter> itemPresenterMembersInjector;

    private MembersInjector<AddDevicePresenter> addDevicePresenterMembersInjector;

    private MembersInjector<AccountPresenter> accountPresenterMembersInjector;

    private MembersInjector<BillingPresenter> billingPresenterMembersInjector;

    private MembersInjector<SupportPresenter> supportPresenterMembersInjector;

    private MembersInjector<DeviceSettingsPresenter> deviceSettingsPresenterMembersInjector;

    private MembersInjector<EditDevicePresenter> editDevicePresenterMembersInjector;

    private MembersInjector<EditGeofenceInfoPresenter> editGeofenceInfoPresenterMembersInjector;

    private MembersInjector<CreateGeofencePresenter> createGeofencePresenterMembersInjector;

    private MembersInjector<RenewSettingsPresenter> renewSettingsPresenterMembersInjector;

    private MembersInjector<SplashPresenter> splashPresenterMembersInjector;

    private MembersInjector<BoardingPresenter> boardingPresenterMembersInjector;

    private MembersInjector<EditDeviceIconPresenter> editDeviceIconPresenterMembersInjector;

    /**
     * Only null-checked in the constructor; initialize() builds nothing from it.
     */
    private final ActivityModule activityModule;

    /**
     * checkNotNull makes plus(null) on the root throw a NullPointerException before any provider
     * is set up.
     */
    private ActivityComponentImpl(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize();
    }

    /**
     * The socket and interactor providers come first because the presenter injectors below capture
     * these fields when they are created.
     */
    private void initialize() {
      this.notificationSocketImplProvider =
          NotificationSocketImpl_Factory.create(
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      // DoubleCheck keeps one AuthInteractor per activity scope. Home, Account and Splash
      // presenters here, and Login, ForgotPassword and CreatePassword presenters in child fragment
      // scopes, all receive that same instance.
      this.authInteractorProvider =
          DoubleCheck.provider(
              AuthInteractor_Factory.create(
                  DaggerApplicationComponent.this.provideAuthProvider,
                  DaggerApplicationComponent.this.provideAuthEngineProvider));

      // Built on each get() from the cached Auth and MainEngine, so separate MainInteractor
      // objects still share the same engine and Auth underneath.
      this.mainInteractorProvider =
          MainInteractor_Factory.create(
              DaggerApplicationComponent.this.provideAuthProvider,
              DaggerApplicationComponent.this.provideMainEngineProvider);

      // Each injector keeps its providers and calls get() on them when injectMembers runs, so
      // dependencies are resolved at injection time, not here.
      this.authPresenterMembersInjector =
          AuthPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      // Home also receives the scope's cached AuthInteractor, unlike the two-argument injectors.
      this.homePresenterMembersInjector =
          HomePresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider,
              authInteractorProvider);

      // Only ItemPresenter receives a NotificationSocketImpl. Because that provider is uncached,
      // each injected ItemPresenter gets its own socket.
      this.itemPresenterMembersInjector =
          ItemPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider,
              notificationSocketImplProvider);

      this.addDevicePresenterMembersInjector =
          AddDevicePresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.accountPresenterMembersInjector =
          AccountPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider,
              authInteractorProvider);

      this.billingPresenterMembersInjector =
          BillingPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.supportPresenterMembersInjector =
          SupportPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.deviceSettingsPresenterMembersInjector =
          DeviceSettingsPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.editDevicePresenterMembersInjector =
          EditDevicePresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.editGeofenceInfoPresenterMembersInjector =
          EditGeofenceInfoPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.createGeofencePresenterMembersInjector =
          CreateGeofencePresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.renewSettingsPresenterMembersInjector =
          RenewSettingsPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      // Splash gets the same three providers as Home and Account, including the scope's cached
      // AuthInteractor.
      this.splashPresenterMembersInjector =
          SplashPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider,
              authInteractorProvider);

      this.boardingPresenterMembersInjector =
          BoardingPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);

      this.editDeviceIconPresenterMembersInjector =
          EditDeviceIconPresenter_MembersInjector.create(
              mainInteractorProvider,
              DaggerApplicationComponent.this.provideLocalStorageProvider);
    }

    /**
     * Fills the presenter's fields from the providers set in initialize(). Injecting the same
     * presenter again replaces its fields with new provider results, for example a fresh
     * MainInteractor.
     */
    @Override
    public void inject(AuthPresenter authPresenter) {
      authPresenterMembersInjector.injectMembers(authPresenter);
    }

    @Override
    public void inject(HomePresenter homePresenter) {
      homePresenterMembersInjector.injectMembers(homePresenter);
    }

    @Override
    public void inject(ItemPresenter itemPresenter) {
      itemPresenterMembersInjector.injectMembers(itemPresenter);
    }

    @Override
    public void inject(AddDevicePresenter addDevicePresenter) {
      addDevicePresenterMembersInjector.injectMembers(addDevicePresenter);
    }

    @Override
    public void inject(AccountPresenter accountPresenter) {
      accountPresenterMembersInjector.injectMembers(accountPresenter);
    }

    @Override
    public void inject(BillingPresenter billingPresenter) {
      billingPresenterMembersInjector.injectMembers(billingPresenter);
    }

    @Override
    public void inject(SupportPresenter supportPresenter) {
      supportPresenterMembersInjector.injectMembers(supportPresenter);
    }

    @Override
    public void inject(DeviceSettingsPresenter deviceSettingsPresenter) {
      deviceSettingsPresenterMembersInjector.injectMembers(deviceSettingsPresenter);
    }

    @Override
    public void inject(EditDevicePresenter editDevicePresenter) {
      editDevicePresenterMembersInjector.injectMembers(editDevicePresenter);
    }

    @Override
    public void inject(EditGeofenceInfoPresenter editGeofenceInfoPresenter) {
      editGeofenceInfoPresenterMembersInjector.injectMembers(editGeofenceInfoPresenter);
    }

    @Override
    public void inject(CreateGeofencePresenter createGeofencePresenter) {
      createGeofencePresenterMembersInjector.injectMembers(createGeofencePresenter);
    }

    @Override
    public void inject(RenewSettingsPresenter renewSettingsPresenter) {
      renewSettingsPresenterMembersInjector.injectMembers(renewSettingsPresenter);
    }

    @Override
    public void inject(SplashPresenter splashPresenter) {
      splashPresenterMembersInjector.injectMembers(splashPresenter);
    }

    @Override
    public void inject(BoardingPresenter boardingPresenter) {
      boardingPresenterMembersInjector.injectMembers(boardingPresenter);
    }

    @Override
    public void inject(EditDeviceIconPresenter editDeviceIconPresenter) {
      editDeviceIconPresenterMembersInjector.injectMembers(editDeviceIconPresenter);
    }

    /**
     * Each call makes a new fragment scope with its own cached GoogleInteractor, while it shares
     * this activity scope's AuthInteractor.
     */
    @Override
    public FragmentComponent plus() {
      return new FragmentComponentImpl();
    }

    /**
     * Fragment scope nested in one activity scope. It reaches both ActivityComponentImpl.this and
     * DaggerApplicationComponent.this, so its presenters share the activity's AuthInteractor and
     * the root's storage.
     */
    private final class FragmentComponentImpl implements FragmentComponent {
      private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

      private MembersInjector<ForgotPasswordPresenter> forgotPasswordPresenterMembersInjector;

      private MembersInjector<CreatePasswordPresenter> createPasswordPresenterMembersInjector;

      private MembersInjector<MapPresenter> mapPresenterMembersInjector;

      private MembersInjector<HistoryPresenter> historyPresenterMembersInjector;

      private MembersInjector<BillingInfoPresenter> billingInfoPresenterMembersInjector;

      private MembersInjector<DeviceInfoPresenter> deviceInfoPresenterMembersInjector;

      private MembersInjector<DeviceTypePresenter> deviceTypePresenterMembersInjector;

      private MembersInjector<DeviceAlertsPresenter> deviceAlertsPresenterMembersInjector;

      private MembersInjector<DetailsPresenter> detailsPresenterMembersInjector;

      private MembersInjector<GeofenceListPresenter> geofenceListPresenterMembersInjector;

      /**
       * Cached per fragment scope; only CreateGeofenceFragmentPresenter receives it.
       */
      private Provider<GoogleInteractor> googleInteractorProvider;

      private MembersInjector<CreateGeofenceFragmentPresenter>
          createGeofenceFragmentPresenterMembersInjector;

      private MembersInjector<ViewGeofencePresenter> viewGeofencePresenterMembersInjector;

      private MembersInjector<EditGeofencePresenter> editGeofencePresenterMembersInjector;

      private MembersInjector<BillingInfoBoardingPresenter>
          billingInfoBoardingPresenterMembersInjector;

      /**
       * Runs initialize() immediately, so the outer scope's providers must already exist; the
       * activity scope's constructor ensures that before plus() can be called.
       */
      private FragmentComponentImpl() {

        initialize();
      }

      /**
       * Reuses the activity scope's interactor providers instead of creating new ones, so
       * fragments opened from one activity see the same AuthInteractor.
       */
      private void initialize() {
        // Login gets the activity scope's cached AuthInteractor along with the uncached
        // MainInteractor and shared storage.
        this.loginPresenterMembersInjector =
            LoginPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider,
                authInteractorProvider);

        this.forgotPasswordPresenterMembersInjector =
            ForgotPasswordPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider,
                authInteractorProvider);

        this.createPasswordPresenterMembersInjector =
            CreatePasswordPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider,
                authInteractorProvider);

        this.mapPresenterMembersInjector =
            MapPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.historyPresenterMembersInjector =
            HistoryPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.billingInfoPresenterMembersInjector =
            BillingInfoPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.deviceInfoPresenterMembersInjector =
            DeviceInfoPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.deviceTypePresenterMembersInjector =
            DeviceTypePresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.deviceAlertsPresenterMembersInjector =
            DeviceAlertsPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.detailsPresenterMembersInjector =
            DetailsPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.geofenceListPresenterMembersInjector =
            GeofenceListPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        // Must be assigned before the create-geofence injector below, which captures this field
        // when it is built.
        this.googleInteractorProvider =
            DoubleCheck.provider(
                GoogleInteractor_Factory.create(
                    DaggerApplicationComponent.this.provideGoogleApiServiceProvider));

        // The only injector that receives a GoogleInteractor, together with the shared main
        // interactor and storage providers.
        this.createGeofenceFragmentPresenterMembersInjector =
            CreateGeofenceFragmentPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider,
                googleInteractorProvider);

        this.viewGeofencePresenterMembersInjector =
            ViewGeofencePresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.editGeofencePresenterMembersInjector =
            EditGeofencePresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);

        this.billingInfoBoardingPresenterMembersInjector =
            BillingInfoBoardingPresenter_MembersInjector.create(
                ActivityComponentImpl.this.mainInteractorProvider,
                DaggerApplicationComponent.this.provideLocalStorageProvider);
      }

      @Override
      public void inject(LoginPresenter loginPresenter) {
        loginPresenterMembersInjector.injectMembers(loginPresenter);
      }

      @Override
      public void inject(ForgotPasswordPresenter forgotPasswordPresenter) {
        forgotPasswordPresenterMembersInjector.injectMembers(forgotPasswordPresenter);
      }

      /**
       * No-op injector: the presenter is left as passed in and no provider is touched.
       */
      @Override
      public void inject(CreateUserPresenter createUserPresenter) {
        MembersInjectors.<CreateUserPresenter>noOp().injectMembers(createUserPresenter);
      }

      @Override
      public void inject(CreatePasswordPresenter createPasswordPresenter) {
        createPasswordPresenterMembersInjector.injectMembers(createPasswordPresenter);
      }

      /**
       * Same no-op path as CreateUserPresenter; nothing is injected.
       */
      @Override
      public void inject(CanTrackPresenter canTrackPresenter) {
        MembersInjectors.<CanTrackPresenter>noOp().injectMembers(canTrackPresenter);
      }

      @Override
      public void inject(MapPresenter mapPresenter) {
        mapPresenterMembersInjector.injectMembers(mapPresenter);
      }

      @Override
      public void inject(HistoryPresenter historyPresenter) {
        historyPresenterMembersInjector.injectMembers(historyPresenter);
      }

      /**
       * No-op as well; the presenter receives no dependencies from this scope.
       */
      @Override
      public void inject(NotImplementedYetPresenter notImplementedYetPresenter) {
        MembersInjectors.<NotImplementedYetPresenter>noOp().injectMembers(notImplementedYetPresenter);
      }

      @Override
      public void inject(BillingInfoPresenter billingInfoPresenter) {
        billingInfoPresenterMembersInjector.injectMembers(billingInfoPresenter);
      }

      @Override
      public void inject(DeviceInfoPresenter deviceInfoPresenter) {
        deviceInfoPresenterMembersInjector.injectMembers(deviceInfoPresenter);
      }

      @Override
      public void inject(DeviceTypePresenter deviceTypePresenter) {
        deviceTypePresenterMembersInjector.injectMembers(deviceTypePresenter);
      }

      @Override
      public void inject(DeviceAlertsPresenter deviceAlertsPresenter) {
        deviceAlertsPresenterMembersInjector.injectMembers(deviceAlertsPresenter);
      }

      @Override
      public void inject(DetailsPresenter detailsPresenter) {
        detailsPresenterMembersInjector.injectMembers(detailsPresenter);
      }

      @Override
      public void inject(GeofenceListPresenter geofenceListPresenter) {
        geofenceListPresenterMembersInjector.injectMembers(geofenceListPresenter);
      }

      @Override
      public void inject(CreateGeofenceFragmentPresenter createGeofenceFragmentPresenter) {
        // Supplies the cached GoogleInteractor of this fragment scope, so repeated injections
        // within one scope share it.
        createGeofenceFragmentPresenterMembersInjector.injectMembers(
            createGeofenceFragmentPresenter);
      }

      @Override
      public void inject(ViewGeofencePresenter viewGeofencePresenter) {
        viewGeofencePresenterMembersInjector.injectMembers(viewGeofencePresenter);
      }

      @Override
      public void inject(EditGeofencePresenter editGeofencePresenter) {
        editGeofencePresenterMembersInjector.injectMembers(editGeofencePresenter);
      }

      @Override
      public void inject(BillingInfoBoardingPresenter billingInfoBoardingPresenter) {
        billingInfoBoardingPresenterMembersInjector.injectMembers(billingInfoBoardingPresenter);
      }

      /**
       * No-op injector for a fragment rather than a presenter; the fragment's fields are left
       * unchanged.
       */
      @Override
      public void inject(CardDetailsFragment cardDetailsFragment) {
        MembersInjectors.<CardDetailsFragment>noOp().injectMembers(cardDetailsFragment);
      }
    }
  }
}
