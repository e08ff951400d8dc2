/*
 * Hilt_ServiceResumeNoticeDialogFragment.inject casts the fragment component to this interface to
 * inject the fragment.
 */
package com.dallavan.pool.modules.wallet.detail;

public interface ServiceResumeNoticeDialogFragmentInjector {
  void injectServiceResumeNoticeDialogFragment(ServiceResumeNoticeDialogFragment serviceResumeNoticeDialogFragment);
}
