/*
 * Wires the app's dependency graph for Dagger Hilt: a root SingletonCImpl creates one OkHttp
 * client, one Json configuration and one Retrofit, and from that Retrofit one API object and one
 * repository per feature. Child components for retained activity state, activities, fragments,
 * views, services and ViewModels are made through builders that carry their parents, so every
 * level reaches the same root and its cached repositories. Activities hand Hilt a set of ViewModel
 * class names plus a ViewModelCBuilder, and each ViewModelCImpl maps those names to providers that
 * build a new ViewModel from shared repositories. Providers dispatch on integer ids, and root
 * providers cache through DoubleCheck.
 */
package com.dallavan.pool.base;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.account.UserInfoApi;
import com.dallavan.pool.account.UserInfoApiFactory;
import com.dallavan.pool.account.UserInfoRepository;
import com.dallavan.pool.base.network.AppNetworkModule_ProvideNetworkEnvironmentFactory;
import com.dallavan.pool.config.CommonConfigApi;
import com.dallavan.pool.config.CommonConfigApiFactory;
import com.dallavan.pool.config.CommonConfigRepository;
import com.dallavan.pool.core.network.NetworkModule_ProvideJsonFactory;
import com.dallavan.pool.core.network.NetworkModule_ProvideOkHttpClientFactory;
import com.dallavan.pool.core.network.NetworkModule_ProvideRetrofitFactory;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.MainFeatureModule_ProvideFeatureEnabledFactory;
import com.dallavan.pool.main.MainViewModel;
import com.dallavan.pool.main.MainViewModelClassName;
import com.dallavan.pool.main.MainViewModelClassRef;
import com.dallavan.pool.main.drawer.AccountFragment;
import com.dallavan.pool.main.drawer.DrawerAccountsViewModel;
import com.dallavan.pool.main.drawer.DrawerAccountsViewModelClassName;
import com.dallavan.pool.main.drawer.DrawerAccountsViewModelClassRef;
import com.dallavan.pool.main.drawer.DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory;
import com.dallavan.pool.main.drawer.FavouritesFragment;
import com.dallavan.pool.metrics.MetricsApi;
import com.dallavan.pool.metrics.MetricsApiProvider;
import com.dallavan.pool.metrics.MetricsRepository;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigActivity;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModel;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigFlagModule;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModelAlias;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModelLookup;
import com.dallavan.pool.modules.appwidget.data.WidgetApi;
import com.dallavan.pool.modules.appwidget.data.WidgetApiFactory;
import com.dallavan.pool.modules.appwidget.data.WidgetRepository;
import com.dallavan.pool.modules.home.CallBoardFlagModule_ProvideTrueFactory;
import com.dallavan.pool.modules.home.CallBoardViewModel;
import com.dallavan.pool.modules.home.CallBoardViewModelAlias;
import com.dallavan.pool.modules.home.CallBoardViewModelLookup;
import com.dallavan.pool.modules.home.HomeFlagModule_ProvideTrueFactory;
import com.dallavan.pool.modules.home.HomeFragment;
import com.dallavan.pool.modules.home.HomeViewModel;
import com.dallavan.pool.modules.home.HomeViewModelAlias;
import com.dallavan.pool.modules.home.OperationApi;
import com.dallavan.pool.modules.home.OperationRepository;
import com.dallavan.pool.modules.home.accelerate.AccelerateApi;
import com.dallavan.pool.modules.home.accelerate.AccelerateApiProvider_ProvideAccelerateApiFactory;
import com.dallavan.pool.modules.home.accelerate.AccelerateDetailActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.home.accelerate.AccelerateFragment;
import com.dallavan.pool.modules.home.accelerate.AccelerateRecordsActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateRepository;
import com.dallavan.pool.modules.home.accelerate.AccelerateVerifyActivity;
import com.dallavan.pool.modules.home.accelerate.AccelerateViewModel;
import com.dallavan.pool.modules.home.accelerate.AccelerateViewModelClassNameHolder;
import com.dallavan.pool.modules.home.accelerate.AccelerateViewModelLookup;
import com.dallavan.pool.modules.home.accelerate.Pay4AccelerateActivity;
import com.dallavan.pool.modules.home.accelerate.TxAccelerateActivity;
import com.dallavan.pool.modules.home.announcement.AnnouncementApi;
import com.dallavan.pool.modules.home.announcement.AnnouncementApiProvider;
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository;
import com.dallavan.pool.modules.home.calculator.CalculatorApi;
import com.dallavan.pool.modules.home.calculator.CalculatorApiProvider;
import com.dallavan.pool.modules.home.calculator.CalculatorFlagModule_ProvideCalculatorEnabledFactory;
import com.dallavan.pool.modules.home.calculator.CalculatorRepository;
import com.dallavan.pool.modules.home.calculator.CalculatorViewModel;
import com.dallavan.pool.modules.home.calculator.CalculatorViewModelKeys;
import com.dallavan.pool.modules.home.calculator.CalculatorViewModelNames;
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity;
import com.dallavan.pool.modules.home.HomeViewModelLookup;
import com.dallavan.pool.modules.home.message.MessageApi;
import com.dallavan.pool.modules.home.message.MessageApiProvider;
import com.dallavan.pool.modules.home.message.MessageCenterActivity;
import com.dallavan.pool.modules.home.message.MessageDetailActivity;
import com.dallavan.pool.modules.home.message.MessageFlagModule_ProvideMessageFlagFactory;
import com.dallavan.pool.modules.home.message.MessageRepository;
import com.dallavan.pool.modules.home.message.MessageViewModel;
import com.dallavan.pool.modules.home.message.MessageViewModelClassName;
import com.dallavan.pool.modules.home.message.MessageViewModelLookupName;
import com.dallavan.pool.modules.home.OperationApiFactory;
import com.dallavan.pool.modules.home.pledge.LoanApi;
import com.dallavan.pool.modules.home.pledge.LoanApiProvider;
import com.dallavan.pool.modules.home.pledge.LoanFlagModule_ProvideLoanFlagFactory;
import com.dallavan.pool.modules.home.pledge.LoanRepository;
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel;
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModelClassName;
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModelLookupName;
import com.dallavan.pool.modules.home.pledge.loan.LoanVerifyActivity;
import com.dallavan.pool.modules.home.pledge.operation.ExtractVerifyActivity;
import com.dallavan.pool.modules.home.pledge.repayment.PledgeCoinRepaymentVerifyActivity;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordActivity;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordFlagModule_ProvideBlockRecordFlagFactory;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModel;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModelKey;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModelName;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailActivity;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailFlagModule_ProvidePoolDetailFlagFactory;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModel;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModelKey;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModelName;
import com.dallavan.pool.modules.home.pooldetail.PoolStateApi;
import com.dallavan.pool.modules.home.pooldetail.PoolStateApiFactory;
import com.dallavan.pool.modules.home.pooldetail.PoolStateRepository;
import com.dallavan.pool.modules.home.ranking.MiningProfitRankingActivity;
import com.dallavan.pool.modules.home.ranking.RankingApi;
import com.dallavan.pool.modules.home.ranking.RankingRepository;
import com.dallavan.pool.modules.home.ranking.RankingViewModel;
import com.dallavan.pool.modules.home.ranking.RankingApiProvider;
import com.dallavan.pool.modules.home.ranking.RankingFeatureModule;
import com.dallavan.pool.modules.home.ranking.RankingViewModelNameHolder;
import com.dallavan.pool.modules.home.ranking.RankingViewModelNameCache;
import com.dallavan.pool.modules.login.AuthApi;
import com.dallavan.pool.modules.login.AuthApiProvider;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeFeatureModule_ProvideFlagFactory;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModel;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModelNameCache;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModelNameHolder;
import com.dallavan.pool.modules.mine.AccountPreferenceApi;
import com.dallavan.pool.modules.mine.AccountPreferenceApiProvider;
import com.dallavan.pool.modules.mine.AccountPreferenceRepository;
import com.dallavan.pool.modules.mine.CurrencyFeatureModule_ProvideFlagFactory;
import com.dallavan.pool.modules.mine.CurrencyViewModel;
import com.dallavan.pool.modules.mine.CurrencyViewModelNameCache;
import com.dallavan.pool.modules.mine.CurrencyViewModelNameHolder;
import com.dallavan.pool.modules.mine.LanguageSettingActivity;
import com.dallavan.pool.modules.mine.LanguageSettingFeatureModule_ProvideFlagFactory;
import com.dallavan.pool.modules.mine.LanguageSettingViewModel;
import com.dallavan.pool.modules.mine.LanguageSettingViewModelNameCache;
import com.dallavan.pool.modules.mine.LanguageSettingViewModelNameHolder;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineFeatureModule_ProvideFlagFactory;
import com.dallavan.pool.modules.mine.MineViewModel;
import com.dallavan.pool.modules.mine.MineViewModelNameCache;
import com.dallavan.pool.modules.mine.accountmanage.AccountApi;
import com.dallavan.pool.modules.mine.accountmanage.AccountApiProvider;
import com.dallavan.pool.modules.mine.accountmanage.AccountCoinApi;
import com.dallavan.pool.modules.mine.accountmanage.AccountCoinApiProvider;
import com.dallavan.pool.modules.mine.accountmanage.AccountCoinRepository;
import com.dallavan.pool.modules.mine.accountmanage.AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory;
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;
import com.dallavan.pool.modules.mine.accountmanage.AccountViewModel;
import com.dallavan.pool.modules.mine.accountmanage.AccountViewModelClassNameHolder;
import com.dallavan.pool.modules.mine.accountmanage.AccountViewModelClassNameConstant;
import com.dallavan.pool.modules.mine.agency.AgencyApi;
import com.dallavan.pool.modules.mine.agency.AgencyApiProvider;
import com.dallavan.pool.modules.mine.agency.AgencyRepository;
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity;
import com.dallavan.pool.modules.mine.arithnotice.RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory;
import com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModel;
import com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModelClassNameConstant;
import com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModelClassNameHolder;
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity;
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity;
import com.dallavan.pool.modules.mine.computing.MyComputingPowerFragment;
import com.dallavan.pool.modules.mine.coupon.CouponActivity;
import com.dallavan.pool.modules.mine.coupon.CouponApi;
import com.dallavan.pool.modules.mine.coupon.CouponApiProvider;
import com.dallavan.pool.modules.mine.coupon.CouponFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.mine.coupon.CouponRepository;
import com.dallavan.pool.modules.mine.coupon.CouponViewModel;
import com.dallavan.pool.modules.mine.coupon.CouponViewModelName;
import com.dallavan.pool.modules.mine.coupon.CouponViewModelNames;
import com.dallavan.pool.modules.mine.coupon.ExpiredFragment;
import com.dallavan.pool.modules.mine.coupon.TotalFeeReduceActivity;
import com.dallavan.pool.modules.mine.coupon.UnusedFragment;
import com.dallavan.pool.modules.mine.coupon.UsedFragment;
import com.dallavan.pool.modules.mine.MineViewModelNameHolder;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeApi;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeApiProvider;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeRepository;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModel;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModelBindingKey;
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModelClassName;
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModel;
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModelBindingKey;
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory;
import com.dallavan.pool.modules.mine.safecenter.PhishingCodeApi;
import com.dallavan.pool.modules.mine.safecenter.PhishingCodeRepository;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountActivity;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountApi;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountRepository;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountVerifyActivity;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModel;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModelBindingKey;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModelClassName;
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountApiProvider;
import com.dallavan.pool.modules.mine.safecenter.email.EmailSettingApi;
import com.dallavan.pool.modules.mine.safecenter.email.EmailSettingApiProvider;
import com.dallavan.pool.modules.mine.safecenter.email.EmailSettingRepository;
import com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthApi;
import com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthApiProvider;
import com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthRepository;
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModelClassName;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdApi;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdApiProvider;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdRepository;
import com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingApi;
import com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingApiProvider;
import com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingRepository;
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdApi;
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdRepository;
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdApiProvider;
import com.dallavan.pool.modules.mine.safecenter.PhishingCodeApiProvider;
import com.dallavan.pool.modules.miner.BaseWorkersFragment;
import com.dallavan.pool.modules.miner.MinerListLandscapeActivity;
import com.dallavan.pool.modules.miner.MinersFragment;
import com.dallavan.pool.modules.miner.MinersViewModel;
import com.dallavan.pool.modules.miner.WorkerApi;
import com.dallavan.pool.modules.miner.WorkerRepository;
import com.dallavan.pool.modules.miner.WorkersViewModel;
import com.dallavan.pool.modules.miner.MinerFeatureFlagModule;
import com.dallavan.pool.modules.miner.MinersViewModelNameHolder;
import com.dallavan.pool.modules.miner.MinersViewModelNameCopy;
import com.dallavan.pool.modules.miner.detail.MinerDetailActivity;
import com.dallavan.pool.modules.miner.detail.MinerDetailFeatureModule_IsEnabledFactory;
import com.dallavan.pool.modules.miner.detail.MinerDetailViewModel;
import com.dallavan.pool.modules.miner.detail.MinerDetailViewModelNameCopy;
import com.dallavan.pool.modules.miner.detail.MinerDetailViewModelNameHolder;
import com.dallavan.pool.modules.miner.WorkerApiProvider;
import com.dallavan.pool.modules.miner.edit.EditWorkersActivity;
import com.dallavan.pool.modules.miner.edit.EditWorkersFlagModule_ProvideFlagFactory;
import com.dallavan.pool.modules.miner.edit.EditWorkersViewModel;
import com.dallavan.pool.modules.miner.edit.EditWorkersViewModelKeys;
import com.dallavan.pool.modules.miner.edit.EditWorkersViewModelLookup;
import com.dallavan.pool.modules.miner.MinerFeatureToggleModule;
import com.dallavan.pool.modules.miner.group.MinerGroupFlagModule_ProvideFlagFactory;
import com.dallavan.pool.modules.miner.group.MinerGroupManageActivity;
import com.dallavan.pool.modules.miner.group.MinerGroupManageViewModel;
import com.dallavan.pool.modules.miner.group.MinerGroupManageViewModelKeys;
import com.dallavan.pool.modules.miner.group.MinerGroupManageViewModelLookup;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideActivity;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideFlagModule_ProvideFlagFactory;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModel;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModelKeys;
import com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModelLookup;
import com.dallavan.pool.modules.miner.WorkersViewModelNameHolder;
import com.dallavan.pool.modules.miner.WorkersViewModelNameCopy;
import com.dallavan.pool.modules.miner.setting.ProfitSettingActivity;
import com.dallavan.pool.modules.miner.setting.ProfitSettingApi;
import com.dallavan.pool.modules.miner.setting.ProfitSettingApiProvider;
import com.dallavan.pool.modules.miner.setting.ProfitSettingFlagModule_ProvideFlagFactory;
import com.dallavan.pool.modules.miner.setting.ProfitSettingRepository;
import com.dallavan.pool.modules.miner.setting.ProfitSettingViewModel;
import com.dallavan.pool.modules.miner.setting.ProfitSettingViewModelKeys;
import com.dallavan.pool.modules.miner.setting.ProfitSettingViewModelLookup;
import com.dallavan.pool.modules.miner.setting.share.FeatureFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.miner.setting.share.MiningShareActivity;
import com.dallavan.pool.modules.miner.setting.share.MiningShareApi;
import com.dallavan.pool.modules.miner.setting.share.MiningShareApiProvider;
import com.dallavan.pool.modules.miner.setting.share.MiningShareRepository;
import com.dallavan.pool.modules.miner.setting.share.MiningShareSettingActivity;
import com.dallavan.pool.modules.miner.setting.share.MiningShareViewModel;
import com.dallavan.pool.modules.miner.setting.share.MiningShareViewModelClassNameHolder;
import com.dallavan.pool.modules.miner.setting.share.MiningShareViewModelClassNameRef;
import com.dallavan.pool.modules.miner.setting.share.ShareSetting2FAActivity;
import com.dallavan.pool.modules.miner.setting.share.SharedBillsActivity;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningViewModelKeyHolder;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningViewModelNameHolder;
import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity;
import com.dallavan.pool.modules.observer.ObserverActivity;
import com.dallavan.pool.modules.observer.ObserverApi;
import com.dallavan.pool.modules.observer.ObserverFavExternalFragment;
import com.dallavan.pool.modules.observer.ObserverFavouritesFragment;
import com.dallavan.pool.modules.observer.ObserverFavouritesViewModel;
import com.dallavan.pool.modules.observer.ObserverRepository;
import com.dallavan.pool.modules.observer.ObserverSharedFragment;
import com.dallavan.pool.modules.observer.ObserverViewModel;
import com.dallavan.pool.modules.observer.add.AddObserverActivity;
import com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivity;
import com.dallavan.pool.modules.observer.add.ObserverVerifyActivity;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity;
import com.dallavan.pool.modules.observer.ObserverApiProvider;
import com.dallavan.pool.modules.observer.edit.ObserverEditActivity;
import com.dallavan.pool.modules.observer.ObserverFavouritesFlagModule;
import com.dallavan.pool.modules.observer.ObserverFavouritesViewModelNameHolder;
import com.dallavan.pool.modules.observer.ObserverFavouritesViewModelKeyHolder;
import com.dallavan.pool.modules.observer.ObserverFlagModule;
import com.dallavan.pool.modules.observer.ObserverViewModelNameHolder;
import com.dallavan.pool.modules.observer.ObserverViewModelKeyHolder;
import com.dallavan.pool.modules.pool.SelectedCoinApi;
import com.dallavan.pool.modules.pool.SelectedCoinApiFactory;
import com.dallavan.pool.modules.pool.SelectedCoinRepository;
import com.dallavan.pool.modules.pool.pool.NormalPoolFragment;
import com.dallavan.pool.modules.pool.pool.PoolHomeApi;
import com.dallavan.pool.modules.pool.pool.PoolHomeApiFactory;
import com.dallavan.pool.modules.pool.pool.PoolHomeFeatureModule_ProvideFeatureEnabledFactory;
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository;
import com.dallavan.pool.modules.pool.pool.PoolHomeViewModel;
import com.dallavan.pool.modules.pool.pool.PoolHomeViewModelClassName;
import com.dallavan.pool.modules.pool.pool.PoolHomeViewModelNameHolder;
import com.dallavan.pool.modules.pool.record.BlockDetailActivity;
import com.dallavan.pool.modules.pool.record.RecordsFragment;
import com.dallavan.pool.modules.pool.record.RevenueRecordActivity;
import com.dallavan.pool.modules.pool.record.RevenueRecordApi;
import com.dallavan.pool.modules.pool.record.RevenueRecordFragment;
import com.dallavan.pool.modules.pool.record.RevenueRecordRepository;
import com.dallavan.pool.modules.pool.record.RevenueRecordViewModel;
import com.dallavan.pool.modules.pool.record.RevenueRecordViewModelClassName;
import com.dallavan.pool.modules.pool.record.RevenueRecordViewModelNameHolder;
import com.dallavan.pool.modules.pool.record.RevenueRecordApiFactory;
import com.dallavan.pool.modules.pool.record.RevenueRecordFeatureModule;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivity;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitDetailActivity;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitApi;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitApiFactory;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitRepository;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModel;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModelClassNameKeys;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModelClassNameRegistry;
import com.dallavan.pool.modules.push.PushDeviceApi;
import com.dallavan.pool.modules.push.PushDeviceApiFactory;
import com.dallavan.pool.modules.push.PushDeviceRepository;
import com.dallavan.pool.modules.security.verify.CaptchaApi;
import com.dallavan.pool.modules.security.verify.CaptchaApiProvider;
import com.dallavan.pool.modules.security.verify.CaptchaRepository;
import com.dallavan.pool.modules.security.verify.SecurityVerifyApi;
import com.dallavan.pool.modules.security.verify.SecurityVerifyApiProvider;
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository;
import com.dallavan.pool.modules.setting.HashRemindApi;
import com.dallavan.pool.modules.setting.HashRemindApiProvider;
import com.dallavan.pool.modules.setting.HashRemindRepository;
import com.dallavan.pool.modules.setting.NoticeSettingViewModel;
import com.dallavan.pool.modules.setting.PreferenceSettingApi;
import com.dallavan.pool.modules.setting.PreferenceSettingRepository;
import com.dallavan.pool.modules.setting.PreferenceSettingViewModel;
import com.dallavan.pool.modules.setting.PreferenceSettingFlagModule;
import com.dallavan.pool.modules.setting.PreferenceSettingViewModelKey;
import com.dallavan.pool.modules.setting.PreferenceSettingViewModelLookup;
import com.dallavan.pool.modules.setting.NoticeSettingFlagModule;
import com.dallavan.pool.modules.setting.NoticeSettingViewModelKey;
import com.dallavan.pool.modules.setting.NoticeSettingViewModelLookup;
import com.dallavan.pool.modules.setting.PreferenceSettingApiProvider;
import com.dallavan.pool.modules.setting.share.AddShareFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.setting.share.AddShareViewModel;
import com.dallavan.pool.modules.setting.share.AddShareViewModelKey;
import com.dallavan.pool.modules.setting.share.AddShareViewModelLookup;
import com.dallavan.pool.modules.update.UpdateViewModel;
import com.dallavan.pool.modules.update.UpdateViewModelKey;
import com.dallavan.pool.modules.update.UpdateViewModelLookup;
import com.dallavan.pool.modules.update.UpdateFlagModule;
import com.dallavan.pool.modules.wallet.WalletHomeApi;
import com.dallavan.pool.modules.wallet.WalletHomeRepository;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordApi;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordApiProvider;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordRepository;
import com.dallavan.pool.modules.wallet.WalletHomeApiProvider;
import com.dallavan.pool.modules.wallet.deposit.DepositActivity;
import com.dallavan.pool.modules.wallet.deposit.DepositApi;
import com.dallavan.pool.modules.wallet.deposit.DepositApiProvider;
import com.dallavan.pool.modules.wallet.deposit.DepositFlagModule_ProvideEnabledFactory;
import com.dallavan.pool.modules.wallet.deposit.DepositRepository;
import com.dallavan.pool.modules.wallet.deposit.DepositViewModel;
import com.dallavan.pool.modules.wallet.deposit.DepositViewModelKey;
import com.dallavan.pool.modules.wallet.deposit.DepositViewModelLookup;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawApi;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingApi;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeApi;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeRepository;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModel;
import com.dallavan.pool.modules.wallet.detail.ServiceResumeNoticeDialogFragment;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingApiProvider;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawApiProvider;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeApiProvider;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeFlagModule;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModelKey;
import com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModelLookup;
import com.dallavan.pool.modules.wallet.exchange.ExchangeApi;
import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository;
import com.dallavan.pool.modules.wallet.exchange.ExchangeApiProvider;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApi;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApiProvider_ProvideWithdrawApiFactory;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holder for every component implementation in the graph. The only way in is builder(), which
 * yields the SingletonCImpl from which all other components here are built, either directly or
 * through a chain of parent components.
 */
public final class DaggerPoolApplication_HiltComponents_SingletonC {
  /**
   * Private and empty, so the outer class is never instantiated and builder() stays the single
   * entry point.
   */
  private DaggerPoolApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. The caller must set the application context module on it
   * before build(), or build() fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root component requires. Calling build() twice, on one Builder or
   * on two, yields two independent graphs, each with its own Retrofit, OkHttp client and set of
   * repositories, so an app that needs one shared graph must build it once and keep it.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() checks it, and
     * SingletonCImpl keeps it so that ViewModel providers can obtain the application Context, for
     * example for CurrencyViewModel.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull rejects a null module with a NullPointerException right at this
     * call, so a missing context is reported here rather than later during injection. Returning
     * this lets the setter and build() be chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Creates the root component. The SingletonCImpl constructor assigns every provider field, but
     * no network client, API or repository exists yet; each one is created on the first get() of
     * its provider.
     */
    public PoolApplication_HiltComponents.SingletonC build() {
      // Fails with an exception that names ApplicationContextModule if the setter was never
      // called, because the root graph has no other source of a Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the activity-retained component, the level between the singleton and individual
   * activities. It carries the SingletonCImpl it came from, so the new ActivityRetainedCImpl and
   * everything below it reuse the same repositories.
   */
  public static final class ActivityRetainedCBuilder implements PoolApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required input: build() refuses to run while it is null, and the value is passed into the
     * ActivityRetainedCImpl constructor.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * A null holder is rejected at once by checkNotNull, so by the time build() runs the field is
     * either set to a real holder or still untouched.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.ActivityRetainedC build() {
      // Throws if savedStateHandleHolder(...) was never called, so every retained component is
      // created with a holder supplied.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds a per-activity component chained under one retained component. Both parents are fixed
   * when the builder is created, and only the Activity is supplied afterwards.
   */
  public static final class ActivityCBuilder implements PoolApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by activity(...); build() fails while it is still null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.ActivityC build() {
      // Requires the activity before creating the component, so each ActivityCImpl is created for
      // a specific non-null Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component beneath an activity component. It carries all three ancestors,
   * which is how the fragment component later reaches its activity's ViewModel factory and the
   * singleton graph.
   */
  public static final class FragmentCBuilder implements PoolApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The activity component that the fragment component delegates to when Hilt asks a fragment
     * for its ViewModel factory.
     */
    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.FragmentC build() {
      // Fails if fragment(...) was never called; a null fragment was already rejected in the
      // setter.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a view component for a View hosted in a fragment, so it chains under a FragmentCImpl in
   * addition to the activity, retained and singleton components.
   */
  public static final class ViewWithFragmentCBuilder implements PoolApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.ViewWithFragmentC build() {
      // Requires view(...) first; the resulting ViewWithFragmentCImpl keeps the four ancestor
      // components passed in here.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component for a View attached directly to an activity, with no fragment
   * ancestor; ViewWithFragmentCBuilder is the variant that also needs a FragmentCImpl.
   */
  public static final class ViewCBuilder implements PoolApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.ViewC build() {
      // Same rule as the other view builder: view(...) must have been called with a non-null View.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one ViewModelCImpl per ViewModel creation. Its two parent references come from the
   * activity component that created the builder, while the SavedStateHandle and ViewModelLifecycle
   * must be set for each build; values set earlier stay in the fields, so a reused builder keeps
   * the last handle and lifecycle until they are overwritten.
   */
  public static final class ViewModelCBuilder implements PoolApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    /**
     * Lifecycle of the ViewModel being created; required by build() and passed into the
     * ViewModelCImpl constructor.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks the handle before the lifecycle, so if both are missing the exception names
     * SavedStateHandle. Each successful call returns a new ViewModelCImpl with its own 42
     * ViewModel providers.
     */
    @Override
    public PoolApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component directly under the singleton. Services skip the retained and
   * activity levels, so ServiceCImpl can reach only SingletonCImpl.
   */
  public static final class ServiceCBuilder implements PoolApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PoolApplication_HiltComponents.ServiceC build() {
      // Requires service(...) first, with the same null and missing-value checks as the other
      // builders.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a View inside a fragment. It holds its four ancestors and declares no bindings
   * or child builders of its own.
   */
  public static final class ViewWithFragmentCImpl extends PoolApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference set by the field initializer, which runs before the constructor body, so it
     * is already non-null while the constructor executes.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * Copies the four ancestor references; the View argument has already been checked for null by
     * the builder.
     */
    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Component for a single fragment. It borrows its activity's ViewModel factory, creates view
   * components for views inside the fragment, and offers the member-injection entry points for the
   * listed fragment types.
   */
  public static final class FragmentCImpl extends PoolApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed to ViewWithFragmentCBuilder so that view components created under this fragment can
     * reach it.
     */
    private final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to the activity component, so a fragment resolves ViewModels against the same
     * class-name key set as its host activity and with a ViewModelCBuilder tied to the same
     * retained component. Each call still produces a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder on each call; the caller must set a View on it before build().
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Empty body, so member injection sets no fields on this fragment and returns at once. Every
     * other inject method in this class has the same empty body.
     */
    @Override
    public void injectAccelerateFragment(AccelerateFragment accelerateFragment) {
    }

    @Override
    public void injectAccountFragment(AccountFragment accountFragment) {
    }

    @Override
    public void injectBaseWorkersFragment(BaseWorkersFragment baseWorkersFragment) {
    }

    @Override
    public void injectExpiredFragment(ExpiredFragment expiredFragment) {
    }

    @Override
    public void injectFavouritesFragment(FavouritesFragment favouritesFragment) {
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
    }

    @Override
    public void injectMinersFragment(MinersFragment minersFragment) {
    }

    @Override
    public void injectMyComputingPowerFragment(MyComputingPowerFragment myComputingPowerFragment) {
    }

    @Override
    public void injectNormalPoolFragment(NormalPoolFragment normalPoolFragment) {
    }

    @Override
    public void injectObserverFavExternalFragment(
        ObserverFavExternalFragment observerFavExternalFragment) {
    }

    @Override
    public void injectObserverFavouritesFragment(
        ObserverFavouritesFragment observerFavouritesFragment) {
    }

    @Override
    public void injectObserverSharedFragment(ObserverSharedFragment observerSharedFragment) {
    }

    @Override
    public void injectRecordsFragment(RecordsFragment recordsFragment) {
    }

    @Override
    public void injectRevenueRecordFragment(RevenueRecordFragment revenueRecordFragment) {
    }

    @Override
    public void injectServiceResumeNoticeDialogFragment(
        ServiceResumeNoticeDialogFragment serviceResumeNoticeDialogFragment) {
    }

    @Override
    public void injectUnusedFragment(UnusedFragment unusedFragment) {
    }

    @Override
    public void injectUsedFragment(UsedFragment usedFragment) {
    }
  }

  /**
   * Component for one activity. Besides empty member-injection methods, it is the source of the
   * ViewModel machinery: it publishes the set of ViewModel class names Hilt may create here, hands
   * out ViewModelCBuilder instances tied to its retained parent, and creates fragment and view
   * components below itself.
   */
  public static final class ActivityCImpl extends PoolApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference handed to the fragment and view builders so that child components can call
     * back into this activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Keeps the singleton and retained parents, the two references that every ViewModelCBuilder
     * and child builder created here requires.
     */
    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Like the fragment methods, the body is empty, so injecting this activity sets no fields; the
     * same holds for every inject method that follows.
     */
    @Override
    public void injectAccelerateDetailActivity(AccelerateDetailActivity accelerateDetailActivity) {
    }

    @Override
    public void injectAccelerateRecordsActivity(
        AccelerateRecordsActivity accelerateRecordsActivity) {
    }

    @Override
    public void injectAccelerateVerifyActivity(AccelerateVerifyActivity accelerateVerifyActivity) {
    }

    @Override
    public void injectAccountManagementActivity(
        AccountManagementActivity accountManagementActivity) {
    }

    @Override
    public void injectAddMinerGuideActivity(AddMinerGuideActivity addMinerGuideActivity) {
    }

    @Override
    public void injectAddObserverActivity(AddObserverActivity addObserverActivity) {
    }

    @Override
    public void injectAddObserverFavouritesActivity(
        AddObserverFavouritesActivity addObserverFavouritesActivity) {
    }

    @Override
    public void injectBindTelegramActivity(BindTelegramActivity bindTelegramActivity) {
    }

    @Override
    public void injectBlockDetailActivity(BlockDetailActivity blockDetailActivity) {
    }

    @Override
    public void injectBlockRecordActivity(BlockRecordActivity blockRecordActivity) {
    }

    @Override
    public void injectChoseCountryCodeActivity(
        ChoseCountryCodeActivity choseCountryCodeActivity) {
    }

    @Override
    public void injectComposeActivity(ComposeActivity composeActivity) {
    }

    @Override
    public void injectCouponActivity(CouponActivity couponActivity) {
    }

    @Override
    public void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity) {
    }

    @Override
    public void injectDeleteAccountVerifyActivity(
        DeleteAccountVerifyActivity deleteAccountVerifyActivity) {
    }

    @Override
    public void injectDepositActivity(DepositActivity depositActivity) {
    }

    @Override
    public void injectEditWorkersActivity(EditWorkersActivity editWorkersActivity) {
    }

    @Override
    public void injectExtractVerifyActivity(ExtractVerifyActivity extractVerifyActivity) {
    }

    @Override
    public void injectLanguageSettingActivity(LanguageSettingActivity languageSettingActivity) {
    }

    @Override
    public void injectLoanVerifyActivity(LoanVerifyActivity loanVerifyActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectMessageCenterActivity(MessageCenterActivity messageCenterActivity) {
    }

    @Override
    public void injectMessageDetailActivity(MessageDetailActivity messageDetailActivity) {
    }

    @Override
    public void injectMineActivity(MineActivity mineActivity) {
    }

    @Override
    public void injectMinerDetailActivity(MinerDetailActivity minerDetailActivity) {
    }

    @Override
    public void injectMinerGroupManageActivity(
        MinerGroupManageActivity minerGroupManageActivity) {
    }

    @Override
    public void injectMinerListLandscapeActivity(
        MinerListLandscapeActivity minerListLandscapeActivity) {
    }

    @Override
    public void injectMiningProfitRankingActivity(
        MiningProfitRankingActivity miningProfitRankingActivity) {
    }

    @Override
    public void injectMiningShareActivity(MiningShareActivity miningShareActivity) {
    }

    @Override
    public void injectMiningShareSettingActivity(
        MiningShareSettingActivity miningShareSettingActivity) {
    }

    @Override
    public void injectMyComputingPowerActivity(
        MyComputingPowerActivity myComputingPowerActivity) {
    }

    @Override
    public void injectObserverActivity(ObserverActivity observerActivity) {
    }

    @Override
    public void injectObserverDetailActivity(ObserverDetailActivity observerDetailActivity) {
    }

    @Override
    public void injectObserverEditActivity(ObserverEditActivity observerEditActivity) {
    }

    @Override
    public void injectObserverVerifyActivity(ObserverVerifyActivity observerVerifyActivity) {
    }

    @Override
    public void injectPay4AccelerateActivity(Pay4AccelerateActivity pay4AccelerateActivity) {
    }

    @Override
    public void injectPledgeCoinRepaymentVerifyActivity(
        PledgeCoinRepaymentVerifyActivity pledgeCoinRepaymentVerifyActivity) {
    }

    @Override
    public void injectPoolDetailActivity(PoolDetailActivity poolDetailActivity) {
    }

    @Override
    public void injectProfitCalculatorActivity(
        ProfitCalculatorActivity profitCalculatorActivity) {
    }

    @Override
    public void injectProfitSettingActivity(ProfitSettingActivity profitSettingActivity) {
    }

    @Override
    public void injectRemindNotificationEditEmailActivity(
        RemindNotificationEditEmailActivity remindNotificationEditEmailActivity) {
    }

    @Override
    public void injectRevenueRecordActivity(RevenueRecordActivity revenueRecordActivity) {
    }

    @Override
    public void injectShareSetting2FAActivity(ShareSetting2FAActivity shareSetting2FAActivity) {
    }

    @Override
    public void injectSharedBillsActivity(SharedBillsActivity sharedBillsActivity) {
    }

    @Override
    public void injectSmartMiningDailyProfitActivity(
        SmartMiningDailyProfitActivity smartMiningDailyProfitActivity) {
    }

    @Override
    public void injectSmartMiningDailyProfitDetailActivity(
        SmartMiningDailyProfitDetailActivity smartMiningDailyProfitDetailActivity) {
    }

    @Override
    public void injectSmartPoolSettingActivity(SmartPoolSettingActivity smartPoolSettingActivity) {
    }

    /**
     * The parameter type is written with its full package path because that package is not among
     * the imports; the body is empty like its neighbours.
     */
    @Override
    public void injectBitcoinPoolSettingActivity(
        com.dallavan.pool.main.miner.setting.smartmining.BitcoinPoolSettingActivity bitcoinPoolSettingActivity) {
    }

    @Override
    public void injectZcashPoolSettingActivity(
        com.dallavan.pool.main.miner.setting.smartmining.ZcashPoolSettingActivity zcashPoolSettingActivity) {
    }

    @Override
    public void injectTotalFeeReduceActivity(TotalFeeReduceActivity totalFeeReduceActivity) {
    }

    @Override
    public void injectTxAccelerateActivity(TxAccelerateActivity txAccelerateActivity) {
    }

    @Override
    public void injectWalletDetailActivity(WalletDetailActivity walletDetailActivity) {
    }

    @Override
    public void injectWidgetConfigActivity(WidgetConfigActivity widgetConfigActivity) {
    }

    /**
     * Combines the current class-name key set with a new ViewModelCBuilder into Hilt's internal
     * factory. Hilt's default ViewModel factory uses the key set to decide whether a requested
     * ViewModel class belongs to this graph and, if it does, builds a ViewModelCImpl through the
     * builder and takes the ViewModel from that component's provider map.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // getViewModelKeys() is called afresh here, so every factory created receives a newly built
      // map with freshly read feature flags.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the ViewModel classes this graph can create and pairs each with a Boolean from its
     * feature module. A new map is built and every flag method is called on each invocation, so
     * nothing is cached here. This list and getHiltViewModelMap read their class names from
     * separate holder constants, and both strings for one ViewModel must resolve to the same class
     * for a key found here to meet its provider there.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // LazyClassKeyMap holds the keys as class-name strings and matches a Class by its name only
      // at lookup, so none of the 42 ViewModel classes is loaded just to build the map; the
      // expected size equals the 42 put calls below. Guava's builder throws on build() if two
      // entries share a key string or a flag value is null.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(42)
          .put(AccelerateViewModelClassNameHolder.className, AccelerateFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(AccountFreezeViewModelBindingKey.accountFreezeViewModelBindingKey, AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory.provideAccountFreezeEnabled())
          .put(AccountViewModelClassNameConstant.viewModelClassName, AccountFeatureFlagModule_ProvideAccountFeatureFlagFactory.provideAccountFeatureFlag())
          .put(AddMinerGuideViewModelLookup.viewModelClassName, AddMinerGuideFlagModule_ProvideFlagFactory.provideFlag())
          .put(AddShareViewModelLookup.viewModelClassName, AddShareFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(AvoidPhishingCodeViewModelBindingKey.avoidPhishingCodeViewModelBindingKey, AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory.provideAvoidPhishingEnabled())
          .put(BlockRecordViewModelName.className, BlockRecordFlagModule_ProvideBlockRecordFlagFactory.provideBlockRecordFlag())
          .put(CalculatorViewModelKeys.className, CalculatorFlagModule_ProvideCalculatorEnabledFactory.provideCalculatorEnabled())
          .put(CallBoardViewModelAlias.className, CallBoardFlagModule_ProvideTrueFactory.provideTrue())
          .put(ChoseCountryCodeViewModelNameCache.choseCountryCodeViewModelClassName, ChoseCountryCodeFeatureModule_ProvideFlagFactory.provideFlag())
          .put(CouponViewModelName.viewModelClassName, CouponFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(CurrencyViewModelNameCache.currencyViewModelClassName, CurrencyFeatureModule_ProvideFlagFactory.provideFlag())
          .put(DeleteAccountViewModelBindingKey.deleteAccountViewModelBindingKey, DeleteAccountFeatureModule_ProvideDeleteAccountEnabledFactory.provideDeleteAccountEnabled())
          .put(DepositViewModelLookup.viewModelClassName, DepositFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(DrawerAccountsViewModelClassRef.className, DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory.provideDrawerFeatureEnabled())
          .put(EditWorkersViewModelLookup.viewModelClassName, EditWorkersFlagModule_ProvideFlagFactory.provideFlag())
          .put(HomeViewModelAlias.className, HomeFlagModule_ProvideTrueFactory.provideTrue())
          .put(LanguageSettingViewModelNameCache.languageSettingViewModelClassName, LanguageSettingFeatureModule_ProvideFlagFactory.provideFlag())
          .put(LoanSubmitViewModelLookupName.loanSubmitViewModelLookupName, LoanFlagModule_ProvideLoanFlagFactory.provideLoanFlag())
          .put(MainViewModelClassRef.className, MainFeatureModule_ProvideFeatureEnabledFactory.provideFeatureEnabled())
          .put(MessageViewModelLookupName.viewModelLookupName, MessageFlagModule_ProvideMessageFlagFactory.provideMessageFlag())
          .put(MineViewModelNameCache.mineViewModelClassName, MineFeatureModule_ProvideFlagFactory.provideFlag())
          .put(MinerDetailViewModelNameCopy.className, MinerDetailFeatureModule_IsEnabledFactory.isEnabled())
          .put(MinerGroupManageViewModelLookup.viewModelClassName, MinerGroupFlagModule_ProvideFlagFactory.provideFlag())
          .put(MinersViewModelNameCopy.className, MinerFeatureFlagModule.isEnabled())
          .put(MiningShareViewModelClassNameRef.miningShareViewModelClassName, FeatureFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(NoticeSettingViewModelLookup.viewModelClassName, NoticeSettingFlagModule.provideEnabled())
          .put(ObserverFavouritesViewModelKeyHolder.className, ObserverFavouritesFlagModule.provideEnabled())
          .put(ObserverViewModelKeyHolder.className, ObserverFlagModule.provideEnabled())
          .put(PoolDetailViewModelKey.className, PoolDetailFlagModule_ProvidePoolDetailFlagFactory.providePoolDetailFlag())
          .put(PoolHomeViewModelNameHolder.viewModelClassName, PoolHomeFeatureModule_ProvideFeatureEnabledFactory.provideFeatureEnabled())
          .put(PreferenceSettingViewModelLookup.viewModelClassName, PreferenceSettingFlagModule.provideEnabled())
          .put(ProfitSettingViewModelLookup.viewModelClassName, ProfitSettingFlagModule_ProvideFlagFactory.provideFlag())
          .put(RankingViewModelNameCache.rankingViewModelClassName, RankingFeatureModule.provideFlag())
          .put(RecoveryNoticeViewModelLookup.viewModelClassName, RecoveryNoticeFlagModule.provideEnabled())
          .put(RemindChannelViewModelClassNameConstant.viewModelClassName, RemindChannelFeatureFlagModule_ProvideRemindChannelFeatureFlagFactory.provideRemindChannelFeatureFlag())
          .put(RevenueRecordViewModelNameHolder.viewModelClassName, RevenueRecordFeatureModule.provideFeatureEnabled())
          .put(SmartMiningProfitViewModelClassNameRegistry.viewModelClassName, SmartMiningFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(SmartMiningViewModelKeyHolder.className, SmartMiningSettingFlagModule_ProvideEnabledFactory.provideEnabled())
          .put(UpdateViewModelLookup.viewModelClassName, UpdateFlagModule.provideEnabled())
          .put(WidgetConfigViewModelAlias.className, WidgetConfigFlagModule.provideTrue())
          .put(WorkersViewModelNameCopy.className, MinerFeatureToggleModule.isEnabled())
          .build());
    }

    /**
     * Returns a new ViewModelCBuilder on each call, with the same two parents as the one placed
     * inside getHiltInternalFactoryFactory.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * New builder on each call; the resulting ViewCImpl sits under this activity without any
     * fragment in between.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * New builder on each call; the caller still has to supply a fragment before build().
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Component for a View attached straight to an activity; it only holds its three ancestors.
   */
  public static final class ViewCImpl extends PoolApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * The View argument has already been null-checked by ViewCBuilder; the constructor copies the
     * three ancestors.
     */
    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Component created for each ViewModel that Hilt builds. Its constructor creates one
   * SwitchingProvider per ViewModel type, ids 0 to 41, getHiltViewModelMap exposes them by class
   * name, and a provider's get() constructs the ViewModel from singleton repositories and, for one
   * type, from this component's SavedStateHandle.
   */
  public static final class ViewModelCImpl extends PoolApplication_HiltComponents.ViewModelC {
    /**
     * The ViewModel providers are plain SwitchingProviders, not DoubleCheck wrappers, so every
     * get() constructs a new ViewModel; any reuse of a ViewModel instance is left to whatever
     * stores the result.
     */
    Provider<AccelerateViewModel> accelerateViewModelProvider;

    Provider<AccountFreezeViewModel> accountFreezeViewModelProvider;

    Provider<AccountViewModel> accountViewModelProvider;

    Provider<AddMinerGuideViewModel> addMinerGuideViewModelProvider;

    Provider<AddShareViewModel> addShareViewModelProvider;

    Provider<AvoidPhishingCodeViewModel> avoidPhishingCodeViewModelProvider;

    Provider<BlockRecordViewModel> blockRecordViewModelProvider;

    Provider<CalculatorViewModel> calculatorViewModelProvider;

    Provider<CallBoardViewModel> callBoardViewModelProvider;

    Provider<ChoseCountryCodeViewModel> choseCountryCodeViewModelProvider;

    Provider<CouponViewModel> couponViewModelProvider;

    Provider<CurrencyViewModel> currencyViewModelProvider;

    Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    Provider<DepositViewModel> depositViewModelProvider;

    Provider<DrawerAccountsViewModel> drawerAccountsViewModelProvider;

    Provider<EditWorkersViewModel> editWorkersViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LanguageSettingViewModel> languageSettingViewModelProvider;

    Provider<LoanSubmitViewModel> loanSubmitViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MessageViewModel> messageViewModelProvider;

    Provider<MineViewModel> mineViewModelProvider;

    Provider<MinerDetailViewModel> minerDetailViewModelProvider;

    Provider<MinerGroupManageViewModel> minerGroupManageViewModelProvider;

    Provider<MinersViewModel> minersViewModelProvider;

    Provider<MiningShareViewModel> miningShareViewModelProvider;

    Provider<NoticeSettingViewModel> noticeSettingViewModelProvider;

    Provider<ObserverFavouritesViewModel> observerFavouritesViewModelProvider;

    Provider<ObserverViewModel> observerViewModelProvider;

    Provider<PoolDetailViewModel> poolDetailViewModelProvider;

    Provider<PoolHomeViewModel> poolHomeViewModelProvider;

    Provider<PreferenceSettingViewModel> preferenceSettingViewModelProvider;

    Provider<ProfitSettingViewModel> profitSettingViewModelProvider;

    Provider<RankingViewModel> rankingViewModelProvider;

    Provider<RecoveryNoticeViewModel> recoveryNoticeViewModelProvider;

    Provider<RemindChannelViewModel> remindChannelViewModelProvider;

    Provider<RevenueRecordViewModel> revenueRecordViewModelProvider;

    Provider<SmartMiningProfitViewModel> smartMiningProfitViewModelProvider;

    Provider<SmartMiningSettingViewModel> smartMiningSettingViewModelProvider;

    Provider<UpdateViewModel> updateViewModelProvider;

    Provider<WidgetConfigViewModel> widgetConfigViewModelProvider;

    Provider<WorkersViewModel> workersViewModelProvider;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference already set when the constructor body runs, so initialize can pass it to
     * every SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Handle for this particular ViewModel instance; the NoticeSettingViewModel branch, id 26, is
     * the only provider that reads it.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * The three stored fields are assigned before the providers are created. Providers keep the
     * component references, but they read savedStateHandle from this component only when their own
     * get() runs.
     */
    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both halves must run: together they assign all 42 provider fields, ids 0 to 24 in the
      // first and 25 to 41 in the second. A field left unassigned would stay null, and
      // getHiltViewModelMap would then fail because Guava's map rejects null values.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Assigns the first 25 ViewModel providers; the lifecycle and handle parameters are passed
     * along but the providers take the handle from the component field.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The id selects the branch in SwitchingProvider.get(), and that branch's type must match
      // the field's type argument; a mismatch still compiles but fails with a ClassCastException
      // where the ViewModel is used.
      this.accelerateViewModelProvider = new SwitchingProvider<AccelerateViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.accountFreezeViewModelProvider = new SwitchingProvider<AccountFreezeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.accountViewModelProvider = new SwitchingProvider<AccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.addMinerGuideViewModelProvider = new SwitchingProvider<AddMinerGuideViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.addShareViewModelProvider = new SwitchingProvider<AddShareViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.avoidPhishingCodeViewModelProvider = new SwitchingProvider<AvoidPhishingCodeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.blockRecordViewModelProvider = new SwitchingProvider<BlockRecordViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.calculatorViewModelProvider = new SwitchingProvider<CalculatorViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.callBoardViewModelProvider = new SwitchingProvider<CallBoardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.choseCountryCodeViewModelProvider = new SwitchingProvider<ChoseCountryCodeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.couponViewModelProvider = new SwitchingProvider<CouponViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.currencyViewModelProvider = new SwitchingProvider<CurrencyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.deleteAccountViewModelProvider = new SwitchingProvider<DeleteAccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.depositViewModelProvider = new SwitchingProvider<DepositViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.drawerAccountsViewModelProvider = new SwitchingProvider<DrawerAccountsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.editWorkersViewModelProvider = new SwitchingProvider<EditWorkersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.languageSettingViewModelProvider = new SwitchingProvider<LanguageSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.loanSubmitViewModelProvider = new SwitchingProvider<LoanSubmitViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.messageViewModelProvider = new SwitchingProvider<MessageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.mineViewModelProvider = new SwitchingProvider<MineViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.minerDetailViewModelProvider = new SwitchingProvider<MinerDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.minerGroupManageViewModelProvider = new SwitchingProvider<MinerGroupManageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.minersViewModelProvider = new SwitchingProvider<MinersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Second half of provider setup, ids 25 to 41, following the same rule that each id must match
     * its field's ViewModel type.
     */
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.miningShareViewModelProvider = new SwitchingProvider<MiningShareViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.noticeSettingViewModelProvider = new SwitchingProvider<NoticeSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.observerFavouritesViewModelProvider = new SwitchingProvider<ObserverFavouritesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.observerViewModelProvider = new SwitchingProvider<ObserverViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.poolDetailViewModelProvider = new SwitchingProvider<PoolDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.poolHomeViewModelProvider = new SwitchingProvider<PoolHomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.preferenceSettingViewModelProvider = new SwitchingProvider<PreferenceSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.profitSettingViewModelProvider = new SwitchingProvider<ProfitSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.rankingViewModelProvider = new SwitchingProvider<RankingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.recoveryNoticeViewModelProvider = new SwitchingProvider<RecoveryNoticeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.remindChannelViewModelProvider = new SwitchingProvider<RemindChannelViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.revenueRecordViewModelProvider = new SwitchingProvider<RevenueRecordViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.smartMiningProfitViewModelProvider = new SwitchingProvider<SmartMiningProfitViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.smartMiningSettingViewModelProvider = new SwitchingProvider<SmartMiningSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.updateViewModelProvider = new SwitchingProvider<UpdateViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.widgetConfigViewModelProvider = new SwitchingProvider<WidgetConfigViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      // Id 41 is the highest ViewModel id, the last case before the default branch in
      // SwitchingProvider.get().
      this.workersViewModelProvider = new SwitchingProvider<WorkersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
    }

    /**
     * Maps each ViewModel class name to its provider. The raw casts bridge Provider of a concrete
     * ViewModel to javax.inject.Provider of ViewModel, which is why unchecked and rawtypes
     * warnings are suppressed. The map is rebuilt on each call, but the providers inside are the
     * fields created in the constructor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Same lazy string keys and 42 entries as getViewModelKeys, resolved through the second set
      // of holder constants; Guava rejects a null provider or a duplicate key when build() runs.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(42)
          .put(AccelerateViewModelLookup.className, (javax.inject.Provider) accelerateViewModelProvider)
          .put(AccountFreezeViewModelClassName.accountFreezeViewModelClassName, (javax.inject.Provider) accountFreezeViewModelProvider)
          .put(AccountViewModelClassNameHolder.viewModelClassName, (javax.inject.Provider) accountViewModelProvider)
          .put(AddMinerGuideViewModelKeys.viewModelClassName, (javax.inject.Provider) addMinerGuideViewModelProvider)
          .put(AddShareViewModelKey.viewModelClassName, (javax.inject.Provider) addShareViewModelProvider)
          .put(AvoidPhishingCodeViewModelClassName.avoidPhishingCodeViewModelClassName, (javax.inject.Provider) avoidPhishingCodeViewModelProvider)
          .put(BlockRecordViewModelKey.className, (javax.inject.Provider) blockRecordViewModelProvider)
          .put(CalculatorViewModelNames.className, (javax.inject.Provider) calculatorViewModelProvider)
          .put(CallBoardViewModelLookup.className, (javax.inject.Provider) callBoardViewModelProvider)
          .put(ChoseCountryCodeViewModelNameHolder.choseCountryCodeViewModelClassName, (javax.inject.Provider) choseCountryCodeViewModelProvider)
          .put(CouponViewModelNames.viewModelClassName, (javax.inject.Provider) couponViewModelProvider)
          .put(CurrencyViewModelNameHolder.currencyViewModelClassName, (javax.inject.Provider) currencyViewModelProvider)
          .put(DeleteAccountViewModelClassName.deleteAccountViewModelClassName, (javax.inject.Provider) deleteAccountViewModelProvider)
          .put(DepositViewModelKey.viewModelClassName, (javax.inject.Provider) depositViewModelProvider)
          .put(DrawerAccountsViewModelClassName.className, (javax.inject.Provider) drawerAccountsViewModelProvider)
          .put(EditWorkersViewModelKeys.viewModelClassName, (javax.inject.Provider) editWorkersViewModelProvider)
          .put(HomeViewModelLookup.className, (javax.inject.Provider) homeViewModelProvider)
          .put(LanguageSettingViewModelNameHolder.languageSettingViewModelClassName, (javax.inject.Provider) languageSettingViewModelProvider)
          .put(LoanSubmitViewModelClassName.loanSubmitViewModelClassName, (javax.inject.Provider) loanSubmitViewModelProvider)
          .put(MainViewModelClassName.className, (javax.inject.Provider) mainViewModelProvider)
          .put(MessageViewModelClassName.viewModelClassName, (javax.inject.Provider) messageViewModelProvider)
          .put(MineViewModelNameHolder.mineViewModelClassName, (javax.inject.Provider) mineViewModelProvider)
          .put(MinerDetailViewModelNameHolder.className, (javax.inject.Provider) minerDetailViewModelProvider)
          .put(MinerGroupManageViewModelKeys.viewModelClassName, (javax.inject.Provider) minerGroupManageViewModelProvider)
          .put(MinersViewModelNameHolder.className, (javax.inject.Provider) minersViewModelProvider)
          .put(MiningShareViewModelClassNameHolder.miningShareViewModelClassName, (javax.inject.Provider) miningShareViewModelProvider)
          .put(NoticeSettingViewModelKey.viewModelClassName, (javax.inject.Provider) noticeSettingViewModelProvider)
          .put(ObserverFavouritesViewModelNameHolder.className, (javax.inject.Provider) observerFavouritesViewModelProvider)
          .put(ObserverViewModelNameHolder.className, (javax.inject.Provider) observerViewModelProvider)
          .put(PoolDetailViewModelName.className, (javax.inject.Provider) poolDetailViewModelProvider)
          .put(PoolHomeViewModelClassName.viewModelClassName, (javax.inject.Provider) poolHomeViewModelProvider)
          .put(PreferenceSettingViewModelKey.viewModelClassName, (javax.inject.Provider) preferenceSettingViewModelProvider)
          .put(ProfitSettingViewModelKeys.viewModelClassName, (javax.inject.Provider) profitSettingViewModelProvider)
          .put(RankingViewModelNameHolder.rankingViewModelClassName, (javax.inject.Provider) rankingViewModelProvider)
          .put(RecoveryNoticeViewModelKey.viewModelClassName, (javax.inject.Provider) recoveryNoticeViewModelProvider)
          .put(RemindChannelViewModelClassNameHolder.viewModelClassName, (javax.inject.Provider) remindChannelViewModelProvider)
          .put(RevenueRecordViewModelClassName.viewModelClassName, (javax.inject.Provider) revenueRecordViewModelProvider)
          .put(SmartMiningProfitViewModelClassNameKeys.viewModelClassName, (javax.inject.Provider) smartMiningProfitViewModelProvider)
          .put(SmartMiningViewModelNameHolder.className, (javax.inject.Provider) smartMiningSettingViewModelProvider)
          .put(UpdateViewModelKey.viewModelClassName, (javax.inject.Provider) updateViewModelProvider)
          .put(WidgetConfigViewModelLookup.className, (javax.inject.Provider) widgetConfigViewModelProvider)
          .put(WorkersViewModelNameHolder.className, (javax.inject.Provider) workersViewModelProvider)
          .build());
    }

    /**
     * Empty, so no ViewModel in this graph has an assisted factory and every ViewModel comes from
     * getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class stands in for all 42 ViewModel providers: it stores the id it was created with and
     * get() switches on it. Adding a ViewModel therefore means a new case, a new field created
     * with the matching id, and an entry in both class-name maps.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; any value outside 0 to 41 falls through to the default branch and
       * throws.
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Unchecked because each branch casts a concrete ViewModel to T; correctness rests on the
       * id-to-field pairing set up in initialize and initialize2.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.dallavan.pool.modules.home.accelerate.AccelerateViewModel
          // AccelerateViewModel takes the accelerate and user-info repositories. Both come from
          // DoubleCheck providers, so two AccelerateViewModels built one after another share the
          // same AccelerateRepository instance.
          return (T) new AccelerateViewModel(singletonCImpl.accelerateRepositoryProvider.get(), singletonCImpl.userInfoRepositoryProvider.get());

          case 1: // com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModel
          return (T) new AccountFreezeViewModel(singletonCImpl.accountFreezeRepositoryProvider.get());

          case 2: // com.dallavan.pool.modules.mine.accountmanage.AccountViewModel
          // Receives the account-coin repository first and the account repository second; the
          // order follows the constructor's parameters, and both instances are shared with other
          // ViewModels.
          return (T) new AccountViewModel(singletonCImpl.accountCoinRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

          case 3: // com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModel
          return (T) new AddMinerGuideViewModel(singletonCImpl.poolHomeRepositoryProvider.get());

          case 4: // com.dallavan.pool.modules.setting.share.AddShareViewModel
          return (T) new AddShareViewModel(singletonCImpl.miningShareRepositoryProvider.get());

          case 5: // com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModel
          return (T) new AvoidPhishingCodeViewModel(singletonCImpl.phishingCodeRepositoryProvider.get());

          case 6: // com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModel
          return (T) new BlockRecordViewModel(singletonCImpl.poolStateRepositoryProvider.get());

          case 7: // com.dallavan.pool.modules.home.calculator.CalculatorViewModel
          return (T) new CalculatorViewModel(singletonCImpl.calculatorRepositoryProvider.get());

          case 8: // com.dallavan.pool.modules.home.CallBoardViewModel
          return (T) new CallBoardViewModel(singletonCImpl.announcementRepositoryProvider.get());

          case 9: // com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModel
          return (T) new ChoseCountryCodeViewModel(singletonCImpl.commonConfigRepositoryProvider.get());

          case 10: // com.dallavan.pool.modules.mine.coupon.CouponViewModel
          return (T) new CouponViewModel(singletonCImpl.couponRepositoryProvider.get());

          case 11: // com.dallavan.pool.modules.mine.CurrencyViewModel
          // The Context is taken from the module kept in SingletonCImpl rather than from any
          // activity, so CurrencyViewModel receives the application Context.
          return (T) new CurrencyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.accountPreferenceRepositoryProvider.get());

          case 12: // com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModel
          return (T) new DeleteAccountViewModel(singletonCImpl.deleteAccountRepositoryProvider.get());

          case 13: // com.dallavan.pool.modules.wallet.deposit.DepositViewModel
          // DepositViewModel gets the deposit repository plus the same CommonConfigRepository
          // instance that the country-code, main, revenue-record and update ViewModels receive.
          return (T) new DepositViewModel(singletonCImpl.depositRepositoryProvider.get(), singletonCImpl.commonConfigRepositoryProvider.get());

          case 14: // com.dallavan.pool.main.drawer.DrawerAccountsViewModel
          return (T) new DrawerAccountsViewModel(singletonCImpl.accountRepositoryProvider.get());

          case 15: // com.dallavan.pool.modules.miner.edit.EditWorkersViewModel
          return (T) new EditWorkersViewModel(singletonCImpl.workerRepositoryProvider.get());

          case 16: // com.dallavan.pool.modules.home.HomeViewModel
          // HomeViewModel is the widest consumer: eight repositories in the order coupon, message,
          // announcement, pool state, operation, user info, account and selected coin. The first
          // time it is built, each of these may trigger creation of its API and, if none exists
          // yet, of the shared Retrofit stack.
          return (T) new HomeViewModel(singletonCImpl.couponRepositoryProvider.get(), singletonCImpl.messageRepositoryProvider.get(), singletonCImpl.announcementRepositoryProvider.get(), singletonCImpl.poolStateRepositoryProvider.get(), singletonCImpl.operationRepositoryProvider.get(), singletonCImpl.userInfoRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get(), singletonCImpl.selectedCoinRepositoryProvider.get());

          case 17: // com.dallavan.pool.modules.mine.LanguageSettingViewModel
          return (T) new LanguageSettingViewModel(singletonCImpl.accountPreferenceRepositoryProvider.get());

          case 18: // com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel
          return (T) new LoanSubmitViewModel(singletonCImpl.loanRepositoryProvider.get());

          case 19: // com.dallavan.pool.main.MainViewModel
          // Passes five repositories in constructor order; announcement, selected-coin, operation
          // and account are the same instances HomeViewModel receives, because all come from
          // DoubleCheck providers.
          return (T) new MainViewModel(singletonCImpl.announcementRepositoryProvider.get(), singletonCImpl.selectedCoinRepositoryProvider.get(), singletonCImpl.operationRepositoryProvider.get(), singletonCImpl.commonConfigRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

          case 20: // com.dallavan.pool.modules.home.message.MessageViewModel
          return (T) new MessageViewModel(singletonCImpl.messageRepositoryProvider.get());

          case 21: // com.dallavan.pool.modules.mine.MineViewModel
          // MineViewModel combines coupon, agency and auth repositories; the coupon one is the
          // instance shared with CouponViewModel and HomeViewModel.
          return (T) new MineViewModel(singletonCImpl.couponRepositoryProvider.get(), singletonCImpl.agencyRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get());

          case 22: // com.dallavan.pool.modules.miner.detail.MinerDetailViewModel
          return (T) new MinerDetailViewModel(singletonCImpl.poolHomeRepositoryProvider.get());

          case 23: // com.dallavan.pool.modules.miner.group.MinerGroupManageViewModel
          return (T) new MinerGroupManageViewModel(singletonCImpl.workerRepositoryProvider.get());

          case 24: // com.dallavan.pool.modules.miner.MinersViewModel
          return (T) new MinersViewModel(singletonCImpl.workerRepositoryProvider.get());

          case 25: // com.dallavan.pool.modules.miner.setting.share.MiningShareViewModel
          // MiningShareViewModel pairs the mining-share repository, also given to
          // AddShareViewModel, with the pool-home repository.
          return (T) new MiningShareViewModel(singletonCImpl.miningShareRepositoryProvider.get(), singletonCImpl.poolHomeRepositoryProvider.get());

          case 26: // com.dallavan.pool.modules.setting.NoticeSettingViewModel
          // The only branch that uses this component's SavedStateHandle, so NoticeSettingViewModel
          // receives the handle supplied to this ViewModelCImpl's builder along with the shared
          // hash-remind repository.
          return (T) new NoticeSettingViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.hashRemindRepositoryProvider.get());

          case 27: // com.dallavan.pool.modules.observer.ObserverFavouritesViewModel
          return (T) new ObserverFavouritesViewModel(singletonCImpl.observerRepositoryProvider.get());

          case 28: // com.dallavan.pool.modules.observer.ObserverViewModel
          // ObserverViewModel gets the observer repository, also used by
          // ObserverFavouritesViewModel, and the shared account repository.
          return (T) new ObserverViewModel(singletonCImpl.observerRepositoryProvider.get(), singletonCImpl.accountRepositoryProvider.get());

          case 29: // com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModel
          return (T) new PoolDetailViewModel(singletonCImpl.poolStateRepositoryProvider.get());

          case 30: // com.dallavan.pool.modules.pool.pool.PoolHomeViewModel
          return (T) new PoolHomeViewModel(singletonCImpl.poolHomeRepositoryProvider.get());

          case 31: // com.dallavan.pool.modules.setting.PreferenceSettingViewModel
          return (T) new PreferenceSettingViewModel(singletonCImpl.preferenceSettingRepositoryProvider.get());

          case 32: // com.dallavan.pool.modules.miner.setting.ProfitSettingViewModel
          return (T) new ProfitSettingViewModel(singletonCImpl.profitSettingRepositoryProvider.get());

          case 33: // com.dallavan.pool.modules.home.ranking.RankingViewModel
          return (T) new RankingViewModel(singletonCImpl.rankingRepositoryProvider.get());

          case 34: // com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModel
          return (T) new RecoveryNoticeViewModel(singletonCImpl.recoveryNoticeRepositoryProvider.get());

          case 35: // com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModel
          return (T) new RemindChannelViewModel(singletonCImpl.hashRemindRepositoryProvider.get());

          case 36: // com.dallavan.pool.modules.pool.record.RevenueRecordViewModel
          // RevenueRecordViewModel takes the revenue-record repository and the shared
          // CommonConfigRepository, in that order.
          return (T) new RevenueRecordViewModel(singletonCImpl.revenueRecordRepositoryProvider.get(), singletonCImpl.commonConfigRepositoryProvider.get());

          case 37: // com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModel
          return (T) new SmartMiningProfitViewModel(singletonCImpl.smartMiningProfitRepositoryProvider.get());

          case 38: // com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel
          // SmartMiningSettingViewModel is built from the profit-setting repository, the same
          // shared instance that ProfitSettingViewModel receives in id 32.
          return (T) new SmartMiningSettingViewModel(singletonCImpl.profitSettingRepositoryProvider.get());

          case 39: // com.dallavan.pool.modules.update.UpdateViewModel
          return (T) new UpdateViewModel(singletonCImpl.commonConfigRepositoryProvider.get());

          case 40: // com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModel
          return (T) new WidgetConfigViewModel(singletonCImpl.widgetRepositoryProvider.get());

          case 41: // com.dallavan.pool.modules.miner.WorkersViewModel
          return (T) new WorkersViewModel(singletonCImpl.workerRepositoryProvider.get());

          // Any id not matched above throws an AssertionError carrying the id, which can only come
          // from a provider constructed with a wrong number.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component that sits between the singleton and the activities and is shared by every activity
   * and ViewModel builder created from it. It owns a single ActivityRetainedLifecycle and is the
   * parent every ActivityCImpl and ViewModelCBuilder is chained to.
   */
  public static final class ActivityRetainedCImpl extends PoolApplication_HiltComponents.ActivityRetainedC {
    /**
     * DoubleCheck-wrapped, so this component hands out one lifecycle object for as long as it
     * exists.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * The self-reference field is already set by its initializer when initialize runs, so the
     * SwitchingProvider receives a non-null component.
     */
    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wrapping in DoubleCheck makes the first get() create the lifecycle and every later call
      // return that same object, even when two threads make the first request at the same time.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity gets its own builder and component, while all of them share this retained
      // component and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle, creating it on the first call.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Switch-based provider for the retained level, where id 0 is the only binding.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // Obtains the lifecycle from Hilt's retained-component lifecycle module; the DoubleCheck
          // set up in initialize makes this run once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any other id is a wiring error and throws an AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for one Service; it holds only the singleton parent, so a service can reach the
   * shared repositories but no activity-level state.
   */
  public static final class ServiceCImpl extends PoolApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The Service argument has already been checked by ServiceCBuilder; the component stores only
     * SingletonCImpl.
     */
    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Root component. It holds one DoubleCheck provider per piece of the network stack, per API
   * interface and per repository, all dispatching into SingletonCImpl.SwitchingProvider, and
   * exposes repository accessors and child-component builders. Every API is made from the one
   * Retrofit instance and every repository wraps exactly one API, so the first request for a
   * repository creates at most its API, the Retrofit, the OkHttp client and the Json
   * configuration.
   */
  public static final class SingletonCImpl extends PoolApplication_HiltComponents.SingletonC {
    /**
     * Repository providers: each is a DoubleCheck around a SwitchingProvider, so this component
     * holds at most one instance of each repository for its whole life.
     */
    Provider<AccelerateRepository> accelerateRepositoryProvider;

    Provider<AccountCoinRepository> accountCoinRepositoryProvider;

    Provider<AccountFreezeRepository> accountFreezeRepositoryProvider;

    Provider<AccountPreferenceRepository> accountPreferenceRepositoryProvider;

    Provider<AccountRepository> accountRepositoryProvider;

    Provider<AgencyRepository> agencyRepositoryProvider;

    Provider<AnnouncementRepository> announcementRepositoryProvider;

    Provider<AssetRecordRepository> assetRecordRepositoryProvider;

    Provider<AuthRepository> authRepositoryProvider;

    Provider<AutoWithdrawRepository> autoWithdrawRepositoryProvider;

    Provider<CalculatorRepository> calculatorRepositoryProvider;

    Provider<CaptchaRepository> captchaRepositoryProvider;

    Provider<CommonConfigRepository> commonConfigRepositoryProvider;

    Provider<CouponRepository> couponRepositoryProvider;

    Provider<DeleteAccountRepository> deleteAccountRepositoryProvider;

    Provider<DepositRepository> depositRepositoryProvider;

    Provider<EmailSettingRepository> emailSettingRepositoryProvider;

    Provider<ExchangeRepository> exchangeRepositoryProvider;

    Provider<GoogleAuthRepository> googleAuthRepositoryProvider;

    Provider<HashRemindRepository> hashRemindRepositoryProvider;

    Provider<LoanRepository> loanRepositoryProvider;

    Provider<LoginPwdRepository> loginPwdRepositoryProvider;

    Provider<MessageRepository> messageRepositoryProvider;

    Provider<MetricsRepository> metricsRepositoryProvider;

    Provider<MiningShareRepository> miningShareRepositoryProvider;

    Provider<MultiAccountSettingRepository> multiAccountSettingRepositoryProvider;

    Provider<ObserverRepository> observerRepositoryProvider;

    Provider<OperationRepository> operationRepositoryProvider;

    Provider<PayPwdRepository> payPwdRepositoryProvider;

    Provider<PhishingCodeRepository> phishingCodeRepositoryProvider;

    Provider<PhoneSettingRepository> phoneSettingRepositoryProvider;

    Provider<PoolHomeRepository> poolHomeRepositoryProvider;

    Provider<PoolStateRepository> poolStateRepositoryProvider;

    Provider<PreferenceSettingRepository> preferenceSettingRepositoryProvider;

    Provider<ProfitSettingRepository> profitSettingRepositoryProvider;

    /**
     * API providers: each builds its interface from provideRetrofitProvider on the first get() and
     * then returns that same object.
     */
    Provider<AccelerateApi> provideAccelerateApiProvider;

    Provider<AccountApi> provideAccountApiProvider;

    Provider<AccountCoinApi> provideAccountCoinApiProvider;

    Provider<AccountFreezeApi> provideAccountFreezeApiProvider;

    Provider<AccountPreferenceApi> provideAccountPreferenceApiProvider;

    Provider<AgencyApi> provideAgencyApiProvider;

    Provider<AnnouncementApi> provideAnnouncementApiProvider;

    Provider<AssetRecordApi> provideAssetRecordApiProvider;

    Provider<AuthApi> provideAuthApiProvider;

    Provider<AutoWithdrawApi> provideAutoWithdrawApiProvider;

    Provider<CalculatorApi> provideCalculatorApiProvider;

    Provider<CaptchaApi> provideCaptchaApiProvider;

    Provider<CommonConfigApi> provideCommonConfigApiProvider;

    Provider<CouponApi> provideCouponApiProvider;

    Provider<DeleteAccountApi> provideDeleteAccountApiProvider;

    Provider<DepositApi> provideDepositApiProvider;

    Provider<EmailSettingApi> provideEmailSettingApiProvider;

    Provider<ExchangeApi> provideExchangeApiProvider;

    Provider<GoogleAuthApi> provideGoogleAuthApiProvider;

    Provider<HashRemindApi> provideHashRemindApiProvider;

    /**
     * Json configuration created by NetworkModule and passed, together with the OkHttp client,
     * into the Retrofit factory.
     */
    Provider<Json> provideJsonProvider;

    Provider<LoanApi> provideLoanApiProvider;

    Provider<LoginPwdApi> provideLoginPwdApiProvider;

    Provider<MessageApi> provideMessageApiProvider;

    Provider<MetricsApi> provideMetricsApiProvider;

    Provider<MiningShareApi> provideMiningShareApiProvider;

    Provider<MultiAccountSettingApi> provideMultiAccountSettingApiProvider;

    Provider<ObserverApi> provideObserverApiProvider;

    /**
     * OkHttp client built once from the network environment value that AppNetworkModule supplies;
     * every API uses it through Retrofit.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<OperationApi> provideOperationApiProvider;

    Provider<PayPwdApi> providePayPwdApiProvider;

    Provider<PhishingCodeApi> providePhishingCodeApiProvider;

    Provider<PhoneSettingApi> providePhoneSettingApiProvider;

    Provider<PoolHomeApi> providePoolHomeApiProvider;

    Provider<PoolStateApi> providePoolStateApiProvider;

    Provider<PreferenceSettingApi> providePreferenceSettingApiProvider;

    Provider<ProfitSettingApi> provideProfitSettingApiProvider;

    Provider<PushDeviceApi> providePushDeviceApiProvider;

    Provider<RankingApi> provideRankingApiProvider;

    Provider<RecoveryNoticeApi> provideRecoveryNoticeApiProvider;

    /**
     * Single Retrofit instance that every API provider in this component builds from.
     */
    Provider<Retrofit> provideRetrofitProvider;

    Provider<RevenueRecordApi> provideRevenueRecordApiProvider;

    Provider<SecurityVerifyApi> provideSecurityVerifyApiProvider;

    Provider<SelectedCoinApi> provideSelectedCoinApiProvider;

    Provider<SmartMiningProfitApi> provideSmartMiningProfitApiProvider;

    Provider<UserInfoApi> provideUserInfoApiProvider;

    Provider<WalletHomeApi> provideWalletHomeApiProvider;

    Provider<WidgetApi> provideWidgetApiProvider;

    Provider<WithdrawApi> provideWithdrawApiProvider;

    Provider<WorkerApi> provideWorkerApiProvider;

    Provider<PushDeviceRepository> pushDeviceRepositoryProvider;

    Provider<RankingRepository> rankingRepositoryProvider;

    Provider<RecoveryNoticeRepository> recoveryNoticeRepositoryProvider;

    Provider<RevenueRecordRepository> revenueRecordRepositoryProvider;

    Provider<SecurityVerifyRepository> securityVerifyRepositoryProvider;

    Provider<SelectedCoinRepository> selectedCoinRepositoryProvider;

    Provider<SmartMiningProfitRepository> smartMiningProfitRepositoryProvider;

    Provider<UserInfoRepository> userInfoRepositoryProvider;

    Provider<WalletHomeRepository> walletHomeRepositoryProvider;

    Provider<WidgetRepository> widgetRepositoryProvider;

    Provider<WithdrawRepository> withdrawRepositoryProvider;

    Provider<WorkerRepository> workerRepositoryProvider;

    /**
     * Self-reference set before the constructor body runs and passed to each SwitchingProvider, so
     * its get() can read sibling provider fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Kept so ViewModel providers can ask ApplicationContextModule_ProvideContextFactory for the
     * application Context.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * All provider fields are assigned across four initialize calls before the constructor
     * returns. Because DoubleCheck defers creation, the assignment order inside them does not
     * matter; what matters is that every field is set before the first get(), since a
     * SwitchingProvider reads sibling fields only when its own get() runs.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The four calls must run in full; a provider left unassigned would make any dependent get()
      // fail with a NullPointerException.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);
      initialize4(applicationContextModuleParam);

    }

    /**
     * Network stack first, then the first API and repository pairs. For example,
     * userInfoRepositoryProvider, id 0, is assigned after the user-info API (id 1), Retrofit (id
     * 2), the OkHttp client (id 3) and Json (id 4), yet nothing is built until
     * userInfoRepository() or a ViewModel asks for it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // OkHttp client provider, id 3. The ids are only switch labels and need not follow the order
      // of assignment.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 4));
      // Retrofit provider, id 2; its get() pulls the client and Json from the two fields assigned
      // just above.
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.provideUserInfoApiProvider = DoubleCheck.provider(new SwitchingProvider<UserInfoApi>(singletonCImpl, 1));
      // First get() traced: id 0 asks the user-info API, id 1 asks Retrofit, and id 2 asks the
      // OkHttp client (id 3) and Json (id 4). Each result is cached by its DoubleCheck, so the
      // next repository requested creates only its own API and itself.
      this.userInfoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserInfoRepository>(singletonCImpl, 0));
      this.provideCommonConfigApiProvider = DoubleCheck.provider(new SwitchingProvider<CommonConfigApi>(singletonCImpl, 6));
      // From here on each repository's id is its API's id minus one: CommonConfigRepository is id
      // 5 and its API id 6.
      this.commonConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CommonConfigRepository>(singletonCImpl, 5));
      this.provideMetricsApiProvider = DoubleCheck.provider(new SwitchingProvider<MetricsApi>(singletonCImpl, 8));
      this.metricsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MetricsRepository>(singletonCImpl, 7));
      this.provideWidgetApiProvider = DoubleCheck.provider(new SwitchingProvider<WidgetApi>(singletonCImpl, 10));
      this.widgetRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WidgetRepository>(singletonCImpl, 9));
      this.provideOperationApiProvider = DoubleCheck.provider(new SwitchingProvider<OperationApi>(singletonCImpl, 12));
      this.operationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OperationRepository>(singletonCImpl, 11));
      this.provideMessageApiProvider = DoubleCheck.provider(new SwitchingProvider<MessageApi>(singletonCImpl, 14));
      this.messageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MessageRepository>(singletonCImpl, 13));
      this.provideLoanApiProvider = DoubleCheck.provider(new SwitchingProvider<LoanApi>(singletonCImpl, 16));
      this.loanRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoanRepository>(singletonCImpl, 15));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 18));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 17));
      this.provideAccountApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountApi>(singletonCImpl, 20));
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 19));
      this.provideCouponApiProvider = DoubleCheck.provider(new SwitchingProvider<CouponApi>(singletonCImpl, 22));
      this.couponRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CouponRepository>(singletonCImpl, 21));
      this.provideEmailSettingApiProvider = DoubleCheck.provider(new SwitchingProvider<EmailSettingApi>(singletonCImpl, 24));
      this.emailSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EmailSettingRepository>(singletonCImpl, 23));
    }

    /**
     * Continues the API and repository pairs with the same numbering, each API id being its
     * repository id plus one.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.provideGoogleAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<GoogleAuthApi>(singletonCImpl, 26));
      this.googleAuthRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GoogleAuthRepository>(singletonCImpl, 25));
      this.provideLoginPwdApiProvider = DoubleCheck.provider(new SwitchingProvider<LoginPwdApi>(singletonCImpl, 28));
      this.loginPwdRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginPwdRepository>(singletonCImpl, 27));
      this.providePhoneSettingApiProvider = DoubleCheck.provider(new SwitchingProvider<PhoneSettingApi>(singletonCImpl, 30));
      this.phoneSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PhoneSettingRepository>(singletonCImpl, 29));
      this.providePayPwdApiProvider = DoubleCheck.provider(new SwitchingProvider<PayPwdApi>(singletonCImpl, 32));
      this.payPwdRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PayPwdRepository>(singletonCImpl, 31));
      this.provideWorkerApiProvider = DoubleCheck.provider(new SwitchingProvider<WorkerApi>(singletonCImpl, 34));
      this.workerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WorkerRepository>(singletonCImpl, 33));
      this.provideObserverApiProvider = DoubleCheck.provider(new SwitchingProvider<ObserverApi>(singletonCImpl, 36));
      this.observerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ObserverRepository>(singletonCImpl, 35));
      this.providePushDeviceApiProvider = DoubleCheck.provider(new SwitchingProvider<PushDeviceApi>(singletonCImpl, 38));
      this.pushDeviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PushDeviceRepository>(singletonCImpl, 37));
      this.provideCaptchaApiProvider = DoubleCheck.provider(new SwitchingProvider<CaptchaApi>(singletonCImpl, 40));
      this.captchaRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CaptchaRepository>(singletonCImpl, 39));
      this.provideSecurityVerifyApiProvider = DoubleCheck.provider(new SwitchingProvider<SecurityVerifyApi>(singletonCImpl, 42));
      this.securityVerifyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SecurityVerifyRepository>(singletonCImpl, 41));
      this.provideWalletHomeApiProvider = DoubleCheck.provider(new SwitchingProvider<WalletHomeApi>(singletonCImpl, 44));
      this.walletHomeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WalletHomeRepository>(singletonCImpl, 43));
      this.provideAssetRecordApiProvider = DoubleCheck.provider(new SwitchingProvider<AssetRecordApi>(singletonCImpl, 46));
      this.assetRecordRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AssetRecordRepository>(singletonCImpl, 45));
      this.provideAutoWithdrawApiProvider = DoubleCheck.provider(new SwitchingProvider<AutoWithdrawApi>(singletonCImpl, 48));
      this.autoWithdrawRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AutoWithdrawRepository>(singletonCImpl, 47));
      // The MultiAccountSetting API is assigned here while its repository is assigned at the start
      // of initialize3; splitting a pair across methods has no effect because both run in the
      // constructor before any get().
      this.provideMultiAccountSettingApiProvider = DoubleCheck.provider(new SwitchingProvider<MultiAccountSettingApi>(singletonCImpl, 50));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      // Completes the pair begun at the end of initialize2: repository id 49 depends on API id 50.
      this.multiAccountSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MultiAccountSettingRepository>(singletonCImpl, 49));
      this.provideExchangeApiProvider = DoubleCheck.provider(new SwitchingProvider<ExchangeApi>(singletonCImpl, 52));
      this.exchangeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExchangeRepository>(singletonCImpl, 51));
      this.provideWithdrawApiProvider = DoubleCheck.provider(new SwitchingProvider<WithdrawApi>(singletonCImpl, 54));
      this.withdrawRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WithdrawRepository>(singletonCImpl, 53));
      this.provideAccelerateApiProvider = DoubleCheck.provider(new SwitchingProvider<AccelerateApi>(singletonCImpl, 56));
      this.accelerateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccelerateRepository>(singletonCImpl, 55));
      this.provideAccountFreezeApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountFreezeApi>(singletonCImpl, 58));
      this.accountFreezeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountFreezeRepository>(singletonCImpl, 57));
      this.provideAccountCoinApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountCoinApi>(singletonCImpl, 60));
      this.accountCoinRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountCoinRepository>(singletonCImpl, 59));
      this.providePoolHomeApiProvider = DoubleCheck.provider(new SwitchingProvider<PoolHomeApi>(singletonCImpl, 62));
      this.poolHomeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PoolHomeRepository>(singletonCImpl, 61));
      this.provideMiningShareApiProvider = DoubleCheck.provider(new SwitchingProvider<MiningShareApi>(singletonCImpl, 64));
      this.miningShareRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MiningShareRepository>(singletonCImpl, 63));
      this.providePhishingCodeApiProvider = DoubleCheck.provider(new SwitchingProvider<PhishingCodeApi>(singletonCImpl, 66));
      this.phishingCodeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PhishingCodeRepository>(singletonCImpl, 65));
      this.providePoolStateApiProvider = DoubleCheck.provider(new SwitchingProvider<PoolStateApi>(singletonCImpl, 68));
      this.poolStateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PoolStateRepository>(singletonCImpl, 67));
      this.provideCalculatorApiProvider = DoubleCheck.provider(new SwitchingProvider<CalculatorApi>(singletonCImpl, 70));
      this.calculatorRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CalculatorRepository>(singletonCImpl, 69));
      this.provideAnnouncementApiProvider = DoubleCheck.provider(new SwitchingProvider<AnnouncementApi>(singletonCImpl, 72));
      this.announcementRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnnouncementRepository>(singletonCImpl, 71));
      this.provideAccountPreferenceApiProvider = DoubleCheck.provider(new SwitchingProvider<AccountPreferenceApi>(singletonCImpl, 74));
      this.accountPreferenceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountPreferenceRepository>(singletonCImpl, 73));
    }

    /**
     * Last batch of pairs, ending with the smart-mining profit API and repository, ids 96 and 95.
     */
    @SuppressWarnings("unchecked")
    private void initialize4(final ApplicationContextModule applicationContextModuleParam) {
      this.provideDeleteAccountApiProvider = DoubleCheck.provider(new SwitchingProvider<DeleteAccountApi>(singletonCImpl, 76));
      this.deleteAccountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeleteAccountRepository>(singletonCImpl, 75));
      this.provideDepositApiProvider = DoubleCheck.provider(new SwitchingProvider<DepositApi>(singletonCImpl, 78));
      this.depositRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DepositRepository>(singletonCImpl, 77));
      this.provideSelectedCoinApiProvider = DoubleCheck.provider(new SwitchingProvider<SelectedCoinApi>(singletonCImpl, 80));
      this.selectedCoinRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SelectedCoinRepository>(singletonCImpl, 79));
      this.provideAgencyApiProvider = DoubleCheck.provider(new SwitchingProvider<AgencyApi>(singletonCImpl, 82));
      this.agencyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AgencyRepository>(singletonCImpl, 81));
      this.provideHashRemindApiProvider = DoubleCheck.provider(new SwitchingProvider<HashRemindApi>(singletonCImpl, 84));
      this.hashRemindRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HashRemindRepository>(singletonCImpl, 83));
      this.providePreferenceSettingApiProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceSettingApi>(singletonCImpl, 86));
      this.preferenceSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceSettingRepository>(singletonCImpl, 85));
      this.provideProfitSettingApiProvider = DoubleCheck.provider(new SwitchingProvider<ProfitSettingApi>(singletonCImpl, 88));
      this.profitSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProfitSettingRepository>(singletonCImpl, 87));
      this.provideRankingApiProvider = DoubleCheck.provider(new SwitchingProvider<RankingApi>(singletonCImpl, 90));
      this.rankingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RankingRepository>(singletonCImpl, 89));
      this.provideRecoveryNoticeApiProvider = DoubleCheck.provider(new SwitchingProvider<RecoveryNoticeApi>(singletonCImpl, 92));
      this.recoveryNoticeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecoveryNoticeRepository>(singletonCImpl, 91));
      this.provideRevenueRecordApiProvider = DoubleCheck.provider(new SwitchingProvider<RevenueRecordApi>(singletonCImpl, 94));
      this.revenueRecordRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RevenueRecordRepository>(singletonCImpl, 93));
      this.provideSmartMiningProfitApiProvider = DoubleCheck.provider(new SwitchingProvider<SmartMiningProfitApi>(singletonCImpl, 96));
      this.smartMiningProfitRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartMiningProfitRepository>(singletonCImpl, 95));
    }

    /**
     * Accessor used by code outside this graph: returns the shared AccountRepository, creating it
     * and its dependencies on the first call. The other repository accessors below work the same
     * way.
     */
    @Override
    public AccountRepository accountRepository() {
      return accountRepositoryProvider.get();
    }

    @Override
    public AssetRecordRepository assetRecordRepository() {
      return assetRecordRepositoryProvider.get();
    }

    @Override
    public AuthRepository authRepository() {
      return authRepositoryProvider.get();
    }

    @Override
    public AutoWithdrawRepository autoWithdrawRepository() {
      return autoWithdrawRepositoryProvider.get();
    }

    @Override
    public CaptchaRepository captchaRepository() {
      return captchaRepositoryProvider.get();
    }

    @Override
    public CommonConfigRepository commonConfigRepository() {
      return commonConfigRepositoryProvider.get();
    }

    @Override
    public CouponRepository couponRepository() {
      return couponRepositoryProvider.get();
    }

    @Override
    public EmailSettingRepository emailSettingRepository() {
      return emailSettingRepositoryProvider.get();
    }

    @Override
    public ExchangeRepository exchangeRepository() {
      return exchangeRepositoryProvider.get();
    }

    /**
     * Returns an empty set, so no module contributes a value to this Hilt fragment-context setting
     * and Hilt keeps its default behaviour.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public GoogleAuthRepository googleAuthRepository() {
      return googleAuthRepositoryProvider.get();
    }

    @Override
    public LoanRepository loanRepository() {
      return loanRepositoryProvider.get();
    }

    @Override
    public LoginPwdRepository loginPwdRepository() {
      return loginPwdRepositoryProvider.get();
    }

    @Override
    public MessageRepository messageRepository() {
      return messageRepositoryProvider.get();
    }

    @Override
    public MetricsRepository metricsRepository() {
      return metricsRepositoryProvider.get();
    }

    @Override
    public MultiAccountSettingRepository multiAccountSettingRepository() {
      return multiAccountSettingRepositoryProvider.get();
    }

    @Override
    public ObserverRepository observerRepository() {
      return observerRepositoryProvider.get();
    }

    @Override
    public OperationRepository operationRepository() {
      return operationRepositoryProvider.get();
    }

    @Override
    public PayPwdRepository payPwdRepository() {
      return payPwdRepositoryProvider.get();
    }

    @Override
    public PhoneSettingRepository phoneSettingRepository() {
      return phoneSettingRepositoryProvider.get();
    }

    @Override
    public PushDeviceRepository pushDeviceRepository() {
      return pushDeviceRepositoryProvider.get();
    }

    /**
     * Hands out a new builder for an activity-retained component; every retained component shares
     * this SingletonCImpl.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public SecurityVerifyRepository securityVerifyRepository() {
      return securityVerifyRepositoryProvider.get();
    }

    /**
     * New builder on each call; the service component built from it holds only this root.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public UserInfoRepository userInfoRepository() {
      return userInfoRepositoryProvider.get();
    }

    @Override
    public WalletHomeRepository walletHomeRepository() {
      return walletHomeRepositoryProvider.get();
    }

    @Override
    public WidgetRepository widgetRepository() {
      return widgetRepositoryProvider.get();
    }

    @Override
    public WithdrawRepository withdrawRepository() {
      return withdrawRepositoryProvider.get();
    }

    @Override
    public WorkerRepository workerRepository() {
      return workerRepositoryProvider.get();
    }

    /**
     * Empty body, so injecting the application sets no fields on it.
     */
    @Override
    public void injectPoolApplication(PoolApplication poolApplication) {
    }

    /**
     * Provider for all 97 singleton bindings, ids 0 to 96. Its get() is reached through the
     * DoubleCheck wrappers, which is what limits each binding to one instance; calling get() on a
     * bare SwitchingProvider would build a new object each time.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each repository case constructs the repository around its API provider's result, and
        // each API case passes the shared Retrofit to that feature's factory method.
        switch (id) {
          case 0: // com.dallavan.pool.account.UserInfoRepository
          return (T) new UserInfoRepository(singletonCImpl.provideUserInfoApiProvider.get());

          case 1: // com.dallavan.pool.account.UserInfoApi
          return (T) UserInfoApiFactory.provideUserInfoApi(singletonCImpl.provideRetrofitProvider.get());

          case 2: // retrofit2.Retrofit
          // Retrofit needs both the OkHttp client and the Json instance, so requesting it first
          // creates whichever of the two does not exist yet.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 3: // okhttp3.OkHttpClient
          // The network environment is read once, when the client is first created; the
          // DoubleCheck cache keeps that client for the life of the component.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(AppNetworkModule_ProvideNetworkEnvironmentFactory.provideNetworkEnvironment());

          case 4: // kotlinx.serialization.json.Json
          // Json settings take no inputs here, so their creation depends on nothing else in the
          // graph.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 5: // com.dallavan.pool.config.CommonConfigRepository
          // CommonConfigRepository is the one instance given to the country-code, deposit, main,
          // revenue-record and update ViewModels and returned by commonConfigRepository().
          return (T) new CommonConfigRepository(singletonCImpl.provideCommonConfigApiProvider.get());

          case 6: // com.dallavan.pool.config.CommonConfigApi
          return (T) CommonConfigApiFactory.provideCommonConfigApi(singletonCImpl.provideRetrofitProvider.get());

          case 7: // com.dallavan.pool.metrics.MetricsRepository
          return (T) new MetricsRepository(singletonCImpl.provideMetricsApiProvider.get());

          case 8: // com.dallavan.pool.metrics.MetricsApi
          return (T) MetricsApiProvider.provideMetricsApi(singletonCImpl.provideRetrofitProvider.get());

          case 9: // com.dallavan.pool.modules.appwidget.data.WidgetRepository
          return (T) new WidgetRepository(singletonCImpl.provideWidgetApiProvider.get());

          case 10: // com.dallavan.pool.modules.appwidget.data.WidgetApi
          return (T) WidgetApiFactory.provideWidgetApi(singletonCImpl.provideRetrofitProvider.get());

          case 11: // com.dallavan.pool.modules.home.OperationRepository
          // OperationRepository goes to HomeViewModel and MainViewModel and is also returned by
          // operationRepository().
          return (T) new OperationRepository(singletonCImpl.provideOperationApiProvider.get());

          case 12: // com.dallavan.pool.modules.home.OperationApi
          return (T) OperationApiFactory.provideOperationApi(singletonCImpl.provideRetrofitProvider.get());

          case 13: // com.dallavan.pool.modules.home.message.MessageRepository
          // MessageRepository is shared by HomeViewModel and MessageViewModel and returned by
          // messageRepository().
          return (T) new MessageRepository(singletonCImpl.provideMessageApiProvider.get());

          case 14: // com.dallavan.pool.modules.home.message.MessageApi
          return (T) MessageApiProvider.provideMessageApi(singletonCImpl.provideRetrofitProvider.get());

          case 15: // com.dallavan.pool.modules.home.pledge.LoanRepository
          return (T) new LoanRepository(singletonCImpl.provideLoanApiProvider.get());

          case 16: // com.dallavan.pool.modules.home.pledge.LoanApi
          return (T) LoanApiProvider.provideLoanApi(singletonCImpl.provideRetrofitProvider.get());

          case 17: // com.dallavan.pool.modules.login.AuthRepository
          return (T) new AuthRepository(singletonCImpl.provideAuthApiProvider.get());

          case 18: // com.dallavan.pool.modules.login.AuthApi
          return (T) AuthApiProvider.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 19: // com.dallavan.pool.modules.mine.accountmanage.AccountRepository
          // AccountRepository feeds AccountViewModel, DrawerAccountsViewModel, HomeViewModel,
          // MainViewModel and ObserverViewModel, plus the accountRepository() accessor, all with
          // this one instance.
          return (T) new AccountRepository(singletonCImpl.provideAccountApiProvider.get());

          case 20: // com.dallavan.pool.modules.mine.accountmanage.AccountApi
          return (T) AccountApiProvider.provideAccountApi(singletonCImpl.provideRetrofitProvider.get());

          case 21: // com.dallavan.pool.modules.mine.coupon.CouponRepository
          // CouponRepository is shared by CouponViewModel, HomeViewModel and MineViewModel and
          // returned by couponRepository().
          return (T) new CouponRepository(singletonCImpl.provideCouponApiProvider.get());

          case 22: // com.dallavan.pool.modules.mine.coupon.CouponApi
          return (T) CouponApiProvider.provideCouponApi(singletonCImpl.provideRetrofitProvider.get());

          case 23: // com.dallavan.pool.modules.mine.safecenter.email.EmailSettingRepository
          return (T) new EmailSettingRepository(singletonCImpl.provideEmailSettingApiProvider.get());

          case 24: // com.dallavan.pool.modules.mine.safecenter.email.EmailSettingApi
          return (T) EmailSettingApiProvider.provideEmailSettingApi(singletonCImpl.provideRetrofitProvider.get());

          case 25: // com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthRepository
          return (T) new GoogleAuthRepository(singletonCImpl.provideGoogleAuthApiProvider.get());

          case 26: // com.dallavan.pool.modules.mine.safecenter.google.GoogleAuthApi
          return (T) GoogleAuthApiProvider.provideGoogleAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 27: // com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdRepository
          return (T) new LoginPwdRepository(singletonCImpl.provideLoginPwdApiProvider.get());

          case 28: // com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdApi
          return (T) LoginPwdApiProvider.provideLoginPwdApi(singletonCImpl.provideRetrofitProvider.get());

          case 29: // com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingRepository
          return (T) new PhoneSettingRepository(singletonCImpl.providePhoneSettingApiProvider.get());

          case 30: // com.dallavan.pool.modules.mine.safecenter.phone.PhoneSettingApi
          return (T) PhoneSettingApiProvider.providePhoneSettingApi(singletonCImpl.provideRetrofitProvider.get());

          case 31: // com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdRepository
          return (T) new PayPwdRepository(singletonCImpl.providePayPwdApiProvider.get());

          case 32: // com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdApi
          return (T) PayPwdApiProvider.providePayPwdApi(singletonCImpl.provideRetrofitProvider.get());

          case 33: // com.dallavan.pool.modules.miner.WorkerRepository
          // WorkerRepository is shared by the edit-workers, miner-group, miners and workers
          // ViewModels, ids 15, 23, 24 and 41 of the ViewModel provider.
          return (T) new WorkerRepository(singletonCImpl.provideWorkerApiProvider.get());

          case 34: // com.dallavan.pool.modules.miner.WorkerApi
          return (T) WorkerApiProvider.provideWorkerApi(singletonCImpl.provideRetrofitProvider.get());

          case 35: // com.dallavan.pool.modules.observer.ObserverRepository
          // ObserverRepository serves ObserverFavouritesViewModel and ObserverViewModel and is
          // returned by observerRepository().
          return (T) new ObserverRepository(singletonCImpl.provideObserverApiProvider.get());

          case 36: // com.dallavan.pool.modules.observer.ObserverApi
          return (T) ObserverApiProvider.provideObserverApi(singletonCImpl.provideRetrofitProvider.get());

          case 37: // com.dallavan.pool.modules.push.PushDeviceRepository
          return (T) new PushDeviceRepository(singletonCImpl.providePushDeviceApiProvider.get());

          case 38: // com.dallavan.pool.modules.push.PushDeviceApi
          return (T) PushDeviceApiFactory.providePushDeviceApi(singletonCImpl.provideRetrofitProvider.get());

          case 39: // com.dallavan.pool.modules.security.verify.CaptchaRepository
          return (T) new CaptchaRepository(singletonCImpl.provideCaptchaApiProvider.get());

          case 40: // com.dallavan.pool.modules.security.verify.CaptchaApi
          return (T) CaptchaApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 41: // com.dallavan.pool.modules.security.verify.SecurityVerifyRepository
          return (T) new SecurityVerifyRepository(singletonCImpl.provideSecurityVerifyApiProvider.get());

          case 42: // com.dallavan.pool.modules.security.verify.SecurityVerifyApi
          return (T) SecurityVerifyApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 43: // com.dallavan.pool.modules.wallet.WalletHomeRepository
          return (T) new WalletHomeRepository(singletonCImpl.provideWalletHomeApiProvider.get());

          case 44: // com.dallavan.pool.modules.wallet.WalletHomeApi
          return (T) WalletHomeApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 45: // com.dallavan.pool.modules.wallet.assetrecord.AssetRecordRepository
          return (T) new AssetRecordRepository(singletonCImpl.provideAssetRecordApiProvider.get());

          case 46: // com.dallavan.pool.modules.wallet.assetrecord.AssetRecordApi
          return (T) AssetRecordApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 47: // com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository
          return (T) new AutoWithdrawRepository(singletonCImpl.provideAutoWithdrawApiProvider.get());

          case 48: // com.dallavan.pool.modules.wallet.detail.AutoWithdrawApi
          return (T) AutoWithdrawApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 49: // com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
          return (T) new MultiAccountSettingRepository(singletonCImpl.provideMultiAccountSettingApiProvider.get());

          case 50: // com.dallavan.pool.modules.wallet.detail.MultiAccountSettingApi
          return (T) MultiAccountSettingApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 51: // com.dallavan.pool.modules.wallet.exchange.ExchangeRepository
          return (T) new ExchangeRepository(singletonCImpl.provideExchangeApiProvider.get());

          case 52: // com.dallavan.pool.modules.wallet.exchange.ExchangeApi
          return (T) ExchangeApiProvider.provideExchangeApi(singletonCImpl.provideRetrofitProvider.get());

          case 53: // com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository
          return (T) new WithdrawRepository(singletonCImpl.provideWithdrawApiProvider.get());

          case 54: // com.dallavan.pool.modules.wallet.withdraw.WithdrawApi
          return (T) WithdrawApiProvider_ProvideWithdrawApiFactory.provideWithdrawApi(singletonCImpl.provideRetrofitProvider.get());

          case 55: // com.dallavan.pool.modules.home.accelerate.AccelerateRepository
          return (T) new AccelerateRepository(singletonCImpl.provideAccelerateApiProvider.get());

          case 56: // com.dallavan.pool.modules.home.accelerate.AccelerateApi
          return (T) AccelerateApiProvider_ProvideAccelerateApiFactory.provideAccelerateApi(singletonCImpl.provideRetrofitProvider.get());

          case 57: // com.dallavan.pool.modules.mine.safecenter.AccountFreezeRepository
          return (T) new AccountFreezeRepository(singletonCImpl.provideAccountFreezeApiProvider.get());

          case 58: // com.dallavan.pool.modules.mine.safecenter.AccountFreezeApi
          return (T) AccountFreezeApiProvider.provideAccountFreezeApi(singletonCImpl.provideRetrofitProvider.get());

          case 59: // com.dallavan.pool.modules.mine.accountmanage.AccountCoinRepository
          return (T) new AccountCoinRepository(singletonCImpl.provideAccountCoinApiProvider.get());

          case 60: // com.dallavan.pool.modules.mine.accountmanage.AccountCoinApi
          return (T) AccountCoinApiProvider.provideAccountCoinApi(singletonCImpl.provideRetrofitProvider.get());

          case 61: // com.dallavan.pool.modules.pool.pool.PoolHomeRepository
          // PoolHomeRepository backs AddMinerGuideViewModel, MinerDetailViewModel,
          // MiningShareViewModel and PoolHomeViewModel.
          return (T) new PoolHomeRepository(singletonCImpl.providePoolHomeApiProvider.get());

          case 62: // com.dallavan.pool.modules.pool.pool.PoolHomeApi
          return (T) PoolHomeApiFactory.createPoolHomeApi(singletonCImpl.provideRetrofitProvider.get());

          case 63: // com.dallavan.pool.modules.miner.setting.share.MiningShareRepository
          // MiningShareRepository is shared by AddShareViewModel and MiningShareViewModel.
          return (T) new MiningShareRepository(singletonCImpl.provideMiningShareApiProvider.get());

          case 64: // com.dallavan.pool.modules.miner.setting.share.MiningShareApi
          return (T) MiningShareApiProvider.provideMiningShareApi(singletonCImpl.provideRetrofitProvider.get());

          case 65: // com.dallavan.pool.modules.mine.safecenter.PhishingCodeRepository
          return (T) new PhishingCodeRepository(singletonCImpl.providePhishingCodeApiProvider.get());

          case 66: // com.dallavan.pool.modules.mine.safecenter.PhishingCodeApi
          return (T) PhishingCodeApiProvider.providePhishingCodeApi(singletonCImpl.provideRetrofitProvider.get());

          case 67: // com.dallavan.pool.modules.home.pooldetail.PoolStateRepository
          // PoolStateRepository goes to BlockRecordViewModel, HomeViewModel and
          // PoolDetailViewModel.
          return (T) new PoolStateRepository(singletonCImpl.providePoolStateApiProvider.get());

          case 68: // com.dallavan.pool.modules.home.pooldetail.PoolStateApi
          return (T) PoolStateApiFactory.providePoolStateApi(singletonCImpl.provideRetrofitProvider.get());

          case 69: // com.dallavan.pool.modules.home.calculator.CalculatorRepository
          return (T) new CalculatorRepository(singletonCImpl.provideCalculatorApiProvider.get());

          case 70: // com.dallavan.pool.modules.home.calculator.CalculatorApi
          return (T) CalculatorApiProvider.provideCalculatorApi(singletonCImpl.provideRetrofitProvider.get());

          case 71: // com.dallavan.pool.modules.home.announcement.AnnouncementRepository
          // AnnouncementRepository goes to CallBoardViewModel, HomeViewModel and MainViewModel.
          return (T) new AnnouncementRepository(singletonCImpl.provideAnnouncementApiProvider.get());

          case 72: // com.dallavan.pool.modules.home.announcement.AnnouncementApi
          return (T) AnnouncementApiProvider.provideAnnouncementApi(singletonCImpl.provideRetrofitProvider.get());

          case 73: // com.dallavan.pool.modules.mine.AccountPreferenceRepository
          // AccountPreferenceRepository is shared by CurrencyViewModel and
          // LanguageSettingViewModel.
          return (T) new AccountPreferenceRepository(singletonCImpl.provideAccountPreferenceApiProvider.get());

          case 74: // com.dallavan.pool.modules.mine.AccountPreferenceApi
          return (T) AccountPreferenceApiProvider.provideAccountPreferenceApi(singletonCImpl.provideRetrofitProvider.get());

          case 75: // com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountRepository
          return (T) new DeleteAccountRepository(singletonCImpl.provideDeleteAccountApiProvider.get());

          case 76: // com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountApi
          return (T) DeleteAccountApiProvider.provideDeleteAccountApi(singletonCImpl.provideRetrofitProvider.get());

          case 77: // com.dallavan.pool.modules.wallet.deposit.DepositRepository
          return (T) new DepositRepository(singletonCImpl.provideDepositApiProvider.get());

          case 78: // com.dallavan.pool.modules.wallet.deposit.DepositApi
          return (T) DepositApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 79: // com.dallavan.pool.modules.pool.SelectedCoinRepository
          // SelectedCoinRepository is handed to HomeViewModel and MainViewModel.
          return (T) new SelectedCoinRepository(singletonCImpl.provideSelectedCoinApiProvider.get());

          case 80: // com.dallavan.pool.modules.pool.SelectedCoinApi
          return (T) SelectedCoinApiFactory.createSelectedCoinApi(singletonCImpl.provideRetrofitProvider.get());

          case 81: // com.dallavan.pool.modules.mine.agency.AgencyRepository
          return (T) new AgencyRepository(singletonCImpl.provideAgencyApiProvider.get());

          case 82: // com.dallavan.pool.modules.mine.agency.AgencyApi
          return (T) AgencyApiProvider.provideAgencyApi(singletonCImpl.provideRetrofitProvider.get());

          case 83: // com.dallavan.pool.modules.setting.HashRemindRepository
          // HashRemindRepository serves both NoticeSettingViewModel and RemindChannelViewModel.
          return (T) new HashRemindRepository(singletonCImpl.provideHashRemindApiProvider.get());

          case 84: // com.dallavan.pool.modules.setting.HashRemindApi
          return (T) HashRemindApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 85: // com.dallavan.pool.modules.setting.PreferenceSettingRepository
          return (T) new PreferenceSettingRepository(singletonCImpl.providePreferenceSettingApiProvider.get());

          case 86: // com.dallavan.pool.modules.setting.PreferenceSettingApi
          return (T) PreferenceSettingApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 87: // com.dallavan.pool.modules.miner.setting.ProfitSettingRepository
          // ProfitSettingRepository is shared by ProfitSettingViewModel and
          // SmartMiningSettingViewModel.
          return (T) new ProfitSettingRepository(singletonCImpl.provideProfitSettingApiProvider.get());

          case 88: // com.dallavan.pool.modules.miner.setting.ProfitSettingApi
          return (T) ProfitSettingApiProvider.provideProfitSettingApi(singletonCImpl.provideRetrofitProvider.get());

          case 89: // com.dallavan.pool.modules.home.ranking.RankingRepository
          return (T) new RankingRepository(singletonCImpl.provideRankingApiProvider.get());

          case 90: // com.dallavan.pool.modules.home.ranking.RankingApi
          return (T) RankingApiProvider.provideRankingApi(singletonCImpl.provideRetrofitProvider.get());

          case 91: // com.dallavan.pool.modules.wallet.detail.RecoveryNoticeRepository
          return (T) new RecoveryNoticeRepository(singletonCImpl.provideRecoveryNoticeApiProvider.get());

          case 92: // com.dallavan.pool.modules.wallet.detail.RecoveryNoticeApi
          return (T) RecoveryNoticeApiProvider.provide(singletonCImpl.provideRetrofitProvider.get());

          case 93: // com.dallavan.pool.modules.pool.record.RevenueRecordRepository
          return (T) new RevenueRecordRepository(singletonCImpl.provideRevenueRecordApiProvider.get());

          case 94: // com.dallavan.pool.modules.pool.record.RevenueRecordApi
          return (T) RevenueRecordApiFactory.createRevenueRecordApi(singletonCImpl.provideRetrofitProvider.get());

          case 95: // com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitRepository
          return (T) new SmartMiningProfitRepository(singletonCImpl.provideSmartMiningProfitApiProvider.get());

          case 96: // com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitApi
          return (T) SmartMiningProfitApiFactory.provideSmartMiningProfitApi(singletonCImpl.provideRetrofitProvider.get());

          // An unknown id throws an AssertionError with the id; ids 0 to 96 above cover every
          // provider assigned in the constructor.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
