/*
 * Runs the same slot-by-slot plate entry for a row of eight slots (indices 0 to 7), with no finish
 * layout, submit key or new-energy hint. The constructor attaches the province layout at once.
 * Clicking a slot highlights it and picks the province layout for edittext1 or the number/letter
 * layout otherwise. Key presses write into the selected slot and then performClick the next one.
 * Filling the last slot hides the keyboard, and callers read the plate through the public
 * getInput.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 自定义软键盘工具类
 */
public class KeyboardUtil
{
	
	private Context mContext;
	private Keyboard number_keyboard;
	private Keyboard province_keyboard;
	private final static int NUMBER_LENGTH = 7;// 车牌号的位数
	private boolean isChange = true;
	private String reg = "[\\u4e00-\\u9fa5]";
	/**
	 * The constructor replaces this array with the caller's. Indices up to 7 are used, so the
	 * caller must pass at least eight views.
	 */
	private TextView[] mNumbersTextView = new TextView[NUMBER_LENGTH];

	private KeyboardView mKeyboardView;

	/**
	 * Resource id of the attached layout. It is compared before setKeyboard so switching between
	 * number slots does not reload the layout.
	 */
	private int mShowingKeyboard = 0;
	
	private TextView mSelectedTextView;

	private KeyboardView.OnKeyboardActionListener listener =
			new KeyboardView.OnKeyboardActionListener()
			{
				
				@Override
				public void onKey(int primaryCode, int[] keyCodes)
				{
					// -1 hides the keyboard and -3 steps back. Every other code is written as the
					// character with that value, so 48 becomes "0".
					if (primaryCode == -1)
					{
						hideKeyboard();
					}
					else if (primaryCode == -3)
					{
						preNumber();
					}
					else
					{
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
	 * @param context
	 *            上下文
	 * @param numbersEdittor
	 *            用来接收输入车牌的输入框
	 */
	public KeyboardUtil(Activity context, TextView[] numbersEdittor)
	{
		mContext = context;
		mNumbersTextView = numbersEdittor;
		mSelectedTextView = numbersEdittor[0];
		View.OnClickListener clickListener = createNumberListener();
		for (TextView textView : mNumbersTextView)
		{
			// The edittext3 view gets no click listener, and key input steps over index 2.
			if (textView.getId() != R.id.edittext3)
			{
				textView.setSoundEffectsEnabled(false);
				textView.setOnClickListener(clickListener);
			}
		}
		// 创建数字和省份简写键盘实例
		province_keyboard = new Keyboard(mContext, R.xml.province_abbreviation);
		number_keyboard = new Keyboard(mContext, R.xml.number_or_letters);
		mKeyboardView = (KeyboardView) context.findViewById(R.id.keyboard_view);
		// The province layout is attached and recorded immediately, so slot 0 is ready for input
		// before any click.
		mKeyboardView.setKeyboard(province_keyboard);
		mShowingKeyboard = R.xml.province_abbreviation;
		// 设置为可用
		mKeyboardView.setEnabled(true);
		// 关闭按键预览
		mKeyboardView.setPreviewEnabled(false);
		// 设置键盘监听器
		mKeyboardView.setOnKeyboardActionListener(listener);
	}

	private View.OnClickListener createNumberListener()
	{
		return new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mSelectedTextView != null)
				{
					mSelectedTextView.setBackgroundColor(mContext.
							getResources().getColor(R.color.white));
				}
				mSelectedTextView = (TextView) v;
				mSelectedTextView.setBackgroundColor(mContext.
						getResources().getColor(R.color.polyblue));
				int viewId = v.getId();
				// For edittext3 the layout is left unchanged and slot 2 is painted white. Every
				// slot other than edittext1 gets the number/letter layout.
				if (viewId == R.id.edittext1)
				{
					if (mShowingKeyboard != R.xml.province_abbreviation)
					{
						mShowingKeyboard = R.xml.province_abbreviation;
						mKeyboardView.setKeyboard(province_keyboard);
					}
				}
				else if (viewId == R.id.edittext3)
				{
					mNumbersTextView[2].setBackgroundColor(mContext.getResources().
							getColor(R.color.white));
				}
				else if (mShowingKeyboard != R.xml.number_or_letters)
				{
					mShowingKeyboard = R.xml.number_or_letters;
					mKeyboardView.setKeyboard(number_keyboard);
				}
				// Forces a redraw so a newly attached layout is painted.
				mKeyboardView.invalidateAllKeys();
				mKeyboardView.invalidate();
			}
		};
	}

	/**
	 * 选择上一个车牌输入框
	 */
	private void preNumber()
	{
		// Clears the selected slot and clicks the previous one, skipping index 2. For example,
		// from edittext4 slot 3 is cleared and slot 1 is selected. On edittext1 the slot is only
		// cleared.
		int id = mSelectedTextView.getId();
		if (id == R.id.edittext1)
		{
			mNumbersTextView[0].setText("");
		}
		else if (id == R.id.edittext2)
		{
			mNumbersTextView[1].setText("");
			mNumbersTextView[0].performClick();
		}
		else if (id == R.id.edittext4)
		{
			mNumbersTextView[3].setText("");
			mNumbersTextView[1].performClick();
		}
		else if (id == R.id.edittext5)
		{
			mNumbersTextView[4].setText("");
			mNumbersTextView[3].performClick();
		}
		else if (id == R.id.edittext6)
		{
			mNumbersTextView[5].setText("");
			mNumbersTextView[4].performClick();
		}
		else if (id == R.id.edittext7)
		{
			mNumbersTextView[6].setText("");
			mNumbersTextView[5].performClick();
		}
		else if (id == R.id.edittext8)
		{
			mNumbersTextView[7].setText("");
			mNumbersTextView[6].performClick();
		}
	}

	/**
	 * 选择下一个车牌输入框
	 * @param number
	 *            输入的字符
	 */
	private void nextNumber(String number)
	{
		// Fills the selected slot and clicks the next one, skipping index 2. For example,
		// edittext7 writes slot 6 and moves to slot 7. edittext8 is the last slot, so the keyboard
		// hides instead and focus stays there.
		int id = mSelectedTextView.getId();
		if (id == R.id.edittext1)
		{
			mNumbersTextView[0].setText(number);
			mNumbersTextView[1].performClick();
		}
		else if (id == R.id.edittext2)
		{
			mNumbersTextView[1].setText(number);
			mNumbersTextView[3].performClick();
		}
		else if (id == R.id.edittext4)
		{
			mNumbersTextView[3].setText(number);
			mNumbersTextView[4].performClick();
		}
		else if (id == R.id.edittext5)
		{
			mNumbersTextView[4].setText(number);
			mNumbersTextView[5].performClick();
		}
		else if (id == R.id.edittext6)
		{
			mNumbersTextView[5].setText(number);
			mNumbersTextView[6].performClick();
		}
		else if (id == R.id.edittext7)
		{
			mNumbersTextView[6].setText(number);
			mNumbersTextView[7].performClick();
		}
		else if (id == R.id.edittext8)
		{
			mNumbersTextView[7].setText(number);
			hideKeyboard();
		}
	}

	/**
	 * 获取车牌输入框中的车牌号
	 * 
	 * @param textViewList
	 *            车牌输入框
	 * @return 输入框上的车牌号字符串
	 */
	public String getInput(TextView[] textViewList)
	{
		// Joins the non-empty slots except edittext3 in array order. A blank slot in the middle is
		// just left out, so an unfinished plate comes back shorter rather than padded.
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
	 * 切换键盘，isNumberKeyboard为true时，切换为数字和字母键盘，
	 * 为false时切换为省份简称键盘
	 * 
	 * @param isNumberKeyboard
	 *            是否切换为数字键盘
	 */
	public void changeKeyboard(boolean isNumberKeyboard)
	{
		// 如果当前切换数字键盘
		if (isNumberKeyboard)
		{
			// 切换为数字键盘
			mKeyboardView.setKeyboard(number_keyboard);
			// The id is recorded alongside the switch so the click listener's check matches what
			// is shown.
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
		// Only a hidden view is made visible, so repeated calls have no effect.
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
			// GONE frees the keyboard's layout space as well as hiding it.
			mKeyboardView.setVisibility(View.GONE);
		}
	}
}
