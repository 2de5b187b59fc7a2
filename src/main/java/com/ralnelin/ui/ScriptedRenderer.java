/*
 * Renders a diagram by running a script. setModel gets a ScriptRenderer for a ScriptSource from
 * the ResourceManager and exposes the model, and later the items, as globals in its script
 * context. getResult lays out and runs the script on demand, converts its DOM into an SvgDocument,
 * and caches that until refresh, a size change or setModel clears it. Each result's resources live
 * in a local manager, which is disposed when the next result replaces it or on dispose. setModel
 * must run before setItems, getPreferredSize or getResult, because they use the context it sets.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.ResourceManager;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ScriptedRenderer implements DiagramRenderer
{
   private final ResourceManager resourceManager;
   private final Object model;
   private ScriptSource modelSource;
   private RenderCallback callback;
   private ScriptRenderer renderer;
   private ScriptContext scriptContext;
   private SvgDocument cachedResult;
   private ResourceManager resultManager;
   private ScriptedSvgDescriptor modelWrapper;

   /**
    * -1 means no size has been set yet; these values go unchanged to the script's viewport.
    */
   private int width = -1;
   private int height = -1;
   /**
    * Defaults taken from the current ScriptRenderer, used when the script gives no preferred size.
    */
   private int defaultWidth = -1;
   private int defaultHeight = -1;

   public ScriptedRenderer( ResourceManager resourceManager, Object model )
   {
      super();
      if (resourceManager == null)
      {
         throw new NullPointerException();
      }
      this.resourceManager = resourceManager;
      this.model = model;
   }

   @Override
   public void reportError( String message, Throwable e )
   {
      // Builds text such as "Error occured in <source>: <message>, <exception message>, source:
      // <text from getErrorSource>". The comma between message and exception appears only when
      // both are present. The source part appears only for Rhino errors once a model is set.
      String source = null;
      if (( e instanceof RhinoException ) && ( scriptContext != null ))
      {
         source = scriptContext.getErrorSource( (RhinoException)e );
      }
      String notice = "Error occured in " + modelSource + ": ";
      if (message != null)
      {
         notice += message;
         if (e != null)
         {
            notice += ", ";
         }
      }
      if (e != null)
      {
         notice += e.getMessage();
      }
      if (source != null)
      {
         notice += ", source: " + source;
      }
      UIPlugin.logError( notice, e );
   }

   public void setItems( TextSurface[] items )
   {
      // Each TextSurface becomes a script object with width, height, blank and text. A null
      // surface gives an empty object, and a null array gives an empty list. Exactly one item is
      // also published as item. The cached result is not cleared here.
      int count = items == null ? 0 : items.length;
      Object[] values = new Object[count];
      for (int i = 0; i < count; i++ )
      {
         NativeObject obj = new NativeObject();
         TextSurface value = items[i];
         if (value != null)
         {
            Dimension size = value.getPreferredSize();
            TextTarget target = value.getTarget();
            ScriptableObject.putProperty( obj, "width", size.width );
            ScriptableObject.putProperty( obj, "height", size.height );
            ScriptableObject.putProperty( obj, "blank", target == null || target.isEmpty() );
            ScriptableObject.putProperty( obj, "text", target == null ? "" : target.getText() );
         }
         values[i] = obj;
      }
      putItem( "items", values );
      if (count == 1)
      {
         putItem( "item", values[0] );
      }
   }

   private void putItem( String name, Object obj )
   {
      // The item is created under a "$"-prefixed name, for example "$items", and bound to the
      // plain global name.
      Scriptable item = scriptContext.createItem( "$" + name, obj );
      scriptContext.setGlobal( name, item );
   }

   public void setSize( int width, int height )
   {
      // Only an actual change drops the cached result.
      if (( this.width != width ) || ( this.height != height ))
      {
         this.width = width;
         this.height = height;
         refresh();
      }
   }

   public Dimension getPreferredSize()
   {
      // A script getPreferredSize must return an object. A width or height that is missing, or
      // equal to -1, falls back to the renderer defaults. For example, {width: 120} gives (120,
      // defaultHeight). A non-number value throws RuntimeException.
      int width = -1;
      int height = -1;
      ScriptContext script = getScript();
      if (script.hasFunction( "getPreferredSize" ))
      {
         Object result = script.callFunction( "getPreferredSize", new Object[0] );
         if (result instanceof Scriptable)
         {
            Scriptable newSize = (Scriptable)result;
            Object w = ScriptableObject.getProperty( newSize, "width" );
            if (w != Scriptable.NOT_FOUND)
            {
               if (!( w instanceof Number ))
               {
                  throw new RuntimeException( "getPreferredSize returned width that is not a number: " + w );
               }
               width = ( (Number)w ).intValue();
            }
            Object h = ScriptableObject.getProperty( newSize, "height" );
            if (h != Scriptable.NOT_FOUND)
            {
               if (!( h instanceof Number ))
               {
                  throw new RuntimeException( "getPreferredSize returned height that is not a number: " + h );
               }
               height = ( (Number)h ).intValue();
            }
         }
         else
         {
            throw new RuntimeException( "getPreferredSize returned illegal result: " + result );
         }
      }
      if (width == -1)
      {
         width = this.defaultWidth;
      }
      if (height == -1)
      {
         height = this.defaultHeight;
      }
      return new Dimension( width, height );
   }

   public void setModel( ScriptSource source )
   {
      ScriptRenderer newRenderer;
      ScriptedSvgDescriptor wrapper = new ScriptedSvgDescriptor( null, source );
      // The new renderer is created before the old wrapper is destroyed, so if creation throws,
      // the previous renderer and context stay in use.
      newRenderer = (ScriptRenderer)this.resourceManager.create( wrapper );
      if (this.modelWrapper != null)
      {
         this.resourceManager.destroy( this.modelWrapper );
      }
      this.modelWrapper = wrapper;
      this.modelSource = source;
      this.defaultWidth = newRenderer.getDefaultWidth();
      this.defaultHeight = newRenderer.getDefaultHeight();
      this.renderer = newRenderer;
      // Globals set on the old context are not carried over, so items must be set again after a
      // model change.
      this.scriptContext = newRenderer.getContext();
      putItem( "model", this.model );
      refresh();
   }

   @Override
   public void setCallback( RenderCallback callback )
   {
      this.callback = callback;
   }

   public void dispose()
   {
      if (this.modelWrapper != null)
      {
         this.resourceManager.destroy( this.modelWrapper );
         this.modelWrapper = null;
      }
      if (this.resultManager != null)
      {
         this.resultManager.dispose();
         this.resultManager = null;
      }
   }

   public void refresh()
   {
      this.cachedResult = null;
   }

   public SvgDocument getResult()
   {
      if (this.cachedResult == null)
      {
         // Each render gets a fresh local manager to hold that result's resources. If render
         // throws, cachedResult is still null and the finally block disposes the new manager. The
         // previous manager is disposed only after a new result exists.
         ResourceManager currentManager = ResourceManagers.createLocal( this.resourceManager );
         try
         {
            this.cachedResult = render( currentManager );
         }
         finally
         {
            if (this.cachedResult == null)
            {
               currentManager.dispose();
            }
         }
         if (this.resultManager != null)
         {
            this.resultManager.dispose();
         }
         this.resultManager = currentManager;
      }
      return this.cachedResult;
   }

   private SvgDocument render( ResourceManager currentManager )
   {
      ScriptContext script = getScript();
      // Layout runs only when the script asks for it, with the current size even if it is still
      // -1.
      if (script.needsLayout())
      {
         script.setViewport( this.width, this.height );
         script.render();
      }
      // Read from the script's DOM before conversion; it decides whether the result is afterwards
      // transformed to the current size.
      boolean flow = script.getDocument().getDocumentElement().hasAttribute( "ws-layout" );
      SvgDocument result;
      try
      {
         result = new DiagramLoader( currentManager ).load( script.getDocument() );
      }
      catch (ConversionException e)
      {
         throw new RuntimeException( e );
      }
      FigureTransforms.applyDefaultColors( result );
      if (flow)
      {
         result = FigureTransforms.transform( result, this.width, this.height );
      }
      if (this.callback != null)
      {
         // Called only when a new result is built, not when a cached result is returned.
         this.callback.onRendered( result );
      }
      return result;
   }

   /**
    * Loads the script on first use.
    */
   private ScriptContext getScript()
   {
      ScriptContext script = this.scriptContext;
      if (!script.isLoaded())
      {
         script.load();
      }
      return script;
   }
}
