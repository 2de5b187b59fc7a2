/*
 * Builds a ScriptRenderer from inline SVG text: an anonymous ScriptSource serves the text,
 * DocumentParser parses and prepares the DOM, and ScriptEngine.getInstance supplies the engine.
 * The tests drive ScriptContext objects taken from the renderer. They run the layout script
 * against the DOM and convert the result with DiagramLoader. They check that Java classes outside
 * the allowed packages are refused. They call a script function over globals set from Java. The
 * conversion needs a Display and JFace resources.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.mozilla.javascript.RhinoException;
import org.w3c.dom.Document;

public class ScriptedSvgTest {

    private static ScriptRenderer renderer(final String svg) throws Exception {
        ScriptSource source = new ScriptSource() {
            // Each call opens a fresh stream over the same bytes, so the source can be read more
            // than once.
            public InputStream openStream() {
                return new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8));
            }

            // No side resources exist: any path yields null.
            public InputStream openResource(String path) {
                return null;
            }
        };
        Document document = DocumentParser.parse(source.openStream());
        DocumentParser.prepare(document);
        return new ScriptRenderer(ScriptEngine.getInstance(), document, source);
    }

    /**
     * The skin script lays the document out for the requested size through the DOM, and the
     * result converts to the expected shape.
     */
    @Test
    public void layoutScriptResizesTheDocument() throws Exception {
        ScriptRenderer renderer = renderer("<svg xmlns='http://www.w3.org/2000/svg' width='50' height='20'>"
                + "<script>function layout(w, h) { var r = document.getElementById('bar');"
                + " r.setAttribute('width', w - 10); r.setAttribute('height', h); }</script>"
                + "<rect id='bar' x='5' y='0' width='40' height='20'/></svg>");
        // Before any layout the renderer reports the width attribute, 50.
        assertEquals(50, renderer.getWidth());
        ScriptContext context = renderer.createContext();
        context.load();
        assertTrue(context.needsLayout());
        // The expected values below are those of layout(90, 30): width 90 - 10 = 80 and height 30.
        context.setSize(90, 30);

        LocalResourceManager resources = new LocalResourceManager(JFaceResources.getResources(Display.getDefault()));
        try {
            SvgDocument doc = new DiagramLoader(resources).load(context.getDocument());
            RectOrPath bar = new RectOrPath(doc.findElement("bar"));
            // The 0.01 tolerance covers float rounding in the conversion.
            assertEquals(80f, bar.width, 0.01f);
            assertEquals(30f, bar.height, 0.01f);
        } finally {
            resources.dispose();
        }
        // the shared document is untouched
        assertEquals(renderer.createContext().getDocument().getElementById("bar").getAttribute("width"), "40");
    }

    /**
     * Scripts reach the model and DOM packages only; other Java classes are refused.
     */
    @Test
    public void scriptTouchingAClassOutsideTheShutterIsRefused() throws Exception {
        ScriptRenderer renderer = renderer("<svg width='10' height='10'>"
                + "<script>var f = new java.io.File('x');</script></svg>");
        ScriptContext context = renderer.createContext();
        try {
            context.load();
            fail("java.io.File was reachable");
        } catch (RhinoException e) {
            // getErrorSource gives back the script text that raised the error, which here is the
            // whole one-line script.
            assertEquals("var f = new java.io.File('x');", context.getErrorSource(e));
        }
    }

    @Test
    public void globalsAndFunctionsAreSharedWithScripts() throws Exception {
        ScriptRenderer renderer = renderer("<svg width='10' height='10'>"
                + "<script>function getPreferredSize() { return { width: items.length * 10, height: model.length }; }"
                + "</script></svg>");
        // getContext returns the same context on every call, as the last assertion checks, while
        // createContext makes a new one each time.
        ScriptContext context = renderer.getContext();
        context.load();
        context.setGlobal("items", context.createItem("$items", new Object[] { "a", "b", "c" }));
        context.setGlobal("model", context.createItem("$model", "four"));
        // With three items and the four-letter string "four", getPreferredSize gives width 3 × 10
        // = 30 and height 4.
        Object size = context.callFunction("getPreferredSize", new Object[0]);
        // The result is a script object, so its properties are read with
        // ScriptableObject.getProperty and converted through Number.
        assertEquals(30, ((Number) org.mozilla.javascript.ScriptableObject.getProperty(
                (org.mozilla.javascript.Scriptable) size, "width")).intValue());
        assertEquals(4, ((Number) org.mozilla.javascript.ScriptableObject.getProperty(
                (org.mozilla.javascript.Scriptable) size, "height")).intValue());
        assertTrue(renderer.getContext() == context);
    }

    /** Reads a converted rect, which the converter turns into a path of its four corners. */
    private static final class RectOrPath {
        final float width;
        final float height;

        RectOrPath(StyledElement element) {
            // The converted element is cast to PathElement and measured from its points.
            FloatBounds2 b = ((PathElement) element).getPathData() != null ? boundsOf((PathElement) element) : null;
            width = b.getWidth();
            height = b.getHeight();
        }

        private static FloatBounds2 boundsOf(PathElement path) {
            // Points are flat x,y pairs. The bounds start at the first pair and grow to take in
            // each later pair. So the rect at x 5, laid out to 80 by 30, spans 5..85 and 0..30,
            // which gives width 80 and height 30.
            float[] p = path.getPathData().points;
            FloatBounds2 b = new FloatBounds2(p[0], p[1], p[0], p[1]);
            for (int i = 2; i < p.length; i += 2) {
                b.includePoint(p[i], p[i + 1]);
            }
            return b;
        }
    }
}
