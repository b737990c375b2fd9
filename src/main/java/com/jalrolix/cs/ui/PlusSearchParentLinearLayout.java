package com.jalrolix.cs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class PlusSearchParentLinearLayout extends LinearLayout {

    protected Context context = null;
    protected ActionCallback listener = null;

    /**
     * Instantiates a new plus search parent linear layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PlusSearchParentLinearLayout(Context context, AttributeSet attrs) {

        // This constructor leaves context and listener null, so back-key handling is skipped until
        // setmContext is called.
        super(context, attrs);
    }

    /**
     * Instantiates a new plus search parent linear layout.
     *
     * @param context the context
     * @param action the listener
     */

    public PlusSearchParentLinearLayout(Context context, ActionCallback action){
        super(context);
        this.context = context;

        this.listener = action;
    }

    /*
     * Notifies the listener when the back key is pressed while the input method is active.
     *
     * @see android.view.ViewGroup#dispatchKeyEventPreIme(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // This runs before the input method sees the key.
        if (context != null) {

            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // isActive() without arguments reports whether the input method is active for any
            // view.
            if (inputManager.isActive()) {

                // Only the key code is checked, not the action, so both the press and the release
                // of back reach onAction.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                    // The listener is not null-checked, so one must be set whenever a context is
                    // set.
                    listener.onAction();
                }
            }
        }

        // The event is always passed on, so the input method still handles back as usual.
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Gets the listener.
     *
     * @return the listener
     */
    public ActionCallback getListener() {

        return listener;
    }

    /**
     * Gets the m context.
     *
     * @return the m context
     */
    public Context getmContext() {

        return context;
    }

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    public void setListener(ActionCallback listener) {

        this.listener = listener;
    }

    /**
     * Sets the m context.
     *
     * @param mContext the new m context
     */
    public void setmContext(Context mContext) {

        this.context = mContext;
    }
}
