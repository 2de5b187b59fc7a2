package com.ralnelin.ui;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.RGB;

/**
 * SVG handler which builds an {@link SvgDocument} from parse callbacks.
 * <p>
 * Parsers are created lazily and reused, and colors are cached.
 * </p>
 */
class SvgConverter implements SvgHandler {

    // ---------------------------------------------------------------
    // Configuration owned by caller
    // ---------------------------------------------------------------

    /**
     * Resource manager for device-specific resources.
     */
    private final ResourceManager resourceManager;

    // ---------------------------------------------------------------
    // Current parsing state - for use in callbacks
    // ---------------------------------------------------------------

    /**
     * Result of parsing.
     */
    private SvgDocument result;

    /**
     * Viewport of the {@code svg} element, from its size attributes or its
     * view box. May be {@code null}.
     */
    private FloatBounds2 viewBox;

    /**
     * Top-level document attributes, such as from {@code svg} element.
     */
    private Map attributes;

    /**
     * Current position in the tree of elements.
     */
    private LinkedList elementStack = new LinkedList();

    /**
     * Current hierarchy of parsing state.
     */
    private LinkedList stateStack = new LinkedList();

    /**
     * The head is the accumulated transform from current coordinates to device space. Container
     * elements push and pop it in step.
     */
    private LinkedList transformStack = new LinkedList();
    /**
     * Gradients by id, looked up by url(#id) paints.
     */
    private Map gradients = new HashMap();

    /**
     * Elements with ids, available to later use elements. A duplicate id replaces the earlier
     * entry.
     */
    private Map elementsById = new HashMap();
    /**
     * View boxes of symbols, by id.
     */
    private Map viewBoxesById = new HashMap();
    /**
     * The gradient receiving stops; null outside a gradient element.
     */
    private ColorGroup currentGradient;

    // ---------------------------------------------------------------
    // Parsers
    // ---------------------------------------------------------------

    private PathBuilder pathBuilder;
    private TransformBuilder transformParser;
    private TransformAttributeParser transformAttributeParser;
    /**
     * Both path parsers are bound to the single pathBuilder, which is why getPathBuilder resets
     * that instance instead of creating another.
     */
    private PathDataParser2 pointsParser;
    private PathDataParser pathDataParser;
    private ColorParser colorParser;
    private TokenStateMachine styleParser;

    // ---------------------------------------------------------------
    // Private cache
    // ---------------------------------------------------------------

    /**
     * Colors created by the resource manager, keyed by RGB.
     */
    private Map colorCache = new HashMap();

    /**
     * Creates a converter.
     * 
     * @param resourceManager
     *            resource manager for device-specific resources
     */
    public SvgConverter(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * Returns the result of parsing; should only be called after parsing is
     * complete.
     * 
     * @return parsed document
     */
    public SvgDocument getResult() {
        return result;
    }

    /**
     * Resets rather than replaces the builder. The points and path-data parsers keep a reference
     * to this one instance, so a new builder here would leave them writing into an old one. Every
     * build method must call this before adding segments.
     */
    private PathBuilder getPathBuilder() {
        if (pathBuilder == null) {
            pathBuilder = new PathBuilder();
        } else {
            pathBuilder.reset();
        }
        return pathBuilder;
    }

    private TransformBuilder getTransformParser() {
        if (transformParser == null) {
            transformParser = new TransformBuilder();
        }
        return transformParser;
    }

    private TransformAttributeParser getTransformAttributeParser() {
        if (transformAttributeParser == null) {
            transformAttributeParser = new TransformAttributeParser(getTransformParser());
        }
        return transformAttributeParser;
    }

    private PathDataParser2 getPointsParser() {
        if (pointsParser == null) {
            pointsParser = new PathDataParser2(getPathBuilder());
        }
        return pointsParser;
    }

    private PathDataParser getPathDataParser() {
        if (pathDataParser == null) {
            pathDataParser = new PathDataParser(getPathBuilder());
        }
        return pathDataParser;
    }

    private ColorParser getColorParser() {
        if (colorParser == null) {
            colorParser = new ColorParser();
        }
        return colorParser;
    }

    private TokenStateMachine getStyleParser() {
        if (styleParser == null) {
            styleParser = new TokenStateMachine();
        }
        return styleParser;
    }

    private ElementType popState() {
        return (ElementType) stateStack.removeFirst();
    }

    private void pushState(ElementType elementType) {
        stateStack.addFirst(elementType);
    }

    private ElementType peekState() {
        return (ElementType) stateStack.getFirst();
    }

    /**
     * Records an attribute on the top-level document.
     * 
     * @param name
     *            name of attribute
     * @param value
     *            value of attribute
     */
    private void putStyle(String name, Object value) {
        if (attributes == null) {
            attributes = new HashMap();
        }
        attributes.put(name, value);
    }

    /**
     * Callback handler when parsing begins.
     */
    public void startDocument() {
        // first call starts here, so enqueue root of document: an invisible
        // group serves this purpose perfectly
        elementStack.addFirst(createRootContainer());

        // DOCUMENT element indicates parsing hasn't started
        pushState(ElementType.DOCUMENT);
    }

    /**
     * Creates the root container for parsing.
     * 
     * @return root container for parsing
     */
    private GroupElement createRootContainer() {
        // create a group with a black default fill for the document
        GroupElement root = new GroupElement();
        // Black is the SVG initial fill value, so the root carries it for descendants without a
        // fill.
        root.setFillColor(ColorConstants.black);
        return root;
    }

    /**
     * Callback handler when an element begins.
     * 
     * @param name
     *            name of element
     * @param attributes
     *            supported attributes for element
     */
    public void startElement(String name, Attributes2 attributes) {
        // The next state depends on the current state and the element name. Exactly one state is
        // pushed per start and popped per end, whatever the element type.
        ElementType elementType = peekState().nextState(name);
        pushState(elementType);
        openElement(elementType, name, attributes);
    }

    /**
     * Callback handler when an element ends.
     * 
     * @param name
     *            name of element
     */
    public void endElement(String name) {
        closeElement(popState(), name);
    }

    /**
     * Callback handler when document ends.
     */
    public void endDocument() {
        // DOCUMENT must be the only state left here.
        popState(); // pop DOCUMENT

        // was enqueued in 'startDocument'
        StyledElement root = (StyledElement) elementStack.removeFirst();

        // create document resource
        result = new SvgDocument(viewBox, root, attributes);
        result.setResourceManager(resourceManager);
    }

    /**
     * Opens an element.
     * 
     * @param elementType
     *            current element type
     * @param name
     *            name of element
     * @param attributes
     *            parse attributes
     */
    private void openElement(ElementType elementType, String name, Attributes2 attributes) {
        // The outer svg opens no group of its own. Its styles go onto the root container, and only
        // the device transform is pushed.
        if (elementType == ElementType.SVG) {
            FloatBounds2 vb = parseViewBox(attributes);

            // The viewBox field stores the viewport here, while vb is the parsed view box.
            viewBox = parseViewport(vb, attributes);

            // SVG document can contain "ws-" extension attributes
            String layout = attributes.getAttribute("ws-layout");
            if (layout != null) {
                putStyle("ws-layout", layout);
            }

            String fill = attributes.getAttribute("ws-fill");
            if (fill != null) {
                // Goes through parseColor, so "none" stores null.
                putStyle("ws-fill", parseColor(fill));
            }

            String stroke = attributes.getAttribute("ws-stroke");
            if (stroke != null) {
                putStyle("ws-stroke", parseColor(stroke));
            }

            applyCommonAttributes((StyledElement) elementStack.getFirst(), attributes);

            // set device transformation
            transformStack.addFirst(viewBoxTransform(viewBox, vb));
        } else if (elementType == ElementType.DEFS) {
            // container for gradients and other non-drawable elements
            GroupElement container = new GroupElement();
            // The container is never added to a parent, so nothing inside defs is drawn directly.
            elementStack.addFirst(container);
            // Definitions get an identity transform, not the outer one. Their contents stay in
            // their own coordinate space and receive the full transform only when a use element
            // copies them.
            transformStack.addFirst(new AffineTransform());
        } else if (elementType == ElementType.SYMBOL) {
            // defines a named group
            GroupElement container = new GroupElement();
            applyCommonAttributes(container, attributes);
            elementStack.addFirst(container);
            // As with defs, the transform is identity and the container stays detached from the
            // tree. It is reachable only through elementsById.
            transformStack.addFirst(new AffineTransform());

            // if an ID is defined, we can reference this element later
            if (container.getId() != null) {
                elementsById.put(container.getId(), container);

                // resolve view box
                FloatBounds2 vb = parseViewBox(attributes);
                if (vb != null) {
                    viewBoxesById.put(container.getId(), vb);
                }
            }
        } else if (elementType == ElementType.NESTED_SVG) {
            GroupElement nested = new GroupElement();
            applyCommonAttributes(nested, attributes);
            ((GroupElement) elementStack.getFirst()).addChild(nested);
            elementStack.addFirst(nested);

            // polish transformation
            FloatBounds2 vb = parseViewBox(attributes);
            // A nested view box is mapped into its own viewport and then combined with the parent
            // transform.
            AffineTransform localTransform = viewBoxTransform(parseViewport(vb, attributes), vb);
            AffineTransform t = concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);

            transformStack.addFirst(t);
            applyTransform(localTransform, t, nested);

            // check for ID to identify element for future reference
            if (nested.getId() != null) {
                elementsById.put(nested.getId(), nested);
            }
        } else if (elementType == ElementType.GROUP) {
            GroupElement group = new GroupElement();
            applyCommonAttributes(group, attributes);
            ((GroupElement) elementStack.getFirst()).addChild(group);
            elementStack.addFirst(group);

            // polish transformation
            AffineTransform localTransform = parseTransform(attributes);
            // The resulting head is what children of this group use; the parent entry stays
            // unchanged below it.
            AffineTransform t = concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);

            transformStack.addFirst(t);
            applyTransform(localTransform, t, group);

            // check for ID to identify element for future reference
            if (group.getId() != null) {
                elementsById.put(group.getId(), group);
            }
        } else if (elementType == ElementType.FOREIGN_OBJECT) {
            // handle ForeignObject
            RectElement element = new RectElement();
            applyCommonAttributes(element, attributes);
            applyTextAttributes(attributes, element);
            ((GroupElement) elementStack.getFirst()).addChild(element);
            // apply transformation
            AffineTransform localTransform = parseTransform(attributes);
            AffineTransform t = concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);
            // The foreign object is a rectangle, so its bounds are transformed separately from
            // path points.
            applyTransform(localTransform, t, element);
            applyTextTransform(t, element);
        } else if (elementType == ElementType.ELEMENT) {
            PathElement pathElement = null;
            StyledElement referenced = null;

            // Any name that reaches the ELEMENT state but is not listed below aborts parsing with
            // IllegalStateException.
            if ("path".equals(name)) {
                PathData data = buildPath(attributes);
                // A path without a d attribute yields no element at all, not an empty one.
                if (data != null) {
                    pathElement = new PathElement(data);
                }
            } else if ("rect".equals(name)) {
                PathData data = buildRect(attributes);
                pathElement = new PathElement(data);
            } else if ("line".equals(name)) {
                PathData data = buildLine(attributes);
                pathElement = new PathElement(data);
            } else if ("polygon".equals(name)) {
                PathData data = buildPolygon(attributes);
                pathElement = new PathElement(data);
            } else if ("polyline".equals(name)) {
                PathData data = buildPolyline(attributes);
                pathElement = new PathElement(data);
            } else if ("circle".equals(name)) {
                PathData data = buildCircle(attributes);
                pathElement = new PathElement(data);
            } else if ("ellipse".equals(name)) {
                PathData data = buildEllipse(attributes);
                pathElement = new PathElement(data);
            } else if ("use".equals(name)) {
                // reference to a previously declared element
                String href = attributes.getAttribute("xlink:href");
                if (!StringUtil.isBlankText(href)) {
                    // Drops the leading '#'. Only ids declared earlier in the document resolve. A
                    // forward reference leaves referenced null, and the use element produces
                    // nothing.
                    String id = href.substring(1);
                    // tricky assumption - this must be declared previously in
                    // document
                    referenced = (StyledElement) elementsById.get(id);
                }
            } else {
                // unsupported element
                throw new IllegalStateException();
            }
            if (pathElement != null) {
                applyCommonAttributes(pathElement, attributes);
                ((GroupElement) elementStack.getFirst()).addChild(pathElement);
                // apply transformation
                AffineTransform localTransform = parseTransform(attributes);
                AffineTransform t = concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);
                // Path points are rewritten into device space here, so leaves carry fully
                // transformed geometry while groups only record scaled line widths.
                applyPathTransform(t, pathElement);
                applyTransform(localTransform, t, pathElement);

                // check for ID to identify element for future reference
                if (pathElement.getId() != null) {
                    elementsById.put(pathElement.getId(), pathElement);
                }
            } else if (referenced != null) {
                GroupElement referencedContainer = new GroupElement();
                applyCommonAttributes(referencedContainer, attributes);

                // append previously-declared element
                StyledElement newElement = referenced.deepCopy();
                referencedContainer.addChild(newElement);
                ((GroupElement) elementStack.getFirst()).addChild(referencedContainer);

                // polish transformation
                float x = getFloatAttribute(attributes, "x");
                float y = getFloatAttribute(attributes, "y");
                // Built up in this order: the transform attribute, then the x/y translation, then
                // the view box mapping. Because concatenate applies its argument first, points
                // pass through the view box, then the translation, then the transform attribute.
                AffineTransform localTransform = null;

                // transformation local to element
                AffineTransform elementTransform = parseTransform(attributes);
                if (elementTransform != null) {
                    if (localTransform == null) {
                        localTransform = elementTransform;
                    } else {
                        localTransform.concatenate(elementTransform);
                    }
                }
                // A zero offset adds no translation.
                if (x != 0 || y != 0) {
                    AffineTransform translationTransform = AffineTransform.getTranslateInstance(x, y);
                    if (localTransform == null) {
                        localTransform = translationTransform;
                    } else {
                        localTransform.concatenate(translationTransform);
                    }
                }

                // view-box transformation
                FloatBounds2 vb = (FloatBounds2) viewBoxesById.get(referenced.getId());
                if (vb != null) {
                    FloatBounds2 viewPort = parseViewport(vb, attributes);
                    if (viewPort != null) {
                        AffineTransform viewBoxTransform = viewBoxTransform(viewPort, vb);
                        if (localTransform == null) {
                            localTransform = viewBoxTransform;
                        } else {
                            localTransform.concatenate(viewBoxTransform);
                        }
                    }
                }

                // merge with display transform
                AffineTransform t = concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);

                applyTransform(localTransform, t, referencedContainer);
                // The copy's paths are still in definition space, so the whole accumulated
                // transform is baked into them here. The container itself only gets its line width
                // scaled.
                if (!t.isIdentity()) {
                    // apply the full transformation to the copied element
                    newElement.accept(new ScaledPathVisitor(t));
                }

                // check for ID to identify element for future reference
                if (referencedContainer.getId() != null) {
                    elementsById.put(referencedContainer.getId(), referencedContainer);
                }
            }
        } else if (elementType == ElementType.GRADIENT) {
            // store for later reference
            ColorGroup gradient = new ColorGroup();
            gradient.setName(attributes.getAttribute("id"));
            String href = attributes.getAttribute("xlink:href");
            if (!StringUtil.isBlankText(href)) {
                // The referenced gradient's stops are copied first, so this gradient's own stops
                // follow them. Only gradients declared earlier resolve.
                ColorGroup referencedGradient = (ColorGroup) gradients.get(href.substring(1));
                if (referencedGradient != null) {
                    gradient.addColorsFrom(referencedGradient);
                }
            }
            // Keyed by id; a later gradient with the same id replaces the earlier one.
            gradients.put(gradient.getName(), gradient);
            currentGradient = gradient;
        } else if (elementType == ElementType.GRADIENT_STOP) {
            AlphaColor stop = new AlphaColor();
            Map styles = getGradientStopProperties(attributes);

            String stopColor = (String) styles.get("stop-color");
            if (isSet(stopColor)) {
                stop.setColor(parseRgb(stopColor));
            }

            String stopOpacity = (String) styles.get("stop-opacity");
            if (isSet(stopOpacity)) {
                stop.setAlpha(parseOpacity(stopOpacity));
            }

            // A stop attaches to the gradient opened by the enclosing element.
            currentGradient.addColor(stop);
        }
    }

    private void applyTextAttributes(Attributes2 attributes, RectElement element) {
        float x = getFloatAttribute(attributes, "x");
        float y = getFloatAttribute(attributes, "y");
        float w = getLengthAttribute(attributes, "width");
        float h = getLengthAttribute(attributes, "height");
        element.setX(x);
        element.setY(y);
        element.setWidth(w);
        element.setHeight(h);
        element.setLabel(attributes.getAttribute("text"));
    }

    /**
     * Applies common attributes to an element.
     * 
     * @param element
     *            element to alter
     * @param attributes
     *            supported attributes for element
     */
    private void applyCommonAttributes(StyledElement element, Attributes2 attributes) {
        Map styles = getStyleProperties(attributes);
        element.setId(attributes.getAttribute("id"));
        element.setNote(attributes.getAttribute("ws-layout-data"));
        applyStroke(element, styles);
        applyFill(element, styles);
    }

    /**
     * Applies a transformation to an element.
     * 
     * @param localTransform
     *            local transformation which may be {@code null}
     * @param stackTransform
     *            transformation for display which may be {@code null}
     * @param element
     *            element to update with transformation
     */
    private void applyTransform(AffineTransform localTransform, AffineTransform stackTransform, StyledElement element) {
        // apply element transformations
        AffineTransform t = element.isLineWidthSet() ? stackTransform : localTransform;

        // An explicit stroke-width is scaled by the full stack transform. Otherwise only the local
        // transform applies to whatever width the element reports.
        if (t != null && !t.isIdentity()) {

            // non-uniform scaling not supported; just use determinant
            element.setLineWidth(scaleLength(t, element.getLineWidth()));
        }
    }

    float scaleLength(AffineTransform t, float length) {
        // The square root of the absolute determinant is the geometric mean of the axis scales.
        // For example, scale(2, 8) gives det 16 and factor 4, so a width of 1.5 becomes 6.
        return (float) (length * Math.sqrt(Math.abs(t.getDeterminant())));
    }

    private void applyPathTransform(AffineTransform t, PathElement element) {
        transformPath(element.getPathData(), t);
    }

    /**
     * Scratch buffer for two x,y pairs, shared by all calls on this converter.
     */
    private float[] tmpPoints = new float[4];

    private void applyTextTransform(AffineTransform t, RectElement element) {
        if (t.isIdentity()) {
            return;
        }
        // Only two opposite corners are mapped. Under rotation, the result is the box of those two
        // corners.
        float[] p = tmpPoints;
        p[0] = element.getX();
        p[1] = element.getY();
        p[2] = element.getX() + element.getWidth();
        p[3] = element.getY() + element.getHeight();

        t.transform(p, 0, p, 0, 2);

        // min and abs keep width and height positive when the transform flips an axis.
        element.setX(Math.min(p[0], p[2]));
        element.setWidth(Math.abs(p[0] - p[2]));

        element.setY(Math.min(p[1], p[3]));
        element.setHeight(Math.abs(p[1] - p[3]));
    }

    /**
     * Creates a new concatenation of two transformations.
     * <p>
     * Returns the first transformation itself if the second one is
     * {@code null}.
     * </p>
     * 
     * @param t1
     *            first transformation
     * @param t2
     *            second transformation which may be {@code null}
     * @return concatenation of two transformations
     */
    private AffineTransform concatTransforms(AffineTransform t1, AffineTransform t2) {
        // When t2 is null, the stack head itself is returned, not a copy, so callers must not
        // mutate the result. Otherwise t1 is cloned so the stack entry stays unchanged.
        // concatenate applies t2 first, mapping local coordinates into the parent space.
        AffineTransform t = t1;
        if (t2 != null) {
            t = (AffineTransform) t1.clone();
            t.concatenate(t2);
        }
        return t;
    }

    /**
     * Each branch pops exactly what the matching openElement branch pushed. ELEMENT,
     * FOREIGN_OBJECT and GRADIENT_STOP push nothing, so they need no branch.
     */
    private void closeElement(ElementType elementType, String name) {
        if (elementType == ElementType.SVG) {
            // The outer svg pushed only a transform. The root element stays on elementStack until
            // endDocument.
            transformStack.removeFirst();
        } else if (elementType == ElementType.DEFS || elementType == ElementType.SYMBOL) {
            elementStack.removeFirst();
            transformStack.removeFirst();
        } else if (elementType == ElementType.GROUP || elementType == ElementType.NESTED_SVG) {
            GroupElement group = (GroupElement) elementStack.removeFirst();
            // A group that collected no children is detached again. It was attached to its parent
            // when it was opened.
            if (group.isEmpty()) {
                // empty group; remove
                group.getParent().removeChild(group);
            }

            transformStack.removeFirst();
        } else if (elementType == ElementType.GRADIENT) {
            // Stops are only valid while a gradient is open.
            currentGradient = null;
        }
    }

    /**
     * Creates an affine transformation to polish scaling for a considered
     * element.
     * 
     * @param dst
     *            preferred viewport dimensions (typically WxH of document)
     * @param src
     *            actual viewport dimensions (typically view box)
     * @return affine scaling transformation
     */
    private AffineTransform viewBoxTransform(FloatBounds2 dst, FloatBounds2 src) {
        AffineTransform t = new AffineTransform();
        // Only the sizes of dst are used; its position does not enter the result. For example,
        // viewBox 10 20 100 50 with a 200x100 viewport gives scale 2,2 and translate -10,-20. Then
        // (10,20) maps to (0,0) and (110,70) to (200,100). If either bounds is null, the result is
        // identity.
        if (dst != null && src != null) {
            // scale view box to fit viewport
            float xs = dst.getWidth() / src.getWidth();
            float ys = dst.getHeight() / src.getHeight();

            // Skipped at 1:1 so a plain document keeps an identity transform, and later isIdentity
            // checks can skip rewriting points.
            if (xs != 1 || ys != 1) {
                t.concatenate(AffineTransform.getScaleInstance(xs, ys));
            }

            // shift to top-left of document
            float x = src.minX;
            float y = src.minY;

            if (x != 0 || y != 0) {
                t.concatenate(AffineTransform.getTranslateInstance(-x, -y));
            }
        }

        return t;
    }

    /**
     * Parses the {@code viewBox=""} attribute, which defines a transformation
     * mapping into the device viewport.
     * 
     * @param attributes
     *            supported attributes for element
     * @return defined view box, or {@code null} with no view box defined
     */
    private FloatBounds2 parseViewBox(Attributes2 attributes) {
        // "viewBox" : <min-x>, <min-y>, <width>, <height>
        String viewBoxString = attributes.getAttribute("viewBox");
        if (StringUtil.isBlankText(viewBoxString)) {
            return null;
        }
        if (isNone(viewBoxString)) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(viewBoxString, " \r\n\t,");
        // Anything other than exactly four numbers, such as "0 0 100", disables the view box.
        if (st.countTokens() != 4) {
            return null;
        }

        float x = parseCoordinate(st.nextToken());
        float y = parseCoordinate(st.nextToken());
        float w = parseCoordinate(st.nextToken());
        float h = parseCoordinate(st.nextToken());

        // FloatBounds2 takes corners, so "0 0 100 50" becomes (0,0)-(100,50). A non-positive width
        // or height disables the view box.
        return (w <= 0 || h <= 0) ? null : new FloatBounds2(x, y, x + w, y + h);
    }

    /**
     * Parses the {@code width=""}, {@code height=""}, {@code x=""} and
     * {@code y=""} attributes of the element.
     * <p>
     * Missing or percentage sizes fall back to the size of the view box.
     * </p>
     * 
     * @param viewBox
     *            view box of the element which may be {@code null}
     * @param attributes
     *            supported attributes for element
     * @return defined viewport, or {@code null} with no viewport defined
     */
    private FloatBounds2 parseViewport(FloatBounds2 viewBox, Attributes2 attributes) {
        String widthString = attributes.getAttribute("width");
        String heightString = attributes.getAttribute("height");

        float w;
        // A missing or percentage width falls back to the view box width. For example, width="50%"
        // with viewBox "0 0 300 150" gives 300, not 150. Without a view box, the whole viewport is
        // null.
        if (StringUtil.isBlankText(widthString) || widthString.endsWith("%")) {
            if (viewBox == null) {
                return null;
            }
            w = viewBox.getWidth();
        } else {
            w = parseLength(widthString);
        }

        float h;
        if (StringUtil.isBlankText(heightString) || heightString.endsWith("%")) {
            if (viewBox == null) {
                return null;
            }
            h = viewBox.getHeight();
        } else {
            h = parseLength(heightString);
        }

        // A zero or negative size disables the viewport entirely, including any x and y.
        if (w <= 0 || h <= 0) {
            return null;
        }

        float x = 0;
        float y = 0;

        String xString = attributes.getAttribute("x");
        if (!StringUtil.isBlankText(xString)) {
            x = parseCoordinate(xString);
        }
        String yString = attributes.getAttribute("y");
        if (!StringUtil.isBlankText(yString)) {
            y = parseCoordinate(yString);
        }

        return new FloatBounds2(x, y, x + w, y + h);
    }

    /**
     * Builds a circular path.
     * 
     * @param attributes
     *            supported attributes for element
     * @return circular path
     */
    private PathData buildCircle(Attributes2 attributes) {
        float cx = getFloatAttribute(attributes, "cx");
        float cy = getFloatAttribute(attributes, "cy");
        float r = getLengthAttribute(attributes, "r");

        float w = 2 * r;
        float h = 2 * r;

        // For example, cx=10, cy=10, r=5 gives bounds at 5,5 of size 10x10. A missing r gives a
        // zero-size path, which is still added.
        return buildEllipsePath(cx - r, cy - r, w, h);
    }

    /**
     * Builds an elliptical path.
     * 
     * @param attributes
     *            supported attributes for element
     * @return elliptical path
     */
    private PathData buildEllipse(Attributes2 attributes) {
        float cx = getFloatAttribute(attributes, "cx");
        float cy = getFloatAttribute(attributes, "cy");
        float rx = getLengthAttribute(attributes, "rx");
        float ry = getLengthAttribute(attributes, "ry");

        float w = 2 * rx;
        float h = 2 * ry;

        return buildEllipsePath(cx - rx, cy - ry, w, h);
    }

    /**
     * Builds an elliptical path, clipped by bounds.
     * 
     * @param x
     *            minimum x of bounds
     * @param y
     *            minimum y of bounds
     * @param w
     *            width of bounds
     * @param h
     *            height of bounds
     * @return elliptical path bounded by constraints
     */
    private PathData buildEllipsePath(float x, float y, float w, float h) {
        PathBuilder builder = getPathBuilder();

        // The usual cubic Bézier constant for quarter circles, 4*(sqrt(2)-1)/3. For a radius of
        // 10, control points sit 5.52 from each on-axis point.
        final float ANGLE_SCALE = 0.5522848f;
        float rw = (w / 2f) * ANGLE_SCALE;
        float rh = (h / 2f) * ANGLE_SCALE;
        float x2 = x + w;
        float y2 = y + h;
        float cx = x + (w / 2f);
        float cy = y + (h / 2f);

        // Starts at the leftmost point and runs through top, right and bottom, so each curve spans
        // one quadrant.
        builder.moveTo(x, cy);
        builder.curveTo(x, cy - rh, cx - rw, y, cx, y);
        builder.curveTo(cx + rw, y, x2, cy - rh, x2, cy);
        builder.curveTo(x2, cy + rh, cx + rw, y2, cx, y2);
        builder.curveTo(cx - rw, y2, x, cy + rh, x, cy);

        return builder.build();
    }

    /**
     * Builds a polygon.
     * 
     * @param attributes
     *            supported attributes for element
     * @return polygon path
     */
    private PathData buildPolygon(Attributes2 attributes) {
        PathBuilder builder = getPathBuilder();
        parsePoints(attributes);
        builder.close();
        return builder.build();
    }

    /**
     * Builds a polyline.
     * 
     * @param attributes
     *            supported attributes for element
     * @return polyline path
     */
    private PathData buildPolyline(Attributes2 attributes) {
        PathBuilder builder = getPathBuilder();
        parsePoints(attributes);
        return builder.build();
    }

    /**
     * Helper function to parse values of {@code points=""} in coordinate lists,
     * such as of polygon or polyline.
     * 
     * @param attributes
     *            supported attributes for element
     */
    private void parsePoints(Attributes2 attributes) {
        String pointsString = attributes.getAttribute("points");
        if (!StringUtil.isBlankText(pointsString)) {
            // Without points the path stays empty but still builds, and a polygon then closes an
            // empty path.
            getPointsParser().parse(pointsString);
        }
    }

    /**
     * Builds a line.
     * 
     * @param attributes
     *            supported attributes for element
     * @return line path
     */
    private PathData buildLine(Attributes2 attributes) {
        float x1 = getFloatAttribute(attributes, "x1");
        float y1 = getFloatAttribute(attributes, "y1");
        float x2 = getFloatAttribute(attributes, "x2");
        float y2 = getFloatAttribute(attributes, "y2");

        PathBuilder builder = getPathBuilder();

        builder.moveTo(x1, y1);
        builder.lineTo(x2, y2);

        return builder.build();
    }

    private PathData transformPath(PathData path, AffineTransform t) {
        if (t.isIdentity()) {
            return path;
        }
        float[] points = path.points;

        // Transforms in place: the returned path is the same object with its points overwritten,
        // two floats per point.
        t.transform(points, 0, points, 0, points.length / 2);
        return path;
    }

    private AffineTransform getElementTransform(Attributes2 attributes) {
        AffineTransform localTransform = parseTransform(attributes);
        return concatTransforms((AffineTransform) transformStack.getFirst(), localTransform);
    }

    /**
     * Builds a path.
     * 
     * @param attributes
     *            supported attributes for element
     * @return parsed path
     */
    private PathData buildPath(Attributes2 attributes) {
        PathBuilder builder = getPathBuilder();
        String pathString = attributes.getAttribute("d");
        if (StringUtil.isBlankText(pathString)) {
            return null;
        }
        getPathDataParser().parse(pathString);

        return builder.build();
    }

    /**
     * Parses a transformation.
     * 
     * @param attributes
     *            supported attributes for element
     * @return defined transformation, or {@code null} with no transformation
     */
    private AffineTransform parseTransform(Attributes2 attributes) {
        String transformString = attributes.getAttribute("transform");
        if (StringUtil.isBlankText(transformString)) {
            return null;
        }
        if (isNone(transformString)) {
            return null;
        }
        getTransformAttributeParser().parse(transformString);

        // Reads the result from the builder the attribute parser wrote into. This works because
        // getTransformAttributeParser created transformParser through getTransformParser, so both
        // refer to the same object.
        return transformParser.getTransform();
    }

    /**
     * Parses a value in pixels.
     * <p>
     * If there is an {@code px} suffix, it will be stripped before parsing.
     * </p>
     * 
     * @param value
     *            possible (suffixed) value to parse
     * @return parsed value
     */
    private static float parsePixels(String value) {
        // Only "px" is stripped. Other suffixes reach Float.parseFloat, which throws
        // NumberFormatException.
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
        }
        return Float.parseFloat(value);
    }

    /**
     * Helper function to retrieve numeric SVG attribute.
     * 
     * @param attributes
     *            supported attributes for element
     * @param name
     *            name of attribute to find
     * @return found value for attribute, defaults to {@code 0}
     */
    private static float getFloatAttribute(Attributes2 attributes, String name) {
        return getLengthAttribute(attributes, name);
    }

    /**
     * Helper function to retrieve numeric SVG attribute.
     * 
     * @param attributes
     *            supported attributes for element
     * @param name
     *            name of attribute to find
     * @return found value for attribute, defaults to {@code 0}
     */
    private static float getLengthAttribute(Attributes2 attributes, String name) {
        String lengthString = attributes.getAttribute(name);
        // A missing or blank attribute reads as 0, so positions default to the origin and sizes to
        // zero.
        if (StringUtil.isBlankText(lengthString)) {
            return 0;
        }
        return parseLength(lengthString);
    }

    /**
     * Parses floating-point coordinate.
     * 
     * @param value
     *            value to parse
     * @return parsed value
     */
    private static float parseCoordinate(String value) {
        return NumberParser.parseFloat(value);
    }

    /**
     * Parses floating-point length.
     * 
     * @param value
     *            value to parse
     * @return parsed value
     */
    private static float parseLength(String value) {
        return NumberParser.parseFloat(value);
    }

    private Color parseFill(String value) {
        if (value != null && value.startsWith("url")) {
            return parseUrlPaint(value);
        }
        return parseColor(value);
    }

    /**
     * Parses a color which may reference a paint server.
     * 
     * @param value
     *            paint string to parse
     * @return matching color
     */
    private Color parseUrlPaint(String value) {
        Color color = null;

        // should be url(#id) or paint
        int p1 = value.indexOf('#');
        // A gradient paint is reduced to the average color of its stops. For example, "url(#g1)"
        // looks up id g1. An unknown id or a malformed url falls back to black.
        if (p1 != -1) {
            int p2 = value.indexOf(')', p1 + 1);
            if (p2 != -1) {
                // gradient must have been declared previously
                String id = value.substring(p1 + 1, p2);
                ColorGroup colors = (ColorGroup) gradients.get(id);
                if (colors != null) {
                    color = getColor(colors.getAverageColor());
                }
            }
        }

        if (color == null) {
            // default to black
            color = ColorConstants.black;
        }
        return color;
    }

    /**
     * Parses a color.
     * 
     * @param value
     *            color string to parse
     * @return matching color
     */
    private Color parseColor(String value) {
        // Callers store the returned null as "no color".
        if (isNone(value)) {
            // "none" means no color
            return null;
        }
        return getColor(getColorParser().parse(value));
    }

    /**
     * Creates or retrieves a color for a parsed RGB value.
     * <p>
     * May perform work of allocating and caching color.
     * </p>
     * 
     * @param rgb
     *            parsed color to use
     * @return color for RGB
     */
    private Color getColor(RGB rgb) {
        // Named colors are tried first, then the cache. Only other RGB values are allocated
        // through the resource manager, once per distinct value, and the manager owns them.
        Color c = NamedColors.getColor(rgb);
        if (c == null) {
            c = (Color) colorCache.get(rgb);
            if (c == null) {
                c = resourceManager.createColor(ColorDescriptor.createFrom(rgb));
                colorCache.put(rgb, c);
            }
        }
        return c;
    }

    private RGB parseRgb(String value) {
        if (isNone(value)) {
            // "none" means no color
            return null;
        }
        return getColorParser().parse(value);
    }

    /**
     * Parses line cap.
     * 
     * @param value
     *            line cap string to parse
     * @return matching SWT line cap, or {@code -1} if invalid
     */
    private int parseLineCap(String value) {
        if (value == null) {
            return -1;
        }
        if (value.equals("round")) {
            return SWT.CAP_ROUND;
        } else if (value.equals("butt")) {
            return SWT.CAP_FLAT;
        } else if (value.equals("square")) {
            return SWT.CAP_SQUARE;
        } else {
            return -1;
        }
    }

    /**
     * Parses line join.
     * 
     * @param value
     *            line join string to parse
     * @return matching SWT line join, or {@code -1} if invalid
     */
    private int parseLineJoin(String value) {
        // Unlike parseLineCap, this does not accept null. The only caller passes values that
        // passed isSet.
        if (value.equals("round")) {
            return SWT.JOIN_ROUND;
        } else if (value.equals("miter")) {
            return SWT.JOIN_MITER;
        } else if (value.equals("bevel")) {
            return SWT.JOIN_BEVEL;
        } else {
            return -1;
        }
    }

    /**
     * Builds a rectangle.
     * 
     * @param attributes
     *            supported attributes for element
     * @return rectangular path
     */
    private PathData buildRect(Attributes2 attributes) {
        float x = getFloatAttribute(attributes, "x");
        float y = getFloatAttribute(attributes, "y");
        float w = getLengthAttribute(attributes, "width");
        float h = getLengthAttribute(attributes, "height");

        // rounded corners defined by "rx" and/or "ry"
        float rx = 0;
        float ry = 0;

        String rxString = attributes.getAttribute("rx");
        String ryString = attributes.getAttribute("ry");

        // A single rx or ry applies to both axes: rx="4" alone gives 4,4, and ry="3" alone gives
        // 3,3.
        if (!StringUtil.isBlankText(rxString)) {
            rx = parseLength(rxString);
            ry = rx;
            if (!StringUtil.isBlankText(ryString)) {
                ry = parseLength(ryString);
            }
        } else if (!StringUtil.isBlankText(ryString)) {
            rx = parseLength(ryString);
            ry = rx;
        }

        PathBuilder builder = getPathBuilder();

        if (rx == 0 && ry == 0) {
            // no rounded corners

            builder.moveTo(x, y);
            builder.lineTo(x + w, y);
            builder.lineTo(x + w, y + h);
            builder.lineTo(x, y + h);
            builder.close();
        } else {
            // rounded corners

            // clamp to half of width/height
            float w2 = w / 2;
            float h2 = h / 2;
            if (rx > w2) {
                rx = w2;
            }
            if (ry > h2) {
                ry = h2;
            }

            float x1 = x;
            float x2 = x1 + w;
            float y1 = y;
            float y2 = y1 + h;

            // Traced clockwise from just right of the top-left corner. Every arc uses the same
            // sweep flag so it turns with the outline.
            builder.moveTo(x1 + rx, y1);
            builder.lineTo(x2 - rx, y1);
            builder.arcTo(rx, ry, 0, false, true, x2, y1 + ry);
            builder.lineTo(x2, y2 - ry);
            builder.arcTo(rx, ry, 0, false, true, x2 - rx, y2);
            builder.lineTo(x1 + rx, y2);
            builder.arcTo(rx, ry, 0, false, true, x1, y2 - ry);
            builder.lineTo(x1, y1 + ry);
            builder.arcTo(rx, ry, 0, false, true, x1 + rx, y1);
            builder.close();
        }

        return builder.build();
    }

    /**
     * Applies the fill style to an element.
     * 
     * @param element
     *            element to alter
     * @param styles
     *            style defined for element
     */
    private void applyFill(StyledElement element, Map styles) {
        // opacity takes precedence over fill-opacity. applyStroke reads the same key, so opacity
        // sets both alphas.
        String fillOpacity = (String) styles.get("opacity");
        if (!isSet(fillOpacity)) {
            fillOpacity = (String) styles.get("fill-opacity");
        }
        if (isSet(fillOpacity)) {
            element.setFillAlpha(parseOpacity(fillOpacity));
        }

        String fill = (String) styles.get("fill");
        if (isSet(fill)) {
            element.setFillColor(parseFill(fill));
        }

        String fillRule = (String) styles.get("fill-rule");
        if (isSet(fillRule)) {
            element.setFillRule(parseFillRule(fillRule));
        }
    }

    /**
     * Parses a fill rule.
     * 
     * @param value
     *            value to parse
     * @return {@link SWT#FILL_WINDING} or {@link SWT#FILL_EVEN_ODD};
     *         {@link SWT#FILL_WINDING} on error
     */
    private int parseFillRule(String value) {
        // Unknown rules fall back to nonzero, the SVG default.
        if ("nonzero".equals(value)) {
            return SWT.FILL_WINDING;
        } else if ("evenodd".equals(value)) {
            return SWT.FILL_EVEN_ODD;
        } else {
            return SWT.FILL_WINDING;
        }
    }

    private boolean isSet(String string) {
        // "inherit" counts as unset, so the element keeps its current value.
        return string != null && !"inherit".equals(string);
    }

    /**
     * Parses an opacity into an alpha value from 0 to 255.
     */
    private int parseOpacity(String value) {
        // Truncated: 0.5 gives 127, and 1 gives 255. A "px" suffix is tolerated through
        // parsePixels.
        return (int) (255 * parsePixels(value));
    }

    /**
     * Applies the stroke style to an element.
     * 
     * @param element
     *            element to alter
     * @param styles
     *            style defined for element
     */
    private void applyStroke(StyledElement element, Map styles) {
        // stroke-opacity
        String strokeOpacity = (String) styles.get("opacity");
        if (!isSet(strokeOpacity)) {
            strokeOpacity = (String) styles.get("stroke-opacity");
        }
        if (isSet(strokeOpacity)) {
            element.setStrokeAlpha(parseOpacity(strokeOpacity));
        }

        String stroke = (String) styles.get("stroke");
        if (isSet(stroke)) {
            element.setStrokeColor(parseFill(stroke));
        }

        String strokeWidth = (String) styles.get("stroke-width");
        if (isSet(strokeWidth)) {
            element.setLineWidth(parseLength(strokeWidth));
        }

        // stroke-linecap: [ butt | round | square ]
        String lineCap = (String) styles.get("stroke-linecap");
        if (isSet(lineCap)) {
            int lc = parseLineCap(lineCap);
            if (lc != -1) {
                element.setLineCap(lc);
            }
        }

        // stroke-linejoin: [ miter | round | bevel ]
        String lineJoin = (String) styles.get("stroke-linejoin");
        if (isSet(lineJoin)) {
            int lj = parseLineJoin(lineJoin);
            if (lj != -1) {
                element.setLineJoin(lj);
            }
        }

        // stroke-miterlimit
        String miterLimit = (String) styles.get("stroke-miterlimit");
        if (isSet(miterLimit)) {
            element.setMiterLimit(parsePixels(miterLimit));
        }

        // stroke-dasharray
        String strokeDasharray = (String) styles.get("stroke-dasharray");
        if (isSet(strokeDasharray)) {
            element.setDashArray(parseDashArray(strokeDasharray));
        }

        // stroke-dashoffset
        String strokeDashOffset = (String) styles.get("stroke-dashoffset");
        if (isSet(strokeDashOffset)) {
            element.setDashOffset(parseLength(strokeDashOffset));
        }

        // display
        String display = (String) styles.get("display");
        if (isSet(display)) {
            // Only display="none" deactivates; any other value activates.
            element.setActive(!isNone(display));
        }

        // visibility
        String visibility = (String) styles.get("visibility");
        if (isSet(visibility)) {
            element.setVisible(!"hidden".equals(visibility));
        }

        // vector-effect
        String vectorEffect = (String) styles.get("vector-effect");
        if (isSet(vectorEffect)) {
            // Only non-scaling-stroke locks the element; any other value unlocks it.
            element.setLocked(isNonScalingStroke(vectorEffect));
        }
    }

    /**
     * Test for "non-scaling-stroke" value.
     * 
     * @param value
     *            value to test.
     * @return {@code true} if defined, {@code false} otherwise
     */
    private boolean isNonScalingStroke(String value) {
        return "non-scaling-stroke".equals(value);
    }

    /**
     * Parses a dash array.
     * 
     * @param value
     *            dash array to parse
     * @return pattern array starting with dash length, or {@code null} to
     *         indicate solid
     */
    private float[] parseDashArray(String value) {
        if (isNone(value)) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(value, ", \t\r\n");
        // A value with no tokens yields an empty array, not null.
        float[] patternArray = new float[st.countTokens()];
        try {
            for (int i = 0; i < patternArray.length; i++) {
                patternArray[i] = parseLength(st.nextToken());
            }
        } catch (NumberFormatException e) {
            // invalid pattern array
            UIPlugin.logInfo("Ignoring invalid dash array value: " + value);
            return null;

        }

        // zero-length lengths are error
        for (int i = 0; i < patternArray.length; i++) {
            // One non-positive entry rejects the whole pattern, so "5,0" falls back to solid.
            if (patternArray[i] <= 0) {
                UIPlugin.logInfo("Ignoring invalid dash array value: " + value);
                return null;
            }
        }

        return patternArray;
    }

    /**
     * Test for "none" value.
     * 
     * @param value
     *            value to test.
     * @return {@code true} if defined, {@code false} otherwise
     */
    private static boolean isNone(String value) {
        return "none".equals(value);
    }

    /**
     * Presentation attributes.
     */
    private static final String[] SVG_PRESENTATION_ATTRIBUTES = { "fill", "fill-opacity", "fill-rule", "stroke",
            "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-miterlimit",
            "stroke-opacity", "stroke-width", "display", "visibility", "opacity", "vector-effect", };

    private Map getStyleProperties(Attributes2 attributes) {
        return collectAttributes(attributes, SVG_PRESENTATION_ATTRIBUTES);
    }

    /**
     * Gradient stop attributes.
     */
    private static final String[] GRADIENT_STOP_ATTRIBUTES = { "stop-color", "stop-opacity" };

    private Map getGradientStopProperties(Attributes2 attributes) {
        return collectAttributes(attributes, GRADIENT_STOP_ATTRIBUTES);
    }

    private Map collectAttributes(Attributes2 attributes, String[] attributeNames) {
        Map map = new HashMap();
        for (int i = 0; i < attributeNames.length; i++) {
            String name = attributeNames[i];
            String value = attributes.getAttribute(name);
            if (value != null) {
                map.put(name, value);
            }
        }

        // may define a "style" attribute with further properties
        String style = attributes.getAttribute("style");
        // Parsed after the plain attributes, so entries the style parser writes replace same-named
        // attributes.
        if (!StringUtil.isBlankText(style)) {
            parseStyleAttribute(style, map);
        }
        return map;
    }

    private void parseStyleAttribute(String style, Map map) {
        getStyleParser().parse(style, map);
    }

}
