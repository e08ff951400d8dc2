/*
 * Converts between JSON arrays and Java List, Collection or Set values, delegating each element to
 * an element adapter. The factory field b picks a subclass by raw type: List and Collection get
 * one whose c() creates an ArrayList, Set gets one creating a LinkedHashSet, and any other type or
 * any annotated request gets null. fromJson calls c() for a fresh collection on each parse, so
 * results never share state.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class d_2<C extends Collection<T>, T> extends JsonAdapter<C> {
    /** Creates adapters for List, Collection and Set types without qualifier annotations. */
    public static final JsonAdapter.Factory b = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi lookup) {
            Class<?> rawType = Types.getRawType(type);
            if (!annotations.isEmpty()) {
                return null;
            }
            // Only these exact raw types match; a request for ArrayList or HashSet itself is
            // declined here.
            if (rawType == List.class || rawType == Collection.class) {
                return d_2.b(type, lookup).nullSafe();
            }
            if (rawType == Set.class) {
                return d_2.d(type, lookup).nullSafe();
            }
            return null;
        }
    };
    /** Adapter for the individual collection elements. */
    public final JsonAdapter<T> a;

    /** Creates the empty collection that parsed elements are added to. */
    public abstract C c();

    public static <T> JsonAdapter<Collection<T>> b(Type type, Moshi lookup) {
        // The element type is resolved against Collection.class and its adapter looked up once,
        // then reused for every element parsed or written.
        Type elementType = Types.collectionElementType(type, Collection.class);
        JsonAdapter<T> elementAdapter = lookup.adapter(elementType);
        return new d_2<Collection<T>, T>(elementAdapter) {
            @Override
            public Collection<T> c() {
                return new ArrayList<>();
            }
        };
    }

    public static <T> JsonAdapter<Set<T>> d(Type type, Moshi lookup) {
        Type elementType = Types.collectionElementType(type, Collection.class);
        JsonAdapter<T> elementAdapter = lookup.adapter(elementType);
        return new d_2<Set<T>, T>(elementAdapter) {
            @Override
            public Set<T> c() {
                // A LinkedHashSet keeps first-seen order and drops repeats, so the JSON array [1,
                // 1, 2] reads back as a two-element set {1, 2}.
                return new LinkedHashSet<>();
            }
        };
    }

    public d_2(JsonAdapter<T> elementAdapter) {
        this.a = elementAdapter;
    }

    @Override
    public C fromJson(JsonReader reader) throws IOException {
        C result = c();
        reader.beginArray();
        while (reader.hasNext()) {
            result.add(this.a.fromJson(reader));
        }
        reader.endArray();
        return result;
    }

    @Override
    public void toJson(JsonWriter writer, C value) throws IOException {
        writer.beginArray();
        for (T element : value) {
            this.a.toJson(writer, element);
        }
        writer.endArray();
    }

    public String toString() {
        return this.a + ".collection()";
    }
}
