/*
 * Text field that keeps the cursor at the end, replaces an empty value with "0" when editing ends,
 * and passes the final text to one optional listener. Editing ends on the Done action, on
 * releasing Back while the keyboard is up, or on losing focus. Done and Back also hide the
 * keyboard and notify the listener; focus loss only normalizes the text. Tapping the field clears
 * a lone "0" so typing starts fresh.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextVolume extends EditText {
    public interface EditTextChangeTextListener {
        void onTextChange(String text);
    }

    /**
     * Kept to look up the InputMethodManager when hiding the keyboard.
     */
    private Context mContext;
    private EditTextChangeTextListener mOnTextChangeListener;
    private int mPossibleBuy = 0;

    /**
     * Unlike the AttributeSet constructor, this one attaches no text watcher or editor action
     * listener, so a field built in code lacks cursor pinning and Done handling.
     */
    public EditTextVolume(Context context) {
        super(context);
        mContext = context;
    }

    public EditTextVolume(final Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;

        // After each change, including the setText calls below, the cursor moves to the end;
        // setSelection leaves the text unchanged, so the watcher does not retrigger itself.
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() <= 0) return;
                String vol = s.toString();
                if (vol != null && vol.length() > 0) {
                    setSelection(vol.length());
                } else {
                    setSelection(s.length());
                }
            }

        });
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done turns empty text into "0", notifies the listener and hides the keyboard;
                // returning true consumes the action, while any other action returns false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v!= null) {
                        if (v.getText().length() > 0 ) {
                            String vol = v.getText().toString();
                            if (vol != null && vol.length() > 0) {
                                // Writing back the same text still fires the watcher, which moves
                                // the cursor to the end.
                                setText(vol);
                                if (mOnTextChangeListener != null) {
                                    mOnTextChangeListener.onTextChange(vol);
                                }
                            }

                        } else {
                            v.getText().toString();
                            setText("0");
                            if (mOnTextChangeListener != null) {
                                mOnTextChangeListener.onTextChange("0");
                            }
                        }
                    }
                    InputMethodManager in = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

}
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On losing focus an empty field becomes "0"; unlike Done and Back, this path does not
        // call the listener.
        if (!focused) {
            String vol = getText().toString();
            if (vol != null && vol.length() > 0) {
                setText(vol);
            } else {
                setText("0");
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled()) {
                String str = getText().toString();
                // str keeps the text from before any change, so after a lone "0" is cleared the
                // length test still sees the original; text longer than 4 characters is rewritten
                // by Utils.ConverstoString.
                if (str.equalsIgnoreCase("0")) {
                    setText("");
                }

                if (str.length() > 4) {
                    setText(Utils.ConverstoString(str));
                }
            }
        }
        return super.onTouchEvent(event);
    }

@Override
public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    boolean ret;
    // Catches Back on release before the input method handles it, so closing the keyboard also
    // commits the value: empty becomes "0" and the listener is told. The boolean from
    // hideSoftInputFromWindow decides whether the event is consumed.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_UP) {
        String vol = getText().toString();
        if (vol != null && vol.length() > 0) {
            setText(vol);
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onTextChange(vol);
            }
        } else {
            setText("0");
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onTextChange("0");
            }
        }
        InputMethodManager in = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ret = in.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } else {
        // Other keys, and Back on press, go to the default handling.
        ret = super.onKeyPreIme(keyCode, event);
    }
    return ret;
}

    public void setOnEditTextChangeTextListener(EditTextChangeTextListener listener) {
        mOnTextChangeListener = listener;
    }


    public void updatePosibleBuy(int value) {
        mPossibleBuy = value;
    }

}
