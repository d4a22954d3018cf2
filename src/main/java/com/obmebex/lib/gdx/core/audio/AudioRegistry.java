/*
 * Keeps one shared table of audio metadata. It is filled from an AudioInfoList, a JSON array or a
 * CSV table, and looked up by game type plus audio name. Each entry goes into two hash maps under
 * keys that differ only in separator: "type:name" and "type@name". Every load adds to or
 * overwrites those maps and never clears them. Entries missing from a newer file stay in place,
 * and a repeated key keeps the entry loaded last.
 */
package com.obmebex.lib.gdx.core.audio;

import app.table.JsonFiles;
import app.table.Table;
import app.table.TableParser;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.jade.JadeGame;

import java.util.HashMap;

public class AudioRegistry {

    static public AudioRegistry instance;

    private HashMap<String, JadeAudioInfo> infoByKey = new HashMap<String, JadeAudioInfo>();
    private HashMap<String, JadeAudioInfo> infoByAltKey = new HashMap<String, JadeAudioInfo>();
    /**
     * Nothing shown updates this value, so it stays 0. The "IfNewer" loaders therefore reload
     * whenever the file's lastModified() is positive.
     */
    private long lastUpdate = 0;

    /**
     * Creates the shared instance the first time it is asked for and returns that same one after
     * that.
     */
    static public AudioRegistry getInstance() {
        if (instance == null) {
            instance = new AudioRegistry();
        }
        return instance;
    }

    public void addInfos(AudioInfoList list) {
        for (JadeAudioInfo info : list.getInfos()) {
            infoByKey.put(colonKey(info.GameType, info.AudioName), info);
            infoByAltKey.put(atKey(info.GameType, info.AudioName), info);
        }
    }

    public void loadCsvIfNewer(FileHandle file) {
        // An empty registry always loads. Otherwise the file's time decides.
        if (infoByKey.size() == 0 || file.lastModified() > lastUpdate) {
            loadCsv(file);
        }
    }

    public void loadJsonIfNewer(FileHandle file) {
        if (infoByKey.size() == 0 || file.lastModified() > lastUpdate) {
            loadJson(file);
        }
    }

    public void loadJson(FileHandle file) {
        // If the file does not exist it is skipped silently and nothing changes.
        if (file.exists()) {
            // Expects a top-level array of objects. A missing field becomes "", so an object
            // without GameType or AudioName is stored under keys like ":name".
            JsonValue json = JsonFiles.readJson(file.path());
            for (int i = 0; i < json.size; i++) {
                JsonValue infoJson = json.get(i);
                JadeAudioInfo info = new JadeAudioInfo(
                        infoJson.getString("GameType", ""),
                        infoJson.getString("GameEvent", ""),
                        infoJson.getString("AudioName", ""),
                        infoJson.getString("AudioType", ""),
                        infoJson.getString("AudioVolume", ""),
                        infoJson.getString("Note", ""));
                infoByKey.put(colonKey(info.GameType, info.AudioName), info);
                infoByAltKey.put(atKey(info.GameType, info.AudioName), info);
            }
        }
    }

    public void loadCsv(FileHandle file) {
        if (file.exists()) {
            Table table = TableParser.parse(file);
            // Default column positions 0 to 5 are used for any header that is missing. Header
            // names must match exactly, including case. Example: with headers AudioName,GameType
            // and no GameEvent header, audioNameIdx is 0, gameTypeIdx is 1, and gameEventIdx keeps
            // its default of 1. Both fields then read column 1. A row shorter than the largest
            // index throws ArrayIndexOutOfBoundsException.
            int gameTypeIdx = 0, gameEventIdx = 1, audioNameIdx = 2, audioTypeIdx = 3, audioVolumeIdx = 4, noteIdx = 5;
            for (int i = 0; i < table.headers.length; ++i) {
                if (table.headers[i].equals("GameType")) {
                    gameTypeIdx = i;
                } else if (table.headers[i].equals("GameEvent")) {
                    gameEventIdx = i;
                } else if (table.headers[i].equals("AudioName")) {
                    audioNameIdx = i;
                } else if (table.headers[i].equals("AudioType")) {
                    audioTypeIdx = i;
                } else if (table.headers[i].equals("AudioVolume")) {
                    audioVolumeIdx = i;
                } else if (table.headers[i].equals("Note")) {
                    noteIdx = i;
                }
            }
            for (int i = 0; i < table.rows.length; ++i) {
                String[] fields = table.rows[i];
                JadeAudioInfo info = new JadeAudioInfo(
                        fields[gameTypeIdx],
                        fields[gameEventIdx],
                        fields[audioNameIdx],
                        fields[audioTypeIdx],
                        fields[audioVolumeIdx],
                        fields[noteIdx]);
                infoByKey.put(colonKey(info.GameType, info.AudioName), info);
                infoByAltKey.put(atKey(info.GameType, info.AudioName), info);
            }
        }
    }

    public JadeAudioInfo findInfo(JadeGame game, String audioName) {
        // Builds the key from the game's type. It returns null if no entry has that exact type and
        // name.
        return infoByKey.get(colonKey(game.getType(), audioName));
    }

    public JadeAudioInfo findInfoAlt(JadeGame game, String audioName) {
        return infoByAltKey.get(atKey(game.getType(), audioName));
    }

    /** 查询全部信息 */
    public JadeAudioInfo[] getAllInfos() {
        // Reads only the colon map and returns a new array each call, in HashMap order. If a ':'
        // or '@' appears inside a type or name, two entries can share a key in one map and not the
        // other. The counts of the two maps can then differ.
        return infoByKey.values().toArray(new JadeAudioInfo[0]);
    }

    private String colonKey(String gameType, String audioName) {
        return gameType + ":" + audioName;
    }

    private String atKey(String gameType, String audioName) {
        return gameType + "@" + audioName;
    }
}
