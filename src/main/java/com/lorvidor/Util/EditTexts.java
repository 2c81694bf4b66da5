/*
 * Text field that keeps the cursor at the end, turns empty text into "0" when editing ends, and
 * passes the final text to one optional listener. Editing ends on Done, Next, releasing Back, or
 * losing focus, and every one of these notifies the listener. Text writes are gated: setText is
 * dropped while the field is disabled unless setChange(true) was called. Enabling resets the text
 * to "0" while that flag is off and switches the background between white and R.color.enable.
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

import com.acb.mts.R;

public class EditTexts extends EditText {
    public interface EditTextChangeTextListener {
        void onTextChange(String text);
    }
    private Context mContext;
    private EditTextChangeTextListener mOnTextChangeListener;
    /**
     * When true, setText works even while the field is disabled, and enabling keeps the current
     * text instead of resetting it to "0".
     */
    private boolean ischange = false;

    /**
     * Only the AttributeSet constructor attaches the text watcher and the editor action listener;
     * a field built with this one has neither.
     */
    public EditTexts(Context context) {
        super(context);
        mContext = context;
    }

    public EditTexts(final Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Moves the cursor to the end after every change; setSelection leaves the text
            // unchanged, so this does not loop.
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
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v!= null) {
                        if (v.getText().length() > 0 ) {
                            String vol = v.getText().toString();
                            if (vol != null && vol.length() > 0) {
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
                }  else if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v!= null) {
                        if (v.getText().length() > 0 ) {
                            String vol = v.getText().toString();
                            if (vol != null && vol.length() > 0) {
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
        // Unlike the other text field, focus loss here also notifies the listener. If the field is
        // disabled and ischange is false, the gated setText drops the write, but the listener
        // still receives the text or "0".
        if (!focused) {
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
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled()) {
                String str = getText().toString();
                // str is read before any change, so a lone "0" is cleared (when writes are
                // allowed) and the length test still uses the original text.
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
    boolean ret = false;
    // Back on release commits the value before the input method closes: empty becomes "0", the
    // listener is told, and the hide result decides whether the event is consumed.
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
        ret = super.onKeyPreIme(keyCode, event);
    }
    return ret;
}

    public void setOnEditTextChangeTextListener(EditTextChangeTextListener listener) {
        mOnTextChangeListener = listener;
    }


    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled runs first, so isEnabled() is already true and the gated setText("0")
        // below is not dropped.
        super.setEnabled(enabled);
        if (enabled == true) {
            if (ischange == false) {
                setText("0");
            }
            setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            setBackgroundColor(getResources().getColor(R.color.enable));
        }
    }

    public void setChange(boolean ischange) {
        this.ischange = ischange;
    }

    /**
     * TextView's other setText overloads route into this one, so every text write in this class,
     * including those in the listeners and the touch handler, is dropped while disabled unless
     * ischange is true.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isEnabled() || ischange == true) {
            super.setText(text, type);
        }
    }


}
