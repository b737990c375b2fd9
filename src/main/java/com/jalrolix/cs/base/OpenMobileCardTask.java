/*
 * Runnable that hands a page call to the main activity's popup. args must hold at least eight
 * entries, or run throws ArrayIndexOutOfBoundsException.
 */
package com.jalrolix.cs.base;

/**
 * openMobileCard: shows the membership card popup with the page's eight values (barcode data,
 * upper message, amount, body, terms, CMS code, lookup type, CMS error).
 */
class OpenMobileCardTask implements Runnable {
    final BaseWebFragment host;
    final String[] args;

    OpenMobileCardTask(BaseWebFragment fragment, String[] args) {
        host = fragment;
        this.args = args;
    }

    @Override
    public void run() {
        host.getMainActivity().showNotificationPopup(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
    }
}
