/*
 * Unit tests, run under Robolectric, for the empty-string, mobile number, ID card, email, money
 * rounding and bank card input checks in StringUtil, CheckEmailPhoneID and CheckBankCode.
 */
package com.selnerex.kansyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules the account, wallet and upgrade forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {

    @Test
    public void emptyMeansNullBlankOrWhitespace() {
        assertTrue(StringUtil.isEmpty(null));
        // Whitespace only counts as empty, but text with padding around a letter does not.
        assertTrue(StringUtil.isEmpty(" \t"));
        assertFalse(StringUtil.isEmpty(" a "));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFromOneThreeToOneNine() {
        assertTrue(CheckEmailPhoneID.isMobileNO("13800000001"));
        // A second digit of 2 is rejected.
        assertFalse(CheckEmailPhoneID.isMobileNO("12800000001"));
        // Ten digits only.
        assertFalse(CheckEmailPhoneID.isMobileNO("1380000000"));
        assertFalse(CheckEmailPhoneID.isMobileNO("1380000000a"));
    }

    @Test
    public void idNumbersNeedTheirCheckCharacter() {
        assertTrue(CheckEmailPhoneID.isID("11010519491231002X"));
        // The same number with a final 1 instead of X fails the check character.
        assertFalse(CheckEmailPhoneID.isID("110105194912310021"));
        assertFalse(CheckEmailPhoneID.isID("11010519491231002"));
    }

    @Test
    public void emailNeedsNameAtDomain() {
        assertTrue(CheckEmailPhoneID.isEmail("buyer@shop.example"));
        // A domain without a dot is rejected.
        assertFalse(CheckEmailPhoneID.isEmail("buyer@shop"));
        assertFalse(CheckEmailPhoneID.isEmail("buyer.shop.example"));
    }

    @Test
    public void moneyIsRoundedHalfUpToThePattern() {
        // Half-up: 2.125 gives 2.13 while 2.1249 gives 2.12, compared with no tolerance.
        assertEquals(2.13, StringUtil.getDouble(2.125, "#.00"), 0);
        assertEquals(2.12, StringUtil.getDouble(2.1249, "#.00"), 0);
    }

    @Test
    public void moneyIsRoundedAlsoWhereTheLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        // A German default locale makes DecimalFormat write a decimal comma, and getDouble must
        // still return 2.13; the finally block restores the default locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(2.13, StringUtil.getDouble(2.125, "#.00"), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void cardNumbersAreGroupedInFoursAsTyped() {
        EditText card = new EditText(RuntimeEnvironment.getApplication());
        // The formatter is attached before any text is set, and each setText after it is
        // regrouped.
        CheckBankCode.bankCardNumAddSpace(card);
        card.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        // Characters other than digits are dropped before grouping: "6222-02x" becomes "6222 02".
        card.setText("6222-02x");
        assertEquals("6222 02", card.getText().toString());
    }
}
