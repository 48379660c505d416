/*
 * Stand-in for MPAndroidChart's chart description, which no registry here serves.
 */
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike MPAndroidChart's "Description Label" default.
 */
public class Description extends ComponentBase {
}
