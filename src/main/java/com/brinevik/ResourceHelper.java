/*
 * Resolves Android resource IDs from names at runtime, with no compile-time reference to the app's
 * generated R class. One path uses reflection on the R class in the context's package and reads a
 * static field from one of its nested type classes. The other methods ask Resources.getIdentifier
 * for a fixed resource type in the same package. A lookup that finds nothing yields 0.
 */
package com.brinevik;

import android.content.Context;

public final class ResourceHelper {

    /**
     * Returns 0 for a null context, when R has no nested class for className, and on any
     * reflection failure; that failure is only printed.
     */
    @SuppressWarnings("rawtypes")
    public static int getResourceId(Context context, String className, String varName) {
        if (context == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        int id = 0;
        Class rClass;
        try {
            rClass = Class.forName(packageName + ".R");
            Class typeClass = null;
            Class[] classArray = rClass.getClasses();
            for (int i = 0; i < classArray.length; i++) {
                // Nested class names have the form outer$inner, so for com.example.R$id the second
                // piece is id, and that piece is compared with className.
                if (classArray[i].getName().split("\\$")[1].equals(className)) {
                    typeClass = classArray[i];
                    break;
                }
            }
            if (typeClass != null) {
                // The field is static, so the object passed to getInt is ignored. A missing
                // varName throws NoSuchFieldException, and id stays 0.
                id = typeClass.getField(varName).getInt(typeClass);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    @SuppressWarnings("unused")
    private static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    @SuppressWarnings("unused")
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    @SuppressWarnings("unused")
    private static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    public static int getIdId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }
}
