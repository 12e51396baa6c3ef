/*
 * Captures a generic type at runtime, from an anonymous subclass's type argument or from a Type
 * passed in. The type is stored in canonical form through TypeUtils, together with its raw class
 * and a cached hash, and equality compares the canonical types.
 */
package com.video.playertiktok.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    public final int typeHash;

    /**
     * For new TypeToken<List<String>>() {}, the superclass is TypeToken<List<String>>, so argument
     * 0 is List<String> and rawType is List. Creating a TypeToken directly, or through a raw
     * subclass, leaves a plain Class here and throws.
     */
    public TypeToken() {
        // The type argument is read from the generic superclass of the (anonymous) subclass.
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (!(genericSuperclass instanceof Class)) {
            Type canonical = TypeUtils.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
            this.type = canonical;
            this.rawType = (Class<? super T>) TypeUtils.getRawType(canonical);
            this.typeHash = this.type.hashCode();
            return;
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public TypeToken(Type type) {
        // Calling getClass throws a NullPointerException for a null type before any work is done.
        type.getClass();
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && TypeUtils.equalsType(this.type, ((TypeToken) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeName(this.type);
    }
}
