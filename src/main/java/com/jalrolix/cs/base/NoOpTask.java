/*
 * Posted by dispatch for message 69; running it has no effect.
 */
package com.jalrolix.cs.base;

class NoOpTask implements Runnable {

    final BaseWebFragment fragment;

    NoOpTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
