/*
 * Static string helpers: DecimalFormat for amounts, SimpleDateFormat for epoch-millisecond times,
 * substring masks, a password regex and a numeric dotted-version comparison.
 */
package com.ralremex.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 文本格式化：金额、日期、手机号、密码规则、版本号比较 */
public class stringCut {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** 千分位，两位小数 */
	public static String getNumKb(double num) {
		// 1234.5 gives 1,234.50, with DecimalFormat's default half-even rounding.
		return new DecimalFormat("#,##0.00").format(num);
	}

	/** 千分位，去掉末尾的0 */
	public static String getNumKbs(double num) {
		// 1234.5 gives 1,234.5 and 1234.0 gives 1,234.
		return new DecimalFormat("#,##0.##").format(num);
	}

	public static String getIntNumKb(int num) {
		return new DecimalFormat("#,##0").format(num);
	}

	public static String getNumInt(double num) {
		// No decimals, rounded half-even: 2.5 gives 2 and 3.5 gives 4.
		return new DecimalFormat("0").format(num);
	}

	public static String getDateTimeToString(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String getDateTimeToStringheng(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String getDateYearToString(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String getDateYearToString2(long time) {
		return format("yyyy.MM.dd", time);
	}

	/** days天后的日期 */
	public static String getDelayDateByDot(long time, int days) {
		// days * DAY is computed in long, so large day counts don't overflow int.
		return format("yyyy.MM.dd", time + days * DAY);
	}

	public static String getNextTwoDate(long time, int days) {
		return format("yyyy-MM-dd", time + days * DAY);
	}

	private static String format(String pattern, long time) {
		// A new formatter is built per call, in the default time zone and locale, so no instance
		// is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 进度取整数部分 */
	public static String pertCut(String pert) {
		int dot = pert.indexOf('.');
		// No rounding: 12.75 gives 12.
		return dot < 0 ? pert : pert.substring(0, dot);
	}

	/** 手机号码去四位 */
	public static String phoneCut(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// 13812345678 gives 138****5678. Longer input still gets exactly four stars between its
		// first three and last four characters.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String douHao_Cut(String s) {
		return s.replace(",", "");
	}

	public static String space_Cut(String s) {
		return s.replace(" ", "");
	}

	/** 8-18位数字和字母组合 */
	public static boolean ispsd(String psw) {
		// The lookaheads reject strings made only of digits or only of letters: abc12345 passes
		// and 12345678 fails.
		return psw != null && psw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,18}$");
	}

	/** >0 when version1 is newer than version2, 0 when equal, <0 when older; missing parts count as 0 */
	public static int compareVersion(String version1, String version2) {
		String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
		String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
		// Walks the longer array. For example, 1.10 against 1.9 is positive at 10 versus 9, and
		// 1.0 against 1 is 0.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = Integer.compare(part(a, i), part(b, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Non-digits are dropped, so 2b counts as 2, and an empty or letter-only part counts as 0.
		String digits = parts[i].replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
