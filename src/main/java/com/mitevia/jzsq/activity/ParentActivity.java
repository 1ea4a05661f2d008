/*
 * A base Activity that turns off the window title and opens or closes a bottom popup menu when the
 * menu key is pressed. The back key closes an open popup first and finishes the activity
 * otherwise. menu_display records whether the popup is showing, and both key paths and the item
 * click listener read or reset it.
 */
package com.mitevia.jzsq.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.lanvezo.activity.R;

public class ParentActivity extends Activity
{

	private LayoutInflater inflater;
	private PopupWindow menuWindow;
	private View layout;

	private boolean menu_display = false;

	/**
	 * A click on any menu item dismisses the popup and finishes the activity. The four
	 * radio-button cases do nothing of their own.
	 */
	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View V)
		{
			switch (V.getId())
			{
			case R.id.radio_button0:
				break;
			case R.id.radio_button1:
				break;
			case R.id.radio_button2:
				break;
			case R.id.radio_button3:
				break;
			}
			menuWindow.dismiss();
			menu_display = false;
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (!menu_display)
			{
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menu_display = true;
			} else
			{
				menuWindow.dismiss();
				menu_display = false;
			}
			// Returns false, so the menu key is not reported as consumed.
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (menu_display)
			{
				menuWindow.dismiss();
				menu_display = false;
			} else
			{
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content view is set, and nothing in
		// this method sets one first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
