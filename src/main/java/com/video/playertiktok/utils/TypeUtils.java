/*
 * Builds, compares, names and resolves Java reflection types. canonicalize rebuilds parameterized,
 * array and wildcard types as the three nested value classes here, which check their parts and
 * share equality through equalsType. getGenericSupertype walks a class's interfaces and
 * superclasses to find how it extends a given supertype. resolveRecursive then replaces the type
 * variables in that result with arguments taken from the context type, so resolveSupertype turns
 * ArrayList<String> and List into List<String>. No method keeps state between calls.
 */
package com.video.playertiktok.utils;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.NoSuchElementException;

public final class TypeUtils {
    /**
     * Shared zero-length result for wildcards without a lower bound; being empty, it can be handed
     * out without copying.
     */
    public static final Type[] EMPTY_TYPES = new Type[0];

    /**
     * Throws an IllegalArgumentException with no message when the condition is false; the
     * constructors use it to reject malformed types.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * getClass forces a NullPointerException for null; any other argument is returned unchanged.
     */
    public static <T> T requireNonNull(T obj) {
        obj.getClass();
        return obj;
    }

    /**
     * Parameterized type such as Map<String, Integer>, holding its owner, raw type and arguments
     * in canonical form.
     */
    public static final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
        public final Type ownerType;
        public final Type rawType;
        public final Type[] typeArguments;

        public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
            if (rawType instanceof Class) {
                Class rawClass = (Class) rawType;
                boolean isStaticOrTopLevel = true;
                // A nested class that is not static, including an inner class, needs an owner
                // type; for a top-level or static nested class the owner may be null.
                if (!Modifier.isStatic(rawClass.getModifiers()) && rawClass.getEnclosingClass() != null) {
                    isStaticOrTopLevel = false;
                }
                TypeUtils.checkArgument(ownerType != null || isStaticOrTopLevel);
            }
            this.ownerType = ownerType == null ? null : TypeUtils.canonicalize(ownerType);
            this.rawType = TypeUtils.canonicalize(rawType);
            // The arguments are cloned before being canonicalized in place, so the caller's array
            // is left untouched; a null or primitive argument throws.
            Type[] arguments = typeArguments.clone();
            this.typeArguments = arguments;
            for (int i = 0; i < arguments.length; i++) {
                TypeUtils.requireNonNull(arguments[i]);
                TypeUtils.checkNotPrimitive(this.typeArguments[i]);
                this.typeArguments[i] = TypeUtils.canonicalize(this.typeArguments[i]);
            }
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a copy so callers cannot change the stored arguments.
            return this.typeArguments.clone();
        }

        @Override
        public Type getRawType() {
            return this.rawType;
        }

        @Override
        public Type getOwnerType() {
            return this.ownerType;
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof ParameterizedType) && TypeUtils.equalsType(this, (ParameterizedType) obj);
        }

        @Override
        public int hashCode() {
            // Combines the same three parts that equalsType compares, with a null owner counting
            // as 0.
            return (Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode()) ^ hashCodeOrZero(this.ownerType);
        }

        @Override
        public String toString() {
            // With no arguments, only the raw name is printed; Map with String and Integer prints
            // java.util.Map<java.lang.String, java.lang.Integer>. The capacity is only a starting
            // size.
            int length = this.typeArguments.length;
            if (length == 0) {
                return TypeUtils.typeName(this.rawType);
            }
            StringBuilder sb = new StringBuilder((length + 1) * 30);
            sb.append(TypeUtils.typeName(this.rawType));
            sb.append("<");
            sb.append(TypeUtils.typeName(this.typeArguments[0]));
            for (int i = 1; i < length; i++) {
                sb.append(", ");
                sb.append(TypeUtils.typeName(this.typeArguments[i]));
            }
            sb.append(">");
            return sb.toString();
        }

        private static int hashCodeOrZero(Object obj) {
            if (obj != null) {
                return obj.hashCode();
            }
            return 0;
        }
    }

    /**
     * Array type whose component may itself be generic, such as List<String>[]; after
     * canonicalize, String[] is also held this way.
     */
    public static final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
        public final Type componentType;

        public GenericArrayTypeImpl(Type componentType) {
            this.componentType = TypeUtils.canonicalize(componentType);
        }

        @Override
        public Type getGenericComponentType() {
            return this.componentType;
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof GenericArrayType) && TypeUtils.equalsType(this, (GenericArrayType) obj);
        }

        @Override
        public int hashCode() {
            // Hashes as its component alone, matching equalsType, which compares only the
            // components.
            return this.componentType.hashCode();
        }

        @Override
        public String toString() {
            return TypeUtils.typeName(this.componentType) + "[]";
        }
    }

    /**
     * Wildcard with exactly one upper bound and at most one lower bound; a lower bound forces the
     * upper bound to be Object.
     */
    public static final class WildcardTypeImpl implements WildcardType, Serializable {
        public final Type lowerBound;
        public final Type upperBound;

        public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
            // Rejects more than one lower bound, any count of upper bounds other than one, and
            // null or primitive bounds.
            TypeUtils.checkArgument(lowerBounds.length <= 1);
            TypeUtils.checkArgument(upperBounds.length == 1);
            if (lowerBounds.length == 1) {
                TypeUtils.requireNonNull(lowerBounds[0]);
                TypeUtils.checkNotPrimitive(lowerBounds[0]);
                // For ? super Integer, the upper bound passed in must be Object, so the stored
                // pair is Integer below and Object above.
                TypeUtils.checkArgument(upperBounds[0] == Object.class);
                this.lowerBound = TypeUtils.canonicalize(lowerBounds[0]);
                this.upperBound = Object.class;
                return;
            }
            TypeUtils.requireNonNull(upperBounds[0]);
            TypeUtils.checkNotPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = TypeUtils.canonicalize(upperBounds[0]);
        }

        @Override
        public Type[] getUpperBounds() {
            return new Type[]{this.upperBound};
        }

        @Override
        public Type[] getLowerBounds() {
            Type type = this.lowerBound;
            // A wildcard without a lower bound reports an empty array, as the reflection API
            // expects.
            return type != null ? new Type[]{type} : TypeUtils.EMPTY_TYPES;
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof WildcardType) && TypeUtils.equalsType(this, (WildcardType) obj);
        }

        @Override
        public int hashCode() {
            Type type = this.lowerBound;
            // The lower bound adds 31 to its hash, or contributes 1 when absent, and is then
            // combined with the upper bound's hash plus 31.
            return (type != null ? 31 + type.hashCode() : 1) ^ (this.upperBound.hashCode() + 31);
        }

        /**
         * Prints ? super X for a lower bound, ? for an upper bound of Object, and ? extends X
         * otherwise.
         */
        @Override
        public String toString() {
            StringBuilder sb;
            Type type;
            if (this.lowerBound != null) {
                sb = TypeUtils.newStringBuilder("? super ");
                type = this.lowerBound;
            } else {
                type = this.upperBound;
                if (type == Object.class) {
                    return "?";
                }
                sb = TypeUtils.newStringBuilder("? extends ");
            }
            sb.append(TypeUtils.typeName(type));
            return sb.toString();
        }
    }

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Classes other than arrays pass through, and int[] becomes a GenericArrayTypeImpl around int.
     * Each parameterized, array or wildcard type is rebuilt as the matching class here, so even a
     * type that is already canonical is copied. Type variables and any other kind are returned as
     * they are.
     */
    public static Type canonicalize(Type type) {
        if (type instanceof Class) {
            Class cls = (Class) type;
            return cls.isArray() ? new GenericArrayTypeImpl(canonicalize(cls.getComponentType())) : cls;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return new ParameterizedTypeImpl(parameterizedType.getOwnerType(), parameterizedType.getRawType(), parameterizedType.getActualTypeArguments());
        } else if (type instanceof GenericArrayType) {
            return new GenericArrayTypeImpl(((GenericArrayType) type).getGenericComponentType());
        } else {
            if (!(type instanceof WildcardType)) {
                return type;
            }
            WildcardType wildcardType = (WildcardType) type;
            return new WildcardTypeImpl(wildcardType.getUpperBounds(), wildcardType.getLowerBounds());
        }
    }

    /**
     * Rejects primitive classes such as int.class, which cannot be type arguments or wildcard
     * bounds; every other type passes.
     */
    public static void checkNotPrimitive(Type type) {
        boolean notPrimitive = !(type instanceof Class) || !((Class) type).isPrimitive();
        if (notPrimitive) {
            checkArgument(notPrimitive);
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Compares types by structure: identical references first, then by kind, so different
     * implementations of the same type are equal.
     */
    public static boolean equalsType(Type a, Type b) {
        boolean sameDeclaration = true;
        boolean result = true;
        if (a == b) {
            return true;
        }
        if (a instanceof Class) {
            // A Class is equal only to the same Class, so a GenericArrayType for String[] is not
            // equal to String[].class.
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType parameterizedType = (ParameterizedType) a;
            ParameterizedType otherParameterizedType = (ParameterizedType) b;
            Type ownerType = parameterizedType.getOwnerType();
            Type otherOwnerType = otherParameterizedType.getOwnerType();
            // Owners must both be null or be equal, the raw types must be equal, and the argument
            // arrays must be equal element by element.
            if ((ownerType == otherOwnerType || (ownerType != null && ownerType.equals(otherOwnerType))) && parameterizedType.getRawType().equals(otherParameterizedType.getRawType()) && Arrays.equals(parameterizedType.getActualTypeArguments(), otherParameterizedType.getActualTypeArguments())) {
                return true;
            }
            return false;
        } else if (a instanceof GenericArrayType) {
            if (!(b instanceof GenericArrayType)) {
                return false;
            }
            return equalsType(((GenericArrayType) a).getGenericComponentType(), ((GenericArrayType) b).getGenericComponentType());
        } else if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) {
                return false;
            }
            WildcardType wildcardType = (WildcardType) a;
            WildcardType otherWildcardType = (WildcardType) b;
            // Wildcards match when both of their bound arrays match element by element.
            if (!Arrays.equals(wildcardType.getUpperBounds(), otherWildcardType.getUpperBounds()) || !Arrays.equals(wildcardType.getLowerBounds(), otherWildcardType.getLowerBounds())) {
                return false;
            }
            return true;
        } else if (!(a instanceof TypeVariable) || !(b instanceof TypeVariable)) {
            // Mixed kinds, and any type outside these five kinds, compare unequal unless they are
            // the same reference.
            return false;
        } else {
            TypeVariable typeVariable = (TypeVariable) a;
            TypeVariable otherTypeVariable = (TypeVariable) b;
            // Type variables match only when they come from the same generic declaration, compared
            // by reference, and share a name.
            if (typeVariable.getGenericDeclaration() != otherTypeVariable.getGenericDeclaration()) {
                sameDeclaration = false;
            }
            if (!sameDeclaration || !typeVariable.getName().equals(otherTypeVariable.getName())) {
                result = false;
            }
            return result;
        }
    }

    /**
     * Finds the generic form in which rawType extends supertype, returning context when the two
     * are the same class. For ArrayList and List it returns List<E> from ArrayList's own
     * declaration. An indirect supertype is found by recursing into whichever direct interface or
     * superclass is assignable to it.
     */
    public static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> supertype) {
        if (supertype == rawType) {
            return context;
        }
        if (supertype.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            int length = interfaces.length;
            for (int i = 0; i < length; i++) {
                if (interfaces[i] == supertype) {
                    // The generic interface array lines up with getInterfaces, so the same index
                    // gives the parameterized form.
                    return rawType.getGenericInterfaces()[i];
                }
                if (supertype.isAssignableFrom(interfaces[i])) {
                    return getGenericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], supertype);
                }
            }
        }
        // Interfaces have no superclass chain to search; for a class, the chain is climbed one
        // level at a time up to Object.
        if (!rawType.isInterface()) {
            while (rawType != Object.class) {
                Class<?> superclass = rawType.getSuperclass();
                if (superclass == supertype) {
                    return rawType.getGenericSuperclass();
                }
                if (supertype.isAssignableFrom(superclass)) {
                    return getGenericSupertype(rawType.getGenericSuperclass(), superclass, supertype);
                }
                rawType = superclass;
            }
        }
        // When no path is found, the raw supertype itself is returned.
        return supertype;
    }

    /**
     * Reduces a type to its class. List<String> gives List, a generic array of String gives
     * String[] through a zero-length array instance, a type variable gives Object, and ? extends
     * Number gives Number. Null and any other kind throw an IllegalArgumentException naming the
     * value.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            checkArgument(rawType instanceof Class);
            return (Class) rawType;
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else {
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + (type == null ? "null" : type.getClass().getName()));
        }
    }

    public static Type resolveSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        // A wildcard context is replaced by its first upper bound before the lookup.
        if (context instanceof WildcardType) {
            context = ((WildcardType) context).getUpperBounds()[0];
        }
        // supertype must be contextRawType or one of its supertypes; otherwise an
        // IllegalArgumentException is thrown.
        checkArgument(supertype.isAssignableFrom(contextRawType));
        // For ArrayList<String> and List, getGenericSupertype returns List<E>, and resolve
        // replaces E with String, giving List<String>.
        return resolve(context, contextRawType, getGenericSupertype(context, contextRawType, supertype));
    }

    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        // Starts with an empty set of seen type variables, which guards the recursion.
        return resolveRecursive(context, contextRawType, toResolve, new HashSet());
    }

    public static Type resolveRecursive(Type context, Class<?> contextRawType, Type toResolve, Collection<TypeVariable> visited) {
        if (toResolve instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) toResolve;
            // A variable already met during this call is returned unresolved, so a type that
            // refers back to its own variables cannot recurse forever.
            if (visited.contains(typeVariable)) {
                return toResolve;
            }
            visited.add(typeVariable);
            GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
            if (genericDeclaration instanceof Class) {
                Class<?> declaringClass = (Class<?>) genericDeclaration;
                if (declaringClass != null) {
                    // Finds how the context extends the declaring class. If that form is
                    // parameterized, the argument at the variable's position in the class's
                    // parameter list replaces the variable.
                    Type genericSupertype = getGenericSupertype(context, contextRawType, declaringClass);
                    if (genericSupertype instanceof ParameterizedType) {
                        TypeVariable[] typeParameters = declaringClass.getTypeParameters();
                        int i = 0;
                        while (i < typeParameters.length) {
                            if (typeVariable.equals(typeParameters[i])) {
                                return ((ParameterizedType) genericSupertype).getActualTypeArguments()[i];
                            }
                            i++;
                        }
                        // Reached only when the variable is absent from its declaring class's
                        // parameter list.
                        throw new NoSuchElementException();
                    }
                }
                // A raw supertype gives no arguments, so the variable stays unresolved; variables
                // declared by methods or constructors also stay unresolved.
                return typeVariable;
            }
            return typeVariable;
        } else if ((toResolve instanceof Class) && ((Class) toResolve).isArray()) {
            Class arrayClass = (Class) toResolve;
            Class<?> componentType = arrayClass.getComponentType();
            Type resolvedComponent = resolveRecursive(context, contextRawType, componentType, visited);
            // A plain array class keeps its identity unless its component resolves differently, in
            // which case a GenericArrayTypeImpl is built.
            return componentType != resolvedComponent ? new GenericArrayTypeImpl(resolvedComponent) : arrayClass;
        } else if (toResolve instanceof GenericArrayType) {
            GenericArrayType genericArrayType = (GenericArrayType) toResolve;
            Type genericComponentType = genericArrayType.getGenericComponentType();
            Type resolvedGenericComponent = resolveRecursive(context, contextRawType, genericComponentType, visited);
            return genericComponentType != resolvedGenericComponent ? new GenericArrayTypeImpl(resolvedGenericComponent) : genericArrayType;
        } else if (toResolve instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) toResolve;
            Type ownerType = parameterizedType.getOwnerType();
            Type resolvedOwner = resolveRecursive(context, contextRawType, ownerType, visited);
            // Each part is resolved in turn, and the argument array is cloned only when the first
            // argument changes. When nothing changes, the original instance is returned, which the
            // != checks in callers rely on.
            boolean changed = resolvedOwner != ownerType;
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            int length = actualTypeArguments.length;
            for (int i = 0; i < length; i++) {
                Type resolvedArgument = resolveRecursive(context, contextRawType, actualTypeArguments[i], visited);
                if (resolvedArgument != actualTypeArguments[i]) {
                    if (!changed) {
                        actualTypeArguments = actualTypeArguments.clone();
                        changed = true;
                    }
                    actualTypeArguments[i] = resolvedArgument;
                }
            }
            return changed ? new ParameterizedTypeImpl(resolvedOwner, parameterizedType.getRawType(), actualTypeArguments) : parameterizedType;
        } else if (!(toResolve instanceof WildcardType)) {
            return toResolve;
        } else {
            WildcardType originalWildcard = (WildcardType) toResolve;
            Type[] lowerBounds = originalWildcard.getLowerBounds();
            Type[] upperBounds = originalWildcard.getUpperBounds();
            if (lowerBounds.length == 1) {
                Type resolvedLower = resolveRecursive(context, contextRawType, lowerBounds[0], visited);
                if (resolvedLower == lowerBounds[0]) {
                    return originalWildcard;
                }
                Type[] newLowerBounds = new Type[1];
                newLowerBounds[0] = resolvedLower;
                // If the lower bound resolved to a wildcard, that wildcard's lower bounds are used
                // in its place, so ? super T with T resolved to ? super Integer stays ? super
                // Integer.
                if (resolvedLower instanceof WildcardType) {
                    newLowerBounds = ((WildcardType) resolvedLower).getLowerBounds();
                }
                return new WildcardTypeImpl(new Type[]{Object.class}, newLowerBounds);
            } else if (upperBounds.length != 1) {
                // A wildcard without exactly one upper bound is returned unchanged.
                return originalWildcard;
            } else {
                Type resolvedUpper = resolveRecursive(context, contextRawType, upperBounds[0], visited);
                if (resolvedUpper == upperBounds[0]) {
                    return originalWildcard;
                }
                // ? extends T with T resolved to Number becomes ? extends Number; a wildcard
                // result contributes its own upper bounds.
                if (!(resolvedUpper instanceof WildcardType)) {
                    return new WildcardTypeImpl(new Type[]{resolvedUpper}, EMPTY_TYPES);
                } else {
                    return new WildcardTypeImpl(((WildcardType) resolvedUpper).getUpperBounds(), EMPTY_TYPES);
                }
            }
        }
    }

    public static String typeName(Type type) {
        // Classes print by getName, so nested classes show a $; every other type uses its
        // toString.
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }
}
