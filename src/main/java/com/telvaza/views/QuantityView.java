/*
 * A counter widget with minus and plus buttons around a number that is clamped between a minimum
 * and a maximum read from the ElegantNumberButton attributes. Each button reads the displayed
 * number, adds or subtracts one, and passes the result through setNumber, which clamps it and
 * redraws the text. On that clicked path, the click listener is then notified, and so is the
 * value-change listener if the clamped value differs from the previous one. Calling setNumber
 * directly updates the display without firing any callback.
 */
package com.telvaza.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uengage.telvaza.R;

public class QuantityView extends RelativeLayout {
    private TextView counterText;
    private Button subtractButton, addButton;
    private Context context;
    private AttributeSet attrs;
    private int defStyleAttr;
    /**
     * currentValue is the clamped number on display, and previousValue is the value just before
     * the most recent setNumber, so change callbacks compare only the last step.
     */
    private int currentValue, previousValue, maxValue, minValue;
    private QuantityClickListener clickListener;
    private OnValueChangeListener valueChangeListener;
    private View rootView;

    public QuantityView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        initView();
    }

    private void initView() {
        rootView = this;
        // Inflates the children into this view so that the findViewById calls below can find them.
        inflate(context, R.layout.quantity_view_layout, this);
        Resources res = getResources();
        int elegantColor = res.getColor(R.color.colorPrimary);
        int defaultTextColor = res.getColor(R.color.colorText);
        Drawable background = res.getDrawable(R.drawable.quantity_background);
        // With no XML attributes (the one-argument constructor), the defaults below apply: minimum
        // 0, maximum Integer.MAX_VALUE and 13sp text.
        TypedArray arr = context.obtainStyledAttributes(attrs, com.telvaza.R.styleable.ElegantNumberButton, defStyleAttr, 0);

        // The initial number doubles as the lower bound: the counter starts at this value, and
        // setNumber never goes below it unless setRange changes it.
        minValue = arr.getInt(com.telvaza.R.styleable.ElegantNumberButton_initialNumber, 0);
        maxValue = arr.getInt(com.telvaza.R.styleable.ElegantNumberButton_finalNumber, Integer.MAX_VALUE);
        final float defaultFontSize = 13;
        // in pixels, as getDimension reads a size given in XML; the default is 13sp
        float textSize = arr.getDimension(com.telvaza.R.styleable.ElegantNumberButton_textSize, defaultFontSize * res.getDisplayMetrics().scaledDensity);
        int backgroundColor = arr.getColor(com.telvaza.R.styleable.ElegantNumberButton_backGroundColor, elegantColor);
        int textColor = arr.getColor(com.telvaza.R.styleable.ElegantNumberButton_textColor, defaultTextColor);
        Drawable backgroundDrawable = arr.getDrawable(com.telvaza.R.styleable.ElegantNumberButton_backgroundDrawable);

        subtractButton = (Button) findViewById(R.id.subtract_btn);
        addButton = (Button) findViewById(R.id.add_btn);
        counterText = (TextView) findViewById(R.id.number_counter);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        subtractButton.setTextColor(textColor);
        addButton.setTextColor(textColor);
        counterText.setTextColor(textColor);
        subtractButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A drawable set in XML takes priority over the bundled quantity_background; in either
        // case it is tinted with backgroundColor below.
        background = backgroundDrawable != null ? backgroundDrawable : background;
        assert background != null;
        background.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC));
        // setBackground exists from API 16 (JELLY_BEAN), but the test uses >, so API 16 itself
        // takes the setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            layout.setBackground(background);
        else
            layout.setBackgroundDrawable(background);
        counterText.setText(String.valueOf(minValue));
        currentValue = minValue;
        previousValue = minValue;

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the displayed text rather than currentValue; the two hold the same number
                // because setNumber writes the text.
                int number = Integer.valueOf(counterText.getText().toString());
                // For example, with range 1..5 and 1 shown, minus produces 0, which setNumber
                // clamps back to 1. previous equals current, so no value-change callback fires,
                // but the click listener still does.
                setNumber(String.valueOf(number - 1), true);
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = Integer.valueOf(counterText.getText().toString());
                setNumber(String.valueOf(number + 1), true);
            }
        });
        arr.recycle();
    }

    /**
     * The click listener fires on every button press, even when clamping left the value unchanged,
     * and it receives this QuantityView rather than the button; the value listener fires only when
     * the value actually changed.
     */
    private void onButtonClicked(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
        if (valueChangeListener != null && previousValue != currentValue)
            valueChangeListener.onValueChanged(this, previousValue, currentValue);
    }

    public String getNumber() {
        return String.valueOf(currentValue);
    }

    /**
     * Throws NumberFormatException for non-numeric input. The maximum is applied before the
     * minimum, so if the minimum exceeds the maximum the minimum wins: with min 5, max 3 and input
     * 4, 4 becomes 3 and then 5.
     */
    public void setNumber(String number) {
        previousValue = currentValue;
        currentValue = Integer.parseInt(number);
        if (currentValue > maxValue)
            currentValue = maxValue;
        if (currentValue < minValue)
            currentValue = minValue;
        counterText.setText(String.valueOf(currentValue));
    }

    /**
     * Passing true adds the callbacks that the buttons trigger; passing false behaves exactly like
     * the one-argument form.
     */
    public void setNumber(String number, boolean isClicked) {
        setNumber(number);
        if (isClicked)
            onButtonClicked(this);
    }

    public void setOnClickListener(QuantityClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * Changes only the bounds: the displayed number is not re-clamped until the next setNumber
     * call. Unboxing throws a NullPointerException if either argument is null.
     */
    public void setRange(Integer minValue, Integer maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public interface QuantityClickListener {
        void onClick(View view);
    }

    public interface OnValueChangeListener {
        void onValueChanged(QuantityView view, int oldValue, int newValue);
    }

}
