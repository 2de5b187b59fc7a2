/*
 * Reads and writes license keys as UTF-8 text. read parses each field line with the converter of
 * the schema field of that name into a SettingsStore, decodes the Base64 signature line, and
 * builds a PropertyState from both. write walks the schema's fields in their listed order, formats
 * each value with the same converter and ends with the signature line, so written text reads back
 * into the same values. The stream overloads turn UIException into unchecked exceptions.
 */
package com.ralnelin.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * License key text: one "name=value" line per field, then a "signature=" line holding the Base64
 * signature. Reading checks the format only; the signature is checked by Document2.isValid.
 */
class TextFormatter implements SketchCodec {

	private static final String SIGNATURE = "signature";

	private final DsaSignatureService schema;

	public TextFormatter(DsaSignatureService schema, Map properties) {
		this.schema = schema;
	}

	public Document2 read(Reader reader) throws UIException {
		SettingsStore values = new SettingsStore(schema);
		byte[] signature = null;
		try {
			BufferedReader in = new BufferedReader(reader);
			for (String line; (line = in.readLine()) != null;) {
				// Surrounding whitespace and blank lines are ignored, so "  edition = pro  " reads
				// as name "edition" and value "pro".
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				int sep = line.indexOf('=');
				// A line with no '=' (sep is -1) or with nothing before it (sep is 0) is
				// malformed.
				if (sep <= 0) {
					throw new UIException("Malformed license line: " + line);
				}
				String name = line.substring(0, sep).trim();
				String text = line.substring(sep + 1).trim();
				// The signature line may appear anywhere among the fields; if it appears twice,
				// the later one wins.
				if (SIGNATURE.equals(name)) {
					signature = Base64.getDecoder().decode(text);
					continue;
				}
				Presentable field = schema.getDefaults().findEntry(name);
				if (field == null) {
					throw new UIException("Unknown license field: " + name);
				}
				// An empty value is stored as null, which matches write, where a null value is
				// written as an empty one.
				values.setValue(name, text.length() == 0 ? null : field.getView().parse(text));
			}
		} catch (UIException e) {
			// Passed on as it is, so the general catch below does not wrap it a second time.
			throw e;
		} catch (IOException e) {
			throw new UIException(e);
		} catch (Exception e) {
			// bad Base64 or a value its converter rejects
			throw new UIException("Malformed license value", e);
		}
		if (signature == null || signature.length == 0) {
			throw new UIException("The license has no signature");
		}
		return new PropertyState(schema, values, signature);
	}

	public void write(Document2 document, Writer writer) throws UIException {
		Presentable[] fields = schema.getDefaults().listEntries();
		try {
			for (int i = 0; i < fields.length; i++) {
				// Every schema field is written, even one without a value, which gives a line such
				// as "name=".
				Object value = document.getValueMap().getValue(fields[i].getTitle());
				writer.write(fields[i].getTitle() + "=" + (value == null ? "" : fields[i].getView().format(value)) + "\n");
			}
			writer.write(SIGNATURE + "=" + Base64.getEncoder().encodeToString(document.getBytes()) + "\n");
			writer.flush();
		} catch (IOException e) {
			throw new UIException(e);
		}
	}

	public Document2 read(InputStream inputStream) {
		try {
			return read(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		} catch (UIException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void write(Document2 document, OutputStream stream) {
		try {
			write(document, new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		} catch (UIException e) {
			throw new IllegalStateException(e);
		}
	}
}
