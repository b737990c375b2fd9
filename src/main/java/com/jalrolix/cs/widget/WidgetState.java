/*
 * Lists the widget's display states, each paired with a fixed int code from 0 to 9. fromCode turns
 * a code back into its state by comparing it against each constant in order.
 */
package com.jalrolix.cs.widget;

public enum WidgetState {
    INIT(0x00),
    LOGOUT(0x01),
    LOADING(0x02),
    MAIN(0x03),
    ERROR_NO_MEMBERSHIP(0x04),
    ERROR_TIME_OUT(0x05),
    ERROR_NETWORK(0x06),
    ERROR_SYSTEM_CHECK(0x07),
    ERROR_REFRESH_LIMIT(0x08),
    ERROR(0x09);

    /**
     * The int form of the state, so a state can be stored or passed as a number and restored
     * through fromCode.
     */
    private final int code;

    WidgetState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static WidgetState fromCode(int code) {

        if (code == INIT.getCode()) {
            return WidgetState.INIT;
        }
        else if (code == LOGOUT.getCode()) {
            return WidgetState.LOGOUT;
        }
        else if (code == LOADING.getCode()) {
            return WidgetState.LOADING;
        }
        else if (code == MAIN.getCode()) {
            return WidgetState.MAIN;
        }
        else if (code == ERROR_NO_MEMBERSHIP.getCode()) {
            return ERROR_NO_MEMBERSHIP;
        }
        else if (code == ERROR_TIME_OUT.getCode()) {
            return ERROR_TIME_OUT;
        }
        else if (code == ERROR_NETWORK.getCode()) {
            return ERROR_NETWORK;
        }
        else if (code == ERROR_SYSTEM_CHECK.getCode()) {
            return ERROR_SYSTEM_CHECK;
        }
        else if (code == ERROR_REFRESH_LIMIT.getCode()) {
            return ERROR_REFRESH_LIMIT;
        }
        else if (code == ERROR.getCode()) {
            return ERROR;
        }
        // Any code outside 0 to 9, such as 10 or -1, gives null, so callers must check the result
        // before using it.
        return null;
    }
}
