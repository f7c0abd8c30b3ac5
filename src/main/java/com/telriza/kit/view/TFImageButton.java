/*
 * Shapes a LinearLayout as a button: a white fill with a 2-pixel grey outline and rounded corners,
 * holding an optional image followed by optional text. Image resource, sizes, text and corner
 * radius come from the TFButton attributes. Children are added image first, so in the default
 * horizontal orientation the image sits to the left of the text. The same half-opacity press
 * feedback as TFButton is applied through a touch listener that never consumes events.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.tools.StringUtil;

public class TFImageButton extends LinearLayout {
    private Context context;
    private float radius;
    private ImageView imageView;
    private TextView textView;
    private int imageWidth;
    private int imageheight;
    private int textHeight;
    private String text;
    private int imageSrc;

    public TFImageButton(Context context) {
        this(context, null);
    }

    public TFImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Uses the TFButton styleable, so both button classes share attribute names.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TFButton, defStyleAttr, 0);

        radius = array.getDimensionPixelOffset(R.styleable.TFButton_radius, 0);
        imageSrc = array.getResourceId(R.styleable.TFButton_image, 0);
        // These defaults are raw pixels, not dp, because getDimensionPixelOffset returns its
        // default value as given.
        imageWidth = array.getDimensionPixelOffset(R.styleable.TFButton_imageWidth, 40);
        imageheight = array.getDimensionPixelOffset(R.styleable.TFButton_imageHeight, 40);
        text = array.getString(R.styleable.TFButton_btnText);
        textHeight = array.getDimensionPixelOffset(R.styleable.TFButton_textHeight, 40);
        array.recycle();
        initView();
    }

    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, Color.parseColor("#555555"));
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        gradientDrawable.setCornerRadius(radius);
        setBackgroundDrawable(gradientDrawable);
        // Makes the layout clickable so its own touch handling can deliver clicks once the
        // listener below returns false.
        setClickable(true);

        addImage();
        addText();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return setTouchStyle(event.getAction());
            }
        });
    }

    private void addImage() {
        // A resource id of 0 means no image attribute was given, so neither an ImageView nor
        // centring gravity is added.
        if (imageSrc == 0) {
            return;
        }
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(imageWidth, imageheight);
        addView(imageView, params);
        setImageSrc(imageSrc);

    }

    private void addText() {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        textView = new TextView(context);
        // A zero width with weight 1 lets the text take all width left after the image. The height
        // is the textHeight attribute, 40 pixels by default.
        LayoutParams params = new LayoutParams(0, textHeight);
        params.weight = 1;
        textView.setText(text);
        // With no unit given, 16 is read as sp.
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#000000"));
        addView(textView, params);

    }

    public void setImageSrc(int resId) {
        // Only works when the constructor created an ImageView, that is, when an image attribute
        // was supplied; otherwise it does nothing.
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    private boolean setTouchStyle(int Action) {
        if (Action == MotionEvent.ACTION_DOWN) {
            setAlpha(0.5f);
        } else if (Action == MotionEvent.ACTION_UP) {
            setAlpha(1f);
        } else if (Action == MotionEvent.ACTION_MOVE) {
            setAlpha(0.5f);
        } else if (Action == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        // Always returns false, so the LinearLayout still receives every event and handles clicks.
        return false;
    }
}
