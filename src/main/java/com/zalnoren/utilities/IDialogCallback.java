package com.zalnoren.utilities;

/**
 * Told which button of a dialog shown by Utility.showDialog was pressed.
 */
public interface IDialogCallback {
    /**
     * Gets both the pressed button's id and its shown text.
     */
    void buttonPress(int id, String buttonText);
}
