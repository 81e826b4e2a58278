// Replacement for the chart library's chart view (stubs/, see README): it scales all points into the
// view and draws each series' points in the colour and point style of the renderer paired with it by
// order, with a legend of the series titles above.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * onDraw scans every point of every series for the x and y bounds, the y range always reaching
 * zero as minY starts there, then draws each series' title and points, pairing series with styles
 * by index and skipping series with no style.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        float size = renderer.getPointSize();
        float legend = renderer.getLegendTextSize();
        float left = 2 * size, top = legend * 2, right = getWidth() - 2 * size, bottom = getHeight() - 2 * size;
        float legendX = left;
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer style = renderer.getSeriesRendererAt(s);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(legend);
            paint.setColor(style.getColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(series.getTitle(), legendX, legend, paint);
            legendX += paint.measureText(series.getTitle()) + legend;
            paint.setStyle(style.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            // Only markers are drawn; the library's time chart also joins the points with lines.
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = scale(series.getX(i), minX, maxX, left, right);
                float y = scale(series.getY(i), maxY, minY, top, bottom);
                switch (style.getPointStyle()) {
                case CIRCLE:
                    canvas.drawCircle(x, y, size, paint);
                    break;
                case SQUARE:
                    canvas.drawRect(x - size, y - size, x + size, y + size, paint);
                    break;
                case DIAMOND:
                    Path diamond = new Path();
                    diamond.moveTo(x, y - size);
                    diamond.lineTo(x + size, y);
                    diamond.lineTo(x, y + size);
                    diamond.lineTo(x - size, y);
                    diamond.close();
                    canvas.drawPath(diamond, paint);
                    break;
                }
            }
        }
    }

    /** Maps value from the range from..to onto start..end; a range of one value maps to the middle. */
    private static float scale(double value, double from, double to, float start, float end) {
        if (from == to) {
            return (start + end) / 2;
        }
        return (float) (start + (value - from) / (to - from) * (end - start));
    }
}
