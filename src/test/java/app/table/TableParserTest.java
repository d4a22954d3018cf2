/*
 * Writes small sound tables into a temporary folder and reads them back, first one CSV through
 * TableParser, then a CSV and a JSON file through AudioRegistry, whose lookups are checked field
 * by field. Gdx.files must be set before any handle is made, because every handle here comes from
 * it.
 */
package app.table;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.lib.gdx.core.audio.AudioRegistry;
import com.obmebex.lib.gdx.core.audio.JadeAudioInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The sound tables are read from CSV, columns found by their headers, and from JSON. */
public class TableParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call makes a new file under the rule's folder, written as UTF-8; newFile throws if the
     * same name is used twice in one test.
     */
    private File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aCsvAndAJsonTableFillTheSoundRegistry() throws Exception {
        Gdx.files = new HeadlessFiles();
        // The trailing comma yields a third, empty header, so "a,b," gives 3 headers, and a file
        // holding only its header line gives 0 rows.
        Table table = TableParser.parse(Gdx.files.absolute(write("empty.csv", "a,b,\n").getPath()));
        assertEquals(3, table.headers.length);
        assertEquals(0, table.rows.length);

        AudioRegistry registry = new AudioRegistry();
        registry.loadCsv(Gdx.files.absolute(write("sounds.csv",
                "AudioName,GameType,GameEvent,AudioType,AudioVolume,Note\r\nding,harness,right,sound,0.8,a bell\r\n").getPath()));
        registry.loadJson(Gdx.files.internal(write("sounds.json",
                "[{GameType: harness, GameEvent: wrong, AudioName: buzz, AudioVolume: \"0.5\"}]").getPath()));
        GameHarness.Game game = new GameHarness.Game();
        JadeAudioInfo ding = registry.findInfo(game, "ding");
        assertEquals("right sound 0.8 a bell", ding.GameEvent + " " + ding.AudioType + " " + ding.AudioVolume + " " + ding.Note);
        JadeAudioInfo buzz = registry.findInfoAlt(game, "buzz");
        // The JSON entry has no AudioType, so that field reads as empty and the joined text has
        // two spaces between "wrong" and "0.5".
        assertEquals("wrong  0.5", buzz.GameEvent + " " + buzz.AudioType + " " + buzz.AudioVolume);
    }
}
