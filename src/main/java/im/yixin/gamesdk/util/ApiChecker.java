/*
 * Process-wide record of integration steps. Each setApi... call sets one flag to true and nothing
 * resets it, so a step counts once it has happened in this process. apiWarnInfo turns the unset
 * flags among the six it checks into lines of text, in a fixed order.
 */
package im.yixin.gamesdk.util;

/**
 * Records which integration steps the game has done, so that a pay on an unfinished integration
 * can tell the developer what is missing.
 */
public class ApiChecker {

    /**
     * Created lazily under the class lock and kept for the life of the process.
     */
    private static ApiChecker sInstance;

    private boolean application;
    private boolean splashActivity;
    private boolean mainOnCreate;
    private boolean mainOnStart;
    private boolean mainOnResume;
    private boolean mainOnPause;
    private boolean mainOnStop;
    private boolean mainOnRestart;
    /**
     * Set by setApiSaveRoleInfo and checked last by apiWarnInfo.
     */
    private boolean saveRoleInfo;

    public static synchronized ApiChecker getInstance() {
        if (sInstance == null) {
            sInstance = new ApiChecker();
        }
        return sInstance;
    }

    public void setApiApplication() {
        application = true;
    }

    public void setApiSplashActivity() {
        splashActivity = true;
    }

    public void setApiMainActivityOnCreate() {
        mainOnCreate = true;
    }

    public void setApiMainActivityOnStart() {
        mainOnStart = true;
    }

    public void setApiMainActivityOnResume() {
        mainOnResume = true;
    }

    public void setApiMainActivityOnPause() {
        mainOnPause = true;
    }

    public void setApiMainActivityOnStop() {
        mainOnStop = true;
    }

    public void setApiMainActivityOnRestart() {
        mainOnRestart = true;
    }

    public void setApiSaveRoleInfo() {
        saveRoleInfo = true;
    }

    /**
     * One line per missing step, empty when all are done. Pause, stop and restart are recorded but
     * not asked for: a running game need not have reached them before its first pay.
     */
    public String apiWarnInfo() {
        // Example: if only application and splashActivity are set, the result has four lines, for
        // onCreate, onStart, onResume and the role info.
        StringBuilder sb = new StringBuilder();
        append(sb, application, "Application 需继承 YXApplication");
        append(sb, splashActivity, "启动页需继承 YXSplashActivity");
        append(sb, mainOnCreate, "主 Activity 的 onCreate 需调用 YXSDK 生命周期接口");
        append(sb, mainOnStart, "主 Activity 的 onStart 需调用 YXSDK 生命周期接口");
        append(sb, mainOnResume, "主 Activity 的 onResume 需调用 YXSDK 生命周期接口");
        append(sb, saveRoleInfo, "需调用 saveGameInfo 上报角色信息");
        return sb.toString();
    }

    private static void append(StringBuilder sb, boolean done, String step) {
        if (!done) {
            // A newline is added only before the second and later messages, so there is no leading
            // or trailing break.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(step);
        }
    }
}
