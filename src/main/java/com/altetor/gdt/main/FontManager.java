/*
 * Lazily loads Open Sans typefaces from the app's assets, caches each in a static field and
 * applies them to TextViews found by id. setContext must run before the first getter or apply
 * call, as GDTApp.onCreate does; otherwise context.getAssets() throws a NullPointerException. Each
 * typeface is then created once per process and reused.
 */
package com.altetor.gdt.main;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class FontManager {

	private static Context context;
	

	public static void setContext(Context ctx) {
		context = ctx;
	}

	private static Typeface boldItalic;	
	private static Typeface semiboldItalic;	
	private static Typeface italic;	
	private static Typeface lightItalic;
	private static Typeface regular;

	/**
	 * The first call reads the asset file; later calls return the cached object, so one Typeface
	 * is shared by every view using this style.
	 */
	public static Typeface getBoldItalic() {
		if (boldItalic == null)
			boldItalic = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-BoldItalic.ttf");
		return boldItalic;
	}	

	public static Typeface getSemiboldItalic() {
		if (semiboldItalic == null)
			semiboldItalic = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiboldItalic.ttf");
		return semiboldItalic;
	}	

	public static Typeface getItalic() {
		if (italic == null)
			italic = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Italic.ttf");
		return italic;
	}	


	public static Typeface getLightItalic() {
		if (lightItalic == null)
			lightItalic = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-LightItalic.ttf");
		return lightItalic;
	}	

	public static Typeface getRegular() {
		if (regular == null)
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		return regular;
	}


	/**
	 * Each id must name a TextView under view: a missing id gives a NullPointerException and
	 * another view type a ClassCastException; passing no ids does nothing.
	 */
	public static void applyBoldItalic(View view, int... resId) {
		for (int id : resId) {
			((TextView)view.findViewById(id)).setTypeface(getBoldItalic());
		}		
	}	

	public static void applySemiboldItalic(View view, int... resId) {
		for (int id : resId) {
			((TextView)view.findViewById(id)).setTypeface(getSemiboldItalic());
		}		
	}	

	public static void applyItalic(View view, int... resId) {
		for (int id : resId) {
			((TextView)view.findViewById(id)).setTypeface(getItalic());
		}		
	}	

	public static void applyLightItalic(View view, int... resId) {
		for (int id : resId) {
			((TextView)view.findViewById(id)).setTypeface(getLightItalic());
		}		
	}	

	public static void applyRegular(View view, int... resId) {
		for (int id : resId) {
			((TextView)view.findViewById(id)).setTypeface(getRegular());
		}		
	}	



}
