/*
 * An AssetSound whose asset path is basePath/index.mp3, with the index set directly or advanced in
 * a cycle of count files.
 */
package com.obmebex.babyutil.sound;

public class RotatingAssetSound extends AssetSound {

    private String basePath;
    
    private int count;
    
    private int index;

    public RotatingAssetSound(String basePath, int count) {
        super(basePath);
        this.basePath = basePath;
        this.count = count;
        this.index = 0;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
 
    @Override
    public String getPath() {
        // Example: basePath "sounds/dog" with index 2 gives "sounds/dog/2.mp3".
        return this.basePath + "/" + this.index + ".mp3";
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String nextPath() {
        // Wraps to 0 after count-1, e.g. count 3 and index 2 give 0; count 0 throws
        // ArithmeticException.
        this.index = (this.index + 1) % this.count;
        return this.getPath();
    }
}
