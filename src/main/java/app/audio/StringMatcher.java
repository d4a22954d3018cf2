package app.audio;

/**
 * Calculate similarity between two strings based on Edit distance.
 */
public class StringMatcher {

    /**
     * 将dB转为float型的线性功率值。
     *
     * @param power 分贝功率值。
     * @return float型的绝对功率值。
     */
    public static float toLinearPower(float power) {
        // Gives 10^(dB/10); for example 0 dB gives 1 and 10 dB gives 10.
        return (float) Math.pow(10, power / 10d);
    }

    /**
     * Calculates a similarity score for s1 and s2 based on Levenshtein edit distance.
     * Returns 1 if the normalized s2 contains the normalized s1.
     *
     * @param s1 The original string.
     * @param s2 The string you want to compute Edit distance from
     * @return the string similarity score of the new string
     */
    public static float similarity(String s1, String s2) {
        s1 = normalize(s1);
        s2 = normalize(s2);
        // Containment returns a full match early; an empty s1 is contained in every string, so it
        // always scores 1.
        if (s2.contains(s1)) {
            return 1.0f;
        } else {
            int d = editDistance(s1, s2);
            int maxLen = Math.max(s1.length(), s2.length());
            // Score is the unmatched share of the longer string; "kitten" and "sitting" have
            // distance 3 and length 7, giving 4/7, about 0.57. Two empty strings return 1 from the
            // check above, so maxLen is never 0.
            return (maxLen - d) / (float) maxLen;
        }
    }

    private static String normalize(String s) {
        // Digits are spelled out first, so "2" and "two" compare as equal after normalizing.
        return s.replaceAll("1", "one")
                .replaceAll("2", "two")
                .replaceAll("3", "three")
                .replaceAll("4", "four")
                .replaceAll("5", "five")
                .toLowerCase();
    }

    private static int min3(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    private static int editDistance(String s1, String s2) {
        // Table entry [i][j] holds the distance between the first i characters of s1 and the first
        // j characters of s2.
        int[][] s = new int[s1.length() + 1][s2.length() + 1];

        // Row and column zero count pure deletions or insertions against an empty prefix.
        for (int i = 0; i <= s1.length(); i++)
            s[i][0] = i;
        for (int j = 1; j <= s2.length(); j++)
            s[0][j] = j;

        for (int i = 1; i <= s1.length(); i++) {
            for (int j = 1; j <= s2.length(); j++) {
                // The three options are deleting, inserting, and substituting, where a matching
                // character costs 0.
                s[i][j] = min3(
                        s[i - 1][j] + 1,
                        s[i][j - 1] + 1,
                        s[i - 1][j - 1] + ((s1.charAt(i - 1) == s2.charAt(j - 1)) ? 0 : 1)
                );
            }
        }
        return s[s1.length()][s2.length()];
    }
}
