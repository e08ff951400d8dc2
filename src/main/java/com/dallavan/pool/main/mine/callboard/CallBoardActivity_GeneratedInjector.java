package com.dallavan.pool.main.mine.callboard;

/**
 * inject() in Hilt_CallBoardActivity casts generatedComponent() to this type.
 */
public interface CallBoardActivity_GeneratedInjector {
    void injectCallBoardActivity(CallBoardActivity activity);
}
