package com.dallavan.pool.modules.miner.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * 收益设置活动的依赖注入基类
 *
 * 负责管理 ProfitSettingActivity 的依赖注入。
 * 通过实现 GeneratedComponentManagerHolder 接口，提供访问 Hilt 注入组件的能力。
 *
 * 主要功能：
 * - 管理 Activity 级别的依赖注入
 * - 处理 ViewModel 创建和初始化
 * - 线程安全的组件管理器延迟创建
 *
 * @param <VB> ViewBinding 绑定类型，由 BaseBindingActivity 定义
 */
public abstract class Hilt_ProfitSettingActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {
  // 保护 componentManager 创建的锁对象
  private final Object componentManagerLock = new Object();

  // Activity 组件管理器（volatile 确保多线程可见性）
  private volatile ActivityComponentManager componentManager;

  // 标记注入状态，防止重复注入
  private boolean injected = false;

  // ViewModel 状态保存持有者
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * 构造函数：初始化 Hilt 内部配置
   *
   * 注册上下文可用时的回调，在适当时刻触发依赖注入。
   */
  public Hilt_ProfitSettingActivity() {
    // Registering here puts the listener in place before onCreate dispatches context-available
    // callbacks.
    _initHiltInternal();
  }

  /**
   * 初始化 Hilt 内部配置
   *
   * 添加 OnContextAvailableListener，当 Context 可用时自动执行注入。
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // ComponentActivity fires this inside super.onCreate, so injection is done before
            // subclass onCreate code runs.
            inject();
          }
        });
  }

  /**
   * 返回组件管理器实例
   *
   * @return 组件管理器实例
   */
  public GeneratedComponentManager componentManager() {
    return getActivityComponentManager();
  }

  /**
   * 获取 Activity 组件管理器（线程安全）
   *
   * 使用双重检查锁模式确保线程安全和延迟初始化。
   *
   * @return 组件管理器实例
   */
  public final ActivityComponentManager getActivityComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The value from an overriding createComponentManager is stored once and reused, because
          // getActivityComponentManager is final.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * 创建 Activity 组件管理器
   *
   * 子类可以重写此方法来自定义组件管理器的创建逻辑。
   *
   * @return 新建的组件管理器实例
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * 初始化 ViewModel 状态保存持有者
   *
   * 在 Application 实现 GeneratedComponentManager 接口时，配置 ViewModel 的状态保存功能。
   */
  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      // When the application is not a GeneratedComponentManager, the holder stays null and
      // onDestroy skips cleanup.
      savedStateHandleHolder = getActivityComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        // The default creation extras are handed over only when isInvalid() reports true.
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * 返回生成的组件实例
   *
   * @return Object 组件实例
   */
  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  /**
   * 返回支持 Hilt 的 ViewModel 工厂
   *
   * @return ViewModelProvider.Factory 实例
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory instead of replacing it.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * 执行依赖注入（幂等操作）
   *
   * 多次调用不会重复注入。
   */
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so a throwing injection is never retried. The component
      // must implement ProfitSettingComponent and unsafeCast(this) must yield a
      // ProfitSettingActivity, or the casts throw ClassCastException.
      injected = true;
      ((ProfitSettingComponent) generatedComponent()).injectProfitSettingActivity((ProfitSettingActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * 处理 Activity 创建
   *
   * 初始化 ViewModel 状态保存持有者。
   */
  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so injection has already happened.
    initSavedStateHandleHolder();
  }

  /**
   * 处理 Activity 销毁
   *
   * 清理 ViewModel 状态保存持有者。
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
