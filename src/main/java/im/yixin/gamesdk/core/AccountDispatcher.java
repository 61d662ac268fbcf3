/*
 * Keeps a list of account listeners and fans each state change out to them in registration order,
 * on the caller's thread. INIT and LOGIN pass the UID read from PrefsUtil at dispatch time, so
 * that UID must be saved before LOGIN is dispatched; LOGOUT passes nothing.
 */
package im.yixin.gamesdk.core;

import im.yixin.gamesdk.contract.AccountListener;
import im.yixin.gamesdk.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDispatcher {

    private List<AccountListener> listeners = new ArrayList<>();

    private AccountState currentState;

    /**
     * A null state throws NullPointerException at the switch, after currentState has already been
     * set to null.
     */
    public void dispatchState(AccountState state) {
        currentState = state;
        switch (state) {
            case INIT:
                dispatchInit();
                break;
            case LOGIN:
                dispatchLogin();
                break;
            case LOGOUT:
                dispatchLogout();
                break;
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener added twice is still called once
     * per dispatch.
     */
    public void addListener(AccountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void dispatchInit() {
        String currentUID = PrefsUtil.get().getCurrentUID();
        if (listeners != null && !listeners.isEmpty()) {
            // Listeners must not add or remove listeners from inside a callback, or the ArrayList
            // iterator throws ConcurrentModificationException.
            for (AccountListener listener : listeners) {
                listener.onAccountInit(currentUID);
            }
        }
    }

    private void dispatchLogin() {
        String currentUID = PrefsUtil.get().getCurrentUID();
        if (listeners != null && !listeners.isEmpty()) {
            for (AccountListener listener : listeners) {
                listener.onAccountLogin(currentUID);
            }
        }
    }

    private void dispatchLogout() {
        if (listeners != null && !listeners.isEmpty()) {
            for (AccountListener listener : listeners) {
                listener.onAccountLogout();
            }
        }
    }

    public static enum AccountState {
        INIT, LOGIN, LOGOUT;
    }
}
