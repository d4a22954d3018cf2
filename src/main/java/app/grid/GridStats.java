/*
 * Averages all cells of a grid whose rows may differ in length, counting cells as it goes; the int
 * version truncates the quotient toward zero.
 */
package app.grid;

public class GridStats {
    public static int average(final int[][] grid) {
        int sum = 0;
        int num = 0;
        for (int i = 0; i < grid.length; ++i) {
            for (int j = 0; j < grid[i].length; ++j) {
                sum += grid[i][j];
                ++num;
            }
        }
        // Example: rows {1,2} and {4} give 7/3 = 2. With no cells num stays 0, so this throws
        // ArithmeticException, while the float version returns NaN.
        return sum / num;
    }
    
    public static float average(final float[][] grid) {
        float sum = 0.0f;
        int num = 0;
        for (int i = 0; i < grid.length; ++i) {
            for (int j = 0; j < grid[i].length; ++j) {
                sum += grid[i][j];
                ++num;
            }
        }
        return sum / num;
    }
}
