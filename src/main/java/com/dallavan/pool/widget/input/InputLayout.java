/*
 * Builds a titled text input row from styled attributes, inflating its child views once in the
 * constructor and then keeping them in step as the text changes. An integer input type drives
 * three places: applyInputType picks the keyboard mode and action icon, the watcher's
 * applyInputRules shows or hides the icon or strips spaces, and onActionClick either toggles
 * password masking or clears the field. Every text change sets the hint or filled text size,
 * clears any error styling and notifies the listener. Error styling from setError therefore lasts
 * only until the next edit or resetError call.
 */
package com.dallavan.pool.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.SimpleTextWatcher;

/**
 * Description: 输入控件
 */

public class InputLayout extends LinearLayout {
    /**
     * Sizes are in sp; initAttributes reads attribute dimensions in pixels and divides them by
     * scaledDensity, and these defaults are the result when an attribute is absent.
     */
    private float titleSize = 14;
    private int titleColor = 0xff4a4a4a;
    private float hintSize = 12;
    private int hintColor = 0xffb1b1b1;
    private int textColor = 0xff4a4a4a;
    private float filledTextSize = 18;
    private int errorColor = 0xffef5c82;
    /**
     * Never read from attributes; resetError restores the underline to this color after setError
     * tinted it.
     */
    private int normalUnderlineColor = 0xffe5e5e5;
    private CharSequence title;
    /**
     * Read as -1 when the attribute is absent, which falls into the default branch of
     * applyInputType, so no keyboard mode or icon image is set and updateActionIcon does nothing.
     */
    private int inputType;
    private CharSequence hint;
    private CharSequence errorText;
    private String digits;
    /**
     * Starts false, so the first togglePasswordVisibility call from applyInputType masks the text;
     * onActionClick flips it before each later toggle.
     */
    private boolean passwordVisible;
    private OnInputChangedListener inputChangedListener;
    /**
     * -1 means no length filter is installed.
     */
    private int maxLength;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels into initAttributes, which creates the child views that all
        // public setters use.
        initAttributes(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputLayout);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        title = typedArray.getString(R.styleable.InputLayout_il09Title);
        // Example: on a device with scaledDensity 2 the default 14sp becomes a 28px fallback, and
        // 28 / 2 gives 14 back; a 32px attribute yields 16, which setTextSize treats as sp.
        titleSize = typedArray.getDimension(R.styleable.InputLayout_il11TitleSize, titleSize * scaledDensity) / scaledDensity;
        titleColor = typedArray.getColor(R.styleable.InputLayout_il10TitleColor, titleColor);

        hint = typedArray.getString(R.styleable.InputLayout_il05Hint);
        hintSize = typedArray.getDimension(R.styleable.InputLayout_il07HintSize, hintSize * scaledDensity) / scaledDensity;
        hintColor = typedArray.getColor(R.styleable.InputLayout_il06HintColor, hintColor);

        textColor = typedArray.getColor(R.styleable.InputLayout_il02TextColor, textColor);
        filledTextSize = typedArray.getDimension(R.styleable.InputLayout_il08FilledTextSize,
                filledTextSize * scaledDensity) / scaledDensity;

        errorColor = typedArray.getColor(R.styleable.InputLayout_il04ErrorColor, errorColor);
        errorText = typedArray.getString(R.styleable.InputLayout_il03ErrorText);

        digits = typedArray.getString(R.styleable.InputLayout_il00Digits);
        inputType = typedArray.getInt(R.styleable.InputLayout_il12InputType, -1);
        maxLength = typedArray.getInt(R.styleable.InputLayout_il01MaxLength, -1);
        typedArray.recycle();

        // The children are attached to this layout here, so the findViewById lookups below must
        // come after this call.
        LayoutInflater.from(context).inflate(2131493140, this, true);

        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.et_input);
        actionIcon = findViewById(R.id.iv_input_action);
        underline = findViewById(R.id.underline);
        errorView = findViewById(R.id.tv_input_error);

        actionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });

        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);
        titleView.setText(title);

        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);

        if (maxLength != -1) {
            // setFilters replaces any filters already on the field with this single length filter.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (!TextUtils.isEmpty(digits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // Applied once here with the attribute value; setInputType reapplies it later with a new
        // value.
        applyInputType();

        errorView.setText(errorText);
        errorView.setTextColor(errorColor);

        // Sets the first size with the same rule the watcher uses, because the watcher is not
        // attached yet and would not run for the initial text.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setTextSize(hintSize);
        } else {
            editText.setTextSize(filledTextSize);
        }

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    editText.setTextSize(hintSize);
                } else {
                    editText.setTextSize(filledTextSize);
                }

                // Any edit clears error styling, so an error shown by setError disappears as soon
                // as the user types.
                resetError();
                if (inputChangedListener != null) {
                    inputChangedListener.onInputChanged(s);
                }
                // Runs after the listener, so for type 1 the listener first sees text with spaces;
                // the replace in applyInputRules then re-enters afterTextChanged, and the listener
                // gets the stripped text on that second pass.
                applyInputRules(s);
            }
        });
    }

    private void applyInputRules(Editable editable) {
        // Types 0 and 2 show the clear icon only while text is present; other types keep the icon
        // as applyInputType left it.
        if (inputType == 0 || inputType == 2) {
            if (TextUtils.isEmpty(editable)) {
                hideActionIcon();
            } else {
                actionIcon.setVisibility(VISIBLE);
            }
        } else if (inputType == 1) {
            // password input: strip spaces
            if (!TextUtils.isEmpty(editable)) {
                String editStr = editable.toString();
                if (editStr.contains(" ")) {
                    String newStr = editStr.replaceAll(" ", "");
                    // Example: "a b c" becomes "abc"; replacing the whole editable fires
                    // afterTextChanged once more, and that pass finds no space, so the recursion
                    // stops.
                    editable.replace(0, editable.length(), newStr);
                }
            }
        }
    }


    private EditText editText;
    private ImageView actionIcon;

    private TextView titleView;
    private View underline;
    private TextView errorView;

    private void hideActionIcon() {
        actionIcon.setVisibility(View.GONE);
    }


    /**
     * Applies the current passwordVisible flag rather than flipping it; onActionClick flips the
     * flag first. The cursor goes to the trimmed length, so for "ab " it lands at 2, before the
     * trailing space.
     */
    private void togglePasswordVisibility() {
        actionIcon.setVisibility(View.VISIBLE);
        if (passwordVisible) {
            actionIcon.setImageResource(2131558410);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            actionIcon.setImageResource(2131558409);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String editStr = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(editStr)) {
            editText.setSelection(editStr.length());
        }
    }

    /**
     * Only types 0 and 2 are affected; for others the icon's visibility is left unchanged.
     */
    private void updateActionIcon() {
        if (inputType == 0 || inputType == 2) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                actionIcon.setVisibility(View.GONE);
            } else {
                actionIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    private void clearInput() {
        // setText(null) fires the watcher, which hides the icon only for types 0 and 2; the
        // explicit GONE below covers the other clearing types.
        editText.setText(null);
        actionIcon.setVisibility(View.GONE);
    }

    private void onActionClick() {
        // types 1 and 4 toggle password visibility, all others clear the input
        if (inputType == 1 || inputType == 4) {
            // The flag is flipped before the toggle because togglePasswordVisibility applies it as
            // it stands.
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        } else {
            clearInput();
        }
    }

    private void applyInputType() {
        // Mapping: 0 email text, 3 phone and 7 phone with the icon hidden; 1 text password and 4
        // numeric password start masked through togglePasswordVisibility; 2 only sets the icon
        // image and keeps the field's current input type; any other value changes nothing here.
        switch (inputType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                actionIcon.setImageResource(2131558408);
                break;
            case 3:
                actionIcon.setImageResource(2131558408);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 7:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                hideActionIcon();
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_NORMAL
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                togglePasswordVisibility();

                break;
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                togglePasswordVisibility();

                break;
            case 2:
                actionIcon.setImageResource(2131558408);
                break;
            default:
                break;
        }
        // Runs for every type so types 0 and 2 get icon visibility matching the current text.
        updateActionIcon();
    }

    public void resetError() {
        errorView.setText(null);
        underline.setBackgroundColor(normalUnderlineColor);
        editText.setTextColor(textColor);
    }

    public String getInputContent() {
        // Trims surrounding whitespace; getInputContentNoTrim below returns the raw text.
        return editText.getText().toString().trim();
    }

    public String getInputContentNoTrim() {
        return editText.getText().toString();
    }

    public void setDigits(String digits) {
        this.digits = digits;
        // A null or empty value only updates the field and leaves the previous key listener in
        // place.
        if (!TextUtils.isEmpty(digits)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    public void setError(String errorText) {
        this.errorText = errorText;
        String inputText = editText.getText().toString();
        // An error shows only when both the message and the input are non-empty; otherwise the
        // message is stored and nothing is styled.
        if (!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(inputText)) {
            errorView.setText(errorText);
            underline.setBackgroundColor(errorColor);
            editText.setTextColor(errorColor);
        }
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void setInputContent(String text) {
        // Null or empty text is ignored, so this cannot clear the field; when text is set, the
        // cursor moves to its end.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        applyInputType();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Passing -1 stores it but leaves any existing length filter on the field.
        if (maxLength != -1) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setOnInputChangedListener(OnInputChangedListener inputChangedListener) {
        this.inputChangedListener = inputChangedListener;

    }

    public void setTextSize(int sp) {
        titleView.setTextSize(sp);
        // The input size holds only until the next text change, when the watcher resets it to the
        // hint or filled size.
        editText.setTextSize(sp);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * Called from afterTextChanged on every edit, before spaces are stripped for type 1.
     */
    public interface OnInputChangedListener {
        void onInputChanged(Editable editable);
    }

}
