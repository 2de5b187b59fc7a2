/*
 * Fluent builder for one widget palette entry. The constructor creates an EMF model instance of
 * the class with the same simple name. The setters configure that widget and the entry's metadata,
 * and addTo builds a VisiblePaletteEntry and appends it to a list. The entry's creation factory
 * wraps this builder's widget. Its icons come from the plugin's icon registry and from
 * ThumbnailManager.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.Widget;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.resource.ImageDescriptor;

class WidgetAssetBuilder
{
   private final ProjectAsset owner;
   private final Widget widget;
   private String name;
   private String category;
   private String group;
   private String iconName;
   private Set keywords = new HashSet();
   /**
    * Stays -1 unless setOrder is called.
    */
   private int sortOrder = -1;
   private Widget iconWidget;

   public WidgetAssetBuilder( ProjectAsset owner, Class widgetClass )
   {
      String widgetName = widgetClass.getSimpleName();
      this.widget = (Widget)ModelFactory.eINSTANCE.create( (EClass)ModelPackage.eINSTANCE.getEClassifier( widgetName ) );
      // The default id is the lowercased simple name, so Button gives button.
      this.name = widgetName.toLowerCase();
      this.owner = owner;
   }

   public WidgetAssetBuilder addTo( List palette )
   {
      palette.add( build() );
      return this;
   }

   public Widget getWidget()
   {
      return this.widget;
   }

   private PaletteToolEntry build()
   {
      TemplateCreationFactory factory = new TemplateCreationFactory( this.widget );
      WidgetIconRegistry editorSupport = UIPlugin.getInstance()
         .getEditorSupport();
      // An explicit icon name overrides the icon looked up for the widget's EClass.
      ImageDescriptor smallIcon = this.iconName == null
         ? editorSupport.getImageDescriptor( this.widget.eClass() )
         : editorSupport.getImageDescriptor( this.iconName );
      // The large icon is a thumbnail of the icon widget if one was set, otherwise of the widget
      // itself.
      ImageDescriptor largeIcon = iconFor( this.iconWidget == null
         ? this.widget
         : this.iconWidget );

      VisiblePaletteEntry entry = new VisiblePaletteEntry( this.owner );
      entry.setId( this.name );
      entry.setLabel( this.category );
      // Without a group, the category doubles as the description.
      entry.setDescription( this.group == null ? this.category : this.group );
      entry.setFactory( factory );
      entry.setSmallIcon( smallIcon );
      entry.setLargeIcon( largeIcon );
      if (this.group != null)
      {
         // Each path segment becomes a keyword, so "Inputs/Text" adds Inputs and Text. They go
         // into the builder's own set, so a later build keeps them too.
         String[] categories = this.group.split( "/" );
         this.keywords.addAll( Arrays.asList( categories ) );
      }
      // The set drops duplicate keywords, and the order of the resulting array is not defined.
      entry.setKeywords( (String[])this.keywords.toArray( new String[this.keywords.size()] ) );
      entry.setSortOrder( this.sortOrder );
      return entry;
   }

   private static ImageDescriptor iconFor( Widget iconWidget )
   {
      return ThumbnailManager.instance.createWidgetDescriptor( iconWidget );
   }

   public WidgetAssetBuilder setName( String name )
   {
      this.name = name;
      return this;
   }

   public WidgetAssetBuilder setCategory( String category )
   {
      this.category = category;
      return this;
   }

   public WidgetAssetBuilder setGroup( String group )
   {
      this.group = group;
      return this;
   }

   public WidgetAssetBuilder setIconName( String iconName )
   {
      this.iconName = iconName;
      return this;
   }

   /**
    * Alias of setText.
    */
   public WidgetAssetBuilder withText( String text )
   {
      return setText( text );
   }

   public WidgetAssetBuilder setText( String text )
   {
      this.widget.setText( text );
      return this;
   }

   public WidgetAssetBuilder setSize( int width, int height )
   {
      this.widget.setWidth( width );
      this.widget.setHeight( height );
      return this;
   }

   public WidgetAssetBuilder setFeature( EStructuralFeature feature, Object value )
   {
      this.widget.eSet( feature, value );
      return this;
   }

   /**
    * The widget must implement SelectionSupport, or the cast throws ClassCastException.
    */
   public WidgetAssetBuilder selectIndex( int selection )
   {
      ( (SelectionSupport)this.widget ).setSelection( selection );
      return this;
   }

   public WidgetAssetBuilder applyTo( WidgetInitializer initializer )
   {
      // The initializer works on the widget the entry's factory will use.
      initializer.apply( this.widget );
      return this;
   }

   public WidgetAssetBuilder addKeywords( String... keywords )
   {
      this.keywords.addAll( Arrays.asList( keywords ) );
      return this;
   }

   public WidgetAssetBuilder setOrder( int i )
   {
      this.sortOrder = i;
      return this;
   }

   public WidgetAssetBuilder setIconWidget( Widget widget )
   {
      this.iconWidget = widget;
      return this;
   }
}
