/*
 * Reads colours, dimensions, drawables and text appearances from styled attribute arrays, with
 * fallbacks. The colour and drawable readers first look up a referenced resource id through
 * b.a.k.a.a_2. When that gives nothing, they fall back to the array's own getter. TextAppearance
 * uses readColorStateList and resolveIndex while building itself from a style.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.widget.x0;

public class ResourceReader {

    public static ColorStateList readColorStateList(Context context, TypedArray typedArray,
                                                    @StyleableRes int index) {
        // The referenced resource is tried first. An id of 0, meaning the value is not a resource
        // reference, or a null result moves on to the fallbacks.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = b.a.k.a.a_2.c(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        // On API 15 and lower, first try to read a plain color and wrap it in a ColorStateList.
        if (Build.VERSION.SDK_INT <= 15) {
            // Here -1 marks "no colour". Because -1 is opaque white (0xFFFFFFFF), a white value
            // skips this branch and is read by getColorStateList instead.
            int value = typedArray.getColor(index, -1);
            if (value != -1) {
                return ColorStateList.valueOf(value);
            }
        }
        // TypedArray.getColorStateList returns null when the attribute is not defined, so callers
        // must allow for null.
        return typedArray.getColorStateList(index);
    }

    /**
     * Follows readColorStateList's steps in the same order, calling the x0 wrapper's methods in
     * place of TypedArray's.
     */
    public static ColorStateList readAppCompatColorStateList(Context context, x0 attributes, @StyleableRes int index) {
        if (attributes.s(index)) {
            int resourceId = attributes.n(index, 0);
            if (resourceId != 0) {
                ColorStateList value = b.a.k.a.a_2.c(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        // On API 15 and lower, first try to read a plain color and wrap it in a ColorStateList.
        if (Build.VERSION.SDK_INT <= 15) {
            int value = attributes.b(index, -1);
            if (value != -1) {
                return ColorStateList.valueOf(value);
            }
        }
        return attributes.c(index);
    }

    public static int readDimensionPixelSize(Context context, TypedArray typedArray,
                                             int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // A TYPE_ATTRIBUTE value is a theme attribute reference whose data holds that attribute's
        // id. It is therefore resolved against the context's theme before a size is read.
        if (typedArray.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray resolvedArray = context.getTheme().obtainStyledAttributes(new int[] {value.data});
            // Index 0 is read because the resolved array holds only the one requested attribute.
            // defaultValue comes back when the theme does not define it.
            int dimensionPixelSize = resolvedArray.getDimensionPixelSize(0, defaultValue);
            // The size is read before recycle, because a recycled TypedArray must not be read
            // again.
            resolvedArray.recycle();
            return dimensionPixelSize;
        }

        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable readDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = b.a.k.a.a_2.d(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        // This is reached when the attribute is missing, is not a resource reference, or the
        // lookup returned null.
        return typedArray.getDrawable(index);
    }

    /**
     * For example, if index has no value, fallbackIndex is returned even when it has no value
     * either. Callers then read that index with their own default.
     */
    static int resolveIndex(TypedArray typedArray, @StyleableRes int index, @StyleableRes int fallbackIndex) {
        if (typedArray.hasValue(index)) {
            return index;
        } else {
            return fallbackIndex;
        }
    }

    @Nullable
    public static TextAppearance readTextAppearance(Context context, TypedArray typedArray, @StyleableRes int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            // If providing a valid resource, return a new TextAppearance
            if (resourceId != 0) {
                // Each call builds a new TextAppearance, which reads the whole style. The method
                // returns null when the attribute is absent or is not a resource reference.
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }
}
