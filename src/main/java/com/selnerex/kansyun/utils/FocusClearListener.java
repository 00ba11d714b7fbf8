package com.selnerex.kansyun.utils;

/** Same as EditTextFocusHideHint (name used by the refactored wallet screen). */
public class FocusClearListener extends EditTextFocusHideHint {
}
