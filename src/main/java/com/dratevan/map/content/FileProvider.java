/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.dratevan.map.content;

public class FileProvider extends androidx.core.content.FileProvider {
}
