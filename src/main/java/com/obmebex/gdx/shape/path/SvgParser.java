/*
 * Turns SVG text into segments by plain string scanning: parse collects path, line, polyline,
 * polygon and rect elements in document order and returns one segment list per element. Path data
 * is split into command tokens, each resolved against the end of the token before it, and move-to
 * tokens are dropped once they have set the starting point. Polygons and rectangles are closed by
 * repeating their first point. Every returned segment comes from the copying constructor, so null
 * controls become endpoint copies.
 */
package com.obmebex.gdx.shape.path;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SVG解析器，解析SVG文件段。注意该算法也可以从SVG文件中排序！
 *
 */
public class SvgParser {

    /**
     * A TreeMap keyed by offset returns elements of all kinds interleaved in document order. Each
     * element runs from its tag to the next "/>", so only self-closing elements are taken.
     */
    private List<String> extractShapes(String content) {
        Map<Integer, String> position = new TreeMap<Integer, String>();
        int start = 0;
        while (true) {
            start = content.indexOf("<path ", start);
            // indexOf gives -1 when no tag remains; with the <= 0 test a tag at offset 0 also ends
            // the scan. The next search resumes at the found "/>".
            if (start <= 0) {
                break;
            } else {
                int end = content.indexOf("/>", start);
                position.put(start, content.substring(start, end + 2));
                start = end;
            }
        }

        start = 0;
        while (true) {
            // The trailing space in each tag name keeps, for example, "<line " from matching
            // "<linearGradient".
            start = content.indexOf("<line ", start);
            if (start <= 0) {
                break;
            } else {
                int end = content.indexOf("/>", start);
                position.put(start, content.substring(start, end + 2));
                start = end;
            }
        }

        start = 0;
        while (true) {
            start = content.indexOf("<polyline ", start);
            if (start <= 0) {
                break;
            } else {
                int end = content.indexOf("/>", start);
                position.put(start, content.substring(start, end + 2));
                start = end;
            }
        }

        start = 0;
        while (true) {
            start = content.indexOf("<polygon ", start);
            if (start <= 0) {
                break;
            } else {
                int end = content.indexOf("/>", start);
                position.put(start, content.substring(start, end + 2));
                start = end;
            }
        }

        start = 0;
        while (true) {
            start = content.indexOf("<rect ", start);
            if (start <= 0) {
                break;
            } else {
                int end = content.indexOf("/>", start);
                position.put(start, content.substring(start, end + 2));
                start = end;
            }
        }
        List<String> result = new ArrayList<String>(position.values());
        return result;
    }

    private List<PathSegment> parsePathData(String content) {
        // Only the first d attribute is read, up to the next quote.
        int start = content.indexOf("d=\"");
        start += 3;

        int end = content.indexOf("\"", start);
        content = content.substring(start, end);

        List<PathSegment> segments = new ArrayList<PathSegment>();
        // A token is one supported command letter and the following run of digits, commas,
        // hyphens, dots and spaces (",-." inside the class is a range covering exactly those
        // three). Letters outside the set, such as m or Z, start no token, and their numbers are
        // skipped.
        Pattern segment = Pattern.compile("[McCsSVvHhLl][\\d,-. ]*");
        Matcher m = segment.matcher(content);
        while (m.find()) {
            segments.add(parseSegment(m.group(0)));
        }

        return segments;
    }

    /**
     * Parse a segment of the svg bezier
     */
    private PathSegment parseSegment(String content) {
        List<Float> values = new ArrayList<Float>();
        // Numbers are optional minus signs then digits and dots, so "10-5" yields 10 and -5; a run
        // that fails to parse, such as "1.2.3", is logged and ends the list.
        Pattern number = Pattern.compile("[-]*[\\d.]+");

        Matcher m = number.matcher(content);
        while (m.find()) {
            String group = m.group(0);
            boolean valid = true;
            try {
                float value = Float.parseFloat(group);
                values.add(value);
            } catch (NumberFormatException e) {
                Gdx.app.log("PopupWriteWorld", "the number is not valid");
                valid = false;
            }
            if (!valid) {
                break;
            }
        }

        PathSegment result = new PathSegment();
        // Only end and controls are set here; start stays the zero vector until resolveRelative
        // fills it. Too few numbers for the command make values.get throw
        // IndexOutOfBoundsException.
        result.command = content.substring(0, 1);
        if (result.command.equals("M")) {
            result.end = new Vector2(values.get(0), values.get(1));
        } else if (result.command.equals("c") || result.command.equals("C")) {
            result.control1 = new Vector2(values.get(0), values.get(1));
            result.control2 = new Vector2(values.get(2), values.get(3));
            result.end = new Vector2(values.get(4), values.get(5));
        } else if (result.command.equals("s") || result.command.equals("S")) {
            result.control2 = new Vector2(values.get(0), values.get(1));
            result.end = new Vector2(values.get(2), values.get(3));
        } else if (result.command.equals("V") || result.command.equals("v")) {
            result.end = new Vector2();
            result.end.y = values.get(0);
            result.control1 = null;
            result.control2 = null;
        } else if (result.command.equals("H") || result.command.equals("h")) {
            result.end = new Vector2();
            result.end.x = values.get(0);
            result.control1 = null;
            result.control2 = null;
        } else if (result.command.equals("L") || result.command.equals("l")) {
            result.end = new Vector2();
            result.end.x = values.get(0);
            result.end.y = values.get(1);

            result.control1 = null;
            result.control2 = null;
        } else {
            Gdx.app.log("PopupWriteWorld", "the curve type is not supported");
        }
        return result;
    }

    /**
     * Parse the line element
     */
    private List<PathSegment> parseLine(String content) {
        Vector2[] points = new Vector2[2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
        }

        // Each value is the text between the attribute's opening quote and the next quote, read as
        // an absolute coordinate.
        int start = content.indexOf("x1=\"");
        start += 4;

        int end = content.indexOf("\"", start);
        String value = content.substring(start, end);
        points[0].x = Float.parseFloat(value);

        start = content.indexOf("y1=\"");
        start += 4;

        end = content.indexOf("\"", start);
        value = content.substring(start, end);
        points[0].y = Float.parseFloat(value);

        start = content.indexOf("x2=\"");
        start += 4;

        end = content.indexOf("\"", start);
        value = content.substring(start, end);
        points[1].x = Float.parseFloat(value);

        start = content.indexOf("y2=\"");
        start += 4;

        end = content.indexOf("\"", start);
        value = content.substring(start, end);
        points[1].y = Float.parseFloat(value);

        return this.lineSegment(points);
    }

    /**
     * Parse a path into segments
     */
    private List<PathSegment> parsePath(String svg) {
        List<PathSegment> segments = this.parsePathData(svg);
        // Each non-move token is resolved against the one before it, whose end is already
        // absolute, so offsets accumulate: M10,10 l5,0 h5 ends at (15,10), then (20,10). A first
        // token with nothing before it stays as parsed.
        PathSegment prev = null;
        for (int i = 0; i < segments.size(); i++) {
            PathSegment segment = segments.get(i);
            if (!segment.command.equals("M")) {
                if (prev != null) {
                    resolveRelative(prev, segment);
                }
            }
            prev = segment;
        }

        List<PathSegment> result = new ArrayList<PathSegment>();
        // Rebuilding with the copying constructor drops move-to tokens, detaches each start from
        // the previous end it shares, and turns null controls into endpoint copies.
        for (int i = 0; i < segments.size(); i++) {
            PathSegment segment = segments.get(i);
            if (!segment.command.equals("M")) {
                result.add(new PathSegment(segment.start, segment.control1, segment.control2,
                        segment.end));
            }
        }
        return result;
    }

    /**
     * Parse the polyline elements
     */
    private List<PathSegment> parsePolyline(String content) {
        int start = content.indexOf("points=\"");
        start += 8;

        int end = content.indexOf("\"", start);
        String value = content.substring(start, end);
        // Spaces become commas so both separators split alike; repeated separators leave empty
        // tokens, which Float.parseFloat rejects with NumberFormatException, and an odd trailing
        // number is ignored.
        value = value.replace(" ", ",");
        String[] numbers = value.split(",");
        Vector2[] points = new Vector2[numbers.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
        }
        for (int i = 0; i < numbers.length / 2; i++) {
            points[i].x = Float.parseFloat(numbers[i * 2]);
            points[i].y = Float.parseFloat(numbers[i * 2 + 1]);
        }
        return this.polylineSegments(points);
    }

    /**
     * Parse the polygon elements
     */
    private List<PathSegment> parsePolygon(String content) {
        int start = content.indexOf("points=\"");
        start += 8;

        int end = content.indexOf("\"", start);
        String value = content.substring(start, end);
        value = value.replace(" ", ",");
        String[] numbers = value.split(",");
        // One extra slot gets a copy of the first point to close the outline; e.g. three pairs
        // give four points and three edges.
        Vector2[] points = new Vector2[numbers.length / 2 + 1];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
        }

        for (int i = 0; i < numbers.length / 2; i++) {
            points[i].x = Float.parseFloat(numbers[i * 2]);
            points[i].y = Float.parseFloat(numbers[i * 2 + 1]);
        }
        points[numbers.length / 2] = points[0].cpy();

        return this.pointsToSegments(points);
    }

    /**
     * Parse the rectangle elements
     */
    private List<PathSegment> parseRect(String content) {
        Vector2[] points = new Vector2[2];

        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
        }

        // The leading space keeps names such as rx from matching. A missing x or y makes indexOf
        // return -1, so start is 3 and the value defaults to 0; width and height must be present.
        int start = content.indexOf(" x=\"");
        start += 4;

        int end = content.indexOf("\"", start);
        String value = start < 4 ? "0" : content.substring(start, end);
        points[0].x = Float.parseFloat(value);

        start = content.indexOf(" y=\"");
        start += 4;

        end = content.indexOf("\"", start);
        value = start < 4 ? "0" : content.substring(start, end);
        points[0].y = Float.parseFloat(value);

        start = content.indexOf(" width=\"");
        start += 8;

        end = content.indexOf("\"", start);
        value = content.substring(start, end);
        points[1].x = Float.parseFloat(value);

        start = content.indexOf(" height=\"");
        start += 9;

        end = content.indexOf("\"", start);
        value = content.substring(start, end);
        points[1].y = Float.parseFloat(value);

        Vector2[] rect = new Vector2[5];
        for (int i = 0; i < rect.length; i++) {
            rect[i] = new Vector2();
        }

        // Corners run (x, y), (x, y + h), (x + w, y + h), (x + w, y), then back to a copy of the
        // first; x 1, y 2, w 3, h 4 gives (1,2), (1,6), (4,6), (4,2), (1,2).
        rect[0] = points[0].cpy();
        rect[1].x = rect[0].x;
        rect[1].y = rect[0].y + points[1].y;

        rect[2].x = rect[1].x + points[1].x;
        rect[2].y = rect[1].y;

        rect[3].x = rect[2].x;
        rect[3].y = rect[2].y - points[1].y;

        rect[4] = rect[0].cpy();

        return this.rectSegments(rect);
    }

    /**
     * Parse whole SVG file by calling other function
     */
    public List<List<PathSegment>> parse(String content) {
        // Removing line breaks and tabs lets an element spread over lines read as one run up to
        // its "/>"; a tag name followed by a newline or tab rather than a space is then no longer
        // found.
        content = content.replace("\n", "");
        content = content.replace("\r", "");
        content = content.replace("\t", "");

        List<String> shapes = this.extractShapes(content);
        List<List<PathSegment>> segments = new ArrayList<List<PathSegment>>();
        // Each element adds one list, which is empty for a path holding only move-to tokens.
        for (int i = 0; i < shapes.size(); i++) {
            String value = shapes.get(i);
            if (value.startsWith("<path")) {
                segments.add(this.parsePath(value));
            } else if (value.startsWith("<line")) {
                segments.add(this.parseLine(value));
            } else if (value.startsWith("<polyline")) {
                segments.add(this.parsePolyline(value));
            } else if (value.startsWith("<polygon")) {
                segments.add(this.parsePolygon(value));
            } else if (value.startsWith("<rect")) {
                segments.add(this.parseRect(value));
            }
        }
        return segments;
    }

    /**
     * Transfer the plain points to segments
     */
    private List<PathSegment> pointsToSegments(Vector2[] points) {
        List<PathSegment> result = new ArrayList<PathSegment>();
        for (int i = 0; i < points.length - 1;) {
            // Java reads points[i] before ++i runs, so each call pairs a point with the next and
            // the loop advances by one.
            result.add(new PathSegment(points[i], null, null, points[++i]));
        }
        return result;
    }

    private void resolveRelative(PathSegment lastSegment, PathSegment segment) {
        // Relative curves become absolute by adding the previous end to every point, and are
        // renamed to upper case, so the S check below also covers s.
        if (segment.command.equals("s")) {
            segment.command = "S";
            segment.end.add(lastSegment.end);
            segment.control2.add(lastSegment.end);
        }
        if (segment.command.equals("c")) {
            segment.command = "C";
            segment.end.add(lastSegment.end);
            segment.control2.add(lastSegment.end);
            segment.control1.add(lastSegment.end);
        }
        // Absolute V and H take the missing coordinate from the current point; lowercase v, h and
        // l also add it to their offsets.
        if (segment.command.equals("V")) {
            segment.start = lastSegment.end.cpy();
            segment.end.x = segment.start.x;
        }
        if (segment.command.equals("H")) {
            segment.start = lastSegment.end.cpy();
            segment.end.y = segment.start.y;
        }
        if (segment.command.equals("v")) {
            segment.start = lastSegment.end.cpy();
            segment.end.x = segment.start.x;
            segment.end.y += segment.start.y;
        }
        if (segment.command.equals("h")) {
            segment.start = lastSegment.end.cpy();
            segment.end.y = segment.start.y;
            segment.end.x += segment.start.x;
        }
        if (segment.command.equals("l")) {
            segment.start = lastSegment.end.cpy();
            segment.end.y += segment.start.y;
            segment.end.x += segment.start.x;
        }
        // Every resolved segment starts at the previous end, sharing that vector object until
        // parsePath copies it.
        segment.start = lastSegment.end;
        // smooth curve: first control point mirrors the previous second control point,
        // or is the current point when the previous segment has none
        if (segment.command.equals("S")) {
            // E.g. previous end (10,0) and control2 (8,-2) give a first control of (12,2).
            segment.control1 = lastSegment.control2 == null ? lastSegment.end.cpy()
                    : lastSegment.end.cpy().scl(2).sub(lastSegment.control2);
        }
    }

    /**
     * Joins consecutive points, so n points give n - 1 open segments.
     */
    private List<PathSegment> polylineSegments(Vector2[] p) {
        List<PathSegment> result = new ArrayList<PathSegment>();
        for (int i = 0; i < p.length - 1; i++) {
            result.add(new PathSegment(p[i], null, null, p[i + 1]));
        }

        return result;
    }

    private List<PathSegment> rectSegments(Vector2[] p) {
        List<PathSegment> result = new ArrayList<PathSegment>();
        // Same pairing as pointsToSegments; five corners give four edges.
        for (int i = 0; i < p.length - 1;) {
            result.add(new PathSegment(p[i], null, null, p[++i]));
        }
        return result;
    }

    private List<PathSegment> lineSegment(Vector2[] p) {
        List<PathSegment> result = new ArrayList<PathSegment>();
        // The two points become one straight segment.
        result.add(new PathSegment(p[0], null, null, p[1]));
        return result;
    }
}
