package app.audio;

/**
 * Audio level analyzers.
 */
public class AudioLevels {
    // 2^16/2
    static final int FULL_SCALE = 0x8000;

    /**
     * Calculates the peak (maximum) sample value.
     *
     * @param data The 16-bit sample data to analyze.
     * @return The peak sample value as a percentage of full scale.
     */
    public static int peakPercent(short[] data) {
        // Starts at the lowest 16-bit value, so an empty array gives -100.
        short max = -0x8000;
        for (int i = 0; i < data.length; i++) {
            // The cast is lossless because both values are already in short range.
            max = (short) Math.max(max, data[i]);
        }
        // 16-bit samples range from -0x8000 to +0x7fff.
        return max * 100 / (FULL_SCALE + 1);
    }

    /**
     * Normalizes the samples to floats and computes their root-mean-square deviation from the mean.
     *
     * @param data The data set.
     * @return The root-mean-square deviation of this data set.
     */
    public float rms(short[] data) {
        float[] normalized = new float[data.length];

        for (int i = 0; i < data.length; ++i) {
            // Scales to about -1..1; -0x8000 maps to exactly -1.0 and 0x7fff to just under 1.0.
            normalized[i] = data[i] / (float) FULL_SCALE;
        }
        return rms(normalized);
    }

    /**
     * Computes the root-mean-square deviation from the mean of the given data set.
     *
     * @param data The data set.
     * @return The root-mean-square deviation of this data set.
     */
    public float rms(float[] data) {
        float sum = 0;
        float squareSum = 0;
        int n = data.length;

        // Returns early so the mean is never computed by dividing by zero.
        if (n == 0) {
            return 0;
        }

        for (int i = 0; i < data.length; i++) {
            sum += data[i];
        }

        // The mean is subtracted, so a constant signal such as a DC offset yields 0.
        float mean = sum / data.length;

        for (int i = 0; i < data.length; i++) {
            squareSum += Math.pow(data[i] - mean, 2);
        }

        return (float) Math.sqrt(squareSum / n);
    }
}
