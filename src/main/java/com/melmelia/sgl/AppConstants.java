/*
 * Holds the app-wide releaseYear string as a public static field.
 */
package com.melmelia.sgl;

public final class AppConstants {
 
    public static String releaseYear = "2007";
    
}
