/*
 * Android input filter that limits an EditText to digits, optionally with one decimal point and a
 * set number of decimals, and to a value no greater than 999. Each edit is checked in turn:
 * character set, point rules, decimal count, then the value of the resulting text. Returning ""
 * drops the typed text, and returning dest's replaced range keeps the old text.
 */
package com.yx.yunxhs.newbiz.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {

    /*
    *  ([0-9]|\\.)   小数输入过滤          Pattern.compile("([0-9]|\\.)*") 只能输入0-9数字和小数点
    *  ([0-9])   非小数输入过滤            Pattern.compile("([0-9])*")     只能输入0-9数字
    */
    Pattern mPattern;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
//     限制最大输入的数字
    private static final int MAX_VALUE = 999;
//     设置小数点后最大几位
    private int POINTER_LENGTH = 2;


    /**
     *
     * @param pointerNum 小数点后的位数 0输入整数 1输入一位小数 2输入2位小数
     */
    public EditInputFilter(int pointerNum) {
        // Zero selects the digits-only pattern. Any other value allows the point and also sets the
        // decimal limit.
        POINTER_LENGTH = pointerNum;
        if (pointerNum == 0) {
            mPattern=Pattern.compile("([0-9])*");
        } else {
            mPattern=Pattern.compile("([0-9]|\\.)*");
        }
    }

    /**
     *
     * @param source 输入的文字（对应自带的键盘-只有软键盘可以获取（硬件删除拿不到删除键）-另硬件的删除完全是使用dstart,和dend,因为硬件会处理）
     * @param start 输入的文字的开始位置（从0计数）
     * @param end 输入的文字的结束位置（从1计数）
     * @param dest 原来的内容（对应输入端的内容）
     * @param dstart 原来输入框光标开始位置（从0计数）
     * @param dend 原来输入框光标结束位置（从1计数）
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //输入为空直接返回
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning "" lets it go through.
            return  "" ;
        }

        Matcher matcher = mPattern.matcher(source);

        if (destText.contains(POINTER)) {
            //验证是否可以继续输入 如果不是数字或者是点，加输入 返回空
            if(!matcher.matches()){
                return "";
            }

            //已有小数点时不可再输入点
            if(POINTER.equals(sourceText)){
                return "";
            }

            //判断小数点后面几位 超过POINTER_LENGTH位则不允许继续输入
            if(dend - destText.indexOf(POINTER) > POINTER_LENGTH){
                // dend minus the point's index is the number of decimals the edit would reach.
                // With dest "1.23" and the cursor at the end, 4 - 1 = 3 > 2, so a third decimal is
                // refused.
                return dest.subSequence(dstart, dend);
            }

        }else{
            if(!matcher.matches()){
                return "";
            }

            //第一个数不可以输入点
            if(POINTER.equals(sourceText) && destText.isEmpty()){
                return "";
            }
        }

        //限制最大输入值
        double value;
        try {
            // Rebuilds the text as it would read after the edit. Dest "99" plus "9" gives 999,
            // which passes; one more digit gives 9999, which is over MAX_VALUE. Text that does not
            // parse is refused as well.
            value = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (value > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
