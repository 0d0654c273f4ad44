package com.welrarex.core.util;

/**
 * Creates objects by class name.
 */
public class ReflectUtil {

    /**
     * new className(args) through the public constructor taking paramTypes.
     */
    public static Object getInstance(String className, Class<?>[] paramTypes, Object[] args) throws Exception {
        return Class.forName(className).getConstructor(paramTypes).newInstance(args);
    }
}
