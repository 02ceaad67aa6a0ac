package com.app.familytable.di;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.app.familytable.ui.activity.ChangePasswordActivity_GeneratedInjector;
import com.app.familytable.ui.activity.ChatHistoryActivity_GeneratedInjector;
import com.app.familytable.ui.activity.LandingActivity_GeneratedInjector;
import com.app.familytable.ui.activity.MainActivity_GeneratedInjector;
import com.app.familytable.ui.fragment.AddFamilyEventsFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.AddFamilyMemberFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.ChatHistoryFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.CreateGroupFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.FamilyEventsFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.FamilyMemberFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.ForgotPasswordFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.GroupListFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.HomeFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.LoginFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.MemberInvitationFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.MessageFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.MyEventFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.MyProfileFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.NotificationFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.PhotoVideoFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.SettingsFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.SignUpFragment_GeneratedInjector;
import com.app.familytable.ui.fragment.ViewPhotoVideo_GeneratedInjector;
import com.app.familytable.viewmodel.ChangePasswordViewModel_HiltModules;
import com.app.familytable.viewmodel.CreateGroupViewModel_HiltModules;
import com.app.familytable.viewmodel.DashboardViewModel_HiltModules;
import com.app.familytable.viewmodel.FamilyEventsViewModel_HiltModules;
import com.app.familytable.viewmodel.FamilyMemberViewmodel_HiltModules;
import com.app.familytable.viewmodel.ForgotPasswordViewModel_HiltModules;
import com.app.familytable.viewmodel.GroupListViewModel_HiltModules;
import com.app.familytable.viewmodel.LoginViewModel_HiltModules;
import com.app.familytable.viewmodel.MemberInvitationViewModel_HiltModules;
import com.app.familytable.viewmodel.MyProfileViewModel_HiltModules;
import com.app.familytable.viewmodel.NotificationViewModel_HiltModules;
import com.app.familytable.viewmodel.PhotoVideoViewModel_HiltModules;
import com.app.familytable.viewmodel.SettingViewModel_HiltModules;
import com.app.familytable.viewmodel.SignupViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * This class only holds the component types, and its private constructor keeps it from being
 * instantiated. Parent and child links come from the builder modules at the bottom: a component
 * that includes the builder module for X becomes X's parent, and X inherits its bindings.
 */
public final class BaseApp_HiltComponents {
  private BaseApp_HiltComponents() {
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          BaseApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          BaseApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements BaseApp_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A leaf under FragmentC with no modules of its own, so it sees only bindings inherited from its
   * ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Every injected fragment's injector interface must be listed here. A fragment missing from this
   * list has no inject method on this component. Including the ViewWithFragmentC builder module
   * makes that component its child.
   */
  @Subcomponent(
      modules = {
          BaseApp_HiltComponents.ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements AddFamilyEventsFragment_GeneratedInjector,
      AddFamilyMemberFragment_GeneratedInjector,
      ChatHistoryFragment_GeneratedInjector,
      CreateGroupFragment_GeneratedInjector,
      FamilyEventsFragment_GeneratedInjector,
      FamilyMemberFragment_GeneratedInjector,
      ForgotPasswordFragment_GeneratedInjector,
      GroupListFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      MemberInvitationFragment_GeneratedInjector,
      MessageFragment_GeneratedInjector,
      MyEventFragment_GeneratedInjector,
      MyProfileFragment_GeneratedInjector,
      NotificationFragment_GeneratedInjector,
      PhotoVideoFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      SignUpFragment_GeneratedInjector,
      ViewPhotoVideo_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A leaf under ActivityC with no modules. Views here see activity bindings but nothing from a
   * fragment.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule for each ViewModel. Each one is paired with the matching KeyModule in
   * ActivityRetainedC, so adding or removing a ViewModel means changing both lists.
   * ViewModelFactoriesEntryPoint lets HiltViewModelFactory read the bound ViewModels.
   */
  @Subcomponent(
      modules = {
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          CreateGroupViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          FamilyEventsViewModel_HiltModules.BindsModule.class,
          FamilyMemberViewmodel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          GroupListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MemberInvitationViewModel_HiltModules.BindsModule.class,
          MyProfileViewModel_HiltModules.BindsModule.class,
          NotificationViewModel_HiltModules.BindsModule.class,
          PhotoVideoViewModel_HiltModules.BindsModule.class,
          SettingViewModel_HiltModules.BindsModule.class,
          SignupViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Every injected activity's injector interface must appear here. Including the FragmentC and
   * ViewC builder modules makes both of them its children. The default-factory modules give
   * activities Hilt's ViewModel factory.
   */
  @Subcomponent(
      modules = {
          BaseApp_HiltComponents.FragmentCBuilderModule.class,
          BaseApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ChangePasswordActivity_GeneratedInjector,
      ChatHistoryActivity_GeneratedInjector,
      LandingActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * An ActivityRetainedComponent, so it outlives configuration changes. It is the parent of both
   * ActivityC and ViewModelC, which means ViewModels never see activity-level bindings. It holds
   * the KeyModule half of each ViewModel pair.
   */
  @Subcomponent(
      modules = {
          BaseApp_HiltComponents.ActivityCBuilderModule.class,
          BaseApp_HiltComponents.ViewModelCBuilderModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          CreateGroupViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          FamilyEventsViewModel_HiltModules.KeyModule.class,
          FamilyMemberViewmodel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          GroupListViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MemberInvitationViewModel_HiltModules.KeyModule.class,
          MyProfileViewModel_HiltModules.KeyModule.class,
          NotificationViewModel_HiltModules.KeyModule.class,
          PhotoVideoViewModel_HiltModules.KeyModule.class,
          SettingViewModel_HiltModules.KeyModule.class,
          SignupViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A child of SingletonC with no modules, so services see only singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The subcomponents attribute is what attaches the child to whichever component includes this
   * module.
   */
  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * This binding exposes the concrete Builder as Hilt's generic builder type, so Hilt's managers
     * can create the child without knowing these class names.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(BaseApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(BaseApp_HiltComponents.FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(BaseApp_HiltComponents.ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(BaseApp_HiltComponents.ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(BaseApp_HiltComponents.ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(BaseApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = BaseApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(BaseApp_HiltComponents.ServiceC.Builder builder);
  }
}
