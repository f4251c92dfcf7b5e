/*
 * Builds printer command strings by wrapping text in codes, each made of a shared two-byte prefix
 * followed by short letter codes. Paired wrappers emit an opening code before the data and a
 * closing or reset code after it, so they nest, as setTitle and setTitleBig do; one-sided wrappers
 * emit only the opening code. Two helpers repeat a string to draw rule lines.
 */
package prileto.com.traffic_citation.util;

public class PrinterUtil {
    /**
     * Built from raw bytes with the platform default charset and prepended to every command code
     * below.
     */
    private static String ESCAPE_CHARACTERS = new String(new byte[]{
            0x1B, (byte) 0x7C});

    public static String center(String data) {
        return ESCAPE_CHARACTERS + "cA" + data + ESCAPE_CHARACTERS + "lA";
    }

    public static String alignLeft(String data) {
        return ESCAPE_CHARACTERS + "lA" + data;
    }

    public static String alignRight(String data) {
        return ESCAPE_CHARACTERS + "rA" + data;
    }

    public static String setBold(String data) {
        return ESCAPE_CHARACTERS + "bC" + data + ESCAPE_CHARACTERS + "!bC";
    }

    public static String setUnderline(String data) {
        return ESCAPE_CHARACTERS + "uC" + data + ESCAPE_CHARACTERS + "!uC";
    }

    public static String setNormalSize(String data) {
        return ESCAPE_CHARACTERS + "1C" + data;
    }


    /**
     * Each scale is clamped to 1 through 8 and then written as decimal text; for example
     * setSize("X", 10, 0) yields prefix+"8hC", prefix+"1vC", "X", prefix+"1C".
     */
    public static String setSize(String data, int horizontal, int vertical) {
        // horizontal
        if (horizontal > 8) {
            horizontal = 8;
        }
        if (horizontal < 1) {
            horizontal = 1;
        }

        // vertical
        if (vertical > 8) {
            vertical = 8;
        }
        if (vertical < 1) {
            vertical = 1;
        }

        return ESCAPE_CHARACTERS + horizontal + "hC"
                + ESCAPE_CHARACTERS + vertical + "vC" + data
                + ESCAPE_CHARACTERS + "1C";
    }


    /**
     * Unlike setSize, the count is not clamped, so zero or a negative value is written as given.
     */
    public static String addBreakLines(int lines) {
        return ESCAPE_CHARACTERS + lines + "lF";
    }


    /**
     * The nesting puts the centering code outermost, then bold, then the size codes next to the
     * text, with the closing codes in reverse order.
     */
    public static String setTitle(String data) {
        return center(
                setBold(
                        setSize(
                                data,
                                4,
                                3
                        )
                )
        );
    }

    public static String setTitleBig(String data) {
        return center(
                setBold(
                        setSize(
                                data,
                                5,
                                4
                        )
                )
        );
    }

    public static String setFontNormal(String data) {
        return ESCAPE_CHARACTERS + "aM" + data;
    }

    public static String setFont2(String data) {
        return ESCAPE_CHARACTERS + "bM" + data + ESCAPE_CHARACTERS + "aM";
    }

    public static String setFont3(String data) {
        return ESCAPE_CHARACTERS + "cM" + data + ESCAPE_CHARACTERS + "aM";
    }

    /**
     * Indents with three spaces rather than a tab character.
     */
    public static String horizontalTab(String content) {
        return "   " + content;
    }


    /**
     * Yields just "\n" when number_of_times is zero or negative; ("-", 3) gives "---\n".
     */
    public static String drawALineForPrint(String caracter_to_draw, int number_of_times) {
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < number_of_times; i++) {
            buffer.append(caracter_to_draw);
        }

        return buffer.toString() + "\n";
    }

    /**
     * Same loop as drawALineForPrint but without the trailing newline, so an empty string results
     * for counts of zero or less.
     */
    public static String drawALine(String caracter_to_draw,int  number_of_times) {
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < number_of_times; i++) {
            buffer.append(caracter_to_draw);
        }

        return buffer.toString();
    }
}
