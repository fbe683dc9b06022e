package ui;

import android.content.Context;

import com.google.common.base.Strings;

/**
 * Utility class to get a string, falling back to a string resource when none is given.
 * 
 */
public final class ResourceStrings {

    public final static String getStringOrDefault(final Context activity, final String backendString, final int resourceStringId) {
        // Null and empty backend strings both fall back to the resource string.
        return Strings.isNullOrEmpty(backendString) ? activity.getString(resourceStringId) : backendString;
    }

}
