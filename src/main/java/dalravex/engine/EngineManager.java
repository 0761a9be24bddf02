/*
 * Process-wide singleton that hands engine setup and teardown to DictManager: initEngine passes
 * the Activity to DictManager.InitDict, and finishEngine calls DictManager.FinishDict.
 */
package dalravex.engine;

import android.app.Activity;

import dalravex.exocrengine.DictManager;

public class EngineManager {
    private static class LazyHolder {
        private static EngineManager INSTANCE = new EngineManager();
    }
    private EngineManager(){}
    public static EngineManager getInstance(){
        return LazyHolder.INSTANCE;
    }

    public String getSDKVersion() {
        return "3.1";
    }

    public void initEngine(Activity activity  ) {
        DictManager.InitDict(activity);
    }

    public void finishEngine() {
        DictManager.FinishDict();
    }
}
