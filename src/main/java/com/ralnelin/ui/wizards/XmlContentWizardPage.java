/*
 * Optional wizard page where the user can paste XML for a new screen into a syntax-coloured source
 * viewer. Every edit reaches updatePageStatus through PageDocumentListener, which clears the
 * cached model and reparses. Blank text leaves the page complete with no model, while text that
 * ScreenLoader fails to read with an IOException shows an error and blocks completion. getModel
 * returns the cached model, parsing lazily, or null. createControl must run before
 * updatePageStatus or getModel, since both read sourceViewer.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.ColorManager;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.XmlEditorSupport;
import com.ralnelin.ui.XmlPartitionScanner;
import com.ralnelin.ui.XmlSourceViewerConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class XmlContentWizardPage extends WizardPage {

	private SourceViewer sourceViewer;

	/**
	 * Cache of the parsed XML; null means blank text, not yet parsed, or a failed parse.
	 */
	private EObject model;
	/**
	 * Created in createControl, so it is still null if dispose runs before the control exists.
	 */
	private ColorManager colorManager;

	public XmlContentWizardPage() {
		super("contentPage");
		setTitle("Create a new screen from an initial XML");
		setDescription("You can optionally paste an initial XML in the text field below");
		setImageDescriptor(UIPlugin.getImageDescriptor("icons/objects/sketch_wizban.png"));
	}

	public void createControl(Composite parent) {
		colorManager = new ColorManager();
		sourceViewer = new SourceViewer(parent, null, 68354);
		sourceViewer.configure(new XmlSourceViewerConfiguration(colorManager));
		IDocument document = new Document();
		IDocumentPartitioner partitioner = new FastPartitioner(new XmlPartitionScanner(), new String[] { "__xml_tag", "__xml_comment" });
		partitioner.connect(document);
		document.setDocumentPartitioner(partitioner);
		sourceViewer.setDocument(document);
		// Registered on the viewer's own document so that every keystroke or paste triggers
		// updatePageStatus.
		sourceViewer.getDocument().addDocumentListener(new PageDocumentListener(this));
		new XmlEditorSupport(sourceViewer);
		setControl(sourceViewer.getControl());
	}

	final void updatePageStatus() {
		// Clearing first makes getParsedModel parse the new text instead of returning the model of
		// the previous text.
		model = null;
		// Blank text is valid: the page is complete and the model stays null.
		if (StringUtil.isBlankText(sourceViewer.getDocument().get())) {
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			try {
				// parsing here also caches the model for getModel()
				getParsedModel();
				setErrorMessage(null);
				setPageComplete(true);
			} catch (IOException e) {
				setErrorMessage("Cannot parse the XML");
				setPageComplete(false);
			}
		}
	}

	private EObject parseXml() throws IOException {
		// The text is encoded as UTF-8 bytes because the loader reads a stream; a new ScreenLoader
		// is built for each parse.
		return new ScreenLoader(null).load(new ByteArrayInputStream(sourceViewer.getDocument().get().getBytes("UTF-8")));
	}

	/*
	 * Get the model parsed from the XML. The returned model is null if there's no XML or it cannot be parsed.
	 */
	public EObject getModel() {
		try {
			return getParsedModel();
		} catch (IOException e) {
			// A parse failure maps to null, the same result as blank text.
			return null;
		}
	}

	private EObject getParsedModel() throws IOException {
		// Only a successful parse is cached; after blank text or an exception the model stays
		// null, so the next call tries again.
		if (model == null) {
			if (!StringUtil.isBlankText(sourceViewer.getDocument().get())) {
				model = parseXml();
			}
		}
		return model;
	}

	@Override
	public void dispose() {
		if (colorManager != null) {
			colorManager.dispose();
		}
		super.dispose();
	}

}
