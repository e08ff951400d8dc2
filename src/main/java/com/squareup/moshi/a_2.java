/*
 * Converts between JSON arrays and Java arrays of any component type by delegating each element to
 * an element adapter. The factory field c only accepts array types with no annotations, looks up
 * the element adapter from the Moshi instance, and wraps the result with nullSafe so JSON null
 * maps to a null array.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class a_2 extends JsonAdapter<Object> {
    /** Creates adapters for array types without qualifier annotations. */
    public static final JsonAdapter.Factory c = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi lookup) {
            // Non-array types get null so other factories can handle them.
            Type elementType = Types.arrayComponentType(type);
            if (elementType == null) {
                return null;
            }
            if (!annotations.isEmpty()) {
                return null;
            }
            Class<?> elementClass = Types.getRawType(elementType);
            JsonAdapter<Object> elementAdapter = lookup.adapter(elementType);
            JsonAdapter<Object> arrayAdapter = new a_2(elementClass, elementAdapter);
            return arrayAdapter.nullSafe();
        }
    };
    /** Component class of the arrays built by this adapter. */
    public final Class<?> a;
    /** Adapter for the individual array elements. */
    public final JsonAdapter<Object> b;

    public a_2(Class<?> componentType, JsonAdapter<Object> componentAdapter) {
        this.a = componentType;
        this.b = componentAdapter;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        // Elements are buffered in a list because the array length is unknown until endArray; for
        // input [1, 2, 3] with component int, three values are collected and then copied into a
        // new int[3].
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            Object element = this.b.fromJson(reader);
            list.add(element);
        }
        reader.endArray();
        Object array = Array.newInstance(this.a, list.size());
        for (int i = 0; i < list.size(); i++) {
            Array.set(array, i, list.get(i));
        }
        return array;
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        writer.beginArray();
        // Array.get boxes primitive elements, so the element adapter receives objects even for
        // int[] values.
        int size = Array.getLength(value);
        for (int i = 0; i < size; i++) {
            Object element = Array.get(value, i);
            this.b.toJson(writer, element);
        }
        writer.endArray();
    }

    public String toString() {
        return this.b + ".array()";
    }
}
