/*
 * Checks the pure input helpers with no app running. validatePass returns an empty string when a
 * password is valid, or else a message for the first rule broken, in the order of emptiness,
 * length from 6 to 16, allowed special characters, all digits, then all letters. isStingToNumber
 * accepts only numbers of at least 0.01 and rejects null. The remaining helpers cover date parsing
 * by pattern, phone masking and the message part of a server reply.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltemex.util.DataUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.Utils;

import org.junit.Test;

/** The input rules that withdraw, buy, redeem and the password screens rest on. */
public class RulesTest {

	@Test
	public void validatePassNamesTheFirstBrokenRule() {
		assertEquals("", Utils.validatePass("abc123"));
		assertEquals("", Utils.validatePass("a@#~12"));
		// Failure messages keep "&" and "%" markers in them.
		assertEquals("&密码为空，请重新%！", Utils.validatePass(""));
		assertEquals("&密码位数小于6位，请重新%！", Utils.validatePass("ab12"));
		assertEquals("&密码位数超过16位，请重新%！", Utils.validatePass("abcdefgh123456789"));
		// Sixteen characters is still accepted. Seventeen, as in the line before, is not.
		assertEquals("", Utils.validatePass("abcdefgh12345678"));
		assertEquals("&密码特殊字符只能是@#~，请重新%！", Utils.validatePass("abc 123"));
		assertEquals("&密码不能使纯数字，请重新%！", Utils.validatePass("123456"));
		assertEquals("&密码不能使纯字母，请重新%！", Utils.validatePass("abcdef"));
	}

	@Test
	public void amountsMustBeNumbersOfAtLeastOneCent() {
		assertTrue(StringUtils.isStingToNumber("0.01"));
		assertTrue(StringUtils.isStingToNumber("100"));
		// A value below one cent is rejected even though it is a positive number.
		assertFalse(StringUtils.isStingToNumber("0.009"));
		assertFalse(StringUtils.isStingToNumber("-5"));
		assertFalse(StringUtils.isStingToNumber("abc"));
		assertFalse(StringUtils.isStingToNumber(null));
	}

	@Test
	public void datesParseWithTheGivenPattern() {
		assertEquals(DataUtils.convertStringToDate("2026-12-16", "yyyy-MM-dd"),
				DataUtils.convertStringToDate("16/12/2026", "dd/MM/yyyy"));
	}

	@Test
	public void phoneNumbersAreMaskedAndRepliesGiveTheirMessage() {
		assertEquals("138****5678", StringUtils.dealPhone("13812345678"));
		assertEquals("登录密码修改成功", StringUtils.hintMessage("success/登录密码修改成功"));
		// The "success/" prefix is stripped, while an "error=" reply comes back unchanged.
		assertEquals("error=会话已失效", StringUtils.hintMessage("error=会话已失效"));
	}
}
