package com.brinevik.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountValidatorTest {

    @Test
    public void acceptsAMobileNumberOrAnAccountNumber() {
        assertTrue(AccountValidator.isValid("13800138000"));
        assertTrue(AccountValidator.isValid("6210981234567890"));
        assertTrue(AccountValidator.isValid("6210981234567890123"));
        assertFalse(AccountValidator.isValid("23800138000"));
        assertFalse(AccountValidator.isValid("1380013800"));
        assertFalse(AccountValidator.isValid("621098123456789"));
        assertFalse(AccountValidator.isValid("62109812345678901234"));
        assertFalse(AccountValidator.isValid("1380013800a"));
        assertFalse(AccountValidator.isValid(null));
    }

    @Test
    public void anAccountNumberIsSixteenToNineteenDigits() {
        assertTrue(AccountValidator.isAccountNo("6221881234567890"));
        assertFalse(AccountValidator.isAccountNo("13800138000"));
        assertFalse(AccountValidator.isAccountNo("6221 8812 3456 7890"));
    }
}
