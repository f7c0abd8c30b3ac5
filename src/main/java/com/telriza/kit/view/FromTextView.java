/*
 * Builds a form row that pairs a title label with a multi-line editable value, laid out
 * horizontally with the label at a fixed width and the editor taking the remaining space. The
 * constructor reads the title, value, hint, default value, label width and text sizes from
 * FormView attributes, then initView builds both child views and passes those values through the
 * public setters. Callers read the trimmed text back with getValue. The row also carries an IDkey
 * string and an isSave flag for callers; nothing in this class reads either of them.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.StringUtil;

/**
 * 继承LinearLayout，自定义组件，用于设置项 描述+内容
 */
public class FromTextView extends LinearLayout {
    protected EditText editText;
    protected TextView textView;
    /**
     * A caller-set flag that is only stored and returned here.
     */
    protected boolean isSave = false;
    protected boolean isAllowEdit;
    protected Context context;
    protected String title;
    protected String value;
    protected String hintMessage;
    protected int titleWidth;
    protected String IDkey;
    protected String defaultValue;


    protected int titleSize;
    protected int valueSize;

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public FromTextView(Context context) {
        this(context, null);
    }

    public FromTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The TypedArray is recycled right after the reads. All fields must be filled before
        // initView runs, because initView reads them.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormView, defStyleAttr, 0);
        title = array.getString(R.styleable.FormView_title);
        value = array.getString(R.styleable.FormView_value);
        hintMessage = array.getString(R.styleable.FormView_cHint);
        defaultValue = array.getString(R.styleable.FormView_defaultValue);
        // When the attribute is absent the label width defaults to 80dp converted to pixels.
        titleWidth = array.getDimensionPixelOffset(R.styleable.FormView_titleWidth, DensityUtil.dipToPx(80, context));


        // Both sizes default to 20sp converted to pixels; initView applies them with
        // COMPLEX_UNIT_PX, so they are not scaled a second time.
        titleSize = array.getDimensionPixelOffset(R.styleable.FormView_titleSize, DensityUtil.sp2px(context, 20));
        valueSize = array.getDimensionPixelOffset(R.styleable.FormView_valueSize, DensityUtil.sp2px(context, 20));
        array.recycle();
        initView();
    }

    /**
     * Treats the argument as dp and converts it to pixels, then resizes the label directly. The
     * titleWidth field is left as it is, so getTitleWidth keeps returning the value read from
     * attributes. Nothing happens before initView has created the label.
     */
    public void setTitleWidth(int tittleWidth) {
        if (textView == null) {
            return;
        }
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.width = DensityUtil.dipToPx(tittleWidth, context);
        textView.setLayoutParams(params);
    }

    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // colour applies only to the value editor, not to the title.
        editText.setTextColor(Color.parseColor(color));
    }

    protected void initView() {
        setPadding(5, 0, 5, 0);
        // These params are set on the row itself; a parent that adds the view with its own params
        // replaces them.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        LayoutParams tittleParams = new LayoutParams(titleWidth, LayoutParams.WRAP_CONTENT);
        textView.setSingleLine(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        textView.setTextColor(Color.parseColor("#000000"));
        // setTitle writes into textView, so it must run after the label is created.
        setTitle(title);
        addView(textView, tittleParams);

        editText = new EditText(context);
        // A zero width with weight 1 makes the editor fill whatever width the fixed-width label
        // leaves.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        editText.setTextColor(Color.parseColor("#000000"));
        // Both setters write into editText, so they run only after it exists. The default value
        // becomes the initial text.
        setHintMessage(hintMessage);
        setDefaultValue(defaultValue);

        addView(editText, editParams);


    }

    public void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            return;
        }
        // Replaces every existing input filter with a single length limit. A value of zero or less
        // is ignored.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public String getValue() {
        // Surrounding whitespace is trimmed, so a field holding only spaces reads back as empty.
        return editText.getText().toString().trim();
    }

    public void setValue(String value) {
        // When StringUtil.isEmpty accepts the value, the existing text is kept.
        if (StringUtil.isEmpty(value)) {
            return;
        }
        editText.setText(value);

    }

    public void setTitle(String title) {
        // The field is updated even for an empty title, but the label keeps its previous text in
        // that case.
        this.title = title;
        if (StringUtil.isEmpty(title)) {
            return;
        }
        textView.setText(title);

    }

    public String getTitle() {
        return title;
    }

    public void setHintMessage(String hintMessage) {
        if (StringUtil.isEmpty(hintMessage)) {
            return;
        }
        editText.setHint(hintMessage);
        editText.setHintTextColor(Color.parseColor("#555555"));
    }

    public void setDefaultValue(String defaultValue) {
        if (StringUtil.isEmpty(defaultValue)) {
            return;
        }
        // Overwrites whatever the user has typed, not just an unset field.
        this.defaultValue = defaultValue;
        editText.setText(defaultValue);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        // Interprets the argument as sp, whereas the constructor applies attribute sizes in
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueSize);
    }

    public String getIDkey() {
        return IDkey;
    }

    public void setIDkey(String IDkey) {
        this.IDkey = IDkey;
    }
}
