/*
 * Supplies a volume for a given audio path.
 */
package app.audio;

public interface VolumeProvider {

    float getVolume(String path);
}
