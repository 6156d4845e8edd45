// Part of the stand-in for the Firebase Realtime Database, which no registry serves: turns what callers
// write (objects through their getters and public fields, honouring @Exclude; maps; lists; strings,
// numbers, booleans) into tree values, and tree values back into plain maps/lists or into the asked
// class through its setters and public fields, numbers converted to the field's type.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns values being written into the store's key-ordered tree, dropping nulls and empty maps, and
 * turns tree nodes back into plain maps and lists or into a requested type: toTree serves writes,
 * while plain and convert serve reads, with convert building objects through readBean.
 */
final class Mapper {

    private Mapper() {
    }

    // ---- writing ----

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number((Number) value);
        // A Character becomes a one-letter string in this stub, whereas the SDK refuses to
        // serialize characters.
        if (value instanceof Character) return value.toString();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        TreeMap<String, Object> map = new TreeMap<>(Store.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here, whereas the SDK rejects maps
                // whose keys are not strings.
                putChild(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            // Any Collection, a Set included, is written as children keyed 0, 1, 2 and so on,
            // whereas the SDK serializes only Lists.
            for (Object item : (Collection<?>) value) putChild(map, Integer.toString(index++), item);
        } else {
            writeBean(value, map);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object child = toTree(value);
        if (child != null) map.put(key, child);
    }

    private static Object number(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            // a whole number is kept as a long, as the server does
            if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
            return d;
        }
        return n.longValue();
    }

    private static void writeBean(Object bean, Map<String, Object> map) {
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getDeclaringClass() == Object.class || method.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = decapitalize(name.substring(3));
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = decapitalize(name.substring(2));
                }
                if (property != null) putChild(map, property, method.invoke(bean));
            }
            for (Field field : bean.getClass().getFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isAnnotationPresent(Exclude.class)) {
                    putChild(map, field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName() + ": " + e);
        }
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    // ---- reading ----

    /** A tree value as plain Java: HashMap, ArrayList (for keys 0..n), String, Long, Double, Boolean. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean array = true;
        for (Object key : map.keySet()) {
            Integer index = Store.asInt((String) key);
            if (index == null || index < 0) {
                array = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (array && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(Integer.toString(i))));
            return list;
        }
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) result.put((String) entry.getKey(), plain(entry.getValue()));
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<?, ?> entry : asMap(node, type).entrySet()) {
                    result.put((String) entry.getKey(), convert(entry.getValue(), args[1]));
                }
                return result;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> result = new ArrayList<>();
                for (Object item : asMap(node, type).values()) result.add(convert(item, args[0]));
                return result;
            }
            return convert(node, raw);
        }
        if (!(type instanceof Class)) return plain(node);
        Class<?> c = (Class<?>) type;
        if (c == Object.class || Map.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c)) {
            return plain(node);
        }
        if (c == String.class) {
            if (node instanceof String) return node;
            throw failed(node, c);
        }
        if (c == Boolean.class || c == boolean.class) {
            if (node instanceof Boolean) return node;
            throw failed(node, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(node instanceof Number)) throw failed(node, c);
            Number n = (Number) node;
            // Numbers out of range are narrowed without a check here; for example, 3000000000 read
            // as int gives -1294967296, where the SDK throws.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            if (c == Byte.class || c == byte.class) return n.byteValue();
            throw failed(node, c);
        }
        if (c.isEnum()) {
            if (node instanceof String) return Enum.valueOf((Class<Enum>) c, (String) node);
            throw failed(node, c);
        }
        return readBean(asMap(node, c), c);
    }

    private static Map<?, ?> asMap(Object node, Type type) {
        if (node instanceof Map) return (Map<?, ?>) node;
        throw failed(node, type);
    }

    private static DatabaseException failed(Object node, Type type) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + type.getTypeName());
    }

    private static Object readBean(Map<?, ?> map, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = (String) entry.getKey();
                // A stored key that has neither a setter nor a public field is skipped silently
                // here, whereas the SDK logs a warning for classes not marked
                // @IgnoreExtraProperties.
                Method setter = setter(c, key);
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = field(c, key);
                if (field != null) field.set(bean, convert(entry.getValue(), field.getGenericType()));
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + c.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> c, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : c.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && !method.isAnnotationPresent(Exclude.class)) {
                return method;
            }
        }
        return null;
    }

    private static Field field(Class<?> c, String property) {
        try {
            Field field = c.getField(property);
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isAnnotationPresent(Exclude.class)) return null;
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
