/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvator.chart;

public class Placeholder {
}
