// Stand-in for the React Native bridge (com.facebook.react.bridge), which no registry serves: the
// answer a module method gives back to JavaScript.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
