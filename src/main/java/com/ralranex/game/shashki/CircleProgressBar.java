/*
 * Draws a circular progress ring: a full background circle with a coloured arc over it that starts
 * at the top and sweeps clockwise by progress over maxValue, plus optional centred text made of
 * prefix, text and suffix. Colours, stroke widths, maximum and text come from styled XML
 * attributes read at construction. Each setter updates its field or Paint and calls invalidate so
 * onDraw repaints. onMeasure forces a square size, and onSizeChanged stores half of it as radius,
 * which onDraw uses to place the ring.
 */
package com.ralranex.game.shashki;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
  /**
   * Reused by every onDraw call instead of allocating a new rectangle each frame.
   */
  private RectF arcBounds = new RectF();
  private int backgroundColor;
  private float backgroundWidth;
  private Paint backgroundPaint;
  int defStyleAttr;
  /**
   * Stroke width in density-independent units; the Paint gets it multiplied by display density, so
   * 10 at density 2 draws 20 pixels.
   */
  private float strokeWidth;
  private Paint progressPaint;
  private boolean roundCap;
  private int progressColor;
  float progress = 0;
  private float maxValue;
  private Paint textPaint;
  private int textColor = Color.BLACK;
  private float textSize = 18;
  private String text = "";
  private String suffix = "";
  private String prefix = "";
  /**
   * Half the smaller side, set in onSizeChanged; it stays 0 until the first layout, so a draw
   * before then has zero-sized arc bounds.
   */
  private float radius;

  public CircleProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initAttributes(context, attrs);
  }

  public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.defStyleAttr = defStyleAttr;
    initAttributes(context, attrs);
  }

  /**
   * Reads the styled attributes, falling back to the default passed to each getter, then builds
   * the three Paints from them.
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);

    progressColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_progressColor, Color.BLUE);
    backgroundColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_backgroundColor, Color.GRAY);
    strokeWidth = attributes.getFloat(R.styleable.CircleProgressBar_cpb_strokeWidth, 10);
    backgroundWidth = attributes.getFloat(R.styleable.CircleProgressBar_cpb_backgroundWidth, 10);
    roundCap = attributes.getBoolean(R.styleable.CircleProgressBar_cpb_roundCap, false);
    maxValue = attributes.getFloat(R.styleable.CircleProgressBar_cpb_maxValue, 100);
    textColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_textColor, Color.BLACK);
    textSize = attributes.getDimension(R.styleable.CircleProgressBar_cpb_textSize, 18);
    // getString returns null for an unset attribute; onDraw turns a null prefix or suffix into an
    // empty string before use.
    suffix = attributes.getString(R.styleable.CircleProgressBar_cpb_suffix);
    prefix = attributes.getString(R.styleable.CircleProgressBar_cpb_prefix);
    text = attributes.getString(R.styleable.CircleProgressBar_cpb_text);

    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStyle(Paint.Style.FILL);
    progressPaint.setColor(progressColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
    progressPaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    // Masking to the low 24 bits and parsing back as #RRGGBB makes the colour opaque: 0x80FF0000
    // becomes "#FF0000", which parses to 0xFFFF0000.
    String colorProgress = String.format("#%06X", (0xFFFFFF & progressColor));
    progressPaint.setColor(Color.parseColor(colorProgress));

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
    backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
    String colorBackground = String.format("#%06X", (0xFFFFFF & backgroundColor));
    backgroundPaint.setColor(Color.parseColor(colorBackground));

    // Recycled only after the last attribute read; the TypedArray must not be used afterwards.
    attributes.recycle();

    textPaint = new TextPaint();
    textPaint.setColor(textColor);
    String colorTitle = String.format("#%06X", (0xFFFFFF & textColor));
    textPaint.setColor(Color.parseColor(colorTitle));
    textPaint.setTextSize(textSize);
    textPaint.setAntiAlias(true);

  }

  public float getBackgroundWidth() {
    return backgroundWidth;
  }

  public float getMaxValue() {
    return maxValue;
  }

  public String getPrefix() {
    return prefix;
  }

  public float getProgress() {
    return progress;
  }

  /**
   * Progress as a percent of maxValue, e.g. 30 of 120 gives 25; a maxValue of 0 yields Infinity or
   * NaN under float division.
   */
  public float getProgressPercentage() {
    return progress / getMaxValue() * 100f;
  }

  public float getStrokeWidthDimension() {
    return strokeWidth;
  }

  public String getSuffix() {
    return suffix;
  }

  public String getText() {
    return text;
  }

  public int getTextColor() {
    return textColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Insets the ring by a third of the radius on each side: a 300-pixel view has radius 150 and
    // bounds from 50 to 250, which leaves room for the stroke.
    arcBounds.set(radius / 3, radius / 3, radius * 2 - radius / 3, radius * 2 - radius / 3);
    canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
    // Angle 270 is the top of the circle, and the sweep is the progress fraction of 360 degrees,
    // so 25 of 100 draws a 90-degree arc clockwise.
    canvas.drawArc(arcBounds, 270, (progress / getMaxValue()) * 360, false, progressPaint);
    // Normalises null or empty affixes to "" so the concatenation below never shows the word null.
    if (TextUtils.isEmpty(suffix))
      suffix = "";
    if (TextUtils.isEmpty(prefix))
      prefix = "";
    String text = prefix + this.text + suffix;
    if (!TextUtils.isEmpty(this.text)) {
      // ascent is negative, so this sum is descent minus the ascent's size; subtracting it from
      // the width and halving puts the baseline where the glyphs sit vertically centred.
      float textHeight = textPaint.descent() + textPaint.ascent();
      float textOffset = (getWidth() - textPaint.measureText(text)) / 2.0f;
      // Uses the width for the vertical position too, which holds because onMeasure keeps the view
      // square.
      float vertical = (getWidth() - textHeight) / 2.0f;
      canvas.drawText(text, textOffset, vertical, textPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Takes the smaller of the two offered sizes so the view is square, e.g. 400 by 300 becomes
    // 300 by 300.
    int size = Math.min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec));
    setMeasuredDimension(size, size);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    radius = Math.min(w, h) / 2f;
  }

  @Override
  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
    backgroundPaint.setColor(backgroundColor);
    invalidate();
  }

  /**
   * Color.parseColor throws IllegalArgumentException for a string it cannot parse; this overload
   * leaves the backgroundColor field unchanged.
   */
  public void setBackgroundColor(String color) {
    backgroundPaint.setColor(Color.parseColor(color));
    invalidate();
  }

  public void setBackgroundWidth(final float backgroundWidth) {
    this.backgroundWidth = backgroundWidth;
    backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
    invalidate();
  }

  public void setMaxValue(float maxValue) {
    this.maxValue = maxValue;
    invalidate();
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
    invalidate();
  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidate();
  }

  public void setProgressColor(int color) {
    this.progressColor = color;
    progressPaint.setColor(color);
    invalidate();
  }

  public void setProgressColor(String color) {
    progressPaint.setColor(Color.parseColor(color));
    invalidate();
  }

  public void setStrokeWidthDimension(final float strokeWidth) {
    this.strokeWidth = strokeWidth;
    progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
    invalidate();
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }

  public void setTextColor(int color) {
    this.textColor = color;
    textPaint.setColor(color);
    invalidate();
  }

  public void setTextColor(String color){
    textPaint.setColor(Color.parseColor(color));
    invalidate();
  }


}
