package com.selbelor.mmit_tools;

/**
 * What a Mmit_Button reports to the view that owns it.
 */
public interface MmitButtonCallback {

	boolean buttonPressed(int aButtonId);

	boolean refresh();
}
