/*
 * Drives a licence-plate entry row of TextView slots with an on-screen KeyboardView in place of
 * the system keyboard. Tapping a slot highlights it, stores it in mSelectedTextView and attaches
 * the province, number/letter or finish layout. Each key press then writes one character into the
 * selected slot and moves focus by calling performClick on the next slot, so the same click
 * listener runs on every move. Slot 8 also serves as a new-energy hint that shows placeholder
 * text. getInput picks that text up, so the submit key strips it before the plate goes to
 * VisitorPassActivity.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevia.jzsq.activity.Utils;
import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.lanvezo.activity.R;

/**
 * 自定义软键盘工具类
 */
public class KeyboardFinishUtil
{
    private static final int NUMBER_LENGTH = 7;
    private static final String tag = "KeyboardFinishUtil";
    private Context mContext;
    private TextView[] mNumbersTextView;
    private Keyboard finish_number_keyboard;
    private Keyboard number_keyboard;
    private Keyboard province_keyboard;
    private boolean isChange = true;
    private String reg = "[\\u4e00-\\u9fa5]";
    private KeyboardView mKeyboardView;
    /**
     * Resource id of the layout currently attached, or 0 before any is set. The click listener
     * compares against it so that moving between slots of the same kind does not reload the
     * layout.
     */
    private int mShowingKeyboard = 0;
    /**
     * The slot that receives the next key. It starts at index 0 and afterwards changes only in the
     * click listener.
     */
    private TextView mSelectedTextView;
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener()
    {
        @Override
        public void onKey(int primaryCode, int[] keyCodes)
        {
            // Codes -1, -3 and -4 are control keys (hide, step back, submit). Any other code is
            // treated as the character to write.
            if (primaryCode == -1)
            {
                hideKeyboard();
            } else if (primaryCode == -3)
            {
                preNumber();
            } else if (primaryCode == -4)
            {
                if (mContext instanceof VisitorPassActivity)
                {
                    // The joined text includes the hint placeholder while an empty slot 8 shows
                    // it, so the placeholder is removed before the length check. For example,
                    // seven filled slots plus the hint give seven characters after replace, and
                    // the plate is accepted.
                    String input = getInput(mNumbersTextView);
                    if (input.contains(mContext.getString(R.string.text_new_energy)))
                    {
                        input = input.replace(mContext.getString(R.string.text_new_energy), "");
                    }
                    // Seven characters is a standard plate; eight means slot 8 holds a real
                    // character. Any other length leaves the entered text in place and only shows
                    // a toast.
                    if (input.length() == 7 || input.length() == 8)
                    {
                        ((VisitorPassActivity) mContext).addCarNum(input);
                        // Clearing comes before the refocus so that the click on slot 0 finds slot
                        // 8 empty and puts the hint back.
                        clearCarNumInputView();
                        // 切换第一个输入框
                        mNumbersTextView[0].performClick();
                    } else {
                        ToastUtil.toastShort(mContext, "请输完整的车牌号或切换至特殊车牌输入方式");
                    }
                } else if (mContext instanceof VisitorPassActivity)
                {
                    String input = getInput(mNumbersTextView);
                    if (input.contains(mContext.getString(R.string.text_new_energy)))
                    {
                        input = input.replace(mContext.getString(R.string.text_new_energy), "");
                    }
                    if (input.length() == 7 || input.length() == 8)
                    {
                        ((VisitorPassActivity) mContext).addCarNum(input);
                        clearCarNumInputView();
                        // 切换第一个输入框
                        mNumbersTextView[0].performClick();
                    } else {
                        ToastUtil.toastShort(mContext, "请输完整的车牌号或切换至特殊车牌输入方式");
                    }
                }
            } else
            {
                // The key code is the character value itself, so code 65 becomes "A".
                String asciiToString = Character.toString((char) primaryCode);
                nextNumber(asciiToString);
            }
        }

        @Override
        public void onPress(int primaryCode)
        {
        }

        @Override
        public void onRelease(int primaryCode)
        {
        }

        @Override
        public void onText(CharSequence text)
        {
        }

        @Override
        public void swipeLeft()
        {
        }

        @Override
        public void swipeRight()
        {
        }

        @Override
        public void swipeDown()
        {
        }

        @Override
        public void swipeUp()
        {
        }
    };

    /**
     * 自定义键盘的构造方法
     *
     * @param context        上下文
     * @param numbersEdittor 用来接收输入车牌的输入框
     */
    public KeyboardFinishUtil(Activity context, TextView[] numbersEdittor)
    {
        mContext = context;
        mNumbersTextView = numbersEdittor;
        // Slot 0 starts as the target, but it is not highlighted until it is clicked.
        mSelectedTextView = numbersEdittor[0];
        View.OnClickListener clickListener = createNumberListener();
        for (TextView textView : mNumbersTextView)
        {
            // The view with id edittext3 gets no click listener, so it never becomes the selected
            // slot. Key input always steps over it.
            if (textView.getId() != R.id.edittext3)
            {
                textView.setSoundEffectsEnabled(false);
                textView.setOnClickListener(clickListener);
            }
        }
        // 创建数字和省份简写键盘实例
        province_keyboard = new Keyboard(mContext, R.xml.province_abbreviation);
        number_keyboard = new Keyboard(mContext, R.xml.number_or_letters);
        finish_number_keyboard = new Keyboard(mContext, R.xml.finish_number_or_letters);
        // No layout is attached in the constructor. The first slot click or changeKeyboard call
        // attaches one, because mShowingKeyboard is still 0 and differs from every resource id.
        mKeyboardView = (KeyboardView) context.findViewById(R.id.keyboard_view);
        // 设置为可用
        mKeyboardView.setEnabled(true);
        // 关闭按键预览
        mKeyboardView.setPreviewEnabled(false);
        // 设置键盘监听器
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Empties every slot except index 2, readying the row for the next plate. The array must hold
     * at least nine views.
     */
    private void clearCarNumInputView()
    {
        mNumbersTextView[0].setText("");
        mNumbersTextView[1].setText("");
        mNumbersTextView[3].setText("");
        mNumbersTextView[4].setText("");
        mNumbersTextView[5].setText("");
        mNumbersTextView[6].setText("");
        mNumbersTextView[7].setText("");
        mNumbersTextView[8].setText("");
    }

    private View.OnClickListener createNumberListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The previous slot goes back to white before the new one turns blue, so only one
                // slot is highlighted at a time.
                if (mSelectedTextView != null)
                {
                    mSelectedTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                mSelectedTextView = (TextView) v;
                mSelectedTextView.setBackgroundColor(mContext.getResources().getColor(R.color.polyblue));
                int viewId = v.getId();
                // Any slot other than edittext9 puts the hint back on slot 8 if it is empty.
                // Selecting edittext9 removes the hint so a plain character can be typed there.
                if (viewId != R.id.edittext9)
                {
                    showNewEnergyText(true);
                } else
                {
                    showNewEnergyText(false);
                }
                // edittext1 takes the province layout, edittext8 and edittext9 take the finish
                // layout, and all other slots take the number/letter layout.
                if (viewId == R.id.edittext1)
                {
                    if (mShowingKeyboard != R.xml.province_abbreviation)
                    {
                        mShowingKeyboard = R.xml.province_abbreviation;
                        mKeyboardView.setKeyboard(province_keyboard);
                    }
                } else if (viewId != R.id.edittext8 && viewId != R.id.edittext9)
                {
                    if (mShowingKeyboard != R.xml.number_or_letters)
                    {
                        mShowingKeyboard = R.xml.number_or_letters;
                        mKeyboardView.setKeyboard(number_keyboard);
                    }
                } else if (mShowingKeyboard != R.xml.finish_number_or_letters)
                {
                    mShowingKeyboard = R.xml.finish_number_or_letters;
                    mKeyboardView.setKeyboard(finish_number_keyboard);
                }
                // Forces a redraw so a newly attached layout and its keys are painted.
                mKeyboardView.invalidateAllKeys();
                mKeyboardView.invalidate();
            }
        };
    }

    /**
     * When true, slot 8 is styled as a small grey hint with placeholder text and an add icon above
     * it, but only if it is empty, so a typed character is never overwritten. When false, normal
     * 15sp styling returns and the text is cleared only if it equals the placeholder.
     */
    private void showNewEnergyText(boolean isMoreInputWay)
    {
        if (isMoreInputWay)
        {
            if (TextUtils.isEmpty(mNumbersTextView[8].getText()))
            {
                mNumbersTextView[8].setPadding(0, Utils.dp2px(mContext, 10), 0, Utils.dp2px(mContext, 2));
                mNumbersTextView[8].setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                mNumbersTextView[8].setTextColor(Color.parseColor("#888888"));
                mNumbersTextView[8].setGravity(Gravity.CENTER);
                mNumbersTextView[8].setText(R.string.text_new_energy);
                mNumbersTextView[8].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_add), null, null);
            }
        } else
        {
            mNumbersTextView[8].setPadding(0, 0, 0, 0);
            mNumbersTextView[8].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mNumbersTextView[8].setTextColor(mContext.getResources().getColor(R.color.jz_gray_light_33));
            mNumbersTextView[8].setGravity(Gravity.CENTER);
            if (TextUtils.equals(mNumbersTextView[8].getText(), mContext.getString(R.string.text_new_energy)))
            {
                mNumbersTextView[8].setText("");
            }
            mNumbersTextView[8].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 选择上一个车牌输入框
     */
    private void preNumber()
    {
        // Clears the selected slot and clicks the previous one, skipping index 2. For example,
        // from edittext4 slot 3 is cleared and slot 1 is selected. From edittext9, slot 8 is
        // emptied and the click on slot 7 shows the hint on it again. On edittext1 the slot is
        // only cleared and focus stays.
        int id = mSelectedTextView.getId();
        if (id == R.id.edittext1)
        {
            mNumbersTextView[0].setText("");
        } else if (id == R.id.edittext2)
        {
            mNumbersTextView[1].setText("");
            mNumbersTextView[0].performClick();
        } else if (id == R.id.edittext4)
        {
            mNumbersTextView[3].setText("");
            mNumbersTextView[1].performClick();
        } else if (id == R.id.edittext5)
        {
            mNumbersTextView[4].setText("");
            mNumbersTextView[3].performClick();
        } else if (id == R.id.edittext6)
        {
            mNumbersTextView[5].setText("");
            mNumbersTextView[4].performClick();
        } else if (id == R.id.edittext7)
        {
            mNumbersTextView[6].setText("");
            mNumbersTextView[5].performClick();
        } else if (id == R.id.edittext8)
        {
            mNumbersTextView[7].setText("");
            mNumbersTextView[6].performClick();
        } else if (id == R.id.edittext9)
        {
            mNumbersTextView[8].setText("");
            mNumbersTextView[7].performClick();
        }
    }

    /**
     * 选择下一个车牌输入框
     *
     * @param number 输入的字符
     */
    private void nextNumber(String number)
    {
        // Writes the character into the selected slot, then clicks the next slot so the listener
        // moves the highlight and picks the layout. For example, typing on edittext2 fills slot 1
        // and jumps to slot 3. On edittext9 focus stays, so a further key overwrites slot 8.
        int id = mSelectedTextView.getId();
        if (id == R.id.edittext1)
        {
            mNumbersTextView[0].setText(number);
            mNumbersTextView[1].performClick();
        } else if (id == R.id.edittext2)
        {
            mNumbersTextView[1].setText(number);
            mNumbersTextView[3].performClick();
        } else if (id == R.id.edittext4)
        {
            mNumbersTextView[3].setText(number);
            mNumbersTextView[4].performClick();
        } else if (id == R.id.edittext5)
        {
            mNumbersTextView[4].setText(number);
            mNumbersTextView[5].performClick();
        } else if (id == R.id.edittext6)
        {
            mNumbersTextView[5].setText(number);
            mNumbersTextView[6].performClick();
        } else if (id == R.id.edittext7)
        {
            mNumbersTextView[6].setText(number);
            mNumbersTextView[7].performClick();
        } else if (id == R.id.edittext8)
        {
            mNumbersTextView[7].setText(number);
            mNumbersTextView[8].performClick();
        } else if (id == R.id.edittext9)
        {
            mNumbersTextView[8].setText(number);
        }
    }

    /**
     * 获取车牌输入框中的车牌号
     *
     * @param textViewList 车牌输入框
     * @return 输入框上的车牌号字符串
     */
    private String getInput(TextView[] textViewList)
    {
        // Concatenates the non-empty slot texts in array order, skipping the edittext3 view. Hint
        // text in slot 8 is therefore included, and blank slots are simply left out rather than
        // padded.
        StringBuilder input = new StringBuilder(textViewList.length);
        for (TextView textView : textViewList)
        {
            String carCharacter = String.valueOf(textView.getText());
            if (!TextUtils.isEmpty(carCharacter) && textView.getId() != R.id.edittext3)
            {
                input.append(carCharacter);
            }
        }
        return input.toString();
    }

    /**
     * 切换键盘，isNumberKeyboard为true时，切换为数字和字母键盘，为false时切换为省份简称键盘
     *
     * @param isNumberKeyboard 是否切换为数字键盘
     */
    public void changeKeyboard(boolean isNumberKeyboard)
    {
        // 如果当前切换数字键盘
        if (isNumberKeyboard)
        {
            // 切换为数字键盘
            mKeyboardView.setKeyboard(number_keyboard);
            // Only the layout and its tracked id change; the selected slot and its highlight stay
            // as they were. Recording the id keeps the click listener's comparison in step with
            // what is shown.
            mShowingKeyboard = R.xml.number_or_letters;
        }
        // 否则切换为省份简称键盘
        else
        {
            mKeyboardView.setKeyboard(province_keyboard);
            mShowingKeyboard = R.xml.province_abbreviation;
        }
    }

    /**
     * 判断键盘是否可见
     *
     * @return 是否可见
     */
    public boolean isShow()
    {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 键盘展示
     */
    public void showKeyboard()
    {
        int visibility = mKeyboardView.getVisibility();
        // Only a hidden view is made visible, so calling this while the keyboard is already shown
        // has no effect.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
        {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 键盘关闭
     */
    public void hideKeyboard()
    {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE)
        {
            // GONE rather than INVISIBLE, so the keyboard also gives up its layout space.
            mKeyboardView.setVisibility(View.GONE);
        }
    }
}
