/*
 * Renders a horizontal row of one-character EditText boxes for entering a code of codeLength
 * characters. The constructor starts from dp defaults and overrides them with any styled
 * attributes. It then calls initViews, which builds one box per position, gives each an
 * OnInputTouchListener and InputTextWatcher carrying its index, and records it in inputs.
 * focusInput is the one place that moves the highlight and keyboard focus, and it keeps
 * currentInput and currentIndex in step. Every other method assumes inputs holds exactly
 * codeLength boxes in position order.
 */
package com.fenlevo.ixdator.module.login.mfa;

import codeinput.OnInputTouchListener;
import codeinput.InputListener;
import neo.listener.SaveListener;
import codeinput.InputTextWatcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import res.InputDefaults;
import res.NeoCodeInputStyleable;

import java.util.ArrayList;

import neo.sdk2.NeoUtils;

public class NeoCodeInput extends RelativeLayout {

    /**
     * Read only while building; changing it after construction adds or removes no boxes, yet
     * focusInput still loops up to it.
     */
    public int codeLength = 6;
    public SaveListener verificationCodeListener;
    public final Handler handler = new Handler();
    /**
     * Raw list of the EditText boxes in position order; readers cast each element back to
     * EditText.
     */
    public final ArrayList inputs = new ArrayList();
    public int currentIndex;
    public EditText currentInput;
    public InputListener inputListener;
    public int inputBackgroundRes;
    public int focusedBackgroundRes;
    public int itemSpacing;
    public int itemWidth;
    public int itemHeight;
    public int textColor;

    public float textSize;

    public NeoCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeoCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inputBackgroundRes = InputDefaults.inputBackground;
        this.focusedBackgroundRes = InputDefaults.focusedBackground;
        this.itemSpacing = this.dpToPx(12.0F);
        this.itemWidth = this.dpToPx(40.0F);
        this.itemHeight = this.dpToPx(40.0F);
        this.textColor = Color.BLACK;
        // Kept in pixels and applied with COMPLEX_UNIT_PX when boxes are built; 16 dp at density
        // 2.0 gives 32 px.
        this.textSize = (float) this.dpToPx(16.0F);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, NeoCodeInputStyleable.attrs, defStyleAttr, 0);

        // getIndexCount covers only attributes actually set in XML or a style, so unset ones keep
        // the defaults assigned above.
        for (int i = 0; i < array.getIndexCount(); ++i) {
            int index = array.getIndex(i);
            if (index == NeoCodeInputStyleable.codeLength) {
                this.codeLength = array.getInteger(index, 6);
            } else if (index == NeoCodeInputStyleable.textColor) {
                this.textColor = array.getColor(index, Color.BLACK);
            } else if (index == NeoCodeInputStyleable.textSize) {
                this.textSize = array.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.0F, this.getResources().getDisplayMetrics()));
            } else if (index == NeoCodeInputStyleable.itemWidth) {
                this.itemWidth = array.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, this.getResources().getDisplayMetrics()));
            } else if (index == NeoCodeInputStyleable.itemHeight) {
                this.itemHeight = array.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, this.getResources().getDisplayMetrics()));
            } else if (index == NeoCodeInputStyleable.itemSpacing) {
                this.itemSpacing = array.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, this.getResources().getDisplayMetrics()));
            } else if (index == NeoCodeInputStyleable.inputBackground) {
                this.inputBackgroundRes = array.getResourceId(index, InputDefaults.inputBackground);
            } else if (index == NeoCodeInputStyleable.focusedBackground) {
                this.focusedBackgroundRes = array.getResourceId(index, InputDefaults.focusedBackground);
            }
        }

        // The TypedArray is recycled once read; every field is final by the time initViews uses
        // it.
        array.recycle();
        this.initViews();
    }

    public final int dpToPx(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 2.625 is
        // 31.5, plus 0.5 gives 32.
        return (int) ((dp * density) + 0.5F);
    }

    public final void clearInputs() {
        // Each setText("") fires that box's InputTextWatcher; afterwards focus returns to the
        // first box.
        for (int i = 0; i < this.inputs.size(); ++i) {
            ((EditText) this.inputs.get(i)).setText("");
        }

        this.focusInput(0);
    }

    public final void focusInput(int index) {
        // index must lie in 0 to codeLength-1, otherwise get throws IndexOutOfBoundsException.
        EditText input = (EditText) this.inputs.get(index);

        int i;
        // Every box is reset to the normal background, so only the chosen one ends up highlighted.
        for (i = 0; i < this.codeLength; ++i) {
            ((EditText) this.inputs.get(i)).setBackgroundResource(this.inputBackgroundRes);
        }

        input.setBackgroundResource(this.focusedBackgroundRes);
        input.requestFocus();
        NeoUtils.focusEditTextDelayed(input);

        try {
            // Puts the caret after any existing character; an exception here is swallowed so the
            // focus change still completes.
            input.setSelection(input.getText().length());
        } catch (Exception ignored) {
        }

        this.currentInput = input;
        this.currentIndex = index;
        if (index == 0) {
            ((EditText) this.inputs.get(0)).requestFocus();
        }

    }

    public final void initViews() {
        LinearLayout container = new LinearLayout(this.getContext());
        this.addView(container);
        // addView without params gives the container default RelativeLayout params, which makes
        // this cast valid; they are edited in place.
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        for (int i = 0; i < this.codeLength; ++i) {
            EditText input = new EditText(this.getContext());
            container.addView(input);
            // As with the container, addView supplied default LinearLayout params that are edited
            // in place.
            android.widget.LinearLayout.LayoutParams inputParams = (android.widget.LinearLayout.LayoutParams) input.getLayoutParams();
            inputParams.width = this.itemWidth;
            inputParams.height = this.itemHeight;
            // The last box gets no right margin, so the row is codeLength*itemWidth +
            // (codeLength-1)*itemSpacing wide; with defaults that is 6×40 + 5×12 = 300 dp.
            if (i == this.codeLength - 1) {
                inputParams.rightMargin = 0;
            } else {
                inputParams.rightMargin = this.itemSpacing;
            }

            input.setBackgroundResource(this.inputBackgroundRes);
            input.setGravity(Gravity.CENTER);
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            input.setTextColor(this.textColor);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
            // The cursor is hidden; the focused background marks the active box instead.
            input.setCursorVisible(false);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setGravity(Gravity.CENTER);
            // Both listeners are given the box position i, so they can tell which box was touched
            // or edited.
            OnTouchListener touchListener = new OnInputTouchListener(this, i);
            input.setOnTouchListener(touchListener);
            TextWatcher textWatcher = new InputTextWatcher(this, input, i);
            input.addTextChangedListener(textWatcher);
            this.inputs.add(input);
        }

        // The first box is focused only once every box exists, since focusInput resets all of
        // them.
        this.focusInput(0);
    }

    /**
     * Applies the type to every box, replacing the TYPE_CLASS_TEXT set in initViews; for example
     * InputType.TYPE_CLASS_NUMBER for digit-only codes.
     */
    public void setInput(int inputType) {
        for (int i = 0; i < this.inputs.size(); ++i) {
            ((EditText) this.inputs.get(i)).setInputType(inputType);
        }

    }

    public void setInputData(String data) {
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnVerificationCodeCompleteListener(SaveListener listener) {
        this.verificationCodeListener = listener;
    }

}
