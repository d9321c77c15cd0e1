/* Stand-in for the chart renderer's bar chart (org.achartengine is not served): only its type. */
package org.achartengine.chart;

public class BarChart {

    public enum Type { DEFAULT }
}
