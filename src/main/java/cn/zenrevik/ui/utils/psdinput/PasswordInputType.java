package cn.zenrevik.ui.utils.psdinput;

import android.text.InputType;

/** What a {@link GridPasswordView} takes: digits only. */
public enum PasswordInputType {
    NUMBER(InputType.TYPE_CLASS_NUMBER);

    final int inputType;

    PasswordInputType(int inputType) {
        this.inputType = inputType;
    }
}
