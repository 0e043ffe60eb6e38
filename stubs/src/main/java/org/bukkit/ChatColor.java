// Stand-in for the Bukkit server API: the colours the plug-in names, and & codes turned into § codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Only two of Bukkit's colours exist here.
     */
    GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Colour codes 0-9 and a-f and format codes k-o and r; any other use of the character stays. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        Pattern codes = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE);
        return codes.matcher(textToTranslate).replaceAll(match -> "\u00a7" + match.group(1).toLowerCase());
    }
}
