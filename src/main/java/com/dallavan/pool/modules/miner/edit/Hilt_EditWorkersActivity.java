package com.dallavan.pool.modules.miner.edit;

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
 * 编辑矿工活动基类（Hilt 依赖注入版本）
 *
 * 提供 Dagger Hilt 依赖注入支持，管理矿工信息编辑页面的
 * 组件初始化。支持线程安全的组件管理器延迟创建。
 *
 * @param <VB> ViewBinding 类型，推断自基类
 */
public abstract class Hilt_EditWorkersActivity<VB extends ViewBinding>
    extends BaseBindingActivity<VB> implements GeneratedComponentManagerHolder {

  /**
   * 防止并发创建多个组件实例的锁
   *
   * 在创建组件管理器时使用
   */
  private final Object componentManagerLock = new Object();

  /**
   * Activity 组件管理器，负责创建和管理 Hilt 组件
   * 线程安全的单例实例，延迟初始化
   */
  private volatile ActivityComponentManager componentManager;

  /** 防止重复注入的标志位，确保 inject() 只执行一次 */
  private boolean injected = false;

  /**
   * SavedStateHandle 持有者，处理 ViewModel 状态保存
   * 仅在 Application 实现 GeneratedComponentManager 接口时初始化
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * 构造函数初始化 Hilt 生命周期监听
   *
   * 添加上下文可用监听器，当 Activity context 就绪时执行依赖注入
   */
  public Hilt_EditWorkersActivity() {
    // Registering in the constructor puts the listener in place before onCreate dispatches
    // context-available callbacks.
    _initHiltInternal();
  }

  /**
   * Hilt 内部初始化
   *
   * 注册上下文可用回调，确保在 context 可用时自动执行注入。
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // ComponentActivity fires this inside super.onCreate, so fields are injected before
            // subclass onCreate code and before initSavedStateHandleHolder.
            inject();
          }
        });
  }

  /**
   * 返回 Activity 组件管理器
   *
   * @return 组件管理器实例
   */
  public GeneratedComponentManager componentManager() {
    return getActivityComponentManager();
  }

  public final ActivityComponentManager getActivityComponentManager() {
    // The fast path skips the lock once the manager exists. Because the field is volatile, other
    // threads see the published reference.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecking under the lock means two racing callers still create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * 初始化 SavedStateHandle 持有者
   *
   * 在 Application 实现 GeneratedComponentManager 接口时，初始化 ViewModel 的保存状态支持
   */
  private void initSavedStateHandleHolder() {
    // When the application is not a GeneratedComponentManager, the holder stays null and onDestroy
    // skips its cleanup.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponentManager().getSavedStateHandleHolder();
      // The default creation extras are handed over only when isInvalid() reports true.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * 获取生成的 Activity 组件实例
   *
   * @return Object 生成的 Activity 组件
   */
  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  /**
   * 获取默认的 ViewModelProvider.Factory，支持依赖注入
   *
   * @return ViewModelProvider.Factory 支持 Hilt ViewModel 的工厂实例
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the factory the superclass would return instead of replacing it.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * 执行依赖注入（仅执行一次）
   *
   * 将生成的组件转换为 EditWorkersActivityComponent，
   * 调用其 injectEditWorkersActivity() 方法为当前 Activity 注入依赖。
   */
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so a re-entrant call does nothing and a throwing
      // injection is never retried. The component must implement EditWorkersActivityComponent and
      // unsafeCast(this) must yield an EditWorkersActivity, or the casts throw ClassCastException.
      injected = true;
      ((EditWorkersActivityComponent) generatedComponent())
          .injectEditWorkersActivity((EditWorkersActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * onCreate 回调：初始化 SavedStateHandle 持有者
   *
   * @param savedInstanceState Activity 状态保存数据，可能为 null
   */
  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  /**
   * onDestroy 回调：清理 SavedStateHandle 持有者
   *
   * 持有者已初始化时进行清理
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
