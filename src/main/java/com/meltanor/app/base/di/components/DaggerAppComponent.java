/*
 * Assembles the application's object graph. A Builder collects module instances, and the
 * constructor wires one Provider per dependency, so objects are only made when a provider's get()
 * is first called. App-wide services are cached once per component instance through DoubleCheck
 * and shared by every screen-level component. Seven screen-level components, each with its own
 * builder, reuse those cached providers through the enclosing instance and add one cached
 * presenter for an activity and its fragments. Their builders are published as a map keyed by
 * activity class, which injectComponentsHolder hands to a ComponentsHolder so a caller can pick
 * the builder that matches an activity.
 */
package com.meltanor.app.base.di.components;

import android.content.Context;

import com.meltanor.app.base.di.ComponentsHolder;
import com.meltanor.app.base.di.ComponentsHolder_MembersInjector;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.base.di.modules.AppModule;
import com.meltanor.app.base.di.modules.AppModule_ProvideCamComponentBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideChatBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideClipLibBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideContextFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideEditEventBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideEventLibBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideLoginComponentBuilderFactory;
import com.meltanor.app.base.di.modules.AppModule_ProvideStartEventComponentBuilderFactory;
import com.meltanor.app.base.di.modules.BillingModule;
import com.meltanor.app.base.di.modules.BillingModule_ProvideBillingControllerFactory;
import com.meltanor.app.base.di.modules.DbModule;
import com.meltanor.app.base.di.modules.DbModule_ProvideDbHelperFactory;
import com.meltanor.app.base.di.modules.DownloaderModule;
import com.meltanor.app.base.di.modules.DownloaderModule_ProvideDownloaderFactory;
import com.meltanor.app.base.di.modules.FirebaseDbModule;
import com.meltanor.app.base.di.modules.FirebaseDbModule_ProvideFirebaseDbFactory;
import com.meltanor.app.base.di.modules.MediaModule;
import com.meltanor.app.base.di.modules.MediaModule_ProvideFFmpegFactory;
import com.meltanor.app.base.di.modules.MediaModule_ProvideMediaUtilsFactory;
import com.meltanor.app.base.di.modules.PreferencesModule;
import com.meltanor.app.base.di.modules.PreferencesModule_ProvideSettingsFactory;
import com.meltanor.app.base.di.modules.SessionModule;
import com.meltanor.app.base.di.modules.SessionModule_ProvideSettingsFactory;
import com.meltanor.app.base.di.modules.StorageControllerModule;
import com.meltanor.app.base.di.modules.StorageControllerModule_ProvideStorageControllerFactory;
import com.meltanor.app.base.di.modules.UploaderModule;
import com.meltanor.app.base.di.modules.UploaderModule_ProvideUploaderFactory;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.camera.CamActivity;
import com.meltanor.app.ui.camera.CamActivity_MembersInjector;
import com.meltanor.app.ui.camera.CamContract;
import com.meltanor.app.ui.camera.di.CamComponent;
import com.meltanor.app.ui.camera.di.CamModule;
import com.meltanor.app.ui.camera.di.CamModule_ProvideCamPresenterFactory;
import com.meltanor.app.ui.camera.fragment.PortraitFragment;
import com.meltanor.app.ui.camera.fragment.PortraitFragment_MembersInjector;
import com.meltanor.app.ui.camera.fragment.SquareFragment;
import com.meltanor.app.ui.camera.fragment.SquareFragment_MembersInjector;
import com.meltanor.app.ui.camera.fragment.WidescreenFragment;
import com.meltanor.app.ui.camera.fragment.WidescreenFragment_MembersInjector;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.chat.ChatActivity_MembersInjector;
import com.meltanor.app.ui.chat.ChatContract;
import com.meltanor.app.ui.chat.di.ChatComponent;
import com.meltanor.app.ui.chat.di.ChatModule;
import com.meltanor.app.ui.chat.di.ChatModule_ProvideChatPresenterFactory;
import com.meltanor.app.ui.chat.fragments.ChatFragment;
import com.meltanor.app.ui.chat.fragments.ChatFragment_MembersInjector;
import com.meltanor.app.ui.chat.fragments.ChatGroupsFragment;
import com.meltanor.app.ui.chat.fragments.ChatGroupsFragment_MembersInjector;
import com.meltanor.app.ui.chat.fragments.ChatParticipantsFragment;
import com.meltanor.app.ui.chat.fragments.ChatParticipantsFragment_MembersInjector;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.clip_lib.ClipLibActivity_MembersInjector;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.ui.clip_lib.di.ClipLibComponent;
import com.meltanor.app.ui.clip_lib.di.ClipLibModule;
import com.meltanor.app.ui.clip_lib.di.ClipLibModule_ProvideClipLibPresenterFactory;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibFragment;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibFragment_MembersInjector;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibPopupFragment;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibPopupFragment_MembersInjector;
import com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment;
import com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment_MembersInjector;
import com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment;
import com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment_MembersInjector;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity_MembersInjector;
import com.meltanor.app.ui.create_event.CreateEventContract;
import com.meltanor.app.ui.create_event.di.CreateEventComponent;
import com.meltanor.app.ui.create_event.di.CreateEventModule;
import com.meltanor.app.ui.create_event.di.CreateEventModule_ProvideCreateEventPresenterFactory;
import com.meltanor.app.ui.create_event.fragments.ChooseYourFormatFragment;
import com.meltanor.app.ui.create_event.fragments.ChooseYourFormatFragment_MembersInjector;
import com.meltanor.app.ui.create_event.fragments.CreateEventFragment;
import com.meltanor.app.ui.create_event.fragments.CreateEventFragment_MembersInjector;
import com.meltanor.app.ui.create_event.fragments.EventMainFragment;
import com.meltanor.app.ui.create_event.fragments.EventMainFragment_MembersInjector;
import com.meltanor.app.ui.edit_event.EditEventActivity;
import com.meltanor.app.ui.edit_event.EditEventActivity_MembersInjector;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.meltanor.app.ui.edit_event.di.EditEventComponent;
import com.meltanor.app.ui.edit_event.di.EditEventModule;
import com.meltanor.app.ui.edit_event.di.EditEventModule_ProvideEditEventPresenterFactory;
import com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment;
import com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment_MembersInjector;
import com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment;
import com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment_MembersInjector;
import com.meltanor.app.ui.edit_event.fragments.EditPostFragment;
import com.meltanor.app.ui.edit_event.fragments.EditPostFragment_MembersInjector;
import com.meltanor.app.ui.edit_event.fragments.FinalPostFragment;
import com.meltanor.app.ui.edit_event.fragments.FinalPostFragment_MembersInjector;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity_MembersInjector;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.meltanor.app.ui.event_lib.di.EventLibComponent;
import com.meltanor.app.ui.event_lib.di.EventLibModule;
import com.meltanor.app.ui.event_lib.di.EventLibModule_ProvideEventLibPresenterFactory;
import com.meltanor.app.ui.event_lib.fragments.EventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.EventLibFragment_MembersInjector;
import com.meltanor.app.ui.event_lib.fragments.ExportsFragment;
import com.meltanor.app.ui.event_lib.fragments.ExportsFragment_MembersInjector;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment_MembersInjector;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment_MembersInjector;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment_MembersInjector;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui.login.LoginActivity_MembersInjector;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.ui.login.di.LoginComponent;
import com.meltanor.app.ui.login.di.LoginModule;
import com.meltanor.app.ui.login.di.LoginModule_ProvideLoginPresenterFactory;
import com.meltanor.app.ui.login.fragments.FirstFragment;
import com.meltanor.app.ui.login.fragments.FirstFragment_MembersInjector;
import com.meltanor.app.ui.login.fragments.GetStartedFragment;
import com.meltanor.app.ui.login.fragments.GetStartedFragment_MembersInjector;
import com.meltanor.app.ui.login.fragments.LetsFlyFragment;
import com.meltanor.app.ui.login.fragments.LetsFlyFragment_MembersInjector;
import com.meltanor.app.ui.login.fragments.SignUpFragment;
import com.meltanor.app.ui.login.fragments.SignUpFragment_MembersInjector;
import com.meltanor.app.ui.login.fragments.SignUpPt2Fragment;
import com.meltanor.app.ui.login.fragments.SignUpPt2Fragment_MembersInjector;
import com.meltanor.app.ui.login.fragments.SmsFragment;
import com.meltanor.app.ui.login.fragments.SmsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Implements AppComponent. An instance is only reachable through builder().build(), because the
 * constructor is private and relies on the Builder having filled every module field first.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Typed providers for the seven screen-level component builders. Each is an anonymous factory
   * whose get() returns a brand new builder, so a module set on one builder never reaches another
   * screen's component.
   */
  private Provider<LoginComponent.Builder> loginComponentBuilderProvider;

  private Provider<CreateEventComponent.Builder> createEventComponentBuilderProvider;

  private Provider<CamComponent.Builder> camComponentBuilderProvider;

  private Provider<EventLibComponent.Builder> eventLibComponentBuilderProvider;

  private Provider<EditEventComponent.Builder> editEventComponentBuilderProvider;

  private Provider<ClipLibComponent.Builder> clipLibComponentBuilderProvider;

  private Provider<ChatComponent.Builder> chatComponentBuilderProvider;

  /**
   * The same seven builders after AppModule adapts them to the common ViewComponentBuilder type,
   * so they can all share one map value type. These are not wrapped in DoubleCheck, so nothing is
   * cached at this level.
   */
  private Provider<ViewComponentBuilder> provideLoginComponentBuilderProvider;

  private Provider<ViewComponentBuilder> provideStartEventComponentBuilderProvider;

  private Provider<ViewComponentBuilder> provideCamComponentBuilderProvider;

  private Provider<ViewComponentBuilder> provideEventLibBuilderProvider;

  private Provider<ViewComponentBuilder> provideEditEventBuilderProvider;

  private Provider<ViewComponentBuilder> provideClipLibBuilderProvider;

  private Provider<ViewComponentBuilder> provideChatBuilderProvider;

  /**
   * Map from activity class to builder provider, with seven entries. Its values stay providers, so
   * looking up a key does not create any screen component.
   */
  private Provider<Map<Class<?>, Provider<ViewComponentBuilder>>>
      mapOfClassOfAndProviderOfViewComponentBuilderProvider;

  /**
   * Supplies the activity-to-builder map to ComponentsHolder. It holds the map provider it
   * received when created, which is why initialize builds the map first.
   */
  private MembersInjector<ComponentsHolder> componentsHolderMembersInjector;

  /**
   * Every app-wide provider from here to the billing one is a DoubleCheck wrapper. Each object is
   * created on its first get(), and the same instance is then returned for the life of this
   * component, to this class and to every screen component alike.
   */
  private Provider<Context> provideContextProvider;

  private Provider<DbHelperImpl> provideDbHelperProvider;

  /**
   * Filled from SessionModule_ProvideSettingsFactory. FirebaseDb, uploader, downloader, storage
   * controller, billing controller and all seven presenters receive this one provider, so they
   * share a single session object.
   */
  private Provider<FlockSession> provideSessionProvider;

  private Provider<FirebaseDb> provideFirebaseDbProvider;

  /**
   * FFmpeg is consumed only by the media utils provider in this class; no presenter receives it
   * directly.
   */
  private Provider<FFmpeg> provideFFmpegProvider;

  private Provider<MediaUtilsContract> provideMediaUtilsProvider;

  /**
   * Filled from PreferencesModule_ProvideSettingsFactory. The uploader, downloader, storage,
   * billing and all seven presenter providers take this same provider.
   */
  private Provider<FlockPreferences> providePreferencesProvider;

  private Provider<Uploader> provideUploaderProvider;

  private Provider<Downloader> provideDownloaderProvider;

  /**
   * Receives eight other providers (context, media utils, preferences, database helper, session,
   * Firebase, uploader and downloader), so it has to be assigned after all of them.
   */
  private Provider<StorageController> provideStorageControllerProvider;

  /**
   * Consumed only by the create-event, event-library and edit-event presenters; the login, camera,
   * clip-library and chat presenters do not receive it.
   */
  private Provider<BillingController> provideBillingControllerProvider;

  /**
   * Private so that construction always passes through Builder.build, which makes every module
   * field non-null before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The returned Builder needs an AppModule before build(); without one, build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every provider in dependency order. A Provider field's current value is passed into each
   * factory that needs it, so a provider must be assigned before the first line that passes it on.
   * Moving the preferences assignment below the uploader one, for example, would hand the uploader
   * factory null. DoubleCheck.provider does not call get(), so none of the cached services is
   * built while this method runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each get() constructs a new LoginComponentBuilder. Because that class is an inner class,
    // every component it builds can read this instance's app-wide providers.
    this.loginComponentBuilderProvider =
        new Factory<LoginComponent.Builder>() {
          @Override
          public LoginComponent.Builder get() {
            return new LoginComponentBuilder();
          }
        };
    // AppModule receives the typed builder provider itself, not a builder instance, and exposes it
    // as a ViewComponentBuilder provider for the map.
    this.provideLoginComponentBuilderProvider =
        AppModule_ProvideLoginComponentBuilderFactory.create(
            builder.appModule, loginComponentBuilderProvider);
    // Create-event builder. Its AppModule adapter is the StartEvent factory, and the map keys this
    // adapter under CreateEventActivity.class.
    this.createEventComponentBuilderProvider =
        new Factory<CreateEventComponent.Builder>() {
          @Override
          public CreateEventComponent.Builder get() {
            return new CreateEventComponentBuilder();
          }
        };
    this.provideStartEventComponentBuilderProvider =
        AppModule_ProvideStartEventComponentBuilderFactory.create(
            builder.appModule, createEventComponentBuilderProvider);
    // Camera builder pair, built the same way as the login pair: a fresh builder per get(),
    // adapted by AppModule.
    this.camComponentBuilderProvider =
        new Factory<CamComponent.Builder>() {
          @Override
          public CamComponent.Builder get() {
            return new CamComponentBuilder();
          }
        };
    this.provideCamComponentBuilderProvider =
        AppModule_ProvideCamComponentBuilderFactory.create(
            builder.appModule, camComponentBuilderProvider);
    // Event-library builder pair. Its adapter is later keyed under EventLibActivity.class.
    this.eventLibComponentBuilderProvider =
        new Factory<EventLibComponent.Builder>() {
          @Override
          public EventLibComponent.Builder get() {
            return new EventLibComponentBuilder();
          }
        };
    this.provideEventLibBuilderProvider =
        AppModule_ProvideEventLibBuilderFactory.create(
            builder.appModule, eventLibComponentBuilderProvider);
    // Edit-event builder pair. Its adapter is later keyed under EditEventActivity.class.
    this.editEventComponentBuilderProvider =
        new Factory<EditEventComponent.Builder>() {
          @Override
          public EditEventComponent.Builder get() {
            return new EditEventComponentBuilder();
          }
        };
    this.provideEditEventBuilderProvider =
        AppModule_ProvideEditEventBuilderFactory.create(
            builder.appModule, editEventComponentBuilderProvider);
    // Clip-library builder pair. Its adapter is later keyed under ClipLibActivity.class.
    this.clipLibComponentBuilderProvider =
        new Factory<ClipLibComponent.Builder>() {
          @Override
          public ClipLibComponent.Builder get() {
            return new ClipLibComponentBuilder();
          }
        };
    this.provideClipLibBuilderProvider =
        AppModule_ProvideClipLibBuilderFactory.create(
            builder.appModule, clipLibComponentBuilderProvider);
    // Last of the seven builder pairs. The map below captures all seven adapted providers, so
    // every pair has to stay above it.
    this.chatComponentBuilderProvider =
        new Factory<ChatComponent.Builder>() {
          @Override
          public ChatComponent.Builder get() {
            return new ChatComponentBuilder();
          }
        };
    this.provideChatBuilderProvider =
        AppModule_ProvideChatBuilderFactory.create(
            builder.appModule, chatComponentBuilderProvider);
    // The argument 7 is the expected entry count and matches the seven put calls. Example: looking
    // up ChatActivity.class yields provideChatBuilderProvider, and its get() leads to a
    // ChatComponentBuilder whose buildComponent() makes a new ChatComponentImpl. A screen with no
    // entry here has no builder in the map.
    this.mapOfClassOfAndProviderOfViewComponentBuilderProvider =
        MapProviderFactory.<Class<?>, ViewComponentBuilder>builder(7)
            .put(LoginActivity.class, provideLoginComponentBuilderProvider)
            .put(CreateEventActivity.class, provideStartEventComponentBuilderProvider)
            .put(CamActivity.class, provideCamComponentBuilderProvider)
            .put(EventLibActivity.class, provideEventLibBuilderProvider)
            .put(EditEventActivity.class, provideEditEventBuilderProvider)
            .put(ClipLibActivity.class, provideClipLibBuilderProvider)
            .put(ChatActivity.class, provideChatBuilderProvider)
            .build();
    // Comes after the map because it keeps the map provider passed to it.
    this.componentsHolderMembersInjector =
        ComponentsHolder_MembersInjector.create(
            mapOfClassOfAndProviderOfViewComponentBuilderProvider);
    // Root of the app-wide graph. Every later app-wide provider and every presenter takes this
    // context provider, so it is assigned before all of them.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // The database helper needs only the context. Login and camera presenters, the uploader,
    // downloader and storage controller receive it.
    this.provideDbHelperProvider =
        DoubleCheck.provider(
            DbModule_ProvideDbHelperFactory.create(builder.dbModule, provideContextProvider));
    // Session depends only on context and must come before Firebase access, whose factory takes
    // it.
    this.provideSessionProvider =
        DoubleCheck.provider(
            SessionModule_ProvideSettingsFactory.create(
                builder.sessionModule, provideContextProvider));
    // Firebase access depends on context and session. Every transfer, storage and billing provider
    // and all seven presenters take it.
    this.provideFirebaseDbProvider =
        DoubleCheck.provider(
            FirebaseDbModule_ProvideFirebaseDbFactory.create(
                builder.firebaseDbModule, provideContextProvider, provideSessionProvider));
    // FFmpeg has to exist before media utils, which is its only consumer here.
    this.provideFFmpegProvider =
        DoubleCheck.provider(
            MediaModule_ProvideFFmpegFactory.create(builder.mediaModule, provideContextProvider));
    // Media utils is handed the FFmpeg provider and the context provider. Because both are cached,
    // repeated media utils use never triggers a second FFmpeg creation through this class.
    this.provideMediaUtilsProvider =
        DoubleCheck.provider(
            MediaModule_ProvideMediaUtilsFactory.create(
                builder.mediaModule, provideFFmpegProvider, provideContextProvider));
    // Preferences need only context. It is assigned here, after media utils but before the
    // uploader, downloader, storage controller and billing controller, all of which take it.
    this.providePreferencesProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideSettingsFactory.create(
                builder.preferencesModule, provideContextProvider));
    // The uploader takes context, preferences, database helper, Firebase and session, so all five
    // must already be assigned; the storage controller below then receives it.
    this.provideUploaderProvider =
        DoubleCheck.provider(
            UploaderModule_ProvideUploaderFactory.create(
                builder.uploaderModule,
                provideContextProvider,
                providePreferencesProvider,
                provideDbHelperProvider,
                provideFirebaseDbProvider,
                provideSessionProvider));
    // The downloader takes the same five providers as the uploader and must also precede the
    // storage controller.
    this.provideDownloaderProvider =
        DoubleCheck.provider(
            DownloaderModule_ProvideDownloaderFactory.create(
                builder.downloaderModule,
                provideContextProvider,
                providePreferencesProvider,
                provideDbHelperProvider,
                provideFirebaseDbProvider,
                provideSessionProvider));
    // The storage controller depends on the largest set of app-wide providers, including uploader
    // and downloader, which forces it below both of them.
    this.provideStorageControllerProvider =
        DoubleCheck.provider(
            StorageControllerModule_ProvideStorageControllerFactory.create(
                builder.storageControllerModule,
                provideContextProvider,
                provideMediaUtilsProvider,
                providePreferencesProvider,
                provideDbHelperProvider,
                provideFirebaseDbProvider,
                provideSessionProvider,
                provideUploaderProvider,
                provideDownloaderProvider));
    // Billing takes only context, Firebase, preferences and session, so its place at the end
    // satisfies its order without depending on storage or transfers.
    this.provideBillingControllerProvider =
        DoubleCheck.provider(
            BillingModule_ProvideBillingControllerFactory.create(
                builder.billingModule,
                provideContextProvider,
                provideFirebaseDbProvider,
                providePreferencesProvider,
                provideSessionProvider));
  }

  /**
   * Injects the activity-to-builder map into the given holder. The holder receives providers
   * rather than built components, so no screen component exists until one of those providers is
   * used. Each call injects again into whatever holder is passed.
   */
  @Override
  public void injectComponentsHolder(ComponentsHolder componentsHolder) {
    componentsHolderMembersInjector.injectMembers(componentsHolder);
  }

  /**
   * Collects module instances before building. AppModule is mandatory because it supplies the
   * context provider and the seven builder adapters; any other module left unset is given a
   * default instance in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private DbModule dbModule;

    private SessionModule sessionModule;

    private FirebaseDbModule firebaseDbModule;

    private MediaModule mediaModule;

    private PreferencesModule preferencesModule;

    private UploaderModule uploaderModule;

    private DownloaderModule downloaderModule;

    private StorageControllerModule storageControllerModule;

    private BillingModule billingModule;

    private Builder() {}

    /**
     * A missing AppModule throws IllegalStateException with the module's canonical class name.
     * Each other missing module is replaced by a new default instance stored in the builder's
     * field, so calling build() again on the same builder reuses those modules. It still yields a
     * separate component with its own DoubleCheck caches, and therefore its own service instances.
     */
    public AppComponent build() {
      // Checked before any default is filled in, so a failed build leaves the other module fields
      // as they were.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The defaults below only apply when no setter supplied a module; a module passed to a
      // setter is kept as given.
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      if (firebaseDbModule == null) {
        this.firebaseDbModule = new FirebaseDbModule();
      }
      if (mediaModule == null) {
        this.mediaModule = new MediaModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (uploaderModule == null) {
        this.uploaderModule = new UploaderModule();
      }
      if (downloaderModule == null) {
        this.downloaderModule = new DownloaderModule();
      }
      if (storageControllerModule == null) {
        this.storageControllerModule = new StorageControllerModule();
      }
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter passes its argument through Preconditions.checkNotNull, which throws
     * NullPointerException for null, and returns this for chaining. A null module therefore fails
     * at the setter instead of being silently replaced by a default in build().
     */
    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    /**
     * A billing module supplied here replaces the default that build() would otherwise create.
     */
    public Builder billingModule(BillingModule billingModule) {
      this.billingModule = Preconditions.checkNotNull(billingModule);
      return this;
    }

    /**
     * Same contract as the other setters: a non-null module replaces the build() default.
     */
    public Builder firebaseDbModule(FirebaseDbModule firebaseDbModule) {
      this.firebaseDbModule = Preconditions.checkNotNull(firebaseDbModule);
      return this;
    }

    /**
     * Same contract as the other setters: a non-null module replaces the build() default.
     */
    public Builder storageControllerModule(StorageControllerModule storageControllerModule) {
      this.storageControllerModule = Preconditions.checkNotNull(storageControllerModule);
      return this;
    }

    public Builder uploaderModule(UploaderModule uploaderModule) {
      this.uploaderModule = Preconditions.checkNotNull(uploaderModule);
      return this;
    }

    public Builder downloaderModule(DownloaderModule downloaderModule) {
      this.downloaderModule = Preconditions.checkNotNull(downloaderModule);
      return this;
    }

    /**
     * This is the one setter that has to be called before build(), since AppModule has no default.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    /**
     * A session module given here feeds SessionModule_ProvideSettingsFactory in initialize.
     */
    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    /**
     * A media module given here supplies both the FFmpeg and media utils factories.
     */
    public Builder mediaModule(MediaModule mediaModule) {
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }
  }

  /**
   * Inner class, so each LoginComponentImpl it builds reads the enclosing component's app-wide
   * providers. Only the LoginModule can vary between builds.
   */
  private final class LoginComponentBuilder implements LoginComponent.Builder {
    private LoginModule loginModule;

    /**
     * Falls back to a new LoginModule when moduleProduce was not called. The module stays in the
     * field, so two builds from one builder share that module but produce two components, each
     * with its own cached presenter.
     */
    @Override
    public LoginComponent buildComponent() {
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      return new LoginComponentImpl(this);
    }

    /**
     * Rejects null with NullPointerException and returns this for chaining.
     */
    @Override
    public LoginComponentBuilder moduleProduce(LoginModule module) {
      this.loginModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Camera builder with the same contract as the login builder: an optional module, defaulted in
   * buildComponent.
   */
  private final class CamComponentBuilder implements CamComponent.Builder {
    private CamModule camModule;

    @Override
    public CamComponent buildComponent() {
      // Without a prior moduleProduce call, a new CamModule is used.
      if (camModule == null) {
        this.camModule = new CamModule();
      }
      return new CamComponentImpl(this);
    }

    @Override
    public CamComponentBuilder moduleProduce(CamModule module) {
      this.camModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Create-event builder, same contract: an optional CreateEventModule that is defaulted if
   * absent.
   */
  private final class CreateEventComponentBuilder implements CreateEventComponent.Builder {
    private CreateEventModule createEventModule;

    @Override
    public CreateEventComponent buildComponent() {
      if (createEventModule == null) {
        this.createEventModule = new CreateEventModule();
      }
      return new CreateEventComponentImpl(this);
    }

    @Override
    public CreateEventComponentBuilder moduleProduce(CreateEventModule module) {
      this.createEventModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Event-library builder, same contract: an optional EventLibModule that is defaulted if absent.
   */
  private final class EventLibComponentBuilder implements EventLibComponent.Builder {
    private EventLibModule eventLibModule;

    @Override
    public EventLibComponent buildComponent() {
      if (eventLibModule == null) {
        this.eventLibModule = new EventLibModule();
      }
      return new EventLibComponentImpl(this);
    }

    @Override
    public EventLibComponentBuilder moduleProduce(EventLibModule module) {
      this.eventLibModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Edit-event builder, same contract: an optional EditEventModule that is defaulted if absent.
   */
  private final class EditEventComponentBuilder implements EditEventComponent.Builder {
    private EditEventModule editEventModule;

    @Override
    public EditEventComponent buildComponent() {
      if (editEventModule == null) {
        this.editEventModule = new EditEventModule();
      }
      return new EditEventComponentImpl(this);
    }

    @Override
    public EditEventComponentBuilder moduleProduce(EditEventModule module) {
      this.editEventModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Clip-library builder, same contract: an optional ClipLibModule that is defaulted if absent.
   */
  private final class ClipLibComponentBuilder implements ClipLibComponent.Builder {
    private ClipLibModule clipLibModule;

    @Override
    public ClipLibComponent buildComponent() {
      if (clipLibModule == null) {
        this.clipLibModule = new ClipLibModule();
      }
      return new ClipLibComponentImpl(this);
    }

    @Override
    public ClipLibComponentBuilder moduleProduce(ClipLibModule module) {
      this.clipLibModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Chat builder, same contract: an optional ChatModule that is defaulted if absent.
   */
  private final class ChatComponentBuilder implements ChatComponent.Builder {
    private ChatModule chatModule;

    @Override
    public ChatComponent buildComponent() {
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      return new ChatComponentImpl(this);
    }

    @Override
    public ChatComponentBuilder moduleProduce(ChatModule module) {
      this.chatModule = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * One instance serves one login flow. Its single cached presenter is shared by the login
   * activity and its six fragments, provided they are all injected through this same instance.
   */
  private final class LoginComponentImpl implements LoginComponent {
    private Provider<LoginContract.Presenter> provideLoginPresenterProvider;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    private MembersInjector<GetStartedFragment> getStartedFragmentMembersInjector;

    private MembersInjector<SignUpFragment> signUpFragmentMembersInjector;

    private MembersInjector<SignUpPt2Fragment> signUpPt2FragmentMembersInjector;

    private MembersInjector<LetsFlyFragment> letsFlyFragmentMembersInjector;

    private MembersInjector<SmsFragment> smsFragmentMembersInjector;

    private MembersInjector<FirstFragment> firstFragmentMembersInjector;

    private LoginComponentImpl(LoginComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The presenter provider is created before the injectors because each injector keeps the
     * provider it receives. The login presenter takes the database helper, Firebase, storage
     * controller, preferences, session, media utils and context, but not billing.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final LoginComponentBuilder builder) {
      this.provideLoginPresenterProvider =
          DoubleCheck.provider(
              LoginModule_ProvideLoginPresenterFactory.create(
                  builder.loginModule,
                  provideDbHelperProvider,
                  provideFirebaseDbProvider,
                  provideStorageControllerProvider,
                  providePreferencesProvider,
                  provideSessionProvider,
                  provideMediaUtilsProvider,
                  provideContextProvider));
      this.loginActivityMembersInjector =
          LoginActivity_MembersInjector.create(provideLoginPresenterProvider);
      this.getStartedFragmentMembersInjector =
          GetStartedFragment_MembersInjector.create(provideLoginPresenterProvider);
      this.signUpFragmentMembersInjector =
          SignUpFragment_MembersInjector.create(provideLoginPresenterProvider);
      this.signUpPt2FragmentMembersInjector =
          SignUpPt2Fragment_MembersInjector.create(provideLoginPresenterProvider);
      this.letsFlyFragmentMembersInjector =
          LetsFlyFragment_MembersInjector.create(provideLoginPresenterProvider);
      this.smsFragmentMembersInjector =
          SmsFragment_MembersInjector.create(provideLoginPresenterProvider);
      this.firstFragmentMembersInjector =
          FirstFragment_MembersInjector.create(provideLoginPresenterProvider);
    }

    /**
     * Injects the activity through the presenter-backed injector. An activity and fragments
     * injected through this same instance receive one presenter object.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
      loginActivityMembersInjector.injectMembers(loginActivity);
    }

    /**
     * A fragment injected through a different LoginComponentImpl gets that instance's presenter,
     * not this one's.
     */
    @Override
    public void inject(GetStartedFragment getStartedFragment) {
      getStartedFragmentMembersInjector.injectMembers(getStartedFragment);
    }

    @Override
    public void inject(SignUpFragment signUpFragment) {
      signUpFragmentMembersInjector.injectMembers(signUpFragment);
    }

    @Override
    public void inject(SignUpPt2Fragment signUpPt2Fragment) {
      signUpPt2FragmentMembersInjector.injectMembers(signUpPt2Fragment);
    }

    @Override
    public void inject(LetsFlyFragment letsFlyFragment) {
      letsFlyFragmentMembersInjector.injectMembers(letsFlyFragment);
    }

    @Override
    public void inject(SmsFragment smsFragment) {
      smsFragmentMembersInjector.injectMembers(smsFragment);
    }

    /**
     * Last of the seven login inject methods; each delegates to the injector built in initialize.
     */
    @Override
    public void inject(FirstFragment firstFragment) {
      firstFragmentMembersInjector.injectMembers(firstFragment);
    }
  }

  /**
   * Camera-screen component. Its cached presenter is shared by the camera activity and its
   * portrait, widescreen and square fragments.
   */
  private final class CamComponentImpl implements CamComponent {
    private Provider<CamContract.Presenter> provideCamPresenterProvider;

    private MembersInjector<CamActivity> camActivityMembersInjector;

    private MembersInjector<PortraitFragment> portraitFragmentMembersInjector;

    private MembersInjector<WidescreenFragment> widescreenFragmentMembersInjector;

    private MembersInjector<SquareFragment> squareFragmentMembersInjector;

    private CamComponentImpl(CamComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The camera presenter takes the database helper, Firebase, session, preferences, media utils,
     * storage controller and context. The injectors follow it because they keep this provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CamComponentBuilder builder) {
      this.provideCamPresenterProvider =
          DoubleCheck.provider(
              CamModule_ProvideCamPresenterFactory.create(
                  builder.camModule,
                  provideDbHelperProvider,
                  provideFirebaseDbProvider,
                  provideSessionProvider,
                  providePreferencesProvider,
                  provideMediaUtilsProvider,
                  provideStorageControllerProvider,
                  provideContextProvider));
      this.camActivityMembersInjector =
          CamActivity_MembersInjector.create(provideCamPresenterProvider);
      this.portraitFragmentMembersInjector =
          PortraitFragment_MembersInjector.create(provideCamPresenterProvider);
      this.widescreenFragmentMembersInjector =
          WidescreenFragment_MembersInjector.create(provideCamPresenterProvider);
      this.squareFragmentMembersInjector =
          SquareFragment_MembersInjector.create(provideCamPresenterProvider);
    }

    /**
     * Injects the activity with this instance's cached presenter.
     */
    @Override
    public void inject(CamActivity camActivity) {
      camActivityMembersInjector.injectMembers(camActivity);
    }

    @Override
    public void inject(PortraitFragment portraitFragment) {
      portraitFragmentMembersInjector.injectMembers(portraitFragment);
    }

    @Override
    public void inject(WidescreenFragment widescreenFragment) {
      widescreenFragmentMembersInjector.injectMembers(widescreenFragment);
    }

    /**
     * The square fragment receives the same presenter object as the other camera views injected
     * through this instance.
     */
    @Override
    public void inject(SquareFragment squareFragment) {
      squareFragmentMembersInjector.injectMembers(squareFragment);
    }
  }

  /**
   * Create-event component. Its cached presenter is shared by the activity and its three
   * fragments.
   */
  private final class CreateEventComponentImpl implements CreateEventComponent {
    private Provider<CreateEventContract.Presenter> provideCreateEventPresenterProvider;

    private MembersInjector<CreateEventActivity> createEventActivityMembersInjector;

    private MembersInjector<CreateEventFragment> createEventFragmentMembersInjector;

    private MembersInjector<ChooseYourFormatFragment> chooseYourFormatFragmentMembersInjector;

    private MembersInjector<EventMainFragment> eventMainFragmentMembersInjector;

    private CreateEventComponentImpl(CreateEventComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * This presenter takes billing but neither the storage controller nor the database helper. The
     * injectors are created after it because they keep its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CreateEventComponentBuilder builder) {
      this.provideCreateEventPresenterProvider =
          DoubleCheck.provider(
              CreateEventModule_ProvideCreateEventPresenterFactory.create(
                  builder.createEventModule,
                  provideBillingControllerProvider,
                  provideFirebaseDbProvider,
                  providePreferencesProvider,
                  provideSessionProvider,
                  provideMediaUtilsProvider,
                  provideContextProvider));
      this.createEventActivityMembersInjector =
          CreateEventActivity_MembersInjector.create(provideCreateEventPresenterProvider);
      this.createEventFragmentMembersInjector =
          CreateEventFragment_MembersInjector.create(provideCreateEventPresenterProvider);
      this.chooseYourFormatFragmentMembersInjector =
          ChooseYourFormatFragment_MembersInjector.create(provideCreateEventPresenterProvider);
      this.eventMainFragmentMembersInjector =
          EventMainFragment_MembersInjector.create(provideCreateEventPresenterProvider);
    }

    /**
     * Injects the activity through the cached create-event presenter.
     */
    @Override
    public void inject(CreateEventActivity createEventActivity) {
      createEventActivityMembersInjector.injectMembers(createEventActivity);
    }

    @Override
    public void inject(CreateEventFragment createEventFragment) {
      createEventFragmentMembersInjector.injectMembers(createEventFragment);
    }

    @Override
    public void inject(ChooseYourFormatFragment chooseYourFormatFragment) {
      chooseYourFormatFragmentMembersInjector.injectMembers(chooseYourFormatFragment);
    }

    /**
     * Shares the presenter with the other create-event views injected through this instance.
     */
    @Override
    public void inject(EventMainFragment eventMainFragment) {
      eventMainFragmentMembersInjector.injectMembers(eventMainFragment);
    }
  }

  /**
   * Event-library component. One cached presenter serves the activity and its five fragments.
   */
  private final class EventLibComponentImpl implements EventLibComponent {
    private Provider<EventLibContract.Presenter> provideEventLibPresenterProvider;

    private MembersInjector<EventLibActivity> eventLibActivityMembersInjector;

    private MembersInjector<EventLibFragment> eventLibFragmentMembersInjector;

    private MembersInjector<SettingsEventLibFragment> settingsEventLibFragmentMembersInjector;

    private MembersInjector<SettingsEventTimeFragment> settingsEventTimeFragmentMembersInjector;

    private MembersInjector<PurchaseEventLibFragment> purchaseEventLibFragmentMembersInjector;

    private MembersInjector<ExportsFragment> exportsFragmentMembersInjector;

    private EventLibComponentImpl(EventLibComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * This presenter takes billing, the storage controller, Firebase, preferences, session, media
     * utils and context. The injectors follow it because they keep its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final EventLibComponentBuilder builder) {
      this.provideEventLibPresenterProvider =
          DoubleCheck.provider(
              EventLibModule_ProvideEventLibPresenterFactory.create(
                  builder.eventLibModule,
                  provideBillingControllerProvider,
                  provideStorageControllerProvider,
                  provideFirebaseDbProvider,
                  providePreferencesProvider,
                  provideSessionProvider,
                  provideMediaUtilsProvider,
                  provideContextProvider));
      this.eventLibActivityMembersInjector =
          EventLibActivity_MembersInjector.create(provideEventLibPresenterProvider);
      this.eventLibFragmentMembersInjector =
          EventLibFragment_MembersInjector.create(provideEventLibPresenterProvider);
      this.settingsEventLibFragmentMembersInjector =
          SettingsEventLibFragment_MembersInjector.create(provideEventLibPresenterProvider);
      this.settingsEventTimeFragmentMembersInjector =
          SettingsEventTimeFragment_MembersInjector.create(provideEventLibPresenterProvider);
      this.purchaseEventLibFragmentMembersInjector =
          PurchaseEventLibFragment_MembersInjector.create(provideEventLibPresenterProvider);
      this.exportsFragmentMembersInjector =
          ExportsFragment_MembersInjector.create(provideEventLibPresenterProvider);
    }

    /**
     * Injects the activity with this instance's presenter.
     */
    @Override
    public void inject(EventLibActivity eventLibActivity) {
      eventLibActivityMembersInjector.injectMembers(eventLibActivity);
    }

    @Override
    public void inject(EventLibFragment eventLibFragment) {
      eventLibFragmentMembersInjector.injectMembers(eventLibFragment);
    }

    @Override
    public void inject(SettingsEventLibFragment settingsEventLibFragment) {
      settingsEventLibFragmentMembersInjector.injectMembers(settingsEventLibFragment);
    }

    @Override
    public void inject(SettingsEventTimeFragment settingsEventTimeFragment) {
      settingsEventTimeFragmentMembersInjector.injectMembers(settingsEventTimeFragment);
    }

    @Override
    public void inject(PurchaseEventLibFragment purchaseEventLibFragment) {
      purchaseEventLibFragmentMembersInjector.injectMembers(purchaseEventLibFragment);
    }

    /**
     * A fragment injected through another EventLibComponentImpl would receive a separate
     * presenter.
     */
    @Override
    public void inject(ExportsFragment exportsFragment) {
      exportsFragmentMembersInjector.injectMembers(exportsFragment);
    }
  }

  /**
   * Edit-event component. One cached presenter serves the activity and its four fragments.
   */
  private final class EditEventComponentImpl implements EditEventComponent {
    private Provider<EditEventContract.Presenter> provideEditEventPresenterProvider;

    private MembersInjector<EditEventActivity> editEventActivityMembersInjector;

    private MembersInjector<CloudProgressFragment> cloudProgressFragmentMembersInjector;

    private MembersInjector<EditPostFragment> editPostFragmentMembersInjector;

    private MembersInjector<FinalPostFragment> finalPostFragmentMembersInjector;

    private MembersInjector<EditMusicPopupFragment> editMusicPopupFragmentMembersInjector;

    private EditEventComponentImpl(EditEventComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Takes the same app-wide providers, in the same order, as the event-library presenter. The
     * injectors are created after it because they keep its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final EditEventComponentBuilder builder) {
      this.provideEditEventPresenterProvider =
          DoubleCheck.provider(
              EditEventModule_ProvideEditEventPresenterFactory.create(
                  builder.editEventModule,
                  provideBillingControllerProvider,
                  provideStorageControllerProvider,
                  provideFirebaseDbProvider,
                  providePreferencesProvider,
                  provideSessionProvider,
                  provideMediaUtilsProvider,
                  provideContextProvider));
      this.editEventActivityMembersInjector =
          EditEventActivity_MembersInjector.create(provideEditEventPresenterProvider);
      this.cloudProgressFragmentMembersInjector =
          CloudProgressFragment_MembersInjector.create(provideEditEventPresenterProvider);
      this.editPostFragmentMembersInjector =
          EditPostFragment_MembersInjector.create(provideEditEventPresenterProvider);
      this.finalPostFragmentMembersInjector =
          FinalPostFragment_MembersInjector.create(provideEditEventPresenterProvider);
      this.editMusicPopupFragmentMembersInjector =
          EditMusicPopupFragment_MembersInjector.create(provideEditEventPresenterProvider);
    }

    /**
     * Injects the activity through the cached edit-event presenter.
     */
    @Override
    public void inject(EditEventActivity editEventActivity) {
      editEventActivityMembersInjector.injectMembers(editEventActivity);
    }

    @Override
    public void inject(CloudProgressFragment cloudProgressFragment) {
      cloudProgressFragmentMembersInjector.injectMembers(cloudProgressFragment);
    }

    @Override
    public void inject(EditPostFragment editPostFragment) {
      editPostFragmentMembersInjector.injectMembers(editPostFragment);
    }

    @Override
    public void inject(FinalPostFragment finalPostFragment) {
      finalPostFragmentMembersInjector.injectMembers(finalPostFragment);
    }

    /**
     * Shares the presenter with the other edit-event views injected through this instance.
     */
    @Override
    public void inject(EditMusicPopupFragment editMusicPopupFragment) {
      editMusicPopupFragmentMembersInjector.injectMembers(editMusicPopupFragment);
    }
  }

  /**
   * Clip-library component. One cached presenter serves the activity and its four fragments.
   */
  private final class ClipLibComponentImpl implements ClipLibComponent {
    private Provider<ClipLibContract.Presenter> provideClipLibPresenterProvider;

    private MembersInjector<ClipLibActivity> clipLibActivityMembersInjector;

    private MembersInjector<ClipLibFragment> clipLibFragmentMembersInjector;

    private MembersInjector<ClipLibPopupFragment> clipLibPopupFragmentMembersInjector;

    private MembersInjector<DetailClipFragment> detailClipFragmentMembersInjector;

    private MembersInjector<CutVideoFragment> cutVideoFragmentMembersInjector;

    private ClipLibComponentImpl(ClipLibComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * This presenter takes Firebase, preferences, session, media utils, storage controller and
     * context, with no billing or database helper. The injectors follow it because they keep its
     * provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ClipLibComponentBuilder builder) {
      this.provideClipLibPresenterProvider =
          DoubleCheck.provider(
              ClipLibModule_ProvideClipLibPresenterFactory.create(
                  builder.clipLibModule,
                  provideFirebaseDbProvider,
                  providePreferencesProvider,
                  provideSessionProvider,
                  provideMediaUtilsProvider,
                  provideStorageControllerProvider,
                  provideContextProvider));
      this.clipLibActivityMembersInjector =
          ClipLibActivity_MembersInjector.create(provideClipLibPresenterProvider);
      this.clipLibFragmentMembersInjector =
          ClipLibFragment_MembersInjector.create(provideClipLibPresenterProvider);
      this.clipLibPopupFragmentMembersInjector =
          ClipLibPopupFragment_MembersInjector.create(provideClipLibPresenterProvider);
      this.detailClipFragmentMembersInjector =
          DetailClipFragment_MembersInjector.create(provideClipLibPresenterProvider);
      this.cutVideoFragmentMembersInjector =
          CutVideoFragment_MembersInjector.create(provideClipLibPresenterProvider);
    }

    /**
     * Injects the activity with this instance's presenter.
     */
    @Override
    public void inject(ClipLibActivity clipLibActivity) {
      clipLibActivityMembersInjector.injectMembers(clipLibActivity);
    }

    @Override
    public void inject(ClipLibFragment clipLibFragment) {
      clipLibFragmentMembersInjector.injectMembers(clipLibFragment);
    }

    @Override
    public void inject(ClipLibPopupFragment clipLibPopupFragment) {
      clipLibPopupFragmentMembersInjector.injectMembers(clipLibPopupFragment);
    }

    @Override
    public void inject(DetailClipFragment detailClipFragment) {
      detailClipFragmentMembersInjector.injectMembers(detailClipFragment);
    }

    /**
     * Shares the presenter with the other clip-library views injected through this instance.
     */
    @Override
    public void inject(CutVideoFragment cutVideoFragment) {
      cutVideoFragmentMembersInjector.injectMembers(cutVideoFragment);
    }
  }

  /**
   * Chat component. One cached presenter serves the activity and its three fragments.
   */
  private final class ChatComponentImpl implements ChatComponent {
    private Provider<ChatContract.Presenter> provideChatPresenterProvider;

    private MembersInjector<ChatActivity> chatActivityMembersInjector;

    private MembersInjector<ChatFragment> chatFragmentMembersInjector;

    private MembersInjector<ChatGroupsFragment> chatGroupsFragmentMembersInjector;

    private MembersInjector<ChatParticipantsFragment> chatParticipantsFragmentMembersInjector;

    private ChatComponentImpl(ChatComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The chat presenter takes the fewest app-wide providers: Firebase, session, preferences,
     * context and media utils, with no storage, billing or database helper. The injectors are
     * created after it because they keep its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ChatComponentBuilder builder) {
      this.provideChatPresenterProvider =
          DoubleCheck.provider(
              ChatModule_ProvideChatPresenterFactory.create(
                  builder.chatModule,
                  provideFirebaseDbProvider,
                  provideSessionProvider,
                  providePreferencesProvider,
                  provideContextProvider,
                  provideMediaUtilsProvider));
      this.chatActivityMembersInjector =
          ChatActivity_MembersInjector.create(provideChatPresenterProvider);
      this.chatFragmentMembersInjector =
          ChatFragment_MembersInjector.create(provideChatPresenterProvider);
      this.chatGroupsFragmentMembersInjector =
          ChatGroupsFragment_MembersInjector.create(provideChatPresenterProvider);
      this.chatParticipantsFragmentMembersInjector =
          ChatParticipantsFragment_MembersInjector.create(provideChatPresenterProvider);
    }

    /**
     * Injects the activity with this instance's cached presenter.
     */
    @Override
    public void inject(ChatActivity chatActivity) {
      chatActivityMembersInjector.injectMembers(chatActivity);
    }

    @Override
    public void inject(ChatFragment chatFragment) {
      chatFragmentMembersInjector.injectMembers(chatFragment);
    }

    @Override
    public void inject(ChatGroupsFragment chatGroupsFragment) {
      chatGroupsFragmentMembersInjector.injectMembers(chatGroupsFragment);
    }

    /**
     * Shares the presenter with the other chat views injected through this same instance; another
     * ChatComponentImpl gives a different presenter.
     */
    @Override
    public void inject(ChatParticipantsFragment chatParticipantsFragment) {
      chatParticipantsFragmentMembersInjector.injectMembers(chatParticipantsFragment);
    }
  }
}
