/*
 * Adds extra dex or jar files to a class loader's search path through reflection. It reads the
 * loader's pathList field, asks that object's makeDexElements to build elements for the files, and
 * passes them to DexReflection.expandFieldArray under the field name dexElements. Any field or
 * method that is missing surfaces as one of the declared reflection exceptions.
 */
package com.meldelix.hanging;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class DexInjector
{
    static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory)
            throws IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException
    {
        Object dexPathList = DexReflection.findField(loader, "pathList").get(loader);

        DexReflection.expandFieldArray(
                dexPathList,
                "dexElements",
                buildDexElements(dexPathList, new ArrayList<File>(additionalClassPathEntries), optimizedDirectory));
    }

    private static Object[] buildDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
        Method makeDexElements = DexReflection.findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class);
        return (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory);
    }
}
