/*
 * Declares the Dagger component tree that Hilt uses to inject this Android app. One
 * application-wide SingletonC sits at the root, with ActivityRetainedC and ServiceC beneath it,
 * ActivityC and ViewModelC beneath the retained component, FragmentC and ViewC beneath ActivityC,
 * and ViewWithFragmentC beneath FragmentC. Each child is attached by a nested *BuilderModule that
 * names it in its subcomponents list and binds its Builder to the matching Hilt builder type, so
 * the parent can hand out that builder. A builder takes its Android object (activity, fragment,
 * view, service, SavedStateHandle) as a bound instance before build(), and a parent must exist
 * before a child can be built from it. Dagger implements every abstract method here, so modules,
 * injector interfaces and builders have to stay in step.
 */
package com.dallavan.pool.base;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.account.UserInfoApiModule;
import com.dallavan.pool.account.UserInfoRepository;
import com.dallavan.pool.base.network.AppNetworkModule;
import com.dallavan.pool.config.CommonConfigApiModule;
import com.dallavan.pool.config.CommonConfigRepository;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.drawer.AccountFragment;
import com.dallavan.pool.main.drawer.FavouritesFragment;
import com.dallavan.pool.main.drawer.AccountFragmentInjector;
import com.dallavan.pool.metrics.MetricsApiModule;
import com.dallavan.pool.metrics.MetricsRepository;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigActivity;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigFlagModule;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigActivityInjector;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModelModule;
import com.dallavan.pool.modules.appwidget.data.WidgetApiModule;
import com.dallavan.pool.modules.appwidget.data.WidgetRepository;
import com.dallavan.pool.modules.home.HomeFragment;
import com.dallavan.pool.modules.home.OperationApiModule;
import com.dallavan.pool.modules.home.OperationRepository;
import com.dallavan.pool.modules.home.accelerate.AccelerateApiModule;
import com.dallavan.pool.modules.home.accelerate.AccelerateDetailActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateFragment;
import com.dallavan.pool.modules.home.accelerate.AccelerateRecordsActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateVerifyActivity;
import com.dallavan.pool.modules.home.accelerate.Pay4AccelerateActivity;
import com.dallavan.pool.modules.home.accelerate.TxAccelerateActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateFragmentInjector;
import com.dallavan.pool.modules.home.accelerate.AccelerateVerifyActivityInjector;
import com.dallavan.pool.modules.home.announcement.AnnouncementApiModule;
import com.dallavan.pool.modules.home.calculator.CalculatorApiModule;
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity;
import com.dallavan.pool.modules.home.HomeFragmentInjector;
import com.dallavan.pool.modules.home.HomeViewModelModule;
import com.dallavan.pool.modules.home.HomeFlagModule;
import com.dallavan.pool.modules.home.message.MessageApiModule;
import com.dallavan.pool.modules.home.message.MessageCenterActivity;
import com.dallavan.pool.modules.home.message.MessageDetailActivity;
import com.dallavan.pool.modules.home.message.MessageRepository;
import com.dallavan.pool.modules.home.pledge.LoanApiModule;
import com.dallavan.pool.modules.home.pledge.LoanRepository;
import com.dallavan.pool.modules.home.pledge.loan.LoanVerifyActivity;
import com.dallavan.pool.modules.home.pledge.loan.LoanVerifyActivityInjector;
import com.dallavan.pool.modules.home.pledge.operation.ExtractVerifyActivity;
import com.dallavan.pool.modules.home.pledge.repayment.PledgeCoinRepaymentVerifyActivity;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordActivity;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailActivity;
import com.dallavan.pool.modules.home.pooldetail.PoolStateApiModule;
import com.dallavan.pool.modules.home.ranking.MiningProfitRankingActivity;
import com.dallavan.pool.modules.home.ranking.RankingApiModule;
import com.dallavan.pool.modules.home.ranking.MiningProfitRankingActivityComponent;
import com.dallavan.pool.modules.home.ranking.RankingViewModelModule;
import com.dallavan.pool.modules.home.ranking.RankingFeatureModule;
import com.dallavan.pool.modules.login.AuthApiModule;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModelModule;
import com.dallavan.pool.modules.mine.AccountPreferenceApiModule;
import com.dallavan.pool.modules.mine.LanguageSettingActivity;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.accountmanage.AccountApiModule;
import com.dallavan.pool.modules.mine.accountmanage.AccountCoinApiModule;
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;
import com.dallavan.pool.modules.mine.agency.AgencyApiModule;
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity;
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity;
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity;
import com.dallavan.pool.modules.mine.computing.MyComputingPowerFragment;
import com.dallavan.pool.modules.mine.computing.MyComputingPowerFragmentInjector;
import com.dallavan.pool.modules.mine.coupon.CouponActivity;
import com.dallavan.pool.modules.mine.coupon.CouponApiModule;
import com.dallavan.pool.modules.mine.coupon.CouponRepository;
import com.dallavan.pool.modules.mine.coupon.ExpiredFragment;
import com.dallavan.pool.modules.mine.coupon.TotalFeeReduceActivity;
import com.dallavan.pool.modules.mine.coupon.UnusedFragment;
import com.dallavan.pool.modules.mine.coupon.UsedFragment;
import com.dallavan.pool.modules.mine.coupon.UsedFragmentInjector;
import com.dallavan.pool.modules.mine.coupon.ExpiredFragmentInjector;
import com.dallavan.pool.modules.mine.coupon.UnusedFragmentInjector;
import com.dallavan.pool.modules.mine.MineViewModelModule;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeApiModule;
import com.dallavan.pool.modules.mine.safecenter.PhishingCodeApiModule;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountActivity;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountApiModule;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountVerifyActivity;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModelModule;
import com.dallavan.pool.modules.mine.safecenter.email.EmailSettingApiModule;
import com.dallavan.pool.modules.mine.safecenter.email.EmailSettingRepository;
import com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthApiModule;
import com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthRepository;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdApiModule;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdRepository;
import com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingApiModule;
import com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingRepository;
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdApiModule;
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdRepository;
import com.dallavan.pool.modules.miner.BaseWorkersFragment;
import com.dallavan.pool.modules.miner.MinerListLandscapeActivity;
import com.dallavan.pool.modules.miner.MinersFragment;
import com.dallavan.pool.modules.miner.WorkerApiModule;
import com.dallavan.pool.modules.miner.WorkerRepository;
import com.dallavan.pool.modules.miner.BaseWorkersFragmentInjector;
import com.dallavan.pool.modules.miner.detail.MinerDetailActivity;
import com.dallavan.pool.modules.miner.edit.EditWorkersActivity;
import com.dallavan.pool.modules.miner.WorkersViewModelModule;
import com.dallavan.pool.modules.miner.group.MinerGroupManageActivity;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideActivity;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModelModule;
import com.dallavan.pool.modules.miner.setting.ProfitSettingActivity;
import com.dallavan.pool.modules.miner.setting.ProfitSettingApiModule;
import com.dallavan.pool.modules.miner.setting.share.MiningShareActivity;
import com.dallavan.pool.modules.miner.setting.share.MiningShareApiModule;
import com.dallavan.pool.modules.miner.setting.share.MiningShareSettingActivity;
import com.dallavan.pool.modules.miner.setting.share.ShareSetting2FAActivity;
import com.dallavan.pool.modules.miner.setting.share.SharedBillsActivity;
import com.dallavan.pool.modules.miner.setting.share.SharedBillsActivityInjector;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity;
import com.dallavan.pool.modules.miner.MinersViewModelModule;
import com.dallavan.pool.modules.observer.ObserverActivity;
import com.dallavan.pool.modules.observer.ObserverApiModule;
import com.dallavan.pool.modules.observer.ObserverFavExternalFragment;
import com.dallavan.pool.modules.observer.ObserverFavouritesFragment;
import com.dallavan.pool.modules.observer.ObserverRepository;
import com.dallavan.pool.modules.observer.ObserverSharedFragment;
import com.dallavan.pool.modules.observer.add.AddObserverActivity;
import com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivity;
import com.dallavan.pool.modules.observer.add.ObserverVerifyActivity;
import com.dallavan.pool.modules.observer.ObserverActivityInjector;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivityInjector;
import com.dallavan.pool.modules.observer.edit.ObserverEditActivity;
import com.dallavan.pool.modules.observer.ObserverFavExternalFragmentInjector;
import com.dallavan.pool.modules.observer.ObserverFavouritesFragmentInjector;
import com.dallavan.pool.modules.observer.ObserverFavouritesViewModelModule;
import com.dallavan.pool.modules.observer.ObserverFavouritesFlagModule;
import com.dallavan.pool.modules.observer.ObserverSharedFragmentInjector;
import com.dallavan.pool.modules.observer.ObserverViewModelModule;
import com.dallavan.pool.modules.pool.SelectedCoinApiModule;
import com.dallavan.pool.modules.pool.pool.NormalPoolFragment;
import com.dallavan.pool.modules.pool.pool.PoolHomeApiModule;
import com.dallavan.pool.modules.pool.record.BlockDetailActivity;
import com.dallavan.pool.modules.pool.record.RecordsFragment;
import com.dallavan.pool.modules.pool.record.RevenueRecordActivity;
import com.dallavan.pool.modules.pool.record.RevenueRecordApiModule;
import com.dallavan.pool.modules.pool.record.RevenueRecordFragment;
import com.dallavan.pool.modules.pool.record.RevenueRecordFeatureModule;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivity;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitDetailActivity;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitApiModule;
import com.dallavan.pool.modules.push.PushDeviceApiModule;
import com.dallavan.pool.modules.push.PushDeviceRepository;
import com.dallavan.pool.modules.security.verify.CaptchaApiModule;
import com.dallavan.pool.modules.security.verify.CaptchaRepository;
import com.dallavan.pool.modules.security.verify.SecurityVerifyApiModule;
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository;
import com.dallavan.pool.modules.setting.HashRemindApiModule;
import com.dallavan.pool.modules.setting.PreferenceSettingApiModule;
import com.dallavan.pool.modules.setting.PreferenceSettingViewModelModule;
import com.dallavan.pool.modules.setting.PreferenceSettingFlagModule;
import com.dallavan.pool.modules.setting.NoticeSettingViewModelModule;
import com.dallavan.pool.modules.setting.NoticeSettingFlagModule;
import com.dallavan.pool.modules.wallet.WalletHomeApiModule;
import com.dallavan.pool.modules.wallet.WalletHomeRepository;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordApiModule;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordRepository;
import com.dallavan.pool.modules.wallet.deposit.DepositActivity;
import com.dallavan.pool.modules.wallet.deposit.DepositApiModule;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawApiModule;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingApiModule;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeApiModule;
import com.dallavan.pool.modules.wallet.detail.ServiceResumeNoticeDialogFragment;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModelModule;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeFlagModule;
import com.dallavan.pool.modules.wallet.detail.ServiceResumeNoticeDialogFragmentInjector;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivityInjector;
import com.dallavan.pool.modules.wallet.exchange.ExchangeApiModule;
import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApiModule;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;

import dagger.Binds;
import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;

import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds no state of its own; it only groups the component, builder and builder-module types below
 * under one outer name, and each nested type is static so it can be used without an instance of
 * this class.
 */
public final class PoolApplication_HiltComponents {
  /**
   * The private constructor keeps the class from being instantiated; everything useful lives in
   * the static nested types.
   */
  private PoolApplication_HiltComponents() {
  }

  /**
   * Leaf of the fragment branch: a component for a View whose bindings can also reach everything
   * FragmentC, ActivityC, ActivityRetainedC and SingletonC provide, since a Dagger subcomponent
   * inherits its parents' bindings. It installs no modules and declares no inject or accessor
   * methods, so it adds only the bound View to what its ancestors supply.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Reached only through ViewWithFragmentCBuilderModule, which FragmentC installs; that binding
     * is why FragmentC.viewWithFragmentComponentBuilder() can return a builder for this component.
     */
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
      /**
       * Returns a supertype that the component implements. If ViewWithFragmentComponent is dropped
       * from the implements list above, this declaration no longer compiles.
       */
      ViewWithFragmentComponent build();

      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * Fragment-level component, a child of ActivityC through FragmentCBuilderModule and the parent
   * of ViewWithFragmentC through the module listed here. Each fragment injector interface in the
   * implements list declares an inject method that the overrides below restate, and Dagger
   * implements them for this component, so a caller holding a FragmentC can cast it to any of
   * those interfaces. An interface removed from the list can no longer be cast to, and its
   * fragment loses its injection path. FragmentEntryPoint exposes the ViewModel factory support to
   * fragments.
   */
  @Subcomponent(
      modules = PoolApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AccountFragmentInjector, com.dallavan.pool.main.drawer.FavouritesFragmentInjector, HomeFragmentInjector, AccelerateFragmentInjector, MyComputingPowerFragmentInjector, ExpiredFragmentInjector, UnusedFragmentInjector, UsedFragmentInjector, BaseWorkersFragmentInjector, com.dallavan.pool.modules.miner.MinersFragmentInjector, ObserverFavExternalFragmentInjector, ObserverFavouritesFragmentInjector, ObserverSharedFragmentInjector, com.dallavan.pool.modules.pool.pool.NormalPoolFragmentInjector, com.dallavan.pool.modules.pool.record.RecordsFragmentInjector, com.dallavan.pool.modules.pool.record.RevenueRecordFragmentInjector, ServiceResumeNoticeDialogFragmentInjector, FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    /**
     * Part of the FragmentEntryPoint contract: Hilt's fragment support calls this to get the
     * object that wraps a fragment's default ViewModel factory, so ViewModels are built through
     * ViewModelC. It resolves from bindings this component can see, which include the ActivityC
     * modules such as the default ViewModel factories module.
     */
    @Override
    public abstract dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    @Override
    public abstract void injectAccelerateFragment(AccelerateFragment fragment);

    @Override
    public abstract void injectAccountFragment(AccountFragment fragment);

    @Override
    public abstract void injectBaseWorkersFragment(BaseWorkersFragment fragment);

    @Override
    public abstract void injectExpiredFragment(ExpiredFragment fragment);

    @Override
    public abstract void injectFavouritesFragment(FavouritesFragment fragment);

    @Override
    public abstract void injectHomeFragment(HomeFragment fragment);

    @Override
    public abstract void injectMinersFragment(MinersFragment fragment);

    @Override
    public abstract void injectMyComputingPowerFragment(MyComputingPowerFragment fragment);

    @Override
    public abstract void injectNormalPoolFragment(NormalPoolFragment fragment);

    @Override
    public abstract void injectObserverFavExternalFragment(ObserverFavExternalFragment fragment);

    @Override
    public abstract void injectObserverFavouritesFragment(ObserverFavouritesFragment fragment);

    @Override
    public abstract void injectObserverSharedFragment(ObserverSharedFragment fragment);

    @Override
    public abstract void injectRecordsFragment(RecordsFragment fragment);

    @Override
    public abstract void injectRevenueRecordFragment(RevenueRecordFragment fragment);

    /**
     * Dialog fragments go through the same component as ordinary fragments: the Fragment bound in
     * FragmentC.Builder is the dialog itself, so anything injected here that asks for a Fragment
     * receives that dialog.
     */
    @Override
    public abstract void injectServiceResumeNoticeDialogFragment(ServiceResumeNoticeDialogFragment fragment);

    @Override
    public abstract void injectUnusedFragment(UnusedFragment fragment);

    @Override
    public abstract void injectUsedFragment(UsedFragment fragment);

    /**
     * Accessor through which code holding a FragmentC gets a ViewWithFragmentC builder; it
     * resolves only because ViewWithFragmentCBuilderModule is installed on this component.
     */
    public abstract dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    /**
     * Obtained from ActivityC via FragmentCBuilderModule; each FragmentC built with it serves one
     * fragment, and the activity's bindings stay visible to it.
     */
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
      /**
       * Returns the FragmentComponent supertype rather than FragmentC, so callers that need an
       * inject method cast the result to the injector interface they want.
       */
      @Override
      FragmentComponent build();

      /**
       * Binds the Fragment so modules and injected classes in this component and in
       * ViewWithFragmentC below it can request it; build() throws IllegalStateException if this
       * was never called.
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.FragmentComponentBuilder fragment(Fragment fragment);
    }
  }

  /**
   * Component for a View that is not tied to a fragment. It hangs off ActivityC through
   * ViewCBuilderModule, so its bindings reach the activity and everything above it but never
   * FragmentC's fragment binding.
   */
  @Subcomponent
  public abstract static class ViewC implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {
    /**
     * Reached through ActivityC.viewComponentBuilder(); unlike ViewWithFragmentC.Builder, no
     * fragment is in scope here, so a view whose dependencies need a Fragment has to be built on
     * the other branch.
     */
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
      dagger.hilt.android.components.ViewComponent build();

      /**
       * The View is a bound instance of this component only; ViewC installs no modules, so this
       * View plus what its ancestors supply is all it offers.
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ViewComponentBuilder view(View view);
    }
  }

  /**
   * One ViewModelC is built per ViewModel instance, as a child of ActivityRetainedC through
   * ViewModelCBuilderModule. The listed *ViewModelModule classes contribute the entries of the two
   * maps read below, and the Hilt wrapper module adds the factory support. Because ViewModelC is a
   * sibling of ActivityC rather than its child, a ViewModel can use singleton and retained-level
   * bindings plus its own SavedStateHandle, but nothing bound only in ActivityC or FragmentC, such
   * as the Activity itself.
   */
  @Subcomponent(
      modules = {
          com.dallavan.pool.modules.home.accelerate.AccelerateViewModelModule.class,
          com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModelModule.class,
          com.dallavan.pool.modules.mine.accountmanage.AccountViewModelModule.class,
          AddMinerGuideViewModelModule.class,
          com.dallavan.pool.modules.setting.share.AddShareViewModelModule.class,
          com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModelModule.class,
          com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModelModule.class,
          com.dallavan.pool.modules.home.calculator.CalculatorViewModelModule.class,
          com.dallavan.pool.modules.home.CallBoardViewModelModule.class,
          ChoseCountryCodeViewModelModule.class,
          com.dallavan.pool.modules.mine.coupon.CouponViewModelModule.class,
          com.dallavan.pool.modules.mine.CurrencyViewModelModule.class,
          DeleteAccountViewModelModule.class,
          com.dallavan.pool.modules.wallet.deposit.DepositViewModelModule.class,
          com.dallavan.pool.main.drawer.DrawerAccountsViewModelModule.class,
          com.dallavan.pool.modules.miner.edit.EditWorkersViewModelModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModelModule.class,
          com.dallavan.pool.modules.mine.LanguageSettingViewModelModule.class,
          com.dallavan.pool.modules.home.pledge.LoanSubmitViewModelModule.class,
          com.dallavan.pool.main.MainViewModelModule.class,
          com.dallavan.pool.modules.home.message.MessageViewModelModule.class,
          MineViewModelModule.class,
          com.dallavan.pool.modules.miner.detail.MinerDetailViewModelModule.class,
          com.dallavan.pool.modules.miner.group.MinerGroupManageViewModelModule.class,
          MinersViewModelModule.class,
          com.dallavan.pool.modules.miner.setting.share.MiningShareViewModelModule.class,
          NoticeSettingViewModelModule.class,
          ObserverFavouritesViewModelModule.class,
          ObserverViewModelModule.class,
          com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModelModule.class,
          com.dallavan.pool.modules.pool.pool.PoolHomeViewModelModule.class,
          PreferenceSettingViewModelModule.class,
          com.dallavan.pool.modules.miner.setting.ProfitSettingViewModelModule.class,
          RankingViewModelModule.class,
          RecoveryNoticeViewModelModule.class,
          com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModelModule.class,
          com.dallavan.pool.modules.pool.record.RevenueRecordViewModelModule.class,
          com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModelModule.class,
          com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingModule.class,
          com.dallavan.pool.modules.update.UpdateViewModelModule.class,
          WidgetConfigViewModelModule.class,
          WorkersViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Map from a ViewModel key to the assisted factory for ViewModels created with assisted
    // injection, declared as a raw Map. Entries come only from modules visible to ViewModelC, so a
    // ViewModel whose module is absent from the list above has no entry here.
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    // Map from a ViewModel key to a provider of that ViewModel, filled by the same modules.
    // HiltViewModelFactory looks up the requested class here, so the instance is created inside
    // this component with the SavedStateHandle bound to it.
    @Override
    public abstract Map getHiltViewModelMap();

    // Obtained from ActivityRetainedC, where ViewModelCBuilderModule is installed; both bound
    // instances below must be set before build(), or build() throws IllegalStateException.
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      /**
       * Declared to return ViewModelComponent, but the object is still a ViewModelC, and the
       * factory reads its maps through the ViewModelFactoriesEntryPoint interface it implements.
       */
      @Override
      dagger.hilt.android.components.ViewModelComponent build();

      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

      /**
       * The ViewModelLifecycle bound here lets objects in this component register listeners that
       * run when the owning ViewModel is cleared.
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle);
    }
  }

  /**
   * Activity-level component under ActivityRetainedC via ActivityCBuilderModule. Its modules bind
   * Hilt's activity defaults and default ViewModel factory support, and they add the two builder
   * modules that make FragmentC and ViewC its children. Each activity injector or *Component
   * interface in the implements list declares an inject method restated below, and an activity can
   * be injected through this component only while that interface stays in the list. The Hilt
   * entry-point interfaces at the end expose the fragment builder and the ViewModel factory
   * pieces.
   */
  @Subcomponent(
      modules = {
          dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          PoolApplication_HiltComponents.FragmentCBuilderModule.class,
          PoolApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements com.dallavan.pool.ComposeActivity_GeneratedInjector, com.dallavan.pool.main.MainActivityInjector, WidgetConfigActivityInjector, com.dallavan.pool.modules.home.accelerate.AccelerateDetailActivityInjector, com.dallavan.pool.modules.home.accelerate.AccelerateRecordsActivityInjector, AccelerateVerifyActivityInjector, com.dallavan.pool.modules.home.accelerate.Pay4AccelerateActivityInjector, com.dallavan.pool.modules.home.accelerate.TxAccelerateActivityInjector, com.dallavan.pool.modules.home.calculator.ProfitCalculatorComponent, com.dallavan.pool.modules.home.message.MessageCenterActivityInjector, com.dallavan.pool.modules.home.message.MessageDetailActivityInjector, LoanVerifyActivityInjector, com.dallavan.pool.modules.home.pledge.operation.ExtractVerifyActivityInjector, com.dallavan.pool.modules.home.pledge.repayment.PledgeCoinRepaymentVerifyComponent, com.dallavan.pool.modules.home.pooldetail.BlockRecordActivityInjector, com.dallavan.pool.modules.home.pooldetail.PoolDetailActivityInjector, MiningProfitRankingActivityComponent, com.dallavan.pool.modules.login.register.ChoseCountryCodeActivityComponent, com.dallavan.pool.modules.mine.LanguageSettingActivityComponent, com.dallavan.pool.modules.mine.MineActivityComponent, com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivityInjector, com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivityInjector, com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivityInjector, com.dallavan.pool.modules.mine.computing.MyComputingPowerActivityInjector, com.dallavan.pool.modules.mine.coupon.CouponActivityInjector, com.dallavan.pool.modules.mine.coupon.TotalFeeReduceActivityInjector, com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountActivityComponent, com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountVerifyActivityComponent, com.dallavan.pool.modules.miner.MinerListLandscapeActivityInjector, com.dallavan.pool.modules.miner.detail.MinerDetailActivityInjector, com.dallavan.pool.modules.miner.edit.EditWorkersActivityComponent, com.dallavan.pool.modules.miner.group.MinerGroupManageComponent, com.dallavan.pool.modules.miner.guide.AddMinerGuideComponent, com.dallavan.pool.modules.miner.setting.ProfitSettingComponent, com.dallavan.pool.modules.miner.setting.share.MiningShareActivityInjector, com.dallavan.pool.modules.miner.setting.share.MiningShareSettingActivityInjector, com.dallavan.pool.modules.miner.setting.share.ShareSetting2FAActivityInjector, SharedBillsActivityInjector, com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivityInjector, com.dallavan.pool.main.miner.setting.smartmining.BitcoinPoolSettingComponent, com.dallavan.pool.main.miner.setting.smartmining.ZcashPoolSettingComponent, ObserverActivityInjector, com.dallavan.pool.modules.observer.add.AddObserverActivityInjector, com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivityInjector, com.dallavan.pool.modules.observer.add.ObserverVerifyActivityInjector, ObserverDetailActivityInjector, com.dallavan.pool.modules.observer.edit.ObserverEditActivityInjector, com.dallavan.pool.modules.pool.record.BlockDetailActivityInjector, com.dallavan.pool.modules.pool.record.RevenueRecordActivityInjector, com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivityInjector, com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitDetailActivityInjector, com.dallavan.pool.modules.wallet.deposit.DepositActivityInjector, WalletDetailActivityInjector, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Hilt's fragment support uses this, through FragmentComponentBuilderEntryPoint, to start a
    // FragmentC from the host activity's component, so a fragment sees that activity's bindings;
    // the ActivityC must exist before any of its fragments can be injected.
    @Override
    public abstract dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder();

    // Gives activities the wrapper that replaces their default ViewModel factory with the Hilt
    // one; it is built from the same key map and ViewModelC builder that the next two methods
    // expose.
    @Override
    public abstract dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    // Resolves because ViewModelCBuilderModule is installed in the parent ActivityRetainedC, so
    // the builder comes from the retained level, not from this component's own modules.
    @Override
    public abstract dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder();

    // Map whose keys name the ViewModels that Hilt creates, contributed by modules visible here,
    // which include those installed on ActivityRetainedC. A ViewModel missing from this map is not
    // routed to ViewModelC, even if ViewModelC could build it.
    @Override
    public abstract Map getViewModelKeys();

    // Same members-injection contract as the fragment methods: fields are set on the passed
    // activity from bindings visible to ActivityC, including the bound Activity, and this must
    // happen before the activity reads them.
    @Override
    public abstract void injectAccelerateDetailActivity(AccelerateDetailActivity activity);

    @Override
    public abstract void injectAccelerateRecordsActivity(AccelerateRecordsActivity activity);

    @Override
    public abstract void injectAccelerateVerifyActivity(AccelerateVerifyActivity activity);

    @Override
    public abstract void injectAccountManagementActivity(AccountManagementActivity activity);

    @Override
    public abstract void injectAddMinerGuideActivity(AddMinerGuideActivity activity);

    @Override
    public abstract void injectAddObserverActivity(AddObserverActivity activity);

    @Override
    public abstract void injectAddObserverFavouritesActivity(AddObserverFavouritesActivity activity);

    @Override
    public abstract void injectBindTelegramActivity(BindTelegramActivity activity);

    @Override
    public abstract void injectBlockDetailActivity(BlockDetailActivity activity);

    @Override
    public abstract void injectBlockRecordActivity(BlockRecordActivity activity);

    // Its interface is named *Component rather than *Injector, but the cast and the call work the
    // same way; only the method's signature matters to Dagger.
    @Override
    public abstract void injectChoseCountryCodeActivity(ChoseCountryCodeActivity activity);

    @Override
    public abstract void injectComposeActivity(ComposeActivity activity);

    @Override
    public abstract void injectCouponActivity(CouponActivity activity);

    @Override
    public abstract void injectDeleteAccountActivity(DeleteAccountActivity activity);

    @Override
    public abstract void injectDeleteAccountVerifyActivity(DeleteAccountVerifyActivity activity);

    @Override
    public abstract void injectDepositActivity(DepositActivity activity);

    @Override
    public abstract void injectEditWorkersActivity(EditWorkersActivity activity);

    @Override
    public abstract void injectExtractVerifyActivity(ExtractVerifyActivity activity);

    @Override
    public abstract void injectLanguageSettingActivity(LanguageSettingActivity activity);

    @Override
    public abstract void injectLoanVerifyActivity(LoanVerifyActivity activity);

    // MainActivity's @Inject members resolve here. Anything it shares with its fragments through
    // scoped bindings has to be bound at this level or above, since FragmentC sees ActivityC's
    // bindings but not the other way round.
    @Override
    public abstract void injectMainActivity(MainActivity activity);

    @Override
    public abstract void injectMessageCenterActivity(MessageCenterActivity activity);

    @Override
    public abstract void injectMessageDetailActivity(MessageDetailActivity activity);

    @Override
    public abstract void injectMineActivity(MineActivity activity);

    @Override
    public abstract void injectMinerDetailActivity(MinerDetailActivity activity);

    @Override
    public abstract void injectMinerGroupManageActivity(MinerGroupManageActivity activity);

    @Override
    public abstract void injectMinerListLandscapeActivity(MinerListLandscapeActivity activity);

    @Override
    public abstract void injectMiningProfitRankingActivity(MiningProfitRankingActivity activity);

    @Override
    public abstract void injectMiningShareActivity(MiningShareActivity activity);

    @Override
    public abstract void injectMiningShareSettingActivity(MiningShareSettingActivity activity);

    @Override
    public abstract void injectMyComputingPowerActivity(MyComputingPowerActivity activity);

    @Override
    public abstract void injectObserverActivity(ObserverActivity activity);

    @Override
    public abstract void injectObserverDetailActivity(ObserverDetailActivity activity);

    @Override
    public abstract void injectObserverEditActivity(ObserverEditActivity activity);

    @Override
    public abstract void injectObserverVerifyActivity(ObserverVerifyActivity activity);

    @Override
    public abstract void injectPay4AccelerateActivity(Pay4AccelerateActivity activity);

    @Override
    public abstract void injectPledgeCoinRepaymentVerifyActivity(PledgeCoinRepaymentVerifyActivity activity);

    @Override
    public abstract void injectPoolDetailActivity(PoolDetailActivity activity);

    @Override
    public abstract void injectProfitCalculatorActivity(ProfitCalculatorActivity activity);

    @Override
    public abstract void injectProfitSettingActivity(ProfitSettingActivity activity);

    @Override
    public abstract void injectRemindNotificationEditEmailActivity(RemindNotificationEditEmailActivity activity);

    @Override
    public abstract void injectRevenueRecordActivity(RevenueRecordActivity activity);

    @Override
    public abstract void injectShareSetting2FAActivity(ShareSetting2FAActivity activity);

    @Override
    public abstract void injectSharedBillsActivity(SharedBillsActivity activity);

    @Override
    public abstract void injectSmartMiningDailyProfitActivity(SmartMiningDailyProfitActivity activity);

    @Override
    public abstract void injectSmartMiningDailyProfitDetailActivity(SmartMiningDailyProfitDetailActivity activity);

    @Override
    public abstract void injectSmartPoolSettingActivity(SmartPoolSettingActivity activity);

    // As with the other methods, the declared parameter type limits injection to members declared
    // on this activity class and its supertypes.
    @Override
    public abstract void injectBitcoinPoolSettingActivity(com.dallavan.pool.main.miner.setting.smartmining.BitcoinPoolSettingActivity activity);

    @Override
    public abstract void injectZcashPoolSettingActivity(com.dallavan.pool.main.miner.setting.smartmining.ZcashPoolSettingActivity activity);

    @Override
    public abstract void injectTotalFeeReduceActivity(TotalFeeReduceActivity activity);

    @Override
    public abstract void injectTxAccelerateActivity(TxAccelerateActivity activity);

    @Override
    public abstract void injectWalletDetailActivity(WalletDetailActivity activity);

    @Override
    public abstract void injectWidgetConfigActivity(WidgetConfigActivity activity);

    // Accessor for a ViewC builder; it resolves because ViewCBuilderModule is installed on this
    // component.
    public abstract dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder();

    // Obtained from ActivityRetainedC, whose ActivityCBuilderModule binds it. One ActivityC is
    // built per activity instance, while the retained parent outlives configuration changes and so
    // can serve several of them.
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      /**
       * The Activity bound here is visible to ActivityC, FragmentC, ViewC and ViewWithFragmentC,
       * but not to ViewModelC, which is built from the retained parent; it must be set before
       * build().
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ActivityComponentBuilder activity(Activity activity);

      /**
       * Returns the ActivityComponent supertype; callers cast it to the injector interface for
       * their activity before calling its inject method.
       */
      @Override
      dagger.hilt.android.components.ActivityComponent build();
    }
  }

  /**
   * Retained component under SingletonC via ActivityRetainedCBuilderModule, and parent of both
   * ActivityC and ViewModelC. Its modules are the *FlagModule and *FeatureModule classes, Hilt's
   * lifecycle and SavedStateHandle wrapper modules, and the two builder modules. Bindings here are
   * shared by an activity and the ViewModels created for it, so anything that both ActivityC and
   * ViewModelC need, and that is not application-wide, belongs in one of these modules.
   */
  @Subcomponent(
      modules = {
          com.dallavan.pool.modules.home.accelerate.AccelerateFlagModule.class,
          com.dallavan.pool.modules.mine.safecenter.AccountFreezeFeatureModule.class,
          com.dallavan.pool.modules.mine.accountmanage.AccountFeatureFlagModule.class,
          com.dallavan.pool.modules.miner.guide.AddMinerGuideFlagModule.class,
          com.dallavan.pool.modules.setting.share.AddShareFlagModule.class,
          com.dallavan.pool.modules.mine.safecenter.AvoidPhishingFeatureModule.class,
          com.dallavan.pool.modules.home.pooldetail.BlockRecordFlagModule.class,
          com.dallavan.pool.modules.home.calculator.CalculatorFlagModule.class,
          com.dallavan.pool.modules.home.CallBoardFlagModule.class,
          com.dallavan.pool.modules.login.register.ChoseCountryCodeFeatureModule.class,
          com.dallavan.pool.modules.mine.coupon.CouponFlagModule.class,
          com.dallavan.pool.modules.mine.CurrencyFeatureModule.class,
          com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountFeatureModule.class,
          com.dallavan.pool.modules.wallet.deposit.DepositFlagModule.class,
          com.dallavan.pool.main.drawer.DrawerFeatureModule.class,
          com.dallavan.pool.modules.miner.edit.EditWorkersFlagModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule.class,
          HomeFlagModule.class,
          com.dallavan.pool.modules.mine.LanguageSettingFeatureModule.class,
          com.dallavan.pool.modules.home.pledge.LoanFlagModule.class,
          com.dallavan.pool.main.MainFeatureModule.class,
          com.dallavan.pool.modules.home.message.MessageFlagModule.class,
          com.dallavan.pool.modules.mine.MineFeatureModule.class,
          com.dallavan.pool.modules.miner.detail.MinerDetailFeatureModule.class,
          com.dallavan.pool.modules.miner.group.MinerGroupFlagModule.class,
          com.dallavan.pool.modules.miner.MinerFeatureFlagModule.class,
          com.dallavan.pool.modules.miner.setting.share.FeatureFlagModule.class,
          NoticeSettingFlagModule.class,
          ObserverFavouritesFlagModule.class,
          com.dallavan.pool.modules.observer.ObserverFlagModule.class,
          PoolApplication_HiltComponents.ActivityCBuilderModule.class,
          PoolApplication_HiltComponents.ViewModelCBuilderModule.class,
          com.dallavan.pool.modules.home.pooldetail.PoolDetailFlagModule.class,
          com.dallavan.pool.modules.pool.pool.PoolHomeFeatureModule.class,
          PreferenceSettingFlagModule.class,
          com.dallavan.pool.modules.miner.setting.ProfitSettingFlagModule.class,
          RankingFeatureModule.class,
          RecoveryNoticeFlagModule.class,
          com.dallavan.pool.modules.mine.arithnotice.RemindChannelFeatureFlagModule.class,
          RevenueRecordFeatureModule.class,
          com.dallavan.pool.modules.pool.smartmining.SmartMiningFlagModule.class,
          com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingFlagModule.class,
          com.dallavan.pool.modules.update.UpdateFlagModule.class,
          WidgetConfigFlagModule.class,
          com.dallavan.pool.modules.miner.MinerFeatureToggleModule.class
      }
  )
  public abstract static class ActivityRetainedC implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Lets Hilt's activity support, through ActivityComponentBuilderEntryPoint, start an ActivityC
    // from this retained component, which is why an activity's component is a child here rather
    // than of SingletonC.
    @Override
    public abstract dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder();

    // Exposes the lifecycle of this retained scope, so code can register a listener that runs when
    // the retained component is cleared rather than on each activity recreation.
    @Override
    public abstract dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle();

    // Built from SingletonC through retainedComponentBuilder(); the holder below must be bound
    // before build().
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
      /**
       * Returns the ActivityRetainedComponent supertype, which is all the Hilt managers need to
       * reach the entry points this class implements.
       */
      @Override
      dagger.hilt.android.components.ActivityRetainedComponent build();

      /**
       * The SavedStateHandleHolder carries the activity's saved state into this component, where
       * the HiltWrapper_SavedStateHandleModule listed above reads it to offer SavedStateHandle
       * bindings at the retained level.
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder);
    }
  }

  /**
   * Component for a Service, a child of SingletonC via ServiceCBuilderModule. It installs no
   * modules and declares no inject methods, so it offers only the bound Service plus
   * application-wide bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
    /**
     * Reached through SingletonC.serviceComponentBuilder(); one component is built per Service
     * instance, and no activity, fragment or ViewModel bindings are visible to it.
     */
    @Subcomponent.Builder
    public interface Builder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
      dagger.hilt.android.components.ServiceComponent build();

      /**
       * Binds the Service so injected code in this component can request it; it must be called
       * before build().
       */
      @BindsInstance
      @Override
      dagger.hilt.android.internal.builders.ServiceComponentBuilder service(Service service);
    }
  }

  @Singleton
  @Component(
      modules = {
          AccelerateApiModule.class,
          AccountApiModule.class,
          AccountCoinApiModule.class,
          AccountFreezeApiModule.class,
          AccountPreferenceApiModule.class,
          AgencyApiModule.class,
          AnnouncementApiModule.class,
          AppNetworkModule.class,
          ApplicationContextModule.class,
          AssetRecordApiModule.class,
          AuthApiModule.class,
          AutoWithdrawApiModule.class,
          CalculatorApiModule.class,
          CaptchaApiModule.class,
          CommonConfigApiModule.class,
          CouponApiModule.class,
          DeleteAccountApiModule.class,
          DepositApiModule.class,
          EmailSettingApiModule.class,
          ExchangeApiModule.class,
          GoogleAuthApiModule.class,
          HashRemindApiModule.class,
          dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LoanApiModule.class,
          LoginPwdApiModule.class,
          MessageApiModule.class,
          MetricsApiModule.class,
          MiningShareApiModule.class,
          MultiAccountSettingApiModule.class,
          NetworkModule.class,
          ObserverApiModule.class,
          OperationApiModule.class,
          PayPwdApiModule.class,
          PhishingCodeApiModule.class,
          PhoneSettingApiModule.class,
          PoolApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          PoolApplication_HiltComponents.ServiceCBuilderModule.class,
          PoolHomeApiModule.class,
          PoolStateApiModule.class,
          PreferenceSettingApiModule.class,
          ProfitSettingApiModule.class,
          PushDeviceApiModule.class,
          RankingApiModule.class,
          RecoveryNoticeApiModule.class,
          RevenueRecordApiModule.class,
          SecurityVerifyApiModule.class,
          SelectedCoinApiModule.class,
          SmartMiningProfitApiModule.class,
          UserInfoApiModule.class,
          WalletHomeApiModule.class,
          WidgetApiModule.class,
          WithdrawApiModule.class,
          WorkerApiModule.class
      }
  )
  public abstract static class SingletonC implements UserInfoRepository.Provider, PoolApplication_GeneratedInjector, CommonConfigRepository.Provider, MetricsRepository.Provider, WidgetRepository.Provider, OperationRepository.Provider, MessageRepository.Provider, LoanRepository.Provider, AuthRepository.Provider, AccountRepository.Provider, CouponRepository.Provider, EmailSettingRepository.Provider, GoogleAuthRepository.Provider, LoginPwdRepository.Provider, PhoneSettingRepository.Provider, PayPwdRepository.Provider, WorkerRepository.Provider, ObserverRepository.Provider, PushDeviceRepository.Provider, CaptchaRepository.Provider, SecurityVerifyRepository.Provider, WalletHomeRepository.Provider, AssetRecordRepository.Provider, AutoWithdrawRepository.Provider, MultiAccountSettingRepository.Provider, ExchangeRepository.Provider, WithdrawRepository.Provider, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
    // Read by Hilt's fragment context handling. It is declared as a Set<Boolean> multibinding, so
    // it needs no contribution and the set may simply be empty.
    @Override
    public abstract Set<Boolean> getDisableFragmentGetContextFix();

    // Hands Hilt an ActivityRetainedC builder. This works because ActivityRetainedCBuilderModule
    // is in the module list above, and it is the path from the root down to the activity,
    // fragment, view and ViewModel components.
    @Override
    public abstract dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder();

    // Service components are started from here, so a Service sees only singleton bindings and its
    // own Service, never retained or activity-level ones.
    public abstract dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder();
  }

  /**
   * Installing this module on a component makes ViewWithFragmentC that component's child;
   * FragmentC is the one that installs it.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ViewWithFragmentC.class
  )
  public interface ViewWithFragmentCBuilderModule {
    @Binds
    dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed in ActivityC's modules, so FragmentC is a child of ActivityC and sees the bound
   * Activity.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.FragmentC.class
  )
  public interface FragmentCBuilderModule {
    /**
     * Supplies ActivityC.fragmentComponentBuilder(): a request for the Hilt
     * FragmentComponentBuilder type resolves to FragmentC.Builder.
     */
    @Binds
    dagger.hilt.android.internal.builders.FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, which makes ViewC an activity-level child alongside FragmentC.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ViewC.class
  )
  public interface ViewCBuilderModule {
    /**
     * Backs ActivityC.viewComponentBuilder() by aliasing ViewComponentBuilder to ViewC.Builder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC rather than ActivityC, which is what makes ViewModelC a
   * retained-level child with no access to the Activity.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ViewModelC.class
  )
  public interface ViewModelCBuilderModule {
    /**
     * Aliases ViewModelComponentBuilder to ViewModelC.Builder;
     * ActivityC.getViewModelComponentBuilder() is served by this binding from its parent.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each time an activity is recreated a new ActivityC can be
   * built under the same retained component.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ActivityC.class
  )
  public interface ActivityCBuilderModule {
    /**
     * Aliases ActivityComponentBuilder to ActivityC.Builder, backing
     * ActivityRetainedC.activityComponentBuilder().
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, attaching ActivityRetainedC directly under the application root.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ActivityRetainedC.class
  )
  public interface ActivityRetainedCBuilderModule {
    /**
     * Aliases ActivityRetainedComponentBuilder to ActivityRetainedC.Builder, backing
     * SingletonC.retainedComponentBuilder().
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC alongside the retained builder module, making ServiceC a direct child
   * of the root.
   */
  @Module(
      subcomponents = PoolApplication_HiltComponents.ServiceC.class
  )
  public interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder, backing
     * SingletonC.serviceComponentBuilder().
     */
    @Binds
    dagger.hilt.android.internal.builders.ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
