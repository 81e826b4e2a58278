// Replacement for the chart library's point styles (stubs/, see README).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, SQUARE, DIAMOND
}
