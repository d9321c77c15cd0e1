/* Stand-in for the chart renderer's series: the (x, y) values of one series, in order. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> values = new ArrayList<>();

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        values.add(new double[]{x, y});
    }

    public int getItemCount() {
        return values.size();
    }

    public double getX(int index) {
        return values.get(index)[0];
    }

    public double getY(int index) {
        return values.get(index)[1];
    }
}
