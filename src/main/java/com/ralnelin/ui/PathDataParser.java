/*
 * Reads an SVG path string command by command. It keeps the current point, the subpath start and
 * the last curve control points, so relative coordinates, Z and the reflecting S and T commands
 * can be resolved before each segment goes to the PathBuilder. parse drives the loop, execute
 * handles one command's numbers, and number and flag consume characters at pos. Any
 * NumberFormatException, thrown for malformed numbers, bad flags or unknown letters, ends parsing.
 */
package com.ralnelin.ui;

/**
 * Parses SVG path data (the d attribute) into a {@link PathBuilder}: M, L, H, V, C, S, Q, T, A
 * and Z, absolute (upper case) and relative (lower case), with implicit repetition of the last
 * command. Quadratic curves are raised to cubic ones. Parsing stops at the first error, keeping
 * the segments read so far, as SVG 1.1 prescribes.
 */
class PathDataParser {

    private final PathBuilder builder;

    /**
     * Text being parsed and the read position in it; parse resets both.
     */
    private String data;
    private int pos;

    /**
     * Current point in absolute coordinates, the origin of relative commands.
     */
    private float x;
    private float y;
    /**
     * Start of the current subpath, where Z returns the current point.
     */
    private float startX;
    private float startY;
    /**
     * Reflection points for S and T: the last cubic and quadratic control points.
     */
    private float lastCubicX;
    private float lastCubicY;
    private float lastQuadX;
    private float lastQuadY;

    public PathDataParser(PathBuilder builder) {
        this.builder = builder;
    }

    public void parse(String d) {
        data = d;
        pos = 0;
        // Each call starts at the origin; the reflection points are not reset here, but S and T
        // use them only after a curve command of the same call, because previous starts at 0.
        x = y = startX = startY = 0;
        char command = 0;
        // Command executed last, which decides whether S and T reflect.
        char previous = 0;
        try {
            while (true) {
                skipSeparators();
                if (pos >= data.length()) {
                    return;
                }
                char c = data.charAt(pos);
                // A letter sets the command; otherwise the numbers repeat the last one. Example: M
                // 10 20 30 40 moves to (10,20), then draws a line to (30,40).
                if (Character.isLetter(c)) {
                    command = c;
                    pos++;
                } else if (command == 0 || command == 'z' || command == 'Z') {
                    // Numbers need a command; after Z a new one must be given.
                    return;
                } else if (command == 'M') {
                    // Further pairs after a move are implicit lines.
                    command = 'L';
                } else if (command == 'm') {
                    command = 'l';
                }
                // Each pass consumes exactly one set of arguments; Z consumes none, which is why
                // numbers after it end parsing.
                execute(command, previous);
                previous = command;
            }
        } catch (NumberFormatException e) {
            // Keep what was parsed before the error.
        }
    }

    private void execute(char command, char previous) {
        boolean relative = Character.isLowerCase(command);
        // ox and oy are captured before x and y change, so both coordinates of a relative command
        // are offset from the same point.
        float ox = relative ? x : 0;
        float oy = relative ? y : 0;
        switch (Character.toUpperCase(command)) {
        case 'M': {
            x = ox + number();
            y = oy + number();
            startX = x;
            startY = y;
            builder.moveTo(x, y);
            resetReflection();
            break;
        }
        case 'L': {
            x = ox + number();
            y = oy + number();
            builder.lineTo(x, y);
            resetReflection();
            break;
        }
        case 'H': {
            x = ox + number();
            builder.lineTo(x, y);
            resetReflection();
            break;
        }
        case 'V': {
            y = oy + number();
            builder.lineTo(x, y);
            resetReflection();
            break;
        }
        case 'C': {
            float x1 = ox + number();
            float y1 = oy + number();
            float x2 = ox + number();
            float y2 = oy + number();
            cubic(x1, y1, x2, y2, ox + number(), oy + number());
            break;
        }
        case 'S': {
            // Without a preceding C or S, the first control point is the current point.
            float x1 = x;
            float y1 = y;
            if (isCubic(previous)) {
                // Example: current point (10,10) and last second control point (8,6) give (12,14).
                x1 = 2 * x - lastCubicX;
                y1 = 2 * y - lastCubicY;
            }
            float x2 = ox + number();
            float y2 = oy + number();
            cubic(x1, y1, x2, y2, ox + number(), oy + number());
            break;
        }
        case 'Q': {
            float qx = ox + number();
            float qy = oy + number();
            quadratic(qx, qy, ox + number(), oy + number());
            break;
        }
        case 'T': {
            float qx = x;
            float qy = y;
            if (isQuadratic(previous)) {
                qx = 2 * x - lastQuadX;
                qy = 2 * y - lastQuadY;
            }
            quadratic(qx, qy, ox + number(), oy + number());
            break;
        }
        case 'A': {
            // Radii and rotation are never offset by the current point.
            float rx = number();
            float ry = number();
            float rotation = number();
            boolean largeArc = flag();
            boolean sweep = flag();
            x = ox + number();
            y = oy + number();
            // The rotation is rounded to whole degrees because the builder takes an int.
            builder.arcTo(rx, ry, Math.round(rotation), largeArc, sweep, x, y);
            resetReflection();
            break;
        }
        case 'Z': {
            builder.close();
            // The current point returns to the subpath start, which becomes the base of a
            // following relative command.
            x = startX;
            y = startY;
            resetReflection();
            break;
        }
        default:
            // Unknown letters end parsing the same way a malformed number does.
            throw new NumberFormatException("Unknown path command: " + command);
        }
    }

    private void cubic(float x1, float y1, float x2, float y2, float ex, float ey) {
        builder.curveTo(x1, y1, x2, y2, ex, ey);
        // The second control point is kept for reflection by a following S.
        lastCubicX = x2;
        lastCubicY = y2;
        x = ex;
        y = ey;
    }

    private void quadratic(float qx, float qy, float ex, float ey) {
        // Cubic control points lie two thirds of the way from each end to the quadratic one.
        float x1 = x + 2f / 3f * (qx - x);
        float y1 = y + 2f / 3f * (qy - y);
        float x2 = ex + 2f / 3f * (qx - ex);
        float y2 = ey + 2f / 3f * (qy - ey);
        builder.curveTo(x1, y1, x2, y2, ex, ey);
        // The quadratic control point, not a cubic one, is kept for reflection by T.
        lastQuadX = qx;
        lastQuadY = qy;
        x = ex;
        y = ey;
    }

    private void resetReflection() {
        // After lines, moves, arcs and closes, both reflection points fall on the current point; S
        // and T still check the previous command before reflecting.
        lastCubicX = x;
        lastCubicY = y;
        lastQuadX = x;
        lastQuadY = y;
    }

    private static boolean isCubic(char command) {
        return "CcSs".indexOf(command) != -1;
    }

    private static boolean isQuadratic(char command) {
        return "QqTt".indexOf(command) != -1;
    }

    private float number() {
        skipSeparators();
        // NumberParser gives the end of the number starting at pos; an end equal to pos is treated
        // as no number there.
        int end = NumberParser.numberEnd(data, pos);
        if (end == pos) {
            throw new NumberFormatException("Number expected at " + pos + " in " + data);
        }
        // Float.parseFloat throws NumberFormatException for a span that is not a valid float,
        // which ends parsing the same way.
        float value = Float.parseFloat(data.substring(pos, end));
        pos = end;
        return value;
    }

    /**
     * Arc flags are single digits and may be written without separators, as in "a1 1 0 0110 10".
     */
    private boolean flag() {
        skipSeparators();
        if (pos < data.length()) {
            char c = data.charAt(pos);
            if (c == '0' || c == '1') {
                pos++;
                return c == '1';
            }
        }
        // Anything other than 0 or 1, or the end of the text, ends parsing.
        throw new NumberFormatException("Flag expected at " + pos + " in " + data);
    }

    private void skipSeparators() {
        // Any run of whitespace and commas is skipped, so several commas in a row are accepted
        // too.
        while (pos < data.length() && (Character.isWhitespace(data.charAt(pos)) || data.charAt(pos) == ',')) {
            pos++;
        }
    }
}
