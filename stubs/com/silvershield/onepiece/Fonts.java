package com.silvershield.onepiece;

import com.silvershield.onepiece.text.NameFont;
import com.silvershield.onepiece.text.StatFont;

/** Stand-in for the phone's fonts: the small one for names, the medium one for numbers. */
public final class Fonts {
    public static final NameFont smallFont = new NameFont();
    public static final StatFont mediumFont = new StatFont();
}
