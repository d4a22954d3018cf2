/*
 * Part of the game server stand-in: the market that the core library reads from the oss host
 * (MarketManager, MarketData): the app lists more_apps and home_apps under core/market/v1.4/ as
 * <app id>.json, with default.json for a game that has no list of its own; each listed app's pictures
 * (image, home_image and their _ios folders, and image/installed.png), made as solid PNGs; and the
 * payment dialog's promotion pictures (academy/v1.0/promotion/<note>_banner.png and _stamp.png).
 * The apps are made-up educational children's apps. A path with no file is answered as the oss host
 * answers it: 404 with an <Error> document.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Market implements GameServer.PathRoute {

    public static final String PATH = "/core/market/v1.4/";
    public static final String PROMOTION_PATH = "/academy/v1.0/promotion/";
    public static final String MORE_APPS = "more_apps";
    public static final String HOME_APPS = "home_apps";
    /** The list for a game that has none of its own. */
    public static final String DEFAULT = "default";

    /** One app of a list, with the fields of MarketData that the Android build reads. */
    public static class App {
        public final String module;
        public final String category;
        public final String androidAppId;

        public App(String module, String category, String androidAppId) {
            this.module = module;
            this.category = category;
            this.androidAppId = androidAppId;
        }

        String toJson() {
            return "{\"module\":\"" + module + "\",\"category\":\"" + category + "\",\"androidAppId\":\"" + androidAppId
                    + "\",\"iosAppleId\":\"" + Math.abs(module.hashCode()) + "\",\"iosBundleId\":\"" + androidAppId + "\"}";
        }
    }

    public static final App ALPHABET = new App("alphabet", "course", "org.example.kids.alphabet");
    public static final App NUMBERS = new App("numbers", "course", "org.example.kids.numbers");
    public static final App COLOURS = new App("colours", "ai", "org.example.kids.colours");
    public static final App SHAPES = new App("shapes", "other", "org.example.kids.shapes");
    /** This game itself, which the lists name too (its module is the game's channel). */
    public static final App ENPIRATE = new App("enpirate", "course", "com.obmebex.lms.enpirate.android.huawei");

    private static final String NO_SUCH_KEY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>";

    /** "<list>/<app id>" to its apps. */
    private final Map<String, List<App>> lists = new ConcurrentHashMap<String, List<App>>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    public Market() {
        setList(MORE_APPS, DEFAULT, ALPHABET, NUMBERS, COLOURS, SHAPES, ENPIRATE);
        setList(HOME_APPS, DEFAULT, ALPHABET, NUMBERS, COLOURS, SHAPES, ENPIRATE);
    }

    void mount(GameServer server) {
        server.routeUnder(PATH, this);
        server.routeUnder(PROMOTION_PATH, this);
    }

    /** Sets the list (MORE_APPS or HOME_APPS) for this app id (or DEFAULT); no apps removes it. */
    public void setList(String list, String appId, App... apps) {
        if (apps.length == 0) {
            lists.remove(list + "/" + appId);
        } else {
            lists.put(list + "/" + appId, Arrays.asList(apps));
        }
    }

    @Override
    public GameServer.Answer answer(String path, String method, String body) throws IOException {
        String name = path.startsWith(PATH) ? path.substring(PATH.length()) : path;
        String folder = name.contains("/") ? name.substring(0, name.indexOf('/')) : "";
        String file = name.substring(name.indexOf('/') + 1);
        if (name.endsWith(".json") && lists.containsKey(name.substring(0, name.length() - 5))) {
            StringBuilder json = new StringBuilder("[");
            for (App app : lists.get(name.substring(0, name.length() - 5))) {
                json.append(json.length() > 1 ? "," : "").append(app.toJson());
            }
            return GameServer.Answer.json(json.append("]").toString());
        }
        if (path.startsWith(PROMOTION_PATH) && file.endsWith("_banner.png")) {
            return png(640, 120, new Color(0xF5A623));
        }
        if (path.startsWith(PROMOTION_PATH) && file.endsWith("_stamp.png")) {
            return png(160, 160, new Color(0xD0021B));
        }
        if (folder.equals("image") && file.equals("installed.png")) {
            return png(120, 48, new Color(0x417505));
        }
        if (file.endsWith(".png") && listed(file.substring(0, file.length() - 4))) {
            // one colour a module, the same in every folder
            Color colour = Color.getHSBColor((file.hashCode() & 0xff) / 256f, 0.6f, 0.85f);
            return folder.startsWith("home_image") ? png(300, 120, colour) : png(246, 272, colour);
        }
        return new GameServer.Answer(404, "application/xml", NO_SUCH_KEY.getBytes(StandardCharsets.UTF_8));
    }

    private boolean listed(String module) {
        for (List<App> apps : lists.values()) {
            for (App app : apps) {
                if (app.module.equals(module)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A picture of one solid colour. */
    private GameServer.Answer png(int width, int height, Color colour) throws IOException {
        String key = width + "x" + height + "/" + colour.getRGB();
        byte[] bytes = pictures.get(key);
        if (bytes == null) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            pictures.put(key, bytes);
        }
        return new GameServer.Answer(200, "image/png", bytes);
    }
}
