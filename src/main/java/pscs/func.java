package pscs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers for pauses, parsing and number formatting, with a '.' whatever the locale.
 */
public class func {
	public static void sleep(long ms) {
		try{
			Thread.sleep(ms);
		}catch(InterruptedException exc){}
	}
	
	// The number in the text, 0 for empty or bad text.
	public static float getFloat(String str) {
		try{
			return Float.parseFloat(str.trim());
		}catch(Exception exc){
			return 0;
		}
	}
	
	// f with that many decimals, e.g. getFormat(0.5f, 2) is "0.50".
	public static String getFormat(float f, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", f);
	}
	
	// n padded with leading zeros to len digits, e.g. getFormatStr(25, 3) is "025".
	public static String getFormatStr(int n, int len) {
		return String.format(Locale.US, "%0" + len + "d", n);
	}
	
	// The decimals follow a format factor: 1 gives "0", 10 gives "0.0", 100 gives "0.00".
	public static DecimalFormat getDecimalFormat(int factor) {
		int decimals = (int) Math.round(Math.log10(factor));
		DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMinimumFractionDigits(decimals);
		df.setMaximumFractionDigits(decimals);
		return df;
	}
}
