/*
 * Injection entry point that fills the dependencies of a LanguageSettingActivity instance.
 */
package com.dallavan.pool.modules.mine;

public interface LanguageSettingActivityComponent {
    void injectLanguageSettingActivity(LanguageSettingActivity languageSettingActivity);
}
