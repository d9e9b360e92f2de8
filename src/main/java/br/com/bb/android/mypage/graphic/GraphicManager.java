/*
 * Builds MPAndroidChart views from a GraphicParameter: generateGraph picks a bar or pie builder
 * from TypeGraphEnum. Each builder creates the chart and loads data only when the parameter is the
 * matching subclass. It then applies fixed display settings. One lazily created instance is shared
 * through getInstance, and it holds no other state.
 */
package br.com.bb.android.mypage.graphic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class GraphicManager {

    private static GraphicManager mInstance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static GraphicManager getInstance() {
        if (mInstance == null) {
            mInstance = new GraphicManager();
        }

        return mInstance;
    }

    private GraphicManager() {

    }

    /**
     * Returns null for a type other than the two handled, and a null typeChart throws
     * NullPointerException at the equals call; the listener reaches only bar charts.
     */
    public View generateGraph(Context ctx, TypeGraphEnum typeChart, GraphicParameter parameter, OnChartValueSelectedListener listener) {

        View chart = null;

        if (typeChart.equals(TypeGraphEnum.BARCHART)) {

            chart = generateBarChart(ctx, parameter, listener);


        } else if (typeChart.equals(TypeGraphEnum.PIECHART)) {

            chart = generatePieChart(ctx, parameter);
        }

        return chart;
    }

    private View generateBarChart(Context ctx, GraphicParameter parameter, OnChartValueSelectedListener listener) {

        BarChart barChart = new BarChart(ctx);

        // A null or pie parameter leaves the chart without data, but it is still styled and
        // returned.
        if (parameter != null && parameter instanceof BarChartParameter) {

            barChart.setData((BarData) parameter.getData());

            //essas variaveis devem se referir ao maior eixo do grafico, normalmente Y ou Valor


            float minY = ((BarChartParameter) parameter).getMinValue();
            float maxY = ((BarChartParameter) parameter).getMaxValue();

            if (((Math.abs(maxY) > Math.abs(minY)))) {

                minY += (minY / 2);
                maxY += (maxY / 2);

            }
        }

        barChart.setOnChartValueSelectedListener(listener);
        barChart.setDrawBarShadow(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawMarkerViews(false);

        return barChart;
    }


    private View generatePieChart(Context ctx, GraphicParameter parameter) {

        PieChart chart = new PieChart(ctx);

        if (parameter != null && parameter instanceof PieChartParameter) {

            chart.setData((PieData) parameter.getData());
        }

        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
        // Both axes animate over 1000 ms when the chart is first drawn.
        chart.animateXY(1000, 1000);
        chart.setBackgroundColor(Color.WHITE);

        return chart;
    }
}
