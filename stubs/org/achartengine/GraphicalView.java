/*
 * Stand-in for the chart renderer's view: draws the chart title, one plain bar per value of the
 * dataset's series (height relative to the largest value) with its value above and its x text
 * label below, and the x title.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds a plain Android view from the dataset and renderer and draws them itself, whereas
 * AChartEngine's GraphicalView wraps a chart object that ChartFactory creates and hands drawing to
 * that chart.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(renderer.getLabelsTextSize());
        text.setTextAlign(Paint.Align.CENTER);
        float line = text.getTextSize() * 1.5f;
        int width = getWidth();
        int height = getHeight();
        canvas.drawText(renderer.getChartTitle(), width / 2f, line, text);
        canvas.drawText(renderer.getXTitle(), width / 2f, height - line / 3, text);
        if (dataset.getSeriesCount() == 0) {
            return;
        }
        XYSeries series = dataset.getSeriesAt(0);
        XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(0);
        double max = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            max = Math.max(max, series.getY(i));
        }
        float top = line * 2.5f;
        float bottom = height - line * 2.5f;
        float slot = width / (float) Math.max(1, series.getItemCount());
        Paint bar = new Paint();
        bar.setColor(seriesRenderer.getColor());
        for (int i = 0; i < series.getItemCount(); i++) {
            double y = series.getY(i);
            float left = slot * i + slot / 4;
            // Bar height is the value's share of the largest value, measured from zero, so the Y
            // axis range set on the renderer has no effect, unlike AChartEngine's bar chart, which
            // scales to that range.
            float barTop = bottom - (float) (max > 0 ? y / max : 0) * (bottom - top);
            canvas.drawRect(left, barTop, left + slot / 2, bottom, bar);
            if (seriesRenderer.isDisplayChartValues()) {
                canvas.drawText(String.valueOf(y), left + slot / 4, barTop - line / 3, text);
            }
            String label = renderer.getXTextLabel(series.getX(i));
            if (label != null) {
                canvas.drawText(label, left + slot / 4, bottom + line, text);
            }
        }
    }
}
