/*
 * Scans a message for emoji codes and covers each one with an ImageSpan that draws the matching
 * drawable. Text with no codes comes back as the same String, untouched. The pattern and EMOJI_RES
 * have to change together: the pattern accepts only codes 001 to 028, and EMOJI_RES holds 28
 * drawables indexed by the code number minus one.
 */
package cn.udesk.saas.sdk.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.udesk.saas.sdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes "[udesk_001]"..."[udesk_028]" in a message into emoji images
 */
public class MessageFormatter {

    /**
     * Group 1 captures the two digits after "udesk_0", e.g. "07" for "[udesk_007]". "[udesk_000]"
     * and "[udesk_029]" don't match and stay as plain text.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[udesk_0(0[1-9]|1[0-9]|2[0-8])\\]");

    /**
     * Order matters: entry i is the drawable for code i+1.
     */
    private static final int[] EMOJI_RES = {
            R.drawable.udesk_001, R.drawable.udesk_002, R.drawable.udesk_003, R.drawable.udesk_004,
            R.drawable.udesk_005, R.drawable.udesk_006, R.drawable.udesk_007, R.drawable.udesk_008,
            R.drawable.udesk_009, R.drawable.udesk_010, R.drawable.udesk_011, R.drawable.udesk_012,
            R.drawable.udesk_013, R.drawable.udesk_014, R.drawable.udesk_015, R.drawable.udesk_016,
            R.drawable.udesk_017, R.drawable.udesk_018, R.drawable.udesk_019, R.drawable.udesk_020,
            R.drawable.udesk_021, R.drawable.udesk_022, R.drawable.udesk_023, R.drawable.udesk_024,
            R.drawable.udesk_025, R.drawable.udesk_026, R.drawable.udesk_027, R.drawable.udesk_028
    };

    public static CharSequence format(Context context, String text) {
        Matcher matcher = EMOJI.matcher(text);
        // Created only on the first match, so text without codes needs no span object.
        SpannableString result = null;
        while (matcher.find()) {
            if (result == null)
                result = new SpannableString(text);
            // "[udesk_012]" gives group "12", then 12 - 1 = 11, and EMOJI_RES[11] is udesk_012;
            // the pattern keeps the index within 0..27.
            int index = Integer.parseInt(matcher.group(1)) - 1;
            // ImageSpan shows the image at its own size
            result.setSpan(new ImageSpan(context, EMOJI_RES[index]), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result == null ? text : result;
    }
}
