/*
 * Draws a vertical A–Z index strip and reports which letter the user presses. init builds the
 * paints, the row height and the top offset from text metrics. onMeasure and onDraw lay out the 26
 * rows from those same values, and onTouchEvent maps a touch's y position back to a row.
 * selectedIndex is the shared state: a press sets it and calls the listener, release or cancel
 * resets it to -1, and each change requests a new layout so the width can grow for the enlarged
 * letter bubble drawn beside the selected row.
 */
package com.dallavan.pool.account.accountmanage.arithnotice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class IndexView extends View {
  
  static {
    // The companion has no members; creating it leaves the view unaffected.
    new Companion(null);
  }
  
  private final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
      "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
  /**
   * -1 means no letter is selected; otherwise it is an index into letters.
   */
  private int selectedIndex = -1;
  /**
   * Field initialisers run after the View constructor, so getContext() is already set here.
   */
  private final int normalColor = ContextCompat.getColor(getContext(), R.color.color_grey_56);
  private final int selectedColor = ContextCompat.getColor(getContext(), R.color.text_white_color);
  private final float letterSize = DensityUtils.sp2px(getContext(), 12.0F);
  private final int rightPadding = DensityUtils.dp2px(6.0F);
  private final int selectCircleColor =
          ContextCompat.getColor(getContext(), R.color.mint_green_color);
  private final int circleRadius = DensityUtils.dp2px(6.0F);
  private final float selectTextSize = DensityUtils.sp2px(getContext(), 20.0F);
  private Paint letterPaint;
  private Paint letterSelectPaint;
  private Paint selectPaint;
  private Bitmap selectBitmap;
  /**
   * Height of one row: text height plus 2dp above and below.
   */
  private float letterHeight;
  /**
   * Top margin above the first row; the same margin is left below the last row.
   */
  private float startY;
  private float maxLetterWidth;
  private Function2<? super Integer, ? super String, Unit> onSelectListener;

  public final void setOnSelectListener(Function2<? super Integer, ? super String, Unit> listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    onSelectListener = listener;
  }

  private final float getLetterHeight(Paint paint) {
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    Intrinsics.checkNotNullExpressionValue(fontMetrics, "paint.fontMetrics");
    // ascent is negative, so this gives the full text height.
    return fontMetrics.descent - fontMetrics.ascent;
  }

  private final float measureText(Paint paint, String str) {
    return paint.measureText(str);
  }
  
  /**
   * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap. Returns null if the
   * resource yields no drawable, and onDraw then skips the bubble.
   */
  private final Bitmap loadBitmap(Context context, int drawableId) {
    Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
    if (drawable == null) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }
  
  private final void init(Context context, AttributeSet attributeSet) {
    letterPaint = new Paint(1);
    letterPaint.setColor(normalColor);
    letterPaint.setTextSize(letterSize);
    letterHeight = getLetterHeight(letterPaint) + DensityUtils.dp2px(2.0F) * 2;
    // "M" serves as the widest letter; each letter is centred in a column this wide.
    maxLetterWidth = measureText(letterPaint, "M");
    // Puts the centre of the first row 20dp below the top. For example, with 20dp = 60px and a
    // 40px row, startY is 40.
    startY = DensityUtils.dp2px(20.0F) - letterHeight / 2;
    
    letterSelectPaint = new Paint(1);
    letterSelectPaint.setStyle(Paint.Style.FILL);
    letterSelectPaint.setColor(selectCircleColor);
    
    selectBitmap = loadBitmap(context, R.drawable.account_letter_select);
    
    selectPaint = new Paint(1);
    selectPaint.setColor(selectedColor);
    selectPaint.setTextSize(selectTextSize);
  }
  
  public static final class Companion {
  
    private Companion() {
    }
  
    public Companion(DefaultConstructorMarker g2) {
      this();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    Paint.FontMetrics fontMetrics = letterPaint.getFontMetrics();
    // Baseline of the first letter: row centre plus half the text height, minus descent, which
    // centres the glyph vertically in its row.
    float startDrawY = startY + letterHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    int i = 0;
    int i2 = letters.length;
    
    while (i < i2) {
      String str = letters[i];
      float measureText = measureText(letterPaint, str);
      // Places the column rightPadding from the right edge and centres the letter within it, so
      // the strip stays at the right even when the view widens.
      float measuredWidth = ((getMeasuredWidth() - rightPadding) - maxLetterWidth) + ((maxLetterWidth - measureText) / 2);
      if (selectedIndex == i) {
        letterPaint.setColor(selectedColor);
        // Circle centre: the letter's horizontal middle and the middle of row i.
        float f = measureText / 2 + measuredWidth;
        float startY = this.startY + (letterHeight / 2) + (i * letterHeight);
        letterSelectPaint.setColor(selectCircleColor);
        float circleRadius = this.circleRadius;
        canvas.drawCircle(f, startY, circleRadius, letterSelectPaint);
        
        if (selectBitmap != null) {
          // Enlarged letter bubble drawn at the left edge, centred on the selected row
          float f2 = startY - DensityUtils.dp2px(40.0F) / 2.0F;
          canvas.drawBitmap(selectBitmap, 0f, f2, selectPaint);
          float f3 = 0;
          // The letter is centred horizontally in a 40dp span and vertically on the bubble's
          // centre, using the larger selectPaint.
          canvas.drawText(str, (((DensityUtils.dp2px(40.0F) - measureText(selectPaint, str)) / 2)) + f3,
              (f2 + DensityUtils.dp2px(20.0F)) + ((selectPaint.getFontMetrics().descent - selectPaint.getFontMetrics().ascent) / 2) - selectPaint.getFontMetrics().descent,
              selectPaint);
        }
      } else {
        // The shared paint's colour is reset for every row, since the selected row changed it.
        letterPaint.setColor(normalColor);
      }
      canvas.drawText(str, measuredWidth, startDrawY, letterPaint);
      startDrawY += letterHeight;
      i++;
    }
  }

  @Override
  protected void onMeasure(int i, int i2) {
    // Measure specs from the parent are ignored: width is the column plus padding on both sides,
    // and height is 26 rows plus startY above and below.
    float width = maxLetterWidth + rightPadding * 2;
    // Widen the view while a letter is selected so the bubble fits
    setMeasuredDimension((int) (selectedIndex >= 0 ? width + DensityUtils.dp2px(46.0F) : width),
        (int) ((letterHeight * letters.length) + (startY * 2)));
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
    // 0 = ACTION_DOWN, 1 = ACTION_UP, 3 = ACTION_CANCEL
    if (action == null || action.intValue() != 0) {
      // Any other action, such as a move, is consumed without changing the selection or the
      // layout.
      if ((action == null || action.intValue() != 1) && (action == null || action.intValue() != 3)) {
        return true;
      }
      // Release or cancel clears the selection, so the view shrinks back.
      selectedIndex = -1;
    } else {
      motionEvent.getX();
      // Row from y: with startY 40 and 40px rows, y = 100 gives ceil(60 / 40) - 1 = 1, letter B; a
      // y exactly on a row boundary counts toward the upper row.
      int index = (int) (float) Math.ceil((motionEvent.getY() - startY) / letterHeight) - 1;

      LogUtils.Logger.log("IndexView", "index = " + index);
      
      // Touches above the first row or below the last clamp to A or Z.
      if (index < 0) {
        index = 0;
      }
      int length2 = letters.length - 1;
      if (index >= length2) {
        index = length2;
      }
      
      selectedIndex = index;
      Function2<? super Integer, ? super String, Unit> listener = onSelectListener;
      // The listener is called only on a press, with the index and its letter.
      if (listener != null) {
        listener.invoke(Integer.valueOf(index), letters[index]);
      }
    }
    
    // Remeasures so the width follows the selection state.
    requestLayout();
    // Returning true keeps the later events of the gesture coming to this view.
    return true;
  }
  
  public IndexView(Context context) {
    this(context, null);
  }

  public IndexView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public IndexView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    init(context, attributeSet);
  }

  /**
   * Every constructor path ends in init, which relies on the field values already being set.
   */
  public IndexView(Context context, AttributeSet attributeSet, int i, int i2) {
    super(context, attributeSet, i, i2);
    init(context, attributeSet);
  }
}
