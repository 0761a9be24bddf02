package dalravex.exocrengine;

import android.content.Context;

/**
 * Stand-in for the exocr recognition engine's dictionary loader (a native library, not here). It
 * loads no dictionary, so the engine it would feed never runs.
 */
public class DictManager {

    public static boolean InitDict(Context context) {
        return false;
    }

    public static void FinishDict() {
    }
}
