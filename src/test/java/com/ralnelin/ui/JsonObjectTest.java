/*
 * Round-trips nested JsonObject values through toJson and the parsing constructor. It also checks
 * that the script form escapes sequences that could end a script element. Malformed text must
 * throw IOException, and asking for a missing number must throw TemplateException.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class JsonObjectTest {

	@Test
	public void writesAndReadsBackTextsAndNesting() throws IOException {
		JsonObject page = new JsonObject();
		// Quote, newline, tab, a non-ASCII letter and a backslash all need escaping to survive the
		// round trip.
		page.put("title", "Log \"in\"\n\tnow \u00e9\\");
		page.putPrimitive("width", 320);
		CoordinateList rect = new CoordinateList();
		rect.addInt(1);
		rect.addInt(2);
		page.put("rect", rect);
		JsonObject story = new JsonObject();
		story.put("data", page);
		story.putPrimitive("highlightLinks", true);

		// Writes with argument 1 and parses the result back.
		JsonObject read = new JsonObject(story.toJson(1));
		assertEquals("Log \"in\"\n\tnow \u00e9\\", read.getObject("data").getString("title"));
		assertEquals(320, read.getObject("data").getInt("width"));
		// A boolean stored with putPrimitive reads back as the text "true".
		assertEquals("true", read.getString("highlightLinks"));
		// Argument 0 gives output with no whitespace, and a coordinate list becomes a JSON array.
		assertEquals("{\"data\":{\"title\":\"a\",\"rect\":[1,2]}}", compact(rect));
	}

	private static String compact(CoordinateList rect) {
		JsonObject data = new JsonObject();
		data.put("title", "a");
		data.put("rect", rect);
		JsonObject o = new JsonObject();
		o.put("data", data);
		return o.toJson(0);
	}

	@Test
	public void scriptFormCannotEndTheScriptElement() {
		JsonObject o = new JsonObject();
		o.put("note", "a</script><b>\u2028");
		String js = o.toJavaScript(0);
		// The script form must have neither "</" nor U+2028, while plain JSON keeps "</script>" as
		// written.
		assertFalse(js, js.contains("</"));
		assertFalse(js, js.contains("\u2028"));
		assertTrue(o.toJson(0).contains("</script>"));
	}

	@Test
	public void rejectsMalformedAnswers() {
		// Empty text, an HTML error page, an unclosed object, a misspelled literal and trailing
		// text after the object.
		String[] bad = { "", "<html>502</html>", "{\"status\": \"success\"", "{\"a\": tru}", "{} x" };
		for (String text : bad) {
			try {
				new JsonObject(text);
				fail(text);
			} catch (IOException expected) {
			}
		}
	}

	@Test(expected = TemplateException.class)
	public void missingNumberIsAnError() throws IOException {
		new JsonObject("{\"data\": {}}").getObject("data").getLong("upload_max_filesize");
	}
}
