/*
 * Round-trip tests of the screen and storyboard models. Each test builds models in a Persister
 * resource set on files in a temporary folder, saves them, and reads them back through a fresh
 * Persister, so resolution goes through the saved files. Other tests cover the instance a Master
 * builds from its target group, overrides on it, the notification when the target changes, and
 * lookup of groups by name.
 */
package com.ralnelin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.OverridesFactory;
import com.ralnelin.model.overrides.WidgetOverrides;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;
import com.ralnelin.model.util.ResourceURIHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelPersistenceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final ModelFactory F = ModelFactory.eINSTANCE;

	/**
	 * Saves a screen holding each kind of widget plus a Master whose target group lives in
	 * comp.screen. It then checks that the loaded copy is equal, that the cross-file reference is
	 * stored by group name, and that the loaded Master builds an instance equal to the group's
	 * widgets.
	 */
	@Test
	public void screenRoundTripsWithMasterBuiltFromGroupInOtherFile() throws Exception {
		Persister persister = new Persister();
		WidgetGroup header = createComponent(persister);
		Screen screen = addScreen(persister, "main.screen");

		Label label = F.createLabel();
		label.setText("Title");
		label.getFont().setBold(Boolean.TRUE);
		label.getFont().setSize(FontSize.inPoints(32).toPixels(96));
		label.setIcon(new IconDesc("home", IconSize.LARGE_LITERAL));
		label.setTextAlignment(TextAlignment.CENTER_LITERAL);
		com.ralnelin.model.Panel panel = F.createPanel();
		panel.setBackground(ColorDesc.createFromString("lightGreen"));
		panel.setAlpha(128);
		com.ralnelin.model.List list = F.createList();
		list.getItems().add(item("One", "main.screen"));
		list.getItems().add(item("Two", null));
		WidgetGroup group = F.createWidgetGroup();
		group.setName("Form");
		group.getWidgets().add(F.createCheckbox());
		Master master = F.createMaster();
		master.setScreen(header);
		master.setDimmed(true);
		screen.getWidgets().add(label);
		screen.getWidgets().add(panel);
		screen.getWidgets().add(list);
		screen.getWidgets().add(group);
		screen.getWidgets().add(master);
		// Only main.screen is saved here; comp.screen was already saved by createComponent.
		screen.eResource().save(null);

		Screen loaded = (Screen)load("main.screen");
		Master loadedMaster = (Master)loaded.getWidgets().get(4);
		// Read without resolving so the stored proxy is visible; its fragment shows the reference
		// is kept by the group's name.
		EObject target = (EObject)loadedMaster.eGet(ModelPackage.Literals.MASTER__SCREEN, false);
		assertEquals("Header", ((InternalEObject)target).eProxyURI().fragment());
		assertTrue(EcoreUtil.equals(screen, loaded));
		WidgetContainer instance = loadedMaster.getInstance();
		assertSame(loadedMaster, instance.eContainer());
		// Resolving getScreen loads comp.screen from the same absolute file URI that
		// createComponent used.
		assertEquals(fileUri("comp.screen"), loadedMaster.getScreen().eResource().getURI());
		assertTrue(EcoreUtil.equals(header.getWidgets(), instance.getWidgets()));
	}

	/**
	 * A storyboard in flow.story with panels pointing at screens in two other files must load
	 * equal, and the second panel must resolve into second.screen.
	 */
	@Test
	public void storyboardRoundTripsWithPanelsOnTwoScreens() throws Exception {
		Persister persister = new Persister();
		Screen first = addScreen(persister, "first.screen");
		Screen second = addScreen(persister, "second.screen");
		first.getWidgets().add(F.createButton());
		// Both screens are saved before the storyboard so the loaded references have files to
		// resolve against.
		first.eResource().save(null);
		second.eResource().save(null);
		Storyboard story = StoryFactory.eINSTANCE.createStoryboard();
		persister.getResourceSet().createResource(fileUri("flow.story")).getContents().add(story);
		story.getPanels().add(panel(first, 0, 0));
		story.getPanels().add(panel(second, 300, 20));
		story.eResource().save(null);

		Storyboard loaded = (Storyboard)load("flow.story");
		assertTrue(EcoreUtil.equals(story, loaded));
		assertEquals(fileUri("second.screen"), loaded.getPanels().get(1).getScreen().eResource().getURI());
	}

	@Test
	public void malformedScreenFailsToLoadAndLeavesNoContent() throws Exception {
		Files.write(new File(folder.getRoot(), "broken.screen").toPath(),
				"<model:Screen xmlns:model=\"http://ralnelin.com/model\"><widgets".getBytes(StandardCharsets.UTF_8));
		Persister persister = new Persister();
		try {
			// With loading on demand, the parse failure is thrown as a RuntimeException that is
			// also a Resource.Diagnostic.
			persister.getResourceSet().getResource(fileUri("broken.screen"), true);
			fail("a malformed file must not load");
		}
		catch (RuntimeException expected) {
			assertTrue(expected instanceof Resource.Diagnostic);
		}
		// The failed resource stays in the set; fetching it without loading shows it holds no
		// partial content.
		assertTrue(persister.getResourceSet().getResource(fileUri("broken.screen"), false).getContents().isEmpty());
	}

	/**
	 * A link set as an absolute file URI must be written relative to the screen file. On load, the
	 * URI handler passed in the options must see the relative form and resolve it back to the
	 * absolute one.
	 */
	@Test
	public void linksAreStoredRelativeAndResolvedThroughTheUriHandlerOption() throws Exception {
		Persister persister = new Persister();
		Screen screen = addScreen(persister, "links.screen");
		Button button = F.createButton();
		button.setLink(fileUri("next.screen"));
		screen.getWidgets().add(button);
		screen.eResource().save(null);
		List<URI> resolved = new ArrayList<URI>();
		// Records every URI the handler is asked to resolve while still delegating to the real
		// resolution.
		ResourceURIHandler tracking = new ResourceURIHandler() {
			@Override
			public URI resolve(URI uri) {
				resolved.add(uri);
				return super.resolve(uri);
			}
		};

		String xml = new String(Files.readAllBytes(new File(folder.getRoot(), "links.screen").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("link=\"next.screen\""));
		// A fresh Persister so the load reads the file instead of returning the resource already
		// in memory.
		Resource resource = new Persister().getResourceSet().createResource(fileUri("links.screen"));
		resource.load(Collections.singletonMap(XMLResource.OPTION_URI_HANDLER, tracking));
		// Exactly one resolution, the button's link, in its stored relative form.
		assertEquals(Arrays.asList(URI.createURI("next.screen")), resolved);
		assertEquals(fileUri("next.screen"), ((Button)((Screen)resource.getContents().get(0)).getWidgets().get(0)).getLink());
	}

	/**
	 * A WidgetOverrides keyed to the group's button changes its link, and an Insert at index 0
	 * adds a label. The instance then reads [Label, Button with the new link], while the group in
	 * comp.screen keeps its single button and original link.
	 */
	@Test
	public void overridesApplyToTheInstanceOnly() throws Exception {
		Persister persister = new Persister();
		WidgetGroup header = createComponent(persister);
		Button original = (Button)header.getWidgets().get(0);
		WidgetOverrides buttonOverrides = OverridesFactory.eINSTANCE.createWidgetOverrides();
		buttonOverrides.setWidget(original);
		buttonOverrides.setLink(URI.createURI("http://example.com"));
		Insert insert = OverridesFactory.eINSTANCE.createInsert();
		insert.setIndex(0);
		insert.setObject(F.createLabel());
		Overrides overrides = OverridesFactory.eINSTANCE.createOverrides();
		overrides.getWidgets().add(buttonOverrides);
		overrides.getWidgetChanges().add(insert);
		Master master = F.createMaster();
		master.setScreen(header);
		master.setOverrides(overrides);

		List<Widget> widgets = master.getInstance().getWidgets();
		assertEquals(2, widgets.size());
		assertTrue(widgets.get(0) instanceof Label);
		assertEquals(URI.createURI("http://example.com"), ((Button)widgets.get(1)).getLink());
		assertEquals(fileUri("target.screen"), original.getLink());
		assertEquals(1, header.getWidgets().size());
	}

	/**
	 * Retargeting the Master from the one-widget group to a two-label screen must send exactly one
	 * MASTER__INSTANCE notification. Its old value is the previous instance, its new value the
	 * current one, and the previous instance must be detached.
	 */
	@Test
	public void instanceIsRebuiltWithNotificationWhenTheScreenChanges() throws Exception {
		Persister persister = new Persister();
		WidgetGroup header = createComponent(persister);
		Screen other = addScreen(persister, "other.screen");
		other.getWidgets().add(F.createLabel());
		other.getWidgets().add(F.createLabel());
		Master master = F.createMaster();
		master.setScreen(header);
		// Kept to compare against the notification's old value and to check it was detached.
		WidgetContainer before = master.getInstance();
		List<Notification> notifications = new ArrayList<Notification>();
		master.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				if (notification.getFeature() == ModelPackage.Literals.MASTER__INSTANCE) {
					notifications.add(notification);
				}
			}
		});

		master.setScreen(other);

		assertEquals(1, notifications.size());
		assertSame(before, notifications.get(0).getOldValue());
		assertSame(master.getInstance(), notifications.get(0).getNewValue());
		assertEquals(2, master.getInstance().getWidgets().size());
		assertNull(before.eContainer());
	}

	/**
	 * A Master whose target is the screen that contains it gets no instance at all, so no copy of
	 * the screen is placed inside itself.
	 */
	@Test
	public void masterInsideItsOwnTargetHasNoInstance() {
		Screen screen = F.createScreen();
		Master master = F.createMaster();
		screen.getWidgets().add(master);
		master.setScreen(screen);

		assertNull(master.getInstance());
	}

	/**
	 * Both the instance copy of whole.screen and the screen's own group are named Inner. Looking
	 * up the fragment Inner in uses.screen must return the own group, not the copy under the
	 * Master.
	 */
	@Test
	public void groupNameFindsTheFileOwnGroupNotACopyInAnInstance() throws Exception {
		Persister persister = new Persister();
		Screen component = addScreen(persister, "whole.screen");
		WidgetGroup inner = F.createWidgetGroup();
		inner.setName("Inner");
		component.getWidgets().add(inner);
		Screen screen = addScreen(persister, "uses.screen");
		Master master = F.createMaster();
		master.setScreen(component);
		WidgetGroup own = F.createWidgetGroup();
		own.setName("Inner");
		screen.getWidgets().add(master);
		screen.getWidgets().add(own);
		// Makes sure the copy of Inner really exists before the lookup.
		assertEquals(1, master.getInstance().getWidgets().size());

		assertSame(own, screen.eResource().getEObject("Inner"));
	}

	/**
	 * Saves comp.screen holding a line and then the group Header with one OK button linked to
	 * target.screen. It checks the group can be found by its name as a fragment, then returns it.
	 */
	private WidgetGroup createComponent(Persister persister) throws Exception {
		Screen component = addScreen(persister, "comp.screen");
		WidgetGroup header = F.createWidgetGroup();
		header.setName("Header");
		Button button = F.createButton();
		button.setText("OK");
		button.setLink(fileUri("target.screen"));
		header.getWidgets().add(button);
		component.getWidgets().add(F.createHLine());
		component.getWidgets().add(header);
		component.eResource().save(null);
		assertNotNull(component.eResource().getEObject("Header"));
		return header;
	}

	/**
	 * Creates the screen in its own resource under the temporary folder without saving it.
	 */
	private Screen addScreen(Persister persister, String name) {
		Screen screen = F.createScreen();
		persister.getResourceSet().createResource(fileUri(name)).getContents().add(screen);
		return screen;
	}

	private Item item(String text, String link) {
		Item item = F.createItem();
		item.setText(text);
		// A null link leaves the item without a link.
		item.setLink(link == null ? null : fileUri(link));
		return item;
	}

	private static com.ralnelin.model.story.Panel panel(Screen screen, int x, int y) {
		com.ralnelin.model.story.Panel panel = StoryFactory.eINSTANCE.createPanel();
		panel.setScreen(screen);
		panel.setX(x);
		panel.setY(y);
		return panel;
	}

	private EObject load(String name) {
		// Uses a fresh Persister each time, so nothing loaded here shares objects with the models
		// the test built.
		return new Persister().getResourceSet().getResource(fileUri(name), true).getContents().get(0);
	}

	private URI fileUri(String name) {
		// Absolute file URI in the temporary folder; the tests compare resource URIs and links
		// against this same form.
		return URI.createFileURI(new File(folder.getRoot(), name).getAbsolutePath());
	}
}
