package com.dallavan.pool.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * <p>An {@link android.widget.RadioButton RadioButton} that automatically resizes its text to fit its
 * bounds.</p>
 */
public class AutofitRadioButton extends AppCompatRadioButton implements AutofitHelper.OnTextSizeChangeListener {

	private AutofitHelper mHelper;

	public AutofitRadioButton(Context context) {
		super(context);
		init(context, null, 0);
	}

	public AutofitRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public AutofitRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Runs after super() returns, so mHelper is null while the superclass constructor is still
	 * executing. The helper reads its settings from the same attrs and defStyle as the button, and
	 * this button listens for its size changes.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mHelper = AutofitHelper.create(this, attrs, defStyle).addOnTextSizeChangeListener(this);
	}

	public AutofitHelper getAutofitHelper(){
		return mHelper;
	}

	/**
	 * @return the maximum size of the text in this AutofitRadioButton
	 */
	public float getMaxTextSize() {
		// Unlike the setters guarded by null checks, this and the other helper calls assume
		// construction has finished.
		return mHelper.getMaxTextSize();
	}

	/**
	 * @return the minimum size of the text in this AutofitRadioButton
	 */
	public float getMinTextSize() {
		return mHelper.getMinTextSize();
	}

	/**
	 * @return the amount of precision used to calculate the correct text size to fit within its
	 * bounds
	 */
	public float getPrecision() {
		return mHelper.getPrecision();
	}

	/**
	 * @return {@code true} if this AutofitRadioButton is set to dynamically resize its text to fit
	 * within the bounds of the view
	 */
	public boolean isSizeToFit() {
		return mHelper.isEnabled();
	}

	/**
	 * The listener is registered only to meet the interface, so a size change causes no extra work
	 * here.
	 */
	@Override
	public void onTextSizeChange(float textSize, float oldTextSize) {
		//nothing to do here
	}

	/**
	 * @param lines the desired number of lines for this AutofitRadioButton
	 */
	@Override
	public void setLines(int lines) {
		// The null check is needed because the superclass constructor can call this override
		// before init assigns mHelper.
		super.setLines(lines);
		if (mHelper != null) {
			mHelper.setMaxLines(lines);
		}
	}

	/**
	 * @param size the desired maximum text size
	 */
	public void setMaxTextSize(float size) {
		mHelper.setMaxTextSize(size);
	}

	/**
	 * @param lines the maximum number of lines for this AutofitRadioButton to use
	 */
	@Override
	public void setMaxLines(int lines) {
		// The null check is needed because this can run from the superclass constructor, before
		// mHelper exists.
		super.setMaxLines(lines);
		if (mHelper != null) {
			mHelper.setMaxLines(lines);
		}
	}

	/**
	 * @param unit the desired dimension unit
	 * @param size the desired maximum text size, in the given units
	 * @see android.util.TypedValue TypedValue for the possible dimension units
	 */
	public void setMaxTextSize(int unit, float size) {
		mHelper.setMaxTextSize(unit, size);
	}

	/**
	 * @param unit        the desired dimension unit
	 * @param minTextSize the desired minimum text size, in the given units
	 * @see android.util.TypedValue TypedValue for the possible dimension units
	 */
	public void setMinTextSize(int unit, float minTextSize) {
		mHelper.setMinTextSize(unit, minTextSize);
	}

	/**
	 * @param size the desired minimum size for the text, in scaled pixels (sp)
	 */
	public void setMinTextSize(int size) {
		// A bare int is always read as sp, so for example 12 means 12sp.
		mHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * @param precision how precise we want to be when determining the optimal text size
	 */
	public void setPrecision(float precision) {
		mHelper.setPrecision(precision);
	}

	/**
	 * Enables resizing the text to fit the AutofitRadioButton.
	 */
	public void setSizeToFit() {
		setSizeToFit(true);
	}

	/**
	 * @param sizeToFit whether to resize the text to fit the AutofitRadioButton
	 */
	public void setSizeToFit(boolean sizeToFit) {
		mHelper.setEnabled(sizeToFit);
	}

	/**
	 * @param unit the desired dimension unit
	 * @param size the desired text size in the given units
	 * @see android.util.TypedValue TypedValue for the possible dimension units
	 */
	@Override
	public void setTextSize(int unit, float size) {
		// The text size is set on the view first, then passed to the helper. The helper is skipped
		// while this runs inside the superclass constructor, before mHelper is assigned.
		super.setTextSize(unit, size);
		if (mHelper != null) {
			mHelper.setTextSize(unit, size);
		}
	}
}
