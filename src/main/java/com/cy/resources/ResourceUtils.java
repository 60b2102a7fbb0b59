/*
 * Looks up a resource's integer id at run time from its name and type string, within the calling
 * app's own package.
 */
package com.cy.resources;

import android.content.Context;

public class ResourceUtils {

	/**
	 * The id of the resource name of the given type ("layout", "id", ...) in the app's package; 0 when absent.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
