/*
 * Wraps one reflected method on an INativeInterface target and calls it with arguments built from
 * a JSON string sent by the page. invoke runs three steps in order: setCallback records the
 * callback name, parseParameters fills one argument per declared parameter, and Method.invoke runs
 * the call. setCallback must run first because it decides whether the last parameter slot takes
 * the callback. The callback, its flag and the argument array are instance fields that each invoke
 * overwrites, so two calls running at once on one instance would share them.
 */
package com.dallavan.pool.base.hybrid.bridge.method;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dallavan.pool.base.hybrid.bridge.JsCmd;
import com.dallavan.pool.base.hybrid.bridge.JsResult;
import com.dallavan.pool.base.hybrid.bridge.exception.NativeMethodError;
import com.dallavan.pool.base.hybrid.bridge.exception.NativeParseError;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeMethodInfo {
    private final INativeInterface target;
    private final Method method;
    private final Gson gson;
    /**
     * Set by setCallback and read by parseParameters within the same invoke.
     */
    private boolean hasCallback = false;
    private JsCmd callback;
    private Object[] parameters;

    public NativeMethodInfo(INativeInterface target, Method method) {

        this.target = target;
        this.method = method;
        this.gson = new Gson();
    }

    /**
     * A name counts as a callback only when it is non-empty and is not the literal text
     * "undefined".
     */
    private boolean hasCallBack(String callback) {

        return !TextUtils.isEmpty(callback) && !"undefined".equals(callback);
    }

    private void parseParameters(String params) throws NativeMethodError {

        Class<?>[] parameterClassTypes = method.getParameterTypes();
        Annotation[][] parameterAnnotationTypes = method.getParameterAnnotations();
        int length = parameterClassTypes.length;
        parameters = new Object[length];

        // With a callback, the last declared parameter always receives it and is not parsed.
        // Without one, the last parameter is parsed like the rest.
        if (hasCallback && length > 0) {
            parameters[length - 1] = callback;
            length -= 1;
        }

        if (length <= 0) {

            return;
        }

        for (int position = 0; position < length; position++) {
            Class<?> parameterClassType = parameterClassTypes[position];
            Annotation[] parameterAnnotations = parameterAnnotationTypes[position];

            // A parameter with no annotations receives the whole raw params string, whatever its
            // declared type.
            if (parameterAnnotations == null || parameterAnnotations.length == 0) {

                parameters[position] = params;
                continue;
            }

            // Each annotation is checked. Any type other than Parameter or ActionId stops the call
            // with NativeParseError, and an ActionId-only parameter keeps its null slot.
            for (Annotation parameterAnnotation : parameterAnnotations) {
                if (parameterAnnotation == null) {
                    throw new NativeParseError("The Annotation Type of the Parameter required!");
                }

                Class<?> parameterAnnotationType = parameterAnnotation.annotationType();
                if (parameterAnnotationType == Parameter.class) {
                    Parameter methodParam = (Parameter) parameterAnnotation;
                    String methodName = methodParam.value();

                    try {
                        // The JSON is parsed again for each annotated parameter. A missing key,
                        // unparsable params or a mismatched value type leaves this argument null
                        // (a primitive gets its default value) instead of failing the call.
                        JsonObject jsonObject = gson.fromJson(params, JsonObject.class);

                        // Only these eight types get a value. An @Parameter of any other type
                        // stays null.
                        if (parameterClassType == String.class) {
                            parameters[position] = jsonObject.get(methodName).getAsString();
                        } else if (parameterClassType == boolean.class) {

                            parameters[position] = jsonObject.get(methodName).getAsBoolean();
                        } else if (parameterClassType == int.class) {

                            parameters[position] = jsonObject.get(methodName).getAsInt();
                        } else if (parameterClassType == long.class) {

                            parameters[position] = jsonObject.get(methodName).getAsLong();
                        } else if (parameterClassType == float.class) {

                            parameters[position] = jsonObject.get(methodName).getAsFloat();
                        } else if (parameterClassType == double.class) {

                            parameters[position] = jsonObject.get(methodName).getAsDouble();
                        } else if (parameterClassType == JSONObject.class) {

                            parameters[position] = new JSONObject(jsonObject.get(methodName).getAsJsonObject().toString());
                        } else if (parameterClassType == JSONArray.class) {

                            parameters[position] = new JSONArray(jsonObject.get(methodName).getAsJsonArray().toString());
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        // A one-element primitive array made by reflection holds that type's zero
                        // value. For example, int gives 0 and boolean gives false, so the unboxing
                        // in invoke does not meet a null.
                        parameters[position] = parameterClassType.isPrimitive()
                                ? Array.get(Array.newInstance(parameterClassType, 1), 0) : null;
                    }
                } else if (parameterAnnotationType == ActionId.class) {
                    // ActionId annotations are accepted but fill no value here
                } else {

                    throw new NativeParseError(
                            "The Annotation Type of the Parameter can't be "
                                    + parameterAnnotationType.getSimpleName());
                }
            }
        }
    }

    /**
     * A JsCmd is built even when there is no callback; hasCallback decides whether it is passed to
     * the method.
     */
    private void setCallback(String callback) {
        this.callback = JsCmd.from("").setMethod(callback);
        hasCallback = hasCallBack(callback);
    }

    /**
     * Returns the method's result only when it is a JsResult; a void method or any other return
     * type yields null. Reflection access errors and exceptions thrown inside the method are both
     * wrapped in NativeMethodError.
     */
    public JsResult invoke(String data, String callback) throws NativeMethodError {
        setCallback(callback);
        parseParameters(data);
        Object result;
        try {
            // A method with no parameters gets a zero-length array, so this branch calls it
            // without arguments.
            if (parameters == null || parameters.length == 0) {
                result = method.invoke(target);
            } else {
                result = method.invoke(target, parameters);
            }
            return result instanceof JsResult ? (JsResult) result : null;
        } catch (IllegalAccessException e) {
            throw new NativeMethodError(e);
        } catch (InvocationTargetException e) {

            throw new NativeMethodError(e);
        }
    }
}
