/*
 * Date-range picker for an export-style choice. It has begin and end date fields, preset buttons
 * that fill both fields, and an OK button that passes the two field strings to
 * onChoiceClickListener. On open, the range runs from a fixed start date to today, which is the
 * same range the "all" button sets.
 */
package com.telriza.wydh.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.dialog.BaseDialog;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.view.FormDateView;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.R;

import java.util.Calendar;

public class DialogOutput extends BaseDialog implements View.OnClickListener {

    private Context context;
    private String  title;
    private TextView tv_title;
    private FormDateView et_begin;
    private FormDateView et_end;
    private ImageView iv_close;
    private TFButton btn_ok;
    private TFButton btn_all;
    private TFButton btn_oneM;
    private TFButton btn_halfM;
    private TFButton btn_week;
    private TFButton btn_three;
    private TFButton btn_today;

    /**
     * Set only by the three-argument public constructor. The other constructors leave it null, so
     * OK then does nothing.
     */
    private onChoiceClickListener choiceClickListener;
    protected DialogOutput(Context context) {
        super(context);
        this.context=context;
    }

    public DialogOutput(Context context, String title, onChoiceClickListener choiceClickListener){
        super(context);
        this.context=context;
        this.title=title;
        this.choiceClickListener=choiceClickListener;
    }

    protected DialogOutput(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;

    }

    protected DialogOutput(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_output_choice);
        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init(){
        iv_close= (ImageView) findViewById(R.id.iv_close);
        et_begin= (FormDateView) findViewById(R.id.et_begin);
        et_end= (FormDateView) findViewById(R.id.et_end);
        btn_ok= (TFButton) findViewById(R.id.btn_ok);
        btn_all= (TFButton) findViewById(R.id.btn_all);
        btn_oneM= (TFButton) findViewById(R.id.btn_oneM);
        btn_halfM= (TFButton) findViewById(R.id.btn_halfM);
        btn_week= (TFButton) findViewById(R.id.btn_week);
        btn_three= (TFButton) findViewById(R.id.btn_three);
        btn_today= (TFButton) findViewById(R.id.btn_today);

        iv_close.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_oneM.setOnClickListener(this);
        btn_halfM.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_today.setOnClickListener(this);

        // Runs after every view is found, because it writes into both date fields.
        initDate();

    }

    private void initDate(){
        et_begin.setValue("2019-07-23");
        et_end.setValue(DateUtils.getCurrentDate());
    }
    @Override
    public void onClick(View v) {
        // Each preset button maps to a day count that setDate turns into a start date: all 0, one
        // month 30, half month 15, week 7, three days 3, today 1.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                btnOk();
                break;
            case R.id.btn_all:
                setDate(0);
                break;
            case R.id.btn_oneM:
                setDate(30);
                break;
            case R.id.btn_halfM:
                setDate(15);
                break;
            case R.id.btn_week:
                setDate(7);
                break;
            case R.id.btn_three:
                setDate(3);
                break;
            case R.id.btn_today:
                setDate(1);
                break;

        }
    }

    /**
     *
     * @param day          0代表全部  1 代表当天
     */
    private void setDate(int day){
        // With day 0 the start date is this fixed value. Day 1 starts today; any other day counts
        // back that many calendar days from now, and the end date is always today.
        String startDate="2019-07-23";
        if (day!=0){
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries. For example, the week button
            // pressed on the 10th gives a start on the 3rd. Day 1 keeps the start on today, so
            // the range covers only today.
            calendar.add(Calendar.DATE,day==1?0:-day);//往前推n天
            startDate= DateUtils.getDbDate(calendar.getTimeInMillis());
        }
        // Both fields are overwritten, so any date the user typed earlier is replaced by the
        // preset.
        et_end.setValue(DateUtils.getCurrentDate());
        et_begin.setValue(startDate);
    }

    private void btnOk(){
        if (choiceClickListener==null)return;
        // Sends whatever the fields hold at that moment, whether a preset or a manual edit. The
        // dialog is not dismissed here.
        choiceClickListener.onClick(et_begin.getValue(),et_end.getValue());
    }


    public interface onChoiceClickListener{
        void onClick(String begin,String end);
    }
}
