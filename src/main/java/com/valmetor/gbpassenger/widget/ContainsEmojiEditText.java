/*
 * A single TextWatcher, added in every constructor, does both jobs. onTextChanged looks only at
 * the inserted range. When the check of the same-named class in the widget.view package reports
 * emoji there, it rebuilds the text with that range replaced by the helper's filtered copy and
 * puts the cursor after it. mResetting is raised around that setText, so the watcher calls it
 * causes neither filter again nor report a length; afterTextChanged reports the length otherwise.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that drops emoji input: emoji typed or pasted are removed and the rest of the input is
 * kept, and the TextChangeListener hears the new length after each accepted change.
 */
public class ContainsEmojiEditText extends AppCompatEditText {
    private TextChangeListener mTextChangeListener;
    /**
     * True only while the watcher is replacing the text itself.
     */
    private boolean mResetting;

    public interface TextChangeListener {
        void textChange(int textLength);
    }

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A deletion has count 0 and inserts nothing to check.
            if (mResetting || count < 1) {
                return;
            }
            // Only the characters inserted by this change, e.g. a paste of three characters at
            // position 5 is s[5, 8).
            CharSequence input = s.subSequence(start, start + count);
            if (com.valmetor.gbpassenger.widget.view.ContainsEmojiEditText.containsEmoji(input.toString())) {
                String kept = com.valmetor.gbpassenger.widget.view.ContainsEmojiEditText.removeEmoji(input.toString());
                // The text before the insertion, then the filtered insertion, then the text after
                // it.
                String text = s.subSequence(0, start) + kept + s.subSequence(start + count, s.length());
                mResetting = true;
                setText(text);
                // Puts the cursor right after the kept input, bounded by the new text length.
                setSelection(Math.min(start + kept.length(), getText().length()));
                mResetting = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mResetting && mTextChangeListener != null) {
                mTextChangeListener.textChange(s.length());
            }
        }
    };

    public ContainsEmojiEditText(Context context) {
        super(context);
        addTextChangedListener(mWatcher);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(mWatcher);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(mWatcher);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /** Detaches the emoji watcher and the length listener (called when the screen goes away). */
    public void removeTextChangedListener() {
        // Without the watcher, input is no longer filtered and lengths are no longer reported.
        removeTextChangedListener(mWatcher);
        mTextChangeListener = null;
    }
}
