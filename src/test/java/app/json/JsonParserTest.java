package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonValue;

import org.junit.Test;

/** assets.json layouts are read through JsonParser; an empty file must not fail the load. */
public class JsonParserTest {

    @Test
    public void parsesALayoutAndTreatsEmptyTextAsAnEmptyValue() {
        JsonValue layout = JsonParser.parse("[{\"Name\":\"boat\",\"Type\":\"spine\",\"X\":10}]");
        assertEquals("boat", layout.get(0).getString("Name"));
        assertEquals(10, layout.get(0).getInt("X"));

        JsonValue empty = JsonParser.parse("");
        assertTrue(empty.isString());
        assertEquals("", empty.asString());
    }
}
