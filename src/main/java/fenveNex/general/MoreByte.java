/*
 * Converts between ints and four little-endian bytes and counts set bits through a table of 65536
 * entries, built once when the class loads. Example: 258 becomes {2,1,0,0}, and integer reads it
 * back.
 */
package fenveNex.general;

public class MoreByte {
    private static int[] unsignedShortCard;

    static {
        unsignedShortCard = new int[65536];
        int[] card = new int[65536];

        {
            card[0] = 0;
            int t = 0;
            int a = 0;
            // Each entry is the count at i less its highest power of two, plus one: t marks the
            // last power of two less one, and a is the offset past it; for 6, card[2]+1 = 2.
            for (int i = 1; i < 65536; i++) {
                if (a > t) {
                    a = 0;
                    t = i - 1;
                }
                card[i] = card[a++] + 1;
            }
        }

        unsignedShortCard = card;
    }

    public static byte[] byteArray(int i) {
        byte[] barr = new byte[4];

        barr[0] = (byte) (i);
        barr[1] = (byte) (i >> 8);
        barr[2] = (byte) (i >> 16);
        barr[3] = (byte) (i >> 24);

        return barr;
    }

    public static int integer(byte[] barr, int start) {
        return (unsignedInt(barr[start]) | unsignedInt(barr[start + 1]) << 8 | unsignedInt(barr[start + 2]) << 16 | unsignedInt(barr[start + 3]) << 24);
    }

    /**
     * Maps a signed byte to 0..255, so -1 becomes 255.
     */
    private static int unsignedInt(byte b) {
        if (b >= 0)
            return b;
        else
            return 256 + b;
    }

    public static int byteCard(byte b) {
        return unsignedShortCard[unsignedInt(b)];
    }

    /**
     * Masking each half makes the arithmetic shift harmless; -1 counts 16 + 16 = 32.
     */
    public static int intCard(int intgr) {
        return unsignedShortCard[(intgr) & 65535] + unsignedShortCard[(intgr >> 16) & 65535];
    }

}
