/* Stand-in for the chart renderer's per-series settings: the bar colour and whether values show. */
package org.achartengine.renderer;

public class XYSeriesRenderer {

    private int color;
    private boolean displayChartValues;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillPoints(boolean fill) {
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }
}
