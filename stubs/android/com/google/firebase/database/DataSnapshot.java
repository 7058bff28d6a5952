/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database): a
 * copy of the value at one location, read as is or into a model class by field name.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean or a Map of children; null if there is nothing. */
    public Object getValue() {
        return value;
    }

    /** The value as valueType: a model (no-arg constructor) gets each field named like a child. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == String.class) return value.toString();
        if (type == Long.class || type == long.class) return ((Number) value).longValue();
        if (type == Integer.class || type == int.class) return ((Number) value).intValue();
        if (type == Double.class || type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class || type.isInstance(value)) return value;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object model = constructor.newInstance();
            Map<?, ?> children = (Map<?, ?>) value;
            for (Field field : fields(type)) {
                Object child = convert(children.get(field.getName()), field.getType());
                if (child != null) field.set(model, child);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't read " + value + " as " + type.getName(), e);
        }
    }

    /** The instance fields of type and its superclasses, made accessible. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
