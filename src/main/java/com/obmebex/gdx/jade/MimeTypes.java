/*
 * Maps a file name to a MIME type string by its suffix; the match is case-sensitive, and any
 * suffix not listed returns application/unknown.
 */
package com.obmebex.gdx.jade;

/**
 * MIME类型。
 */
public class MimeTypes {

    public final static String TEXT_PLAIN = "text/plain";

    public final static String APPLICATION_JSON = "application/json";

    public final static String APPLICATION_JAVASCRIPT = "application/javascript";

    public final static String IMAGE_PNG = "image/png";

    public final static String IMAGE_JPEG = "image/jpeg";

    public final static String AUDIO_MPEG = "audio/mpeg";

    public final static String AUDIO_OGG = "audio/ogg";

    public final static String AUDIO_WAV = "audio/wav";

    public final static String APPLICATION_UNKNOWN = "application/unknown";

    /**
     * A null name throws NullPointerException from endsWith.
     */
    public static String getMimeType(String file) {
        // Both .jpg and .jpeg map to image/jpeg.
        if (file.endsWith(".png") || file.endsWith(".jpg") || file.endsWith(".jpeg")) {
            if (file.endsWith(".png")) {
                return IMAGE_PNG;
            } else {
                return IMAGE_JPEG;
            }
        } else if (file.endsWith(".mp3") || file.endsWith(".ogg") || file.endsWith(".wav")) {
            if (file.endsWith(".mp3")) {
                return AUDIO_MPEG;
            } else if (file.endsWith(".ogg")) {
                return AUDIO_OGG;
            } else {
                return AUDIO_WAV;
            }
        } else if (file.endsWith(".txt") || file.endsWith(".atlas") || file.endsWith(".json") || file.endsWith(".js")
                || file.endsWith(".fnt") || file.endsWith(".glsl")) {
            // .atlas, .fnt and .glsl are grouped with the text suffixes yet fall through to
            // application/unknown, the same result as an unlisted suffix.
            if (file.endsWith(".txt")) {
                return TEXT_PLAIN;
            } else if (file.endsWith(".json")) {
                return APPLICATION_JSON;
            } else if (file.endsWith(".js")) {
                return APPLICATION_JAVASCRIPT;
            } else {
                return APPLICATION_UNKNOWN;
            }
        } else {
            return APPLICATION_UNKNOWN;
        }
    }

}
