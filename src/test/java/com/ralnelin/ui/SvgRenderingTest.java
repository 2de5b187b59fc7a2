/*
 * Exercises the SVG pipeline both end to end and piece by piece: load turns text into an
 * SvgDocument through DiagramLoader, render paints it onto a white SWT image and reads the pixels
 * back, and the remaining tests drive the path, transform, colour and style parsers and the colour
 * averaging directly. One resource manager is created per class and disposed after all tests, so
 * every loaded document shares it. Pixel checks allow a small per-channel tolerance, so slight
 * blending differences still pass.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SvgRenderingTest {

    private static Display display;
    private static LocalResourceManager resources;

    @BeforeClass
    public static void setUp() {
        // Display.getDefault creates the display on first use from this thread; the images and GCs
        // below need it.
        display = Display.getDefault();
        resources = new LocalResourceManager(JFaceResources.getResources(display));
    }

    @AfterClass
    public static void tearDown() {
        resources.dispose();
    }

    private static SvgDocument load(String svg) {
        return new DiagramLoader(resources).load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * SWTGraphics wraps the GC and is disposed first, then the GC, before the pixels are read; the
     * Image is disposed once its ImageData is taken, so the caller holds only plain data and
     * nothing to dispose.
     */
    private static ImageData render(SvgDocument doc, int w, int h) {
        Image image = new Image(display, w, h);
        GC gc = new GC(image);
        // Filling white first makes unpainted areas read as (255,255,255) and gives the
        // half-transparent rect a known background.
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(0, 0, w, h);
        SWTGraphics g = new SWTGraphics(gc);
        doc.paint(g, 0, 0);
        g.dispose();
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        return data;
    }

    /**
     * getPixel gives a raw pixel value, and the palette turns it into RGB whether the palette is
     * indexed or direct.
     */
    private static RGB pixel(ImageData data, int x, int y) {
        return data.palette.getRGB(data.getPixel(x, y));
    }

    /**
     * Each channel may be off by up to 8; for example, an expected 128 accepts anything from 120
     * to 136.
     */
    private static void assertColor(RGB expected, RGB actual) {
        String message = "expected " + expected + " but was " + actual;
        assertTrue(message, Math.abs(expected.red - actual.red) <= 8);
        assertTrue(message, Math.abs(expected.green - actual.green) <= 8);
        assertTrue(message, Math.abs(expected.blue - actual.blue) <= 8);
    }

    /**
     * Paths drawn with every command, absolute and relative, in translated and scaled groups, and
     * a fill with alpha, land where the commands put them.
     */
    @Test
    public void rendersPathsGroupsTransformsAndAlpha() {
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='100'>"
                + "<title>ignored</title>"
                // absolute M L H V Z: square 10..30
                + "<path d='M10 10 L30 10 H30 V30 H10 Z' fill='#ff0000'/>"
                // relative m l h v z inside a translated group: square 60..80, 10..30
                + "<g transform='translate(50,0)'><path d='m10 10 l20 0 v20 h-20 z' fill='rgb(0,0,255)'/></g>"
                // curves (C c S s Q q T t) and arcs (A a) in a scaled group: a closed blob 10..40
                // scaled by 2 into 20..80 / 50..... centred near (50, 65)
                + "<g transform='scale(2)'><path fill='green' d='M10 25 C10 20 15 20 20 20 c5 0 5 0 5 0 S30 20 30 25"
                + " s0 5 0 5 Q30 35 25 35 q-5 0 -5 0 T15 35 t-5 -5 A5 5 0 0 1 10 25 a0.5 0.5 0 0 0 0 0 z'/></g>"
                // 50% opaque black over white gives grey
                + "<rect x='0' y='90' width='10' height='10' fill='black' fill-opacity='0.5'/>"
                + "</svg>";
        SvgDocument doc = load(svg);
        // The size comes from the root's width and height attributes.
        assertEquals(100, doc.getWidth());
        assertEquals(100, doc.getHeight());

        ImageData data = render(doc, 100, 100);
        // (20,20) lies inside the red square and (70,20) inside the blue one, shifted by the
        // translate.
        assertColor(new RGB(255, 0, 0), pixel(data, 20, 20));
        assertColor(new RGB(0, 0, 255), pixel(data, 70, 20));
        // x 45 falls between the red square ending at 30 and the blue one starting at 60.
        assertColor(new RGB(255, 255, 255), pixel(data, 45, 20));
        // Scaling by 2, (50,56) maps back to (25,28), inside the outline spanning x 10..30 and y
        // 20..35; (10,56) maps back to (5,28), left of it.
        assertColor(new RGB(0, 128, 0), pixel(data, 50, 56));
        assertColor(new RGB(255, 255, 255), pixel(data, 10, 56));
        // Black at 0.5 alpha over white gives about 255 × 0.5 ≈ 128 per channel.
        assertColor(new RGB(128, 128, 128), pixel(data, 5, 95));
    }

    @Test
    public void relativeAndAbsoluteCommandsGiveTheSamePoints() {
        PathBuilder absolute = new PathBuilder();
        new PathDataParser(absolute).parse("M10,10 L20,10 H30 V20 C30,25 25,30 20,30 S10,25 10,20 Q10,15 15,15 T20,10 Z");
        PathBuilder relative = new PathBuilder();
        // Each relative step adds to the current point, e.g. after h10 the pen is at (30,10), so
        // v10 reaches (30,20) just as V20 does; s and t must reflect the previous control point
        // the same way as S and T.
        new PathDataParser(relative).parse("m10,10 l10,0 h10 v10 c0,5 -5,10 -10,10 s-10,-5 -10,-10 q0,-5 5,-5 t5,-5 z");
        PathData a = absolute.build();
        PathData r = relative.build();
        // A relative command applied to the wrong current point would show up as a coordinate
        // mismatch in the loop below.
        assertEquals(a.types.length, r.types.length);
        for (int i = 0; i < a.points.length; i++) {
            assertEquals(a.points[i], r.points[i], 0.001f);
        }
    }

    @Test
    public void arcEndsAtItsEndPointAfterCubicSegments() {
        PathBuilder builder = new PathBuilder();
        // Radius 10, with the large-arc and sweep flags set, ending at a relative (20,0): a half
        // circle from (0,0) to (20,0) centred at (10,0).
        new PathDataParser(builder).parse("M0 0 a10 10 0 1 1 20 0");
        PathData data = builder.build();
        // half a circle: two quarter-turn cubics
        assertEquals(3, data.types.length);
        assertEquals(SWT.PATH_CUBIC_TO, data.types[1]);
        assertEquals(20f, data.points[data.points.length - 2], 0.0001f);
        assertEquals(0f, data.points[data.points.length - 1], 0.0001f);
        // the large arc with sweep runs through negative y (up), at the top point (10, -10)
        assertEquals(10f, data.points[6], 0.001f);
        assertEquals(-10f, data.points[7], 0.001f);
    }

    /**
     * SVG 1.1: parsing stops at the first error, keeping what came before.
     */
    @Test
    public void pathDataErrorKeepsSegmentsBeforeIt() {
        PathBuilder builder = new PathBuilder();
        // Parsing stops at 'x', so only the move and the first line reach the builder: two types.
        new PathDataParser(builder).parse("M0 0 L10 10 L20 x L30 30");
        assertEquals(2, builder.build().types.length);
    }

    @Test
    public void transformListAppliesLeftToRight() {
        TransformBuilder builder = new TransformBuilder();
        new TransformAttributeParser(builder).parse("translate(10 20) scale(2) rotate(90)");
        float[] p = { 1, 0 };
        builder.getTransform().transform(p, 0, p, 0, 1);
        // rotate first: (0,1); scale: (0,2); translate: (10,22)
        assertEquals(10f, p[0], 0.0001f);
        assertEquals(22f, p[1], 0.0001f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTransformIsRejected() {
        // spin is not a transform keyword, so parse throws rather than skipping it.
        new TransformAttributeParser(new TransformBuilder()).parse("spin(3)");
    }

    @Test
    public void colorsInAllForms() {
        ColorParser parser = new ColorParser();
        // Three-digit hex doubles each digit: f→ff=255, 8→88=136, 0→00=0; the six-digit form below
        // reads 12→18, 34→52, 56→86.
        assertEquals(new RGB(255, 136, 0), parser.parse("#f80"));
        assertEquals(new RGB(18, 52, 86), parser.parse("#123456"));
        // Percentages scale to 0..255, so 100% gives 255 and 50% gives 128, while a bare 0 stays
        // 0.
        assertEquals(new RGB(255, 128, 0), parser.parse("rgb(100%, 50%, 0)"));
        // Named colours match regardless of case.
        assertEquals(new RGB(0, 0, 255), parser.parse("Blue"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownColorIsRejected() {
        new ColorParser().parse("no-such-color");
    }

    @Test
    public void styleAttributeOverridesAndKeepsParenthesizedSemicolons() {
        java.util.Map map = new java.util.HashMap();
        map.put("fill", "red");
        // blue overrides the earlier red, the comment is skipped, the semicolon inside url(...)
        // does not split that declaration, and both 'bad' (no colon) and 'opacity:' (no value) are
        // dropped, leaving two entries.
        new TokenStateMachine().parse(" fill : blue ;/* c */stroke:url(a;b) ; bad ; opacity:", map);
        assertEquals("blue", map.get("fill"));
        assertEquals("url(a;b)", map.get("stroke"));
        assertEquals(2, map.size());
    }

    @Test
    public void gradientPaintIsTheAlphaWeightedAverageOfItsStops() {
        ColorGroup group = new ColorGroup();
        AlphaColor red = new AlphaColor();
        red.setColor(new RGB(255, 0, 0));
        AlphaColor blue = new AlphaColor();
        blue.setColor(new RGB(0, 0, 255));
        blue.setAlpha(0);
        group.addColor(red);
        group.addColor(blue);
        // blue has alpha 0, so it adds no weight and the average stays pure red; an empty group
        // gives black rather than failing.
        assertEquals(new RGB(255, 0, 0), group.getAverageColor());
        assertEquals(new RGB(0, 0, 0), new ColorGroup().getAverageColor());
    }

    @Test
    public void findsGuidesEvenWhenDeactivated() {
        SvgDocument doc = load("<svg width='10' height='10'><rect id='ws-guides' x='1' y='1' width='2' height='2'/>"
                + "<rect id='r' x='0' y='0' width='10' height='10'/></svg>");
        StyledElement guide = doc.getGuide("ws-guides");
        assertNotNull(guide);
        guide.setActive(false);
        // setActive(false) must not hide the guide from lookup: findElement returns the very same
        // instance, compared by identity.
        assertTrue(doc.findElement("ws-guides") == guide);
    }

    @Test
    public void plainLayoutScalesTheFigureToTheNewSize() {
        SvgDocument doc = load("<svg width='10' height='20'><rect x='0' y='0' width='10' height='20'/></svg>");
        // Stretches the 10×20 document to 30×10; the base bounds must follow to within half a
        // unit.
        SvgDocument resized = doc.getLayout().apply(doc, 30, 10);
        assertEquals(30, resized.getWidth());
        assertEquals(10, resized.getHeight());
        assertEquals(30f, resized.getBaseBounds().getWidth(), 0.5f);
    }

    @Test(expected = ConversionException.class)
    public void documentThatIsNotSvgFailsToConvert() {
        // A root element other than svg makes load throw ConversionException.
        load("<html/>");
    }
}
