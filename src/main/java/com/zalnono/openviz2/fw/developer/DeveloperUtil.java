package com.zalnono.openviz2.fw.developer;

/**
 * Used internally to support some special developer functions.
 */
public final class DeveloperUtil {
    /** Maps a developer key to its code; unknown keys give 0. */
    public static Integer initDeveloper(Integer key) {
        int value = 0;
        // Unboxes the key, so a null key throws NullPointerException; any other key gives 0.
        switch (key.intValue()) {
        case -942078304:
            value = -903214992;
            break;
        }
        return new Integer(value);
    }
}
