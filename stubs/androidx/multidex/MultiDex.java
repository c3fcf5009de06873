// Stands in for androidx.multidex.MultiDex: nothing to install, the platform loads all dex files since API 21.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    /**
     * Installs nothing on any API level, unlike the library below API 21.
     */
    public static void install(Context context) { }
}
